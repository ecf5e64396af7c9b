/*
 * Ends a remote desktop session for an administrator and writes a resource audit entry for the
 * result. The audit details come from the record found by the request's numericID. The session is
 * looked up by the request's sessionID. Every path sends a response through
 * WebViewAPI.sendResponse: a premium-only message when the edition check fails, a success message,
 * or a failure message.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.text.SimpleDateFormat;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TerminateRDPSession extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception 
	{
		// When this edition check fails, the request stops here before any request parameter or
		// audit record is read.
		if(!FeatureEditionMapper.featureEnabled((byte) 24)) {
			
			return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.GeneralTransformer.Operation_allowed_only_in_premium"), null);
		}

		String sessionID = request.getParameter("sessionID");
		String numericID = request.getParameter("numericID");
		new HandshakeManager();
		// The numericID parameter is turned into an audit id, and that audit record's properties
		// supply the resource, login, operator and last-access time used in the audit text below.
		Long auditId = AutoLogonHelperUtil.getAuditId(numericID);
		Properties props = AutoLogonHelperUtil.getAuditValues(auditId);
		String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
        String resourceName = props.getProperty("RESOURCENAME");
        String loginName = props.getProperty("LOGINNAME");
        String operatedBy = props.getProperty("OPERATEDBY");
        String userName = request.getUserPrincipal().getName();
        Long userId = PersistenceHandler.getUserId(request);
        String userRole = PersistenceHandler.getRoleName(userId);
        // Long.parseLong throws NumberFormatException if LASTACCESSEDTIME is missing or not
        // numeric, so a bad audit record fails the whole request.
        Long time = Long.parseLong(props.getProperty("LASTACCESSEDTIME"));
        // DateFormat.format accepts a Number as epoch milliseconds, giving text such as an
        // abbreviated month, day, year and 12-hour time with an AM/PM marker.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
        String userSessionTime = dateFormat.format(time);
        boolean terminationSucess = false;
        boolean isFeatureEnabled = FeatureEditionMapper.featureEnabled((byte) 24);
        // The thread's org settings are captured before termination so the finally block can put
        // them back, even when terminateSession throws.
        Properties orgThreadProps = MSPUtil.getAllOrgSettingsThread();
		// Callers whose role is not exactly "Administrator" skip termination and auditing and get
		// the failure response with terminationSucess still false.
		if("Administrator".equals(userRole) && isFeatureEnabled) {
			try{
				terminationSucess = HandshakeManager.manager.terminateSession(sessionID);
			 } finally {
		          MSPUtil.setAllOrgSettingsFromThread(orgThreadProps);
		        }

			// Both outcomes write an audit entry; a failure records the failure message instead.
			if (terminationSucess) {
                 PersistenceHandler.resourceAudit(resourceName, loginName, userName, ipAddress, AuditConstants.sessionTerminated, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.Session_Termination.done", new String[]{operatedBy,userSessionTime}));
                 return WebViewAPI.sendResponse(request, response, terminationSucess, I18N.getMsg("java.TerminateRDPSession.TerminationSuccess"), null);
			} else {
                 PersistenceHandler.resourceAudit(resourceName, loginName, userName, ipAddress, AuditConstants.sessionTerminated, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.TerminateRDPSession.TerminationFailure", new String[]{operatedBy,userSessionTime}));
				 return WebViewAPI.sendResponse(request, response, terminationSucess, I18N.getMsg("java.TerminateRDPSession.TerminationFailure"), null);
             }
		}
		return WebViewAPI.sendResponse(request, response, terminationSucess, I18N.getMsg("java.TerminateRDPSession.TerminationFailure"), null);
       
	}
	

}
