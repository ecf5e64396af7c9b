/*
 * Handles a credit card custom field event: it first writes the request's field data into the
 * Ptrx_CreditCustAtri table, then builds a message for the CreditCard view from
 * UserDefinedFields.UDFColumns and returns it through WebViewAPI.sendResponse.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.utils.AuthorizationUtil;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class CreditAccountCFController extends DefaultViewController implements WebConstants
{
	public ActionForward processEvent(final ViewContext viewCtx,final HttpServletRequest request, final HttpServletResponse response, final String eventType) throws Exception{
		final HashMap requestMap = (HashMap) AuthorizationUtil.getParameterMap(request);
		UserDefinedFields.updateCustomFieldTable("Ptrx_CreditCustAtri", request, true);

		final String viewName="CreditCard";
		// The update above runs before this call, and both take the same request; the number 6 is
		// passed as it stands.
		final String message = UserDefinedFields.UDFColumns(request,new Integer(6), viewName);

		return WebViewAPI.sendResponse(request, response, true, message, null);
	}

}
