/*
 * Saves edits to a stored contact entry. It reads the contact form fields and custom-field values,
 * calls PersistenceHandler.editContactAccount with the caller's name, and reports success or
 * failure as a localized response.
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

public class EditContactAccount extends DefaultViewController implements WebConstants
{
    public ActionForward processViewEvent(final ViewContext viewCtx, final HttpServletRequest request, final HttpServletResponse response, final String eventType) throws Exception {
        final String mailId=request.getParameter("mailid");
        final String name=request.getParameter("name");
        boolean isSuccess=true;
        // Requires an authenticated principal; a null principal would throw here before anything
        // is saved.
        final String user=request.getUserPrincipal().getName();
        final String email=request.getParameter("email");
        final String organisation=request.getParameter("organisation");
        final String phone=request.getParameter("phone");
        final String mobile=request.getParameter("mobile");
        final String address=request.getParameter("address");
        // The date of birth is passed on as the raw request string; this controller does no
        // parsing or format check on it.
        final String dateofbirth=request.getParameter("dateofbirth");
        final HashMap udfHash=PersistenceHandler.getCustomFieldHash(request);
        final String tags=request.getParameter("tags");
        // Arguments go in a different order from the reads above (address before organisation,
        // email after mobile), so match them by name when editing this call.
        isSuccess=PersistenceHandler.editContactAccount(mailId, user, name, address, organisation, phone, mobile, email, dateofbirth,tags ,udfHash);
        String message="";
        if (isSuccess) {
            message=I18NUserUtil.getMsg("java.EditContactAccount.Contact_Account_has_been_updated");
        }
        else {
            message=I18NUserUtil.getMsg("java.EditCreditAccount.Error_in_updating_the_Account");
        }
        return WebViewAPI.sendResponse(request, response, isSuccess, message, null);
    }
}
