/*
 * Changes the password policy either for posted account ids or for posted resource ids, after a
 * one-time token check. The BULK_POLICY_TOKEN session value is removed and then compared with the
 * BulkPolicyClientToken parameter, so each token allows one request. ACC_VIEW equal to "true"
 * selects the account path through ResourceUtils; any other value selects the resource path
 * through PersistenceHandler.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class BulkPasswordPolicy extends DefaultViewController implements WebConstants {

	private static Logger log = Logger.getLogger(BulkPasswordPolicy.class.getName());

	/**
	 * This flag is shared by all requests; this class sets it to true only for the duration of the
	 * update call.
	 */
	public static boolean changePassPolicyStarted=false;

	/** This method gets the parameters Resource ID and the password
	 *  policy to be updated for the resource accounts
	 *
	 */
	public ActionForward processEvent(ViewContext viewCtx,
			HttpServletRequest request,  HttpServletResponse response, String eventType)
			throws Exception {

		String resourceId[] = AuthorizationUtil.getParameterValues(request, "RESOURCEID");
		String accountIds[] = AuthorizationUtil.getParameterValues(request, "ACCOUNTID");
		
		String policy = request.getParameter("POLICY");
		String userAccView = request.getParameter("ACC_VIEW");
		// Only the literal "true" that also passes MSPUtil.isValid selects account mode.
		boolean isAccView = (MSPUtil.isValid(userAccView) && userAccView.equals("true"))?true:false;
		String loginUser = request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
		viewCtx.getModel().getViewName();
		String sessionTokenValue = (String)request.getSession().getAttribute("BULK_POLICY_TOKEN");
        // Because the token is removed before the comparison, a second request carrying the same
        // token is refused.
        request.getSession().removeAttribute("BULK_POLICY_TOKEN");
        String clientTokenValue = request.getParameter("BulkPolicyClientToken");
		// The comparison calls equals on the session value, so a missing client token never
		// matches.
		if(!MSPUtil.isValid(sessionTokenValue) || !sessionTokenValue.equals(clientTokenValue))
		{
			log.severe("Bulk Password Policy change request from user "+loginUser+" has been forbidden");
			return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.AccessControlAction.You_are_not_allowed_to_access", new Object[0]), null);
		}
		// The flag is set only after the token check, so refused requests never change it.
		changePassPolicyStarted=true;
		boolean isSuccess = true;
		String msg = "";

		try{
			if(isAccView)
			{
				log.info("Bulk Password Policy change to "+policy+" has been received for Accounts "+accountIds+" from user "+loginUser);
				ResourceUtils.bulkUdateAccountPasswordPolicy(accountIds,policy,loginUser,ipAddress);
			}
			else
			{
				log.info("Bulk Password Policy change to "+ policy + " has been received for Resources "+accountIds+" from user "+loginUser);
				PersistenceHandler.updatePasswordPolicy(resourceId, policy, 
	                               loginUser, ipAddress, request, true);
			}
			msg = I18N.getMsg("java.BulkPasswordPolicy.Password_policy_has_been_changed", new Object[0]);
			changePassPolicyStarted=false;
		}
		
		catch(Exception ep )
		{
			ep.printStackTrace();
			changePassPolicyStarted=false;
			// On failure, the generic failure message replaces the success text.
			msg = I18N.getMsg("acl.filter.failure", new Object[0]);
			isSuccess = false;
		}
		
		return WebViewAPI.sendResponse(request, response, isSuccess, msg, null);
	}
}
