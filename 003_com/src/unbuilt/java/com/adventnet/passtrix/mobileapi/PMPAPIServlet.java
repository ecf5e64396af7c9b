/*
 * Serves the mobile and add-on API. Each request names an operation in OPERATION_NAME and, for
 * most operations, carries an AUTHTOKEN and an INPUT_DATA payload in JSON or XML. doPost sets
 * organization context for MSP builds, then sends auth paths to authenticateAndSendResponse, which
 * checks the first and second factors and returns a new token with user details. Other requests
 * are token-checked, their INPUT_DATA "Details" section is turned into Properties, and the
 * lower-cased operation name selects a public method of this class by reflection. Each such method
 * asks PMPAPIPasswordUtil for a result map and formats it as JSON or XML through PMPAPIJSONUtil or
 * PMPAPIUtil before writeResponse sends it.
 */
package com.adventnet.passtrix.mobileapi;

import com.adventnet.authentication.util.AuthDBUtil;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.azuread.PassTrixAzureADAuthenticator;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.twofactor.GoogleTwoFactorPassword;
import com.adventnet.passtrix.twofactor.MailTwoFactorPassword;
import com.adventnet.passtrix.twofactor.PhoneTwoFactorPassword;
import com.adventnet.passtrix.twofactor.VascoTwoFactorPassword;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PassTrixADAuthenticator;
import com.adventnet.passtrix.utils.PasswordUtils;
import com.adventnet.persistence.DataObject;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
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
 * Servlet handling the mobile / add-on API requests.<br><br>
 * 
 * <i>Mandatory REST parameters</i> <br>
 * OPERATION_NAME  			: <i> get_resources | get_password</i><br>
 * INPUT_DATA          		: <i>Details in json/xml format</i><br> 
 * 
 */

public class PMPAPIServlet extends HttpServlet {

	private static Logger log = Logger.getLogger(PMPAPIServlet.class.getName());

