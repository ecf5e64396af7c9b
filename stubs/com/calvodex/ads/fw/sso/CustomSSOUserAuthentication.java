// Stand-in for the integration framework's single sign-on user-name hook of a product.
package com.calvodex.ads.fw.sso;

import com.calvodex.ads.fw.sso.cookie.Ticket;
import javax.servlet.http.HttpServletRequest;

public interface CustomSSOUserAuthentication {
    void setUserDomainNamePattern(Ticket ticket, HttpServletRequest request);
}
