/*
 * Handles a request to open an RDP connection to a resource. It resolves the target host and
 * decides whether the caller may connect through a stored account or with their own typed
 * password. It then either renders the error page or stores a connection map in the HTTP session
 * and includes the RDP launch page. Access comes from the account's access-control state and any
 * command-control rules, and in PAM edition shared remote-app limits narrow it further. On success
 * an audit row is created, and its id keys the static SSO map so the SSO session can later be
 * found from the audit id. Every path ends by including exactly one page and returning.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.passtrix.AMPPMPIntegUtil;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.MailTemplateConstants;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.PassTrixFilter;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.RecordingAutoLogonUtil;
import com.adventnet.passtrix.client.util.SessionTracker;
import com.adventnet.passtrix.discovery.AMPConnector;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.resourcetype.ResourceTypeUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.UserUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;
import com.zoho.mickeyclient.action.HttpUtil;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class RDPAction extends Action
{
    /**
     * Maps an audit id to the SSO session id that was read from the request cookie when the
     * connection was prepared. It is synchronized because concurrent request threads write to it.
     * This class only adds entries and never removes them.
     */
    public static Map<Object, String> sessionIdFromSSOMap = Collections.synchronizedMap(new HashMap<Object, String>());
    @Override
    public void execute(ActionContext context, HttpServletRequest request, HttpServletResponse response) throws Exception {
            // Collects every value the launch page needs. The map is also serialized to JSON at
            // the end to derive the connection key, so everything put here takes part in that key.
            final Map respMap = (Map) new HashMap();
            response.setHeader("Cache-Control", "no-cache");
            String resId = request.getParameter("resourceId");
            String accountId = request.getParameter("accountId");
            String userName = AuthUtil.getUserCredential().getLoginName();
            Long user_id = PersistenceHandler.getUserId(userName);
            // new Long(resId) throws NumberFormatException when resourceId is missing or not
            // numeric. That happens before any error page can be chosen, so the exception
            // propagates out of execute.
            String dnsName = ResourceUtils.getDNSName(new Long(resId));
            String secDnsName = request.getParameter("dnsName");
            // A caller-supplied host name overrides the stored DNS name unless it is invalid or
            // the literal string "undefined", which a client can send for an unset field.
            if (MSPUtil.isValid(secDnsName) && !"undefined".equals(secDnsName)) {
                    dnsName = secDnsName;
            }
            String loggedInUserPassword = request.getParameter("password");
            // -1 means "no account" for the command-control lookup. Only a request without a typed
            // password uses the real account id here, so Long.parseLong throws if such a request
            // also lacks accountId.
            Long accIdForCmdControl = -1L;
            if (loggedInUserPassword == null || loggedInUserPassword.isEmpty()) {
                    accIdForCmdControl = Long.parseLong(accountId);
            }
            // A blank host name skips all access checks and goes straight to the DNS-empty error
            // at the end.
            if (dnsName != null && !dnsName.equals("")) {
                    boolean isAccessAllowed = false;
                    String accountName = null;
                    // This unauthorized message is the default error text. It is kept whenever no
                    // branch below replaces it.
                    String message = I18NUserUtil.getMsg("java.PMPAPIUtils.User_attempted_to_retrieve_unauthorized", userName);
                    JSONObject commandControlObj = AMPConnector.ampAccess.getLevelComputedCommands(accIdForCmdControl, new Long(resId), userName);
                    // Any non-empty rule object counts as configured, and configured rules block
                    // both stored-account and typed-password connections.
                    boolean isCommandControlConfigured = (commandControlObj != null && !commandControlObj.isEmpty()) ? true : false;
                    // For a real account the states are tested in a fixed order: raise request,
                    // waiting for approval, not checked out, already in use, then command control.
                    // Access is granted only when none applies and only inside this branch, so
                    // without an account isAccessAllowed stays false and the outcome depends on
                    // the typed password.
                    if (accountId != null && !"-1".equals(accountId)) {
                            Long pwdresId = PersistenceHandler.getPasswordId(new Long(accountId));
                            accountName = PMPUtils.getAccountName(new Long(accountId));
                            int status = AccessControlUtils.isChangePasswordAllowed(pwdresId, user_id);
                            if (status == AccessControlUtils.AccessControlState.RAISE_REQUEST.stateIndentificationNumber) {
                                    message = MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.Make_a_request_to_administrator");
                            } else if (status == AccessControlUtils.AccessControlState.WAITING_FOR_APPROVAL.stateIndentificationNumber) {
                                    message = MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.Administrators_yet_to_approve_your");
                            } else if (status == AccessControlUtils.AccessControlState.CHECKOUT_PASSWORD.stateIndentificationNumber) {
                                    message = MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.You_are_yet_to_checkout");
                            } else if (status == AccessControlUtils.AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber) {
                                    message = MailTemplateConstants.getI18NMsg("java.BulkPasswordChangeUtil.Password_is_currently_being_used");
                            } else if (isCommandControlConfigured) {
                                    message = I18NUserUtil.getMsg("java.command_control.command_control_configured_for_account");
                            } else {
                                    isAccessAllowed = true;
                            }
                    } else if (isCommandControlConfigured) {
                            message = I18NUserUtil.getMsg("java.command_control.command_control_configured_for_account");
                    }
                    // PAM edition adds remote-app restrictions, but only for callers who already
                    // passed the access checks and do not own the resource.
                    if (FeatureEditionMapper.isPAM()) {
                            String remoteAppIdString = request.getParameter("remoteAppId");
                            if (isAccessAllowed) {
                                    boolean isOwner = ResourceUtils.isResourceOwner(new Long(resId), user_id);
                                    if (!isOwner) {
                                            // If the account belongs to the requested resource,
                                            // the share is looked up by account. Otherwise the
                                            // account comes from a different resource used to
                                            // authenticate here, and the share is looked up by the
                                            // requested resource id.
                                            Long resId1 = ResourceUtils.getResourceIdFromAccountId(new Long(accountId));
                                            JSONObject remoteAppModel;
                                            if (resId1.equals(new Long(resId))) {
                                                    remoteAppModel = AMPPMPIntegUtil.getSharedRemoteApp(new Long(accountId), user_id);
                                            } else {
                                                    remoteAppModel = AMPPMPIntegUtil.getSharedRemoteAppForDomainAuthentication(new Long(resId), user_id);
                                            }
                                            boolean isRemoteAppOnlyShare = remoteAppModel.getBoolean("IS_REMOTE_APP_ONLY");
                                            String accessType = (remoteAppModel.has("ACCESS_TYPE")) ? remoteAppModel.getString("ACCESS_TYPE") : "";
                                            // A remote-app-only share allows a connection only
                                            // when the request names a remote app that is a key in
                                            // REMOTE_APP_LIST. A missing remoteAppId and an
                                            // unlisted one both give the same
                                            // unauthorized-remote-app page.
                                            if (isRemoteAppOnlyShare) {
                                                    if (remoteAppIdString == null) {
                                                            Logger.getLogger(RDPAction.class.getName()).log(Level.FINE, "RDPAction.java -> remoteAppIdString == null");
                                                            request.setAttribute("isNotSQL", true);
                                                            request.setAttribute("ERROR", I18NUserUtil.getMsg("java.auto_logon.User_attempted_to_retrieve_unauthorized_remote_app", userName));
                                                            HttpUtil.include("/SqlPasswordsError.cc", request, response);
                                                            return;
                                                    }
                                                    JSONObject remoteAppMap = remoteAppModel.getJSONObject("REMOTE_APP_LIST");
                                                    if (remoteAppMap == null || !remoteAppMap.has(remoteAppIdString)) {
                                                            Logger.getLogger(RDPAction.class.getName()).log(Level.FINE, "RDPAction.java -> does not have permission for this remoteApp");
                                                            request.setAttribute("isNotSQL", true);
                                                            request.setAttribute("ERROR", I18NUserUtil.getMsg("java.auto_logon.User_attempted_to_retrieve_unauthorized_remote_app", userName));
                                                            HttpUtil.include("/SqlPasswordsError.cc", request, response);
                                                            return;
                                                    } else {
                                                            respMap.put("remoteAppId", remoteAppIdString);
                                                    }
                                            } else if ("noaccess".equals(accessType)) {
                                                    Logger.getLogger(RDPAction.class.getName()).log(Level.FINE, "RDPAction.java -> ACCESS TYPE is " + accessType);
                                                    request.setAttribute("isNotSQL", true);
                                                    request.setAttribute("ERROR", I18NUserUtil.getMsg("jsp.rdp_connection_failed.unauthorized_access"));
                                                    HttpUtil.include("/SqlPasswordsError.cc", request, response);
                                                    return;
                                            }
                                    }
                            }
                            // Without a stored account, a requested remote app is passed to the
                            // launch page without any share check.
                            if ((accountId == null || "-1".equals(accountId)) && remoteAppIdString != null) {
                                    respMap.put("remoteAppId", remoteAppIdString);
                            }
                    }
                    
                    // Denies when access was not granted and either command control is configured
                    // or there is no usable typed password. The literal "null" counts as empty.
                    // Example: accountId "-1", password "pw" and no rules skip this branch and
                    // connect with the caller's own credentials. The same request with rules
                    // configured is denied.
                    if (!isAccessAllowed && (isCommandControlConfigured || (loggedInUserPassword == null || "".equals(loggedInUserPassword) || "null".equals(loggedInUserPassword)))) {
                            Logger.getLogger(RDPAction.class.getName()).log(Level.FINE, "RDPAction.java -> isAccessAllowed - " + isAccessAllowed + " loggedInUserPassword != null " + (loggedInUserPassword != null) + " loggedInUserPassword is empty - " + "".equals(loggedInUserPassword) + " loggedInUserPassword is 'null' - " + "null".equals(loggedInUserPassword));
                            request.setAttribute("isNotSQL", true);
                            request.setAttribute("ERROR", message);
                            AuthorizationUtil.unauthorizedAccessAudit(request);
                            HttpUtil.include("/SqlPasswordsError.cc", request, response);
                            return;
                    } else {
                            try {
                                    boolean isLoggedInUser = false;
                                    String accountname = null;
                                    String domainname = null;
                                    Long userType = UserUtils.getUserType(user_id);
                                    // User type 3 is treated as LDAP. Type 2 is handled separately
                                    // below, and any other type without a backslash in the name
                                    // leaves accountname and domainname null.
                                    boolean isLDAPUser = (userType.equals(3L)) ? true : false;
                                    // Splits the login into account and domain for a
                                    // typed-password login. Example: "CORP\alice" gives
                                    // accountname "alice" and domainname "CORP". LDAP users keep
                                    // their whole login name and take the domain from the
                                    // ldap.domain_name system property, or "" when it is unset.
                                    // The LDAP case is tested before the backslash split.
                                    if (!"".equals(loggedInUserPassword) && loggedInUserPassword != null && !"null".equals(loggedInUserPassword)) {
                                            isLoggedInUser = true;
                                            if (isLDAPUser) {
                                                    accountname = userName;
                                                    domainname = System.getProperty("ldap.domain_name");
                                                    domainname = (domainname == null) ? "" : domainname;
                                            } else if (userName.indexOf("\\") != -1) {
                                                    accountname = userName.substring(userName.indexOf("\\") + 1, userName.length());
                                                    domainname = userName.substring(0, userName.indexOf("\\"));
                                            } else if (userType.equals(2L)) {
                                                    accountname = userName;
                                                    domainname = "";
                                            }
                                            respMap.put("accountId", "-1");
                                            // Forcing accountId to "-1" makes the
                                            // advanced-settings step below skip, so a
                                            // typed-password session never picks up a stored
                                            // account's settings.
                                            accountId = "-1";
                                    } else {
                                            respMap.put("accountId", request.getParameter("accountId"));
                                    }
                                    // Reads the SSO session id that the filter stored in a
                                    // thread-local for this request. It may be null, and the
                                    // synchronized HashMap accepts a null value.
                                    String sessionIdFromSSO = PassTrixFilter.sessionIDSSOFromCookie.get();
                                    // The audit call returns a DataObject. The audit id and the
                                    // last-access time, in epoch milliseconds, are read from its
                                    // audit-table row. A missing row or a null timestamp throws,
                                    // and that lands in the generic error below.
                                    final Object auditObj = RecordingAutoLogonUtil.getAuditId(request, user_id.longValue(), userName, dnsName, accountName, isLoggedInUser);
                                    DataObject dataObject = (DataObject)auditObj;
                                    Row row = dataObject.getRow(MSPUtil.getAuditTableName());
                                    Object auditId = row.get("AUDITID");
                                    Long lastAccessedTime = ((Timestamp)row.get("LASTACCESSEDTIME")).getTime();
                                    respMap.put("auditId", auditId);
                                    respMap.put("lastAccessedTime", lastAccessedTime);
                                    sessionIdFromSSOMap.put(auditId, sessionIdFromSSO);
                                    respMap.put("resourceId", request.getParameter("resourceId"));
                                    // Records the organization and MSP thread-local flags of this
                                    // request so the launched session runs under the same
                                    // organization scope.
                                    respMap.put("orgId", OrganizationUtil.getAgentKeyForOrgId(MSPUtil.getOrgIdFromThreadLocal()));
                                    respMap.put("isClientCall", PMPThreadLocal.getIsClientCall());
                                    respMap.put("skipOrganizationFilter", PMPThreadLocal.getSkipOrganizationFilter());
                                    respMap.put("isMSPAdmin", PMPThreadLocal.getIsMSPAdmin());
                                    respMap.put("password",loggedInUserPassword);
                                    respMap.put("accountname",accountname);
                                    respMap.put("domainname",domainname);
                                    String ipAddress = ClientUtil.getRemoteHost(request);
                                    respMap.put("ipAddress",ipAddress);
                                    respMap.put("operatedBy",user_id.toString());
                                    if (MSPUtil.isValid(secDnsName) && !"undefined".equals(secDnsName)) {
                                            respMap.put("secDnsName", secDnsName);
                                    }
                                    // Load-balance info is added only when the rdp.load_balance
                                    // property is exactly "true", rdp.load_balance_info is
                                    // non-empty and the resource type resolves to "Windows_NG".
                                    if ("true".equals(System.getProperty("rdp.load_balance", "false"))) {
                                            String resourceType = ResourceTypeUtil.getResourceType(PersistenceHandler.getOsId(PersistenceHandler.getOSType(new Long(resId))));
                                            String loadBalanceInfo = System.getProperty("rdp.load_balance_info", "");
                                            if (loadBalanceInfo != null && !loadBalanceInfo.isEmpty() && "Windows_NG".equals(resourceType)) {
                                                    respMap.put("loadBalanceInfo", loadBalanceInfo);
                                            }
                                    }
                                    String isConsole = request.getParameter("console");
                                    if ("on".equals(isConsole)) {
                                            respMap.put("useConsole", "on");
                                    }                       
                                    // Advanced connection settings apply only to stored-account
                                    // connections. Every key except server_bpp is copied, each
                                    // read as a string.
                                    if (!"-1".equals(accountId)) {
                                            final JSONObject jsonObject=AMPConnector.ampAccess.getConnectionAdvSettingsJSON(Long.valueOf(Long.parseLong(resId)),Long.valueOf(Long.parseLong(accountId)),"rdp");
                                            JSONObject advanceSettingsMap = new JSONObject();
                                            String key=null;
                                            if(jsonObject != null) {
                                                    Iterator<String> keys = jsonObject.keys();
                                                    while( keys.hasNext() ) {
                                                            key = keys.next();
                                                            if("server_bpp".equalsIgnoreCase(key)) {
                                                                    continue;
                                                            }
                                                            advanceSettingsMap.put(key,jsonObject.getString(key));
                                                    }
                                            }
                                            respMap.put("advanceSettingsMap",advanceSettingsMap);
                                    }
                                    respMap.put("protocol","RDP");
                                    // The key is derived from a JSON copy of the whole map, so it
                                    // is computed after every other entry is added. An entry put
                                    // afterwards would not be reflected in it.
                                    respMap.put("PMPRDPIDENTIFIER",SessionTracker.generateUniqueRDPConnectKey(new JSONObject(respMap)));
                                    // Stored under one fixed attribute name, so a later RDP
                                    // request in the same HTTP session replaces this map.
                                    request.getSession().setAttribute("RDPMap",respMap);
                                    Logger.getLogger(RDPAction.class.getName()).log(Level.FINE, "RDPAction.java -> SUCCESS");
                                    HttpUtil.include("/jsp/admin/rail.jsp",request,response);
                                    return;	
                            } catch (Exception ex) {
                                    Logger.getLogger(RDPAction.class.getName()).log(Level.SEVERE, null, ex);
                                    request.setAttribute("isNotSQL", true);
                                    request.setAttribute("ERROR", I18NUserUtil.getMsg("jsp.rdp_connection_failed.try_again_later"));
                                    HttpUtil.include("/SqlPasswordsError.cc", request, response);
                                    return;									
                            }
                    }                       
            } else {
                    // Reached only when both the stored DNS name and the override are blank.
                    Logger.getLogger(RDPAction.class.getName()).log(Level.FINE, "RDPAction.java -> DNS empty");
                    request.setAttribute("isNotSQL", true);
                    request.setAttribute("ERROR", I18NUserUtil.getMsg("jsp.rdp_connection_failed.dns_empty"));
                    HttpUtil.include("/SqlPasswordsError.cc", request, response);	
            }
    }
}
