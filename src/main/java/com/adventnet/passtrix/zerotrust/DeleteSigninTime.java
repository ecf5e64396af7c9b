/*
 * Servlet action that deletes the zero-trust sign-in time configurations whose IDs arrive as
 * CONFIG_ID request parameters, passing along the signed-in user's name and the client address.
 */
package com.adventnet.passtrix.zerotrust;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;
import com.zoho.mickeyclient.action.HttpUtil;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeleteSigninTime extends Action
{
    private static Logger log = Logger.getLogger(DeleteSigninTime.class.getName());
    public void execute(ActionContext context, HttpServletRequest request, HttpServletResponse response) throws Exception 
    {
         String[] confId = AuthorizationUtil.getParameterValues(request,"CONFIG_ID");
         String userName = request.getUserPrincipal().getName();
         String ipAddress = ClientUtil.getRemoteHost(request);
         String responseMessage;
         // With at least one ID, ZeroTrustUtil.deleteManageTime does the deletion and its returned
         // message is sent back as a success response. With no IDs, the request is forwarded to
         // the root view and nothing is deleted.
         if (confId != null && confId.length != 0){
        	 responseMessage = ZeroTrustUtil.deleteManageTime(confId,userName,ipAddress);
        	 WebViewAPI.sendResponse(request, response, true, responseMessage, null);
         }
         else {
        	 String rootUrl = WebViewAPI.getRootViewURL(request);
        	 HttpUtil.forward(rootUrl,request,response);
         }
         
    }
}
