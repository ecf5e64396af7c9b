/*
 * Holds Google OAuth tokens for one configured app and talks to the Google token endpoint. The
 * constructor loads the stored access and refresh tokens. getAccessFromCode exchanges an
 * authorization code and persists the new tokens. refreshAccessToken trades the stored refresh
 * token for a new access token. Both requests share the same form encoding and response reading.
 * getAccessToken refreshes lazily, so callers only need that method once tokens exist.
 */
package com.adventnet.passtrix.oauthexternal;

import com.adventnet.passtrix.ProxyServerUtil;
import com.adventnet.passtrix.googleworkspace.GoogleApp;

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

public class GmailBearerToken implements OAuthBearerToken<MSGraphAuthCodeDetails,JSONObject,Void,JSONObject> {

	private TokenDetails accessToken;
	private TokenDetails refreshToken;
	private String scope;
	private GoogleApp googleApp;
	private String google_oauthURL = "https://oauth2.googleapis.com/token";
	private static final Logger LOGGER = Logger.getLogger( GmailBearerToken.class.getName() );
	public GmailBearerToken(String[] scopes, GoogleApp googleApp) throws Exception {
		this.googleApp=googleApp;
		// Scopes are joined with single spaces, e.g. {"a","b"} gives "a b".
		this.scope = String.join(" ", scopes);
		// The app id is looked up by app name, once for each token, and the stored tokens are read
		// for it.
		this.accessToken = OAuthAppUtils.getTokenDetails(OAuthAppUtils.getAppIdFromName(googleApp.getAppName()), "access_token");
		this.refreshToken = OAuthAppUtils.getTokenDetails(OAuthAppUtils.getAppIdFromName(googleApp.getAppName()), "refresh_token");
	}

	@Override
	public TokenDetails getAccessToken() throws Exception {
		// A refresh happens only when the cached token says so. The refreshed token then replaces
		// this.accessToken before it is returned.
		if(this.accessToken.shouldRefresh()) {
			this.refreshAccessToken(null);
		}
		return this.accessToken;
	}

	public String getScope() {
		return this.scope;
	}

