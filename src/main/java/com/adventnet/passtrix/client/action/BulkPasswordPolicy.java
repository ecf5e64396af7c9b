/*
 * Applies one password policy in bulk, either to the accounts in ACCOUNTID or to the resources in
 * RESOURCEID, after matching a one-time token kept in the session against the one posted with the
 * form. The public static changePassPolicyStarted flag is shared by every request in the JVM and
 * is true only while an update runs; both the success and the failure path clear it. The outcome
 * goes back through WebViewAPI.sendResponse with a success flag and a localized message.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.zoho.mickeyclient.action.ActionForward;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BulkPasswordPolicy extends DefaultViewController implements WebConstants
{
	private static Logger log = Logger.getLogger(BulkPasswordPolicy.class.getName());
	public static boolean changePassPolicyStarted = false;

	public ActionForward processViewEvent(ViewContext viewCtx, HttpServletRequest request
			, HttpServletResponse response, String eventType)throws Exception
	{
		String[] resourceId = AuthorizationUtil.getParameterValues(request,
				"RESOURCEID");
		String[] accountIds = AuthorizationUtil.getParameterValues(request,
				"ACCOUNTID");
		String policy = request.getParameter("POLICY");
		String userAccView = request.getParameter("ACC_VIEW");
		// Only the exact value "true" picks the account path; any other value, or no ACC_VIEW at
		// all, updates the listed resources instead.
		boolean isAccView = MSPUtil.isValid(userAccView) && userAccView.equals("true");
		String loginUser = request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(request);
		String viewName = viewCtx.getModel().getViewName();

		String sessionTokenValue = (String)request.getSession().getAttribute("BULK_POLICY_TOKEN");
		// The token is removed before it is compared, so each token serves one submission: a
		// resubmitted or retried form finds no session token and is refused, even if the first
		// attempt failed.
		request.getSession().removeAttribute("BULK_POLICY_TOKEN");
		String paramTokenValue = request.getParameter("BulkPolicyClientToken");
		// Refused when either token is missing or they differ; nothing is updated and the flag is
		// left untouched.
		if (sessionTokenValue == null || paramTokenValue == null || !sessionTokenValue.equals(paramTokenValue))
		{
			log.severe("Access to the view " + viewName + " has been forbidden");
			return WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access"), null);
		}
		changePassPolicyStarted = true;
		boolean isSuccess = true;
		String msg = "";
		try
		{
			if (isAccView) {
				log.finest("Bulk Password Policy change to "+policy+" has been received for Accounts " +
						""+accountIds+" from user "+loginUser);
				ResourceUtils.bulkUdateAccountPasswordPolicy(accountIds, policy, loginUser, ipAddress);
			}
			else {
			log.finest("Bulk Password Policy change to "+policy+" has been received for Resources " +
					""+resourceId+" from user "+loginUser);
				PersistenceHandler.updatePasswordPolicy(resourceId, policy, loginUser,
					ipAddress, request, true);
			}
			msg = I18NUserUtil.getMsg("java.BulkPasswordPolicy.Password_policy_has_been_changed");
			changePassPolicyStarted = false;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			changePassPolicyStarted = false;
			msg = I18NUserUtil.getMsg("acl.filter.failure");
			isSuccess = false;
		}
		return WebViewAPI.sendResponse(request, response, isSuccess, msg, null);
	}
	
}
