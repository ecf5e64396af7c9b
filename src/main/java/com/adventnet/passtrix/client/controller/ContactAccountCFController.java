/*
 * Updates the Ptrx_ContactsCustAtri custom field table from the request, then sends back the
 * message that UserDefinedFields builds for the Contacts view.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.UserDefinedFields;
import com.zoho.mickeyclient.action.ActionForward;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ContactAccountCFController extends DefaultViewController implements WebConstants {
	public ActionForward processViewEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception
	{
		
		UserDefinedFields.updateCustomFieldTable("Ptrx_ContactsCustAtri", request, true);
		String viewName = "Contacts";
		// The response always reports success; an exception from either UserDefinedFields call
		// propagates out of processViewEvent.
		String message = UserDefinedFields.UDFColumnsForPersonal(request, new Integer(9),viewName);
		
		return WebViewAPI.sendResponse(request, response, true, message, null);
	}
	
}
