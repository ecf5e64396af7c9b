/*
 * Manages MySQL accounts on a remote server over JDBC: it changes an account's password, checks a
 * password by logging in with it, tests whether the server port accepts TCP connections, and
 * discovers server accounts so it can add them and optionally reset them. The change, verify and
 * discovery paths follow one sequence: check DNSNAME against SqlPasswords.hostNameRegex, call
 * SQLConnectionHandler.getUserCredentials, check any Default Database entry against
 * DB_NAME_PATTERN, build DBAttributes and connect through SQLConnector. In finally, each of these
 * paths closes its connection and passes the attribute system properties, with the System
 * properties fetched at entry, to unloadSystemProperties. Failures are reported through the
 * errorMessage field, which callers read with getErrorMessage after a false result; discovery also
 * copies it into the table it returns.
 */
package com.adventnet.passtrix.remote.mysql;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.AgentPasswordResetHandler;
import com.adventnet.passtrix.ChangePassword;
import com.adventnet.passtrix.I18NUserUtil;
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

import java.net.InetAddress;
import java.net.Socket;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

public class MySQLPasswordReset implements com.adventnet.passtrix.api.RemotePasswordReset
{

	/**
	 * Every failure path in every method writes this field, and no method resets it when a call
	 * starts. After a success it still holds whatever text the last failure on this instance left,
	 * and calls running at once on one instance write to the same field.
	 */
	String errorMessage="No error occurred.";
	private static Logger log = Logger.getLogger(MySQLPasswordReset.class.getName());
	/**
	 * Anchored at both ends, so find() acts as a full match: a letter or underscore, then up to
	 * 127 letters, digits or underscores, which is 1 to 128 characters in all. For example,
	 * app_db1 matches, while 1db and my-db do not.
	 */
	public static final Pattern DB_NAME_PATTERN = Pattern.compile("^[a-zA-Z_][a-zA-Z0-9_]{0,127}$");
	
    public String getType()
    {
        return "MYSQL";
    }

   
    /**
    * Change password
    */

