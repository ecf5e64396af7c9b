/*
 * Changes a Windows account password on a remote host using the map given to setResetDetails,
 * which must be called first because changeRemotePassword reads its inputs only from that map. It
 * can open a net use session, then tries a native change, falls back to a VBScript and then to
 * pspasswd, and closes the session. On success it may update local services that run under the
 * account. External commands run through execProcess, and success is judged by searching their
 * standard output.
 */
package com.adventnet.passtrix.remote.windows;

import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ProcessUtil;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.api.RemotePasswordReset;
import com.adventnet.passtrix.tasks.PasswordRotationDetails;
import com.adventnet.passtrix.utils.ServiceAccountReset;
import com.adventnet.persistence.Row;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WindowsPasswordReset implements RemotePasswordReset {

	/**
	 * Starts as "SUCCESS" and is overwritten only when the script fails and pspasswd is off, so it
	 * can keep a message from an earlier call.
	 */
	String errorMessage = "SUCCESS";
	HashMap<String, Object> resetDetails = new HashMap<String, Object>();

	private static Logger log = Logger.getLogger(WindowsPasswordReset.class.getName());

	@Override
	public boolean changeRemotePassword(Properties prop) throws Exception {

		boolean isResetDone = false;
		String account = (String) resetDetails.get("ACCOUNTNAME");
		String dnsName = (String) resetDetails.get("DNSNAME");
		String oldPassword = (String) resetDetails.get("OLDPASSWORD");
		String newPassword = (String) resetDetails.get("NEWPASSWORD");
		String resourceName = (String) resetDetails.get("RESOURCENAME");
		String loginName = (String) resetDetails.get("LOGINNAME");
		String ipAddress = (String) resetDetails.get("IPADDRESS");
		Long accountId = (Long)resetDetails.get("ACCOUNTID");
		Long resourceId = (Long) resetDetails.get("RESOURCEID");

		// These stored admin credentials are the default for net use and pspasswd. If either is
		// null, the credential-less command forms below are used.
		HashMap winProps = PersistenceHandler.getWindowsDomainProperties(resourceId);

		String adminLoginName = (String) winProps.get("USERNAME");
		String adminPassword = (String) winProps.get("USERPASSWORD");
		
		boolean isDomainAccount = false;
		// The admin pair is replaced only when this property is exactly "true", a linked account
		// exists and its resource has a non-empty domain. The login then becomes domain\name, e.g.
		// CORP\admin.
		if(System.getProperty("windowspwdreset.domainaccount") != null && "true".equals(System.getProperty("windowspwdreset.domainaccount")) ) {
			log.log(Level.FINEST,"System Property - Windows Password reset through domain admin account is enabled");
			Long alAccId = PMPUtils.getALAccountId(resourceId.toString());
			if(alAccId != null) {
				log.log(Level.FINEST,"Resource details - Windows Password reset through domain admin account is enabled");
				Long resId = PMPNotificationUtils.getResourceId(alAccId);
				String domainName = PersistenceHandler.getResourceDomain(resId);
				if ((domainName != null) && (!domainName.equals(""))) {
					log.log(Level.INFO,"Trying Windows password task reset - Domain Admin");
					Long passwdId = PersistenceHandler.getPasswordId(alAccId);
					String passwd = PersistenceHandler.getPassword(passwdId);
					String accName = ResourceUtils.getAccountName(passwdId);
					adminLoginName = domainName + '\\' + accName;
					adminPassword = passwd;
					isDomainAccount = true;
					log.log(Level.INFO,"Domain Admin Account : {0} , Password : ****",adminLoginName);
				}
			}
		}

		boolean isNetUseAvailable = false;
		if(System.getProperty("windowsreset.netuse") != null) {
			isNetUseAvailable = "true".equals(System.getProperty("windowsreset.netuse"));
		}
		log.log(Level.INFO,"NetUse Avail - "+isNetUseAvailable);

		Row row = PersistenceHandler.getValueFromTable("Ptrx_Account","ACCOUNTID",accountId,null);
		boolean isResetLocalService = false;
		if(row != null) {
			// Decides whether services running as this account are updated after a successful
			// change. It stays false when the account has no row.
			isResetLocalService = (Boolean)row.get("RESETLOCALSERVICE");
		}
		/*
		 *  NetUse Initialization
		 */
		if (isNetUseAvailable) {

			boolean netUseSuccess = true;
			String[] netUseCommand = null;
			String netUseCommandWOPwd = null;
			String result1 = null;
			if ((adminLoginName != null) && (adminPassword != null)) {

				// The password is its own array element and is masked in netUseCommandWOPwd, which
				// is used only for logging.
				netUseCommand = new String[] { "net", "use", "\\\\" + dnsName,
						"/USER:" + dnsName + "\\" + adminLoginName, adminPassword };
				netUseCommandWOPwd = "cmd /c net use \\\\" + dnsName + " /USER:"
						+ dnsName + "\\" + adminLoginName + " \"*****\"";

				// A domain login is already qualified as domain\name, so the host prefix is
				// dropped.
				if( isDomainAccount) {
					netUseCommand = new String[] { "net", "use", "\\\\" + dnsName,
							"/USER:" + adminLoginName, adminPassword };
					netUseCommandWOPwd = "cmd /c net use \\\\" + dnsName + " /USER:" 
						 + adminLoginName + " \"*****\"";	
				}

				log.log(Level.INFO,"Going to execute netuse command : {0}",netUseCommandWOPwd);
				result1 = execProcess(netUseCommand);
				log.log(Level.INFO,"Net Use Command Result : {0}",result1);

				// Only this exact message in standard output counts as success; null or blank
				// output counts as failure.
				if ( (result1 == null)	|| (result1.trim().equals(""))|| (result1.indexOf("The command completed successfully.") == -1)) {
					netUseSuccess = false;
				}
			} else {
				netUseCommand = new String[] { "net", "use", "\\\\" + dnsName };
				netUseCommandWOPwd = "cmd /c net use \\\\" + dnsName;
				log.log(Level.INFO,"Going to execute netuse command : {0}",netUseCommandWOPwd);
				result1 = execProcess(netUseCommand);
				log.log(Level.INFO,"Net Use Command Result : {0}",result1);

				if ( (result1 == null)	|| (result1.trim().equals("")) || (result1.indexOf("The command completed successfully.") == -1)) {
					netUseSuccess = false;
				}
			}

			// This retry authenticates as the target account with its current password. Its result
			// is only logged, and the reset goes ahead either way.
			if (!netUseSuccess) {
				// failed previously. retry with old Password
				netUseCommand = new String[] { "net", "use", "\\\\" + dnsName,
						"/USER:" + dnsName + "\\" + account, oldPassword };
				netUseCommandWOPwd = "cmd /c net use \\\\" + dnsName + " /USER:"
						+ dnsName + "\\" + account + " \"*****\"";

				log.log(Level.INFO,"Going to execute netuse command : {0}",netUseCommandWOPwd);
				result1 = execProcess(netUseCommand);
				log.log(Level.INFO,"Net Use Command Result : {0}",result1);
			}
		}

		PasswordRotationDetails pwdDetails = (PasswordRotationDetails) resetDetails.get("PWDDETAILS");
		// The host is passed as a UNC prefix. A "SUCCESS" or null result marks the reset done
		// without running any external command.
		String result = ADNativeUtils.changeLocalPassword(account,"\\\\"+dnsName,oldPassword,newPassword);
		log.log(Level.INFO,"ADNativePwdReset result - \""+result+"\"");

		if( (result != null && !result.equals("SUCCESS")) ) {
			String filename = "ChangePassword.vbs";

			String filePath = System.getProperty("server.dir")	+ File.separator + "scripts" + File.separator	+ filename;

			// //T:180 stops the script after 180 seconds. The script receives host, account, new
			// password and old password in that order, and its output must contain SUCCESS.
			String[] command = { "cscript", "//NoLogo", "//T:180", filePath, dnsName, account, newPassword, oldPassword };

			String result1 = execProcess(command);
			log.log(Level.INFO,"ProcessUtil result - \""+result1+"\"");

			if ((result1 != null)&& (result1.indexOf("SUCCESS") != -1)) {
				isResetDone = true;
			} else {

				// pspasswd runs only when this property is exactly "true"; otherwise the script
				// output becomes the error message.
				if ("true".equals(System.getProperty("pspasswd.check"))) {

					String commandWOPwd = System.getProperty("server.dir") + File.separator + "bin"
						+ File.separator + "pspasswd.exe /accepteula" + " \\\\"+ dnsName+ " -u \"" + adminLoginName + "\""
						+ " -p \"" + "******" + "\""+ " \"" + account+ "\""+ " \"" + "******" + "\"";
	
					String psPasswdPath = System.getProperty("server.dir") + File.separator + "bin"
						+ File.separator + "pspasswd.exe";
					// With both admin values present they are passed through -u and -p; otherwise
					// no credentials are given.
					if ((adminLoginName != null) && (adminPassword != null)) {
						command = new String[] { psPasswdPath, "/accepteula", "\\\\" + dnsName,
							"-u", adminLoginName, "-p", adminPassword, account, newPassword };
	
					} else {
						command = new String[] { psPasswdPath, "/accepteula", "\\\\" + dnsName, account, newPassword };
	
						commandWOPwd = System.getProperty("server.dir")	+ File.separator + "bin"
								+ File.separator + "pspasswd.exe /accepteula" + " \\\\"+ dnsName+ " \"" + account + "\""+ " \"" + "******" + "\"";
					}
	
					log.log(Level.INFO,"Going to execute pspasswd command : {0}", commandWOPwd);
					result1 = execProcess(command);
					log.log(Level.INFO,"PsPasswd result : Result : {0}",result1);
					if ((result1 != null)&& (result1.indexOf("successfully changed") != -1)) {
						isResetDone = true;
					}
				} else {
					result = "1. " + result1;
					errorMessage = result1;
				}
			}
		} else {
			isResetDone = true;
		}

		/*
		 *  NetUse Delete
		 */
		if (isNetUseAvailable) {
			// The session is deleted whether or not the reset succeeded, so a session opened above
			// does not stay open.
			String netUseDelete =  "cmd /c net use \\\\" + dnsName + " /delete";
			log.log(Level.INFO,"Going to execute command : {0}",netUseDelete);
			String result1 = execProcess(new String[] { "net", "use", "\\\\" + dnsName, "/delete" });
			log.log(Level.INFO,"Net Use Delete Result : {0}",result1);
		}

		if(isResetDone) {

			// winProps is read again, so the domain admin override does not apply here. Without
			// the stored pair, the account logs in as itself with its old password.
			String syncUserName = (String) winProps.get("USERNAME");
			String syncPassword = (String) winProps.get("USERPASSWORD");

			if( syncUserName != null && syncPassword != null) {
				loginName = syncUserName;
				oldPassword = syncPassword;
			}
			else {
				// Sync user not exists
				loginName = account;
			}

			if(isResetLocalService) {
				ServiceAccountReset.changeLocalServiceAccounts(loginName, ipAddress, resourceName, account, dnsName, oldPassword, newPassword,pwdDetails);
			}
		}

		log.log(Level.INFO,"ISRESETDONE - "+ isResetDone);
		return isResetDone;
	}

	@Override
	public String getErrorMessage() throws Exception {
		return this.errorMessage;
	}

	@Override
	public String getType() {
		return "WINDOWS";
	}

	@Override
	public HashMap getResetDetails() throws Exception {
		return this.resetDetails;
	}

	@Override
	public void setResetDetails(HashMap<String, Object> _resetDetails)
			throws Exception {
		// The existing map is cleared and refilled, and a null argument keeps the earlier details.
		if (_resetDetails != null) {
			this.resetDetails.clear();
			this.resetDetails.putAll(_resetDetails);
		}
	}

	/**
	 * Runtime.exec(String) splits the command on whitespace, so a single argument cannot contain
	 * spaces; the collected output is logged.
	 */
	private String execProcess(String command) throws Exception {
		log.log(Level.INFO,"in WindowsPasswordReset - execProcess");
		String result = "";
		BufferedReader br = null;
		Runtime rt = Runtime.getRuntime();
		Process proc = rt.exec(command);
		// Standard output is read only after the process exits, and standard error is never read.
		proc.waitFor();

		br = new BufferedReader(new InputStreamReader(proc.getInputStream()));

		for (String str = br.readLine(); str != null; str = br.readLine()) {
			result = result + str + "\n";
		}

		log.log(Level.INFO,"Result of executing the pspasswd command::" + result);
		return result;
	}

	/**
	 * Each array element is passed as one argument, so values with spaces stay intact. Returns
	 * standard output with a newline after every line, or "" if there is none.
	 */
	private String execProcess(String[] command) throws Exception {
		String result = "";
		Process proc = Runtime.getRuntime().exec(command);
		proc.waitFor();
		BufferedReader br = new BufferedReader(new InputStreamReader(proc.getInputStream()));
		for (String str = br.readLine(); str != null; str = br.readLine()) {
			result = result + str + "\n";
		}
		return result;
	}

	/**
	 * Returns true only for a process that has exited with code 0; a process still running throws
	 * IllegalThreadStateException, which gives false.
	 */
	private boolean procDone(Process proc) throws Exception {
		try {
			int exitValue = proc.exitValue();
			if (exitValue != 0) {
				return false;
			}
			return true;
		} catch (IllegalThreadStateException exp) {
			exp.printStackTrace();
			return false;
		}
	}

}
