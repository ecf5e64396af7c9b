/*
 * Reads names and rows for the trash screens. Ids arrive as text and are converted with
 * PersistenceHandler.toLong, and each is looked up by a single-value read and returned as a JSON
 * object. The other methods are a general select over joined tables and a password-rule existence
 * check.
 */
package com.adventnet.passtrix;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.Column;
import com.adventnet.persistence.DataObject;
import java.util.ArrayList;
import java.util.List;
import javax.servlet.http.HttpServletRequest;
import org.json.JSONObject;

/**
 * Look-ups for the trash screens: the names of trashed users, resources or accounts (a trashed
 * item keeps its row, so its trash id is its own id), the names of users about to be deleted, and
 * plain reads used around them.
 */
public class TrashHandler
{
    /**
     * id/name pairs of the trashed items: users on a user view (RestoreUser), else accounts, but resources where the
     * request comes from the resource trash (ACTION_SOURCE Trash, as FormController words its dialogs).
     */
    public static JSONObject[] getDisplayName(String[] trashIds, HttpServletRequest request) throws Exception
    {
        // VIEW_NAME wins, then the request URI; with neither the view is the empty string, which
        // selects accounts or resources below.
        String view = request.getParameter("VIEW_NAME");
        if (view == null) {
            view = request.getRequestURI() == null ? "" : request.getRequestURI();
        }
        List<JSONObject> list = new ArrayList<JSONObject>();
        // A null id array yields an empty array, and ids that toLong turns into null are skipped,
        // so the result can be shorter than the input.
        for (int i = 0; trashIds != null && i < trashIds.length; i++) {
            Long id = PersistenceHandler.toLong(trashIds[i]);
            if (id == null) {
                continue;
            }
            Object name;
            // The checks are case-sensitive substring tests in this order. A view containing
            // "User" always reads user names. "Account", or any ACTION_SOURCE other than "Trash",
            // reads account login names, and only the remaining case reads resource names. For
            // example, VIEW_NAME "TrashView" with ACTION_SOURCE "Trash" gives resources, and
            // without that parameter it gives accounts.
            if (view.contains("User")) {
                name = PersistenceHandler.getUserName(id);
            } else if (view.contains("Account") || !"Trash".equals(request.getParameter("ACTION_SOURCE"))) {
                name = PersistenceHandler.value("Ptrx_Account", "ACCOUNTID", id, "LOGINNAME");
            } else {
                name = PersistenceHandler.value("Ptrx_Resource", "RESOURCEID", id, "RESOURCENAME");
            }
            JSONObject json = new JSONObject();
            json.put("id", id.toString());
            // A missing row gives an empty name rather than dropping the id.
            json.put("name", name == null ? "" : name.toString());
            list.add(json);
        }
        return list.toArray(new JSONObject[0]);
    }

    public static JSONObject[] getUserName(String[] userIds) throws Exception
    {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; userIds != null && i < userIds.length; i++) {
            Long id = PersistenceHandler.toLong(userIds[i]);
            if (id == null) {
                continue;
            }
            JSONObject json = new JSONObject();
            json.put("USER_ID", id.toString());
            json.put("USERNAME", PersistenceHandler.getUserName(id));
            list.add(json);
        }
        return list.toArray(new JSONObject[0]);
    }

    /** Rows of baseTable and the joined tables that meet the criteria. */
    public static DataObject getProcessedDataObject(String baseTable, String[] joinedTables, Criteria criteria, Join[] joins) throws Exception
    {
        // Every column of the base table and of each joined table is selected. The joins must link
        // those tables to the base one, and a null criteria returns all rows.
        SelectQuery query = new SelectQueryImpl(Table.getTable(baseTable));
        query.addSelectColumn(Column.getColumn(baseTable, "*"));
        for (int i = 0; joinedTables != null && i < joinedTables.length; i++) {
            query.addSelectColumn(Column.getColumn(joinedTables[i], "*"));
        }
        for (int i = 0; joins != null && i < joins.length; i++) {
            query.addJoin(joins[i]);
        }
        if (criteria != null) {
            query.setCriteria(criteria);
        }
        return PersistenceHandler.persistence.get(query);
    }

    public static boolean isPasswordPolicyExist(Long policyId) throws Exception
    {
        // A null id answers false without a query.
        return policyId != null && PersistenceHandler.getRowCount("Ptrx_PasswordRule", "PASSWDRULEID", policyId) > 0;
    }
}
