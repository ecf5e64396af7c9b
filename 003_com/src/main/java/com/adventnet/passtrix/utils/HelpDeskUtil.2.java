package com.adventnet.passtrix.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONArray;

public class HelpDeskUtil
{
    private static Logger log = Logger.getLogger(HelpDeskUtil.class.getName());

    /**
     * Edition gate for the name-based variant: returns false before any lookup when the
     * HelpDeskIntegration feature is not supported. It returns true whenever no exception is
     * thrown, including when no row has this APP_NAME.
     */
    public static boolean enableHelpDeskAdvancedConf(final String appName, final String userName, final String ipAddress) throws Exception {
        if (!Roles.FeatureRole.get("HelpDeskIntegration").isEditionSupported()) {
            return false;
        }
        try {
            // Operator 0 is an equality match, so only the row whose APP_NAME equals appName is
            // touched.
            Criteria crit = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_NAME"), (Object)appName, 0);
            DataObject data = PersistenceHandler.persistence.get("Ptrx_HelpDeskApps", crit);
            if (data.containsTable("Ptrx_HelpDeskApps")) {
                final Row r = data.getFirstRow("Ptrx_HelpDeskApps");
                r.set("ISADVANCEDIMPLCONF", (Object)true);
                data.updateRow(r);
            }
            PersistenceHandler.persistence.update(data);
            // The audit text uses the display name from getAppDisplayName, not the raw APP_NAME.
            PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.helpdeskSettings, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.utils.HelpDeskUtil.HelpDesk_enabled_advanced_conf", new String[] { getAppDisplayName(appName) }));
            return true;
        }
        catch (final Exception ex) {
            // Failures are logged only at FINEST, so they stay silent at default log levels. The
            // caller only sees false.
            HelpDeskUtil.log.log(Level.FINEST, ex.getMessage(), ex);
            return false;
        }
    }
    
    /**
     * Id-based variant with no edition check. The extra ISADVANCEDIMPLCONF = false condition means
     * an app that is already enabled matches nothing. Then no update or audit entry happens, yet
     * the method still returns true.
     */
    public static boolean enableHelpDeskAdvancedConf(final Long appId, final String userName, final String ipAddress) {
        String appName = "";
        try {
            Criteria crit = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_ID"), (Object)appId, 0);
            crit = crit.and(new Criteria(new Column("Ptrx_HelpDeskApps", "ISADVANCEDIMPLCONF"), (Object)false, 0));
            final DataObject data = PersistenceHandler.persistence.get("Ptrx_HelpDeskApps", crit);
            if (data.containsTable("Ptrx_HelpDeskApps")) {
                final Row r = data.getFirstRow("Ptrx_HelpDeskApps");
                r.set("ISADVANCEDIMPLCONF", (Object)true);
                // APP_NAME is read from the row itself, because only the id was passed in. It
                // feeds the audit message.
                appName = (String)r.get("APP_NAME");
                data.updateRow(r);
                PersistenceHandler.persistence.update(data);
                PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.helpdeskSettings, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.utils.HelpDeskUtil.HelpDesk_enabled_advanced_conf", new String[] { getAppDisplayName(appName) }));
            }
            return true;
        }
        catch (final Exception ex) {
            HelpDeskUtil.log.log(Level.FINEST, ex.getMessage(), ex);
            return false;
        }
    }
    
    /**
     * Clears ISADVANCEDIMPLCONF for the named app. The row named "Others" is never changed by this
     * method.
     */
    public static boolean disableHelpDeskAdvancedConf(final String appName, final String userName, final String ipAddress) throws Exception {
        final String otherApps = "Others";
        try {
            Criteria crit = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_NAME"), (Object)appName, 0);
            // Operator 1 is the inequality match. Combined with the first condition, a call with
            // appName "Others" matches no row and returns true without auditing.
            crit = crit.and(new Criteria(new Column("Ptrx_HelpDeskApps", "APP_NAME"), (Object)otherApps, 1));
            final DataObject data = PersistenceHandler.persistence.get("Ptrx_HelpDeskApps", crit);
            if (data.containsTable("Ptrx_HelpDeskApps")) {
                final Row r = data.getFirstRow("Ptrx_HelpDeskApps");
                r.set("ISADVANCEDIMPLCONF", (Object)false);
                data.updateRow(r);
                PersistenceHandler.persistence.update(data);
                PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.helpdeskSettings, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.utils.HelpDeskUtil.HelpDesk_disabled_advanced_conf", new String[] { getAppDisplayName(appName) }));
            }
            // True covers both outcomes: a row was updated, or nothing matched.
            return true;
        }
        catch (final Exception ex) {
            HelpDeskUtil.log.log(Level.FINEST, ex.getMessage(), ex);
            return false;
        }
    }
    
