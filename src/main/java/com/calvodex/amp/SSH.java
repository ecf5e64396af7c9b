/*
 * Builds the JSON model and a URL-style parameter string for opening an SSH session to the
 * resource of the request's account, or a model marked not accessible when the access checks fail.
 * It loads the base account row and any other-credential account row in one query, then finds the
 * effective account. It runs the same domain-account and password-access gates as the SQL model.
 * Next it settles the user and domain names, writes an audit entry when needed, and gathers
 * gateway, display and advanced-setting values. keyParams collects query-string fragments
 * throughout and ends with a connect key built from the assembled model, then is stored under
 * PARAM.
 */
package com.calvodex.amp;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.SessionTracker;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.LandingServerUtils;
import com.adventnet.passtrix.utils.PasswordUtils;
import com.adventnet.passtrix.utils.StandAloneUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.amp.utils.ConnectionsAdvSettingsUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class SSH {
	public static JSONObject getSSHModel(HttpServletRequest request) throws Exception {
		return getSSHModel(request,null);
	}
	public static JSONObject getSSHModel(HttpServletRequest request, Long auditId) throws Exception
	{	
		JSONObject sshModel = new JSONObject();
		// Collects &key=value fragments for the connection; later steps append to it in order, and
		// the finished builder becomes the PARAM entry.
		StringBuilder keyParams = new StringBuilder("");
		if(!ConnectionUtils.isConnectionAccessable(request))
		{
			sshModel.put("is_accessable", false);
			return sshModel;
		}
		String otherCredId = request.getParameter("otherCredAccId");
		boolean isUseOtherCred = otherCredId != null && !"-1".equals(otherCredId);
		// Absent or "-1" means no other credential, and -1 is then queried alongside the base id;
		// when no row has id -1, otherAccRow is null and resId stays -1.
		Long otherCredAccId = isUseOtherCred ? Long.parseLong(otherCredId) : -1L;
		Long baseAccountId = Long.parseLong(request.getParameter("ACCOUNT_ID"));
		// One IN query fetches both account rows, and each is then picked from the DataObject by
		// id; the base account row must exist, because its RESOURCEID is read without a null
		// check.
		DataObject dobj = PersistenceHandler.persistence.get("Ptrx_Account", new Criteria(new Column("Ptrx_Account", "ACCOUNTID"),new Long[]{baseAccountId,otherCredAccId},QueryConstants.IN));
		Long resourceId = dobj.getRow("Ptrx_Account" , new Criteria(Column.getColumn("Ptrx_Account", "ACCOUNTID"), baseAccountId , QueryConstants.EQUAL )).getLong("RESOURCEID");
		Row otherAccRow = dobj.getRow("Ptrx_Account" , new Criteria(Column.getColumn("Ptrx_Account", "ACCOUNTID"), otherCredAccId , QueryConstants.EQUAL ));
		Long resId = -1L ;
		if(null != otherAccRow) {
		       resId = otherAccRow.getLong("RESOURCEID");
		}
		Long userId = PersistenceHandler.getUserId(request);
		Long accountId = (otherCredAccId != -1) ? otherCredAccId : baseAccountId;
		boolean isDomainAccountAllowedForThisResource = AccessControlUtils.isDomainAccountAllowedForThisResource(new Long(resourceId), accountId, userId);
		int status = 0;
		// Same gate as in the SQL model: a disallowed domain account always returns with status 20
		// or 21, and otherwise any non-zero password-access status returns.
		if(!isDomainAccountAllowedForThisResource)
		{
			Long passID = ResourceUtils.getPasswdId(otherCredAccId);
			Long passReqID = AccessControlUtils.getPasswdReqID(passID, userId);
			String resList = AccessControlUtils.getPasswdReqDomainAccountResNames(passReqID);
			if(resList != null)
			{
				status = 20;
				sshModel.put("resList", resList);
			}
			else
			{
				status = 21;
			}
			if(status != 0)
			{
				sshModel.put("is_accessable", false);
				sshModel.put("access_control_state", status);
				return sshModel;
			}
		}
		else
		{
			status = AccessControlUtils.isChangePasswordAllowed(PersistenceHandler.getPasswordId(accountId), userId);
			if(status != 0)
			{
				sshModel.put("is_accessable", false);
				sshModel.put("access_control_state", status);
				return sshModel;
			}
		}
		String passwordAD = request.getParameter("password");
		String dnsName = ResourceUtils.getDNSName(new Long(resourceId));
		
		// Landing-server routing needs both an association for this resource and edition support
		// for the feature; when it is true, no audit entry is written below.
		boolean isLandingServerConfigured = LandingServerUtils.isResourceAssociatedForLandingServer(resourceId) && Roles.FeatureRole.get("LandingServer").isEditionSupported();
		String resourceName = PersistenceHandler.getResourceName(resourceId);
		String orgId = OrganizationUtil.getAgentKeyForOrgId(MSPUtil.getOrgIdFromThreadLocal());
		String isMSPAdmin = PMPThreadLocal.getIsMSPAdmin();
		
		String accountName = null;
		String domainName = "";
		
		// The domain comes from the other credential's resource when that differs from the target.
		// For example, a domain account on resource 9 used for resource 4 takes the domain of 9;
		// otherwise the domain comes from the target resource.
		if(resId != -1L && !resourceId.equals(resId)) {
			domainName = AMPUtils.getDomainName(resId);
		}
		else {
			domainName = AMPUtils.getDomainName(resourceId);
		}

		String cssPath = System.getProperty("css.path");
		String host = request.getServerName();
		Long gatewayPort = PersistenceHandler.sparkGatewayPort;
		// new Boolean(String) is true only for "true" in any case, so an absent parameter means
		// false.
		Boolean isOpenInNewWindow = new Boolean(request.getParameter("isOpenInNewWindow"));
		String reason =	request.getParameter("reason");		
		boolean isPasswordEntered = false;
		String loginUserName = PMPUtils.getUserName(userId);
		accountName = PMPUtils.getAccountName(accountId);
		// With a typed password the login user's own name is used, split at the first backslash:
		// CORP\alice gives domain CORP and account alice. The login name must contain a backslash,
		// since substring(0, -1) throws otherwise.
		if(null != passwordAD) {
			isPasswordEntered = true;
			accountName = loginUserName.substring(loginUserName.indexOf("\\") + 1);
			domainName = loginUserName.substring(0, loginUserName.indexOf("\\"));
			// After the split, accountName keeps everything past the first backslash, so
			// ssh.skipDomainName changes only names with a second backslash; with none, indexOf
			// gives -1 and the whole name is kept.
			boolean isSkipDomainName = Boolean.valueOf(System.getProperty("ssh.skipDomainName", "false"));
			if(isSkipDomainName)
			{
				accountName = accountName.substring(accountName.indexOf("\\") + 1, accountName.length());
			}
			keyParams.append("&password=").append(URLEncoder.encode(passwordAD, "UTF-8")).append("&");
			sshModel.put("userName", accountName);
			sshModel.put("password", passwordAD);			
			// accountId and the ACCOUNT_ID model entry are -1 for a typed password.
			accountId = -1L;
		}
		
		// An audit entry is written only when no auditId was passed, the session is not opened in
		// a new window and no landing server applies; in every other case auditId becomes -1, even
		// one the caller passed.
		if(auditId == null && !isOpenInNewWindow && !isLandingServerConfigured) {
			String auditReason = "";	
			if(isPasswordEntered) {
				// The reason text depends on how the credentials were obtained, and a user-given
				// reason is appended after " - " in each case.
				auditReason =  I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPUtils.PasswordEntered_Reason_SSH",new String[]{dnsName}) + (reason == null ? "" : " - "+reason);
			}
			else {
				// Without a domain the target reads account@resource (dns); with one it reads
				// domain, two backslash characters, account@resource (dns).
				if(domainName == null || domainName.length() == 0) 
					auditReason =  I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPUtils.Retrieved_by_helperName__auto_0",new String[]{"SSH",I18NUtil.getMsg("java.PMPUtils.Connect_to_the_machine") + accountName + '@'+resourceName + " ("+dnsName+")"}) +(reason == null ? "" : " - "+reason);
				else
					auditReason =  I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPUtils.Retrieved_by_helperName__auto_0",new String[]{"SSH",I18NUtil.getMsg("java.PMPUtils.Connect_to_the_machine") + domainName + "\\\\" + accountName + '@'+resourceName + " ("+ dnsName + ")"}) +(reason == null ? "" : " - "+reason);
			}
			
			// The audit row names the other credential's resource when one is used, and the target
			// resource otherwise.
			auditId = isUseOtherCred ? AMPUtils.getAuditId(AMPUtils.getResourceNameFromAccountId(otherCredAccId), accountName, "SSH", isPasswordEntered, auditReason) : AMPUtils.getAuditId(resourceName, accountName, "SSH", isPasswordEntered, auditReason);
			// Only a stored password is logged as accessed and marked recent for the user.
			if(!isPasswordEntered)
			{
				PersistenceHandler.PasswordAccessed(resourceName, accountName, userId);
				PasswordUtils.setRecentPassword(accountId, userId);
			}
		}
		else {
			auditId = -1L;
		}
		// The other credential is recorded as used whether or not a password was typed, unlike in
		// the SQL model.
		if(isUseOtherCred)
		{
			AMPUtils.updateUsedOtherAccountId(resourceId,otherCredAccId,userId);
		}
		// Without css.path, the theme path is built under server.dir, falling back to server.home,
		// with the build number as its last segment.
		if(cssPath == null){
			String homeDir = System.getProperty("server.dir");
			String serverHome = homeDir == null ? System.getProperty("server.home") : homeDir;
			cssPath = serverHome+File.separator+"webapps"+File.separator+"PassTrix"+File.separator+"themes"+File.separator+"passtrix"+File.separator+"V"+StandAloneUtils.PMP_BUILD_NO;
		}
		if(domainName == null)
		{
			domainName = "";
		}
		if(isMSPAdmin == null)
		{
			isMSPAdmin = "";
		}
		// Reason and ticket values are URL-encoded as UTF-8 before going into keyParams; a missing
		// reason is sent as "-" but stored in the model as an empty string.
		if(reason != null) {
			keyParams.append("&isReason=true&reason=").append(URLEncoder.encode(reason, "UTF-8")).append("&");
			sshModel.put("isReason", true);
			sshModel.put("reason", reason);
		}
		else {
			keyParams.append("&isReason=false&reason=-&");
			sshModel.put("isReason", false);
			sshModel.put("reason", "");
		}
		String ticketId =	request.getParameter("TICKET_ID");
		if(ticketId != null)
		{
			keyParams.append("&helpdeskRequestId="+URLEncoder.encode(ticketId, "UTF-8")+"&");
		}
		sshModel.put("auditId", auditId.toString());
		sshModel.put("username", accountName);
		sshModel.put("accountname", accountName);
		sshModel.put("domainname",domainName);	
		sshModel.put("operatedBy", userId.toString());
		sshModel.put("accountId", accountId);
		sshModel.put("resourceId", resourceId);
		sshModel.put("protocol","SSH");
		sshModel.put("orgId", orgId);
		sshModel.put("isMSPAdmin",isMSPAdmin);
		// Fixed terminal options come first, then each advanced setting of the resource's ssh
		// settings is appended as &key=value in the iterator's order.
		keyParams.append("&mapClipboard=on&cols=240&rows=42&fontSize=13&pasteCap=3");
		JSONObject jsonObject = ConnectionsAdvSettingsUtils.getConnectionAdvSettingsJSON(resourceId, "ssh");
		Iterator<String> keys = jsonObject.keys();
		while(keys.hasNext()) {
		    String key = keys.next();
		    keyParams.append("&").append(key).append("=").append(jsonObject.get(key));
		}
		
		// When the sshHeight and sshWidth system properties are set and not blank, they must parse
		// as integers, or parseInt throws NumberFormatException.
		if(System.getProperty("sshHeight") != null && !"".equals(System.getProperty("sshHeight").trim())) {
			int sshHeight = Integer.parseInt(System.getProperty("sshHeight").trim());
			sshModel.put("CONNECTION_HEIGHT", sshHeight);
		}
		if(System.getProperty("sshWidth") != null && !"".equals(System.getProperty("sshWidth").trim())) {
			int sshWidth = Integer.parseInt(System.getProperty("sshWidth").trim());
			sshModel.put("CONNECTION_WIDTH", sshWidth);
		}
		sshModel.put("HOST", host);
		sshModel.put("GATEWAY_PORT", gatewayPort);
		sshModel.put("ELEMENT_ID", "CONN_"+baseAccountId);
		String resName = PersistenceHandler.getResourceName(resourceId);
		sshModel.put("RESOURCE_NAME", resName);
                sshModel.put("ENCODED_RESOURCE_NAME", IAMEncoder.encodeJavaScript(resName));
		sshModel.put("RESOURCE_NAME", resName);
                sshModel.put("ENCODED_RESOURCE_NAME", IAMEncoder.encodeJavaScript(resName));
		sshModel.put("ACCOUNT_ID", accountId);
		sshModel.put("RESOURCE_ID", resourceId);
		sshModel.put("is_accessable", true);
		sshModel.put("IS_LANDING_SERVER_CONFIGURED", isLandingServerConfigured);
		sshModel.put("DNS_NAME", dnsName);
		boolean isShowWelcomeMessage = PMPUtils.isSettingEnabled("SHOW_WELCOME_MSG");
		String welcomeMessage = "";
		if(isShowWelcomeMessage)
		{
			welcomeMessage = PMPUtils.getMessage("SESSION_WELCOME_MSG");	
			welcomeMessage = (welcomeMessage != null) ? welcomeMessage : "";
		}
		sshModel.put("WELCOME_MESSAGE", welcomeMessage);
		// The connect key is computed after the other model entries are set and is the last
		// fragment appended before keyParams is stored as PARAM.
		String pmpRDPId = SessionTracker.generateUniqueRDPConnectKey(sshModel);
		keyParams.append("&").append("PMPRDPIDENTIFIER").append("=").append(pmpRDPId);
		sshModel.put("PARAM", keyParams);
		return sshModel;
	}
}
