/*
 * Handles a request to open a browser SSH session to a resource, using either a stored account or
 * the logged-in user's own password. It resolves the resource's DNS name, fetches the
 * command-control settings and runs a stored account through access-control checks. Any refusal
 * goes to the shared SqlPasswordsError view. When the session is allowed, it creates an audit row
 * through RecordingAutoLogonUtil and collects the connection parameters into a map. It derives a
 * connect key from that map, stores the map in the HTTP session as "SSHMap" and includes the SSH
 * JSP page, while any exception during assembly is logged and shown as a generic connection
 * failure.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.MailTemplateConstants;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.PassTrixFilter;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.RecordingAutoLogonUtil;
import com.adventnet.passtrix.client.util.SessionTracker;
import com.adventnet.passtrix.discovery.AMPConnector;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;
import com.zoho.mickeyclient.action.HttpUtil;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class SparkSSHAction extends Action {
    @Override
    public void execute(ActionContext context, HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Collects every value the SSH page needs; it is stored in the session only at the very
        // end, so an early return leaves no map behind.
        Map respMap = new HashMap();
        response.setHeader("Cache-Control", "no-cache");
        String resourceId = request.getParameter("resourceId");
        String accountId = request.getParameter("accountId");
        String userName = AuthUtil.getUserCredential().getLoginName();
        Long userId = PersistenceHandler.getUserId(userName);
        // Runs before the try block, so a missing or non-numeric resourceId throws
        // NumberFormatException out of execute instead of reaching the error view.
        String dnsName = ResourceUtils.getDNSName(new Long(resourceId));
        String loggedInUserPassword = request.getParameter("password");
        // The real account id is parsed only when no password was sent (stored-account path); with
        // a password the lookup gets -1. Example: password "x" gives -1, while no password with
        // accountId "42" gives 42.
        Long accIdForCmdControl = -1l;
        if(loggedInUserPassword == null || loggedInUserPassword.isEmpty()){
            accIdForCmdControl = Long.parseLong(accountId);
        }
        // The result is used twice: to decide whether command control blocks the session, and
        // later to pass its COMMANDS value to the page as cmdList.
        JSONObject  commandControlObj= AMPConnector.ampAccess.getCommandsForHandshakeParam(accIdForCmdControl, new Long(resourceId), userName);
        boolean isCommandControlUser = PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("CommandControlUser").roleName);
        boolean isCommandControlConfigured = false;
        // Users with the CommandControlUser feature role are never flagged here; for others the
        // flag is set only when the object has a COMMANDS key whose string value is empty.
        if(!isCommandControlUser && commandControlObj != null && commandControlObj.has("COMMANDS") && commandControlObj.getString("COMMANDS").isEmpty()){
            isCommandControlConfigured = true;
        }
        // A resource without a DNS name cannot be reached, so this is checked before any
        // access-control work.
        if(dnsName==null || "".equals(dnsName)){
            request.setAttribute("isNotSQL", true);
            request.setAttribute("ERROR", I18NUserUtil.getMsg("java.RDPAction.Connect_witout_DNS"));
            HttpUtil.include("/SqlPasswordsError.cc", request, response);
            return;
        }
        boolean isAccessAllowed =false;
        String accountName = null;
	// Default refusal text; the branches below replace it with a more specific reason when one
	// applies.
	String message = I18NUserUtil.getMsg("java.PMPAPIUtils.User_attempted_to_retrieve_unauthorized", userName);
        // Access checks run only for a stored account; an absent or "-1" accountId means the
        // user's own credentials.
        if (accountId != null && !"-1".equals(accountId)) {
        	Long passwdId = PersistenceHandler.getPasswordId(new Long(accountId));
        	accountName = PMPUtils.getAccountName(new Long(accountId));
        	String accountResourceId = String.valueOf(PMPNotificationUtils.getResourceId(new Long(accountId)));
        	// The account must belong to the requested resource, unless the account's own resource
        	// has OS type WindowsDomain. Example: an account on resource 7 matches resourceId "7";
        	// one on resource 9 matches any resourceId only if resource 9 is WindowsDomain.
        	boolean isResourceMatched = accountResourceId.equalsIgnoreCase(resourceId)
        			|| "WindowsDomain".equals(PersistenceHandler.getOSType(Long.valueOf(Long.parseLong(accountResourceId))));
        	// The status is tested in a fixed order and the first pending state sets the message;
        	// access is granted only if none applies, command control is not configured and the
        	// resource matched.
        	int status = AccessControlUtils.isChangePasswordAllowed(passwdId, userId);
        	if (status == AccessControlUtils.AccessControlState.RAISE_REQUEST.stateIndentificationNumber) {
        		message = MailTemplateConstants
        				.getI18NMsg("java.BulkPasswordChangeUtil.Make_a_request_to_administrator");
        	} else if (status == AccessControlUtils.AccessControlState.WAITING_FOR_APPROVAL
        			.stateIndentificationNumber) {
        		message = MailTemplateConstants
        				.getI18NMsg("java.BulkPasswordChangeUtil.Administrators_yet_to_approve_your");
        	} else if (status == AccessControlUtils.AccessControlState.CHECKOUT_PASSWORD
        			.stateIndentificationNumber) {
        		message = MailTemplateConstants
        				.getI18NMsg("java.BulkPasswordChangeUtil.You_are_yet_to_checkout");
        	} else if (status == AccessControlUtils.AccessControlState.PASSWORD_IS_ALREADY_IN_USE
        			.stateIndentificationNumber) {
        		message = MailTemplateConstants
        				.getI18NMsg("java.BulkPasswordChangeUtil.Password_is_currently_being_used");
            }else if(isCommandControlConfigured){
                message = I18NUserUtil.getMsg("java.command_control.command_control_configured_for_account");
            } else if (isResourceMatched) {
                isAccessAllowed = true;
            }

        }else if(isCommandControlConfigured){
            message = I18NUserUtil.getMsg("java.command_control.command_control_configured_for_account");
        }  

        // Refuses when access was not granted and either command control is configured or no
        // password was supplied; a request carrying its own password continues on the
        // logged-in-user path.
        if(!isAccessAllowed && (isCommandControlConfigured || (loggedInUserPassword == null || "".equals(loggedInUserPassword)))){
            request.setAttribute("isNotSQL", true);
            request.setAttribute("ERROR", message);
            HttpUtil.include("/SqlPasswordsError.cc", request, response);
            return;
        }
        try {
            boolean isLoggedInUser = false;
            String accountname = null;
            String domainname = null;
            if(!"".equals(loggedInUserPassword) && loggedInUserPassword != null){
                isLoggedInUser = true;
                if(userName.indexOf("\\") != -1){
                    accountname = userName.substring(userName.indexOf("\\") +1 , userName.length());
                    domainname  = userName.substring(0, userName.indexOf("\\"));
                }
                respMap.put("accountId", "-1");
                // Resetting accountId to "-1" makes the advanced-settings block below skip this
                // session.
                accountId = "-1";
            }else{
                respMap.put("accountId", request.getParameter("accountId"));
            }
            // The returned object is cast to DataObject and must hold a row in the current org's
            // audit table; a failed cast or missing row lands in the catch block.
            Object auditObj = RecordingAutoLogonUtil.getAuditId(request, userId.longValue(), userName, dnsName, accountName, isLoggedInUser);
            DataObject dataObject = (DataObject) auditObj;
            Row row = dataObject.getRow(MSPUtil.getAuditTableName());
            respMap.put("auditId", row.get("AUDITID"));
            // Converts the Timestamp to epoch milliseconds.
            respMap.put("lastAccessedTime", (((Timestamp) row.get("LASTACCESSEDTIME")).getTime()));
            respMap.put("resourceName",row.get("RESOURCENAME"));
            respMap.put("dnsName",dnsName);
            respMap.put("resourceId",request.getParameter("resourceId"));
            // Copies the org key and thread-local flags into the map, which outlives this request
            // once stored in the session.
            respMap.put("orgId",OrganizationUtil.getAgentKeyForOrgId(MSPUtil.getOrgIdFromThreadLocal()));
            respMap.put("isClientCall",PMPThreadLocal.getIsClientCall());
            respMap.put("skipOrganizationFilter",PMPThreadLocal.getSkipOrganizationFilter());
            respMap.put("isMSPAdmin",PMPThreadLocal.getIsMSPAdmin());
            respMap.put("password", loggedInUserPassword);
            respMap.put("accountname", accountname);
            respMap.put("domainname", domainname);
            String ipAddress = ClientUtil.getRemoteHost(request);
            respMap.put("ipAddress",ipAddress);
            respMap.put("operatedBy",userId.toString());
            String sessionIdFromSSO = PassTrixFilter.sessionIDSSOFromCookie.get();
            respMap.put("sessionIdFromSSO", sessionIdFromSSO);
            // cmdList is added only when the lookup returned a COMMANDS key.
            if(commandControlObj != null && commandControlObj.has("COMMANDS")){
                respMap.put("cmdList", commandControlObj.get("COMMANDS"));
            }
            // Advanced SSH settings apply only to stored accounts; every key except server_bpp
            // (case-insensitive) is copied as a string.
            if(!"-1".equals(accountId)){
               	JSONObject jsonObject = AMPConnector.ampAccess.getConnectionAdvSettingsJSON(Long.valueOf(Long.parseLong(resourceId)), Long.valueOf(Long.parseLong(accountId)), "ssh");
	    		JSONObject advanceSettingsMap = new JSONObject();
	    		if (jsonObject != null) {
	    			Iterator<String> keys = jsonObject.keys();
	    			while ( keys.hasNext() ) {
	    			    String key = keys.next();
	    			    if ( "server_bpp".equalsIgnoreCase(key) ) {
	    			    	continue;
	    				}
	    			    advanceSettingsMap.put(key, jsonObject.getString(key));
	    			}
	    		}
	    		
	    		respMap.put("advanceSettingsMap", advanceSettingsMap);
            }
            respMap.put("protocol","SSH");
            // The key is computed from a JSON snapshot of the entries put so far, so it must come
            // after all other puts; the key is then added to the map itself.
            respMap.put("PMPRDPIDENTIFIER", SessionTracker.generateUniqueRDPConnectKey(new JSONObject(respMap)));
            // Replaces any earlier "SSHMap" in this session, so only the latest SSH request's
            // parameters remain.
            request.getSession().setAttribute("SSHMap", respMap);
            HttpUtil.include("/jsp/admin/ssh.jsp", request, response);
            return;
        } catch (Exception ex) {
            Logger.getLogger(SparkSSHAction.class.getName()).log(Level.SEVERE, null, ex);
            request.setAttribute("isNotSQL", true);
            request.setAttribute("ERROR", I18NUserUtil.getMsg("jsp.ssh_connection_failed.try_again_later"));
            HttpUtil.include("/SqlPasswordsError.cc", request, response);
            return;
        }
    }
    
}
