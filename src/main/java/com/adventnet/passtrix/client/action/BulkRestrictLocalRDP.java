/*
 * Turns the restriction on local-account RDP on or off for every resource posted in RESOURCEID,
 * once the request's pmpcp value matches the session's CSRF cookie. The whole list goes to
 * PMPUtils.bulkUpdateRestrictLocAccRDP in one call, and the result is reported with a localized
 * message.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.zoho.mickeyclient.action.ActionForward;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BulkRestrictLocalRDP extends DefaultViewController implements WebConstants {
	private static Logger log = Logger.getLogger(BulkRestrictLocalRDP.class.getName());
	public ActionForward processViewEvent(ViewContext viewCtx, HttpServletRequest request,
			HttpServletResponse response,String eventType)throws Exception
	{
		String[] resourceId = AuthorizationUtil.getParameterValues(request,"RESOURCEID");
		// The checkbox is read by presence alone: any value, even an empty one, means restrict,
		// and an absent parameter means lift the restriction.
		boolean restrictLocAccRDP = request.getParameter("bulkrestrictlocalrdp") != null;
		String loginUser = request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(request);
		// The form sends the session's CSRF token as pmpcp; a request without it did not come
		// from the form and changes nothing.
		String csrfToken = SecurityUtil.getCSRFCookie(request);
		if(!MSPUtil.isValid(csrfToken) || !csrfToken.equals(request.getParameter("pmpcp")))
		{
			log.log(Level.SEVERE,"Restrict local account RDP request from user "+loginUser+" has been forbidden");
			return WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access"), null);
		}

		boolean isSuccess = true;
		try {
			log.log(Level.INFO,"Restrict local account RDP has been received for Resources " +""+resourceId+" from user "+loginUser);
			PMPUtils.bulkUpdateRestrictLocAccRDP(resourceId, restrictLocAccRDP , loginUser, ipAddress);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			isSuccess = false;
		}

		// The message follows the requested setting, not the outcome, so a failed update still
		// reports the enabled or disabled text, paired with a false success flag.
		String message = restrictLocAccRDP ? I18NUserUtil.getMsg("java.resources.BulkRestrictLocalRDP.Restrict_setting_enabled") : I18NUserUtil.getMsg("java.resources.BulkRestrictLocalRDP.Restrict_setting_disabled");
		return WebViewAPI.sendResponse(request, response, isSuccess, message, null);
	}
}
