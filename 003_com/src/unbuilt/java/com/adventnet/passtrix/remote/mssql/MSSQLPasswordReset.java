/*
 * Manages SQL Server login passwords over JDBC with the jTDS driver: it resets a login's password,
 * tests whether a stored password still logs in, checks that the server's port accepts TCP
 * connections, and discovers enabled SQL logins as new accounts. Every operation reads its inputs
 * from the shared resetDetails map, so setResetDetails must run first. Connection credentials and
 * URL parts come from the resource's Windows domain properties, and the last failure text is kept
 * in errorMessage for getErrorMessage. The password change, login discovery and password-sync
 * check each assemble their jTDS URL in the same way, from the host, the port or named instance,
 * and the SSL flag.
 */
package com.adventnet.passtrix.remote.mssql;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AgentPasswordResetHandler;
import com.adventnet.passtrix.ChangePassword;
import com.adventnet.passtrix.MailTemplateConstants;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.api.RemotePasswordReset;
import com.adventnet.passtrix.discovery.DiscoveryUtils;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PasswordGenerator;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataObject;

import java.net.InetAddress;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MSSQLPasswordReset implements RemotePasswordReset {

    /**
     * Holds the text of the most recent failure; it starts as a localized no-error message and is
     * overwritten by each failed operation on the same instance.
     */
    String errorMessage = MailTemplateConstants.getI18NMsg("java.SyBasePasswordReset.No_error_occurred");
    /**
     * Inputs for every operation (RESOURCEID, DNSNAME, ACCOUNTNAME, NEWPASSWORD, OLDPASSWORD,
     * LOGINUSER and so on), filled only through setResetDetails.
     */
    HashMap <String, Object>resetDetails = new HashMap();
    private static Logger log = Logger.getLogger(MSSQLPasswordReset.class.getName());

    /**
     * Delegates to changeMSSQLPassword, whose inputs come from resetDetails as set earlier via
     * setResetDetails.
     */
    @Override
    public boolean changeRemotePassword(Properties props) throws Exception {
        return changeMSSQLPassword();
    }

    /**
     * Returns false without connecting when the resource has no Ptrx_ResourceSync row, and
     * otherwise connects with the resource's stored credentials and runs sp_password for
     * ACCOUNTNAME.
     */
    private boolean changeMSSQLPassword() throws Exception {
        boolean isResetDone = false;
        QueryUtil quObj = new QueryUtil();
        ArrayList params = new ArrayList();
        // Loading the jTDS driver class registers it with DriverManager so jdbc:jtds URLs resolve;
        // if the class is absent the exception leaves the method.
        Class.forName("net.sourceforge.jtds.jdbc.Driver");
        Long resourceId = (Long)resetDetails.get("RESOURCEID");
        String dnsName = (String)resetDetails.get("DNSNAME");
        String account = (String)resetDetails.get("ACCOUNTNAME");
        String newPassword = (String)resetDetails.get("NEWPASSWORD");
        Column col = new Column("Ptrx_ResourceSync", "RESOURCEID");
        Criteria crit = new Criteria(col,resourceId,0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync",crit);
        // No sync row means no credentials are stored for remote reset, so the localized
        // explanation is recorded and the reset is refused.
        if(!dataObj.containsTable("Ptrx_ResourceSync")){
            this.errorMessage = I18N.getMsg("java.SyBasePasswordReset.Credentials_for_remote_password_reset", new Object[0]);
            return false;
        }
        HashMap winProps = PersistenceHandler.getWindowsDomainProperties(resourceId);
        String domainName = PersistenceHandler.getResourceDomain(resourceId);
        log.log(Level.FINEST, "Windows Domain Properties", winProps);
        String userName = (String)winProps.get("USERNAME");
        String userPass = (String)winProps.get("USERPASSWORD");
        String protocol = (String)winProps.get("PROTOCOL");
        String port =  (String)winProps.get("MSSQLPORT");
        String instanceName = null;
        if (winProps.containsKey("MSSQL_INSTANCE_NAME")){
            instanceName = (String)winProps.get("MSSQL_INSTANCE_NAME");
        }
        String connection =  (String)winProps.get("MSSQL_CONNECTION");
        String authenticate = "";
        // Only the exact value SSL adds the ssl=authenticate option; any other value or null gives
        // a plain connection.
        if ((connection != null) && (connection.equals("SSL"))){
            authenticate = ";ssl=authenticate";
        }
        String url="";
        if ((protocol != null) && (protocol.indexOf("MSSQL_AUTH") != -1)){
            url = "jdbc:jtds:sqlserver://"+ dnsName +":"+port+"/"+authenticate;
            if (instanceName != null){
                url = "jdbc:jtds:sqlserver://"+ dnsName +"/;instance="+instanceName+authenticate;
            }
        }else if ((protocol != null) && (protocol.indexOf("WIN_AUTH") != -1)){
            String accId =(String) winProps.get("ACCOUNTID");
            Long winResId = PMPNotificationUtils.getResourceId(new Long(accId));
            domainName = PersistenceHandler.getResourceDomain(winResId);
            url = "jdbc:jtds:sqlserver://"+ dnsName +":"+port+"/;Domain="+domainName+authenticate;
            if (instanceName != null){
                url = "jdbc:jtds:sqlserver://"+ dnsName +"/;Domain="+domainName+";instance="+instanceName+authenticate;
            }
            userName = PMPUtils.getAccountName(new Long(accId));
            userPass = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(new Long(accId)));
        }
        // If protocol matched neither branch the url is still empty, so getConnection fails and
        // the catch below records the error.
        try {
            quObj.setConnection(DriverManager.getConnection(url,userName, userPass));
            // sp_password takes the old password, the new one and the login name; passing NULL as
            // the old password lets a privileged login set another login's password, and the
            // parameters are bound in the order added below.
            String query = "EXEC sp_password NULL, ?, ?";
            params.add(newPassword);
            params.add(account);
            isResetDone = quObj.execute(query, params);
            isResetDone = true;
        } catch (Exception ex) {
                log.log(Level.INFO,"Exception occurred while reseting the password ",ex);
                errorMessage = ex.getMessage();
        } finally {
                // Closes the connection whether the statement succeeded or threw.
                quObj.safeClose();
        }
        return isResetDone;
    }
    
    @Override
    public String getErrorMessage() throws Exception {
            return errorMessage;
    }

    public String getType() {
        return "MSSQL";
    }
    
    public HashMap getResetDetails() throws Exception {
        return resetDetails;
    }

    /**
     * A null argument keeps the previous details; otherwise the map is cleared before copying, so
     * keys from an earlier call do not linger.
     */
    public void setResetDetails(HashMap <String, Object>details) throws Exception {
        if(details != null) {
            resetDetails.clear();
            resetDetails.putAll(details);
        }
    }

    /**
     * Tries to log in as ACCOUNTNAME itself using OLDPASSWORD over a URL built as in the
     * MSSQL_AUTH case, and interprets any failure according to checkType.
     */
    public boolean checkMSSQLPasswordSync(String checkType) throws Exception {
        boolean isSync = true;
        Connection con = null;
        Statement stmt = null;
        Class.forName("net.sourceforge.jtds.jdbc.Driver");
        Long resourceId = (Long)resetDetails.get("RESOURCEID");
        String dnsName = (String)resetDetails.get("DNSNAME");
        String account = (String)resetDetails.get("ACCOUNTNAME");
        String newPassword = (String)resetDetails.get("OLDPASSWORD");
        HashMap winProps = PersistenceHandler.getWindowsDomainProperties(resourceId);
        log.log(Level.FINEST, "Windows Domain Properties", winProps);
        String port =  (String)winProps.get("MSSQLPORT");
        String instanceName = null;
        if (winProps.containsKey("MSSQL_INSTANCE_NAME")){
            instanceName = (String)winProps.get("MSSQL_INSTANCE_NAME");
        }
        String connection =  (String)winProps.get("MSSQL_CONNECTION");
        String authenticate = "";
        if ((connection != null) && (connection.equals("SSL"))){
            authenticate = ";ssl=authenticate";
        }
        String url="";
        // Always uses host and port unless a named instance is configured, with no domain option
        // because the account's own SQL credentials are used.
        url = "jdbc:jtds:sqlserver://"+ dnsName +":"+port+"/"+authenticate;
        if (instanceName != null){
            url = "jdbc:jtds:sqlserver://"+ dnsName +"/;instance="+instanceName+authenticate;
        }
        try {
        con = DriverManager.getConnection(url, account, newPassword);
        stmt = con.createStatement(); 
        } catch (Exception ex) {
                log.log(Level.INFO,"Exception occurred while reseting the password ",ex);
                errorMessage = ex.getMessage();
                if(errorMessage.indexOf("Login failed for user") == -1 && checkType.equals("connection")){
                    isSync = false;
                }
                if(errorMessage.indexOf("Login failed for user") != -1 && checkType.equals("sync")){
                    isSync = false;
                }
        } finally {
               if (stmt != null)
                  stmt.close();
               if (con != null)
                  con.close();
        }
        return isSync;
    }

    /**
     * Checks only that a TCP connection to DNSNAME can be opened; it does not log in or speak the
     * SQL Server protocol.
     */
    public boolean isDeviceAvailable(Long resourceId, Long accountId)throws Exception{
        boolean isDeviceAvailable = false;
        String dnsName = (String)resetDetails.get("DNSNAME");
        // 1433 is the SQL Server default and is replaced by the PORT column of the sync row when
        // that row exists and the value is non-null.
        int port = 1433;
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync","RESOURCEID",resourceId);
        log.log(Level.FINEST, "DataObject : {0}",dataObj);
        if(dataObj.containsTable("Ptrx_ResourceSync")){
            Long portLong = (Long)dataObj.getFirstValue("Ptrx_ResourceSync", "PORT");
            if(portLong != null){
                port = portLong.intValue();
            }
        }
        Socket sock=null;
        try{
            log.log(Level.FINEST, "Going to connect the oracle server {0}" ,dnsName);
            // Host resolution or connection failures are caught and leave the result false.
            sock = new Socket(InetAddress.getByName(dnsName), port);
            log.log(Level.FINEST, "Successfully connect the oracle server {0}" , dnsName);
            isDeviceAvailable = true;
        }catch(Exception ex){
            log.log(Level.INFO,"Error connecting the oracle server : {0}" ,ex.getMessage());
            log.log(Level.FINEST, "Exception trace : {0}", ex);
        }finally{
            if(sock !=null){
                sock.close();
            }
        }
        log.log(Level.FINEST, "isDeviceAvailable : {0}", isDeviceAvailable);
        return isDeviceAvailable;
    }

    /**
     * Lists enabled SQL logins on the server, adds each one not yet known for the resource,
     * optionally resets its password, and returns a table whose STATUS is SUCCESS,
     * ACCOUNTS_ALREADY_EXISTS or FAILURE together with message entries.
     */
    public Hashtable fetchMSSQLAccounts() throws Exception {
       
        Hashtable responsehash = new  Hashtable();
        QueryUtil quObj = new QueryUtil();
        ResultSet dataSet = null;
        Class.forName("net.sourceforge.jtds.jdbc.Driver");
        Long resourceId = (Long)resetDetails.get("RESOURCEID");
        String dnsName = (String)resetDetails.get("DNSNAME");
        String loginUser = (String)resetDetails.get("LOGINUSER");
        String ipAddress = (String)resetDetails.get("IPADDRESS");
        String osType = (String)resetDetails.get("OSTYPE");
        // Unboxing means a missing ISPASSWDRESET entry throws NullPointerException before anything
        // is queried.
        boolean isPasswdReset = (Boolean)resetDetails.get("ISPASSWDRESET");
        String resourceName = PersistenceHandler.getResourceName(resourceId);
        
        Column col = new Column("Ptrx_ResourceSync", "RESOURCEID");
        Criteria crit = new Criteria(col,resourceId,0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync",crit);
        // Without a sync row no discovery credentials exist, so a FAILURE table with both the raw
        // and resource-specific error text is returned at once.
        if(!dataObj.containsTable("Ptrx_ResourceSync")){
            this.errorMessage = I18N.getMsg("java.SyBasePasswordReset.Credentials_for_account_discovery", new Object[0]);
            responsehash.put("STATUS","FAILURE");
            responsehash.put("ERRORTEXT",errorMessage);
            responsehash.put("ERRORMESSAGE",DiscoveryUtils.getErrorMessage(resourceName,errorMessage));
            return responsehash;
        }
        HashMap winProps = PersistenceHandler.getWindowsDomainProperties(resourceId);
        String domainName = PersistenceHandler.getResourceDomain(resourceId);
        log.log(Level.FINEST, "Windows Domain Properties", winProps);
        String userName = (String)winProps.get("USERNAME");
        String userPass = (String)winProps.get("USERPASSWORD");
        String protocol = (String)winProps.get("PROTOCOL");
        String instanceName = null;
        if (winProps.containsKey("MSSQL_INSTANCE_NAME")){
            instanceName = (String)winProps.get("MSSQL_INSTANCE_NAME");
        }
        String port =  (String)winProps.get("MSSQLPORT");
        String connection =  (String)winProps.get("MSSQL_CONNECTION");
        String authenticate = "";
        if ((connection != null) && (connection.equals("SSL"))){
            authenticate = ";ssl=authenticate";
        }
        String url="";
        if ((protocol != null) && (protocol.indexOf("MSSQL_AUTH") != -1)){
            url = "jdbc:jtds:sqlserver://"+ dnsName +":"+port+"/"+authenticate;
            if (instanceName != null){
                url = "jdbc:jtds:sqlserver://"+ dnsName +"/;instance="+instanceName+authenticate;
            }
        }else if ((protocol != null) && (protocol.indexOf("WIN_AUTH") != -1)){
            String accId =(String) winProps.get("ACCOUNTID");
            Long winResId = PMPNotificationUtils.getResourceId(new Long(accId));
            domainName = PersistenceHandler.getResourceDomain(winResId);
            url = "jdbc:jtds:sqlserver://"+ dnsName +":"+port+"/;Domain="+domainName+authenticate;
            if (instanceName != null){
                url = "jdbc:jtds:sqlserver://"+ dnsName +"/;Domain="+domainName+";instance="+instanceName+authenticate;
            }
            userName = PMPUtils.getAccountName(new Long(accId));
            userPass = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(new Long(accId)));
        }
        try {
            quObj.setConnection(DriverManager.getConnection(url,userName,userPass));
            // Reads only SQL logins that are not disabled; Windows logins are not part of
            // sys.sql_logins.
            String query = "SELECT name FROM [master].[sys].sql_logins where is_disabled=0";
            dataSet = quObj.executeQuery(query);
            String accName = null;
            int count=0;
            StringBuffer msg=new StringBuffer();
            ArrayList<String> successAccounts = new  ArrayList();
            ArrayList<String> failedAccounts = new  ArrayList();
            // The resource's password policy is looked up once and reused for every password
            // generated in the loop.
            Long resPolicyId = PersistenceHandler.getResourcePolicyId(resourceId);
            while(dataSet.next()){
                accName = dataSet.getString("name");
                // Logins already recorded for the resource are skipped entirely, so they are
                // neither counted nor reset.
                if(!DiscoveryUtils.isAccountExists(resourceId,accName)){
                    AgentPasswordResetHandler.addAccount(resourceId, accName, loginUser, ipAddress, null);
                    // Each new account gets a policy-generated password applied through
                    // ChangePassword; results are kept as resource##___##account, with the
                    // returned status appended for failures.
                    if(isPasswdReset){
                        String newPassword = PasswordGenerator.generatePassword(resPolicyId);
                        String status = ChangePassword.ChangeRemotePassword(resourceName ,accName, newPassword,
                            I18NUtil.getMsg("java.utils.DiscoveryUtils.Password_Reset_while_auto_discovery"),
                            "remote", loginUser, ipAddress, "false");
                        if("SUCCESS".equals(status)){
                            successAccounts.add(resourceName+"##___##"+accName);
                        }
                        else{
                            failedAccounts.add(resourceName+"##___##"+accName+"##___##"+status);
                        }
                    }
                    // Builds a comma-separated list of new names, e.g. logins a and b give a, b.
                    if(count == 0){
                        msg.append(accName);
                    }else{
                        msg.append(", ");
                        msg.append(accName);
                    }
                    count++;
                }
            }
            responsehash.put("STATUS","SUCCESS");

            // When no new login was found, the status becomes ACCOUNTS_ALREADY_EXISTS and the
            // empty name list is replaced by a localized no-new-accounts message.
            if(count == 0){
                responsehash.put("STATUS", "ACCOUNTS_ALREADY_EXISTS");
                msg.append(I18N.getMsg("java.discoveryutils.No_new_accounts_found", new Object[0]));
            }
            responsehash.put("SUCCESSMESSAGE",DiscoveryUtils.getSuccessMessage(resourceName,osType,msg.toString()));
            // Reset results are added only when at least one account succeeded or failed; with no
            // new accounts neither key is present.
            if(isPasswdReset){
                if(successAccounts!= null && successAccounts.size()>0){
                    responsehash.put("RESETSUCCESS", DiscoveryUtils.constructResetStatus(successAccounts,true));
                }
                if(failedAccounts!= null && failedAccounts.size()>0){
                    responsehash.put("RESETFAILED", DiscoveryUtils.constructResetStatus(failedAccounts,false));
                }
            }
            return responsehash;
        } catch (Exception ex) {
            log.log(Level.INFO,"Exception occurred while reseting the password ",ex);
            errorMessage = ex.getMessage();
        }finally{
            // Releases the result set through QueryUtil on both the success return and the failure
            // path.
            quObj.safeClose(dataSet);
        }
        responsehash.put("STATUS","FAILURE");
        responsehash.put("ERRORTEXT",errorMessage);
        responsehash.put("ERRORMESSAGE",DiscoveryUtils.getErrorMessage(resourceName,errorMessage));
        return responsehash;
    }
}
