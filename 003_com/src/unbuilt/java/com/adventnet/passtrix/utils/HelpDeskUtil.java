package com.adventnet.passtrix.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.security.AuthorizationUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SortColumn;
import java.util.Hashtable;
import org.json.simple.JSONArray;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.MailTemplateUtils;
import java.util.regex.Matcher;
import com.adventnet.passtrix.ed.PMPAPI;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Properties;
import com.calvodex.ts.TicketingSystemInterface;
import java.util.Enumeration;
import com.adventnet.persistence.DataAccessException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.LinkedHashMap;
import java.util.Set;
import org.json.simple.JSONObject;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.passtrix.helpdesk.HelpDeskExceptionConstants;
import com.adventnet.passtrix.organization.OrganizationUtil;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import javax.net.ssl.HttpsURLConnection;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

// Help desk checks and updates for accounts, resource groups and users, and the app display helpers.
public class HelpDeskUtil {

    private static final String DEFAULTGROUP = "Default Group";
    private static Logger log = Logger.getLogger(HelpDeskUtil.class.getName());

    /**
     * Each constant pairs its own name with a byte level from 0 to 2, rising in declaration order.
     */
    public enum HelpDeskEntities {

        HELPDESK_NOT_CONFIGURED("HELPDESK_NOT_CONFIGURED", (byte) 0), HELPDESK_NOT_REQUIRED("HELPDESK_NOT_REQUIRED", (byte) 1),
        HELPDESK_REQUIRED_VALIDATION_MANDATORY("HELPDESK_REQUIRED_VALIDATION_MANDATORY", (byte) 2);

        public final String validationName;
        public final byte validationLevel;

        HelpDeskEntities(String validationName, byte validationLevel) {
            this.validationName = validationName;
            this.validationLevel = validationLevel;
        }
    }

    //whether reset help desk is enforced in settings and required by the resource groups of the account
    public static boolean isResetHelpDeskEnabledOnAccount(Long accountId) {
        try {
            // With the setting off, the group check is skipped and the answer is false; a failure
            // in either step returns true, so errors leave the reset help desk applied.
            if (!PMPUtils.isSettingEnabled("ENFORCERESETHELPDESK")) {
                return false;
            }
            return helpdeskResGroupDisableCheck(accountId);
        } catch (Exception ex) {
            log.log(Level.FINEST, ex.getMessage(), ex);
            return true;
        }
    }

    public static boolean isRetrievalHelpDeskEnabledOnAccount(Long userId, Long accountId) {
        // Null ids and any exception return true, so missing data keeps retrieval help desk in
        // force.
        if (userId == null || accountId == null) {
            return true;
        }
        try {
            // The user option and the account's groups must both call for help desk; the group
            // queries run only when the user check is true.
            return isRetrievalHelpDeskEnabled(userId) && helpdeskResGroupDisableCheck(accountId);
        } catch (Exception ex) {
            log.log(Level.INFO, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(), ex);
            return true;
        }
    }

    //return true  - help desk applies to the account (no group is disabled, the account is in an enabled group, or it is in no disabled group),
    // false 	 - the account is only present in disabled static or criteria groups
    public static boolean helpdeskResGroupDisableCheck(Long accountId) throws Exception {
        boolean staticGroupEnforce = false;
        boolean criteriaGroupEnforce = false;
        ArrayList<Long> disabledStaticResGrpList = getHelpDeskDisabledResGroupIds(true);//used to get all disabled static resource group ids
        ArrayList<Long> disabledCriteriaResGrpList = getHelpDeskDisabledResGroupIds(false);//used to get all disabled criteria resource group ids
        // With no disabled group of either kind, nothing can exempt the account, so no query is
        // run.
        if (disabledStaticResGrpList.size() == 0 && disabledCriteriaResGrpList.size() == 0) {
            //if there is no disabled group means that we have to make retrival help desk enabled 
            return true;
        }
        staticGroupEnforce = isStaticGroupTicketingEnabled(accountId, disabledStaticResGrpList);
        if (staticGroupEnforce) {
            return true;
        }
        criteriaGroupEnforce = isCriteriaGroupTicketingEnabled(accountId, disabledCriteriaResGrpList);
        if (criteriaGroupEnforce) {
            return true;
        }

        boolean staticGroupDisable = false;
        boolean criteriaGroupDisable = false;
        staticGroupDisable = isStaticGroupDisabledContains(accountId, disabledStaticResGrpList);
        if (staticGroupDisable) {
            return false;
        }

        criteriaGroupDisable = isCriteriaGroupDisabledContains(accountId, disabledCriteriaResGrpList);
        if (criteriaGroupDisable) {
            return false;
        }
        // Reached when the account is in no disabled group, including when it is in no group at
        // all.
        return true;
    }

    /**
     * True when the account's resource is a member row matching all three criteria: the resource
     * id, the group name compared with the default group, and the group id compared with the
     * disabled ids.
     */
    public static boolean isStaticGroupTicketingEnabled(Long accountId, ArrayList<Long> disabledResGrpList) throws Exception {
        Long resourceId = PMPNotificationUtils.getResourceId(accountId);

        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_ResourceGroupMembers"));
        Column column = new Column("Ptrx_ResourceGroupMembers", "*");
        queryImpl.addSelectColumn(column);
        Join columnJoin = new Join("Ptrx_ResourceGroupMembers", "Ptrx_ResourceGroup", new String[]{"GROUPID"}, new String[]{"GROUPID"}, 2);
        queryImpl.addJoin(columnJoin);
        Column col1 = new Column("Ptrx_ResourceGroupMembers", "RESOURCEID");
        Criteria crit1 = new Criteria(col1, resourceId, 0);
        Column col2 = new Column("Ptrx_ResourceGroup", "GROUPNAME");
        Criteria crit2 = new Criteria(col2, DEFAULTGROUP, 1);
        Long[] columnIdArray = disabledResGrpList.toArray(new Long[0]);
        Column col3 = new Column("Ptrx_ResourceGroupMembers", "GROUPID");
        Criteria crit3 = new Criteria(col3, columnIdArray, 9);
        Criteria crit = crit1.and(crit2).and(crit3);
        queryImpl.setCriteria(crit);
        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
        if (obj.containsTable("Ptrx_ResourceGroupMembers")) {
            return true;
        }
        return false;
    }

