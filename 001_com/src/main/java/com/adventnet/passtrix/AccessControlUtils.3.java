package com.adventnet.passtrix;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.json.JSONObject;

public class AccessControlUtils {

    private static Logger log = Logger.getLogger(AccessControlUtils.class
            .getName());

    /**
     * These codes are written to INACTIVE_STATUS_CODE. Stored rows depend on 1, 2 and 3 keeping
     * their meaning.
     */
    public enum AccessControlInActiveStatusCode {

        DISABLED_BY_SYSTEM(1L), DISABLED_BY_USER(2L), TRASH(3L);

        public final Long inactiveStatusCode;

        AccessControlInActiveStatusCode(Long inactiveStatusCode) {
            this.inactiveStatusCode = inactiveStatusCode;
        }
    }

    /**
     * Returns 0 when no access control row exists. A stored 0 falls back to the global password
     * duration times 60; a duration of "30" gives 1800.
     */
    public static int getCheckoutTimeout(long accessControId) throws Exception {

        DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControl",
                "ACCESSCONTROL_ID", accessControId);
        int timeOut = 0;
        if (obj.containsTable("Ptrx_AccessControl")) {
            Row rw = obj.getRow("Ptrx_AccessControl");
            timeOut = Integer.parseInt(rw.get("CHECKOUT_TIMEOUT").toString());
            if (timeOut == 0) {
                timeOut = Integer.parseInt(PMPUtils.getPasswordDur()) * 60;
            }
        }

