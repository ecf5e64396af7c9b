/*
 * Builds the temporary password rows for group views by handing
 * PasswordViewHandler.insertTempQuery a one-user list, a view name and a group id, and returns its
 * Connection to the caller. The request overloads take the user from the principal and the group
 * from CriteriaGroupHandler.
 */
package com.adventnet.passtrix;

import java.sql.Connection;
import java.util.ArrayList;
import javax.servlet.http.HttpServletRequest;

/**
 * Fills the temporary password rows behind the password view of one or more resource groups and
 * gives the criteria-group part of that view.
 */
public class PasswordGroupHandler
{
    public static Connection insertTempQuery(HttpServletRequest request) throws Exception
    {
        return insertTempQuery(PersistenceHandler.getUserId(request), CriteriaGroupHandler.getGroupId(request));
    }

    /** The rows of the group's accounts that the user sees. */
    public static Connection insertTempQuery(Long userId, Long resGrpId) throws Exception
    {
        ArrayList userIds = new ArrayList();
        userIds.add(userId);
        // A null group id is sent as 0.
        return PasswordViewHandler.insertTempQuery(userIds, "XlsResGrpPasswordList", resGrpId == null ? Long.valueOf(0L) : resGrpId);
    }

    public static Connection insertTempQuery(Long userId, ArrayList groupIds) throws Exception
    {
        return insertTempQuery(userId, groupIds, false, null);
    }

    /**
     * Several groups (or, with notInGroups, the resources outside them): the user's whole password
     * rows go in the table, and the view's own SQL narrows them by group.
     */
    public static Connection insertTempQuery(Long userId, ArrayList groupIds, boolean notInGroups, Connection conn) throws Exception
    {
        // Exactly one group without notInGroups uses the group view with that group's id; e.g. [7]
        // gives XlsResGrpPasswordList and 7. [7, 8], an empty or null list, or notInGroups gives
        // the MSP view name for PasswordView with 0. The caller's connection is passed on in both
        // cases.
        if (!notInGroups && groupIds != null && groupIds.size() == 1) {
            ArrayList userIds = new ArrayList();
            userIds.add(userId);
            return PasswordViewHandler.insertTempQuery(userIds, "XlsResGrpPasswordList", (Long) groupIds.get(0), conn);
        }
        ArrayList userIds = new ArrayList();
        userIds.add(userId);
        return PasswordViewHandler.insertTempQuery(userIds, MSPUtil.getViewName("PasswordView"), Long.valueOf(0L), conn);
    }

    public static String getGroupQuery(HttpServletRequest request) throws Exception
    {
        return CriteriaGroupHandler.getAccountsQuery(CriteriaGroupHandler.getGroupId(request));
    }
}
