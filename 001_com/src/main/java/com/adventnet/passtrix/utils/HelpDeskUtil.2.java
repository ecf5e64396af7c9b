package com.adventnet.passtrix.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.helpdesk.HelpDeskIntegrationUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONArray;

/**
 * Static helpers that read and reset per-app help desk settings and criteria rows through
 * PersistenceHandler.
 */
public class HelpDeskUtil {

    private static Logger log = Logger.getLogger(HelpDeskUtil.class.getName());

    /**
     * Only rows that match the given APP_ID and also pass the comparator-1 condition on APP_NAME
     * against "Others" are changed. When no row passes, nothing is updated or audited and the
     * method still returns true. It returns false only when an exception was thrown; that
     * exception is logged at FINEST.
     */
    public static boolean disableHelpDeskAdvancedConf(Long appId, String userName, String ipAddress) {
        String otherApps = "Others";
        String appName = "";
        try {
            Criteria crit = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_ID"), appId, 0);
            crit = crit.and(new Criteria(new Column("Ptrx_HelpDeskApps", "APP_NAME"), otherApps, 1));
            DataObject data = PersistenceHandler.persistence.get("Ptrx_HelpDeskApps", crit);
            if (data.containsTable("Ptrx_HelpDeskApps")) {
                Row r = data.getFirstRow("Ptrx_HelpDeskApps");
                r.set("ISADVANCEDIMPLCONF", Boolean.valueOf(false));
                // The name is read before the update so the audit message can show the display
                // name of the app that was changed.
                appName = (String) r.get("APP_NAME");
                data.updateRow(r);
                PersistenceHandler.persistence.update(data);
                PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.helpdeskSettings, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.utils.HelpDeskUtil.HelpDesk_disabled_advanced_conf", new String[] { getAppDisplayName(appName) }));
            }
            return true;
        } catch (Exception ex) {
            log.log(Level.FINEST, ex.getMessage(), ex);
            return false;
        }
    }

    /**
     * Delegates with an empty third argument and true.
     */
    public static boolean forceDisableHelpDesk(String userName, String ipAddress) throws Exception {
        return HelpDeskIntegrationUtil.forceDisableHelpDesk(userName, ipAddress, "", true);
    }

    /**
     * Flattens the app's criteria rows into suffixed keys. The suffix is the row's position after
     * sorting by DISPLAY_ORDER ascending, not the DISPLAY_ORDER itself: stored orders 2 and 5
     * yield SELECTCOLUMN_0 and SELECTCOLUMN_1. Any exception is logged and a possibly partial
     * table is returned, never thrown.
     */
    public static Hashtable getHelpDeskCriteriaDetails(String appName) throws Exception {
        Hashtable helpdeskCriteria = new Hashtable();
        try {
            Long appId = getHelpDeskAppId(appName);
            SelectQuery queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskCriteriaDetails"));
            Column column = new Column("Ptrx_HelpDeskCriteriaDetails", "*");
            queryImpl.addSelectColumn(column);
            Criteria criteria = new Criteria(new Column("Ptrx_HelpDeskCriteriaDetails", "APP_ID"), appId, 0);
            queryImpl.setCriteria(criteria);
            Column col2 = new Column("Ptrx_HelpDeskCriteriaDetails", "DISPLAY_ORDER");
            SortColumn sc = new SortColumn(col2, true);
            queryImpl.addSortColumn(sc);
            DataObject obj = PersistenceHandler.persistence.get(queryImpl);
            Iterator it = obj.getRows("Ptrx_HelpDeskCriteriaDetails");
            int i = 0;
            while (it.hasNext()) {
                Row rw = (Row) it.next();
                Long columnId = (Long) rw.get("HELPDESK_COLUMN_ID");
                getHelpDeskColumnName(columnId);
                String displayName = getHelpDeskColumnDisplayName(columnId);
                // Hashtable rejects null values, so a null CRITERIATYPE, LOGICALOPERATOR,
                // PMP_COLUMN or display name throws here; the catch below then returns only the
                // rows already copied.
                helpdeskCriteria.put("SELECTCOLUMN_" + i, rw.get("CRITERIATYPE"));
                helpdeskCriteria.put("MATCHTYPE_" + i, rw.get("LOGICALOPERATOR"));
                helpdeskCriteria.put("PMPCOLUMN_" + i, rw.get("PMP_COLUMN"));
                helpdeskCriteria.put("HELPDESKCOLUMNID_" + i, columnId);
                helpdeskCriteria.put("HELPDESKCOLUMN_" + i, displayName);
                // DISPLAY_ORDER is read as an Integer and widened, so a stored 3 becomes
                // CRITDISPLAYID_n = 3L.
                helpdeskCriteria.put("CRITDISPLAYID_" + i, new Long(((Integer) rw.get("DISPLAY_ORDER")).intValue()));
                i++;
            }
            return helpdeskCriteria;
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
            return helpdeskCriteria;
        }
    }

