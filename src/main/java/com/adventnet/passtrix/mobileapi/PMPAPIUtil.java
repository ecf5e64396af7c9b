/*
 * Serves the mobile app, browser add-on and REST API layers: it builds their JSON or XML replies,
 * authenticates callers, and manages the per-user API keys and access flags behind them. Each
 * reply is built as a result element plus optional details, wrapped in an operation element and
 * written to the servlet response, which is then closed. Login checks run before the key helpers.
 * A password is checked by local JAAS login, LDAP, RADIUS or RSA; a key arriving on a later call
 * is digested with one fixed salt, looked up in Ptrx_ApiAuthKey joined to AaaLogin, and then
 * tested for expiry, REST access and scope. Several helpers also set or restore the organization
 * state held in PMPThreadLocal, so the order of those calls within a request matters.
 */
package com.adventnet.passtrix.mobileapi;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.PAM;
import com.adventnet.authentication.PAMException;
import com.adventnet.authentication.callback.LoginCallbackHandler;
import com.adventnet.authentication.internal.WritableCredential;
import com.adventnet.authentication.util.AuthDBUtil;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPCaptchaUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.MailTemplateConstants;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.security.EntityResolverImpl;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.LDAPLoginModule;
import com.adventnet.passtrix.utils.PassTrixRadiusAuthenticator;
import com.adventnet.passtrix.utils.PasswordUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.rsa.authagent.authapi.AuthSession;
import com.rsa.authagent.authapi.AuthSessionFactory;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.Subject;
import javax.security.auth.login.AccountExpiredException;
import javax.security.auth.login.CredentialExpiredException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Stateless apart from the lazily made singleton and the static store of first factor keys, so
 * instance and static methods may be mixed freely.
 */
public class PMPAPIUtil {
	
	private static Logger logger = Logger.getLogger(PMPAPIUtil.class.getName());
	/**
	 * Created on the first getInstance call; the method is synchronized so that two threads racing
	 * on the first call cannot each build one.
	 */
	private static PMPAPIUtil pmpApiUtil = null;
	/**
	 * The salt of every digest made by getAPIEncryptedAuthToken. It is also written into the SALT
	 * column of keys stored with it, so changing it would make every stored digest unreachable.
	 */
	private static final String APIKEY_DBSTORE_SALT="REPLACE_WITH_API_KEY_SALT";
	
	private PMPAPIUtil(){
		
	}
	
	public static synchronized PMPAPIUtil getInstance(){
		if(pmpApiUtil == null){
			pmpApiUtil = new PMPAPIUtil();
		}
		return pmpApiUtil;
	}
	
	/**
	 * Splits a request path into its segments after the first one, with every "json/" removed
	 * first so JSON and XML paths give the same list. Example: "/api/json/resources/12" becomes
	 * "/api/resources/12", whose tokens are api, resources and 12; the first is dropped, leaving
	 * [resources, 12]. An empty path gives an empty list.
	 */
	public ArrayList<String> getURLTokenList(String reqPath)
	{
		reqPath = reqPath.replaceAll("json/","");
		ArrayList<String> urlTokenList = new ArrayList<String>();
		StringTokenizer token = new StringTokenizer(reqPath,"/");
		if(token.hasMoreTokens()) {
			token.nextToken();
			while(token.hasMoreTokens())
			{
				urlTokenList.add(token.nextToken());
			}
		}
		return urlTokenList;
	}
	
