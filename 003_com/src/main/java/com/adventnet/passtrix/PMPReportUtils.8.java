package com.adventnet.passtrix;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.remote.cisco.CiscoPasswordReset;
import com.adventnet.passtrix.remote.esxi.ESXiPasswordReset;
import com.adventnet.passtrix.remote.gapps.GAppsPasswordReset;
import com.adventnet.passtrix.remote.hpilo.HPIloPasswordReset;
import com.adventnet.passtrix.remote.hpprocurve.HPProcurvePasswordReset;
import com.adventnet.passtrix.remote.ibm.AS400PasswordReset;
import com.adventnet.passtrix.remote.ldap.LDAPPasswordReset;
import com.adventnet.passtrix.remote.mssql.MSSQLPasswordReset;
import com.adventnet.passtrix.remote.mysql.MySQLPasswordReset;
import com.adventnet.passtrix.remote.netscreen.NetScreenPasswordReset;
import com.adventnet.passtrix.remote.office365.Office365PasswordReset;
import com.adventnet.passtrix.remote.oracle.ALOMPasswordReset;
import com.adventnet.passtrix.remote.oracle.OraclePasswordReset;
import com.adventnet.passtrix.remote.pgsql.PostgreSQLPasswordReset;
import com.adventnet.passtrix.remote.rackspace.RackspacePasswordReset;
import com.adventnet.passtrix.remote.sybase.SyBasePasswordReset;
import com.adventnet.passtrix.remote.utils.PasswordResetUtil;
import com.adventnet.passtrix.remote.windows.ADNativeUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.WorkStationDiscoverUtil;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Report helpers that work out whether an account's resource can be reached, whether its agent is
 * active, and how many stored passwords are out of sync. Failures are logged at FINEST and turned
 * into a fixed answer rather than thrown.
 */
public class PMPReportUtils {
    private static Logger log = Logger.getLogger(PMPReportUtils.class.getName());

