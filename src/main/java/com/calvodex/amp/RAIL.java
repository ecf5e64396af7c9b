/*
 * Builds the JSON model that a browser RDP session page needs, or a model with is_accessable false
 * when the caller may not connect. getRAILModel checks connection access, loads resource, account
 * and domain data through getRDPDetails, runs access-control checks, can swap in credentials the
 * user typed, and may write an audit entry. It then folds reason, ticket and advanced-setting
 * values into a query-string PARAM. The rdpDetails object is filled in stages and passed to
 * SessionTracker to mint the PMPRDPIDENTIFIER, so the fields it should carry must be set before
 * that call.
 */
package com.calvodex.amp;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.PassTrixFilter;
import com.adventnet.passtrix.client.action.HandshakeManager;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.SessionTracker;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.LandingServerUtils;
import com.adventnet.passtrix.utils.PasswordUtils;
import com.adventnet.passtrix.utils.StandAloneUtils;
import com.adventnet.passtrix.utils.UserUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.amp.utils.ConnectionsAdvSettingsUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class RAIL {
    private static Logger logger = Logger.getLogger(RAIL.class.getName());
    
    /**
     * Passes a null auditId, so the main method may create a new audit entry when the other
     * conditions allow it.
     */
    public static JSONObject getRAILModel(HttpServletRequest request) throws Exception {
        return getRAILModel(request, null);
    }

    /**
     * A null auditId lets this call write a fresh audit record. Any non-null value skips auditing
     * and is replaced by -1 before it reaches rdpDetails.
     */
    public static JSONObject getRAILModel(HttpServletRequest request, Long auditId) throws Exception
    {
        JSONObject railModel = new JSONObject();
        // Collects "&name=value" fragments that are returned to the page as PARAM.
        StringBuilder keyParams = new StringBuilder("");
        // This early model holds only is_accessable false, so callers must check that flag before
        // reading any other key.
        if (!ConnectionUtils.isConnectionAccessable(request))
        {
            railModel.put("is_accessable", false);
            return railModel;
        }

        // ACCOUNT_ID is required: a missing or non-numeric value makes parseLong throw
        // NumberFormatException out of this method.
        Long baseAccountId = Long.parseLong(request.getParameter("ACCOUNT_ID"));
        String otherCredId = request.getParameter("otherCredAccId");
        // An absent parameter and "-1" both mean no alternate credential. For example,
        // otherCredAccId=-1 gives isUseOtherCred false and otherCredAccId -1L.
        boolean isUseOtherCred = otherCredId != null && !"-1".equals(otherCredId);
        
        Long otherCredAccId = isUseOtherCred ? Long.parseLong(otherCredId) : -1L;

        // With -1 as the other account, getRDPDetails falls back to the base account's name and
        // its resource's domain.
        JSONObject rdpDetails = getRDPDetails(baseAccountId, otherCredAccId, auditId);
        Long resourceId = rdpDetails.getLong("resourceId");
        Long userId = PersistenceHandler.getUserId(request);

        // The alternate account supplies the connecting credentials when one is chosen. For
        // example, base 101 with other 205 gives 205, and base 101 with -1 gives 101.
        Long accountId = (otherCredAccId).longValue() != -1L ? otherCredAccId : baseAccountId;

        // When the domain account is not allowed on this resource, the branch below always returns
        // with access_control_state 20 or 21. Otherwise, a nonzero password-request state from
        // isChangePasswordAllowed stops model building.
        boolean isDomainAccountAllowedForThisResource = AccessControlUtils.isDomainAccountAllowedForThisResource(
                new Long(resourceId), accountId, userId);
        int status = 0;
        if (!isDomainAccountAllowedForThisResource) {
            Long passID = ResourceUtils.getPasswdId(otherCredAccId);
            Long passReqID = AccessControlUtils.getPasswdReqID(passID, userId);
            String resList = AccessControlUtils.getPasswdReqDomainAccountResNames(passReqID);
            // A non-null resource list selects state 20 and reports those names. A null list
            // selects 21 and reports this connection's resource name instead.
            if (resList != null) {
                status = 20;
                railModel.put("resList", resList);
            } else {
                status = 21;
                railModel.put("connectionName", rdpDetails.getString("resourceName"));
            }
            if (status != 0) {
                railModel.put("is_accessable", false);
                railModel.put("access_control_state", status);
                return railModel;
            }
        } else {
            status = AccessControlUtils.isChangePasswordAllowed(PersistenceHandler.getPasswordId(accountId), userId);
            if (status != 0) {
                railModel.put("is_accessable", false);
                railModel.put("access_control_state", status);
                return railModel;
            }
        }
        // The client address goes into rdpDetails so that it is part of the input to
        // generateUniqueRDPConnectKey.
        rdpDetails.put("ipAddress", (ClientUtil.getRemoteHost(request)));
        String passwordAD = request.getParameter("password");

        String resourceName = rdpDetails.getString("resourceName");
        String domainName = rdpDetails.getString("domainName");
        String accountName = rdpDetails.getString("accountName");
        String dnsName = ResourceUtils.getDNSName(resourceId);
        int sessionTimeout = PMPUtils.getSessionTimeOut();
        
        Long gatewayPort = PersistenceHandler.sparkGatewayPort;
        String host = request.getServerName();
        Boolean isOpenInNewWindow = Boolean.valueOf(request.getParameter("isOpenInNewWindow"));
        String reason = request.getParameter("reason");
        boolean isLandingServerConfigured = false;
        // A landing server is used only when the resource is associated with one and the edition
        // supports the feature. Being true also suppresses auditing below.
        isLandingServerConfigured = LandingServerUtils.isResourceAssociatedForLandingServer(resourceId) && Roles.FeatureRole.get("LandingServer").isEditionSupported();
        String remoteAppId = request.getParameter("remoteAppId"); 
        boolean isPasswordEntered = false;
        String loginUserName = PMPUtils.getUserName(userId);
        // A typed password replaces the stored account. The user name and domain come from the
        // logged-in user, and accountId becomes -1 so that later steps do not tie the session to a
        // stored account.
        if (MSPUtil.isValid(passwordAD))
        {
            isPasswordEntered = true;
            Long userType = UserUtils.getUserType(userId);
            // user type 3: LDAP user, 2: checked below for a plain login name
            boolean isLDAPUser = userType.equals(3L);
            if (isLDAPUser)
            {
                accountName = loginUserName;
                domainName = System.getProperty("ldap.domain_name");
                domainName = domainName == null ? "" : domainName;            
            }
            else if (loginUserName.indexOf("\\") != -1)
            {
                accountName = loginUserName.substring(loginUserName.indexOf("\\") + 1, loginUserName.length());
                domainName = loginUserName.substring(0, loginUserName.indexOf("\\"));            
            }
            else if (userType.equals(2L))
            {                
                // Type-2 users without a backslash connect with the bare login name and an empty
                // domain. Other users keep the account and domain from getRDPDetails.
                accountName = loginUserName;
                domainName = "";
            }
            
            rdpDetails.put("userName", accountName);
            railModel.put("userName", accountName);
            railModel.put("password", passwordAD);
            // URL-encoding keeps characters such as & or = in the password from splitting the
            // query string.
            keyParams.append("&").append("password=").append(URLEncoder.encode((passwordAD), "UTF-8"));            
            accountId = -1L;           
        }
                
        // Auditing happens only for a fresh in-page direct session. A supplied auditId, a new
        // window, a landing server or a RemoteApp each set auditId to -1 instead.
        if (auditId == null && !isOpenInNewWindow && !isLandingServerConfigured && remoteAppId == null) {
            String auditReason = "";
            if (isPasswordEntered)
            {
                // The audit reason takes one of three forms: typed-password text; domain, two
                // backslashes, account@resource (dns); or account@resource (dns). Any user reason
                // is appended after " - ". For example, domain CORP, account admin, resource srv1
                // and dns srv1.corp.local give CORP\\admin@srv1 (srv1.corp.local).
                auditReason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPUtils.PasswordEntered_Reason", new String[]{dnsName}) + (reason == null ? "" : " - " + reason);
            }
            else if ((domainName != null) && (domainName.length() != 0))
            {
                auditReason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPUtils.Retrieved_by_helperName__auto_0", new String[] { "RDP", I18NUtil.getMsg("java.PMPUtils.Connect_to_the_machine") + domainName + "\\\\" + accountName + '@' + resourceName + " (" + dnsName + ")" }) + (reason == null ? "" : " - " + reason);
            } 
            else 
            {
                auditReason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPUtils.Retrieved_by_helperName__auto_0", new String[] { "RDP", I18NUtil.getMsg("java.PMPUtils.Connect_to_the_machine") + accountName + '@' + resourceName + " (" + dnsName + ")" }) + (reason == null ? "" : " - " + reason);
            }            
            // With an alternate credential, the audit names the resource that owns that account,
            // looked up from otherCredAccId, rather than the base resource.
            auditId = isUseOtherCred ? AMPUtils.getAuditId(AMPUtils.getResourceNameFromAccountId(otherCredAccId), accountName, "RDP", isPasswordEntered, auditReason) : AMPUtils.getAuditId(resourceName, accountName, "RDP", isPasswordEntered, auditReason);
            // Password-access and recent-password records apply only to stored credentials. After
            // a typed password, accountId is already -1.
            if(!isPasswordEntered){
                PersistenceHandler.PasswordAccessed(resourceName, accountName, userId);
                PasswordUtils.setRecentPassword(accountId, userId);
            }
        } else {
            auditId = -1L;
        }
        
        // Records the alternate account as the one last used for this resource by this user.
        if (isUseOtherCred) {
            AMPUtils.updateUsedOtherAccountId(resourceId, otherCredAccId, userId);
        }
        String csspath = System.getProperty("css.path", "" + (String) request.getAttribute("THEME_DIR"));
        String titleChange = System.getProperty("rdp.windowtitle.reverse", "false");        
        // The reason goes into PARAM URL-encoded and into the model as given. When no reason is
        // sent, "-" keeps the reason parameter present.
        if(reason != null) {
            keyParams.append("&isReason=true&reason=").append(URLEncoder.encode(reason, "UTF-8")).append("&");
            railModel.put("isReason", true);
            railModel.put("reason", reason);
        } else {
            keyParams.append("&isReason=false&reason=-&");
            railModel.put("isReason", false);
            railModel.put("reason", "-");
        }
        
        String ticketId = request.getParameter("TICKET_ID");        
        if (ticketId != null)
        {
            // The helpdesk request id is added to PARAM only when TICKET_ID is sent.
            keyParams.append("&helpdeskRequestId=" + URLEncoder.encode(ticketId, "UTF-8") + "&");
        }
        
        // These fields complete rdpDetails before it is passed to generateUniqueRDPConnectKey.
        // accountId may be -1 here after a typed password.
        rdpDetails.put("auditId", auditId.toString());
        rdpDetails.put("username", accountName);
        rdpDetails.put("accountname", accountName);
        rdpDetails.put("domainname", domainName);
        rdpDetails.put("operatedBy", userId.toString());
        rdpDetails.put("accountId", accountId);
        rdpDetails.put("resourceId", resourceId);
        rdpDetails.put("protocol", "RDP");

        // The colour depth stays "16" unless the advanced settings carry a server_bpp key.
        String server_bpp = "16";
        JSONObject jsonObject = ConnectionsAdvSettingsUtils.getConnectionAdvSettingsJSON(resourceId, "rdp");
        // Keys are matched case-insensitively. server_bpp goes to the model, mapClipboard and
        // keyboard go to PARAM, and every other key lands in advanceSettingsMap inside rdpDetails.
        // The server_bpp value must be a String, or the cast throws ClassCastException.
        Iterator<String> keys = jsonObject.keys();
        JSONObject advanceSettingsMap = new JSONObject();
        while (keys.hasNext()) {
            String key = keys.next();
            if ("server_bpp".equalsIgnoreCase(key)) {
                server_bpp = (String) jsonObject.get(key);
            } else if ("mapClipboard".equalsIgnoreCase(key)) {
                keyParams.append("&mapClipboard=").append(jsonObject.get(key));
            } else if ("keyboard".equalsIgnoreCase(key)) {
                keyParams.append("&keyboard=").append(jsonObject.get(key));
            } else {
                advanceSettingsMap.put(key, jsonObject.get(key));
            }
        }
        rdpDetails.put("advanceSettingsMap", advanceSettingsMap);
        
        // The key is derived from the finished rdpDetails and reaches the page through PARAM as
        // PMPRDPIDENTIFIER.
        String pmpRDPId = SessionTracker.generateUniqueRDPConnectKey(rdpDetails);
        keyParams.append("&PMPRDPIDENTIFIER="+pmpRDPId);
        boolean isLandingServerViaRemoteApp = false;
        if(isLandingServerConfigured) {
            Long landingServerId = LandingServerUtils.getAssociatedLandingServerId(new Long(resourceId));
            // The first entry of the landing-server sequence is read outside the try block. An
            // empty array therefore makes getJSONObject throw out of this method.
            JSONArray jsonArr = LandingServerUtils.getLandingServerSequence(new Long(resourceId), new Long(accountId), landingServerId, null, null);
            JSONObject jsonObj = jsonArr.getJSONObject(0);
            Long landingServerResourceId = new Long(-5L);
            try {
                // A landing server whose OS type lowercases to windows or windowsdomain sets
                // isLandingServerViaRemoteApp. Any exception here, such as a missing RESOURCEID1
                // or a null OS type, leaves it false.
                landingServerResourceId = (Long) jsonObj.get("RESOURCEID1");
                String landingServerConnType = PersistenceHandler.getOSType(landingServerResourceId).toLowerCase();
                switch (landingServerConnType) {
                    case "windowsdomain":
                    case "windows":
                        isLandingServerViaRemoteApp = true;
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                isLandingServerViaRemoteApp = false;
            }
        }    
        if(isLandingServerViaRemoteApp) {
            String resourceNames = ResourceUtils.getDNSName(new Long(resourceId));
            String accountNames = PMPUtils.getAccountName(new Long(accountId));
            String password = URLEncoder.encode(PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(new Long(accountId))), "UTF-8");
            String domainname = HandshakeManager.getDomainName( ResourceUtils.getResourceIdFromAccountId(new Long(accountId))); 
            String appName = System.getProperty("remoteapp.landingserver.customappname","AMP_REMOTEAPP").trim();
        }else if (remoteAppId != null)
        {
            Map<String,String> remoteAppData = new HashMap<>();
            // A non-numeric remoteAppId makes parseLong throw NumberFormatException out of this
            // method.
            remoteAppData = AMPUtils.getRemoteAppDetails(Long.parseLong(remoteAppId));
            String appName = remoteAppData.get("appName");
            String params = remoteAppData.get("params");
            railModel.put("remoteAppId", remoteAppId);
            rdpDetails.put("remoteAppId", remoteAppId);
        }
        // Values under ENCODED_ keys pass through IAMEncoder.encodeJavaScript for embedding in
        // script, while RESOURCE_NAME and DNS_NAME are stored as they are.
        railModel.put("IS_TITLE_CHANGE", titleChange);
        railModel.put("CONTEXT_PATH", request.getContextPath());
        railModel.put("HOST", host);
        railModel.put("GATEWAY_PORT", gatewayPort);
        railModel.put("SERVER_BPP", server_bpp);
        railModel.put("CSS_PATH", csspath);
        railModel.put("ENCODED_DNS_NAME", IAMEncoder.encodeJavaScript(domainName));
        railModel.put("ENCODED_ACCOUNT_NAME", IAMEncoder.encodeJavaScript(accountName));
        railModel.put("RESOURCE_NAME", resourceName);
        railModel.put("ENCODED_RESOURCE_NAME", IAMEncoder.encodeJavaScript(rdpDetails.getString("resourceName")));
        railModel.put("ENCODED_DOMAIN_NAME", IAMEncoder.encodeJavaScript(rdpDetails.getString("domainName")));
        railModel.put("ENCODED_DOMAIN_NAME", IAMEncoder.encodeJavaScript(domainName));
        railModel.put("ENCODED_LOGIN_USER_NAME", IAMEncoder.encodeJavaScript(loginUserName));
        railModel.put("ACCOUNT_ID", accountId);
        railModel.put("RESOURCE_ID", resourceId);
        railModel.put("PARAM", keyParams.toString());
        // The element id always uses the base account, even when an alternate credential connects.
        // For example, base 101 gives CONN_101.
        railModel.put("ELEMENT_ID", "CONN_" + baseAccountId);
        railModel.put("SESSION_TIME_OUT", sessionTimeout);
        railModel.put("is_accessable", true);
        railModel.put("DNS_NAME", dnsName);
        
        // The message stays "" unless the setting is enabled and a message exists.
        boolean isShowWelcomeMessage = PMPUtils.isSettingEnabled("SHOW_WELCOME_MSG");
        String welcomeMessage = "";
        if (isShowWelcomeMessage)
        {
            welcomeMessage = PMPUtils.getMessage("SESSION_WELCOME_MSG");
            welcomeMessage = (welcomeMessage == null) ? "" : welcomeMessage;
        }


        railModel.put("WELCOME_MESSAGE", welcomeMessage);           
        return railModel;
    }

    /**
     * Gathers resource, account and domain names, the org agent key, the MSP-admin flag, the SSO
     * session id, gateway host and port, and a theme path. otherAccId must be non-null, with -1
     * for none, because comparing it with -1 unboxes it.
     */
    public static JSONObject getRDPDetails(Long baseAccId,Long otherAccId,Long auditId) throws Exception {
        JSONObject rdpDetails = new JSONObject();
        // Both account ids are fetched in one persistence call. Each account's row is then picked
        // out of the result by its ACCOUNTID.
        DataObject dobj = PersistenceHandler.persistence.get("Ptrx_Account", new Criteria(new Column("Ptrx_Account", "ACCOUNTID"), new Long[]{baseAccId,otherAccId}, 8));
        Long resourceId = dobj.getRow("Ptrx_Account", new Criteria(Column.getColumn("Ptrx_Account", "ACCOUNTID"), baseAccId, 0)).getLong("RESOURCEID");
        Row otherAccRow=dobj.getRow("Ptrx_Account", new Criteria(Column.getColumn("Ptrx_Account", "ACCOUNTID"), otherAccId, 0));
        Long resId=-1L;
        // resId stays -1 when no row matches otherAccId, such as when it is -1, so the domain
        // falls back to the base resource.
        if(null != otherAccRow){
        resId = otherAccRow.getLong("RESOURCEID");
        }
        String resourceName = PersistenceHandler.getResourceName(resourceId);
        String accountName = "";
        if (otherAccId != -1) {
            accountName = PMPUtils.getAccountName(otherAccId);
        } else {
            accountName = PMPUtils.getAccountName(baseAccId);
        }
        String orgId = OrganizationUtil.getAgentKeyForOrgId(MSPUtil.getOrgIdFromThreadLocal());
        String isMSPAdmin = PMPThreadLocal.getIsMSPAdmin();
        String domainName = "";
        // For example, base resource 10 and alternate-account resource 20 give the domain of 20. A
        // shared resource or no alternate account gives the domain of 10.
        if(resId != -1L && !resourceId.equals(resId)){
            domainName  =AMPUtils.getDomainName(resId);
        }
        else{
            domainName  =AMPUtils.getDomainName(resourceId);
        }
        String sessionIdFromSSO = PassTrixFilter.sessionIDSSOFromCookie.get();
        String cssPath = System.getProperty("css.path");
        // Without css.path, the path is built from server.dir or else server.home, as
        // <home>/webapps/PassTrix/themes/passtrix/V followed by the build number.
        if (cssPath == null) {
            String homeDir = System.getProperty("server.dir");
            String serverHome = homeDir == null ? System.getProperty("server.home") : homeDir;
            cssPath = serverHome + File.separator + "webapps" + File.separator + "PassTrix" + File.separator + "themes" + File.separator + "passtrix" + File.separator + "V" + StandAloneUtils.PMP_BUILD_NO;
        }
        // In org.json, put with a null value removes the key, and getRAILModel later calls
        // getString("domainName"). Replacing null with "" keeps these keys present.
        if(domainName == null) {
            domainName = "";
        }
        if(isMSPAdmin == null) {
            isMSPAdmin = "";
        }
        rdpDetails.put("resourceId", resourceId);
        rdpDetails.put("resourceName", resourceName);
        rdpDetails.put("orgId", orgId);
        rdpDetails.put("isMSPAdmin", isMSPAdmin);
        rdpDetails.put("accountName", accountName);
        rdpDetails.put("domainName", domainName);
        rdpDetails.put("sessionIdFromSSO", sessionIdFromSSO);
        rdpDetails.put("host", ClientUtil.getServerName());
        rdpDetails.put("port", PersistenceHandler.sparkGatewayPort);
        rdpDetails.put("jscssPath", cssPath);
        return rdpDetails;
    }
}
