/*
 * Turns share changes into per-recipient audit rows and optional HTML mails, and applies the
 * shares named in resource-import fields. On the notification path, sendInstantNotification picks
 * the account or resource handler, which diffs new against old holders for each access level,
 * resolves the given and revoked entries to user ids, and passes each list to
 * sendMailNotification. That method routes to the account or resource builder, which picks a
 * stored template or a localized default text and ends in the per-recipient audit and mail loop.
 * On the import path, shareImportedResourceAccounts splits each share column into names, resolves
 * them to ids and calls one of four share methods, each of which inserts a row only when none
 * exists and then audits it. The four static import flags are the only shared mutable state; they
 * are read once at class load and decide which import columns are applied.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.MailTemplateUtils;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

/**
 * All members are static, so the class keeps no per-call state; its fields are the code constants,
 * the logger and the four import flags.
 */
public class ShareNotificationUtil {
    /**
     * Share-type codes used by sendInstantNotification.
     */
    public static final int ACCUSERSHARED = 1;
    public static final int ACCUSERGRPSHARED = 2;
    public static final int RESUSERSHARED = 3;
    public static final int RESUSERGRPSHARED = 4;
    public static final int RESGRPUSERSHARED = 5;
    public static final int RESGRPUSERGRPSHARED = 6;
    /**
     * Keys of the map built by getUserNameListBasedOnAccess, which stores its two lists under
     * these same literal texts; getGivenRevokedUserList reads one list back by passing one of them
     * as accType.
     */
    public static final String ACCESSREVOKEDLIST = "ACCESSREVOKEDLIST";
    public static final String ACCESSGIVENLIST = "ACCESSGIVENLIST";
    /**
     * Access-change codes, passed as accType to the mail methods.
     */
    public static final int ROGIVEN = 1;
    public static final int ROREVOKED = 2;
    public static final int RWGIVEN = 3;
    public static final int RWREVOKED = 4;
    public static final int MANAGEGIVEN = 5;
    public static final int MANAGEREVOKED = 6;
    /**
     * Share-target codes, passed as shareType to sendMailNotification.
     */
    public static final int ACCOUNT = 1;
    public static final int RESOURCE = 2;
    public static final int RGROUP = 3;
    /**
     * Shared by all methods; the share and lookup methods log their failures here instead of
     * throwing them.
     */
    private static java.util.logging.Logger log = Logger.getLogger(ShareNotificationUtil.class.getName());
    
    /**
     * These flags are read once when the class is loaded and default to false when the property is
     * unset.
     */
    public static boolean isResourceUserShare = Boolean.parseBoolean(System.getProperty("resourceimport.resourceusershare", "false").trim());
    public static boolean isResourceUserGroupShare = Boolean.parseBoolean(System.getProperty("resourceimport.resourceusergroupshare", "false").trim());
    public static boolean isAccountUsershare = Boolean.parseBoolean(System.getProperty("resourceimport.accountusershare", "false").trim());
    public static boolean isAccountUserGroupShare = Boolean.parseBoolean(System.getProperty("resourceimport.accountusergroupshare", "false").trim());

    /**
     * Each id is turned into a user group name, and ids with no name are dropped. Null arrays
     * become empty arrays, so in the String overload every access level counts as present and is
     * diffed.
     */
    public static void sendInstantNotification(int shareType, Long resourceGroupId, Long userId, Long[] readUser, Long[] writeUser, Long[] manageUser, Long[] oldReadUser, Long[] oldWriteUser, Long[] oldManageUser, String notiyUponShare) throws Exception {
        // One list per argument array. Each list collects names in input order, so an id given
        // twice yields its name twice.
        ArrayList<String> readUserList = new ArrayList<String>();
        ArrayList<String> writeUserList = new ArrayList<String>();
        ArrayList<String> manageUserList = new ArrayList<String>();
        ArrayList<String> oldReadUserList = new ArrayList<String>();
        ArrayList<String> oldWriteUserList = new ArrayList<String>();
        ArrayList<String> oldManageUserList = new ArrayList<String>();
        // Each of the six blocks below does the same thing: one getUserGroupName call per element,
        // so a group present in both the old and new arrays is looked up twice.
        if (readUser != null) {
            for (Long userGroupId : readUser) {
                String groupName = PersistenceHandler.getUserGroupName(userGroupId);
                if (groupName != null) {
                    readUserList.add(groupName);
                }
            }
        }
        if (writeUser != null) {
            for (Long userGroupId : writeUser) {
                String groupName = PersistenceHandler.getUserGroupName(userGroupId);
                if (groupName != null) {
                    writeUserList.add(groupName);
                }
            }
        }
        // The manage arrays are resolved too, but the account cases of the String overload never
        // pass them on.
        if (manageUser != null) {
            for (Long userGroupId : manageUser) {
                String groupName = PersistenceHandler.getUserGroupName(userGroupId);
                if (groupName != null) {
                    manageUserList.add(groupName);
                }
            }
        }
        // Old arrays are resolved the same way. The later diff compares names, so an id whose
        // group has no name drops out of both sides and causes no notice.
        if (oldReadUser != null) {
            for (Long userGroupId : oldReadUser) {
                String groupName = PersistenceHandler.getUserGroupName(userGroupId);
                if (groupName != null) {
                    oldReadUserList.add(groupName);
                }
            }
        }
        if (oldWriteUser != null) {
            for (Long userGroupId : oldWriteUser) {
                String groupName = PersistenceHandler.getUserGroupName(userGroupId);
                if (groupName != null) {
                    oldWriteUserList.add(groupName);
                }
            }
        }
        if (oldManageUser != null) {
            for (Long userGroupId : oldManageUser) {
                String groupName = PersistenceHandler.getUserGroupName(userGroupId);
                if (groupName != null) {
                    oldManageUserList.add(groupName);
                }
            }
        }
        // resourceGroupId must not be null.
        sendInstantNotification(shareType, resourceGroupId.toString(), userId, readUserList.toArray(new String[0]), writeUserList.toArray(new String[0]), manageUserList.toArray(new String[0]), oldReadUserList.toArray(new String[0]), oldWriteUserList.toArray(new String[0]), oldManageUserList.toArray(new String[0]), notiyUponShare);
    }

    /**
     * Notification mail is sent only when notiyUponShare is exactly "on", case-sensitive; audit
     * rows are written either way. shareType follows the ACCUSERSHARED through RESGRPUSERGRPSHARED
     * codes, and any other value does nothing.
     */
    public static void sendInstantNotification(int shareType, String resourceId, Long userId, String[] readUser, String[] writeUser, String[] manageUser, String[] oldReadUser, String[] oldWriteUser, String[] oldManageUser, String notiyUponShare) throws Exception {
        // Any other text, including "ON" or "true", leaves notification off.
        boolean isNotify = false;
        if (notiyUponShare != null && notiyUponShare.equals("on")) {
            isNotify = true;
        }
        switch (shareType) {
            case ACCUSERSHARED: {
                // Account user shares pass isUserGroup false and isUserId true, so the arrays must
                // already hold user ids as text; they reach sendMailNotification unchanged.
                // manageUser and oldManageUser are not used for accounts.
                accountUserGroupShareNotification(resourceId, userId, readUser, writeUser, oldReadUser, oldWriteUser, false, isNotify, true);
                break;
            }
            case ACCUSERGRPSHARED: {
                // For group shares the arrays hold group names, which getGivenRevokedUserList
                // expands to member user ids.
                accountUserGroupShareNotification(resourceId, userId, readUser, writeUser, oldReadUser, oldWriteUser, true, isNotify, true);
                break;
            }
            case RESUSERSHARED: {
                // Resource and resource-group cases pass RESOURCE (2) or RGROUP (3) as the share
                // target. The odd cases are user shares and the even cases are user group shares.
                resourceUserGroupShareNotification(RESOURCE, resourceId, userId, readUser, writeUser, manageUser, oldReadUser, oldWriteUser, oldManageUser, false, isNotify);
                break;
            }
            case RESUSERGRPSHARED: {
                resourceUserGroupShareNotification(RESOURCE, resourceId, userId, readUser, writeUser, manageUser, oldReadUser, oldWriteUser, oldManageUser, true, isNotify);
                break;
            }
            case RESGRPUSERSHARED: {
                resourceUserGroupShareNotification(RGROUP, resourceId, userId, readUser, writeUser, manageUser, oldReadUser, oldWriteUser, oldManageUser, false, isNotify);
                break;
            }
            case RESGRPUSERGRPSHARED: {
                resourceUserGroupShareNotification(RGROUP, resourceId, userId, readUser, writeUser, manageUser, oldReadUser, oldWriteUser, oldManageUser, true, isNotify);
                break;
            }
        }
    }

