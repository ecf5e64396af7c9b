/*
 * Serves a JSON web API behind one filter: the requestType parameter picks a branch of a large
 * string switch. Most branches hand the request to a helper class such as PMPWebAPIRequestMethods,
 * PasswordPolicyUtil, ZeroTrustUtil or SingleDBMultiServer. A few branches build the result
 * inline. Whatever JSONObject the branch leaves in json is printed once at the end. The filter
 * never calls chain.doFilter, so the request always ends here, and every exception is caught and
 * logged at INFO, which leaves the body empty instead of producing an error page.
 */
package com.adventnet.passtrix.webapi;

import com.adventnet.passtrix.AMPPMPIntegUtil;
import com.adventnet.passtrix.AjaxTreeUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PMPWebAPIRequestMethods;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.client.controller.ConnectionTabController;
import com.adventnet.passtrix.client.usertag.UserFoldersController;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.dbconf.util.DBConfigurationUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.pam.PAMConnector;
import com.adventnet.passtrix.passwordpolicy.PasswordPolicyUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.securityAdvisories.SecurityAdvDataController;
import com.adventnet.passtrix.securityAdvisories.SecurityAdvReqUtil;
import com.adventnet.passtrix.server.SingleDBMultiServer;
import com.adventnet.passtrix.utils.ConnectionTabUtils;
import com.adventnet.passtrix.utils.ExpiryViolatedConflictPasswordsResetUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.UserUtils;
import com.adventnet.passtrix.zerotrust.ZeroTrustUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Optional;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no instance state apart from the static logger, so one filter instance can serve
 * concurrent requests; all per-request data lives in locals of doFilter.
 */
public class PMPWebAPIFilter implements Filter {
    /**
     * Shared logger; doFilter's catch block sends every swallowed exception here with its stack
     * trace.
     */
    private static Logger logger = Logger.getLogger(PMPWebAPIFilter.class.getName());
    
    /**
     * Only logs a startup line; no init parameters are read from filterConfig.
     */
    public void init(FilterConfig filterConfig) {
    	logger.log(Level.INFO, "PassTrix WEB API Filter initialized");
    }
    
