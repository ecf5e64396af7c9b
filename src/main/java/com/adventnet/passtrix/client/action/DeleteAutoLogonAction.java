/*
 * Deletes the auto logon helpers whose ids arrive as "HELPERID" parameters through
 * PMPUtils.deleteAutoLogonHelper, passing along the login user and remote host. The same localized
 * success message is returned whether or not ids were supplied. Exceptions from the delete are not
 * caught, so they leave execute without a failure response.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeleteAutoLogonAction extends Action
{
    private static Logger log = Logger.getLogger(DeleteAutoLogonAction.class.getName());
    public void execute(ActionContext context,HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        String[] ids = AuthorizationUtil.getParameterValues(request,"HELPERID");
        String ipAddress = ClientUtil.getRemoteHost(request);
        String loginUser = request.getUserPrincipal().getName();       
        if (ids != null && ids.length != 0)
        {
            // Logged at FINE, so the id list appears only when that level is enabled for this
            // logger.
            log.log(Level.FINE,"IDS... "+Arrays.asList(ids));
            PMPUtils.deleteAutoLogonHelper(ids,loginUser,ipAddress);
        }
        WebViewAPI.sendResponse(request, response,true,I18NUserUtil.getMsg("java.DeleteAutoLogonAction.Auto_logon_helper_deleted_successfully"), null);
    }
}
