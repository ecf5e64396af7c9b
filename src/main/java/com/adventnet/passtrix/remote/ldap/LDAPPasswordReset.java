/*
 * Changes and verifies directory account passwords over LDAP through JNDI. A reset binds as the
 * admin account named in the resource's Ptrx_ResourceSync row and replaces the target user's
 * password attribute. Verification instead binds as the account itself with OLDPASSWORD and reads
 * its own entry. That row also supplies PORT, PROMPTS (used as the connection type, where "SSL"
 * enables SSL) and DOMAINNAME (used as the server type). isDeviceAvailable only probes the TCP
 * port. Failures store their text in errorMessage, which getErrorMessage returns afterwards.
 */
package com.adventnet.passtrix.remote.ldap;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MailTemplateConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.api.RemotePasswordReset;
import com.adventnet.passtrix.utils.LDAPImport;
import com.adventnet.persistence.DataObject;

import java.io.File;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.ModificationItem;

public class LDAPPasswordReset implements RemotePasswordReset {

	/**
	 * Starts as a localized no-error message and is overwritten only by failure paths.
	 */
	String errorMessage =  MailTemplateConstants.getI18NMsg("java.SyBasePasswordReset.No_error_occurred");
	private static Logger log = Logger.getLogger(LDAPPasswordReset.class.getName());

	@Override
	public boolean changeRemotePassword(Properties props) throws Exception {
		return changeLdapPassword(props);
	}

	/**
	 * Reset flow: resolve the target DN, load the admin bind credentials from the sync row, bind,
	 * then replace the password attribute in a single modification.
	 */
	private boolean changeLdapPassword(Properties props) throws Exception {
		boolean isResetDone = false;
		Long resourceId = (Long) props.get("RESOURCEID");
		String dnsName = (String) props.get("DNSNAME");
		String account = (String) props.get("ACCOUNTNAME");
		String newPassword = (String) props.get("NEWPASSWORD");
		String ldapServerType = null;
		String adminUserName = null;
		String userPass = null;
		String port = null;
		String connection = null;
		String userDn = null;
		String userName = null;


		// The target account is found by resource and ACCOUNTNAME, and its distinguished name
		// becomes the entry to modify.
		Long accountId = PersistenceHandler.getAccountId(resourceId, account);
		userName = ResourceUtils.getLdapDistName(accountId);

		Column col = new Column("Ptrx_ResourceSync", "RESOURCEID");
		Criteria crit = new Criteria(col, resourceId, 0);
		// Without a sync row there are no admin credentials to bind with, so the method returns
		// false with a localized message.
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", crit);
		if (!dataObj.containsTable("Ptrx_ResourceSync")) {
			errorMessage = I18N.getMsg("java.SyBasePasswordReset.Credentials_for_remote_password_reset", new Object[0]);
			return false;
		}
		// The sync row's ACCOUNTID is the admin account; its stored password and DN become the
		// bind credentials.
		Long accId = (Long) dataObj.getFirstValue("Ptrx_ResourceSync", "ACCOUNTID");
		Long portL = (Long) dataObj.getFirstValue("Ptrx_ResourceSync", "PORT");
		port = portL.toString();
		connection = (String) dataObj.getFirstValue("Ptrx_ResourceSync", "PROMPTS");
		adminUserName = PMPUtils.getAccountName(accId);
		userPass = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(accId));
		ldapServerType = (String) dataObj.getFirstValue("Ptrx_ResourceSync", "DOMAINNAME");
		userDn = ResourceUtils.getLdapDistName(accId);