    /**
     * Same key layout and position-based suffixes as getHelpDeskCriteriaDetails, read from
     * Ptrx_HelpDeskPmpCriteriaDetails.
     */
    public static Hashtable getHelpDeskPmpCriteriaDetails(String appName) throws Exception {
        Hashtable helpdeskCriteria = new Hashtable();
        try {
            Long appId = getHelpDeskAppId(appName);
            SelectQuery queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskPmpCriteriaDetails"));
            Column column = new Column("Ptrx_HelpDeskPmpCriteriaDetails", "*");
            queryImpl.addSelectColumn(column);
            Criteria criteria = new Criteria(new Column("Ptrx_HelpDeskPmpCriteriaDetails", "APP_ID"), appId, 0);
            queryImpl.setCriteria(criteria);
            Column col2 = new Column("Ptrx_HelpDeskPmpCriteriaDetails", "DISPLAY_ORDER");
            SortColumn sortColumn = new SortColumn(col2, true);
            queryImpl.addSortColumn(sortColumn);
            DataObject obj = PersistenceHandler.persistence.get(queryImpl);
            Iterator detailsItr = obj.getRows("Ptrx_HelpDeskPmpCriteriaDetails");
            int nextVal = 0;
            while (detailsItr.hasNext()) {
                Row nextRow = (Row) detailsItr.next();
                Long columnId = (Long) nextRow.get("HELPDESK_COLUMN_ID");
                getHelpDeskColumnName(columnId);
                String displayName = getHelpDeskColumnDisplayName(columnId);
                helpdeskCriteria.put("SELECTCOLUMN_" + nextVal, nextRow.get("CRITERIATYPE"));
                helpdeskCriteria.put("MATCHTYPE_" + nextVal, nextRow.get("LOGICALOPERATOR"));
                helpdeskCriteria.put("PMPCOLUMN_" + nextVal, nextRow.get("PMP_COLUMN"));
                helpdeskCriteria.put("HELPDESKCOLUMNID_" + nextVal, columnId);
                helpdeskCriteria.put("HELPDESKCOLUMN_" + nextVal, displayName);
                helpdeskCriteria.put("CRITDISPLAYID_" + nextVal, new Long(((Integer) nextRow.get("DISPLAY_ORDER")).intValue()));
                nextVal++;
            }
            return helpdeskCriteria;
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
            return helpdeskCriteria;
        }
    }

    /**
     * Same layout as getHelpDeskCriteriaDetails except VALUE_n takes the place of PMPCOLUMN_n.
     */
    public static Hashtable getHelpDeskCnCriteriaDetails(String appName) throws Exception {
        Hashtable helpdeskCriteria = new Hashtable();
        try {
            Long appId = getHelpDeskAppId(appName);
            SelectQuery queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskCnCriteriaDetails"));
            Column column = new Column("Ptrx_HelpDeskCnCriteriaDetails", "*");
            queryImpl.addSelectColumn(column);
            Criteria criteria = new Criteria(new Column("Ptrx_HelpDeskCnCriteriaDetails", "APP_ID"), appId, 0);
            queryImpl.setCriteria(criteria);
            Column col2 = new Column("Ptrx_HelpDeskCnCriteriaDetails", "DISPLAY_ORDER");
            SortColumn sc = new SortColumn(col2, true);
            queryImpl.addSortColumn(sc);
            DataObject obj = PersistenceHandler.persistence.get(queryImpl);
            Iterator it = obj.getRows("Ptrx_HelpDeskCnCriteriaDetails");
            int i = 0;
            while (it.hasNext()) {
                Row rw = (Row) it.next();
                Long columnId = (Long) rw.get("HELPDESK_COLUMN_ID");
                getHelpDeskColumnName(columnId);
                String displayName = getHelpDeskColumnDisplayName(columnId);
                helpdeskCriteria.put("SELECTCOLUMN_" + i, rw.get("CRITERIATYPE"));
                helpdeskCriteria.put("MATCHTYPE_" + i, rw.get("LOGICALOPERATOR"));
                // A null VALUE also throws inside the Hashtable and ends the loop early.
                helpdeskCriteria.put("VALUE_" + i, rw.get("VALUE"));
                helpdeskCriteria.put("HELPDESKCOLUMNID_" + i, columnId);
                helpdeskCriteria.put("HELPDESKCOLUMN_" + i, displayName);
                helpdeskCriteria.put("CRITDISPLAYID_" + i, new Long(((Integer) rw.get("DISPLAY_ORDER")).intValue()));
                i++;
            }
            return helpdeskCriteria;
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
            return helpdeskCriteria;
        }
    }

