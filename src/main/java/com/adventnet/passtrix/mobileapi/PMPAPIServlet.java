/*
 * Serves the mobile and extension password API over HTTP, answering each request as an XML or JSON
 * string. doPost first checks the caller header and the server role. It sends paths containing
 * "firstauth", "secondauth" or "auth" to the three login handlers. For every other call it
 * resolves an auth token or integration-app token to a user, checks that client's access, turns
 * INPUT_DATA into Properties and dispatches on OPERATION_NAME through invokeMethod to a handler
 * returning the body. Organization state is shared through PMPThreadLocal and cleared in doPost's
 * finally when MSP is on. Two-step login must call firstauth, which issues a one-time secret key,
 * before secondauth, which consumes it.
 */
package com.adventnet.passtrix.mobileapi;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.AMPPMPIntegUtil;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPCaptchaUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.azuread.PassTrixAzureADAuthenticator;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.PasswordAccessTimerTaskUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.pam.PAMConnector;
import com.adventnet.passtrix.restapi.utils.RestAPIUtils;
import com.adventnet.passtrix.restapi.utils.accounts.AccessControlAPIUtils;
import com.adventnet.passtrix.restapi.utils.common.JSONOutputUtils;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.saml.SAMLUtil;
import com.adventnet.passtrix.twofactor.GoogleTwoFactorPassword;
import com.adventnet.passtrix.twofactor.MailTwoFactorPassword;
import com.adventnet.passtrix.twofactor.MicrosoftTwoFactorPassword;
import com.adventnet.passtrix.twofactor.OktaVerifyTwoFactorPassword;
import com.adventnet.passtrix.twofactor.OneAuthTwoFactorPassword;
import com.adventnet.passtrix.twofactor.OracleAuthTwoFactorPassword;
import com.adventnet.passtrix.twofactor.PhoneTwoFactorPassword;
import com.adventnet.passtrix.twofactor.VascoTwoFactorPassword;
import com.adventnet.passtrix.twofactor.YubiKeyTwoFactor;
import com.adventnet.passtrix.utils.AuthKeyLoginUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PassTrixADAuthenticator;
import com.adventnet.passtrix.utils.PasswordUtils;
import com.adventnet.passtrix.utils.StandAloneUtils;
import com.adventnet.passtrix.utils.UserSharingUtil;
import com.adventnet.passtrix.utils.UserUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * One servlet instance serves every request concurrently, so no handler keeps per-request data in
 * fields; request data lives in locals, session attributes and PMPThreadLocal, which is why doPost
 * sets and clears the thread-local organization around each call.
 */
public class PMPAPIServlet extends HttpServlet {

	/**
	 * Static logger shared by all requests; failures inside handlers are mostly logged here at
	 * SEVERE or FINEST rather than rethrown to the container.
	 */
	private static Logger log = Logger.getLogger(PMPAPIServlet.class.getName());

	/**
	 * GET and POST take exactly the same path, and all inputs are read with getParameter or
	 * getHeader, so an operation can be called either with a query string or with a form body.
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}

	/**
	 * Entry point for every API call: caller and server-role checks run first, then login paths,
	 * then token resolution, access checks, input parsing and dispatch. Any branch that returns
	 * early leaves the remaining steps unrun, but the outer finally still clears the MSP
	 * thread-local state.
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String operationName = request.getParameter("OPERATION_NAME");
		log.finest("Inside PMPAPIServlet, OPERATION_NAME : " + operationName);

		String requestFrom = request.getHeader("requestFrom");
		// The client type is worked out once from the request and then drives the token scope and
		// which access check (addon, remote connect or mobile) applies below.
		int clientType = PMPAPIUtil.getClientType(request);
		
		String orgLoginUrlName = request.getHeader("orgName");
		String isMSPUserInOtherOrg = request.getHeader("isMSPUser");

		// The org URL name is kept in the session only when OrganizationUtil accepts it;
		// logout_user removes this attribute again after a successful logout.
		if(OrganizationUtil.isValidOrgUrlName(orgLoginUrlName)) {
			request.getSession().setAttribute("ORGNAMEFORAPIRESTRICTION", orgLoginUrlName);
		}
		
		// Stays 0 unless MSP is enabled and an orgName header is sent; it is resolved again after
		// the user is known.
		Long orgId = 0L;
		
		// Pooled request threads can carry thread-local values from an earlier request, so these
		// are cleared before the organization from the header is set. The call is marked as a
		// client call with the organization filter on, so later queries are limited to that
		// organization.
		if(MSPUtil.isMSPEnabled && orgLoginUrlName!=null) {
			PMPThreadLocal.clearClientThreadSettings();
			OrganizationUtil organizationUtil = OrganizationUtil.getInstance();
			orgId = organizationUtil.getOrganizationId(orgLoginUrlName);
			PMPThreadLocal.setOrganization(String.valueOf(orgId)); 
			PMPThreadLocal.setIsClientCall("true");
			PMPThreadLocal.setSkipOrganizationFilter("false");
		} 
		
		String sessionID = request.getHeader("SESSIONID");

		// Check for JSON
		boolean isJson = false;

		try {
			// A request without a requestFrom header passes this gate; one that sends it must send
			// exactly the literal for this edition. For example, a PAM edition receiving
			// requestFrom "pmpmobilenative" answers with the authentication error and stops.
			if (FeatureEditionMapper.isPAM()) {
				if (requestFrom != null && (requestFrom == null || !"pammobilenative".equals(requestFrom))) {
					PMPAPIUtil.getInstance().sendErrorResponse(true, "Failed", PMPAPIConstants.AUTHENTICATION,
							"API key received is not associated to any user. Authentication failed.", response);
					return;
				}
			} else {
				if (requestFrom != null && (requestFrom == null || !"pmpmobilenative".equals(requestFrom))) {
					PMPAPIUtil.getInstance().sendErrorResponse(true, "Failed", PMPAPIConstants.AUTHENTICATION,
							"API key received is not associated to any user. Authentication failed.", response);
					return;
				}
			}

			// A request with no extra path after the servlet mapping gives null here, and the
			// indexOf call then throws into the outer catch, which reports a generic processing
			// error.
			String reqPath = request.getPathInfo();

			// JSON is chosen when the path contains "json/" or format=json is sent (any case);
			// otherwise every response, including errors, is XML.
			if (reqPath.indexOf("json/") != -1) {
				isJson = true;
			} else if ((request.getParameter("format") != null) && ("json".equalsIgnoreCase(request.getParameter("format")))) {
				isJson = true;
			}

			// Server-role checks run before login routing, so a read-only server refuses even the
			// authentication paths.
			try {
				boolean isSlave = ClientUtil.isSlave();
				boolean isMSSQLSlave = ClientUtil.isMSSQLSlave();
				boolean isROServer = ClientUtil.isROServer();
				if (isROServer) {
					PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", "RO_SERVER", I18NUserUtil.getMsg("java.view.ro_cannot_perform_this_operation"), response);
					return;
				}
				// On replica servers only the operations listed by disabledSlaveActions are
				// refused; the list is matched against the lowercased name, so its entries must be
				// lowercase.
				if (isSlave || isMSSQLSlave) {
					ArrayList disabledSlaveActions = PMPAPIUtil.getInstance().disabledSlaveActions();
					if ((operationName != null) && (disabledSlaveActions.contains(operationName.toLowerCase()))) {
						PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", "Slave Server", I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in"), response);
						return;
					}
				}

				// Order matters: "firstauth" and "secondauth" both contain "auth", so they must be
				// tested before the plain "auth" check. Otherwise a path like ".../json/firstauth"
				// would reach authenticateAndSendResponse.
				if (reqPath.indexOf("firstauth") != -1) {
					firstAuthenticateAndSendResponse(isJson, request, response);
					return;
				} else if (reqPath.indexOf("secondauth") != -1) {
					tfaAuthenticateAndSendResponse(isJson, request, response);
					return;
				} else if (reqPath.indexOf("auth") != -1) {
					authenticateAndSendResponse(isJson, request, response);
					return;
				}
			} catch (Exception ex) {
				log.log(Level.SEVERE, ex.getMessage(), ex);
				return;
			}

			// These three operations run before any auth token is looked up, because a client
			// calls them before it has logged in: to learn the login modes, reuse an SSO session,
			// or check a user's second-factor setting.
			if (operationName.toLowerCase().equals("get_authentication_mode")) {
				String resultStr = get_authentication_mode(request, response, operationName, isJson);
				writeResponse(request, response, resultStr, "text/xml;charset=UTF-8");
			} else if ("get_jsessionidsso".equals(operationName.toLowerCase())) {
				String resultStr = get_jsessionidsso(request, response, operationName, isJson);
				writeResponse(request, response, resultStr, "text/xml;charset=UTF-8");
			} else if (operationName.toLowerCase().equals("get_secondauthentication_status")) {
				String resultStr = get_secondauthentication_status(request, response, operationName, isJson);
				writeResponse(request, response, resultStr, "text/xml;charset=UTF-8");
			}

			// The header takes precedence over the parameter, and only the header value is
			// URL-decoded here; the container has already decoded parameter values.
			String authKey = null;
				authKey = request.getHeader("AUTHTOKEN");
				if (authKey == null) {
					authKey = request.getParameter("AUTHTOKEN");
				} else {
					authKey = URLDecoder.decode(authKey, StandardCharsets.UTF_8.name());
				}
			// The integration-app token and user name are used only when no AUTHTOKEN was supplied
			// at all.
			String appToken = request.getParameter("APP_AUTHTOKEN");
			String userName = request.getParameter("APP_USERNAME");

			String remoteHost = ClientUtil.getRemoteHost(request);
			log.log(Level.FINEST, "remoteHost in api request   =  " + remoteHost);

			DataObject authTokenDO = null;
			DataObject appTokenDO = null;
			String oldSkipFlagValue = null;
			String integratedAppName = null;
			Long userId = null;
			try {
				// Token rows must be found whatever organization they belong to, so the
				// organization filter is switched off for the lookup. The previous value is
				// captured first and put back in the finally block, even when the lookup throws.
				oldSkipFlagValue = PMPThreadLocal.getSkipOrganizationFilter();
				PMPThreadLocal.setSkipOrganizationFilter("true");

				String scope = request.getParameter("SCOPE");
				// Scope selection: no requestFrom header on a REST-type client gives PMP_REST_API;
				// client types 8 and 7 give PMP_REMOTE_ACCESS; anything else keeps the SCOPE
				// parameter, or PMP_MOBILE_API when that is absent. For example, a mobile client
				// sending requestFrom and no SCOPE is checked as PMP_MOBILE_API.
				if (requestFrom == null && PMPAPIUtil.isRestApiCall(clientType)) {
					scope = "PMP_REST_API";
				} else if (clientType == 8 || clientType == 7) {
					scope = "PMP_REMOTE_ACCESS";
				}

				if (scope == null) {
					scope = "PMP_MOBILE_API";
				}

				// Mobile-scope tokens go through the mobile-specific check; every other scope is
				// passed into authenticateAuthToken so a token issued for one scope is matched
				// against that scope.
				if (authKey != null) {
					if ("PMP_MOBILE_API".equals(scope)) {
						authTokenDO = PMPAPIUtil.getInstance().authenticateMobileAuthToken(authKey, requestFrom);
					} else {
						authTokenDO = PMPAPIUtil.getInstance().authenticateAuthToken(authKey, requestFrom, scope);
					}
				}
				else if (appToken != null) {
				appTokenDO = PMPAPIUtil.getIntegrationAppDO(appToken);
                }

				PMPThreadLocal.setSkipOrganizationFilter("false");
			} catch (PMPAPIException pmpapiex) {
				PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", pmpapiex, operationName, response);
				return;
			} catch (Exception ex) {
				ex.printStackTrace();
				return;
			} finally {
				if (oldSkipFlagValue != null) {
					PMPThreadLocal.setSkipOrganizationFilter(oldSkipFlagValue);
				}
			}
			
			 // When neither token resolved to a row, the method ends with an empty response and no
			 // error message.
			 if((authTokenDO == null || authTokenDO.isEmpty()) && (appTokenDO == null || appTokenDO.isEmpty()))
            {
            	return;
            }
			 
			 // User-token path: the token's data object already holds the AaaLogin rows, so
			 // credentials are loaded from it directly and the user id is read from its first
			 // AaaLogin row.
			 if(authTokenDO != null && !authTokenDO.isEmpty()) {
				 PMPAPIUtil.getInstance().loadUserCredentials(authTokenDO);
				 userId = (Long) authTokenDO.getFirstValue("AaaLogin", "USER_ID");
				
			 } else if(appTokenDO!=null && !appTokenDO.isEmpty()) {
				 
				 // On the app-token path the helpdesk remote-session operation is only allowed
				 // when the SDP access template setting is on; all other operations continue.
				 boolean isSDPAccessTemplate = StandAloneUtils.isSDPAccessTemplateEnabled();
				 if("get_otpforhelpdeskremotesession".equals(operationName.toLowerCase()) && !isSDPAccessTemplate) {
					 PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", "Authentication", I18NUtil.getMsg("java.AuditConstants.Access_Forbidden"), response);
					 return;
				 }
					String integratedAppUrl = (String) appTokenDO.getFirstValue("Ptrx_IntegrationAppDetails","APPURL");
					integratedAppName = (String) appTokenDO.getFirstValue("Ptrx_IntegrationAppDetails","APPNAME");
                     
                     // The MSP-user header is honoured only for app-token calls; user-token calls
                     // get this flag from OrganizationUtil further down.
                     if(isMSPUserInOtherOrg!=null && "true".equals(isMSPUserInOtherOrg)) {
                    	 PMPThreadLocal.setIsMSPUser("true");
                     }

					// App tokens act on behalf of the user named in APP_USERNAME; an unknown name
					// gives null or 0 and is refused.
					userId = PersistenceHandler.getUserId(userName);
					if (userId == null || userId == 0L) {
						PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", PMPAPIConstants.AUTHENTICATION, "User with the given name doesn't exist in PMP", response);
						return;
					}

	                // The super admin account is never served through an app token, whatever
	                // operation is requested.
	                if(ResourceUtils.isSuperAdmin(userId)) {
	                	log.log(Level.INFO, "Super Admin user is trying to access the API");
	                	PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", PMPAPIConstants.AUTHENTICATION, I18NUserUtil.getMsg("java.Users.RestApiDisabledForSuperAdmin"), response);
	                	return;
	                }

					// Fetches the named user's AaaLogin rows so loadUserCredentials receives the
					// same kind of data object as on the token path.
					DataObject userDataObj = PersistenceHandler.persistence.get("AaaLogin", new Criteria(new Column("AaaLogin","USER_ID"), userId, 0));
					
					PMPAPIUtil.getInstance().loadUserCredentials(userDataObj);
			 }
			 
			 // Per-client access checks apply only to user tokens; every branch also tests that no
			 // app token is present, so app-token calls skip them. An addon client whose user
			 // lacks addon access gets AUTHENTICATION_NOT_ALLOWED_ADDON, client type 19 needs
			 // remote-connect access, and all others need mobile access.
			 if (PMPAPIUtil.isClientRequestFromAddon(clientType) && (appTokenDO == null || appTokenDO.isEmpty())) {
				if (!PMPAPIUtil.isAddonAccessAllowed(userId) && (appTokenDO == null || appTokenDO.isEmpty())) {
					PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", PMPAPIConstants.AUTHENTICATION, PMPAPIConstants.AUTHENTICATION_NOT_ALLOWED_ADDON, response);
					return;
				}
			} else if (clientType == 19 && (appTokenDO == null || appTokenDO.isEmpty())) {
				if (!PAMConnector.pamAccess.isRemoteConnectAccessAllowed(userId)) {
					PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", PMPAPIConstants.AUTHENTICATION, PMPAPIConstants.AUTHENTICATION_NOT_ALLOWED_REMOTECONNECT, response);
					return;
				}
			} else {		          
				if (!PMPAPIUtil.isMobileAccessAllowed(userId) && (appTokenDO == null || appTokenDO.isEmpty())) {
					PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", PMPAPIConstants.AUTHENTICATION, PMPAPIConstants.AUTHENTICATION_NOT_ALLOWED, response);
					return;
				}
			}
			
			// Set the organization and MSP flags for calls made on behalf of an organization
			if(MSPUtil.isMSPEnabled && orgLoginUrlName != null) {
			// The MSP-user flag and organization are resolved again now that the user is known;
			// the MSP admin flag is computed only for MSP users, from the MSPOrg feature role, and
			// stays "false" otherwise.
			String isMSPUser = String.valueOf(OrganizationUtil.getInstance().isMSPUser(userId));
			orgId = OrganizationUtil.getInstance().getOrganizationId(orgLoginUrlName);
				String isMSPAdmin = "false";
				if (isMSPUser.equalsIgnoreCase("true")) {
					isMSPAdmin = String.valueOf(PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("MSPOrg").roleName));
				}
				PMPThreadLocal.setOrganization(String.valueOf(orgId));
				PMPThreadLocal.setIsClientCall("true");
				PMPThreadLocal.setSkipOrganizationFilter("false");
			PMPThreadLocal.setIsMSPUser(isMSPUser);
			PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
            } 

			// Path segments are split out once and handed to every handler, although the handlers
			// shown read their inputs from detailsProps and request parameters.
			ArrayList<String> urlTokenList = PMPAPIUtil.getInstance().getURLTokenList(reqPath);

			Element inputXML = null;
			JSONObject jsonObj = null;

			// INPUT_DATA is parsed as JSON when isJson is set, else as XML, and its "Details"
			// section is flattened into Properties. Parse errors are swallowed, so malformed input
			// leaves detailsProps empty and the operation still runs, usually failing on a missing
			// property.
			String inputData = request.getParameter("INPUT_DATA");

			Properties detailsProps = new Properties();

			try {
				if (isJson && inputData != null) {
					jsonObj = new JSONObject(inputData.trim());
				} else if (inputData != null) {
					Document inputDoc = PMPAPIXMLUtil.getInstance().getXMLDoc(inputData);
					inputXML = inputDoc.getDocumentElement();
				}

				if (jsonObj != null || inputXML != null) {
					detailsProps = PMPAPIUtil.getInstance().getAsProperties(isJson, jsonObj, inputXML, "Details");
				}
			} catch (Exception e) {
			}

			Class[] argTypes = { HttpServletRequest.class, HttpServletResponse.class, ArrayList.class, Properties.class, String.class, boolean.class };

			try {
				String resultStr = null;

				// Set after parsing, so it always overwrites any LOGGEDINUSERID a client puts in
				// Details; handlers rely on this value as the authenticated user.
				detailsProps.setProperty("LOGGEDINUSERID", userId.toString());
				// Only app-token calls carry APP_NAME; the remote-session OTP handlers fall back
				// to a fixed default name when it is absent.
				if (integratedAppName != null) {
					detailsProps.setProperty("APP_NAME", integratedAppName);
				}
				
				// These four operations bypass invokeMethod because they need the raw JSON object,
				// or write the response themselves as with download_certificate and
				// get_user_details.
				if (operationName.toLowerCase().equals("add_offlineaudit")) {
					resultStr = add_offlineaudit(request, response, jsonObj, isJson, operationName);
					writeResponse(request, response, resultStr, "text/xml;charset=UTF-8");
					return;
				} else if("logout_user".equals(operationName.toLowerCase())){
					resultStr = logout_user(request, response, jsonObj, isJson, operationName);
					writeResponse(request, response, resultStr, "text/xml;charset=UTF-8");
					return;
				}else if (operationName.toLowerCase().equals("download_certificate")) {
					PMPAPIPasswordUtil.getInstance().downloadFile(request, response, detailsProps);
					return;
				}else if("get_user_details".equals(operationName.toLowerCase())){
					getUserDetails(isJson, request, response, detailsProps);
					return;
				}
				
				// The name is lowercased so that the lowercase case labels in invokeMethod match
				// whatever casing the client sent, e.g. "GET_RESOURCES" reaches get_resources.
				resultStr = invokeMethod(request, response, urlTokenList, detailsProps, operationName.toLowerCase(), isJson);

				writeResponse(request, response, resultStr, "text/xml;charset=UTF-8");
			} catch (InvocationTargetException inex) {
				Throwable th = inex.getTargetException();
				log.log(Level.SEVERE, th.getMessage(), th);

				if (th instanceof PMPAPIException) {
					try {
						PMPAPIException apiex = (PMPAPIException) th;

						PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", apiex, operationName, response);
					} catch (Exception ex1) {
						log.log(Level.SEVERE, ex1.getMessage(), ex1);
					}
				}
			} catch (PMPAPIException pmpapiex) {
				try {
					PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", pmpapiex, operationName, response);
				} catch (Exception ex1) {
					log.log(Level.SEVERE, ex1.getMessage(), ex1);
				}
			} catch (Exception ex) {
				log.log(Level.SEVERE, ex.getMessage(), ex);
				try {
					PMPAPIUtil.getInstance().sendXMLErrorResponse("Failed", ex, operationName, response);
				} catch (Exception ex1) {
					log.log(Level.SEVERE, ex1.getMessage(), ex1);
				}
			}
		} catch (Exception e) {
			try {
				log.log(Level.SEVERE, "Exception occurred when processing request.", e);

				if (operationName == null) {
					PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", ("Error when processing request - " + "OPERATION_NAME parameter not found in the request."), operationName, response);
				} else {
					PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", ("Error when processing request - " + e.getMessage()), operationName, response);
				}
			} catch (Exception exp) {
				log.log(Level.SEVERE, "Exception occurred when processing request.", exp);
			}
		}finally {
			if(MSPUtil.isMSPEnabled) {
			PMPThreadLocal.clearClientThreadSettings();
		}
	}
	}

	/**
	 * Sets the content type and UTF-8 encoding before getWriter, since the encoding must be in
	 * place when the writer is created. The writer is then closed, so each response carries
	 * exactly one body.
	 */
	public void writeResponse(HttpServletRequest request, HttpServletResponse response, String result, String contentType) throws Exception {
		response.setHeader("Content-Type", contentType);
		response.setCharacterEncoding("UTF-8");

		PrintWriter pout = response.getWriter();
		pout.write(result);
		pout.close();
	}

