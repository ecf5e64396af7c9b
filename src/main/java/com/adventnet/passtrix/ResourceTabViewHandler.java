/*
 * Supplies the resource tab's criteria-group queries by delegating to PasswordViewHandler, after
 * turning a request or a login name into a user id. The name-based overloads pass the caller's
 * isLookup and passwdId through. The request-based overloads resolve the logged-in user and
 * forward to forms that also accept an explicit user id.
 */
package com.adventnet.passtrix;

import java.sql.Connection;
import javax.servlet.http.HttpServletRequest;

/**
 * The criteria-group parts of the resource tab (the resources a user sees): the same share rules as
 * the password view, looked up by login name or by the user named in the request.
 */
public class ResourceTabViewHandler
{
    public static Connection insertTempQuery(HttpServletRequest request) throws Exception
    {
        return PasswordViewHandler.insertTempQuery(request);
    }

    public static Connection insertTempQuery(HttpServletRequest request, String viewName) throws Exception
    {
        // The user comes from the logged-in request, not from a USERID parameter as in
        // ResourceHomeHandler.
        return PasswordViewHandler.insertTempQuery(PersistenceHandler.getUserId(request), viewName);
    }

    /** Criteria-group shares of the user, as a view criterion or (isLookup false) as account selects for passwdId. */
    public static String getBaseQuery(String userName, boolean isLookup, Long passwdId) throws Exception
    {
        return PasswordViewHandler.getBaseQuery(PersistenceHandler.getUserId(userName), isLookup, passwdId);
    }

    public static String getResGrpUserGroupQuery(String userName, boolean isLookup, Long passwdId) throws Exception
    {
        return PasswordViewHandler.getResGrpUserGroupQuery(PersistenceHandler.getUserId(userName), isLookup, passwdId);
    }

    /** Criteria groups shared to the user; isManageShare keeps only the shares that let him manage. */
    public static String getBaseQuery(HttpServletRequest request, boolean isManageShare) throws Exception
    {
        // Resolves the logged-in user from the request and hands over to the overload below, which
        // callers can also use with another user's id.
        return getBaseQuery(request, PersistenceHandler.getUserId(request), isManageShare);
    }

    public static String getBaseQuery(HttpServletRequest request, Long userId, boolean isManageShare) throws Exception
    {
        return PasswordViewHandler.getResGrpUserQuery(userId, true, isManageShare);
    }

    public static String getResGrpUserGroupQuery(HttpServletRequest request, boolean isManageShare) throws Exception
    {
        return getResGrpUserGroupQuery(request, PersistenceHandler.getUserId(request), isManageShare);
    }

    public static String getResGrpUserGroupQuery(HttpServletRequest request, Long userId, boolean isManageShare) throws Exception
    {
        return PasswordViewHandler.getResGroupUserGroupQuery(userId, true, isManageShare);
    }
}
