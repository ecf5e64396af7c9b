/*
 * Answers questions about a user from Ptrx_UserStatus and Ptrx_ImportedUsersMapping, and keeps
 * organization administrator privileges in step with account manager changes. The activity checks
 * fail closed: lookup errors are logged and reported as false. A user's status row is created by
 * the first updateUserStatus and updated after that, and a user without one counts as active. The
 * organization methods rely on OrganizationUtil to grant or remove the approved manage privilege,
 * and on PMPUserUtil to check whether a user holds the PMPSettings feature role.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.passtrix.MSPConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A user's standing: whether the user exists and may log in (Ptrx_UserStatus: ACTIVE, DISABLED,
 * CHANGEPASSWORD), how the user came in (Ptrx_ImportedUsersMapping), and the organizations in
 * which an account manager is an authorized administrator.
 */
public class UserUtils
{
    /**
     * Used only to log errors that the boolean checks swallow.
     */
    private static Logger log = Logger.getLogger(UserUtils.class.getName());

    static final String STATUS = "Ptrx_UserStatus";

    /** A locked (disabled) user is not active; a user with no status row is. */
    public static boolean isActiveUser(Long userId)
    {
        try {
            // Existence is checked first, so a removed user with a leftover status row is never
            // active.
            if (userId == null || !isUserExists(userId)) {
                return false;
            }
            DataObject d = PersistenceHandler.getObjects(STATUS, "USERID", userId);
            // Only the exact value DISABLED locks a user; ACTIVE, CHANGEPASSWORD and a null status
            // all count as active.
            return !d.containsTable(STATUS) || !"DISABLED".equals(d.getFirstValue(STATUS, "STATUS"));
        } catch (Exception ex) {
            // Any failure during the lookup is logged and treated as not active.
            log.log(Level.SEVERE, ex.getMessage(), ex);
            return false;
        }
    }

    public static boolean isActiveUser(String loginName)
    {
        // The login name is resolved to an id, and the id rules above then apply.
        return isActiveUser(PersistenceHandler.getUserId(loginName));
    }

    /** Enables or locks the user's login; the status row keeps who changed it and when. */
    public static void updateUserStatus(Long userId, boolean active, Long updatedBy) throws Exception
    {
        DataObject d = PersistenceHandler.getObjects(STATUS, "USERID", userId);
        // An existing row is changed in place; otherwise a new row is built.
        Row r = d.containsTable(STATUS) ? d.getFirstRow(STATUS) : new Row(STATUS);
        r.set("USERID", userId);
        r.set("STATUS", active ? "ACTIVE" : "DISABLED");
        // The updater id is stored as text, and a null updater is stored as null.
        r.set("UPDATEDUSER", updatedBy == null ? null : updatedBy.toString());
        // The time is stored as epoch milliseconds.
        r.set("UPDATEDTIME", Long.valueOf(System.currentTimeMillis()));
        // The write matches how the row was obtained: update for an existing row, add for a new
        // one.
        if (d.containsTable(STATUS)) {
            d.updateRow(r);
            PersistenceHandler.update(d);
        } else {
            d.addRow(r);
            PersistenceHandler.addDOInPersistence(d);
        }
    }

    /**
     * The users whose status is the given one, keyed by user id (as text), each with its status
     * row; withNames adds the login name.
     */
    public static HashMap<String, LinkedHashMap> getUsersDetails(String status, boolean withNames) throws Exception
    {
        HashMap<String, LinkedHashMap> users = new HashMap<String, LinkedHashMap>();
        // The status must match exactly, so DISABLED lists locked users; users with no status row
        // never appear.
        DataObject d = PersistenceHandler.getObjects(STATUS, "STATUS", status);
        if (!d.containsTable(STATUS)) {
            return users;
        }
        for (Iterator it = d.getRows(STATUS); it.hasNext();) {
            Row r = (Row) it.next();
            Long userId = (Long) r.get("USERID");
            LinkedHashMap details = new LinkedHashMap();
            details.put("USERID", userId);
            details.put("STATUS", r.get("STATUS"));
            details.put("UPDATEDUSER", r.get("UPDATEDUSER"));
            details.put("UPDATEDTIME", r.get("UPDATEDTIME"));
            if (withNames) {
                // Adds one name lookup per user.
                details.put("USERNAME", PersistenceHandler.getUserName(userId));
            }
            // Keys are the id as text, so user 5 is under "5".
            users.put(String.valueOf(userId), details);
        }
        return users;
    }

