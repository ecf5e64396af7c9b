/*
 * Static helpers that sit between the web layer and the persistence tables for auto-logon
 * features. They link OS types to auto-logon helpers, build SQL fragments that limit list views to
 * OS types supporting a given helper, and pick icon classes. They also store per-user tab
 * preferences, super-administrator scope flags and password history, and apply session-recording
 * and bookmarklet auto-submit settings, writing audit entries for the changes. Most methods follow
 * one pattern: build a Criteria, fetch a DataObject through PersistenceHandler, change its rows
 * and pass it back to update. The two icon maps filled in the static block are the only state the
 * class itself holds.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.SQLPasswordUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.service.PassTrixService;
import com.adventnet.passtrix.tasks.ExportRecSessionsPrimary;
import com.adventnet.passtrix.tasks.ExportRecSessionsSecondary;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class AutoLogonHelperUtil {
    /**
     * Keyed by exact OS display names such as "MS SQL Server"; getIconClass consults it first,
     * before touching the database.
     */
    private static HashMap<String, String> osIconMap = new HashMap<>();
    /**
     * Keyed by lowercase sync-type codes rather than display names; getIconClass reads it only
     * after a database lookup has turned an OS name into a sync type.
     */
    private static HashMap<String, String> syncTypeIconMap = new HashMap<>();
    private static Logger log = Logger.getLogger(AutoLogonHelperUtil.class.getName());

    static {
    	// Both maps are filled once when the class loads, and the shown code only reads them
    	// afterwards. A new OS display name needs an entry here, or its icon is resolved through a
    	// database query on every call.
    	osIconMap.put("Windows", "winrdpicon");
    	osIconMap.put("WindowsDomain", "winrdpicon");
    	osIconMap.put("Linux", "sshicon");
    	osIconMap.put("Mac", "sshicon");
    	osIconMap.put("Solaris", "sshicon");
    	osIconMap.put("HP UNIX", "sshicon");
    	osIconMap.put("IBM AIX", "sshicon");
    	osIconMap.put("File Store", "sshicon");
    	osIconMap.put("Key Store", "sshicon");
    	osIconMap.put("License Store", "sshicon");
    	osIconMap.put("MS SQL Server", "sqlpasswordsicon");
    	osIconMap.put("MySQL Server", "sqlpasswordsicon");
    	osIconMap.put("PostgreSQL Server", "sqlpasswordsicon");
    	osIconMap.put("Oracle DB Server", "sqlpasswordsicon");
    	osIconMap.put("Sybase ASE", "sqlpasswordsicon");
    	osIconMap.put("Cisco IOS", "sshicon");
    	osIconMap.put("Cisco PIX", "sshicon");
    	osIconMap.put("Cisco Cat OS", "sshicon");
    	osIconMap.put("HP ProCurve", "sshicon");
    	osIconMap.put("Web Site Accounts", "sshicon");
    	osIconMap.put("Juniper NetScreen ScreenOS", "sshicon");
        osIconMap.put("LDAP Server", "sshicon");
        osIconMap.put("HP iLO", "sshicon");
        osIconMap.put("VMware ESXi", "sshicon");
        osIconMap.put("IBM AS400", "sshicon");
    	osIconMap.put("Oracle XSCF", "sshicon");
    	osIconMap.put("Oracle ALOM", "sshicon");
    	osIconMap.put("Oracle ILOM", "sshicon");
        // These keys must match the SYNCTYPE values stored in Ptrx_ResourceSystem exactly, because
        // getIconClass checks them with keySet().contains on the raw column value.
        syncTypeIconMap.put("windows", "winrdpicon");
        syncTypeIconMap.put("windowsdomain", "winrdpicon");
        syncTypeIconMap.put("linux", "sshicon");
        syncTypeIconMap.put("ciscoios", "sshicon");
        syncTypeIconMap.put("netscreen", "sshicon");
        syncTypeIconMap.put("hpprocurve", "sshicon");
        syncTypeIconMap.put("hpilo", "sshicon");
        syncTypeIconMap.put("as400", "sshicon");
        syncTypeIconMap.put("alom", "sshicon");
        syncTypeIconMap.put("mssql", "sqlpasswordsicon");
        syncTypeIconMap.put("mysql", "sqlpasswordsicon");
        syncTypeIconMap.put("postgresql", "sqlpasswordsicon");
        syncTypeIconMap.put("oracle", "sqlpasswordsicon");
        syncTypeIconMap.put("sybase", "sqlpasswordsicon");
    }

    /**
     * Returns the OPERATINGSYSTEM names of every Ptrx_ResourceSystem row whose SYNCTYPE equals the
     * given code. getOSTypeCriteria and getOSTypeCriteriaForAutoLogon use it to expand a sync type
     * into the OS names that are stored in PTRX_OSTYPE.
     */
    public static ArrayList<String> getOSTypeList(String syncType) throws Exception {
        ArrayList<String> osTypeList = new ArrayList<>();
        // A null sync type skips the query and yields an empty list, never null, so callers can
        // iterate without checking.
        if (syncType != null) {
            Column column = new Column("Ptrx_ResourceSystem", "SYNCTYPE");
            Criteria criteria = new Criteria(column, syncType, 0);
            DataObject dObj = PersistenceHandler.getObjects("Ptrx_ResourceSystem", criteria);
            // containsTable is false when no row matched, so an unknown sync type also gives an
            // empty list.
            if (dObj.containsTable("Ptrx_ResourceSystem")) {
                Iterator<Row> rows = dObj.getRows("Ptrx_ResourceSystem");
                while (rows.hasNext()) {
                    Row row = rows.next();
                    String osType = (String)row.get("OPERATINGSYSTEM");
                    osTypeList.add(osType);
                }
            }
        }
        return osTypeList;
    }

    /**
     * A new list is built on each call, so a caller may add to or remove from it without affecting
     * later callers.
     */
    public static ArrayList getDefaultRemoteConnections() {
        ArrayList defaultList = new ArrayList();
        defaultList.add("Telnet");
        defaultList.add("SSH");
        defaultList.add("Windows Remote Desktop");
        defaultList.add("SQL");
        return defaultList;
    }

    /**
     * Returns a WHERE-clause prefix that ends in AND, so the caller can append its own condition
     * after it. An empty string means no OS restriction. "(1 != 1) AND" is returned when a family
     * was asked for but no OS type qualifies, so the view lists nothing instead of everything.
     */
    public static String getOSTypeCriteriaForView(String syncType, boolean isSyncType, boolean isGroupId) throws Exception {
        String osTypeCriteria = "";
        boolean isFeatureEnabled = FeatureEditionMapper.featureEnabled((byte) 24);
        if (!isFeatureEnabled) {
            if (syncType.startsWith("SqlPasswords")) {
                syncType.replace("SqlPasswords", "");
            }
        }
        // With isSyncType set, syncType is a raw sync-type code. It is passed with an empty helper
        // name, so the PMPUtils.getHelperId lookup inside getOSTypeCriteria runs for "".
        if (syncType != null && isSyncType) {
            osTypeCriteria = getOSTypeCriteria(syncType, "");
            if (osTypeCriteria.isEmpty()) {
                osTypeCriteria = "(1 != 1) AND";
            } else {
                osTypeCriteria += " AND ";
            }
        }
        // A quoted "PTRX_OSTYPE" column name is emitted only on PostgreSQL, so isGroupId is forced
        // off for other databases before it reaches getOSTypeCriteria(boolean).
        if (PersistenceHandler.isPGSQL == false) {
            isGroupId = false;
        }
        if (syncType != null && !isSyncType) {
            // The search-result, favourite, recent and AutoLogonPasswords views are not limited to
            // one protocol family. They get the combined OS list for every auto-logon capable sync
            // type.
            if ("SQLAdvancedALSearchResult".equals(syncType) || "AdvancedALSearchResult".equals(syncType) || "AdvancedALPSearchResult".equals(syncType) || syncType.startsWith("AutoLogonPasswords") || "FavAutoLogons".equals(syncType) || "SQLFavAutoLogons".equals(syncType) || "SQLRecentAutoLogons".equals(syncType) || "RecentAutoLogons".equals(syncType)) {
                osTypeCriteria = "( " + getOSTypeCriteria(isGroupId);
                osTypeCriteria += " ) AND ";
            } else if (syncType.startsWith("WindowsRDP")) {
                ArrayList<String> criteriaList = new ArrayList<>();
                String[] osTypes = new String[]{"windows", "windowsdomain"};
                for (String osType : osTypes) {
                    String criteria = getOSTypeCriteria(osType, "Windows Remote Desktop");
                    if (criteria != "") {
                        criteriaList.add(criteria);
                    }
                }
                if (criteriaList.isEmpty()) {
                    osTypeCriteria = "(1 != 1) AND";
                }
                else {
                // The parentheses group the OR chain so that the AND appended by the caller binds
                // to the whole chain and not just its last clause.
                osTypeCriteria = "( ";
                for (int i = 0; i < criteriaList.size(); i++) {
                        if (i != 0) {
                            osTypeCriteria += " OR ";
                        }
                    osTypeCriteria += criteriaList.get(i);
                }
                osTypeCriteria += " ) AND ";
                }
            } else if (syncType.startsWith("LinuxSSH")) {
                ArrayList<String> criteriaList = new ArrayList<>();
                // The SSH family; each sync type here gets its own query for OS names followed by
                // a helper check, so the cost grows with the length of this array.
                String[] osTypes = new String[]{"linux", "ciscoios", "netscreen", "hpprocurve", "alom", "as400", "hpilo", "esxi"};
                for (String osType : osTypes) {
                    String criteria = getOSTypeCriteria(osType, "SSH");
                    if (criteria != "") {
                        criteriaList.add(criteria);
                    }
                }
                if (criteriaList.isEmpty()) {
                    osTypeCriteria = "(1 != 1) AND";
                }
                else {
                osTypeCriteria = "( ";
                for (int i = 0; i < criteriaList.size(); i++) {
                        if (i != 0) {
                            osTypeCriteria += " OR ";
                        }
                    osTypeCriteria += criteriaList.get(i);
                }
                osTypeCriteria += " ) AND ";
                }
            } else if (syncType.startsWith("SqlPasswords")) {
                ArrayList<String> criteriaList = new ArrayList<>();
                // The SQL family is checked against the "SQL" helper, matching the helper that
                // addAutoLogonHelpers attaches to these sync types.
                String[] osTypes = new String[]{"sybase", "mysql", "postgresql", "mssql", "oracle"};
                for (String osType : osTypes) {
                    String criteria = getOSTypeCriteria(osType, "SQL");
                    if (criteria != "") {
                        criteriaList.add(criteria);
                    }
                }
                if (criteriaList.isEmpty()) {
                    osTypeCriteria = "(1 != 1) AND";
                }
                else {
                osTypeCriteria = "( ";
                for (int i = 0; i < criteriaList.size(); i++) {
                        if (i != 0) {
                            osTypeCriteria += " OR ";
                        }
                    osTypeCriteria += criteriaList.get(i);
                }
                osTypeCriteria += " ) AND ";
                }
            }
        }
        return osTypeCriteria;
    }



    /**
     * Resolves the CSS icon class for an OS name. A null name gives "sshicon". A name in osIconMap
     * returns its mapped class without a query. Any other name is looked up in Ptrx_ResourceSystem
     * and classified by its sync type.
     */
    public static String getIconClass(String osName) throws Exception {
        String iconClass = "sshicon";
        if (osName != null) {
            // A miss sets iconClass to null. If the database then has no matching row either, null
            // is what the method returns, not the "sshicon" default.
            iconClass = (String)osIconMap.get(osName);
            if (iconClass == null) {
                // Matches OPERATINGSYSTEM with criteria operator 2 and uses only the first row
                // returned, so the result depends on which row comes first when several match.
                DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSystem", new Criteria(new Column("Ptrx_ResourceSystem", "OPERATINGSYSTEM"), osName, 2));
                if (dataObj.containsTable("Ptrx_ResourceSystem")) {
                    Row row = dataObj.getFirstRow("Ptrx_ResourceSystem");
                    String syncType = (String)row.get("SYNCTYPE");
                    // The checks run in order and each later one overrides the earlier: a
                    // "windows" substring gives the RDP icon, any SQL engine substring gives the
                    // SQL icon, and an exact syncTypeIconMap key wins last. Example: "mssql"
                    // contains "mssql", so it gets sqlpasswordsicon, and the map then confirms the
                    // same value.
                    if (syncType != null && syncType.indexOf("windows") != -1) {
                        iconClass = "winrdpicon";
                    }
                    if (syncType != null && (syncType.indexOf("mysql") != -1 || syncType.indexOf("postgresql") != -1 || syncType.indexOf("mssql") != -1 || syncType.indexOf("sybase") != -1 || syncType.indexOf("oracle") != -1)) {
                        iconClass = "sqlpasswordsicon";
                    }
                    // A sync type that matches none of the checks, such as "esxi", leaves
                    // iconClass null here.
                    if (syncType != null) {
                        if (syncTypeIconMap.keySet().contains(syncType)) {
                            iconClass = (String)syncTypeIconMap.get(syncType);
                        }
                    }
                }
            }
        }
        return iconClass;
    }

    /**
     * Builds "PTRX_OSTYPE IN ('a','b' )" from the OS names under one sync type, keeping only those
     * whose helper ids include the id of autoLogonHelperName. It returns an empty string when none
     * qualify, and callers test isEmpty on it.
     */
    public static String getOSTypeCriteria(String syncType, String autoLogonHelperName) throws Exception {
        String osTypeCriteria = "";
        ArrayList<String> outputArrayList = new ArrayList<>();
        if (syncType != null) {
            // The prefix is written before any OS is checked. It is thrown away at the
            // empty-result branch below, so the prefix never appears alone.
            if (PersistenceHandler.isPGSQL) {
                osTypeCriteria = "\"PTRX_OSTYPE\" IN (";
            } else {
                osTypeCriteria = "PTRX_OSTYPE IN (";
            }
            ArrayList<String> osTypArrayList = getOSTypeList(syncType);
            for (String osType : osTypArrayList) {
                Long osId = PersistenceHandler.getOsId(osType);
                // PersistenceHandler.getOsId turns each name into an OS id, and
                // PMPUtils.getHelperIds lists the helper ids linked to that OS. A null list means
                // the OS is skipped.
                List<Long> helperIds = PMPUtils.getHelperIds(osId);
                if (helperIds != null && helperIds.contains(PMPUtils.getHelperId(autoLogonHelperName))) {
                    outputArrayList.add(osType);
                }
            }
        }
        // With no qualifying OS the prefix is dropped and "" is returned, which
        // getOSTypeCriteriaForView turns into "(1 != 1) AND" or leaves out of the OR chain.
        if (outputArrayList.isEmpty()) {
        	osTypeCriteria = "";
        } else {
    			for (int i = 0; i < outputArrayList.size(); i++) {
    	            if (i != 0) {
    	                osTypeCriteria += ",";
    	            }
    	        // Single quotes inside an OS name are doubled so the name stays one SQL literal.
    	        // Example: a name O'Brien OS becomes 'O''Brien OS'. The comma goes before every
    	        // element after the first.
    	        osTypeCriteria += "'" + String.valueOf(outputArrayList.get(i)).replace("'", "''") + "'";
    			}
            osTypeCriteria += " )";
        }
        return osTypeCriteria;
    }

    /**
     * Variant that includes the SQL sync types without a feature check and emits the column name
     * unquoted, whatever the database.
     */
    public static String getOSTypeCriteria() throws Exception {
        String osTypeCriteria = "";
        osTypeCriteria = "PTRX_OSTYPE IN (";
        String[] osType = new String[] {"windows", "windowsdomain", "linux", "ciscoios", "netscreen", "hpprocurve", "hpilo","esxi","as400", "alom", "mssql", "mysql", "sybase", "oracle", "postgresql"};
        ArrayList osTypes = new ArrayList();
        for (int i = 0; i < osType.length; i++) {
        	osTypes.add(osType[i]);
        }
        // getOSTypeCriteriaForAutoLogon returns only the quoted list, so the "PTRX_OSTYPE IN ("
        // prefix and the closing " )" are added around it here.
        String osTC = getOSTypeCriteriaForAutoLogon(osTypes);
        osTypeCriteria += osTC;
        osTypeCriteria += " )";
        return osTypeCriteria;
    }

    /**
     * Builds the combined IN clause for all auto-logon capable sync types. isGroupId picks the
     * quoted column name, and feature flag 24 decides whether the SQL engines are included.
     */
    public static String getOSTypeCriteria(boolean isGroupId) throws Exception {
        String osTypeCriteria = "";
        if (isGroupId) {
            osTypeCriteria = "\"PTRX_OSTYPE\" IN (";
        } else {
            osTypeCriteria = "PTRX_OSTYPE IN (";
        }
        String[] osType = new String[] {"windows", "windowsdomain", "linux", "ciscoios", "netscreen", "hpprocurve", "hpilo", "esxi","as400", "alom"};
        ArrayList osTypes = new ArrayList();
        for (int i = 0; i < osType.length; i++) {
        	osTypes.add(osType[i]);
        }
        boolean isFeatureEnabled = FeatureEditionMapper.featureEnabled((byte) 24);
        // When the feature is on, the five SQL sync types are appended after the ten base ones.
        // The loop index only counts iterations, and l walks sqlOsTypes from 0 to 4.
        if (isFeatureEnabled) {
            String[] sqlOsTypes = new String[] {"mssql", "mysql", "sybase", "oracle", "postgresql"};
            int l = 0;
            for (int i = osType.length; i < osType.length + sqlOsTypes.length; i++) {
            	osTypes.add(sqlOsTypes[l]);
            	l++;
            }
        }
        String osTC = getOSTypeCriteriaForAutoLogon(osTypes);
        osTypeCriteria += osTC;
        osTypeCriteria += " )";
        return osTypeCriteria;
    }

    /**
     * Returns just the comma-joined, quoted OS names, with no column name or parentheses, for the
     * sync types given. An OS name is kept when its helper ids contain an id from the list that
     * PMPUtils.getHelperId() returns.
     */
    public static String getOSTypeCriteriaForAutoLogon(ArrayList<String> osTypes) throws Exception {
    	String osTypeCriteria = "";
        ArrayList<String> outputArrayList = new ArrayList<>();
        if (osTypes != null) {
        	List<Long> arrayList = new ArrayList<>();
            // This list is fetched once before the loops and reused for every OS name.
            arrayList = PMPUtils.getHelperId();
            for (String osType : osTypes) {
                ArrayList<String> osTypArrayList = getOSTypeList(osType);
                for (String osType1 : osTypArrayList) {
                    Long osId = PersistenceHandler.getOsId(osType1);
                    List<Long> helperIds = PMPUtils.getHelperIds(osId);
                    if (helperIds != null) {
                        for (Long helperId : arrayList) {
                            // A name is appended once for each listed helper id it supports, so it
                            // can repeat. Example: an OS linked to both SSH and Telnet appears
                            // twice. Repeats do not change the meaning of an IN list.
                            if (helperIds.contains(helperId)) {
                                outputArrayList.add(osType1);
                            }
                        }
                    }
                }
            }
        }
        if (outputArrayList.isEmpty()) {
        	osTypeCriteria = "";
        } else {
        	for (int i = 0; i < outputArrayList.size(); i++) {
        		osTypeCriteria += "'" + String.valueOf(outputArrayList.get(i)).replace("'", "''") + "'";
        		// The comma goes after every element except the last, which gives the same output
        		// as the prefix-comma style used in getOSTypeCriteria.
        		if ((i + 1) < outputArrayList.size()) {
        			osTypeCriteria += ",";
        		}
        	}
        }
    	return osTypeCriteria;
    }
    /**
     * Shortcut for the non-PPM path, where the helpers are chosen from the sync type and no single
     * helper id is given.
     */
    public static void addAutoLogonHelpers(Long osId, String syncType) throws Exception {
        AutoLogonHelperUtil.addAutoLogonHelpers(osId, syncType, false, null);
    }

    /**
     * Links an OS id to auto-logon helpers in Ptrx_ResTypeAutoLogon. With isFromPPM it adds only
     * the given helperId. Otherwise it adds a fixed set of helpers chosen by the sync-type family.
     * Nothing happens when osId or syncType is null.
     */
    public static void addAutoLogonHelpers(Long osId, String syncType, boolean isFromPPM, Long helperId) throws Exception {
        boolean isUpdate = false;
        if (syncType != null && osId != null) {
            // The whole table is loaded, so findRow can see existing links and new rows are
            // written through the same DataObject.
            DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResTypeAutoLogon", (Criteria)null);
            if (isFromPPM) {
                Row row = new Row("Ptrx_ResTypeAutoLogon");
                row.set("OSID", (Object)osId);
                row.set("HELPERID", (Object)helperId);
                // In the PPM path a row with the same OSID and HELPERID is not added twice, and
                // update runs only when a row was really added.
                if (dataObj.findRow(row) == null) {
                    dataObj.addRow(row);
                    isUpdate = true;
                }
                if (isUpdate) {
                    PersistenceHandler.update(dataObj);
                }
            } else {
                Long hlprId = null;
                // Windows sync types get three helpers, each resolved by name through
                // SQLPasswordUtil: Windows Remote Desktop, RDP Console Session and VNC.
                if (syncType.equals("windows") || syncType.equals("windowsdomain")) {
                    Row row = new Row("Ptrx_ResTypeAutoLogon");
                    row.set("OSID", (Object)osId);
                    hlprId = SQLPasswordUtil.getAutologonHelperId("Windows Remote Desktop");
                    row.set("HELPERID", (Object)hlprId);
                    dataObj.addRow(row);
                    row = new Row("Ptrx_ResTypeAutoLogon");
                    row.set("OSID", (Object)osId);
                    hlprId = SQLPasswordUtil.getAutologonHelperId("RDP Console Session");
                    row.set("HELPERID", (Object)hlprId);
                    dataObj.addRow(row);
                    row = new Row("Ptrx_ResTypeAutoLogon");
                    row.set("OSID", (Object)osId);
                    hlprId = SQLPasswordUtil.getAutologonHelperId("VNC");
                    row.set("HELPERID", (Object)hlprId);
                    dataObj.addRow(row);
                    PersistenceHandler.update(dataObj);
                }
                // SSH-family sync types get both SSH and Telnet. The sync types here match the
                // ones in the LinuxSSH branch of getOSTypeCriteriaForView.
                if (syncType.equals("linux") || syncType.equals("ciscoios") || syncType.equals("netscreen") || syncType.equals("hpilo") || syncType.equals("hpprocurve") || syncType.equals("as400") || syncType.equals("alom") || syncType.equals("esxi")) {
                    Row row = new Row("Ptrx_ResTypeAutoLogon");
                    row.set("OSID", (Object)osId);
                    hlprId = SQLPasswordUtil.getAutologonHelperId("SSH");
                    row.set("HELPERID", (Object)hlprId);
                    dataObj.addRow(row);
                    row = new Row("Ptrx_ResTypeAutoLogon");
                    row.set("OSID", (Object)osId);
                    hlprId = SQLPasswordUtil.getAutologonHelperId("Telnet");
                    row.set("HELPERID", (Object)hlprId);
                    dataObj.addRow(row);
                    PersistenceHandler.update(dataObj);
                }
                // SQL engines get the single "SQL" helper. A sync type outside all three groups
                // adds no rows and causes no update.
                if (syncType.equals("mssql") || syncType.equals("mysql") || syncType.equals("sybase") || syncType.equals("oracle") || syncType.equals("postgresql")) {
                    Row row = new Row("Ptrx_ResTypeAutoLogon");
                    row.set("OSID", (Object)osId);
                    hlprId = SQLPasswordUtil.getAutologonHelperId("SQL");
                    row.set("HELPERID", (Object)hlprId);
                    dataObj.addRow(row);
                    PersistenceHandler.update(dataObj);
                }
            }
        }
    }

    /**
     * Inserts a space after every full block of 18 characters so long names can wrap in the UI.
     * Example: a 40-character name gets spaces after characters 18 and 36 and becomes 42
     * characters long. Names of 18 characters or fewer come back unchanged. A name of exactly 36
     * characters ends with a trailing space.
     */
    public static String getTrimmedMessage(String resourceName) throws Exception {
        String trimmedResName = resourceName;
        if (resourceName != null && resourceName.length() > 18) {
            trimmedResName = trimmedResName.replaceAll(".{18}", "$0 ");
        }
        return trimmedResName;
    }

    /**
     * Turns a view name into its tab column with getColumnName, and the user name into an id, then
     * reads the stored preference. It returns null when either argument is null.
     */
    public static String getUserPreference(String userName, String defViewName) throws Exception {
        String viewName = null;
        if (userName != null && defViewName != null) {
            String colName = getColumnName(defViewName);
            Long userId = PersistenceHandler.getUserId(userName);
            viewName = AutoLogonHelperUtil.getUserPreferredView(userId, colName);
        }
        return viewName;
    }

    /**
     * Reads colName from the user's first Ptrx_TabPreference row. Only the home tab has a fallback
     * when nothing is stored: the DEFAULT_MYPASSWORDS_TAB setting chooses PasswordFullView or
     * AutoLogonFullView. Other tabs return null.
     */
    public static String getUserPreferredView(Long userId, String colName) throws Exception {
        String viewName = null;
        Criteria crit = new Criteria(new Column("Ptrx_TabPreference", "USERID"), (Object)userId, 0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_TabPreference", crit);
        if (dataObj.containsTable("Ptrx_TabPreference")) {
            Row row = dataObj.getFirstRow("Ptrx_TabPreference");
             viewName = (String)row.get(colName);
        }
        if (viewName == null && colName.equals("HOMETABVIEW")) {
        	boolean isMyPasswordsDefaultGenSettings = PMPUtils.isSettingEnabled("DEFAULT_MYPASSWORDS_TAB");
        	if(isMyPasswordsDefaultGenSettings) {
        		viewName = "PasswordFullView";
        	} else {
        		viewName = "AutoLogonFullView";
        	}
        }
        return viewName;
    }

    /**
     * True only when a ViewConfiguration row has exactly this VIEWNAME; a null name gives false
     * without a query.
     */
    public static boolean isViewPresent(String viewName) throws Exception {
        boolean isViewPresent = false;
        if (viewName != null) {
            Criteria criteria = new Criteria(new Column("ViewConfiguration", "VIEWNAME"), (Object)viewName, 0);
            DataObject dataObj = PersistenceHandler.getObjects("ViewConfiguration", criteria);
            if (dataObj.containsTable("ViewConfiguration")) {
                isViewPresent = true;
            }
        }
        return isViewPresent;
    }

    /**
     * Both the UDF account id and the user must match, so one user cannot read another user's
     * account name through this lookup. The id string must be numeric, or new Long throws
     * NumberFormatException.
     */
    public static String getUDFAccName(String udfAccountId, Long userId) throws Exception {
        String udfAccName = null;
        if (udfAccountId != null && userId != null) {
            Long udfAccLong = new Long(udfAccountId);
            Criteria crit = new Criteria(new Column("Ptrx_UDFAccounts", "UDFACCOUNTID"), (Object)udfAccLong, 0);
            Criteria crit1 = new Criteria(new Column("Ptrx_UDFAccounts", "USERID"), (Object)userId, 0);
            crit = crit.and(crit1);
            DataObject dataObj = PersistenceHandler.getObjects("Ptrx_UDFAccounts", crit);
            if (dataObj.containsTable("Ptrx_UDFAccounts")) {
                udfAccName = (String)dataObj.getFirstValue("Ptrx_UDFAccounts", "ACCNAME");
            }
        }
        return udfAccName;
    }

    /**
     * Maps a view name to the Ptrx_TabPreference column for its tab. Unknown names fall back to
     * HOMETABVIEW. Example: "UserAudit" selects AUDITTABVIEW. Each check is independent, and the
     * last matching one decides.
     */
    private static String getColumnName(String defViewName) throws Exception {
        String colName = "HOMETABVIEW";
        if (defViewName.equals("AutoLogonFullView")) {
            colName = "HOMETABVIEW";
        }
        if (defViewName.equals("resources") || defViewName.equals("Groups")) {
            colName = "RESOURCETABVIEW";
        }
        if (defViewName.equals("Audit") || defViewName.equals("UserAudit") || defViewName.equals("TaskAuditView")) {
            colName = "AUDITTABVIEW";
        }
        if (defViewName.equals("ReportMainView") || defViewName.equals("CustomReportListView") || defViewName.equals("QueryReportListView")) {
            colName = "REPORTTABVIEW";
        }
        if (defViewName.equals("UserView") || defViewName.equals("UserGroup")) {
            colName = "USERTABVIEW";
        }
        return colName;
    }

    /**
     * Upserts one tab column for a user and reports SUCCESS or FAILURE. Any null argument, or a
     * slave node (ClientUtil.isSlave), gives FAILURE with no write. The column name is uppercased
     * before use.
     */
    public static String updateUserPreference(Long userId, String viewName, String colName) throws Exception {
        String message = "SUCCESS";
        if (userId == null || viewName == null || colName == null || ClientUtil.isSlave) {
            message = "FAILURE";
        } else {
            Criteria crit = new Criteria(new Column("Ptrx_TabPreference", "USERID"), (Object)userId, 0);
            DataObject dataObj = PersistenceHandler.getObjects("Ptrx_TabPreference", crit);
            // An existing row is updated in place. Otherwise a new row is created carrying only
            // USERID and this one column, which leaves the other tab columns null so their
            // defaults apply.
            if (dataObj.containsTable("Ptrx_TabPreference")) {
                Row row = dataObj.getFirstRow("Ptrx_TabPreference");
                row.set(colName.toUpperCase(), (Object)viewName);
                dataObj.updateRow(row);
                PersistenceHandler.update(dataObj);
            } else {
                Row row = new Row("Ptrx_TabPreference");
                row.set("USERID", (Object)userId);
                row.set(colName.toUpperCase(), (Object)viewName);
                dataObj.addRow(row);
                PersistenceHandler.update(dataObj);
            }
        }
        return message;
    }

    /**
     * Reports whether viewName is the user's default for the given tab column. For the five
     * built-in default views, having no preference row or a null value in the column also counts
     * as default, and the method returns true early.
     */
    public static boolean isTabViewDefault(Long userId, String viewName, String colName) throws Exception {
        boolean isDefault = false;
        if (userId != null && viewName != null && colName != null) {
            Criteria crit = new Criteria(new Column("Ptrx_TabPreference", "USERID"), (Object)userId, 0);
            Criteria crit1 = new Criteria(new Column("Ptrx_TabPreference", colName.toUpperCase()), (Object)viewName, 2);
            DataObject dataObj = null;
            if (viewName.equals("AutoLogonFullView") || viewName.equals("resources") || viewName.equals("Audit") || viewName.equals("ReportMainView") || viewName.equals("UserCreatedSchedule")) {
                dataObj = PersistenceHandler.getObjects("Ptrx_TabPreference", crit);
                if (!dataObj.containsTable("Ptrx_TabPreference")) {
                    return true;
                }
                String vName = (String)dataObj.getFirstValue("Ptrx_TabPreference", colName);
                if (vName == null) {
                    return true;
                }
            }
            // Otherwise the view is default only when the user's row has the column matching
            // viewName under criteria operator 2.
            crit = crit.and(crit1);
            dataObj = PersistenceHandler.getObjects("Ptrx_TabPreference", crit);
            if (dataObj.containsTable("Ptrx_TabPreference")) {
                isDefault = true;
            }
        }
        return isDefault;
    }

    /**
     * Collects the distinct values of one column across all Ptrx_AutoLogonHelper rows.
     * getObjectsSkipMSPCriteria is used, so the MSP criteria is not added to the query. Values are
     * cast to Long, so colName must name a Long column. Duplicates are filtered with a linear
     * contains check.
     */
    public static ArrayList getAutoLogonColumnList(String colName) throws Exception {
        ArrayList ownerList = new ArrayList();
        DataObject dataObj = PersistenceHandler.getObjectsSkipMSPCriteria("Ptrx_AutoLogonHelper", (Criteria)null);
        if (dataObj.containsTable("Ptrx_AutoLogonHelper")) {
            Iterator itr = dataObj.getRows("Ptrx_AutoLogonHelper");
            while (itr.hasNext()) {
                Row row = (Row)itr.next();
                Long userId = (Long)row.get(colName);
                if (ownerList.contains(userId)) continue;
                ownerList.add(userId);
            }
        }
        return ownerList;
    }

    /**
     * Moves auto-logon rows from one user to another in two separate passes, one for OWNER and one
     * for APPROVEDBY. A row where the user holds both roles is rewritten in both passes. Each pass
     * writes only when it found rows.
     */
    public static void updateAutoLogonOwner(Long userIdLong, Long loginUserId) throws Exception {
        Criteria crit = new Criteria(new Column("Ptrx_AutoLogonHelper", "OWNER"), (Object)userIdLong, 0);
        DataObject dataObj = PersistenceHandler.getObjectsSkipMSPCriteria("Ptrx_AutoLogonHelper", crit);
        if (dataObj.containsTable("Ptrx_AutoLogonHelper")) {
            Iterator itr = dataObj.getRows("Ptrx_AutoLogonHelper");
            while (itr.hasNext()) {
                Row row = (Row)itr.next();
                row.set("OWNER", (Object)loginUserId);
                dataObj.updateRow(row);
            }
            PersistenceHandler.updateSkipMSPCriteria(dataObj);
        }
        crit = new Criteria(new Column("Ptrx_AutoLogonHelper", "APPROVEDBY"), (Object)userIdLong, 0);
        dataObj = PersistenceHandler.getObjectsSkipMSPCriteria("Ptrx_AutoLogonHelper", crit);
        if (dataObj.containsTable("Ptrx_AutoLogonHelper")) {
            Iterator itr = dataObj.getRows("Ptrx_AutoLogonHelper");
            while (itr.hasNext()) {
                Row row = (Row)itr.next();
                row.set("APPROVEDBY", (Object)loginUserId);
                dataObj.updateRow(row);
            }
            PersistenceHandler.updateSkipMSPCriteria(dataObj);
        }
    }

    /**
     * Gives HOMETABVIEW=PasswordFullView to every AaaUser that has no Ptrx_TabPreference row yet,
     * and leaves existing rows untouched. New rows are collected into the DataObject holding the
     * whole preference table and written with one update after the loop.
     */
    public static void setMyPasswordsForAllUsers() throws Exception {
        DataObject dataObj = PersistenceHandler.getObjects("AaaUser", (Criteria)null);
        DataObject dObj = PersistenceHandler.getObjects("Ptrx_TabPreference", (Criteria)null);
        if (dataObj.containsTable("AaaUser")) {
            Iterator itr = dataObj.getRows("AaaUser");
            while (itr.hasNext()) {
                Row row = (Row)itr.next();
                Long userId = (Long)row.get("USER_ID");
                // This per-user query runs once for each user, so the number of queries grows with
                // the number of users.
                DataObject userPrefObj = PersistenceHandler.getObjects("Ptrx_TabPreference", "USERID", (Object)userId);
                if (userPrefObj.containsTable("Ptrx_TabPreference")) continue;
                Row nRow = new Row("Ptrx_TabPreference");
                nRow.set("USERID", (Object)userId);
                nRow.set("HOMETABVIEW", (Object)"PasswordFullView");
                dObj.addRow(nRow);
            }
            PersistenceHandler.update(dObj);
        }
    }

    /**
     * Reads the super-admin scope flag for the current organisation. With MSP enabled and an org
     * id other than "1", the key gets the org id as a suffix. Example: org "7" reads
     * SUPER_ADMIN_SCOPE_7. The stored value is encrypted, and only an exact decrypted "ENABLED"
     * counts as on.
     */
    public static boolean isSuperAdminSettingEnabled() throws Exception {
        boolean isSuperAdminSettingEnabled = false;
        String saScope = "SUPER_ADMIN_SCOPE";
        Column column = new Column("Ptrx_Configuration", "CONFKEY");
        String orgId = MSPUtil.getOrgIdFromThreadLocal();
        if (MSPUtil.isMSPEnabled && !orgId.equals("1")) {
            saScope = saScope + "_" + orgId;
        }
        Criteria crit = new Criteria(column, (Object)saScope, 0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
        String encValue = (String)dataObj.getFirstValue("Ptrx_Configuration", "CONFENCVALUE");
        encValue = PMPAPI.getInstance().getPMPED().decryptPassword(encValue);
        if (encValue != null && encValue.equals("ENABLED")) {
            isSuperAdminSettingEnabled = true;
        }
        return isSuperAdminSettingEnabled;
    }

    /**
     * keycolumn is matched against CONFKEY and valuecolumn names the column to read from that row.
     * Either argument being null gives null without a query.
     */
    public static String getValueFromConfiguration(String keycolumn, String valuecolumn) throws Exception {
        String value = null;
        if (keycolumn != null && valuecolumn != null) {
            Column column = new Column("Ptrx_Configuration", "CONFKEY");
            Criteria crit = new Criteria(column, (Object)keycolumn, 0);
            DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
            value = (String)dataObj.getValue("Ptrx_Configuration", valuecolumn, (Criteria)null);
        }
        return value;
    }

    /**
     * Writes the super-admin scope flag for the current organisation. It does nothing on a slave
     * node. The key is derived exactly as in isSuperAdminSettingEnabled, so both methods address
     * the same row. Only an existing row is updated; none is created.
     */
    public static void toggleSuperAdminScope(boolean isEnabled) throws Exception {
        if (ClientUtil.isSlave) {
            return;
        }
        String value = "DISABLED";
        if (isEnabled) {
            value = "DISABLED";
        } else {
            value = "ENABLED";
        }
        String saScope = "SUPER_ADMIN_SCOPE";
        String orgId = MSPUtil.getOrgIdFromThreadLocal();
        if (MSPUtil.isMSPEnabled && !orgId.equals("1")) {
            saScope = saScope + "_" + orgId;
        }
        Criteria crit = new Criteria(new Column("Ptrx_Configuration", "CONFKEY"), (Object)saScope, 0);
        DataObject dObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
        if (dObj.containsTable("Ptrx_Configuration")) {
            Row row = dObj.getFirstRow("Ptrx_Configuration");
            // The value is encrypted with the same PMPED instance that isSuperAdminSettingEnabled
            // uses to decrypt it.
            row.set("CONFENCVALUE", (Object)PMPAPI.getInstance().getPMPED().encryptPassword(value));
            dObj.updateRow(row);
            PersistenceHandler.update(dObj);
        }
    }

    /**
     * Starts at true and turns false as soon as the Ptrx_SuperAdmin query returns any row. The
     * query combines ISSUPERADMIN = true with a USERID test, using operator 9, against the CLI
     * users plus the given user.
     */
    public static boolean isSoloSuperAdmin(Long userId) throws Exception {
        boolean isSoloSuperAdmin = true;
        ArrayList<Long> cliUsers = AutoLogonHelperUtil.getCLIUsers();
        // The given user is added to the list at most once, so the array passed to the criteria
        // holds no duplicate of it.
        if (!cliUsers.contains(userId)) {
            cliUsers.add(userId);
        }
        Criteria crit = new Criteria(new Column("Ptrx_SuperAdmin", "USERID"), (Object)cliUsers.toArray(new Long[0]), 9);
        crit = crit.and(new Column("Ptrx_SuperAdmin", "ISSUPERADMIN"), (Object)true, 0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_SuperAdmin", crit);
        if (dataObj.containsTable("Ptrx_SuperAdmin")) {
            isSoloSuperAdmin = false;
        }
        return isSoloSuperAdmin;
    }

    /**
     * Lists USER_ID from every Ptrx_CLIUser row, or an empty list when the table has none.
     */
    public static ArrayList<Long> getCLIUsers() throws Exception {
        ArrayList<Long> cliUsers = new ArrayList<>();
        DataObject dObj = PersistenceHandler.getObjects("Ptrx_CLIUser", (Criteria)null);
        if (dObj.containsTable("Ptrx_CLIUser")) {
            Iterator rows = dObj.getRows("Ptrx_CLIUser");
            while (rows.hasNext()) {
                Row row = (Row)rows.next();
                Long userId = (Long)row.get("USER_ID");
                cliUsers.add(userId);
            }
        }
        return cliUsers;
    }

    /**
     * Despite the name, the window starts at midnight five days back, not seven. An empty
     * technician list returns false without any query. The audit table name comes from MSPUtil, so
     * the search runs against the current organisation's table.
     */
    public static boolean isAnyAdminLoggedInLastWeek() throws Exception {
        boolean isAnyAdminLoggedInLastWeek = false;
        ArrayList adminList = PersistenceHandler.getTechnicians(false);
        if (!adminList.isEmpty()) {
            String operationType = AuditConstants.userLoggedinPMP;
            String fiveDaysB4 = AutoLogonHelperUtil.getDayBeforeOrAfterNDays(-5);
            String auditTableName = MSPUtil.getAuditTableName();
            // The admin names are passed through
            // PMPUtils.getQuerySubstituteStringArrayForInputObjectArray before being set as the
            // criteria value. Together with the time and operation-type criteria, this finds
            // logins by any of these admins.
            Criteria crit = new Criteria(new Column(auditTableName, "USERNAME"), PMPUtils.getQuerySubstituteStringArrayForInputObjectArray(adminList.toArray()), 8);
            Criteria crit1 = new Criteria(new Column(auditTableName, "LASTACCESSEDTIME"), (Object)fiveDaysB4, 5);
            Criteria crit2 = new Criteria(new Column(auditTableName, "OPERATIONTYPE"), (Object)operationType, 2);
            crit = crit.and(crit1).and(crit2);
            DataObject dataObj = PersistenceHandler.getObjects(auditTableName, crit);
            if (dataObj.containsTable(auditTableName)) {
                isAnyAdminLoggedInLastWeek = true;
            }
        }
        return isAnyAdminLoggedInLastWeek;
    }

    /**
     * Calendar field 5 is DATE, 1 is YEAR and 2 is MONTH, which counts from zero and therefore
     * gets +1. A negative value moves back and rolls across month and year boundaries. Fields are
     * not zero-padded, so month index 2, day 7 gives "-3-7 00:00:00" at the end.
     */
    public static String getDayBeforeOrAfterNDays(int days) throws Exception {
        Calendar cdate = Calendar.getInstance();
        cdate.add(5, days);
        String date = cdate.get(1) + "-" + (cdate.get(2) + 1) + "-" + cdate.get(5) + " 00:00:00";
        return date;
    }

     /**
      * Stores the replaced password as one Ptrx_PasswordHistory row in a fresh DataObject. Null
      * notes become "-", and the timestamp is the current time. AUDITID is linked only when
      * auditDO holds the current audit table, and auditDO must not be null.
      */
     public static void updatePasswordHistory(String oldPassword, Long resourceId, Long accountId, String notes, String loginName, String ipAddress, Long status, DataObject auditDO) throws Exception {
        DataObject passwordHistory = PersistenceHandler.getNewDO();
        Row oldPass = new Row("Ptrx_PasswordHistory");
        oldPass.set("PASSWORD", (Object)oldPassword);
        oldPass.set("RESOURCEID", (Object)resourceId);
        oldPass.set("ACCOUNTID", (Object)accountId);
        if (notes == null) {
            notes = "-";
        }
        oldPass.set("NOTES", (Object)notes);
        oldPass.set("MODIFIEDBY", (Object)loginName);
        oldPass.set("IPADDRESS", (Object)ipAddress);
        oldPass.set("TIMESTAMP", (Object)new Timestamp(System.currentTimeMillis()));
        oldPass.set("STATUS", (Object)status);
        String auditTableName = MSPUtil.getAuditTableName();
        if (auditDO.containsTable(auditTableName)) {
            Long auditId = (Long)auditDO.getFirstValue(auditTableName, "AUDITID");
            oldPass.set("AUDITID", (Object)auditId);
        }
        passwordHistory.addRow(oldPass);
        PersistenceHandler.update(passwordHistory);
    }

    /**
     * Deletion is blocked only when all three hold: the user is a super admin, the super-admin
     * scope setting is not enabled, and isSoloSuperAdmin reports no other matching super admin.
     */
    public static boolean isSuperAdminDeletionAllowed(Long toBeDeletedUserId) throws Exception {
        boolean isSuperAdminDeletionAllowed = true;
        boolean isSuperAdmin = ResourceUtils.isSuperAdmin(toBeDeletedUserId.longValue());
        boolean isSuperAdminSettingEnabled = AutoLogonHelperUtil.isSuperAdminSettingEnabled();
        boolean isSoloSuperAdmin = AutoLogonHelperUtil.isSoloSuperAdmin(toBeDeletedUserId);
        if (isSuperAdmin && !isSuperAdminSettingEnabled && isSoloSuperAdmin) {
            isSuperAdminDeletionAllowed = false;
        }
        return isSuperAdminDeletionAllowed;
    }

    /**
     * Applies session-recording settings from the request and returns a localized status message.
     * Account ids take precedence over resource ids, and resource ids over group ids. Only when
     * none are given does it change the global flags, the purge policy and the external storage
     * locations. Each inner step catches its own failure and replaces the message, so the last
     * failing step decides what the user sees.
     */
    public static String enableSessionRecording(HttpServletRequest request) throws Exception {
        String msg = I18N.getMsg("java.AutoLogonHelperUtil.SessionRecording_Success_Message", new Object[0]);
        try {
            String rdp = request.getParameter("RDP");
            String cli = request.getParameter("CLI");
    	    String vnc = request.getParameter("VNC");
            String ext_location_rec_sessions = request.getParameter("ext_location_rec_sessions");
            String backup_ext_location_rec_sessions = request.getParameter("backup_ext_location_rec_sessions");
            String userName = request.getUserPrincipal().getName();
            String ipaddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
            String[] resId = AuthorizationUtil.getParameterValues(request, "RESOURCEID");
            String[] groupId = AuthorizationUtil.getParameterValues(request, "GROUPID");
            String[] accId = AuthorizationUtil.getParameterValues(request, "ACCOUNTID");
            String rdpAuditReason = I18N.getMsg("java.AutoLogonHelperUtil.Session_Recording_for_RDP_Disabled", new Object[0]);
            String vncAuditReason = I18N.getMsg("java.AutoLogonHelperUtil.Session_Recording_for_VNC_Disabled", new Object[0]);
            String cliAuditReason = I18N.getMsg("java.AutoLogonHelperUtil.Session_Recording_for_CLI_Disabled", new Object[0]);
            String rdpType = AuditConstants.sessionRecordingDisabled;
            String vncType = AuditConstants.sessionRecordingDisabled;
            String cliType = AuditConstants.sessionRecordingDisabled;
            // Only the exact string "true" selects the enabled audit type and reason. Any other
            // value, including null, is audited as disabled, while the raw parameter is still what
            // gets stored.
            if ("true".equals(rdp)) {
                rdpAuditReason = I18N.getMsg("java.AutoLogonHelperUtil.Session_Recording_for_RDP_Enabled", new Object[0]);
                rdpType = AuditConstants.sessionRecordingEnabled;
            }
            if ("true".equals(cli)) {
                cliAuditReason = I18N.getMsg("java.AutoLogonHelperUtil.Session_Recording_for_CLI_Enabled", new Object[0]);
                cliType = AuditConstants.sessionRecordingEnabled;
            }
            if ("true".equals(vnc)) {
                vncAuditReason = I18N.getMsg("java.AutoLogonHelperUtil.Session_Recording_for_VNC_Enabled", new Object[0]);
                vncType = AuditConstants.sessionRecordingEnabled;
            }
            // The targeted paths receive only the RDP and CLI flags. The VNC flag is stored only
            // in the global branch below.
            if (accId != null) {
                AutoLogonHelperUtil.setRecordingFromAccountList(accId, request, userName, ipaddress, rdp, rdpType, rdpAuditReason, cli, cliType, cliAuditReason);
            } else if (resId != null) {
                AutoLogonHelperUtil.setRecordingFromResourceList(resId, request, userName, ipaddress, rdp, rdpType, rdpAuditReason, cli, cliType, cliAuditReason);
            } else if (groupId != null) {
                AutoLogonHelperUtil.setRecordingFromGroupList(groupId, request, userName, ipaddress, rdp, rdpType, rdpAuditReason, cli, cliType, cliAuditReason);
            } else {
                // Each global flag is saved and then audited with "not applicable" as the resource
                // name, in the order RDP, VNC, CLI.
                PMPUtils.updateConfiguration("RECORDRDPSESSION", rdp);
                PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]), userName, ipaddress, rdpType, rdpAuditReason);
                PMPUtils.updateConfiguration("RECORDVNCSESSION", vnc);
                PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]), userName, ipaddress, vncType, vncAuditReason);
                PMPUtils.updateConfiguration("RECORDCLISESSION", cli);
                PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]), userName, ipaddress, cliType, cliAuditReason);
				// A purge-policy failure only changes the message; the location steps below still
				// run.
				try	{
					PMPUtils.updateRecordedSessionsPurge(request);
				}catch(Exception e){
					msg = I18N.getMsg("java.AutoLogonHelperUtil.SessionRecording_Purge_Failure_Message", new Object[0]);
				}
		        String loginUser = request.getUserPrincipal().getName();
		        String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(),request);
		        String primaryLocation;
		        String prevLocation;
				try {      
			        // A primary location is applied only when it is non-blank and differs from the
			        // default folder. One trailing slash or backslash is removed first. Example:
			        // "D:\rec\" becomes "D:\rec".
			        if(ext_location_rec_sessions != null && !ext_location_rec_sessions.trim().equals("") && (!ext_location_rec_sessions.trim().equals(PMPUtils.getDefaultRecSessFolder()))) {
			        	if (ext_location_rec_sessions.endsWith("\\") || ext_location_rec_sessions.endsWith("/")) {
								ext_location_rec_sessions = ext_location_rec_sessions.substring(0, ext_location_rec_sessions.length() - 1);
						}
						ext_location_rec_sessions.replace("\\","\\\\");
			            prevLocation = PMPUtils.getExternalRecSessionLocation();
			            PMPUtils.setExternalRecSessionLocation(ext_location_rec_sessions);
			            PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]), loginUser, ipAddress, AuditConstants.externalRecordedSessionLocation, I18N.getMsg("java.PciReportUtil.Recorded_sessions_location_primary_set", new Object[0]));
	                    // The export thread starts only when no primary location was set before,
	                    // and it is kept in PassTrixService.primaryLocationThread so it can be
	                    // found later.
	                    if(prevLocation.equals("NOTSET")) {
	                    	Thread t = new Thread(new ExportRecSessionsPrimary());
	                    	t.start();
	                    	PassTrixService.primaryLocationThread = t;
	                    }
			        } else {
			        	// A blank or default location leaves the stored setting as it is; an audit
			        	// entry is written only if no primary is set.
			        	primaryLocation = PMPUtils.getExternalRecSessionLocation();
			            if(primaryLocation.equals("NOTSET")) {
			            	PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]), loginUser, ipAddress, AuditConstants.externalRecordedSessionLocation, I18N.getMsg("java.PciReportUtil.Recorded_sessions_location_primary_not_set", new Object[0]));
			            }
			        }
			    }catch(Exception e) {
			    	msg = I18N.getMsg("java.AutoLogonHelperUtil.SessionRecording_External_Location_Failure_Message", new Object[0]);
			    }

			    try {
			        // A non-blank backup location is trimmed of one trailing separator, just like
			        // the primary location.
			        if(backup_ext_location_rec_sessions != null && !backup_ext_location_rec_sessions.trim().equals("")) {
			        	if (backup_ext_location_rec_sessions.endsWith("\\") || backup_ext_location_rec_sessions.endsWith("/")) {
								backup_ext_location_rec_sessions = backup_ext_location_rec_sessions.substring(0, backup_ext_location_rec_sessions.length() - 1);
						}
						backup_ext_location_rec_sessions.replace("\\","\\\\");
			            prevLocation = PMPUtils.getBackupExternalRecSessionLocation();
			            primaryLocation = PMPUtils.getExternalRecSessionLocation();
						String defaultLocation = PMPUtils.getDefaultRecSessFolder();
			            // The backup is saved only when it differs from both the primary and the
			            // default folder, with case and surrounding spaces ignored. Otherwise the
			            // previous backup stays.
			            if(!(backup_ext_location_rec_sessions.trim().equalsIgnoreCase(primaryLocation.trim())) && !(backup_ext_location_rec_sessions.trim().equalsIgnoreCase(defaultLocation.trim()))) {
			            	PMPUtils.setBackupExternalRecSessionLocation(backup_ext_location_rec_sessions);
			                // The secondary export thread starts only when the backup was unset
			                // before and a primary is set, because there must be a source location
			                // to copy from.
			                if(prevLocation.equals("NOTSET") && (!primaryLocation.equals("NOTSET")))                
			                {       
			                	Thread t = new Thread(new ExportRecSessionsSecondary());
			                	t.start();
			                	PassTrixService.secondaryLocationThread = t;
			                }
			            }
			            // The backup location is read again so the audit entry reports what is
			            // stored now, not what was requested.
			            prevLocation = PMPUtils.getBackupExternalRecSessionLocation();
			            if(prevLocation.equals("NOTSET")) {
			            	PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]), loginUser, ipAddress, AuditConstants.externalRecordedSessionLocation, I18N.getMsg("java.PciReportUtil.Recorded_sessions_location_secondary_not_set", new Object[0]));
			            }
			            else {          	
			            	PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]), loginUser, ipAddress, AuditConstants.externalRecordedSessionLocation, I18N.getMsg("java.PciReportUtil.Recorded_sessions_location_secondary_set", new Object[0]));
			                
			            }
			        } else {
                        // A blank backup field clears the backup location by setting it to NOTSET.
                        PMPUtils.setBackupExternalRecSessionLocation("NOTSET");
                        PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]), loginUser, ipAddress, AuditConstants.externalRecordedSessionLocation, I18N.getMsg("java.PciReportUtil.Recorded_sessions_location_secondary_not_set", new Object[0]));
                    }
			    }catch(Exception e) {
			    	msg = I18N.getMsg("java.AutoLogonHelperUtil.SessionRecording_Backup_Location_Failure_Message", new Object[0]);
			    }
            }
        } catch (Exception e) {
            // Any exception not caught by an inner block, including one from the targeted account,
            // resource or group paths, gives the generic failure message. Changes already written
            // before that point stay in place.
            msg = I18N.getMsg("java.AutoLogonHelperUtil.SessionRecording_Failure_Message", new Object[0]);
        }
        return msg;
    }

    /**
     * Sets one column of a single Ptrx_Account row. A null account id, a null value or a missing
     * account row makes it do nothing.
     */
    public static void setRecording(Long accId, String column, String value) throws Exception {
        if (accId != null && value != null) {
            Criteria crit = new Criteria(new Column("Ptrx_Account", "ACCOUNTID"), (Object)accId, 0);
            DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Account", crit);
            if (dataObj.containsTable("Ptrx_Account")) {
                Row row = dataObj.getFirstRow("Ptrx_Account");
                row.set(column, (Object)value);
                dataObj.updateRow(row);
                PersistenceHandler.update(dataObj);
            }
        }
    }

    /**
     * Writes the RDP flag into RECORDRDPSESSION of one account.
     */
    public static void setRDPRecording(Long accId, String value) throws Exception {
        AutoLogonHelperUtil.setRecording(accId, "RECORDRDPSESSION", value);
    }

    /**
     * Writes the CLI flag into RECORDCLISESSION of one account.
     */
    public static void setCLIRecording(Long accId, String value) throws Exception {
        AutoLogonHelperUtil.setRecording(accId, "RECORDCLISESSION", value);
    }

    /**
     * For each resource, looks up the helpers of its OS type and applies the RDP and CLI flags to
     * every account of the resource that a matching helper supports. The ids are converted through
     * string concatenation, so Long and String elements both work, and a non-numeric value throws.
     */
    public static void setRecordingFromResourceList(Object[] resId, HttpServletRequest request, String userName, String ipaddress, String rdp, String rdpType, String rdpAuditReason, String cli, String cliType, String cliAuditReason) throws Exception {
        for (int i = 0; i < resId.length; ++i) {
            Long resourceId = new Long(resId[i] + "");
            String resourceName = PersistenceHandler.getResourceName(resourceId);
            String osType = PersistenceHandler.getOSType(resourceId);
            // osType + "" turns a null OS type into the string "null" before the helper lookup.
            ArrayList autoLogonHelper = PMPUtils.getAutoLogonHelper((osType + ""), request);
            if (autoLogonHelper != null && autoLogonHelper.size() > 0) {
                int accLength;
                Long accId;
                int j;
                // The RDP flag is applied only when the helper list includes Windows Remote
                // Desktop and an rdp value was sent. Each changed account gets two audit entries,
                // one for the account change and one with the recording reason.
                if (autoLogonHelper.indexOf("Windows Remote Desktop") != -1 && rdp != null) {
                    ArrayList accIds = PersistenceHandler.getAccountId(resourceId.longValue());
                    for (j = 0, accLength = accIds.size(); j < accLength; ++j) {
                        accId = (Long)accIds.get(j);
                        String account = PMPUtils.getAccountName(accId);
                        AutoLogonHelperUtil.setRDPRecording(accId, rdp);
                        PersistenceHandler.resourceAudit(resourceName, account, userName, ipaddress, AuditConstants.accountModified);
                        PersistenceHandler.resourceAudit(resourceName, account, userName, ipaddress, rdpType, rdpAuditReason);
                    }
                }
                // Any one of Telnet, SSH or SQL counts as a CLI helper. A null cli value skips the
                // CLI step for this resource.
                if (autoLogonHelper.indexOf("Telnet") != -1 || autoLogonHelper.indexOf("SSH") != -1 || autoLogonHelper.indexOf("SQL") != -1) {
                    if (cli == null) continue;
                    ArrayList accIds = PersistenceHandler.getAccountId(resourceId.longValue());
                    for (j = 0, accLength = accIds.size(); j < accLength; ++j) {
                        accId = (Long)accIds.get(j);
                        String account = PMPUtils.getAccountName(accId);
                        AutoLogonHelperUtil.setCLIRecording(accId, cli);
                        PersistenceHandler.resourceAudit(resourceName, account, userName, ipaddress, AuditConstants.accountModified);
                        PersistenceHandler.resourceAudit(resourceName, account, userName, ipaddress, cliType, cliAuditReason);
                    }
                }
            }
        }
    }

    /**
     * Variant for individual accounts: each account's resource is resolved to find the OS type,
     * its helpers and the name used in the audit entries.
     */
    public static void setRecordingFromAccountList(Object[] accId, HttpServletRequest request, String userName, String ipaddress, String rdp, String rdpType, String rdpAuditReason, String cli, String cliType, String cliAuditReason) throws Exception {
        for (int i = 0; i < accId.length; ++i) {
            Long accountId = new Long(accId[i] + "");
            String account = PMPUtils.getAccountName(accountId);
            Long resourceId = PMPNotificationUtils.getResourceId(accountId);
            String resourceName = PersistenceHandler.getResourceName(resourceId);
            String osType = PersistenceHandler.getOSType(resourceId);
            ArrayList autoLogonHelper = PMPUtils.getAutoLogonHelper((osType + ""), request);
            // Accounts whose OS type has no auto-logon helper are skipped entirely, with no update
            // and no audit.
            if (autoLogonHelper == null || autoLogonHelper.size() <= 0) continue;
            if (autoLogonHelper.indexOf("Windows Remote Desktop") != -1 && rdp != null) {
                AutoLogonHelperUtil.setRDPRecording(accountId, rdp);
                PersistenceHandler.resourceAudit(resourceName, account, userName, ipaddress, AuditConstants.accountModified);
                PersistenceHandler.resourceAudit(resourceName, account, userName, ipaddress, rdpType, rdpAuditReason);
            }
            // The CLI step is skipped when the OS has none of the Telnet, SSH or SQL helpers, or
            // when no cli value was sent.
            if (autoLogonHelper.indexOf("Telnet") == -1 && autoLogonHelper.indexOf("SSH") == -1 && autoLogonHelper.indexOf("SQL") == -1 || cli == null) continue;
            AutoLogonHelperUtil.setCLIRecording(accountId, cli);
            PersistenceHandler.resourceAudit(resourceName, account, userName, ipaddress, AuditConstants.accountModified);
            PersistenceHandler.resourceAudit(resourceName, account, userName, ipaddress, cliType, cliAuditReason);
        }
    }

    /**
     * A group with resource ids is handled resource by resource. A group without them is treated
     * as an account group, and its accounts are fetched for the requesting user with
     * getCriGrpAccIds.
     */
    public static void setRecordingFromGroupList(String[] groupId, HttpServletRequest request, String userName, String ipaddress, String rdp, String rdpType, String rdpAuditReason, String cli, String cliType, String cliAuditReason) throws Exception {
        for (int i = 0; i < groupId.length; ++i) {
            Long grpId = new Long(groupId[i]);
            ArrayList<String> resourceIds = PMPUtils.getResourceIds(grpId);
            if (!resourceIds.isEmpty()) {
                Object[] resourceIdsArr = resourceIds.toArray();
                AutoLogonHelperUtil.setRecordingFromResourceList(resourceIdsArr, request, userName, ipaddress, rdp, rdpType, rdpAuditReason, cli, cliType, cliAuditReason);
                continue;
            }
            long ownerId = PersistenceHandler.getUserId(userName);
            ArrayList accountIds = PMPNotificationUtils.getCriGrpAccIds(Long.valueOf(ownerId), Long.valueOf(groupId[i]));
            AutoLogonHelperUtil.setRecordingFromAccountList(accountIds.toArray(), request, userName, ipaddress, rdp, rdpType, rdpAuditReason, cli, cliType, cliAuditReason);
        }
    }

    /**
     * Applies the auto-submit flag to the requested resources, or to the resources of the
     * requested groups when no resource id is given. With neither, nothing changes, but the
     * success message is still returned.
     */
    public static String enableBookmarkletAutoSubmit(HttpServletRequest request) throws Exception {
        String autosubmit = request.getParameter("AUTOSUBMIT");
        String userName = request.getUserPrincipal().getName();
        String ipaddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
        String[] resId = AuthorizationUtil.getParameterValues(request, "RESOURCEID");
        String[] groupId = AuthorizationUtil.getParameterValues(request, "GROUPID");
        String msg = I18N.getMsg("java.AutoLogonHelperUtil.PMPBookmarklet_Success_Message", new Object[0]);
        String auditReason = I18N.getMsg("java.AutoLogonHelperUtil.Auto_Submit_Bookmarklet_Disabled_Reason", new Object[0]);
        String type = AuditConstants.autoSubmitBookmarkletDisabled;
        if ("true".equals(autosubmit)) {
            auditReason = I18N.getMsg("java.AutoLogonHelperUtil.Auto_Submit_Bookmarklet_Enabled_Reason", new Object[0]);
            type = AuditConstants.autoSubmitBookmarkletEnabled;
        }
        if (resId != null) {
            AutoLogonHelperUtil.setAutoSubmitFromResourceList(resId, request, userName, ipaddress, autosubmit, type, auditReason);
        } else if (groupId != null) {
            AutoLogonHelperUtil.setAutoSubmitFromGroupList(groupId, request, userName, ipaddress, autosubmit, type, auditReason);
        }
        return msg;
    }

    /**
     * Updates AUTOSUBMIT only for resources with a non-empty RESOURCEURL, and returns true only
     * when a row was written. Callers use that result to decide whether to audit.
     */
    public static boolean setAutoSubmit(Long resId, String value) throws Exception {
        if (resId != null && value != null) {
            Criteria crit = new Criteria(new Column("Ptrx_Resource", "RESOURCEID"), (Object)resId, 0);
            DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Resource", crit);
            if (dataObj.containsTable("Ptrx_Resource")) {
                Row row = dataObj.getFirstRow("Ptrx_Resource");
                String resourceUrl = (String)row.get("RESOURCEURL");
                if (resourceUrl != null && !"".equals(resourceUrl)) {
                    row.set("AUTOSUBMIT", (Object)value);
                    dataObj.updateRow(row);
                    PersistenceHandler.update(dataObj);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Audit entries are written only for resources that were really updated. A null autosubmit
     * value skips every resource.
     */
    public static void setAutoSubmitFromResourceList(Object[] resId, HttpServletRequest request, String userName, String ipaddress, String autosubmit, String type, String auditReason) throws Exception {
        for (int i = 0; i < resId.length; ++i) {
            Long resourceId = new Long(resId[i].toString());
            String resourceName = PersistenceHandler.getResourceName(resourceId);
            if (autosubmit == null || !AutoLogonHelperUtil.setAutoSubmit(resourceId, autosubmit)) continue;
            PersistenceHandler.resourceAudit(resourceName, I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipaddress, AuditConstants.resourceModified);
            PersistenceHandler.resourceAudit(resourceName, I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipaddress, type, auditReason);
        }
    }

    /**
     * Criteria groups get their ids from getCriGrpAccIds with the true flag, and other groups from
     * PMPUtils.getResourceIds. The list is replaced on each iteration, so each group is processed
     * on its own.
     */
    public static void setAutoSubmitFromGroupList(String[] groupId, HttpServletRequest request, String userName, String ipaddress, String autosubmit, String type, String auditReason) throws Exception {
        ArrayList<Object> resourceIds = new ArrayList<>();
        Long userId = PersistenceHandler.getUserId(userName);
        for (int i = 0; i < groupId.length; ++i) {
            Long grpId = new Long(groupId[i]);
            boolean isCriteriaGroup = PersistenceHandler.isCriteriaGroup(grpId);
            if (isCriteriaGroup) {
                resourceIds = PMPNotificationUtils.getCriGrpAccIds(userId, grpId, true);
            } else {
                resourceIds = PMPUtils.getResourceIds(grpId);
            }
            Object[] resourceIdsArr = resourceIds.toArray();
            AutoLogonHelperUtil.setAutoSubmitFromResourceList(resourceIdsArr, request, userName, ipaddress, autosubmit, type, auditReason);
        }
    }

    /**
     * When the name contains a double quote anywhere and is longer than two characters, the first
     * and last characters are dropped. Example: "\"PTRX_OSTYPE\"" becomes PTRX_OSTYPE. A null name
     * is returned as null.
     */
    public static String getTrimmedColumnName(String colName) {
        if (colName != null) {
            int len = colName.length();
            if (colName.indexOf("\"") != -1 && len > 2) {
                colName = colName.substring(1, len - 1);
            }
        }
        return colName;
    }

	/**
	 * Compares the user's home-tab view, including the fallback from getUserPreferredView, with
	 * viewName.
	 */
	public static boolean isMyPasswordsDefaultForAllUsers(Long userId, String viewName) throws Exception {
		boolean isMyPasswordsDefaultForAllUsers = false;
		String userPreferredView = getUserPreferredView(userId, "HOMETABVIEW");
		if (userPreferredView.equals(viewName)) {
			isMyPasswordsDefaultForAllUsers = true;
		}
		return isMyPasswordsDefaultForAllUsers;
	}

	/**
	 * A single bulk UPDATE clears HOMETABVIEW wherever it holds either dashboard view, so
	 * getUserPreferredView falls back to the configured default for those users.
	 */
	public static void removeDashbrdViewForUsers() throws Exception {
		UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_TabPreference");
		Column column = new Column("Ptrx_TabPreference", "HOMETABVIEW");
		Criteria crit = new Criteria(column, (Object) "PasswordDashBoard", 0);
		crit = crit.or(new Criteria(column, (Object) "UserDashBoard", 0));
		query.setCriteria(crit);
		query.setUpdateColumn("HOMETABVIEW", null);
		PersistenceHandler.persistence.update(query);
	}

	/**
	 * Finds the audit id of a recorded session by its NUMERICID in the current organisation's
	 * recorded-session table. It returns null for a null id or when no session matches.
	 */
	public static Long getAuditId(String numericId) throws Exception {
		Long auditId = null;
		if (numericId != null) {
			String recSessionTableName = MSPUtil.getRecordedSessionTableName();
			Criteria crit = new Criteria(new Column(recSessionTableName, "NUMERICID"), (Object) numericId, 0);
			DataObject dataObj = PersistenceHandler.getObjects(recSessionTableName, crit);
			if (dataObj.containsTable(recSessionTableName)) {
				auditId = (Long) dataObj.getFirstValue(recSessionTableName, "AUDITID");
			}
		}
		return auditId;
	}

	/**
	 * Returns an empty Properties object when the audit row is missing. Properties rejects null
	 * values, so all four columns must be set. LASTACCESSEDTIME is stored as epoch milliseconds in
	 * string form.
	 */
	public static Properties getAuditValues(Long auditId) throws Exception {
		Properties props = new Properties();
		String tableName = MSPUtil.getAuditTableName();
		DataObject dataObj = PersistenceHandler.getObjects(tableName, "AUDITID", auditId);
		if (dataObj.containsTable(tableName)) {
			Row row = dataObj.getFirstRow(tableName);
			String resourceName = (String) row.get("RESOURCENAME");
			String loginName = (String) row.get("LOGINNAME");
			String operatedBy = (String) row.get("OPERATEDBY");
			Timestamp lastAccessedTime = (Timestamp) row.get("LASTACCESSEDTIME");
			props.setProperty("RESOURCENAME", resourceName);
			props.setProperty("LOGINNAME", loginName);
			props.setProperty("OPERATEDBY", operatedBy);
			props.setProperty("LASTACCESSEDTIME", lastAccessedTime.getTime() + "");
		}
		return props;
	}

	/**
	 * The DataObject holds only this user's rows, so deleteRows with a null criteria removes
	 * exactly those.
	 */
	public static void deleteSuperAdminRow(Long userId) throws Exception {
		Criteria criteria = new Criteria(new Column("Ptrx_SuperAdmin", "USERID"), (Object) userId, 0);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_SuperAdmin", criteria);
		if (dataObj.containsTable("Ptrx_SuperAdmin")) {
			dataObj.deleteRows("Ptrx_SuperAdmin", (Criteria) null);
			PersistenceHandler.update(dataObj);
		}
	}

	/**
	 * Returns the SYNCTYPE of the first Ptrx_ResourceSystem row for the OS id, or null when there
	 * is none.
	 */
	public static String getSyncType(Long osId) throws Exception {
		String syncType = null;
		Criteria crit = new Criteria(new Column("Ptrx_ResourceSystem", "OSID"), (Object) osId, 0);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSystem", crit);
		if (dataObj.containsTable("Ptrx_ResourceSystem")) {
			syncType = (String) dataObj.getFirstValue("Ptrx_ResourceSystem", "SYNCTYPE");
		}
		return syncType;
	}

	/**
	 * Removes every helper link for the OS, the reverse of addAutoLogonHelpers. A null id or an OS
	 * with no links does nothing.
	 */
	public static void deleteAutoLogonHelpers(Long osId) throws Exception {
		if (osId != null) {
			Criteria crit = new Criteria(new Column("Ptrx_ResTypeAutoLogon", "OSID"), (Object) osId, 0);
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResTypeAutoLogon", crit);
			if (dataObj.containsTable("Ptrx_ResTypeAutoLogon")) {
				dataObj.deleteRows("Ptrx_ResTypeAutoLogon", crit);
				PersistenceHandler.update(dataObj);
			}
		}
	}

	/**
	 * Removes the Ptrx_RouterPwdReset rows tied to the OS id, and writes only when some exist.
	 */
	public static void deleteRouterScript(Long osId) throws Exception {
		if (osId != null) {
			Criteria crit = new Criteria(new Column("Ptrx_RouterPwdReset", "OSID"), (Object) osId, 0);
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_RouterPwdReset", crit);
			if (dataObj.containsTable("Ptrx_RouterPwdReset")) {
				dataObj.deleteRows("Ptrx_RouterPwdReset", crit);
				PersistenceHandler.update(dataObj);
			}
		}
	}
}