    /**
     * Terminal dispatcher: chain is never invoked, so anything mapped after this filter never sees
     * these requests, and the response body is produced here or left empty.
     */
    public void doFilter(ServletRequest request,ServletResponse response, FilterChain chain) throws IOException, ServletException {
           // The whole body sits in one try. Any exception is logged and swallowed rather than
           // passed to the container: a ClassCastException for a non-HTTP request, a
           // NullPointerException when there is no user principal, or a NumberFormatException from
           // a bad numeric parameter.
           try{
        	   HttpServletRequest httpRequest = (HttpServletRequest) request;
             	HttpServletResponse httpResponse = (HttpServletResponse) response;
             	// Content type and character encoding are set before getWriter is called, because
             	// the servlet API ignores a charset set after the writer has been obtained.
             	httpResponse.setContentType("application/json");
             	httpResponse.setCharacterEncoding("UTF-8");
             	PrintWriter out = httpResponse.getWriter();
             	// Selects the branch below; when the parameter is absent the switch is skipped and
             	// nothing at all is written.
             	String reqType = httpRequest.getParameter("requestType");
             	Properties userProperties = new Properties();
             	String appName = ""; 
             	// Read once up front for the audit calls in the folder cases; with no
             	// authenticated principal this throws, and the request ends in the catch with an
             	// empty body.
             	String loginUser = httpRequest.getUserPrincipal().getName();
             	String ipAddress = ClientUtil.getRemoteHost(httpRequest);
             	// Starts at 0 and is overwritten only by branches that need the caller's id from
             	// PersistenceHandler.getUserId.
             	Long userId = new Long(0);
            // Most branches replace this object with a handler's result; branches that call put
            // rely on it starting empty, and a branch that sets nothing leaves the client with {}.
            JSONObject json = new JSONObject();
          if(reqType != null ) {
           // String switch with exact, case-sensitive matching, so for example getcmds instead of
           // getCmds falls through to the default Wrong Request message.
           switch(reqType){
           case "AddCommandSubmit":  {
           	    // The PMPWebAPIRequestMethods handlers read their own parameters from the request
           	    // and return the complete response object.
           	    json=PMPWebAPIRequestMethods.addCommandSubmit(httpRequest);
           	break; 
           }
           case "AddCommandSetSubmit":  {
           	    json=PMPWebAPIRequestMethods.AddCommandSetSubmit(httpRequest);
           	break; 
           }
           case "getCmds":  {
           	    json=PMPWebAPIRequestMethods.getCmds(httpRequest);
           	break; 
           }
           case "isCmdExists":  {
        	   	json=PMPWebAPIRequestMethods.isCmdExists(httpRequest);
           		break;	
           }
           case "isCmdSetExists":  {
        	   	json=PMPWebAPIRequestMethods.isCmdSetExists(httpRequest);
           		break;	
           }
           case "getCmdSetName":  {
        	   	json=PMPWebAPIRequestMethods.getCmdSetName(httpRequest);
           		break;	
           }
           case "getPrivacySettings":  {
        	   	json=PMPWebAPIRequestMethods.getPrivacySettings(httpRequest);
           		break;	
           }
           case "BulkCmdSetAddToAccount":  {
        	   	json=PMPWebAPIRequestMethods.BulkCmdSetAddToAccount(httpRequest);
           		break;	
           }
           case "getAllCmds":  {
        	   // Unlike getCmds, this handler takes no request, so its result does not depend on
        	   // the caller's parameters.
        	   json=PMPWebAPIRequestMethods.getAllCmds();
        	   break;
           }
           case "generateExternalAuthToken":{
               	   json=PMPWebAPIRequestMethods.generateExternalAuthToken(httpRequest);
               	   break;
           }

           case "enableJenkinsIntegration":{
               json=PMPWebAPIRequestMethods.enableJenkinsIntegration(httpRequest);
               break;
           }
           case "enableAnsibleIntegration":{
               json=PMPWebAPIRequestMethods.enableAnsibleIntegration(httpRequest);
               break;
           }
           case "enableChefIntegration":{
               json=PMPWebAPIRequestMethods.enableChefIntegration(httpRequest);
               break;
           }
           case "enablePuppetIntegration":{
               json=PMPWebAPIRequestMethods.enablePuppetIntegration(httpRequest);
               break;
           }
           case "saveBulkEdit":{
               // The client-facing name saveBulkEdit maps to saveBulkAccounts, so searching by
               // request type will not find the handler name.
               json=PMPWebAPIRequestMethods.saveBulkAccounts(httpRequest);
               break;
           }
           case "disableExternalIntegration":{
               json=PMPWebAPIRequestMethods.disableExternalIntegration(httpRequest);
               break;
           }
           case "enableADSSPIntegration":{
               json=PMPWebAPIRequestMethods.enableADSSPIntegration(httpRequest);
               break;
           }
           case "disableADSSPIntegration":{
               json=PMPWebAPIRequestMethods.disableADSSPIntegration(httpRequest);
               break;
           }
           case "saveADSSPDomainDetails":{
               json=PMPWebAPIRequestMethods.saveADSSPDomainDetails(httpRequest);
               break;
           }
           case "fetchADSSPDomainDetails":{
               json=PMPWebAPIRequestMethods.fetchADSSPDomainDetails(httpRequest);
               break;
           }
           case "saveSDPIntegration":{
               // Request type and handler names differ here as well: saveSDPIntegration runs
               // saveSDPAuthtokenChanges.
               json=PMPWebAPIRequestMethods.saveSDPAuthtokenChanges(httpRequest);
               break;
           }
           case "saveAnalyticsIntegration":{
               // saveAnalyticsIntegration runs saveAnalyticsPlusAuthtokenChanges.
               json=PMPWebAPIRequestMethods.saveAnalyticsPlusAuthtokenChanges(httpRequest);
               break;
           }
           case "clearADSSPDomainDetails":{
               json=PMPWebAPIRequestMethods.clearADSSPDomainDetails(httpRequest);
               break;
           }
           case "isCmdPromptExists":			{
             	json=PMPWebAPIRequestMethods.isCmdPromptExists(httpRequest);
           		break;
           }
           case "cmdDelete":		    {	
           	    json=PMPWebAPIRequestMethods.deleteCmds(httpRequest);
             	break; 
           }
           // Both of these branches break without touching json, so the client receives an empty
           // object {}.
           case "isCmdCanDelete":		    {	
             	break; 
           }
           case "isCmdSetCanDelete":		    {	
             	break; 
           }
           case "setClientOS":{			
          		// OSTYPE may be null; it is passed as is to PMPUtils.setClientOS, and json is left
          		// empty, so the response is {}.
          		String osType = httpRequest.getParameter("OSTYPE");
          		PMPUtils.setClientOS(httpRequest, osType);
          		break;
            }
           case "VerifyTotp":			{	
             	// Verification is delegated to TwoFactorAuthUtils rather than the request-methods
             	// class, and its JSONObject is returned unchanged.
             	json=TwoFactorAuthUtils.verifyTotp(httpRequest);
             	break; 
           }
           case "validPasswordBasedOnRule":
        	    // A case without braces; it holds a single handler call, so it needs no local
        	    // scope.
        	    json=PasswordPolicyUtil.validPasswordBasedOnRule(httpRequest);
        		break;
           case "isSAMLEnabled" : {
		      // getSession() creates a session if none exists. The status reports isSAMLEnabled()
		      // only when the session carries a SAMLUserName attribute, and is false otherwise.
		      String SAMLUserName = (String) httpRequest.getSession().getAttribute("SAMLUserName");
		      if(SAMLUserName != null) {
			 json = new JSONObject().put("status", PMPUtils.isSAMLEnabled());
		      } else {
		         json = new JSONObject().put("status", false);
		      } break;
	     }
	   case "InvalidateSession": {
				// The writer was obtained before this call, so the JSON is still printed after
				// invalidateSession runs; whatever string it returns is echoed under orgName.
				String orgName = PMPUtils.invalidateSession(httpRequest,httpResponse);
				json = new JSONObject().put("orgName", orgName);
				break;
		 }
	  case "isSystemPropertyForSamlLogoutRedirectEnabled": {
					// This handler returns the complete JSONObject itself, unlike the neighbouring
					// branches that wrap a single value.
					json=PMPUtils.isSystemPropertyForSamlLogoutRedirectEnabled();
					break;
	  }
	   case "getSamlLogoutURL": {
				json = new JSONObject().put("samlLogoutURL", PMPUtils.getSAMLLogoutURL() );
				break;
		}
	  
		case "agentKeyAdd": {
			// The four agent-key branches each delegate to their own PMPWebAPIRequestMethods
			// handler with the full request.
			json=PMPWebAPIRequestMethods.agentKeyRequest(httpRequest);
		        break;
		}
		case "checkAgentKey": {
			json=PMPWebAPIRequestMethods.checkAgentKey(httpRequest);
		        break;
		}
		case "agentKeyAudit": {
			json=PMPWebAPIRequestMethods.agentKeyAudit(httpRequest);
		        break;
		}
		case "generateAgentKey": {
			json=PMPWebAPIRequestMethods.generateAgentKey(httpRequest);
		        break;
		}
		 case "confirmDeletesdbmsServer" : {
	        	// Two request types share deleteSecondarySDMServer: confirmDeletesdbmsServer and
	        	// deletesdbmsServer produce the same call.
	        	json=SingleDBMultiServer.deleteSecondarySDMServer(httpRequest);
	        	break;
	        }
	 	 case "confirmDisableSingleDBMultiServer" : {
	        	// Likewise, confirmDisableSingleDBMultiServer and disableSingleDBMultiServer both
	        	// call enableSingleDBMultiServer with false.
	        	json=SingleDBMultiServer.enableSingleDBMultiServer(false,httpRequest);
	        	break;
	        }
	 	 case "deletesdbmsServer" : {
	        	json=SingleDBMultiServer.deleteSecondarySDMServer(httpRequest);
	        	break;
	        }
	 	 case "restoredeletednode" : {
	        	json=SingleDBMultiServer.restoreDeletedAppNode(httpRequest);
	        	break;
	        }
	 	 case "savenewnodename" : {
	        	json=SingleDBMultiServer.changeNodeName(httpRequest);
	        	break;
	        }
	 	 case "disableSingleDBMultiServer" : { 
	        	 json=SingleDBMultiServer.enableSingleDBMultiServer(false, httpRequest);
	        	 break;
	         }
	     case "enableSingleDBMultiServer" : {
	        	 // The boolean chooses the direction: true for this branch, false for the two
	        	 // disable branches above.
	        	 json=SingleDBMultiServer.enableSingleDBMultiServer(true, httpRequest);
	        	 break;
	         }

		case "enableAppScalingNode" : {
			// The same enable/disable convention applies to individual nodes: true enables, false
			// disables.
			json=SingleDBMultiServer.enableDisableNode(true,httpRequest);
                    break;
        	}
		case "disableAppScalingNode" : {
			json=SingleDBMultiServer.enableDisableNode(false, httpRequest);
                    break;
            	}
         case "getManagedOwnedResourceData" : {
        	 json=ResourceUtils.getManagedOwnedResourceJson(false, httpRequest);
        	 break;
         }
         case "getManagedOwnedResTypeData" : {
        	 json=ResourceUtils.getManagedOwnedResTypeData(httpRequest);
        	 break;
         }
         case "getResAccountList" : {
        	 // The same PMPReportUtils.getResAccJson is also used by
        	 // getAllowedAccountsForFileTransfer when the edition is RAM-only.
        	 json=PMPReportUtils.getResAccJson(httpRequest);
        	 break;
         }
         case "getExpiryViolationConflictingPasswords":	    {
        	 	String viewName = httpRequest.getParameter("viewName");
        	 	// Passes an always-true SQL condition, so the count is not narrowed beyond the
        	 	// given viewName, which may be null when the parameter is absent.
        	 	json=ExpiryViolatedConflictPasswordsResetUtil.getCountForExpiryViolationConflictingPasswords(httpRequest, "WHERE (1=1)", viewName);
        	 	break;
		}
	case "getSharedResourceData":
		// Delegates to PMPNotificationUtils, which returns the whole response object.
		json = PMPNotificationUtils.getSharedResourceNameJson(httpRequest);
		break;

		case "AddPasswordRule":
		      // Edit mode needs isEditPage to parse as true, ignoring case. A missing, empty or
		      // other value such as yes adds a new rule instead.
		      if (request.getParameter("isEditPage") != null && Boolean.parseBoolean(request.getParameter("isEditPage")))
		      {
			   json = PasswordPolicyUtil.editPasswordRule(request);
		      }
		      else
		      {
			   json = PasswordPolicyUtil.addPasswordRule(request);
		      }
		      break;
		case "TestPasswordPolicy":
		      // These password-policy handlers receive the ServletRequest itself rather than the
		      // cast httpRequest; getDictionaries and getAddPolicyModel take no request at all.
		      json = PasswordPolicyUtil.testGeneratePassword(request);
		      break;
		case "AddDictionary":
		      json = PasswordPolicyUtil.addDictionary(request);
		      break;
		case "getDictionaries":
		      json = PasswordPolicyUtil.getDictionaries();
		      break;
		case "changeDictionaryFile":
		      json = PasswordPolicyUtil.changeDictionary(request);
		      break;
		case "deleteDictionary":
		      json = PasswordPolicyUtil.deleteDictionary(request);
		      break;
		case "getPolicyDetails":
		      json = PasswordPolicyUtil.getpolicyDetails(request);
		      break;
		case "getAddPolicyModel":
		      json = PasswordPolicyUtil.getAddPolicyModel();
		      break;
		case "getEditPolicyModel":
		      json = PasswordPolicyUtil.getEditPolicyModel(request);
		      break;
		case "getPolicyModel":
		      json = PasswordPolicyUtil.getPolicyModel(request);
		      break;
		case "updateNewPolicyChanges":
		      json = PasswordPolicyUtil.handleUpdateNewPolicyChanges(request);
		      break;
		case "previewPasswordPolicy":
		      json = PasswordPolicyUtil.getPreviewDetails(request);
		      break;
		case "addLandingServer":
			json = PMPWebAPIRequestMethods.addLandingServer(httpRequest);
			break;
		case "getNavigatorModel":
			// Builds the navigator model inline from five values: the GLOBALTREE setting, whether
			// the caller holds the ResourceGroup feature role, whether this server is not a slave,
			// the landing server id and a gateway URL.
			boolean isGlobalTree = PMPUtils.isSettingEnabled("GLOBALTREE");
			boolean isTreeManager = ((HttpServletRequest)request).isUserInRole(Roles.FeatureRole.get("ResourceGroup").roleName);
			// The ternary is just the negation of the ClientUtil.isSlave field.
			boolean isNotSlave = ClientUtil.isSlave ? false : true;
			String lsId =request.getParameter("LANDINGSERVERID");
			// Defaults to 0 when LANDINGSERVERID is missing or blank; otherwise the value is
			// parsed as given, so 42 gives 42 and a non-numeric value throws into the outer catch
			// with an empty body.
			Long landingServerId=0l;
			if(lsId!=null && !"".equals(lsId.trim())) {
				landingServerId = Long.parseLong(lsId);
			}
			userId = PersistenceHandler.getUserId((HttpServletRequest) request);
			// RAM-only editions get the amp-rdp page, all others the rdp page.
			String htmlFileName = FeatureEditionMapper.isRAMOnly() ? "/amp-rdp.html" : "/rdp.html";
			// Assembled from https, the request's server name,
			// PersistenceHandler.sparkGatewayPort, the page chosen above and the caller's language
			// code as the locale query parameter.
			String gatewayserver = "https://" + request.getServerName() + ":" + PersistenceHandler.sparkGatewayPort + "" + htmlFileName + "?locale=" + I18NUtil.getUserLanguageCode(userId) + "";
			json.put("isGlobalTree", isGlobalTree);
			json.put("isTreeManager", isTreeManager);
			json.put("isNotSlave", isNotSlave);
			json.put("landingServerId", landingServerId);
			json.put("gatewayServer", gatewayserver);
			break;
		case "getIsHelpdeskRetrival":
			 userId = PersistenceHandler.getUserId((HttpServletRequest) request);
			// Two independent flags from HelpDeskUtil are returned. The second key is spelled
			// retrivalHelpDesk, so clients must read that exact spelling.
			boolean isHelpDeskRetrieve = HelpDeskUtil.isHelpDeskRetrieve(userId);
			boolean retrievalHelpDesk = HelpDeskUtil.isRetrievalHelpDeskEnabled(userId);
			json.put("isHelpDeskRetrieve", isHelpDeskRetrieve);
			json.put("retrivalHelpDesk", retrievalHelpDesk);
			break;
		case "getResourceList":
		{
			// These three branches wrap a ConnectionTabController result under a single key of the
			// initially empty json instead of replacing it.
			json.put("resources", ConnectionTabController.getResourceListForConnectionSubTab(httpRequest));
			break;
		}
		case "getAccountList":
		{
			json.put("accounts",ConnectionTabController.getAccountListForResourceId(httpRequest));
			break;
		}
		case "getAccountModel":
		{
			json.put("account",ConnectionTabController.getAccountByAccountId(httpRequest));
			break;
		}
		case "getAllowedAccountsForFileTransfer":
		{
			//if its ram then no permission for account
			json = FeatureEditionMapper.isRAMOnly()
					?PMPReportUtils.getResAccJson(httpRequest)
					: ConnectionTabController.getAccountListForResourceIdAndConnectPermission(httpRequest);
			break;
		}
		case "getIsPKIAuthenticationEnabled":
		{
			// accountId is required; when it is absent or non-numeric, parseLong throws and the
			// request ends in the catch with an empty body.
			Long accountId = Long.parseLong(request.getParameter("accountId"));
			json.put("isPKIAuthEnabled",ResourceUtils.isPrivateKeyEnabledForAccount(accountId));
			break;
		}
		case "getSharedRemoteAppForDoaminAccount":
		{
			// resId must be numeric. accessType chooses the overload: missing or blank uses the
			// two-argument call, otherwise the value is passed on untrimmed.
			Long resourceId = Long.parseLong(request.getParameter("resId"));
			userId = PersistenceHandler.getUserId((HttpServletRequest) request);
			String calculatedAccessType = request.getParameter("accessType");
			if(calculatedAccessType == null || calculatedAccessType.trim().isEmpty()) {
				json = AMPPMPIntegUtil.getSharedRemoteAppForDomainAuthentication(resourceId,userId);
			} else {
				json = AMPPMPIntegUtil.getSharedRemoteAppForDomainAuthentication(resourceId,userId,calculatedAccessType);
			}
			break;
		}

		case "isCleanMessage": {
			// Constant reply: always {"status":true}, with no check of the request.
			json.put("status", true);
			break;
		}
		case "getaccesscontrolTemplateDetails" : {
			// Reading and updating the access-control template are separate handlers that both
			// parse the request themselves.
			json=PMPWebAPIRequestMethods.getaccesscontrolTemplateDetails(httpRequest);
			break;
		}
		case "updateAccesscontrolTemplate" : {
			json = PMPWebAPIRequestMethods.updateAccesscontrolTemplateDetails(httpRequest);
			break;
		}

		case "DiscoverySchedule" : {
			// One handler serves both adding and editing a discovery schedule; this branch does
			// not choose between the two.
			json = PMPWebAPIRequestMethods.addOrEditDiscoveryScheduleDetails(httpRequest);
			break;
		}
		case "isDiscoveryScheduleAvailable" : {
			json = PMPWebAPIRequestMethods.isDiscoveryScheduleAvailable(httpRequest);
			break;
		}
		case "deleteDiscoverySchedule" : {
			json = PMPWebAPIRequestMethods.deleteDiscoverySchedule(httpRequest);
			break;
		}
		case "testRemoteHost":
			// testRemoteHost and saveRemoteHost map to handlers of the same name, but
			// clearRemoteHost maps to deleteRemoteHost.
			json = PMPWebAPIRequestMethods.testRemoteHost(httpRequest);
			break;
		case "saveRemoteHost":
			json = PMPWebAPIRequestMethods.saveRemoteHost(httpRequest);
			break;
		case "clearRemoteHost":
			json = PMPWebAPIRequestMethods.deleteRemoteHost(httpRequest);
			break;
		case "GET_DOMAIN_RESOURCES": {
			json=ConnectionTabController.getDomainResources(httpRequest);
			break;
		}
		case "isADUser":{
			boolean isADUser = false;
			userId = PersistenceHandler.getUserId((HttpServletRequest) request);
			// User types 1 and 2 count as AD users outright. Type 3 counts only when the system
			// property ldap.domain_name is set and non-empty, and any other type gives false.
			Long userType = UserUtils.getUserType(userId);
			if (userType.equals(1L) || userType.equals(2L)) {
				isADUser = true;
			} else if (userType.equals(3L)) {
				String domainName = System.getProperty("ldap.domain_name");
				if (domainName != null && !"".equals(domainName)) {
					isADUser = true;
				}
			}
			// True only when the global RETRIEVALREASON setting is on and the user's own option is
			// also on; the user option is not read when the global one is off.
			boolean retrievalReason = PMPUtils.isSettingEnabled("RETRIEVALREASON");
			if (retrievalReason) {
				retrievalReason = PMPUtils.isUserOptionEnabled(userId, "RETRIEVALREASON");
			}
			boolean isSparkSSHTerminal = PMPUtils.isSparkSSHTerminal();
			// The old SSH terminal applies only to PMP-only editions with the Spark terminal
			// turned off.
			boolean isOldSSHTerminal= FeatureEditionMapper.isPMPOnly() && !isSparkSSHTerminal ;
			String defaultTabName = ConnectionTabUtils.getConnectionsDefaultTabName(userId);
			json.put("isADUser",isADUser);
			// The same principal name as loginUser, read again from the request.
			json.put("userName",httpRequest.getUserPrincipal().getName());
			json.put("isWindows",ClientUtil.isWindows);
			json.put("isDemo",ClientUtil.isDemo);
			json.put("retrievalReason",retrievalReason);
			json.put("isOldSSHTerminal",isOldSSHTerminal);
			json.put("defaultTabName",defaultTabName);
			json.put("userType",userType);
			break;
		}
		case "updateConnectionTabPin":
		{
			userId = PersistenceHandler.getUserId((HttpServletRequest) request);
			String pinTabName = request.getParameter("pin");
			// Only the exact values local, domain and loggedin are accepted; null or any other
			// spelling, such as Local, returns isSuccess false with a fixed English message.
			if (pinTabName != null && ("local".equals(pinTabName) ||
					"domain".equals(pinTabName) ||
					"loggedin".equals(pinTabName))) {
				ConnectionTabController.updateTabPin(userId, pinTabName);
				json.put("isSuccess",true);
			} else {
				json.put("isSuccess",false);
				json.put("message","Invalid tab name");
			}
			break;
		}
		case "createNewUserTag": {
			userId = PersistenceHandler.getUserId((HttpServletRequest) request);
			String tagName = httpRequest.getParameter("NAME");
			// The folder result is serialised for the client, and its reason goes to the user
			// audit together with the login name and remote host captured at the top.
			UserFoldersController.Result result = UserFoldersController.Actions.createNewFolder(userId, tagName);
			json = result.toJSON();
			UserFoldersController.addUserAudit(loginUser, ipAddress, AuditConstants.userFolderCreated, result.reason());
			break;
		}
		case "renameNewUserTag":	    {
			userId = PersistenceHandler.getUserId((HttpServletRequest) request);
			String tagName = httpRequest.getParameter("NAME");
			String oldName = httpRequest.getParameter("OLDNAME");
			// The rename is keyed by the OLDNAME text rather than an id, and is then audited the
			// same way as creation.
			UserFoldersController.Result result = UserFoldersController.Actions.renameFolder(oldName, tagName);
			json = result.toJSON();
			UserFoldersController.addUserAudit(loginUser, ipAddress, AuditConstants.userFolderModify, result.reason());
			break;
		}
		case "deleteUserTag":		    {
			// ID must be numeric; Long.valueOf throws on a missing or non-numeric value, and in
			// that case neither deletion nor audit happens.
			Long folderId = Long.valueOf(httpRequest.getParameter("ID"));
			UserFoldersController.Result result = UserFoldersController.Actions.deleteFolder(folderId);
			json = result.toJSON();
			UserFoldersController.addUserAudit(loginUser, ipAddress, AuditConstants.userFolderDelete, result.reason());
			break;
		}
		case "pinTreeNode":
		{
			userId = PersistenceHandler.getUserId((HttpServletRequest) request);
			String usrPrefView = request.getParameter("VIEWNAME");
			String nodeId = request.getParameter("NODEID");
			String parentId = request.getParameter("PARENTID");
			// The UserFolders root id is sent to updateUserPreferedView as null rather than as
			// that literal node id.
			if ("UserFolders".equals(nodeId)) {
				nodeId = null;
			}
			json.put("message",AjaxTreeUtils.updateUserPreferedView(nodeId, usrPrefView, userId));
			break;
		}
		case "mapFolders": {
			userId = PersistenceHandler.getUserId((HttpServletRequest) request);
			// Each parameter may repeat. The three arrays, account ids and the folder ids to
			// select and unselect, go to configureMapping in one call.
			String[] accountIds = AuthorizationUtil.getParameterValues(request, "ACCOUNTID");
			String[] selectedFolderIds = AuthorizationUtil.getParameterValues(request, "SELECTEDFOLDERID");
			String[] unSelectedFolderIds = AuthorizationUtil.getParameterValues(request, "UNSELECTEDFOLDERID");
			json = UserFoldersController.Actions.configureMapping(userId, accountIds, selectedFolderIds, unSelectedFolderIds).toJSON();
			break;

		}

		case "getAddAccessPolicyModel":
			// The access-policy branches below all delegate to PMPWebAPIRequestMethods with the
			// full request and return its object unchanged.
			json = PMPWebAPIRequestMethods.getAddAccessPolicyModel(httpRequest);
			break;
		case "getAddAccessPolicyConditionModel":
			json = PMPWebAPIRequestMethods.getAddAccessPolicyConditionModel(httpRequest);
			break;
		case "getAccessPolicyConflictModel":
			json = PMPWebAPIRequestMethods.getAccessPolicyConflictModel(httpRequest);
			break;
		case "getAccessPolicyUserGroups":
			json = PMPWebAPIRequestMethods.getAccessPolicyUserGroup(httpRequest);
			break;
		case "isSessionTerminatedViaZeroTrust":
			json=PMPWebAPIRequestMethods.isSessionTerminatedViaZeroTrust(httpRequest);
			break;
		case "getJsonForZeroTrustChart":
			json=PMPWebAPIRequestMethods.getJsonForZeroTrustChart(httpRequest);
			break;

		case "getZeroTrustResourceGroupJson":
			json=PMPWebAPIRequestMethods.getZeroTrustResourceGroupJson(httpRequest);
			break;

		case "getZeroTrustUserResourceGroupJson":
			json = PMPWebAPIRequestMethods.getZeroTrustUserResourceGroupJson(httpRequest);
			break;
		case "getEditAccessPolicyModel":
			json = PMPWebAPIRequestMethods.getEditAccessPolicyModel(httpRequest);
			break;


		case "RestoreAccessPolicy":
			json = PMPWebAPIRequestMethods.restoreAccessPolicy(httpRequest);
			break;

		case "getEditAccessPolicyConditionModel":
			json = PMPWebAPIRequestMethods.getEditAccessPolicyConditionModel(httpRequest);
			break;
		case "getTemplatePolicyModel":
			// getTemplatePolicyModel reuses getEditAccessPolicyConditionModel, so both request
			// types give the same result for the same parameters.
			json = PMPWebAPIRequestMethods.getEditAccessPolicyConditionModel(httpRequest);
			break;
		case "getViewAccessPolicyModel":
			json = PMPWebAPIRequestMethods.getViewAccessPolicyModel(httpRequest);
			break;
		case "updateAccessPolicyAlertStatus":
			json = PMPWebAPIRequestMethods.updateAccessPolicyAlertStatus(httpRequest);
			break;
		case "ApproveAccessPolicy":
			json = PMPWebAPIRequestMethods.approveAccessPolicy(httpRequest);
			break;
		case "RejectAccessPolicy":
			json = PMPWebAPIRequestMethods.rejectAccessPolicy(httpRequest);
			break;
		case "updateNewAccountAccessPolicy":
			json = PMPWebAPIRequestMethods.updateNewAccountAccessPolicy(httpRequest);
			break;
		case "updateUserTrustWeight":
		{
			// The trust-weight and configuration updates are delegated to ZeroTrustUtil, which
			// parses the request itself.
			json = ZeroTrustUtil.updateUserTrustWeight(httpRequest);
			break;
		}
		case "updateDeviceTrustWeight":
		{
			json = ZeroTrustUtil.updateDeviceTrustWeight(httpRequest);
			break;
		}
		case "updateUserDeviceTrustWeight":
		{
			json = ZeroTrustUtil.updateUserDeviceTrustWeight(httpRequest);
			break;
		}
		case "updateNetworkTrustWeight":
		{
			json = ZeroTrustUtil.updateNetworkTrustWeight(httpRequest);
			break;
		}
		case "addManageTime":
		{
			json = ZeroTrustUtil.addManageTime(httpRequest);
			break;
		}
		case "editManageTime":
		{
			json = ZeroTrustUtil.editManageTime(httpRequest);
			break;
		}
		case "updateUserAuthConf":
		{
			json = ZeroTrustUtil.updateUserAuthConf(httpRequest);
			break;
		}
		case "updateUserDeviceConf":
		{
			json = ZeroTrustUtil.updateUserDeviceConf(httpRequest);
			break;
		}
		case "updateDeviceConf":
		{
			json = ZeroTrustUtil.updateDeviceConf(httpRequest);
			break;
		}
		case "getZTConfigurationModel":
		{
			json = ZeroTrustUtil.getZTConfigurationModel(httpRequest);
			break;
		}
		case "getZTConfUserGroups":
		{
			// The only ZeroTrustUtil call here that takes no request, so its output is the same
			// for every caller.
			json = ZeroTrustUtil.getZTConfUserGroups();
			break;
		}
		// Same rule as AddPasswordRule: edit only when isEditPage parses as true, and add
		// otherwise.
		case "AddAccessPolicyCondition": if(httpRequest.getParameter("isEditPage")!=null && Boolean.parseBoolean(httpRequest.getParameter("isEditPage"))){
			json = PMPWebAPIRequestMethods.editAccessPolicyCondition(httpRequest);
		}
		else{
			json = PMPWebAPIRequestMethods.addAccessPolicyCondition(httpRequest);
		}
			break;
		case "AddAccessPolicy": if(httpRequest.getParameter("isEditPage")!=null && Boolean.parseBoolean(httpRequest.getParameter("isEditPage"))){
			json = PMPWebAPIRequestMethods.editAccessPolicy(httpRequest);
		}
		else{
			json = PMPWebAPIRequestMethods.addAccessPolicy(httpRequest);
		}
			break;
		case "associateAgent" :{
			// The agent association branches delegate one to one, with no checks in this filter.
			json = PMPWebAPIRequestMethods.associateAgent(httpRequest);
			break;
		}
		case "disassociateAgent" :{
			json = PMPWebAPIRequestMethods.disassociateAgent(httpRequest);
			break;
		}
		case "agentActionsMenuItems" :{
			json = PMPWebAPIRequestMethods.agentActionsMenuItems(httpRequest);
			break;
		}
		case "deleteAgent" :{
			json = PMPWebAPIRequestMethods.deleteAgent(httpRequest);
			break;
		}
		case "isListenerAvailable"	:{
			json = PMPWebAPIRequestMethods.isListenerAvailable(httpRequest);
			break;
		}
		case "menuActionAudit"	:{
			// The menu-action audit is written by PMPUtils, which also builds the reply.
			json = PMPUtils.addMenuActionAudit(httpRequest);
			break;
		}
		case "ApproveEditDBAttributes":   {
			// REQUESTID must be numeric; the approval runs with the caller's id and the address
			// captured at the top.
			Long requestId = Long.valueOf(httpRequest.getParameter("REQUESTID"));
			userId = PersistenceHandler.getUserId(httpRequest);
			json = DBConfigurationUtil.approveEditDBAttributes(requestId, userId, ipAddress);
		    break;
	        }
		case "RejectEditDBAttribute":   {
		    // Re-reads loginUser and ipAddress, which yield the same values as those set before
		    // the switch.
		    loginUser = httpRequest.getUserPrincipal().getName();
		    ipAddress = ClientUtil.getRemoteHost(httpRequest);
		    Long typeId = Long.valueOf(request.getParameter("TYPEID"));
		    Long requesterID = Long.valueOf(request.getParameter("REQUESTER_ID"));
		    // A requester cannot reject their own request: when REQUESTER_ID equals the caller's
		    // id, the branch returns IS_SUCCESS false before any deletion, audit or mail.
		    if(requesterID.equals(PersistenceHandler.getUserId(httpRequest))) {
		    	json.put("IS_SUCCESS", false);
		    	break;
		    }
            boolean isRequestRejected;
            String type_name = PMPUtils.getOSName(typeId);
            // Every request of the given TYPEID is deleted through a one-element array. The audit
            // entry and the notification mail follow, in that order, only when the delete
            // succeeds.
            if(DBConfigurationUtil.deleteRequestsOfType(new String[] { Long.toString(typeId) })) {
                isRequestRejected = true;
                PersistenceHandler.resourceAudit(I18NUserUtil.getMsg("java.ReportUtil.Resource_Type") + " : " + type_name,
                                                 I18NUserUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress, AuditConstants.resourceTypeDBConfigurationRejected,
                                                 AuditConstants.resourceTypeDBConfigurationRejected);
                 
	            String mailSubject = I18NUserUtil.getMsg("java.ResourceType.UpdateJDBC_Attributes_Request__Rejected");
	            String toAddress = PersistenceHandler.getEmail(requesterID);
	            String mailMessage = I18NUserUtil.getMsg("java.ResourceType.Hi_USERNAMEBRBRYour_request_for_Edit_JDBC_Attributes_rejected");
	            // String.replace swaps every occurrence of %USERNAME%, %RES_TYPE% and
	            // %REJECTED_BY% for the requester's name, the type's OS name and the rejecting
	            // login.
	            mailMessage = mailMessage.replace("%USERNAME%", PersistenceHandler.getUserName(requesterID));
	            mailMessage = mailMessage.replace("%RES_TYPE%", type_name);
	            mailMessage = mailMessage.replace("%REJECTED_BY%", loginUser);
	            DBConfigurationUtil.sendMail(toAddress, mailSubject, mailMessage);
            } else {
                isRequestRejected = false;
            }
            json.put("IS_SUCCESS", isRequestRejected);
            break;
        }
		case "updateJDBCProperties":   {
		    // Update and add are delegated and answer with their own objects, unlike delete below,
		    // which is handled inline.
		    json = PMPWebAPIRequestMethods.updateJDBCProperty(httpRequest);
		    break;
	        }
		case "addJDBCProperties":   {
		    json = PMPWebAPIRequestMethods.addJDBCProperties(httpRequest);
		    break;
	        }
		case "deleteJDBCProperties":   {
		    loginUser = httpRequest.getUserPrincipal().getName();
		    ipAddress = ClientUtil.getRemoteHost(httpRequest);
		    // PROPERTY_ID may repeat, and all ids go to one deleteJDBCProperties call. Success and
		    // failure are both audited, with the audit text taken from I18NUtil and the client
		    // message from I18NUserUtil.
		    String[] property_ids =  AuthorizationUtil.getParameterValues(request, "PROPERTY_ID");
		     
            if (DBConfigurationUtil.deleteJDBCProperties(property_ids)) {
                PersistenceHandler.resourceAudit(I18NUtil.getMsg("jsp.adminTab.JDBC_properties"), I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
			     loginUser, ipAddress, AuditConstants.allowedConnectedPropertiesDeleted,
                        I18NUtil.getMsg("java.admin.Allowed_Connection_Properties_Deleted_successfully"));
                json.put("status", true);
                json.put("message", I18NUserUtil.getMsg("java.admin.Allowed_Connection_Properties_Deleted_successfully"));
            } else {
                PersistenceHandler.resourceAudit(I18NUtil.getMsg("jsp.adminTab.JDBC_properties"), I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
                        loginUser, ipAddress, AuditConstants.allowedConnectedPropertiesDeleteFailed, I18NUtil.getMsg("java.admin.Allowed_Connection_Properties_Deletion_failed"));
                json.put("status", false);
                json.put("message", I18NUserUtil.getMsg("java.admin.Allowed_Connection_Properties_Deletion_failed"));
	        }
            break;
	        }
		case "JDBCPropertiesAction":   {
		    // The only branch that bypasses the json object: it prints the returned string
		    // directly and returns, so the final println is skipped, though the content type is
		    // still application/json.
		    out.print(PAMConnector.homeTab.getJDBCPropertiesActions(httpRequest));
		    return;
	        }
		case "generateTOTP" :{
			// The shared and personal TOTP generators are separate handlers and are not routed
			// through TwoFactorAuthUtils.
			json=PMPWebAPIRequestMethods.generateTOTP(httpRequest);
			break;
		}
		case "generatePersonalTOTP" :{
			json=PMPWebAPIRequestMethods.generatePersonalTOTP(httpRequest);
			break;
		}
		case "getSecAdvData":{
			// Without the SecurityAdvisories feature role, the branch leaves json empty and the
			// client gets {} rather than an error.
			if(httpRequest.isUserInRole(Roles.FeatureRole.get("SecurityAdvisories").roleName)) {
				String secAdvView = httpRequest.getParameter("secAdvView");
				String secAdvData = httpRequest.getParameter("secAdvData");
				json = SecurityAdvDataController.getSecAdvData(secAdvView, secAdvData);
			}
			break;
		}
		case "subscribeSecurityAdv":{
			// Subscription needs four conditions: ClientUtil.isROServer() false, not a slave, not
			// a demo, and the SecurityAdvisories role. Otherwise the reply is {}.
			if(!ClientUtil.isROServer() && !ClientUtil.isSlave() && !ClientUtil.isDemo && httpRequest.isUserInRole(Roles.FeatureRole.get("SecurityAdvisories").roleName)){
				String orginzationName = httpRequest.getParameter("orgName");
				String primaryEmailId = httpRequest.getParameter("primaryEmailId");
				// secondaryEmailId must be JSON array text; a missing or malformed value makes the
				// JSONArray constructor throw, ending in the catch.
				JSONArray secondaryEmailId = new JSONArray(httpRequest.getParameter("secondaryEmailId"));
				String phoneNo=httpRequest.getParameter("phoneNo");
				String country = httpRequest.getParameter("country");
				// Only state is optional and becomes an empty string when absent; the other fields
				// are passed on as given, possibly null.
				String state= Optional.ofNullable(httpRequest.getParameter("state")).orElse("");
				json= SecurityAdvReqUtil.subscribeSecurityAdv(orginzationName, primaryEmailId, secondaryEmailId, phoneNo, country, state, ipAddress);
			}
			break;
		}
		case "closePMPPAMMessage": {
			userId = PersistenceHandler.getUserId((HttpServletRequest) request);
			// The boolean from PMPUtils.closePMPPAMMessage for the caller is returned under
			// IS_SUCCESS.
			json.put("IS_SUCCESS",PMPUtils.closePMPPAMMessage(userId));
			break;
		}
		case "getAccessRequestsWorkFlowDetails" :{
			// The last three branches delegate to PMPWebAPIRequestMethods with the full request.
			json=PMPWebAPIRequestMethods.getAccessRequestsWorkFlowDetails(httpRequest);
			break;
		}
		case "getAccessControlAdminGroupsOfUser" :{
			json=PMPWebAPIRequestMethods.getAccessControlAdminGroupsOfUser(httpRequest);
			break;
		}
		case "cancelPasswordRequest" :{
			json=PMPWebAPIRequestMethods.cancelPasswordRequest(httpRequest);
			break;
		}

           default:
        	   // An unknown type gets a Wrong Request message rather than an HTTP error status, so
        	   // the status stays at its default.
        	   json.put("message", "Wrong Request");
           }
        
   // Single write point for every branch except JDBCPropertiesAction; println writes the object's
   // JSON text followed by a line separator.
   out.println(json);
        	   
   		}  
           }
           catch (Exception ex) {
        	   // Only the message and stack trace are logged. Nothing goes to the client, so after
        	   // a failure the body is empty, or holds whatever a handler had already written.
        	   logger.log(Level.INFO,ex.getMessage(),ex);
           }
      }

	/**
	 * Nothing to release, because the filter holds no resources.
	 */
	public void destroy() {
	}


		
		
}
