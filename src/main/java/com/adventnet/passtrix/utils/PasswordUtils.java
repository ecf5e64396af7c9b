/*
 * Handles a user's per-password data, all keyed by account id. The access checks resolve a
 * password id to its account id and ask AuthorizationUtil for "readonly" access (to see) or
 * "readwrite" access (to reset), turning any error into false. Favourite and recent passwords
 * share one set of helpers over two tables of account and user pairs, and an add is skipped for a
 * pair that already exists. The time-outs are strings in the configuration store, and the history
 * lookup decrypts an old password and audits a copy.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;

/**
 * A user's hold on a password: whether the user may see or reset it (owned or shared), the
 * user's favourite and recently used passwords, the display and clipboard time-outs, and the
 * passwords kept in the history.
 */
public class PasswordUtils
{
    private static Logger log = Logger.getLogger(PasswordUtils.class.getName());

    /**
     * Both tables hold one row per account and user pair and are handled by the same helpers
     * below.
     */
    static final String FAVOURITE = "Ptrx_FavouritePasswords";
    static final String RECENT = "Ptrx_RecentPasswords";

    // ---------------------------------------------------------------- access

    /** True when the user owns the password's account or has it shared (directly, by resource, group or user group). */
    public static boolean isPasswordOwner(Long passwdId, Long userId)
    {
        return isPasswordOwner(passwdId, userId, false);
    }

    /** With isAccountId the first argument is an account id rather than a password id. */
    public static boolean isPasswordOwner(Long id, Long userId, boolean isAccountId)
    {
        try {
            // A password id is first resolved to its account id, because access is decided per
            // account.
            Long accountId = isAccountId ? id : ResourceUtils.getAccountId(id);
            // Null ids give false without calling the authorization check.
            return accountId != null && userId != null && AuthorizationUtil.isAccountAccessible(userId, "readonly", accountId);
        } catch (Exception ex) {
            log.log(Level.SEVERE, ex.getMessage(), ex);
            // Any failure in the lookup counts as no access.
            return false;
        }
    }

    /** The same check for the user who sent the request. */
    public static boolean isPasswordOwner(Long passwdId, HttpServletRequest request)
    {
        // Resolves the requesting user's id and applies the same readonly account check.
        return isPasswordOwner(passwdId, PersistenceHandler.getUserId(request));
    }

    /** The check on a database whose passwords are kept in SQL Server; the data layer is the same. */
    public static boolean isSQLPasswordOwner(Long passwdId, HttpServletRequest request)
    {
        // Delegates unchanged, so it follows exactly the readonly account check above.
        return isPasswordOwner(passwdId, request);
    }

    /** True when the user may change the password: an owner or a share with modify (or full) access. */
    public static boolean isPasswordResetAllowed(Long passwdId, Long userId)
    {
        try {
            Long accountId = ResourceUtils.getAccountId(passwdId);
            // Resetting needs "readwrite" access, where viewing needs only "readonly".
            return accountId != null && userId != null && AuthorizationUtil.isAccountAccessible(userId, "readwrite", accountId);
        } catch (Exception ex) {
            log.log(Level.SEVERE, ex.getMessage(), ex);
            return false;
        }
    }

    // ---------------------------------------------------------------- favourite and recent passwords

    public static boolean isFavouritePassword(Long accountId, Long userId)
    {
        try {
            // A failed query is logged and reported as not a favourite.
            return exists(FAVOURITE, accountId, userId);
        } catch (Exception ex) {
            log.log(Level.SEVERE, ex.getMessage(), ex);
            return false;
        }
    }

    public static void setFavouritePassword(Long accountId, Long userId) throws Exception
    {
        // Does nothing when either id is null or the pair is already stored.
        add(FAVOURITE, accountId, userId);
    }

    public static void removeFavouritePassword(Long accountId, Long userId) throws Exception
    {
        // Deletes only the row for this account and user pair.
        PersistenceHandler.delete(of(FAVOURITE, accountId, userId));
    }

    public static void removeAllFavouritePasswords(Long userId) throws Exception
    {
        // Clears every favourite row of the user in one delete.
        PersistenceHandler.delete(FAVOURITE, "USERID", userId);
    }

    /** Drops the user's favourites among the accounts of the resource (the user lost the resource). */
    public static void removeFavouritePasswordsBelongingToResource(Long resourceId, Long userId) throws Exception
    {
        removeOfResource(FAVOURITE, resourceId, userId);
    }

    /** Marks the account as recently used by the user. */
    public static void setRecentPassword(Long accountId, Long userId) throws Exception
    {
        add(RECENT, accountId, userId);
    }

    public static void removeRecentPassword(Long accountId, Long userId) throws Exception
    {
        PersistenceHandler.delete(of(RECENT, accountId, userId));
    }

    public static void removeAllRecentPasswords(Long userId) throws Exception
    {
        PersistenceHandler.delete(RECENT, "USERID", userId);
    }

    public static void removeRecentPasswordsBelongingToResource(Long resourceId, Long userId) throws Exception
    {
        removeOfResource(RECENT, resourceId, userId);
    }

