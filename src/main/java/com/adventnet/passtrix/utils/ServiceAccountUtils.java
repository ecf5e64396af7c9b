/*
 * Finds which member servers run services and application pools under a domain account, stores
 * those mappings, queues and records application pool password resets, and builds report text from
 * the stored rows. Service mappings arrive two ways: addServiceAccountMapping parses a member
 * server's script output, and fetchAndUpdateServiceAccount rebuilds the account's rows from
 * ServiceAccountReset listings. Both insert through addServiceMapping, which skips rows that
 * already exist. Application pool mappings are rebuilt by fetchAndUpdateAppPoolAccount;
 * populateAppPoolResetTask then reads them to queue one reset per member, and
 * updateAppPoolResetStatus records each pool's outcome. Each rebuild stamps its time in
 * Ptrx_Configuration under a key prefix followed by the account id.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ProcessUtil;
import com.adventnet.passtrix.tasks.PasswordRotationDetails;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Windows service, IIS application pool and IIS web site accounts of a domain account: the services
 * found running under it (Ptrx_ServiceAccountMapping), its application pools
 * (Ptrx_AppPoolAccountMapping), their reset tasks (Ptrx_AppPoolResetTasks) and reset outcomes
 * (Ptrx_AppPoolDetails). The hosts are read by the Windows scripts that ProcessUtil runs; their
 * output is "KEY:VALUE" lines (SERVICE_NAME, SERVICE_ACCOUNT_NAME) or a list between
 * __PMP__LIST__START__ and __PMP__LIST__END__.
 */
public class ServiceAccountUtils
{
    /**
     * The account id is appended to this prefix, so account 42 keeps its service read time under
     * SERVICE_ACCOUNT_FETCHED_TIME_42.
     */
    static final String FETCHED_TIME_KEY = "SERVICE_ACCOUNT_FETCHED_TIME_";
    /**
     * Same scheme for the application pool read time.
     */
    static final String APPPOOL_FETCHED_TIME_KEY = "APPPOOL_ACCOUNT_FETCHED_TIME_";

    /** Service name to account name of the services in the script output that run under an account of the domain. */
    public static HashMap<String, String> getServiceAccountMap(String resultStr, String domainName)
    {
        HashMap<String, String> map = new HashMap<String, String>();
        // Null output gives an empty map.
        if (resultStr == null) {
            return map;
        }
        // The last SERVICE_NAME seen is paired with the next SERVICE_ACCOUNT_NAME, so the script
        // must print a service's name before its account. An account line before any name is
        // ignored.
        String serviceName = null;
        for (String line : resultStr.split("\n")) {
            // Lines without a colon are skipped, and only the first colon splits, so a value may
            // itself contain colons.
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String key = line.substring(0, colon).trim();
            String value = line.substring(colon + 1).trim();
            if ("SERVICE_NAME".equals(key)) {
                serviceName = value;
            } else if ("SERVICE_ACCOUNT_NAME".equals(key) && serviceName != null) {
                // Accounts of other domains, and names with no domain part, give null and are
                // dropped. A repeated service name overwrites the earlier entry.
                String account = accountOfDomain(value, domainName);
                if (account != null) {
                    map.put(serviceName, account);
                }
            }
        }
        return map;
    }

    /** "DOMAIN\\user" or "user@domain.com" of the given domain (its DNS name or first label) gives "user"; else null. */
    static String accountOfDomain(String name, String domainName)
    {
        String domain;
        String user;
        // indexOf greater than 0 requires at least one character before the separator, so a name
        // starting with a backslash or @ is rejected.
        if (name.indexOf('\\') > 0) {
            domain = name.substring(0, name.indexOf('\\'));
            user = name.substring(name.indexOf('\\') + 1);
        } else if (name.indexOf('@') > 0) {
            user = name.substring(0, name.indexOf('@'));
            domain = name.substring(name.indexOf('@') + 1);
        } else {
            return null;
        }
        // Without a domain name, or with an empty user part such as CORP\, the name is not
        // matched.
        if (domainName == null || user.isEmpty()) {
            return null;
        }
        String first = domainName.indexOf('.') > 0 ? domainName.substring(0, domainName.indexOf('.')) : domainName;
        return domain.equalsIgnoreCase(domainName) || domain.equalsIgnoreCase(first) ? user : null;
    }

