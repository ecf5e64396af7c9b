/*
 * Imports users and groups from an Azure AD tenant into the local user store, and keeps group
 * imports in step through recurring sync schedules. importUsers first gets a token from
 * authenticateAzureAD with the admin's own credentials. It then records or refreshes the tenant
 * row in Ptrx_AzureADInfo and reads users or groups from the Graph REST API, following result
 * pages through addNextPages. Each directory user goes through addUser, which screens the fields
 * with validateXSSInput, creates the local account if it is missing, maps it to groups via
 * createUserGroup and links it to the tenant in Ptrx_AzureADUsers. Interactive group imports also
 * write a Ptrx_AzureADSyncDetails row and replace its schedule through createSyncSchedule;
 * deleteSyncSchedule and deleteSync remove these again.
 */
package com.adventnet.passtrix.azuread;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.MSPReplicator;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ScheduleContext;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.ViewScheduleDetails;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.utils.ActiveDirectoryUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PasswordGenerator;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.microsoft.aad.adal4j.AuthenticationContext;
import com.microsoft.aad.adal4j.AuthenticationResult;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stateless holder of static helpers; the only shared state is the logger and the Graph endpoint
 * constants used to build every request URI.
 */
public class AzureADUtil {

    /**
     * The multi-tenant common authority is used, so the tenant is resolved from the domain part of
     * the login name rather than being fixed here.
     */
    private static final String AUTHORITY = "https://login.microsoftonline.com/common/";
    private static final String PROTOCOL = "https";
    private static final String HOST = "graph.windows.net";
    /**
     * Appended as the query string of every Graph request, including the paging requests rebuilt
     * in addNextPages.
     */
    private static final String APIVERSION = "api-version=1.6";
    private static Logger log = Logger.getLogger(AzureADUtil.class.getName());

    /**
     * To authenticate user and get access token
     */
    public static String authenticateAzureAD(String userName, String passWord, String clientId) throws Exception {
        String accessToken;
        ExecutorService exeService = null;
        try {
            // AuthenticationContext runs its token request on the supplied executor, so a
            // one-thread pool is created for each call and shut down in the finally block whether
            // or not a token arrives.
            exeService = Executors.newFixedThreadPool(1);
            AuthenticationContext authContext = new AuthenticationContext(AzureADUtil.AUTHORITY, false, exeService);
            // The requested resource is the same Graph host as HOST, so the token is valid for the
            // calls importUsers makes; the null callback means the result is read only through the
            // Future.
            Future<AuthenticationResult> future = authContext.acquireToken(
                "https://graph.windows.net",
                clientId,
                userName,
                passWord,
                null);
            // get blocks until the token is issued or the request fails; a failure surfaces as an
            // exception whose message carries the OAuth error code sent by the server.
            AuthenticationResult result = future.get();
            accessToken = result.getAccessToken();
        }
        catch (Exception e) {
            e.printStackTrace();
            // Only the message is passed on, and importUsers picks its error text by searching
            // that message for codes such as invalid_grant, so the message must stay intact.
            throw new Exception(e.getMessage());
        }
        finally {
            //stop the executor also when token acquisition fails
            exeService.shutdown();
        }
        // The raw token string is set by the callers directly as the Authorization header value of
        // each Graph request.
        return accessToken;
    }

    /**
     * Imports AzureAD groups and its users along with details(username, firstname, lastname, department, city)
     */


