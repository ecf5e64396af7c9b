/*
 * Builds the JSON model for the ticketing-system integration screens and picks its content by the
 * view name taken from the view context. Each recognised view fills its own keys and always sets
 * templateName and layoutName. Data comes from the static helpers in HelpDeskUtil and
 * TicketingSystemUIUtil, and some of them write straight into the model object. Most dialog
 * branches read the APPNAME request parameter and copy the CSRF cookie value under pmpcp. The main
 * view reads and then removes the session attribute isSuccess, so an OAuth result message is shown
 * only once.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.TicketingSystemUIUtil;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Supplies the view model as JSON; the superclass handles rendering and the standard view model.
 */
public class TicketingSystemController extends DefaultViewController{
	
	/**
	 * Adds nothing of its own; all ticketing-specific data is built in getModelAsJSON.
	 */
	@Override
	public void updateViewModel(ViewContext viewCtx) throws Exception{
		super.updateViewModel(viewCtx);
	}

	/**
	 * Builds the model in one object, menuDetails, by testing viewName against each known view in
	 * turn; an unknown view name returns an empty object.
	 */
	public JSONObject getModelAsJSON(ViewContext viewContext) throws Exception{
		HttpServletRequest request = viewContext.getRequest();		
		String viewName = viewContext.getModel().getViewName();
		// Used only by the custom-implementation lookups in the Others, advanced-config and
		// custom-impl branches.
		Long userId=PersistenceHandler.getUserId(request);
		JSONObject menuDetails = new JSONObject();
		// Stored under pmpcp in every branch except the main view.
		String pmpcp = SecurityUtil.getCSRFCookie(request);
		if ("TicketingSystemMainView".equals(viewName)) {
			// Holds a single app name, so at most one of the six cards below is built as
			// integrated.
			String enabledApp = TicketingSystemUIUtil.getEnabledApp();
			JSONArray allTsApps = new JSONArray();
			// The value is read as a Boolean, so only a Boolean may be stored under isSuccess;
			// both messages name JiraServiceDesk whichever app was involved.
			Object isOAuthSuccess = request.getSession().getAttribute("isSuccess");
			if(isOAuthSuccess != null){
				menuDetails.put("isOneTime",true);
				boolean  showMsg = (Boolean) isOAuthSuccess;
				if(showMsg){
					menuDetails.put("isOneTimeSuccess",true);
					menuDetails.put("displayMsg",I18NUserUtil.getMsg("java.admin.HelpDeskIntegrate.App_OAuth_Status", new String[]{HelpDeskUtil.getAppDisplayName("JiraServiceDesk")}));
				}
				else{
					menuDetails.put("isOneTimeSuccess",false);
					menuDetails.put("displayMsg",I18NUserUtil.getMsg("java.admin.HelpDeskIntegrate.App_OAuth_Status_Rejected", new String[]{HelpDeskUtil.getAppDisplayName("JiraServiceDesk")}));
				}
				// Removing the attribute after reading it keeps the message from showing again on
				// the next load of this view.
				request.getSession().removeAttribute("isSuccess");
			}
			// Exactly six cards are appended, always in the order SDPOP, SDPOD, SDPMSP,
			// ServiceNow, JiraServiceDesk, Others; each gets its base data from getAllStyleUrlId
			// with true only for the enabled app, plus LOGO CSS classes and isIntegrated.
			JSONObject tsApp;
			if ("SDPOP".equals(enabledApp)){
				tsApp = TicketingSystemUIUtil.getAllStyleUrlId(true, "SDPOP");
				tsApp.put("LOGO", "sdpop helpdesk_app_logo");
				tsApp.put("isIntegrated",true);
				allTsApps.put(tsApp);
			}
			else {
				tsApp = TicketingSystemUIUtil.getAllStyleUrlId(false, "SDPOP");
				tsApp.put("LOGO", "sdpop helpdesk_app_logo");
				tsApp.put("isIntegrated",false);
				allTsApps.put(tsApp);
			}
			if ("SDPOD".equals(enabledApp)){
				tsApp = TicketingSystemUIUtil.getAllStyleUrlId(true, "SDPOD");
				tsApp.put("LOGO", "sdpod_cloud helpdesk_app_logo");
				tsApp.put("isIntegrated",true);
				allTsApps.put(tsApp);
			}
			else {
				tsApp = TicketingSystemUIUtil.getAllStyleUrlId(false,"SDPOD");
				// For a SDPOD card that is not enabled, the stored credentials decide whether the
				// card can start the OAuth flow.
				Hashtable helpdeskCred = HelpDeskUtil.getHelpDeskSettingAllCredential("SDPOD");
				String HDUrl = ((String)helpdeskCred.get("HDUrl"));
				String HDAuthToken = (String)helpdeskCred.get("AuthToken");
				// isAppDataAvail is true only when both URL and token are non-null and non-empty;
				// for example, a stored URL with a null token gives false and no onClickMethod.
				if ("".equals(HDUrl) || HDUrl == null || HDAuthToken == null || "".equals(HDAuthToken)){
					tsApp.put("isAppDataAvail", false);
				}
				else{
					tsApp.put("isAppDataAvail", true);
					tsApp.put("onClickMethod", HelpDeskUtil.getSDPODAuthURLCallFunction());
				}
				tsApp.put("LOGO", "sdpod_cloud helpdesk_app_logo");
				tsApp.put("isIntegrated",false);
				allTsApps.put(tsApp);
			}
			if ("SDPMSP".equals(enabledApp)){
				tsApp = TicketingSystemUIUtil.getAllStyleUrlId(true, "SDPMSP");
				tsApp.put("LOGO", "sdpmsp helpdesk_app_logo");
				tsApp.put("isIntegrated",true);
				allTsApps.put(tsApp);
			}
			else {
				tsApp = TicketingSystemUIUtil.getAllStyleUrlId(false, "SDPMSP");
				tsApp.put("LOGO", "sdpmsp helpdesk_app_logo");
				tsApp.put("isIntegrated",false);
				allTsApps.put(tsApp);
			}
			if ("ServiceNow".equals(enabledApp)){
				tsApp = TicketingSystemUIUtil.getAllStyleUrlId(true, "ServiceNow");
				tsApp.put("LOGO", "servicenow helpdesk_app_logo");
				tsApp.put("isIntegrated",true);
				allTsApps.put(tsApp);
			}
			else {
				tsApp = TicketingSystemUIUtil.getAllStyleUrlId(false, "ServiceNow");
				tsApp.put("LOGO", "servicenow helpdesk_app_logo");
				tsApp.put("isIntegrated",false);
				allTsApps.put(tsApp);
			}
			if ("JiraServiceDesk".equals(enabledApp)){
				tsApp = TicketingSystemUIUtil.getAllStyleUrlId(true, "JiraServiceDesk");
				tsApp.put("LOGO", "jirasd helpdesk_app_logo");
				tsApp.put("isIntegrated",true);
				allTsApps.put(tsApp);
			}
			else {
				tsApp = TicketingSystemUIUtil.getAllStyleUrlId(false, "JiraServiceDesk");
				// Same credential test as for SDPOD, but the click handler comes from the Jira
				// helper, which receives the session.
				Hashtable helpdeskCred = HelpDeskUtil.getHelpDeskSettingAllCredential("JiraServiceDesk");
				String HDUrl = ((String)helpdeskCred.get("HDUrl"));
				String HDAuthToken = (String)helpdeskCred.get("AuthToken");
				if ("".equals(HDUrl) || HDUrl == null || HDAuthToken == null || "".equals(HDAuthToken)){
					tsApp.put("isAppDataAvail", false);
				}
				else{
					tsApp.put("isAppDataAvail", true);
					tsApp.put("onClickMethod", HelpDeskUtil.getJiraAuthURLCallFunction(request.getSession()));
				}
				tsApp.put("LOGO", "jirasd helpdesk_app_logo");
				tsApp.put("isIntegrated",false);
				allTsApps.put(tsApp);
			}
			
			// The Others card carries isOthers in both states, unlike the other five cards.
			if ("Others".equals(enabledApp)){
				tsApp = TicketingSystemUIUtil.getAllStyleUrlId(true, "Others");
				tsApp.put("LOGO", "siemothers helpdesk_app_logo");
				tsApp.put("isOthers", true);
				tsApp.put("isIntegrated",true);
				allTsApps.put(tsApp);
			}
			else {
				tsApp = TicketingSystemUIUtil.getAllStyleUrlId(false, "Others");
				tsApp.put("LOGO", "siemothers helpdesk_app_logo");
				tsApp.put("isOthers", true);
				tsApp.put("isIntegrated",false);
				allTsApps.put(tsApp);
			}
			
			menuDetails.put("TSApps", allTsApps);

			//set Template Layout Details....
			menuDetails.put("templateName", "components/TicketingSystemDialog");
			menuDetails.put("layoutName", "components/ticketing-system-layout");

		} else if ("TicketingSystemDialog".equals(viewName)) {
			// APPNAME chooses both the labels and, in the switch below, the dialog layout.
			String appName = request.getParameter("APPNAME");
			// SDPMSP and SDPOP show the technician-key label and all other apps the API-key label;
			// the test-config branch uses the technician-key label for SDPMSP only.
			String secretTitle = "SDPMSP".equals(appName) || "SDPOP".equals(appName) ? I18NUserUtil.getMsg("jsp.admin.HelpDeskIntegrate.Technician_Key")
					: I18NUserUtil.getMsg("jsp.admin.createapiuser.api_key");
			// Empty strings are the values sent when the app is not configured.
			String hdURL = "";
			String appToken = "";
			String redirectUrl = "";
			String clientID = "";
			String clientSecret = "";
			String dummyURL = I18NUserUtil.getMsg("jsp.common.hidden_url");
			boolean isConfigured = HelpDeskUtil.isHelpDeskSettingsConfigured(appName);
			if (isConfigured) {
				// Only the URL and the optional redirect URL are real stored values; the token,
				// client ID and client secret become placeholder message text.
				Hashtable appdetails = HelpDeskUtil.getHelpDeskSettingCredential(appName);
				hdURL = (String) appdetails.get("HDUrl");
				if(appdetails.containsKey("redirectUrl")){
					redirectUrl = (String) appdetails.get("redirectUrl");
				}
				appToken = I18NUserUtil.getMsg("jsp.admin.editapiuser.api_key_div_message");
				clientID = I18NUserUtil.getMsg("jsp.common.hidden_client_id");
				clientSecret = I18NUserUtil.getMsg("jsp.common.hidden_client_scret");
			} 
			
			menuDetails.put("dummyUrl", dummyURL);
			menuDetails.put("APPNAME", appName);
			// isEnabled is sent as the string "true" or "false", while isEditable and isEdit carry
			// the same flag as booleans.
			menuDetails.put("isEnabled",Boolean.toString(isConfigured));
			menuDetails.put("generate", I18NUserUtil.getMsg("jsp.admin.createapiuser.api_key_generate"));
			menuDetails.put("isEditable",isConfigured);
			menuDetails.put("isEdit",isConfigured);
			menuDetails.put("secretTitle",secretTitle);
			menuDetails.put("secretURL",hdURL);
			menuDetails.put("appToken",appToken);
		
			// Writes its audit data directly into menuDetails.
			TicketingSystemUIUtil.getAuditURL(menuDetails, appName);
			menuDetails.put("pmpcp", pmpcp);
			menuDetails.put("templateName", "components/TicketingSystemDialog");
			
			// Each app gets its own layout; any name not listed, apart from these cases, falls to
			// the generic integration layout.
			switch (appName) {
			case "Others": {
				TicketingSystemUIUtil.getCustomImplDetails(menuDetails, appName,userId);
				menuDetails.put("layoutName", "components/OtherTicketingSystemIntegrationDialog");
				break;
			}

			// SDPOD and JiraServiceDesk share the redirect and client fields, all of which stay
			// empty strings when the app is not configured.
			case "SDPOD": {
				menuDetails.put("REDIRECT_AUDIT","REDIRECT_URL");
				menuDetails.put("redirectUrl",redirectUrl);
				menuDetails.put("clientID", clientID);
				menuDetails.put("clientSecret", clientSecret);
				menuDetails.put("layoutName", "components/TicketingSystemSDPODDialog");
				String enabledApp = TicketingSystemUIUtil.getEnabledApp();
				Hashtable helpdeskCred = HelpDeskUtil.getHelpDeskSettingAllCredential("SDPOD");
				String HDUrl = ((String)helpdeskCred.get("HDUrl"));
				String HDAuthToken = (String)helpdeskCred.get("AuthToken");
				// showClearConfig appears only when the app is not the enabled one yet has both
				// URL and token stored; for example, enabled app SDPOP with stored SDPOD
				// credentials gives true, and enabled app SDPOD leaves the key absent.
				if (!appName.equals(enabledApp) && !"".equals(HDUrl) && HDUrl != null && HDAuthToken != null && !"".equals(HDAuthToken)){
					menuDetails.put("showClearConfig", true);
				}
				break;
			}

			case "SDPOP": {
				// useChangeID needs both configuration and the change setting, while isRDPDisabled
				// depends on the change setting alone; for example, unconfigured with changes
				// enabled gives useChangeID false and isRDPDisabled false.
				menuDetails.put("useChangeID", isConfigured && HelpDeskUtil.isChangeEnabledforApp("SDPOP"));
				menuDetails.put("isRDPDisabled", !HelpDeskUtil.isChangeEnabledforApp("SDPOP"));
				menuDetails.put("isRDPChecked", isConfigured && HelpDeskUtil.isRDPRecordEnabledforApp("SDPOP"));
				menuDetails.put("layoutName", "components/TicketingSystemSDPOPDialog");
				break;
			}

			case "ServiceNow": {
				menuDetails.put("layoutName", "components/TicketingSystemServiceNowDialog");
				break;
			}
			
			case "SDPMSP": {
				menuDetails.put("layoutName", "components/TicketingSystemSDPMSPDialog");
				break;
			}

			case "BMC": {
				menuDetails.put("layoutName", "components/TicketingSystemBMCDialog");
				break;
			}

			case "JiraServiceDesk": {
				menuDetails.put("REDIRECT_AUDIT","REDIRECT_URL");
				menuDetails.put("redirectUrl",redirectUrl);
				menuDetails.put("clientID", clientID);
				menuDetails.put("clientSecret", clientSecret);
				menuDetails.put("layoutName", "components/TicketingSystemJiraDialog");
				String enabledApp = TicketingSystemUIUtil.getEnabledApp();
				Hashtable helpdeskCred = HelpDeskUtil.getHelpDeskSettingAllCredential("JiraServiceDesk");
				String HDUrl = ((String)helpdeskCred.get("HDUrl"));
				String HDAuthToken = (String)helpdeskCred.get("AuthToken");
				if (!appName.equals(enabledApp) && !"".equals(HDUrl) && HDUrl != null && HDAuthToken != null && !"".equals(HDAuthToken)){
					menuDetails.put("showClearConfig", true);
				}
				break;
			}

			default: {
				menuDetails.put("layoutName", "components/TicketingSystemIntegrationDialog");
				break;
			}

			}
		}else if("TSAuthTokenDialog".equals(viewName)) {
			String appName = request.getParameter("APPNAME");
			menuDetails.put("pmpcp",pmpcp);
			menuDetails.put("templateName", "components/TicketingSystemDialog");
			menuDetails.put("layoutName", "components/TSAuthTokenDialog");
		}else if ("TSDisableDialog".equals(viewName)) {
			String appName = request.getParameter("APPNAME");
			// The display name is looked up so the confirmation names the app in full, while
			// APPNAME keeps the raw value.
			menuDetails.put("APPFULLNAME", HelpDeskUtil.getAppDisplayName(appName));
			menuDetails.put("ConfirmText", I18NUserUtil.getMsg("jsp.admin.HelpDeskIntegrate.remove_helpdesk"));
			menuDetails.put("APPNAME",appName);
			menuDetails.put("pmpcp", pmpcp);
			menuDetails.put("templateName", "components/TicketingSystemDialog");
			menuDetails.put("layoutName", "components/TicketingSystemDisableDialog");
		}else if("TicketingSystemFilterColumns".equals(viewName)) {
			String appName = request.getParameter("APPNAME");
			menuDetails.put("message",I18NUserUtil.getMsg("jsp.admin.helpdesk.column.toList_in_Filter"));
			menuDetails.put("isColumnFilterEnabled", HelpDeskUtil.isHelpDeskColumnFilterEnabled(appName));
			// The same filter flag is turned into an empty string or "disabled", for direct use as
			// an attribute value.
			menuDetails.put("isSelectDisabled", HelpDeskUtil.isHelpDeskColumnFilterEnabled(appName) ? "" : "disabled");
			menuDetails.put("checkBoxText", I18NUserUtil.getMsg("jsp.admin.helpdesk.columnFilter"));
			// The boolean selects the chosen columns (true) or the remaining ones (false), filling
			// the two lists of the filter dialog.
			menuDetails.put("selectedColumn", HelpDeskUtil.getSelectiveHelpDeskColumnsAsJson(appName, true));
			menuDetails.put("otherColumn", HelpDeskUtil.getSelectiveHelpDeskColumnsAsJson(appName, false));
			menuDetails.put("saveMessage", I18NUserUtil.getMsg("jsp.admin.helpdesk.Click_Type_helptext"));
			menuDetails.put("APPNAME",appName);
			menuDetails.put("pmpcp", pmpcp);
			menuDetails.put("templateName", "components/TicketingSystemDialog");
			menuDetails.put("layoutName", "components/TicketingSystemFilterColumns");
		}else if("TicketingSystemAdvanceConfig".equals(viewName)) {
			String appName = request.getParameter("APPNAME");
			menuDetails.put("configHead",I18NUserUtil.getMsg("jsp.admin.SDPOPAdvancedConfig.configurationhead"));
			menuDetails.put("customImplFooter", I18NUserUtil.getMsg("jsp.admin.SDPOPAdvancedConfig.classconfignotes"));
			// SDPOD gets its own footer note; every other app shares the SDPOP one.
			if (!appName.equals("SDPOD")){
				menuDetails.put("advConfFooter", I18NUserUtil.getMsg("jsp.admin.SDPOPAdvancedConfig.confignotes"));
			}
			else {
				menuDetails.put("advConfFooter", I18NUserUtil.getMsg("jsp.admin.SDPODAdvancedConfig.confignotes"));
			}
			// These four helpers add the field mappings in both directions, the custom class
			// details and the condition criteria to menuDetails.
			TicketingSystemUIUtil.getPmpVsHelpdeskMapping(appName,menuDetails);
			TicketingSystemUIUtil.getHelpdeskVsPMPMapping(appName,menuDetails);
			TicketingSystemUIUtil.getCustomImplDetails(menuDetails, appName,userId);
			TicketingSystemUIUtil.getConditionCriteria(menuDetails, appName);
			// The key is the app name itself, for example "SDPOD": true or "ServiceNow": false.
			if("SDPOD".equals(appName) || "SDPOP".equals(appName)){
				menuDetails.put(appName, true);
			}
			else {
				menuDetails.put(appName, false);
			}
			menuDetails.put("APPNAME",appName);
			menuDetails.put("pmpcp", pmpcp);
			menuDetails.put("templateName", "components/TicketingSystemDialog");
			menuDetails.put("layoutName", "components/TicketingSystemAdvanceConfig");
		}else if("TicketingSystemTestConfig".equals(viewName)) {
			String appName = request.getParameter("APPNAME");
			menuDetails.put("configHeadText",I18NUserUtil.getMsg("jsp.admin.SDPOPConfig.configurationhead"));
			boolean isConfigured = HelpDeskUtil.isHelpDeskSettingsConfigured(appName);
			menuDetails.put("ifNoConfig", !isConfigured);
			menuDetails.put("isConfigured", Boolean.toString(isConfigured));
			String secretTitle = "SDPMSP".equals(appName) ? I18NUserUtil.getMsg("jsp.admin.HelpDeskIntegrate.Technician_Key")
					: I18NUserUtil.getMsg("jsp.admin.createapiuser.api_key");
			boolean isServiceNow = "ServiceNow".equals(appName);
			// Unconfigured apps get input labels for URL and key instead of stored values.
			if (!isConfigured){
				menuDetails.put("apiKeyText",secretTitle);
				menuDetails.put("urlText", I18NUserUtil.getMsg("jsp.admin.HelpDeskIntegrate.HelpDesk_API_URL"));
			}
			if(isConfigured){
				Hashtable appdetails = HelpDeskUtil.getHelpDeskSettingAllCredential(appName);
				menuDetails.put("hdUrl", (String) appdetails.get("HDUrl"));
				// This puts the stored URL itself into the model, while the token is replaced by
				// placeholder text as in the TicketingSystemDialog branch. It only does so when the
				// app is configured.
				menuDetails.put("hdToken",I18NUserUtil.getMsg("jsp.admin.editapiuser.api_key_div_message"));
			}
			boolean isSDPOD = "SDPOD".equals(appName);
			// SDPOD, JiraServiceDesk and BMC use the OAuth test layout instead of the plain one.
			boolean isOAuthBased = isSDPOD || "JiraServiceDesk".equals(appName) || "BMC".equals(appName);
			// Only SDPOD offers the request and change options.
			if(isSDPOD){
				menuDetails.put("option1",I18NUserUtil.getMsg("jsp.admin.HelpDeskIntegrate.viewRequest"));
				menuDetails.put("option2",I18NUserUtil.getMsg("jsp.admin.HelpDeskIntegrate.viewChange"));
			}
			menuDetails.put("operation", I18NUserUtil.getMsg("jsp.admin.HelpDeskIntegrate.operation"));
			menuDetails.put("isServiceNow",isServiceNow);
			menuDetails.put("generate",I18NUserUtil.getMsg("jsp.admin.createapiuser.api_key_generate"));
			menuDetails.put("ticketID",I18NUserUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id"));
			menuDetails.put("output", I18NUserUtil.getMsg("jsp.admin.HelpDeskIntegrate.output"));
			menuDetails.put("fetchButton",I18NUserUtil.getMsg("jsp.admin.HelpDeskIntegrate.populate"));
			menuDetails.put("APPNAME",appName);
			menuDetails.put("pmpcp", pmpcp);
			menuDetails.put("templateName", "components/TicketingSystemDialog");
			menuDetails.put("layoutName", "components/TicketingSystemTestConfig");

			if (isOAuthBased){
				menuDetails.put("isSDPOD", isSDPOD);
				menuDetails.put("isBMC", "BMC".equals(appName));
				// This put replaces the layoutName set just above, so it must stay after that
				// line.
				menuDetails.put("layoutName", "components/TicketingSystemOAuthTestConfig");
			}
		}else if("TicketingSystemCustomImpl".equals(viewName)) {
			String appName = request.getParameter("APPNAME");
			// The helper fills the custom implementation settings for this app and user into
			// menuDetails.
			TicketingSystemUIUtil.getHelpDeskCustomImplConfig(menuDetails,appName,userId);
			menuDetails.put("APPNAME",appName);
			if("Others".equals(appName)){
				menuDetails.put("isOthers",true);
			}
			menuDetails.put("pmpcp", pmpcp);
			menuDetails.put("templateName", "components/TicketingSystemDialog");
			menuDetails.put("layoutName","components/TicketingSystemCustomImplView");
		}else if("ConfigureHelpDeskResGroup".equals(viewName)) {
			// Reads the overall integration flag instead of a per-app setting, so this branch
			// needs no APPNAME.
			boolean isHelpdeskConfigured = HelpDeskUtil.isHelpDeskIntegrateConfigured();
			String displayData = I18NUserUtil.getMsg("jsp.resources.Configure_HelpDeskResGroupDisable");
			menuDetails.put("displayData", displayData);
			menuDetails.put("isConfigured", isHelpdeskConfigured);
			menuDetails.put("pmpcp", pmpcp);
			menuDetails.put("templateName", "components/TicketingSystemDialog");
			menuDetails.put("layoutName", "components/ConfigureHelpDeskResGroup");
		}
		// Holds only the keys set by the matching branch, or none for an unknown view.
		return menuDetails;
	}
}
