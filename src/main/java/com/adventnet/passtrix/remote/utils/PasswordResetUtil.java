/*
 * Supports remote password reset with stored settings, handler lookup and CLI connections. Reset
 * plugins are kept in Ptrx_ResTypeResetImpl, with an approval flag and an audit entry on delete,
 * and resource types map to them through Ptrx_ResTypePluginMapping. A resource type's sync type
 * string selects a built-in RemotePasswordReset handler or decides whether agentless reset
 * applies. Per-type readers fold Ptrx_ResourceSync and related rows into string maps, and an
 * encrypted script is stored and read per type. The openCLISession overloads build telnet or SSH
 * options and open a session, executeCommand drives it, and closeCLISession ends it; the last
 * methods check Windows hosts by script, SMB and account rows.
 */
package com.adventnet.passtrix.remote.utils;

import com.adventnet.cli.CLIMessage;
import com.adventnet.cli.CLISession;
import com.adventnet.cli.transport.CLIProtocolOptions;
import com.adventnet.cli.transport.Credentials;
import com.adventnet.cli.transport.TelnetProtocolOptionsImpl;
import com.adventnet.cli.transport.ssh.SshProtocolOptionsImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.api.RemotePasswordReset;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.remote.aws.AWSIamPasswordReset;
import com.adventnet.passtrix.remote.cisco.CiscoPasswordReset;
import com.adventnet.passtrix.remote.esxi.ESXiPasswordReset;
import com.adventnet.passtrix.remote.gapps.GAppsPasswordReset;
import com.adventnet.passtrix.remote.hpilo.HPIloPasswordReset;
import com.adventnet.passtrix.remote.hpprocurve.HPProcurvePasswordReset;
import com.adventnet.passtrix.remote.ibm.AS400PasswordReset;
import com.adventnet.passtrix.remote.ldap.LDAPPasswordReset;
import com.adventnet.passtrix.remote.linux.LinuxPasswordReset;
import com.adventnet.passtrix.remote.mssql.MSSQLPasswordReset;
import com.adventnet.passtrix.remote.mysql.MySQLPasswordReset;
import com.adventnet.passtrix.remote.netscreen.NetScreenPasswordReset;
import com.adventnet.passtrix.remote.office365.Office365PasswordReset;
import com.adventnet.passtrix.remote.oracle.ALOMPasswordReset;
import com.adventnet.passtrix.remote.oracle.OraclePasswordReset;
import com.adventnet.passtrix.remote.pgsql.PostgreSQLPasswordReset;
import com.adventnet.passtrix.remote.rackspace.RackspacePasswordReset;
import com.adventnet.passtrix.remote.sybase.SyBasePasswordReset;
import com.adventnet.passtrix.remote.windows.ProcessCommandUtil;
import com.adventnet.passtrix.remote.windows.WindowsDomainPasswordReset;
import com.adventnet.passtrix.remote.windows.WindowsPasswordReset;
import com.adventnet.passtrix.utils.LandingServerUtils;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import jcifs.smb.SmbFile;

public class PasswordResetUtil {

    /**
     * Shared by every static method here; several catch blocks only log to it and carry on instead
     * of rethrowing.
     */
    private static Logger log = Logger.getLogger(PasswordResetUtil.class.getName());

    /** Resets the resource type's passwords with the reset plugin: its one mapping in Ptrx_ResTypePluginMapping. */
    public static void setResetPluginIdForGivenOsId(Long osId, Long pluginId) throws Exception {
        // Deleting first means repeated calls for the same osId leave the one row this method
        // adds, not a growing set of mappings.
        PersistenceHandler.delete("Ptrx_ResTypePluginMapping", "OSID", osId);
        DataObject dataObj = PersistenceHandler.getNewDO();
        Row row = new Row("Ptrx_ResTypePluginMapping");
        row.set("OSID", osId);
        row.set("PLUGINID", pluginId);
        dataObj.addRow(row);
        PersistenceHandler.persistence.add(dataObj);
    }

    /**
     * Form-facing variant: pluginId arrives as text and is trimmed and parsed, so blank or
     * non-numeric text throws NumberFormatException, and null throws NullPointerException, before
     * any row is touched.
     */
    public static void saveResourcePluginMapping(Long osId, String pluginId) throws Exception {
        setResetPluginIdForGivenOsId(osId, Long.valueOf(pluginId.trim()));
    }

    /** Adds a reset plugin (Ptrx_ResTypeResetImpl), owned by the user who adds it and not approved until another user approves it. */
    public static void addResetHandler(String implClass, String implName, Long userId) throws Exception {
        DataObject dataObj = PersistenceHandler.getNewDO();
        Row row = new Row("Ptrx_ResTypeResetImpl");
        // Class and name are trimmed; a null implClass or implName throws NullPointerException
        // before anything is stored.
        row.set("RESETIMPLCLASS", implClass.trim());
        row.set("RESETIMPLNAME", implName.trim());
        row.set("OWNER", userId);
        // APPROVEDBY starts as the owner while ISAPPROVED false marks the row pending;
        // getUnApprovedResetPlugin counts such rows only for users other than OWNER.
        row.set("APPROVEDBY", userId);
        row.set("ISAPPROVED", Boolean.FALSE);
        dataObj.addRow(row);
        PersistenceHandler.persistence.add(dataObj);
    }

    /** Changes a reset plugin's class and name; the changed plugin is the editor's and waits for approval again. */
    public static void updateResetHandler(String implClass, String implName, Long userId, Long pluginId) throws Exception {
        // Looks the plugin up by id; an unknown id leaves the table absent from the DataObject and
        // the method returns without writing.
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResTypeResetImpl", "PLUGINID", pluginId);
        if (!dataObj.containsTable("Ptrx_ResTypeResetImpl")) {
            return;
        }
        Row row = dataObj.getFirstRow("Ptrx_ResTypeResetImpl");
        row.set("RESETIMPLCLASS", implClass.trim());
        row.set("RESETIMPLNAME", implName.trim());
        // The editor becomes OWNER, so the editor drops out of the approvers counted by
        // getUnApprovedResetPlugin while the previous owner moves into them.
        row.set("OWNER", userId);
        row.set("APPROVEDBY", userId);
        // Any change to class or name sends the plugin back to pending, so it needs a fresh
        // approval.
        row.set("ISAPPROVED", Boolean.FALSE);
        // updateRow marks the row as changed inside the DataObject; the persistence update call
        // then writes that change.
        dataObj.updateRow(row);
        PersistenceHandler.persistence.update(dataObj);
    }

    /** Deletes the reset plugins and their resource type mappings, auditing each. */
    public static void deleteResetHandler(String[] pluginIds, String loginUser, String ipAddress) throws Exception {
        // Each id is trimmed and parsed; a non-numeric id throws and stops the loop, leaving
        // plugins earlier in the array already deleted and audited.
        for (String id : pluginIds) {
            Long pluginId = Long.valueOf(id.trim());
            DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResTypeResetImpl", "PLUGINID", pluginId);
            // Unknown ids are skipped without error, so a duplicate id is harmless: its second
            // pass finds no row.
            if (!dataObj.containsTable("Ptrx_ResTypeResetImpl")) {
                continue;
            }
            // The name is read before the delete so the audit entry can still show it.
            String implName = (String) dataObj.getFirstValue("Ptrx_ResTypeResetImpl", "RESETIMPLNAME");
            // Mappings are removed before the plugin row, so no mapping row remains naming the
            // removed plugin id.
            PersistenceHandler.delete("Ptrx_ResTypePluginMapping", "PLUGINID", pluginId);
            PersistenceHandler.delete("Ptrx_ResTypeResetImpl", "PLUGINID", pluginId);
            // One audit entry per deleted plugin: the resource text is the plugin name plus a
            // localized label, the account text a localized placeholder, and the detail joins the
            // audit constant and the name with '-'.
            PersistenceHandler.resourceAudit(implName + " " + com.adventnet.i18n.I18N.getMsg("jsp.xmlhttp.AjaxResponse.ResetHandler"), com.adventnet.passtrix.utils.I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress, com.adventnet.passtrix.AuditConstants.passwordResetHandlerDeleted, (com.adventnet.passtrix.AuditConstants.passwordResetHandlerDeleted + "-" + implName));
        }
    }

    /** The number of reset plugins waiting for approval that the user may approve (those the user does not own). */
    public static int getUnApprovedResetPlugin(Long userId) throws Exception {
        // The first condition picks pending rows; the second narrows them by OWNER against userId,
        // using comparator 1 where the first uses 0.
        Criteria crit = new Criteria(new Column("Ptrx_ResTypeResetImpl", "ISAPPROVED"), Boolean.FALSE, 0);
        crit = crit.and(new Criteria(new Column("Ptrx_ResTypeResetImpl", "OWNER"), userId, 1));
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResTypeResetImpl", crit);
        // Returns 0 rather than failing when nothing matches, since the table is then absent from
        // the DataObject.
        return dataObj.containsTable("Ptrx_ResTypeResetImpl") ? dataObj.size("Ptrx_ResTypeResetImpl") : 0;
    }

