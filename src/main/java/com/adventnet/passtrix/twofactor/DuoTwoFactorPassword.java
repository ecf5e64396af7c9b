/*
 * Runs Duo's redirect-based second factor in two steps. getRedirectUrl builds a Duo client from
 * the stored integration settings, checks that Duo is reachable, and creates a random state tied
 * to the user's Duo user name. It returns a JSON object with a status flag and Duo's authorization
 * URL. When Duo sends the browser back, validate consumes that state, checks it belongs to the
 * same user, and exchanges the returned code with Duo for the result. Both methods share the
 * static client and state map, so getRedirectUrl must run before validate, and each state is
 * accepted at most once.
 */
package com.adventnet.passtrix.twofactor;

import com.adventnet.authentication.twofactor.TwoFactorAuthImpl;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ProxyServerUtil;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.duosecurity.Client;
import com.duosecurity.exception.DuoException;
import com.duosecurity.model.HealthCheckResponse;
import com.duosecurity.model.Token;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class DuoTwoFactorPassword extends TwoFactorAuthImpl {

    private static final Logger LOGGER = Logger.getLogger(DuoTwoFactorPassword.class.getName());
    /**
     * Rebuilt on every getRedirectUrl call; validate uses whichever client that call built most
     * recently, so it stays null until getRedirectUrl has run once.
     */
    private static Client duoClient;
    /**
     * Maps each issued state to the Duo user name it was created for. It is a synchronized wrapper
     * because getRedirectUrl adds entries and validate removes them on different request threads.
     */
    private static Map<String, String> stateMap = Collections.synchronizedMap(new HashMap<String, String>());

    /**
     * On success returns {"status": true, "url": <Duo authorization URL>}. On a failed health
     * check or any exception, status is false and url holds the callback URI, or null if the
     * failure happened before the URI was built.
     */
    public static JSONObject getRedirectUrl(HttpServletRequest request) {		//Builds the DUO two factor authentication URL for the current user

        String browserUrlPath = String.valueOf(request.getRequestURL());

        LOGGER.log(Level.FINEST, "DuoTwoFactorPassword.getRedirectUrl -> browserUrlPath = " + browserUrlPath);

        JSONObject redirectUrl = new JSONObject();

        String serverName = ClientUtil.getServerName();
        String serverPort = ClientUtil.getServerPort();

        Long userId = AuthUtil.getUserCredential().getUserId();

        String redirectUri = null;

        try {
            Properties duoProps = TwoFactorAuthUtils.getDuoProperties();
            String ikey = duoProps.getProperty("INTEGRATIONKEY");
            String skey = duoProps.getProperty("SECRETKEY");
            String apiHost = duoProps.getProperty("APIHOSTNAME");

            // retrieve the manually configured access url
            redirectUri = PersistenceHandler.getAccessURL();

            if (redirectUri == null || redirectUri.isEmpty()) {
                redirectUri = "https://" + IAMEncoder.encodeHTML(serverName) + ":" + serverPort;
            }
            redirectUri += "/j_security_check";
            LOGGER.log(Level.FINEST, "Redirect URL loaded for DUO TFA is --> " + redirectUri);

            // check if Proxy server enabled
            ArrayList<Object> proxyDetailsList = ProxyServerUtil.getProxyServerDetails();
            // The proxy branch runs only when the first entry's text is exactly "false". Entries 1
            // to 3 are then read as host, port and user name, and entry 4 may be null. A
            // non-numeric port makes Integer.valueOf throw, which the outer catch turns into
            // status false.
            if (proxyDetailsList != null && !proxyDetailsList.isEmpty() && proxyDetailsList.get(0) != null && ("false".equals(proxyDetailsList.get(0).toString()))) {
                LOGGER.log(Level.FINEST, "Uses proxy to connect to DUO Server");
                String proxy_server = proxyDetailsList.get(1).toString();
                String proxy_port = proxyDetailsList.get(2).toString();
                String userName = proxyDetailsList.get(3).toString();
                String password = null;
                if (proxyDetailsList.get(4) != null) {
                    password = proxyDetailsList.get(4).toString();
                }

                // create client with proxy details
                duoClient = new Client.Builder(ikey, skey, proxy_server, Integer.valueOf(proxy_port), apiHost, redirectUri).build();
            } else {
                LOGGER.log(Level.FINEST, "No proxy usage to connect to DUO Server");
                //Create Duo client
                duoClient = new com.duosecurity.Client.Builder(ikey, skey, apiHost, redirectUri)
                        .build();
            }

            // Health check- we make sure that duo is reachable 
            try {
                // An unreachable Duo returns status false before any state is stored, so the map
                // gets no entry for this attempt.
                HealthCheckResponse response = duoClient.healthCheck();
                LOGGER.log(Level.FINEST, "DuoTwoFactorPassword.getRedirectUrl -> response = " + response.toString());
            } catch (DuoException exception) {
                LOGGER.log(Level.SEVERE, "Duo healthCheck Exception... ", exception);
                redirectUrl.put("status", false);
                redirectUrl.put("url", redirectUri);
                return redirectUrl;
            }
            String state = duoClient.generateState();
            String userName = PMPUtils.getUserName(userId);
            // Uses the mapped Duo user name when one exists and otherwise the product user name.
            // validate resolves the expected name in the same order.
            String duoUserName = TwoFactorAuthUtils.getDuoUserName(userId);
            if (duoUserName == null) {
                duoUserName = userName;
            }
            // Stored before the URL is returned so the callback can find the state.
            stateMap.put(state, duoUserName);
            redirectUrl.put("status", true);
            redirectUrl.put("url", duoClient.createAuthUrl(duoUserName, state));

            LOGGER.log(Level.FINEST, "DuoTwoFactorPassword.getRedirectUrl -> Redirecting with Proper URL");

        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "getRedirectUrl Exception... ", ex);
            redirectUrl.put("status", false);
            redirectUrl.put("url", redirectUri);
        }

        return redirectUrl;
    }

    /**
     * Reads code and state from request parameters, falling back to same-named session attributes.
     * Returns true only when Duo reports ALLOW. Every failure sets ResultDesc, and all failures
     * except missing values also set PMP_LOGIN_FLAG to FALSE.
     */
    public boolean validate(Long userId, HttpServletRequest request, HttpServletResponse response) throws Exception {
        String username = null;
        // getSession() creates the session if none exists, so the session lookups below never hit
        // a null session.
        request.getSession();

        String duo_code = (String) (request.getParameter("duo_code") != null ? request.getParameter("duo_code") : request.getSession().getAttribute("duo_code"));

        String state = (String) (request.getParameter("state") != null ? request.getParameter("state") : request.getSession().getAttribute("state"));

        if (duo_code == null || state == null) {

            LOGGER.log(Level.SEVERE, "Since the URL redirect is happening from localhost to machine name the values are becoming null... ");

            request.setAttribute("ResultDesc", I18NUserUtil.getMsg("Authentication failed due to exception in Duo"));

            return false;
        }

        try {
            // Removing the state means a replayed callback, or a state never issued here, yields
            // null and fails the check below.
            username = stateMap.remove(state);
            String expectedUserName = TwoFactorAuthUtils.getDuoUserName(userId);
            if (expectedUserName == null) {
                expectedUserName = PMPUtils.getUserName(userId);
            }
            // Rejects a state issued for a different Duo user name than this user currently
            // resolves to. An exception from the exchange, including one caused by a still-null
            // client, lands in the catch.
            if (username != null && username.equals(expectedUserName)) {
                Token token = duoClient.exchangeAuthorizationCodeFor2FAResult(duo_code, username);
                if (authWasSuccessful(token)) {
                    return true;
                }
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "DuoTwoFactorPassword Validate Exception... ", ex);
            request.setAttribute("ResultDesc", I18NUserUtil.getMsg("DuoException : ID Token verification failed"));
            request.getSession().setAttribute("PMP_LOGIN_FLAG", "FALSE");
            return false;
        }
        request.setAttribute("ResultDesc", I18NUserUtil.getMsg("DuoException : ID Token verification failed"));
        request.getSession().setAttribute("PMP_LOGIN_FLAG", "FALSE");
        return false;
    }

    /**
     * A missing token or missing result counts as failure. The status is compared
     * case-insensitively, so "allow" also passes and every other value fails.
     */
    private boolean authWasSuccessful(Token token) {
        if (token == null || token.getAuth_result() == null) {
            return false;
        }
        return "ALLOW".equalsIgnoreCase(token.getAuth_result().getStatus());
    }

}
