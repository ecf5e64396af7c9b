/*
 * Updates the Ptrx_CreditCustAtri custom field table from the request, then sends back the message
 * that UserDefinedFields builds for the CreditCard view as the response.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.zoho.mickeyclient.action.ActionForward;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CreditAccountCFController extends DefaultViewController implements WebConstants {
	public ActionForward processViewEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception
	{
		
		HashMap   requestMap   = (HashMap)AuthorizationUtil.getParameterMap(request);
		
		// The custom field table is updated before the message is built, using the same request.
		UserDefinedFields.updateCustomFieldTable("Ptrx_CreditCustAtri", request, true);
		String viewName = "CreditCard";
		// The response always reports success; an exception from either UserDefinedFields call
		// propagates out of processViewEvent.
		String message = UserDefinedFields.UDFColumnsForPersonal(request, new Integer(7),viewName);
		
		return WebViewAPI.sendResponse(request, response, true, message, null);
	}
	
}
