package com.adventnet.passtrix.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class HelpDeskUtil {
    private static final String DEFAULTGROUP = "Default Group";
    private static final String SDPOD_SCOPES = "SDPOnDemand.requests.READ,SDPOnDemand.changes.READ,SDPOnDemand.general.READ";
    private static final String JIRA_SCOPES = "read%3Aservicedesk-request offline_access";
    private static Logger log = Logger.getLogger(HelpDeskUtil.class.getName());

    public enum HelpDeskEntities {
        HELPDESK_NOT_CONFIGURED("HELPDESK_NOT_CONFIGURED", (byte) 0),
        HELPDESK_NOT_REQUIRED("HELPDESK_NOT_REQUIRED", (byte) 1),
        HELPDESK_REQUIRED_VALIDATION_MANDATORY("HELPDESK_REQUIRED_VALIDATION_MANDATORY", (byte) 2);

        public final String validationName;
        public final byte validationLevel;

        HelpDeskEntities(String validationName, byte validationLevel) {
            this.validationName = validationName;
            this.validationLevel = validationLevel;
        }
    }

    public static boolean isResetHelpDeskEnabledOnAccount(Long accountId) {
        try {
            // Returns false when the global reset setting is off. Any exception leads to true,
            // which keeps help desk required.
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
        // Missing ids and exceptions both yield true. Otherwise help desk applies only if both the
        // user and the account require it.
        if (userId != null && accountId != null) {
            try {
                return isRetrievalHelpDeskEnabled(userId) && helpdeskResGroupDisableCheck(accountId);
            } catch (Exception ex) {
                log.log(Level.INFO, ex.getMessage());
                log.log(Level.FINEST, ex.getMessage(), ex);
                return true;
            }
        }
        return true;
    }

    public static boolean isHelpDeskRetrieve(Long userId) {
        try {

            // A null userId throws inside the try and ends up as false, unlike the sibling checks
            // that return true for null.
            if (ResourceUtils.isSuperAdmin(userId.longValue())) {
                return false;
            } else {
                boolean retrievalHelpDesk = PMPUtils.isUserHelpDeskOptionEnabled(userId, "RETRIEVALHELPDESK");
                return retrievalHelpDesk;
            }
        } catch (Exception ex) {
            log.log(Level.FINEST, ex.getMessage(), ex);
            return false;
        }

    }

    /**
     * Checks whether retrieval help desk is marked and no retrieval help desk is not marked for the given userId.
     * For a Super User it returns false.
     * @param userId
     * @return true if retrieval help desk applies to the user. False, otherwise. True on exception or null userId.
     */
    public static boolean isRetrievalHelpDeskEnabled(Long userId) {
        if (userId == null) {
            return true;
        }
        try {
            if (ResourceUtils.isSuperAdmin(userId.longValue())) {
                return false;
            } else {
                // NORETRIEVALHELPDESK overrides RETRIEVALHELPDESK when both are set.
                return PMPUtils.isUserHelpDeskOptionEnabled(userId, "RETRIEVALHELPDESK") && !PMPUtils.isUserHelpDeskOptionEnabled(userId, "NORETRIEVALHELPDESK");
            }
        } catch (Exception ex) {
            log.log(Level.INFO, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(), ex);
            return true;
        }
    }

    /**
     * Checks whether retrieval help desk is marked and no retrieval help desk is not marked for the given
     * <code>userId</code>, without the Super User check.
     * If any <code>Exception</code> occurs it returns <code>TRUE</code>
     * @param userId
     * @return true or false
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

    /**
     * Checks whether the provided userId is marked as retrieval help desk.
     * @param userId
     * @return true if retrievalHelpDesk is marked. False, otherwise. True on exception or null userId.
     */
    public static boolean isHelpDeskConfigured(Long userId) {
        if (userId == null) {
            return true;
        }
        try {
            // Ignores NORETRIEVALHELPDESK, so this can be true for a user for whom
            // isRetrievalHelpDeskEnabled is false.
            return PMPUtils.isUserHelpDeskOptionEnabled(userId, "RETRIEVALHELPDESK");
        } catch (Exception ex) {
            log.log(Level.INFO, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(), ex);
            return true;
        }
    }

    /**
     * Checks whether the help desk is marked as not required for the given userId.
     * If any <code>Exception</code> occurs it returns <code>TRUE</code>
     * @param userId
     * @return true or false
     */
    public static boolean isHelpDeskNotRequiredForNonSuperUser(Long userId) {
        if (userId == null) {
            return true;
        }
        try {
            return PMPUtils.isUserHelpDeskOptionEnabled(userId, "NORETRIEVALHELPDESK");
        } catch (Exception ex) {
            log.log(Level.INFO, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(), ex);
            return true;
        }
    }

    /**
     * This method will check if no retrieval help desk is enabled for account
     * @param accountId
     * @return true if no retrieval help desk is not enabled. False, otherwise.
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

    /**
     * Checks whether No Retrieval HelpDesk is enabled for the specified user.
     * For a Super User it returns true.
     *
     * @param userId
     * @return true if no retrieval help desk is enabled. False, otherwise or on exception.
     */
    public static boolean isNoRetrievalHelpDeskEnabled(Long userId) {
        try {
            // A null userId throws inside the try, and false is returned.
            if (ResourceUtils.isSuperAdmin(userId.longValue())) {
                return true;
            } else {
                return PMPUtils.isUserHelpDeskOptionEnabled(userId, "NORETRIEVALHELPDESK");
            }
        } catch (Exception ex) {
            log.log(Level.FINEST, ex.getMessage(), ex);
            return false;
        }
    }

    /**
     * This method will verify whether a No Retrieval to the 
     * given resource group is marked/checked or not.
     * @param groupId
     * @return
     */
    public static boolean isNoRetrievalHelpDeskEnabledOnResGroup(Long groupId) {
        try {
            Criteria crit = new Criteria(new Column("Ptrx_HelpDeskResGroupDetails", "GROUPID"), groupId, QueryConstants.EQUAL);
            DataObject dobj = PersistenceHandler.getObjects("Ptrx_HelpDeskResGroupDetails", crit);
            // An exception is reported as not disabled.
            return dobj.containsTable("Ptrx_HelpDeskResGroupDetails");
        } catch (Exception ex) {
            log.log(Level.FINEST, ex.getMessage(), ex);
            return false;
        }
    }

    /**
     * Adds or removes the help desk disable entry of a resource group and audits the change
     * @param groupId
     * @param noHelpDeskRetrieval
     * @param isStaticResGroup
     * @param isReplication
     * @param userName
     * @param ipAddress
     */
    public static void updateResGroupHelpDeskDisable(Long groupId, boolean noHelpDeskRetrieval, boolean isStaticResGroup, boolean isReplication, String userName, String ipAddress) {
        try {
            // Default Group never gets a disable entry, so calls for it return without any change
            // or audit.
            if ("Default Group".equals(PMPUtils.getGroupName(groupId))) {
                return;
            }
            boolean dataAvailCheck = false;
            Criteria crit = new Criteria(new Column("Ptrx_HelpDeskResGroupDetails", "GROUPID"), groupId, QueryConstants.EQUAL);

            DataObject dobj = PersistenceHandler.getObjects("Ptrx_HelpDeskResGroupDetails", crit);

            if (dobj.containsTable("Ptrx_HelpDeskResGroupDetails")) {
                dataAvailCheck = true;
            }
            // A row in Ptrx_HelpDeskResGroupDetails means help desk is disabled for the group.
            // Rows are added only when absent and deleted only when present, so repeated calls
            // keep at most one row per group and audit only real changes.
            if (noHelpDeskRetrieval) {
                if (!dataAvailCheck) {
                    Row r = new Row("Ptrx_HelpDeskResGroupDetails");
                    r.set("GROUPID", groupId);
                    r.set("IS_STATIC_RES_GROUP", Boolean.valueOf(isStaticResGroup));
                    dobj.addRow(r);
                    PersistenceHandler.persistence.update(dobj);

                    // Replicated changes are audited as System from localhost instead of the
                    // calling user.
                    if (isReplication == false) {
                        PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.helpdeskSettings, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.HelpDeskUtil.Reason.ResGrpDisable", new String[]{UserSharingUtil.getResourceGroupName(groupId), I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPUtils.disabled")}));
                    } else {
                        PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), "System", "localhost", AuditConstants.helpdeskSettings, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.HelpDeskUtil.Reason.ResGrpDisable", new String[]{UserSharingUtil.getResourceGroupName(groupId), I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPUtils.disabled")}));
                    }
                }
            } else {
                if (dataAvailCheck) {
                    crit = new Criteria(new Column("Ptrx_HelpDeskResGroupDetails", "GROUPID"), groupId, QueryConstants.EQUAL);
                    PersistenceHandler.delete(crit);
                    if (isReplication == false) {
                        PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.helpdeskSettings, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.HelpDeskUtil.Reason.ResGrpDisable", new String[]{UserSharingUtil.getResourceGroupName(groupId), I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPUtils.enabled")}));
                    } else {
                        PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), "System", "localhost", AuditConstants.helpdeskSettings, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.HelpDeskUtil.Reason.ResGrpDisable", new String[]{UserSharingUtil.getResourceGroupName(groupId), I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPUtils.enabled")}));
                    }
                }
            }
        } catch (Exception ex) {
            // Failures are only logged, so callers get no signal that the change or its audit did
            // not happen.
            log.log(Level.FINEST, ex.getMessage(), ex);
        }
    }

    public static boolean updateResGroupHelpDeskDisable(Hashtable requestParams, String userName, String ipAddress, Long userId) {
        // These casts run outside the try, so a GROUPID value that is not a String[] throws
        // ClassCastException to the caller. parseBoolean gives false for null or any text other
        // than "true" in any case, and false removes the disable entries.
        String isDisable = (String) requestParams.get("is_disable");
        String[] groupId = (String[]) requestParams.get("GROUPID");
        boolean noRetrievalHelpDesk = Boolean.parseBoolean(isDisable);

        if (groupId == null) {
            return false;
        }

        boolean result = true;
        try {
            for (int i = 0; i < groupId.length; i++) {
                // A non-numeric id throws NumberFormatException, and the catch returns false after
                // the earlier groups have already been updated.
                Long grpId = new Long(groupId[i]);
                // Only a super admin, the group owner or a user allowed to share the group may
                // change it. Other groups are skipped and make the result false, but the remaining
                // groups are still processed.
                if (ResourceUtils.isSuperAdmin(userId.longValue()) || userId.equals(PMPNotificationUtils.getResGrpOwnerId(grpId)) || UserSharingUtil.isResGrpShareAllowed(userName, grpId.toString())) {
                    boolean isCriteriaGroup = PersistenceHandler.isCriteriaGroup(grpId);
                    updateResGroupHelpDeskDisable(grpId, noRetrievalHelpDesk, !isCriteriaGroup, false, userName, ipAddress);
                } else {
                    result = false;
                }

            }
            return result;
        } catch (Exception ex) {
            log.log(Level.FINEST, ex.getMessage(), ex);
            return false;
        }
    }

    /**
     * Decides from resource group membership whether help desk stays required for an account. It
     * returns false only when the account's resource is in at least one disabled group and in no
     * enabled one. With no disabled groups at all it returns true without looking at membership.
     */
    public static boolean helpdeskResGroupDisableCheck(Long accountId) throws Exception
    {
        boolean staticGroupEnforce = false ;
        boolean criteriaGroupEnforce = false;
        ArrayList<Long> disabledStaticResGrpList = getHelpDeskDisabledResGroupIds(true);
        ArrayList<Long> disabledCriteriaResGrpList = getHelpDeskDisabledResGroupIds(false);
        if(disabledStaticResGrpList.size()==0 && disabledCriteriaResGrpList.size()==0){
            return true;
        }
        // The enabling checks must run before the disabling ones, so a resource that is in both a
        // disabled group and an ordinary group keeps help desk required.
        staticGroupEnforce = isStaticGroupTicketingEnabled(accountId,disabledStaticResGrpList);
        if(staticGroupEnforce){
            return true;
        }else{
            criteriaGroupEnforce = isCriteriaGroupTicketingEnabled(accountId,disabledCriteriaResGrpList);
            if(criteriaGroupEnforce){
                return true;
            }else{
                boolean staticGroupDisable = false;
                boolean criteriaGroupDisable = false;
                staticGroupDisable = isStaticGroupDisabledContains(accountId,disabledStaticResGrpList);
                if(staticGroupDisable){
                    return false;
                }else{
                    criteriaGroupDisable = isCriteriaGroupDisabledContains(accountId,disabledCriteriaResGrpList);
                    if(criteriaGroupDisable){
                        return false;
                    }else{
                        return true;
                    }
                }
            }
        }
    }

    public static boolean isStaticGroupTicketingEnabled(Long accountId, ArrayList<Long> disabledResGrpList) throws Exception
    {
        Long resourceId = PMPNotificationUtils.getResourceId(accountId);
        // True when the account's resource belongs to any group other than Default Group that is
        // not in the disabled static list.
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_ResourceGroupMembers"));
        Column column = new Column("Ptrx_ResourceGroupMembers", "*");
        queryImpl.addSelectColumn(column);
        Join columnJoin = new Join("Ptrx_ResourceGroupMembers", "Ptrx_ResourceGroup", new String[]{"GROUPID"}, new String[]{"GROUPID"}, Join.INNER_JOIN);
        queryImpl.addJoin(columnJoin);
        Column col1 = new Column("Ptrx_ResourceGroupMembers", "RESOURCEID");
        Criteria crit1  = new Criteria(col1, resourceId, QueryConstants.EQUAL);
        Column col2  = new Column("Ptrx_ResourceGroup", "GROUPNAME");
        // Default Group membership is ignored here, and updateResGroupHelpDeskDisable never
        // disables that group, so it neither enables nor disables help desk for an account.
        Criteria crit2  = new Criteria(col2, "Default Group", QueryConstants.NOT_EQUAL);
        Long[] columnIdArray = disabledResGrpList.toArray(new Long[]{});
        Column col3  = new Column("Ptrx_ResourceGroupMembers", "GROUPID");
        Criteria crit3  = new Criteria(col3,columnIdArray, QueryConstants.NOT_IN);
        Criteria crit = crit1.and(crit2).and(crit3);
        queryImpl.setCriteria(crit);
        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
        if (obj.containsTable("Ptrx_ResourceGroupMembers")) {
            return true;
        }
        return false;
    }

    public static boolean isCriteriaGroupTicketingEnabled(Long accountId,ArrayList disabledResGrpList) throws Exception
    {
        ArrayList globalList = PMPUtils.getCriteriaGroupID();
        // Leaves only the criteria groups that are not disabled; removeAll changes globalList in
        // place.
        globalList.removeAll(disabledResGrpList);
        for(int i=0; i<globalList.size(); i++){
            Long groupId = (Long) globalList.get(i);
            if(ResourceUtils.isCritGroupShared(accountId,groupId)){
                return true;
            }
        }
        return false;
    }

    public static boolean isStaticGroupDisabledContains(Long accountId,ArrayList<Long> disabledResGrpList) throws Exception
    {
        Long resourceId = ResourceUtils.getResourceId(accountId);
        // True when the account's resource belongs to one of the given disabled groups. The inner
        // join on GROUPID also requires a disable row for that group.
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskResGroupDetails"));
        Column column = new Column("Ptrx_HelpDeskResGroupDetails", "*");
        queryImpl.addSelectColumn(column);
        Join columnJoin = new Join("Ptrx_HelpDeskResGroupDetails", "Ptrx_ResourceGroupMembers", new String[]{"GROUPID"}, new String[]{"GROUPID"}, Join.INNER_JOIN);
        queryImpl.addJoin(columnJoin);
        Long[] columnIdArray = disabledResGrpList.toArray(new Long[]{});
        Column col1 = new Column("Ptrx_ResourceGroupMembers", "GROUPID");
        Criteria crit1  = new Criteria(col1, columnIdArray, QueryConstants.IN);
        Column col2  = new Column("Ptrx_ResourceGroupMembers", "RESOURCEID");
        Criteria crit2  = new Criteria(col2, resourceId, QueryConstants.EQUAL);
        Criteria crit = crit1.and(crit2);
        queryImpl.setCriteria(crit);
        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
        if (obj.containsTable("Ptrx_HelpDeskResGroupDetails")) {
            return true;
        }
        return false;
    }

    public static boolean isCriteriaGroupDisabledContains(Long accountId,ArrayList disabledResGrpList) throws Exception
    {
        // True as soon as any of the given disabled criteria groups is shared with the account.
        for(int i=0; i<disabledResGrpList.size(); i++){
            Long groupId = (Long) disabledResGrpList.get(i);
            if(ResourceUtils.isCritGroupShared(accountId,groupId)){
                return true;
            }
        }
        return false;
    }

    public static String getAppDisplayName(String appName)
    {
        // A null appName throws NullPointerException, and unknown names give an empty string.
        // "Others" uses the configured display name.
        if(appName.equals("SDPOD")){
            return "ServiceDesk Plus Cloud";
        }else if(appName.equals("SDPOP")){
            return "ServiceDesk Plus";
        }else if(appName.equals("SDPMSP")){
            return "ServiceDesk Plus MSP";
        }else if(appName.equals("ServiceNow")){
            return "ServiceNow";
        }else if(appName.equals("JiraServiceDesk")){
            return "Jira Service Desk";
        }else if(appName.equals("BMC")){
            return "BMC Helix RemedyForce";
        }else if(appName.equals("Others")){
            return PMPUtils.getConfiguration("HELPDESKOTHERSNAME");
        }else
            return "";
    }

    public static String getTrimmedImplClass(String implClass)
    {
        // Names of up to 15 characters pass unchanged. Longer names lose the package part, so
        // "com.example.MyHelpDeskImpl" becomes "MyHelpDeskImpl", which may itself be longer than
        // 15. Without a dot the result is the first 12 characters plus "...", so
        // "ABCDEFGHIJKLMNOP" becomes "ABCDEFGHIJKL...".
        if(implClass.length() <= 15){
            return implClass;
        }else{
            int lasIndexDot = implClass.lastIndexOf('.');
            if(lasIndexDot != -1){
               return implClass.substring(lasIndexDot+1);
            }else{
                return implClass.substring(0,12)+"...";
            }
        }
    }

    public static boolean enableHelpDeskAdvancedConf(String appName,String userName, String ipAddress) throws Exception
    {
        // Returns false without touching the database when the edition does not support help desk
        // integration.
        if (!Roles.FeatureRole.get("HelpDeskIntegration").isEditionSupported()) {
            return false;
        }
        try{
            Criteria crit = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_NAME"), appName, QueryConstants.EQUAL);
            DataObject data = PersistenceHandler.persistence.get("Ptrx_HelpDeskApps", crit);
            if(data.containsTable("Ptrx_HelpDeskApps")){
                Row r = data.getFirstRow("Ptrx_HelpDeskApps");
                r.set("ISADVANCEDIMPLCONF", true);
                data.updateRow(r);
            }
            PersistenceHandler.persistence.update(data);
            PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.helpdeskSettings, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.utils.HelpDeskUtil.HelpDesk_enabled_advanced_conf", new String[]{HelpDeskUtil.getAppDisplayName(appName)}));
        }catch (Exception ex) {
            log.log(Level.FINEST, ex.getMessage(), ex);
            return false;
        }
        return true;
    }

    public static boolean enableHelpDeskAdvancedConf(Long appId,String userName, String ipAddress)
    {
        String appName = "";
        try{
            Criteria crit = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_ID"), appId, QueryConstants.EQUAL);
            // Matches only apps whose flag is still false. A repeat call therefore finds no row,
            // writes nothing and skips the audit, yet still returns true.
            crit = crit.and(new Criteria(new Column("Ptrx_HelpDeskApps", "ISADVANCEDIMPLCONF"),false, QueryConstants.EQUAL));
            DataObject data = PersistenceHandler.persistence.get("Ptrx_HelpDeskApps", crit);
            if(data.containsTable("Ptrx_HelpDeskApps")){
                Row r = data.getFirstRow("Ptrx_HelpDeskApps");
                r.set("ISADVANCEDIMPLCONF", true);
                appName = (String)r.get("APP_NAME");
                data.updateRow(r);
                PersistenceHandler.persistence.update(data);
                PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.helpdeskSettings, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.utils.HelpDeskUtil.HelpDesk_enabled_advanced_conf", new String[]{HelpDeskUtil.getAppDisplayName(appName)}));
            }
        }catch (Exception ex) {
            log.log(Level.FINEST, ex.getMessage(), ex);
            return false;
        }
        return true;
    }

    public static boolean disableHelpDeskAdvancedConf(String appName,String userName, String ipAddress) throws Exception
    {
        String otherApps = "Others";
        try{
            Criteria crit = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_NAME"), appName, QueryConstants.EQUAL);
            // "Others" is excluded, so its advanced flag is never cleared here. The method returns
            // true even when no row matched.
            crit = crit.and(new Criteria(new Column("Ptrx_HelpDeskApps", "APP_NAME"), otherApps, QueryConstants.NOT_EQUAL));
            DataObject data = PersistenceHandler.persistence.get("Ptrx_HelpDeskApps", crit);
            if(data.containsTable("Ptrx_HelpDeskApps")){
                Row r = data.getFirstRow("Ptrx_HelpDeskApps");
                r.set("ISADVANCEDIMPLCONF", false);
                data.updateRow(r);
                PersistenceHandler.persistence.update(data);
                PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.helpdeskSettings, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.utils.HelpDeskUtil.HelpDesk_disabled_advanced_conf", new String[]{HelpDeskUtil.getAppDisplayName(appName)}));
            }

        }catch (Exception ex) {
            log.log(Level.FINEST, ex.getMessage(), ex);
            return false;
        }
        return true;
    }
}
