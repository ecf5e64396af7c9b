/*
 * Changes and verifies a Salesforce user's password through OAuth and the REST data API. Client id
 * and secret come from passwords stored under the resource's ACCESSKEY and SECRETKEY entries.
 * openConnection uses them in a password-grant login as the target user to obtain an access token,
 * an instance URL and the user id. changePassword then posts the new password to that user's
 * password resource on the returned instance. Token, instance URL, id, endpoint and last error are
 * instance fields, so a login must succeed before the password request is built, and availability
 * and sync checks share checkSalesforcePasswordSync.
 */
package com.adventnet.passtrix.remote.salesforce;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.api.RemotePasswordReset;
import com.adventnet.passtrix.utils.PMPAPIUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONObject;
import org.json.simple.JSONArray;
import org.json.simple.parser.JSONParser;

public class SalesforcePasswordReset implements RemotePasswordReset {

	/**
	 * Text returned by getErrorMessage. Failure paths overwrite it, and a success leaves the
	 * previous value in place.
	 */
	String errorMessage = "";

	private String endPointURL;

	/**
	 * accessToken, id and instanceUrl are set together by a successful openConnection and used by
	 * changePassword to address and authorize its request. A failed login does not clear them.
	 */
	private String accessToken = null;
	/**
	 * Holds only the last path segment of the identity URL returned with the token, which is used
	 * as the user's record id.
	 */
	private String id = null;
	private String instanceUrl = null;
	private static Logger log = Logger.getLogger(SalesforcePasswordReset.class.getName());

	public String getType() {
		return "SALESFORCE";
	}

