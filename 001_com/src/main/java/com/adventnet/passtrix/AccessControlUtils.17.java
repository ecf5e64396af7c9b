package com.adventnet.passtrix;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.client.PassTrixFilter;
import com.adventnet.passtrix.pam.PAMConnector;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPRoleUtil;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.tasks.PasswordAccessAdminReminder;
import com.adventnet.passtrix.tasks.PasswordAccessReminder;
import com.adventnet.passtrix.tasks.PasswordCheckout;
import com.adventnet.passtrix.tasks.VoidPasswordRequest;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccessControlUtils {

    private static Logger log = Logger.getLogger(AccessControlUtils.class.getName());


    /**
     * Shared by every call and never shut down here; up to ten delayed local-group removals can
     * run at the same time.
     */
    static final ScheduledExecutorService LOCALGROUPELEVATIONSCHEDULE =
       Executors.newScheduledThreadPool(10);



   /**
    * Rebuilds the scheduled tasks for every stored request after a restart. Each row is handled on
    * its own, so one bad row is logged and the rest still get their tasks.
    */
   public static void checkOutPasswordAtServerStart() {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            DataObject dataObj = PersistenceHandler.getObjects("Ptrx_RequestRelease", null);
            Iterator it = dataObj.getRows("Ptrx_RequestRelease");
            while (it.hasNext()) {
                try {
                    Row row = (Row)it.next();
                    Timestamp startTime = (Timestamp)row.get("STARTTIME");
                    Timestamp endTime = (Timestamp)row.get("ENDTIME");
                    Long requestId = (Long)row.get("REQUESTID");
                    Long status = (Long)row.get("STATUS");
                    Long userId = (Long)row.get("USER_ID");
                    Long passwdId = (Long)row.get("PASSWDID");
                    Long resourceId = ResourceUtils.getResourceId(passwdId);
                    if (startTime != null && endTime != null) {
                        // Formatting and parsing again at whole seconds drops the milliseconds, so
                        // 10:15:30.750 becomes 10:15:30.000 and all three dates compare at the
                        // same precision.
                        Date startDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(simpleDateFormat.format(startTime));
                        Date endDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(simpleDateFormat.format(endTime));
                        Date curdate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(simpleDateFormat.format(new Date()));
                        // The whole window is already over, so the checkout task is set for the
                        // current time instead of the past end time.
                        if (curdate.after(startDate) && curdate.after(endDate)) {
                            Long accountId = ResourceUtils.getAccountId(passwdId);
                            PasswordCheckout.addPasswordCheckoutTask(passwdId, userId, curdate);
                            if (Roles.FeatureRole.get("AccessControl_LSP").isEditionSupported()) {
                                PAMConnector.pamAccess.updateActiveLSPSession(accountId);
                                // These thread-locals have to be read here, on the calling thread;
                                // the pool thread that runs the task later has none of them.
                                String organizationId = MSPUtil.getOrgIdFromThreadLocal();
                                String isMSPUser = PMPThreadLocal.getIsMSPUser();
 	 		                    String isMSPAdmin=PMPThreadLocal.getIsMSPAdmin();
                                String sessionSSO = PassTrixFilter.sessionIDSSOFromCookie.get();
                                // Carry the caller's thread-local context over to the scheduler thread
                                LOCALGROUPELEVATIONSCHEDULE.schedule(() -> {
                                    // The organization and MSP values are restored only when MSP
                                    // is enabled, but the SSO session value is always set.
                                    if(MSPUtil.isMSPEnabled) {
                                        PMPThreadLocal.setIsClientCall("true");
                                        PMPThreadLocal.setSkipOrganizationFilter("false");
                                        PMPThreadLocal.setOrganization(organizationId);
                                        PMPThreadLocal.setIsMSPUser(isMSPUser);
 	 		                            PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
                                    }
                                    PassTrixFilter.sessionIDSSOFromCookie.set(sessionSSO);
                                    PAMConnector.pamAccess.removeLocalGroupActions(resourceId, accountId, 1);
                                }, 1, TimeUnit.SECONDS);
                            }
                        } else {
                            // This branch covers the current time being before the start or inside
                            // the window. A row only gets new tasks while its end time is still in
                            // the future.
                            if (endDate.after(curdate)) {
                                // A status above 1 gets a checkout at the end time and a
                                // start-time reminder. A null status, or one of 1 or less, gets a
                                // void task and perhaps an admin reminder instead.
                                if (status != null && status > 1L) {
                                    PasswordCheckout.addPasswordCheckoutTask(passwdId, userId, endDate);
                                    PasswordAccessReminder.addStartTimeReminderTask(passwdId, userId, resourceId, startDate);
                                } else {
                                    VoidPasswordRequest.addPasswordVoidTask(passwdId, userId, endDate);
                                    Long accessControlId = getAccessControlId(ResourceUtils.getAccountId(passwdId));
                                    List<String> adminsList = getAccessControlAdmins(accessControlId , true);
                                    List<String> grpAdmins = getAccessControlAdminGroupUsers(accessControlId, true);
                                    // Merges the group admins into the direct admins with no
                                    // duplicates, direct admins first: [a, b] and [b, c] give [a,
                                    // b, c].
                                    grpAdmins.removeAll(adminsList);
                                    adminsList.addAll(grpAdmins);
                                    String[] admins = adminsList.toArray(new String[0]);
                                    if (isRemindChecked(accessControlId)) {
                                        int adminReminderMins = getReminderMins(accessControlId);
                                        // A copy is taken so that startDate stays unchanged. Date
                                        // rolls negative minutes back into the previous hour or
                                        // day, so a start at 10:05 with 15 reminder minutes gives
                                        // 09:50.
                                        Date adminRemDate = new Date(startDate.getTime());
                                        adminRemDate.setMinutes(adminRemDate.getMinutes() - adminReminderMins);
                                        PasswordAccessAdminReminder.addAdminReminderTask(passwdId, userId, resourceId, admins, 1, adminRemDate);
                                    }
                                }
                            }
                        }
                    }
                }
                catch (Exception exception) {
                    log.log(Level.SEVERE, "Exception while handling password request at sever restart", exception);
                }
            }
        }
        catch (Exception e) {
            // Only failures outside the per-row handling end up here, such as the initial fetch of
            // all requests.
            e.printStackTrace();
        }
    }

    /**
     * A null array does nothing. A non-numeric id throws and stops the loop, and the deletes
     * already done for earlier ids stay in place.
     */
    public static void deleteExcludedGroup(String[] groupIds) throws Exception {
        if (groupIds != null) {
            for (String groupID : groupIds) {
                long groupId = Long.parseLong(groupID);
                Criteria cr = new Criteria(new Column("Ptrx_AccessControlGroups", "USERGROUPID"), (Object)groupId, 0);
                PersistenceHandler.delete(cr);
            }
        }
    }

    /**
     * A row is removed only when both the user and the IS_USERGROUP flag match, so entries for the
     * same user added directly and through a group are kept apart.
     */
    public static void deleteExcludedUser(long userId , boolean isFromGroup) throws Exception {
        Criteria cr = new Criteria(new Column("Ptrx_AccessControlUsers", "USER_ID"), (Object)userId, 0);
        Criteria cr1 = new Criteria(new Column("Ptrx_AccessControlUsers", "IS_USERGROUP"), (Object)isFromGroup, 0);
        cr = cr.and(cr1);
        PersistenceHandler.delete(cr);
    }

    /**
     * Adds one exclusion row for the user to each access control linked to the group. If the group
     * has no links, no rows are added.
     */
    public static void addExcludedUser(long userGroupId , long userId, boolean isFromGroup) throws Exception {
        ArrayList accessControlIdList = new ArrayList();
        Criteria cr = new Criteria(new Column("Ptrx_AccessControlGroups", "USERGROUPID"), (Object)userGroupId, 0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccessControlGroups", cr);
        Iterator accessControlUserGroupIterator = dataObj.getRows("Ptrx_AccessControlGroups");
        while (accessControlUserGroupIterator.hasNext()) {
            Row accessControlUserGroupRow = (Row)accessControlUserGroupIterator.next();
            long accessControlId = (Long)accessControlUserGroupRow.get("ACCESSCONTROL_ID");
            accessControlIdList.add(accessControlId);
        }

        if (accessControlIdList != null) {
            DataObject dObj = PersistenceHandler.getNewDO();
            for (int i = 0; i < accessControlIdList.size(); ++i) {
                Row excludeUserRow = new Row("Ptrx_AccessControlUsers");
                excludeUserRow.set("ACCESSCONTROL_ID", accessControlIdList.get(i));
                excludeUserRow.set("USER_ID", (Object)userId);
                excludeUserRow.set("IS_USERGROUP", (Object)isFromGroup);
                dObj.addRow(excludeUserRow);
            }
            PersistenceHandler.update(dObj);
        }
    }

    /**
     * A user counts as an admin directly through Ptrx_AccessControlAdmin. Otherwise they count
     * only if they belong to an admin group and their role also holds the AccessControl_Authorize
     * feature role.
     */
    public static boolean isAccessControlAuthorizeAdmin(Long accId, Long userId) throws Exception {
        boolean isAccessControlAuthorizeAdmin = false;
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_AccessControl"));
        Column column = new Column("Ptrx_AccessControl", "ACCESSCONTROL_ID");
        queryImpl.addSelectColumn(column);
        column = new Column("Ptrx_AccessControlAdmin", "USER_ID");
        queryImpl.addSelectColumn(column);
        column = new Column("Ptrx_AccessControlAdmin", "ACCESSCONTROL_ID");
        queryImpl.addSelectColumn(column);
        column = new Column("Ptrx_AccessControlMapping", "ACCOUNTID");
        queryImpl.addSelectColumn(column);
        column = new Column("Ptrx_AccessControlMapping", "ACCESSCONTROL_ID");
        queryImpl.addSelectColumn(column);
        Join join = new Join("Ptrx_AccessControl", "Ptrx_AccessControlMapping", new String[] { "ACCESSCONTROL_ID" }, new String[] { "ACCESSCONTROL_ID" }, 2);
        queryImpl.addJoin(join);
        join = new Join("Ptrx_AccessControl", "Ptrx_AccessControlAdmin", new String[] { "ACCESSCONTROL_ID" }, new String[] { "ACCESSCONTROL_ID" }, 2);
        queryImpl.addJoin(join);
        Criteria criteria = new Criteria(new Column("Ptrx_AccessControlMapping", "ACCOUNTID"), (Object)accId, 0);
        criteria = criteria.and(new Criteria(new Column("Ptrx_AccessControlAdmin", "USER_ID"), (Object)userId, 0));
        queryImpl.setCriteria(criteria);
        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
        // Inner joins on the account and the user, so the admin table is present only when a
        // matching admin row exists.
        if (obj.containsTable("Ptrx_AccessControlAdmin")) {
            isAccessControlAuthorizeAdmin = true;
        }
        else {
            queryImpl = new SelectQueryImpl(new Table("Ptrx_AccessControl"));
            column = new Column("Ptrx_AccessControl", "ACCESSCONTROL_ID");
            queryImpl.addSelectColumn(column);
            column = new Column("Ptrx_AccessControlAdminGroup", "USERGROUPID");
            queryImpl.addSelectColumn(column);
            column = new Column("Ptrx_AccessControlAdminGroup", "ACCESSCONTROL_ID");
            queryImpl.addSelectColumn(column);
            column = new Column("Ptrx_UserGroupMembers", "*");
            queryImpl.addSelectColumn(column);
            column = new Column("Ptrx_AccessControlMapping", "ACCOUNTID");
            queryImpl.addSelectColumn(column);
            column = new Column("Ptrx_AccessControlMapping", "ACCESSCONTROL_ID");
            queryImpl.addSelectColumn(column);
            join = new Join("Ptrx_AccessControl", "Ptrx_AccessControlMapping", new String[] { "ACCESSCONTROL_ID" }, new String[] { "ACCESSCONTROL_ID" }, 2);
            queryImpl.addJoin(join);
            join = new Join("Ptrx_AccessControl", "Ptrx_AccessControlAdminGroup", new String[] { "ACCESSCONTROL_ID" }, new String[] { "ACCESSCONTROL_ID" }, 2);
            queryImpl.addJoin(join);
            join = new Join("Ptrx_AccessControlAdminGroup", "Ptrx_UserGroupMembers", new String[] { "USERGROUPID" }, new String[] { "USERGROUPID" }, 2);
            queryImpl.addJoin(join);
            criteria = new Criteria(new Column("Ptrx_AccessControlMapping", "ACCOUNTID"), (Object)accId, 0);
            criteria = criteria.and(new Criteria(new Column("Ptrx_UserGroupMembers", "USERID"), (Object)userId, 0));
            queryImpl.setCriteria(criteria);
            obj = PersistenceHandler.persistence.get(queryImpl);
            // Group membership alone is not enough; the role check below must also pass.
            if (obj.containsTable("Ptrx_UserGroupMembers")) {
                String userRole = PMPUserUtil.getUserRole(userId);
                if (userRole != null && PMPRoleUtil.doesRoleContainFeatureRole(userRole, Roles.FeatureRole.get("AccessControl_Authorize").roleName)) {
                    isAccessControlAuthorizeAdmin = true;
                }
            }
        }
        return isAccessControlAuthorizeAdmin;
    }

    /**
     * Returns the blocked windows for active requests, keyed 1, 2, 3 in query order. Each value is
     * a one-element array. Rows with a status of 1 or less, a status of 5, or a missing time are
     * skipped and use no key.
     */
    public static HashMap<Integer, JSONArray> getPasswordInuseTimeList(long passwdId) throws Exception {
        HashMap<Integer, JSONArray> paswdInusetimes = new HashMap<Integer, JSONArray>();
        long accesscontrolId = getAccessControlId(ResourceUtils.getAccountId(Long.valueOf(passwdId)));
        // Grace is applied only when it is on for this access control and also enabled globally.
        // Otherwise graceMins stays 0 and only the truncation below changes the times.
        boolean isGraceTime = isGraceTimeChecked(accesscontrolId) && PMPUtils.isGraceTimeEnabledGlobally();
        int graceMins = 0;
        if (isGraceTime) {
            graceMins = getGraceTime(accesscontrolId);
        }
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_RequestRelease"));
        Column column = new Column("Ptrx_RequestRelease", "*");
        queryImpl.addSelectColumn(column);
        SortColumn sortcol = new SortColumn("Ptrx_RequestRelease", "STATUS", false);
        queryImpl.addSortColumn(sortcol);
        Criteria criteria = new Criteria(new Column("Ptrx_RequestRelease", "PASSWDID"), (Object)passwdId, 0);
        queryImpl.setCriteria(criteria);
        DataObject dataObj = PersistenceHandler.persistence.get(queryImpl);
        if (dataObj.containsTable("Ptrx_RequestRelease")) {
            Iterator<Row> requestIterator = dataObj.getRows("Ptrx_RequestRelease");
            int requestPswdCount = 1;
            while (requestIterator.hasNext()) {
                Row requestRow = requestIterator.next();
                long status = (Long)requestRow.get("STATUS");
                if (status > 1L) {
                    if (status != 5L) {
                        JSONArray paswdInusetimesArray = new JSONArray();
                        JSONObject paswdInusetime = new JSONObject();
                        Calendar curTime = Calendar.getInstance();
                        Timestamp startTime = (Timestamp)requestRow.get("STARTTIME");
                        Timestamp endTime = (Timestamp)requestRow.get("ENDTIME");
                        // Times are cut to whole minutes. Field 12 is Calendar.MINUTE, so the
                        // start moves back and the end moves forward by the grace minutes:
                        // 10:00:45 to 11:00:20 with a grace of 15 gives 09:45 to 11:15.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                        if (startTime != null && endTime != null) {
                            Date StartDate = new SimpleDateFormat("dd/MM/yyyy HH:mm").parse(simpleDateFormat.format(startTime));
                            curTime.setTime(startTime);
                            curTime.add(12, -graceMins);
                            StartDate = new SimpleDateFormat("dd/MM/yyyy HH:mm").parse(simpleDateFormat.format(curTime.getTime()));
                            Date endDate = new SimpleDateFormat("dd/MM/yyyy HH:mm").parse(simpleDateFormat.format(endTime));
                            curTime.setTime(endDate);
                            curTime.add(12, graceMins);
                            endDate = new SimpleDateFormat("dd/MM/yyyy HH:mm").parse(simpleDateFormat.format(curTime.getTime()));
                            paswdInusetime.put("STARTTIME", StartDate);
                            paswdInusetime.put("ENDTIME", endDate);
                            paswdInusetimesArray.put(paswdInusetime);
                            paswdInusetimes.put(requestPswdCount, paswdInusetimesArray);
                            ++requestPswdCount;
                        }
                    }
                }
            }
        }
        return paswdInusetimes;
    }

    /**
     * These wrappers fix the new state and who closed the request. The admin id is 0 when no admin
     * acted, and the server flag marks closes done by the product itself.
     */
    public static void updateRequestAuditTableEndUserCheckin(DataObject request) {
        updateRequestAuditTable(request, AccessControlState.REQUEST_COMPLETED, false, 0L, false);
    }

    public static void updateRequestAuditTablePMPReject(DataObject request) {
        updateRequestAuditTable(request, AccessControlState.REQUEST_REJECTED, false, 0L, true);
    }

    public static void updateRequestAuditTableAdminReject(DataObject request, Long adminUserId) {
        updateRequestAuditTable(request, AccessControlState.REQUEST_REJECTED, true, adminUserId, false);
    }

    public static void updateRequestAuditTableForAdminCheckin(DataObject request, Long adminUserId) {
        updateRequestAuditTable(request, AccessControlState.REQUEST_COMPLETED, true, adminUserId, false);
    }

    public static void updateRequestAuditTableForPMPCheckin(DataObject request) {
        updateRequestAuditTable(request, AccessControlState.REQUEST_COMPLETED, false, 0L, true);
    }

    public static void updateRequestAuditTableForCancel(DataObject request) {
        updateRequestAuditTable(request, AccessControlState.REQUEST_CANCELED, false, 0L, false);
    }

    /**
     * Writes one audit row per request row that has a CREATEDTIME. STATUS holds the new state
     * number and LASTSTATUS holds the request's status before the change. Each row is saved
     * separately, so a failure partway leaves the earlier rows written. Errors are only logged,
     * never thrown.
     */
    public static void updateRequestAuditTable(DataObject request, AccessControlState accessControlState, Boolean isAdminCheckin, Long adminUserId, boolean isServerCheckin) {
        try {
            int status = accessControlState.stateIndentificationNumber;
            Iterator requestIterator = request.getRows("Ptrx_RequestRelease");
            while (requestIterator.hasNext()) {
                Row requestRow = (Row)requestIterator.next();
                Timestamp createdTimestamp = (Timestamp)requestRow.get("CREATEDTIME");
                if (createdTimestamp == null) continue;
                Long currentTime = System.currentTimeMillis();
                DataObject requestAuditDO = PersistenceHandler.getNewDO();
                Row requestAuditrow = new Row("Ptrx_RequestReleaseAudit");
                requestAuditrow.set("REQUESTID", requestRow.get("REQUESTID"));
                requestAuditrow.set("PASSWDID", requestRow.get("PASSWDID"));
                requestAuditrow.set("USER_ID", requestRow.get("USER_ID"));
                requestAuditrow.set("REASON", requestRow.get("REASON"));
                requestAuditrow.set("STATUS", (Object)status);
                requestAuditrow.set("LASTSTATUS", requestRow.get("STATUS"));
                requestAuditrow.set("STARTTIME", requestRow.get("STARTTIME"));
                requestAuditrow.set("ENDTIME", requestRow.get("ENDTIME"));
                requestAuditrow.set("CHECKOUTTIME", requestRow.get("CHECKOUT"));
                requestAuditrow.set("REMINDERTIME", requestRow.get("REMINDERTIME"));
                requestAuditrow.set("ADMIN_REASON", requestRow.get("ADMIN_REASON"));
                // The completion time is when the audit row is written, not a time taken from the
                // request.
                requestAuditrow.set("COMPLETEDTIME", (Object)new Timestamp(currentTime));
                requestAuditrow.set("TIMESTAMP", requestRow.get("TIMESTAMP"));
                requestAuditrow.set("CREATEDTIME", requestRow.get("CREATEDTIME"));
                requestAuditrow.set("HELPDESKREQUESTID", requestRow.get("HELPDESKREQUESTID"));
                requestAuditrow.set("ISADMINCHECKIN", (Object)isAdminCheckin);
                requestAuditrow.set("ADMINCHECKIN_USERID", (Object)adminUserId);
                requestAuditrow.set("ISSERVERCHECKIN", (Object)isServerCheckin);
                requestAuditDO.addRow(requestAuditrow);
                PersistenceHandler.update(requestAuditDO);
            }
        }
        catch (Exception exception) {
            log.log(Level.INFO, "Exception while auditing access control", exception);
        }
    }

    /**
     * Writes a success or failure audit either way and returns false on any failure inside the
     * try. The resource-name lookup runs before the try, so an error there is thrown to the caller
     * with no audit entry.
     */
    public static boolean disableAccesscontrol(long resourceId, String userName, String ipAddress) throws Exception {
        String resourceName = PersistenceHandler.getResourceName(resourceId);
        boolean status = false;
        try {
            Long accCtrlId = getResourceAccessControlId(resourceId);
            status = disbleAccessControl(accCtrlId, resourceId, "Ptrx_ResourceAccessControl");
            if (status) {
                PersistenceHandler.resourceAudit(resourceName, I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.accessControlDeactivated);
            }
            else {
                PersistenceHandler.resourceAudit(resourceName, I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.accessControlChangeFailed, I18NUtil.getMsg("jsp.lsp.checkout.reason"));
            }
        }
        catch (Exception e) {
            PersistenceHandler.resourceAudit(resourceName, I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.accessControlChangeFailed, I18NUtil.getMsg("jsp.lsp.checkout.reason"));
            log.log(Level.SEVERE, "Error occurred while disable Access Control", e);
        }
        return status;
    }

}
