/*
 * Backs the personal-vault part of a REST API: it checks callers and request parameters, maps each
 * personal category to the tables that hold its accounts and field definitions, builds queries
 * over those tables, and turns rows into nested ordered maps with decrypted values. The validation
 * methods return integer codes, where 0 means pass, and getPersonalErrorResponse turns those codes
 * into responses. The paging methods call Integer.parseInt on limit and startIndex directly, so
 * those strings must already have passed personalLimitStartIndexSortOrderCheck. Category handling
 * depends on the stored English name: the four built-in names each have their own value and
 * additional-fields tables, while every other category shares the UDF tables and is also filtered
 * by its category id. Account reads use getPersonalCategoryCriteria and getSelectColumns to build
 * the query, then getPersonalAccountValues to decrypt with a key derived once from the passphrase.
 */
package com.adventnet.passtrix.mobileapi;

import com.adventnet.authentication.util.AuthDBUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.PersonalUtils;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Class for PMP REST API Personal
 *
 */
public class PMPAPIPersonalUtil
{
    /**
     * Singleton holder, left null until the first getInstance call creates it; no other code
     * assigns it.
     */
    private static PMPAPIPersonalUtil pmpApiPersonalUtil = null;

    /**
     * Compares the trimmed format case-sensitively with "json", so " json " is true and "JSON" is
     * false; outputFormat must be non-null because trim is called on it.
     */
    public static boolean isJsonResponse(final String outputFormat) {
        if (outputFormat.trim().equals("json")) {
            return true;
        }
        return false;
    }

    /**
     * Lazy creation runs under the class lock, so concurrent first calls still get one shared
     * instance.
     */
    public static synchronized PMPAPIPersonalUtil getInstance() {
        if (PMPAPIPersonalUtil.pmpApiPersonalUtil == null) {
            PMPAPIPersonalUtil.pmpApiPersonalUtil = new PMPAPIPersonalUtil();
        }
        return PMPAPIPersonalUtil.pmpApiPersonalUtil;
    }

    /**
     * Returns the STORAGETYPE of the user's first Ptrx_PersonalSettings row, or null when no
     * settings row exists; callers read that null as "passphrase not set up yet".
     */
    public String getPersonalPassphraseInfo(final Long userId) throws Exception
    {
        String keyType = null;
        final Criteria crit = new Criteria(new Column("Ptrx_PersonalSettings", "USERID"), (Object)userId, 0);
        final DataObject dataObj = PersistenceHandler.getObjects("Ptrx_PersonalSettings", crit);
        if (dataObj.containsTable("Ptrx_PersonalSettings")) {
            final Row r = dataObj.getFirstRow("Ptrx_PersonalSettings");
            keyType = (String)r.get("STORAGETYPE");
        }
        return keyType;
    }

    /**
     * Matches the exact stored value "OwnKey", which setPersonalPassphrase writes when the
     * request's KEYTYPE is OWNKEY; a null keyType gives false.
     */
    public boolean isPersonalPassphraseOwnKey(final String keyType) {
        if (keyType != null && keyType.equals("OwnKey")) {
            return true;
        }
        return false;
    }

    /**
     * Runs the full check with no setup check and no mandatory passphrase, so a passphrase is only
     * verified when one is sent.
     */
    public int personalPreValidationChecks(final Long userId, final String passphrase) throws Exception {
        return this.personalPreValidationChecks(userId, passphrase, false);
    }

    public int personalPreValidationChecks(final Long userId, final String passphrase, final boolean setupCheck) throws Exception {
        return this.personalPreValidationChecks(userId, passphrase, setupCheck, false);
    }