	@Override
	public boolean changeRemotePassword(Properties prop) throws Exception {

		String dnsName = (String) prop.get("DNSNAME");
		String accountName = (String) prop.get("ACCOUNTNAME");
		String newPassword = (String) prop.get("NEWPASSWORD");
		String oldPassword = (String) prop.get("OLDPASSWORD");
		Long resourceId = (Long) prop.get("RESOURCEID");
		
		// The resource's stored key pair is reused as the OAuth client id and secret. Both ids
		// must be present, or the change stops before any request is made.
		HashMap awsProps = PersistenceHandler.getAWSProperties(resourceId);
		
		endPointURL = dnsName;
		Long accessKeyId = (Long)awsProps.get("ACCESSKEY");
	    Long secretKeyId = (Long)awsProps.get("SECRETKEY");
	    
	    String clientId = null;
		String clientSecret = null;
		
		if(accessKeyId != null && secretKeyId != null) {
			clientId = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(accessKeyId));
			clientSecret = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(secretKeyId));
		} else {
			errorMessage = I18N.getMsg("java.SyBasePasswordReset.Credentials_for_remote_password_reset");
			return false;
		}
		// The old password authenticates the user, while the client id and secret identify the
		// OAuth client.
		return changePassword(clientId,clientSecret,accountName, oldPassword, newPassword);

	}
	
	 /**
	  * Logs in as the user with the old password, then POSTs {"NewPassword": ...} as JSON to
	  * {instanceUrl}/services/data/v25.0/sobjects/User/{id}/password with a Bearer token.
	  */
	 public boolean changePassword(String clientId,String clientSecret,String userName,String oldPassword,String newPassword) throws Exception {

	  try {
	   boolean isConnected = openConnection(userName, oldPassword, clientId, clientSecret);
	   // Stops without a request when the login failed; errorMessage then keeps whatever
	   // openConnection set.
	   if (!isConnected || accessToken == null || id == null) {
		   return false;
	   }

	   BufferedReader reader = null;
	   JSONParser jp = new JSONParser();
	   JSONObject cred = new JSONObject();
	   cred.put("NewPassword",newPassword);

	   String reqUrl = instanceUrl + "/services/data/v25.0/sobjects/User/" + id + "/password";

	   URL url = new URL(reqUrl);
	   HttpsURLConnection connection = (HttpsURLConnection) url
	     .openConnection();
	   connection.setRequestProperty("Authorization", "Bearer "
	     + accessToken);
	   connection.setRequestMethod("POST");
	   connection.setRequestProperty("Accept-Charset", "UTF-8");
	   connection.setDoOutput(true);
	   connection.setRequestProperty("Content-Type",
	     "application/json");

	   OutputStream wr = connection.getOutputStream();
	   wr.write(cred.toString().getBytes("UTF-8"));
	   wr.flush();
	   wr.close();
	   // Any status of 400 or above is a failure. The error body is parsed as a JSON array, and
	   // the message of its last element is reported.
	   if (connection.getResponseCode() >= 400) {
	    reader = new BufferedReader(new InputStreamReader(
	      connection.getErrorStream(), "UTF-8"));
	    JSONArray ja = (JSONArray) jp.parse(reader);
	    reader.close();
	    // With two error entries, ja.size() - 1 is 1, so the second entry's message is used.
	    org.json.simple.JSONObject jo = (org.json.simple.JSONObject) ja.get(ja.size() - 1);
	    errorMessage = (String)jo.get("message"); 
	    return false;
	   } else {
	    log.log(Level.INFO,"Password has been changed successfully in remote - Salesforce");
	   }
	   return true;
	  } catch (Exception e) {
		  // Any exception, including an error body that is not a JSON array, ends here with the
		  // generic authentication message naming the user.
		  errorMessage = I18N.getMsg("java.GAppsPasswordReset.Unable_to_authenticate_user") + " " + userName;
		  errorMessage += ".  " + I18N.getMsg("java.GAppsPasswordReset_Possible_reasons_could_be",userName);
		  e.printStackTrace();
	   return false;
	  }
	 }

	@Override
	public String getErrorMessage() throws Exception {
		return errorMessage;
	}

	/**
	 * For checkType "connection" it sends a HEAD request to the DNSNAME host and returns true only
	 * for status 200. Any other checkType performs the OAuth login with ACCOUNTNAME and
	 * OLDPASSWORD. Both paths first require the stored client id and secret.
	 */
	public boolean checkSalesforcePasswordSync(String checkType,Properties props) throws Exception 
	{
		try
		{
			String dnsName = (String) props.get("DNSNAME");
			String userName = (String) props.get("ACCOUNTNAME");
			String userPass = (String) props.get("OLDPASSWORD");
			Long resourceId = (Long) props.get("RESOURCEID");
			
			endPointURL = dnsName;
			String clientId = null;
			String clientSecret = null;
			boolean isConnected = false;
			
			HashMap awsProps = PersistenceHandler.getAWSProperties(resourceId);
			
			endPointURL = dnsName;
			Long accessKeyId = (Long)awsProps.get("ACCESSKEY");
		    Long secretKeyId = (Long)awsProps.get("SECRETKEY");
		    
		    if(accessKeyId != null && secretKeyId != null) {
				clientId = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(accessKeyId));
				clientSecret = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(secretKeyId));
			} else {
				errorMessage = I18N.getMsg("java.SyBasePasswordReset.Credentials_for_remote_password_reset");
				return false;
			}
		    
		    if (!checkType.equals("connection"))
		    {
		    	isConnected = openConnection(userName, userPass, clientId, clientSecret);
				return isConnected;
		    } else {
		    	try {
					if(dnsName.indexOf("https") < 0)
					{
						dnsName = "https://"+dnsName;
					}
					URL url = new URL(dnsName);
					// Index 0 is the direct-connection flag; when it is false, indexes 1 to 4 give
					// the proxy host, port, user name and password.
					ArrayList proxyDetailsList = PMPAPIUtils.getProxyServerDetails();
					HttpURLConnection connection = null;
					if (proxyDetailsList	 != null && proxyDetailsList.size() > 0)
					{
						Boolean isDirectConnection = Boolean.valueOf(proxyDetailsList.get(0).toString());
						if (isDirectConnection)
						{
							connection = (HttpURLConnection) url.openConnection();
						}
						else
						{
							String proxyServer = proxyDetailsList.get(1).toString();
							Integer proxyPort = Integer.parseInt(proxyDetailsList.get(2).toString());
							String proxyUserName = proxyDetailsList.get(3).toString();
							String proxyPass = "";
							if(proxyDetailsList.get(4) != null)
							{
								proxyPass = proxyDetailsList.get(4).toString();
							}
							SocketAddress addr = new InetSocketAddress(proxyServer,proxyPort);
							Proxy proxy = new Proxy(Proxy.Type.HTTP,addr);
							connection = (HttpURLConnection) url.openConnection(proxy);
							// proxyPass is never null at this point, so Basic proxy authorization
							// is added whenever the user name is non-null.
							if(proxyUserName != null && proxyPass != null)
							{
								Base64 base64 = new Base64();
								byte encodedPassword[] = (proxyUserName+":"+proxyPass).getBytes();
								byte[] encodedString = base64.encodeBase64(encodedPassword);
								String authStr  = new String(encodedString);
								connection.setRequestProperty("Proxy-Authorization", "Basic " + authStr);
							}
						}
					}
					else
					{
						connection = (HttpURLConnection) url.openConnection();
					}
					// Redirects are not followed, so any redirect status counts as unavailable.
					connection.setInstanceFollowRedirects(false);
					connection.setRequestMethod("HEAD");
					connection.setDoOutput(true);
					connection.setConnectTimeout(10000);
					int code = connection.getResponseCode();
					if(code == 200) 
					{
						return true;
					}
					else 
					{
						return false;
					}
				} catch (UnknownHostException e) {
					// When the host name cannot be resolved, an OAuth login against endPointURL
					// decides the result.
					isConnected = openConnection(userName, userPass, clientId, clientSecret);
					return isConnected;
				} catch (SocketTimeoutException ec) {
					// A connect timeout after 10 seconds is reported as available.
					return true;
				} catch(Exception oe)
				{
					return false;
				}
		    }
		}catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Performs the OAuth password grant at {endPointURL}/services/oauth2/token and stores
	 * access_token, instance_url and the user id. It returns false, with errorMessage set, on an
	 * error response, an exception, an empty body, or a body with neither access_token nor error.
	 */
	public boolean openConnection(String userName,String password,String clientId,String clientSecret) throws Exception {
		try {
			log.log(Level.FINEST,"Going to test configurations : SalesforcePasswordReset");
			BufferedReader reader = null;
			String reqUrl = this.endPointURL + "/services/oauth2/token";
			URL url = new URL(reqUrl);
			HttpsURLConnection connection = (HttpsURLConnection) url
					.openConnection();
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Accept-Charset", "UTF-8");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8");
			// Each value is URL-encoded for the form body. A null client id or secret makes
			// URLEncoder.encode throw, and that exception lands in the catch block.
			String query = String
					.format("grant_type=password&client_id=%s&client_secret=%s&username=%s&password=%s",
							URLEncoder.encode(clientId, "UTF-8"),
							URLEncoder.encode(clientSecret, "UTF-8"),
							URLEncoder.encode(userName, "UTF-8"),
							URLEncoder.encode(password, "UTF-8"));
			OutputStream wr = connection.getOutputStream();
			wr.write(query.getBytes("UTF-8"));
			wr.flush();
			wr.close();
			// Error responses are still read, from the error stream, so that their JSON error
			// fields can be reported.
			if (connection.getResponseCode() >= 400) {
				reader = new BufferedReader(new InputStreamReader(
						connection.getErrorStream(), "UTF-8"));
			} else {
				reader = new BufferedReader(new InputStreamReader(
						connection.getInputStream(), "UTF-8"));
			}
			String line = "";
			String output = "";
			while ((line = reader.readLine()) != null) {
				output += line;
			}
			reader.close();
			if (!output.isEmpty()) {
				JSONObject jo = new JSONObject(output);
				if (jo.has("access_token")) {
					accessToken = (String) jo.get("access_token");
					instanceUrl = (String) jo.get("instance_url");
					id = (String) jo.get("id");
					String[] pieces = id.split("/");
					id = pieces[(pieces.length) - 1];
					log.log(Level.FINEST,"Got accessToken");
					return true;

				} else if (jo.has("error")) {
					  // The error_description text, not the error code, becomes the message shown
					  // to the user.
					  String message = (String) jo.get("error_description");
					  errorMessage = message;
					  log.log(Level.FINEST,"Error while getting accessToken "+message);
					  return false;
				 	}
				}
			 } catch (Exception e) 
			 {
				errorMessage = I18N.getMsg("java.GAppsPasswordReset.Unable_to_authenticate_user") + " " + userName;
				errorMessage += ".  " + I18N.getMsg("java.GAppsPasswordReset_Possible_reasons_could_be",userName);
				e.printStackTrace();
				return false;
			 }
			 // Reached for an empty body or a JSON object that has neither key.
			 errorMessage = I18N.getMsg("java.GAppsPasswordReset.Unable_to_authenticate_user") + " " + userName;
			 errorMessage += ".  " + I18N.getMsg("java.GAppsPasswordReset_Possible_reasons_could_be",userName);
			 return false;
		}
	
	/**
	 * Returns whether the stored old password still logs in. Exceptions are logged at INFO and
	 * reported as false.
	 */
	@Override
	public boolean verifyRemotePassword(Properties prop) throws Exception
	{
		boolean isPasswordSync = false;
		try {
			return checkSalesforcePasswordSync("sync", prop);
		} catch (Exception ex) 
		{
			log.log(Level.INFO,"Error during password verification : {0}",ex.getMessage());
			
		}
		return isPasswordSync;
	}

	/**
	 * Runs the HEAD probe through checkSalesforcePasswordSync. Exceptions are printed and reported
	 * as unavailable.
	 */
	@Override
	public boolean isDeviceAvailable(Properties prop) throws Exception
	{
		boolean isAvailable = false;
		try 
		{
			isAvailable = checkSalesforcePasswordSync("connection", prop);
		} catch (Exception ex) 
		{
			ex.printStackTrace();			
		}
		return isAvailable;
	}

}
