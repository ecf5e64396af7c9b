/*
 * Obtains and renews OAuth bearer tokens for an Azure AD app by POSTing form-encoded requests to
 * the environment's token URL and parsing the JSON reply. The constructor loads cached access and
 * refresh tokens through OAuthAppUtils. getAccessToken then either fetches an app-only token with
 * the client-credentials grant or renews a delegated token with the stored refresh token.
 * getAccessTokenFromCode performs the first delegated exchange of an authorization code. Each
 * successful request rebuilds the token fields through getTokenDetailsFromJSON and stores them
 * through OAuthAppUtils; acquireAppToken and refreshAccessToken are synchronized on the instance,
 * getAccessTokenFromCode is not.
 */
package com.adventnet.passtrix.oauthexternal;

import com.adventnet.passtrix.ProxyServerUtil;
import com.adventnet.passtrix.azuread.AzureEnvironment;
import com.adventnet.passtrix.azuread.MSAzureADApp;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONObject;

public class MSGraphBearerToken implements OAuthBearerToken<MSGraphAuthCodeDetails, JSONObject, Void, JSONObject>{

	/**
	 * Cached access token, loaded in the constructor and replaced after every successful token
	 * request.
	 */
	private TokenDetails accessToken;
	/**
	 * Set in the constructor and by the delegated flows; refreshAccessToken sends the refresh
	 * token read from OAuthAppUtils, not this field.
	 */
	private TokenDetails refreshToken;
	private String scope;
	private MSAzureADApp msAzureADApp;
	/**
	 * Token endpoint URL, resolved once from the environment and the app's tenant id.
	 */
	private String azure_oauthURL;
	private boolean isAppOnly;
	static final String AUTHORIZE_ENDPOINT = "authorize";
	static final String TOKEN_ENDPOINT = "token";
	private static final Logger LOGGER = Logger
			.getLogger(MSGraphBearerToken.class.getName());
	/**
	 * Use either a delegate token by sending a code ({@code getAccessTokenFromCode()}), 
	 * or an app token ({@code acquireAppToken()}), so that you can make requests on 
	 * behalf of either the signed-in user, or the app.
	 * @param scope The permission scopes to include in the mail Token.
	 * @param msAzureADApp The Azure AD Application that the user is trying to work with.
	 * App-only scopes end in /.default, for eg.
	 * https://outlook.office.com/.default, while delegate scopes name the permission, for eg.
	 * https://outlook.office.com/mail.read.
	 * @param azureEnv The Azure AD Environment to use for authentication.
	 * @throws Exception
	 */
	public MSGraphBearerToken(String[] scope, MSAzureADApp msAzureADApp, AzureEnvironment azureEnv) throws Exception {
		this.msAzureADApp = msAzureADApp;
		this.azure_oauthURL = azureEnv.getTokenUrl(msAzureADApp.getTenantId());
		// Scopes are joined with single spaces, e.g. {"a", "b"} becomes "a b"; an empty array
		// gives "", which counts as delegated.
		this.scope = String.join(" ", scope);
		this.isAppOnly = this.scope != null && this.scope.contains("/.default");
		// Both cached tokens are looked up by the app id that OAuthAppUtils maps from the app's
		// name.
		this.accessToken = OAuthAppUtils.getTokenDetails(
				OAuthAppUtils.getAppIdFromName(msAzureADApp.getAppName()), "access_token");
		this.refreshToken = OAuthAppUtils.getTokenDetails(
				OAuthAppUtils.getAppIdFromName(msAzureADApp.getAppName()), "refresh_token");
	}
	
	/**
	 * Use either a delegate token by sending a code ({@code getAccessTokenFromCode()}), 
	 * or an app token ({@code acquireAppToken()}), so that you can make requests on 
	 * behalf of either the signed-in user, or the app.
	 * @param scope The permission scopes to include in the delegate token.
	 * @param msAzureADApp The Azure AD Application that the user is trying to work with.
	 * App-only scopes end in /.default, for eg.
	 * https://outlook.office.com/.default, while delegate scopes name the permission, for eg.
	 * https://outlook.office.com/mail.read.
	 * @throws Exception
	 */
	public MSGraphBearerToken(String[] scope, MSAzureADApp msAzureADApp) throws Exception {
		// Defaults to the global Azure environment.
		this(scope, msAzureADApp, AzureEnvironment.GLOBAL);
	}
	
