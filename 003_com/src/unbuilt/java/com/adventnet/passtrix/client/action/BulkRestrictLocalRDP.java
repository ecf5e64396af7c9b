/*
 * Handles a web request that turns the "restrict local account RDP" setting on or off for several
 * resources at once. It reads the resource ids and a flag from the request and refuses the request
 * unless the CSRF token matches. It then passes the update to PMPUtils with the logged-in user and
 * client address, and replies with a message and a success flag.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class BulkRestrictLocalRDP extends DefaultViewController implements WebConstants {

	private static Logger log = Logger.getLogger(BulkRestrictLocalRDP.class.getName());

	
	/** This method gets the parameters Resource ID and restrict local rdp
	 *  setting to be updated for the resource accounts
	 *
	 */
	
	public ActionForward processEvent(ViewContext viewCtx,
			HttpServletRequest request,  HttpServletResponse response, String eventType)
			throws Exception {

		String resourceId[] = AuthorizationUtil.getParameterValues(request, "RESOURCEID");
		// The setting is enabled whenever the parameter is present, whatever its value (even
		// empty), and disabled only when it is absent.
		boolean restrictLocAccRDP = request.getParameter("bulkrestrictlocalrdp") != null ? true : false;

		String loginUser = request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
		// The form sends the session's CSRF token as pmpcp; a request without it did not come
		// from the form and changes nothing.
		String csrfToken = SecurityUtil.getCSRFCookie(request);
		// A missing pmpcp parameter makes equals return false, so such a request is refused like
		// one with a wrong token.
		if(!MSPUtil.isValid(csrfToken) || !csrfToken.equals(request.getParameter("pmpcp")))
		{
			log.severe("Restrict local account RDP request from user "+loginUser+" has been forbidden");
			return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.AccessControlAction.You_are_not_allowed_to_access", new Object[0]), null);
		}
		boolean isSuccess = true;

		try{
			log.log(Level.INFO, "Restrict local account RDP has been received for Resources "+resourceId+" from user "+loginUser);
			PMPUtils.bulkUpdateRestrictLocAccRDP(resourceId, restrictLocAccRDP, loginUser, ipAddress);
		}
		
		catch(Exception ep )
		{
			// Any failure in the update is only printed and turned into isSuccess false; it is not
			// rethrown, so the client still gets a normal response.
			ep.printStackTrace();
			isSuccess = false;
		}
		// The message follows only the requested flag, not the outcome, so a failed enable still
		// carries the "enabled" text alongside isSuccess false.
		String message = restrictLocAccRDP ? I18N.getMsg("java.resources.BulkRestrictLocalRDP.Restrict_setting_enabled", new Object[0]) : I18N.getMsg("java.resources.BulkRestrictLocalRDP.Restrict_setting_disabled", new Object[0]);
		return WebViewAPI.sendResponse(request, response, isSuccess, message, null);
	}
}
