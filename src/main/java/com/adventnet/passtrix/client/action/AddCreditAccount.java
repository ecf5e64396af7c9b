/*
 * Stores a credit-card style entry for the signed-in user. It reads the card fields from request
 * parameters and collects custom-field values with PersistenceHandler.getCustomFieldHash. It then
 * passes everything to PersistenceHandler.addCredit and replies through WebViewAPI.sendResponse
 * with a localized success message.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.zoho.mickeyclient.action.ActionForward;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddCreditAccount extends DefaultViewController implements com.adventnet.client.util.web.WebConstants
{

    public AddCreditAccount()
    {
    }

    public ActionForward processViewEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType)
        throws Exception
    {
        String card = request.getParameter("name");
        // Nothing in this method sets isSuccess to false, so the reply always reports success; a
        // failure inside addCredit surfaces as a thrown exception instead.
        boolean isSuccess = true;
        String cardNo = request.getParameter("cardNo");
        String pinCode = request.getParameter("pinCode");
        String type = request.getParameter("type");
        String pNo = request.getParameter("phoneNumber");
        // The owner is the authenticated principal, not a request parameter, so the entry is
        // always filed under whoever is logged in.
        String user = request.getUserPrincipal().getName();

        HashMap udfHash = PersistenceHandler.getCustomFieldHash(request);
        String tags =  request.getParameter("tags");

        PersistenceHandler.addCredit(user, card, type, pinCode, cardNo, pNo,tags, udfHash);
        return WebViewAPI.sendResponse(request, response, isSuccess, I18NUserUtil.getMsg("java.AddContactAccount.Account_has_been_added_successfully"), null);
    }
}
