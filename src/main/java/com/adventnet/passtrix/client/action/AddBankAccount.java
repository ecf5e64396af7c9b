/*
 * Saves a bank account entry for the logged-in user from the submitted bank, address, account
 * number, branch, contact, phone, tags and custom fields. The entry is handed to
 * PersistenceHandler.addBankAccount, and the response then names the bank. isSuccess is never set
 * to false, so a failed save shows up only as an exception thrown out of processViewEvent.
 */
package com.adventnet.passtrix.client.action;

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

public class AddBankAccount extends DefaultViewController implements WebConstants{
	public ActionForward processViewEvent(ViewContext viewCtx,
			HttpServletRequest request, HttpServletResponse response,
			String eventType) throws Exception {
		String bank=request.getParameter("bank");
		boolean isSuccess=true;
		String address=request.getParameter("address");
		String accountNo=request.getParameter("accountNo");
		String branch=request.getParameter("branch");
		String bankContact=request.getParameter("contact");
		String phoneNumber=request.getParameter("phone");
		String tags=request.getParameter("tags");
		// The entry is stored under the caller's principal name.
		String user=request.getUserPrincipal().getName();
                HashMap udfHash = PersistenceHandler.getCustomFieldHash(request);
		PersistenceHandler.addBankAccount(user, bank, address, accountNo, branch, bankContact, phoneNumber,tags,udfHash);
		// The success text is formatted with the bank name as its argument.
		return WebViewAPI.sendResponse(request, response, isSuccess, I18NUserUtil.getMsg("java.AddMailAccount.Account_for__service",bank),null);
	}
}
