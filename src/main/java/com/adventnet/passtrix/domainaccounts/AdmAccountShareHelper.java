package com.adventnet.passtrix.domainaccounts;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.runnable.AdmAccountShareJob;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.passtrix.framework.Threads.PMPJSON;
import com.calvodex.passtrix.framework.factory.PasstrixAPIFactory;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Static helpers that match account names against the ADM name templates and share matching
 * accounts with the corresponding AD-imported users, writing an audit entry.
 */
public class AdmAccountShareHelper {

    private static final Logger LOG = Logger.getLogger(AdmAccountShareHelper.class.getName());
    /**
     * The template is searched for this token exactly and case-sensitively; only the account name
     * is matched without regard to case.
     */
    private static final String LOGIN_NAME_PLACEHOLDER = "<login_name>";

    /**
     * Derives the base username by matching {@code accountName} against {@code format}.
     * Only supports the {@code <prefix><login_name><suffix>} template.
     */
    public static String deriveBaseUsername(String accountName, String format) {
        if (accountName == null || format == null || format.trim().isEmpty()) {
            return null;
        }
        String result = deriveBaseUsernameFromTemplate(accountName, format.trim());
        // An empty extraction is reported as null, so callers only need a null check.
        return (result == null || result.isEmpty()) ? null : result;
    }

    // ---- Template format: <prefix><login_name><suffix> --------------

    /**
     * Matches {@code accountName} against a {@code <prefix><login_name><suffix>} template
     * (e.g. {@code "admin_<login_name>"}) and extracts the embedded username.
     *
     * <p>Matching is <strong>case-insensitive</strong> and both {@code /} and
     * {@code \} are treated as equivalent path separators, so
     * {@code "PAM/pamadmin"} matches {@code "pam\<login_name>"} and vice-versa.
     */
    private static String deriveBaseUsernameFromTemplate(String accountName, String template) {
        // Normalize path separators for comparison, but remember original positions
        // so we extract the username from accountName (not the normalized copy).
        String normalizedAccount  = accountName.replace('\\', '/');
        // Replacing one char with another keeps string lengths, so prefix and suffix lengths
        // measured on the normalized strings index correctly into the original accountName.
        String normalizedTemplate = template.replace('\\', '/');

        // Only the first placeholder counts; any later one stays as literal text in the suffix.
        int placeholderIdx = normalizedTemplate.indexOf(LOGIN_NAME_PLACEHOLDER);
        if (placeholderIdx < 0) {
            return null;
        }
        String prefix = normalizedTemplate.substring(0, placeholderIdx);
        String suffix = normalizedTemplate.substring(placeholderIdx + LOGIN_NAME_PLACEHOLDER.length());
        String lowerAccount = normalizedAccount.toLowerCase();
        String lowerPrefix  = prefix.toLowerCase();
        String lowerSuffix  = suffix.toLowerCase();

        // Example: template "<login_name>-adm" and account "jdoe-ADM" give prefix "", suffix
        // "-adm" and base "jdoe".
        if (lowerAccount.startsWith(lowerPrefix) && (suffix.isEmpty() || lowerAccount.endsWith(lowerSuffix))) {
            // Extract from the original accountName so the username preserves its case
            int endIdx = suffix.isEmpty() ? accountName.length() : accountName.length() - suffix.length();
            // Requires at least one character between prefix and suffix, which also rejects
            // overlaps: template "a<login_name>a" with account "a" gives endIdx 0, which is not
            // above 1, so null.
            if (endIdx > prefix.length()) {
                String base = accountName.substring(prefix.length(), endIdx);
                return base.isEmpty() ? null : base;
            }
        }
        return null;
    }

    public static boolean isAdmAccount(String accountName, String format) {
        return deriveBaseUsername(accountName, format) != null;
    }

