/*
 * Connects to a MySQL server over JDBC to change an account's password, to check a login or plain
 * reachability, and to discover the server's user accounts. Callers first pass a details map to
 * setResetDetails, and changeRemotePassword, isDeviceAvailable and fetchMySQLAccounts then read
 * the target host, account and options from it. Each database path looks up the resource's sync
 * row for the port and SSL choice. It then builds a jdbc:mysql URL and sets or clears the JVM-wide
 * javax.net.ssl properties before connecting. Failures are recorded in errorMessage for
 * getErrorMessage to return later.
 */
package com.adventnet.passtrix.remote.mysql;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AgentPasswordResetHandler;
import com.adventnet.passtrix.ChangePassword;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.api.RemotePasswordReset;
import com.adventnet.passtrix.discovery.DiscoveryUtils;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.LDAPImport;
import com.adventnet.passtrix.utils.PasswordGenerator;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataObject;

import java.io.File;
import java.net.InetAddress;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * State is kept per instance between calls, so one instance serves one reset or discovery at a
 * time and its details map must be filled before the methods that read it.
 */
public class MySQLPasswordReset implements RemotePasswordReset {
    
    /**
     * Overwritten by each failing path and never reset on success, so after a successful call it
     * still holds the initial text or an earlier failure.
     */
    String errorMessage = "No error occurred.";
    /**
     * Keys read by the methods below are RESOURCEID, DNSNAME, ACCOUNTNAME, NEWPASSWORD, LOGINUSER,
     * IPADDRESS, OSTYPE and ISPASSWDRESET.
     */
    HashMap<String, Object> resetDetails = new HashMap<String, Object>();
    
    private static Logger log = Logger.getLogger(MySQLPasswordReset.class.getName());
    
    @Override
    public String getType() {
        return "MYSQL";
    }
    