    public static JSONObject importUsers(String domain, String userName, String passWord, String clientId, String[] users, String[] userGroups, String importType, int serverPort, long days,long hours,long mins,Long userId,boolean isSchedule,String loginName,String ipAddress)
    {
        // The single result channel: the user, usergroups and group-id branches end by putting
        // "result", while the "all" branch fills group-id to display-name pairs and puts no result
        // key.
        JSONObject output = new JSONObject();
        try {
            String accessToken = null;
            try{
                accessToken= authenticateAzureAD(userName+"@"+domain,passWord,clientId);
            }catch(Exception exception){
                String message = exception.getMessage();
                // The error codes are checked in this order, and the first substring found picks
                // the localized reason; a message that contains none of the four codes gets the
                // generic error text.
                if(message.indexOf("unauthorized_client")!=-1)
                {
                    output.put("result","failure");
                    output.put("reason",I18N.getMsg("java.AzureADUtil.Invalid_client_id"));
                    return output;
                }
                else if(message.indexOf("invalid_grant")!=-1)
                {
                    output.put("result","failure");
                    output.put("reason",I18N.getMsg("login.secondlogin.Invalid_User_Name__Password"));
                    return output;
                }
                else if(message.indexOf("invalid_request")!=-1)
                {
                    output.put("result","failure");
                    output.put("reason",I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.Enter_valid_domain_name"));
                    return output;
                }
                else if(message.indexOf("user_password_expired")!=-1)
                {
                    output.put("result","failure");
                    output.put("reason",I18N.getMsg("java.AzureADUtil.User_password_expired"));
                    return output;
                }
                else
                {
                    output.put("result","failure");
                    output.put("reason",I18N.getMsg("java.WindowsDomainPasswordReset.Error_Occurred"));
                    return output;
                }
            }
            //import selected users
            if(importType.equals("users"))
            {
                output.put("importType",importType);
                ArrayList<String> successUsers = new ArrayList<String> ();
                ArrayList<String> existUser = new ArrayList<String> ();
                ArrayList<String> failUsers = new ArrayList<String> ();

                // The tenant row is found by domain. An existing row gets the new admin name and
                // the re-encrypted password; otherwise a row is inserted and its generated id is
                // used for linking the imported users.
                Long azureId = getAzureId(domain);
                if(azureId!=null) {
                    updateAzureInfo(azureId,userName,passWord);
                }
                else {
                    azureId = addAzureInfo(clientId,userName,passWord,domain);
                }

                // The five-argument URI constructor quotes any illegal characters in the path and
                // query; this request lists every user of the tenant, and the matching is done
                // locally below.
                URI uri = new URI(PROTOCOL, HOST, "/myorganization/users", APIVERSION, null);
                URL url = uri.toURL();
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestProperty("Authorization", accessToken);
                con.setRequestProperty("Accept", "application/json");
                // Response lines are joined without separators, which is harmless because JSON
                // parsing does not depend on line breaks.
                BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
                StringBuffer buffer = new StringBuffer();
                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                String response = buffer.toString();
                JSONObject obj = new JSONObject(response);
                // The "value" arrays of all result pages are searched.
                JSONArray usersObj = obj.getJSONArray("value");
                // After this call usersObj holds the users of every page, so the matching loop
                // below sees the whole directory and not just the first page.
                addNextPages(obj, usersObj, "/myorganization/users", accessToken);
                // Each requested name is compared, ignoring case, with userPrincipalName against
                // name@domain. The inner break stops at the first match, and a requested name with
                // no match appears in none of the three lists; the cost is requested names times
                // directory users.
                for (int j = 0; j < users.length; j++) {
                    for (int i = 0; i < usersObj.length(); i++) {
                        JSONObject userObj = usersObj.getJSONObject(i);
                        if (userObj.getString("userPrincipalName").equalsIgnoreCase(users[j]+"@"+domain)) {
                            String result = addUser(userObj,serverPort,null,null,azureId,loginName,ipAddress,isSchedule);
                            // A JSON null becomes the text "null" through String.valueOf and is
                            // mapped to empty text, so a user with no surname is listed as "Ann "
                            // with a trailing space.
                            String firstName =  String.valueOf(userObj.get("givenName"));
                            firstName = firstName.equals("null")?"":firstName;
                            String lastName =  String.valueOf(userObj.get("surname"));
                            lastName = lastName.equals("null")?"":lastName;
                            // addUser returns exactly "success", "User already exists" or
                            // "failure"; only the entries of the failure list are HTML-encoded
                            // here.
                            if (result.equals("success"))
                                successUsers.add(firstName+" "+lastName);
                            else if(result.equals("User already exists"))
                                existUser.add(firstName+" "+lastName);
                            else
                                failUsers.add(IAMEncoder.encodeHTML(firstName+" "+lastName));
                            break;
                        }
                    }
                }
                output.put("result","success");
                output.put("successUsers", successUsers);
                output.put("existsUsers", existUser);
                output.put("failureUsers", failUsers);
            }
            //import members of the groups given by name
            else if(importType.equals("usergroups"))
            {
                long successUserCount = 0;
                long existsUserCount = 0;
                ArrayList<String> failUsers = new ArrayList<String> ();
                output.put("importtype", importType);
                ArrayList<JSONObject> userGroupsList = new ArrayList<JSONObject>();

                Long azureId = getAzureId(domain);
                if(azureId!=null) {
                    updateAzureInfo(azureId,userName,passWord);
                }
                else {
                    azureId = addAzureInfo(clientId,userName,passWord,domain);
                }

                // One lookup per requested display name; userGroup and usersList are created once
                // per name and shared by every group that matches it.
                for (int i = 0; i < userGroups.length; i++) {
                    JSONObject userGroup = new JSONObject();
                    ArrayList<String> usersList = new ArrayList<String> ();
                    //single quotes are doubled to escape them inside the OData string literal
                    URI uri = new URI(PROTOCOL + "://" + HOST + "/myorganization/groups?$filter=" + URLEncoder.encode("displayName eq '"+userGroups[i].replace("'", "''")+"'", "UTF-8").replace("+", "%20") + "&" + APIVERSION);
                    URL url = uri.toURL();
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    con.setRequestProperty("Authorization", accessToken);
                    con.setRequestProperty("Accept", "application/json");
                    BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
                    StringBuffer buffer = new StringBuffer();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        buffer.append(line);
                    }
                    String response = buffer.toString();
                    JSONObject obj = new JSONObject(response);
                    // Several groups can share a display name, and each match is processed in
                    // turn; the filter response is not followed to further pages.
                    JSONArray usersGroupsObj = obj.getJSONArray("value");
                    for (int j = 0; j < usersGroupsObj.length(); j++) {
                        // Re-putting groupName on each match is harmless, but because userGroup is
                        // shared, the same object is added to userGroupsList once per matching
                        // group.
                        userGroup.put("groupName", userGroups[i]);
                        JSONObject userGroupObj = usersGroupsObj.getJSONObject(j);
                        String objId = String.valueOf(userGroupObj.get("objectId"));
                        String description = String.valueOf(userGroupObj.get("description"));
                        // A description holding flagged content is set to null, so createUserGroup
                        // substitutes its generated description; a missing description arrives as
                        // the text "null" and is treated the same way there.
                        if(ClientUtil.isWhiteListed(description) || ClientUtil.isBlackListed(description)) {
                            description = null;
                        }
                        URI memuri = new URI(PROTOCOL, HOST, "/myorganization/groups/" + objId + "/members", APIVERSION, null);
                        URL memurl = memuri.toURL();
                        HttpURLConnection conn = (HttpURLConnection) memurl.openConnection();
                        conn.setRequestProperty("Authorization", accessToken);
                        conn.setRequestProperty("Accept", "application/json");
                        BufferedReader bufReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        StringBuffer strBuffer = new StringBuffer();
                        String readLine;
                        while ((readLine = bufReader.readLine()) != null) {
                            strBuffer.append(readLine);
                        }
                        String responseStr = strBuffer.toString();
                        JSONObject objBody = new JSONObject(responseStr);
                        JSONArray usersArray = objBody.getJSONArray("value");
                        // The member list is paged like the user list, so groups with more members
                        // than one page are imported completely.
                        addNextPages(objBody, usersArray, "/myorganization/groups/" + objId + "/members", accessToken);
                        for (int k = 0; k < usersArray.length(); k++) {
                            JSONObject userObj = usersArray.getJSONObject(k);
                            // The requested name, not the displayName returned by the directory,
                            // is passed as the local group name.
                            String result = addUser(userObj,serverPort,userGroups[i],description,azureId,loginName,ipAddress,isSchedule);
                            String firstName =  String.valueOf(userObj.opt("givenName"));
                            firstName = firstName.equals("null")?"":firstName;
                            String lastName =  String.valueOf(userObj.opt("surname"));
                            lastName = lastName.equals("null")?"":lastName;
                            if (result.equals("success")) {
                                successUserCount++;
                                usersList.add(firstName+" "+lastName);
                            }
                            else if(result.equals("User already exists")) {
                                existsUserCount++;
                                usersList.add(firstName+" "+lastName);
                            }
                            else
                                failUsers.add(IAMEncoder.encodeHTML(firstName+" "+lastName));
                        }
                        // Sync bookkeeping happens only when isSchedule is false. The row is keyed
                        // by the group objectId: an existing row gets the new interval and owner,
                        // otherwise a new row is added, and in both cases createSyncSchedule
                        // replaces any earlier schedule.
                        if(!isSchedule) {
                            Long syncId = getAzureSyncId(objId);
                            if(syncId!=null) {
                                updateSyncDetails(syncId,days,hours,mins,userId);
                                createSyncSchedule(days,hours,mins,syncId,userId,userGroups[i]);
                            }
                            else {
                                syncId = addSyncDetails(azureId,userGroups[i],objId,days,hours,mins,userId);
                                createSyncSchedule(days,hours,mins,syncId,userId,userGroups[i]);
                            }
                        }
                        userGroup.put("usersList", usersList);
                        userGroupsList.add(userGroup);

                    }
                }
                output.put("result","success");
                output.put("successCount", successUserCount);
                output.put("existsCount", existsUserCount);
                output.put("userGroups", userGroupsList);
                output.put("failedUsers", failUsers);
            }
            //fetch all groups
            else if(importType.equals("all")) {
                // Only the first page of groups is read here; the output maps each objectId to its
                // displayName, leaves out flagged names, and carries no result key.
                URI uri = new URI(PROTOCOL, HOST, "/myorganization/groups", APIVERSION, null);
                URL url = uri.toURL();
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestProperty("Authorization", accessToken);
                con.setRequestProperty("Accept", "application/json");
                BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
                StringBuffer buffer = new StringBuffer();
                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                String response = buffer.toString();
                JSONObject obj = new JSONObject(response);
                JSONArray usersGroupsObj = obj.getJSONArray("value");
                for (int j = 0; j < usersGroupsObj.length(); j++) {
                    JSONObject userGroupObj = usersGroupsObj.getJSONObject(j);
                    String objId = String.valueOf(userGroupObj.get("objectId"));
                    String displayName = String.valueOf(userGroupObj.get("displayName"));
                    if(!ClientUtil.isWhiteListed(displayName) && !ClientUtil.isBlackListed(displayName)) {
                        output.put(objId, displayName);
                    }
                }
            }
            //import group and its members details by groupid
            else
            {
                // Any importType other than the three named values lands here, and the userGroups
                // entries are then treated as group objectIds.
                long successUserCount = 0;
                long existsUserCount = 0;
                ArrayList<String> failUsers = new ArrayList<String> ();
                output.put("importtype", importType);
                ArrayList<JSONObject> userGroupsList = new ArrayList<JSONObject>();

                Long azureId = getAzureId(domain);
                if(azureId!=null) {
                    updateAzureInfo(azureId,userName,passWord);
                }
                else {
                    azureId = addAzureInfo(clientId,userName,passWord,domain);
                }

                for (int i = 0; i < userGroups.length; i++) {
                    JSONObject userGroup = new JSONObject();
                    ArrayList<String> usersList = new ArrayList<String> ();
                    URI uri = new URI(PROTOCOL, HOST, "/myorganization/groups/"+userGroups[i], APIVERSION, null);
                    URL url = uri.toURL();
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    con.setRequestProperty("Authorization", accessToken);
                    con.setRequestProperty("Accept", "application/json");
                    BufferedReader buffReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
                    StringBuffer buffer = new StringBuffer();
                    String read;
                    while ((read = buffReader.readLine()) != null) {
                        buffer.append(read);
                    }
                    String response = buffer.toString();
                    JSONObject responseObj = new JSONObject(response);
                    // The displayName read from the group object becomes the local group name. A
                    // group whose name is flagged is skipped entirely, so it gets no members, no
                    // sync row and no entry in the output.
                    String groupName = String.valueOf(responseObj.get("displayName"));
                    if(ClientUtil.isWhiteListed(groupName) || ClientUtil.isBlackListed(groupName)) {
                        continue;
                    }
                    userGroup.put("groupName", groupName);

                    String description = String.valueOf(responseObj.get("description"));
                    if(ClientUtil.isWhiteListed(description) || ClientUtil.isBlackListed(description)) {
                        description = null;
                    }

                    URI memuri = new URI(PROTOCOL, HOST, "/myorganization/groups/"+userGroups[i]+"/members", APIVERSION, null);
                    URL memurl = memuri.toURL();
                    HttpURLConnection conn = (HttpURLConnection) memurl.openConnection();
                    conn.setRequestProperty("Authorization", accessToken);
                    conn.setRequestProperty("Accept", "application/json");
                    BufferedReader bufReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuffer strBuffer = new StringBuffer();
                    String readLine;
                    while ((readLine = bufReader.readLine()) != null) {
                        strBuffer.append(readLine);
                    }
                    String responseStr = strBuffer.toString();
                    JSONObject objBody = new JSONObject(responseStr);
                    JSONArray usersArray = objBody.getJSONArray("value");
                    addNextPages(objBody, usersArray, "/myorganization/groups/"+userGroups[i]+"/members", accessToken);
                    // When isSchedule is true, the local group's memberships are cleared before
                    // the members are added again, so the group ends up matching the current
                    // directory membership; interactive imports only add members.
                    if(isSchedule){
                        Long grpId = PersistenceHandler.getUserGroupId(groupName);
                        if(grpId!=null) {
                            PersistenceHandler.deleteUserGroupMembers(grpId.toString());
                        }
                    }
                    for (int k = 0; k < usersArray.length(); k++) {
                        JSONObject userObj = usersArray.getJSONObject(k);
                        String result = addUser(userObj,serverPort,groupName,description,azureId,loginName,ipAddress,isSchedule);
                        String firstName =  String.valueOf(userObj.opt("givenName"));
                        firstName = firstName.equals("null")?"":firstName;
                        String lastName =  String.valueOf(userObj.opt("surname"));
                        lastName = lastName.equals("null")?"":lastName;
                        if (result.equals("success")) {
                            successUserCount++;
                            usersList.add(firstName+" "+lastName);
                        }
                        else if(result.equals("User already exists")) {
                            existsUserCount++;
                            usersList.add(firstName+" "+lastName);
                        }
                        else
                            failUsers.add(IAMEncoder.encodeHTML(firstName+" "+lastName));
                    }
                    if(!isSchedule) {
                        // Keyed by objectId, the same key the usergroups branch stores as GROUPID,
                        // so both paths find the same sync row for a group.
                        Long syncId = getAzureSyncId(userGroups[i]);
                        if(syncId!=null) {
                            updateSyncDetails(syncId,days,hours,mins,userId);
                            createSyncSchedule(days,hours,mins,syncId,userId,groupName);
                        }
                        else {
                            syncId = addSyncDetails(azureId,groupName,userGroups[i],days,hours,mins,userId);
                            createSyncSchedule(days,hours,mins,syncId,userId,groupName);
                        }
                    }
                    userGroup.put("usersList", usersList);
                    userGroupsList.add(userGroup);
                }
                output.put("result","success");
                output.put("successCount", successUserCount);
                output.put("existsCount", existsUserCount);
                output.put("userGroups", userGroupsList);
                output.put("failedUsers", failUsers);
            }
        }
        catch (Exception e) {
            // Any exception from HTTP, JSON parsing or the URI builders ends up here; keys already
            // put stay in output, result is set to failure, and users imported before the error
            // remain stored.
            output.put("result","failure");
            try{
                output.put("reason",I18N.getMsg("java.AzureADUtil.Exception_Occured_while_user_import"));
            }catch(Exception ex){
                ex.printStackTrace();;
            }
            e.printStackTrace();
        }
        return output;

    }