	@Override
	public TokenDetails getAccessToken() throws Exception {
		// App-only path: a new token is requested when nothing is cached or the cached token is
		// due for refresh.
		if (isAppOnly) {
			if (accessToken == null || accessToken.shouldRefresh()) {
				this.acquireAppToken();
			}
			return accessToken;
		}
		
		// Delegated path requires a cached access token, from the constructor's lookup or from
		// getAccessTokenFromCode, since shouldRefresh is called on it directly.
		if (accessToken.shouldRefresh()) {
			this.refreshAccessToken(null);
		}
		return accessToken;
	}
	
	/**
	 * Rejects a null or whitespace-only client id or secret before any network call, so a
	 * misconfigured app fails without sending a request.
	 */
	private void assertCredentials() throws Exception {
		String cid = this.msAzureADApp.getClientId();
		String secret = this.msAzureADApp.getClientSecret();
		if (cid == null || cid.trim().isEmpty() || secret == null || secret.trim().isEmpty()) {
			throw new Exception("Microsoft OAuth app credentials are not configured (empty client id/secret).");
		}
	}
	
	/**
	 * Acquires a new app-only token. Use this method if the application in the Azure portal
	 * does not require an Auth Code grant with user interaction.
	 * @return the token response JSON
	 * @throws Exception 
	 */
	public synchronized JSONObject acquireAppToken() throws Exception {
		JSONObject OAuthTokenJson = new JSONObject();
		try {
			assertCredentials();
			// The app id is found by the fixed name "MicrosoftEO" in Ptrx_IntegAppDetails, not
			// from msAzureADApp, and the new token is stored under that id.
			Long appId = (Long) OAuthAppUtils.getFirstRowColumnValue("Ptrx_IntegAppDetails", "APPNAME", "MicrosoftEO",0, "APPID");
			URL url = new URL(this.azure_oauthURL);
			// LinkedHashMap to maintain order of parameters sent
			Map<String, Object> params = new LinkedHashMap<>();
			// The client-credentials grant yields no refresh token, so only accessToken is
			// replaced in this method.
			params.put("grant_type", "client_credentials");
			params.put("client_id", this.msAzureADApp.getClientId());
			params.put("client_secret", this.msAzureADApp.getClientSecret());
			params.put("scope", this.scope);

			StringBuilder postData = new StringBuilder();
			for (Map.Entry<String, Object> param : params.entrySet()) {
				if (postData.length() != 0) {
					postData.append('&');
				}
				postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
				postData.append('=');
				postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
			}
			byte[] postDataBytes = postData.toString().getBytes("UTF-8");
			HttpURLConnection conn = ProxyServerUtil.getHTTPURLConnection(url);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// The length is the encoded byte count, which is what the header must carry.
			conn.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));
			conn.setDoOutput(true);
			conn.getOutputStream().write(postDataBytes);
			int reponseCode = conn.getResponseCode();
			BufferedReader inReader;
			// A non-200 reply's body is only readable from the error stream, which is where the
			// token endpoint's error JSON arrives.
			if (reponseCode != HttpURLConnection.HTTP_OK) {
				inReader = new BufferedReader(new InputStreamReader(conn.getErrorStream(), "UTF-8"));
			}
			else {
				inReader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			}
			StringBuilder stringBuilder = new StringBuilder();
			int character;
			// Reads one character at a time until read returns -1 at end of stream.
			while ((character = inReader.read()) >= 0) {
				stringBuilder.append((char) character);
			}
			String response = stringBuilder.toString();
			// The body is parsed before the status check, so a non-JSON error body fails here with
			// a parse error instead of the error text.
			OAuthTokenJson = new JSONObject(response);
			// The error JSON itself becomes the exception message, so the caller sees the
			// endpoint's error text.
			if(reponseCode != HttpURLConnection.HTTP_OK) {
				throw new Exception(OAuthTokenJson.toString()); 
			}
			// responseCode and status are added only to a successful reply.
			OAuthTokenJson.put("responseCode", reponseCode);
			OAuthTokenJson.put("status", "success");