    /** Records the services of the member resource that run under the domain's accounts, against those accounts of the domain controller resource. */
    public static void addServiceAccountMapping(String userName, String ipAddress, String resourceName, String resultStr, String domainController, String domainName) throws Exception
    {
        Long memberId = PersistenceHandler.getResourceId(resourceName, null);
        Long dcId = PersistenceHandler.getResourceId(domainController, null);
        // Both resources must be found by name, or nothing is stored.
        if (memberId == null || dcId == null) {
            return;
        }
        for (java.util.Map.Entry<String, String> e : getServiceAccountMap(resultStr, domainName).entrySet()) {
            // The account is looked up by name under the domain controller resource, and a service
            // account not found there is skipped.
            Long accountId = PersistenceHandler.getAccountId(dcId, e.getValue());
            if (accountId != null) {
                addServiceMapping(e.getKey(), memberId, accountId);
            }
        }
    }

    static void addServiceMapping(String serviceName, Long resourceId, Long accountId) throws Exception
    {
        Criteria c = new Criteria(new Column("Ptrx_ServiceAccountMapping", "ACCOUNTID"), accountId, 0)
                .and(new Criteria(new Column("Ptrx_ServiceAccountMapping", "RESOURCEID"), resourceId, 0))
                .and(new Criteria(new Column("Ptrx_ServiceAccountMapping", "SERVICENAME"), serviceName, 0));
        // Each mapping is queried and written on its own. An existing account, resource and
        // service row means nothing is written, so repeated parses add no duplicates.
        DataObject d = PersistenceHandler.getObjects("Ptrx_ServiceAccountMapping", c);
        if (!d.containsTable("Ptrx_ServiceAccountMapping")) {
            Row row = new Row("Ptrx_ServiceAccountMapping");
            row.set("SERVICENAME", serviceName);
            row.set("RESOURCEID", resourceId);
            row.set("ACCOUNTID", accountId);
            d.addRow(row);
            PersistenceHandler.update(d);
        }
    }

