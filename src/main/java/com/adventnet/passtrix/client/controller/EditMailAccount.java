/*
 * Saves edits to a stored web account entry, including optional TOTP settings. It builds a JSON
 * object of TOTP details and validates it with TOTPUtils when a secret was supplied, stopping with
 * the validator's message on failure. Otherwise it passes the fields, custom-field values and TOTP
 * details to PersistenceHandler.editMailAccount and reports the result.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.utils.TOTPUtils;
import com.zoho.mickeyclient.action.ActionForward;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class EditMailAccount extends DefaultViewController implements WebConstants
{
    public ActionForward processViewEvent(final ViewContext viewCtx, final HttpServletRequest request, final HttpServletResponse response, final String eventType) throws Exception {
        boolean isSuccess=true;
        final String service=request.getParameter("service");
        final String serviceUrl=request.getParameter("serviceUrl");
        final String loginName=request.getParameter("loginname");
        final String password=request.getParameter("password");
        final String user=request.getUserPrincipal().getName();
        final String mailId=request.getParameter("mailid");
        final String tags=request.getParameter("tags");

        final String isTOTPEditStr = request.getParameter("isTOTPEdit");
        // Only the exact string "true" turns the TOTP edit flag on; a missing parameter or any
        // other spelling gives false.
        final boolean isTOTPEdit = "true".equals(isTOTPEditStr);
        final String totpSecret = request.getParameter("totpSecret");
        final JSONObject totpDetails = new JSONObject();
        totpDetails.put("isTOTPEdit", isTOTPEdit);
        // Validation is skipped only for an exactly empty secret; a missing parameter (null) is
        // not equal to "" and so still goes through validation with a null secret.
        if(!"".equals(totpSecret)) {
            totpDetails.put("TOTP_SECRET", totpSecret);
            totpDetails.put("TOTP_ALGORITHM", request
                    .getParameter("totpAlgorithm"));
            totpDetails.put("TOTP_VALIDITY", request
                    .getParameter("totpValidity"));
            totpDetails.put("TOTP_DIGITS", request.getParameter("totpDigits"));
            JSONObject result = TOTPUtils.validateTOTPDetails(totpDetails);

            // A failed validation returns before custom fields are read or anything is saved, and
            // it sends back the validator's own message.
            if (result.getBoolean("status") == false) {
                String message = result.getString("message");
                return WebViewAPI.sendResponse(request, response, false,
                        message, null);
            }
        }

        final HashMap udfHash=PersistenceHandler.getCustomFieldHash(request);
        // totpDetails is always passed and always holds isTOTPEdit, even when no secret was given
        // and the other TOTP keys were never added.
        isSuccess=PersistenceHandler.editMailAccount(mailId, user, service, serviceUrl, loginName, password, tags,udfHash, totpDetails);
        String message="";
        if (isSuccess) {
            message=I18NUserUtil.getMsg("java.EditMailAccount.Web_Account_has_been_updated");
        }
        else {
            message=I18NUserUtil.getMsg("java.EditCreditAccount.Error_in_updating_the_Account");
        }
        return WebViewAPI.sendResponse(request, response, isSuccess, message, null);
    }
}
