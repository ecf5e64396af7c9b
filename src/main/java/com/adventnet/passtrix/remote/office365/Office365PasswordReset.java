/*
 * Resets and verifies Office 365 account passwords in two ways: through Microsoft Graph using app
 * details (tenant id, client id, client secret) read from the resource's sync accounts, or by
 * driving a local powershell.exe with MSOnline cmdlets. changeRemotePassword uses only the Graph
 * path and returns false when no app details are found. checkOffice365PasswordSync chooses Graph
 * when app details exist and PowerShell otherwise, and it serves both isDeviceAvailable
 * ("connection") and verifyRemotePassword ("sync"). On the PowerShell path, a method starts the
 * process, sends a script through execute, then close sends "exit" and waits, and only then are
 * stdout and stderr collected and mapped to a message. errorMessage keeps the last failure for
 * getErrorMessage.
 */
package com.adventnet.passtrix.remote.office365;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ProxyServerUtil;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.api.RemotePasswordReset;
import com.adventnet.passtrix.azuread.MicrosoftGraphAuthentication;
import com.adventnet.passtrix.remote.windows.ProcessCommandUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.concurrent.FutureTask;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

/**
 * Implementation of RemotePasswordReset API for Office 365 account to reset the remote password
 * 
 */
public class Office365PasswordReset implements RemotePasswordReset {

    String errorMessage = null;
    private static Logger log = Logger.getLogger(Office365PasswordReset.class.getName());
    /**
     * pb, p and writer are replaced by each PowerShell call and shared with execute and close.
     * writer wraps the process's stdin with autoflush enabled.
     */
    private ProcessBuilder pb;
    Process p;
    /**
     * execute refuses to write once this flag is true.
     */
    boolean closed = false;
    PrintWriter writer;

    @Override
    public boolean changeRemotePassword(Properties prop) throws Exception {

        //get dns name and accountname and new password
        errorMessage = I18NUserUtil.getMsg("java.SyBasePasswordReset.Credentials_for_remote_password_reset");
        String dnsName = (String) prop.get("DNSNAME");
        String accountName = (String) prop.get("ACCOUNTNAME");
		String oldPassword = (String) prop.get("OLDPASSWORD");
        String newPassword = (String) prop.get("NEWPASSWORD");
        Long resourceId = (Long) prop.get("RESOURCEID");

        // These stay empty strings and are passed to the Graph call as they are.
        String loginUser = "";
        String loginPass = "";        

        String tenentId = null;
        String clientId = null;
        String clientSecret = null;
        HashMap<String,String> appDetails = getLoginPassWithAppDetails(resourceId);
    	// All three keys are required. getLoginPassWithAppDetails returns an empty map when the
    	// sync row is missing or a value is blank, so tenentId stays null and no change is
    	// attempted.
    	if(appDetails != null && appDetails.containsKey("tenentId") && appDetails.containsKey("clientId") && appDetails.containsKey("clientSecret")){
    		tenentId = appDetails.get("tenentId");
    		clientId = appDetails.get("clientId");
    		clientSecret = appDetails.get("clientSecret");
    	}
        boolean isPasswordChanged = false;
        if(tenentId != null){
    		isPasswordChanged = changePassword(dnsName, loginUser, loginPass, accountName, oldPassword, newPassword, tenentId, clientId, clientSecret);
    	}
        return isPasswordChanged;
    }
    
    /**
     * Scans the resource's sync rows. For each row whose ACCOUNTTYPE is "user", that row's
     * ACCOUNTID names an account whose stored password is the client secret and whose resource
     * supplies the client and tenant ids. With several such rows, later rows overwrite earlier
     * entries in the map.
     */
    private HashMap<String,String> getLoginPassWithAppDetails(Long resourceId) throws Exception{

		HashMap<String,String> details = new HashMap<String,String>();
		String loginUser = "";
		String loginPass = "";
		String tenentId = "";
		String clientId = "";
		String clientSecret = "";
		
        Column col = new Column("Ptrx_ResourceSync", "RESOURCEID");
        Criteria crit = new Criteria(col, resourceId, 0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", crit);
        if (!dataObj.containsTable("Ptrx_ResourceSync")) {
            errorMessage = I18NUserUtil.getMsg("java.SyBasePasswordReset.Credentials_for_remote_password_reset");
            return details;
        }

        Iterator itr = dataObj.getRows("Ptrx_ResourceSync");
        while (itr.hasNext()) {
            Row row = (Row) itr.next();
            String protocol = (String) row.get("ACCOUNTTYPE");

            if ("user".equals(protocol)) {
            	
            	Long accountId = (Long) row.get("ACCOUNTID");
                clientSecret = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(accountId));
                
                long resId = ResourceUtils.getResourceIdFromAccountId(accountId);
                
                clientId = ResourceUtils.getClientId(resId);
                tenentId = ResourceUtils.getTenantId(resId);
                
                // An empty value stops the scan and returns the map as built so far. If an earlier
                // "user" row was complete, its values are still returned.
                if("".equals(clientId) || "".equals(clientSecret) || "".equals(tenentId)){
                	errorMessage = I18NUserUtil.getMsg("java.SyBasePasswordReset.Credentials_for_remote_password_reset");
                	return details;
                }
                
            	details.put("clientId", clientId);
                details.put("clientSecret", clientSecret);
                details.put("tenentId", tenentId);
            } 
        }
		
		return details;
        
    }

