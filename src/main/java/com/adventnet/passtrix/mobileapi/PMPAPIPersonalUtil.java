/*
 * Serves the personal-password side of the mobile API: access and passphrase checks, category
 * listing, field metadata, reading and decrypting stored entries, and adding or editing them. Most
 * lookups start by resolving a category ID to its English name with getPersonalCategoryEngName.
 * That name then picks a values table and an additional-fields table: the four default categories
 * each have their own pair, and every other category shares the UDF pair filtered by UDFACCOUNTID.
 * Validation methods return small integer codes, and getPersonalErrorMessage turns those codes
 * into an error message and API status. Encrypted columns are decrypted with a personal key
 * obtained from the user's passphrase.
 */
package com.adventnet.passtrix.mobileapi;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.PersonalUtils;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.restapi.utils.common.JSONOutputUtils;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.statuscodes.APIStatusCodes;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.TOTPUtils;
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
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Stateless helper, because it declares no instance fields; the static getInstance hands out one
 * shared object, and several methods are static as well.
 */
public class PMPAPIPersonalUtil {

    /**
     * Lazily created singleton; getInstance is synchronized, so concurrent first calls still
     * create just one instance.
     */
    private static PMPAPIPersonalUtil pmpApiPersonalUtil = null;
    /**
     * Used only by addOrEditPersonalAccounts, to log failures on the custom-category path.
     */
    private static Logger logger = Logger.getLogger(PMPAPIPersonalUtil.class.getName());

    /**
     * Requires a non-null format. Surrounding spaces are trimmed but case is kept, so " json "
     * gives true and "JSON" gives false.
     */
    public static boolean isJsonResponse(final String outputFormat) {
        if (outputFormat.trim().equals("json")) {
            return true;
        }
        return false;
    }

    public static synchronized PMPAPIPersonalUtil getInstance() {
        if (pmpApiPersonalUtil == null) {
            pmpApiPersonalUtil = new PMPAPIPersonalUtil();
        }
        return pmpApiPersonalUtil;
    }

    /**
     * Returns STORAGETYPE from the user's first Ptrx_PersonalSettings row, or null when the user
     * has no row. personalPreValidationChecks reads a null result as "passphrase not set up".
     */
    public String getPersonalPassphraseInfo(final Long userId) throws Exception {
        String keyType = null;
        final Criteria crit = new Criteria(new Column("Ptrx_PersonalSettings", "USERID"), userId, 0);
        final DataObject dataObj = PersistenceHandler.getObjects("Ptrx_PersonalSettings", crit);
        if (dataObj.containsTable("Ptrx_PersonalSettings")) {
            final Row r = dataObj.getFirstRow("Ptrx_PersonalSettings");
            keyType = (String) r.get("STORAGETYPE");
        }
        return keyType;
    }

    /**
     * Compares against the stored value "OwnKey", which setPersonalPassphrase writes when the
     * request's KEYTYPE is "OWNKEY". The check is case-sensitive, so "OwnKeyStore" and "PassKey"
     * are not own-key.
     */
    public boolean isPersonalPassphraseOwnKey(final String keyType) {
        if (keyType != null && keyType.equals("OwnKey")) {
            return true;
        }
        return false;
    }

    /**
     * Short form that does neither the setup check nor the forced passphrase check. A passphrase
     * is still verified if one is given and the key type is OwnKey.
     */
    public int personalPreValidationChecks(final Long userId, final String passphrase) throws Exception {
        return this.personalPreValidationChecks(userId, passphrase, false);
    }

    public int personalPreValidationChecks(final Long userId, final String passphrase, final boolean setupCheck) throws Exception {
        return this.personalPreValidationChecks(userId, passphrase, setupCheck, false);
    }

