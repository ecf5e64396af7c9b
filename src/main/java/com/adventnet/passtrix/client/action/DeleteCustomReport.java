/*
 * Deletes the custom reports listed in "CRVIEWID" through CustomReportUtils.deleteCustomReport.
 * The caller's address comes from the remote IP, which ClientUtil.getRemoteHost resolves before it
 * is passed on with the login user. If the delete throws, the stack trace is printed and a fixed
 * English failure message is returned early. Otherwise, including when no id is sent, a fixed
 * success message goes out.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.reports.CustomReportUtils;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeleteCustomReport extends Action
{
    private static Logger log = Logger.getLogger(DeleteCustomReport.class.getName());
    public void execute(ActionContext context,HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        String[] ids = AuthorizationUtil.getParameterValues(request,"CRVIEWID");
        String ipAddress = ClientUtil.getRemoteIPAddress(request);
        ipAddress = ClientUtil.getRemoteHost(ipAddress);
        String loginUser = request.getUserPrincipal().getName();        
        if (ids != null && ids.length != 0)
        {
            try
            {
                CustomReportUtils.deleteCustomReport(ids,loginUser,ipAddress);
            }
            catch(Exception e)
            {
                e.printStackTrace();
                WebViewAPI.sendResponse(request, response,false,"Unable to delete the custom report.", null);
                // The return stops execution here so that the success response below is not also
                // sent.
                return;
            }
        }
        WebViewAPI.sendResponse(request, response,true,"Custom Report deleted successfully.", null);
    }
}
