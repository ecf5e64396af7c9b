/*
 * Configures, updates, disables and removes ticketing-system integrations whose settings live in
 * rows of the Ptrx_HelpDeskApps table, and runs the OAuth code exchanges for the two OAuth apps.
 * enableTicketingSystem is the entry point. It sends the request to addHelpdeskConfigData when no
 * token is stored yet, or to updateHelpdeskConfigData otherwise. Both encrypt fields into the
 * app's existing row and, for non-OAuth apps, call enableHelpDeskApp to mark it configured and
 * switch the general settings on. Before a different app is marked configured, the one currently
 * configured is disabled through disableTicketingSystem, forceDisableHelpDesk and
 * disableHelpDeskApps. OAuth apps are enabled only after generateSDPODRefreshAndAccessTokens or
 * generateJiraAccessToken obtains a refresh token, and most failures come back as a "success"
 * false flag rather than as exceptions.
 */
package com.adventnet.passtrix.helpdesk;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ProxyServerUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;
import org.json.simple.JSONArray;
import org.json.simple.parser.JSONParser;

public class HelpDeskIntegrationUtil {
	private static final Logger LOGGER = Logger.getLogger(HelpDeskIntegrationUtil.class.getName());
	/**
	 * App names in this list skip immediate enabling in the add and update paths, get
	 * OAuth-specific audit messages, and have their client, token and redirect columns cleared on
	 * removal. Membership is an exact, case-sensitive string match.
	 */
	private static final List<String> OAUTH_HELPDESK_APPS = addOauthHelpdeskApps();
	
	/**
	 * Builds the fixed list of app names that authenticate through an OAuth code exchange. The raw
	 * List return is assigned to the List<String> field by unchecked conversion; the capacity of 4
	 * is only an initial size.
	 */
	private static List addOauthHelpdeskApps(){
		List<String> OAuthApps = new ArrayList<>(4);
		OAuthApps.add("SDPOD");
		OAuthApps.add("JiraServiceDesk");
		return OAuthApps;
	}
	
	/*
	Enabling Ticketing System, including the change criteria settings
	*/
	public static JSONObject enableTicketingSystem(Hashtable requestParams, String userName, String ipAddress, Long userId) throws Exception {
		// Routing rules: "Others" stores no credentials and is enabled only when HelpDeskUtil
		// approves its implementation. Any other app goes to add when IsAuthTokenAlreadyPresent is
		// exactly "false", and to update for every other value, including null. The message is the
		// same text whether result ends true or false, so callers must read "success" to learn the
		// outcome.
		JSONObject resultJson = new JSONObject();
		try{
			//Fetch Create Page Paramaters and store to db
			String helpdeskName = (String) requestParams.get("HelpDesk");
			// isChange is optional. When it is absent, the change-criteria step after the
			// configuration branch is skipped.
			String isSDPOPChange = (String) requestParams.get("isChange");
            String isSDPChangeRDPRecord = (String) requestParams.get("isRDPRecordtoSDP");
			boolean result = false;
			JSONObject responseJson = new JSONObject();


			// helpdeskName must be non-null here, because equals is called on it. A missing
			// HelpDesk parameter ends in the catch block.
			if (helpdeskName.equals("Others")) {
				// For "Others", result reflects only the approval check. enableHelpDeskApp's own
				// success flag is ignored.
				result = HelpDeskUtil.isHelpDeskOthersImplApproved("Others");
				if(result)
					enableHelpDeskApp(helpdeskName, userName, ipAddress);
			} else {
				String isAuthTokenAlreadyPresent = (String) requestParams.get("IsAuthTokenAlreadyPresent");
				String url = (String) requestParams.get("HDurl");
				String redirectUrl = (String) requestParams.get("RDurl");

				if(OAUTH_HELPDESK_APPS.contains(helpdeskName)){
					// "false" means no token is stored yet, so a full credential write is done.
					// Otherwise only URLs are compared and rewritten. For OAuth apps the update
					// passes empty strings as appUserName and appPassword, which the update writes
					// only for "BMC".
					if ("false".equals(isAuthTokenAlreadyPresent)) {
						String authtoken = (String) requestParams.get("AuthToken");
						String clientID = (String) requestParams.get("clientID");
                		String clientSecret = (String) requestParams.get("clientSecret");
						responseJson = addHelpdeskConfigData(helpdeskName,authtoken,clientID,clientSecret,url,redirectUrl,userName,ipAddress);
						// The add and update methods always put a Boolean "success" key, so this
						// unboxing cast has a value to read.
						result = (Boolean) responseJson.get("success");
					} else {
                		// The arguments are hdUrl and redirectUrl, followed by two empty strings
                		// in the appUserName and appPassword slots.
                		responseJson = updateHelpdeskConfigData(helpdeskName,url,redirectUrl,"","",userName,ipAddress);
						result = (Boolean) responseJson.get("success");
					}
				}else{
					if ("false".equals(isAuthTokenAlreadyPresent)) {
						String authtoken = (String) requestParams.get("AuthToken");
						// "BMC" is the only non-OAuth app that stores a client ID, secret and
						// redirect URL. Other apps use the five-argument overload, which writes
						// encrypted empty strings into those columns.
						if("BMC".equals(helpdeskName)){
							String clientID = (String) requestParams.get("clientID");
                			String clientSecret = (String) requestParams.get("clientSecret");
							responseJson = addHelpdeskConfigData(helpdeskName,authtoken,clientID,clientSecret,url,redirectUrl,userName,ipAddress);
						}else{
							responseJson = addHelpdeskConfigData(helpdeskName,authtoken,url,userName,ipAddress);
						}
						result = (Boolean) responseJson.get("success");
					} else {
						if("BMC".equals(helpdeskName)){
							String clientID = (String) requestParams.get("clientID");
							String clientSecret = (String) requestParams.get("clientSecret");
							// For "BMC", clientID and clientSecret travel in the appUserName and
							// appPassword slots and end up in CLIENT_ID and CLIENT_SECRET.
							responseJson = updateHelpdeskConfigData(helpdeskName, url, redirectUrl, clientID, clientSecret, userName, ipAddress);
						}else{
							responseJson = updateHelpdeskConfigData(helpdeskName, url, userName, ipAddress);
						}
						result = (Boolean)responseJson.get("success");
					}
				}
			}

			//change criteria
			if (isSDPOPChange != null) {
				HelpDeskUtil.enableSDPOPChange(helpdeskName, isSDPOPChange, Boolean.valueOf(isSDPChangeRDPRecord));
				HelpDeskUtil.updateHelpDeskDefaultCriteria(helpdeskName, isSDPOPChange);
			}
			
			resultJson.put("success", result);
			resultJson.put("message", "Ticketing system configuration is successful.");
			// org.json's put returns the object itself, so data becomes {"app_name":
			// helpdeskName}.
			resultJson.put("data", new JSONObject().put("app_name", helpdeskName));
		}catch(Exception ex){
			// Any exception from routing, storage or the change-criteria step ends here. It
			// produces success false and an empty data object instead of propagating.
			LOGGER.log(Level.SEVERE,"Exception in enabling Ticketing system integration ...", ex);
			resultJson.put("success", false);
			resultJson.put("message", "Problem in configuring Ticketing system.");
			resultJson.put("data", new JSONObject());
		}
		return resultJson;
	}
	
