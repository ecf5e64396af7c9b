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
}
