/*
 * Imports Azure AD users and groups into the local user store and keeps group membership in step
 * through scheduled syncs. importUsers signs in with a user name and password through ADAL and
 * calls the legacy Azure AD Graph API. importUsersUsingAppOnlyToken gets a client-credentials
 * token and calls Microsoft Graph v1.0. Both branch on importType: "users", "usergroups", "all",
 * or any other value, in which case userGroups holds group object ids. Each import branch saves
 * the tenant connection row via getAzureId, addAzureInfo and updateAzureInfo, then passes every
 * fetched user object to addUser, which creates or refreshes the local account and its group
 * membership. Manual group imports also store a Ptrx_AzureADSyncDetails row and start a
 * minute-based schedule named from its sync id, which createSyncSchedule and deleteSyncSchedule
 * manage as a pair.
 */
package com.adventnet.passtrix.azuread;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPReplicator;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ProxyServerUtil;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.ScheduleContext;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.ViewScheduleDetails;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.role.util.RoleUtil;
import com.adventnet.passtrix.utils.ActiveDirectoryUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PasswordGenerator;
import com.adventnet.passtrix.utils.UserSharingUtil;
import com.adventnet.passtrix.utils.UserUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.microsoft.aad.adal4j.AuthenticationContext;
import com.microsoft.aad.adal4j.AuthenticationResult;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class AzureADUtil
{
	
	
	/**
	 * Authority base for the ADAL sign-in; authenticateAzureAD appends the tenant domain and a
	 * trailing slash, so the domain alone selects the tenant.
	 */
	private static final String AUTHORITY = "https://login.microsoftonline.com/";
	private static final String PROTOCOL  = "https";
	/**
	 * Host of the legacy Azure AD Graph API used by importUsers and its two paging helpers; paths
	 * under /myorganization address the tenant the token was issued for.
	 */
	private static final String HOST      = "graph.windows.net";
	/**
	 * Appended to every Azure AD Graph request; the five-argument URI constructor takes it as the
	 * query part, or as the first parameter before a $filter or $skiptoken.
	 */
	private static final String APIVERSION = "api-version=1.6";
	
	private static Logger log = Logger.getLogger(AzureADUtil.class.getName());
	
	/**
	 * Client-credentials token endpoint; getAppOnlyAccessToken replaces the ${TENET_ID}
	 * placeholder with the tenant id before posting to it.
	 */
	private static String azure_oauthURL = "https://login.microsoftonline.com/${TENET_ID}/oauth2/v2.0/token";

	/**
	 * Scope sent with the client-credentials grant; ".default" requests the application
	 * permissions already granted to the app in Microsoft Graph.
	 */
	private static String scope = "https://graph.microsoft.com/.default";
	
	/**
	 * Acquires a delegated access token with the resource-owner password flow through ADAL.
	 * userName must be a full user principal name, which importUsers builds as name@domain, and
	 * domain also forms the authority URL. Any failure is printed and rethrown as a plain
	 * Exception that carries only the original message. importUsers then searches that message for
	 * OAuth error codes such as invalid_grant to choose the reason it reports.
	 */
	public static String authenticateAzureAD(String userName, String passWord,String clientId,String domain) throws Exception
    {
		ExecutorService exeService = null;
		try
		{
			// Applies the proxy settings before the ADAL context opens its connection to the
			// authority.
			ProxyServerUtil.setProxySettingProperties();
            // ADAL runs the token request on this pool, and future.get() below blocks until it
            // finishes, so one thread is enough.
            exeService = Executors.newFixedThreadPool(1);
            // The second argument, false, turns off ADAL's authority validation, so the authority
            // is built from whatever domain the caller passes.
            AuthenticationContext authContext = new AuthenticationContext(AUTHORITY+domain+"/", false, exeService);
            // The resource is the Azure AD Graph host, so the token is accepted by the
            // graph.windows.net calls in importUsers; the null callback means the result is read
            // only through the returned future.
            Future<AuthenticationResult> future = authContext.acquireToken("https://graph.windows.net", clientId, userName, passWord, null);
            AuthenticationResult result = future.get();        
            // Only the raw token string is returned; callers put it unchanged into the
            // Authorization header of each Graph request.
            return result.getAccessToken();
		}
		catch (Exception e)
        {
            e.printStackTrace();
            throw new Exception(e.getMessage());
        }
		finally {
			// Runs on success and on failure, so the pool's thread is released on both paths.
			exeService.shutdown();
		}
    }
	
	/**
	 * Signs in with user credentials and runs one import mode, returning a JSON result for the
	 * import page or the sync task. When resId and accId are both non-zero, the stored account's
	 * name and password replace userName and passWord. Sign-in errors become localized reasons.
	 * Any later exception yields result "failure" with a generic reason, and users that addUser
	 * already persisted are not removed here. days, hours and mins set the sync interval, and
	 * isSchedule marks a run from the sync task.
	 */
	public static JSONObject importUsers(String domain, String userName, String passWord,String clientId, String[] users, String[] userGroups, String importType, int serverPort, long days, long hours, long mins, Long userId, boolean isSchedule,String loginName , String ipAddress, String tenantId, String clientSecret, boolean authByUserToken,long resId, long accId)
	{
		JSONObject output = new JSONObject();
		try {
			String accessToken = null;
			
			// Stored-account mode needs both ids. A missing password id is reported with the
			// invalid-client-id message rather than a separate reason.
			if(resId != 0L && accId != 0L) {
				Long passwdId = PersistenceHandler.getPasswordId(accId);
				if (passwdId == null)
	        	{
	        		output.put("result", "failure");
	        		output.put("reason", I18NUserUtil.getMsg("java.AzureADUtil.Invalid_client_id"));
	        		return output;
	        	}
				// These values overwrite the parameters, so they are both used to sign in and
				// later saved into the connection row by updateAzureInfo or addAzureInfo.
				userName = ResourceUtils.getAccountName(passwdId);
				passWord = PersistenceHandler.getPassword(passwdId);
			}

			try {
				accessToken = authenticateAzureAD(userName+"@"+domain, passWord,clientId,domain);	
			}
			catch (Exception exception)
        	{
        		String message = exception.getMessage();
        		// The checks run in order and the first code found in the message wins; a message
        		// containing none of them falls through to the generic error text.
        		if (message.indexOf("unauthorized_client") != -1)
        		{
        			output.put("result", "failure");
        			output.put("reason", I18NUserUtil.getMsg("java.AzureADUtil.Invalid_client_id"));
            		return output;    
        		}
        		else if (message.indexOf("invalid_grant") != -1)
        		{
        			output.put("result", "failure");
        			output.put("reason", I18NUserUtil.getMsg("login.secondlogin.Invalid_User_Name__Password"));
            		return output;    
        		}
        		else if (message.indexOf("invalid_request") != -1)
        		{
        			output.put("result", "failure");
        			// invalid_request is shown as a domain problem, since the domain is part of
        			// both the authority URL and the sign-in name.
        			output.put("reason", I18NUserUtil.getMsg("jsp.admin.activedirectory.ImportFromAD.Enter_valid_domain_name"));
            		return output;    
        		}
        		else if (message.indexOf("user_password_expired") != -1)
        		{
        			output.put("result", "failure");
        			output.put("reason", I18NUserUtil.getMsg("java.AzureADUtil.User_password_expired"));
            		return output;  
        				
        		}
        		else
        		{
        			output.put("result", "failure");
        			output.put("reason", I18NUserUtil.getMsg("java.WindowsDomainPasswordReset.Error_Occurred"));
            		return output;                
        		}
        	}
			
			// Imports individual users. Each entry is a user name, and the display names of the
			// results go into separate lists for imported, already existing and failed users.
			if(importType.equals("users")){
				output.put("importType", importType);
				
				  ArrayList<String> successUsers = new ArrayList<String>();
				  ArrayList<String> existUser = new ArrayList<String>();
				  ArrayList<String> failUsers = new ArrayList<String>();
				  // The connection row is keyed by domain: an existing row is overwritten with the
				  // current credentials, otherwise a new row is inserted and its generated id is
				  // used. addAzureInfo returns null if the insert fails.
				  Long azureId = getAzureId(domain);
				  if (azureId != null) {
					  updateAzureInfo(azureId,clientId,userName, passWord,tenantId, clientSecret, authByUserToken, resId, accId);
				  }
				  else {
					  azureId = addAzureInfo(clientId,userName, passWord, domain, tenantId, clientSecret, authByUserToken, resId, accId);
				  }

				  for(String user:users){
						

					if(!user.trim().endsWith("@"+domain)){
					  user = user.trim() + "@"+domain;
					}
					// The multi-argument URI constructor quotes characters that are illegal in a
					// query, so the spaces and quotes of the $filter expression need no manual
					// encoding here; the filter asks for an exact principal-name match.
					URI uriAzureUser = new URI(PROTOCOL, HOST, "/myorganization/users","$filter=userPrincipalName eq '"+user+"'" +  "&" +APIVERSION, null);
					URL urlAzureUser = uriAzureUser.toURL();

					HttpURLConnection conAzureUser = ProxyServerUtil.getHTTPURLConnection(urlAzureUser);
					// The token string from ADAL is sent as the whole Authorization header value,
					// with no scheme prefix added here.
					conAzureUser.setRequestProperty("Authorization", accessToken);
					conAzureUser.setRequestProperty("Accept", "application/json");
	                BufferedReader reader = new BufferedReader(new InputStreamReader(conAzureUser.getInputStream()));
	                StringBuffer buffer = new StringBuffer();
	                String line;
	                while ((line = reader.readLine()) != null)
	                {
	                	buffer.append(line);
	                }
	                String response = buffer.toString();
	                
	                // Only the "value" array of this single response is read; this mode does not
	                // follow a next link.
	                JSONArray usersObj = new JSONObject(response).getJSONArray("value");

	                for(int i = 0; i < usersObj.length(); i++) {
	                	JSONObject userObj = usersObj.getJSONObject(i);
	                	// The principal name is compared again without regard to case; the first
	                	// matching entry is imported and the break ends the loop, so each
	                	// requested name imports at most one user.
	                	if(!userObj.getString("userPrincipalName").equalsIgnoreCase(user)) {
	                		continue;
	                	} else {
	                	String result=addUser(userObj, serverPort, null, null, azureId, loginName, ipAddress, isSchedule);
	                	
	                	// String.valueOf turns a JSON null into the text "null", which is mapped
	                	// to an empty name part; a user with neither part is listed as a single
	                	// space.
	                	String firstName = userObj.has("givenName")?String.valueOf(userObj.get("givenName")):"";
	                	firstName = firstName.equals("null")?"":firstName;
	                	String lastName = userObj.has("surname")?String.valueOf(userObj.get("surname")):"";
	                	lastName = lastName.equals("null")?"":lastName;
	                	// addUser returns "success", "User already exists" or "failure", and
	                	// anything other than the first two counts as failed. Only failed names
	                	// are HTML-encoded in this method.
	                	if(result.equals("success"))
		                	{
	                		   successUsers.add(firstName+" "+lastName);
		                	}
	                	else if(result.equals("User already exists")){
                            existUser.add(firstName+" "+lastName);
	                	}
	                	else{
                        	failUsers.add(IAMEncoder.encodeHTML(firstName+" "+lastName));
                        }
	                	break;
	                	} 
	                }	              
				  }
				  // Reaching this point reports overall success even when every user failed; the
				  // three lists carry the per-user outcome.
				  output.put("result", "success");
 				  output.put("successUsers", successUsers);
				  output.put("existsUsers", existUser);
				  output.put("failureUsers", failUsers);
			} else if(importType.equals("usergroups")) {
                long successUserCount = 0;
                long existsUserCount = 0;
                ArrayList<String> failUsers = new ArrayList<>();
                output.put("importtype", importType);
                ArrayList<JSONObject> userGroupsList = new ArrayList<JSONObject>();
                Long azureId = getAzureId(domain);
                if (azureId != null) {
                	updateAzureInfo(azureId,clientId,userName, passWord,tenantId, clientSecret, authByUserToken, resId, accId);
                }
                else {
                	azureId = addAzureInfo(clientId,userName, passWord, domain, tenantId, clientSecret, authByUserToken, resId, accId);
                }
  
                for (String userGroup2 : userGroups) {
                    
                    JSONObject userGroup = new JSONObject();
                    ArrayList<String> usersList = new ArrayList<String>();
                    // The filter is URL-encoded by hand with + turned into %20 and given to the
                    // single-argument URI constructor, which takes it as already encoded; e.g.
                    // "Sales Team" becomes displayName%20eq%20%27Sales%20Team%27.
                    URI uri = new URI(PROTOCOL + "://" + HOST + "/myorganization/groups?$filter=" + URLEncoder.encode("displayName eq '" + userGroup2.trim() + "'", "UTF-8").replace("+", "%20") + "&" + APIVERSION);
					URL url = uri.toURL();
                    
					HttpURLConnection con = ProxyServerUtil.getHTTPURLConnection(url);
					con.setRequestProperty("Authorization", accessToken);
					con.setRequestProperty("Accept", "application/json");
	                BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
	                StringBuffer buffer = new StringBuffer();
	                String line;
	                while ((line = reader.readLine()) != null)
	                {
	                	buffer.append(line);
	                }
	                String response = buffer.toString();
	                
	                JSONArray usersGroupsObj = new JSONObject(response).getJSONArray("value");
	                for (int j = 0; j < usersGroupsObj.length(); j++) 
					{
	                	// Every group that matches the name writes into the same userGroup object
	                	// and usersList, so members of same-named groups are reported together.
	                	userGroup.put("groupName", userGroup2);
	                	JSONObject userGroupObj = usersGroupsObj.getJSONObject(j);
	                	// The group object id is used for the members request and is stored as
	                	// GROUPID, which later identifies the sync row for this group.
	                	String objId = String.valueOf(userGroupObj.get("objectId"));             
	                	String description = String.valueOf(userGroupObj.get("description"));
	                	// A description that trips the whitelist or blacklist check is dropped;
	                	// createUserGroup then builds a localized default from the group name.
	                	if(ClientUtil.isWhiteListed(description) || ClientUtil.isBlackListed(description)) {
	                    	description = null;
	                    }
	                	// Fetches the first page of members. The next lines wrap it in a
	                	// one-element array, and getNextUserObjects appends any further pages to
	                	// that same array.
	                	URI memuri = new URI(PROTOCOL, HOST, "/myorganization/groups/" + objId +"/members" , APIVERSION, null);
	        			URL memurl = memuri.toURL();
	                    
	        			HttpURLConnection conn = ProxyServerUtil.getHTTPURLConnection(memurl);
	        			conn.setRequestProperty("Authorization", accessToken);
	        			conn.setRequestProperty("Accept", "application/json");
	        	        BufferedReader bufReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
	        	        StringBuffer strBuffer = new StringBuffer();
	        	        String readLine;
	        	        while ((readLine = bufReader.readLine()) != null)
	                    {
	        	        	strBuffer.append(readLine);
	                    }
	        	        String responseStr = strBuffer.toString();
	        	        // Wrapping even a single page lets one outer loop walk the page objects
	        	        // whether or not more pages were fetched.
	        	        JSONArray usersObjArray = new JSONArray().put(new JSONObject(responseStr));
	        	        if(new JSONObject(responseStr).has("odata.nextLink")) {
	            			usersObjArray = getNextUserObjects(usersObjArray, accessToken,objId);
	            		}
	        	        for(int l = 0; l < usersObjArray.length(); l++)
	 					{
	                	JSONArray usersArray= usersObjArray.getJSONObject(l).getJSONArray("value");
		                for(int k = 0; k < usersArray.length(); k++) {
		                	
		                			JSONObject userObj = usersArray.getJSONObject(k);
		                			// Members join the local group named by the requested entry
		                			// text exactly as given, while the lookup above used the
		                			// trimmed text.
		                			String result=addUser(userObj, serverPort, userGroup2, description, azureId, loginName, ipAddress, isSchedule);
		                			String firstName = userObj.has("givenName")?String.valueOf(userObj.get("givenName")):"";
		        				    firstName = firstName.equals("null")?"":firstName;
		        			      	String lastName = userObj.has("surname")?String.valueOf(userObj.get("surname")):"";
		        					lastName = lastName.equals("null")?"":lastName;
		                		
		            	      if(result.equals("success"))
				              {
		            	            successUserCount++;
		            	            usersList.add(firstName+" "+lastName);
		            	      }
		            	      else if(result.equals("User already exists")){
         						   existsUserCount++;
         						   usersList.add(firstName+" "+lastName);
         						}
		            	      else{
		            	              failUsers.add(IAMEncoder.encodeHTML(firstName+" "+lastName));
		            	      }
		                  }
		                	}
	        	        // Manual imports register or refresh the periodic sync for the group.
	        	        // Scheduled runs skip this, so a sync run does not delete and recreate its
	        	        // own schedule.
	        	        if(!isSchedule)
			              {
		        	        	// Sync rows are found by group object id. An existing row gets the
		        	        	// new interval and owner, otherwise one is inserted. Either way
		        	        	// createSyncSchedule first deletes any earlier schedule for that
		        	        	// sync id.
		        	        	Long syncId = getAzureSyncId(objId);
				              	if(syncId != null) {
				              		updateSyncDetails(syncId, days, hours, mins, userId);
				              		createSyncSchedule(days, hours, mins, syncId, userId, userGroup2);
				              	} else {
				              		 syncId = addSyncDetails(azureId, userGroup2, objId, days, hours, mins, userId);
				              		 createSyncSchedule(days, hours, mins, syncId, userId, userGroup2);
				              	}
			              }
                	userGroup.put("usersList", usersList);
                	userGroupsList.add(userGroup);
					}
	                
                }
                
                output.put("result", "success");
                output.put("successCount", successUserCount);
                output.put("existsCount",existsUserCount);
                output.put("userGroups", userGroupsList);
                output.put("failedUsers", failUsers);
                
			} else if(importType.equals("all")) {
				URI uri = new URI(PROTOCOL, HOST, "/myorganization/groups", APIVERSION, null);
				URL url = uri.toURL();
                
				HttpURLConnection con = ProxyServerUtil.getHTTPURLConnection(url);
				con.setRequestProperty("Authorization", accessToken);
				con.setRequestProperty("Accept", "application/json");
                BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
                StringBuffer buffer = new StringBuffer();
                String line;
                while ((line = reader.readLine()) != null)
                {
                	buffer.append(line);
                }
                String response = buffer.toString();
                // The group list is paged: the first page is wrapped and getNextUserGroupObjects
                // appends the rest to the same array.
                JSONArray usersGroupsObj = new JSONArray().put(new JSONObject(response));
        		if(new JSONObject(response).has("odata.nextLink")) {
        			usersGroupsObj = getNextUserGroupObjects(usersGroupsObj, accessToken);
        		}

                for (int j = 0; j < usersGroupsObj.length(); j++) 
				{
					JSONArray groupObj = usersGroupsObj.getJSONObject(j).getJSONArray("value");
					for(int k = 0; k < groupObj.length(); k++) {
						JSONObject userGroupObj = groupObj.getJSONObject(k);
						String objId = String.valueOf(userGroupObj.get("objectId"));
						String displayName = String.valueOf(userGroupObj.get("displayName"));
						// Groups whose display name trips the whitelist or blacklist check are
						// left out of the listing.
						if(!ClientUtil.isWhiteListed(displayName) && !ClientUtil.isBlackListed(displayName)) {
						output.put(objId, displayName);
					}
					}
				}
			} else {
				long successUserCount = 0;
				long existsUserCount = 0;
				ArrayList<String> failUsers = new ArrayList<>();
				output.put("importtype", importType);
				ArrayList<JSONObject> userGroupsList = new ArrayList<JSONObject>();
				Long azureId = getAzureId(domain);
				
				// Mail recipients are the users holding the Azure AD import feature role. Their
				// e-mails are read by joining AaaUserContactInfo to AaaContactInfo, limited to
				// those user ids, and the array is sized by the number of role holders.
				Map<Long, String[]> authUsers = PMPUserUtil.getUsersContainingFeatureRole(Roles.FeatureRole.get("User_Import_AzureAD").roleName);
				String[] toAddress = new String[authUsers.size()];
				int m = 0;
				SelectQueryImpl queryImp = new SelectQueryImpl(new Table("AaaUserContactInfo"));
				queryImp.addJoin(new Join("AaaUserContactInfo","AaaContactInfo",new String[]{"CONTACTINFO_ID"},new String[]{"CONTACTINFO_ID"},2));
				Criteria cr = new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"), authUsers.keySet().toArray(new Long[0]), 8);
				queryImp.setCriteria(cr);
				queryImp.addSelectColumn(Column.getColumn("AaaUserContactInfo", "*"));
				queryImp.addSelectColumn(Column.getColumn("AaaContactInfo", "*"));
				DataObject retrievedUsersDo = PersistenceHandler.persistence.get(queryImp);

				if (!retrievedUsersDo.isEmpty())
				{
						Iterator itr = retrievedUsersDo.getRows("AaaContactInfo");
						Row temp = null;
						while (itr.hasNext())
						{
							temp = (Row) itr.next();
							toAddress[m] = (String) temp.get("EMAILID");
							m++;
						}
				}
				// The notice subject and body are localized. With MSP enabled, the body includes
				// the current organization's name, or an empty name when no organization row is
				// found.
				String subject = I18NUserUtil.getMsg("java.user.disabled_user_mail_subject");
				String message = I18NUserUtil.getMsg("java.user.disabled_user_mail_content");
				
				if (MSPUtil.isMSPEnabled)
				{
					String orgName ="";
					Long orgId = MSPUtil.getOrgIdLongFromThreadLocal();
					Criteria crit = new Criteria(new Column("Ptrx_OrganizationDetails", "ORGANIZATIONID"), orgId, 0);
					DataObject orgNameDob = PersistenceHandler.getObjects("Ptrx_OrganizationDetails", crit);

					if (orgNameDob.containsTable("Ptrx_OrganizationDetails"))
					{
						    orgName = (String) orgNameDob.getFirstValue("Ptrx_OrganizationDetails", "ORGANIZATIONNAME");
					}
						message = I18NUserUtil.getMsg("java.user.disabled_user_mail_content_org", new String[] { orgName });
				}
				// The connection row is saved only after the recipients are gathered, with the
				// same update-or-insert by domain as the other modes.
				if (azureId != null) {
					updateAzureInfo(azureId,clientId,userName, passWord,tenantId,clientSecret, authByUserToken, resId, accId);
				}
				else {
					azureId = addAzureInfo(clientId,userName, passWord, domain, tenantId, clientSecret, authByUserToken, resId, accId);
				}
				for (String userGroup2 : userGroups) {
					JSONObject userGroup = new JSONObject();
                    ArrayList<String> usersList = new ArrayList<String>();
                    
                    // The entry is used directly as a path segment, so it must be a group object
                    // id; this request only fetches the group's display name and description.
                    URI grpNameUri = new URI(PROTOCOL, HOST, "/myorganization/groups/" + userGroup2 ,APIVERSION, null);
					URL grpNameUrl = grpNameUri.toURL();
					
					HttpURLConnection con = ProxyServerUtil.getHTTPURLConnection(grpNameUrl);
					con.setRequestProperty("Authorization", accessToken);
					con.setRequestProperty("Accept", "application/json");
	                BufferedReader buffReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
	                StringBuffer buffer = new StringBuffer();
	                String read;
	                while ((read = buffReader.readLine()) != null)
	                {
	                	buffer.append(read);
	                }
	                
	                String response = buffer.toString();
	                JSONObject responseObj = new JSONObject(response);
	                String groupName = String.valueOf(responseObj.get("displayName"));
	                // A group whose display name trips the whitelist or blacklist check is skipped
	                // entirely: no members are imported, no sync is registered and no entry is
	                // added to userGroups.
	                if(!ClientUtil.isWhiteListed(groupName) && !ClientUtil.isBlackListed(groupName)) {
	                	
	                userGroup.put("groupName", groupName);
	                String description = String.valueOf(responseObj.get("description"));
	                if(ClientUtil.isWhiteListed(description) || ClientUtil.isBlackListed(description)) {
                    	description = null;
                    }
	                // Members are fetched and paged the same way as in usergroups mode, starting
	                // from the group id in the entry.
	                URI uri = new URI(PROTOCOL, HOST, "/myorganization/groups/" + userGroup2 +"/members" , APIVERSION, null);
        			URL url = uri.toURL();
        
        			HttpURLConnection conn = ProxyServerUtil.getHTTPURLConnection(url);
        			conn.setRequestProperty("Authorization", accessToken);
        			conn.setRequestProperty("Accept", "application/json");
        	        BufferedReader bufReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
        	        StringBuffer strBuffer = new StringBuffer();
        	        String readLine;
        	        while ((readLine = bufReader.readLine()) != null)
                    {
        	        	strBuffer.append(readLine);
                    }
        	        String responseStr = strBuffer.toString();
        	        JSONArray usersObjArray = new JSONArray().put(new JSONObject(responseStr));
        	        if(new JSONObject(responseStr).has("odata.nextLink")) {
            			usersObjArray = getNextUserObjects(usersObjArray, accessToken, userGroup2);
            		}
                    // On a scheduled sync, the group's previous members are collected here; whoever is
                    // still listed after processing is no longer in the Azure group.
                    ArrayList userList = new ArrayList();
                    if(isSchedule){
                        // The local group is found by display name. When none exists, the list
                        // stays empty and this group disables no one.
                        Long grpId = PersistenceHandler.getUserGroupId(groupName);
                        if(grpId != null){
                            userList = PersistenceHandler.deleteUserGroupMembers( grpId.toString());
                        }
                    }
                    // Set when at least one user is disabled for this group, so at most one notice
                    // mail is sent per group.
                    boolean isNewUserDeleted = false;
                    for(int j = 0; j < usersObjArray.length(); j++)
 					{               	
	                	JSONArray usersArray= usersObjArray.getJSONObject(j).getJSONArray("value");
		                for(int k = 0; k < usersArray.length(); k++) {
		                			JSONObject userObj = usersArray.getJSONObject(k);
		                			String result=addUser(userObj, serverPort, groupName, description, azureId, loginName, ipAddress, isSchedule);
		                			String firstName = userObj.has("givenName")?String.valueOf(userObj.get("givenName")):"";
		        				    firstName = firstName.equals("null")?"":firstName;
		        			      	String lastName = userObj.has("surname")?String.valueOf(userObj.get("surname")):"";
		        					lastName = lastName.equals("null")?"":lastName;
		        					// Every member still in the Azure group is removed from
		        					// userList, even when addUser failed for it.
		        					// ArrayList.contains compares with equals, so the principal
		        					// names must match exactly, including case.
		        					String userPrincipalName = (userObj.has("userPrincipalName"))?String.valueOf(userObj.get("userPrincipalName")):"";
                                    if(userList.contains(userPrincipalName)){
                                        userList.remove(userPrincipalName);
                                    }
		                			
		            	      if(result.equals("success"))
				              {
		            	            successUserCount++;
		            	            usersList.add(firstName+" "+lastName);
		            	      }
		            	      else if(result.equals("User already exists")){
         						   existsUserCount++;
         						   usersList.add(firstName+" "+lastName);
         						}
		            	      else{
		            	              failUsers.add(IAMEncoder.encodeHTML(firstName+" "+lastName));
		            	      }
		                  }
                    // Users that no longer exist in Azure AD are disabled locally
                    for(int k=0; k< userList.size(); k++){
						// Each leftover name gets a direct user lookup. Only a not-found answer
						// disables the account, so a user who merely left the group stays enabled.
						boolean isUserAvailable = disableUsersDeletedFromAzureAD((String)userList.get(k), accessToken);
						if(!isUserAvailable){
							// The local user id is resolved by principal name within the
							// organization held in the thread-local context.
							long orgID = new Long(MSPUtil.getOrgIdFromThreadLocal());
							long deletedUserId = MSPUtil.getUserId((String)userList.get(k), orgID);
							// Only active accounts are disabled and audited, so a user disabled on
							// an earlier run is neither audited nor counted toward the mail again.
							if(UserUtils.isActiveUser(Long.valueOf(deletedUserId))){
								UserUtils.updateUserStatus(Long.valueOf(deletedUserId), false, new Long(-1));
								String reason = I18NUserUtil.getMsg("java.user.azureAD_user_disabled_reason");
								isNewUserDeleted = true;
								PersistenceHandler.userAudit((String)userList.get(k), loginName, ipAddress, AuditConstants.userLoginDisabled, reason);	
							}
						}
					}
	                	}
					// The notice goes to every role holder found above and is sent once for each
					// group that disabled someone.
					if(isNewUserDeleted){
						ClientUtil.sendMail(toAddress, subject, message, null, "text/html;charset=UTF-8", false);
					}
					// The sync row is keyed by the group object id, the same key usergroups mode
					// uses, so both modes find the same sync row for a group; GROUPNAME stores the
					// display name.
					if(!isSchedule){
		        	        	Long syncId = getAzureSyncId(userGroup2);
				              	if(syncId != null) {
				              		updateSyncDetails(syncId, days, hours, mins, userId);
				              		createSyncSchedule(days, hours, mins, syncId, userId, groupName);
				              	} else {
				              		 syncId = addSyncDetails(azureId, groupName, userGroup2, days, hours, mins, userId);
				              		 createSyncSchedule(days, hours, mins, syncId, userId, groupName);
				              	}
			        }
                userGroup.put("usersList", usersList);
            	userGroupsList.add(userGroup);
	                }
				}
				// The counts cover all requested groups together; the per-group lists are in
				// userGroups and failed names are HTML-encoded.
				output.put("result", "success");
				output.put("successCount", successUserCount);
				output.put("existsCount",existsUserCount);
				output.put("userGroups", userGroupsList);
				output.put("failedUsers", failUsers);
			}
		} catch (Exception e) {
			// Any exception not handled inside the branches ends here; output keeps whatever keys
			// were already put and gains a failure result and a generic reason.
			output.put("result", "failure");
			try
			{
				output.put("reason", I18NUserUtil.getMsg("java.AzureADUtil.Exception_Occured_while_user_import"));
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			e.printStackTrace();
		}
		
		return output;
	}
	
	/**
	 * Adds the user to a local user group and creates the group first when it does not exist. A
	 * null description, or the text "null" that String.valueOf produces for a JSON null, is
	 * replaced by a localized default built with the group name. With MSP enabled and an
	 * organization set in the current thread, the group and the membership are also passed to
	 * MSPReplicator for the client side.
	 */
	public static void createUserGroup(String userName, String groupName, String description) throws Exception
    {
        if (description == null || description.equalsIgnoreCase("null"))
        {
            description = I18NUserUtil.getMsg("java.ActiveDirectoryUtil.Users_from_groupName_of", groupName) + " " + I18NUserUtil.getMsg("java.PciReportUtil.Azure_AD");
        }
        boolean isGroupExists = PMPUtils.isUserGroupExists(groupName);
        if(isGroupExists){
        	ActiveDirectoryUtil.addUserToUserGroup(groupName,userName);
        }else{
            // The description is used only when the group is created; an existing group keeps the
            // description it already has.
            PersistenceHandler.addUserGroup(groupName, description, null,3);
            ActiveDirectoryUtil.addUserToUserGroup(groupName,userName);
        }
        if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()) {
			MSPReplicator.getInstance().importADUserGroupsInClient(groupName, description, userName);
		}
    }
	
	/**
	 * Creates or refreshes one local user from an Azure AD user object. Returns "success" for a
	 * new user, "User already exists" when the principal name is already known locally, and
	 * "failure" otherwise. A new user gets a generated password under the default policy, the
	 * default role, the default language and an active status. An existing user gets e-mail,
	 * department and location refreshed. Both kinds join groupName when it is given. Exceptions
	 * are printed and return "failure", and steps already persisted are not undone here.
	 */
	public static String addUser(JSONObject userObj, int serverPort, String groupName, String groupDesc, Long azureId, String loginName, String ipAddress, boolean isSchedule)
	{
		String result="failure";
		try 
		{
			// The check runs on every field before anything is stored; one field that trips the
			// whitelist or blacklist check rejects the whole user object, and validateXSSInput
			// audits it.
			if(validateXSSInput(userObj, loginName, ipAddress))
			{
				return result;
			}
			String firstName = userObj.has("givenName")?String.valueOf(userObj.get("givenName")):"";
        	firstName = firstName.equals("null")?"":firstName;
			String lastName = userObj.has("surname")?String.valueOf(userObj.get("surname")):"";
        	lastName = lastName.equals("null")?"":lastName;
			String userName=null;
			// The principal name becomes the local login, display name and lookup key, so an
			// object without it cannot be imported.
			if(userObj.has("userPrincipalName"))
			{
				userName = String.valueOf(userObj.get("userPrincipalName"));
			}
			else{
				return result;
			}

			String policy = PersistenceHandler.getDefaultRule();
			String passWord = PasswordGenerator.generatePassword(policy);
			String role = I18NUserUtil.getMsg("java.CustomImportUsersAction.Password_User");
			String dept = userObj.has("department")?String.valueOf(userObj.get("department")):"";
			dept = dept.equals("null")?"":dept;
			String location = userObj.has("city")?String.valueOf(userObj.get("city")):"";
			location = location.equals("null")?"":location;
			String mail = userObj.has("mail")?String.valueOf(userObj.get("mail")):"";
			// A JSON null mail falls back to the principal name, but an absent "mail" key leaves
			// an empty string, because has() is false and "" is not "null".
			mail = "null".equals(mail)?userName:mail;
			String twoFactorUser = TwoFactorAuthUtils.getTwoFactorName(userName);

			if(!PersistenceHandler.isUserExists(userName)) 
			{	
				role = RoleUtil.getDefaultRole();
				// License gate: a role not counted for licensing always passes, while a counted
				// role needs at least one free admin slot; e.g. a counted role with
				// availableAdminCount 0 creates no user and returns "failure".
				int availableAdminCount = MSPUtil.getAvailableAdminCount();
				boolean roleCountedForLicense = RoleUtil.isRoleCountedForLicense(role);
				if (role != null && (!roleCountedForLicense || availableAdminCount > 0))
				{
					// The principal name is used as login name, display name and another name
					// field, and the two-factor flag follows the global two-factor setting.
					String response = PersistenceHandler.addNewUser(userName, null, userName, mail, passWord, policy, role, dept, location, serverPort, firstName, lastName, TwoFactorAuthUtils.isTwoFactorEnabledGlobaly(), twoFactorUser, false, null, null, null, null, null, null, userName, null, null, twoFactorUser, false, null, 2L);
					// Any response other than "SUCCESS" falls through to the failure audit below
					// without creating the remaining records.
					if (response.equals("SUCCESS"))
					{	
						PMPUserUtil.addImportedUserMapping(userName, Long.valueOf(3L));	
						// The acting user's id comes from the current authentication credential
						// and is null when no credential is present.
						Long loginUserId = AuthUtil.getUserCredential() != null ? AuthUtil.getUserCredential().getUserId() : null;
						// Resolves the new user's id by principal name within the current thread's
						// organization; the language, status and mapping rows below are keyed by
						// it.
						long userId = MSPUtil.getUserId(userName,Long.valueOf(MSPUtil.getOrgIdFromThreadLocal()));
						String langCode = PMPUtils.getConfiguration("DEFAULTUSERLANGUAGE");
						I18NUtil.addLanguageCode(userId, langCode);
						UserUtils.updateUserStatus(userId, true, loginUserId);
						PersistenceHandler.userAudit(userName, loginName, ipAddress, AuditConstants.userImportedfromAzureAD);
						if(groupName != null) {
							createUserGroup(userName, groupName, groupDesc);
						}
						if(FeatureEditionMapper.isRAMOnly())
						{
							UserSharingUtil.performGlobalOwnership(userId);
						}
						// Records which Azure AD connection the new user came from by linking the
						// user id to azureId.
						DataObject azureADObj = PersistenceHandler.getNewDO();
			        	Row azureADUserRow = new Row("Ptrx_AzureADUsers");
			        	azureADUserRow.set("USERID", userId);
			        	azureADUserRow.set("AzureAD_ID", azureId);
			        	azureADObj.addRow(azureADUserRow);
			        	PersistenceHandler.update(azureADObj);
			        	result="success";
						return result;

					}
				}
				// Only manual imports audit the failure; scheduled runs return it without an audit
				// entry.
				if(!isSchedule)
				{
					PersistenceHandler.userAudit(ClientUtil.encodeToHtmlAlone(userName), loginName, ipAddress, AuditConstants.userimportfromAzureADFailed);
				}
				return result;
			}
			else 
			{
				// Existing users still join the requested group, so group imports and syncs add
				// memberships for accounts created earlier or by other means.
				if(groupName != null) {
					createUserGroup(userName, groupName, groupDesc);
				}
				long orgID = new Long(MSPUtil.getOrgIdFromThreadLocal());
				long userId = MSPUtil.getUserId(userName,orgID);
				// The e-mail is stored in AaaContactInfo, reached through the contact-info id that
				// AaaUserContactInfo holds for the user.
				DataObject contactObj = PersistenceHandler.getObjects("AaaUserContactInfo",new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"), userId, 0));
				Object contactInfoId = contactObj.getFirstValue("AaaUserContactInfo", "CONTACTINFO_ID");
				DataObject azureADObj = PersistenceHandler.getObjects("AaaContactInfo",new Criteria(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"), contactInfoId, 0));
				Row row= azureADObj.getFirstRow("AaaContactInfo");
				row.set("EMAILID",mail);
				azureADObj.updateRow(row);
				PersistenceHandler.update(azureADObj);

				azureADObj = PersistenceHandler.getObjects("Ptrx_UserDetails",new Criteria(Column.getColumn("Ptrx_UserDetails", "USERID"), userId, 0));
				Row adusersRow= azureADObj.getFirstRow("Ptrx_UserDetails");
				adusersRow.set("DEPT",dept);
				adusersRow.set("LOCATION",location);
				azureADObj.updateRow(adusersRow);
				PersistenceHandler.update(azureADObj);

				// The mapping row is added only when the user has none, so repeated imports create
				// no duplicates and an existing mapping keeps its original connection id.
				int rowCount = PersistenceHandler.getRowCount("Ptrx_AzureADUsers", "USERID", userId, false);
				if(rowCount <= 0)
				{
					azureADObj = PersistenceHandler.getNewDO();
					Row azureADUserRow = new Row("Ptrx_AzureADUsers");
			        azureADUserRow.set("USERID", userId);
			        azureADUserRow.set("AzureAD_ID", azureId);
			        azureADObj.addRow(azureADUserRow);
			        PersistenceHandler.update(azureADObj);
				}
				// A manual import of an existing user is audited under the import-failed action
				// with an already-exists reason, even though the profile was refreshed.
				if(!isSchedule)
				{
					PersistenceHandler.userAudit(ClientUtil.encodeToHtmlAlone(userName), loginName, ipAddress, AuditConstants.userimportfromAzureADFailed,I18NUtil.getMsg("java.ImportUsersAction.User_Already_Exists"));
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			return result;
		}
		// Reached only from the existing-user path, since the new-user path returns in each of its
		// branches.
		result="User already exists";
		return result;
	}	
	/**
	 * Returns the connection id for the exact domain, taken from the first matching row when
	 * several exist; returns null when none is found or the lookup fails.
	 */
	public static Long getAzureId(String domain) {
		try {
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AzureADInfo", "DOMAIN", domain);
			if(!dataObj.containsTable("Ptrx_AzureADInfo")) {
				return null;
			}
			Row row = dataObj.getFirstRow("Ptrx_AzureADInfo");
			
			return (Long) row.get("AzureAD_ID");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * Inserts a sync row for a group and returns its SYNC_ID, read back from the DataObject that
	 * the update returns; returns null on any error. The interval is kept as separate days, hours
	 * and minutes, as createSyncSchedule expects.
	 */
	public static Long addSyncDetails(Long azureId, String groupName, String groupId, long days, long hours, long mins, Long userId) {
		try {
			DataObject syncObj = PersistenceHandler.getNewDO();
			Row syncRow = new Row("Ptrx_AzureADSyncDetails");
			syncRow.set("AZURE_ID", azureId);
			syncRow.set("GROUPNAME", groupName);
			syncRow.set("GROUPID", groupId);
			syncRow.set("USERID", userId);
			syncRow.set("DAYS", days);
			syncRow.set("HOURS", hours);
			syncRow.set("MINS", mins);
			syncObj.addRow(syncRow);
			
			DataObject resultObj = PersistenceHandler.update(syncObj);
			return (Long) resultObj.getRow("Ptrx_AzureADSyncDetails").get("SYNC_ID");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Finds the sync row for a group object id and returns its SYNC_ID, or null when there is no
	 * row or the lookup fails.
	 */
	public static Long getAzureSyncId(String groupId) {
		try {
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AzureADSyncDetails", "GROUPID", groupId);
			if(!dataObj.containsTable("Ptrx_AzureADSyncDetails")) {
				return null;
			}
			Row row = dataObj.getFirstRow("Ptrx_AzureADSyncDetails");
			
			return (Long) row.get("SYNC_ID");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Replaces the interval and owning user of an existing sync row. Errors are only printed, so
	 * callers go on to createSyncSchedule with the new values either way.
	 */
	public static void updateSyncDetails(long syncId, long days, long hours, long mins, Long userId) {
		try{
			UpdateQueryImpl updateQuery = new UpdateQueryImpl("Ptrx_AzureADSyncDetails");
			Column column = new Column("Ptrx_AzureADSyncDetails", "SYNC_ID");
		
			Criteria criteria = new Criteria(column,syncId,0);
			updateQuery.setCriteria(criteria);
			updateQuery.setUpdateColumn("USERID", userId);
			updateQuery.setUpdateColumn("DAYS", days);
			updateQuery.setUpdateColumn("HOURS", hours);
			updateQuery.setUpdateColumn("MINS", mins);
			PersistenceHandler.persistence.update(updateQuery);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Overwrites every stored field of the connection row except DOMAIN, which is the lookup key.
	 * The password and the client secret are encrypted through PMPAPI's encryptor before they are
	 * stored. Errors are only printed.
	 */
	public static void updateAzureInfo(Long azureId, String clientId, String userName, String passWord, String tenantId, String clientSecret, boolean authByUserToken, Long resourceId, Long accountId) {
		try {
			UpdateQueryImpl updateQuery = new UpdateQueryImpl("Ptrx_AzureADInfo");
			Column column = new Column("Ptrx_AzureADInfo", "AzureAD_ID");
		
			Criteria criteria = new Criteria(column,azureId,0);
			updateQuery.setCriteria(criteria);
			updateQuery.setUpdateColumn("CLIENTID", clientId);
			updateQuery.setUpdateColumn("USERNAME", userName);
			updateQuery.setUpdateColumn("PASSWORD",PMPAPI.getInstance().getPMPED().encryptPassword(passWord));
			updateQuery.setUpdateColumn("TENEANTID", tenantId);
			updateQuery.setUpdateColumn("APPCLIENTSECRET",PMPAPI.getInstance().getPMPED().encryptPassword(clientSecret));
			updateQuery.setUpdateColumn("AUTHMODE", authByUserToken);
			updateQuery.setUpdateColumn("RESOURCEID", resourceId);
			updateQuery.setUpdateColumn("ACCOUNTID",  accountId);
			PersistenceHandler.persistence.update(updateQuery);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Inserts a full connection row with the password and client secret encrypted, and returns the
	 * generated AzureAD_ID, or null on any error.
	 */
	public static Long addAzureInfo(String clientid, String username, String password, String domain, String tenantId, String clientSecret, boolean authByUserToken, Long resourceId, Long accountId) {
		try {
			DataObject dobj = PersistenceHandler.getNewDO();
			Row row = new Row("Ptrx_AzureADInfo");
			row.set("CLIENTID", clientid);
			row.set("USERNAME", username);
			row.set("PASSWORD", PMPAPI.getInstance().getPMPED().encryptPassword(password));
			row.set("DOMAIN", domain);
			row.set("TENEANTID", tenantId);
			row.set("APPCLIENTSECRET", PMPAPI.getInstance().getPMPED().encryptPassword(clientSecret));
			row.set("AUTHMODE", authByUserToken);
			row.set("RESOURCEID", resourceId);
			row.set("ACCOUNTID", accountId);
			dobj.addRow(row);
			DataObject resultObj = PersistenceHandler.update(dobj);
			return (Long) resultObj.getRow("Ptrx_AzureADInfo").get("AzureAD_ID");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Updates only the client id, user name and encrypted password of a connection row; tenant,
	 * secret, auth mode and stored account ids are left as they are.
	 */
	public static void updateAzureInfo(Long azureId, String clientId, String userName, String passWord) {
		try {
			UpdateQueryImpl updateQuery = new UpdateQueryImpl("Ptrx_AzureADInfo");
			Column column = new Column("Ptrx_AzureADInfo", "AzureAD_ID");
		
			Criteria criteria = new Criteria(column,azureId,0);
			updateQuery.setCriteria(criteria);
			updateQuery.setUpdateColumn("CLIENTID", clientId);
			updateQuery.setUpdateColumn("USERNAME", userName);
			updateQuery.setUpdateColumn("PASSWORD",PMPAPI.getInstance().getPMPED().encryptPassword(passWord));
			PersistenceHandler.persistence.update(updateQuery);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    //update azure details
    public static void updateAzureInfo(Long azureId,String userName,String passWord)
    {
        // Credential-only update: replaces the user name and encrypted password and leaves the
        // client id and every other column untouched.
        try {
            UpdateQueryImpl updateQuery = new UpdateQueryImpl("Ptrx_AzureADInfo");
            Column column = new Column("Ptrx_AzureADInfo", "AzureAD_ID");
            Criteria criteria = new Criteria(column, azureId, 0);
            updateQuery.setCriteria(criteria);
            updateQuery.setUpdateColumn("USERNAME",userName);
            updateQuery.setUpdateColumn("PASSWORD",PMPAPI.getInstance().getPMPED().encryptPassword(passWord));
            PersistenceHandler.persistence.update(updateQuery);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

	/** The import with the user's own sign-in and no stored account, as the import page and the group sync task call it. */
	public static JSONObject importUsers(String domain, String userName, String passWord, String clientId, String[] users, String[] userGroups, String importType, int serverPort, long days, long hours, long mins, Long userId, boolean isSchedule, String loginName, String ipAddress) {
		// Passes a null tenant id and secret, authByUserToken true and zero resource and account
		// ids, so the given credentials are used directly and saved in that form.
		return importUsers(domain, userName, passWord, clientId, users, userGroups, importType, serverPort, days, hours, mins, userId, isSchedule, loginName, ipAddress, null, null, true, 0L, 0L);
	}

	/**
	 * Inserts a connection row with only client id, user name, encrypted password and domain set,
	 * and returns its generated id or null on error.
	 */
	public static Long addAzureInfo(String clientid, String username, String password, String domain) {
		try {
			DataObject dobj = PersistenceHandler.getNewDO();
			Row row = new Row("Ptrx_AzureADInfo");
			row.set("CLIENTID", clientid);
			row.set("USERNAME", username);
			row.set("PASSWORD", PMPAPI.getInstance().getPMPED().encryptPassword(password));
			row.set("DOMAIN", domain);
			dobj.addRow(row);
			DataObject resultObj = PersistenceHandler.update(dobj);
			return (Long) resultObj.getRow("Ptrx_AzureADInfo").get("AzureAD_ID");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * True when the user owns at least one sync row; false when there is none or the lookup fails.
	 */
	public static boolean isScheduleAvailable(Long userId) {
		try {
			DataObject dobj = PersistenceHandler.getObjects("Ptrx_AzureADSyncDetails", new Criteria(new Column("Ptrx_AzureADSyncDetails", "USERID"), userId, 0));
			if(!dobj.containsTable("Ptrx_AzureADSyncDetails")) {
				return false;
			}
			else {
				return true;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Replaces the schedule of one sync. The old schedule is always deleted first, and a new
	 * minute-based one is started only when at least one of days, hours or mins is positive. With
	 * all three zero or negative, the sync row stays but nothing runs. The started task instance
	 * is mapped to userId and given a display name built from the escaped group name.
	 */
	public static void createSyncSchedule(long days, long hours, long mins, Long syncId, Long userId, String groupName) throws Exception {

				log.log(Level.INFO, "Calling createSyncSchedule.....");
		
				deleteSyncSchedule(syncId);
			
				if(!(days <= 0 && hours <= 0 && mins <= 0)) {
					
					log.log(Level.INFO, "Day : "+days+" Hour : "+hours+" Mins : "+mins);
					// deleteSyncSchedule finds the schedule by this exact name, so both places
					// must build it the same way.
					String scheduleName = syncId+"__PMP__AzureADGroupSync";
					
					ScheduleUtil scheduleUtil = new ScheduleUtil();
					ScheduleContext scheduleContext = scheduleUtil.constructScheduleContextForADSync();
					// The interval is counted in minutes, e.g. days 1, hours 2, mins 30 gives
					// 1*24*60 + 2*60 + 30 = 1590, and the schedule type set below is "Minutes".
					long hourlyInterval = (days * 24 * 60) + (hours * 60) + mins;
							
					log.log(Level.INFO, "Hourly Interval : "+hourlyInterval);
					
					scheduleContext.setScheduleType("Minutes");
					scheduleContext.setScheduleName(scheduleName);
					scheduleContext.setWorkFlowName("AzureADSyncWorkFlow");
					scheduleContext.setHourlyInterval(hourlyInterval+"");
						
					scheduleUtil.setScheduleContext(scheduleContext);
					
					DataObject taskDo = scheduleUtil.getTaskInputDataObject();
					scheduleUtil.startSchedule(taskDo, scheduleContext);
					// The instance id of the task just started links the schedule to its owner and
					// to the display name shown in the schedule list.
					Long instanceId = AuditUtils.getInstanceId(taskDo);
					
					AuditUtils.addScheduleUserMapping(instanceId, userId, scheduleName);
					String msg = "jsp.ViewScheduleDetails.Azure_Ad_sync";
					groupName = ClientUtil.escapeString(groupName);
					ViewScheduleDetails.addScheduleDisplayName(instanceId, msg, 207, true, groupName , true);
			}
	}
	
	/**
	 * Deletes without an audit entry, as createSyncSchedule does when it replaces a schedule.
	 */
	public static void deleteSyncSchedule(long syncId) throws Exception {
		deleteSyncSchedule(syncId, null);
	}
	
	/**
	 * Deletes the schedule named after the sync id, if one exists, through its task instance,
	 * which is taken from the first Task_Input row. When a request is given, the deletion is also
	 * audited under the acting user, taken from the principal or else from the session, together
	 * with the remote host.
	 */
	public static void deleteSyncSchedule(long syncId, HttpServletRequest request) throws Exception {
		DataObject dataObj = PersistenceHandler.getObjects("Schedule", "SCHEDULE_NAME", syncId+"__PMP__AzureADGroupSync");
		if(dataObj.containsTable("Schedule")) {
			log.log(Level.INFO, "Going to delete sync schedule");
			Row row = dataObj.getFirstRow("Schedule");
			Long schId = (Long) row.get("SCHEDULE_ID");
			dataObj = PersistenceHandler.getObjects("Task_Input", "SCHEDULE_ID", schId);
			row= dataObj.getFirstRow("Task_Input");
			Long instanceId = (Long) row.get("INSTANCE_ID");
			ScheduleUtil sutil = new ScheduleUtil();
			if(request != null){
				// The display name is read before the schedule is deleted, so the audit entry can
				// name it.
				String resAudName = ViewScheduleDetails.getResAuditSchDisplayName(instanceId);
				sutil.deleteSchedule(instanceId.toString());
				String userName ;
				if(request.getUserPrincipal() != null)
				{
					userName = request.getUserPrincipal().getName();                        
				}
				else
				{
					Long userId = PMPUtils.getUserIdFromSession(request);
					userName = PMPUtils.getUserAuditName(userId);
				}
				String ipAddress = ClientUtil.getRemoteHost(request);
				PersistenceHandler.resourceAudit(resAudName, I18NUtil.getMsg("java.AddAccountAction.NA"),userName, ipAddress,AuditConstants.scheduleDeleted);
			}
			else{
				sutil.deleteSchedule(instanceId.toString());
			}
			
		}
		
	}
	/**
	 * Returns every saved domain name sorted in ascending order, skipping rows without a domain;
	 * returns an empty list when none exist or the query fails.
	 */
	public static ArrayList getAzureDomains() {
		ArrayList arrayList = new ArrayList(); 
		try{
    		SelectQuery selectQuery = new SelectQueryImpl(new Table("Ptrx_AzureADInfo"));
	        selectQuery.addSelectColumn( new Column("Ptrx_AzureADInfo", "*"));
           
	        SortColumn sortColumn = new SortColumn(new Column("Ptrx_AzureADInfo", "DOMAIN"), Boolean.TRUE);
	        selectQuery.addSortColumn(sortColumn);
	        
		    DataObject dataObject = PersistenceHandler.persistence.get(selectQuery);
		    if(dataObject.containsTable("Ptrx_AzureADInfo"))
	        {
	        	Iterator iter = dataObject.getRows("Ptrx_AzureADInfo");
	        	while (iter.hasNext())
	        	{
	        		Row row = (Row) iter.next();
	        		String domainName = (String) row.get("DOMAIN");
	        		if(domainName != null) {
	        			arrayList.add(domainName );
	        		}
	        	}
	        }
		}catch (Exception e) {
			e.printStackTrace();
		}
		return arrayList;
	}
    /**
     * Builds the saved connection details for a domain for display: client id, user name and
     * tenant id are HTML-encoded, and the password and client secret are not included. Resource
     * and account ids are given as strings only when both are non-zero, otherwise as empty
     * strings. Returns null when the domain has no row or any step fails. The key "clienId" is
     * spelled as the callers read it.
     */
    public static JSONObject getClientIdUserName (String domain) {
    	
    	JSONObject jsonObj = new JSONObject();
    	try
        {
    		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AzureADInfo", "DOMAIN", domain);
    		if(!dataObj.containsTable("Ptrx_AzureADInfo")) {
				return null;
			}
			Row row = dataObj.getFirstRow("Ptrx_AzureADInfo");
			String clientId = (String) row.get("CLIENTID");
			if(clientId != null) {
				jsonObj.put("clienId", IAMEncoder.encodeHTML(clientId));
			} else {
				jsonObj.put("clienId", "");
			}
			String userName = (String) row.get("USERNAME");
			if(userName != null) {
				jsonObj.put("username", IAMEncoder.encodeHTMLAttribute(userName));
			} else {
				jsonObj.put("username", "");
			}
			String tenantId = (String) row.get("TENEANTID");
			if(tenantId != null) {
				jsonObj.put("tenantId", IAMEncoder.encodeHTMLAttribute(tenantId));
			} else {
				jsonObj.put("tenantId", "");
			}

			// Unboxing a null RESOURCEID or ACCOUNTID throws, and the catch then makes the whole
			// method return null.
			long resId = (Long) row.get("RESOURCEID");
			long accId = (Long) row.get("ACCOUNTID");
			
			if(accId !=0L && resId !=0L)
			{
				jsonObj.put("RESOURCEID", Long.toString(resId));
				jsonObj.put("ACCOUNTID", Long.toString(accId));
			}
			else
			{
				jsonObj.put("RESOURCEID","");
				jsonObj.put("ACCOUNTID","");
			}
		} catch(Exception e) {
			e.printStackTrace();
			return null;
	}
    	return jsonObj;
    }
    
	/**
	 * Returns true when any value of the JSON object trips the whitelist or blacklist check. The
	 * loop stops at the first such value and audits it as harmful content, with the value in the
	 * message. Nested objects and arrays are checked as their string form. An exception is
	 * printed, and the result found so far is returned.
	 */
	public static boolean validateXSSInput (JSONObject inputData,  String userName, String ipAddress) throws Exception {
		
		boolean isXssInput = false;
		boolean xssWhiteListError = false;
		boolean xssBlackListError = false;
		
		try
		{
			Iterator it = inputData.keys();
			String key = null;
			String auditVal = null;

			while (it.hasNext())
			{																		
				key = (String) it.next();
				String value = String.valueOf(inputData.get(key));					
				xssWhiteListError = ClientUtil.isWhiteListed(value);
				xssBlackListError = ClientUtil.isBlackListed(value);
				if(xssWhiteListError || xssBlackListError) {
					isXssInput = true;
					auditVal = value;
					break;
				}				
			}
			if(isXssInput) {
				PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.harmfulContentEntered, I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+auditVal, null, 3);
				
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return isXssInput;
	}	
	
	/**
	 * Deletes the sync row first and then its schedule, auditing through the request. A syncId
	 * that is not numeric passes the row delete and then throws from parseLong.
	 */
	public static void deleteSync(String syncId, HttpServletRequest request) throws Exception{
				Criteria crit1 = new Criteria(new Column("Ptrx_AzureADSyncDetails", "SYNC_ID"),syncId,0);
				PersistenceHandler.delete(crit1);
				deleteSyncSchedule(Long.parseLong(syncId), request);
	}
	
    // Follows the skip token of the last fetched page and appends every further page of group members
    public static JSONArray getNextUserObjects(JSONArray object, String accessToken, String userGroup) throws Exception {
        

    	// The last page object in the array holds the next link. Only its $skiptoken part is kept
    	// and added after the api version on a members URL built from the group id; e.g. a link
    	// ending in members?$skiptoken=X gives the query api-version=1.6&$skiptoken=X. A link
    	// without $skiptoken makes substring throw.
    	int objLen = object.length();
        JSONObject jsonObj = object.getJSONObject(objLen - 1);
        String nextPage = jsonObj.getString("odata.nextLink");
        nextPage = nextPage.substring(nextPage.indexOf("$skiptoken"));

        URI uri = new URI("https", HOST, "/myorganization/groups/" + userGroup +"/members" , APIVERSION+"&"+nextPage, null);
		URL url = uri.toURL();
		
		HttpURLConnection conn = ProxyServerUtil.getHTTPURLConnection(url);
		conn.setRequestProperty("Authorization", accessToken);
		conn.setRequestProperty("Accept", "application/json");
        BufferedReader bufReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
        StringBuffer strBuffer = new StringBuffer();
        String readLine;
        while ((readLine = bufReader.readLine()) != null)
        {
        	strBuffer.append(readLine);
        }
        String responseStr = strBuffer.toString();
        
        // Each page is appended to the caller's array in place, one recursive call per further
        // page, and the same array is returned to the caller.
        object.put(new JSONObject(responseStr));              
        
        if(new JSONObject(responseStr).has("odata.nextLink")) {
        	getNextUserObjects(object, accessToken, userGroup);
		}
        return object;
    }
    
    /**
     * Collects the further pages of the tenant's group list in the same way as getNextUserObjects,
     * rebuilding the URL from the /myorganization/groups path and the $skiptoken part of the last
     * page's next link.
     */
    public static JSONArray getNextUserGroupObjects(JSONArray object, String accessToken) throws Exception {

        	int objLen = object.length();
	        JSONObject jsonObj = object.getJSONObject(objLen - 1);
	        String nextPage = jsonObj.getString("odata.nextLink");
	        nextPage = nextPage.substring(nextPage.indexOf("$skiptoken"));

	        URI uri = new URI(PROTOCOL, HOST, "/myorganization/groups" ,APIVERSION+"&" +nextPage, null);
			URL url = uri.toURL();
	        
			HttpURLConnection con = ProxyServerUtil.getHTTPURLConnection(url);
			con.setRequestProperty("Authorization", accessToken);
			con.setRequestProperty("Accept", "application/json");
	        BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
	        StringBuffer buffer = new StringBuffer();
	        String line;
	        while ((line = reader.readLine()) != null)
	        {
	        	buffer.append(line);
	        }
	        String response = buffer.toString();
	        
	        object.put(new JSONObject(response));              
    		
	        if(new JSONObject(response).has("odata.nextLink")) {
    			getNextUserGroupObjects(object, accessToken);
    		}
			return object;
         }
    
public static boolean disableUsersDeletedFromAzureAD(String userPrincipalName, String accessToken) throws Exception {
    // Uses the Azure AD Graph user URL built from the principal name, as importUsers needs.
    return disableUsersDeletedFromAzureAD(null, userPrincipalName, accessToken);
}

// Returns false only when Azure AD reports the user as not found; other errors count as available
public static boolean disableUsersDeletedFromAzureAD(String customURL, String userPrincipalName, String accessToken) throws Exception {
    try {
        URL url = null;
        // With a custom base URL the principal name is URL-encoded and appended, as
        // importUsersUsingAppOnlyToken does with the Microsoft Graph users path; otherwise the
        // Azure AD Graph path is built with the api version.
        if(customURL != null) {
            url = new URL(customURL+IAMEncoder.encodeURL(userPrincipalName));
        } else {
            URI uri = new URI(PROTOCOL, HOST, "/myorganization/users/" + userPrincipalName , APIVERSION, null);
            url = uri.toURL();
        }
        HttpURLConnection con = ProxyServerUtil.getHTTPURLConnection(url);
        con.setRequestProperty("Authorization", accessToken);
        con.setRequestProperty("Accept", "application/json");
        BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
        StringBuffer buffer = new StringBuffer();
        String line;
        while ((line = reader.readLine()) != null)
        {
            buffer.append(line);
        }
        String response = buffer.toString();
        // The body is read only to complete the request; a successful response means the account
        // still exists.
        return true;
    } catch (FileNotFoundException e) {
        // HttpURLConnection throws FileNotFoundException from getInputStream for 404 and 410
        // responses, which is the only not-found signal this method treats as a deleted user.
        return false;
    } catch (Exception e) {
        // E.g. a 401 from an expired token or a network error returns true here, so the caller
        // leaves that user enabled.
        return true;
    }
 }
	
	
	/**
	 * Requests an app-only token with the client-credentials grant and returns the parsed token
	 * response plus reponseCode and status. A non-200 reply throws with the OAuth "error" value as
	 * its message, and importUsersUsingAppOnlyToken matches that text. Every failure is rethrown
	 * with only its message, so the status and error fields set in the catch stay on the local
	 * object and do not reach the caller.
	 */
	private static JSONObject getAppOnlyAccessToken(String client_id, String client_serect,String tenet_id)throws Exception
	{
		JSONObject OAuthTokenJson = new JSONObject();

		try
		{
			String azureOauthURL = azure_oauthURL.replace("${TENET_ID}", tenet_id);
			URL url = new URL(azureOauthURL);
			Map<String, Object> params = new LinkedHashMap<>();
			params.put("grant_type", "client_credentials");
			params.put("client_id", client_id);
			params.put("client_secret", client_serect);
			params.put("scope", scope);

			StringBuilder postData = new StringBuilder();
			// The form body is built in insertion order with every key and value URL-encoded, e.g.
			// grant_type=client_credentials&client_id=...&client_secret=...&scope=https%3A%2F%2Fgraph.microsoft.com%2F.default.
			for (Map.Entry<String, Object> param : params.entrySet()) {
				if (postData.length() != 0) postData.append('&');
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
			// On a non-200 reply getInputStream would throw, so the error stream is read instead
			// and its JSON error body can still be parsed.
			if(reponseCode!=HttpURLConnection.HTTP_OK) {
				inReader =new BufferedReader(new InputStreamReader(conn.getErrorStream(), "UTF-8"));
			} else {
				inReader=new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			}
			StringBuilder stringBuilder = new StringBuilder();
			int currData;
			while((currData = inReader.read()) >= 0) {
				stringBuilder.append((char)currData);
			}
			String response = stringBuilder.toString();
			
			OAuthTokenJson = new JSONObject(response);
			if(reponseCode!=HttpURLConnection.HTTP_OK) {
				// The token endpoint's error code, such as unauthorized_client, becomes the
				// exception message.
				throw new Exception(OAuthTokenJson.getString("error"));
			}
			OAuthTokenJson.put("reponseCode", reponseCode);
			OAuthTokenJson.put("status", "success");
		}
		catch (Exception e)
		{
			OAuthTokenJson.put("status", "failed");
			// An unreachable host is recognized from the exception's text and given a network hint
			// in place of the raw message.
			if(e.toString().contains("UnknownHostException")) {
				OAuthTokenJson.put("error","Could not establish connection with Azure. Please check your network settings.");
			}else {
				OAuthTokenJson.put("error", e.getLocalizedMessage());
			}
			e.printStackTrace();
			throw new Exception(e.getMessage());
		}
		return OAuthTokenJson;
	}
	
	public static JSONObject importUsersUsingAppOnlyToken(String domain, String userName, String passWord,
			String clientId, String[] users, String[] userGroups, String importType, int serverPort, long days, long hours, long mins, 
			Long userId, boolean isSchedule, String loginName , String ipAddress, String tenantId, String clientSecret, 
			boolean authByUserToken,long resId, long accId)
	{

		JSONObject output = new JSONObject();
		try {
			String accessToken = null;
			try {
				if (tenantId != null) {
					// Only the access_token field of the token response is kept, and it is sent
					// unchanged as the Authorization value.
					accessToken = getAppOnlyAccessToken(clientId, clientSecret, tenantId).getString("access_token");
				} else {
					String resClientId = null;
					String resTenantId = null;
					String resClientSecret = null;
					if (resId != 0L && accId != 0L) {
						Long passwdId = PersistenceHandler.getPasswordId(accId);
						if(passwdId != null) {
							// A missing password id leaves the secret null, and the token request
							// then carries "null" as the client secret, since String.valueOf turns
							// null into that text.
							resClientSecret = PersistenceHandler.getPassword(passwdId);
						}
						resClientId = ResourceUtils.getClientId(resId);
						resTenantId = ResourceUtils.getTenantId(resId);
						accessToken = getAppOnlyAccessToken(resClientId, resClientSecret, resTenantId).getString("access_token");
					}
				}
			} catch (Exception exception) {
				// The OAuth error code from getAppOnlyAccessToken is matched with the same checks,
				// in the same order, as in importUsers.
				String message = exception.getMessage();
				if (message.indexOf("unauthorized_client") != -1) {
					output.put("result", "failure");
					output.put("reason", I18NUserUtil.getMsg("java.AzureADUtil.Invalid_client_id"));
					return output;
				} else if (message.indexOf("invalid_grant") != -1) {
					output.put("result", "failure");
					output.put("reason", I18NUserUtil.getMsg("login.secondlogin.Invalid_User_Name__Password"));
					return output;
				} else if (message.indexOf("invalid_request") != -1) {
					output.put("result", "failure");
					output.put("reason", I18NUserUtil.getMsg("jsp.admin.activedirectory.ImportFromAD.Enter_valid_domain_name"));
					return output;
				} else if (message.indexOf("user_password_expired") != -1) {
					output.put("result", "failure");
					output.put("reason", I18NUserUtil.getMsg("java.AzureADUtil.User_password_expired"));
					return output;
				} else {
					output.put("result", "failure");
					output.put("reason", I18NUserUtil.getMsg("java.WindowsDomainPasswordReset.Error_Occurred"));
					return output;
				}
			}

			if("users".equals(importType)) {
				output.put("importType", IAMEncoder.encodeJavaScript(importType));

				ArrayList<String> successUsers = new ArrayList<String>();
				ArrayList<String> existUser = new ArrayList<String>();
				ArrayList<String> failUsers = new ArrayList<String>();
				Long azureId = getAzureId(domain);
				if (azureId != null) {
					updateAzureInfo(azureId, clientId, userName, passWord, tenantId, clientSecret, authByUserToken, resId, accId);
				} else {
					azureId = addAzureInfo(clientId, userName, passWord, domain, tenantId, clientSecret, authByUserToken, resId, accId);
				}

				for (String user : users) {
					if (!user.trim().endsWith("@" + domain)) {
						user = user.trim() + "@" + domain;
					}
					// $select limits each user to the fields addUser reads; the principal name is
					// URL-encoded by hand, and the + signs in the filter stand for encoded spaces.
					String userURL = "https://graph.microsoft.com/v1.0/users?$select=givenName,surname,userPrincipalName,city,department,mail&$filter=userPrincipalName+eq+'" + IAMEncoder.encodeURL(user) + "'";
					JSONArray usersObjArray = getAPIWithAppOnly(accessToken, userURL);
					for (int l = 0; l < usersObjArray.length(); l++) {

						JSONArray usersObj = usersObjArray.getJSONObject(l).getJSONArray("value");
						for (int i = 0; i < usersObj.length(); i++) {
							JSONObject userObj = usersObj.getJSONObject(i);
							// As in importUsers, the first entry whose principal name matches
							// without regard to case is imported, and the break limits each
							// requested name to one user.
							if (!userObj.getString("userPrincipalName").equalsIgnoreCase(user)) {
								continue;
							} else {
								String result = addUser(userObj, serverPort, null, null, azureId, loginName, ipAddress, isSchedule);

								String firstName = userObj.has("givenName") ? String.valueOf(userObj.get("givenName")) : "";
								firstName = "null".equals(firstName) ? "" : firstName;
								String lastName = userObj.has("surname") ? String.valueOf(userObj.get("surname")) : "";
								lastName = "null".equals(lastName) ? "" : lastName;
								if ("success".equals(result)) {
									successUsers.add(IAMEncoder.encodeHTML(firstName+" "+lastName));
								} else if ("User already exists".equals(result)) {
									existUser.add(IAMEncoder.encodeHTML(firstName + " " + lastName));
								} else {
									failUsers.add(IAMEncoder.encodeHTML(firstName + " " + lastName));
								}
								break;
							}
						}
					}
				}
				output.put("result", "success");
				output.put("successUsers", successUsers);
				output.put("existsUsers", existUser);
				output.put("failureUsers", failUsers);
			}
			else if ("usergroups".equals(importType)) {
				long successUserCount = 0;
				long existsUserCount = 0;
				ArrayList<String> failUsers = new ArrayList<>();
				output.put("importtype", IAMEncoder.encodeJavaScript(importType));

				ArrayList<JSONObject> userGroupsList = new ArrayList<JSONObject>();
				Long azureId = getAzureId(domain);
				if (azureId != null) {
					updateAzureInfo(azureId,clientId,userName, passWord,tenantId, clientSecret, authByUserToken, resId, accId);
				} else {
					azureId = addAzureInfo(clientId,userName, passWord, domain, tenantId, clientSecret, authByUserToken, resId, accId);
				}

				for (String userGroup2 : userGroups) {
					
					JSONObject userGroup = new JSONObject();
					ArrayList<String> usersList = new ArrayList<String>();

					// Looks groups up by exact display name; each match is handled in turn, and
					// the matches share one userGroup entry.
					String getGroupUrl = "https://graph.microsoft.com/v1.0/groups?$filter=displayName+eq+'" + IAMEncoder.encodeURL(userGroup2.trim()) + "'";
					JSONArray usersGroupsObject = getAPIWithAppOnly(accessToken, getGroupUrl);

					for(int li = 0; li < usersGroupsObject.length(); li++) 
					{
						JSONArray usersGroupsObj = usersGroupsObject.getJSONObject(li).getJSONArray("value");
						for (int j = 0; j < usersGroupsObj.length(); j++) {
							userGroup.put("groupName", IAMEncoder.encodeHTML(userGroup2));
							JSONObject userGroupObj = usersGroupsObj.getJSONObject(j);
							// Microsoft Graph returns the group object id as "id" rather than
							// "objectId"; it keys the members request and the sync row.
							String objId = String.valueOf(userGroupObj.get("id"));
							String description = String.valueOf(userGroupObj.get("description"));
							if (ClientUtil.isWhiteListed(description) || ClientUtil.isBlackListed(description)) {
								description = null;
							}
							
							// A member object without userPrincipalName, such as a nested group,
							// comes back from addUser as "failure" and is listed among the failed
							// names.
							String groupMemberUrl = "https://graph.microsoft.com/v1.0/groups/" + objId + "/members?$select=givenName,surname,userPrincipalName,city,department,mail";
							JSONArray groupMemberObject = getAPIWithAppOnly(accessToken, groupMemberUrl);

							for(int limit = 0; limit < groupMemberObject.length(); limit++) 
							{
								JSONArray usersArray = groupMemberObject.getJSONObject(limit).getJSONArray("value");
								for (int k = 0; k < usersArray.length(); k++) {
									JSONObject userObj = usersArray.getJSONObject(k);
									String result = addUser(userObj, serverPort, userGroup2, description, azureId, loginName, ipAddress, isSchedule);

									String firstName = userObj.has("givenName") ? String.valueOf(userObj.get("givenName")) : "";
									firstName = "null".equals(firstName) ? "" : firstName;
									String lastName = userObj.has("surname") ? String.valueOf(userObj.get("surname")) : "";
									lastName = "null".equals(lastName) ? "" : lastName;
									if ("success".equals(result)) {
										successUserCount++;
										usersList.add(IAMEncoder.encodeHTML(firstName+" "+lastName));
									} else if ("User already exists".equals(result)) {
										existsUserCount++;
										usersList.add(IAMEncoder.encodeHTML(firstName + " " + lastName));
									} else {
										failUsers.add(IAMEncoder.encodeHTML(firstName + " " + lastName));
									}
								}
							}
							// Sync rows are keyed by group object id here as well, so a group
							// imported through either method shares one sync row.
							if (!isSchedule) {
								Long syncId = getAzureSyncId(objId);
								if (syncId != null) {
									updateSyncDetails(syncId, days, hours, mins, userId);
									createSyncSchedule(days, hours, mins, syncId, userId, userGroup2);
								} else {
									syncId = addSyncDetails(azureId, userGroup2, objId, days, hours, mins, userId);
									createSyncSchedule(days, hours, mins, syncId, userId, userGroup2);
								}
							}
							userGroup.put("usersList", usersList);
							userGroupsList.add(userGroup);
						}
					}
				}
				output.put("result", "success");
				output.put("successCount", successUserCount);
				output.put("existsCount", existsUserCount);
				output.put("userGroups", userGroupsList);
				output.put("failedUsers", failUsers);
			}else if ("all".equals(importType)) {
				// Lists the tenant's groups as id-to-displayName entries with paging and no
				// "result" key, matching the "all" mode of importUsers.
				String getGroupUrl = "https://graph.microsoft.com/v1.0/groups";
				JSONArray usersGroupsObject = getAPIWithAppOnly(accessToken, getGroupUrl);
				for(int li = 0; li < usersGroupsObject.length(); li++) 
				{
					JSONArray groupObj = usersGroupsObject.getJSONObject(li).getJSONArray("value");
					for (int k = 0; k < groupObj.length(); k++) {
						JSONObject userGroupObj = groupObj.getJSONObject(k);
						String objId = String.valueOf(userGroupObj.get("id"));
						String displayName = String.valueOf(userGroupObj.get("displayName"));
						if (!ClientUtil.isWhiteListed(displayName) && !ClientUtil.isBlackListed(displayName)) {
							output.put(objId, displayName);
						}
					}
				}
			}else {
				long successUserCount = 0;
				long existsUserCount = 0;
				ArrayList<String> failUsers = new ArrayList<>();
				output.put("importtype", IAMEncoder.encodeJavaScript(importType));

				ArrayList<JSONObject> userGroupsList = new ArrayList<JSONObject>();
				Long azureId = getAzureId(domain);

				// Gathers the mail recipients the same way as importUsers: role holders' e-mails
				// through AaaUserContactInfo joined to AaaContactInfo.
				Map<Long, String[]> authUsers = PMPUserUtil.getUsersContainingFeatureRole(Roles.FeatureRole.get("User_Import_AzureAD").roleName);
				String[] toAddress = new String[authUsers.size()];
				int index = 0;
				SelectQueryImpl queryImp = new SelectQueryImpl(new Table("AaaUserContactInfo"));
				queryImp.addJoin(new Join("AaaUserContactInfo","AaaContactInfo",new String[]{"CONTACTINFO_ID"},new String[]{"CONTACTINFO_ID"},2));
				Criteria criteria = new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"), authUsers.keySet().toArray(new Long[0]), 8);
				queryImp.setCriteria(criteria);
				queryImp.addSelectColumn(Column.getColumn("AaaUserContactInfo", "*"));
				queryImp.addSelectColumn(Column.getColumn("AaaContactInfo", "*"));
				DataObject retrievedUsersDo = PersistenceHandler.persistence.get(queryImp);

				if (!retrievedUsersDo.isEmpty())
				{
					Iterator itr = retrievedUsersDo.getRows("AaaContactInfo");
					Row temp = null;
					while (itr.hasNext())
					{
						temp = (Row) itr.next();
						toAddress[index] = (String) temp.get("EMAILID");
						index++;
					}
				}
				String subject = I18NUserUtil.getMsg("java.user.disabled_user_mail_subject");
				String message = I18NUserUtil.getMsg("java.user.disabled_user_mail_content");

				if (MSPUtil.isMSPEnabled)
				{
					String orgName ="";
					Long orgId = MSPUtil.getOrgIdLongFromThreadLocal();
					Criteria crit = new Criteria(new Column("Ptrx_OrganizationDetails", "ORGANIZATIONID"), orgId, 0);
					DataObject orgNameDob = PersistenceHandler.getObjects("Ptrx_OrganizationDetails", crit);

					if (orgNameDob.containsTable("Ptrx_OrganizationDetails"))
					{
						orgName = (String) orgNameDob.getFirstValue("Ptrx_OrganizationDetails", "ORGANIZATIONNAME");
					}
					message = I18NUserUtil.getMsg("java.user.disabled_user_mail_content_org", new String[] { orgName });
				}
				if (azureId != null) {
					updateAzureInfo(azureId, clientId, userName, passWord, tenantId, clientSecret, authByUserToken, resId, accId);
				}
				else {
					azureId = addAzureInfo(clientId, userName, passWord, domain, tenantId, clientSecret, authByUserToken, resId, accId);
				}

				for (String userGroup2 : userGroups) {
					JSONObject userGroup = new JSONObject();
					ArrayList<String> usersList = new ArrayList<String>();

					// The group is fetched directly by the object id in the entry, without
					// $select, only to read its display name and description.
					String getGroupUrl = "https://graph.microsoft.com/v1.0/groups/" + userGroup2;
					URL grpNameUrl = new URL(getGroupUrl);

					HttpURLConnection con = ProxyServerUtil.getHTTPURLConnection(grpNameUrl);
					con.setRequestProperty("Authorization", accessToken);
					con.setRequestProperty("Accept", "application/json");
					BufferedReader buffReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
					StringBuffer buffer = new StringBuffer();
					String read;
					while ((read = buffReader.readLine()) != null)
					{
						buffer.append(read);
					}

					String response = buffer.toString();
					JSONObject responseObj = new JSONObject(response);
					String groupName = String.valueOf(responseObj.get("displayName"));
					if (!ClientUtil.isWhiteListed(groupName) && !ClientUtil.isBlackListed(groupName)) {

						userGroup.put("groupName", IAMEncoder.encodeHTML(groupName));
						String description = String.valueOf(responseObj.get("description"));
						if (ClientUtil.isWhiteListed(description) || ClientUtil.isBlackListed(description)) {
							description = null;
						}

						String getGroupUrlMember = "https://graph.microsoft.com/v1.0/groups/" + userGroup2 +"/members?$select=givenName,surname,userPrincipalName,city,department,mail";
						// Members are fetched with all pages through the app-only pager, using the
						// same $select fields as usergroups mode.
						JSONArray usersObjArray = getAPIWithAppOnly(accessToken, getGroupUrlMember); 

						// On scheduled runs the group's previous local members are collected here,
						// and names still present in the Azure group are struck off below.
						ArrayList userList = new ArrayList();
						if (isSchedule) {
							Long grpId = PersistenceHandler.getUserGroupId(groupName);
							if (grpId != null) {
								userList = PersistenceHandler.deleteUserGroupMembers(grpId.toString());
							}
						}

						boolean isNewUserDeleted = false;
						for (int j = 0; j < usersObjArray.length(); j++) {
							JSONArray usersArray = usersObjArray.getJSONObject(j).getJSONArray("value");
							for (int k = 0; k < usersArray.length(); k++) {
								JSONObject userObj = usersArray.getJSONObject(k);
								String result = addUser(userObj, serverPort, groupName, description, azureId, loginName, ipAddress, isSchedule);

								String firstName = userObj.has("givenName") ? String.valueOf(userObj.get("givenName")) : "";
								firstName = "null".equals(firstName) ? "" : firstName;
								String lastName = userObj.has("surname") ? String.valueOf(userObj.get("surname")) : "";
								lastName = "null".equals(lastName) ? "" : lastName;
								String userPrincipalName = (userObj.has("userPrincipalName"))?String.valueOf(userObj.get("userPrincipalName")):"";
								// The match is exact and case-sensitive, as in importUsers, and
								// also applies to members that addUser failed to import.
								if (userList.contains(userPrincipalName)) {
									userList.remove(userPrincipalName);
								}
								if ("success".equals(result)) {
									successUserCount++;
									usersList.add(IAMEncoder.encodeHTML(firstName+" "+lastName));
								} else if ("User already exists".equals(result)) {
									existsUserCount++;
									usersList.add(IAMEncoder.encodeHTML(firstName + " " + lastName));
								} else {
									failUsers.add(IAMEncoder.encodeHTML(firstName + " " + lastName));
								}
							}
						}

						for (int k = 0; k < userList.size(); k++) {
							String customURL = "https://graph.microsoft.com/v1.0/users/";
							
							// The system property microsoft.userimport.lock, default "true", gates
							// this lookup; any other value, compared without regard to case,
							// treats every leftover user as available, so nobody is disabled.
							boolean isUserAvailable = Boolean.parseBoolean(System.getProperty("microsoft.userimport.lock","true"))?disableUsersDeletedFromAzureAD(customURL, (String) userList.get(k), accessToken):true;
							
							if (!isUserAvailable) {
								long orgID = new Long(MSPUtil.getOrgIdFromThreadLocal());
								long deletedUserId = MSPUtil.getUserId((String) userList.get(k), orgID);
								if (UserUtils.isActiveUser(Long.valueOf(deletedUserId))) {
									UserUtils.updateUserStatus(Long.valueOf(deletedUserId), false, new Long(-1));
									String reason = I18NUserUtil.getMsg("java.user.azureAD_user_disabled_reason");
									isNewUserDeleted = true;
									PersistenceHandler.userAudit((String) userList.get(k), loginName, ipAddress, AuditConstants.userLoginDisabled, reason);	
								}
							}
						}
						if (isNewUserDeleted) {
							ClientUtil.sendMail(toAddress, subject, message, null, "text/html;charset=UTF-8", false);
						}
						if (!isSchedule) {
							// The sync row is found by the group object id and stores the display
							// name as its group name, the same keys as usergroups mode.
							Long syncId = getAzureSyncId(userGroup2);
							if (syncId != null) {
								updateSyncDetails(syncId, days, hours, mins, userId);
								createSyncSchedule(days, hours, mins, syncId, userId, groupName);
							} else {
								syncId = addSyncDetails(azureId, groupName, userGroup2, days, hours, mins, userId);
								createSyncSchedule(days, hours, mins, syncId, userId, groupName);
							}
						}
						userGroup.put("usersList", usersList);
						userGroupsList.add(userGroup);
					}
				}
				output.put("result", "success");
				output.put("successCount", successUserCount);
				output.put("existsCount", existsUserCount);
				output.put("userGroups", userGroupsList);
				output.put("failedUsers", failUsers);
			}
			}
		catch(Exception e){
			output.put("result", "failure");
			try {
				output.put("reason", I18NUserUtil.getMsg("java.AzureADUtil.Exception_Occured_while_user_import"));
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			e.printStackTrace();

		}
		return output;
	}
	
	private static JSONArray getAPIWithAppOnly(String accessToken,String apiURL)throws Exception {

		JSONArray usersObjArray = new JSONArray();

		try {
			URL url = new URL(apiURL);
			HttpURLConnection con = ProxyServerUtil.getHTTPURLConnection(url);
			con.setRequestProperty("Authorization", accessToken);
			con.setRequestProperty("Accept", "application/json");
			BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
			StringBuffer buffer = new StringBuffer();
			String line;
			while ((line = reader.readLine()) != null)
			{
				buffer.append(line);
			}
			String response = buffer.toString();

			usersObjArray = new JSONArray().put(new JSONObject(response));

			if(new JSONObject(response).has("@odata.nextLink")) {
				usersObjArray = getAPIWithAppOnlyNextLink(usersObjArray, accessToken,apiURL);
			}
		}catch(Exception e) {
			throw new Exception(e.getMessage());
		}
		return usersObjArray;
	}
	
	/**
	 * Builds the next page URL from the original apiURL plus the $skiptoken part of the last
	 * page's link, using & when apiURL already has a query and ? otherwise. E.g. ".../v1.0/groups"
	 * becomes ".../v1.0/groups?$skiptoken=X", while a members URL with $select gets
	 * "&$skiptoken=X". Pages are appended to the same array, one recursive call per further page.
	 */
	private static JSONArray getAPIWithAppOnlyNextLink(JSONArray object, String accessToken, String apiURL) throws Exception {


		int objLen = object.length();
		JSONObject jsonObj = object.getJSONObject(objLen - 1);
		String nextPage = jsonObj.getString("@odata.nextLink");
		nextPage = nextPage.substring(nextPage.indexOf("$skiptoken"));
		String uri=null;
		
		if(apiURL.contains("?"))
			uri = apiURL+"&"+nextPage;
		else
			uri = apiURL+"?"+nextPage;
		
		URL url = new URL(uri);

		HttpURLConnection con = ProxyServerUtil.getHTTPURLConnection(url);
		con.setRequestProperty("Authorization", accessToken);
		con.setRequestProperty("Accept", "application/json");
		BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
		StringBuffer buffer = new StringBuffer();
		String line;
		while ((line = reader.readLine()) != null)
		{
			buffer.append(line);
		}
		String responseStr = buffer.toString();

		object.put(new JSONObject(responseStr));

		if(new JSONObject(responseStr).has("@odata.nextLink")) {
			getAPIWithAppOnlyNextLink(object, accessToken,apiURL);
		}
		return object;
	}

}
