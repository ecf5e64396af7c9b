/*
 * Authenticates a mobile client's request to open a remote desktop session on an account, then
 * prepares that session. The auth token is taken from a request parameter, a header or the
 * session, and is checked with the organization filter turned off. The user's credentials are
 * loaded next, and mobile access is confirmed. When MSP is enabled, the organization context is
 * placed in PMPThreadLocal. The request must then pass a DNS check, an access-control state check,
 * an ownership check and a check that the account belongs to the resource. On success the
 * connection details go into the session and the request is forwarded to rail.jsp; every failure
 * returns an error response through WebViewAPI.
 */
package com.adventnet.passtrix.mobileapi;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.MailTemplateConstants;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.RecordingAutoLogonUtil;
import com.adventnet.passtrix.client.util.SessionTracker;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.PasswordUtils;
import com.adventnet.persistence.DataObject;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MRDPAction extends Action {

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    	// Connection details; this map is filled and stored in the session only on the success
    	// path.
    	Map respMap =new HashMap();
        response.setHeader("Cache-Control", "no-cache");
        // The token is looked up as a parameter, then as a header, and only then from the session;
        // a token that arrives with the request is saved in the session so later calls can omit
        // it.
        String authKey=request.getParameter("AUTHTOKEN");
        if(authKey == null) {
            authKey=request.getHeader("AUTHTOKEN");
        }
		if(authKey != null){
			request.getSession().setAttribute("AUTHTOKEN", authKey);
		}
        if(authKey == null) {
           authKey=(String) request.getSession().getAttribute("AUTHTOKEN");
        }	
        String requestFrom=request.getHeader("requestFrom");
		requestFrom= "pmpmobilenative";
        String userName=null;
        String orgLoginUrlName=request.getHeader("orgName");
		Long orgId=0L;
        Long loggedinUserId=0L;
        DataObject authTokenDO=null;
        String oldSkipFlagValue = null ;
        try {
            // The previous skip flag is kept so the finally block can restore it whether
            // authentication succeeds or throws, and the thread-local does not carry this
            // request's setting onward.
            oldSkipFlagValue=PMPThreadLocal.getSkipOrganizationFilter();
			PMPThreadLocal.setSkipOrganizationFilter("true");
            authTokenDO = PMPAPIUtil.getInstance().authenticateAuthToken(authKey, requestFrom);
			PMPThreadLocal.setSkipOrganizationFilter("false");			
            
        } catch (PMPAPIException pmpapiex) {
            // Any failure to authenticate, checked or not, gives the same Access_Forbidden reply.
            return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.AuditConstants.Access_Forbidden"), null);
        }catch(Exception ex){
            ex.printStackTrace();
            return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.AuditConstants.Access_Forbidden"), null);
        } finally {
            PMPThreadLocal.setSkipOrganizationFilter(oldSkipFlagValue);
        }
        // A null or empty result skips this whole block and falls through to the final
        // Access_Forbidden reply.
        if(authTokenDO != null && !authTokenDO.isEmpty()){
            PMPAPIUtil.getInstance().loadUserCredentials(authTokenDO);
            loggedinUserId= (Long) authTokenDO.getFirstValue("AaaLogin", "USER_ID");
            userName=PMPUtils.getUserName(loggedinUserId);
            if(!PMPAPIUtil.isMobileAccessAllowed(loggedinUserId)) {
                return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.PMPAPIConstants.User_not_allowed_mobile_access"), null);
            }
	    
	    // Organization values are set only when MSP is enabled and an orgName header is present;
	    // otherwise the thread-local keeps whatever it already holds.
	    if(MSPUtil.isMSPEnabled && orgLoginUrlName != null) {
                String isMSPUser=String.valueOf(OrganizationUtil.getInstance().isMSPUser(loggedinUserId));
		orgId=OrganizationUtil.getInstance().getOrganizationId(orgLoginUrlName);
		String isMSPAdmin = "false" ;
		// The administrator role is checked only for MSP users, so every other user keeps
		// isMSPAdmin as "false".
		if(isMSPUser.equalsIgnoreCase("true")) {
			isMSPAdmin = String.valueOf(OrganizationUtil.isUserInRole(loggedinUserId, "Administrator"));
		}
            	PMPThreadLocal.setOrganization(String.valueOf(orgId));
            	PMPThreadLocal.setIsClientCall("true");
            	PMPThreadLocal.setSkipOrganizationFilter("false");
		PMPThreadLocal.setIsMSPUser(isMSPUser);
		PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
	    }
            String resourceId = request.getParameter("resourceId");
            String accountId = request.getParameter("accountId");
            // The ids are parsed with new Long, so a missing or non-numeric accountId or
            // resourceId throws NumberFormatException, which this method does not catch.
            Long passwdId = PersistenceHandler.getPasswordId(new Long(accountId));
            Long userId = loggedinUserId;
            String dnsName = ResourceUtils.getDNSName(new Long(resourceId));
            if (dnsName == null || dnsName.equals("")) {
                return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.RDPAction.Connect_witout_DNS"), null);
            }

            String accountName = PMPUtils.getAccountName(new Long(accountId));

            boolean isOwner = PasswordUtils.isPasswordOwner(passwdId, userId);
            int status = AccessControlUtils.isChangePasswordAllowed(passwdId, userId);
            boolean isAccessAllowed = false;
            // This is the default refusal text; each blocking access-control state swaps in its
            // own message, and any status not listed counts as allowed.
            String message = I18N.getMsg("java.PMPAPIUtils.User_attempted_to_retrieve_unauthorized", new Object[]{userName});
            if (status == AccessControlUtils.AccessControlState.RAISE_REQUEST.stateIndentificationNumber) {
                message = MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.Make_a_request_to_administrator");
            } else if (status == AccessControlUtils.AccessControlState.WAITING_FOR_APPROVAL.stateIndentificationNumber) {
                message = MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.Administrators_yet_to_approve_your");
            } else if (status == AccessControlUtils.AccessControlState.CHECKOUT_PASSWORD.stateIndentificationNumber) {
                message = MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.You_are_yet_to_checkout");
            } else if (status == AccessControlUtils.AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber) {
                message = MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.Password_is_currently_being_used");
            } else {
                isAccessAllowed = true;
            }
            // All three conditions must hold. For example, with an allowed status and ownership
            // but resourceId=5 while the account belongs to resource 7, the default unauthorized
            // message is sent.
            if (isAccessAllowed && isOwner && new Long(resourceId).equals(ResourceUtils.getResourceIdFromAccountId(new Long(accountId)))) {
                try {
                    // If creating the audit record fails, the catch returns the default
                    // unauthorized message, because status was allowed and the message was never
                    // replaced.
                    Long auditId = RecordingAutoLogonUtil.getAuditId(request, userId, userName, dnsName, accountName);
                    respMap.put("auditId", auditId);
                    respMap.put("accountId", request.getParameter("accountId"));
                    respMap.put("resourceId", request.getParameter("resourceId"));
		    // The map stores the agent key of the thread-local organization, not the numeric
		    // orgId.
		    respMap.put("orgId",OrganizationUtil.getAgentKeyForOrgId(MSPUtil.getOrgIdFromThreadLocal()));
		    respMap.put("isMSPAdmin",PMPThreadLocal.getIsMSPAdmin());
		    respMap.put("PMPRDPIDENTIFIER",SessionTracker.generateUniqueRDPConnectKey());
 		    // rail.jsp reads these details from the session under RDPMap; the forward is not a
 		    // redirect, so the same request continues.
 		    request.getSession().setAttribute("RDPMap", respMap);
                    return new ActionForward("RDP", "/jsp/admin/rail.jsp", false);
                } catch (Exception ex) {
                    Logger.getLogger(MRDPAction.class.getName()).log(Level.SEVERE, null, ex);
                    return WebViewAPI.sendResponse(request, response, false, message, null);
                }
            } else {
                return WebViewAPI.sendResponse(request, response, false, message, null);
            }
        }
        return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.AuditConstants.Access_Forbidden"), null);
    }    
}