        return timeOut;

    }

    /**
     * Each getter below reads one Ptrx_AccessControl row and returns a fixed default when that row
     * is missing. Boolean.valueOf yields true only for "true", ignoring case.
     */
    public static boolean isResetAllowed(long accessControlId) throws Exception {

        DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControl",
                "ACCESSCONTROL_ID", accessControlId);
        // Reset is allowed by default when no row exists.
        boolean isReset = true;
        if (obj.containsTable("Ptrx_AccessControl")) {
            Row rw = obj.getRow("Ptrx_AccessControl");
            isReset = Boolean.valueOf(rw.get("RESET_ALLOWED").toString());

        }

        return isReset;

    }

    public static boolean isDualApproved(long accessControlId) throws Exception {

        DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControl",
                "ACCESSCONTROL_ID", accessControlId);
        boolean isReset = false;
        if (obj.containsTable("Ptrx_AccessControl")) {
            Row rw = obj.getRow("Ptrx_AccessControl");
            isReset = Boolean.valueOf(rw.get("DUAL_APPROVAL").toString());

        }

        return isReset;

    }

    public static long getAccessControlAdminCount(long accessControlId)
            throws Exception {

        DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControl",
                "ACCESSCONTROL_ID", accessControlId);
        long adminCount = 0;
        if (obj.containsTable("Ptrx_AccessControl")) {
            Row rw = obj.getRow("Ptrx_AccessControl");
            adminCount = (Long) rw.get("Approval_Count");

        }

        return adminCount;

    }

    public static JSONObject getAccesscontrolMiscellaneousSettings(
            long accessControlId) throws Exception {

        DataObject accesscontrolObj = PersistenceHandler.getObjects(
                "Ptrx_AccessControl", "ACCESSCONTROL_ID", accessControlId);
                
        // With no row, an empty JSON object is returned rather than null.
        JSONObject settingJson = new JSONObject();

        if (accesscontrolObj.containsTable("Ptrx_AccessControl")) {
            Row accesscontrolRow = accesscontrolObj
                    .getRow("Ptrx_AccessControl");
            settingJson = accesscontrolRow.getAsJSON();
        }

        return settingJson;
    }

    public static boolean isReasonChecked(long accessControlId)
            throws Exception {

        DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControl",
                "ACCESSCONTROL_ID", accessControlId);
        // A reason is required by default when no row exists.
        boolean isReason = true;
        if (obj.containsTable("Ptrx_AccessControl")) {
            Row rw = obj.getRow("Ptrx_AccessControl");
            isReason = Boolean.valueOf(rw.get("IS_REASON").toString());
        }

        return isReason;

    }

    public static boolean isRemindChecked(long accessControlId)
            throws Exception {

        DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControl",
                "ACCESSCONTROL_ID", accessControlId);
        boolean isRemind = false;
        if (obj.containsTable("Ptrx_AccessControl")) {
            Row rw = obj.getRow("Ptrx_AccessControl");
            isRemind = Boolean.valueOf(rw.get("IS_REMIND").toString());

        }

        return isRemind;

    }

    public static boolean isGraceTimeChecked(long accessControlId)
            throws Exception {

        DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControl",
                "ACCESSCONTROL_ID", accessControlId);
        boolean isGraceTime = false;
        if (obj.containsTable("Ptrx_AccessControl")) {
            Row rw = obj.getRow("Ptrx_AccessControl");
            isGraceTime = Boolean.valueOf(rw.get("IS_GRACETIME").toString());

        }

        return isGraceTime;

    }

    @Deprecated
    public static boolean autoCheckinEnabled(long accessControlId)
            throws Exception {

        DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControl",
                "ACCESSCONTROL_ID", accessControlId);
        boolean autoCheckin = false;
        if (obj.containsTable("Ptrx_AccessControl")) {
            Row rw = obj.getRow("Ptrx_AccessControl");
            autoCheckin = Boolean.valueOf(rw.get("AUTO_CHECKIN").toString());
        }

        return autoCheckin;

    }

    public static int getReminderMins(long accessControlId) throws Exception {

        DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControl",
                "ACCESSCONTROL_ID", accessControlId);
        // Defaults to 15 when no row exists. A non-numeric stored value makes Integer.valueOf
        // throw NumberFormatException.
        int remindMins = 15;
        if (obj.containsTable("Ptrx_AccessControl")) {
            Row rw = obj.getRow("Ptrx_AccessControl");
            remindMins = Integer.valueOf(rw.get("REMINDER_MINUTES").toString());
        }

        return remindMins;

    }

    public static int getGraceTime(long accessControlId) throws Exception {

        DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControl",
                "ACCESSCONTROL_ID", accessControlId);
        // Defaults to 10 when no row exists.
        int gracetime = 10;
        if (obj.containsTable("Ptrx_AccessControl")) {
            Row rw = obj.getRow("Ptrx_AccessControl");
            gracetime = Integer.valueOf(rw.get("GRACE_TIME").toString());
        }
        return gracetime;
    }

    /**
     * Get the Password Request ID from the Ptrx_RequestRelease table
     *
     * @return Password Request ID, or 0 if there is none
     */
    public static Long getPasswdReqID(long passwdID, long userID)
            throws Exception {
        DataObject reqDO = getRequestReleaseDataObject(passwdID, userID);
        Long reqID = 0l;
        if (reqDO.containsTable("Ptrx_RequestRelease")) {
            Row reqRow = reqDO.getRow("Ptrx_RequestRelease");
            reqID = Long.valueOf(reqRow.get("REQUESTID").toString());
        }
        return reqID;
    }

    @Deprecated
    public static int getAutoCheckInTime(long accessControlId) throws Exception {

        DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControl",
                "ACCESSCONTROL_ID", accessControlId);
        // Defaults to 5 when no row exists.
        int AutoCheckInTime = 5;
        if (obj.containsTable("Ptrx_AccessControl")) {
            Row rw = obj.getRow("Ptrx_AccessControl");
            AutoCheckInTime = Integer.valueOf(rw.get("CHECKIN_TIME")
                    .toString());
        }
        return AutoCheckInTime;

    }

    public static boolean isAccessControlAllowed(long accessControlId)
            throws Exception {

        DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControl",
                "ACCESSCONTROL_ID", accessControlId);
        // STATUS is read as the active flag. A missing row counts as inactive.
        boolean isReset = false;
        if (obj.containsTable("Ptrx_AccessControl")) {
            Row rw = obj.getRow("Ptrx_AccessControl");
            isReset = Boolean.valueOf(rw.get("STATUS").toString());
        }

        return isReset;

    }
    
    public static boolean isHelpdeskSDP(long accessControlId)
            throws Exception {

        DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControl",
                "ACCESSCONTROL_ID", accessControlId);
        boolean isHelpdeskSDP = false;
        if (obj.containsTable("Ptrx_AccessControl")) {
            Row rw = obj.getRow("Ptrx_AccessControl");
            isHelpdeskSDP = Boolean.valueOf(rw.get("HELPDESK_APPROVAL_SDP").toString());
        }

        return isHelpdeskSDP;

    }

    public static boolean isRequestRequired(long accessControlId,
            long resourceId, long userId) throws Exception {
        boolean isRequest = false;
        boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
        PMPAPIUtil apiUtil = PMPAPIUtil.getInstance();
        // A null or empty result leaves REST API access treated as disabled.
        HashMap restApiDetail = apiUtil.getRestAPIDetailsForUser(userId);
        boolean isRestApiEnabled = false;
        if (restApiDetail != null && restApiDetail.size() != 0) {
            isRestApiEnabled = (Boolean) restApiDetail.get("ISRESTAPIENABLED");
        }
        // Super admins never need to raise a request. Other users are checked only when they are
        // not CLI users, or when REST API access is enabled for them.
        if (!isSuperAdmin && (!PMPAPIUtils.isCliUserExists(userId) || isRestApiEnabled)) {
            long ownerId = PMPUtils.getResourceOwnerId(resourceId);
            // The resource owner skips access control unless the system property below opts owners
            // in.
            if(userId == ownerId){
                boolean includeResOwner = false;
                // To include Resource Owner in AC if it is restricted;
                try {
                    // Only "true", in any letter case, includes the owner. Any other value, or no
                    // property at all, returns false, so the owner is exempt.
                    includeResOwner = Boolean.parseBoolean(System.getProperty("include.res.owner.for.accesscontrol", "false"));
                } catch (Exception ex) {
                    log.log(Level.SEVERE, "Exception : Invalid System property - include.res.owner.for.accesscontrol");
                }
                if(!includeResOwner){
                    return false;
                }
            }
            // When the access control is inactive, isRequest stays false and no request is needed.
            if (isAccessControlAllowed(accessControlId)) {
                Column col = new Column("Ptrx_AccessControlUsers",
                        "ACCESSCONTROL_ID");
                Criteria crit = new Criteria(col, accessControlId, 0);
                crit = crit.and(new Criteria(new Column(
                        "Ptrx_AccessControlUsers", "USER_ID"), userId, 0));
                DataObject dataObj = PersistenceHandler.getObjects(
                        "Ptrx_AccessControlUsers", crit);
                // Being listed directly as a user of the access control means no request is
                // needed, so the group lookup is skipped.
                if (dataObj.containsTable("Ptrx_AccessControlUsers")) {
                    isRequest = false;
                } else {
                    // If any of the user's groups is listed, no request is needed. A user in
                    // neither list must raise a request.
                    ArrayList<Long> userGroup = PMPUtils.getUserGroupId(userId);
                    Column col1 = new Column("Ptrx_AccessControlGroups",
                            "ACCESSCONTROL_ID");
                    Criteria crit1 = new Criteria(col1, accessControlId, 0);
                    crit1 = crit1.and(new Criteria(new Column(
                            "Ptrx_AccessControlGroups", "USERGROUPID"),
                            userGroup.toArray(), 8));
                    DataObject dataObj1 = PersistenceHandler.getObjects(
                            "Ptrx_AccessControlGroups", crit1);
                    if (dataObj1.containsTable("Ptrx_AccessControlGroups")) {
                        isRequest = false;
                    } else {
                        isRequest = true;
                    }
                }
            }
            return isRequest;
        } else {
            return false;
        }
    }

    public static boolean disbleAccessControl(Long accessControlId, Long confId, String configTable) throws Exception {
        // Any config table other than Ptrx_AccountAccessControl is treated as resource level and
        // keyed by RESOURCEID.
        String columnName = configTable.equals("Ptrx_AccountAccessControl") ? "ACCOUNTID" : "RESOURCEID";
        ArrayList accIdList = getAccId(columnName, confId);
        // The access control is disabled only if getAccId finds nothing for this id, or on a
        // RAM-only edition when the connection is not owned. Otherwise the method returns false
        // and writes nothing.
        if (accIdList.size() == 0 || (FeatureEditionMapper.isRAMOnly() && !AMPPMPIntegUtil.isOwnedConnection(confId))) {
            UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_AccessControl");
            Column column = new Column("Ptrx_AccessControl", "ACCESSCONTROL_ID");
            Criteria crit = new Criteria(column, accessControlId, 0);
            query.setCriteria(crit);
            query.setUpdateColumn("STATUS", false);
            // DISABLED_BY_USER is stored as code 2, which keeps this apart from system disables
            // and trash.
            query.setUpdateColumn("INACTIVE_STATUS_CODE", AccessControlInActiveStatusCode.DISABLED_BY_USER.inactiveStatusCode);
            PersistenceHandler.persistence.update(query);
            ArrayList passwdIdList = new ArrayList();
            // At account level, a non-zero access control id on the account's resource means the
            // account is remapped to that resource's access control.
            if (configTable.equals("Ptrx_AccountAccessControl")) {
                long paswdId = ResourceUtils.getPasswdId(confId);
                passwdIdList.add(paswdId);
                Long resaccessControlId = getResourceAccessControlId(ResourceUtils.getResourceId(paswdId));
                if (resaccessControlId != 0) {
                    changeAccessControlMapping(resaccessControlId, confId);
                }
            } else {
                passwdIdList = getPasswdId(confId);
            }
            // Requests tied to the affected passwords are deleted only after the status has been
            // switched off.
            deleteAccessRequestsPasswordIdBased(passwdIdList);
            return true;
        }
        return false;
    }
    
    
    public static void changeAccessControlMapping(long resaccessControlId, long accountId) {

        try {
            UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_AccessControlMapping");
            Column column = new Column("Ptrx_AccessControlMapping", "ACCOUNTID");
            Criteria crit = new Criteria(column, accountId, 0);
            query.setCriteria(crit);
            query.setUpdateColumn("ACCESSCONTROL_ID", resaccessControlId);
            // CONFIG_TYPE is set to 1 together with the resource-level access control id.
            query.setUpdateColumn("CONFIG_TYPE", 1);
            PersistenceHandler.persistence.update(query);

        } catch (DataAccessException e) {
            // Persistence errors are printed and not rethrown, so disbleAccessControl still goes
            // on to delete requests and returns true.
            e.printStackTrace();
        }

    }
    
    public static boolean isAccessControlRestrictedSecondaryServer() {
        // The secondary server is restricted unless the property is exactly "true",
        // case-sensitive.
        if ("true".equals(System.getProperty("PwdAcsSecSrvr.AcsCtrl", "false"))) {
            return false;
        } else {
             return true;
        }
    }
    
    public static String getAccessControlStatus(long userId, long resourceId, long accountId, long rowIdx,
            String sysName, String accountName, String osType, boolean isUserCheck, boolean isResourceDetails, HttpServletRequest request) throws Exception {
        // Forwards with no view name and isHelpDeskRequest set to false.
        return AccessControlUtils.getAccessControlStatus(null, userId, resourceId, accountId, rowIdx, sysName, accountName, osType, isUserCheck, isResourceDetails, request, false);
    }
    
    public static String getAccessControlStatus(long userId, long resourceId, long accountId, long rowIdx,
            String sysName, String accountName, String osType, boolean isUserCheck, boolean isResourceDetails, HttpServletRequest request, boolean isHelpDeskRequest) throws Exception {
        return AccessControlUtils.getAccessControlStatus(null, userId, resourceId, accountId, rowIdx, sysName, accountName, osType, isUserCheck, isResourceDetails, request, false);
    }

    public static String getAccessControlStatus(String viewName, long userId, long resourceId, long accountId, long rowIdx,
            String sysName, String accountName, String osType, boolean isUserCheck, boolean isResourceDetails, HttpServletRequest request) throws Exception {
        // Forwards with isHelpDeskRequest set to false.
        return AccessControlUtils.getAccessControlStatus(viewName, userId, resourceId, accountId, rowIdx, sysName, accountName, osType, isUserCheck, isResourceDetails, request, false);
    }
}
