/*
 * Fills a session-scoped temporary table with one row per user who can reach a given resource:
 * login name, access type, email address and role name. A single method switches the connection's
 * default schema to the temp schema and recreates the table. It then runs a fixed sequence of
 * INSERT IGNORE ... SELECT statements that read sharing, group membership, account and role tables
 * from the main schema. The table's primary key is the login name, so the first statement that
 * yields a user decides that user's stored access type, and the order of the statements matters.
 * The open connection is handed back so the caller can read the table on the same session that
 * created it.
 */
package com.adventnet.passtrix;

import com.adventnet.db.api.RelationalAPI;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * Holds one static builder and no fields, so calls share nothing but the database session passed
 * in or opened.
 */
public class ResourceUserSharedHandler {
    /**
     * Takes the current request, a resource id as text and an optional connection; a new
     * connection is opened only when conn is null. On success it returns the connection with the
     * temporary table filled. On a failure inside the main block it prints the trace, closes the
     * connection (even one the caller passed in) and returns null. A caller must treat null as
     * meaning its connection is no longer usable, and must read the table through the returned
     * connection, because a temporary table exists only in its own session.
     */
    public static Connection insertTempQuery(HttpServletRequest request,String resourceId,Connection conn)throws Exception
    {
        // Both lookups run before any try block, so their exceptions, including a null user id
        // reaching longValue, propagate to the caller instead of producing a null return.
        Long userId = PersistenceHandler.getUserId(request);
        ResourceUtils.isSuperAdmin(userId.longValue());
        // This outer catch only sees failures outside the inner try, such as from obtaining the
        // RelationalAPI instance; it prints them and falls through to return null.
        try
        {
            RelationalAPI relAPI= RelationalAPI.getInstance();
            Statement stmt=null;
            
            // Every statement below runs through one Statement, and each "Use" changes that
            // session's default schema, so the schema in effect at each step depends on the order
            // of these calls.
            String selectQuery = "Use PasstrixTemp";
            try {
                // resourceId is spliced into the SQL below, so only a plain number is accepted
                resourceId = String.valueOf(Long.parseLong(resourceId));
                // A caller-supplied connection is reused as is; only null leads to opening a new
                // one from RelationalAPI.
                if (conn == null) {
                    conn = relAPI.getConnection();
                }
                stmt = conn.createStatement();
                stmt.executeUpdate(selectQuery);
                // Dropping first makes repeated calls on the same connection start from an empty
                // table; without it the CREATE would fail because a temporary table of that name
                // would still exist in the session.
                selectQuery = "DROP TEMPORARY TABLE IF EXISTS PasstrixTemp.Ptrx_DummyUsers";
                stmt.executeUpdate(selectQuery);
                // The column order PTUSER, ATYPE, MAILID, ROLE is binding: every INSERT below has
                // no column list, so each SELECT must return its four values in this order. PTUSER
                // as primary key is what lets INSERT IGNORE skip a second row for a login already
                // present.
                selectQuery = "CREATE TEMPORARY TABLE PasstrixTemp.Ptrx_DummyUsers ( `PTUSER` varchar(200) NOT NULL, `ATYPE` varchar(200) NOT NULL, `MAILID` varchar(200) default NULL, `ROLE` varchar(200) NOT NULL, PRIMARY KEY  (`PTUSER`)) ENGINE=MyISAM DEFAULT CHARSET=utf8";
                stmt.executeUpdate(selectQuery);

                
                // First pass: users to whom the resource itself is shared with access type
                // complete or group. Because of the inner joins, a user appears only when the
                // resource has at least one account row and the user has a role and a contact-info
                // row. GROUP BY PTUSER reduces the join fan-out to one row per login.
                selectQuery="select AaaLogin.Name AS PTUSER,Ptrx_ResourceUser.ACCESSTYPE AS ATYPE,AaaContactInfo.EMAILID AS MAILID,AaaRole.NAME AS ROLE from PassTrix.AaaLogin inner join PassTrix.Ptrx_ResourceUser on AaaLogin.USER_ID=Ptrx_ResourceUser.SHAREDUSERID inner join PassTrix.Ptrx_Resource on Ptrx_ResourceUser.RESOURCEID=Ptrx_Resource.RESOURCEID inner join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID inner join PassTrix.AaaAccount on AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID inner join PassTrix.AaaAuthorizedRole on AaaAccount.ACCOUNT_ID= AaaAuthorizedRole.ACCOUNT_ID inner join PassTrix.AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join PassTrix.AaaUserContactInfo on AaaLogin.USER_ID= AaaUserContactInfo.USER_ID inner join PassTrix.AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID = AaaContactInfo.CONTACTINFO_ID where Ptrx_ResourceUser.RESOURCEID=${RESOURCEID} AND (Ptrx_ResourceUser.ACCESSTYPE='complete' OR Ptrx_ResourceUser.ACCESSTYPE='group') GROUP BY PTUSER ORDER BY PTUSER ASC";
                // replaceAll treats $ and backslash in the replacement as special, but resourceId
                // is now only digits with an optional minus sign, so it is inserted literally; for
                // example, id 1502 turns RESOURCEID=${RESOURCEID} into RESOURCEID=1502.
                selectQuery=selectQuery.replaceAll("\\$\\{RESOURCEID\\}",resourceId);
                // Wrapping the SELECT in INSERT IGNORE makes rows whose PTUSER already exists be
                // skipped silently instead of failing the whole method.
                selectQuery="INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyUsers ( "+selectQuery+"  )";
                stmt.executeUpdate(selectQuery);
                // Second pass: members of user groups to which the resource is shared with
                // complete access.
                selectQuery="select AaaLogin.Name AS PTUSER,Ptrx_ResUserGroup.ACCESSTYPE AS ATYPE ,AaaContactInfo.EMAILID AS MAILID,AaaRole.NAME AS ROLE from PassTrix.AaaLogin inner join PassTrix.Ptrx_UserGroupMembers on AaaLogin.USER_ID=Ptrx_UserGroupMembers.USERID inner join PassTrix.Ptrx_UserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_UserGroup.USERGROUPID inner join PassTrix.Ptrx_ResUserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_ResUserGroup.USERGROUPID inner join PassTrix.Ptrx_Resource on Ptrx_ResUserGroup.RESOURCEID=Ptrx_Resource.RESOURCEID inner join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID inner join PassTrix.AaaAccount on AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID inner join PassTrix.AaaAuthorizedRole on AaaAccount.ACCOUNT_ID= AaaAuthorizedRole.ACCOUNT_ID inner join PassTrix.AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join PassTrix.AaaUserContactInfo on AaaLogin.USER_ID= AaaUserContactInfo.USER_ID inner join PassTrix.AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID = AaaContactInfo.CONTACTINFO_ID  where Ptrx_ResUserGroup.RESOURCEID = ${RESOURCEID} AND Ptrx_ResUserGroup.ACCESSTYPE='complete' GROUP BY PTUSER ORDER BY PTUSER ASC";
                selectQuery=selectQuery.replaceAll("\\$\\{RESOURCEID\\}",resourceId);
                selectQuery="INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyUsers ( "+selectQuery+"  )";
                stmt.executeUpdate(selectQuery);
                // Third pass: users to whom a resource group containing this resource is shared
                // with complete access.
                selectQuery="select AaaLogin.Name AS PTUSER,Ptrx_ResGrpUser.ACCESSTYPE AS ATYPE ,AaaContactInfo.EMAILID AS MAILID,AaaRole.NAME AS ROLE from PassTrix.AaaLogin inner join PassTrix.Ptrx_ResGrpUser on AaaLogin.USER_ID=Ptrx_ResGrpUser.SHAREDUSERID inner join PassTrix.Ptrx_ResourceGroupMembers on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResGrpUser.GROUPID inner join PassTrix.Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID inner join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID  inner join PassTrix.AaaAccount on AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID inner join PassTrix.AaaAuthorizedRole on AaaAccount.ACCOUNT_ID= AaaAuthorizedRole.ACCOUNT_ID inner join PassTrix.AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join PassTrix.AaaUserContactInfo on AaaLogin.USER_ID= AaaUserContactInfo.USER_ID inner join PassTrix.AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID = AaaContactInfo.CONTACTINFO_ID where Ptrx_Resource.RESOURCEID = ${RESOURCEID} AND Ptrx_ResGrpUser.ACCESSTYPE='complete' GROUP BY PTUSER ORDER BY PTUSER ASC";
                selectQuery=selectQuery.replaceAll("\\$\\{RESOURCEID\\}",resourceId);
                selectQuery="INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyUsers ( "+selectQuery+"  )";
                stmt.executeUpdate(selectQuery);
                // Fourth pass: members of user groups to which a resource group containing this
                // resource is shared with complete access; unlike the earlier passes, this join
                // does not go through the account table.
                selectQuery="select AaaLogin.Name AS PTUSER,Ptrx_ResGrpUserGroup.ACCESSTYPE AS ATYPE,AaaContactInfo.EMAILID AS MAILID,AaaRole.NAME AS ROLE from PassTrix.AaaLogin inner join PassTrix.Ptrx_UserGroupMembers on AaaLogin.USER_ID=Ptrx_UserGroupMembers.USERID inner join PassTrix.Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID inner join PassTrix.Ptrx_ResourceGroupMembers on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join PassTrix.Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID inner join PassTrix.AaaAccount on AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID inner join PassTrix.AaaAuthorizedRole on AaaAccount.ACCOUNT_ID= AaaAuthorizedRole.ACCOUNT_ID inner join PassTrix.AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join PassTrix.AaaUserContactInfo on AaaLogin.USER_ID= AaaUserContactInfo.USER_ID inner join PassTrix.AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID = AaaContactInfo.CONTACTINFO_ID where Ptrx_Resource.RESOURCEID=${RESOURCEID} AND Ptrx_ResGrpUserGroup.ACCESSTYPE='complete' GROUP BY PTUSER ORDER BY PTUSER ASC";
                selectQuery=selectQuery.replaceAll("\\$\\{RESOURCEID\\}",resourceId);
                selectQuery="INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyUsers ( "+selectQuery+"  )";
                stmt.executeUpdate(selectQuery);

                // The main schema is the default while the two helpers run and the id lists are
                // built; the temp schema is reselected before the next inserts.
                stmt.executeUpdate("Use PassTrix");
                ArrayList resAccountId = new ArrayList();
                ArrayList resCriteriaGrpId=new ArrayList();
                String gId = "";
                String groupOwner = "";
                String accId = "";
                // Parsing again cannot fail here because resourceId was already normalised. The
                // resource's account ids feed both the group id lookup below and the account-level
                // passes further down.
                resAccountId=PMPNotificationUtils.getResAccountIds(Long.parseLong(resourceId));
                // When this group id list is empty, every pass below that filters on gId is
                // skipped.
                resCriteriaGrpId = PMPNotificationUtils.getResCriteriaGrpId(resAccountId);
                // Joins the group ids into a comma list for SQL IN clauses; for ids 5, 9 and 14
                // the loop yields "5,9,14". The casts expect each element to be a Long; any other
                // type throws ClassCastException and ends in the null return.
                for (int i = 0; i < resCriteriaGrpId.size(); i++) {
                 if (i == 0) {
                     gId = ((Long) resCriteriaGrpId.get(i)).toString();
                 } else {
                              gId = gId + "," + ((Long) resCriteriaGrpId.get(i)).toString();
                         
                     }
                 }
                stmt.executeUpdate("Use PasstrixTemp");

              // Every use of gId is guarded by a non-empty list, because an empty IN () clause is
              // not valid SQL. The owner query is only prepared here; it is inserted after the
              // unfiltered passes, so it never displaces an earlier row for the same user.
              if(resCriteriaGrpId.size()>0)
                {
                    // Owners of the listed resource groups get a fixed access type of complete;
                    // the role column has no alias, which does not matter because the insert is
                    // positional.
                    groupOwner = groupOwner + "select AaaLogin.Name AS PTUSER,'complete' AS ATYPE,AaaContactInfo.EMAILID AS MAILID,AaaRole.NAME from PassTrix.AaaLogin inner join PassTrix.Ptrx_ResourceGroup on AaaLogin.USER_ID=Ptrx_ResourceGroup.USERID inner join PassTrix.AaaAccount on AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID inner join PassTrix.AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID inner join PassTrix.AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join PassTrix.AaaUserContactInfo on AaaLogin.USER_ID= AaaUserContactInfo.USER_ID inner join PassTrix.AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID = AaaContactInfo.CONTACTINFO_ID where Ptrx_ResourceGroup.GROUPID IN (" + gId + ") GROUP BY PTUSER ORDER BY PTUSER ASC";
                }
               if(resCriteriaGrpId.size()>0)
                {
                    // Members of user groups holding complete access on any listed group are added
                    // before the account-level passes, so their complete type is the one kept for
                    // those logins.
                    selectQuery="select AaaLogin.Name AS PTUSER,Ptrx_ResGrpUserGroup.ACCESSTYPE AS ATYPE,AaaContactInfo.EMAILID AS MAILID,AaaRole.NAME AS ROLE from PassTrix.AaaLogin inner join PassTrix.Ptrx_UserGroupMembers on AaaLogin.USER_ID=Ptrx_UserGroupMembers.USERID inner join PassTrix.Ptrx_UserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_UserGroup.USERGROUPID inner join PassTrix.Ptrx_ResGrpUserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID   inner join PassTrix.AaaAccount on AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID inner join PassTrix.AaaAuthorizedRole on AaaAccount.ACCOUNT_ID= AaaAuthorizedRole.ACCOUNT_ID inner join PassTrix.AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join PassTrix.AaaUserContactInfo on AaaLogin.USER_ID= AaaUserContactInfo.USER_ID inner join PassTrix.AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID = AaaContactInfo.CONTACTINFO_ID where Ptrx_ResGrpUserGroup.GROUPID IN ("+gId+") AND Ptrx_ResGrpUserGroup.ACCESSTYPE='complete' GROUP BY PTUSER ORDER BY PTUSER ASC";
                    selectQuery="INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyUsers ( "+selectQuery+"  )";
                    stmt.executeUpdate(selectQuery);
                }
               if(resCriteriaGrpId.size()>0)
                {
                    // Users holding complete access directly on any of the listed groups.
                    selectQuery="select AaaLogin.Name AS PTUSER,Ptrx_ResGrpUser.ACCESSTYPE AS ATYPE,AaaContactInfo.EMAILID AS MAILID,AaaRole.NAME AS ROLE from PassTrix.AaaLogin inner join PassTrix.Ptrx_ResGrpUser on AaaLogin.USER_ID=Ptrx_ResGrpUser.SHAREDUSERID inner join PassTrix.AaaAccount on AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID inner join PassTrix.AaaAuthorizedRole on AaaAccount.ACCOUNT_ID= AaaAuthorizedRole.ACCOUNT_ID inner join PassTrix.AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join PassTrix.AaaUserContactInfo on AaaLogin.USER_ID= AaaUserContactInfo.USER_ID inner join PassTrix.AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID = AaaContactInfo.CONTACTINFO_ID  where Ptrx_ResGrpUser.GROUPID IN ("+gId+") AND Ptrx_ResGrpUser.ACCESSTYPE='complete' GROUP BY PTUSER ORDER BY PTUSER ASC";
                    selectQuery="INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyUsers ( "+selectQuery+"  )";
                    stmt.executeUpdate(selectQuery);
                }

                 // seeded with "0" so the IN list below is never empty
                 accId="0";
                // With the "0" seed, account ids 12 and 15 give "0,12,15"; the leading 0 adds a
                // match only for an account whose id is 0.
                for (int i = 0; i < resAccountId.size(); i++) {
                 if (!accId.equals("")) {
                     accId = accId + "," + ((Long) resAccountId.get(i)).toString();
                 } else {
                     accId = ((Long) resAccountId.get(i)).toString();
                     }
                 }

                // From here on the passes carry no access-type filter. They only add users not
                // already inserted above, with whatever access type those users hold. Users with a
                // direct share on any of the resource's accounts come first.
                selectQuery="select AaaLogin.Name AS PTUSER,Ptrx_AccountUser.ACCESSTYPE AS ATYPE ,AaaContactInfo.EMAILID AS MAILID,AaaRole.NAME AS ROLE from PassTrix.AaaLogin inner join PassTrix.Ptrx_AccountUser on AaaLogin.USER_ID=Ptrx_AccountUser.SHAREDUSERID inner join PassTrix.Ptrx_Account on Ptrx_AccountUser.ACCOUNTID=Ptrx_Account.ACCOUNTID inner join PassTrix.Ptrx_Resource on Ptrx_Account.RESOURCEID=Ptrx_Resource.RESOURCEID inner join PassTrix.AaaAccount on AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID inner join PassTrix.AaaAuthorizedRole on AaaAccount.ACCOUNT_ID= AaaAuthorizedRole.ACCOUNT_ID inner join PassTrix.AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join PassTrix.AaaUserContactInfo on AaaLogin.USER_ID= AaaUserContactInfo.USER_ID inner join PassTrix.AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID = AaaContactInfo.CONTACTINFO_ID where Ptrx_AccountUser.ACCOUNTID IN ("+accId+") GROUP BY PTUSER ORDER BY PTUSER ASC";
                selectQuery="INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyUsers ( "+selectQuery+"  )";
                stmt.executeUpdate(selectQuery);

                // Members of user groups that have any of the resource's accounts shared with
                // them.
                selectQuery="select AaaLogin.Name AS PTUSER,Ptrx_AccountUserGroup.ACCESSTYPE AS ATYPE ,AaaContactInfo.EMAILID AS MAILID,AaaRole.NAME AS ROLE from PassTrix.AaaLogin inner join PassTrix.Ptrx_UserGroupMembers on AaaLogin.USER_ID=Ptrx_UserGroupMembers.USERID inner join PassTrix.Ptrx_UserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_UserGroup.USERGROUPID inner join PassTrix.Ptrx_AccountUserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_AccountUserGroup.USERGROUPID inner join PassTrix.Ptrx_Account on Ptrx_AccountUserGroup.ACCOUNTID=Ptrx_Account.ACCOUNTID inner join PassTrix.Ptrx_Resource on Ptrx_Account.RESOURCEID=Ptrx_Resource.RESOURCEID inner join PassTrix.AaaAccount on AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID inner join PassTrix.AaaAuthorizedRole on AaaAccount.ACCOUNT_ID= AaaAuthorizedRole.ACCOUNT_ID inner join PassTrix.AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join PassTrix.AaaUserContactInfo on AaaLogin.USER_ID= AaaUserContactInfo.USER_ID inner join PassTrix.AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID = AaaContactInfo.CONTACTINFO_ID where Ptrx_AccountUserGroup.ACCOUNTID IN ("+accId+") GROUP BY PTUSER ORDER BY PTUSER ASC";
                selectQuery="INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyUsers ( "+selectQuery+"  )";
                stmt.executeUpdate(selectQuery);

                // The four resource-level passes from the start repeat, now for any access type.
                // Users with only lower access are therefore added after every complete-access row
                // has had the chance to claim the login.
                selectQuery="select AaaLogin.Name AS PTUSER,Ptrx_ResourceUser.ACCESSTYPE AS ATYPE,AaaContactInfo.EMAILID AS MAILID,AaaRole.NAME AS ROLE from PassTrix.AaaLogin inner join PassTrix.Ptrx_ResourceUser on AaaLogin.USER_ID=Ptrx_ResourceUser.SHAREDUSERID inner join PassTrix.Ptrx_Resource on Ptrx_ResourceUser.RESOURCEID=Ptrx_Resource.RESOURCEID inner join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID inner join PassTrix.AaaAccount on AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID inner join PassTrix.AaaAuthorizedRole on AaaAccount.ACCOUNT_ID= AaaAuthorizedRole.ACCOUNT_ID inner join PassTrix.AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join PassTrix.AaaUserContactInfo on AaaLogin.USER_ID= AaaUserContactInfo.USER_ID inner join PassTrix.AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID = AaaContactInfo.CONTACTINFO_ID where Ptrx_ResourceUser.RESOURCEID=${RESOURCEID} GROUP BY PTUSER ORDER BY PTUSER ASC";
                selectQuery=selectQuery.replaceAll("\\$\\{RESOURCEID\\}",resourceId);
                selectQuery="INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyUsers ( "+selectQuery+"  )";
                stmt.executeUpdate(selectQuery);
                selectQuery="select AaaLogin.Name AS PTUSER,Ptrx_ResUserGroup.ACCESSTYPE AS ATYPE,AaaContactInfo.EMAILID AS MAILID,AaaRole.NAME AS ROLE from PassTrix.AaaLogin inner join PassTrix.Ptrx_UserGroupMembers on AaaLogin.USER_ID=Ptrx_UserGroupMembers.USERID inner join PassTrix.Ptrx_UserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_UserGroup.USERGROUPID inner join PassTrix.Ptrx_ResUserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_ResUserGroup.USERGROUPID inner join PassTrix.Ptrx_Resource on Ptrx_ResUserGroup.RESOURCEID=Ptrx_Resource.RESOURCEID inner join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID   inner join PassTrix.AaaAccount on AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID inner join PassTrix.AaaAuthorizedRole on AaaAccount.ACCOUNT_ID= AaaAuthorizedRole.ACCOUNT_ID inner join PassTrix.AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join PassTrix.AaaUserContactInfo on AaaLogin.USER_ID= AaaUserContactInfo.USER_ID inner join PassTrix.AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID = AaaContactInfo.CONTACTINFO_ID where Ptrx_ResUserGroup.RESOURCEID = ${RESOURCEID} GROUP BY PTUSER ORDER BY PTUSER ASC";
                selectQuery=selectQuery.replaceAll("\\$\\{RESOURCEID\\}",resourceId);
                selectQuery="INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyUsers ( "+selectQuery+"  )";
                stmt.executeUpdate(selectQuery);
                selectQuery="select AaaLogin.Name AS PTUSER,Ptrx_ResGrpUser.ACCESSTYPE AS ATYPE ,AaaContactInfo.EMAILID AS MAILID,AaaRole.NAME AS ROLE from PassTrix.AaaLogin inner join PassTrix.Ptrx_ResGrpUser on AaaLogin.USER_ID=Ptrx_ResGrpUser.SHAREDUSERID inner join PassTrix.Ptrx_ResourceGroupMembers on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResGrpUser.GROUPID inner join PassTrix.Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID inner join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID  inner join PassTrix.AaaAccount on AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID inner join PassTrix.AaaAuthorizedRole on AaaAccount.ACCOUNT_ID= AaaAuthorizedRole.ACCOUNT_ID inner join PassTrix.AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join PassTrix.AaaUserContactInfo on AaaLogin.USER_ID= AaaUserContactInfo.USER_ID inner join PassTrix.AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID = AaaContactInfo.CONTACTINFO_ID where Ptrx_Resource.RESOURCEID=${RESOURCEID} GROUP BY PTUSER ORDER BY PTUSER ASC";
                selectQuery=selectQuery.replaceAll("\\$\\{RESOURCEID\\}",resourceId);
                selectQuery="INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyUsers ( "+selectQuery+"  )";
                stmt.executeUpdate(selectQuery);
                selectQuery="select AaaLogin.Name AS PTUSER,Ptrx_ResGrpUserGroup.ACCESSTYPE AS ATYPE,AaaContactInfo.EMAILID AS MAILID,AaaRole.NAME AS ROLE from PassTrix.AaaLogin inner join PassTrix.Ptrx_UserGroupMembers on AaaLogin.USER_ID=Ptrx_UserGroupMembers.USERID inner join PassTrix.Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID inner join PassTrix.Ptrx_ResourceGroupMembers on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join PassTrix.Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID inner join PassTrix.AaaAccount on AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID inner join PassTrix.AaaAuthorizedRole on AaaAccount.ACCOUNT_ID= AaaAuthorizedRole.ACCOUNT_ID inner join PassTrix.AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join PassTrix.AaaUserContactInfo on AaaLogin.USER_ID= AaaUserContactInfo.USER_ID inner join PassTrix.AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID = AaaContactInfo.CONTACTINFO_ID  where Ptrx_Resource.RESOURCEID=${RESOURCEID} GROUP BY PTUSER ORDER BY PTUSER ASC";
                selectQuery=selectQuery.replaceAll("\\$\\{RESOURCEID\\}",resourceId);
                selectQuery="INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyUsers ( "+selectQuery+"  )";
                stmt.executeUpdate(selectQuery);

                if(resCriteriaGrpId.size()>0)
                {
                    // The owner query prepared earlier is inserted only now, after all resource
                    // and account passes.
                    selectQuery=groupOwner;
                    selectQuery="INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyUsers ( "+selectQuery+"  )";
                    stmt.executeUpdate(selectQuery);
                    // Then direct users of the listed groups, at any access type.
                    selectQuery="select AaaLogin.Name AS PTUSER,Ptrx_ResGrpUser.ACCESSTYPE AS ATYPE ,AaaContactInfo.EMAILID AS MAILID,AaaRole.NAME AS ROLE from PassTrix.AaaLogin inner join PassTrix.Ptrx_ResGrpUser on AaaLogin.USER_ID=Ptrx_ResGrpUser.SHAREDUSERID   inner join PassTrix.AaaAccount on AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID inner join PassTrix.AaaAuthorizedRole on AaaAccount.ACCOUNT_ID= AaaAuthorizedRole.ACCOUNT_ID inner join PassTrix.AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join PassTrix.AaaUserContactInfo on AaaLogin.USER_ID= AaaUserContactInfo.USER_ID inner join PassTrix.AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID = AaaContactInfo.CONTACTINFO_ID where Ptrx_ResGrpUser.GROUPID IN ("+gId+") GROUP BY PTUSER ORDER BY PTUSER ASC";
                    selectQuery="INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyUsers ( "+selectQuery+"  )";
                    stmt.executeUpdate(selectQuery);
                }
                if(resCriteriaGrpId.size()>0)
                {
                     // Then user-group members of the listed groups, at any access type.
                     selectQuery="select AaaLogin.Name AS PTUSER,Ptrx_ResGrpUserGroup.ACCESSTYPE AS ATYPE ,AaaContactInfo.EMAILID AS MAILID,AaaRole.NAME AS ROLE from PassTrix.AaaLogin inner join PassTrix.Ptrx_UserGroupMembers on AaaLogin.USER_ID=Ptrx_UserGroupMembers.USERID inner join PassTrix.Ptrx_UserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_UserGroup.USERGROUPID inner join PassTrix.Ptrx_ResGrpUserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID inner join PassTrix.AaaAccount on AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID inner join PassTrix.AaaAuthorizedRole on AaaAccount.ACCOUNT_ID= AaaAuthorizedRole.ACCOUNT_ID inner join PassTrix.AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join PassTrix.AaaUserContactInfo on AaaLogin.USER_ID= AaaUserContactInfo.USER_ID inner join PassTrix.AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID = AaaContactInfo.CONTACTINFO_ID  where Ptrx_ResGrpUserGroup.GROUPID IN ("+gId+") GROUP BY PTUSER ORDER BY PTUSER ASC";
                     selectQuery="INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyUsers ( "+selectQuery+"  )";
                     stmt.executeUpdate(selectQuery);
                }
                
                // The helper supplying this last query is called with the main schema as default;
                // the temp schema is reselected before its rows are inserted.
                stmt.executeUpdate("Use PassTrix");
                selectQuery = PMPNotificationUtils.getSuperAdminUserQuery();
                stmt.executeUpdate("Use PasstrixTemp");
                // An empty string from the helper adds nothing. Otherwise its rows are added last,
                // so any login already present keeps the access type from its earlier row.
                if (!selectQuery.equals("") && selectQuery != null) {
                    selectQuery = "INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyUsers ( " + selectQuery + "  )";
                    stmt.executeUpdate(selectQuery);
                }
                
                // The finally block still runs before the connection reaches the caller, restoring
                // the main schema as default and closing the statement.
                return conn;
            } catch (final Exception exc) {
                // Reached for any failure in the block, including a non-numeric resourceId such as
                // "12a" or a failed statement; the connection is closed whether it was opened here
                // or passed in.
                exc.printStackTrace();
                if (conn != null) {
                    try {
                        conn.close();
                    }
                    catch (final Exception exce) {
                        exce.printStackTrace();
                    }
                }
                // A null return is the only failure signal; the exception itself is not rethrown.
                return null;
            }
            finally {
                // Runs on both paths. On success it leaves the returned connection with the main
                // schema as default, so the caller must qualify the temporary table with its
                // schema name. On failure the connection may already be closed; these calls then
                // throw, and the exception is only printed.
                if (stmt != null) {
                    try {
                        stmt.executeUpdate("Use PassTrix");
                        stmt.close();
                    }
                    catch (final Exception exce) {
                        exce.printStackTrace();
                    }
                }
            }
                    
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // Reached only after the outer catch; the successful path returns from inside the inner
        // try.
        return null;
    }
    
}
