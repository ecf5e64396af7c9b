/*
 * Supplies the alert library's data handler. It builds the common data from a product name chosen
 * by the running edition, lets any request update, and gives no proxy properties.
 */
package com.adventnet.passtrix.securityAdvisories.core;

import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.zoho.me.security.alert.bean.SecurityAlertDataHandler;
import com.zoho.me.security.alert.common.AlertCommonData;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

public class AlertImplementation  implements SecurityAlertDataHandler {

	@Override
	public AlertCommonData getCommanData() {
		return new AlertCommonData(getProductName());
	}

	public boolean allowUserToUpdate(HttpServletRequest request) {
		return true;
	}

	public Properties getProxy() {
		return null;
	}
	
	/**
	 * The edition checks run in order, so the first match wins and the final name is the fallback.
	 */
	private String getProductName(){
		if(FeatureEditionMapper.isPAM())
		{
		   return "PAM360";
		}
	    else if(FeatureEditionMapper.isRAMOnly())
	    {
	    	return "Access Manager Plus";
	    }
		return "Password Manager Pro";
	}

}