    public static String buildExpectedAdmAccountName(String userName, String format) {
        if (userName == null || format == null || format.trim().isEmpty()) {
            return null;
        }
        // String.replace substitutes every occurrence: "corp\<login_name>" with "jdoe" gives
        // "corp\jdoe". A format without the placeholder yields the format text itself for every
        // user.
        String expected = format.trim().replace(LOGIN_NAME_PLACEHOLDER, userName);
        return expected.isEmpty() ? null : expected;
    }

    /**
     * Returns userId and userName of the AD-imported login that matches the ADM account. Returns
     * an empty object when there is no template match or no eligible login.
     */
    public static JSONObject getSharedUserDetails(String userAccountName, String admAccountFormat, String domainName, String resourceName, String accountName, String ipAddress) throws Exception {
        JSONObject result = new JSONObject();

        if (userAccountName == null || admAccountFormat == null || admAccountFormat.trim().isEmpty()) {
            return result;
        }

        String baseLoginName = deriveBaseUsername(userAccountName, admAccountFormat);
        if (baseLoginName == null) {
            // Fallback: strip domain prefix/suffix and retry with plain account name
            String stripped = userAccountName;
            // Retries after dropping the domain part. With a backslash, everything up to the first
            // one is removed; with slashes, everything up to the last one.
            if (userAccountName.contains("\\")) {
                stripped = userAccountName.substring(userAccountName.indexOf("\\") + 1);
            } else if (userAccountName.contains("/")) {
                stripped = userAccountName.substring(userAccountName.lastIndexOf("/") + 1);
            }
            baseLoginName = deriveBaseUsername(stripped, admAccountFormat);
        }
        if (baseLoginName == null || baseLoginName.isEmpty()) {
            return result;
        }

        String userAccFormat = AdmAccountConfig.getAdmUserAccountFormat();
        String lookupLoginName;
        // Without a user format, the extracted base name is looked up as is. Otherwise it is put
        // through that template; for example, "<login_name>" leaves it unchanged.
        if (userAccFormat == null || userAccFormat.trim().isEmpty()) {
            lookupLoginName = baseLoginName;
        } else {
            lookupLoginName = buildExpectedAdmAccountName(baseLoginName, userAccFormat);
            if (lookupLoginName == null || lookupLoginName.isEmpty()) {
                return result;
            }
        }
        
        // A name that already carries a separator from the user template is never prefixed with
        // the domain again.
        boolean alreadyDomainQualified = lookupLoginName.contains("\\") || lookupLoginName.contains("/");
        if (!alreadyDomainQualified && domainName != null && !domainName.trim().isEmpty()) {
            String qualifiedLoginName = domainName + "\\" + lookupLoginName;
            Criteria crit = new Criteria(new Column("AaaLogin", "NAME"), qualifiedLoginName, 0, false);
            com.adventnet.persistence.DataObject obj = PersistenceHandler.getObjects("AaaLogin", crit);
            // A domain-qualified hit decides the result: if that user is not AD-imported, the
            // plain name is not tried. Only a miss falls through to the plain lookup below.
            if (obj.containsTable("AaaLogin")) {
                Row userRow = obj.getRow("AaaLogin");
                Long userId = (Long) userRow.get("USER_ID");
                if (!isAdImportedUser(userId)) {
                    LOG.log(Level.FINE, "User ''{0}'' (id={1}) is not an AD-imported user \u2014 skipping share.",
                            new Object[]{qualifiedLoginName, userId});
                    return result;
                }
                result.put("userId", userId);
                result.put("userName", (Object) userRow.get("NAME"));
                return result;
            }
        }
        // Runs when no domain is given, when the name was already qualified, or when the qualified
        // name was not found.
        Criteria critPlain = new Criteria(new Column("AaaLogin", "NAME"), lookupLoginName, 0, false);
        com.adventnet.persistence.DataObject objPlain = PersistenceHandler.getObjects("AaaLogin", critPlain);
        if (objPlain.containsTable("AaaLogin")) {
            Row userRow = objPlain.getRow("AaaLogin");
            Long userId = (Long) userRow.get("USER_ID");
            if (!isAdImportedUser(userId)) {
                LOG.log(Level.FINE, "User ''{0}'' (id={1}) is not an AD-imported user \u2014 skipping share.",
                        new Object[]{lookupLoginName, userId});
                return result;
            }
            result.put("userId", userId);
            result.put("userName", (Object) userRow.get("NAME"));
        }

        return result;
    }

