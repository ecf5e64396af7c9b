package com.adventnet.passtrix;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.fw.query.SelectQueryUtil;
import com.adventnet.passtrix.pam.PAMConnector;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPRoleUtil;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccessControlUtils {
    private static Logger log = Logger.getLogger(AccessControlUtils.class.getName());

    /**
     * Looks up the name of a user group by its id.
     */
    public static String getUserGroupName(Long grpId) throws Exception
    {
        Column col = new Column("Ptrx_UserGroup", "USERGROUPID");
        Criteria crit = new Criteria(col,grpId, QueryConstants.EQUAL);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_UserGroup",crit);
        Iterator it = dataObj.getRows("Ptrx_UserGroup");
        // This returns "" when no group has the id. If several rows matched, the last one would
        // win.
        String grpName = "";
        while(it.hasNext())
        {
            Row rw = (Row) it.next();
            grpName = (String) rw.get("GROUPNAME");
        }
        return grpName;
    }

    /**
     * Returns the ids of members of the given group whose role implies the access-control
     * authorize feature role.
     */
    public static ArrayList getAdminsInGroup(Long adminGroupId) throws Exception{
        try {
            try (SelectQueryUtil selectQuery = new SelectQueryUtil()) {
                SelectQuery queryImpl = new SelectQueryImpl(Table.getTable("Ptrx_UserGroupMembers"));
                Column confColumn = new Column("Ptrx_UserGroupMembers", "*");
                queryImpl.addSelectColumn(confColumn);
                // Inner joins drop any member without a login, account, authorized role or implied
                // role row.
                queryImpl.addJoin(new Join("Ptrx_UserGroupMembers", "AaaLogin", new String[]{"USERID"}, new String[]{"USER_ID"}, Join.INNER_JOIN));
                queryImpl.addJoin(new Join("AaaLogin", "AaaAccount", new String[]{"LOGIN_ID"}, new String[]{"LOGIN_ID"}, Join.INNER_JOIN));
                queryImpl.addJoin(new Join("AaaAccount", "AaaAuthorizedRole", new String[]{"ACCOUNT_ID"}, new String[]{"ACCOUNT_ID"}, Join.INNER_JOIN));
                queryImpl.addJoin(new Join("AaaAuthorizedRole", "AaaRole", new String[]{"ROLE_ID"}, new String[]{"ROLE_ID"}, Join.INNER_JOIN));
                queryImpl.addJoin(new Join("AaaRole", "AaaImpliedRole", new String[]{"ROLE_ID"}, new String[]{"ROLE_ID"}, Join.INNER_JOIN));
                SelectQuery accessControlAuthorize_RolesubQuery = new SelectQueryImpl(Table.getTable("AaaRole"));
                accessControlAuthorize_RolesubQuery.addSelectColumn(Column.getColumn("AaaRole", "ROLE_ID"));
                accessControlAuthorize_RolesubQuery.setCriteria(new Criteria(Column.getColumn("AaaRole", "NAME"), Roles.FeatureRole.get("AccessControl_Authorize").roleName, QueryConstants.EQUAL));
                Criteria criteria = new Criteria(new Column("Ptrx_UserGroupMembers", "USERGROUPID"), adminGroupId, QueryConstants.EQUAL);
                // This keeps only members whose role implies the AccessControl_Authorize feature
                // role, found by a subquery on the role name.
                criteria = criteria.and(new Criteria(new Column("AaaImpliedRole", "IMPLIEDROLE_ID"), new DerivedColumn("ROLE_ID", accessControlAuthorize_RolesubQuery), QueryConstants.EQUAL));
                queryImpl.setCriteria(criteria);
                // The organization filter is skipped only for this query, so group members from
                // every organization are returned. The flag is set back to "false" right after so
                // later queries on this thread are filtered again.
                PMPThreadLocal.setSkipOrganizationFilter("true");

                DataObject dataObj = PersistenceHandler.persistence.get(queryImpl);

                PMPThreadLocal.setSkipOrganizationFilter("false");

                Iterator userGroupIterator = dataObj.getRows("Ptrx_UserGroupMembers");
                ArrayList adminList = new ArrayList();
                while(userGroupIterator.hasNext())
                {
                    Row userIdRow = (Row)userGroupIterator.next();
                    Long userId = (Long) userIdRow.get("USERID");
                    adminList.add(userId);
                }
                return adminList;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        // On any exception the stack trace is printed and null is returned rather than an empty
        // list, so callers must handle null.
        return null;
    }

    /**
     * Returns the group ids or group names assigned as admin groups of one access control, sorted.
     */
    public static ArrayList getAccessControlAdminGroups(long accessControlId, boolean isUserIdBasedHandle) throws Exception
    {
        Column col = new Column("Ptrx_AccessControlAdminGroup", "ACCESSCONTROL_ID");
        Criteria crit = new Criteria(col,accessControlId,QueryConstants.EQUAL);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccessControlAdminGroup",crit);
        Iterator it = dataObj.getRows("Ptrx_AccessControlAdminGroup");
        ArrayList al = new ArrayList();
        while(it.hasNext())
        {
            Row rw = (Row) it.next();
            long groupId = (Long) rw.get("USERGROUPID");
            String grpName = AccessControlUtils.getUserGroupName(groupId);
            if(isUserIdBasedHandle) {
                al.add(groupId);
            }
            else {
            al.add(grpName);
        }
        }
        // The list holds only Longs or only Strings, depending on the flag, so natural-order
        // sorting works. Group names that were not found sort first as "".
        Collections.sort(al);
        return al;
    }

    /**
     * This method will return the list of ids of all the admin groups associated with access control.
     */
    public static ArrayList getAccessControlAdminGroupIds() throws Exception
    {
        Column col = new Column("Ptrx_AccessControlAdminGroup", "ACCESSCONTROL_ID");
        // A null criteria reads every row, across all access controls. Ids are not de-duplicated.
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccessControlAdminGroup",null);
        Iterator it = dataObj.getRows("Ptrx_AccessControlAdminGroup");
        ArrayList al = new ArrayList();
        while(it.hasNext())
        {
            Row rw = (Row) it.next();
            long groupId = (Long) rw.get("USERGROUPID");
            al.add(groupId);
        }
        return al;
    }

    /**
     * Returns the ids of members of the access control's admin groups who hold the authorize
     * feature role.
     */
    public static ArrayList getAccessControlAdminGroupUsers(Long accessControlId, boolean isUserIdBasedHandle) throws Exception {
        ArrayList userIds = new ArrayList();
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_UserGroupMembers"));

        Column column = new Column("Ptrx_UserGroupMembers", "*");
        queryImpl.addSelectColumn(column);
        Join join = new Join("Ptrx_UserGroupMembers", "Ptrx_AccessControlAdminGroup", new String[]{"USERGROUPID"}, new String[]{"USERGROUPID"}, Join.INNER_JOIN);
        queryImpl.addJoin(join);

        Criteria cri = new Criteria(new Column("Ptrx_AccessControlAdminGroup", "ACCESSCONTROL_ID"), accessControlId, QueryConstants.EQUAL);
        queryImpl.setCriteria(cri);
        PMPThreadLocal.setSkipOrganizationFilter("true");

        DataObject dob = PersistenceHandler.persistence.get(queryImpl);

        PMPThreadLocal.setSkipOrganizationFilter("false");

        Iterator it = dob.getRows("Ptrx_UserGroupMembers");

        while (it.hasNext()) {
            Row rw = (Row) it.next();
            Long userId = (Long) rw.get("USERID");
            String userName1 = String.valueOf(userId);
            String userName = PMPUtils.getUserName(userId).toString();
            /*
            * Checking whether the selected access control admin is with access control role
            */
            String role = PMPUserUtil.getUserRole(userId);
            // A member with no role, or whose role lacks the AccessControl_Authorize feature role,
            // is left out even though they belong to an assigned group.
            if (role != null && PMPRoleUtil.doesRoleContainFeatureRole(role, Roles.FeatureRole.get("AccessControl_Authorize").roleName)) {
                // When the flag is true the id is added as a String, otherwise as a Long. Callers
                // that use contains() or equals() on the result must use the matching type.
                if(isUserIdBasedHandle) {
                    userIds.add(String.valueOf(userId));
                }
                else {
                userIds.add(userId);
                }
            }
        }
        return userIds;
    }

    /**
     * Returns the user names of members of the access control's admin groups who hold the
     * authorize feature role.
     */
    public static ArrayList getAccessControlGroupAdminNames(Long accessControlId) throws Exception {
        ArrayList users = new ArrayList();
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_UserGroupMembers"));

        Column column = new Column("Ptrx_UserGroupMembers", "*");
        queryImpl.addSelectColumn(column);
        Join join = new Join("Ptrx_UserGroupMembers", "Ptrx_AccessControlAdminGroup", new String[]{"USERGROUPID"}, new String[]{"USERGROUPID"}, Join.INNER_JOIN);
        queryImpl.addJoin(join);

        Criteria cri = new Criteria(new Column("Ptrx_AccessControlAdminGroup", "ACCESSCONTROL_ID"), accessControlId, QueryConstants.EQUAL);
        queryImpl.setCriteria(cri);
        PMPThreadLocal.setSkipOrganizationFilter("true");

        DataObject dob = PersistenceHandler.persistence.get(queryImpl);

        PMPThreadLocal.setSkipOrganizationFilter("false");

        Iterator it = dob.getRows("Ptrx_UserGroupMembers");

        while (it.hasNext()) {
            Row rw = (Row) it.next();
            Long userId = (Long) rw.get("USERID");
            /*
            * Checking whether the selected access control admin is with access control role
            */
            String role = PMPUserUtil.getUserRole(userId);
            // Only group members whose role still carries the AccessControl_Authorize feature role
            // are listed by name.
            if (role != null && PMPRoleUtil.doesRoleContainFeatureRole(role, Roles.FeatureRole.get("AccessControl_Authorize").roleName)) {
                String user = PMPUtils.getUserName(userId).toString();
                users.add(user);
            }
        }
        return users;
    }

    /**
     * Builds the JSON that describes a password request for the given password and requester. It
     * includes times, reason, domain scope, elevation groups and the approve and reject actions.
     * uId is the admin viewing the request. Errors are logged, not thrown.
     */
    public static JSONObject getPasswordRequestDetails(Long passwdId,Long userId,Long resId, Long uId){
        JSONObject menuDetails = new JSONObject();
        boolean success = true;
        try{
            Column col1 = new Column("Ptrx_RequestRelease", "PASSWDID");
            Column col2 = new Column("Ptrx_RequestRelease", "USER_ID");
            Criteria crit1 = new Criteria(col1,passwdId, QueryConstants.EQUAL);
            Criteria crit2 = new Criteria(col2,userId, QueryConstants.EQUAL);
            crit1 = crit1.and(crit2);
            DataObject dataObj = PersistenceHandler.getObjects("Ptrx_RequestRelease",crit1);
            Iterator it = dataObj.getRows("Ptrx_RequestRelease");
            JSONArray accessContolPasswdArrList = new JSONArray();
            Long status = null;
            Long userID = uId;
            boolean dualApproved = false;
            JSONObject item1 = new JSONObject();
            JSONObject item2=new JSONObject();
            boolean isSlave = false;
            String userName = PMPUtils.getUserName(userId);
            String resourceName = PersistenceHandler.getResourceName(resId);
            Long accountId = ResourceUtils.getAccountId(passwdId);
            long accessControlId = getAccessControlId(accountId);
            String userAccName = getUserAccountName(resId,passwdId);
            boolean isMSSQLSlave = ClientUtil.isMSSQLSlave();
            // Every matching request row writes the same keys, so with more than one row the last
            // one wins. With no rows, status stays null.
            while(it.hasNext())
            {
                Row rw = (Row) it.next();
                String reqTime = "";
                Timestamp requestedTime = (Timestamp) rw.get("TIMESTAMP");
                if(requestedTime != null){
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
                    reqTime = simpleDateFormat.format(requestedTime);                }
                Long passwdreqId = (Long)((Long) rw.get("REQUESTID"));
                //Checking whether the resource is windows domain for usage of scope
                String res_syncType = PersistenceHandler.getSyncType(resId);
                // Only resources whose sync type is "windowsdomain" get the domain scope keys.
                boolean isWinDomain = (res_syncType != null && "windowsdomain".equals(res_syncType)) ? true:false;
                menuDetails.put("isWinDomain",isWinDomain);
                if(isWinDomain){
                    //Checking resource scope access option, and get list of resource that are selected for scope
                    boolean isallresource = false, iscurrentresource = false, ismultiselect = false;
                    HashMap<Long,ArrayList<Long>> passwdReqDomainDet = AccessControlUtils.getPasswdReqDomainDetails(passwdreqId);
                    ArrayList<Long> selectedResId = new ArrayList<Long>();
                    // Option 1 means the current resource and 2 means all resources. Any other key
                    // is treated as a multiple selection. Each entry overwrites the same keys.
                    for (Map.Entry<Long, ArrayList<Long>> domainEntry : passwdReqDomainDet.entrySet()) {
                        Long domainOption = domainEntry.getKey();
                        selectedResId = domainEntry.getValue();
                        if(domainOption == 1){
                            iscurrentresource = true;
                        }
                        else if(domainOption == 2){
                            isallresource = true;
                        }
                        else{
                            ismultiselect = true;
                        }
                        menuDetails.put("isallresource", isallresource);
                        menuDetails.put("iscurrentresource", iscurrentresource);
                        menuDetails.put("ismultiselect", ismultiselect);
                        menuDetails.put("DOMAINACCOPTION", domainOption);
                        menuDetails.put("DOMAINACCRESIDS", selectedResId);
                        String selectedResourceName = null, selectedResourceNameTitle = null;
                        //Converting the res ids to res names and process it for tool tip
                        for(Long resourceId : selectedResId){
                            String resName = IAMEncoder.encodeHTML(PersistenceHandler.getResourceName(resourceId));
                            // Names are joined with " , ". The value stays null when no resource
                            // ids are stored.
                            selectedResourceName = (selectedResourceName != null) ? (selectedResourceName.concat(" , ").concat(resName)):resName;
                            String resNameForTite = IAMEncoder.encodeHTMLAttribute(resName);
                            selectedResourceNameTitle = (selectedResourceNameTitle != null) ? (selectedResourceNameTitle.concat(" , ").concat(resNameForTite)):resNameForTite;
                        }
                        menuDetails.put("DOMAINACCRENAMES",selectedResourceName);
                        menuDetails.put("DOMAINACCRENAMESTITLE",selectedResourceNameTitle);

                    }
                }
                boolean showNoExtendMes =false;
                Timestamp startTime = (Timestamp)rw.get("STARTTIME");
                Timestamp endTime = (Timestamp)rw.get("ENDTIME");
                Timestamp currentTime = new Timestamp(System.currentTimeMillis());
                try {
                    long timeDiff = endTime.getTime() - startTime.getTime();
                    long requestedAccessTimeMinutes = timeDiff / (60 * 1000);
                    // A positive gap under one minute truncates to 0 and is shown as 1 minute
                    // instead. For example, 45,000 ms gives 0, which becomes 1, and 150,000 ms
                    // gives 2. A zero or negative gap is left as computed.
                    requestedAccessTimeMinutes = (timeDiff>0  && requestedAccessTimeMinutes==0) ? 1:requestedAccessTimeMinutes;
                    // This uses the window as it was requested, before any shift below. A shift
                    // keeps the length, so the value is the same either way.
                    String requestedAccessTime = AccessControlUtils.convertMinutes(requestedAccessTimeMinutes);
                    menuDetails.put("requestedAccessTime",requestedAccessTime);
                } catch (Exception exception) {
                    log.log(Level.SEVERE, "Exception while calculating time diff", exception);
                }
                if (PMPUtils.getPassRequestAccessTimeExtendOption()) {
                    //Once the start time has passed, shift the requested duration to start now if that slot is free
                    long requestedAccessTime = endTime.getTime() - startTime.getTime();
                    if(currentTime.after(startTime)){
                        Timestamp extendedTime = new Timestamp(currentTime.getTime() + requestedAccessTime);

                        JSONObject validatedTimeSlotJson = timeSlotValidation(passwdId,currentTime,extendedTime);
                        boolean extendPossible = (Boolean) validatedTimeSlotJson.get("STATUS");
                        // The start and end times are replaced before they are stored and
                        // formatted below, so the starttime, endtime and formatted values show the
                        // shifted window. The length stays the same: a 10:00 to 11:00 request
                        // viewed at 10:20 becomes 10:20 to 11:20 if timeSlotValidation reports
                        // STATUS true.
                        if (extendPossible) {
                            startTime = currentTime;
                            endTime = extendedTime;
                        }else{
                            showNoExtendMes = true;
                        }
                    }

                }
                String helpdeskRequestId = (String) rw.get("HELPDESKREQUESTID");
                status = (Long) rw.get("STATUS");
                menuDetails.put("userId", rw.get("USER_ID"));
                menuDetails.put("resId",resId);
                menuDetails.put("passwdId", rw.get("PASSWDID"));
                menuDetails.put("reason", IAMEncoder.encodeHTML((String)rw.get("REASON")));
                menuDetails.put("starttime", startTime);
                menuDetails.put("endtime", endTime);
                menuDetails.put("remtime", rw.get("REMINDERTIME"));
                // The user name is JavaScript-encoded because it is placed inside a single-quoted
                // literal in the Tip call.
                menuDetails.put("onMouseOver","Tip('"+IAMEncoder.encodeJavaScript(userName)+"',this);");
                menuDetails.put("onMouseOutMethod","UnTip(this);");
                menuDetails.put("requestedTime",reqTime);
                menuDetails.put("helpdeskRequestId",helpdeskRequestId);
                // This uses a 24-hour format, unlike the 12-hour AM/PM format used for the
                // requested time.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm");

                String reason = (String) rw.get("REASON");
                // A missing reason is shown as the localized "not available" text in the unencoded
                // field only.
                reason = (reason != null ? reason : I18NUtil.getMsg("java.AddAccountAction.NA"));

                menuDetails.put("reasonWithNoEncode",reason);

                String formattedStartTime =  simpleDateFormat.format(startTime);
                String formattedEndTime = simpleDateFormat.format(endTime);
                menuDetails.put("formattedStartTime",formattedStartTime);
                menuDetails.put("formattedEndTime",formattedEndTime);
                menuDetails.put("showNoExtendMes",showNoExtendMes);
                // The reason is JavaScript-encoded first and then attribute-encoded, because it
                // sits inside a JavaScript string that is itself inside an HTML attribute. The
                // inner context has to be encoded first.
                String onMouseOverReason = IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript((String)rw.get("REASON")));

                menuDetails.put("onMouseOverReason",onMouseOverReason);
                try {
                    // Once the start time has passed, only the time left until the end is counted,
                    // otherwise the full window. For example, with a window from 10:00 to 11:00
                    // and the current time 10:20, the result is 40 minutes.
                    long timeDiff = currentTime.after(startTime) ? (endTime.getTime() - currentTime.getTime()) : (endTime.getTime() - startTime.getTime());
                    long totalAccessTimeMinutes = timeDiff / (60 * 1000);
                    totalAccessTimeMinutes = (timeDiff>0  && totalAccessTimeMinutes==0) ? 1:totalAccessTimeMinutes;
                    String totalAccessedTime = AccessControlUtils.convertMinutes(totalAccessTimeMinutes);
                    menuDetails.put("totalAccessedTime",totalAccessedTime);

                    if (showNoExtendMes) {
                        // This runs only when shifting the window was refused, so the start and
                        // end times are still the original ones and the remaining time runs from
                        // now to the original end.
                        timeDiff = endTime.getTime() - currentTime.getTime();
                        totalAccessTimeMinutes = timeDiff / (60 * 1000);
                        totalAccessTimeMinutes = (timeDiff > 0 && totalAccessTimeMinutes == 0) ? 1 : totalAccessTimeMinutes;
                        String remainingAccessTime = AccessControlUtils.convertMinutes(totalAccessTimeMinutes);
                        menuDetails.put("remainingAccessTime", remainingAccessTime);
                    }
                } catch (Exception exception) {
                    log.log(Level.SEVERE, "Exception while calculating time diff", exception);
                }

            }
            menuDetails.put("userName",IAMEncoder.encodeHTML(userName));
            menuDetails.put("resourceName",IAMEncoder.encodeHTML(resourceName));
            menuDetails.put("userAccName", IAMEncoder.encodeHTML(userAccName));
            menuDetails.put("accessControlId",accessControlId);
            if (FeatureEditionMapper.isPAM()) {
                if (Roles.FeatureRole.get("AccessControl_LSP").isEditionSupported()) {
                    String admpSelGroups = PAMConnector.pamAccess.getADMPSelectedGroups(accessControlId);
                    if (admpSelGroups != null && !"".equals(admpSelGroups)) {
                        menuDetails.put("isADMPElevate", true);
                        menuDetails.put("admpGroups", admpSelGroups.split(","));
                    }
                    String elevatedSelectedGroups = PAMConnector.pamAccess.getLocalSelectedGroups(accessControlId);
                    if (elevatedSelectedGroups != null && !"".equals(elevatedSelectedGroups)) {
                        menuDetails.put("isLocalGroupElevate", true);
                        menuDetails.put("elevatedLocalGroups", elevatedSelectedGroups.split(","));
                    }
                }
            }
            // For status 2 or 3 no actions are built, and item1 and item2 go out as empty objects.
            if(status.longValue() != 3L && status.longValue() != 2L) {
                dualApproved = isDualApproved(accessControlId);
                if(dualApproved){
                    Long requestId = getPasswdReqID(passwdId, userId);
                    ArrayList approvedlist = getApprovedAdminIdList((long) requestId);
                    // uId is checked against the admins who already approved, while userId
                    // identifies the requester. An admin who has already approved gets an Approve
                    // entry with no methodName, but Reject stays callable.
                    if (!approvedlist.contains(userID))
                    {
                        item1.put("displayName", I18NUserUtil.getMsg("java.GeneralTransformer.PasswordRequest.Approve"));
                        // With dual approval the approve action calls passwordAdminApprove. Single
                        // approval calls passwordApprove instead.
                        item1.put("methodName", "passwordAdminApprove(" + passwdId + "," + userId + ")");
                        item2.put("displayName", I18NUserUtil.getMsg("java.GeneralTransformer.PasswordRequest.Reject"));
                        item2.put("methodName", "adminPasswordReject(" + passwdId + "," + userId + ")");
                        if (isSlave || isMSSQLSlave) {
                            item1.put("displayName", I18NUserUtil.getMsg("java.GeneralTransformer.PasswordRequest.Approve"));
                            item2.put("displayName", I18NUserUtil.getMsg("java.GeneralTransformer.PasswordRequest.Reject"));
                        }
                    } else {
                        item1.put("displayName", I18NUserUtil.getMsg("java.GeneralTransformer.PasswordRequest.Approve"));
                        item2.put("displayName", I18NUserUtil.getMsg("java.GeneralTransformer.PasswordRequest.Reject"));
                        item2.put("methodName", "adminPasswordReject(" + passwdId + "," + userId + ")");
                        if (isSlave || isMSSQLSlave) {
                            item1.put("displayName", I18NUserUtil.getMsg("java.GeneralTransformer.PasswordRequest.Approve"));
                            item2.put("displayName", I18NUserUtil.getMsg("java.GeneralTransformer.PasswordRequest.Reject"));
                        }
                    }
                }
                else{
                    item1.put("displayName", I18NUserUtil.getMsg("java.GeneralTransformer.PasswordRequest.Approve"));
                    item1.put("methodName","passwordApprove("+passwdId+","+userId+")");
                    item2.put("displayName", I18NUserUtil.getMsg("java.GeneralTransformer.PasswordRequest.Reject"));
                    item2.put("methodName","adminPasswordReject("+passwdId+","+userId+")");
                    if(isSlave || isMSSQLSlave){
                        item1.put("displayName", I18NUserUtil.getMsg("java.GeneralTransformer.PasswordRequest.Approve"));
                        item2.put("displayName", I18NUserUtil.getMsg("java.GeneralTransformer.PasswordRequest.Reject"));
                    }
                }
            }
            menuDetails.put("item1", item1);
            menuDetails.put("item2", item2);
            JSONObject accessControlBookedSlotUIDetails = getRequestNowAndLaterCaseUIData(passwdId);
            menuDetails.put("accessControlBookedSlotUIDetails", accessControlBookedSlotUIDetails);
        } catch (Exception exception) {
            success = false;
            log.log(Level.SEVERE, exception.getMessage(), exception);
        }
        // success is always added. After an exception it is false and the object holds whatever
        // keys were set before the failure.
        menuDetails.put("success",success);
        return menuDetails;
    }

}