			this.accessToken = getTokenDetailsFromJSON(OAuthTokenJson, "access_token", appId);
			boolean accessTokenStored = OAuthAppUtils.storeTokenDetails(accessToken);
			// The app's status record reflects whether storing the new token succeeded.
			OAuthAppUtils.updateOAuthAppDetailsStatus(appId, accessTokenStored);
			return OAuthTokenJson;
			
		}
		catch (Exception e) {
			OAuthTokenJson.put("status", "failed");
			// A DNS failure is detected by the exception's class name appearing in its toString
			// text.
			if (e.toString().contains("UnknownHostException")) {
				OAuthTokenJson.put("error", "Could not establish connection with Azure. Please check your network settings.");
			}
			else {
				OAuthTokenJson.put("error", e.getLocalizedMessage());
				LOGGER.severe("Check Mail Server Settings for Exchange Online");
			}
			// Failures of any kind are rethrown as a plain Exception with only the original
			// message.
			throw new Exception(e.getMessage());
		}
		
	}
	
	public String getScope() {
		return this.scope;
	}

	public MSAzureADApp getAppDetails() {
		return this.msAzureADApp;
	}

	@Override
	public JSONObject getAccessTokenFromCode(MSGraphAuthCodeDetails authCode) throws Exception {
		JSONObject OAuthTokenJson = new JSONObject();
		try {
			assertCredentials();
			URL url = new URL(this.azure_oauthURL);
			// LinkedHashMap to maintain order of parameters sent
			Map<String, Object> params = new LinkedHashMap<>();
			// The grant type and code come from the auth-code details; redirect_uri must match the
			// one used when the code was issued, as OAuth requires.
			params.put("grant_type", authCode.getGrantType());
			params.put("client_id", this.msAzureADApp.getClientId());
			params.put("client_secret", this.msAzureADApp.getClientSecret());
			params.put("redirect_uri", this.msAzureADApp.getRedirectURL());
			params.put("code", authCode.getAuthCodeValue());
			params.put("scope", this.scope);

			StringBuilder postData = new StringBuilder();
			for (Map.Entry<String, Object> param : params.entrySet()) {
				if (postData.length() != 0) {
					postData.append('&');
				}
				postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
				postData.append('=');
				postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
			}
			byte[] postDataBytes = postData.toString().getBytes("UTF-8");
			HttpURLConnection conn = ProxyServerUtil.getHTTPURLConnection(url);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));
			conn.setDoOutput(true);
			conn.getOutputStream().write(postDataBytes);
			int reponseCode = conn.getResponseCode();
			BufferedReader inReader;
			if (reponseCode != HttpURLConnection.HTTP_OK) {
				inReader = new BufferedReader(new InputStreamReader(conn.getErrorStream(), "UTF-8"));
			}
			else {
				inReader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			}
			StringBuilder stringBuilder = new StringBuilder();
			int character;
			while ((character = inReader.read()) >= 0) {
				stringBuilder.append((char) character);
			}
			String response = stringBuilder.toString();
			OAuthTokenJson = new JSONObject(response);
			if(reponseCode != HttpURLConnection.HTTP_OK) {
				throw new Exception(OAuthTokenJson.toString()); 
			}
			OAuthTokenJson.put("responseCode", reponseCode);
			OAuthTokenJson.put("status", "success");
			// Unlike the other two request methods, the app id is looked up only after a
			// successful reply.
			Long appId = (Long) OAuthAppUtils.getFirstRowColumnValue("Ptrx_IntegAppDetails", "APPNAME", "MicrosoftEO",0, "APPID");
			this.accessToken = getTokenDetailsFromJSON(OAuthTokenJson, "access_token", appId);
			// getString fails if the reply has no refresh_token, which aborts this method before
			// anything is stored.
			this.refreshToken = getTokenDetailsFromJSON(OAuthTokenJson, "refresh_token", appId);
			boolean accessTokenStored = OAuthAppUtils.storeTokenDetails(accessToken);
			boolean refreshTokenStored = OAuthAppUtils.storeTokenDetails(refreshToken);
			// The app is marked successful only when both tokens were stored.
			if(accessTokenStored && refreshTokenStored)
				OAuthAppUtils.updateOAuthAppDetailsStatus(appId, true);
			else
				OAuthAppUtils.updateOAuthAppDetailsStatus(appId, false);
			return OAuthTokenJson;
		}
		catch (Exception e) {
			OAuthTokenJson.put("status", "failed");
			if (e.toString().contains("UnknownHostException")) {
				OAuthTokenJson.put("error", "Could not establish connection with Azure. Please check your network settings.");
			}
			else {
				OAuthTokenJson.put("error", e.getLocalizedMessage());
				LOGGER.severe("Check Mail Server Settings for Exchange Online");
			}
			throw new Exception(e.getMessage());
		}
		
	}
	
	/**
	 * Start time is the local time of parsing, so the token's life is counted from receipt;
	 * getString and getLong throw when the named token or expires_in is absent.
	 */
	public TokenDetails getTokenDetailsFromJSON(JSONObject responseObject, String tokenType, Long appId) throws Exception {
		TokenDetails tokenDetails = new TokenDetails();
		tokenDetails.setAppId(appId);
		tokenDetails.setTokenName(tokenType);
		tokenDetails.setStartTime(LocalDateTime.now());
		tokenDetails.setTokenValue(responseObject.getString(tokenType));
		tokenDetails.setTokenLife(responseObject.getLong("expires_in"));
		return tokenDetails;
	}
	
	@Override
	public synchronized JSONObject refreshAccessToken(Void voidObject) throws Exception {
		JSONObject OAuthTokenJson = new JSONObject();
		// Returns null without contacting Azure when the current token is not yet due; a thread
		// that waited on the lock while another refreshed also returns here, and getAccessToken
		// then reads the already renewed field.
		if (!accessToken.shouldRefresh()) {
			return null;
		}
		try {
			assertCredentials();
			Long appId = (Long) OAuthAppUtils.getFirstRowColumnValue("Ptrx_IntegAppDetails", "APPNAME", "MicrosoftEO",0, "APPID");
			URL url = new URL(this.azure_oauthURL);
			// LinkedHashMap to maintain order of parameters sent
			Map<String, Object> params = new LinkedHashMap<>();
			params.put("grant_type", "refresh_token");
			params.put("client_id", this.msAzureADApp.getClientId());
			params.put("client_secret", this.msAzureADApp.getClientSecret());
			params.put("scope", this.scope);
			// The refresh token is read from storage by app id, so the last stored value is used
			// even if the field differs.
			params.put("refresh_token", OAuthAppUtils.getTokenDetails(appId, "refresh_token").getTokenValue());
			
			StringBuilder postData = new StringBuilder();
			for (Map.Entry<String, Object> param : params.entrySet()) {
				if (postData.length() != 0) {
					postData.append('&');
				}
				postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
				postData.append('=');
				postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
			}
			byte[] postDataBytes = postData.toString().getBytes("UTF-8");
			HttpURLConnection conn = ProxyServerUtil.getHTTPURLConnection(url);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));
			conn.setDoOutput(true);
			conn.getOutputStream().write(postDataBytes);
			int reponseCode = conn.getResponseCode();
			BufferedReader inReader;
			if (reponseCode != HttpURLConnection.HTTP_OK) {
				inReader = new BufferedReader(new InputStreamReader(conn.getErrorStream(), "UTF-8"));
			}
			else {
				inReader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			}
			StringBuilder stringBuilder = new StringBuilder();
			int character;
			while ((character = inReader.read()) >= 0) {
				stringBuilder.append((char) character);
			}
			String response = stringBuilder.toString();
			OAuthTokenJson = new JSONObject(response);
			if(reponseCode != HttpURLConnection.HTTP_OK) {
				throw new Exception(OAuthTokenJson.toString()); 
			}
			OAuthTokenJson.put("responseCode", reponseCode);
			OAuthTokenJson.put("status", "success");
			this.accessToken = getTokenDetailsFromJSON(OAuthTokenJson, "access_token", appId);
			// The reply must contain a new refresh_token, which replaces the stored one.
			this.refreshToken = getTokenDetailsFromJSON(OAuthTokenJson, "refresh_token", appId);
			// Store results are not checked here and the app's status record is not updated on
			// refresh.
			OAuthAppUtils.storeTokenDetails(accessToken);
			OAuthAppUtils.storeTokenDetails(refreshToken);
			return OAuthTokenJson;
		}
		catch (Exception e) {
			OAuthTokenJson.put("status", "failed");
			if (e.toString().contains("UnknownHostException")) {
				OAuthTokenJson.put("error", "Could not establish connection with Azure. Please check your network settings.");
			}
			else {
				OAuthTokenJson.put("error", e.getLocalizedMessage());
				LOGGER.severe("Check Mail Server Settings for Exchange Online");
			}
			throw new Exception(e.getMessage());
		}
		
	}
}
