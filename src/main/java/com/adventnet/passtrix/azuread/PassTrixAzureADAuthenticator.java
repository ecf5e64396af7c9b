/*
 * Authenticates a login against Azure AD for a user who also exists in the local user store. The
 * no-argument authenticate reads the organization and auth-rule names from the request and, when
 * MSP mode is on, sets the per-thread organization context. It then either defers to the base
 * Authenticator or calls the overloads. The four-argument overload passes a null domain to the
 * five-argument one, which finds the user's Azure AD record and then its client id and domain
 * before handing the credentials to AzureADUtil. Any failure is rethrown as a LoginException with
 * its cause attached.
 */
package com.adventnet.passtrix.azuread;

import com.adventnet.authentication.lm.Authenticator;
import com.adventnet.authentication.util.AuthDBUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.login.LoginException;

public class PassTrixAzureADAuthenticator extends Authenticator{
	
	private static Logger log = Logger.getLogger(PassTrixAzureADAuthenticator.class.getName());
	@Override
	public boolean authenticate() throws LoginException{
		
		boolean isAuthenticated = false;
		Long orgId = null;
		String orgLoginUrlName = request.getParameter("ORGN_NAME");
		String authRuleName = request.getParameter("AUTHRULE_NAME");
		// The rule name is stored in the session first, so it is recorded even when the
		// organization check below returns false.
		request.getSession().setAttribute("PMP_AUTHRULE_NAME", authRuleName);
		
		String organizationId = null;
		if(MSPUtil.isMSPEnabled){
			if(orgLoginUrlName ==null){
				orgLoginUrlName = request.getHeader("orgName");
			}
			log.finest("PassTrixAzureADAuthenticator: ORGNAME recieved from login request is : "+orgLoginUrlName);
			// An invalid name leaves organizationId null, so the thread's organization is set to
			// null rather than skipped.
			if(MSPUtil.isValid(orgLoginUrlName)){
				orgId = OrganizationUtil.getInstance().getOrganizationId(orgLoginUrlName);
				// An organization name that does not resolve rejects the login before any
				// credentials are checked.
				if(orgId == null || orgId.equals("")){
					log.info("PassTrixAzureADAuthenticator: INVALID ORGANIZATION NAME PASSED - Hence authenticate made false");
					return false;
				}
				organizationId = String.valueOf(orgId);
			}
			PMPThreadLocal.setOrganization(organizationId);
			PMPThreadLocal.setIsClientCall("true");
			PMPThreadLocal.setSkipOrganizationFilter("false");
		}
		
		request.getSession().setAttribute("PMP_AUTHRULE_NAME", authRuleName);
		// The rule name "Authenticator", in any letter case, uses the base class check and
		// bypasses Azure AD entirely.
		if(authRuleName != null && authRuleName.equalsIgnoreCase("Authenticator"))
		{
			request.getSession().setAttribute("PMP_AUTHRULE_NAME", authRuleName);
			return super.authenticate();
		}
		try{
			
			// Uses the login name, password and service name held by the base Authenticator.
			if(authenticate(this.loginName, this.password, this.serviceName,orgId)){
				isAuthenticated = true;
				request.getSession().setAttribute("PMP_LOGIN_FLAG", "TRUE");
			}
		}catch(Exception ex){
			log.log(Level.SEVERE, "Exception occurred Azure AD Authentication");
			LoginException le = new LoginException(ex.getMessage());
			le.initCause(ex);
			throw le;
		}
 		return isAuthenticated;
 		
	}
	
	public boolean authenticate(String loginName, String password, String serviceName, Long orgId) throws Exception{
		return authenticate(loginName, password, serviceName, orgId, null);
	}

	/** As above, for the login of the given domain (null: the local login). */
	public boolean authenticate(String loginName, String password, String serviceName, Long orgId, String domainName) throws Exception{
		boolean isAuthenticated = false;
		// An unknown local user returns false without contacting Azure AD.
		if (PersistenceHandler.isUserExists(loginName)) {
			try{
				accountDO = AuthDBUtil.getAccountDO(loginName, serviceName, domainName);
				
				//Fetch User Details
				Long azureId = null;
				// A caller that passed no organization id falls back to the request's organization
				// name, when a request is present.
				if(orgId==null && request!=null){
					String  orgLoginUrlName = request.getParameter("ORGN_NAME");
					orgId = OrganizationUtil.getInstance().getOrganizationId(orgLoginUrlName);
				}
				Long userId = PersistenceHandler.getUserId(loginName);
				// Two lookups chain here: user id to Azure AD id, then Azure AD id to client id
				// and domain. Any exception they raise is wrapped by the outer catch.
				DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AzureADUsers", "USERID", userId);
				Row row = dataObj.getFirstRow("Ptrx_AzureADUsers");
				azureId = (Long) row.get("AzureAD_ID");
				
				//Fetch AzureAD Info
				DataObject azureInfoObj = PersistenceHandler.getObjects("Ptrx_AzureADInfo", "AzureAD_ID", azureId);
				Row azureInfoRow = azureInfoObj.getFirstRow("Ptrx_AzureADInfo");
				String clientId = (String) azureInfoRow.get("CLIENTID");
				log.log(Level.INFO, "Going to set domainName : "+clientId);
				
				try{
					// Success is signalled only by the absence of an exception.
					AzureADUtil.authenticateAzureAD(loginName, password, clientId, (String) azureInfoRow.get("DOMAIN"));
					isAuthenticated = true;
				}catch(Exception exception){
					log.log(Level.SEVERE, exception.getMessage());
					throw new LoginException(exception.getMessage());
				}
				if(isAuthenticated && MSPUtil.isMSPEnabled && orgId!=null && request!=null){
					request.getSession().setAttribute("SETORGVALUESINCOOKIE", orgId.toString());
				}
			}catch(Exception e){
				e.printStackTrace();
				log.log(Level.SEVERE, "Exception occurred Azure AD Authentication");
				LoginException loginException = new LoginException(e.getMessage());
				loginException.initCause(e);
				throw loginException;
			}
			
		}
		// False only when the user is not found locally; otherwise the result is true or an
		// exception is thrown.
		return isAuthenticated;
	}
}
