package com.adventnet.passtrix.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ProxyServerUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.HttpsURLConnection;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class HelpDeskUtil
{

    static {
    	// A static initializer may assign a field that is declared later in the class.
    	log = Logger.getLogger(HelpDeskUtil.class.getName());
    }

    private static Logger                     log;

    /**
     * "result" holds the test response as a string, or the placeholder text when there is none. If
     * an exception occurs, the returned object has no "result" key.
     */
    public static org.json.JSONObject testTSConfig(Hashtable requestParams) {
        org.json.JSONObject json = new org.json.JSONObject();
        String jsonStr = "<--- Invalid Credentials --->";
        try {
            JSONObject testResponse = testHelpDeskConfig(requestParams);
            if ((testResponse != null)) {
                jsonStr = testResponse.toString();
            }
            json.put("result", jsonStr);

        }
        catch (Exception ex) {
            log.log(Level.SEVERE, "Exception while testing helpdesk integration", ex);
        }
        return json;

    }

    /**
     * Starts from the test result and adds the populate outcome. Result 0 means populated and 1
     * means populated with problems, and both set isPopulated. Any other result is a failure.
     * "populate" is always true once reached.
     */
    public static org.json.JSONObject populateHelpDeskColumnsAsJson(Hashtable requestParams) {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json = testTSConfig(requestParams);
            int populateResult = populateHelpDeskColumns(requestParams);
            json.put("populate", true);
            String message = "";
            boolean isPopulated = false;
            if (populateResult == 0) {
                message = I18NUserUtil.getMsg(".index.HelpDesk_Column_Populate");
                isPopulated = true;

            }
            else if (populateResult == 1) {
                message = I18NUserUtil.getMsg(".index.HelpDesk_Column_Populate_Prob");
                isPopulated = true;
            }
            else {
                message = I18NUserUtil.getMsg(".index.HelpDesk_Column_Populate_Fail");
            }
            json.put("columnMessage", message);
            json.put("isPopulated", isPopulated);
        }
        catch (Exception ex) {
            log.log(Level.SEVERE, "Exception while testing helpdesk integration", ex);
        }
        return json;
    }
    
    /**
     * Text match types compare case-insensitively. Any other match type parses both values as
     * long. A value that does not parse returns false, and a numeric match type outside the four
     * listed leaves the output false. For example, ("5", "LESS_THAN", "10") is true and ("abc",
     * "LESS_THAN", "10") is false.
     */
    public static boolean checkValid(String value1, String matchType, String value2) {
        log.log(Level.FINEST, "Value 1 : PMP Col : "+value1);
        log.log(Level.FINEST, "Value 2 : Helpdesk Col : "+value2);
        log.log(Level.FINEST, "MatchType : "+matchType);
        boolean output = false;
        if ("EQUAL".equals(matchType)) {
            output = value1.equalsIgnoreCase(value2);
        }
        else if ("NOT_EQUAL".equals(matchType)) {
            output = !(value1.equalsIgnoreCase(value2));
        }else if ("CONTAINS".equals(matchType)) {
            output = value1.toLowerCase().contains(value2.toLowerCase());
        }else if ("NOT_CONTAINS".equals(matchType)) {
            output = !(value1.toLowerCase().contains(value2.toLowerCase()));
        }else if ("STARTS_WITH".equals(matchType)) {
            output = value1.toLowerCase().startsWith(value2.toLowerCase());
        }else if ("ENDS_WITH".equals(matchType)) {
            output = value1.toLowerCase().endsWith(value2.toLowerCase());
        }else {
            Long column1 = null;
            Long column2 = null;
            try {
                // A value2 of "0" or "-1" counts as unset, as does an empty value on either side,
                // so every numeric match returns false for them. For example, ("5",
                // "GREATER_THAN", "0") is false and ("-3", "LESS_THAN", "-1") is false.
                if("".equals(value1) || "0".equals(value2) || "-1".equals(value2) || "".equals(value2)){
                    log.log(Level.FINEST, "Output : inputs are not valid for comparison");
                    return false;
                }
                column1 = Long.parseLong(value1);
                column2 = Long.parseLong(value2);
            }
            catch(Exception e){
                log.log(Level.SEVERE, "Output : error in parsing inputs for comparison");
                return false;
            }
            int result = column1.compareTo(column2);
            if ("LESS_THAN".equals(matchType)) {
                if (result < 0) {
                    output = true;
                }
            }else if ("GREATER_THAN".equals(matchType)) {
                if (result > 0) {
                    output = true;
                }
            }else if ("LESS_THAN_EQUAL".equals(matchType)) {
                if (result <= 0) {
                    output = true;
                }
            }else if ("GREATER_THAN_EQUAL".equals(matchType)) {
                if (result >= 0) {
                    output = true;
                }
            }
        }
        log.log(Level.FINEST, "Ouput : "+output);
        return output;
    }

    /**
     * Applies Approve, Reject or Suspend to one custom implementation row and returns status,
     * message and, on success, type and appName. Any exception yields status false with a fixed
     * failure message.
     */
    public static org.json.JSONObject changeCustomImplStatus(final Long implId, final Long approverId, String approveType, final String userName, final String ipAddress) {
        final org.json.JSONObject responseJson = new org.json.JSONObject();
        boolean isStateChangeSuccess = false;
        String status = "";
        try {
            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskCustomImplDetails"));
            Column column = new Column("Ptrx_HelpDeskCustomImplDetails", "*");
            queryImpl.addSelectColumn(column);
            Criteria crit = new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails", "HELPDESKCUSTOMIMPL_ID"), (Object)implId, 0);
            queryImpl.setCriteria(crit);
            DataObject obj = PersistenceHandler.persistence.get(queryImpl);
            Row firstRow = obj.getFirstRow("Ptrx_HelpDeskCustomImplDetails");
            final Long appId = (Long)firstRow.get("APP_ID");
            final String appName = getHelpDeskAppName(appId);
            final Long ownerId =(Long)firstRow.get("OWNER");
            // This refusal comes before any change. An approver who is the row's owner is refused
            // for every approveType, and "Approve" also needs checkApprove to pass for the app.
            if(approverId.equals(ownerId) || ("Approve".equals(approveType) && !checkApprove(appName))){
                status = I18NUserUtil.getMsg("java.admin.HelpDeskIntegrate.implClassJarError");
                responseJson.put("status", isStateChangeSuccess);
                responseJson.put("message", status);
                return responseJson;
            }
            final String className = (String)firstRow.get("IMPLEMENTATION_CLASS");
            if ("Approve".equals(approveType)) {
                firstRow.set("APPROVEDBY", (Object)approverId);
                firstRow.set("ISAPPROVED", Boolean.valueOf(true));
                obj.updateRow(firstRow);
                PersistenceHandler.persistence.update(obj);
                status = I18NUtil.getMsg("java.GeneralTransformer.Approved");
            }
            else if ("Reject".equals(approveType)) {
                // Deletes with the same criteria that loaded the row, then clears the
                // HELPDESKOTHERSNAME configuration.
                PersistenceHandler.delete(crit);
                status = I18NUtil.getMsg("java.utils.HelpDeskUtil.Rejected");
                PMPUtils.updateConfiguration("HELPDESKOTHERSNAME", "");
                isStateChangeSuccess = true;
            }
            else if ("Suspend".equals(approveType)) {
                firstRow.set("ISAPPROVED", Boolean.valueOf(false));
                obj.updateRow(firstRow);
                PersistenceHandler.persistence.update(obj);
                // Suspending also clears the advanced-configuration flag on the same app, matched
                // by app id, the flag currently true and the APP_NAME condition against "Others".
                queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
                queryImpl.addSelectColumn(new Column("Ptrx_HelpDeskApps", "*"));
                crit = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_ID"), (Object)appId, 0);
                crit = crit.and(new Criteria(new Column("Ptrx_HelpDeskApps", "ISADVANCEDIMPLCONF"), Boolean.valueOf(true), 0));
                crit = crit.and(new Criteria(new Column("Ptrx_HelpDeskApps", "APP_NAME"), (Object)"Others", 1));
                queryImpl.setCriteria(crit);
                obj = PersistenceHandler.persistence.get(queryImpl);
                // No matching app row means there is no flag to reset.
                if (obj.containsTable("Ptrx_HelpDeskApps")) {
                    firstRow = obj.getFirstRow("Ptrx_HelpDeskApps");
                    firstRow.set("ISADVANCEDIMPLCONF", Boolean.valueOf(false));
                    obj.updateRow(firstRow);
                    PersistenceHandler.persistence.update(obj);
                }
                status = I18NUtil.getMsg("java.utils.HelpDeskUtil.Suspended");
                isStateChangeSuccess = true;
            }
            // The audit entry is written for every approveType after its database change. An
            // approveType not handled above changes nothing and audits an empty status.
            PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.helpdeskSettings, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.utils.HelpDeskUtil.HelpDesk_implementation_class_status", new String[] { getAppDisplayName(appName), className, status }));
            // The success flag for "Approve" comes only from enableHelpDeskAdvancedConf. That call
            // runs after the audit entry, so the entry records the approval whatever the outcome
            // of enabling.
            if ("Approve".equals(approveType)) {
                isStateChangeSuccess = enableHelpDeskAdvancedConf(appId, userName, ipAddress);
            }
            responseJson.put("type", (Object)approveType);
            responseJson.put("status", isStateChangeSuccess);
            responseJson.put("appName", (Object)appName);
            responseJson.put("message", (Object)("Custom Implementation of helpdesk has been successfully " + status));
        }
        catch (Exception ex) {
            HelpDeskUtil.log.log(Level.SEVERE, ex.getMessage(), ex);
            responseJson.put("status", false);
            responseJson.put("message", "Failed to update the status");
        }
        return responseJson;
    }

    /**
     * Returns a javascript: call that opens the authorization URL, or "" on any exception. With no
     * SDPOD row, the URL is still built with an empty client id and redirect base.
     */
    public static String getSDPODAuthURLCallFunction() {
        StringBuilder sdpodAuthUrl = new StringBuilder();
        String onClickMethod = "";
        String redirectUrl = "";
        try {
            String clientID = "";
            Criteria crit = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_NAME"), (Object) "SDPOD", 0);
            DataObject columnDo = PersistenceHandler.getObjects("Ptrx_HelpDeskApps", crit);
            if(columnDo.containsTable("Ptrx_HelpDeskApps")){
                Row getClient = columnDo.getFirstRow("Ptrx_HelpDeskApps"); 
                String tempClientID = PMPAPI.getInstance().getPMPED().decryptPassword((String)getClient.get("CLIENT_ID"));
                if((tempClientID!=null) && !("".equals(tempClientID))){
                    clientID = tempClientID;
                }
                String tempRedirect = PMPAPI.getInstance().getPMPED().decryptPassword((String)getClient.get("REDIRECT_URL"));
                if((tempRedirect!=null) && !("".equals(tempRedirect))){
                    redirectUrl = tempRedirect;
                }
            }
            String productBasedUri = FeatureEditionMapper.isRAMOnly()?"/AMPHome.html%23/amp/SDPODAuthentication/":"/PassTrixMain.cc%23/SDPODAuthentication/code/";
            String redirectURI = redirectUrl + productBasedUri;

            sdpodAuthUrl.append("https://accounts.zoho.com/oauth/v2/auth?response_type=code&client_id=");
            sdpodAuthUrl.append(clientID);
            sdpodAuthUrl.append("&scope=");
            // Same scope string as the token refresh request; keep the two in step.
            sdpodAuthUrl.append("SDPOnDemand.requests.READ,SDPOnDemand.changes.READ,SDPOnDemand.general.READ");
            sdpodAuthUrl.append("&access_type=offline&redirect_uri=");
            sdpodAuthUrl.append(redirectURI);
            onClickMethod = "javascript:openOAuthForSDPOD('"+sdpodAuthUrl.toString()+"')";
        }
        catch (Exception ex) {
            HelpDeskUtil.log.log(Level.SEVERE, "Error in getting SDPOD Oauth URL", ex);
        }
        return onClickMethod;
    }

    /**
     * Reads client credentials, the accounts base URL and the refresh token from the first
     * Ptrx_HelpDeskApps row of columnDo. It then requests a new access token, stores it encrypted
     * with its validity and its creation time in milliseconds, and returns the token with status
     * true. Any failure returns status false.
     */
    public static org.json.JSONObject refreshSDPODAccessToken(DataObject columnDo) {
        HelpDeskUtil.log.log(Level.FINEST, "In refreshSDPODAccessToken method to refresh SDPOD token as it is expired...");
        org.json.JSONObject responseJson = new org.json.JSONObject();
        String clientID = "";
        String clientSecret = "";
        String accountsDC = "";
        String refreshToken = "";
        String redirectUrl = "";
        try{
            JSONObject responseData = new JSONObject();
            if(columnDo.containsTable("Ptrx_HelpDeskApps")){
                Row getClient = columnDo.getFirstRow("Ptrx_HelpDeskApps"); 
                String tempClientID = PMPAPI.getInstance().getPMPED().decryptPassword((String)getClient.get("CLIENT_ID"));
                if((tempClientID!=null) && !("".equals(tempClientID))){
                    clientID = tempClientID;
                }
                String tempClientSecret = PMPAPI.getInstance().getPMPED().decryptPassword((String)getClient.get("CLIENT_SECRET"));
                if((tempClientSecret!=null) && !("".equals(tempClientSecret))){
                    clientSecret = tempClientSecret;
                }
                String tempAccountsDC = PMPAPI.getInstance().getPMPED().decryptPassword((String)getClient.get("ZOHO_ACCOUNTS_DC"));
                if((tempAccountsDC!=null) && !("".equals(tempAccountsDC))){
                    accountsDC = tempAccountsDC;
                }
                String tempRefreshToken = PMPAPI.getInstance().getPMPED().decryptPassword((String)getClient.get("REFRESH_TOKEN"));
                if((tempRefreshToken!=null) && !("".equals(tempRefreshToken))){
                    refreshToken = tempRefreshToken;
                }
                String tempRedirect = PMPAPI.getInstance().getPMPED().decryptPassword((String)getClient.get("REDIRECT_URL"));
                if((tempRedirect!=null) && !("".equals(tempRedirect))){
                    redirectUrl = tempRedirect;
                }
            }
            String productBasedUri = FeatureEditionMapper.isRAMOnly()?"/AMPHome.html%23/amp/SDPODAuthentication/":"/PassTrixMain.cc%23/SDPODAuthentication/code/";
            String redirectURI = redirectUrl + productBasedUri;
            StringBuilder accessURL = new StringBuilder();
            accessURL.append(accountsDC);
            accessURL.append("/oauth/v2/token?refresh_token=");
            accessURL.append(refreshToken);
            accessURL.append("&grant_type=refresh_token&client_id=");
            accessURL.append(clientID);
            accessURL.append("&client_secret=");
            accessURL.append(clientSecret);
            accessURL.append("&redirect_uri=");
            accessURL.append(redirectURI);
            accessURL.append("&scope=");
            accessURL.append("SDPOnDemand.requests.READ,SDPOnDemand.changes.READ,SDPOnDemand.general.READ");
            // accountsDC is used as the start of the URL, so it must carry the scheme and host.
            // When it is empty the URL is malformed, and the exception ends in status false.
            URL url = new URL(accessURL.toString());
            HttpsURLConnection connection = ProxyServerUtil.getHTTPSURLConnection(url);
            connection.setRequestMethod("POST");
            BufferedReader reader = null;
            // Error responses are read too, so that their JSON body can be parsed.
            if (connection.getResponseCode() >= 400) {
                HelpDeskUtil.log.log(Level.FINEST, "Issue in refreshing access token...");
                reader = new BufferedReader(new InputStreamReader(connection.getErrorStream(), "UTF-8"));
            }else{
                HelpDeskUtil.log.log(Level.FINEST, "Access Token refreshed successfully...");
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            }
            JSONParser jsonParser = new JSONParser();
            Object parseObj = jsonParser.parse(reader);
            reader.close();
            responseData = (JSONObject)parseObj;
            Long currentTime = System.currentTimeMillis();
            // Success is judged by the absence of an "error" key, not by the HTTP status code.
            if(!responseData.containsKey("error")){
            if(columnDo.containsTable("Ptrx_HelpDeskApps")){
                Row saveClientData = columnDo.getFirstRow("Ptrx_HelpDeskApps");
                saveClientData.set("ACCESS_TOKEN", PMPAPI.getInstance().getPMPED().encryptPassword((String)responseData.get("access_token")));
                saveClientData.set("ACCESS_TOKEN_VALIDITY", responseData.get("expires_in"));
                saveClientData.set("ACCESS_TOKEN_CREATED_TIME", currentTime);
                columnDo.updateRow(saveClientData);
                }
                PersistenceHandler.persistence.update(columnDo);
                responseJson.put("access_token", (Object)(responseData.get("access_token")));
                responseJson.put("status", true);
                HelpDeskUtil.log.log(Level.FINEST, "Access Token successfully stored in DB and returned for API call...");
            } else {
                HelpDeskUtil.log.log(Level.SEVERE, "Error in refreshing access token for SDPOD");
                responseJson.put("status", false);
            }
            
        }catch(Exception ex){
            HelpDeskUtil.log.log(Level.SEVERE, "Error in refreshing access token for SDPOD", ex);
            responseJson.put("status", false);
        }
        return responseJson;
    }

    /**
     * Adds one "innerKey@key" name per key of the nested object, in the object's iteration order
     * and without deduplication. If keyValue is not a JSONObject, the cast fails and the exception
     * is logged, so the list is left unchanged.
     */
    private static void getInnerJsonObject(ArrayList helpdeskColumns, String key, Object keyValue) {
        try {
            JSONObject reqInnerData = (JSONObject) keyValue;

            Set keys2 = reqInnerData.keySet();
            Iterator iterator = keys2.iterator();
            while (iterator.hasNext()) {
                String key2 = (String) iterator.next();
                String key2key1 = key2 + '@' + key;
                helpdeskColumns.add(key2key1);
            }
        } catch (Exception ex) {
            HelpDeskUtil.log.log(Level.SEVERE, "Error in getInnerJsonObject " + ex);
        }
    }

    /**
     * Flattens an array of objects into "innerKey@key" column names, one per distinct inner key
     * across all elements. Elements that are not objects are skipped. For key "tasks" and
     * [{"id":1},{"id":2,"name":"x"}], the map holds id@tasks="1,2" and name@tasks="x", and only
     * the two names are added. Their order follows HashMap iteration, not array order.
     */
    private static void getInnerJsonArray(ArrayList helpdeskColumns, String key, Object keyValue) {
        try {
            JSONArray reqInnerData = (JSONArray) keyValue;
            HashMap<String, String> arrayMap = new HashMap<String, String>();
            int size = reqInnerData.size();
            if (size > 0) {
                for (int count = 0; count < size; count++) {
                    Object innerArray = reqInnerData.get(count);

                    if (innerArray instanceof JSONObject) {
                        JSONObject arrayObj = (JSONObject) innerArray;
                        Set keys2 = arrayObj.keySet();
                        Iterator iterator = keys2.iterator();
                        while (iterator.hasNext()) {
                            String innerKey = (String) iterator.next();
                            String newKey = innerKey + '@' + key;
                            // A null value is kept as the text "null" so that the comma-joined
                            // list still has one entry per element.
                            String newKeyValue = (arrayObj.get(innerKey) == null) ? "null" : arrayObj.get(innerKey).toString();
                            if (arrayMap.containsKey(newKey)) {
                                String existingValue = arrayMap.get(newKey);
                                arrayMap.put(newKey, existingValue + "," + newKeyValue);
                            } else {
                                arrayMap.put(newKey, newKeyValue);
                            }
                        }
                    }
                }
                for (String mainKey : arrayMap.keySet()) {
                    helpdeskColumns.add(mainKey);
                }
            }
        } catch (Exception ex) {
            HelpDeskUtil.log.log(Level.SEVERE, "Error in getInnerJsonArray " + ex);
        }
    }

    public static JSONObject getSDPODTicketDataUsingInternalReqID(String internalID, String operation, String hdUrl, boolean getMetaInfo) {
        JSONObject responseJson = null;
        try {
            String output = null;
            StringBuilder request = new StringBuilder();
            request.append(hdUrl);
            if ("0".equals(operation)) { // No I18N
                request.append("/api/v3/requests/"); // No I18N
            } else if ("1".equals(operation)) { // No I18N
                request.append("/api/v3/changes/"); // No I18N
            } else {
                return responseJson;
            }
            request.append(internalID);
            if(getMetaInfo){
                request.append("/_metainfo");
            }
            HelpDeskUtil.log.log(Level.FINEST, "Going to  get Ticket Data Using Internal Request ID : ServiceDeskPlusOnDemand");
            URL url = new URL(request.toString());
            HttpsURLConnection connection = ProxyServerUtil.getHTTPSURLConnection(url);
            connection.setRequestMethod("GET"); // No I18N
            connection.setRequestProperty("Authorization", "Zoho-oauthtoken "+ getOAuthAccessToken("SDPOD"));
            connection.setRequestProperty("Accept", "application/v3+json"); // No I18N
            BufferedReader reader = null;
            if (connection.getResponseCode() >= 400) {
                reader = new BufferedReader(new InputStreamReader(connection.getErrorStream(), StandardCharsets.UTF_8));
            }else{
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
            }
            JSONParser jsonParser = new JSONParser();
            Object obj = jsonParser.parse(reader);
            reader.close();
            responseJson = (JSONObject)obj;
        }
        catch (Exception ex) {
            HelpDeskUtil.log.log(Level.SEVERE, "Error in getTicketDataUsingReqID " + ex);
        }
        return responseJson;
    }

    /**
     * Builds an exact display_id search, escaping ticketID for the JSON string and URL-encoding
     * the whole text for use as a query parameter. Returns "" on exception.
     */
    public static String getSDPODSearchCriteria(String ticketID) {
        String responseStr = "";
        try {
            responseStr = "{\"list_info\": {\"search_criteria\": [{\"field\": \"display_id\",\"condition\": \"is\",\"value\": \""+JSONObject.escape(ticketID)+"\"}]}}";
            responseStr = IAMEncoder.encodeURL(responseStr, false);
        }
        catch (Exception ex) {
            HelpDeskUtil.log.log(Level.SEVERE, "Error in getSearchCriteria " + ex);
        }
        return responseStr;
    }

}
