/*
 * Saves edits to a stored bank account entry. It collects the form fields and custom-field values
 * from the request, passes them with the caller's name to PersistenceHandler.editBankAccount, and
 * turns the boolean result into a localized success or failure response.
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

public class EditBankAccount extends DefaultViewController implements WebConstants
{
    public ActionForward processViewEvent(final ViewContext viewCtx, final HttpServletRequest request, final HttpServletResponse response, final String eventType) throws Exception {
        boolean isSuccess=true;
        String message="";
        final String bank=request.getParameter("bank");
        final String mailId=request.getParameter("mailid");
        final String address=request.getParameter("address");
        final String accountNo=request.getParameter("accountNo");
        final String branch=request.getParameter("branch");
        // The form fields contact and phone become bankContact and phoneNumber, and
        // editBankAccount takes its arguments in a different order from these reads, so match them
        // by name when changing the call.
        final String bankContact=request.getParameter("contact");
        final String phoneNumber=request.getParameter("phone");
        final String user=request.getUserPrincipal().getName();
        final HashMap udfHash=PersistenceHandler.getCustomFieldHash(request);
        final String tags=request.getParameter("tags");
        // isSuccess comes only from this call; its initial true and the empty message are always
        // overwritten before the response is sent.
        isSuccess=PersistenceHandler.editBankAccount(mailId, user, bank, address, accountNo, branch, bankContact, phoneNumber, tags,udfHash);
        if (isSuccess) {
            message=I18NUserUtil.getMsg("java.EditBankAccount.Bank_Account_has_been_updated");
        }
        else {
            // The failure text reuses the EditCreditAccount message key.
            message=I18NUserUtil.getMsg("java.EditCreditAccount.Error_in_updating_the_Account");
        }
        return WebViewAPI.sendResponse(request, response, isSuccess, message, null);
    }
}
