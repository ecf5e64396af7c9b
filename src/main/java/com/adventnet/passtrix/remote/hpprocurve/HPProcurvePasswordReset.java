/*
 * Changes and checks account passwords on a network device reached through a CLI session.
 * changeRemotePassword runs a BeanShell script stored for the resource's OS type and reads the
 * script's ISRESETDONE and RESULT variables. verifyRemotePassword calls isAccountSync, which logs
 * in with the stored account credentials and runs "show version". isDeviceAvailable only tests a
 * TCP connection to the SSH/telnet port. The errorMessage field is shared: the failure paths of
 * changeRemotePassword write it, and getErrorMessage returns it, so read it right after a failed
 * change.
 */
package com.adventnet.passtrix.remote.hpprocurve;

import bsh.Interpreter;
import bsh.TargetError;

import com.adventnet.cli.CLISession;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MailTemplateConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.api.RemotePasswordReset;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.remote.utils.PasswordResetUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.net.InetAddress;
import java.net.Socket;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class HPProcurvePasswordReset implements RemotePasswordReset {

	private static Logger log = Logger.getLogger(HPProcurvePasswordReset.class.getName());
	/**
	 * Starts as a fixed type label and is overwritten by isAccountSync with the OS type looked up
	 * for the account's resource.
	 */
	String resourceType = "HPPROCURVE";
	/**
	 * Holds a default localized error until a failure path replaces it; a successful reset leaves
	 * it unchanged.
	 */
	String errorMessage = MailTemplateConstants.getI18NMsg("java.HPProcurvePasswordReset.Error_occurred_while_trying_to");

	@Override
	public boolean changeRemotePassword(Properties prop) throws Exception {
		// Stays false unless the script reports success, so every failure or skipped path returns
		// false.
		boolean isResetDone = false;
		String osType = (String) prop.get("OSTYPE");
		Long osId = PersistenceHandler.getOsId(osType);
		String bshCode = PasswordResetUtil.getBeanShellCode(osId);
		Long resourceId = (Long) prop.get("RESOURCEID");
		Long accountId = (Long) prop.get("ACCOUNTID");

		// Without a Ptrx_ResourceSync row for the resource, no sync credentials exist, so the
		// method returns false with a localized message and never runs the script.
		Column col = new Column("Ptrx_ResourceSync", "RESOURCEID");
		Criteria crit = new Criteria(col, resourceId, 0);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", crit);
		if (!dataObj.containsTable("Ptrx_ResourceSync")) {
			errorMessage = I18N.getMsg("java.SyBasePasswordReset.Credentials_for_remote_password_reset", new Object[0]);
			return false;
		}

		String changepassword = (String) prop.get("NEWPASSWORD");
		// A null or blank script skips the reset entirely and returns false without touching
		// errorMessage.
		if (bshCode != null && !bshCode.trim().equals("")) {
			try {
				boolean outofsync = false;
				final Interpreter inter = new Interpreter();
				// These names are the script's inputs; outofsync is always passed in as false, and
				// the script is expected to set RESULT and ISRESETDONE as strings.
				inter.set("resetMap", prop);
				inter.set("resourceId", resourceId);
				inter.set("accountId", accountId);
				inter.set("changepassword", changepassword);
				inter.set("outofsync", outofsync);
				log.log(Level.INFO, "Going to invoke bsh script for the ostype {0}", new Object[]{osType});
				inter.eval(bshCode);
				final String result = (String) inter.get("RESULT");
				String isReset = (String) inter.get("ISRESETDONE");
				// Only the exact, case-sensitive string "TRUE" counts as success; anything else,
				// including an unset variable, takes RESULT as the error text, which may itself be
				// null.
				if (isReset != null && isReset.equals("TRUE")) {
					isResetDone = true;
				} else {
					errorMessage = result;
				}
			} catch (final TargetError err) {
				log.log(Level.INFO, err.getMessage());
				if (err.getTarget() != null) {
					final String message = err.getTarget().getMessage();
					log.log(Level.INFO, "Error occurred while executing the bsh {0}", new Object[]{message});
					// A missing message, or one that reads "null", is replaced by a combined
					// localized hint built from four message parts.
					if (message != null && !message.trim().equals("null")) {
						errorMessage = message;
					} else {
						errorMessage = I18N.getMsg("java.HPProcurvePasswordReset.Error_connecting_to_the_device", new Object[0]) + I18N.getMsg("java.HPProcurvePasswordReset.br1Check_whether_the_device_is", new Object[0]) + I18N.getMsg("java.HPProcurvePasswordReset.br2Check_whether_the_SSHTelnet_is", new Object[0]) + I18N.getMsg("java.HPProcurvePasswordReset.br3Check_remote_sync_details_are", new Object[0]);
					}
				}
			} catch (final Exception ex) {
				log.log(Level.INFO, "Error occurred while executing bsh code : {0}", new Object[]{ex.getMessage()});
			}
		}
		return isResetDone;
	}

	@Override
	public String getErrorMessage() throws Exception {
		return errorMessage;
	}

	/**
	 * Counts the account as in sync when a CLI login with its stored, decrypted password succeeds
	 * and "show version" returns any non-null output.
	 */
	public boolean isAccountSync(Long resourceId, Long accountId, String osType) throws Exception {

		boolean isAccountSync = false;
		Properties syncProps = PersistenceHandler.getRemoteSyncDetails(resourceId);
		log.log(Level.FINEST, "Sync properties : {0}", syncProps);
		DataObject accData = PersistenceHandler.getPassWordDetails(accountId);
		log.log(Level.FINEST, "Account Details : {0}", accData);
		CLISession cliSession = null;
		try {
			String hostAddr = null;
			String credName = null;
			String userName = null;
			String password = null;
			String suUserName = null;
			String suPasswd = null;
			int port = PersistenceHandler.getSSHTelnetPort(resourceId.toString());
			String prompts = null;
			boolean telnet = false;
			String userSyncMode = "100";

			if (accData.containsTable("Ptrx_Account")) {
				Row accRow = accData.getFirstRow("Ptrx_Account");
				userName = (String) accRow.get("LOGINNAME");
				// The resource id passed in is replaced by the one stored on the account row.
				resourceId = (Long) accRow.get("RESOURCEID");
				resourceType = PersistenceHandler.getOSType(resourceId);
			}
			if (accData.containsTable("Ptrx_PassBasedAuthen")) {
				Row passRow = accData.getFirstRow("Ptrx_PassBasedAuthen");
				password = (String) passRow.get("PASSWORD");
				// The stored password is decrypted before it is used for the CLI login.
				password = PMPAPI.getInstance().getPMPED().decryptPassword(password);
			}

			boolean sshOpen = false;
			userSyncMode = syncProps.getProperty("USERSYNCMODE");
			hostAddr = syncProps.getProperty("IPADDRESS");
			String protocol = syncProps.getProperty("PROTOCOL");
			prompts = syncProps.getProperty("PROMPTS");

			// Protocol is matched by substring, so a value containing both "telnet" and "ssh" sets
			// both flags.
			if (protocol != null && protocol.indexOf("telnet") != -1) {
				telnet = true;
			}
			if (protocol != null && protocol.indexOf("ssh") != -1) {
				sshOpen = true;
			}

			cliSession = PasswordResetUtil.openCLISession(hostAddr, credName, userName, password, suUserName, suPasswd, port, prompts, telnet, userSyncMode, osType, resourceId,
					accountId);
			if (cliSession != null) {
				// The command is run with "#" as the expected CLI prompt.
				cliSession.setCLIPrompt("#");
				String result = PasswordResetUtil.executeCommand(cliSession, "show version", false);
				if (result != null) {
					isAccountSync = true;
				}
			} else {
				isAccountSync = false;
			}
		} catch (Exception ex) {
			log.log(Level.INFO, "Exception occurred while opening cliSession. Error message : {0}", new Object[]{ex.getMessage()});
			log.log(Level.FINEST, "Exception trace : {0}", ex);
			isAccountSync = false;
		} finally {
			// Runs on every path, including when opening failed and cliSession is still null.
			PasswordResetUtil.closeCLISession(cliSession);
		}
		return isAccountSync;
	}

	@Override
	public boolean isDeviceAvailable(Properties prop) throws Exception {
		boolean isDeviceAvailable = false;
		String dnsName = (String) prop.get("DNSNAME");
		Long resourceId = (Long) prop.get("RESOURCEID");
		int port = PersistenceHandler.getSSHTelnetPort(resourceId.toString());
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", "RESOURCEID", resourceId);
		log.log(Level.FINEST, "DataObject : {0}", dataObj);
		Socket sock = null;
		try {
			log.log(Level.FINEST, "Going to connect the device {0}", new Object[]{dnsName});
			sock = new Socket(InetAddress.getByName(dnsName), port);
			log.log(Level.FINEST, "Successfully connect the device {0}", new Object[]{dnsName});
			isDeviceAvailable = true;
		} catch (Exception ex) {
			log.log(Level.INFO, "Error connecting the device : {0}", new Object[]{ex.getMessage()});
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
			Long rId = (Long) props.get("RESOURCEID");
			Long accountId = (Long) props.get("ACCOUNTID");
			String resType = (String) props.get("OSTYPE");
			isPasswordSync = isAccountSync(rId, accountId, resType);
		} catch (Exception ex) {
			log.log(Level.INFO, "Error during password verification : {0}", new Object[]{ex.getMessage()});
		}
		return isPasswordSync;
	}
}