    @Override
    public boolean changeRemotePassword(Properties props) throws Exception {
        log.log(Level.INFO, "Going to change the password for mysql type");
        log.log(Level.FINEST, "Properties : {0}", props);
        boolean isResetDone = false;
        QueryUtil quObj = new QueryUtil();
        ArrayList<Object> params = new ArrayList<Object>();
        // This runs outside the try block, so a missing driver class propagates to the caller
        // instead of setting errorMessage.
        Class.forName("com.mysql.jdbc.Driver");
        Long resourceId = (Long) resetDetails.get("RESOURCEID");
        String dnsName = (String) resetDetails.get("DNSNAME");
        String account = (String) resetDetails.get("ACCOUNTNAME");
        String newPassword = (String) resetDetails.get("NEWPASSWORD");
        Column col = new Column("Ptrx_ResourceSync", "RESOURCEID");
        // 0 : equality comparison
        Criteria crit = new Criteria(col, resourceId, 0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", crit);
        String userName = null, userPass = null, port = null, connection = null;
        // Without a sync row there is no login to use, so the method stops before any connection
        // attempt.
        if (!dataObj.containsTable("Ptrx_ResourceSync")) {
            errorMessage = "Credentials for remote password reset is not configured. <br> Please configure and try again";
            return false;
        }
        Long accId = (Long) dataObj.getFirstValue("Ptrx_ResourceSync", "ACCOUNTID");
        Long portL = (Long) dataObj.getFirstValue("Ptrx_ResourceSync", "PORT");
        // PORT must be set. If it is null, toString throws here, before the try block, and the
        // exception goes to the caller.
        port = portL.toString();
        connection = (String) dataObj.getFirstValue("Ptrx_ResourceSync", "PROMPTS");
        
        // The session logs in as the account named by the sync row's ACCOUNTID, not as the account
        // whose password is being changed.
        userName = PMPUtils.getAccountName(accId);
        userPass = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(accId));
        log.log(Level.FINEST, "Resource Syc Data Object ::: {0}", dataObj);
        String authenticate = "";
        String url = "";
        // A PROMPTS value of exactly "SSL" selects TLS, and any other value, including null, uses
        // a plain connection.
        if (connection != null && connection.equals("SSL")) {
            Hashtable hash = LDAPImport.getServerXmlHash();
            // The keystore path is taken relative to the parent of the working directory, and the
            // same file and password serve as both key store and trust store.
            String keystore = ".." + File.separator + hash.get("keystoreFile");
            String keyPass = (String) hash.get("keystorePass");
            System.setProperty("javax.net.ssl.keyStore", keystore);
            System.setProperty("javax.net.ssl.keyStorePassword", keyPass);
            System.setProperty("javax.net.ssl.trustStore", keystore);
            System.setProperty("javax.net.ssl.trustStorePassword", keyPass);
            authenticate = "useSSL=true&requireSSL=true";
            url = "jdbc:mysql://" + dnsName + ":" + port + "/mysql?" + authenticate;
        }
        else {
            // These properties are JVM-wide. Removing them keeps an earlier SSL connection's
            // settings from carrying over into this plain connection.
            Properties prop = System.getProperties();
            prop.remove("javax.net.ssl.keyStore");
            prop.remove("javax.net.ssl.keyStorePassword");
            prop.remove("javax.net.ssl.trustStore");
            prop.remove("javax.net.ssl.trustStorePassword");
            System.setProperties(prop);
            url = "jdbc:mysql://" + dnsName + ":" + port + "/mysql";
        }
        try {
            Connection con = DriverManager.getConnection(url, userName, userPass);
            quObj.setConnection(con);
            // The new password goes through the server's PASSWORD() function, so the stored value
            // is that function's hash of it.
            String query = "UPDATE mysql.user set password = PASSWORD(?) where mysql.user.user = ?";            
            // The count runs first so that a missing user gets its own message rather than an
            // update that silently changes zero rows.
            PreparedStatement countStmt = con.prepareStatement("SELECT COUNT(*) FROM mysql.user WHERE mysql.user.user = ?");
            try {
                countStmt.setString(1, account);
                ResultSet countRs = countStmt.executeQuery();
                // An empty result or a count of zero ends the method with false. The inner finally
                // closes the statement, and the outer finally still releases the connection.
                if (!countRs.next() || countRs.getInt(1) == 0) {
                    errorMessage = "The account does not exist in the mysql server running in <b>" + dnsName + "</b>";
                    return false;
                }
            } finally {
                countStmt.close();
            }
            // The parameters are added in placeholder order: new password first, then the user
            // name.
            params.add(newPassword);
            params.add(account);
            isResetDone = quObj.execute(query, params);
            // Flushing privileges makes the server reload its grant tables so the changed password
            // takes effect.
            query = "flush privileges";
            isResetDone = quObj.execute(query);
            // Once the account is found, success is reported whenever both statements finish
            // without throwing, whatever execute returned.
            isResetDone = true;
        } catch (SQLException ce) {
            // Any SQLException lands here, including failures of the count, update or flush after
            // a good connection, and all of them get the connection message.
            log.log(Level.FINEST, "Exception occurred while connection the mysql server {0} ", ce);
            errorMessage = "Unable to connect the mysql server running in <b>" + dnsName + "</b><br>Please check the remote sync details.";
        } catch (Exception ex) {
            log.log(Level.FINEST, "Exception occurred while reseting the password {0}", ex);
            errorMessage = ex.getMessage();
        } finally {
            // The connection was handed to quObj, so closing is delegated to it on every exit from
            // the try.
            quObj.safeClose();
        }
        return isResetDone;
    }
    
    @Override
    public String getErrorMessage() throws Exception {
        return errorMessage;
    }
    
    @Override
    public void setResetDetails(HashMap<String, Object> details) throws Exception {
        log.log(Level.FINEST, "Reset Details ::: {0}", details == null ? null : details.keySet());
        if (details != null) {
            resetDetails.clear();
            resetDetails.putAll(details);
        }
    }
    
    @Override
    public HashMap getResetDetails() throws Exception {
        // Returns the live map, so changes by the caller affect later calls on this instance.
        return resetDetails;
    }

