/*
 * Performs remote password work for Oracle database accounts: changing a password, checking that
 * stored credentials can open a connection, and discovering accounts on a resource. Each operation
 * follows the same path. It validates the host name and database or service name from the input
 * Properties, then has SQLConnectionHandler fill in credentials and build DBAttributes. It then
 * opens a JDBC Connection through SQLConnector and runs a query, and a finally block closes the
 * connection and passes a system-properties snapshot to unloadSystemProperties. Failures are
 * written to the shared errorMessage field, which getErrorMessage returns, so a caller must read
 * it after the call and before another call on the same instance overwrites it.
 */
package com.adventnet.passtrix.remote.oracle;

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

/**
 * errorMessage is a plain mutable field written by every method, so concurrent calls on one
 * instance overwrite each other's message.
 */
public class OraclePasswordReset implements RemotePasswordReset
{
    /**
     * Starts as the localized no-error text, so getErrorMessage returns that text before any
     * failure. Failing paths replace it, and a successful change or verify leaves whatever value
     * was there before.
     */
    String errorMessage = MailTemplateConstants.getI18NMsg("java.SyBasePasswordReset.No_error_occurred");
    private static Logger log = Logger.getLogger(OraclePasswordReset.class.getName());

    /**
     * The ^ and $ anchors make find() behave as a full match over ASCII letters, digits,
     * underscore and dot. For example, ORCL.dev_1 passes, while ORCL;x or a name containing a
     * space fails.
     */
    public static final Pattern DB_NAME_PATTERN = Pattern.compile("^[A-Za-z0-9_.]+$"); //$NON-NLS-1$

    @Override
    public boolean changeRemotePassword( Properties props ) throws Exception
    {
        // Delegates directly; all validation and error reporting happen in changeOraclePassword.
        return changeOraclePassword( props);
    }

