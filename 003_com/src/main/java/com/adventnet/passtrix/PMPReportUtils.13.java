package com.adventnet.passtrix;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.utils.QueryUtil;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PMPReportUtils {

    private static Logger log = Logger.getLogger(PMPReportUtils.class.getName());

    /**
     * Builds a flat hash of everyone with access to the account, drawn from owners, direct and
     * user-group shares on the account, its resource and its resource groups, criteria-group
     * managers and super admins. Each entry is an indexed USERID/ACCTYPE/ACCLEVEL triple.
     */
    public static Hashtable getAccountSharedUserIdsWithAccess(Long accId) throws Exception {
        Hashtable accountSharedUserIdHash = new Hashtable();
        ArrayList accountManageSharedUserId = new ArrayList();
        try {

            boolean isOpt = ResourceTabHandler.isOptimizedQueryChangeAllowed();

            ArrayList superAdminUsers = PMPNotificationUtils.getSuperAdminUserIds(true);

            ArrayList superAddminOwnerList = getSuperAdminOwnerList(accId.toString());

            // Each UNION branch tags its rows with a fixed access level: account, resource or
            // resgroup. Owners are tagged owned/created, and resource-group owners get complete.
            // GROUP BY removes only identical triples, so one user can come back with several
            // access types or levels.
            String query = "select USERID,ACCESSTYPE,ACCESSLEVEL from ("
                    + "(select AaaLogin.USER_ID as USERID,'owned' as ACCESSTYPE,'created' as ACCESSLEVEL from AaaLogin inner join Ptrx_Owner on AaaLogin.USER_ID=Ptrx_Owner.USERID "
                    + "inner join Ptrx_Account on Ptrx_Owner.RESOURCEID=Ptrx_Account.RESOURCEID where Ptrx_Account.ACCOUNTID=" + accId + ")"
                    + " UNION (select Ptrx_AccountUser.SHAREDUSERID as USERID,Ptrx_AccountUser.ACCESSTYPE as "
                    + "ACCESSTYPE,'account' as ACCESSLEVEL from Ptrx_AccountUser where Ptrx_AccountUser.ACCOUNTID=" + accId + ")"
                    + " UNION (select Ptrx_UserGroupMembers.USERID as USERID,Ptrx_AccountUserGroup.ACCESSTYPE as "
                    + "ACCESSTYPE ,'account' as ACCESSLEVEL from Ptrx_UserGroupMembers inner join Ptrx_AccountUserGroup on "
                    + "Ptrx_UserGroupMembers.USERGROUPID=Ptrx_AccountUserGroup.USERGROUPID where "
                    + "Ptrx_AccountUserGroup.ACCOUNTID=" + accId + ")"
                    + " UNION (select Ptrx_ResourceUser.SHAREDUSERID as USERID,Ptrx_ResourceUser.ACCESSTYPE as "
                    + "ACCESSTYPE,'resource' as ACCESSLEVEL from Ptrx_ResourceUser inner join "
                    + " Ptrx_Account on Ptrx_ResourceUser.RESOURCEID = Ptrx_Account.RESOURCEID where "
                    + "Ptrx_Account.ACCOUNTID=" + accId + ")"
                    + " UNION (select Ptrx_UserGroupMembers.USERID as USERID,Ptrx_ResUserGroup.ACCESSTYPE as "
                    + "ACCESSTYPE ,'resource' as ACCESSLEVEL from Ptrx_UserGroupMembers inner join Ptrx_ResUserGroup on "
                    + "Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResUserGroup.USERGROUPID inner join "
                    + "Ptrx_Account on Ptrx_ResUserGroup.RESOURCEID=Ptrx_Account.RESOURCEID where "
                    + "Ptrx_Account.ACCOUNTID=" + accId + ")"
                    + " UNION (select Ptrx_ResGrpUser.SHAREDUSERID as USERID, Ptrx_ResGrpUser.ACCESSTYPE "
                    + "as ACCESSTYPE,'resgroup' as ACCESSLEVEL from Ptrx_ResGrpUser inner join Ptrx_ResourceGroupMembers on "
                    + "Ptrx_ResGrpUser.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join Ptrx_Account "
                    + "on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Account.RESOURCEID where "
                    + "Ptrx_Account.ACCOUNTID=" + accId + ")"
                    + " UNION (select Ptrx_UserGroupMembers.USERID as USERID,Ptrx_ResGrpUserGroup.ACCESSTYPE,'resgroup' as ACCESSLEVEL "
                    + "from Ptrx_UserGroupMembers inner join Ptrx_ResGrpUserGroup on "
                    + "Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID inner join "
                    + "Ptrx_ResourceGroupMembers on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join "
                    + "Ptrx_Account on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Account.RESOURCEID where "
                    + "Ptrx_Account.ACCOUNTID=" + accId + ")"
                    + " UNION (select Ptrx_ResGrpUser.USERID as USERID,'complete' as ACCESSTYPE,'resgroup' as ACCESSLEVEL " 
                    + "from Ptrx_ResGrpUser inner join Ptrx_ResourceGroupMembers on "
                    + "Ptrx_ResGrpUser.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join "
                    + "Ptrx_Account on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Account.RESOURCEID where "
                    + "Ptrx_Account.ACCOUNTID=" + accId + ")"
                    + " UNION (select Ptrx_ResGrpUserGroup.USERID as USERID,'complete' as ACCESSTYPE,'resgroup' as ACCESSLEVEL from Ptrx_ResGrpUserGroup "
                    + "inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join "
                    + "Ptrx_Account on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Account.RESOURCEID where "
                    + "Ptrx_Account.ACCOUNTID=" + accId + ")"
                    + ") as Ptrx_SharedUsers GROUP BY USERID,ACCESSTYPE,ACCESSLEVEL";

            QueryUtil quObj = new QueryUtil();
            ResultSet ds = null;

            int m = 0;
            try {
                ds = quObj.executeQuery(query);
                while (ds.next()) {
                    // A null id becomes the string "null" and parseLong throws. The inner catch
                    // then logs it, and the entries gathered so far are returned.
                    Long userId = Long.parseLong(String.valueOf(ds.getString(1)));
                    String accessType = String.valueOf(ds.getString(2));
                    String accessLevel = String.valueOf(ds.getString(3));

                    // Each entry is stored as three keys with the same index, e.g. USERID0,
                    // ACCTYPE0 and ACCLEVEL0. m keeps counting through every section below, so
                    // indices stay contiguous from 0 with no gaps. One user can appear under
                    // several indices.
                    String KEY1 = "USERID" + m;
                    String KEY2 = "ACCTYPE" + m;
                    String KEY3 = "ACCLEVEL" + m;

                    accountSharedUserIdHash.put(KEY1, userId);
                    accountSharedUserIdHash.put(KEY2, accessType);
                    accountSharedUserIdHash.put(KEY3, accessLevel);

                    // In optimized mode only owners count as managers when matching criteria
                    // groups. Otherwise complete access counts as well.
                    if (!isOpt) {
                        if ((accessType.equals("complete") || accessType.equals("owned")) && !accountManageSharedUserId.contains(userId)) {
                            accountManageSharedUserId.add(userId);
                        }
                    } else {
                        if (accessType.equals("owned") && !accountManageSharedUserId.contains(userId)) {
                            accountManageSharedUserId.add(userId);
                        }
                    }
                    m++;
                }
                ArrayList criteriaGroupId = PMPUtils.getCriteriaGroupID();
                ArrayList accountsCriteriaGrpId = new ArrayList();
                // Seeded with "0" so the IN lists below are never empty. Shared groups 5 and 9
                // give "0,5,9".
                String accountsCriteriaGrpIds = "0";
                int criteriaGroupIdSize = criteriaGroupId.size();
                for (int i = 0; i < criteriaGroupIdSize; i++) {
                    if (PMPUtils.isCriteriaGroupShared(accId, (Long) criteriaGroupId.get(i)) && !accountsCriteriaGrpId.contains(criteriaGroupId.get(i))) {
                        accountsCriteriaGrpId.add(criteriaGroupId.get(i));
                        accountsCriteriaGrpIds = accountsCriteriaGrpIds + "," + criteriaGroupId.get(i);
                    }
                }
                // Each result set is closed before ds is reassigned. The finally block closes
                // whichever one is still open at the end.
                quObj.safeCloseRSOnly(ds);
                // Managers of the shared criteria groups: users and user-group members with
                // complete access, plus the group owners from Ptrx_ResourceGroup.
                query = "select USERID,GROUPID from "
                        + "(( select SHAREDUSERID as USERID,GROUPID from Ptrx_ResGrpUser where GROUPID in (" + accountsCriteriaGrpIds + ") and ACCESSTYPE='complete') "
                        + "UNION (select Ptrx_UserGroupMembers.USERID as USERID ,Ptrx_ResGrpUserGroup.GROUPID as GROUPID from Ptrx_UserGroupMembers "
                        + "inner join Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID "
                        + "where Ptrx_ResGrpUserGroup.GROUPID in (" + accountsCriteriaGrpIds + ") and Ptrx_ResGrpUserGroup.ACCESSTYPE='complete' )"
                        + " UNION (select USERID,GROUPID from Ptrx_ResourceGroup where GROUPID IN (" + accountsCriteriaGrpIds + ")))"
                        + " as Ptrx_SharedUser GROUP BY USERID,GROUPID";

                ds = quObj.executeQuery(query);
                Hashtable manageUserIdHash = new Hashtable();
                ArrayList sharedGroupId = new ArrayList();
                int n1 = 0;
                int manUserSuperAdminCount = 0;
                while (ds.next()) {
                    Long userId = Long.parseLong(String.valueOf(ds.getString(1)));
                    Long groupId = Long.parseLong(String.valueOf(ds.getString(2)));

                    String hashKey1 = "USERID" + n1;
                    String hashKey2 = "GROUPID" + n1;
                    boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId.longValue());
                    if (isSuperAdmin) {
                        manUserSuperAdminCount++;
                    }
                    manageUserIdHash.put(hashKey1, userId);
                    manageUserIdHash.put(hashKey2, groupId);
                    n1++;
                }
                //UserId Present in Criteria group is Present in Manage UserList Or if any one is Superadmin. We Set as Manage UserList
                int manageUserIdHashSize = manageUserIdHash.size();
                int superAddminOwnerListSize = superAddminOwnerList.size();

                int count = 0;
                // manageUserIdHash holds two keys per row (USERID and GROUPID), so half its size
                // is the row count. For example, 3 rows give 6 keys and j runs 0 to 2.
                for (int j = 0; (j < manageUserIdHashSize / 2); j++) {

                    String hashKey1 = "USERID" + j;
                    String hashKey2 = "GROUPID" + j;
                    Long manageUsr = (Long) manageUserIdHash.get(hashKey1);
                    Long manageGrpId = (Long) manageUserIdHash.get(hashKey2);

                    // If the account has super-admin owners, or any criteria-group manager is a
                    // super admin, every manager row is added as complete access at resgroup
                    // level. This uses the same running index m.
                    if (superAddminOwnerListSize > 0 || manUserSuperAdminCount > 0) {
                        String KEY1 = "USERID" + m;
                        String KEY2 = "ACCTYPE" + m;
                        String KEY3 = "ACCLEVEL" + m;

                        accountSharedUserIdHash.put(KEY1, manageUsr);
                        accountSharedUserIdHash.put(KEY2, "complete");
                        accountSharedUserIdHash.put(KEY3, "resgroup");
                        m++;
                    }

                    if (accountManageSharedUserId.contains(manageUserIdHash.get(hashKey1))) {
                        count++;
                        if (!sharedGroupId.contains(manageGrpId)) {
                            sharedGroupId.add(manageGrpId);
                        }
                    }
                }

                ArrayList sharedUserId = new ArrayList();

                for (int j = 0; (j < manageUserIdHashSize / 2); j++) {

                    String hashKey1 = "USERID" + j;
                    String hashKey2 = "GROUPID" + j;
                    Long manageUsr = (Long) manageUserIdHash.get(hashKey1);
                    Long manageGrpId = (Long) manageUserIdHash.get(hashKey2);
                    // containsValue scans every value in the result hash, including access types
                    // and levels, so a user matches if its id appears in any earlier entry. Only
                    // groups already collected by the first pass take part here.
                    if (sharedGroupId.contains(manageGrpId) && accountSharedUserIdHash.containsValue(manageUsr) && !sharedUserId.contains(manageUsr)) {
                        sharedUserId.add(manageUsr);
                    }
                }

                // Third pass collects every group managed by a user picked in the second pass,
                // counting each matching row.
                for (int j = 0; (j < manageUserIdHashSize / 2); j++) {

                    String hashKey1 = "USERID" + j;
                    String hashKey2 = "GROUPID" + j;
                    Long manageUsr = (Long) manageUserIdHash.get(hashKey1);
                    Long manageGrpId = (Long) manageUserIdHash.get(hashKey2);
                    if (sharedUserId.contains(manageUsr)) {
                        count++;
                        if (!sharedGroupId.contains(manageGrpId)) {
                            sharedGroupId.add(manageGrpId);
                        }
                    }
                }
                quObj.safeCloseRSOnly(ds);
                query = "select USERID,GROUPID from (select USERID,GROUPID from Ptrx_ResourceGroup where GROUPID IN (" + accountsCriteriaGrpIds + ")) as Ptrx_SharedUser GROUP BY USERID,GROUPID";
                ds = quObj.executeQuery(query);
                while (ds.next()) {
                    Long userId = Long.parseLong(String.valueOf(ds.getString(1)));
                    Long groupId = Long.parseLong(String.valueOf(ds.getString(2)));
                    // A criteria group owned by a super admin is taken as shared even without a
                    // matching manager. The same group id may be added twice, which only repeats
                    // it in the IN list.
                    if (superAdminUsers.contains(userId)) {
                        count++;
                        sharedGroupId.add(groupId);
                    }
                }
                int sharedGroupIdSize = sharedGroupId.size();
                String sharedGroupIds = "0";
                for (int i = 0; i < sharedGroupIdSize; i++) {
                    sharedGroupIds = sharedGroupIds + "," + sharedGroupId.get(i);
                }
                // count is non-zero exactly when sharedGroupId holds at least one group, because
                // every increment above goes with a group that is already in the list or is added
                // to it. With zero, the member query is skipped.
                if (!(count == 0)) {
                    quObj.safeCloseRSOnly(ds);
                    // Members of every shared group are all labelled resgroup. Group owners are
                    // labelled complete, and shared users keep their own access type.
                    query = "select USERID,ACCESSTYPE from "
                            + "(( select SHAREDUSERID as USERID,ACCESSTYPE from Ptrx_ResGrpUser where GROUPID in ("+sharedGroupIds+") )"
                            + " UNION (select Ptrx_UserGroupMembers.USERID as USERID,Ptrx_ResGrpUserGroup.ACCESSTYPE as ACCESSTYPE  from Ptrx_UserGroupMembers "
                            + "inner join Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID "
                            + "where Ptrx_ResGrpUserGroup.GROUPID in (" + sharedGroupIds + ") )"
                            + " UNION (select USERID,'complete' as ACCESSTYPE from Ptrx_ResourceGroup where GROUPID IN ("+sharedGroupIds+")) )"
                            + "as Ptrx_SharedUser GROUP BY USERID,ACCESSTYPE";

                    ds = quObj.executeQuery(query);
                    while (ds.next()) {
                        Long userId = Long.parseLong(String.valueOf(ds.getString(1)));
                        String accessType = String.valueOf(ds.getString(2));
                        String KEY1 = "USERID" + m;
                        String KEY2 = "ACCTYPE" + m;
                        String KEY3 = "ACCLEVEL" + m;
                        accountSharedUserIdHash.put(KEY1, userId);
                        accountSharedUserIdHash.put(KEY2, accessType);
                        accountSharedUserIdHash.put(KEY3, "resgroup");
                        m++;
                    }
                }
                // Every super admin is appended last as complete access at superadmin level, even
                // if they already appear in earlier entries.
                int superAdminUsersSize = superAdminUsers.size();
                for (int l = 0; l < superAdminUsersSize; l++) {
                    Long userId = (Long) superAdminUsers.get(l);
                    String KEY1 = "USERID" + m;
                    String KEY2 = "ACCTYPE" + m;
                    String KEY3 = "ACCLEVEL" + m;
                    accountSharedUserIdHash.put(KEY1, userId);
                    accountSharedUserIdHash.put(KEY2, "complete");
                    accountSharedUserIdHash.put(KEY3, "superadmin");
                    m++;
                }
            } catch (Exception ex) {
                log.log(Level.FINEST, ex.getMessage(), ex);
            } finally {
                quObj.safeClose(ds);
            }
            return accountSharedUserIdHash;
        } catch (Exception e) {
            return accountSharedUserIdHash;
        }
    }

    
    
    /**
     * Turns the shared-user hash into display strings of audit names per access type, together
     * with the count for each type.
     */
    public static Hashtable getAccessBasedSharedUsersHash(Hashtable sharedUsersHash) throws Exception {
        Hashtable accessBasedSharedUsers = new Hashtable();
        try {
            String viewUsers = "";
            String viewModifyUsers = "";
            String manageUsers = "";

            Hashtable accessBasedSharedUsrList = getAccessBasedSharedUsersList(sharedUsersHash);
            ArrayList completeUsers = (ArrayList) accessBasedSharedUsrList.get("MANAGEUSERS");
            ArrayList readOnlyUsers = (ArrayList) accessBasedSharedUsrList.get("VIEWUSERS");
            ArrayList readWriteUsers = (ArrayList) accessBasedSharedUsrList.get("VIEWMODIFYUSERS");

            int readOnlyUsersSize = readOnlyUsers.size();
            // Names are joined with " , ". For example, two users give "first , second".
            for (int i = 0; i < readOnlyUsersSize; i++) {
                String usrFullName = PMPUtils.getUserAuditName((Long) readOnlyUsers.get(i));
                if (i == 0) {
                    viewUsers = viewUsers + usrFullName;
                } else {
                    viewUsers = viewUsers + " , " + usrFullName;
                }
            }
            int readWriteUsersSize = readWriteUsers.size();
            for (int i = 0; i < readWriteUsersSize; i++) {
                String usrFullName = PMPUtils.getUserAuditName((Long) readWriteUsers.get(i));
                if (i == 0) {
                    viewModifyUsers = viewModifyUsers + usrFullName;
                } else {
                    viewModifyUsers = viewModifyUsers + " , " + usrFullName;
                }
            }

            int completeUsersSize = completeUsers.size();
            for (int i = 0; i < completeUsersSize; i++) {
                String usrFullName = PMPUtils.getUserAuditName((Long) completeUsers.get(i));
                if (i == 0) {
                    manageUsers = manageUsers + usrFullName;
                } else {
                    manageUsers = manageUsers + " , " + usrFullName;
                }
            }
            // Empty lists get the localized placeholder text while their size entries still hold
            // 0, so callers should test the size rather than the text.
            if (readWriteUsersSize == 0) {
                viewModifyUsers = I18N.getMsg("java.PMPReportUtils.No_users_available", new Object[0]);
            }
            if (readOnlyUsersSize == 0) {
                viewUsers = I18N.getMsg("java.PMPReportUtils.No_users_available", new Object[0]);
            }
            if (completeUsersSize == 0) {
                manageUsers = I18N.getMsg("java.PMPReportUtils.No_users_available", new Object[0]);
            }

            accessBasedSharedUsers.put("MANAGEUSERS", manageUsers);
            accessBasedSharedUsers.put("VIEWUSERS", viewUsers);
            accessBasedSharedUsers.put("VIEWMODIFYUSERS", viewModifyUsers);
            accessBasedSharedUsers.put("MANAGEUSERSSIZE", completeUsersSize);
            accessBasedSharedUsers.put("VIEWUSERSSIZE", readOnlyUsersSize);
            accessBasedSharedUsers.put("VIEWMODIFYUSERSSIZE", readWriteUsersSize);

        } catch (Exception e) {
            // On failure the returned hash may lack some or all of its keys.
            log.log(Level.FINEST, e.getMessage(), e);
        }
        return accessBasedSharedUsers;
    }
}