    /**
     * Checks whether the given {@code userId} belongs to a user that was imported
     * into PassTrix via an Active Directory / domain import (IMPORTTYPEID = 1 in
     * {@code Ptrx_ImportedUsersMapping}).
     *
     * <p>If the user was imported by any other means (local creation, CSV import,
     * etc.) the ADM account share must be skipped.</p>
     *
     * @param userId the primary key of the candidate user in {@code AaaLogin}
     * @return {@code true} when the user exists in {@code Ptrx_ImportedUsersMapping}
     *         with {@code IMPORTTYPEID = 1} (DOMAIN / Active Directory import);
     *         {@code false} in every other case
     */
    public static boolean isAdImportedUser(Long userId) {
        // Null and 0 both mean no user and never match.
        if (userId == null || userId == 0L) {
            return false;
        }
        try {
            Criteria crit = new Criteria(
                    new Column("Ptrx_ImportedUsersMapping", "USERID"), userId, 0)
                    .and(new Criteria(
                            new Column("Ptrx_ImportedUsersMapping", "IMPORTTYPEID"),
                            Integer.valueOf(1), 0));
            DataObject dObj = PersistenceHandler.getObjects("Ptrx_ImportedUsersMapping", crit);
            return dObj != null && dObj.containsTable("Ptrx_ImportedUsersMapping");
        } catch (Exception exp) {
            LOG.log(Level.WARNING, "Exception while checking AD import status for userId={0}: {1}", new Object[]{userId, exp.getMessage()});
            return false;
        }
    }


    /**
     * Returns true only when a new share row was written. Invalid arguments, an existing row and
     * persistence failures all return false; exceptions are logged, not rethrown.
     */
    public static boolean addDirectUserAccountToUserShare(Long accountId, Long shareGivenUserId, Long shareReceivedUserId, String accessType) throws Exception {
        boolean result = false;
        try {
            if (accountId == null || shareGivenUserId == null || shareReceivedUserId == null ||
                    accessType == null || accountId == 0 || shareGivenUserId == 0 || shareReceivedUserId == 0 ||
                    accessType.trim().isEmpty()) {
                return result;
            }
            Criteria accountCriteria = new Criteria(new Column("Ptrx_AccountUser", "ACCOUNTID"), accountId, 0);
            com.adventnet.persistence.DataObject accountObj = PersistenceHandler.getObjects("Ptrx_AccountUser", accountCriteria);
            // Any existing share row for this account stops the insert, whichever users it names,
            // so this path never adds a second row for an account.
            if (accountObj.containsTable("Ptrx_AccountUser")) {
                return result;
            }
            com.adventnet.persistence.DataObject dataObj = PersistenceHandler.getNewDO();
            Row userShareRow = new Row("Ptrx_AccountUser");
            userShareRow.set("ACCOUNTID", accountId);
            userShareRow.set("USERID", shareGivenUserId);
            userShareRow.set("SHAREDUSERID", shareReceivedUserId);
            userShareRow.set("ACCESSTYPE", accessType);
            dataObj.addRow(userShareRow);
            PersistenceHandler.update(dataObj);
            result = true;
        } catch (Exception exp) {
            LOG.log(Level.INFO, "Exception occurred while adding direct user account to user share  :{0}", new Object[]{exp.getMessage()});
        }
        return result;
    }