    @Override
    public boolean changeRemotePassword(Properties props) throws Exception
    {
		// Returns true only after the change query and the privilege flush both run without
		// throwing. Before any connection, the sync row lookup, the hostname check and the
		// database name check can each end the call with false. An account missing from mysql.user
		// also stops the method before any change is made.
		log.log(Level.INFO, "Going to change the password for mysql type");
	    boolean isResetDone = false;
	    QueryUtil quObj = new QueryUtil();
		ArrayList<String> returnlist= new ArrayList<String>();
		String dnsName = (String)props.get("DNSNAME");
		String account = (String)props.get("ACCOUNTNAME");
		String newPassword = (String)props.get("NEWPASSWORD");
		Column col = new Column("Ptrx_ResourceSync","RESOURCEID");
		Criteria crit = new Criteria(col,props.get("RESOURCEID"),0);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync",crit);
		// A resource with no Ptrx_ResourceSync row has no remote sync details, so the reset is
		// refused before any connection work.
		if(!dataObj.containsTable("Ptrx_ResourceSync")){										
			errorMessage = I18NUserUtil.getMsg("java.SyBasePasswordReset.Credentials_for_remote_password_reset");
			return false;
		}
		Properties tempProps = System.getProperties();
		//validate the hostname
		if( !Pattern.compile(SqlPasswords.hostNameRegex).matcher(dnsName).find()) {
				log.log(Level.INFO, "Error occurred while resetting the password. Please give a valid Hostname");
				errorMessage = I18NUserUtil.getMsg("java.PasswordReset.Hostname_Error");
				return false;
			}
		//verify the db name
		SQLConnectionHandler.getUserCredentials(props,"mysql",0);
		String db_name = (String)props.getProperty("Default Database",null);
		// An absent or empty Default Database skips the name check; only a non-empty name has to
		// match DB_NAME_PATTERN.
		if(db_name != null && (!"".equals(db_name))){
			if( !DB_NAME_PATTERN.matcher(db_name).find()){
				log.log(Level.INFO, "Error occurred while resetting the password. Please give a valid Database Name");
				errorMessage = I18NUserUtil.getMsg("java.PasswordReset.DBname_Error");
				return false;
			}
		}
		
		if(!(props.getProperty("ACCOUNTNAME",null) != null && props.getProperty("User Pass",null) != null))
		{
			log.log(Level.INFO, "Error while resetting the password. Credentials for Remote Password Reset Not configured");
			errorMessage = I18NUserUtil.getMsg("java.SyBasePasswordReset.Credentials_for_remote_password_reset");
		}
		
		DBAttributes connectionAttributes = null;
		Connection connection= null;
		try
		{
			// If the returned attributes carry an error text, no connection is attempted and that
			// text becomes errorMessage.
			connectionAttributes = SQLConnectionHandler.getSQLConnectionAttributes(props,"mysql",0);
			if(connectionAttributes.getErrorMessage() == null)
			{
				SQLConnector connector = new SQLConnector();
				connection= connector.connect(connectionAttributes.toJSON());
				if(null != connection && !connection.isClosed())
				{
					quObj.setConnection(connection);
					// The account is bound as a parameter for this existence check, so it is used
					// unescaped here, while the change query below gets the escaped form.
					PreparedStatement countStmt = connection.prepareStatement("SELECT COUNT(*) FROM mysql.user WHERE mysql.user.user = ?");
					try {
						countStmt.setString(1, account);
						ResultSet countRs = countStmt.executeQuery();
						// No row, or a count of zero, ends the call with false before the password
						// query runs. The finally below still closes the statement on this early
						// return.
						if (!countRs.next() || countRs.getInt(1) == 0) {
							errorMessage = "The account does not exist in the mysql server running in <b>" + dnsName + "</b>";
							return false;
						}
					} finally {
						countStmt.close();
					}
					// MySQL also reads a backslash in a quoted value as an escape, so it is doubled here
					String query = SQLConnectionHandler.reformChangePasswordQuery(connectionAttributes.getChangePwdQuery(), account.replace("\\", "\\\\"), dnsName, newPassword.replace("\\", "\\\\"), (String)props.get("OLDPASSWORD"));
					isResetDone = quObj.execute(query);
					// FLUSH PRIVILEGES makes MySQL reload its grant tables, which a change written
					// directly into those tables needs before it takes effect.
					query="flush privileges";
					isResetDone = quObj.execute(query);
					// Reaching this line counts as success, whatever the two execute calls
					// returned. A statement that throws skips this line, and its exception message
					// becomes errorMessage.
					isResetDone = true;
				}
				else
				{
					log.log(Level.INFO, "Error while resetting the password. Can't create JDBC connection");
					errorMessage = connector.errorMessage;
				}
			}
			else
			{
				log.log(Level.INFO, "Error while resetting the password. Can't create JDBC connection");
				errorMessage = connectionAttributes.getErrorMessage();
			}
		}
		catch(Exception ex)
		{
			log.log(Level.FINEST, "Exception occurred while resetting the password {0}",ex);
			errorMessage = ex.getMessage();
		}
		finally
		{
			quObj.safeClose();
			if(null != connection && !connection.isClosed())
			{
				connection.close();
			}
			// Runs on every exit from the try, including the early return for a missing account,
			// and passes the properties object fetched at entry.
			SQLConnector.unloadSystemProperties(connectionAttributes.getSystemProperties(), tempProps);
		}
		log.log(Level.FINEST, "MySQL change password completed");
        return isResetDone;
    }

    /**
     * Returns the text the last failure on this instance left in errorMessage, or the initial
     * no-error text if no failure has occurred.
     */
    @Override
    public String getErrorMessage() throws Exception
    {
        return errorMessage;
    }
    
	/**
	 * Verifies the password by opening a connection with the account's credentials.
	 */

