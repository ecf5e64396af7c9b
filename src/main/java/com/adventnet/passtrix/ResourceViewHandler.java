/*
 * Builds, for one resource, the SQL that selects the ids of accounts brought in by criteria groups
 * shared with the user or his user groups. It also holds wrappers that fill the temporary table
 * through PasswordViewHandler. Each getter turns the principal name into a user id, loads share
 * and criteria-group rows through a PasswordViewHandler select query, and passes them to
 * getCriteriaAccountsQuery. That method makes one parenthesized select per group and joins them
 * with UNION. An empty string means no group added anything.
 */
package com.adventnet.passtrix;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import javax.servlet.http.HttpServletRequest;

/**
 * Builds the rows and the criteria-group parts of the resource view (the accounts of one resource
 * that a user sees). The temporary table is filled as for the password view; the queries add the
 * accounts that criteria groups shared with the user (directly or through a user group) bring in,
 * narrowed to the one resource.
 */
public class ResourceViewHandler
{
    public static Connection insertTempQuery(HttpServletRequest request) throws Exception
    {
        return PasswordViewHandler.insertTempQuery(request);
    }

    /**
     * The view is built for the user given in the USERID parameter, not the logged-in principal,
     * so a missing or non-numeric USERID throws NumberFormatException before any fill starts.
     */
    public static Connection insertTempQuery(HttpServletRequest request, String viewName) throws Exception
    {
        // the shared-account view shows what the user named in USERID sees
        Long userId = Long.parseLong(request.getParameter("USERID"));
        return PasswordViewHandler.insertTempQuery(userId, viewName);
    }

    public static Connection insertTempQuery(Long userId, Object resourceId) throws Exception
    {
        return PasswordViewHandler.insertTempQuery(userId);
    }

    public static String getBaseQuery(HttpServletRequest request) throws Exception
    {
        // The user comes from the authenticated principal; if the request has no login,
        // getUserPrincipal() returns null and this throws NullPointerException.
        return getBaseQuery(request.getUserPrincipal().getName(), request.getParameter("RESOURCEID"));
    }

    public static String getBaseQuery(String userName, String resourceId) throws Exception
    {
        Long userId = PersistenceHandler.getUserId(userName);
        // getCriteriaAccountsQuery reads Ptrx_CriteriaGroupLogic and Ptrx_CriteriaGroup from this
        // DataObject, and gives an empty result when Ptrx_ResGrpUser is not among its tables.
        DataObject dataObj = PersistenceHandler.persistence.get(PasswordViewHandler.getSelectQuery(userId));
        return getCriteriaAccountsQuery(dataObj, "Ptrx_ResGrpUser", resourceId);
    }

    public static String getResGrpUserGroupQuery(HttpServletRequest request) throws Exception
    {
        return getResGrpUserGroupQuery(request.getUserPrincipal().getName(), request.getParameter("RESOURCEID"));
    }

    public static String getResGrpUserGroupQuery(String userName, String resourceId) throws Exception
    {
        Long userId = PersistenceHandler.getUserId(userName);
        // Same path as getBaseQuery, but the rows come from the user-group share select, and
        // Ptrx_ResGrpUserGroup is the table whose presence gates the result.
        DataObject dataObj = PersistenceHandler.persistence.get(PasswordViewHandler.getResGrpUserGroupSelectQuery(userId));
        return getCriteriaAccountsQuery(dataObj, "Ptrx_ResGrpUserGroup", resourceId);
    }

    /** One "select ACCOUNTID" a criteria group, joined by UNION, each narrowed to the resource. */
    static String getCriteriaAccountsQuery(DataObject dataObj, String shareTable, String resourceId) throws Exception
    {
        // With no DataObject, no share table or no resource id there is nothing to narrow, so
        // callers get an empty string instead of SQL.
        if (dataObj == null || !dataObj.containsTable(shareTable) || resourceId == null) {
            return "";
        }
        // The id is parsed to a long before it is concatenated, so only a number reaches the WHERE
        // clause; a non-numeric id throws NumberFormatException.
        long resId = Long.parseLong(resourceId.trim());
        StringBuilder total = new StringBuilder();
        // All logic rows loaded in the DataObject are walked; each row gives one group's id and
        // its LOGICVALUE.
        Iterator it = dataObj.getRows("Ptrx_CriteriaGroupLogic");
        while (it.hasNext()) {
            Row row = (Row) it.next();
            Long grpId = (Long) row.get("GROUPID");
            // Picks out the clause rows of this group alone from the rows already loaded, matching
            // on GROUPID.
            Iterator<?> itr = dataObj.getRows("Ptrx_CriteriaGroup", new Criteria(new Column("Ptrx_CriteriaGroup", "GROUPID"), grpId, 0));
            String criteriaQuery = PasswordViewHandler.constructCriteriaGroupCriteria(itr, (String) row.get("LOGICVALUE"));
            // A group whose clauses yield no condition is skipped, so no part with an empty "AND
            // ()" is ever built.
            if (criteriaQuery.equals("")) {
                continue;
            }
            // UNION goes only between parts: if groups 5 and 7 both yield clauses the text is "(
            // select ... ) UNION ( select ... )"; if only 7 does, it is a single part.
            if (total.length() > 0) {
                total.append(" UNION ");
            }
            // Left joins from Ptrx_Resource keep the resource's rows even without an OS mapping,
            // so clauses on Ptrx_ResourceSystem see nulls rather than losing the row.
            total.append("( select Ptrx_Account.ACCOUNTID from Ptrx_Resource left join Ptrx_Account ON Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID")
                 .append(" left join Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID")
                 .append(" left join Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID")
                 .append(" WHERE Ptrx_Resource.RESOURCEID=").append(resId).append(" AND (").append(criteriaQuery).append(") )");
        }
        return total.toString();
    }
}