    @Override
    public String getErrorMessage() throws Exception {
        return errorMessage;
    }

    // Escapes a value for use inside a single-quoted PowerShell string
    private static String quotePowerShell(String value) {
        // Each single quote is doubled, e.g. O'Brien becomes O''Brien. A null value stays null and
        // is concatenated into the script as the text null.
        return value == null ? null : value.replace("'", "''");
    }

    public boolean changePassword(String dnsName, String loginUser, String loginPassword, String accountName, String oldPassword, String newPassword) throws Exception {
        boolean isPasswordChanged = false;
        try {
            if (!accountName.endsWith("@" + dnsName)) {
                accountName = accountName + "@" + dnsName;
            }
            if (!loginUser.endsWith("@" + dnsName)) {
                loginUser = loginUser + "@" + dnsName;
            }

            // "-Command -" makes PowerShell read commands from stdin, and "-NoExit" keeps it
            // running until the "exit" sent by close.
            String[] commandList = new String[4];
            commandList[0] = "powershell.exe";
            commandList[1] = "-NoExit";
            commandList[2] = "-Command";
            commandList[3] = "-";
            pb = new ProcessBuilder(commandList);

            try {
                p = pb.start();
            } catch (IOException ex) {                
                // The RuntimeException is caught by this method's outer catch, so its text becomes
                // errorMessage and false is returned.
                throw new RuntimeException("Cannot execute PowerShell.exe", ex);
            }

            writer = new PrintWriter(new OutputStreamWriter(new BufferedOutputStream(p.getOutputStream())), true);

            BufferedReader outReader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            BufferedReader errReader = new BufferedReader(new InputStreamReader(p.getErrorStream()));            
            // Both streams are read on their own threads while the shell runs, so neither pipe can
            // fill and block it before it exits.
            FutureTask<String> outputTask = ProcessCommandUtil.readErrorStream(outReader);
            FutureTask<String> errorTask = ProcessCommandUtil.readErrorStream(errReader);

            // The script lines are joined with CRLF, and every user-supplied value is placed in
            // single quotes after escaping. oldPassword does not appear in the script.
            String scriptText = "import-module MSOnline" + "\r\n" +    //NO I18N
                    "$Username = '" + quotePowerShell(loginUser) + "'" + "\r\n" +
                    "$Password = ConvertTo-SecureString -AsPlainText '" + quotePowerShell(loginPassword) + "' -Force" + "\r\n" + //NO I18N
                    "$Livecred = New-Object System.Management.Automation.PSCredential $Username, $Password" + "\r\n" + //NO I18N
                    "Connect-MsolService -Credential $Livecred" + "\r\n" + //NO I18N
                    "Set-MsolUserPassword -userprincipalname '" + quotePowerShell(accountName) + "' -NewPassword '" + quotePowerShell(newPassword) + "' -ForceChangePassword $false"; //NO I18N

            // The whole script is written in one println, which supplies the newline after the
            // last command.
            execute(scriptText);
            // The shell must have exited before the readers above can reach end of stream.
            close();
            // Each get blocks until its reader reaches end of stream, which happens only after the
            // process has exited.
            String output = outputTask.get();
            String error = errorTask.get();
            // Success requires stdout text and no stderr text. Errors are classified only when
            // stderr has text and stdout is empty, by substring match against localized messages,
            // with the first match winning. When both streams are empty or both have text, the
            // method returns false and errorMessage keeps its earlier value.
            if (!"".equals(output) && "".equals(error)) {
                isPasswordChanged = true;
            } else if (!"".equals(error) && "".equals(output)) {
                if (error.contains(I18NUserUtil.getMsg("java.Office365PasswordReset.no_valid_module_file")) || error.contains(I18NUserUtil.getMsg("java.Office365PasswordReset.Module_is_not_configured_properly"))) {
                    errorMessage = I18NUserUtil.getMsg("java.Office365PasswordReset.Install_Windows_Azure_Active_Directory_Module_for_Windows_Powershell");
                } else if (error.contains(I18NUserUtil.getMsg("java.Office365PasswordReset.User_not_found")) || error.contains(I18NUserUtil.getMsg("java.Office365PasswordReset.Usernotfound")) || error.contains(I18NUserUtil.getMsg("java.Office365PasswordReset.UserNot_found"))) {
                    errorMessage = I18NUserUtil.getMsg("java.Office365PasswordReset.User_not_found");
                } else if (error.contains(I18NUserUtil.getMsg("java.Office365PasswordReset.User_name_or_password_is_incorrect"))) {
                    errorMessage = I18NUserUtil.getMsg("java.Office365PasswordReset.User_name_or_password_is_incorrect");
                } else if (error.contains("InvalidPasswordWeakException") || error.contains(I18NUserUtil.getMsg("java.Office365PasswordReset.must_choose_strong_password"))) {
                    errorMessage = I18NUserUtil.getMsg("java.Office365PasswordReset.The_given_password_does_not_meet_password_complexity");
                } else if (error.contains(I18NUserUtil.getMsg("java.Office365PasswordReset.The_term_import_module_is_not_recognized_as_cmdlet"))) {
                    errorMessage = I18NUserUtil.getMsg("java.Office365PasswordReset_Powershell_20_needs_to_be_installed");
                } else {
                    errorMessage = I18NUserUtil.getMsg("java.Office365PasswordReset.Unable_to_change_office365_password") + " " + error;
                }
            }
        } catch (Exception e) {
            // Any failure, including a PowerShell start failure or an interrupted get, returns
            // false with the exception's message.
            errorMessage = e.getMessage();
            return false;
        }
        return isPasswordChanged;
    }