    /**
     * Succeeds only if a connection opens with the given account's own stored name and password.
     * Every failure, including a missing driver, returns false with errorMessage set from the
     * exception.
     */
    public boolean isAccountSync(Long resourceId, Long accountId,String osType) throws Exception {
        boolean isAccountSync = false;
        Connection con = null;
        try {
            Class.forName("com.mysql.jdbc.Driver");
            String dnsName = ResourceUtils.getDNSName(resourceId);
            String account = PMPUtils.getAccountName(accountId);
            Column col = new Column("Ptrx_ResourceSync", "RESOURCEID");
            Criteria crit = new Criteria(col, resourceId, 0);
            // Unlike changeRemotePassword, the host comes from the resource id rather than
            // resetDetails, and the sync row supplies only the port and SSL choice.
            DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", crit);
            String userName = null, userPass = null, port = null, connection = null;
            if (!dataObj.containsTable("Ptrx_ResourceSync")) {
                errorMessage = "Credentials for remote password reset is not configured. <br> Please configure and try again";
                return false;
            }
            Long portL = (Long) dataObj.getFirstValue("Ptrx_ResourceSync", "PORT");
            // Here a null PORT throws inside the try block, so it is caught and turned into a
            // false result.
            port = portL.toString();
            connection = (String) dataObj.getFirstValue("Ptrx_ResourceSync", "PROMPTS");

            userName = account;
            userPass = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(accountId));
            log.log(Level.FINEST, "Resource Syc Data Object ::: {0}", dataObj);
            String authenticate = "";
            String url = "";
            if (connection != null && connection.equals("SSL")) {
                Hashtable hash = LDAPImport.getServerXmlHash();
                String keystore = ".." + File.separator + hash.get("keystoreFile");
                String keyPass = (String) hash.get("keystorePass");
                System.setProperty("javax.net.ssl.keyStore", keystore);
                System.setProperty("javax.net.ssl.keyStorePassword", keyPass);
                System.setProperty("javax.net.ssl.trustStore", keystore);
                System.setProperty("javax.net.ssl.trustStorePassword", keyPass);
                // This path asks only for useSSL, without requireSSL.
                authenticate = "useSSL=true";
                url = "jdbc:mysql://" + dnsName + ":" + port + "/mysql?" + authenticate;
            } else {
                Properties prop = System.getProperties();
                prop.remove("javax.net.ssl.keyStore");
                prop.remove("javax.net.ssl.keyStorePassword");
                prop.remove("javax.net.ssl.trustStore");
                prop.remove("javax.net.ssl.trustStorePassword");
                System.setProperties(prop);
                url = "jdbc:mysql://" + dnsName + ":" + port + "/mysql";
            }
            // No statement is run; opening the connection proves the credentials, and the finally
            // block closes it at once.
            con = DriverManager.getConnection(url, userName, userPass);
            isAccountSync = true;
        } catch (Exception ex) {
            log.log(Level.INFO, "Exception occurred while reseting the password ", ex);
            errorMessage = ex.getMessage();
            isAccountSync = false;
        } finally {
            if (con != null) {
                con.close();
            }
        }