    /**
     * Id-based counterpart of the method above. The same "Others" exclusion applies, and APP_NAME
     * is taken from the matched row for the audit text.
     */
    public static boolean disableHelpDeskAdvancedConf(final Long appId, final String userName, final String ipAddress) {
        final String otherApps = "Others";
        String appName = "";
        try {
            Criteria crit = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_ID"), (Object)appId, 0);
            crit = crit.and(new Criteria(new Column("Ptrx_HelpDeskApps", "APP_NAME"), (Object)otherApps, 1));
            final DataObject data = PersistenceHandler.persistence.get("Ptrx_HelpDeskApps", crit);
            if (data.containsTable("Ptrx_HelpDeskApps")) {
                final Row r = data.getFirstRow("Ptrx_HelpDeskApps");
                r.set("ISADVANCEDIMPLCONF", (Object)false);
                appName = (String)r.get("APP_NAME");
                data.updateRow(r);
                PersistenceHandler.persistence.update(data);
                PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.helpdeskSettings, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.utils.HelpDeskUtil.HelpDesk_disabled_advanced_conf", new String[] { getAppDisplayName(appName) }));
            }
            return true;
        }
        catch (final Exception ex) {
            HelpDeskUtil.log.log(Level.FINEST, ex.getMessage(), ex);
            return false;
        }
    }
    
