/*
 * Builds one SSH or Telnet CLI session to a remote host from a JSON configuration, then runs
 * commands over it and turns error text in the output into failure codes. build reads the
 * configuration and picks one of four option builders, which fill the shared protoOptions field.
 * buildCLISession wraps those options in a CLISession, and openCLISession connects it, so these
 * steps must run in that order. The command methods then send messages over cliSession, and
 * excuteCliCommand checks each command for line breaks before sending it. close ends the session,
 * so an instance can be used in try-with-resources.
 */
package com.adventnet.passtrix.utils.ssh;

import com.adventnet.cli.CLIMessage;
import com.adventnet.cli.CLIResourceManager;
import com.adventnet.cli.CLISession;
import com.adventnet.cli.transport.CLIProtocolOptions;
import com.adventnet.cli.transport.Credentials;
import com.adventnet.cli.transport.TelnetProtocolOptionsImpl;
import com.adventnet.cli.transport.ssh.SshProtocolOptionsImpl;
import com.adventnet.passtrix.spi.linux.PasswordVerifyLinux;
import com.adventnet.passtrix.utils.CliInputValidator;

import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class SshCliInstance implements AutoCloseable{

    
    /**
     * When true, buildCLISession sets up CLI logging through PasswordVerifyLinux again before each
     * session is created.
     */
    public static boolean isInvokedFromAG = false;

    /**
     * Turns JSON credential details into Credentials objects, both for the PKI path and, through
     * LandingServerUtils, for landing-server chains.
     */
    private final CLICredentialsUtils credUtilObj = new CLICredentialsUtils();

    /**
     * Holds the configuration given to build; every later step reads its keys from here.
     */
    private JSONObject cliJson;
    private CLISession cliSession;
    private CLIProtocolOptions protoOptions;


    /**
     * Created on the first array-based executeCommand call and bound to the session current at
     * that time; later calls reuse it.
     */
    private CLICommandExecutor commandExecutor;
    private static final Logger LOGGER;
    static{
        if(isInvokedFromAG){
            PasswordVerifyLinux.initLoggerForCLI();
        }
        // These limits are set once, when the class loads, on the shared CLIResourceManager
        // singleton, so they apply to every instance in the process and not just to this one.
        CLIResourceManager.getInstance().setSystemWideMaxConnections(255);
        CLIResourceManager.getInstance().setMaxConnections(10);
        LOGGER = Logger.getLogger(SshCliInstance.class.getName());
    }

    public SshCliInstance() {

    }

    /**
     * A missing isNonLinux counts as false and selects the Linux builders, while a missing
     * isTelnet makes getBoolean throw. Returns this so a caller can build and use the instance in
     * one expression; a failed connection propagates as an exception.
     */
    public SshCliInstance build(JSONObject cliJSON) throws Exception {
        this.cliJson = cliJSON;
        if(cliJson.optBoolean("isNonLinux")){
            
            if(cliJson.getBoolean("isTelnet")){
               constructTelnetProtocolOptionsForNonLinux();
            }else{
                constructSSHProtocolOptionsForNonLinux();   
            }
        }else{
            if (cliJson.getBoolean("isTelnet")) {
                constructTelnetProtocolOptions();
            } else {
                constructSSHProtocolOptions();
            }
        }
        
        
        // The session is made from protoOptions, so it can only be built after one of the
        // construct methods above has filled that field.
        buildCLISession();
        openCLISession();
        return this;
    }

    /**
     * The transport class is chosen from isTelnet again and must match the options type built
     * earlier, Telnet options with the Telnet transport and SSH options with the SSH transport.
     */
    private void buildCLISession() throws Exception {
        CLISession.setDebug(false);
        if (isInvokedFromAG) {
            PasswordVerifyLinux.initLoggerForCLI();
        }

        cliSession = new CLISession(protoOptions);
        // Pooling is off, so each instance gets its own connection, and closing it does not return
        // it to a shared pool.
        cliSession.setPooling(false);
        if (cliJson.getBoolean("isTelnet")) {
            cliSession.setTransportProviderClassName("com.adventnet.cli.transport.TelnetTransportImpl");
        } else {
            cliSession.setTransportProviderClassName("com.adventnet.cli.transport.ssh.SshTransportProviderImpl");
        }
    }

    /**
     * The whole prompts value is used as a single prompt and is not split on commas as in the
     * Linux builder. The login name is skipped when userSyncMode is "500".
     */
    private void constructTelnetProtocolOptionsForNonLinux() throws Exception {
        String promptList[] = {cliJson.getString("prompts")};
        protoOptions = new TelnetProtocolOptionsImpl();
        ((TelnetProtocolOptionsImpl) protoOptions).setRemoteHost(cliJson.getString("remoteHost"));
        ((TelnetProtocolOptionsImpl) protoOptions).setRemotePort(cliJson.getInt("port"));
        if (cliJson.getString("userSyncMode") != null && !"500".equals(cliJson.getString("userSyncMode"))) {

            ((TelnetProtocolOptionsImpl) protoOptions).setLoginName(cliJson.getString("userName"));
        }
        ((TelnetProtocolOptionsImpl) protoOptions).setPassword(cliJson.getString("password"));
        ((TelnetProtocolOptionsImpl) protoOptions).setPromptList(promptList);
        String resTypes = cliJson.getString("resTypes");
        String userTypes = cliJson.getString("userTypes");
        ((TelnetProtocolOptionsImpl) protoOptions).setLoginPrompt("name:");
        // The login prompt defaults to "name:", becomes "ogin:" when osType is listed in the
        // comma-separated resTypes, and becomes "ser:" when it is in userTypes. The userTypes
        // check runs last, so it wins: with resTypes "A,B", userTypes "B" and osType "B", the
        // prompt is "ser:".
        if (resTypes != null) {
            String resTypeArr[] = resTypes.split(",");
            List<String> resTypeList = Arrays.asList(resTypeArr);
            if (resTypeList.contains(cliJson.getString("osType"))) {
                ((TelnetProtocolOptionsImpl) protoOptions).setLoginPrompt("ogin:");
            }
        }
        if (userTypes != null) {
            String userTypeArr[] = userTypes.split(",");
            List<String> userTypeList = Arrays.asList(userTypeArr);
            if (userTypeList.contains(cliJson.getString("osType"))) {
                ((TelnetProtocolOptionsImpl) protoOptions).setLoginPrompt("ser:");
            }
        }

        ((TelnetProtocolOptionsImpl) protoOptions).setPasswdPrompt("assword:");

        // A login prefix is used only when LoginPreFixProp exists and is not empty, and then both
        // LOGINPREFIX and LOGINPREFIXPROMPT must be present.
        if (cliJson.has("LoginPreFixProp")) {
            JSONObject prefixJson = cliJson.getJSONObject("LoginPreFixProp");

            if (!prefixJson.isEmpty()) {
                ((TelnetProtocolOptionsImpl) protoOptions).setLoginPrefix(prefixJson.getString("LOGINPREFIX"));
                ((TelnetProtocolOptionsImpl) protoOptions).setLoginPrefixPrompt(prefixJson.getString("LOGINPREFIXPROMPT"));
            }
        }

    }
    
    private void constructSSHProtocolOptionsForNonLinux() throws Exception {
        protoOptions = new SshProtocolOptionsImpl();
        
        if (cliJson.getString("userSyncMode") != null && !"500".equals(cliJson.getString("userSyncMode"))) {

            ((SshProtocolOptionsImpl) protoOptions).setLoginName(cliJson.getString("userName"));
        }
        // The timeout is read as a string and trimmed before parsing, so " 30000 " becomes 30000,
        // while a non-numeric value throws NumberFormatException.
        String loginTimeout = cliJson.getString("loginTimeOut");
        if(loginTimeout != null){
        	((SshProtocolOptionsImpl) protoOptions).setLoginTimeout(Integer.parseInt(loginTimeout.trim()));
        }else{
        	((SshProtocolOptionsImpl) protoOptions).setLoginTimeout(5000);
        }
            
        // Credentials come from the landing-server chain or from the PKI details, and either call
        // replaces the array on protoOptions.
        Credentials[] credArr = null;
        // getting landing server credentials if connected through landing server to authable resources.
        if (cliJson.optBoolean("isResourceAssociatedForLandingServer")) {
            useLandingServerDetails();
        } else {
            usePKIAuthDetails();
        }
        credArr = ((SshProtocolOptionsImpl) protoOptions).getCredentialsArray();
        // When getPassFromParam is set, the password in the configuration overrides the one on the
        // first credential in the chain, and the changed array is stored back.
        if (cliJson.optBoolean("getPassFromParam")) {
                       credArr[0].setPassword(cliJson.getString("password"));
        }
        ((SshProtocolOptionsImpl) protoOptions).setCredentialsArray(credArr);


    }

    /**
     * The prompts value is split on commas into several prompts. The login and password prompts
     * are fixed suffixes, so both "Login:" and "login:", or "Password:" and "password:", match.
     */
    private void constructTelnetProtocolOptions() throws Exception {
        String promptList[] = cliJson.getString("prompts").split(",");
        protoOptions = new TelnetProtocolOptionsImpl();
        ((TelnetProtocolOptionsImpl) protoOptions).setRemoteHost(cliJson.getString("remoteHost"));
        ((TelnetProtocolOptionsImpl) protoOptions).setRemotePort(cliJson.getInt("port"));
        ((TelnetProtocolOptionsImpl) protoOptions).setLoginName(cliJson.getString("userName"));
        ((TelnetProtocolOptionsImpl) protoOptions).setPassword(cliJson.getString("password"));
        ((TelnetProtocolOptionsImpl) protoOptions).setPromptList(promptList);

        ((TelnetProtocolOptionsImpl) protoOptions).setLoginPrompt("ogin:");


        ((TelnetProtocolOptionsImpl) protoOptions).setPasswdPrompt("assword:");
    }

    /**
     * The order of checks sets the precedence: a landing server first, then PKI, then a plain user
     * name and password.
     */
    private void constructSSHProtocolOptions() throws Exception {
        LOGGER.fine("Inside constructSSHProtocolOptions method");
        protoOptions = new SshProtocolOptionsImpl();
        // getting landing server credentials if connected through landing server to authable resources.
        
        if (cliJson.optBoolean("isResourceAssociatedForLandingServer")) {
            LOGGER.fine("Using landing server credetials.");
            useLandingServerDetails();
        } else if (cliJson.optBoolean("isPKIAuth")) {
            LOGGER.fine("Using PKI credetials.");
            usePKIAuthDetails();
        } else {
            LOGGER.fine("Without landing server and PKI Auth");
            getSSHProtoOptions();
        }
    }

    /**
     * Any missing or malformed key, a non-integer loginTimeOut included, is replaced by one
     * generic RuntimeException, and the original cause is not kept.
     */
    private void getSSHProtoOptions() throws Exception {
        try {
            String promptList[] = cliJson.getString("prompts").split(",");
            ((SshProtocolOptionsImpl) protoOptions).setRemoteHost(cliJson.getString("remoteHost"));
            ((SshProtocolOptionsImpl) protoOptions).setRemotePort(cliJson.getInt("port"));
            ((SshProtocolOptionsImpl) protoOptions).setLoginName(cliJson.getString("userName"));
            ((SshProtocolOptionsImpl) protoOptions).setPromptList(promptList);
            ((SshProtocolOptionsImpl) protoOptions).setPassword(cliJson.getString("password"));

            ((SshProtocolOptionsImpl) protoOptions).setLoginTimeout(cliJson.getInt("loginTimeOut"));
        } catch (Exception e) {  //NOPMD
            throw new RuntimeException("Recheck the remote password reset credentials.");
        }
    }

    private void useLandingServerDetails() throws Exception {
        JSONObject credSeqJSONObj = cliJson.getJSONObject("credentialsSequenceJSON");

        LandingServerUtils landingServerUtil = new LandingServerUtils(credUtilObj);
        Credentials[] credArr = landingServerUtil.constructCredentialsArray(credSeqJSONObj);
        // A null array is taken to mean the chain repeats a resource or landing server, which is
        // what the message tells the user.
        if (null == credArr) {
            throw new Exception("One of the resources or landing servers is configured to be connected repeatedly. Check your landing server configuration or contact your administrator.");
        }
        ((SshProtocolOptionsImpl) protoOptions).setCredentialsArray(credArr);
    }

    /**
     * Wraps the single PKI credential built from pkiCredentialsObject in a one-element array.
     */
    private void usePKIAuthDetails() throws Exception {
        LOGGER.log(Level.FINEST, "Without landing server-going to construct credential object with PKI Auth enabled");
        JSONObject pkiCredentialsObject = cliJson.getJSONObject("pkiCredentialsObject");
        Credentials pkiCred = credUtilObj.buildCredentialsObject(pkiCredentialsObject);
        Credentials[] credArr = new Credentials[1];
        credArr[0] = pkiCred;

        ((SshProtocolOptionsImpl) protoOptions).setCredentialsArray(credArr);
    }

    private void openCLISession() throws Exception {
        String hostAddr = cliJson.getString("remoteHost");
        String logStr = "Opening CLI Session to " + hostAddr;
        LOGGER.log(Level.INFO, logStr);
        try {
            cliSession.open();
        } catch (Exception ex) {
            // The session is closed before the error is reported, so a failed open leaves no
            // half-open connection. Only the message of the original exception is carried on, not
            // its type or cause.
            cliSession.close();
            String message = ex.getMessage();
            if (!cliJson.getBoolean("isTelnet")) {
                // For SSH, messages naming the host, "Login" or "authentication failed" are passed
                // on unchanged; anything else is prefixed with "Could not connect using SSH".
                if ((-1 != message.indexOf(hostAddr))
                        || (-1 != message.indexOf("Login"))
                        || (-1 != message.indexOf("authentication failed"))) {

                    LOGGER.log(Level.INFO, message);
                    throw new Exception(message);

                } else {
                    LOGGER.log(Level.INFO, "Could not connect using SSH " + message);
                    throw new Exception("Could not connect using SSH " + message);
                }
            } else {

                // For Telnet, a message that matches none of the three markers is replaced by a
                // fixed text, and the original message is dropped.
                if ((message.indexOf(hostAddr) == -1) && (message.indexOf("Login") == -1) && (message.indexOf("authentication failed") == -1)) {
                    LOGGER.log(Level.INFO, "Could not connect using TELNET");

                    throw new Exception("1. Could not connect using TELNET");
                } else {
                    LOGGER.log(Level.INFO, message);
                    throw new Exception(message);
                }
            }


        }

        // After a Telnet login the shell prompt is set to "===>" and the session is told to wait
        // for it, giving a known prompt; the executeCommand methods remove this marker from their
        // results.
        if (cliJson.getBoolean("isTelnet")) {

            executeCommand(cliSession, "export PS1=\"===>\"", false);
            cliSession.setCLIPrompt("===>");
        }

    }

    public CLISession getCliSession() {
        return cliSession;
    }


    @Override
    public void close() throws Exception {
        closeCLISession();
    }
    
    /**
     * Does nothing when no session was ever built, so close also works on an instance whose build
     * failed before the session was created.
     */
    public void closeCLISession() throws Exception {
        if (null != cliSession) {
            cliSession.close();
        }
    }
    
    /**
     * Runs the given commands through a lazily created command executor.
     *
     * @return the executor's result, or {@code null} when no session is open
     */
    public String executeCommand(String[] promptString, String[] commandString, Boolean isTelnet, Boolean removeEnter) throws Exception {
        if (null == cliSession) {
            return null;
        }
        // Both array-based overloads share this executor, so the first call fixes which session it
        // uses.
        if (null == commandExecutor) {
            commandExecutor = new CLICommandExecutor(cliSession);
        }
        return commandExecutor.executeCommands(promptString, commandString, isTelnet, null, false, removeEnter);
    }

    /**
     * Sends the command with prompt and command echo off and waits for the reply. Every "===>"
     * marker is then removed and the rest trimmed, so "root\n===>" gives "root". Returns null when
     * there is no session or no reply data.
     */
    public String executeCommand(String command) throws Exception {
        String result = null;
        if (cliSession != null) {
            CLIMessage msg = new CLIMessage(command);
            msg.setPromptEcho(false);
            msg.setCommandEcho(false);
            CLIMessage returnMsg = cliSession.syncSend(msg);
            result = returnMsg.getData();

            if (result != null) {
                result = result.replaceAll("===>", "");
                result = result.trim();
            }
        }
        return result;
    }
    
    /**
     * Runs the given commands through a lazily created command executor, optionally keeping the original result.
     */
    public String executeCommand(String[] promptString, String[] commandString, boolean suMode, boolean isTelnet, boolean isOrgResult, boolean removeEnter) throws Exception {
        if (null == commandExecutor) {
            commandExecutor = new CLICommandExecutor(cliSession);
        }

        // Unlike the four-argument overload, this one passes isOrgResult through and has no check
        // for a missing session.
        return commandExecutor.executeCommands(promptString, commandString, isTelnet, null, isOrgResult, removeEnter);
    }

    /**
     * Works like the instance version above on a session the caller passes in, and logs both the
     * raw and the trimmed result at FINEST.
     */
    public static String executeCommand(CLISession cliSession, String command, boolean suMode) throws Exception {
        String result = null;
        if (cliSession != null) {
            CLIMessage msg = new CLIMessage(command);
            msg.setPromptEcho(false);
            msg.setCommandEcho(false);
            CLIMessage returnMsg = cliSession.syncSend(msg);
            result = returnMsg.getData();
            LOGGER.log(Level.FINEST, "Result of command {0} is : {1}", new Object[]{command, result});

            if (result != null) {
                result = result.replaceAll("===>", "");
                result = result.trim();
            }
        }
        LOGGER.log(Level.FINEST, "Trimmed Result : {0}", result);

        return result;
    }
    
    public static String executeCLICommand(CLISession cliSessionObj, String command, String promptString, String[] promptStringArray, boolean isTelnet, int timeOut, Boolean removeEnter) {
        String result = null;
        try {

            // A carriage return is added to end the command unless removeEnter is true.
            CLIMessage msg = new CLIMessage(command + (removeEnter ? "" : "\r"));
            msg.setPromptEcho(false);
            msg.setCommandEcho(false);
            // The timeout is given in seconds and converted to milliseconds, so 30 becomes 30000.
            msg.setRequestTimeout(timeOut * 1000);
            // Telnet waits for the single prompt for this step, while SSH waits for any prompt in
            // the whole array.
            if (isTelnet) {
                msg.setCLIPrompt(promptString);
            } else {
                msg.setCLIPromptList(promptStringArray);
            }
            CLIMessage returnMsg = cliSessionObj.syncSend(msg);
            result = returnMsg.getData();
        } catch (Exception ex) {
            // Errors are logged and not rethrown, so the caller gets null instead of an exception.
            LOGGER.log(Level.INFO, ex.getMessage(), ex);
        }
        return result;
    }

    
    /**
     * The four arrays are parallel by index, and promptString, rawCommandString and timeArray must
     * each be at least as long as commandString. Commands run in order and stop at the first
     * failure code; any exception makes the result "FAILURE".
     */
    public String excuteCliCommand(String promptString[], String commandString[], String rawCommandString[], int timeArray[], boolean isTelnet, Boolean removeEnter) {
        if (cliSession == null) {
            return null;
        }
        String str = "",
                prompt = "";
        StringTokenizer st;
        int timeOut = 0;
        try {

            for (int i = 0; i < commandString.length; i++) {
                str = commandString[i];
                prompt = promptString[i];
                String rawCmd = rawCommandString[i];
                timeOut = timeArray[i];
                // A command containing CR, LF or NUL throws here, and the catch below turns that
                // into "FAILURE" before anything is sent.
                CliInputValidator.rejectLineBreaks("command", str);
                // Logs rawCmd, not the command actually sent.
                LOGGER.log(Level.FINE, ">>>Cmd = " + rawCmd);
                str = executeCLICommand(cliSession, str, prompt, promptString, isTelnet, timeOut, removeEnter);
                LOGGER.log(Level.FINE, ">>>Prompt = " + prompt);

                // The full output is logged only when the system property ssh.cli.print_result is
                // exactly "true".
                if (System.getProperty("ssh.cli.print_result", "false").equals("true")) {
                    LOGGER.log(Level.FINE, ">>>> Result = " + str);
                }

                // A null result from executeCLICommand makes StringTokenizer throw, which also
                // ends in "FAILURE". Each output line is lower-cased and checked against the
                // markers in order, and the first line that matches sets the code; for example
                // "Login incorrect" contains "ogin incorrect" and gives LOGINFAILURE.
                st = new StringTokenizer(str, "\r\n");
                while (st.hasMoreTokens()) {
                    // tokens are lower-cased, so every marker below is matched in lower case
                    String s = st.nextToken().toLowerCase();
                    if (s != null && s.indexOf("does not exist") != -1) {
                        str = "FAILURE";
                        break;
                    } else if (s != null && s.indexOf("ogin incorrect") != -1) //since can be both login and Login incorrect
                    {
                        str = "LOGINFAILURE";
                        break;
                    } else if (s != null && s.indexOf("incorrect password") != -1) {
                        str = "SUFAILURE";//For SU failure
                        break;
                    } else if (s != null && s.indexOf("nknown user name") != -1) {
                        str = "CHFAILURE";//For change password failure
                        break;
                    } else if (s != null && s.indexOf("nly root can specify a user name") != -1) {
                        str = "RFAILURE";//For Remote session authentication failure
                        break;
                    } else if (s != null && s.indexOf("bad passwords") != -1) {
                        str = "LOGINFAILURE";
                        break;
                    } else if (s != null && s.indexOf("invalid input") != -1) {
                        str = "LOGINFAILURE";
                        break;
                    } else if (s != null && s.indexOf("access denied") != -1) {
                        str = "LOGINFAILURE";
                        break;
                    } else if (s != null && s.indexOf("username exists. only privilege") != -1) {
                        str = "PIXFAILURE";

                        break;
                    }
                }
                // This check also runs when no marker matched, so raw output that contains
                // "FAILURE" in upper case is returned as it is and stops the loop.
                if (str.indexOf("FAILURE") != -1) {
                    return str;
                }
            }
        } catch (Exception e) {
            // Returning "FAILURE" here puts every exception into the same code as a missing user,
            // so callers cannot tell them apart from the result.
            LOGGER.log(Level.SEVERE, "Exception trace : {0}", e);
            return "FAILURE";
        }

        return "SUCCESS";
    }
}
