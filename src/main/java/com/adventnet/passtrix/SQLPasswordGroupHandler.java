/*
 * Produces the password-view SQL of one resource group for a single user. The request overload
 * reads the user and group ids, and the id overload looks up the user's name and then calls
 * SQLPasswordViewHandler.
 */
package com.adventnet.passtrix;

import java.util.ArrayList;
import javax.servlet.http.HttpServletRequest;

/** The complete SQL of the password view of one resource group, for PostgreSQL and SQL Server. */
public class SQLPasswordGroupHandler
{
    public static String getPasswordGroupQuery(HttpServletRequest request) throws Exception
    {
        return getPasswordGroupQuery(PersistenceHandler.getUserId(request), CriteriaGroupHandler.getGroupId(request));
    }

    public static String getPasswordGroupQuery(Long userId, Long groupId) throws Exception
    {
        ArrayList userNames = new ArrayList();
        userNames.add(PersistenceHandler.getUserName(userId));
        // SQLPasswordViewHandler takes a list of user names, so the one user goes in a
        // single-element list; a null group id stays null instead of becoming the text "null".
        return SQLPasswordViewHandler.getSQLQueryForPwdView(userNames, "XlsResGrpPasswordList", groupId == null ? null : groupId.toString());
    }
}
