/*
 * Handles a request to open a remote desktop session to a resource, either with a stored account
 * or with the logged-in user's own password. It looks up the resource's DNS name and checks the
 * user's access to the chosen account. It then records an audit entry and builds a map of
 * connection details. The map is stored in the HTTP session, and the request is forwarded to the
 * remote-app page; every failure path answers through WebViewAPI.sendResponse with a message
 * instead.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.authentication.util.AuthUtil;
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

public class RDPAction extends Action {

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        Map respMap=new HashMap();
        response.setHeader("Cache-Control", "no-cache");
        String resourceId=request.getParameter("resourceId");
        String accountId=request.getParameter("accountId");
        String userName = AuthUtil.getUserCredential().getLoginName();
        Long userId = PersistenceHandler.getUserId(userName);
        // new Long(resourceId) throws NumberFormatException when the parameter is missing or not
        // numeric, and that exception leaves execute uncaught.
        String dnsName = ResourceUtils.getDNSName(new Long(resourceId));
        String loggedInUserPassword = request.getParameter("password");
        // A resource without a DNS name cannot be connected to, so the request stops here before
        // any access check or audit entry is made.
        if(dnsName== null || dnsName.equals("")){
            return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.RDPAction.Connect_witout_DNS"), null);
        }
        boolean isAccessAllowed=false;
        String accountName = null;
        // Default failure text, used when no account is given or when the access check below does
        // not grant access.
        String message=I18N.getMsg("java.PMPAPIUtils.User_attempted_to_retrieve_unauthorized",new Object[] {userName} );
        // "-1" or an absent accountId means no stored account was chosen, so the access-control
        // lookup is skipped and isAccessAllowed stays false.
        if(accountId!=null  && !"-1".equals(accountId)){
            Long passwdId = PersistenceHandler.getPasswordId(new Long(accountId));
            accountName = PMPUtils.getAccountName(new Long(accountId));
            // Any status other than the four blocking states counts as allowed; each blocking
            // state replaces the default message with its own explanation.
            int status = AccessControlUtils.isChangePasswordAllowed(passwdId,userId);
            if(status == AccessControlUtils.AccessControlState.RAISE_REQUEST.stateIndentificationNumber){
                message = MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.Make_a_request_to_administrator");
            }
            else if(status == AccessControlUtils.AccessControlState.WAITING_FOR_APPROVAL.stateIndentificationNumber){
                message = MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.Administrators_yet_to_approve_your");
            }
            else if(status == AccessControlUtils.AccessControlState.CHECKOUT_PASSWORD.stateIndentificationNumber){
                message = MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.You_are_yet_to_checkout");
            }
            else if(status == AccessControlUtils.AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber){
                message = MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.Password_is_currently_being_used");
            }
            else{
                isAccessAllowed=true;
            }
        }
        // The request fails only if access was not granted and no usable password came with it. A
        // non-empty password other than the literal "null" lets it continue whatever the account
        // check returned.
        if(!isAccessAllowed && (loggedInUserPassword==null||"".equals(loggedInUserPassword)||"null".equals(loggedInUserPassword))){
            return WebViewAPI.sendResponse(request, response, false, message, null);  
        }else{
            try{
            boolean isLoggedInUser=false;
            String accountname=null;
            String domainname=null;
            // The same password test as above, negated: a usable password marks this as a
            // connection with the user's own login, not a stored account.
            if(!"".equals(loggedInUserPassword) && loggedInUserPassword!=null && !"null".equals(loggedInUserPassword)){ // This is to handle the request for loggedInAccount
                isLoggedInUser=true;
                if(userName.indexOf("\\")!=-1){
                    accountname = userName.substring(userName.indexOf("\\") + 1, userName.length());
                    domainname = userName.substring(0,userName.indexOf("\\"));
                }
                // "-1" in the map signals a logged-in-user connection in place of a stored
                // account.
                respMap.put("accountId","-1");
            }else{
                respMap.put("accountId",request.getParameter("accountId"));
            }
            // Passes accountName from the account lookup (null when no account was chosen), not
            // the accountname split from the login name.
            Long auditId = RecordingAutoLogonUtil.getAuditId(request,userId, userName, dnsName, accountName,isLoggedInUser);
            respMap.put("auditId",auditId);
            respMap.put("resourceId",request.getParameter("resourceId"));
            respMap.put("orgId",OrganizationUtil.getAgentKeyForOrgId(MSPUtil.getOrgIdFromThreadLocal()));
            respMap.put("isMSPAdmin",PMPThreadLocal.getIsMSPAdmin());
            respMap.put("password",loggedInUserPassword);
            respMap.put("accountname",accountname);
            respMap.put("domainname",domainname);
            respMap.put("PMPRDPIDENTIFIER",SessionTracker.generateUniqueRDPConnectKey());
            // Stored in the session under RDPMap rather than on the request, so it outlives this
            // request; each new connection request replaces the previous map.
            request.getSession().setAttribute("RDPMap", respMap);
            // The final false makes this a server-side forward, not a redirect.
            return new ActionForward("RDP", "/jsp/admin/rail.jsp", false);
            }catch(Exception ex) {
                // Any failure while building the map is logged and answered with the current
                // message. That may be the default unauthorized text even when access was granted.
                Logger.getLogger(RDPAction.class.getName()).log(Level.SEVERE, null, ex);
                return WebViewAPI.sendResponse(request, response, false, message, null);
            }
        }
        
    }
    
}
