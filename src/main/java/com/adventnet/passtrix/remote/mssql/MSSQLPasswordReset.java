/*
 * Resets, verifies and discovers MSSQL logins over JDBC. Each operation follows the same order. It
 * validates the host name against SqlPasswords.hostNameRegex and lets
 * SQLConnectionHandler.getUserCredentials fill the Properties with credentials. It then checks any
 * Default Database against DB_NAME_PATTERN, builds driver attributes and connects through
 * SQLConnector. In finally it closes the connection and unloads the attributes' system properties.
 * changeRemotePassword runs the filled-in change-password query, the interface availability and
 * verify methods succeed when a connection opens, and fetchMSSQLAccounts returns a Hashtable of
 * status and message keys; failures are reported through the shared errorMessage field.
 */
package com.adventnet.passtrix.remote.mssql;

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

import java.net.InetAddress;
import java.net.Socket;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

public class MSSQLPasswordReset implements RemotePasswordReset {

    /**
     * Starts as a localized no-error text. Each failing path overwrites it, so it shows the most
     * recent failure on this instance, which may come from an earlier call than the latest one.
     */
    String errorMessage = MailTemplateConstants.getI18NMsg("java.SyBasePasswordReset.No_error_occurred");

    private static Logger log = Logger.getLogger(MSSQLPasswordReset.class.getName());
    /**
     * Accepts a letter or underscore followed by up to 127 letters, digits or underscores, so 1 to
     * 128 characters in total. For example, "db_01" matches, while "1db" and "my-db" do not.
     */
    public static final Pattern DB_NAME_PATTERN = Pattern.compile("^[a-zA-Z_][a-zA-Z0-9_]{0,127}$");

    @Override
    public boolean changeRemotePassword(Properties props) throws Exception {
        return changeMSSQLPassword(props);
    }

