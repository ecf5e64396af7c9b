/*
 * Feeds the resource home view by delegating to PasswordViewHandler, resolving the user from the
 * request, from a USERID parameter or from a user name. The name-based overloads build the
 * criteria-group selects with isLookup true. They then narrow each term to one resource through
 * forResource, which edits the query text.
 */
package com.adventnet.passtrix;

import java.sql.Connection;
import javax.servlet.http.HttpServletRequest;

/**
 * The parts of the resource home view (the resources a user reaches and their accounts): the same
 * rows and share rules as the password view, for the logged-in user or, in the shared views, for the
 * user named by USERID.
 */
public class ResourceHomeHandler
{
    public static Connection insertTempQuery(HttpServletRequest request) throws Exception
    {
        return PasswordViewHandler.insertTempQuery(request);
    }

    /** The UserResourceShared views show the resources of the user named by USERID. */
    public static Connection insertTempQuery(HttpServletRequest request, String viewName) throws Exception
    {
        // USERID must be present and numeric; a missing or non-numeric value makes Long.valueOf
        // throw NumberFormatException.
        return PasswordViewHandler.insertTempQuery(Long.valueOf(request.getParameter("USERID")), viewName);
    }

    /** Criteria groups shared to the logged-in user. */
    public static String getBaseQuery(HttpServletRequest request) throws Exception
    {
        return PasswordViewHandler.getBaseQuery(request);
    }

    /** Criteria groups shared to the named user; with resourceId, only that resource's rows. */
    public static String getBaseQuery(String userName, String resourceId) throws Exception
    {
        return forResource(PasswordViewHandler.getBaseQuery(PersistenceHandler.getUserId(userName), true, null), resourceId);
    }

    /** Criteria groups shared to the user groups of the logged-in user. */
    public static String getResGrpUserGroupQuery(HttpServletRequest request) throws Exception
    {
        return PasswordViewHandler.getResGrpUserGroupQuery(request);
    }

    public static String getResGrpUserGroupQuery(String userName, String resourceId) throws Exception
    {
        return forResource(PasswordViewHandler.getResGrpUserGroupQuery(PersistenceHandler.getUserId(userName), true, null), resourceId);
    }

    /** Each " ( PTRXUSERID=.. AND (..)) " term of the criteria gets the resource as a further condition. */
    private static String forResource(String query, String resourceId)
    {
        // A null or empty query, or a null or blank resource id, returns the query unchanged, so
        // all of the user's rows stay.
        if (query == null || query.equals("") || resourceId == null || resourceId.trim().equals("")) {
            return query;
        }
        // A plain text replacement of every occurrence: " ( PTRXUSERID=5 AND (..)) " with resource
        // "12" becomes " ( PTRX_RID=12 AND PTRXUSERID=5 AND (..)) ". A non-numeric id throws
        // NumberFormatException, and a query without that exact spacing comes back unchanged.
        return query.replace(" ( PTRXUSERID=", " ( PTRX_RID=" + Long.valueOf(resourceId.trim()) + " AND PTRXUSERID=");
    }
}
