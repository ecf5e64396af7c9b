/*
 * Finishes an external authorization that returns to this server, for Microsoft mail at path
 * /AzureOAuth or Box at path /BOX. It records the outcome in the HTTP session and sends the
 * browser back to the server's own URL. GET and POST both go to redirectURLMapper, which picks the
 * branch from the path info. That method then calls redirectToServer to store the app name and
 * success flag and to redirect to the base URL built by getPMPURL. The Microsoft branch needs the
 * session attribute MSGRAPHAPISTATE to be set before the browser left, so it can match the
 * returned state.
 */
package com.adventnet.passtrix.redirect;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.MailProviderUtils;
import com.adventnet.passtrix.oauthexternal.MSGraphAuthCodeDetails;
import com.adventnet.passtrix.oauthexternal.MSGraphBearerToken;
import com.adventnet.passtrix.oauthexternal.OAuthAppUtils;
import com.adventnet.passtrix.oauthexternal.OAuthBearerToken;
import com.adventnet.passtrix.utils.PMPOfflineUtils;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class PMPRedirectServlet extends HttpServlet {
	private static final Logger LOGGER = Logger.getLogger(PMPRedirectServlet.class.getName());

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
		String serverUrl = getPMPURL();
		
		// Path info other than these two cases falls through to the ServletException after the
		// switch, since both cases return before reaching it.
		switch(redirectPath) {
			case "/AzureOAuth":
				String code = request.getParameter("code"), state = request.getParameter("state");
				request.getParameter("session_state");
				JSONObject resultJson = null;
				serverUrl += "/PassTrixMain.cc#/admin";
				try {
					// The code is exchanged for a token only when the returned state equals the
					// value kept in the session. Otherwise resultJson stays null and the redirect
					// reports failure. A missing state parameter throws here and also ends in the
					// failure redirect.
					if (state.equals(request.getSession().getAttribute("MSGRAPHAPISTATE"))) {
						MSGraphAuthCodeDetails authCodeDetails = new MSGraphAuthCodeDetails(code, "authorization_code");
						String[] scopes = {"https://outlook.office.com/SMTP.Send", "offline_access"};
						long mailAppId = OAuthAppUtils.getIntegAppIdForModuleId(MailProviderUtils.getMailModuleId());
						OAuthBearerToken<MSGraphAuthCodeDetails, JSONObject, Void, JSONObject> msGraphToken = new MSGraphBearerToken(scopes,
								MailProviderUtils.getMailAppDetails(mailAppId));
						resultJson = msGraphToken.getAccessTokenFromCode(authCodeDetails);
					}
				} catch (Exception exception) {
					// This return still runs the finally block, so a failed exchange redirects the
					// user with status false.
					LOGGER.log(Level.INFO, exception.getMessage());
					return;
				} finally {
					// Success means the token response holds an access_token key, and any other
					// JSON, or none, counts as failure.
					redirectToServer(request, response, resultJson != null && resultJson.has("access_token"),
							serverUrl, "MicrosoftEO");
				}
				return;
			case "/BOX":
				try {
					String boxAuthCode = request.getParameter("code");
					// The code is stored for the user of this request, and the boolean result
					// becomes the Box success flag in the session.
					boolean result = PMPOfflineUtils.updateBoxNetAuthCode(boxAuthCode, PersistenceHandler.getUserId(request));
					redirectToServer(request, response, result, serverUrl, "BOX");
				}catch(Exception exception) {
					// Unlike the Microsoft branch, a Box error is rethrown and no redirect is
					// sent.
					throw new ServletException(exception);
				}
				return;
		}
		throw new ServletException("Invalid Redirect Path");	
	}

	
	private void redirectToServer(HttpServletRequest request, HttpServletResponse response, boolean status, String serverUrl, String appName) {
		try {
			request.getSession().setAttribute("appName", appName);
			// Only the flag for the named app is written, so the other app's flag already in the
			// session is left as it was.
			switch (appName) {
				case "MicrosoftEO":
					request.getSession().setAttribute("isSuccessMSAZure", status);
					break;
				case "BOX":
					request.getSession().setAttribute("isSuccessBox", status);
					break;
			}
			LOGGER.log(Level.INFO, String.format("%s configuration: %s", appName,status ? "success" : "failure"));
			response.sendRedirect(serverUrl);
		}catch (Exception exception) {
			// A failure while setting attributes or redirecting is only logged, so callers never
			// see an exception from this method.
			LOGGER.log(Level.INFO, exception.getMessage());
		}
	}

	public static String getPMPURL(){
		String pmpUrl = PersistenceHandler.getAccessURL();
		if (MSPUtil.isMSPEnabled && pmpUrl != null) {
        	pmpUrl = pmpUrl.substring(0,pmpUrl.lastIndexOf('/'));
		}
		// With no stored access URL, the base falls back to https with the local host name and the
		// server port.
		if(pmpUrl == null) {
			pmpUrl = "https://" + AuthUtil.getLocalHostName() + ":" + ClientUtil.getServerPort();
		}
		return pmpUrl;
	}
}