    /**
     * Gates run in order, and the first failure decides the code: 2 if the PERSONALTAB setting is
     * off, 3 if the user lacks the Personal feature role, 4 if setupCheck is set and no storage
     * type exists. With passphraseCheck and an OwnKey user, a null passphrase gives 8 and a wrong
     * one gives 1. Without passphraseCheck, an OwnKey user who sends no passphrase passes with 0.
     * Users whose key type is not OwnKey always get 0 after the role gate. getPersonalErrorMessage
     * maps each code to its message.
     */
    public int personalPreValidationChecks(final Long userId, final String passphrase, final boolean setupCheck, final boolean passphraseCheck) throws Exception {
        int result = 0;
        if (PMPUtils.isSettingEnabled("PERSONALTAB")) {
            if (PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("Personal").roleName)) {
                final String keyType = this.getPersonalPassphraseInfo(userId);
                // setupCheck wins over passphraseCheck: a user with no settings row gets 4 even
                // when no passphrase was sent.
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
                else if (passphrase != null && this.isPersonalPassphraseOwnKey(keyType)) {
                    if (!this.isPersonalPassphraseValid(userId, passphrase)) {
                        result = 1;
                    }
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
     * Returns 0, or 9 (limit), 10 (startIndex) or 11 (sortOrder). sortOrder must be exactly "ASC"
     * or "DSC", or null. limit and startIndex must both be given or both omitted. Examples: limit
     * "5" with no startIndex gives 10; startIndex "3" with no limit gives 9; limit "abc" with
     * startIndex "" gives 10. A later failure overwrites an earlier one. Negative numbers parse
     * and pass.
     */
    public int personalLimitStartIndexSortOrderCheck(final String limit, final String startIndex, final String sortOrder) throws Exception {
        if (sortOrder != null && !sortOrder.equals("ASC") && !sortOrder.equals("DSC")) {
            return 11;
        }
        int result = 0;
        if (limit != null) {
            // "0" and blank are refused before parsing. " 0" is caught as well because the value
            // is trimmed, while " 5" passes this test and then fails parseInt, which does not
            // trim.
            if (limit.trim().equals("") || limit.trim().equals("0")) {
                result = 9;
            }
            else {
                try {
                    Integer.parseInt(limit);
                }
                catch (Exception ex) {
                    result = 9;
                }
            }
            // Checked only when the limit itself was valid, so a bad limit keeps code 9 here.
            if (result == 0 && startIndex == null) {
                result = 10;
            }
        }
        if (startIndex != null) {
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
            // result is still 0 here only if both earlier checks passed, so this reports the
            // missing limit only when everything else was valid.
            if (result == 0 && limit == null) {
                result = 9;
            }
        }
        return result;
    }

    /**
     * Ownership means a Ptrx_UDFAccounts row exists for this user and category ID. Default
     * categories are rows in this table as well, so this covers them too.
     */
    public boolean isPersonalCategoryOwned(final Long userId, final Long categoryId) throws Exception {
        Criteria crit = new Criteria(new Column("Ptrx_UDFAccounts", "USERID"), userId, 0);
        crit = crit.and(new Criteria(new Column("Ptrx_UDFAccounts", "UDFACCOUNTID"), categoryId, 0));
        final DataObject dObj = PersistenceHandler.getObjects("Ptrx_UDFAccounts", crit);
        return dObj.containsTable("Ptrx_UDFAccounts");
    }

    /**
     * Resolves the category's values table, then looks for a row matching the user and the table's
     * own primary key column. If the category is not owned, the English name is null, so the
     * shared UDF values table is searched instead.
     */
    public boolean isPersonalCategoryAccountOwned(final Long userId, final Long categoryId, final Long accountId) throws Exception {
        final String engName = this.getPersonalCategoryEngName(userId, categoryId);
        final String tableName = this.getPersonalValuesTableName(engName);
        final String primaryKeyColumnName = PersonalUtils.getPrimaryKeyColumName(tableName);
        Criteria crit = new Criteria(new Column(tableName, "USERID"), userId, 0);
        crit = crit.and(new Criteria(new Column(tableName, primaryKeyColumnName), accountId, 0));
        final DataObject dObj = PersistenceHandler.getObjects(tableName, crit);
        return dObj.containsTable(tableName);
    }

    /**
     * Only the message text from getPersonalErrorMessage is used; its status code is dropped when
     * the response is built through PMPAPIUtil.getResponse.
     */
    public String getPersonalErrorResponse(final boolean isJson, final String operationName, final int errorCode) throws Exception {
        String message = null;
        final JSONObject result = getPersonalErrorMessage(errorCode);
        message = result.getString("message");
        return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
    }

    /**
     * Maps the numeric codes returned by the validation methods to a message constant and an API
     * status code. An unrecognised code reaches setErrorStatus with a null message and status -1.
     */
    public static JSONObject getPersonalErrorMessage(final int errorCode) {
        String message = null;
        int statusCode = -1;
        if (errorCode == 1) {
            message = PMPAPIConstants.PASSPHRASE_INCORRECT;
            statusCode = APIStatusCodes.PASSPHRASE_INCORRECT;
        }
        else if (errorCode == 2) {
            message = PMPAPIConstants.PERSONAL_TAB_DISABLED;
            statusCode = APIStatusCodes.PERSONAL_TAB_DISABLED;
        }
        else if (errorCode == 3) {
            message = PMPAPIConstants.PERSONAL_TAB_DISABLED_USER;
            statusCode = APIStatusCodes.PERSONAL_TAB_DISABLED_USER;
        }
        else if (errorCode == 4) {
            message = PMPAPIConstants.PASSPHRASE_SETUP;
            statusCode = APIStatusCodes.PASSPHRASE_SETUP;
        }
        else if (errorCode == 5) {
            message = PMPAPIConstants.CATEGORY_NOT_OWNED;
            statusCode = APIStatusCodes.CATEGORY_NOT_OWNED;
        }
        else if (errorCode == 6) {
            message = PMPAPIConstants.SEARCH_STRING_NOT_PROPER;
            statusCode = APIStatusCodes.SEARCH_STRING_NOT_PROPER;
        }
        else if (errorCode == 7) {
            message = PMPAPIConstants.ACCOUNT_NOT_OWNED;
            statusCode = APIStatusCodes.ACCOUNT_NOT_OWNED;
        }
        else if (errorCode == 8) {
            message = PMPAPIConstants.PASSPHRASE_NOT_SENT;
            statusCode = APIStatusCodes.PASSPHRASE_NOT_SENT;
        }
        else if (errorCode == 9) {
            message = PMPAPIConstants.LIMIT_VALUE_NOT_PROPER;
            statusCode = APIStatusCodes.LIMIT_VALUE_NOT_PROPER;
        }
        else if (errorCode == 10) {
            message = PMPAPIConstants.STARTINDEX_VALUE_NOT_PROPER;
            statusCode = APIStatusCodes.STARTINDEX_VALUE_NOT_PROPER;
        }
        else if (errorCode == 11) {
            message = PMPAPIConstants.SORTORDER_VALUE_NOT_PROPER;
            statusCode = APIStatusCodes.SORTORDER_VALUE_NOT_PROPER;
        }
        else if (errorCode == 12) {
            message = PMPAPIConstants.PERSONAL_OFFLINE_CACHE_DISABLED;
            statusCode = APIStatusCodes.PERSONAL_OFFLINE_CACHE_DISABLED;
        }
        else if (errorCode == 13) {
            message = PMPAPIConstants.CATEGORY_NOT_PROPER;
            statusCode = APIStatusCodes.CATEGORY_NOT_PROPER;
        }
        return JSONOutputUtils.setErrorStatus(message, statusCode);
    }

    public boolean isPersonalPassphraseValid(final Long userId, final String passphrase) throws Exception {
        return PersonalUtils.isPersonalPassphraseValid(userId, passphrase);
    }

    /**
     * KEYTYPE must be OWNKEY, OWNKEYSTORE or PMPKEY, otherwise the code is 1. The two own-key
     * types also need the PERSONALENCRYPTIONKEY setting, otherwise 3. When
     * ENFORCEPERSONALENCRYPTIONKEY is on as well, anything but OWNKEY gives 4, including PMPKEY. A
     * blank passphrase gives 2, except for PMPKEY, which may omit it. The method returns
     * "SUCCESS", a message from validatePassphrase, or the text from
     * getPassphraseSetupErrorResponse.
     */
    public String setPersonalPassphrase(final Long userId, final Properties detailsProp) throws Exception {
        int result = 0;
        String message = null;
        final String userName = PMPUtils.getUserName(userId);
        final String storageType = detailsProp.getProperty("KEYTYPE");
        final String passphrase = detailsProp.getProperty("PASSPHRASE");
        final boolean isEncKeyAllowed = PMPUtils.isSettingEnabled("PERSONALENCRYPTIONKEY");
        final boolean isOwnKeyEnforced = isEncKeyAllowed && PMPUtils.isSettingEnabled("ENFORCEPERSONALENCRYPTIONKEY");
        if (storageType != null && (storageType.equals("OWNKEY") || storageType.equals("OWNKEYSTORE") || storageType.equals("PMPKEY"))) {
            if (isEncKeyAllowed || storageType.equals("PMPKEY")) {
                // This is an if/else-if chain, so the blank-passphrase test is skipped once code 4
                // is set. Enforcement is reported before a missing passphrase.
                if (isOwnKeyEnforced && !storageType.equals("OWNKEY")) {
                    result = 4;
                }
                else if (passphrase == null || passphrase.trim().equals("")) {
                    if (!storageType.equals("PMPKEY")) {
                        result = 2;
                    }
                }
                if (result == 0) {
                    if (storageType.equals("OWNKEY")) {
                        // Only OWNKEY passphrases are checked against the user name. Any result
                        // other than "SUCCESS" is returned as it is, and nothing is saved.
                        message = PersonalUtils.validatePassphrase(passphrase, userName);
                        if (!message.equals("SUCCESS")) {
                            return message;
                        }
                        // The request types are stored under different names: OWNKEY as "OwnKey",
                        // PMPKEY as "PassKey", OWNKEYSTORE as "OwnKeyStore".
                        // isPersonalPassphraseOwnKey depends on the "OwnKey" spelling.
                        PersistenceHandler.personalSetting(userId, "OwnKey", passphrase);
                    }
                    else if (storageType.equals("PMPKEY")) {
                        PersistenceHandler.personalSetting(userId, "PassKey", passphrase);
                    }
                    else {
                        PersistenceHandler.personalSetting(userId, "OwnKeyStore", passphrase);
                    }
                }
            }
            else {
                result = 3;
            }
        }
        else {
            result = 1;
        }
        if (result == 0) {
            // If the user has no category rows yet, populateCustomDB is called with the user's
            // name after the passphrase is saved.
            final DataObject dataObj = PersistenceHandler.getObjects("Ptrx_UDFAccounts", "USERID", userId);
            if (!dataObj.containsTable("Ptrx_UDFAccounts")) {
                PersistenceHandler.populateCustomDB(userName);
            }
            return "SUCCESS";
        }
        return this.getPassphraseSetupErrorResponse(result);
    }

    /**
     * Turns setPersonalPassphrase's codes 1 to 4 into message constants. Any other code returns
     * null.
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
     * Runs a COUNT on the primary key column under the given criteria, ignoring paging. Any query
     * error is printed and the method returns 0, so callers cannot tell a failure from an empty
     * result. Errors while closing are swallowed.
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
        catch (Exception ex2) {
            ex2.printStackTrace();
        }
        finally {
            if (conn != null) {
                try {
                    conn.close();
                }
                catch (Exception ex) {}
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
     * Only the four default English names have message keys. Any other name is returned unchanged.
     */
    private String getPersonalCategoryNameI18N(final String engName) throws Exception {
        String result = engName;
        if (engName.equals("Web Accounts")) {
            result = I18NUserUtil.getMsg("jsp.personal.PersonalTabView.Web_Accounts");
        }
        else if (engName.equals("Credit Cards")) {
            result = I18NUserUtil.getMsg("jsp.personal.PersonalTabView.Credit_Cards");
        }
        else if (engName.equals("Banking")) {
            result = I18NUserUtil.getMsg("jsp.personal.PersonalTabView.Banking");
        }
        else if (engName.equals("Contacts")) {
            result = I18NUserUtil.getMsg("jsp.personal.PersonalTabView.Contacts");
        }
        return result;
    }

    /**
     * Uses the setting that hides default categories; the four-argument form can skip it.
     */
    public Map getCategories(final Long userId, final String limit, final String startIndex) throws Exception {
        return getCategories(userId, limit, startIndex, false);
    }

    public Map getCategories(final Long userId, final String limit, final String startIndex, final boolean skipDisableDefaultCategoriesSetting) throws Exception {
        // Default categories are hidden only when the caller does not skip the setting and
        // PersonalUtils reports them disabled.
        final boolean removeDefaultCategories = !skipDisableDefaultCategoriesSetting && PersonalUtils.isPersonalDefaultCategoriesDisabled();

        final Map hashOutput = new LinkedHashMap();
        // Paging is applied in the query before default categories are dropped. A page of 10
        // containing 2 defaults therefore returns ROWSFETCHED 8 when defaults are hidden.
        final HashMap<Long, String[]> categories = getPersonalCategoryDetails(userId, limit, startIndex);
        final String upView = AutoLogonHelperUtil.getUserPreferredView("PERSONALTABVIEW", userId);
        // DEFAULTCATEGORYID is the ID of the category named by the user's PERSONALTABVIEW
        // preference.
        final Long defaultCategoryId = PersonalUtils.getCategoryId(upView, userId);
        final Criteria crit = new Criteria(new Column("Ptrx_UDFAccounts", "USERID"), userId, 0);
        int rowsFetched = 0;
        final HashMap<String, HashMap<String, String>> categoryList = new LinkedHashMap<String, HashMap<String, String>>();
        final Set<Long> keys = categories.keySet();
        final Iterator<Long> iter = keys.iterator();
        final ArrayList<String> defaultCategories = new ArrayList<String>(Arrays.asList("Web Accounts", "Banking", "Credit Cards", "Contacts"));
        while (iter.hasNext()) {
            final HashMap<String, String> catObj = new LinkedHashMap<String, String>();
            final Long categoryId = iter.next();
            final String[] categorydetails = categories.get(categoryId);
            catObj.put("CATEGORYID", categoryId.toString());
            // Each array holds ACCNAME at 0, the icon at 1 and ENGNAME at 2, as built by
            // getPersonalCategoryDetails.
            final String engName = categorydetails[2];
            if (defaultCategories.contains(engName)) {
                if (removeDefaultCategories) {
                    continue;
                }
                // Default categories show a localised name and expose their English name as
                // CATEGORYTYPE. Custom ones show their stored ACCNAME and have no CATEGORYTYPE.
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
        // TOTALROWS counts all of the user's categories with no paging. When defaults are hidden,
        // the fixed count of four is subtracted: 6 categories including the 4 defaults give 2.
        int totalRows = this.getTotalRows("Ptrx_UDFAccounts", "UDFACCOUNTID", crit);
        if (removeDefaultCategories) {
            totalRows -= defaultCategories.size();
        }
        hashOutput.put("TOTALROWS", totalRows);
        hashOutput.put("DEFAULTCATEGORYID", defaultCategoryId);
        hashOutput.put("ROWSFETCHED", rowsFetched);
        hashOutput.put("CATEGORY LIST", categoryList);
        return hashOutput;
    }

    /**
     * Builds one Criteria per column/ID pair and ANDs them in array order, all with the comparator
     * value 0 used elsewhere in this class. columnNames drives the loop, so ids needs at least as
     * many entries, and both arrays must be non-empty.
     */
    public Criteria getCustomCriteria(final String tableName, final String[] columnNames, final Long[] ids) throws Exception {
        Criteria crit = new Criteria(new Column(tableName, columnNames[0]), ids[0], 0);
        for (int i = 1; i < columnNames.length; ++i) {
            crit = crit.and(new Criteria(new Column(tableName, columnNames[i]), ids[i], 0));
        }
        return crit;
    }

    /**
     * Returns null when the category does not belong to the user. Callers then fall through to the
     * shared UDF tables, since both table-name methods map null there.
     */
    public String getPersonalCategoryEngName(final Long userId, final Long categoryId) throws Exception {
        String engName = null;
        final Criteria crit1 = this.getCustomCriteria("Ptrx_UDFAccounts", new String[] { "USERID", "UDFACCOUNTID" }, new Long[] { userId, categoryId });
        final DataObject dObj = PersistenceHandler.getObjects("Ptrx_UDFAccounts", crit1);
        if (dObj.containsTable("Ptrx_UDFAccounts")) {
            final Row r = dObj.getFirstRow("Ptrx_UDFAccounts");
            engName = (String) r.get("ENGNAME");
        }
        return engName;
    }

    /**
     * Each default category has its own additional-attributes table. Null and every other name
     * share Ptrx_UDFAccCustAtri, which is told apart by UDFACCOUNTID.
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
     * Pairs with getPersonalAdditionalFieldsTableName: the same English name selects the values
     * table. Null and custom names go to Ptrx_UDFAccDetails.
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
     * Default-category tables hold one category each, so filtering by USERID is enough. The shared
     * UDF tables also need UDFACCOUNTID, or rows from the user's other custom categories would mix
     * in. isDataTableNeeded chooses between the values table and the additional-fields table.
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
     * Lists the fixed columns of a default-category values table, either as Column objects bound
     * to that table or as plain names. The first entry is the key column. Ptrx_UDFAccDetails gives
     * a mutable empty list, and any other table gives null.
     */
    public ArrayList<Object> getDefaultCategoriesDefaultColumns(final String tableName, final boolean isColumnArrayNeed) {
        if (tableName.equals("Ptrx_UDFAccDetails")) {
            return new ArrayList<Object>();
        }
        ArrayList<Object> columns = null;
        String[] cols = null;
        if (tableName.equals("Ptrx_MailAccount")) {
            cols = new String[] { "MAILID", "SERVICENAME", "SERVICEURL", "LOGINNAME", "PASSWORD", "TOTP_SECRET", "TOTP_ALGORITHM", "TOTP_VALIDITY", "TOTP_DIGITS" };
        }
        else if (tableName.equals("Ptrx_Banking")) {
            cols = new String[] { "MAILID", "BANKNAME", "ACCOUNTNUMBER", "BRANCH", "BANKCONTACT", "PHONENUMBER", "ADDRESS"};
        }
        else if (tableName.equals("Ptrx_CreditCards")) {
            cols = new String[] { "CREDITCARDID", "TYPE", "CARDNAME", "CARDNUMBER", "KEYCODE", "PHONENUMBER" };
        }
        else if (tableName.equals("Ptrx_Contacts")) {
            cols = new String[] { "MAILID", "CONTACTNAME", "DATEOFBIRTH", "EMAIL", "TYPE", "PHONENUMBER", "MOBILEPHONE", "ADDRESS"};
        }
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
     * tableName is the additional-fields table and dataTableName the values table. The result is
     * the fixed columns, then TAGS and IS_FAVOURITE, then DUMMYID for custom categories, then one
     * column for each labelled custom field. getCategoryAccountDetails calls it once for the
     * query's Column objects and once more for names to filter rows by.
     */
    public ArrayList<Object> getSelectColumns(final Long userId, final Long categoryId, final String tableName, final String dataTableName, final boolean isColumnArrayNeed) throws Exception {
        final ArrayList<Object> columns = this.getDefaultCategoriesDefaultColumns(dataTableName, isColumnArrayNeed);
        Criteria crit = new Criteria(new Column(tableName, "USERID"), userId, 0);
        if (isColumnArrayNeed) {
            columns.add(new Column(dataTableName, "TAGS"));
            columns.add(new Column(dataTableName, "IS_FAVOURITE"));
        }
        else {
            columns.add("TAGS");
            columns.add("IS_FAVOURITE");
        }
        // Only the shared UDF attribute table needs the category filter. DUMMYID is selected
        // because it is the key column of custom-category entries.
        if (tableName.equals("Ptrx_UDFAccCustAtri")) {
            crit = crit.and(new Criteria(new Column(tableName, "UDFACCOUNTID"), categoryId, 0));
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
                final Row r = (Row) iter.next();
                final String labelName = (String) r.get("LABELNAME");
                // Custom-field slots without a label are treated as unused and are not selected.
                // getPersonalCustomFields skips the same rows.
                if (labelName == null || labelName.trim().equals("")) {
                    continue;
                }
                final String customFieldName = (String) r.get("COLUMNNAME");
                if (isColumnArrayNeed) {
                    final Column col2 = new Column(dataTableName, customFieldName);
                    columns.add(col2);
                }
                else {
                    columns.add(customFieldName);
                }
            }
        }
        return columns;
    }

    /**
     * Maps a custom column to a type by its prefix. "COLUMN_SCHAR" does not start with
     * "COLUMN_CHAR", so the tests never overlap. Names with none of the four prefixes give null.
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
     * Null or whitespace-only input becomes "". Any other text is returned untrimmed, so " a "
     * stays " a ".
     */
    private String omitNullValues(String input) {
        if (input == null || input.trim().equals("")) {
            input = "";
        }
        return input;
    }

    /**
     * Builds metadata for each labelled custom-field row, keyed by the row's DUMMYID as text. The
     * value comes from the row's DEFAULTVALUE, and custom fields are always reported as not
     * mandatory.
     */
    public HashMap<String, HashMap<String, Object>> getPersonalCustomFields(final Long userId, final Long categoryId, final DataObject dObj, final String tableName) throws Exception {
        final HashMap<String, HashMap<String, Object>> customFields = new LinkedHashMap<String, HashMap<String, Object>>();
        if (dObj.containsTable(tableName)) {
            final Iterator<?> iter = dObj.getRows(tableName);
            while (iter.hasNext()) {
                final Row r = (Row) iter.next();
                final String labelName = (String) r.get("LABELNAME");
                if (labelName == null || labelName.trim().equals("")) {
                    continue;
                }
                final HashMap<String, Object> labelDet = new LinkedHashMap<String, Object>();
                final Long dummyId = (Long) r.get("DUMMYID");
                final String customFieldName = (String) r.get("COLUMNNAME");
                final String defaultValue = (String) r.get("DEFAULTVALUE");
                final String description = (String) r.get("DESCRIPTION");
                labelDet.put("CUSTOMFIELDCOLUMNNAME", customFieldName);
                labelDet.put("CUSTOMFIELDTYPE", this.getCustomFieldType(customFieldName));
                labelDet.put("CUSTOMFIELDLABEL", labelName);
                labelDet.put("CUSTOMFIELDVALUE", this.omitNullValues(defaultValue));
                labelDet.put("CUSTOMFIELDDESCRIPTION", this.omitNullValues(description));
                labelDet.put("ISMANDATORYFIELD", "FALSE");
                customFields.put(dummyId.toString(), labelDet);
            }
        }
        return customFields;
    }

    /**
     * Builds label metadata for each fixed column except the key columns, then appends TAGS as the
     * last field. For Ptrx_UDFAccDetails the fixed list is empty, so only TAGS is returned. Labels
     * come from UserDefinedFields, keyed by the lower-cased column name.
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
            String keyValue = UserDefinedFields.i18NValueOfDefaultPersonalColumns.get(columnName.toLowerCase());
            // In Ptrx_Contacts the TYPE column is labelled as Organisation, overriding the generic
            // label. addOrEditPersonalAccounts likewise reads TYPE as the contact's organisation.
            if(tableName.equals("Ptrx_Contacts") && columnName.equals("TYPE")) {
            	keyValue = "jsp.personal.EditContactAccount.Organisation";
            }
            labelDet.put("FIELDCOLUMNNAME", columnName);
            labelDet.put("FIELDLABEL", I18NUserUtil.getMsg(keyValue));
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
        labelDet.put("FIELDLABEL", I18NUserUtil.getMsg("java.ChartController.Tags"));
        labelDet.put("FIELDTYPE", "Character");
        defaultFields.put("TAGS", labelDet);
        return defaultFields;
    }

    /**
     * Adds ISMANDATORYFIELD to each default field. The mandatory lists match the non-empty checks
     * in addOrEditPersonalAccounts for each category, so the two must be changed together. UDF
     * categories return early, and their TAGS entry has no ISMANDATORYFIELD key.
     */
    public HashMap<String, HashMap<String, String>> getPersonalDefaultFieldsUtil(final String tableName) throws Exception {
        final HashMap<String, HashMap<String, String>> defaultFields = this.getPersonalDefaultFields(tableName);
        if (tableName.equals("Ptrx_UDFAccDetails")) {
            return defaultFields;
        }
        final ArrayList<String> columns = new ArrayList<String>();
        String[] notNullCols = null;
        if (tableName.equals("Ptrx_MailAccount")) {
            notNullCols = new String[] { "SERVICENAME", "SERVICEURL", "LOGINNAME", "PASSWORD" };
        }
        else if (tableName.equals("Ptrx_Banking")) {
            notNullCols = new String[] { "BANKNAME", "ACCOUNTNUMBER", "BRANCH", "BANKCONTACT", "PHONENUMBER" };
        }
        else if (tableName.equals("Ptrx_CreditCards")) {
            notNullCols = new String[] { "TYPE", "CARDNAME", "CARDNUMBER", "KEYCODE", "PHONENUMBER" };
        }
        else if (tableName.equals("Ptrx_Contacts")) {
            notNullCols = new String[] { "CONTACTNAME", "EMAIL" };
        }
        
        // notNullCols is set only for the four default values tables, so this method expects one
        // of those or Ptrx_UDFAccDetails.
        for(int index=0; index<notNullCols.length; index++) {
        	columns.add(notNullCols[index]);
        }
        
        for (final String col : defaultFields.keySet()) {
            final HashMap<String, String> field = defaultFields.get(col);
            String notNull = "FALSE";
            if (columns.contains(col)) {
                notNull = "TRUE";
            }
            field.put("ISMANDATORYFIELD", notNull);
        }
        return defaultFields;
    }

    /**
     * Decrypts with the supplied personal key through the PMPED instance, then HTML-decodes the
     * text only for fields flagged as encoded.
     */
    private String decryptPersonalColumnValue(final Long userId, final String passphrase, final String encryptedText, final String personalKey, final boolean isEncodedField) throws Exception {
        final String value = PMPAPI.getInstance().getPMPED().decryptPassword(encryptedText, personalKey);
        return isEncodedField ? ClientUtil.decodeToHtmlAlone(value) : value;
    }

    /**
     * Fetches the personal key from the passphrase on every call. Loops use the key-taking
     * overloads so the key is fetched once.
     */
    private String decryptPersonalColumnValue(final Long userId, final String passphrase, final String encryptedText, final boolean isEncodedField) throws Exception {
        final String personalKey = PersistenceHandler.getPersonalKey(userId, passphrase);
        return this.decryptPersonalColumnValue(userId, passphrase, encryptedText, personalKey, isEncodedField);
    }

    /**
     * Always HTML-decodes. getPersonalCategoryWebisteUrls uses this form for its text fields.
     */
    private String decryptPersonalColumnValue(final Long userId, final String passphrase, final String encryptedText, final String personalKey) throws Exception {
        return this.decryptPersonalColumnValue(userId, passphrase, encryptedText, personalKey, true);
    }

    /**
     * Pages the user's categories in ascending UDFACCOUNTID order. The LinkedHashMap keeps that
     * query order for getCategories. Each value is {ACCNAME, icon, ENGNAME}.
     */
    public static HashMap<Long, String[]> getPersonalCategoryDetails(final Long userId, final String limit, final String startIndex) throws Exception {
        final HashMap<Long, String[]> categories = new LinkedHashMap<Long, String[]>();

        final HashMap<Long, String> iconDetails = PMPUtils.getPersonalCategoryIcons(userId);
        final SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_UDFAccounts"));
        final Criteria cr = new Criteria(new Column("Ptrx_UDFAccounts", "USERID"), userId, 0);
        queryImpl.addSelectColumn(new Column("Ptrx_UDFAccounts", "*"));
        queryImpl.addSortColumn(new SortColumn(new Column("Ptrx_UDFAccounts", "UDFACCOUNTID"), true));
        queryImpl.setCriteria(cr);
        // The zero-based request index is shifted by one for Range, so startIndex "0" with limit
        // "10" gives Range(1, 10). Unparsable text throws NumberFormatException from here, so
        // inputs should first pass personalLimitStartIndexSortOrderCheck.
        if(limit != null && startIndex != null) {
        	int limitVal = Integer.parseInt(limit);
        	int startIndexVal = Integer.parseInt(startIndex);
			queryImpl.setRange(new Range(startIndexVal + 1, limitVal));
        }
        final DataObject dObj = PersistenceHandler.persistence.get(queryImpl);
        if (dObj.containsTable("Ptrx_UDFAccounts")) {
            final Iterator<?> itr = dObj.getRows("Ptrx_UDFAccounts");
            while (itr.hasNext()) {
                final Row r = (Row) itr.next();
                final Long accId = (Long) r.get("UDFACCOUNTID");
                final String accName = (String) r.get("ACCNAME");
                final String engName = (String) r.get("ENGNAME");
                final String personalCategoryIcon = PersonalUtils.getPersonalCategoryIconAPI(engName, iconDetails.get(accId));
				final String[] resultElem = { accName, personalCategoryIcon, engName};

                categories.put(accId, resultElem);
            }
        }
        return categories;
    }

    /**
     * Turns fetched rows into a map from account ID to a field map, and sets ROWSFETCHED and
     * ACCOUNT LIST on the given output map. selectColumns must hold plain names, since it is
     * matched against each row's column names. Field order follows the row's columns.
     */
    public Map getPersonalAccountValues(final Map hashOutput, final Long userId, final String passphrase, final DataObject dObj, final ArrayList<Object> selectColumns, final String tableName) throws Exception {
        final HashMap<String, HashMap<String, Object>> accountValues = new LinkedHashMap<String, HashMap<String, Object>>();
        int rowsFetched = 0;
        if (dObj.containsTable(tableName)) {
            final ArrayList<String> keyColumnsList = new ArrayList<String>(Arrays.asList("DUMMYID", "MAILID", "CREDITCARDID"));
            // The key is derived once per call and reused for every encrypted cell below.
            final String personalKey = PersistenceHandler.getPersonalKey(userId, passphrase);
            final Iterator<?> iter = dObj.getRows(tableName);
            while (iter.hasNext()) {
                final Row r = (Row) iter.next();
                final java.util.List columnList = r.getColumns();
                final HashMap<String, Object> accountVal = new LinkedHashMap<String, Object>();
                String keyField = null;
                for (int size = columnList.size(), i = 0; i < size; ++i) {
                    String key = (String) columnList.get(i);
                    if (!selectColumns.contains(key)) {
                        continue;
                    }
                    final Object keyValue = r.get(key);
                    String value = "";
                    // IS_TOTP_CONFIGURED is set from whether the stored secret is non-empty,
                    // before the secret itself is handled as an ordinary encrypted column.
                    if ("TOTP_SECRET".equals(key)) {
                    	boolean isTOTPConfigured = false;
                    	if ((keyValue != null) && !"".equals(keyValue)) {
                    		isTOTPConfigured = true;
                    	}
                        accountVal.put("IS_TOTP_CONFIGURED", isTOTPConfigured);
                    }
                    // Whichever key column the table uses (DUMMYID, MAILID or CREDITCARDID) is
                    // renamed ACCOUNTID. Its value also becomes the outer map key.
                    if (keyColumnsList.contains(key)) {
                        key = "ACCOUNTID";
                        value = keyValue.toString();
                        keyField = value;
                    }
                    else if (keyValue != null) {
                        if (key.equals("TAGS") || key.equals("IS_FAVOURITE")) {
                            value = keyValue.toString();
                        }
                        else {
                            // PASSWORD and the numeric and date custom columns are decrypted
                            // without HTML decoding; all other encrypted text is decoded. A null
                            // cell stays "".
                            final boolean isEncodedField = !key.equals("PASSWORD") && !key.startsWith("COLUMN_LONG") && !key.startsWith("COLUMN_DATE");
                            value = this.decryptPersonalColumnValue(userId, passphrase, keyValue.toString(), personalKey, isEncodedField);
                        }
                    }
                    accountVal.put(key, value);
                }
                accountValues.put(keyField, accountVal);
                ++rowsFetched;
            }
        }
        hashOutput.put("ROWSFETCHED", rowsFetched);
        hashOutput.put("ACCOUNT LIST", accountValues);
        return hashOutput;
    }

    /**
     * DEFAULT FIELD is always present. CUSTOM FIELD is added only when at least one labelled
     * custom field exists. Custom-field rows are read in ascending DUMMYID order.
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
        hashOutput.put("DEFAULT FIELD", this.getPersonalDefaultFieldsUtil(this.getPersonalValuesTableName(engName)));
        final HashMap<String, HashMap<String, Object>> customFields = this.getPersonalCustomFields(userId, categoryId, dObj, tableName);
        if (!customFields.isEmpty()) {
            hashOutput.put("CUSTOM FIELD", customFields);
        }
        return hashOutput;
    }

    /**
     * The whole read path: resolve the tables from the category, filter by owner and category plus
     * an optional TAGS search, page, sort, count, then decrypt through getPersonalAccountValues.
     * TOTALROWS uses the same criteria without paging, so it counts every search match.
     */
    public Map getCategoryAccountDetails(final Long userId, final Long categoryId, final String passphrase, final String limit, final String startIndex, final String sortOrder, final String searchValue) throws Exception {
        Map hashOutput = new LinkedHashMap();
        final String engName = this.getPersonalCategoryEngName(userId, categoryId);
        final String tableName = this.getPersonalValuesTableName(engName);
        final String primaryKeyColumnName = PersonalUtils.getPrimaryKeyColumName(tableName);
        final String addFieldsTableName = this.getPersonalAdditionalFieldsTableName(engName);
        Criteria crit = this.getPersonalCategoryCriteria(userId, categoryId, engName, true);
        if (searchValue != null) {
            crit = crit.and(new Criteria(new Column(tableName, "TAGS"), searchValue, 12, false));
        }
        final ArrayList selectColumns = this.getSelectColumns(userId, categoryId, addFieldsTableName, tableName, true);
        final SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(tableName));
        if (limit != null && startIndex != null) {
        	int limitVal = Integer.parseInt(limit);
        	int startIndexVal = Integer.parseInt(startIndex);
			queryImpl.setRange(new Range(startIndexVal + 1, limitVal));
		}
        // Favourites come first. An optional ASC/DSC ordering on TAGS follows, and the primary key
        // is the last tie-breaker, so equal rows keep a fixed order from page to page.
        queryImpl.addSortColumn(new SortColumn(new Column(tableName, "IS_FAVOURITE"), false));
        if (sortOrder != null) {

        	if(sortOrder.equals("ASC")) {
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
        hashOutput.put("TOTALROWS", this.getTotalRows(tableName, primaryKeyColumnName, crit));
        if (dObj.containsTable(tableName)) {
            // The names form of the select columns is rebuilt here because
            // getPersonalAccountValues filters by column name.
            hashOutput = this.getPersonalAccountValues(hashOutput, userId, passphrase, dObj, this.getSelectColumns(userId, categoryId, addFieldsTableName, tableName, false), tableName);
        }
        else {
            // With no rows, getPersonalAccountValues is not called, so ACCOUNT LIST is absent
            // rather than empty.
            hashOutput.put("ROWSFETCHED", 0);
        }
        return hashOutput;
    }

    /**
     * Lists Web Accounts entries with their URL, service name and login name. filter is a regular
     * expression that must be found somewhere in the decrypted URL. An expression that does not
     * compile is ignored, and all entries are returned.
     */
    public Map<Object, Map> getPersonalCategoryWebisteUrls(final Long userId, final String passphrase, final String filter) throws Exception {
        Map hashOutput = new LinkedHashMap();
        final Long categoryId = I18NUtil.getPersonalUdfId(userId, "Web Accounts");
        final String engName = this.getPersonalCategoryEngName(userId, categoryId);
        final String tableName = this.getPersonalValuesTableName(engName);
        final Criteria crit = this.getPersonalCategoryCriteria(userId, categoryId, engName, true);
        final SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(tableName));
        queryImpl.addSelectColumn(new Column(tableName, "MAILID"));
        queryImpl.addSelectColumn(new Column(tableName, "SERVICEURL"));
        queryImpl.addSelectColumn(new Column(tableName, "SERVICENAME"));
        queryImpl.addSelectColumn(new Column(tableName, "LOGINNAME"));
		queryImpl.addSelectColumn(new Column(tableName, "TOTP_VALIDITY"));
        queryImpl.addSortColumn(new SortColumn(new Column(tableName, "IS_FAVOURITE"), false));
        queryImpl.addSortColumn(new SortColumn(new Column(tableName, "MAILID"), true));
        queryImpl.setCriteria(crit);
        final DataObject dObj = PersistenceHandler.persistence.get(queryImpl);
        if (dObj.containsTable(tableName)) {
            final String personalKey = PersistenceHandler.getPersonalKey(userId, passphrase);
            final Iterator<?> iter = dObj.getRows(tableName);
            Pattern pattern = null;
            if (filter != null && !"".equals(filter)) {
                try {
                    pattern = Pattern.compile(filter, 2);
                }
                catch (Exception ex) {}
            }
            while (iter.hasNext()) {
                final Row r = (Row) iter.next();
                final Long accountId = (Long) r.get("MAILID");
                String serviceUrl = (String) r.get("SERVICEURL");
                String serviceName = (String) r.get("SERVICENAME");
                String userName = (String) r.get("LOGINNAME");
                String totpValidtyString = (String) r.get("TOTP_VALIDITY");
                // The URL is decrypted first so the filter can be tested. The other columns are
                // decrypted only for entries that match.
                serviceUrl = this.decryptPersonalColumnValue(userId, passphrase, serviceUrl, personalKey);
                if (pattern != null) {
                    final Matcher matcher = pattern.matcher(serviceUrl);
                    final boolean matchFound = matcher.find();
                    if (!matchFound) {
                        continue;
                    }
                }
                serviceName = this.decryptPersonalColumnValue(userId, passphrase, serviceName, personalKey);
                userName = this.decryptPersonalColumnValue(userId, passphrase, userName, personalKey);
				totpValidtyString = this.decryptPersonalColumnValue(userId, passphrase, totpValidtyString, personalKey);
				boolean isTOTPConfigured = false;
                // For this listing, TOTP counts as configured when the decrypted TOTP_VALIDITY is
                // non-empty, not when the secret is.
                if ((totpValidtyString != null) && !"".equals(totpValidtyString)) {
                    isTOTPConfigured = true;
                }
                final HashMap resourceIDHash = new LinkedHashMap();
                resourceIDHash.put("CATEGORYID", categoryId);
                resourceIDHash.put("ACCOUNTID", accountId);
                resourceIDHash.put("PERSONALURL", serviceUrl);
                resourceIDHash.put("SERVICENAME", serviceName);
                resourceIDHash.put("USERNAME", userName);
                resourceIDHash.put("IS_TOTP_CONFIGURED", isTOTPConfigured);
                hashOutput.put(accountId.toString(), resourceIDHash);
            }
        }
        return hashOutput;
    }

    /**
     * The row is matched on USERID and MAILID alone, always in the Web Accounts table. The
     * password is decrypted without HTML decoding, as in getPersonalAccountValues.
     */
    public String getPersonalPassword(final Long userId, final Long categoryId, final Long accountId, final String passphrase) throws Exception {
        Criteria crit = new Criteria(new Column("Ptrx_MailAccount", "USERID"), userId, 0);
        crit = crit.and(new Criteria(new Column("Ptrx_MailAccount", "MAILID"), accountId, 0));
        final DataObject dObj = PersistenceHandler.getObjects("Ptrx_MailAccount", crit);
        final Row r = dObj.getFirstRow("Ptrx_MailAccount");
        return this.decryptPersonalColumnValue(userId, passphrase, (String) r.get("PASSWORD"), false);
    }

    /**
     * Returns true and writes only when the stored flag changes. A null flag counts as not
     * favourite: null with isFav true updates, null with isFav false does nothing, and true with
     * isFav true does nothing.
     */
    public boolean setPersonalFavouritePassword(final Long userId, final Long categoryId, final Long accountId, final boolean isFav) throws Exception {
        boolean result = false;
        final String engName = this.getPersonalCategoryEngName(userId, categoryId);
        final String tableName = this.getPersonalValuesTableName(engName);
        final String primaryKeyColumnName = PersonalUtils.getPrimaryKeyColumName(tableName);
        Criteria crit = new Criteria(new Column(tableName, "USERID"), userId, 0);
        crit = crit.and(new Criteria(new Column(tableName, primaryKeyColumnName), accountId, 0));
        final DataObject dObj = PersistenceHandler.getObjects(tableName, crit);
        final Row r = dObj.getFirstRow(tableName);
        final Boolean favourite = (Boolean) r.get("IS_FAVOURITE");
        if (favourite != null && isFav != favourite) {
            result = true;
        }
        else if (favourite == null && isFav) {
            result = true;
        }
        if (result) {
            r.set("IS_FAVOURITE", isFav);
            dObj.updateRow(r);
            PersistenceHandler.persistence.update(dObj);
        }
        return result;
    }

    /**
     * Returns "SUCCESS" or a message for the caller. Custom categories (and unknown IDs, whose
     * English name is null) go to the UDF path. Each default category checks its required fields
     * in a fixed order and reports the first one missing, then checks the custom fields, then
     * calls the matching add or edit method in PersistenceHandler.
     */
    public String addOrEditPersonalAccounts(final Long userId, final Long categoryId, final Properties detailsProp, final String accountId, final boolean isEdit) throws Exception {
        boolean status = false;
        String message = "FAILURE";
        final String userName = PMPUtils.getUserName(userId);
        final String categoryEngName = this.getPersonalCategoryEngName(userId, categoryId);
        final ArrayList<String> defaultCategories = new ArrayList<String>(Arrays.asList("Web Accounts", "Banking", "Credit Cards", "Contacts"));
        if (categoryEngName == null || !defaultCategories.contains(categoryEngName)) {
            try {
                final HashMap udfHash = getCustomFieldHash(detailsProp);
                if (udfHash.containsKey("MESSAGE")) {
                    message = (String) udfHash.get("MESSAGE");
                    return message;
                }
                // The category ID is added to the custom-field map so the entry is stored under
                // this category. getCustomFieldHash does not set it.
                udfHash.put("UDFACCOUNTID", categoryId.toString());
                final String tags = detailsProp.getProperty("TAGS");
                if (isEdit) {
                    PersistenceHandler.editUDFAccDetails(accountId, userName, tags, udfHash);
                }
                else {
                    PersistenceHandler.addUDFAccDetails(userName, tags, udfHash);
                }
                status = true;
            }
            catch (Exception e) {
                if (isEdit) {
                    logger.log(Level.INFO, "Error while updating custom personal account  :: " + e);
                }
                else {
                    logger.log(Level.INFO, "Error while adding custom personal account  :: " + e);
                }
                status = false;
            }
        }
        else if ("Web Accounts".equals(categoryEngName)) {
            String fieldName = "SERVICENAME";
            final String service = detailsProp.getProperty(fieldName);
            if (service == null || "".equals(service)) {
                message = I18NUserUtil.getMsg("java.api.personal.Field_Should_Not_Be_Empty", fieldName);
                return message;
            }
            fieldName = "SERVICEURL";
            final String serviceUrl = detailsProp.getProperty(fieldName);
            if (serviceUrl == null || "".equals(serviceUrl)) {
                message = I18NUserUtil.getMsg("java.api.personal.Field_Should_Not_Be_Empty", fieldName);
                return message;
            }
            fieldName = "LOGINNAME";
            final String loginName = detailsProp.getProperty(fieldName);
            if (loginName == null || "".equals(loginName)) {
                message = I18NUserUtil.getMsg("java.api.personal.Field_Should_Not_Be_Empty", fieldName);
                return message;
            }
            fieldName = "PASSWORD";
            final String password = detailsProp.getProperty(fieldName);
            if (password == null || "".equals(password)) {
                message = I18NUserUtil.getMsg("java.api.personal.Field_Should_Not_Be_Empty", fieldName);
                return message;
            }
            final String tags = detailsProp.getProperty("TAGS");
            final HashMap udfHash = getCustomFieldHash(detailsProp);
            if (udfHash.containsKey("MESSAGE")) {
                message = (String) udfHash.get("MESSAGE");
                return message;
            }
            JSONObject totpDetails = new JSONObject();
            // TOTP handling runs only when the request has a TOTP_SECRET key. The secret is
            // upper-cased. On edit, isTOTPEdit is set even for an empty secret, and an empty
            // secret skips validation.
            if (detailsProp.containsKey("TOTP_SECRET")) {
            	String totpSecret = (String) detailsProp.get("TOTP_SECRET");
            	totpDetails.put("TOTP_SECRET", totpSecret.toUpperCase());
            	if (isEdit) {
            		totpDetails.put("isTOTPEdit", true);
            	}
            	if (!"".equals(totpSecret)) {
            		// Missing algorithm, digits and validity default to SHA1, 6 and 30.
            		// TOTPUtils.validateTOTPDetails checks all of them, and its message is
            		// returned on failure.
            		String totpALgorithm = "SHA1";
            		if (detailsProp.containsKey("TOTP_ALGORITHM")) {
            			totpALgorithm = (String) detailsProp.get("TOTP_ALGORITHM");
            		}
            		String totpDigits = "6";
            		if(detailsProp.containsKey("TOTP_DIGITS")) {
            			totpDigits = (String) detailsProp.get("TOTP_DIGITS");
            		}
            		String totpValidity = "30";
            		if (detailsProp.containsKey("TOTP_VALIDITY")) {
            			totpValidity = (String) detailsProp.get("TOTP_VALIDITY");
            		}
            		totpDetails.put("TOTP_ALGORITHM", totpALgorithm);
            		totpDetails.put("TOTP_DIGITS", totpDigits);
            		totpDetails.put("TOTP_VALIDITY", totpValidity);
            		JSONObject result = TOTPUtils.validateTOTPDetails(totpDetails);
            		if (!result.getBoolean("status")) {
            			message= result.getString("message");
            			return message;
            		}
            	}
            }
            if (isEdit) {
                status = PersistenceHandler.editMailAccount(accountId, userName, service, serviceUrl, loginName, password, tags, udfHash, totpDetails);
            }
            else {
                status = PersistenceHandler.addMailAccount(userName, service, serviceUrl, loginName, password, tags, udfHash, totpDetails);
            }
        }
        else if ("Banking".equals(categoryEngName)) {
            String fieldName = "BANKNAME";
            final String bank = detailsProp.getProperty(fieldName);
            if (bank == null || "".equals(bank)) {
                message = I18NUserUtil.getMsg("java.api.personal.Field_Should_Not_Be_Empty", fieldName);
                return message;
            }
            fieldName = "ADDRESS";
            String address = detailsProp.getProperty(fieldName);
            // Address is optional for bank entries and is stored as "" when missing.
            if (address == null) {
                address = "";
            }
            fieldName = "ACCOUNTNUMBER";
            final String accountNo = detailsProp.getProperty(fieldName);
            if (accountNo == null || "".equals(accountNo)) {
                message = I18NUserUtil.getMsg("java.api.personal.Field_Should_Not_Be_Empty", fieldName);
                return message;
            }
            fieldName = "BRANCH";
            final String branch = detailsProp.getProperty(fieldName);
            if (branch == null || "".equals(branch)) {
                message = I18NUserUtil.getMsg("java.api.personal.Field_Should_Not_Be_Empty", fieldName);
                return message;
            }
            fieldName = "BANKCONTACT";
            final String bankContact = detailsProp.getProperty(fieldName);
            if (bankContact == null || "".equals(bankContact)) {
                message = I18NUserUtil.getMsg("java.api.personal.Field_Should_Not_Be_Empty", fieldName);
                return message;
            }
            fieldName = "PHONENUMBER";
            final String phoneNumber = detailsProp.getProperty(fieldName);
            if (phoneNumber == null || "".equals(phoneNumber)) {
                message = I18NUserUtil.getMsg("java.api.personal.Field_Should_Not_Be_Empty", fieldName);
                return message;
            }
            final String tags = detailsProp.getProperty("TAGS");
            final HashMap udfHash = getCustomFieldHash(detailsProp);
            if (udfHash.containsKey("MESSAGE")) {
                message = (String) udfHash.get("MESSAGE");
                return message;
            }
            if (isEdit) {
                status = PersistenceHandler.editBankAccount(accountId, userName, bank, address, accountNo, branch, bankContact, phoneNumber, tags, udfHash);
            }
            else {
                status = PersistenceHandler.addBankAccount(userName, bank, address, accountNo, branch, bankContact, phoneNumber, tags, udfHash);
            }
        }
        else if ("Credit Cards".equals(categoryEngName)) {
            String fieldName = "CARDNAME";
            final String card = detailsProp.getProperty(fieldName);
            if (card == null || "".equals(card)) {
                message = I18NUserUtil.getMsg("java.api.personal.Field_Should_Not_Be_Empty", fieldName);
                return message;
            }
            fieldName = "CARDNUMBER";
            final String cardNo = detailsProp.getProperty(fieldName);
            if (cardNo == null || "".equals(cardNo)) {
                message = I18NUserUtil.getMsg("java.api.personal.Field_Should_Not_Be_Empty", fieldName);
                return message;
            }
            fieldName = "KEYCODE";
            final String pinCode = detailsProp.getProperty(fieldName);
            if (pinCode == null || "".equals(pinCode)) {
                message = I18NUserUtil.getMsg("java.api.personal.Field_Should_Not_Be_Empty", fieldName);
                return message;
            }
            fieldName = "TYPE";
            final String type = detailsProp.getProperty(fieldName);
            if (type == null || "".equals(type)) {
                message = I18NUserUtil.getMsg("java.api.personal.Field_Should_Not_Be_Empty", fieldName);
                return message;
            }
            fieldName = "PHONENUMBER";
            final String pNo = detailsProp.getProperty(fieldName);
            if (pNo == null || "".equals(pNo)) {
                message = I18NUserUtil.getMsg("java.api.personal.Field_Should_Not_Be_Empty", fieldName);
                return message;
            }
            final HashMap udfHash = getCustomFieldHash(detailsProp);
            if (udfHash.containsKey("MESSAGE")) {
                message = (String) udfHash.get("MESSAGE");
                return message;
            }
            final String tags = detailsProp.getProperty("TAGS");
            if (isEdit) {
                status = PersistenceHandler.editCreditAccount(accountId, userName, card, type, pinCode, cardNo, pNo, tags, udfHash);
            }
            else {
                status = PersistenceHandler.addCredit(userName, card, type, pinCode, cardNo, pNo, tags, udfHash);
            }
        }
        else if ("Contacts".equals(categoryEngName)) {
            String fieldName = "CONTACTNAME";
            final String name = detailsProp.getProperty(fieldName);
            if (name == null || "".equals(name)) {
                message = I18NUserUtil.getMsg("java.api.personal.Field_Should_Not_Be_Empty", fieldName);
                return message;
            }
            fieldName = "EMAIL";
            final String email = detailsProp.getProperty(fieldName);
            if (email == null || "".equals(email)) {
                message = I18NUserUtil.getMsg("java.api.personal.Field_Should_Not_Be_Empty", fieldName);
                return message;
            }
            // Email must match this pattern after the non-empty check. The optional contact fields
            // that follow default to "".
            final String mailPattern = "^([a-zA-Z0-9_.\\-\\\\+][\\']*)+@([a-zA-Z0-9_.-])+\\.([a-zA-Z])+([a-zA-Z])+";
            if (!ClientUtil.validateInput(mailPattern, email)) {
                message = I18NUserUtil.getMsg("jsp.ScheduleReport.Please_enter_a_valid_email");
                return message;
            }
            fieldName = "TYPE";
            String organisation = detailsProp.getProperty(fieldName);
            if (organisation == null) {
                organisation = "";
            }
            fieldName = "PHONENUMBER";
            String phone = detailsProp.getProperty(fieldName);
            if (phone == null) {
                phone = "";
            }
            fieldName = "MOBILEPHONE";
            String mobile = detailsProp.getProperty(fieldName);
            if (mobile == null) {
                mobile = "";
            }
            fieldName = "ADDRESS";
            String address2 = detailsProp.getProperty(fieldName);
            if (address2 == null) {
                address2 = "";
            }
            fieldName = "DATEOFBIRTH";
            String dateofbirth = detailsProp.getProperty(fieldName);
            if (dateofbirth == null) {
                dateofbirth = "";
            }
            final HashMap udfHash = getCustomFieldHash(detailsProp);
            if (udfHash.containsKey("MESSAGE")) {
                message = (String) udfHash.get("MESSAGE");
                return message;
            }
            final String tags = detailsProp.getProperty("TAGS");
            if (isEdit) {
                status = PersistenceHandler.editContactAccount(accountId, userName, name, address2, organisation, phone, mobile, email, dateofbirth, tags, udfHash);
            }
            else {
                status = PersistenceHandler.addContact(userName, name, address2, organisation, phone, mobile, email, dateofbirth, tags, udfHash);
            }
        }
        // Any remaining failure, including one from the custom path, gives the edit failure text
        // or the add failure constant, depending on isEdit.
        if (status) {
            message = "SUCCESS";
        }
        else if (isEdit) {
            message = I18NUserUtil.getMsg("java.api.Edit_Personal_Account_Failure");
        }
        else {
            message = PMPAPIConstants.PERSONAL_CATEGORY_ADD_ACCOUNTS_FAILURE;
        }
        return message;
    }

    /**
     * Collects the fixed custom slots: CHAR 1-9 and SCHAR 1-3 copied as given, LONG 1-4 digits
     * only, DATE 1-4 as groups of 1-2, 1-2 and 4 digits separated by slashes. Missing or empty
     * numeric and date values are stored as null. On the first invalid value the map is returned
     * with a MESSAGE key and without the slots after it, and callers check for MESSAGE.
     */
    public static HashMap getCustomFieldHash(final Properties detailsProp) throws Exception {
        final HashMap udfHash = new HashMap();
        final String dvalue = "COLUMN";
        for (int i = 1; i <= 9; ++i) {
            udfHash.put("COLUMN_CHAR" + i, detailsProp.getProperty(dvalue + "_CHAR" + i));
        }
        for (int i = 1; i <= 4; ++i) {
            final String value = detailsProp.getProperty(dvalue + "_LONG" + i);
            if (value != null && !"".equals(value)) {
                if (!ClientUtil.validateInput("[0-9]+", value)) {
                    udfHash.put("MESSAGE", I18NUserUtil.getMsg("java.api.personal.EnterValidNumeric_CustomValue"));
                    return udfHash;
                }
                udfHash.put("COLUMN_LONG" + i, value);
            }
            else {
                udfHash.put("COLUMN_LONG" + i, null);
            }
        }
        for (int i = 1; i <= 3; ++i) {
            udfHash.put("COLUMN_SCHAR" + i, detailsProp.getProperty(dvalue + "_SCHAR" + i));
        }
        for (int i = 1; i <= 4; ++i) {
            final String date = detailsProp.getProperty(dvalue + "_DATE" + i);
            if (date != null && !"".equals(date)) {
                if (!ClientUtil.validateInput("(\\d{1,2})/(\\d{1,2})/(\\d{4})", date)) {
                    udfHash.put("MESSAGE", I18NUserUtil.getMsg("java.api.personal.Wrong_Date_Format"));
                    return udfHash;
                }
                udfHash.put("COLUMN_DATE" + i, date);
            }
            else {
                udfHash.put("COLUMN_DATE" + i, null);
            }
        }
        return udfHash;
    }

    /**
     * Passes a failed lookup through unchanged. A successful lookup without TOTP_SECRET becomes a
     * TOTP_NOT_CONFIGURED error. Otherwise the internal status key is removed and the remaining
     * details are wrapped as the success payload.
     */
    public static JSONObject getTOTPSecretKey(Long userId, Long mailAccountId) throws Exception {

		JSONObject totpDetails = TOTPUtils.getAllPersonalTOTPDetails(userId, mailAccountId);
      	if (!totpDetails.getBoolean("status")) {
  			return totpDetails;
      	}
      	if (!totpDetails.has("TOTP_SECRET")) {
			String message = I18NUserUtil.getMsg("java.restapi.accounts.totp.not_configured");
			return JSONOutputUtils.setErrorStatus(message, APIStatusCodes.TOTP_NOT_CONFIGURED);
		}
		totpDetails.remove("status");
		String message = I18NUserUtil.getMsg("java.restapi.accounts.totp.secret_retrieved");
		return JSONOutputUtils.setSuccessStatus(message, APIStatusCodes.SUCCESS, totpDetails);
    }
}
