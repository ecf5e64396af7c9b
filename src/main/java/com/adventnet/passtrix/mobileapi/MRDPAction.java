/*
 * Serves a mobile request to open a remote desktop session for one account on one resource. It
 * first checks the request's one-time token against the stored record for that user, resource and
 * account, and consumes it. That lookup runs with the organization filter suspended, and the
 * filter is restored afterwards. It then checks mobile access, sets organization context in the
 * thread-local when multi-tenant mode is on, and runs the password access-control checks. If the
 * user owns the password and nothing blocks access, it writes an audit entry, stores the
 * connection details in the session and includes the mobile RDP page; otherwise it sends a failure
 * response.
 */
package com.adventnet.passtrix.mobileapi;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.MailTemplateConstants;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.PassTrixFilter;
import com.adventnet.passtrix.client.action.RDPAction;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.RecordingAutoLogonUtil;
import com.adventnet.passtrix.client.util.SessionTracker;
import com.adventnet.passtrix.discovery.AMPConnector;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.utils.AuthKeyLoginUtil;
import com.adventnet.passtrix.utils.PasswordUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;
import com.zoho.mickeyclient.action.HttpUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class MRDPAction extends Action {

    /**
     * USERID, resourceId and accountId must parse as longs. A parse failure inside the try below
     * gets the same access-forbidden response as a bad token.
     */
    public void execute(ActionContext context, HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Collects the connection details that are later turned into a connect key and kept in the
        // session.
        Map respMap = new HashMap();
        response.setHeader("Cache-Control", "no-cache");

        String orgLoginUrlName = request.getParameter("ORGNAME");
        String loggedinUser = request.getParameter("USERID");
        Long orgId = 0L;
        Long loggedinUserId = 0L;
        String userName = null;
        String oldSkipFlagValue = null;
        String rdpToken = request.getParameter("OTPTOKEN");
        String resourceId = request.getParameter("resourceId");
        String accountId = request.getParameter("accountId");
        String ipAddress = ClientUtil.getRemoteHost(request);
        String clientType = String.valueOf(PMPAPIUtil.getClientType(request));

        try {
            // The previous skip-organization flag is saved so the finally block can restore it on
            // every exit. The token and user lookups run with the filter skipped, before any
            // organization is set for this thread.
            oldSkipFlagValue = PMPThreadLocal.getSkipOrganizationFilter();
            PMPThreadLocal.setSkipOrganizationFilter("true");
            loggedinUserId = new Long(loggedinUser);
            userName = PMPUtils.getUserName(loggedinUserId);
            // A token that fails MSPUtil.isValid is rejected before any database lookup.
            if(!MSPUtil.isValid(rdpToken))
            {
                WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.AuditConstants.Access_Forbidden"), null);
                return;
            }
            Boolean isValidRdpToken = validateRDPToken(rdpToken, loggedinUserId,new Long(resourceId),new Long(accountId));
            if (!isValidRdpToken) {
                WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.AuditConstants.Access_Forbidden"), null);
                return;
            } else {
                PMPThreadLocal.setSkipOrganizationFilter("false");
            }
        } catch (PMPAPIException pmpapiex) {
            WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.AuditConstants.Access_Forbidden"), null);
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
            WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.AuditConstants.Access_Forbidden"), null);
            return;
        } finally {
            // Runs on every exit from the try, including the early returns, so the skip flag does
            // not stay set on this thread.
            PMPThreadLocal.setSkipOrganizationFilter(oldSkipFlagValue);
        }
        // Users without mobile access skip this whole block and get the not-allowed response at
        // the end.
        if (PMPAPIUtil.isMobileAccessAllowed(loggedinUserId)) {
            // Organization context is set only when multi-tenant mode is on and ORGNAME was sent.
            // isMSPAdmin stays "false" unless the user is an MSP user holding the MSPOrg feature
            // role. The orgId placed in respMap is read back from this thread-local.
            if (MSPUtil.isMSPEnabled && orgLoginUrlName != null) {
                String isMSPUser = String.valueOf(OrganizationUtil.getInstance().isMSPUser(loggedinUserId));
                orgId = OrganizationUtil.getInstance().getOrganizationId(orgLoginUrlName);
                String isMSPAdmin = "false";
                if (isMSPUser.equalsIgnoreCase("true")) {
                    isMSPAdmin = String.valueOf(PMPUserUtil.isUserWithFeatureRole(loggedinUserId, Roles.FeatureRole.get("MSPOrg").roleName));
                }
                PMPThreadLocal.setOrganization(String.valueOf(orgId));
                PMPThreadLocal.setIsClientCall("true");
                PMPThreadLocal.setSkipOrganizationFilter("false");
                PMPThreadLocal.setIsMSPUser(isMSPUser);
                PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
            }


            Long passwdId = PersistenceHandler.getPasswordId(new Long(accountId));
            Long userId = loggedinUserId;
            String dnsName = ResourceUtils.getDNSName(new Long(resourceId));
            // A resource whose DNS name is null or empty cannot be connected to, so it gets the
            // Connect_witout_DNS message instead.
            if ((null != dnsName) && (!dnsName.equals(""))) {
                String accountName = PMPUtils.getAccountName(new Long(accountId));
                boolean isOwner = PasswordUtils.isPasswordOwner(passwdId, userId);
                int status = AccessControlUtils.isChangePasswordAllowed(passwdId, userId);
                boolean isAccessAllowed = false;

                JSONObject commandObject = AMPConnector.ampAccess.getLevelComputedCommands(new Long(accountId), new Long(resourceId), userName);
                // Default denial text, kept when no specific access-control state or
                // command-control rule applies but the user is not the owner.
                String message = I18NUserUtil.getMsg("java.PMPAPIUtils.User_attempted_to_retrieve_unauthorized", userName);


                // The cases are tested in order and the first match sets the message.
                // Command-control settings are only considered when the status is none of the four
                // blocking states. For example, WAITING_FOR_APPROVAL with commands configured
                // yields the approval message, not the command-control one.
                if (status == AccessControlUtils.AccessControlState.RAISE_REQUEST.stateIndentificationNumber) {
                    message = MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.Make_a_request_to_administrator");
                } else if (status == AccessControlUtils.AccessControlState.WAITING_FOR_APPROVAL.stateIndentificationNumber) {
                    message = MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.Administrators_yet_to_approve_your");
                } else if (status == AccessControlUtils.AccessControlState.CHECKOUT_PASSWORD.stateIndentificationNumber) {
                    message = MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.You_are_yet_to_checkout");
                } else if (status == AccessControlUtils.AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber) {
                    message = MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.Password_is_currently_being_used");
                } else if (commandObject != null && !commandObject.isEmpty()) {
                    message = I18NUserUtil.getMsg("java.command_control.command_control_configured_for_account");
                } else {
                    isAccessAllowed = true;

                }
                // Ownership and an unblocked state are both required. A non-owner with no blocking
                // state still gets the default unauthorized message.
                if (isOwner && isAccessAllowed) {
                    try {
                        // The SSO session id captured for this request is stored against the new
                        // audit id in RDPAction's static map.
                        String sessionIdFromSSO = PassTrixFilter.sessionIDSSOFromCookie.get();
                        // getAuditId returns an Object that is cast to DataObject. Its audit-table
                        // row, whose name depends on MSP mode, supplies AUDITID.
                        Object auditObj = RecordingAutoLogonUtil.getAuditId(request, userId, userName, dnsName, accountName);
                        DataObject dataObject = (DataObject) auditObj;
                        Row row = dataObject.getRow(MSPUtil.getAuditTableName());
                        Object auditId = row.get("AUDITID");
                        respMap.put("auditId", String.valueOf(auditId));
                        RDPAction.sessionIdFromSSOMap.put(auditId, sessionIdFromSSO);
                        // accountId and resourceId are copied as the raw request strings, not the
                        // parsed longs.
                        respMap.put("accountId", request.getParameter("accountId"));
                        respMap.put("resourceId", request.getParameter("resourceId"));
                        respMap.put("orgId", OrganizationUtil.getAgentKeyForOrgId(MSPUtil.getOrgIdFromThreadLocal()));
                        respMap.put("isMSPAdmin", PMPThreadLocal.getIsMSPAdmin());
                        respMap.put("ipAddress", ipAddress);
                        respMap.put("operatedBy", userId.toString());
                        respMap.put("clientType", clientType);
                        // The key is generated from a JSON copy of every entry put so far, so this
                        // must stay after the other puts; any entry added later would not be part
                        // of it.
                        respMap.put("PMPRDPIDENTIFIER", SessionTracker.generateUniqueRDPConnectKey(new JSONObject(respMap)));
                        // The whole map, key included, is kept in the HTTP session under RDPMap
                        // before the mobile RDP page is included.
                        request.getSession().setAttribute("RDPMap", respMap);
                        HttpUtil.include("/jsp/admin/mobilerail.jsp", request, response);
                    } catch (Exception ex) {
                        Logger.getLogger(MRDPAction.class.getName()).log(Level.SEVERE, null, ex);
                        WebViewAPI.sendResponse(request, response, false, message, null);
                        return;
                    }
                } else {
                    WebViewAPI.sendResponse(request, response, false, message, null);
                    return;
                }
            } else {
                WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.RDPAction.Connect_witout_DNS"), null);
            }
            // Every path inside the mobile-access branch ends here. The not-allowed response below
            // is therefore sent only to users without mobile access.
            return;
        }
        WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.PMPAPIConstants.User_not_allowed_mobile_access"), null);
    }

    // Accepts the one-time token only for the given resource and account, and consumes it on success.
    private static Boolean validateRDPToken(String token, Long userId,Long resourceId,Long accountId) throws Exception {
    	// Any exception in this block is rethrown as a PMPAPIException with a fixed message, and
    	// execute answers it with access forbidden.
    	try
    	{
	Boolean isValidRdpToken = false;
	DataObject rdpTokenDO = AuthKeyLoginUtil.getOneTimeRemoteDO(token,userId);
	Row r = rdpTokenDO.getFirstRow("Ptrx_RemoteSessionOTPDetails");
	Long resId = (Long) r.get("RESOURCEID");
	Long accId = (Long) r.get("ACCOUNTID");
	String ticketId = (String) r.get("TICKETID");
        String reason = (String) r.get("REASON");
	// The token is accepted only if its stored RESOURCEID and ACCOUNTID equal the requested ones.
	// Matching ids such as 301 and 301 pass, while a token issued for resource 301 fails for
	// resource 302.
	if (rdpTokenDO != null && resId.equals(resourceId) && accId.equals(accountId)) {
		isValidRdpToken = true;
		// Deleting the row and then persisting the DataObject removes the token from storage, so
		// the same token fails on a second use.
		rdpTokenDO.deleteRow(r);
		PersistenceHandler.update(rdpTokenDO);
	}
	return isValidRdpToken;
    	}
    	catch(Exception ex)
    	{
    		throw new PMPAPIException("OTP received is not associated to any app or given user. Authentication failed.");
    	}
    }
    
}