    /**
     * Returns whether the account's resource answers with the stored credentials. Any Windows,
     * Linux or domain result is replaced by the type-specific check further down when the sync
     * type matches one of those names.
     */
    public static boolean isAccountConnectedRemotely(Long accId) throws Exception {
        // If looking up the resource id, OS type or sync type throws, this outer catch returns
        // true. Any failure after that point lands in the inner catch and returns false.
        try {
            ArrayList userIds = new ArrayList();
            ArrayList reportIdsList = new ArrayList();
            ArrayList reportNamesList = new ArrayList();
            boolean result = true;
            Long rId = PMPNotificationUtils.getResourceId(accId);
            String resType = PersistenceHandler.getOSType(rId);
            String syncType = ResourceUtils.getSyncType(resType);
            String account = null;
            String password = null;
            try {
                // Account name and password stay null when their tables are absent, and the checks
                // below are still run with those nulls.
                DataObject accData = PersistenceHandler.getPassWordDetails(accId);
                if (accData.containsTable("Ptrx_Account")) {
                    Row accDataRow = accData.getFirstRow("Ptrx_Account");
                    account = (String) accDataRow.get("LOGINNAME");
                }
                if (accData.containsTable("Ptrx_PassBasedAuthen")) {
                    Row passRow = accData.getFirstRow("Ptrx_PassBasedAuthen");
                    password = (String) passRow.get("PASSWORD");
                    password = PMPAPI.getInstance().getPMPED().decryptPassword(password);
                }
                String dnsName = PersistenceHandler.getDNSName(rId);
                // If the account's own check fails, it retries with the account that
                // getInSyncAccountId picks for the same resource. A host that still accepts
                // another stored account is then counted as connected.
                if (syncType.equalsIgnoreCase("linux")) {
                    result = RemotePasswordSync.executeIsSync(rId, accId, "connection");
                    if (!result) {
                        ArrayList resAccountIds = PMPNotificationUtils.getResAccountIds(rId);
                        Long conAccId = PMPNotificationUtils.getInSyncAccountId(resAccountIds, rId);
                        if (conAccId != null) {
                            result = RemotePasswordSync.executeIsSync(rId, conAccId, "connection");
                        }
                    }
                }
                // Windows checks run only when ClientUtil.isWindows is set. Each optional fallback
                // below runs only when its system property is exactly "true" and every earlier
                // check has failed, so a later fallback can turn the result back to true.
                if (syncType.equalsIgnoreCase("windows") && ClientUtil.isWindows) {
                    boolean isSync = PasswordResetUtil.isPasswordInSync(dnsName, account, password);
                    if (isSync == false) {
                        result = false;
                    }
                    if ("true".equals(System.getProperty("wmi.check")) && !result) {
                        String res = ADNativeUtils.isPasswordSync(account, "\\\\" + dnsName, password);
                        // Only an answer of exactly SUCCESS or FAILURE counts as reachable; any
                        // other text gives false.
                        if (!res.equals("SUCCESS") && !res.equals("FAILURE")) {
                            result = false;
                        } else {
                            result = true;
                        }
                    }
                    if ("true".equals(System.getProperty("ssplogon.check")) && !result) {
                        result = SSPLogon.verifyPasswordForWindows(dnsName, account, password);
                    }
                    if ("true".equals(System.getProperty("smb.check")) && !result) {
                        result = PasswordResetUtil.isSmbExists(dnsName, account, password);
                    }
                    if ("true".equals(System.getProperty("windowsverify.netuse")) && !result) {
                        // This masked form exists only for the log. The real password is passed to
                        // runNetUse as a separate argument and never appears in the logged text.
                        String netUseCommandWOPwd = "net use \\\\" + dnsName + " /USER:" + dnsName + "\\" + account + " \"*****\"";
                        log.log(Level.INFO, "Going to execute netuse command : {0}", netUseCommandWOPwd);
                        String result1 = runNetUse("net", "use", "\\\\" + dnsName, "/USER:" + dnsName + "\\" + account, password);
                        log.log(Level.INFO, "Net Use Command Result : {0}", result1);
                        // The match is case-sensitive on "success" anywhere in the combined
                        // output. The exit code is not consulted.
                        if (result1 != null && result1.indexOf("success") != -1) {
                            result = true;
                        } else {
                            result = false;
                        }
                        // The connection is deleted whatever the outcome, so no mapping to the
                        // host is left behind.
                        String netUseDelete = "net use \\\\" + dnsName + " /delete";
                        log.log(Level.INFO, "Going to execute command : {0}", new Object[]{netUseDelete});
                        result1 = runNetUse("net", "use", "\\\\" + dnsName, "/delete");
                        log.log(Level.INFO, "Net Use Delete Result : {0}", new Object[]{result1});
                    }
                    // As a last resort, any recorded agent port for the host counts as connected.
                    if (!result) {
                        String AgentPort = PersistenceHandler.getAgentPort(dnsName);
                        if (AgentPort != null) {
                            result = true;
                        }
                    }
                } else if (!ClientUtil.isWindows && syncType.equalsIgnoreCase("windows")) {
                    result = false;
                } else if (syncType.equalsIgnoreCase("awsiam")) {
                    result = false;
                } else if (!ClientUtil.isWindows && syncType.equalsIgnoreCase("office365")) {
                    result = false;
                }
                if (syncType.equalsIgnoreCase("windowsdomain") && ClientUtil.isWindows) {
                    HashMap winProps = PersistenceHandler.getWindowsDomainProperties(rId);
                    PersistenceHandler.getResourceName(rId);
                    String userName = (String) winProps.get("USERNAME");
                    String userPass = (String) winProps.get("USERPASSWORD");
                    String authMech = (String) winProps.get("AUTHENTICATION");
                    boolean isSSL = false;
                    if (authMech != null && "SSL".equals(authMech)) {
                        isSSL = true;
                    }
                    WorkStationDiscoverUtil util = WorkStationDiscoverUtil.getInstance();
                    // When no adsPath is found, result becomes false, and result1 keeps the
                    // localized error text.
                    String dPath = "";
                    ArrayList accList = new ArrayList();
                    accList.add("adsPath");
                    accList.add("userPrincipalName");
                    Properties pList = util.getDomainUserInfo(dnsName, dnsName, account, userName, userPass, accList, isSSL);
                    String result1 = I18N.getMsg("java.PMPReportUtils.Error_occurred_while_changing_domain", new Object[0]);
                    if (pList != null) {
                        dPath = pList.getProperty("adsPath");
                        if (dPath != null) {
                            result1 = ADNativeUtils.isDomainPasswordSync(dPath, userName, userPass);
                            // Only a reply containing "Access is denied" makes the domain check
                            // false. Any other non-SUCCESS reply leaves result as it was.
                            if (result1 != null && !result1.equals("SUCCESS")) {
                                if (result1.indexOf("Access is denied") != -1) {
                                    result = false;
                                }
                            }
                        } else {
                            result = false;
                        }
                    } else {
                        result = false;
                    }
                } else if (!ClientUtil.isWindows && syncType.equalsIgnoreCase("windowsdomain")) {
                    result = false;
                }
                String hostName = PersistenceHandler.getResourceName(rId);
                // Old and new password carry the same stored value because the handlers below are
                // only asked to check with it.
                HashMap resetMap = new HashMap();
                resetMap.put("RESOURCEID", rId);
                resetMap.put("ACCOUNTID", accId);
                resetMap.put("OLDPASSWORD", password);
                resetMap.put("NEWPASSWORD", password);
                resetMap.put("SYNCTYPE", syncType);
                resetMap.put("RESOURCENAME", hostName);
                resetMap.put("DNSNAME", dnsName);
                resetMap.put("ACCOUNTNAME", account);
                resetMap.put("OSTYPE", resType);
                resetMap.put("NOTES", "");
                resetMap.put("LOGINNAME", "");
                resetMap.put("IPADDRESS", "");
                Criteria crit = new Criteria(new Column("Ptrx_ResourceSync", "RESOURCEID"), (Object) rId, 0);
                DataObject dObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", crit);
                // DOMAINNAME is set only when a sync row exists for the resource.
                if (dObj.containsTable("Ptrx_ResourceSync")) {
                    String domainName = (String) dObj.getFirstValue("Ptrx_ResourceSync", "DOMAINNAME");
                    resetMap.put("DOMAINNAME", domainName);
                }
                // Each handler below assigns result outright, replacing anything set above. The
                // names are distinct, so at most one of them runs.
                if (syncType.equalsIgnoreCase("mssql")) {
                    MSSQLPasswordReset resetHandler = new MSSQLPasswordReset();
                    resetHandler.setResetDetails(resetMap);
                    result = resetHandler.checkMSSQLPasswordSync("connection");
                }
                if (syncType.equalsIgnoreCase("sybase")) {
                    SyBasePasswordReset resetHandler = new SyBasePasswordReset();
                    resetHandler.setResetDetails(resetMap);
                    result = resetHandler.checkSyBasePasswordSync("connection");
                }
                if (syncType.equalsIgnoreCase("oracle")) {
                    OraclePasswordReset resetHandler = new OraclePasswordReset();
                    resetHandler.setResetDetails(resetMap);
                    result = resetHandler.checkOraclePasswordSync("connection");
                }
                if (syncType.equalsIgnoreCase("ciscoios")) {
                    CiscoPasswordReset cHandler = new CiscoPasswordReset();
                    cHandler.setResetDetails(resetMap);
                    result = cHandler.isDeviceAvailable(rId, accId);
                }
                if (syncType.equalsIgnoreCase("hpprocurve")) {
                    HPProcurvePasswordReset hpprocurve = new HPProcurvePasswordReset();
                    hpprocurve.setResetDetails(resetMap);
                    result = hpprocurve.isDeviceAvailable(rId, accId);
                }
                if (syncType.equalsIgnoreCase("netscreen")) {
                    NetScreenPasswordReset netscreen = new NetScreenPasswordReset();
                    netscreen.setResetDetails(resetMap);
                    result = netscreen.isDeviceAvailable(rId, accId);
                }
                if (syncType.equalsIgnoreCase("mysql")) {
                    MySQLPasswordReset mysqlReset = new MySQLPasswordReset();
                    mysqlReset.setResetDetails(resetMap);
                    result = mysqlReset.isDeviceAvailable(rId, accId);
                }
                if (syncType.equalsIgnoreCase("postgresql")) {
                    PostgreSQLPasswordReset postgresqlReset = new PostgreSQLPasswordReset();
                    postgresqlReset.setResetDetails(resetMap);
                    result = postgresqlReset.isDeviceAvailable(rId, accId);
                }
                if (syncType.equalsIgnoreCase("ORACLEID")) {
                    LDAPPasswordReset resetHandler = new LDAPPasswordReset();
                    resetHandler.setResetDetails(resetMap);
                    result = resetHandler.isDeviceAvailable(rId, accId);
                }
                if (syncType.equalsIgnoreCase("hpilo")) {
                    HPIloPasswordReset resetHandler = new HPIloPasswordReset();
                    resetHandler.setResetDetails(resetMap);
                    result = resetHandler.isDeviceAvailable(rId, accId);
                }
                if (syncType.equalsIgnoreCase("esxi")) {
                    ESXiPasswordReset resetHandler = new ESXiPasswordReset();
                    resetHandler.setResetDetails(resetMap);
                    result = resetHandler.isDeviceAvailable(rId, accId);
                }
                if (syncType.equalsIgnoreCase("as400")) {
                    AS400PasswordReset resetHandler = new AS400PasswordReset();
                    resetHandler.setResetDetails(resetMap);
                    result = resetHandler.isDeviceAvailable(rId, accId);
                }
                if (syncType.equalsIgnoreCase("alom")) {
                    ALOMPasswordReset resetHandler = new ALOMPasswordReset();
                    resetHandler.setResetDetails(resetMap);
                    result = resetHandler.isDeviceAvailable(rId, accId);
                }
                if (syncType.equalsIgnoreCase("gapps")) {
                    GAppsPasswordReset resetHandler = new GAppsPasswordReset();
                    resetHandler.setResetDetails(resetMap);
                    result = resetHandler.checkGAppsPasswordSync("connection");
                }
                if (syncType.equalsIgnoreCase("office365")) {
                    Office365PasswordReset resetHandler = new Office365PasswordReset();
                    resetHandler.setResetDetails(resetMap);
                    result = resetHandler.checkOffice365PasswordSync("connection");
                }
                if (syncType.equalsIgnoreCase("rackspace")) {
                    RackspacePasswordReset resetHandler = new RackspacePasswordReset();
                    resetHandler.setResetDetails(resetMap);
                    result = resetHandler.checkRackspacePasswordSync("connection");
                }
                return result;
            } catch (Exception e) {
                log.log(Level.FINEST, e.getMessage(), e);
                return false;
            }
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
            return true;
        }
    }