    //append the values of the later result pages of a Graph list to the first page's values
    private static void addNextPages(JSONObject obj, JSONArray values, String path, String accessToken) throws Exception
    {
        // Graph includes odata.nextLink only while more results remain; optString with a null
        // default yields null when it is missing, which ends the loop.
        String nextLink = obj.optString("odata.nextLink", null);
        while (nextLink != null) {
            // Only the part from "$skiptoken=" onward is kept and joined with the caller's path
            // and the API version, so each page is fetched from HOST. Example: a link ending in
            // "members?$skiptoken=X" gives the query "$skiptoken=X&api-version=1.6".
            URI uri = new URI(PROTOCOL, HOST, path, nextLink.substring(nextLink.indexOf("$skiptoken="))+"&"+APIVERSION, null);
            HttpURLConnection con = (HttpURLConnection) uri.toURL().openConnection();
            con.setRequestProperty("Authorization", accessToken);
            con.setRequestProperty("Accept", "application/json");
            BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
            StringBuffer buffer = new StringBuffer();
            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            JSONObject page = new JSONObject(buffer.toString());
            JSONArray pageValues = page.getJSONArray("value");
            for (int i = 0; i < pageValues.length(); i++) {
                // The caller's array is extended in place; nothing is returned, and the first
                // page's values keep their positions ahead of later pages.
                values.put(pageValues.get(i));
            }
            nextLink = page.optString("odata.nextLink", null);
        }
    }

