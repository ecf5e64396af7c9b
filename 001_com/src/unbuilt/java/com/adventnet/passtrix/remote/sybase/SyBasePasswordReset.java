/*
 * Connects to a Sybase server over JDBC to change an account's password, to check that stored
 * credentials still log in, and to discover server accounts and add the new ones. Every public
 * entry point follows the same path: validate the host name and any default database name, let
 * SQLConnectionHandler load credentials and build DBAttributes for a numeric mode, open a
 * connection through SQLConnector, act on it, then close it and call unloadSystemProperties in
 * finally. Failures are reported through the shared errorMessage field, which getErrorMessage
 * returns, so it only describes the most recent call on this instance.
 */
package com.adventnet.passtrix.remote.sybase;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.AgentPasswordResetHandler;
import com.adventnet.passtrix.ChangePassword;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MailTemplateConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.api.RemotePasswordReset;
import com.adventnet.passtrix.dbconf.DBAttributes;
import com.adventnet.passtrix.dbconf.SQLConnectionHandler;
import com.adventnet.passtrix.dbconf.SQLConnector;
import com.adventnet.passtrix.discovery.DiscoveryUtils;
import com.adventnet.passtrix.sqlPasswords.SqlPasswords;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PasswordGenerator;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SyBasePasswordReset implements RemotePasswordReset
{
    /**
     * Overwritten by every failing step of every public method, so its value belongs to whichever
     * call ran last on this instance.
     */
    String errorMessage = MailTemplateConstants.getI18NMsg("java.SyBasePasswordReset.No_error_occurred");
    private static Logger log = Logger.getLogger(SyBasePasswordReset.class.getName());
    /**
     * Anchored at both ends, so find() acts as a full match: a letter or underscore, then up to 29
     * letters, digits or underscores, giving 1 to 30 characters; "sales_db" passes, while "1db"
     * and "my-db" fail.
     */
    public static final Pattern DB_NAME_PATTERN = Pattern.compile("^[a-zA-Z_][a-zA-Z0-9_]{0,29}$");
    
    @Override
    public boolean changeRemotePassword (Properties props) throws Exception
    {
    	// Delegates unchanged; the result is true only when the connection opened and the change
    	// query was run.
    	return changeSyBasePassword (props);
    }
    
    /**
     * Needs DNSNAME, ACCOUNTNAME, NEWPASSWORD and RESOURCEID in props, plus OLDPASSWORD for the
     * query template; returns false with errorMessage set on every early exit and on any exception
     * caught inside the try.
     */
    private boolean changeSyBasePassword(Properties props) throws Exception
    {        
	log.log(Level.INFO,"Going to change the password for sybase type");
        boolean isResetDone = false;
        QueryUtil quObj = new QueryUtil();
        ArrayList<Object> params = new ArrayList<>();
        String dnsName = (String)props.get("DNSNAME");
        String account = (String)props.get("ACCOUNTNAME");
        String newPassword = (String)props.get("NEWPASSWORD");
        Column col = new Column("Ptrx_ResourceSync", "RESOURCEID");
        Criteria crit = new Criteria(col, props.get("RESOURCEID") , 0);
        // A Ptrx_ResourceSync row for the resource is required before any remote work; without it
        // the method stops with the credentials-not-configured message.
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", crit);
        if(!dataObj.containsTable("Ptrx_ResourceSync"))
        {
		errorMessage = I18NUserUtil.getMsg("java.SyBasePasswordReset.Credentials_for_remote_password_reset");
		return false;
        }
        
        // Captured before any connection attributes are built, so the finally block can hand it to
        // unloadSystemProperties together with the attributes' own system properties.
        Properties tempProps = System.getProperties();
        
        Pattern pattern = Pattern.compile(SqlPasswords.hostNameRegex);
        Matcher match = pattern.matcher(dnsName);
        
        // An invalid host name ends the call before any credentials are looked up or any
        // connection is tried.
        if(!match.find())
        {
        	log.log(Level.INFO,"Error occurred while resetting the password. Please give a valid Hostname");
            	errorMessage = I18NUserUtil.getMsg("java.PasswordReset.Hostname_Error");
            	return false;
        }
        
        // Reset uses mode 0 here and again in getSQLConnectionAttributes; the "Default Database",
        // "ACCOUNTNAME" and "User Pass" keys are read from props only after this call has received
        // props.
        SQLConnectionHandler.getUserCredentials(props,"sybase",0);
        String db_name = props.getProperty("Default Database",null);
        
        // A missing or empty default database skips this check; only a non-empty name must satisfy
        // DB_NAME_PATTERN.
        if(db_name != null && !"".equals(db_name))
        {
        	Pattern db_pattern = DB_NAME_PATTERN;
        	match = db_pattern.matcher(db_name);
        	if(!match.find())
        	{
        		log.log(Level.INFO,"Error occurred while resetting the password. Please give a valid Database Name");
    			errorMessage = I18NUserUtil.getMsg("java.PasswordReset.DBname_Error");
    			return false;
        	}
        	
        }
        
        if((props.getProperty("ACCOUNTNAME",null)==null) || (props.getProperty("User Pass",null)==null))
        {
        	log.log(Level.INFO,"Error while resetting the password. Credentials for Remote Password Reset Not configured");
        	errorMessage = I18NUserUtil.getMsg("java.SyBasePasswordReset.Credentials_for_remote_password_reset");
        }
        
        DBAttributes connectionAttributes = null;
        Connection connection = null;
        try
        {
        	// Any error inside the attribute object is reported through getErrorMessage rather
        	// than thrown, which is why it is tested before connecting.
        	connectionAttributes = SQLConnectionHandler.getSQLConnectionAttributes(props,"sybase",0);
            	if(connectionAttributes.getErrorMessage() == null)
            	{   
                	SQLConnector connector = new SQLConnector();
                	connection = connector.connect(connectionAttributes.toJSON());
                
                	if(null != connection && !connection.isClosed())
                	{
			    	quObj.setConnection(connection);
                    	 	// The change statement comes from the attribute's query template with
                    	 	// the account, host, new password and old password filled in by
                    	 	// reformChangePasswordQuery; params stays empty, so no bind values are
                    	 	// passed to execute.
                    	 	String query = SQLConnectionHandler.reformChangePasswordQuery(connectionAttributes.getChangePwdQuery(),account,dnsName,newPassword,(String)props.get("OLDPASSWORD"));
                    		isResetDone = quObj.execute(query,params);
                    		isResetDone = true;
                	}
                	else
                	{
                    		log.log(Level.INFO,"Error while resetting the password. Can't create JDBC connection");
                    		// The connector keeps its own failure text, which is copied here so
                    		// getErrorMessage can report why connect gave no open connection.
                    		errorMessage = connector.errorMessage;
                	}
            	}
            	else
            	{
                	log.log(Level.INFO,"Error while resetting the password. Can't create JDBC connection");
                	errorMessage = connectionAttributes.getErrorMessage();
            	}
        }
        catch (Exception ex)
        {
            log.log(Level.INFO,"Exception occurred while resetting the password ",ex);
            errorMessage = ex.getMessage();
        }
        finally
        {
            // Closing the query helper comes first, then the connection itself if it is still
            // open; both run whether the change succeeded or threw.
            quObj.safeClose();
            if(null != connection && !connection.isClosed())
            {
                connection.close();
            }
	    SQLConnector.unloadSystemProperties(connectionAttributes.getSystemProperties(), tempProps);
        }
        log.log(Level.FINEST,"Sybase change password completed");
        return isResetDone;
    }
    
    @Override
    public String getErrorMessage() throws Exception
    {
        return errorMessage;
    }
    
    /**
     * Success means only that a connection opened with the loaded credentials; no query is run.
     * checkType "connection" loads credentials in mode 2 and any other value in mode 1, the same
     * modes later used for the connection attributes only when they agree (attributes always use
     * mode 1 here).
     */
    public boolean checkSyBasePasswordSync(String checkType, Properties props) throws Exception
    {
	log.log(Level.INFO,"Going to verify the password for sybase type");
        boolean isSync = false;
        Connection con = null;
        
        String dnsName = (String)props.get("DNSNAME");
        
        Properties tempProps = System.getProperties();
        
        Pattern pattern = Pattern.compile(SqlPasswords.hostNameRegex);
        Matcher match = pattern.matcher(dnsName);
        
        if(!match.find())
        {
        	log.log(Level.INFO,"Error occurred while verifying the password. Please give a valid Hostname");
            	errorMessage = I18NUserUtil.getMsg("java.PasswordReset.Hostname_Error");
            	return false;
        }
        
        // Exact, case-sensitive comparison: "Connection" or null falls into the mode 1 branch.
        if("connection".equals(checkType))
        {
        	SQLConnectionHandler.getUserCredentials(props,"sybase",2);
        }
        else
        {
        	SQLConnectionHandler.getUserCredentials(props,"sybase",1);
        }
        String db_name = props.getProperty("Default Database",null);
        
        if(db_name != null && !"".equals(db_name))
        {
        	Pattern db_pattern =  DB_NAME_PATTERN;
        	match = db_pattern.matcher(db_name);
        	if(!match.find())
        	{
        		log.log(Level.INFO,"Error occurred while verifying the password. Please give a valid Database Name");
    			errorMessage = I18NUserUtil.getMsg("java.PasswordReset_verify.DBname_Error");
    			return false;
        	}
        }
        
        if((props.getProperty("ACCOUNTNAME",null)==null) || (props.getProperty("User Pass",null)==null))
        {
        	log.log(Level.FINEST,"Error while verifying MSSQL account. Invalid user credentials");
        	errorMessage = I18NUserUtil.getMsg("java.SyBasePasswordReset.Credentials_for_remote_password_reset");
        }
        
        DBAttributes connectionAttributes = null;
        try
        {
        	// Attributes are built in mode 1 for both check types, even though credentials for
        	// "connection" were loaded in mode 2.
        	connectionAttributes = SQLConnectionHandler.getSQLConnectionAttributes(props,"sybase",1);
            if(connectionAttributes.getErrorMessage() == null)
            {   
                SQLConnector connector = new SQLConnector();
                con = connector.connect(connectionAttributes.toJSON());
                
                // Reaching an open connection is the whole test; it is closed again in finally
                // without being used.
                if(null != con && !con.isClosed())
                {
                    isSync = true;
                }
                else
                {
                    log.log(Level.INFO,"Error while creating connection for Sybase verify action");
                    errorMessage = connector.errorMessage;
                }
            }
            else
            {
                log.log(Level.INFO,"Error while verifying the password. Can't create JDBC connection");
                errorMessage = connectionAttributes.getErrorMessage();
            }
        }
        catch (Exception ex)
        {
            log.log(Level.INFO,"Exception occurred while reseting the password ",ex);
            errorMessage = ex.getMessage();
            // Both branches keep isSync false; the exception text is already stored in
            // errorMessage for getErrorMessage, and an exception whose message is null would throw
            // here from indexOf.
            if(((errorMessage.indexOf("Login failed"))==-1) && ( checkType.equals("connection") ))
            {
                isSync = false;
            }
            if(((errorMessage.indexOf("Login failed"))!=-1) && (checkType.equals("sync")))
            {
                isSync = false;
            }
        }
        finally
        {
            // Runs for every outcome, so the probe connection never stays open after the check.
            if(null != con && !con.isClosed())
            {
                con.close();
            }
            SQLConnector.unloadSystemProperties(connectionAttributes.getSystemProperties(), tempProps);
        }
        log.log(Level.FINEST,"Sybase verify password completed");
        return isSync;
    }
    
    @Override
    public boolean isDeviceAvailable(Properties props) throws Exception
    {
        // Any exception from the check is logged and swallowed, so callers only ever see true or
        // false here.
        boolean isDeviceAvailable=false;
        try
        {
            // The "connection" type chooses credential mode 2 inside checkSyBasePasswordSync.
            isDeviceAvailable = checkSyBasePasswordSync("connection", props);
        }
        catch (Exception ex)
        {
            log.log(Level.INFO,"Exception occurred while checking for remote connection ",ex);
        }
        log.log(Level.FINEST,"isDeviceAvailable : {0}", isDeviceAvailable);
        return isDeviceAvailable;
    }
    
    @Override
    public boolean verifyRemotePassword(Properties props) throws Exception
    {
        boolean isPasswordSync = false;
        try
        {
            // Any check type other than "connection" selects mode 1; "sync" is the one the catch
            // block also tests against.
            isPasswordSync = checkSyBasePasswordSync("sync", props);
        }
        catch (Exception ex)
        {
            log.log(Level.INFO,"Error during password verification : {0}",ex.getMessage());
        }
        return isPasswordSync;
    }

    /**
     * Returns a Hashtable whose STATUS is SUCCESS, ACCOUNTS_ALREADY_EXISTS or FAILURE, with
     * ERRORTEXT and ERRORMESSAGE on failure, SUCCESSMESSAGE on success, and RESETSUCCESS or
     * RESETFAILED when passwords were reset. RESOURCEID must be a Long and ISPASSWDRESET a
     * non-null Boolean, or the casts and unboxing below throw before any check runs.
     */
    public Hashtable fetchSyBaseAccounts(Properties props) throws Exception 
    {
       log.log(Level.FINEST,"Going to fetch Sybase user Accounts of a resource");
       Hashtable responsehash = new Hashtable();
       ResultSet dataSet = null;
       QueryUtil quObj = new QueryUtil();
       
       Long resourceId = (Long) props.get("RESOURCEID");
       String dnsName = (String) props.get("DNSNAME");
       String loginUser = (String) props.get("LOGINUSER");
       String ipAddress = (String) props.get("IPADDRESS");
       String osType = (String) props.get("OSTYPE");
       boolean isPasswdReset = (Boolean) props.get("ISPASSWDRESET");
       String resourceName = PersistenceHandler.getResourceName(resourceId);
       
       Column col = new Column("Ptrx_ResourceSync", "RESOURCEID");
       Criteria crit = new Criteria(col, resourceId , 0);
       DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", crit);
       // Unlike the reset path, a missing sync row still returns a filled FAILURE table instead of
       // throwing or returning false.
       if(!dataObj.containsTable("Ptrx_ResourceSync"))
       {
    	    errorMessage = I18NUserUtil.getMsg("java.SyBasePasswordReset.Credentials_for_account_discovery");
            responsehash.put("STATUS", "FAILURE");
            responsehash.put("ERRORTEXT", errorMessage);
            responsehash.put("ERRORMESSAGE", DiscoveryUtils.getErrorMessage(resourceName, errorMessage));
            return responsehash;
       }
       
       Properties tempProps = System.getProperties();
       
       Pattern pattern = Pattern.compile(SqlPasswords.hostNameRegex);
       Matcher match = pattern.matcher(dnsName);
       if(!match.find())
       {
    	    log.log(Level.INFO,"Error occurred while fetching accounts due to invalid Hostname/DNS name");
            errorMessage = I18NUtil.getMsg("java.AccountDiscovery.Hostname_Error");
            responsehash.put("STATUS", "FAILURE");
            responsehash.put("ERRORTEXT", errorMessage);
            responsehash.put("ERRORMESSAGE", DiscoveryUtils.getErrorMessage(resourceName, errorMessage));
            return responsehash;
       }
       
       // Discovery shares mode 2 with the "connection" availability check, for both credentials
       // and connection attributes.
       SQLConnectionHandler.getUserCredentials(props,"sybase",2);
       
       String db_name = props.getProperty("Default Database",null);
       
       if(db_name != null && !"".equals(db_name))
       {
	   Pattern db_pattern = DB_NAME_PATTERN;
	   match = db_pattern.matcher(db_name);
	   if(!match.find())
	   {
	       log.log(Level.INFO,"Error occurred while resetting the password. Please give a valid Database Name");
	       errorMessage = I18NUserUtil.getMsg("java.AccountDiscovery.DBname_Error");
	       responsehash.put("STATUS", "FAILURE");
	       responsehash.put("ERRORTEXT", errorMessage);
	       responsehash.put("ERRORMESSAGE", DiscoveryUtils.getErrorMessage(resourceName, errorMessage));
	       return responsehash;
	   }
       }
	   
       if((props.getProperty("ACCOUNTNAME",null)==null) || (props.getProperty("User Pass",null)==null))
       {
            log.log(Level.FINEST,"Error while discovering Sybase accounts. Remote password reset not configured");
            errorMessage = I18NUserUtil.getMsg("java.SyBasePasswordReset.Credentials_for_account_discovery");
            
       }
       
       DBAttributes connectionAttributes = null;
       Connection connection = null;
       try
        {
            connectionAttributes = SQLConnectionHandler.getSQLConnectionAttributes(props,"sybase",2);
            if(connectionAttributes.getErrorMessage() == null)
            {   
                SQLConnector connector = new SQLConnector();
                connection = connector.connect(connectionAttributes.toJSON());
               
                if(null != connection && !connection.isClosed())
                {
			quObj.setConnection(connection);
         	        // The discovery statement comes from the attribute object; each row must
         	        // expose a "name" column holding the account name.
         	        String query = connectionAttributes.getAccDiscoveryQuery();
                     	dataSet = quObj.executeQuery(query);
                        String accName =null;
			int count = 0;
		        StringBuffer msg = new StringBuffer();
		        ArrayList<String> successAccounts = new ArrayList<>( );
		        ArrayList<String> failedAccounts = new ArrayList<>( );
		        // Looked up once before the loop so every new account's password is generated
		        // under the same resource policy.
		        Long resPolicyId = PersistenceHandler.getResourcePolicyId(resourceId);
		
		        while (dataSet.next()) 
		        {
				accName= dataSet.getString("name");
				// Accounts already known for this resource are skipped entirely: they are not
				// added, reset or counted.
				if(!(DiscoveryUtils.isAccountExists (resourceId, accName)))
				{
				    AgentPasswordResetHandler.addAccount(resourceId, accName, loginUser, ipAddress, null);
				    if(isPasswdReset)
				    {
					String newPassword = PasswordGenerator.generatePassword(resPolicyId);
					// The reset goes back through ChangePassword for each new account, and only
					// the exact status "SUCCESS" counts as a success; any other returned text is
					// kept as the failure reason.
					String status = ChangePassword.ChangeRemotePassword(resourceName, accName, newPassword, I18NUtil.getMsg("java.utils.DiscoveryUtils.Password_Reset_while_auto_discovery"), "remote", loginUser, ipAddress, "false");
					if("SUCCESS".equals(status))
					{
					    // Entries join resource and account with "##___##"; failures add the
					    // status as a third part, e.g. "db1##___##sa##___##<status>".
					    successAccounts.add(resourceName + "##___##" + accName);
					}
					else
					{
					    failedAccounts.add(resourceName + "##___##" + accName + "##___##" + status);
					}
				    }
				    // Builds a comma-separated list of new accounts: with new accounts "sa" then
				    // "probe", msg ends as "sa, probe" and count is 2.
				    if(count==0)
				    {
				    	msg.append(accName);
				    }
				    else
				    {
				    	msg.append(", ");
				    	msg.append(accName);
				    }
				    count++;
				}
                    }

		    responsehash.put("STATUS", "SUCCESS");
		    // With no new rows, STATUS is replaced by ACCOUNTS_ALREADY_EXISTS and msg holds only
		    // the no-new-accounts text.
		    if(count==0)
		    {
		    	responsehash.put("STATUS", "ACCOUNTS_ALREADY_EXISTS");
				msg.append(I18NUserUtil.getMsg("java.discoveryutils.No_new_accounts_found"));
		    }		    
		    responsehash.put("SUCCESSMESSAGE", DiscoveryUtils.getSuccessMessage(resourceName, osType, msg.toString()));
			responsehash.put("SUCCESSMESSAGE", DiscoveryUtils.getSuccessMessage(resourceName, osType, msg.toString()));
		    if(isPasswdReset)
		    {
		    	// Each reset key is added only when its list is non-empty, so a caller must treat
		    	// a missing RESETSUCCESS or RESETFAILED as no accounts in that group.
		    	if(successAccounts!=null && successAccounts.size()>0)
					responsehash.put("RESETSUCCESS", DiscoveryUtils.constructResetStatus(successAccounts, true));
		    	if(failedAccounts!=null && failedAccounts.size()>0)
		    		responsehash.put("RESETFAILED", DiscoveryUtils.constructResetStatus(failedAccounts, false));
		    }
                }
                else
                {
                    log.log(Level.INFO,"Error while loading JDBC Attributes for Sybase discovery action");
                    errorMessage = connector.errorMessage;
                    responsehash.put("STATUS", "FAILURE");
                    responsehash.put("ERRORTEXT", errorMessage);
                    responsehash.put("ERRORMESSAGE", DiscoveryUtils.getErrorMessage(resourceName, errorMessage));
                }
            }
            else
            {
                log.log(Level.INFO,"Error while creating connection for Sybase discovery action");
                errorMessage = connectionAttributes.getErrorMessage();
                responsehash.put("STATUS", "FAILURE");
                responsehash.put("ERRORTEXT", errorMessage);
                responsehash.put("ERRORMESSAGE", DiscoveryUtils.getErrorMessage(resourceName, errorMessage));
            }
            // Every outcome reached inside the try returns here after finally runs; the code after
            // the finally block is only reached when an exception was caught.
            return responsehash;
        }
        catch (Exception ex)
        {
            log.log(Level.INFO,"Exception occurred while fetching accounts",ex);
            errorMessage = ex.getMessage();
        }
        finally
        {
            // Closes the result set through the query helper before the connection, whichever way
            // the try block ended.
            quObj.safeClose(dataSet);
            if(null != connection && !connection.isClosed())
            {
                connection.close();
            }
	    SQLConnector.unloadSystemProperties(connectionAttributes.getSystemProperties(), tempProps);
        }
        // Fallback result for a caught exception, carrying the exception message as ERRORTEXT.
        responsehash.put("STATUS", "FAILURE");
        responsehash.put("ERRORTEXT", errorMessage);
        responsehash.put("ERRORMESSAGE", DiscoveryUtils.getErrorMessage(resourceName, errorMessage));
        log.log(Level.FINEST,"Sybase discover accounts completed");
        return responsehash;
    }
    @Override
    public Pattern getDbNamePattern()
    {
    	// Exposes the same shared pattern that the three validation paths above check default
    	// database names against.
    	return DB_NAME_PATTERN;
    }
}
