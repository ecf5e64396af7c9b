/*
 * Builds, per call, a session-only MySQL temporary table PasstrixTemp.Ptrx_DummyPasswords that
 * holds every password row a user may see, plus the SQL fragments that decide that visibility. The
 * insertTempQuery overloads all funnel into one method, which fills the table by running templated
 * INSERT IGNORE statements from PMPConstants and returns the open connection, because the table
 * exists only in that session. The fragment builders read criteria groups that reach the user
 * directly or through user groups. They turn each Ptrx_CriteriaGroup row into an SQL condition
 * through getTableName, getColumnName and CriteriaGroup, and return OR-joined conditions, comma
 * lists of group ids or UNIONs of account selects.
 */
package com.adventnet.passtrix;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

/**
 * Holds only static helpers, and its one field is the logger, so all state passed between calls
 * travels through arguments, the database session and the temporary tables that session owns.
 */
public class PasswordViewHandler
{
    /**
     * Every failure caught in insertTempQuery is logged at FINEST, which the default
     * java.util.logging level of INFO does not print, so those failures show up only as a null
     * return unless logging is raised.
     */
    private static java.util.logging.Logger log = java.util.logging.Logger.getLogger(PasswordViewHandler.class.getName());
    
    /**
     * Resolves the user id from the request through PersistenceHandler and delegates with a
     * one-element list, the view name MSPUtil returns for "PasswordView" and a group id of 0. The
     * caller gets back the connection that holds the filled temporary table, or null on failure,
     * and must close it.
     */
    public static Connection insertTempQuery(HttpServletRequest request) throws Exception
    {
        Long userId = PersistenceHandler.getUserId(request);
        ArrayList userIdArray = new ArrayList();
        userIdArray.add(userId);
        // The group id is read only when the view name starts with XlsResGrpPasswordList or equals
        // FavAutoLogonPwds or RecentAutoLogonPwds, so for any other view this 0 is never used.
        Long resGrpId = new Long(0L);
        return insertTempQuery(userIdArray, MSPUtil.getViewName("PasswordView"), resGrpId);
    }
    
    /**
     * Same as the request overload, but it takes the user id directly so it can run without an
     * HTTP request; it still uses the view name MSPUtil gives for "PasswordView".
     */
    public static Connection insertTempQuery(Long userId) throws Exception
    {
        ArrayList userIdArray = new ArrayList();
        userIdArray.add(userId);
        Long resGrpId = new Long(0L);
        return insertTempQuery(userIdArray, MSPUtil.getViewName("PasswordView"), resGrpId);
    }
    
    /**
     * Here the caller chooses the view name, and that name alone decides which branch of the main
     * overload fills the table and which key layout the table gets.
     */
    public static Connection insertTempQuery(Long userId, String viewName) throws Exception
    {
        ArrayList userIdAl = new ArrayList();
        userIdAl.add(userId);
        Long resGrpId = new Long(0L);
        return insertTempQuery(userIdAl, viewName, resGrpId);
    }
    
    /**
     * Passes a null connection, so the main overload takes a fresh one from RelationalAPI and the
     * caller becomes responsible for closing it.
     */
    public static Connection insertTempQuery(ArrayList userIdAl, String viewName, Long resGrpId) throws Exception
    {
        return insertTempQuery(userIdAl, viewName, resGrpId, null);
    }
    
