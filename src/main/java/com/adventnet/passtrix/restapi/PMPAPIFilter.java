/*
 * Guards every API request: it authenticates the caller, sets the organization context for the
 * thread and applies access checks, and only when all pass does it call the rest of the filter
 * chain. An auth token (header, URL-decoded, or parameter) is tried first, then an RPA app named
 * by the APP_TYPE header, then an integration app token; each path ends with the user's
 * credentials loaded through PMPAPIUtil. Later checks rely on the userId, scope and clientType
 * worked out earlier, and clientType is also kept in PMPThreadLocal. Any failed check writes an
 * error response and returns; thread settings made on the user path are cleared in finally.
 */
package com.adventnet.passtrix.restapi;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.mobileapi.PMPAPIConstants;
import com.adventnet.passtrix.mobileapi.PMPAPIException;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.pam.PAMConnector;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;
import com.adventnet.passtrix.utils.StandAloneUtils;
import com.adventnet.passtrix.utils.UserUtils;
import com.adventnet.persistence.DataObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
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

import org.json.JSONObject;

public class PMPAPIFilter implements Filter
{
	private static Logger logger = Logger.getLogger(PMPAPIFilter.class.getName());

	/**
	 * Only logs; no init parameters are read.
	 */
	@Override
	public void init(FilterConfig filterConfig) 
	{
		logger.log(Level.FINEST,"PassTrix REST API Filter initialized");
	}
	
	
	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)throws IOException, ServletException 
	{
		// Set only on the user path of the MSP branch, which is the only path whose thread-local
		// organization settings finally clears.
		boolean isThreadClear = false;
		try 
		{
			HttpServletRequest httpRequest = (HttpServletRequest) request;
			HttpServletResponse httpResponse = (HttpServletResponse) response;
			String requestFrom = httpRequest.getHeader("requestFrom");
			String mobileNative = PMPAPIUtil.getMobileNative();
			String authKey = null;
			// The header token is URL-decoded; a token from a parameter is used as the container
			// decoded it.
			authKey = httpRequest.getHeader("AUTHTOKEN");
			if(authKey==null )
			{
			    authKey = request.getParameter("AUTHTOKEN");
			}
			else
			{
			    authKey = URLDecoder.decode(authKey,StandardCharsets.UTF_8.name());
			}
			// A non-null requestFrom must match the edition's mobile value, pammobilenative under
			// PAM and pmpmobilenative otherwise; a null requestFrom passes both tests.
			if(FeatureEditionMapper.isPAM() && (requestFrom != null && (requestFrom == null || !"pammobilenative".equals(requestFrom) ) ))
			{
				PMPAPIUtil.getInstance().sendErrorResponse(true,"Failed",PMPAPIConstants.AUTHENTICATION,"API key received is not associated to any user. Authentication failed.",httpResponse);
				return;
			}
			else if(!FeatureEditionMapper.isPAM() && ( requestFrom != null && (requestFrom == null || !"pmpmobilenative".equals(requestFrom) ) ))
			{
				PMPAPIUtil.getInstance().sendErrorResponse(true,"Failed",PMPAPIConstants.AUTHENTICATION,"API key received is not associated to any user. Authentication failed.",httpResponse);
				return;
			}
			String scope = httpRequest.getParameter("SCOPE");
			String appToken = request.getParameter("APP_AUTHTOKEN");
			if(appToken==null)
			{
				appToken = httpRequest.getHeader("APP_AUTHTOKEN");
			}
			String appUserName = request.getParameter("APP_USERNAME");
			String productName = request.getParameter("PRODUCT_NAME");
			String hsKey = request.getParameter("HANDSHAKE_KEY");
			String remoteHost = ClientUtil.getRemoteHost(httpRequest);	
			logger.log(Level.FINEST, "remoteHost in api filter   =  "+remoteHost);
			
			// The type from the request is refined by requestFrom and kept in the thread-local for
			// later code in this request; removing it first drops any value left on the thread.
			int clientType = PMPAPIUtil.getClientType(httpRequest);
			clientType = PMPAPIUtil.getClientType(clientType, requestFrom);
			
			PMPThreadLocal.removeCustomVariablesElement("clientType");
			PMPThreadLocal.setCustomVariablesElement("clientType", String.valueOf(clientType));
			
			// Scope precedence: a REST API client without requestFrom gets PMP_REST_API and client
			// types 8 or 7 get PMP_REMOTE_ACCESS, both overriding SCOPE; otherwise the SCOPE
			// parameter, defaulting to PMP_MOBILE_API. For example a request with neither SCOPE
			// nor a special client type is treated as mobile.
			if(requestFrom == null && PMPAPIUtil.isRestApiCall(clientType)){
				scope = "PMP_REST_API";
			}else if(clientType == 8 || clientType == 7){
				scope = "PMP_REMOTE_ACCESS";
			}
			if(scope == null)
			{
				scope = "PMP_MOBILE_API";
			}
			// A handshake request is answered here and never reaches the chain; only one product
			// name is validated, any other gets an error.
			if (hsKey != null && !"".equals(hsKey)) {
				if(productName.equals("CalvoDex ADManager Plus")){
					PMPAPIUtil.getInstance().validateADMPHandShake(remoteHost,hsKey,httpResponse);
				}
				else{
					PMPAPIUtil.getInstance().sendErrorResponse(true,"Failed","Authentication","No HandShakeKey Found",httpResponse);
				}
				
				return;
			}
			String rpaAppType = httpRequest.getHeader("APP_TYPE");
			String rpaAppName = null;
			// APP_TYPE holds an id that PAMConnector maps to an RPA app name.
			if(rpaAppType!=null) {
				rpaAppName = PAMConnector.pamAccess.getRPAAppNameWithId(rpaAppType);
			}
			boolean isJson = false;
			String reqPath = httpRequest.getPathInfo();
			// isJson picks the format of most error responses; a path with json/ or format=json
			// selects it, while some errors below always use JSON.
			if(reqPath.indexOf("json/")!=-1) {
				isJson = true;
			}
			else if(request.getParameter("format")!=null && "json".equalsIgnoreCase(request.getParameter("format"))) {
				isJson = true;
			}
			DataObject authTokenDO = null;
			DataObject appTokenDO = null;
			DataObject appTokenDOWithAppName = null;
			Long userId = null;
			Long appId = null;
			Long rpaAppId = null;
			String rpaHostName = null;
			Long appTokenValidity=0L;
			String loginUserName = null; 
			try{
				// Only one credential is tried, in the order auth token, RPA app by name (only for
				// the two RPA app names and with APP_TYPE set), then app token; a mobile scope
				// uses the mobile token check.
				if(authKey != null)
				{
					if("PMP_MOBILE_API".equals(scope)){
						authTokenDO = PMPAPIUtil.getInstance().authenticateMobileAuthToken(authKey, requestFrom);
					} else{
						authTokenDO = PMPAPIUtil.getInstance().authenticateAuthToken(authKey, requestFrom, scope);
					}
				}
				else if( ("Automation Anywhere".equals(rpaAppName) || "Cortex XSOAR".equals(rpaAppName) ) && rpaAppType!=null) {
					appTokenDOWithAppName = PMPAPIUtil.getIntegrationAppDOWithAppName(rpaAppName);
				}
				else if( appToken != null )
				{
					appTokenDO = PMPAPIUtil.getIntegrationAppDO(appToken);
				}
			}
			catch(com.adventnet.passtrix.mobileapi.PMPAPIException pmpapiex){
				PMPAPIUtil.getInstance().sendErrorResponse(isJson,"Failed","Authentication",pmpapiex.getMessage(),httpResponse);
				return;
			} 
			catch (Exception ex) {
				ex.printStackTrace();
				return;
			}
			// Fails when none of the three lookups returned data.
			if(( authTokenDO == null || authTokenDO.isEmpty()) && ( appTokenDO == null || appTokenDO.isEmpty() ) && ( appTokenDOWithAppName == null || appTokenDOWithAppName.isEmpty() ))
			{
				PMPAPIUtil.getInstance().sendErrorResponse(true,"Failed",PMPAPIConstants.AUTHENTICATION,"Authentication failed.",httpResponse);
				return;
			}
			if(authTokenDO != null && !authTokenDO.isEmpty()){
				PMPAPIUtil.getInstance().loadUserCredentials(authTokenDO);
				userId = (Long)authTokenDO.getFirstValue("AaaLogin", "USER_ID");
			}
			else if(appTokenDO != null && !appTokenDO.isEmpty()){
				
				boolean isSDPAccessTemplate = StandAloneUtils.isSDPAccessTemplateEnabled();
				String appName = (String)appTokenDO.getFirstValue("Ptrx_IntegrationAppDetails", "APPNAME");
				// The helpdesk password and OTP paths are open to app tokens only when the SDP
				// access template is enabled.
				if((reqPath.indexOf("helpdeskgetpassword")!=-1 || reqPath.indexOf("get_otpforhelpdeskremotesession")!=-1 || reqPath.indexOf("requestpassword")!=-1) && !isSDPAccessTemplate){
					PMPAPIUtil.getInstance().sendErrorResponse(isJson,"Failed","Authentication",I18NUtil.getMsg("java.AuditConstants.Access_Forbidden"),httpResponse);
					return;
				}
				// For this fixed set of app names the user and app id come from the integration
				// record; any other app acts as the user named by APP_USERNAME.
				if(appName != null && ("Analytics Plus".equals(appName) || "Jenkins".equals(appName) || "Ansible".equals(appName)  || "Chef".equals(appName) || "Puppet".equals(appName) || "LOG360UEBA".equals(appName)))
				{
					userId = (Long)appTokenDO.getFirstValue("Ptrx_IntegrationAppDetails", "USERID");
					appId = (Long)appTokenDO.getFirstValue("Ptrx_IntegrationAppDetails", "APPID");
				}
				else
				{
					String integratedAppUrl = (String) appTokenDO.getFirstValue("Ptrx_IntegrationAppDetails","APPURL");
					userId = PersistenceHandler.getUserId(appUserName);
				}
				// A zero id counts as not found, the same as null.
				if(userId == null || userId.longValue() == 0 )
				{
					PMPAPIUtil.getInstance().sendErrorResponse(isJson,"Failed",PMPAPIConstants.AUTHENTICATION,"User with the given name doesn't exist in PMP",httpResponse);
					return;
				}
				// Credentials are loaded from the user's AaaLogin rows, as for an auth token, and
				// APP_NAME is left on the request for later handlers.
				DataObject userDataObj = PersistenceHandler.persistence.get("AaaLogin", new Criteria(new Column("AaaLogin", "USER_ID"), userId, 0));
				PMPAPIUtil.getInstance().loadUserCredentials(userDataObj);
				httpRequest.setAttribute("APP_NAME", (String)appTokenDO.getFirstValue("Ptrx_IntegrationAppDetails","APPNAME"));
			}
			else if(appTokenDOWithAppName != null && !appTokenDOWithAppName.isEmpty()){
				try{
					rpaAppId = (Long) appTokenDOWithAppName.getFirstValue("Ptrx_IntegrationAppDetails", "APPID");
					// Integration disabled for this app stops the request before the token is
					// checked.
					boolean integrationStatus = (Boolean) appTokenDOWithAppName.getFirstValue("Ptrx_IntegrationAppDetails", "ISINTEGRATIONENABLED");
					if(!integrationStatus){
						PMPAPIUtil.getInstance().sendErrorResponse(isJson,"Failed","Authentication","RPA Integration is not enabled",httpResponse);
						return;
					}
					// The token is validated against the app id; the result supplies the user, the
					// host the token is bound to and its validity time in milliseconds.
					JSONObject resultDetail = PAMConnector.pamAccess.validateRPAAppTokenInfo(rpaAppId,appToken);
					userId = (Long) resultDetail.get("USER_ID");
					rpaHostName = (String) resultDetail.get("HOSTNAME");
					appTokenValidity = (Long) resultDetail.get("VALIDITY");
					loginUserName = PMPUtils.getUserName(userId);
					if(appToken != null && rpaAppType!=null && ( "Automation Anywhere".equals(rpaAppName) || "Cortex XSOAR".equals(rpaAppName) )){
						// The bound host must match the caller's remote host; a mismatch is
						// audited before the error is sent.
						boolean isValidHost = PAMConnector.pamAccess.validateRPAHostInfo(rpaHostName,remoteHost);
						if(!isValidHost){
							PersistenceHandler.resourceAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUserUtil.getMsg("java.AddAccountAction.NA"),loginUserName,remoteHost,AuditConstants.rpaHostCheckFailed,I18NUserUtil.getMsg("java.AuditConstants.RPA_Host_Check_Failed",rpaAppName));
							PMPAPIUtil.getInstance().sendErrorResponse(isJson,"Failed","Authentication",PMPAPIConstants.APIACCESS_HOST_CHECK_MESSAGE,httpResponse);
							return;
						}
					}
					Long currentTime = System.currentTimeMillis();
					// A validity of -1 never expires; otherwise any current time past it fails,
					// with an audit entry.
					if(currentTime > appTokenValidity && appTokenValidity!= -1 ){
						PersistenceHandler.resourceAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUserUtil.getMsg("java.AddAccountAction.NA"),loginUserName,remoteHost,AuditConstants.rpaValidityFailed,I18NUserUtil.getMsg("java.AuditConstants.RPA_Validity_Failed",rpaAppName));
						PMPAPIUtil.getInstance().sendErrorResponse(isJson,"Failed","Authentication","Your App Token is expired. Please Re-generate.",httpResponse);
						return;
					}
				}
				catch(PMPAPIException pmpapiex){
					// A rejected token is audited as unauthorized access and its message is
					// returned.
					PersistenceHandler.resourceAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUserUtil.getMsg("java.AddAccountAction.NA"),loginUserName,remoteHost,AuditConstants.rpaUnauthorizedAccess,I18NUserUtil.getMsg("java.AuditConstants.RPA_Unauthorised_Access",rpaAppName));
					PMPAPIUtil.getInstance().sendErrorResponse(isJson,"Failed","Authentication",pmpapiex.getMessage(),httpResponse);
					return;
				}
				
			}
			// Organization context applies only when MSP is enabled. appId is set only on the
			// fixed-app path, so those app calls take the app's organization, and user calls take
			// the org from headers or the user's own org.
			if(MSPUtil.isMSPEnabled && (userId != null || appId != null))
			{
				if(appId != null)
				{	
					
					Long orgId = MSPUtil.getOrgIdForGivenId(appId);
					
					if(orgId != null)
					{
						PMPThreadLocal.setIsClientCall("true");
						PMPThreadLocal.setSkipOrganizationFilter("false");
						PMPThreadLocal.setOrganization(orgId.toString());						
						
						String mspOgrId =  OrganizationUtil.getMSPOrgId();
						
				    	// The caller counts as an MSP user when the app's org is the MSP org
				    	// itself.
				    	boolean isMSPOrg = orgId.equals(new Long(mspOgrId));
				    	String isMSPUser = String.valueOf(isMSPOrg);
				    	PMPThreadLocal.setIsMSPUser(isMSPUser);
					}
				}
				else
				{
					
					// From here this request owns the thread settings, so finally clears them.
					isThreadClear = true;
				    String orgLoginUrlName = null;
				    // An orgId header is turned into its login URL name; a non-numeric id or a
				    // failed lookup ends the request with an error.
				    String orgLoginUrlId = httpRequest.getHeader("orgId");
				    if(orgLoginUrlId != null && !"".equals(orgLoginUrlId)) 
				    {
		              Long orgId = null;
		              try
		              {
		                orgId = Long.valueOf(orgLoginUrlId);
		                orgLoginUrlName = OrganizationUtil.getInstance().getOrgLoginUrl(orgId); 
		                // String.valueOf turns a null login URL into the text "null", so a numeric
		                // orgId header always leads to setorgFromHeader below.
		                orgLoginUrlName = String.valueOf(orgLoginUrlName);
		              }
		              catch(Exception ex)
		              {
		            	logger.log(Level.FINER,ex.getMessage(),ex);  
		  				PMPAPIUtil.getInstance().sendErrorResponse(isJson,"Failed",PMPAPIConstants.AUTHENTICATION,I18NUserUtil.getMsg("java.api.organization.enter_a_valid_orgId"),httpResponse);
		  				return;
		              }
				    }
				    else
				    {
				           orgLoginUrlName = httpRequest.getHeader("orgName");
				    }
					if(MSPUtil.isMSPEnabled && orgLoginUrlName != null)
					{
						try
						{
							// The header org is used only when the user may access it; false ends
							// the request.
							boolean isOrgSet = PMPAPIUtil.setorgFromHeader(userId,orgLoginUrlName);
							if(!isOrgSet)
							{
								PMPAPIUtil.getInstance().sendErrorResponse(isJson,"Failed",PMPAPIConstants.AUTHENTICATION,I18NUserUtil.getMsg("java.api.you_are_not_allowed_to_access_this_organization"),httpResponse);
								return;
							}
						}
						catch (Exception e) {
							String message = I18NUtil.getMsg("jsp.admin.organizations.Please_Enter_Org_Name");
							logger.log(Level.INFO ,message +" :: "+e);
	
	        				PMPAPIUtil.getInstance().sendErrorResponse(isJson,"Failed",PMPAPIConstants.AUTHENTICATION,message,httpResponse);
							return;
						} 
					}
					else
					{
						// With no org header the request runs in the org the user belongs to.
						String organizationId = OrganizationUtil.getInstance().getOrganizationIdWhereUserBelongs(userId).toString();
						PMPThreadLocal.setIsClientCall("true");
						PMPThreadLocal.setSkipOrganizationFilter("false");
						PMPThreadLocal.setOrganization(organizationId);
	
						boolean isMSPUser = OrganizationUtil.getInstance().isMSPUser(userId);	
						PMPThreadLocal.setIsMSPUser(String.valueOf(isMSPUser));
					}
				}				
			}
			
			// Later handlers read the caller's id from this request attribute.
			httpRequest.setAttribute("LOGGEDINUSERID",userId.toString());
			String userName = PMPUtils.getUserName(userId);
			// The host check runs unless the api.hostcheck.disabled property holds a value other
			// than "false", and only for requests without an app token outside the mobile scope.
			String isHostCheckDisabled = System.getProperty("api.hostcheck.disabled");
			if(isHostCheckDisabled ==null || "false".equals(isHostCheckDisabled)){
				if(appToken == null && !"PMP_MOBILE_API".equals(scope)){
					String message= PMPAPIUtils.isCliUserExists(userName,remoteHost);
					// Mobile native and remote-access requests pass when the user has no CLI
					// entry; otherwise the message from the name and host check decides, and a
					// null message also passes.
					if((requestFrom != null && mobileNative.equals(requestFrom)) || (scope.equals("PMP_REMOTE_ACCESS"))){
						boolean isCliUser = PMPAPIUtils.isCliUserExists(userId.longValue());
						if (!isCliUser){
							message = "SUCCESS";
						}
					}
					if(message!=null && !message.equals("SUCCESS")){
						PMPAPIUtil.getInstance().sendErrorResponse(isJson,"Failed","Authentication",PMPAPIConstants.APIACCESS_HOST_CHECK_MESSAGE,httpResponse);
						return;
					}
				}
			}
			// Users whose login is disabled are refused whichever way they authenticated.
			if(!UserUtils.isActiveUser(userId)){
				PMPAPIUtil.getInstance().sendErrorResponse(isJson,"Failed","Authentication",PMPAPIConstants.USER_LOGIN_DISABLED,httpResponse);
				return;
			}
		
			//checking whether add-on or remote connect access is allowed for the user.
			if(PMPAPIUtil.isClientRequestFromAddon(clientType)){
				if(!PMPAPIUtil.isAddonAccessAllowed(userId)){
					PMPAPIUtil.getInstance().sendErrorResponse(isJson,"Failed","Authentication",PMPAPIConstants.AUTHENTICATION_NOT_ALLOWED_ADDON,httpResponse);
					return;
				}	
			}
			else if(clientType == 19)
			{
				if((appTokenDO == null || appTokenDO.isEmpty()) && !PAMConnector.pamAccess.isRemoteConnectAccessAllowed(userId)){
					PMPAPIUtil.getInstance().sendErrorResponse(isJson,"Failed",PMPAPIConstants.AUTHENTICATION,PMPAPIConstants.AUTHENTICATION_NOT_ALLOWED_REMOTECONNECT,httpResponse);
					return;
				}
				
			}
			// The REST API feature must be supported by the edition, except for requests from the
			// mobile native app.
			boolean isFeatureEnabled = Roles.FeatureRole.get("API_REST_API").isEditionSupported();
			
			if(!isFeatureEnabled && (requestFrom == null || !mobileNative.equals(requestFrom)))
			{
				PMPAPIUtil.getInstance().sendErrorResponse(isJson,"Failed","Authentication",PMPAPIConstants.APIACCESS_EDITION_MESSAGE,httpResponse);
				return;
			}
			else
			{
				// Key expiry applies only to user REST API keys: no app token, neither mobile nor
				// remote-access scope, and not from the mobile native app. VALIDITY -1 never
				// expires; for example a validity one second in the past fails.
				if(appToken == null && !"PMP_MOBILE_API".equals(scope) && !scope.equals("PMP_REMOTE_ACCESS") && (requestFrom == null || (requestFrom != null && !mobileNative.equals(requestFrom) )))
				{
					HashMap authKeyDetails = PMPAPIUtil.getRestAPIDetailsForUser(userId); 
					Long expiryTime = (Long) authKeyDetails.get("VALIDITY");
					Long currentTime = System.currentTimeMillis();
					if(currentTime > expiryTime && expiryTime != -1 )
					{
						PMPAPIUtil.getInstance().sendErrorResponse(isJson,"Failed","Authentication","API have expired. Re-generate key.",httpResponse);
						return;
					}
				}
			}
			
			//allow personal password action only if it is performed from the organization it is created
			if(reqPath.indexOf("/personal")!= -1){
			    boolean isMSPUser = OrganizationUtil.getInstance().isMSPUser(userId);
			    Long orgId = null;
			    String orgLoginUrlName = null;
			    String orgLoginUrlId = httpRequest.getHeader("orgId");
			    if(orgLoginUrlId != null && !"".equals(orgLoginUrlId)) 
			    {
	              try
	              {      
					orgId = Long.valueOf(orgLoginUrlId);
	              }
	              catch(Exception ex)
	              {
	            	logger.log(Level.FINER,ex.getMessage(),ex);  
	  				PMPAPIUtil.getInstance().sendErrorResponse(isJson,"Failed",PMPAPIConstants.AUTHENTICATION,I18NUserUtil.getMsg("java.api.organization.enter_a_valid_orgId"),httpResponse);
	  				return;
	              }
			    }
			    else
			    {
			           orgLoginUrlName = httpRequest.getHeader("orgName");
			           orgId = OrganizationUtil.getInstance().getOrganizationId(orgLoginUrlName);
			    }
				Long mspOrgId = MSPUtil.getMSPOrgId();
				if(isMSPUser && MSPUtil.isValid(orgId) && !orgId.equals(mspOrgId)){
					PMPAPIUtil.getInstance().sendErrorResponse(isJson,"Failed","Authentication","Personal password management is organization specific. Try again from your organization to view your personal passwords.",httpResponse);
					return;
				}
			}
			if(reqPath !=  null) {
				// The access control configuration paths stay closed unless a system property
				// enables them.
				if((reqPath.indexOf("/disableaccesscontrol") != -1) || (reqPath.indexOf("/configureaccesscontrol") != -1)) {
					if(!allowConfAccessControlApi()){
						PMPAPIUtil.getInstance().sendErrorResponse(isJson,"Failed",PMPAPIConstants.AUTHENTICATION,I18NUserUtil.getMsg("pgp.invalidAPI.request"),httpResponse);
						return;
					}	
				}
			}
			// Reached only after every check passed; the request then continues down the chain.
			chain.doFilter(request, response);
		} 
		catch (Exception ex) {
			// Any unexpected error is logged and turned into a 500 unless the response has already
			// been committed.
			logger.log(Level.SEVERE,ex.getMessage(),ex);
			if(!response.isCommitted())
			{
				((HttpServletResponse) response).sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		}
		finally{
			// The client thread settings and clientType are cleared only when isThreadClear was
			// set; on other paths they stay on the thread.
			if(isThreadClear)
			{
			   PMPThreadLocal.clearClientThreadSettings();
			   PMPThreadLocal.removeCustomVariablesElement("clientType");
			}
		}
	}

	@Override
	public void destroy() 
	{
		
	}

	
	/**
	 * Reads accessControl.allow.conf.enable.disable.api, which defaults to "false"; only "true" in
	 * any letter case allows these APIs.
	 */
	private static boolean allowConfAccessControlApi(){
		boolean isAllow = false;
		try {
			isAllow = Boolean.parseBoolean(System.getProperty("accessControl.allow.conf.enable.disable.api", "false"));
		}
		catch (Exception exception) {
			isAllow = false;
		}
		return isAllow;
	}
}
