/*
 * Ends a remote desktop session on request and records the outcome. The caller must first hold the
 * RemoteSessionTermination feature role as a container role. The numeric ID then leads to an audit
 * record, which supplies the resource, login, operator and last access time. The shared
 * HandshakeManager.manager terminates the session by its session ID. The thread's organisation
 * settings are captured before that call and restored after it, and a localized success or failure
 * response is sent.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPRoleUtil;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;

import java.text.SimpleDateFormat;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TerminateRDPSession extends Action {
    public void execute(ActionContext context, HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Checks the container role; callers without it get the premium-only message before any
        // audit data is read.
        if( !request.isUserInRole(Roles.FeatureRole.get("RemoteSessionTermination").roleName) ) {
            WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.GeneralTransformer.Operation_allowed_only_in_premium"), null);
            return;
        }

        String sessionID = request.getParameter("sessionID");
        String numericID = request.getParameter("numericID");

        new HandshakeManager();
        // The numeric ID maps to an audit ID, whose stored properties describe who opened the
        // session, on what resource and with which login.
        Long auditId = AutoLogonHelperUtil.getAuditId(numericID);
        Properties props = AutoLogonHelperUtil.getAuditValues(auditId);
        String ipAddress = ClientUtil.getRemoteHost(request);
        String resourceName = props.getProperty("RESOURCENAME");
        String loginName = props.getProperty("LOGINNAME");
        String operatedBy = props.getProperty("OPERATEDBY");
        String userName = request.getUserPrincipal().getName();
        Long userId = PersistenceHandler.getUserId(request);
        String userRole = PMPUserUtil.getUserRole(userId);
        // LASTACCESSEDTIME is read as epoch milliseconds; a missing or non-numeric value makes
        // Long.parseLong throw, aborting the request.
        Long time = Long.parseLong(props.getProperty("LASTACCESSEDTIME"));
        SimpleDateFormat formatter = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
        String userSessionTime = formatter.format(time);

        boolean terminationSucess = false;
        // Captured before terminateSession so the finally block can put these settings back even
        // if termination throws.
        Properties orgThreadProps = MSPUtil.getAllOrgSettingsThread();
        // A second check runs against the role stored for the user's ID, not the container role;
        // if it lacks the feature, a failure response goes out with no audit entry.
        if ( PMPRoleUtil.doesRoleContainFeatureRole(userRole, Roles.FeatureRole.get("RemoteSessionTermination").roleName ) ) {
            try {
                terminationSucess = HandshakeManager.manager.terminateSession(sessionID);
            } finally {
                // restore the organisation settings of this thread
                MSPUtil.setAllOrgSettingsFromThread(orgThreadProps);
            }
            // Both outcomes write a sessionTerminated audit entry; a failure records the failure message.
            if ( terminationSucess ) {
                // The audit text comes from the default resource bundle, filled with the operator
                // and formatted access time, while the response text uses the user's locale.
                PersistenceHandler.resourceAudit(resourceName, loginName, userName, ipAddress, AuditConstants.sessionTerminated, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.Session_Termination.done", new String[]{operatedBy, userSessionTime}));
                WebViewAPI.sendResponse(request, response, terminationSucess, I18NUserUtil.getMsg("java.TerminateRDPSession.TerminationSuccess"), null);
            } else {
                PersistenceHandler.resourceAudit(resourceName, loginName, userName, ipAddress, AuditConstants.sessionTerminated, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.TerminateRDPSession.TerminationFailure", new String[]{operatedBy, userSessionTime}));
                WebViewAPI.sendResponse(request, response, terminationSucess, I18NUserUtil.getMsg("java.TerminateRDPSession.TerminationFailure"), null);
            }
        } else {
            WebViewAPI.sendResponse(request, response, terminationSucess, I18NUserUtil.getMsg("java.TerminateRDPSession.TerminationFailure"), null);
        }
    }
}