    /**
     * Short form that fixes isUserId to true, so non-group entries are taken as user ids and are
     * never looked up by login name.
     */
    public static void resourceUserGroupShareNotification(int shareType, String resourceId, Long userId, String[] readUser, String[] writeUser, String[] manageUser, String[] oldReadUser, String[] oldWriteUser, String[] oldManageUser, boolean isUserGroup, boolean isNotify) throws Exception {
        resourceUserGroupShareNotification(shareType, resourceId, userId, readUser, writeUser, manageUser, oldReadUser, oldWriteUser, oldManageUser, isUserGroup, isNotify, true);
    }

    /**
     * Each access level is handled on its own, with the given mail sent before the revoked mail.
     * The accType codes 1 to 6 match ROGIVEN through MANAGEREVOKED.
     */
    public static void resourceUserGroupShareNotification(int shareType, String resourceId, Long userId, String[] readUser, String[] writeUser, String[] manageUser, String[] oldReadUser, String[] oldWriteUser, String[] oldManageUser, boolean isUserGroup, boolean isNotify, boolean isUserId) throws Exception {
        // A level is skipped only when both its new and old arrays are null. An empty new array
        // with a non-null old array revokes everyone in the old one.
        if (readUser != null || oldReadUser != null) {
            // The same map feeds both calls below: its given list holds entries found only in the
            // new array, and its revoked list holds entries found only in the old array.
            HashMap userMap = getUserNameListBasedOnAccess(readUser, oldReadUser);
            ArrayList accGivenUserList = getGivenRevokedUserList(ACCESSGIVENLIST, userMap, isUserGroup, isUserId);
            // sendMailNotification does nothing for an empty list, so a level with no change sends
            // and audits nothing. Example: read new {"5","7"} and old {"7","9"} give a ROGIVEN
            // notice for 5 and a ROREVOKED notice for 9, and nothing for 7.
            sendMailNotification(shareType, ROGIVEN, resourceId, userId, accGivenUserList, isNotify);
            ArrayList accRevokedUserList = getGivenRevokedUserList(ACCESSREVOKEDLIST, userMap, isUserGroup, isUserId);
            sendMailNotification(shareType, ROREVOKED, resourceId, userId, accRevokedUserList, isNotify);
        }
        // The write diff is separate from the read diff. Moving user 5 from read to write, with
        // read new {} and old {"5"} and write new {"5"} and old {}, yields a read-revoked notice
        // and then a write-given notice.
        if (writeUser != null || oldWriteUser != null) {
            HashMap userMap = getUserNameListBasedOnAccess(writeUser, oldWriteUser);
            ArrayList accGivenUserList = getGivenRevokedUserList(ACCESSGIVENLIST, userMap, isUserGroup, isUserId);
            sendMailNotification(shareType, RWGIVEN, resourceId, userId, accGivenUserList, isNotify);
            ArrayList accRevokedUserList = getGivenRevokedUserList(ACCESSREVOKEDLIST, userMap, isUserGroup, isUserId);
            sendMailNotification(shareType, RWREVOKED, resourceId, userId, accRevokedUserList, isNotify);
        }
        // Manage level, codes 5 and 6. Only the resource builder has branches for these codes; the
        // account handler has no manage block, so the account builder never receives them from
        // here.
        if (manageUser != null || oldManageUser != null) {
            HashMap userMap = getUserNameListBasedOnAccess(manageUser, oldManageUser);
            ArrayList accGivenUserList = getGivenRevokedUserList(ACCESSGIVENLIST, userMap, isUserGroup, isUserId);
            sendMailNotification(shareType, MANAGEGIVEN, resourceId, userId, accGivenUserList, isNotify);
            ArrayList accRevokedUserList = getGivenRevokedUserList(ACCESSREVOKEDLIST, userMap, isUserGroup, isUserId);
            sendMailNotification(shareType, MANAGEREVOKED, resourceId, userId, accRevokedUserList, isNotify);
        }
    }

    /**
     * Accounts have only read and write levels, and the target is always ACCOUNT (1).
     */
    private static void accountUserGroupShareNotification(String accountId, Long userId, String[] readUser, String[] writeUser, String[] oldReadUser, String[] oldWriteUser, boolean isUserGroup, boolean isNotify, boolean isUserId) throws Exception {
        // Same per-level steps as the resource handler, with the account id passed where the
        // resource id goes and the target fixed to ACCOUNT.
        if (readUser != null || oldReadUser != null) {
            HashMap userMap = getUserNameListBasedOnAccess(readUser, oldReadUser);
            ArrayList accGivenUserList = getGivenRevokedUserList(ACCESSGIVENLIST, userMap, isUserGroup, isUserId);
            sendMailNotification(ACCOUNT, ROGIVEN, accountId, userId, accGivenUserList, isNotify);
            ArrayList accRevokedUserList = getGivenRevokedUserList(ACCESSREVOKEDLIST, userMap, isUserGroup, isUserId);
            sendMailNotification(ACCOUNT, ROREVOKED, accountId, userId, accRevokedUserList, isNotify);
        }
        if (writeUser != null || oldWriteUser != null) {
            HashMap userMap = getUserNameListBasedOnAccess(writeUser, oldWriteUser);
            ArrayList accGivenUserList = getGivenRevokedUserList(ACCESSGIVENLIST, userMap, isUserGroup, isUserId);
            sendMailNotification(ACCOUNT, RWGIVEN, accountId, userId, accGivenUserList, isNotify);
            ArrayList accRevokedUserList = getGivenRevokedUserList(ACCESSREVOKEDLIST, userMap, isUserGroup, isUserId);
            sendMailNotification(ACCOUNT, RWREVOKED, accountId, userId, accRevokedUserList, isNotify);
        }
    }

    /**
     * Short form with isUserId false, so non-group entries are treated as login names and resolved
     * through getUserIdFromUserName.
     */
    public static ArrayList getGivenRevokedUserList(String accType, HashMap userMap, boolean isUserGroup) throws Exception {
        return getGivenRevokedUserList(accType, userMap, isUserGroup, false);
    }

    /**
     * With isUserGroup set, group names are expanded to their member user ids. Otherwise, with
     * isUserId set, the list is returned unchanged and must already hold user ids. Only when both
     * are false are login names looked up. accType must be ACCESSGIVENLIST or ACCESSREVOKEDLIST.
     */
    public static ArrayList getGivenRevokedUserList(String accType, HashMap userMap, boolean isUserGroup, boolean isUserId) throws Exception {
        // Despite its name, this is whichever list accType selects, given or revoked.
        ArrayList accRevokedList = (ArrayList)userMap.get(accType);
        // This empty list is always replaced by one of the branches below.
        ArrayList accRevokedUserList = new ArrayList();
        if (isUserGroup) {
            // Members of all named groups are gathered in one query and deduplicated, so a user in
            // two named groups appears once.
            accRevokedUserList = getUserIdFrmUserGrpNameList(accRevokedList);
        } else {
            // With isUserId set, the very list object held in the map is returned, not a copy.
            accRevokedUserList = isUserId ? accRevokedList : getUserIdFromUserName(accRevokedList);
        }
        return accRevokedUserList;
    }

    /**
     * Result position i holds the id looked up for name i.
     */
    public static ArrayList getUserIdFromUserName(ArrayList accGivenList) throws Exception {
        // An empty input gives an empty result. The input must not be null, since size() is called
        // on it.
        ArrayList userIdList = new ArrayList();
        int len = accGivenList.size();
        for (int i = 0; i < len; ++i) {
            String userName = (String)accGivenList.get(i);
            // One lookup per name, and each result is added as returned, so the output has the
            // same length and order as the input.
            Long userId = PersistenceHandler.getUserId(userName);
            userIdList.add(userId);
        }
        return userIdList;
    }

