/*
 * Talks to the Azure AD token endpoint and to Microsoft Graph through the JDK HTTP client.
 * getAccessToken posts a form-encoded token request and returns the access token. Both public
 * methods begin with it, so a failed sign-in ends either call with an exception carrying the
 * reason. The password change then sends a PATCH of the user's password profile with that token.
 * Nothing is cached: every call fetches a new token.
 */
package com.adventnet.passtrix.azuread;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Office 365 / Azure AD accounts through Microsoft Graph: signs in with an application (client id
 * and secret) registered in the tenant, and changes a user's password.
 */
public class MicrosoftGraphAuthentication {
    private static final Logger LOGGER = Logger.getLogger(MicrosoftGraphAuthentication.class.getName());
    private static final String TOKEN_URL = "https://login.microsoftonline.com/%s/oauth2/v2.0/token";
    private static final String USERS_URL = "https://graph.microsoft.com/v1.0/users/";
    private static final String SCOPE = "https://graph.microsoft.com/.default";
    private static final HttpClient CLIENT = HttpClient.newHttpClient();

    /**
     * Signs the user in (resource owner password grant of the application); true when a token is
     * issued, otherwise an exception carrying Azure's reason.
     */
    public static boolean connectAccountWithUserNameAndPasswordInMicrosoftGraph(String tenantId, String clientId, String clientSecret, String userName, String password) throws Exception {
        // The token itself is discarded. Any failure throws before the return, so reaching true
        // means a token was issued.
        getAccessToken(tenantId, clientId, clientSecret, userName, password);
        return true;
    }

    /**
     * Sets a new password on the account (accountName, or accountName@dnsName when it has no
     * domain). The token is the administrator's (loginUser) when one is given, otherwise the
     * application's own.
     */
    public static boolean changePasswordWithMicrosoftGraphWithClientSecret(String dnsName, String loginUser, String loginPassword, String accountName, String newPassword,
            String tenantId, String clientId, String clientSecret) throws Exception {
        // With loginUser null or empty, this becomes a client-credentials token, and the change
        // then runs with the application's own permissions.
        String token = getAccessToken(tenantId, clientId, clientSecret, loginUser, loginPassword);
        // For example, account svc1 with dnsName d1 gives svc1@d1. A name that already contains @
        // is used as it is.
        String principal = accountName.contains("@") ? accountName : accountName + "@" + dnsName;
        JSONObject profile = new JSONObject();
        // The password is set as final, so the user is not asked to change it at the next sign-in.
        profile.put("forceChangePasswordNextSignIn", false);
        profile.put("password", newPassword);
        JSONObject body = new JSONObject();
        body.put("passwordProfile", profile);
        // The principal is URL-encoded so that @ and other reserved characters stay inside one
        // path segment.
        HttpRequest request = HttpRequest.newBuilder(URI.create(USERS_URL + URLEncoder.encode(principal, StandardCharsets.UTF_8)))
                .header("Authorization", "Bearer " + token)
                .header("Content-Type", "application/json")
                .method("PATCH", HttpRequest.BodyPublishers.ofString(body.toString()))
                .build();
        HttpResponse<String> response = CLIENT.send(request, HttpResponse.BodyHandlers.ofString());
        // Any status from 200 to 299 counts as success, because integer division maps all of them
        // to 2. A status such as 400 or 503 throws.
        if (response.statusCode() / 100 != 2) {
            throw new Exception(errorOf(response.body(), response.statusCode()));
        }
        LOGGER.log(Level.INFO, "Password of {0} changed through Microsoft Graph", principal);
        return true;
    }

    private static String getAccessToken(String tenantId, String clientId, String clientSecret, String userName, String password) throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("client_id", clientId);
        params.put("client_secret", clientSecret);
        params.put("scope", SCOPE);
        // A user name selects the password grant. Without one, the client-credentials grant runs
        // as the application itself.
        if (userName != null && !userName.isEmpty()) {
            params.put("grant_type", "password");
            params.put("username", userName);
            params.put("password", password);
        } else {
            params.put("grant_type", "client_credentials");
        }
        // Parameters are joined as key=value pairs separated by &, with both parts URL-encoded. A
        // null value is sent empty, and LinkedHashMap keeps the insertion order.
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (form.length() != 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(param.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), StandardCharsets.UTF_8));
        }
        // The tenant is encoded into the path. A null tenant makes URLEncoder throw before any
        // request is sent.
        HttpRequest request = HttpRequest.newBuilder(URI.create(String.format(TOKEN_URL, URLEncoder.encode(tenantId, StandardCharsets.UTF_8))))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form.toString()))
                .build();
        HttpResponse<String> response = CLIENT.send(request, HttpResponse.BodyHandlers.ofString());
        // Only 200 is accepted here, unlike the Graph call, which accepts any 2xx.
        if (response.statusCode() != 200) {
            throw new Exception(errorOf(response.body(), response.statusCode()));
        }
        // A 200 reply without access_token makes getString throw.
        return new JSONObject(response.body()).getString("access_token");
    }

    /** The reason in an error reply of Azure (token or Graph form), or the status code. */
    private static String errorOf(String body, int status) {
        try {
            JSONObject json = new JSONObject(body);
            // The token endpoint puts its reason in error_description, while Graph nests a message
            // inside an error object. A plain error value is the last choice before the status.
            if (json.has("error_description")) {
                return json.getString("error_description");
            }
            Object error = json.opt("error");
            if (error instanceof JSONObject && ((JSONObject) error).has("message")) {
                return ((JSONObject) error).getString("message");
            }
            if (error != null) {
                return error.toString();
            }
        } catch (Exception ex) {
            LOGGER.log(Level.FINE, "Reply is not JSON", ex);
        }
        // A body that is not JSON, or has no error fields, gives the status, for example HTTP 503.
        return "HTTP " + status;
    }
}