    /**
     * Gathers HELPDESK_COLUMN_IDs from the plain criteria rows first, then from the Cn criteria
     * rows. The list is unsorted and keeps duplicates, so an id used in both tables appears twice.
     * It is empty when the app has no rows or the lookup fails.
     */
    public static ArrayList<Long> getHelpDeskChoosedColumnIds(String appName) throws Exception {
        ArrayList<Long> columnIds = new ArrayList<Long>();
        try {
            Long appId = getHelpDeskAppId(appName);
            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskCriteriaDetails"));
            Column column = new Column("Ptrx_HelpDeskCriteriaDetails", "*");
            queryImpl.addSelectColumn(column);
            Criteria criteria = null;
            criteria = new Criteria(new Column("Ptrx_HelpDeskCriteriaDetails", "APP_ID"), appId, 0);
            queryImpl.setCriteria(criteria);
            DataObject obj = PersistenceHandler.persistence.get(queryImpl);
            if (obj.containsTable("Ptrx_HelpDeskCriteriaDetails")) {
                obj = PersistenceHandler.persistence.get(queryImpl);
                Iterator it = obj.getRows("Ptrx_HelpDeskCriteriaDetails");
                while (it.hasNext()) {
                    Row rw = (Row) it.next();
                    Long columnId = (Long) rw.get("HELPDESK_COLUMN_ID");
                    columnIds.add(columnId);
                }
            }
            queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskCnCriteriaDetails"));
            column = new Column("Ptrx_HelpDeskCnCriteriaDetails", "*");
            queryImpl.addSelectColumn(column);
            criteria = new Criteria(new Column("Ptrx_HelpDeskCnCriteriaDetails", "APP_ID"), appId, 0);
            queryImpl.setCriteria(criteria);
            obj = PersistenceHandler.persistence.get(queryImpl);
            if (obj.containsTable("Ptrx_HelpDeskCnCriteriaDetails")) {
                obj = PersistenceHandler.persistence.get(queryImpl);
                Iterator it = obj.getRows("Ptrx_HelpDeskCnCriteriaDetails");
                while (it.hasNext()) {
                    Row rw = (Row) it.next();
                    Long columnId = (Long) rw.get("HELPDESK_COLUMN_ID");
                    columnIds.add(columnId);
                }
            }
            return columnIds;
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
            return columnIds;
        }
    }

    /**
     * Despite the variable name, the list holds GROUPID values of resource groups whose
     * IS_STATIC_RES_GROUP is compared against the flag. It is empty when nothing matches or the
     * read fails.
     */
    public static ArrayList<Long> getHelpDeskDisabledResGroupIds(boolean isStaticResGrp) throws Exception {
        ArrayList<Long> columnIds = new ArrayList<Long>();
        try {
            Criteria crit = new Criteria(new Column("Ptrx_HelpDeskResGroupDetails", "IS_STATIC_RES_GROUP"), Boolean.valueOf(isStaticResGrp), 0);
            DataObject dobj = PersistenceHandler.getObjects("Ptrx_HelpDeskResGroupDetails", crit);
            if (dobj.containsTable("Ptrx_HelpDeskResGroupDetails")) {
                Iterator<?> it = dobj.getRows("Ptrx_HelpDeskResGroupDetails");
                while (it.hasNext()) {
                    Row rw = (Row) it.next();
                    Long groupId = (Long) rw.get("GROUPID");
                    columnIds.add(groupId);
                }
            }
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
        }
        return columnIds;
    }