    public static void sendMailNotification(int shareType, int accType, String accResId, Long userId, ArrayList userList, boolean isNotify) throws Exception {
        boolean BulkOpeartion = false;
        // An empty list sends nothing and writes no audit rows. This overload always reports a
        // non-bulk operation, so the audit reason becomes the audit type.
        if (!userList.isEmpty()) {
            // shareType values other than ACCOUNT, RESOURCE and RGROUP match no case, so nothing
            // is sent or audited.
            switch (shareType) {
                case ACCOUNT: {
                    sendMailNotificationForAccShare(accType, accResId, userId, userList, isNotify, BulkOpeartion);
                    break;
                }
                case RESOURCE: {
                    sendMailNotificationForResShare(RESOURCE, accType, accResId, userId, userList, isNotify, BulkOpeartion);
                    break;
                }
                case RGROUP: {
                    sendMailNotificationForResShare(RGROUP, accType, accResId, userId, userList, isNotify, BulkOpeartion);
                    break;
                }
            }
        }
    }

    /**
     * Same routing as above, but isBulkOperation is passed on, so a true value makes the builders
     * record the localized bulk text as the audit reason. An empty list still does nothing.
     */
    public static void sendMailNotification(int shareType, int accType, String accResId, Long userId, ArrayList userList, boolean isNotify, boolean isBulkOperation) throws Exception {
        if (!userList.isEmpty()) {
            switch (shareType) {
                case ACCOUNT: {
                    sendMailNotificationForAccShare(accType, accResId, userId, userList, isNotify, isBulkOperation);
                    break;
                }
                case RESOURCE: {
                    sendMailNotificationForResShare(RESOURCE, accType, accResId, userId, userList, isNotify, isBulkOperation);
                    break;
                }
                case RGROUP: {
                    sendMailNotificationForResShare(RGROUP, accType, accResId, userId, userList, isNotify, isBulkOperation);
                    break;
                }
            }
        }
    }

    /**
     * shareType 2 names a resource and 3 a resource group. Any other value leaves the name empty
     * and the template ids null. If a template is found, its SUBJECT replaces the default subject
     * and the message is finished per recipient. Otherwise the default message takes its arguments
     * in the order access, name, user, date, URL.
     */
    public static void sendMailNotificationForResShare(int shareType, int accType, String resourceId, Long userId, ArrayList userList, boolean isNotify, boolean isBulkOperation) throws Exception {
        // msg stays empty and subject keeps its default if accType matches none of the six
        // branches below; the audit and mail step still runs with them.
        String msg = "";
        String subject = "";
        boolean isTemplateUsed = false;
        String name = "";
        String resGiven = "";
        String resRevoked = "";
        Long resGivenLong = null;
        Long resRevokedLong = null;
        String auditGroupName = "";
        // Preset used when accType matches no branch; when isBulkOperation is false it also
        // becomes the reason.
        String auditType = AuditConstants.readOnlyShareGiven;
        if (shareType == RESOURCE) {
            // resourceId is parsed with new Long, so it must be numeric text; otherwise
            // NumberFormatException leaves this method before any audit row is written.
            name = PersistenceHandler.getResourceName(new Long(resourceId));
            resGiven = "java.ShareNotificationUtil.ResShareGivenMsg";
            resRevoked = "java.ShareNotificationUtil.ResShareRevokedMsg";
            // Resource shares use template id 19 for given access and 20 for revoked; the group
            // branch below uses 21 and 22. The same two ids serve read, write and manage alike,
            // and only the access word differs.
            resGivenLong = new Long(19L);
            resRevokedLong = new Long(20L);
        }
        if (shareType == RGROUP) {
            name = PMPUtils.getGroupName(new Long(resourceId));
            resGiven = "java.ShareNotificationUtil.ResGroupShareGivenMsg";
            resRevoked = "java.ShareNotificationUtil.ResGroupShareRevokedMsg";
            resGivenLong = new Long(21L);
            resRevokedLong = new Long(22L);
            // The audit row for a group share names it with this suffix, not the bare group name.
            auditGroupName = String.valueOf(name) + " (Group Name)";
        }
        // Default subject, kept only when no template is found for the chosen branch.
        subject = I18N.getMsg("java.PasswordRotationUtil.Password_alert_from_Password_Manager", new Object[0]);
        Date date = new Date();
        // Uses the server's default locale and time zone, giving weekday, day, month, year and
        // 24-hour time.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss");
        String fdate = sdf.format(date);
        // Login name and audit name of the acting user, not of the recipients; they are compared
        // below to decide whether the mail shows a decorated name.
        String userName = PMPUtils.getUserName(userId);
        String userFullName = PMPUtils.getUserAuditName(userId);
        // Bare URL, used as is in the default message; unlike the account builder, no anchor is
        // built around it here.
        String url = ShareNotificationUtil.getPMPURL();
        // Stays empty unless a bulk branch below sets it; in the non-bulk case it is overwritten
        // with auditType after the branches.
        String reason = "";
        // The raw login name is kept for the audit before it is decorated and escaped for the
        // mail.
        String loginUser = userName;
        if (!userName.equals(userFullName)) {
            // For example, full name "Admin User" and login "admin" give "Admin User( admin )".
            userName = String.valueOf(userFullName) + "( " + userName + " )";
        }
        // The unescaped name is kept for the audit row; only the mail text gets the escaped form.
        String resName = name;
        // For example, resource "R&D" appears as "R&amp;D" in the mail text and as "R&D" in the
        // audit row.
        name = escapeHtml(name);
        userName = escapeHtml(userName);
        // Read uses the given template for ROGIVEN and the revoked template for ROREVOKED; the
        // write and manage branches repeat this with their own access word, audit type and bulk
        // reason key.
        if (accType == ROGIVEN) {
            String accTypeMsg = I18N.getMsg("java.ShareNotificationUtil.Read", new Object[0]);
            Hashtable templateDetails = MailTemplateUtils.getTemplateDetails(resGivenLong);
            // A template is used only when getTemplateDetails returns a non-empty table; an empty
            // table selects the localized default text.
            if (templateDetails.size() != 0) {
                // Resource shares have no account, so the empty string fills %ACCOUNTNAME%.
                msg = ShareNotificationUtil.getMessageFromTemplateDetails(templateDetails, accTypeMsg, "", name, userName, fdate, url);
                // A found template also supplies the subject; isTemplateUsed tells the final step
                // to fill %USERFULLNAME% rather than prepend a greeting.
                subject = (String)templateDetails.get("SUBJECT");
                isTemplateUsed = true;
            } else {
                // Default text arguments in order: access word, resource or group name, acting
                // user, date and bare URL.
                msg = I18N.getMsg(resGiven, new Object[]{accTypeMsg, name, userName, fdate, url});
            }
            auditType = AuditConstants.readOnlyShareGiven;
            if (isBulkOperation) {
                reason = I18N.getMsg("java.ShareNotificationUtil.BulkReadOnlyShare_Given", new Object[0]);
            }
        } else if (accType == ROREVOKED) {
            String accTypeMsg = I18N.getMsg("java.ShareNotificationUtil.Read", new Object[0]);
            Hashtable templateDetails = MailTemplateUtils.getTemplateDetails(resRevokedLong);
            if (templateDetails.size() != 0) {
                msg = ShareNotificationUtil.getMessageFromTemplateDetails(templateDetails, accTypeMsg, "", name, userName, fdate, url);
                subject = (String)templateDetails.get("SUBJECT");
                isTemplateUsed = true;
            } else {
                msg = I18N.getMsg(resRevoked, new Object[]{accTypeMsg, name, userName, fdate, url});
            }
            auditType = AuditConstants.readOnlyShareRevoked;
            if (isBulkOperation) {
                reason = I18N.getMsg("java.ShareNotificationUtil.BulkReadOnlyShare_Revoked", new Object[0]);
            }
        } else if (accType == RWGIVEN) {
            String accTypeMsg = I18N.getMsg("java.ShareNotificationUtil.Write", new Object[0]);
            Hashtable templateDetails = MailTemplateUtils.getTemplateDetails(resGivenLong);
            if (templateDetails.size() != 0) {
                msg = ShareNotificationUtil.getMessageFromTemplateDetails(templateDetails, accTypeMsg, "", name, userName, fdate, url);
                subject = (String)templateDetails.get("SUBJECT");
                isTemplateUsed = true;
            } else {
                msg = I18N.getMsg(resGiven, new Object[]{accTypeMsg, name, userName, fdate, url});
            }
            auditType = AuditConstants.readWriteShareGiven;
            if (isBulkOperation) {
                reason = I18N.getMsg("java.ShareNotificationUtil.BulkReadWriteShare_Given", new Object[0]);
            }
        } else if (accType == RWREVOKED) {
            String accTypeMsg = I18N.getMsg("java.ShareNotificationUtil.Write", new Object[0]);
            Hashtable templateDetails = MailTemplateUtils.getTemplateDetails(resRevokedLong);
            if (templateDetails.size() != 0) {
                msg = ShareNotificationUtil.getMessageFromTemplateDetails(templateDetails, accTypeMsg, "", name, userName, fdate, url);
                subject = (String)templateDetails.get("SUBJECT");
                isTemplateUsed = true;
            } else {
                msg = I18N.getMsg(resRevoked, new Object[]{accTypeMsg, name, userName, fdate, url});
            }
            auditType = AuditConstants.readWriteShareRevoked;
            if (isBulkOperation) {
                reason = I18N.getMsg("java.ShareNotificationUtil.BulkReadWriteShare_Revoked", new Object[0]);
            }
        } else if (accType == MANAGEGIVEN) {
            // The manage word comes from a different bundle key than the read and write words.
            String accTypeMsg = I18N.getMsg("java.ReportUtil.Manage", new Object[0]);
            Hashtable templateDetails = MailTemplateUtils.getTemplateDetails(resGivenLong);
            if (templateDetails.size() != 0) {
                msg = ShareNotificationUtil.getMessageFromTemplateDetails(templateDetails, accTypeMsg, "", name, userName, fdate, url);
                subject = (String)templateDetails.get("SUBJECT");
                isTemplateUsed = true;
            } else {
                msg = I18N.getMsg(resGiven, new Object[]{accTypeMsg, name, userName, fdate, url});
            }
            auditType = AuditConstants.manageShareGiven;
            if (isBulkOperation) {
                reason = I18N.getMsg("java.ShareNotificationUtil.BulkManageShare_Given", new Object[0]);
            }
        } else if (accType == MANAGEREVOKED) {
            String accTypeMsg = I18N.getMsg("java.ReportUtil.Manage", new Object[0]);
            Hashtable templateDetails = MailTemplateUtils.getTemplateDetails(resRevokedLong);
            if (templateDetails.size() != 0) {
                msg = ShareNotificationUtil.getMessageFromTemplateDetails(templateDetails, accTypeMsg, "", name, userName, fdate, url);
                subject = (String)templateDetails.get("SUBJECT");
                isTemplateUsed = true;
            } else {
                msg = I18N.getMsg(resRevoked, new Object[]{accTypeMsg, name, userName, fdate, url});
            }
            auditType = AuditConstants.manageShareRevoked;
            if (isBulkOperation) {
                reason = I18N.getMsg("java.ShareNotificationUtil.BulkManageShare_Revoked", new Object[0]);
            }
        }
        // Group shares are audited under the suffixed name, and resource shares under the raw
        // resource name.
        if (shareType == RGROUP) {
            // name now switches from its escaped mail form to the value that goes into the audit
            // row.
            name = auditGroupName;
        } else {
            name = resName;
        }
        // Non-bulk operations use the audit type as the reason; bulk operations keep the localized
        // bulk text.
        if (!isBulkOperation) {
            reason = auditType;
        }
        // The account column is the literal "N/A" for resource and group shares, and loginUser is
        // the acting user's undecorated login name.
        sendMailNotification(isTemplateUsed, subject, msg, userList, isNotify, name, "N/A", loginUser, auditType, reason);
    }