    /**
     * Returns true when the change query executes without throwing, or when the liberal flag is on
     * and the driver message starts with a tolerated prefix. Every other path returns false with
     * the reason in errorMessage. Reads DNSNAME, ACCOUNTNAME, NEWPASSWORD, RESOURCEID and
     * OLDPASSWORD from props.
     */
    private boolean changeOraclePassword( Properties props ) throws Exception
    {		
        log.log(Level.INFO,"Going to change the password for oracle type");

        boolean isResetDone = false;
        QueryUtil quObj = new QueryUtil();
        String dnsName = (String) props.get("DNSNAME");
        String account = (String) props.get("ACCOUNTNAME");
        String newPassword = (String) props.get("NEWPASSWORD");
        
        Column col = new Column ("Ptrx_ResourceSync","RESOURCEID");
        // The DataObject is used only to test whether any Ptrx_ResourceSync row matched
        // RESOURCEID. When none matched, the change is refused with the credentials-not-configured
        // message before any connection is tried.
        Criteria crit = new Criteria(col, props.get("RESOURCEID"), 0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync",crit);
        if ( !dataObj.containsTable("Ptrx_ResourceSync") )
        {
            errorMessage = I18NUserUtil.getMsg( "java.SyBasePasswordReset.Credentials_for_remote_password_reset" );
            return false;
        }
        // Because find() is used, whether the whole DNSNAME must match depends on anchors inside
        // SqlPasswords.hostNameRegex. A null DNSNAME makes matcher throw NullPointerException to
        // the caller.
        Pattern p = Pattern.compile( SqlPasswords.hostNameRegex );
        Matcher m = null;
        // Reference to the JVM system properties, taken before connecting; the finally block
        // passes it to unloadSystemProperties together with the attributes' own system properties.
        Properties tempProps = System.getProperties();
        m = p.matcher(dnsName);
        if(!m.find())
        {
            log.log(Level.INFO,"Error occurred while reseting the password. Please give a valid Hostname");
            errorMessage = I18NUserUtil.getMsg( "java.PasswordReset.Hostname_Error" );
            return false;
        }
        
        // Opt-in switch read from the JVM property oraclePwdReset.protocolException. Only the
        // exact lower-case value true enables it, so TRUE or yes leave it off.
        boolean oraclePwdResetProtocolViolationLiberal = (System.getProperty("oraclePwdReset.protocolException") != null) && "true".equals(System.getProperty("oraclePwdReset.protocolException"));
        if( oraclePwdResetProtocolViolationLiberal ){
    	   log.log(Level.INFO,"Going to liberal protocol exception for Oracle Password Reset - System Property has been SET"); 
        }
        
        // Mode 0 is used for both credentials and attributes on this change path. This call must
        // come before the checks below, because they read Default Database and User Pass back from
        // props.
        SQLConnectionHandler.getUserCredentials(props, "oracle", 0);
        String db_name = props.getProperty("Default Database", null); //$NON-NLS-1$
		// A missing or empty database name skips this character check and goes on to the
		// service-name check.
		if ((db_name != null) && (!"".equals(db_name)) && (!DB_NAME_PATTERN.matcher(db_name).find())) {
			log.log(Level.INFO, "Error occurred while resetting the password. Please give a valid Database Name"); //$NON-NLS-1$
			errorMessage = I18NUserUtil.getMsg("java.PasswordReset.DBname_Error"); //$NON-NLS-1$
			return false;
		}
        if( props.getProperty("ACCOUNTNAME", null) == null || props.getProperty("User Pass", null) == null )
        {
            log.log(Level.INFO,"Error while resetting the password. Credentials for Remote Password Reset Not configured");
            errorMessage = I18NUserUtil.getMsg( "java.SyBasePasswordReset.Credentials_for_remote_password_reset" );
        }
        // toString is called without a null check, so a missing Default Database raises
        // NullPointerException to the caller rather than setting errorMessage.
        if(!(props.get("Default Database").toString().matches(SqlPasswords.oraclesidRegex)))
        {
            log.log(Level.INFO,"Error occurred while changing password due to invalid Service name");
            errorMessage = I18NUtil.getMsg( "java.OracleAccountDiscovery.Servicename_Error" );
            return isResetDone;
        }

        DBAttributes connectionAttributes = null;
        Connection connection = null;
        try
        {
            // A non-null getErrorMessage means the attributes could not be assembled, and then no
            // connection is attempted.
            connectionAttributes = SQLConnectionHandler.getSQLConnectionAttributes(props, "oracle", 0);
            if( connectionAttributes.getErrorMessage() == null )
            {
                SQLConnector connector = new SQLConnector();
                connection = connector.connect(connectionAttributes.toJSON());
                if(null != connection && !connection.isClosed())
                {
                    quObj.setConnection(connection);
                    String queryString = connectionAttributes.getChangePwdQuery();
                    // reformChangePasswordQuery fills the attributes' change-password template
                    // with the account, host, new password and OLDPASSWORD. Returning from execute
                    // without an exception is the only success signal; no result or update count
                    // is checked.
                    String query = SQLConnectionHandler.reformChangePasswordQuery(queryString, account, dnsName, newPassword, (String) props.get("OLDPASSWORD"));
                    quObj.execute(query);	

                    // Returning inside try still runs the finally block, which closes the
                    // QueryUtil and connection and unloads the system properties.
                    return true;
                }
                else
                {
                    log.log(Level.INFO,"Error while resetting the password. Can't create JDBC connection");
                    // When connect gives back null or a closed connection, the reason is taken
                    // from the SQLConnector instance's own errorMessage.
                    errorMessage = connector.errorMessage; 
                }
            }
            else{
                log.log(Level.INFO,"Error while resetting the password. Can't create JDBC connection");
                errorMessage = connectionAttributes.getErrorMessage();
            }		
        }
        catch (Exception ex)
        {
            String expMsg = ex.getMessage();
            log.log(Level.INFO,"Exception occurred while reseting the password : "+expMsg);
            log.log(Level.FINEST,"Exception occurred while reseting the password : "+expMsg, ex);
            quObj.safeClose();

          // Only when the liberal flag is on, a driver message beginning Protocol violation or
          // ORA-28002 is treated as success, and true is returned although the statement threw.
          // Without the flag, the same message becomes errorMessage and false is returned.
          if( oraclePwdResetProtocolViolationLiberal && ( expMsg != null ) && ( expMsg.startsWith("Protocol violation") || expMsg.startsWith("ORA-28002") )){
                log.log(Level.INFO,"Protocol Violation or ORA-28002 occured : "+expMsg+". Going to omit that and update that the password has been resetted successfully at PMP."); 
                return true;
          }

            // The raw exception text, which may be null, becomes what getErrorMessage reports.
            errorMessage = expMsg;
            if (isResetDone) 
            {
                errorMessage = MailTemplateConstants.getI18NMsg("java.SyBasePasswordReset.No_error_occurred");
            }
        }
        finally
        {
            quObj.safeClose();
            // connection stays null when attribute building or connect failed, so the null check
            // is what allows close to be skipped then.
            if(null != connection && !connection.isClosed())
            {
                connection.close();
            }
            // Runs on every exit from the try, including the early return true, pairing the
            // attributes' properties with the snapshot taken before connecting.
            SQLConnector.unloadSystemProperties(connectionAttributes.getSystemProperties(), tempProps);
        }
		log.log(Level.FINEST,"Oracle change password completed");
        return isResetDone;
    }

    @Override
    public String getErrorMessage() throws Exception 
    {
        // Reflects the most recent failure recorded by any method of this instance, or the initial
        // no-error text.
        return errorMessage; 
    }


    /**
     * Only checks that a JDBC connection opens with the loaded credentials; no query is run, and
     * true means the connection was open. checkType connection loads credentials with mode 2 and
     * any other value uses mode 1, while attributes are always built with mode 1.
     * isDeviceAvailable passes connection and verifyRemotePassword passes sync.
     */
    public boolean checkOraclePasswordSync( String checkType, Properties props ) throws Exception
    {
        log.log(Level.INFO,"Going to verify the password for oracle type");
        boolean isSync = false;
        Connection con = null;
        Properties tempProps = System.getProperties();
        String dnsName = (String) props.get("DNSNAME");

        Pattern p = Pattern.compile(SqlPasswords.hostNameRegex);
        Matcher m = null;
        m = p.matcher(dnsName);
        if(!m.find())
        {
            log.log(Level.INFO,"Error occurred while verifying the password. Please give a valid Hostname");
            errorMessage = I18NUserUtil.getMsg( "java.PasswordReset.Hostname_Error" );
            return false;
        }

        // The constant-first equals means a null checkType does not throw here and selects mode 1.
        if( "connection".equals( checkType) )
        {
            SQLConnectionHandler.getUserCredentials(props, "oracle", 2);
        }
        else
        {
            SQLConnectionHandler.getUserCredentials(props, "oracle", 1);  
        }
        String db_name = props.getProperty("Default Database", null); //$NON-NLS-1$
		if ((db_name != null) && (!"".equals(db_name)) && (!DB_NAME_PATTERN.matcher(db_name).find())) {
			log.log(Level.INFO,"Error occurred while verifying the password. Please give a valid Database Name");//$NON-NLS-1$
			errorMessage = I18NUserUtil.getMsg("java.PasswordReset_verify.DBname_Error"); //$NON-NLS-1$
			return false;
		}

        // Reads the keys that getUserCredentials was just given the chance to fill in props.
        if( props.getProperty("ACCOUNTNAME", null) == null || props.getProperty("User Pass", null) == null )
        {
            log.log(Level.FINEST,"Error while verifying MSSQL account. Invalid user credentials");
            errorMessage = I18NUserUtil.getMsg("java.SyBasePasswordReset.Credentials_for_remote_password_reset");
        }

        // As in the change path, a missing Default Database throws NullPointerException out of
        // this method instead of setting errorMessage.
        if(!(props.get("Default Database").toString().matches(SqlPasswords.oraclesidRegex)))
        {
            log.log(Level.INFO,"Error occurred while verifying password due to invalid Service name");
            errorMessage = I18NUtil.getMsg( "java.OracleAccountDiscovery.Servicename_Error" );
            return false;
        }
        
        DBAttributes connectionAttributes = null;
		try
		{
			connectionAttributes = SQLConnectionHandler.getSQLConnectionAttributes(props, "oracle", 1);
			
			if( connectionAttributes.getErrorMessage() == null )
			{
				SQLConnector connector = new SQLConnector();
				con = connector.connect(connectionAttributes.toJSON());
				if(null != con && !con.isClosed())
				{
					// An open connection is the whole test: the stored credentials were accepted,
					// and the connection is closed in finally.
					isSync = true;
				}
				else
				{
					log.log(Level.INFO,"Error while creating connection for Oracle verify action");
					errorMessage = connector.errorMessage; 
				}
			}		
			else
			{
				isSync = false;
				log.log(Level.INFO,"Error while verifying the password. Can't create JDBC connection");
				errorMessage = connectionAttributes.getErrorMessage();
			}
		}
		catch (Exception ex)
		{
			log.log(Level.SEVERE,ex.getMessage(),ex);
			log.log(Level.INFO,"Exception occurred while verifying the password ", ex);
			// The exception text becomes errorMessage; isSync stays false because it is set to
			// true only after a successful connect, and nothing in the try can throw after that.
			errorMessage = ex.getMessage();
			
			if( (errorMessage.indexOf("invalid username") == -1 && errorMessage.indexOf("Null user or password") == -1) && checkType.equals("connection") ){
				isSync = false;
			}
			if( (errorMessage.indexOf("invalid username") != -1 || errorMessage.indexOf("Null user or password") != -1) && checkType.equals("sync") ){
				isSync = false;
			}
		}
		finally
		{
			// con is still null when no connection was made, in which case closing is skipped.
			if(null != con && !con.isClosed())
			{
				con.close();
			}
			SQLConnector.unloadSystemProperties(connectionAttributes.getSystemProperties(), tempProps);
		}
		
		log.log(Level.FINEST,"Oracle verify password completed");
        return isSync;

    }

    @Override
    public boolean isDeviceAvailable( Properties props  ) throws Exception
    {
        boolean isDeviceAvailable = false;
        try
        {
            isDeviceAvailable = checkOraclePasswordSync("connection", props);
        }
        catch(Exception ex)
        {
            log.log(Level.INFO,"Exception occurred while checking for remote connection", ex);
        }
        log.log(Level.FINEST,"isDeviceAvailable : {0}", isDeviceAvailable);
        return isDeviceAvailable;
    }

    /**
     * Discovers database users on a resource, registers those not yet known, and can reset each
     * new account's password. The returned Hashtable has STATUS SUCCESS, ACCOUNTS_ALREADY_EXISTS
     * or FAILURE. Failures add ERRORTEXT and ERRORMESSAGE, and success adds SUCCESSMESSAGE plus
     * RESETSUCCESS or RESETFAILED when resets ran.
     */
    public Hashtable fetchOracleAccounts(Properties props) throws Exception
    {
    	log.log(Level.FINEST,"Going to fetch Oracle user Accounts of a resource");
        Hashtable responsehash = new Hashtable();
        QueryUtil quObj = new QueryUtil();
        ResultSet dataSet = null;
        Long resourceId = (Long) props.get("RESOURCEID");
        String dnsName = (String) props.get("DNSNAME");
        String loginUser = (String) props.get("LOGINUSER");
        String ipAddress = (String) props.get("IPADDRESS");
        String osType = (String) props.get( "OSTYPE" );
        // ISPASSWDRESET must be a Boolean and RESOURCEID a Long in props; a missing ISPASSWDRESET
        // throws NullPointerException on unboxing.
        boolean isPasswdReset = ((Boolean) (props.get("ISPASSWDRESET"))).booleanValue();
        String resourceName = PersistenceHandler.getResourceName(resourceId);

        Column col = new Column ("Ptrx_ResourceSync","RESOURCEID");
        Criteria crit = new Criteria(col, resourceId, 0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync",crit);
        if ( !dataObj.containsTable("Ptrx_ResourceSync") )
        {
            errorMessage = I18NUserUtil.getMsg( "java.SyBasePasswordReset.Credentials_for_account_discovery" );
            responsehash.put("STATUS", "FAILURE");
            responsehash.put("ERRORTEXT", errorMessage);
            responsehash.put("ERRORMESSAGE", DiscoveryUtils.getErrorMessage(resourceName, errorMessage));
            return responsehash;
        }
        Pattern p = Pattern.compile(SqlPasswords.hostNameRegex);
        Matcher m = null;
        Properties tempProps = System.getProperties();
        m = p.matcher( dnsName );
        if(!m.find())
        {
            log.log(Level.INFO,"Error occurred while fetching accounts due to invalid Hostname/DNS name");
            errorMessage = I18NUtil.getMsg( "java.AccountDiscovery.Hostname_Error" );
            responsehash.put("STATUS", "FAILURE");
            responsehash.put("ERRORTEXT", errorMessage);
            responsehash.put("ERRORMESSAGE", DiscoveryUtils.getErrorMessage(resourceName, errorMessage));
            return responsehash;
        }
        // Discovery uses mode 2 for both credentials and connection attributes.
        SQLConnectionHandler.getUserCredentials(props, "oracle", 2);
        String db_name = props.getProperty("Default Database", null); //$NON-NLS-1$
		if ((db_name != null) && (!"".equals(db_name)) && (!DB_NAME_PATTERN.matcher(db_name).find())) {
			log.log(Level.INFO, "Error occurred while resetting the password. Please give a valid Database Name"); //$NON-NLS-1$
			errorMessage = I18NUserUtil.getMsg("java.AccountDiscovery.DBname_Error"); //$NON-NLS-1$
		    responsehash.put( "STATUS", "FAILURE" );
		    responsehash.put( "ERRORTEXT", errorMessage );
		    responsehash.put("ERRORMESSAGE", DiscoveryUtils.getErrorMessage( resourceName, errorMessage));			
			return responsehash;
		}

        if( props.getProperty("ACCOUNTNAME", null) == null || props.getProperty("User Pass", null) == null )
        {
            log.log(Level.FINEST,"Error while discovering Oracle accounts. Remote password reset not configured");
            errorMessage = I18NUserUtil.getMsg( "java.SyBasePasswordReset.Credentials_for_account_discovery" );
        }

        if(!(props.get("Default Database").toString().matches(SqlPasswords.oraclesidRegex)))
        {
            log.log(Level.INFO,"Error occurred while fetching accounts due to invalid Service name");
            errorMessage = I18NUtil.getMsg( "java.OracleAccountDiscovery.Servicename_Error" );
            responsehash.put( "STATUS", "FAILURE" );
            responsehash.put( "ERRORTEXT", errorMessage );
            responsehash.put("ERRORMESSAGE", DiscoveryUtils.getErrorMessage( resourceName, errorMessage));
            return responsehash;
        }

        DBAttributes connectionAttributes = null;
        Connection connection = null;
        try
        {
            connectionAttributes = SQLConnectionHandler.getSQLConnectionAttributes(props, "oracle", 2);
            if( connectionAttributes.getErrorMessage() == null )
            {
                SQLConnector connector = new SQLConnector();
                connection = connector.connect(connectionAttributes.toJSON());
                if(null != connection && !connection.isClosed())
                {
                    quObj.setConnection(connection);
                    String query = connectionAttributes.getAccDiscoveryQuery();
                    
                    // If the configured discovery query fails, fall back to reading DBA_USERS directly.
                    try{
                    	dataSet = quObj.executeQuery(query);
                    }catch(Exception e){
                    	log.log(Level.INFO, "SQL Exception ", e);
                    	if(dataSet != null){
                    		dataSet.close();
                    	}
                    	// The fallback returns only users with a non-null password column,
                    	// exposing USERNAME and ACCOUNT_STATUS. The loop reads those two names, so
                    	// a configured discovery query must return them too.
                    	query =  "SELECT USERNAME,ACCOUNT_STATUS FROM DBA_USERS WHERE password IS NOT NULL";
                    	dataSet = quObj.executeQuery(query);
                    }
                    String accName = null;
                    String status = null;
                    int count = 0;
                    StringBuffer msg = new StringBuffer();
                    ArrayList<String> successAccounts = new ArrayList<String>();
                    ArrayList<String> failedAccounts = new ArrayList<String>();
                    // Looked up once before the loop and reused for every password generated
                    // during this discovery.
                    Long resPolicyId = PersistenceHandler.getResourcePolicyId(resourceId);

                    while(dataSet.next())
                    {
                        accName  = dataSet.getString("USERNAME");
                        // Accounts already recorded for the resource are skipped entirely: they
                        // are not added, reset, listed or counted.
                        if(!DiscoveryUtils.isAccountExists(resourceId,accName))
                        {
                            status = dataSet.getString("ACCOUNT_STATUS");
                            // A non-null status other than OPEN or EXPIRED(GRACE) is stored with
                            // ORACLE_DISCOVERY_REASON and the status. For example, LOCKED goes
                            // through the first call, while OPEN, EXPIRED(GRACE) or a null status
                            // uses the shorter overload.
                            if( ( status != null ) && ( !( status.equals("OPEN")) && !( status.equals( "EXPIRED(GRACE)" ) ) ) ) {
                                AgentPasswordResetHandler.addAccount( resourceId, accName, loginUser, ipAddress, "ORACLE_DISCOVERY_REASON", status );
                            } else {
                                AgentPasswordResetHandler.addAccount( resourceId, accName, loginUser, ipAddress, null );
                            }
                            if(isPasswdReset)
                            {
                                String newPassword = PasswordGenerator.generatePassword(resPolicyId);
                                // Each new account is reset at once with a password generated from
                                // the resource policy. Only the exact string SUCCESS counts as a
                                // successful reset.
                                String resetStatus = ChangePassword.ChangeRemotePassword( resourceName, accName, newPassword, I18NUtil.getMsg( "java.utils.DiscoveryUtils.Password_Reset_while_auto_discovery"), "remote", loginUser, ipAddress,"false");
                                if("SUCCESS".equals(resetStatus))
                                {
                                    // Entries join fields with ##___##, and failed entries add the
                                    // account status as a third field. For example, a failed reset
                                    // gives res##___##APPUSER##___##OPEN.
                                    successAccounts.add(resourceName+"##___##"+accName);
                                }
                                else
                                {
                                    failedAccounts.add(resourceName+"##___##"+accName+"##___##"+status);
                                }
                            }
                            // Builds a comma-separated list of new names. After accounts A and B,
                            // msg is A, B and count is 2.
                            if( count == 0 ){
                                msg.append(accName);
                            }
                            else{
                                msg.append(", ");
                                msg.append(accName);
                            }

                            count++;
                        }						
                    }

                    responsehash.put( "STATUS", "SUCCESS" );
                    // With no new accounts, STATUS is overwritten to ACCOUNTS_ALREADY_EXISTS, and
                    // msg, still empty, holds only the localized no-new-accounts text.
                    if(count == 0)
                    {
                        responsehash.put( "STATUS", "ACCOUNTS_ALREADY_EXISTS" );
                        msg.append(I18NUserUtil.getMsg("java.discoveryutils.No_new_accounts_found"));
                    }
                    responsehash.put( "SUCCESSMESSAGE", DiscoveryUtils.getSuccessMessage( resourceName, osType, msg.toString() ) );
                    // Each reset key is added only when its list is non-empty, so a missing
                    // RESETSUCCESS or RESETFAILED means no such accounts.
                    if(isPasswdReset)
                    {
                        if(successAccounts != null && successAccounts.size() > 0)
                        {
                            responsehash.put("RESETSUCCESS", DiscoveryUtils.constructResetStatus(successAccounts, true));
                        }
                        if(failedAccounts != null && failedAccounts.size() > 0)
                        {
                            responsehash.put("RESETFAILED", DiscoveryUtils.constructResetStatus(failedAccounts, false));
                        }
                    }
                }
                else
                {
                    log.log(Level.INFO,"Error while loading JDBC Attributes for Oracle discovery action");
                    errorMessage = connector.errorMessage;
                    responsehash.put( "STATUS", "FAILURE" );
                    responsehash.put( "ERRORTEXT", errorMessage );
                    responsehash.put("ERRORMESSAGE", DiscoveryUtils.getErrorMessage( resourceName, errorMessage));
                }
            }
            else
            {
                log.log(Level.INFO,"Error while creating connection for Oracle discovery action");
                errorMessage = connectionAttributes.getErrorMessage();
                responsehash.put( "STATUS", "FAILURE" );
                responsehash.put( "ERRORTEXT", errorMessage );
                responsehash.put("ERRORMESSAGE", DiscoveryUtils.getErrorMessage( resourceName, errorMessage));
            }
            // Returning inside try still runs the finally cleanup; only an exception reaches the
            // generic FAILURE response below.
            return responsehash;
        }
        catch (Exception ex)
        {
            log.log(Level.INFO,"Exception occurred while reseting the password ", ex);
            // The exception text is kept for ERRORTEXT and ERRORMESSAGE, and the FAILURE response
            // is built after cleanup.
            errorMessage = ex.getMessage();
        }
        finally
        {
            // Here safeClose is given the ResultSet, so the query result is released along with
            // the statement holder.
            quObj.safeClose(dataSet);
            if(null != connection && !connection.isClosed())
            {
                connection.close();
            }
            SQLConnector.unloadSystemProperties(connectionAttributes.getSystemProperties(), tempProps);
        }

        // Reached only after the try threw, so this response always reports FAILURE with the
        // exception text.
        responsehash.put( "STATUS", "FAILURE" );
        responsehash.put( "ERRORTEXT", errorMessage );
        responsehash.put("ERRORMESSAGE", DiscoveryUtils.getErrorMessage( resourceName, errorMessage));
        log.log(Level.FINEST,"Oracle discover accounts completed");
        return responsehash;
    }
    
	@Override
	public boolean verifyRemotePassword(Properties hashprops) throws Exception {
		boolean isPasswordSync = false;
		// Any exception from the sync check is swallowed and reported as false, leaving only
		// errorMessage to explain it, and only if the check had set it.
		try {
			isPasswordSync = checkOraclePasswordSync("sync", hashprops);
		} catch (Exception e) {}
		return isPasswordSync;
	}

	@Override
	public Pattern getDbNamePattern() {
		return DB_NAME_PATTERN;
	}
}