    /**
     * Recreates PasstrixTemp.Ptrx_DummyPasswords on conn0, or on a new connection when conn0 is
     * null, and fills it for the given view. The connection is returned because a MySQL TEMPORARY
     * table is visible only to the session that created it, so the caller must read the table
     * through it and then close it. Any exception is logged and yields null; once a connection
     * exists it is closed on that path, even a conn0 supplied by the caller. userIdAl must hold
     * Long ids.
     */
    public static Connection insertTempQuery(ArrayList userIdAl, String viewName, Long resGrpId, Connection conn0) throws Exception
    {
        // The size is taken once before the per-user loop, so a list of three ids inserts the
        // union of three users' rows into one table, each row keyed by its own USERID.
        int arraySize = userIdAl.size();
        try {
            RelationalAPI relAPI = RelationalAPI.getInstance();
            Statement stmt = null;
            // accNames starts as "0" so the IN list is never empty. With no accounts in the group
            // the filter stays ACCOUNTID IN (0); with accounts 7 and 9 the loop below replaces it
            // with "7,9", because the first id overwrites the "0" and later ids are appended after
            // a comma.
            String accNames = "0";
            // The account list is computed before any connection is taken. A failure here reaches
            // the outer catch and returns null without opening or closing any connection, conn0
            // included.
            if (viewName.startsWith("XlsResGrpPasswordList")) {
                // The group's owner id is looked up first and passed together with the group id to
                // fetch the account ids, so the export lists the group's accounts as resolved for
                // that owner.
                Long resGrpOwnerId = PMPNotificationUtils.getResGrpOwnerId(resGrpId);
                java.util.ArrayList accIds = PMPNotificationUtils.getResGrpAccountId(resGrpId, resGrpOwnerId);
                int accIdsSize = accIds.size();
                for (int i = 0; i < accIdsSize; i++) {
                    Long acId = (Long)accIds.get(i);
                    if (i == 0) {
                        accNames = acId.toString();
                    }
                    else {
                        accNames = accNames + "," + acId.toString();
                    }
                }
                if (accNames.equals("")) {
                    accNames = "0";
                }
            }
            // Switches the session's default database to PasstrixTemp before the table is dropped
            // and recreated. The finally block switches it back to PassTrix, so on success the
            // returned connection is left on the main schema.
            String selectQuery = "Use PasstrixTemp";
            Connection conn = conn0;
            try {
                // A supplied connection is reused as it is; only a null conn0 makes this method
                // take a connection from RelationalAPI.
                if (conn == null) {
                    conn = relAPI.getConnection();
                }
                stmt = conn.createStatement();
                stmt.executeUpdate(selectQuery);
                                
                // Dropping first lets the same session be passed in again: a second call starts
                // from an empty table instead of failing on CREATE or mixing the previous view's
                // rows into the new one.
                selectQuery = "DROP TEMPORARY TABLE IF EXISTS PasstrixTemp.Ptrx_DummyPasswords";
                stmt.executeUpdate(selectQuery);
                // Default layout with primary key (PTRX_RID, PTRX_AID, USERID), one row per
                // resource, account and viewing user. Every INSERT IGNORE below relies on this key
                // to drop the duplicate rows that several access paths produce for the same
                // account and user.
                selectQuery = "CREATE TEMPORARY TABLE PasstrixTemp.Ptrx_DummyPasswords (`USERID` bigint(19) NOT NULL, `PTRX_RID` bigint(19) NOT NULL,`PTRX_AID` bigint(19) NOT NULL,`PTRX_RNAME` text NOT NULL,`PTRX_RURL` varchar(255) default NULL,`PTRX_DESC` varchar(2500) default NULL, `DOMAINNAME` text,`PTRX_LNAME` text,`PTRX_PWD` text NOT NULL,`PTRX_ATYPE` varchar(255) NOT NULL,`PTRX_OSTYPE` varchar(255) NOT NULL, `PTRX_TIME` datetime default NULL,`PTRX_DNSN` varchar(255) default NULL,`PTRX_DEPT` varchar(250),`PTRX_LOTN` varchar(250), `C1` varchar(1000) default NULL, `C2` varchar(1000) default NULL, `C3` varchar(1000) default NULL, `C4` varchar(1000) default NULL, `C5` varchar(1000) default NULL, `C6` varchar(1000) default NULL, `C7` text, `C8` text, `C9` text, `C10` bigint(19) default NULL, `C11` bigint(19) default NULL, `C12` bigint(19) default NULL, `C13` bigint(19) default NULL, `C14` datetime default NULL, `C15` datetime default NULL, `C16` datetime default NULL, `C17` datetime default NULL,`C18` text default NULL,`C19` text default NULL,`C20` text default NULL,`C21` varchar(1000) default NULL, `C22` varchar(1000) default NULL, `C23` varchar(1000) default NULL, `C24` varchar(1000) default NULL,`A1` varchar(1000) default NULL, `A2` varchar(1000) default NULL, `A3` varchar(1000) default NULL, `A4` varchar(1000) default NULL, `A5` varchar(1000) default NULL, `A6` varchar(1000) default NULL, `A7` text, `A8` text, `A9` text, `A10` bigint(19) default NULL, `A11` bigint(19) default NULL, `A12` bigint(19) default NULL, `A13` bigint(19) default NULL, `A14` datetime default NULL, `A15` datetime default NULL, `A16` datetime default NULL, `A17` datetime default NULL,`A18` text default NULL,`A19` text default NULL,`A20` text default NULL,`A21` text default NULL, `A22` text default NULL, `A23` text default NULL, `A24` text default NULL,`PTRX_NOTES` varchar(1000) default NULL,PRIMARY KEY  (`PTRX_RID`,`PTRX_AID`,`USERID`)) ENGINE=MyISAM DEFAULT CHARSET=utf8";
                // The autologon list views key on (PTRX_RID, USERID) instead, so at most one
                // account per resource per user survives. The first query that inserts a row for
                // that resource decides which account it is, because later rows with the same key
                // are ignored.
                if (viewName.equals("AdvancedALSearchResult") || viewName.equals("FavAutoLogons") || viewName.equals("RecentAutoLogons")) {
                    selectQuery = "CREATE TEMPORARY TABLE PasstrixTemp.Ptrx_DummyPasswords (`USERID` bigint(19) NOT NULL, `PTRX_RID` bigint(19) NOT NULL,`PTRX_AID` bigint(19) NOT NULL,`PTRX_RNAME` text NOT NULL,`PTRX_RURL` varchar(255) default NULL,`PTRX_DESC` varchar(2500) default NULL, `DOMAINNAME` text,`PTRX_LNAME` text,`PTRX_PWD` text NOT NULL,`PTRX_ATYPE` varchar(255) NOT NULL,`PTRX_OSTYPE` varchar(255) NOT NULL, `PTRX_TIME` datetime default NULL,`PTRX_DNSN` varchar(255) default NULL,`PTRX_DEPT` varchar(250),`PTRX_LOTN` varchar(250), `C1` varchar(1000) default NULL, `C2` varchar(1000) default NULL, `C3` varchar(1000) default NULL, `C4` varchar(1000) default NULL, `C5` varchar(1000) default NULL, `C6` varchar(1000) default NULL, `C7` text, `C8` text, `C9` text, `C10` bigint(19) default NULL, `C11` bigint(19) default NULL, `C12` bigint(19) default NULL, `C13` bigint(19) default NULL, `C14` datetime default NULL, `C15` datetime default NULL, `C16` datetime default NULL, `C17` datetime default NULL,`C18` text default NULL,`C19` text default NULL,`C20` text default NULL,`C21` varchar(1000) default NULL, `C22` varchar(1000) default NULL, `C23` varchar(1000) default NULL, `C24` varchar(1000) default NULL,`A1` varchar(1000) default NULL, `A2` varchar(1000) default NULL, `A3` varchar(1000) default NULL, `A4` varchar(1000) default NULL, `A5` varchar(1000) default NULL, `A6` varchar(1000) default NULL, `A7` text, `A8` text, `A9` text, `A10` bigint(19) default NULL, `A11` bigint(19) default NULL, `A12` bigint(19) default NULL, `A13` bigint(19) default NULL, `A14` datetime default NULL, `A15` datetime default NULL, `A16` datetime default NULL, `A17` datetime default NULL,`A18` text default NULL,`A19` text default NULL,`A20` text default NULL,`A21` text default NULL, `A22` text default NULL, `A23` text default NULL, `A24` text default NULL,`PTRX_NOTES` varchar(1000) default NULL,PRIMARY KEY  (`PTRX_RID`,`USERID`)) ENGINE=MyISAM DEFAULT CHARSET=utf8";
                }
                stmt.executeUpdate(selectQuery);
                                
                // Favourite views run one template for the first user in userIdAl only; any other
                // ids in the list are not read on this path. ${USER:USER_ID} and ${KEY} are filled
                // by regex replaceAll.
                if (viewName.equals("FavAutoLogons") || viewName.equals("FavouritePasswords") || viewName.equals("ExportFavouritePasswords")) {
                    Long userID = null;
                    userID = (Long)userIdAl.get(0);
                    // The placeholders are regex patterns, hence the escaped '$', '{', '}' and
                    // ':'. The getEnterpriseInfo result fills ${KEY} in this template and in every
                    // template below.
                    selectQuery = PMPConstants.favouritePasswords.replaceAll("\\$\\{USER\\:USER_ID\\}", userID.toString());
                    selectQuery = selectQuery.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
                    // The SELECT template is wrapped as INSERT IGNORE INTO ... ( select ) with no
                    // column list, so the template's result columns must match the temporary
                    // table's columns in number and order.
                    selectQuery = "INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyPasswords ( " + selectQuery + " )";
                    stmt.executeUpdate(selectQuery);
                    // favourite completed
                } else if (viewName.equals("RecentAutoLogons") || viewName.equals("RecentPasswords") || viewName.startsWith("ExportRecentPasswords")) {
                	// Recent views mirror the favourite branch with PMPConstants.recentPasswords.
                	// Because of startsWith, any view name that begins with ExportRecentPasswords
                	// takes this path, while the favourite branch needs exact names.
                	Long userID = null;
                    userID = (Long)userIdAl.get(0);
                    selectQuery = PMPConstants.recentPasswords.replaceAll("\\$\\{USER\\:USER_ID\\}", userID.toString());
                    selectQuery = selectQuery.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
                    selectQuery = "INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyPasswords ( " + selectQuery + " )";
                    stmt.executeUpdate(selectQuery);
                    // recent completed
                } else if (viewName.equals("FavAutoLogonPwds")) {
                	// The autologon-password views take the user from AuthUtil's current
                	// credential, not from userIdAl, and substitute resGrpId for ${RESOURCEID}.
                	// For these two views the list argument is therefore ignored.
                	Long userID = AuthUtil.getUserCredential().getUserId();
                	selectQuery = PMPConstants.favAutoLogons.replaceAll("\\$\\{USER\\:USER_ID\\}", userID.toString());
                    selectQuery = selectQuery.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
                    selectQuery = selectQuery.replaceAll("\\$\\{RESOURCEID\\}", resGrpId.toString());
                    selectQuery = "INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyPasswords ( " + selectQuery + " )";
                    stmt.executeUpdate(selectQuery);
                    // Favourite autologon completed
                } else if (viewName.equals("RecentAutoLogonPwds")) {
                	// Same as the favourite autologon branch but with the recentAutoLogons
                	// template; it too reads the credential's user id and puts resGrpId into
                	// ${RESOURCEID}.
                	Long userID = AuthUtil.getUserCredential().getUserId();
                	selectQuery = PMPConstants.recentAutoLogons.replaceAll("\\$\\{USER\\:USER_ID\\}", userID.toString());
                	selectQuery = selectQuery.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
                	selectQuery = selectQuery.replaceAll("\\$\\{RESOURCEID\\}", resGrpId.toString());
                	selectQuery = "INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyPasswords ( " + selectQuery + " )";
                	stmt.executeUpdate(selectQuery);
                    // Recent autologon completed
                } else {
                    // For every other view, each user gets either one super-admin query or the
                    // full set of access-path queries. All of them feed the same table, so INSERT
                    // IGNORE merges them into one deduplicated set of rows per user.
                    for (int l = 0; l < arraySize; l++) {
                        // Before each user the session goes to PassTrix for the admin check, then
                        // back to PasstrixTemp before that user's inserts, so the loop ends with
                        // the session on PasstrixTemp.
                        stmt.executeUpdate("Use PassTrix");

                        Long userId = (Long)userIdAl.get(l);
                        // Super admins get the single superPasswordQuery1 template instead of the
                        // share-by-share union that ordinary users need.
                        boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId.longValue());
                        if (isSuperAdmin) {
                            stmt.executeUpdate("Use PasstrixTemp");
                            selectQuery = PMPConstants.superPasswordQuery1.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                            selectQuery = selectQuery.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
                            // For super admins the account filter is appended as a plain where
                            // clause instead of being spliced into an existing where, as the
                            // ordinary-user templates below are.
                            if (viewName.startsWith("XlsResGrpPasswordList")) {
                                selectQuery += " where Ptrx_Account.ACCOUNTID IN (" + accNames + ")";
                            }
                            selectQuery = "INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyPasswords ( " + selectQuery + " )";
                            stmt.executeUpdate(selectQuery);
                        }
                        else {
                            // Eight fragments are built here. getResGrpUserQuery covers criteria
                            // groups reaching the user directly and getResGroupUserGroupQuery
                            // those reaching the user through user groups. The first flag picks
                            // condition text or a group id list, and the second picks
                            // complete-access groups or the rest. Each condition text is used only
                            // with its matching list, for example criteria with criteriaIn.
                            String criteria = getResGrpUserQuery(userId, true, true);
                            String criteriaIn = getResGrpUserQuery(userId, false, true);
                            String criteria1 = getResGrpUserQuery(userId, true, false);
                            String criteriaIn1 = getResGrpUserQuery(userId, false, false);
                            String criteria2 = getResGroupUserGroupQuery(userId, true, true);
                            String criteriaIn2 = getResGroupUserGroupQuery(userId, false, true);
                            String criteria3 = getResGroupUserGroupQuery(userId, true, false);
                            String criteriaIn3 = getResGroupUserGroupQuery(userId, false, false);
                            // allGroupsIn lists the plain resource groups owned by the owners of
                            // every criteria group the user reaches. It fills ${GROUP:GROUP_ID} in
                            // the 001 and 006 templates.
                            String allGroupsIn = getResourceGroupIds(userId);
                            // groupsIn joins the user's own group ids with ", ", so [4, 8] gives
                            // "4, 8". A null or empty result leaves "", and passwordGroupQuery1 is
                            // then skipped.
                            ArrayList groupIds = PersistenceHandler.getResGroupId(userId);
                            String groupsIn = "";
                            if (groupIds != null) {
                                for (int i = 0; i < groupIds.size(); i++) {
                                    if (groupsIn.equals("")) {
                                        groupsIn += groupIds.get(i);
                                    } else {
                                        groupsIn += ", " + groupIds.get(i);
                                    }
                                }
                            }
                            
                            // criteriaQuery is reassigned before each criteria template, so no
                            // value carries over from one template to the next.
                            String criteriaQuery = "";
                            stmt.executeUpdate("Use PasstrixTemp");
                            // passwordQuery1 to 5 run for every ordinary user before the group and
                            // criteria queries. Since INSERT IGNORE keeps the first row per key,
                            // their column values win over any later query that yields the same
                            // resource, account and user.
                            selectQuery = PMPConstants.passwordQuery1.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                            selectQuery = selectQuery.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
                            if (viewName.startsWith("XlsResGrpPasswordList")) {
                                // For group exports every "where" becomes "where (" and ") AND
                                // (Ptrx_Account.ACCOUNTID IN (...))" is appended, so the account
                                // filter applies to the template's whole condition. For example
                                // "where a OR b" becomes "where ( a OR b) AND
                                // (Ptrx_Account.ACCOUNTID IN (7,9))".
                                selectQuery = selectQuery.replaceAll("where", "where (");
                                selectQuery += ") AND (Ptrx_Account.ACCOUNTID IN (" + accNames + "))";
                            }
                            selectQuery = "INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyPasswords ( " + selectQuery + " )";
                            stmt.executeUpdate(selectQuery);
                                                        
                            // Each of templates 2 to 5 goes through the same three steps: fill the
                            // user id and ${KEY}, add the optional account filter, then wrap the
                            // result in INSERT IGNORE.
                            selectQuery = PMPConstants.passwordQuery2.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                            selectQuery = selectQuery.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
                            if (viewName.startsWith("XlsResGrpPasswordList")) {
                                selectQuery = selectQuery.replaceAll("where", "where (");
                                selectQuery += ") AND (Ptrx_Account.ACCOUNTID IN (" + accNames + "))";
                            }
                            selectQuery = "INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyPasswords ( " + selectQuery + " )";
                            stmt.executeUpdate(selectQuery);
                                                        
                            selectQuery = PMPConstants.passwordQuery3.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                            selectQuery = selectQuery.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
                            if (viewName.startsWith("XlsResGrpPasswordList")) {
                                selectQuery = selectQuery.replaceAll("where", "where (");
                                selectQuery += ") AND (Ptrx_Account.ACCOUNTID IN (" + accNames + "))";
                            }
                            selectQuery = "INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyPasswords ( " + selectQuery + " )";
                            stmt.executeUpdate(selectQuery);
                                                        
                            selectQuery = PMPConstants.passwordQuery4.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                            selectQuery = selectQuery.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
                            if (viewName.startsWith("XlsResGrpPasswordList")) {
                                selectQuery = selectQuery.replaceAll("where", "where (");
                                selectQuery += ") AND (Ptrx_Account.ACCOUNTID IN (" + accNames + "))";
                            }
                            selectQuery = "INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyPasswords ( " + selectQuery + " )";
                            stmt.executeUpdate(selectQuery);
                                                        
                            selectQuery = PMPConstants.passwordQuery5.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                            selectQuery = selectQuery.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
                            if (viewName.startsWith("XlsResGrpPasswordList")) {
                                selectQuery = selectQuery.replaceAll("where", "where (");
                                selectQuery += ") AND (Ptrx_Account.ACCOUNTID IN (" + accNames + "))";
                            }
                            selectQuery = "INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyPasswords ( " + selectQuery + " )";
                            stmt.executeUpdate(selectQuery);
                                                        
                            // Only users who own resource groups run passwordGroupQuery1, with
                            // their ids in ${GROUP:GROUP_ID}. An empty groupsIn skips the query
                            // altogether.
                            if (!groupsIn.equals("")) {
                                selectQuery = PMPConstants.passwordGroupQuery1.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                                selectQuery = selectQuery.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
                                selectQuery = selectQuery.replaceAll("\\$\\{GROUP\\:GROUP_ID\\}", groupsIn);
                                if (viewName.startsWith("XlsResGrpPasswordList")) {
                                    selectQuery = selectQuery.replaceAll("where", "where (");
                                    selectQuery += ") AND (Ptrx_Account.ACCOUNTID IN (" + accNames + "))";
                                }
                                selectQuery = "INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyPasswords  ( " + selectQuery + " )";
                                stmt.executeUpdate(selectQuery);
                                // resource group completed
                            }
                            // Complete-access criteria groups reaching the user directly, handled
                            // by six templates. Each receives the same condition text, but with
                            // the PTRXUSERID token renamed to the user column of the table that
                            // template uses, and receives criteriaIn in ${GROUP_ID}. When no such
                            // group produced a condition, all six are skipped.
                            if (criteria != null && !criteria.trim().equals("")) {
                                selectQuery = PMPConstants.passwordQuery01.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                                selectQuery = selectQuery.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
                                // The token is replaced on a fresh copy of criteria each time, so
                                // every template gets its own column; here it becomes
                                // Ptrx_Owner.USERID.
                                criteriaQuery = criteria.replaceAll("PTRXUSERID", "Ptrx_Owner.USERID");
                                // The text passes through ClientUtil.escapeString before
                                // String.replaceAll, whose replacement argument gives '$' and '\'
                                // a special meaning.
                                selectQuery = selectQuery.replaceAll("\\$\\{CRITERIA1\\}", ClientUtil.escapeString(criteriaQuery));
                                selectQuery = selectQuery.replaceAll("\\$\\{GROUP_ID\\}", ClientUtil.escapeString(criteriaIn));
                                if (viewName.startsWith("XlsResGrpPasswordList")) {
                                    selectQuery = selectQuery.replaceAll("where", "where (");
                                    selectQuery += ") AND (Ptrx_Account.ACCOUNTID IN (" + accNames + "))";
                                }
                                selectQuery = "INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyPasswords ( " + selectQuery + " )";
                                stmt.executeUpdate(selectQuery);
                                                                
                                selectQuery = PMPConstants.passwordQuery001.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                                selectQuery = selectQuery.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
                                // Template 001 also takes allGroupsIn in ${GROUP:GROUP_ID}, and
                                // its token maps to Ptrx_ResourceGroupMembers.USERID.
                                selectQuery = selectQuery.replaceAll("\\$\\{GROUP\\:GROUP_ID\\}", allGroupsIn);
                                criteriaQuery = criteria.replaceAll("PTRXUSERID", "Ptrx_ResourceGroupMembers.USERID");
                                selectQuery = selectQuery.replaceAll("\\$\\{CRITERIA1\\}", ClientUtil.escapeString(criteriaQuery));
                                selectQuery = selectQuery.replaceAll("\\$\\{GROUP_ID\\}", ClientUtil.escapeString(criteriaIn));
                                if (viewName.startsWith("XlsResGrpPasswordList")) {
                                    selectQuery = selectQuery.replaceAll("where", "where (");
                                    selectQuery += ") AND (Ptrx_Account.ACCOUNTID IN (" + accNames + "))";
                                }
                                selectQuery = "INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyPasswords ( " + selectQuery + " )";
                                stmt.executeUpdate(selectQuery);
                                                                
                                // In template 02 the token maps to Ptrx_ResourceUser.SHAREDUSERID.
                                selectQuery = PMPConstants.passwordQuery02.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                                selectQuery = selectQuery.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
                                criteriaQuery = criteria.replaceAll("PTRXUSERID", "Ptrx_ResourceUser.SHAREDUSERID");
                                selectQuery = selectQuery.replaceAll("\\$\\{CRITERIA1\\}", ClientUtil.escapeString(criteriaQuery));
                                selectQuery = selectQuery.replaceAll("\\$\\{GROUP_ID\\}", ClientUtil.escapeString(criteriaIn));
                                if (viewName.startsWith("XlsResGrpPasswordList")) {
                                    selectQuery = selectQuery.replaceAll("where", "where (");
                                    selectQuery += ") AND (Ptrx_Account.ACCOUNTID IN (" + accNames + "))";
                                }
                                selectQuery = "INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyPasswords ( " + selectQuery + " )";
                                stmt.executeUpdate(selectQuery);
                                                                
                                // Templates 03 and 05 both map the token to
                                // Ptrx_UserGroupMembers.USERID, and template 04 maps it to
                                // Ptrx_ResGrpUser.SHAREDUSERID.
                                selectQuery = PMPConstants.passwordQuery03.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                                selectQuery = selectQuery.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
                                criteriaQuery = criteria.replaceAll("PTRXUSERID", "Ptrx_UserGroupMembers.USERID");
                                selectQuery = selectQuery.replaceAll("\\$\\{CRITERIA1\\}", ClientUtil.escapeString(criteriaQuery));
                                selectQuery = selectQuery.replaceAll("\\$\\{GROUP_ID\\}", ClientUtil.escapeString(criteriaIn));
                                if (viewName.startsWith("XlsResGrpPasswordList")) {
                                    selectQuery = selectQuery.replaceAll("where", "where (");
                                    selectQuery += ") AND (Ptrx_Account.ACCOUNTID IN (" + accNames + "))";
                                }
                                selectQuery = "INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyPasswords ( " + selectQuery + " )";
                                stmt.executeUpdate(selectQuery);
                                                                
                                selectQuery = PMPConstants.passwordQuery04.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                                selectQuery = selectQuery.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
                                criteriaQuery = criteria.replaceAll("PTRXUSERID", "Ptrx_ResGrpUser.SHAREDUSERID");
                                selectQuery = selectQuery.replaceAll("\\$\\{CRITERIA1\\}", ClientUtil.escapeString(criteriaQuery));
                                selectQuery = selectQuery.replaceAll("\\$\\{GROUP_ID\\}", ClientUtil.escapeString(criteriaIn));
                                if (viewName.startsWith("XlsResGrpPasswordList")) {
                                    selectQuery = selectQuery.replaceAll("where", "where (");
                                    selectQuery += ") AND (Ptrx_Account.ACCOUNTID IN (" + accNames + "))";
                                }
                                selectQuery = "INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyPasswords ( " + selectQuery + " )";
                                stmt.executeUpdate(selectQuery);
                                                                
                                selectQuery = PMPConstants.passwordQuery05.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                                selectQuery = selectQuery.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
                                criteriaQuery = criteria.replaceAll("PTRXUSERID", "Ptrx_UserGroupMembers.USERID");
                                selectQuery = selectQuery.replaceAll("\\$\\{CRITERIA1\\}", ClientUtil.escapeString(criteriaQuery));
                                selectQuery = selectQuery.replaceAll("\\$\\{GROUP_ID\\}", ClientUtil.escapeString(criteriaIn));
                                if (viewName.startsWith("XlsResGrpPasswordList")) {
                                    selectQuery = selectQuery.replaceAll("where", "where (");
                                    selectQuery += ") AND (Ptrx_Account.ACCOUNTID IN (" + accNames + "))";
                                }
                                selectQuery = "INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyPasswords ( " + selectQuery + " )";
                                stmt.executeUpdate(selectQuery);
                                // criteria completed
                            }
                            // The same six-template pattern for complete-access groups reaching
                            // the user through user groups, using templates 06, 006 and 07 to 010
                            // with criteria2 and criteriaIn2; 006 again takes allGroupsIn.
                            if (criteria2 != null && !criteria2.trim().equals("")) {
                                selectQuery = PMPConstants.passwordQuery06.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                                selectQuery = selectQuery.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
                                criteriaQuery = criteria2.replaceAll("PTRXUSERID", "Ptrx_Owner.USERID");
                                selectQuery = selectQuery.replaceAll("\\$\\{CRITERIA1\\}", ClientUtil.escapeString(criteriaQuery));
                                selectQuery = selectQuery.replaceAll("\\$\\{GROUP_ID\\}", ClientUtil.escapeString(criteriaIn2));
                                if (viewName.startsWith("XlsResGrpPasswordList")) {
                                    selectQuery = selectQuery.replaceAll("where", "where (");
                                    selectQuery += ") AND (Ptrx_Account.ACCOUNTID IN (" + accNames + "))";
                                }
                                selectQuery = "INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyPasswords ( " + selectQuery + " )";
                                stmt.executeUpdate(selectQuery);
                                                                
                                // Template 006 is the user-group counterpart of 001: it takes
                                // allGroupsIn and maps the token to
                                // Ptrx_ResourceGroupMembers.USERID.
                                selectQuery = PMPConstants.passwordQuery006.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                                selectQuery = selectQuery.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
                                selectQuery = selectQuery.replaceAll("\\$\\{GROUP\\:GROUP_ID\\}", allGroupsIn);
                                criteriaQuery = criteria2.replaceAll("PTRXUSERID", "Ptrx_ResourceGroupMembers.USERID");
                                selectQuery = selectQuery.replaceAll("\\$\\{CRITERIA1\\}", ClientUtil.escapeString(criteriaQuery));
                                selectQuery = selectQuery.replaceAll("\\$\\{GROUP_ID\\}", ClientUtil.escapeString(criteriaIn2));
                                if (viewName.startsWith("XlsResGrpPasswordList")) {
                                    selectQuery = selectQuery.replaceAll("where", "where (");
                                    selectQuery += ") AND (Ptrx_Account.ACCOUNTID IN (" + accNames + "))";
                                }
                                selectQuery = "INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyPasswords ( " + selectQuery + " )";
                                stmt.executeUpdate(selectQuery);
                                                                
                                selectQuery = PMPConstants.passwordQuery07.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                                selectQuery = selectQuery.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
                                criteriaQuery = criteria2.replaceAll("PTRXUSERID", "Ptrx_ResourceUser.SHAREDUSERID");
                                selectQuery = selectQuery.replaceAll("\\$\\{CRITERIA1\\}", ClientUtil.escapeString(criteriaQuery));
                                selectQuery = selectQuery.replaceAll("\\$\\{GROUP_ID\\}", ClientUtil.escapeString(criteriaIn2));
                                if (viewName.startsWith("XlsResGrpPasswordList")) {
                                    selectQuery = selectQuery.replaceAll("where", "where (");
                                    selectQuery += ") AND (Ptrx_Account.ACCOUNTID IN (" + accNames + "))";
                                }
                                selectQuery = "INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyPasswords ( " + selectQuery + " )";
                                stmt.executeUpdate(selectQuery);
                                                                
                                selectQuery = PMPConstants.passwordQuery08.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                                selectQuery = selectQuery.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
                                criteriaQuery = criteria2.replaceAll("PTRXUSERID", "Ptrx_UserGroupMembers.USERID");
                                selectQuery = selectQuery.replaceAll("\\$\\{CRITERIA1\\}", ClientUtil.escapeString(criteriaQuery));
                                selectQuery = selectQuery.replaceAll("\\$\\{GROUP_ID\\}", ClientUtil.escapeString(criteriaIn2));
                                if (viewName.startsWith("XlsResGrpPasswordList")) {
                                    selectQuery = selectQuery.replaceAll("where", "where (");
                                    selectQuery += ") AND (Ptrx_Account.ACCOUNTID IN (" + accNames + "))";
                                }
                                selectQuery = "INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyPasswords ( " + selectQuery + " )";
                                stmt.executeUpdate(selectQuery);
                                                                
                                selectQuery = PMPConstants.passwordQuery09.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                                selectQuery = selectQuery.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
                                criteriaQuery = criteria2.replaceAll("PTRXUSERID", "Ptrx_ResGrpUser.SHAREDUSERID");
                                selectQuery = selectQuery.replaceAll("\\$\\{CRITERIA1\\}", ClientUtil.escapeString(criteriaQuery));
                                selectQuery = selectQuery.replaceAll("\\$\\{GROUP_ID\\}", ClientUtil.escapeString(criteriaIn2));
                                if (viewName.startsWith("XlsResGrpPasswordList")) {
                                    selectQuery = selectQuery.replaceAll("where", "where (");
                                    selectQuery += ") AND (Ptrx_Account.ACCOUNTID IN (" + accNames + "))";
                                }
                                selectQuery = "INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyPasswords ( " + selectQuery + " )";
                                stmt.executeUpdate(selectQuery);
                                                                
                                selectQuery = PMPConstants.passwordQuery010.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                                selectQuery = selectQuery.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
                                criteriaQuery = criteria2.replaceAll("PTRXUSERID", "Ptrx_UserGroupMembers.USERID");
                                selectQuery = selectQuery.replaceAll("\\$\\{CRITERIA1\\}", ClientUtil.escapeString(criteriaQuery));
                                selectQuery = selectQuery.replaceAll("\\$\\{GROUP_ID\\}", ClientUtil.escapeString(criteriaIn2));
                                if (viewName.startsWith("XlsResGrpPasswordList")) {
                                    selectQuery = selectQuery.replaceAll("where", "where (");
                                    selectQuery += ") AND (Ptrx_Account.ACCOUNTID IN (" + accNames + "))";
                                }
                                selectQuery = "INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyPasswords ( " + selectQuery + " )";
                                stmt.executeUpdate(selectQuery);
                                // resgroup user group completed
                            }
                            // passwordQuery6 to 11 always run, after the complete-access criteria
                            // queries and before the remaining ones. Their position decides which
                            // rows already exist when they run, because INSERT IGNORE keeps
                            // existing rows.
                            selectQuery = PMPConstants.passwordQuery6.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                            selectQuery = selectQuery.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
                            if (viewName.startsWith("XlsResGrpPasswordList")) {
                                selectQuery = selectQuery.replaceAll("where", "where (");
                                selectQuery += ") AND (Ptrx_Account.ACCOUNTID IN (" + accNames + "))";
                            }
                            selectQuery = "INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyPasswords ( " + selectQuery + " )";
                            stmt.executeUpdate(selectQuery);
                            
                            selectQuery = PMPConstants.passwordQuery7.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                            selectQuery = selectQuery.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
                            if (viewName.startsWith("XlsResGrpPasswordList")) {
                                selectQuery = selectQuery.replaceAll("where", "where (");
                                selectQuery += ") AND (Ptrx_Account.ACCOUNTID IN (" + accNames + "))";
                            }
                            selectQuery = "INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyPasswords ( " + selectQuery + " )";
                            stmt.executeUpdate(selectQuery);
                            
                            selectQuery = PMPConstants.passwordQuery8.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                            selectQuery = selectQuery.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
                            if (viewName.startsWith("XlsResGrpPasswordList")) {
                                selectQuery = selectQuery.replaceAll("where", "where (");
                                selectQuery += ") AND (Ptrx_Account.ACCOUNTID IN (" + accNames + "))";
                            }
                            selectQuery = "INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyPasswords ( " + selectQuery + " )";
                            stmt.executeUpdate(selectQuery);
                            
                            selectQuery = PMPConstants.passwordQuery9.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                            selectQuery = selectQuery.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
                            if (viewName.startsWith("XlsResGrpPasswordList")) {
                                selectQuery = selectQuery.replaceAll("where", "where (");
                                selectQuery += ") AND (Ptrx_Account.ACCOUNTID IN (" + accNames + "))";
                            }
                            selectQuery = "INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyPasswords ( " + selectQuery + " )";
                            stmt.executeUpdate(selectQuery);
                            
                            selectQuery = PMPConstants.passwordQuery10.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                            selectQuery = selectQuery.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
                            if (viewName.startsWith("XlsResGrpPasswordList")) {
                                selectQuery = selectQuery.replaceAll("where", "where (");
                                selectQuery += ") AND (Ptrx_Account.ACCOUNTID IN (" + accNames + "))";
                            }
                            selectQuery = "INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyPasswords ( " + selectQuery + " )";
                            stmt.executeUpdate(selectQuery);
                            
                            selectQuery = PMPConstants.passwordQuery11.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                            selectQuery = selectQuery.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
                            if (viewName.startsWith("XlsResGrpPasswordList")) {
                                selectQuery = selectQuery.replaceAll("where", "where (");
                                selectQuery += ") AND (Ptrx_Account.ACCOUNTID IN (" + accNames + "))";
                            }
                            selectQuery = "INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyPasswords ( " + selectQuery + " )";
                            stmt.executeUpdate(selectQuery);
                            
                            // Criteria groups reaching the user directly but without complete
                            // access reuse templates 01, 001 and 02 to 05, now with criteria1 and
                            // criteriaIn1.
                            if (criteria1 != null && !criteria1.trim().equals("")) {
                                selectQuery = PMPConstants.passwordQuery01.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                                selectQuery = selectQuery.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
                                criteriaQuery = criteria1.replaceAll("PTRXUSERID", "Ptrx_Owner.USERID");
                                selectQuery = selectQuery.replaceAll("\\$\\{CRITERIA1\\}", ClientUtil.escapeString(criteriaQuery));
                                selectQuery = selectQuery.replaceAll("\\$\\{GROUP_ID\\}", ClientUtil.escapeString(criteriaIn1));
                                if (viewName.startsWith("XlsResGrpPasswordList")) {
                                    selectQuery = selectQuery.replaceAll("where", "where (");
                                    selectQuery += ") AND (Ptrx_Account.ACCOUNTID IN (" + accNames + "))";
                                }
                                selectQuery = "INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyPasswords ( " + selectQuery + " )";
                                stmt.executeUpdate(selectQuery);
                                
                                selectQuery = PMPConstants.passwordQuery001.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                                selectQuery = selectQuery.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
                                selectQuery = selectQuery.replaceAll("\\$\\{GROUP\\:GROUP_ID\\}", allGroupsIn);
                                criteriaQuery = criteria1.replaceAll("PTRXUSERID", "Ptrx_ResourceGroupMembers.USERID");
                                selectQuery = selectQuery.replaceAll("\\$\\{CRITERIA1\\}", ClientUtil.escapeString(criteriaQuery));
                                selectQuery = selectQuery.replaceAll("\\$\\{GROUP_ID\\}", ClientUtil.escapeString(criteriaIn1));
                                if (viewName.startsWith("XlsResGrpPasswordList")) {
                                    selectQuery = selectQuery.replaceAll("where", "where (");
                                    selectQuery += ") AND (Ptrx_Account.ACCOUNTID IN (" + accNames + "))";
                                }
                                selectQuery = "INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyPasswords ( " + selectQuery + " )";
                                stmt.executeUpdate(selectQuery);
                                
                                selectQuery = PMPConstants.passwordQuery02.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                                selectQuery = selectQuery.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
                                criteriaQuery = criteria1.replaceAll("PTRXUSERID", "Ptrx_ResourceUser.SHAREDUSERID");
                                selectQuery = selectQuery.replaceAll("\\$\\{CRITERIA1\\}", ClientUtil.escapeString(criteriaQuery));
                                selectQuery = selectQuery.replaceAll("\\$\\{GROUP_ID\\}", ClientUtil.escapeString(criteriaIn1));
                                if (viewName.startsWith("XlsResGrpPasswordList")) {
                                    selectQuery = selectQuery.replaceAll("where", "where (");
                                    selectQuery += ") AND (Ptrx_Account.ACCOUNTID IN (" + accNames + "))";
                                }
                                selectQuery = "INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyPasswords ( " + selectQuery + " )";
                                stmt.executeUpdate(selectQuery);
                                
                                selectQuery = PMPConstants.passwordQuery03.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                                selectQuery = selectQuery.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
                                criteriaQuery = criteria1.replaceAll("PTRXUSERID", "Ptrx_UserGroupMembers.USERID");
                                selectQuery = selectQuery.replaceAll("\\$\\{CRITERIA1\\}", ClientUtil.escapeString(criteriaQuery));
                                selectQuery = selectQuery.replaceAll("\\$\\{GROUP_ID\\}", ClientUtil.escapeString(criteriaIn1));
                                if (viewName.startsWith("XlsResGrpPasswordList")) {
                                    selectQuery = selectQuery.replaceAll("where", "where (");
                                    selectQuery += ") AND (Ptrx_Account.ACCOUNTID IN (" + accNames + "))";
                                }
                                selectQuery = "INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyPasswords ( " + selectQuery + " )";
                                stmt.executeUpdate(selectQuery);
                                
                                selectQuery = PMPConstants.passwordQuery04.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                                selectQuery = selectQuery.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
                                criteriaQuery = criteria1.replaceAll("PTRXUSERID", "Ptrx_ResGrpUser.SHAREDUSERID");
                                selectQuery = selectQuery.replaceAll("\\$\\{CRITERIA1\\}", ClientUtil.escapeString(criteriaQuery));
                                selectQuery = selectQuery.replaceAll("\\$\\{GROUP_ID\\}", ClientUtil.escapeString(criteriaIn1));
                                if (viewName.startsWith("XlsResGrpPasswordList")) {
                                    selectQuery = selectQuery.replaceAll("where", "where (");
                                    selectQuery += ") AND (Ptrx_Account.ACCOUNTID IN (" + accNames + "))";
                                }
                                selectQuery = "INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyPasswords ( " + selectQuery + " )";
                                stmt.executeUpdate(selectQuery);
                                
                                selectQuery = PMPConstants.passwordQuery05.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                                selectQuery = selectQuery.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
                                criteriaQuery = criteria1.replaceAll("PTRXUSERID", "Ptrx_UserGroupMembers.USERID");
                                selectQuery = selectQuery.replaceAll("\\$\\{CRITERIA1\\}", ClientUtil.escapeString(criteriaQuery));
                                selectQuery = selectQuery.replaceAll("\\$\\{GROUP_ID\\}", ClientUtil.escapeString(criteriaIn1));
                                if (viewName.startsWith("XlsResGrpPasswordList")) {
                                    selectQuery = selectQuery.replaceAll("where", "where (");
                                    selectQuery += ") AND (Ptrx_Account.ACCOUNTID IN (" + accNames + "))";
                                }
                                selectQuery = "INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyPasswords ( " + selectQuery + " )";
                                stmt.executeUpdate(selectQuery);
                            }
                                                        
                            // Criteria groups reaching the user through user groups without
                            // complete access reuse templates 06, 006 and 07 to 010 with criteria3
                            // and criteriaIn3.
                            if (criteria3 != null && !criteria3.trim().equals("")) {
                                selectQuery = PMPConstants.passwordQuery06.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                                selectQuery = selectQuery.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
                                criteriaQuery = criteria3.replaceAll("PTRXUSERID", "Ptrx_Owner.USERID");
                                selectQuery = selectQuery.replaceAll("\\$\\{CRITERIA1\\}", ClientUtil.escapeString(criteriaQuery));
                                selectQuery = selectQuery.replaceAll("\\$\\{GROUP_ID\\}", ClientUtil.escapeString(criteriaIn3));
                                if (viewName.startsWith("XlsResGrpPasswordList")) {
                                    selectQuery = selectQuery.replaceAll("where", "where (");
                                    selectQuery += ") AND (Ptrx_Account.ACCOUNTID IN (" + accNames + "))";
                                }
                                selectQuery = "INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyPasswords ( " + selectQuery + " )";
                                stmt.executeUpdate(selectQuery);
                                
                                selectQuery = PMPConstants.passwordQuery006.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                                selectQuery = selectQuery.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
                                selectQuery = selectQuery.replaceAll("\\$\\{GROUP\\:GROUP_ID\\}", allGroupsIn);
                                criteriaQuery = criteria3.replaceAll("PTRXUSERID", "Ptrx_ResourceGroupMembers.USERID");
                                selectQuery = selectQuery.replaceAll("\\$\\{CRITERIA1\\}", ClientUtil.escapeString(criteriaQuery));
                                selectQuery = selectQuery.replaceAll("\\$\\{GROUP_ID\\}", ClientUtil.escapeString(criteriaIn3));
                                if (viewName.startsWith("XlsResGrpPasswordList")) {
                                    selectQuery = selectQuery.replaceAll("where", "where (");
                                    selectQuery += ") AND (Ptrx_Account.ACCOUNTID IN (" + accNames + "))";
                                }
                                selectQuery = "INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyPasswords ( " + selectQuery + " )";
                                stmt.executeUpdate(selectQuery);
                                
                                selectQuery = PMPConstants.passwordQuery07.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                                selectQuery = selectQuery.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
                                criteriaQuery = criteria3.replaceAll("PTRXUSERID", "Ptrx_ResourceUser.SHAREDUSERID");
                                selectQuery = selectQuery.replaceAll("\\$\\{CRITERIA1\\}", ClientUtil.escapeString(criteriaQuery));
                                selectQuery = selectQuery.replaceAll("\\$\\{GROUP_ID\\}", ClientUtil.escapeString(criteriaIn3));
                                if (viewName.startsWith("XlsResGrpPasswordList")) {
                                    selectQuery = selectQuery.replaceAll("where", "where (");
                                    selectQuery += ") AND (Ptrx_Account.ACCOUNTID IN (" + accNames + "))";
                                }
                                selectQuery = "INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyPasswords ( " + selectQuery + " )";
                                stmt.executeUpdate(selectQuery);
                                
                                selectQuery = PMPConstants.passwordQuery08.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                                selectQuery = selectQuery.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
                                criteriaQuery = criteria3.replaceAll("PTRXUSERID", "Ptrx_UserGroupMembers.USERID");
                                selectQuery = selectQuery.replaceAll("\\$\\{CRITERIA1\\}", ClientUtil.escapeString(criteriaQuery));
                                selectQuery = selectQuery.replaceAll("\\$\\{GROUP_ID\\}", ClientUtil.escapeString(criteriaIn3));
                                if (viewName.startsWith("XlsResGrpPasswordList")) {
                                    selectQuery = selectQuery.replaceAll("where", "where (");
                                    selectQuery += ") AND (Ptrx_Account.ACCOUNTID IN (" + accNames + "))";
                                }
                                selectQuery = "INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyPasswords ( " + selectQuery + " )";
                                stmt.executeUpdate(selectQuery);
                                
                                selectQuery = PMPConstants.passwordQuery09.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                                selectQuery = selectQuery.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
                                criteriaQuery = criteria3.replaceAll("PTRXUSERID", "Ptrx_ResGrpUser.SHAREDUSERID");
                                selectQuery = selectQuery.replaceAll("\\$\\{CRITERIA1\\}", ClientUtil.escapeString(criteriaQuery));
                                selectQuery = selectQuery.replaceAll("\\$\\{GROUP_ID\\}", ClientUtil.escapeString(criteriaIn3));
                                if (viewName.startsWith("XlsResGrpPasswordList")) {
                                    selectQuery = selectQuery.replaceAll("where", "where (");
                                    selectQuery += ") AND (Ptrx_Account.ACCOUNTID IN (" + accNames + "))";
                                }
                                selectQuery = "INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyPasswords ( " + selectQuery + " )";
                                stmt.executeUpdate(selectQuery);
                                
                                selectQuery = PMPConstants.passwordQuery010.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                                selectQuery = selectQuery.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
                                criteriaQuery = criteria3.replaceAll("PTRXUSERID", "Ptrx_UserGroupMembers.USERID");
                                selectQuery = selectQuery.replaceAll("\\$\\{CRITERIA1\\}", ClientUtil.escapeString(criteriaQuery));
                                selectQuery = selectQuery.replaceAll("\\$\\{GROUP_ID\\}", ClientUtil.escapeString(criteriaIn3));
                                if (viewName.startsWith("XlsResGrpPasswordList")) {
                                    selectQuery = selectQuery.replaceAll("where", "where (");
                                    selectQuery += ") AND (Ptrx_Account.ACCOUNTID IN (" + accNames + "))";
                                }
                                selectQuery = "INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyPasswords ( " + selectQuery + " )";
                                stmt.executeUpdate(selectQuery);
                            }
                        }
                    }
                    // The resource reports also build Ptrx_DummyResources. For each resource, the
                    // distinct USERIDs in the password table are counted, and when that count
                    // equals the size of the getPmpUserIds list, the resource's id, name,
                    // description and OS type are inserted. With 5 listed users, 5 distinct
                    // holders add the row and 4 do not. This step runs after the user loop, so it
                    // sees every id in userIdAl.
                    if (viewName.equals("AllUserAccesedResource") || viewName.equals("XlsAllUserAccesedResource")) {
                        // Dropped before it is created for the same reason as the password table:
                        // a reused session starts from an empty resource table.
                        selectQuery = "DROP TEMPORARY TABLE IF EXISTS PasstrixTemp.Ptrx_DummyResources";
                        stmt.executeUpdate(selectQuery);
                        selectQuery = "CREATE TEMPORARY TABLE PasstrixTemp.Ptrx_DummyResources (`PTRX_RID` bigint(19) NOT NULL,`PTRX_RNAME` text NOT NULL,`PTRX_DESC` varchar(2500) default NULL,`PTRX_OSTYPE` varchar(255) NOT NULL,PRIMARY KEY  (`PTRX_RID`)) ENGINE=MyISAM DEFAULT CHARSET=utf8";
                        stmt.executeUpdate(selectQuery);
                        
                        // From here the session stays on PassTrix and moves to PasstrixTemp only
                        // around each resource insert.
                        stmt.executeUpdate("Use PassTrix");
                        String query = "";
                        // The loop covers every id PMPUtils.getResourceIds returns and does one
                        // query per resource against the temporary table.
                        ArrayList resourceId = PMPUtils.getResourceIds();
                        for (int i = 0; i < resourceId.size(); i++) {
                            Long resId = (Long)resourceId.get(i);
                            // The name, description and OS type are fetched for every resource
                            // before the count decides whether that resource is inserted.
                            String osType = PersistenceHandler.getOSType(resId);
                            String resName = PersistenceHandler.getResourceName(resId);
                            String resDesc = PersistenceHandler.getResourceDesc(resId);
                            // resId is a Long, so it enters the text as a plain number. The table
                            // is fully qualified, so the query works whichever database is
                            // current.
                            query = "select USERID from PasstrixTemp.Ptrx_DummyPasswords where PTRX_RID=" + resId;
                            stmt = conn.createStatement();
                            ResultSet dataSet = stmt.executeQuery(query);
                            java.util.ArrayList usersList = new java.util.ArrayList();
                            while (dataSet.next()) {
                                // The value is read as text and parsed to a Long, so contains
                                // compares by value and keeps one entry per user; rows for users
                                // 2, 2 and 3 give [2, 3]. USERID is NOT NULL in the table, so
                                // parseLong never sees "null" here.
                                if (!usersList.contains(Long.parseLong(String.valueOf(dataSet.getString(1))))) {
                                    usersList.add(Long.parseLong(String.valueOf(dataSet.getString(1))));
                                }
                            }
                            // A null list skips the insert for this resource; the loop then moves
                            // on to the next resource.
                            java.util.ArrayList userIdFromTable = PMPNotificationUtils.getPmpUserIds();
                            if (userIdFromTable != null) {
                                int size1 = usersList.size();
                                int size2 = userIdFromTable.size();
                                if (size1 == size2) {
                                    stmt.executeUpdate("Use PasstrixTemp");
                                    // resource values are bound as parameters so quotes in names cannot break the statement
                                    selectQuery = "INSERT IGNORE INTO PasstrixTemp.Ptrx_DummyResources values (?,?,?,?)";
                                    // A new prepared statement is made for each qualifying
                                    // resource and closed right after its single insert.
                                    PreparedStatement insertStmt = conn.prepareStatement(selectQuery);
                                    try {
                                        // All four values are bound as strings. String.valueOf
                                        // turns a null name, description or OS type into the text
                                        // "null" rather than SQL NULL.
                                        insertStmt.setString(1, String.valueOf(resId));
                                        insertStmt.setString(2, String.valueOf(resName));
                                        insertStmt.setString(3, String.valueOf(resDesc));
                                        insertStmt.setString(4, String.valueOf(osType));
                                        insertStmt.executeUpdate();
                                    }
                                    finally {
                                        // Closing in finally releases the prepared statement even
                                        // when the insert fails. The exception still reaches the
                                        // catch below, and the method then returns null.
                                        insertStmt.close();
                                    }
                                    // Returning to PassTrix after each insert keeps the resource
                                    // lookups of the next iteration on the main schema.
                                    stmt.executeUpdate("Use PassTrix");
                                }
                            }
                        }
                    }
                }
                
                // On success the live connection is returned with both temporary tables present.
                // The caller must read them through this same connection before closing it.
                return conn;
            }
            catch (Exception exc) {
                // Any SQL or lookup failure ends here. The connection is closed, even one passed
                // in as conn0, and null is returned, so callers must check for null before using
                // the result.
                log.log(java.util.logging.Level.FINEST, exc.getMessage(), exc);
                if (conn != null) {
                    try {
                        conn.close();
                    }
                    catch (Exception e) {
                        log.log(java.util.logging.Level.FINEST, e.getMessage(), e);
                    }
                }
                return null;
            }
            finally {
                // Runs on success and on failure: it resets the default database to PassTrix and
                // then closes the statement, logging any error. On the failure path the connection
                // is already closed, so the reset throws and is only logged.
                if (stmt != null) {
                    try {
                        stmt.executeUpdate("Use PassTrix");                    	
                        stmt.close();
                    }
                    catch (Exception e) {
                        log.log(java.util.logging.Level.FINEST, e.getMessage(), e);
                    }
                }
            }
        }
        catch (Exception e1) {
            // Catches failures raised before the inner try, such as in the group account lookup,
            // and returns null; no connection has been taken at that point.
            log.log(java.util.logging.Level.FINEST, e1.getMessage(), e1);
            return null;
        }
    }
    
    /**
     * Shortcut for the request's user: password-view mode with no password id.
     */
    public static String getBaseQuery(HttpServletRequest request) throws Exception{
        Long userId = PersistenceHandler.getUserId(request);		
        return getBaseQuery(userId, true, null);
    }
    
    /**
     * Covers criteria groups the user owns or receives directly. With isPasswordView true it
     * builds an OR chain of "( PTRXUSERID=<sharer> AND (<conditions> ))" terms, skipping groups
     * whose conditions come out empty. Otherwise it builds a UNION of account-id selects, one per
     * group, each limited to PASSWDID passwdid. It returns "" when the data object holds no
     * Ptrx_ResGrpUser table.
     */
    public static String getBaseQuery(Long userId, boolean isPasswordView, Long passwdid) throws Exception{
        int count = 0;
        // One query returns groups, share rows, criteria rows and logic rows together, and every
        // lookup below filters that in-memory data object without going back to the database.
        SelectQuery selectQuery = getSelectQuery(userId);
        DataObject dataObj = PersistenceHandler.persistence.get(selectQuery);
        String totalQuery = "";
        if (dataObj.containsTable("Ptrx_ResGrpUser"))
        {
            // Only groups with a Ptrx_CriteriaGroupLogic row are visited; that row supplies the
            // group id and the logic value used to combine the group's conditions.
            Iterator it = dataObj.getRows("Ptrx_CriteriaGroupLogic");
            while (it.hasNext())
            {
                Row row = (Row) it.next();
                Long grpId = (Long)row.get("GROUPID");
                String logic = (String)row.get("LOGICVALUE");
                Criteria crit1 = new Criteria(new Column("Ptrx_ResGrpUser", "GROUPID"), grpId, 0);
                // The group's Ptrx_ResGrpUser row supplies the USERID that is placed next to
                // PTRXUSERID in the term.
                Row accessTypeRow = dataObj.getRow("Ptrx_ResGrpUser", crit1);
                Long sharedUserId = (Long)accessTypeRow.get("USERID");
                Criteria crit = new Criteria(new Column("Ptrx_CriteriaGroup", "GROUPID"), grpId, 0);
                Iterator<?> itr = dataObj.getRows("Ptrx_CriteriaGroup", crit);
                // The group's criteria rows are combined with its logic value; an empty result
                // means the group has no usable conditions.
                String criteriaQuery = constructCriteriaGroupCriteria(itr, logic);
                if (isPasswordView) {
                    if (!criteriaQuery.equals("")) {
                        // MSSQL and PostgreSQL get OR, and any other database gets ||.
                        if (PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL) {
                            totalQuery += " OR ";
                        }
                        else {
                            totalQuery += " || ";
                        }
                        totalQuery += " ( PTRXUSERID=" + sharedUserId + " AND (" + criteriaQuery + " )) ";
                    }
                }
                else {
                    // Each select starts from Ptrx_Resource and left-joins the account, password,
                    // OS, owner, login, share and access-time tables, so the criteria text can
                    // refer to any of them.
                    String query1 = "select Ptrx_Account.ACCOUNTID from PassTrix.`Ptrx_Resource` left join PassTrix.`Ptrx_Account` ON `Ptrx_Resource`.`RESOURCEID`=`Ptrx_Account`.`RESOURCEID` left join PassTrix.`Ptrx_PassBasedAuthen` ON `Ptrx_Account`.`PASSWDID`=`Ptrx_PassBasedAuthen`.`PASSWDID` left join PassTrix.`Ptrx_ResourceSystemMembers` ON `Ptrx_Resource`.`RESOURCEID`=`Ptrx_ResourceSystemMembers`.`RESOURCEID` left join PassTrix.`Ptrx_ResourceSystem` ON `Ptrx_ResourceSystemMembers`.`OSID`=`Ptrx_ResourceSystem`.`OSID` left join PassTrix.Ptrx_Owner on Ptrx_Resource.RESOURCEID=Ptrx_Owner.RESOURCEID left join PassTrix.AaaLogin on Ptrx_Owner.USERID=AaaLogin.USER_ID left join PassTrix.Ptrx_ResGrpUser on AaaLogin.USER_ID = Ptrx_ResGrpUser.SHAREDUSERID left join PassTrix.Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID WHERE  Ptrx_Account.PASSWDID=" + passwdid + " AND (" + criteriaQuery + ")";
                    // The count check puts UNION only between selects and never before the first,
                    // so groups 11 and 12 give " ( select ... )  UNION  ( select ... ) ".
                    if (!totalQuery.equals("") && count != 0) {
                        totalQuery += " UNION ";
                    }
                    count++;
                    totalQuery = totalQuery + " ( " + query1 + " ) ";
                }
            }
        }
        // The text still contains the PTRXUSERID token in password-view mode; callers must rename
        // it before running the SQL.
        return totalQuery;
    }
    
    /**
     * Covers criteria groups the user owns or receives directly. With isCriteria it returns
     * OR-joined condition terms, otherwise a comma list of group ids. isManageShare true keeps
     * groups with "complete" access, and false keeps groups whose access type is set and is not
     * "complete"; the group's owner always counts as complete. Groups with a super admin among
     * their owners skip the access filter in list mode and omit the owner restriction in condition
     * mode. Returns "" when nothing qualifies.
     */
    public static String getResGrpUserQuery(Long userId, boolean isCriteria, boolean isManageShare) throws Exception{
        SelectQuery selectQuery = getSelectQuery(userId);
        DataObject dataObj = PersistenceHandler.persistence.get(selectQuery);
        String totalQuery = "";
        int count = 0;
        boolean isSuperAdminShared = false;
        ArrayList userIds = null;
        // The super-admin list is fetched once per call and checked against each group's owner
        // list.
        ArrayList superAdmins = PMPNotificationUtils.getSuperAdminUserIds(true);
        if (dataObj.containsTable("Ptrx_ResGrpUser"))
        {
            Iterator it = dataObj.getRows("Ptrx_CriteriaGroupLogic");
            while (it.hasNext())
            {
                Row row = (Row) it.next();
                Long grpId = (Long)row.get("GROUPID");
                String logic = (String)row.get("LOGICVALUE");
                Criteria crit1 = new Criteria(new Column("Ptrx_ResGrpUser", "GROUPID"), grpId, 0);
                Row accessTypeRow = dataObj.getRow("Ptrx_ResGrpUser", crit1);
                String accessType = (String)accessTypeRow.get("ACCESSTYPE");
                // The owner check turns the owner's own groups into complete access, so they
                // appear with isManageShare true and never with false.
                Long ownerId = getOwnerID(dataObj, grpId);
                if (ownerId.longValue() == userId.longValue()) {
                    accessType = "complete";
                }
                Criteria crit = new Criteria(new Column("Ptrx_CriteriaGroup", "GROUPID"), grpId, 0);
                // userIn becomes the comma list of the owners that ResourceUtils gives for the
                // group, for example [2, 5] gives "2, 5", later used as PTRXUSERID IN (2, 5). One
                // super admin among them sets isSuperAdminShared.
                userIds = ResourceUtils.getCriteriaGroupOwners(ownerId, grpId);
                // Reset for each group, so one super-admin group does not change how the next
                // group is treated.
                isSuperAdminShared = false;
                String userIn = "";
                for (int i = 0; i < userIds.size(); i++) {
                    if (superAdmins.contains(userIds.get(i))) {
                        isSuperAdminShared = true;
                    }
                    if (userIn.equals("")) {
                        userIn += userIds.get(i);
                    }
                    else {
                        userIn += ", " + userIds.get(i);
                    }
                }
                Iterator<?> itr = dataObj.getRows("Ptrx_CriteriaGroup", crit);
                String criteriaQuery = constructCriteriaGroupCriteria(itr, logic);
                if (isCriteria) {
                    if (!criteriaQuery.equals("")) {
                        if (isSuperAdminShared) {
                            if (isManageShare) {
                                if (accessType != null && accessType.equals("complete")) {
                                    // count tracks the terms emitted so far, so the separator goes
                                    // only between terms: two groups give "( ... ) || ( ... )"
                                    // outside MSSQL and PostgreSQL.
                                    if (count != 0) {
                                        if (PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL) {
                                            totalQuery += " OR ";
                                        }
                                        else {
                                            totalQuery += " || ";
                                        }
                                    }
                                    // A super-admin term carries no owner restriction, only the
                                    // conditions, the group id and the access type, for example "
                                    // ( (cond ) AND Ptrx_ResGrpUser.GROUPID=11 AND
                                    // Ptrx_ResGrpUser.ACCESSTYPE='complete')".
                                    totalQuery = totalQuery + " ( (" + criteriaQuery + " ) AND Ptrx_ResGrpUser.GROUPID=" + grpId + " AND Ptrx_ResGrpUser.ACCESSTYPE='" + accessType + "')   ";
                                    ++count;
                                }
                            }
                            else if (accessType != null && !accessType.equals("complete")) {
                                // Without isManageShare, super-admin groups are still limited to
                                // access types other than "complete" in condition mode.
                                if (count != 0) {
                                    if (PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL) {
                                        totalQuery += " OR ";
                                    }
                                    else {
                                        totalQuery += " || ";
                                    }
                                }
                                totalQuery = totalQuery + " ( (" + criteriaQuery + " ) AND Ptrx_ResGrpUser.GROUPID=" + grpId + " AND Ptrx_ResGrpUser.ACCESSTYPE='" + accessType + "')   ";
                                ++count;
                            }
                        }
                        else if (isManageShare) {
                            if (accessType != null && accessType.equals("complete")) {
                                if (count != 0) {
                                    if (PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL) {
                                        totalQuery += " OR ";
                                    }
                                    else {
                                        totalQuery += " || ";
                                    }
                                }
                                // An ordinary manage-share term also requires PTRXUSERID to be one
                                // of the group's owners and fixes the access type to 'complete'.
                                totalQuery = totalQuery + " ( PTRXUSERID IN (" + userIn + ") AND (" + criteriaQuery + " ) AND Ptrx_ResGrpUser.GROUPID=" + grpId + " AND Ptrx_ResGrpUser.ACCESSTYPE='complete') ";
                                ++count;
                            }
                        }
                        else if (accessType != null && !accessType.equals("complete")) {
                            if (count != 0) {
                                if (PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL) {
                                    totalQuery += " OR ";
                                }
                                else {
                                    totalQuery += " || ";
                                }
                            }
                            // An ordinary non-manage term keeps the group's actual access type in
                            // the text, so 'read' stays 'read'.
                            totalQuery = totalQuery + " ( PTRXUSERID IN (" + userIn + ") AND (" + criteriaQuery + " ) AND Ptrx_ResGrpUser.GROUPID=" + grpId + " AND Ptrx_ResGrpUser.ACCESSTYPE='" + accessType + "') ";
                            ++count;
                        }
                    }
                }
                else if (isSuperAdminShared) {
                    // List mode ignores the conditions and adds every super-admin group whatever
                    // its access type; groups 11 and 12 give "11 , 12", which callers put into
                    // ${GROUP_ID}.
                    if (count != 0) {
                        totalQuery += " , ";
                    }
                    totalQuery += grpId;
                    ++count;
                }
                else if (isManageShare) {
                    // List mode with isManageShare keeps only complete-access groups, including
                    // the user's own groups.
                    if (accessType != null && accessType.equals("complete")) {
                        if (count != 0) {
                            totalQuery += " , ";
                        }
                        totalQuery += grpId;
                        ++count;
                    }
                }
                else if (accessType != null && !accessType.equals("complete")) {
                    // List mode without isManageShare keeps groups with a set access type other
                    // than "complete".
                    if (count != 0) {
                        totalQuery += " , ";
                    }
                    totalQuery += grpId;
                    ++count;
                }
            }
        }
                
        // An empty result makes insertTempQuery skip the whole criteria block tied to this
        // fragment.
        return totalQuery;
    }
    
    /**
     * Reads USERID from the group's Ptrx_ResourceGroup row in the data object already fetched,
     * with no new query. Returns null when dataObj is null or holds no Ptrx_ResourceGroup table.
     */
    private static Long getOwnerID(DataObject dataObj, Long grpId) throws Exception {
        Long ownerId = null;
        Row row;
        if (dataObj != null && dataObj.containsTable("Ptrx_ResourceGroup")) {
            Criteria crit = new Criteria(new Column("Ptrx_ResourceGroup", "GROUPID"), grpId, 0);
            row = dataObj.getRow("Ptrx_ResourceGroup", crit);
            ownerId = (Long)row.get("USERID");
        }
        return ownerId;
    }
    
    /**
     * Request shortcut for the user-group variant, in password-view mode with no password id.
     */
    public static String getResGrpUserGroupQuery(HttpServletRequest request) throws Exception{
        Long userId = PersistenceHandler.getUserId(request);
        return getResGrpUserGroupQuery(userId, true, null);
    }
    
    /**
     * Runs the user-group select for the user and hands the result to getUnionQuery, so both share
     * one data source.
     */
    public static String getResGrpUserGroupQuery(Long userId, boolean isPasswordView, Long passwdid) throws Exception{
        SelectQuery q2 = getResGrpUserGroupSelectQuery(userId);
        DataObject dataObj1 = PersistenceHandler.persistence.get(q2);
        return getUnionQuery(dataObj1, isPasswordView, passwdid);
    }
    
    /**
     * User-group counterpart of getBaseQuery: the same two output forms, but the sharer comes from
     * Ptrx_ResGrpUserGroup. In UNION mode the account select reaches the share table through
     * Ptrx_UserGroupMembers. Returns "" when the data object holds no Ptrx_ResGrpUserGroup table.
     */
    public static String getUnionQuery(DataObject dataObj, boolean isPasswordView, Long passwdid) throws Exception {
        String totalQuery = "";
        int count = 0;
        if (dataObj.containsTable("Ptrx_ResGrpUserGroup")) {
            Iterator it = dataObj.getRows("Ptrx_CriteriaGroupLogic");
            while (it.hasNext()) {
                Row row = (Row)it.next();
                Long grpId = (Long)row.get("GROUPID");
                Criteria crit1 = new Criteria(new Column("Ptrx_ResGrpUserGroup", "GROUPID"), grpId, 0);
                Row accessTypeRow = dataObj.getRow("Ptrx_ResGrpUserGroup", crit1);
                // The USERID on the group's user-group share row becomes the value compared with
                // PTRXUSERID.
                Long sharedUserId = (Long)accessTypeRow.get("USERID");
                String logic = (String)row.get("LOGICVALUE");
                Criteria crit = new Criteria(new Column("Ptrx_CriteriaGroup", "GROUPID"), grpId, 0);
                Iterator<?> itr = dataObj.getRows("Ptrx_CriteriaGroup", crit);
                String criteriaQuery = constructCriteriaGroupCriteria(itr, logic);
                if (isPasswordView) {
                    if (!criteriaQuery.equals("")) {
                        if (PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL) {
                            totalQuery += " OR ";
                        }
                        else {
                            totalQuery += " || ";
                        }
                        totalQuery = totalQuery + " ( PTRXUSERID=" + sharedUserId + " AND (" + criteriaQuery + " )) ";
                    }
                }
                else {
                    String query1 = "select Ptrx_Account.ACCOUNTID from PassTrix.`Ptrx_Resource` left join PassTrix.`Ptrx_Account` ON `Ptrx_Resource`.`RESOURCEID`=`Ptrx_Account`.`RESOURCEID` left join PassTrix.`Ptrx_PassBasedAuthen` ON `Ptrx_Account`.`PASSWDID`=`Ptrx_PassBasedAuthen`.`PASSWDID` left join PassTrix.`Ptrx_ResourceSystemMembers` ON `Ptrx_Resource`.`RESOURCEID`=`Ptrx_ResourceSystemMembers`.`RESOURCEID` left join PassTrix.`Ptrx_ResourceSystem` ON `Ptrx_ResourceSystemMembers`.`OSID`=`Ptrx_ResourceSystem`.`OSID` left join PassTrix.Ptrx_Owner on Ptrx_Resource.RESOURCEID=Ptrx_Owner.RESOURCEID left join PassTrix.AaaLogin on Ptrx_Owner.USERID=AaaLogin.USER_ID left join PassTrix.Ptrx_UserGroupMembers on AaaLogin.USER_ID=Ptrx_UserGroupMembers.USERID left join PassTrix.Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID left join PassTrix.Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID WHERE  Ptrx_Account.PASSWDID=" + passwdid + " AND  (" + criteriaQuery + ")";
                    // As in getBaseQuery, count keeps UNION between selects only.
                    if (!totalQuery.equals("") && count != 0) {
                        totalQuery += " UNION ";
                    }
                    ++count;
                    totalQuery = totalQuery + " ( " + query1 + " ) ";
                }
            }
        }
        return totalQuery;
    }
    
    /**
     * Counterpart of getResGrpUserQuery for groups that reach the user through user groups. It
     * uses the same flags, the same access and super-admin rules and the same two output forms,
     * but reads the access type from Ptrx_ResGrpUserGroup and names that table in the terms.
     */
    public static String getResGroupUserGroupQuery(Long userId, boolean isCriteria, boolean isManageShare) throws Exception{
        SelectQuery q2 = getResGrpUserGroupSelectQuery(userId);
        DataObject dataObj = PersistenceHandler.persistence.get(q2);
        String totalQuery = "";
        int count = 0;
        boolean isSuperAdminShared = false;
        // Fetched once per call; each group's owner list is checked against it to set
        // isSuperAdminShared.
        ArrayList superAdmins = PMPNotificationUtils.getSuperAdminUserIds(true);
        ArrayList userIds = null;
        if (dataObj.containsTable("Ptrx_ResGrpUserGroup"))
        {
            Iterator it = dataObj.getRows("Ptrx_CriteriaGroupLogic");
            while (it.hasNext())
            {
                Row row = (Row) it.next();
                Long grpId = (Long)row.get("GROUPID");
                Criteria crit1 = new Criteria(new Column("Ptrx_ResGrpUserGroup", "GROUPID"), grpId, 0);
                Row accessTypeRow = dataObj.getRow("Ptrx_ResGrpUserGroup", crit1);
                String accessType = (String)accessTypeRow.get("ACCESSTYPE");
                Long ownerId = getOwnerID(dataObj, grpId);
                // The owner of a group always counts as having complete access here too, whatever
                // the share row says.
                if (ownerId.longValue() == userId.longValue()) {
                    accessType = "complete";
                }
                String logic = (String)row.get("LOGICVALUE");
                Criteria crit = new Criteria(new Column("Ptrx_CriteriaGroup", "GROUPID"), grpId, 0);
                // The owner list from ResourceUtils both fills the PTRXUSERID IN (...) restriction
                // and decides whether a super admin shares the group.
                userIds = ResourceUtils.getCriteriaGroupOwners(ownerId, grpId);
                isSuperAdminShared = false;
                String userIn = "";
                for (int i = 0; i < userIds.size(); i++) {
                    if (superAdmins.contains(userIds.get(i))) {
                        isSuperAdminShared = true;
                    }
                    if (userIn.equals("")) {
                        userIn += userIds.get(i);
                    }
                    else {
                        userIn += ", " + userIds.get(i);
                    }
                }
                Iterator<?> itr = dataObj.getRows("Ptrx_CriteriaGroup", crit);
                String criteriaQuery = constructCriteriaGroupCriteria(itr, logic);
                if (isCriteria) {
                    if (!criteriaQuery.equals("")) {
                        if (isSuperAdminShared) {
                            if (isManageShare) {
                                if (accessType != null && accessType.equals("complete")) {
                                    if (count != 0) {
                                        if (PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL) {
                                            totalQuery += " OR ";
                                        }
                                        else {
                                            totalQuery += " || ";
                                        }
                                    }
                                    // Super-admin terms name Ptrx_ResGrpUserGroup.GROUPID and
                                    // ACCESSTYPE, which the user-group templates in
                                    // insertTempQuery must therefore join.
                                    totalQuery = totalQuery + " ( (" + criteriaQuery + " ) AND Ptrx_ResGrpUserGroup.GROUPID=" + grpId + " AND Ptrx_ResGrpUserGroup.ACCESSTYPE='" + accessType + "')   ";
                                    ++count;
                                }
                            }
                            else if (accessType != null && !accessType.equals("complete")) {
                                if (count != 0) {
                                    if (PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL) {
                                        totalQuery += " OR ";
                                    }
                                    else {
                                        totalQuery += " || ";
                                    }
                                }
                                totalQuery = totalQuery + " ( (" + criteriaQuery + " ) AND Ptrx_ResGrpUserGroup.GROUPID=" + grpId + " AND Ptrx_ResGrpUserGroup.ACCESSTYPE='" + accessType + "')   ";
                                ++count;
                            }
                        }
                        else if (isManageShare) {
                            if (accessType != null && accessType.equals("complete")) {
                                if (count != 0) {
                                    if (PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL) {
                                        totalQuery += " OR ";
                                    }
                                    else {
                                        totalQuery += " || ";
                                    }
                                }
                                // An ordinary manage-share term restricts PTRXUSERID to the owners
                                // and fixes the access type to 'complete'.
                                totalQuery = totalQuery + " ( PTRXUSERID IN (" + userIn + ") AND (" + criteriaQuery + " ) AND Ptrx_ResGrpUserGroup.GROUPID=" + grpId + " AND Ptrx_ResGrpUserGroup.ACCESSTYPE='complete') ";
                                ++count;
                            }
                        }
                        else if (accessType != null && !accessType.equals("complete")) {
                            if (count != 0) {
                                if (PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL) {
                                    totalQuery += " OR ";
                                }
                                else {
                                    totalQuery += " || ";
                                }
                            }
                            totalQuery = totalQuery + " ( PTRXUSERID IN (" + userIn + ") AND (" + criteriaQuery + " ) AND Ptrx_ResGrpUserGroup.GROUPID=" + grpId + " AND Ptrx_ResGrpUserGroup.ACCESSTYPE='" + accessType + "') ";
                            ++count;
                        }
                    }
                }
                else if (isSuperAdminShared) {
                    // List mode again adds super-admin groups regardless of access type, with " ,
                    // " between ids.
                    if (count != 0) {
                        totalQuery += " , ";
                    }
                    totalQuery += grpId;
                    ++count;
                }
                else if (isManageShare) {
                    if (accessType != null && accessType.equals("complete")) {
                        if (count != 0) {
                            totalQuery += " , ";
                        }
                        totalQuery += grpId;
                        ++count;
                    }
                }
                else if (accessType != null && !accessType.equals("complete")) {
                    if (count != 0) {
                        totalQuery += " , ";
                    }
                    totalQuery += grpId;
                    ++count;
                }
            }
        }
                
        // Returns "" when the user reaches no qualifying group through user groups, and
        // insertTempQuery then skips the matching criteria block.
        return totalQuery;
    }
    
    /**
     * Selects resource groups with their direct share rows, criteria rows and logic rows, joined
     * on GROUPID. Rows are kept when Ptrx_ResGrpUser.SHAREDUSERID or the group's own USERID is
     * compared with userId. Every fragment builder iterates Ptrx_CriteriaGroupLogic from this
     * result, so only groups with a logic row take part.
     */
    public static SelectQuery getSelectQuery(Long userId) throws Exception
    {   
        Table baseTable = new Table("Ptrx_ResourceGroup");
        SelectQuery query = new SelectQueryImpl(baseTable);
        Column col = new Column("Ptrx_ResourceGroup", "*");
        query.addSelectColumn(col);
        col = new Column("Ptrx_ResGrpUser", "*");   
        query.addSelectColumn(col);
        String grpId[] = {"GROUPID"};
        String grpId1[] = {"GROUPID"};
        Column col3 = new Column("Ptrx_CriteriaGroup", "*");
        query.addSelectColumn(col3); 
        // Join type codes 1 and 2 are passed to Join as they are. The chain runs from
        // Ptrx_ResourceGroup to Ptrx_ResGrpUser to Ptrx_CriteriaGroup to Ptrx_CriteriaGroupLogic,
        // all on GROUPID.
        query.addJoin(new Join("Ptrx_ResourceGroup", "Ptrx_ResGrpUser", grpId, grpId1, 1));
        String grpId2[] = {"GROUPID"};
        col3 = new Column("Ptrx_CriteriaGroup", "*");
        query.addSelectColumn(col3); 
        query.addJoin(new Join("Ptrx_ResGrpUser", "Ptrx_CriteriaGroup", grpId1, grpId2, 2));
        String grpId3[] = {"GROUPID"};
        Column col2 = new Column("Ptrx_CriteriaGroupLogic", "*");
        query.addSelectColumn(col2);
        query.addJoin(new Join("Ptrx_CriteriaGroup", "Ptrx_CriteriaGroupLogic", grpId2, grpId3, 2));
        Column col1 = new Column("Ptrx_ResGrpUser", "SHAREDUSERID");
        // The two criteria are OR-ed, so the result covers groups shared to the user as well as
        // groups the user owns.
        Criteria crit = new Criteria(col1, userId, 0);
        crit = crit.or(new Criteria(new Column("Ptrx_ResourceGroup", "USERID"), userId, 0));
        query.setCriteria(crit);
        return query;
    }
    
    /**
     * Same shape for user-group shares. It adds Ptrx_UserGroupMembers on USERGROUPID, so the user
     * is reached through membership of a shared user group or as the group's owner.
     */
    public static SelectQuery getResGrpUserGroupSelectQuery(Long userId){
        Table baseTable = new Table("Ptrx_ResourceGroup");
        SelectQuery query = new SelectQueryImpl(baseTable);
        Column col = new Column("Ptrx_ResourceGroup", "*");
        query.addSelectColumn(col);
        col = new Column("Ptrx_ResGrpUserGroup", "*");
        query.addSelectColumn(col);
        String grpId[] = { "GROUPID" };
        String grpId1[] = { "GROUPID" };
        query.addJoin(new Join("Ptrx_ResourceGroup", "Ptrx_ResGrpUserGroup", grpId, grpId1, 1));
        String grpId2[] = { "GROUPID" };
        String grpId3[] = { "GROUPID" };
        Column col3 = new Column("Ptrx_CriteriaGroup", "*");
        query.addSelectColumn(col3);
        query.addJoin(new Join("Ptrx_ResGrpUserGroup", "Ptrx_CriteriaGroup", grpId1, grpId2, 2));
        Column userCol = new Column("Ptrx_UserGroupMembers", "*");
        query.addSelectColumn(userCol);
        String userGrpId[] = { "USERGROUPID" };
        String userGrpId1[] = { "USERGROUPID" };
        // Membership rows are joined from the share row, so one group shared with several member
        // users yields rows for each of them.
        query.addJoin(new Join("Ptrx_ResGrpUserGroup", "Ptrx_UserGroupMembers", userGrpId, userGrpId1, 2));
        Column col2 = new Column("Ptrx_CriteriaGroupLogic", "*");
        query.addSelectColumn(col2);
        query.addJoin(new Join("Ptrx_CriteriaGroup", "Ptrx_CriteriaGroupLogic", grpId2, grpId3, 2));
        // The member's USERID or the group owner's USERID is compared with userId, mirroring the
        // two-way filter of getSelectQuery.
        Column col1 = new Column("Ptrx_UserGroupMembers", "USERID");
        Criteria crit = new Criteria(col1, userId, 0);
        crit = crit.or(new Criteria(new Column("Ptrx_ResourceGroup", "USERID"), userId, 0));
        query.setCriteria(crit);
        return query;
    }
    
    /**
     * Opens the expression for one criteria field written as "Table@COLUMN", and getColumnName
     * supplies the matching closing text. The two must always be used together or the parentheses
     * will not balance. For example "T@C" yields "UPPER(T" here and "C)" there, joined as
     * "UPPER(T.C)".
     */
    public static String getTableName(final String condition) {
        final String[] value = condition.split("@");
        String table = value[0];
        final String column = getRealColumnName(condition);
        // The RESOURCENAME and LOGINNAME columns are decrypted and then upper-cased, each database
        // getting its own opening text.
        if (column.equals("RESOURCENAME") || column.equals("LOGINNAME")) {
            if (PersistenceHandler.isMSSQL) {
                // MSSQL opens four calls here, upper, CAST, CONVERT and decryptbykeyautocert, and
                // the certificate name comes from getEnterpriseInfo.
                table = " upper(CAST(CONVERT(NVARCHAR(4000),decryptbykeyautocert(cert_id('" + PMPUtils.getEnterpriseInfo() + "'),NULL," + table;
            }
            else if (PersistenceHandler.isPGSQL) {
                // PostgreSQL opens two calls, upper and decryptschar; getColumnName closes both
                // after adding the getEnterpriseInfo text as a second argument.
                table = " upper(decryptschar(" + table;
            }
            else {
                // Other databases open upper, cast and AES_DECRYPT, so "T@LOGINNAME" begins "
                // upper(cast(AES_DECRYPT(T" and getColumnName closes it with ",'<info>') as
                // char))".
                table = " upper(cast(AES_DECRYPT(" + table;
            }
        }
        else if (condition.startsWith("Ptrx_Resource@COLUMN_LONG") || condition.startsWith("Ptrx_Account@COLUMN_LONG")) {
            // Fields starting with Ptrx_Resource@COLUMN_LONG or Ptrx_Account@COLUMN_LONG get a
            // bare parenthesis instead of UPPER, so they are compared without case folding.
            table = "(" + table;
        }
        else {
            // Every other field is wrapped in UPPER(, which getColumnName closes with a single
            // ")".
            table = "UPPER(" + table;
        }
        return table;
    }
    
    /**
     * The condition must contain '@'; otherwise value[1] does not exist and the call throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getColumnName(String condition) {
        String[] value = condition.split("@");
        String column = value[1];
        // Non-encrypted columns need only the one closing parenthesis, matching either "UPPER(" or
        // "(" from getTableName.
        if (!column.equals("RESOURCENAME") && !column.equals("LOGINNAME")) {
            column += ")";
        }
        else if (PersistenceHandler.isMSSQL) {
            // Two parentheses close decryptbykeyautocert and CONVERT, and after "AS VARCHAR(4000)"
            // two more close CAST and upper, balancing the four opened for MSSQL.
            column += ")) AS VARCHAR(4000)))";
        }
        else if (PersistenceHandler.isPGSQL) {
            // Adds the getEnterpriseInfo text as decryptschar's second argument and closes
            // decryptschar and upper.
            column = column + ",'" + PMPUtils.getEnterpriseInfo() + "'))";
        }
        else {
            // Adds the AES_DECRYPT second argument, casts the result to char, and closes
            // AES_DECRYPT, cast and upper.
            column = column + ",'" + PMPUtils.getEnterpriseInfo().toString() + "') as char))";
        }
        return column;
    }
    
    /**
     * Returns the text after the first '@' and before any second one, so "T@C" gives "C"; the same
     * '@' precondition applies.
     */
    public static String getRealColumnName(String condition) {
        String[] value = condition.split("@");
         return value[1];
    }
    
    /**
     * Maps criteria operator names to SQL comparison operators; several names share one operator.
     */
    public static String getQueryConstantValue(String operator) {
        if ("EQUAL".equals(operator)) {
            return "=";
        }
        else if ("CONTAINS".equals(operator) || "DATE_CONTAINS".equals(operator)) {
            // CONTAINS, ENDS_WITH, STARTS_WITH and LIKE all map to LIKE, and the DATE_ variants
            // share their plain forms, so any difference between them has to be carried by the
            // compared value.
            return "LIKE";
        }
        else if ("ENDS_WITH".equals(operator)) {
            return "LIKE";
        }
        else if ("GREATER_THAN".equals(operator)) {
            return ">";
        }
        else if ("GREATER_THAN_EQUAL".equals(operator)) {
            return ">=";
        }
        else if ("IN".equals(operator)) {
            return "IN";
        }
        else if ("LESS_THAN".equals(operator)) {
            return "<";
        }
        else if ("LESS_THAN_EQUAL".equals(operator)) {
            return "<=";
        }
        else if ("LIKE".equals(operator)) {
            return "LIKE";
        }
        else if ("NOT_CONTAINS".equals(operator) || "DATE_NOT_CONTAINS".equals(operator)) {
            return "NOT LIKE";
        }
        else if ("NOT_EQUAL".equals(operator)) {
            return "!=";
        }
        else if ("NOT_IN".equals(operator)) {
            return "";
        }
        else if ("NOT_LIKE".equals(operator)) {
            return "NOT LIKE";
        }
        else if ("STARTS_WITH".equals(operator)) {
            return "LIKE";
        }
        else {
            // Unknown names, including null, fall through to an empty string.
            return "";
        }
    }
    
    /**
     * Collects the plain resource groups owned by the owners of every criteria group the user
     * reaches, first through direct shares and then through user groups, into one ", "-separated
     * string. An id repeats when several owners or groups lead to it, which an SQL IN list
     * tolerates. Returns "" when nothing is found.
     */
    public static String getResourceGroupIds(Long userId) throws Exception {
        SelectQuery selectQuery = getSelectQuery(userId);
        DataObject dataObj = PersistenceHandler.persistence.get(selectQuery);
        String groupIds = "";
        Iterator it = null;
        Row row = null;
        int count = 0;
        boolean isSuperAdminShared = false;
        ArrayList userIds = null;
        if (dataObj.containsTable("Ptrx_ResGrpUser"))
        {
            // As in the other builders, only groups with a logic row are visited.
            it = dataObj.getRows("Ptrx_CriteriaGroupLogic");
            while (it.hasNext())
            {
                row = (Row)it.next();
                Long grpId = (Long)row.get("GROUPID");
                String logic = (String)row.get("LOGICVALUE");
                Criteria crit1 = new Criteria(new Column("Ptrx_ResGrpUser", "GROUPID"), grpId, 0);
                Row accessTypeRow = dataObj.getRow("Ptrx_ResGrpUser", crit1);
                String accessType = (String)accessTypeRow.get("ACCESSTYPE");
                Criteria crit = new Criteria(new Column("Ptrx_CriteriaGroup", "GROUPID"), grpId, 0);
                dataObj.getRows("Ptrx_CriteriaGroup", crit);
                Long ownerId = getOwnerID(dataObj, grpId);
                // Every owner of the group counts, so a group with owners 2 and 5 adds the plain
                // groups of both.
                userIds = ResourceUtils.getCriteriaGroupOwners(ownerId, grpId);
                String userIn = "";
                for (int i = 0; i < userIds.size(); i++) {
                    // getResGroupIdList runs one database query per owner, so the cost grows with
                    // the number of groups times their owners.
                    ArrayList groups = getResGroupIdList((Long)userIds.get(i));
                    for (int j = 0; j < groups.size(); j++) {
                        if (groupIds.equals("")) {
                            groupIds += groups.get(j);
                        }
                        else {
                            groupIds = groupIds + ", " + groups.get(j);
                        }
                    }
                }
            }
        }
        // The second pass reads the user-group select and keeps appending to the same string.
        SelectQuery q2 = getResGrpUserGroupSelectQuery(userId);
        dataObj = PersistenceHandler.persistence.get(q2);
        count = 0;
        isSuperAdminShared = false;
        if (dataObj.containsTable("Ptrx_ResGrpUserGroup")) {
            it = dataObj.getRows("Ptrx_CriteriaGroupLogic");
            while (it.hasNext()) {
                row = (Row)it.next();
                Long grpId = (Long)row.get("GROUPID");
                Long ownerId = getOwnerID(dataObj, grpId);
                Criteria crit1 = new Criteria(new Column("Ptrx_ResGrpUserGroup", "GROUPID"), grpId, 0);
                Row accessTypeRow = dataObj.getRow("Ptrx_ResGrpUserGroup", crit1);
                String accessType = (String)accessTypeRow.get("ACCESSTYPE");
                Criteria crit = new Criteria(new Column("Ptrx_CriteriaGroup", "GROUPID"), grpId, 0);
                dataObj.getRows("Ptrx_CriteriaGroup", crit);
                userIds = ResourceUtils.getCriteriaGroupOwners(ownerId, grpId);
                for (int i = 0; i < userIds.size(); i++) {
                    ArrayList groups = getResGroupIdList((Long)userIds.get(i));
                    for (int j = 0; j < groups.size(); j++) {
                        if (groupIds.equals("")) {
                            groupIds += groups.get(j);
                        }
                        else {
                            groupIds = groupIds + ", " + groups.get(j);
                        }
                    }
                }
            }
        }
        // The string feeds ${GROUP:GROUP_ID} in templates 001 and 006 of insertTempQuery.
        return groupIds;
    }
    
    /**
     * Returns the ids of resource groups owned by userId that have no Ptrx_CriteriaGroup rows,
     * using a parameterized query with userId bound twice. On a query error the stack trace is
     * printed and whatever was read so far is returned, possibly an empty list; the result set is
     * closed in every case.
     */
    public static ArrayList getResGroupIdList(Long userId) throws Exception {
        ArrayList resGrpIdList = new ArrayList();
        QueryUtil quObj = new QueryUtil();
        ArrayList<Object> params = new ArrayList<Object>();
        ResultSet rs = null;
        try {
            // The inner select finds the user's groups that have criteria rows, and the outer
            // select keeps the user's other groups, so criteria groups never list themselves.
            String query = "SELECT GROUPID from Ptrx_ResourceGroup where GROUPID NOT IN ( select Ptrx_ResourceGroup.GROUPID from Ptrx_ResourceGroup inner join AaaLogin on Ptrx_ResourceGroup.USERID = AaaLogin.USER_ID inner join Ptrx_CriteriaGroup on Ptrx_ResourceGroup.GROUPID = Ptrx_CriteriaGroup.GROUPID where Ptrx_ResourceGroup.USERID = ? ) and USERID = ?";
            params.add(userId);
            params.add(userId);
            rs = quObj.executeQuery(query, params);
            while (rs.next()) {
                // getObject keeps the driver's own type for GROUPID, so callers cast the entries
                // themselves, as getResourceGroupIds does when concatenating.
                resGrpIdList.add(rs.getObject("GROUPID"));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // safeClose runs in finally, so the result set is released even when reading fails
            // partway.
            quObj.safeClose(rs);
        }
        return resGrpIdList;
    }
    
    /**
     * Folds every row of the iterator into one condition string. Each row's TABLENAME becomes a
     * wrapped column expression through getTableName and getColumnName.
     * CriteriaGroup.constructCriteriaGroupCriteria receives the text so far, the logic value, the
     * operator, the raw field, that expression and CRITERIAVALUE, and returns the extended text.
     * With no rows the result is "", which most callers skip.
     */
    public static String constructCriteriaGroupCriteria(Iterator<?> criGrpTabEntries, String logic) throws Exception{
        String criteriaQuery = "";
        while (criGrpTabEntries.hasNext()) {
            Row row1 = (Row)criGrpTabEntries.next();
            String operator = (String)row1.get("CRITERIA");
            String field = (String)row1.get("TABLENAME");
            // The '.' char joins the two halves, so "UPPER(T" + '.' + "C)" gives "UPPER(T.C)".
            String fieldName = getTableName(field) + '.' + getColumnName(field);
            String fieldValue = (String)row1.get("CRITERIAVALUE");
            // The accumulated text is passed back in on each row, so rows are combined in iterator
            // order.
            criteriaQuery = CriteriaGroup.constructCriteriaGroupCriteria(criteriaQuery, logic, operator, field, fieldName, fieldValue);
        }               
        return criteriaQuery;
    }
}