    public static String getPMPURL() throws Exception {
        String url = PersistenceHandler.getAccessURL();
        if (url == null) {
            String servername = AuthUtil.getLocalHostName();
            String serverport = ClientUtil.getServerPort();
            url = "https://" + servername + ":" + serverport + "/";
        }
        return url;
    }

    /**
     * Builds one account-share message for the whole list and hands it to the final audit and mail
     * step. Both the account's resource name and the account name appear in the mail and the audit
     * row. accountId must be numeric text, since it is parsed with new Long twice. Template id 17
     * serves both given cases and 18 both revoked cases; accType 5 and 6 match no branch and fall
     * back to the presets with an empty message.
     */
    public static void sendMailNotificationForAccShare(int accType, String accountId, Long userId, ArrayList userList, boolean isNotify, boolean isBulkOperation) throws Exception {
        String msg = "";
        // The owning resource is found from the account id, then its name is read.
        Long resId = PMPNotificationUtils.getResourceId(new Long(accountId));
        String name = PersistenceHandler.getResourceName(resId);
        String accName = PMPUtils.getAccountName(new Long(accountId));
        Date date = new Date();
        // Same format as the resource builder, using the server's default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss");
        String fdate = sdf.format(date);
        String userName = PMPUtils.getUserName(userId);
        String userFullName = PMPUtils.getUserAuditName(userId);
        String url = ShareNotificationUtil.getPMPURL();
        // Only the default I18N message gets this anchor. Template messages get the bare URL
        // through %PMP_URL%.
        url = "<a href=\"" + url + "\">here</a>";
        // Only accType 1 to 4 are handled for accounts. The presets apply if none of them matches.
        String auditType = AuditConstants.readOnlyShareGiven;
        // Unlike the resource builder, reason starts equal to auditType, so a bulk call whose
        // accType matches no branch still records a reason.
        String reason = AuditConstants.readOnlyShareGiven;
        String loginUser = userName;
        boolean isTemplateUsed = false;
        String subject = I18N.getMsg("java.PasswordRotationUtil.Password_alert_from_Password_Manager", new Object[0]);
        // Same decoration as the resource builder: a differing full name becomes "Full( login )".
        if (!userName.equals(userFullName)) {
            userName = String.valueOf(userFullName) + "( " + userName + " )";
        }
        // Raw resource and account names are kept for the audit row before the mail copies are
        // escaped.
        String resName = name;
        String accountName = accName;
        name = escapeHtml(name);
        accName = escapeHtml(accName);
        userName = escapeHtml(userName);
        if (accType == ROGIVEN) {
            String accTypeMsg = I18N.getMsg("java.ShareNotificationUtil.Read", new Object[0]);
            Hashtable templateDetails = MailTemplateUtils.getTemplateDetails(new Long(17L));
            if (templateDetails.size() != 0) {
                // The escaped account name fills %ACCOUNTNAME% here, where the resource builder
                // passes an empty string.
                msg = ShareNotificationUtil.getMessageFromTemplateDetails(templateDetails, accTypeMsg, accName, name, userName, fdate, url);
                subject = (String)templateDetails.get("SUBJECT");
                isTemplateUsed = true;
            } else {
                // The default account text takes six arguments, one more than the resource text:
                // access word, account name, resource name, acting user, date and the anchored
                // URL.
                msg = I18N.getMsg("java.ShareNotificationUtil.AccShareGivenMsg", new Object[]{accTypeMsg, accName, name, userName, fdate, url});
            }
            auditType = AuditConstants.readOnlyShareGiven;
            if (isBulkOperation) {
                reason = I18N.getMsg("java.ShareNotificationUtil.BulkReadOnlyShare_Given", new Object[0]);
            }
        } else if (accType == ROREVOKED) {
            String accTypeMsg = I18N.getMsg("java.ShareNotificationUtil.Read", new Object[0]);
            Hashtable templateDetails = MailTemplateUtils.getTemplateDetails(new Long(18L));
            if (templateDetails.size() != 0) {
                msg = ShareNotificationUtil.getMessageFromTemplateDetails(templateDetails, accTypeMsg, accName, name, userName, fdate, url);
                subject = (String)templateDetails.get("SUBJECT");
                isTemplateUsed = true;
            } else {
                msg = I18N.getMsg("java.ShareNotificationUtil.AccShareRevokedMsg", new Object[]{accTypeMsg, accName, name, userName, fdate, url});
            }
            auditType = AuditConstants.readOnlyShareRevoked;
            if (isBulkOperation) {
                reason = I18N.getMsg("java.ShareNotificationUtil.BulkReadOnlyShare_Revoked", new Object[0]);
            }
        } else if (accType == RWGIVEN) {
            String accTypeMsg = I18N.getMsg("java.ShareNotificationUtil.Write", new Object[0]);
            Hashtable templateDetails = MailTemplateUtils.getTemplateDetails(new Long(17L));
            if (templateDetails.size() != 0) {
                msg = ShareNotificationUtil.getMessageFromTemplateDetails(templateDetails, accTypeMsg, accName, name, userName, fdate, url);
                subject = (String)templateDetails.get("SUBJECT");
                isTemplateUsed = true;
            } else {
                msg = I18N.getMsg("java.ShareNotificationUtil.AccShareGivenMsg", new Object[]{accTypeMsg, accName, name, userName, fdate, url});
            }
            auditType = AuditConstants.readWriteShareGiven;
            if (isBulkOperation) {
                reason = I18N.getMsg("java.ShareNotificationUtil.BulkReadWriteShare_Given", new Object[0]);
            }
        } else if (accType == RWREVOKED) {
            String accTypeMsg = I18N.getMsg("java.ShareNotificationUtil.Write", new Object[0]);
            Hashtable templateDetails = MailTemplateUtils.getTemplateDetails(new Long(18L));
            if (templateDetails.size() != 0) {
                msg = ShareNotificationUtil.getMessageFromTemplateDetails(templateDetails, accTypeMsg, accName, name, userName, fdate, url);
                subject = (String)templateDetails.get("SUBJECT");
                isTemplateUsed = true;
            } else {
                msg = I18N.getMsg("java.ShareNotificationUtil.AccShareRevokedMsg", new Object[]{accTypeMsg, accName, name, userName, fdate, url});
            }
            auditType = AuditConstants.readWriteShareRevoked;
            if (isBulkOperation) {
                reason = I18N.getMsg("java.ShareNotificationUtil.BulkReadWriteShare_Revoked", new Object[0]);
            }
        }
        // Same rule as in the resource builder: non-bulk calls record the audit type itself as the
        // reason.
        if (!isBulkOperation) {
            reason = auditType;
        }
        // The audit row gets the raw resource and account names while the mail carries their
        // escaped forms.
        ShareNotificationUtil.sendMailNotification(isTemplateUsed, subject, msg, userList, isNotify, resName, accountName, loginUser, auditType, reason);
    }

