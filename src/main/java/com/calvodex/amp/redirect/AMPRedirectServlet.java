/*
 * Handles the browser's return from the Microsoft OAuth authorization step. GET and POST share one
 * dispatcher that accepts only the "/AzureOAuth" path. The dispatcher checks the returned state
 * against the value held in the session and exchanges the code for a token with SMTP-send and
 * offline scopes. It then stores an app name and a success or failure message key in the session
 * and redirects to the admin page.
 */
package com.calvodex.amp.redirect;

import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.MailProviderUtils;
import com.adventnet.passtrix.oauthexternal.MSGraphAuthCodeDetails;
import com.adventnet.passtrix.oauthexternal.MSGraphBearerToken;
import com.adventnet.passtrix.oauthexternal.OAuthAppUtils;
import com.adventnet.passtrix.oauthexternal.OAuthBearerToken;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class AMPRedirectServlet extends HttpServlet{

	private static final Logger LOGGER = Logger.getLogger(AMPRedirectServlet.class.getName());
	
	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException {
		redirectURLMapper(request, response);
	}

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException {
		redirectURLMapper(request, response);
	}

	private void redirectURLMapper(HttpServletRequest request, HttpServletResponse response) throws ServletException {
		String redirectPath = request.getPathInfo();
		// Any path other than "/AzureOAuth" throws a ServletException, and no redirect is sent.
		switch (redirectPath) {
		case "/AzureOAuth": {
			String code = request.getParameter("code");
			String state = request.getParameter("state");
			String session_state = request.getParameter("session_state");
			JSONObject resultJson = null;
			String serverUrl = PersistenceHandler.getAccessURL();
			if(MSPUtil.isMSPEnabled){
				serverUrl = serverUrl.substring(0, serverUrl.lastIndexOf('/'));
			}
			serverUrl = serverUrl+"/AMPHome.html#/amp/Ampadmin/ampadminMain";
			OAuthBearerToken<MSGraphAuthCodeDetails, JSONObject, Void, JSONObject> msGraphToken = null;
			try {
				// The token is requested only when the state parameter equals the session's
				// "MSGRAPHAPISTATE" value. Otherwise resultJson stays null and the redirect
				// reports failure.
				if(state.equals(request.getSession().getAttribute("MSGRAPHAPISTATE"))){
					MSGraphAuthCodeDetails authCodeDetails = new MSGraphAuthCodeDetails(code, "authorization_code");
					String[] scopes = {"https://outlook.office.com/SMTP.Send", "offline_access"};
					// The mail module id selects the integration app whose details configure the
					// token client.
					long mailAppId = OAuthAppUtils.getIntegAppIdForModuleId(MailProviderUtils.getMailModuleId());
					msGraphToken = (OAuthBearerToken) new MSGraphBearerToken(scopes, MailProviderUtils.getMailAppDetails(mailAppId));
					resultJson = msGraphToken.getAccessTokenFromCode(authCodeDetails);
				}
			} catch (final Exception exception) {
				// Exchange errors are only logged at INFO level, and the finally block still
				// redirects the user.
				LOGGER.log(Level.INFO, exception.getMessage());
			} finally {
				// Success needs a non-null result that has an "access_token" key. A state
				// mismatch, an exception or a response without that key is reported as failure.
				redirectToServer(request, response, !(resultJson == null || !(resultJson.has("access_token"))),
						serverUrl, I18NUtil.getMsg("jsp.mailserversettings.providers.Microsoft"));
			}
			break;
		}
		default:
			throw new ServletException("Invalid Redirect Path");
		}
	}

	/**
	 * Writes the session attributes before sendRedirect. Any exception, including one from the
	 * redirect, is logged at INFO level and not rethrown.
	 */
	private void redirectToServer(HttpServletRequest request, HttpServletResponse response, boolean status, String serverUrl, String appName) {
		try {
			request.getSession().setAttribute("appName", appName);
			if (status) {
				request.getSession().setAttribute("adminRedirectMessageKey", "jsp.mailSettings.smtpOAuth.success");
				LOGGER.log(Level.INFO,"SMTP OAuth for Microsoft has been successfully configured");
			} else {
				request.getSession().setAttribute("adminRedirectMessageKey", "jsp.mailSettings.smtpOAuth.failure");
				LOGGER.log(Level.SEVERE,"Error in saving Microsoft SMTP OAuth configuration");
			}
			response.sendRedirect(serverUrl);
		} catch (final Exception exception) {
			LOGGER.log(Level.INFO,exception.getMessage());

		}
	}

}
