/*
 * Adds account details that carry custom fields. It collects the custom field values through
 * PersistenceHandler.getCustomFieldHash, adds the account id, then passes them with the tags and
 * the logged-in user name to PersistenceHandler.addUDFAccDetails. Nothing is caught, so any
 * exception leaves processViewEvent, and reaching the end always sends the success message.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.zoho.mickeyclient.action.ActionForward;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UDFCreateAccDetails extends DefaultViewController implements WebConstants
{
		
	 public ActionForward processViewEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType ) throws Exception
     {
        	
		String message ="";
		boolean isSuccess = true;
		String user = request.getUserPrincipal().getName();
		request.getParameter("ACCNAME");
		HashMap udfHash = PersistenceHandler.getCustomFieldHash(request);
		// UDFACCOUNTID goes into the same map as the custom fields, so addUDFAccDetails receives
		// it alongside them; a missing parameter stores null.
		udfHash.put("UDFACCOUNTID",request.getParameter("UDFACCOUNTID"));
		String tags = request.getParameter("tags");
		PersistenceHandler.addUDFAccDetails(user,tags,udfHash);
		message = I18NUserUtil.getMsg("java.AddContactAccount.Account_has_been_added_successfully");
		return WebViewAPI.sendResponse(request, response, isSuccess, message, null);
     }
}
