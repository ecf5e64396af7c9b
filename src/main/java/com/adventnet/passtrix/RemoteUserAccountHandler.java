/*
 * Creates a user account on a remote machine and reports the outcome as STATUS and MESSAGE in a
 * Properties object. The Unix path picks the resource's sync root account, or else its sync
 * account, and builds one useradd command line with each option single-quoted. It runs that line
 * over SSH with the account's stored credentials and takes a marker in the output as success. The
 * Windows path runs net user through remote PowerShell with the admin credentials the caller
 * passes. Every failure goes through failed(), which also writes the account-not-added audit.
 */
package com.adventnet.passtrix;

import com.adventnet.passtrix.utils.SshShellUtils;
import com.adventnet.persistence.DataObject;

import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Creates an imported account on the resource itself: a Unix user over SSH (useradd with the
 * home directory, shell, inactive days and expiry of the import) or a Windows user over remote
 * PowerShell. The result holds STATUS ("true"/"false") and MESSAGE.
 */
public class RemoteUserAccountHandler
{
	private static final Logger LOGGER = Logger.getLogger(RemoteUserAccountHandler.class.getName());

	public static Properties addUserAccount(long resourceId, String resourceType, String accountName, String password, Map<String, String> options,
			String loginUser, String ipAddress)
	{
		Properties result = new Properties();
		String resourceName = PersistenceHandler.getResourceName(resourceId);
		try {
			DataObject sync = PersistenceHandler.getObjects("Ptrx_ResourceSync", "RESOURCEID", resourceId);
			Long adminAccountId = null;
			if (sync.containsTable("Ptrx_ResourceSync")) {
				adminAccountId = (Long) sync.getFirstValue("Ptrx_ResourceSync", "ROOTACCOUNTID");
				// A null or negative ROOTACCOUNTID counts as unset and falls back to the sync
				// ACCOUNTID. If that is also null or negative, the method fails before any command
				// is sent.
				if (adminAccountId == null || adminAccountId < 0) {
					adminAccountId = (Long) sync.getFirstValue("Ptrx_ResourceSync", "ACCOUNTID");
				}
			}
			if (adminAccountId == null || adminAccountId < 0) {
				return failed(result, "No administrative account is configured for remote operations on " + resourceName, resourceName, accountName, loginUser, ipAddress);
			}
			StringBuilder cmd = new StringBuilder("useradd");
			if (options.get("home_dir") != null) {
				// Each value is wrapped in single quotes, and shEscape turns an embedded quote
				// into '\'' (close, escaped quote, reopen). A home directory a'b is sent as
				// 'a'\''b'.
				cmd.append(" -m -d '").append(shEscape(options.get("home_dir"))).append("'");
			}
			if (options.get("shell_file") != null) {
				cmd.append(" -s '").append(shEscape(options.get("shell_file"))).append("'");
			}
			if (options.get("inactive_days") != null) {
				// Inactive days are not quoted; every character other than digits and minus is
				// stripped, so "30 days" becomes 30.
				cmd.append(" -f ").append(options.get("inactive_days").replaceAll("[^0-9-]", ""));
			}
			if (options.get("expire_date") != null) {
				cmd.append(" -e '").append(shEscape(options.get("expire_date"))).append("'");
			}
			cmd.append(" '").append(shEscape(accountName)).append("'");
			if ("Linux".equals(resourceType) && password != null && !password.isEmpty()) {
				// Only Linux resources get a password, piped as name:password to chpasswd. The
				// step is joined with && so it runs only when useradd succeeded.
				cmd.append(" && echo '").append(shEscape(accountName)).append(":").append(password.replace("'", "'\\''")).append("' | chpasswd");
			}
			// The marker is echoed only when every earlier && step succeeded, so its presence in
			// the output is the success test. Without it, the raw output becomes the failure
			// MESSAGE.
			cmd.append(" && echo PMP_USER_ADDED");
			String output = SshShellUtils.executeCommand(PersistenceHandler.getDNSName(resourceId), PersistenceHandler.getSSHTelnetPort(String.valueOf(resourceId)),
					PMPUtils.getAccountName(adminAccountId), PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(adminAccountId)), cmd.toString());
			if (output == null || !output.contains("PMP_USER_ADDED")) {
				return failed(result, output, resourceName, accountName, loginUser, ipAddress);
			}
			result.setProperty("STATUS", "true");
			result.setProperty("MESSAGE", "Account " + accountName + " added on " + resourceName);
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Adding " + accountName + " on " + resourceName, e);
			return failed(result, String.valueOf(e.getMessage()), resourceName, accountName, loginUser, ipAddress);
		}
		return result;
	}

	/** Adds a local Windows user with the admin credentials in winProps (USERNAME, USERPASSWORD, dnsName, loginUser, ipAddress, resourceName). */
	public static Properties addSingleWindowsRemoteAccount(Properties winProps, String accountName, String password, String homeDirectory)
	{
		Properties result = new Properties();
		// psEscape doubles each quote character, which is how a single-quoted PowerShell string
		// escapes one. The /homedir switch is added only when a directory is given.
		String command = "net user '" + psEscape(accountName) + "' '" + psEscape(password) + "' /add" + (homeDirectory == null ? "" : " /homedir:'" + psEscape(homeDirectory) + "'");
		String output = CppCsharpConnect.remotePowershell(winProps.getProperty("dnsName"), winProps.getProperty("USERNAME"), winProps.getProperty("USERPASSWORD"), command, "");
		// A null reply or one beginning with FAILURE counts as failure. Any other reply is
		// returned as the success message.
		if (output == null || output.startsWith("FAILURE")) {
			return failed(result, output, winProps.getProperty("resourceName"), accountName, winProps.getProperty("loginUser"), winProps.getProperty("ipAddress"));
		}
		result.setProperty("STATUS", "true");
		result.setProperty("MESSAGE", output);
		return result;
	}

	private static String shEscape(String value)
	{
		return value == null ? null : value.replace("'", "'\\''");
	}

	private static String psEscape(String value)
	{
		// PowerShell also ends a single-quoted string at the typographic single quotes
		return value == null ? null : value.replaceAll("['\u2018\u2019\u201A\u201B]", "$0$0");
	}

	private static Properties failed(Properties result, String message, String resourceName, String accountName, String loginUser, String ipAddress)
	{
		// A null message is stored as an empty string. An error in the audit is only logged, so
		// the caller still receives the failure result.
		result.setProperty("STATUS", "false");
		result.setProperty("MESSAGE", message == null ? "" : message);
		try {
			PersistenceHandler.resourceAudit(resourceName, accountName, loginUser, ipAddress, AuditConstants.accountNotAddedRemotely);
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Audit of remote account addition", e);
		}
		return result;
	}
}
