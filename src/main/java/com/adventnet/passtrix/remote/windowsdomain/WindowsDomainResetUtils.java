/*
 * Handles password work for Windows domain accounts: it checks and resets Active Directory
 * passwords on a primary domain controller and then on secondary ones, and pushes a new password
 * to service accounts, IIS application pools, scheduled tasks and IIS web.config files on member
 * servers. Directory calls go through CppCsharpConnect, with a native call first and an LDAP
 * backup call after it. Two system properties switch these on and off, and every reply is reduced
 * to a status, errorCode and errorMessage object. Remote changes run through a bundled remote
 * execution executable, PowerShell remoting or native calls. Callers pass parameters as
 * JSONObjects and get JSONObject or string results back. The class keeps no state between calls
 * apart from its logger.
 */
package com.adventnet.passtrix.remote.windowsdomain;

import com.adventnet.passtrix.CppCsharpConnect;
import com.adventnet.passtrix.remote.windows.ProcessCommandUtil;
import com.adventnet.passtrix.utils.HelperUtil;

import java.io.File;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class WindowsDomainResetUtils 
{
	private static Logger log = Logger.getLogger(WindowsDomainResetUtils.class.getName());
		/**
		 * Switch that makes the native AD call run first. It is read on every call through
		 * isAdNativeDefaultFlowEnabled.
		 */
		private static final String AD_NATIVE_PRIMARY_PROPERTY = "passtrix.windowsdomain.native.default.enabled";
		private static final String AD_NATIVE_BACKUP_PROPERTY = "passtrix.windowsdomain.native.backup.enabled";

		/**
		 * Turns a raw reply from a native AD call into a JSONObject with status, errorCode and
		 * errorMessage, so callers only need to test status. Text wrapped in braces is read as
		 * JSON, and anything else is taken as a plain status word. Example: {"status":"SUCCESS"}
		 * gives status SUCCESS, errorCode -1 and errorMessage "". The text ACCESS DENIED gives
		 * that text as both status and errorMessage.
		 */
		private static JSONObject parseNativeStatusResponse(String rawResponse, String operationName)
		{
			// The defaults describe a failure, so a null reply, or a JSON reply that lacks fields,
			// never reads as success.
			JSONObject parsed = new JSONObject();
			parsed.put("status", "FAILURE");
			parsed.put("errorCode", -1);
			parsed.put("errorMessage", "No Native Error");
			if(rawResponse == null)
			{
				parsed.put("errorMessage", operationName + " returned empty response");
				return parsed;
			}
			// Trimming lets a reply that has surrounding whitespace or a trailing newline still
			// pass the brace check and the SUCCESS comparison.
			String response = rawResponse.trim();
	
			try
			{
				// Only text that both starts with { and ends with } is parsed as JSON. Any field
				// it lacks falls back to FAILURE, -1 or an empty message.
				if(response.startsWith("{") && response.endsWith("}"))
				{
					JSONObject responseJson = new JSONObject(response);
					parsed.put("status", responseJson.optString("status", "FAILURE"));
					parsed.put("errorCode", responseJson.optInt("errorCode", -1));
					parsed.put("errorMessage", responseJson.optString("errorMessage", ""));
				}
				else
				{
					// Legacy plain-text responses
				parsed.put("status", response);
				// A reply that is blank after trimming is not rejected here. Status and
				// errorMessage both become "", and callers treat that as a failure because it is
				// not SUCCESS.
				if(!"SUCCESS".equalsIgnoreCase(response))
				{
					parsed.put("errorMessage", response);
				}
			}
		}
		catch(Exception exp)
		{
			// Malformed JSON such as {oops} ends up here and is handled exactly like a plain-text
			// reply, so the braced text becomes the status.
			log.log(Level.INFO, "Unable to parse native response for " + operationName + " : " + exp.getMessage());
			parsed.put("status", response);
			if(!"SUCCESS".equalsIgnoreCase(response))
			{
				parsed.put("errorMessage", response);
			}
		}
		return parsed;
	}

	/**
	 * Gives the same result shape as the native parser, but for the backup calls, which reply only
	 * in plain text. SUCCESS is compared without regard to case, so success also passes, and it
	 * clears errorMessage. Any other text becomes both the status and the message.
	 */
	private static JSONObject parseBackupPlainStatusResponse(String rawResponse, String operationName)
	{
		JSONObject parsed = new JSONObject();
		parsed.put("status", "FAILURE");
		parsed.put("errorCode", -1);
		parsed.put("errorMessage", "No Native Error");

		if(rawResponse == null)
		{
			parsed.put("errorMessage", operationName + " returned empty response");
			return parsed;
		}

		String response = rawResponse.trim();
		// Unlike the native parser, whitespace-only text counts as an empty reply here, so the
		// default FAILURE status is kept along with an explanatory message.
		if(response.isEmpty())
		{
			parsed.put("errorMessage", operationName + " returned empty response");
			return parsed;
		}

		parsed.put("status", response);
		if("SUCCESS".equalsIgnoreCase(response))
		{
			parsed.put("errorMessage", "");
		}
		else
		{
			parsed.put("errorMessage", response);
		}
		return parsed;
	}

	/**
	 * Reads the backup switch on every call, so changing the system property takes effect at once.
	 * A missing property means enabled. Any value other than true, in any letter case, disables
	 * it.
	 */
	private static boolean isAdNativeBackupEnabled()
	{
		return Boolean.parseBoolean(System.getProperty(AD_NATIVE_BACKUP_PROPERTY, "true"));
	}

	/**
	 * Follows the same rules as the backup switch, but for running the native call first.
	 */
	private static boolean isAdNativeDefaultFlowEnabled()
	{
		return Boolean.parseBoolean(System.getProperty(AD_NATIVE_PRIMARY_PROPERTY, "true"));
	}

	private static String buildBackupLdapEndpoint(String dnsName)
	{
		return "LDAP://" + dnsName;
	}

	/**
	 * Runs only the backup credential check. Any exception from the bridge is logged and turned
	 * into the standard empty-reply failure, so callers always receive a result object.
	 */
	private static JSONObject authenticateAdUserWithBackupOnly(String dnsName, String account, String password)
	{
		try
		{
			String ldapDnsName = buildBackupLdapEndpoint(dnsName);
			return parseBackupPlainStatusResponse(CppCsharpConnect.isDomainPasswordSync(ldapDnsName, account, password), "isDomainPasswordSync");
		}
		catch(Exception exp)
		{
			log.log(Level.INFO, "isDomainPasswordSync backup call failed: {0}", exp.getMessage());
			return parseBackupPlainStatusResponse(null, "isDomainPasswordSync");
		}
	}

	/**
	 * Runs only the backup password change. This bridge call takes the new password before the
	 * account name, which is the reverse of the native reset call, so the arguments must stay in
	 * this order.
	 */
	private static JSONObject resetAdDomainPasswordWithBackupOnly(String dnsName, String userName, String userPass, String account, String newPassword)
	{
		try
		{
			String ldapDnsName = buildBackupLdapEndpoint(dnsName);
			return parseBackupPlainStatusResponse(CppCsharpConnect.changeDomainPassword(ldapDnsName, userName, userPass, newPassword, account), "changeDomainPassword");
		}
		catch(Exception exp)
		{
			log.log(Level.INFO, "changeDomainPassword backup call failed: {0}", exp.getMessage());
			return parseBackupPlainStatusResponse(null, "changeDomainPassword");
		}
	}

	/**
	 * Chooses how to check credentials from the two switches. With both off, it returns a
	 * configuration failure without making any call. With native off, it runs the backup alone.
	 * Otherwise the native call runs first, and the backup is tried only when the native call did
	 * not return SUCCESS and the backup is enabled.
	 */
	private static JSONObject authenticateAdUserWithBackup(String dnsName, String account, String password, boolean isSSL)
	{
		if(!isAdNativeDefaultFlowEnabled())
		{
			if(!isAdNativeBackupEnabled())
			{
				return parseBackupPlainStatusResponse(null, "isDomainPasswordSync (disabled by configuration)");
			}
			return authenticateAdUserWithBackupOnly(dnsName, account, password);
		}

		JSONObject authResponse;
		try
		{
			// A thrown exception is folded into a failure result, so the backup decision below
			// still runs.
			authResponse = parseNativeStatusResponse(CppCsharpConnect.authenticateAdUser(dnsName, account, password, isSSL), "authenticateAdUser");
		}
		catch(Exception exp)
		{
			log.log(Level.INFO, "authenticateAdUser call failed: {0}", exp.getMessage());
			authResponse = parseNativeStatusResponse(null, "authenticateAdUser");
		}

		if("SUCCESS".equalsIgnoreCase(authResponse.optString("status")) || !isAdNativeBackupEnabled())
		{
			return authResponse;
		}

		// If the native call fails with backup enabled, try the backup call and use its result only when it succeeds.
		JSONObject backupResponse = authenticateAdUserWithBackupOnly(dnsName, account, password);
		// When the backup also fails, the native response is returned, so its errorCode and
		// message reach the callers' logs instead of the backup's plain text.
		return "SUCCESS".equalsIgnoreCase(backupResponse.optString("status")) ? backupResponse : authResponse;
	}
		/**
		 * Does for password resets what the credential check does, with the same switch table and
		 * fallback order. userName and userPass are the privileged account that performs the reset
		 * on account.
		 */
		private static JSONObject resetAdDomainPasswordWithBackup(String dnsName, String userName, String userPass, String account, String newPassword, boolean isSSL)
		{
			if(!isAdNativeDefaultFlowEnabled())
			{
				if(!isAdNativeBackupEnabled())
				{
					return parseBackupPlainStatusResponse(null, "changeDomainPassword (disabled by configuration)");
				}
				return resetAdDomainPasswordWithBackupOnly(dnsName, userName, userPass, account, newPassword);
			}

			JSONObject resetResponse;
			try
			{
				// A thrown exception becomes a failure result here too, so the backup can still be
				// tried.
				resetResponse = parseNativeStatusResponse(CppCsharpConnect.resetAdDomainPassword(dnsName, userName, userPass, account, newPassword, isSSL), "resetAdDomainPassword");
			}
			catch(Exception exp)
			{
				log.log(Level.INFO, "resetAdDomainPassword call failed: {0}", exp.getMessage());
				resetResponse = parseNativeStatusResponse(null, "resetAdDomainPassword");
			}

			if("SUCCESS".equalsIgnoreCase(resetResponse.optString("status")) || !isAdNativeBackupEnabled())
			{
				return resetResponse;
			}

			// If the native call fails with backup enabled, try the backup call and use its result only when it succeeds.
			JSONObject backupResponse = resetAdDomainPasswordWithBackupOnly(dnsName, userName, userPass, account, newPassword);
			// A successful backup replaces the native failure; otherwise the native details are
			// kept.
			return "SUCCESS".equalsIgnoreCase(backupResponse.optString("status")) ? backupResponse : resetResponse;
		}
	/**
	 * Decides whether a domain controller can be contacted. It first tries InetAddress.isReachable
	 * with a 3000 ms limit, then tries to open a TCP connection to the LDAP port. Any other
	 * exception, such as a name that does not resolve, is logged and gives false.
	 */
	public static boolean isDeviceAvailable(JSONObject verifyData) throws Exception
	{
		try
		{
            // Skip connectivity check if the property is set to true
            String skipConnectivityCheck = System.getProperty("domainaccount.skip.connectivity", "false");
            // The comparison ignores case, so TRUE also skips every network check.
            if(skipConnectivityCheck.equalsIgnoreCase("true"))
            {
                return true;
            }
			String dnsName = verifyData.optString("dnsName", null);
			InetAddress inet = InetAddress.getByName(dnsName);
			if(inet.isReachable(3000))
			{
				return true;
			}

			/*
			 * If ping fails, check whether the LDAP/LDAPS port accepts a connection.
			 */
			boolean isSSL = verifyData.optBoolean("isSSL");
			// LDAPS uses port 636 and plain LDAP uses 389, chosen by the same isSSL flag that the
			// directory calls use.
			int port = isSSL ? 636 : 389;
			// The connection is only a probe, and try-with-resources closes it as soon as it
			// opens.
			try (Socket socket = new Socket(inet, port))
			{
				return true;
			}
			catch(Exception e)
			{
				log.log(Level.INFO, "LDAP Port is not reachable on " + dnsName + ": " + e.getMessage());
				return false;
			}
		}
		catch(Exception exception)
		{
			log.log(Level.INFO, "Exception occurred while check isDomain machine available" + exception.getMessage());
		}
		return false;
	}
	/**
	 * Checks whether the stored password still authenticates the account. It tries the primary
	 * controller in dnsName first through the native and backup chain, then each secondaryDCs
	 * entry in array order until one succeeds. The result holds only isPasswordSync, and error
	 * details go to the log.
	 */
	public static JSONObject verifyIsSync(JSONObject verifyData) throws Exception
	{
		JSONObject verifyDetails = new JSONObject();
		boolean isSync = false;
		String dnsName = verifyData.optString("dnsName");
		String account = verifyData.optString("accountName");
		Boolean isSSL = verifyData.optBoolean("isSSL");
		String password = verifyData.optString("password");

		JSONObject authResponse = authenticateAdUserWithBackup(dnsName, account, password, isSSL);
		isSync = "SUCCESS".equalsIgnoreCase(authResponse.optString("status"));
		// This is logged only when a message exists, so a failure with an empty message leaves no
		// log entry.
		if(!isSync && HelperUtil.isNonEmptyString.test(authResponse.optString("errorMessage")))
			{
				log.log(Level.INFO, "Primary DC authentication failed. errorCode: {0}, errorMessage: {1}",
					new Object[]{authResponse.optInt("errorCode", -1), authResponse.optString("errorMessage")});
			}
		// If sync is failed in the primary DC, check whether it is sync on secondary DC
		if(!isSync)
		{
			// A missing secondaryDCs key gives null and skips the loop, which leaves the primary
			// controller's result in place.
			JSONArray secondaryDCs = verifyData.optJSONArray("secondaryDCs", null);
			if(secondaryDCs != null)
			{
				for(Object secondaryDC : secondaryDCs)
				{
					// Each element is used through toString, so an entry that is not a string is
					// tried as its text form. The first success ends the loop.
					isSync = isDomainPasswordSync(secondaryDC.toString(), account, password,isSSL);
					if(isSync)
					{
						break;
					}
				}
			}
		}
		verifyDetails.put("isPasswordSync",isSync);
		return verifyDetails;
	}
	/**
	 * Checks credentials against one controller. Every failure, including an exception, maps to
	 * false after it is logged.
	 */
	private static boolean isDomainPasswordSync(String dnsName, String userName, String userPass, boolean isSSL)
	{
		try
		{
			JSONObject authResponse = authenticateAdUserWithBackup(dnsName, userName, userPass, isSSL);
			if("SUCCESS".equalsIgnoreCase(authResponse.optString("status")))
			{
				return true;
			}

			if(HelperUtil.isNonEmptyString.test(authResponse.optString("errorMessage")))
			{
				log.log(Level.INFO, "Domain password verification failed. errorCode: {0}, errorMessage: {1}",
					new Object[]{authResponse.optInt("errorCode", -1), authResponse.optString("errorMessage")});
			}
			return false;
		}
		catch(Exception exp)
		{
			log.log(Level.INFO, "Error during password verification : {0}" +exp.getMessage()); 
		}
		return false;
	}
	/**
	 * Changes the domain password of accountName using userName and userPass, first on dnsName and
	 * then on each secondaryDCs entry in order until one succeeds. errorMessage holds the message
	 * from the last controller tried, or "" on success. If an exception escapes, for example from
	 * a secondaryDCs entry that is not a string, the returned object is empty and has no
	 * isResetDone.
	 */
	public static JSONObject changeRemotePasswordWindowsDomain(JSONObject resetData)
	{
        JSONObject resetJson = new JSONObject();
		boolean isResetDone = false;
		String dnsName =resetData.optString("dnsName");
		String account = resetData.optString("accountName");
		String userName = resetData.optString("userName");
		String userPass = resetData.optString("userPass");
		Boolean isSSL = resetData.optBoolean("isSSL");
		String newPassword = resetData.optString("newPassword");
		// This default message is kept only when no reply supplies an errorMessage.
		String resultMessage = "Error occurred while changing domain password";
		try
		{
			if(dnsName != null)
			{
				JSONObject resultJSON = domainPasswordReset(dnsName, userName, userPass, account, newPassword, isSSL);
				isResetDone = resultJSON.getBoolean("isResetDone");
				// domainPasswordReset always sets errorMessage, so this default hardly ever
				// applies. An empty message from the bridge replaces it with "".
				resultMessage = resultJSON.optString("errorMessage", resultMessage);
			}

			// On failure in the primary DC, attempt the same on other DCs
			if(!isResetDone)
			{
				JSONArray secondaryDCs = resetData.optJSONArray("secondaryDCs", null);
				if(secondaryDCs != null)
				{
					for(Object secondaryDC : secondaryDCs)
					{
						// Elements are cast to String, so an entry of any other type throws and
						// lands in the catch below.
						JSONObject resultJSON = domainPasswordReset((String) secondaryDC, userName, userPass, account, newPassword, isSSL);
						isResetDone = resultJSON.getBoolean("isResetDone");
						resultMessage = resultJSON.optString("errorMessage", resultMessage);
						if(isResetDone)
						{
							break;
						}
					}
				}
			}

			if(isResetDone)
			{
				// The message is cleared on success so that an error from an earlier controller is
				// not reported.
				resultMessage = "";
			}
            resetJson.put("isResetDone", isResetDone);
            resetJson.put("accountPrincipalName", "");
			resetJson.put("errorMessage", resultMessage);
        } 
		catch (Exception exception) 
		{
            log.log(Level.INFO, "Exception occurred in changeRemotePasswordWindowsDomain"+ exception.getMessage());
        }
        return resetJson;
	}
	/**
	 * Runs one reset on a single controller through the native and backup chain and reduces the
	 * result to isResetDone and errorMessage. The status is compared to SUCCESS without regard to
	 * case.
	 */
	private static JSONObject domainPasswordReset(String dnsName, String userName, String userPass, String account, String newPassword, boolean isSSL) throws Exception
	{
		boolean isResetDone = false;
		JSONObject resultJson = new JSONObject();
		JSONObject resetResponse = resetAdDomainPasswordWithBackup(dnsName, userName, userPass, account, newPassword, isSSL);
		isResetDone = "SUCCESS".equalsIgnoreCase(resetResponse.optString("status"));
		resultJson.put("accountPrincipalName", "");
		resultJson.put("isResetDone", isResetDone);
		resultJson.put("errorMessage", resetResponse.optString("errorMessage", ""));
		return resultJson;
	}
	/**
	 * Updates the password stored for a service that runs as resetUserName on memberDnsName, using
	 * one native call. Required keys are read with getString before the try, so a missing key
	 * propagates to the caller. The reset counts as done when the native reply is non-null and
	 * does not start with FAILURE.
	 */
	public static JSONObject resetServiceAccountPassword(JSONObject serviceDetails) throws Exception
	{
		String memberDnsName = serviceDetails.getString("memberDnsName");
		String wPassword = serviceDetails.optString("wPassword", null);
		String einewPassword = serviceDetails.getString("inewPassword");
		boolean isResetPwd = serviceDetails.getBoolean("isResetPwd");
		String iAccPrincipalName = serviceDetails.optString("accountPrincipalName");
		String resetUserName = serviceDetails.getString("resetUserName");
		String iDnsName = serviceDetails.getString("idnsName");
		String iUserPass = serviceDetails.getString("iUserPass");
		String inewPassword = serviceDetails.getString("inewPassword");
		String wUserName = serviceDetails.optString("wUserName", null);
		String iDnPrincipalName = serviceDetails.getString("iDnPrincipalName");
		int satimeout = serviceDetails.getInt("satimeout");
    	boolean isResetDone = false;
    	String resultStr = "";
    	try
    	{
    		// The separate credentials in wUserName and wPassword are used only when both are
    		// non-empty. Otherwise the principal in iDnPrincipalName acts, with iUserPass.
    		if(wUserName != null && wPassword != null && !"".equals(wUserName) && !"".equals(wPassword))
    		{
    			String[] priviAcc = wUserName.split("\\\\");
    			String argLog = memberDnsName + " , " + priviAcc[1] + " , **** ,  , **** , " + isResetPwd + " , "+iAccPrincipalName+" , "+Integer.toString(satimeout)+" , "+resetUserName+" , "+priviAcc[0]+" , "+iDnsName;
				log.log(Level.FINEST, "Arguments for the serviceAccountReset {0}" + argLog);
    			// einewPassword and inewPassword read the same key, so both branches send the same
    			// new password.
    			resultStr = CppCsharpConnect.serviceAccountReset(memberDnsName, priviAcc[1], wPassword, einewPassword, isResetPwd, iAccPrincipalName, Integer.toString(satimeout), resetUserName, priviAcc[0], iDnsName);    			    		
        	}
        	else
        	{
        		String[] priviAcc = iDnPrincipalName.split("\\\\");
        		String argLog = memberDnsName + " , " + priviAcc[1] + " , **** ,  , **** , " + isResetPwd + " , "+iAccPrincipalName+" , "+Integer.toString(satimeout)+" , "+resetUserName+" , "+priviAcc[0]+" , "+iDnsName;
				log.log(Level.FINEST, "Arguments for the serviceAccountReset in else part {0}" + argLog);
	    		resultStr = CppCsharpConnect.serviceAccountReset(memberDnsName, priviAcc[1], iUserPass, inewPassword, isResetPwd, iAccPrincipalName, Integer.toString(satimeout), resetUserName, priviAcc[0], iDnsName);	    		
        	}	
			log.log(Level.INFO, "Calling serviceAccountReset function in CppCsharpConnect.dll ");	    	
			// Only the prefix of the reply is checked; any non-null reply that does not begin with
			// FAILURE counts as success.
			isResetDone = resultStr != null && !resultStr.startsWith("FAILURE");
    	}
    	catch(Exception ex)
    	{
			log.log(Level.INFO, "Exception occured in serviceAccountReset dll {0}" + ex.getMessage());    		
    	}
    	catch(Error er)
    	{
    		// Catching Error as well stops a failure raised as an Error by the native bridge from
    		// escaping. The result then reports isResetDone false.
    		log.log(Level.INFO, "Error occured in serviceAccountReset dll {0}" + er.getMessage());    		    		
    	}
		JSONObject resultJSON = new JSONObject();
		resultJSON.put("resultStr",resultStr);
		resultJSON.put("isResetDone",isResetDone);
		return resultJSON;
	}
	
	/**
	 * Updates the identity password of every IIS application pool on memberDnsName that runs as
	 * resetUserName, and can restart each pool. Commands go through the bundled remote execution
	 * executable with appcmd. One list command is retried while it parses to an empty list, then
	 * each pool gets a set command and, when asked, a stop and a start. It returns per-pool
	 * results under appPoolReset, along with the pool list and isResetDone.
	 */
	public static JSONObject resetAppPoolAccountPassword(JSONObject appPoolDetails)
    {
		// fromAG selects app.home instead of server.dir as the base for the bin folder that holds
		// the executable.
		String serverHome = appPoolDetails.optBoolean("fromAG") ? System.getProperty("app.home") : System.getProperty("server.dir");
        // cmdId starts at 1510 and is increased before every later command, so each process run
        // gets its own id.
        Long cmdId=1510L;
        JSONObject appPoolResetResult = new JSONObject();
        JSONObject appPoolNames = new JSONObject(); 
		String fileName = "RemCom.exe";
		String filePath = serverHome + File.separator + "bin" + File.separator + fileName;
		String winDir = System.getenv("WINDIR");		
    	// The appcmd path is built from WINDIR on the host running this code and is sent unchanged
    	// inside the remote command.
    	String appCmd = winDir + File.separator + "System32" + File.separator + "inetsrv" + File.separator + "appcmd";
		String resultStr = "";
        JSONObject resultJson = new JSONObject();
        try
        {
        	String memberDnsName = appPoolDetails.optString("memberDnsName");
           	String resetUserName = appPoolDetails.optString("resetUserName");
           	String iDnPrincipalName = appPoolDetails.optString("iDnPrincipalName");
           	String iUserPass = appPoolDetails.optString("iUserPass");
           	String inewPassword = appPoolDetails.optString("inewPassword");
           	boolean isRestartAppPool = appPoolDetails.optBoolean("isRestartAppPool");
           	int retries = appPoolDetails.getInt("retries");
           	// The returned value is discarded, but getString still throws when appPoolAccName is
           	// missing, and the catch below then returns an empty result object.
           	appPoolDetails.getString("appPoolAccName");
            String command = null;
            String cmdWoPwd = null;
			// Each command has a twin in which the passwords are replaced by asterisks, and only
			// the twin is logged.
			command = filePath + " \\\\" + memberDnsName + " /user:" + iDnPrincipalName + " /pwd:\"" + iUserPass + "\" "
					+ "\"" + appCmd + "\" \"list\" \"apppool\" \"/text:APPPOOL.NAME\" \"/processModel.userName:" + resetUserName + "\"";
        	cmdWoPwd = filePath + " \\\\" + memberDnsName + " /user:" + iDnPrincipalName + " /pwd:\"*******\" "
					+ "\"" + appCmd + "\" \"list\" \"apppool\" \"/text:APPPOOL.NAME\" \"/processModel.userName:" + resetUserName + "\"";
			log.log(Level.FINEST, "Going to execute the command to list the apppools");
			log.log(Level.FINEST, "{0}" + cmdWoPwd);
            ArrayList<String> appPoolList = null;
            boolean isResetDone = true;
            int i = 1;
            // The first attempt always runs. Example: with retries 3 and every reply carrying the
            // start marker but no pools, attempts run at i = 1, 2 and 3, and then ++i gives 4 and
            // the loop stops. If no reply so far has carried the marker, appPoolList is still null
            // and the loop ends.
            do
            {
	                resultStr = ProcessCommandUtil.execProcess(cmdId,command,true);
	                log.log(Level.FINEST, "Result of the command : {0}" + resultStr);
	                if(resultStr.contains("__PMP__LIST__START__"))
	                {
	                	appPoolList = ProcessCommandUtil.getAppPoolList(resultStr);
	                }
	            }while((++i) <= retries && appPoolList!=null && appPoolList.isEmpty());
	            
	            // The last reply is parsed again, so appPoolList matches the final attempt
	            // whenever that reply carries the marker.
	            if(resultStr.contains("__PMP__LIST__START__"))
        	{
        		appPoolList = ProcessCommandUtil.getAppPoolList(resultStr);
        	}
	            if(appPoolList != null && !appPoolList.isEmpty())
	            {
	                for(String appPoolName:appPoolList)
	                {
	                	// A new map for each pool records the RESET, STOP and START outcomes.
	                	HashMap<String, String> resultMap = new HashMap<>();
	                    cmdId++;
			command = filePath + " \\\\" + memberDnsName + " /user:" + iDnPrincipalName + " /pwd:\"" + iUserPass + "\" " 
					+ appCmd + " set apppool \"" + appPoolName + "\" /processModel.password:\"" + inewPassword +"\"";
	            		cmdWoPwd = filePath + " \\\\" + memberDnsName + " /user:" + iDnPrincipalName + " /pwd:\"*******\" " 
					+ appCmd + " set apppool \"" + appPoolName + "\" /processModel.password:\"********\"";
					log.log(Level.FINEST, "Going to execute the command to reset the apppool account");
					log.log(Level.FINEST, "{0}" + cmdWoPwd);
	            		resultStr = ProcessCommandUtil.execProcess(cmdId,command,true);	            		
	            		log.log(Level.FINEST, "Result of the command : {0}" + resultStr);

						// Success is detected from appcmd's confirmation text naming the pool. Any
						// other output marks this pool FAILED and sets isResetDone to false for
						// the whole call.
						if(resultStr.contains("APPPOOL object \""+ appPoolName +"\" changed"))
	            		{
	            			resultMap.put("RESET", "SUCCESS");
	            		}
	            		else
	            		{
	            			resultMap.put("RESET", "FAILED");
	            			isResetDone = false;
	            		}
	            		// Stop and start outcomes are recorded but never change isResetDone.
	            		if(isRestartAppPool)
	            		{
	                    	cmdId++;
	            					command = filePath + " \\\\" + memberDnsName + " /user:" + iDnPrincipalName + " /pwd:" + iUserPass + " " 
					+ "\"" + appCmd + "\" \"stop\" \"apppool\" \"/APPPOOL.NAME:" + appPoolName +"\"";
                    cmdWoPwd = filePath + " \\\\" + memberDnsName + " /user:" + iDnPrincipalName + " /pwd:******* " 
					+ "\"" + appCmd + "\" \"stop\" \"apppool\" \"/APPPOOL.NAME:" + appPoolName +"\"";
					log.log(Level.FINEST, "Going to execute the command to stop the apppool");
					log.log(Level.FINEST, "{0}" + cmdWoPwd);
                    resultStr = ProcessCommandUtil.execProcess(cmdId,command,true);                    
                    log.log(Level.FINEST, "Result of the command : {0}" + resultStr);
                    // An already stopped pool counts as success, so a pool that was not running
                    // still goes on to the start step.
                    if(resultStr.contains("successfully stopped") || resultStr.contains("already stopped"))
                    {
                    	resultMap.put("STOP", "SUCCESS");
                    }
                    else
                    {
                    	resultMap.put("STOP", "FAILED");
                    }
	                    	cmdId++;
	            					command = filePath + " \\\\" + memberDnsName + " /user:" + iDnPrincipalName + " /pwd:\"" + iUserPass + "\" " 
					+ "\"" + appCmd + "\" \"start\" \"apppool\" \"/APPPOOL.NAME:" + appPoolName +"\"";
                    		cmdWoPwd = filePath + " \\\\" + memberDnsName + " /user:" + iDnPrincipalName + " /pwd:\"*******\" " 
					+ "\"" + appCmd + "\" \"start\" \"apppool\" \"/APPPOOL.NAME:" + appPoolName +"\"";
					log.log(Level.FINEST, "Going to execute the command to start the apppool");
					log.log(Level.FINEST, "{0}" + cmdWoPwd);
                    		
                    resultStr = ProcessCommandUtil.execProcess(cmdId,command,true);
                    log.log(Level.FINEST, "Result of the command : {0}" + resultStr);
                    if(resultStr.contains("successfully started"))
                    {
                    	resultMap.put("START", "SUCCESS");
                    }
                    else
                    {
                    	resultMap.put("START", "FAILED");
                    }
                }
                    // At this point resultStr is the output of the last command run for this pool:
                    // the start command when restarting, otherwise the set command.
                    appPoolResetResult.put("resultMap",resultMap);
                    appPoolResetResult.put("resultStr",resultStr);
						appPoolNames.put(appPoolName, appPoolResetResult);
						// A new object is created for the next pool so that entries in
						// appPoolNames do not share one instance.
						appPoolResetResult = new JSONObject();
	            }
	        }
            resultJson.put("appPoolReset",appPoolNames);
            resultJson.put("appPoolList",appPoolList);
            // An empty but non-null list counts as done, because no pool uses the account and so
            // nothing failed.
            if(appPoolList != null && isResetDone)
            		resultJson.put("isResetDone",true);
            else
            	resultJson.put("isResetDone",false);
            // org.json's put with a null value stores nothing, so appPoolList is absent exactly
            // when listing never produced the marker. In that case the raw output is returned for
            // diagnosis.
            if(!resultJson.has("appPoolList")){
    	    	resultJson.put("resultStr",resultStr);
        	}
            return resultJson;
        }
        catch(Exception e)
        {
			// After an exception, whatever resultJson already holds is returned, which is often an
			// empty object.
			e.printStackTrace();
		}
		return resultJson;
	}

	/**
	 * Looks up the SID of domainName\accountName on dcDnsName, signing in as iDnPrincipalName. All
	 * five keys are required, and getString throws if one is missing. Example: domainName CORP and
	 * accountName svc give CORP\svc.
	 */
	public static String readSid(JSONObject sidJson)
	{
		String dcDnsName = sidJson.getString("dcDnsName");
		String iDnPrincipalName = sidJson.getString("iDnPrincipalName");
		String iUserPass = sidJson.getString("iUserPass");
		String domainName = sidJson.getString("domainName");
		String accountName = sidJson.getString("accountName");
		return CppCsharpConnect.readSID(dcDnsName, iDnPrincipalName, iUserPass, domainName+"\\"+accountName);
	}
	/**
	 * Updates the stored password of every Windows scheduled task on dnsName that runs as
	 * domainName\accountName. It first lists the tasks using a PowerShell remoting script, a
	 * native call or a schtasks query run from this host. Each task then gets a new run-as
	 * password through PowerShell remoting or a native call, or through SchTasksV2 when the list
	 * was empty and schtasks is "true". It returns taskResultMap, which maps task names to
	 * outcomes, and isResetDone.
	 */
	public static JSONObject resetSchTasks(JSONObject schTaskJson, String dotNetVersion) throws Exception
	{
		String serverHome = schTaskJson.optBoolean("fromAG") ? System.getProperty("app.home") : System.getProperty("server.dir");
		JSONObject resultJson = new JSONObject();
		JSONObject taskResultMap = new JSONObject();
		boolean isResetDone = true;
		try
		{
			String dcDnsName = schTaskJson.optString("dcDnsName");
			String wUserName = schTaskJson.optString("wUserName", null);
			String wPassword = schTaskJson.optString("wPassword", null);
			String dnsName = schTaskJson.optString("dnsName", null);
			String domainName = schTaskJson.optString("domainName");
			String accountName = schTaskJson.optString("accountName");
			String iDnPrincipalName = schTaskJson.optString("iDnPrincipalName");
			String iUserPass = schTaskJson.optString("iUserPass");
			// The SID is read before the inner try, so a failure here reaches the outer catch,
			// which reports isResetDone false with an empty taskResultMap.
			String sid = CppCsharpConnect.readSID(dcDnsName, iDnPrincipalName, iUserPass, domainName+"\\"+accountName);
			Long cmdId = schTaskJson.optLongObject("cmdId", null);
			String resetUserName = schTaskJson.optString("resetUserName", null);
			boolean isLocalComputer = false;
			String inewPassword = schTaskJson.optString("inewPassword");
			String userName = schTaskJson.optString("userName");
			Long accountId = schTaskJson.optLong("accountId");
			String powershell = schTaskJson.optString("powershell");
			String schtasks = schTaskJson.optString("schtasks");
			String newPasswordCopy = inewPassword;
			String userNameCopy = userName;
			String userPassCopy = iUserPass;
			String accountNameCopy = accountName;
			String fileName = "RemCom.exe";
			String filePath = serverHome + File.separator + "bin" + File.separator + fileName;
			String command = null;
			String cmdWoPwd = null;
			String commandv2 = null;
			String cmdWoPwdv2 = null;
			String changeCommand = null;
			String changeCmdWoPwd = null;
			String resultStr = "";
			try
			{
				// Credentials are chosen as in the service reset: the w-credentials when both are
				// non-empty, otherwise the principal.
				if(HelperUtil.isNonEmptyString.test(wUserName) && HelperUtil.isNonEmptyString.test(wPassword))
				{
					changeCommand = filePath + " \\\\" + dnsName + " /user:" + wUserName + " /pwd:" + wPassword + " " + "\"schtasks /Change "; 
					cmdWoPwd = filePath + " \\\\" + dnsName + " /user:" + wUserName + " /pwd:***** \"schtasks.exe /Query /FO CSV /v\""; 
					changeCmdWoPwd = filePath + " \\\\" + dnsName + " /user:" + wUserName + " /pwd:***** \"schtasks /Change "; 
					// Listing runs only when dotNetVersion is non-empty. With an empty string
					// resultStr stays "", and no tasks are found unless the SchTasksV2 path
					// applies.
					if(!dotNetVersion.equals(""))
					{
						if(powershell != null && !"".equals(powershell))
						{
						String netbiosAccount="";
						String upnAccount="";
						// The script receives the account in both DOMAIN\name and name@domain
						// forms joined by #, for example CORP\svc#svc@CORP.
						netbiosAccount = domainName+"\\"+accountName;
						upnAccount = accountName+"@"+domainName;
						String getTaskScriptName = "getschtask.ps1";
						String psPath = serverHome+File.separator+"scripts"+File.separator+getTaskScriptName;
						String powershellCmd = "";
						long id=1790;
						// Each straight or typographic single quote in dnsName is doubled, because
						// $0$0 repeats the match, which keeps it inside the PowerShell
						// single-quoted literal. Example: O'x becomes O''x.
						String setTrustHost = "Set-Item WSMan:\\localhost\\Client\\TrustedHosts -Value '" + dnsName.replaceAll("['\\u2018\\u2019\\u201A\\u201B]", "$0$0") + "' -Concatenate -Force";
						powershellCmd = "powershell -command " + setTrustHost ;
						log.log(Level.FINEST, "Powershell command : {0}" + powershellCmd);
						// The remote session needs the host in the WinRM client TrustedHosts list.
						// It is added with -Concatenate, so existing entries stay.
						log.log(Level.INFO, "Powershell command Result in set schdll  : {0}" + ProcessCommandUtil.execProcess(id,powershellCmd,true,false,false,null));
						resultStr =  CppCsharpConnect.remotePowershell(dnsName, wUserName, wPassword, psPath, netbiosAccount+"#"+upnAccount);
						// Afterwards the host is removed by splitting the list on commas, dropping
						// the matching entry and joining the rest.
						String removeTrustHost = "$newvalue = ((Get-ChildItem WSMan:\\localhost\\Client\\TrustedHosts).Value);";
						removeTrustHost = removeTrustHost +"$newvalue = (($newvalue -split ',') -ne '"+dnsName.replaceAll("['\\u2018\\u2019\\u201A\\u201B]", "$0$0")+"') -join ',';";
						removeTrustHost = removeTrustHost +"Set-Item WSMan:\\localhost\\Client\\TrustedHosts $newvalue -Force";
						powershellCmd = "powershell -command " + removeTrustHost ;
						log.log(Level.FINEST, "Powershell command : {0}" + powershellCmd);
						log.log(Level.INFO, "Powershell command Result in set schdll  : {0}" + ProcessCommandUtil.execProcess(id,powershellCmd,true,false,false,null));

						}
						else
						{
							resultStr = CppCsharpConnect.listUserSchTask(dnsName, wUserName, false, wPassword, domainName+"\\"+accountName, sid);
						}
					}
				}
				else
				{
					command = filePath + " \\\\" + dnsName + " /user:" + iDnPrincipalName + " /pwd:" + iUserPass + " " + "\"schtasks.exe /Query /FO CSV /v\""; 
					changeCommand = filePath + " \\\\" + dnsName + " /user:" + iDnPrincipalName + " /pwd:" + iUserPass + " " + "\"schtasks /Change "; 
					cmdWoPwd = filePath + " \\\\" + dnsName + " /user:" + iDnPrincipalName + " /pwd:***** \"schtasks.exe /Query /FO CSV /v\""; 
					changeCmdWoPwd = filePath + " \\\\" + dnsName + " /user:" + iDnPrincipalName + " /pwd:***** \"schtasks /Change "; 
					if(!dotNetVersion.equals(""))
					{
						if(powershell != null && !"".equals(powershell))
						{
						String netbiosAccount="";
						String upnAccount="";
						netbiosAccount = domainName+"\\"+accountName;
						upnAccount = accountName+"@"+domainName;
						String getTaskScriptName = "getschtask.ps1";
						String psPath = serverHome+File.separator+"scripts"+File.separator+getTaskScriptName;
						String powershellCmd = "";
						long id=1790;
						String setTrustHost = "Set-Item WSMan:\\localhost\\Client\\TrustedHosts -Value '" + dnsName.replaceAll("['\\u2018\\u2019\\u201A\\u201B]", "$0$0") + "' -Concatenate -Force";
						powershellCmd = "powershell -command " + setTrustHost ;
						log.log(Level.FINEST, "Powershell command : {0}" + powershellCmd);
						log.log(Level.INFO, "Powershell command Result in set schdll  : {0}" + ProcessCommandUtil.execProcess(id,powershellCmd,true,false,false,null));
						// In this branch the first part of the script argument is resetUserName
						// rather than the DOMAIN\name form.
						resultStr =  CppCsharpConnect.remotePowershell(dnsName, iDnPrincipalName, iUserPass, psPath, resetUserName+"#"+upnAccount);
						String removeTrustHost = "$newvalue = ((Get-ChildItem WSMan:\\localhost\\Client\\TrustedHosts).Value);";
						removeTrustHost = removeTrustHost +"$newvalue = (($newvalue -split ',') -ne '"+dnsName.replaceAll("['\\u2018\\u2019\\u201A\\u201B]", "$0$0")+"') -join ',';";
						removeTrustHost = removeTrustHost +"Set-Item WSMan:\\localhost\\Client\\TrustedHosts $newvalue -Force";
						powershellCmd = "powershell -command " + removeTrustHost ;
						log.log(Level.FINEST, "Powershell command : {0}" + powershellCmd);
						log.log(Level.INFO, "Powershell command Result in set schdll  : {0}" + ProcessCommandUtil.execProcess(id,powershellCmd,true,false,false,null));

						}
						else
						{
							try 
							{
								// An exception here is printed and resultStr stays "", so no tasks
								// come from this listing.
								resultStr = CppCsharpConnect.listUserSchTask(dnsName, iDnPrincipalName, false, iUserPass, domainName+"\\"+accountName, sid);
							} 
							catch (Exception e) 
							{
								e.printStackTrace();
							} 
						}
					}
				}			
			}
			catch(Exception e)
			{
				log.log(Level.INFO, "Exception occured in schedulling dll" + e.getMessage());  			
			}
			catch(Error er)
		    {
		    	log.log(Level.INFO, "Error occured in listLocalService dll {0}" + er.getMessage());  		    	
		    }		
			log.log(Level.FINEST, "Going to execute the command for schtask reset");
			log.log(Level.FINEST, "{0}" + cmdWoPwd);
			log.log(Level.FINEST, "Result : {0}" + resultStr);

			// When the remote listing says the request is not supported, the tasks are queried
			// with schtasks /S run from this host. The change command is switched to the same /S
			// form.
			if(resultStr!=null && resultStr.indexOf("The request is not supported")!= -1)
			{
				log.log(Level.FINEST, "Request not supported. Going to execute the command for Windows Vista/Windows 7");
				command = "schtasks.exe /Query /S "+dnsName+" /FO CSV /V";
				log.log(Level.FINEST, "Command going to execute {0}  "+command);
				resultStr = ProcessCommandUtil.execProcess(cmdId,command);
				log.log(Level.FINEST, "Result of the command {0}" + resultStr);
				changeCommand = "schtasks /Change /S "+dnsName+" ";
				log.log(Level.FINEST, "Change Command modified : {0}" + changeCommand);
			}

			ArrayList<String> taskNameList = new ArrayList<>();
			// Each line of the listing becomes one task name entry, and an empty listing adds
			// nothing, so "" never produces a blank task.
			if(resultStr != null)
			{
				String[] resultArray = resultStr.split("\n");
				if(!"".equals(resultStr))
				{
					taskNameList.addAll(Arrays.asList(resultArray));
				}
			}
			log.log(Level.FINEST, "taskNameList retrieved using schtasks = "+taskNameList);
			// dnsNameMap is created empty here, so the containsKey check below is false and the
			// per-task loop runs on every call.
			HashMap<String, JSONObject> dnsNameMap = new HashMap<String, JSONObject>();

			// SchTasksV2 is used only when no task was found and the schtasks parameter is exactly
			// "true". It gets its own task list from getSchTasksListForResource.
			if(taskNameList.isEmpty() && "true".equals(schtasks))
			{
				log.log(Level.FINEST, "SchTasksV2 is set "+schtasks);
				log.log(Level.FINEST, "Params sent to retrieve taskNameList using SchTasksV2 \naccountId ="+accountId+"\ndnsName ="+dnsName+"\ndomainName ="+domainName+"\niaccountName1 ="+accountNameCopy);
				taskNameList = ProcessCommandUtil.getSchTasksListForResource(accountId,dnsName,userNameCopy,userPassCopy,domainName,accountNameCopy);
				log.log(Level.FINEST, "taskNameList retrieved using SchTasksV2 ="+taskNameList);
				if(!taskNameList.isEmpty())
				{
					int len = taskNameList.size();
					for (int ti = 0; ti < len; ti++)
					{
						String taskName = taskNameList.get(ti);
						log.log(Level.FINEST, "Taskname : {0}" + taskName);
						// The executable path is relative to the working directory of this
						// process. Its output is stored as returned and does not change
						// isResetDone.
						commandv2 = "..\\SchTasksV2\\SchTasksV2.exe " + dnsName + " " + userNameCopy + " " + domainName + " \""+ userPassCopy + "\" \"" + taskName + "\" \"" + newPasswordCopy + "\"";
						cmdWoPwdv2 = "..\\SchTasksV2\\SchTasksV2.exe " + dnsName + " " + userNameCopy + " " + domainName + " ******** " + taskName + " ********";
						log.log(Level.FINEST, "Using SchTasksV2.exe");
						log.log(Level.FINEST, "Going to execute the command for SchTasksv2 reset");
						log.log(Level.FINEST, "{0}" + cmdWoPwdv2);
						resultStr = ProcessCommandUtil.execProcess(cmdId,commandv2,true);
						log.log(Level.FINEST, "Result from SchTasksV2 : {0}" + resultStr);
						taskResultMap.put(taskName, resultStr);
					}
					log.log(Level.FINEST, "taskResultMap from SchTasksV2 ="+taskResultMap);
				}
			}
			else
			{
				// isLocalComputer is set to false above, so command takes changeCommand.
				if(!isLocalComputer)
				{
				command = changeCommand;
				}
				else
				{
				command = "schtasks /Change ";
				}				
				log.log(Level.FINEST, "Command used to password reset for schtasks {0}" + changeCmdWoPwd);
				Boolean isResetSuccess = false;
				// result starts as "" and keeps its value from one task to the next whenever no
				// branch assigns it.
				String result = "";
				if(!dnsNameMap.containsKey(dnsName))
				{
					int length = taskNameList.size();
					String execCmd = null;
					for (int j = 0; j < length; j++) 
					{
						String taskName = taskNameList.get(j);
						String setTaskScriptName = "setschtask.ps1";
						String psPath = serverHome+File.separator+"scripts"+File.separator+setTaskScriptName;
						// With the w-credentials, the schtasks.powershell system property chooses
						// the PowerShell path. The other branch uses the powershell parameter
						// instead.
						if(wUserName != null && wPassword != null && !"".equals(wUserName) && !"".equals(wPassword))
						{
							if(!"".equals(dotNetVersion))
							{
								if(System.getProperty("schtasks.powershell")!= null )
								{
									String powershellCmd = "";
									long id=1790;
									String setTrustHost = "Set-Item WSMan:\\localhost\\Client\\TrustedHosts -Value '" + dnsName.replaceAll("['\\u2018\\u2019\\u201A\\u201B]", "$0$0") + "' -Concatenate -Force";
									powershellCmd = "powershell -command " + setTrustHost ;
									log.log(Level.FINEST, "Powershell command : {0}" + powershellCmd);
									log.log(Level.INFO, "Powershell command Result in set schdll  : {0}" +ProcessCommandUtil.execProcess(id,powershellCmd,true,false,false,null));
									// /RP sets the run-as password of the task named by /TN. The
									// password sits in single quotes inside backtick-escaped
									// double quotes for the remote PowerShell command line.
									String cmd = "schtasks.exe /change  /RP `\"'"+newPasswordCopy+"'`\" /TN \""+taskName +"\"";
									result =  CppCsharpConnect.remotePowershell(dnsName, wUserName, wPassword, cmd, "");
									String removeTrustHost = "$newvalue = ((Get-ChildItem WSMan:\\localhost\\Client\\TrustedHosts).Value);";
									removeTrustHost = removeTrustHost +"$newvalue = (($newvalue -split ',') -ne '"+dnsName.replaceAll("['\\u2018\\u2019\\u201A\\u201B]", "$0$0")+"') -join ',';";
									removeTrustHost = removeTrustHost +"Set-Item WSMan:\\localhost\\Client\\TrustedHosts $newvalue -Force";
									powershellCmd = "powershell -command " + removeTrustHost ;
									log.log(Level.FINEST, "Powershell command : {0}" + powershellCmd);
									log.log(Level.INFO, "Powershell command Result in set schdll  : {0}" +ProcessCommandUtil.execProcess(id,powershellCmd,true,false,false,null));

								}
								else
								{
									// The native call returns a boolean, which is mapped to the
									// SUCCESS or FAILED text used in taskResultMap.
									isResetSuccess = CppCsharpConnect.resetPwdSchTask(dnsName, wUserName, false, wPassword,taskName , newPasswordCopy);
									if(isResetSuccess)
									{
										result = "SUCCESS";
									}
									else
									{
										result = "FAILED";
									}
								}
							}
						}
						else
						{
							if(!dotNetVersion.equals(""))
							{
								if(powershell != null && !"".equals(powershell))
								{
								String powershellCmd = "";
								long id=1790;
								String setTrustHost = "Set-Item WSMan:\\localhost\\Client\\TrustedHosts -Value '" + dnsName.replaceAll("['\\u2018\\u2019\\u201A\\u201B]", "$0$0") + "' -Concatenate -Force";
								powershellCmd = "powershell -command " + setTrustHost ;
								log.log(Level.FINEST, "Powershell command : {0}" + powershellCmd);
								log.log(Level.INFO, "Powershell command Result in set schdll  : {0}" + ProcessCommandUtil.execProcess(id,powershellCmd,true,false,false,null));
								String cmd = "schtasks.exe /change  /RP `\"'"+newPasswordCopy+"'`\" /TN \""+taskName +"\"";
								result =  CppCsharpConnect.remotePowershell(dnsName, iDnPrincipalName, iUserPass, cmd, "");
								String removeTrustHost = "$newvalue = ((Get-ChildItem WSMan:\\localhost\\Client\\TrustedHosts).Value);";
								removeTrustHost = removeTrustHost +"$newvalue = (($newvalue -split ',') -ne '"+dnsName.replaceAll("['\\u2018\\u2019\\u201A\\u201B]", "$0$0")+"') -join ',';";
								removeTrustHost = removeTrustHost +"Set-Item WSMan:\\localhost\\Client\\TrustedHosts $newvalue -Force";
								powershellCmd = "powershell -command " + removeTrustHost ;
								log.log(Level.FINEST, "Powershell command : {0}" + powershellCmd);
								log.log(Level.INFO, "Powershell command Result in set schdll  : {0}" + ProcessCommandUtil.execProcess(id,powershellCmd,true,false,false,null));

								}
								else
								{
								isResetSuccess= CppCsharpConnect.resetPwdSchTask(dnsName, iDnPrincipalName, false, iUserPass,taskName , newPasswordCopy);
							log.log(Level.INFO, "Dotnetwindows Result for taskname {0} result : {1}", new Object[]{taskName, result});
							if(isResetSuccess)
							{
								result = "SUCCESS";
							}
							else
							{
								result = "FAILED";
							}
						}
					}
				}
				// PowerShell output is stored as returned. Only the exact text FAILED, which the
				// native path produces, sets isResetDone to false.
				taskResultMap.put(taskName, result.toString());
				if("FAILED".equals(result))
				{
					isResetDone = false;
				}
			}
			dnsNameMap.put(dnsName, taskResultMap);
		}
		else
		{
			taskResultMap = dnsNameMap.get(dnsName);
		}		
	}
}
catch(Exception exception)
{
	exception.printStackTrace();
	// Any exception reports failure but keeps the task results already recorded.
	isResetDone = false;
}
	resultJson.put("taskResultMap",taskResultMap);
	resultJson.put("isResetDone",isResetDone);
	return resultJson;
}
	/**
	 * Finds web.config files on memberDnsName that refer to resetUserName and, when isResetPwd is
	 * set, resets the password in each one. The fetch output is expected to hold three equal
	 * blocks of lines: site names, then file paths, then a status for each entry. It returns the
	 * raw output, the three lists, the line count and resultMsgReset from the last reset.
	 */
	public static JSONObject resetIISWebConfig(JSONObject resetData) throws Exception
	{
		String serverHome = resetData.optBoolean("fromAG") ? System.getProperty("app.home") : System.getProperty("server.dir");
		JSONObject result = new JSONObject();
		ArrayList<String> site = new ArrayList<>();
		ArrayList<String> path = new ArrayList<>();
		ArrayList<String> line = new ArrayList<>();
		String iisScriptName = "iiswebconf.ps1";
		String psPath = serverHome + File.separator + "scripts" + File.separator + iisScriptName; 
		String fileName = "RemCom.exe";
		String filePath = serverHome + File.separator + "bin" + File.separator + fileName;
		String resetUserName = resetData.optString("resetUserName");
		boolean isResetPwd = resetData.optBoolean("isResetPwd");
		String memberDnsName = resetData.optString("memberDnsName");
		String loginUser = resetData.optString("loginUser");
		String ipAddress = resetData.optString("ipAddress");
        String dcResourceName = resetData.optString("dcResourceName");
        String iisWebconfigAccName = resetData.optString("iisWebconfigAccName");
		String iDnPrincipalName = resetData.optString("iDnPrincipalName");
		String iUserPass = resetData.optString("iUserPass");
		Long accountId = resetData.optLong("accountId");
		String pwdInCmd = resetData.optString("pwdInCmd");
		String command = filePath + " \\\\" + memberDnsName + " /user:" + iDnPrincipalName + " /pwd:" + iUserPass+ " " + "\"  powershell -command Enable-PSRemoting -Force\"" ;
        String cmdWoPwd = filePath + " \\\\" + memberDnsName + " /user:" + iDnPrincipalName + " /pwd: ***** " + "\"  powershell -command Enable-PSRemoting -Force\"" ;
		log.log(Level.FINEST, "Remcom command : {0}" + cmdWoPwd);
		String outputResponseFetch = connectPowershellFetch(memberDnsName, iDnPrincipalName, iUserPass, psPath, resetUserName, command, isResetPwd, loginUser, ipAddress, dcResourceName, iisWebconfigAccName, resetData.optBoolean("fromAG"));
		String[] fileContent = outputResponseFetch.split("\\r?\\n");
		int fileLength = fileContent.length;
		if(fileLength>=3)
		{
			for(int m=0;m<fileContent.length;m++)
			{
				if(m < (fileLength/3))
				{
					site.add(fileContent[m]);
				}
				else if((fileLength/3) <= m && m <(2*(fileLength/3)))
				{
					path.add(fileContent[m]);
				}
				else
				{
					line.add(fileContent[m]);
				}
			}
		}
		if(fileLength>=3)
		{
			for(int k=0;k<(fileLength/3);k++)
			{
				// An entry whose status reads Not Exits is skipped. Each reset overwrites
				// resultMsgReset, so only the last one is returned.
				if(!line.get(k).equalsIgnoreCase("Not Exits") && isResetPwd)
				{
					String resultMsgReset = connectPowershellResetPwd(memberDnsName, iDnPrincipalName, iUserPass, psPath, resetUserName, path.get(k), accountId, loginUser, ipAddress, dcResourceName, site.get(k), iisWebconfigAccName, pwdInCmd, resetData.optBoolean("fromAG"));
					result.put("resultMsgReset",resultMsgReset);
				}
			}	
		}
		result.put("outputResponseFetch",outputResponseFetch);
		result.put("fileLength", fileLength);
		result.put("site", site);
		result.put("path", path);
		result.put("line", line);
		return result;
	}
	/**
	 * Runs the IIS script in mode 1 for resetUserName on dnsName through native remote PowerShell
	 * and returns the cleaned text. Before that it sets the CurrentUser execution policy on this
	 * host to Unrestricted. It also runs the same script locally with the execution policy
	 * bypassed.
	 */
	public static String connectPowershellFetch(String dnsName, String userName, String passwd, String psPath, String resetUserName, String command, boolean isResetPwd, String loginUser, String ipAddress, String dcResourceName, String iiswebconfAccName, boolean isAG) throws Exception
	{
	String resultStr = "";
	try
	{
		long id = 1790;
		ProcessCommandUtil.execProcess(id," powershell -command Set-ExecutionPolicy -Scope CurrentUser Unrestricted -force ",true,false,false,null);
		// The script path is escaped with changeToCmdString before it is quoted on the command
		// line.
		String remotePass ="powershell.exe -executionpolicy bypass -windowstyle hidden -noninteractive -nologo -file  \""+changeToCmdString(psPath)+"\"";
		ProcessCommandUtil.execProcess(id, remotePass,true,false,false,null);
		String loginUserName = userName;
		String password = passwd;
		resultStr = CppCsharpConnect.remotePowershell(dnsName, loginUserName, password, psPath, "1,"+resetUserName);
		String resultStrUTF8 = "";
		if(resultStr != null)
		{
			// Unicode format characters (category Cf, such as zero-width marks and byte-order
			// marks) are removed, so line splitting and comparisons see plain text.
			resultStr = resultStr.replaceAll("[\\p{Cf}]","");			
			// Encoding to UTF-8 and decoding again gives back the same text for a well-formed
			// string.
			byte[] bytes = resultStr.getBytes("UTF-8"); 
			resultStrUTF8 = new String(bytes, "UTF-8"); 
		}
		// With isResetPwd, a null or empty reply returns "". Otherwise the cleaned text is
		// returned, which is also "" when the reply was null.
		if(isResetPwd && (resultStr == null || ("".equals(resultStrUTF8.toString()) && "".equals(resultStr))))
		{
			return resultStr == null ? "" : resultStr;
		}
		return(resultStrUTF8.toString());
	}
	catch(Exception e)					
	{
		e.printStackTrace();
		try
		{
			if(!isResetPwd)
			{
				// Without isResetPwd, a failure returns a fixed marker string. The caller splits
				// it into one line, fewer than three, so no reset follows.
				return "java.EventLoggingUtils.Failure";
			}
			else
			{
				// With isResetPwd, whatever text arrived before the exception is returned, which
				// may be "".
				return resultStr;
			}
		}
		catch(Exception e1)
		{
			e1.printStackTrace();
		}
		return "java.EventLoggingUtils.Failure";
	}
}
	/**
	 * Escapes text for a double-quoted PowerShell command-line argument. Backslashes are doubled
	 * first, so the backslashes added before quotes are not doubled again. Then each " gets a
	 * backslash and each ' is doubled. Example: C:\a'b"c becomes C:\\a''b\"c.
	 */
	public static String changeToCmdString(String text) {
		
		text = text.replace("\\", "\\\\");
    	text = text.replace("\"", "\\\"");
    	text =  text.replace("'","''");
    	return text;
}
	/**
	 * Runs the IIS script in mode 2 on dnsName with the argument 2,path,user,password to reset the
	 * password for resetUserName in the file at webconfingPath. A null reply becomes "", and an
	 * exception is logged and returns Failure.
	 */
	public static String connectPowershellResetPwd(String dnsName, String userName, String passwd, String psPath, String resetUserName, String webconfingPath, Long accId, String loginUser, String ipAddress, String dcResourceName, String websiteName, String iiswebconfAccName, String pwdInCmd, boolean isAG) throws Exception
	{
		try
		{
			log.log(Level.INFO, "Reset the IIS-Webconf");
			String loginUserName = userName;
			String loginPasswd = passwd;
			String resetPwd = pwdInCmd;
			// The logged argument leaves out the real password and shows **** in its place.
			log.log(Level.FINEST, "Argument for remotePowershell : 2," + webconfingPath + "," + resetUserName + ",****");
			String resultStr = CppCsharpConnect.remotePowershell(dnsName, loginUserName, loginPasswd, psPath, "2,"+ webconfingPath + "," + resetUserName +"," + resetPwd);
			String resultStrUTF8 = "";
			if(resultStr != null)
			{
				byte[] bytes = resultStr.getBytes("UTF-8"); 
				resultStrUTF8 = new String(bytes, "UTF-8");
			}
			else
			{
				resultStr = "";
			}
			if(("".equals(resultStrUTF8) && "".equals(resultStr)))
			{
				return resultStr;
			}
			return(resultStrUTF8.toString());
		}
		catch(Exception e)					
		{
			log.log(Level.INFO, e.getMessage());			
		}
		return "Failure";
	}
	
	/**
	 * Picks out the names of scheduled tasks whose run-as user matches resetUserName or upn,
	 * ignoring case, from schtasks /Query /FO CSV /V text. Columns are located from the header row
	 * that contains both TaskName and Run As User. Text without TaskName anywhere returns an empty
	 * list.
	 */
	private static ArrayList<String> getTaskNameList(String resetUserName,String result, String upn) throws Exception
	{
		ArrayList<String> arrayList = new ArrayList<String>();
		String[] resultArray = result.split("\n");
		if(resultArray != null && result.indexOf("TaskName") != -1)
		{
			int len = resultArray.length;
			int taskNameId = 0;
			int runAsUserId = 0;
			int runAsUserFallbackId = 0;	
			int k = 0;
			for (int ic = 0; ic < len; ic++) 
			{
				String headerLine = resultArray[ic];
				// k stays 0 when no such header exists, so parsing starts at the first line.
				if(headerLine.indexOf("TaskName") != -1 && headerLine.indexOf("Run As User") != -1)
				{
					k = ic;
					break;
				}
			}		
			for (int i = k; i < len; i++) {
				Hashtable<String, String> hash = new Hashtable<String, String>();
				String rawLine = resultArray[i];
				// Splitting on "," leaves a stray quote on the first and last fields. For
				// "HostName","TaskName","Next Run Time" the fields are "HostName, TaskName and
				// Next Run Time", so TaskName matches at index 1.
				String[] columns = rawLine.split("\",\"");
				if(i == k && columns != null && columns.length > 1)
				{
					for (int j = 0; j < columns.length; j++) {			
						if(columns[j].equals("TaskName"))
						{
							taskNameId = j;
						}
						if(columns[j].equals("Run As User"))
						{
							runAsUserId = j;
						}
					}
				}
				
					// Fallback column index for the Run As User value
					runAsUserFallbackId = 14;					
					// When both the schtasks.taskname and schtasks.runasuser system properties are
					// set, their integer values replace the indexes taken from the header. A parse
					// failure leaves whichever indexes had already been assigned.
					if(i == k && System.getProperty("schtasks.runasuser") != null && System.getProperty("schtasks.taskname") != null )
					{
						try
						{
							taskNameId = Integer.parseInt(System.getProperty("schtasks.taskname"));
							runAsUserId = Integer.parseInt(System.getProperty("schtasks.runasuser"));
						}
						catch(Exception ex)
						{
							ex.printStackTrace();
						}
						log.log(Level.FINEST,"TaskNameId  {0}" + taskNameId);
						log.log(Level.FINEST,"Run As User ID {0} " + runAsUserId);
					}
					 
				// An index of 0 means the column was not found, so rows are skipped unless both
				// indexes are above 0.
				if(taskNameId > 0 && runAsUserId > 0)
				{
					String runAsUser = columns[runAsUserId];
					// Column 14 is checked as a second place for the run-as user when the main
					// column does not match.
					String runAsUser1 = columns[runAsUserFallbackId];
					// A row matches when the run-as value equals resetUserName or upn after both
					// are upper-cased. The header row holds the text Run As User there, so it
					// normally does not match.
					if(runAsUser != null && ((resetUserName != null && runAsUser.toUpperCase().equals(resetUserName.toUpperCase())) || (upn != null && runAsUser.toUpperCase().equals(upn.toUpperCase()))))
					{	
						hash.put(columns[taskNameId], columns[runAsUserId]);
						arrayList.add(columns[taskNameId]);
					}
					else if(runAsUser1 != null && ((resetUserName != null && runAsUser1.toUpperCase().equals(resetUserName.toUpperCase())) || (upn != null && runAsUser1.toUpperCase().equals(upn.toUpperCase()))))
					{	
						hash.put(columns[taskNameId], columns[runAsUserFallbackId]);
						arrayList.add(columns[taskNameId]);
					}
				}
			}
			return arrayList;
		}
		return arrayList;
	}
}