    public static void shareIfAdmAccount(Long accountId,
                                          String accountName,
                                          Long shareGivenUserId,
                                          String userAccessType,
                                          String resourceName,
                                          String ipAddress,
                                          String domainName) {

        if (!AdmAccountConfig.isAdminFormatConfigured()
                || !AdmAccountConfig.isUserFormatConfigured()
                || accountName == null || accountName.trim().isEmpty()) {
            return;
        }

        // A missing access type falls back to read-only sharing.
        if (userAccessType == null || userAccessType.isEmpty()) {
            userAccessType = "readonly";
        }
        
        try {
            // Drops everything up to the first backslash: "CORP\admin_jdoe" becomes "admin_jdoe".
            String accountNameOnly = accountName.contains("\\")
                    ? accountName.substring(accountName.indexOf("\\") + 1) : accountName;

            String admFormat = AdmAccountConfig.getAdmAccountFormat();
            // The full name is tried first, so a template that includes a domain part still
            // matches. Otherwise the bare name is used.
            String nameForAdmMatch = isAdmAccount(accountName, admFormat)
                    ? accountName : accountNameOnly;

            if (!isAdmAccount(nameForAdmMatch, admFormat)) {
                return;
            }

            JSONObject sharedUserDetails = getSharedUserDetails(nameForAdmMatch, admFormat, domainName, resourceName, accountName, ipAddress);
            if (sharedUserDetails != null && !sharedUserDetails.isEmpty()) {
                // A missing userId becomes 0, which shareAdmAccountAndAudit rejects without
                // writing anything.
                Long shareReceivedUserId = sharedUserDetails.has("userId") ? sharedUserDetails.getLong("userId") : 0L;
                String shareReceivedUserName = sharedUserDetails.has("userName") ? sharedUserDetails.getString("userName") : "";
                shareAdmAccountAndAudit(accountId, shareGivenUserId, shareReceivedUserId, userAccessType, shareReceivedUserName, resourceName, accountName, ipAddress);
            }
        } catch (Exception ex) {
            // Every failure is logged here, so the caller's flow continues even when sharing
            // fails.
            LOG.log(Level.WARNING, "Exception during ADM account share check for account: " + accountName, ex);
        }
    }

    /**
     * Shares the given account with the given user (if not already shared) and
     * writes an audit entry.  Does nothing when an ID is missing or zero, or when
     * the receiving user is the sharing user.
     *
     * @param accountId              the resource/account ID
     * @param shareGivenUserId       the owner user ID
     * @param shareReceivedUserId    the user to share with
     * @param userAccessType         {@code "readonly"} or {@code "readwrite"}
     * @param shareReceivedUserName  the receiving user's name (used in the audit reason)
     * @param resourceName           used for the audit entry
     * @param accountName            the ADM account name (used in audit)
     * @param ipAddress              source IP (used in audit)
     * @throws Exception on any failure inside the persistence layer
     */
    public static void shareAdmAccountAndAudit(Long accountId,
                                               Long shareGivenUserId,
                                               Long shareReceivedUserId,
                                               String userAccessType,
                                               String shareReceivedUserName,
                                               String resourceName,
                                               String accountName,
                                               String ipAddress) throws Exception {

        if (accountId == null || shareGivenUserId == null || shareReceivedUserId == null
                || shareReceivedUserId == 0L || shareGivenUserId == 0L
                || shareReceivedUserId.equals(shareGivenUserId)) {
            LOG.log(Level.INFO,
                    "Skipping ADM account share: accountId={0}, shareGivenUserId={1}, shareReceivedUserId={2} (invalid or same user)",
                    new Object[]{accountId, shareGivenUserId, shareReceivedUserId});
            return;
        }

        boolean result = addDirectUserAccountToUserShare(accountId, shareGivenUserId, shareReceivedUserId, userAccessType);
        // The audit entry is written only when a share row was actually added, not when one
        // already existed.
        if (result) {
            // Any value other than readonly, in any letter case, is audited as a read-write share.
            if ("readonly".equalsIgnoreCase(userAccessType)) {
                String reason = I18NUserUtil.getI18NMsg("java.adm.view.share", shareReceivedUserName);
                PersistenceHandler.resourceAudit(resourceName, accountName, "System", ipAddress, AuditConstants.readOnlyShareGiven, reason);
            } else {
                String reason = I18NUserUtil.getI18NMsg("java.adm.modify.share", shareReceivedUserName);
                PersistenceHandler.resourceAudit(resourceName, accountName, "System", ipAddress, AuditConstants.readWriteShareGiven, reason);
            }
        }
    }

