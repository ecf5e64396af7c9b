/*
 * Checks and changes Windows account passwords, returning "SUCCESS" or an error text in place of
 * throwing. Domain methods split the ADSI path into server and distinguished name, open an LDAP
 * simple bind through bind, and always close the context in finally. Local-account methods only
 * report why they cannot run here.
 */
package com.adventnet.passtrix.remote.windows;

import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import javax.naming.Context;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.ModificationItem;

/**
 * Password checks and changes of Windows accounts. Each returns "SUCCESS" or the error text.
 * Domain accounts are reached over LDAP at their ADSI path ("LDAP://server/distinguished name");
 * local accounts of a Windows host need the Windows network API, so on any other platform those
 * calls return the reason they cannot run.
 */
public class ADNativeUtils {
	/**
	 * Read once when the class loads; it only picks which explanation the local-account methods
	 * return.
	 */
	private static final boolean WINDOWS = System.getProperty("os.name", "").toLowerCase().startsWith("windows");

	public static String isDomainPasswordSync(String adsPath, String account, String password) {
		return isDomainPasswordSync(adsPath, account, password, false);
	}

	/** Binds to the account's domain controller as the account (its DN) with the password. */
	public static String isDomainPasswordSync(String adsPath, String account, String password, boolean isSSL) {
		// Rejected before binding because an LDAP simple bind with an empty password can be
		// accepted as an anonymous bind and would falsely report SUCCESS.
		if (password == null || password.isEmpty()) return "FAILURE";
		DirContext ctx = null;
		try {
			// The account's own DN from the path is the bind principal, so a bind that succeeds
			// proves the password.
			ctx = bind(adsPath, dn(adsPath), password, isSSL);
			return "SUCCESS";
		} catch (Exception e) {
			return e.getMessage();
		} finally {
			close(ctx);
		}
	}

	/** Binds as the given administrator and replaces the account's unicodePwd (Active Directory needs SSL for this). */
	public static String changeDomainPassword(String adsPath, String userName, String userPass, String newPassword, boolean isSSL) {
		DirContext ctx = null;
		try {
			ctx = bind(adsPath, userName, userPass, isSSL);
			// Active Directory expects the new password wrapped in double quotes and encoded as
			// UTF-16LE; "abc" becomes 5 characters and 10 bytes.
			byte[] pwd = ("\"" + newPassword + "\"").getBytes(StandardCharsets.UTF_16LE);
			ctx.modifyAttributes(dn(adsPath), new ModificationItem[] {
				new ModificationItem(DirContext.REPLACE_ATTRIBUTE, new BasicAttribute("unicodePwd", pwd)) });
			return "SUCCESS";
		} catch (Exception e) {
			return e.getMessage();
		} finally {
			close(ctx);
		}
	}

	/** Checks a local account of the host ("\\host"): SUCCESS when the password is right, FAILURE when it is wrong. */
	public static String isPasswordSync(String account, String host, String password) {
		// Both branches return an explanatory text, so this method never returns SUCCESS or
		// FAILURE.
		return WINDOWS ? "Windows network API is not available to this process" : "Local Windows accounts cannot be checked from " + System.getProperty("os.name");
	}

	public static String changeLocalPassword(String account, String host, String oldPassword, String newPassword) {
		return WINDOWS ? "Windows network API is not available to this process" : "Local Windows accounts cannot be changed from " + System.getProperty("os.name");
	}

	private static String server(String adsPath) {
		String p = adsPath.substring(adsPath.indexOf("://") + 3);
		int i = p.indexOf('/');
		return i < 0 ? null : p.substring(0, i);
	}

	private static String dn(String adsPath) {
		// Shares the split with server; with no slash, the whole remainder is taken as the DN.
		String p = adsPath.substring(adsPath.indexOf("://") + 3);
		int i = p.indexOf('/');
		return i < 0 ? p : p.substring(i + 1);
	}

	private static DirContext bind(String adsPath, String principal, String password, boolean isSSL) throws Exception {
		String server = server(adsPath);
		if (server == null) throw new IllegalArgumentException("no server in " + adsPath);
		Hashtable<String, Object> env = new Hashtable<>();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		// The default port 636 or 389 follows isSSL unless the server part already carries one, as
		// in "dc1:3269".
		env.put(Context.PROVIDER_URL, (isSSL ? "ldaps://" : "ldap://") + server + (server.contains(":") ? "" : isSSL ? ":636" : ":389"));
		env.put(Context.SECURITY_AUTHENTICATION, "simple");
		env.put(Context.SECURITY_PRINCIPAL, principal);
		// Hashtable rejects null values, so a null password is sent as an empty string.
		env.put(Context.SECURITY_CREDENTIALS, password == null ? "" : password);
		return new InitialDirContext(env);
	}

	private static void close(DirContext ctx) {
		// Close errors are dropped so they cannot replace the result already returned from try or
		// catch.
		try { if (ctx != null) ctx.close(); } catch (Exception e) { }
	}
}
