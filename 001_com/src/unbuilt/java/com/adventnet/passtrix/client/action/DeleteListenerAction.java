/*
 * Deletes the listeners whose ids arrive as "LISTENERID" parameters by passing them, with the
 * login user and remote host, to PMPUtils.deleteListeners. It always answers with a success
 * message. When no id is sent nothing is deleted, but the same success response still goes out.
 * Exceptions from the delete are not caught here and propagate out of execute.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.security.AuthorizationUtil;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeleteListenerAction extends Action
{
    private static Logger log = Logger.getLogger(DeleteListenerAction.class.getName());
    public void execute(ActionContext context,HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        String[] ids = AuthorizationUtil.getParameterValues(request,"LISTENERID");
        String ipAddress = ClientUtil.getRemoteHost(request);
        String loginUser = request.getUserPrincipal().getName();        
        if (ids != null && ids.length != 0)
        {
            // Logs the raw id list at INFO before deletion, for example "IDS... [4, 9]" for two
            // ids.
            log.log(Level.INFO,"IDS... "+Arrays.asList(ids));
            PMPUtils.deleteListeners(ids,loginUser,ipAddress);
        }
        WebViewAPI.sendResponse(request, response,true,I18NUserUtil.getMsg("java.DeleteListenerAction.Listeners_deleted_successfully"), null);
    }
}
