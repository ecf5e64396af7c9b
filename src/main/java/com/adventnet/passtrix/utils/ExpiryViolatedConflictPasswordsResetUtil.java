/*
 * Counts, among the passwords a user can see, those that one bulk-reset view lists. getQuery
 * extends the request's password query from PasswordHandler with a subselect on Ptrx_Account whose
 * status column depends on the view. getStatus supplies the matching status as the statement's
 * only parameter, and the count is returned in JSON.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.passtrix.PasswordHandler;
import com.adventnet.passtrix.PersistenceHandler;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import javax.servlet.http.HttpServletRequest;
import org.json.JSONObject;

/**
 * The passwords offered for a bulk reset, among those the user can see: the expired ones
 * (ExpiredPasswords view), those that violate their policy (ViolatedPasswords) and those in
 * conflict with the remote one at the last verification (ConflictingPasswords).
 */
public class ExpiryViolatedConflictPasswordsResetUtil
{
    /** The user's password query narrowed by the where clause and the view's status; its values are the statement's parameters. */
    static String getQuery(HttpServletRequest request, String whereClause, String viewName)
    {
        // Each view filters on its own Ptrx_Account column; an unknown view name throws before any
        // SQL is built.
        String column;
        if ("ViolatedPasswords".equals(viewName)) {
            column = "COMPLIANTSTATUS";
        } else if ("ConflictingPasswords".equals(viewName)) {
            column = "PASSWRDSYNCSTATUS";
        } else if ("ExpiredPasswords".equals(viewName)) {
            column = "EXPIRYSTATUS";
        } else {
            throw new IllegalArgumentException("Unknown view " + viewName);
        }
        // On PostgreSQL the alias is quoted, which keeps it upper case; other databases take it as
        // written.
        String aid = PersistenceHandler.isPGSQL ? "\"PTRX_AID\"" : "PTRX_AID";
        String columns = "PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN,PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,"
                + "C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,"
                + "A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES";
        // The password query takes MAX(PTRX_TIME) over its other columns, as in the password views.
        String groupBy = PersistenceHandler.isPGSQL ? " GROUP BY \"" + columns.replace(",", "\",\"") + "\"" : PersistenceHandler.isMSSQL ? " GROUP BY " + columns : " GROUP BY PTRX_RID,PTRX_AID";
        // The one placeholder is filled with getStatus's value. The GROUP BY differs per database:
        // PostgreSQL quotes every column, SQL Server lists them all, and others group by PTRX_RID
        // and PTRX_AID only.
        return whereClause + " AND " + aid + " IN (SELECT Ptrx_Account.ACCOUNTID FROM Ptrx_Account WHERE Ptrx_Account." + column + " = ?)" + groupBy;
    }

    static String getStatus(String viewName)
    {
        // Any view that is neither violated nor conflicting maps to Expired; unknown names have
        // already thrown in getQuery, which runs first when the SQL is built.
        return "ViolatedPasswords".equals(viewName) ? "Non-Compliant" : "ConflictingPasswords".equals(viewName) ? "InValid" : "Expired";
    }

    /** count: how many of the user's passwords the view lists. */
    public static JSONObject getCountForExpiryViolationConflictingPasswords(HttpServletRequest request, String whereClause, String viewName) throws Exception
    {
        // The grouped query becomes a derived table, so COUNT(*) counts the grouped rows, one per
        // password entry.
        String sql = "SELECT COUNT(*) FROM (" + PasswordHandler.getComputedQuery(request) + " " + getQuery(request, whereClause, viewName) + ") AS PWDCOUNT";
        long count = 0;
        // try-with-resources closes connection, statement and result set even when the query
        // fails; the exception still reaches the caller.
        try (Connection con = RelationalAPI.getInstance().getConnection(); PreparedStatement ps = con.prepareStatement(sql)) {
            ps.setString(1, getStatus(viewName));
            try (ResultSet rs = ps.executeQuery()) {
                // When no row comes back, the count stays at zero.
                if (rs.next()) {
                    count = rs.getLong(1);
                }
            }
        }
        JSONObject json = new JSONObject();
        json.put("count", count);
        json.put("viewName", viewName);
        json.put("status", true);
        return json;
    }
}