	/**
	 * GET is handled exactly like POST, so every operation, including login, can be reached with
	 * either method.
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
			doPost(request, response);	
	}

	/**
	 * The steps run in this order: MSP organization setup, format detection, slave restrictions,
	 * the auth path, two pre-login operations, the token check, access checks, MSP user context,
	 * payload parsing, then dispatch. Most failures send an error response and return, and the
	 * finally block clears thread settings on MSP builds.
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		
		String operationName = request.getParameter("OPERATION_NAME");
		log.finest("Inside PMPAPIServlet, OPERATION_NAME : " + operationName);
		String requestFrom = request.getHeader("requestFrom"); 
		// clientType separates add-on requests from mobile ones for the access checks below.
		int clientType = PMPAPIUtil.getClientType(request);
		String orgLoginUrlName=request.getHeader("orgName");
		Long orgId=0l;
		// With MSP enabled and an orgName header, the organization id is resolved from that header
		// and stored in thread-local settings before anything else runs, so later lookups are
		// filtered to that organization.
		if(MSPUtil.isMSPEnabled && orgLoginUrlName!=null){
			PMPThreadLocal.clearClientThreadSettings();
			orgId=OrganizationUtil.getInstance().getOrganizationId(orgLoginUrlName);
			PMPThreadLocal.setOrganization(String.valueOf(orgId));
			PMPThreadLocal.setIsClientCall("true");
			PMPThreadLocal.setSkipOrganizationFilter("false");			
		}
		boolean isJson = false;
		boolean isAuthenticate = false;
		boolean isSecondAuthenticate = false;
		try {
			String reqPath = request.getPathInfo();
			// JSON is chosen when the path contains json/ or format=json is passed; otherwise
			// responses and INPUT_DATA are treated as XML. A null path info throws here, and the
			// outer catch reports it.
			if (reqPath.indexOf("json/") != -1) {
				isJson = true;
			} 
			else if (request.getParameter("format") != null && ("json").equalsIgnoreCase(request.getParameter("format"))) 
			{
				isJson = true;
			}
			try
			{
				boolean isSlave = ClientUtil.isSlave();
				boolean isMSSQLSlave = ClientUtil.isMSSQLSlave();
				// On slave servers, operations listed in PMPAPIUtil.disabledSlaveActions are
				// compared lower-cased and refused with an error response before any
				// authentication.
				if(isSlave || isMSSQLSlave){
					PMPAPIUtil.getInstance();
					ArrayList disabledSlaveActions = PMPAPIUtil.disabledSlaveActions();
					if(operationName != null && disabledSlaveActions.contains(operationName.toLowerCase())){
						PMPAPIUtil.getInstance().sendErrorResponse(isJson,"Failed", "Slave Server",I18N.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in", new Object[0]),response);
						return;
					}
				}
				// Any path containing auth is a login request and ends here, so the token check
				// below is not reached.
				if (reqPath.indexOf("auth") != -1) {
					authenticateAndSendResponse(isJson, request, response);
					return;
				}
			}
			catch (Exception e) {
            // Errors in this block are only logged, and no response body is written.
            log.log(Level.SEVERE, e.getMessage(), e);
            return;
			}
	    	 
			// These two operations need no token and write their own response. Execution then
			// continues to the token check below. A missing OPERATION_NAME fails at this
			// comparison, and the outer catch reports it as a missing parameter.
			if(operationName.toLowerCase().equals("get_authentication_mode"))
			{
				String resultStr = get_authentication_mode(request, response, operationName, isJson);
				writeResponse(request, response, resultStr, "text/xml;charset=UTF-8");
			}
			else if(operationName.toLowerCase().equals("get_secondauthentication_status"))
			{
				String resultStr = get_secondauthentication_status(request, response, operationName, isJson);
				writeResponse(request, response, resultStr, "text/xml;charset=UTF-8");
			}
			String authKey = request.getParameter("AUTHTOKEN");
			DataObject authTokenDO = null;
			String oldSkipFlagValue = null;
			try {
				// The previous filter flag is saved so that the finally block can put it back
				// whatever the lookup outcome.
				oldSkipFlagValue = PMPThreadLocal.getSkipOrganizationFilter();
				PMPThreadLocal.setSkipOrganizationFilter("true");				// So that the check will be made without organization context
				authTokenDO = PMPAPIUtil.getInstance().authenticateAuthToken(authKey, requestFrom);
				PMPThreadLocal.setSkipOrganizationFilter("false");
			}
			catch (PMPAPIException pmpapiex) {
				// An invalid token is reported with the exception's own details. Any other failure
				// is printed, and the request ends without a response body.
				PMPAPIUtil.getInstance().sendErrorResponse(isJson,"Failed", pmpapiex, operationName, response); 
				return;
			}
			catch (Exception ex) {
				ex.printStackTrace();
				return;
			}
			finally {
				if (oldSkipFlagValue != null) {
					PMPThreadLocal.setSkipOrganizationFilter(oldSkipFlagValue);
				}
			}
			// A null or empty token result skips all further processing, so nothing more is
			// written for that request.
			if (authTokenDO != null && !authTokenDO.isEmpty()) 
			{
				// The token user's credentials are loaded before any access check or operation
				// runs.
				PMPAPIUtil.getInstance().loadUserCredentials(authTokenDO);
				Long userId = (Long) authTokenDO.getFirstValue("AaaLogin", "USER_ID");
				// Add-on clients need add-on access and all other clients need mobile access for
				// this user. Either refusal ends the request.
				if (PMPAPIUtil.isClientRequestFromAddon(clientType)) {
					if (!PMPAPIUtil.isAddonAccessAllowed(userId)) {
						PMPAPIUtil.getInstance().sendErrorResponse(isJson,"Failed", PMPAPIConstants.AUTHENTICATION,PMPAPIConstants.AUTHENTICATION_NOT_ALLOWED_ADDON,response);
						return;
					}
				}
				else {
					if (!PMPAPIUtil.isMobileAccessAllowed(userId)) {
						PMPAPIUtil.getInstance().sendErrorResponse(isJson,"Failed", PMPAPIConstants.AUTHENTICATION,PMPAPIConstants.AUTHENTICATION_NOT_ALLOWED,response);
						return;
					}
				}
				// For MSP, the organization is resolved again from orgName, and the user's MSP and
				// MSP-admin status are stored as strings. Admin status is looked up only for MSP
				// users; otherwise it stays "false".
				if(MSPUtil.isMSPEnabled){
					if (orgLoginUrlName != null){
						String isMSPUser=String.valueOf(OrganizationUtil.getInstance().isMSPUser(userId));
						PMPUtils.getUserName(userId);
						orgId=OrganizationUtil.getInstance().getOrganizationId(orgLoginUrlName);
						String isMSPAdmin="false";
						if(isMSPUser.equalsIgnoreCase("true")){
							isMSPAdmin=String.valueOf(OrganizationUtil.isUserInRole(userId, "Administrator"));
						}
						
						PMPThreadLocal.setOrganization(String.valueOf(orgId));
						PMPThreadLocal.setIsClientCall("true");
						PMPThreadLocal.setSkipOrganizationFilter("false");
						PMPThreadLocal.setIsMSPUser(isMSPUser);
						PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
					}			
						
				}
				
				
				// The path segments are passed to every reflective operation as urlTokenList.
				ArrayList<String> urlTokenList = PMPAPIUtil.getInstance().getURLTokenList(reqPath);
				Element inputXML=null;
				JSONObject jsonObj=null;
				String inputData = request.getParameter("INPUT_DATA");
				Properties detailsProps=new Properties();
				// INPUT_DATA is parsed as JSON or XML, and its Details section becomes Properties.
				// Any parse failure, including a missing INPUT_DATA, is swallowed and leaves
				// detailsProps empty and jsonObj null.
				try {
					if(isJson){
						  jsonObj=new JSONObject(inputData.trim());  
					}else{
						  Document inputDoc = PMPAPIXMLUtil.getInstance().getXMLDoc(inputData);
						  inputXML=inputDoc.getDocumentElement();
					}
					if(jsonObj != null || inputXML != null){
						detailsProps = PMPAPIUtil.getInstance().getAsProperties(isJson, jsonObj, inputXML, "Details");					
					}					
				}catch (Exception e) {}

				// Every operation reached by reflection must be a public method with exactly this
				// parameter list. A name with no such method raises NoSuchMethodException, which
				// the last catch below handles.
				Class[] argTypes = new Class[] { HttpServletRequest.class, HttpServletResponse.class, ArrayList.class, Properties.class, String.class, boolean.class };
				try {
					String resultStr = null;
					// The token user's id is set before dispatch, so operation methods read
					// LOGGEDINUSERID from the details rather than from the request.
					detailsProps.setProperty("LOGGEDINUSERID", userId.toString());
					// add_offlineaudit takes the parsed JSON object directly, and
					// download_certificate writes the response itself, so both are handled outside
					// the reflective call.
					if(operationName.toLowerCase().equals("add_offlineaudit"))
					{
						resultStr = add_offlineaudit(request, response, jsonObj, isJson, operationName);
						writeResponse(request, response, resultStr, "text/xml;charset=UTF-8");
					}
					else if(operationName.toLowerCase().equals("download_certificate"))
					{
						PMPAPIPasswordUtil.getInstance().downloadFile(request,response,detailsProps);
					}
					else
					{
					// The method name is the lower-cased operation name; for example,
					// OPERATION_NAME=GET_PASSWORD calls get_password. Any public method of this
					// class with the matching signature can be reached this way.
					Method method = this.getClass().getMethod(operationName.toLowerCase(), argTypes);
					Object[] args = new Object[] { request, response, urlTokenList, detailsProps, operationName, isJson };
					resultStr = (String) method.invoke(this, args);
					writeResponse(request, response, resultStr, "text/xml;charset=UTF-8");
					}
				}
				catch (InvocationTargetException inex) {
					// Exceptions thrown inside the invoked method arrive wrapped. Only a
					// PMPAPIException cause is reported to the client; any other cause is logged
					// and no response body is written.
					Throwable th = inex.getTargetException();
					log.log(Level.SEVERE, th.getMessage(),th);
					if (th instanceof PMPAPIException) {
						try {
							PMPAPIException apiex = (PMPAPIException) th;
							PMPAPIUtil.getInstance().sendErrorResponse(isJson,"Failed", apiex, operationName, response);
						}
						catch (Exception ex1) {
							log.log(Level.SEVERE, ex1.getMessage(),ex1);
						}
					}
				}
				catch (PMPAPIException pmpapiex) {
					try {
						// A PMPAPIException thrown outside the invoked method gets the same error
						// reply in the requested format.
						PMPAPIUtil.getInstance().sendErrorResponse(isJson,"Failed", pmpapiex, operationName, response);
					}
					catch (Exception ex1) {
						log.log(Level.SEVERE, ex1.getMessage(),ex1);
					}
				}
				catch (Exception ex) {
					// Other failures, including an unknown operation name, are answered in the XML
					// error format even when JSON was requested.
					log.log(Level.SEVERE, ex.getMessage(), ex);
					try {
						PMPAPIUtil.getInstance().sendXMLErrorResponse("Failed", ex, operationName, response);
					}
					catch (Exception ex1) {
						log.log(Level.SEVERE, ex1.getMessage(),ex1);
					}
				}
			}
		}
		catch (Exception e) {
			try {
				log.log(Level.SEVERE, "Exception occurred when processing request.", e);
				// A null OPERATION_NAME reaches this catch from the first name comparison, so it
				// gets the parameter-not-found message instead of the exception text.
				if(operationName == null){
					PMPAPIUtil.getInstance().sendErrorResponse(isJson,"Failed", "Error when processing request - OPERATION_NAME parameter not found in the request.", operationName, response);
				}
				
				else{
					PMPAPIUtil.getInstance().sendErrorResponse(isJson,"Failed", "Error when processing request - "+e.getMessage(), operationName, response);
				}	
			}
			catch (Exception exp) {
				log.log(Level.SEVERE, "Exception occurred when processing request.", exp);
			}
		}finally {
		          // On MSP builds the thread-local organization settings are cleared on every exit
		          // path, so the next request on this thread starts without them.
		          if(MSPUtil.isMSPEnabled){
		                  PMPThreadLocal.clearClientThreadSettings(); 
		          }
		}
	}

		/**
		 * Sets the content type and UTF-8 encoding, writes the text and closes the writer, which
		 * ends the response body. Every caller here passes an XML content type, even for JSON
		 * results.
		 */
		public void writeResponse(HttpServletRequest request, HttpServletResponse response, String result,String contentType) throws Exception 
		{
			response.setHeader("Content-Type", contentType);
			response.setCharacterEncoding("UTF-8");
			PrintWriter pout = response.getWriter();
			pout.write(result);
			pout.close();
		}
	// Resources - String methods
	public String get_resources(HttpServletRequest request, HttpServletResponse response, ArrayList<String> urlTokenList, Properties detailsProp, String operationName, boolean isJson) throws PMPAPIException 
	{
		// VIEWTYPE, when given, must be one of six names compared ignoring case; for example,
		// favouritepassword passes and OTHER returns RESOURCE_FAILURE_MESSAGE2. A null map gives
		// the failure message, while any non-null map, even an empty one, is returned as success.
		String requestUrl = request.getRequestURL().toString();
		String message =PMPAPIConstants.RESOURCE_SUCCESS_MESSAGE;
		String viewType = detailsProp.getProperty("VIEWTYPE");
		if ((viewType != null) && !viewType.equalsIgnoreCase("ALLMYPASSWORD") && !viewType.equalsIgnoreCase("FAVOURITEPASSWORD") && !viewType.equalsIgnoreCase("RECENTLYACCESSEDPASSWORD") && !viewType.equalsIgnoreCase("RECENTPASSWORD") && !viewType.equalsIgnoreCase("WINDOWSRDPPASSWORD") && !viewType.equalsIgnoreCase("LINUXSSHPASSWORD")) 
		{
			message =PMPAPIConstants.RESOURCE_FAILURE_MESSAGE2;
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
		}
		Map outputDataHash = PMPAPIPasswordUtil.getInstance().getResourceMap(detailsProp);
		if(outputDataHash != null)
		{
		if(isJson){
			return PMPAPIJSONUtil.getInstance().iterateAndGetJSONResponse(operationName, outputDataHash, requestUrl, message); 
			}
		else
			return PMPAPIUtil.getInstance().getXMLForMultipleRequests(operationName,outputDataHash, requestUrl,message);
		}
		message =PMPAPIConstants.RESOURCE_FAILURE_MESSAGE;
		return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
		}
	// Resources account list - String methods
	public String get_resourceaccountlist(HttpServletRequest request, HttpServletResponse response, ArrayList<String> urlTokenList, Properties detailsProp, String operationName, boolean isJson) throws PMPAPIException 
	{
		// Uses the same VIEWTYPE filter as get_resources, but here an empty map is not success. An
		// empty map means USER_NOT_PERMITTED and a null map means RESOURCEDETAILS_FAILURE_MESSAGE.
		// JSON output uses getJSONResponse rather than the iterating builder.
		String requestUrl = request.getRequestURL().toString();
		String message = PMPAPIConstants.RESOURCEDETAILS_SUCCESS_MESSAGE;
		String viewType = detailsProp.getProperty("VIEWTYPE");
		if ((viewType != null) && !viewType.equalsIgnoreCase("ALLMYPASSWORD") && !viewType.equalsIgnoreCase("FAVOURITEPASSWORD") && !viewType.equalsIgnoreCase("RECENTLYACCESSEDPASSWORD") && !viewType.equalsIgnoreCase("RECENTPASSWORD") && !viewType.equalsIgnoreCase("WINDOWSRDPPASSWORD") && !viewType.equalsIgnoreCase("LINUXSSHPASSWORD")) {
			message =PMPAPIConstants.RESOURCE_FAILURE_MESSAGE2;
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
		}
		Map outputDataHash = PMPAPIPasswordUtil.getInstance().getResourceAccountListMap(detailsProp);
		if(outputDataHash != null && outputDataHash.size()!=0)
		{
		if(isJson){
			return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash,requestUrl,message); 
			}
		else
			return PMPAPIUtil.getInstance().getXMLForMultipleRequests(operationName,outputDataHash, requestUrl,message);
		}
		if(outputDataHash != null){
			message = PMPAPIConstants.USER_NOT_PERMITTED;
		}
		else{
		    message = PMPAPIConstants.RESOURCEDETAILS_FAILURE_MESSAGE;
		}
		return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
	}
	// Account attributes - String methods
	public String get_accountattributes(HttpServletRequest request, HttpServletResponse response, ArrayList<String> urlTokenList, Properties detailsProp, String operationName, boolean isJson) throws PMPAPIException 
	{	
		// Has the same three-way outcome: a non-empty map is success, an empty map is
		// USER_NOT_PERMITTED, and null is ACCOUNTDETAILS_FAILURE_MESSAGE.
		String requestUrl = request.getRequestURL().toString();
		Map outputDataHash = PMPAPIPasswordUtil.getInstance().getAccountAttributeMap(detailsProp);
		
		String message = PMPAPIConstants.ACCOUNTDETAILS_SUCCESS_MESSAGE;
		if(outputDataHash != null && outputDataHash.size()!=0)
		{
		if(isJson){
			return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash,requestUrl,message); 
			}
		else
			return PMPAPIUtil.getInstance().getXMLForMultipleRequests(operationName,outputDataHash, requestUrl,message);
		}
		if(outputDataHash != null){
			message = PMPAPIConstants.USER_NOT_PERMITTED;
		}
		else
			message = PMPAPIConstants.ACCOUNTDETAILS_FAILURE_MESSAGE;
		return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
	}
	// Resource groups - String methods
	public String get_resourcegroups(HttpServletRequest request, HttpServletResponse response, ArrayList<String> urlTokenList, Properties detailsProp, String operationName, boolean isJson) throws PMPAPIException 
	{
		String requestUrl = request.getRequestURL().toString();
		Map outputDataHash =null;
		// NODETYPE=PARENTNODE selects the root-node map, and any other value selects child nodes.
		// A missing NODETYPE throws inside the reflective call, so doPost only logs it and sends
		// no reply.
		if(detailsProp.getProperty("NODETYPE").equals("PARENTNODE"))
			{
				outputDataHash = PMPAPIPasswordUtil.getInstance().getResourceGroupRootNodeMap(detailsProp);
			}
		else
			{
				outputDataHash = PMPAPIPasswordUtil.getInstance().getResourceGroupChildNodeMap(detailsProp);
			}
			String message = PMPAPIConstants.RESOURCEGROUP_SUCCESS_MESSAGE;
			if(outputDataHash != null)
			{
				if(isJson){
					return PMPAPIJSONUtil.getInstance().iterateAndGetJSONResponse(operationName, outputDataHash,requestUrl,message); 
				}
				else
					return PMPAPIUtil.getInstance().getXMLForMultipleRequests(operationName,outputDataHash, requestUrl,message);
			}
			 message = PMPAPIConstants.RESOURCEGROUP_FAILURE_MESSAGE;
			 return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
		
	}
	// Group Resources - String methods
	public String get_groupresources(HttpServletRequest request, HttpServletResponse response, ArrayList<String> urlTokenList, Properties detailsProp, String operationName, boolean isJson) throws PMPAPIException 
	{
		String requestUrl = request.getRequestURL().toString();
		// A null map means failure; any non-null map, even an empty one, is returned as success
		// through the iterating JSON builder or XML.
		Map outputDataHash = PMPAPIPasswordUtil.getInstance().getGroupResourceMap(detailsProp);
		String message = PMPAPIConstants.RESOURCEGROUP_RESOURCELIST_SUCCESS;
		if(outputDataHash != null)
		{
			if(isJson){
				return PMPAPIJSONUtil.getInstance().iterateAndGetJSONResponse(operationName, outputDataHash,requestUrl,message); 
			}
			else
				return PMPAPIUtil.getInstance().getXMLForMultipleRequests(operationName,outputDataHash, requestUrl,message);
		}
		message = PMPAPIConstants.RESOURCEGROUP_RESOURCELIST_FAILURE;
		return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
				
	}
	// Password request - String methods
	public String get_passwordrequest(HttpServletRequest request, HttpServletResponse response, ArrayList<String> urlTokenList, Properties detailsProp, String operationName, boolean isJson) throws PMPAPIException 
	{
		String requestUrl = request.getRequestURL().toString();
		// Lists password access requests from the details. Null means failure and anything else is
		// success.
		Map outputDataHash = PMPAPIPasswordUtil.getInstance().getPasswordRequestListMap(detailsProp);
		String message = PMPAPIConstants.PASSWORD_ACCESSREQUEST_SUCCESS ;
		if(outputDataHash != null)
		{
			if(isJson){
				return PMPAPIJSONUtil.getInstance().iterateAndGetJSONResponse(operationName, outputDataHash,requestUrl,message); 
			}
			else
				return PMPAPIUtil.getInstance().getXMLForMultipleRequests(operationName,outputDataHash, requestUrl,message);
			
		}
		message = PMPAPIConstants.PASSWORD_ACCESSREQUEST_FAILURE;
		return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
	}
	// Get password - String methods
	public String get_password(HttpServletRequest request, HttpServletResponse response, ArrayList<String> urlTokenList, Properties detailsProp, String operationName, boolean isJson) throws PMPAPIException 
	{
		String requestUrl = request.getRequestURL().toString();
		// The requestFrom header is copied into the details so that getPasswordMap receives the
		// caller type along with the other inputs.
		detailsProp.setProperty("REQUESTFROM",request.getHeader("requestFrom"));
		Map outputDataHash = PMPAPIPasswordUtil.getInstance().getPasswordMap(detailsProp,request);
		String message = PMPAPIConstants.PASSWORD_SUCCESS_MESSAGE;
		// getPasswordMap reports access outcomes through the PASSWORD value. Three marker texts
		// keep the result but change the message, while the three ACCESS DENIED markers return a
		// failure with no data. A missing map or PASSWORD becomes an empty string, which matches
		// none of them.
		String password=(outputDataHash != null && outputDataHash.get("PASSWORD") != null) ? (String) outputDataHash.get("PASSWORD") : "";
    
        if(password.equals("REASON REQUIRED")){
            message = PMPAPIConstants.PASSWORD_REASON_MESSAGE;
        }
        else if(password.equals("TICKET ID REQUIRED")){
            message = PMPAPIConstants.PASSWORD_HELPDESK_REQUEST_ID_MESSAGE;
        }
        else if(password.equals("TICKET ID CORRECT REQUIRED")){
            message = PMPAPIConstants.PASSWORD_HELPDESK_REQUEST_ID_CORRECT_MESSAGE;
        }
        else if(password.equals("ACCESS DENIED")){
            message = PMPAPIConstants.USER_NOT_PERMITTED;
            return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
        }
        else if(password.equals("ACCESS DENIED HELPDESK")){
            message = PMPAPIConstants.USER_NOT_PERMITTED_HELPDESK;
            return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
        }
        else if(password.equals("ACCESS DENIED HELPDESK_ADMIN")){
            message = PMPAPIConstants.USER_NOT_PERMITTED_HELPDESK_ADMIN;
            return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
        }
		// Reached with a real password or with one of the reason or ticket markers. The whole map,
		// marker included, is returned as a success payload with the adjusted message.
		if(outputDataHash != null)
		{
			if(isJson){
				return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash,requestUrl,message);
			}	
			else
				return PMPAPIUtil.getInstance().getXMLForMultipleRequests(operationName,outputDataHash, requestUrl,message);
		}
		message = PMPAPIConstants.PASSWORD_FAILURE_MESSAGE;
		return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);	
	}
	
	// password request - String methods
	public String request_password(HttpServletRequest request, HttpServletResponse response, ArrayList<String> urlTokenList, Properties detailsProp, String operationName, boolean isJson) throws PMPAPIException 
	{
		String requestUrl = request.getRequestURL().toString();
		// Uses the same marker scheme as get_password but reads the STATUS value, with
		// request-specific helpdesk denial messages.
		Map outputDataHash = PMPAPIPasswordUtil.getInstance().sendPasswordRequestMap(detailsProp,request);
		String message = PMPAPIConstants.PASSWORD_REQUEST_SUCCESS;
		String status=(outputDataHash != null && outputDataHash.get("STATUS") != null) ? (String) outputDataHash.get("STATUS") : "";
        if(status.equals("REASON REQUIRED")){
            message = PMPAPIConstants.PASSWORD_REASON_MESSAGE;
        }
        else if(status.equals("TICKET ID REQUIRED")){
            message = PMPAPIConstants.PASSWORD_HELPDESK_REQUEST_ID_MESSAGE;
        }
        else if(status.equals("TICKET ID CORRECT REQUIRED")){
            message = PMPAPIConstants.PASSWORD_HELPDESK_REQUEST_ID_CORRECT_MESSAGE;
        }
        else if(status.equals("ACCESS DENIED")){
            message = PMPAPIConstants.USER_NOT_PERMITTED;
            return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
        }
        else if(status.equals("ACCESS DENIED HELPDESK")){
            message = PMPAPIConstants.USER_NOT_PERMITTED_REQUEST_HELPDESK;
            return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
        }
        else if(status.equals("ACCESS DENIED HELPDESK_ADMIN")){
        	message = PMPAPIConstants.USER_NOT_PERMITTED_REQUEST_HELPDESK_ADMIN;
            return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
        }

		if(outputDataHash != null)
		{
			if(isJson){
				return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash, requestUrl, message);
			}	
			else
				return PMPAPIUtil.getInstance().getXMLForMultipleRequests(operationName,outputDataHash, requestUrl,message);
		}
		message = PMPAPIConstants.PASSWORD_REQUEST_FAILURE;
		return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);	
	}
	// password request checkout - String methods
	public String request_checkout(HttpServletRequest request, HttpServletResponse response, ArrayList<String> urlTokenList, Properties detailsProp, String operationName, boolean isJson) throws PMPAPIException 
	{
		String requestUrl = request.getRequestURL().toString();
		// Check-out result from the details and request. A null map gives
		// PASSWORD_CHECKOUT_FAILURE, and any other map is returned with the success message.
		Map outputDataHash = PMPAPIPasswordUtil.getInstance().passwordCheckOutRequestMap(detailsProp,request);
		String message = PMPAPIConstants.PASSWORD_CHECKOUT_SUCCESS;
		if(outputDataHash != null)
		{
			if(isJson){
				return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash,requestUrl,message);
			}
			else
				return PMPAPIUtil.getInstance().getXMLForMultipleRequests(operationName,outputDataHash,requestUrl,message);
		}
		message = PMPAPIConstants.PASSWORD_CHECKOUT_FAILURE;
		return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
		
	}
	// password request checkin - String methods
	public String request_checkin(HttpServletRequest request, HttpServletResponse response, ArrayList<String> urlTokenList, Properties detailsProp, String operationName, boolean isJson) throws PMPAPIException 
	{
		String requestUrl = request.getRequestURL().toString();
		// Check-in follows the same null-or-success pattern as check-out.
		Map outputDataHash = PMPAPIPasswordUtil.getInstance().passwordCheckInRequestMap(detailsProp,request);
		String message = PMPAPIConstants.PASSWORD_CHECKIN_SUCCESS;
		if(outputDataHash != null)
		{
			if(isJson){
				return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash,requestUrl,message);
			}
			else
				return PMPAPIUtil.getInstance().getXMLForMultipleRequests(operationName,outputDataHash,requestUrl,message);
			
		}
		message = PMPAPIConstants.PASSWORD_CHECKIN_FAILURE;
		return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
	}	
	// password request admin_request_checkin - String methods
	public String admin_request_checkin(HttpServletRequest request, HttpServletResponse response, ArrayList<String> urlTokenList, Properties detailsProp, String operationName, boolean isJson) throws PMPAPIException 
	{
		String requestUrl = request.getRequestURL().toString();
		// The admin check-in shares the user check-in success and failure messages.
		Map outputDataHash = PMPAPIPasswordUtil.getInstance().adminPasswordCheckInRequestMap(detailsProp,request);
		
		String message = PMPAPIConstants.PASSWORD_CHECKIN_SUCCESS;
		if(outputDataHash != null)
		{
			if(isJson) return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash,requestUrl,message); 
			else return PMPAPIUtil.getInstance().getXMLForMultipleRequests(operationName,outputDataHash,requestUrl,message);
		}
		
		message = PMPAPIConstants.PASSWORD_CHECKIN_FAILURE;
		return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
	}
	// password reject request admin_request_reject - String methods
	public String admin_request_reject(HttpServletRequest request, HttpServletResponse response, ArrayList<String> urlTokenList, Properties detailsProp, String operationName, boolean isJson) throws PMPAPIException 
	{
		String requestUrl = request.getRequestURL().toString();
		// Rejection follows the same null-or-success pattern with its own messages.
		Map outputDataHash = PMPAPIPasswordUtil.getInstance().adminPasswordRejectRequestMap(detailsProp,request);
		
		String message = PMPAPIConstants.PASSWORD_REJECTED_SUCCESS;
		if(outputDataHash != null)
		{
			if(isJson) return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash,requestUrl,message); 
			else return PMPAPIUtil.getInstance().getXMLForMultipleRequests(operationName,outputDataHash,requestUrl,message);
		}
		message = PMPAPIConstants.PASSWORD_REJECTED_FAILURE;
		return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
	}
	// password approve request admin_request_approve - String methods
	public String admin_request_approve(HttpServletRequest request, HttpServletResponse response, ArrayList<String> urlTokenList, Properties detailsProp, String operationName, boolean isJson) throws PMPAPIException 
	{
		String requestUrl = request.getRequestURL().toString();
		// A non-null map is expected to carry STATUS. UNAUTHORIZEDACCESS becomes
		// USER_NOT_PERMITTED, and any other value is returned as an approval success.
		Map outputDataHash = PMPAPIPasswordUtil.getInstance().adminPasswordApproveRequestMap(detailsProp,request);
		
		String message = PMPAPIConstants.PASSWORD_APPROVED_SUCCESS;
		if(outputDataHash != null)
		{
			String status=(String) outputDataHash.get("STATUS");
			if(status.equals("UNAUTHORIZEDACCESS"))
			{
				message =PMPAPIConstants.USER_NOT_PERMITTED;
				return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
			}
			else
			{
			if(isJson) return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash,requestUrl,message); 
			else return PMPAPIUtil.getInstance().getXMLForMultipleRequests(operationName,outputDataHash,requestUrl,message);
			}
		}
		message = PMPAPIConstants.PASSWORD_APPROVED_FAILURE;
		return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
	}
	// Get AuthenticationMode -String method
	public String get_authentication_mode(HttpServletRequest request, HttpServletResponse response, String operationName, boolean isJson) throws PMPAPIException 
	{
		// Called before login without a token. On an MSP build it needs the orgName header;
		// without it the reply is a fixed not-supported failure.
		String requestUrl = request.getRequestURL().toString();
		String orgLoginUrlName=request.getHeader("orgName");
		if(orgLoginUrlName == null  && MSPUtil.isMSPEnabled){
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName, "MSP build is yet to be supported", false);
		}
		Map outputDataHash = PMPAPIPasswordUtil.getInstance().getAuthenticationModeMap(request);
		String message = PMPAPIConstants.AUTHETICATION_DETAILS_SUCCESS;
		if(outputDataHash != null)
		{
			if(isJson) return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash,requestUrl,message); 
			else return PMPAPIUtil.getInstance().getXMLForMultipleRequests(operationName,outputDataHash,requestUrl,message);
		}
		message = PMPAPIConstants.AUTHETICATION_DETAILS_FAILURE;
		return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
	}
	// GetSecondAuthenticationStatus -String method
	public String get_secondauthentication_status(HttpServletRequest request, HttpServletResponse response, String operationName, boolean isJson) throws PMPAPIException 
	{
		String requestUrl = request.getRequestURL().toString();
                // This pre-login call is keyed by USERNAME. An unknown name, meaning a null or 0
                // id, returns INVALIDUSERNAME before the status lookup.
                String userName = request.getParameter("USERNAME");
                Long userId = PersistenceHandler.getUserId(userName);
                if(userId!=null && !userId.equals(0L)){
		Map outputDataHash = PMPAPIPasswordUtil.getInstance().getSecondAuthenticationStatus(request);
		String secondFactor = request.getParameter("SECONDFACTOR");
		if(outputDataHash != null)
		{
		    // When the second factor is enabled and SECONDFACTOR is EMAILPASSWORD_AUTH, a mail
		    // passcode is sent first. If sending fails, the email failure message replaces the
		    // status reply.
		    if(outputDataHash.get("ISSECONDFACTORENABLED").toString().equals("TRUE") && secondFactor != null && secondFactor.equals("EMAILPASSWORD_AUTH")){
		        boolean isMailSend = send_mailauthentication_passcode(request,response,operationName,isJson);
		        if(!isMailSend)
                        {
                            String message = PMPAPIConstants.EMAIL_ONETIMEPASSWORD_FAILURE;
                            return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
                        }
		    }
			String message = PMPAPIConstants.USER_TWOFACTOR_STATUS_SUCCESS;
			if(isJson) return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash,requestUrl,message);
			else return PMPAPIUtil.getInstance().getXMLForMultipleRequests(operationName,outputDataHash,requestUrl,message);
		}
		String message = PMPAPIConstants.USER_TWOFACTOR_STATUS_FAILURE;
		return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
                }
                else
                {
                    return PMPAPIUtil.getInstance().getResponse(isJson,operationName,PMPAPIConstants.INVALIDUSERNAME,false);
                }
	}
	// Send the one-time passcode by mail
	public boolean send_mailauthentication_passcode(HttpServletRequest request, HttpServletResponse response, String operationName, boolean isJson) throws PMPAPIException {
		// Returns whether the mail passcode was sent. The user is resolved from USERNAME again,
		// and exceptions are logged at FINEST only and become false.
		String requestUrl = request.getRequestURL().toString();
		String userName = request.getParameter("USERNAME");
		Long userId = PersistenceHandler.getUserId(userName);
                try{
                  MailTwoFactorPassword mailFactorAuthenticator = new MailTwoFactorPassword();
                  mailFactorAuthenticator.sendMailPassword(userId); 
                  return true; 
                }
                catch(Exception ex){
                    log.log(Level.FINEST, ex.getMessage(), ex);
                    return false;
        }
	}
	// password approval list
	public String get_pendingapprovallist(HttpServletRequest request, HttpServletResponse response, ArrayList<String> urlTokenList, Properties detailsProp, String operationName, boolean isJson) throws PMPAPIException 
	{
		String requestUrl = request.getRequestURL().toString();
		// A null map gives a failure response; a non-null map is returned through the iterating
		// JSON builder or XML.
		Map outputDataHash = PMPAPIPasswordUtil.getInstance().getPasswordApprovalListMap(detailsProp);
		String message = PMPAPIConstants.PENDING_APPROVALLIST_SUCCESS;
		if(outputDataHash != null)
		{
			if(isJson){
				return PMPAPIJSONUtil.getInstance().iterateAndGetJSONResponse(operationName, outputDataHash,requestUrl,message);
			}
			else
				return PMPAPIUtil.getInstance().getXMLForMultipleRequests(operationName,outputDataHash, requestUrl,message);
	    }
		message = PMPAPIConstants.USER_TWOFACTOR_STATUS_FAILURE;
		return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
	}
	
	// mark password favourite
	public String set_favouritepassword(HttpServletRequest request, HttpServletResponse response, ArrayList<String> urlTokenList, Properties detailsProp, String operationName, boolean isJson) throws PMPAPIException 
	{
		String requestUrl = request.getRequestURL().toString();
		// ACCOUNTID and LOGGEDINUSERID must be numeric. These parses sit outside the try, so a bad
		// value surfaces in doPost as a wrapped exception that is only logged.
		Long accId = Long.parseLong(detailsProp.getProperty("ACCOUNTID"));
		Long userId=Long.parseLong(detailsProp.getProperty("LOGGEDINUSERID"));
		String message = PMPAPIConstants.MARK_FAVOURITEPASSWORD_SUCCESS;
		try {
			 Long passwdId  = PersistenceHandler.getPasswordId(accId);
			 // Only the password owner may mark it; other users get
			 // MARK_FAVOURITEPASSWORD_NOT_ALLOWED. Success returns a message only, with no data
			 // map.
			 boolean isAllowed = PasswordUtils.isPasswordOwner(passwdId,userId);
			 if(!isAllowed){
				    message = PMPAPIConstants.MARK_FAVOURITEPASSWORD_NOT_ALLOWED;
					return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
			 }
			 else
			 {
				 PasswordUtils.setFavouritePassword(accId, userId);		
			 }	 						
		}
		catch(Exception ex){
			message = PMPAPIConstants.MARK_FAVOURITEPASSWORD_FAILURE;
			return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
		}
		if(isJson){
			return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, message, true);
		}
		
		return PMPAPIUtil.getInstance().getXMLResponse(operationName,message,true);
	}
		// unmark password favourite
			public String remove_favouritepassword(HttpServletRequest request, HttpServletResponse response, ArrayList<String> urlTokenList, Properties detailsProp, String operationName, boolean isJson) throws PMPAPIException 
			{
				String requestUrl = request.getRequestURL().toString();
				Long accId = Long.parseLong(detailsProp.getProperty("ACCOUNTID"));
				Long userId=Long.parseLong(detailsProp.getProperty("LOGGEDINUSERID"));
				String message = PMPAPIConstants.UNMARK_FAVOURITEPASSWORD_SUCCESS;
				try {
					  
						 // Removes the mark for the account and the logged-in user id from the
						 // details. Any failure gives UNMARK_FAVOURITEPASSWORD_FAILURE.
						 PasswordUtils.removeFavouritePassword(accId, userId);				 						
				}
				catch(Exception ex){
					message = PMPAPIConstants.UNMARK_FAVOURITEPASSWORD_FAILURE;
					return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
				}
				if(isJson){
					return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, message, true);
				}
				
				return PMPAPIUtil.getInstance().getXMLResponse(operationName,message,true);
			}
			// password APPROVED list
			public String get_passwordapprovedlist(HttpServletRequest request, HttpServletResponse response, ArrayList<String> urlTokenList, Properties detailsProp, String operationName, boolean isJson) throws PMPAPIException 
			{
				String requestUrl = request.getRequestURL().toString();
				// Shares the report builder with the rejected list, and the status text selects
				// which requests are included.
				Map outputDataHash = PMPAPIPasswordUtil.getInstance().getPasswordRequestReportMap(detailsProp,"Password Approved");
				String message = PMPAPIConstants.PASSWORD_APPROVEDLIST_SUCCESS;
				if(outputDataHash != null)
				{
					if(isJson){
						return PMPAPIJSONUtil.getInstance().iterateAndGetJSONResponse(operationName, outputDataHash,requestUrl,message);
					}
					else
						
					return PMPAPIUtil.getInstance().getXMLForMultipleRequests(operationName,outputDataHash, requestUrl,message);
			    }
				message = PMPAPIConstants.PASSWORD_APPROVEDLIST_FAILURE;
				return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
			}
			// password REJECTED list
			public String get_passwordrejectedlist(HttpServletRequest request, HttpServletResponse response, ArrayList<String> urlTokenList, Properties detailsProp, String operationName, boolean isJson) throws PMPAPIException 
			{
				String requestUrl = request.getRequestURL().toString();
				// The same report builder is used, filtered by the rejected status text.
				Map outputDataHash = PMPAPIPasswordUtil.getInstance().getPasswordRequestReportMap(detailsProp,"Password Rejected");
				String message = PMPAPIConstants.PASSWORD_REJECTEDLIST_SUCCESS;
				if(outputDataHash != null)
				{
					if(isJson){
						return PMPAPIJSONUtil.getInstance().iterateAndGetJSONResponse(operationName, outputDataHash,requestUrl,message);
					}
					else
						return PMPAPIUtil.getInstance().getXMLForMultipleRequests(operationName,outputDataHash, requestUrl,message);
			    }
				message = PMPAPIConstants.PASSWORD_REJECTEDLIST_FAILURE;
				return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
			}
			
			// Update Offline Audit
			public String add_offlineaudit(HttpServletRequest request, HttpServletResponse response, JSONObject jsonObj, boolean isJson, String operationName) throws PMPAPIException 
			{
				// Expects JSON with an operation object holding Details. XML input leaves jsonObj
				// null, which throws inside the try, as does a missing object, and both give
				// OFFLINE_AUDIT_FAILURE.
				String requestUrl = request.getRequestURL().toString();
				String message = PMPAPIConstants.OFFLINE_AUDIT_SUCCESS;
				try{
					JSONObject operationObj = jsonObj.getJSONObject("operation");
					HashMap auditMap = PMPAPIJSONUtil.getInstance().getMapFromJsonArray(operationObj, "Details");
					PMPAPIUtil.getInstance().updateOfflineAudit(auditMap, request);
				}
				catch(Exception ex){
					message = PMPAPIConstants.OFFLINE_AUDIT_FAILURE;
					return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
				}
				if(isJson){
					return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, message, true);
				}
				return PMPAPIUtil.getInstance().getXMLResponse(operationName,message,true);
			}
			// Get Search column list
			public String get_searchcolumns(HttpServletRequest request, HttpServletResponse response, ArrayList<String> urlTokenList, Properties detailsProp, String operationName, boolean isJson) throws PMPAPIException 
			{
				String requestUrl = request.getRequestURL().toString();
				// Returns the searchable columns for the details. A null map means failure.
				Map outputDataHash = PMPAPIPasswordUtil.getInstance().getSearchColumnListMap(detailsProp);
				String message = PMPAPIConstants.GET_SEARCHCOLUMN_SUCCESS;
				if(outputDataHash != null)
				{
					if(isJson){
						return PMPAPIJSONUtil.getInstance().iterateAndGetJSONResponse(operationName, outputDataHash,requestUrl,message);
					}
					else
						return PMPAPIUtil.getInstance().getXMLForMultipleRequests(operationName,outputDataHash, requestUrl,message);
			    }
				message = PMPAPIConstants.GET_SEARCHCOLUMN_FAILURE;
				return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
			}
			public String get_syncpassword(HttpServletRequest request, HttpServletResponse response, ArrayList<String> urlTokenList, Properties detailsProp, String operationName, boolean isJson) throws PMPAPIException 
			{
				String requestUrl = request.getRequestURL().toString();
				String message = PMPAPIConstants.SYNC_PASSWORD_SUCCESS;
				// Builds the sync password list from the details and the request, with a null map
				// giving SYNC_PASSWORD_FAILURE.
				Map outputDataHash = PMPAPIPasswordUtil.getInstance().getSyncPasswordListMap(detailsProp,request);
				if(outputDataHash != null)
				{
					if(isJson){
						return PMPAPIJSONUtil.getInstance().iterateAndGetJSONResponse(operationName, outputDataHash, requestUrl, message); 
					}
					else
						return PMPAPIUtil.getInstance().getXMLForMultipleRequests(operationName,outputDataHash, requestUrl,message);
			    }
				message = PMPAPIConstants.SYNC_PASSWORD_FAILURE;
				return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
			}
			// Get resource type
			public String get_resourcetypes(HttpServletRequest request, HttpServletResponse response, ArrayList<String> urlTokenList, Properties detailsProp, String operationName, boolean isJson) throws PMPAPIException 
			{
				String requestUrl = request.getRequestURL().toString();
				// Takes no inputs from the details, so the resource type list is the same for
				// every caller of this operation.
				Map outputDataHash = PMPAPIPasswordUtil.getInstance().getResourceTypeListMap();
				String message = PMPAPIConstants.GET_RESOURCETYPE_SUCCESS;
				if(outputDataHash != null)
				{
					if(isJson){
					return PMPAPIJSONUtil.getInstance().iterateAndGetJSONResponse(operationName, outputDataHash,requestUrl,message);
					}
					else
						return PMPAPIUtil.getInstance().getXMLForMultipleRequests(operationName,outputDataHash, requestUrl,message);
			    }
				message = PMPAPIConstants.GET_RESOURCETYPE_FAILURE;
				return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
			}
	/**
	 * Handles a login request. It validates the name and password, resolves the user, checks
	 * add-on or mobile access, runs the first factor chosen by FIRSTAUTHMODE, then the second
	 * factor when requested or required. It audits the outcome and, on success, writes a JSON
	 * document with a new auth token and per-user settings; every failure sends an error response
	 * and returns.
	 */
	private void authenticateAndSendResponse(boolean isJson,HttpServletRequest request, HttpServletResponse response) throws Exception
	{
				try
				{
					// The session is marked as an API login unless a normal login flag is already
					// present.
					if(request.getSession().getAttribute("PMP_LOGIN_FLAG") == null)
					{
						request.getSession().setAttribute("LOGIN_THROUGH_API","true");	
					}
					boolean isAuthenticate=false;
				boolean isSecondAuthenticate=false;
				String userName = request.getParameter("USERNAME");
				String password = request.getParameter("PASSWORD");
				String secondPassword = request.getParameter("SECONDPASSWORD");
				String authenticationMode = request.getParameter("FIRSTAUTHMODE");
				String secondAuthenticationMode = request.getParameter("SECONDAUTHMODE");
				int clientType = PMPAPIUtil.getClientType(request);

				String reason = I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_PMP_authentication");
				String operationType = AuditConstants.userLoggedinPMP;
				String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
				String failedReason = I18NUtil.getMsg("login.secondlogin.PMP_Authentication");
				String domainName=null;
				Long orgId=null;
				String orgIdStr = null;
				// On MSP builds the organization id comes from the thread-local settings that
				// doPost filled from the orgName header. A missing value makes Long.valueOf throw,
				// and the outer catch answers with AUTHENTICATION_FAILURE.
				if(MSPUtil.isMSPEnabled){
				    orgIdStr = MSPUtil.getOrgIdFromThreadLocal();
				    orgId=Long.valueOf(orgIdStr);
				}
				
				if (userName == null || userName.trim().equals("")|| password == null || password.trim().equals(""))
				{
					PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", PMPAPIConstants.AUTHENTICATION,PMPAPIConstants.AUTHENTICATION_FAILURE_INAVLIDPASSWORD,response);
					return;
				}
				else
				{
					// The login name is rebuilt to match the stored user: AD gives DOMAIN\name
					// with the name lower-cased, and AZUREAD gives name@domain. For example, user
					// Bob in domain CORP under AD becomes CORP\bob.
					if("AD".equals(authenticationMode))
					{
						domainName = request.getParameter("DOMAINNAME");
					userName = domainName + "\\" + userName.toLowerCase();
					}if("AZUREAD".equals(authenticationMode))
					{
						domainName = request.getParameter("DOMAINNAME");
					userName = userName+"@"+domainName;
					}
					// Unknown users are refused with the same invalid-password message as a blank
					// password, before any authenticator runs.
					Long userId = PersistenceHandler.getUserId(userName);
					if(userId==null || userId.equals(0L))
					{
						PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", PMPAPIConstants.AUTHENTICATION,PMPAPIConstants.AUTHENTICATION_FAILURE_INAVLIDPASSWORD,response);
						return;
					}
					if(PMPAPIUtil.isClientRequestFromAddon(clientType)) 
					{
					if(!PMPAPIUtil.isAddonAccessAllowed(userId)){
						PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", PMPAPIConstants.AUTHENTICATION,PMPAPIConstants.AUTHENTICATION_NOT_ALLOWED_ADDON,response);
						return;
						}
					}
					else
					{
					if(!PMPAPIUtil.isMobileAccessAllowed(userId))
					{
						PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", PMPAPIConstants.AUTHENTICATION,PMPAPIConstants.AUTHENTICATION_NOT_ALLOWED,response);
						return;
					}
					}
				
					try
					{
						// Each first-factor mode sets the audit operation type, success reason and
						// failure reason used later. Any value other than AD, LDAP, AZUREAD or
						// RADIUS, including null or LOCAL, falls to local authentication.
						if("AD".equals(authenticationMode))
						{
							operationType = AuditConstants.userLoggedinAD;
							reason = I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_AD_authentication");
							failedReason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"login.secondlogin.AD_Authentication_in_",new String[]{domainName});

							PassTrixADAuthenticator adAuthenticator = new PassTrixADAuthenticator();
							isAuthenticate = adAuthenticator.authenticate(userName, password, domainName, "System", orgIdStr);
						}
						else if("LDAP".equals(authenticationMode))
						{
							operationType = AuditConstants.userLoggedinLDAP;
							reason = I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_LDAP_authentication");
							failedReason = I18NUtil.getMsg("login.secondlogin.LDAP_Authentication");
							isAuthenticate = PMPAPIUtil.getInstance().ldapAuthenticate(userName,password,"System");
						}
						else if("AZUREAD".equals(authenticationMode))
						{
							operationType = AuditConstants.userLoggedinAzureAD;
							reason = I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_Azure_AD_authentication");
							failedReason = I18NUtil.getMsg("login.secondlogin.Azure_AD_Authentication");
							PassTrixAzureADAuthenticator azureAuthenticator = new PassTrixAzureADAuthenticator();
							isAuthenticate = azureAuthenticator.authenticate(userName, password, "System", orgId);
						}
						else if("RADIUS".equals(authenticationMode))
						{
							operationType = AuditConstants.userLoggedinRadius;
							reason = I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_Radius_authentication");
							failedReason = I18NUtil.getMsg("login.secondlogin.RADIUS_Authentication");
							isAuthenticate = PMPAPIUtil.getInstance().radiusAuthenticate(userName,password,"System");
						}
						else
						{
							isAuthenticate = PMPAPIUtil.getInstance().localAuthenticate(userName, password, "System", null, request, response, orgIdStr);
						}
						// Successful logins in any mode other than LOCAL get an account session id
						// in the SESSIONID header. A null mode is not "LOCAL", so local logins
						// sent without FIRSTAUTHMODE also get one.
						if(isAuthenticate && !"LOCAL".equals(authenticationMode))
						{
								Long sessionId= PMPAPIUtil.getInstance().createAccSession(request, userId);
								response.setHeader("SESSIONID", sessionId.toString());
						}
					}
					catch(Exception ex)
					{
						// An authenticator exception counts as a failed login.
						log.log(Level.INFO, ex.getMessage());
						log.log(Level.FINEST, ex.getMessage(), ex);
						isAuthenticate = false;
					}
					finally{
					    // Puts the organization back into thread-local settings if it is missing
					    // after authentication, so the later lookups stay filtered.
					    if(MSPUtil.isMSPEnabled && PMPThreadLocal.getOrganization() == null){
						PMPThreadLocal.setOrganization(orgIdStr);
						PMPThreadLocal.setIsClientCall("true");
						PMPThreadLocal.setSkipOrganizationFilter("false");		
					    }
					}
					if(!isAuthenticate)
					{
						// The failure is audited with the mode-specific reason, but the client
						// gets the generic invalid name or password message.
						PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.userAuthenticationFailed,failedReason, null, clientType);
						PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", PMPAPIConstants.AUTHENTICATION,I18N.getMsg("login.secondlogin.Invalid_User_Name__Password", new Object[0]),response);
						return;
					}
					else
					{
						boolean isSecondFactorRequired = false;
						// A second factor is required when the status map reports
						// ISSECONDFACTORENABLED as TRUE.
						Map secondFactorStatus = PMPAPIPasswordUtil.getInstance().getSecondAuthenticationStatus(request);
						if(secondFactorStatus != null && secondFactorStatus.get("ISSECONDFACTORENABLED") != null
								&& "TRUE".equals(secondFactorStatus.get("ISSECONDFACTORENABLED").toString()))
						{
							isSecondFactorRequired = true;
						}
						// The second factor runs only when SECONDAUTHMODE is given. If it is
						// required but not given, isSecondAuthenticate stays false and the check
						// below fails the login.
						if(secondAuthenticationMode != null && isAuthenticate)
						{
							try {
								if(secondAuthenticationMode.equals("EMAILPASSWORD_AUTH"))
								{
									failedReason = I18NUtil.getMsg("login.secondlogin.Invalid_User_Name__Password");
									reason = reason + " " + I18NUtil.getMsg("jsp.home.PasstrixTitle.and_one_time_password_sent");
                                    MailTwoFactorPassword mailFactorAuthenticator = new MailTwoFactorPassword();
	                                isSecondAuthenticate = mailFactorAuthenticator.validate(userId, userName, secondPassword);
								}
								else if(secondAuthenticationMode.equals("PHONE_AUTH"))
								{
									// For PHONE_AUTH, the success reason reflects SDK or agent
									// mode from the first entry of the phone factor details. The
									// validator may leave ResultDesc and AuditReason on the
									// request, which then become the failure reason.
									ArrayList pfaDetails = TwoFactorAuthUtils.getPhoneFactorAuthDetails();
									if(pfaDetails!=null && pfaDetails.size()>0 && pfaDetails.get(0)!=null)
										if(pfaDetails.get(0).equals("SDK"))
											reason = reason + " " + I18NUtil.getMsg("jsp.home.PasstrixTitle.and_PhoneFactor_SDK_Mode");
										else
											reason = reason + " " + I18NUtil.getMsg("jsp.home.PasstrixTitle.and_PhoneFactor_Agent_Mode");

									PhoneTwoFactorPassword phoneFactorAuthenticator = new PhoneTwoFactorPassword();
									try
									{
										isSecondAuthenticate = phoneFactorAuthenticator.validate(userId, request, response);
									}
									catch(Exception ex)
									{
										log.log(Level.INFO, ex.getMessage());
										log.log(Level.FINEST, ex.getMessage(), ex);
										isSecondAuthenticate = false;
									}

									String resultDesc = (String) request.getAttribute("ResultDesc");
									String auditReason = (String) request.getAttribute("AuditReason");
									if(resultDesc != null)
									{
										if(auditReason != null)
											failedReason = I18NUtil.getMsg("login.login.PF_Auth") + resultDesc + " - " + auditReason;
										else
											failedReason = I18NUtil.getMsg("login.login.PF_Auth") + resultDesc;
									}
								}
								else if(secondAuthenticationMode.equals("RSA_AUTH"))
								{
									failedReason = I18NUtil.getMsg("login.secondlogin.Invalid_User_Name__Password");
									reason = reason + " " + I18NUtil.getMsg("jsp.home.PasstrixTitle._and_RSA_SecurID");
									isSecondAuthenticate = PMPAPIUtil.getInstance().rsaAuthenticate(userName,secondPassword);
								}
								else if(secondAuthenticationMode.equals("GOOGLE_AUTH"))
								{
									failedReason = I18NUtil.getMsg("login.secondlogin.Invalid_User_Name__Password");
									reason = reason + " " + I18NUtil.getMsg("jsp.home.PasstrixTitle._and_Google_Authenticator");
	                                                GoogleTwoFactorPassword googleFactorAuthenticator = new GoogleTwoFactorPassword();
	                                                isSecondAuthenticate = GoogleTwoFactorPassword.validate(userId,secondPassword);                                                
								}
								else if(secondAuthenticationMode.equals("VASCO_AUTH"))
								{
									failedReason = I18NUtil.getMsg("login.secondlogin.Invalid_User_Name__Password");
									reason = reason + " " + I18NUtil.getMsg("jsp.home.PasstrixTitle._and_Vasco_Authenticator");
	                                                VascoTwoFactorPassword vascoAuthenticator = new VascoTwoFactorPassword();
	                                                isSecondAuthenticate = vascoAuthenticator.validate(userId,request,response);
								}
							} 
							catch(Exception ex) {
								log.log(Level.INFO, ex.getMessage());
								log.log(Level.FINEST, ex.getMessage(), ex);
								isSecondAuthenticate = false;
							}
						}
						
						// Example: the first factor passed, SECONDAUTHMODE is absent and the
						// factor is required, so isSecondAuthenticate is false and the login is
						// audited and refused. An unrecognized SECONDAUTHMODE also fails, because
						// no branch sets the flag.
						if(!isAuthenticate || ((secondAuthenticationMode != null || isSecondFactorRequired) && !isSecondAuthenticate)) {
							PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.userAuthenticationFailed,failedReason, null, clientType);
							// Only phone failures get the generic prefix; other modes send
							// failedReason unchanged.
							if("PHONE_AUTH".equals(secondAuthenticationMode))
								failedReason = PMPAPIConstants.AUTHENTICATION_FAILURE+ " - " + failedReason;
							
							PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", PMPAPIConstants.AUTHENTICATION,failedReason,response);
							return;
						}
					}
					// The success is audited with the mode's reason, including any second-factor
					// suffix, before a token is requested.
					PersistenceHandler.userAudit(userName, "N/A", ipAddress, operationType,reason, null, clientType);
					String authToken = PMPAPIUtil.getInstance().getAuthToken(userId);
					if (authToken != null)
					{
						// The reply carries identity details, the token encoded by
						// ClientUtil.EncodeString, and the per-user flags set below.
						HashMap technicianDetails = new HashMap();
						technicianDetails.put("userFullName", PMPUtils.getUserAuditName(userId));
						technicianDetails.put("userLoginName", userName);
						technicianDetails.put("userId", userId);
						technicianDetails.put("userEmail", PersistenceHandler.getEmail(userId));
						technicianDetails.put("userRole", PersistenceHandler.getRoleName(userId));
						technicianDetails.put("userAuthKey", ClientUtil.EncodeString(authToken));
						technicianDetails.put("userLanguage",I18NUtil.getUserLanguageCode(userId));
						// For MSP, each accessible organization is listed with its name, id, URL
						// name, whether it is the login organization, and its own offline flag.
						// The thread's organization is switched to each key so that the setting is
						// read for that organization.
						if(MSPUtil.isMSPEnabled){
							HashMap orgList=OrganizationUtil.getInstance().getAccessableOrganizations(userId);
							Iterator it=orgList.keySet().iterator();
							HashMap orgListDetails=new HashMap();
							while (it.hasNext()) {
								String key = (String) it.next();
								String orgLoginUrlName = orgList.get(key).toString();
								String orgName = OrganizationUtil.getInstance().getOrganizationName(Long.parseLong(key));
								HashMap tempMap = new HashMap();
								tempMap.put("ORGNAME",orgName);
								tempMap.put("ORGID",Long.parseLong(key));
								tempMap.put("ORGURLNAME",orgLoginUrlName);
								Boolean isSelected=false;
								if(orgId.toString().equals(key)){
									isSelected=true;
								}
								tempMap.put("ISSELECTEDORG", isSelected);
								PMPThreadLocal.clearOrgIdFromThread();
								PMPThreadLocal.setOrganization(key);
								Boolean isMobileOfflineAccessAllowed = PMPUtils.isSettingEnabled("MOBILEOFFLINEACCESS");
								if(isMobileOfflineAccessAllowed)
									isMobileOfflineAccessAllowed = PMPUtils.isUserOptionEnabled(userId, "MOBILEOFFLINEACCESS");
								String mobileOfflineStatus = "false";
								if(!isMobileOfflineAccessAllowed)
										mobileOfflineStatus = "true";
								tempMap.put("ISMOBILEOFFLINEDISABLED", mobileOfflineStatus);
								orgListDetails.put(key, tempMap);
							}
							technicianDetails.put("orgList",orgListDetails);
						}
						// The login organization is restored after the loop so that the settings
						// read below apply to it.
						if(MSPUtil.isMSPEnabled){
							PMPThreadLocal.clearOrgIdFromThread();
							PMPThreadLocal.setOrganization(orgIdStr);
							PMPThreadLocal.setIsClientCall("true");
							PMPThreadLocal.setSkipOrganizationFilter("false");
						}
						// The offline flag is inverted: ISOFFLINECACHEDISABLED is "true" when
						// either the global setting or the user option is off. For example,
						// setting on and option off gives "true".
						Boolean isMobileOfflineAccessAllowed = PMPUtils.isSettingEnabled("MOBILEOFFLINEACCESS");
						if(isMobileOfflineAccessAllowed)
							isMobileOfflineAccessAllowed = PMPUtils.isUserOptionEnabled(userId, "MOBILEOFFLINEACCESS");
						String mobileOfflineStatus = "false";
						if(!isMobileOfflineAccessAllowed)
								mobileOfflineStatus = "true";
						technicianDetails.put("ISOFFLINECACHEDISABLED", mobileOfflineStatus);
						
						// Fingerprint access is "true" only when both the global setting and the
						// user option are on.
						String mobileFingerPrintAuth = "true";
						Boolean isMobileFingerPrintAuthAllowed = PMPUtils.isSettingEnabled("MOBILEFINGERPRINTAUTHACCESS");
						if(isMobileFingerPrintAuthAllowed)
							isMobileFingerPrintAuthAllowed = PMPUtils.isUserOptionEnabled(userId, "MOBILEFINGERPRINTAUTHACCESS");
						if(!isMobileFingerPrintAuthAllowed)
								mobileFingerPrintAuth = "false";
						technicianDetails.put("ISFINGERPRINTAUTHACCESS", mobileFingerPrintAuth);

						// Auto logon follows the same rule: both the setting and the user option
						// must be on.
						String mobileAutoLogonAccess = "true";
						Boolean isMobileAutoLogonAllowed = PMPUtils.isSettingEnabled("MOBILEAUTOLOGONACCESS");
						if(isMobileAutoLogonAllowed)
							isMobileAutoLogonAllowed = PMPUtils.isUserOptionEnabled(userId, "MOBILEAUTOLOGONACCESS");
						if(!isMobileAutoLogonAllowed)
								mobileAutoLogonAccess = "false";
						technicianDetails.put("ISAUTOLOGONACCESS", mobileAutoLogonAccess);

						// The personal tab needs the PERSONALTAB setting and
						// AuthDBUtil.isUserAllowed for this user.
						String personalTabEnabled = "false";
						if(PMPUtils.isSettingEnabled("PERSONALTAB") && AuthDBUtil.isUserAllowed(userId))
								personalTabEnabled = "true";
						technicianDetails.put("ISPERSONALTABENABLED", personalTabEnabled);
						

						// Personal password export is reported as disabled unless the user option
						// EXPORTPERSONALPASSWORD is on.
						String personalPassExportDisabled = "true";
						if(PMPUtils.isUserOptionEnabled(userId, "EXPORTPERSONALPASSWORD"))
								personalPassExportDisabled = "false";
						technicianDetails.put("ISPERSONALPASSOFFLINECACHEDISABLED", personalPassExportDisabled);
						
						// The success reply is written as JSON regardless of isJson.
						String responseStr = PMPAPIJSONUtil.getInstance().populateUserAuthRoles(technicianDetails);
						PMPAPIUtil.getInstance().writeOutputResponse(responseStr,response);
						return;
					}
					else
					{
						// A null token means none was generated. The login has already been
						// audited as a success at this point.
						PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", PMPAPIConstants.AUTHENTICATION,PMPAPIConstants.AUTHTOKEN_GENERATION_FAILURE,response);
						return;
					}
				}
			
				}catch(Exception ex){
					// Any unexpected error gives the generic authentication failure reply.
					log.log(Level.SEVERE, ex.getMessage(), ex);
					PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", PMPAPIConstants.AUTHENTICATION,PMPAPIConstants.AUTHENTICATION_FAILURE,response);
				}
			

		}
}
