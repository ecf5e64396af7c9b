/*
 * Authenticates a web login against a RADIUS server. The no-argument authenticate screens the
 * user: unknown ids and CLI users get false, and inactive users get an exception. It applies the
 * same captcha rule as the directory login and sends the domain "local" to the base Authenticator.
 * For other logins it checks that an account exists and calls radiusAuthenticate. That method
 * reads the server settings and shared secret from Ptrx_AAARadiusConfig into a Properties object,
 * then the three-argument overload builds a RADIUSClient and retries the request. Only result code
 * 2 counts as success.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.authentication.lm.Authenticator;
import com.adventnet.authentication.radius.RadiusAuthenticator;
import com.adventnet.authentication.util.AuthDBUtil;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPCaptchaUtil;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.theorem.radius3.AttributeList;
import com.theorem.radius3.ClientReceiveException;
import com.theorem.radius3.ClientSendException;
import com.theorem.radius3.RADIUSClient;
import com.theorem.radius3.RADIUSException;
import com.theorem.radius3.dictionary.DefaultDictionary;
import com.theorem.radius3.radutil.Util;

import java.net.InetAddress;
import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.login.LoginException;

public class PassTrixRadiusAuthenticator extends Authenticator {
	  /**
	   * Returned by the three-argument radiusAuthenticate when sending a request throws;
	   * RECEIVE_FAILED is the matching value for a failed receive.
	   */
	  public static final int SEND_FAILED = -1;

	  public static final int RECEIVE_FAILED = -2;

	  /**
	   * Named after RadiusAuthenticator, so these messages follow that class's logging
	   * configuration.
	   */
	  private static Logger logger = Logger.getLogger(RadiusAuthenticator.class.getName());

	  @Override
	  public boolean authenticate() throws LoginException {
	    Long userId = PersistenceHandler.getUserId(this.loginName);
	    try {
	    	// A null or non-positive id returns false without any message, as does a user for whom
	    	// isCliUserExists is true. An exception from that check is logged at FINE and the flow
	    	// goes on.
	    	if (userId == null || userId <= 0L || PMPAPIUtils.isCliUserExists(userId.longValue())) {
	    		return false;
	    	}
	    	
	    } catch (Exception ex) {
	    	
	    	logger.log(Level.FINE, ex.getMessage(), ex);
	    }
	    
	    // Inactive users get an exception, not false, with the session flag the login page reads.
	    if (!(UserUtils.isActiveUser(userId))) {
	      logger.info("Access Denied. Account locked by admin for user :- " + this.loginName);
	      this.request.getSession().setAttribute("UserLoginDisabled", "true");
	      throw (new LoginException(I18NUtil.getMsg("jsp.login.user.disabled.errorMsg")));
	    }
	    String ipAddress = ClientUtil.getRemoteIPAddress(this.request);
	    Long noOfAttempt = PMPCaptchaUtil.getNoOfAttempt(ipAddress);
	    long noOfAttemptCount = 0;
	    // A missing record counts as zero attempts. From five attempts on, the captcha is
	    // validated, and an exception counts as a failed captcha.
	    if (noOfAttempt != null) {
	      noOfAttemptCount = noOfAttempt.longValue();
	    }
	    if (noOfAttemptCount >= 5L) {
	      boolean passedCaptcha = false;
	      try {
	        passedCaptcha = PMPCaptchaUtil.validateCaptcha(this.request, null);
	      } catch (Exception ex) {
	        ex.printStackTrace();
	      }
	      PMPCaptchaUtil.doCaptchaRelatedStuffs(passedCaptcha, this.request, this.loginName);
	    }
	    String authRuleName = this.request.getParameter("AUTHRULE_NAME");
	    // Stored before the RADIUS check, so the rule is in the session whether or not the login
	    // succeeds.
	    this.request.getSession().setAttribute("PMP_AUTHRULE_NAME", authRuleName);
	    
	    
	    boolean isSuccess = false;
	    String domain = this.request.getParameter("domainName");
	    // The domain "local", in any letter case, bypasses RADIUS and uses the base class check,
	    // with LOCAL recorded in the session.
	    if((domain != null) && (domain.equalsIgnoreCase("local"))){
	    	this.request.getSession().setAttribute("DOMAINNAME", "LOCAL");
	        return super.authenticate();
	    }
	    
	    try {
	      // If accountDO is null, the containsTable call throws, and the catch below turns that
	      // into the same invalid-credentials error.
	      this.accountDO = AuthDBUtil.getAccountDO(this.loginName, this.serviceName, domain);
	      if (this.accountDO.containsTable("AaaAccount")) {
	        isSuccess = radiusAuthenticate(this.loginName, this.password);
	        // Set to RADIUS whether or not the RADIUS check passed.
	        this.request.getSession().setAttribute("DOMAINNAME", "RADIUS");
	        
	        
	        // The organization name comes from the request, or else from the session's ORGNAME. An
	        // unresolved name stores null, and this happens even when authentication failed.
	        if(MSPUtil.isMSPEnabled){
	        	String organizationId = null;
	        	String orgUrlName = this.request.getParameter("ORGN_NAME");
	        	if (orgUrlName == null) {
	    			orgUrlName = (String) this.request.getSession().getAttribute("ORGNAME");
	    		}
	        	if (MSPUtil.isValid(orgUrlName)) {
					Long orgId = OrganizationUtil.getInstance().getOrganizationId(orgUrlName);
					if (orgId != null && !orgId.equals("")) {
					organizationId = String.valueOf(orgId);	
		    		}
	        	}
				this.request.getSession().setAttribute("SETORGVALUESINCOOKIE", organizationId);
	        }
	        
	      } 
	      else {
	        isSuccess = false;
	      }
	      // Any failure, including no AaaAccount row, throws the same message. The catch rethrows
	      // it unchanged in text, so callers cannot tell the causes apart.
	      if (isSuccess) {
	        this.request.getSession().setAttribute("PMP_LOGIN_FLAG", "TRUE");
	        PMPCaptchaUtil.removeIPAddress(ClientUtil.getRemoteIPAddress(this.request));
	      } else {
	        throw new LoginException("Invalid loginName/password");
	      }
	      return isSuccess;
	    } catch (Exception e) {
	      e.printStackTrace();
	      logger.log(Level.FINE, "", e);
	      throw new LoginException("Invalid loginName/password");
	    }
	  }

	  /**
	   * Returns false at once when no configuration row exists. If an exception occurs partway
	   * through reading, fields already read keep their values and the rest stay at the defaults.
	   * Example: a failure while resolving the secret leaves retries at 1.
	   */
	  public boolean radiusAuthenticate(String name, String password) {
	    String radiusServer = null;
	    String radiusSecret = "";
	    int port = 1812;
	    int retries = 1;
	    String authType = "PAP";
	    Properties serverProps = new Properties();
	    try {
	      
	      Persistence persistence = (Persistence) BeanUtil.lookup("Persistence");
	      DataObject dobj = persistence.get("Ptrx_AAARadiusConfig", (Criteria) null);
	      if (!(dobj.containsTable("Ptrx_AAARadiusConfig"))) {
	        return false;
	      }
	      Row radiusRow = dobj.getFirstRow("Ptrx_AAARadiusConfig");
	      radiusServer = (String) radiusRow.get("SERVER_NAME");
	      port = ((Integer) radiusRow.get("SERVER_PORT")).intValue();
	      authType = (String) radiusRow.get("SERVER_PROTOCOL");
	      radiusSecret = PMPAPI.getInstance().getPMPED().decryptPassword((String) radiusRow.get("SERVER_SECRET"));
	      // Use the shared secret stored as a managed account when one is configured for this server
	      if (PMPReportUtils.isPMPAccountForRadius(radiusServer)) {
		        // The ACCOUNTID from the credential table selects the password id, and the
		        // password stored there replaces the decrypted SERVER_SECRET.
		        Hashtable cred = PMPReportUtils.getRadiusConfigCredential(radiusServer);
		        Long accId = (Long) cred.get("ACCOUNTID");
		        radiusSecret = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(accId));
		      }
	      retries = ((Integer) radiusRow.get("RETRIES")).intValue();
	    } catch (Exception e) {
	      logger.log(Level.SEVERE, "Radius failed: ", e);
	    }
	    serverProps.put("PORT", Integer.toString(port));
	    serverProps.put("SERVERSECRET", radiusSecret);
	    serverProps.put("PROTOCOL", authType);
	    serverProps.put("SERVERNAME", radiusServer);
	    serverProps.put("RETRIES", Integer.toString(retries));
	    boolean status = false;
	    int result = radiusAuthenticate(name, password, serverProps);
	    // Only code 2 yields true. Codes 0 and 3 log errors, code 11 logs a challenge message and
	    // falls through to the empty cases, and every other code returns false without logging.
	    switch (result) {
	    case 0:
	      logger.log(Level.SEVERE, "Received bad packet: ");
	      break;
	    case 2:
	      logger.log(Level.INFO, "Authenticated");
	      status = true;
	      break;
	    case 3:
	      logger.log(Level.SEVERE, "Failed to authenticate");
	      break;
	    case 11:
	      logger.log(Level.SEVERE, "Access was challenged. Can't handle this yet.");
	    case 1:
	    case 4:
	    case 5:
	    case 6:
	    case 7:
	    case 8:
	    case 9:
	    case 10:
	    }
	    return status;
	  }

	  /**
	   * Returns the code from the last attempt. It returns 3 if the loop never runs (retries of 0
	   * or less), 0 for an unknown protocol, and -1 or -2 when sending or receiving throws.
	   * TIMEOUT is optional; the two-argument caller never sets it, so the client is built without
	   * a timeout there.
	   */
	  public int radiusAuthenticate(String name, String password, Properties serverProps) {
	    boolean authenticated = false;
	    RADIUSClient client = null;
	    int result = 3;
	    InetAddress ourIP = null;
	    InetAddress clientAddress = null;
	    String radiusServer = serverProps.getProperty("SERVERNAME");
	    String radiusSecret = serverProps.getProperty("SERVERSECRET");
	    String clientId = "localhost";
	    int port = Integer.parseInt(serverProps.getProperty("PORT"));
	    int retries = Integer.parseInt(serverProps.getProperty("RETRIES", "1"));
	    String authType = serverProps.getProperty("PROTOCOL");
	    String timeout = serverProps.getProperty("TIMEOUT");
	    try {
	    	// A comma-separated server list with a valid port is reduced to the single entry
	    	// MSPUtil.getValidDevice returns for that port.
	    	if(MSPUtil.isValid(radiusServer) && radiusServer.contains(",")){
	    		if(MSPUtil.isValid(port)){
	    			radiusServer = MSPUtil.getValidDevice(radiusServer, String.valueOf(port));
	    		}
	    	}
	    	clientAddress = InetAddress.getLocalHost();
	    	if (timeout == null) {
	    		client = new RADIUSClient(radiusServer, port, radiusSecret);
	    	} else {
		        client = new RADIUSClient(radiusServer, port, radiusSecret, Integer.parseInt(timeout));
		      }
	      client.addDictionary(new DefaultDictionary());
	      // The local host is resolved again by its canonical name, and that address is attached
	      // to each request.
	      ourIP = InetAddress.getByName(clientAddress.getCanonicalHostName());
	    } catch (Exception e) {
	      logger.log(Level.SEVERE, "Radius failed: ", e);
	    }
	    client.setDebug(true);

	    // Stops at the first code 2 or after the given number of attempts. Example: with retries 3
	    // and replies 3, 3, 2, it returns 2 after the third attempt.
	    for (int retry = 0; (retry < retries) && (!(authenticated)); ++retry) {
	      logger.log(Level.FINEST, "\n---------------------------- Authentication (" + authType + ")----------------------------");
	      logger.log(Level.FINEST, "Authenticating: " + name);
	      // Reset each attempt, so an unknown protocol reports 0 rather than the previous
	      // attempt's code.
	      result = 0;
	      try {
	        AttributeList aList = new AttributeList();
	        if (clientAddress != null) {
	          aList.addAttribute(4, ourIP);
	        }
	        if (clientId != null) {
	          aList.addAttribute(32, clientId);
	        }
	        aList.addAttribute(5, 1);

	        // Protocol names are compared case-sensitively. For MSCHAP and MSCHAP2, an exception
	        // while building the challenge is logged and the request is still sent.
	        if (authType.equals("PAP")) {
	        	logger.log(Level.FINEST,"User name is="+name+" alist is="+aList);
	        	result = client.authenticate(name, password, aList);
	        	AttributeList responseList = client.getAttributes();
	        	logger.log(Level.FINEST,"User name is="+responseList);
	        	}
	         else if (authType.equals("CHAP")) {
	          aList.addAttribute(1, name);
	          result = client.authenticate(password.getBytes(), aList);
	        } else if (authType.equals("MSCHAP")) {
	          aList.addAttribute(1, Util.toUTF8(name));
	          try {
	            client.createMSCHAP(password.getBytes(), aList);
	          } catch (RADIUSException re) {
	            logger.log(Level.SEVERE, "Can't access the DES encoding algorithm -:", re);
	          }
	          result = client.authenticate(aList);
	        } else if (authType.equals("MSCHAP2")) {
	          aList.addAttribute(1, Util.toUTF8(name));
	          try {
	            client.createMSCHAP2(RADIUSClient.getBytes(name), RADIUSClient.getBytes(password), aList);
	          } catch (RADIUSException re) {
	            logger.log(Level.FINEST, "Can't access the DES encoding algorithm -:", re);
	          }
	          result = client.authenticate(aList);
	        } else {
	          logger.log(Level.SEVERE, "Unknown authentication type: " + authType);
	        }
	        // Only code 2 ends the loop early; any other code leads to the next attempt if one
	        // remains.
	        if (result == 2)
	          authenticated = true;
	      } catch (ClientReceiveException cre) {
	        logger.log(Level.SEVERE, "Radius authentication failed: ", cre);
	        result = -2;
	      } catch (ClientSendException cse) {
	        logger.log(Level.SEVERE, "Radius authentication failed: ", cse);
	        result = -1;
	      }
	    }

	    return result;
	  }
	 
}
