// Stand-in for the security advisory client's product hook: gives the product data sent with the contact details.
package com.zoho.me.security.alert.bean;

import com.zoho.me.security.alert.common.AlertCommonData;

import java.util.Properties;
import javax.servlet.http.HttpServletRequest;

public interface SecurityAlertDataHandler {
    AlertCommonData getCommanData();

    boolean allowUserToUpdate(HttpServletRequest request);

    Properties getProxy();
}
