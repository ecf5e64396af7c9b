/*
 * Deletes user-defined-field details for a single account on behalf of the requesting user and
 * reports the outcome. execute reads the account ID and DUMMYID values, passes them to
 * PersistenceHandler.deleteUDFAccDetails along with the current user's ID, and records a success
 * or failure message in the "message" request attribute.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.utils.AuthorizationUtil;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 *
 * @description - This action class is for deletion of accounts from UDF in accounts view page.
 * 
 */

public class UDFAccDetailsDeleteAccount extends Action {

	private static final Logger out=Logger.getLogger(UDFAccDetailsDeleteAccount.class.getName());

	public UDFAccDetailsDeleteAccount()
	{
	}

	public ActionForward execute (ActionMapping mapping, ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception {
		String accountId    = request.getParameter("UDFACCOUNTID");
		request.getParameter("ACCNAME");
		String[] dummyid    = AuthorizationUtil.getParameterValues(request, "DUMMYID");
		Long userId         = PersistenceHandler.getUserId(request);
		// new Long(accountId) throws NumberFormatException when UDFACCOUNTID is missing or not
		// numeric, and that exception propagates out of execute.
		boolean status = PersistenceHandler.deleteUDFAccDetails(new Long(accountId),dummyid,userId);
		if(status) {
			request.setAttribute("message", I18N.getMsg("java.UDFAccDetailsDeleteAccount.Sucessfully_deleted", new Object[0]));
		}
		else {
			request.setAttribute("message",I18N.getMsg("java.UDFAccDetailsDeleteAccount.Failed_to_delete_the_details", new Object[0]));
		}
		// The response's success flag comes from the delete result.
		return WebViewAPI.sendResponse(request, response, status, I18N.getMsg("java.DeleteAccountAction.Accounts_deleted_successfully", new Object[0]), null);
	}
}