		Hashtable<String, Comparable> env = new Hashtable<String, Comparable>();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		env.put(Context.SECURITY_AUTHENTICATION, "SIMPLE");
		env.put(Context.SECURITY_PRINCIPAL, userDn);
		env.put(Context.SECURITY_CREDENTIALS, userPass);
		String ldapURL = "ldap://" + dnsName + ":" + port;
		env.put(Context.PROVIDER_URL, ldapURL);
		// The PROMPTS column carries the connection type, compared case-insensitively with "SSL".
		if (connection.equalsIgnoreCase("SSL")) {
			env.put(Context.SECURITY_PROTOCOL, "ssl");
		}
		// The context is created outside the try, so a bind failure propagates out of the method
		// without updating errorMessage.
		DirContext ctx = new InitialDirContext(env);
		try {
			// This is the form Active Directory expects for unicodePwd: the password wrapped in
			// double quotes and encoded as UTF-16LE. For example, "abc" becomes 5 characters,
			// which encode to 10 bytes.
			String newQuotedPassword = "\"" + newPassword + "\"";
			byte[] newUnicodePassword = newQuotedPassword.getBytes("UTF-16LE");
			String passAttribute = "unicodePwd";
			// OPENLDAP, NOVELDIRECTORY and ORACLEDIRECTORY use userPassword with the plain string;
			// every other server type keeps unicodePwd with the encoded bytes.
			if (ldapServerType.equals("OPENLDAP") || ldapServerType.equals("NOVELDIRECTORY") || ldapServerType.equals("ORACLEDIRECTORY")) {
				passAttribute = "userPassword";
			}
			ModificationItem[] mods = new ModificationItem[1];
			mods[0] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE, new BasicAttribute(passAttribute, newUnicodePassword));
			if (ldapServerType.equals("OPENLDAP") || ldapServerType.equals("NOVELDIRECTORY") || ldapServerType.equals("ORACLEDIRECTORY")) {
				mods[0] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE, new BasicAttribute(passAttribute, newPassword));
			}
			// userName holds the target's DN here, not a login name.
			ctx.modifyAttributes(userName, mods);
			isResetDone = true;
		} catch (Exception ex) {
			log.log(Level.INFO, "Exception occurred while reseting the password ", ex);
			errorMessage = ex.getMessage();
			// The message is matched on LDAP result code text: 49 (invalid credentials) and 32 (no
			// such object) map to specific localized messages, and a null message maps to a
			// generic one.
			if (errorMessage != null && errorMessage.indexOf("LDAP: error code 49") != -1) {
				errorMessage = I18N.getMsg("java.ChangePassword.Error1_occurred_while_changing_ldap", new Object[0]);
			}
			if (errorMessage != null && errorMessage.indexOf("LDAP: error code 32") != -1) {
				errorMessage = I18N.getMsg("java.ChangePassword.Error2_occurred_while_changing_ldap", new Object[0]);
			}
			if (errorMessage == null) {
				errorMessage = I18N.getMsg("java.ChangePassword.Error3_occurred_while_changing_ldap", new Object[0]);
			}
		} finally {
			// Closes the admin context on both success and failure.
			ctx.close();
		}
		return isResetDone;
	}

	@Override
	public String getErrorMessage() throws Exception {
		return errorMessage;
	}

	public String getType() {
		return "ORACLEID";
	}

	/**
	 * Returns true only if a bind as the account with OLDPASSWORD succeeds and its own entry can
	 * be read, meaning the stored old password is still valid on the server.
	 */
	public boolean checkLdapPasswordSync(Properties props) throws Exception {
		boolean isSync = true;
		Long resourceId = (Long) props.get("RESOURCEID");
		String dnsName = (String) props.get("DNSNAME");
		String oracleSid = (String) props.get("DOMAINNAME");
		String userName = null;
		String userPass = null;
		String connection = null;
		userName = (String) props.get("ACCOUNTNAME");
		userPass = (String) props.get("OLDPASSWORD");
		String ldapServerType = null;
		String port = null;
		String userDn = null;

		Column col = new Column("Ptrx_ResourceSync", "RESOURCEID");
		Criteria crit = new Criteria(col, resourceId, 0);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", crit);
		if (!dataObj.containsTable("Ptrx_ResourceSync")) {
			errorMessage = I18N.getMsg("java.SyBasePasswordReset.Credentials_for_remote_password_reset", new Object[0]);
			return false;
		}
		Long portL = (Long) dataObj.getFirstValue("Ptrx_ResourceSync", "PORT");
		port = portL.toString();
		connection = (String) dataObj.getFirstValue("Ptrx_ResourceSync", "PROMPTS");
		ldapServerType = (String) dataObj.getFirstValue("Ptrx_ResourceSync", "DOMAINNAME");
		// The DN is resolved from the account id found by resource and ACCOUNTNAME.
		Long accId = PersistenceHandler.getAccountId(resourceId, userName);
		userDn = ResourceUtils.getLdapDistName(accId);
		Hashtable<String, Comparable> env = new Hashtable<String, Comparable>();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		env.put(Context.SECURITY_AUTHENTICATION, "SIMPLE");
		env.put(Context.SECURITY_PRINCIPAL, userDn);
		env.put(Context.SECURITY_CREDENTIALS, userPass);
		String ldapURL = "ldap://" + dnsName + ":" + port;
		env.put(Context.PROVIDER_URL, ldapURL);
		if (connection.equalsIgnoreCase("SSL")) {
			env.put(Context.SECURITY_PROTOCOL, "ssl");
			// For SSL, the keystore path and password come from the server XML configuration, with
			// the path placed under the parent directory of the working directory. They are set as
			// JVM-wide javax.net.ssl system properties, so they also apply to later SSL
			// connections in the same process.
			Hashtable hash = LDAPImport.getServerXmlHash();
			String keystore = ".." + File.separator + hash.get("keystoreFile");
			String keyPass = (String) hash.get("keystorePass");
			System.setProperty("javax.net.ssl.keyStore", keystore);
			System.setProperty("javax.net.ssl.keyStorePassword", keyPass);
			System.setProperty("javax.net.ssl.trustStore", keystore);
			System.setProperty("javax.net.ssl.trustStorePassword", keyPass);
		}
		// Here the context is built inside the try, so a failed bind is reported as false with the
		// exception text instead of being thrown.
		DirContext ctx = null;
		try {
			ctx = new InitialDirContext(env);
			ctx.getAttributes(userDn);
			isSync = true;
		} catch (Exception ex) {
			ex.printStackTrace();
			log.log(Level.INFO, "Exception occurred while reseting the password ", ex);
			errorMessage = ex.getMessage();
			isSync = false;
		} finally {
			if (ctx != null) {
				ctx.close();
			}
		}
		return isSync;
	}

	@Override
	public boolean isDeviceAvailable(Properties prop) throws Exception {
		boolean isDeviceAvailable = false;
		String dnsName = (String) prop.get("DNSNAME");
		Long resourceId = (Long) prop.get("RESOURCEID");
		// 1521 is used whenever there is no sync row or its PORT is null.
		int port = 1521;
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", "RESOURCEID", resourceId);
		log.log(Level.FINEST, "DataObject : {0}", dataObj);
		if (dataObj.containsTable("Ptrx_ResourceSync")) {
			Long portLong = (Long) dataObj.getFirstValue("Ptrx_ResourceSync", "PORT");
			if (portLong != null) {
				port = portLong.intValue();
			}
		}
		Socket sock = null;
		try {
			log.log(Level.FINEST, "Going to connect the ldap server {0}", new Object[]{dnsName});
			sock = new Socket(InetAddress.getByName(dnsName), port);
			log.log(Level.FINEST, "Successfully connect the ldap server {0}", new Object[]{dnsName});
			isDeviceAvailable = true;
		} catch (Exception ex) {
			log.log(Level.INFO, "Error connecting the ldap server : {0}", new Object[]{ex.getMessage()});
			log.log(Level.FINEST, "Exception trace : {0}", ex);
		} finally {
			if (sock != null) {
				sock.close();
			}
		}
		log.log(Level.FINEST, "isDeviceAvailable : {0}", new Object[]{isDeviceAvailable});
		return isDeviceAvailable;
	}

	@Override
	public boolean verifyRemotePassword(Properties props) throws Exception {
		boolean isPasswordSync = false;
		try {
			isPasswordSync = checkLdapPasswordSync(props);
		} catch (Exception ex) {
			log.log(Level.INFO, "Error during password verification : {0}", new Object[]{ex.getMessage()});
		}
		return isPasswordSync;
	}
}
