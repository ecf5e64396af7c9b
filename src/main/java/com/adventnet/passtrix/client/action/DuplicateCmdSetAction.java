/*
 * Struts action that duplicates the command set named by the "setId" request parameter through
 * CLICommandsUtil.duplicateCmdSet and answers with a success flag and message through
 * WebViewAPI.sendResponse. Success yields a localized message, a reported failure yields the
 * message from the returned JSON, and any exception is logged and its message sent instead.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.CLICommandsUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class DuplicateCmdSetAction extends Action {

    private static Logger log = Logger.getLogger("com.adventnet.passtrix.client.action.AddResourceAction");

    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {

        boolean isSuccess = false;
        String message = "";
        ClientUtil.getRemoteHost(request);
        request.getUserPrincipal().getName();
        PersistenceHandler.getUserId(request);
        try {
            String setIdString = request.getParameter("setId");
            // A missing or non-numeric setId makes parseLong throw NumberFormatException, so such
            // requests end in the catch branch with isSuccess false.
            Long setId = Long.parseLong(setIdString);
            if (setIdString != null) {
                JSONObject json = CLICommandsUtil.duplicateCmdSet(setId);
                // The "status" flag of the returned JSON alone decides whether the localized text
                // or the JSON's own "message" is sent.
                isSuccess = json.getBoolean("status");
                if (isSuccess) {
                    message = I18N.getMsg("java.resourceAudit.cmdSet.replicate");
                } else {
                    message = json.getString("message");
                }
            }

        } catch (Exception e) {
            log.log(Level.INFO, e.getMessage(), e);
            isSuccess = false;
            message =  e.getMessage();
        }
        // Both paths reach this single call, so the client always gets a flag and message, even
        // after an exception.
        return WebViewAPI.sendResponse(request, response,isSuccess, message, null);
    }

}
