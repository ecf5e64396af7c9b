/*
 * Handles an add-bank-account form submission: it reads the bank fields and tags from request
 * parameters, gathers custom fields through PersistenceHandler.getCustomFieldHash, stores
 * everything under the logged-in user's name with PersistenceHandler.addBankAccount, then answers
 * through WebViewAPI.sendResponse.
 */
package com.adventnet.passtrix.client.action;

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

public class AddBankAccount extends DefaultViewController implements WebConstants{
	public ActionForward processEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception 
	{  
		String bank = request.getParameter("bank");
		boolean isSuccess=true;
		String address =  request.getParameter("address");
        String accountNo =  request.getParameter("accountNo");
		String branch = request.getParameter("branch");
		String bankContact = request.getParameter("contact");
		String phoneNumber = request.getParameter("phone");
		String tags=request.getParameter("tags");
		// The request must be authenticated, because the principal's name is read directly; the
		// stored record belongs to this name.
		String user = request.getUserPrincipal().getName();
		HashMap udfHash = PersistenceHandler.getCustomFieldHash(request);
		PersistenceHandler.addBankAccount(user,bank,address,accountNo,branch,bankContact,phoneNumber,tags,udfHash);
		// isSuccess is never set to false here, so the response always reports success; the bank
		// name fills the message's placeholder.
		return WebViewAPI.sendResponse(request,response,isSuccess,I18N.getMsg("java.AddMailAccount.Account_for__service",new Object[]{bank}),null);
	}
}