    /** Reads again the services running under the account on the member servers of its groups and keeps them as its mapping. */
    public static void fetchAndUpdateServiceAccount(Long accountId, String loginUser, String dcResName, String domainName, String osType) throws Exception
    {
        String accountName = PMPUtils.getAccountName(accountId);
        String password = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(accountId));
        // Old mappings are deleted before any listing is read. A failure partway through leaves
        // only the services stored so far, and no new fetched time.
        PersistenceHandler.delete("Ptrx_ServiceAccountMapping", "ACCOUNTID", accountId);
        for (Object o : ServiceAccountReset.getResourceSet(accountId)) {
            Long resourceId = (Long) o;
            // Each member resource from getResourceSet is listed using the account's name and
            // stored password. Every entry is a Hashtable whose SERVICE_NAME is trimmed before it
            // is stored.
            for (Object s : ServiceAccountReset.getServiceListForResource(accountId, PersistenceHandler.getDNSName(resourceId), accountName, password)) {
                Object serviceName = ((Hashtable) s).get("SERVICE_NAME");
                if (serviceName != null) {
                    addServiceMapping(serviceName.toString().trim(), resourceId, accountId);
                }
            }
        }
        // The time is stamped only after every member has been read.
        setFetchedTime(FETCHED_TIME_KEY, accountId);
    }

    /** Reads again the application pools running under the account on the member servers of its groups. */
    public static void fetchAndUpdateAppPoolAccount(Long accountId, String loginUser, String dcResName, String domainName) throws Exception
    {
        String accountName = PMPUtils.getAccountName(accountId);
        // The remote listing logs in with the USERNAME and USERPASSWORD from the domain controller
        // resource's Windows domain properties.
        HashMap winProps = PersistenceHandler.getWindowsDomainProperties(PersistenceHandler.getResourceId(dcResName, null));
        String user = winProps == null ? null : (String) winProps.get("USERNAME");
        String pass = winProps == null ? null : (String) winProps.get("USERPASSWORD");
        // The mappings are rebuilt in the same order as services, but here the new rows are
        // collected in one DataObject and written once, after all members.
        PersistenceHandler.delete("Ptrx_AppPoolAccountMapping", "ACCOUNTID", accountId);
        DataObject d = PersistenceHandler.getNewDO();
        for (Object o : ServiceAccountReset.getResourceSet(accountId)) {
            Long resourceId = (Long) o;
            String dnsName = PersistenceHandler.getDNSName(resourceId);
            // The same listing the application pool reset runs (ProcessUtil.resetAppPoolAccount).
            String appCmd = System.getenv("WINDIR") + java.io.File.separator + "System32" + java.io.File.separator + "inetsrv" + java.io.File.separator + "appcmd";
            String command = System.getProperty("server.dir") + java.io.File.separator + "bin" + java.io.File.separator + "RemCom.exe \\\\" + dnsName + " /user:" + domainName + "\\" + user
                    + " /pwd:" + pass + " \"" + appCmd + "\" \"list\" \"apppool\" \"/text:APPPOOL.NAME\" \"/processModel.userName:" + domainName + "\\" + accountName + "\"";
            String result = ProcessUtil.execProcess(accountId, command, true, false, true);
            // Output without the list start marker adds no rows for that member.
            if (result != null && result.indexOf("__PMP__LIST__START__") != -1) {
                for (String name : getAppPoolList(result)) {
                    Row row = new Row("Ptrx_AppPoolAccountMapping");
                    row.set("APPPOOLNAME", name);
                    row.set("RESOURCEID", resourceId);
                    row.set("ACCOUNTID", accountId);
                    d.addRow(row);
                }
            }
        }
        PersistenceHandler.update(d);
        setFetchedTime(APPPOOL_FETCHED_TIME_KEY, accountId);
    }

    static void setFetchedTime(String key, Long accountId) throws Exception
    {
        // Deleting first and then adding keeps a single configuration row per key; USERID is
        // always set to 1.
        PersistenceHandler.delete("Ptrx_Configuration", "CONFKEY", key + accountId);
        DataObject d = PersistenceHandler.getNewDO();
        Row r = new Row("Ptrx_Configuration");
        r.set("USERID", Long.valueOf(1));
        r.set("CONFKEY", key + accountId);
        // Stored as display text in the pattern MMM dd, yyyy HH:mm, using the server's default
        // locale and time zone.
        r.set("CONFVALUE", new SimpleDateFormat("MMM dd, yyyy HH:mm").format(new Date()));
        d.addRow(r);
        PersistenceHandler.addDOInPersistence(d);
    }

    static String getFetchedTime(String key, Long accountId) throws Exception
    {
        DataObject d = PersistenceHandler.getObjects("Ptrx_Configuration", "CONFKEY", key + accountId);
        // With no row, null is returned, and both getters below pass it on unchanged.
        return d.containsTable("Ptrx_Configuration") ? (String) d.getFirstValue("Ptrx_Configuration", "CONFVALUE") : null;
    }

    /** When the account's services were last read, or null. */
    public static String getServiceFetchedTime(Long accountId) throws Exception
    {
        return getFetchedTime(FETCHED_TIME_KEY, accountId);
    }

    /** When the account's application pools were last read, or null. */
    public static String getAppPoolFetchedTime(Long accountId) throws Exception
    {
        return getFetchedTime(APPPOOL_FETCHED_TIME_KEY, accountId);
    }

    /** The application pool names listed between __PMP__LIST__START__ and __PMP__LIST__END__, one a line. */
    public static ArrayList<String> getAppPoolList(String resultStr)
    {
        ArrayList<String> list = new ArrayList<String>();
        // Unlike getServiceAccountMap, the input must not be null.
        int start = resultStr.indexOf("__PMP__LIST__START__");
        if (start < 0) {
            return list;
        }
        int end = resultStr.indexOf("__PMP__LIST__END__", start);
        // A missing end marker takes everything after the start marker.
        String body = resultStr.substring(start + "__PMP__LIST__START__".length(), end < 0 ? resultStr.length() : end);
        // The pattern also splits Windows line endings. Blank lines and repeated names are
        // dropped, and first-seen order is kept.
        for (String line : body.split("\r?\n")) {
            if (line.trim().length() > 0 && !list.contains(line.trim())) {
                list.add(line.trim());
            }
        }
        return list;
    }

    /** The comma separated values of a stored list: user ids (as Long) when asLong, else mail addresses. */
    public static ArrayList getArrayListfromString(String value, boolean asLong)
    {
        ArrayList list = new ArrayList();
        if (value == null) {
            return list;
        }
        for (String s : value.split(",")) {
            // Empty pieces are skipped, so a,,b, gives [a, b]. With asLong, a piece that is not a
            // number throws NumberFormatException from Long.valueOf.
            if (s.trim().length() > 0) {
                list.add(asLong ? (Object) Long.valueOf(s.trim()) : s.trim());
            }
        }
        return list;
    }

    /**
     * This and the two checks below only test whether their table has any row for the account.
     */
    public static boolean isServiceAccount(Long accountId) throws Exception
    {
        return PersistenceHandler.getObjects("Ptrx_ServiceAccountMapping", "ACCOUNTID", accountId).containsTable("Ptrx_ServiceAccountMapping");
    }

    public static boolean isAppPoolAccount(Long accountId) throws Exception
    {
        return PersistenceHandler.getObjects("Ptrx_AppPoolAccountMapping", "ACCOUNTID", accountId).containsTable("Ptrx_AppPoolAccountMapping");
    }

    public static boolean isIISWebsiteAccount(Long accountId) throws Exception
    {
        return PersistenceHandler.getObjects("Ptrx_IISWebsite", "ACCOUNTID", accountId).containsTable("Ptrx_IISWebsite");
    }

    /** The account's RESTARTAPPPOOL setting: restart its application pools after their password is set. */
    public static boolean isRestartAppPoolEnabled(Long accountId) throws Exception
    {
        DataObject d = PersistenceHandler.getObjects("Ptrx_Account", "ACCOUNTID", accountId);
        // False when the account has no Ptrx_Account row, or when the flag is anything but
        // Boolean.TRUE, null included.
        return d.containsTable("Ptrx_Account") && Boolean.TRUE.equals(d.getFirstValue("Ptrx_Account", "RESTARTAPPPOOL"));
    }

    /**
     * Queues one task a member server for each application pool account whose password was changed
     * (the account reset with the domain account), and starts the resets of those servers.
     */
    public static void populateAppPoolResetTask(HashSet resourceSet, String resourceName, String accountName, String accPrincipalName, String newPassword, String loginName,
            String ipAddress, String userName, String userPass, String dnPrincipalName, PasswordRotationDetails pwdDetails) throws Exception
    {
        Long accountId = PersistenceHandler.getResourceId(resourceName, accountName);
        // The id found by resource and account name is used as the account id. An account with no
        // application pool mapping returns here without queueing anything.
        if (accountId == null || !isAppPoolAccount(accountId)) {
            return;
        }
        DataObject d = PersistenceHandler.getObjects("Ptrx_AppPoolAccountMapping", "ACCOUNTID", accountId);
        HashSet<Long> members = new HashSet<Long>();
        for (Iterator it = d.getRows("Ptrx_AppPoolAccountMapping"); it.hasNext();) {
            Object resId = ((Row) it.next()).get("RESOURCEID");
            // A null or empty resourceSet selects every mapped member; otherwise only members in
            // the set are reset. The HashSet queues each member once, however many pools it hosts.
            if (resId != null && (resourceSet == null || resourceSet.isEmpty() || resourceSet.contains(resId))) {
                members.add((Long) resId);
            }
        }
        for (Long memberId : members) {
            // Each member's task row is committed on its own, before resetAppPoolAccount is called
            // with only the member id.
            DataObject task = PersistenceHandler.getNewDO();
            Row row = new Row("Ptrx_AppPoolResetTasks");
            row.set("RESOURCEID", memberId);
            row.set("ACCOUNTID", accountId);
            row.set("LOGINNAME", loginName);
            row.set("IPADDRESS", ipAddress);
            if (pwdDetails != null && pwdDetails.getUserMailIds() != null) {
                // Mail addresses and user ids are stored comma-joined, the form
                // getArrayListfromString splits. An empty list leaves the column null, because
                // join returns null.
                row.set("MAILIDTONOTIFY", join(pwdDetails.getUserMailIds()));
            }
            if (pwdDetails != null && pwdDetails.getUserIdsToNotify() != null) {
                row.set("USERIDTONOTIFY", join(pwdDetails.getUserIdsToNotify()));
            }
            task.addRow(row);
            PersistenceHandler.addDOInPersistence(task);
            ProcessUtil.resetAppPoolAccount(memberId);
        }
    }

    static String join(ArrayList list)
    {
        StringBuilder sb = new StringBuilder();
        for (Object o : list) {
            // The comma goes before every element but the first, so [3, 7] gives 3,7.
            sb.append(sb.length() > 0 ? "," : "").append(o);
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    /** Stores how the reset of one application pool went (RESET, STOP, START: SUCCESS or FAILED) and audits a changed one. */
    public static void updateAppPoolResetStatus(Long resourceId, HashMap<String, String> resultMap, Long accountId, String appPoolName, boolean isRestartAppPool,
            String loginName, String ipAddress, String dcResourceName) throws Exception
    {
        // Only the exact text SUCCESS counts, and a missing key counts as failed.
        boolean reset = "SUCCESS".equals(resultMap.get("RESET"));
        boolean restarted = "SUCCESS".equals(resultMap.get("STOP")) && "SUCCESS".equals(resultMap.get("START"));
        // Worked example: RESET SUCCESS, restart requested, STOP SUCCESS and START FAILED give
        // "Password changed; application pool restart failed". STOP and START matter only when a
        // restart was requested.
        String status = !reset ? "Password reset failed" : !isRestartAppPool ? "Password changed" : restarted ? "Password changed and application pool restarted"
                : "Password changed; application pool restart failed";
        // A new outcome row is added on every call and never updated, so repeated resets pile up
        // rows that getAppPoolAccountMessage lists together.
        DataObject d = PersistenceHandler.getNewDO();
        Row row = new Row("Ptrx_AppPoolDetails");
        row.set("RESOURCEID", resourceId);
        row.set("ACCOUNTID", accountId);
        row.set("APPPOOLNAME", appPoolName);
        row.set("TIMESTAMP", new Timestamp(System.currentTimeMillis()));
        row.set("STATUS", status);
        d.addRow(row);
        PersistenceHandler.addDOInPersistence(d);
        // The audit depends only on the reset, not the restart. It is filed under the domain
        // controller resource, with member\pool as the detail.
        if (reset) {
            PersistenceHandler.resourceAudit(dcResourceName, PMPUtils.getAccountName(accountId), loginName, ipAddress, AuditConstants.appPoolAccountPasswordChanged,
                    PersistenceHandler.getResourceName(resourceId) + "\\" + appPoolName);
        }
    }

    /** "member\\pool : status" lines of the application pools reset with the account of the domain controller resource, for the reset report. */
    public static String getAppPoolAccountMessage(Long resourceId, Long accountId) throws Exception
    {
        StringBuilder sb = new StringBuilder();
        // Each stored outcome row of the account gives one line ending in <br>; with no rows, the
        // text is empty.
        DataObject d = PersistenceHandler.getObjects("Ptrx_AppPoolDetails", "ACCOUNTID", accountId);
        for (Iterator it = d.getRows("Ptrx_AppPoolDetails"); it.hasNext();) {
            Row row = (Row) it.next();
            sb.append(PersistenceHandler.getResourceName((Long) row.get("RESOURCEID"))).append("\\").append(row.get("APPPOOLNAME")).append(" : ").append(row.get("STATUS")).append("<br>");
        }
        return sb.toString();
    }

    /** "resource\\pool" lines of every application pool that runs under the account, for the associated-pools mail. */
    public static String getAssociatedAppPoolAccountMessage(Long accountId) throws Exception
    {
        StringBuilder sb = new StringBuilder();
        // Reads the current mappings, so the text reflects the last fetchAndUpdateAppPoolAccount.
        DataObject d = PersistenceHandler.getObjects("Ptrx_AppPoolAccountMapping", "ACCOUNTID", accountId);
        for (Iterator it = d.getRows("Ptrx_AppPoolAccountMapping"); it.hasNext();) {
            Row row = (Row) it.next();
            sb.append(PersistenceHandler.getResourceName((Long) row.get("RESOURCEID"))).append("\\").append(row.get("APPPOOLNAME")).append("<br>");
        }
        return sb.toString();
    }
}
