/*
 * Saves edits to a stored credit card entry. Form fields and custom-field values go to
 * PersistenceHandler.editCreditAccount together with the caller's name, and the boolean result
 * picks the localized response message.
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

public class EditCreditAccount extends DefaultViewController implements WebConstants
{
    public ActionForward processViewEvent(final ViewContext viewCtx, final HttpServletRequest request, final HttpServletResponse response, final String eventType) throws Exception {
        boolean isSuccess=true;
        // The entry's identifier arrives in the mailid parameter and the card name in name, the
        // same parameter names the other edit forms use.
        final String creditcardId=request.getParameter("mailid");
        final String card=request.getParameter("name");
        final String cardNo=request.getParameter("cardNo");
        final String pinCode=request.getParameter("pinCode");
        final String type=request.getParameter("type");
        final String pNo=request.getParameter("phoneNumber");
        final String user=request.getUserPrincipal().getName();
        final HashMap udfHash=PersistenceHandler.getCustomFieldHash(request);
        final String tags=request.getParameter("tags");
        // The call takes type, pinCode, cardNo in that order, unlike the reads above, so arguments
        // must be matched by name when editing it.
        isSuccess=PersistenceHandler.editCreditAccount(creditcardId, user, card, type, pinCode, cardNo, pNo, tags,udfHash);
        String message="";
        if (isSuccess) {
            message=I18NUserUtil.getMsg("java.EditCreditAccount.Credit_Card_Account_has_been");
        }
        else {
            message=I18NUserUtil.getMsg("java.EditCreditAccount.Error_in_updating_the_Account");
        }
        // Success and message go back to the client through sendResponse with no extra data.
        return WebViewAPI.sendResponse(request, response, isSuccess, message, null);
    }
}