    public boolean connectAccount(String dnsName, String userName, String password) throws Exception {
        boolean isAccountConnected = false;
        ProxyServerUtil.setProxySettingProperties();
        if (!userName.contains("@")) {
            userName = userName + "@" + dnsName;
        }

        String[] commandList = new String[4];
        commandList[0] = "powershell.exe";
        commandList[1] = "-NoExit";
        commandList[2] = "-Command";
        commandList[3] = "-";
        pb = new ProcessBuilder(commandList);

        try {
            p = pb.start();
        } catch (IOException ex) {            
            throw new RuntimeException("Cannot execute PowerShell.exe", ex);
        }
        writer = new PrintWriter(new OutputStreamWriter(new BufferedOutputStream(p.getOutputStream())), true);

        BufferedReader outReader = new BufferedReader(new InputStreamReader(p.getInputStream()));
        BufferedReader errReader = new BufferedReader(new InputStreamReader(p.getErrorStream()));
        // Both streams are read on their own threads while the shell runs, so neither pipe can fill
        // and block it before it exits.
        FutureTask<String> outputTask = ProcessCommandUtil.readErrorStream(outReader);
        FutureTask<String> errorTask = ProcessCommandUtil.readErrorStream(errReader);

        String scriptText = "import-module MSOnline" + "\r\n" +
                "$Username = '" + quotePowerShell(userName) + "'" + "\r\n" +
                "$Password = ConvertTo-SecureString -AsPlainText '" + quotePowerShell(password) + "' -Force" + "\r\n" +
                "$Livecred = New-Object System.Management.Automation.PSCredential $Username, $Password" + "\r\n" +
                "Connect-MsolService -Credential $Livecred" + "\r\n";

        execute(scriptText);

        close();
        String output = outputTask.get();
        String error = errorTask.get();
        // Success here requires both streams to be empty. stdout text with an empty stderr returns
        // false and leaves errorMessage unchanged.
        if ("".equals(output) && "".equals(error)) {
            isAccountConnected = true;
        } else if (!"".equals(error)) {
            if (error.contains(I18NUserUtil.getMsg("java.Office365PasswordReset.no_valid_module_file")) || error.contains(I18NUserUtil.getMsg("java.Office365PasswordReset.Module_is_not_configured_properly"))) {
                errorMessage = I18NUserUtil.getMsg("java.Office365PasswordReset.Install_Windows_Azure_Active_Directory_Module_for_Windows_Powershell");
            } else if (error.contains(I18NUserUtil.getMsg("java.Office365PasswordReset.Your_password_must_be_changed"))) {
                // The "must be changed" error is reported as an invalid name or password, with the
                // raw PowerShell error appended.
                errorMessage = I18NUserUtil.getMsg("login.secondlogin.Invalid_User_Name__Password") + ".  " + error;
            } else if (error.contains(I18NUserUtil.getMsg("java.Office365PasswordReset.User_name_or_password_is_incorrect"))) {
                errorMessage = I18NUserUtil.getMsg("java.Office365PasswordReset.User_name_or_password_is_incorrect");
            } else {
                errorMessage = I18NUserUtil.getMsg("java.Office365PasswordReset.Unable_to_change_office365_password") + " " + error;
            }
            log.log(Level.INFO, errorMessage);
        }

        return isAccountConnected;
    }

