package com.adventnet.passtrix;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import java.sql.Connection;
import java.util.logging.Level;
import javax.servlet.http.HttpServletRequest;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import java.util.Map;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.ds.query.UpdateQueryImpl;
import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.TreeSet;
import com.adventnet.client.util.LookUpUtil;
import com.adventnet.client.util.StaticLists;
import com.adventnet.client.view.UserPersonalizationAPI;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.utils.ResourceDetails;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import com.adventnet.client.view.web.HttpReqWrapper;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.utils.TOTPUtils;
import org.json.JSONObject;

public class UserDefinedFields {

    /**
     * Column indexes above this value hold the resource/account additional-field columns added by
     * addNewUDFColumnsForAllViews. The index helpers further down write the same boundary as the
     * literal 30, so they must be changed together with this value.
     */
    public static final int ADDITIONAL_FIELDS_STARTING_COLUMN_INDEX = 30;

    Hashtable columnNames = new Hashtable();
    /**
     * Queue of field definitions built by addToList, one Properties object per call, keyed by the
     * DEFAULTVALUE, COLUMNNAME, TYPE and LABELNAME constants. updateUserDefinedDB reads it in
     * insertion order to seed mainTable.
     */
    ArrayList<Properties> typeNames = new ArrayList<>();
    Hashtable defaultValues = new Hashtable();
    /**
     * Table that updateUserDefinedDB seeds. It names the same custom attribute table listed second
     * for "Web Accounts" in defaultPersonalAccountTables.
     */
    String mainTable = "Ptrx_MailAccCustAtri";

    static final String NUMERIC = "NUMERIC";
    static final String CHARACTER = "CHARACTER";
    static final String PASSWORD = "PASSWORD";
    static final String LIST = "LIST";
    static final String DEFAULTVALUE = "DEFAULTVALUE";

    /**
     * These names serve both as Properties keys in addToList and as column names of the attribute
     * tables. That is why updateUserDefinedDB can copy each property into the column of the same
     * name with no mapping.
     */
    static final String COLUMNNAME = "COLUMNNAME";
    static final String LABELNAME = "LABELNAME";
    static final String TYPE = "TYPE";
    static final String DESCRIPTION = "DESCRIPTION";

    //this is a global hash of User defined names
    private static HashMap<String,String> colHash = new HashMap<String,String>();
    /**
     * Account-side twin of colHash. getRealColumnName reads it when isAccount is true, turning
     * A21..A24 or UDF_FILE1..UDF_FILE4 into the stored COLUMN_FILE1..COLUMN_FILE4 name. Any other
     * key gives null.
     */
    private static HashMap<String,String> acolHash = new HashMap<String,String>();
    private static Logger log = Logger.getLogger(UserDefinedFields.class.getName());

    /**
     * The slot counts add up to 24 (9 + 4 + 3 + 4 + 4), the length of the C1..C24 and A1..A24
     * alias arrays. Many loops below write 9, 4, 3 and 4 as literals instead of reading these
     * constants, so a count change must be made in both places.
     */
    public static final int NO_OF_CHARACTER_ADD_COLS = 9;
    public static final int NO_OF_NUMERIC_ADD_COLS = 4;
    public static final int NO_OF_PASSWORD_ADD_COLS = 3;

    /**
     * File slots exist only in the resource and account custom attribute tables. Every loop over
     * NO_OF_FILE_ADD_COLS first checks the table name, and createCustomFieldsValue adds file rows
     * only to the table with no USERID.
     */
    public static final int NO_OF_DATE_ADD_COLS = 4;
    public static final int NO_OF_FILE_ADD_COLS = 4;

    /**
     * List of the views which contain the additional field columns
     */
    public static List<String> accountAllAdditionalFieldViewNames = null;
    /**
     * Account views whose additional columns carry A-prefixed aliases (A1..A24) instead of UDF_*.
     * addNewAccountUDFColumnsForAllViews passes this list so that addNewUDFColumnsForAllViews can
     * choose the prefix per view configuration.
     */
    public static List<String> accountAdditionalFieldViewNamesWithDifferentColumnAliases = null;
    /**
     * Every resource view whose column configuration must be cleared and rebuilt when resource
     * fields change. It is the alias list plus the two resource-group views added in the static
     * block.
     */
    public static List<String> resourceAllAdditionalFieldViewNames = null;
    /**
     * Resource views whose additional columns use C-prefixed aliases (C1..C24). The two
     * resource-group views are left out on purpose, so they keep the UDF_* aliases.
     */
    public static List<String> resourceAdditionalFieldViewNamesWithDifferentColumnAliases = null;
    static {

        // Arrays.asList gives a fixed-size list, so this field allows no adds or removes. The "all
        // views" list is therefore built as a separate ArrayList copy.
        accountAdditionalFieldViewNamesWithDifferentColumnAliases = Arrays.asList(
            "PasswordView",
            "PasswordHomeView",
            "PasswordHomeViewKey",
            "PasswordGroupViewKey",
            "XlsResGrpPasswordList",
            "ResGrpAccountView",
            "XlsGroupPasswords",
            "XlsAllResources",
            "ExportPasswordView",
            "ExportFavouritePasswords",
            "ExportRecentPasswords",
            "UserFolders",
            "UserFolderPasswordView"
        );
        // Same members as the alias list, because the account side has no extra views. It is
        // wrapped unmodifiable so callers cannot change which views are cleared or rebuilt.
        accountAllAdditionalFieldViewNames = Collections.unmodifiableList(new ArrayList<String>(accountAdditionalFieldViewNamesWithDifferentColumnAliases));

        // views where additional field columns are available with different alias
        resourceAdditionalFieldViewNamesWithDifferentColumnAliases = Arrays.asList(
            "PasswordView",
            "ResourceGroupHomeFilter",
            "ResourceHomeView",
            "XlsResGrpPasswordList",
            "ResGrpAccountView",
            "XlsGroupPasswords",
            "XlsAllResources",
            "ExportPasswordView",
            "ExportRecentPasswords",
            "ExportFavouritePasswords",
            "UserFolderPasswordView"
        );

        // all resource views with additional field columns, including the resource group views
        resourceAllAdditionalFieldViewNames = new ArrayList<String>(resourceAdditionalFieldViewNamesWithDifferentColumnAliases);
        // These two resource-group views are included when columns are deleted and re-added, but
        // they are not in the alias list. addNewUDFColumnsForAllViews therefore gives them UDF_*
        // aliases.
        Collections.addAll(
            resourceAllAdditionalFieldViewNames,
            "ResOfResourceGroup",
            "CritResOfResourceGroup"
        );
        // The resource list is frozen only after the extra views are added, because
        // Collections.addAll needs it still modifiable.
        resourceAllAdditionalFieldViewNames = Collections.unmodifiableList(resourceAllAdditionalFieldViewNames);

    }
    
    /**
     * Maps a default personal category's English name (the ENGNAME written by createUDFAccounts)
     * to a two-element list: the category's data table first, then its custom attribute table.
     * isDefaultPersonalCategory checks its keys.
     */
    public static Hashtable<String, ArrayList<String>> defaultPersonalAccountTables = new Hashtable<String, ArrayList<String>>();
    /**
     * Lower-cased built-in column name to message key, used to label the fixed columns of the
     * default personal categories. Lookups must lower-case the column name first.
     */
    public static HashMap<String, String> i18NValueOfDefaultPersonalColumns = new HashMap<String, String>();
    /**
     * Lower-cased names of internal identifier and flag columns of the default personal tables. As
     * with the i18n map, callers must lower-case before calling contains.
     */
    public static ArrayList<String> defaultUDFTablesHiddenColumns = new ArrayList<String>();