    /**
     * Builds one 4-element array per criteria row of the configured app: [name, renamed PMP
     * column, help desk column name, criteria type]. The counter is incremented before use, so
     * names start at C1, and C1 belongs to the lowest DISPLAY_ORDER. Errors yield the entries
     * built so far.
     */
    public static JSONArray getHelpDeskCriteriaColumns() {
        JSONArray crColumns = new JSONArray();
        try {
            Long appId = getConfiguredHelpDeskApp();
            SelectQuery queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskCriteriaDetails"));
            Column column = new Column("Ptrx_HelpDeskCriteriaDetails", "*");
            queryImpl.addSelectColumn(column);
            queryImpl.addSortColumn(new SortColumn(new Column("Ptrx_HelpDeskCriteriaDetails", "DISPLAY_ORDER"), true));
            Criteria criteria = new Criteria(new Column("Ptrx_HelpDeskCriteriaDetails", "APP_ID"), appId, 0);
            queryImpl.setCriteria(criteria);
            DataObject obj = PersistenceHandler.persistence.get(queryImpl);
            Iterator it = obj.getRows("Ptrx_HelpDeskCriteriaDetails");
            int i = 0;
            while (it.hasNext()) {
                i++;
                Row rw = (Row) it.next();
                String criteriaName = "C" + i;
                String pmpColumn = (String) rw.get("PMP_COLUMN");
                String criteriaType = (String) rw.get("CRITERIATYPE");
                Long helpdeskColumnId = (Long) rw.get("HELPDESK_COLUMN_ID");
                JSONArray crit = new JSONArray();
                crit.add(0, criteriaName);
                crit.add(1, renamePMPColumn(pmpColumn));
                crit.add(2, getHelpDeskColumnName(helpdeskColumnId));
                crit.add(3, criteriaType);
                crColumns.add(crit);
            }
            return crColumns;
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
            return crColumns;
        }
    }

    /**
     * Same layout and C1-based naming as getHelpDeskCriteriaColumns, read from
     * Ptrx_HelpDeskPmpCriteriaDetails.
     */
    public static JSONArray getHelpDeskPmpCriteriaColumns() {
        JSONArray crColumns = new JSONArray();
        try {
            Long appId = getConfiguredHelpDeskApp();
            SelectQuery queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskPmpCriteriaDetails"));
            Column column = new Column("Ptrx_HelpDeskPmpCriteriaDetails", "*");
            queryImpl.addSelectColumn(column);
            queryImpl.addSortColumn(new SortColumn(new Column("Ptrx_HelpDeskPmpCriteriaDetails", "DISPLAY_ORDER"), true));
            Criteria criteria = new Criteria(new Column("Ptrx_HelpDeskPmpCriteriaDetails", "APP_ID"), appId, 0);
            queryImpl.setCriteria(criteria);
            DataObject obj = PersistenceHandler.persistence.get(queryImpl);
            Iterator iterator = obj.getRows("Ptrx_HelpDeskPmpCriteriaDetails");
            int incVal = 0;
            while (iterator.hasNext()) {
                incVal++;
                Row nextRow = (Row) iterator.next();
                String criteriaName = "C" + incVal;
                String pmpColumn = (String) nextRow.get("PMP_COLUMN");
                String criteriaType = (String) nextRow.get("CRITERIATYPE");
                Long helpdeskColumnId = (Long) nextRow.get("HELPDESK_COLUMN_ID");
                JSONArray crit = new JSONArray();
                crit.add(0, criteriaName);
                crit.add(1, renamePMPColumn(pmpColumn));
                crit.add(2, getHelpDeskColumnName(helpdeskColumnId));
                crit.add(3, criteriaType);
                crColumns.add(crit);
            }
            return crColumns;
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
            return crColumns;
        }
    }