    /** Mails the chosen approver that userName added the reset plugin class and it waits for approval. */
    public static void sendMailNotification(String userName, Long approverId, String implClass) throws Exception {
        // Without an approver nothing is sent and no error is raised.
        if (approverId == null) {
            return;
        }
        // Names for the greeting: the approver's audit name looked up by id, the adding user's by
        // login name.
        String auditName = PMPUtils.getUserAuditName(approverId);
        String auditUserName = PMPUtils.getUserAuditName(userName);
        String url = PersistenceHandler.getAccessURL();
        if (url == null) {
            url = "https://" + com.adventnet.authentication.util.AuthUtil.getLocalHostName() + ":" + ClientUtil.getServerPort();
        }
        // A single recipient, the approver's stored email.
        String[] toAddress = new String[]{PersistenceHandler.getEmail(approverId)};
        java.util.ResourceBundle bundle = com.adventnet.passtrix.utils.I18NUtil.getDefaultResourceBundle();
        String subject = com.adventnet.passtrix.utils.I18NUtil.getMsg("java.MailTemplateConstants.Request_for_approval_from_Password");
        // The body is three localized parts appended in order: greeting with both names, the
        // implementation class, then the link built from url.
        String message = com.adventnet.passtrix.utils.I18NUtil.getMsg(bundle, "java.ListenerUtil.Hi_auditNamebrbrauditUserName_has_added", new String[]{auditName, auditUserName});
        message = message + com.adventnet.passtrix.utils.I18NUtil.getMsg(bundle, "java.ListenerUtil.strongImplementation_class", new String[]{implClass});
        message = message + com.adventnet.passtrix.utils.I18NUtil.getMsg(bundle, "java.ListenerUtil.brbrPlease__a_hrefurl_0", new String[]{url});
        // Sent with content type text/html and UTF-8 charset, so the localized parts are read as
        // HTML.
        ClientUtil.sendMail(toAddress, subject, message, null, "text/html;charset=UTF-8", false);
    }

    /**
     * Returns the names of resources of the given type, optionally narrowed by name; the raw
     * ArrayList holds only Strings.
     */
    public static ArrayList getResourceList(String osType, String searchStr) throws Exception {
        ArrayList<String>resourceList = new ArrayList<String>();
        // The type name is turned into its OSID, which the criteria below compares with
        // Ptrx_ResourceSystemMembers.OSID.
        Long osId = PersistenceHandler.getOsId(osType);

        Table baseTable = new Table("Ptrx_Resource");
        SelectQuery query = new SelectQueryImpl(baseTable);

        String[] confJoinCol1 = {"RESOURCEID"};
        String[] confJoinCol2 = {"RESOURCEID"};

        Column confColumn = new Column("Ptrx_ResourceSystemMembers", "OSID");
        query.addSelectColumn(confColumn);
        query.addSelectColumn(new Column("Ptrx_Resource", "RESOURCEID"));
        query.addSelectColumn(new Column("Ptrx_Resource", "RESOURCENAME"));

        // Joins each resource to its type membership on RESOURCEID so the OSID filter can apply to
        // resources.
        Join resourceConfJoin = new Join("Ptrx_Resource", "Ptrx_ResourceSystemMembers", confJoinCol1, confJoinCol2, 2);
        query.addJoin(resourceConfJoin);

        Column col = new Column("Ptrx_ResourceSystemMembers", "OSID");
        Criteria crit = new Criteria(col, osId, 0);

        // A null searchStr means no name filter; otherwise RESOURCENAME is compared with searchStr
        // plus a trailing '*', e.g. 'web' becomes 'web*'.
        if (searchStr != null) {
            Criteria crit1 = new Criteria(new Column("Ptrx_Resource", "RESOURCENAME"), searchStr + "*", 2);
            crit = crit.and(crit1);
        }

        query.setCriteria(crit);

        DataObject dataObj = PersistenceHandler.persistence.get(query);
        // Only the RESOURCENAME values of the fetched Ptrx_Resource rows are collected, in the
        // order the DataObject yields them.
        Iterator it = dataObj.get("Ptrx_Resource", "RESOURCENAME");

        while (it.hasNext()) {
            String resourceName = (String) it.next();
            resourceList.add(resourceName);
        }

        return resourceList;
    }

    /**
     * Looks up the type's sync type and hands both to the two-argument check.
     */
    public static boolean isAgentLessResetSupported(String osType) throws Exception {
        return isAgentLessResetSupported(osType, ResourceUtils.getSyncType(osType));
    }

    /** The accounts (ids) whose resource's type has no agentless reset, so their passwords cannot be checked remotely. */
    public static ArrayList getRemoteSyncNotSupportedAccIds(ArrayList accountIds) throws Exception {
        // Accounts keep their input order in the result; a null list gives an empty one.
        ArrayList notSupported = new ArrayList();
        if (accountIds == null) {
            return notSupported;
        }
        for (Object accountId : accountIds) {
            // An account with no resource, or whose resource has no OS type, is counted as not
            // supported.
            Long resourceId = PMPNotificationUtils.getResourceId((Long) accountId);
            String osType = resourceId == null ? null : PersistenceHandler.getOSType(resourceId);
            if (osType == null || !isAgentLessResetSupported(osType)) {
                notSupported.add(accountId);
            }
        }
        return notSupported;
    }

    /** As above, with the sync type of the resource type already read. */
    public static boolean isAgentLessResetSupported(String osType, String syncType) throws Exception {
        // Matching is by substring, not equality, so any sync type containing a listed word
        // passes; e.g. 'windowsdomain' contains 'windows' and passes on a Windows server.
        boolean isSyncSupported = false;

        // A null syncType is never supported.
        if (syncType != null) {
            // The two lists differ in one entry only: sync types matched by 'windows' pass only
            // when this server runs on Windows. indexOf is case-sensitive, so 'ORACLEID' does not
            // contain 'oracle' and gives false here.
            if (ClientUtil.isWindows) {
                if ((syncType.indexOf("windows") != -1) || (syncType.indexOf("linux") != -1) || (syncType.indexOf("mssql") != -1)
                        || (syncType.indexOf("hpprocurve") != -1) || (syncType.indexOf("netscreen") != -1) || (syncType.indexOf("mysql") != -1)
                        || (syncType.indexOf("postgresql") != -1) || (syncType.indexOf("sybase") != -1) || (syncType.indexOf("oracle") != -1)
                        || (syncType.indexOf("ciscoios") != -1) || (syncType.indexOf("hpilo") != -1) || (syncType.indexOf("as400") != -1)
                        || (syncType.indexOf("alom") != -1) || (syncType.indexOf("awsiam") != -1) || (syncType.indexOf("esxi") != -1) 
                        || (syncType.indexOf("office365") != -1) || (syncType.indexOf("gapps") != -1) || (syncType.indexOf("rackspace") != -1)) {
                    isSyncSupported = true;
                }
            }

            // The two checks split on ClientUtil.isWindows, so exactly one list applies; e.g.
            // 'windowsdomain' on another host matches no entry of this list and stays false.
            if (!ClientUtil.isWindows) {

                if ((syncType.indexOf("mssql") != -1) || (syncType.indexOf("linux") != -1) || (syncType.indexOf("hpprocurve") != -1)
                        || (syncType.indexOf("netscreen") != -1) || (syncType.indexOf("mysql") != -1) || (syncType.indexOf("postgresql") != -1)
                        || (syncType.indexOf("sybase") != -1) || (syncType.indexOf("oracle") != -1) || (syncType.indexOf("ciscoios") != -1)
                        || (syncType.indexOf("hpilo") != -1) || (syncType.indexOf("as400") != -1) || (syncType.indexOf("alom") != -1)
                        || (syncType.indexOf("awsiam") != -1) || (syncType.indexOf("esxi") != -1)|| (syncType.indexOf("office365") != -1)
                        || (syncType.indexOf("gapps") != -1) || (syncType.indexOf("rackspace") != -1)) {
                    isSyncSupported = true;
                }
            }
        }

        return isSyncSupported;
    }

    /** Whether the program carries its own reset for the resource type. */
    public static boolean isResetImplementationAvailableForGivenOSType(String osType) throws Exception {
        // Built-in means getPasswordResetHandler maps the type's sync type to a handler class;
        // reset plugins stored in the tables are not consulted.
        return getPasswordResetHandler(osType) != null;
    }

    /** Whether resets of the sync type go through a reset plugin. */
    public static boolean isResetImplementationAvailableForGivenSyncType(String syncType) {
        // Compares case-insensitively, and a null syncType gives false because the literal is the
        // receiver.
        return "ResetPlugin".equalsIgnoreCase(syncType);
    }

    /** Whether the resource type is one the program supports by default (ISPMPDEFAULTSUPPORTEDOSTYPE) and has its reset. */
    public static boolean isPMPDefaultSupportedResetPluginAvailable(String osType) throws Exception {
        // Reads the type's Ptrx_ResourceSystem row; an unknown type returns false before any
        // handler lookup.
        DataObject dobj = PersistenceHandler.getObjects("Ptrx_ResourceSystem", new Criteria(new Column("Ptrx_ResourceSystem", "OPERATINGSYSTEM"), osType, 0, false));
        if (!dobj.containsTable("Ptrx_ResourceSystem")) {
            return false;
        }
        // Needs both the default-supported flag and a built-in handler; a null flag counts as
        // false.
        return Boolean.TRUE.equals(dobj.getFirstRow("Ptrx_ResourceSystem").get("ISPMPDEFAULTSUPPORTEDOSTYPE")) && isResetImplementationAvailableForGivenOSType(osType);
    }

    /** Whether the sync type is the reset plugin one and a reset plugin is added. */
    public static boolean isPMPDefaultSupportedResetPluginAvailableForGivenSyncType(String syncType) throws Exception {
        // Checks only that at least one plugin row exists, approved or not and for any type; the
        // table is read only when syncType is the reset plugin one, because of &&.
        return isResetImplementationAvailableForGivenSyncType(syncType) && PersistenceHandler.getObjects("Ptrx_ResTypeResetImpl", (Criteria) null).containsTable("Ptrx_ResTypeResetImpl");
    }