	public GoogleApp getAppDetails() {
		return googleApp;
	}
    /**
     * Fails early when the client id or secret is null or blank, before any network call is made.
     */
    private void assertCredentials() throws Exception {
		 String cid = googleApp.getClientId();
		 String secret = googleApp.getClientSecret();
		 if (cid == null || cid.trim().isEmpty() || secret == null || secret.trim().isEmpty()) {
			 throw new Exception("Gmail OAuth app credentials are not configured (empty client id/secret).");
		 }
	}
	@Override
	public JSONObject getAccessTokenFromCode(MSGraphAuthCodeDetails authCode) throws Exception {
		JSONObject OAuthTokenJson = new JSONObject();
		try {
			assertCredentials();
			URL url = new URL(google_oauthURL);
			Map<String,Object> params = new LinkedHashMap<String, Object>();
			params.put("grant_type", authCode.getGrantType()); 
			params.put("client_id", googleApp.getClientId()); 
			params.put("client_secret", googleApp.getClientSecret()); 
			params.put("redirect_uri", googleApp.getRedirectURL());
			params.put("code", authCode.getAuthCodeValue());
			byte[] postDataBytes = this.encodeParams(params);

			HttpURLConnection conn = ProxyServerUtil.getHTTPURLConnection(url);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));
			conn.setDoOutput(true);
			conn.getOutputStream().write(postDataBytes);
			int responseCode = conn.getResponseCode();
			String response = this.readResponse(conn, responseCode);
			// The body is parsed before the status check, so a non-200 reply must still be JSON.
			// Its text becomes the exception message.
			OAuthTokenJson = new JSONObject(response);
			if(responseCode != 200) {
				throw new Exception(OAuthTokenJson.toString());
			}
			OAuthTokenJson.put("responseCode", responseCode);
			OAuthTokenJson.put("status","success");
			Long appId = (Long)OAuthAppUtils.getFirstRowColumnValue("Ptrx_IntegAppDetails", "APPNAME", googleApp.getAppName() , 0, "APPID");
			accessToken = this.getTokenDetailsFromJSON(OAuthTokenJson, "access_token",appId);
			boolean accessTokenStored = OAuthAppUtils.storeTokenDetails(accessToken);
			// Defaults to true so a reply without a refresh token does not mark the app as failed.
			// In that case the status depends only on the access token being stored.
			boolean refreshTokenStored = true;
			if(OAuthTokenJson.has("refresh_token")) {
				refreshToken = this.getTokenDetailsFromJSON(OAuthTokenJson, "refresh_token",appId);
				refreshTokenStored = OAuthAppUtils.storeTokenDetails(refreshToken);
			}
			OAuthAppUtils.updateOAuthAppDetailsStatus(appId,accessTokenStored && refreshTokenStored);
			return OAuthTokenJson;

		}catch (Exception e) {
			OAuthTokenJson.put("status", "failed");
			if(e.toString().contains("UnknownHostException")) {
				OAuthTokenJson.put("error", "Could not establish connection with Google. Please check your network settings.");
			}else {
				OAuthTokenJson.put("error", e.getLocalizedMessage());
				LOGGER.severe("Check Mail Server Settings for Gmail");
			}
			throw new Exception(e.getMessage());
		}
	}

	@Override
	public synchronized JSONObject refreshAccessToken(Void voidObject) throws Exception {
		JSONObject OAuthTokenJson = new JSONObject();
		if(!accessToken.shouldRefresh()) {
			return null;
		}
		try {
			assertCredentials();
			Long appId = (Long)OAuthAppUtils.getFirstRowColumnValue("Ptrx_IntegAppDetails", "APPNAME", googleApp.getAppName() , 0, "APPID");
			URL url = new URL(google_oauthURL);
			Map<String,Object> params = new LinkedHashMap<String, Object>();
			params.put("grant_type", "refresh_token"); 
			params.put("client_id", googleApp.getClientId()); 
			params.put("client_secret", googleApp.getClientSecret()); 
			// The refresh token is read fresh from storage rather than from the refreshToken
			// field.
			params.put("refresh_token", OAuthAppUtils.getTokenDetails(appId, "refresh_token").getTokenValue());
			byte[] postDataBytes = this.encodeParams(params);

			HttpURLConnection conn = ProxyServerUtil.getHTTPURLConnection(url);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));
			conn.setDoOutput(true);
			conn.getOutputStream().write(postDataBytes);
			int responseCode = conn.getResponseCode();
			String response = this.readResponse(conn, responseCode);
			OAuthTokenJson = new JSONObject(response);
			if(responseCode != 200) {
				throw new Exception(OAuthTokenJson.toString());
			}
			OAuthTokenJson.put("responseCode", responseCode);
			OAuthTokenJson.put("status","success");
			// Only the access token is replaced and stored here; the refresh token is kept as it
			// was.
			accessToken = this.getTokenDetailsFromJSON(OAuthTokenJson, "access_token",appId);
			OAuthAppUtils.storeTokenDetails(accessToken);
			return OAuthTokenJson;

		}catch (Exception e) {
			OAuthTokenJson.put("status", "failed");
			if(e.toString().contains("UnknownHostException")) {
				OAuthTokenJson.put("error", "Could not establish connection with Google. Please check your network settings.");
			}else {
				OAuthTokenJson.put("error", e.getLocalizedMessage());
				LOGGER.severe("Check Mail Server Settings for Gmail");
			}
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * Builds a token record stamped with the current time. getString throws when tokenType is
	 * absent. The token life comes from expires_in or is 0, e.g.
	 * {"access_token":"x","expires_in":3599} gives life 3599.
	 */
	public TokenDetails getTokenDetailsFromJSON(JSONObject responseObject,String tokenType,Long appId) throws Exception {
		TokenDetails tokenDetails = new TokenDetails();
		tokenDetails.setAppId(appId);
		tokenDetails.setTokenName(tokenType);
		tokenDetails.setStartTime(LocalDateTime.now());
		tokenDetails.setTokenValue(responseObject.getString(tokenType));
		tokenDetails.setTokenLife(responseObject.has("expires_in")?responseObject.getLong("expires_in"):0);
		return tokenDetails;
	}
	/**
	 * Builds an application/x-www-form-urlencoded body in the map's insertion order. Spaces become
	 * '+', and a null value is sent as the text "null". For example, {grant_type=refresh_token,
	 * client_id=a b} gives "grant_type=refresh_token&client_id=a+b".
	 */
	private byte[] encodeParams(Map<String, Object> params) throws Exception {
		StringBuilder postData = new StringBuilder();
		for (Map.Entry<String, Object> param : params.entrySet()) {
			if (postData.length() != 0) {
				postData.append('&');
			}
			postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
			postData.append('=');
			postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
		}
		return postData.toString().getBytes("UTF-8");
	}

	/**
	 * Reads the error stream for any non-200 code and the input stream otherwise. The body is
	 * decoded as UTF-8 one character at a time until end of stream.
	 */
	private String readResponse(HttpURLConnection conn, int responseCode) throws Exception {
		BufferedReader inReader;
		if (responseCode != 200) {
			inReader = new BufferedReader(new InputStreamReader(conn.getErrorStream(), "UTF-8"));
		}else {
			inReader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
		}
		int character = 0;
		StringBuilder stringBuilder = new StringBuilder();
		while ((character = inReader.read()) >= 0) {
			stringBuilder.append((char) character);
		}
		return stringBuilder.toString();

	}
}
