/*
 * Adds a mail account for the signed-in user, with optional TOTP settings. When a TOTP secret is
 * posted, the secret, algorithm, validity and digits are bundled into a JSON object and checked by
 * TOTPUtils.validateTOTPDetails. A failed check returns its message, and nothing is stored.
 * Otherwise custom-field values are collected, everything goes to
 * PersistenceHandler.addMailAccount, and a localized success reply names the service.
 */
package com.adventnet.passtrix.client.action;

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

public class AddMailAccount extends DefaultViewController implements com.adventnet.client.util.web.WebConstants
{

    public AddMailAccount()
    {
    }

    public ActionForward processViewEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType)
        throws Exception
    {
        String service = request.getParameter("service");
        boolean isSuccess = true;
        String serviceUrl = request.getParameter("serviceUrlInCreateMail");
        String loginName = request.getParameter("loginname");
        String password = request.getParameter("password");
        String user = request.getUserPrincipal().getName();
        String tags =  request.getParameter("tags");

        String totpSecret = request.getParameter("totpSecret");
		String totpAlgorithm = "";
		String totpValidity = "";
		String totpDigits = "";

		// When no secret is given, this empty object is what addMailAccount receives, so it never
		// gets a null totpDetails.
		JSONObject totpDetails = new JSONObject();

        // Only an exactly empty secret skips this block. An absent parameter is null,
        // "".equals(null) is false, and so the block runs with a null secret.
        if(!"".equals(totpSecret)) {
            totpAlgorithm = request.getParameter("totpAlgorithm");
            totpValidity = request.getParameter("totpValidity");
            totpDigits = request.getParameter("totpDigits");

            totpDetails.put("TOTP_SECRET", totpSecret);
			totpDetails.put("TOTP_ALGORITHM", totpAlgorithm);
			totpDetails.put("TOTP_VALIDITY", totpValidity);
			totpDetails.put("TOTP_DIGITS", totpDigits);

            JSONObject result = TOTPUtils.validateTOTPDetails(totpDetails);
            // The result carries a status flag and a message; on false, the handler returns before
            // custom fields are read or the account is stored.
            if(!result.getBoolean("status")) {
                String message = result.getString("message");
                return WebViewAPI.sendResponse(request, response, false, message, null);
            }
        }

        HashMap udfHash = PersistenceHandler.getCustomFieldHash(request);

        PersistenceHandler.addMailAccount(user, service, serviceUrl, loginName, password,tags, udfHash, totpDetails);
        return WebViewAPI.sendResponse(request, response, isSuccess, I18NUserUtil.getMsg("java.AddMailAccount.Account_for__service", service), null);
    }

}