    /**
     * Returns true only after the change-password query has been run on an open connection. Every
     * early return and every failure path returns false and leaves the reason in errorMessage.
     */
    private boolean changeMSSQLPassword(Properties props) throws Exception {
        log.log(Level.INFO, "Going to change the password for mssql type");
        boolean isResetDone = false;

        QueryUtil quObj = new QueryUtil();
        String dnsName = (String) props.get("DNSNAME");
        String account = (String) props.get("ACCOUNTNAME");
        String newPassword = (String) props.get("NEWPASSWORD");


        DBAttributes connectionAttributes = null;    //Object to hold the JDBC driver attributes
        SQLConnector connector;   //Object to create the connection
        Connection connection = null;
        Column col = new Column("Ptrx_ResourceSync", "RESOURCEID");
        Criteria crit = new Criteria(col, props.get("RESOURCEID"), 0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", crit);

        // Without a Ptrx_ResourceSync row for the resource there are no reset credentials, so the
        // method returns before validation or connection.
        if (!dataObj.containsTable("Ptrx_ResourceSync")) {
            this.errorMessage = I18NUserUtil.getMsg("java.SyBasePasswordReset.Credentials_for_remote_password_reset");
            return false;
        }
        //Getting earlier system properties to unload after the action completed
        Properties tempProps = System.getProperties();
        // Validating the hostname.
        if (!(Pattern.compile(SqlPasswords.hostNameRegex).matcher(dnsName).find())) {
            // A host name that fails the regex stops the reset before any credentials are loaded
            // or any connection is tried.
            log.log(Level.INFO, "Error occurred while resetting the password. Please give a valid Hostname");
            errorMessage = I18NUserUtil.getMsg("java.PasswordReset.Hostname_Error");
            return false;
        }

        // Mode 0 is the reset action. The keys read below, such as Default Database, ACCOUNTNAME
        // and User Pass, are looked up in props after this call.
        SQLConnectionHandler.getUserCredentials(props, "mssql", 0);

        // A missing or empty Default Database skips the name check. Only a non-empty name that
        // fails DB_NAME_PATTERN ends the reset.
        String db_name = props.getProperty("Default Database", null);
        // Validating the database Name.
        if ((db_name != null) && (!"".equals(db_name)) && (!DB_NAME_PATTERN.matcher(db_name).find())) {
            log.log(Level.INFO, "Error occurred while resetting the password. Please give a valid Database Name");
            errorMessage = I18NUserUtil.getMsg("java.PasswordReset.DBname_Error");
            return false;
        }

        if ((props.getProperty("ACCOUNTNAME", null) == null) || (props.getProperty("User Pass", null) == null)) {
            log.log(Level.INFO, "Error while resetting the password. Credentials for Remote Password Reset Not configured");
            this.errorMessage = I18NUserUtil.getMsg("java.SyBasePasswordReset.Credentials_for_remote_password_reset");
        }

        // A non-null getErrorMessage on the attributes means no connection is attempted, and that
        // text becomes the error.
        try {
            //Getting DB specific attributes object
            connectionAttributes = SQLConnectionHandler.getSQLConnectionAttributes(props, "mssql", 0);
            if (connectionAttributes.getErrorMessage() == null) {

                connector = new SQLConnector();
                connection = connector.connect(connectionAttributes.toJSON());
                // A null connection, or one that is already closed, counts as a connect failure,
                // and the connector's own errorMessage is passed on.
                if ((null == connection) || connection.isClosed()) {
                    log.log(Level.INFO, "Error while resetting the password. Can't create JDBC connection");
                    this.errorMessage = connector.errorMessage;
                } else {
                    quObj.setConnection(connection);
                    // The change-password template from the attributes is filled with the account,
                    // host, new password and the OLDPASSWORD property before it is run.
                    String query = SQLConnectionHandler.reformChangePasswordQuery(connectionAttributes.getChangePwdQuery(), account, dnsName, newPassword, (String) props.get("OLDPASSWORD"));
                    isResetDone = quObj.execute(query);
                    isResetDone = true;
                }
            } else {
                log.log(Level.INFO, "Error while resetting the password. Can't create JDBC connection");
                this.errorMessage = connectionAttributes.getErrorMessage();
            }
        } catch (Exception ex) {
            // The exception text replaces errorMessage and isResetDone stays false, so the caller
            // gets false plus the driver's message.
            log.log(Level.INFO, "Exception occurred while resetting the password ", ex);
            this.errorMessage = ex.getMessage();

        } finally {
            // Runs on every exit from the try. It closes the query helper and the connection, then
            // unloads the system properties the attributes loaded, using the snapshot taken before
            // the action.
            quObj.safeClose();
            if ((null != connection) && (!connection.isClosed())) {
                connection.close();
            }
            //Unload the Property files used by the Tool for this DB interaction
            SQLConnector.unloadSystemProperties(connectionAttributes.getSystemProperties(), tempProps);
        }
        log.log(Level.FINEST, "MSSQL change password completed");
        return isResetDone;
    }

    @Override
    public String getErrorMessage() throws Exception {
        return errorMessage;
    }

    /**
     * Wraps the connection-type check; any exception counts as unavailable and is only printed.
     */
    @Override
    public boolean isDeviceAvailable(Properties props) throws Exception {
        boolean isAvailable = false;
        try {
            isAvailable = checkMSSQLPasswordSync("connection", props);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isAvailable;
    }

    /**
     * Wraps the sync-type check. Exceptions are logged at INFO and reported as not in sync.
     */
    @Override
    public boolean verifyRemotePassword(Properties props) throws Exception {
        boolean isPasswordSync = false;
        try {
            isPasswordSync = checkMSSQLPasswordSync("sync", props);
        } catch (Exception ex) {
            log.log(Level.INFO, "Error during password verification : {0}", ex.getMessage());
        }
        return isPasswordSync;
    }

    /**
     * checkType "connection" loads credentials in mode 2, and any other value loads them in mode
     * 1. Either way, success means only that a JDBC connection opened with those credentials; no
     * query is run.
     */
    public boolean checkMSSQLPasswordSync(String checkType, Properties props) throws Exception {
        log.log(Level.INFO, "Going to verify the password for mssql type");
        boolean isSync = false;
        DBAttributes connectionAttributes = null;
        SQLConnector connector;
        Connection con = null;

        String dnsName = (String) props.get("DNSNAME");

        Properties tempProps = System.getProperties();
        // Validating the hostname.
        if (!(Pattern.compile(SqlPasswords.hostNameRegex).matcher(dnsName).find())) {
            log.log(Level.INFO, "Error occurred while verifying the password. Please give a valid Hostname");
            errorMessage = I18NUserUtil.getMsg("java.PasswordReset.Hostname_Error");
            return false;
        }


        if ("connection".equals(checkType)) {
            SQLConnectionHandler.getUserCredentials(props, "mssql", 2);   // Get Credentials for verify action
        } else {
            SQLConnectionHandler.getUserCredentials(props, "mssql", 1);   // Get Credentials for verify action
        }

        // As in the reset path, a missing or empty database name is allowed, and only a non-empty
        // name that breaks the pattern fails the check.
        String db_name = props.getProperty("Default Database", null);
        // Validating the database Name.
        if ((db_name != null) && (!"".equals(db_name)) && (!DB_NAME_PATTERN.matcher(db_name).find())) {
            log.log(Level.INFO, "Error occurred while veifying the password. Please give a valid Database Name");
            errorMessage = I18NUserUtil.getMsg("java.PasswordReset_verify.DBname_Error");
            return false;
        }
        if ((props.getProperty("ACCOUNTNAME", null) == null) || (props.getProperty("User Pass", null) == null)) {
            log.log(Level.FINEST, "Error while verifying MSSQL account. Invalid user credentials");
            this.errorMessage = I18NUserUtil.getMsg("java.SyBasePasswordReset.Credentials_for_remote_password_reset");
        }

        // The attributes are always built in mode 1, whichever checkType chose the credentials.
        try {
            //Getting DB specific attributes object
            connectionAttributes = SQLConnectionHandler.getSQLConnectionAttributes(props, "mssql", 1);
            if (connectionAttributes.getErrorMessage() == null) {

                connector = new SQLConnector();
                con = connector.connect(connectionAttributes.toJSON());
                if ((null == con) || con.isClosed()) {
                    log.log(Level.INFO, "Error while creating connection for MSSQL verify action");
                    this.errorMessage = connector.errorMessage;
                } else {
                    // An open connection is the whole test: the server accepted a login with the
                    // loaded credentials.
                    isSync = true;
                }
            } else {
                log.log(Level.INFO, "Error while verifying the password. Can't create JDBC connection");
                this.errorMessage = connectionAttributes.getErrorMessage();
            }
        } catch (Exception ex) {
            // The exception text replaces errorMessage. isSync is still false here because it is
            // set true only after a successful connect.
            log.log(Level.INFO, "Exception occurred while verifying the password ", ex);
            this.errorMessage = ex.getMessage();
            if (errorMessage.indexOf("Login failed for user") == -1) {
                if (checkType.equals("connection")) {
                    isSync = false;
                }
            }
            if (errorMessage.indexOf("Login failed for user") != -1) {
                if (checkType.equals("sync")) {
                    isSync = false;
                }
            }

        } finally {
            if ((null != con) && (!con.isClosed())) {
                con.close();
            }
            //Unload the Property files used by the Tool for this DB interaction
            SQLConnector.unloadSystemProperties(connectionAttributes.getSystemProperties(), tempProps);
        }
        log.log(Level.FINEST, "MSSQL verify password completed");
        return isSync;
    }

    /**
     * Tests reachability by opening a plain TCP socket instead of logging in, so no credentials
     * are needed. The port is 1433 unless the resource's Ptrx_ResourceSync row has a non-null
     * PORT; for example, a stored 1500 makes the socket target port 1500.
     */
    public boolean isDeviceAvailable(Long resourceId, Long accountId, Properties props) throws Exception {
        boolean isDeviceAvailable = false;
        String dnsName = (String) props.get("DNSNAME");
        int port = 1433;

        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", "RESOURCEID", resourceId);
        log.log(Level.FINEST, "DataObject : {0}", dataObj);
        if (dataObj.containsTable("Ptrx_ResourceSync")) {
            Long portLong = (Long) dataObj.getFirstValue("Ptrx_ResourceSync", "PORT");
            if (portLong != null) {
                port = portLong.intValue();
            }
        }

        Socket sock = null;
        try {
            log.log(Level.FINEST, "Going to connect the mssql server {0}", dnsName);
            sock = new Socket(InetAddress.getByName(dnsName), port);
            log.log(Level.FINEST, "Successfully connect the mssql server {0}", dnsName);
            isDeviceAvailable = true;
        } catch (Exception ex) {
            log.log(Level.INFO, "Error connecting the mssql server : {0}", ex.getMessage());
            log.log(Level.FINEST, "Exception trace : {0}", ex);
        } finally {
            // The socket is closed in finally whether or not the connect succeeded; a failed
            // constructor leaves sock null, so nothing is closed.
            if (sock != null) {
                sock.close();
            }
        }
        log.log(Level.FINEST, "isDeviceAvailable : {0}", isDeviceAvailable);
        return isDeviceAvailable;
    }

    /**
     * Discovers logins by running the attributes' account-discovery query and adding each name not
     * yet stored for the resource. Every returned table carries STATUS with SUCCESS,
     * ACCOUNTS_ALREADY_EXISTS or FAILURE. Failures add ERRORTEXT and ERRORMESSAGE; successes add
     * SUCCESSMESSAGE and, when a reset was requested, RESETSUCCESS and RESETFAILED.
     */
    public Hashtable fetchMSSQLAccounts(Properties props) throws Exception {
        log.log(Level.FINEST, "Going to fetch MSSQL user Accounts of a resource");
        Hashtable responsehash = new Hashtable();

        QueryUtil quObj = new QueryUtil();
        ResultSet dataSet = null;

        Long resourceId = (Long) props.get("RESOURCEID");
        String dnsName = (String) props.get("DNSNAME");
        String loginUser = (String) props.get("LOGINUSER");
        String ipAddress = (String) props.get("IPADDRESS");
        String osType = (String) props.get("OSTYPE");
        // ISPASSWDRESET must be present, because unboxing a missing (null) value throws
        // NullPointerException.
        boolean isPasswdReset = (Boolean) props.get("ISPASSWDRESET");

        String resourceName = PersistenceHandler.getResourceName(resourceId);

        Column col = new Column("Ptrx_ResourceSync", "RESOURCEID");
        Criteria crit = new Criteria(col, resourceId, 0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", crit);

        // Each early failure fills the same three keys, and ERRORMESSAGE wraps the text with the
        // resource name through DiscoveryUtils.
        if (!dataObj.containsTable("Ptrx_ResourceSync")) {
            this.errorMessage = I18NUserUtil.getMsg("java.SyBasePasswordReset.Credentials_for_account_discovery");
            responsehash.put("STATUS", "FAILURE");
            responsehash.put("ERRORTEXT", this.errorMessage);
            responsehash.put("ERRORMESSAGE", DiscoveryUtils.getErrorMessage(resourceName, this.errorMessage));
            return responsehash;
        }

        DBAttributes connectionAttributes = null;    //Object to hold the JDBC driver attributes
        SQLConnector connector;   //Object to create the connection
        Connection connection = null;

        Properties tempProps = System.getProperties();

        // Validating the hostname.
        if (!(Pattern.compile(SqlPasswords.hostNameRegex).matcher(dnsName).find())) {
            log.log(Level.INFO, "Error occurred while fetching accounts due to invalid Hostname/DNS name");
            this.errorMessage = I18NUtil.getMsg("java.AccountDiscovery.Hostname_Error");
            responsehash.put("STATUS", "FAILURE");
            responsehash.put("ERRORTEXT", this.errorMessage);
            responsehash.put("ERRORMESSAGE", DiscoveryUtils.getErrorMessage(resourceName, this.errorMessage));
            return responsehash;
        }

        // Mode 2 is the discovery action, the same mode used by the connection check.
        SQLConnectionHandler.getUserCredentials(props, "mssql", 2);   // Get Credentials for Discover Action 2

        String db_name = props.getProperty("Default Database", null);
        // Validating the database Name.
        if ((db_name != null) && (!"".equals(db_name)) && (!DB_NAME_PATTERN.matcher(db_name).find())) {
            log.log(Level.INFO, "Error occurred while resetting the password. Please give a valid Database Name");
            this.errorMessage = I18NUserUtil.getMsg("java.AccountDiscovery.DBname_Error");
            responsehash.put("STATUS", "FAILURE");
            responsehash.put("ERRORTEXT", this.errorMessage);
            responsehash.put("ERRORMESSAGE", DiscoveryUtils.getErrorMessage(resourceName, this.errorMessage));
            return responsehash;
        }

        if ((props.getProperty("ACCOUNTNAME", null) == null) || (props.getProperty("User Pass", null) == null)) {
            log.log(Level.FINEST, "Error while discovering MSSQL accounts. Remote password reset not configured");
            this.errorMessage = I18NUserUtil.getMsg("java.SyBasePasswordReset.Credentials_for_account_discovery");
        }

        try {
            // Attributes are built in mode 2, and getAccDiscoveryQuery below comes from this
            // object.
            connectionAttributes = SQLConnectionHandler.getSQLConnectionAttributes(props, "mssql", 2);

            if (connectionAttributes.getErrorMessage() == null) {
                connector = new SQLConnector();
                connection = connector.connect(connectionAttributes.toJSON());
                // A connect failure is recorded in the table, but the method still reaches the
                // return after this block instead of the exception path.
                if ((null == connection) || connection.isClosed()) {
                    log.log(Level.INFO, "Error while loading JDBC Attributes for MSSQL discovery action");
                    this.errorMessage = connector.errorMessage;
                    responsehash.put("STATUS", "FAILURE");
                    responsehash.put("ERRORTEXT", this.errorMessage);
                    responsehash.put("ERRORMESSAGE", DiscoveryUtils.getErrorMessage(resourceName, this.errorMessage));
                } else {
                    quObj.setConnection(connection);

                    String query = connectionAttributes.getAccDiscoveryQuery();
                    dataSet = quObj.executeQuery(query);

                    String accName = null;
                    int count = 0;
                    StringBuffer msg = new StringBuffer();
                    String newPassword = null, status = null, remoteExecution = "remote";
                    ArrayList<String> successAccounts = new ArrayList<String>();
                    ArrayList<String> failedAccounts = new ArrayList<String>();

                    // The resource's policy id is looked up once so that every generated password
                    // in the loop follows the same policy.
                    Long resPolicyId = PersistenceHandler.getResourcePolicyId(resourceId);

                    // Reads the name column of each row. Accounts already known for the resource
                    // are skipped entirely: they are not added, not reset and not counted.
                    while (dataSet.next()) {
                        accName = dataSet.getString("name");
                        if (!DiscoveryUtils.isAccountExists(resourceId, accName)) {
                            // The new account is stored before any reset is attempted, so it stays
                            // added even if the reset below fails.
                            AgentPasswordResetHandler.addAccount(resourceId, accName, loginUser, ipAddress, null);

                            if (isPasswdReset) {
                                newPassword = PasswordGenerator.generatePassword(resPolicyId);
                                // Runs the regular remote change for each newly added account. The
                                // literal "SUCCESS" status is the only one treated as a successful
                                // reset.
                                status = ChangePassword.ChangeRemotePassword(resourceName, accName, newPassword, I18NUtil.getMsg("java.utils.DiscoveryUtils.Password_Reset_while_auto_discovery"), remoteExecution, loginUser, ipAddress, "false");
                                if ("SUCCESS".equals(status)) {
                                    // Entries join the resource and account with "##___##"; failed
                                    // entries append the status as a third field, in the form
                                    // resource##___##account##___##status.
                                    successAccounts.add(resourceName + "##___##" + accName);
                                } else {
                                    failedAccounts.add(resourceName + "##___##" + accName + "##___##" + status);
                                }

                            }
                            // Builds a comma-separated list of new names; for example, alpha then
                            // beta gives "alpha, beta".
                            if (count == 0) {
                                msg.append(accName);
                            } else {
                                msg.append(", ").append(accName);
                            }
                            count++;
                        }
                    }

                    responsehash.put("STATUS", "SUCCESS");
                    // When no new account was found, STATUS is overwritten and the "no new
                    // accounts" text is appended to the empty list.
                    if (count == 0) {
                        responsehash.put("STATUS", "ACCOUNTS_ALREADY_EXISTS");
                        msg.append(I18NUserUtil.getMsg("java.discoveryutils.No_new_accounts_found"));
                    }
                    responsehash.put("SUCCESSMESSAGE", DiscoveryUtils.getSuccessMessage(resourceName, osType, msg.toString()));

                    if (isPasswdReset) {
                        if (successAccounts != null && successAccounts.size() > 0) {
                            responsehash.put("RESETSUCCESS", DiscoveryUtils.constructResetStatus(successAccounts, true));
                        }
                        if (failedAccounts != null && failedAccounts.size() > 0) {
                            responsehash.put("RESETFAILED", DiscoveryUtils.constructResetStatus(failedAccounts, false));
                        }
                    }
                }
            } else {
                log.log(Level.INFO, "Error while creating connection for MSSQL discovery action");
                this.errorMessage = connectionAttributes.getErrorMessage();
                responsehash.put("STATUS", "FAILURE");
                responsehash.put("ERRORTEXT", this.errorMessage);
                responsehash.put("ERRORMESSAGE", DiscoveryUtils.getErrorMessage(resourceName, this.errorMessage));
            }
            // This return runs the finally block first, so the result set and connection are
            // closed before the table reaches the caller.
            return responsehash;
        } catch (Exception ex) {
            log.log(Level.INFO, "Exception occurred while reseting the password ", ex);
            this.errorMessage = ex.getMessage();
        } finally {
            // Closes the discovery result set through the query helper before the connection
            // itself is closed.
            quObj.safeClose(dataSet);
            if ((null != connection) && (!connection.isClosed())) {
                connection.close();
            }
            //Unload the Property files used by the Tool for this DB interaction
            SQLConnector.unloadSystemProperties(connectionAttributes.getSystemProperties(), tempProps);
        }
        // Reached only when the try threw. The exception message stored in errorMessage becomes
        // the FAILURE text.
        responsehash.put("STATUS", "FAILURE");
        responsehash.put("ERRORTEXT", this.errorMessage);
        responsehash.put("ERRORMESSAGE", DiscoveryUtils.getErrorMessage(resourceName, this.errorMessage));
        log.log(Level.FINEST, "MSSQL discover accounts completed");
        return responsehash;
    }

    /**
     * Get DB name regular expression pattern
     *
     * @return Pattern Pattern
     */
    @Override
    public Pattern getDbNamePattern() {
        // Exposes the same pattern used for validation inside this class, so callers apply
        // identical rules.
        return DB_NAME_PATTERN;
    }
}