    /**
     * True as soon as one criteria group outside the disabled list is shared with the account; an
     * empty remainder returns false.
     */
    public static boolean isCriteriaGroupTicketingEnabled(Long accountId, ArrayList disabledResGrpList) throws Exception {
        ArrayList globalList = PMPUtils.getCriteriaGroupID();
        // removeAll changes the list object returned by getCriteriaGroupID in place, leaving only
        // ids not in the disabled list.
        globalList.removeAll(disabledResGrpList);
        for (int i = 0; i < globalList.size(); i++) {
            Long groupId = (Long) globalList.get(i);
            if (ResourceUtils.isCritGroupShared(accountId, groupId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Joins the disabled group details to group members and matches the disabled ids with the
     * account's resource; any joined row means true.
     */
    public static boolean isStaticGroupDisabledContains(Long accountId, ArrayList<Long> disabledResGrpList) throws Exception {
        Long resourceId = ResourceUtils.getResourceId(accountId);
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskResGroupDetails"));
        Column column = new Column("Ptrx_HelpDeskResGroupDetails", "*");
        queryImpl.addSelectColumn(column);
        Join columnJoin = new Join("Ptrx_HelpDeskResGroupDetails", "Ptrx_ResourceGroupMembers", new String[]{"GROUPID"}, new String[]{"GROUPID"}, 2);
        queryImpl.addJoin(columnJoin);
        Long[] columnIdArray = disabledResGrpList.toArray(new Long[0]);
        Column col1 = new Column("Ptrx_ResourceGroupMembers", "GROUPID");
        Criteria crit1 = new Criteria(col1, columnIdArray, 8);
        Column col2 = new Column("Ptrx_ResourceGroupMembers", "RESOURCEID");
        Criteria crit2 = new Criteria(col2, resourceId, 0);
        Criteria crit = crit1.and(crit2);
        queryImpl.setCriteria(crit);
        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
        if (obj.containsTable("Ptrx_HelpDeskResGroupDetails")) {
            return true;
        }
        return false;
    }

    /**
     * Same scan as the enabled check, but over the disabled criteria groups only.
     */
    public static boolean isCriteriaGroupDisabledContains(Long accountId, ArrayList disabledResGrpList) throws Exception {
        for (int i = 0; i < disabledResGrpList.size(); i++) {
            Long groupId = (Long) disabledResGrpList.get(i);
            if (ResourceUtils.isCritGroupShared(accountId, groupId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks only the RETRIEVALHELPDESK option, not NORETRIEVALHELPDESK; unlike
     * isRetrievalHelpDeskEnabled, an exception returns false here.
     */
    public static boolean isHelpDeskRetrieve(Long userId) {
        try {
            if (ResourceUtils.isSuperAdmin(userId)) {
                return false;// no restriction on admin users
            }
            boolean retrievalHelpDesk = PMPUtils.isUserHelpDeskOptionEnabled(userId, "RETRIEVALHELPDESK");
            return retrievalHelpDesk;
        } catch (Exception ex) {
            log.log(Level.FINEST, ex.getMessage(), ex);
            return false;
        }
    }

    /**
     * Null or an exception returns true; a super admin returns false; otherwise RETRIEVALHELPDESK
     * must be on and NORETRIEVALHELPDESK off.
     */
    public static boolean isRetrievalHelpDeskEnabled(Long userId) {
        if (userId == null) {
            return true;
        }
        try {
            if (ResourceUtils.isSuperAdmin(userId)) {
                return false;// no restriction on admin users
            }
            return PMPUtils.isUserHelpDeskOptionEnabled(userId, "RETRIEVALHELPDESK") && !PMPUtils.isUserHelpDeskOptionEnabled(userId, "NORETRIEVALHELPDESK");
        } catch (Exception ex) {
            log.log(Level.INFO, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(), ex);
            return true;
        }
    }

    /**
     * Same rule as isRetrievalHelpDeskEnabled without the super admin exemption.
     */
    public static boolean isRetrievalHelpDeskEnabledForNonSuperUser(Long userId) {
        if (userId == null) {
            return true;
        }
        try {
            return PMPUtils.isUserHelpDeskOptionEnabled(userId, "RETRIEVALHELPDESK") && !PMPUtils.isUserHelpDeskOptionEnabled(userId, "NORETRIEVALHELPDESK");
        } catch (Exception ex) {
            log.log(Level.INFO, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(), ex);
            return true;
        }
    }

    public static boolean isHelpDeskConfigured(Long userId) {
        if (userId == null) {
            return true;
        }
        try {
            return PMPUtils.isUserHelpDeskOptionEnabled(userId, "RETRIEVALHELPDESK");
        } catch (Exception ex) {
            log.log(Level.INFO, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(), ex);
            return true;
        }
    }

    /**
     * Null and exceptions return true, which here reads as help desk being optional.
     */
    public static boolean isHelpDeskNotRequiredForNonSuperUser(Long userId) {
        if (userId == null) {
            return true;
        }
        try {
            return PMPUtils.isUserHelpDeskOptionEnabled(userId, "NORETRIEVALHELPDESK"); //false means help desk is mandatory , true means help desk  is optional
        } catch (Exception ex) {
            log.log(Level.INFO, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(), ex);
            return true;
        }
    }

    /**
     * Unlike isResetHelpDeskEnabledOnAccount, no global setting is consulted; only the account's
     * group membership decides.
     */
    public static boolean isHelpDeskRequiredForAccount(Long accountId) {
        if (accountId == null) {
            return true;
        }
        try {
            return helpdeskResGroupDisableCheck(accountId);
        } catch (Exception ex) {
            log.log(Level.INFO, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(), ex);
            return true;
        }
    }

    public static boolean isNoRetrievalHelpDeskEnabled(Long userId) {
        //true means disabled
        try {
            // A super admin is reported as disabled, the same answer as a user with the option
            // set.
            if (ResourceUtils.isSuperAdmin(userId)) {
                return true;// no restriction on admin users
            }
            return PMPUtils.isUserHelpDeskOptionEnabled(userId, "NORETRIEVALHELPDESK");
        } catch (Exception ex) {
            log.log(Level.FINEST, ex.getMessage(), ex);
            return false;
        }
    }

    public static boolean isNoRetrievalHelpDeskEnabledOnResGroup(Long groupId) {
        //true means disabled
        try {
            Criteria crit = new Criteria(new Column("Ptrx_HelpDeskResGroupDetails", "GROUPID"), groupId, 0);
            DataObject dobj = PersistenceHandler.getObjects("Ptrx_HelpDeskResGroupDetails", crit);
            // Any row for the group in this table marks it as disabled; lookup errors report it as
            // not disabled.
            return dobj.containsTable("Ptrx_HelpDeskResGroupDetails");
        } catch (Exception ex) {
            log.log(Level.FINEST, ex.getMessage(), ex);
            return false;
        }
    }

    public static void updateResGroupHelpDeskDisable(Long groupId, boolean noHelpDeskRetrieval, boolean isStaticResGroup, boolean isReplication, String userName, String ipAddress) {
        //noHelpDeskRetrieval=true means: disable the resource group 
        //noHelpDeskRetrieval=false means: enable the resource group 
        try {
            // The default group never gets a disable row, so it always counts as enabled.
            if (DEFAULTGROUP.equals(PMPUtils.getGroupName(groupId))) {
                //Default resource group need not to be disabled from retrieval help desk
                return;
            }
            boolean dataAvailCheck = false;
            Criteria crit = new Criteria(new Column("Ptrx_HelpDeskResGroupDetails", "GROUPID"), groupId, 0);
            DataObject dobj = PersistenceHandler.getObjects("Ptrx_HelpDeskResGroupDetails", crit);
            if (dobj.containsTable("Ptrx_HelpDeskResGroupDetails")) {
                dataAvailCheck = true;
            }
            // A row is added only when none exists and removed only when one exists, so repeating
            // the same request writes nothing and adds no audit entry.
            if (noHelpDeskRetrieval && !dataAvailCheck) {
                Row r = new Row("Ptrx_HelpDeskResGroupDetails");
                r.set("GROUPID", groupId);
                r.set("IS_STATIC_RES_GROUP", isStaticResGroup);
                dobj.addRow(r);
                PersistenceHandler.persistence.update(dobj);
                // Replicated changes are audited under "System" from "localhost" instead of the
                // caller's name and address.
                if (!isReplication) {
                    PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.helpdeskSettings, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.HelpDeskUtil.Reason.ResGrpDisable", new String[]{UserSharingUtil.getResourceGroupName(groupId), I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPUtils.disabled")}));
                } else {
                    PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), "System", "localhost", AuditConstants.helpdeskSettings, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.HelpDeskUtil.Reason.ResGrpDisable", new String[]{UserSharingUtil.getResourceGroupName(groupId), I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPUtils.disabled")}));
                }
            } else if (!noHelpDeskRetrieval && dataAvailCheck) {

                crit = new Criteria(new Column("Ptrx_HelpDeskResGroupDetails", "GROUPID"), groupId, 0);
                PersistenceHandler.delete(crit);
                if (!isReplication) {
                    PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.helpdeskSettings, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.HelpDeskUtil.Reason.ResGrpDisable", new String[]{UserSharingUtil.getResourceGroupName(groupId), I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPUtils.enabled")}));
                } else {
                    PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), "System", "localhost", AuditConstants.helpdeskSettings, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.HelpDeskUtil.Reason.ResGrpDisable", new String[]{UserSharingUtil.getResourceGroupName(groupId), I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPUtils.enabled")}));
                }
            }
        } catch (Exception ex) {
            // Errors are only logged, so the caller cannot tell whether the change was stored.
            log.log(Level.FINEST, ex.getMessage(), ex);
        }

    }

    public static boolean updateResGroupHelpDeskDisable(HttpServletRequest request) {
        String userName = request.getUserPrincipal().getName();
        Long userId = PersistenceHandler.getUserId(userName);
        String isDisable = request.getParameter("is_disable");
        String groupId[] = AuthorizationUtil.getParameterValues(request, "GROUPID");
        // parseBoolean gives false for a missing parameter or any value other than "true" in any
        // case, so such requests enable the groups.
        boolean noRetrievalHelpDesk = Boolean.parseBoolean(isDisable);
        if (groupId == null) {
            return false;
        }
        // An unpermitted group sets the result to false but the loop goes on, so the other groups
        // are still updated.
        boolean result = true;
        try {
            for (int i = 0; i < groupId.length; i++) {
                // A non-numeric id throws, the method returns false, and groups earlier in the
                // array stay updated.
                Long grpId = new Long(groupId[i]);
                // Allowed for a super admin, the group owner, or a user the group may be shared
                // by.
                if (!(ResourceUtils.isSuperAdmin(userId) || userId.equals(PMPNotificationUtils.getResGrpOwnerId(grpId)) || UserSharingUtil.isResGrpShareAllowed(userName, grpId.toString()))) {
                    result = false;
                } else {
                    boolean isCriteriaGroup = PersistenceHandler.isCriteriaGroup(grpId);
                    String ipAddress = ClientUtil.getRemoteHost(request);
                    // A group that is not a criteria group is stored as static.
                    updateResGroupHelpDeskDisable(grpId, noRetrievalHelpDesk, !isCriteriaGroup, false, userName, ipAddress);
                }
            }
            return result;
        } catch (Exception ex) {
            log.log(Level.FINEST, ex.getMessage(), ex);
            return false;
        }
    }

    /**
     * Runs only when the edition supports help desk integration; errors inside are logged, not
     * thrown.
     */
    public static void enableHelpDeskApp(String appName, String userName, String ipAddress) throws Exception {
        if (Roles.FeatureRole.get("HelpDeskIntegration").isEditionSupported()) {
            try {
                DataObject data = PersistenceHandler.persistence.get("Ptrx_HelpDeskApps", (Criteria) null);
                if (data.containsTable("Ptrx_HelpDeskApps")) {
                    Iterator it = data.getRows("Ptrx_HelpDeskApps");
                    String temp = null;
                    while (it.hasNext()) {
                        Row r = (Row) it.next();
                        temp = (String) r.get("APP_NAME");
                        // The app matching by name, ignoring case, is marked configured and every
                        // other app is cleared; with no match all are cleared.
                        if (temp.equalsIgnoreCase(appName)) {
                            r.set("ISCONF", true);
                        } else {
                            r.set("ISCONF", false);
                        }
                        data.updateRow(r);
                    }
                    PersistenceHandler.persistence.update(data);
                }
                // The three settings are only ever switched on here, never off.
                if (!PMPUtils.isSettingEnabled("HELPDESKCONF")) {
                    PMPUtils.generalSetting("HELPDESKCONF", "true");
                }
                if (!PMPUtils.isSettingEnabled("RETRIEVALHELPDESK")) {
                    PMPUtils.generalSetting("RETRIEVALHELPDESK", "true");
                }
                if (!PMPUtils.isSettingEnabled("ENFORCERESETHELPDESK")) {
                    PMPUtils.generalSetting("ENFORCERESETHELPDESK", "true");
                }
                // Only the exact name "Others" writes an audit entry here.
                if (appName.equals("Others")) {
                    PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.helpdeskSettings, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.utils.HelpDeskUtil.HelpDesk_enabled", new String[]{getAppDisplayName(appName)}));
                }
            } catch (Exception ex) {
                log.log(Level.FINEST, ex.getMessage(), ex);
            }
        }
    }

    /**
     * Codes are matched case-sensitively; "Others" reads its name from configuration, and unknown
     * codes give an empty string.
     */
    public static String getAppDisplayName(String appName) {
        if (appName.equals("SDPOD")) {
            return "ServiceDesk Plus On-Demand";
        } else if (appName.equals("SDPOP")) {
            return "ServiceDesk Plus";
        } else if (appName.equals("SDPMSP")) {
            return "ServiceDesk Plus MSP";
        } else if (appName.equals("ServiceNow")) {
            return "ServiceNow";
        } else if (appName.equals("JiraServiceDesk")) {
            return "JiraServiceDesk";
        } else if (appName.equals("Others")) {
            return PMPUtils.getConfiguration("HELPDESKOTHERSNAME");
        } else {
            return "";
        }
    }

    public static String getTrimmedImplClass(String implClass) {
        // Long class names are shortened to the simple name, or cut to 12 characters
        if (implClass.length() <= 15) {
            return implClass;
        }
        int lasIndexDot = implClass.lastIndexOf('.');
        // "com.x.y.MyHandler" (17 characters) becomes "MyHandler"; "ABCDEFGHIJKLMNOPQ" (17
        // characters, no dot) becomes "ABCDEFGHIJKL...".
        if (lasIndexDot != -1) {
            return implClass.substring((lasIndexDot + 1));
        } else {
            return implClass.substring(0, 12) + "...";
        }
    }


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

    // Get helpdesk application ID from helpdesk application name
    public static Long getHelpDeskAppId(String appName) throws Exception {
        Long appId=null;
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
        Column column = new Column("Ptrx_HelpDeskApps","APP_ID");
        queryImpl.addSelectColumn(column);
        Criteria criteria = new Criteria(new Column("Ptrx_HelpDeskApps","APP_NAME"), appName, 0);
        queryImpl.setCriteria(criteria);
        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
        Iterator it = obj.getRows("Ptrx_HelpDeskApps");
        // Returns null when no app has this name; if several match, the last row read wins.
        while(it.hasNext()){
            Row rw = (Row)it.next();
            appId = (Long)rw.get("APP_ID");
        }
        return appId;
    }

     // Get helpdesk application name from helpdesk application ID
    public static String getHelpDeskAppName(Long appId) throws Exception{
        String appName=null;
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
        Column column = new Column("Ptrx_HelpDeskApps","*");
        queryImpl.addSelectColumn(column);
        Criteria criteria = new Criteria(new Column("Ptrx_HelpDeskApps","APP_ID"), appId, 0);
        queryImpl.setCriteria(criteria);
        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
        Iterator it = obj.getRows("Ptrx_HelpDeskApps");
        // Returns null when the id is unknown; with several rows the last one wins.
        while(it.hasNext()){
            Row rw = (Row)it.next();
            appName = (String)rw.get("APP_NAME");
        }
        return appName;
    }

    // Remove old Helpdesk class config when updating new one
    public static void clearOldHelpDeskClassConfig(Long appId, String userName, String ipAddress) throws Exception{
        //Clear Advanced Config
        HelpDeskUtil.disableHelpDeskAdvancedConf(appId, userName, ipAddress);

        // Clear old entries
        Criteria crit = new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails","APP_ID"), appId, 0);
        PersistenceHandler.delete(crit);
    }

    // Remove old Helpdesk Criteria config when adding new one
    public static void clearOldHelpDeskCriteriaConfig(Long appId) throws Exception{
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
        Column column = new Column("Ptrx_HelpDeskApps","*");
        queryImpl.addSelectColumn(column);
        Criteria criteria = new Criteria(new Column("Ptrx_HelpDeskApps","APP_ID"), appId, 0);
        queryImpl.setCriteria(criteria);
        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
        // If no app row matches, nothing is reset, yet the criteria detail rows below are still
        // deleted.
        if(obj.containsTable("Ptrx_HelpDeskApps")) {
            Row r = obj.getFirstRow("Ptrx_HelpDeskApps");
            r.set("PMPHELPDESKCRITERIA","");
            r.set("ISPMPHELPDESKCRITERIACONF",false);
            obj.updateRow(r);
        }
        PersistenceHandler.persistence.update(obj);

        // Clear old entries
        Criteria crit = new Criteria(new Column("Ptrx_HelpDeskCriteriaDetails","APP_ID"), appId, 0);
        PersistenceHandler.delete(crit);
    }

    // Remove old Helpdesk Column Criteria config when adding new one
    public static void clearOldHelpDeskCnCriteriaConfig(Long appId) throws Exception{
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
        Column column = new Column("Ptrx_HelpDeskApps","*");
        queryImpl.addSelectColumn(column);
        Criteria criteria = new Criteria(new Column("Ptrx_HelpDeskApps","APP_ID"), appId, 0);
        queryImpl.setCriteria(criteria);
        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
        // If no app row matches, nothing is reset, yet the column-criteria detail rows below are
        // still deleted.
        if(obj.containsTable("Ptrx_HelpDeskApps")) {
            Row r = obj.getFirstRow("Ptrx_HelpDeskApps");
            r.set("HELPDESKCRITERIA","");
            r.set("ISHELPDESKCRITERIACONF",false);
            obj.updateRow(r);
        }
        PersistenceHandler.persistence.update(obj);

        // Clear old entries
        Criteria crit = new Criteria(new Column("Ptrx_HelpDeskCnCriteriaDetails","APP_ID"), appId, 0);
        PersistenceHandler.delete(crit);
    }
    
    // Is Helpdesk Criteria Configured
    public static boolean isHelpDeskCriteriaConfig(Long appId) throws Exception {
        Criteria criteria = new Criteria(new Column("Ptrx_HelpDeskCriteriaDetails", "APP_ID"), appId, 0);
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskCriteriaDetails"));
        Column column = new Column("Ptrx_HelpDeskCriteriaDetails","HELPDESKCRITERIA_ID");
        queryImpl.addSelectColumn(column);
        queryImpl.setCriteria(criteria);
        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
        // The table appears in the result only when at least one detail row matched, so its
        // presence means configured.
        if(obj.containsTable("Ptrx_HelpDeskCriteriaDetails")) {
            return true;
        }
        return false;
    }

    // Is Helpdesk Column Criteria Configured
    public static boolean isHelpDeskCnCriteriaConfig(Long appId) throws Exception {
        Criteria criteria = new Criteria(new Column("Ptrx_HelpDeskCnCriteriaDetails", "APP_ID"), appId, 0);
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskCnCriteriaDetails"));
        Column column = new Column("Ptrx_HelpDeskCnCriteriaDetails","HELPDESKCOLUMNCRITERIA_ID");
        queryImpl.addSelectColumn(column);
        queryImpl.setCriteria(criteria);
        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
        if(obj.containsTable("Ptrx_HelpDeskCnCriteriaDetails")) {
            return true;
        }
        return false;
    }

    // Is Helpdesk Custom Implementation Configured
    public static boolean isHelpDeskCustomImplConfig(Long appId) throws Exception {
        Criteria criteria = new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails", "APP_ID"), appId, 0);
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskCustomImplDetails"));
        Column column = new Column("Ptrx_HelpDeskCustomImplDetails","*");
        queryImpl.addSelectColumn(column);
        queryImpl.setCriteria(criteria);
        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
        if(obj.containsTable("Ptrx_HelpDeskCustomImplDetails")) {
            return true;
        }
        return false;
    }

    /**
     * An unknown name gives a null id, which is passed on unchanged to the id overload.
     */
    public static boolean isHelpDeskAdvancedImplConfig(String appName) throws Exception{
        Long appId = getHelpDeskAppId(appName);
        return isHelpDeskAdvancedImplConfig(appId);
    }

    // Is Helpdesk Advanced Custom Implementation Configured
    public static boolean isHelpDeskAdvancedImplConfig(Long appId) throws Exception {
        Criteria criteria1 = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_ID"), appId, 0);
        // Both conditions must hold on the same app row, so an app without the advanced flag
        // reports false.
        Criteria criteria2 = new Criteria(new Column("Ptrx_HelpDeskApps", "ISADVANCEDIMPLCONF"), true, 0);
        Criteria criteria = criteria1.and(criteria2);
        DataObject dobj = PersistenceHandler.getObjects("Ptrx_HelpDeskApps", criteria);
        if(dobj.containsTable("Ptrx_HelpDeskApps")){
            return true;
        }
        return false;
    }
    
    public static boolean isHelpDeskAdvancedImplApproved(String appName) throws Exception{
        Long appId = getHelpDeskAppId(appName);
        return isHelpDeskAdvancedImplApproved(appId);
    }

    // Is Helpdesk Advanced Custom Implementation Approved
    public static boolean isHelpDeskAdvancedImplApproved(Long appId) throws Exception {
        Criteria criteria1 = new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails", "APP_ID"), appId, 0);
        Criteria criteria2 = new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails", "ISAPPROVED"), true, 0);
        Criteria criteria = criteria1.and(criteria2);
        DataObject dobj = PersistenceHandler.getObjects("Ptrx_HelpDeskCustomImplDetails", criteria);
        if(dobj.containsTable("Ptrx_HelpDeskCustomImplDetails")){
            return true;
        }
        return false;
    }

    // Is any helpdesk advanced implementation configured
    public static boolean isHelpDeskAdvancedImplConfig() throws Exception {
        // True when any app is both configured and flagged for advanced implementation, regardless
        // of which one.
        Criteria criteria1 = new Criteria(new Column("Ptrx_HelpDeskApps", "ISCONF"), true, 0);
        Criteria criteria2 = new Criteria(new Column("Ptrx_HelpDeskApps", "ISADVANCEDIMPLCONF"), true, 0);
        Criteria criteria = criteria1.and(criteria2);
        DataObject dobj = PersistenceHandler.getObjects("Ptrx_HelpDeskApps", criteria);
        if(dobj.containsTable("Ptrx_HelpDeskApps")){
            return true;
        }
        return false;
    }

    // Set helpdesk integration class config details
    public static boolean helpdeskClassConfigSetting(String appName, String className, String description, String owner,String approvalOwner, String customHelpDeskName, String userName, String ipAddress) throws Exception {
        try {
            // Editions without the helpdesk feature get false before anything is read or written.
            if(!Roles.FeatureRole.get("HelpDeskIntegration").isEditionSupported()){
                return false;
            }
            // A non-numeric owner throws NumberFormatException here; the catch below turns it into
            // a false return with nothing written.
            Long ownerId = Long.parseLong(owner);
            Long approvalOwnerId = null;
            // An empty approvalOwner means no approver and no mail, while null reaches parseLong,
            // throws, and the catch returns false.
            if(!"".equals(approvalOwner)){
                approvalOwnerId = Long.parseLong(approvalOwner);
            }
            DataObject data = PersistenceHandler.persistence.get("Ptrx_HelpDeskCustomImplDetails", (Criteria)null);
            PersistenceHandler.persistence.update(data);


            DataObject dobj = PersistenceHandler.getNewDO();
            Row actionRow = new Row("Ptrx_HelpDeskCustomImplDetails");
            // An unknown app name yields false before any existing config is touched.
            Long appId = getHelpDeskAppId(appName);
            if(appId == null){
                return false;
            }
            // When the "Others" app is the one currently configured, it is force-disabled first;
            // if that fails the method stops before any old config is cleared.
            if(appName.equals("Others") && appId.equals(HelpDeskUtil.getConfiguredHelpDeskApp())){
                boolean disableCheck = forceDisableHelpDesk(userName, ipAddress);
                if(disableCheck == false){
                    return false;
                }
            }
            // Clearing first keeps at most one implementation row per app and also turns off its
            // advanced config, so a re-added class must be approved again.
            clearOldHelpDeskClassConfig(appId, userName, ipAddress);
            actionRow.set("APP_ID", appId);
            actionRow.set("IMPLEMENTATION_CLASS", className);
            actionRow.set("DESCRIPTION", description);
            actionRow.set("OWNER", ownerId);
            actionRow.set("APPROVEDBY", ownerId);
            // A new class always starts unapproved, so isHelpDeskAdvancedImplApproved stays false
            // for this app until the row is approved.
            actionRow.set("ISAPPROVED", false);
            dobj.addRow(actionRow);
            PersistenceHandler.persistence.update(dobj);           
            // The custom display name is stored only for the "Others" app and only when it differs
            // from the current one.
            if((customHelpDeskName != null) && ! (customHelpDeskName.equals(PMPUtils.getConfiguration("HELPDESKOTHERSNAME"))) && (appName.equals("Others"))){
                PMPUtils.updateConfiguration("HELPDESKOTHERSNAME", customHelpDeskName);
            }            
            PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.helpdeskSettings, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.AccessControlUtils.HelpDesk_Integration_Class_Impl_Added", new String[]{getAppDisplayName(appName), className, description}));
            // Mail goes out only when an approval owner was given.
            if(approvalOwnerId!=null){
                sendMailNotification(userName,appName,approvalOwnerId,className,description);
            }
            return true;
        }catch(Exception ex){
            log.log(Level.FINEST, ex.getMessage(), ex);
            return false;
        }
    }

    public static boolean helpdeskClassConfigSettingUpdate(String appName, String description, String owner,String approvalOwner, String customHelpDeskName, String userName, String ipAddress) throws Exception {
        // Unlike the add method, this check sits outside the try, so exceptions from it reach the
        // caller instead of becoming false.
        if(!Roles.FeatureRole.get("HelpDeskIntegration").isEditionSupported()){
            return false;
        }
        try {
            Long approvalOwnerId = null;
            if(!"".equals(approvalOwner)){
                approvalOwnerId = Long.parseLong(approvalOwner);
            }
            Long appId = getHelpDeskAppId(appName);            
            if(appId == null){
                return false;
            }
            Criteria crit = new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails", "APP_ID"), appId, 0);
            DataObject data = PersistenceHandler.getObjects("Ptrx_HelpDeskCustomImplDetails", crit);    
            Row actionRow = data.getFirstRow("Ptrx_HelpDeskCustomImplDetails");
            // Only the description changes; the stored class name is kept and reused for the audit
            // entry and the mail.
            String implClass = (String) actionRow.get("IMPLEMENTATION_CLASS");
            actionRow.set("DESCRIPTION", description);
            data.updateRow(actionRow);
            PersistenceHandler.persistence.update(data);
            if((customHelpDeskName != null) && ! (customHelpDeskName.equals(PMPUtils.getConfiguration("HELPDESKOTHERSNAME"))) && (appName.equals("Others"))){
                PMPUtils.updateConfiguration("HELPDESKOTHERSNAME", customHelpDeskName);
            }
            PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.helpdeskSettings, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.AccessControlUtils.HelpDesk_Integration_Class_Impl_Added", new String[]{getAppDisplayName(appName), implClass, description}));
            if(approvalOwnerId!=null){
                sendMailNotification(userName,appName,approvalOwnerId,implClass,description);
            }
            return true;
        }catch(Exception ex){
            log.log(Level.FINEST, ex.getMessage(), ex);
            return false;
        }
    }

    // Send Mail notifitation when integration class config is updated
    public static void sendMailNotification(String userName,String helpdeskName,Long userId,String implClass,String description) throws Exception{
        // With no recipient id there is nobody to mail, so nothing is looked up or sent.
        if(userId==null){
            return;
        }
        String serverName = AuthUtil.getLocalHostName();
        String auditName = PMPUtils.getUserAuditName(userId);
        String auditUserName = PMPUtils.getUserAuditName(userName);
        String url = PersistenceHandler.getAccessURL();
        String serverPort = ClientUtil.getServerPort();
        String emailAddress = PersistenceHandler.getEmail(userId);
        String[] toAddress = new String[1];
        toAddress[0] = emailAddress;
        // With no access URL stored, the link falls back to https on the local host name and
        // server port.
        if(url==null) {
            url = "https://" + serverName + ":" + serverPort;
        }
        // These values are user-entered and end up in an HTML body, so they are escaped before any
        // use.
        String htmlHelpdeskName = escapeHtml(helpdeskName);
        String htmlImplClass = escapeHtml(implClass);
        String htmlDescription = escapeHtml(description);
        String subject = I18NUtil.getMsg("java.MailTemplateConstants.Request_for_approval_from_Password");;
        String message = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.HelpDeskUtil.Hi_auditNamebrbrauditUserName_has_added", new String[]{auditName, auditUserName});
        message += I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.HelpDeskUtil.brbrstrongHelpDesk_name__stronghelpdeskNamebr", new String[]{htmlHelpdeskName});
        message += I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.ListenerUtil.strongImplementation_class", new String[]{htmlImplClass});
        message += I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.HelpDeskUtil.strongDescription", new String[]{htmlDescription});
        message += I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.ListenerUtil.brbrPlease__a_hrefurl_0", new String[]{url});
        Hashtable templateDetails = MailTemplateUtils.getTemplateDetails(new Long(23));
        // When the stored template has entries, its subject and body fully replace the built-in
        // message assembled above.
        if(templateDetails.size()!=0){
            message = (String) templateDetails.get("MESSAGE");
            subject = (String) templateDetails.get("SUBJECT");
            message = MailTemplateUtils.replaceMessagePlaceHolder(message, userId, null, null, null, null, null);
            if(message.indexOf("%USERNAME%") != -1){
                message = message.replaceAll("\\%USERNAME\\%", auditName);
            }
            if(message.indexOf("%TICKETSYSTEMADDEDBY%") != -1){
                message = message.replaceAll("\\%TICKETSYSTEMADDEDBY\\%", auditUserName);
            }
            if(message.indexOf("%TICKETSYSTEM_NAME%") != -1){
                // Name and class are HTML-escaped and then quoted so any '$' or '\' stays literal
                // in the replacement.
                message = message.replaceAll("\\%TICKETSYSTEM_NAME\\%", Matcher.quoteReplacement(htmlHelpdeskName));
            }
            if(message.indexOf("%DESCRIPTION%") != -1){
                // Free text may hold '$' or '\', so it is inserted literally
                message = message.replaceAll("\\%DESCRIPTION\\%", Matcher.quoteReplacement(htmlDescription));
            }
            if(message.indexOf("%PMP_URL%") != -1){
                message = message.replaceAll("\\%PMP_URL\\%", "<a href="+url+">here</a>");
            }
            if(message.indexOf("%IMPLEMENTATION_CLASS%") != -1){
                message = message.replaceAll("\\%IMPLEMENTATION_CLASS\\%", Matcher.quoteReplacement(htmlImplClass));
            }
            if(message.indexOf("%ORGANIZATIONNAME%") != -1){
                message = message.replaceAll("\\%ORGANIZATIONNAME\\%", MSPUtil.getOrgIdFromThreadLocal());
            }
            // The mail is sent as HTML, so template line breaks become <br>; the built-in message
            // is left as is.
            message = message.replaceAll("\n", "<br>");
        }
        ClientUtil.sendMail(toAddress, subject, message, null, "text/html;charset=UTF-8", false);
    }

    // Encode plain text for inclusion in an HTML mail body
    private static String escapeHtml(String text) {
        if (text == null) {
            return null;
        }
        // Sized to the input length; the builder grows when entities lengthen the text.
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

     // Get helpdesk custom implementation details
    public static Hashtable getHelpDeskCustomImplSettings(String appName) throws Exception{
        Long appId = getHelpDeskAppId(appName);
        Hashtable helpdeskCred = new Hashtable();
        try{
            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskCustomImplDetails"));
            Column column = new Column("Ptrx_HelpDeskCustomImplDetails","*");
            Criteria crit = new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails", "APP_ID"), appId, 0);
            queryImpl.addSelectColumn(column);
            queryImpl.setCriteria(crit);
            DataObject obj = PersistenceHandler.persistence.get(queryImpl);
            if(obj.containsTable("Ptrx_HelpDeskCustomImplDetails")) {
                Iterator it = obj.getRows("Ptrx_HelpDeskCustomImplDetails");
                // If several rows match, the last one read wins.
                while(it.hasNext()){
                    Row rw = (Row)it.next();
                    String className = (String) rw.get("IMPLEMENTATION_CLASS");
                    String description = (String) rw.get("DESCRIPTION");
                    // Hashtable rejects null values, so a null class name or description throws
                    // and the catch returns whatever was stored so far.
                    helpdeskCred.put("ClassName", className);
                    helpdeskCred.put("Description", description);
                }
            }
        }
        catch(Exception ex){
            log.log(Level.FINEST, ex.getMessage(), ex);
        }
        return helpdeskCred;
    }

	/**
	 * Returns the implementation class and description for the configured help desk app. If
	 * several rows match, the last row read wins. Hashtable rejects null values, so a null column
	 * ends the loop through the catch and leaves only the keys already put.
	 */
	public static Hashtable getHelpDeskCustomImplSettings() throws Exception
	{
      Hashtable helpdeskCred = new Hashtable();
      try {
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskCustomImplDetails"));
        Column column = new Column("Ptrx_HelpDeskCustomImplDetails","*");
        Criteria crit = new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails", "APP_ID"), getConfiguredHelpDeskApp(),0);
        queryImpl.addSelectColumn(column);
        queryImpl.setCriteria(crit);
        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
        if(obj.containsTable("Ptrx_HelpDeskCustomImplDetails")){
            Iterator it = obj.getRows("Ptrx_HelpDeskCustomImplDetails");
        while(it.hasNext())
        {
              Row rw = (Row)it.next();
              String className = (String)rw.get("IMPLEMENTATION_CLASS");
              String description = (String)rw.get("DESCRIPTION");
              helpdeskCred.put("ClassName",className);
              helpdeskCred.put("Description",description);
          }
        }

      } catch (Exception ex) {
          log.log(Level.FINEST,ex.getMessage(), ex);
      }
      return helpdeskCred;
    }

    /**
     * Returns the APP_ID of the first app with ISCONF set. Returns null when no app is configured
     * or the lookup fails.
     */
    public static Long getConfiguredHelpDeskApp() throws Exception
	{
        Long appId = null;
        try
        {
          Criteria crit = new Criteria(new Column("Ptrx_HelpDeskApps", "ISCONF"),true,0);
          DataObject dataObj = PersistenceHandler.getObjects("Ptrx_HelpDeskApps", crit);
          if (dataObj.containsTable("Ptrx_HelpDeskApps")) {
            Row r = dataObj.getFirstRow("Ptrx_HelpDeskApps");
            appId = (Long)r.get("APP_ID");
          }
        }
        catch(Exception ex)
        {
            log.log(Level.FINEST,ex.getMessage(), ex);
        }
        return appId;
    }

    /**
     * True only when the resource's access control row has both HELPDESK_APPROVAL and STATUS true.
     * A null flag counts as false.
     */
    public static boolean isHelpDeskApproveEnabledOnRequest(long resourceId)
    {
        try
        {
          DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControl", "RESOURCEID", resourceId);
          boolean helpdeskapprovalval = false;
          boolean statusval = false;
          if(!obj.containsTable("Ptrx_AccessControl")) {
                          return false;
                  }
                  Row rw = obj.getRow("Ptrx_AccessControl");
                  Boolean isHelpDeskApprove = (Boolean)rw.get("HELPDESK_APPROVAL");
                  Boolean status = (Boolean)rw.get("STATUS");
                  if(isHelpDeskApprove!=null)
                  {
                          helpdeskapprovalval=isHelpDeskApprove;
                  }
                  if(status!=null)
                  {
                          statusval=status;
                  }
          if(statusval && helpdeskapprovalval)
                  {
                  return true;
          }
        }
        catch(Exception ex)
        {
            log.log(Level.FINEST,ex.getMessage(), ex);
        }
        return false;
    }


	/**
	 * True when any resource has help desk approval enabled and its access control active.
	 */
	public static boolean isHelpDeskAccessControlConfigured() throws Exception{
        try
        {
           Criteria criteria = new Criteria(new Column("Ptrx_AccessControl", "HELPDESK_APPROVAL"),true,0);
           Criteria criteria2 = new Criteria(new Column("Ptrx_AccessControl", "STATUS"),true,0);
           criteria = criteria.and(criteria2);
           DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccessControl", criteria);
           if (!dataObj.containsTable("Ptrx_AccessControl")) {
               return false;
           }
           return true;
        }
        catch(Exception ex){
            log.log(Level.FINEST,ex.getMessage(), ex);
        }
        return false;
    }
	/**
	 * Same check as above, limited to one resource.
	 */
	public static boolean isHelpDeskAccessControlConfigured(long resourceId) throws Exception{
        try
        {
           Criteria criteria = new Criteria(new Column("Ptrx_AccessControl", "HELPDESK_APPROVAL"),true,0);
           Criteria criteria2 = new Criteria(new Column("Ptrx_AccessControl", "RESOURCEID"),resourceId,0);
           Criteria criteria3 = new Criteria(new Column("Ptrx_AccessControl", "STATUS"),true,0);
           criteria = criteria.and(criteria2.and(criteria3));
           DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccessControl", criteria);
           if (!dataObj.containsTable("Ptrx_AccessControl")) {
               return false;
           }
           return true;
        }
        catch(Exception ex){
            log.log(Level.FINEST,ex.getMessage(), ex);
        }
        return false;
    }

	public static boolean isHelpDeskIntegrateConfigured() throws Exception
    {
        try
        {
          Criteria crit = new Criteria(new Column("Ptrx_HelpDeskApps", "ISCONF"),true,0);
          DataObject dataObj = PersistenceHandler.getObjects("Ptrx_HelpDeskApps", crit);
          if (!dataObj.containsTable("Ptrx_HelpDeskApps")) {
              return false;
          }
          return true;
        }
        catch(Exception ex)
        {
          log.log(Level.FINEST,ex.getMessage(), ex);
        }
        return false;
  }


  /**
   * An app counts as configured only when both its decrypted auth token and its URL are non-null
   * and non-empty.
   */
  public static boolean isHelpDeskSettingsConfigured(String appName) throws Exception
  {
      try
      {
        Criteria crit = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_NAME"),appName,0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_HelpDeskApps", crit);
        if (!dataObj.containsTable("Ptrx_HelpDeskApps")) {
            return false;
        }

        Row r = dataObj.getFirstRow("Ptrx_HelpDeskApps");
        String authtoken = PMPAPI.getInstance().getPMPED().decryptPassword((String)r.get("AUTH_TOKEN"));
        String hdurl = PMPAPI.getInstance().getPMPED().decryptPassword((String)r.get("HELPDESK_URL"));
		  if(authtoken==null || authtoken.equals("") || hdurl==null || hdurl.equals("") ) {
		     return false;
		  }
		  return true;

      }
      catch(Exception ex)
      {
        log.log(Level.FINEST,ex.getMessage(), ex);
      }
      return false;
  }

  /**
   * Builds the values sent to the help desk for the account behind passId, keyed by display label.
   * Unlike the other methods it has no outer catch, so a failed account, resource or OS lookup
   * propagates to the caller.
   */
  public static Properties getPMPColumnValues(Long passId) throws Exception
  {
        ArrayList<String> keys = new ArrayList<String>();
        keys.add("Ptrx_Resource@RESOURCENAME");
        keys.add("Ptrx_Resource@IPADDRESS");
        keys.add("Ptrx_Account@LOGINNAME");
        keys.add("Ptrx_ResourceSystem@OPERATINGSYSTEM");
        keys.add("Ptrx_Resource@RESOURCEDESC");
        keys.add("Ptrx_Resource@DEPARTMENT");
        keys.add("Ptrx_Resource@LOCATION");
        keys.add("Ptrx_Resource@DOMAINNAME");

        // Custom columns are added only when a label is defined for them. This guarantees that
        // renamePMPColumn always finds a label for every custom key built here.
        HashMap resourceCustLabels = PMPUtils.getResourceCustDetails(1L,true);
        HashMap accountCustLabels = PMPUtils.getAccountCustDetails(1L,true);
        // Slot ranges are fixed: text columns 1 to 9, number and date columns 1 to 4, for both
        // resources and accounts.
        for(int i=1;i<=9;i++){
           if((String)resourceCustLabels.get("COLUMN_CHAR"+i)!=null){
                   keys.add("Ptrx_Resource@COLUMN_CHAR"+i);
           }
        }
        for(int i=1;i<=4;i++){
           if((String)resourceCustLabels.get("COLUMN_LONG"+i)!=null){
                       keys.add("Ptrx_Resource@COLUMN_LONG"+i);
           }
        }
        for(int i=1;i<=4;i++){
           if((String)resourceCustLabels.get("COLUMN_DATE"+i)!=null){
                       keys.add("Ptrx_Resource@COLUMN_DATE"+i);
           }
        }
        for(int i=1;i<=9;i++){
           if((String)accountCustLabels.get("COLUMN_CHAR"+i)!=null){
                   keys.add("Ptrx_Account@COLUMN_CHAR"+i);
           }
        }
        for(int i=1;i<=4;i++){
           if((String)accountCustLabels.get("COLUMN_LONG"+i)!=null){
                   keys.add("Ptrx_Account@COLUMN_LONG"+i);
           }
        }
        for(int i=1;i<=4;i++){
           if((String)accountCustLabels.get("COLUMN_DATE"+i)!=null){
                   keys.add("Ptrx_Account@COLUMN_DATE"+i);
           }
        }
        Properties pmpColumns = new Properties();
        String pmpTableName = "";
        String pmpColumnName = "";
        for(int i=0;i<keys.size();i++) {
                String keyValue = (String)keys.get(i);
                // Keys are "Table@COLUMN". The table part picks which row is read, and the column
                // part picks the field.
                String temp[] = keyValue.split("@");
                pmpTableName = temp[0];
                pmpColumnName = temp[1];
                Row r = null;
                String val = "";
                // The account is looked up again on every key, although passId does not change
                // across iterations.
                Long accountId = ResourceUtils.getAccountId(passId);
                DataObject dObj = null;
                Criteria crit = null;
                if(pmpTableName.equals("Ptrx_Resource")){
                    Long resourceId = PMPNotificationUtils.getResourceId(accountId);
                            crit = new Criteria(new Column(pmpTableName, "RESOURCEID"), resourceId, 0);
                }
                else if(pmpTableName.equals("Ptrx_Account")){
                    crit = new Criteria(new Column(pmpTableName, "ACCOUNTID"), accountId, 0);
                }
                else if(pmpTableName.equals("Ptrx_ResourceSystem")){
                                Long resourceId = PMPNotificationUtils.getResourceId(accountId);
                                crit = new Criteria(new Column("Ptrx_ResourceSystemMembers", "RESOURCEID"), resourceId, 0);
                    DataObject doj = PersistenceHandler.getObjects("Ptrx_ResourceSystemMembers",crit);
                    Row r1 = doj.getFirstRow("Ptrx_ResourceSystemMembers");
                    Long osId = (Long)r1.get("OSID");
                    crit = new Criteria(new Column("Ptrx_ResourceSystem", "OSID"), osId, 0);
                }
                dObj = PersistenceHandler.getObjects(pmpTableName,crit);
                // When no row is found, the key is left out of the result entirely rather than set
                // to an empty value.
                if(dObj.containsTable(pmpTableName)) {
                            r = dObj.getFirstRow(pmpTableName);
                    try{
                                  // Date columns are sent as epoch milliseconds. For example, a
                                  // timestamp at 1970-01-01 00:00:01 UTC becomes "1000". A null
                                  // date stays "".
                                  if(pmpColumnName.indexOf("COLUMN_DATE")!=-1)
                                  {
                                          Timestamp ts = (Timestamp)r.get(pmpColumnName);
                                          if(ts!=null){
                                             val = Long.toString(ts.getTime());
                                             val = (val==null)?"":val;
                                          }
                                  }
                                  else
                                  {
                                          val = (r.get(pmpColumnName)==null)?"":r.get(pmpColumnName).toString();
                                  }
                          }
                          catch(Exception ex)
                          {
                                  log.log(Level.SEVERE,ex.getMessage());
                                  log.log(Level.FINEST,ex.getMessage(), ex);
                          }

                    String key = (String)keys.get(i);
                    key=renamePMPColumn(key);
                    pmpColumns.setProperty(key,val);
                }
        }
        return pmpColumns;
    }

    /**
     * Maps a "Table@COLUMN" key to its display label. Fixed columns use message keys. Custom
     * columns become "Resource@<label>" or "Account@<label>". For example,
     * "Ptrx_Resource@COLUMN_CHAR2" with the label "Owner" becomes "Resource@Owner".
     */
    public static String renamePMPColumn(String key)throws Exception
    {
            // This key has no "@", so it is handled before the split. Any other key reaching the
            // custom-column checks without "@" fails on temp[1].
            if(key.equals("LOGGEDINUSER")){
                return I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.PMPLoginName");
            }
            HashMap resourceCustLabels = PMPUtils.getResourceCustDetails(1L,true);
            HashMap accountCustLabels = PMPUtils.getAccountCustDetails(1L,true);
            String temp[] = key.split("@");
            if(key.equals("Ptrx_Resource@RESOURCENAME")){
                    key=I18NUtil.getMsg("java.ReportUtil.Resource_Name");
            }
            else if(key.equals("Ptrx_Resource@IPADDRESS")){
                    key=I18NUtil.getMsg("java.ReportUtil.DNS_Name");
            }
            else if(key.equals("Ptrx_Account@LOGINNAME")){
                    key=I18NUtil.getMsg("java.CriteriaGroup.User_Account");
            }
            else if(key.equals("Ptrx_ResourceSystem@OPERATINGSYSTEM")){
                    key=I18NUtil.getMsg("java.ReportUtil.Resource_Type");
            }
            else if(key.equals("Ptrx_Resource@RESOURCEDESC")){
                    key=I18NUtil.getMsg("java.ReportUtil.Resource_Description");
            }
            else if(key.equals("Ptrx_Resource@DEPARTMENT")){
                    key=I18NUtil.getMsg("java.ReportUtil.Department");
            }
            else if(key.equals("Ptrx_Resource@LOCATION")){
                    key=I18NUtil.getMsg("java.ReportUtil.Location");
            }
            else if(key.equals("Ptrx_Resource@DOMAINNAME")){
                    key=I18NUtil.getMsg("java.PciReportUtil.Domain_Name");
            }
            else if(temp[1].indexOf("COLUMN_")!=-1 && temp[0].equals("Ptrx_Resource")){
                    key = key.replace(temp[1],(String)resourceCustLabels.get(temp[1]));
                    key = key.replace("Ptrx_Resource","Resource");
            }
            else if(temp[1].indexOf("COLUMN_")!=-1 && temp[0].equals("Ptrx_Account")){
                    key = key.replace(temp[1],(String)accountCustLabels.get(temp[1]));
                    key = key.replace("Ptrx_Account","Account");
            }

            return key;

    }
    /**
     * Returns AuthToken, HDUrl and HDName for the app with ISCONF set. If several rows match, the
     * last one read wins. A null token or URL is stored as "". A null APP_NAME makes the Hashtable
     * put throw, which is caught here.
     */
    public static Hashtable getHelpDeskSettingCredential() throws Exception
    {
      Hashtable helpdeskCred = new Hashtable();
      try {
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
        Column column = new Column("Ptrx_HelpDeskApps","*");
        queryImpl.addSelectColumn(column);
        Criteria crit = new Criteria(new Column("Ptrx_HelpDeskApps", "ISCONF"),true,0);
        queryImpl.setCriteria(crit);
        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
        Iterator it = obj.getRows("Ptrx_HelpDeskApps");
        while(it.hasNext())
        {
          Row rw = (Row)it.next();
          String authtoken = PMPAPI.getInstance().getPMPED().decryptPassword((String)rw.get("AUTH_TOKEN"));
          String hdurl = PMPAPI.getInstance().getPMPED().decryptPassword((String)rw.get("HELPDESK_URL"));
          String appName = (String)rw.get("APP_NAME");
          authtoken = (authtoken==null)?"":authtoken;
          hdurl = (hdurl==null)?"":hdurl;
          helpdeskCred.put("AuthToken",authtoken);
          helpdeskCred.put("HDUrl",hdurl);
          helpdeskCred.put("HDName",appName);
        }
      } catch (Exception ex) {
          log.log(Level.FINEST,ex.getMessage(), ex);
      }
      return helpdeskCred;
    }

    /**
     * Returns only HDUrl, and leaves it out when the decrypted URL is null or empty. An unknown
     * appName gives an empty table.
     */
    public static Hashtable getHelpDeskSettingCredential(String appName) throws Exception
    {
      Hashtable helpdeskCred = new Hashtable();
      try {
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
        Column column = new Column("Ptrx_HelpDeskApps","*");
        queryImpl.addSelectColumn(column);
        Criteria crit = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_NAME"),appName,0);
        queryImpl.setCriteria(crit);
        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
        if(obj.containsTable("Ptrx_HelpDeskApps")){
                Row r = obj.getFirstRow("Ptrx_HelpDeskApps");
                String hdurl = PMPAPI.getInstance().getPMPED().decryptPassword((String)r.get("HELPDESK_URL"));
                if(hdurl!=null && !hdurl.equals("")){
                        helpdeskCred.put("HDUrl",hdurl);
                }
        }
        }catch (Exception ex) {
                log.log(Level.FINEST,ex.getMessage(), ex);
        }
        return helpdeskCred;
    }

  /**
   * Each of AuthToken and HDUrl is present only when its decrypted value is non-empty, so callers
   * must check each key separately.
   */
  public static Hashtable getHelpDeskSettingAllCredential(String appName) throws Exception
    {
      Hashtable helpdeskCred = new Hashtable();
      try {

        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
        Column column = new Column("Ptrx_HelpDeskApps","*");
        queryImpl.addSelectColumn(column);
        Criteria crit = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_NAME"),appName, 0);
        queryImpl.setCriteria(crit);
        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
        if(obj.containsTable("Ptrx_HelpDeskApps")){
                Row r = obj.getFirstRow("Ptrx_HelpDeskApps");
                String authtoken = PMPAPI.getInstance().getPMPED().decryptPassword((String)r.get("AUTH_TOKEN"));
            if(authtoken!=null && !authtoken.equals("")){
                        helpdeskCred.put("AuthToken",authtoken);
            }
                String hdurl = PMPAPI.getInstance().getPMPED().decryptPassword((String)r.get("HELPDESK_URL"));
                if(hdurl!=null && !hdurl.equals("")){
                        helpdeskCred.put("HDUrl",hdurl);
                }
        }
        }catch (Exception ex) {
                log.log(Level.FINEST,ex.getMessage(), ex);
        }
        return helpdeskCred;
    }
	  /**
	   * Returns the owner, approval flag, class, description and ID of the app's custom
	   * implementation, with the last row read winning. Keys are put in a fixed order. A null
	   * column stops the loop in the catch, so only the keys put before it are present.
	   */
	  public static Hashtable getHelpDeskImplApprovalSettingCredential(String appName) throws Exception
    {
      Hashtable helpdeskCred = new Hashtable();
      try {

        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskCustomImplDetails"));
        Column column = new Column("Ptrx_HelpDeskCustomImplDetails","*");
        queryImpl.addSelectColumn(column);
        Criteria crit = new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails", "APP_ID"),getHelpDeskAppId(appName), 0);
        queryImpl.setCriteria(crit);
        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
        Iterator it = obj.getRows("Ptrx_HelpDeskCustomImplDetails");
        while(it.hasNext())
        {
          Row rw = (Row)it.next();
          Long owner = (Long)rw.get("OWNER");
          Boolean isApproved = (Boolean)rw.get("ISAPPROVED");
		      String implClass = (String)rw.get("IMPLEMENTATION_CLASS");
          String description = (String)rw.get("DESCRIPTION");
          Long helpdeskCustomImplId = (Long)rw.get("HELPDESKCUSTOMIMPL_ID");
          helpdeskCred.put("Owner",owner);
          helpdeskCred.put("IsApproved",isApproved);
          helpdeskCred.put("ImplClass",implClass);
          helpdeskCred.put("Description",description);
          helpdeskCred.put("ImplId",helpdeskCustomImplId);
        }
      } catch (Exception ex) {
          log.log(Level.FINEST,ex.getMessage(), ex);
      }
      return helpdeskCred;
    }

	/**
	 * Returns the ISAPPROVED flag of the app's custom implementation row. If several rows match,
	 * the last one read wins; no row or any exception gives false.
	 */
	public static boolean isHelpDeskOthersImplApproved(String appName){
		
		try {
			boolean result = false;	

			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskCustomImplDetails"));
			Column column = new Column("Ptrx_HelpDeskCustomImplDetails","*");
			queryImpl.addSelectColumn(column);

			Criteria crit = new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails","APP_ID"), getHelpDeskAppId(appName), 0);
			queryImpl.setCriteria(crit);

			DataObject obj = PersistenceHandler.persistence.get(queryImpl);

			Iterator it = obj.getRows("Ptrx_HelpDeskCustomImplDetails");

			while(it.hasNext()){
				Row rw = (Row) it.next();
				result = (Boolean) rw.get("ISAPPROVED");
			}

			return result;

		} catch (Exception ex) {
			log.log(Level.FINEST,ex.getMessage(),ex);
			return false;

		}
	}

	/**
	 * Applies "Approve", "Reject" or "Suspend" to one custom implementation row, audits the
	 * change, and on approval enables the advanced configuration. Exceptions are logged at FINEST
	 * and swallowed, so callers get no failure signal.
	 */
	public static void changeImplApprovalStatus(Long implId, Long approverId, String approveType, String userName, String ipAddress) {

		try {

			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskCustomImplDetails"));
			Column column = new Column("Ptrx_HelpDeskCustomImplDetails","*");
			queryImpl.addSelectColumn(column);

			Criteria crit = new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails","HELPDESKCUSTOMIMPL_ID"), implId ,0);
			queryImpl.setCriteria(crit);
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			Row r = obj.getFirstRow("Ptrx_HelpDeskCustomImplDetails");
			Long appId = (Long)r.get("APP_ID");
			String appName = getHelpDeskAppName(appId);
			Long ownerId = (Long)r.get("OWNER");
			// The owner can never act on their own implementation. "Approve" also requires the
			// class to load as a TicketingSystemInterface. Reject and Suspend skip that check, so
			// a class that no longer loads can still be removed or suspended.
			if( !(ownerId.equals(approverId)) && ( !approveType.equals("Approve") || (checkApprove(appName)) )){

				String className = (String)r.get("IMPLEMENTATION_CLASS");
				// Any other approveType passes the guard but changes nothing; the audit entry is
				// still written, with an empty status.
				String status ="";
				if(approveType.equals("Approve")){
					r.set("APPROVEDBY",approverId);
					r.set("ISAPPROVED",true);

					obj.updateRow(r);
					PersistenceHandler.persistence.update(obj);
					status = I18NUtil.getMsg("java.GeneralTransformer.Approved");

				}else if(approveType.equals("Reject")){

					// Reuses the implementation-id criteria, so only this row is deleted. The
					// configured HELPDESKOTHERSNAME is then cleared.
					PersistenceHandler.delete(crit);
					status = I18NUtil.getMsg("java.utils.HelpDeskUtil.Rejected");
					PMPUtils.updateConfiguration("HELPDESKOTHERSNAME", "");

				}else if(approveType.equals("Suspend")){
					r.set("ISAPPROVED",false);
					obj.updateRow(r);
					PersistenceHandler.persistence.update(obj);

					// Suspending also turns off ISADVANCEDIMPLCONF on the app row, limited by the
					// extra conditions on that flag and on APP_NAME.
					queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
					queryImpl.addSelectColumn(new Column("Ptrx_HelpDeskApps","*"));
					crit = new Criteria(new Column("Ptrx_HelpDeskApps","APP_ID"), appId, 0);
					crit = crit.and( new Criteria(new Column("Ptrx_HelpDeskApps","ISADVANCEDIMPLCONF"), true, 0 ));
					crit = crit.and( new Criteria(new Column("Ptrx_HelpDeskApps","APP_NAME"), "Others", 1 ));
					queryImpl.setCriteria(crit);
					obj = PersistenceHandler.persistence.get(queryImpl);
					// Only updates when the query returned a matching app row; otherwise the
					// suspend still completes.
					if(obj.containsTable("Ptrx_HelpDeskApps")){
						r = obj.getFirstRow("Ptrx_HelpDeskApps");
						r.set("ISADVANCEDIMPLCONF",false);
						obj.updateRow(r);
						PersistenceHandler.persistence.update(obj);
					}
					status = I18NUtil.getMsg("java.utils.HelpDeskUtil.Suspended");
				}

				PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable") , userName , ipAddress , AuditConstants.helpdeskSettings , I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.utils.HelpDeskUtil.HelpDesk_implementation_class_status", new String[]{getAppDisplayName(appName),className , status}));

				// Runs after the approval is saved and audited, so the advanced configuration is
				// only switched on for an approved implementation.
				if(approveType.equals("Approve")){
					enableHelpDeskAdvancedConf(appId, userName, ipAddress);
				}

			}

		} catch (Exception ex) {
			log.log(Level.FINEST,ex.getMessage(),ex);
		}
		
	}
	 

	/**
	 * True only when the app's configured class can be instantiated and is a
	 * TicketingSystemInterface. A failed load or cast throws, and that is caught and reported as
	 * false.
	 */
	public static boolean checkApprove(String appName) {

		try {

			TicketingSystemInterface helpdeskHandler = null;
			Hashtable implDetails = getHelpDeskCustomImplSettings(appName);
			String implementationClass = (String) implDetails.get("ClassName");
			helpdeskHandler = (TicketingSystemInterface) AuthUtil
					.createInstance(implementationClass);			
			if(helpdeskHandler != null && helpdeskHandler instanceof TicketingSystemInterface){
				return true;
			}
			return false;		

		} catch (Exception ex) {
			log.log(Level.FINEST,ex.getMessage(),ex);
			return false;

		}
	}
	
	/**
	 * An advanced (custom) configuration takes precedence over the built-in mapping. An unknown or
	 * null app name returns null. Exceptions from instantiation reach the caller.
	 */
	public static TicketingSystemInterface getHelpDeskHandler()
			throws Exception {
		TicketingSystemInterface helpdeskHandler = null;

			if (isHelpDeskAdvancedImplConfig()) {
				Hashtable implDetails = getHelpDeskCustomImplSettings();
				String implementationClass = (String) implDetails
						.get("ClassName");
				helpdeskHandler = (TicketingSystemInterface) AuthUtil.createInstance(implementationClass);
			} else {
				String helpdeskName = getHelpDeskAppName(getConfiguredHelpDeskApp());
				if (helpdeskName != null) {
					if (helpdeskName.equalsIgnoreCase("SDPOD"))
						helpdeskHandler = (TicketingSystemInterface) AuthUtil.createInstance("com.adventnet.passtrix.helpdesk.ServiceDeskPlusOnDemandImpl");
					else if (helpdeskName.equalsIgnoreCase("SDPOP"))
						helpdeskHandler = (TicketingSystemInterface) AuthUtil.createInstance("com.adventnet.passtrix.helpdesk.ServiceDeskPlusOnPremiseImpl");
					else if (helpdeskName.equalsIgnoreCase("SDPMSP"))
						helpdeskHandler = (TicketingSystemInterface) AuthUtil.createInstance("com.adventnet.passtrix.helpdesk.ServiceDeskPlusMSPImpl");
					else if (helpdeskName.equalsIgnoreCase("ServiceNow"))
						helpdeskHandler = (TicketingSystemInterface) AuthUtil.createInstance("com.adventnet.passtrix.helpdesk.ServiceNowImpl");
					else if (helpdeskName.equalsIgnoreCase("JiraServiceDesk"))
						helpdeskHandler = (TicketingSystemInterface) AuthUtil.createInstance("com.adventnet.passtrix.helpdesk.JiraServiceDeskImpl");

				}
			}//else
		return helpdeskHandler;
	}//getHelpDeskHandler
	
	/**
	 * Same mapping as above, but for the given app name rather than the configured one. A null
	 * name returns null before any lookup.
	 */
	public static TicketingSystemInterface getHelpDeskHandler(String helpdeskName)
			throws Exception {

		if (helpdeskName == null) {
			return null;
		}
		
		TicketingSystemInterface helpdeskHandler = null;
		if (isHelpDeskAdvancedImplConfig(helpdeskName)) {
			Hashtable implDetails = getHelpDeskCustomImplSettings(helpdeskName);
			String implementationClass = (String) implDetails
					.get("ClassName");
			helpdeskHandler = (TicketingSystemInterface) AuthUtil.createInstance(implementationClass);
			return helpdeskHandler;
		} else {
			if (helpdeskName.equalsIgnoreCase("SDPOD"))
				helpdeskHandler = (TicketingSystemInterface) AuthUtil.createInstance("com.adventnet.passtrix.helpdesk.ServiceDeskPlusOnDemandImpl");
			else if (helpdeskName.equalsIgnoreCase("SDPOP"))
				helpdeskHandler = (TicketingSystemInterface) AuthUtil.createInstance("com.adventnet.passtrix.helpdesk.ServiceDeskPlusOnPremiseImpl");
			else if (helpdeskName.equalsIgnoreCase("SDPMSP"))
				helpdeskHandler = (TicketingSystemInterface) AuthUtil.createInstance("com.adventnet.passtrix.helpdesk.ServiceDeskPlusMSPImpl");
			else if (helpdeskName.equalsIgnoreCase("ServiceNow"))
				helpdeskHandler = (TicketingSystemInterface) AuthUtil.createInstance("com.adventnet.passtrix.helpdesk.ServiceNowImpl");
			else if (helpdeskName.equalsIgnoreCase("JiraServiceDesk"))
				helpdeskHandler = (TicketingSystemInterface) AuthUtil.createInstance("com.adventnet.passtrix.helpdesk.JiraServiceDeskImpl");
		}//else
		
		return helpdeskHandler;
		
	}//getHelpDeskHandler
	
	/**
	 * Returns the columns as paired keys COLUMNNAME_i and COLUMNID_i, sorted by display name; i
	 * runs from 0 up to the row count minus 1. For example, two rows give COLUMNNAME_0,
	 * COLUMNID_0, COLUMNNAME_1 and COLUMNID_1. On error, whatever pairs were already collected are
	 * returned.
	 */
	public static Hashtable getHelpDeskColumns(String helpdeskName) throws Exception {

		Hashtable helpdeskColumns = new Hashtable();

		try {
			
			Long appId = getHelpDeskAppId(helpdeskName);

			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskAppColumns"));
			Column column = new Column("Ptrx_HelpDeskAppColumns","*");
			queryImpl.addSelectColumn(column);
			Criteria crit = new Criteria(new Column("Ptrx_HelpDeskAppColumns","APP_ID"), appId, 0);
			
			// With filtering on, a column is kept if it is enabled or is one of the user's chosen
			// ids, ANDed with the app condition.
			if(isHelpDeskColumnFilterEnabled(helpdeskName)){
				Criteria enableCriteria = new Criteria(new Column("Ptrx_HelpDeskAppColumns", "IS_ENABLED"), true,0);
				ArrayList<Long> selectedColumnIdList = getHelpDeskChoosedColumnIds(helpdeskName); 
				Long[] columnIdArray = selectedColumnIdList.toArray(new Long[0]);
				Criteria selectedCriteria = new Criteria(new Column("Ptrx_HelpDeskAppColumns", "APPCOLUMN_ID"), columnIdArray, 8);
				Criteria criteria = enableCriteria.or(selectedCriteria);
				crit = crit.and(criteria);
			}
			
			// For SDPOP, the PMP_SDP_CHANGE$_ columns are matched one way when change support is
			// enabled and the other way when it is not.
			if(helpdeskName.equals("SDPOP") && isChangeEnabledforApp(helpdeskName))
			{
				crit = crit.and(new Criteria(new Column("Ptrx_HelpDeskAppColumns","COLUMN_NAME"), "PMP_SDP_CHANGE$_", 10));
			}
			else
			if(helpdeskName.equals("SDPOP"))
			{
			crit = crit.and(new Criteria(new Column("Ptrx_HelpDeskAppColumns","COLUMN_NAME"), "PMP_SDP_CHANGE$_*", 3 ));
			}
			queryImpl.setCriteria(crit);
			queryImpl.addSortColumn(new SortColumn("Ptrx_HelpDeskAppColumns","DISPLAY_NAME", true));

			DataObject obj = PersistenceHandler.persistence.get(queryImpl);

			Iterator it = obj.getRows("Ptrx_HelpDeskAppColumns");

			String displayColumnName = null;
			Long columnId =null;
			int i =0;
			while (it.hasNext()) {
				Row rw = (Row) it.next();
				displayColumnName = (String) rw.get("DISPLAY_NAME");
				columnId  = (Long) rw.get("APPCOLUMN_ID");

				helpdeskColumns.put("COLUMNNAME_" + i, displayColumnName);
				helpdeskColumns.put("COLUMNID_" + i, columnId);
				i++;
			}

			return helpdeskColumns;
		} catch (Exception e) {
			log.log(Level.FINEST,e.getMessage(),e);
			return helpdeskColumns;

		}
	} // getHelpDeskColumns
		
	
	public static ArrayList<String> getHelpDeskAbsoluteColumns(String helpdeskName) throws Exception
	{
		return getHelpDeskAbsoluteColumns(helpdeskName, false);
	}

	/**
	 * Sorted by APPCOLUMN_ID so the order stays stable between calls. isDisplayName chooses
	 * DISPLAY_NAME over COLUMN_NAME. For SDPOP it also switches which PMP_SDP_CHANGE$_ condition
	 * is applied.
	 */
	public static ArrayList<String> getHelpDeskAbsoluteColumns(String helpdeskName, boolean isDisplayName) throws Exception {

		ArrayList<String> helpdeskColumns = new ArrayList<String>();

		try {

			Long appId = getHelpDeskAppId(helpdeskName);

			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskAppColumns"));
			Column column = new Column("Ptrx_HelpDeskAppColumns","*");
			queryImpl.addSelectColumn(column);

			Criteria crit = new Criteria(new Column("Ptrx_HelpDeskAppColumns","APP_ID"), appId, 0);
			if(helpdeskName.equals("SDPOP") && isDisplayName)
			{
				crit = crit.and(new Criteria(new Column("Ptrx_HelpDeskAppColumns","COLUMN_NAME"), "PMP_SDP_CHANGE$_", 10));
			}
			else
				if(helpdeskName.equals("SDPOP"))
				{
				crit = crit.and(new Criteria(new Column("Ptrx_HelpDeskAppColumns","COLUMN_NAME"), "PMP_SDP_CHANGE$_*", 3 ));
				}

			queryImpl.setCriteria(crit);
			queryImpl.addSortColumn(new SortColumn("Ptrx_HelpDeskAppColumns","APPCOLUMN_ID", true));

			DataObject obj = PersistenceHandler.persistence.get(queryImpl);

			Iterator it = obj.getRows("Ptrx_HelpDeskAppColumns");
			
			while (it.hasNext()) {
				Row rw = (Row) it.next();
				if (isDisplayName) {
					helpdeskColumns.add( (String) rw.get("DISPLAY_NAME") );
				} else
				{
					helpdeskColumns.add( (String) rw.get("COLUMN_NAME") );
				}
			}

			return helpdeskColumns;
		} catch (Exception e) {
			log.log(Level.FINEST,e.getMessage(),e);
			return helpdeskColumns;

		}
	} // getHelpDeskAbsoluteColumns


	/**
	 * Saves the criteria rows and flags posted from the settings form. Returns false on any
	 * exception, including a missing user principal or a non-numeric column id or display order.
	 */
	public static boolean helpdeskCustomConfigSetting(HttpServletRequest request){

		try {

			String userName = request.getUserPrincipal().getName();
			String ipAddress = ClientUtil.getRemoteHost(request);

			String param = null;
			ArrayList rowIdList = new ArrayList();
			ArrayList rowIdCnList = new ArrayList();

			Enumeration e = request.getParameterNames();

			while (e.hasMoreElements()) {
				param = (String) e.nextElement();

				// Names without "@_" but with "_" yield the row id after the first underscore; for
				// example, "pmpColumn_3" gives "3". Any other parameter with an underscore is
				// picked up too.
				if (param.indexOf("_")!=-1 && param.indexOf("@_")==-1) {

					String[] tmpparams = param.split("_");

					// Each field of a row adds the same id, so duplicates are skipped to build
					// each row only once.
					if(!rowIdList.contains(tmpparams[1])){
						rowIdList.add(tmpparams[1]);
					}
				}
				if (param.indexOf("@_")!=-1) {

					// Value-criteria fields use "@_"; for example, "valuefield@_2" gives row id
					// "2".
					String[] tmpparams = param.split("@_");

					if(!rowIdCnList.contains(tmpparams[1])){
						rowIdCnList.add(tmpparams[1]);
					}
				}
			}

			String appName = request.getParameter("hdName");
			Long appId = getHelpDeskAppId(appName);

			Boolean isPmpHelpDeskCriteria=false;
			Boolean isHelpDeskValueCriteria=false;
			Boolean isHelpDeskChangeIdCriteria=false;

			isPmpHelpDeskCriteria = Boolean.parseBoolean(request.getParameter("ispmphelpdeskconf"));
			isHelpDeskValueCriteria = Boolean.parseBoolean(request.getParameter("ishelpdeskvalueconf"));
			isHelpDeskChangeIdCriteria = Boolean.parseBoolean(request.getParameter("ishelpdeskchangeidconf"));

			if(isPmpHelpDeskCriteria){
				// Existing criteria for the app are cleared first, so the posted rows replace them
				// rather than adding to them.
				clearOldHelpDeskCriteriaConfig(appId);

				DataObject data =  PersistenceHandler.getObjects("Ptrx_HelpDeskCriteriaDetails", (Criteria) null);
				String rowId = null;
				Row r1 = null;
				int rowIdListSize = rowIdList.size();
				for(int i=0;i<rowIdListSize;i++){
					rowId = (String)rowIdList.get(i);
					r1   = new Row("Ptrx_HelpDeskCriteriaDetails");
					r1.set("CRITERIATYPE" , request.getParameter("selectCriteria_"+rowId));
					r1.set("LOGICALOPERATOR" , request.getParameter("matchType_"+rowId));
					r1.set("PMP_COLUMN",request.getParameter("pmpColumn_"+rowId));
					r1.set("HELPDESK_COLUMN_ID" ,Long.parseLong(request.getParameter("helpdeskColumn_"+rowId)));
					// Trimmed because parseInt rejects surrounding whitespace.
					r1.set("DISPLAY_ORDER" , Integer.parseInt(request.getParameter("critDisplayId_"+rowId).trim()));
					r1.set("APP_ID",appId);
					data.addRow(r1);
				}
				PersistenceHandler.persistence.update(data);
			}

			if(isHelpDeskValueCriteria){
				clearOldHelpDeskCnCriteriaConfig(appId);

				DataObject data =  PersistenceHandler.getObjects("Ptrx_HelpDeskCnCriteriaDetails", (Criteria) null);
				String rowId1 = null;
				Row r2 = null;
				int rowIdCnListSize = rowIdCnList.size();
				for(int i=0;i<rowIdCnListSize;i++){
					rowId1 = (String)rowIdCnList.get(i);
					r2 = new Row("Ptrx_HelpDeskCnCriteriaDetails");
					r2.set("CRITERIATYPE" , request.getParameter("selectCriteria@_"+rowId1));
					r2.set("LOGICALOPERATOR" , request.getParameter("matchType@_"+rowId1));
					r2.set("VALUE", request.getParameter("valuefield@_"+rowId1));
					r2.set("HELPDESK_COLUMN_ID" ,Long.parseLong(request.getParameter("helpdeskColumn@_"+rowId1)));
					r2.set("DISPLAY_ORDER" , Integer.parseInt(request.getParameter("critDisplayId@_"+rowId1).trim()));
					r2.set("APP_ID",appId);
					data.addRow(r2);
				}
				PersistenceHandler.persistence.update(data);
			}

			DataObject dataObj = null;
			// The app's flags and criteria strings are written on every save, even when neither
			// criteria section was enabled.
			Row r = new Row();
			Criteria crit = new Criteria(new Column("Ptrx_HelpDeskApps","APP_ID"),appId,0);
			dataObj = PersistenceHandler.getObjects("Ptrx_HelpDeskApps",crit);
			r = dataObj.getFirstRow("Ptrx_HelpDeskApps");
			r.set("PMPHELPDESKCRITERIA",request.getParameter("advancecriteria"));
			r.set("HELPDESKCRITERIA",request.getParameter("advancecncriteria"));
			r.set("CHANGEIDSTATUS",request.getParameter("changeIdStatus"));
			r.set("ISCHANGEIDSTATUSCONF",isHelpDeskChangeIdCriteria);
			r.set("ISPMPHELPDESKCRITERIACONF",isPmpHelpDeskCriteria);
			r.set("ISHELPDESKCRITERIACONF",isHelpDeskValueCriteria);
			dataObj.updateRow(r);
			PersistenceHandler.persistence.update(dataObj);


			PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable") , userName , ipAddress , AuditConstants.helpdeskSettings , I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.utils.HelpDeskUtil.HelpDesk_criteria_configuration",new String[]{getAppDisplayName(appName)}));

			return true;

		} catch (Exception ex) {
			log.log(Level.FINEST,ex.getMessage(),ex);
			return false;

		}
	}
  
 /**
  * If several rows share the id, the last one read wins. Returns null when nothing matches, and
  * also on any exception, which is only logged at FINEST despite the throws clause.
  */
 public static String getHelpDeskColumnName(Long columnID) throws Exception
 {
	 try {
			DataObject obj = PersistenceHandler.getObjects("Ptrx_HelpDeskAppColumns", "APPCOLUMN_ID", columnID);
			Iterator it = obj.getRows("Ptrx_HelpDeskAppColumns");
			String columnName = null;
			while(it.hasNext())
			{
				Row rw = (Row)it.next();
				columnName = (String)rw.get("COLUMN_NAME");
			}
			return columnName;
	}
	 catch(Exception e)
	 {
		 log.log(Level.FINEST, e.getMessage(), e);
	 }
	 return null;
 }
 /**
  * Same lookup as above, returning DISPLAY_NAME instead of COLUMN_NAME.
  */
 public static String getHelpDeskColumnDisplayName(Long columnID) throws Exception
 {
	 try {
			DataObject obj = PersistenceHandler.getObjects("Ptrx_HelpDeskAppColumns", "APPCOLUMN_ID", columnID);
			Iterator it = obj.getRows("Ptrx_HelpDeskAppColumns");
			String columnName = null;
			while(it.hasNext())
			{
				Row rw = (Row)it.next();
				columnName = (String)rw.get("DISPLAY_NAME");
			}
			return columnName;
	}
	 catch(Exception e)
	 {
		 log.log(Level.FINEST, e.getMessage(), e);
	 }
	 return null;
 }
 
 /**
  * Matches on both the app id and the column name. When no row matches, the lookup fails inside
  * the try and null is returned.
  */
 public static Long getHelpDeskColumnId(String appName, String columnName) throws Exception
 {
	 try {
	 		Criteria crit = new Criteria(new Column("Ptrx_HelpDeskAppColumns", "APP_ID"), getHelpDeskAppId(appName), 0);
	 		crit  = crit.and(new Criteria(new Column("Ptrx_HelpDeskAppColumns", "COLUMN_NAME"), columnName, 0));
			DataObject obj = PersistenceHandler.getObjects("Ptrx_HelpDeskAppColumns", crit);
			 Row rw = obj.getFirstRow("Ptrx_HelpDeskAppColumns");
			return (Long)rw.get("APPCOLUMN_ID");
		}
		 catch(Exception e)
		 {
			 log.log(Level.FINEST, e.getMessage(), e);
		 }
		 return null;	    
 }

	/**
	 * Returns the criteria settings of the named app. The map is empty when no row matches or any
	 * step fails.
	 */
	public static Hashtable getHelpDeskAdvancedConfigDetails(String appName) throws Exception
	{
		java.util.Hashtable result = new java.util.Hashtable();
		try {
			com.adventnet.ds.query.SelectQueryImpl queryImpl = new com.adventnet.ds.query.SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
			
			com.adventnet.ds.query.Column column =  new com.adventnet.ds.query.Column( "Ptrx_HelpDeskApps", "*"	);
			queryImpl.addSelectColumn(column );
			
			com.adventnet.ds.query.Criteria criteria = null;
			
				criteria =  new com.adventnet.ds.query.Criteria(new com.adventnet.ds.query.Column( "Ptrx_HelpDeskApps", "APP_NAME")	,appName, 0 );
			
			queryImpl.setCriteria(criteria );
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);			
			String temp ="";
			if(obj.containsTable("Ptrx_HelpDeskApps"))
			{
				Row r = obj.getFirstRow("Ptrx_HelpDeskApps");
				temp = (String)r.get("PMPHELPDESKCRITERIA");
				if(temp==null)
					result.put("PMPHELPDESKCRITERIA","");
				else
					result.put("PMPHELPDESKCRITERIA",temp);
				temp = (String)r.get("HELPDESKCRITERIA");
				if(temp==null)
					result.put("HELPDESKVALUECRITERIA","");
				else
					result.put("HELPDESKVALUECRITERIA",temp);
				temp = (String)r.get("CHANGEIDSTATUS");
				if(temp==null)
					result.put("HELPDESKCHANGEIDSTATUS","");
				else
					result.put("HELPDESKCHANGEIDSTATUS",temp);
				
				result.put("ISPMPHELPDESKCRITERIA", r.get("ISPMPHELPDESKCRITERIACONF"));
				result.put("ISHELPDESKVALUECRITERIA", r.get("ISHELPDESKCRITERIACONF"));
				result.put("ISHELPDESKCHANGEIDSTATUS", r.get("ISCHANGEIDSTATUSCONF"));
				
			}			
		}
		catch(Exception ex) 
		{
			log.log(Level.FINEST, ex.getMessage(), ex);
		}
		return result;
	}
	
	/**
	 * Same as above, but reads the first app row whose ISCONF is true instead of matching by name.
	 */
	public static Hashtable getHelpDeskAdvancedConfigDetails() throws Exception
	{
		java.util.Hashtable result = new java.util.Hashtable();
		try {
			com.adventnet.ds.query.SelectQueryImpl queryImpl = new com.adventnet.ds.query.SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
			
			com.adventnet.ds.query.Column column =  new com.adventnet.ds.query.Column( "Ptrx_HelpDeskApps", "*"	);
			queryImpl.addSelectColumn(column );
			
			com.adventnet.ds.query.Criteria criteria = null;
			
				criteria =  new com.adventnet.ds.query.Criteria(new com.adventnet.ds.query.Column( "Ptrx_HelpDeskApps", "ISCONF")	,true, 0 );
			
			queryImpl.setCriteria(criteria );
			
			String temp ="";
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			
			if(obj.containsTable("Ptrx_HelpDeskApps"))
			{
				Row r = obj.getFirstRow("Ptrx_HelpDeskApps");
				temp = (String)r.get("PMPHELPDESKCRITERIA");
				if(temp==null)
					result.put("PMPHELPDESKCRITERIA","");
				else
					result.put("PMPHELPDESKCRITERIA",temp);
				temp = (String)r.get("HELPDESKCRITERIA");
				if(temp==null)
					result.put("HELPDESKVALUECRITERIA","");
				else
					result.put("HELPDESKVALUECRITERIA",temp);
				temp = (String)r.get("CHANGEIDSTATUS");
				if(temp==null)
					result.put("HELPDESKCHANGEIDSTATUS","");
				else
					result.put("HELPDESKCHANGEIDSTATUS",temp);
				
				result.put("ISPMPHELPDESKCRITERIA", r.get("ISPMPHELPDESKCRITERIACONF"));
				result.put("ISHELPDESKVALUECRITERIA", r.get("ISHELPDESKCRITERIACONF"));
				result.put("ISHELPDESKCHANGEIDSTATUS", r.get("ISCHANGEIDSTATUSCONF"));
				
			}			
		}
		catch(Exception ex) 
		{
			log.log(Level.FINEST, ex.getMessage(), ex);
		}
		return result;
	}
	
	/**
	 * Returns null when the app has no columns or the query fails.
	 */
	public static Long getHelpDeskFirstColumnId(Long appId)
	{
		try {
			com.adventnet.ds.query.SelectQueryImpl queryImpl = new com.adventnet.ds.query.SelectQueryImpl(new Table("Ptrx_HelpDeskAppColumns"));
			
			com.adventnet.ds.query.Column column =  new com.adventnet.ds.query.Column( "Ptrx_HelpDeskAppColumns", "*"	);
			queryImpl.addSelectColumn(column );
			
			com.adventnet.ds.query.Criteria criteria = null;
			
				criteria =  new com.adventnet.ds.query.Criteria(new com.adventnet.ds.query.Column( "Ptrx_HelpDeskAppColumns", "APP_ID")	,appId, 0 );
			
			queryImpl.setCriteria(criteria );
			
			// Sorting ascending by APPCOLUMN_ID makes the first row the column with the lowest id
			// for the app.
			queryImpl.addSortColumn(new com.adventnet.ds.query.SortColumn(new com.adventnet.ds.query.Column("Ptrx_HelpDeskAppColumns", "APPCOLUMN_ID"), true));
			
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			if(!(obj.containsTable("Ptrx_HelpDeskAppColumns")))
				return null;
			
			Row r = obj.getFirstRow("Ptrx_HelpDeskAppColumns");
			return (Long)r.get("APPCOLUMN_ID");	
		}
		catch(Exception ex) 
		{
			log.log(Level.FINEST, ex.getMessage(), ex);
		}
		return null;
	}
	
	/**
	 * Same ordering as above, but the app is resolved by name and the column name is returned.
	 */
	public static String getHelpDeskAppColumnName(String appName)
	{
		try {
			Long appId = getHelpDeskAppId(appName);
			com.adventnet.ds.query.SelectQueryImpl queryImpl = new com.adventnet.ds.query.SelectQueryImpl(new Table("Ptrx_HelpDeskAppColumns"));
			
			com.adventnet.ds.query.Column column =  new com.adventnet.ds.query.Column( "Ptrx_HelpDeskAppColumns", "*"	);
			queryImpl.addSelectColumn(column );
			
			com.adventnet.ds.query.Criteria criteria = null;
			
				criteria =  new com.adventnet.ds.query.Criteria(new com.adventnet.ds.query.Column( "Ptrx_HelpDeskAppColumns", "APP_ID")	,appId, 0 );
			
			queryImpl.setCriteria(criteria );
			
			queryImpl.addSortColumn(new com.adventnet.ds.query.SortColumn(new com.adventnet.ds.query.Column("Ptrx_HelpDeskAppColumns", "APPCOLUMN_ID"), true));
			
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			if(!(obj.containsTable("Ptrx_HelpDeskAppColumns")))
				return null;
			
			Row r = obj.getFirstRow("Ptrx_HelpDeskAppColumns");
			return (String)r.get("COLUMN_NAME");	
		}
		catch(Exception ex) 
		{
			log.log(Level.FINEST, ex.getMessage(), ex);
		}
		return null;
	}
	/**
	 * Stores the encrypted token and URL and marks the app configured. On the first configuration
	 * it also seeds default criteria. Returns false without touching the database when the edition
	 * lacks HelpDeskIntegration, and also on any failure.
	 */
	public static boolean helpdeskConfigSetting(String appName, String authToken, String hdUrl, String userName, String ipAddress) throws Exception
    {
	    boolean temp=false;
		if(!Roles.FeatureRole.get("HelpDeskIntegration").isEditionSupported())
			return temp;
		try {
				SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
				
				Column column =  new Column( "Ptrx_HelpDeskApps", "*"	);
				queryImpl.addSelectColumn(column );
				
				Criteria criteria = null;
				
				criteria =  new Criteria(new Column( "Ptrx_HelpDeskApps", "APP_NAME")	,appName, 0 );
				
				queryImpl.setCriteria(criteria );
				boolean isNewConfig=false;
				// Computed before the app row is written, so the audit below reports Added or
				// Modified according to the state before this call.
				if(HelpDeskUtil.getHelpDeskSettingCredential(appName).isEmpty())
					isNewConfig=true;
				
				DataObject obj = PersistenceHandler.persistence.get(queryImpl);
				Row r = obj.getFirstRow("Ptrx_HelpDeskApps");
				
				// The token and URL are both stored through encryptPassword; the other overload
				// reads the URL back with decryptPassword.
				r.set("AUTH_TOKEN", PMPAPI.getInstance().getPMPED().encryptPassword(authToken));
				r.set("HELPDESK_URL", PMPAPI.getInstance().getPMPED().encryptPassword(hdUrl));
				r.set("ISCONF", true);
				
				Long appId = (Long)r.get("APP_ID");
	  			// These are unboxed in the check below, so a null flag throws
	  			// NullPointerException, which the catch turns into a false return with nothing
	  			// saved.
	  			Boolean isHelpDeskCriteriaConfig = (Boolean)r.get("ISPMPHELPDESKCRITERIACONF");
				Boolean isHelpDeskCnCriteriaConfig = (Boolean)r.get("ISHELPDESKCRITERIACONF");
				Boolean isHelpDeskChangeIdConfig = (Boolean)r.get("ISCHANGEIDSTATUSCONF");	  			
	  			
	  			// No criteria configured yet: seed the default requester and status criteria
	  			if(!isHelpDeskCriteriaConfig && !isHelpDeskCnCriteriaConfig && !isHelpDeskChangeIdConfig)
	  			{
					r.set("ISPMPHELPDESKCRITERIACONF", false);
					r.set("PMPHELPDESKCRITERIA", "C1");
					r.set("ISHELPDESKCRITERIACONF", true);
	  				DataObject dobj = PersistenceHandler.getNewDO();
					Row actionRow = new Row("Ptrx_HelpDeskCriteriaDetails");			
					actionRow.set("APP_ID", appId);
					actionRow.set("PMP_COLUMN","Ptrx_Account@LOGINNAME");
					actionRow.set("CRITERIATYPE","EQUAL");
					actionRow.set("HELPDESK_COLUMN_ID",getHelpDeskRequesterColumnId(appName));
					actionRow.set("LOGICALOPERATOR","and");
					// DISPLAY_ORDER is given as a string here and in the rows below.
					actionRow.set("DISPLAY_ORDER", "0");					
					dobj.addRow(actionRow);
					
					Row actionRow2 = new Row("Ptrx_HelpDeskCnCriteriaDetails");			
					actionRow2.set("APP_ID", appId);
					actionRow2.set("CRITERIATYPE","NOT_EQUAL");
					actionRow2.set("HELPDESK_COLUMN_ID",getHelpDeskStatusColumnId(appName));
					actionRow2.set("VALUE","Closed");
					actionRow2.set("LOGICALOPERATOR","and");
					actionRow2.set("DISPLAY_ORDER", "0");
					dobj.addRow(actionRow2);
					
					if(appName.equals("ServiceNow"))
					{
						Row actionRow3 = new Row("Ptrx_HelpDeskCnCriteriaDetails");			
						actionRow3.set("APP_ID", appId);
						actionRow3.set("CRITERIATYPE","STARTS_WITH");
						actionRow3.set("HELPDESK_COLUMN_ID",getHelpDeskColumnId(appName, "number"));
						actionRow3.set("VALUE","INC");
						actionRow3.set("LOGICALOPERATOR","and");
						actionRow3.set("DISPLAY_ORDER", "1");
						dobj.addRow(actionRow3);
						// ServiceNow gets a second condition row on the "number" column, so the
						// stored expression joins both conditions; other apps keep only C1.
						r.set("HELPDESKCRITERIA", "C1 and C2");
						
					}
					else
						r.set("HELPDESKCRITERIA", "C1");
						
	  				// The seeded criteria rows are saved in their own update, before the app row.
	  				// If the app row update then fails, these rows stay saved.
	  				PersistenceHandler.persistence.update(dobj);
	  				
	  		     }
				
					obj.updateRow(r);
					PersistenceHandler.persistence.update(obj);

					// Runs only after the app row is saved. An exception here or in the audit
					// still yields false, although the settings are already stored.
					HelpDeskUtil.enableHelpDeskApp(appName, userName, ipAddress);
					if(isNewConfig)
					    PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.helpdeskSettings, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.AccessControlUtils.HelpDesk_Integration_Configuration_Added",new String[]{ HelpDeskUtil.getAppDisplayName(appName)}));
					else
						PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.helpdeskSettings, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.AccessControlUtils.HelpDesk_Integration_Configuration_Modified",new String[]{ HelpDeskUtil.getAppDisplayName(appName)}));
				return true;
			
		}
		catch(Exception ex) 
		{
			log.log(Level.FINEST, ex.getMessage(), ex);
			return false;
		}
    }
	
	/**
	 * Points the first criteria row of the app's Ptrx_HelpDeskCnCriteriaDetails at the current
	 * status column. Returns true even when the app has no such row. Failures are printed and give
	 * false.
	 */
	public static boolean updateHelpDeskDefaultCriteria(String appName, String changeStatus)
	{

		try {
				Long appId = getHelpDeskAppId(appName);
				
                SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskCnCriteriaDetails"));				
                Column column =  new Column( "Ptrx_HelpDeskCnCriteriaDetails", "*"	);
                queryImpl.addSelectColumn(column );					
				
                Criteria criteria = null;					
				criteria =  new Criteria(new Column( "Ptrx_HelpDeskCnCriteriaDetails", "APP_ID")	,appId, 0 );					
                queryImpl.setCriteria(criteria );
				
                DataObject obj = PersistenceHandler.persistence.get(queryImpl);
                if(obj.containsTable("Ptrx_HelpDeskCnCriteriaDetails"))
				{	
					Row r = obj.getFirstRow("Ptrx_HelpDeskCnCriteriaDetails");	
					r.set("HELPDESK_COLUMN_ID",getHelpDeskStatusColumnId(appName));
					obj.updateRow(r);
					PersistenceHandler.persistence.update(obj);

				}
				return true;
			}
		catch(Exception ex) 
		{
			ex.printStackTrace();
		}
		return false;
	}
	
	public static Long getHelpDeskRequesterColumnId(String appName) throws Exception
    {

                SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskAppColumns"));
                Column column =  new Column( "Ptrx_HelpDeskAppColumns", "*"	);
                queryImpl.addSelectColumn(column );
				String temp = null;
 				// Apps other than the four named here leave the column name null. Unlike the
 				// lookups above, failures propagate to the caller instead of returning null.
 				if(appName.equals("ServiceNow")) 					
					temp = "sys_created_by";
 				else if(appName.equals("SDPOD") || appName.equals("SDPOP")) 					
					temp = "REQUESTER";
 				else if(appName.equals("SDPMSP")) 					
					temp = "requester";
 				else if(appName.equals("JiraServiceDesk"))
 				{
 					temp = "name@reporter";
 				}
				
                Criteria criteria = null;
                
                criteria =  new Criteria(new Column( "Ptrx_HelpDeskAppColumns", "APP_ID")	,getHelpDeskAppId(appName), 0 );
				criteria = criteria.and(new Criteria(new Column( "Ptrx_HelpDeskAppColumns", "COLUMN_NAME")	,temp, 0) );
                
                queryImpl.setCriteria(criteria );
                DataObject obj = PersistenceHandler.persistence.get(queryImpl);
				Row r = obj.getFirstRow("Ptrx_HelpDeskAppColumns");				
				Long columnId = (Long) r.get("APPCOLUMN_ID");
				return columnId;
                
        }
		
	public static Long getHelpDeskStatusColumnId(String appName) throws Exception
    {

                SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskAppColumns"));
                Column column =  new Column( "Ptrx_HelpDeskAppColumns", "*"	);
                queryImpl.addSelectColumn(column );
				String temp = null;
 				if(appName.equals("ServiceNow")) 					
					temp = "state";
 				else if(appName.equals("SDPOD") || appName.equals("SDPOP")) 
				{					
					temp = "STATUS";
					// SDPOP with change enabled filters on the change status column instead of the
					// request status column.
					if(appName.equals("SDPOP") && isChangeEnabledforApp(appName))
						temp = "PMP_SDP_CHANGE$_statusname";
				}
 				else if(appName.equals("SDPMSP")) 					
					temp = "status";
 				else if(appName.equals("JiraServiceDesk"))
 				{
 					temp = "status@currentStatus";
 				}
                Criteria criteria = null;
                
                criteria =  new Criteria(new Column( "Ptrx_HelpDeskAppColumns", "APP_ID")	,getHelpDeskAppId(appName), 0 );
				criteria = criteria.and(new Criteria(new Column( "Ptrx_HelpDeskAppColumns", "COLUMN_NAME")	,temp, 0) );
                
                queryImpl.setCriteria(criteria );
                DataObject obj = PersistenceHandler.persistence.get(queryImpl);
				Row r = obj.getFirstRow("Ptrx_HelpDeskAppColumns");				
				Long columnId = (Long) r.get("APPCOLUMN_ID");
				return columnId;
                
         }
   
     
    /**
     * Updates only the URL and enabled flag. The token and criteria are left untouched. The audit
     * records Modified when the URL changed, otherwise just that the integration was enabled.
     */
    public static boolean helpdeskConfigSetting(String appName, String hdUrl, String userName, String ipAddress) throws Exception
    {
    	boolean result=false;
	    if(!Roles.FeatureRole.get("HelpDeskIntegration").isEditionSupported())
			return result;
		try {
				SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
				
				Column column =  new Column( "Ptrx_HelpDeskApps", "*"	);
				queryImpl.addSelectColumn(column );
				
				Criteria criteria = null;
				
				criteria =  new Criteria(new Column( "Ptrx_HelpDeskApps", "APP_NAME")	,appName, 0 );
				
				queryImpl.setCriteria(criteria );
				
				DataObject obj = PersistenceHandler.persistence.get(queryImpl);
				Row r = obj.getFirstRow("Ptrx_HelpDeskApps");
				// Read before the overwrite below, so the new URL can be compared with the stored
				// one. The comparison ignores case, so a URL differing only in case counts as
				// unchanged.
				String helpdeskUrl=PMPAPI.getInstance().getPMPED().decryptPassword((String)r.get("HELPDESK_URL"));
		  		boolean isConfigChanged=true;
				if(helpdeskUrl.equalsIgnoreCase(hdUrl))
					 isConfigChanged=false;
				 
				r.set("HELPDESK_URL", PMPAPI.getInstance().getPMPED().encryptPassword(hdUrl));
				r.set("ISCONF", true);
				
	  			obj.updateRow(r);
				PersistenceHandler.persistence.update(obj);
				HelpDeskUtil.enableHelpDeskApp(appName, userName, ipAddress);
				if(isConfigChanged)	
				    PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.helpdeskSettings, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.AccessControlUtils.HelpDesk_Integration_Configuration_Modified",new String[]{ HelpDeskUtil.getAppDisplayName(appName)}));
				else
		  		    PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.helpdeskSettings, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.utils.HelpDeskUtil.HelpDesk_enabled",new String[]{ HelpDeskUtil.getAppDisplayName(appName)}));
		  		  
				result=true;
			}
		catch(Exception ex) 
		{
			log.log(Level.FINEST, ex.getMessage(), ex);
			return result;
		}
		return result;
    }

	public static boolean enableSDPOPChange(String appName, String status, boolean rdpStatus) throws DataAccessException
	{
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
		Column column = new Column("Ptrx_HelpDeskApps", "*");
		queryImpl.addSelectColumn(column);
		Criteria criteria = null;

		// Get the sdp settings from the database
		criteria = new Criteria(new Column("Ptrx_HelpDeskApps","APP_NAME"), appName, 0);
		queryImpl.setCriteria(criteria);

		DataObject obj = PersistenceHandler.persistence.get(queryImpl);
		Row r = (Row)obj.getFirstRow("Ptrx_HelpDeskApps");
		if("true".equals(status)){
			r.set("ISCHANGEIDSTATUSCONF", Boolean.valueOf(true));
		}else{
			r.set("ISCHANGEIDSTATUSCONF", Boolean.valueOf(false));
		}
		r.set("IS_SENDRDPSESSION_ENABLED", rdpStatus);
		obj.updateRow(r);
		PersistenceHandler.persistence.update(obj);
		return true;
	}

	public static boolean isChangeEnabledforApp(String appName) throws DataAccessException
	{
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
		Column column = new Column("Ptrx_HelpDeskApps", "*");
		queryImpl.addSelectColumn(column);
		Criteria criteria = null;

		// Get the sdp settings from the database
		criteria = new Criteria(new Column("Ptrx_HelpDeskApps","APP_NAME"), appName, 0);
		queryImpl.setCriteria(criteria);

		DataObject obj = PersistenceHandler.persistence.get(queryImpl);
		Row r = (Row)obj.getFirstRow("Ptrx_HelpDeskApps");
		boolean status = ((Boolean)r.get("ISCHANGEIDSTATUSCONF")).booleanValue();
		return status;
	}

	public static boolean isRDPRecordEnabledforApp(String appName) throws DataAccessException
	{
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
		Column column = new Column("Ptrx_HelpDeskApps", "*");
		queryImpl.addSelectColumn(column);
		Criteria criteria = null;

		// Get the sdp settings from the database
		criteria = new Criteria(new Column("Ptrx_HelpDeskApps","APP_NAME"), appName, 0);
		queryImpl.setCriteria(criteria);

		DataObject obj = PersistenceHandler.persistence.get(queryImpl);
		Row r = (Row)obj.getFirstRow("Ptrx_HelpDeskApps");
		return r.get("IS_SENDRDPSESSION_ENABLED") != null ? (Boolean)r.get("IS_SENDRDPSESSION_ENABLED") : false;
	}

	public static int getAdminHelpDeskAlerts(Long userId)
	{
		int noOfPendingRequests = 0;
		try{
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskCustomImplDetails"));
			Column column = new Column("Ptrx_HelpDeskCustomImplDetails", "*");
			queryImpl.addSelectColumn(column);
			Criteria crit = new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails","ISAPPROVED"), Boolean.valueOf(false), 0);
			crit = crit.and(new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails","OWNER"), userId, 1));
			queryImpl.setCriteria(crit);
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);

			Iterator it = obj.getRows("Ptrx_HelpDeskCustomImplDetails");
			while(it.hasNext()){
				it.next();
				noOfPendingRequests++;
			}
		}catch(Exception ex){
			log.log(Level.FINEST, ex.getMessage(), ex);
		}

		return noOfPendingRequests;
	}

	public static String getHelpDeskImplApprovalApp(Long userId , Boolean admin)
	{
		String appName = "";
		try{
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskCustomImplDetails"));
			Column column = new Column("Ptrx_HelpDeskCustomImplDetails", "*");
			queryImpl.addSelectColumn(column);

                        Criteria crit = new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails","OWNER"), userId, 1);
			crit = crit.and(new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails","ISAPPROVED"),Boolean.valueOf(false),0));
			crit = crit.and(new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails","APP_ID"),getConfiguredHelpDeskApp(), 0));
			queryImpl.setCriteria(crit);
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			if(obj.containsTable("Ptrx_HelpDeskCustomImplDetails"))
			{
				Row r = obj.getFirstRow("Ptrx_HelpDeskCustomImplDetails");
				appName = getHelpDeskAppName((Long)r.get("APP_ID"));
			}
			else
			{
				queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskCustomImplDetails"));
				column = new Column("Ptrx_HelpDeskCustomImplDetails", "*");
				queryImpl.addSelectColumn(column);
				crit = null;
				if(!admin){
					crit = new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails","OWNER"), userId, 1);
					crit = crit.and(new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails","ISAPPROVED"),Boolean.valueOf(false),0));
				}
				queryImpl.setCriteria(crit);
				obj = PersistenceHandler.persistence.get(queryImpl);
				if(obj.containsTable("Ptrx_HelpDeskCustomImplDetails"))
				{
					Row r = obj.getFirstRow("Ptrx_HelpDeskCustomImplDetails");
					appName= getHelpDeskAppName((Long)r.get("APP_ID"));
					if(admin) {
						appName = "appName=" + appName;
					}
				}
			}
		}catch(Exception ex){
			log.log(Level.FINEST, ex.getMessage(), ex);
		}

		return appName;
	}

	public static boolean isHelpDeskColumnFilterEnabled(String appName) throws Exception {
		Criteria criteria1 = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_ID"), getHelpDeskAppId(appName), 0);
		Criteria criteria2 = new Criteria(new Column("Ptrx_HelpDeskApps", "ISCOLUMNFILTER"), Boolean.valueOf(true), 0);
		Criteria criteria = criteria1.and(criteria2);

		DataObject dobj = PersistenceHandler.getObjects("Ptrx_HelpDeskApps", criteria);
		if (dobj.containsTable("Ptrx_HelpDeskApps")) {
			return true;
		}
		return false;
	}

	public static HashMap<String, Properties> getSelectiveHelpDeskColumns(String appName, boolean isSelect){
		Long appId;
		try {
			appId = getHelpDeskAppId(appName);
			HashMap<String, Properties> selectedColumns = new LinkedHashMap<String, Properties>();

			SelectQuery query = new SelectQueryImpl(new Table("Ptrx_HelpDeskAppColumns"));
			Column selectCols = new Column("Ptrx_HelpDeskAppColumns", "*");
			Criteria enableCriteria = new Criteria(new Column("Ptrx_HelpDeskAppColumns", "IS_ENABLED"), Boolean.valueOf(true), 0);
			SortColumn sortCol = new SortColumn("Ptrx_HelpDeskAppColumns", "DISPLAY_NAME", true);

			ArrayList<Long> selectedColumnIdList = getHelpDeskChoosedColumnIds(appName);
			Long[] columnIdArray = selectedColumnIdList.toArray(new Long[0]);
			Criteria selectedCriteria = new Criteria(new Column("Ptrx_HelpDeskAppColumns", "APPCOLUMN_ID"), columnIdArray, 8);
			Criteria criteria = enableCriteria.or(selectedCriteria);
			Criteria selColumnCri;
			if(isSelect){
				selColumnCri = criteria;
			} else {
				selColumnCri = criteria.negate();
			}

			selColumnCri  = selColumnCri.and(new Criteria(new Column("Ptrx_HelpDeskAppColumns", "APP_ID"), appId, 0));

			query.addSelectColumn(selectCols);
			query.setCriteria(selColumnCri);
			query.addSortColumn(sortCol);

			DataObject typeDO = PersistenceHandler.persistence.get(query);
			Iterator rowItr = typeDO.getRows("Ptrx_HelpDeskAppColumns");
			String columnName = " ";
			String columnId = "";
			while (rowItr.hasNext()) {
				Row rw = (Row) rowItr.next();
				columnName = (String) rw.get("DISPLAY_NAME");
				columnId = String.valueOf(rw.get("APPCOLUMN_ID"));
				Properties prop = new Properties();
				prop.setProperty("columnname", columnName + "");
				selectedColumns.put(columnId, prop);
			}
			return selectedColumns;
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
		}
		return null;
	}

	public static void enableColumnFilter(String appName) throws Exception {
		Criteria criteria = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_ID"), getHelpDeskAppId(appName), 0);
		DataObject dobj = PersistenceHandler.getObjects("Ptrx_HelpDeskApps", criteria);
		if (dobj.containsTable("Ptrx_HelpDeskApps")) {
			Row r = dobj.getFirstRow("Ptrx_HelpDeskApps");
			r.set("ISCOLUMNFILTER", Boolean.valueOf(true));
			dobj.updateRow(r);
			PersistenceHandler.persistence.update(dobj);
		}
	}

	public static void disableColumnFilter(String appName) throws Exception {
		Criteria criteria = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_ID"), getHelpDeskAppId(appName), 0);
		DataObject dobj = PersistenceHandler.getObjects("Ptrx_HelpDeskApps", criteria);
		if (dobj.containsTable("Ptrx_HelpDeskApps")) {
			Row r = dobj.getFirstRow("Ptrx_HelpDeskApps");
			r.set("ISCOLUMNFILTER", Boolean.valueOf(false));
			dobj.updateRow(r);
			PersistenceHandler.persistence.update(dobj);
		}
	}

	public static void updateImplOwner(Long userIdLong, String loginUser, String ipAddress) throws Exception
	{
		Long newOwnerId = PersistenceHandler.getUserId(loginUser);
		Criteria crit1 = new Criteria (new Column("Ptrx_HelpDeskCustomImplDetails","OWNER"),userIdLong,0);
		Criteria crit2 = new Criteria (new Column("Ptrx_HelpDeskCustomImplDetails","APPROVEDBY"),userIdLong,0);
		Criteria crit = crit1.or(crit2);
		DataObject dObj = PersistenceHandler.getObjects("Ptrx_HelpDeskCustomImplDetails", crit);
		if(dObj.containsTable("Ptrx_HelpDeskCustomImplDetails")){
			Iterator itr = dObj.getRows("Ptrx_HelpDeskCustomImplDetails");
			while(itr.hasNext()){
				Row row  = (Row) itr.next();
				row.set("OWNER", newOwnerId);
				row.set("APPROVEDBY", newOwnerId);
				Long appId = (Long) row.get("APP_ID");
				Boolean isApproved = (Boolean) row.get("ISAPPROVED");

				if(isApproved) {
					row.set("ISAPPROVED", Boolean.valueOf(false));
					disableHelpDeskAdvancedConf(appId,loginUser ,ipAddress);
				}
				dObj.updateRow(row);
			}
			PersistenceHandler.persistence.update(dObj);
		}
	}

	/********************************************************************************************
	 * Function Name : populateHelpDeskColumns
	 * Method Description : Fetches the columns of the given HelpDesk and stores those which are
	 *                      not yet defined with us
	 * @param request request holding the helpdesk type, url, auth token, operation and input id
	 * @return number  values which are based on the result of the function.
	 *         int 0   - new helpdesk columns have been added
	 *         int 1   - no new helpdesk columns were found
	 *         int 2   - the helpdesk returned a failure or an unexpected operation
	 *         int 3   - the helpdesk could not be reached or an exception occurred
	 ********************************************************************************************/
	public static int populateHelpDeskColumns(HttpServletRequest request) throws Exception {

		JSONObject jo = null ;
		String url = request.getParameter("url");
		String authtoken = request.getParameter("authToken");
		String operation = request.getParameter("Operation");
		String HDType = request.getParameter("HDType");				// argument 1 - name of the  helpdesk
		String inputId = request.getParameter("inputId");
		String authtokenAvail = request.getParameter("authtokenAvail");

		Hashtable helpdeskCred = HelpDeskUtil.getHelpDeskSettingAllCredential(HDType);

		if(authtokenAvail.equals("true")){			// use the stored helpdesk credentials
			authtoken = (String)helpdeskCred.get("AuthToken");
			url = (String)helpdeskCred.get("HDUrl");
		}

		try {

			TicketingSystemInterface helpdeskHandler = HelpDeskUtil.getHelpDeskHandler(HDType);
			jo = helpdeskHandler.helpdeskCheck(HDType, url, authtoken, inputId, operation);

		} catch (MalformedURLException ex) {

			log.log(Level.SEVERE, "\nERROR HELPDESK : PMP can't able to reach HelpDesk URL - Check URL\n");
			log.log(Level.FINEST,"\nERROR HELPDESK : PMP can't able to reach HelpDesk URL - Check URL\n");
			return 3;

		} catch (IOException ex) {

			log.log(Level.SEVERE, "\nERROR HELPDESK : Server not responding to the Request\n");
			log.log(Level.FINEST,"\nERROR HELPDESK : Server not responding to the Request\n");
			return 3;

		} catch (Exception ex) {

			log.log(Level.SEVERE, ex.getMessage());
			log.log(Level.FINEST, ex.getMessage(), ex);
			return 3;

		} catch (Error er) {

			log.log(Level.SEVERE, er.getMessage());
			log.log(Level.FINEST, er.getMessage(), er);
			return 3;

		}

		//collecting the columns returned by the helpdesk
		String appName	=	HDType;
		boolean isChangeEnabled = false;
		Long appId = HelpDeskUtil.getHelpDeskAppId(appName);
		ArrayList<String> newHelpDeskColumns = new ArrayList<String>();
		if( appName.equals("SDPOD")) {
			JSONObject Operation	=	(JSONObject)jo.get("operation");
			String requesttype	=	(String)Operation.get("name");
			if(requesttype.equals("GET_CHANGE")){
				return 2;
			}else {
				if(operation == null || operation.equals("") || !operation.equals("0")) {
					return 2;
				} else {
					JSONObject result	=	(JSONObject)Operation.get("result");
					String status		=	(String)result.get("status");
					if(status.equals("Failed")) {

						return 2;

					} else {

						if(Operation.containsKey("Details")) {

							JSONObject details = (JSONObject)Operation.get("Details");
							Set keys = details.keySet();
							Iterator j = keys.iterator();
							while(j.hasNext()) {

								newHelpDeskColumns.add((String)j.next());

							}
						}

					}

				}
			}

		} else if(appName.equals("SDPOP")){
			isChangeEnabled = isChangeEnabledforApp(appName);

			if((jo.containsKey("operation"))){
				JSONObject Input	=	(JSONObject)jo.get("operation");

				JSONObject result	=	(JSONObject)Input.get("result");
				String status = (String) result.get("status");
				if(status.equals("Failed")){
					return 2;
				}else{
					if(Input.containsKey("Details")) {	// To handle Details

						JSONObject details = (JSONObject)Input.get("Details");
						Set keys = details.keySet();
						Iterator j = keys.iterator();

						while(j.hasNext()) {

							newHelpDeskColumns.add((String)j.next());

						}

					} else if(Input.containsKey("details")) {

						JSONArray details = (JSONArray)Input.get("details");
						for(int i=0 ; i<details.size() ; i++) {

							JSONObject detailsObj = (JSONObject)details.get(i);
							Set keys = detailsObj.keySet();
							Iterator j = keys.iterator();

							while(j.hasNext())
							newHelpDeskColumns.add((String)j.next());

					}
				}
			}
			} else {
				JSONObject details = (JSONObject)jo;
				Set keys = details.keySet();
				Iterator j = keys.iterator();
				while(j.hasNext()) {

					newHelpDeskColumns.add((String)j.next());

				}
		}
		} else if( appName.equals("SDPMSP")) {
			JSONObject Input	=	(JSONObject)jo.get("operation");
			JSONObject result	=	(JSONObject)Input.get("result");
			String status = (String) result.get("status");
			if(status.equals("Failed")){
				return 2;
			}else{
				if(Input.containsKey("details")) {	// To handle Details

					JSONObject details = (JSONObject)Input.get("details");
					Set keys = details.keySet();
					Iterator j = keys.iterator();

					while(j.hasNext()) {
						newHelpDeskColumns.add((String)j.next());
					}

				}
			}
		} else if( appName.equals("ServiceNow")) {

				String key = null;
				if(jo.containsKey("result")) {
					JSONObject details = (JSONObject)jo.get("result");

					Set keys = details.keySet();
					Iterator j = keys.iterator();

					while(j.hasNext()) {

						key = (String)j.next();

						Object keyValue	=	details.get(key);
						if(keyValue instanceof JSONObject) {

							JSONObject obj = (JSONObject)keyValue;
							Set keys2 = obj.keySet();
							Iterator k = keys2.iterator();
							while(k.hasNext()) {

								String value = (String)k.next()+'@'+key;
								newHelpDeskColumns.add(value);

							}
						}
						newHelpDeskColumns.add(key);
					}
				}  else if(jo.containsKey("error")) {
					return 2;
				}
		} else if(appName.equals("JiraServiceDesk")) {

			String key = null;
			if(jo.containsKey("issueId")) {
				Set keys = jo.keySet();
				Iterator j = keys.iterator();

				while(j.hasNext()) {

					key = (String)j.next();

					Object keyValue	=	jo.get(key);
					if(keyValue instanceof JSONObject) {

						JSONObject obj = (JSONObject)keyValue;
						Set keys2 = obj.keySet();
						Iterator k = keys2.iterator();
						while(k.hasNext()) {

							String value = (String)k.next()+'@'+key;
							newHelpDeskColumns.add(value);

						}
					}
					newHelpDeskColumns.add(key);
				}
			}  else if(jo.containsKey("error")) {
				return 2;
			}
		}


		Properties helpdeskProp;
		helpdeskProp = getProperHelpDeskColumn(appName,inputId,authtoken,url);
		ArrayList helpdeskColumns = null;
		if(isChangeEnabled && appName.equals("SDPOP")) {
			helpdeskColumns = HelpDeskUtil.getHelpDeskAbsoluteColumns(appName, true);
		} else {
			helpdeskColumns = HelpDeskUtil.getHelpDeskAbsoluteColumns(appName);
		}
		// from the columns which are fetched from helpdesk remove those which are already defined with us
		newHelpDeskColumns.removeAll(helpdeskColumns);
		if (newHelpDeskColumns.isEmpty()) {
			return 1;
		} else {
			DataObject dobj		=	PersistenceHandler.getNewDO();
			for(int i=0;i<newHelpDeskColumns.size();i++)
			{
				Row r = new Row("Ptrx_HelpDeskAppColumns");
				r.set("APP_ID",appId);
				String helpdeskColumnName = (String)newHelpDeskColumns.get(i);
				if(isChangeEnabled && appName.equals("SDPOP")) {
					r.set("COLUMN_NAME","PMP_SDP_CHANGE$_"+helpdeskColumnName);
				} else {
					r.set("COLUMN_NAME",helpdeskColumnName);
				}

				if(appName.equals("SDPOD")) {
					String displayName = (String)helpdeskProp.get(helpdeskColumnName);
					if(helpdeskColumnName.startsWith("UDF_")) {
						r.set("DISPLAY_NAME",displayName);
					} else {
						r.set("DISPLAY_NAME",helpdeskColumnName);
					}
				} else {
					r.set("DISPLAY_NAME", helpdeskColumnName);
				}

				r.set("IS_ENABLED", Boolean.valueOf(false));
				dobj.addRow(r);

			}
			PersistenceHandler.persistence.update(dobj);

		}

		return 0;

	}

    public static Properties getProperHelpDeskColumn(String appName, String input, String authToken, String helpdeskUrl) {

        Properties helpdeskProp = new Properties();

        try {
            if (appName.equals("SDPOD")) {
                ArrayList helpdeskColumns = getHelpDeskAbsoluteColumns(appName);

                getHelpDeskSettingAllCredential(appName);
                String request = helpdeskUrl + "/api/json/request/" + input + "/fields?scope=sdpod&authtoken=" + authToken + "&OPERATION_NAME=GET_REQUEST_FIELDS";

                URL url = new URL(request);
                HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setInstanceFollowRedirects(false);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("charset", "utf-8");
                connection.setUseCaches(false);

                OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());

                writer.flush();
                BufferedReader reader = null;
                if (connection.getResponseCode() >= 400) {
                    reader = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
                } else {
                    reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                }
                JSONParser jp = new JSONParser();

                Object o = jp.parse(reader);
                JSONObject jo = (JSONObject) o;
                JSONObject Operation = (JSONObject) jo.get("operation");
                Operation.get("name");
                JSONObject result = (JSONObject) Operation.get("result");
                result.get("message");
                String status = (String) result.get("status");
                if (!status.equals("Failed")) {
                    if (Operation.containsKey("Details")) {
                        JSONArray details = (JSONArray) Operation.get("Details");
                        for (int i = 0; i < details.size(); i++) {
                            JSONObject obj = (JSONObject) details.get(i);

                            String displayName = (String) obj.get("DISPLAYNAME");
                            String name = (String) obj.get("NAME");
                            displayName = (displayName == null || displayName.equals("")) ? name : displayName;

                            if (helpdeskColumns.contains(name)) {
                                if (name.startsWith("UDF_")) {
                                    updateHelpDeskColumnName(appName, name, displayName);
                                }
                            } else {
                                helpdeskProp.setProperty(name, displayName);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {

            log.log(Level.FINEST,ex.getMessage(),ex);
        }
        return helpdeskProp;

    }

    public static void updateHelpDeskColumnName(String appName, String name, String displayName) throws Exception {
        Criteria crit = new Criteria(new Column("Ptrx_HelpDeskAppColumns", "APP_ID"), getHelpDeskAppId(appName), QueryConstants.EQUAL);
        crit = crit.and(new Criteria(new Column("Ptrx_HelpDeskAppColumns", "COLUMN_NAME"), name, QueryConstants.EQUAL));
        crit = crit.and(new Criteria(new Column("Ptrx_HelpDeskAppColumns", "DISPLAY_NAME"), displayName, QueryConstants.NOT_EQUAL));

        DataObject dobj = PersistenceHandler.getObjects("Ptrx_HelpDeskAppColumns", crit);
        if (dobj.containsTable("Ptrx_HelpDeskAppColumns")) {

            Row r = dobj.getFirstRow("Ptrx_HelpDeskAppColumns");
            r.set("DISPLAY_NAME", displayName);
            dobj.updateRow(r);
            PersistenceHandler.persistence.update(dobj);

        }

    }

    public static void updateHelpDeskGeneralSetting(boolean isMSP, String updateValue) {
        try {
            if (!isMSP) {
                updateHelpDeskConfiguration("1", updateValue);
            } else {
                ArrayList orgIdList = OrganizationUtil.getOrganizationIdList();
                if (orgIdList != null) {
                    for (int i = 0; i < orgIdList.size(); i++) {
                        String orgIdStr = String.valueOf(orgIdList.get(i));
                        updateHelpDeskConfiguration(orgIdStr, updateValue);
                    }
                }

            }
            if (updateValue.equals("false")) {
                //Mark all configured apps as not configured
                Criteria crit = new Criteria(new Column("Ptrx_HelpDeskApps", "ISCONF"), true, QueryConstants.EQUAL);
                DataObject data = PersistenceHandler.getObjectsSkipMSPCriteria("Ptrx_HelpDeskApps", crit);
                if (data.containsTable("Ptrx_HelpDeskApps")) {
                    Iterator it = data.getRows("Ptrx_HelpDeskApps");
                    while (it.hasNext()) {
                        Row r = (Row) it.next();
                        r.set("ISCONF", false);
                        data.updateRow(r);
                    }
                }
                PersistenceHandler.updateSkipMSPCriteria(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateHelpDeskConfiguration(String orgIdStr, String updateValue) throws Exception {
        if (updateValue.equals("true")) {
            String orgKey = "HELPDESKCONF";

            if (orgIdStr != null && !orgIdStr.equals("1")) {
                orgKey = orgKey + "_" + orgIdStr;
            }
            Criteria crit = new Criteria(new Column("Ptrx_Configuration", "CONFKEY"), orgKey, QueryConstants.EQUAL);
            crit = crit.and(new Criteria(new Column("Ptrx_Configuration", "CONFVALUE"), updateValue, QueryConstants.NOT_EQUAL));

            DataObject configDO = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
            if (configDO.containsTable("Ptrx_Configuration")) {

                Row prow = configDO.getFirstRow("Ptrx_Configuration");
                prow.set("CONFVALUE", updateValue);
                configDO.updateRow(prow);
                PersistenceHandler.persistence.update(configDO);
            }
        } else {

            String[] keys = new String[]{"RETRIEVALHELPDESK", "NORETRIEVALHELPDESK", "ENFORCERESETHELPDESK", "ENFORCERESETNOHELPDESK", "HELPDESKCONF"};
            String key = "";
            String orgKey = "";
            for (int i = 0; i < keys.length; i++) {
                key = keys[i];
                if (orgIdStr != null && !orgIdStr.equals("1")) {
                    orgKey = key + "_" + orgIdStr;
                } else {
                    orgKey = key;
                }
                Criteria crit = new Criteria(new Column("Ptrx_Configuration", "CONFKEY"), orgKey, QueryConstants.EQUAL);
                crit = crit.and(new Criteria(new Column("Ptrx_Configuration", "CONFVALUE"), updateValue, QueryConstants.NOT_EQUAL));

                DataObject configDO = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
                if (configDO.containsTable("Ptrx_Configuration")) {

                    Row prow = configDO.getFirstRow("Ptrx_Configuration");
                    prow.set("CONFVALUE", updateValue);
                    configDO.updateRow(prow);
                    PersistenceHandler.persistence.update(configDO);
                }
            }
        }
    }

    public static JSONObject testHelpDeskConfig(HttpServletRequest request) {
        JSONObject result = null;
        String url = request.getParameter("url");
        String authToken = request.getParameter("authToken");
        String operation = request.getParameter("Operation");
        String helpdeskType = request.getParameter("HDType");
        String inputId = request.getParameter("inputId");
        String authtoken_available = request.getParameter("authtokenAvail");
        TicketingSystemInterface helpdeskHandler;
        try {
            Hashtable helpdeskCred = getHelpDeskSettingAllCredential(helpdeskType);

            if (authtoken_available.equals("true")) {
                authToken = (String) helpdeskCred.get("AuthToken");
                url = (String) helpdeskCred.get("HDUrl");
            }
            helpdeskHandler = getHelpDeskHandler(helpdeskType);
            result = helpdeskHandler.helpdeskCheck(helpdeskType, url, authToken, inputId, operation);
        } catch (MalformedURLException ex) {
            log.log(Level.SEVERE, "\nERROR HELPDESK : PMP can't able to reach HelpDesk URL - Check URL\n");
            log.log(Level.FINEST, "\nERROR HELPDESK : PMP can't able to reach HelpDesk URL - Check URL\n");
        } catch (IOException ex) {
            log.log(Level.SEVERE, "\nERROR HELPDESK : Server not responding to the Request\n");
            log.log(Level.FINEST, "\nERROR HELPDESK : Server not responding to the Request\n");
        } catch (Exception ex) {
            log.log(Level.SEVERE, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(),ex);
        } catch (Error er) {
            log.log(Level.SEVERE, er.getMessage());
            log.log(Level.FINEST, er.getMessage(),er);
        }
        return result;
    }

    public static boolean isExportPasswordHelpDeskAllowed(Long userId, Long accountId) throws Exception {
        if (ResourceUtils.isSuperAdmin(userId.longValue())) {
            return false;
        }
        if (PMPUtils.isSettingEnabled("RETRIEVALHELPDESK") && PMPUtils.isUserHelpDeskOptionEnabled(userId, "RETRIEVALHELPDESK")) {
            if ((!PMPUtils.isSettingEnabled("NORETRIEVALHELPDESK")) || (!PMPUtils.isUserHelpDeskOptionEnabled(userId, "NORETRIEVALHELPDESK"))) {
                return isRetrievalHelpDeskEnabledOnAccount(userId, accountId);
            }
        }
        return false;
    }

    public static String getAuditReason(boolean result, Properties requestProperties, String errorMsg) {
        String auditReason = "";
        auditReason = result ? I18NUtil.getMsg("jsp.admin.helpdesk.HelpDeskApproved") : I18NUtil.getMsg("jsp.admin.helpdesk.HelpDeskRejected");
        if (requestProperties != null) {
            auditReason += " - " + I18NUtil.getMsg("jsp.resources.PasswordRequest.Comments") + "  ";
            String key = null;
            for (Enumeration e = requestProperties.propertyNames(); e.hasMoreElements();) {
                key = (String) e.nextElement();
                auditReason += key + " " + requestProperties.getProperty(key);
                if (e.hasMoreElements()) {
                    auditReason += " , ";
                }
            }
        }
        auditReason += (errorMsg == null) ? "" : " - " + I18NUtil.getMsg("java.util.HelpDeskUtil.errorMsg") + errorMsg;
        return auditReason;
    }

    public static HashMap checkViewHelpDesk(String helpdeskRequestId, long passwdId, long userId, String message) {
        HashMap output = new HashMap();
        boolean result = false;
        boolean hdAccess = false;
        String errorMsg = null;
        Properties requestProperties = null;
        TicketingSystemInterface helpdeskHandler = null;
        try {
            helpdeskHandler = getHelpDeskHandler();
            if (helpdeskHandler == null) {
                throw new ClassNotFoundException();
            }
            Properties pmpColumns = getPMPColumnValues(passwdId);
            //PMP value for username and request type
            pmpColumns.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.PMPLoginName"), PMPUtils.getUserName(userId));
            pmpColumns.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.RequestType"), message);
            //PMP value for mspOrgName and mspCurrentOrgName
            if(MSPUtil.isMSPEnabled){
                OrganizationUtil orgInstance = OrganizationUtil.getInstance();
                Long userOrgId = orgInstance.getOrganizationIdForUser(Long.valueOf(userId));
                Long userCurrentOrgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
                String userOrgName = OrganizationUtil.getOrganizationName(userOrgId);
                String userCurrentOrgName = OrganizationUtil.getOrganizationName(userCurrentOrgId);

                pmpColumns.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.MSPOrgName"), userOrgName);
                pmpColumns.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.MSPCurrentOrgName"), userCurrentOrgName);
            }
            Properties credentials = new Properties();

            Hashtable credentialDetails = getHelpDeskSettingCredential();
            Hashtable helpdeskAdvancedDetails = getHelpDeskAdvancedConfigDetails();
            credentials.setProperty("TICKETINGSYSTEMURL", (String) credentialDetails.get("HDUrl"));
            credentials.setProperty("AUTHTOKEN", (String) credentialDetails.get("AuthToken"));
            String appName = (String) credentialDetails.get("HDName");
            JSONObject criteriaDetails = new JSONObject();
            JSONArray pmphelpdeskCriteriaColumns = getHelpDeskCriteriaColumns();
            JSONArray helpdeskvalueCriteriaColumns = getHelpDeskCnCriteriaColumns();
            if (!appName.equals("Others")) {
                criteriaDetails.put("PMPTICKETCRITERIA", helpdeskAdvancedDetails.get("PMPHELPDESKCRITERIA"));
                criteriaDetails.put("TICKETVALUECRITERIA", helpdeskAdvancedDetails.get("HELPDESKVALUECRITERIA"));
                criteriaDetails.put("ISPMPTICKETCRITERIA", helpdeskAdvancedDetails.get("ISPMPHELPDESKCRITERIA"));
                criteriaDetails.put("ISTICKETVALUECRITERIA", helpdeskAdvancedDetails.get("ISHELPDESKVALUECRITERIA"));
                criteriaDetails.put("PMPTICKETCRITERIACOLUMNS", pmphelpdeskCriteriaColumns);
                criteriaDetails.put("TICKETVALUECRITERIACOLUMNS", helpdeskvalueCriteriaColumns);
            }
            if (appName.equals("SDPOD")) {
                criteriaDetails.put("TICKETCHANGEIDSTATUS", helpdeskAdvancedDetails.get("HELPDESKCHANGEIDSTATUS"));
                criteriaDetails.put("ISTICKETCHANGEIDSTATUS", helpdeskAdvancedDetails.get("ISHELPDESKCHANGEIDSTATUS"));
            }
            result = helpdeskHandler.checkViewHelpDeskRequest(helpdeskRequestId, pmpColumns, credentials, criteriaDetails);
        } catch (NoClassDefFoundError er) {
            log.log(Level.SEVERE, er.getMessage());
            log.log(Level.FINEST, er.getMessage(),er);
            errorMsg = HelpDeskExceptionConstants.getExceptionString(11);
        } catch (Error er) {
            log.log(Level.SEVERE, er.getMessage());
            log.log(Level.FINEST, er.getMessage(),er);
            errorMsg = HelpDeskExceptionConstants.getExceptionString(12);
        } catch (ClassNotFoundException ex) {

            log.log(Level.SEVERE, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(),ex);
            errorMsg = HelpDeskExceptionConstants.getExceptionString(3);
        } catch (ClassCastException ex) {

            log.log(Level.SEVERE, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(),ex);
            errorMsg = HelpDeskExceptionConstants.getExceptionString(4);
        } catch (RuntimeException ex) {

            log.log(Level.SEVERE, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(),ex);
            errorMsg = HelpDeskExceptionConstants.getExceptionString(5);
        } catch (NoSuchAlgorithmException ex) {

            log.log(Level.SEVERE, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(),ex);
            errorMsg = HelpDeskExceptionConstants.getExceptionString(6);
        } catch (KeyManagementException ex) {
            log.log(Level.SEVERE, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(),ex);
            errorMsg = HelpDeskExceptionConstants.getExceptionString(6);
        } catch (MalformedURLException ex) {
            log.log(Level.SEVERE, "\nERROR HELPDESK : PMP can't able to reach HelpDesk URL - Check URL\n");
            log.log(Level.FINEST, "\nERROR HELPDESK : PMP can't able to reach HelpDesk URL - Check URL\n");
            errorMsg = HelpDeskExceptionConstants.getExceptionString(7);
        } catch (IOException ex) {
            log.log(Level.SEVERE, "\nERROR HELPDESK : Server not responding to the Request\n");
            log.log(Level.FINEST, "\nERROR HELPDESK : Server not responding to the Request\n");
            errorMsg = HelpDeskExceptionConstants.getExceptionString(8);
        } catch (ParseException ex) {
            log.log(Level.SEVERE, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(),ex);
            errorMsg = HelpDeskExceptionConstants.getExceptionString(9);
        } catch (Exception ex) {
            log.log(Level.SEVERE, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(),ex);
            errorMsg = HelpDeskExceptionConstants.getExceptionString(10);
        }
        try {
            if (helpdeskHandler.getErrorMsg() != null) {
                errorMsg = (errorMsg == null) ? helpdeskHandler.getErrorMsg() : errorMsg + helpdeskHandler.getErrorMsg();
            }
        } catch (Exception ex) {
            log.log(Level.SEVERE, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(),ex);
        } catch (Error er) {
            log.log(Level.SEVERE, er.getMessage());
            log.log(Level.FINEST, er.getMessage(),er);
        }
        try {
            requestProperties = helpdeskHandler.getRequestProperties();
        } catch (Exception ex) {
            log.log(Level.SEVERE, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(),ex);
        } catch (Error er) {
            log.log(Level.SEVERE, er.getMessage());
            log.log(Level.FINEST, er.getMessage(),er);
        }
        hdAccess = (errorMsg == null) ? true : false;
        output.put("RESULT", result);
        output.put("HDACCESS", hdAccess);
        output.put("AUDITREASON", getAuditReason(result, requestProperties, errorMsg));
        return output;
    }
}
