/*
 * Resets and verifies account passwords on remote devices by running configured command sequences
 * in CLI sessions, probing a device port to check that a host can be reached. changeRemotePassword
 * copies the request into resetDetails, checks that the resource has sync settings and a command
 * set, then calls doReset. doReset decrypts the stored password, opens a session, fills
 * placeholders in each command and sorts output lines into failure labels, building a numbered
 * HTML step log in result. Verification runs the verify sequence and then opens a separate session
 * with the account's own credentials. resetDetails must be filled first, because the new password,
 * the login prompt and a host name are read from it.
 */
package com.adventnet.passtrix.remote.customCli;

import com.adventnet.cli.CLISession;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MailTemplateConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.api.RemotePasswordReset;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.remote.utils.PasswordResetUtil;
import com.adventnet.passtrix.utils.CLICommandsUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.net.InetAddress;
import java.net.Socket;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class is the helper class for the password reset.
 */
public class CustomCLIPasswordReset implements RemotePasswordReset {

    Logger log = Logger.getLogger(CustomCLIPasswordReset.class.getName()); 

    /**
     * Placeholder tokens that may appear in stored commands and prompts.
     * replaceCommandPlaceHolders matches them inside space-separated words, and
     * replacePromptPlaceHolders matches a whole prompt.
     */
    static String SULOGINUSERNAME = "%SULOGINNAME%";
    static String ENSLOGINUSERNAME = "%ENSLOGINNAME%";
    static String ENPLOGINUSERNAME = "%ENPLOGINNAME%";
    static String SUPASSWORD = "%SUPASSWORD%";
    static String ENPPASSWORD = "%ENPPASSWORD%";
    static String ENSPASSWORD = "%ENSPASSWORD%";
    static String LOGINPROMPT = "%LONGINPROMPT%";
    static String LOGINUSERNAME = "%LOGINNAME%";
    static String OLDPASSWD = "%OLDPASSWORD%";
    static String NEWPASSWD = "%NEWPASSWORD%";
    static String PREVRES = "%PREVRES%";
    static String ENABLEPROMPT = "%ENABLEPROMPT%";
    static String CONFIGPROMPT = "%CONFIGPROMPT%";
    static String RESET = "RESET";
    static String VERIFY = "VERIFY";

    /**
     * Set by checkCLISession from the account's resource and by setType, and read back through
     * getType.
     */
    String resourceType = "";
    /**
     * Holds the generic message until a failed check or reset replaces it; getErrorMessage returns
     * whatever was set last.
     */
    String errorMessage = MailTemplateConstants.getI18NMsg("java.HPProcurvePasswordReset.Error_occurred_while_trying_to");
    /**
     * Holds the current request properties, such as NEWPASSWORD, LOGINPROMPT and DNSNAME. It is
     * filled in place by setResetDetails and read during placeholder substitution.
     */
    Properties resetDetails = new Properties();
    /**
     * HTML step log for the last reset, made of numbered bold steps joined by line breaks.
     */
    String result;