    /**
     * Fills the tokens of a stored template MESSAGE in a fixed order and leaves %USERFULLNAME% for
     * the per-recipient step. Each token is replaced only if present, and replaceAll swaps every
     * occurrence. User, account and resource names pass through quoteReplacement so that '$' and
     * '\' in them stay literal. MESSAGE must be present, since indexOf is called on it.
     */
    private static String getMessageFromTemplateDetails(Hashtable templateDetails, String accTypeMsg, String accName, String name, String userName, String fdate, String url) throws Exception {
        String message = (String)templateDetails.get("MESSAGE");
        if (message.indexOf("%USERNAME%") != -1) {
            userName = Matcher.quoteReplacement(userName);
            message = message.replaceAll("\\%USERNAME\\%", userName);
        }
        if (message.indexOf("%ACCESSTYPE%") != -1) {
            message = message.replaceAll("\\%ACCESSTYPE\\%", accTypeMsg);
        }
        if (message.indexOf("%ACCOUNTNAME%") != -1) {
            accName = Matcher.quoteReplacement(accName);
            message = message.replaceAll("\\%ACCOUNTNAME\\%", accName);
        }
        if (message.indexOf("%RESOURCENAME%") != -1) {
            name = Matcher.quoteReplacement(name);
            message = message.replaceAll("\\%RESOURCENAME\\%", name);
        }
        // %RESOURCEGROUPNAME% receives the same name value as %RESOURCENAME%.
        if (message.indexOf("%RESOURCEGROUPNAME%") != -1) {
            name = Matcher.quoteReplacement(name);
            message = message.replaceAll("\\%RESOURCEGROUPNAME\\%", name);
        }
        if (message.indexOf("%DATEANDTIME%") != -1) {
            message = message.replaceAll("\\%DATEANDTIME\\%", fdate);
        }
        if (message.indexOf("%PMP_URL%") != -1) {
            // The value comes from a new getPMPURL call, so it is the bare URL even when the
            // caller passed an anchored one.
            message = message.replaceAll("\\%PMP_URL\\%", ShareNotificationUtil.getPMPURL());
        }
        // The token is replaced only in MSP mode, using the login URL of the organization from the
        // thread-local id; otherwise it stays in the text.
        if (MSPUtil.isMSPEnabled && message.indexOf("%ORGANIZATIONNAME%") != -1) {
            String orgName = OrganizationUtil.getInstance().getOrgLoginUrl(MSPUtil.getOrgIdLongFromThreadLocal());
            message = message.replaceAll("\\%ORGANIZATIONNAME\\%", orgName);
        }
        return message;
    }

