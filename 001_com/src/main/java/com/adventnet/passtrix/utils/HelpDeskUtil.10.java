package com.adventnet.passtrix.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ProxyServerUtil;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.helpdesk.HelpDeskIntegrationUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.net.ssl.HttpsURLConnection;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class HelpDeskUtil{
	private static Logger log = Logger.getLogger(HelpDeskUtil.class.getName());

	/**
	 * Returns the decrypted OAuth access token for the named helpdesk app, refreshing it once it
	 * is within five minutes of expiry.
	 */
	public static String getOAuthAccessToken(String appName) {
		log.log(Level.FINEST, "In getOAuthAccessToken method to get access token for API call...");
		String accessToken = "";
		try {
			Criteria crit = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_NAME"), appName, Criteria.EQUAL);
			DataObject columnDo = PersistenceHandler.getObjects("Ptrx_HelpDeskApps", crit);
			if(columnDo.containsTable("Ptrx_HelpDeskApps"))
			{
				Row getClient = columnDo.getFirstRow("Ptrx_HelpDeskApps");
				// Both columns must hold values; a null in either fails the arithmetic below, and
				// the catch then returns an empty token.
				Long createdTime = (Long) getClient.get("ACCESS_TOKEN_CREATED_TIME");
				Long accessTokenValidity = (Long) getClient.get("ACCESS_TOKEN_VALIDITY");
				//The token is treated as expired five minutes before its actual expiry
				Long validity = createdTime + ((accessTokenValidity*1000)-(Long.parseLong("300000")));
				Long currentTime = System.currentTimeMillis();
				int isValid = currentTime.compareTo(validity);
				if(isValid < 0) //If so, then the access token has validity so use the same.
				{
					log.log(Level.FINEST, "Token has validity so using existing token...");
					String tempAccessToken = PMPAPI.getInstance().getPMPED().decryptPassword((String) getClient.get("ACCESS_TOKEN"));
					if(tempAccessToken != null && !"".equals(tempAccessToken))
					{
						accessToken = tempAccessToken;
					}
				}
				else
				{
					log.log(Level.FINEST, "Token validity has expired so generating new token...");
					org.json.JSONObject tokenJson = new org.json.JSONObject();
					switch (appName){
					case "SDPOD" : tokenJson = refreshSDPODAccessToken(columnDo);
					break;
					case "JiraServiceDesk" : tokenJson = refreshJiraAccessToken(columnDo);
					break;
					// Only SDPOD and JiraServiceDesk can be refreshed; any other app with an
					// expired token gets an empty string.
					default : tokenJson.put("status", false);
					break;
					}
					//If current time beyond the validity time of access token, then refresh new access token
					boolean isRefreshed = (Boolean) tokenJson.get("status");
					if(isRefreshed)
					{
						accessToken = (String) tokenJson.get("access_token");
					}
				}
			}
		}
		catch(Exception ex)
		{
			log.log(Level.SEVERE, "Error in getting access token for SDPOD " + ex);
		}
        log.log(Level.FINEST, "Access Token successfully returned for API call...");
        // The result is empty when no row matches appName, the stored token decrypts to empty, the
        // refresh fails, or any step throws. Callers must treat "" as having no token.
        return accessToken;
	}

	public static String getJiraAuthURLCallFunction() //This method will create javascript method that can open JIRA URL
	{
		StringBuilder jiraAuthUrl = new StringBuilder();
		String onClickMethod = "";
		String redirectUrl = "";
		try
		{
			String clientID = "";
			Criteria crit = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_NAME"), "JiraServiceDesk", Criteria.EQUAL);
			DataObject columnDo = PersistenceHandler.getObjects("Ptrx_HelpDeskApps", crit);
			if(columnDo.containsTable("Ptrx_HelpDeskApps"))
			{
				Row getClient = columnDo.getFirstRow("Ptrx_HelpDeskApps");
				String tempClientID = PMPAPI.getInstance().getPMPED().decryptPassword((String) getClient.get("CLIENT_ID"));
				if(tempClientID != null && !"".equals(tempClientID))
				{
					clientID = tempClientID;
				}
				String tempRedirect = PMPAPI.getInstance().getPMPED().decryptPassword((String) getClient.get("REDIRECT_URL"));
				if(tempRedirect != null && !"".equals(tempRedirect))
				{
					redirectUrl = tempRedirect;
				}
			}
			// Without a stored row, client_id and redirect_uri are built from empty strings, and
			// the script call is still returned.
			String redirectURI = redirectUrl + "/jiraAuth/saveJiraAccessToken";
			jiraAuthUrl.append("https://auth.atlassian.com/authorize?");
			jiraAuthUrl.append("audience=api.atlassian.com&");
			jiraAuthUrl.append("client_id=");
			jiraAuthUrl.append(clientID);
			jiraAuthUrl.append("&scope=");
			jiraAuthUrl.append("read%3Aservicedesk-request offline_access");
			jiraAuthUrl.append("&state=offline_access&response_type=code&prompt=consent&redirect_uri=");
			jiraAuthUrl.append(redirectURI);
			
		    onClickMethod = "javascript:openOAuthForJira('"+ jiraAuthUrl.toString() +"')";
		}
		catch (Exception ex) {
			log.log(Level.SEVERE, "Error in getting JIRA Oauth URL", ex);
		}
		// The result is empty if building the URL throws, so the caller gets no script call.
		return onClickMethod;
	}

	/**
	 * Decides whether a credential reset may go ahead under the helpdesk enforcement settings, and
	 * audits approved and dropped resets. success is false on denial or on an exception.
	 */
	public static org.json.JSONObject helpDeskResetCheckCertificate( Hashtable requestParams, String userName, String ipAddress, Long userId) throws Exception
	{
		org.json.JSONObject resultJson = new  org.json.JSONObject();
		String accId = (String) requestParams.get("ACCOUNTID");       	
		String helpdeskReqId = (String) requestParams.get("HELPDESKREQUESTID");
		String notes =(String)requestParams.get("REASON");
		String reason = "";
		Long passwdId = PersistenceHandler.getPasswordId(new Long(accId));
		String account = ResourceUtils.getAccountName(passwdId);
		String hostName = ResourceUtils.getResourceName(passwdId);
		boolean enforceReason =PMPUtils.isSettingEnabled("ENFORCEREASON"); 		
		boolean enforceResetHelpDesk =PMPUtils.isSettingEnabled("ENFORCERESETHELPDESK");
		boolean enforceResetNoHelpDesk =PMPUtils.isSettingEnabled("ENFORCERESETNOHELPDESK");
		boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
		// A super admin bypasses both enforcement settings, so the reset succeeds with no helpdesk
		// check and no audit entry from this method.
		if(isSuperAdmin)
		{
			enforceResetHelpDesk = false;
			enforceResetNoHelpDesk = false;
		}
		// This is computed before the next check can clear enforceResetHelpDesk. When both
		// settings are on, the no-helpdesk rule wins: a blank request ID is allowed, and a failed
		// check still approves the reset.
		boolean helpdeskReset= (enforceResetHelpDesk | enforceResetNoHelpDesk);
		if(enforceResetHelpDesk && enforceResetNoHelpDesk){
			enforceResetHelpDesk = false;
		}
		// A blank reason is replaced with the "not entered" text only when reasons are optional.
		// When reasons are enforced, the blank value is kept.
		if((notes == null || "".equals(notes.trim()))&&!enforceReason){
			notes=I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");
		}
		boolean helpdeskResult = true;
		try{
			if(helpdeskReset)
			{
				helpdeskResult = false;
				boolean noHelpDeskCheck = false;
				HashMap resultMap = null;
				boolean result = false;
				boolean hdAccess = false;
				String auditReason = null;
				// A blank request ID skips the helpdesk lookup unless a request ID is enforced.
				if((helpdeskReqId == null || "".equals(helpdeskReqId.trim()))&&!enforceResetHelpDesk)
				{
					noHelpDeskCheck = true;
					result = true;
					helpdeskReqId=I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");
				}else
				{
					helpdeskReqId = helpdeskReqId.trim(); 
					resultMap = checkViewHelpDesk(helpdeskReqId,passwdId,userId,"RESET");
					result = (Boolean)resultMap.get("RESULT");
					hdAccess = (Boolean)resultMap.get("HDACCESS");
					auditReason = (String)resultMap.get("AUDITREASON");
				}
				if(result)
				{
					helpdeskResult = true;
					if(!noHelpDeskCheck)
					{
						reason = auditReason + " - "+I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") +":"+ helpdeskReqId + " - "+ I18NUtil.getMsg("java.PasswordRotationUtil.Reason") +":"+notes;
					}else
					{
						reason = notes;
					}
					PersistenceHandler.resourceAudit(hostName,account,userName,ipAddress,AuditConstants.credentialResetApproved,reason,null, helpdeskReqId);

				}
				else if(enforceResetNoHelpDesk)
				{
					// A failed check still approves the reset when ENFORCERESETNOHELPDESK is on;
					// the audit records the request ID and the check's reason.
					helpdeskResult = true;
					reason = auditReason + " - "+I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") +":"+ helpdeskReqId + " - "+ I18NUtil.getMsg("java.PasswordRotationUtil.Reason") +":"+notes;
					PersistenceHandler.resourceAudit(hostName,account,userName,ipAddress,AuditConstants.credentialResetApproved,reason,null, helpdeskReqId);

				}
				else if(hdAccess)
				{
					// The check failed while helpdesk access was reported, which yields
					// HELPDESK_DENIED; any other failure yields HELPDESK_DENIED_ADMIN below.
					reason = auditReason + " - "+I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") +":"+ helpdeskReqId + " - "+ I18NUtil.getMsg("java.PasswordRotationUtil.Reason") +":"+notes;
					PersistenceHandler.resourceAudit(hostName,account,userName,ipAddress,AuditConstants.credentialResetDropped,reason,null, helpdeskReqId);
					resultJson.put("status", "HELPDESK_DENIED");
				}
				else
				{
					reason = auditReason + " - "+I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") +":"+ helpdeskReqId + " - "+ I18NUtil.getMsg("java.PasswordRotationUtil.Reason") +":"+notes;
					PersistenceHandler.resourceAudit(hostName,account,userName,ipAddress,AuditConstants.credentialResetDropped,reason,null, helpdeskReqId);
					resultJson.put("status", "HELPDESK_DENIED_ADMIN");
				}
			}
			// helpdeskResult stays true when no enforcement applies, so those resets report
			// SUCCESS without being audited here.
			if(helpdeskResult)
			{
				resultJson.put("success", helpdeskResult);
				resultJson.put("status", "SUCCESS");
			}
			resultJson.put("success", helpdeskResult);
		} catch (Exception ex) {
			resultJson.put("success", false);
			log.log(Level.SEVERE, "Error in helpDeskResetCheckCertificate", ex);
		}
		return resultJson;
	}

	public static org.json.JSONObject  addAdvancedHelpDeskConfig(Hashtable requestParams, String userName, String ipAddress) throws Exception
	{
		org.json.JSONObject response = new org.json.JSONObject();
		String subReqType =(String)requestParams.get("type");

		// Any other type returns an empty JSON object; message is always empty here.
		if("customClassConfig".equals(subReqType)){
			String helpdeskOwner = (String)requestParams.get("helpdeskOwner");
			String helpdeskName = (String)requestParams.get("helpdeskName");
			String helpdeskClass = (String)requestParams.get("helpdeskClass");
			String helpdeskClassDesc = (String)requestParams.get("helpdeskClassDesc");
			String helpdeskApprovalOwner = (String)requestParams.get("helpdeskApprovalOwner");
			Boolean helpdeskUpdate = Boolean.parseBoolean((String)requestParams.get("helpdeskUpdate"));
			Boolean helpdeskEnableOthers = Boolean.parseBoolean((String)requestParams.get("helpdeskEnableOthers"));
			String customHelpDeskName = (String)requestParams.get("customHelpDeskName");
			String message = "";
			boolean result;

			if(helpdeskUpdate)
			{
				result = helpdeskClassConfigSettingUpdate(helpdeskName, helpdeskClassDesc, helpdeskOwner, helpdeskApprovalOwner, customHelpDeskName, userName, ipAddress);
			}
			else
			{
				result = helpdeskClassConfigSetting(helpdeskName, helpdeskClass, helpdeskClassDesc, helpdeskOwner, helpdeskApprovalOwner, customHelpDeskName, userName, ipAddress);
			}
			if(helpdeskEnableOthers)
			{
				// othersApproved is reported even when approval is missing and the app is left
				// disabled.
				boolean isApproved = isHelpDeskOthersImplApproved("Others");
				if(isApproved)
				{
					HelpDeskIntegrationUtil.enableHelpDeskApp(helpdeskName, userName, ipAddress);
				}
				response.put("othersApproved", isApproved);
			}
			response.put("message", message);
			response.put("status", result);
			response.put("appName", helpdeskName);
		}
		else if("customConfig".equals(subReqType)){
			boolean result = helpdeskCustomConfigSetting(requestParams, userName, ipAddress);
			String appName = (String)requestParams.get("hdName");
			response.put("status", result);
			response.put("appName", appName);
		}
		return response;
	}

	/**
	 * Exchanges the stored refresh token for a new Jira access token and writes the encrypted
	 * token, its validity and its creation time back to the same row. Returns status false on any
	 * failure.
	 */
	public static org.json.JSONObject refreshJiraAccessToken(DataObject columnDo) {
		log.log(Level.FINEST, "In refreshJiraAccessToken method to refresh SDPOD token as it is expired...");
		org.json.JSONObject responseJson = new org.json.JSONObject();
		String clientID = "";
		String clientSecret = "";
		String refreshToken = "";
		try {
			JSONObject responseData = new JSONObject();
			if(columnDo.containsTable("Ptrx_HelpDeskApps"))
			{
				Row getClient = columnDo.getFirstRow("Ptrx_HelpDeskApps");
				String tempClientID = PMPAPI.getInstance().getPMPED().decryptPassword((String) getClient.get("CLIENT_ID"));
				if(tempClientID != null && !"".equals(tempClientID))
				{
					clientID = tempClientID;
				}
				String tempClientSecret = PMPAPI.getInstance().getPMPED().decryptPassword((String) getClient.get("CLIENT_SECRET"));
				if(tempClientSecret != null && !"".equals(tempClientSecret))
				{
					clientSecret = tempClientSecret;
				}
				String tempRefreshToken = PMPAPI.getInstance().getPMPED().decryptPassword((String) getClient.get("REFRESH_TOKEN"));
				if(tempRefreshToken != null && !"".equals(tempRefreshToken))
				{
					refreshToken = tempRefreshToken;
				}
			}
			// Without a stored row, the request is still sent with empty strings for all three
			// credentials.
			org.json.JSONObject bodyObject = new org.json.JSONObject();
			bodyObject.put("grant_type", "refresh_token");
			bodyObject.put("client_id", clientID);
			bodyObject.put("client_secret", clientSecret);
			bodyObject.put("refresh_token", refreshToken);
			URL url = new URL("https://auth.atlassian.com/oauth/token");
			HttpsURLConnection connection = ProxyServerUtil.getHTTPSURLConnection(url);
			connection.setRequestProperty("Content-Type", "application/json");
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setDoInput(true);

			BufferedWriter writer = null;
			writer = new BufferedWriter( new OutputStreamWriter(connection.getOutputStream(), "UTF-8"));
			writer.write(bodyObject.toString());
			writer.close();

			BufferedReader reader = null;
			// On an HTTP error the body is read from the error stream, so the reply is still
			// parsed and checked for an "error" key below.
			if (connection.getResponseCode() >= 400) 
			{
				log.log(Level.FINEST, "Issue in refreshing access token...");
				reader = new BufferedReader(new InputStreamReader(connection.getErrorStream(), "UTF-8"));
			} 
			else 
			{
				log.log(Level.FINEST, "Access Token refreshed successfully...");
				reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			}
			JSONParser jsonParser = new JSONParser();
			Object parseObj = jsonParser.parse(reader);
			reader.close();
			responseData = (JSONObject) parseObj;
			Long currentTime = System.currentTimeMillis();
			
			if(!responseData.containsKey("error")) //A response without an error holds the new access token and its expiry
			{
				if(columnDo.containsTable("Ptrx_HelpDeskApps"))
				{
					Row saveClientData = columnDo.getFirstRow("Ptrx_HelpDeskApps");
					saveClientData.set("ACCESS_TOKEN", PMPAPI.getInstance().getPMPED().encryptPassword((String)responseData.get("access_token")));
					// When the response has no refresh_token, the stored one is kept and is reused
					// on the next refresh.
					if(responseData.containsKey("refresh_token"))
					{
						saveClientData.set("REFRESH_TOKEN", PMPAPI.getInstance().getPMPED().encryptPassword((String)responseData.get("refresh_token")));
					}
					else
					{
						log.log(Level.SEVERE, "Refresh token cannot be found in the response, so new Client ID and Secret must be used...");
					}
					// expires_in is in seconds, which is why getOAuthAccessToken multiplies it by
					// 1000.
					saveClientData.set("ACCESS_TOKEN_VALIDITY", responseData.get("expires_in"));
					// The time is taken after the response is read, so it trails the server's
					// issue time slightly; the five-minute margin in getOAuthAccessToken covers
					// this.
					saveClientData.set("ACCESS_TOKEN_CREATED_TIME", currentTime);
					columnDo.updateRow(saveClientData);				
				}
				PersistenceHandler.persistence.update(columnDo);
				responseJson.put("access_token", responseData.get("access_token"));
				responseJson.put("status", true);
				log.log(Level.FINEST, "Access Token successfully stored in DB and returned for API call...");
			}
			else
			{
				log.log(Level.SEVERE, "Error in refreshing access token for JIRA");
				responseJson.put("status", false);
			}
		}
		catch (Exception ex) {
			log.log(Level.SEVERE, "Error in refreshing access token for JIRA", ex);
			responseJson.put("status", false);
		}
		return responseJson;
    }

	/**
	 * The keys are localized message texts, so the property names follow the current locale.
	 */
	private static void addLoginUserValues(Long userId, Properties pmpColumns) throws Exception {
		pmpColumns.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.PMPLoginName"), PMPUtils.getUserName(userId));
		pmpColumns.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.AdvanceConfig.Full_Name"), PMPUtils.getUserAuditName(userId));
		pmpColumns.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.AdvanceConfig.User_Email"), UserUtils.getUserEmailId(userId));
	}
}
