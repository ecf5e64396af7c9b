/*
 * Handles a mail account custom field event in the same order: it updates the Ptrx_MailAccCustAtri
 * table from the request, then builds a message for the MailAccount view, passing 5 to UDFColumns.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.UserDefinedFields;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class CustomFieldController extends DefaultViewController implements WebConstants
{
	public ActionForward processEvent(final ViewContext viewCtx,final HttpServletRequest request, final HttpServletResponse response, final String eventType) throws Exception{
		UserDefinedFields.updateCustomFieldTable("Ptrx_MailAccCustAtri", request, true);								
		String viewName = "MailAccount";
		final String message = UserDefinedFields.UDFColumns(request,new Integer(5), viewName);

		// The string returned by UDFColumns is sent back unchanged as the response message.
		return WebViewAPI.sendResponse(request, response, true, message, null);
	}
}