	/**
	 * Overload for apps without OAuth client credentials. The empty client ID, secret and redirect
	 * URL are still encrypted and written, overwriting whatever those columns held.
	 */
	public static JSONObject addHelpdeskConfigData(String appName, String authToken, String hdUrl, String userName, String ipAddress) throws Exception {
		return addHelpdeskConfigData(appName,authToken,"","",hdUrl,"",userName,ipAddress);
	}

	/**
	 * Writes fresh credentials onto the app's existing row, which is updated and never inserted.
	 * It seeds default criteria when none are configured, persists the row, and enables non-OAuth
	 * apps immediately. It then records an "Added" or "Modified" audit, with OAuth wording for
	 * OAuth apps. It returns {"success": true}, or false on any exception.
	 */
	public static JSONObject addHelpdeskConfigData(String appName, String authToken, String clientID, String clientSecret, String helpdeskUrl, String redirectUrl, String operatedUsername, String operatedIpaddress) {
		JSONObject resultJson = new JSONObject();
		try{
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
			Column column = new Column("Ptrx_HelpDeskApps", "*");
			queryImpl.addSelectColumn(column);
			Criteria criteria = null;
			criteria = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_NAME"), appName, 0);
			queryImpl.setCriteria(criteria);

			// This is read before the row is written, so it reflects the state before this call.
			// An empty credential result marks a first configuration and selects the "Added" audit
			// text.
			boolean isNewConfig = HelpDeskUtil.getHelpDeskSettingCredential(appName).isEmpty();
			DataObject helpdeskObj = PersistenceHandler.persistence.get(queryImpl);
			Row helpdeskAppRow = helpdeskObj.getFirstRow("Ptrx_HelpDeskApps");
			// Each credential column is encrypted through the PMPED instance, including the empty
			// strings supplied by the short overload.
			helpdeskAppRow.set("AUTH_TOKEN", PMPAPI.getInstance().getPMPED().encryptPassword(authToken));
			helpdeskAppRow.set("HELPDESK_URL", PMPAPI.getInstance().getPMPED().encryptPassword(helpdeskUrl));
			helpdeskAppRow.set("CLIENT_ID", PMPAPI.getInstance().getPMPED().encryptPassword(clientID));
			helpdeskAppRow.set("CLIENT_SECRET", PMPAPI.getInstance().getPMPED().encryptPassword(clientSecret));
			helpdeskAppRow.set("REDIRECT_URL", PMPAPI.getInstance().getPMPED().encryptPassword(redirectUrl));

			Long appId = (Long) helpdeskAppRow.get("APP_ID");
			Boolean isHelpDeskCriteriaConfig = (Boolean) helpdeskAppRow.get("ISPMPHELPDESKCRITERIACONF");
			Boolean isHelpDeskCnCriteriaConfig = (Boolean) helpdeskAppRow.get("ISHELPDESKCRITERIACONF");
			Boolean isHelpDeskChangeIdConfig = (Boolean) helpdeskAppRow.get("ISCHANGEIDSTATUSCONF");
			// Defaults are seeded only when all three flags are false, so an app with any criteria
			// already configured keeps them. A null flag value fails on unboxing and ends in the
			// catch with success false.
			if (!isHelpDeskCriteriaConfig && !isHelpDeskCnCriteriaConfig && !isHelpDeskChangeIdConfig) {
				// updateCriteriaConfigurations edits helpdeskAppRow in place, so its flag and
				// expression changes are saved by the updateRow and update calls that follow. Its
				// detail rows are persisted inside that method.
				updateCriteriaConfigurations(appId, appName, helpdeskAppRow);
			}
			helpdeskObj.updateRow(helpdeskAppRow);
			PersistenceHandler.persistence.update(helpdeskObj);

			// OAuth apps are not marked configured here. They are enabled only after a token
			// exchange returns a refresh token.
			if(!OAUTH_HELPDESK_APPS.contains(appName)){
				//Enable helpdesk Configurations only when  not a oauth application
				enableHelpDeskApp(appName, operatedUsername, operatedIpaddress);
			}

			if(OAUTH_HELPDESK_APPS.contains(appName)){
				if(isNewConfig)
					PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), operatedUsername, operatedIpaddress, AuditConstants.helpdeskSettings, I18NUserUtil.getMsg("java.userAudit.HelpDeskIntegrate.OAuth.HelpDesk_Integration_Configuration_Added",new String[] {HelpDeskUtil.getAppDisplayName(appName)}));
				else
					PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), operatedUsername, operatedIpaddress, AuditConstants.helpdeskSettings, I18NUserUtil.getMsg("java.userAudit.HelpDeskIntegrate.OAuth.HelpDesk_Integration_Configuration_Modified",new String[] {HelpDeskUtil.getAppDisplayName(appName)}));
			}else{
				if(isNewConfig)
					PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), operatedUsername, operatedIpaddress, AuditConstants.helpdeskSettings, I18NUserUtil.getMsg("java.AccessControlUtils.HelpDesk_Integration_Configuration_Added",new String[] {HelpDeskUtil.getAppDisplayName(appName)}));
				else
					PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), operatedUsername, operatedIpaddress, AuditConstants.helpdeskSettings, I18NUserUtil.getMsg("java.AccessControlUtils.HelpDesk_Integration_Configuration_Modified",new String[] {HelpDeskUtil.getAppDisplayName(appName)}));
			}

			resultJson.put("success", true);
		}catch(Exception ex){
			LOGGER.log(Level.SEVERE,"Exception in adding OAuth configuration Ticketing system integration ...", ex);
			resultJson.put("success", false);
		}
		return resultJson;
	}

	/**
	 * Marks one app configured (ISCONF true) and turns on HELPDESKCONF, RETRIEVALHELPDESK and
	 * ENFORCERESETHELPDESK if they are off. Only "Others" gets an audit entry here; the other
	 * callers write their own. Returns success false on any exception.
	 */
	public static JSONObject enableHelpDeskApp(String appName,String operatedUsername,String operatedIpaddress) {
		JSONObject resultJson = new JSONObject();
		try{
			Criteria criteria = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_NAME"), appName, 0);
			// This is the name of the currently configured app. When it equals appName the disable
			// step is skipped, so re-enabling the same app leaves its settings alone.
			String configuredApp = HelpDeskUtil.getHelpDeskAppName(HelpDeskUtil.getConfiguredHelpDeskApp());
			if (HelpDeskUtil.isHelpDeskIntegrateConfigured() && !appName.equals(configuredApp)) {
				Long userId = PersistenceHandler.getUserId(operatedUsername);
				// removeIntegration false keeps the old app's stored values and only turns off
				// ISCONF and the general settings, with a disable audit. This must happen before
				// the settings below are switched on, because forceDisableHelpDesk sets them all
				// to false.
				disableTicketingSystem(configuredApp, operatedUsername, operatedIpaddress, userId, false);
			}
			DataObject appObject = PersistenceHandler.persistence.get("Ptrx_HelpDeskApps", criteria);
			Row appRow = appObject.getFirstRow("Ptrx_HelpDeskApps");
			appRow.set("ISCONF", Boolean.valueOf(true));
			appObject.updateRow(appRow);
			PersistenceHandler.persistence.update(appObject);
			// Each setting is written only when it is off. Coming after the disable step, these
			// writes restore the settings that step just cleared.
			if (!PMPUtils.isSettingEnabled("HELPDESKCONF")) {
				PMPUtils.generalSetting("HELPDESKCONF", "true");
			}
			if (!PMPUtils.isSettingEnabled("RETRIEVALHELPDESK")) {
				PMPUtils.generalSetting("RETRIEVALHELPDESK", "true");
			}
			if (!PMPUtils.isSettingEnabled("ENFORCERESETHELPDESK")) {
				PMPUtils.generalSetting("ENFORCERESETHELPDESK", "true");
			}
			if("Others".equals(appName))
				PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), operatedUsername, operatedIpaddress, AuditConstants.helpdeskSettings, I18NUserUtil.getMsg("java.utils.HelpDeskUtil.HelpDesk_enabled",new String[] {HelpDeskUtil.getAppDisplayName("Others")}));
			
			resultJson.put("success", true);
		}catch(Exception ex){
			LOGGER.log(Level.SEVERE,"Exception in enabling OAuth configured Ticketing system integration ...", ex);
			resultJson.put("success", false);
		}
		return resultJson;
	}

	/**
	 * Overload for apps without a redirect URL or client credentials. It passes empty strings, so
	 * a non-OAuth app whose URL changed gets an encrypted empty REDIRECT_URL.
	 */
	public static JSONObject updateHelpdeskConfigData(String appName, String hdUrl, String userName, String ipAddress) throws Exception {
		return updateHelpdeskConfigData(appName,hdUrl,"","","",userName,ipAddress);
	}

	/**
	 * Re-saves settings for an app whose token is already stored. A different configured app is
	 * disabled first, and stored URLs are compared with the new values before anything is
	 * rewritten. Non-OAuth apps are then marked configured and enabled. The audit always says
	 * "Modified" for OAuth apps; for others it says "Modified" when a URL changed and "enabled"
	 * when none did.
	 */
	public static JSONObject updateHelpdeskConfigData(String appName, String hdUrl,String redirectUrl, String appUserName, String appPassword,String operatedUsername, String operatedIpaddress) {
		JSONObject resultJson = new JSONObject();
		try{
			String configuredApp = HelpDeskUtil.getHelpDeskAppName(HelpDeskUtil.getConfiguredHelpDeskApp());
			// Unlike enableHelpDeskApp, this only requires that some configured app name exists.
			// It does not also consult isHelpDeskIntegrateConfigured.
			if(configuredApp != null && !appName.equals(configuredApp)){
				Long userId = PersistenceHandler.getUserId(operatedUsername);
				disableTicketingSystem(configuredApp, operatedUsername, operatedIpaddress, userId, false);
			}

			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
			Column column = new Column("Ptrx_HelpDeskApps", "*");
			queryImpl.addSelectColumn(column);
			Criteria criteria = null;
			criteria = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_NAME"), appName, 0);
			queryImpl.setCriteria(criteria);

			DataObject updateObj = PersistenceHandler.persistence.get(queryImpl);
			Row helpdeskUpdateRow = updateObj.getFirstRow("Ptrx_HelpDeskApps");
			String helpdeskUrl = PMPAPI.getInstance().getPMPED().decryptPassword((String) helpdeskUpdateRow.get("HELPDESK_URL"));
			String rdUrl = PMPAPI.getInstance().getPMPED().decryptPassword((String) helpdeskUpdateRow.get("REDIRECT_URL"));

			// Comparison is case-insensitive. A new URL that differs from the stored one only in
			// letter case counts as unchanged, so nothing is re-encrypted and a non-OAuth app gets
			// the "enabled" audit.
			boolean isConfigChanged = true;
			if(OAUTH_HELPDESK_APPS.contains(appName)){
				// OAuth apps compare the redirect URL too, because it forms part of the redirect
				// URI sent in their token exchange.
				if(helpdeskUrl.equalsIgnoreCase(hdUrl) && rdUrl.equalsIgnoreCase(redirectUrl))
					isConfigChanged = false;
			}else{
				if(helpdeskUrl.equalsIgnoreCase(hdUrl))
					isConfigChanged = false;
			}

			if(isConfigChanged){
				// Both columns are rewritten together. For non-OAuth apps the redirect URL is
				// overwritten even though only the helpdesk URL was compared.
				helpdeskUpdateRow.set("HELPDESK_URL", PMPAPI.getInstance().getPMPED().encryptPassword(hdUrl));
				helpdeskUpdateRow.set("REDIRECT_URL", PMPAPI.getInstance().getPMPED().encryptPassword(redirectUrl));
			}

			// ISCONF is set on this row and again by enableHelpDeskApp below. That call also
			// disables any other app and turns the general settings on.
			if(!OAUTH_HELPDESK_APPS.contains(appName))
				helpdeskUpdateRow.set("ISCONF", Boolean.valueOf(true));

			// For "BMC", the client ID and secret are rewritten on every update, whether or not
			// the URL changed.
			if("BMC".equals(appName)){
				helpdeskUpdateRow.set("CLIENT_ID", PMPAPI.getInstance().getPMPED().encryptPassword(appUserName));
				helpdeskUpdateRow.set("CLIENT_SECRET", PMPAPI.getInstance().getPMPED().encryptPassword(appPassword));
			}

			updateObj.updateRow(helpdeskUpdateRow);
			PersistenceHandler.persistence.update(updateObj);
			
			if(!OAUTH_HELPDESK_APPS.contains(appName)){
				//Enable helpdesk Configurations only when not a oauth application
				enableHelpDeskApp(appName, operatedUsername, operatedIpaddress);
			}
			if(OAUTH_HELPDESK_APPS.contains(appName)){
				PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), operatedUsername, operatedIpaddress, AuditConstants.helpdeskSettings, I18NUserUtil.getMsg("java.userAudit.HelpDeskIntegrate.OAuth.HelpDesk_Integration_Configuration_Modified",new String[] {HelpDeskUtil.getAppDisplayName(appName)}));
			}else if(isConfigChanged)
				PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), operatedUsername, operatedIpaddress, AuditConstants.helpdeskSettings, I18NUserUtil.getMsg("java.AccessControlUtils.HelpDesk_Integration_Configuration_Modified",new String[] {HelpDeskUtil.getAppDisplayName(appName)}));
			else
				PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), operatedUsername, operatedIpaddress, AuditConstants.helpdeskSettings, I18NUserUtil.getMsg("java.utils.HelpDeskUtil.HelpDesk_enabled",new String[] {HelpDeskUtil.getAppDisplayName(appName)}));

			resultJson.put("success", true);
		}catch(Exception ex){
			LOGGER.log(Level.SEVERE,"Exception in updating data for Ticketing system integration ...", ex);
			resultJson.put("success", false);
		}
		return resultJson;
	}

	/**
	 * Seeds default criteria for an app with none configured. The caller's row gets flag and
	 * expression values, and three or four detail rows are inserted through a new DataObject. The
	 * requester column is matched EQUAL against Ptrx_Account@LOGINNAME in both mapping directions,
	 * and a condition requires the status column to be NOT_EQUAL "Closed". Exceptions are logged
	 * and swallowed, so the caller still persists whatever row changes were already made.
	 */
	public static void updateCriteriaConfigurations(Long appId, String appName, Row helpdeskAppRow) {
		try {
			helpdeskAppRow.set("ISPMPHELPDESKCRITERIACONF", Boolean.valueOf(false));
			helpdeskAppRow.set("ISHELPDESKPMPCRITERIACONF", Boolean.valueOf(false));
			// "C1" refers to the condition with DISPLAY_ORDER "0". Expressions name conditions by
			// their position.
			helpdeskAppRow.set("PMPHELPDESKCRITERIA", "C1");
			helpdeskAppRow.set("HELPDESKPMPCRITERIA", "C1");
			// Only the condition flag is turned on. Both mapping flags stay false even though
			// mapping detail rows are inserted.
			helpdeskAppRow.set("ISHELPDESKCRITERIACONF", Boolean.valueOf(true));

			DataObject criteriaConfigs = PersistenceHandler.getNewDO();
			Row pmpVsHelpdeskCriteria = new Row("Ptrx_HelpDeskCriteriaDetails");
			pmpVsHelpdeskCriteria.set("APP_ID", appId);
			pmpVsHelpdeskCriteria.set("PMP_COLUMN", "Ptrx_Account@LOGINNAME");
			pmpVsHelpdeskCriteria.set("CRITERIATYPE", "EQUAL");
			pmpVsHelpdeskCriteria.set("HELPDESK_COLUMN_ID", HelpDeskUtil.getHelpDeskRequesterColumnId(appId, appName));
			pmpVsHelpdeskCriteria.set("LOGICALOPERATOR", "and");
			pmpVsHelpdeskCriteria.set("DISPLAY_ORDER", "0");
			criteriaConfigs.addRow(pmpVsHelpdeskCriteria);

			Row helpdeskVsPmpCriteria = new Row("Ptrx_HelpDeskPmpCriteriaDetails");
			helpdeskVsPmpCriteria.set("APP_ID", appId);
			helpdeskVsPmpCriteria.set("PMP_COLUMN", "Ptrx_Account@LOGINNAME");
			helpdeskVsPmpCriteria.set("CRITERIATYPE", "EQUAL");
			helpdeskVsPmpCriteria.set("HELPDESK_COLUMN_ID", HelpDeskUtil.getHelpDeskRequesterColumnId(appId, appName));
			helpdeskVsPmpCriteria.set("LOGICALOPERATOR", "and");
			helpdeskVsPmpCriteria.set("DISPLAY_ORDER", "0");
			criteriaConfigs.addRow(helpdeskVsPmpCriteria);

			Row conditionsInHelpdesk = new Row("Ptrx_HelpDeskCnCriteriaDetails");
			conditionsInHelpdesk.set("APP_ID", appId);
			conditionsInHelpdesk.set("CRITERIATYPE", "NOT_EQUAL");
			conditionsInHelpdesk.set("HELPDESK_COLUMN_ID", HelpDeskUtil.getHelpDeskStatusColumnId(appId, appName));
			conditionsInHelpdesk.set("VALUE", "Closed");
			conditionsInHelpdesk.set("LOGICALOPERATOR", "and");
			conditionsInHelpdesk.set("DISPLAY_ORDER", "0");
			criteriaConfigs.addRow(conditionsInHelpdesk);

			// For "ServiceNow", a second condition requires the "number" column to start with
			// "INC" at DISPLAY_ORDER "1", so the expression becomes "C1 and C2". Every other app
			// keeps "C1".
			if (appName.equals("ServiceNow")) {
				Row serviceNowConditions = new Row("Ptrx_HelpDeskCnCriteriaDetails");
				serviceNowConditions.set("APP_ID", appId);
				serviceNowConditions.set("CRITERIATYPE", "STARTS_WITH");
				serviceNowConditions.set("HELPDESK_COLUMN_ID", HelpDeskUtil.getHelpDeskColumnId(appName, "number"));
				serviceNowConditions.set("VALUE", "INC");
				serviceNowConditions.set("LOGICALOPERATOR", "and");
				serviceNowConditions.set("DISPLAY_ORDER", "1");
				criteriaConfigs.addRow(serviceNowConditions);
				helpdeskAppRow.set("HELPDESKCRITERIA", "C1 and C2");
			} else {
				helpdeskAppRow.set("HELPDESKCRITERIA", "C1");
			}
			// Saves the inserted detail rows in one update. The app row itself is saved by the
			// caller.
			PersistenceHandler.persistence.update(criteriaConfigs);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception in updating Criteria Configuration when enabling Ticketing system integration ...", ex);
		}
	}

	/**
	 * Disables an app and, when removeIntegration is true, also clears its stored configuration.
	 * The disable audit is recorded only when not removing, since removal writes its own audit.
	 * Example: removeIntegration true, disable succeeds, removal fails gives success false, the
	 * App_Remove_Failed message and is_close_dialog true.
	 */
	public static JSONObject disableTicketingSystem(String appName, String loginUser, String ipAddress, Long userId, boolean removeIntegration) throws Exception {
        JSONObject resultJson = new JSONObject();
        JSONObject dataJson = new JSONObject();
        try{
           
            //Disable Ticketing System 
            String message = I18NUserUtil.getMsg("java.PAMAuditConstants.TicketingSystem.App_Disabled", new String[] { HelpDeskUtil.getAppDisplayName(appName) });
            // Returns false without throwing when any helpdesk setting is still on after the
            // switch-off. That blocks the removal step below.
            boolean isTsDisabled = forceDisableHelpDesk(loginUser, ipAddress, appName, !removeIntegration);
            
            if(!isTsDisabled)
            	message = I18NUserUtil.getMsg("java.PAMAuditConstants.TicketingSystem.App_Disabled_Failed", new String[] { HelpDeskUtil.getAppDisplayName(appName) });
            
            //Remove Ticketing System
            boolean isTsRemoved = false;
            if(removeIntegration){
                if(isTsDisabled){
                	JSONObject removeConfigJson = removeHelpdeskConfigurations(appName, loginUser, ipAddress,false);
                	// removeHelpdeskConfigurations always sets both "success" and "message", so
                	// these getters find their keys.
                	isTsRemoved = removeConfigJson.getBoolean("success");
                	message = removeConfigJson.getString("message");
                }    
                
                // This also applies when the disable failed, because removal was skipped and
                // isTsRemoved stayed false. In that case the remove-failed text replaces the
                // disable-failed text.
                if(!isTsRemoved)
    				message = I18NUserUtil.getMsg("java.PAMAuditConstants.TicketingSystem.App_Remove_Failed", new String[] { HelpDeskUtil.getAppDisplayName(appName) });
            }
            
            dataJson.put("app_name", appName);
            dataJson.put("id",appName);
            dataJson.put("is_close_dialog", isTsDisabled);
            
            resultJson.put("message", message);
            // When removing, both steps must succeed; otherwise only the disable result counts.
            resultJson.put("success", removeIntegration ? isTsDisabled && isTsRemoved:isTsDisabled);
            resultJson.put("data",dataJson);
            return resultJson;
        }catch(Exception exce){
            LOGGER.log(Level.SEVERE,"Exception when disabling ticketing system");
            LOGGER.log(Level.SEVERE,exce.getMessage());
            resultJson.put("success", false);
            // Any exception yields error_code 401 and the remove-failed message, even when the
            // call was only a disable.
            resultJson.put("error_code", 401);
            resultJson.put("message",I18NUserUtil.getMsg("java.PAMAuditConstants.TicketingSystem.App_Remove_Failed", new String[] {HelpDeskUtil.getAppDisplayName(appName)}));
            resultJson.put("data",new JSONObject());
            return resultJson;
        }
    }
	/**
	 * Turns off all helpdesk related settings and then disables the configured helpdesk apps.
	 */
	public static boolean forceDisableHelpDesk(String userName, String ipAddress, String configuredApp, boolean recordAudit) throws Exception {
		// Clears all five helpdesk settings before delegating. disableHelpDeskApps refuses to act
		// while any of them is still on, so this order is required. Exceptions from these setting
		// writes propagate to the caller, unlike exceptions inside disableHelpDeskApps.
		if (PMPUtils.isSettingEnabled("ENFORCERESETHELPDESK")) {
			PMPUtils.generalSetting("ENFORCERESETHELPDESK", "false");
		}
		if (PMPUtils.isSettingEnabled("ENFORCERESETNOHELPDESK")) {
			PMPUtils.generalSetting("ENFORCERESETNOHELPDESK", "false");
		}
		if (PMPUtils.isSettingEnabled("NORETRIEVALHELPDESK")) {
			PMPUtils.generalSetting("NORETRIEVALHELPDESK", "false");
		}
		if (PMPUtils.isSettingEnabled("RETRIEVALHELPDESK")) {
			PMPUtils.generalSetting("RETRIEVALHELPDESK", "false");
		}
		if (PMPUtils.isSettingEnabled("HELPDESKCONF")) {
			PMPUtils.generalSetting("HELPDESKCONF", "false");
		}
		return disableHelpDeskApps(userName, ipAddress, configuredApp, recordAudit);
	}
	
	/**
	 * Returns false without touching rows while any helpdesk setting is on. HELPDESKCONF blocks
	 * only when access control is configured. Otherwise it sets ISCONF false on every configured
	 * row, not just configuredApp, and audits when recordAudit is true. Exceptions are logged at
	 * FINEST and reported as false.
	 */
	public static boolean disableHelpDeskApps(String userName, String ipAddress, String configuredApp, boolean recordAudit) throws Exception {
		try {
			if (HelpDeskUtil.isHelpDeskAccessControlConfigured() && PMPUtils.isSettingEnabled("HELPDESKCONF")) {
				return false;
			}
			if (PMPUtils.isSettingEnabled("RETRIEVALHELPDESK") || PMPUtils.isSettingEnabled("NORETRIEVALHELPDESK")) {
				return false;
			}
			if (PMPUtils.isSettingEnabled("ENFORCERESETHELPDESK") || PMPUtils.isSettingEnabled("ENFORCERESETNOHELPDESK")) {
				return false;
			}
			// Selects only rows with ISCONF true. When none match, containsTable is false and the
			// loop is skipped.
			DataObject data = PersistenceHandler.persistence.get("Ptrx_HelpDeskApps", new Criteria(Column.getColumn("Ptrx_HelpDeskApps", "ISCONF"), Boolean.valueOf(true), 0));
			if (data.containsTable("Ptrx_HelpDeskApps")) {
				Iterator iterator = data.getRows("Ptrx_HelpDeskApps");
				while (iterator.hasNext()) {
					Row rowObj = (Row) iterator.next();
					rowObj.set("ISCONF", Boolean.valueOf(false));
					data.updateRow(rowObj);
				}
			}
			PersistenceHandler.persistence.update(data);
			String auditMsg = I18NUserUtil.getMsg("java.AccessControlUtils.HelpDesk_Integration_Configuration_Disabled");
			// An empty configuredApp selects the generic disabled message; any other value selects
			// the app-specific one.
			if(!"".equals(configuredApp))
				auditMsg = I18NUserUtil.getMsg("java.PAMAuditConstants.TicketingSystem.App_Disabled", new String[] { HelpDeskUtil.getAppDisplayName(configuredApp) });
			
			if (recordAudit) {
				PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.helpdeskSettings, auditMsg);
			}
			return true;
		} catch (Exception ex) {
			LOGGER.log(Level.FINEST, ex.getMessage(), ex);
			return false;
		}
	}
    
    /**
     * Resets the app's row to an unconfigured state and deletes its rows in four detail tables
     * keyed by APP_ID. The row itself is kept. clearConfig changes only the audit wording. An
     * audit is attempted on both success and failure, and a failing failure-audit is only logged.
     */
    public static JSONObject removeHelpdeskConfigurations(String appName, String loginUser, String ipAddress,boolean clearConfig) throws Exception {
		JSONObject resultJson = new JSONObject();
    	try {
    		// The id is looked up before the row is reset and used for the detail-table deletes.
    		Long appId = HelpDeskUtil.getHelpDeskAppId(appName);
            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
        	Column column = new Column("Ptrx_HelpDeskApps", "*");
        	queryImpl.addSelectColumn(column);
        	Criteria criteria = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_NAME"), appName, 0);
        	queryImpl.setCriteria(criteria);
        	DataObject dObj = PersistenceHandler.persistence.get(queryImpl);
        	Row resetAppRow =  dObj.getFirstRow("Ptrx_HelpDeskApps");
            resetAppRow.set("AUTH_TOKEN", null);
            resetAppRow.set("HELPDESK_URL", null);
            resetAppRow.set("PMPHELPDESKCRITERIA", null);
            resetAppRow.set("HELPDESKPMPCRITERIA", null);
            resetAppRow.set("HELPDESKCRITERIA", null);
            resetAppRow.set("CHANGEIDSTATUS", null);
            resetAppRow.set("ISCONF", Boolean.valueOf(false));
            resetAppRow.set("ISPMPHELPDESKCRITERIACONF", Boolean.valueOf(false));
            resetAppRow.set("ISHELPDESKPMPCRITERIACONF", Boolean.valueOf(false));
            resetAppRow.set("ISHELPDESKCRITERIACONF", Boolean.valueOf(false));
            resetAppRow.set("ISCHANGEIDSTATUSCONF", Boolean.valueOf(false));
            // For "Others", ISADVANCEDIMPLCONF is left as it was.
            if(!"Others".equals(appName))
                resetAppRow.set("ISADVANCEDIMPLCONF", Boolean.valueOf(false));
			resetAppRow.set("ISCOLUMNFILTER", Boolean.valueOf(false));
			resetAppRow.set("IS_SENDRDPSESSION_ENABLED", Boolean.valueOf(false));
			/*OAuth specific columns are cleared only for OAuth helpdesk apps*/
			if(OAUTH_HELPDESK_APPS.contains(appName)){
				resetAppRow.set("CLIENT_ID", null);
				resetAppRow.set("CLIENT_SECRET", null);
				resetAppRow.set("ACCESS_TOKEN", null);
				resetAppRow.set("REFRESH_TOKEN", null);
				resetAppRow.set("ACCESS_TOKEN_VALIDITY", null);
				resetAppRow.set("ACCESS_TOKEN_CREATED_TIME", null);
				resetAppRow.set("ZOHO_ACCOUNTS_DC", null);
				resetAppRow.set("REDIRECT_URL", null);
			}

            dObj.updateRow(resetAppRow);
            PersistenceHandler.persistence.update(dObj);
            
            // The detail deletes follow the row update. A failure here is reported through the
            // catch block after the row has already been reset.
            PersistenceHandler.persistence.delete(new Criteria(new Column("Ptrx_HelpDeskCriteriaDetails", "APP_ID"), appId, 0));
            PersistenceHandler.persistence.delete(new Criteria(new Column("Ptrx_HelpDeskPmpCriteriaDetails", "APP_ID"), appId, 0));
            PersistenceHandler.persistence.delete(new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails", "APP_ID"), appId, 0));
            PersistenceHandler.persistence.delete(new Criteria(new Column("Ptrx_HelpDeskCnCriteriaDetails", "APP_ID"), appId, 0));
            
    	    String auditReason = I18NUserUtil.getMsg("java.PAMAuditConstants.TicketingSystem.App_Removed", new String[] {HelpDeskUtil.getAppDisplayName(appName)});
    	    if(clearConfig)
    	    	auditReason = I18NUserUtil.getMsg("java.PAMAuditConstants.TicketingSystem.App_Conf_Removed", new String[] {HelpDeskUtil.getAppDisplayName(appName)});
    	    
            PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.helpdeskSettings, auditReason);
            resultJson.put("success", true);
			resultJson.put("message", auditReason);
			return resultJson;
    	} catch (Exception ex) {
			resultJson.put("success", false);
			String auditReason = I18NUserUtil.getMsg("java.PAMAuditConstants.TicketingSystem.App_Remove_Failed", new String[] {HelpDeskUtil.getAppDisplayName(appName)});
			resultJson.put("message", auditReason);
			
			try {
				PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.helpdeskSettings, auditReason);	
			} catch (Exception expt) {
				LOGGER.log(Level.SEVERE,"Exception while adding audit for removing Helpdesk Configurations from DB", expt);
			}
			
    		LOGGER.log(Level.SEVERE,"Exception while removing Helpdesk Configurations from DB", ex);
			return resultJson;
    	}
    }

	/**
	 * Exchanges an authorization grant for "SDPOD" tokens. It reads the stored client ID, secret
	 * and redirect URL, then POSTs with every value in the query string to accountsDC plus the
	 * token path. On a response with a refresh token it saves the encrypted tokens, validity,
	 * creation time and accountsDC, enables "SDPOD" and audits.
	 */
	public static JSONObject generateSDPODRefreshAndAccessTokens(String accountsDC, String grantToken, String userName, String ipAddress) {
		JSONObject responseJson = new JSONObject();
		String clientID = "";
		String clientSecret = "";
		String redirectUrl = "";
		try {
			org.json.simple.JSONObject responseData = new org.json.simple.JSONObject();

			Criteria crit = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_NAME"), "SDPOD", 0);
			DataObject columnDo = PersistenceHandler.getObjects("Ptrx_HelpDeskApps", crit);
			if(columnDo.containsTable("Ptrx_HelpDeskApps")){
				Row getClient = columnDo.getFirstRow("Ptrx_HelpDeskApps");
				clientID = PMPAPI.getInstance().getPMPED().decryptPassword((String)getClient.get("CLIENT_ID"));
				// Null or empty values become "", so string concatenation below never inserts the
				// text "null".
				if(clientID == null || "".equals(clientID))
					clientID = "";

				clientSecret = PMPAPI.getInstance().getPMPED().decryptPassword((String)getClient.get("CLIENT_SECRET"));
				if(clientSecret == null || "".equals(clientSecret))
					clientSecret = "";

				redirectUrl = PMPAPI.getInstance().getPMPED().decryptPassword((String)getClient.get("REDIRECT_URL"));
				if(redirectUrl == null || "".equals(redirectUrl))
					redirectUrl = "";
			}

			// Built from the stored redirect base plus a fixed path. It must match the redirect
			// URI used when the grant was issued.
			String redirectURI = redirectUrl + "/sdpodAuth/saveSDPODRefreshAndAccessTokens";

			StringBuilder accessURL = new StringBuilder();
			accessURL.append(accountsDC);
			accessURL.append("/oauth/v2/token?code=");
			accessURL.append(grantToken);
			accessURL.append("&grant_type=authorization_code");
			accessURL.append("&client_id=");
			accessURL.append(clientID);
			accessURL.append("&client_secret=");
			accessURL.append(clientSecret);
			accessURL.append("&redirect_uri=");
			accessURL.append(redirectURI);

			URL url = new URL(accessURL.toString());

			HttpsURLConnection connection = ProxyServerUtil.getHTTPSURLConnection(url);
			connection.setRequestMethod("POST");

			BufferedReader reader = null;
			// For status 400 and above the body is read from the error stream, so an error reply
			// is parsed the same way and recognised by its "error" key.
			if (connection.getResponseCode() >= 400) {
				reader = new BufferedReader(new InputStreamReader(connection.getErrorStream(), StandardCharsets.UTF_8));
			} else {
				reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
			}

			JSONParser jsonParser = new JSONParser();
			Object parseObj = jsonParser.parse(reader);
			reader.close();

			// The cast expects a top-level JSON object. Any other shape throws and is reported as
			// failure by the catch.
			responseData = (org.json.simple.JSONObject) parseObj;
			Long currentTime = System.currentTimeMillis();
			boolean isTokenGenerated = false;
			// The absence of "error" is the only success test; the HTTP status is not checked
			// again.
			if(!responseData.containsKey("error")){
				if(columnDo.containsTable("Ptrx_HelpDeskApps")){
					Row saveClientData = columnDo.getFirstRow("Ptrx_HelpDeskApps");
					saveClientData.set("ACCESS_TOKEN",PMPAPI.getInstance().getPMPED().encryptPassword((String)responseData.get("access_token")));
					if(responseData.containsKey("refresh_token")){
						isTokenGenerated=true;
						saveClientData.set("REFRESH_TOKEN",PMPAPI.getInstance().getPMPED().encryptPassword((String)responseData.get("refresh_token")));
					}else{
						LOGGER.log(Level.SEVERE, "Refresh token cannot be found in the response, so new Client ID and Secret must be used...");
					}
					// expires_in is stored exactly as parsed. Together with the creation time in
					// milliseconds, it allows expiry to be computed.
					saveClientData.set("ACCESS_TOKEN_VALIDITY", responseData.get("expires_in"));
					saveClientData.set("ACCESS_TOKEN_CREATED_TIME", currentTime);
					saveClientData.set("ZOHO_ACCOUNTS_DC", PMPAPI.getInstance().getPMPED().encryptPassword(accountsDC));
					columnDo.updateRow(saveClientData);
				}
				// Without a refresh token, the row changes exist only in memory and are never
				// persisted, so stored tokens stay as they were and the app is not enabled.
				if(!isTokenGenerated){
					LOGGER.log(Level.SEVERE, "Refresh token cannot be found in the response, so not enabling the integration, new Client ID and Secret must be used in next integration...");
					responseJson.put("success", false);
					return responseJson;
				}
				// Tokens are saved before enabling. success is set before enableHelpDeskApp runs,
				// so that method's own result does not change the returned flag.
				PersistenceHandler.persistence.update(columnDo);
				responseJson.put("success", true);
				enableHelpDeskApp("SDPOD",userName,ipAddress);
				PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.helpdeskSettings,I18NUserUtil.getMsg("java.userAudit.HelpDeskIntegrate.OAuth.HelpDesk_Integration_Configuration_Authorized", new String[] {HelpDeskUtil.getAppDisplayName("SDPOD")}));
			}else{
				responseJson.put("success", false);
			}
		}catch(Exception ex){
			LOGGER.log(Level.SEVERE,"Error in getting SDPOD Oauth URL",ex);
            responseJson.put("success", false);
		}

		return responseJson;
	}

	/**
	 * Same flow as the "SDPOD" exchange, but the values go in a JSON body to a fixed token
	 * endpoint and no data-centre value is stored. After the tokens are saved, storeJiraCloudID
	 * must succeed before "JiraServiceDesk" is enabled.
	 */
	public static JSONObject generateJiraAccessToken(String authorizationCode, String userName, String ipAddress) {
		JSONObject responseJson = new JSONObject();
		String clientID = "";
		String clientSecret = "";
		String redirectUrl = "";
		try {
			org.json.simple.JSONObject responseData = new org.json.simple.JSONObject();

			Criteria crit = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_NAME"), "JiraServiceDesk", 0);
			DataObject columnDo = PersistenceHandler.getObjects("Ptrx_HelpDeskApps", crit);
			if(columnDo.containsTable("Ptrx_HelpDeskApps")){
				Row getClient = columnDo.getFirstRow("Ptrx_HelpDeskApps");
				clientID = PMPAPI.getInstance().getPMPED().decryptPassword((String)getClient.get("CLIENT_ID"));
				if(clientID == null || "".equals(clientID))
					clientID = "";

				clientSecret = PMPAPI.getInstance().getPMPED().decryptPassword((String)getClient.get("CLIENT_SECRET"));
				if(clientSecret == null || "".equals(clientSecret))
					clientSecret = "";

				redirectUrl = PMPAPI.getInstance().getPMPED().decryptPassword((String)getClient.get("REDIRECT_URL"));
				if(redirectUrl == null || "".equals(redirectUrl))
					redirectUrl = "";
			}

			String redirectURI = redirectUrl + "/jiraAuth/saveJiraAccessToken";

			JSONObject bodyObject = new JSONObject();
			bodyObject.put("code", authorizationCode);
			bodyObject.put("grant_type", "authorization_code");
			bodyObject.put("client_id", clientID);
			bodyObject.put("client_secret", clientSecret);
			bodyObject.put("redirect_uri", redirectURI);

			URL url = new URL("https://auth.atlassian.com/oauth/token");

			HttpsURLConnection connection = ProxyServerUtil.getHTTPSURLConnection(url);
			// The body is JSON, and setDoOutput(true) is required before getOutputStream can send
			// it.
			connection.setRequestProperty("Content-Type", "application/json");            
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setDoInput(true);

			BufferedWriter writer = null;
			writer = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), StandardCharsets.UTF_8));
			writer.write(bodyObject.toString());
			// Closing the writer completes the request body before getResponseCode sends the
			// request and reads the reply.
			writer.close();

			BufferedReader reader = null;
			if (connection.getResponseCode() >= 400) {
				reader = new BufferedReader(new InputStreamReader(connection.getErrorStream(), StandardCharsets.UTF_8));
			} else {
				reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
			}

			JSONParser jsonParser = new JSONParser();
			Object parseObj = jsonParser.parse(reader);
			reader.close();

			responseData = (org.json.simple.JSONObject) parseObj;
			Long currentTime = System.currentTimeMillis();
			boolean isTokenGenerated = false;
			if(!responseData.containsKey("error")){
				if(columnDo.containsTable("Ptrx_HelpDeskApps")){
					Row saveClientData = columnDo.getFirstRow("Ptrx_HelpDeskApps");
					saveClientData.set("ACCESS_TOKEN",PMPAPI.getInstance().getPMPED().encryptPassword((String)responseData.get("access_token")));
					if(responseData.containsKey("refresh_token")){
						isTokenGenerated=true;
						saveClientData.set("REFRESH_TOKEN",PMPAPI.getInstance().getPMPED().encryptPassword((String)responseData.get("refresh_token")));
					}else{
						LOGGER.log(Level.SEVERE, "Refresh token cannot be found in the response, so new Client ID and Secret must be used...");
					}
					saveClientData.set("ACCESS_TOKEN_VALIDITY", responseData.get("expires_in"));
					saveClientData.set("ACCESS_TOKEN_CREATED_TIME", currentTime);
					columnDo.updateRow(saveClientData);
				}
				if(!isTokenGenerated){
					LOGGER.log(Level.SEVERE, "Refresh token cannot be found in the response, so not enabling the integration, new Client ID and Secret must be used in next integration...");
					responseJson.put("success", false);
					return responseJson;
				}
				PersistenceHandler.persistence.update(columnDo);
				// storeJiraCloudID reads the access token through
				// HelpDeskUtil.getOAuthAccessToken, so the tokens must be persisted first. If it
				// fails, the tokens stay saved but the app is not enabled.
				boolean isAuthSuccess = (Boolean) storeJiraCloudID().get("success");
				if(isAuthSuccess){
					enableHelpDeskApp("JiraServiceDesk",userName,ipAddress);
					responseJson.put("success", true);
					LOGGER.log(Level.FINEST, "Cloud ID has been successfully fetched with Authtoken.");
					PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.helpdeskSettings,I18NUserUtil.getMsg("java.userAudit.HelpDeskIntegrate.OAuth.HelpDesk_Integration_Configuration_Authorized", new String[] {HelpDeskUtil.getAppDisplayName("JiraServiceDesk")}));
        			return responseJson;
				}else{
					responseJson.put("success", false);
					LOGGER.log(Level.SEVERE, "Cloud ID fetch with Authtoken was failed.");
					return responseJson;
				}
			}else{
				responseJson.put("success", false);
			}
		}catch(Exception ex){
			LOGGER.log(Level.SEVERE,"Error in generating Jira Access Token");
			LOGGER.log(Level.SEVERE,"HelpDeskIntegrationUtil.generateJiraAccessToken",ex);
            responseJson.put("success", false);
		}

		return responseJson;
	}

	/**
	 * Calls the accessible-resources endpoint with the stored access token and saves the first
	 * resource's "id", encrypted, into AUTH_TOKEN. Returns success false on an error reply or any
	 * exception.
	 */
	public static JSONObject storeJiraCloudID() {
		JSONObject responseJson = new JSONObject();
		try {
			org.json.simple.JSONObject responseData = new org.json.simple.JSONObject();
			JSONArray responseArray = new JSONArray();
			Criteria crit = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_NAME"), "JiraServiceDesk", 0);
			DataObject columnDo = PersistenceHandler.getObjects("Ptrx_HelpDeskApps", crit);
			
			String accessURL = "https://api.atlassian.com/oauth/token/accessible-resources";
			URL url = new URL(accessURL);
			HttpsURLConnection connection = ProxyServerUtil.getHTTPSURLConnection(url);
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Authorization","Bearer "+HelpDeskUtil.getOAuthAccessToken("JiraServiceDesk"));
			connection.setRequestProperty("Accept", "application/json");

			BufferedReader reader = null;
			if (connection.getResponseCode() >= 400) {
				reader = new BufferedReader(new InputStreamReader(connection.getErrorStream(), StandardCharsets.UTF_8));
			} else {
				reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
			}

			JSONParser jsonParser = new JSONParser();
			Object parseObj = jsonParser.parse(reader);
			reader.close();

			// The response is either an error object or an array of accessible resources
			try{
				// An array reply makes this cast throw ClassCastException, and the catch then
				// takes the first element. An empty array makes get(0) throw to the outer catch,
				// giving success false.
				responseData = (org.json.simple.JSONObject) parseObj;
			}catch(Exception ex){
				responseArray = (JSONArray) parseObj;
				responseData = (org.json.simple.JSONObject) responseArray.get(0);
			}

			// When several resources are returned, only the first one's id is stored.
			if(!responseData.containsKey("error")){
				if(columnDo.containsTable("Ptrx_HelpDeskApps")){
					Row saveClientData = columnDo.getFirstRow("Ptrx_HelpDeskApps");
					saveClientData.set("AUTH_TOKEN",PMPAPI.getInstance().getPMPED().encryptPassword((String)responseData.get("id")));
					columnDo.updateRow(saveClientData);
				}
				PersistenceHandler.persistence.update(columnDo);
				// Success is reported once the update call returns without an exception.
				responseJson.put("success", true);	
			}else{
				responseJson.put("success", false);
			}
		}catch(Exception ex){
			LOGGER.log(Level.SEVERE,"Error in storing Jira CloudID",ex);
            responseJson.put("success", false);
		}
		return responseJson;
	}
}