    public boolean isAccountSync(Properties props) throws Exception
    {
		// Success means only that SQLConnector returned an open connection for the credentials
		// loaded with argument 1; no query runs on it. Hostname and database name failures return
		// false before the try, and the finally block closes any connection that is still open.
		log.log(Level.INFO, "Going to verify the password for mysql type");
		boolean isAccountSync = false;
		Connection con= null;
		String dnsName = (String)props.get("DNSNAME");
		Properties tempProps = System.getProperties();		
			if( !Pattern.compile(SqlPasswords.hostNameRegex).matcher(dnsName).find()) {
					log.log(Level.INFO, "Error occurred while verifying the password. Please give a valid Hostname");
					errorMessage = I18NUserUtil.getMsg("java.PasswordReset.Hostname_Error");
					return false;
				}
			SQLConnectionHandler.getUserCredentials(props,"mysql",1);
			String db_name = (String)props.getProperty("Default Database",null);
			if(db_name != null && (!"".equals(db_name))){
				if( !DB_NAME_PATTERN.matcher(db_name).find()){
					log.log(Level.INFO, "Error occurred while verifying the password. Please give a valid Database Name");
					errorMessage = I18NUserUtil.getMsg("java.PasswordReset_verify.DBname_Error");
					return false;
				}
			}
			if(!(props.getProperty("ACCOUNTNAME",null) != null && props.getProperty("User Pass",null) != null))
			{
				log.log(Level.FINEST, "Error while verifying MSSQL account. Invalid user credentials");
				errorMessage = I18NUserUtil.getMsg("java.SyBasePasswordReset.Credentials_for_remote_password_reset");
			}
		DBAttributes connectionAttributes = null;
		try
		{
			connectionAttributes = SQLConnectionHandler.getSQLConnectionAttributes(props,"mysql",1);
			if(connectionAttributes.getErrorMessage() == null)
			{
				SQLConnector connector = new SQLConnector();
				con= connector.connect(connectionAttributes.toJSON());
				if(null != con && !con.isClosed())
				{
					isAccountSync = true;
				}
				else
				{
					log.log(Level.INFO, "Error while creating connection for Mysql verify action");
					errorMessage = connector.errorMessage;
				}
			}
			else
			{
				log.log(Level.INFO, "Error while verifying the password. Can't load JDBC Attributes");
				errorMessage = connectionAttributes.getErrorMessage();
			}
		}
		catch(Exception ex)
		{
			// Any exception while connecting sets errorMessage from its message and makes the
			// result false.
			log.log(Level.INFO, "Exception occurred while resetting the password ",ex);
			errorMessage = ex.getMessage();
			isAccountSync = false;
		}
		finally
		{
			if(null != con && !con.isClosed())
			{
				con.close();
			}
			SQLConnector.unloadSystemProperties(connectionAttributes.getSystemProperties(), tempProps);
		}
		log.log(Level.FINEST, "Mysql verify password completed");
		return isAccountSync;
    }

    /**
     * Tests reachability only: the result is true when a TCP socket to DNSNAME opens, and no MySQL
     * login takes place. The port defaults to 3306 and is replaced by a non-null PORT value from
     * the Ptrx_ResourceSync row, so a stored 3307 makes it connect to 3307. Failures are logged
     * but never set errorMessage.
     */
    @Override
    public boolean isDeviceAvailable(Properties props) throws Exception
    {
		boolean isDeviceAvailable = false;
		String dnsName = (String)props.get("DNSNAME");
		Long resourceId = (Long)props.get("RESOURCEID");
		int port = 3306;
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync","RESOURCEID",resourceId);
		log.log(Level.FINEST, "DataObject : {0}",dataObj);
		if(dataObj.containsTable("Ptrx_ResourceSync"))
		{
			Long portLong = (Long)dataObj.getFirstValue("Ptrx_ResourceSync","PORT");
			if(portLong != null)
			{
				port = portLong.intValue();
			}
		}
		Socket sock = null;
		try
		{
			log.log(Level.FINEST, "Going to connect the mysql server {0}",dnsName);
		// This Socket constructor sets no explicit timeout, so waiting on an unreachable host is
		// bounded only by the system connect timeout. Any exception, such as an unknown host or a
		// refused port, gives false.
		sock = new Socket(InetAddress.getByName(dnsName),port);
			log.log(Level.FINEST, "Successfully connect the mysql server {0}",dnsName);
			isDeviceAvailable = true;
	    }
		catch(Exception ex)
		{
			log.log(Level.INFO, "Error connecting the mysql server : {0}",ex.getMessage());
			log.log(Level.FINEST, "Exception trace : {0}",ex);
		}
		finally
		{
			if(sock != null)
			{
				sock.close();
			}
		}
		log.log(Level.FINEST, "isDeviceAvailable : {0}",isDeviceAvailable);
		return isDeviceAvailable;
    }
    
