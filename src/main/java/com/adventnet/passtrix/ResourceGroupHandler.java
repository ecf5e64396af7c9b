/*
 * Serves the resource group view by delegation: the temporary table comes from
 * PasswordGroupHandler, and the group's account select comes from CriteriaGroupHandler, with the
 * group id read from the request.
 */
package com.adventnet.passtrix;

import java.sql.Connection;
import javax.servlet.http.HttpServletRequest;

/** The resource view of one resource group (GROUPID in the request). */
public class ResourceGroupHandler
{
    public static Connection insertTempQuery(HttpServletRequest request) throws Exception
    {
        return PasswordGroupHandler.insertTempQuery(request);
    }

    /** The accounts a criteria group brings in, as a select ("" for a static group). */
    public static String getGroupQuery(HttpServletRequest request) throws Exception
    {
        return CriteriaGroupHandler.getAccountsQuery(CriteriaGroupHandler.getGroupId(request));
    }
}
