/*
 * Reads a criteria group's GROUPID from the request and loads its condition rows and logic from
 * Ptrx_CriteriaGroup and Ptrx_CriteriaGroupLogic. PasswordViewHandler turns these into SQL. The
 * resulting condition is handed out either wrapped in parentheses for a view's WHERE clause, or
 * inside a select of account ids over resources, their accounts and their resource systems.
 */
package com.adventnet.passtrix;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.sql.Connection;
import java.util.Iterator;
import javax.servlet.http.HttpServletRequest;

/**
 * The view parts of a criteria group (a resource group whose members are the resources matching its
 * stored conditions): the condition as a view criterion, and the accounts it matches as a select.
 */
public class CriteriaGroupHandler
{
    public static Connection insertTempQuery(HttpServletRequest request) throws Exception
    {
        // The group id passed on is null when the request has no GROUPID.
        return PasswordGroupHandler.insertTempQuery(PersistenceHandler.getUserId(request), getGroupId(request));
    }

    /** The group's condition, to be put in a WHERE clause; a group without conditions matches nothing. */
    public static String getGroupQuery(HttpServletRequest request) throws Exception
    {
        String criteria = getCriteria(getGroupId(request));
        // (1=2) is always false, so a view filtered by it shows no rows instead of failing on an
        // empty condition.
        return criteria == null ? "(1=2)" : "(" + criteria + ")";
    }

    /** asSelect: the accounts matched by the group's condition, as a select of ACCOUNTID ("" for a static group). */
    public static String getGroupQuery(HttpServletRequest request, boolean asSelect) throws Exception
    {
        if (!asSelect) {
            return getGroupQuery(request);
        }
        return getAccountsQuery(getGroupId(request));
    }

    static Long getGroupId(HttpServletRequest request)
    {
        String groupId = request.getParameter("GROUPID");
        // A missing value or the literal text "null" gives null; any other non-numeric text throws
        // NumberFormatException.
        return groupId == null || "null".equals(groupId) ? null : Long.valueOf(groupId.trim());
    }

    /** The stored condition of a criteria group, or null when the group has none. */
    static String getCriteria(Long groupId) throws Exception
    {
        if (groupId == null) {
            return null;
        }
        DataObject logicDO = PersistenceHandler.getObjects("Ptrx_CriteriaGroupLogic", "GROUPID", groupId);
        // No logic row means the group has no stored conditions.
        if (!logicDO.containsTable("Ptrx_CriteriaGroupLogic")) {
            return null;
        }
        Row logic = logicDO.getFirstRow("Ptrx_CriteriaGroupLogic");
        DataObject critDO = PersistenceHandler.getObjects("Ptrx_CriteriaGroup", "GROUPID", groupId);
        Iterator<?> rows = critDO.getRows("Ptrx_CriteriaGroup", new Criteria(new Column("Ptrx_CriteriaGroup", "GROUPID"), groupId, 0));
        String criteria = PasswordViewHandler.constructCriteriaGroupCriteria(rows, (String) logic.get("LOGICVALUE"));
        // An empty condition is treated like none, so callers only need to test for null.
        return criteria == null || criteria.equals("") ? null : criteria;
    }

    static String getAccountsQuery(Long groupId) throws Exception
    {
        String criteria = getCriteria(groupId);
        if (criteria == null) {
            // Unlike getGroupQuery, no condition yields an empty string rather than a false
            // condition, so callers must check for "".
            return "";
        }
        // The left joins keep resources that have no account or no resource system, so the
        // condition can still test their columns. A matching resource without accounts adds a null
        // ACCOUNTID to the select.
        return "( select Ptrx_Account.ACCOUNTID from Ptrx_Resource left join Ptrx_Account ON Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID"
            + " left join Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID"
            + " left join Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID"
            + " WHERE (" + criteria + ") )";
    }
}