	/**
	 * To get the string format of  w3c Document.
	 * @param doc
	 * @return
	 * @throws Exception 
	 */
	public String getDocumentAsString(Document doc) throws  Exception{
    	// A default transformer with indentation on, so the text returned is the whole document
    	// laid out over several lines.
    	Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT,"yes");
        StreamResult res =  new StreamResult(new StringWriter());
        DOMSource source = new DOMSource(doc);
        transformer.transform(source, res);
        return res.getWriter().toString();
    }
	
	/**
	 * Uses only the exception's message as the failure text, which can be null for exceptions made
	 * without one.
	 */
	public void sendXMLErrorResponse(String status, Exception ex,String operationName,HttpServletResponse response) throws Exception{
		sendXMLErrorResponse(status, ex.getMessage(), operationName, response);
	}
	
	/**
	 * The status argument reaches only the XML form. In JSON the reply is always a failure built
	 * from the exception message. Closing the writer ends the response, so nothing may be written
	 * after this call.
	 */
	public void sendErrorResponse(boolean isJson, String status, Exception ex,String operationName,HttpServletResponse response) throws Exception{
		logger.log(Level.SEVERE,"Exception when performing operation - "+operationName);
		if(isJson){
			String responseStr = PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, ex.getMessage(), false);
			PrintWriter pr = response.getWriter();
			pr.println(responseStr);
			pr.close();		
		}else{
			sendXMLErrorResponse(status, ex.getMessage(), operationName, response);
		}
	}
	
	/**
	 * Same as the overload above but with an explicit message; note that operationName comes
	 * before message here, the reverse of the other overloads.
	 */
	public void sendErrorResponse(boolean isJson, String status, String operationName,String message,HttpServletResponse response) throws Exception{
		logger.log(Level.SEVERE,"Exception when performing operation - "+operationName);
		if(isJson){
			String responseStr = PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, message, false);
			PrintWriter pr = response.getWriter();
			pr.println(responseStr);
			pr.close();		
		}else{
			sendXMLErrorResponse(status, message, operationName, response);
		}
	}
		
	/**
	 * The result element carrying status and message is made first and then wrapped in the
	 * operation element, giving the same shape as a successful reply.
	 */
	public void sendXMLErrorResponse(String status, String message,String operationName,HttpServletResponse response) throws Exception{
		logger.log(Level.SEVERE,"Sending response - status - "+status+" - message - "+message+" for operation - "+operationName);
		String resultElement = PMPAPIXMLUtil.getInstance().getResultElement(status, message);
		String outputElement = PMPAPIXMLUtil.getInstance().wrapOperationElement(resultElement, operationName);
		writeOutputResponse(outputElement, response);
	}
	
	/**
	 * Content type and encoding are set before getWriter is called, because the servlet writer
	 * takes its character encoding at that moment; reversing the order would write with the
	 * container default.
	 */
	public void writeOutputResponse(String output,HttpServletResponse response) throws Exception{
		response.setHeader("Content-Type", "text/xml;charset=UTF-8");
		response.setCharacterEncoding("UTF-8");
		PrintWriter pout = response.getWriter();
		pout.print(output);
		pout.close();
	}
	
	/**
	 * Serializes the document through getDocumentAsString and writes it with the same UTF-8
	 * headers as the string overload.
	 */
	public void writeOutputResponse(Document xmlOutputDoc,HttpServletResponse response) throws Exception{
		response.setHeader("Content-Type", "text/xml;charset=UTF-8");
		response.setCharacterEncoding("UTF-8");
		PrintWriter pout = response.getWriter();
		pout.write(getDocumentAsString(xmlOutputDoc));
		pout.close();
	}
	
	/**
	 * The boolean picks the status word, "Success" or "Failed", that goes into the result element.
	 */
	public String getXMLResponse(String operationName, String message, boolean success){
		String resultElement = null;
		if(success){
			resultElement = PMPAPIXMLUtil.getInstance().getResultElement("Success", message);
		}else{
			resultElement = PMPAPIXMLUtil.getInstance().getResultElement("Failed", message);
		}
		return PMPAPIXMLUtil.getInstance().wrapOperationElement(resultElement, operationName);
	}
	
	/**
	 * Shorthand for a reply carrying one detail: the name and value become a one-entry map and the
	 * request URL is passed as an empty string.
	 */
	public String getResponse(boolean isJson, String operationName, String message, String detailName, Object detailValue) throws PMPAPIException{
		HashMap props = new HashMap();
		props.put(detailName, detailValue);
		return getResponse(isJson, operationName, props,"", message);
	}
	
	/** The response with the status code in its result (the JSON form; XML has no status code). */
	public String getResponse(boolean isJson, String operationName, String message, boolean success, int statusCode) throws PMPAPIException{
		if(isJson){
			return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, message, success, statusCode);
		}
		// The XML form has no place for the status code, so it is dropped there.
		return getXMLResponse(operationName, message, success);
	}

	public String getResponse(boolean isJson, String operationName, String message, boolean success) throws PMPAPIException{
		if(isJson){
			return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, message, success);
		}
		return getXMLResponse(operationName, message, success);
	}
	
	/**
	 * JSON replies built here always carry success false. XML replies are built from the request
	 * details by convertRequestDetailsToXML.
	 */
	public String getResponseForRequest(boolean isJson, String operationName, Map requestDetails, String requestURL, String message) throws PMPAPIException{
		if(isJson){
			return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, requestDetails, requestURL, message, false);
		}else{
			return PMPAPIXMLUtil.getInstance().convertRequestDetailsToXML(operationName, requestDetails, requestURL, message);
		}
	}
	
	/**
	 * Always produces a JSON reply: a Success result element with the filter map placed under
	 * "Details", then wrapped as an operation. Any failure is logged and replaced by a
	 * PMPAPIException with a fixed message, so the original cause reaches the caller only through
	 * the log.
	 */
	public String getResponseForFilters(boolean isJson,Map filters,String operationName,String message) throws PMPAPIException{
		try{
			JSONObject resultElement = PMPAPIJSONUtil.getInstance().getResultElement(operationName, "Success", message);
			JSONObject jsonObj = PMPAPIJSONUtil.getInstance().getJSONObj(filters, false);
			resultElement.put("Details",jsonObj);
			return PMPAPIJSONUtil.getInstance().wrapOperationObject(resultElement).toString();
		}catch(Exception ex){
			logger.log(Level.SEVERE, ex.getMessage(), ex);
			throw new PMPAPIException("Error while getting Request Filters");
		}
	}
	
	/**
	 * In the XML form the details element comes before the Success result element inside the
	 * operation element, which is the reverse of getXMLForMultipleRequests.
	 */
	public String getResponse(boolean isJson, String operationName, Map details, String requestURL, String message) throws PMPAPIException{
		
		if(isJson){
			return PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, details, requestURL, message);
		}
		StringBuffer newDetailsElementBuff = new StringBuffer();
		newDetailsElementBuff.append(PMPAPIXMLUtil.getInstance().getParametersXML(details));
		String newDetailElement = PMPAPIXMLUtil.getInstance().wrapDetailsElement(newDetailsElementBuff.toString());
		
		String resultElement = PMPAPIXMLUtil.getInstance().getResultElement("Success", message);
		StringBuffer xmlBuff = new StringBuffer();
		xmlBuff.append(newDetailElement);
		xmlBuff.append(resultElement);
		return PMPAPIXMLUtil.getInstance().wrapOperationElement(xmlBuff.toString(), operationName);
	}
	
	/**
	 * A list of detail maps, one per item; the JSON and XML helpers each iterate it and add every
	 * map to the reply.
	 */
	public String getResponse(boolean isJson, String operationName, List<Map> details, String requestURL, String message) throws PMPAPIException{
		
		if(isJson){
			return PMPAPIJSONUtil.getInstance().iterateAndGetJSONResponse(operationName, details, requestURL, message);
		}
		return PMPAPIXMLUtil.getInstance().iterateAndGetXMLResponse(operationName, details, requestURL, message);
	}
	
	/**
	 * Only values that are themselves maps become details elements, in the map's iteration order;
	 * plain values are left out. The result element is placed first, followed by all the details
	 * elements.
	 */
	public String getXMLForMultipleRequests(String operationName,Map data,String requestURL,String message) throws PMPAPIException{
		//generate detail elements from map.
		StringBuffer buff = new StringBuffer();
		Iterator i = data.keySet().iterator();
		while(i.hasNext()){
			String key = (String) i.next();
			Object value = data.get(key);
			if(value instanceof Map){
				String requestDetailsXML = PMPAPIXMLUtil.getInstance().getParametersXML((Map)value);
				String detailsElement = PMPAPIXMLUtil.getInstance().wrapDetailsElement(requestDetailsXML);
				buff.append(detailsElement);
			}
		}
		
		String resultElement = PMPAPIXMLUtil.getInstance().getResultElement("Success", message);
		StringBuffer xmlBuff = new StringBuffer();
		xmlBuff.append(resultElement);
		xmlBuff.append(buff.toString());
		
		return PMPAPIXMLUtil.getInstance().wrapOperationElement(xmlBuff.toString(), operationName);
	}
	
	/** As above with the given status (Success, Failed); the plain values of the map go in one details element first. */
	public String getXMLForMultipleRequests(String operationName,Map data,String requestURL,String message,String status) throws PMPAPIException{
		StringBuffer buff = new StringBuffer();
		Map plain = new LinkedHashMap();
		for(Object key : data.keySet()){
			Object value = data.get(key);
			if(value instanceof Map){
				buff.append(PMPAPIXMLUtil.getInstance().wrapDetailsElement(PMPAPIXMLUtil.getInstance().getParametersXML((Map)value)));
			}else{
				plain.put(key, value);
			}
		}
		// Inserting at position 0 puts the single details element of plain values before the
		// nested ones. Example: {NAME=a, X={...}, Y={...}} yields result, details(NAME),
		// details(X), details(Y). LinkedHashMap keeps the plain values in the order met.
		if(!plain.isEmpty()){
			buff.insert(0, PMPAPIXMLUtil.getInstance().wrapDetailsElement(PMPAPIXMLUtil.getInstance().getParametersXML(plain)));
		}
		String resultElement = PMPAPIXMLUtil.getInstance().getResultElement(status, message);
		return PMPAPIXMLUtil.getInstance().wrapOperationElement(resultElement + buff.toString(), operationName);
	}

	/**
	 * Logs at the given level and then always throws, so a call to it ends the caller's normal
	 * path.
	 */
	public void logAndThrowAPIException(Level logLevel,String message) throws PMPAPIException{
		logger.log(logLevel,message);
		throw new PMPAPIException(message);
	}
	
	/**
	 * The thrown message joins the given text and the cause's message with " - ". The cause itself
	 * goes only to the log, not into the new exception.
	 */
	public void logAndThrowAPIException(Level logLevel,String message,Exception e) throws PMPAPIException{
		logger.log(logLevel,message,e);
		throw new PMPAPIException(message+" - "+e.getMessage());
	}
	
	/**
	 * Logs at SEVERE with the stack trace and rethrows only the message text.
	 */
	public void logAndThrowAPIException(Exception e) throws PMPAPIException{
		logger.log(Level.SEVERE,e.getMessage(),e);
		throw new PMPAPIException(e.getMessage());
	}
	
	/**
	 * Returns null for null input, an empty string, the text "null" in any case, or any parse
	 * failure; failures are logged, not thrown, so callers must check for null.
	 */
	public Document getXMLDoc(String xmlStr){
		Document xmlDoc = null;
		try{
			if(xmlStr!=null && !"".equals(xmlStr) && !"null".equalsIgnoreCase(xmlStr)){
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance ();
				// Optionally set some parser features
				factory.setIgnoringComments (true);
				
				// The Xerces security manager with an entity expansion limit of zero allows no
				// entity expansion in the parsed text, and EntityResolverImpl decides how external
				// entities are resolved. Together they keep entity declarations in a request from
				// expanding into large or outside content.
				org.apache.xerces.util.SecurityManager manager = new org.apache.xerces.util.SecurityManager();
				manager.setEntityExpansionLimit(0);
				factory.setAttribute("http://apache.org/xml/properties/security-manager", manager);
				
			    DocumentBuilder builder = factory.newDocumentBuilder();
				builder.setEntityResolver(new EntityResolverImpl());
				xmlDoc = builder.parse(new InputSource(new StringReader(xmlStr)));
			}else{
				logger.log(Level.INFO,"No xml string data to construct xml document");
			}
		}catch (Exception e) {
			logger.log(Level.SEVERE,"Exception when parsing input xml string data to construct xml document",e);
		}
		return xmlDoc;
	}
	
	/**
	 * Picks the source by isJson; the other input argument is ignored and may be null.
	 */
	public Properties getAsProperties(boolean isJson, JSONObject jsonObj, Element inputXML, String tagName) throws PMPAPIException{
		Properties detailsProp = null;
		if(isJson){
			detailsProp = PMPAPIJSONUtil.getInstance().getInputDetails(jsonObj);
		}else{
			detailsProp = PMPAPIXMLUtil.getInstance().getElementAsProperties(inputXML);
		}
		
		return detailsProp;
	}
	
	/**
	 * Returns true or throws and never returns false. A missing AaaAccount row, a failed LDAP bind
	 * and any lookup error all end in the same localized invalid-credentials PMPAPIException, so
	 * callers cannot tell an unknown user from a wrong password.
	 */
	public boolean ldapAuthenticate(String userName, String password,String serviceName) throws PMPAPIException{
		boolean isSuccess=false;
		try {
			//Check and throw error if any accountdoexception.
			DataObject accountDO = AuthDBUtil.getAccountDO(userName,serviceName);
			if(accountDO.containsTable("AaaAccount")){
				LDAPLoginModule ldapLoginModule = new LDAPLoginModule();
				isSuccess = ldapLoginModule.authenticateUser(userName, password, serviceName);
			}else{
				isSuccess = false;
			}
			if(!isSuccess){
				// Thrown inside the try, this exception is caught by the catch below and replaced
				// there; the message that reaches the caller is always the one built there.
				throw new PMPAPIException(com.adventnet.i18n.I18N.getMsg("java.LDAPLoginModule.Invalid_loginNamepassword", new Object[0]));
			}
		} catch (Exception e) {
			logger.log(Level.INFO,"",e);
			throw new PMPAPIException(MailTemplateConstants.getI18NMsg("java.LDAPLoginModule.Invalid_loginNamepassword"));
		}
		return isSuccess;
	}
	/**
	 * Same contract as ldapAuthenticate: the service name serves only the local account check, and
	 * the RADIUS check receives just the name and password.
	 */
	public boolean radiusAuthenticate(String userName, String password,String serviceName) throws PMPAPIException{
		boolean isSuccess=false;
		try {
			//Check and throw error if any accountdoexception.
			DataObject accountDO = AuthDBUtil.getAccountDO(userName,serviceName);
			if(accountDO.containsTable("AaaAccount")){
				PassTrixRadiusAuthenticator radiusAuthenticator = new PassTrixRadiusAuthenticator();
				isSuccess = radiusAuthenticator.radiusAuthenticate(userName, password);
			}else{
				isSuccess = false;
			}
			if(!isSuccess){
				throw new PMPAPIException(com.adventnet.i18n.I18N.getMsg("java.LDAPLoginModule.Invalid_loginNamepassword", new Object[0]));
			}
		} catch (Exception e) {
			logger.log(Level.INFO,"",e);
			throw new PMPAPIException(MailTemplateConstants.getI18NMsg("java.LDAPLoginModule.Invalid_loginNamepassword"));
		}
		return isSuccess;
	}
	
	
	/**
	 * Maps the user to their RSA login name, locks that name and then checks the passcode. A check
	 * status of 0 gives true and any other status gives false, while exceptions become the
	 * invalid-credentials PMPAPIException.
	 */
	public boolean rsaAuthenticate(String userName, String password) throws PMPAPIException
    {
		boolean isSuccess = false;
        try {
            String rsaNewPinStatus = null;
            String rsaUserName = null;
            rsaUserName = TwoFactorAuthUtils.getUserRSALoginName(userName);
            AuthSessionFactory api = AuthSessionFactory.getInstance();
            AuthSession authSession = api.createUserSession();
            int status = authSession.lock(rsaUserName);
            status = authSession.check(rsaUserName, password);
            if(status == 0)
            {
            	isSuccess = true;
            }
            authSession.close();
            api.shutdown();
        }
        catch(Exception e) {
           isSuccess = false;
           logger.log(Level.INFO,"",e);
           throw new PMPAPIException(MailTemplateConstants.getI18NMsg("java.LDAPLoginModule.Invalid_loginNamepassword"));
        }
        return isSuccess;
    }
	
	/**
	 * Runs the gates first and then a JAAS login. The gates are: local login switched off while
	 * another first factor is usable, and users of AD or LDAP barred from local login. Exceptions
	 * raised inside, including those rethrown by the inner catches, all end at the outer catch, so
	 * callers see false rather than an exception. The finally block puts the organization back on
	 * the thread in MSP mode on every path.
	 */
	public boolean localAuthenticate(String userName, String password,String serviceName,String domainName,HttpServletRequest request,HttpServletResponse response,String orgId) throws PAMException, LoginException, PMPAPIException
	{
		boolean isSuccess = false;
		try{
			// Turning off local login still allows it when no other first factor mode is usable.
			// Such a mode means AD enabled with at least one login domain, LDAP enabled with LDAP
			// users present, or RADIUS enabled; if any of these holds, local login is refused.
			if (!PMPUtils.isLocalEnabled())  {
				logger.info("PMPAuthenticator: Local Authentication has been disabled for all users. Username - " + userName);
				if ((PMPUtils.isADEnabled() && !PersistenceHandler.getLoginDomains().isEmpty()) || (PMPUtils.isLDAPEnabled() && PMPUtils.isLDAPUserExists()) || (PMPUtils.isRADIUSEnabled())) {
					String message = I18N.getMsg("java.PMPAuthenticator.user_cant_use_localauth",new Object[0]);
					throw new LoginException(message);
				} else {
					logger.info("PMPAuthenticator: But Local Authentication allowed because no other first factor mode allowed.");
				}
			}
			if (PMPUtils.localAuthADLDAPUserDisableCheck(userName)) {
				logger.info("PMPAuthenticator: Local Authentication has been disabled for AD and LDAP users. Username - " + userName);
				String message = I18N.getMsg("java.PMPAuthenticator.ADLDAP_user_cant_use_localauth",new Object[0]);
				throw new LoginException(message);
			}
			// PAM is initialised before the LoginContext is built on the "Authenticator"
			// configuration, which uses the callback handler holding the name, password, service,
			// domain and request.
			PAM.init();
			Subject subject = null;
			LoginCallbackHandler cbh = new LoginCallbackHandler(userName,password,serviceName,request,domainName);
			LoginContext loginContext      = null;
			try {
				// If the login context cannot be built, the method returns false at once; the
				// finally block below still runs.
				loginContext = new LoginContext("Authenticator", cbh);
			}
			catch (Exception e) { 
				logger.log(Level.SEVERE, "Exception occured while initializing loginContext : for the login ["+userName+"]", e);
				return isSuccess;
			}
			try {
				loginContext.login();
				subject = loginContext.getSubject();
				if(subject!=null){
					// The session id comes from the last WritableCredential among the subject's
					// public credentials. It goes to the client in the SESSIONID response header,
					// which updateOfflineAudit later reads to close the session on logout.
					Set userCred = subject.getPublicCredentials();
					Iterator it = userCred.iterator();
					Long sessionId = null;
					while(it.hasNext()){
						WritableCredential entry = (WritableCredential) it.next();
		                sessionId = entry.getSessionId();
					}
					response.setHeader("SESSIONID", sessionId.toString());
				}
				if(subject != null){
					isSuccess = true;
					loginContext = null;
				}
				else{
					logger.log(Level.INFO,"subject obtained is null, hence login failed for user : {0}", userName);
					isSuccess = false;

				}
			} catch (AccountExpiredException aee) {
				isSuccess = false;
				logger.log(Level.INFO, "AccountExpired for user : {0} wit msg : {1}", new Object[] { userName, aee.getMessage() });
				throw aee;
			} catch (CredentialExpiredException cee) {
				isSuccess = false;
				logger.log(Level.INFO, "CredentialExpired for user : {0} with msg : {1}", new Object[] { userName, cee.getMessage() });
				throw cee;
			} catch (FailedLoginException fle) {
				isSuccess = false;
				logger.log(Level.INFO, "FailedLogin occured for user : {0} wit hmsg : {1}", new Object[] { userName, fle.getMessage() });
				throw fle;
			} catch (LoginException le) {
				isSuccess = false;
				le.printStackTrace();
				logger.log(Level.INFO, "LoginException occured for user : {0} with msg : {1}", new Object[] { userName, le.getMessage() });
				throw le;
			} catch (Exception e){
				isSuccess = false;
				logger.log(Level.SEVERE, "Unexpected error occured while login : for the user :: ["+userName+"]", e);
				throw new PAMException("Unexpected exception occured while login", e);
			}
		}
		catch(Exception e){
			logger.log(Level.INFO,"Exception at PMPAPIUtil.localAuthenticate - "+e.getMessage(),e);
		}
		finally{
			// Runs after success, failure and the early return alike, so in MSP mode the thread
			// always ends bound to orgId as a client call with the organization filter on.
			if(MSPUtil.isMSPEnabled){
				PMPThreadLocal.setOrganization(orgId);
				PMPThreadLocal.setIsClientCall("true");
				PMPThreadLocal.setSkipOrganizationFilter("false");
			}
		}
		return isSuccess;	
	}
	
	/**
	 * The salt recorded with the key is the fixed store salt, except for the mobile native client,
	 * which records the current time in milliseconds. The token is stored as given, so any
	 * digesting must already have been done by the caller.
	 */
	public static void addApiAuthToken(String apiAuthToken,Long userId,Long validity,String requestFrom) throws Exception {
		String salt = APIKEY_DBSTORE_SALT;
		if((requestFrom !=null) && requestFrom.equals("pmpmobilenative")){
			long time = System.currentTimeMillis();
			salt = String.valueOf(time);
		}
		addApiAuthToken(apiAuthToken, userId,salt,validity);
	}
	
	/** Stores the REST API key of the user, as addApiAuthToken does. */
	public static void addRestApiAuthToken(String apiAuthToken,Long userId,Long validity,String requestFrom) throws Exception {
		addApiAuthToken(apiAuthToken, userId, validity, requestFrom);
	}

	/**
	 * A validity of -1 marks a key with no expiry; authenticateAuthToken skips the expiry check
	 * for it.
	 */
	public static void addApiAuthToken(String apiAuthToken,Long userId,String salt) throws Exception{
		addApiAuthToken(apiAuthToken,userId,salt,-1l);
	}

	/**
	 * Works as an upsert keyed on the user. When rows exist, all of that user's rows get the new
	 * salt and validity, and a null or blank token leaves their stored keys unchanged. Otherwise
	 * one Active row is added. Every failure is logged at FINEST and swallowed, so a failed store
	 * looks like success to the caller.
	 */
	public static void addApiAuthToken(String apiAuthToken,Long userId,String salt,Long validity) throws Exception{
		try {
			Column column = new Column("Ptrx_ApiAuthKey",
					"USERID");
			Criteria crit = new Criteria(column, userId, 0);
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ApiAuthKey", crit);
			if(dataObj.containsTable("Ptrx_ApiAuthKey")){
				//update table
				UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_ApiAuthKey");
				query.setCriteria(crit);
				if(apiAuthToken != null && !apiAuthToken.trim().equals("")){
					query.setUpdateColumn("USERAUTHKEY", apiAuthToken);
				}
				query.setUpdateColumn("SALT", salt);
				query.setUpdateColumn("VALIDITY", validity);
				PersistenceHandler.persistence.update(query);
			}else{
				DataObject dobj = PersistenceHandler.getNewDO();
				Row actionRow = new Row("Ptrx_ApiAuthKey");
				actionRow.set("USERID", userId);
				actionRow.set("USERAUTHKEY", apiAuthToken);
				actionRow.set("SALT", salt);
				actionRow.set("VALIDITY", validity);
				actionRow.set("STATUS", "Active");
				dobj.addRow(actionRow);
				PersistenceHandler.persistence.update(dobj);
			}
		}catch (Exception e) {
			logger.log(Level.FINEST, e.getMessage(), e);
		}
	}
	
	/** The remote access types an app may open directly (the PROTOCOL pages of AuthKeyLoginUtil.getRemoteAccessUrl). */
	public static final List<String> APP_ACCESSTYPES_LIST = java.util.Arrays.asList("RDP", "RDPCONSOLE", "SSH", "VNC", "SQL", "TELNET");

	/** The token scopes that may open a session directly with a one-time token. */
	public static final List<String> DIRECT_ACCESS_API_SCOPES = java.util.Arrays.asList("PMP_REMOTE_ACCESS");

	/**
	 * Makes a new key of the user for one scope and stores its digest in its own Ptrx_ApiAuthKey row
	 * (the details may give VALIDITY, a time in milliseconds; -1 or none: no end). Returns the key.
	 */
	public static String addScopeBasedApiAuthToken(Long userId, String scope, org.json.simple.JSONObject details) throws Exception {
		// The key is returned in clear while only its SHA-512 digest is stored, so it cannot be
		// read back later. Each call adds a new row rather than replacing one, so a user can hold
		// several keys, one per call.
		String apiKey = generateAPIKey();
		Row row = new Row("Ptrx_ApiAuthKey");
		row.set("USERID", userId);
		row.set("USERAUTHKEY", getAPIEncryptedAuthToken(apiKey, "SHA-512"));
		row.set("SALT", APIKEY_DBSTORE_SALT);
		// VALIDITY is read through its text form, so a Long, an Integer or a numeric string all
		// work; a non-numeric value throws NumberFormatException before anything is stored.
		row.set("VALIDITY", details != null && details.get("VALIDITY") != null ? Long.valueOf(details.get("VALIDITY").toString()) : Long.valueOf(-1L));
		row.set("STATUS", "Active");
		row.set("SCOPE", scope);
		DataObject dobj = PersistenceHandler.getNewDO();
		dobj.addRow(row);
		PersistenceHandler.persistence.add(dobj);
		return apiKey;
	}

	/**
	 * A new key of the user for the scope of the login (PMP_MOBILE_API, PMP_REMOTE_ACCESS...), stored
	 * as its digest in its own Ptrx_ApiAuthKey row; the key is given to the app.
	 */
	public String getMobileApiAuthToken(Long userId, String scope) throws Exception {
		// Every mobile login adds a new scoped key row for the user; logoutMobileUser removes the
		// row of the key presented.
		return addScopeBasedApiAuthToken(userId, scope, null);
	}

	/** Logs the app out: its key (as given, or as its digest) no longer authenticates. */
	public void logoutMobileUser(String authKey) throws Exception {
		// A null or blank key is a quiet no-op, so a logout without a key succeeds and deletes
		// nothing.
		if(authKey == null || "".equals(authKey.trim())){
			return;
		}
		Column key = new Column("Ptrx_ApiAuthKey", "USERAUTHKEY");
		// Matches a row holding either the key as given or its digest. This covers keys stored
		// already digested, as from getMobileAuthToken, and clear keys that are stored digested,
		// as from addScopeBasedApiAuthToken. Matching rows are deleted rather than marked
		// inactive.
		Criteria crit = new Criteria(key, authKey, QueryConstants.EQUAL).or(new Criteria(key, getAPIEncryptedAuthToken(authKey, "SHA-512"), QueryConstants.EQUAL));
		PersistenceHandler.delete(crit);
	}

	/** Logs out the app key of the request (the AUTHTOKEN header or parameter). */
	public void disableMobileAuthToken(HttpServletRequest request) throws Exception {
		// The header value is URL-decoded here. The parameter is used as the container delivers
		// it, which has already decoded it.
		String authKey = request.getHeader("AUTHTOKEN");
		if(authKey == null){
			authKey = request.getParameter("AUTHTOKEN");
		}else{
			authKey = java.net.URLDecoder.decode(authKey, "UTF-8");
		}
		logoutMobileUser(authKey);
	}

	/** Removes the integration app of this token; false when no app has it. */
	public static Boolean deleteIntegrationApp(String appToken) throws Exception {
		// Returns false for a null token or one whose digest matches no app; otherwise it deletes
		// every app row with that digest.
		if(appToken == null || getIntegrationAppDO(appToken).isEmpty()){
			return Boolean.FALSE;
		}
		PersistenceHandler.delete(new Criteria(new Column("Ptrx_IntegrationAppDetails", "APPTOKEN"), getEncryptedAuthToke(appToken), QueryConstants.EQUAL));
		return Boolean.TRUE;
	}

	/**
	 * Counts a failed login of the browser add-on from this address (the captcha is asked from the
	 * fifth one); other clients are not counted.
	 */
	public void updateNoOfAttempt(boolean isRequestFromAddon, String ipAddress, Long noOfAttempt) {
		// Only failures from browser add-ons are counted. A null count means the address is not
		// yet tracked, so it is added; otherwise the stored count is raised by one, for example 4
		// becomes 5.
		if(!isRequestFromAddon){
			return;
		}
		if(noOfAttempt == null){
			PMPCaptchaUtil.addIPAddress(ipAddress);
		}else{
			PMPCaptchaUtil.updateNoOfAttempt(ipAddress, noOfAttempt + 1);
		}
	}

	/** Whether accounts of this resource type may hold a TOTP secret: every type but the stores of keys, files and licences. */
	public static boolean isTOTPSupported(Long osId, String osType) {
		return osId != null && osType != null && !"Key Store".equals(osType) && !"File Store".equals(osType) && !"License Store".equals(osType);
	}

	/** The one-time keys given after the first factor of a mobile login, by user: key and time made. */
	private static final Map<Long, Object[]> FIRST_FACTOR_KEYS = new java.util.concurrent.ConcurrentHashMap<Long, Object[]>();

	/** How long a first factor key may be presented with the second factor. */
	private static final long FIRST_FACTOR_KEY_VALIDITY = 10 * 60 * 1000L;

	/** Makes the user's one-time key to be presented with the second factor. */
	public String setFirstFactorSecretKey(Long userId) {
		// Replaces any earlier key of the user together with its creation time, so only the newest
		// key verifies.
		String key = generateAPIKey();
		FIRST_FACTOR_KEYS.put(userId, new Object[]{key, Long.valueOf(System.currentTimeMillis())});
		return key;
	}

	/** Whether the key is the user's first factor key, made less than ten minutes ago. */
	public boolean verifyFirstFactorSecretKey(Long userId, String secretKey) {
		Object[] entry = userId == null ? null : FIRST_FACTOR_KEYS.get(userId);
		// MessageDigest.isEqual compares the bytes without stopping at the first difference. The
		// age test is strict: a key made at time t passes at t+599999 ms and fails at t+600000 ms.
		// Verifying does not remove the entry, so the key stays reusable within its window until
		// deleteFirstFactorSecretKey is called.
		return entry != null && secretKey != null && java.security.MessageDigest.isEqual(((String) entry[0]).getBytes(), secretKey.getBytes())
				&& System.currentTimeMillis() - ((Long) entry[1]).longValue() < FIRST_FACTOR_KEY_VALIDITY;
	}

	/**
	 * After removal, verifyFirstFactorSecretKey returns false for that user whatever key is given;
	 * a null id does nothing.
	 */
	public void deleteFirstFactorSecretKey(Long userId) {
		if(userId != null){
			FIRST_FACTOR_KEYS.remove(userId);
		}
	}

	public static String generateAPIKey(){
		// A random UUID in upper case: 36 characters, hex digits and hyphens.
		return UUID.randomUUID().toString().toUpperCase();
	}
	
	 /**
	  * Returns the USERAUTHKEY of the user's first stored row as it is held, which may be a
	  * digest. With no row, a fresh key is digested with the current time as salt, stored through
	  * addApiAuthToken, and that digest, not the fresh key, is returned. Any failure returns null.
	  */
	 public static String getMobileAuthToken(Long userId) throws Exception{
		try{
			String apiAuthToken = null;
			Column column = new Column("Ptrx_ApiAuthKey",
					"USERID");
		
			Criteria crit = new Criteria(column, userId, 0);
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ApiAuthKey",crit);
			if(dataObj.containsTable("Ptrx_ApiAuthKey")){
				apiAuthToken = (String) dataObj.getValue("Ptrx_ApiAuthKey", "USERAUTHKEY", (Criteria) null);
			}else{
				apiAuthToken = generateAPIKey();
				long time = System.currentTimeMillis();
				String encryptedAuthToken = AuthUtil.getEncryptedPassword(apiAuthToken, String.valueOf(time), "SHA-512");
				// The timestamp salt is stored with the key, which getAuthTokenLoginInfo needs for
				// the mobile native path: there the presented token is compared as given against
				// this stored digest.
				PMPAPIUtil.addApiAuthToken(encryptedAuthToken, userId, String.valueOf(time));
				apiAuthToken = encryptedAuthToken;
			}
		
			return apiAuthToken;

		} catch (Exception e) {
			logger.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}
	 
	/**
	 * The login name and domain come from the first AaaLogin row of keyDO, normally the row
	 * returned by authenticateAuthToken.
	 */
	public void loadUserCredentials(DataObject keyDO) throws Exception {
		String oldSkipFlagValue = null;
		try {
			String loginName = (String) keyDO.getFirstValue("AaaLogin", "NAME");
			String domainName = (String) keyDO.getFirstValue("AaaLogin","DOMAINNAME");
			oldSkipFlagValue = PMPThreadLocal.getSkipOrganizationFilter();
			// The organization filter is skipped while the credential is built so the login is
			// found whatever organization the thread is bound to. The finally block restores the
			// earlier flag even when construction fails.
			PMPThreadLocal.setSkipOrganizationFilter("true");
			Credential c = AuthDBUtil.constructCredential(loginName, "System",domainName);
			PMPThreadLocal.setSkipOrganizationFilter("false");
			AuthUtil.setUserCredential(c);
		} finally {
			PMPThreadLocal.setSkipOrganizationFilter(oldSkipFlagValue);
		}
	}
	
	/**
	 * Rejects a null, empty or literal "null" token before any query, and rejects a token matching
	 * no row. On success the DataObject holds the matching Ptrx_ApiAuthKey rows joined with their
	 * AaaLogin rows. Both catches rethrow unchanged.
	 */
	public DataObject authenticateAuthToken(String authToken,String requestFrom) throws PMPAPIException,Exception{
		try{
			DataObject authTokenDO = null;
			if((authToken == null) || ("".equals(authToken)) || ("null".equalsIgnoreCase(authToken))){
				logger.log(Level.INFO,"Authentication Token is null or empty. Unable to authenticate.");
				throw new PMPAPIException("Authentication Token in the request is invalid. Unable to authenticate.");					
			}
			authTokenDO = getAuthTokenLoginInfo(authToken,requestFrom); 
			if((authTokenDO == null) || (authTokenDO.isEmpty())){
				//request contains auth token - not matched with any user
				logger.log(Level.INFO,"Authentication Token not present for user - auth fail - return false");
				throw new PMPAPIException("API key received is not associated to any user. Authentication failed.");
			} 
			return authTokenDO;
		}catch(PMPAPIException pmpapiex){
			throw pmpapiex;
		}catch(Exception exp){
			throw exp;
		}
	}
	
	/** Authenticates the token of the mobile app, as authenticateAuthToken does. */
	public DataObject authenticateMobileAuthToken(String authToken,String requestFrom) throws PMPAPIException,Exception{
		return authenticateAuthToken(authToken, requestFrom);
	}

	/**
	 * As authenticateAuthToken, for the scope of the call: a key past its validity (other than -1,
	 * never) fails, a REST API call (PMP_REST_API) fails for an API user whose REST API is disabled,
	 * and a key made for another scope fails.
	 */
	public DataObject authenticateAuthToken(String authToken,String requestFrom,String scope) throws PMPAPIException,Exception{
		DataObject authTokenDO = authenticateAuthToken(authToken, requestFrom);
		// Read from the first matching key row. Example: a validity one millisecond before now
		// fails, while -1 or null passes.
		Long validity = (Long) authTokenDO.getFirstValue("Ptrx_ApiAuthKey", "VALIDITY");
		if(validity != null && validity.longValue() != -1 && validity.longValue() < System.currentTimeMillis()){
			throw new PMPAPIException("API key received has expired. Authentication failed.");
		}
		// isRestApiUser returns 1 only when a CLI entry exists with REST access off. Users without
		// a CLI entry (0) or with access on (2) pass this check.
		if("PMP_REST_API".equals(scope) && isRestApiUser((Long) authTokenDO.getFirstValue("AaaLogin", "USER_ID")) == 1){
			throw new PMPAPIException("REST API access is disabled for the user. Authentication failed.");
		}
		// a key made for one scope (addScopeBasedApiAuthToken) serves that scope only
		Object tokenScope = authTokenDO.getFirstValue("Ptrx_ApiAuthKey", "SCOPE");
		// A key stored without a scope, such as one from addApiAuthToken, passes for every scope.
		// A scoped key fails when the scope differs, including when the call passes a null scope.
		if(tokenScope != null && !tokenScope.equals(scope)){
			throw new PMPAPIException("API key received is not meant for this scope. Authentication failed.");
		}
		return authTokenDO;
	}

	/** The integration app whose token (stored as its digest) is the given one. */
	public static DataObject getIntegrationAppDO(String appToken) throws Exception {
		// The token is digested first because apps' tokens are stored only as digests, so the
		// clear token never appears in the query.
		Criteria criteria = new Criteria(new Column("Ptrx_IntegrationAppDetails", "APPTOKEN"), getEncryptedAuthToke(appToken), QueryConstants.EQUAL);
		return PersistenceHandler.getObjects("Ptrx_IntegrationAppDetails", criteria);
	}

	/** The integration app of the given name. */
	public static DataObject getIntegrationAppDOWithAppName(String appName) throws Exception {
		Criteria criteria = new Criteria(new Column("Ptrx_IntegrationAppDetails", "APPNAME"), appName, QueryConstants.EQUAL);
		return PersistenceHandler.getObjects("Ptrx_IntegrationAppDetails", criteria);
	}

	/** The requestFrom value of this edition's mobile app. */
	public static String getMobileNative() {
		return FeatureEditionMapper.isPAM() ? "pammobilenative" : "pmpmobilenative";
	}

	/** Whether the client type is that of a REST API call (3). */
	public static boolean isRestApiCall(int clientType) {
		return clientType == 3;
	}

	/**
	 * Sets the organization whose login URL name the request header gives on this thread, when the
	 * user may work in it; false when the user may not. An unknown name throws.
	 */
	public static boolean setorgFromHeader(Long userId, String orgLoginUrlName) throws Exception {
		// An unknown login URL name throws. A user without access gets false and the thread state
		// is left as it was. On success the thread is bound to the organization as a client call,
		// with isMSPUser "true" only when that organization is the MSP organization.
		Long orgId = OrganizationUtil.getInstance().getOrganizationId(orgLoginUrlName);
		if(orgId == null){
			throw new Exception("No organization has the login URL name " + orgLoginUrlName);
		}
		if(!OrganizationUtil.isOrganizationAccessible(userId, orgId.longValue())){
			return false;
		}
		PMPThreadLocal.setIsClientCall("true");
		PMPThreadLocal.setSkipOrganizationFilter("false");
		PMPThreadLocal.setOrganization(orgId.toString());
		PMPThreadLocal.setIsMSPUser(String.valueOf(orgId.equals(Long.valueOf(OrganizationUtil.getMSPOrgId()))));
		return true;
	}

	/**
	 * Answers the handshake of ADManager Plus: the key must be the app token stored for the
	 * "ADManager Plus" integration.
	 */
	public void validateADMPHandShake(String remoteHost, String hsKey, HttpServletResponse response) throws Exception {
		// The key is looked up by its digest among the integration apps and must belong to the app
		// named in the check. Both outcomes reply in JSON under the "Authentication" operation.
		DataObject appDO = getIntegrationAppDO(hsKey);
		if(appDO.containsTable("Ptrx_IntegrationAppDetails") && "ADManager Plus".equals(appDO.getFirstValue("Ptrx_IntegrationAppDetails", "APPNAME"))){
			logger.log(Level.INFO, "Handshake of ADManager Plus from " + remoteHost + " accepted");
			PrintWriter pr = response.getWriter();
			pr.println(PMPAPIJSONUtil.getInstance().getJSONResponse("Authentication", "HandShake successful", true));
			pr.close();
		}else{
			sendErrorResponse(true, "Failed", "Authentication", "No HandShakeKey Found", response);
		}
	}

	/**
	 * Returns the key rows matching the token, each joined to its AaaLogin row by USERID =
	 * USER_ID. For callers other than the mobile native app, the token is digested and compared
	 * with the digest. For the mobile native app, the row may hold the token as sent or its
	 * digest: the stored value is what getMobileAuthToken handed out, and scoped mobile keys are
	 * stored digested.
	 */
	public DataObject getAuthTokenLoginInfo(String authToken,String requestFrom) throws Exception {
		
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_ApiAuthKey"));
		Column col = new Column("Ptrx_ApiAuthKey", "*");
		Column col2 = new Column("AaaLogin", "*");
		queryImpl.addSelectColumn(col);
		queryImpl.addSelectColumn(col2);
		// Covers null and any other value: only "pmpmobilenative" keeps the raw token.
		if((requestFrom == null) || (requestFrom != null && !requestFrom.equals("pmpmobilenative"))){
			authToken=getAPIEncryptedAuthToken(authToken,"SHA-512");
		}
		Join join = new Join("Ptrx_ApiAuthKey", "AaaLogin",new String[]{"USERID"}, new String[]{"USER_ID"},2);
		queryImpl.addJoin(join);
		Criteria criteria = new Criteria(new Column("Ptrx_ApiAuthKey", "USERAUTHKEY"), authToken, 0);
		if((requestFrom != null) && requestFrom.equals("pmpmobilenative")){
			criteria = criteria.or(new Criteria(new Column("Ptrx_ApiAuthKey", "USERAUTHKEY"), getAPIEncryptedAuthToken(authToken,"SHA-512"), 0));
		}
		queryImpl.setCriteria(criteria);

		return PersistenceHandler.persistence.get(queryImpl);
	}
	
	/**
	 * Each map value is one audit record from an offline client, under an Integer key. Per record,
	 * ORGID binds the thread to that organization, and the audit table, reason and ticket are
	 * resolved. A user or resource audit is then written if the combined text passes both XSS
	 * checks, and a logout closes the session named in the SESSIONID header. One failing record,
	 * such as a non-numeric OPERATEDTIME, stops the rest and is only logged.
	 */
	public static void updateOfflineAudit(HashMap auditMap,HttpServletRequest request) throws Exception 
	{
		
		try {
		    // Taken from the ClientType header once, so all records in the batch are audited with
		    // the same client type.
		    int clientType = getClientType(request);
			
			for(Iterator it =auditMap.keySet().iterator(); it.hasNext();)
			{
			    HashMap auditMapValue = new HashMap();
			    Integer key = (Integer)it.next();
			    auditMapValue = (HashMap) auditMap.get(key);
				auditMapValue.size();
				
				  // String.valueOf turns a missing key into the text "null", which is why the
				  // checks below also compare against "null".
				  String auditType = String.valueOf(auditMapValue.get("AUDITTYPE")); 
				  String reason = String.valueOf(auditMapValue.get("REASON"));
				  String helpdeskRequestId = String.valueOf(auditMapValue.get("TICKETID"));
				  String operatedTime = String.valueOf(auditMapValue.get("OPERATEDTIME"));
				  String operationType =String.valueOf(auditMapValue.get("OPERATIONTYPE"));
				  String loginUser = String.valueOf(auditMapValue.get("LOGINUSER"));
				  Long loginUserId = null;
				  String orgId = null;
				  if(auditMapValue.get("LOGINUSERID") != null){
				      loginUserId = Long.parseLong(String.valueOf(auditMapValue.get("LOGINUSERID")));
				  }
				if (auditMapValue.get("ORGID") != null) {

					orgId = String.valueOf(auditMapValue.get("ORGID"));
					PMPThreadLocal.setOrganization(orgId);
					PMPThreadLocal.setIsClientCall("true");
					PMPThreadLocal.setSkipOrganizationFilter("false");
				}

				String auditTableName="Ptrx_UserAudit";
				// Organization "1" and non-MSP installs use Ptrx_UserAudit. Example: with MSP on
				// and ORGID 5, the table is Ptrx_OrgUserAudit_5.
				if(MSPUtil.isMSPEnabled && orgId!=null && !orgId.equals("1")){
				    auditTableName ="Ptrx_OrgUserAudit_"+orgId;
				}
				String ipAddress =  ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
				
				// A missing or empty reason becomes the localized not-applicable text; a missing
				// ticket becomes an empty string.
				if(reason == null || (reason!=null && reason.equals("")) || reason.equals("null")){
				    reason = I18NUtil.getMsg("java.AddAccountAction.NA");
				}
				
				if(helpdeskRequestId == null || (helpdeskRequestId!=null && helpdeskRequestId.equals("")) || helpdeskRequestId.equals("null")){
				    helpdeskRequestId = "";
				}
				
				if(auditType.equals("USERAUDIT"))
				{					
					String userName = String.valueOf(auditMapValue.get("USERNAME"));
					// All the fields are concatenated and tested together, so a single flagged
					// field stops the whole record from being written, silently.
					boolean xssWhiteListError = ClientUtil.isWhiteListed(userName+loginUser+ipAddress+operationType+reason+operatedTime+auditTableName+clientType);
					boolean xssBlackListError = ClientUtil.isBlackListed(userName+loginUser+ipAddress+operationType+reason+operatedTime+auditTableName+clientType);
					if(!xssWhiteListError && !xssBlackListError){
					    // OPERATEDTIME must parse as a long; the record carries its own time
					    // instead of the moment of upload.
					    PersistenceHandler.userAudit(userName,loginUser,ipAddress,operationType,reason,Long.valueOf(Long.parseLong(operatedTime)),auditTableName,clientType);
					}
				}
				else
				{
				    	String resName = String.valueOf(auditMapValue.get("RESOURCENAME"));
					String accountName =String.valueOf(auditMapValue.get("ACCOUNTNAME"));
					// A retrieval is recorded as a password access and as the user's recent
					// password before the XSS check, so these run even when the audit row itself
					// is then skipped.
					if(operationType.equals("Password Retrieved")){
					    PersistenceHandler.PasswordAccessed(resName,accountName,loginUserId);
					    Long resourceId = PersistenceHandler.getResourceId(resName, null);
					    Long accountId = PersistenceHandler.getAccountId(resourceId, accountName);
					    PasswordUtils.setRecentPassword(accountId, loginUserId);
					}
					boolean xssWhiteListError = ClientUtil.isWhiteListed(resName+accountName+loginUser+ipAddress+operationType+reason+operatedTime+auditTableName+clientType+helpdeskRequestId);
					boolean xssBlackListError = ClientUtil.isBlackListed(resName+accountName+loginUser+ipAddress+operationType+reason+operatedTime+auditTableName+clientType+helpdeskRequestId);
					if(!xssWhiteListError && !xssBlackListError){
					    PersistenceHandler.resourceAudit(resName,accountName,loginUser,ipAddress,operationType,reason,null,Long.valueOf(Long.parseLong(operatedTime)),auditTableName,clientType,helpdeskRequestId);
					}
				}
				
				// Only a logout record with a SESSIONID header closes an account session, through
				// closeAccSession with that id.
				if(operationType.equals(AuditConstants.userLoggedout) && request.getHeader("SESSIONID") != null){
					closeAccSession(Long.parseLong(request.getHeader("SESSIONID")));
				}
			}
		} catch (Exception e) {
			logger.log(Level.INFO,e.getMessage());
			logger.log(Level.FINEST, e.getMessage(), e);
		}
	}
	
	 /**
	  * Upserts the user's mobile access flag; failures are logged at FINEST and swallowed.
	  */
	 public static void updateUserMobileAccessStatus(Long userId,boolean status) throws Exception{
			try {
				Column column = new Column("Ptrx_UsersMobileAccessDetails",
						"USER_ID");
				Criteria crit = new Criteria(column, userId, 0);
				DataObject dataObj = PersistenceHandler.getObjects("Ptrx_UsersMobileAccessDetails", crit);
				if(dataObj.containsTable("Ptrx_UsersMobileAccessDetails")){
					UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_UsersMobileAccessDetails");
					query.setCriteria(crit);
					query.setUpdateColumn("ENABLED", status);
					PersistenceHandler.persistence.update(query);
				}else{
					DataObject dobj = PersistenceHandler.getNewDO();
					Row actionRow = new Row("Ptrx_UsersMobileAccessDetails");
					actionRow.set("USER_ID", userId);
					actionRow.set("ENABLED", Boolean.valueOf(status));
					dobj.addRow(actionRow);
					PersistenceHandler.persistence.update(dobj);
				}
			}catch (Exception e) {
				logger.log(Level.FINEST, e.getMessage(), e);
			}
		}
		
		/**
		 * The default is true unless the system property mobile.access is exactly "false". When
		 * the user has a row, its ENABLED value overrides both.
		 */
		public static boolean isMobileAccessAllowed(Long userId) throws Exception{
			DataObject obj = PersistenceHandler.getObjects("Ptrx_UsersMobileAccessDetails", "USER_ID", userId);
			boolean isMobileAccessAllowed = true;
			String offlineProperty=System.getProperty("mobile.access");
			if(offlineProperty!=null && offlineProperty.equals("false")){
				isMobileAccessAllowed = false;
			}
			
			if(obj.containsTable("Ptrx_UsersMobileAccessDetails")){
				Row rw = obj.getRow("Ptrx_UsersMobileAccessDetails");
				isMobileAccessAllowed =  (Boolean)rw.get("ENABLED");
			}
			return isMobileAccessAllowed; 
			
		}	
		
		 /**
		  * Upserts the user's add-on access flag in the same way as the mobile flag; failures are
		  * swallowed.
		  */
		 public static void updateUserAddonAccessStatus(Long userId,boolean status) throws Exception{
				try {
					Column column = new Column("Ptrx_UsersAddonAccessDetails",
							"USER_ID");
					Criteria crit = new Criteria(column, userId, 0);
					DataObject dataObj = PersistenceHandler.getObjects("Ptrx_UsersAddonAccessDetails", crit);
					if(dataObj.containsTable("Ptrx_UsersAddonAccessDetails")){
						UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_UsersAddonAccessDetails");
						query.setCriteria(crit);
						query.setUpdateColumn("ENABLED", status);
						PersistenceHandler.persistence.update(query);
					}else{
						DataObject dobj = PersistenceHandler.getNewDO();
						Row actionRow = new Row("Ptrx_UsersAddonAccessDetails");
						actionRow.set("USER_ID", userId);
						actionRow.set("ENABLED", Boolean.valueOf(status));
						dobj.addRow(actionRow);
						PersistenceHandler.persistence.update(dobj);
					}
				}catch (Exception e) {
					logger.log(Level.FINEST, e.getMessage(), e);
				}
			}
			
			/**
			 * Same rule as isMobileAccessAllowed, using the addon.access property and the add-on
			 * table.
			 */
			public static boolean isAddonAccessAllowed(Long userId) throws Exception{
				DataObject obj = PersistenceHandler.getObjects("Ptrx_UsersAddonAccessDetails", "USER_ID", userId);
				boolean isAddonAccessAllowed = true;
				String offlineProperty=System.getProperty("addon.access");
				if(offlineProperty!=null && offlineProperty.equals("false")){
					isAddonAccessAllowed = false;
				}
				
				if(obj.containsTable("Ptrx_UsersAddonAccessDetails")){
					Row rw = obj.getRow("Ptrx_UsersAddonAccessDetails");
					isAddonAccessAllowed =  (Boolean)rw.get("ENABLED");
				}
				return isAddonAccessAllowed; 
				
			}	
			
			/**
			 * Returns a new list on every call, so callers may change it freely.
			 */
			public static ArrayList disabledSlaveActions(){
				
				ArrayList actionList = new ArrayList();
				actionList.add("request_password");
				actionList.add("request_checkout");
				actionList.add("request_checkin");
				actionList.add("admin_request_checkin");
				actionList.add("admin_request_reject");
				actionList.add("admin_request_approve");
				return actionList;
				
			}
			
			/**
			 * Flattens the resource systems into one map with an index suffix per row, in the
			 * order rows are returned: OSID0, RESOURCETYPE0, RESOURCETYPEICON0, SYNCTYPE0,
			 * ISDEFAULTTYPE0, then OSID1 and so on. Any failure returns null rather than a partial
			 * map.
			 */
			public static HashMap<String,Object> getPMPResourceTypes() throws Exception{
					
				
				HashMap resourceTypeMap = new HashMap<String,Object>();
				 try{
					SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_ResourceSystem"));
			    	  Column column = new Column("Ptrx_ResourceSystem", "*");                                                                                                                  
			          queryImpl.addSelectColumn(column); 
					  DataObject obj = PersistenceHandler.persistence.get(queryImpl);
					  Iterator it = obj.getRows("Ptrx_ResourceSystem");
					  int i = 0;
					  while (it.hasNext() ){
						  Row rw = (Row)it.next();
						  Long osId = (Long)rw.get("OSID");
						  String osType = (String)rw.get("OPERATINGSYSTEM");
						  String osTypeIcon = (String)rw.get("ICON");
						  String syncType = (String)rw.get("SYNCTYPE");
						  
						  resourceTypeMap.put("OSID"+i,osId);
						  resourceTypeMap.put("RESOURCETYPE"+i,osType);
						  resourceTypeMap.put("RESOURCETYPEICON"+i,osTypeIcon);
						  resourceTypeMap.put("SYNCTYPE"+i,syncType);
						  resourceTypeMap.put("ISDEFAULTTYPE"+i,isDefaultResourceType(osType));
						  i++;
				      }
				  return resourceTypeMap; 
				 }catch (Exception ex) {
				     return null;
				}
			}
			
			/**
			 * Most names must match exactly, while a few are compared ignoring case; any name not
			 * listed gives false.
			 */
			public static boolean isDefaultResourceType(String osName) throws Exception{
				boolean isDefaultOSName = false;
				if(osName.equals("Juniper NetScreen ScreenOS")|| osName.equals("Web Site Accounts")|| osName.equals("Oracle DB Server")|| osName.equals("Sybase ASE")|| osName.equals("MySQL Server") || osName.equalsIgnoreCase("HP ProCurve") ||osName.equalsIgnoreCase("Cisco Cat OS") || osName.equalsIgnoreCase("Cisco PIX") || osName.equalsIgnoreCase("Cisco IOS") || osName.equalsIgnoreCase("MS SQL Server") || osName.equalsIgnoreCase("PostgreSQL") || osName.equals("Linux") || osName.equals("Windows") || osName.equals("WindowsDomain") || osName.equals("Solaris") || osName.equals("Mac") || osName.equals("HP UNIX") || osName.equals("IBM AIX") || osName.equals("Key Store") || osName.equals("File Store") || osName.equals("License Store") || osName.equals("LDAP Server") || osName.equals("HP iLO") || osName.equals("Oracle ALOM") || osName.equals("Oracle ILOM") || osName.equals("Oracle XSCF") || osName.equals("VMware ESXi") || osName.equals("IBM AS400") || osName.equals("AWS IAM") || osName.equals("Google Apps") ||
				osName.equals("Microsoft Azure") || osName.equals("Rackspace")){
					isDefaultOSName = true;
				}
				return isDefaultOSName;
			}
		
			/**
			 * Lists users counted as mobile-enabled, keyed by user id as text. Each entry holds
			 * LOGINNAME from AaaLogin, USERNAME from getUserAuditName and USERID. An error
			 * part-way returns the users gathered so far.
			 */
			public static HashMap<String,Object> getMobileEnabledUsers() throws Exception{
				
				HashMap mobileEnabledUser = new HashMap<String,Object>();
				try {
					String offlineProperty=System.getProperty("mobile.access");
					SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("AaaLogin"));
					Column col = new Column("Ptrx_UsersMobileAccessDetails", "*");
					Column col2 = new Column("AaaLogin", "*");
					ArrayList colList = new ArrayList();
					colList.add(col);
					colList.add(col2);
					queryImpl.addSelectColumns(colList);
					Join join = null;
					join = new Join("AaaLogin", "Ptrx_UsersMobileAccessDetails",new String[]{"USER_ID"}, new String[]{"USER_ID"},1);
					queryImpl.addJoin(join);
					Criteria criteria = new Criteria(new Column("Ptrx_UsersMobileAccessDetails", "ENABLED"), Boolean.valueOf(true),0);
					// A null ENABLED counts as enabled when mobile.access is unset or "true",
					// matching the default in isMobileAccessAllowed. With the property "false",
					// only users whose flag is explicitly true are listed.
					if(offlineProperty==null || (offlineProperty!=null && offlineProperty.equals("true"))){
						criteria = criteria.or(new Column("Ptrx_UsersMobileAccessDetails", "ENABLED"), null,0);
					}
					queryImpl.setCriteria(criteria);
					DataObject obj = PersistenceHandler.persistence.get(queryImpl);
					Iterator it = obj.getRows("AaaLogin");
					int i = 0;
					while (it.hasNext() ){
						LinkedHashMap userDetails = new LinkedHashMap();
						Row rw = (Row)it.next();
						Long userId = (Long)rw.get("USER_ID");
						String userName = (String)rw.get("NAME");
						userDetails.put("LOGINNAME",userName);
						userName=PMPUtils.getUserAuditName(userId);
						userDetails.put("USERNAME",userName);
						userDetails.put("USERID",userId);
						mobileEnabledUser.put(userId.toString(), userDetails);
					}				
					return mobileEnabledUser;
				} catch (Exception e) {
					e.printStackTrace();
					return mobileEnabledUser;
				}
			}
			
			public static HashMap<String,Object> getMobileDisabledUsers() throws Exception{
				
				HashMap mobileDisabledUser = new HashMap<String,Object>();
				try {
					String offlineProperty=System.getProperty("mobile.access");
					SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("AaaLogin"));
					Column col = new Column("AaaLogin", "*");
					Column col1 = new Column("Ptrx_UsersMobileAccessDetails", "*");
					ArrayList colList = new ArrayList();
					colList.add(col);
					colList.add(col1);
					queryImpl.addSelectColumns(colList);
					Join join = null;
					join = new Join("AaaLogin", "Ptrx_UsersMobileAccessDetails",new String[]{"USER_ID"}, new String[]{"USER_ID"},1);
					queryImpl.addJoin(join);
					Criteria criteria = new Criteria(new Column("Ptrx_UsersMobileAccessDetails", "ENABLED"), Boolean.valueOf(false),0);
					// The counterpart of the enabled list. With mobile.access unset, "true" or
					// "false", every user lands in exactly one of the two lists. With any other
					// property value, users without a stored flag appear in neither list.
					if(offlineProperty!=null && offlineProperty.equals("false")){
						criteria = criteria.or(new Column("Ptrx_UsersMobileAccessDetails", "ENABLED"), null,0);
					}
					queryImpl.setCriteria(criteria);			
					DataObject obj = PersistenceHandler.persistence.get(queryImpl);
					Iterator it = obj.getRows("AaaLogin");
					int i = 0;
					while (it.hasNext() ){
							LinkedHashMap userDetails = new LinkedHashMap();
							Row rw = (Row)it.next();
							Long userId = (Long)rw.get("USER_ID");
							String userName = (String)rw.get("NAME");
							userDetails.put("LOGINNAME",userName);
							userName=PMPUtils.getUserAuditName(userId);
							userDetails.put("USERNAME",userName);
							userDetails.put("USERID",userId);
							mobileDisabledUser.put(userId.toString(),userDetails);
						}
					return mobileDisabledUser;
				} catch (Exception e) {
					e.printStackTrace();
					return mobileDisabledUser;
				}
			}
			
			/**
			 * Same as getMobileEnabledUsers, over the add-on table and the addon.access property.
			 */
			public static HashMap<String,Object> getAddonEnabledUsers() throws Exception{
				
				HashMap addonEnabledUser = new HashMap<String,Object>();
				try {
					String offlineProperty=System.getProperty("addon.access");
					SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("AaaLogin"));
					Column col = new Column("Ptrx_UsersAddonAccessDetails", "*");
					Column col2 = new Column("AaaLogin", "*");
					ArrayList colList = new ArrayList();
					colList.add(col);
					colList.add(col2);
					queryImpl.addSelectColumns(colList);
					Join join = null;
					join = new Join("AaaLogin", "Ptrx_UsersAddonAccessDetails",new String[]{"USER_ID"}, new String[]{"USER_ID"},1);
					queryImpl.addJoin(join);
					Criteria criteria = new Criteria(new Column("Ptrx_UsersAddonAccessDetails", "ENABLED"), Boolean.valueOf(true),0);
					if(offlineProperty==null || (offlineProperty!=null && offlineProperty.equals("true"))){
						criteria = criteria.or(new Column("Ptrx_UsersAddonAccessDetails", "ENABLED"), null,0);
					}
					queryImpl.setCriteria(criteria);
					DataObject obj = PersistenceHandler.persistence.get(queryImpl);
					Iterator it = obj.getRows("AaaLogin");
					int i = 0;
					while (it.hasNext() ){
						LinkedHashMap userDetails = new LinkedHashMap();
						Row rw = (Row)it.next();
						Long userId = (Long)rw.get("USER_ID");
						String userName = (String)rw.get("NAME");
						userDetails.put("LOGINNAME",userName);
						userName=PMPUtils.getUserAuditName(userId);
						userDetails.put("USERNAME",userName);
						userDetails.put("USERID",userId);
						addonEnabledUser.put(userId.toString(), userDetails);
					}				
					return addonEnabledUser;
				} catch (Exception e) {
					e.printStackTrace();
					return addonEnabledUser;
				}
			}
			
			public static HashMap<String,Object> getAddonDisabledUsers() throws Exception{
				
				HashMap addonDisabledUser = new HashMap<String,Object>();
				try {
					String offlineProperty=System.getProperty("addon.access");
					SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("AaaLogin"));
					Column col = new Column("AaaLogin", "*");
					Column col1 = new Column("Ptrx_UsersAddonAccessDetails", "*");
					ArrayList colList = new ArrayList();
					colList.add(col);
					colList.add(col1);
					queryImpl.addSelectColumns(colList);
					Join join = null;
					join = new Join("AaaLogin", "Ptrx_UsersAddonAccessDetails",new String[]{"USER_ID"}, new String[]{"USER_ID"},1);
					queryImpl.addJoin(join);
					Criteria criteria = new Criteria(new Column("Ptrx_UsersAddonAccessDetails", "ENABLED"), Boolean.valueOf(false),0);
					// A null flag counts as disabled only when addon.access is exactly "false",
					// mirroring isAddonAccessAllowed.
					if(offlineProperty!=null && offlineProperty.equals("false")){
						criteria = criteria.or(new Column("Ptrx_UsersAddonAccessDetails", "ENABLED"), null,0);
					}
					queryImpl.setCriteria(criteria);			
					DataObject obj = PersistenceHandler.persistence.get(queryImpl);
					Iterator it = obj.getRows("AaaLogin");
					int i = 0;
					while (it.hasNext() ){
							LinkedHashMap userDetails = new LinkedHashMap();
							Row rw = (Row)it.next();
							Long userId = (Long)rw.get("USER_ID");
							String userName = (String)rw.get("NAME");
							userDetails.put("LOGINNAME",userName);
							userName=PMPUtils.getUserAuditName(userId);
							userDetails.put("USERNAME",userName);
							userDetails.put("USERID",userId);
							addonDisabledUser.put(userId.toString(),userDetails);
						}
					return addonDisabledUser;
				} catch (Exception e) {
					e.printStackTrace();
					return addonDisabledUser;
				}
			}
		
			/**
			 * Opens an ACTIVE account session row for the user's AAA account, with the client
			 * address in both host columns. AUTHENTICATOR is set to NTLM only when the HTTP
			 * session says NTLM succeeded. request.getSession() creates an HTTP session if none
			 * exists. SESSION_ID is read back after the update, and any failure returns null.
			 */
			public static Long createAccSession(HttpServletRequest request,Long userId) throws Exception{
					try {
					DataObject sessionDO = PersistenceHandler.getNewDO();
					Row sessionRow = new Row("AaaAccSession");
					sessionRow.set("ACCOUNT_ID", PersistenceHandler.getAaaAccountId(userId.longValue()));
					sessionRow.set("APPLICATION_HOST", request.getServerName());
					sessionRow.set("OPENTIME", new Long(System.currentTimeMillis()));
					sessionRow.set("USER_HOST", request.getRemoteAddr());
					sessionRow.set("USER_HOST_NAME", request.getRemoteAddr());
					sessionRow.set("STATUS", "ACTIVE");
					if("success".equals(request.getSession().getAttribute("NTLM"))){
						sessionRow.set("AUTHENTICATOR", "NTLM");
					}
					sessionDO.addRow(sessionRow);
					PersistenceHandler.persistence.update(sessionDO);
					return  (Long)sessionDO.getFirstValue("AaaAccSession", "SESSION_ID");
				} catch (Exception e) {
					logger.log(Level.FINEST,"Exception occured while creating account session");
					return null;
				}
			}
		
			/**
			 * Removes the first HTTP-session link of the account session, if one exists, then
			 * marks the session CLOSED with the current close time and MOBILE as authenticator.
			 * Failures are logged at FINEST only.
			 */
			public static void closeAccSession(Long sessionId) throws Exception{
				logger.log(Level.FINEST,"closeAccSession for id : {0}", sessionId);
				try {
					SelectQueryImpl sq = new SelectQueryImpl(new Table("AaaAccSession"));
					sq.addSelectColumn(new Column(null, "*"));
					sq.addJoin(new Join("AaaAccSession", "AaaAccHttpSession", new String[] { "SESSION_ID" }, new String[] { "SESSION_ID" }, 1));
					sq.setCriteria(new Criteria(new Column("AaaAccSession", "SESSION_ID"), sessionId, 0));
					DataObject dobj = PersistenceHandler.persistence.get(sq);
					if (dobj.containsTable("AaaAccHttpSession")) {
						Row row = dobj.getFirstRow("AaaAccHttpSession");
						dobj.deleteRow(row);
					} 
					dobj.set("AaaAccSession", "CLOSETIME", new Long(System.currentTimeMillis()));
					dobj.set("AaaAccSession", "STATUS", "CLOSED");
					dobj.set("AaaAccSession", "AUTHENTICATOR", "MOBILE");
					PersistenceHandler.persistence.update(dobj);
				} catch (Exception e) {
					logger.log(Level.FINEST,"Exception occured while closing account session");
				}
			}
			
			/**
			 * Digests the key with SHA-512 and the fixed store salt, so the same key always gives
			 * the same digest, which lookups depend on. A failure returns null rather than
			 * throwing.
			 */
			public static String getAPIEncryptedAuthToken(String apiKey,String algorithm) throws Exception {
				try{
					String encryptedAuthToken = null;
					encryptedAuthToken = AuthUtil.getEncryptedPassword(apiKey, APIKEY_DBSTORE_SALT, "SHA-512");
					return encryptedAuthToken;
				} catch (Exception e) {
					logger.log(Level.FINEST, e.getMessage(), e);
					return null;
				}
			}
			
			/** An app's token is stored as its SHA-512 digest with the API key salt, like the users' API keys. */
			public static String getEncryptedAuthToke(String authToken) throws Exception {
				return getAPIEncryptedAuthToken(authToken, "SHA-512");
			}

			/**
			 * Exposes the fixed salt so other code can compute the same digests.
			 */
			public static String getDBSaltValue() {
				return APIKEY_DBSTORE_SALT;
			}

			/** True when the user of this AAA account has set KMP_DUMMY_VIEW_DISABLED to true in Ptrx_Configuration. */
			public static boolean isKmpDummyViewDisabled(Long accountId) throws Exception {
				// Maps the AAA account to its user, then looks for that user's
				// KMP_DUMMY_VIEW_DISABLED row; any value other than "true", or no row at all,
				// gives false.
				Long userId = PersistenceHandler.getUserIdFromAccountId(accountId);
				Criteria crit = new Criteria(new Column("Ptrx_Configuration", "CONFKEY"), "KMP_DUMMY_VIEW_DISABLED", 0)
						.and(new Criteria(new Column("Ptrx_Configuration", "USERID"), userId, 0));
				DataObject dobj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
				return dobj.containsTable("Ptrx_Configuration") && "true".equals(dobj.getFirstValue("Ptrx_Configuration", "CONFVALUE"));
			}

			/**
			 * Uses only the first of the user's key rows and its joined CLI user row. Returns
			 * ISRESTAPIENABLED, VALIDITY and DNSNAME, or an empty map when the user has no key
			 * row.
			 */
			public static HashMap<String,Object> getRestAPIDetailsForUser(long userId) throws Exception{
				
				HashMap mobileDisabledUser = new HashMap<String,Object>();
				SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_ApiAuthKey"));
				Column col = new Column("Ptrx_ApiAuthKey", "*");
				Column col2 = new Column("Ptrx_CLIUser", "*");
				queryImpl.addSelectColumn(col);
				queryImpl.addSelectColumn(col2);
				Join join = new Join("Ptrx_ApiAuthKey", "Ptrx_CLIUser",new String[]{"USERID"}, new String[]{"USER_ID"},2);
				queryImpl.addJoin(join);
				Criteria criteria = new Criteria(new Column("Ptrx_ApiAuthKey", "USERID"), Long.valueOf(userId),0);
				queryImpl.setCriteria(criteria);
				DataObject dobj = PersistenceHandler.persistence.get(queryImpl);
				if(dobj.containsTable("Ptrx_ApiAuthKey")){
					Row rw = dobj.getFirstRow("Ptrx_ApiAuthKey");
					Row cliUserRw = dobj.getRow("Ptrx_CLIUser",rw);
					mobileDisabledUser.put("ISRESTAPIENABLED",(Boolean)cliUserRw.get("ISRESTAPIENABLED"));
					mobileDisabledUser.put("VALIDITY",rw.get("VALIDITY"));
					mobileDisabledUser.put("DNSNAME",(String)cliUserRw.get("DNSNAME"));
				}
				return mobileDisabledUser;
			}
			
			/**
			 * Removes every key row of the user, including scoped mobile and remote access keys;
			 * failures are only logged.
			 */
			public static void deleteAPIAuthKey(Long userId) throws Exception {
				try {
				   	 Criteria cr = new Criteria(new Column("Ptrx_ApiAuthKey", "USERID"),userId, 0);
				   	 PersistenceHandler.delete(cr);
				   	

				} catch (Exception e) {
				    logger.log(Level.INFO,e.getMessage());
				    logger.log(Level.FINEST, e.getMessage(), e);
				}
			}
			
			 /**
			  * Writes a JSON object with "Error Code" and "Error Message" and closes the writer;
			  * when isJson is false, nothing is written.
			  */
			 public void sendHttpErrorResponse(boolean isJson, String errorCode, String message, HttpServletResponse response) throws Exception{
				if(isJson){
				    	 JSONObject messageObj = new JSONObject();
				    	 messageObj.put("Error Code",errorCode);
				    	 messageObj.put("Error Message",message);
				    	 String responseStr =  messageObj.toString();
					PrintWriter pr = response.getWriter();
					pr.println(responseStr);
					pr.close();		
				}
			}
			 
			 /**
			  * Upserts HIDEMOBILEAPPALERT to true for the user. Unlike the access upserts,
			  * persistence failures propagate to the caller.
			  */
			 public void disableMobileAppAlert(Long userId) throws Exception{
				 
				Column column = new Column("Ptrx_TabPreference",
						"USERID");
				Criteria crit = new Criteria(column, userId, 0);
				DataObject dataObj = PersistenceHandler.getObjects("Ptrx_TabPreference", crit);
				if(dataObj.containsTable("Ptrx_TabPreference")){
					//update table
					UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_TabPreference");
					query.setCriteria(crit);
					query.setUpdateColumn("HIDEMOBILEAPPALERT", true);
					PersistenceHandler.persistence.update(query);
				}else{
					DataObject dobj = PersistenceHandler.getNewDO();
					Row tabPrefRow = new Row("Ptrx_TabPreference");
					tabPrefRow.set("USERID", userId);
					tabPrefRow.set("HIDEMOBILEAPPALERT", Boolean.valueOf(true));
					dobj.addRow(tabPrefRow);
					PersistenceHandler.persistence.update(dobj);
				}
			}
			 
			/**
			 * False when the user has no preference row or the column is null.
			 */
			public static boolean isMobileAppAlertDisabled(Long userId) throws Exception{
				DataObject obj = PersistenceHandler.getObjects("Ptrx_TabPreference", "USERID", userId);
				boolean isMobileAlertDisabled = false;
				if(obj.containsTable("Ptrx_TabPreference")){
					Row rw = obj.getRow("Ptrx_TabPreference");
					if(rw.get("HIDEMOBILEAPPALERT")!=null){
						isMobileAlertDisabled =  (Boolean)rw.get("HIDEMOBILEAPPALERT");
					}
				}
				return isMobileAlertDisabled; 
				
			}
			
			/**
			 * The body must be JSON with an "operation" object; otherwise parsing throws to the
			 * caller, because it happens outside the try. A missing "Details" object is caught and
			 * gives false. Every detail except PASSWORD is tested through its text form, so nested
			 * objects are checked as JSON text. The first flagged value stops the scan and is
			 * audited with client type 3.
			 */
			public static boolean validateXSSInput(String inputData, String userName, String ipAddress) throws Exception {
				boolean isXssInput = false;
				boolean xssWhiteListError = false;
				boolean xssBlackListError = false;
				JSONObject jsonObj = new JSONObject(inputData.trim());
				JSONObject operationObj = jsonObj.getJSONObject("operation");
				try{
				    	JSONObject detailObj = operationObj.getJSONObject("Details");
				    	Iterator it = detailObj.keys();
				        	String key = null;
				        	String auditVal = null;
				        	while(it.hasNext()){
				        	    key = (String)it.next();
				                if(key.equals("PASSWORD")){
				                    continue;
				                }
				                String value = detailObj.get(key).toString();
				                xssWhiteListError = ClientUtil.isWhiteListed(value);
				                xssBlackListError = ClientUtil.isBlackListed(value);
				                if (xssWhiteListError || xssBlackListError) {
				                    isXssInput = true;
				                    auditVal = value;
				                    break;
				                }
				        	}
				  if(isXssInput){
				    PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable",new Object[0]), userName, ipAddress, AuditConstants.harmfulContentEntered, I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+auditVal, null, 3);               
				  }
				}catch(Exception ex){
				    ex.printStackTrace();
				}
				return isXssInput;
			}
			
		/**
		 * Returns every key row of users with REST access on, keyed by user id as text; a user
		 * with several rows keeps only the last one iterated.
		 */
		public static HashMap<String,Object> getRestAPIEnabledUserDetail() throws Exception{
				
				HashMap restApiEnabledUser = new HashMap<String,Object>();
				SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_ApiAuthKey"));
				Column col = new Column("Ptrx_ApiAuthKey", "*");
				Column col2 = new Column("Ptrx_CLIUser", "*");
				queryImpl.addSelectColumn(col);
				queryImpl.addSelectColumn(col2);
				Join join = new Join("Ptrx_ApiAuthKey", "Ptrx_CLIUser",new String[]{"USERID"}, new String[]{"USER_ID"},2);
				queryImpl.addJoin(join);
				Criteria criteria = new Criteria(new Column("Ptrx_CLIUser", "ISRESTAPIENABLED"), Boolean.valueOf(true),0);
				queryImpl.setCriteria(criteria);
				DataObject dobj = PersistenceHandler.persistence.get(queryImpl);
				Iterator it = dobj.getRows("Ptrx_ApiAuthKey");
				while (it.hasNext() ){
					LinkedHashMap userDetails = new LinkedHashMap();
					Row rw = (Row)it.next();
					Long userId = (Long)rw.get("USERID");
					userDetails.put("USERID",userId);
					userDetails.put("VALIDITY",rw.get("VALIDITY"));
					restApiEnabledUser.put(userId.toString(), userDetails);
				}				
				return restApiEnabledUser;
			}
			
			public static String getAPIKeyCreatedUser(Long userId) throws Exception{
				return getAPIKeyCreatedUser(userId, null);
			}
			/**
			 * Finds the user's "User Added" audit entry, by user name and localized operation
			 * text, in the given table or in the current audit table. The LUSER of that entry, the
			 * user who added them, is returned; no entry or any failure gives null.
			 */
			public static String getAPIKeyCreatedUser(Long userId,String auditTableName) throws Exception{
				try {
					String createdUser = null;
					String userName = PMPUtils.getUserName(userId);
					
					if (auditTableName == null) {
						auditTableName = MSPUtil.getAuditTableName();
					}

					SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(auditTableName));
					Column col = new Column(auditTableName, "*");
					queryImpl.addSelectColumn(col);
					Column column = new Column(auditTableName,
							"USERNAME");
				
					Criteria crit = new Criteria(column, userName, 0);
					crit = crit.and(new Criteria(new Column(auditTableName, "OPERATIONTYPE"),I18N.getMsg("java.ImportUsersAction.User_Added",new Object[0]),0));
					queryImpl.setCriteria(crit);
					DataObject dataObj = PersistenceHandler.getObjects(auditTableName, crit);
					if(dataObj.containsTable(auditTableName)){
						Row rw = dataObj.getRow(auditTableName);
						createdUser =(String) rw.get("LUSER");
					}
					return createdUser;

				} catch (Exception e) {
					logger.log(Level.FINEST, e.getMessage(), e);
					return null;
				}
			}
			/**
			 * Client types 4, 5 and 6 are the ones the mapping methods below give for the add-on
			 * codes 11, 12 and 13.
			 */
			public static boolean isClientRequestFromAddon(int clientType) {
			    if(clientType == 4 || clientType == 5 || clientType == 6){
				return true;
			    }
			    return false;
			}
			
			/** The app name of the request does not change the type: an add-on is known by its client type alone. */
			public static int getAutoLogonClientTypeRequestFromBrowserAddon(String requestFromParam, String clientTypeParam, String appName) {
				return getAutoLogonClientTypeRequestFromBrowserAddon(requestFromParam, clientTypeParam);
			}

			/**
			 * Maps add-on codes 11, 12 and 13 to client types 4, 5 and 6, but only when
			 * requestFrom is "pmp_addon". Every other case gives 1, including a non-numeric code
			 * or an unknown number such as 14.
			 */
			public static int getAutoLogonClientTypeRequestFromBrowserAddon(String requestFromParam, String clientTypeParam) {

			    if ((requestFromParam != null) && requestFromParam.equals("pmp_addon") && clientTypeParam != null) {
				try {
				    int clientNo = Integer.parseInt(clientTypeParam);
				    switch (clientNo) {
				    case 11: // Chrome add-on
					return 4;

				    case 12: // Firefox add-on
					return 5;

				    case 13: // IE add-on
					return 6;

				    }
				} catch (Exception e) {
				}
			    }
			    return 1;
			}
			/**
			 * Reads the ClientType header. Codes 11 to 13 become 4 to 6, and any other value,
			 * including a missing or non-numeric header, becomes 2, unlike the default of 1 above.
			 */
			public static int getClientType(HttpServletRequest request) {
				int client_Type = 2;
				try {
					String cliType = request.getHeader("ClientType");
					int clientNo = MSPUtil.isNumeric(cliType)?Integer.parseInt(cliType):0;
					switch (clientNo) {
					case 11: // Chrome add-on
						client_Type = 4;
						break;

					case 12: // Firefox add-on
						client_Type = 5;
						break;

					case 13: // IE add-on
						client_Type = 6;
						break;

					default:
						client_Type = 2;
					}

				} catch (Exception ex) {
				}
				return client_Type;
			}
			
			/**
			 * Any caller other than "pmpmobilenative" is typed 3, the REST API type that
			 * isRestApiCall tests for; the mobile native app keeps the type passed in.
			 */
			public static int getClientType(int client,String requestFrom) {
				int clientType = client;
				if((requestFrom ==null) || (requestFrom !=null && !requestFrom.equals("pmpmobilenative")))
					{clientType = 3;}
				return clientType;
			}
			
			/**
			 * Turns a stored client type into its localized display name: 2 to 6 have their own
			 * names, and every other value keeps the web client name.
			 */
			public static String getClientType(Integer clientTypeDBVal) throws Exception {
				String clientType = I18N.getMsg("java.GeneralTransformer.webClient",new Object[0]);
				try{
					if(clientTypeDBVal.intValue() == 2){
						clientType = I18N.getMsg("java.GeneralTransformer.MobileApp",new Object[0]);
						}else if(clientTypeDBVal.intValue() == 3){
							clientType = I18N.getMsg("jspf.resources.passwordreset.EditHPProcurve.API",new Object[0]);
						}else if(clientTypeDBVal.intValue() == 4){
							clientType = I18N.getMsg("java.GeneralTransformer.ChromeAddon",new Object[0]);
						}else if(clientTypeDBVal.intValue() == 5){
							clientType = I18N.getMsg("java.GeneralTransformer.FirefoxAddon",new Object[0]);
						}else if(clientTypeDBVal.intValue() == 6){
							clientType = I18N.getMsg("java.GeneralTransformer.IEAddon",new Object[0]);
						}
					}catch (Exception e){
						logger.log(Level.FINEST, e.getMessage(), e);
					}
				return clientType;
			}

			// Returns 2 if REST API is enabled for the user, 1 if disabled, 0 if the user has no CLI entry
			public static byte isRestApiUser(long userId) throws Exception{
				
				SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_CLIUser"));
				Column col2 = new Column("Ptrx_CLIUser", "USER_ID");
				queryImpl.addSelectColumn(col2);
				col2 = new Column("Ptrx_CLIUser", "ISRESTAPIENABLED");
				queryImpl.addSelectColumn(col2);
				Criteria criteria = new Criteria(new Column("Ptrx_CLIUser", "USER_ID"), Long.valueOf(userId),0);
				queryImpl.setCriteria(criteria);
				DataObject dobj = PersistenceHandler.persistence.get(queryImpl);
				if(dobj.containsTable("Ptrx_CLIUser")){
					
					// Read from the first row for the user.
					boolean restApiUser = (Boolean)dobj.getFirstValue("Ptrx_CLIUser", "ISRESTAPIENABLED");
					if(restApiUser){
					   return 2;
					}else{
					   return 1;
					}
				}
				return 0;
			}
		
		
			// Looks up the COLUMN_FILE* column name mapped to a custom field label
			public static String getCustomFieldColumnName(String tableName, String labelName) throws Exception{
					// The whole table is loaded and then filtered in memory for a COLUMN_FILE
					// column whose label matches; the name is null only when the table holds no
					// rows.
					String columnName=null;
					DataObject dataObject = null;
					dataObject = PersistenceHandler.getTable(tableName); 
					if(dataObject.containsTable(tableName)) { 
						Column col= new Column(tableName,"COLUMNNAME");
						Criteria crit =new Criteria(col, "COLUMN_FILE*",2);
						crit = crit.and(new Criteria(new Column(tableName, "LABELNAME"),labelName, 0));
						Row row1 = dataObject.getRow(tableName,crit);
						columnName=(String) row1.get("COLUMNNAME"); 
					}
				return columnName; 
				}

			/**
			 * Returns the CONTACTINFO_ID of the last row iterated, so with several contact rows
			 * the result depends on row order; no rows or any failure give null.
			 */
			public static Long getUserContactInfo(Long userId) throws Exception{
				try {
					DataObject contactInfoDO = PersistenceHandler.getObjects("AaaUserContactInfo","USER_ID", userId);
					Iterator it = contactInfoDO.getRows("AaaUserContactInfo");
					Long contactInfoId = null;
					while(it.hasNext()){
						Row rw = (Row)it.next(); 
						contactInfoId = (Long)rw.get("CONTACTINFO_ID");
					}
					return contactInfoId;
				} catch (Exception e) {
					return null;
				}
			}
}
