/*
 * Resets and checks Windows domain account passwords through directory lookups. Each operation
 * loads the resource's domain admin credentials and SSL choice and tries the primary domain
 * controller given as DNSNAME. On failure it falls back to the resource's secondary controllers in
 * order, but only when their count does not exceed a limit: 5 by default, overridable by a system
 * property. changeRemotePassword relies on domainPasswordReset, which probes the LDAP port, looks
 * up the account's adsPath and userPrincipalName and changes the password; after a success it also
 * updates ADSIntegrationUtil and the related service accounts. isDeviceAvailable checks the admin
 * credentials on each controller, and verifyRemotePassword checks the account's old password,
 * asking an agent when the account lookup returns nothing.
 */
package com.adventnet.passtrix.remote.windows;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MailTemplateConstants;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.api.RemotePasswordReset;
import com.adventnet.passtrix.integrations.ads.ADSIntegrationUtil;
import com.adventnet.passtrix.tasks.PasswordRotationDetails;
import com.adventnet.passtrix.utils.ServiceAccountReset;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.asset.util.WorkStationDiscoverUtil;

import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class WindowsDomainPasswordReset implements RemotePasswordReset {

    /**
     * Localized default text, replaced by a failing controller's message from domainPasswordReset
     * or by the missing-credentials message.
     */
    String errorMessage = MailTemplateConstants.getI18NMsg("java.WindowsDomainPasswordReset.Error_Occurred");
    private static Logger log = Logger.getLogger(WindowsDomainPasswordReset.class.getName());

    @Override
    public boolean changeRemotePassword(Properties prop) throws Exception {
        boolean isResetDone = false;

        Long resourceId = (Long) prop.get("RESOURCEID");
        Long accountId = (Long) prop.get("ACCOUNTID");
        String dnsName = (String) prop.get("DNSNAME"); 
        String account = (String) prop.get("ACCOUNTNAME");
        String newPassword = (String) prop.get("NEWPASSWORD");
        String hostName = (String) prop.get("RESOURCENAME");
        String notes = (String) prop.get("NOTES");
        String loginName = (String) prop.get("LOGINNAME");        
        String ipAddress = (String) prop.get("IPADDRESS");
        PasswordRotationDetails pwdDetails = (PasswordRotationDetails) prop.get("PWDDETAILS");
        // Supplies the admin user name and password; the MSSQL_CONNECTION entry acts as the
        // connection mode, and only the exact value "SSL" sets isSSL.
        HashMap winProps = PersistenceHandler.getWindowsDomainProperties(resourceId);

        String domainName = PersistenceHandler.getResourceDomain(resourceId);
        log.log(Level.FINEST, "Windows Domain Properties : UserName - {0}, Password - ****, Authentication - {1}", new Object[]{winProps.get("USERNAME"), winProps.get("MSSQL_CONNECTION")});
        String userName = (String) winProps.get("USERNAME");
        String userPass = (String) winProps.get("USERPASSWORD");
        String authMech = (String) winProps.get("MSSQL_CONNECTION");
        Column col = new Column("Ptrx_ResourceSync", "RESOURCEID");
        Criteria crit = new Criteria(col, resourceId, 0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", crit);
        // Without a sync row for the resource no controller is contacted, and the
        // missing-credentials message is set.
        if (!dataObj.containsTable("Ptrx_ResourceSync")) {
            errorMessage = I18NUserUtil.getMsg("java.SyBasePasswordReset.Credentials_for_remote_password_reset");
            return false;
        }
        String accountPrincipalName = ""; 
        boolean isSSL = false;
        if (authMech != null && "SSL".equals(authMech)) {
            isSSL = true;
        }
        // With no DNSNAME the primary is skipped and only the secondary controllers are tried.
        if (dnsName != null) { //No I18N
            JSONObject resultJSON = domainPasswordReset(dnsName, account, userName, userPass, newPassword, isSSL);
            isResetDone = resultJSON.getBoolean("isResetDone");
            accountPrincipalName = resultJSON.getString("accountPrincipalName");
        }
        //calling secondaryDCs
        if (!isResetDone) {
            ArrayList<String> secondaryDCs = ResourceUtils.getSecondaryDCList(resourceId);
            // Example: with the default limit of 5, a list of 6 secondaries skips the fallback
            // entirely rather than trying the first 5; a non-numeric property value is logged and
            // the limit stays 5.
            int resetLimit = 5;
            String resetLimitStr = System.getProperty("windowsdomain.secondarydc.resetlimit"); // No I18N
            if (resetLimitStr != null) {
                try {
                    resetLimit = Integer.parseInt(resetLimitStr);
                    log.log(Level.FINEST, "Group Limit got from System properties : {0}", resetLimitStr);
                } catch (Exception ex) {
                    log.log(Level.INFO, "Error during password verification : {0}", ex.getMessage());
                }
            }
            String secDomainController = "";
            if (secondaryDCs != null && secondaryDCs.size() <= resetLimit) {
                for (String secondaryDC : secondaryDCs) {
                    // Each reachable controller that fails overwrites errorMessage, so after a
                    // total failure the message comes from the last controller that answered.
                    JSONObject resultJSON = domainPasswordReset(secondaryDC, account, userName, userPass, newPassword, isSSL);
                    isResetDone = resultJSON.getBoolean("isResetDone");
                    if (isResetDone) {
                        accountPrincipalName = resultJSON.getString("accountPrincipalName");
                        secDomainController = secondaryDC;
                        break;
                    }
                }
            }
        }
        // Built from the resource's domain and the admin user name, not the target account; for
        // example domain CORP and user admin give CORP\admin.
        String dnPrincipalName = domainName + "\\" + userName; // No I18N
        if(isResetDone){
            log.log(Level.FINEST, "Calling change service accounts password reset ...");
            // Runs only after a successful reset; exceptions from these follow-up updates are not
            // caught here and propagate to the caller.
            ADSIntegrationUtil.updateDomainPasswordInADSSP(resourceId, accountId, newPassword);
            ServiceAccountReset.changeServiceAccounts(hostName, account, accountPrincipalName, newPassword, notes, loginName, ipAddress, userName, userPass, dnPrincipalName, pwdDetails);
        }                
        return isResetDone;
    }

    @Override
    public String getErrorMessage() throws Exception {
        return errorMessage;
    }

    @Override
    public boolean isDeviceAvailable(Properties props) throws Exception {
        // Starts true, so an exception thrown before any check completes, or a null DNSNAME,
        // yields true without trying the secondary controllers.
        boolean isAvailable = true;

        try {
            Long rId = (Long) props.get("RESOURCEID");
            String dnsName = (String) props.get("DNSNAME"); // No I18N
            String account = (String) props.get("ACCOUNTNAME"); // No I18N

            HashMap winProps = PersistenceHandler.getWindowsDomainProperties(rId);
            String userName = (String) winProps.get("USERNAME");
            String userPass = (String) winProps.get("USERPASSWORD");
            String authMech = (String) winProps.get("MSSQL_CONNECTION");
            boolean isSSL = false;
            if (authMech != null && "SSL".equals(authMech)) {
                isSSL = true;
            }
            if (dnsName != null) {
                isAvailable = isDomainPasswordSync(dnsName, account, userName, userPass, isSSL);
            }

            if (!isAvailable) {
                ArrayList<String> secondaryDCs = ResourceUtils.getSecondaryDCList(rId);
                int resetLimit = 5;
                String resetLimitStr = System.getProperty("windowsdomain.secondarydc.resetlimit"); // No I18N
                if (resetLimitStr != null) {
                    try {
                        resetLimit = Integer.parseInt(resetLimitStr);
                        log.log(Level.FINEST, "Group Limit got from System properties : {0}", resetLimitStr);
                    } catch (Exception ex) {
                        log.log(Level.INFO, "Error during password verification : {0}", ex.getMessage());
                    }
                }                
                if (secondaryDCs != null && secondaryDCs.size() <= resetLimit) {
                    for (String secondaryDC : secondaryDCs) {
                        isAvailable = isDomainPasswordSync(secondaryDC, account, userName, userPass, isSSL);
                        if (isAvailable) {
                            break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            log.log(Level.INFO, "Error during password verification : {0}", ex.getMessage());
        }        
        return isAvailable;
    }

    @Override
    public boolean verifyRemotePassword(Properties props) throws Exception {
        // Starts true, but every failure path below and any exception set it to false.
        boolean isPasswordSync = true;

        try {
            String dnsName = (String) props.get("DNSNAME"); // No I18N
            String account = (String) props.get("ACCOUNTNAME"); // No I18N
            String password = (String) props.get("OLDPASSWORD"); // No I18N
            Long rId = (Long) props.get("RESOURCEID");
            HashMap winProps = PersistenceHandler.getWindowsDomainProperties(rId);
            String userName = (String) winProps.get("USERNAME");
            String userPass = (String) winProps.get("USERPASSWORD");
            String authMech = (String) winProps.get("MSSQL_CONNECTION");
            boolean isSSL = false;
            if (authMech != null && "SSL".equals(authMech)) {
                isSSL = true;
            }
            WorkStationDiscoverUtil util = WorkStationDiscoverUtil.getInstance();
            String dPath = ""; // No I18N
            ArrayList accList = new ArrayList();
            accList.add("adsPath"); // No I18N
            accList.add("userPrincipalName"); // No I18N
            Properties pList = util.getDomainUserInfo(dnsName, dnsName, account, userName, userPass, accList, isSSL);
            String result1 = "Error occurred while changing domain password"; // No I18N
            String accountPrincipalName = "";

            if (pList != null) {
                dPath = pList.getProperty("adsPath"); // No I18N
                accountPrincipalName = pList.getProperty("userPrincipalName");
                log.log(Level.INFO, "DPATH : " + dPath);
                if (dPath != null) {
                    // This primary check calls the three-argument isDomainPasswordSync without the
                    // SSL flag, while the secondary checks pass isSSL; only the exact result
                    // "SUCCESS" means in sync, and null or any other text means out of sync.
                    result1 = ADNativeUtils.isDomainPasswordSync(dPath, account, password);
                    if (result1 != null && !result1.equals("SUCCESS")) {
                        isPasswordSync = false;
                    } else if (result1 == null) {
                        isPasswordSync = false;
                    }
                } else {
                    isPasswordSync = false;
                }
                if (!isPasswordSync) {
                    ArrayList<String> secondaryDCs = ResourceUtils.getSecondaryDCList(rId);
                    int resetLimit = 5;
                    String resetLimitStr = System.getProperty("windowsdomain.secondarydc.resetlimit"); // No I18N
                    if (resetLimitStr != null) {
                        try {
                            resetLimit = Integer.parseInt(resetLimitStr);
                            log.log(Level.FINEST, "Group Limit got from System properties : {0}", resetLimitStr);
                        } catch (Exception ex) {
                            log.log(Level.INFO, "Error during password verification : {0}", ex.getMessage());
                        }
                    }                    
                    if (secondaryDCs != null && secondaryDCs.size() <= resetLimit) {
                        for (String secondaryDC : secondaryDCs) {
                            isPasswordSync = isAccountPasswordSync(secondaryDC, account, password, userName, userPass, isSSL);
                            if (isPasswordSync) {
                                break;
                            }
                        }
                    }
                }
            } else {

                // When the lookup returns no account properties, the check falls back to an agent:
                // with an agent port on record, a result of "0" means in sync; with no port,
                // agentresult stays "-1" and the check fails.
                String AgentPort = PersistenceHandler.getAgentPort(dnsName, account, null);
                log.log(Level.INFO, "Agent Port ::: " + AgentPort);
                String agentresult = "-1";
                if (AgentPort != null) {
                    agentresult = PMPNotificationUtils.checkSyncViaAgent(account, dnsName, password);
                    log.log(Level.INFO, "Agent Result ::: " + agentresult);
                }
                if (agentresult.equals("0")) {
                    isPasswordSync = true;
                } else {
                    isPasswordSync = false;
                }
            }
        } catch (Exception ex) {
            isPasswordSync = false;
            log.log(Level.INFO, "Error during password verification : {0}", ex.getMessage());
        }

        return isPasswordSync;
    }
    
    /**
     * Returns JSON with isResetDone and accountPrincipalName, which is an empty string when
     * absent. An unreachable server gives false and leaves errorMessage untouched. On a reachable
     * server a null lookup or a missing adsPath keeps the localized error text as the result, so
     * the reset fails with that message.
     */
    public JSONObject domainPasswordReset(String dnsName, String account, String userName, String userPass, String newPassword, boolean isSSL) throws Exception {
        boolean isResetDone = false;
        String accountPrincipalName = "";
        JSONObject resultJson = new JSONObject();
        if (isReachableByPort(dnsName, isSSL)) {
            WorkStationDiscoverUtil util = WorkStationDiscoverUtil.getInstance();
            String dPath = ""; // No I18N
            ArrayList accList = new ArrayList();
            accList.add("adsPath"); // No I18N
            accList.add("userPrincipalName"); // No I18N
            log.log(Level.FINEST, "Going to get the account user info");
            Properties pList = util.getDomainUserInfo(dnsName, dnsName, account, userName, userPass, accList, isSSL);
            log.log(Level.FINEST, "Account Info got from domain : {0}", pList);
            String result1 = I18NUserUtil.getMsg("java.PMPReportUtils.Error_occurred_while_changing_domain");
            if (pList != null) {
                dPath = pList.getProperty("adsPath"); // No I18N
                accountPrincipalName = pList.getProperty("userPrincipalName");
                accountPrincipalName = accountPrincipalName != null && !accountPrincipalName.isEmpty() ? accountPrincipalName : "";
                log.log(Level.FINEST, "ADSPATH : {0}", dPath);
                if (dPath != null) {
                    // Passes the admin user name and password, not the target account name, which
                    // served only to find the adsPath.
                    result1 = ADNativeUtils.changeDomainPassword(dPath, userName, userPass, newPassword, isSSL); //No I18N
                }
                log.log(Level.FINEST, "Result of the domain password reset : {0}", result1);
            }
            // Only a non-null result other than "SUCCESS" counts as failure, so a null result from
            // changeDomainPassword is treated as success.
            if (result1 != null && !"SUCCESS".equals(result1)) {
                // Results mentioning "authentication mechanism" are wrapped in a longer localized
                // message before being stored.
                if (result1.indexOf("authentication mechanism") != -1) {
                    result1 = I18NUserUtil.getMsg("java.WindowsDomainPasswordReset.result1___a_hrefhelpfaqhtml__pwd_sync", result1);
                }
                errorMessage = result1;
            } else {
                isResetDone = true;
            }
        }
        resultJson.put("accountPrincipalName", accountPrincipalName);
        resultJson.put("isResetDone", isResetDone);
        return resultJson;
    }

    /**
     * Tests the admin credentials against the account's adsPath; the account name is used only for
     * the lookup. It is false when the lookup returns null, when adsPath is missing, or when the
     * result is null or not "SUCCESS"; an exception is logged and leaves the result true.
     */
    public boolean isDomainPasswordSync(String dnsName, String account, String userName, String userPass, boolean isSSL) throws Exception {
        boolean isAvailable = true;

        try {
            WorkStationDiscoverUtil util = WorkStationDiscoverUtil.getInstance();
            String dPath = ""; // No I18N
            ArrayList accList = new ArrayList();
            accList.add("adsPath"); // No I18N
            accList.add("userPrincipalName"); // No I18N
            Properties pList = util.getDomainUserInfo(dnsName, dnsName, account, userName, userPass, accList, isSSL);
            String result1 = I18NUserUtil.getMsg("java.PMPReportUtils.Error_occurred_while_changing_domain");
            if (pList != null) {
                dPath = pList.getProperty("adsPath"); // No I18N
                if (dPath != null) {
                    result1 = ADNativeUtils.isDomainPasswordSync(dPath, userName, userPass, isSSL);
                    if (result1 != null && !"SUCCESS".equals(result1)) {
                        isAvailable = false;
                    } else if (result1 == null) {
                        isAvailable = false;
                    }
                } else {
                    isAvailable = false;
                }
            } else {
                isAvailable = false;
            }
        } catch (Exception exp) {
            log.log(Level.INFO, "Error during password verification : {0}", exp.getMessage());
        }        
        return isAvailable;
    }
    
    /**
     * Looks up only adsPath and is true only when it exists and the account's password check
     * returns exactly "SUCCESS"; any exception gives false.
     */
    private boolean isAccountPasswordSync(String dnsName, String account, String password, String userName, String userPass, boolean isSSL) {
        try {
            ArrayList accList = new ArrayList();
            accList.add("adsPath"); // No I18N
            Properties pList = WorkStationDiscoverUtil.getInstance().getDomainUserInfo(dnsName, dnsName, account, userName, userPass, accList, isSSL);
            String dPath = pList != null ? pList.getProperty("adsPath") : null; // No I18N
            return dPath != null && "SUCCESS".equals(ADNativeUtils.isDomainPasswordSync(dPath, account, password, isSSL));
        } catch (Exception exp) {
            log.log(Level.INFO, "Error during password verification : {0}", exp.getMessage());
            return false;
        }
    }

    /**
     * Returns false without connecting for a null or blank server name, and on a connection
     * failure, which is logged. A socket built from host and port is connected once its
     * constructor returns, so success means the port accepted a connection.
     */
    private static boolean isReachableByPort(String serverName, boolean isSSL) throws Exception {

        boolean isServerAvailable = false;
        Socket socket = null;
        // The windowsdomainreset.ping.port property overrides the port; otherwise it is 636 with
        // SSL and 389 without. A non-numeric property value throws from parseInt, outside the try,
        // and that exception propagates to the caller.
        int serverPort = 389;
        String adPort = System.getProperty("windowsdomainreset.ping.port"); // NO18N
        if (adPort != null) {
            serverPort = Integer.parseInt(adPort);
        }
        else if(isSSL)
        {
            serverPort=636;
        }
        if (serverName == null || "".equals(serverName.trim())) {
            return isServerAvailable;
        } else {
            try {
                socket = new Socket(serverName, serverPort);
                isServerAvailable = socket.isConnected();
            } catch (Exception ex) {
                log.log(Level.INFO, "Error occured in Socket Connection : " + ex.getMessage(), ex);
            } finally {
                if (socket != null) {
                    socket.close();
                }
            }
        }
        return isServerAvailable;
    }

    /**
     * Not applicable for windows domain server
     *
     */
    @Override
    public java.util.regex.Pattern getDbNamePattern() {
        // Returns null; there is no database name pattern for this resource type.
        return null;
    }
}
