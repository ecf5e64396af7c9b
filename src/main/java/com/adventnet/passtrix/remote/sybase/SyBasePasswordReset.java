/*
 * Resets, verifies and discovers login passwords on a Sybase server over JDBC for one managed
 * resource. Each public entry point first looks up the resource's Ptrx_ResourceSync row for the
 * port and connection mode. Reset and discovery also read from it an administrative account, whose
 * stored name and password open the connection. changeRemotePassword runs sp_password, while
 * isDeviceAvailable and verifyRemotePassword both call checkSyBasePasswordSync with a different
 * check type, and fetchSyBaseAccounts lists server logins and adds unknown ones. All paths share
 * the errorMessage field, which getErrorMessage returns, and the JVM-wide SSL trust store
 * properties, which each connection either sets or clears.
 */
package com.adventnet.passtrix.remote.sybase;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AgentPasswordResetHandler;
import com.adventnet.passtrix.ChangePassword;
import com.adventnet.passtrix.MailTemplateConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.api.RemotePasswordReset;
import com.adventnet.passtrix.discovery.DiscoveryUtils;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.LDAPImport;
import com.adventnet.passtrix.utils.PasswordGenerator;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SyBasePasswordReset implements RemotePasswordReset
{
    /**
     * Holds the text of the latest failure from any method. Only failure paths assign it, so after
     * a success getErrorMessage still returns the previous failure or this initial no-error text.
     */
    String errorMessage = MailTemplateConstants.getI18NMsg("java.SyBasePasswordReset.No_error_occurred");

    private static Logger log = Logger.getLogger(SyBasePasswordReset.class.getName());

    /**
     * Runs once when the class is initialised, so a Sybase driver is registered with DriverManager
     * before any jdbc:sybase URL is opened.
     */
    static
    {
        loadJarForSQLConsole();
    }
    
    public static void loadJarForSQLConsole()
    {
        try
        {
           // The jconn3 driver is tried first; when it is absent, the exception's message names
           // the class, which is what the fallback check below looks for.
           Class.forName("com.sybase.jdbc3.jdbc.SybDriver");
           log.log(Level.INFO, "jconn3 jar is loaded");
        }
        catch(Exception e)
        {
            log.log(Level.INFO, "jconn3 jar is not supported", e);
            
            // Falls back only when the failure message names the jconn3 class; any other load
            // failure is just logged.
            if (e.getMessage().indexOf("com.sybase.jdbc3.jdbc.SybDriver") != -1) 
            {
                try
                {
                    Class.forName("com.sybase.jdbc4.jdbc.SybDriver");
                    log.log(Level.INFO, "jconn4 jar is loaded");
                }
                catch(Exception e1)
                {
                    log.log(Level.INFO, "jconn3 and jconn4 jar are not supported - so sybase db management will fail. ", e1); 
                }
                
                // Switch the stored sybase driver class to the jconn4 driver
                UpdateQuery query = new UpdateQueryImpl("Ptrx_DatabaseDrivers");
                
                // Every Ptrx_DatabaseDrivers row whose SYNCTYPE is sybase gets the jconn4 class
                // name. This update runs whether or not the jconn4 load above succeeded.
                query.setUpdateColumn("DRIVER", "com.sybase.jdbc4.jdbc.SybDriver");
                query.setCriteria(new Criteria(Column.getColumn("Ptrx_DatabaseDrivers", "SYNCTYPE"), "sybase", 0));
                // A DataAccessException from the update is only logged, so it does not stop class
                // initialisation.
                try
                {
                    PersistenceHandler.persistence.update(query);
                }
                catch (DataAccessException e1)
                {
                    log.log(Level.INFO, e1.getMessage(), e1);
                }
                
            }
        }
    }
    @Override
    public boolean changeRemotePassword(Properties props) throws Exception
    {
        // Delegates directly; the boolean result together with getErrorMessage reports the outcome
        // to the caller.
        return changeSyBasePassword(props);
    }

    
    /**
     * Logs in as the administrative account stored for the resource and changes the target
     * account's password through sp_password. With no Ptrx_ResourceSync row it returns false
     * without connecting, and errorMessage is set to the credentials message. A connection or
     * execution exception also returns false, with the exception's message stored.
     */
    private boolean changeSyBasePassword(Properties props) throws Exception
    {
        boolean isResetDone = false;
        QueryUtil quObj = new QueryUtil();
        ArrayList<Object> params = new ArrayList<Object>();

        Long resourceId = (Long)props.get("RESOURCEID");
        String dnsName = (String)props.get("DNSNAME");
        String account = (String)props.get("ACCOUNTNAME");
        String newPassword = (String) props.get("NEWPASSWORD");
        String userName = null;
        String userPass = null;
        String port = null;

        String connection = null;
        Column col = new Column("Ptrx_ResourceSync", "RESOURCEID");
        Criteria crit = new Criteria(col, resourceId, 0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", crit);
        // An empty result means no sync credentials are configured for this resource id.
        if(!dataObj.containsTable("Ptrx_ResourceSync"))
        {
            errorMessage = I18N.getMsg("java.SyBasePasswordReset.Credentials_for_remote_password_reset");
            return false;
        }
        // ACCOUNTID identifies the login used to connect, not the account being reset: its name
        // and stored password become the JDBC user and password.
        Long accId = (Long)dataObj.getFirstValue("Ptrx_ResourceSync", "ACCOUNTID");
        Long portL = (Long)dataObj.getFirstValue("Ptrx_ResourceSync", "PORT");
        port = portL.toString();
        // PROMPTS holds the connection mode; only the exact value SSL enables the SSL socket
        // factory, and null or anything else takes the plain branch.
        connection = (String)dataObj.getFirstValue("Ptrx_ResourceSync", "PROMPTS");
        userName = PMPUtils.getAccountName(accId);
        userPass = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(accId));
        log.log(Level.FINEST, "Resource Syc Data Object ::: {0}", dataObj);

        Properties connectionProps = new Properties();
        if (connection != null && connection.equals("SSL")) {
            Hashtable hash = LDAPImport.getServerXmlHash();
            // The trust store is set through JVM-wide system properties, so it applies to every
            // SSL connection in the process. Its path is the server configuration's keystoreFile
            // prefixed with a parent-directory step, relative to the working directory.
            String keystore = ".." + File.separator + hash.get("keystoreFile");
            String keyPass = (String)hash.get("keystorePass");
            System.setProperty("javax.net.ssl.trustStore",keystore);
            System.setProperty("javax.net.ssl.trustStorePassword",keyPass);
            // Tells the driver to create its sockets through ASESSLSocketFactory.
            connectionProps.put("SYBSOCKET_FACTORY", "com.adventnet.passtrix.remote.sybase.ASESSLSocketFactory");
        } else {
            // Clears trust store settings left behind by an earlier SSL connection from this
            // class.
            Properties prop = System.getProperties();

            prop.remove("javax.net.ssl.trustStore");
            prop.remove("javax.net.ssl.trustStorePassword");
            System.setProperties(prop);
        }
        String url = "";
        connectionProps.put("user", userName);
        connectionProps.put("password", userPass);
        // For example, dnsName db1 and port 5000 give jdbc:sybase:Tds:db1:5000.
        url = "jdbc:sybase:Tds:" + dnsName + ":" + port;

        try
        {
            quObj.setConnection(DriverManager.getConnection(url, connectionProps));
            String query = "EXEC sp_password ?, ?, ?, 1";
            
            // The values fill the placeholders in order: the connected account's current password,
            // the new password, then the login whose password changes.
            params.add(userPass);
            params.add(newPassword);
            params.add(account);

            isResetDone = quObj.execute(query, params);
            // Any completion of execute without an exception is reported as success.
            isResetDone = true;
        }
        catch (Exception ex) {
            log.log(Level.INFO, "Exception occurred while reseting the password ", ex);
            errorMessage = ex.getMessage();
        }
        finally {
            quObj.safeClose();
        }
        return isResetDone;
    }

    @Override
    public String getErrorMessage() throws Exception
    {
        return errorMessage;
    }

    /**
     * Tests one login without changing anything: it connects as ACCOUNTNAME with OLDPASSWORD and
     * returns true when the login works. It returns false when no Ptrx_ResourceSync row exists, or
     * when the connection error matches the rule for checkType below.
     */
    public boolean checkSyBasePasswordSync(String checkType, Properties props) throws Exception
    {
        boolean isSync = true;
        Connection con = null;
        
        Long resourceId = (Long)props.get("RESOURCEID");
        String dnsName = (String)props.get("DNSNAME");
        String userName = null;
        String userPass = null;
        String port = null;

        String connection = null;
        Column col = new Column("Ptrx_ResourceSync", "RESOURCEID");
        Criteria crit = new Criteria(col, resourceId, 0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", crit);
        if(!dataObj.containsTable("Ptrx_ResourceSync"))
        {
            errorMessage = I18N.getMsg("java.SyBasePasswordReset.Credentials_for_remote_password_reset");
            return false;
        }
        Long portL = (Long)dataObj.getFirstValue("Ptrx_ResourceSync", "PORT");
        port = portL.toString();
        connection = (String)dataObj.getFirstValue("Ptrx_ResourceSync", "PROMPTS");
        // Here the login is the managed account itself with its stored old password, because that
        // password is what is being checked.
        userName = (String)props.get("ACCOUNTNAME");
        userPass = (String)props.get("OLDPASSWORD");
        log.log(Level.FINEST, "Resource Syc Data Object ::: {0}", dataObj);

        Properties connectionProps = new Properties();
        if (connection != null && connection.equals("SSL")) {
            Hashtable hash = LDAPImport.getServerXmlHash();
            String keystore = ".." + File.separator + hash.get("keystoreFile");
            String keyPass = (String)hash.get("keystorePass");
            System.setProperty("javax.net.ssl.trustStore",keystore);
            System.setProperty("javax.net.ssl.trustStorePassword",keyPass);
            connectionProps.put("SYBSOCKET_FACTORY", "com.adventnet.passtrix.remote.sybase.ASESSLSocketFactory");
        } else {
            Properties prop = System.getProperties();

            prop.remove("javax.net.ssl.trustStore");
            prop.remove("javax.net.ssl.trustStorePassword");
            System.setProperties(prop);
        }
        String url = "";
        connectionProps.put("user", userName);
        connectionProps.put("password", userPass);
        // Only this check adds a hostname property, set to the same DNS name used in the URL.
        connectionProps.put("hostname", dnsName);
        url = "jdbc:sybase:Tds:" + dnsName + ":" + port;
        
        try
        {
            con = DriverManager.getConnection(url, connectionProps);
        }
        catch (Exception ex) {
            log.log(Level.INFO, "Exception occurred while reseting the password ", ex);
            errorMessage = ex.getMessage();
            // With connection, only a failure whose message lacks Login failed means unavailable,
            // so a rejected login still counts as a reachable device. With sync, only a Login
            // failed message means out of sync, so a network error leaves isSync true.
            if (errorMessage.indexOf("Login failed") == -1 && checkType.equals("connection"))
            isSync = false;
            if (errorMessage.indexOf("Login failed") != -1 && checkType.equals("sync"))
            isSync = false;
        }
        finally {
            // The connection exists only to test the login, so it is closed at once.
            if(con != null)
            {
                con.close();
            }
        }
        return isSync;
    }

    @Override
    public boolean isDeviceAvailable(Properties props) throws Exception
    {
        boolean isDeviceAvailable = false;
        try
        {
            // Any exception from the check, including a failed database lookup, is logged and
            // reported as unavailable.
            isDeviceAvailable = checkSyBasePasswordSync("connection",props);
        }
        catch (Exception ex) {
            log.log(Level.INFO, "Exception occurred while checking for remote connection ", ex);
        }
        log.log(Level.FINEST, "isDeviceAvailable : {0}", Boolean.valueOf(isDeviceAvailable));
        return isDeviceAvailable;
    }

    @Override
    public boolean verifyRemotePassword(Properties props) throws Exception
    {
        boolean isPasswordSync = false;
        try
        {
            // Uses the sync check type; any exception thrown from it counts as not in sync.
            isPasswordSync = checkSyBasePasswordSync("sync",props);
        }
        catch (Exception ex) {
            log.log(Level.INFO, "Error during password verification : {0}", ex.getMessage());
        }
        return isPasswordSync;
    }

    /**
     * Connects with the stored administrative account, reads logins from syslogins and adds each
     * name not yet stored for the resource, optionally resetting its password at once. Outcomes
     * come back in the returned Hashtable rather than as exceptions: STATUS is SUCCESS,
     * ACCOUNTS_ALREADY_EXISTS or FAILURE, with message keys alongside.
     */
    public Hashtable fetchSyBaseAccounts(Properties props) throws Exception
    {
        Hashtable responsehash = new Hashtable();
        ResultSet dataSet = null;
        QueryUtil quObj = new QueryUtil();
        
        Long resourceId = (Long)props.get("RESOURCEID");
        String dnsName = (String)props.get("DNSNAME");
        
        String loginUser = (String) props.get("LOGINUSER");
        String ipAddress = (String) props.get("IPADDRESS");
        String osType = (String)props.get("OSTYPE");
        // ISPASSWDRESET must be present as a Boolean, since the cast unboxes it to a primitive.
        boolean isPasswdReset = (Boolean) props.get("ISPASSWDRESET");
        
        String resourceName = PersistenceHandler.getResourceName(resourceId);
        String userName = null;
        String userPass = null;
        String port = null;
        
        String connection = null;
        Column col = new Column("Ptrx_ResourceSync", "RESOURCEID");
        Criteria crit = new Criteria(col, resourceId, 0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", crit);
        if(!dataObj.containsTable("Ptrx_ResourceSync"))
        {
            // Same missing-configuration case as the other methods, but reported through the
            // response table with FAILURE status.
            errorMessage = I18N.getMsg("java.SyBasePasswordReset.Credentials_for_account_discovery");
            responsehash.put("STATUS", "FAILURE");
            responsehash.put("ERRORTEXT", errorMessage);
            responsehash.put("ERRORMESSAGE", DiscoveryUtils.getErrorMessage(resourceName, errorMessage));
            return responsehash;
        }
        Long accId = (Long)dataObj.getFirstValue("Ptrx_ResourceSync", "ACCOUNTID");
        Long portL = (Long)dataObj.getFirstValue("Ptrx_ResourceSync", "PORT");
        port = portL.toString();
        connection = (String)dataObj.getFirstValue("Ptrx_ResourceSync", "PROMPTS");
        userName = PMPUtils.getAccountName(accId);
        userPass = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(accId));
        log.log(Level.FINEST, "Resource Syc Data Object ::: {0}", dataObj);

        Properties connectionProps = new Properties();
        if (connection != null && connection.equals("SSL")) {
            Hashtable hash = LDAPImport.getServerXmlHash();
            String keystore = ".." + File.separator + hash.get("keystoreFile");
            String keyPass = (String)hash.get("keystorePass");
            System.setProperty("javax.net.ssl.trustStore",keystore);
            System.setProperty("javax.net.ssl.trustStorePassword",keyPass);
            connectionProps.put("SYBSOCKET_FACTORY", "com.adventnet.passtrix.remote.sybase.ASESSLSocketFactory");
        } else {
            Properties prop = System.getProperties();

            prop.remove("javax.net.ssl.trustStore");
            prop.remove("javax.net.ssl.trustStorePassword");
            System.setProperties(prop);
        }
        String url = "";
        connectionProps.put("user", userName);
        connectionProps.put("password", userPass);
        url = "jdbc:sybase:Tds:" + dnsName + ":" + port;

        try
        {
            quObj.setConnection(DriverManager.getConnection(url, connectionProps));
            String query = "select name,password from syslogins";
            dataSet = quObj.executeQuery(query);
            String accName = null;
            
            int count = 0;
            StringBuffer msg = new StringBuffer();
            ArrayList<String> successAccounts = new ArrayList<String>();
            ArrayList<String> failedAccounts = new ArrayList<String>();
            
            // Fetched once before the loop, so every generated password follows the resource's
            // policy.
            Long resPolicyId = PersistenceHandler.getResourcePolicyId(resourceId);
            while (dataSet.next()) {
                accName = dataSet.getString("name");
                // Only names not already stored for the resource are added, reset and counted.
                if (!DiscoveryUtils.isAccountExists(resourceId,accName)){
                    AgentPasswordResetHandler.addAccount(resourceId,accName, loginUser, ipAddress, null);
                    if(isPasswdReset)
                    {
                        String newPassword = PasswordGenerator.generatePassword(resPolicyId);
                        // The reset goes through the general remote change path, which returns
                        // SUCCESS or a status text.
                        String status = ChangePassword.ChangeRemotePassword(resourceName, accName, newPassword, I18NUtil.getMsg("java.utils.DiscoveryUtils.Password_Reset_while_auto_discovery"),"remote", loginUser, ipAddress, "false");
                        if("SUCCESS".equals(status))
                        {
                            // Entries join fields with ##___##; for example, resource db1 and
                            // login probe give db1##___##probe, and a failure appends its status
                            // as a third field.
                            successAccounts.add(resourceName+"##___##"+accName);
                        }
                        else
                        {
                            failedAccounts.add(resourceName+"##___##"+accName+"##___##"+status);
                        }
                    }
                    // Builds a comma-separated list of new logins; for example, sa then probe
                    // gives sa, probe.
                    if(count == 0)
                        msg.append(accName);
                    else
                    {
                        msg.append(", ");
                        msg.append(accName);
                    }
                    count++;
                }
            }
            responsehash.put("STATUS", "SUCCESS");
            // With no new logins, STATUS is replaced and the message becomes the no-new-accounts
            // text.
            if(count == 0)
            {
                responsehash.put("STATUS", "ACCOUNTS_ALREADY_EXISTS");
                msg.append(I18N.getMsg("java.discoveryutils.No_new_accounts_found"));
            }
            responsehash.put("SUCCESSMESSAGE", DiscoveryUtils.getSuccessMessage(resourceName, osType ,msg.toString()));
            responsehash.put("SUCCESSMESSAGE", DiscoveryUtils.getSuccessMessage(resourceName, osType ,msg.toString()));
            // Reset summaries are added only when resets were requested, and only for lists with
            // entries.
            if(isPasswdReset)
            {
                if(successAccounts!=null && successAccounts.size()>0)
                    responsehash.put("RESETSUCCESS", DiscoveryUtils.constructResetStatus(successAccounts, true));
                if(failedAccounts!=null && failedAccounts.size()>0)
                    responsehash.put("RESETFAILED", DiscoveryUtils.constructResetStatus(failedAccounts, false));
            }
            // The finally block still runs after this return, so the result set goes to safeClose
            // on success too.
            return responsehash;
        }
        catch (Exception ex)
        {
            log.log(Level.INFO,"Exception occurred while fetching accounts", ex);
            errorMessage = ex.getMessage();
        }
        finally
        {
            quObj.safeClose(dataSet);
        }
        // Reached only after an exception in the try block, when errorMessage holds that
        // exception's message.
        responsehash.put("STATUS", "FAILURE");
        responsehash.put("ERRORTEXT", errorMessage);
        responsehash.put("ERRORMESSAGE", DiscoveryUtils.getErrorMessage(resourceName, errorMessage));
        return responsehash;
    }
}