    /** The id of the resource type of the sync type (the default type first); null when none. */
    public static Long getOsIdforGivenSyncType(String syncType) throws Exception {
        // Several resource types may share a sync type, so all matching rows are scanned.
        DataObject dobj = PersistenceHandler.getObjects("Ptrx_ResourceSystem", new Criteria(new Column("Ptrx_ResourceSystem", "SYNCTYPE"), syncType, 0, false));
        Long osId = null;
        for (Iterator it = dobj.getRows("Ptrx_ResourceSystem"); it.hasNext();) {
            Row row = (Row) it.next();
            // Takes the first row, then any row with ISDEFAULT true replaces it; with several
            // defaults the last one in row order wins. Example: rows A (not default), B (default),
            // C (not default) give B's OSID.
            if (osId == null || Boolean.TRUE.equals(row.get("ISDEFAULT"))) {
                osId = (Long) row.get("OSID");
            }
        }
        return osId;
    }

    /** The name of the resource type of the sync type (the default type first); null when none. */
    public static String getOsNameForGivenSyncType(String syncType) throws Exception {
        // Two lookups: sync type to id by the rule above, then id to its OPERATINGSYSTEM value.
        Long osId = getOsIdforGivenSyncType(syncType);
        if (osId == null) {
            return null;
        }
        return (String) PersistenceHandler.getObjects("Ptrx_ResourceSystem", "OSID", osId).getFirstValue("Ptrx_ResourceSystem", "OPERATINGSYSTEM");
    }

    /** The class of the program's own reset of the resource type; null when it has none. */
    public static String getResetImplementationClassGivenOsName(String osName, boolean isDefault) throws Exception {
        // Builds a throwaway handler only to report its class name.
        RemotePasswordReset resetHandler = getPasswordResetHandler(osName);
        return resetHandler == null ? null : resetHandler.getClass().getName();
    }

    /** A new reset handler of the class; null when the class is missing or is no reset handler. */
    public static RemotePasswordReset getReserHandlerInstance(String implClass) {
        // The class must implement RemotePasswordReset and have an accessible no-argument
        // constructor; otherwise the reflective, cast or linkage failure is logged at INFO and
        // null returned. A null implClass also ends in null. Each call creates a new instance.
        try {
            return (RemotePasswordReset) Class.forName(implClass).getDeclaredConstructor().newInstance();
        } catch (Exception | LinkageError ex) {
            log.log(Level.INFO, "No reset handler of class " + implClass, ex);
            return null;
        }
    }

    /**
     * Each call returns a new built-in handler for the type's sync type; null when osType or its
     * sync type is null or the sync type is not listed.
     */
    public static RemotePasswordReset getPasswordResetHandler(String osType) throws Exception {
        RemotePasswordReset resetHandler = null;

        if (osType != null) {
            // The 'none' default is overwritten at once; a null sync type from ResourceUtils
            // returns null.
            String syncType = "none";
            syncType = ResourceUtils.getSyncType(osType);
            if (syncType == null) {
                return null;
            }

            // Most branches compare case-insensitively, but the last three use equals, so
            // 'rackspace', 'gapps' and 'office365' only match in lowercase. Example: 'MySQL' finds
            // the MySQLPasswordReset handler, while 'Gapps' finds none and gives null.
            if (syncType.equalsIgnoreCase("windows")) {
                resetHandler = new WindowsPasswordReset();
            } else if (syncType.equalsIgnoreCase("windowsdomain")) {
                resetHandler = new WindowsDomainPasswordReset();
            } else if (syncType.equalsIgnoreCase("linux")) {
                resetHandler = new LinuxPasswordReset();
            } else if (syncType.equalsIgnoreCase("mssql")) {
                resetHandler = new MSSQLPasswordReset();
            } else if (syncType.equalsIgnoreCase("ciscoios")) {
                resetHandler = new CiscoPasswordReset();
            } else if (syncType.equalsIgnoreCase("hpprocurve")) {
                resetHandler = new HPProcurvePasswordReset();
            } else if (syncType.equalsIgnoreCase("netscreen")) {
                resetHandler = new NetScreenPasswordReset();
            } else if (syncType.equalsIgnoreCase("mysql")) {
                resetHandler = new MySQLPasswordReset();
            } else if (syncType.equalsIgnoreCase("postgresql")) {
                resetHandler = new PostgreSQLPasswordReset();
            } else if (syncType.equalsIgnoreCase("sybase")) {
                resetHandler = new SyBasePasswordReset();
            } else if (syncType.equalsIgnoreCase("oracle")) {
                resetHandler = new OraclePasswordReset();
            } else if (syncType.equalsIgnoreCase("ORACLEID")) {
                resetHandler = new LDAPPasswordReset();
            } else if (syncType.equalsIgnoreCase("hpilo")) {
                resetHandler = new HPIloPasswordReset();
            } else if (syncType.equalsIgnoreCase("esxi")) {
                resetHandler = new ESXiPasswordReset();
            } else if (syncType.equalsIgnoreCase("as400")) {
                resetHandler = new AS400PasswordReset();
            } else if (syncType.equalsIgnoreCase("alom")) {
                resetHandler = new ALOMPasswordReset();
            } else if (syncType.equalsIgnoreCase("awsiam")) {
                resetHandler = new AWSIamPasswordReset();
            } else if(syncType.equals("rackspace"))
                {
                    resetHandler = new RackspacePasswordReset();
                } else if(syncType.equals("gapps"))
                {
                    resetHandler = new GAppsPasswordReset();
                } else if(syncType.equals("office365")){
                
                resetHandler = new Office365PasswordReset();
            }
        }

        return resetHandler;
    }

