package com.adventnet.passtrix;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.client.PassTrixFilter;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.tools.prevalent.Wield;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * <p>
 * This is an utility class which has miscellaneous Methods
 * </p>
 */
public class PMPUtils {
    private static Logger log = Logger.getLogger(PMPUtils.class.getName());

    /**
     * User disable check for Azure AD users
     *
     * @param userName
     * @return true if user is a Azure AD user else false
     */
    public static boolean isAzureADUser(String userName) throws Exception {
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("AaaLogin"));
        Column column1 = new Column("AaaLogin", "*");
        queryImpl.addSelectColumn(column1);

        Column column2 = new Column("Ptrx_AzureADUsers", "*");
        queryImpl.addSelectColumn(column2);

        Join columnJoin = new Join("AaaLogin", "Ptrx_AzureADUsers", new String[]{"USER_ID"}, new String[]{"USERID"}, Join.INNER_JOIN);
        queryImpl.addJoin(columnJoin);

        Criteria crit = new Criteria(new Column("AaaLogin", "NAME"), userName, QueryConstants.EQUAL, false);

        queryImpl.setCriteria(crit);
        DataObject dObj = PersistenceHandler.persistence.get(queryImpl);

        // The inner join leaves Ptrx_AzureADUsers in the result only when the matching login has
        // an Azure AD row.
        return dObj.containsTable("Ptrx_AzureADUsers");
    }

    /**
     * User disable check for AD users
     *
     * @param userName
     * @return true if user is a AD user else false
     */
    public static boolean isADUser(String userName) throws Exception {
        Long userId = PersistenceHandler.getUserId(userName);
        String domainName = '@' + OrganizationUtil.getOrgDisplayNameForUser(userId); // No I18N
        Criteria crit = new Criteria(new Column("AaaLogin", "NAME"), userName, QueryConstants.EQUAL, false);
        crit = crit.and(new Criteria(new Column("AaaLogin", "DOMAINNAME"), domainName, QueryConstants.EQUAL));
        DataObject dObj = PersistenceHandler.getObjects("AaaLogin", crit);// No I18N

        // Returns true when no login row has this name with the domain "@" + the user's
        // organization display name, and false when such a row exists.
        return !(dObj.containsTable("AaaLogin"));
    }

    /**
     * Check is local authentication disabled for the given AD, LDAP or Azure AD user
     */
    public static boolean localAuthADLDAPUserDisableCheck(String userName) {
        try {
            // The checks run in order and stop at the first false, so the AD, LDAP and Azure AD
            // lookups run only when the setting is on and the user exists.
            if (isLocalAuthADLDAPUsersDisabled() && PersistenceHandler.isUserExists(userName)
                    && (isADUser(userName) || isLDAPUser(userName) || isAzureADUser(userName))) {
                return true;
            }
            return false;
        } catch (Exception ex) {
            log.log(Level.INFO, "Exception occured in PMPUtils.localAuthADLDAPUserDisableCheck : " + ex.getMessage());
            log.log(Level.FINEST, "Exception occured in PMPUtils.localAuthADLDAPUserDisableCheck : " + ex.getMessage(), ex);
            return false;
        }
    }

    /**
     * Check is LOCALAUTH configured as Primary Auth Mode
     */
    public static boolean isPrimaryAuthModeLocal(String primaryAuthMode) {
        // The match is exact and case-sensitive; null gives false.
        if ((primaryAuthMode != null) && primaryAuthMode.equals("LOCALAUTH")) {
            return true;
        }
        return false;
    }

    /**
     * Check is Default Login username as Password
     */
    public static boolean isLoginUsernameAsPassword(Long userId) {
        try {
            SelectQuery query = new SelectQueryImpl(new Table("AaaLogin"));
            Column selectCol = new Column("AaaLogin", "*");
            query.addSelectColumn(selectCol);
            selectCol = new Column("AaaAccount", "*");
            query.addSelectColumn(selectCol);
            Join join1 = new Join("AaaLogin", "AaaAccount", new String[]{"LOGIN_ID"}, new String[]{"LOGIN_ID"}, Join.INNER_JOIN);
            query.addJoin(join1);
            selectCol = new Column("AaaAccPassword", "*");
            query.addSelectColumn(selectCol);
            Join join2 = new Join("AaaAccount", "AaaAccPassword", new String[]{"ACCOUNT_ID"}, new String[]{"ACCOUNT_ID"}, Join.INNER_JOIN);
            query.addJoin(join2);
            selectCol = new Column("AaaPassword", "*");
            query.addSelectColumn(selectCol);
            Join join3 = new Join("AaaAccPassword", "AaaPassword", new String[]{"PASSWORD_ID"}, new String[]{"PASSWORD_ID"}, Join.INNER_JOIN);
            query.addJoin(join3);
            Criteria crit = new Criteria(new Column("AaaLogin", "USER_ID"), userId, QueryConstants.EQUAL);
            query.setCriteria(crit);
            DataObject dataObj = PersistenceHandler.persistence.get(query);
            if (dataObj.containsTable("AaaPassword") == false) {
                return false;
            }
            String userName = getUserName(userId);
            // Only the first password row is compared; any further rows for the same user are
            // ignored.
            Row row = dataObj.getFirstRow("AaaPassword");
            String dbPassword = (String) row.get("PASSWORD");
            String dbSalt = (String) row.get("SALT");
            String dbAlgorithm = (String) row.get("ALGORITHM");
            // This hashes the user name with the stored salt and algorithm, so a match means the
            // stored password is the user's own login name.
            String encPassword = AuthUtil.getEncryptedPassword(userName, dbSalt, dbAlgorithm);
            if (dbPassword.equals(encPassword) == false) {
                return false;
            }
            return true;
        } catch (Exception ex) {
            log.log(Level.INFO, "Exception occured in PMPUtils.validateUserLogin : " + ex.getMessage());
            log.log(Level.FINEST, "Exception occured in PMPUtils.validateUserLogin : " + ex.getMessage(), ex);
            return false;
        }
    }

    /**
     * Returns the message listing the default users (admin, guest) whose password is still their username,
     * or null if there are none
     */
    public static String getDefaultUsersPasswordNotChangedList() throws Exception {
        // Stays null when neither default user still uses its name as password.
        String usersList = null;
        // User ids 1 and 2 are reported as "admin" and "guest" respectively.
        boolean isAdminUser = isLoginUsernameAsPassword(new Long(1L));
        boolean isGuestUser = isLoginUsernameAsPassword(new Long(2L));
        if (isAdminUser && isGuestUser) {
            usersList = "\"admin\", \"guest\"";
            usersList = I18NUserUtil.getMsg(".index.Default_Users_Passwords_Not_Changed_admin_and_guest", usersList);
        } else if (isAdminUser || isGuestUser) {
            if (isAdminUser) {
                usersList = "\"admin\"";
            } else {
                usersList = "\"guest\"";
            }
            usersList = I18NUserUtil.getMsg(".index.Default_Users_Passwords_Not_Changed_admin_or_guest", usersList);
        }
        return usersList;
    }

    /**
     * Check is Compulsory Password Change need or not
     */
    public static boolean isDefaultUsersPassChangeBandShowNeed(Long userId) {
        if (ClientUtil.isSlave() || ClientUtil.isDemo) {
            return false;
        } else {
            Long licenceAppliedUserId = new Long(getConfiguration("LICENSE_APPLIED_USERID"));
            if (!(licenceAppliedUserId.equals(0))) {
                if (licenceAppliedUserId.equals(userId)) {
                    return isCompulsoryPassChangeNeed();
                }
            }
        }
        return false;
    }

    public static boolean isCompulsoryPassChangeNeedForUser(Long userId, String primaryAuthMode) {
        if (ClientUtil.isDemo) {
            return false;
        }
        if (MSPUtil.isMSPEnabled && MSPUtil.isMSPUserOnOtherOrg()) {
            return false;
        }
        // The non-short-circuit & and | run all three checks every time, so the password-hash
        // query executes even when the primary mode is not LOCALAUTH.
        return ((isPrimaryAuthModeLocal(primaryAuthMode)) & (ResourceUtils.isCompulsoryPassChange(userId) | isLoginUsernameAsPassword(userId)));
    }

    public static boolean isCompulsoryPassChangeNeed() {
        Wield wield = Wield.getInstance();
        String type = null;
        type = wield.getUserType();
        // A user type of "F" always requires the password change; otherwise the result is the
        // negation of isShowNeedAssistance().
        if ((type != null) && type.equals("F")) {
            return true;
        }
        return !(isShowNeedAssistance());
    }

    /**
     * Checks whether the product license type is registered
     */
    public static boolean isProductRegistered() {
        boolean isRegistered = false;
        Wield wield = Wield.getInstance();
        String type = null;
        type = wield.getUserType();
        // Only license type "R" counts as registered.
        if ((type != null) && type.equals("R")) {
            isRegistered = true;
        }
        return isRegistered;
    }

    public static String getCompanyName() {
        Wield wield = Wield.getInstance();
        String companyName = wield.getCompanyName();
        return companyName;
    }

    public static Long getUserIdFromSession(HttpServletRequest hreq) {
        try {
            // getSession() creates a session when the request has none, so even this read starts
            // one.
            HttpSession session = hreq.getSession();
            if (session == null || session.getAttribute("LOGINUSER_ID") == null) {
                return null;
            }
            return (Long) hreq.getSession().getAttribute("LOGINUSER_ID");
        } catch (Exception ex) {
            log.log(Level.INFO, "Exception in getUserIdFromSession : " + ex.getMessage());
        }
        return null;
    }

    public static void setUnpackKeyFromSession(HttpServletRequest hreq) {
        // A session without an UNPACK attribute stores null into PassTrixFilter.unpackKey.
        String unpackKeyString = (String) hreq.getSession().getAttribute("UNPACK");
        PassTrixFilter.unpackKey.set(unpackKeyString);
    }

    public static void setUserIdFromSession(HttpServletRequest hreq, Long userId) {
        try {
            // An id already stored in the session is never overwritten.
            if (getUserIdFromSession(hreq) == null) {
                hreq.getSession().setAttribute("LOGINUSER_ID", userId);
            }
        } catch (Exception ex) {
            log.log(Level.INFO, "Exception in setUserIdFromSession : " + ex.getMessage());
        }
    }

    /**
     * Checks if passed string equal to advanced search operator value.If not,
     * return default value as CONTAINS
     */
    public static String isValidOperatorValue(String operator) {
        String[] operatorValues = {"CONTAINS", "NOT_CONTAINS", "EQUAL", "NOT_EQUAL",
            "STARTS_WITH", "ENDS_WITH",
            "DATE_CONTAINS", "DATE_NOT_CONTAINS",
            "GREATER_THAN", "GREATER_THAN_EQUAL", "LESS_THAN", "LESS_THAN_EQUAL",
            "LIKE", "NOT_LIKE", "IN", "NOT_IN"};
        // A null or unknown operator is replaced by CONTAINS instead of being rejected.
        boolean operatorValueExists = Arrays.asList(operatorValues).contains(operator);
        if (!operatorValueExists) {
            operator = "CONTAINS";
        }
        return operator;
    }

    public static String isValidReportsOperatorValue(String operator) {
        // Same list as isValidOperatorValue plus the report-only FROM_RGROUP and FROM_UGROUP
        // operators.
        String[] operatorValues = {"CONTAINS", "NOT_CONTAINS", "EQUAL", "NOT_EQUAL",
            "STARTS_WITH", "ENDS_WITH",
            "DATE_CONTAINS", "DATE_NOT_CONTAINS",
            "GREATER_THAN", "GREATER_THAN_EQUAL", "LESS_THAN", "LESS_THAN_EQUAL",
            "LIKE", "NOT_LIKE", "IN", "NOT_IN", "FROM_RGROUP", "FROM_UGROUP"};
        boolean operatorValueExists = Arrays.asList(operatorValues).contains(operator);
        if (!operatorValueExists) {
            operator = "CONTAINS";
        }
        return operator;
    }

    public static long getNoOfColumns(String tableName) {
        // Only the lower-cased name is compared, so the count matches table_name entries stored in
        // lower case.
        tableName = tableName.toLowerCase();
        long length = 0;
        String column_schematable = "information_schema.columns";
        String column_schematable_tablename = "table_name";
        // single quotes are doubled so the table name cannot break out of the SQL literal
        String queryImpl = "Select count(*) from " + column_schematable + " where " + column_schematable_tablename + "='" + tableName.replace("'", "''") + "';";
        RelationalAPI relapi = RelationalAPI.getInstance();
        try {
            Connection conn = relapi.getConnection();
            Throwable e = null;
            try {
                DataSet ds = relapi.executeQuery(queryImpl, conn);
                ds.next();
                length = ds.getAsLong(1);
                ds.close();
            } catch (Throwable e1) {
                e = e1;
                throw e1;
            } finally {
                if (conn != null) {
                    // This mirrors try-with-resources: when the query threw, a failure in close()
                    // is attached as suppressed so the original exception is the one that
                    // propagates.
                    if (e != null) {
                        try {
                            conn.close();
                        } catch (Throwable e1) {
                            e.addSuppressed(e1);
                        }
                    } else {
                        conn.close();
                    }
                }
            }
        } catch (Exception e) {
            log.log(Level.INFO, "Exception in getNoOfColumns : " + e.getMessage());
        }
        return length;
    }

    public static ArrayList<String> getColumnNames(String tableName) {
        tableName = tableName.toLowerCase();
        ArrayList<String> columnNameList = new ArrayList<String>();
        SelectQuery query = new SelectQueryImpl(new Table("ColumnDetails"));
        String[] confJoinCol1 = {"TABLE_ID"};
        String[] confJoinCol2 = {"TABLE_ID"};
        Column confColumn = new Column("ColumnDetails", "COLUMN_NAME");
        query.addSelectColumn(confColumn);
        // Names come back sorted ascending and lower-cased; on failure the list is empty, never
        // null.
        query.addSortColumn(new SortColumn(confColumn, true));
        confColumn = new Column("TableDetails", "TABLE_NAME");
        query.addSelectColumn(confColumn);
        confColumn = new Column("TableDetails", "TABLE_ID");
        query.addSelectColumn(confColumn);
        confColumn = new Column("ColumnDetails", "COLUMN_ID");
        query.addSelectColumn(confColumn);
        Join resourceConfJoin = new Join("ColumnDetails", "TableDetails", confJoinCol1, confJoinCol2, Join.INNER_JOIN);
        query.addJoin(resourceConfJoin);
        Column col = new Column("TableDetails", "TABLE_NAME");
        Criteria crit = new Criteria(col, tableName, QueryConstants.EQUAL);
        query.setCriteria(crit);
        try {
            DataObject dobj = PersistenceHandler.persistence.get(query);
            Iterator it = dobj.get("ColumnDetails", "COLUMN_NAME");
            while (it.hasNext()) {
                String val = (String) it.next();
                columnNameList.add(val.toLowerCase());
            }
        } catch (Exception e) {
            log.log(Level.INFO, "Exception in getColumnNames : " + e.getMessage());
        }
        return columnNameList;
    }

    public static Long getViewId(String viewName) {
        Long viewId = new Long(0);
        try {
            // CONTAINS matches any view whose name includes viewName, so with several matches only
            // the first row's number is returned.
            Criteria cr1 = new Criteria(new Column("ViewConfiguration", "VIEWNAME"), viewName, QueryConstants.CONTAINS);
            DataObject dObj1 = PersistenceHandler.getObjects("ViewConfiguration", cr1);// No I18N
            if (dObj1.containsTable("ViewConfiguration")) {
                Row r = dObj1.getFirstRow("ViewConfiguration");

                viewId = (Long) r.get("VIEWNAME_NO");
            }
        } catch (Exception ex) {
            log.log(Level.INFO, "Exception in getViewId : " + ex.getMessage());
        }
        // 0 means no view matched or the lookup failed.
        return viewId;
    }


    // skips entries that are not valid numbers
    public static Long[] getValidLongArrayFromStringArray(String[] inputs) {
        // A null array returns null, while an array with no valid numbers returns an empty array.
        if (inputs == null) {
            return null;
        }
        ArrayList<Long> output = new ArrayList<Long>(inputs.length);
        for (String input : inputs) {
            try {
                // Long.parseLong throws NumberFormatException for null entries too, so nulls are
                // dropped as well; for example {"5", "x", null, "7"} gives [5, 7].
                output.add(Long.parseLong(input));
            } catch (NumberFormatException nfe) {
                log.log(Level.FINEST, "Invalid Number data ");
            }
        }
       return output.toArray(new Long[output.size()]);
    }

    public static HashMap<Long,Long> getAccountIdsPasswdHistoryIdsMap(String[] passwdHistroyIds, String[] accountIds) {
        Criteria inCriteria = null;

        if (passwdHistroyIds != null && passwdHistroyIds.length > 0) {
            inCriteria = new Criteria(new Column("Ptrx_PasswordHistory", "PASSWDID"), passwdHistroyIds, QueryConstants.IN);
            SelectQuery query = new SelectQueryImpl(new Table("Ptrx_PasswordHistory"));
            query.addSelectColumn(new Column("Ptrx_PasswordHistory", "RESOURCEID"));
            query.addSelectColumn(new Column("Ptrx_PasswordHistory", "PASSWDID"));
            query.addSelectColumn(new Column("Ptrx_PasswordHistory", "ACCOUNTID"));
            query.addSortColumn(new SortColumn(new Column("Ptrx_PasswordHistory", "PASSWDID"), true));
            query.setCriteria(inCriteria);
            DataObject dobj = null;
            try {
                dobj = PersistenceHandler.persistence.get(query);
            } catch (DataAccessException e) {
                log.log(Level.SEVERE, "Exception in getAccountIdsPasswdHistoryIdsMap : " + e.getMessage());
            }
            if (dobj == null) {
                return null;
            } else {
                int size = dobj.size("Ptrx_PasswordHistory");
                HashMap<Long, Long> accountIdsPasswdHistoryIdsMap = null;
                // With no matching rows the map stays null, so callers get null for empty input, a
                // failed query and no matches alike.
                if (size > 0) {
                    accountIdsPasswdHistoryIdsMap = new HashMap<Long, Long>(size);
                    Iterator<Row> it = null;
                    try {
                        it = dobj.getRows("Ptrx_PasswordHistory");
                    } catch (DataAccessException e) {
                        log.log(Level.SEVERE, "Exception in getAccountIdsPasswdHistoryIdsMap : " + e.getMessage());
                        return null;
                    }
                    while (it.hasNext()) {
                        Row rw = it.next();
                        // Keyed by ACCOUNTID, so when several history ids share an account the
                        // last one put wins; with the ascending PASSWDID sort that is the highest
                        // id.
                        accountIdsPasswdHistoryIdsMap.put((Long) rw.get("ACCOUNTID"), (Long) rw.get("PASSWDID"));
                    }
                }
                return accountIdsPasswdHistoryIdsMap;
            }
        } else {
            return null;
        }
    }

    public static String getUserSkin(Long userId) {
        String skin = "{\"skin\" : \"pmp_ltblue\",\"theme\":\"dark\",\"nightmode\":\"false\"}";
        if (userId != null) {
            try {
                Long orgId = null;
                orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
                Criteria cr1 = new Criteria(new Column("Ptrx_UserConfiguration", "USERID"), userId, QueryConstants.EQUAL).and(new Criteria(new Column("Ptrx_UserConfiguration", "CONFKEY"), "PMPUSERSKIN", QueryConstants.EQUAL).and(new Criteria(new Column("Ptrx_UserConfiguration", "ORGANIZATIONID"), orgId, QueryConstants.EQUAL)));// No I18N
                DataObject dObj1 = PersistenceHandler.getObjects("Ptrx_UserConfiguration", cr1);// No I18N
                // A user's own setting for the current organization wins; otherwise the
                // organization's default skin is used.
                if (dObj1.containsTable("Ptrx_UserConfiguration")) {
                    Row r = dObj1.getFirstRow("Ptrx_UserConfiguration");
                    skin = (String) r.get("CONFVALUE");
                } else {
                    Criteria cr2 = new Criteria(new Column("Ptrx_OrganizationDetails", "ORGANIZATIONID"), orgId, QueryConstants.EQUAL);// No I18N
                    dObj1 = PersistenceHandler.getObjects("Ptrx_OrganizationDetails", cr2);// No I18N
                    if (dObj1.containsTable("Ptrx_OrganizationDetails")) {
                        Row r = dObj1.getFirstRow("Ptrx_OrganizationDetails");
                        skin = (String) r.get("ORGDEFAULTSKIN");// No I18N
                    }
                    // An empty organization default falls back to the built-in skin; a null one
                    // throws here and the catch below returns the same built-in value.
                    if (skin.isEmpty()) {
                        skin = "{\"skin\" : \"pmp_ltblue\",\"theme\":\"dark\",\"nightmode\":\"false\"}";
                    }
                }
                return skin;
            } catch (Exception ex) {
                return "{\"skin\" : \"pmp_ltblue\",\"theme\":\"dark\",\"nightmode\":\"false\"}";
            }
        }
        return skin;
    }

    public static String setUserSkin(Long userId, String skin) {
        try {
            Long orgId = null;
            orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
            Criteria cr1 = new Criteria(new Column("Ptrx_UserConfiguration", "USERID"), userId, QueryConstants.EQUAL).and(new Criteria(new Column("Ptrx_UserConfiguration", "CONFKEY"), "PMPUSERSKIN", QueryConstants.EQUAL).and(new Criteria(new Column("Ptrx_UserConfiguration", "ORGANIZATIONID"), orgId, QueryConstants.EQUAL)));// No I18N
            DataObject dObj1 = PersistenceHandler.getObjects("Ptrx_UserConfiguration", cr1);// No I18N
            if (dObj1.containsTable("Ptrx_UserConfiguration")) {
                Row r = dObj1.getFirstRow("Ptrx_UserConfiguration");
                String oldSkin = (String) r.get("CONFVALUE");// No I18N

                // An unchanged skin returns SUCCESS before the audit, so no audit entry is written
                // for it.
                if (oldSkin.equals(skin)) {
                    return "SUCCESS"; // No I18N
                } else {

                    r.set("CONFVALUE", skin);
                    dObj1.updateRow(r);
                    PersistenceHandler.update(dObj1);
                }
            } else {
                // One row per user, CONFKEY and organization holds the skin, so the same user can
                // keep a different skin in each organization.
                Row r = new Row("Ptrx_UserConfiguration");// No I18N
                r.set("USERID", userId);// No I18N
                r.set("CONFKEY", "PMPUSERSKIN");// No I18N
                r.set("CONFVALUE", skin);// No I18N
                r.set("ORGANIZATIONID", orgId);// No I18N
                dObj1.addRow(r);
                PersistenceHandler.update(dObj1);
            }
            // The audit runs after the row is saved, so a failure here still returns FAILED
            // although the new skin is already stored.
            String user = getUserAuditName(userId);
            String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
            String loginUser = AuthUtil.getUserCredential().getLoginName();
            PersistenceHandler.userAudit(user, loginUser, ipAddress, AuditConstants.personalsettingchanged, I18NUtil.getMsg("java.PMPUtils.Skin_Theme_Changed"));
            return "SUCCESS"; // No I18N
        } catch (Exception ex) {
            log.log(Level.SEVERE, "Exception in setUserSkin : " + ex.getMessage());
            return "FAILED"; // No I18N
        }
    }

    public static String getI18NKeyForTabName(String tabName) {
        // A null tabName throws NullPointerException from the string switch; unknown names return
        // null.
        switch (tabName) {
            case "PassTrixQuickView":
                return "mc.tutorial.Dashboard"; // No I18N
            case "PasswordFullView":
                return ".index.Resources"; // No I18N
            case "Groups":
                return ".index.Groups"; // No I18N
            // Both connection views share one label key.
            case "AutoLogonFullView":
                return "pmp.vct.Connections"; // No I18N
            case "ConnectionView":
                return "pmp.vct.Connections"; // No I18N
            case "UserQuickView":
                return "pmp.vct.User"; // No I18N
            case "admin":
                return "pmp.vct.Admin"; // No I18N
            case "AuditQuickView":
                return ".index.Audit"; // No I18N
            case "ReportQuickView":
                return "pmp.acd.Reports"; // No I18N
            case "PersonalTabView":
                return "java.PassTrixFilter.Personal"; // No I18N
            default:
                return null;
        }
    }
}
