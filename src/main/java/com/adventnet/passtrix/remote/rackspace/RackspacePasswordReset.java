/*
 * Changes and verifies a user's password on a Rackspace identity endpoint through its token and
 * users REST calls. A password change loads the account linked to the resource in the
 * Ptrx_ResourceSync table. It uses that account to get a token with openConnection, finds the
 * target user's id with getUserId, and then posts the new password to that user. The endpoint URL,
 * token, user id and last error text are instance fields, so each step relies on the earlier one
 * having set them. Availability and sync checks share checkRackspacePasswordSync, which either
 * probes the host with a HEAD request or tries a token login.
 */
package com.adventnet.passtrix.remote.rackspace;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MailTemplateConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.api.RemotePasswordReset;
import com.adventnet.passtrix.utils.PMPAPIUtils;
import com.adventnet.persistence.DataObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class RackspacePasswordReset implements RemotePasswordReset {

	/**
	 * Token from the last successful openConnection. getUserId and changePassword send it as the
	 * X-Auth-Token header; a failed login does not assign it.
	 */
	private String userAuthToken;

	/**
	 * Id of the target user. getUserId resets it to null before each lookup, so null afterwards
	 * means the lookup failed; changePassword then overwrites it with the id echoed in the update
	 * response.
	 */
	private String rackspaceUserId;

	/**
	 * Base URL of the identity service, taken from DNSNAME. Request paths such as /tokens and
	 * /users are appended to it, so it must be set before openConnection or getUserId runs.
	 */
	private String endPointURL;

	/**
	 * Text returned by getErrorMessage. It starts as a localized no-error message, each failure
	 * path overwrites it, and a success never resets it.
	 */
	String errorMessage = MailTemplateConstants.getI18NMsg("java.SyBasePasswordReset.No_error_occurred");

	private static Logger log = Logger.getLogger(RackspacePasswordReset.class
			.getName());

	@Override
	public boolean changeRemotePassword(Properties prop) throws Exception {
		// Stored in a field because openConnection and getUserId read the endpoint from there
		// instead of taking it as a parameter.
		endPointURL = (String) prop.get("DNSNAME");
		String accountName = (String) prop.get("ACCOUNTNAME");
		String oldPassword = (String) prop.get("OLDPASSWORD");
		String newPassword = (String) prop.get("NEWPASSWORD");
		Long resourceId = (Long) prop.get("RESOURCEID");

		String loginUser = "";
		String loginPass = "";

        // Looks up the resource's sync record by RESOURCEID to find the account whose stored name
        // and password are used to call the service; this is not the account being changed.
        Column col = new Column("Ptrx_ResourceSync", "RESOURCEID");
        Criteria crit = new Criteria(col, resourceId, 0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", crit);
        // Without a sync record there are no credentials to log in with, so the reset stops before
        // any network call.
        if(dataObj.containsTable("Ptrx_ResourceSync"))
           {
        	Long accId =(Long)dataObj.getFirstValue("Ptrx_ResourceSync", "ACCOUNTID");
        	loginUser = PMPUtils.getAccountName(accId);
            loginPass = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(accId));
           }
        else
        {
        	errorMessage = I18N.getMsg("java.SyBasePasswordReset.Credentials_for_remote_password_reset");
        	return false;
        }
		// The target account name and new password are passed on here, while the login credentials
		// come from the sync record.
		boolean isPasswordChanged = changePassword(loginUser, loginPass,
				accountName, oldPassword, newPassword);
		return isPasswordChanged;
	}

	/**
	 * Runs the three steps in order: token login, user id lookup, then a POST of the new password
	 * to {endPointURL}/users/{id}. Any exception, including the one thrown for a missing user id,
	 * is caught and turned into the authentication failure message, so callers only ever see true
	 * or false.
	 */
	public boolean changePassword(String loginName, String loginPass,
			String userName, String password, String newPassword)
			throws Exception {
		try {
			boolean isConnected = openConnection(loginName, loginPass);
			if (isConnected == true) {
				// JSONObject.quote escapes each value and wraps it in double quotes, so the body
				// stays valid JSON whatever characters the name or password hold.
				String input = "{\"user\": {\"username\": " + JSONObject.quote(userName)
						+ ",\"OS-KSADM:password\":" + JSONObject.quote(newPassword) + "}}";

				// Must follow a successful openConnection, because the lookup sends userAuthToken.
				getUserId(userName);
				if (rackspaceUserId == null) {
					throw new Exception("User id not found for " + userName);
				}

				String targetURL = endPointURL + "/users/" + rackspaceUserId;
				HttpClient client = new DefaultHttpClient();
				HttpPost post = new HttpPost(targetURL);
				post.setHeader("X-Auth-Token", userAuthToken);
				StringEntity jsonInput = new StringEntity(input, "UTF-8");
				jsonInput.setContentType("application/json");
				post.setEntity(jsonInput);

				HttpResponse response = client.execute(post);

				BufferedReader rd = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent()));
				String line = "";
				String output = "";
				// Joins the body lines with no separator, which is enough for the JSON parsing
				// below.
				while ((line = rd.readLine()) != null) {
					output += line;
				}
				log.log(Level.FINER, "JSON input for change password prepared for user :: " + userName);
				log.log(Level.FINER, "JSON response for change password :: " + output);

				JSONObject jsonObj = new JSONObject(output);
				// A response without a badRequest object counts as success and must carry a user
				// object. If it lacks one, getJSONObject throws and the catch block reports an
				// authentication failure.
				if (jsonObj.isNull("badRequest")) {
					JSONObject data = jsonObj.getJSONObject("user");
					rackspaceUserId = data.getString("id");
					return true;
				} else {
					// The server's own badRequest message becomes the error text shown to the
					// caller.
					JSONObject data = jsonObj.getJSONObject("badRequest");
					errorMessage = data.getString("message");
					return false;
				}
			} else {
				errorMessage = I18N.getMsg("java.GAppsPasswordReset.Unable_to_authenticate_user") + " " + loginName;
                                errorMessage += ".  " + I18N.getMsg("java.RackspacePasswordReset_Possible_reasons_could_be",loginName);
                                return false;
			}
		} catch (Exception e) {
			// Network, parsing and user-lookup failures all end here, so the message names the
			// login account rather than the actual cause.
			e.printStackTrace();
			errorMessage = I18N.getMsg("java.GAppsPasswordReset.Unable_to_authenticate_user") + " " + loginName;
            errorMessage += ".  " + I18N.getMsg("java.RackspacePasswordReset_Possible_reasons_could_be",loginName);
            return false;
		}
	}

	/**
	 * Posts passwordCredentials to {endPointURL}/tokens and stores access.token.id in
	 * userAuthToken. It returns true only when the status is 200 or 201 and the body parses. Every
	 * failure, including the RuntimeException thrown for other codes, is caught and yields false
	 * without touching errorMessage.
	 */
	public boolean openConnection(String userName, String password)
			throws Exception {
		boolean isConnected = false;
		try {
			String targetURL = this.endPointURL + "/tokens";
			URL url = new URL(targetURL);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json");

			String input = "{\"auth\":{\"passwordCredentials\":{\"username\":"
					+ JSONObject.quote(userName) + ",\"password\":" + JSONObject.quote(password) + "}}}";

			log.log(Level.FINER, "Token request for user : " + userName);

			OutputStream os = conn.getOutputStream();
			os.write(input.getBytes("UTF-8"));
			os.flush();

			if (conn.getResponseCode() != HttpURLConnection.HTTP_CREATED &&
                                conn.getResponseCode() !=  HttpURLConnection.HTTP_OK) {
				throw new RuntimeException("Failed : HTTP error code : "
						+ conn.getResponseCode());
			}

			BufferedReader br = new BufferedReader(new InputStreamReader(
					(conn.getInputStream())));

			String output = "";
			log.log(Level.FINER, "Output from Server .... \n");
			String x = "";
			while ((x = br.readLine()) != null) {
				output += x;
			}
			log.log(Level.FINER, "openconnection output:::" + output);
			// Disconnects only after the whole body has been read into the string that is parsed
			// next.
			conn.disconnect();
			JSONObject jsonObj = new JSONObject(output);
			JSONObject data = jsonObj.getJSONObject("access").getJSONObject(
					"token");
			userAuthToken = data.getString("id");
			log.log(Level.FINER, "User Auth Token received");
			isConnected = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isConnected;
	}

	/**
	 * Sends GET {endPointURL}/users?name=... with the current token and stores user.id in
	 * rackspaceUserId. Errors are printed and swallowed, so the caller checks rackspaceUserId for
	 * null instead of using a return value.
	 */
	public void getUserId(String userName) {
		// Cleared first so that a failed lookup cannot leave an earlier user's id behind.
		rackspaceUserId = null;
		try {
			String targetURL = endPointURL + "/users?name=" + userName;
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(targetURL);
			get.setHeader("X-Auth-Token", userAuthToken);

			HttpResponse response = client.execute(get);

			BufferedReader rd = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));
			String line = "";
			String output = "";
			while ((line = rd.readLine()) != null) {
				output += line;
			}
			JSONObject jsonObj = new JSONObject(output);
			JSONObject data = jsonObj.getJSONObject("user");
			rackspaceUserId = data.getString("id");
			log.log(Level.FINER, "UserId ::" + rackspaceUserId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getErrorMessage() throws Exception {
		return errorMessage;
	}

     /**
      * Shared by isDeviceAvailable and verifyRemotePassword. For any checkType other than
      * "connection" it logs in with ACCOUNTNAME and OLDPASSWORD, so success shows the stored
      * password still works. For "connection" it sends a HEAD request to the DNSNAME host and
      * treats only status 200 as available.
      */
     public boolean checkRackspacePasswordSync(String checkType, Properties props) throws Exception 
     {
      try
         {
             String dnsName = (String) props.get("DNSNAME");
             String userName = (String) props.get("ACCOUNTNAME");
             String userPass = (String) props.get("OLDPASSWORD");
             Long resourceId = (Long) props.get("RESOURCEID");
             // Set before openConnection, which builds its /tokens URL from this field.
             endPointURL = dnsName;
             boolean isConnected = false;

             // The "sync" check lands here and tries the account's own stored credentials, not the
             // sync record's.
             if (!checkType.equals("connection")) {
                   isConnected = openConnection(userName, userPass);
                   return isConnected;
              }
          else 
             {
                	  // The sync record credentials are used only by the UnknownHostException
                	  // fallback below, yet a missing record still fails the check early.
                	  Column col = new Column("Ptrx_ResourceSync", "RESOURCEID");
                      Criteria crit = new Criteria(col, resourceId, 0);
                      DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", crit);
                      if(dataObj.containsTable("Ptrx_ResourceSync"))
                    	  {
                    	  	Long accId =(Long)dataObj.getFirstValue("Ptrx_ResourceSync", "ACCOUNTID");
                    	  	userName = PMPUtils.getAccountName(accId);
                            userPass = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(accId));
                    	  }
                      else
                          {
                       	  errorMessage = I18N.getMsg("java.SyBasePasswordReset.Credentials_for_remote_password_reset");
                       	  return false;
                          }

                      try {
                          if(dnsName.indexOf("http") < 0)
                            {
                              dnsName = "http://" + dnsName;
                    	    }
                          URL url = new URL(dnsName);
                          // Index 0 holds the direct-connection flag as a string. When that flag
                          // is false, indexes 1 to 4 hold the proxy host, port, user name and
                          // password.
                          ArrayList proxyDetailsList = PMPAPIUtils.getProxyServerDetails();
                          HttpURLConnection connection = null;
                          if (proxyDetailsList != null && proxyDetailsList.size() > 0) 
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
                       		         // A null proxy password becomes an empty string, so the
                       		         // credential then encoded is "user:".
                       		         if (proxyDetailsList.get(4) != null) 
                       		            {
                       		          proxyPass = proxyDetailsList.get(4).toString();
                       		            }
                       		         SocketAddress addr = new InetSocketAddress(proxyServer, proxyPort);
                       		         Proxy proxy = new Proxy(Proxy.Type.HTTP, addr);
                       		         connection = (HttpURLConnection) url.openConnection(proxy);
                       		         if (proxyUserName != null && proxyPass != null) 
                       		           {
                       		         	  // Builds a Basic Proxy-Authorization value from the
                       		         	  // Base64 form of user:password; e.g. "u:p" encodes to
                       		         	  // "dTpw".
                       		         	  Base64 base64 = new Base64();
                       		         	  byte[] encodedPassword = (proxyUserName + ":" + proxyPass).getBytes();
                       		         	  byte[] encodedString = Base64.encodeBase64(encodedPassword);
                       		         	  String authStr = new String(encodedString);
                       		         	  connection.setRequestProperty("Proxy-Authorization", "Basic " + authStr);
                       		           }
                                  }
                            }
                          else
                            {
                              connection = (HttpURLConnection) url.openConnection();
                            }
                          // Redirects are not followed, so a 301 or 302 from the host is reported
                          // as unavailable, because only 200 passes.
                          connection.setInstanceFollowRedirects(false);
                          connection.setRequestMethod("HEAD");
                          connection.setDoOutput(true);
                          // Only the connect phase is limited to 10 seconds; no read timeout is
                          // set.
                          connection.setConnectTimeout(10000);
                          int code = connection.getResponseCode();
                          if (code == 200) {
                              return true;
                          }
                          return false;

                       } catch (UnknownHostException e) {
                    	   // When the host name cannot be resolved, a token login with the sync
                    	   // record credentials decides availability instead.
                    	   isConnected = openConnection(userName, userPass);
                           return isConnected;
                       }
                       catch (SocketTimeoutException ec) {
                           // A connect timeout is reported as available, not as a failure.
                           return true;
                       }
                       catch(Exception oe) {
                    	   // Any other error, such as a refused connection or a malformed URL,
                    	   // means unavailable.
                    	   return false;
                       }

               }
        }
      catch(Exception e) {
    	  // Failures outside the probe, such as the sync record lookup, also report false.
    	  e.printStackTrace();
    	  return false;
      }
	}

	/**
	 * Exceptions are printed and reported as unavailable; errorMessage changes only if the check
	 * itself sets it.
	 */
	@Override
	public boolean isDeviceAvailable(Properties props) throws Exception {
		boolean isAvailable = false;
		try {
			isAvailable = checkRackspacePasswordSync("connection", props);
		} catch (Exception ex) {
			 ex.printStackTrace();
		}
		return isAvailable;
	}

	/**
	 * Passes "sync", so the result is whether the stored old password can still obtain a token.
	 * Exceptions are logged at INFO and give false.
	 */
	@Override
	public boolean verifyRemotePassword(Properties props) throws Exception {
		boolean isPasswordSync = false;
		try {
			return checkRackspacePasswordSync("sync", props);
		} catch (Exception ex) {
			log.log(Level.INFO,"Error during password verification : {0}",ex.getMessage());
		}
		return isPasswordSync;
	}

}
