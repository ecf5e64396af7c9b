/*
 * Resets or checks an Office 365 user's password by starting a PowerShell process and feeding it
 * an MSOnline script on standard input. changeRemotePassword and the connection check look up the
 * resource's sync account in Ptrx_ResourceSync, then pass its credentials to changePassword or
 * connectAccount. Those two methods share the fields pb, p and writer: each starts a fresh
 * process, writes the script through execute, calls close to send exit and wait, and only then
 * reads the collected output and error text. The outcome depends on which of the two texts is
 * empty, and known error text is turned into errorMessage for getErrorMessage.
 */
package com.adventnet.passtrix.remote.office365;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.api.RemotePasswordReset;
import com.adventnet.passtrix.remote.windows.ProcessCommandUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;
import com.adventnet.persistence.DataObject;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Properties;
import java.util.concurrent.FutureTask;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Office365PasswordReset implements RemotePasswordReset {
	/**
	 * Failure paths set this, and no success path clears it, so after a success it still holds
	 * whatever an earlier call on the same instance left.
	 */
	String errorMessage = null;
	private static Logger log = Logger.getLogger(Office365PasswordReset.class.getName());
	private ProcessBuilder pb;
	Process p;
	boolean closed = false;
	/**
	 * Replaced each time a process starts, so execute always writes to the process started most
	 * recently.
	 */
	PrintWriter writer;
	
	@Override
	public boolean changeRemotePassword(Properties prop) throws Exception {
		String dnsName = (String) prop.get("DNSNAME");
		String accountName = (String) prop.get("ACCOUNTNAME");
		String oldPassword = (String) prop.get("OLDPASSWORD");
		String newPassword = (String) prop.get("NEWPASSWORD");
		// The cast fails with ClassCastException if RESOURCEID holds anything but a Long.
		Long resourceId = (Long) prop.get("RESOURCEID");
		String loginUser = "";
		String loginPass = "";
		
		Column col = new Column("Ptrx_ResourceSync", "RESOURCEID");
    	Criteria crit = new Criteria(col,resourceId,0);
    	// Selects the Ptrx_ResourceSync rows for this resource; they hold the account used to log
    	// in to Office 365.
    	DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync",crit);
    	// With no matching row the DataObject lacks the table, so the method fails with a message
    	// asking for credentials instead of starting PowerShell.
    	if(!dataObj.containsTable("Ptrx_ResourceSync")) {
    		errorMessage = I18N.getMsg("java.SyBasePasswordReset.Credentials_for_remote_password_reset");
    		return false;
    	}
    	
    	// Only the first row's ACCOUNTID is used; its name and stored password become the login,
    	// while the account to reset still comes from the properties.
    	Long accId = (Long) dataObj.getFirstValue("Ptrx_ResourceSync","ACCOUNTID");
    	loginUser = PMPUtils.getAccountName(accId);
    	loginPass = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(accId));    	
		
		boolean isPasswordChanged = changePassword(dnsName, loginUser, loginPass, accountName, oldPassword, newPassword);
		return isPasswordChanged;
	}

	@Override
	public String getErrorMessage() throws Exception {
		return errorMessage;
	}
	
	public void setProxySettings() throws Exception
	{
		ArrayList proxyDetailsList = PMPAPIUtils.getProxyServerDetails();
		// Index 0 is a flag, and the proxy is applied only when it does not read as true; indices
		// 1 to 4 are server, port, user and password.
		if(proxyDetailsList != null && !Boolean.valueOf(proxyDetailsList.get(0).toString()))
		{
			String proxyServer = proxyDetailsList.get(1).toString();
			// A port such as "8080" is parsed and written back as text; a non-numeric value throws
			// NumberFormatException to the caller.
			Integer proxyPort = Integer.parseInt(proxyDetailsList.get(2).toString()) ;
			String userName = proxyDetailsList.get(3).toString();
			String password = "";
			if(proxyDetailsList.get(4) != null)
			{
				password = proxyDetailsList.get(4).toString();
			}
			// These are JVM-wide system properties, so they affect every HTTPS connection in the
			// process and stay set after this call.
			System.getProperties().put( "https.proxyHost", proxyServer);
			System.getProperties().put( "https.proxyPort", proxyPort.toString());
			System.getProperties().put( "https.proxyUser", userName);
			System.getProperties().put( "https.proxyPassword", password);
		}
	}

	/*
	 * Escapes a value for use inside a single-quoted PowerShell string.
	 */
	private static String escapeForPowerShell(String value) {
		// Null passes through, and string concatenation in the callers then writes the text null
		// into the script.
		if (value == null) {
			return null;
		}
		// A value like O'Brien becomes O''Brien, which PowerShell reads back as one apostrophe
		// inside '...'; the curly quote marks are doubled too because PowerShell also treats them
		// as single-quote delimiters.
		return value.replace("'", "''")
				.replace("\u2018", "\u2018\u2018")
				.replace("\u2019", "\u2019\u2019")
				.replace("\u201A", "\u201A\u201A")
				.replace("\u201B", "\u201B\u201B");
	}

    public boolean changePassword(String dnsName, String loginUser,String loginPassword,String accountName,String oldPassword,String newPassword) throws Exception {
    	boolean isPasswordChanged = false;
    	try {
    		/*
    		 * The password of the Office 365 user is reset with PowerShell MSOnline cmdlets,
    		 * connecting directly with Office 365 in a PowerShell process started here.
    		 */
    		
    		if ( !accountName.endsWith("@" + dnsName) ) {
    			accountName = accountName + "@" + dnsName;
    		}
    		if ( !loginUser.endsWith("@" + dnsName) ) {
    			loginUser = loginUser + "@" + dnsName;
    		}
    		// "-Command -" makes PowerShell read commands from standard input, and "-NoExit" keeps
    		// it running until close writes exit.
    		String[] commandList = {"powershell.exe", "-NoExit", "-Command", "-"};
    		pb = new ProcessBuilder(commandList);
    		try
    		{
    			p = pb.start();            
    		} catch (IOException ex)
    		{
    			// The wrapped exception is caught by the outer catch below, which turns it into
    			// errorMessage and a false result.
    			throw new RuntimeException("Cannot execute PowerShell.exe", ex);
    		}

    		writer = new PrintWriter(new OutputStreamWriter(new BufferedOutputStream(p.getOutputStream())), true);            
    		BufferedReader outReader = new BufferedReader(new InputStreamReader(p.getInputStream()));
    		BufferedReader errReader = new BufferedReader(new InputStreamReader(p.getErrorStream()));
    		// Both streams are read on their own threads while the shell runs, so neither pipe can
    		// fill and block it before it exits.
    		FutureTask<String> outputTask = ProcessCommandUtil.readErrorStream(outReader);
    		FutureTask<String> errorTask = ProcessCommandUtil.readErrorStream(errReader);

    		// Lines are separated by CRLF; the last has no terminator, since execute's println
    		// ends it.
    		String scriptText = "import-module MSOnline\r\n"
        		+"$Username = '"+escapeForPowerShell(loginUser)+"'\r\n"		
        		+"$Password = ConvertTo-SecureString -AsPlainText '"+ escapeForPowerShell(loginPassword) +"' -Force\r\n"
        		
        		+"$Livecred = New-Object System.Management.Automation.PSCredential $Username, $Password\r\n"    		
        		+"Connect-MsolService -Credential $Livecred\r\n"
        		
        		+"Set-MsolUserPassword -userprincipalname '"+ escapeForPowerShell(accountName) + "' -NewPassword '" + escapeForPowerShell(newPassword) + "' -ForceChangePassword $false";
    		
        
    		execute( scriptText);

    		// Waits for PowerShell to exit before taking the text read, so both streams are
    		// collected in full. Lines are joined without separators.
    		close();

    		// Each get blocks until its reader thread has finished collecting its stream.
    		String output = outputTask.get();
    		String error = errorTask.get();
    		// Success needs some output and no error text; if both are empty or both are
    		// non-empty, neither branch runs and the method returns false with errorMessage
    		// unchanged.
    		if (!"".equals(output) && "".equals(error))
    		{
    			isPasswordChanged = true;
    		}
    		else if (!"".equals(error) && "".equals(output))
    		{
    			// Error text is compared with localized message strings in this order, and the
    			// first match picks the message.
    			if (error.contains(I18N.getMsg("java.Office365PasswordReset.no_valid_module_file")) || error.contains(I18N.getMsg("java.Office365PasswordReset.Module_is_not_configured_properly")))
    			{
    				errorMessage = I18N.getMsg("java.Office365PasswordReset.Install_Windows_Azure_Active_Directory_Module_for_Windows_Powershell");
    			}            
    			else if (error.contains(I18N.getMsg("java.Office365PasswordReset.User_not_found")) || error.contains(I18N.getMsg("java.Office365PasswordReset.Usernotfound")) ||error.contains(I18N.getMsg("java.Office365PasswordReset.UserNot_found")))
    			{
    				errorMessage = I18N.getMsg("java.Office365PasswordReset.User_not_found");
    			}
    			else if (error.contains(I18N.getMsg("java.Office365PasswordReset.User_name_or_password_is_incorrect")))
    			{
					errorMessage = I18N.getMsg("java.Office365PasswordReset.User_name_or_password_is_incorrect");
				}
    			else if (error.contains("InvalidPasswordWeakException") || error.contains(I18N.getMsg("java.Office365PasswordReset.must_choose_strong_password")))			
    			{
					errorMessage = I18N.getMsg("java.Office365PasswordReset.The_given_password_does_not_meet_password_complexity");
    			}
    			else if (error.contains(I18N.getMsg("java.Office365PasswordReset.The_term_import_module_is_not_recognized_as_cmdlet")))
    			{
    				errorMessage = I18N.getMsg("java.Office365PasswordReset_Powershell_20_needs_to_be_installed");
    			}
    			else
    			{
    				// Unrecognized errors keep the raw PowerShell text after the generic message.
    				errorMessage = I18N.getMsg("java.Office365PasswordReset.Unable_to_change_office365_password") + " "+ error;
    			}			
    		}
    	}catch (Exception e)
    	{
    		e.printStackTrace();
    		errorMessage = e.getMessage();
    	}
    	return isPasswordChanged;
    }
    
    
	/**
	 * Logs in only, without the reset line: unlike changePassword it applies proxy settings first,
	 * counts success only when both output and error are empty, and lets exceptions from
	 * setProxySettings or process start reach the caller.
	 */
	public boolean connectAccount(String dnsName, String userName,String password) throws Exception {
		boolean isAccountConnected = false;
		
		setProxySettings();
		
		if ( !userName.endsWith("@" + dnsName) ) {
    		userName = userName + "@" + dnsName;
    	}
		
		String[] commandList = {"powershell.exe", "-NoExit", "-Command", "-"};
		pb = new ProcessBuilder(commandList);
		try
		{
			p = pb.start();            
		} catch (IOException ex)
		{
			throw new RuntimeException("Cannot execute PowerShell.exe", ex);
		}

		writer = new PrintWriter(new OutputStreamWriter(new BufferedOutputStream(p.getOutputStream())), true);            
		BufferedReader outReader = new BufferedReader(new InputStreamReader(p.getInputStream()));
		BufferedReader errReader = new BufferedReader(new InputStreamReader(p.getErrorStream()));
		// Both streams are read on their own threads while the shell runs, so neither pipe can fill
		// and block it before it exits.
		FutureTask<String> outputTask = ProcessCommandUtil.readErrorStream(outReader);
		FutureTask<String> errorTask = ProcessCommandUtil.readErrorStream(errReader);

		String scriptText = "import-module MSOnline\r\n"
    		+"$Username = '"+escapeForPowerShell(userName)+"'\r\n"		
    		+"$Password = ConvertTo-SecureString -AsPlainText '"+ escapeForPowerShell(password) +"' -Force\r\n"
    		+"$Livecred = New-Object System.Management.Automation.PSCredential $Username, $Password\r\n"    		
    		+"Connect-MsolService -Credential $Livecred\r\n";    		  		
		execute( scriptText);

		close();

		String output = outputTask.get();
		String error = errorTask.get();
		// Output with no error text returns false without setting errorMessage.
		if (("".equals(output)) && ("".equals(error)))
		{
			isAccountConnected = true;
		}
		else if (!"".equals(error))
		{
			if (error.contains(I18N.getMsg("java.Office365PasswordReset.no_valid_module_file")) || error.contains(I18N.getMsg("java.Office365PasswordReset.Module_is_not_configured_properly")))
			{
				errorMessage = I18N.getMsg("java.Office365PasswordReset.Install_Windows_Azure_Active_Directory_Module_for_Windows_Powershell");
			}
			else if (error.contains(I18N.getMsg("java.Office365PasswordReset.Your_password_must_be_changed")))
    		{
				// A must-change-password error is reported as invalid credentials, with the raw
				// error appended.
				errorMessage = I18N.getMsg("login.secondlogin.Invalid_User_Name__Password")+".  "+ error;
    		}
			else if (error.contains(I18N.getMsg("java.Office365PasswordReset.User_name_or_password_is_incorrect")))
			{
				errorMessage = I18N.getMsg("java.Office365PasswordReset.User_name_or_password_is_incorrect");
			}
			else
			{
				errorMessage = I18N.getMsg("java.Office365PasswordReset.Unable_to_change_office365_password") + " "+ error;
			}			
			// Only the error path logs, and it logs the message chosen above.
			log.log(Level.INFO, errorMessage);			
			
		}
		return isAccountConnected;
	}
	
		  

	/**
	 * Writes one command per call; println followed by flush pushes it straight into PowerShell's
	 * standard input.
	 */
	public void execute(String command) {
		if (!closed) {
			writer.println(command);
			writer.flush();
		} else {
			// Thrown when closed is true, before anything is written.
			throw new IllegalStateException("Power console has ben closed.");
		}
	}

	/**
	 * Sends exit so the -NoExit shell ends, then blocks in waitFor until it does; callers read the
	 * reader futures only after this returns.
	 */
	public void close() throws IOException {
		try {
			execute("exit");
			p.waitFor();
		} catch (Exception ex)
				{
			// Failures are printed and swallowed, so callers go on to read the futures anyway.
			ex.printStackTrace();
		}		
	   }
	
	/*
     * Verifies the connection or sync status by connecting to Office 365.
     * If the checkType is connection, the credentials of the resource's remote sync account are used.
     * Otherwise the account name and old password from the given properties are used.
     */
	public boolean checkOffice365PasswordSync(String checkType, Properties props) throws Exception{
		// Any exception, including a failed process start, is printed and turns into false.
		try{
			String dnsName = (String) props.get("DNSNAME");
			String userName = (String) props.get("ACCOUNTNAME");
			String userPass = (String) props.get("OLDPASSWORD");
			Long resourceId = (Long) props.get("RESOURCEID");
	    	
			// Only the exact value "connection" uses the stored sync account; any other value
			// tests the account and old password from the properties.
			if(checkType.equals("connection"))
			{
				Column col = new Column("Ptrx_ResourceSync", "RESOURCEID");
		    	Criteria crit = new Criteria(col,resourceId,0);
		    	DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync",crit);
		    	if(!dataObj.containsTable("Ptrx_ResourceSync")) {
		    		errorMessage = I18N.getMsg("java.SyBasePasswordReset.Credentials_for_remote_password_reset");
		    		return false;
		    	}
				Long accId = (Long) dataObj.getFirstValue("Ptrx_ResourceSync","ACCOUNTID"); 
				userName = PMPUtils.getAccountName(accId);
		    	userPass = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(accId));
			}
			
			// connectAccount also leaves errorMessage set on a failed login.
			boolean isConnected = connectAccount(dnsName,userName,userPass);
			return isConnected;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
 	return false;
	}
	
	@Override
	public boolean isDeviceAvailable(Properties props) throws Exception {
		boolean isAvailable = false;
		try
		{
			// Checks availability by logging in with the stored sync account for the resource.
			isAvailable =  checkOffice365PasswordSync("connection", props);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return isAvailable;
	}

	/*
	 * Verifies the account's credentials from the given properties by connecting with them.
	 */
	@Override
	public boolean verifyRemotePassword(Properties props) throws Exception {
		boolean isPasswordSync = false;
		try {
			// Logs in with the account's own name and old password, so true means the stored old
			// password still works.
			isPasswordSync =  checkOffice365PasswordSync("sync", props);
		}catch (Exception ex) {
		log.log(Level.INFO,"Error during password verification : {0}",ex.getMessage());
		}
		return isPasswordSync;
	}
}
