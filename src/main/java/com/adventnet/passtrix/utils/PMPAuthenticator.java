/*
 * Adds checks that run before the framework's password check. In MSP mode it first resolves the
 * organization from the ORGN_NAME parameter or the orgName header and stores it in PMPThreadLocal.
 * It then rejects AD/LDAP users barred from local login, users when local login is off, and
 * inactive accounts, and applies captcha handling once an IP has five recorded attempts. Only
 * after all these does super.authenticate() run. On success it upgrades MD5 password hashes to
 * salted SHA-512, marks the session and clears the IP's attempt count.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.authentication.lm.Authenticator;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPCaptchaUtil;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.logging.Logger;

import javax.security.auth.login.LoginException;

public class PMPAuthenticator extends Authenticator{

	private static Logger log = Logger.getLogger(PMPAuthenticator.class.getName());
	
	@Override
	public boolean authenticate() throws LoginException{
		// The rule name goes into the session before any check, so it is present even when login
		// later fails.
		String authRuleName = this.request.getParameter("AUTHRULE_NAME");
		this.request.getSession().setAttribute("PMP_AUTHRULE_NAME", authRuleName);
		
		String organizationId = null;
		 
		if(MSPUtil.isMSPEnabled)
		{
			/*The organization name is taken from
			 * 1. Request Parameter
			 * 2. Request Headers
			 */
			String orgLoginUrlName=request.getParameter("ORGN_NAME");
			if(orgLoginUrlName == null)
				orgLoginUrlName = request.getHeader("orgName");

			
			log.finest("PMPAuthenticator: ORGNAME recieved from login request is : "+orgLoginUrlName );
			
			// If the name fails isValid, organizationId stays null and null is what gets stored in
			// the thread-local and later in the session.
			if(MSPUtil.isValid(orgLoginUrlName)){
				Long orgId=OrganizationUtil.getInstance().getOrganizationId(orgLoginUrlName);
				if(orgId == null || orgId.equals("")){
					log.info("PMPAuthenticator: INVALID ORGANIZATION NAME PASSED - Hence authenticate made false");
					// An unknown organization name ends login by returning false rather than
					// throwing, so no error message is set.
					return false;
				}
				else
					organizationId = String.valueOf(orgId);
			}
			
			// These thread-local values must be set before MSPUtil.getOrgIdLongFromThreadLocal()
			// is read when the user id is looked up below.
			PMPThreadLocal.setOrganization(organizationId);
			PMPThreadLocal.setIsClientCall("true");
			PMPThreadLocal.setSkipOrganizationFilter("false");
		}
		if(PMPUtils.localAuthADLDAPUserDisableCheck(this.loginName)){
			log.info("PMPAuthenticator: Local Authentication has been disabled for AD and LDAP users. Username - "+this.loginName);
			String message = "Being a AD/LDAP user you are not allowed to use local authentication";
			try{
				// The English text above stays as the message if the I18N lookup throws.
				message = I18N.getMsg("java.PMPAuthenticator.ADLDAP_user_cant_use_localauth", new Object[0]);
			}catch(Exception e){}
			throw new LoginException(message);
		}
		
		try {
			// Rejection happens only when the ISLOCAL setting is off and the AD/LDAP-only
			// restriction is not in effect.
			if(!PMPUtils.isSettingEnabled("ISLOCAL")&&!PMPUtils.isLocalAuthADLDAPUsersDisabled())
			{
				log.info("PMPAuthenticator: Local Authentication has been disabled for the given user. Username - "+this.loginName);
				String message = "You are not allowed to use local authentication";
				try{
					message = I18N.getMsg("java.PMPAuthenticator.user_cant_use_localauth", new Object[0]);
				}catch(Exception e){}
				throw new LoginException(message);
			}
		}catch (Exception e1) {
			e1.printStackTrace();
			throw new LoginException(e1.getMessage());
		}
		Long userId = MSPUtil.getUserId(this.loginName, MSPUtil.getOrgIdLongFromThreadLocal());
		if(!UserUtils.isActiveUser(userId)) {
			log.info("PMPAuthenticator: Access Denied. Account locked by admin for user :- "+this.loginName);
			// This flag lets later request handling tell a disabled account apart from a wrong
			// password.
			this.request.getSession().setAttribute("UserLoginDisabled","true");
			throw new LoginException(I18NUtil.getMsg("jsp.login.user.disabled.errorMsg"));
		}
		
		String ipAddress = ClientUtil.getRemoteIPAddress(request);
		Long noOfAttempt = PMPCaptchaUtil.getNoOfAttempt(ipAddress);
		long noOfAttemptCount = 0;
		// A null count from the captcha store counts as zero attempts.
		if(noOfAttempt != null){
			noOfAttemptCount = noOfAttempt;
		}
		// For example, with five earlier attempts from this IP the captcha is validated first. An
		// exception during validation leaves passedCaptcha false, and that value is still passed
		// on.
		if(noOfAttemptCount >= 5){
			boolean passedCaptcha = false;
			try{
				passedCaptcha = PMPCaptchaUtil.validateCaptcha(this.request,null);
			}catch(Exception e){
				e.printStackTrace();
			}
			PMPCaptchaUtil.doCaptchaRelatedStuffs(passedCaptcha, request, loginName);
		}
		boolean isAuthenticated = super.authenticate();
		if(isAuthenticated){
			// The upgrade needs the plain password, which is only at hand here after a successful
			// check.
			updateAlgorithm(this.loginName, this.password);
			this.request.getSession().setAttribute("PMP_LOGIN_FLAG", "TRUE");
			// A successful login resets the failed-attempt record for this IP.
			PMPCaptchaUtil.removeIPAddress(ClientUtil.getRemoteIPAddress(request));
			// Add-on clients do not get PRIMARY_AUTH_MODE set.
			if(!PMPAPIUtil.isClientRequestFromAddon(PMPAPIUtil.getClientType(request))){
				this.request.getSession().setAttribute("PRIMARY_AUTH_MODE", "LOCALAUTH");
			}
			if(MSPUtil.isMSPEnabled)
				this.request.getSession().setAttribute("SETORGVALUESINCOOKIE", organizationId);
		}
		return isAuthenticated;
	}

	  /**
     * Rehashes the stored password with SHA-512 and a new salt
     * when it is still stored with the MD5 algorithm.
     * @param login - username
     * @param password - password
     */
    private void updateAlgorithm(String login,String password){
    	try{
    		// Joins AaaLogin to AaaAccount on LOGIN_ID, then to AaaAccPassword on ACCOUNT_ID, then
    		// to AaaPassword on PASSWORD_ID, and filters on the login name.
    		Table aaaLogin = new Table("AaaLogin");
        	SelectQuery query = new SelectQueryImpl(aaaLogin);
        	Column selectCol = new Column("AaaLogin","*");
        	query.addSelectColumn(selectCol);
        		
        	String[] loginIdCol = {"LOGIN_ID"};
        	selectCol = new Column("AaaAccount","*");
        	query.addSelectColumn(selectCol);
        	Join loginAccountJoin = new Join("AaaLogin","AaaAccount",loginIdCol,loginIdCol,2);
        	query.addJoin(loginAccountJoin);
        		
        	String[] accountIdCol = {"ACCOUNT_ID"};
        	selectCol = new Column("AaaAccPassword","*");
        	query.addSelectColumn(selectCol);
        	Join accountPasswordJoin = new Join("AaaAccount","AaaAccPassword",accountIdCol,accountIdCol,2);
        	query.addJoin(accountPasswordJoin);
        		
        	String[] passwordIdCol = {"PASSWORD_ID"};
        	selectCol = new Column("AaaPassword","*");
        	query.addSelectColumn(selectCol);
        	Join passwordJoin = new Join("AaaAccPassword","AaaPassword",passwordIdCol,passwordIdCol,2);
        	query.addJoin(passwordJoin);
        		
        	Column nameCol = new Column("AaaLogin","NAME");		
        	Criteria crit = new Criteria(nameCol, login, 0);
        	query.setCriteria(crit);
        	DataObject dataObj = PersistenceHandler.persistence.get(query);
        	if(dataObj.containsTable("AaaPassword")){
        		// Only the first AaaPassword row is examined. Any other algorithm value leaves the
        		// row unchanged.
        		Row row = dataObj.getFirstRow("AaaPassword");
        		String algorithm =(String) row.get("ALGORITHM");
        		if(algorithm!=null && algorithm.equals("MD5")){
        			// The salt is always 15 characters, since the minimum and maximum lengths
        			// passed are both 15.
        			String salt = PasswordGenerator.generatePassword(15, 15, false, false, 0, false, true);
        			String shaPassword = AuthUtil.getEncryptedPassword(password, salt, "SHA-512"); 
        			row.set("ALGORITHM", "SHA-512");
        			row.set("SALT", salt);
        			row.set("PASSWORD", shaPassword);
        			// updateRow only marks the row in the DataObject. PersistenceHandler.update
        			// writes it to the database.
        			dataObj.updateRow(row);
        			PersistenceHandler.update(dataObj);
        		}
        	}
    		
    	}catch(Exception ex){
    		// Errors are only printed, so a failed upgrade never undoes a login that has already
    		// succeeded.
    		ex.printStackTrace();
    	}
    }
}