    /**
     * Checks run in a fixed order and the first failure decides the code: personal tab disabled
     * gives 2, user not allowed or missing the Personal feature role gives 3, no storage type with
     * setupCheck gives 4, own-key passphrase missing with passphraseCheck gives 8, wrong
     * passphrase gives 1, and 0 means pass. The setupCheck branch comes first, so a user with no
     * settings gets 4 even when passphraseCheck is also set. A passphrase is only verified when
     * the stored type is OwnKey; for any other type it is ignored.
     */
    public int personalPreValidationChecks(final Long userId, final String passphrase, final boolean setupCheck, final boolean passphraseCheck) throws Exception {
        int result = 0;
        if (PMPUtils.isSettingEnabled("PERSONALTAB")) {
            if (AuthDBUtil.isUserAllowed(userId)) {
                if (PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("Personal").roleName)) {
                    final String keyType = this.getPersonalPassphraseInfo(userId);
                    // keyType is null only when no settings row exists, see
                    // getPersonalPassphraseInfo.
                    if (setupCheck && keyType == null) {
                        result = 4;
                    }
                    else if (passphraseCheck && this.isPersonalPassphraseOwnKey(keyType)) {
                        if (passphrase == null) {
                            result = 8;
                        }
                        else if (!this.isPersonalPassphraseValid(userId, passphrase)) {
                            result = 1;
                        }
                    }
                    else if (passphrase != null && this.isPersonalPassphraseOwnKey(keyType) && !this.isPersonalPassphraseValid(userId, passphrase)) {
                        result = 1;
                    }
                }
                else {
                    result = 3;
                }
            }
            else {
                result = 3;
            }
        }
        else {
            result = 2;
        }
        return result;
    }

    /**
     * Returns 11 for a sort order other than exactly "ASC" or "DSC", 9 for a bad limit, 10 for a
     * bad startIndex, else 0; limit and startIndex must be given together. Traces: limit "5" with
     * no startIndex gives 10; startIndex "0" with no limit gives 9; limit "0" gives 9; limit "abc"
     * with startIndex "" gives 10, because the startIndex check runs later and overwrites the
     * earlier 9.
     */
    public int personalLimitStartIndexSortOrderCheck(final String limit, final String startIndex, final String sortOrder) throws Exception {
        // Checked first, so an invalid sort order returns 11 even if limit and startIndex are also
        // invalid.
        if (sortOrder != null && !sortOrder.equals("ASC") && !sortOrder.equals("DSC")) {
            return 11;
        }
        int result = 0;
        if (limit != null) {
            // Emptiness and "0" are tested on the trimmed text but parseInt gets the raw text, so
            // " 5" fails to parse and gives 9; negative numbers such as "-3" parse and pass.
            if (!limit.trim().equals("") && !limit.trim().equals("0")) {
                try {
                    Integer.parseInt(limit);
                }
                catch (Exception ex) {
                    result = 9;
                }
            }
            else {
                result = 9;
            }
            // A valid limit sent without startIndex is reported as a startIndex error.
            if (result == 0 && startIndex == null) {
                result = 10;
            }
        }
        if (startIndex != null) {
            // Unlike limit, a startIndex of "0" is accepted, since paging is zero-based.
            if (startIndex.trim().equals("")) {
                result = 10;
            }
            else {
                try {
                    Integer.parseInt(startIndex);
                }
                catch (Exception ex) {
                    result = 10;
                }
            }
            // A valid startIndex sent without limit is reported as a limit error.
            if (result == 0 && limit == null) {
                result = 9;
            }
        }
        return result;
    }

    /**
     * True only when the user has a Ptrx_UDFAccounts row with this category id, so another user's
     * category id gives false.
     */
    public boolean isPersonalCategoryOwned(final Long userId, final Long categoryId) throws Exception {
        Criteria crit = new Criteria(new Column("Ptrx_UDFAccounts", "USERID"), (Object)userId, 0);
        crit = crit.and(new Criteria(new Column("Ptrx_UDFAccounts", "UDFACCOUNTID"), (Object)categoryId, 0));
        final DataObject dObj = PersistenceHandler.getObjects("Ptrx_UDFAccounts", crit);
        return dObj.containsTable("Ptrx_UDFAccounts");
    }

    /**
     * Resolves the category's values table from its English name and checks for a row with the
     * user's id and the account id in that table's primary key column. When the category is not
     * the user's, the name is null and the shared Ptrx_UDFAccDetails table is checked instead.
     */
    public boolean isPersonalCategoryAccountOwned(final Long userId, final Long categoryId, final Long accountId) throws Exception {
        final String engName = this.getPersonalCategoryEngName(userId, categoryId);
        final String tableName = this.getPersonalValuesTableName(engName);
        final String primaryKeyColumnName = PersonalUtils.getPrimaryKeyColumName(tableName);
        Criteria crit = new Criteria(new Column(tableName, "USERID"), (Object)userId, 0);
        crit = crit.and(new Criteria(new Column(tableName, primaryKeyColumnName), (Object)accountId, 0));
        final DataObject dObj = PersistenceHandler.getObjects(tableName, crit);
        return dObj.containsTable(tableName);
    }

    /**
     * Maps codes 1 to 13 to their constant messages, covering codes from both validation methods
     * plus the category and account ownership checks. Any other code leaves the message null, and
     * it is still passed to getResponse with the false flag.
     */
    public String getPersonalErrorResponse(final boolean isJson, final String operationName, final int errorCode) throws Exception {
        String message = null;
        if (errorCode == 1) {
            message = PMPAPIConstants.PASSPHRASE_INCORRECT;
        }
        else if (errorCode == 2) {
            message = PMPAPIConstants.PERSONAL_TAB_DISABLED;
        }
        else if (errorCode == 3) {
            message = PMPAPIConstants.PERSONAL_TAB_DISABLED_USER;
        }
        else if (errorCode == 4) {
            message = PMPAPIConstants.PASSPHRASE_SETUP;
        }
        else if (errorCode == 5) {
            message = PMPAPIConstants.CATEGORY_NOT_OWNED;
        }
        else if (errorCode == 6) {
            message = PMPAPIConstants.SEARCH_STRING_NOT_PROPER;
        }
        else if (errorCode == 7) {
            message = PMPAPIConstants.ACCOUNT_NOT_OWNED;
        }
        else if (errorCode == 8) {
            message = PMPAPIConstants.PASSPHRASE_NOT_SENT;
        }
        else if (errorCode == 9) {
            message = PMPAPIConstants.LIMIT_VALUE_NOT_PROPER;
        }
        else if (errorCode == 10) {
            message = PMPAPIConstants.STARTINDEX_VALUE_NOT_PROPER;
        }
        else if (errorCode == 11) {
            message = PMPAPIConstants.SORTORDER_VALUE_NOT_PROPER;
        }
        else if (errorCode == 12) {
            message = PMPAPIConstants.PERSONAL_OFFLINE_CACHE_DISABLED;
        }
        else if (errorCode == 13) {
            message = PMPAPIConstants.CATEGORY_NOT_PROPER;
        }
        return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
    }

    public boolean isPersonalPassphraseValid(final Long userId, final String passphrase) throws Exception {
        return PersonalUtils.isPersonalPassphraseValid(userId, passphrase);
    }

    /**
     * Returns "SUCCESS", the message from PersonalUtils.validatePassphrase when an OWNKEY
     * passphrase fails its rules, or a setup error message for codes 1 to 4. KEYTYPE values
     * OWNKEY, PMPKEY and OWNKEYSTORE are stored as "OwnKey", "PassKey" and "OwnKeyStore". Example:
     * with PERSONALENCRYPTIONKEY off and KEYTYPE OWNKEY the result is 3, which maps to
     * PASSPHRASE_NOT_PMPKEY.
     */
    public String setPersonalPassphrase(final Long userId, final Properties detailsProp) throws Exception {
        int result = 0;
        String message = null;
        final String userName = PMPUtils.getUserName(userId);
        final String storageType = detailsProp.getProperty("KEYTYPE");
        final String passphrase = detailsProp.getProperty("PASSPHRASE");
        final boolean isEncKeyAllowed = PMPUtils.isSettingEnabled("PERSONALENCRYPTIONKEY");
        // Enforcement only counts when encryption keys are allowed at all, so
        // ENFORCEPERSONALENCRYPTIONKEY alone has no effect.
        final boolean isOwnKeyEnforced = isEncKeyAllowed && PMPUtils.isSettingEnabled("ENFORCEPERSONALENCRYPTIONKEY");
        if (storageType != null && (storageType.equals("OWNKEY") || storageType.equals("OWNKEYSTORE") || storageType.equals("PMPKEY"))) {
            // When own keys are not allowed, only PMPKEY gets through (code 3); when they are
            // enforced, only OWNKEY gets through (code 4).
            if (!isEncKeyAllowed && !storageType.equals("PMPKEY")) {
                result = 3;
            }
            else if (isOwnKeyEnforced && !storageType.equals("OWNKEY")) {
                result = 4;
            }
            else if ((passphrase != null && !passphrase.trim().equals("")) || storageType.equals("PMPKEY")) {
                if (storageType.equals("OWNKEY")) {
                    message = PersonalUtils.validatePassphrase(passphrase, userName);
                    // A validation failure returns at once with the raw validation message,
                    // skipping both the setting write and the category population below.
                    if (!message.equals("SUCCESS")) {
                        return message;
                    }
                    PersistenceHandler.personalSetting(userId, "OwnKey", passphrase);
                }
                else if (storageType.equals("PMPKEY")) {
                    // For PMPKEY the passphrase is passed as given and may be null or blank.
                    PersistenceHandler.personalSetting(userId, "PassKey", passphrase);
                }
                else {
                    PersistenceHandler.personalSetting(userId, "OwnKeyStore", passphrase);
                }
            }
            else {
                result = 2;
            }
        }
        else {
            result = 1;
        }
        if (result == 0) {
            // The first successful setup for a user with no category rows seeds that user's
            // categories through populateCustomDB; a later setup finds existing rows and skips
            // this.
            final DataObject dataObj = PersistenceHandler.getObjects("Ptrx_UDFAccounts", "USERID", (Object)userId);
            if (!dataObj.containsTable("Ptrx_UDFAccounts")) {
                PersistenceHandler.populateCustomDB(userName);
            }
            return "SUCCESS";
        }
        return this.getPassphraseSetupErrorResponse(result);
    }

    /**
     * Maps setPersonalPassphrase codes 1 to 4 to messages; any other code returns null.
     */
    public String getPassphraseSetupErrorResponse(final int errorCode) throws Exception {
        String message = null;
        if (errorCode == 1) {
            message = PMPAPIConstants.PASSPHRASE_TYPE_INVALID;
        }
        else if (errorCode == 2) {
            message = PMPAPIConstants.PASSPHRASE_INVALID;
        }
        else if (errorCode == 3) {
            message = PMPAPIConstants.PASSPHRASE_NOT_PMPKEY;
        }
        else if (errorCode == 4) {
            message = PMPAPIConstants.PASSPHRASE_NOT_OWNKEY;
        }
        return message;
    }

    /**
     * Counts the rows matching crit through a COUNT over the given column, ignoring any paging
     * range, so callers get the full total for the filter. On any query failure the stack trace is
     * printed and 0 is returned instead of throwing.
     */
    private int getTotalRows(final String tableName, final String primaryKeyColumn, final Criteria crit) {
        int totalRows = 0;
        Connection conn = null;
        DataSet ds = null;
        try {
            final SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(tableName));
            queryImpl.addSelectColumn(new Column(tableName, primaryKeyColumn).count());
            queryImpl.setCriteria(crit);
            final RelationalAPI relApi = RelationalAPI.getInstance();
            conn = relApi.getConnection();
            ds = relApi.executeQuery(queryImpl, conn);
            if (ds.next()) {
                totalRows = ds.getInt(1);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            // The connection and data set are each closed in their own try, so a failure closing
            // one does not stop the other from closing, and close errors are ignored.
            if (conn != null) {
                try {
                    conn.close();
                }
                catch (Exception ex2) {}
            }
            if (ds != null) {
                try {
                    ds.close();
                }
                catch (Exception ex3) {}
            }
        }
        return totalRows;
    }

    /**
     * Only the four built-in English names are localized through I18N keys; any other name is
     * returned unchanged.
     */
    private String getPersonalCategoryNameI18N(final String engName) throws Exception {
        String result = engName;
        if (engName.equals("Web Accounts")) {
            result = I18N.getMsg("jsp.personal.PersonalTabView.Web_Accounts", new Object[0]);
        }
        else if (engName.equals("Credit Cards")) {
            result = I18N.getMsg("jsp.personal.PersonalTabView.Credit_Cards", new Object[0]);
        }
        else if (engName.equals("Banking")) {
            result = I18N.getMsg("jsp.personal.PersonalTabView.Banking", new Object[0]);
        }
        else if (engName.equals("Contacts")) {
            result = I18N.getMsg("jsp.personal.PersonalTabView.Contacts", new Object[0]);
        }
        return result;
    }

    public Map getCategories(final Long userId, final String limit, final String startIndex) throws Exception {
        return this.getCategories(userId, limit, startIndex, false);
    }

    /**
     * Builds TOTALROWS, DEFAULTCATEGORYID, ROWSFETCHED and "CATEGORY LIST", keyed by category id
     * in id order. The flag lets a caller include built-in categories even when the setting
     * disables them.
     */
    public Map getCategories(final Long userId, final String limit, final String startIndex, final boolean skipDisableDefaultCategoriesSetting) throws Exception {
        final boolean removeDefaultCategories = !skipDisableDefaultCategoriesSetting && PersonalUtils.isPersonalDefaultCategoriesDisabled();
        Map hashOutput = new LinkedHashMap();
        final HashMap<Long, String[]> categories = getPersonalCategoryDetails(userId, limit, startIndex);
        final String upView = AutoLogonHelperUtil.getUserPreferredView("PERSONALTABVIEW", userId);
        // DEFAULTCATEGORYID is the id that PersonalUtils.getCategoryId resolves from the user's
        // preferred PERSONALTABVIEW view.
        final Long defaultCategoryId = PersonalUtils.getCategoryId(upView, userId);
        final Criteria crit = new Criteria(new Column("Ptrx_UDFAccounts", "USERID"), (Object)userId, 0);
        int rowsFetched = 0;
        HashMap<String, HashMap<String, String>> categoryList = new LinkedHashMap<String, HashMap<String, String>>();
        final Set<Long> keys = (Set<Long>)categories.keySet();
        final Iterator<Long> iter = keys.iterator();
        final ArrayList<String> defaultCategories = new ArrayList<String>(Arrays.asList("Web Accounts", "Banking", "Credit Cards", "Contacts"));
        while (iter.hasNext()) {
            final HashMap<String, String> catObj = new LinkedHashMap<String, String>();
            final Long categoryId = iter.next();
            // Each details array holds the stored name, the icon and the English name, in that
            // order, as built by getPersonalCategoryDetails.
            final String[] categorydetails = categories.get(categoryId);
            catObj.put("CATEGORYID", categoryId.toString());
            final String engName = categorydetails[2];
            // Built-in categories get a localized display name and expose their English name as
            // CATEGORYTYPE; custom categories show the stored name and have no CATEGORYTYPE entry.
            if (defaultCategories.contains(engName)) {
                if (removeDefaultCategories) {
                    // Skipped categories are not counted in ROWSFETCHED, so it can be smaller than
                    // the page size requested.
                    continue;
                }
                catObj.put("CATEGORYNAME", this.getPersonalCategoryNameI18N(engName));
                catObj.put("ISDEFAULTCATEGORY", "true");
                catObj.put("CATEGORYTYPE", engName);
            }
            else {
                catObj.put("CATEGORYNAME", categorydetails[0]);
                catObj.put("ISDEFAULTCATEGORY", "false");
            }
            catObj.put("CATEGORYICON", categorydetails[1]);
            ++rowsFetched;
            categoryList.put(categoryId.toString(), catObj);
        }
        // The total counts all of the user's categories, not just the fetched page.
        int totalRows = this.getTotalRows("Ptrx_UDFAccounts", "UDFACCOUNTID", crit);
        if (removeDefaultCategories) {
            // Subtracts a fixed 4 when built-ins are hidden: for example 6 category rows with
            // built-ins hidden gives a TOTALROWS of 2.
            totalRows -= defaultCategories.size();
        }
        hashOutput.put("TOTALROWS", totalRows);
        hashOutput.put("DEFAULTCATEGORYID", defaultCategoryId);
        hashOutput.put("ROWSFETCHED", rowsFetched);
        hashOutput.put("CATEGORY LIST", categoryList);
        return hashOutput;
    }

    /**
     * ANDs one condition per column, pairing columnNames[i] with ids[i]. columnNames must hold at
     * least one entry, and ids must be at least as long as columnNames.
     */
    public Criteria getCustomCriteria(final String tableName, final String[] columnNames, final Long[] ids) throws Exception {
        Criteria crit = new Criteria(new Column(tableName, columnNames[0]), (Object)ids[0], 0);
        for (int i = 1; i < columnNames.length; ++i) {
            crit = crit.and(new Criteria(new Column(tableName, columnNames[i]), (Object)ids[i], 0));
        }
        return crit;
    }

    /**
     * Returns the ENGNAME of the category only when it belongs to the user, else null; callers
     * pass that null on, and the table-name methods map it to the shared UDF tables.
     */
    public String getPersonalCategoryEngName(final Long userId, final Long categoryId) throws Exception {
        String engName = null;
        final Criteria crit1 = this.getCustomCriteria("Ptrx_UDFAccounts", new String[] { "USERID", "UDFACCOUNTID" }, new Long[] { userId, categoryId });
        final DataObject dObj = PersistenceHandler.getObjects("Ptrx_UDFAccounts", crit1);
        if (dObj.containsTable("Ptrx_UDFAccounts")) {
            final Row r = dObj.getFirstRow("Ptrx_UDFAccounts");
            engName = (String)r.get("ENGNAME");
        }
        return engName;
    }

    /**
     * Each built-in English name has its own additional-fields table; null or any other name maps
     * to the shared Ptrx_UDFAccCustAtri table.
     */
    public String getPersonalAdditionalFieldsTableName(final String engName) throws Exception {
        String tableName = null;
        final ArrayList<String> defaultCategories = new ArrayList<String>(Arrays.asList("Web Accounts", "Banking", "Credit Cards", "Contacts"));
        if (engName != null && defaultCategories.contains(engName)) {
            if (engName.equals("Web Accounts")) {
                tableName = "Ptrx_MailAccCustAtri";
            }
            else if (engName.equals("Banking")) {
                tableName = "Ptrx_BankCustAtri";
            }
            else if (engName.equals("Credit Cards")) {
                tableName = "Ptrx_CreditCustAtri";
            }
            else if (engName.equals("Contacts")) {
                tableName = "Ptrx_ContactsCustAtri";
            }
        }
        else {
            tableName = "Ptrx_UDFAccCustAtri";
        }
        return tableName;
    }

    /**
     * Each built-in English name has its own account values table; null or any other name maps to
     * the shared Ptrx_UDFAccDetails table. Every result here also has a column list in
     * getDefaultCategoriesDefaultColumns.
     */
    public String getPersonalValuesTableName(final String engName) throws Exception {
        String tableName = null;
        final ArrayList<String> defaultCategories = new ArrayList<String>(Arrays.asList("Web Accounts", "Banking", "Credit Cards", "Contacts"));
        if (engName != null && defaultCategories.contains(engName)) {
            if (engName.equals("Web Accounts")) {
                tableName = "Ptrx_MailAccount";
            }
            else if (engName.equals("Banking")) {
                tableName = "Ptrx_Banking";
            }
            else if (engName.equals("Credit Cards")) {
                tableName = "Ptrx_CreditCards";
            }
            else if (engName.equals("Contacts")) {
                tableName = "Ptrx_Contacts";
            }
        }
        else {
            tableName = "Ptrx_UDFAccDetails";
        }
        return tableName;
    }

    /**
     * A built-in category has its own tables, so filtering on USERID is enough; custom categories
     * share tables, so they also filter on UDFACCOUNTID. isDataTableNeeded picks the values table
     * when true and the additional-fields table when false.
     */
    public Criteria getPersonalCategoryCriteria(final Long userId, final Long categoryId, final String engName, final boolean isDataTableNeeded) throws Exception {
        Criteria crit = null;
        final ArrayList<String> defaultCategories = new ArrayList<String>(Arrays.asList("Web Accounts", "Banking", "Credit Cards", "Contacts"));
        if (engName != null && defaultCategories.contains(engName)) {
            final String dataTableName = this.getPersonalValuesTableName(engName);
            final String addFieldsTableName = this.getPersonalAdditionalFieldsTableName(engName);
            if (isDataTableNeeded) {
                crit = this.getCustomCriteria(dataTableName, new String[] { "USERID" }, new Long[] { userId });
            }
            else {
                crit = this.getCustomCriteria(addFieldsTableName, new String[] { "USERID" }, new Long[] { userId });
            }
        }
        else if (isDataTableNeeded) {
            crit = this.getCustomCriteria("Ptrx_UDFAccDetails", new String[] { "USERID", "UDFACCOUNTID" }, new Long[] { userId, categoryId });
        }
        else {
            crit = this.getCustomCriteria("Ptrx_UDFAccCustAtri", new String[] { "USERID", "UDFACCOUNTID" }, new Long[] { userId, categoryId });
        }
        return crit;
    }

    /**
     * Returns the fixed default columns of a built-in values table, as Column objects when
     * isColumnArrayNeed is true and as plain names when false. Ptrx_UDFAccDetails gets an empty
     * list that callers can append to; any other table gives null.
     */
    public ArrayList<Object> getDefaultCategoriesDefaultColumns(final String tableName, final boolean isColumnArrayNeed) {
        if (tableName.equals("Ptrx_UDFAccDetails")) {
            return new ArrayList<Object>();
        }
        ArrayList<Object> columns = null;
        String[] cols = null;
        if (tableName.equals("Ptrx_MailAccount")) {
            cols = new String[] { "MAILID", "SERVICENAME", "SERVICEURL", "LOGINNAME", "PASSWORD" };
        }
        else if (tableName.equals("Ptrx_Banking")) {
            cols = new String[] { "MAILID", "BANKNAME", "ACCOUNTNUMBER", "BRANCH", "BANKCONTACT", "PHONENUMBER", "ADDRESS" };
        }
        else if (tableName.equals("Ptrx_CreditCards")) {
            cols = new String[] { "CREDITCARDID", "TYPE", "CARDNAME", "CARDNUMBER", "KEYCODE", "PHONENUMBER" };
        }
        else if (tableName.equals("Ptrx_Contacts")) {
            cols = new String[] { "MAILID", "CONTACTNAME", "DATEOFBIRTH", "EMAIL", "TYPE", "PHONENUMBER", "MOBILEPHONE", "ADDRESS" };
        }
        // The first name in each list is the table's key column (MAILID or CREDITCARDID), which
        // other methods treat as the account id.
        if (cols != null) {
            if (isColumnArrayNeed) {
                columns = new ArrayList<Object>();
                for (int size = cols.length, i = 0; i < size; ++i) {
                    final Column col = new Column(tableName, cols[i]);
                    columns.add(col);
                }
            }
            else {
                columns = new ArrayList<Object>(Arrays.asList(cols));
            }
        }
        return columns;
    }

    /**
     * Builds the column list for a category's account query. tableName is the additional-fields
     * table and dataTableName is the values table. The order is the built-in default columns, then
     * TAGS and IS_FAVOURITE, then DUMMYID for custom categories, then each custom field that has a
     * non-blank label. isColumnArrayNeed picks Column objects, used to build the query, or names,
     * used to filter row values.
     */
    public ArrayList<Object> getSelectColumns(final Long userId, final Long categoryId, final String tableName, final String dataTableName, final boolean isColumnArrayNeed) throws Exception {
        final ArrayList<Object> columns = this.getDefaultCategoriesDefaultColumns(dataTableName, isColumnArrayNeed);
        Criteria crit = new Criteria(new Column(tableName, "USERID"), (Object)userId, 0);
        if (isColumnArrayNeed) {
            columns.add(new Column(dataTableName, "TAGS"));
            columns.add(new Column(dataTableName, "IS_FAVOURITE"));
        }
        else {
            columns.add("TAGS");
            columns.add("IS_FAVOURITE");
        }
        // Only the shared custom-field table needs the category filter, and DUMMYID is that
        // table's account key.
        if (tableName.equals("Ptrx_UDFAccCustAtri")) {
            crit = crit.and(new Criteria(new Column(tableName, "UDFACCOUNTID"), (Object)categoryId, 0));
            if (isColumnArrayNeed) {
                columns.add(new Column(dataTableName, "DUMMYID"));
            }
            else {
                columns.add("DUMMYID");
            }
        }
        final DataObject dObj = PersistenceHandler.getObjects(tableName, crit);
        if (dObj.containsTable(tableName)) {
            final Iterator<?> iter = dObj.getRows(tableName);
            while (iter.hasNext()) {
                final Row r = (Row)iter.next();
                // Custom-field rows with a blank or null label are not selected, matching the same
                // filter in getPersonalCustomFields.
                final String labelName = (String)r.get("LABELNAME");
                if (labelName != null && !labelName.trim().equals("")) {
                    final String customFieldName = (String)r.get("COLUMNNAME");
                    if (isColumnArrayNeed) {
                        final Column col = new Column(dataTableName, customFieldName);
                        columns.add(col);
                    }
                    else {
                        columns.add(customFieldName);
                    }
                }
            }
        }
        return columns;
    }

    /**
     * Derives a field type from the column-name prefix; a name matching none of the four prefixes
     * gives null. COLUMN_SCHAR does not start with COLUMN_CHAR, so the separate ifs never overlap.
     */
    private String getCustomFieldType(final String customFieldName) {
        String type = null;
        if (customFieldName.startsWith("COLUMN_LONG")) {
            type = "Numeric";
        }
        if (customFieldName.startsWith("COLUMN_CHAR")) {
            type = "Character";
        }
        if (customFieldName.startsWith("COLUMN_SCHAR")) {
            type = "Password";
        }
        if (customFieldName.startsWith("COLUMN_DATE")) {
            type = "Date";
        }
        return type;
    }

    /**
     * Null or blank input becomes ""; any other input is returned untrimmed.
     */
    private String omitNullValues(String input) {
        if (input == null || input.trim().equals("")) {
            input = "";
        }
        return input;
    }

    /**
     * Returns labelled custom fields keyed by DUMMYID as text, in the row order of dObj, each with
     * its column, derived type, label and blank-safe default value and description.
     */
    public HashMap<String, HashMap<String, Object>> getPersonalCustomFields(final Long userId, final Long categoryId, final DataObject dObj, final String tableName) throws Exception {
        final HashMap<String, HashMap<String, Object>> customFields = new LinkedHashMap<String, HashMap<String, Object>>();
        if (dObj.containsTable(tableName)) {
            final Iterator<?> iter = dObj.getRows(tableName);
            while (iter.hasNext()) {
                final Row r = (Row)iter.next();
                final String labelName = (String)r.get("LABELNAME");
                if (labelName != null && !labelName.trim().equals("")) {
                    final HashMap<String, Object> labelDet = new LinkedHashMap<String, Object>();
                    final Long dummyId = (Long)r.get("DUMMYID");
                    final String customFieldName = (String)r.get("COLUMNNAME");
                    final String defaultValue = (String)r.get("DEFAULTVALUE");
                    final String description = (String)r.get("DESCRIPTION");
                    labelDet.put("CUSTOMFIELDCOLUMNNAME", customFieldName);
                    labelDet.put("CUSTOMFIELDTYPE", this.getCustomFieldType(customFieldName));
                    labelDet.put("CUSTOMFIELDLABEL", labelName);
                    labelDet.put("CUSTOMFIELDVALUE", this.omitNullValues(defaultValue));
                    labelDet.put("CUSTOMFIELDDESCRIPTION", this.omitNullValues(description));
                    customFields.put(dummyId.toString(), labelDet);
                }
            }
        }
        return customFields;
    }

    /**
     * Lists the displayable built-in fields of a values table, skipping key columns, and always
     * ends with TAGS. For Ptrx_UDFAccDetails the column list is empty, so only TAGS is returned.
     */
    public HashMap<String, HashMap<String, String>> getPersonalDefaultFields(final String tableName) throws Exception {
        final ArrayList<String> keyColumnsList = new ArrayList<String>(Arrays.asList("DUMMYID", "MAILID", "CREDITCARDID"));
        final HashMap<String, HashMap<String, String>> defaultFields = new LinkedHashMap<String, HashMap<String, String>>();
        final ArrayList<Object> columnNames = this.getDefaultCategoriesDefaultColumns(tableName, false);
        for (final Object key : columnNames) {
            final String columnName = (String)key;
            if (keyColumnsList.contains(columnName)) {
                continue;
            }
            final HashMap<String, String> labelDet = new LinkedHashMap<String, String>();
            // The label key comes from a lookup by lowercase column name; Contacts TYPE is
            // replaced with the Organisation key, so that column is labelled as the organisation.
            String keyValue = UserDefinedFields.i18NValueOfDefaultPersonalColumns.get(columnName.toLowerCase());
            if (tableName.equals("Ptrx_Contacts") && columnName.equals("TYPE")) {
                keyValue = "jsp.personal.EditContactAccount.Organisation";
            }
            labelDet.put("FIELDCOLUMNNAME", columnName);
            labelDet.put("FIELDLABEL", I18N.getMsg(keyValue, new Object[0]));
            // Only the Web Accounts PASSWORD column is typed Password; every other default field
            // is Character.
            if (tableName.equals("Ptrx_MailAccount") && columnName.equals("PASSWORD")) {
                labelDet.put("FIELDTYPE", "Password");
            }
            else {
                labelDet.put("FIELDTYPE", "Character");
            }
            defaultFields.put(columnName, labelDet);
        }
        final HashMap<String, String> labelDet = new LinkedHashMap<String, String>();
        labelDet.put("FIELDCOLUMNNAME", "TAGS");
        labelDet.put("FIELDLABEL", I18N.getMsg("java.ChartController.Tags", new Object[0]));
        labelDet.put("FIELDTYPE", "Character");
        defaultFields.put("TAGS", labelDet);
        return defaultFields;
    }

    /**
     * Decrypts with a key the caller already derived and, for encoded fields, also runs the result
     * through ClientUtil.decodeToHtmlAlone.
     */
    private String decryptPersonalColumnValue(final Long userId, final String passphrase, final String encryptedText, final String personalKey, final boolean isEncodedField) throws Exception {
        final String value = PMPAPI.getInstance().getPMPED().decryptPassword(encryptedText, personalKey);
        return isEncodedField ? ClientUtil.decodeToHtmlAlone(value) : value;
    }

    /**
     * Derives the personal key from the passphrase on every call, so loops use the overload that
     * takes a key already derived.
     */
    private String decryptPersonalColumnValue(final Long userId, final String passphrase, final String encryptedText, final boolean isEncodedField) throws Exception {
        final String personalKey = PersistenceHandler.getPersonalKey(userId, passphrase);
        return this.decryptPersonalColumnValue(userId, passphrase, encryptedText, personalKey, isEncodedField);
    }

    /**
     * Defaults to HTML decoding, which the Web Accounts URL, name and login values need.
     */
    private String decryptPersonalColumnValue(final Long userId, final String passphrase, final String encryptedText, final String personalKey) throws Exception {
        return this.decryptPersonalColumnValue(userId, passphrase, encryptedText, personalKey, true);
    }

    /**
     * Returns the user's categories in ascending UDFACCOUNTID order, kept by the LinkedHashMap,
     * each mapped to its stored name, API icon and English name.
     */
    public static HashMap<Long, String[]> getPersonalCategoryDetails(final Long userId, final String limit, final String startIndex) throws Exception {
        final HashMap<Long, String[]> categories = new LinkedHashMap<Long, String[]>();
        final HashMap<Long, String> iconDetails = PMPUtils.getPersonalCategoryIcons(userId);
        final SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_UDFAccounts"));
        final Criteria cr = new Criteria(new Column("Ptrx_UDFAccounts", "USERID"), (Object)userId, 0);
        queryImpl.addSelectColumn(new Column("Ptrx_UDFAccounts", "*"));
        queryImpl.addSortColumn(new SortColumn(new Column("Ptrx_UDFAccounts", "UDFACCOUNTID"), true));
        queryImpl.setCriteria(cr);
        // Paging only applies when both values are given, and they must already parse as integers.
        // The range start is startIndex plus one, so a zero-based startIndex of 0 with limit 10
        // asks for rows 1 to 10.
        if (limit != null && startIndex != null) {
            final int limitVal = Integer.parseInt(limit);
            final int startIndexVal = Integer.parseInt(startIndex);
            queryImpl.setRange(new Range(startIndexVal + 1, limitVal));
        }
        final DataObject dObj = PersistenceHandler.persistence.get(queryImpl);
        if (dObj.containsTable("Ptrx_UDFAccounts")) {
            final Iterator<?> itr = dObj.getRows("Ptrx_UDFAccounts");
            while (itr.hasNext()) {
                final Row r = (Row)itr.next();
                final Long accId = (Long)r.get("UDFACCOUNTID");
                final String accName = (String)r.get("ACCNAME");
                final String engName = (String)r.get("ENGNAME");
                // The icon is resolved by PersonalUtils.getPersonalCategoryIconAPI from the
                // English name and the user's stored icon for this category id, which may be
                // absent.
                final String personalCategoryIcon = PersonalUtils.getPersonalCategoryIconAPI(engName, iconDetails.get(accId));
                final String[] resultElem = { accName, personalCategoryIcon, engName };
                categories.put(accId, resultElem);
            }
        }
        return categories;
    }

    /**
     * Fills ROWSFETCHED and "ACCOUNT LIST" into the given map and returns it. Each row becomes a
     * map of its selected columns, keyed by the account id. selectColumns must hold plain column
     * names, because they are compared with the row's column names.
     */
    public Map getPersonalAccountValues(Map hashOutput, final Long userId, final String passphrase, final DataObject dObj, final ArrayList<Object> selectColumns, final String tableName) throws Exception {
        final HashMap<String, HashMap<String, Object>> accountValues = new LinkedHashMap<String, HashMap<String, Object>>();
        int rowsFetched = 0;
        if (dObj.containsTable(tableName)) {
            final ArrayList<String> keyColumnsList = new ArrayList<String>(Arrays.asList("DUMMYID", "MAILID", "CREDITCARDID"));
            // The key is derived once before the loop, so decrypting many rows does not repeat the
            // derivation.
            final String personalKey = PersistenceHandler.getPersonalKey(userId, passphrase);
            final Iterator<?> iter = dObj.getRows(tableName);
            while (iter.hasNext()) {
                final Row r = (Row)iter.next();
                final ArrayList<String> columnList = (ArrayList<String>)r.getColumns();
                final HashMap<String, Object> accountVal = new LinkedHashMap<String, Object>();
                String keyField = null;
                for (int size = columnList.size(), i = 0; i < size; ++i) {
                    String key = columnList.get(i);
                    if (selectColumns.contains(key)) {
                        final Object keyValue = r.get(key);
                        String value = "";
                        // Whichever key column the table uses (DUMMYID, MAILID or CREDITCARDID) is
                        // output as ACCOUNTID and also becomes the outer map key: a
                        // Ptrx_MailAccount row with MAILID 42 is stored under "42" with ACCOUNTID
                        // "42".
                        if (keyColumnsList.contains(key)) {
                            key = "ACCOUNTID";
                            value = keyValue.toString();
                            keyField = value;
                        }
                        else if (keyValue != null) {
                            // TAGS and IS_FAVOURITE are returned as stored; every other non-null
                            // value is decrypted, and a null value is returned as "".
                            if (!key.equals("TAGS") && !key.equals("IS_FAVOURITE")) {
                                // PASSWORD and numeric or date custom fields are decrypted without
                                // HTML decoding; all other text fields are also decoded.
                                final boolean isEncodedField = !key.equals("PASSWORD") && !key.startsWith("COLUMN_LONG") && !key.startsWith("COLUMN_DATE");
                                value = this.decryptPersonalColumnValue(userId, passphrase, keyValue.toString(), personalKey, isEncodedField);
                            }
                            else {
                                value = keyValue.toString();
                            }
                        }
                        accountVal.put(key, value);
                    }
                }
                // A row with no selected key column goes in under a null key, and each later such
                // row replaces it.
                accountValues.put(keyField, accountVal);
                ++rowsFetched;
            }
        }
        hashOutput.put("ROWSFETCHED", rowsFetched);
        hashOutput.put("ACCOUNT LIST", accountValues);
        return hashOutput;
    }

    /**
     * Always returns "DEFAULT FIELD"; "CUSTOM FIELD" is only added when at least one labelled
     * custom field exists. Custom fields come back in ascending DUMMYID order.
     */
    public Map getCategoryAccountCustomFieldDetails(final Long userId, final Long categoryId) throws Exception {
        final Map hashOutput = new LinkedHashMap();
        final String engName = this.getPersonalCategoryEngName(userId, categoryId);
        final String tableName = this.getPersonalAdditionalFieldsTableName(engName);
        final Criteria crit = this.getPersonalCategoryCriteria(userId, categoryId, engName, false);
        final SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(tableName));
        queryImpl.addSelectColumn(new Column(tableName, "*"));
        queryImpl.addSortColumn(new SortColumn(new Column(tableName, "DUMMYID"), true));
        queryImpl.setCriteria(crit);
        final DataObject dObj = PersistenceHandler.persistence.get(queryImpl);
        hashOutput.put("DEFAULT FIELD", this.getPersonalDefaultFields(this.getPersonalValuesTableName(engName)));
        final HashMap<String, HashMap<String, Object>> customFields = this.getPersonalCustomFields(userId, categoryId, dObj, tableName);
        if (!customFields.isEmpty()) {
            hashOutput.put("CUSTOM FIELD", customFields);
        }
        return hashOutput;
    }

    /**
     * Returns one page of a category's accounts with TOTALROWS and, when rows exist, the decrypted
     * account list; an empty result still reports ROWSFETCHED as 0. sortOrder must already be
     * null, "ASC" or "DSC", and limit and startIndex must already be validated.
     */
    public Map getCategoryAccountDetails(final Long userId, final Long categoryId, final String passphrase, final String limit, final String startIndex, final String sortOrder, final String searchValue) throws Exception {
        Map hashOutput = new LinkedHashMap();
        final String engName = this.getPersonalCategoryEngName(userId, categoryId);
        final String tableName = this.getPersonalValuesTableName(engName);
        final String primaryKeyColumnName = PersonalUtils.getPrimaryKeyColumName(tableName);
        final String addFieldsTableName = this.getPersonalAdditionalFieldsTableName(engName);
        Criteria crit = this.getPersonalCategoryCriteria(userId, categoryId, engName, true);
        if (searchValue != null) {
            // The tag search is ANDed onto the ownership filter, so it can only narrow the user's
            // own rows in this category.
            crit = crit.and(new Criteria(new Column(tableName, "TAGS"), (Object)searchValue, 12, false));
        }
        // The Column form of the list drives the query; the name form is built again below to
        // filter row values.
        final ArrayList<Object> selectColumns = this.getSelectColumns(userId, categoryId, addFieldsTableName, tableName, true);
        final SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(tableName));
        if (limit != null && startIndex != null) {
            final int limitVal = Integer.parseInt(limit);
            final int startIndexVal = Integer.parseInt(startIndex);
            queryImpl.setRange(new Range(startIndexVal + 1, limitVal));
        }
        // Rows are ordered on IS_FAVOURITE first, then on TAGS when a sort order is given ("ASC"
        // passes true, anything else false), and finally on the primary key, so the order stays
        // stable across pages.
        queryImpl.addSortColumn(new SortColumn(new Column(tableName, "IS_FAVOURITE"), false));
        if (sortOrder != null) {
            if (sortOrder.equals("ASC")) {
                queryImpl.addSortColumn(new SortColumn(new Column(tableName, "TAGS"), true));
            }
            else {
                queryImpl.addSortColumn(new SortColumn(new Column(tableName, "TAGS"), false));
            }
        }
        queryImpl.addSortColumn(new SortColumn(new Column(tableName, primaryKeyColumnName), true));
        queryImpl.addSelectColumns(selectColumns);
        queryImpl.setCriteria(crit);
        final DataObject dObj = PersistenceHandler.persistence.get(queryImpl);
        // The count uses the same filter without the range, so TOTALROWS is the full match count
        // for paging.
        hashOutput.put("TOTALROWS", this.getTotalRows(tableName, primaryKeyColumnName, crit));
        if (dObj.containsTable(tableName)) {
            hashOutput = this.getPersonalAccountValues(hashOutput, userId, passphrase, dObj, this.getSelectColumns(userId, categoryId, addFieldsTableName, tableName, false), tableName);
        }
        else {
            hashOutput.put("ROWSFETCHED", 0);
        }
        return hashOutput;
    }

    /**
     * Returns the user's Web Accounts entries keyed by MAILID as text, each with category id,
     * account id and decrypted URL, service name and login name. Favourites are sorted first, then
     * ascending MAILID.
     */
    public Map<Object, Map> getPersonalCategoryWebisteUrls(final Long userId, final String passphrase) throws Exception {
        final Map hashOutput = new LinkedHashMap();
        // The category id is looked up by its English name and then passed through the ownership
        // lookup, which turns a category that is not the user's into the shared-table filter.
        final Long categoryId = I18NUtil.getPersonalUdfId(userId, "Web Accounts");
        final String engName = this.getPersonalCategoryEngName(userId, categoryId);
        final String tableName = this.getPersonalValuesTableName(engName);
        final Criteria crit = this.getPersonalCategoryCriteria(userId, categoryId, engName, true);
        final SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(tableName));
        queryImpl.addSelectColumn(new Column(tableName, "MAILID"));
        queryImpl.addSelectColumn(new Column(tableName, "SERVICEURL"));
        queryImpl.addSelectColumn(new Column(tableName, "SERVICENAME"));
        queryImpl.addSelectColumn(new Column(tableName, "LOGINNAME"));
        queryImpl.addSortColumn(new SortColumn(new Column(tableName, "IS_FAVOURITE"), false));
        queryImpl.addSortColumn(new SortColumn(new Column(tableName, "MAILID"), true));
        queryImpl.setCriteria(crit);
        final DataObject dObj = PersistenceHandler.persistence.get(queryImpl);
        if (dObj.containsTable(tableName)) {
            // The key is derived only when rows exist, and once for all rows.
            final String personalKey = PersistenceHandler.getPersonalKey(userId, passphrase);
            final Iterator<?> iter = dObj.getRows(tableName);
            while (iter.hasNext()) {
                final Row r = (Row)iter.next();
                final Long accountId = (Long)r.get("MAILID");
                String serviceUrl = (String)r.get("SERVICEURL");
                String serviceName = (String)r.get("SERVICENAME");
                String userName = (String)r.get("LOGINNAME");
                serviceUrl = this.decryptPersonalColumnValue(userId, passphrase, serviceUrl, personalKey);
                serviceName = this.decryptPersonalColumnValue(userId, passphrase, serviceName, personalKey);
                userName = this.decryptPersonalColumnValue(userId, passphrase, userName, personalKey);
                final HashMap resourceIDHash = new LinkedHashMap();
                resourceIDHash.put("CATEGORYID", categoryId);
                resourceIDHash.put("ACCOUNTID", accountId);
                resourceIDHash.put("PERSONALURL", serviceUrl);
                resourceIDHash.put("SERVICENAME", serviceName);
                resourceIDHash.put("USERNAME", userName);
                hashOutput.put(accountId.toString(), resourceIDHash);
            }
        }
        return (Map<Object, Map>)hashOutput;
    }

    /**
     * Reads the PASSWORD column of the user's Web Accounts row with this MAILID and decrypts it
     * without HTML decoding; the key is derived from the passphrase on this call.
     */
    public String getPersonalPassword(final Long userId, final Long categoryId, final Long accountId, final String passphrase) throws Exception {
        Criteria crit = new Criteria(new Column("Ptrx_MailAccount", "USERID"), (Object)userId, 0);
        crit = crit.and(new Criteria(new Column("Ptrx_MailAccount", "MAILID"), (Object)accountId, 0));
        final DataObject dObj = PersistenceHandler.getObjects("Ptrx_MailAccount", crit);
        final Row r = dObj.getFirstRow("Ptrx_MailAccount");
        return this.decryptPersonalColumnValue(userId, passphrase, (String)r.get("PASSWORD"), false);
    }

    /**
     * Returns true and writes the row only when the flag actually changes; a stored null counts as
     * not favourite. Examples: stored true and isFav false updates; stored null and isFav false
     * leaves the row untouched and returns false.
     */
    public boolean setPersonalFavouritePassword(final Long userId, final Long categoryId, final Long accountId, final boolean isFav) throws Exception {
        boolean result = false;
        final String engName = this.getPersonalCategoryEngName(userId, categoryId);
        final String tableName = this.getPersonalValuesTableName(engName);
        final String primaryKeyColumnName = PersonalUtils.getPrimaryKeyColumName(tableName);
        Criteria crit = new Criteria(new Column(tableName, "USERID"), (Object)userId, 0);
        crit = crit.and(new Criteria(new Column(tableName, primaryKeyColumnName), (Object)accountId, 0));
        final DataObject dObj = PersistenceHandler.getObjects(tableName, crit);
        final Row r = dObj.getFirstRow(tableName);
        final Boolean favourite = (Boolean)r.get("IS_FAVOURITE");
        if (favourite != null && isFav != favourite) {
            result = true;
        }
        else if (favourite == null && isFav) {
            result = true;
        }
        if (result) {
            // The row is changed in the DataObject first, then the whole object is saved through
            // persistence.update.
            r.set("IS_FAVOURITE", (Object)isFav);
            dObj.updateRow(r);
            PersistenceHandler.persistence.update(dObj);
        }
        return result;
    }

    /**
     * Reads category-specific property names from detailsProp and passes them to the matching
     * PersistenceHandler add method, along with the custom-field values from getCustomFieldHash.
     * Property names differ per category, for example BANK, ACCOUNTNO, CONTACT and PHONE for
     * Banking, and CARDTYPE and PINCODE for Credit Cards.
     */
    public boolean addPersonalAccounts(final Long userId, final Long categoryId, final Properties detailsProp) throws Exception {
        int result = 0;
        String message = null;
        boolean status = false;
        final String userName = PMPUtils.getUserName(userId);
        final String categoryEngName = this.getPersonalCategoryEngName(userId, categoryId);
        final ArrayList<String> defaultCategories = new ArrayList<String>(Arrays.asList("Web Accounts", "Banking", "Credit Cards", "Contacts"));
        // A null English name, meaning the category is not the user's, falls to the custom branch
        // below with the given category id.
        if (categoryEngName != null && defaultCategories.contains(categoryEngName)) {
            if ("Web Accounts".equals(categoryEngName)) {
                final String service = detailsProp.getProperty("SERVICENAME");
                final String serviceUrl = detailsProp.getProperty("SERVICEURL");
                final String loginName = detailsProp.getProperty("LOGINNAME");
                final String password = detailsProp.getProperty("PASSWORD");
                final String tags = detailsProp.getProperty("TAGS");
                final HashMap udfHash = getCustomFieldHash(detailsProp);
                status = PersistenceHandler.addMailAccount(userName, service, serviceUrl, loginName, password, tags, udfHash);
            }
            else if ("Banking".equals(categoryEngName)) {
                final String bank = detailsProp.getProperty("BANK");
                final String address = detailsProp.getProperty("ADDRESS");
                final String accountNo = detailsProp.getProperty("ACCOUNTNO");
                final String branch = detailsProp.getProperty("BRANCH");
                final String bankContact = detailsProp.getProperty("CONTACT");
                final String phoneNumber = detailsProp.getProperty("PHONE");
                final String tags = detailsProp.getProperty("TAGS");
                final HashMap udfHash = getCustomFieldHash(detailsProp);
                status = PersistenceHandler.addBankAccount(userName, bank, address, accountNo, branch, bankContact, phoneNumber, tags, udfHash);
            }
            else if ("Credit Cards".equals(categoryEngName)) {
                final String card = detailsProp.getProperty("CARDNAME");
                final String cardNo = detailsProp.getProperty("CARDNUMBER");
                final String pinCode = detailsProp.getProperty("PINCODE");
                final String type = detailsProp.getProperty("CARDTYPE");
                final String pNo = detailsProp.getProperty("PHONENUMBER");
                final HashMap udfHash = getCustomFieldHash(detailsProp);
                final String tags = detailsProp.getProperty("TAGS");
                // Argument order differs from the reads above: type comes before pinCode, and
                // pinCode before cardNo.
                status = PersistenceHandler.addCredit(userName, card, type, pinCode, cardNo, pNo, tags, udfHash);
            }
            else if ("Contacts".equals(categoryEngName)) {
                final String name = detailsProp.getProperty("CONTACTNAME");
                final String email = detailsProp.getProperty("EMAIL");
                final String organisation = detailsProp.getProperty("ORGANISATION");
                final String phone = detailsProp.getProperty("PHONENUMBER");
                final String mobile = detailsProp.getProperty("MOBILE");
                final String address = detailsProp.getProperty("ADDRESS");
                final String dateofbirth = detailsProp.getProperty("DATEOFBIRTH");
                final HashMap udfHash = getCustomFieldHash(detailsProp);
                final String tags = detailsProp.getProperty("TAGS");
                status = PersistenceHandler.addContact(userName, name, address, organisation, phone, mobile, email, dateofbirth, tags, udfHash);
            }
        }
        else {
            // Only the custom branch catches exceptions and reports them as false; exceptions in
            // the built-in branches propagate to the caller.
            try {
                final HashMap udfHash = getCustomFieldHash(detailsProp);
                // The category id goes into the same map as the custom column values, as text
                // under UDFACCOUNTID.
                udfHash.put("UDFACCOUNTID", categoryId.toString());
                final String tags2 = detailsProp.getProperty("TAGS");
                PersistenceHandler.addUDFAccDetails(userName, tags2, udfHash);
                status = true;
            }
            catch (final Exception e) {
                status = false;
            }
        }
        return status;
    }

    /**
     * Maps the fixed slot set to column names: 9 CHAR, 4 LONG, 3 SCHAR and 4 DATE, 20 keys in all.
     * For example, property DEFAULTVALUE_CHAR1 fills COLUMN_CHAR1. Missing properties are stored
     * as null values, so every key is always present.
     */
    public static HashMap getCustomFieldHash(final Properties detailsProp) throws Exception {
        final HashMap udfHash = new HashMap();
        final String dvalue = "DEFAULTVALUE";
        for (int i = 1; i <= 9; ++i) {
            udfHash.put("COLUMN_CHAR" + i, detailsProp.getProperty(dvalue + "_CHAR" + i));
        }
        for (int i = 1; i <= 4; ++i) {
            udfHash.put("COLUMN_LONG" + i, detailsProp.getProperty(dvalue + "_LONG" + i));
        }
        for (int i = 1; i <= 3; ++i) {
            udfHash.put("COLUMN_SCHAR" + i, detailsProp.getProperty(dvalue + "_SCHAR" + i));
        }
        for (int i = 1; i <= 4; ++i) {
            final String date = detailsProp.getProperty(dvalue + "_DATE" + i);
            udfHash.put("COLUMN_DATE" + i, date);
        }
        return udfHash;
    }
}
