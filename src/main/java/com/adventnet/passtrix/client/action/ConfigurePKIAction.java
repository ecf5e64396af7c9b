/*
 * Turns private-key login on or off for accounts selected either directly or by group, and reports
 * whether any account was updated. execute resolves the selected accounts and keeps only those the
 * logged-in user may act on. It passes each remaining account to updateKeySetting, which applies
 * the flag only when the resource type supports it and password reset is allowed, then writes a
 * resource audit entry.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceTabHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.PasswordUtils;
import com.adventnet.passtrix.utils.QueryUtil;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;

public class ConfigurePKIAction extends Action {
	/**
	 * The response reports success either way; only the message says whether at least one account
	 * changed, e.g. selecting only accounts on unsupported resource types yields the "no matching
	 * accounts" message.
	 */
	public void execute(ActionContext context, HttpServletRequest request, HttpServletResponse response) throws Exception{
		String loginUser = request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(request);
		Long userId = PersistenceHandler.getUserId(request);
		String usePKI = request.getParameter("privateKeyLogin");
		boolean isPKIForLogin = false;
		// privateKeyLogin must equal "on" to enable; any other value, or its absence, disables
		// private-key login for the selected accounts.
		if(usePKI != null && "on".equals(usePKI)) {
				isPKIForLogin = true;
		}
		boolean isPKConfigured = false;
		String isGroup = request.getParameter("ISGROUP");
		// With ISGROUP "true", the ACCOUNTID values are group IDs; they are trimmed, parsed to
		// Long and comma-joined into the export query built for this user. A non-numeric ID throws
		// before the query runs.
		if("true".equals(isGroup)) {
			String[] groupIds = AuthorizationUtil.getParameterValues(request, "ACCOUNTID");
			Long[] groupIdValues = null;
			if(groupIds != null) {
				groupIdValues = new Long[groupIds.length];
				for(int i = 0; i < groupIds.length; i++) {
					groupIdValues[i] = Long.valueOf(groupIds[i].trim());
				}
			}
			String query = ResourceTabHandler.NewPasswordInventoryExportQuery(StringUtils.join(groupIdValues, ','), true, userId);
			QueryUtil quObj = new QueryUtil();
			ResultSet rs = null;
			try {
				rs = quObj.executeQuery(query);
				while(rs.next()) {
					Long accountId = rs.getLong("ACCOUNTID");
					Long resourceId = rs.getLong("RESOURCEID");
					String accessType = String.valueOf(rs.getInt("PasswdIntAccessType1"));
					// Only rows whose PasswdIntAccessType1 is 1 or 2 are passed on; other rows are
					// skipped.
					if(accessType.equals("1") || accessType.equals("2")) {
						if(updateKeySetting(accountId,resourceId,isPKIForLogin,userId,loginUser,ipAddress)) {
							isPKConfigured = true;
						}
					}
				}
			}
			catch(Exception e) {
				e.printStackTrace();
			}
			finally {
				quObj.safeClose(rs);
			}
		}
		else {
			// Each account ID is checked on its own: super admins and owners of the account's
			// resource pass directly, and others need AuthorizationUtil to return the ID in its
			// AUTHORIZED list for "complete" access.
			Long[] authorizedAccountIds = null;
			HashMap<String, Long[]> authorizedResult = null;
			ArrayList ownedResources = AccessControlUtils.getOwnedResources(userId);
			String[] accountIds = AuthorizationUtil.getParameterValues(request, "ACCOUNTID");
			if(accountIds != null) {
				for(String accountId : accountIds) {
					Long accId = Long.valueOf(accountId);
					Long resourceId = PMPNotificationUtils.getResourceId(accId);
					if(!ResourceUtils.isSuperAdmin(userId) && !ownedResources.contains(resourceId)) {
						authorizedResult = AuthorizationUtil.isAccountAccessible(userId, "complete", new Long[] {accId});
						authorizedAccountIds = authorizedResult.get("AUTHORIZED");
					}
					// authorizedAccountIds is read only when the first two tests fail, which are
					// exactly the cases where it was just set for this account above, so a value
					// left from an earlier account is never used.
					if(ResourceUtils.isSuperAdmin(userId) || (ownedResources != null && ownedResources.contains(resourceId)) || (authorizedAccountIds.length > 0 && authorizedAccountIds[0].equals(accId))) {
						if(updateKeySetting(accId,resourceId,isPKIForLogin,userId,loginUser,ipAddress)) {
							isPKConfigured = true;
						}
					}
				}
			}
		}
		String message = I18NUserUtil.getMsg("java.ConfigurePKIAction.Private_key_configured_for_account__successfully");
		if(!isPKConfigured) {
			message = I18NUserUtil.getMsg("java.ConfigurePKIAction.No_matching_accounts_found_Select_a_linux_esxi_account");
		}
		WebViewAPI.sendResponse(request, response, true, message,null);
	}

	/**
	 * Returns true and audits only when the resource's sync type is PKI-capable and the user may
	 * reset the account's password; otherwise nothing changes and false is returned.
	 */
	private boolean updateKeySetting(Long accountId, Long resourceId, boolean isPKIForLogin, Long userId,String loginUser, String ipAddress) throws Exception {
		String syncType = PersistenceHandler.getSyncType(resourceId);
		Long passwdId = PersistenceHandler.getPasswordId(accountId);
		boolean isResetAllowed = PasswordUtils.isPasswordResetAllowed(passwdId, userId);
		if(ResourceUtils.isPKIEnabledResType(syncType) && isResetAllowed) {
			String accountName = PMPUtils.getAccountName(accountId);
			ResourceUtils.setPrivateKeyEnabledForAccount(accountId,isPKIForLogin);
			// The resource name for the audit is looked up again from the account ID rather than
			// taken from resourceId.
			String resourceName =PersistenceHandler.getResourceName(PMPNotificationUtils.getResourceId(accountId)) ;
			PersistenceHandler.resourceAudit(resourceName, accountName, loginUser, ipAddress, AuditConstants.privateKeyConfiguredForAccount);
			return true;
		}
		return false;

	}
}
