/*
 * Builds the SQL for one resource group's resources by handing a group id to
 * ResourceTabHandler.getComputedQuery. The id is read from the request or passed in with a user
 * id, and both overloads only delegate.
 */
package com.adventnet.passtrix;

import javax.servlet.http.HttpServletRequest;

/** The complete SQL of the resources of one resource group (GROUPID), static or criteria, as a user sees them. */
public class SQLCriteriaGroupHandler
{
    public static String getSQLQuery(HttpServletRequest request) throws Exception
    {
        return ResourceTabHandler.getComputedQuery(request, CriteriaGroupHandler.getGroupId(request));
    }

    public static String getSQLQuery(Long userId, Long resGrpId) throws Exception
    {
        return ResourceTabHandler.getComputedQuery(userId, resGrpId);
    }
}