    public static String getUserAccessType(String admAccountShareRegex){
        String accessType = "readonly";
        // The argument must not be null, because switching on a null String throws
        // NullPointerException. Matching is exact and case-sensitive, so "Modify" or any unknown
        // value yields readonly.
        switch (admAccountShareRegex) {
            case "view":
                accessType = "readonly";
                break;
            case "modify":
                accessType = "readwrite";
                break;
        }
        return accessType;
    }

    /**
     * Removes the domain account's membership from the given group, or from all
     * groups when {@code groupId} is null.
     */
    public static void removeDomainAccountFromGroup(Long accountId, Long groupId) {
        try{
            if (accountId == null) return;
            Criteria groupMemberCrit = new Criteria(new Column("PTRX_DOMAINACCOUNT_GROUPMEMBERS", "ACCOUNTID"), accountId, 0);
            if(groupId != null){
                groupMemberCrit = groupMemberCrit.and(new Criteria(new Column("PTRX_DOMAINACCOUNT_GROUPMEMBERS", "GROUPID"), groupId, 0));
            }
            DataObject groupMemberObj = PersistenceHandler.getObjects("PTRX_DOMAINACCOUNT_GROUPMEMBERS", groupMemberCrit);
            if(!groupMemberObj.containsTable("PTRX_DOMAINACCOUNT_GROUPMEMBERS")){
                return;
            }
            // Rows are deleted from the fetched DataObject, and the single update below writes all
            // the deletions together.
            Iterator<Row> iterator = groupMemberObj.getRows("PTRX_DOMAINACCOUNT_GROUPMEMBERS");
            while(iterator.hasNext()){
                Row groupMemberRow = iterator.next();
                groupMemberObj.deleteRow(groupMemberRow);
            }
            PersistenceHandler.update(groupMemberObj);
        }
        catch (Exception exp) {
            LOG.log(Level.WARNING, "Exception while removing domain account from group: accountId={0} - {1}", new Object[]{accountId, exp.getMessage()});
        }
    }

    /**
     * Fetches the group ID for a given group name.
     *
     * @param groupname the domain account group name
     * @return the group ID, or 0 if not found
     */
    public static Long getDomainAccountGroupName(String groupname) {
        // The same 0 is returned when the lookup throws, so callers cannot tell a failure from a
        // missing group.
        Long groupId = 0L;
        try {
            Criteria groupCrit = new Criteria(new Column("PTRX_DOMAINACCOUNT_GROUPS", "GROUPNAME"), groupname, 0);
            DataObject groupObj = PersistenceHandler.getObjects("PTRX_DOMAINACCOUNT_GROUPS", groupCrit);
            if (groupObj.containsTable("PTRX_DOMAINACCOUNT_GROUPS")) {
                Row groupRow = groupObj.getRow("PTRX_DOMAINACCOUNT_GROUPS");
                groupId = groupRow.getLong("GROUPID");
            }
        } catch (Exception exp) {
            LOG.log(Level.WARNING, "Exception while fetching domain account groupId for groupName: {0} - {1}", new Object[]{groupname, exp.getMessage()});
        }
        return groupId;
    }

    /**
     * Posts a bulk share job that shares ADM accounts with their matching
     * PassTrix users.  Skips (with an info log) when the ADM configuration is
     * not fully configured.
     */
    public static void shareAllAdmAccountsWithMatchingUsers() {
        // Both templates are needed to pair an ADM account with a user, so the job is not posted
        // when either one is missing or blank.
        if (!AdmAccountConfig.isAdminFormatConfigured() || !AdmAccountConfig.isUserFormatConfigured()) {
            LOG.info("ADM account config not fully configured \u2014 skipping bulk share.");
            return;
        }
        AdmAccountShareJob job = new AdmAccountShareJob(new PMPJSON());
        PasstrixAPIFactory.getThreadsApi().postNewJob(job, 1L);
    }
}