	/**
	 * Lists resources for the logged-in user filtered by VIEWTYPE. A missing VIEWTYPE is accepted;
	 * otherwise only the six listed values pass, in any case. For example, "allmypassword" passes
	 * while "OTHER" returns RESOURCE_FAILURE_MESSAGE2.
	 */
	public String get_resources(HttpServletRequest request, HttpServletResponse response, ArrayList<String> urlTokenList, Properties detailsProp, String operationName, boolean isJson) throws PMPAPIException {
		String requestUrl = request.getRequestURL().toString();
		String message = PMPAPIConstants.RESOURCE_SUCCESS_MESSAGE;
		String viewType = detailsProp.getProperty("VIEWTYPE");
		if (viewType != null && !viewType.equalsIgnoreCase("ALLMYPASSWORD") 
				&& !viewType.equalsIgnoreCase("FAVOURITEPASSWORD") 
				&& !viewType.equalsIgnoreCase("RECENTLYACCESSEDPASSWORD") 
				&& !viewType.equalsIgnoreCase("RECENTPASSWORD")
				&& !viewType.equalsIgnoreCase("WINDOWSRDPPASSWORD")
				&& !viewType.equalsIgnoreCase("LINUXSSHPASSWORD")) {
			message = PMPAPIConstants.RESOURCE_FAILURE_MESSAGE2;
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
		} else if (viewType != null && (viewType.equalsIgnoreCase("WINDOWSRDPPASSWORD") || viewType.equalsIgnoreCase("LINUXSSHPASSWORD"))) {
			Long loggedInUserId = Long.parseLong(detailsProp.getProperty("LOGGEDINUSERID"));
			if (!PMPUserUtil.isUserWithFeatureRole(loggedInUserId, Roles.FeatureRole.get("AutoLogon").roleName)) {
				message = PMPAPIConstants.USER_NOT_PERMITTED;
				return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
			}
		}
		Long loggedInUserId = Long.parseLong(detailsProp.getProperty("LOGGEDINUSERID"));
		// A null map is the only failure; an empty map is still a success. JSON output uses the
		// iterate variant because the map holds one entry per resource.
		Map outputDataHash = PMPAPIPasswordUtil.getInstance().getResourceMap(detailsProp, loggedInUserId, false);
		if (outputDataHash != null) {
			if (isJson) {
				return PMPAPIJSONUtil.getInstance().iterateAndGetJSONResponse(operationName, outputDataHash, requestUrl, message);
			} else {
				return PMPAPIUtil.getInstance().getXMLForMultipleRequests(operationName, outputDataHash, requestUrl, message);
			}
		} else {
			message = PMPAPIConstants.RESOURCE_FAILURE_MESSAGE;
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
		}
	}

