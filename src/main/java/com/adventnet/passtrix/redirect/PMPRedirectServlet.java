/*
 * Handles browser callbacks from external authorization flows at fixed sub-paths: it completes the
 * exchange, stores the outcome in the session, and redirects back into the application UI. GET and
 * POST both go through redirectURLMapper, which switches on the request's path info. For the Azure
 * and Google paths, the returned state is compared with a session value before the authorization
 * code is exchanged for a token. Success means the token response contains access_token.
 * redirectToServer writes the app name and a per-app success flag into the session before
 * redirecting. getPMPURL supplies the base URL.
 */
package com.adventnet.passtrix.redirect;

import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.azuread.AzureEnvironment;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.MailProviderUtils;
import com.adventnet.passtrix.googleworkspace.GoogleApp;
import com.adventnet.passtrix.oauthexternal.GmailBearerToken;
import com.adventnet.passtrix.oauthexternal.MSGraphAuthCodeDetails;
import com.adventnet.passtrix.oauthexternal.MSGraphBearerToken;
import com.adventnet.passtrix.oauthexternal.OAuthAppUtils;
import com.adventnet.passtrix.oauthexternal.OAuthBearerToken;
import com.adventnet.passtrix.utils.PMPOfflineUtils;
import com.calvodex.passtrix.framework.persistence.PasstrixliteUtil;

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
        // A String switch needs non-null path info; a request to the bare servlet path makes it
        // throw NullPointerException.
        switch (redirectPath){
            case "/AzureOAuth":
                String code = request.getParameter("code");
                String state = request.getParameter("state");
                request.getParameter("session_state");
                JSONObject resultJson = null;
                // Azure and Google callbacks return to the admin page of the UI, while Box returns
                // to the bare base URL.
                serverUrl += "/PassTrixMain.cc#/admin";
                try {
                    // If the state does not match the session value, no exchange happens and
                    // resultJson stays null, so the redirect reports failure.
                    if (state.equals(PasstrixliteUtil.getSessionDataTypeAttribute(request, "MSGRAPHAPISTATE"))) {
                        MSGraphAuthCodeDetails codeDetails = new MSGraphAuthCodeDetails(code, "authorization_code");
                        String sendMethod = MailProviderUtils.getMailSendMethod();
                        AzureEnvironment azureEnv = MailProviderUtils.getMailAzureEnvironment();
                        // A "graphapi" send method requests the Graph mail-send scope, and any
                        // other method requests the SMTP send scope; both add offline_access so a
                        // refresh token can be issued.
                        String[] scope = "graphapi".equals(sendMethod) ? new String[]{azureEnv.getGraphMailSendScope(), "offline_access"} : new String[]{azureEnv.getSmtpSendScope(), "offline_access"};
                        long mailAppId = OAuthAppUtils.getIntegAppIdForModuleId(MailProviderUtils.getMailModuleId());
                        OAuthBearerToken<MSGraphAuthCodeDetails, JSONObject, Void, JSONObject> accessToken = new MSGraphBearerToken(scope, MailProviderUtils.getMailAppDetails(mailAppId), azureEnv);
                        resultJson = accessToken.getAccessTokenFromCode(codeDetails);
                    }
                }catch (Exception exception){
                    LOGGER.log(Level.INFO,exception.getMessage());
                }finally {
                    // Runs in finally so the browser is redirected even when the exchange throws.
                    boolean resp = resultJson != null && resultJson.has("access_token");
                    redirectToServer(request,response,resp,serverUrl,"MicrosoftEO");
                }
                    break;
            case "/GoogleOAuth":
                code = request.getParameter("code");
                state = request.getParameter("state");
                resultJson = null;
                serverUrl += "/PassTrixMain.cc#/admin";
                try {
                    // The Google callback checks the same MSGRAPHAPISTATE session attribute as the
                    // Azure one.
                    if (state.equals(PasstrixliteUtil.getSessionDataTypeAttribute(request, "MSGRAPHAPISTATE"))) {
                        MSGraphAuthCodeDetails codeDetails = new MSGraphAuthCodeDetails(code, "authorization_code");
                        long mailAppId = OAuthAppUtils.getIntegAppIdForModuleId(MailProviderUtils.getMailModuleId());
                        // The token request is built with an empty scope array and the mail client
                        // app cast to GoogleApp.
                        GmailBearerToken accessToken = new GmailBearerToken(new String[0], (GoogleApp) MailProviderUtils.getMailClientApp(mailAppId));
                        resultJson = accessToken.getAccessTokenFromCode(codeDetails);
                    }
                }catch (Exception exception){
                    LOGGER.log(Level.INFO,exception.getMessage());
                }finally {
                    boolean resp = resultJson != null && resultJson.has("access_token");
                    redirectToServer(request,response,resp,serverUrl,"Gmail");
                }
                break;
            case "/BOX" :
                try {
                    String boxAuthCode = request.getParameter("code");
                    // The Box code is stored for the current session's user; any failure becomes a
                    // ServletException, so no redirect is sent.
                    boolean result = PMPOfflineUtils.updateBoxNetAuthCode(boxAuthCode, PersistenceHandler.getUserId(request));
                    redirectToServer(request, response,result,serverUrl, "BOX");
                }catch (Exception exception){
                   throw new ServletException(exception);
                }
                break;
            default:
                // Any unrecognised sub-path is rejected with an exception.
                throw new ServletException("Invalid Redirect Path");
        }
    }

    private void redirectToServer(HttpServletRequest request, HttpServletResponse response,boolean status,String serverUrl,String appName){
        try {
            // appName is always recorded, but a success flag is written only for the three known
            // names.
            PasstrixliteUtil.setSessionDataTypeAttribute(request, "appName", appName);
            switch (appName){
                case "MicrosoftEO":
                    PasstrixliteUtil.setSessionDataTypeAttribute(request, "isSuccessMSAZure", status);
                    break;
                case "Gmail":
                    PasstrixliteUtil.setSessionDataTypeAttribute(request, "isSuccessGmail", status);
                    break;
                case "BOX":
                    PasstrixliteUtil.setSessionDataTypeAttribute(request, "isSuccessBox", status);
                    break;
                default:
                    break;
            }
            LOGGER.log(Level.INFO,String.format("%s configuration: %s",appName,status? "success": "failure"));
            // Errors from writing the session or from sendRedirect are only logged, so the caller
            // never sees them.
            response.sendRedirect(serverUrl);
        }catch (Exception exception){
            LOGGER.log(Level.INFO,exception.getMessage());
        }
    }

    public static String getPMPURL() {
        String pmpUrl = PersistenceHandler.getAccessURL();
        if (MSPUtil.isMSPEnabled && pmpUrl != null) {
            pmpUrl = pmpUrl.substring(0, pmpUrl.lastIndexOf('/'));
        }
        if (pmpUrl == null) {
            // With no stored access URL, the base is built from the server name and port over
            // https.
            pmpUrl = "https://" + PasstrixliteUtil.getServerName() + ":" + ClientUtil.getServerPort();
        }
        return pmpUrl;
    }
}