    /**
     * Returns the CiscoIOS route/switch properties for the given resourceId.
     * 
     * @param resourceId
     *            - instance id
     * @return - Properties
     * @throws Exception
     */
    public static HashMap<String, String> getCiscoIOSProps(Long resourceId) throws Exception {
        // A null resourceId returns an empty map without querying.
        HashMap<String, String> ciscoProps = new HashMap<String, String>();

        if (resourceId == null) {
            return ciscoProps;            
        }

        // Every Ptrx_ResourceSync row of the resource is folded into one map, so when several rows
        // set PORT or PROTOCOL the later row's value wins.
        Criteria crit = new Criteria(new Column("Ptrx_ResourceSync", "RESOURCEID"), resourceId, 0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", crit);

        if (dataObj.containsTable("Ptrx_ResourceSync")) {
            Iterator it = dataObj.getRows("Ptrx_ResourceSync");

            while (it.hasNext()) {
                Row row = (Row) it.next();
                Long accountId = (Long) row.get("ACCOUNTID");
                Long syncMode = (Long) row.get("SYNCMODE");
                String accountType = (String) row.get("ACCOUNTTYPE");
                String protocol = (String) row.get("PROTOCOL");
                // PORT is unboxed to long, so the column must hold a value; 0 is treated as no
                // port and leaves the key out.
                long port = (Long) row.get("PORT");

                if (port != 0) {
                    ciscoProps.put("PORT", Long.toString(port));
                }

                if (protocol != null) {
                    ciscoProps.put("PROTOCOL", protocol);
                }

                // ACCOUNTTYPE decides the key for the account's login name: 'user' gives LOGINUSER
                // and also SYNCMODE, while 'enablepassword' and 'enablesecret' give
                // ENABLEPASSWORDUSER and ENABLESECRETUSER. Other types add nothing beyond port and
                // protocol, and a null SYNCMODE is stored as the text 'null'.
                if ((accountType != null) && accountType.equals("user")) {
                    ciscoProps.put("SYNCMODE", String.valueOf(syncMode));
                    ciscoProps.put("LOGINUSER", getAccountName(accountId));
                } else if ((accountType != null) && accountType.equals("enablepassword")) {
                    ciscoProps.put("ENABLEPASSWORDUSER", getAccountName(accountId));
                } else if ((accountType != null) && accountType.equals("enablesecret")) {
                    ciscoProps.put("ENABLESECRETUSER", getAccountName(accountId));
                }
            }
        }

        // Prompts come from the first Ptrx_RouterConfiguration row only; STARTUPCONFIG is stored
        // as text, 'true', 'false' or 'null' when the column is empty, and empty prompt columns
        // are stored as null values.
        crit = new Criteria(new Column("Ptrx_RouterConfiguration", "RESOURCEID"), resourceId, 0);
        dataObj = PersistenceHandler.getObjects("Ptrx_RouterConfiguration", crit);

        if (dataObj.containsTable("Ptrx_RouterConfiguration")) {

            Row row = dataObj.getFirstRow("Ptrx_RouterConfiguration");
            String loginPrompt = (String) row.get("LOGINPROMPT");
            String enablePrompt = (String) row.get("ENABLEPROMPT");
            String configPrompt = (String) row.get("CONFIGPROMPT");
            Boolean startupConfig = (Boolean) row.get("STARTUPCONFIG");

            ciscoProps.put("LOGINPROMPT", loginPrompt);
            ciscoProps.put("ENABLEPROMPT", enablePrompt);
            ciscoProps.put("CONFIGPROMPT", configPrompt);
            ciscoProps.put("STARTUPCONFIG", String.valueOf(startupConfig));
        }

        return ciscoProps;
    }

    /**
     * Returns the HP switch properties for the given resourceId.
     * 
     * @param resourceId
     *            - instance id
     * @return - Properties
     * @throws Exception
     */
    public static HashMap<String, String> getHPSwitchProps(Long resourceId) throws Exception {
        // A null resourceId returns an empty map without querying.
        HashMap<String, String> hpSwitch = new HashMap<String, String>();

        if (resourceId == null) {
            return hpSwitch;
        }

        Criteria crit = new Criteria(new Column("Ptrx_ResourceSync", "RESOURCEID"), resourceId, 0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", crit);

        if (dataObj.containsTable("Ptrx_ResourceSync")) {
            Iterator it = dataObj.getRows("Ptrx_ResourceSync");

            while (it.hasNext()) {
                Row row = (Row) it.next();
                Long accountId = (Long) row.get("ACCOUNTID");
                Long syncMode = (Long) row.get("SYNCMODE");
                String accountType = (String) row.get("ACCOUNTTYPE");
                String protocol = (String) row.get("PROTOCOL");
                long port = (Long) row.get("PORT");
                // The PROMPTS column becomes USERPROMPT in this map; PORT follows the same
                // non-null and 0 rule as getCiscoIOSProps.
                String userPrompt = (String) row.get("PROMPTS");

                if (port != 0) {
                    hpSwitch.put("PORT", Long.toString(port));
                }

                if (userPrompt != null) {
                    hpSwitch.put("USERPROMPT", userPrompt);
                }

                if (protocol != null) {
                    hpSwitch.put("PROTOCOL", protocol);
                }

                // Unlike getCiscoIOSProps, any non-null ACCOUNTTYPE sets SYNCMODE and LOGINUSER,
                // so with several rows the last typed row names the login user.
                if (accountType != null) {
                    hpSwitch.put("SYNCMODE", String.valueOf(syncMode));
                    hpSwitch.put("LOGINUSER", getAccountName(accountId));
                }
            }
        }

        // Same prompt columns and text forms as in getCiscoIOSProps.
        crit = new Criteria(new Column("Ptrx_RouterConfiguration", "RESOURCEID"), resourceId, 0);
        dataObj = PersistenceHandler.getObjects("Ptrx_RouterConfiguration", crit);

        if (dataObj.containsTable("Ptrx_RouterConfiguration")) {

            Row row = dataObj.getFirstRow("Ptrx_RouterConfiguration");
            String loginPrompt = (String) row.get("LOGINPROMPT");
            String enablePrompt = (String) row.get("ENABLEPROMPT");
            String configPrompt = (String) row.get("CONFIGPROMPT");
            Boolean startupConfig = (Boolean) row.get("STARTUPCONFIG");

            hpSwitch.put("LOGINPROMPT", loginPrompt);
            hpSwitch.put("ENABLEPROMPT", enablePrompt);
            hpSwitch.put("CONFIGPROMPT", configPrompt);
            hpSwitch.put("STARTUPCONFIG", String.valueOf(startupConfig));
        }

        return hpSwitch;
    }

    /**
     * Mysql details for given resource ID.
     *
     * @param resourceId
     * @return
     * @Exception
     */
    public static HashMap<String, String> getMySQLDetails(Long resourceId) throws Exception {
        // A null resourceId returns an empty map without querying.
        HashMap<String, String> returnMap = new HashMap<String, String>();

        if (resourceId == null) {
            return returnMap;
        }

        Table table = new Table("Ptrx_ResourceSync");
        SelectQuery query = new SelectQueryImpl(table);
        query.addSelectColumn(new Column("Ptrx_ResourceSync", "*"));

        // Only the resource's row with ACCOUNTTYPE 'root' is wanted; if several match, the first
        // one returned is read.
        Criteria criteria = new Criteria(new Column("Ptrx_ResourceSync", "RESOURCEID"), resourceId, 0);
        Criteria criteria1 = new Criteria(new Column("Ptrx_ResourceSync", "ACCOUNTTYPE"), "root", 0);
        criteria = criteria.and(criteria1);
        query.setCriteria(criteria);

        DataObject dataObj = PersistenceHandler.persistence.get(query);

        if (dataObj.containsTable("Ptrx_ResourceSync")) {
            Row row = dataObj.getFirstRow("Ptrx_ResourceSync");
            Long accountId = (Long) row.get("ACCOUNTID");
            // String.valueOf turns a missing PORT into the text 'null' instead of failing; PROMPTS
            // is read as the connection mode.
            String mysql_port = String.valueOf(row.get("PORT"));
            String connection_mode = (String) row.get("PROMPTS");
            String domainName = (String) row.get("DOMAINNAME");
            // getAccountName gives null for a missing account, so MYSQLACCOUNT may be null; no
            // root row at all leaves the map empty.
            String accountName = getAccountName(accountId);

            returnMap.put("MYSQLPORT", mysql_port);
            returnMap.put("MYSQLACCOUNT", accountName);
            returnMap.put("MYSQLCONNECTION", connection_mode);
            returnMap.put("DOMAINNAME", domainName);
        }

        return returnMap;
    }

    /**
     * Postgresql details for given resource ID.
     *
     * @param resourceId
     * @return
     * @Exception
     */
    public static HashMap<String, String> getPostgreSQLDetails(Long resourceId) throws Exception {
        // Same query and column meanings as getMySQLDetails; only the key names differ.
        HashMap<String, String> returnMap = new HashMap<String, String>();

        if (resourceId == null) {
            return returnMap;
        }

        Table table = new Table("Ptrx_ResourceSync");
        SelectQuery query = new SelectQueryImpl(table);
        query.addSelectColumn(new Column("Ptrx_ResourceSync", "*"));

        Criteria criteria = new Criteria(new Column("Ptrx_ResourceSync", "RESOURCEID"), resourceId, 0);
        Criteria criteria1 = new Criteria(new Column("Ptrx_ResourceSync", "ACCOUNTTYPE"), "root", 0);
        criteria = criteria.and(criteria1);
        query.setCriteria(criteria);

        DataObject dataObj = PersistenceHandler.persistence.get(query);

        if (dataObj.containsTable("Ptrx_ResourceSync")) {
            Row row = dataObj.getFirstRow("Ptrx_ResourceSync");

            Long accountId = (Long) row.get("ACCOUNTID");
            String pgsql_port = String.valueOf(row.get("PORT"));
            String connection_mode = (String) row.get("PROMPTS");
            String domainName = (String) row.get("DOMAINNAME");
            String accountName = getAccountName(accountId);

            // POSTGRESQLPORT may be the text 'null' and POSTGRESQLACCOUNT null, by the same rules
            // as the other reader.
            returnMap.put("POSTGRESQLPORT", pgsql_port);
            returnMap.put("POSTGRESQLACCOUNT", accountName);
            returnMap.put("POSTGRESQLCONNECTION", connection_mode);
            returnMap.put("DOMAINNAME", domainName);
        }

        return returnMap;
    }

    /**
     * MSSQL connection properties for the given resource ID.
     *
     * @param resourceId
     * @return HashMap with mssql properties
     * @Exception
     */
    public static HashMap<String, String> getMSSQLProps(Long resourceId) throws Exception {
        // A null resourceId returns an empty map without querying.
        HashMap<String, String> returnMap = new HashMap<String, String>();

        if (resourceId == null) {
            return returnMap;
        }

        Table table = new Table("Ptrx_ResourceSync");
        SelectQuery query = new SelectQueryImpl(table);
        query.addSelectColumn(new Column("Ptrx_ResourceSync", "*"));

        Criteria criteria = new Criteria(new Column("Ptrx_ResourceSync", "RESOURCEID"), resourceId, 0);
        Criteria criteria1 = new Criteria(new Column("Ptrx_ResourceSync", "ACCOUNTTYPE"), "root", 0);
        criteria = criteria.and(criteria1);
        query.setCriteria(criteria);

        DataObject dataObj = PersistenceHandler.persistence.get(query);

        // Only the first 'root' row is read; no such row leaves the map empty.
        if (dataObj.containsTable("Ptrx_ResourceSync")) {
            Row row = dataObj.getFirstRow("Ptrx_ResourceSync");
            String domainName = (String) row.get("DOMAINNAME");
            // The PROTOCOL column is read as the authentication setting for this type, returned as
            // MSSQL_AUTH.
            String mssql_auth = (String) row.get("PROTOCOL");
            Long accountId = (Long) row.get("ACCOUNTID");
            // The root account may belong to another resource; that resource is found from the
            // account and its name returned as WIN_RESNAME.
            Long winResId = PMPNotificationUtils.getResourceId(accountId);
            String winResName = PersistenceHandler.getResourceName(winResId);
            // The instance name comes from the resource's configuration values, not from the sync
            // row.
            String mssql_instanceName = ResourceUtils.getResourceConfigurationValue(resourceId, "MSSQL_INSTANCE_NAME");
            String mssql_port = String.valueOf(row.get("PORT"));
            String connection_mode = (String) row.get("PROMPTS");
            String accountName = getAccountName(accountId);

            returnMap.put("DOMAINNAME", domainName);
            returnMap.put("MSSQL_INSTANCE_NAME", mssql_instanceName);
            returnMap.put("MSSQL_PORT", mssql_port);
            returnMap.put("WIN_RESNAME", winResName);
            returnMap.put("MSSQL_AUTH", mssql_auth);
            returnMap.put("MSSQL_ACCNAME", accountName);
            returnMap.put("MSSQL_CONNECTION", connection_mode);
        }

        return returnMap;
    }

    /**
     * LDAP Server Properties
     *
     * @param resourceId
     * @return
     * @Exception
     */
    public static HashMap<String, String> getLdapServerProps(Long resourceId) throws Exception {
        // A null resourceId returns an empty map without querying.
        HashMap<String, String> ldapServer = new HashMap<String, String>();

        if (resourceId == null) {
            return ldapServer;
        }

        Criteria crit = new Criteria(new Column("Ptrx_ResourceSync", "RESOURCEID"), resourceId, 0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", crit);

        if (dataObj.containsTable("Ptrx_ResourceSync")) {
            Iterator it = dataObj.getRows("Ptrx_ResourceSync");

            while (it.hasNext()) {
                Row row = (Row) it.next();
                Long accountId = (Long) row.get("ACCOUNTID");
                Long syncMode = (Long) row.get("SYNCMODE");
                String accountType = (String) row.get("ACCOUNTTYPE");
                String protocol = (String) row.get("PROTOCOL");
                long port = (Long) row.get("PORT");
                // For this type PROMPTS holds the connection and DOMAINNAME the LDAP type; PORT
                // follows the same unboxing and 0 rule as the other readers.
                String connection = (String) row.get("PROMPTS");
                String ldapType = (String) row.get("DOMAINNAME");

                if (port != 0) {
                    ldapServer.put("PORT", Long.toString(port));
                }

                if (connection != null) {
                    ldapServer.put("CONNECTION", connection);
                }

                if (protocol != null) {
                    ldapServer.put("PROTOCOL", protocol);
                }

                // As in getHPSwitchProps, the last row with a non-null ACCOUNTTYPE sets LOGINUSER
                // and SYNCMODE.
                if (accountType != null) {
                    ldapServer.put("SYNCMODE", String.valueOf(syncMode));
                    ldapServer.put("LOGINUSER", getAccountName(accountId));

                }

                if (ldapType != null) {
                    ldapServer.put("LDAPTYPE", ldapType);
                }
            }
        }

        return ldapServer;
    }

    /**
     * Returns the account's LOGINNAME, or null when accountId is null or no account row exists.
     */
    public static String getAccountName(Long accountId) throws Exception {
        String accountName = null;

        if (accountId != null) {
            DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Account", "ACCOUNTID", accountId);

            if (dataObj.containsTable("Ptrx_Account")) {
                accountName = (String) dataObj.getFirstValue("Ptrx_Account", "LOGINNAME");
            }
        }

        return accountName;
    }

    /**
     * Returns the BeanShell script of the given resourceSystem
     */
    public static String getBeanShellCode(Long osID) throws Exception {
        // Without a syncType the query has no TYPE filter.
        return getBeanShellCode(osID, null);
    }

    /**
     * Returns the BeanShell script of the given resourceSystem/resourceSystemSubtype
     */
    public static String getBeanShellCode(Long osID, String syncType) throws Exception {
        // Stays the empty string when any step below throws, and that is then what the caller
        // receives.
        String bshCode = "";
        InputStream in = null;
        QueryUtil quObj = new QueryUtil();
        ArrayList<Object> params = new ArrayList<>();
        ResultSet dataSet = null;
        String query = null;
        // The SQL depends on the database flags: under PersistenceHandler.isMSSQL the column is
        // read as stored, while the other two branches decrypt it in SQL using
        // PMPUtils.getEnterpriseInfo() as the first parameter.
        if(PersistenceHandler.isMSSQL)
        {
            query = "select BSHSCRIPT from Ptrx_RouterPwdReset where OSID = ?";
        }
        else if(PersistenceHandler.isPGSQL)
        {
            query = "select decryptsblob(BSHSCRIPT,?) AS BSHSCRIPT from Ptrx_RouterPwdReset where OSID = ?";
            params.add(PMPUtils.getEnterpriseInfo());
        }
        else
        {
             query = "select AES_DECRYPT(BSHSCRIPT,?) AS BSHSCRIPT from Ptrx_RouterPwdReset where OSID = ?";
             params.add(PMPUtils.getEnterpriseInfo());
        }

        // Parameters must follow the placeholders: the decryption value when present, then OSID,
        // then TYPE.
        params.add(osID);

        if (syncType != null) {
            query += " AND TYPE=?";
            params.add(syncType);
        }

        try {
            dataSet = quObj.executeQuery(query, params);

            // If several rows match, only the last row's stream is kept.
            while (dataSet.next()) {
                in = dataSet.getBinaryStream("BSHSCRIPT");
            }
            in = PMPAPI.getInstance().getPMPED().decryptInputStream(in);

            // After the decryptInputStream step above, the stream is read with one read call sized
            // by available(), and the bytes decoded with the platform default charset.
            if (in != null) {
                byte b[] = new byte[in.available()];
                in.read(b);
                bshCode = new String(b);
            }

        } catch (Exception exc) {
            // Failures are logged only at FINEST, so callers cannot tell a missing script from a
            // read error.
            log.log(Level.FINEST,exc.getMessage(),exc);
        } finally {
            // The result set is closed on every path, including after a caught failure.
            quObj.safeClose(dataSet);
        }

        return bshCode;
    }

    /**
     * Updates the BeanShell script stored in the DB
     */
    public static void updateBeanShellCode(Long osID, String bshCode) throws Exception {
        DataObject data = null;

        // Does nothing when either argument is null.
        if ((osID != null) && (bshCode != null)) {
            data = PersistenceHandler.getObjects("Ptrx_RouterPwdReset", "OSID", osID);

            // Rows already stored for the type are deleted and that deletion saved before the new
            // row is added, so only the script written here remains under this OSID.
            if (data.containsTable("Ptrx_RouterPwdReset")) {
                data.deleteRows("Ptrx_RouterPwdReset", (Criteria) null);
                PersistenceHandler.update(data);
            }

            String osType = PMPUtils.getOSName(osID);
            Row row = new Row("Ptrx_RouterPwdReset");
            row.set("OSID", osID);
            // TYPE is set to the type's OS name; getBeanShellCode's syncType filter compares
            // against this column.
            row.set("TYPE", osType);
            // The script is encoded with the platform default charset and encrypted in Java before
            // storing, the counterpart of the decryptInputStream step on read.
            ByteArrayInputStream bStream1 = new ByteArrayInputStream(bshCode.getBytes());
            ByteArrayInputStream bStream = PMPAPI.getInstance().getPMPED().encryptCert(bStream1);
            row.set("BSHSCRIPT", bStream);
            data.addRow(row);
            // The same DataObject, now holding the new row, is saved again.
            PersistenceHandler.update(data);
        }
    }

    /**
     * Shorthand with isRemoteLogin false, so the login name and password come from syncProps.
     */
    public static CLISession openCLISession(DataObject accData, Properties syncProps) throws Exception {
        return openCLISession(accData, syncProps, false);
    }

    public static CLISession openCLISession(DataObject accData, Properties syncProps, boolean isRemoteLogin) throws Exception {
        CLISession cliSession = null;

        try {
            // syncProps supplies login, host, protocol and prompts; RESOURCEID, when present, is
            // parsed as a long and must be numeric.
            String nuserName = syncProps.getProperty("LOGINNAME");
            String npassword = syncProps.getProperty("PASSWORD");
            Long nResourceId = null;
            if (syncProps.getProperty("RESOURCEID") != null) {
                nResourceId = new Long(syncProps.getProperty("RESOURCEID"));
            }
            // The account id is looked up from that resource and login name and passed on to the
            // session builder.
            Long nAccountId = PersistenceHandler.getAccountId(nResourceId, nuserName);

            String userName = null;
            String password = null;
            Long resourceId = null;
            String resourceType = null;

            // With an account row in accData, its login name and resource are read; its password
            // comes from Ptrx_PassBasedAuthen and is decrypted here.
            if ((accData != null) && accData.containsTable("Ptrx_Account")) {
                Row accRow = accData.getFirstRow("Ptrx_Account");
                userName = (String) accRow.get("LOGINNAME");
                resourceId = (Long) accRow.get("RESOURCEID");
                resourceType = PersistenceHandler.getOSType(resourceId);
            }

            if ((accData != null) && accData.containsTable("Ptrx_PassBasedAuthen")) {
                Row passRow = accData.getFirstRow("Ptrx_PassBasedAuthen");
                password = (String) passRow.get("PASSWORD");
                password = PMPAPI.getInstance().getPMPED().decryptPassword(password);
            }

            // Without an account row, resourceId falls back to syncProps' RESOURCEID; if that is
            // also absent, the port lookup below throws on null and the method ends in the catch,
            // returning null.
            if ((accData == null) || (!accData.containsTable("Ptrx_Account"))) {
                resourceId = nResourceId;
                resourceType = PersistenceHandler.getOSType(resourceId);
            }

            boolean telnetOpen = false;
            boolean sshOpen = false;
            String credName = null;
            String suUserName = syncProps.getProperty("suLOGINNAME");
            String suPasswd = syncProps.getProperty("suPASSWORD");
            String userSyncMode = syncProps.getProperty("USERSYNCMODE");
            String hostAddr = syncProps.getProperty("IPADDRESS");
            // The port comes from the stored resource settings, not from syncProps.
            int portNumber = PersistenceHandler.getSSHTelnetPort(resourceId.toString());
            String protocol = syncProps.getProperty("PROTOCOL");
            String prompts = syncProps.getProperty("PROMPTS");

            // PROTOCOL is checked by substring; a value containing both 'telnet' and 'ssh' still
            // uses telnet, since only telnetOpen is passed on.
            if ((protocol != null) && (protocol.indexOf("telnet") != -1)) {
                telnetOpen = true;
            }

            if ((protocol != null) && (protocol.indexOf("ssh") != -1)) {
                sshOpen = true;
            }

            // A protocol naming neither returns null without trying to connect.
            if (!telnetOpen && !sshOpen) {
                log.info("Telnet and SSH not running.");

                return null;
            }

            // For a remote login the account's own login name and decrypted password replace those
            // from syncProps.
            if (isRemoteLogin) {
                nuserName = userName;
                npassword = password;
            }

            // Always goes to the resourceId/accountId overload, with credName null and the
            // resource id taken from syncProps rather than from accData.
            cliSession = openCLISession(hostAddr, credName, nuserName, npassword, suUserName, suPasswd, portNumber, prompts, telnetOpen, userSyncMode,
                    resourceType, nResourceId, nAccountId);
        } catch (Exception ex) {
            log.log(Level.WARNING, ex.getMessage(), ex);
            closeCLISession(cliSession);
        }

        return cliSession;
    }

    /**
     * Shorthand with a null OS type, so no telnet login prompt override and no login prefix apply.
     */
    public static CLISession openCLISession(String hostAddr, String credName, String userName, String password, String suUserName, String suPasswd,
            int port, String prompts, boolean telnet, String userSyncMode) throws Exception {
        return openCLISession(hostAddr, credName, userName, password, suUserName, suPasswd, port, prompts, telnet, userSyncMode, null);
    }

    public static CLISession openCLISession(String hostAddr, String credName, String userName, String password, String suUserName, String suPasswd,
            int port, String prompts, boolean telnet, String userSyncMode, String osType) throws Exception {
        log.fine("### openCLISession method ###");
        log.log(Level.FINEST,hostAddr);
        log.log(Level.FINEST,userName);
        log.log(Level.FINEST,suUserName);
        log.log(Level.FINEST,""+port);

        CLIProtocolOptions protoOptions = null;

        // Default shell prompts; the system property linux.loginprompts, when set, replaces them
        // by its comma-separated parts, e.g. '$,#,%' gives three prompts.
        String[] promptList = {"$", "#", ">"};

        if (System.getProperty("linux.loginprompts") != null) {
            String prmpts = System.getProperty("linux.loginprompts");
            promptList = prmpts.split(",");
        }

        Object o = null;

        if (telnet) {
            o = new TelnetProtocolOptionsImpl();
            ((TelnetProtocolOptionsImpl) o).setRemoteHost(hostAddr);
            ((TelnetProtocolOptionsImpl) o).setRemotePort(port);

            // The login name is set only when userSyncMode is present and not '500'; a null mode
            // also leaves it unset.
            if ((userSyncMode != null) && !userSyncMode.equals("500")) {
                ((TelnetProtocolOptionsImpl) o).setLoginName(userName);
            }

            ((TelnetProtocolOptionsImpl) o).setPassword(password);
            ((TelnetProtocolOptionsImpl) o).setPromptList(promptList);

            // The login prompt starts as 'name:'; a type listed in telnetlogin.types switches it
            // to 'ogin:' and one in telnetuser.types to 'ser:'. The user list is checked second,
            // so a type in both lists ends with 'ser:'.
            String resTypes = System.getProperty("telnetlogin.types");
            String userTypes = System.getProperty("telnetuser.types");
            ((TelnetProtocolOptionsImpl) o).setLoginPrompt("name:");

            if (resTypes != null) {
                String[] resTypeArr = resTypes.split(",");
                List<String> resTypeList = Arrays.asList(resTypeArr);

                if (resTypeList.contains(osType)) {
                    ((TelnetProtocolOptionsImpl) o).setLoginPrompt("ogin:");
                }
            }

            if (userTypes != null) {
                String[] userTypeArr = userTypes.split(",");
                List<String> userTypeList = Arrays.asList(userTypeArr);

                if (userTypeList.contains(osType)) {
                    ((TelnetProtocolOptionsImpl) o).setLoginPrompt("ser:");
                }
            }

            ((TelnetProtocolOptionsImpl) o).setPasswdPrompt("assword:");
            
            // A Ptrx_LoginPrefix row for the type passes its LOGINCOMMAND and LOGINPROMPT to the
            // telnet options.
            if(osType != null){
                Properties props = getLoginPreFixProp(osType);
                if(props != null){
                    log.info("Going to set the login prefix and login prefix prompt");
                    ((TelnetProtocolOptionsImpl) o).setLoginPrefix(props.getProperty("LOGINPREFIX"));
                    ((TelnetProtocolOptionsImpl) o).setLoginPrefixPrompt(props.getProperty("LOGINPREFIXPROMPT"));
                }
            }
        } else {
            // SSH options take host, port and password from the arguments directly.
            o = new SshProtocolOptionsImpl();
            ((SshProtocolOptionsImpl) o).setRemoteHost(hostAddr);
            ((SshProtocolOptionsImpl) o).setRemotePort(port);

            if ((userSyncMode != null) && !userSyncMode.equals("500")) {
                ((SshProtocolOptionsImpl) o).setLoginName(userName);
            }

            ((SshProtocolOptionsImpl) o).setPassword(password);
            ((SshProtocolOptionsImpl) o).setPromptList(promptList);
            // The key path is server.dir + '/privatekeys/' + credName; the key file is attached
            // only if that file exists.
            String serverDir = System.getProperty("server.dir");
            String file_for_pk_auth = serverDir + "/privatekeys/" + credName;
            File pkfile = new File(file_for_pk_auth);

            if (pkfile.exists()) {
                log.log(Level.INFO,"Using pkfile " + file_for_pk_auth);
                ((SshProtocolOptionsImpl) o).setPrivateKeyFile(pkfile);
            }
        }

        // Debug and pooling are switched off, and the transport class is named to match the
        // options type built above.
        CLISession cliSession = new CLISession((CLIProtocolOptions) o);
        cliSession.setDebug(false);
        cliSession.setPooling(false);

        if (telnet) {
            cliSession.setTransportProviderClassName("com.adventnet.cli.transport.TelnetTransportImpl");
        } else {
            cliSession.setTransportProviderClassName("com.adventnet.cli.transport.ssh.SshTransportProviderImpl");
        }

        log.info("Opening CLI Session to " + hostAddr);

        try {
            cliSession.open();
        } catch (Exception ex) {
            // On failure the session is closed, then the other protocol may be probed to word the
            // error; every path throws, with a message starting '1. '. A message naming neither
            // the host nor 'Login' triggers the probe: telnet failures try SSH on port 22, SSH
            // failures try telnet on port 23.
            String message = ex.getMessage();
            log.log(Level.FINEST,ex.getMessage(),ex);
            closeCLISession(cliSession);

            if (telnet) {
                if ((message.indexOf(hostAddr) == -1) && (message.indexOf("Login") == -1)) {
                    if (isSSHAvailable(hostAddr, credName, userName, password, 22)) {
                        throw new Exception("1. Could not connect using TELNET. Try using SSH");
                    } else {
                        throw new Exception("1. Connect failed. Both SSH and Telnet services are not running in the remote host.");
                    }
                } else {
                    throw new Exception("1. " + message);
                }
            } else //SSH
            {
                // Example: an SSH failure whose text lacks the host and 'Login', with telnet
                // answering on 23, throws 'Could not connect using SSH. Try using TELNET';
                // otherwise the original message is passed on after the prefix.
                if ((message.indexOf(hostAddr) == -1) && (message.indexOf("Login") == -1)) {
                    if (isTelnetAvailable(hostAddr, userName, password, 23)) {
                        throw new Exception("1. Could not connect using SSH. Try using TELNET");
                    } else {
                        throw new Exception("1. Connect failed. Both SSH and Telnet services are not running in the remote host.");
                    }
                } else {
                    throw new Exception("1. " + message);
                }
            }
        }

        if (telnet) {
            log.info("Telnet connection");
        }

        return cliSession;
    }

    /**
     * isPassGetFromParams: the password was given by the caller, not kept for the account, so the
     * session logs in with it directly instead of with the account's stored credentials.
     */
    public static CLISession openCLISession(String hostAddr, String credName, String userName, String password, String suUserName, String suPasswd,
            int port, String prompts, boolean telnet, String userSyncMode, String osType, Long resourceId, Long accountId, boolean isPassGetFromParams) throws Exception {
        // True sends the call to the overload that logs in with the given userName, password and
        // key file by credName; false sends it to the one that builds SSH credentials from the
        // stored resource and account, so resourceId and accountId matter only then.
        if (isPassGetFromParams) {
            return openCLISession(hostAddr, credName, userName, password, suUserName, suPasswd, port, prompts, telnet, userSyncMode, osType);
        }
        return openCLISession(hostAddr, credName, userName, password, suUserName, suPasswd, port, prompts, telnet, userSyncMode, osType, resourceId, accountId);
    }

    public static CLISession openCLISession(String hostAddr, String credName, String userName, String password, String suUserName, String suPasswd,
            int port, String prompts, boolean telnet, String userSyncMode, String osType, Long resourceId, Long accountId) throws Exception {
        log.fine("### openCLISession method with resourceId and accountId###");
        log.log(Level.FINEST,hostAddr);
        log.log(Level.FINEST,userName);
        log.log(Level.FINEST,suUserName);
        log.log(Level.FINEST,""+port);

        CLIProtocolOptions protoOptions = null;

        // Prompt defaults and the whole telnet branch match the overload above; only the SSH
        // branch differs.
        String[] promptList = {"$", "#", ">"};

        if (System.getProperty("linux.loginprompts") != null) {
            String prmpts = System.getProperty("linux.loginprompts");
            promptList = prmpts.split(",");
        }

        Object o = null;

        if (telnet) {
            o = new TelnetProtocolOptionsImpl();
            ((TelnetProtocolOptionsImpl) o).setRemoteHost(hostAddr);
            ((TelnetProtocolOptionsImpl) o).setRemotePort(port);

            if ((userSyncMode != null) && !userSyncMode.equals("500")) {
                ((TelnetProtocolOptionsImpl) o).setLoginName(userName);
            }

            ((TelnetProtocolOptionsImpl) o).setPassword(password);
            ((TelnetProtocolOptionsImpl) o).setPromptList(promptList);

            String resTypes = System.getProperty("telnetlogin.types");
            String userTypes = System.getProperty("telnetuser.types");
            ((TelnetProtocolOptionsImpl) o).setLoginPrompt("name:");

            if (resTypes != null) {
                String[] resTypeArr = resTypes.split(",");
                List<String> resTypeList = Arrays.asList(resTypeArr);

                if (resTypeList.contains(osType)) {
                    ((TelnetProtocolOptionsImpl) o).setLoginPrompt("ogin:");
                }
            }

            if (userTypes != null) {
                String[] userTypeArr = userTypes.split(",");
                List<String> userTypeList = Arrays.asList(userTypeArr);

                if (userTypeList.contains(osType)) {
                    ((TelnetProtocolOptionsImpl) o).setLoginPrompt("ser:");
                }
            }

            ((TelnetProtocolOptionsImpl) o).setPasswdPrompt("assword:");
            if(osType != null){
                Properties props = getLoginPreFixProp(osType);
                if(props != null){
                    ((TelnetProtocolOptionsImpl) o).setLoginPrefix(props.getProperty("LOGINPREFIX"));
                    ((TelnetProtocolOptionsImpl) o).setLoginPrefixPrompt(props.getProperty("LOGINPREFIXPROMPT"));
                }
            }
        } else {
            // The SSH options here get at most a login name; hostAddr, port and password are not
            // set on them.
            o = new SshProtocolOptionsImpl();

            if ((userSyncMode != null) && !userSyncMode.equals("500")) {
                ((SshProtocolOptionsImpl) o).setLoginName(userName);
            }
            
            boolean isPKIAuth =  false;
            // Key authentication is asked for when userSyncMode is '800' or '900' or the account
            // has private keys enabled, and only if a key is stored for the account; otherwise
            // isPKIAuth stays false.
            boolean isPrivateKeyEnabled = ResourceUtils.isPrivateKeyEnabledForAccount(accountId);
            
            if("800".equals(userSyncMode) || "900".equals(userSyncMode) || isPrivateKeyEnabled){
                boolean isPrivateKeyAvailable = ResourceUtils.isPrivateKeyAvailableForAccount(accountId);
                if(isPrivateKeyAvailable)
                {
                    isPKIAuth = true;
                }
                else
                {
                    isPKIAuth = false;
                }
            }
            Credentials[] credArr = null;
            
            // Host, port and authentication come from the credential chain (direct or via landing servers)
            if(LandingServerUtils.isResourceAssociatedForLandingServer(resourceId)){
                // With landing servers the credential array is built by LandingServerUtils; a null
                // array is treated as a looping configuration and the open is refused.
                credArr = LandingServerUtils.constructCredentials(resourceId, accountId, null, isPKIAuth);
                if(credArr == null){
                    throw new Exception("Redundant landing servers are configured that would result in looping.  Please check your landing server configuration");
                }
            }else{
                // Direct access: a one-element array holding this resource and account's
                // credentials.
                Credentials cred = LandingServerUtils.getCredentialObject(resourceId, accountId, null, false, isPKIAuth);
                credArr = new Credentials[1];
                credArr[0] = cred;
            }
            
            ((SshProtocolOptionsImpl) o).setCredentialsArray(credArr);
        }

        CLISession cliSession = new CLISession((CLIProtocolOptions) o);
        cliSession.setDebug(false);
        cliSession.setPooling(false);

        if (telnet) {
            cliSession.setTransportProviderClassName("com.adventnet.cli.transport.TelnetTransportImpl");
        } else {
            cliSession.setTransportProviderClassName("com.adventnet.cli.transport.ssh.SshTransportProviderImpl");
        }

        log.info("Opening CLI Session to " + hostAddr);

        try {
            cliSession.open();
        } catch (Exception ex) {
            String message = ex.getMessage();
            log.log(Level.FINEST,ex.getMessage(),ex);
            // Same error handling as the other overload; the probes use hostAddr, userName,
            // password and credName from the arguments, not the credential chain.
            closeCLISession(cliSession);

            if (telnet) {
                if ((message.indexOf(hostAddr) == -1) && (message.indexOf("Login") == -1)) {
                    if (isSSHAvailable(hostAddr, credName, userName, password, 22)) {
                        throw new Exception("1. Could not connect using TELNET. Try using SSH");
                    } else {
                        throw new Exception("1. Connect failed. Both SSH and Telnet services are not running in the remote host.");
                    }
                } else {
                    throw new Exception("1. " + message);
                }
            } else //SSH
            {
                if ((message.indexOf(hostAddr) == -1) && (message.indexOf("Login") == -1)) {
                    if (isTelnetAvailable(hostAddr, userName, password, 23)) {
                        throw new Exception("1. Could not connect using SSH. Try using TELNET");
                    } else {
                        throw new Exception("1. Connect failed. Both SSH and Telnet services are not running in the remote host.");
                    }
                } else {
                    throw new Exception("1. " + message);
                }
            }
        }

        return cliSession;
    }
    
    /**
     * Returns null when osType is null or the type has no Ptrx_LoginPrefix row; only the first
     * row's values are used, and Properties rejects null values, so both columns must be filled.
     */
    private static Properties getLoginPreFixProp(String osType)throws Exception{
        Properties props = null;
        if(osType != null){
            Long osId = PersistenceHandler.getOsId(osType);
            DataObject dataObj = PersistenceHandler.getObjects("Ptrx_LoginPrefix", "OSID", osId);
            if(dataObj.containsTable("Ptrx_LoginPrefix")){
                String prefix = (String) dataObj.getFirstValue("Ptrx_LoginPrefix", "LOGINCOMMAND");
                String prefixPrompt = (String) dataObj.getFirstValue("Ptrx_LoginPrefix", "LOGINPROMPT");
                
                props = new Properties();
                props.setProperty("LOGINPREFIX", prefix);
                props.setProperty("LOGINPREFIXPROMPT", prefixPrompt);
            }
        }
        return props;
    }

    /**
     * Tries a real telnet login with the given credentials and reports whether open succeeded.
     */
    private static boolean isTelnetAvailable(String hostAddr, String userName, String password, int port) throws Exception {
        boolean isTelnetAvailable = false;
        CLIProtocolOptions protoOptions = null;

        String[] promptList = {"$", "#", ">"};

        // Uses fixed 'ogin:' and 'assword:' prompts and the default shell prompts, ignoring the
        // system property overrides.
        protoOptions = new TelnetProtocolOptionsImpl();
        ((TelnetProtocolOptionsImpl) protoOptions).setRemoteHost(hostAddr);
        ((TelnetProtocolOptionsImpl) protoOptions).setRemotePort(port);
        ((TelnetProtocolOptionsImpl) protoOptions).setLoginName(userName);
        ((TelnetProtocolOptionsImpl) protoOptions).setPassword(password);
        ((TelnetProtocolOptionsImpl) protoOptions).setPromptList(promptList);
        ((TelnetProtocolOptionsImpl) protoOptions).setLoginPrompt("ogin:");
        ((TelnetProtocolOptionsImpl) protoOptions).setPasswdPrompt("assword:");

        CLISession cliSession = new CLISession(protoOptions);
        cliSession.setDebug(false);
        cliSession.setPooling(false);
        cliSession.setTransportProviderClassName("com.adventnet.cli.transport.TelnetTransportImpl");

        log.info("Opening CLI Session to " + hostAddr);

        try {
            cliSession.open();
            isTelnetAvailable = true;
        } catch (Exception ex) {
            String message = ex.getMessage();
            log.log(Level.FINEST,ex.getMessage(),ex);

            // Returning from the catch still runs the finally block, so the session is closed on
            // both paths.
            return isTelnetAvailable;
        } finally {
            cliSession.close();
        }

        return isTelnetAvailable;
    }

    /**
     * Tries a real SSH login, with the key file rule of openCLISession, and reports whether open
     * succeeded.
     */
    private static boolean isSSHAvailable(String hostAddr, String credName, String userName, String password, int port) throws Exception {
        boolean isSSHAvailable = false;

        log.fine("### openCLISession method ###");

        CLIProtocolOptions protoOptions = null;

        String[] promptList = {"$", "#", ">"};

        SshProtocolOptionsImpl impl = new SshProtocolOptionsImpl();
        impl.setRemoteHost(hostAddr);
        impl.setRemotePort(port);
        impl.setLoginName(userName);
        impl.setPassword(password);
        impl.setPromptList(promptList);

        String serverDir = System.getProperty("server.dir");
        String file_for_pk_auth = serverDir + "/privatekeys/" + credName;
        File pkfile = new File(file_for_pk_auth);

        if (pkfile.exists()) {
            log.log(Level.INFO,"Using pkfile " + file_for_pk_auth);
            impl.setPrivateKeyFile(pkfile);
        }

        CLISession cliSession = new CLISession(impl);
        cliSession.setDebug(false);
        cliSession.setPooling(false);
        cliSession.setTransportProviderClassName("com.adventnet.cli.transport.ssh.SshTransportProviderImpl");

        log.info("Opening CLI Session to " + hostAddr);

        try {
            cliSession.open();
            isSSHAvailable = true;
        } catch (Exception ex) {
            String message = ex.getMessage();
            log.log(Level.FINEST,ex.getMessage(),ex);

            // Returning from the catch still runs the finally block, so the probe session is
            // closed either way.
            return isSSHAvailable;
        } finally {
            cliSession.close();
        }

        return isSSHAvailable;
    }

    /**
     * Sends each command followed by a carriage return and scans every reply line for known error
     * phrases; the first match returns its code at once and the remaining commands are not sent.
     */
    public static String executeCommand(CLISession cliSession, String[] promptString, String[] commandString, Boolean suMode, boolean isTelnet)
            throws Exception {
        int cmdArrLength = commandString.length;
        String result = null;     //the CLI command response
        String perror = "0";

        for (int i = 0; i < cmdArrLength; i++) {
            String cmd = commandString[i];
            CLIMessage msg = new CLIMessage(cmd + "\r");
            msg.setPromptEcho(false);

            // Expected prompts are set per command only for telnet, so promptString then needs at
            // least as many entries as commandString; for SSH it is not read.
            if (isTelnet) {
                msg.setCLIPrompt(promptString[i]);
            }

            msg.setCommandEcho(false);

            CLIMessage returnMsg = cliSession.syncSend(msg);
            result = returnMsg.getData();
            log.log(Level.INFO,"Command == " + commandString[i]);
            log.log(Level.INFO,"Result == " + result);

            // The reply is split on CR and LF; on each line the phrases are tested in a fixed
            // order, e.g. 'Login incorrect' gives LOGINFAILURE and 'su: incorrect password' gives
            // SUFAILURE.
            StringTokenizer st = new StringTokenizer(result, "\r\n");

            while (st.hasMoreTokens()) {
                String token = st.nextToken();

                if ((token != null) && (token.indexOf("does not exist") != -1)) {
                    return "FAILURE";
                }

                if ((token != null) && (token.indexOf("ogin incorrect") != -1)) {
                    return "LOGINFAILURE";
                }

                if ((token != null) && (token.indexOf("incorrect password") != -1)) {
                    return "SUFAILURE";
                }

                if ((token != null) && (token.indexOf("nknown user name") != -1)) {
                    return "CHFAILURE";
                }

                if ((token != null) && (token.indexOf("nly root can specify a user name") != -1)) {
                    return "RFAILURE";
                }
            }
        }

        // SUCCESS means only that no listed phrase appeared in any reply.
        return "SUCCESS";
    }

    /**
     * Sends the command exactly as given, with no carriage return added.
     */
    public static String executeCommand(CLISession cliSession, String command, boolean suMode) throws Exception {
        CLIMessage msg = new CLIMessage(command);
        msg.setPromptEcho(false);
        msg.setCommandEcho(false);

        CLIMessage returnMsg = cliSession.syncSend(msg);
        String result = returnMsg.getData();

        if (result != null) {
            // Removes every '===>' marker and surrounding whitespace; a null reply stays null.
            result = result.replaceAll("===>", "");
            result = result.trim();
        }

        log.log(Level.INFO,"Trimmed Result : {0}", result);

        return result;
    }

    /**
     * Accepts null; close errors are logged at SEVERE and never thrown, so it can be called from
     * catch blocks.
     */
    public static void closeCLISession(CLISession cliSession) {
        if (cliSession != null) {
            try {
                cliSession.close();
            } catch (Exception ex) {
                log.log(Level.SEVERE,ex.getMessage(),ex);
            }
        }
    }

    /**
     * Resources owned by userId, or by any owner when userId is null, whose type's SYNCTYPE equals
     * osType; returns their ids or names depending on isResourceId.
     */
    public static ArrayList getResourceDetails(Long userId, String osType, boolean isResourceId) throws Exception {
        String resource = null;

        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_Resource"));
        Column column = new Column("Ptrx_Resource", "RESOURCEID");
        queryImpl.addSelectColumn(column);
        column = new Column("Ptrx_Resource", "RESOURCENAME");
        queryImpl.addSelectColumn(column);

        column = new Column("Ptrx_Owner", "RESOURCEID");
        queryImpl.addSelectColumn(column);
        column = new Column("Ptrx_Owner", "USERID");
        queryImpl.addSelectColumn(column);

        Join join = new Join("Ptrx_Resource", "Ptrx_Owner", new String[] {
            "RESOURCEID"
        }, new String[] {
            "RESOURCEID"
        }, 2);
        queryImpl.addJoin(join);

        Column col1 = new Column("Ptrx_ResourceSystemMembers", "RESOURCEID");
        queryImpl.addSelectColumn(col1);
        col1 = new Column("Ptrx_ResourceSystemMembers", "OSID");
        queryImpl.addSelectColumn(col1);

        Join join1 = new Join("Ptrx_Resource", "Ptrx_ResourceSystemMembers", new String[] {
            "RESOURCEID"
        }, new String[] {
            "RESOURCEID"
        }, 2);
        queryImpl.addJoin(join1);

        col1 = new Column("Ptrx_ResourceSystem", "OSID");
        queryImpl.addSelectColumn(col1);
        col1 = new Column("Ptrx_ResourceSystem", "OPERATINGSYSTEM");
        queryImpl.addSelectColumn(col1);
        col1 = new Column("Ptrx_ResourceSystem", "SYNCTYPE");
        queryImpl.addSelectColumn(col1);

        Join join2 = new Join("Ptrx_ResourceSystemMembers", "Ptrx_ResourceSystem", new String[] {
            "OSID"
        }, new String[] {
            "OSID"
        }, 2);
        queryImpl.addJoin(join2);

        Criteria criteria = null;

        if (userId != null) {
            criteria = new Criteria(new Column("Ptrx_Owner", "USERID"), userId, 0);
        }

        // osType is compared against SYNCTYPE, not OPERATINGSYSTEM; e.g. 'linux' finds resources
        // of every type whose sync type is 'linux'.
        Criteria crit1 = new Criteria(new Column("Ptrx_ResourceSystem", "SYNCTYPE"), osType, 0);

        if (criteria != null) {
            criteria = criteria.and(crit1);
        } else {
            criteria = crit1;
        }

        queryImpl.setCriteria(criteria);

        DataObject dob = PersistenceHandler.persistence.get(queryImpl);

        Long resId = null;
        Iterator it = dob.getRows("Ptrx_Resource");
        ArrayList al = new ArrayList();

        while (it.hasNext()) {
            Row rw = ((Row) it.next());

            if (isResourceId) {
                resId = (Long) rw.get("RESOURCEID");
                al.add(resId);
            } else {
                resource = (String) rw.get("RESOURCENAME");
                al.add(resource);
            }
        }

        return al;
    }

    /**
     * Walks resource to OSID to SYNCTYPE, using the first membership row; true only for exactly
     * 'windowsdomain' in lowercase, whereas getPasswordResetHandler accepts any case.
     */
    public static boolean isWindowsDomain(Long resourceId) throws Exception {
        boolean isWindowsDomain = false;

        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSystemMembers", "RESOURCEID", resourceId);

        if (dataObj.containsTable("Ptrx_ResourceSystemMembers")) {
            Long osId = (Long) dataObj.getFirstValue("Ptrx_ResourceSystemMembers", "OSID");
            dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSystem", "OSID", osId);

            if (dataObj.containsTable("Ptrx_ResourceSystem")) {
                String syncType = (String) dataObj.getFirstValue("Ptrx_ResourceSystem", "SYNCTYPE");

                if ((syncType != null) && syncType.equals("windowsdomain")) {
                    isWindowsDomain = true;
                }
            }
        }

        return isWindowsDomain;
    }

    public static boolean isPasswordInSync(String dnsName, String accountName, String password) throws Exception {
        boolean isPasswordInSync = false;

        String fileName = "VerifyPassword.vbs";
        String filePath = System.getProperty("server.dir") + File.separator + "scripts" + File.separator + fileName;
        // cscript runs the script without its banner and with a 60-second script timeout, passing
        // host, account and password as arguments.
        String[] command = { "cscript", "//NoLogo", "//T:60", filePath, dnsName, accountName, password };
        String result = ProcessCommandUtil.execProcess(new Long(2342L), command, true, false, false, null);

        // Any output containing 'SUCCESS' counts as the password matching.
        if (result.indexOf("SUCCESS") != -1) {
            isPasswordInSync = true;
        }

        return isPasswordInSync;
    }

    public static boolean isSmbExists(String dnsName, String accountName, String password) throws Exception {
        boolean isSmbExists = false;

        // A null or blank dnsName gives false without connecting.
        if ((dnsName != null) && !dnsName.trim().equals("")) {
            try {
                // dnsName serves as both the domain and the host of the URL, and the C$ share is
                // the path.
                String smburl = PasswordResetUtil.createSMBURL(dnsName, dnsName, accountName, password, "C$");
                SmbFile f = new SmbFile(smburl);

                if (f.exists()) {
                    isSmbExists = true;
                }
            } catch (Exception ex) {
                String message = ex.getMessage();
                log.log(Level.FINEST,ex.getMessage(),ex);

                // An 'Access is denied' error also yields true; any other error yields false.
                if ((message != null) && (message.indexOf("Access is denied") != -1)) {
                    isSmbExists = true;
                }
            }
        }

        return isSmbExists;
    }

    public static String createSMBURL(String domain, String host, String user, String pwd, String path) {
        domain = doURLEncoding(domain);
        host = doURLEncoding(host);
        user = doURLEncoding(user);
        pwd = doURLEncoding(pwd);

        return "smb://" + ((domain == null) || (domain.length() == 0) ? ""
                : (domain + ";"))
                + user + ":" + pwd + "@" + host + "/" + path;
    }

    /**
     * Null passes through unchanged.
     */
    private static String doURLEncoding(String str) {
        if (str == null) {
            return str;
        }

        try {
            String conv = URLEncoder.encode(str, "UTF-8");

            // URLEncoder writes spaces as '+', which become '%20' here; a literal '+' in the input
            // is already '%2B' after encoding, so it stays distinct.
            return ((conv.replace('+', ' ')).replaceAll(" ", "%20"));
        } catch (UnsupportedEncodingException e) {
            log.log(Level.FINEST,e.getMessage(),e);
        }

        return str;
    }

    /**
     * Returns the account's login name as WIN_ACCNAME and its resource's name as WIN_RESNAME.
     */
    public static HashMap<String, String> getWindowsProps(Long accId) throws Exception {
        HashMap<String, String> returnMap = new HashMap<String, String>();

        if (accId == null) {
            return returnMap;
        }

        DataObject obj = PersistenceHandler.getObjects("Ptrx_Account", "ACCOUNTID", accId);
        // A null accId or missing account gives an empty map; a missing resource leaves only
        // WIN_RESNAME out.
        if (!obj.isEmpty() && obj.containsTable("Ptrx_Account")) {
            Row rw = obj.getRow("Ptrx_Account");
            returnMap.put("WIN_ACCNAME", (String) rw.get("LOGINNAME"));

            obj = PersistenceHandler.getObjects("Ptrx_Resource", "RESOURCEID", (Long) rw.get("RESOURCEID"));
            if (!obj.isEmpty() && obj.containsTable("Ptrx_Resource")) {
                rw = obj.getRow("Ptrx_Resource");
                returnMap.put("WIN_RESNAME", (String) rw.get("RESOURCENAME"));
            }
        }

        return returnMap;
    }
}