    /**
     * Unlike the other two column builders, slot 1 holds the help desk column name and slot 2
     * holds the stored VALUE, so callers must not read both kinds of entry the same way.
     */
    public static JSONArray getHelpDeskCnCriteriaColumns() {
        JSONArray crColumns = new JSONArray();
        try {
            Long appId = getConfiguredHelpDeskApp();
            SelectQuery queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskCnCriteriaDetails"));
            Column column = new Column("Ptrx_HelpDeskCnCriteriaDetails", "*");
            queryImpl.addSelectColumn(column);
            queryImpl.addSortColumn(new SortColumn(new Column("Ptrx_HelpDeskCnCriteriaDetails", "DISPLAY_ORDER"), true));
            Criteria criteria = new Criteria(new Column("Ptrx_HelpDeskCnCriteriaDetails", "APP_ID"), appId, 0);
            queryImpl.setCriteria(criteria);
            DataObject obj = PersistenceHandler.persistence.get(queryImpl);
            Iterator it = obj.getRows("Ptrx_HelpDeskCnCriteriaDetails");
            int i = 0;
            while (it.hasNext()) {
                i++;
                Row rw = (Row) it.next();
                String criteriaName = "C" + i;
                String value = (String) rw.get("VALUE");
                String criteriaType = (String) rw.get("CRITERIATYPE");
                Long helpdeskColumnId = (Long) rw.get("HELPDESK_COLUMN_ID");
                JSONArray crit = new JSONArray();
                crit.add(0, criteriaName);
                crit.add(1, getHelpDeskColumnName(helpdeskColumnId));
                crit.add(2, value);
                crit.add(3, criteriaType);
                crColumns.add(crit);
            }
            return crColumns;
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
            return crColumns;
        }
    }

    /**
     * Returns null when no app has this name. When several rows match, the last row read wins.
     * Exceptions propagate to the caller, unlike in the detail readers above.
     */
    public static Long getHelpDeskAppId(String appName) throws Exception {
        Long appId = null;
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
        Column column = new Column("Ptrx_HelpDeskApps", "APP_ID");
        queryImpl.addSelectColumn(column);
        Criteria criteria = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_NAME"), appName, 0);
        queryImpl.setCriteria(criteria);
        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
        Iterator it = obj.getRows("Ptrx_HelpDeskApps");
        while (it.hasNext()) {
            Row rw = (Row) it.next();
            appId = (Long) rw.get("APP_ID");
        }
        return appId;
    }

    /**
     * Returns null for an unknown id. When several rows match, the last row read wins.
     */
    public static String getHelpDeskAppName(Long appId) throws Exception {
        String appName = null;
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
        Column column = new Column("Ptrx_HelpDeskApps", "*");
        queryImpl.addSelectColumn(column);
        Criteria criteria = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_ID"), appId, 0);
        queryImpl.setCriteria(criteria);
        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
        Iterator it = obj.getRows("Ptrx_HelpDeskApps");
        while (it.hasNext()) {
            Row rw = (Row) it.next();
            appName = (String) rw.get("APP_NAME");
        }
        return appName;
    }

    /**
     * The result of the disable call is ignored, so a failure there is only logged and the delete
     * below still runs.
     */
    public static void clearOldHelpDeskClassConfig(Long appId, String userName, String ipAddress) throws Exception {
        disableHelpDeskAdvancedConf(appId, userName, ipAddress);
        Criteria crit = new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails", "APP_ID"), appId, 0);
        PersistenceHandler.delete(crit);
    }

    /**
     * Clears the stored criteria string and its flag on the first matching app row, then deletes
     * this app's rows from Ptrx_HelpDeskCriteriaDetails only. The Pmp and Cn criteria tables keep
     * their rows.
     */
    public static void clearOldHelpDeskCriteriaConfig(Long appId) throws Exception {
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
        Column column = new Column("Ptrx_HelpDeskApps", "*");
        queryImpl.addSelectColumn(column);
        Criteria criteria = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_ID"), appId, 0);
        queryImpl.setCriteria(criteria);
        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
        if (obj.containsTable("Ptrx_HelpDeskApps")) {
            Row r = obj.getFirstRow("Ptrx_HelpDeskApps");
            r.set("PMPHELPDESKCRITERIA", "");
            r.set("ISPMPHELPDESKCRITERIACONF", Boolean.valueOf(false));
            obj.updateRow(r);
        }
        // This update also runs when no app row matched.
        PersistenceHandler.persistence.update(obj);
        Criteria crit = new Criteria(new Column("Ptrx_HelpDeskCriteriaDetails", "APP_ID"), appId, 0);
        PersistenceHandler.delete(crit);
    }
}