    //Create UserGroup when group name is available
    public static void createUserGroup(String userName, String groupName, String description) throws Exception
    {
        // Both Java null and the text "null" get a generated description made of two localized
        // messages, the first one formatted with the group name.
        if(description==null || description.equalsIgnoreCase("null")) {
            description = I18N.getMsg("java.ActiveDirectoryUtil.Users_from_groupName_of",new Object[]{groupName})+" "+I18N.getMsg("java.PciReportUtil.Azure_AD");
        }
        // The group is created only when absent; the user is added to it in both cases, so calling
        // this again for an existing group just adds membership.
        boolean isGroupExists = PMPUtils.isUserGroupExists(groupName);
        if (isGroupExists) {
            ActiveDirectoryUtil.addUserToUserGroup(groupName, userName);
        }
        else {
            PersistenceHandler.addUserGroup(groupName, description);
            ActiveDirectoryUtil.addUserToUserGroup(groupName, userName);
        }
        //replicate to client
        if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()) {
            MSPReplicator repObj = MSPReplicator.getInstance();
            repObj.importADUserGroupsInClient(groupName,description,userName);
        }
    }

    //Add user in db
    public static String addUser(JSONObject userObj,int serverPort,String groupName,String groupDesc,Long azureId,String loginName,String ipAddress,boolean isSchedule)
    {
        // The result stays "failure" when validation flags the user, when the local add does not
        // return SUCCESS, or when any exception is caught below.
        String result = "failure";
        try {
            // One flagged field in the directory object rejects the whole user; validateXSSInput
            // writes its own audit entry, so nothing more is audited here.
            if(validateXSSInput(userObj,loginName,ipAddress))
                return result;

            String firstName = String.valueOf(userObj.get("givenName"));
            firstName = firstName.equals("null")?"":firstName;
            String lastName =  String.valueOf(userObj.get("surname"));
            lastName = lastName.equals("null")?"":lastName;
            // The user principal name serves as the local login name and is also passed in several
            // other argument positions of addNewUser.
            String userName = String.valueOf(userObj.getString("userPrincipalName"));
            String policy = PersistenceHandler.getDefaultRule();
            // A random password is generated from the default policy, because the directory
            // password is never read; the imported account starts with this generated value.
            String passWord = PasswordGenerator.generatePassword(policy);
            String role = I18N.getMsg("java.CustomImportUsersAction.Password_User");
            String dept = String.valueOf(userObj.get("department"));
            dept=dept.equals("null")?"":dept;
            String location = String.valueOf(userObj.get("city"));
            location=location.equals("null")?"":location;

            String twoFactorUser = TwoFactorAuthUtils.getTwoFactorName(userName);

            //add user in db
            if (!PersistenceHandler.isUserExists(userName)) {
                String response = PersistenceHandler.addNewUser(userName, null, userName, userName, passWord, policy, role,
                dept, location, serverPort, firstName, lastName, false, twoFactorUser,
                new Boolean(false), null, null, null, null, null, null, userName, null, null,
                twoFactorUser, false, null);
                if (response.equals("SUCCESS")) {
                    PersistenceHandler.userAudit(userName,loginName,ipAddress,AuditConstants.userImportedfromAzureAD);

                    if(groupName!=null) {
                        //add groups to db and map users
                        createUserGroup(userName,groupName, groupDesc);
                    }

                    // The new user's id is looked up by name within the organization held in the
                    // current thread, and then stored together with the tenant id in
                    // Ptrx_AzureADUsers.
                    Long orgID = new Long(MSPUtil.getOrgIdFromThreadLocal());
                    Long userId = MSPUtil.getUserId(userName,orgID);

                    DataObject azureADObj = PersistenceHandler.getNewDO();
                    Row azureADUserRow = new Row("Ptrx_AzureADUsers");
                    azureADUserRow.set("USERID",userId);
                    azureADUserRow.set("AzureAD_ID",azureId);
                    azureADObj.addRow(azureADUserRow);
                    PersistenceHandler.update(azureADObj);

                    result = "success";
                }
                else if(!isSchedule){
                    PersistenceHandler.userAudit(ClientUtil.encodeToHtmlAlone(userName),loginName,ipAddress,AuditConstants.userimportfromAzureADFailed);
                }
            }
            else {

                // Existing users still get the group mapping, so re-importing a group adds users
                // who already exist locally to it.
                if(groupName!=null) {
                    //add groups to db and map users
                    createUserGroup(userName,groupName, groupDesc);
                }

                long orgID = new Long(MSPUtil.getOrgIdFromThreadLocal());
                long userId = MSPUtil.getUserId(userName,orgID);
                // A tenant link row is inserted only if the user has none yet, so a user keeps the
                // first tenant link even when imported again from another tenant.
                int rowCount = PersistenceHandler.getRowCount("Ptrx_AzureADUsers", "USERID", userId, false);
                if(rowCount<=0) {
                    DataObject azureADObj = PersistenceHandler.getNewDO();
                    Row azureADUserRow = new Row("Ptrx_AzureADUsers");
                    azureADUserRow.set("USERID",userId);
                    azureADUserRow.set("AzureAD_ID",azureId);
                    azureADObj.addRow(azureADUserRow);
                    PersistenceHandler.update(azureADObj);
                }

                // An existing user is recorded as a failed import with the already-exists reason,
                // although importUsers counts such users separately from failures.
                if(!isSchedule){
                    PersistenceHandler.userAudit(ClientUtil.encodeToHtmlAlone(userName),loginName,ipAddress,AuditConstants.userimportfromAzureADFailed,I18NUtil.getMsg("java.ImportUsersAction.User_Already_Exists"));
                }

                result = "User already exists";
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    //get azure id by domain name
    public static Long getAzureId(String domain)
    {
        // getObjects returns a DataObject without the table when no row matches; if several rows
        // share the domain, the first is used. A null return, also after an exception, makes
        // importUsers insert a new tenant row.
        try {
            DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AzureADInfo","DOMAIN",domain);
            if(!dataObj.containsTable("Ptrx_AzureADInfo")){
                return null;
            }
            Row row = dataObj.getFirstRow("Ptrx_AzureADInfo");
            return (Long)row.get("AzureAD_ID");
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //add sync details for group while importing
    public static Long addSyncDetails(Long azureId,String groupName,String groupId,long days, long hours,long mins, Long userId)
    {
        // SYNC_ID is generated by the persistence layer during update and read back from the
        // returned DataObject; null is returned if anything fails.
        try{
            DataObject syncObj = PersistenceHandler.getNewDO();
            Row syncRow = new Row("Ptrx_AzureADSyncDetails");
            syncRow.set("AZURE_ID",azureId);
            syncRow.set("GROUPNAME",groupName);
            syncRow.set("GROUPID",groupId);
            syncRow.set("USERID",userId);
            syncRow.set("DAYS",days);
            syncRow.set("HOURS",hours);
            syncRow.set("MINS",mins);
            syncObj.addRow(syncRow);
            DataObject resultObj = PersistenceHandler.update(syncObj);
            return (Long)resultObj.getRow("Ptrx_AzureADSyncDetails").get("SYNC_ID");
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    //get sync id by group id
    public static Long getAzureSyncId(String groupId)
    {
        // Same lookup pattern as getAzureId, keyed by GROUPID; null means the group has no sync
        // row yet, or that the lookup failed.
        try {
            DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AzureADSyncDetails","GROUPID",groupId);
            if(!dataObj.containsTable("Ptrx_AzureADSyncDetails")){
                return null;
            }
            Row row = dataObj.getFirstRow("Ptrx_AzureADSyncDetails");
            return (Long)row.get("SYNC_ID");
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //update sync details
    public static void updateSyncDetails(long syncId,long days,long hours,long mins,Long userId)
    {
        // Only the owner and the interval change; group name, group id and tenant keep the values
        // written by addSyncDetails.
        try {
            UpdateQueryImpl updateQuery = new UpdateQueryImpl("Ptrx_AzureADSyncDetails");
            Column column = new Column("Ptrx_AzureADSyncDetails", "SYNC_ID");
            Criteria criteria = new Criteria(column, syncId, 0);
            updateQuery.setCriteria(criteria);
            updateQuery.setUpdateColumn("USERID",userId);
            updateQuery.setUpdateColumn("DAYS",days);
            updateQuery.setUpdateColumn("HOURS",hours);
            updateQuery.setUpdateColumn("MINS",mins);
            PersistenceHandler.persistence.update(updateQuery);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    //update azure details
    public static void updateAzureInfo(Long azureId,String userName,String passWord)
    {
        try {
            UpdateQueryImpl updateQuery = new UpdateQueryImpl("Ptrx_AzureADInfo");
            Column column = new Column("Ptrx_AzureADInfo", "AzureAD_ID");
            Criteria criteria = new Criteria(column, azureId, 0);
            updateQuery.setCriteria(criteria);
            updateQuery.setUpdateColumn("USERNAME",userName);
            // The password is stored encrypted through the product's encryption API; the client id
            // and domain of an existing tenant row are left unchanged.
            updateQuery.setUpdateColumn("PASSWORD",PMPAPI.getInstance().getPMPED().encryptPassword(passWord));
            PersistenceHandler.persistence.update(updateQuery);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    //add azure info to db
    public static Long addAzureInfo(String clientid,String username,String password,String domain)
    {
        try{
            DataObject dobj = PersistenceHandler.getNewDO();
            Row row = new Row("Ptrx_AzureADInfo");
            row.set("CLIENTID",clientid);
            row.set("USERNAME",username);
            // Same encryption as in updateAzureInfo, so both paths store the password in the same
            // form.
            row.set("PASSWORD",PMPAPI.getInstance().getPMPED().encryptPassword(password));
            row.set("DOMAIN",domain);
            dobj.addRow(row);
            DataObject resultObj = PersistenceHandler.update(dobj);
            return (Long)resultObj.getRow("Ptrx_AzureADInfo").get("AzureAD_ID");
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    //check whether schedule is created or not for the user
    public static boolean isScheduleAvailable(Long userId)
    {
        try{
            // True when at least one sync row is owned by the user, false when none is or the
            // query fails.
            DataObject dobj = PersistenceHandler.getObjects("Ptrx_AzureADSyncDetails",new Criteria(new Column("Ptrx_AzureADSyncDetails","USERID"),userId,0));
            if(!dobj.containsTable("Ptrx_AzureADSyncDetails"))
                return false;
            return true;
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    //create a sync Schedule
    public static void createSyncSchedule(long days,long hours,long mins,Long syncId,Long userId,String groupName) throws Exception
    {
        log.log(Level.INFO,"Calling createSyncSchedule.....");
        // The old schedule is always removed first, so calling this again with a new interval
        // replaces it, and an all-zero interval simply leaves the group without a schedule.
        deleteSyncSchedule(syncId);
        if(days>0 || hours >0 || mins > 0) {
            log.log(Level.INFO,"Day : "+days+" Hour : "+hours+" Mins : "+mins);
            // deleteSyncSchedule finds the schedule again by exactly this name, so both places
            // must build it the same way.
            String scheduleName = syncId+"__PMP__AzureADGroupSync";
            ScheduleUtil scheduleUtil = new ScheduleUtil();
            ScheduleContext scheduleContext = scheduleUtil.constructScheduleContextForADSync();
            // The value is a count of minutes despite its name and pairs with the "Minutes"
            // schedule type; for example 1 day, 2 hours and 30 minutes give 1440 + 120 + 30 =
            // 1590.
            long hourlyInterval = (days*24*60)+(hours*60)+mins;
            log.log(Level.INFO,"Hourly Interval : "+hourlyInterval);
            scheduleContext.setScheduleType("Minutes");
            scheduleContext.setScheduleName(scheduleName);
            scheduleContext.setWorkFlowName("AzureADSyncWorkFlow");
            scheduleContext.setHourlyInterval(hourlyInterval+"");
            scheduleUtil.setScheduleContext(scheduleContext);
            DataObject taskDo = scheduleUtil.getTaskInputDataObject();
            scheduleUtil.startSchedule(taskDo, scheduleContext);
            // The instance id of the started task is mapped to the owning user and given a display
            // name containing the escaped group name.
            Long instanceId = AuditUtils.getInstanceId(taskDo);
            AuditUtils.addScheduleUserMapping(instanceId,userId,scheduleName);
            String msg = "jsp.ViewScheduleDetails.Azure_Ad_sync";
            groupName = ClientUtil.escapeString(groupName);
            ViewScheduleDetails.addScheduleDisplayName(instanceId, msg, 207, true, groupName, true);
        }
    }

    //delete sync Schedule
    public static void deleteSyncSchedule(long syncId) throws Exception
    {
        // Passing no request deletes the schedule without writing a resource audit entry.
        deleteSyncSchedule(syncId, null);
    }

    //delete sync Schedule
    public static void deleteSyncSchedule(long syncId, HttpServletRequest request) throws Exception
    {
        // The schedule is found by its generated name, and nothing happens if none exists; its
        // Task_Input row supplies the instance id that ScheduleUtil deletes by.
        DataObject dataObj = PersistenceHandler.getObjects("Schedule","SCHEDULE_NAME",syncId+"__PMP__AzureADGroupSync");
        if(dataObj.containsTable("Schedule")) {
            log.log(Level.INFO,"Going to delete sync schedule");
            Row row = dataObj.getFirstRow("Schedule");
            Long schId = (Long)row.get("SCHEDULE_ID");
            dataObj = PersistenceHandler.getObjects("Task_Input","SCHEDULE_ID",schId);
            row = dataObj.getFirstRow("Task_Input");
            Long instanceId = (Long)row.get("INSTANCE_ID");
            ScheduleUtil sutil = new ScheduleUtil();
            if(request != null){
                // The display name is captured before deleteSchedule runs and is used as the
                // audited resource name.
                String resAudName = ViewScheduleDetails.getResAuditSchDisplayName(instanceId);
                sutil.deleteSchedule(instanceId.toString());
                //audit
                String userName;
                // The audited user is the container principal when one is present; otherwise the
                // user id stored in the session is turned into an audit name.
                if (request.getUserPrincipal() != null) {
                    userName = request.getUserPrincipal().getName();
                } else {
                    Long userId = PMPUtils.getUserIdFromSession(request);
                    userName = PMPUtils.getUserAuditName(userId);
                }
                String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
                PersistenceHandler.resourceAudit(resAudName, I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.scheduleDeleted);
            } else {
                sutil.deleteSchedule(instanceId.toString());
            }
        }
    }

    //get azure domains list
    public static ArrayList getAzureDomains()
    {
        // Returns the tenant domains sorted in ascending order, skipping rows without a domain;
        // the list is empty when there are none or the query fails.
        ArrayList arrayList = new ArrayList();
        try{
            SelectQuery selectQuery = new SelectQueryImpl(new Table("Ptrx_AzureADInfo"));
            selectQuery.addSelectColumn(new Column("Ptrx_AzureADInfo", "*"));
            SortColumn sortColumn = new SortColumn(new Column("Ptrx_AzureADInfo", "DOMAIN"), true);
            selectQuery.addSortColumn(sortColumn);
            DataObject dataObject = PersistenceHandler.persistence.get(selectQuery);
            if(dataObject.containsTable("Ptrx_AzureADInfo")){
                for(Iterator iter = dataObject.getRows("Ptrx_AzureADInfo"); iter.hasNext(); ){
                    Row row = (Row)iter.next();
                    String domainName = (String)row.get("DOMAIN");
                    if(domainName!=null) {
                        arrayList.add(domainName);
                    }
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Returns the stored client id under the key "clienId" and the admin name, never the password;
     * null when the domain has no tenant row or the lookup fails.
     */
    public static JSONObject getClientIdUserName(String domain)
    {
        JSONObject jsonObj = new JSONObject();
        try {
            DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AzureADInfo","DOMAIN",domain);
            if(!dataObj.containsTable("Ptrx_AzureADInfo")){
                return null;
            }
            Row row = dataObj.getFirstRow("Ptrx_AzureADInfo");
            jsonObj.put("clienId",(String)row.get("CLIENTID"));
            jsonObj.put("username",(String)row.get("USERNAME"));
            return jsonObj;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean validateXSSInput(JSONObject inputData, String userName, String ipAddress) throws Exception
    {
        boolean isXssInput = false;
        boolean xssWhiteListError = false;
        boolean xssBlackListError = false;

        try {
            // Every top-level key is checked. Values are turned into strings, so nested objects
            // and arrays are checked as their JSON text, and the first flagged value stops the
            // scan and is quoted in the audit.
            Iterator it = inputData.keys();
            String key = null;
            String auditVal = null;
            while (it.hasNext()) {
                key = (String)it.next();
                String value = String.valueOf(inputData.get(key));
                xssWhiteListError = ClientUtil.isWhiteListed(value);
                xssBlackListError = ClientUtil.isBlackListed(value);
                if((xssWhiteListError || xssBlackListError)){
                    isXssInput = true;
                    auditVal = value;
                    break;
                }
            }
            // If writing the audit throws, the exception is caught below and the input is still
            // reported as flagged, because isXssInput was already set.
            if(isXssInput){
                //audit
                PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"),userName,ipAddress,AuditConstants.harmfulContentEntered, I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+auditVal,null,3);
            }
        } catch(Exception ex){
            ex.printStackTrace();
        }
        return isXssInput;
    }

    public static void deleteSync(String syncId, HttpServletRequest request) throws Exception {
        // The sync row is deleted first, using the id string as given; the string is parsed to a
        // long only to build the schedule name for deleteSyncSchedule.
        Criteria crit1 = new Criteria(new Column("Ptrx_AzureADSyncDetails", "SYNC_ID"), syncId, 0);
        PersistenceHandler.delete(crit1);
        deleteSyncSchedule(Long.parseLong(syncId), request);
    }
}