    static Criteria of(String table, Long accountId, Long userId)
    {
        return new Criteria(new Column(table, "ACCOUNTID"), accountId, QueryConstants.EQUAL)
                .and(new Criteria(new Column(table, "USERID"), userId, QueryConstants.EQUAL));
    }

    static boolean exists(String table, Long accountId, Long userId) throws Exception
    {
        // Null ids answer false without a query; otherwise any matching row means the pair exists.
        return accountId != null && userId != null && PersistenceHandler.getObjects(table, of(table, accountId, userId)).containsTable(table);
    }

    static void add(String table, Long accountId, Long userId) throws Exception
    {
        // The existence check keeps at most one row per pair through this method, so repeated
        // calls add nothing.
        if (accountId == null || userId == null || exists(table, accountId, userId)) {
            return;
        }
        DataObject d = PersistenceHandler.getNewDO();
        Row r = new Row(table);
        r.set("ACCOUNTID", accountId);
        r.set("USERID", userId);
        d.addRow(r);
        // Each call persists its row immediately, on its own.
        PersistenceHandler.addDOInPersistence(d);
    }

    static void removeOfResource(String table, Long resourceId, Long userId) throws Exception
    {
        // All of the resource's accounts are cleared for this user in one IN delete, and other
        // users' rows are left alone.
        List<Long> accountIds = ResourceUtils.getAccountIdsBelongingToResource(resourceId);
        // With no accounts there is nothing to delete, and no IN criteria is built from an empty
        // array.
        if (accountIds == null || accountIds.isEmpty()) {
            return;
        }
        PersistenceHandler.delete(new Criteria(new Column(table, "ACCOUNTID"), accountIds.toArray(new Long[0]), QueryConstants.IN)
                .and(new Criteria(new Column(table, "USERID"), userId, QueryConstants.EQUAL)));
    }

    // ---------------------------------------------------------------- time-outs (general settings)

    /** Seconds a retrieved password stays on the screen. */
    public static String getPasswordDisplayTime()
    {
        String value = PMPUtils.getConfiguration("PASSWORD_DISPLAY_TIMEOUT");
        // An unset value comes back as an empty string, not null.
        return value == null ? "" : value;
    }

    public static void setPasswordDisplayTime(String timeOut) throws Exception
    {
        setSetting("PASSWORD_DISPLAY_TIMEOUT", timeOut);
    }

    /** Seconds after which a copied password is cleared from the clipboard. */
    public static String getPasswordClearTime()
    {
        String value = PMPUtils.getConfiguration("CLIPBOARD_CLEAN_TIMEOUT");
        return value == null ? "" : value;
    }

    public static void setPasswordClearTime(String timeOut) throws Exception
    {
        setSetting("CLIPBOARD_CLEAN_TIMEOUT", timeOut);
    }

    static void setSetting(String key, String value) throws Exception
    {
        // Blank input leaves the stored setting untouched; values are always stored trimmed.
        if (value == null || value.trim().length() == 0) {
            return;
        }
        // An existing key is updated in place; otherwise a new configuration row is inserted for
        // USERID 1.
        if (PMPUtils.getConfiguration(key) != null) {
            PMPUtils.updateConfiguration(key, value.trim());
            return;
        }
        DataObject d = PersistenceHandler.getNewDO();
        Row r = new Row("Ptrx_Configuration");
        r.set("USERID", Long.valueOf(1));
        r.set("CONFKEY", key);
        r.set("CONFVALUE", value.trim());
        d.addRow(r);
        PersistenceHandler.addDOInPersistence(d);
    }

    // ---------------------------------------------------------------- history

    /**
     * The old password kept under the history id, in plain text; "" when there is none. A copy
     * (isCopy) is audited here as a retrieval from the history; a view is audited by the caller.
     */
    public static String getPasswordHistory(Long historyId, String userName, String ipAddress, String reason, boolean isCopy) throws Exception
    {
        // The history id is matched against the PASSWDID column of the history table; when several
        // rows match, only the first is used.
        DataObject d = PersistenceHandler.getObjects("Ptrx_PasswordHistory", "PASSWDID", historyId);
        if (!d.containsTable("Ptrx_PasswordHistory")) {
            return "";
        }
        Row r = d.getFirstRow("Ptrx_PasswordHistory");
        String stored = (String) r.get("PASSWORD");
        // A null stored password becomes "" without decrypting; otherwise the text is decrypted
        // through the PMPAPI instance.
        String password = stored == null ? "" : PMPAPI.getInstance().getPMPED().decryptPassword(stored);
        if (isCopy) {
            Long accountId = (Long) r.get("ACCOUNTID");
            // The audit names the account's current password: the history row's account id is
            // resolved to a password id, then to the resource and account names.
            Long passwdId = PersistenceHandler.getPasswordId(accountId);
            PersistenceHandler.resourceAudit(ResourceUtils.getResourceName(passwdId), ResourceUtils.getAccountName(passwdId), userName, ipAddress,
                    AuditConstants.passwordRetrieved, reason);
        }
        return password;
    }
}