    /**
     * Runs a command and returns its stdout and stderr merged, with each line ending in '\n'. For
     * example, two output lines "a" and "b" give "a\nb\n".
     */
    private static String runNetUse(String... args) throws Exception {
        ProcessBuilder pb = new ProcessBuilder(args);
        // Merging stderr into stdout lets a single reader drain everything, so the child cannot
        // stall on an unread error pipe.
        pb.redirectErrorStream(true);
        Process p = pb.start();
        StringBuilder out = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line).append('\n');
            }
        } finally {
            reader.close();
        }
        // The wait comes after reading to end of stream, because waiting first could block on a
        // full output pipe. The exit code is discarded.
        p.waitFor();
        return out.toString();
    }

    /**
     * Tells whether remote sync can be attempted at all for the account's resource, using only
     * stored settings. It returns false on any exception.
     */
    public static boolean isRemoteSyncAvailable(Long accountId) throws Exception {
        try {
            Long rId = PMPNotificationUtils.getResourceId(accountId);
            String resType = PersistenceHandler.getOSType(rId);
            String dnsName = PersistenceHandler.getDNSName(rId);
            Properties syncProps = PersistenceHandler.getRemoteSyncDetails(rId);
            String syncType = ResourceUtils.getSyncType(resType);
            String protocol = syncProps.getProperty("PROTOCOL");
            // A null or empty DNS name always rules out remote sync.
            if (dnsName == null || (dnsName != null && dnsName.isEmpty())) {
                return false;
            }
            // as400 and alom are accepted before the protocol check, so they need no protocol.
            if (syncType.equals("as400") || syncType.equals("alom")) {
                return true;
            }
            // A missing protocol is tolerated only for sync types containing "windows" or "as400",
            // and for "none". These comparisons are case-sensitive.
            if (protocol == null && ((syncType.indexOf("windows") == -1 && !syncType.equals("none")) && (syncType.indexOf("as400") == -1 && !syncType.equals("none")))) {
                return false;
            }
            if (syncType.indexOf("windows") != -1 && !ClientUtil.isWindows) {
                return false;
            } else if ("WindowsDomain".equalsIgnoreCase(resType)) {
                if (protocol == null && ClientUtil.isWindows) {
                    return false;
                }
            }
            if (!syncType.equals("none")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
            return false;
        }
    }

    /**
     * Reports an agent as present when a schedule time or an agent port is recorded for the host.
     * It only reads stored records and does not contact the agent.
     */
    public static boolean isAgentRunning(Long accountId) throws Exception {
        boolean isAgent = false;
        try {
            Long rId = PMPNotificationUtils.getResourceId(accountId);
            // The sync type comes from the resource record here, not from the OS type as in the
            // methods above.
            String syncType = PersistenceHandler.getSyncType(rId);
            if (("windows".equalsIgnoreCase(syncType) || "windowsdomain".equalsIgnoreCase(syncType) || "linux".equalsIgnoreCase(syncType))) {
                String dnsName = PersistenceHandler.getDNSName(rId);
                String AgentPort = PersistenceHandler.getAgentPort(dnsName);
                Long schTime = AgentPasswordResetHandler.getAgentScheduleTime(dnsName);
                if (schTime != null || AgentPort != null) {
                    isAgent = true;
                }
            }
            return isAgent;
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
            return isAgent;
        }
    }

    /**
     * Returns one of "sync", "outofsync", "droppedAgent", "triggeredviaagent" or "noconnection".
     * Any exception gives "noconnection".
     */
    public static String isAccountSyncViaAgent(Long accountId, String loginName, String clientIp, boolean isOneWayAgent) throws Exception {
        // Account and password default to empty strings when their tables are absent.
        String isAgentSync = "sync";
        String account = "";
        String pass = "";
        try {
            DataObject accData = PersistenceHandler.getPassWordDetails(accountId);
            if (accData.containsTable("Ptrx_Account")) {
                Row accDataRow = accData.getFirstRow("Ptrx_Account");
                account = (String) accDataRow.get("LOGINNAME");
            }
            if (accData.containsTable("Ptrx_PassBasedAuthen")) {
                Row passRow = accData.getFirstRow("Ptrx_PassBasedAuthen");
                pass = (String) passRow.get("PASSWORD");
                pass = PMPAPI.getInstance().getPMPED().decryptPassword(pass);
            }
            Long rId = PMPNotificationUtils.getResourceId(accountId);
            String dnsName = PersistenceHandler.getDNSName(rId);
            // In one-way mode the check is only queued as a VERIFYPASSWORD operation, and the
            // method returns before any answer comes back.
            if (isOneWayAgent) {
                if (!AgentPasswordResetHandler.isAgentActive(rId)) {
                    isAgentSync = "droppedAgent";
                } else {
                    Properties props = new Properties();
                    // Properties rejects null values, so a null loginName, clientIp or DNS name
                    // throws here and the method returns "noconnection".
                    props.setProperty("Account", account);
                    props.setProperty("HostName", dnsName);
                    props.setProperty("LoginName", loginName);
                    props.setProperty("IpAddress", clientIp);
                    PersistenceHandler.initiateAgentOperation(accountId, pass, props, "VERIFYPASSWORD", false);
                    isAgentSync = "triggeredviaagent";
                }
            } else {
                String result = PMPNotificationUtils.checkSyncViaAgent(account, dnsName, pass);
                // Only a reply of exactly "0" leaves the result as "sync".
                if (!result.equals("0")) {
                    isAgentSync = "outofsync";
                }
            }
            return isAgentSync;
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
            return "noconnection";
        }
    }

    /**
     * Counts accounts of the resource whose PASSWRDSYNCSTATUS is "InValid". Any error yields 0,
     * which cannot be told apart from none found.
     */
    public static int getOutOfSyncPasswords(Long resourceId) {
        try {
            Column col = new Column("Ptrx_Account", "PASSWRDSYNCSTATUS");
            Criteria crit = new Criteria(col, (Object) "InValid", 0);
            Column col1 = new Column("Ptrx_Account", "RESOURCEID");
            crit = crit.and(new Criteria(col1, (Object) resourceId, 0));
            DataObject accountDO = PersistenceHandler.getObjects("Ptrx_Account", crit);
            Iterator it = accountDO.getRows("Ptrx_Account");
            int noOfPasswords = 0;
            while (it.hasNext()) {
                it.next();
                noOfPasswords++;
            }
            return noOfPasswords;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Same count, limited to the accounts that getResGrpAccountId returns for the group and its
     * owner.
     */
    public static int getOutOfSyncPasswords(Long resourceId, Long resourceGroupId) {
        try {
            Long userId = PMPUtils.getGroupOwnerID(resourceGroupId);
            ArrayList accountIds = PMPNotificationUtils.getResGrpAccountId(resourceGroupId, userId);
            Long[] accIds = new Long[accountIds.size()];
            accIds = (Long[]) accountIds.toArray(accIds);
            Column col = new Column("Ptrx_Account", "PASSWRDSYNCSTATUS");
            Criteria crit = new Criteria(col, (Object) "InValid", 0);
            Column col1 = new Column("Ptrx_Account", "RESOURCEID");
            crit = crit.and(new Criteria(col1, (Object) resourceId, 0));
            Column col2 = new Column("Ptrx_Account", "ACCOUNTID");
            crit = crit.and(new Criteria(col2, (Object) accIds, 8));
            DataObject accountDO = PersistenceHandler.getObjects("Ptrx_Account", crit);
            Iterator it = accountDO.getRows("Ptrx_Account");
            int noOfPasswords = 0;
            while (it.hasNext()) {
                it.next();
                noOfPasswords++;
            }
            return noOfPasswords;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Same count across several groups. A null array throws, and the catch returns 0.
     */
    public static int getOutOfSyncPasswords(Long resourceId, Long[] resourceGroupIds) {
        try {
            ArrayList accountIds = new ArrayList();
            for (int i = 0; i < resourceGroupIds.length; i++) {
                Long userId = PMPUtils.getGroupOwnerID(resourceGroupIds[i]);
                accountIds.addAll(PMPNotificationUtils.getResGrpAccountId(resourceGroupIds[i], userId));
            }
            // Groups can share accounts, so the ids are deduplicated before being put in the
            // criteria.
            Set<Long> accIdsSet = new HashSet<Long>();
            accIdsSet.addAll(accountIds);
            Long[] accIds = new Long[accIdsSet.size()];
            accIds = accIdsSet.toArray(accIds);
            Column col = new Column("Ptrx_Account", "PASSWRDSYNCSTATUS");
            Criteria crit = new Criteria(col, (Object) "InValid", 0);
            Column col1 = new Column("Ptrx_Account", "RESOURCEID");
            crit = crit.and(new Criteria(col1, (Object) resourceId, 0));
            Column col2 = new Column("Ptrx_Account", "ACCOUNTID");
            crit = crit.and(new Criteria(col2, (Object) accIds, 8));
            DataObject accountDO = PersistenceHandler.getObjects("Ptrx_Account", crit);
            Iterator it = accountDO.getRows("Ptrx_Account");
            int noOfPasswords = 0;
            while (it.hasNext()) {
                it.next();
                noOfPasswords++;
            }
            return noOfPasswords;
        } catch (Exception e) {
            return 0;
        }
    }
}
