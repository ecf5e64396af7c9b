/*
 * Resets a Windows domain account's password through Active Directory and, when that succeeds,
 * pushes the new password to the service accounts that use it. Callers first hand over the account
 * and resource values with setResetDetails, then call changeRemotePassword, and read
 * getErrorMessage for the reason when it returns false. changeRemotePassword loads the domain
 * admin credentials stored for the resource, looks up the account's adsPath and userPrincipalName
 * in the directory, and changes the password at that path. Only after a successful change does it
 * update the service accounts.
 */
package com.adventnet.passtrix.remote.windows;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MailTemplateConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.api.RemotePasswordReset;
import com.adventnet.passtrix.tasks.PasswordRotationDetails;
import com.adventnet.passtrix.utils.ServiceAccountReset;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.asset.util.WorkStationDiscoverUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WindowsDomainPasswordReset implements com.adventnet.passtrix.api.RemotePasswordReset {

	/**
	 * Starts as a generic failure text that changeRemotePassword replaces with a specific reason.
	 * It is not reset on success, so it is meaningful only after a false return.
	 */
	String errorMessage=MailTemplateConstants.getI18NMsg("java.WindowsDomainPasswordReset.Error_Occurred");
	/**
	 * Filled only through setResetDetails; changeRemotePassword reads keys such as RESOURCEID,
	 * DNSNAME, ACCOUNTNAME and NEWPASSWORD from it, and a missing key yields null.
	 */
	HashMap<String, Object> resetDetails = new HashMap<String, Object>();

	private static Logger log = Logger
			.getLogger(WindowsDomainPasswordReset.class.getName());

	@Override
	public boolean changeRemotePassword(Properties prop) throws Exception {
		boolean isResetDone = false;

		String loginName = null;
		String newPassword = null;
		String ipAddress = null;

		Long resourceId = (Long) resetDetails.get("RESOURCEID");
		String dnsName = (String) resetDetails.get("DNSNAME");
		String account = (String) resetDetails.get("ACCOUNTNAME");
		newPassword = (String) resetDetails.get("NEWPASSWORD");
		String hostName = (String) resetDetails.get("RESOURCENAME");
		String notes = (String) resetDetails.get("NOTES");
		loginName = (String) resetDetails.get("LOGINNAME");
		ipAddress = (String) resetDetails.get("IPADDRESS");
		PasswordRotationDetails pwdDetails = (PasswordRotationDetails) resetDetails.get("PWDDETAILS");

		// Supplies the admin USERNAME, USERPASSWORD and AUTHENTICATION values used for both the
		// directory lookup and the password change.
		HashMap winProps = PersistenceHandler.getWindowsDomainProperties(resourceId);
		String domainName = PersistenceHandler.getResourceDomain(resourceId);

		log.log(Level.FINEST,"Windows Domain Properties : {0}",winProps != null ? winProps.keySet() : null);
		
		String userName = (String) winProps.get("USERNAME");
		String userPass = (String) winProps.get("USERPASSWORD");
		String authMech = (String) winProps.get("AUTHENTICATION");

		Column col = new Column("Ptrx_ResourceSync", "RESOURCEID");
		Criteria crit = new Criteria(col, resourceId, 0);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", crit);
		// A resource with no Ptrx_ResourceSync row fails here, before any directory call is made.
		if (! dataObj.containsTable("Ptrx_ResourceSync")) {
			this.errorMessage = I18N.getMsg( "java.SyBasePasswordReset.Credentials_for_remote_password_reset", new Object[0]);
			return false;// this resource does not have the sync user
						// details..
		}
		
		boolean isSSL = false;
		// Only the exact value "SSL" turns on SSL; any other or missing value uses a plain
		// connection.
		if(authMech != null && "SSL".equals(authMech)) {
			isSSL = true;
		}
		
		WorkStationDiscoverUtil util = WorkStationDiscoverUtil.getInstance();
		String dPath = "";
		ArrayList accList = new ArrayList();
		accList.add("adsPath");
		accList.add("userPrincipalName");

		log.log(Level.FINEST,"Going to get the account user info");
		
		// dnsName is passed as both the server and the domain argument, and the returned
		// properties are keyed by the attribute names listed in accList.
		Properties pList = util.getDomainUserInfo(dnsName, dnsName, account, userName, userPass, accList, isSSL);

		log.log(Level.FINEST,"Account Info got from domain : {0}",pList);
		
		// Stays an error text when the lookup returns null or has no adsPath, so both cases end as
		// failures.
		String result1 = I18N.getMsg( "java.PMPReportUtils.Error_occurred_while_changing_domain", new Object[0]);
		
		String accountPrincipalName = "";
		if(pList != null) {
			dPath = pList.getProperty("adsPath");
			accountPrincipalName = pList.getProperty("userPrincipalName");
			
			log.log(Level.FINEST,"ADSPATH : {0}",dPath);
			if(dPath != null ) {
				result1 = ADNativeUtils.changeDomainPassword(dPath,userName,userPass,newPassword);
			}
		
			log.log(Level.FINEST,"Result of the domain password reset : {0}",result1);
		}
		
		if( (result1 != null && !result1.equals("SUCCESS")) ) {
			// Errors that mention the authentication mechanism are wrapped in a help message that
			// embeds the raw error text.
			if(result1.indexOf("authentication mechanism") != -1) {
				result1 = I18N.getMsg("java.WindowsDomainPasswordReset.result1___a_hrefhelpfaqhtml__pwd_sync",new Object[]{result1});
			}
			this.errorMessage = result1;
		}
		else {
			isResetDone = true;
		}
		
		String dnPrincipalName = domainName + "\\" + userName;
		if(isResetDone) {
		    log.log(Level.FINEST,"Calling change service accounts password reset ...");
			ServiceAccountReset.changeServiceAccounts(hostName, account, accountPrincipalName, newPassword, notes, loginName, ipAddress, userName, userPass,dnPrincipalName,pwdDetails);
		}
		return isResetDone;
	}

	@Override
	public String getErrorMessage() throws Exception {
		return this.errorMessage;
	}

	@Override
	public HashMap getResetDetails() throws Exception {
		return this.resetDetails;
	}
	
	@Override
	public String getType() {
		return "WINDOWSDOMAIN";
	}

	@Override
	public void setResetDetails(HashMap<String, Object> _resetDetails) throws Exception {
		if (_resetDetails != null) {
			// Replaces rather than merges earlier details; a null argument leaves the previous
			// details in place.
			this.resetDetails.clear();
			this.resetDetails.putAll(_resetDetails);
		}
	}

}