        return isAccountSync;
    }
    
    /**
     * Tests plain TCP reachability of the host from resetDetails by opening and closing a socket,
     * without logging in.
     */
    public boolean isDeviceAvailable(Long resourceId, Long accountId) throws Exception {
        boolean isDeviceAvailable = false;
        String dnsName = (String) resetDetails.get("DNSNAME");
        // 3306 is used when the resource has no sync row or its PORT is null.
        int port = 3306;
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
            log.log(Level.FINEST, "Going to connect the mysql server {0}", dnsName);
            // A failed name lookup or refused connection is caught below and leaves the result
            // false. Only the message is logged at INFO level.
            sock = new Socket(InetAddress.getByName(dnsName), port);
            log.log(Level.FINEST, "Successfully connect the mysql server {0}", dnsName);
            isDeviceAvailable = true;
        } catch (Exception ex) {
            log.log(Level.INFO, "Error connecting the mysql server : {0}", ex.getMessage());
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
      * Runs account discovery. It lists the server's users, adds those not yet stored for the
      * resource, and can reset their passwords. The returned table always has STATUS, set to
      * SUCCESS, ACCOUNTS_ALREADY_EXISTS or FAILURE, with message entries to match.
      */
     public Hashtable fetchMySQLAccounts() throws Exception {
        log.log(Level.INFO,"Going to fetch user accounts from mysql server");
        Hashtable responsehash = new Hashtable();
        QueryUtil quObj = new QueryUtil();
        ResultSet dataSet = null;
        Class.forName("com.mysql.jdbc.Driver");
        Long resourceId = (Long) resetDetails.get("RESOURCEID");
        String dnsName = (String) resetDetails.get("DNSNAME");
        String loginUser = (String) resetDetails.get("LOGINUSER");
        String ipAddress = (String) resetDetails.get("IPADDRESS");
        String osType = (String) resetDetails.get("OSTYPE");
        // The value is unboxed, so ISPASSWDRESET must be present in resetDetails; a missing key
        // throws before the try block.
        boolean isPasswdReset = (Boolean) resetDetails.get("ISPASSWDRESET");
        String resourceName = PersistenceHandler.getResourceName(resourceId);
        Column col = new Column("Ptrx_ResourceSync", "RESOURCEID");
        Criteria crit = new Criteria(col, resourceId, 0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", crit);
        String userName = null, userPass = null, port = null, connection = null;
        // A missing sync row is reported through the response table rather than an exception.
        if (!dataObj.containsTable("Ptrx_ResourceSync")) {
            errorMessage = I18N.getMsg("java.SyBasePasswordReset.Credentials_for_account_discovery");
            responsehash.put("STATUS", "FAILURE");
            responsehash.put("ERRORTEXT", errorMessage);
            responsehash.put("ERRORMESSAGE", DiscoveryUtils.getErrorMessage(resourceName, errorMessage));
            return responsehash;
        }
        Long accId = (Long) dataObj.getFirstValue("Ptrx_ResourceSync", "ACCOUNTID");
        Long portL = (Long) dataObj.getFirstValue("Ptrx_ResourceSync", "PORT");
        port = portL.toString();
        connection = (String) dataObj.getFirstValue("Ptrx_ResourceSync", "PROMPTS");
        
        userName = PMPUtils.getAccountName(accId);
        userPass = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(accId));
        
        log.log(Level.FINEST, "Resource Sync Data Object ::: {0}", dataObj);
        String authenticate = "";
        String url = "";
        if (connection != null && connection.equals("SSL")) {
            Hashtable hash = LDAPImport.getServerXmlHash();
            String keystore = ".." + File.separator + hash.get("keystoreFile");
            String keyPass = (String) hash.get("keystorePass");
            System.setProperty("javax.net.ssl.keyStore", keystore);
            System.setProperty("javax.net.ssl.keyStorePassword", keyPass);
            System.setProperty("javax.net.ssl.trustStore", keystore);
            System.setProperty("javax.net.ssl.trustStorePassword", keyPass);
            authenticate = "useSSL=true&requireSSL=true";
            url = "jdbc:mysql://" + dnsName + ":" + port + "/mysql?" + authenticate;
        }
        else {
            Properties prop = System.getProperties();
            prop.remove("javax.net.ssl.keyStore");
            prop.remove("javax.net.ssl.keyStorePassword");
            prop.remove("javax.net.ssl.trustStore");
            prop.remove("javax.net.ssl.trustStorePassword");
            System.setProperties(prop);
            url = "jdbc:mysql://" + dnsName + ":" + port + "/mysql";
        }
        try {
            quObj.setConnection(DriverManager.getConnection(url, userName, userPass));
            // mysql.user holds one row per user and host pair, so DISTINCT lists each name once.
            // Blank anonymous users are excluded.
            String query = "SELECT DISTINCT User FROM mysql.user WHERE User!='' AND User IS NOT NULL";
            dataSet = quObj.executeQuery(query);
            String accName = null;
            int count = 0;
            StringBuffer msg = new StringBuffer();
            ArrayList<String> successAccounts = new ArrayList<String>();
            ArrayList<String> failedAccounts = new ArrayList<String>();
            Long resPolicyId = PersistenceHandler.getResourcePolicyId(resourceId);
            while (dataSet.next()) {
                accName = dataSet.getString("User");
                // Accounts already stored for the resource are skipped entirely and do not add to
                // the count.
                if (!DiscoveryUtils.isAccountExists(resourceId, accName)) {
                    AgentPasswordResetHandler.addAccount(resourceId, accName, loginUser, ipAddress, null);
                    if (isPasswdReset) {
                        String newPassword = PasswordGenerator.generatePassword(resPolicyId);
                        // Each reset goes through the general change-password path with a password
                        // generated from the resource's policy. Only the exact status "SUCCESS"
                        // counts as success.
                        String status = ChangePassword.ChangeRemotePassword(resourceName, accName, newPassword, I18NUtil.getMsg("java.utils.DiscoveryUtils.Password_Reset_while_auto_discovery"),"remote",loginUser,ipAddress,"false");
                        if ("SUCCESS".equals(status)) {
                            successAccounts.add(resourceName + "##___##" + accName);
                        }
                        else {
                            // Failed entries carry the returned status as a third
                            // ##___##-separated field.
                            failedAccounts.add(resourceName + "##___##" + accName + "##___##" + status);
                        }
                    }
                    // Names are joined with commas, so finding root and app gives "root, app".
                    if (count == 0) {
                        msg.append(accName);
                    } else {
                        msg.append(", ");
                        msg.append(accName);
                    }
                    count++;
                }
            }
            responsehash.put("STATUS", "SUCCESS");
            if (count == 0) {
                // With no new accounts, the status is replaced and the message becomes the
                // no-new-accounts text.
                responsehash.put("STATUS", "ACCOUNTS_ALREADY_EXISTS");
                msg.append(I18N.getMsg("java.discoveryutils.No_new_accounts_found"));
            }
            responsehash.put("SUCCESSMESSAGE", DiscoveryUtils.getSuccessMessage(resourceName, osType,msg.toString()));
            if (isPasswdReset) {
                // Reset entries are added only when their list is non-empty, so callers must check
                // for RESETSUCCESS and RESETFAILED before reading them.
                if (successAccounts != null && successAccounts.size() > 0) {
                    responsehash.put("RESETSUCCESS", DiscoveryUtils.constructResetStatus(successAccounts, true));
                }
                if (failedAccounts != null && failedAccounts.size() > 0) {
                    responsehash.put("RESETFAILED", DiscoveryUtils.constructResetStatus(failedAccounts, false));
                }
            }
            // Returning here still runs the finally block, which closes the result set through
            // quObj.
            return responsehash;
        } catch (SQLException ce) {
            log.log(Level.FINEST, "Exception occurred while connection the mysql server {0} ", ce);
            errorMessage = "Unable to connect the mysql server running in <b>" + dnsName + "</b><br>Please check the remote sync details.";
        } catch (Exception ex) {
            log.log(Level.FINEST, "Exception occurred while reseting the password {0}", ex);
            errorMessage = ex.getMessage();
        } finally {
           // Only this path passes the result set to safeClose, since fetchMySQLAccounts is the
           // one method that keeps one open.
           quObj.safeClose(dataSet);
        }
        // Reached only after one of the catch blocks, so errorMessage holds that failure's text.
        responsehash.put("STATUS", "FAILURE");
        responsehash.put("ERRORTEXT", errorMessage);
        responsehash.put("ERRORMESSAGE", DiscoveryUtils.getErrorMessage(resourceName, errorMessage));
        return responsehash;
    }
    
}
