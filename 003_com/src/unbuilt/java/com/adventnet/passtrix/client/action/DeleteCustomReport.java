/*
 * Deletes the custom reports whose ids come in the CRVIEWID request parameters, passing along the
 * caller's user name and remote host, and answers through WebViewAPI with a success or failure
 * message.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.reports.CustomReportUtils;
import com.adventnet.passtrix.utils.AuthorizationUtil;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DeleteCustomReport extends Action {

    private static Logger log = Logger.getLogger(DeleteCustomReport.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        String[] ids = AuthorizationUtil.getParameterValues(request,"CRVIEWID");
        String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr());
        // Expects an authenticated request, since the principal's name is read directly.
        String loginUser = request.getUserPrincipal().getName();
        // When no ids are sent, nothing is deleted but the success response below is still
        // returned.
        if(ids != null && ids.length != 0) {
            try {
                CustomReportUtils.deleteCustomReport(ids, loginUser, ipAddress);
            }
           catch(Exception e) {
                e.printStackTrace();
                // Any exception from the deletion is printed and becomes a failure response
                // instead of leaving the action.
                return WebViewAPI.sendResponse(request,response,false,"Unable to delete the custom report.", null);
            }
        }
        return WebViewAPI.sendResponse(request,response,true,"Custom Report deleted successfully.", null);
    }
}