    /**
     * Clears ISCONF on every help desk app row, but refuses and returns false while any help desk
     * policy setting is still on. HELPDESKCONF only blocks when help desk access control is also
     * configured. Callers that must succeed regardless use forceDisableHelpDesk.
     */
    public static boolean disableHelpDeskApps(final String userName, final String ipAddress) throws Exception {
        try {
            if (isHelpDeskAccessControlConfigured() && PMPUtils.isSettingEnabled("HELPDESKCONF")) {
                return false;
            }
            if (PMPUtils.isSettingEnabled("RETRIEVALHELPDESK") || PMPUtils.isSettingEnabled("NORETRIEVALHELPDESK")) {
                return false;
            }
            if (PMPUtils.isSettingEnabled("ENFORCERESETHELPDESK") || PMPUtils.isSettingEnabled("ENFORCERESETNOHELPDESK")) {
                return false;
            }
            // A null criteria loads every row of the table, so all apps are switched off together.
            final DataObject data = PersistenceHandler.persistence.get("Ptrx_HelpDeskApps", (Criteria)null);
            if (data.containsTable("Ptrx_HelpDeskApps")) {
                final Iterator it = data.getRows("Ptrx_HelpDeskApps");
                while (it.hasNext()) {
                    final Row r = (Row)it.next();
                    r.set("ISCONF", (Object)false);
                    data.updateRow(r);
                }
            }
            PersistenceHandler.persistence.update(data);
            // One audit entry is written for the whole batch, not one per app.
            PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.helpdeskSettings, I18NUtil.getMsg("java.AccessControlUtils.HelpDesk_Integration_Configuration_Disabled"));
            return true;
        }
        catch (final Exception ex) {
            HelpDeskUtil.log.log(Level.FINEST, ex.getMessage(), ex);
            return false;
        }
    }
    
    /**
     * Turns off the five settings checked by disableHelpDeskApps before delegating to it. Without
     * this, any of them still on would make that call return false. Each setting is written only
     * if it is currently enabled.
     */
    public static boolean forceDisableHelpDesk(final String userName, final String ipAddress) throws Exception {
        if (PMPUtils.isSettingEnabled("ENFORCERESETHELPDESK")) {
            PMPUtils.generalSetting("ENFORCERESETHELPDESK", "false");
        }
        if (PMPUtils.isSettingEnabled("ENFORCERESETNOHELPDESK")) {
            PMPUtils.generalSetting("ENFORCERESETNOHELPDESK", "false");
        }
        if (PMPUtils.isSettingEnabled("NORETRIEVALHELPDESK")) {
            PMPUtils.generalSetting("NORETRIEVALHELPDESK", "false");
        }
        if (PMPUtils.isSettingEnabled("RETRIEVALHELPDESK")) {
            PMPUtils.generalSetting("RETRIEVALHELPDESK", "false");
        }
        if (PMPUtils.isSettingEnabled("HELPDESKCONF")) {
            PMPUtils.generalSetting("HELPDESKCONF", "false");
        }
        return disableHelpDeskApps(userName, ipAddress);
    }
    
    /**
     * Returns form-field style keys suffixed with a zero-based index in ascending DISPLAY_ORDER.
     * For example, two rows give SELECTCOLUMN_0 and SELECTCOLUMN_1, each with a matching
     * MATCHTYPE_, PMPCOLUMN_, HELPDESKCOLUMNID_, HELPDESKCOLUMN_ and CRITDISPLAYID_ entry. An
     * empty Hashtable means no criteria or a failure.
     */
    public static Hashtable getHelpDeskCriteriaDetails(final String appName) throws Exception {
        final Hashtable helpdeskCriteria = new Hashtable();
        try {
            final Long appId = getHelpDeskAppId(appName);
            final SelectQuery queryImpl = (SelectQuery)new SelectQueryImpl(new Table("Ptrx_HelpDeskCriteriaDetails"));
            final Column column = new Column("Ptrx_HelpDeskCriteriaDetails", "*");
            queryImpl.addSelectColumn(column);
            final Criteria criteria = new Criteria(new Column("Ptrx_HelpDeskCriteriaDetails", "APP_ID"), (Object)appId, 0);
            queryImpl.setCriteria(criteria);
            final Column col2 = new Column("Ptrx_HelpDeskCriteriaDetails", "DISPLAY_ORDER");
            final SortColumn sc = new SortColumn(col2, true);
            queryImpl.addSortColumn(sc);
            final DataObject obj = PersistenceHandler.persistence.get(queryImpl);
            Iterator it = obj.getRows("Ptrx_HelpDeskCriteriaDetails");
            int i = 0;
            while (it.hasNext()) {
                final Row rw = (Row)it.next();
                final Long columnId = (Long)rw.get("HELPDESK_COLUMN_ID");
                getHelpDeskColumnName(columnId);
                final String displayName = getHelpDeskColumnDisplayName(columnId);
                // Hashtable rejects null values. A null column in any row throws, is caught below,
                // and leaves only the entries built for earlier rows.
                helpdeskCriteria.put("SELECTCOLUMN_" + i, rw.get("CRITERIATYPE"));
                helpdeskCriteria.put("MATCHTYPE_" + i, rw.get("LOGICALOPERATOR"));
                helpdeskCriteria.put("PMPCOLUMN_" + i, rw.get("PMP_COLUMN"));
                helpdeskCriteria.put("HELPDESKCOLUMNID_" + i, columnId);
                helpdeskCriteria.put("HELPDESKCOLUMN_" + i, displayName);
                // DISPLAY_ORDER is read as an Integer and stored widened to Long. A DISPLAY_ORDER
                // of 3, for example, is stored as 3L.
                helpdeskCriteria.put("CRITDISPLAYID_" + i, new Long(((Integer)rw.get("DISPLAY_ORDER")).intValue()));
                ++i;
            }
            return helpdeskCriteria;
        }
        catch (final Exception e) {
            HelpDeskUtil.log.log(Level.FINEST, e.getMessage(), e);
            return helpdeskCriteria;
        }
    }
    
    /**
     * Same layout as getHelpDeskCriteriaDetails, but read from Ptrx_HelpDeskCnCriteriaDetails.
     * VALUE_ keys take the place of PMPCOLUMN_ keys.
     */
    public static Hashtable getHelpDeskCnCriteriaDetails(final String appName) throws Exception {
        final Hashtable helpdeskCriteria = new Hashtable();
        try {
            final Long appId = getHelpDeskAppId(appName);
            final SelectQuery queryImpl = (SelectQuery)new SelectQueryImpl(new Table("Ptrx_HelpDeskCnCriteriaDetails"));
            final Column column = new Column("Ptrx_HelpDeskCnCriteriaDetails", "*");
            queryImpl.addSelectColumn(column);
            final Criteria criteria = new Criteria(new Column("Ptrx_HelpDeskCnCriteriaDetails", "APP_ID"), (Object)appId, 0);
            queryImpl.setCriteria(criteria);
            final Column col2 = new Column("Ptrx_HelpDeskCnCriteriaDetails", "DISPLAY_ORDER");
            final SortColumn sc = new SortColumn(col2, true);
            queryImpl.addSortColumn(sc);
            final DataObject obj = PersistenceHandler.persistence.get(queryImpl);
            Iterator it = obj.getRows("Ptrx_HelpDeskCnCriteriaDetails");
            int i = 0;
            while (it.hasNext()) {
                final Row rw = (Row)it.next();
                final Long columnId = (Long)rw.get("HELPDESK_COLUMN_ID");
                getHelpDeskColumnName(columnId);
                final String displayName = getHelpDeskColumnDisplayName(columnId);
                helpdeskCriteria.put("SELECTCOLUMN_" + i, rw.get("CRITERIATYPE"));
                helpdeskCriteria.put("MATCHTYPE_" + i, rw.get("LOGICALOPERATOR"));
                helpdeskCriteria.put("VALUE_" + i, rw.get("VALUE"));
                helpdeskCriteria.put("HELPDESKCOLUMNID_" + i, columnId);
                helpdeskCriteria.put("HELPDESKCOLUMN_" + i, displayName);
                helpdeskCriteria.put("CRITDISPLAYID_" + i, new Long(((Integer)rw.get("DISPLAY_ORDER")).intValue()));
                ++i;
            }
            return helpdeskCriteria;
        }
        catch (final Exception e) {
            HelpDeskUtil.log.log(Level.FINEST, e.getMessage(), e);
            return helpdeskCriteria;
        }
    }
    
    /**
     * Collects HELPDESK_COLUMN_ID from both criteria tables for the app, plain criteria first. The
     * list is unsorted and can hold the same id twice if both tables use it. On failure it returns
     * whatever was gathered before the exception.
     */
    public static ArrayList<Long> getHelpDeskChoosedColumnIds(final String appName) throws Exception {
        final ArrayList<Long> columnIds = new ArrayList<Long>();
        try {
            final Long appId = getHelpDeskAppId(appName);
            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskCriteriaDetails"));
            Column column = new Column("Ptrx_HelpDeskCriteriaDetails", "*");
            queryImpl.addSelectColumn(column);
            Criteria criteria = null;
            criteria = new Criteria(new Column("Ptrx_HelpDeskCriteriaDetails", "APP_ID"), (Object)appId, 0);
            queryImpl.setCriteria(criteria);
            DataObject obj = PersistenceHandler.persistence.get((SelectQuery)queryImpl);
            if (obj.containsTable("Ptrx_HelpDeskCriteriaDetails")) {
                obj = PersistenceHandler.persistence.get((SelectQuery)queryImpl);
                Iterator it = obj.getRows("Ptrx_HelpDeskCriteriaDetails");
                while (it.hasNext()) {
                    final Row rw = (Row)it.next();
                    final Long columnId = (Long)rw.get("HELPDESK_COLUMN_ID");
                    columnIds.add(columnId);
                }
            }
            queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskCnCriteriaDetails"));
            column = new Column("Ptrx_HelpDeskCnCriteriaDetails", "*");
            queryImpl.addSelectColumn(column);
            criteria = new Criteria(new Column("Ptrx_HelpDeskCnCriteriaDetails", "APP_ID"), (Object)appId, 0);
            queryImpl.setCriteria(criteria);
            obj = PersistenceHandler.persistence.get((SelectQuery)queryImpl);
            if (obj.containsTable("Ptrx_HelpDeskCnCriteriaDetails")) {
                obj = PersistenceHandler.persistence.get((SelectQuery)queryImpl);
                Iterator it = obj.getRows("Ptrx_HelpDeskCnCriteriaDetails");
                while (it.hasNext()) {
                    final Row rw = (Row)it.next();
                    final Long columnId = (Long)rw.get("HELPDESK_COLUMN_ID");
                    columnIds.add(columnId);
                }
            }
            return columnIds;
        }
        catch (final Exception e) {
            HelpDeskUtil.log.log(Level.FINEST, e.getMessage(), e);
            return columnIds;
        }
    }
    
    /**
     * Returns GROUPID values, despite the list's name, for rows whose IS_STATIC_RES_GROUP equals
     * the flag. Errors yield the ids collected so far, possibly an empty list.
     */
    public static ArrayList<Long> getHelpDeskDisabledResGroupIds(final boolean isStaticResGrp) throws Exception {
        final ArrayList<Long> columnIds = new ArrayList<Long>();
        try {
            final Criteria crit = new Criteria(new Column("Ptrx_HelpDeskResGroupDetails", "IS_STATIC_RES_GROUP"), (Object)isStaticResGrp, 0);
            final DataObject dobj = PersistenceHandler.getObjects("Ptrx_HelpDeskResGroupDetails", crit);
            if (dobj.containsTable("Ptrx_HelpDeskResGroupDetails")) {
                final Iterator<?> it = dobj.getRows("Ptrx_HelpDeskResGroupDetails");
                while (it.hasNext()) {
                    final Row rw = (Row)it.next();
                    final Long groupId = (Long)rw.get("GROUPID");
                    columnIds.add(groupId);
                }
            }
        }
        catch (final Exception e) {
            HelpDeskUtil.log.log(Level.FINEST, e.getMessage(), e);
        }
        return columnIds;
    }
    
    /**
     * Builds criteria for the currently configured app, not for a named one. Each entry is [name,
     * renamed PMP column, help desk column name, criteria type]. Names are one-based in
     * DISPLAY_ORDER, so three rows give C1, C2 and C3.
     */
    public static JSONArray getHelpDeskCriteriaColumns() {
        final JSONArray crColumns = new JSONArray();
        try {
            final Long appId = getConfiguredHelpDeskApp();
            final SelectQuery queryImpl = (SelectQuery)new SelectQueryImpl(new Table("Ptrx_HelpDeskCriteriaDetails"));
            final Column column = new Column("Ptrx_HelpDeskCriteriaDetails", "*");
            queryImpl.addSelectColumn(column);
            queryImpl.addSortColumn(new SortColumn(new Column("Ptrx_HelpDeskCriteriaDetails", "DISPLAY_ORDER"), true));
            final Criteria criteria = new Criteria(new Column("Ptrx_HelpDeskCriteriaDetails", "APP_ID"), (Object)appId, 0);
            queryImpl.setCriteria(criteria);
            final DataObject obj = PersistenceHandler.persistence.get(queryImpl);
            final Iterator it = obj.getRows("Ptrx_HelpDeskCriteriaDetails");
            int i = 0;
            while (it.hasNext()) {
                // Incremented before use so the first name is C1, unlike the zero-based keys of
                // getHelpDeskCriteriaDetails.
                ++i;
                final Row rw = (Row)it.next();
                final String criteriaName = "C" + i;
                final String pmpColumn = (String)rw.get("PMP_COLUMN");
                final String criteriaType = (String)rw.get("CRITERIATYPE");
                final Long helpdeskColumnId = (Long)rw.get("HELPDESK_COLUMN_ID");
                final JSONArray crit = new JSONArray();
                crit.add(0, (Object)criteriaName);
                crit.add(1, (Object)renamePMPColumn(pmpColumn));
                crit.add(2, (Object)getHelpDeskColumnName(helpdeskColumnId));
                crit.add(3, (Object)criteriaType);
                crColumns.add((Object)crit);
            }
            return crColumns;
        }
        catch (final Exception e) {
            HelpDeskUtil.log.log(Level.FINEST, e.getMessage(), e);
            return crColumns;
        }
    }
    
    /**
     * Same naming as getHelpDeskCriteriaColumns, but the element order differs: [name, help desk
     * column name, value, criteria type]. Consumers must not read both arrays with one layout.
     */
    public static JSONArray getHelpDeskCnCriteriaColumns() {
        final JSONArray crColumns = new JSONArray();
        try {
            final Long appId = getConfiguredHelpDeskApp();
            final SelectQuery queryImpl = (SelectQuery)new SelectQueryImpl(new Table("Ptrx_HelpDeskCnCriteriaDetails"));
            final Column column = new Column("Ptrx_HelpDeskCnCriteriaDetails", "*");
            queryImpl.addSelectColumn(column);
            queryImpl.addSortColumn(new SortColumn(new Column("Ptrx_HelpDeskCnCriteriaDetails", "DISPLAY_ORDER"), true));
            final Criteria criteria = new Criteria(new Column("Ptrx_HelpDeskCnCriteriaDetails", "APP_ID"), (Object)appId, 0);
            queryImpl.setCriteria(criteria);
            final DataObject obj = PersistenceHandler.persistence.get(queryImpl);
            final Iterator it = obj.getRows("Ptrx_HelpDeskCnCriteriaDetails");
            int i = 0;
            while (it.hasNext()) {
                ++i;
                final Row rw = (Row)it.next();
                final String criteriaName = "C" + i;
                final String value = (String)rw.get("VALUE");
                final String criteriaType = (String)rw.get("CRITERIATYPE");
                final Long helpdeskColumnId = (Long)rw.get("HELPDESK_COLUMN_ID");
                final JSONArray crit = new JSONArray();
                crit.add(0, (Object)criteriaName);
                crit.add(1, (Object)getHelpDeskColumnName(helpdeskColumnId));
                crit.add(2, (Object)value);
                crit.add(3, (Object)criteriaType);
                crColumns.add((Object)crit);
            }
            return crColumns;
        }
        catch (final Exception e) {
            HelpDeskUtil.log.log(Level.FINEST, e.getMessage(), e);
            return crColumns;
        }
    }
}
