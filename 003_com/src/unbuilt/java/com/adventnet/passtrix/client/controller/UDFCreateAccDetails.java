/*
 * Stores custom-field details for an account from a submitted request. It takes the custom-field
 * map from PersistenceHandler, adds the account id and tags, and saves them under the requesting
 * user's name. It then replies with a localized message that names the account.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PersistenceHandler;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class UDFCreateAccDetails extends DefaultViewController implements WebConstants
{
    public ActionForward processEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType)throws Exception
	{
        // isSuccess is never changed, so the reply always reports success; a failure in the calls
        // below surfaces only as a thrown exception.
        boolean isSuccess = true;
		String user = request.getUserPrincipal().getName();
        String accname =  request.getParameter("ACCNAME");
		HashMap udfHash = PersistenceHandler.getCustomFieldHash(request);
	    // The account id goes into the same map as the custom fields, so addUDFAccDetails receives
	    // it together with them.
	    udfHash.put("UDFACCOUNTID",request.getParameter("UDFACCOUNTID"));
		String tags = request.getParameter("tags");
		PersistenceHandler.addUDFAccDetails(user, tags, udfHash);
		return WebViewAPI.sendResponse(request,response,isSuccess,I18N.getMsg("java.UDFCreateAccDetails.Account_for__accname", new Object[]{accname}),null);
		 
	}
	 
}