    /** True when the table has a row whose column holds the value (a number for a numeric column). */
    public static boolean isEntryAvailable(String value, String tableName, String columnName) throws Exception
    {
        Object key = value;
        // Worked example: "42" or " -7 " is looked up as Long 42 or -7, while "4a" stays text. A
        // null value is passed on as is.
        if (value != null && value.trim().matches("-?[0-9]+")) {
            key = Long.valueOf(value.trim());
        }
        return PersistenceHandler.getObjects(tableName, columnName, key).containsTable(tableName);
    }

    public static boolean isUserExists(Long userId)
    {
        try {
            // A user exists when a name is found for the id; a null id gives false without a
            // lookup.
            return userId != null && PersistenceHandler.getUserName(userId) != null;
        } catch (Exception ex) {
            log.log(Level.SEVERE, ex.getMessage(), ex);
            return false;
        }
    }

    public static String getUserEmailId(Long userId) throws Exception
    {
        return PersistenceHandler.getEmail(userId);
    }

    /** How the user came in, as recorded at import (Ptrx_ImportedUsersMapping.IMPORTTYPEID); 0 for a local user. */
    public static Long getUserType(Long userId) throws Exception
    {
        DataObject d = PersistenceHandler.getObjects("Ptrx_ImportedUsersMapping", "USERID", userId);
        if (!d.containsTable("Ptrx_ImportedUsersMapping")) {
            // No import row means a local user, type 0, and a null type also gives 0.
            return Long.valueOf(0);
        }
        Object type = d.getFirstValue("Ptrx_ImportedUsersMapping", "IMPORTTYPEID");
        // Any numeric column type is converted to Long.
        return type == null ? Long.valueOf(0) : Long.valueOf(((Number) type).longValue());
    }

    public static boolean isImportedUser(Long userId) throws Exception
    {
        // Any non-zero import type counts as imported.
        return getUserType(userId).longValue() != 0;
    }

    // ---------------------------------------------------------------- authorized administrators of an organization

    /** The account manager becomes an authorized (approved) administrator of the organization. */
    public static void addAuthorizedUser(Long userId, Long orgId) throws Exception
    {
        if (userId != null && orgId != null) {
            // The user is passed both as the one receiving the privilege and as the one granting
            // it.
            OrganizationUtil.addOrgprivilegesForUser(userId, orgId, userId, MSPConstants.ORG_MANAGE_APPROVED);
        }
    }

    /** The organization's account manager changed: the old one stops being its authorized administrator. */
    public static void changeAuthorizedAdmin(Long oldUserId, Long newUserId, Long orgId) throws Exception
    {
        // The privilege is removed only when the manager actually changes; an unchanged manager
        // keeps it and may be granted it again below.
        if (oldUserId != null && !oldUserId.equals(newUserId)) {
            OrganizationUtil.removeOrgprivilegesForUser(oldUserId, orgId);
        }
        // The new manager is granted the privilege only if he holds the PMPSettings feature role.
        if (newUserId != null && PMPUserUtil.isUserWithFeatureRole(newUserId, Roles.FeatureRole.get("PMPSettings").roleName)) {
            addAuthorizedUser(newUserId, orgId);
        }
    }

    /**
     * After a role change: a user whose new role lacks the settings privilege is no longer an
     * authorized administrator of the organizations he is account manager of.
     */
    public static void authorizedAdminRemoveCheck(Long userId, Long roleId) throws Exception
    {
        // A user who still holds the PMPSettings role keeps every privilege.
        if (PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("PMPSettings").roleName)) {
            return;
        }
        DataObject d = PersistenceHandler.getObjects("Ptrx_OrganizationDetails", new Criteria(new Column("Ptrx_OrganizationDetails", "MANAGERID"), userId, QueryConstants.EQUAL));
        if (!d.containsTable("Ptrx_OrganizationDetails")) {
            return;
        }
        for (Iterator it = d.getRows("Ptrx_OrganizationDetails"); it.hasNext();) {
            // Every organization the user manages loses his privilege, one removal call per
            // organization.
            OrganizationUtil.removeOrgprivilegesForUser(userId, (Long) ((Row) it.next()).get("ORGANIZATIONID"));
        }
    }
}
