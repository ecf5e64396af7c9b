/*
 * View controller that bulk-deletes the custom reports named by "CRVIEWID". It first checks that
 * the caller holds the role mapped to the QueryReport feature. Without that role it writes an
 * access-forbidden user audit, logs the view name and returns a not-allowed response. With the
 * role, CustomReportUtils.bulkDeleteReports performs the deletion using the remote host, and its
 * boolean result picks the success or failure message.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.reports.CustomReportUtils;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.zoho.mickeyclient.action.ActionForward;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeleteBulkReports extends DefaultViewController implements WebConstants  {
    private static Logger log = Logger.getLogger(DeleteBulkReports.class.getName());

    public ActionForward processViewEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception {
		boolean isSuccess = true;
		String[] crViewIds = AuthorizationUtil.getParameterValues(request, "CRVIEWID");
		String loginUserName = request.getUserPrincipal().getName();
        String viewName = viewCtx.getModel().getViewName();
        String ipAddress = ClientUtil.getRemoteHost(request);
		String message = "";
		// Roles.FeatureRole maps the feature name to a role name. Because the check runs before
		// any delete, a caller without the role changes nothing apart from the audit entry.
		if (!request.isUserInRole(Roles.FeatureRole.get("QueryReport").roleName)) 
		{
			PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUserName, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
			log.log(Level.SEVERE, "Access to the view " +viewName+ " has been forbidden");
			return WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access"), null);
		}
		isSuccess = CustomReportUtils.bulkDeleteReports(crViewIds, ipAddress);
		// Both branches send true as the success flag and differ only in the localized message, so
		// a client must read the message to tell failure from success.
		if(!isSuccess){
			message = I18NUserUtil.getMsg("java.DeleteBulkReports.Failed");
			return WebViewAPI.sendResponse(request, response,true, message, null);
		}else{
			message = I18NUserUtil.getMsg("java.DeleteBulkReports.success");
			return WebViewAPI.sendResponse(request, response,true, message, null);
		}
    }
}