	/**
	 * Lists the accounts of one resource, with the same VIEWTYPE and AutoLogon rules as
	 * get_resources.
	 */
	public String get_resourceaccountlist(HttpServletRequest request, HttpServletResponse response, ArrayList<String> urlTokenList, Properties detailsProp, String operationName, boolean isJson) throws PMPAPIException {
		String requestUrl = request.getRequestURL().toString();
		String message = PMPAPIConstants.RESOURCEDETAILS_SUCCESS_MESSAGE;
		String viewType = detailsProp.getProperty("VIEWTYPE");
		if (viewType != null && !viewType.equalsIgnoreCase("ALLMYPASSWORD") 
				&& !viewType.equalsIgnoreCase("FAVOURITEPASSWORD") 
				&& !viewType.equalsIgnoreCase("RECENTLYACCESSEDPASSWORD") 
				&& !viewType.equalsIgnoreCase("RECENTPASSWORD")
				&& !viewType.equalsIgnoreCase("WINDOWSRDPPASSWORD")
				&& !viewType.equalsIgnoreCase("LINUXSSHPASSWORD")) {
			message = PMPAPIConstants.RESOURCE_FAILURE_MESSAGE2;
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
		} else if (viewType != null && (viewType.equalsIgnoreCase("WINDOWSRDPPASSWORD") || viewType.equalsIgnoreCase("LINUXSSHPASSWORD"))) {
			Long loggedInUserId = Long.parseLong(detailsProp.getProperty("LOGGEDINUSERID"));
			if (!PMPUserUtil.isUserWithFeatureRole(loggedInUserId, Roles.FeatureRole.get("AutoLogon").roleName)) {
				message = PMPAPIConstants.USER_NOT_PERMITTED;
				return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
			}
		}
		Map outputDataHash = PMPAPIPasswordUtil.getInstance().getResourceAccountListMap(detailsProp);
		// An empty map and a null map mean different things. Empty with an existing resource that
		// has no accounts answers success with the "Resource not found" text; empty in any other
		// case, or when RESOURCEID fails to parse, answers USER_NOT_PERMITTED; null answers
		// RESOURCEDETAILS_FAILURE_MESSAGE.
		if (outputDataHash == null || outputDataHash.size() == 0) {
			if (outputDataHash != null) {
				try {
					if (ResourceUtils.isResourceExists(Long.parseLong(detailsProp.getProperty("RESOURCEID")))) {
						if (!ResourceUtils.hasAccounts(Long.parseLong(detailsProp.getProperty("RESOURCEID")))) {
							return PMPAPIUtil.getInstance().getResponse(isJson, operationName, AuditConstants.getI18NMsg("java.PMPAPIConstants.Resource_Not_Found"), true);
						}
					}
				} catch (Exception ex) {

				}
				message = PMPAPIConstants.USER_NOT_PERMITTED;
			} else {
				message = PMPAPIConstants.RESOURCEDETAILS_FAILURE_MESSAGE;
			}
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
		}
		if (isJson) {
			return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash, requestUrl, message);
		} else {
			return PMPAPIUtil.getInstance().getXMLForMultipleRequests(operationName, outputDataHash, requestUrl, message);
		}
	}

	/**
	 * Returns one account's attributes; an empty map means the user may not see the account and
	 * answers USER_NOT_PERMITTED, while null answers ACCOUNTDETAILS_FAILURE_MESSAGE.
	 */
	public String get_accountattributes(HttpServletRequest request, HttpServletResponse response, ArrayList<String> urlTokenList, Properties detailsProp, String operationName, boolean isJson) throws PMPAPIException {
		String requestUrl = request.getRequestURL().toString();
		Map outputDataHash = PMPAPIPasswordUtil.getInstance().getAccountAttributeMap(detailsProp);
		String message = PMPAPIConstants.ACCOUNTDETAILS_SUCCESS_MESSAGE;
		if (outputDataHash == null || outputDataHash.size() == 0) {
			if (outputDataHash != null) {
				message = PMPAPIConstants.USER_NOT_PERMITTED;
			} else {
				message = PMPAPIConstants.ACCOUNTDETAILS_FAILURE_MESSAGE;
			}
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
		}
		if (isJson) {
			return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash, requestUrl, message);
		} else {
			return PMPAPIUtil.getInstance().getXMLForMultipleRequests(operationName, outputDataHash, requestUrl, message);
		}
	}

	/**
	 * Deletes the integration app that owns the APP_AUTHTOKEN sent with this same request; the
	 * response holds only the success or failure message with an empty data map.
	 */
	public String delete_appdetails(HttpServletRequest request, HttpServletResponse response, ArrayList<String> urlTokenList, Properties detailsProp, String operationName, boolean isJson) throws Exception {
		String requestUrl = request.getRequestURL().toString();
		String appToken = request.getParameter("APP_AUTHTOKEN");
		Boolean isDeleted = PMPAPIUtil.deleteIntegrationApp(appToken);
		String message = "";
		if(isDeleted) {
			message = I18NUserUtil.getMsg("java.PMPAPIServlet.app_details_deletion_success");
		}else {
			message = I18NUserUtil.getMsg("java.PMPAPIServlet.app_details_deletion_failed");
		}
		Map outputDataHash = new LinkedHashMap();
		if (isJson) {
			return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash, requestUrl, message);
		} else {
			return PMPAPIUtil.getInstance().getXMLForMultipleRequests(operationName, outputDataHash, requestUrl, message);
		}
	}

	/**
	 * Records an app logout: the mobile auth token is disabled first, then a userLoggedout audit
	 * row is written with the client name and session id from the request.
	 */
	public String add_logoutaudit(HttpServletRequest request, HttpServletResponse response, ArrayList<String> urlTokenList, Properties detailsProp, String operationName, boolean isJson) throws Exception {
		String requestUrl = request.getRequestURL().toString();
		Long userId = Long.parseLong(detailsProp.getProperty("LOGGEDINUSERID"));
		String userName = PMPUtils.getUserName(userId);
		String ipAddress = ClientUtil.getRemoteHost(request);
		int clientType = PMPAPIUtil.getClientType(request);
		String reason = I18NUserUtil.getMsg("java.PMPAPIServlet.user_logouts_from_app", PMPAPIUtil.getClientType(Integer.valueOf(clientType)));
		Long sessionid = PMPAPIPasswordUtil.setSessionId(request);
		String auditTableName = MSPUtil.getAuditTableName();
		PMPAPIUtil.getInstance().disableMobileAuthToken(request);
		PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.userLoggedout, reason, null, auditTableName, clientType, sessionid);
		Map outputDataHash = new LinkedHashMap();
		String message = "Audit added successfully";

		if (isJson) {
			return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash, requestUrl, message);
		} else {
			return PMPAPIUtil.getInstance().getXMLForMultipleRequests(operationName, outputDataHash, requestUrl, message);
		}
	}

	/**
	 * Issues a one-time remote-session token for an account instead of returning its password. In
	 * order it checks the AutoLogon role, that the account belongs to the resource, the RDP
	 * restrictions, remote-app-only sharing on PAM, and password access. Only then does it create
	 * the token.
	 */
	public String get_otpforremotesession(HttpServletRequest request, HttpServletResponse response, ArrayList<String> urlTokenList, Properties detailsProp, String operationName, boolean isJson) throws Exception {
		String requestUrl = request.getRequestURL().toString();
		String resId = request.getParameter("RESOURCEID");
		String accId = request.getParameter("ACCOUNTID");
		Long userId = Long.parseLong(detailsProp.getProperty("LOGGEDINUSERID"));
		String userName = PMPUtils.getUserName(userId);
		String appName = detailsProp.getProperty("APP_NAME");
		if(appName == null) {
			appName = "SERVICENOW";
		}
		String ipAddress = ClientUtil.getRemoteHost(request);
		String message = "";
		Map outputDataHash = new LinkedHashMap();
		// A user without the AutoLogon feature role is refused, and the refusal is written to the
		// user audit as accessForbidden before the response is built.
		if (!PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("AutoLogon").roleName)) {
			message = PMPAPIConstants.USER_NOT_PERMITTED + " - " + I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access");
			
			int clientType = PMPAPIUtil.getClientType(request);
			String auditTableName = MSPUtil.getAuditTableName();
			Long sessionid = PMPAPIPasswordUtil.setSessionId(request);
			PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"), null, auditTableName, clientType, sessionid);
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
		}
		// Resource and account ids come from request parameters, not from Details. The account
		// must appear among the resource's accounts: resource 10 with accounts [5, 6] and
		// ACCOUNTID 7 answers RESOURCENOTFOUND_MESSAGE, and a null list skips this check.
		if ((resId == null || accId == null)) {
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName, PMPAPIConstants.RESOURCENOTFOUND_MESSAGE, false);
		} else {
			ArrayList resAccountIds = PMPNotificationUtils.getResAccountIds(Long.valueOf(resId));
			if(resAccountIds!=null  && !resAccountIds.contains(Long.valueOf(accId))) {
				return PMPAPIUtil.getInstance().getResponse(isJson, operationName, PMPAPIConstants.RESOURCENOTFOUND_MESSAGE, false);
			}
			boolean restrictLocAccRDP = PMPUtils.getRestrictLocAccRDP(new Long(resId));
			boolean isManageShare = UserSharingUtil.isManageShare(userId, new Long(accId));
			String accSyncType = PersistenceHandler.getSyncType(Long.valueOf(resId));
			Long resourceOwnerUserId = PMPUtils.getResourceOwnerId(new Long(resId));
			String fullName = PMPUtils.getUserAuditName(resourceOwnerUserId);
			String resourceName = PersistenceHandler.getResourceName(Long.valueOf(resId));
			boolean domainMemberRDP = PMPUtils.getDomainMemberRDP(new Long(resId));
			// Unless the user has manage-share on the account, local-account logins are refused
			// when the resource restricts local RDP, and domain-account logins are refused when
			// the resource blocks domain-member RDP. Both messages name the resource and its
			// owner.
			if (restrictLocAccRDP && "windows".equals(accSyncType) && !isManageShare && !"windowsdomain".equals(accSyncType)) {
				return PMPAPIUtil.getInstance().getResponse(isJson, operationName, I18NUserUtil.getMsg("jsp.resources.autologon.ConnectAutoLogon.Not_allowed_to_login_using_local_account", resourceName, fullName), false);
			} else if (domainMemberRDP && "windowsdomain".equals(accSyncType) && !isManageShare) {
				return PMPAPIUtil.getInstance().getResponse(isJson, operationName, I18NUserUtil.getMsg("jsp.resources.autologon.ConnectAutoLogon.Not_allowed_to_login_into_DC", resourceName, fullName), false);
			}
			// On PAM editions a non-owner whose share is limited to remote apps cannot get a full
			// remote-session token.
			if (FeatureEditionMapper.isPAM()) {
				boolean isOwner = ResourceUtils.isResourceOwner(new Long(resId), userId);
				JSONObject remoteAppModel = AMPPMPIntegUtil.getSharedRemoteApp(new Long(accId), userId);
				boolean isRemoteAppOnlyShare = remoteAppModel.getBoolean("IS_REMOTE_APP_ONLY");
				if (!isOwner && isRemoteAppOnlyShare) {
					return (String) PMPAPIUtil.getInstance().getResponse(isJson, operationName, I18NUserUtil.getMsg("java.api.remoteapp_notavailable"), false);
				}
			}
			Long passwdId = PersistenceHandler.getPasswordId(Long.valueOf(accId));
			message = PMPAPIConstants.PASSWORD_SUCCESS_MESSAGE;
			if (passwdId != null) {
				detailsProp.setProperty("LOGGEDINUSERID", userId.toString());
				detailsProp.setProperty("PASSWDID", passwdId.toString());
				detailsProp.setProperty("ACCOUNTID", accId);
				detailsProp.setProperty("RESOURCEID", resId);
				// Fills Details with the ids so getAccountPasswordMap applies the usual
				// access-control checks. Its PASSWORD value either holds one of the marker
				// strings, each mapped to a failure message below, or the password itself, which
				// is never put into the response.
				Map pwdDataHash = PMPAPIPasswordUtil.getInstance().getAccountPasswordMap(detailsProp, request);
				if (pwdDataHash != null) {
					String password = (String) pwdDataHash.get("PASSWORD");
					if (password.equals("REASON REQUIRED")) {
						message = PMPAPIConstants.PASSWORD_REASON_MESSAGE;
						return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
					} else if (password.equals("TICKET ID REQUIRED")) {
						message = PMPAPIConstants.PASSWORD_HELPDESK_REQUEST_ID_MESSAGE;
						return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
					} else if (password.equals("TICKET ID CORRECT REQUIRED")) {
						message = PMPAPIConstants.PASSWORD_HELPDESK_REQUEST_ID_CORRECT_MESSAGE;
						return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
					} else if (password.equals("ACCESS DENIED")) {
						message = PMPAPIConstants.USER_NOT_PERMITTED + " - " + I18NUserUtil.getMsg("java.PMPAPIConstants.Resource_Not_Found");
						return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
					} else if (password.equals("ACCESS DENIED HELPDESK")) {
						message = PMPAPIConstants.USER_NOT_PERMITTED_HELPDESK;
						return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
					} else if (password.equals("ACCESS DENIED HELPDESK_ADMIN")) {
						message = PMPAPIConstants.USER_NOT_PERMITTED_HELPDESK_ADMIN;
						return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
					}
					// The token records the account, resource, user, app name and the TICKETID and
					// REASON from Details; only this token is returned to the caller.
					String token = AuthKeyLoginUtil.addOneTimeRemoteToken(Long.valueOf(accId), Long.valueOf(resId), userId, appName, detailsProp.getProperty("TICKETID"), detailsProp.getProperty("REASON"));
					outputDataHash.put("ONETIME_REMOTE_TOKEN", token);
					if (isJson) {
						return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash, requestUrl, message);
					} else {
						return PMPAPIUtil.getInstance().getXMLForMultipleRequests(operationName, outputDataHash, requestUrl, message);
					}
				} else {
					message = PMPAPIConstants.PASSWORD_FAILURE_MESSAGE;
					return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
				}
			} else {
				message = PMPAPIConstants.PASSWORD_FAILURE_MESSAGE;
				return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
			}
		}
	}

	/**
	 * Picks root or child groups by NODETYPE; a missing NODETYPE throws here and is reported
	 * through doPost's generic error handling.
	 */
	public String get_resourcegroups(HttpServletRequest request, HttpServletResponse response, ArrayList<String> urlTokenList, Properties detailsProp, String operationName, boolean isJson) throws PMPAPIException {
		String requestUrl = request.getRequestURL().toString();
		Map outputDataHash = null;
		if (detailsProp.getProperty("NODETYPE").equals("PARENTNODE")) {
			outputDataHash = PMPAPIPasswordUtil.getInstance().getResourceGroupRootNodeMap(detailsProp);
		} else {
			outputDataHash = PMPAPIPasswordUtil.getInstance().getResourceGroupChildNodeMap(detailsProp);
		}
		String message = PMPAPIConstants.RESOURCEGROUP_SUCCESS_MESSAGE;
		if (outputDataHash != null) {
			if (isJson) {
				return PMPAPIJSONUtil.getInstance().iterateAndGetJSONResponse(operationName, outputDataHash, requestUrl, message);
			} else {
				return PMPAPIUtil.getInstance().getXMLForMultipleRequests(operationName, outputDataHash, requestUrl, message);
			}
		} else {
			message = PMPAPIConstants.RESOURCEGROUP_FAILURE_MESSAGE;
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
		}
	}

	/**
	 * Lists the resources of one group; only a null map is treated as failure.
	 */
	public String get_groupresources(HttpServletRequest request, HttpServletResponse response, ArrayList<String> urlTokenList, Properties detailsProp, String operationName, boolean isJson) throws PMPAPIException {
		String requestUrl = request.getRequestURL().toString();
		Map outputDataHash = PMPAPIPasswordUtil.getInstance().getGroupResourceMap(detailsProp);
		String message = PMPAPIConstants.RESOURCEGROUP_RESOURCELIST_SUCCESS;
		if (outputDataHash != null) {
			if (isJson) {
				return PMPAPIJSONUtil.getInstance().iterateAndGetJSONResponse(operationName, outputDataHash, requestUrl, message);
			} else {
				return PMPAPIUtil.getInstance().getXMLForMultipleRequests(operationName, outputDataHash, requestUrl, message);
			}
		} else {
			message = PMPAPIConstants.RESOURCEGROUP_RESOURCELIST_FAILURE;
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
		}
	}

	/**
	 * Always answers in JSON, whatever isJson says. The logged-in user, name, address, client type
	 * and the AccessControl_Authorize role name go in as a JSON request, and the util's result is
	 * wrapped under the operation name.
	 */
	public String get_passwordrequest(HttpServletRequest request, HttpServletResponse response, ArrayList<String> urlTokenList, Properties detailsProp, String operationName, boolean isJson) throws Exception {
		Long loggedInUserId = Long.parseLong(detailsProp.getProperty("LOGGEDINUSERID"));
		String ipAddress = ClientUtil.getRemoteHost(request);
		String loggedInUserName = PMPUtils.getUserName(loggedInUserId);

		JSONObject requestParams = new JSONObject();
		requestParams.put("LOGGEDINUSERID", loggedInUserId);
		requestParams.put("loggedInUserName", loggedInUserName);
		requestParams.put("ipAddress", ipAddress);
		requestParams.put("clientType", PMPAPIUtil.getClientType(request));
		requestParams.put("featureRoleName", "AccessControl_Authorize");

		JSONObject result = PMPAPIPasswordUtil.getInstance().getPasswordRequestListMap(requestParams);

		JSONObject operationObj = JSONOutputUtils.getOperationJSONObject(result, operationName);
		return operationObj.toString();
	}

	/**
	 * The requestFrom header is copied into Details so the password util can see which client is
	 * asking.
	 */
	public String get_password(HttpServletRequest request, HttpServletResponse response, ArrayList<String> urlTokenList, Properties detailsProp, String operationName, boolean isJson) throws PMPAPIException {
		String requestUrl = request.getRequestURL().toString();
		detailsProp.setProperty("REQUESTFROM", request.getHeader("requestFrom"));
		Map outputDataHash = PMPAPIPasswordUtil.getInstance().getPasswordMap(detailsProp, request);
		String message = PMPAPIConstants.PASSWORD_SUCCESS_MESSAGE;
		// A null map or missing PASSWORD becomes "", which matches no marker string and then falls
		// through to the null-map failure below.
		String password = outputDataHash != null && outputDataHash.get("PASSWORD") != null ? (String) outputDataHash.get("PASSWORD") : "";
		// Marker strings in PASSWORD stand for access-control outcomes. For example, "REASON
		// REQUIRED" answers PASSWORD_REASON_MESSAGE with no password, and the client must retry
		// with a reason.
		if (password.equals("REASON REQUIRED")) {
			message = PMPAPIConstants.PASSWORD_REASON_MESSAGE;
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
		} else if (password.equals("TICKET ID REQUIRED")) {
			message = PMPAPIConstants.PASSWORD_HELPDESK_REQUEST_ID_MESSAGE;
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
		} else if (password.equals("TICKET ID CORRECT REQUIRED")) {
			message = PMPAPIConstants.PASSWORD_HELPDESK_REQUEST_ID_CORRECT_MESSAGE;
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
		} else if (password.equals("ACCESS DENIED")) {
			message = PMPAPIConstants.USER_NOT_PERMITTED;
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
		} else if (password.equals("ACCESS DENIED HELPDESK")) {
			message = PMPAPIConstants.USER_NOT_PERMITTED_HELPDESK;
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
		} else if (password.equals("ACCESS DENIED HELPDESK_ADMIN")) {
			message = PMPAPIConstants.USER_NOT_PERMITTED_HELPDESK_ADMIN;
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
		} else if ("AUTOLOGON NOT ALLOWED".equals(password)) {
			message = PMPAPIConstants.AUTOLOGON_NOT_ALLOWED;
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
		}
		if (outputDataHash != null) {
			if (isJson) {
				return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash, requestUrl, message);
			} else {
				return PMPAPIUtil.getInstance().getXMLForMultipleRequests(operationName, outputDataHash, requestUrl, message);
			}
		} else {
			message = PMPAPIConstants.PASSWORD_FAILURE_MESSAGE;
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
		}
	}

	/**
	 * Sends a password access request in three stages: generic pre-validation, then
	 * request-specific validation, then submission. The first stage whose result has status false
	 * ends the call with that result; output is always JSON.
	 */
	public String request_password(HttpServletRequest request, HttpServletResponse response, ArrayList<String> urlTokenList, Properties detailsProp, String operationName, boolean isJson) throws Exception {
		String inputData = request.getParameter("INPUT_DATA");
		Long loggedInUserId = Long.parseLong(detailsProp.getProperty("LOGGEDINUSERID"));
		String userName = PMPUtils.getUserName(loggedInUserId);
		String ipAddress = ClientUtil.getRemoteHost(request);
		int clientType = PMPAPIUtil.getClientType(request);

		JSONObject requestParams = new JSONObject();
		requestParams.put("LOGGEDINUSERID", loggedInUserId);
		requestParams.put("loggedInUserName", userName);
		requestParams.put("ipAddress", ipAddress);
		requestParams.put("clientType", clientType);
		requestParams.put("inputData", inputData);
		// Marks INPUT_DATA as required for the pre-validation stage.
		requestParams.put("isInputDataMandatory", true); 

		JSONObject result = RestAPIUtils.preValidationChecks(requestParams);

		if (!result.getBoolean("status")) {
			JSONObject outputObj = JSONOutputUtils.getOperationJSONObject(result, operationName);
			return outputObj.toString();
		}

		result = AccessControlAPIUtils.validateRequestPasswordDetails(requestParams);
		if (!result.getBoolean("status")) {
			JSONObject outputObj = JSONOutputUtils.getOperationJSONObject(result, operationName);
			return outputObj.toString();
		}

		result = PMPAPIPasswordUtil.getInstance().sendPasswordRequestMap(requestParams, request);

		JSONObject operationObj = JSONOutputUtils.getOperationJSONObject(result, operationName);
		return operationObj.toString();
	}

	/**
	 * Checks out the password for the current user; any non-null map from the util is treated as
	 * success.
	 */
	public String request_checkout(HttpServletRequest request, HttpServletResponse response, ArrayList<String> urlTokenList, Properties detailsProp, String operationName, boolean isJson) throws PMPAPIException {
		String requestUrl = request.getRequestURL().toString();
		Map outputDataHash = PMPAPIPasswordUtil.getInstance().passwordCheckOutRequestMap(detailsProp, request);
		String message = PMPAPIConstants.PASSWORD_CHECKOUT_SUCCESS;
		if (outputDataHash != null) {
			if (isJson) {
				return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash, requestUrl, message);
			} else {
				return PMPAPIUtil.getInstance().getXMLForMultipleRequests(operationName, outputDataHash, requestUrl, message);
			}
		} else {
			message = PMPAPIConstants.PASSWORD_CHECKOUT_FAILURE;
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
		}
	}

	/**
	 * Checks the password back in for the current user; a null map answers
	 * PASSWORD_CHECKIN_FAILURE.
	 */
	public String request_checkin(HttpServletRequest request, HttpServletResponse response, ArrayList<String> urlTokenList, Properties detailsProp, String operationName, boolean isJson) throws PMPAPIException {
		String requestUrl = request.getRequestURL().toString();
		Map outputDataHash = PMPAPIPasswordUtil.getInstance().passwordCheckInRequestMap(detailsProp, request);
		String message = PMPAPIConstants.PASSWORD_CHECKIN_SUCCESS;
		if (outputDataHash != null) {
			if (isJson) {
				return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash, requestUrl, message);
			} else {
				return PMPAPIUtil.getInstance().getXMLForMultipleRequests(operationName, outputDataHash, requestUrl, message);
			}
		} else {
			message = PMPAPIConstants.PASSWORD_CHECKIN_FAILURE;
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
		}
	}

	/**
	 * Approver-only operation: the AccessControl_Authorize feature role is checked before the util
	 * is called, so a plain user gets USER_NOT_PERMITTED without any change being made.
	 */
	public String admin_request_checkin(HttpServletRequest request, HttpServletResponse response, ArrayList<String> urlTokenList, Properties detailsProp, String operationName, boolean isJson) throws PMPAPIException {
		if (!PMPUserUtil.isUserWithFeatureRole(Long.parseLong(detailsProp.getProperty("LOGGEDINUSERID")), Roles.FeatureRole.get("AccessControl_Authorize").roleName)) {
			String msg = PMPAPIConstants.USER_NOT_PERMITTED;
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName, msg, false);
		}
		String requestUrl = request.getRequestURL().toString();
		Map outputDataHash = PMPAPIPasswordUtil.getInstance().adminPasswordCheckInRequestMap(detailsProp, request);
		String message = PMPAPIConstants.PASSWORD_CHECKIN_SUCCESS;
		if (outputDataHash != null) {
			if (isJson) {
				return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash, requestUrl, message);
			} else {
				return PMPAPIUtil.getInstance().getXMLForMultipleRequests(operationName, outputDataHash, requestUrl, message);
			}
		} else {
			message = PMPAPIConstants.PASSWORD_CHECKIN_FAILURE;
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
		}
	}

	/**
	 * Rejects a pending request; the same approver role check runs before any change.
	 */
	public String admin_request_reject(HttpServletRequest request, HttpServletResponse response, ArrayList<String> urlTokenList, Properties detailsProp, String operationName, boolean isJson) throws PMPAPIException {
		if (!PMPUserUtil.isUserWithFeatureRole(Long.parseLong(detailsProp.getProperty("LOGGEDINUSERID")), Roles.FeatureRole.get("AccessControl_Authorize").roleName)) {
			String msg = PMPAPIConstants.USER_NOT_PERMITTED;
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName, msg, false);
		}
		String requestUrl = request.getRequestURL().toString();
		Map outputDataHash = PMPAPIPasswordUtil.getInstance().adminPasswordRejectRequestMap(detailsProp, request);
		String message = PMPAPIConstants.PASSWORD_REJECTED_SUCCESS;
		if (outputDataHash != null) {
			if (isJson) {
				return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash, requestUrl, message);
			} else {
				return PMPAPIUtil.getInstance().getXMLForMultipleRequests(operationName, outputDataHash, requestUrl, message);
			}
		} else {
			message = PMPAPIConstants.PASSWORD_REJECTED_FAILURE;
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
		}
	}

	/**
	 * Approves a pending request. Unlike the other approver operations, the role is not checked
	 * here; it is passed as featureRoleName into preValidationChecks. The session id goes along so
	 * the approval is tied to this session.
	 */
	public String admin_request_approve(HttpServletRequest request, HttpServletResponse response, ArrayList<String> urlTokenList, Properties detailsProp, String operationName, boolean isJson) throws Exception {
		Long loggedInUserId = Long.parseLong(detailsProp.getProperty("LOGGEDINUSERID"));
		String userName = PMPUtils.getUserName(loggedInUserId);
		String ipAddress = ClientUtil.getRemoteHost(request);
		int clientType = PMPAPIUtil.getClientType(request);
		String inputData = request.getParameter("INPUT_DATA");

		JSONObject requestParams = new JSONObject();
		requestParams.put("loggedInUserName", userName);
		requestParams.put("ipAddress", ipAddress);
		requestParams.put("inputData", inputData);
		requestParams.put("LOGGEDINUSERID", loggedInUserId);
		requestParams.put("loggedInUserName", userName);
		requestParams.put("clientType", PMPAPIUtil.getClientType(request));
		requestParams.put("sessionId", PMPAPIPasswordUtil.setSessionId(request));
		requestParams.put("featureRoleName", "AccessControl_Authorize");

		JSONObject result = RestAPIUtils.preValidationChecks(requestParams);

		if (!result.getBoolean("status")) {
			JSONObject outputObj = JSONOutputUtils.getOperationJSONObject(result, operationName);
			return outputObj.toString();
		}

		result = AccessControlAPIUtils.validateApprovePasswordDetails(requestParams);
		if (!result.getBoolean("status")) {
			JSONObject outputObj = JSONOutputUtils.getOperationJSONObject(result, operationName);
			return outputObj.toString();
		}

		result = PMPAPIPasswordUtil.getInstance().adminPasswordApproveRequestMap(requestParams);

		JSONObject operationObj = JSONOutputUtils.getOperationJSONObject(result, operationName);
		return operationObj.toString();
	}

	/**
	 * Called before login, so no token is needed. On MSP builds it needs the orgName header,
	 * because the available login modes depend on the organization.
	 */
	public String get_authentication_mode(HttpServletRequest request, HttpServletResponse response, String operationName, boolean isJson) throws PMPAPIException {
		String requestUrl = request.getRequestURL().toString();
		String orgLoginUrlName = request.getHeader("orgName");
		if(orgLoginUrlName==null && MSPUtil.isMSPEnabled) {
			return (String) PMPAPIUtil.getInstance().getResponse(isJson, operationName, "MSP build is yet to be supported", false); 
		}
		
		Map outputDataHash = PMPAPIPasswordUtil.getInstance().getAuthenticationModeMap(request);
		String message = PMPAPIConstants.AUTHETICATION_DETAILS_SUCCESS;
		if (outputDataHash != null) {
			if (isJson) {
				return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash, requestUrl, message);
			} else {
				return PMPAPIUtil.getInstance().getXMLForMultipleRequests(operationName, outputDataHash, requestUrl, message);
			}
		} else {
			message = PMPAPIConstants.AUTHETICATION_DETAILS_FAILURE;
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
		}
	}

	/**
	 * Lets a client reuse a browser SSO session: the JSESSIONIDSSO session attribute is mapped to
	 * an account, then a user, then that user's mobile auth token.
	 */
	public String get_jsessionidsso(HttpServletRequest request, HttpServletResponse response, String operationName, boolean isJson) throws PMPAPIException {
		try {
			String requestUrl = request.getRequestURL().toString();
			String SSOFromCookie = (String) request.getSession().getAttribute("JSESSIONIDSSO");
			// Starts non-null, so a missing SSO value or token still answers JSESSIONID_SUCCESS
			// with empty details; the failure branch is reached only when getTechnicianDetails
			// returns null.
			LinkedHashMap technicianDetails = null;
			technicianDetails = new LinkedHashMap();
			if (SSOFromCookie != null && !"".equals(SSOFromCookie)) {

				Long accountId = PersistenceHandler.getAccountIdFromSsoId(SSOFromCookie);
				Long userId = PersistenceHandler.getUserIdFromAccountId(accountId);
				String authToken = PMPAPIUtil.getInstance().getMobileAuthToken(userId);
				if (authToken != null && !"".equals(authToken)) {
					Long orgId = null;
					String orgIdStr = null;
					
						if (MSPUtil.isMSPEnabled) {
							orgIdStr = MSPUtil.getOrgIdFromThreadLocal();
							orgId = Long.valueOf(orgIdStr);
						}
					
					technicianDetails = getTechnicianDetails(userId, authToken, orgId,orgIdStr);
					technicianDetails.put("JSESSIONIDSSO", "true");
				}

			}
			String message = PMPAPIConstants.JSESSIONID_SUCCESS;
			if (technicianDetails != null) {
				if (isJson) {
					return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, technicianDetails, requestUrl, message);
				} else {
					return PMPAPIUtil.getInstance().getXMLForMultipleRequests(operationName, technicianDetails, requestUrl, message);
				}
			} else {
				message = PMPAPIConstants.JSESSIONID_FAILURE;
				return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
			}
		} catch (Exception ex) {
			log.log(Level.FINEST, ex.getMessage(), ex);
		}
		return null;
	}

	/**
	 * Reports a user's second-factor settings before login. When that user has it enabled and the
	 * client names EMAILPASSWORD_AUTH, the one-time mail is sent now so the code is waiting before
	 * the second step.
	 */
	public String get_secondauthentication_status(HttpServletRequest request, HttpServletResponse response, String operationName, boolean isJson) throws PMPAPIException {
		String requestUrl = request.getRequestURL().toString();
		String userName = request.getParameter("USERNAME");
		Long userId = PersistenceHandler.getUserId(userName);
		if (userId == null || userId.equals(0L)) {
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName, PMPAPIConstants.INVALIDUSERNAME, false);
		} else {
			Map outputDataHash = PMPAPIPasswordUtil.getInstance().getSecondAuthenticationStatus(request);
			String secondFactor = request.getParameter("SECONDFACTOR");
			if (outputDataHash != null) {
				// Compared with "TRUE" in capitals, so the map must use that exact spelling for
				// the mail to be sent.
				if (outputDataHash.get("ISSECONDFACTORENABLED").toString().equals("TRUE") && secondFactor != null && secondFactor.equals("EMAILPASSWORD_AUTH")) {
					boolean isMailSend = send_mailauthentication_passcode(userId);
					if (!isMailSend) {
						String message = PMPAPIConstants.EMAIL_ONETIMEPASSWORD_FAILURE;
						return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
					}
				}
				String message = PMPAPIConstants.USER_TWOFACTOR_STATUS_SUCCESS;
				if (isJson) {
					return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash, requestUrl, message);
				} else {
					return PMPAPIUtil.getInstance().getXMLForMultipleRequests(operationName, outputDataHash, requestUrl, message);
				}
			} else {
				String message = PMPAPIConstants.USER_TWOFACTOR_STATUS_FAILURE;
				return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
			}
		}
	}

	/**
	 * Returns true only when sendMailPassword completes; any exception is logged at FINEST and
	 * reported as false, so callers answer EMAIL_ONETIMEPASSWORD_FAILURE instead of throwing.
	 */
	public boolean send_mailauthentication_passcode(Long userId) throws PMPAPIException {
		try {
			MailTwoFactorPassword mailFactorAuthenticator = new MailTwoFactorPassword();
			mailFactorAuthenticator.sendMailPassword(userId);
			return true;
		} catch (Exception ex) {
			log.log(Level.FINEST, ex.getMessage(), ex);
		}
		return false;
	}

	/**
	 * Approver-only list of requests waiting for approval, gated by the AccessControl_Authorize
	 * role.
	 */
	public String get_pendingapprovallist(HttpServletRequest request, HttpServletResponse response, ArrayList<String> urlTokenList, Properties detailsProp, String operationName, boolean isJson) throws PMPAPIException {
		if (!PMPUserUtil.isUserWithFeatureRole(Long.parseLong(detailsProp.getProperty("LOGGEDINUSERID")), Roles.FeatureRole.get("AccessControl_Authorize").roleName)) {
			String msg = PMPAPIConstants.USER_NOT_PERMITTED;
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName, msg, false);
		}
		String requestUrl = request.getRequestURL().toString();
		Map outputDataHash = PMPAPIPasswordUtil.getInstance().getPasswordApprovalListMap(detailsProp);
		String message = PMPAPIConstants.PENDING_APPROVALLIST_SUCCESS;
		if (outputDataHash != null) {
			if (isJson) {
				return PMPAPIJSONUtil.getInstance().iterateAndGetJSONResponse(operationName, outputDataHash, requestUrl, message);
			} else {
				return PMPAPIUtil.getInstance().getXMLForMultipleRequests(operationName, outputDataHash, requestUrl, message);
			}
		} else {
			message = PMPAPIConstants.USER_TWOFACTOR_STATUS_FAILURE;
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
		}
	}

	/**
	 * Only the owner of the account's password may mark it favourite; a failed lookup or update
	 * answers MARK_FAVOURITEPASSWORD_FAILURE.
	 */
	public String set_favouritepassword(HttpServletRequest request, HttpServletResponse response, ArrayList<String> urlTokenList, Properties detailsProp, String operationName, boolean isJson) throws PMPAPIException {
		String requestUrl = request.getRequestURL().toString();
		Long accId = Long.parseLong(detailsProp.getProperty("ACCOUNTID"));
		Long userId = Long.parseLong(detailsProp.getProperty("LOGGEDINUSERID"));
		String message = PMPAPIConstants.MARK_FAVOURITEPASSWORD_SUCCESS;
		try {
			Long passwdId = PersistenceHandler.getPasswordId(accId);
			boolean isAllowed = PasswordUtils.isPasswordOwner(passwdId, userId);
			if (!isAllowed) {
				message = PMPAPIConstants.MARK_FAVOURITEPASSWORD_NOT_ALLOWED;
				return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
			}
			PasswordUtils.setFavouritePassword(accId, userId);
		} catch (Exception ex) {
			message = PMPAPIConstants.MARK_FAVOURITEPASSWORD_FAILURE;
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
		}
		if (isJson) {
			return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, message, true);
		} else {
			return PMPAPIUtil.getInstance().getXMLResponse(operationName, message, true);
		}
	}

	/**
	 * Removes the favourite mark for this account and user; any exception answers
	 * UNMARK_FAVOURITEPASSWORD_FAILURE.
	 */
	public String remove_favouritepassword(HttpServletRequest request, HttpServletResponse response, ArrayList<String> urlTokenList, Properties detailsProp, String operationName, boolean isJson) throws PMPAPIException {
		String requestUrl = request.getRequestURL().toString();
		Long accId = Long.parseLong(detailsProp.getProperty("ACCOUNTID"));
		Long userId = Long.parseLong(detailsProp.getProperty("LOGGEDINUSERID"));
		String message = PMPAPIConstants.UNMARK_FAVOURITEPASSWORD_SUCCESS;
		try {
			PasswordUtils.removeFavouritePassword(accId, userId);
		} catch (Exception ex) {
			message = PMPAPIConstants.UNMARK_FAVOURITEPASSWORD_FAILURE;
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
		}
		if (isJson) {
			return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, message, true);
		} else {
			return PMPAPIUtil.getInstance().getXMLResponse(operationName, message, true);
		}
	}

	/**
	 * Approver-only report, filtered by the "Password Approved" status string passed to the report
	 * util.
	 */
	public String get_passwordapprovedlist(HttpServletRequest request, HttpServletResponse response, ArrayList<String> urlTokenList, Properties detailsProp, String operationName, boolean isJson) throws PMPAPIException {
		if (!PMPUserUtil.isUserWithFeatureRole(Long.parseLong(detailsProp.getProperty("LOGGEDINUSERID")), Roles.FeatureRole.get("AccessControl_Authorize").roleName)) {
			String msg = PMPAPIConstants.USER_NOT_PERMITTED;
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName, msg, false);
		}
		String requestUrl = request.getRequestURL().toString();
		Map outputDataHash = PMPAPIPasswordUtil.getInstance().getPasswordRequestReportMap(detailsProp, "Password Approved");
		String message = PMPAPIConstants.PASSWORD_APPROVEDLIST_SUCCESS;
		if (outputDataHash != null) {
			if (isJson) {
				return PMPAPIJSONUtil.getInstance().iterateAndGetJSONResponse(operationName, outputDataHash, requestUrl, message);
			} else {
				return PMPAPIUtil.getInstance().getXMLForMultipleRequests(operationName, outputDataHash, requestUrl, message);
			}
		} else {
			message = PMPAPIConstants.PASSWORD_APPROVEDLIST_FAILURE;
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
		}
	}

	/**
	 * Same report as the approved list, filtered by "Password Rejected".
	 */
	public String get_passwordrejectedlist(HttpServletRequest request, HttpServletResponse response, ArrayList<String> urlTokenList, Properties detailsProp, String operationName, boolean isJson) throws PMPAPIException {
		if (!PMPUserUtil.isUserWithFeatureRole(Long.parseLong(detailsProp.getProperty("LOGGEDINUSERID")), Roles.FeatureRole.get("AccessControl_Authorize").roleName)) {
			String msg = PMPAPIConstants.USER_NOT_PERMITTED;
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName, msg, false);
		}
		String requestUrl = request.getRequestURL().toString();
		Map outputDataHash = PMPAPIPasswordUtil.getInstance().getPasswordRequestReportMap(detailsProp, "Password Rejected");
		String message = PMPAPIConstants.PASSWORD_REJECTEDLIST_SUCCESS;
		if (outputDataHash != null) {
			if (isJson) {
				return PMPAPIJSONUtil.getInstance().iterateAndGetJSONResponse(operationName, outputDataHash, requestUrl, message);
			} else {
				return PMPAPIUtil.getInstance().getXMLForMultipleRequests(operationName, outputDataHash, requestUrl, message);
			}
		} else {
			message = PMPAPIConstants.PASSWORD_REJECTEDLIST_FAILURE;
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
		}
	}

	/**
	 * Needs a JSON body with an "operation" object holding "Details". An XML or empty INPUT_DATA
	 * leaves jsonObj null, the lookup throws, and the call answers OFFLINE_AUDIT_FAILURE.
	 */
	public String add_offlineaudit(HttpServletRequest request, HttpServletResponse response, JSONObject jsonObj, boolean isJson, String operationName) throws PMPAPIException {
		String requestUrl = request.getRequestURL().toString();

		String message = PMPAPIConstants.OFFLINE_AUDIT_SUCCESS;
		try {
			JSONObject operationObj = jsonObj.getJSONObject("operation");
			HashMap auditMap = PMPAPIJSONUtil.getInstance().getMapFromJsonArray(operationObj, "Details");
			PMPAPIUtil.getInstance().updateOfflineAudit(auditMap, request);
		} catch (Exception ex) {
			message = PMPAPIConstants.OFFLINE_AUDIT_FAILURE;
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
		}
		if (isJson) {
			return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, message, true);
		} else {
			return PMPAPIUtil.getInstance().getXMLResponse(operationName, message, true);
		}
	}

	/**
	 * Reads the token the same way doPost does, header first and URL-decoded, and logs that token
	 * out. It also removes the session's attempt counter.
	 */
	public String logout_user(HttpServletRequest request, HttpServletResponse response, JSONObject jsonObj, boolean isJson, String operationName) throws PMPAPIException {
		String requestUrl = request.getRequestURL().toString();

		String message = PMPAPIConstants.LOGOUT_SUCCESS;
		try {
			String authKey = request.getHeader("AUTHTOKEN");
			if (authKey == null) {
				authKey = request.getParameter("AUTHTOKEN");
			} else {
				authKey = URLDecoder.decode(authKey, StandardCharsets.UTF_8.name());
			}
			PMPAPIUtil.getInstance().logoutMobileUser(authKey);
			request.getSession().removeAttribute("noOfAttempt");
		} catch (Exception ex) {
			message = PMPAPIConstants.LOGOUT_FAILURE;
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
		}
		// Reached only when logout succeeded, so a failed logout keeps the organization
		// restriction in the session.
		request.getSession().removeAttribute("ORGNAMEFORAPIRESTRICTION");
		if (isJson) {
			return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, message, true);
		} else {
			return PMPAPIUtil.getInstance().getXMLResponse(operationName, message, true);
		}
	}

	public String get_searchcolumns(HttpServletRequest request, HttpServletResponse response, ArrayList<String> urlTokenList, Properties detailsProp, String operationName, boolean isJson) throws PMPAPIException {
		String requestUrl = request.getRequestURL().toString();
		Map outputDataHash = PMPAPIPasswordUtil.getInstance().getSearchColumnListMap(detailsProp);
		String message = PMPAPIConstants.GET_SEARCHCOLUMN_SUCCESS;
		if (outputDataHash != null) {
			if (isJson) {
				return PMPAPIJSONUtil.getInstance().iterateAndGetJSONResponse(operationName, outputDataHash, requestUrl, message);
			} else {
				return PMPAPIUtil.getInstance().getXMLForMultipleRequests(operationName, outputDataHash, requestUrl, message);
			}
		} else {
			message = PMPAPIConstants.GET_SEARCHCOLUMN_FAILURE;
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
		}
	}

	/**
	 * Returns the passwords the client may sync; the request is passed too, so the util can read
	 * client details from it.
	 */
	public String get_syncpassword(HttpServletRequest request, HttpServletResponse response, ArrayList<String> urlTokenList, Properties detailsProp, String operationName, boolean isJson) throws PMPAPIException {
		String requestUrl = request.getRequestURL().toString();
		String message = PMPAPIConstants.SYNC_PASSWORD_SUCCESS;
		Map outputDataHash = PMPAPIPasswordUtil.getInstance().getSyncPasswordListMap(detailsProp, request);
		if (outputDataHash != null) {
			if (isJson) {
				return PMPAPIJSONUtil.getInstance().iterateAndGetJSONResponse(operationName, outputDataHash, requestUrl, message);
			} else {
				return PMPAPIUtil.getInstance().getXMLForMultipleRequests(operationName, outputDataHash, requestUrl, message);
			}
		} else {
			message = PMPAPIConstants.SYNC_PASSWORD_FAILURE;
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
		}
	}

	/**
	 * Lists resource types; it takes no input, so Details is not used.
	 */
	public String get_resourcetypes(HttpServletRequest request, HttpServletResponse response, ArrayList<String> urlTokenList, Properties detailsProp, String operationName, boolean isJson) throws PMPAPIException {
		String requestUrl = request.getRequestURL().toString();
		Map outputDataHash = PMPAPIPasswordUtil.getInstance().getResourceTypeListMap();
		String message = PMPAPIConstants.GET_RESOURCETYPE_SUCCESS;
		if (outputDataHash != null) {
			if (isJson) {
				return PMPAPIJSONUtil.getInstance().iterateAndGetJSONResponse(operationName, outputDataHash, requestUrl, message);
			} else {
				return PMPAPIUtil.getInstance().getXMLForMultipleRequests(operationName, outputDataHash, requestUrl, message);
			}
		} else {
			message = PMPAPIConstants.GET_RESOURCETYPE_FAILURE;
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
		}
	}

	/**
	 * One-step login taking the first and second factor in the same request. Steps: validate
	 * input, build the login name, find the user, check client access, run the first factor,
	 * enforce and run the second factor, audit, then return the token and user details.
	 */
	private void authenticateAndSendResponse(boolean isJson, HttpServletRequest request, HttpServletResponse response) throws Exception {
		try {
			String requestUrl = request.getRequestURL().toString();

			// Marks the session as API-initiated unless a web login flag is already there.
			if (request.getSession().getAttribute("PMP_LOGIN_FLAG") == null) {
				request.getSession().setAttribute("LOGIN_THROUGH_API", "true");
			}

			boolean isAuthenticate = false;
			boolean isSecondAuthenticate = false;
			String userName = request.getParameter("USERNAME");
			String password = request.getParameter("PASSWORD");
			String secondPassword = request.getParameter("SECONDPASSWORD");
			String authenticationMode = request.getParameter("FIRSTAUTHMODE");
			String secondAuthenticationMode = request.getParameter("SECONDAUTHMODE");
			int clientType = PMPAPIUtil.getClientType(request);
			String reason = I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_PMP_authentication");
			String operationType = AuditConstants.userLoggedinPMP;
			String ipAddress = ClientUtil.getRemoteHost(request);
			String failedReason = I18NUtil.getMsg("login.secondlogin.PMP_Authentication");
			String domainName = null;
			Long orgId = null;
			String orgIdStr = null;
			String scope = "PMP_MOBILE_API";

			// On MSP builds the organization must already be in the thread-local; if it is not,
			// Long.valueOf throws and the outer catch answers AUTHENTICATION_FAILURE.
			if (MSPUtil.isMSPEnabled) {
				orgIdStr = MSPUtil.getOrgIdFromThreadLocal();
				orgId = Long.valueOf(orgIdStr);
			}

			if (userName == null || "".equals(userName.trim()) || password == null || "".equals(password.trim())) {
				PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", PMPAPIConstants.AUTHENTICATION, PMPAPIConstants.AUTHENTICATION_FAILURE_INAVLIDPASSWORD, response);
				return;
			}

			if ("AD".equals(authenticationMode)) {
				domainName = request.getParameter("DOMAINNAME");
				userName = domainName + "\\" + userName.toLowerCase();
			}
			if ("AZUREAD".equals(authenticationMode)) {
				domainName = request.getParameter("DOMAINNAME");
				userName = userName + "@" + domainName;
			}

			Long userId = PersistenceHandler.getUserId(userName);
			if (userId == null || userId.equals(0L)) {
				PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", PMPAPIConstants.AUTHENTICATION, PMPAPIConstants.AUTHENTICATION_FAILURE_INAVLIDPASSWORD, response);
				return;
			}
			if (!UserUtils.isActiveUser(userId)) {
	            PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", PMPAPIConstants.AUTHENTICATION, PMPAPIConstants.USER_LOGIN_DISABLED, response);
	            return;
	        }
			// Client access rules. Here the client type 19 check sits inside the addon branch,
			// after addon access is granted. Client types 8 and 7 skip the access check and only
			// switch to the remote-access scope, and all other clients need mobile access.
			if (PMPAPIUtil.isClientRequestFromAddon(clientType)) {
				if (!PMPAPIUtil.isAddonAccessAllowed(userId)) {
					PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", PMPAPIConstants.AUTHENTICATION, PMPAPIConstants.AUTHENTICATION_NOT_ALLOWED_ADDON, response);
					return;
				} else if (clientType == 19) {
					if (!PAMConnector.pamAccess.isRemoteConnectAccessAllowed(userId)) {
						PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", PMPAPIConstants.AUTHENTICATION, PMPAPIConstants.AUTHENTICATION_NOT_ALLOWED_REMOTECONNECT, response);
						return;
					}
				}
			} else if (clientType == 8 || clientType == 7) {
				scope = "PMP_REMOTE_ACCESS";
			} else {
				if (!PMPAPIUtil.isMobileAccessAllowed(userId)) {
	                PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", PMPAPIConstants.AUTHENTICATION, PMPAPIConstants.AUTHENTICATION_NOT_ALLOWED, response);
	                return;
				}
			}

			// Each directory mode sets the audit operation, success reason and failure reason
			// before authenticating. Any other FIRSTAUTHMODE value, including none, falls to local
			// authentication with the default texts.
			try {
				if ("AD".equals(authenticationMode)) {
					operationType = AuditConstants.userLoggedinAD;
					reason = I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_AD_authentication");
					failedReason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "login.secondlogin.AD_Authentication_in_", new String[] { domainName });
					PassTrixADAuthenticator adAuthenticator = new PassTrixADAuthenticator();
					isAuthenticate = adAuthenticator.authenticate(userName, password, domainName, "System", orgIdStr);
				} else if ("LDAP".equals(authenticationMode)) {
					operationType = AuditConstants.userLoggedinLDAP;
					reason = I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_LDAP_authentication");
					failedReason = I18NUtil.getMsg("login.secondlogin.LDAP_Authentication");
					isAuthenticate = PMPAPIUtil.getInstance().ldapAuthenticate(userName, password, "System");
				} else if ("AZUREAD".equals(authenticationMode)) {
					operationType = AuditConstants.userLoggedinAzureAD;
					reason = I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_Azure_AD_authentication");
					failedReason = I18NUtil.getMsg("login.secondlogin.Azure_AD_Authentication");
										
					PassTrixAzureADAuthenticator azureAuthenticator = new PassTrixAzureADAuthenticator();
					isAuthenticate = azureAuthenticator.authenticate(userName, password, "System", orgId, domainName);
				} else if ("RADIUS".equals(authenticationMode)) {
					operationType = AuditConstants.userLoggedinRadius;
					reason = I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_Radius_authentication");
					failedReason = I18NUtil.getMsg("login.secondlogin.RADIUS_Authentication");
					isAuthenticate = PMPAPIUtil.getInstance().radiusAuthenticate(userName, password, "System");
				} else {
					isAuthenticate = PMPAPIUtil.getInstance().localAuthenticate(userName, password, "System", null, request, response, orgIdStr);
				}
				// The account session is created whenever the mode is not the literal "LOCAL", so
				// an absent FIRSTAUTHMODE also gets one. Its id goes into the SESSIONID response
				// header, which is read back below when the success audit row is written.
				if (isAuthenticate && !"LOCAL".equals(authenticationMode)) {
					Long sessionId = PMPAPIUtil.getInstance().createAccSession(request, userId);
					response.setHeader("SESSIONID", sessionId.toString());
					String client = PMPAPIUtil.getClientType(Integer.valueOf(PMPAPIUtil.getClientType(request)));
					AuditUtils.updateUserSession(sessionId, client, MSPUtil.getUserSessionsTableName());
				}
			}

			catch (Exception ex) {
				log.log(Level.INFO, ex.getMessage());
				log.log(Level.FINEST, ex.getMessage(), ex);
				isAuthenticate = false;
			} finally {
				if (MSPUtil.isMSPEnabled) {
					if (PMPThreadLocal.getOrganization() == null) {
						PMPThreadLocal.setOrganization(orgIdStr);
						PMPThreadLocal.setIsClientCall("true");
						PMPThreadLocal.setSkipOrganizationFilter("false");

					}
				}
			}
			if (isAuthenticate == false) {
				PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.userAuthenticationFailed, failedReason, null, clientType);
				// The audit row gets the mode-specific failure reason, but the client only sees
				// the generic invalid name or password text.
				PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", PMPAPIConstants.AUTHENTICATION, I18NUserUtil.getMsg("login.secondlogin.Invalid_User_Name__Password"), response);
				return;
			}

			boolean isUserEnabled = TwoFactorAuthUtils.isTwoFactorEnabledForUser(userId);
			boolean isTwoFactorEnabledGlobaly = TwoFactorAuthUtils.isTwoFactorEnabledGlobaly();

			// When two-factor is on both for the user and globally, a missing second mode or
			// second password is refused and audited before any second-factor check runs.
			if (isUserEnabled && isTwoFactorEnabledGlobaly) {
				if (secondAuthenticationMode == null || secondAuthenticationMode == "" || secondPassword == null || secondPassword == "") {

					failedReason = I18NUserUtil.getMsg("jsp.reports.NERCRequirement_005_2.4.Second_factor_authentication");
					PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.userAuthenticationFailed, failedReason, null, clientType);

					PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", PMPAPIConstants.AUTHENTICATION, I18NUserUtil.getMsg("login.secondlogin.Invalid_User_Name__Password"), response);
					return;
				}
			}
			// Runs the validator named by SECONDAUTHMODE. An unknown mode leaves
			// isSecondAuthenticate false and the login fails below, and each branch adds to the
			// success reason so the audit records both factors.
			if (secondAuthenticationMode != null && isAuthenticate) {
				try {
					if ("EMAILPASSWORD_AUTH".equals(secondAuthenticationMode)) {
						failedReason = I18NUtil.getMsg("login.secondlogin.Invalid_User_Name__Password");
						reason = reason + " " + I18NUtil.getMsg("jsp.home.PasstrixTitle.and_one_time_password_sent");
						MailTwoFactorPassword mailFactorAuthenticator = new MailTwoFactorPassword();
						isSecondAuthenticate = mailFactorAuthenticator.validate(userId, secondPassword);
					} else if ("PHONE_AUTH".equals(secondAuthenticationMode)) {

						ArrayList pfaDetails = TwoFactorAuthUtils.getPhoneFactorAuthDetails();
						if ((pfaDetails != null) && (pfaDetails.size() > 0) && (pfaDetails.get(0) != null)) {
							if ("SDK".equals(pfaDetails.get(0))) {
								reason = reason + " " + I18NUtil.getMsg("jsp.home.PasstrixTitle.and_PhoneFactor_SDK_Mode");
							} else {
								reason = reason + " " + I18NUtil.getMsg("jsp.home.PasstrixTitle.and_PhoneFactor_Agent_Mode");
							}
						}
						PhoneTwoFactorPassword phoneFactorAuthenticator = new PhoneTwoFactorPassword();
						try {
							isSecondAuthenticate = phoneFactorAuthenticator.validate(userId, request, response);
						} catch (Exception ex) {
							log.log(Level.INFO, ex.getMessage());
							log.log(Level.FINEST, ex.getMessage(), ex);
							isSecondAuthenticate = false;
						}
						// The phone validator leaves its outcome in request attributes, and these
						// are folded into the failure reason so the audit shows the provider's
						// result text.
						String resultDesc = (String) request.getAttribute("ResultDesc");
						String auditReason = (String) request.getAttribute("AuditReason");

						if (resultDesc != null) {
							if (auditReason != null) {
								failedReason = I18NUtil.getMsg("login.login.PF_Auth") + resultDesc + " - " + auditReason;
							} else {
								failedReason = I18NUtil.getMsg("login.login.PF_Auth") + resultDesc;
							}

						}
					} else if ("RSA_AUTH".equals(secondAuthenticationMode)) {
						failedReason = I18NUtil.getMsg("login.secondlogin.Invalid_User_Name__Password");
						reason = reason + " " + I18NUtil.getMsg("jsp.home.PasstrixTitle._and_RSA_SecurID");
						isSecondAuthenticate = PMPAPIUtil.getInstance().rsaAuthenticate(userName, secondPassword);
					} else if ("GOOGLE_AUTH".equals(secondAuthenticationMode)) {
						failedReason = I18NUtil.getMsg("login.secondlogin.Invalid_User_Name__Password");
						reason = reason + " " + I18NUtil.getMsg("jsp.home.PasstrixTitle._and_Google_Authenticator");
						GoogleTwoFactorPassword hotpFactorAuthenticator = new GoogleTwoFactorPassword();
						isSecondAuthenticate = hotpFactorAuthenticator.validate(userId, secondPassword);
					} else if ("VASCO_AUTH".equals(secondAuthenticationMode)) {
						failedReason = I18NUtil.getMsg("login.secondlogin.Invalid_User_Name__Password");
						reason = reason + " " + I18NUtil.getMsg("jsp.home.PasstrixTitle._and_Vasco_Authenticator");
						VascoTwoFactorPassword vascoAuthenticator = new VascoTwoFactorPassword();
						isSecondAuthenticate = vascoAuthenticator.validate(userId, request, response);
					} else if ("YUBIKEY_AUTH".equals(secondAuthenticationMode)) {
						failedReason = I18NUtil.getMsg("login.secondlogin.Invalid_User_Name__Password");
						reason = reason + " " + I18NUtil.getMsg("jsp.home.PasstrixTitle._and_Yubikey_Authenticator");
						YubiKeyTwoFactor yubikeyAuthenticator = new YubiKeyTwoFactor();
						isSecondAuthenticate = yubikeyAuthenticator.validate(userId, userName, secondPassword);
					} else if ("MICROSOFT_AUTH".equals(secondAuthenticationMode)) {
						failedReason = I18NUtil.getMsg("login.secondlogin.Invalid_User_Name__Password");
						reason = reason + " " + I18NUtil.getMsg("jsp.home.PasstrixTitle._and_Microsoft_Authenticator");
						MicrosoftTwoFactorPassword microsoftAuthenticator = new MicrosoftTwoFactorPassword();
						isSecondAuthenticate = microsoftAuthenticator.validate(userId, secondPassword);
					} else if ("ONE_AUTH".equals(secondAuthenticationMode)) {
						failedReason = I18NUtil.getMsg("login.secondlogin.Invalid_User_Name__Password");
						reason = reason + " " + I18NUtil.getMsg("jsp.home.PasstrixTitle._and_One_Authenticator");
						OneAuthTwoFactorPassword oneAuthenticator = new OneAuthTwoFactorPassword();
						isSecondAuthenticate = oneAuthenticator.validate(userId, secondPassword);
					} else if ("ORACLE_AUTH".equals(secondAuthenticationMode)) {
						failedReason = I18NUtil.getMsg("login.secondlogin.Invalid_User_Name__Password");
						reason = reason + " " + I18NUtil.getMsg("jsp.home.PasstrixTitle._and_Oracle_Authenticator");
						OracleAuthTwoFactorPassword oracleAuthenticator = new OracleAuthTwoFactorPassword();
						isSecondAuthenticate = oracleAuthenticator.validate(userId, secondPassword);
					} else if ("OKTAVERIFY_AUTH".equals(secondAuthenticationMode)) {
						failedReason = I18NUtil.getMsg("login.secondlogin.Invalid_User_Name__Password");
						reason = reason + " " + I18NUtil.getMsg("jsp.home.PasstrixTitle._and_Okta_Authenticator");
						OktaVerifyTwoFactorPassword oktaverAuthenticator = new OktaVerifyTwoFactorPassword();
						isSecondAuthenticate = oktaverAuthenticator.validate(userId, secondPassword);
					}
				} catch (Exception ex) {
					log.log(Level.INFO, ex.getMessage());
					log.log(Level.FINEST, ex.getMessage(), ex);
					isSecondAuthenticate = false;
				}
			}

			// A second factor that was sent but failed refuses the login even though the first
			// factor passed; phone failures get the general failure text in front of the
			// provider's reason.
			if (isAuthenticate == false || (secondAuthenticationMode != null && isSecondAuthenticate == false)) {
				PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.userAuthenticationFailed, failedReason, null, clientType);

				if ("PHONE_AUTH".equals(secondAuthenticationMode)) {
					failedReason = PMPAPIConstants.AUTHENTICATION_FAILURE + " - " + failedReason;
				}
				PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", PMPAPIConstants.AUTHENTICATION, failedReason, response);
				return;
			} else {
				String auditTableName = MSPUtil.getAuditTableName();
				// Reads back the SESSIONID header set above; LOCAL logins never set it, so their
				// audit row carries a null session id.
				String sessionID = response.getHeader("SESSIONID");
				Long sessionid = null;

				if (sessionID != null && !"null".equals(sessionID) && !"".equals(sessionID)) {
					sessionid = Long.parseLong(sessionID);
				}
				PersistenceHandler.userAudit(userName, "N/A", ipAddress, operationType, reason, null, auditTableName, clientType, sessionid);
			}

			// The token is requested for the scope chosen above. When getTechnicianDetails fails
			// it returns null, so a null body is written.
			String authToken = PMPAPIUtil.getInstance().getMobileApiAuthToken(userId, scope);
			if (authToken != null) {
				LinkedHashMap technicianDetails = getTechnicianDetails(userId, authToken, orgId,orgIdStr);
				String message = "Authenticated succesfully.";
				String responseStr = null;
				if (technicianDetails != null) {
					if (isJson) {
						responseStr = PMPAPIJSONUtil.getInstance().getJSONResponse("AUTH", technicianDetails, requestUrl, message);
					} else {
						responseStr = PMPAPIUtil.getInstance().getXMLForMultipleRequests("AUTH", technicianDetails, requestUrl, message);
					}
				}
				PMPAPIUtil.getInstance().writeOutputResponse(responseStr, response);
				return;
			} else {
				PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", PMPAPIConstants.AUTHENTICATION, PMPAPIConstants.AUTHTOKEN_GENERATION_FAILURE, response);
				return;
			}
		} catch (Exception e) {
			log.log(Level.SEVERE, "Exception occurred when processing request.", e);
			PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", PMPAPIConstants.AUTHENTICATION, PMPAPIConstants.AUTHENTICATION_FAILURE, response);
		}

	}

	/**
	 * First step of the two-step login. It checks the first factor with an attempt counter and
	 * captcha for addon clients. If a second factor is still needed it returns a one-time secret
	 * key instead of a token; otherwise it finishes the login.
	 */
	private void firstAuthenticateAndSendResponse(boolean isJson, HttpServletRequest request, HttpServletResponse response) throws Exception {
		try {
			String requestUrl = request.getRequestURL().toString();

			if (request.getSession().getAttribute("PMP_LOGIN_FLAG") == null) {
				request.getSession().setAttribute("LOGIN_THROUGH_API", "true");
			}

			boolean isAuthenticate = false;
			String userName = request.getParameter("USERNAME");
			String password = request.getParameter("PASSWORD");
			// Defaults to "LOCAL", so unlike the one-step login a missing mode never creates an
			// account session.
			String authenticationMode = request.getParameter("FIRSTAUTHMODE") != null ? request.getParameter("FIRSTAUTHMODE") : "LOCAL";
			int clientType = PMPAPIUtil.getClientType(request);
			String reason = I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_PMP_authentication");
			String operationType = AuditConstants.userLoggedinPMP;
			String ipAddress = ClientUtil.getRemoteHost(request);
			String captchaIpAddr = ClientUtil.getRemoteIPAddress(request);
			String failedReason = I18NUtil.getMsg("login.secondlogin.PMP_Authentication");
			String domainName = null;
			Long orgId = null;
			String orgIdStr = null;
			String scope = "PMP_MOBILE_API";
			String responseStr = null;
			boolean isRequestFromAddon = PMPAPIUtil.isClientRequestFromAddon(clientType);

			// Failed attempts are counted per remote IP by PMPCaptchaUtil, and a missing entry
			// counts as 0.
			Long noOfAttempt = PMPCaptchaUtil.getNoOfAttempt(captchaIpAddr);
			long noOfAttemptCount = 0;

			if (noOfAttempt != null) {
				noOfAttemptCount = noOfAttempt;
			}

			if (MSPUtil.isMSPEnabled) {
				orgIdStr = MSPUtil.getOrgIdFromThreadLocal();
				orgId = Long.valueOf(orgIdStr);
			}

			LinkedHashMap showCaptchaMap = new LinkedHashMap();
			showCaptchaMap.put("SHOWCAPTCHA", "true");

			// A fresh random id is made on every call but stored in the session only when a
			// captcha response is sent, so the next captcha check can match it.
			SecureRandom srand = new SecureRandom();
			String captchaId = new Long(srand.nextLong()).toString();
			showCaptchaMap.put("CAPTCHAID", captchaId);

			boolean isValidCaptcha = true;
			// Addon clients with 5 or more failures must pass the captcha first. A valid captcha
			// clears the IP's counter, which is why the count is read again: it then goes from 5
			// to 0. An invalid one keeps isValidCaptcha false, and the login fails below even with
			// a correct password.
			if (isRequestFromAddon && (noOfAttemptCount >= 5)) {
				isValidCaptcha = PMPCaptchaUtil.validateCaptcha(request, response);
				if (isValidCaptcha == true) {
					PMPCaptchaUtil.removeIPAddress(captchaIpAddr);
				}
			}
			noOfAttempt = PMPCaptchaUtil.getNoOfAttempt(captchaIpAddr);
			noOfAttemptCount = 0;
			if (noOfAttempt != null) {
				noOfAttemptCount = noOfAttempt;
			}

			// Blank credentials count as a failed attempt. From a count of 4, addon clients are
			// answered with the captcha payload instead of a plain error, so the client shows a
			// captcha before the next try.
			if (userName == null || userName.trim().equals("") || password == null || password.trim().equals("")) {
				PMPAPIUtil.getInstance().updateNoOfAttempt(isRequestFromAddon, captchaIpAddr, noOfAttempt);

				if (isRequestFromAddon && (noOfAttemptCount >= 4)) {
					request.getSession().setAttribute("captchaID", captchaId);
					if (isJson) {
						responseStr = PMPAPIJSONUtil.getInstance().getJSONResponse("AUTH", showCaptchaMap, requestUrl, PMPAPIConstants.AUTHENTICATION_FAILURE_INAVLIDPASSWORD, true, "Failed");
					} else {
						responseStr = PMPAPIUtil.getInstance().getXMLForMultipleRequests("AUTH", showCaptchaMap, requestUrl, PMPAPIConstants.AUTHENTICATION_FAILURE_INAVLIDPASSWORD, "Failed");
					}
					PMPAPIUtil.getInstance().writeOutputResponse(responseStr, response);
					return;
				}
				PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", PMPAPIConstants.AUTHENTICATION, PMPAPIConstants.AUTHENTICATION_FAILURE_INAVLIDPASSWORD, response);
				return;
			}

			if (authenticationMode.equals("AD")) {
				domainName = request.getParameter("DOMAINNAME");
				userName = domainName + "\\" + userName.toLowerCase();
			}
			if (authenticationMode.equals("AZUREAD")) {
				domainName = request.getParameter("DOMAINNAME");
				userName = userName + "@" + domainName;
			}

			Long userId = PersistenceHandler.getUserId(userName);
			if (userId == null || userId.equals(0L)) {
				PMPAPIUtil.getInstance().updateNoOfAttempt(isRequestFromAddon, captchaIpAddr, noOfAttempt);
				if (isRequestFromAddon && (noOfAttemptCount >= 4)) {
					request.getSession().setAttribute("captchaID", captchaId);

					if (isJson) {
						responseStr = PMPAPIJSONUtil.getInstance().getJSONResponse("AUTH", showCaptchaMap, requestUrl, PMPAPIConstants.AUTHENTICATION_FAILURE_INAVLIDPASSWORD, true, "Failed");
					} else {
						responseStr = PMPAPIUtil.getInstance().getXMLForMultipleRequests("AUTH", showCaptchaMap, requestUrl, PMPAPIConstants.AUTHENTICATION_FAILURE_INAVLIDPASSWORD, "Failed");
					}
					PMPAPIUtil.getInstance().writeOutputResponse(responseStr, response);
					return;
				}

				PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", PMPAPIConstants.AUTHENTICATION, PMPAPIConstants.AUTHENTICATION_FAILURE_INAVLIDPASSWORD, response);
				return;
			}

			if (!UserUtils.isActiveUser(userId)) {
	            PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", PMPAPIConstants.AUTHENTICATION, PMPAPIConstants.USER_LOGIN_DISABLED, response);
	            return;
	        }
			if (isRequestFromAddon) {
				if (!PMPAPIUtil.isAddonAccessAllowed(userId)) {
					PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", PMPAPIConstants.AUTHENTICATION, PMPAPIConstants.AUTHENTICATION_NOT_ALLOWED_ADDON, response);
					return;
				}
			} else if (clientType == 19) {
				if (!PAMConnector.pamAccess.isRemoteConnectAccessAllowed(userId)) {
					PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", PMPAPIConstants.AUTHENTICATION, PMPAPIConstants.AUTHENTICATION_NOT_ALLOWED_REMOTECONNECT, response);
					return;
				}
			} else if (clientType == 8 || clientType == 7) {
				scope = "PMP_REMOTE_ACCESS";
			} else {
				if (!PMPAPIUtil.isMobileAccessAllowed(userId)) {
					PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", PMPAPIConstants.AUTHENTICATION, PMPAPIConstants.AUTHENTICATION_NOT_ALLOWED, response);
					return;
				}
			}

			try {
				if (authenticationMode.equals("AD")) {
					operationType = AuditConstants.userLoggedinAD;
					reason = I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_AD_authentication");
					failedReason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "login.secondlogin.AD_Authentication_in_", new String[] { domainName });
					PassTrixADAuthenticator adAuthenticator = new PassTrixADAuthenticator();
					isAuthenticate = adAuthenticator.authenticate(userName, password, domainName, "System", orgIdStr);
				} else if (authenticationMode.equals("LDAP")) {
					operationType = AuditConstants.userLoggedinLDAP;
					reason = I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_LDAP_authentication");
					failedReason = I18NUtil.getMsg("login.secondlogin.LDAP_Authentication");
					isAuthenticate = PMPAPIUtil.getInstance().ldapAuthenticate(userName, password, "System");
				} else if (authenticationMode.equals("AZUREAD")) {
					operationType = AuditConstants.userLoggedinAzureAD;
					reason = I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_Azure_AD_authentication");
					failedReason = I18NUtil.getMsg("login.secondlogin.Azure_AD_Authentication");
										
					PassTrixAzureADAuthenticator azureAuthenticator = new PassTrixAzureADAuthenticator();
					isAuthenticate = azureAuthenticator.authenticate(userName, password, "System", orgId, domainName);
				} else if (authenticationMode.equals("RADIUS")) {
					operationType = AuditConstants.userLoggedinRadius;
					reason = I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_Radius_authentication");
					failedReason = I18NUtil.getMsg("login.secondlogin.RADIUS_Authentication");
					isAuthenticate = PMPAPIUtil.getInstance().radiusAuthenticate(userName, password, "System");
				} else {
					isAuthenticate = PMPAPIUtil.getInstance().localAuthenticate(userName, password, "System", null, request, response, orgIdStr);
				}

				// A local user who must change their password is refused with LOGIN_STATUS
				// COMPULSORY_PASS_CHANGE and an audit row, so the client can send them to change
				// it before logging in.
				if (isAuthenticate == true && "LOCAL".equals(authenticationMode)) {
					String authenticationModeLocal = "LOCALAUTH";
					if (PMPUtils.isCompulsoryPassChangeNeedForUser(userId, authenticationModeLocal)) {
						LinkedHashMap technicianDetails = new LinkedHashMap();
						String loginstatus = "COMPULSORY_PASS_CHANGE";
						String message = I18NUtil.getMsg("java.restapi.firstAuth.authentication_failed_passwordChange");
						String successStatus = "Failed";
						technicianDetails.put("LOGIN_STATUS", loginstatus);

						if (isJson) {
							responseStr = PMPAPIJSONUtil.getInstance().getJSONResponse("AUTH", technicianDetails, requestUrl, message, true, successStatus);
						} else {
							responseStr = PMPAPIUtil.getInstance().getXMLForMultipleRequests("AUTH", technicianDetails, requestUrl, message, successStatus);
						}
						PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.userAuthenticationFailed, message, null, clientType);
						PMPAPIUtil.getInstance().writeOutputResponse(responseStr, response);
						return;
					}
				}

				// Only non-LOCAL logins get an account session here, and its id is returned in the
				// SESSIONID header.
				if (isAuthenticate == true && !(authenticationMode.equals("LOCAL"))) {
					Long sessionId = PMPAPIUtil.getInstance().createAccSession(request, userId);
					response.setHeader("SESSIONID", sessionId.toString());
					String client = PMPAPIUtil.getClientType(Integer.valueOf(PMPAPIUtil.getClientType(request)));
					AuditUtils.updateUserSession(sessionId, client, MSPUtil.getUserSessionsTableName());
				}
			}

			catch (Exception ex) {
				log.log(Level.INFO, ex.getMessage());
				log.log(Level.FINEST, ex.getMessage(), ex);
				isAuthenticate = false;
			} finally {
				if (MSPUtil.isMSPEnabled) {
					if (PMPThreadLocal.getOrganization() == null) {
						PMPThreadLocal.setOrganization(orgIdStr);
						PMPThreadLocal.setIsClientCall("true");
						PMPThreadLocal.setSkipOrganizationFilter("false");

					}
				}
			}

			// A wrong password or captcha increments the counter and is audited. From 5 failures,
			// addon clients get the captcha payload with the invalid name or password message.
			if (isAuthenticate == false || isValidCaptcha == false) {
				PMPAPIUtil.getInstance().updateNoOfAttempt(isRequestFromAddon, captchaIpAddr, noOfAttempt);
				PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.userAuthenticationFailed, failedReason, null, clientType);

				if (isRequestFromAddon && (noOfAttemptCount >= 5)) {
					request.getSession().setAttribute("captchaID", captchaId);
					if (isJson) {
						responseStr = PMPAPIJSONUtil.getInstance().getJSONResponse("AUTH", showCaptchaMap, requestUrl, I18NUserUtil.getMsg("login.secondlogin.Invalid_User_Name__Password"), true, "Failed");
					} else {
						responseStr = PMPAPIUtil.getInstance().getXMLForMultipleRequests("AUTH", showCaptchaMap, requestUrl, I18NUserUtil.getMsg("login.secondlogin.Invalid_User_Name__Password"), "Failed");
					}
					PMPAPIUtil.getInstance().writeOutputResponse(responseStr, response);
					return;
				}

				PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", PMPAPIConstants.AUTHENTICATION, I18NUserUtil.getMsg("login.secondlogin.Invalid_User_Name__Password"), response);
				return;
			}

			boolean isUserEnabled = TwoFactorAuthUtils.isTwoFactorEnabledForUser(userId);
			boolean isTwoFactorEnabledGlobaly = TwoFactorAuthUtils.isTwoFactorEnabledGlobaly();
			// With the extension.skipduo system property set to "true" and DUO_AUTH enabled, the
			// second step is skipped and the token is returned at once.
			boolean isSkipDuo = "true".equals(System.getProperty("extension.skipduo")) && TwoFactorAuthUtils.isTwoFactorEnabled("DUO_AUTH");
			
			if (isUserEnabled && isTwoFactorEnabledGlobaly && !isSkipDuo) {
				// Second factor still pending: return a one-time secret key to be presented in the second step
				String message = "First factor authentication success.";
				// Any older key is deleted before a new one is stored, so only the latest key is
				// accepted by secondauth, which verifies and then deletes it.
				PMPAPIUtil.getInstance().deleteFirstFactorSecretKey(userId);
				String secretKey = PMPAPIUtil.getInstance().setFirstFactorSecretKey(userId);

				LinkedHashMap technicianDetails = new LinkedHashMap();
				technicianDetails.put("USERLOGINNAME", PMPUtils.getUserName(userId));
				technicianDetails.put("USERID", userId);
				technicianDetails.put("FIRSTFACTORSECRETKEY", secretKey);
				technicianDetails.put("ISSECONDFACTORENABLED", "true");

				// Only one factor is advertised, the first enabled in this fixed order. For
				// example, with both GOOGLE_AUTH and EMAILPASSWORD_AUTH enabled the client is told
				// GOOGLE_AUTH and no mail is sent.
				if (TwoFactorAuthUtils.isTwoFactorEnabled("RSA_AUTH")) {
					technicianDetails.put("SECONDFACTOR", "RSA_AUTH");
				} else if (TwoFactorAuthUtils.isTwoFactorEnabled("PHONE_AUTH")) {
					technicianDetails.put("SECONDFACTOR", "PHONE_AUTH");
				} else if (TwoFactorAuthUtils.isTwoFactorEnabled("GOOGLE_AUTH")) {
					technicianDetails.put("SECONDFACTOR", "GOOGLE_AUTH");
				} else if (TwoFactorAuthUtils.isTwoFactorEnabled("VASCO_AUTH")) {
					technicianDetails.put("SECONDFACTOR", "VASCO_AUTH");
				} else if (TwoFactorAuthUtils.isTwoFactorEnabled("EMAILPASSWORD_AUTH")) {
					// The mail code is sent now so it is waiting when the client calls secondauth;
					// if sending fails, no key is returned.
					boolean isMailSend = send_mailauthentication_passcode(userId);
					if (!isMailSend) {
						PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", PMPAPIConstants.AUTHENTICATION, PMPAPIConstants.EMAIL_ONETIMEPASSWORD_FAILURE, response);
						return;
					}
					technicianDetails.put("SECONDFACTOR", "EMAILPASSWORD_AUTH");
				} else if (TwoFactorAuthUtils.isTwoFactorEnabled("YUBIKEY_AUTH")) {
					technicianDetails.put("SECONDFACTOR", "YUBIKEY_AUTH");
				} else if (TwoFactorAuthUtils.isTwoFactorEnabled("MICROSOFT_AUTH")) {
					technicianDetails.put("SECONDFACTOR", "MICROSOFT_AUTH");
				} else if (TwoFactorAuthUtils.isTwoFactorEnabled("ONE_AUTH")) {
					technicianDetails.put("SECONDFACTOR", "ONE_AUTH");
				} else if (TwoFactorAuthUtils.isTwoFactorEnabled("ORACLE_AUTH")) {
					technicianDetails.put("SECONDFACTOR", "ORACLE_AUTH");
				} else if (TwoFactorAuthUtils.isTwoFactorEnabled("OKTAVERIFY_AUTH")) {
					technicianDetails.put("SECONDFACTOR", "OKTAVERIFY_AUTH");
				} else if (TwoFactorAuthUtils.isTwoFactorEnabled("DUO_AUTH")) {
					technicianDetails.put("SECONDFACTOR", "DUO_AUTH");
				}

				if (isJson) {
					responseStr = PMPAPIJSONUtil.getInstance().getJSONResponse("AUTH", technicianDetails, requestUrl, message);
				} else {
					responseStr = PMPAPIUtil.getInstance().getXMLForMultipleRequests("AUTH", technicianDetails, requestUrl, message);
				}
				PMPAPIUtil.getInstance().writeOutputResponse(responseStr, response);
				return;
			} else {
				// No second factor is due, so the login is audited as successful here, and the
				// token and user details are returned below.
				String auditTableName = MSPUtil.getAuditTableName();
				String sessionID = response.getHeader("SESSIONID");
				Long sessionid = null;

				if (sessionID != null && !("null".equals(sessionID)) && !"".equals(sessionID)) {
					sessionid = Long.parseLong(sessionID);
				}
				PersistenceHandler.userAudit(userName, "N/A", ipAddress, operationType, reason, null, auditTableName, clientType, sessionid);
			}

			String authToken = PMPAPIUtil.getInstance().getMobileAuthToken(userId);
			if (authToken != null) {
				LinkedHashMap technicianDetails = getTechnicianDetails(userId, authToken, orgId,orgIdStr);
				String message = "Authenticated succesfully.";

				if (technicianDetails != null) {
					if (isJson) {
						responseStr = PMPAPIJSONUtil.getInstance().getJSONResponse("AUTH", technicianDetails, requestUrl, message);
					} else {
						responseStr = PMPAPIUtil.getInstance().getXMLForMultipleRequests("AUTH", technicianDetails, requestUrl, message);
					}
				}
				PMPAPIUtil.getInstance().writeOutputResponse(responseStr, response);
				return;
			} else {
				PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", PMPAPIConstants.AUTHENTICATION, PMPAPIConstants.AUTHTOKEN_GENERATION_FAILURE, response);
				return;
			}
		} catch (Exception e) {
			log.log(Level.SEVERE, "Exception occurred when processing request.", e);
			PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", PMPAPIConstants.AUTHENTICATION, PMPAPIConstants.AUTHENTICATION_FAILURE, response);
		}
	}
	
	/**
	 * Second step of the two-step login. The caller sends USERNAME, FIRSTFACTORSECRETKEY from
	 * firstauth, and the second-factor mode and code. The key proves the first factor passed, so
	 * no first password is taken here.
	 */
	private void tfaAuthenticateAndSendResponse(boolean isJson, HttpServletRequest request, HttpServletResponse response) throws Exception {
		try {
			String requestUrl = request.getRequestURL().toString();

			if (request.getSession().getAttribute("PMP_LOGIN_FLAG") == null) {
				request.getSession().setAttribute("LOGIN_THROUGH_API", "true");
			}

			boolean isSecondAuthenticate = false;
			String userName = request.getParameter("USERNAME");
			String secondPassword = request.getParameter("SECONDPASSWORD");
			String secondAuthenticationMode = request.getParameter("SECONDAUTHMODE");
			String firstFactorSecretKey = request.getParameter("FIRSTFACTORSECRETKEY");
			int clientType = PMPAPIUtil.getClientType(request);
			String reason = I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_PMP_authentication");
			String operationType = AuditConstants.userLoggedinPMP;
			String ipAddress = ClientUtil.getRemoteHost(request);
			String failedReason = I18NUtil.getMsg("login.secondlogin.PMP_Authentication");
			String domainName = null;
			Long orgId = null;
			String orgIdStr = null;
			String scope = "PMP_MOBILE_API";

			if (MSPUtil.isMSPEnabled) {
				orgIdStr = MSPUtil.getOrgIdFromThreadLocal();
				orgId = Long.valueOf(orgIdStr);
			}

			// Both the user name and the second password must be present, even before the mode is
			// known.
			if (userName == null || "".equals(userName.trim()) || secondPassword == null || "".equals(secondPassword.trim())) {
				PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", PMPAPIConstants.AUTHENTICATION, PMPAPIConstants.AUTHENTICATION_FAILURE_INAVLIDPASSWORD, response);
				return;
			}

			Long userId = PersistenceHandler.getUserId(userName);
			if (userId == null || userId.equals(0L)) {
				PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", PMPAPIConstants.AUTHENTICATION, PMPAPIConstants.AUTHENTICATION_FAILURE_INAVLIDPASSWORD, response);
				return;
			}
			if (!UserUtils.isActiveUser(userId)) {
	            PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", PMPAPIConstants.AUTHENTICATION, PMPAPIConstants.USER_LOGIN_DISABLED, response);
	            return;
	        }
			// No first factor runs in this step, so the audit text is picked from the stored user
			// type: "1", "2" and "3" choose the AD, AZUREAD and LDAP login texts, and any other
			// value keeps the local login text.
			String userType = UserUtils.getUserType(userId).toString();
			switch (userType) {
				case "1":
					operationType = AuditConstants.userLoggedinAD;
					reason = I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_AD_authentication");
					break;
	
				case "2":
					operationType = AuditConstants.userLoggedinAzureAD;
					reason = I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_Azure_AD_authentication");
					break;
	
				case "3":
					operationType = AuditConstants.userLoggedinLDAP;
					reason = I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_LDAP_authentication");
					break;
			}
			// Same client access rules as firstauth, so a user cannot reach secondauth from a
			// client type they are barred from.
			if (PMPAPIUtil.isClientRequestFromAddon(clientType)) {
				if (!PMPAPIUtil.isAddonAccessAllowed(userId)) {
					PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", PMPAPIConstants.AUTHENTICATION, PMPAPIConstants.AUTHENTICATION_NOT_ALLOWED_ADDON, response);
					return;
				}
			} else if (clientType == 19) {
				if (!PAMConnector.pamAccess.isRemoteConnectAccessAllowed(userId)) {
					PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", PMPAPIConstants.AUTHENTICATION, PMPAPIConstants.AUTHENTICATION_NOT_ALLOWED_REMOTECONNECT, response);
					return;
				}
			} else if (clientType == 8 || clientType == 7) {
				scope = "PMP_REMOTE_ACCESS";
			} else {
				if (!PMPAPIUtil.isMobileAccessAllowed(userId)) {
	                PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", PMPAPIConstants.AUTHENTICATION, PMPAPIConstants.AUTHENTICATION_NOT_ALLOWED, response);
	                return;
				}
			}
			// The key is deleted whether or not it matched, so each key works for one attempt
			// only; a wrong key or code means starting again at firstauth.
			boolean isSecretKeyVerified = PMPAPIUtil.getInstance().verifyFirstFactorSecretKey(userId, firstFactorSecretKey);
			PMPAPIUtil.getInstance().deleteFirstFactorSecretKey(userId);
			if (!isSecretKeyVerified) {
				PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", PMPAPIConstants.AUTHENTICATION, "Invalid Secret Key", response);
				return;
			}
				// Puts the request's organization on the thread if nothing is set, before the
				// two-factor settings are read.
				if (MSPUtil.isMSPEnabled) {
					if (PMPThreadLocal.getOrganization() == null) {
						PMPThreadLocal.setOrganization(orgIdStr);
						PMPThreadLocal.setIsClientCall("true");
						PMPThreadLocal.setSkipOrganizationFilter("false");
					}
				}
			
			
			boolean isUserEnabled = TwoFactorAuthUtils.isTwoFactorEnabledForUser(userId);
			boolean isTwoFactorEnabledGlobaly = TwoFactorAuthUtils.isTwoFactorEnabledGlobaly();
			
			if (isUserEnabled && isTwoFactorEnabledGlobaly) {
				if (secondAuthenticationMode == null || secondAuthenticationMode == "" || secondPassword == null || secondPassword == "") {

					failedReason = I18NUserUtil.getMsg("jsp.reports.NERCRequirement_005_2.4.Second_factor_authentication");
					PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.userAuthenticationFailed, failedReason, null, clientType);

					PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", PMPAPIConstants.AUTHENTICATION, I18NUserUtil.getMsg("login.secondlogin.Invalid_User_Name__Password"), response);
					return;
				}
			}
			// Same validators as the one-step login, but each failure reason names the factor that
			// failed.
			if (secondAuthenticationMode != null) {
				try {
					if (secondAuthenticationMode.equals("EMAILPASSWORD_AUTH")) {
						failedReason = I18NUtil.getMsg("login.secondlogin.Invalid_Email_OTP");
						reason = reason + " " + I18NUtil.getMsg("jsp.home.PasstrixTitle.and_one_time_password_sent");
						MailTwoFactorPassword mailFactorAuthenticator = new MailTwoFactorPassword();
						isSecondAuthenticate = mailFactorAuthenticator.validate(userId, secondPassword);
					} else if (secondAuthenticationMode.equals("PHONE_AUTH")) {

						ArrayList pfaDetails = TwoFactorAuthUtils.getPhoneFactorAuthDetails();
						if ((pfaDetails != null) && (pfaDetails.size() > 0) && (pfaDetails.get(0) != null)) {
							if (pfaDetails.get(0).equals("SDK")) {
								reason = reason + " " + I18NUtil.getMsg("jsp.home.PasstrixTitle.and_PhoneFactor_SDK_Mode");
							} else {
								reason = reason + " " + I18NUtil.getMsg("jsp.home.PasstrixTitle.and_PhoneFactor_Agent_Mode");
							}
						}
						PhoneTwoFactorPassword phoneFactorAuthenticator = new PhoneTwoFactorPassword();
						try {
							isSecondAuthenticate = phoneFactorAuthenticator.validate(userId, request, response);
						} catch (Exception ex) {
							log.log(Level.INFO, ex.getMessage());
							log.log(Level.FINEST, ex.getMessage(), ex);
							isSecondAuthenticate = false;
						}
						String resultDesc = (String) request.getAttribute("ResultDesc");
						String auditReason = (String) request.getAttribute("AuditReason");

						if (resultDesc != null) {
							if (auditReason != null) {
								failedReason = I18NUtil.getMsg("login.login.PF_Auth") + resultDesc + " - " + auditReason;
							} else {
								failedReason = I18NUtil.getMsg("login.login.PF_Auth") + resultDesc;
							}

						}
					} else if (secondAuthenticationMode.equals("RSA_AUTH")) {
						failedReason = I18NUtil.getMsg("login.secondlogin.RSA_AUTH");
						reason = reason + " " + I18NUtil.getMsg("jsp.home.PasstrixTitle._and_RSA_SecurID");
						isSecondAuthenticate = PMPAPIUtil.getInstance().rsaAuthenticate(userName, secondPassword);
					} else if (secondAuthenticationMode.equals("GOOGLE_AUTH")) {
						failedReason = I18NUtil.getMsg("login.secondlogin.GOOGLE_AUTH");
						reason = reason + " " + I18NUtil.getMsg("jsp.home.PasstrixTitle._and_Google_Authenticator");
						GoogleTwoFactorPassword hotpFactorAuthenticator = new GoogleTwoFactorPassword();
						isSecondAuthenticate = hotpFactorAuthenticator.validate(userId, secondPassword);
					} else if (secondAuthenticationMode.equals("VASCO_AUTH")) {
						failedReason = I18NUtil.getMsg("login.secondlogin.VASCO_AUTH");
						reason = reason + " " + I18NUtil.getMsg("jsp.home.PasstrixTitle._and_Vasco_Authenticator");
						VascoTwoFactorPassword vascoAuthenticator = new VascoTwoFactorPassword();
						isSecondAuthenticate = vascoAuthenticator.validate(userId, request, response);
					} else if ("YUBIKEY_AUTH".equals(secondAuthenticationMode)) {
						failedReason = I18NUtil.getMsg("login.secondlogin.YUBIKEY_AUTH");
						reason = reason + " " + I18NUtil.getMsg("jsp.home.PasstrixTitle._and_Yubikey_Authenticator");
						YubiKeyTwoFactor yubikeyAuthenticator = new YubiKeyTwoFactor();
						isSecondAuthenticate = yubikeyAuthenticator.validate(userId, userName, secondPassword);
					} else if ("MICROSOFT_AUTH".equals(secondAuthenticationMode)) {
						failedReason = I18NUtil.getMsg("login.secondlogin.MICROSOFT_AUTH");
						reason = reason + " " + I18NUtil.getMsg("jsp.home.PasstrixTitle._and_Microsoft_Authenticator");
						MicrosoftTwoFactorPassword microsoftAuthenticator = new MicrosoftTwoFactorPassword();
						isSecondAuthenticate = microsoftAuthenticator.validate(userId, secondPassword);
					} else if ("ONE_AUTH".equals(secondAuthenticationMode)) {
						failedReason = I18NUtil.getMsg("login.secondlogin.ONE_AUTH");
						reason = reason + " " + I18NUtil.getMsg("jsp.home.PasstrixTitle._and_One_Authenticator");
						OneAuthTwoFactorPassword oneAuthenticator = new OneAuthTwoFactorPassword();
						isSecondAuthenticate = oneAuthenticator.validate(userId, secondPassword);
					} else if ("ORACLE_AUTH".equals(secondAuthenticationMode)) {
						failedReason = I18NUtil.getMsg("login.secondlogin.ORACLE_AUTH");
						reason = reason + " " + I18NUtil.getMsg("jsp.home.PasstrixTitle._and_Oracle_Authenticator");
						OracleAuthTwoFactorPassword oracleAuthenticator = new OracleAuthTwoFactorPassword();
						isSecondAuthenticate = oracleAuthenticator.validate(userId, secondPassword);
					} else if ("OKTAVERIFY_AUTH".equals(secondAuthenticationMode)) {
						failedReason = I18NUtil.getMsg("login.secondlogin.OKTAVERIFY_AUTH");
						reason = reason + " " + I18NUtil.getMsg("jsp.home.PasstrixTitle._and_Okta_Authenticator");
						OktaVerifyTwoFactorPassword oktaverAuthenticator = new OktaVerifyTwoFactorPassword();
						isSecondAuthenticate = oktaverAuthenticator.validate(userId, secondPassword);
					}
				} catch (Exception ex) {
					log.log(Level.INFO, ex.getMessage());
					log.log(Level.FINEST, ex.getMessage(), ex);
					isSecondAuthenticate = false;
				}
			}

			// A failed second factor is audited and refused; on success the login is audited with
			// the reason built above and a mobile auth token is issued.
			if (secondAuthenticationMode != null && isSecondAuthenticate == false) {
				PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.userAuthenticationFailed, failedReason, null, clientType);

				if (secondAuthenticationMode.equals("PHONE_AUTH")) {
					failedReason = PMPAPIConstants.AUTHENTICATION_FAILURE + " - " + failedReason;
				}
				PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", PMPAPIConstants.AUTHENTICATION, failedReason, response);
				return;
			} else {
				String auditTableName = MSPUtil.getAuditTableName();
				String sessionID = response.getHeader("SESSIONID");
				Long sessionid = null;

				if (sessionID != null && !("null".equals(sessionID)) && !"".equals(sessionID)) {
					sessionid = Long.parseLong(sessionID);
				}
				PersistenceHandler.userAudit(userName, "N/A", ipAddress, operationType, reason, null, auditTableName, clientType, sessionid);
			}
			String authToken = PMPAPIUtil.getInstance().getMobileAuthToken(userId);
			if (authToken != null) {
				LinkedHashMap technicianDetails = getTechnicianDetails(userId, authToken, orgId,orgIdStr);
				String message = "Authenticated succesfully.";
				String responseStr = null;
				if (technicianDetails != null) {
					if (isJson) {
						responseStr = PMPAPIJSONUtil.getInstance().getJSONResponse("AUTH", technicianDetails, requestUrl, message);
					} else {
						responseStr = PMPAPIUtil.getInstance().getXMLForMultipleRequests("AUTH", technicianDetails, requestUrl, message);
					}
				}
				PMPAPIUtil.getInstance().writeOutputResponse(responseStr, response);
				return;
			} else {
				PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", PMPAPIConstants.AUTHENTICATION, PMPAPIConstants.AUTHTOKEN_GENERATION_FAILURE, response);
				return;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Rebuilds the login details for the token holder, reading the token again in the same order
	 * as doPost and returning the same details as a successful login, under the label "USER
	 * DETAILS".
	 */
	private void getUserDetails(boolean isJson, HttpServletRequest request, HttpServletResponse response, Properties detailsProp) throws Exception {

		try {
			String requestUrl = request.getRequestURL().toString();
			Long userId = Long.parseLong(detailsProp.getProperty("LOGGEDINUSERID"));
			Long orgId = null;
			String orgIdStr = null;

			
				if (MSPUtil.isMSPEnabled) {
					orgIdStr = MSPUtil.getOrgIdFromThreadLocal();
					orgId = Long.valueOf(orgIdStr);
				}
		
			
			int clientType = PMPAPIUtil.getClientType(request);
			String scope = "PMP_MOBILE_API";
			if (clientType == 8 || clientType == 7) {
				scope = "PMP_REMOTE_ACCESS";
			}
			String authToken = null;
			authToken = request.getHeader("AUTHTOKEN");
			if (authToken == null) {
				authToken = request.getParameter("AUTHTOKEN");
			} else {
				authToken = URLDecoder.decode(authToken, StandardCharsets.UTF_8.name());
			}

			if (authToken != null) {
				LinkedHashMap technicianDetails = getTechnicianDetails(userId, authToken, orgId,orgIdStr);
				String message = "User details fetched successfully.";
				String responseStr = null;
				if (technicianDetails != null) {
					if (isJson) {
						responseStr = PMPAPIJSONUtil.getInstance().getJSONResponse("USER DETAILS", technicianDetails, requestUrl, message);
					} else {
						responseStr = PMPAPIUtil.getInstance().getXMLForMultipleRequests("USER DETAILS", technicianDetails, requestUrl, message);
					}
				}
				PMPAPIUtil.getInstance().writeOutputResponse(responseStr, response);
				return;
			} else {
				PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", PMPAPIConstants.AUTHENTICATION, PMPAPIConstants.USERDETAILS_FAILURE, response);
				return;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Builds the details map a client gets after login: identity, encoded auth key, role,
	 * language, per-organization list on MSP, and feature flags that combine a global setting, a
	 * user option and sometimes a feature role. Any exception returns null, and callers then write
	 * a null body or a failure.
	 */
	private LinkedHashMap getTechnicianDetails(Long userId, String authToken, Long orgId,String orgIdStr) throws Exception {
		try {
			LinkedHashMap technicianDetails = new LinkedHashMap();

			technicianDetails.put("AUTHKEY", ClientUtil.EncodeString(authToken));
			technicianDetails.put("USERFULLNAME", PMPUtils.getUserAuditName(userId));
			technicianDetails.put("USERLOGINNAME", PMPUtils.getUserName(userId));
			technicianDetails.put("USERID", userId);
			technicianDetails.put("USEREMAILID", PersistenceHandler.getEmail(userId));
			technicianDetails.put("USERROLE", PMPUserUtil.getUserRole(userId));
			technicianDetails.put("USERLANGUAGE", I18NUtil.getUserLanguageCode(userId));
			if (MSPUtil.isMSPEnabled) {
				
				// MSP users get every organization they manage; other users get only their own
				// organization, keyed by its id with its login URL name.
				Map<Long,String> orgList = new HashMap<Long,String>();
				if(OrganizationUtil.getInstance().isMSPUser(userId)) {
	                 orgList = OrganizationUtil.getInstance().getManagingOrganizations(userId,true);
				}else {
					Long userOrgId = OrganizationUtil.getInstance().getOrganizationIdWhereUserBelongs(userId);
					orgList.put(userOrgId, OrganizationUtil.getInstance().getOrgLoginUrl(userOrgId));
				}
				Iterator it = orgList.keySet().iterator();
				Map orgListDetails = new LinkedHashMap();
				while(it.hasNext()) {
					Long managingOrgId = (Long) it.next();
					String orgLoginUrlName = orgList.get(managingOrgId).toString();
					OrganizationUtil organizationUtil = OrganizationUtil.getInstance();
					String orgName = organizationUtil.getOrganizationName(managingOrgId);
					LinkedHashMap tempMap = new LinkedHashMap();
					tempMap.put("ORGNAME", orgName);
					tempMap.put("ORGID", managingOrgId);
					tempMap.put("ORGURLNAME", orgLoginUrlName);
					Boolean isSelected = false;
					if(orgId.equals(managingOrgId)) {
						isSelected = true;
					}
					tempMap.put("ISSELECTEDORG", isSelected);
					// The thread's organization is switched on each pass so isSettingEnabled reads
					// that organization's offline-access setting.
					PMPThreadLocal.clearOrgIdFromThread();
					PMPThreadLocal.setOrganization(managingOrgId.toString());
					Boolean isMobileOfflineAccessAllowed = PMPUtils.isSettingEnabled("MOBILEOFFLINEACCESS");
					if (isMobileOfflineAccessAllowed) {
						isMobileOfflineAccessAllowed = PMPUtils.isUserOptionEnabled(userId, "MOBILEOFFLINEACCESS");
					}
					String mobileOfflineStatus = "false";
					// The output flag is inverted: allowed offline access gives
					// ISMOBILEOFFLINEDISABLED "false", and a setting or user option that is off
					// gives "true".
					if (!isMobileOfflineAccessAllowed) {
						mobileOfflineStatus = "true";
					}
					tempMap.put("ISMOBILEOFFLINEDISABLED", mobileOfflineStatus);
					orgListDetails.put(managingOrgId, tempMap);
				}
			technicianDetails.put("orgList", orgListDetails);
		}
			
            // Puts back the request's organization after the loop, which left the last listed one
            // on the thread; without this the remaining flags, and later calls in the request,
            // would run under the wrong organization.
            if(MSPUtil.isMSPEnabled) {
            	PMPThreadLocal.clearOrgIdFromThread();
            	PMPThreadLocal.setOrganization(orgIdStr);
    			PMPThreadLocal.setIsClientCall("true");
    			PMPThreadLocal.setSkipOrganizationFilter("false");    		
    		}
            
			// Same inverted rule as in the loop, but for the request's own organization:
			// ISOFFLINECACHEDISABLED is "true" unless both the setting and the user option are on.
			Boolean isMobileOfflineAccessAllowed = PMPUtils.isSettingEnabled("MOBILEOFFLINEACCESS");
			if (isMobileOfflineAccessAllowed) {
				isMobileOfflineAccessAllowed = PMPUtils.isUserOptionEnabled(userId, "MOBILEOFFLINEACCESS");
			}
			String mobileOfflineStatus = "false";
			if (!isMobileOfflineAccessAllowed) {
				mobileOfflineStatus = "true";
			}
			technicianDetails.put("ISOFFLINECACHEDISABLED", mobileOfflineStatus);
			

			// Fingerprint login defaults to "true" and becomes "false" when either the setting or
			// the user option is off.
			String mobileFingerPrintAuth = "true";
			Boolean isMobileFingerPrintAuthAllowed = PMPUtils.isSettingEnabled("MOBILEFINGERPRINTAUTHACCESS");
			if (isMobileFingerPrintAuthAllowed) {
				isMobileFingerPrintAuthAllowed = PMPUtils.isUserOptionEnabled(userId, "MOBILEFINGERPRINTAUTHACCESS");
			}
			boolean isSAMLEnabledForUser = SAMLUtil.isSAMLSSOEnabled();
			if (!isMobileFingerPrintAuthAllowed) {
				mobileFingerPrintAuth = "false";
			}

			technicianDetails.put("ISFINGERPRINTAUTHACCESS", mobileFingerPrintAuth);

			String mobileAutoFillAccess = "false";
			// Autofill needs all three: the global setting, the user option and the AutoLogon
			// feature role; one missing makes it "false".
			if (!PMPUtils.isSettingEnabled("MOBILEAUTOFILLACCESS") || !PMPUtils.isUserOptionEnabled(userId, "MOBILEAUTOFILLACCESS") || !PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("AutoLogon").roleName)) {
				mobileAutoFillAccess = "false";
			} else {
				mobileAutoFillAccess = "true";
			}
			technicianDetails.put("ISAUTOFILLACCESS", mobileAutoFillAccess);

			String mobileAutoLogonAccess = "false";
			// Mobile auto logon follows the same three-part rule as autofill, using its own
			// setting and option.
			if (!PMPUtils.isSettingEnabled("MOBILEAUTOLOGONACCESS") || !PMPUtils.isUserOptionEnabled(userId, "MOBILEAUTOLOGONACCESS") || !PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("AutoLogon").roleName)) {
				mobileAutoLogonAccess = "false";
			} else {
				mobileAutoLogonAccess = "true";
			}
			technicianDetails.put("ISAUTOLOGONACCESS", mobileAutoLogonAccess);
			
			String preventExtAddAccount = "false";
			// True only when both the setting and the user option are on.
			if (!PMPUtils.isSettingEnabled("PREVENT_EXTENSION_ADD_ACCOUNT") || !PMPUtils.isUserOptionEnabled(userId, "PREVENT_EXTENSION_ADD_ACCOUNT")) {
				preventExtAddAccount = "false";
			} else {
				preventExtAddAccount = "true";
			}
			technicianDetails.put("PREVENT_EXTENSION_ADD_ACCOUNT", preventExtAddAccount);
			
			// These four flags come from JVM system properties, not from settings, and count as
			// true only for the exact string "true".
			boolean enforceLogoutTime = "true".equals(System.getProperty("extension.enforce.logouttime"));
			technicianDetails.put("ENFORCE_LOGOUT_TIME", enforceLogoutTime);
			
			boolean enforcePreventAddAccount = "true".equals(System.getProperty("extension.prevent.addaccount"));
			technicianDetails.put("ENFORCE_PREVENT_ADD_ACCOUNT", enforcePreventAddAccount);

			boolean enforcePreventBrowserAddAccount = "true".equals(System.getProperty("extension.prevent.browser.addaccount"));
			technicianDetails.put("ENFORCE_PREVENT_BROWSER_ADD_ACCOUNT", enforcePreventBrowserAddAccount);

			boolean enableSamePageAutoLogon = "true".equals(System.getProperty("extension.enable.same_page_autologon"));
			technicianDetails.put("ENABLE_SAME_PAGE_AUTOLOGON", enableSamePageAutoLogon);
			
			String isMaxTimeLimitEnforced = "false";
			// The maximum time limit is reported as enforced only when both the setting and the
			// user option are on.
			if (!PMPUtils.isSettingEnabled("ENFORCEMAXTIMELIMIT") || !PMPUtils.isUserOptionEnabled(userId, "ENFORCEMAXTIMELIMIT")) {
				isMaxTimeLimitEnforced = "false";
			} else {
				isMaxTimeLimitEnforced = "true";
			}
			technicianDetails.put("ENFORCEMAXTIMELIMIT", isMaxTimeLimitEnforced);
			String personalTabEnabled = "false";
			// The personal tab needs the PERSONALTAB setting and the Personal feature role.
			if ((!PMPUtils.isSettingEnabled("PERSONALTAB") || !(PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("Personal").roleName)))) {
				personalTabEnabled = "false";
			} else {
				personalTabEnabled = "true";
			}

			technicianDetails.put("IS_SINGLE_ACCOUNT_AUTOFILL_ENABLED", PMPUtils.isSettingEnabled("MOBILEAUTOFILL_SINGLE_ACCOUNT"));

			technicianDetails.put("IS_AUTOFILL_WITH_ROOT_DOMAIN_ENABLED", PMPUtils.isSettingEnabled("MOBILEAUTOFILL_ROOTDOMAIN_CHECK"));

			technicianDetails.put("ISPERSONALTABENABLED", personalTabEnabled);

			// Inverted like the offline flags: the EXPORTPERSONALPASSWORD user option being on
			// gives "false".
			String personalPassExportDisabled = "true";
			if (PMPUtils.isUserOptionEnabled(userId, "EXPORTPERSONALPASSWORD")) {
				personalPassExportDisabled = "false";
			}
			technicianDetails.put("ISPERSONALPASSOFFLINECACHEDISABLED", personalPassExportDisabled);

			// LICENSETYPE is added only for the two standard editions, so other editions send no
			// such key at all.
			if (FeatureEditionMapper.isStandardNGEdition() || FeatureEditionMapper.isStandardEdition()) {
				technicianDetails.put("LICENSETYPE", "STANDARD");
			}
			// Session and password display and clipboard timeouts are passed through as the utils
			// return them.
			int status = PMPUtils.getSessionTimeOut();
			technicianDetails.put("SESSIONTIMEOUT", status);
			String displayTimeOut = PasswordUtils.getPasswordDisplayTime();
			technicianDetails.put("PASSWORDDISPLAYTIMEOUT", displayTimeOut);
			String clearTimeOut = PasswordUtils.getPasswordClearTime();
			technicianDetails.put("CLIPBOARDTIMEOUT", clearTimeOut);
			
			String mobileOpenConnectionAccess = "false";
			// Opening connections from mobile follows the same three-part rule: setting, user
			// option and AutoLogon role.
			if ( !PMPUtils.isSettingEnabled("MOBILEOPENCONNECTIONACCESS") || !PMPUtils.isUserOptionEnabled(userId, "MOBILEOPENCONNECTIONACCESS") || !PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("AutoLogon").roleName)) {
				mobileOpenConnectionAccess = "false";
			} else {
				mobileOpenConnectionAccess = "true";
			}
			technicianDetails.put("MOBILEOPENCONNECTIONACCESS", mobileOpenConnectionAccess);

			return technicianDetails;
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Helpdesk variant of the remote-session token. It needs the RemoteSessionActive role and
	 * handles password requests: tickets from the default helpdesk app may approve a pending
	 * request, and a required checkout is done before the token is issued.
	 */
	public String get_otpforhelpdeskremotesession(HttpServletRequest request, HttpServletResponse response, ArrayList<String> urlTokenList, Properties detailsProp, String operationName, boolean isJson) throws Exception {
		String requestUrl = request.getRequestURL().toString();
		String resId = request.getParameter("RESOURCEID");
		String accId = request.getParameter("ACCOUNTID");
		Long userId = Long.parseLong(detailsProp.getProperty("LOGGEDINUSERID"));
		Long accessControlId = AccessControlUtils.getAccessControlId(Long.valueOf(accId));
		String userName = PMPUtils.getUserName(userId);
		// Falls back to a fixed default app name; the helpdesk approval branch below runs only for
		// that name.
		String appName = detailsProp.getProperty("APP_NAME");
		if(appName == null) {
			appName = "SDP";
		}
		String ipAddress = ClientUtil.getRemoteHost(request);
		String message = "";
		Map outputDataHash = new LinkedHashMap();
		if (!PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("RemoteSessionActive").roleName)) {
			message = PMPAPIConstants.USER_NOT_PERMITTED + " - " + I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access");		
			int clientType = PMPAPIUtil.getClientType(request);
			String auditTableName = MSPUtil.getAuditTableName();
			Long sessionid = PMPAPIPasswordUtil.setSessionId(request);
			PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"), null, auditTableName, clientType, sessionid);		
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
		}
		if ((resId == null || accId == null)) {
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName, PMPAPIConstants.RESOURCENOTFOUND_MESSAGE, false);
		} else {
			ArrayList resAccountIds = PMPNotificationUtils.getResAccountIds(Long.valueOf(resId));
			if(resAccountIds!=null  && !resAccountIds.contains(Long.valueOf(accId))) {
				return PMPAPIUtil.getInstance().getResponse(isJson, operationName, PMPAPIConstants.RESOURCENOTFOUND_MESSAGE, false);
			}
			Long passwdId = PersistenceHandler.getPasswordId(Long.valueOf(accId));
			message = PMPAPIConstants.PASSWORD_SUCCESS_MESSAGE;
			if (passwdId != null) {
				detailsProp.setProperty("LOGGEDINUSERID", userId.toString());
				detailsProp.setProperty("PASSWDID", passwdId.toString());
				detailsProp.setProperty("ACCOUNTID", accId);
				detailsProp.setProperty("RESOURCEID", resId);
				int requestStatus = AccessControlUtils.getRequestStatus(passwdId,userId);
				String helpdeskId = detailsProp.getProperty("TICKETID");
				String reason = detailsProp.getProperty("REASON");
				// A password already in use is refused when this user's request status is
				// non-zero.
				if (AccessControlUtils.isPasswordInUse(passwdId) && (requestStatus != 0)) {
					message = I18NUserUtil.getMsg("java.AccessControlUtils.In_Use");
					return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
				}else if(("SDP").equals(appName) && requestStatus == 2){					
					HashMap resultMap = HelpDeskUtil.checkViewHelpDesk(helpdeskId,passwdId,userId,"PASSWORDREQUEST",appName);
					boolean result = (Boolean)resultMap.get("RESULT");
					if(!result){
						requestStatus = AccessControlUtils.getRequestStatus(passwdId, userId);
						if(requestStatus==1){						
							message = I18NUserUtil.getMsg("java.AccessControlUtils.Password_access_request_rejected_by_helpdesk");
						}else{						
							message = I18NUserUtil.getMsg("java.AuditConstants.HelpDesk_Rejected_SDP");			
						}
						return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);					
					}
					// After a passing ticket check, the request row is set to status 2 with the
					// ticket id and reason as admin reason, saved, and audited as approved by
					// "System".
					String auditReason = I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id")+":"+helpdeskId;
					auditReason = auditReason + " - " + I18NUtil.getMsg("java.PasswordRotationUtil.Reason")+":"+reason;
					DataObject obj = AccessControlUtils.getRequestReleaseDataObject(passwdId,userId);	
					if(obj.containsTable("Ptrx_RequestRelease")){
						Row row = obj.getRow("Ptrx_RequestRelease");
						row.set("STATUS",2);
						row.set("ADMIN_REASON",auditReason);
						obj.updateRow(row);
					}			
					PersistenceHandler.update(obj);				
					PersistenceHandler.resourceAudit(ResourceUtils.getResourceName(passwdId),ResourceUtils.getAccountName(passwdId),"System",ipAddress,AuditConstants.passwordApproved,auditReason,null,null,helpdeskId);
					// The reminder and void timer tasks for this password and user are removed
					// once the request is approved.
					PasswordAccessTimerTaskUtil.deleteTimerTasks("PasswordAdminReminder_"+passwdId+"_"+userId);
					PasswordAccessTimerTaskUtil.deleteTimerTasks("passwordVoid_"+passwdId+"_"+userId);	
				}
				// The status is read again because the approval above may have changed it; status
				// 3 makes the handler check the password out now and read STATUS from the checkout
				// result.
				requestStatus = AccessControlUtils.getRequestStatus(passwdId, userId);
				Map checkoutStatus = null;
				String passwordStatus = "";
				if(requestStatus==3){											
					checkoutStatus = PMPAPIPasswordUtil.getInstance().passwordCheckOutRequestMap(detailsProp, request);				
					passwordStatus = (String) checkoutStatus.get("STATUS");				 
				}
				// The token is issued when the checkout STATUS is "****" or has the check-in
				// label, when the status is 0, or when no request is needed for this account. A
				// STATUS containing "####" always blocks it.
				if (("****".equals(passwordStatus)|| (passwordStatus.indexOf(I18NUserUtil.getMsg("java.GeneralTransformer.[Check_In]")) != -1) || (requestStatus == 0) || !AccessControlUtils.isRequestRequired(accessControlId, Long.valueOf(resId), userId)) && !(passwordStatus.contains("####"))) {
					Map pwdDataHash = PMPAPIPasswordUtil.getInstance().getAccountPasswordMap(detailsProp, request);
					if (pwdDataHash != null) {
						String password = (String) pwdDataHash.get("PASSWORD");
						if ("REASON REQUIRED".equals(password)) {
							message = PMPAPIConstants.PASSWORD_REASON_MESSAGE;
							return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
						} else if ("TICKET ID REQUIRED".equals(password)) {
							message = PMPAPIConstants.PASSWORD_HELPDESK_REQUEST_ID_MESSAGE;
							return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
						} else if ("TICKET ID CORRECT REQUIRED".equals(password)) {
							message = PMPAPIConstants.PASSWORD_HELPDESK_REQUEST_ID_CORRECT_MESSAGE;
							return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
						} else if ("ACCESS DENIED".equals(password)) {
							message = PMPAPIConstants.USER_NOT_PERMITTED + " - " + I18NUserUtil.getMsg("java.PMPAPIConstants.Resource_Not_Found");
							return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
						} else if ("ACCESS DENIED HELPDESK".equals(password)) {
							message = PMPAPIConstants.USER_NOT_PERMITTED_HELPDESK;
							return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
						} else if ("ACCESS DENIED HELPDESK_ADMIN".equals(password)) {
							message = PMPAPIConstants.USER_NOT_PERMITTED_HELPDESK_ADMIN;
							return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
						}

						String token = AuthKeyLoginUtil.addOneTimeRemoteToken(Long.valueOf(accId), Long.valueOf(resId), userId, appName, detailsProp.getProperty("TICKETID"), detailsProp.getProperty("REASON"));
						outputDataHash.put("ONETIME_REMOTE_TOKEN", token);
						if (isJson) {
							return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash, requestUrl, message);
						} else {
							return PMPAPIUtil.getInstance().getXMLForMultipleRequests(operationName, outputDataHash, requestUrl, message);
						}

					} else {
						message = PMPAPIConstants.PASSWORD_FAILURE_MESSAGE;
						return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
					}
				} else {
					// When the token is refused after a checkout attempt, the checkout map is
					// returned so the client sees its STATUS; otherwise a plain failure is
					// returned.
					message = PMPAPIConstants.PASSWORD_FAILURE_MESSAGE;
					if (checkoutStatus != null) {
						if (isJson) {
							return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, checkoutStatus, requestUrl, message);
						} else {
							return PMPAPIUtil.getInstance().getXMLForMultipleRequests(operationName, checkoutStatus, requestUrl, message);
						}
					}
					return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
				}
			} else {
				message = PMPAPIConstants.PASSWORD_FAILURE_MESSAGE;
				return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
			}
		}
	}

	/**
	 * Maps the lowercased operation name to its handler; adding an operation needs a case here and
	 * a handler with the same six parameters. An unknown name throws PMPAPIException "Method not
	 * found.", which doPost turns into an error response.
	 */
	public String invokeMethod(HttpServletRequest request, HttpServletResponse response, ArrayList<String> urlTokenList, Properties detailsProps, String operationName, boolean isJson) throws Exception {
		switch (operationName) {
		case "get_resources":
			return get_resources(request, response, urlTokenList, detailsProps, operationName, isJson);
		case "get_resourceaccountlist":
			return get_resourceaccountlist(request, response, urlTokenList, detailsProps, operationName, isJson);
		case "get_accountattributes":
			return get_accountattributes(request, response, urlTokenList, detailsProps, operationName, isJson);
		case "delete_appdetails":
			return delete_appdetails(request, response, urlTokenList, detailsProps, operationName, isJson);
		case "add_logoutaudit":
			return add_logoutaudit(request, response, urlTokenList, detailsProps, operationName, isJson);
		case "get_otpforremotesession":
			return get_otpforremotesession(request, response, urlTokenList, detailsProps, operationName, isJson);
		case "get_resourcegroups":
			return get_resourcegroups(request, response, urlTokenList, detailsProps, operationName, isJson);
		case "get_groupresources":
			return get_groupresources(request, response, urlTokenList, detailsProps, operationName, isJson);
		case "get_passwordrequest":
			return get_passwordrequest(request, response, urlTokenList, detailsProps, operationName, isJson);
		case "get_password":
			return get_password(request, response, urlTokenList, detailsProps, operationName, isJson);
		case "request_password":
			return request_password(request, response, urlTokenList, detailsProps, operationName, isJson);
		case "request_checkout":
			return request_checkout(request, response, urlTokenList, detailsProps, operationName, isJson);
		case "request_checkin":
			return request_checkin(request, response, urlTokenList, detailsProps, operationName, isJson);
		case "admin_request_checkin":
			return admin_request_checkin(request, response, urlTokenList, detailsProps, operationName, isJson);
		case "admin_request_reject":
			return admin_request_reject(request, response, urlTokenList, detailsProps, operationName, isJson);
		case "admin_request_approve":
			return admin_request_approve(request, response, urlTokenList, detailsProps, operationName, isJson);
		case "get_pendingapprovallist":
			return get_pendingapprovallist(request, response, urlTokenList, detailsProps, operationName, isJson);
		case "set_favouritepassword":
			return set_favouritepassword(request, response, urlTokenList, detailsProps, operationName, isJson);
		case "remove_favouritepassword":
			return remove_favouritepassword(request, response, urlTokenList, detailsProps, operationName, isJson);
		case "get_passwordapprovedlist":
			return get_passwordapprovedlist(request, response, urlTokenList, detailsProps, operationName, isJson);
		case "get_passwordrejectedlist":
			return get_passwordrejectedlist(request, response, urlTokenList, detailsProps, operationName, isJson);
		case "get_searchcolumns":
			return get_searchcolumns(request, response, urlTokenList, detailsProps, operationName, isJson);
		case "get_syncpassword":
			return get_syncpassword(request, response, urlTokenList, detailsProps, operationName, isJson);
		case "get_resourcetypes":
			return get_resourcetypes(request, response, urlTokenList, detailsProps, operationName, isJson);
		case "get_otpforhelpdeskremotesession":
			return get_otpforhelpdeskremotesession(request, response, urlTokenList, detailsProps, operationName, isJson);
		}
		log.log(Level.INFO, "Method not found in PMPAPIServlet");
		throw new PMPAPIException("Method not found.");
	}
}