    /**
     * Returns a table whose STATUS is SUCCESS, ACCOUNTS_ALREADY_EXISTS or FAILURE. FAILURE comes
     * with ERRORTEXT and ERRORMESSAGE. The other two come with SUCCESSMESSAGE and, when a reset
     * was asked for, RESETSUCCESS or RESETFAILED for whichever list is non-empty.
     */
    public Hashtable fetchMySQLAccounts(Properties props) throws Exception
	{
        log.log(Level.FINEST, "Going to fetch Mysql user Accounts of a resource");
		Hashtable responsehash = new Hashtable();
		QueryUtil quObj = new QueryUtil();
		ResultSet dataSet = null;
		Long resourceId = (Long)props.get("RESOURCEID");
		String dnsName = (String)props.get("DNSNAME");
		String loginUser = (String)props.get("LOGINUSER");
		String ipAddress = (String)props.get("IPADDRESS");
		String osType = (String)props.get("OSTYPE");
		// ISPASSWDRESET must be present as a Boolean; a missing entry throws NullPointerException
		// on unboxing before any check runs.
		boolean isPasswdReset = (Boolean)props.get("ISPASSWDRESET");
		String resourceName = PersistenceHandler.getResourceName(resourceId);
		Column col = new Column("Ptrx_ResourceSync","RESOURCEID");
		Criteria crit = new Criteria(col,resourceId,0);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync",crit);
		if(!dataObj.containsTable("Ptrx_ResourceSync")){										
			errorMessage = I18NUserUtil.getMsg("java.SyBasePasswordReset.Credentials_for_account_discovery");
			responsehash.put("STATUS","FAILURE");
			responsehash.put("ERRORTEXT",errorMessage);
			responsehash.put("ERRORMESSAGE",DiscoveryUtils.getErrorMessage(resourceName,errorMessage));
			return responsehash;
		}

		Properties tempProps = System.getProperties();
			if( !Pattern.compile(SqlPasswords.hostNameRegex).matcher(dnsName).find()) {
					log.log(Level.INFO, "Error occurred while fetching accounts due to invalid Hostname/DNS name");
					errorMessage = I18NUtil.getMsg("java.AccountDiscovery.Hostname_Error");
					responsehash.put("STATUS","FAILURE");
					responsehash.put("ERRORTEXT",errorMessage);
					responsehash.put("ERRORMESSAGE",DiscoveryUtils.getErrorMessage(resourceName,errorMessage));
					return responsehash;
				}
		//verify the db name
		SQLConnectionHandler.getUserCredentials(props,"mysql",2);
		String db_name = (String)props.getProperty("Default Database",null);
		if(db_name != null && (!"".equals(db_name))){
			if( !DB_NAME_PATTERN.matcher(db_name).find()){
				log.log(Level.INFO, "Error occurred while resetting the password. Please give a valid Database Name");
				errorMessage = I18NUserUtil.getMsg("java.AccountDiscovery.DBname_Error");
				responsehash.put("STATUS","FAILURE");
				responsehash.put("ERRORTEXT",errorMessage);
				responsehash.put("ERRORMESSAGE",DiscoveryUtils.getErrorMessage(resourceName, errorMessage));
				return responsehash;
			}
		}
			
		if(!(props.getProperty("ACCOUNTNAME",null) != null && props.getProperty("User Pass",null) != null))
		{
			log.log(Level.FINEST, "Error while discovering MySQL accounts. Remote password reset not configured");
			errorMessage = I18NUserUtil.getMsg("java.SyBasePasswordReset.Credentials_for_account_discovery");
		}
		DBAttributes connectionAttributes = null;
		Connection connection= null;
		try
		{
			connectionAttributes = SQLConnectionHandler.getSQLConnectionAttributes(props,"mysql",2);
			if(connectionAttributes.getErrorMessage() == null)
			{
				SQLConnector connector = new SQLConnector();
				connection= connector.connect(connectionAttributes.toJSON());
				if(null != connection && !connection.isClosed())
				{
					quObj.setConnection(connection);
					// The discovery query comes from the connection attributes, and each row it
					// returns must carry a User column.
					String query = connectionAttributes.getAccDiscoveryQuery();
					dataSet = quObj.executeQuery(query);
					String accName = null;
					int count = 0;
					StringBuffer msg = new StringBuffer();
					ArrayList<String> successAccounts = new ArrayList<String>();
					ArrayList<String> failedAccounts = new ArrayList<String>();
					Long resPolicyId = PersistenceHandler.getResourcePolicyId(resourceId);
					while(dataSet.next())
					{
						accName = dataSet.getString("User");
						// Accounts already stored for the resource are skipped, so they are not
						// counted, listed or reset.
						if(!DiscoveryUtils.isAccountExists(resourceId,accName))
						{
							AgentPasswordResetHandler.addAccount(resourceId,accName,loginUser,ipAddress,null);
							if(isPasswdReset)
							{
								// Each new account gets a password generated from the resource
								// policy, which is fetched once before the loop. Any
								// ChangePassword status other than SUCCESS counts as a failure,
								// and that status is kept with the entry.
								String newPassword = PasswordGenerator.generatePassword(resPolicyId);
								String status = ChangePassword.ChangeRemotePassword(resourceName,accName,newPassword,I18NUtil.getMsg("java.utils.DiscoveryUtils.Password_Reset_while_auto_discovery"),"remote",loginUser,ipAddress,"false");
                               if("SUCCESS".equals(status))
                                {
                                // Entries are joined with ##___##, so resource db1 and account app
                                // give db1##___##app. A failed entry adds the status as a third
                                // field.
                                successAccounts.add(resourceName+"##___##"+accName);
                                }
                                else
                                {
                                 failedAccounts.add(resourceName+"##___##"+accName+"##___##"+status);
                                }
							}
							// Builds a comma-separated list of the added accounts; adding app and
							// then rep gives app, rep.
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
					responsehash.put("STATUS","SUCCESS");
					// When no account was added, STATUS is replaced and the message becomes the
					// no-new-accounts text instead of a list of names.
					if(count == 0)
					{
						responsehash.put("STATUS","ACCOUNTS_ALREADY_EXISTS");
						    msg.append(I18NUserUtil.getMsg("java.discoveryutils.No_new_accounts_found"));
					}
                    responsehash.put("SUCCESSMESSAGE",DiscoveryUtils.getSuccessMessage(resourceName,osType,msg.toString()));
					if(isPasswdReset)
					{
						 if(successAccounts !=null && successAccounts.size() >0)
           		         {
                           responsehash.put("RESETSUCCESS",DiscoveryUtils.constructResetStatus(successAccounts, true));
                         }
                        if(failedAccounts!=null && failedAccounts.size() > 0)
                        {
                           responsehash.put("RESETFAILED",DiscoveryUtils.constructResetStatus(failedAccounts, false));
                         }
					}
				}
				else
				{
					log.log(Level.INFO, "Error while loading JDBC Attributes for Mysql discovery action");
					errorMessage = connector.errorMessage;
					responsehash.put("STATUS","FAILURE");
					responsehash.put("ERRORTEXT",errorMessage);
					responsehash.put("ERRORMESSAGE",DiscoveryUtils.getErrorMessage(resourceName,errorMessage));
				}
			}
			else
			{
				log.log(Level.INFO, "Error while creating connection for Mysql discovery action");
				errorMessage = connectionAttributes.getErrorMessage();
				responsehash.put("STATUS","FAILURE");
				responsehash.put("ERRORTEXT",errorMessage);
				responsehash.put("ERRORMESSAGE",DiscoveryUtils.getErrorMessage(resourceName,errorMessage));
			}
		// Returning from inside the try still runs the finally below; only a thrown exception
		// reaches the FAILURE entries after it.
		return responsehash;
	}
	catch(SQLException ce)
	{
		log.log(Level.FINEST, "Exception occurred while connection the mysql server {0} ",ce);
		// A SQLException gets a fixed message that names the host, while any other exception
		// passes on its own message.
		errorMessage = "Unable to connect the mysql server running in <b>"+dnsName+"</b><br>Please check the remote sync details.";
	}
	catch(Exception ex)
	{
		log.log(Level.FINEST, "Exception occurred while reseting the password {0}",ex);
		errorMessage = ex.getMessage();
	}
	finally
	{
		quObj.safeClose(dataSet);
		if(null != connection && !connection.isClosed())
		{
			connection.close();
		}
		SQLConnector.unloadSystemProperties(connectionAttributes.getSystemProperties(), tempProps);
	}
	// Reached only after an exception. Entries already put in the table stay, and STATUS is
	// overwritten to FAILURE.
	responsehash.put("STATUS","FAILURE");
	responsehash.put("ERRORTEXT",errorMessage);
	responsehash.put("ERRORMESSAGE",DiscoveryUtils.getErrorMessage(resourceName,errorMessage));
	log.log(Level.FINEST, "MySQL discover accounts completed");
	return responsehash;
    }

    /**
     * Delegates to isAccountSync, logs only the message of any exception it throws and returns
     * false in that case. errorMessage keeps whatever isAccountSync set before throwing.
     */
    @Override
    public boolean verifyRemotePassword(Properties props) throws Exception
    {
     boolean isPasswordSync = false;
     try
      {
       isPasswordSync = isAccountSync(props);
       }
       catch(Exception ex)
       {
         log.log(Level.INFO, "Error during password verification : {0}", ex.getMessage());
       }
       return isPasswordSync;
    }

    /**
     * This function returns the dbname pattern.
     *
     * @return the pattern a database name must match
     */
    @Override
    public Pattern getDbNamePattern() {
        // Returns the same static pattern that the change, verify and discovery methods apply to a
        // non-empty Default Database.
        return DB_NAME_PATTERN;
    }
}