    /**
     * oldPassword, loginUser and loginPassword are accepted, but only loginUser and loginPassword
     * are forwarded; a thrown exception becomes errorMessage and false.
     */
    public boolean changePassword(String dnsName, String loginUser, String loginPassword, String accountName, String oldPassword, String newPassword, String tenentId, String clientId, String clientSecret) throws Exception{
    	try{
    		return MicrosoftGraphAuthentication.changePasswordWithMicrosoftGraphWithClientSecret(dnsName, loginUser, loginPassword, accountName, newPassword, tenentId, clientId, clientSecret);
    	}catch(Exception exp){
    		errorMessage = exp.getMessage();
    		return false;
    	}
    }
    
    public boolean connectAccount(String dnsName, String userName, String password, String tenentId, String clientId, String clientSecret) throws Exception{
    	try{
    		// A null userName, as in the "connection" check, skips the domain suffix and is passed
    		// to Graph as null.
    		if(userName != null && !userName.contains("@")){
    			userName = userName + "@" + dnsName;
    		}
    		return MicrosoftGraphAuthentication.connectAccountWithUserNameAndPasswordInMicrosoftGraph(tenentId, clientId, clientSecret, userName,password);
		}catch(Exception exp){
			errorMessage = exp.getMessage();
			return false;
		}
    }

    /**
     * Each command is written as one line and flushed right away, so PowerShell receives it
     * immediately.
     */
    public void execute(String command) {
        if (!closed) {
            writer.println(command);
            writer.flush();
        } else {
            throw new IllegalStateException("Power console has ben closed."); //NO I18N
        }
    }

    public void close() throws IOException {
        try {
            // If execute throws, for example because closed is true, waitFor is skipped. Every
            // exception here is printed rather than thrown.
            execute("exit");
            p.waitFor();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * "connection" drops the user's name and password so only the app credentials are checked; any
     * other type also checks ACCOUNTNAME with OLDPASSWORD. With no usable app details the map is
     * empty, tenentId is null, and the PowerShell path is used instead, with ACCOUNTNAME and
     * OLDPASSWORD for either type.
     */
    public boolean checkOffice365PasswordSync(String checkType, Properties props) throws Exception {
        try {
            String dnsName = (String) props.get("DNSNAME");
            String userName = (String) props.get("ACCOUNTNAME");
            String userPass = (String) props.get("OLDPASSWORD");
            Long resourceId = (Long)props.get("RESOURCEID");
            String tenentId = "";
            String clientId = "";
            String clientSecret = "";
            HashMap<String,String> appDetails = null;
            // The returned map is never null. A failed lookup leaves tenentId null, which selects
            // the PowerShell path below.
            appDetails = getLoginPassWithAppDetails(resourceId);
            tenentId = appDetails.get("tenentId");
            clientId = appDetails.get("clientId");
            clientSecret = appDetails.get("clientSecret");            
            
            if ("connection".equals(checkType) && tenentId != null) {
                userName = null;
                userPass = null;
            }
            boolean isConnected = false;
            if(tenentId != null){
            	isConnected = connectAccount(dnsName, userName, userPass, tenentId, clientId, clientSecret);
            }else{            	
            	isConnected = connectAccount(dnsName, userName, userPass);
            }
            return isConnected;
        } catch (Exception e) {            
            // Any exception, including one from the app-details lookup, is printed and reported as
            // false without setting errorMessage.
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean isDeviceAvailable(Properties props) throws Exception {
        boolean isAvailable = false;
        try {
            isAvailable = checkOffice365PasswordSync("connection", props);
        } catch (Exception ex) {            
            ex.printStackTrace();
        }
        return isAvailable;
    }

    @Override
    public boolean verifyRemotePassword(Properties props) throws Exception {
        //verify password in the remote system
        // 1. get remote sync details from the properties
        // 2. try to connect to the remote system and validate the password
        boolean isPasswordSync = false;
        try {
            // "sync" keeps the account's own name and old password in the check, so success means
            // OLDPASSWORD is still accepted.
            isPasswordSync = checkOffice365PasswordSync("sync", props);
        } catch (Exception ex) {
            log.log(Level.INFO, "Error during password verification : {0}", ex.getMessage());            
        }
        return isPasswordSync;
    }

    @Override
    public Pattern getDbNamePattern() {
        return null;
    }    
}