    static
    {
        // File aliases take positions 21-24 in the C-prefixed numbering (20 + slot), so C21..C24
        // map back to file slots 1..4. getResAddnlFile uses this map to turn a grid alias into the
        // stored COLUMNNAME.
        colHash.put("C21","COLUMN_FILE1");
        colHash.put("C22","COLUMN_FILE2");
        colHash.put("C23","COLUMN_FILE3");
        colHash.put("C24","COLUMN_FILE4");

        // The UDF_FILE aliases used on views without C-prefixes resolve to the same storage names,
        // so either alias style finds the file.
        colHash.put("UDF_FILE1","COLUMN_FILE1");
        colHash.put("UDF_FILE2","COLUMN_FILE2");
        colHash.put("UDF_FILE3","COLUMN_FILE3");
        colHash.put("UDF_FILE4","COLUMN_FILE4");


        // Same layout as the resource map with the A prefix. For example, A23 resolves to
        // COLUMN_FILE3 in Ptrx_AccAddFileColumn.
        acolHash.put("A21","COLUMN_FILE1");
        acolHash.put("A22","COLUMN_FILE2");
        acolHash.put("A23","COLUMN_FILE3");
        acolHash.put("A24","COLUMN_FILE4");

        acolHash.put("UDF_FILE1","COLUMN_FILE1");
        acolHash.put("UDF_FILE2","COLUMN_FILE2");
        acolHash.put("UDF_FILE3","COLUMN_FILE3");
        acolHash.put("UDF_FILE4","COLUMN_FILE4");
        
        
        // Each list always holds exactly the data table at index 0 and the custom attribute table
        // at index 1.
        ArrayList<String> temp = new ArrayList<String>(2);
        temp.add("Ptrx_MailAccount");
        temp.add("Ptrx_MailAccCustAtri");
        defaultPersonalAccountTables.put("Web Accounts", temp);
        
        temp = new ArrayList<String>(2);
        temp.add("Ptrx_Banking");
        temp.add("Ptrx_BankCustAtri");
        defaultPersonalAccountTables.put("Banking", temp);
        
        temp = new ArrayList<String>(2);
        temp.add("Ptrx_CreditCards");
        temp.add("Ptrx_CreditCustAtri");
        defaultPersonalAccountTables.put("Credit Cards", temp);
        
        temp = new ArrayList<String>(2);
        temp.add("Ptrx_Contacts");
        temp.add("Ptrx_ContactsCustAtri");
        defaultPersonalAccountTables.put("Contacts", temp);
        
        // Stored lower-case so that column names from metadata can be matched after a toLowerCase
        // call.
        defaultUDFTablesHiddenColumns.add("USERID".toLowerCase());
        defaultUDFTablesHiddenColumns.add("MAILID".toLowerCase());
        defaultUDFTablesHiddenColumns.add("CREDITCARDID".toLowerCase());
        defaultUDFTablesHiddenColumns.add("IS_FAVOURITE".toLowerCase());

        try
        {
            // Each key is lower-cased at insertion to match the form used in
            // defaultUDFTablesHiddenColumns. The values are message keys, not display text.
            i18NValueOfDefaultPersonalColumns.put("SERVICENAME".toLowerCase(), "jspf.resources.passwordreset.oracle.Service_Name");
            i18NValueOfDefaultPersonalColumns.put("SERVICEURL".toLowerCase(), "jsp.personal.CreateMail.Service_URL");
            i18NValueOfDefaultPersonalColumns.put("LOGINNAME".toLowerCase(), "java.ReportUtil.Login_Name");
            i18NValueOfDefaultPersonalColumns.put("PASSWORD".toLowerCase(), "java.ChartController.Password");
            i18NValueOfDefaultPersonalColumns.put("TOTP_SECRET".toLowerCase(), "java.accounts.totp.shared_totp_key");
            i18NValueOfDefaultPersonalColumns.put("TOTP_ALGORITHM".toLowerCase(), "java.accounts.totp.algorithm");
            i18NValueOfDefaultPersonalColumns.put("TOTP_DIGITS".toLowerCase(), "java.accounts.totp.digits");
            i18NValueOfDefaultPersonalColumns.put("TOTP_VALIDITY".toLowerCase(), "java.accounts.totp.validity");
            i18NValueOfDefaultPersonalColumns.put("TAGS".toLowerCase(), "java.ChartController.Tags");

            i18NValueOfDefaultPersonalColumns.put("BANKNAME".toLowerCase(), "jsp.personal.EditBankAccount.Bank_Name");
            i18NValueOfDefaultPersonalColumns.put("ACCOUNTNUMBER".toLowerCase(), "jsp.personal.EditBankAccount.Account_Number");
            i18NValueOfDefaultPersonalColumns.put("BRANCH".toLowerCase(), "jsp.personal.EditBankAccount.Branch_Name");
            i18NValueOfDefaultPersonalColumns.put("BANKCONTACT".toLowerCase(), "jsp.personal.EditBankAccount.Bank_Contact");
            i18NValueOfDefaultPersonalColumns.put("PHONENUMBER".toLowerCase(), "jsp.personal.EditBankAccount.Phone_Number");

            i18NValueOfDefaultPersonalColumns.put("CARDNAME".toLowerCase(), "jsp.personal.EditCreditAccount.Card_Name");
            i18NValueOfDefaultPersonalColumns.put("CARDNUMBER".toLowerCase(), "jsp.personal.EditCreditAccount.Card_Number");
            i18NValueOfDefaultPersonalColumns.put("KEYCODE".toLowerCase(), "jsp.personal.EditCreditAccount.Pin_Code");
            i18NValueOfDefaultPersonalColumns.put("TYPE".toLowerCase(), "jsp.personal.EditCreditAccount.Card_Type");


            i18NValueOfDefaultPersonalColumns.put("CONTACTNAME".toLowerCase(), "jsp.personal.EditContactAccount.Contact_Name");
            i18NValueOfDefaultPersonalColumns.put("DATEOFBIRTH".toLowerCase(), "jsp.personal.EditContactAccount.Date_of_birth");
            i18NValueOfDefaultPersonalColumns.put("EMAIL".toLowerCase(), "jsp.about.Email");
            i18NValueOfDefaultPersonalColumns.put("MOBILEPHONE".toLowerCase(), "pmp.acd.Mobile_number");
            i18NValueOfDefaultPersonalColumns.put("ADDRESS".toLowerCase(), "jsp.personal.EditBankAccount.Address");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Method to get value from hashmap. To avoid null pointer exception.
     */
    public static String getValueFromHash(HashMap hash, String key) throws Exception{
        // Returns "" for both a missing key and a key mapped to null, so callers can concatenate
        // or compare without a null check. A non-String value throws ClassCastException.
        String toRet = "";
        if(hash.get(key)!=null)
        {
            return (String)hash.get(key);
        }
        return toRet;
    }

    /**
     * Method to get value from row. To avoid null pointer exception.
     */
    public static String getValueFromRow(Row valueRow, String key, String personalKey) throws Exception{
        String toRet = "";
        // A null row or a null column value gives "". Only a present value is sent through
        // decryption.
        if(valueRow!=null && valueRow.get(key)!=null)
        {
            // The stored value is decrypted with the caller's personal key, so a row from a
            // personal table must be paired with that user's key.
            return PMPAPI.getInstance().getPMPED().decryptPassword((valueRow.get(key)).toString(),personalKey);

        }
        return toRet;
    }

    /**
     * Method to get value from row. To avoid null pointer exception.
     */
    public static String getValueFromResourceRow(Row valueRow, String key) throws Exception {
        String toRet = "";
        if (valueRow != null && valueRow.get(key) != null) {
            // Date slots (COLUMN_DATE1..4) hold Timestamps and come back as mm/dd/yyyy through
            // getDateString.
            if (key.indexOf("COLUMN_DATE") != -1) {
                Timestamp st = (Timestamp) valueRow.get(key);
                return getDateString(st);
            }
            else if (key.indexOf("COLUMN_SCHAR") != -1)
            {
                // Secure-character slots are stored HTML-encoded and encrypted. They are first
                // decoded to plain text, then decrypted with the default key, not a personal key.
                return PMPAPI.getInstance().getPMPED().decryptPassword(ClientUtil.decodeToHtmlAlone((String)valueRow.get(key)));
            }
            // Every other slot type is returned as the string form of its stored value.
            return valueRow.get(key).toString();

        }
        return toRet;
    }

    public void addToList(String labelName,String defaultValue,String columnName,
                                String type)
    {
        // Each call adds one definition. Nothing is checked for duplicates, so adding the same
        // COLUMNNAME twice queues two rows.
        Properties prop = new Properties();
        prop.setProperty(DEFAULTVALUE,defaultValue);
        prop.setProperty(COLUMNNAME,columnName);
        prop.setProperty(TYPE,type);
        prop.setProperty(LABELNAME,labelName);
        typeNames.add(prop);
    }

    public ArrayList getPropertyList()
    {
        // Returns the live list, not a copy; changes made by the caller affect what
        // updateUserDefinedDB writes.
        return typeNames;
    }

    public void updateUserDefinedDB() throws Exception
    {
        DataObject dObj = PersistenceHandler.getTable(mainTable);
        // Seeding happens only when mainTable has no rows at all. Once any row exists, the queued
        // definitions are ignored.
        if(!dObj.containsTable(mainTable))
        {
            // A fresh DataObject collects the new rows, so update inserts exactly the queued
            // definitions.
            dObj = PersistenceHandler.getNewDO();

            Iterator ir = typeNames.iterator();
            while(ir.hasNext())
            {
                Properties element = (Properties)ir.next();
                Row mRow = new Row(mainTable);
                // Each seeded row gets the literal "Description". The TYPE property queued by
                // addToList is never copied into the row.
                mRow.set(DESCRIPTION,"Description");
                mRow.set(COLUMNNAME, element.getProperty(COLUMNNAME));
                mRow.set(LABELNAME, element.getProperty(LABELNAME));
                mRow.set(DEFAULTVALUE, element.getProperty(DEFAULTVALUE));
                dObj.addRow(mRow);
            }
        }
        // Also runs on the loaded, unchanged DataObject when the table already had rows; nothing
        // is modified in that case.
        PersistenceHandler.update(dObj);
    }

    public static HashMap getCustomFieldLabels(String tableName,boolean isUserSpecific) throws Exception
    {
        // Non-account lookup: accId stays null, so only COLUMNNAME and, for user-specific tables,
        // USERID narrow each slot.
        return getCustomFieldLabels(tableName, isUserSpecific, null);
    }

    public static HashMap getCustomFieldLabels(String tableName, boolean isUserSpecific, Long accId) throws Exception {
        Long userId = null;
        if (isUserSpecific) {
            // The user comes from the current request's credential, so this overload needs an
            // authenticated context when isUserSpecific is true.
            userId = AuthUtil.getUserCredential().getUserId();
        }
        return getCustomFieldLabels(tableName, isUserSpecific, accId, userId);
    }

    public static HashMap getCustomFieldLabels(String tableName,boolean isUserSpecific, Long accId, Long userId) throws Exception
    {
        HashMap valueHash = new HashMap();
        DataObject dataObject = null;
        // With isUserSpecific false, userId stays null. createCriteria then drops both USERID and
        // accId, and each slot is looked up by COLUMNNAME alone.
        if(isUserSpecific) {
            // Only the user's rows are loaded. The per-slot criteria below still repeat the USERID
            // condition while searching this in-memory set.
            Criteria userCri = new Criteria(new Column(tableName, "USERID"), userId, 0);
            dataObject = PersistenceHandler.getObjects(tableName,userCri);
        } else{
            // Global tables are loaded whole; each slot is then found in memory.
            dataObject = PersistenceHandler.getTable(tableName);
        }
        // If no rows were loaded, the map comes back empty instead of holding null-valued keys.
        if(dataObject.containsTable(tableName))
        {
            // Keys use the request-parameter naming (labelname_char1, description_char1,
            // defaultvalue_char1). That lets this map feed addNewUDFColumns(tableName, ...) and
            // getCustomLabelNames, which read the same keys.
            for(int i = 1; i<=NO_OF_CHARACTER_ADD_COLS;i++)
            {
                Criteria crit = createCriteria(tableName, "COLUMNNAME", userId, "COLUMN_CHAR" + i, accId);
                Row row1 = dataObject.getRow(tableName, crit);
                // A row is expected for every slot; row1 is read without a null check.
                // createCustomFieldsValue seeds all slots for that reason.
                valueHash.put("labelname_char"+i,row1.get("LABELNAME"));
                valueHash.put("description_char"+i,row1.get("DESCRIPTION"));
                valueHash.put("defaultvalue_char"+i,row1.get("DEFAULTVALUE"));
            }
            // Numeric slots are keyed labelname_long1..4 to match the parameter names the edit
            // form submits.
            for(int i = 1; i<=NO_OF_NUMERIC_ADD_COLS;i++)
            {
                Criteria crit = createCriteria(tableName, "COLUMNNAME", userId, "COLUMN_LONG" + i, accId);
                Row row1 = dataObject.getRow(tableName, crit);
                valueHash.put("labelname_long"+i,row1.get("LABELNAME"));
                valueHash.put("description_long"+i,row1.get("DESCRIPTION"));
                valueHash.put("defaultvalue_long"+i,row1.get("DEFAULTVALUE"));
            }
            // Secure-character slots are keyed labelname_schar1..3, mirroring COLUMN_SCHAR1..3.
            for(int i = 1; i<=NO_OF_PASSWORD_ADD_COLS;i++)
            {
                Criteria crit = createCriteria(tableName, "COLUMNNAME", userId, "COLUMN_SCHAR" + i, accId);
                Row row1 = dataObject.getRow(tableName, crit);
                valueHash.put("labelname_schar"+i,row1.get("LABELNAME"));
                valueHash.put("description_schar"+i,row1.get("DESCRIPTION"));
                valueHash.put("defaultvalue_schar"+i,row1.get("DEFAULTVALUE"));
            }

            // Date slots use labelname_date1..4. No date is formatted here; only label metadata is
            // read.
            for(int i = 1; i<=NO_OF_DATE_ADD_COLS;i++)
            {
                Criteria crit = createCriteria(tableName, "COLUMNNAME", userId, "COLUMN_DATE" + i, accId);
                Row row1 = dataObject.getRow(tableName, crit);
                valueHash.put("labelname_date"+i,row1.get("LABELNAME"));
                valueHash.put("description_date"+i,row1.get("DESCRIPTION"));
                valueHash.put("defaultvalue_date"+i,row1.get("DEFAULTVALUE"));
            }
            // File slots are read only for the resource and account attribute tables, the only
            // tables seeded with COLUMN_FILE rows.
            if(tableName.equals("Ptrx_ResCustAtri") || tableName.equals("Ptrx_AccountCustomAttribute"))
            {
                for(int i = 1; i<=NO_OF_FILE_ADD_COLS;i++)
                {
                    Criteria crit = createCriteria(tableName, "COLUMNNAME", userId, "COLUMN_FILE" + i, accId);
                    Row row1 = dataObject.getRow(tableName, crit);
                    valueHash.put("labelname_file"+i,row1.get("LABELNAME"));
                    valueHash.put("description_file"+i,row1.get("DESCRIPTION"));
                    valueHash.put("defaultvalue_file"+i,row1.get("DEFAULTVALUE"));
                }
            }

        }
        return valueHash;
    }

    public static ConcurrentHashMap<String,String> getCustomFieldUserDefinedColumnName(String tableName, boolean isUserSpecific) throws Exception
    {
        // accId is null here, so the lookup matches by COLUMNNAME and, when user-specific, by
        // USERID.
        return getCustomFieldUserDefinedColumnName(tableName, isUserSpecific, null);
    }

    public static ConcurrentHashMap<String,String> getCustomFieldUserDefinedColumnName(String tableName,boolean isUserSpecific, Long accId) throws Exception
    {
        // A ConcurrentHashMap cannot hold null values, which is one reason only non-empty labels
        // are put. The map ends up with one entry per configured slot.
        ConcurrentHashMap<String,String> colName = new ConcurrentHashMap<String,String>();
        DataObject dataObject = null;
        Long userId =null;
        if(isUserSpecific)
        {

            // accId narrows the lookup only on this branch. createCriteria ignores accId whenever
            // userId is null.
            userId = AuthUtil.getUserCredential().getUserId();
            Criteria userCri = new Criteria(new Column(tableName, "USERID"), userId, 0);
            dataObject = PersistenceHandler.getObjects(tableName,userCri);
        }
        else
        {
            dataObject = PersistenceHandler.getTable(tableName);
        }

        String temp = null;
        // With no rows loaded, the result is an empty map, which callers read as "no additional
        // fields configured".
        if(dataObject.containsTable(tableName))
        {
            for(int i = 1; i<=NO_OF_CHARACTER_ADD_COLS;i++)
            {
                Criteria crit = createCriteria(tableName, "COLUMNNAME", userId, "COLUMN_CHAR" + i, accId);
                Row row1 = dataObject.getRow(tableName, crit);
                // A slot whose label is null or "" is left out. For example, labels only on
                // COLUMN_CHAR2 and COLUMN_DATE1 give a two-entry map.
                temp = (String)row1.get("LABELNAME");
                if(temp!=null && !temp.equals(""))
                {
                    // Keys are the storage column names (COLUMN_CHAR1 ...), not the request keys
                    // used by getCustomFieldLabels.
                    colName.put("COLUMN_CHAR"+i,temp);
                }
            }
            for(int i=1;i<=NO_OF_NUMERIC_ADD_COLS;i++)
            {
                Criteria crit = createCriteria(tableName, "COLUMNNAME", userId, "COLUMN_LONG" + i, accId);
                Row row1 = dataObject.getRow(tableName, crit);
                temp = (String)row1.get("LABELNAME");
                if(temp!=null && !temp.equals(""))
                {
                    colName.put("COLUMN_LONG"+i ,temp);
                }
            }
            for(int i=1;i<=NO_OF_PASSWORD_ADD_COLS;i++)
            {
                Criteria crit = createCriteria(tableName, "COLUMNNAME", userId, "COLUMN_SCHAR" + i, accId);
                Row row1 = dataObject.getRow(tableName, crit);
                temp = (String)row1.get("LABELNAME");
                if(temp!=null && !temp.equals(""))
                {
                    colName.put("COLUMN_SCHAR"+i,temp);
                }
            }
            for(int i = 1; i<=NO_OF_DATE_ADD_COLS;i++)
            {
                Criteria crit = createCriteria(tableName, "COLUMNNAME", userId, "COLUMN_DATE" + i, accId);
                Row row1 = dataObject.getRow(tableName, crit);
                temp = (String)row1.get("LABELNAME");
                if(temp!=null && !temp.equals(""))
                {
                    colName.put("COLUMN_DATE"+i,temp);
                }
            }
            // The file-slot check matches the two tables that carry COLUMN_FILE rows.
            if(tableName.equals("Ptrx_ResCustAtri") || tableName.equals("Ptrx_AccountCustomAttribute"))
            {
                for(int i = 1; i<=NO_OF_FILE_ADD_COLS;i++)
                {
                    Criteria crit = createCriteria(tableName, "COLUMNNAME", userId, "COLUMN_FILE" + i, accId);
                    Row row1 = dataObject.getRow(tableName, crit);
                    temp = (String)row1.get("LABELNAME");
                    if(temp!=null && !temp.equals(""))
                    {
                        colName.put("COLUMN_FILE"+i,temp);
                    }
                }
            }
        }
        // Maps storage column name to label for configured slots only.
        return colName;
    }

    public static boolean isAccountCustomFileConfigured() throws Exception {
        boolean isConfigured = false;
        // Selects the account attribute rows through a COLUMN_FILE criterion on COLUMNNAME. A file
        // slot counts as configured as soon as its label is non-empty.
        Criteria criteria = new Criteria(new Column("Ptrx_AccountCustomAttribute", "COLUMNNAME"), "COLUMN_FILE", 10);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccountCustomAttribute", criteria);
        if (dataObj.containsTable("Ptrx_AccountCustomAttribute")) {
            Iterator rows = dataObj.getRows("Ptrx_AccountCustomAttribute");
            while (rows.hasNext()) {
                Row row = (Row)rows.next();
                String labelName = (String)row.get("LABELNAME");
                // Stops at the first labelled file slot; one is enough to return true.
                if (labelName != null && !"".equals(labelName)) {
                    isConfigured = true;
                    break;
                }
            }
        }
        // False when the table has no rows or when every file slot's label is null or "".
        return isConfigured;
    }

    public static void deleteLabelMapsAdditionalResourceFileFields() throws Exception {
        // A null OS list ends the method before any delete, the same guard that the disable*
        // counterparts use.
        ArrayList osIds = PersistenceHandler.getOsIds();
        if (osIds == null) {
            return;
        }
        // Only file slots matter here, because only their labels were written to Ptrx_TypeLabelMap
        // by disableResAddnlFileFields.
        Criteria criteria = new Criteria(new Column("Ptrx_ResCustAtri", "COLUMNNAME"), "COLUMN_FILE", 10);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResCustAtri", criteria);
        if (dataObj.containsTable("Ptrx_ResCustAtri")) {
            Iterator rows = dataObj.getRows("Ptrx_ResCustAtri");
            String labelName;
            Criteria delCriteria;
            while (rows.hasNext()) {
                Row row = (Row) rows.next();
                labelName = (String) row.get("LABELNAME");
                if (labelName != null && !"".equals(labelName)) {
                    // The "PMP__RES__" prefix keeps resource labels apart from account labels
                    // ("PMP__ACC__") inside the shared Ptrx_TypeLabelMap table.
                    labelName = "PMP__RES__" + labelName;
                    delCriteria = new Criteria(new Column("Ptrx_TypeLabelMap", "LABELNAME"), labelName, 0);
                    // The criterion names only LABELNAME, so the label's rows are removed for
                    // every OSID at once. This undoes what disableResAddnlFileFields added for
                    // each OS.
                    PersistenceHandler.delete(delCriteria);
                }

            }
        }
        return;
    }

    public static void deleteLabelMapsAdditionalAccountFileFields() throws Exception {
        //if any label in PMP__ACC__ has column type as file type delete them from Ptrx_TypeLabelMap table
        ArrayList osIds = PersistenceHandler.getOsIds();
        // Returns early on a null OS list. An empty list still goes on to delete the labelled
        // rows.
        if(osIds == null) {
            return;
        }
        
        // Despite the local name, this reads the account attribute table's file slots.
        Criteria resourceCustAtriCriteria = new Criteria(new Column("Ptrx_AccountCustomAttribute", "COLUMNNAME"),"COLUMN_FILE",10);
        DataObject resourceCustAtriObj = PersistenceHandler.getObjects("Ptrx_AccountCustomAttribute",resourceCustAtriCriteria);
        
        if(resourceCustAtriObj.containsTable("Ptrx_AccountCustomAttribute")) {
			Iterator rows = resourceCustAtriObj.getRows("Ptrx_AccountCustomAttribute");
            Row row =null;
			while(rows.hasNext()) {
				row=(Row)rows.next();
				String labelName = (String)row.get("LABELNAME");
				if(labelName == null || "".equals(labelName)) {
                    continue;
                }
                // Account labels carry the "PMP__ACC__" prefix, matching what
                // disableAccAddnlFileFields inserts.
                labelName = "PMP__ACC__"+labelName;
                Criteria labelNameCriteria = new Criteria(new Column("Ptrx_TypeLabelMap", "LABELNAME"),labelName,0);
                // Deletes each label's rows across all OSIDs, one delete call per labelled file
                // slot.
                PersistenceHandler.delete(labelNameCriteria);                
			}
		}
    }
    
    public static void disableResAddnlFileFields() throws Exception {
        //if any label in PMP__RES__ has column type as file type, add them to Ptrx_TypeLabelMap table
        ArrayList osIds = PersistenceHandler.getOsIds();
        if(osIds == null) {
            return;
        }
        
        // The OS list is read once; every labelled file slot gets one Ptrx_TypeLabelMap row per
        // OS.
        int size = osIds.size();
	    Criteria resourceCustAtriCriteria = new Criteria(new Column("Ptrx_ResCustAtri", "COLUMNNAME"),"COLUMN_FILE",10);
		DataObject resourceCustAtriObj = PersistenceHandler.getObjects("Ptrx_ResCustAtri",resourceCustAtriCriteria);
		// The whole map table is loaded so that findRow can skip pairs that already exist, both
		// stored ones and those added earlier in this loop.
		DataObject typeLabelMapObj = PersistenceHandler.getObjects("Ptrx_TypeLabelMap", (Criteria) null);
        
		if(resourceCustAtriObj.containsTable("Ptrx_ResCustAtri"))
		{
			Iterator rows = resourceCustAtriObj.getRows("Ptrx_ResCustAtri");
			Row row =null;
			while(rows.hasNext()) {
			        
				row=(Row)rows.next();
				String labelName = (String)row.get("LABELNAME");
				if(labelName == null || "".equals(labelName)) {
                    continue;
                }
                // For example, label "Contract" becomes "PMP__RES__Contract", the form that
                // deleteLabelMapsAdditionalResourceFileFields later removes.
                labelName = "PMP__RES__"+labelName;
                for(int i=0; i<size; i++) {
                    Long  osId = (Long)osIds.get(i);
                    Row typeLabelMapRow = new Row("Ptrx_TypeLabelMap");
                    typeLabelMapRow.set("OSID", osId);
                    typeLabelMapRow.set("LABELNAME",labelName);
                    // Checking before addRow makes repeated calls idempotent. With 3 OS ids and 2
                    // labelled file slots, the first run adds 6 rows and a second run adds none.
                    Row resultRow = typeLabelMapObj.findRow(typeLabelMapRow);
                    if(resultRow == null) {
                        typeLabelMapObj.addRow(typeLabelMapRow);
                    }
                }
            }
        }  
        // Runs even when the attribute table had no rows, in which case the loaded map is written
        // back unchanged.
        PersistenceHandler.update(typeLabelMapObj);
    }
    
    public static void disableAccAddnlFileFields() throws Exception {
        //if any label in PMP__ACC__ has column type as file type, add them to Ptrx_TypeLabelMap table
        ArrayList osIds = PersistenceHandler.getOsIds();
        if(osIds == null) {
            return;
        }
        
        // Account twin of disableResAddnlFileFields, writing "PMP__ACC__" labels instead.
        int size = osIds.size();
	    Criteria resourceCustAtriCriteria = new Criteria(new Column("Ptrx_AccountCustomAttribute", "COLUMNNAME"),"COLUMN_FILE",10);
		DataObject resourceCustAtriObj = PersistenceHandler.getObjects("Ptrx_AccountCustomAttribute",resourceCustAtriCriteria);
		// Loaded once so findRow sees both stored pairs and pairs added during this call.
		DataObject typeLabelMapObj = PersistenceHandler.getObjects("Ptrx_TypeLabelMap", (Criteria) null);
        
		if(resourceCustAtriObj.containsTable("Ptrx_AccountCustomAttribute"))
		{
			Iterator rows = resourceCustAtriObj.getRows("Ptrx_AccountCustomAttribute");
			Row row =null;
			while(rows.hasNext()) {
			        
				row=(Row)rows.next();
				String labelName = (String)row.get("LABELNAME");
				if(labelName == null || "".equals(labelName)) {
                    continue;
                }
                labelName = "PMP__ACC__"+labelName;
                for(int i=0; i<size; i++) {
                    Long  osId = (Long)osIds.get(i);
                    Row typeLabelMapRow = new Row("Ptrx_TypeLabelMap");
                    typeLabelMapRow.set("OSID", osId);
                    typeLabelMapRow.set("LABELNAME",labelName);
                    // Adds only missing (OSID, label) pairs, so repeated calls do not create
                    // duplicates.
                    Row resultRow = typeLabelMapObj.findRow(typeLabelMapRow);
                    if(resultRow == null) {
                        typeLabelMapObj.addRow(typeLabelMapRow);
                    }
                }
            }
        }  
        // A single update persists every row added for all OSes and labels.
        PersistenceHandler.update(typeLabelMapObj);
    }
    
    public static ArrayList<String> getAccFileNotConfiguredList() throws Exception{
        
        ArrayList<String> resTypeList = new ArrayList<String>();
		// Collects the prefixed labels of configured account file slots; the OS filter below is
		// built from them.
		ArrayList<String> addnlColumnList = new ArrayList<String>();        
        
	    Criteria resourceCustAtriCriteria = new Criteria(new Column("Ptrx_AccountCustomAttribute", "COLUMNNAME"),"COLUMN_FILE",10);
		DataObject resourceCustAtriObj = PersistenceHandler.getObjects("Ptrx_AccountCustomAttribute", resourceCustAtriCriteria);

        if( resourceCustAtriObj.containsTable("Ptrx_AccountCustomAttribute") ) {
            Iterator<Row> rows = resourceCustAtriObj.getRows("Ptrx_AccountCustomAttribute");
			Row row = null;
			while( rows.hasNext() ) {
			    row = rows.next();
				String labelName = (String) row.get("LABELNAME");
				if( (labelName == null) || "".equals(labelName) ){
                    continue;
                }
                // The prefix must match the one written by disableAccAddnlFileFields, or the
                // subquery finds no rows.
                addnlColumnList.add("PMP__ACC__" + labelName);
            }
        }
        
        
        SelectQuery query = new SelectQueryImpl(Table.getTable("Ptrx_ResourceSystem"));
		// Only the OPERATINGSYSTEM column is read, and each result row adds one string to the
		// returned list.
		query.addSelectColumn(Column.getColumn("Ptrx_ResourceSystem", "OPERATINGSYSTEM"));
		
		// With no labelled account file slot there is nothing to filter on, and every
		// OPERATINGSYSTEM in Ptrx_ResourceSystem is returned.
		if (!addnlColumnList.isEmpty()){
			SelectQuery subQuery = new SelectQueryImpl(Table.getTable("Ptrx_TypeLabelMap"));
			subQuery.addSelectColumn(Column.getColumn("Ptrx_TypeLabelMap", "OSID").distinct());
			// The subquery yields the distinct OSIDs that Ptrx_TypeLabelMap links to the collected
			// labels; the outer OSID criterion is compared against it.
			subQuery.setCriteria(new Criteria(new Column("Ptrx_TypeLabelMap","LABELNAME"),addnlColumnList.toArray(),8));
			query.setCriteria(new Criteria(new Column("Ptrx_ResourceSystem","OSID"),new DerivedColumn("OSID",subQuery),9));
        }
        
         RelationalAPI relapi = RelationalAPI.getInstance();
		DataSet ds = null;
		// The connection is closed by try-with-resources, and the DataSet by the finally block.
		try (Connection conn = relapi.getConnection()) {
						ds = relapi.executeQuery(query, conn);
						while(ds.next()) {
							resTypeList.add(ds.getAsString("OPERATINGSYSTEM"));
						}
		} catch(Exception e){
			// Any query failure is logged at INFO and the names collected so far are returned. The
			// finally block still closes the DataSet.
			log.log(Level.INFO,e.getMessage());
			return resTypeList;
		} finally {
			if(ds != null)
					ds.close();
		}
		return resTypeList;
        
    }
    
    private static boolean checkTypeLabelMap(DataObject dObj, ArrayList<String> addnlColumnList) throws Exception{

        // Counts every Ptrx_TypeLabelMap row in dObj and compares the count with the number of
        // labels. For example, 3 labels and 3 rows give false; 3 labels and 5 rows give true.
        int size = addnlColumnList.size();
        int count = 0;
        Iterator<Row> rows = dObj.getRows("Ptrx_TypeLabelMap");
        while(rows.hasNext() )
        {
			// The row itself is not inspected; only the number of rows matters.
			rows.next();
			count = count + 1;
        } 

        if(size == count) {
            return false;
        }    
        return true;
    }

    public static HashMap getViewColumns(HttpServletRequest request) throws Exception {
        // Two parallel lists with equal indexes: viewList holds the labels shown to the user and
        // dispList the column aliases.
        ArrayList viewList = new ArrayList();
        ArrayList dispList = new ArrayList();
        // The favourite and edit columns always come first, whatever fields are configured.
        viewList.add(I18NUserUtil.getMsg("pmp.acd.Favourite_Passwords"));
        dispList.add("IS_FAVOURITE");
        viewList.add(I18NUserUtil.getMsg("mc.components.filter.Edit"));
        dispList.add("EDIT");
        // The bounds 9, 4, 3 and 4 repeat the slot counts. A parameter that is missing or blank
        // after trimming adds no column.
        for(int i=1;i<=9;i++) {
            String str = request.getParameter("labelname_char"+i);
            if((str != null) && (!str.trim().equals(""))) {
                viewList.add(str);
                // Aliases use the UDF_* form, so this layout applies to views without C/A-prefixed
                // aliases.
                dispList.add("UDF_CHAR"+i);						
            }
        }
        for(int i=1;i<=4;i++) {
            String str = request.getParameter("labelname_long"+i);
            if((str != null) && (!str.trim().equals(""))) {
                viewList.add(str);
                dispList.add("UDF_LONG"+i);						
            }
        }
        // Secure-character slots come before dates here, unlike addNewUDFColumns, which adds dates
        // before secure fields.
        for(int i=1;i<=3;i++) {
            String str = request.getParameter("labelname_schar"+i);
            if((str != null) && (!str.trim().equals(""))) {
                viewList.add(str);
                dispList.add("UDF_SCHAR"+i);						
            }
        }
        for(int i=1;i<=4;i++) {
            String str = request.getParameter("labelname_date"+i);
            if((str != null) && (!str.trim().equals(""))) {
                viewList.add(str);
                dispList.add("UDF_DATE"+i);						
            }
        }
        // Tags always closes the list, so a form with no labels yields four columns: favourite,
        // edit and tags plus nothing between.
        viewList.add(I18NUserUtil.getMsg("java.ChartController.Tags"));
        dispList.add("TAGS");
        HashMap hash = new HashMap();
        // VIEWCOLS receives the aliases and DISPCOLS the user-facing labels. Both arrays have the
        // same length and order.
        hash.put("VIEWCOLS",dispList.toArray(new String[0]));
		hash.put("DISPCOLS",viewList.toArray(new String[0]));
        return hash;
    }

    public static HashMap<String, String[]> getPersonalCustomCategoryViewColumns(Long udfAccountId) throws Exception {
        // Same layout as getViewColumns, but the labels come from a custom personal category's
        // attribute rows instead of request parameters.
        ArrayList<String> viewList = new ArrayList<String>();
        ArrayList<String> dispList = new ArrayList<String>();
        viewList.add(I18NUserUtil.getMsg("pmp.acd.Favourite_Passwords"));
        dispList.add("IS_FAVOURITE");
        viewList.add(I18NUserUtil.getMsg("mc.components.filter.Edit"));
        dispList.add("EDIT");
        // Only the attribute rows of the given personal category are loaded.
        Criteria crit = new Criteria(new Column("Ptrx_UDFAccCustAtri", "UDFACCOUNTID"), udfAccountId,0);
        DataObject dObj = PersistenceHandler.getObjects("Ptrx_UDFAccCustAtri", crit);
        if(dObj.containsTable("Ptrx_UDFAccCustAtri")) {
            Iterator iter = dObj.getRows("Ptrx_UDFAccCustAtri");
            while(iter.hasNext()) {
                Row r = (Row) iter.next();
                String labelName = (String) r.get("LABELNAME");
                // Unlabelled slots get no column, so the result holds only configured fields plus
                // the fixed ones.
                if(labelName == null || labelName.trim().equals("")) {
                    continue;
                }
                String customFieldName = (String) r.get("COLUMNNAME");
                String dispName = null;
                // The slot number is read as the last character of COLUMNNAME; one digit is enough
                // because no slot type goes above 9. For example, COLUMN_LONG3 gives '3' and
                // becomes UDF_LONG3.
                char val = customFieldName.charAt(customFieldName.length() - 1);
                // COLUMN_SCHAR does not start with COLUMN_CHAR (its eighth character is S), so
                // these checks cannot both match.
                if (customFieldName.startsWith("COLUMN_CHAR")) {
                    dispName = "UDF_CHAR" + val;
                }
                if (customFieldName.startsWith("COLUMN_LONG")) {
                    dispName = "UDF_LONG" + val;
                }
                if (customFieldName.startsWith("COLUMN_SCHAR")) {
                    dispName = "UDF_SCHAR" + val;
                }
                if (customFieldName.startsWith("COLUMN_DATE")) {
                    dispName = "UDF_DATE" + val;
                }
                // Columns follow the order in which the DataObject returns the rows, not slot
                // order.
                viewList.add(labelName);
                dispList.add(dispName);
            }
        }
        viewList.add(I18NUserUtil.getMsg("java.ChartController.Tags"));
        dispList.add("TAGS");
        HashMap<String, String[]> hash = new HashMap<String, String[]>();
		// Same key meaning as getViewColumns: VIEWCOLS holds aliases and DISPCOLS labels.
		hash.put("VIEWCOLS", dispList.toArray(new String[0]));
		hash.put("DISPCOLS", viewList.toArray(new String[0]));
        return hash;
    }

    public static String getCFValue(String labelName, Long userId, Long accountId, String tablename, boolean isUserSpecific) throws Exception {
        String CFValue = null;
        Criteria criteria = null;
		// Despite the parameter name, labelName holds a storage column name such as COLUMN_CHAR3,
		// and the stored LABELNAME of that slot is returned.
		criteria = new Criteria(new Column(tablename, "COLUMNNAME"),labelName,0);
		if(isUserSpecific){
			// USERID is added only for user-specific tables; for global tables userId is ignored
			// even when non-null.
			criteria = criteria.and(new Criteria(new Column(tablename, "USERID"),userId,0));
		}
		if(accountId != null){
			// Personal-category tables are narrowed to one category with UDFACCOUNTID.
			criteria = criteria.and(new Criteria(new Column(tablename, "UDFACCOUNTID"),accountId,0));
		}
        // Reads the database directly, not the caller's DataObject. During updateCustomFieldTable
        // it therefore returns the label stored before this edit, which is what the "modified"
        // check needs.
        DataObject udfDO = PersistenceHandler.getObjects(tablename,criteria);
		Iterator it = udfDO.getRows(tablename);
        while(it.hasNext()) {
            Row rw = (Row)it.next();
            // If several rows match, the last one wins; with no match the result stays null.
            CFValue= (String)rw.get("LABELNAME");
        }

        return CFValue;
    }

    public static void updateCustomFieldTable(String tableName,
			HttpServletRequest requestMap, boolean isUserSpecific) throws Exception {
			// The short form always takes the plain path, with isResourceAccount false and no
			// personal category id.
			updateCustomFieldTable(tableName, requestMap, isUserSpecific, false);
	}
	
	public static void updateCustomFieldTable(String tableName,
			HttpServletRequest requestMap, boolean isUserSpecific, boolean isResourceAccount)
			throws Exception {
		// The resource/account path reads the user from the authenticated credential. The other
		// path reads it from the request through PersistenceHandler.getUserId.
		if(isResourceAccount){
			updateCustomFieldTableForResourceAccount(tableName,requestMap,isUserSpecific,null);
		}else{
			updateCustomFieldTable(tableName,requestMap,isUserSpecific,null);
		}
	}
    // Method to update the Custom Fields table's rows
    public static String updateCustomFieldTable(String tableName, HttpServletRequest requestMap, boolean isUserSpecific, Long accountId) throws Exception {
        //Setting a default value...if there is no change in the fields value, then return default msg
        String message = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_added_successfully");
        // The criteria start as null and are built only from the given scopes. With neither
        // isUserSpecific nor accountId, every row of the table is loaded and updated.
        Criteria crit = null;
        Long userId = null;
        if (isUserSpecific) {
            userId = PersistenceHandler.getUserId(requestMap);
            Column col1 = new Column(tableName, "USERID");
            crit = new Criteria(col1, userId, 0);
        }
        if(accountId!=null) {
            Column col2 = new Column(tableName, "UDFACCOUNTID");
            Criteria crit1 = new Criteria(col2, accountId, 0);
            // The category criterion is ANDed onto the user criterion when both exist, or used
            // alone.
            crit = (crit == null) ? crit1 : crit.and(crit1);
        }
        DataObject dataObj = PersistenceHandler.getObjects(tableName, crit);
        // With no rows there is nothing to update; the empty DataObject is still passed to update
        // below.
        if (dataObj.containsTable(tableName)) {

            Iterator it = dataObj.getRows(tableName);
            while (it.hasNext()) {
                Row row = (Row) it.next();
                // Each stored slot row is matched by its COLUMNNAME to the parameters with the
                // same suffix, for example COLUMN_LONG2 to labelname_long2, description_long2 and
                // defaultvalue_long2.
                String col = (String) row.get("COLUMNNAME");
                if ("COLUMN_CHAR1".equals(col)) {
                    String columnValue = getCFValue("COLUMN_CHAR1", userId, accountId, tableName, isUserSpecific);
                     // The message becomes "modified" only when an existing non-blank label
                     // differs from the submitted one. For example, stored "Owner" and submitted
                     // "Team" switch it; stored "" and submitted "Team" keep the "added" message.
                     if(columnValue !=null && !columnValue.equals(requestMap.getParameter("labelname_char1")) && !"".equals(columnValue.trim())) {
                    	 message = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_modified_successfully");
                     }
                     row.set("DESCRIPTION", requestMap.getParameter("description_char1"));
                     // The submitted value is stored as given. A missing parameter writes null
                     // into LABELNAME, which later readers treat as an unconfigured slot.
                     row.set("LABELNAME", requestMap.getParameter("labelname_char1"));
                     row.set("DEFAULTVALUE", requestMap.getParameter("defaultvalue_char1"));
                } else if ("COLUMN_CHAR2".equals(col)) {
                	String columnValue = getCFValue("COLUMN_CHAR2", userId, accountId, tableName, isUserSpecific);
                     if(columnValue !=null && !columnValue.equals(requestMap.getParameter("labelname_char2")) && !"".equals(columnValue.trim())) {
                    	 message = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_modified_successfully");
                     }
                     row.set("DESCRIPTION", requestMap.getParameter("description_char2"));
                     row.set("LABELNAME", requestMap.getParameter("labelname_char2"));
                     row.set("DEFAULTVALUE", requestMap.getParameter("defaultvalue_char2"));
                } else if ("COLUMN_CHAR3".equals(col)) {
                    String columnValue = getCFValue("COLUMN_CHAR3",userId, accountId, tableName, isUserSpecific);
                    if(columnValue !=null && !columnValue.equals(requestMap.getParameter("labelname_char3")) && !"".equals(columnValue.trim())) {
                    	message = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_modified_successfully");
                    }
                    row.set("DESCRIPTION", requestMap.getParameter("description_char3"));
                    row.set("LABELNAME", requestMap.getParameter("labelname_char3"));
                    row.set("DEFAULTVALUE", requestMap.getParameter("defaultvalue_char3"));
                } else if ("COLUMN_CHAR4".equals(col)) {
                    String columnValue = getCFValue("COLUMN_CHAR4",userId, accountId, tableName, isUserSpecific);
                    if(columnValue !=null && !columnValue.equals(requestMap.getParameter("labelname_char4")) && !"".equals(columnValue.trim())) {
                    	message = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_modified_successfully");
                    }
                    row.set("DESCRIPTION", requestMap.getParameter("description_char4"));
                    row.set("LABELNAME", requestMap.getParameter("labelname_char4"));
                    row.set("DEFAULTVALUE", requestMap.getParameter("defaultvalue_char4"));
                } else if ("COLUMN_CHAR5".equals(col)) {
                     String columnValue = getCFValue("COLUMN_CHAR5",userId, accountId, tableName, isUserSpecific);
                    if(columnValue !=null && !columnValue.equals(requestMap.getParameter("labelname_char5")) && !"".equals(columnValue.trim())) {
                    	message = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_modified_successfully");
                    }
                    row.set("DESCRIPTION", requestMap.getParameter("description_char5"));
                    row.set("LABELNAME", requestMap.getParameter("labelname_char5"));
                    row.set("DEFAULTVALUE", requestMap.getParameter("defaultvalue_char5"));
                } else if ("COLUMN_CHAR6".equals(col)) {
                     String columnValue = getCFValue("COLUMN_CHAR6",userId, accountId, tableName, isUserSpecific);
                    if(columnValue !=null && !columnValue.equals(requestMap.getParameter("labelname_char6")) && !"".equals(columnValue.trim())) {
                    	message = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_modified_successfully");
                    }
                    row.set("DESCRIPTION", requestMap.getParameter("description_char6"));
                    row.set("LABELNAME", requestMap.getParameter("labelname_char6"));
                    row.set("DEFAULTVALUE", requestMap.getParameter("defaultvalue_char6"));
                } else if ("COLUMN_CHAR7".equals(col)) {
                    String columnValue = getCFValue("COLUMN_CHAR7",userId, accountId, tableName, isUserSpecific);
                    if(columnValue !=null && !columnValue.equals(requestMap.getParameter("labelname_char7")) && !"".equals(columnValue.trim())) {
                    	message = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_modified_successfully");
                    }
                    row.set("DESCRIPTION", requestMap.getParameter("description_char7"));
                    row.set("LABELNAME", requestMap.getParameter("labelname_char7"));
                    row.set("DEFAULTVALUE", requestMap.getParameter("defaultvalue_char7"));
                } else if ("COLUMN_CHAR8".equals(col)) {
                    String columnValue = getCFValue("COLUMN_CHAR8",userId, accountId, tableName, isUserSpecific);
                    if(columnValue !=null && !columnValue.equals(requestMap.getParameter("labelname_char8")) && !"".equals(columnValue.trim())) {
                    	message = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_modified_successfully");
                    }
                    row.set("DESCRIPTION", requestMap.getParameter("description_char8"));
                    row.set("LABELNAME", requestMap.getParameter("labelname_char8"));
                    row.set("DEFAULTVALUE", requestMap.getParameter("defaultvalue_char8"));
                } else if ("COLUMN_CHAR9".equals(col)) {
                    String columnValue = getCFValue("COLUMN_CHAR9",userId, accountId, tableName, isUserSpecific);
                    if(columnValue !=null && !columnValue.equals(requestMap.getParameter("labelname_char9")) && !"".equals(columnValue.trim())) {
                    	message = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_modified_successfully");
                    }
                    row.set("DESCRIPTION", requestMap.getParameter("description_char9"));
                    row.set("LABELNAME", requestMap.getParameter("labelname_char9"));
                    row.set("DEFAULTVALUE", requestMap.getParameter("defaultvalue_char9"));
                } else if ("COLUMN_LONG1".equals(col)) {
                    String columnValue = getCFValue("COLUMN_LONG1",userId, accountId, tableName, isUserSpecific);
                    if(columnValue !=null && !columnValue.equals(requestMap.getParameter("labelname_long1")) && !"".equals(columnValue.trim())) {
                    	message = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_modified_successfully");
                    }
                    row.set("DESCRIPTION", requestMap.getParameter("description_long1"));
                    row.set("LABELNAME", requestMap.getParameter("labelname_long1"));
                    row.set("DEFAULTVALUE", requestMap.getParameter("defaultvalue_long1"));
                } else if ("COLUMN_LONG2".equals(col)) {
                    String columnValue = getCFValue("COLUMN_LONG2",userId, accountId, tableName, isUserSpecific);
                    if(columnValue !=null && !columnValue.equals(requestMap.getParameter("labelname_long2")) && !"".equals(columnValue.trim())) {
                    	message = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_modified_successfully");
                    }
                    row.set("DESCRIPTION", requestMap.getParameter("description_long2"));
                    row.set("LABELNAME", requestMap.getParameter("labelname_long2"));
                    row.set("DEFAULTVALUE", requestMap.getParameter("defaultvalue_long2"));
                } else if ("COLUMN_LONG3".equals(col)) {
                   String columnValue = getCFValue("COLUMN_LONG3",userId, accountId, tableName, isUserSpecific);
                    if(columnValue !=null && !columnValue.equals(requestMap.getParameter("labelname_long3")) && !"".equals(columnValue.trim())) {
                    	message = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_modified_successfully");
                    }
                    row.set("DESCRIPTION", requestMap.getParameter("description_long3"));
                    row.set("LABELNAME", requestMap.getParameter("labelname_long3"));
                    row.set("DEFAULTVALUE", requestMap.getParameter("defaultvalue_long3"));
                } else if ("COLUMN_LONG4".equals(col)) {
                   String columnValue = getCFValue("COLUMN_LONG4",userId, accountId, tableName, isUserSpecific);
                    if(columnValue !=null && !columnValue.equals(requestMap.getParameter("labelname_long4")) && !"".equals(columnValue.trim())) {
                    	message = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_modified_successfully");
                    }
                    row.set("DESCRIPTION", requestMap.getParameter("description_long4"));
                    row.set("LABELNAME", requestMap.getParameter("labelname_long4"));
                    row.set("DEFAULTVALUE", requestMap.getParameter("defaultvalue_long4"));
                } else if ("COLUMN_SCHAR1".equals(col)) {
                     String columnValue = getCFValue("COLUMN_SCHAR1",userId, accountId, tableName, isUserSpecific);
                    if(columnValue !=null && !columnValue.equals(requestMap.getParameter("labelname_schar1")) && !"".equals(columnValue.trim())) {
                    	message = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_modified_successfully");
                    }
                    // Secure-character slots store only description and label; no DEFAULTVALUE
                    // parameter is read for them.
                    row.set("DESCRIPTION", requestMap.getParameter("description_schar1"));
                    row.set("LABELNAME", requestMap.getParameter("labelname_schar1"));
                } else if ("COLUMN_SCHAR2".equals(col)) {
                    String columnValue = getCFValue("COLUMN_SCHAR2",userId, accountId, tableName, isUserSpecific);
                    if(columnValue !=null && !columnValue.equals(requestMap.getParameter("labelname_schar2")) && !"".equals(columnValue.trim())) {
                    	message = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_modified_successfully");
                    }
                    row.set("DESCRIPTION", requestMap.getParameter("description_schar2"));
                    row.set("LABELNAME", requestMap.getParameter("labelname_schar2"));
                } else if ("COLUMN_SCHAR3".equals(col)) {
                    String columnValue = getCFValue("COLUMN_SCHAR3",userId, accountId, tableName, isUserSpecific);
                    if(columnValue !=null && !columnValue.equals(requestMap.getParameter("labelname_schar3")) && !"".equals(columnValue.trim())) {
                    	message = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_modified_successfully");
                    }
                    row.set("DESCRIPTION", requestMap.getParameter("description_schar3"));
                    row.set("LABELNAME", requestMap.getParameter("labelname_schar3"));
                } else if ("COLUMN_DATE1".equals(col)) {
                    String columnValue = getCFValue("COLUMN_DATE1",userId, accountId, tableName, isUserSpecific);
                    if(columnValue !=null && !columnValue.equals(requestMap.getParameter("labelname_date1")) && !"".equals(columnValue.trim())) {
                    	message = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_modified_successfully");
                    }
                    // Date slots likewise take no default value from the request.
                    row.set("DESCRIPTION", requestMap.getParameter("description_date1"));
                    row.set("LABELNAME", requestMap.getParameter("labelname_date1"));
                } else if ("COLUMN_DATE2".equals(col)) {
                    String columnValue = getCFValue("COLUMN_DATE2",userId, accountId, tableName, isUserSpecific);
                    if(columnValue !=null && !columnValue.equals(requestMap.getParameter("labelname_date2")) && !"".equals(columnValue.trim())) {
                    	message = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_modified_successfully");
                    }
                    row.set("DESCRIPTION", requestMap.getParameter("description_date2"));
                    row.set("LABELNAME", requestMap.getParameter("labelname_date2"));
                } else if ("COLUMN_DATE3".equals(col)) {
                    String columnValue = getCFValue("COLUMN_DATE3",userId, accountId, tableName, isUserSpecific);
                    if(columnValue !=null && !columnValue.equals(requestMap.getParameter("labelname_date3")) && !"".equals(columnValue.trim())) {
                    	message = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_modified_successfully");
                    }
                    row.set("DESCRIPTION", requestMap.getParameter("description_date3"));
                    row.set("LABELNAME", requestMap.getParameter("labelname_date3"));
                } else if ("COLUMN_DATE4".equals(col)) {
                    String columnValue = getCFValue("COLUMN_DATE4",userId, accountId, tableName, isUserSpecific);
                    if(columnValue !=null && !columnValue.equals(requestMap.getParameter("labelname_date4")) && !"".equals(columnValue.trim())) {
                    	message = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_modified_successfully");
                    }
                    row.set("DESCRIPTION", requestMap.getParameter("description_date4"));
                    row.set("LABELNAME", requestMap.getParameter("labelname_date4"));
                }
                // This is a separate if, not another else branch, so file rows are updated only
                // for the two tables that define file slots. In any other table such rows are
                // passed to updateRow unchanged.
                if(tableName.equals("Ptrx_ResCustAtri") || tableName.equals("Ptrx_AccountCustomAttribute"))
                {
                	if ("COLUMN_FILE1".equals(col)) {
                        String columnValue = getCFValue("COLUMN_FILE1",userId, accountId, tableName, isUserSpecific);
                        if(columnValue !=null && !columnValue.equals(requestMap.getParameter("labelname_file1")) && !"".equals(columnValue.trim())) {
                        	message = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_modified_successfully");
                        }
                        row.set("DESCRIPTION", requestMap.getParameter("description_file1"));
                        row.set("LABELNAME", requestMap.getParameter("labelname_file1"));
                    } else if ("COLUMN_FILE2".equals(col)) {
                        String columnValue = getCFValue("COLUMN_FILE2",userId, accountId, tableName, isUserSpecific);
                        if(columnValue !=null && !columnValue.equals(requestMap.getParameter("labelname_file2")) && !"".equals(columnValue.trim())) {
                        	message = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_modified_successfully");
                        }
                        row.set("DESCRIPTION", requestMap.getParameter("description_file2"));
                        row.set("LABELNAME", requestMap.getParameter("labelname_file2"));
                    } else if ("COLUMN_FILE3".equals(col)) {
                        String columnValue = getCFValue("COLUMN_FILE3",userId, accountId, tableName, isUserSpecific);
                        if(columnValue !=null && !columnValue.equals(requestMap.getParameter("labelname_file3")) && !"".equals(columnValue.trim())) {
                        	message = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_modified_successfully");
                        }
                        row.set("DESCRIPTION", requestMap.getParameter("description_file3"));
                        row.set("LABELNAME", requestMap.getParameter("labelname_file3"));
                    } else if ("COLUMN_FILE4".equals(col)) {
                        String columnValue = getCFValue("COLUMN_FILE4",userId, accountId, tableName, isUserSpecific);
                        if(columnValue !=null && !columnValue.equals(requestMap.getParameter("labelname_file4")) && !"".equals(columnValue.trim())) {
                        	message = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_modified_successfully");
                        }
                        row.set("DESCRIPTION", requestMap.getParameter("description_file4"));
                        row.set("LABELNAME", requestMap.getParameter("labelname_file4"));
                    }
                }

                // Every loaded row is handed to updateRow, including rows whose COLUMNNAME matched
                // no branch.
                dataObj.updateRow(row);
            }
        }
        // One update persists all slot changes together. getCFValue has been reading the old
        // values until this point.
        PersistenceHandler.update(dataObj);
        // Returns the localized "added" or "modified" text for the UI; it does not show whether
        // anything changed.
        return message;
    }

    /**
     * Updates the description, label name and default value of each custom field row from the request parameters
     * and returns the localized result message.
     * @param isUserSpecific boolean value for isuserspecific values
     */
    public static String updateCustomFieldTableForResourceAccount(String tableName, HttpServletRequest requestMap, boolean isUserSpecific, Long accountId) throws Exception {

        Criteria crit = null;
        String message = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_added_successfully");
        Long userId = null;
        if (isUserSpecific) {
            // Unlike updateCustomFieldTable, the user always comes from the credential of the
            // current request, not from a request parameter.
            userId = AuthUtil.getUserCredential().getUserId();
            Column col = new Column(tableName, "USERID");
            crit = new Criteria(col, userId, 0);
        }
        if (accountId != null) {
            Column col = new Column(tableName, "UDFACCOUNTID");
            Criteria crit1 = new Criteria(col, accountId, 0);
            // Same scoping as updateCustomFieldTable: user and/or category criteria, or the whole
            // table when neither is given.
            crit = (crit == null) ? crit1 : crit.and(crit1);
        }
        DataObject dataObj = PersistenceHandler.getObjects(tableName, crit);
        // Skipped when no rows match, but update below still runs on the empty DataObject.
        if (dataObj.containsTable(tableName)) {
            Iterator it = dataObj.getRows(tableName);
            while (it.hasNext()) {
                Row row = (Row) it.next();
                String col = (String) row.get("COLUMNNAME");
                if ("COLUMN_CHAR1".equals(col)) {
                    String columnValue1 = getCFValue("COLUMN_CHAR1", userId, accountId, tableName, isUserSpecific);
                    // Same rule as the plain path: a non-blank stored label that differs from the
                    // submitted one switches the message to "modified".
                    if (columnValue1 != null && !columnValue1.equals(requestMap.getParameter("labelname_char1")) && !"".equals(columnValue1.trim())) {
                        message = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_modified_successfully");
                    }
                    row.set("DESCRIPTION", requestMap.getParameter("description_char1"));
                    row.set("LABELNAME", requestMap.getParameter("labelname_char1"));
                    row.set("DEFAULTVALUE", requestMap.getParameter("defaultvalue_char1"));
                } else if ("COLUMN_CHAR2".equals(col)) {
                    String columnValue2 = getCFValue("COLUMN_CHAR2", userId, accountId, tableName, isUserSpecific);
                    if (columnValue2 != null && !columnValue2.equals(requestMap.getParameter("labelname_char2")) && !"".equals(columnValue2.trim())) {
                        message = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_modified_successfully");
                    }
                    row.set("DESCRIPTION", requestMap.getParameter("description_char2"));
                    row.set("LABELNAME", requestMap.getParameter("labelname_char2"));
                    row.set("DEFAULTVALUE", requestMap.getParameter("defaultvalue_char2"));
                } else if ("COLUMN_CHAR3".equals(col)) {
                    String columnValue3 = getCFValue("COLUMN_CHAR3", userId,accountId, tableName, isUserSpecific);
                    if (columnValue3 != null && !columnValue3.equals(requestMap.getParameter("labelname_char3")) && !"".equals(columnValue3.trim())) {
                        message  = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_modified_successfully");
                    }
                    row.set("DESCRIPTION", requestMap.getParameter("description_char3"));
                    row.set("LABELNAME", requestMap.getParameter("labelname_char3"));
                    row.set("DEFAULTVALUE", requestMap.getParameter("defaultvalue_char3"));
                } else if ("COLUMN_CHAR4".equals(col)) {
                    String columnValue4 = getCFValue("COLUMN_CHAR4", userId,accountId, tableName, isUserSpecific);
                    if (columnValue4 != null && !columnValue4.equals(requestMap.getParameter("labelname_char4")) && !"".equals(columnValue4.trim())) {
                        message  = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_modified_successfully");
                    }
                    row.set("DESCRIPTION", requestMap.getParameter("description_char4"));
                    row.set("LABELNAME", requestMap.getParameter("labelname_char4"));
                    row.set("DEFAULTVALUE", requestMap.getParameter("defaultvalue_char4"));
                } else if ("COLUMN_CHAR5".equals(col)) {
                    String columnValue5 = getCFValue("COLUMN_CHAR5", userId, accountId,tableName, isUserSpecific);
                    if (columnValue5 != null && !columnValue5.equals(requestMap.getParameter("labelname_char5")) && !"".equals(columnValue5.trim())) {
                        message  = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_modified_successfully");
                    }
                    row.set("DESCRIPTION", requestMap.getParameter("description_char5"));
                    row.set("LABELNAME", requestMap.getParameter("labelname_char5"));
                    row.set("DEFAULTVALUE", requestMap.getParameter("defaultvalue_char5"));
                } else if ("COLUMN_CHAR6".equals(col)) {
                    String columnValue6 = getCFValue("COLUMN_CHAR6", userId,accountId, tableName, isUserSpecific);
                    if (columnValue6 != null && !columnValue6.equals(requestMap.getParameter("labelname_char6")) && !"".equals(columnValue6.trim())) {
                        message  = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_modified_successfully");
                    }
                    row.set("DESCRIPTION", requestMap.getParameter("description_char6"));
                    row.set("LABELNAME", requestMap.getParameter("labelname_char6"));
                    row.set("DEFAULTVALUE", requestMap.getParameter("defaultvalue_char6"));
                } else if ("COLUMN_CHAR7".equals(col)) {
                    String columnValue7 = getCFValue("COLUMN_CHAR7", userId,accountId, tableName, isUserSpecific);
                    if (columnValue7 != null && !columnValue7.equals(requestMap.getParameter("labelname_char7")) && !"".equals(columnValue7.trim())) {
                        message  = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_modified_successfully");
                    }
                    row.set("DESCRIPTION", requestMap.getParameter("description_char7"));
                    row.set("LABELNAME", requestMap.getParameter("labelname_char7"));
                    row.set("DEFAULTVALUE", requestMap.getParameter("defaultvalue_char7"));
                } else if ("COLUMN_CHAR8".equals(col)) {
                    String columnValue8 = getCFValue("COLUMN_CHAR8", userId,accountId, tableName, isUserSpecific);
                    if (columnValue8 != null && !columnValue8.equals(requestMap.getParameter("labelname_char8")) && !"".equals(columnValue8.trim())) {
                        message  = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_modified_successfully");
                    }
                    row.set("DESCRIPTION", requestMap.getParameter("description_char8"));
                    row.set("LABELNAME", requestMap.getParameter("labelname_char8"));
                    row.set("DEFAULTVALUE", requestMap.getParameter("defaultvalue_char8"));
                } else if ("COLUMN_CHAR9".equals(col)) {
                    String columnValue9 = getCFValue("COLUMN_CHAR9", userId,accountId, tableName, isUserSpecific);
                    if (columnValue9 != null && !columnValue9.equals(requestMap.getParameter("labelname_char9")) && !"".equals(columnValue9.trim())) {
                        message  = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_modified_successfully");
                    }
                    row.set("DESCRIPTION", requestMap.getParameter("description_char9"));
                    row.set("LABELNAME", requestMap.getParameter("labelname_char9"));
                    row.set("DEFAULTVALUE", requestMap.getParameter("defaultvalue_char9"));
                } else if ("COLUMN_LONG1".equals(col)) {
                    String columnValue10 = getCFValue("COLUMN_LONG1", userId,accountId, tableName, isUserSpecific);
                    if (columnValue10 != null && !columnValue10.equals(requestMap.getParameter("labelname_long1")) && !"".equals(columnValue10.trim())) {
                        message  = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_modified_successfully");
                    }
                    row.set("DESCRIPTION", requestMap.getParameter("description_long1"));
                    row.set("LABELNAME", requestMap.getParameter("labelname_long1"));
                    row.set("DEFAULTVALUE", requestMap.getParameter("defaultvalue_long1"));
                } else if ("COLUMN_LONG2".equals(col)) {
                    String columnValue11 = getCFValue("COLUMN_LONG2", userId,accountId, tableName, isUserSpecific);
                    if (columnValue11 != null && !columnValue11.equals(requestMap.getParameter("labelname_long2")) && !"".equals(columnValue11.trim())) {
                        message  = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_modified_successfully");
                    }
                    row.set("DESCRIPTION", requestMap.getParameter("description_long2"));
                    row.set("LABELNAME", requestMap.getParameter("labelname_long2"));
                    row.set("DEFAULTVALUE", requestMap.getParameter("defaultvalue_long2"));
                } else if ("COLUMN_LONG3".equals(col)) {
                    String columnValue12 = getCFValue("COLUMN_LONG3", userId, accountId,tableName, isUserSpecific);
                    if (columnValue12 != null && !columnValue12.equals(requestMap.getParameter("labelname_long3")) && !"".equals(columnValue12.trim())) {
                        message  = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_modified_successfully");
                    }
                    row.set("DESCRIPTION", requestMap.getParameter("description_long3"));
                    row.set("LABELNAME", requestMap.getParameter("labelname_long3"));
                    row.set("DEFAULTVALUE", requestMap.getParameter("defaultvalue_long3"));
                }else if ("COLUMN_LONG4".equals(col)) {
                    String columnValue13 = getCFValue("COLUMN_LONG4", userId,accountId, tableName, isUserSpecific);
                    if (columnValue13 != null && !columnValue13.equals(requestMap.getParameter("labelname_long4")) && !"".equals(columnValue13.trim())) {
                        message  = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_modified_successfully");
                    }
                    row.set("DESCRIPTION", requestMap.getParameter("description_long4"));
                    row.set("LABELNAME", requestMap.getParameter("labelname_long4"));
                    row.set("DEFAULTVALUE", requestMap.getParameter("defaultvalue_long4"));
                }else if ("COLUMN_SCHAR1".equals(col)) {
                    String columnValue14 = getCFValue("COLUMN_SCHAR1", userId,accountId, tableName, isUserSpecific);
                    if (columnValue14 != null && !columnValue14.equals(requestMap.getParameter("labelname_schar1")) && !"".equals(columnValue14.trim())) {
                        message  = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_modified_successfully");
                    }
                    // Secure-character slots take only description and label from the request, as
                    // in the plain path.
                    row.set("DESCRIPTION", requestMap.getParameter("description_schar1"));
                    row.set("LABELNAME", requestMap.getParameter("labelname_schar1"));
                }else if ("COLUMN_SCHAR2".equals(col)) {
                    String columnValue15 = getCFValue("COLUMN_SCHAR2", userId, accountId,tableName, isUserSpecific);
                    if (columnValue15 != null && !columnValue15.equals(requestMap.getParameter("labelname_schar2")) && !"".equals(columnValue15.trim())) {
                        message  = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_modified_successfully");
                    }
                    row.set("DESCRIPTION", requestMap.getParameter("description_schar2"));
                    row.set("LABELNAME", requestMap.getParameter("labelname_schar2"));
                }else if ("COLUMN_SCHAR3".equals(col)) {
                    String columnValue16 = getCFValue("COLUMN_SCHAR3", userId,accountId, tableName, isUserSpecific);
                    if (columnValue16 != null && !columnValue16.equals(requestMap.getParameter("labelname_schar3")) && !"".equals(columnValue16.trim())) {
                        message  = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_modified_successfully");
                    }
                    row.set("DESCRIPTION", requestMap.getParameter("description_schar3"));
                    row.set("LABELNAME", requestMap.getParameter("labelname_schar3"));
                }else if ("COLUMN_DATE1".equals(col)) {
                    String columnValue17 = getCFValue("COLUMN_DATE1", userId,accountId, tableName, isUserSpecific);
                    if (columnValue17 != null && !columnValue17.equals(requestMap.getParameter("labelname_date1")) && !"".equals(columnValue17.trim())){
                        message  = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_modified_successfully");
                    }
                    // Date slots take no default value from the request.
                    row.set("DESCRIPTION", requestMap.getParameter("description_date1"));
                    row.set("LABELNAME", requestMap.getParameter("labelname_date1"));

                }else if ("COLUMN_DATE2".equals(col)) {
                    String columnValue18 = getCFValue("COLUMN_DATE2", userId,accountId, tableName, isUserSpecific);
                    if (columnValue18 != null && !columnValue18.equals(requestMap.getParameter("labelname_date2")) && !"".equals(columnValue18.trim())) {
                        message  = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_modified_successfully");
                    }
                    row.set("DESCRIPTION", requestMap.getParameter("description_date2"));
                    row.set("LABELNAME", requestMap.getParameter("labelname_date2"));

                }else if ("COLUMN_DATE3".equals(col)) {
                    String columnValue19 = getCFValue("COLUMN_DATE3", userId,accountId, tableName, isUserSpecific);
                    if (columnValue19 != null && !columnValue19.equals(requestMap.getParameter("labelname_date3")) && !"".equals(columnValue19.trim())) {
                        message  = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_modified_successfully");
                    }
                    row.set("DESCRIPTION", requestMap.getParameter("description_date3"));
                    row.set("LABELNAME", requestMap.getParameter("labelname_date3"));

                }else if ("COLUMN_DATE4".equals(col)) {
                    String columnValue20 = getCFValue("COLUMN_DATE4", userId, accountId,tableName, isUserSpecific);
                    if (columnValue20 != null && !columnValue20.equals(requestMap.getParameter("labelname_date4")) && !"".equals(columnValue20.trim())) {
                        message  = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_modified_successfully");
                   }
                    row.set("DESCRIPTION", requestMap.getParameter("description_date4"));
                    row.set("LABELNAME", requestMap.getParameter("labelname_date4"));

                }
                    // File fields exist only in the resource and account custom attribute tables
                    if(tableName.equals("Ptrx_ResCustAtri") || tableName.equals("Ptrx_AccountCustomAttribute")){
                    // File rows are updated only for the resource and account attribute tables,
                    // the same rule as in updateCustomFieldTable.
                    if ("COLUMN_FILE1".equals(col)) {
                        String columnValue21 = getCFValue("COLUMN_FILE1", userId, accountId, tableName, isUserSpecific);
                        if (columnValue21 != null && !columnValue21.equals(requestMap.getParameter("labelname_file1")) && !"".equals(columnValue21.trim())) {
                        message  = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_modified_successfully");
                    }
                    row.set("DESCRIPTION", requestMap.getParameter("description_file1"));
                    row.set("LABELNAME", requestMap.getParameter("labelname_file1"));
                    }else if ("COLUMN_FILE2".equals(col)) {
                        String columnValue22 = getCFValue("COLUMN_FILE2", userId,accountId, tableName, isUserSpecific);
                        if (columnValue22 != null && !columnValue22.equals(requestMap.getParameter("labelname_file2")) && !"".equals(columnValue22.trim())) {
                        message  = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_modified_successfully");
                    }
                    row.set("DESCRIPTION", requestMap.getParameter("description_file2"));
                    row.set("LABELNAME", requestMap.getParameter("labelname_file2"));
                    }else if ("COLUMN_FILE3".equals(col)) {
                        String columnValue23 = getCFValue("COLUMN_FILE3", userId,accountId, tableName, isUserSpecific);
                        if (columnValue23 != null && !columnValue23.equals(requestMap.getParameter("labelname_file3")) && !"".equals(columnValue23.trim())){
                        message  = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_modified_successfully");
                    }
                    row.set("DESCRIPTION", requestMap.getParameter("description_file3"));
                    row.set("LABELNAME", requestMap.getParameter("labelname_file3"));
                    }else if ("COLUMN_FILE4".equals(col)) {
                        String columnValue24 = getCFValue("COLUMN_FILE4", userId,accountId, tableName, isUserSpecific);
                        if (columnValue24 != null && !columnValue24.equals(requestMap.getParameter("labelname_file4")) && ! "".equals(columnValue24.trim())) {
                        message  = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_modified_successfully");
                    }
                    row.set("DESCRIPTION", requestMap.getParameter("description_file4"));
                    row.set("LABELNAME", requestMap.getParameter("labelname_file4"));
                    }
                    }
                // The row is queued for update whether or not any branch matched it.
                dataObj.updateRow(row);
            }
        }
        // A single persist applies all queued row changes.
        PersistenceHandler.update(dataObj);
        return message;
    }

    public static Criteria createCriteria(String table, String columnName, Object value) {
        // Builds a single-column criterion on table.columnName with comparator 0, the form used
        // throughout this class for lookups by a given value.
        Column col = new Column(table, columnName);
        return new Criteria(col, value, 0);
    }

    private static Criteria createCriteria(String table, String columnName, Long userId, Object value, Long accId) throws Exception {
        // Without a user, both USERID and accId are left out. This is why category-scoped lookups
        // work only when isUserSpecific supplies a userId.
        if (userId == null) {
            return (createCriteria(table, columnName, value));
        } else {
            Column col = new Column(table, columnName);
            Criteria crit = new Criteria(col, value, 0);
            Column col1 = new Column(table, "USERID");
            Criteria crit1 = new Criteria(col1, userId, 0);
            if (accId != null) {
                Column col2 = new Column(table, "UDFACCOUNTID");
                Criteria crit2 = new Criteria(col2, accId, 0);
                // All three conditions together select exactly one slot of one user's personal
                // category.
                return crit.and(crit1).and(crit2);
            }
            return crit.and(crit1);
        }
    }

    /**
     * Removes the resource user-defined columns from all resource additional-field views.
     */
    public static void deleteResourceUDFColumnsFromAllViews() throws Exception {
        // C1..C24 are the C-prefixed aliases used on the resource views in
        // resourceAdditionalFieldViewNamesWithDifferentColumnAliases.
        String []columnList={"C1","C2","C3","C4","C5","C6","C7","C8","C9","C10","C11","C12","C13","C14","C15","C16","C17","C18","C19","C20","C21","C22","C23","C24"};
        // Covers the group views too, because the "all" list is passed, not the alias list.
        deleteUDFColumnsFromAllViews(resourceAllAdditionalFieldViewNames,columnList);
    }

    public static void deleteAccountUDFColumnsFromAllViews() throws Exception {
        // Account twin: A1..A24 are removed together with the common UDF_* aliases from every
        // account view.
        String []columnList={"A1","A2","A3","A4","A5","A6","A7","A8","A9","A10","A11","A12","A13","A14","A15","A16","A17","A18","A19","A20","A21","A22","A23","A24"};
        deleteUDFColumnsFromAllViews(accountAllAdditionalFieldViewNames,columnList);

    }


    public static void deleteUDFColumnsFromAllViews(List<String> viewNames, String[] columnList)
            throws Exception {
        // Personalized copies of a view are named from the base name plus this suffix;
        // getPersViewList builds the same pattern.
        String persViewSuffix = "_PERSVIEW_";
        // Every UDF_* alias of every slot type (24 entries). Together with the 24 prefixed aliases
        // passed in, this gives the 48 aliases removed.
        String[] commonColumnAliasList = { "UDF_CHAR1", "UDF_CHAR2", "UDF_CHAR3", "UDF_CHAR4", "UDF_CHAR5", "UDF_CHAR6", "UDF_CHAR7", "UDF_CHAR8", "UDF_CHAR9",
            "UDF_LONG1", "UDF_LONG2", "UDF_LONG3", "UDF_LONG4", "UDF_DATE1", "UDF_DATE2", "UDF_DATE3", "UDF_DATE4",
            "UDF_SCHAR1", "UDF_SCHAR2", "UDF_SCHAR3",
            "UDF_FILE1", "UDF_FILE2", "UDF_FILE3", "UDF_FILE4" };

        // Initial capacity 48 = 24 common aliases + 24 prefixed ones.
        List<String> colList = new ArrayList<String>(48);
        Collections.addAll(colList, commonColumnAliasList);
        Collections.addAll(colList, columnList);

        Criteria getCriteria = null;

        // Builds one OR-chain over all views. viewNames must not be empty, or getCriteria stays
        // null and the .and call below throws.
        for (String view: viewNames) {
            // Each name first passes through MSPUtil.getViewName before it is matched.
            view = MSPUtil.getViewName(view);
            // Matches the view itself, or VIEWNAME through a second criterion built from the name
            // plus _PERSVIEW_, so that personalized copies are included in the same delete.
            Criteria viewCriteria = (new Criteria(Column.getColumn("ViewConfiguration", "VIEWNAME"), view, 0)).or(new Criteria(Column.getColumn("ViewConfiguration", "VIEWNAME"), view + persViewSuffix, 10));
            getCriteria = getCriteria == null ? viewCriteria : getCriteria.or(viewCriteria);
        }

        DeleteQuery delete = new DeleteQueryImpl("ACColumnConfiguration");
        // The joins climb from column rows through the column list and table view config to
        // ViewConfiguration, so the VIEWNAME criteria can restrict which column rows are deleted.
        delete.addJoin(new Join("ACColumnConfiguration", "ACColumnConfigurationList", new String[] { "CONFIGNAME" }, new String[] { "NAME_NO" }, 2));
        delete.addJoin(new Join("ACColumnConfigurationList", "ACTableViewConfig", new String[] { "NAME_NO" }, new String[] { "COLUMNCONFIGLIST" }, 2));
        delete.addJoin(new Join("ACTableViewConfig", "ViewConfiguration", new String[] { "NAME" }, new String[] { "VIEWNAME_NO" }, 2));

        // Only additional-field aliases are deleted; built-in columns of the same views are kept.
        Criteria accolCriteria = new Criteria(Column.getColumn("ACColumnConfiguration", "COLUMNALIAS"), colList.toArray(new String[0]), 8);
        delete.setCriteria(getCriteria.and(accolCriteria));

        // Runs as one delete query in the database, not through a loaded DataObject, so no rows
        // are read first.
        PersistenceHandler.persistence.delete(delete);

        delete = new DeleteQueryImpl("ACTableColumns");
        delete.addJoin(new Join("ACTableColumns", "ACTableViewConfig", new String[] { "VIEWNAME" }, new String[] { "NAME" }, 2));
        delete.addJoin(new Join("ACTableViewConfig", "ViewConfiguration", new String[] { "NAME" }, new String[] { "VIEWNAME_NO" }, 2));
        // ACTableColumns rows of these views are removed whatever their alias.
        delete.setCriteria(getCriteria);
        PersistenceHandler.persistence.delete(delete);
    }

    public static void deleteUDFColumns(Integer colIndex, String viewName) throws Exception {
        // Defaults to the resource-side alias rules.
        deleteUDFColumns(colIndex, viewName, true);
    }

    public static ArrayList getPersViewList(String viewName) throws Exception {
        // Returns the names of every personalized copy of viewName. A null viewName gives an empty
        // list.
        ArrayList viewList = new ArrayList();

        if (viewName != null) {
            // The trailing * is part of the pattern value handed to the criterion, covering every
            // suffix after _PERSVIEW_.
            String pViewName = viewName + "_PERSVIEW_*";
            Criteria criteria = new Criteria(new Column("ViewConfiguration", "VIEWNAME"), (Object) pViewName, 2);
            DataObject dataObj = PersistenceHandler.getObjects("ViewConfiguration", criteria);

            if (dataObj.containsTable("ViewConfiguration")) {
                Iterator itr = dataObj.getRows("ViewConfiguration");
                while (itr.hasNext()) {
                    Row row = (Row) itr.next();
                    // Only the names are collected; deleteUDFColumns loads each view's columns
                    // again by name.
                    viewList.add(row.get("VIEWNAME"));
                }
            }
        }
        return viewList;
    }

    public static void deleteUDFColumns(Integer colIndex, String viewName, boolean isFromResource)
            throws Exception {
        // The base view is cleaned first, then each personalized copy, so all copies lose the same
        // columns.
        deleteUDFColumns(colIndex, viewName, isFromResource, null);

        ArrayList viewList = getPersViewList(viewName);
        int viewListSize = viewList.size();

        for (int i = 0; i < viewListSize; i++) {
            String pViewName = (String) viewList.get(i);
            // viewName is still the base name here, so the alias rules in the 4-argument overload
            // depend on the base view while the query targets the personalized copy.
            deleteUDFColumns(colIndex, viewName, isFromResource, pViewName);
        }
    }

    public static void deleteUDFColumns(Integer colIndex, String viewName, boolean isFromResource, String persViewName)
            throws Exception {
        SelectQuery query = null;
        if (persViewName != null) {
            // A personalized copy has its own column configuration, so the query is built for that
            // copy's name.
            query = getBaseQuery(persViewName);
        } else {
            query = getBaseQuery(viewName);
        }
        // Loads the view with its table view config and column rows; rows are removed from this
        // in-memory set below.
        DataObject dataObj = PersistenceHandler.persistence.get(query);
        if (dataObj.containsTable("ACColumnConfiguration")) {
            Criteria crit1 = null;
            // Every branch includes a COLUMNINDEX criterion against colIndex, so the removal is
            // positional.
            Column col4 = new Column("ACColumnConfiguration", "COLUMNINDEX");
            // On shared views a resource-side call adds a criterion over the account aliases
            // A1..A24 to the index criterion, since those views also hold account additional-field
            // columns.
            if (isFromResource && (viewName.startsWith("PasswordView") || viewName.startsWith("XlsResGrpPasswordList") || viewName.startsWith("ResGrpAccountView") || viewName.startsWith("XlsGroupPasswords") || viewName.startsWith("XlsAllResources") || viewName.startsWith("ExportPasswordView") || viewName.startsWith("ExportRecentPasswords") || viewName.startsWith("ExportFavouritePasswords"))) {
                Column col1 = new Column("ACColumnConfiguration", "COLUMNALIAS");
                String[] columns = { "A1", "A2", "A3", "A4", "A5", "A6", "A7", "A8", "A9", "A10", "A11", "A12", "A13", "A14", "A15", "A16", "A17", "A18", "A19", "A20", "A21", "A22", "A23", "A24" };
                // Both the alias criterion and the COLUMNINDEX criterion must hold for a row to be
                // removed in this branch.
                Criteria crit = new Criteria(col1, columns, 9);
                crit1 = new Criteria(col4, colIndex, 5);
                crit1 = crit.and(crit1);
            } else if (!isFromResource && (viewName.startsWith("PasswordView") || viewName.startsWith("XlsResGrpPasswordList") || viewName.startsWith("ResGrpAccountView") || viewName.startsWith("XlsGroupPasswords") || viewName.startsWith("XlsAllResources") || viewName.startsWith("ExportPasswordView") || viewName.startsWith("ExportRecentPasswords") || viewName.startsWith("ExportFavouritePasswords") || viewName.startsWith("UserFolderPasswordView"))) {

                Column col1 = new Column("ACColumnConfiguration", "COLUMNALIAS");
                // Mirror case for account-side calls: the criterion uses the resource aliases
                // C1..C24. This prefix list also includes UserFolderPasswordView.
                String[] columns = { "C1", "C2", "C3", "C4", "C5", "C6", "C7", "C8", "C9", "C10", "C11", "C12", "C13", "C14", "C15", "C16", "C17", "C18", "C19", "C20", "C21", "C22", "C23", "C24" };
                Criteria crit = new Criteria(col1, columns, 9);
                crit1 = new Criteria(col4, colIndex, 5);
                crit1 = crit.and(crit1);
            } else {
                // On views outside both lists, only the COLUMNINDEX criterion decides which column
                // rows go.
                crit1 = new Criteria(col4, colIndex, 5);
            }
            dataObj.deleteRows("ACColumnConfiguration", crit1);
        }
        // Persists the removals; it also runs when the view had no column rows.
        PersistenceHandler.update(dataObj);
        if (persViewName != null) {
            // ACTableColumns is cleared for the same view whose column rows were just edited.
            deleteACTableColumns(persViewName);
        } else {
            deleteACTableColumns(viewName);
        }
    }

    public static void addNewResourceUDFColumnsForAllViews(HttpServletRequest request)
            throws Exception {
        // Resource views get C-prefixed aliases where listed; all resource views, group views
        // included, are rebuilt.
        addNewUDFColumnsForAllViews(request, resourceAdditionalFieldViewNamesWithDifferentColumnAliases, resourceAllAdditionalFieldViewNames, "C");
    }

    public static void addNewAccountUDFColumnsForAllViews(HttpServletRequest request)
            throws Exception {
        // Account views get A-prefixed aliases where listed.
        addNewUDFColumnsForAllViews(request, accountAdditionalFieldViewNamesWithDifferentColumnAliases, accountAllAdditionalFieldViewNames, "A");
    }

    public static void addNewUDFColumnsForAllViews(HttpServletRequest request, List<String> viewsWithColumnAliasStartingWithDifferentAlias, List<String>viewNames, String differentAliasPrefix) throws Exception{

        String persViewSuffix = "_PERSVIEW_";

        // Reads every column row of the target views together with enough of the join chain to
        // find each row's view name.
        SelectQuery query = new SelectQueryImpl(Table.getTable("ACColumnConfiguration"));
        query.addJoin(new Join("ACColumnConfiguration", "ACColumnConfigurationList", new String[] { "CONFIGNAME" }, new String[] { "NAME_NO" }, 2));
        query.addJoin(new Join("ACColumnConfigurationList", "ACTableViewConfig", new String[] { "NAME_NO" }, new String[] { "COLUMNCONFIGLIST" }, 2));
        query.addJoin(new Join("ACTableViewConfig", "ViewConfiguration", new String[] { "NAME" }, new String[] { "VIEWNAME_NO" }, 2));
        query.addSelectColumn(Column.getColumn("ACColumnConfiguration", "*"));
        query.addSelectColumn(Column.getColumn("ACColumnConfigurationList", "NAME_NO"));
        query.addSelectColumn(Column.getColumn("ACTableViewConfig", "COLUMNCONFIGLIST"));
        query.addSelectColumn(Column.getColumn("ACTableViewConfig", "NAME"));
        query.addSelectColumn(Column.getColumn("ViewConfiguration", "VIEWNAME_NO"));
        query.addSelectColumn(Column.getColumn("ViewConfiguration", "VIEWNAME"));

        // Same OR-chain as deleteUDFColumnsFromAllViews, so both methods reach the same base and
        // personalized views. An empty viewNames leaves this null.
        Criteria getCriteria = null;
        for (String view: viewNames) {
            view = MSPUtil.getViewName(view);
            Criteria viewCriteria = (new Criteria(Column.getColumn("ViewConfiguration", "VIEWNAME"), view, 0)).or(new Criteria(Column.getColumn("ViewConfiguration", "VIEWNAME"), view + persViewSuffix, 10));
            getCriteria = getCriteria == null ? viewCriteria : getCriteria.or(viewCriteria);
        }

        query.setCriteria(getCriteria);

        DataObject dobj = PersistenceHandler.persistence.get(query);
        Iterator<Row> itr = dobj.getRows("ACColumnConfiguration");
        // Keyed by CONFIGNAME, so each column configuration is processed once even though the
        // query returns one row per existing column. If several views share a configuration, the
        // last view read is kept.
        Map<Long, String> duplicatesRemovedACCOLandView = new HashMap<Long, String>();

        while (itr.hasNext()) {
            Row rw = itr.next();
            // Pulls the parent rows of this column row so the view that owns its configuration can
            // be named.
            DataObject viewDO = dobj.getDataObject(new ArrayList(Arrays.asList(new String[] { "ViewConfiguration", "ACTableViewConfig", "ACColumnConfigurationList" })), rw);
            String viewName = (String) viewDO.getFirstValue("ViewConfiguration", "VIEWNAME");
            duplicatesRemovedACCOLandView.put((Long) rw.get("CONFIGNAME"), viewName);
        }

        for (Map.Entry<Long, String> accol : duplicatesRemovedACCOLandView.entrySet()) {
            Long cfgName = accol.getKey();
            String cfgValue = accol.getValue();
            DataObject dataObject = PersistenceHandler.persistence.constructDataObject();
            // Starts above the highest existing index of this configuration and never below 31.
            // For example, a highest index of 35 puts the first new column at 36, and an empty
            // configuration starts at 31.
            int colIndex = getExactLastColumnIndexForResourceAccountAdditionalFields(dobj, cfgName);
            colIndex++;

            // Every non-blank labelname_* parameter adds one column. colIndex goes up by one for
            // each, so new columns get consecutive indexes in the order char, long, date, secure,
            // file.
            for (int i = 1; i <= 9; i++) {
                String labelName_char1 = request.getParameter("labelname_char" + i);
                if (labelName_char1 != null && !"".equals(labelName_char1.trim())) {
                    String columnAlias = "UDF_CHAR" + i;
                    // Prefixed aliases apply when the configuration's view is in the alias list,
                    // or when the part before its first underscore is (which covers a personalized
                    // copy). For example, a view named from PasswordView with a suffix takes C3
                    // instead of UDF_CHAR3.
                    if (viewsWithColumnAliasStartingWithDifferentAlias.contains(cfgValue) || (cfgValue.contains("_") && viewsWithColumnAliasStartingWithDifferentAlias.contains(cfgValue.substring(0,cfgValue.indexOf('_'))))) {
                        columnAlias = differentAliasPrefix + i;
                    }
                    // For example, labels on char1, char3 and long2 with a start index of 36 on a
                    // C-prefixed view give C1 at 36, C3 at 37 and C11 at 38.
                    Row row = addRowToACColumnConfiguration(columnAlias, labelName_char1, cfgName, Integer.valueOf(colIndex++), false, true);
                    dataObject.addRow(row);
                }
            }

            for (int j = 1; j <= 4; j++) {
                String labelName_numeric1 = request.getParameter("labelname_long" + j);
                if (labelName_numeric1 != null && !"".equals(labelName_numeric1.trim())) {
                    String columnAlias = "UDF_LONG" + j;
                     if (viewsWithColumnAliasStartingWithDifferentAlias.contains(cfgValue) || (cfgValue.contains("_") && viewsWithColumnAliasStartingWithDifferentAlias.contains(cfgValue.substring(0,cfgValue.indexOf('_'))))) {
                        // Numeric slots come after the 9 character slots, so long j becomes prefix
                        // + (9 + j): long1 becomes C10 or A10.
                        columnAlias = differentAliasPrefix + (9 + j);
                    }
                    Row row = addRowToACColumnConfiguration(columnAlias, labelName_numeric1, cfgName, Integer.valueOf(colIndex++), false, true);
                    dataObject.addRow(row);
                }
            }

            for (int k = 1; k <= 4; k++) {
                String labelName_date = request.getParameter("labelname_date" + k);
                if (labelName_date != null && !"".equals(labelName_date.trim())) {
                	Row row = null;
                	String columnAlias = "UDF_DATE" + k;
                    if (viewsWithColumnAliasStartingWithDifferentAlias.contains(cfgValue) || (cfgValue.contains("_") && viewsWithColumnAliasStartingWithDifferentAlias.contains(cfgValue.substring(0,cfgValue.indexOf('_'))))) {
                        // Date slots follow the 13 character and numeric slots: date k becomes
                        // prefix + (13 + k), so date4 is C17 or A17.
                        columnAlias =  differentAliasPrefix + (13 + k);
                    }
                    // Resource and account detail views build date columns with the isRA flag set
                    // to true; other views pass false.
                    if(accol.getValue().startsWith("ResourceView") || accol.getValue().startsWith("UserAccountView")) {
                	    row = addRowToACColumnConfiguration(columnAlias, labelName_date, cfgName, Integer.valueOf(colIndex++), true, true);
                    }else {
                    	row = addRowToACColumnConfiguration(columnAlias, labelName_date, cfgName, Integer.valueOf(colIndex++), false, true);
                    }
                    dataObject.addRow(row);
                }
            }
            for (int m = 1; m <= 3; m++){
                String labelName_schar = request.getParameter("labelname_schar" + m);
                if(labelName_schar != null && !"".equals(labelName_schar.trim())){
                	Row row = null;
                	String columnAlias = "UDF_SCHAR" + m;
                	if (viewsWithColumnAliasStartingWithDifferentAlias.contains(cfgValue) || (cfgValue.contains("_") && viewsWithColumnAliasStartingWithDifferentAlias.contains(cfgValue.substring(0,cfgValue.indexOf('_'))))) {
                    	// Secure slots come after 17 earlier slots: schar m is prefix + (17 + m),
                    	// i.e. C18..C20 or A18..A20. The row builder recognizes exactly those
                    	// aliases as secure.
                    	columnAlias =  differentAliasPrefix + (17 + m);
                	}
                	if(accol.getValue().startsWith("ResourceView") || accol.getValue().startsWith("UserAccountView")) {
                	    row = addRowToACColumnConfiguration(columnAlias, labelName_schar, cfgName, Integer.valueOf(colIndex++), true, true);
                    }else {
                    	row = addRowToACColumnConfiguration(columnAlias, labelName_schar, cfgName, Integer.valueOf(colIndex++), false, true);
                    }
                	dataObject.addRow(row);
                }
            }

            for (int m = 1; m <= 4; m++) {
                String labelName_file = request.getParameter("labelname_file" + m);
                if (labelName_file != null && !"".equals(labelName_file.trim())) {
                	Row row = null;
                	String columnAlias = "UDF_FILE" + m;
                    if (viewsWithColumnAliasStartingWithDifferentAlias.contains(cfgValue) || (cfgValue.contains("_") && viewsWithColumnAliasStartingWithDifferentAlias.contains(cfgValue.substring(0,cfgValue.indexOf('_'))))) {
                        // File slots close the numbering at prefix + (20 + m), i.e. 21..24. These
                        // are the keys of colHash and acolHash used to fetch the stored file.
                        columnAlias =  differentAliasPrefix + (20 + m);
                    }
                    if(accol.getValue().startsWith("ResourceView") || accol.getValue().startsWith("UserAccountView")) {
                	     row = addRowToACColumnConfiguration(columnAlias, labelName_file, cfgName, Integer.valueOf(colIndex++), true, true);
                    }else {
                    	row = addRowToACColumnConfiguration(columnAlias, labelName_file, cfgName, Integer.valueOf(colIndex++), false, true);
                    }
                    dataObject.addRow(row);
                }
            }
            // Each configuration's new rows are persisted separately, before its cell properties
            // are set.
            PersistenceHandler.persistence.update(dataObject);
            // Must run after the rows exist, because it updates PROPERTIES by CONFIGNAME and
            // alias.
            addEmberColumnConfigurationProperties(cfgName);
        }
        // Cleared once after all configurations are written, so views are built again from the new
        // rows.
        PMPUtils.clearCacheRepository();
    }

    public static void addNewUDFColumns(HttpServletRequest request, String viewName)
            throws Exception {
        // Defaults to resource-side aliasing, which is what UDFColumnsForPersonal relies on.
        addNewUDFColumns(request, viewName, true);
    }

	public static void addNewUDFColumns(HttpServletRequest request, String viewName, boolean isFromResource) throws Exception {

		// Single-view variant: every new column is added to the one configuration found for
		// viewName.
		SelectQuery query = getBaseQuery(viewName);
		DataObject dataObject = PersistenceHandler.persistence.get(query);
		if (dataObject.containsTable("ACColumnConfiguration")) {
			// All columns of the view share one CONFIGNAME, so the first row's value identifies
			// the configuration.
			Long cfgName = (Long) dataObject.getFirstValue("ACColumnConfiguration", "CONFIGNAME");
			for (int i = 1; i <= 9; i++) {
				String labelName_char1 = request.getParameter("labelname_char" + i);
				if (labelName_char1 != null && !"".equals(labelName_char1.trim())) {
					// Recomputed for each field because every added row joins the set that
					// getLastColumnIndex scans. For example, a highest index of 7 gives 8 for the
					// first new column and 9 for the next on the resource side.
					Integer colIndex = getLastColumnIndex(dataObject);
					String columnAlias = "UDF_CHAR";
					// Each slot type carries its own list of view-name prefixes that select C or A
					// aliases, so supporting a new shared view means editing every list in this
					// method.
					if(isFromResource && (viewName.startsWith("PasswordView") || viewName.startsWith("ResourceGroupHomeFilter")|| viewName.startsWith("ResourceHomeView") ||  viewName.startsWith("XlsResGrpPasswordList") || viewName.startsWith("ResGrpAccountView") || viewName.startsWith("XlsGroupPasswords")  || viewName.startsWith("XlsAllResources") ||  viewName.startsWith("ExportPasswordView")|| viewName.startsWith("ExportRecentPasswords") || viewName.startsWith("ExportFavouritePasswords")))
					{
						columnAlias="C"+ i;
					}
					else if (!isFromResource && (viewName.startsWith("PasswordView") || viewName.startsWith("PasswordHomeView") || viewName.startsWith("XlsResGrpPasswordList") || viewName.startsWith("ResGrpAccountView") || viewName.startsWith("XlsGroupPasswords")  || viewName.startsWith("XlsAllResources") ||  viewName.startsWith("ExportPasswordView")|| viewName.startsWith("ExportRecentPasswords") || viewName.startsWith("ExportFavouritePasswords") || viewName.startsWith("UserFolderPasswordView")))
					{
						columnAlias="A"+ i;	
					}
					else
					{
						columnAlias="UDF_CHAR" + i ;
					}

					if(!isFromResource)
					{
						// Account-side columns are pushed 10 positions further. With a highest
						// index of 7, the first account column gets 18.
						colIndex = new Integer(colIndex.intValue() + 10);
					}
					// The view-name overload decides search and sort from the name; personal views
					// get neither.
					Row row = addRowToACColumnConfiguration(columnAlias, labelName_char1, cfgName, colIndex, viewName);
					dataObject.addRow(row);
				}
			}
			for (int j = 1; j <= 4; j++) {
				String labelName_numeric1 = request.getParameter("labelname_long" + j);
				if (labelName_numeric1 != null && !"".equals(labelName_numeric1.trim())) {
					Integer colIndex = getLastColumnIndex(dataObject);
					String columnAlias = "UDF_LONG";
					if(isFromResource && (viewName.startsWith("PasswordView")|| viewName.startsWith("ResourceGroupHomeFilter")|| viewName.startsWith("ResourceHomeView") ||  viewName.startsWith("XlsResGrpPasswordList") || viewName.startsWith("ResGrpAccountView") || viewName.startsWith("XlsGroupPasswords")  || viewName.startsWith("XlsAllResources") ||  viewName.startsWith("ExportPasswordView")|| viewName.startsWith("ExportRecentPasswords") || viewName.startsWith("ExportFavouritePasswords") || viewName.startsWith("UserFolderPasswordView")))
					{
						// Numeric aliases use the same 9 + j offset as
						// addNewUDFColumnsForAllViews, so long2 becomes C11.
						columnAlias="C"+ (9+j);
					}
					else if (!isFromResource && (viewName.startsWith("PasswordView")|| viewName.startsWith("PasswordHomeView") || viewName.startsWith("XlsResGrpPasswordList") || viewName.startsWith("ResGrpAccountView") || viewName.startsWith("XlsGroupPasswords")  || viewName.startsWith("XlsAllResources") ||  viewName.startsWith("ExportPasswordView")|| viewName.startsWith("ExportRecentPasswords") || viewName.startsWith("ExportFavouritePasswords")))
					{
						columnAlias="A"+ (9+j);
					}
					else
					{
						columnAlias="UDF_LONG" + j ;
					}
					if(!isFromResource)
					{
						colIndex = new Integer(colIndex.intValue() + 10);
					}
					Row row = addRowToACColumnConfiguration(columnAlias, labelName_numeric1, cfgName, colIndex, viewName);
					dataObject.addRow(row);
				}
			}
			for (int k = 1; k <= 4; k++) {
				String labelName_date = request.getParameter("labelname_date" + k);
				if (labelName_date != null && !"".equals(labelName_date.trim())) {
					Integer colIndex = getLastColumnIndex(dataObject);
					Row row = null;
					String columnAlias = "UDF_DATE";
					if(isFromResource && (viewName.startsWith("PasswordView")|| viewName.startsWith("ResourceGroupHomeFilter")|| viewName.startsWith("ResourceHomeView") ||  viewName.startsWith("XlsResGrpPasswordList") || viewName.startsWith("ResGrpAccountView") || viewName.startsWith("XlsGroupPasswords")  || viewName.startsWith("XlsAllResources") ||  viewName.startsWith("ExportPasswordView")|| viewName.startsWith("ExportRecentPasswords") || viewName.startsWith("ExportFavouritePasswords")))
					{
						// Date aliases use the 13 + k offset, matching the C14..C17 and A14..A17
						// ranges the row builder treats as dates.
						columnAlias="C"+ (13+k);
					}
					else if (!isFromResource && (viewName.startsWith("PasswordView")|| viewName.startsWith("PasswordHomeView") || viewName.startsWith("XlsResGrpPasswordList") || viewName.startsWith("ResGrpAccountView") || viewName.startsWith("XlsGroupPasswords")  || viewName.startsWith("XlsAllResources") ||  viewName.startsWith("ExportPasswordView")|| viewName.startsWith("ExportRecentPasswords") || viewName.startsWith("ExportFavouritePasswords")))
					{
						columnAlias="A"+ (13+k);
					}
					else
					{
						columnAlias="UDF_DATE" + k ;
					}
					// On resource and account detail views date columns use the 6-argument builder
					// directly, and no 10-position offset is applied even for account calls.
					if(viewName.startsWith("ResourceView") || viewName.startsWith("UserAccountView")) {
						row = addRowToACColumnConfiguration(columnAlias, labelName_date, cfgName, colIndex, true, true);
					}
					else {
						if(!isFromResource)
						{
							colIndex = new Integer(colIndex.intValue() + 10);
						}
						row = addRowToACColumnConfiguration(columnAlias, labelName_date, cfgName, colIndex, viewName);
					}
					dataObject.addRow(row);
				}
			}
			for (int l = 1; l <= 3; l++) {
				String labelName_schar = request.getParameter("labelname_schar" + l);
				if (labelName_schar != null && !"".equals(labelName_schar.trim())) {
					Integer colIndex = getLastColumnIndex(dataObject);
					Row row = null ;
					String columnAlias = "UDF_SCHAR";
					if(isFromResource && (viewName.startsWith("PasswordView")|| viewName.startsWith("ResourceGroupHomeFilter")|| viewName.startsWith("ResourceHomeView") ||  viewName.startsWith("XlsResGrpPasswordList") || viewName.startsWith("ResGrpAccountView") || viewName.startsWith("XlsGroupPasswords")  || viewName.startsWith("XlsAllResources") ||  viewName.startsWith("ExportPasswordView")|| viewName.startsWith("ExportRecentPasswords") || viewName.startsWith("ExportFavouritePasswords")))
					{
						// Secure aliases C18..C20 and A18..A20 are the ones the row builder marks
						// as not searchable.
						columnAlias="C"+(17+l);
					}
					else if (!isFromResource && (viewName.startsWith("PasswordView") || viewName.startsWith("PasswordHomeView") || viewName.startsWith("XlsResGrpPasswordList") || viewName.startsWith("ResGrpAccountView") || viewName.startsWith("XlsGroupPasswords")  || viewName.startsWith("XlsAllResources") ||  viewName.startsWith("ExportPasswordView")|| viewName.startsWith("ExportRecentPasswords") || viewName.startsWith("ExportFavouritePasswords")))
					{
						columnAlias="A"+ (17+l);
					}
					else
					{
						columnAlias="UDF_SCHAR" + l;
					}
					// Detail views again bypass the name-based builder and keep the computed index
					// unshifted.
					if(viewName.startsWith("ResourceView") || viewName.startsWith("UserAccountView")) {
						row = addRowToACColumnConfiguration(columnAlias, labelName_schar, cfgName, colIndex, true, true);
					}
					else {
						if(!isFromResource)
						{
							colIndex = new Integer(colIndex.intValue() + 10);
						}
						row = addRowToACColumnConfiguration(columnAlias, labelName_schar, cfgName, colIndex, viewName);
					}
					dataObject.addRow(row);
				}
			}
			for (int m = 1; m <= 4; m++) {
				String labelName_file = request.getParameter("labelname_file" + m);
				if (labelName_file != null && !"".equals(labelName_file.trim())) {
					Integer colIndex = getLastColumnIndex(dataObject);
					Row row = null;
					String columnAlias = "UDF_FILE";
					if(isFromResource && (viewName.startsWith("PasswordView")|| viewName.startsWith("ResourceGroupHomeFilter")|| viewName.startsWith("ResourceHomeView") ||  viewName.startsWith("XlsResGrpPasswordList") || viewName.startsWith("ResGrpAccountView") || viewName.startsWith("XlsGroupPasswords")  || viewName.startsWith("XlsAllResources") ||  viewName.startsWith("ExportPasswordView") || viewName.startsWith("ExportRecentPasswords") ||  viewName.startsWith("ExportFavouritePasswords")))
					{
						// File aliases 21..24 match the colHash/acolHash keys, which are used when
						// a file is downloaded from the grid.
						columnAlias="C"+(20+m);
					}
					else if (!isFromResource && (viewName.startsWith("PasswordView") || viewName.startsWith("PasswordHomeView") || viewName.startsWith("XlsResGrpPasswordList") || viewName.startsWith("ResGrpAccountView") || viewName.startsWith("XlsGroupPasswords")  || viewName.startsWith("XlsAllResources") ||  viewName.startsWith("ExportPasswordView")|| viewName.startsWith("ExportRecentPasswords") ||  viewName.startsWith("ExportFavouritePasswords")))
					{
						columnAlias="A"+ (20+m);
					}
					else
					{
						columnAlias="UDF_FILE" + m;
					}
					if(viewName.startsWith("ResourceView") || viewName.startsWith("UserAccountView")) {
						row = addRowToACColumnConfiguration(columnAlias, labelName_file, cfgName, colIndex, true, true);
					}
					else {
						if(!isFromResource)
						{
							colIndex = new Integer(colIndex.intValue() + 10);
						}
						row = addRowToACColumnConfiguration(columnAlias, labelName_file, cfgName, colIndex, viewName);
					}
					dataObject.addRow(row);
				}
			}
		}
		// Persists the added rows, or the loaded view unchanged when it has no column rows.
		PersistenceHandler.persistence.update(dataObject);
		// Cleared so that the next render reads the new column rows.
		PMPUtils.clearCacheRepository();
	}

	public static void addNewUDFColumns(String tableName, String viewName, boolean isUserSpecific) throws Exception {
		// Label source is the attribute table, not the request; accountId is null.
		addNewUDFColumns(tableName, viewName, isUserSpecific, null);
	}

	public static void addNewUDFColumns(String tableName, String viewName, boolean isUserSpecific, Long accountId) throws Exception {
		// Keys follow the labelname_* form produced by getCustomFieldLabels. With isUserSpecific
		// false, accountId is dropped by createCriteria.
		HashMap<String,String> valueHash =getCustomFieldLabels(tableName, isUserSpecific, accountId); 
		SelectQuery query = getBaseQuery(viewName);
		DataObject dataObject = PersistenceHandler.persistence.get(query);
		Long cfgName = null;
		if (dataObject.containsTable("ACColumnConfiguration")) {
			// cfgName stays null when the view has no column rows, and then no columns are added.
			cfgName = (Long) dataObject.getFirstValue("ACColumnConfiguration", "CONFIGNAME");
			for (int i = 1; i <= 9; i++) {
				String labelName_char1 = valueHash.get("labelname_char" + i);
				if (labelName_char1 != null && !"".equals(labelName_char1.trim())) {
					Integer colIndex = getLastColumnIndex(dataObject);
					// Always uses UDF_* aliases; this overload never switches to the C/A prefixes.
					Row row = addRowToACColumnConfiguration("UDF_CHAR" + i , labelName_char1, cfgName, colIndex, viewName);
					dataObject.addRow(row);
				}
			}
			for (int j = 1; j <= 4; j++) {
				String labelName_numeric1 = valueHash.get("labelname_long" + j);
				if (labelName_numeric1 != null && !"".equals(labelName_numeric1.trim())) {
					Integer colIndex = getLastColumnIndex(dataObject);
					Row row = addRowToACColumnConfiguration("UDF_LONG" + j , labelName_numeric1, cfgName, colIndex, viewName);
					dataObject.addRow(row);
				}
			}
			// Dates are added after numeric and before secure slots. No file slots are handled
			// here.
			for (int k = 1; k <= 4; k++) {
				String labelName_date = valueHash.get("labelname_date" + k);
				if (labelName_date != null && !"".equals(labelName_date.trim())) {
					Integer colIndex = getLastColumnIndex(dataObject);
					Row row = addRowToACColumnConfiguration("UDF_DATE" + k , labelName_date, cfgName, colIndex, viewName);
					dataObject.addRow(row);
				}
			}
			for (int l = 1; l <= 3; l++) {
				String labelName_schar = valueHash.get("labelname_schar" + l);
				if (labelName_schar != null && !"".equals(labelName_schar.trim())) {
					Integer colIndex = getLastColumnIndex(dataObject);
					Row row = addRowToACColumnConfiguration("UDF_SCHAR" + l , labelName_schar, cfgName, colIndex, viewName);
					dataObject.addRow(row);
				}
			}
		}
		// Persists all added rows in one call and then clears the view cache.
		PersistenceHandler.persistence.update(dataObject);
		PMPUtils.clearCacheRepository();
	}

	private static SelectQuery getBaseQuery(String viewName) throws Exception {
		// Builds the lookup for one view: the ViewConfiguration row, its ACTableViewConfig and all
		// of its ACColumnConfiguration rows.
		Table baseTable = new Table("ViewConfiguration");
		SelectQuery query = new SelectQueryImpl(baseTable);
		Column col = new Column("ViewConfiguration", "*");
		query.addSelectColumn(col);

		String[] vName = { "VIEWNAME_NO" };
		String[] name = { "NAME" };
		Column col3 = new Column("ACTableViewConfig", "*");
		query.addSelectColumn(col3);
		// The table config is joined where ViewConfiguration.VIEWNAME_NO equals
		// ACTableViewConfig.NAME.
		query.addJoin(new Join("ViewConfiguration", "ACTableViewConfig", vName, name, 2));

		String[] configname = { "CONFIGNAME" };
		String[] columnconfiglist = { "COLUMNCONFIGLIST" };
		Column col2 = new Column("ACColumnConfiguration", "*");
		query.addSelectColumn(col2);
		// Column rows are reached through the table config's COLUMNCONFIGLIST, which equals their
		// CONFIGNAME.
		query.addJoin(new Join("ACTableViewConfig", "ACColumnConfiguration", columnconfiglist, configname, 2));

		Column col1 = new Column("ViewConfiguration", "VIEWNAME");
		// Criterion on VIEWNAME built from the given name. removeOrgNameFromUserListView extends
		// this criteria with an AND, so callers may add conditions.
		Criteria crit = new Criteria(col1, viewName, 0);

		query.setCriteria(crit);
		return query;

	}

	public static void deleteACTableColumns(String viewName) throws Exception {
		Table baseTable = new Table("ViewConfiguration");
		SelectQuery query = new SelectQueryImpl(baseTable);
		Column col = new Column("ViewConfiguration", "*");
		query.addSelectColumn(col);

		String[] vName_No = { "VIEWNAME_NO" };
		String[] vName = { "VIEWNAME" };
		Column col1 = new Column("ACTableColumns", "*");
		query.addSelectColumn(col1);
		// ACTableColumns rows are joined where their VIEWNAME equals the view's VIEWNAME_NO.
		query.addJoin(new Join("ViewConfiguration", "ACTableColumns", vName_No, vName, 2));

		Column col2 = new Column("ViewConfiguration", "VIEWNAME");
		Criteria crit = new Criteria(col2, viewName, 0);

		query.setCriteria(crit);
		DataObject dataObj = PersistenceHandler.persistence.get(query);
		if (dataObj.containsTable("ACTableColumns")) {
			// A null criterion removes every ACTableColumns row loaded for this view.
			dataObj.deleteRows("ACTableColumns", (Criteria) null);
		}
		PersistenceHandler.update(dataObj);
		// The cache is cleared here too, so callers that just edited column rows see both changes.
		PMPUtils.clearCacheRepository();
	}

	private static Row addRowToACColumnConfiguration(String columnalias, String labelName, Long cfgName, Integer colIndex, boolean isRA, boolean isSearchEnabled, boolean isSortEnabled) throws Exception {
		// Every row carries CONFIGNAME, COLUMNINDEX and alias; display name and flags come next.
		Row row = new Row("ACColumnConfiguration");
		row.set("CONFIGNAME", cfgName);
		row.set("COLUMNINDEX", colIndex);
		row.set("COLUMNALIAS", columnalias);
		if(columnalias.equals("IS_FAVOURITE")) {
			row.set("MENUID", "IsFavouriteMenu");
		}
		else if(columnalias.equals("PASS")) {
			row.set("MENUID", "PassMenu");
		}
		else if ((columnalias.indexOf("UDF_SCHAR") != -1) || (columnalias.indexOf("A18") != -1 || columnalias.indexOf("A19") != -1 || columnalias.indexOf("A20") != -1 || columnalias.indexOf("C18") != -1 || columnalias.indexOf("C19") != -1 || columnalias.indexOf("C20") != -1)) {
			row.set("MENUID", "UDFSCharMenu");
		}
		else if (columnalias.indexOf("UDF_CHAR") != -1) {
			row.set("MENUID", "UDFCharMenu");
		}
		// The label is stored directly as DISPLAYNAME.
		row.set("DISPLAYNAME", labelName);
		row.set("VISIBLE", Boolean.TRUE);
		row.set("SORTENABLED", isSearchEnabled);
		// Every additional-field column goes through the same transformer class, whatever the slot
		// type.
		row.set("TRANSFORMER", "com.adventnet.passtrix.client.transformer.UserDefinedFieldsTransformer");
		// Secure columns get search turned off. Every other alias ends with MENUID CopyMenu plus
		// the copy icon, replacing any menu set above, so only secure columns keep their earlier
		// menu.
		if ((columnalias.indexOf("UDF_SCHAR") > -1) || (columnalias.indexOf("A18") > -1 || columnalias.indexOf("A19") > -1 || columnalias.indexOf("A20") > -1) || (columnalias.indexOf("C18") > -1 || columnalias.indexOf("C19") > -1 || columnalias.indexOf("C20") > -1)) {
			isSearchEnabled = false;
		} else {
			row.set("MENUID", "CopyMenu");
			row.set("ICON", "add_copy_icon");
		}
		// Dates are never searchable; the range 14-17 in either prefix and UDF_DATE* count as
		// dates.
		if ((columnalias.indexOf("UDF_DATE") != -1) || (columnalias.indexOf("C14") != -1|| columnalias.indexOf("C15") != -1 || columnalias.indexOf("C16") != -1|| columnalias.indexOf("C17") != -1) || (columnalias.indexOf("A14") != -1|| columnalias.indexOf("A15") != -1 || columnalias.indexOf("A16") != -1|| columnalias.indexOf("A17") != -1)) {
			row.set("SEARCHENABLED", false);
		} else {
			row.set("SEARCHENABLED", isSearchEnabled);
		}
		// Every column uses the same trimmed-message displayer.
		row.set("TRIM_MSG_LINK","defaultTrimmedMessageDisplayer");
		return row;
	}

	private static Row addRowToACColumnConfiguration(String columnalias, String labelName, Long cfgName, Integer colIndex, boolean isRA,
			boolean isSearchEnabled) throws Exception {
		// Same construction as the 7-argument builder, but sort is decided by column type and
		// dates receive a display format.
		Row row = new Row("ACColumnConfiguration");
		row.set("CONFIGNAME", cfgName);
		row.set("COLUMNINDEX", colIndex);
		row.set("COLUMNALIAS", columnalias);
		if(columnalias.equals("IS_FAVOURITE")) {
			row.set("MENUID", "IsFavouriteMenu");
		}
		else if(columnalias.equals("PASS")) {
			row.set("MENUID", "PassMenu");
		}
		else if ((columnalias.indexOf("UDF_SCHAR") != -1) || (columnalias.indexOf("A18") != -1 || columnalias.indexOf("A19") != -1 || columnalias.indexOf("A20") != -1 || columnalias.indexOf("C18") != -1 || columnalias.indexOf("C19") != -1 || columnalias.indexOf("C20") != -1)) {
			row.set("MENUID", "UDFSCharMenu");
		}
		else if (columnalias.indexOf("UDF_CHAR") != -1) {
			row.set("MENUID", "UDFCharMenu");
		}
		row.set("DISPLAYNAME", labelName);
		row.set("VISIBLE", new Boolean(true));
		row.set("TRANSFORMER", "com.adventnet.passtrix.client.transformer.UserDefinedFieldsTransformer");
		if ((columnalias.indexOf("UDF_SCHAR") > -1) || (columnalias.indexOf("A18") > -1 || columnalias.indexOf("A19") > -1 || columnalias.indexOf("A20") > -1) || (columnalias.indexOf("C18") > -1 || columnalias.indexOf("C19") > -1 || columnalias.indexOf("C20") > -1)) {
			// Secure columns are neither searchable nor sortable.
			isSearchEnabled = false;
			row.set("SORTENABLED",Boolean.FALSE);
		} else {
			// Non-secure columns end with CopyMenu, replacing UDFCharMenu or any menu set above,
			// and stay sortable.
			row.set("MENUID", "CopyMenu");
			row.set("ICON", "add_copy_icon");
			row.set("SORTENABLED",Boolean.TRUE);
		}
		if ((columnalias.indexOf("UDF_DATE") != -1) || (columnalias.indexOf("C14") != -1|| columnalias.indexOf("C15") != -1 || columnalias.indexOf("C16") != -1|| columnalias.indexOf("C17") != -1) || (columnalias.indexOf("A14") != -1|| columnalias.indexOf("A15") != -1 || columnalias.indexOf("A16") != -1|| columnalias.indexOf("A17") != -1)) {
			
			row.set("SEARCHENABLED", false);
			
			// Date columns get the pattern "MMM d, yyyy", for example a month abbreviation, day
			// and four-digit year.
			row.set("DATE_FORMAT","MMM d, yyyy");
			
		} else {
			// For the remaining types SEARCHENABLED follows the parameter, which is true when
			// called from the view-name overload.
			row.set("SEARCHENABLED", isSearchEnabled);
		}
		row.set("TRIM_MSG_LINK","defaultTrimmedMessageDisplayer");
		return row;
	}

	private static Row addRowToACColumnConfiguration(String columnalias, String labelName, Long cfgName, Integer colIndex, String viewName) throws Exception {

		// Defaults for shared views: search and sort both on.
		boolean isSearchEnabled = true;
		boolean isSortEnabled = true;

		// personal account views get neither search nor sort on their custom columns
		if ("MailAccount".equals(viewName) || "Banking".equals(viewName) || "CreditCard".equals(viewName) || "Contacts".equals(viewName) || viewName.startsWith("UDFAccDetails_")){
			isSearchEnabled = false;
			isSortEnabled = false;
			return addRowToACColumnConfiguration(columnalias, labelName, cfgName, colIndex, false, isSearchEnabled, isSortEnabled);
		}

		// Shared views go to the 6-argument builder, where column type decides sort and search.
		return addRowToACColumnConfiguration(columnalias, labelName, cfgName, colIndex, false, isSearchEnabled);
	}
	
	public static void UpdateACColumnConfigurationSearchAndSort(Long cfgName,String[] skipcolumnalias,String isSortEnabled,String isSearchEnabled) throws Exception{
		// Null or non-positive configuration ids are ignored without error.
		if(cfgName !=null && cfgName>0){
			boolean search = false;
			boolean sort = false;
			boolean noOperation = true; // flag used to identify, There is no talk of updation of the sort and search options
			// Parsed with Boolean.parseBoolean, so any text other than "true" (in any case) means
			// false.
			if(isSearchEnabled!=null && !isSearchEnabled.equals("")){
				search = Boolean.parseBoolean(isSearchEnabled);
				noOperation = false;
			}
			
			if(isSortEnabled!=null && !isSortEnabled.equals("")){
				sort = Boolean.parseBoolean(isSortEnabled);
				noOperation = false;
			}
			
			// Returns only when neither flag was given. If just one is given, the other is still
			// written as false; for example isSortEnabled "true" with a null isSearchEnabled sets
			// SORTENABLED true and SEARCHENABLED false.
			if(noOperation) return;
			
			Criteria criteria = new Criteria(new Column("ACColumnConfiguration", "CONFIGNAME"), cfgName, 0);
			// skipcolumnalias must be non-null because its length is read. An empty array adds no
			// alias criterion, so every column of the configuration is updated.
			if(skipcolumnalias.length > 0){
				criteria = criteria.and(new Criteria(new Column("ACColumnConfiguration", "COLUMNALIAS"), skipcolumnalias, 9));
			}
			
			UpdateQueryImpl updateQuery = new UpdateQueryImpl("ACColumnConfiguration");
			updateQuery.setCriteria(criteria);
			updateQuery.setUpdateColumn("SEARCHENABLED", search);
			updateQuery.setUpdateColumn("SORTENABLED", sort);
			// Runs as one database update query; no rows are loaded.
			PersistenceHandler.persistence.update(updateQuery);
		}
		
		return;
	}
	
	public static void UpdateACColumnConfigurationCSSAndHeaderInvisible(Long cfgName,String columnalias,String cssClass,boolean isHeaderVisible) throws Exception{
		// Same guard: a null or non-positive configuration id leaves everything unchanged.
		if(cfgName !=null && cfgName>0){
			Criteria criteria = new Criteria(new Column("ACColumnConfiguration", "CONFIGNAME"), cfgName, 0);
			criteria = criteria.and(new Criteria(new Column("ACColumnConfiguration", "COLUMNALIAS"), columnalias, 0));
			
			UpdateQueryImpl updateQuery = new UpdateQueryImpl("ACColumnConfiguration");
			updateQuery.setCriteria(criteria);
			// A null cssClass keeps the current CSS class, but ISHEADERVISIBLE is always written.
			if(cssClass != null) updateQuery.setUpdateColumn("CSSCLASS", cssClass);
			updateQuery.setUpdateColumn("ISHEADERVISIBLE", isHeaderVisible);
			PersistenceHandler.persistence.update(updateQuery);
		}
		
		return;
	}
	
	public static void UpdateACTableViewConfiguration(String viewName,String columnName,String order,String emptyTableMessage) throws Exception{
	
		// Loads the view together with its table view config so the sort settings can be edited in
		// place.
		Table baseTable = new Table("ViewConfiguration");
		SelectQuery query = new SelectQueryImpl(baseTable);
		
		Column col1 = new Column("ViewConfiguration", "*");
		Column col2 = new Column("ACTableViewConfig", "*");
		query.addSelectColumn(col1); query.addSelectColumn(col2);
		
		query.addJoin(new Join("ViewConfiguration", "ACTableViewConfig", new String[]{"VIEWNAME_NO"},new String[]{"NAME"}, 2));
		Criteria crit = new Criteria(new Column("ViewConfiguration", "VIEWNAME"), viewName, 0);
		query.setCriteria(crit);
		DataObject dObj = PersistenceHandler.persistence.get(query);
		// If the view has no table view config, nothing is written.
		if(dObj.containsTable("ACTableViewConfig")){
			// Only the first table config row is changed; a view is expected to have one.
			Row r = dObj.getFirstRow("ACTableViewConfig");
			r.set("SORTCOLUMN", columnName);
			r.set("SORTORDER", order);
			r.set("EMPTY_TABLE_MESSAGE", emptyTableMessage);
			dObj.updateRow(r);
			// The sort column, order and empty-table message are persisted in one update.
			PersistenceHandler.persistence.update(dObj);
		}
	
	}

	
	/**
	 * Get the last Column Index which consists of custom Columns
	 */
	public static Integer getExactLastColumnIndexSkippingResourceAccountAdditionalFields(DataObject dataObject, Long configName) throws Exception {

		// Without any column rows, 30 is returned, the start of the additional-field range.
		if (dataObject.containsTable("ACColumnConfiguration")) {
			int maxIndex = 0;
			// Only the rows of the given configuration are scanned; dataObject may hold rows of
			// other views.
			Iterator it = dataObject.getRows("ACColumnConfiguration", new Criteria(Column.getColumn("ACColumnConfiguration", "CONFIGNAME"), configName, 0));
			while (it.hasNext()) {
				int currIndex = ((Integer) ((Row) it.next()).get("COLUMNINDEX")).intValue();
				// Indexes of 30 and above are skipped. For example, indexes 3, 12, 31 and 32 give
				// 12; if the configuration has no rows, 0 is returned.
				if (currIndex < 30 && currIndex > maxIndex) {
					maxIndex = currIndex;
				}
			}
			return Integer.valueOf(maxIndex);
		}
		return Integer.valueOf(30);
	}
	
	/**
	 * Get the last Column Index used by resource account additional fields, never below 30
	 */
	private static Integer getExactLastColumnIndexForResourceAccountAdditionalFields(DataObject dataObject, Long configName) throws Exception {

		// No column rows gives 30, so the caller's increment starts new columns at 31.
		if (dataObject.containsTable("ACColumnConfiguration")) {
			int maxIndex = 0;
			// Restricted to one CONFIGNAME, because the query in addNewUDFColumnsForAllViews loads
			// rows of many views.
			Iterator it = dataObject.getRows("ACColumnConfiguration", new Criteria(Column.getColumn("ACColumnConfiguration", "CONFIGNAME"), configName, 0));
			while (it.hasNext()) {
				int currIndex = ((Integer) ((Row) it.next()).get("COLUMNINDEX")).intValue();
				if (currIndex > maxIndex) {
					maxIndex = currIndex;
				}
			}
			// Never below 30. For example, indexes 2, 5 and 33 give 33; indexes 2 and 5 give 30.
			return Integer.valueOf(maxIndex > 30 ? maxIndex : 30);
		}
		return Integer.valueOf(30);
	}
	
	/**
	 * Get the Last Column Index
	 */
	private static Integer getLastColumnIndex(DataObject dataObject) throws Exception {

		// Scans every column row in dataObject, including rows added since it was loaded, so each
		// call returns a fresh next index.
		if (dataObject.containsTable("ACColumnConfiguration")) {
			Iterator it = dataObject.getRows("ACColumnConfiguration");
			// A TreeSet keeps the indexes sorted and merges duplicates, so last() is the highest.
			TreeSet<Integer> sortedSet = new TreeSet<Integer>();
			while (it.hasNext()) {
				sortedSet.add((Integer) ((Row) it.next()).get("COLUMNINDEX"));
			}
			// For example, indexes 0 to 7 give 8.
			return sortedSet.last() + 1;
		}
		// 0 when the view has no column rows.
		return new Integer(0);
	}

	public static void createCustomFieldsValue(Long userId, String table) throws Exception {
		// Loads the whole table so existing slot rows can be detected and only missing ones added.
		DataObject dataObj = PersistenceHandler.getTable(table);
		Row r = null;
		for (int i = 1; i <= 9; i++) {
			Row row = new Row(table);
			// A null userId makes global slot rows with no USERID; otherwise the rows belong to
			// that user.
			if (userId != null) {
				row.set("USERID", userId);
			}
			row.set("COLUMNNAME", "COLUMN_CHAR" + i);
			// Asks the loaded DataObject for a row matching the template. A match means the slot
			// exists and nothing is added, so repeated calls create no duplicates.
			r = dataObj.getRow(table, row);
			if (r == null) {
				dataObj.addRow(row);
			}

		}
		for (int i = 1; i <= 4; i++) {
			Row row = new Row(table);
			if (userId != null) {
				row.set("USERID", userId);
			}
			row.set("COLUMNNAME", "COLUMN_LONG" + i);
			r = dataObj.getRow(table, row);
			if (r == null) {
				dataObj.addRow(row);
			}

		}
		for (int i = 1; i <= 3; i++) {
			Row row = new Row(table);
			if (userId != null) {
				row.set("USERID", userId);
			}
			row.set("COLUMNNAME", "COLUMN_SCHAR" + i);
			r = dataObj.getRow(table, row);
			if (r == null) {
				dataObj.addRow(row);
			}

		}
		for (int i = 1; i <= 4; i++) {
			Row row = new Row(table);
			if (userId != null) {
				row.set("USERID", userId);
			}
			row.set("COLUMNNAME", "COLUMN_DATE" + i);
			r = dataObj.getRow(table, row);
			if (r == null) {
				dataObj.addRow(row);
			}

		}

		// File slots are created only for global tables (userId null). A user-specific call ends
		// up with 20 slot rows and a global one with 24.
		for (int i = 1; i <= 4; i++) {
			Row row = new Row(table);
			if (userId == null) {
				row.set("COLUMNNAME", "COLUMN_FILE" + i);
				r = dataObj.getRow(table, row);
				if (r == null) {
					dataObj.addRow(row);
				}
			}
		}

		// Persists only the missing slots added above.
		PersistenceHandler.update(dataObj);
	}
	
	public static void createCustomFieldsValue(Long userId, Long accId, String table) throws Exception {
		Row r = null;
		// Starts from an empty DataObject, so the duplicate check sees only rows added in this
		// call. Calling it twice for one category inserts the slots twice.
		DataObject dataObj = PersistenceHandler.getNewDO();
		for (int i = 1; i <= 9; i++) {
			Row row = new Row(table);
			if (userId != null) {
				row.set("USERID", userId);
			}
			// Every slot row is tied to the personal category through UDFACCOUNTID.
			row.set("UDFACCOUNTID", accId);
			row.set("COLUMNNAME", "COLUMN_CHAR" + i);
			r = dataObj.getRow(table, row);
			if (r == null) {
				dataObj.addRow(row);
			}

		}
		for (int i = 1; i <= 4; i++) {
			Row row = new Row(table);
			if (userId != null) {
				row.set("USERID", userId);
			}
			row.set("UDFACCOUNTID", accId);
			row.set("COLUMNNAME", "COLUMN_LONG" + i);
			r = dataObj.getRow(table, row);
			if (r == null) {
				dataObj.addRow(row);
			}

		}
		for (int i = 1; i <= 3; i++) {
			Row row = new Row(table);
			if (userId != null) {
				row.set("USERID", userId);
			}
			row.set("UDFACCOUNTID", accId);
			row.set("COLUMNNAME", "COLUMN_SCHAR" + i);
			r = dataObj.getRow(table, row);
			if (r == null) {
				dataObj.addRow(row);
			}

		}
		for (int i = 1; i <= 4; i++) {
			Row row = new Row(table);
			if (userId != null) {
				row.set("USERID", userId);
			}
			row.set("UDFACCOUNTID", accId);
			row.set("COLUMNNAME", "COLUMN_DATE" + i);
			r = dataObj.getRow(table, row);
			if (r == null) {
				dataObj.addRow(row);
			}

		}

		// Inserts 20 slot rows (9 + 4 + 3 + 4); personal categories get no file slots.
		PersistenceHandler.update(dataObj);
	}

	public static HashMap getAssociatedPropertyHash(TransformerContext context) {

		// Reads each UDF_* associated property of the transformer context and keeps only non-blank
		// values, so the map holds configured slots only.
		HashMap hash = new HashMap();
		for (int i = 1; i <= 9; i++) {
			String str = (String) context.getAssociatedPropertyValue("UDF_CHAR" + i);
			if (str != null && !str.trim().equals("")) {
				hash.put("UDF_CHAR" + i, str);
			}
		}
		for (int i = 1; i <= 4; i++) {
			String str = (String) context.getAssociatedPropertyValue("UDF_LONG" + i);
			if (str != null && !str.trim().equals("")) {
				hash.put("UDF_LONG" + i, str);
			}
		}
		for (int i = 1; i <= 3; i++) {
			String str = (String) context.getAssociatedPropertyValue("UDF_SCHAR" + i);
			if (str != null && !str.trim().equals("")) {
				hash.put("UDF_SCHAR" + i, str);
			}
		}
		// File aliases are not read; at most 20 keys are returned.
		for (int i = 1; i <= 4; i++) {
			String str = (String) context.getAssociatedPropertyValue("UDF_DATE" + i);
			if (str != null && !str.trim().equals("")) {
				hash.put("UDF_DATE" + i, str);
			}
		}

		return hash;
	}

	public static Long getTime(String date) {
		Long stamp = null;
		// Expects month/day/year separated by "/". A null or "" input returns null.
		if (date != null && !date.equals("")) {
			StringTokenizer st = new StringTokenizer(date, "/");
			String month = st.nextToken();
			String day = st.nextToken();
			// Fewer than three tokens throws NoSuchElementException, and a non-numeric token
			// throws NumberFormatException.
			String year = st.nextToken();

			Calendar cal = Calendar.getInstance();
			// Calendar months start at 0, so month 3 is passed as 2. Calendar.getInstance keeps
			// the current time of day, and set(year, month, day) does not reset it, so the stamp
			// carries that time.
			cal.set(new Integer(year).intValue(), (new Integer(month).intValue()) - 1, new Integer(day).intValue());
			long millis = cal.getTimeInMillis();
			stamp = new Long(millis);
		}
		return stamp;
	}

	// to get the string of the form mm/dd/yyyy from the Timestamp
	public static String getDateString(Timestamp stamp) {
		// Returns null for a null stamp; otherwise the result has the form mm/dd/yyyy.
		String str = null;
		if (stamp != null) {
			int month = stamp.getMonth();
			int day = stamp.getDate();
			int year = stamp.getYear();
			// Timestamp.getMonth counts from 0 and getYear from 1900; both are shifted to calendar
			// values here.
			month += 1;
			year += 1900;
			// Single digits get a leading zero: month 3 prints "03/" while month 11 prints "11/".
			if (month <= 9) {
				str = "0" + month + "/";
			}
			else {
				str = month + "/";
			}
			// Same padding for the day: day 5 gives "05/".
			if (day <= 9) {
				str = str + "0" + day + "/";
			}
			else {
				str = str + day + "/";
			}

			str = str + year;
		}
		return str;
	}

	public static HashMap getHashFromArray(String[] resCustLabel, String[] accCustLabel, String[] resCustValue, String[] accCustValue) {
		// Label arrays are walked by index, and the value arrays must be at least as long. Null
		// labels are skipped, and a repeated label keeps the later value.
		HashMap toRetHash = new HashMap();
		for (int i = 0; i < resCustLabel.length; i++) {
			if (resCustLabel[i] != null) {
				// The "RES_" and "ACC_" prefixes keep a resource label and an account label with
				// the same text from overwriting each other.
				toRetHash.put("RES_" + resCustLabel[i], resCustValue[i]);
			}
		}
		for (int i = 0; i < accCustLabel.length; i++) {
			if (accCustLabel[i] != null) {
				toRetHash.put("ACC_" + accCustLabel[i], accCustValue[i]);
			}
		}
		return toRetHash;
	}

	public static String getColumnName(String col1) {
		// Maps a short slot name to its storage column; for example "schar2" gives COLUMN_SCHAR2.
		String columnName = null;
		for (int i = 1; i <= 9; i++) {
			if (col1.equals("char" + i)) {
				return "COLUMN_CHAR" + i;
			}
		}
		for (int i = 1; i <= 4; i++) {
			if (col1.equals("long" + i)) {
				return "COLUMN_LONG" + i;
			}
		}
		for (int i = 1; i <= 3; i++) {
			if (col1.equals("schar" + i)) {
				return "COLUMN_SCHAR" + i;
			}
		}
		for (int i = 1; i <= 4; i++) {
			if (col1.equals("date" + i)) {
				return "COLUMN_DATE" + i;
			}
		}
		// null for unknown names and for file slots, which this mapping does not cover.
		return columnName;
	}

	public static void createUDFAccounts(Long userId) throws Exception {
		// Creates the four default personal categories for a user in one persist.
		DataObject dataObj = PersistenceHandler.getNewDO();

		Row row = new Row("Ptrx_UDFAccounts");
		row.set("USERID", userId);
		// ACCNAME is the localized display name. ENGNAME is the fixed English key that
		// defaultPersonalAccountTables and getDefaultUDFCategoryViewName look up.
		row.set("ACCNAME", I18NUserUtil.getMsg("jsp.personal.PersonalTabView.Web_Accounts"));
		row.set("ENGNAME", "Web Accounts");
		dataObj.addRow(row);

		row = new Row("Ptrx_UDFAccounts");
		row.set("USERID", userId);
		row.set("ACCNAME", I18NUserUtil.getMsg("jsp.personal.PersonalTabView.Banking"));
		row.set("ENGNAME", "Banking");
		dataObj.addRow(row);

		row = new Row("Ptrx_UDFAccounts");
		row.set("USERID", userId);
		row.set("ACCNAME", I18NUserUtil.getMsg("jsp.personal.PersonalTabView.Credit_Cards"));
		row.set("ENGNAME", "Credit Cards");
		dataObj.addRow(row);

		row = new Row("Ptrx_UDFAccounts");
		row.set("USERID", userId);
		row.set("ACCNAME", I18NUserUtil.getMsg("jsp.personal.PersonalTabView.Contacts"));
		row.set("ENGNAME", "Contacts");
		dataObj.addRow(row);

		// No existence check is made, so calling this twice for one user creates the categories
		// twice.
		PersistenceHandler.update(dataObj);
	}

	public static String getDisplayName(String labelName_char1, String UDF_CHAR, Long cfgName) throws Exception {
		// Returns the DISPLAYNAME of the column with the given alias in this configuration, or
		// null when no such column exists. The first argument is not read.
		String displayName = null;
		Criteria criteria = new Criteria(new Column("ACColumnConfiguration", "CONFIGNAME"), cfgName, 0);
		criteria = criteria.and(new Criteria(new Column("ACColumnConfiguration", "COLUMNALIAS"), UDF_CHAR, 0));
		DataObject udfDO = PersistenceHandler.getObjects("ACColumnConfiguration", criteria);
		Iterator it = udfDO.getRows("ACColumnConfiguration");
		while (it.hasNext()) {
			Row rw = (Row) it.next();
			// The last matching row wins if several match.
			displayName = (String) rw.get("DISPLAYNAME");
		}
		return displayName;
	}

	public static String UDFColumnsForPersonal(HttpServletRequest request, Integer colIndex, String viewName) throws Exception {
		// Loads the view's configuration; cfgName comes from it if any column rows exist.
		SelectQuery query = getBaseQuery(viewName);
		DataObject dataObject = PersistenceHandler.persistence.get(query);
		// Strips "View" from the name, for example "MailAccountView" gives "MailAccount".
		String viewType = viewName.replace("View", "");
		if(MSPUtil.isMSPEnabled && !MSPUtil.isMSPOrgInThread() && !"MailAccount".equals(viewType) && !"Banking".equals(viewType) && !"CreditCard".equals(viewType) && !"Contacts".equals(viewType))
		{
			// In this MSP state, names outside the four default categories are cut at the first
			// underscore, so such names must contain one or substring throws.
			viewType = viewType.substring(0, viewType.indexOf("_"));
		}
		
		// Only the two names whose display text differs from the view type are rewritten.
		String viewDisplayName=viewType;
		if(viewDisplayName.equals("MailAccount")){
			viewDisplayName = "Web Accounts";
		}else if(viewDisplayName.equals("CreditCard")){
			viewDisplayName = "Credit Cards";
		}
		
		// Default result when the view has no column rows.
		String message = I18NUserUtil.getMsg("java.UserDefinedFields.No_Custom_Fields_for_viewType", viewDisplayName);
		if (dataObject.containsTable("ACColumnConfiguration")) {
			Long cfgName = (Long) dataObject.getFirstValue("ACColumnConfiguration", "CONFIGNAME");

			// ecount counts new labels (text submitted where the view has no such column) and
			// count counts renamed columns.
			int count = 0;
			int ecount = 0;
			// first check if the values of table ACColumnConfiguration is changed or not
			for (int i = 1; i <= 9; i++) {
				String displayName = null;
				String labelName_char1 = request.getParameter("labelname_char" + i);
				String UDF_CHAR = "UDF_CHAR" + i;
				displayName = getDisplayName(labelName_char1, UDF_CHAR, cfgName);
				// Every labelname_* parameter must be present; a missing one makes trim throw.
				// Blank input on a slot that has a column falls to the else branch and counts as a
				// rename.
				if (!"".equals(labelName_char1.trim()) && displayName == null) {
					ecount += 1;
				}
				else if ((!labelName_char1.equals(displayName)) && (displayName != null)) {
					count += 1;
				}
			}

			for (int j = 1; j <= 4; j++) {
				String displayName = null;
				String labelName_numeric1 = request.getParameter("labelname_long" + j);
				String UDF_CHAR = "UDF_LONG" + j;
				displayName = getDisplayName(labelName_numeric1, UDF_CHAR, cfgName);
				if (!"".equals(labelName_numeric1.trim()) && displayName == null) {
					ecount += 1;
				}
				else if ((!labelName_numeric1.equals(displayName)) && (displayName != null)) {
					count += 1;
				}
			}

			for (int k = 1; k <= 4; k++) {
				String displayName = null;
				String labelName_date = request.getParameter("labelname_date" + k);
				String UDF_CHAR = "UDF_DATE" + k;
				displayName = getDisplayName(labelName_date, UDF_CHAR, cfgName);
				if (!"".equals(labelName_date.trim()) && displayName == null) {
					ecount += 1;
				}
				else if ((!labelName_date.equals(displayName)) && (displayName != null)) {
					count += 1;
				}
			}

			for (int l = 1; l <= 3; l++) {
				String displayName = null;
				String labelName_schar = request.getParameter("labelname_schar" + l);
				String UDF_CHAR = "UDF_SCHAR" + l;
				displayName = getDisplayName(labelName_schar, UDF_CHAR, cfgName);
				if (!"".equals(labelName_schar.trim()) && displayName == null) {
					ecount += 1;
				}
				else if ((!labelName_schar.equals(displayName)) && (displayName != null)) {
					count += 1;
				}
			}

			// File slots are compared only for views other than the default personal categories
			// and custom-category details views.
			if (!("MailAccount".equals(viewName) || "Banking".equals(viewName) || "Contacts".equals(viewName) || "CreditCard".equals(viewName) || viewName.indexOf("UDFAccDetails_") != -1)) {
				for (int m = 1; m <= 4; m++) {
					String displayName = null;
					String labelName_file = request.getParameter("labelname_file" + m);
					String UDF_CHAR = "UDF_FILE" + m;
					displayName = getDisplayName(labelName_file, UDF_CHAR, cfgName);
					if (!"".equals(labelName_file.trim()) && displayName == null) {
						ecount += 1;
					}
					else if ((!labelName_file.equals(displayName)) && (displayName != null)) {
						count += 1;
					}
				}
			}
			// The comparison above must happen before this deletion, because getDisplayName reads
			// the stored columns and would return null for all of them afterwards.
			deleteUDFColumns(colIndex, viewName); // delete columns from ACColumnConfiguration table which is no more needed also deleting the column values in the viewTable
			// Columns are rebuilt from the request after the old ones are removed, so the view
			// never holds both old and new copies.
			addNewUDFColumns(request, viewName); // add new udf values in the ACColumnConfiguration
			// New labels take priority: if any slot was added, the "has" message is returned even
			// when others were renamed.
			if (ecount != 0) {
				message = I18NUserUtil.getMsg("java.UserDefinedFields.Custom_Fields_for_viewType_has", viewType);
			}
			else if (count != 0) {
				message = I18NUserUtil.getMsg("java.UserDefinedFields.Custom_Fields_for_viewType", viewType);
			}
			// Cell properties are applied to the rebuilt columns of this configuration.
			addEmberColumnConfigurationProperties(cfgName);
		}
		return message;
	}

	public static String UDFColumns(HttpServletRequest request, Integer colIndex, String viewName) throws Exception {
		// Resource-side aliasing by default.
		return UDFColumns(request, colIndex, viewName, true);
	}
    
    
    public static String UDFColumns(HttpServletRequest request, Integer colIndex,String viewName, boolean isFromResource)throws Exception
    {
  
        // Same comparison as UDFColumnsForPersonal, but no columns are deleted before new ones are
        // added.
        SelectQuery squery = getBaseQuery(viewName);
       
        DataObject dataObject = PersistenceHandler.persistence.get(squery);
        // For example, "PasswordView" becomes "Password".
        String viewType = viewName.replace("View","");
        //To get viewType alone , eg. if viewName given is PasswordView, viewType will be Password. In MSP mode the org suffix is cut off, except for MailAccount,Banking,CreditCard,Contacts
        if(MSPUtil.isMSPEnabled && !MSPUtil.isMSPOrgInThread() && !"MailAccount".equals(viewType) && !"Banking".equals(viewType)  && !"CreditCard".equals(viewType) && !"Contacts".equals(viewType)){
            // Names reaching this branch must contain an underscore, or substring throws.
            viewType = viewType.substring(0, viewType.indexOf("_"));
        }      
        String viewDisplayName = viewType;
        // Without column rows this message is returned and nothing else happens.
        String message = I18NUserUtil.getMsg("java.UserDefinedFields.No_Custom_Fields_for_viewType",viewDisplayName);
       
        if(dataObject.containsTable("ACColumnConfiguration"))
        {
           Long cfgName = (Long)dataObject.getFirstValue("ACColumnConfiguration", "CONFIGNAME");
          
           int count = 0;
           int ecount = 0;
           for(int i=1;i<=9;i++ )
           {
               String displayName = null;
               String labelName_char1 = request.getParameter("labelname_char"+i);
               String UDF_CHAR = "UDF_CHAR"+i;
               displayName = getDisplayName(labelName_char1, UDF_CHAR,cfgName);
               // A label typed for a slot that has no column yet counts as new. Each labelname_*
               // parameter must be present, since trim is called on it.
               if(!"".equals(labelName_char1.trim()) && displayName == null)
               {    
                   ecount++;
               }
               else if(!labelName_char1.equals(displayName) && displayName!=null)
               {   
                   count++;
               }
              
           }
         
           for(int j=1;j<=4;j++ )
           {
               String displayName = null;
               String labelName_numeric1 = request.getParameter("labelname_long"+j);
               String UDF_CHAR = "UDF_LONG"+j;
               displayName = getDisplayName(labelName_numeric1, UDF_CHAR,cfgName);
               if(!"".equals(labelName_numeric1.trim()) && displayName == null)
               {
                  
                   ecount++;
               }
               else if(!labelName_numeric1.equals(displayName) && displayName!=null)
               {
                   count++;
               }
           }
            for(int k=1;k<=4 ;k++)
            {
                String displayName = null;
                String labelName_date = request.getParameter("labelname_date"+k);
                String UDF_CHAR ="UDF_DATE"+k;
                displayName = getDisplayName(labelName_date, UDF_CHAR,cfgName);
                if(!"".equals(labelName_date.trim()) && displayName == null)
                {
                  
                    ecount++;
                }
                else if(!labelName_date.equals(displayName)  && displayName!=null)
                {
                    count++;
                }
            }
            for(int l=1;l<=3;l++)
            {
                String displayName = null;
                String labelName_schar = request.getParameter("labelname_schar"+l);
                String UDF_CHAR = "UDF_SCHAR"+l;
                displayName = getDisplayName(labelName_schar, UDF_CHAR,cfgName);
                if(!"".equals(labelName_schar.trim()) && displayName == null)
                {
               
                    ecount++;
                }
                else if(!labelName_schar.equals(displayName) && displayName!=null)
                {
                    count++;
                }
            }
            //file label fields exist only for views other than these
            if(!"MailAccount".equals(viewName) && !"Banking".equals(viewName) && !"Contacts".equals(viewName) && !"CreditCard".equals(viewName) && viewName.indexOf("UDFAccDetails_") == -1)
            {
                for(int m=1;m<=4;m++)
                {
                    String displayName = null;
                    String labelName_file = request.getParameter("labelname_file"+m);
                    String UDF_CHAR = "UDF_FILE"+m;

                    displayName = getDisplayName(labelName_file, UDF_CHAR, cfgName);
                    if(!"".equals(labelName_file.trim()) && displayName == null)
                    {
                        ecount++;
                    }
                    else if(!labelName_file.equals(displayName) && displayName!=null)
                    {
                        count++;
                    }
                }
            }

           // Adds a column for every non-blank label in the request, whether or not it was counted
           // as new.
           addNewUDFColumns(request,viewName,isFromResource);
           
          // A new field takes priority over a rename when the message is chosen.
          if(ecount!=0){
            
             message = I18NUserUtil.getMsg("java.UserDefinedFields.Custom_Fields_for_viewType_has",viewType);            
          }
          else if(count!=0){
      
              message = I18NUserUtil.getMsg("java.UserDefinedFields.Custom_Fields_for_viewType",viewType);
          }
       //   To add personalize data to ACColunmConfiguration
            addEmberColumnConfigurationProperties(cfgName);
        } 
       return message;
    }

    
    /*
     *To get the labelname of CustomLabels
     */
    public static HashMap getCustomLabels(String tableName,boolean isUserSpecific, Long accId)throws Exception
    {
      // Keys are storage column names (COLUMN_CHAR1 ...) mapped to the stored label, which may be
      // null.
      HashMap valueHash = new HashMap();
      
      // The whole table is loaded; per-slot criteria select user or category rows from it in
      // memory.
      DataObject dataObject = PersistenceHandler.getTable(tableName);
      
      Long userId = null;
      if(isUserSpecific){
          userId = AuthUtil.getUserCredential().getUserId();
      }
      
      if(dataObject.containsTable(tableName))
      {
          
          for(int i=1; i<=9;i++)
          {
              // With isUserSpecific false, userId is null and accId is dropped by createCriteria.
              Criteria crit = createCriteria(tableName, "COLUMNNAME", userId, 
            		                         "COLUMN_CHAR"+i, accId);
        
        Row row1 = dataObject.getRow(tableName,crit);
          
        // Each slot row must exist, because row1 is read without a check.
        valueHash.put("COLUMN_CHAR"+i, row1.get("LABELNAME"));
          }

          for(int i=1; i<=4;i++)
          {
              Criteria crit = createCriteria(tableName, "COLUMNNAME", userId, 
            		                         "COLUMN_LONG"+i, accId);
              
              Row row1 = dataObject.getRow(tableName,crit);
              
              valueHash.put("COLUMN_LONG"+i , row1.get("LABELNAME"));
          }
          for(int i=1; i<=3;i++)
          {
        	  Criteria crit = createCriteria(tableName, "COLUMNNAME", userId, 
        		                             "COLUMN_SCHAR"+i, accId);
              
              Row row1 = dataObject.getRow(tableName,crit);
              
              valueHash.put("COLUMN_SCHAR"+i , row1.get("LABELNAME"));
          }
          for(int i=1; i<=4;i++)
          {
        	  Criteria crit = createCriteria(tableName, "COLUMNNAME", userId, 
        		                             "COLUMN_DATE"+i, accId);
              
              Row row1 = dataObject.getRow(tableName,crit);
              
            valueHash.put("COLUMN_DATE"+i , row1.get("LABELNAME"));
            
          }
          
          // File slots exist only in the resource and account attribute tables.
          if(tableName.equals("Ptrx_ResCustAtri") || tableName.equals("Ptrx_AccountCustomAttribute"))
          {
            for(int i=1; i<=4;i++)
            {
                Criteria crit = createCriteria(tableName, "COLUMNNAME", userId, 
                		                       "COLUMN_FILE"+i, accId);
                
                Row row1 = dataObject.getRow(tableName, crit);
                
              valueHash.put("COLUMN_FILE"+i , row1.get("LABELNAME"));
            }
          }
      }
      return valueHash;
    }
   
    
    public static String[] getCustomLabelNames(HashMap<String,String> hm) throws Exception
	{
		// Collects the non-empty labels from a labelname_*-keyed map, such as the one
		// getCustomFieldLabels returns.
		String[] custLabelNameArray = null;
		
		ArrayList customLabelNames = new ArrayList();
		int j = 0;
		String customLabel = null;
		
		for(int i =1;i<=9;i++)
		{
			customLabel = hm.get("labelname_char"+i);
			if( customLabel!=null && !customLabel.equals(""))
			{
				// j always equals the list size, so add(j, ...) appends.
				customLabelNames.add(j, customLabel);
				j++;
			}
		}
		
		for(int i =1;i<=4;i++)
		{
			customLabel = hm.get("labelname_long"+i);
			if( customLabel!=null && !customLabel.equals(""))
			{
				customLabelNames.add(j, customLabel);
				j++;
			}
		}
		
		// Order is character, numeric, date, secure; file labels are not read.
		for(int i =1;i<=4;i++)
		{
			customLabel = hm.get("labelname_date"+i);
			if( customLabel!=null && !customLabel.equals(""))
			{
				customLabelNames.add(j, customLabel);
				j++;
			}
		}
		
		for(int i =1;i<=3;i++)
		{
			customLabel = hm.get("labelname_schar"+i);
			if( customLabel!=null && !customLabel.equals(""))
			{
				customLabelNames.add(j, customLabel);
				j++;
			}
		}
		
		// The array is sized exactly to the number of labels found, so no trailing nulls remain.
		custLabelNameArray = (String[])customLabelNames.toArray(new String[j]);
				
		return custLabelNameArray;
	}
    
    /*
     * Merges the base array and the appendArray into one array.
     */
    public static String[] getAllFieldNames(String[] baseArray,String[] appendArray) throws Exception
    {  
       // Concatenates two arrays in order; for example ["a","b"] and ["c"] give ["a","b","c"].
       // Both arguments must be non-null.
       String[] allLabels = null;
       ArrayList baseList = new ArrayList();
       int arrayLen=baseArray.length;
       int i=0;
       for(i=0;i<baseArray.length;i++)
       {
         baseList.add(i, baseArray[i]);
       }
       
       // Appending starts at the end of the base entries.
       int inc = baseArray.length;
       for(String element: appendArray)
       {
           baseList.add(inc,element);
           inc++;
       }
       arrayLen = baseArray.length +appendArray.length;
       // The target array is sized to the combined length, so toArray fills it in place.
       allLabels = (String[])baseList.toArray(new String[arrayLen]); 
       return allLabels;
    }

    /* 
       To delete the user personalization 
    */
    public static void clearUserPersonalization(String[] viewArr)throws Exception{
    	Iterator itr = null;
    	// Every account in AaaAccount is processed, so the work grows with accounts × views.
    	DataObject dObj = PersistenceHandler.getObjects("AaaAccount", (Criteria) null);
        if(dObj.containsTable("AaaAccount")){
        	itr = dObj.getRows("AaaAccount");  
        	while(itr.hasNext()){
        	Row row = (Row)itr.next();
        	Long accountId = (Long)row.get("ACCOUNT_ID");
        	// A null or empty view array leaves everything unchanged.
        	if(viewArr != null && viewArr.length>0){
        	  int len=viewArr.length;
        	  for(int i=0; i<len;i++ ){
        	    String viewName = viewArr[i];
        	      deletePersonalizeData(viewName,accountId);
        	    }
        	  }
             }
        }
       }
    
    public static void deletePersonalizeData(String viewName,Long accountId)throws Exception{
    	try{
    	    	// Resolves the account's personalized copy of the view.
    	    	String pViewName = UserPersonalizationAPI.getPersonalizedViewName(viewName,accountId);
                DataObject dObj = PersistenceHandler.getObjects("ViewConfiguration","VIEWNAME",pViewName);
                if(dObj.containsTable("ViewConfiguration")){
                	Row viewConfigRow = dObj.getFirstRow("ViewConfiguration");
                    // Fetches all data tied to that personalized view configuration, table by
                    // table.
                    DataObject dataObj = LookUpUtil.getPersistence().getForPersonalities(StaticLists.VIEWCONFIGURATIONPERS, StaticLists.VIEWCONFIGURATIONPERS, viewConfigRow);
                   if(dataObj != null){
                    ArrayList list = (ArrayList)dataObj.getTableNames();
                    Iterator it = list.iterator();
                   
                    while(it.hasNext()){
                    String tableName = (String)it.next();
                   
                      // A null criterion clears each related table's rows in this DataObject.
                      dataObj.deleteRows(tableName, (Criteria) null);
                           }
                    // One persist removes the personalized configuration's data.
                    PersistenceHandler.update(dataObj);
                         }
                }
    	}
        catch(Exception ex){
      	    // Failures are printed and swallowed, so clearUserPersonalization continues with the
      	    // next view and account.
      	    ex.printStackTrace();
              }     	
    	}

    public static void updateUserListViewWithOrgName()
    {
    	try
    	{
    		// The only view this method changes.
    		String viewName = "ACViewUserList";
    		
    		SelectQuery squery = getBaseQuery(viewName);
            DataObject dataObject = PersistenceHandler.persistence.get(squery);
            
            if(dataObject.containsTable("ACColumnConfiguration"))
            {    
                Row firstRow  = dataObject.getFirstRow("ACColumnConfiguration");
    			// All column rows of the view share this configuration id.
    			Object cfgName = firstRow.get("CONFIGNAME");
    			
    			Criteria crit = new Criteria(new Column("ACColumnConfiguration","COLUMNALIAS"),"ORGNAME",0);
    			crit = crit.and(new Column("ACColumnConfiguration","CONFIGNAME"),cfgName,0);
    			
    			DataObject acColDo = PersistenceHandler.getObjects("ACColumnConfiguration",crit);
    			
    			// Adds the organization column only when the view does not already have one, so
    			// repeated calls change nothing.
    			if(!acColDo.containsTable("ACColumnConfiguration"))
    			{
    				Criteria cri= new Criteria(new Column("ACColumnConfiguration","CONFIGNAME"),(cfgName).toString(),0);
    				// The new column goes after the highest existing index of this configuration.
    				int maxVal = (Integer) MSPUtil.getMaxValueFromColumn("ACColumnConfiguration","COLUMNINDEX", cri); 
    				int colIndex = maxVal+1;
    				
    				Row newRow = new Row("ACColumnConfiguration");
    				newRow.set("CONFIGNAME",cfgName);
    				newRow.set("COLUMNINDEX",colIndex);
    				newRow.set("COLUMNALIAS","ORGNAME");
    				// DISPLAYNAME holds a message key, not display text.
    				newRow.set("DISPLAYNAME","java.ReportUtil.Organization"); //No I18N
    				newRow.set("VISIBLE", true);
    				newRow.set("SORTENABLED",true);
    				newRow.set("SEARCHENABLED",true);
    				
    				dataObject.addRow(newRow);
    				PersistenceHandler.update(dataObject);
    			}
            }
    	}
    	catch(Exception e)
    	{
    		// Errors are printed and swallowed; the caller gets no result either way.
    		e.printStackTrace();
    	}
    }
    
    public static void removeOrgNameFromUserListView()
    {
    	try{
        	SelectQuery squery = UserDefinedFields.getBaseQuery("ACViewUserList");
            Criteria cri = new Criteria(new Column("ACColumnConfiguration","COLUMNALIAS"),"ORGNAME",0);
        	// Extends the view lookup so that only the organization column's rows are loaded.
        	squery.setCriteria(squery.getCriteria().and(cri));
            DataObject dataObj = PersistenceHandler.persistence.get(squery);
            
            if(dataObj.containsTable("ACColumnConfiguration"))
                dataObj.deleteRows("ACColumnConfiguration",cri);
            
            // Persists the removal and clears the cache so the list view drops the column.
            PersistenceHandler.update(dataObj);
            PMPUtils.clearCacheRepository();
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
    public static void addResAddnlFileColumnData(Long resourceId, HashMap<String,InputStream> fileHash, Map<String,ByteArrayInputStream> byteArrayMap)throws Exception
	{  
		// Null or empty input does nothing.
		if(fileHash != null && !fileHash.isEmpty())
		{
			Criteria criteria = new Criteria(new Column("Ptrx_ResAddFileColumn","RESOURCEID"),resourceId,0);
			
			// Loads this resource's stored file rows once; each slot is then matched in memory.
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResAddFileColumn",criteria);
			
	        InputStream inputStream=null;
			for(int i=1;i<=4; i++)
			{
				// Slot keys are storage names, the same keys addResourceAddnlFileContents puts in
				// fileHash.
				String key = "COLUMN_FILE"+i;
				Criteria crit = new Criteria(new Column("Ptrx_ResAddFileColumn","COLUMNNAME"),key,0);
				
				Row row = dataObj.getRow("Ptrx_ResAddFileColumn",crit);
				
				inputStream = fileHash.get(key);
				
				// Existing slot row plus a new upload: the stored value is replaced. The upload
				// stream only signals presence; the value written comes from byteArrayMap, which
				// must have an entry for every uploaded key.
				if(row != null && inputStream != null)
				{
					row.set("FILEVALUE",byteArrayMap.get(key));
					dataObj.updateRow(row);
					
					// Rewinds the prepared stream after it has been handed to the row, so it can
					// be read again from the start.
					byteArrayMap.get(key).reset();
				}
				else if(inputStream != null)
				{
					row = new Row("Ptrx_ResAddFileColumn");
					row.set("RESOURCEID",resourceId);  
					row.set("COLUMNNAME",key);
					row.set("FILEVALUE",byteArrayMap.get(key));
					dataObj.addRow(row);
					
					byteArrayMap.get(key).reset();
				}
			}
			// All replaced and added slots are persisted together; slots without an upload keep
			// their stored value.
			PersistenceHandler.update(dataObj);
		}
	}
    
    public static void addResAddnlFileColumnData(Long resourceId, HashMap<String,InputStream> fileHash)throws Exception
    {  
        if(fileHash != null && !fileHash.isEmpty())
        {
            // Same flow as the overload above, but each upload is encrypted here.
            Criteria criteria = new Criteria(new Column("Ptrx_ResAddFileColumn","RESOURCEID"),resourceId,0);
            
            DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResAddFileColumn",criteria);
            
            Row row=null;
            InputStream inputStream=null;
            ByteArrayInputStream byteArrayInputStream = null;
            
            for(int i=1;i<=4; i++)
            {
                String key = "COLUMN_FILE"+i;
                Criteria crit = new Criteria(new Column("Ptrx_ResAddFileColumn","COLUMNNAME"),key,0);
                
                row = dataObj.getRow("Ptrx_ResAddFileColumn",crit);
                
                inputStream = fileHash.get(key);
                
                if(row != null && inputStream != null)
                {
                    // The upload is encrypted into a ByteArrayInputStream that becomes the stored
                    // value.
                    byteArrayInputStream = PMPAPI.getInstance().getPMPED().encryptCert(inputStream);
                    row.set("FILEVALUE",byteArrayInputStream);
                    dataObj.updateRow(row);
                    
                    // Rewinding lets the stream be read from the start again.
                    byteArrayInputStream.reset();
                }
                else if(inputStream != null)
                {
                    byteArrayInputStream = PMPAPI.getInstance().getPMPED().encryptCert(inputStream);
                    row = new Row("Ptrx_ResAddFileColumn");
                    row.set("RESOURCEID",resourceId);  
                    row.set("COLUMNNAME",key);
                    row.set("FILEVALUE",byteArrayInputStream);
                    dataObj.addRow(row);
                    
                    byteArrayInputStream.reset();
                }
            }
            // One persist covers every slot that had an upload.
            PersistenceHandler.update(dataObj);
        }
    }
    
    /*
     * To read the uploaded account additional files from the request
     */
    public static ResourceDetails addAccountAddnlFileContents(ResourceDetails rDetails,HttpServletRequest request,HashMap accountHash)throws Exception
    {
    	// The helper always returns a two-element list, the value hash then the file hash.
    	ArrayList list= addAccountAddnlFileContents(request,accountHash);
    	
    	if(list.isEmpty())
    	{
    		return rDetails;
    	}
    	
    	// The account value hash now includes the file names under COLUMN_FILE1..4.
    	rDetails.setValueHash((HashMap)list.get(0));
    	// The streams are keyed ACOLUMN_FILE1..4, the keys addAccAddnlFileColumnData reads.
    	rDetails.setAccAddnlFileHash((HashMap)list.get(1));
    	return rDetails;
    	
    	
    }
    
    public static ArrayList addAccountAddnlFileContents(HttpServletRequest request,HashMap accountHash)throws Exception
    {
    	HashMap<String,InputStream> fileHash = new HashMap<String,InputStream>() ;
		InputStream fileContents=null;
		for(int i=1;i<=4;i++)
        {
    		// Without the multipart attribute no file is read, and both maps are returned
    		// unchanged or empty.
    		if(request.getAttribute("MULTIPART_FORM_REQUEST")!=null)
    		{
    			ArrayList<UploadedFileItem>  filesList = (ArrayList<UploadedFileItem>)request.getAttribute("MULTIPART_FORM_REQUEST");  
    		
    			Iterator iterator = filesList.iterator();
    			
    			// Every uploaded item is scanned for each slot, so four slots cost four passes
    			// over the list.
    			while(iterator.hasNext())
    			{
    				UploadedFileItem uploadedFileItem = (UploadedFileItem)iterator.next();
    			  
    				File f = uploadedFileItem.getUploadedFile();  
    				String fieldName = uploadedFileItem.getFieldName(); 
    				
    				// Account uploads use field names ACOLUMN_FILE1..4, which keeps them apart
    				// from the resource names COLUMN_FILE1..4 in the same form.
    				String fileParamName = "ACOLUMN_FILE"+i;
    				String fileName = uploadedFileItem.getFileName();
    				if(fileParamName.equals(fieldName)){
    				
    				// Opens a stream on the uploaded file; it is left open for whoever consumes
    				// fileHash.
    				fileContents = new FileInputStream(f);
    				
    				
    				fileHash.put("ACOLUMN_FILE"+i, fileContents);
    				// The file name is stored under the storage column name, while the stream is
    				// stored under the request field name.
    				accountHash.put("COLUMN_FILE"+i, fileName);
    			
   			
    				
    			}
    			}
    		}	
        }
    	   	// Order matters: callers read index 0 as the value hash and index 1 as the file hash.
    	   	ArrayList list= new ArrayList();
    	    list.add(accountHash);
		list.add(fileHash);
    	return list;
    	
    }
    
    /*
     * To get the FileAdditional column values of resource details
     * 
     */
    
   public static ResourceDetails addResouceAddnlFileContents(ResourceDetails rDetails, HttpServletRequest request, HashMap resourceHash) throws Exception
    {
    	// The list always has two entries, the resource hash then the file hash.
    	ArrayList list = addResourceAddnlFileContents(request, resourceHash);
    
    	if(list.isEmpty())
    	{
    		return rDetails;
    	}
    	// The resource value hash now also carries the uploaded file names.
    	rDetails.setResourceHash((HashMap)list.get(0));
    	rDetails.setResAddnlFileHash((HashMap)list.get(1));
    	return rDetails;
    	
    }
    
    public static ArrayList addResourceAddnlFileContents(HttpServletRequest request,HashMap resourceHash)throws Exception
    {
    	HashMap<String,InputStream> fileHash = new HashMap<String,InputStream>();
		InputStream fileContents = null;
		for(int i=1;i<=4;i++){
			
			// Without the multipart attribute no file is read.
			if(request.getAttribute("MULTIPART_FORM_REQUEST") != null){
				ArrayList<UploadedFileItem>  filesList = (ArrayList<UploadedFileItem>)request.getAttribute("MULTIPART_FORM_REQUEST");  
				Iterator iterator = filesList.iterator();
				while(iterator.hasNext()){
					UploadedFileItem uploadedFileItem = (UploadedFileItem)iterator.next();
					File f = uploadedFileItem.getUploadedFile();
					String fieldName = uploadedFileItem.getFieldName();

					// Resource uploads use the storage names directly as field names.
					String fileParamName = "COLUMN_FILE"+i;
					String fileName = uploadedFileItem.getFileName();
					if(fileParamName.equals(fieldName)){
						// A stream is opened per matching upload; if the same field name appears
						// twice, the later one replaces the earlier.
						fileContents = new FileInputStream(f);
						resourceHash.put("COLUMN_FILE"+i, fileName);
						fileHash.put("COLUMN_FILE"+i, fileContents);
					}
				}
			}	
		}
		// Index 0 holds the value hash and index 1 the file hash.
		ArrayList list = new ArrayList();
		list.add(resourceHash);
		list.add(fileHash);
		return list;
    }

    
    public static InputStream getResAddnlFile( Long resourceId, String colName) throws Exception
    {
        // The non-API form expects a grid alias such as C21 or UDF_FILE1.
        return getResAddnlFile(resourceId, colName, false);
    }
    
    public static InputStream getResAddnlFile( Long resourceId, String colName, boolean isApiRequest) throws Exception
    {
        InputStream in = null;
        
        // With a null id or column name, null is returned and no query runs.
        if(resourceId!=null && colName != null)
        {   
        	if(!isApiRequest){
        		// Grid aliases are translated to storage names; for example C22 becomes
        		// COLUMN_FILE2. An alias missing from colHash becomes null.
        		colName = getRealColumnName(colName, false);
        	}
            // A resource's slot is identified by resource id plus storage column name.
            Criteria crit1 = new Criteria(new Column("Ptrx_ResAddFileColumn","RESOURCEID"),resourceId,0);
        	Criteria crit2 = new Criteria(new Column("Ptrx_ResAddFileColumn","COLUMNNAME"),colName,0);
        	Criteria crit = crit1.and(crit2);
            DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResAddFileColumn",crit);
        
                if( dataObj.containsTable("Ptrx_ResAddFileColumn"))
                {
                  // Only the first matching row is read.
                  Row row = dataObj.getFirstRow("Ptrx_ResAddFileColumn");
                  in = PMPAPI.getInstance().getPMPED().decryptInputStream((InputStream)row.get("FILEVALUE"));
                }
        }
        
       // null when nothing is stored for this resource and slot.
       return in;
    }
    
    public static InputStream getAccAddnlFile( Long accountId, String colName) throws Exception
    {
        // The non-API form expects an account grid alias such as A21.
        return getAccAddnlFile(accountId, colName, false);
    }
    /*
     * Additional Fields For Account FILE_Fields
     */
    public static InputStream getAccAddnlFile(Long accountId, String colName, boolean isApiRequest) throws Exception
    {
        InputStream in = null;
        // A null account id or column name returns null without a query.
        if(accountId != null && colName != null)
        {
            if(!isApiRequest){
                // Translated through acolHash; for example A24 becomes COLUMN_FILE4.
                colName = getRealColumnName(colName, true);
            }
            Criteria crit1 = new Criteria(new Column("Ptrx_AccAddFileColumn", "ACCOUNTID"), accountId, 0);
            // Account file rows use ACCCOLUMNNAME for the storage name and ACCFILEVALUE for the
            // encrypted content.
            Criteria crit2 = new Criteria(new Column("Ptrx_AccAddFileColumn", "ACCCOLUMNNAME"), colName, 0);
            Criteria crit = crit1.and(crit2);
            DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccAddFileColumn", crit);
            if(dataObj.containsTable("Ptrx_AccAddFileColumn"))
            {
                // Only the first matching row is decrypted and returned.
                Row row = dataObj.getFirstRow("Ptrx_AccAddFileColumn");
                in = PMPAPI.getInstance().getPMPED().decryptInputStream((InputStream) row.get("ACCFILEVALUE"));
            }
        }
        return in;
    }
    
    private static String getRealColumnName(String colName,boolean isAccount) throws Exception{
        // A null name gives null; unknown aliases also give null because the map has no entry.
        String rValue = null;
        if(colName != null){
            if(isAccount){
                rValue  = acolHash.get(colName);
            }else{
                rValue  = colHash.get(colName);
            }
        }
        return rValue;
    }
    /*
     * Stores the additional FILE fields of an account in the Ptrx_AccAddFileColumn table.
     * When isModify is true, existing rows are updated (or new rows added) with the streams
     * from accByteArrayMap as they are; otherwise new rows are added with the encrypted file.
     */
    public static void addAccAddnlFileColumnData(Object accountId, HashMap<String, InputStream> accFileHash, boolean isModify, Map<String,ByteArrayInputStream> accByteArrayMap) throws Exception{
        if ((accFileHash != null) && !accFileHash.isEmpty()) {
            // Loads every stored account file row; the per-slot criteria then pick this account's
            // rows in memory.
            DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccAddFileColumn", null);
            InputStream inputStream = null;
            for (int i = 1; i <= 4; i++) {
                String key = "COLUMN_FILE" + i;
                // Storage name and upload key differ: COLUMN_FILEi is stored, while ACOLUMN_FILEi
                // is the key filled by addAccountAddnlFileContents.
                String hKey = "ACOLUMN_FILE" + i;
                inputStream = accFileHash.get(hKey);
                
                // Edit mode replaces or adds only the slots that have a new upload.
                if (isModify) {
                    Criteria criteria = new Criteria(new Column("Ptrx_AccAddFileColumn", "ACCOUNTID"), accountId, 0);
                    Criteria crit = new Criteria(new Column("Ptrx_AccAddFileColumn", "ACCCOLUMNNAME"), key, 0);
                    crit = criteria.and(crit);
                                        
                    Row row = null;
                   
                    if (dataObj != null) {
                        row = dataObj.getRow("Ptrx_AccAddFileColumn", crit);
                    }
                    
                    // Existing row plus upload: the prepared stream from accByteArrayMap, which
                    // must hold that key, is stored as given and then rewound.
                    if ((inputStream != null) && (row != null)) {
                        row.set("ACCFILEVALUE", accByteArrayMap.get(hKey));
                        dataObj.updateRow(row);
                        accByteArrayMap.get(hKey).reset();
                    } else if (inputStream != null) {
                        row = new Row("Ptrx_AccAddFileColumn");
                        row.set("ACCOUNTID", accountId);
                        row.set("ACCCOLUMNNAME", key);
                        
                        if (accFileHash.get(hKey) != null) {                            
                            row.set("ACCFILEVALUE", accByteArrayMap.get(hKey));
                        }
                        dataObj.addRow(row);
                        accByteArrayMap.get(hKey).reset();
                    }
                } else {
                    // Create mode adds a row for every one of the four slots. A slot with no
                    // upload gets a row without ACCFILEVALUE.
                    Row row = new Row("Ptrx_AccAddFileColumn");
                    row.set("ACCOUNTID", accountId);
                    row.set("ACCCOLUMNNAME", key);
                    
                    if (accFileHash.get(hKey) != null) {
                        // In create mode the upload is encrypted here rather than taken from
                        // accByteArrayMap.
                        row.set("ACCFILEVALUE", PMPAPI.getInstance().getPMPED().encryptCert(accFileHash.get(hKey)));
                    }
                    dataObj.addRow(row);
                }
            }
            // All slot changes are persisted together.
            PersistenceHandler.update(dataObj);            
        }
    }

    /*
     * Stores the additional FILE fields of an account in the Ptrx_AccAddFileColumn table,
     * encrypting each file. When isModify is true, existing rows are updated or new rows
     * added; otherwise new rows are always added.
     */
    public static void addAccAddnlFileColumnData(Object accountId, HashMap<String, InputStream> accFileHash, boolean isModify) throws Exception {
        if ((accFileHash != null) && !accFileHash.isEmpty()) {
            // Loads all account file rows so each slot can be found by account and column in
            // memory.
            DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccAddFileColumn", null);

            InputStream in = null;
            for (int i = 1; i <= 4; i++) {
                String key = "COLUMN_FILE" + i;
                String hKey = "ACOLUMN_FILE" + i;
                in = accFileHash.get(hKey);

                if (isModify) {
                    Criteria criteria = new Criteria(new Column("Ptrx_AccAddFileColumn", "ACCOUNTID"), accountId, 0);
                    Criteria crit = new Criteria(new Column("Ptrx_AccAddFileColumn", "ACCCOLUMNNAME"), key, 0);
                    crit = criteria.and(crit);

                    Row row = null;
                    if (dataObj != null) {
                        row = dataObj.getRow("Ptrx_AccAddFileColumn", crit);
                    }
                    // Existing row plus upload: the new content is encrypted and replaces the
                    // stored value.
                    if ((in != null) && (row != null)) {
                        row.set("ACCFILEVALUE", PMPAPI.getInstance().getPMPED().encryptCert(in));
                        dataObj.updateRow(row);
                    } else if (in != null) {
                        row = new Row("Ptrx_AccAddFileColumn");
                        row.set("ACCOUNTID", accountId);
                        row.set("ACCCOLUMNNAME", key);
                        if (accFileHash.get(hKey) != null) {
                            row.set("ACCFILEVALUE", PMPAPI.getInstance().getPMPED().encryptCert(accFileHash.get(hKey)));
                        }
                        dataObj.addRow(row);
                    }
                } else {
                    // Create mode adds all four slot rows, setting ACCFILEVALUE only for slots
                    // that have an upload.
                    Row row = new Row("Ptrx_AccAddFileColumn");
                    row.set("ACCOUNTID", accountId);
                    row.set("ACCCOLUMNNAME", key);
                    if (accFileHash.get(hKey) != null) {
                        row.set("ACCFILEVALUE", PMPAPI.getInstance().getPMPED().encryptCert(accFileHash.get(hKey)));
                    }
                    dataObj.addRow(row);
                }
            }
            // One persist for all four slots.
            PersistenceHandler.update(dataObj);
            // in holds the stream looked up for the last slot (slot 4) when the loop ends.
            if (in != null) {
                in.close();
            }
        }
    }
    /*
     * Deletes the additional file data of the given resources and of their accounts
     */
    public static void deleteResAddFileData(Long[] resourceIds) throws Exception
    {
        Criteria cr = null;
        // resourceIds must be non-null; each resource's account file rows are removed first.
        for(Long resourceId2 : resourceIds)
        {
            Long resourceId = new Long(resourceId2.longValue());
            // Loads the resource's account ids to delete their file rows.
            ArrayList accountIdList = PersistenceHandler.getAccountId(resourceId.longValue());
            if (accountIdList != null && !accountIdList.isEmpty())
            {
                // Account ids are passed through
                // PMPUtils.getQuerySubstituteStringArrayForInputObjectArray before they go into
                // the criterion.
                Criteria cr1 = new Criteria(new Column("Ptrx_AccAddFileColumn", "ACCOUNTID"), PMPUtils.getQuerySubstituteStringArrayForInputObjectArray(accountIdList.toArray()), 8);
               PersistenceHandler.delete(cr1);
            }
        }
        // After all account files are gone, the resources' own file rows are removed in one
        // delete.
        cr = new Criteria(new Column("Ptrx_ResAddFileColumn", "RESOURCEID"), resourceIds, 8);
        PersistenceHandler.delete(cr);
    }
    public static void deleteAccAddFileData(String[] accountIds) throws Exception
    {
        // A null or empty array does nothing.
        if (accountIds != null && accountIds.length > 0)
        {
            Criteria cr = new Criteria(new Column("Ptrx_AccAddFileColumn", "ACCOUNTID"), accountIds, 8);
            PersistenceHandler.delete(cr);
        }
    }
    /*
     * Static method to remove the ADDITIONAL FIELD COLUMN NAMES from the specified list
     */
    public static ArrayList<String> removeAdditionalColumnNamesInTheList(ArrayList inputList)
    {
        // Removes the lower-cased slot column names; ArrayList.remove(Object) removes only the
        // first occurrence of each.
        for(int i = 1; i <= 9; i++)
            inputList.remove("column_char" + i);

        for(int i = 1; i <= 4; i++)
            inputList.remove("column_long" + i);

        for(int i = 1; i <= 3; i++)
            inputList.remove("column_schar" + i);

        for(int i = 1; i <= 4; i++)
            inputList.remove("column_date" + i);

        // File slots are removed too, 24 names in all.
        for(int i = 1; i <= 4; i++)
            inputList.remove("column_file" + i);

        // Returns the same list after changing it in place.
        return inputList;
    }
    
    public static String getUDFCategoryName(long categoryId, long userId) {
    	String categoryName = "";
    	// Looks up the category by id alone; the userId argument is not used in the query.
    	Criteria crit = new Criteria(new Column("Ptrx_UDFAccounts", "UDFACCOUNTID"), Long.valueOf(categoryId), 0);
    	
    	try {
    			DataObject dObj = PersistenceHandler.getObjects("Ptrx_UDFAccounts", crit);
    			// ENGNAME is the English key, which matches defaultPersonalAccountTables for the
    			// default categories.
    			categoryName = (String) dObj.getFirstValue("Ptrx_UDFAccounts","ENGNAME");
    	}catch(Exception e){
    		// On failure the error is printed and "" is returned.
    		e.printStackTrace();
    	}
    	
    	return categoryName;
    }
    
    public static boolean isDefaultPersonalCategory(String categoryName) {
    	// Only the four English category names from createUDFAccounts count as default.
    	if(categoryName != null && defaultPersonalAccountTables.containsKey(categoryName))
    		return true;
    	return false;
    }
    
    public static String getDefaultUDFCategoryViewName(String categoryName) {
    	String forwardviewName = null;
    	// A null or blank name gives null before the switch, which would throw on a null string.
    	if (categoryName == null ||categoryName.trim().equals("")) {
            return null;
        }
    	
    	// Maps an English category name to its view name; unknown names leave null.
    	switch (categoryName) {
			case "Web Accounts": forwardviewName = "MailAccount";break;
			case "Banking":forwardviewName = "Banking";break;
			case "Credit Cards":forwardviewName = "CreditCard";break;
			case "Contacts":forwardviewName = "Contacts";break;
    	}
    	
    	return forwardviewName;
    }
    
    public static String getPersonalPassword(Long userId,Long mailId)
    {
        String personalPassword = null;
        try
        {
            // The user's personal key is needed to decrypt the stored password.
            String personalKey = PersistenceHandler.getPersonalKey(userId);
            Column column = new Column("Ptrx_MailAccount", "MAILID");
            Criteria crit = new Criteria(column,mailId, 0);
            // The account must belong to this user; otherwise the access-denied marker is returned
            // instead of a password.
            crit = crit.and(new Criteria(new Column("Ptrx_MailAccount", "USERID"),userId, 0));
            DataObject dataObj = PersistenceHandler.getObjects("Ptrx_MailAccount",crit);
            if(dataObj.containsTable("Ptrx_MailAccount"))
            {
                Row row = dataObj.getFirstRow("Ptrx_MailAccount");
                personalPassword = (String) row.get("PASSWORD");
                // Decrypts with the personal key before HTML-encoding.
                personalPassword = PMPAPI.getInstance().getPMPED().decryptPassword(personalPassword , personalKey);
            }
            else
            {
                personalPassword = "____ACCESS___DENIED___";
            }
        }
        catch(Exception exp)
        {
            // Failures are logged at INFO and the value reached so far goes to the encoder.
            log.log(Level.INFO, exp.getMessage(), exp);
        }
        // The result is always HTML-encoded, including the access-denied marker.
        return IAMEncoder.encodeHTML(personalPassword);
    }
    
    public static void addEmberColumnConfiguration(Long confId)
    {
        try
        {
            // JSON properties for the EDIT cell: fixed 35-pixel width, not sortable and not
            // resizable.
            String payLoad = "{\"tableCellView\":\"App.EditUDFAccounts\",\"isSortable\":false,\"isResizable\":false,\"minWidth\":35,\"maxWidth\":35}";
            // Updating the ACColumnConfiguration table column EDIT
            Criteria criteria = new Criteria(new Column("ACColumnConfiguration","CONFIGNAME"),confId, 0);
            Criteria criteria2 = new Criteria(new Column("ACColumnConfiguration","COLUMNALIAS"),"EDIT", 0);
            Criteria crit = criteria.and(criteria2);
            UpdateQueryImpl updateQuery = new UpdateQueryImpl("ACColumnConfiguration");
            updateQuery.setCriteria(crit);
            // Only the EDIT column gets a menu; both columns become non-exportable.
            updateQuery.setUpdateColumn("MENUID","EditUDFAccountMenu");
            updateQuery.setUpdateColumn("ISEXPORTABLE",false);
            updateQuery.setUpdateColumn("PROPERTIES",payLoad);
            PersistenceHandler.persistence.update(updateQuery);
            
            // The favourite column gets its own cell view with the same fixed width.
            payLoad = "{\"tableCellView\":\"App.IsFavouriteUDFAccounts\",\"isSortable\":false,\"isResizable\":false,\"minWidth\":35,\"maxWidth\":35}";
            criteria = new Criteria(new Column("ACColumnConfiguration","CONFIGNAME"),confId, 0);
            criteria2 = new Criteria(new Column("ACColumnConfiguration","COLUMNALIAS"),"IS_FAVOURITE", 0);
            crit = criteria.and(criteria2);
            updateQuery = new UpdateQueryImpl("ACColumnConfiguration");
            updateQuery.setCriteria(crit);
            updateQuery.setUpdateColumn("ISEXPORTABLE",false);
            updateQuery.setUpdateColumn("PROPERTIES",payLoad);
            PersistenceHandler.persistence.update(updateQuery);
        }
        catch (Exception e)
        {
            // Failures are logged at INFO and not rethrown.
            log.log(Level.INFO, e.getMessage(), e);
        }
    }
    
    public static void addEmberColumnConfigurationProperties(Long confId){
        try
        {
            // Order matters: the first 10 entries (secure aliases in all three forms plus PASS)
            // get PassCellView, and the 9 UDF_CHAR aliases after them get UDFCharView.
            String [] udfMenuColumns = {"UDF_SCHAR1","UDF_SCHAR2","UDF_SCHAR3","A18","A19","A20","C18","C19","C20","PASS","UDF_CHAR1","UDF_CHAR2","UDF_CHAR3","UDF_CHAR4","UDF_CHAR5","UDF_CHAR6","UDF_CHAR7","UDF_CHAR8","UDF_CHAR9"};
            // Updating table ACColumnConfiguration column PROPERTIES
            for(int i=0;i<udfMenuColumns.length;i++){
                Criteria criteria = new Criteria(new Column("ACColumnConfiguration","CONFIGNAME"),confId, 0);
                Criteria criteria2 = new Criteria(new Column("ACColumnConfiguration","COLUMNALIAS"),udfMenuColumns[i], 0);
                Criteria crit = criteria.and(criteria2);
                // Checks that the alias exists in this configuration before updating it, so absent
                // aliases are skipped.
                DataObject dobj = PersistenceHandler.getObjects("ACColumnConfiguration", crit);
                if(dobj.containsTable("ACColumnConfiguration")){
                    // The index 10 boundary splits the array exactly at UDF_CHAR1.
                    if(i<10){
                        UpdateQueryImpl updateQuery = new UpdateQueryImpl("ACColumnConfiguration");
                        updateQuery.setCriteria(crit);
                        updateQuery.setUpdateColumn("PROPERTIES","{\"tableCellView\":\"App.PassCellView\"}");
                        PersistenceHandler.persistence.update(updateQuery);
                    } else {
                        UpdateQueryImpl updateQuery = new UpdateQueryImpl("ACColumnConfiguration");
                        updateQuery.setCriteria(crit);
                        updateQuery.setUpdateColumn("PROPERTIES","{\"tableCellView\":\"App.UDFCharView\"}");
                        PersistenceHandler.persistence.update(updateQuery);
                    }
                }
            }
            
            // Runs after the loop, so its value wins for any listed alias whose MENUID is
            // CopyMenu.
            SelectQuery selectQuery = new SelectQueryImpl(new Table("ACColumnConfiguration"));
            selectQuery.addSelectColumn(new Column("ACColumnConfiguration", "*"));
            Criteria criteria = new Criteria(new Column("ACColumnConfiguration","CONFIGNAME"),confId, 0);
            Criteria criteria2 = new Criteria(new Column("ACColumnConfiguration","MENUID"),"CopyMenu", 0);
            Criteria crit = criteria.and(criteria2);
            selectQuery.setCriteria(crit);
            DataObject dobj = PersistenceHandler.persistence.get(selectQuery);
            // The existence check avoids issuing the update when no CopyMenu column exists.
            if(dobj.containsTable("ACColumnConfiguration")){
                dobj.getRows("ACColumnConfiguration");
                UpdateQueryImpl updateQuery = new UpdateQueryImpl("ACColumnConfiguration");
                updateQuery.setCriteria(crit);
                updateQuery.setUpdateColumn("PROPERTIES","{\"tableCellView\":\"App.CopyIconView\"}");
                PersistenceHandler.persistence.update(updateQuery);
            }
        }
        catch (Exception e)
        {
            // Errors are printed and swallowed, so callers continue after a failed property
            // update.
            e.printStackTrace();
        }
    }
    
    /*
     * Function used to repopulate the resource additional fields:
     * removes them from all the views and adds them again with the stored labels.
     * Returns the number of fields with a non-empty label.
     */
    public static int resourceFieldsRePopulate() throws Exception {
        log.log(Level.INFO, "In resourceFieldsRePopulate() - RESOURCE ADDITIONAL FIELDS REPOPULATE");
        int count = 0;
        // Loads every resource attribute row; their labels drive the rebuild.
        DataObject dObj = PersistenceHandler.getObjects("Ptrx_ResCustAtri", null);
        if(dObj.containsTable("Ptrx_ResCustAtri")) {
            // Existing additional columns are removed from all resource views first, so re-adding
            // creates no duplicates.
            deleteResourceUDFColumnsFromAllViews();
            // A synthetic request carries the stored labels as labelname_* parameters, the same
            // form addNewUDFColumnsForAllViews reads from the edit form.
            HttpReqWrapper request = new HttpReqWrapper("/");
            Iterator<?> iter = dObj.getRows("Ptrx_ResCustAtri");
            while(iter.hasNext()) {
                Row row = (Row) iter.next();
                String columnName = (String) row.get("COLUMNNAME");
                String labelName = (String) row.get("LABELNAME");
                // Only non-blank labels are counted; for example, 24 slots with 5 labelled give 5.
                if(labelName != null && !labelName.trim().equals("")){
                    ++count;
                }
                else{
                    // Null labels become "", which addNewUDFColumnsForAllViews skips, so
                    // unlabelled slots get no column.
                    labelName = "";
                }
                // Turns COLUMN_* storage names into labelname_* parameter names.
                String reqColumnName = alterColumnNameForAdditionalFieldsRequestObj(columnName);
                request.setParameter(reqColumnName,labelName);
                log.log(Level.INFO, "In resourceFieldsRePopulate() - COLUMN : "+columnName+ " - REQUEST : "+ reqColumnName + " - LABEL : "+labelName);
            }
            // Rebuilds columns on every resource view from the synthetic request.
            addNewResourceUDFColumnsForAllViews(request);
        }
        return count;
    }
    
    /*
     * Function used to repopulate the account additional fields:
     * removes them from all the views and adds them again with the stored labels.
     * Returns the number of fields with a non-empty label.
     */
    public static int accountFieldsRePopulate() throws Exception {
        log.log(Level.INFO, "In accountFieldsRePopulate() - ACCOUNT ADDITIONAL FIELDS POPULATE");
        int count = 0;
        // Same flow as resourceFieldsRePopulate for the account attribute table.
        DataObject dObj = PersistenceHandler.getObjects("Ptrx_AccountCustomAttribute", null);
        if(dObj.containsTable("Ptrx_AccountCustomAttribute")) {
            // Old account columns are removed from all account views before they are rebuilt.
            deleteAccountUDFColumnsFromAllViews();
            HttpReqWrapper request = new HttpReqWrapper("/");
            Iterator<?> iter = dObj.getRows("Ptrx_AccountCustomAttribute");
            while(iter.hasNext()) {
                Row row = (Row) iter.next();
                String columnName = (String) row.get("COLUMNNAME");
                String labelName = (String) row.get("LABELNAME");
                // Counts non-blank labels; blank or null ones are sent as "" and produce no
                // column.
                if(labelName != null && !labelName.trim().equals("")){
                    ++count;
                }
                else{
                    labelName = "";
                }
                String reqColumnName = alterColumnNameForAdditionalFieldsRequestObj(columnName);
                request.setParameter(reqColumnName,labelName);
                log.log(Level.INFO, "In accountFieldsRePopulate() - COLUMN : "+columnName+ " - REQUEST : "+ reqColumnName + " - LABEL : "+labelName);
            }
            // Rebuilds A-prefixed or UDF_* columns on every account view.
            addNewAccountUDFColumnsForAllViews(request);
        }
        return count;
    }
    
    /*
     * Function used to alter the column names in the Ptrx_ResCustAtri AND Ptrx_AccountCustomAttribute
     * Because the REQUEST object name will be different from the other column names in the tables
     * Ex: column : COLUMN_CHAR1 
     *     request : labelname_char1
     */
    private static String alterColumnNameForAdditionalFieldsRequestObj(String columnName){
        // The substring offset equals the prefix length: "COLUMN_CHAR" has 11 characters, so
        // COLUMN_CHAR7 gives "7" and labelname_char7.
        if(columnName.startsWith("COLUMN_CHAR")){
            return "labelname_char"+columnName.substring(11);
        }
        else if(columnName.startsWith("COLUMN_LONG")){
            return "labelname_long"+columnName.substring(11);
        }
        else if(columnName.startsWith("COLUMN_SCHAR")){
            return "labelname_schar"+columnName.substring(12);
        }
        else if(columnName.startsWith("COLUMN_DATE")){
            return "labelname_date"+columnName.substring(11);
        }
        else if(columnName.startsWith("COLUMN_FILE")){
            return "labelname_file"+columnName.substring(11);
        }
        // Any other name is returned unchanged and becomes a parameter nobody reads.
        return columnName;
    }
    
    
    public static boolean validatePersonalTOTPDetails(JSONObject totpDetails) throws Exception {
        // optString returns "" for a missing key, so a missing or empty secret fails at once.
        String totpSecret = totpDetails.optString("TOTP_SECRET", "");
        if("".equals(totpSecret)) {
            return false;
        }
        
        // Missing settings are filled in the caller's JSON object itself: SHA1, 6 digits and a 30
        // validity.
        if (!totpDetails.has("TOTP_ALGORITHM")){
            totpDetails.put("TOTP_ALGORITHM", "SHA1");
        }
        if (!totpDetails.has("TOTP_DIGITS")){
            totpDetails.put("TOTP_DIGITS", "6");
        }
        if (!totpDetails.has("TOTP_VALIDITY")){
            totpDetails.put("TOTP_VALIDITY", "30");
        }
        // The final decision comes from TOTPUtils; only its "status" flag is returned.
        JSONObject result = TOTPUtils.validateTOTPDetails(totpDetails);
        return result.getBoolean("status");
    }
}