    /**
     * Returns true only when doReset reports success. Each early exit, and a failed reset, stores
     * a localized reason in errorMessage.
     */
    @Override
    public boolean changeRemotePassword(Properties prop) throws Exception {
        // Must run before doReset, because the NEWPASSWORD and LOGINPROMPT placeholders are
        // resolved from resetDetails.
        setResetDetails(prop);
        boolean isResetDone = false;
        Long resourceId = (Long) resetDetails.get("RESOURCEID");
        Long accountId = (Long) resetDetails.get("ACCOUNTID");
        Long setId = (Long) resetDetails.get("SETID");
        Column col = new Column("Ptrx_ResourceSync", "RESOURCEID");
        Criteria crit = new Criteria(col, resourceId, 0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", crit);
        // A resource with no Ptrx_ResourceSync row has no stored credentials for a remote reset,
        // so nothing is attempted.
        if (!dataObj.containsTable("Ptrx_ResourceSync")) {
            errorMessage = I18N.getMsg("java.SyBasePasswordReset.Credentials_for_remote_password_reset", new Object[0]);
            return false;
        }
        Long setIdNull = 0L;
        // A command set id of 0 stops the reset with the not-mapped message before any session is
        // opened.
        if (setId == setIdNull) {
            errorMessage = I18N.getMsg("java.cli.cmdset_not_mapped", new Object[0]);
            return false;
        }
        // Clears the step log from an earlier call so that doReset starts a fresh report.
        result = "";
        boolean isSuccess = doReset(resourceId, accountId, setId);
        PersistenceHandler.getOSType(resourceId);
        boolean isSync = true;
        if (isSuccess && isSync) {
            isResetDone = true;
        } else {
            // On failure the step-by-step HTML that doReset built is overwritten by this single
            // localized message.
            result = I18N.getMsg("java.cli.error_while_executing_cmds", new Object[0]);
            errorMessage = result;
        }
        return isResetDone;
    }

    /**
     * Returns true when a session opened and at least one command ran without a matched failure
     * label. Any exception is printed and leaves the result false. The session is closed in
     * finally on every path.
     */
    public boolean doReset(Long resourceId, Long accountId, Long setId) {
        CLISession cliSession = null;
        boolean isScuccess = false;
        try {
            Properties syncProps = PersistenceHandler.getRemoteSyncDetails(resourceId);
            DataObject accDataObj = PersistenceHandler.getPassWordDetails(accountId);
            String username = syncProps.getProperty("suLOGINNAME");
            String enablePrompt = syncProps.getProperty("ENABLEPROMPT");
            String configPrompt = syncProps.getProperty("CONFIGPROMPT");
            String startupConfig = syncProps.getProperty("STARTUPCONFIG");
            String accUserName = null;
            String password = null;
            log.info("StartUp Config : " + startupConfig);
            if (accDataObj.containsTable("Ptrx_Account")) {
                Row accRow = accDataObj.getFirstRow("Ptrx_Account");
                accUserName = (String) accRow.get("LOGINNAME");
            }
            // The stored password is decrypted here and later substituted for the OLDPASSWORD
            // placeholder.
            if (password == null && accDataObj.containsTable("Ptrx_PassBasedAuthen")) {
                Row passRow = accDataObj.getFirstRow("Ptrx_PassBasedAuthen");
                password = (String) passRow.get("PASSWORD");
                password = PMPAPI.getInstance().getPMPED().decryptPassword(password);
            }
            cliSession = PasswordResetUtil.openCLISession(accDataObj, syncProps);
            // Waits 200 ms after the session opens before anything is sent to it.
            Thread.sleep(200L);
            String hostAddr = PersistenceHandler.getDNSName(resourceId);
            if (cliSession != null) {
               // The protocol text only picks the wording of steps 1 and 2. A protocol value that
               // contains neither "telnet" nor "ssh" leaves result empty at this point.
               String protocol = syncProps.getProperty("PROTOCOL");
               if (protocol != null && protocol.indexOf("telnet") != -1) {
                  result = "<b>1.</b> Creating a telnet session to change the password";
                  result = result + "<br><b>2.</b> Successfully created telnet session with the remote host " + hostAddr;
               }
               if (protocol != null && protocol.indexOf("ssh") != -1) {
                  result = "<b>1.</b> Creating a ssh session to change the password</li>";
                  result = result + "<br><b>2.</b> Successfully created ssh session with the remote host " + hostAddr;
               }
                // Fetches the command list with 0, the value this class passes on the reset path;
                // verifyAccountSyncUsingCLI passes 1.
                JSONArray seq = CLICommandsUtil.getCmdSequence(setId, 0);
                String command = "";
                String prompt = null;
                String cmdResult = null;
                Properties promptActionProps = null;
                int cmdCount = seq.length();
                // With no commands the loop is skipped and the reset is reported as failed.
                if (cmdCount == 0) {
                    result = result + "<br><b>3.</b> You Dont have any commands for reset in ";
                }
                // Debug logging is on only when the system property is exactly "true".
                String propString = System.getProperty("SSHCommandSet.debug");
                boolean isDebugEnable = false;
                if (propString != null) {
                    isDebugEnable = "true".equals(propString);
                }
                for (int i = 0; i < cmdCount; i++) {
                    JSONObject cmdDetails = (JSONObject) seq.get(i);
                    command = (String) cmdDetails.get("cmdString");
                    // Appending "" turns a missing prompt into the text "null", which
                    // replacePromptPlaceHolders returns unchanged because isValid rejects it.
                    prompt = cmdDetails.get("prompt") + ""; 
                    int timeOut = cmdDetails.getInt("TimeOut");
                    if (isDebugEnable) {
                        // Logs the command template as stored, before any placeholder is filled.
                        log.log(Level.INFO, ">>>Cmd = " + command);
                    }
                    // cmdResult still holds the previous command's output at this point, so
                    // PREVRES takes the last output; for the first command it is null.
                    command = replaceCommandPlaceHolders(command, password, accUserName,cmdResult, syncProps);
                    prompt = replacePromptPlaceHolders(prompt,enablePrompt,configPrompt);
                    cmdResult = CLICommandsUtil.executeCLICommand(cliSession, command, prompt, promptActionProps, timeOut);
                    if (isDebugEnable) {
                        log.log(Level.INFO, ">>>Prompt = " + prompt);
                        log.log(Level.INFO, ">>>> Result = " + cmdResult);
                    }
                    // A null output makes the StringTokenizer constructor throw, and the catch
                    // below then leaves the reset failed.
                    StringTokenizer st = new StringTokenizer(cmdResult, "\r\n");
                    while (st.hasMoreTokens()) {
                        String token = st.nextToken().toLowerCase();
                        // Output is scanned line by line in lower case, and the first line that
                        // matches a phrase decides the label. For example, an output line "Login
                        // incorrect" becomes "login incorrect", which contains "ogin incorrect"
                        // and gives LOGINFAILURE.
                        if (token != null && token.indexOf("does not exist") != -1) {  //i18n
                            cmdResult = "FAILURE";
                            break;
                        } else if (token != null && token.indexOf("ogin incorrect") != -1) { //i18n
                            cmdResult = "LOGINFAILURE";
                            break;
                        } else if (token != null && token.indexOf("incorrect password") != -1) { //i18n
                            cmdResult = "SUFAILURE";
                            break;
                        } else if (token != null && token.indexOf("nknown user name") != -1) { //i18n
                            cmdResult = "CHFAILURE";
                            break;
                        } else if (token != null && token.indexOf("nly root can specify a user name") != -1) { //i18n
                            cmdResult = "RFAILURE";
                            break;
                        } else if (token != null && token.indexOf("bad passwords") != -1) { //i18n
                            cmdResult = "LOGINFAILURE";
                            break;
                        } else if (token != null && token.indexOf("invalid input") != -1) { //i18n
                            // These three branches do not break themselves; they fall through to
                            // the break after the chain, so they also end the scan at the first
                            // match.
                            cmdResult = "LOGINFAILURE";
                        } else if (token != null && token.indexOf("access denied") != -1) { //i18n
                            cmdResult = "LOGINFAILURE";
                        } else if (token != null && token.indexOf("username exists. only privilege") != -1) { //i18n  for pix
                            cmdResult = "PIXFAILURE";
                        }
                        else{
                            continue;
                        }
                        break;
                    }
                    // Any command result containing the text "FAILURE" stops the sequence,
                    // including raw output that was not relabelled but happens to contain that
                    // word.
                    if (cmdResult.indexOf("FAILURE") != -1) {
                        break;
                    }
                }
                // Each failure label adds steps 3 and 4 to the report and sends "exit" to the
                // session before it is closed.
                if ("FAILURE".equals(cmdResult) || "SUFAILURE".equals(cmdResult)) {
                    result = result + "<br><b>3.</b> Fail to login as root account in the remote host " + hostAddr;
                    result = result + "<br><b>4.</b> Please check the root account credentials and try again.";
                    PasswordResetUtil.executeCommand(cliSession, "exit", false);
                } else if ("LOGINFAILURE".equals(cmdResult)) {
                    result = result + "<br><b>3.</b> Error occurring while trying to enable mode";
                    result = result + "<br><b>4.</b> Please check whether the remote login account credentials are correct";
                    PasswordResetUtil.executeCommand(cliSession, "exit", false);
                } else if ("CHFAILURE".equals(cmdResult)) {
                    result = result + "<br><b>3.</b> Failed to change the password for the " + accUserName;
                    result = result + "<br><b>4.</b> Please check whether the user " + accUserName + " is present in the system";
                    PasswordResetUtil.executeCommand(cliSession, "exit", false);
                } else if ("RFAILURE".equals(cmdResult)) {
                    result = result + "<br><b>3.</b> Failed to change the password for the " + accUserName;
                    result = result + "<br><b>4.</b> Not able to login as " + username + " to perform password reset. Please verify.";
                    PasswordResetUtil.executeCommand(cliSession, "exit", false);
                }
		else if ("PIXFAILURE".equals(cmdResult)) {
                    result = result + "<br><b>3.</b> Failed to change the password for the " + accUserName;
                    result = result + "<br><b>4.</b> Password change is not allowed in PIX.";
                    PasswordResetUtil.executeCommand(cliSession, "exit", false);
                }
                // Success here means a session was opened and at least one command ran without a
                // matched failure label.
                isScuccess = cmdResult != null && cmdResult.indexOf("FAILURE") == -1;
            } else {
                // Without a session no command runs, so the method returns false with a two-step
                // unreachable-host report.
                log.info("Unable to open CLI Session");
                result = "<b>1.</b> Unable to connect the remote host " + hostAddr + "";
                result = result + "<br><b>2.</b> Please check whether the remote host is in network";
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            log.log(Level.INFO, "Going close the session ");
            PasswordResetUtil.closeCLISession(cliSession);
        }
        return isScuccess;
    }

    /**
     * alom and hpilo are checked by opening a session, with an empty prompt list for alom and
     * "#,$,>" for hpilo; ciscoios uses "#,$,>". Any other type, including null, runs the full
     * verify sequence first.
     */
    public boolean isAccountSync(Long resourceId, Long accountId, String osType, String syncType) throws Exception {
        boolean isAccountSync = false;
        String prompts = null;
        if (isValid(syncType) && ("alom".equals(syncType) || "hpilo".equals(syncType))) {
            prompts = "hpilo".equals(syncType) ? "#,$,>" : "";
            isAccountSync = checkCLISession(resourceId, accountId, osType, null, prompts);
        } else if (isValid(syncType) && "ciscoios".equals(syncType)) {
            prompts = "#,$,>";
            isAccountSync = checkCLISession(resourceId, accountId, osType, null, prompts);
        } else {
            isAccountSync = verifyAccountSyncUsingCLI(resourceId, accountId, osType, null, null);
        }
        return isAccountSync;
    }

    /**
     * The outputs of the verify commands are not inspected; the returned value comes only from
     * checkCLISession opening a new session afterward. Any exception returns false, and the
     * finally block still closes the session.
     */
    public boolean verifyAccountSyncUsingCLI(Long resourceId, Long accountId, String osType, String pass, Properties prop) throws Exception {
        CLISession cliSession = null;
        boolean isAccountSync = false;
        try {
            Properties syncProps = PersistenceHandler.getRemoteSyncDetails(resourceId);
            DataObject accDataObj = PersistenceHandler.getPassWordDetails(accountId);
            String accUserName = null;
            String password = null;
            if (accDataObj.containsTable("Ptrx_Account")) {
                Row accRow = accDataObj.getFirstRow("Ptrx_Account");
                accUserName = (String) accRow.get("LOGINNAME");
            }
            // A non-null pass takes the place of the stored password, both here and in
            // checkCLISession.
            if (pass == null) {
                if (password == null && accDataObj.containsTable("Ptrx_PassBasedAuthen")) {
                    Row passRow = accDataObj.getFirstRow("Ptrx_PassBasedAuthen");
                    password = (String) passRow.get("PASSWORD");
                    password = PMPAPI.getInstance().getPMPED().decryptPassword(password);
                }
            } else {
                password = pass;
            }
            // Looks up the account's own command set and fetches it with 1, the value used on this
            // verify path. A null sequence skips the commands and goes straight to the session
            // check.
            Long setId = CLICommandsUtil.getSetIdByAccId(accountId);
            JSONArray seq = CLICommandsUtil.getCmdSequence(setId, 1);
            if (seq != null) {
                int cmdCount = seq.length();
                cliSession = PasswordResetUtil.openCLISession(accDataObj, syncProps);
                Thread.sleep(200L);
                String command = null;
                String prompt = null;
                String cmdResult = null;
                Properties promptActionProps = null;
                // Commands run in stored order, and each command's output is kept so that the
                // PREVRES placeholder in the next command can use it.
                for (int i = 0; i < cmdCount; i++) {
                    JSONObject cmdDetails = (JSONObject) seq.get(i);
                    command = cmdDetails.get("cmdString") + "";
                    prompt = cmdDetails.get("prompt") + "";
                    prompt = replacePromptPlaceHolders(prompt, syncProps.getProperty("ENABLEPROMPT"), syncProps.getProperty("CONFIGPROMPT"));
                    int timeOut = cmdDetails.getInt("TimeOut");
                    command = replaceCommandPlaceHolders(command, password, accUserName, cmdResult, syncProps);
                    cmdResult = CLICommandsUtil.executeCLICommand(cliSession, command, prompt, promptActionProps, timeOut);
                }
            }
            isAccountSync = checkCLISession(resourceId, accountId, osType, pass, "#,$,>");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            log.log(Level.INFO, "Going close the session ");
            PasswordResetUtil.closeCLISession(cliSession);
        }
        return isAccountSync;
    }

    /**
     * Returns true exactly when a session opens with the account's login name and password. No
     * command is sent, and the session is closed in finally.
     */
    public boolean checkCLISession(Long resourceId, Long accountId, String osType, String pass, String prompts) throws Exception {
        boolean isValidCLISession = false;
        DataObject accData = PersistenceHandler.getPassWordDetails(accountId);
        CLISession cliSession = null;
        try {
            String hostAddr = null;
            String credName = null;
            String userName = null;
            String password = null;
            String suUserName = null;
            String suPasswd = null;
            boolean isPassGetFromParams = false;
            // The port is read using the resourceId argument, before that variable may be replaced
            // from the account row below.
            int port = PMPUtils.getSSHPort(resourceId.toString());
            boolean telnet = false;
            String userSyncMode = "100";
            if (accData.containsTable("Ptrx_Account")) {
                Row accRow = accData.getFirstRow("Ptrx_Account");
                userName = (String) accRow.get("LOGINNAME");
                // The account row's own resource id replaces the argument and also sets
                // resourceType as a side effect.
                resourceId = (Long) accRow.get("RESOURCEID");
                resourceType = PersistenceHandler.getOSType(resourceId);
            }
            if (pass == null) {
                if (accData.containsTable("Ptrx_PassBasedAuthen")) {
                    Row passRow = accData.getFirstRow("Ptrx_PassBasedAuthen");
                    password = (String) passRow.get("PASSWORD");
                    password = PMPAPI.getInstance().getPMPED().decryptPassword(password);
                }
            } else {
                password = pass;
                isPassGetFromParams = true;
            }
            hostAddr = PersistenceHandler.getDNSName(resourceId);
            // Superuser credentials are passed as null and telnet as false. The flag tells the
            // opener whether the password came from the caller or from the stored, decrypted
            // value.
            cliSession = PasswordResetUtil.openCLISession(hostAddr, credName, userName, password, suUserName, suPasswd, port, prompts, telnet, userSyncMode, osType, resourceId, accountId, isPassGetFromParams);
            if (cliSession != null) {
                isValidCLISession = true;
            } else {
                isValidCLISession = false;
            }
        } catch (Exception ex) {
            log.log(Level.INFO, "Exception occurred while opening cliSession. Error message : {0}", ex.getMessage());
            log.log(Level.FINEST, "Exception trace : {0}", ex);
            isValidCLISession = false;
        } finally {
            PasswordResetUtil.closeCLISession(cliSession);
        }
        return isValidCLISession;
    }
    
    /**
     * Splits the command on spaces, replaces at most one kind of placeholder in each word, then
     * rejoins the words with single spaces. For example, "passwd %LOGINNAME%" with login "admin"
     * becomes "passwd admin". A null replacement value makes String.replace throw a
     * NullPointerException.
     */
    public String replaceCommandPlaceHolders(String command, String oldPassword, String loginUserName, String cmdResult, Properties syncProps){
        String result = "";
        // Runs of spaces collapse into one, because StringTokenizer never returns empty tokens.
        StringTokenizer cmds = new StringTokenizer(command," ");
        while(cmds.hasMoreTokens()){
            String temp = cmds.nextToken();
            // A word that is exactly "null" is dropped, but the space after it is still added.
            if(CustomCLIPasswordReset.isValid(temp)){
               // The else-if chain means a word holding two different placeholders, such as
               // "%LOGINNAME%:%OLDPASSWORD%", has only the first one in this order replaced.
               if(temp.contains(LOGINUSERNAME)){
                  result+=temp.replace(LOGINUSERNAME, loginUserName);
               }
               else if(temp.contains(OLDPASSWD)){
                 result+=temp.replace(OLDPASSWD,oldPassword);
               }
               else if(temp.contains(NEWPASSWD)){
                  String newChangepassword = (String) resetDetails.get("NEWPASSWORD");
                  result+=temp.replace(NEWPASSWD,newChangepassword);
               }
               else if(temp.contains(PREVRES)){
                  // PREVRES takes the full text the previous command returned.
                  result+=temp.replace(PREVRES,cmdResult);
               }
               else if(temp.contains(SULOGINUSERNAME)){
                  result+=temp.replace(SULOGINUSERNAME,(String) syncProps.get("suLOGINNAME"));
               }
               else if(temp.contains(ENPLOGINUSERNAME)){
                  result+=temp.replace(ENPLOGINUSERNAME,(String) syncProps.get("ENABLEPASSWORDUSER"));
               }
               else if(temp.contains(ENSLOGINUSERNAME)){
                  result+=temp.replace(ENSLOGINUSERNAME,(String) syncProps.get("ENABLESECRETUSER"));
               }
               else if(temp.contains(SUPASSWORD)){
                  result+=temp.replace(SUPASSWORD,(String) syncProps.get("suPASSWORD"));
               }
               else if(temp.contains(ENPPASSWORD)){
                  result+=temp.replace(ENPPASSWORD,(String) syncProps.get("ENABLEPASSWORDPWD"));
               }
               else if(temp.contains(ENSPASSWORD)){
                  result+=temp.replace(ENSPASSWORD,(String) syncProps.get("ENABLESECRETPWD"));
               }
               else{
                  result+=temp;
               }
            }
            // A space is added only between words, so the result has no trailing space.
            if(cmds.hasMoreElements()){
                result+=" ";
            }
       }
       return result;
    }
    
    /**
     * Replaces a placeholder only when the prompt is exactly one of the three tokens; any other
     * prompt, or an invalid one, is returned as given.
     */
    public String replacePromptPlaceHolders(String prompt, String enablePrompt, String configPrompt) {
        String resultPrompt = prompt;
        if (isValid(prompt)) {
            if(prompt.equals(ENABLEPROMPT)){
                resultPrompt = prompt.replace(ENABLEPROMPT, enablePrompt);
            }
            else if(prompt.equals(CONFIGPROMPT)){
                resultPrompt = prompt.replace(CONFIGPROMPT, configPrompt);
            }
            else if(prompt.equals(LOGINPROMPT)){
                // The login prompt comes from resetDetails, so it is available only after
                // setResetDetails has run.
                resultPrompt = prompt.replace(LOGINPROMPT, (String) resetDetails.get("LOGINPROMPT"));
            }
        }
        return resultPrompt;
    }

    @Override
    public String getErrorMessage() throws Exception {
        return errorMessage;
    }
    
    /**
     * Returns the live field, so changes made by a caller show up in later placeholder
     * substitution.
     */
    public Properties getResetDetails() throws Exception {
        return resetDetails;
    } 

    /**
     * Stores the type and echoes it back to the caller.
     */
    public String setType(String resType) {
        resourceType = resType;
        return resType;
    }

    public String getType() {
        return resourceType;
    }
    
   /**
    * A null argument keeps the earlier contents. Otherwise the same Properties object is cleared
    * and refilled, so references already handed out see the new values.
    */
   public void setResetDetails(Properties resetDetails1) throws Exception{
        if (resetDetails1 != null) {
            resetDetails.clear();
            resetDetails.putAll(resetDetails1);
        }
    }
    
    
    
    
    /**
     * Treats null, the literal text "null" and the empty string as missing.
     */
    public static boolean isValid(Object value) {
        return value != null && !"null".equals(value) && !"".equals(value);
    }
    /**
     * Reports reachability by opening a plain TCP socket to the host's configured SSH/telnet port
     * and closing it at once. The host name comes from resetDetails, so setResetDetails must have
     * run first.
     */
    public boolean isDeviceAvailable(Long resourceId, Long accountId) throws Exception {
        boolean isDeviceAvailable = false;
        int port = PersistenceHandler.getSSHTelnetPort(resourceId.toString());
        Socket sock = null;
        String dnsName = (String) resetDetails.get("DNSNAME");
        try {
            log.log(Level.FINEST, "Going to connect the  device {0}", dnsName);
            // A failed name lookup or connection is logged and returns false instead of throwing;
            // only a failure while closing the socket can still throw.
            sock = new Socket(InetAddress.getByName(dnsName), port);
            log.log(Level.FINEST, "Successfully connect the  device {0}", dnsName);
            isDeviceAvailable = true;
        } catch (Exception ex) {
            log.log(Level.INFO, "Error connecting the  device : {0}", ex.getMessage());
            log.log(Level.FINEST, "Exception trace : {0}", ex);
        } finally {
            if (sock != null) {
                sock.close();
            }
        }
        log.log(Level.FINEST, "isDeviceAvailable : {0}", isDeviceAvailable);
        return isDeviceAvailable;
    }

    /**
     * Verifies with the stored, decrypted password, because null is passed as the override.
     */
    @Override
    public boolean verifyRemotePassword(Properties prop) throws Exception {
        Long resourceId = (Long) prop.get("RESOURCEID");
        Long accountId = (Long) prop.get("ACCOUNTID");
        String osType = (String) prop.get("OSTYPE");
        return verifyAccountSyncUsingCLI(resourceId, accountId, osType, null, prop);
    }

    /**
     * Same socket probe as the other overload, but both the resource id and the host name are read
     * from the given properties rather than from resetDetails.
     */
    @Override
    public boolean isDeviceAvailable(Properties props) throws Exception {
        boolean isDeviceAvailable = false;
        Long resourceId = (Long) props.get("RESOURCEID");
        int port = PersistenceHandler.getSSHTelnetPort(resourceId.toString());
        Socket sock = null;
        String dnsName = (String)props.get("DNSNAME");
        try {
            log.log(Level.FINEST, "Going to connect the cisco device {0}", dnsName);
            sock = new Socket(InetAddress.getByName(dnsName), port);
            log.log(Level.FINEST, "Successfully connect the cisco device {0}", dnsName);
            isDeviceAvailable = true;
        } catch (Exception ex) {
            log.log(Level.INFO, "Error connecting the cisco device : {0}", ex.getMessage());
            log.log(Level.FINEST, "Exception trace : {0}", ex);
        } finally {
            if (sock != null) {
                sock.close();
            }
        }
        log.log(Level.FINEST, "isDeviceAvailable : {0}", isDeviceAvailable);
        return isDeviceAvailable;
    }
}
