/*
 * Builds a JSON model for opening an SQL connection to the resource of the request's account, or a
 * model marked not accessible when a check fails. The two-argument method first runs the
 * connection-access check. It then takes the effective account, which is the other-credential
 * account when one is given and the base account otherwise, and checks the domain-account and
 * password-access rules. A failed check returns early with is_accessable false and an
 * access_control_state code, and only when every check passes are the reason, server, port, DNS
 * and welcome-message entries added.
 */
package com.calvodex.amp;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

/**
 * Builds the model for an SQL connection from the account and
 * credential parameters of the request.
 */
public class SQL
{
	/**
	 * Delegates to the two-argument form with a null audit id.
	 */
	public static JSONObject getSQLModel(HttpServletRequest request) throws Exception
	{
		return getSQLModel(request, null);
	}
	public static JSONObject getSQLModel(HttpServletRequest request, Long auditId) throws Exception
	{
		JSONObject sqlModel = new JSONObject();
		if(!ConnectionUtils.isConnectionAccessable(request))
		{
			sqlModel.put("is_accessable", false);
			return sqlModel;
		}
		// ACCOUNT_ID is required: a missing or non-numeric value makes Long.parseLong throw
		// NumberFormatException, which reaches the caller.
		Long baseAccountId = Long.parseLong(request.getParameter("ACCOUNT_ID"));
		String otherCredId = request.getParameter("otherCredAccId");
		// An absent parameter and the literal "-1" both mean no other credential; for example
		// otherCredAccId=57 sets the flag and makes account 57 the effective account, while the
		// resource id still comes from the base account.
		boolean isUseOtherCred = otherCredId != null && !"-1".equals(otherCredId);
		Long otherCredAccId = isUseOtherCred ? Long.parseLong(request.getParameter("otherCredAccId")) : -1L;
		Long resourceId = AMPUtils.getResourceId(baseAccountId);
		Long userId = PersistenceHandler.getUserId(request);
		Long accountId = (otherCredAccId != -1) ? otherCredAccId : baseAccountId;
		boolean isDomainAccountAllowedForThisResource = AccessControlUtils.isDomainAccountAllowedForThisResource(new Long(resourceId), accountId, userId);
		int status = 0;
		// When the domain account is not allowed for this resource, the branch always ends with a
		// non-zero status (20 with the resource list in the model, 21 without), so the method
		// returns early.
		if(!isDomainAccountAllowedForThisResource)
		{
			Long passID = ResourceUtils.getPasswdId(otherCredAccId);
			Long passReqID = AccessControlUtils.getPasswdReqID(passID, userId);
			String resList = AccessControlUtils.getPasswdReqDomainAccountResNames(passReqID);
				
			if(resList != null)
			{
				status = 20;
				sqlModel.put("resList", resList);
			}
			else
			{
				status = 21;
			}
			if(status != 0)
			{
				sqlModel.put("is_accessable", false);
				sqlModel.put("access_control_state", status);
				return sqlModel;
			}
		}
		else
		{
			// Otherwise the password-access status of the effective account decides, and any
			// non-zero value is copied to access_control_state and stops the build.
			status = AccessControlUtils.isChangePasswordAllowed(PersistenceHandler.getPasswordId(accountId), userId);
			if(status != 0)
			{
				sqlModel.put("is_accessable", false);
				sqlModel.put("access_control_state", status);
				return sqlModel;
			}
		}
		String passwordAD = request.getParameter("password");
		// A password given in the request goes into the model; only when none is given and another
		// credential is in use is that account recorded as used for the resource.
		if(null != passwordAD)
		{
			sqlModel.put("password", passwordAD);
		}
		else if(isUseOtherCred)
		{
			AMPUtils.updateUsedOtherAccountId(resourceId,otherCredAccId,userId);
		}
		// A missing reason becomes "-" with isReason false, so the model always has both keys.
		String reason = request.getParameter("reason");
		if(reason != null) {
			sqlModel.put("reason", reason);
			sqlModel.put("isReason", true);
		} else {
			sqlModel.put("reason", "-");
			sqlModel.put("isReason", false);
		}
		String serverName = AuthUtil.getLocalHostName();
		long port = PersistenceHandler.sparkGatewayPort;
		String dnsName = ResourceUtils.getDNSName(new Long(resourceId));
		sqlModel.put("RESOURCE_ID", resourceId);
		sqlModel.put("ACCOUNT_ID", accountId);
		sqlModel.put("SERVER_NAME", serverName);
		sqlModel.put("PORT", port);
		// is_accessable is true only on this path; every early return sets it false.
		sqlModel.put("is_accessable", true);
		sqlModel.put("DNS_NAME", dnsName);
		boolean isShowWelcomeMessage = PMPUtils.isSettingEnabled("SHOW_WELCOME_MSG");
		String welcomeMessage = "";
		// The welcome message stays empty when the setting is off or no message is stored.
		if(isShowWelcomeMessage){
			welcomeMessage = PMPUtils.getMessage("SESSION_WELCOME_MSG");	
			welcomeMessage = (welcomeMessage != null) ? welcomeMessage : "";
		}
		sqlModel.put("WELCOME_MESSAGE", welcomeMessage);
		return sqlModel;
	}
}
