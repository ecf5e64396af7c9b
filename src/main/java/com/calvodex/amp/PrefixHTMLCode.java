/*
 * Builds the JSON model that a page header template reads for the logged-in user, and also writes
 * request and session attributes as side effects. On a request whose session still holds an
 * authentication rule name, it first writes one login audit entry, naming the second factor in use
 * if any, and then removes that attribute. After that it collects the user's skin and theme, the
 * license kind, the MSP organisation context, PKI side menus and the flags for the top
 * notification band. All of it is put into a single JSONObject that is returned.
 */
package com.calvodex.amp;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.themes.web.ThemesAPI;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.client.controller.CopyAccounts;
import com.adventnet.passtrix.client.controller.CopyResources;
import com.adventnet.passtrix.client.controller.MoveAccounts;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.pki.PKIDataProcessor;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.tools.prevalent.Wield;
import com.calvodex.pki.api.impl.AdminSettings;
import com.calvodex.pki.role.PKIClientConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.json.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Holds only a static builder and no instance state, so every value comes from the request, the
 * session, system properties or static helpers.
 */
public class PrefixHTMLCode
{
	/**
	 * The request must carry an authenticated principal, because its name is read without a null
	 * check. Exceptions from the helpers or from the skin parse propagate to the caller.
	 */
	public static JSONObject getPrefixHTMLModel(HttpServletRequest request) throws Exception {
		JSONObject response = new JSONObject();
    	HttpSession session = request.getSession();
    	// If the css.path property is unset and the THEME_DIR request attribute is null, the
    	// string concatenation yields the literal text "null" rather than a null reference.
    	String csspathTitle = System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
		String accountName = request.getParameter("ACCNAME");
		boolean userExists = PersistenceHandler.isUserExists();
		Boolean isAdmin=request.isUserInRole("Administrator");
		String authMethod = (String)session.getAttribute("PMP_AUTHRULE_NAME");
		String ipAddress=ClientUtil.getRemoteHost(request);
		String userName = request.getUserPrincipal().getName();
		// This id drives only the two-factor checks below; the skin, license and organisation
		// lookups use the separately obtained userId further down.
		Long loginUserId = PersistenceHandler.getUserId(request);
		boolean isTwoFactorAuthEnabled=TwoFactorAuthUtils.isTwoFactorEnabledGlobaly();
		// All factor flags stay false unless two-factor is enabled both globally and for this
		// user, so reason can only be set in that case.
		boolean isTwoFactorEnabledUser = false;
		boolean isRSAAuthChecked = false;
		boolean isEmailAuthChecked = false;
		boolean isPhoneAuthChecked = false;
		boolean isGoogleAuthChecked=false;
		boolean isVascoAuthChecked=false; 
		boolean isDuoAuthChecked = false;
		if(isTwoFactorAuthEnabled){
			isTwoFactorEnabledUser=TwoFactorAuthUtils.isTwoFactorEnabledForUser(loginUserId); 
			if(isTwoFactorEnabledUser) {
				isRSAAuthChecked=TwoFactorAuthUtils.isTwoFactorEnabled("RSA_AUTH"); 
				isEmailAuthChecked=TwoFactorAuthUtils.isTwoFactorEnabled("EMAILPASSWORD_AUTH"); 
				isPhoneAuthChecked=TwoFactorAuthUtils.isTwoFactorEnabled("PHONE_AUTH"); 
				isGoogleAuthChecked=TwoFactorAuthUtils.isTwoFactorEnabled("GOOGLE_AUTH");
				isVascoAuthChecked=TwoFactorAuthUtils.isTwoFactorEnabled("VASCO_AUTH");
				isDuoAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("DUO_AUTH");
			}
		}
		
        String reason = null;
		// Read from static fields of the copy and move controllers at call time, so the model
		// shows whether such a job is running right now.
		boolean copyResStarted = CopyResources.copyStarted;
		boolean copyAccStarted = CopyAccounts.copyStarted;
		boolean moveAccStarted = MoveAccounts.moveStarted;
		
		if (isTwoFactorEnabledUser) {
						// Only the first enabled factor in the order email, RSA_AUTH, GOOGLE_AUTH,
						// VASCO_AUTH, PHONE_AUTH, DUO_AUTH supplies the reason text. For example,
						// a user with both email and GOOGLE_AUTH enabled gets the email wording.
						if(isEmailAuthChecked)
			{
						reason = I18N.getMsg("jsp.home.PasstrixTitle.and_one_time_password_sent", new Object[0]); //NO I18N
			}
			else if(isRSAAuthChecked)
			{
						reason = I18N.getMsg("jsp.home.PasstrixTitle._and_RSA_SecurID", new Object[0]); //NO I18N
				String rsaOnDemand = (String)session.getAttribute("RSA_ON_DEMAND");
				// The session flag replaces the generic RSA wording only when it is exactly the
				// string "true".
				if(rsaOnDemand!= null && rsaOnDemand.equals("true")){
							reason = I18N.getMsg("jsp.home.PasstrixTitle._and_RSA_OnDemand", new Object[0]); //NO I18N
				}
			} else if (isGoogleAuthChecked) {
						reason = I18N.getMsg("and", new Object[0]) + " " + I18N.getMsg("java.PciReportUtil.Google_Authenticator", new Object[0]); 
			} else if (isVascoAuthChecked) {
						reason = I18N.getMsg("jsp.home.PasstrixTitle._and_Vasco_Authenticator", new Object[0]); 
			} else if(isPhoneAuthChecked) {
				ArrayList pfaDetails = TwoFactorAuthUtils.getPhoneFactorAuthDetails();
				// If the phone details list is null or empty, or its first entry is null, reason
				// stays null and the audit falls back to the plain message without a factor.
				if(pfaDetails!=null && pfaDetails.size() > 0 && pfaDetails.get(0)!=null) {
						// A first entry of "SDK" selects the SDK-mode wording; any other non-null
						// value selects the agent-mode wording.
						if(pfaDetails.get(0).equals("SDK")){											//No I18N
							reason = I18N.getMsg("jsp.home.PasstrixTitle.and_PhoneFactor_SDK_Mode", new Object[0]);  
						}
						else{
							reason = I18N.getMsg("jsp.home.PasstrixTitle.and_PhoneFactor_Agent_Mode", new Object[0]);
						}
				}
			} else if(isDuoAuthChecked) {
						reason = I18N.getMsg("and", new Object[0]) + " " + I18N.getMsg("jsp.admin.twofactor.TwoFactorConfig.duoauth", new Object[0]); 
			}
		}
		// Each recognised rule name writes exactly one audit entry for the user, with the reason
		// inserted into the message when a factor was found, and then clears the UNPACK session
		// attribute. A non-null name that matches none of these branches writes no entry but still
		// reaches the session update below.
		if(authMethod != null && authMethod.equals("Authenticator")){
			if(reason != null) {
				PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.userLoggedinPMP,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_by_PMP_reason",new String[]{reason}));    // NO I18N
			}
			else {
				PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.userLoggedinPMP,I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_PMP_authentication"));    // NO I18N
			}
			session.setAttribute("UNPACK", null);
        }else if(authMethod != null && authMethod.equals("LDAPAuthenticator")){
			if(reason != null) {
				PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.userLoggedinLDAP,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_by_LDAP_reason",new String[] {reason}));    // NO I18N
			}
			else {
				PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.userLoggedinLDAP,I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_LDAP_authentication"));    // NO I18N
        }
			session.setAttribute("UNPACK", null);
		}else if(authMethod != null && authMethod.equals("AzureADAuthenticator")){
			if(reason != null) {
				PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.userLoggedinAzureAD,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_by_Azure_AD_reason",new String[] {reason}));    // NO I18N
			}
			else {
				PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.userLoggedinAzureAD,I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_Azure_AD_authentication"));    // NO I18N
			}
			session.setAttribute("UNPACK", null);
        }else if(authMethod!=null && "ADAuthenticator".equals(authMethod)){
            String actionPerformed = AuditConstants.userLoggedinAD;
			if(reason != null) {
				PersistenceHandler.userAudit(userName, "N/A", ipAddress, actionPerformed,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_by_AD_reason",new String[] {reason}));    // NO I18N
			}
			else {
				PersistenceHandler.userAudit(userName, "N/A", ipAddress, actionPerformed,I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_AD_authentication"));    // NO I18N
			}
			session.setAttribute("UNPACK", null);
        }else if(authMethod != null && authMethod.equals("RadiusAuthenticator")){
			if(reason != null) {
				PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.userLoggedinRadius,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_by_Radius_reason",new String[] {reason}));    // NO I18N
			}
			else {
				PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.userLoggedinRadius,I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_Radius_authentication"));    // NO I18N
        }
			session.setAttribute("UNPACK", null);
		}else if(authMethod != null && authMethod.equals("SmartCardAuthenticator")){
			String actionPerformed = AuditConstants.userLoggedinSmartCard;
			if(reason != null) {
				PersistenceHandler.userAudit(userName, "N/A", ipAddress, actionPerformed,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_through_Smart_Card_reason",new String[] {reason}));    // NO I18N
			}
			else {
				PersistenceHandler.userAudit(userName, "N/A", ipAddress, actionPerformed,I18NUtil.getMsg("jsp.home.PasstrixTitle.Authenticated_through_Smart_Card"));    // NO I18N
        }
			session.setAttribute("UNPACK", null);
		}else if(authMethod != null && authMethod.equals("SAMLAuthenticator")){
			if(reason != null) {
				// This branch resolves its messages through I18N.getMsg with the reason as
				// argument, while the other branches use I18NUtil with the default bundle.
				PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.userLoggedinSAML,I18N.getMsg("jsp.home.PasstrixTitle.Authenticated_through_SAML_SSO_reason",new Object[] {reason}));    // NO I18N
			}
			else {
				PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.userLoggedinSAML,I18N.getMsg("jsp.home.PasstrixTitle.Authenticated_through_SAML_SSO", new Object[0]));    // NO I18N
			}
			session.setAttribute("UNPACK", null);
        }
		if(authMethod!=null){
			AuditUtils.updateUserSession(request);
		}

		
		// Removing the rule name means a later call in the same session sees null unless something
		// sets it again. The audit entry and session update are then not repeated on every page.
		session.removeAttribute("PMP_AUTHRULE_NAME"); //NO I18N
	
		  // The window title goes only into a request attribute and is not part of the returned
		  // JSON.
		  request.setAttribute("WINDOWTITLE",I18N.getMsg("jsp.about.CalvoDex_Password_Manager_Pro", new Object[0]));
          String csspath = System.getProperty("css.path");
          if(csspath!=null){
          // Backslashes become forward slashes, so a property value of C:\themes\x becomes
          // C:/themes/x.
          csspath=csspath.replace("\\","/");
          }
		  String filename=MSPUtil.getLogoFileName();
		  long millis=System.currentTimeMillis();
		  Long userId = PersistenceHandler.getUserId(request);
		  // An MSP user working inside another organisation is looked up again by name in the MSP
		  // organisation, so the skin and role checks use that account's id.
		  if(MSPUtil.isMSPUserOnOtherOrg()){
			 userId =MSPUtil.getUserId(userName, MSPUtil.getMSPOrgId());
		  }
		  String skin = PMPUtils.getUserSkin(userId);
		  JSONParser parser = new JSONParser();
		  // The stored skin must be a JSON object text; a malformed value makes the parser throw
		  // and aborts the whole model.
		  org.json.simple.JSONObject skinJson = (org.json.simple.JSONObject) parser.parse(skin);
		  String pmpColor = (String) skinJson.get("skin");
          String pmpTheme = (String) skinJson.get("theme");
          // Any theme other than exactly "dark", including null, is sent as an empty string, so
          // the client sees only "dark" or "".
          if(!"dark".equals(pmpTheme)){
               pmpTheme="";
          }
          
          boolean isDefaultUsersPassChangeBandShowNeed = PMPUtils.isDefaultUsersPassChangeBandShowNeed(userId);
		  boolean isUserWithAdminRoleType = PMPUserUtil.isUserWithAdminTypeRole(userId);
          String type = "";
          Wield wield = Wield.getInstance();
          type = wield.getUserType();
          wield.getEvaluationDays();
          // An expiry value of "never" is what marks a subscription license as perpetual below.
          String isPerpetual = wield.getEvaluationExpiryDate();
          boolean isTrialLicense = false;
          boolean isFreeLicense = false;
          boolean isSubscriptionLicense = false;
          boolean isSubscriptionLicensePerpetual = false;
          // The user type letters T, F and R set the trial, free and subscription flags; any other
          // letter leaves all three false.
          if("T".equals(type)){
        	  isTrialLicense=true;
          }
          if("F".equals(type)){
        	  isFreeLicense=true;
          }
          if("R".equals(type)){
        	  isSubscriptionLicense=true;
                if("never".equals(isPerpetual)){
                	isSubscriptionLicensePerpetual=true;
                }
               Properties userTypeProp = wield.getModuleProperties("LicenseDetails"); //NO I18N
                if(userTypeProp!=null && (userTypeProp.getProperty("licenseusertype")!=null)){
                     String licUserType = (String)userTypeProp.getProperty("licenseusertype");
                     // An Extended license user type turns the subscription license into a trial
                     // for the flags below. The perpetual flag is kept, so R with "never" and
                     // Extended gives trial true and perpetual true.
                     if(("Extended").equals(licUserType)){
                    	 isSubscriptionLicense=false ;
                    	 isTrialLicense=true ;
                     }
                }
          }
          boolean isMSP = MSPUtil.isMSPEnabled;
          // These defaults apply when MSP is disabled: the organisation counts as the MSP
          // organisation, and the organisation id and names stay null or empty.
          boolean isAMPLicenced = true;
          boolean isMSPUser=false;
          boolean isMSPAdmin=true;
          boolean isManagingOrg=false;
          String orgIdStr =null;
          String mspOrgId=null;
          String orgDispName="";
          String orgFullName="";
          boolean isMSPOrg=true;
          boolean isMSPUserOnOtherOrg=false;
		  if(isMSP){
		  isManagingOrg=OrganizationUtil.isUserManagingAnyOrg(userId);
		  mspOrgId=OrganizationUtil.getMSPOrgId();
          orgIdStr = MSPUtil.getOrgIdFromThreadLocal();
          // The MSP id must be non-null here. isMSPOrg stays true only when the current thread's
          // organisation is the MSP organisation.
          if (!mspOrgId.toString().equals(orgIdStr)) {
                isMSPOrg=false;
          }
		  isMSPUser=MSPUtil.isMSPUserInThreadLocal();
		  if(isMSPUser){
		  isMSPUserOnOtherOrg=MSPUtil.isMSPUserOnOtherOrg();
		   if(!MSPUtil.isValid(orgIdStr)){
                orgIdStr = OrganizationUtil.getInstance().getOrganizationIdForUser(userId).toString();
		   }
		  }
		   // isMSPAdmin stays true only for an MSP user who is also in the Administrator role.
		   if(!(request.isUserInRole("Administrator")) || !isMSPUser){
			isMSPAdmin=false;
		   }
	      orgDispName=OrganizationUtil.getOrgDisplayName(orgIdStr);
		  // By this point orgIdStr must hold a decimal number, because Long.valueOf throws
		  // NumberFormatException for null or non-numeric text.
		  orgFullName=OrganizationUtil.getOrganizationName(Long.valueOf(orgIdStr));
		 }
          String buildNumber = PersistenceHandler.getProductBuildNumber();		 
		  // An unset, blank or literal "null" css.path falls back to the theme directory for this
		  // request, and the result is stored in the session as THEME_DIR.
		  if(csspath==null || csspath.trim().equals("") || csspath.trim().equals("null")) {
			  csspath = ThemesAPI.getThemeDirForRequest(request);
			  }
		  request.getSession().setAttribute("THEME_DIR", csspath ); //NO I18N
		  String jspath = System.getProperty("js.path", request.getContextPath());
		  String staticpath = System.getProperty("static.path", request.getContextPath());
		  String contextpath =  request.getContextPath();
		  String user_Name = request.getUserPrincipal().getName();
		  File currentDir = new File(".");
		  String path = currentDir.getCanonicalPath();
			File canonicalDir = new File(path);
			String parentDirName = canonicalDir.getParent();
		  String curConfPath = ClientUtil.getConfKeyPath();
		  
		  Boolean isLicenseRole  =Boolean.valueOf(request.isUserInRole(Roles.FeatureRole.get("License").roleName));
		  boolean isMSPOrgInThread = MSPUtil.isMSPOrgInThread();
		  // Set to true on every platform except the one ClientUtil flags as Windows.
		  boolean isLinux_pmp = ClientUtil.isWindows ? false :true;
		  boolean isUserPerf = ClientUtil.getUserPerf();
		  // In MSP mode this resets orgIdStr to the thread-local value, discarding the per-user
		  // fallback made above. That fallback is then redone only if the value is null or empty.
		  if(isMSP) {
				mspOrgId = OrganizationUtil.getMSPOrgId();
				orgIdStr = MSPUtil.getOrgIdFromThreadLocal();
			}
		  isMSPUser=MSPUtil.isMSPUserInThreadLocal(); 
			if(isMSPUser && (orgIdStr==null || orgIdStr.equals(""))){
				 orgIdStr = OrganizationUtil.getInstance().getOrganizationIdForUser(userId).toString();
			}
		  boolean isKeyManaged=true;
		  boolean isProductRegistered=PMPUtils.isProductRegistered();
		  boolean isSubOUEnabled =false;
		  String subOU=System.getProperty("subou.enabled");
		  // Only the exact lowercase text "true" enables the option, since String.equals is
		  // case-sensitive; "TRUE" leaves it off.
		  if("true".equals(subOU))
			  isSubOUEnabled = true;
		  boolean isRestAPICSVHostName =false;
		  String restAPICSVHostName=System.getProperty("restapi.hostname.csv");
		  if("true".equals(restAPICSVHostName))
			  isRestAPICSVHostName = true;  
          request.getRequestURI();
          curConfPath=curConfPath.replaceAll("\\\\", "");
          curConfPath=curConfPath.replaceAll("/", "");
          parentDirName=parentDirName.replaceAll("\\\\", "");
          parentDirName=parentDirName.replaceAll("/", "");
          curConfPath=curConfPath.substring(0, (curConfPath.length() - 11));
           boolean isCustomED = PMPAPI.isCustomEDClassInUse();
		  JSONObject pkiObj = new JSONObject();
			if(!isCustomED && curConfPath.toUpperCase().indexOf(parentDirName.toUpperCase())!=-1){
	    		  isKeyManaged=false;
	    	  }
		  // When PKI is licensed, the side menus for the six categories are built from the current
		  // credential's roles and keyed by category name. Otherwise PKI_OBJECT is sent as an
		  // empty object.
		  if(PKIDataProcessor.isPKILicensed()==true) { 
	    		  List roleList=(List)AuthUtil.getUserCredential().getRoles();
	    		  pkiObj.put("SSH", (PKIClientConfiguration.getInstance().getSideViewsMenus(roleList,"SSH")));
	    		  pkiObj.put("SSL", (PKIClientConfiguration.getInstance().getSideViewsMenus(roleList,"SSL")));
	    		  pkiObj.put("Dashboard", (PKIClientConfiguration.getInstance().getSideViewsMenus(roleList,"Dashboard")));
	    		  pkiObj.put("Discovery", (PKIClientConfiguration.getInstance().getSideViewsMenus(roleList,"Discovery")));
	    		  pkiObj.put("Schedule", (PKIClientConfiguration.getInstance().getSideViewsMenus(roleList,"Schedule")));
	    		  pkiObj.put("Reports", (PKIClientConfiguration.getInstance().getSideViewsMenus(roleList,"Reports")));
	    	  }
		
		  AdminSettings adminSet = new AdminSettings();
		  // The dashboard configuration for the user name is what the model sends as LICENSE_TYPE.
		  String lic_type = adminSet.getDashboardConfig(user_Name);
			
		  String subRequest = (String)request.getAttribute("SUBREQUEST"); //NO I18N
		  
		  String defaultUsersPassNotChangedList=null;
		  String topBandStyle = null;
		  boolean showiphoneAlertDiv = false;
		  boolean showBannerDiv = false;
		  boolean showRefreshSubDiv = false;
		  // The list of default users whose passwords were not changed is fetched only for holders
		  // of the License role when the band is needed. A non-null list then takes priority over
		  // the admin band checks.
		  if(request.isUserInRole(Roles.FeatureRole.get("License").roleName) && isDefaultUsersPassChangeBandShowNeed)
				{
					defaultUsersPassNotChangedList = PMPUtils.getDefaultUsersPasswordNotChangedList();
		   }
		  if(defaultUsersPassNotChangedList!=null){
				topBandStyle = "topband2";
			  showiphoneAlertDiv = true;
		  }else if(isUserWithAdminRoleType){
		  String styleName = "mobileappnotification";
		  if(!isSubscriptionLicensePerpetual && request.isUserInRole(Roles.FeatureRole.get("License").roleName)){
			  topBandStyle = "topband2";
			  showiphoneAlertDiv = true;
		  }
		  if(!isTrialLicense && !PMPUtils.isExternalLocationChanged() && isMSPOrg && request.isUserInRole(Roles.FeatureRole.get("RemoteSessionRecording").roleName)){
			  topBandStyle = "topband2";
			  showiphoneAlertDiv = true;
		  }
		  if(!isTrialLicense && isUserWithAdminRoleType && !PMPUtils.isBannerMsgDisabledGlobally() && !PMPUtils.isBannerMsgDisabledForUser(userId)) {
			  topBandStyle = "topband2";
			  showBannerDiv=true;
			
		  }
		   // The refresh band is shown for every admin-role user who did not get the
		   // default-password alert.
		   showRefreshSubDiv = true; 
		  }
		  
		  String fadeout=(String)request.getAttribute("fadeout");
		  // The fadeout attribute is a string, so the default is the text "true" rather than a
		  // boolean.
		  if(fadeout==null){
		  fadeout="true";
		  }
		  // STATUS_DIV_ADDED is set to DONE only when a status message exists; otherwise the
		  // response carries whatever value the request already held, possibly null.
		  if(request.getAttribute("STATUS_MESSAGE")!=null){
			  request.setAttribute("STATUS_DIV_ADDED","DONE");
			  request.setAttribute("IS_STATUS_MESSAGE_NULL",false);
		  }
		  else{
			  request.setAttribute("IS_STATUS_MESSAGE_NULL",true);
		  }
		  response.put("isUserWithAdminRoleType",isUserWithAdminRoleType);
		response.put("IS_ADMIN",isAdmin);
		response.put("COPY_RES_STARTED",copyResStarted);
		response.put("COPY_ACC_STARTED",copyAccStarted);
		response.put("MOVE_ACC_STARTED",moveAccStarted);
		response.put("MILLIS",millis);
		response.put("FILE_NAME",filename);
		
		response.put("IS_MSP_ENABLED", MSPUtil.isMSPEnabled);
		response.put("IS_MSP_ORG_IN_THREAD", MSPUtil.isMSPOrgInThread());
		// Boolean.valueOf yields true only for "true" in any letter case, so a missing SUBREQUEST
		// gives false here and true for IS_NOT_SUB_REQUEST.
		response.put("SUB_REQUEST",Boolean.valueOf(subRequest));
		response.put("CSS_PATH",csspath);
		
		
		response.put("SHOW_IPHONE_ALERT_DIV",showiphoneAlertDiv);
		response.put("SHOW_BANNER_DIV",showBannerDiv);
		response.put("SHOW_REFRESH_SUB_DIV",showRefreshSubDiv);
		response.put("PMP_COLOR",pmpColor);
		response.put("PMP_THEME",pmpTheme);
		response.put("TOP_BAND_STYLE",topBandStyle);
		response.put("STATUS_DIV_ADDED",request.getAttribute("STATUS_DIV_ADDED"));
		response.put("STATUS_MESSAGE",request.getAttribute("STATUS_MESSAGE"));
		response.put("RESPONSE_STATUS",request.getAttribute("RESPONSE_STATUS"));
		response.put("fadeout",fadeout);
		response.put("IS_AJAX_REQUEST",WebViewAPI.isAjaxRequest(request));
		response.put("IS_PKI_LICENSED",PKIDataProcessor.isPKILicensed());
		response.put("PKI_OBJECT",pkiObj);
		response.put("IS_SSL_ONLY_LICENSED",PKIDataProcessor.isSSLOnlyLicensed());
		response.put("LICENSE_TYPE",lic_type);
		response.put("CONTEXT_PATH",contextpath);
		response.put("BUILD_NUMBER",buildNumber);
		response.put("IS_MSP",isMSP);
		// This value is a constant true in this method.
		response.put("ISAMP",isAMPLicenced);
		response.put("ORG_ID_STRING",orgIdStr);
		response.put("MSP_ORG_ID",mspOrgId);
		response.put("IS_USER_PERF",isUserPerf);
		response.put("IS_SUB_OU_ENABLED",isSubOUEnabled);
		response.put("IS_REST_API_CSV_HOST_NAME",isRestAPICSVHostName);
		response.put("IS_LINUX_PMP",isLinux_pmp);
		// This second put for the key replaces the value stored earlier with the flag captured
		// before the PKI step.
		response.put("IS_MSP_ORG_IN_THREAD",isMSPOrgInThread);
		// The Principal object itself is placed in the model, not just its name.
		response.put("USER_PRINCIPAL",request.getUserPrincipal());
		response.put("IS_MSP_ENABLED_AND_MSP_ORG_NOT_IN_THREAD",MSPUtil.isMSPEnabled && !MSPUtil.isMSPOrgInThread());
		response.put("IS_NOT_SUB_REQUEST", !Boolean.valueOf(subRequest));
		response.put("CSS_PATH_TITLE",csspathTitle);
		return response;
    }
}
