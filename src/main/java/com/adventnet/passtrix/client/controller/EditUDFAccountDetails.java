/*
 * Saves edits to an entry in a user-defined category. The category id is added to the custom-field
 * map, and the map, the DUMMYID value, the tags and the caller's name go to
 * PersistenceHandler.editUDFAccDetails, whose result selects the response message.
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

public class EditUDFAccountDetails extends DefaultViewController implements WebConstants
{
    public ActionForward processViewEvent(final ViewContext viewCtx, final HttpServletRequest request, final HttpServletResponse response, final String eventType) throws Exception {
        boolean isSuccess=true;
        final String user=request.getUserPrincipal().getName();
        final HashMap udfHash=PersistenceHandler.getCustomFieldHash(request);
        // This is added after getCustomFieldHash builds the map, so the request value replaces any
        // UDFACCOUNTID key the map already held; the map must be mutable for put to succeed.
        udfHash.put("UDFACCOUNTID", request.getParameter("UDFACCOUNTID"));
        final String dummyId=request.getParameter("DUMMYID");
        final String tags=request.getParameter("tags");
        isSuccess=PersistenceHandler.editUDFAccDetails(dummyId, user,tags ,udfHash);
        String message="";
        if (isSuccess) {
            message=I18NUserUtil.getMsg("java.EditUDFAccountDetails.Account_has_been_updated_successfully");
        }
        else {
            message=I18NUserUtil.getMsg("java.EditCreditAccount.Error_in_updating_the_Account");
        }
        return WebViewAPI.sendResponse(request, response, isSuccess, message, null);
    }
}