    /**
     * An audit row is written for every recipient, whether or not isNotify is set. Mail goes out
     * only when isNotify is true and the recipient has an email that matches the pattern. Users
     * with a missing or non-matching email are skipped without any log.
     */
    public static void sendMailNotification(boolean isTemplateUsed, String subject, String msg, ArrayList userList, boolean isNotify, String resName, String accName, String loginUser, String auditType, String reason) throws Exception {
        // The client host is resolved once for the whole batch. With no user credential on the
        // thread, as in a background job, it is recorded as "localhost".
        String ipAddress = AuthUtil.getUserCredential() != null ? ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName()) : "localhost";
        if (!userList.isEmpty()) {
            // Recipients are handled in list order, and the audit and mail for one finish before
            // the next begins.
            int len = userList.size();
            for (int i = 0; i < len; ++i) {
                // Entries may be Long or String user ids, so each one is parsed from its text
                // form. A non-numeric entry throws here and stops the rest of the batch.
                Long userId = Long.valueOf(userList.get(i).toString());
                // Recipient names are decorated without spaces, as "Full(login)", unlike the
                // acting user's "Full( login )" form in the builders; when both names match, the
                // login name alone is used.
                String userFullName = PMPUtils.getUserAuditName(userId);
                String userName = PMPUtils.getUserName(userId);
                if (!userName.equals(userFullName)) {
                    userName = String.valueOf(userFullName) + "(" + userName + ")";
                }
                // reason and auditType are the same for every recipient in the batch; only the
                // user column changes from row to row.
                PersistenceHandler.resourceAudit(resName, accName, loginUser, ipAddress, auditType, reason, userName);
                if (!isNotify) continue;
                String message = "";
                // The decorated name is escaped because it is placed into HTML; the audit row
                // above got the plain form.
                String htmlUserName = escapeHtml(userName);
                // A template message still holds %USERFULLNAME% and gets it per recipient.
                // quoteReplacement keeps '$' and '\' in names literal. A non-template message gets
                // a greeting line in front of it.
                message = isTemplateUsed ? msg.replaceAll("\\%USERFULLNAME\\%", java.util.regex.Matcher.quoteReplacement(htmlUserName)) : String.valueOf(I18N.getMsg("java.EditUser.Hi_uName", new Object[]{htmlUserName})) + "<br>" + msg;
                String email = PersistenceHandler.getEmail(userId);
                // The (?i) flag makes the pattern case-insensitive, so upper-case letters in the
                // local part or the domain pass the check.
                if (email == null || !ClientUtil.validateInput("(?i)[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?$", email)) continue;
                String[] toAdd = new String[]{email};
                // Sent as HTML in UTF-8, one mail per recipient with that address as the only To
                // entry.
                ClientUtil.sendMail(toAdd, subject, message, null, "text/html;charset=UTF-8");
            }
        }
    }

    // Names only in the new list were given access; names only in the old list were revoked.
    private static HashMap<String, ArrayList<String>> getUserNameListBasedOnAccess(String[] newAccessType, String[] oldAccessType) throws Exception {
        HashMap<String, ArrayList<String>> userNameListMap = new HashMap<String, ArrayList<String>>();
        ArrayList aList;
        ArrayList bList;
        if (newAccessType == null) {
            aList = new ArrayList();
        } else {
            // Copied into a new ArrayList because Arrays.asList returns a fixed-size list, and
            // removeAll below would throw on it.
            aList = new ArrayList(Arrays.asList(newAccessType));
        }
        if (oldAccessType == null) {
            bList = new ArrayList();
        } else {
            bList = new ArrayList(Arrays.asList(oldAccessType));
        }
        // cList holds the entries found in both arrays and is built before either list is trimmed.
        // Example: new {a,b,c} and old {b,d} give common {b}, given {a,c} and revoked {d}.
        ArrayList cList = new ArrayList();
        cList.addAll(aList);
        cList.retainAll(bList);
        // removeAll drops every copy, so an entry in both arrays appears in neither result; an
        // entry repeated only in the new array stays repeated, for example new {a,a} and old {}
        // give given {a,a}.
        aList.removeAll(cList);
        userNameListMap.put("ACCESSGIVENLIST", aList);
        bList.removeAll(cList);
        userNameListMap.put("ACCESSREVOKEDLIST", bList);
        return userNameListMap;
    }

    /**
     * The result holds each member user id of the named groups once, in first-seen order. On any
     * failure the error is logged and whatever was collected is returned, so no exception reaches
     * the caller.
     */
    public static ArrayList getUserIdFrmUserGrpNameList(ArrayList userGrpNameList) throws Exception {
        // Starts empty, so an empty name list or a failed query yields an empty result.
        ArrayList userIdList = new ArrayList();
        try {
            // Reads group rows joined to their member rows on USERGROUPID; only the member USERID
            // values are read from the result.
            Table baseTable = new Table("Ptrx_UserGroup");
            SelectQuery query = new SelectQueryImpl(baseTable);
            String[] confJoinCol1 = new String[]{"USERGROUPID"};
            String[] confJoinCol2 = new String[]{"USERGROUPID"};
            Column confColumn = new Column("Ptrx_UserGroup", "USERGROUPID");
            query.addSelectColumn(confColumn);
            query.addSelectColumn(new Column("Ptrx_UserGroup", "GROUPNAME"));
            query.addSelectColumn(new Column("Ptrx_UserGroupMembers", "USERGROUPID"));
            query.addSelectColumn(new Column("Ptrx_UserGroupMembers", "USERID"));
            Join userGroupJoin = new Join("Ptrx_UserGroup", "Ptrx_UserGroupMembers", confJoinCol1, confJoinCol2, 2);
            query.addJoin(userGroupJoin);
            // The names are converted by PMPUtils into the value form the criteria takes and
            // matched against GROUPNAME; names that match no group add nothing.
            Criteria crit = new Criteria(new Column("Ptrx_UserGroup", "GROUPNAME"), PMPUtils.getQuerySubstituteStringArrayForInputObjectArray(userGrpNameList.toArray()), 8);
            query.setCriteria(crit);
            DataObject dataObj = PersistenceHandler.persistence.get(query);
            // With no member rows the table is absent from the result, and the empty list is
            // returned.
            if (dataObj.containsTable("Ptrx_UserGroupMembers")) {
                Iterator iter = dataObj.getRows("Ptrx_UserGroupMembers");
                while (iter.hasNext()) {
                    Row row = (Row)iter.next();
                    Long userId = (Long)row.get("USERID");
                    // contains keeps each id once; a user in several listed groups is added the
                    // first time it is seen.
                    if (!userIdList.contains(userId)) {
                        userIdList.add(userId);
                    }
                }
            }
        }
        catch (Exception e) {
            // The message is logged at INFO and the full stack trace only at FINEST.
            log.log(Level.INFO, e.getMessage());
            log.log(Level.FINEST, e.getMessage(), e);
        }
        return userIdList;
    }

    /**
     * Each column is processed only when its flag is set and its value is present. Account shares
     * have view and modify columns only, with no complete level.
     */
    public static void shareImportedResourceAccounts(String resourceName, Long resourceID, String accountName, Long accountID, Long ownerId, HashMap<String, String> customImportShareFieldValues) {
        // Runs with no try block; the four share methods catch their own failures, so one failed
        // share does not stop the rest.
        log.info(" ## shareImportedResourceAccounts ## Resource : " + resourceName + " with RESOURCEID : " + resourceID + " . Account Name : " + accountName + " with ACCOUNTID : " + accountID + " . OwnerId : " + ownerId);
        log.info(" Share Details Map ::: " + customImportShareFieldValues);
        String nameSeperator = System.getProperty("resourceimport.nameseparator");
        // The separator defaults to "#". It is passed to String.split, so it is a regular
        // expression: "|" must be given as "\\|".
        nameSeperator = ShareNotificationUtil.isValid(nameSeperator) ? nameSeperator.trim() : "#";
        String userNames = null;
        String userGroupNames = null;
        // Reassigned for each column, so each loop uses only the ids parsed from its own column.
        ArrayList<Long> userIdList = new ArrayList<Long>();
        ArrayList<Long> userGroupIdList = new ArrayList<Long>();
        // The view column is read before the flag check; later columns read their value inside the
        // condition, so they are looked up only when the flag is set.
        userNames = customImportShareFieldValues.get("RES_USER_VIEW_RESOURCE");
        if (isResourceUserShare && userNames != null) {
            userIdList = ShareNotificationUtil.getUserIdList(userNames, nameSeperator);
            // Each id becomes its own read-only share. resourceUserShare skips a user who already
            // shares the resource, so a user listed under both view and modify keeps the read-only
            // share made first.
            for (Long userId : userIdList) {
                ShareNotificationUtil.resourceUserShare(resourceID, ownerId, userId, "readonly");
            }
        }
        if (isResourceUserShare && (userNames = customImportShareFieldValues.get("RES_USER_MODIFY_RESOURCE")) != null) {
            userIdList = ShareNotificationUtil.getUserIdList(userNames, nameSeperator);
            for (Long userId : userIdList) {
                ShareNotificationUtil.resourceUserShare(resourceID, ownerId, userId, "readwrite");
            }
        }
        // complete is the highest level; the share methods label it Manage in the audit reason.
        if (isResourceUserShare && (userNames = customImportShareFieldValues.get("RES_USER_COMPLETE_RESOURCE")) != null) {
            userIdList = ShareNotificationUtil.getUserIdList(userNames, nameSeperator);
            for (Long userId : userIdList) {
                ShareNotificationUtil.resourceUserShare(resourceID, ownerId, userId, "complete");
            }
        }
        // Group names go through getUserGroupIdList, which skips blank and unknown names.
        if (isResourceUserGroupShare && (userGroupNames = customImportShareFieldValues.get("RES_USERGROUP_VIEW_RESOURCE")) != null) {
            userGroupIdList = ShareNotificationUtil.getUserGroupIdList(userGroupNames, nameSeperator);
            for (Long userGroupId : userGroupIdList) {
                ShareNotificationUtil.resourceUserGroupShare(resourceID, ownerId, userGroupId, "readonly");
            }
        }
        if (isResourceUserGroupShare && (userGroupNames = customImportShareFieldValues.get("RES_USERGROUP_MODIFY_RESOURCE")) != null) {
            userGroupIdList = ShareNotificationUtil.getUserGroupIdList(userGroupNames, nameSeperator);
            for (Long userGroupId : userGroupIdList) {
                ShareNotificationUtil.resourceUserGroupShare(resourceID, ownerId, userGroupId, "readwrite");
            }
        }
        if (isResourceUserGroupShare && (userGroupNames = customImportShareFieldValues.get("RES_USERGROUP_COMPLETE_RESOURCE")) != null) {
            userGroupIdList = ShareNotificationUtil.getUserGroupIdList(userGroupNames, nameSeperator);
            for (Long userGroupId : userGroupIdList) {
                ShareNotificationUtil.resourceUserGroupShare(resourceID, ownerId, userGroupId, "complete");
            }
        }
        // Account shares pass accountID for the share row and resourceID only to name the resource
        // in the audit.
        if (isAccountUsershare && (userNames = customImportShareFieldValues.get("ACC_USER_VIEW_RESOURCE")) != null) {
            userIdList = ShareNotificationUtil.getUserIdList(userNames, nameSeperator);
            for (Long userId : userIdList) {
                ShareNotificationUtil.accountUserShare(resourceID, accountID, ownerId, userId, "readonly");
            }
        }
        if (isAccountUsershare && (userNames = customImportShareFieldValues.get("ACC_USER_MODIFY_RESOURCE")) != null) {
            userIdList = ShareNotificationUtil.getUserIdList(userNames, nameSeperator);
            for (Long userId : userIdList) {
                ShareNotificationUtil.accountUserShare(resourceID, accountID, ownerId, userId, "readwrite");
            }
        }
        // Group view shares are applied before modify shares, which lets a group named in both
        // columns end with read-write access.
        if (isAccountUserGroupShare && (userGroupNames = customImportShareFieldValues.get("ACC_USERGROUP_VIEW_RESOURCE")) != null) {
            userGroupIdList = ShareNotificationUtil.getUserGroupIdList(userGroupNames, nameSeperator);
            for (Long userGroupId : userGroupIdList) {
                ShareNotificationUtil.accountUserGroupShare(resourceID, accountID, ownerId, userGroupId, "readonly");
            }
        }
        // A group listed under both view and modify first gets a read-only share and then an
        // upgrade to read-write, leaving two audit rows.
        if (isAccountUserGroupShare && (userGroupNames = customImportShareFieldValues.get("ACC_USERGROUP_MODIFY_RESOURCE")) != null) {
            userGroupIdList = ShareNotificationUtil.getUserGroupIdList(userGroupNames, nameSeperator);
            for (Long userGroupId : userGroupIdList) {
                ShareNotificationUtil.accountUserGroupShare(resourceID, accountID, ownerId, userGroupId, "readwrite");
            }
        }
    }

    /**
     * A share is added only when no row exists for this resource and user. An existing share keeps
     * its access type and is not audited again. The row is stored before the audit lookups, so a
     * failure after that, such as no user credential, is logged and the share stays.
     */
    public static void resourceUserShare(Long resourceID, Long ownerId, Long shareUserId, String accessType) {
        try {
            // Null ids, or an access type that isValid rejects, end the call silently with no log.
            if (resourceID != null && shareUserId != null && ShareNotificationUtil.isValid(accessType)) {
                // The existence check matches resource and shared user only; the owner is not part
                // of it, so a share made by another owner also blocks this one.
                Criteria criteria = new Criteria(new Column("Ptrx_ResourceUser", "RESOURCEID"), resourceID, 0);
                criteria = criteria.and(new Criteria(new Column("Ptrx_ResourceUser", "SHAREDUSERID"), shareUserId, 0));
                DataObject shareDo = PersistenceHandler.getObjects("Ptrx_ResourceUser", criteria);
                if (!shareDo.containsTable("Ptrx_ResourceUser")) {
                    DataObject resUserShareDo = PersistenceHandler.getNewDO();
                    Row resUserShareRow = new Row("Ptrx_ResourceUser");
                    resUserShareRow.set("USERID", ownerId);
                    resUserShareRow.set("RESOURCEID", resourceID);
                    resUserShareRow.set("SHAREDUSERID", shareUserId);
                    resUserShareRow.set("ACCESSTYPE", accessType);
                    resUserShareDo.addRow(resUserShareRow);
                    PersistenceHandler.update(resUserShareDo);
                    String resourceName = PersistenceHandler.getResourceName(resourceID);
                    String loginUser = AuthUtil.getUserCredential().getLoginName();
                    String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
                    String permission = I18NUtil.getMsg("jsp.admin.users.UserSharing.View");
                    // The label defaults to View; "readwrite" gives Modify and "complete" gives
                    // Manage. Any other valid access type is also labeled View.
                    permission = "readwrite".equals(accessType) ? I18NUtil.getMsg("jsp.admin.users.UserSharing.Modify") : permission;
                    permission = "complete".equals(accessType) ? I18NUtil.getMsg("java.ReportUtil.Manage") : permission;
                    // The account column is the localized N/A text, and the reason is built from
                    // the permission label, for example "readwrite" gives the Modify label.
                    PersistenceHandler.resourceAudit(resourceName, I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress, AuditConstants.resourceUserShareChanged, I18NUtil.getMsg("importresource.share.reason", new String[]{permission}));
                }
            }
        }
        catch (Exception e) {
            // The error goes to the logger at SEVERE and to standard error, and the method returns
            // normally.
            log.log(Level.SEVERE, e.getMessage(), e);
            e.printStackTrace();
        }
    }

    /**
     * Same rules as resourceUserShare, but keyed on user group. An existing share is only logged.
     */
    public static void resourceUserGroupShare(Long resourceID, Long ownerId, Long shareUserGroupId, String accessType) {
        try {
            if (resourceID != null && shareUserGroupId != null && ShareNotificationUtil.isValid(accessType)) {
                // The check matches resource and group only; if a row exists, nothing is written
                // or audited, whatever its access type.
                Criteria criteria = new Criteria(new Column("Ptrx_ResUserGroup", "RESOURCEID"), resourceID, 0);
                criteria = criteria.and(new Criteria(new Column("Ptrx_ResUserGroup", "USERGROUPID"), shareUserGroupId, 0));
                DataObject shareDo = PersistenceHandler.getObjects("Ptrx_ResUserGroup", criteria);
                if (!shareDo.containsTable("Ptrx_ResUserGroup")) {
                    DataObject share = PersistenceHandler.getNewDO();
                    Row r1 = new Row("Ptrx_ResUserGroup");
                    r1.set("USERID", ownerId);
                    r1.set("RESOURCEID", resourceID);
                    r1.set("USERGROUPID", shareUserGroupId);
                    r1.set("ACCESSTYPE", accessType);
                    share.addRow(r1);
                    PersistenceHandler.update(share);
                    String resourceName = PersistenceHandler.getResourceName(resourceID);
                    String loginUser = AuthUtil.getUserCredential().getLoginName();
                    String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
                    String permission = I18NUtil.getMsg("jsp.admin.users.UserSharing.View");
                    permission = "readwrite".equals(accessType) ? I18NUtil.getMsg("jsp.admin.users.UserSharing.Modify") : permission;
                    permission = "complete".equals(accessType) ? I18NUtil.getMsg("java.ReportUtil.Manage") : permission;
                    // Audited with the group share-changed type; the reason uses the same
                    // permission labels as the user share.
                    PersistenceHandler.resourceAudit(resourceName, I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress, AuditConstants.resourceUserGroupShareChanged, I18NUtil.getMsg("importresource.share.reason", new String[]{permission}));
                } else {
                    // Only this share method logs an already existing share.
                    log.info(resourceID + " Already shared to " + shareUserGroupId);
                }
            }
        }
        catch (Exception e) {
            log.log(Level.SEVERE, e.getMessage(), e);
            e.printStackTrace();
        }
    }

    /**
     * The checks cover the account and user, not resourceID, which is used only to name the
     * resource in the audit.
     */
    public static void accountUserShare(Long resourceID, Long accountID, Long ownerId, Long shareUserId, String accessType) {
        try {
            Row accUserShareRow;
            // Created before the guard, and used only on the insert path below.
            DataObject accUserShareDo = PersistenceHandler.getNewDO();
            if (accountID != null && shareUserId != null && ShareNotificationUtil.isValid(accessType)) {
                Criteria criteria = new Criteria(new Column("Ptrx_AccountUser", "ACCOUNTID"), accountID, 0);
                criteria = criteria.and(new Criteria(new Column("Ptrx_AccountUser", "SHAREDUSERID"), shareUserId, 0));
                // An existing row for this account and user keeps its access type; unlike the
                // group variant, no upgrade is made here.
                DataObject shareDo = PersistenceHandler.getObjects("Ptrx_AccountUser", criteria);
                if (!shareDo.containsTable("Ptrx_AccountUser")) {
                    accUserShareRow = new Row("Ptrx_AccountUser");
                    accUserShareRow.set("USERID", ownerId);
                    accUserShareRow.set("ACCOUNTID", accountID);
                    accUserShareRow.set("SHAREDUSERID", shareUserId);
                    accUserShareRow.set("ACCESSTYPE", accessType);
                    accUserShareDo.addRow(accUserShareRow);
                    PersistenceHandler.update(accUserShareDo);
                    String resourceName = PersistenceHandler.getResourceName(resourceID);
                    String accName = PMPUtils.getAccountName(accountID);
                    String loginUser = AuthUtil.getUserCredential().getLoginName();
                    String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
                    String permission = I18NUtil.getMsg("jsp.admin.users.UserSharing.View");
                    permission = "readwrite".equals(accessType) ? I18NUtil.getMsg("jsp.admin.users.UserSharing.Modify") : permission;
                    permission = "complete".equals(accessType) ? I18NUtil.getMsg("java.ReportUtil.Manage") : permission;
                    // The audit names both the resource and the account, with the account-user
                    // share-changed type.
                    PersistenceHandler.resourceAudit(resourceName, accName, loginUser, ipAddress, AuditConstants.accountUserShareChanged, I18NUtil.getMsg("importresource.share.reason", new String[]{permission}));
                }
            }
        }
        catch (Exception e) {
            log.log(Level.SEVERE, e.getMessage(), e);
            e.printStackTrace();
        }
    }

    /**
     * A new share is inserted and audited. An existing read-only share may be upgraded to
     * read-write; every other combination is left as it is and not audited.
     */
    public static void accountUserGroupShare(Long resourceID, Long accountID, Long ownerId, Long shareUserGroupId, String accessType) {
        try {
            if (accountID != null && shareUserGroupId != null && ShareNotificationUtil.isValid(accessType)) {
                Row accUserGroupShareRow = null;
                Criteria criteria = new Criteria(new Column("Ptrx_AccountUserGroup", "ACCOUNTID"), accountID, 0);
                criteria = criteria.and(new Criteria(new Column("Ptrx_AccountUserGroup", "USERGROUPID"), shareUserGroupId, 0));
                DataObject shareDo = PersistenceHandler.getObjects("Ptrx_AccountUserGroup", criteria);
                if (!shareDo.containsTable("Ptrx_AccountUserGroup")) {
                    DataObject accUserGroupShareDo = PersistenceHandler.getNewDO();
                    accUserGroupShareRow = new Row("Ptrx_AccountUserGroup");
                    accUserGroupShareRow.set("USERID", ownerId);
                    accUserGroupShareRow.set("ACCOUNTID", accountID);
                    accUserGroupShareRow.set("USERGROUPID", shareUserGroupId);
                    accUserGroupShareRow.set("ACCESSTYPE", accessType);
                    accUserGroupShareDo.addRow(accUserGroupShareRow);
                    PersistenceHandler.update(accUserGroupShareDo);
                    String resourceName = PersistenceHandler.getResourceName(resourceID);
                    String accName = PMPUtils.getAccountName(accountID);
                    String loginUser = AuthUtil.getUserCredential().getLoginName();
                    String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
                    String permission = I18NUtil.getMsg("jsp.admin.users.UserSharing.View");
                    permission = "readwrite".equals(accessType) ? I18NUtil.getMsg("jsp.admin.users.UserSharing.Modify") : permission;
                    permission = "complete".equals(accessType) ? I18NUtil.getMsg("java.ReportUtil.Manage") : permission;
                    PersistenceHandler.resourceAudit(resourceName, accName, loginUser, ipAddress, AuditConstants.accountUserGroupShareChanged, I18NUtil.getMsg("importresource.share.reason", new String[]{permission}));
                } else {
                    // An existing read-only share is upgraded to read-write.
                    accUserGroupShareRow = shareDo.getFirstRow("Ptrx_AccountUserGroup");
                    // Only the first matching row is read and, if needed, updated.
                    String oldSharePermission = (String)accUserGroupShareRow.get("ACCESSTYPE");
                    // The upgrade needs a valid old value of exactly "readonly" and a requested
                    // "readwrite"; a "complete" request, or a read-only request on an existing
                    // share, changes nothing.
                    if (MSPUtil.isValid(oldSharePermission) && oldSharePermission.equals("readonly") && accessType.equals("readwrite")) {
                        accUserGroupShareRow.set("ACCESSTYPE", accessType);
                        // The fetched row is changed inside the fetched data object, and that
                        // object is persisted rather than a new one.
                        shareDo.updateRow(accUserGroupShareRow);
                        PersistenceHandler.update(shareDo);
                        String resourceName = PersistenceHandler.getResourceName(resourceID);
                        String accName = PMPUtils.getAccountName(accountID);
                        String loginUser = AuthUtil.getUserCredential().getLoginName();
                        String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
                        // The new label is always Modify, since readwrite is the only upgrade
                        // target.
                        String permission = I18NUtil.getMsg("jsp.admin.users.UserSharing.Modify");
                        // The update reason gives the old View label and the new Modify label.
                        PersistenceHandler.resourceAudit(resourceName, accName, loginUser, ipAddress, AuditConstants.accountUserGroupShareChanged, I18NUtil.getMsg("importresource.share.update.reason", new String[]{I18NUtil.getMsg("jsp.admin.users.UserSharing.View"), permission}));
                    }
                }
            }
        }
        catch (Exception e) {
            log.log(Level.SEVERE, e.getMessage(), e);
            e.printStackTrace();
        }
    }

    /**
     * Each name is trimmed and resolved within the organization on the current thread. Names that
     * give a null or non-positive id are logged and skipped, and duplicate names give duplicate
     * ids.
     */
    private static ArrayList<Long> getUserIdList(String userNamesList, String nameSeperator) {
        Long userId = null;
        String userName = null;
        String[] userNamesArray = null;
        ArrayList<Long> userIdList = new ArrayList<Long>();
        // A null input gives an empty list.
        if (userNamesList != null) {
            // String.split drops trailing empty entries, so "u1#u2#" gives two names, but a
            // leading or doubled separator yields an empty name that is looked up like any other.
            userNamesArray = userNamesList.split(nameSeperator);
            if (userNamesArray != null) {
                for (int i = 0; i < userNamesArray.length; ++i) {
                    userName = userNamesArray[i];
                    userName = MSPUtil.isValid(userName) ? userName.trim() : userName;
                    // The lookup takes the organization id read from the current thread.
                    userId = MSPUtil.getUserId(userName, MSPUtil.getOrgIdLongFromThreadLocal());
                    // An id of 0 or below counts as not found, the same as null.
                    if (userId != null && userId > 0L) {
                        userIdList.add(userId);
                        continue;
                    }
                    log.info("User with Login Name :: " + userName + " does not exist.");
                }
            }
        }
        return userIdList;
    }

    /**
     * Splits group names with the same separator rule as getUserIdList and resolves each one to a
     * group id, keeping input order. Unlike getUserIdList, no organization id is passed to the
     * lookup, and any id that is not null is kept, including 0.
     */
    private static ArrayList<Long> getUserGroupIdList(String userGroupNamesList, String nameSeperator) {
        Long userGroupId = null;
        String userGroupName = null;
        String[] userGroupNamesArray = null;
        ArrayList<Long> userGroupIdList = new ArrayList<Long>();
        try {
            if (userGroupNamesList != null) {
                userGroupNamesArray = userGroupNamesList.split(nameSeperator);
                if (userGroupNamesArray != null) {
                    for (int i = 0; i < userGroupNamesArray.length; ++i) {
                        userGroupName = userGroupNamesArray[i];
                        // The name is trimmed only when MSPUtil.isValid accepts the raw value.
                        userGroupName = MSPUtil.isValid(userGroupName) ? userGroupName.trim() : userGroupName;
                        // Blank names and the text "null" are skipped without a lookup. Any
                        // exception ends the loop, and the ids found so far are returned.
                        userGroupId = ShareNotificationUtil.isValid(userGroupName) ? PersistenceHandler.getUserGroupId(userGroupName) : null;
                        if (userGroupId != null) {
                            userGroupIdList.add(userGroupId);
                            continue;
                        }
                        // Skipped names are only logged; the caller gets no signal that a group
                        // was missing.
                        log.info("UserGroup :: " + userGroupName + " does not exist.");
                    }
                }
            }
        }
        catch (Exception e) {
            log.log(Level.SEVERE, e.getMessage(), e);
            e.printStackTrace();
        }
        return userGroupIdList;
    }

    /**
     * The literal text "null" counts as missing, the same as null or "". A non-String value is
     * rejected only when it is null.
     */
    public static boolean isValid(Object value) {
        // Example: isValid(" ") is true, since only the exact empty string is rejected, and
        // isValid("NULL") is true, because the comparison is case-sensitive.
        return value != null && !value.equals("null") && !value.equals("");
    }

    /**
     * Five characters are escaped; for example "A&B<x>" becomes "A&amp;B&lt;x&gt;". Null is
     * returned as null.
     */
    private static String escapeHtml(String value) {
        if (value == null) {
            return null;
        }
        // Sized to the input length; each escaped character makes the result longer, and the
        // builder grows as needed.
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); ++i) {
            char c = value.charAt(i);
            // Only these five characters change; every other character, including any non-ASCII
            // one, is copied as is.
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
