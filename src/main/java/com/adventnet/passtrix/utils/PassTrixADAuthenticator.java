/*
 * Authenticates a web login against Active Directory, building on the base ADAuthenticator. The
 * no-argument authenticate reads the domain, auth rule and organization from the request. In
 * multi-tenant mode it places the organization in PMPThreadLocal. It then rejects inactive users
 * and applies the captcha check once the client IP has five or more recorded attempts. After that
 * it either hands off to local authentication or calls the five-argument authenticate. That method
 * loads the domain's server settings and binds against the primary server, then against each
 * secondary server in turn. A bind is accepted only if the account is not reported locked and the
 * object GUID check passes.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.authentication.PAMException;
import com.adventnet.authentication.lm.ADAuthenticator;
import com.adventnet.authentication.util.AuthDBUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.CppCsharpConnect;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPCaptchaUtil;
import com.adventnet.passtrix.PMPConstants;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ProcessUtil;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ADAuthenticationUtil;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.login.LoginException;

public class PassTrixADAuthenticator extends ADAuthenticator {

	private static Logger log = Logger.getLogger(PassTrixADAuthenticator.class.getName());

	public PassTrixADAuthenticator() {
	}

	@Override
	public boolean authenticate() throws LoginException {
		// May be null; the five-argument authenticate then falls back to the domain stored on the
		// matched configuration row.
		String domainName = (String) request.getParameter("domainName");
		String authRuleName = request.getParameter("AUTHRULE_NAME");
		log.log(Level.INFO, "Going to set domainName : " + domainName);
		String organizationId = null;
		// In multi-tenant mode, a valid organization name that resolves to no id fails the login.
		// A missing or invalid name leaves organizationId null, and that null is still written to
		// the thread-local.
		if (MSPUtil.isMSPEnabled) {
			String orgLoginUrlName = request.getParameter("ORGN_NAME");
			log.info("PasstrixADAuthenticator: ORGNAME recieved from login request is : "+orgLoginUrlName);
			if (MSPUtil.isValid(orgLoginUrlName)) {
				Long orgId = OrganizationUtil.getInstance().getOrganizationId(orgLoginUrlName);
				if (orgId == null || orgId.equals("")) {
					log.info("PassTrixADAuthenticator: INVALID ORGANIZATION NAME PASSED - Hance authenticate made false");
					return false;
				}
				organizationId = String.valueOf(orgId);	
			}
				
			// Set before getUserId below, which reads the organization back from the thread-local,
			// so the user lookup is scoped to this organization.
			PMPThreadLocal.setOrganization(organizationId);
			PMPThreadLocal.setIsClientCall("true");
			PMPThreadLocal.setSkipOrganizationFilter("false");

		}

		// Stored before any check, so the chosen rule is in the session even when the login fails
		// later.
		request.getSession().setAttribute("PMP_AUTHRULE_NAME", authRuleName);

		Long userId = MSPUtil.getUserId(loginName, MSPUtil.getOrgIdLongFromThreadLocal());
		// Inactive users get an exception rather than false. The UserLoginDisabled session flag
		// lets the login page tell this case apart from a wrong password.
		if (!UserUtils.isActiveUser(userId)) {
			log.info("Access Denied. Account locked by admin for user :- " + loginName);
			request.getSession().setAttribute("UserLoginDisabled", "true");
			throw (new LoginException(I18NUtil.getMsg("jsp.login.user.disabled.errorMsg")));
		}
		String ipAddress = ClientUtil.getRemoteIPAddress(request);
		Long noOfAttempt = PMPCaptchaUtil.getNoOfAttempt(ipAddress);
		long noOfAttemptCount = 0;
		// A null count means the IP has no record and counts as zero. At five or more attempts the
		// captcha is checked, and an exception from validateCaptcha counts as a failed captcha.
		if (noOfAttempt != null) {
			noOfAttemptCount = noOfAttempt.longValue();
		}
		if (noOfAttemptCount >= 5L) {
			boolean passedCaptcha = false;
			try {
				passedCaptcha = PMPCaptchaUtil.validateCaptcha(request, null);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			PMPCaptchaUtil.doCaptchaRelatedStuffs(passedCaptcha, request, loginName);
		}

		// The rule name "Authenticator", in any letter case, skips Active Directory entirely and
		// checks the password through the base class's local store.
		if (authRuleName != null && authRuleName.equalsIgnoreCase("Authenticator")) {
			return (super.authenticateLocally());
		}
		String uName = loginName;
		String loginPass = password;
		String adDomainName = domainName;
		String service = serviceName;
		// Passes the local organizationId, which stays null outside multi-tenant mode or when no
		// organization name was sent.
		if(authenticate(uName, loginPass, domainName, service, organizationId)) {
			request.getSession().setAttribute("PMP_LOGIN_FLAG", "TRUE");
			// Removing the IP entry resets its attempt count, so the next login from that address
			// does not need a captcha.
			PMPCaptchaUtil.removeIPAddress(ClientUtil.getRemoteIPAddress(request));
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Overload with no organization, so it never stores SETORGVALUESINCOOKIE in the session.
	 */
	public boolean authenticate(String uName, String loginPass, String adDomainName, String service)
			throws LoginException {
		return authenticate(uName, loginPass, adDomainName, service, null);
	}

	 /**
	  * Either returns true or throws. The final failure throws LoginException, and the outer catch
	  * rewraps every exception, including that one, as a LoginException carrying the original
	  * message and cause.
	  */
	 public boolean authenticate(String uName, String loginPass, String adDomainName, String service, String organizationId) throws LoginException {
	        boolean result = false;
	        try {
	            String domain = OrganizationUtil.getTrimmedDomainName(adDomainName);

	            Column column = new Column("ActiveDirectoryInfo", "DEFAULTDOMAIN");
	            Criteria criteria = new Criteria(column, domain, 0);
	            DataObject dataObject = DataAccess.get("ActiveDirectoryInfo", criteria);
	            // Only the first matching configuration row is used; any further rows for the same
	            // domain are ignored.
	            Row row = dataObject.getFirstRow("ActiveDirectoryInfo");
	            String serverName = (String) row.get("SERVERNAME");
	            if (domain == null) {
	                domain = (String) row.get("DEFAULTDOMAIN");
	            }
	            String userName = (String) row.get("USERNAME");
	            Long ad_id = (Long) row.get("AD_ID");

	            // Secondary servers and the authentication mode come from a companion table keyed
	            // by the same AD_ID.
	            DataObject secDataObject = PersistenceHandler.getObjects("Ptrx_ActiveDirectoryInfo", "AD_ID", ad_id);
	            row = secDataObject.getFirstRow("Ptrx_ActiveDirectoryInfo");
	            String secServerName = (String) row.get("SERVERNAME");
	            String authMech = (String) row.get("AUTHENTICATION");
	            boolean isSSL = false;

	            // Only the exact value "SSL" turns on SSL; null or any other value binds without
	            // it.
	            if (authMech != null && authMech.equals("SSL")) {
	                isSSL = true;
	            }

	            ArrayList list = new ArrayList();
	            if(secServerName != null) {
		            // Example: "dc2 , dc3" yields "dc2" and "dc3", tried in that order.
		            // StringTokenizer skips empty tokens, so "dc2,,dc3" also gives two entries.
		            StringTokenizer st = new StringTokenizer(secServerName, ",");
		            while (st.hasMoreElements()) {
		                String secDc = (String) st.nextElement();
		                secDc = secDc.trim();
		                list.add(secDc);
		            }
	            }

	            String autoImport = null;
	            if (request != null) {
	                request.getSession().getServletContext().getInitParameter("AUTO_IMPORT_USER");
	            }
	            if (autoImport == null) {
	                autoImport = "TRUE";
	            }

	            String dUserName = null;
	            // A name such as "CORP\alice" becomes "alice" for the bind. The full uName is
	            // still used for the account lookup and the GUID check.
	            if (uName.indexOf("\\") != -1) {
	                dUserName = uName.substring(uName.indexOf("\\") + 1, uName.length());
	            } else {
	                dUserName = uName;
	            }
	            // The account record is looked up with the untrimmed domain parameter, while the
	            // binds use the trimmed domain.
	            this.accountDO = AuthDBUtil.getAccountDO(uName, service, adDomainName);

	            // A missing account aborts before any network bind is attempted.
	            if (this.accountDO == null) {
	                throw new PAMException(I18N.getMsg("java.PassTrixADAuthenticator.Account_DO_fetched_is_null", new Object[0]));
	            }
	            if (!(this.accountDO.containsTable("AaaAccount"))) {
	                throw new LoginException(I18N.getMsg("java.PassTrixADAuthenticator.No_such_account_configured_for", new Object[0]));
	            }

	            boolean isAccountLocked = false;
	            boolean isSameObjectGUID = false;

	            ADAuthenticationUtil util = ADAuthenticationUtil.getInstance();
	            
	            try {
	                // An exception from the primary bind is only logged and leaves result false,
	                // so control moves on to the secondary servers.
	                result = util.authenticateUserInAD(serverName, domain, dUserName.trim(), loginPass, isSSL);
	            } catch (Exception ex) {
	                ex.printStackTrace();
	                logger.log(Level.SEVERE, "Exception occurred in Native Authentication using primary server");
	            }

	            if (result) {
	                // The lock-out check runs only after the password is accepted, so the script
	                // is not started for bad passwords.
	                isAccountLocked = getAccountStatus(domain, dUserName.trim());
	                if(isAccountLocked) {
	                	result = false;
	                }
	            }

	            if (result) {
	                // A successful bind whose GUID check fails is treated as a failure, which also
	                // sends control to the secondary servers.
	                isSameObjectGUID = ActiveDirectoryUtil.checkObjectGUID(uName, serverName, domain, dUserName.trim(), dUserName.trim(), loginPass, isSSL);
	                if (!isSameObjectGUID) {
	                    result = false;
	                }
	            }

	            // Fall back to the secondary domain controllers in order
	            if (!result) {
	                // The loop stops at the first server that accepts the bind, whatever the later
	                // checks decide; a locked account or GUID mismatch there ends the search.
	                // serverName is overwritten so that the GUID check queries the server that
	                // accepted the bind.
	                int size = list.size();
	                for (int i = 0; i < size; ++i) {
	                    serverName = (String) list.get(i);
	                    try {
	                        result = util.authenticateUserInAD(serverName, domain, dUserName.trim(), loginPass, isSSL);
	                    } catch (Exception secondaryEx) {
	                        secondaryEx.printStackTrace();
	                        logger.log(Level.SEVERE, "Exception occurred in Native Authentication using secondary server");
	                    }
	                    if (result) {
	                        isAccountLocked = getAccountStatus(domain, dUserName.trim());
	                        if (isAccountLocked) {
	                        	result = false;
	                        	break;
	                        }
	                        isSameObjectGUID = ActiveDirectoryUtil.checkObjectGUID(uName, serverName, domain, dUserName.trim(), dUserName.trim(), loginPass, isSSL);
	                        if (!isSameObjectGUID) {
	                            result = false;
	                        }
	                        break;
	                    }
	                }
	            }

	            // The organization id is kept in the session for cookies only after a successful
	            // multi-tenant login that arrived through a request.
	            if ((result) && (MSPUtil.isMSPEnabled) && (organizationId != null) && (this.request != null)) {
	                this.request.getSession().setAttribute("SETORGVALUESINCOOKIE", organizationId);
	            }
	            logger.log(Level.FINE, "Authentication Result for User {0} is {1}", new Object[] { uName, Boolean.valueOf(result) });
	            if (!result) {
	                logger.log(Level.SEVERE, "Invalid loginName or password entered by the user");
	                throw new LoginException(I18N.getMsg("java.LDAPLoginModule.Invalid_loginNamepassword", new Object[0]));
	            }

	        } catch (Exception e) {
	            logger.log(Level.SEVERE, "Exception occurred AD Authentication");
	            LoginException le = new LoginException(e.getMessage());
	            le.initCause(e);
	            throw le;
	        }

	        return result;
	    }
	 
	 /**
	  * Returns true only when the checker's output, trimmed, is exactly "LOCKED"; null, empty or
	  * any other output counts as unlocked. The command quotes the script path, domain and user
	  * name, and passes the configured timeout through //T:. Without the VBS property, exceptions
	  * and Errors from either checker are logged and the account counts as unlocked.
	  */
	 private boolean getAccountStatus(String domain, String userName) throws Exception {
		 boolean isAccountLocked = false;
		 String fileName = "CheckAccountLockOut.vbs";
		 int timeout = PMPUtils.getAccountLockOutTimeOut();
		 String filePath = System.getProperty("server.dir") + File.separator + "scripts" + File.separator + fileName;
		 String command = "cscript //NoLogo //T:" + timeout + " \"" + filePath + "\" \"" + domain + "\" \"" + userName + "\"";
		 String result = "";
		 if(!ClientUtil.checkVbsConfiguredSystemProp()) {
			try{
				if(PMPConstants.dotNetVersion != "") {
					if(ClientUtil.checkAccLockOutConfiguredSystemProp()){
						result = CppCsharpConnect.checkAccountLockOut(domain, userName);
					} else {
						result = execLockOutCommand(command, domain, userName);
					}
				}
			} catch(Exception ex) {			
				log.log(Level.INFO, "Exception occured in checkAccountLockOut dll {0}", ex.getMessage());
			} catch(Error er) {
				log.log(Level.INFO, "Error occured in checkAccountLockOut dll {0}", er.getMessage());
			}
		} else {
			result = execLockOutCommand(command, domain, userName);
		}
		 
		 if(result != null && result.trim().equals("LOCKED")) {
			 isAccountLocked = true;
		 }
		 
		 return isAccountLocked;
	 }

	 /**
	  * These characters, plus control characters below 0x20, must not appear in a domain or user
	  * name placed inside the quoted script arguments.
	  */
	 private static final String AD_NAME_RESERVED_CHARS = "\"/\\[]:;|=,+*?<>";

	 /**
	  * The check runs before any script is started. In the non-VBS branch, getAccountStatus
	  * catches this LoginException and treats the account as unlocked; in the VBS branch it
	  * propagates and fails the login.
	  */
	 private String execLockOutCommand(String command, String domain, String userName) throws Exception {
		 if (containsReservedChars(domain) || containsReservedChars(userName)) {
			 throw new LoginException("Invalid domain or user name");
		 }
		 return ProcessUtil.execProcess(new Long(2222), command);
	 }

	 /**
	  * Null passes the check. Example: "CORP" passes; a name containing '"' fails, and so does one
	  * containing a tab (0x09).
	  */
	 private static boolean containsReservedChars(String value) {
		 if (value == null) {
			 return false;
		 }
		 for (char c : value.toCharArray()) {
			 if (c < 0x20 || AD_NAME_RESERVED_CHARS.indexOf(c) != -1) {
				 return true;
			 }
		 }
		 return false;
	 }
	 
	 /**
	  * Resolves the host and waits up to 5000 ms for a reachability probe. Null, blank or
	  * unresolvable names, and any exception, give false.
	  */
	 private boolean isReachable(String serverName) throws Exception {
		 boolean isServerAvailable = false;
		if (serverName != null && !serverName.trim().equals("")) {
			try {
				InetAddress address = InetAddress.getByName(serverName);
				isServerAvailable = address.isReachable(5000);
			} catch (Exception ex) {
				logger.log(Level.SEVERE, "Exception occurred executing isReachable for host : {0}", serverName);
			}
		}

		return isServerAvailable;
	 }
}
