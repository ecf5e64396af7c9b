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

public class UserDefinedFields {

    public static final int ADDITIONAL_FIELDS_STARTING_COLUMN_INDEX = 30;

    Hashtable columnNames = new Hashtable();
    ArrayList<Properties> typeNames = new ArrayList<>();
    Hashtable defaultValues = new Hashtable();
    String mainTable = "Ptrx_MailAccCustAtri";

    static final String NUMERIC = "NUMERIC";
    static final String CHARACTER = "CHARACTER";
    static final String PASSWORD = "PASSWORD";
    static final String LIST = "LIST";
    static final String DEFAULTVALUE = "DEFAULTVALUE";

    static final String COLUMNNAME = "COLUMNNAME";
    static final String LABELNAME = "LABELNAME";
    static final String TYPE = "TYPE";
    static final String DESCRIPTION = "DESCRIPTION";

    //this is a global hash of User defined names
    private static HashMap<String,String> colHash = new HashMap<String,String>();
    private static HashMap<String,String> acolHash = new HashMap<String,String>();
    private static Logger log = Logger.getLogger(UserDefinedFields.class.getName());

    /**
     * Slot counts drive the loops: COLUMN_CHAR1 to 9, COLUMN_LONG1 to 4 and COLUMN_SCHAR1 to 3.
     * Each of these must exist as a COLUMNNAME row in the attribute tables.
     */
    public static final int NO_OF_CHARACTER_ADD_COLS = 9;
    public static final int NO_OF_NUMERIC_ADD_COLS = 4;
    public static final int NO_OF_PASSWORD_ADD_COLS = 3;

    /**
     * Date and file slots run 1 to 4. File slots are read only for Ptrx_ResCustAtri and
     * Ptrx_AccountCustomAttribute.
     */
    public static final int NO_OF_DATE_ADD_COLS = 4;
    public static final int NO_OF_FILE_ADD_COLS = 4;

    /**
     * List of the views which contain the additional field columns
     */
    public static List<String> accountAllAdditionalFieldViewNames = null;
    public static List<String> accountAdditionalFieldViewNamesWithDifferentColumnAliases = null;
    public static List<String> resourceAllAdditionalFieldViewNames = null;
    public static List<String> resourceAdditionalFieldViewNamesWithDifferentColumnAliases = null;
    static {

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
        // The names are copied before wrapping, so this read-only list holds exactly the same
        // thirteen names as the alias list. Unlike the resource lists, it adds no extra views.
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
        // Arrays.asList gives a fixed-size list, so the names are copied into an ArrayList before
        // the two resource group views are appended. Adding to the original list would throw
        // UnsupportedOperationException.
        Collections.addAll(
            resourceAllAdditionalFieldViewNames,
            "ResOfResourceGroup",
            "CritResOfResourceGroup"
        );
        // This wrap happens only after the additions, and any add or remove from here on throws.
        // The alias list above stays a separate fixed-size list without these two names.
        resourceAllAdditionalFieldViewNames = Collections.unmodifiableList(resourceAllAdditionalFieldViewNames);

    }
    
    public static Hashtable<String, ArrayList<String>> defaultPersonalAccountTables = new Hashtable<String, ArrayList<String>>();
    public static HashMap<String, String> i18NValueOfDefaultPersonalColumns = new HashMap<String, String>();
    public static ArrayList<String> defaultUDFTablesHiddenColumns = new ArrayList<String>();

    static
    {
        // The numbered keys and the UDF_FILE names resolve to the same file column, e.g. "C23" and
        // "UDF_FILE3" both give COLUMN_FILE3. Keys 21 to 24 line up with file slots 1 to 4.
        colHash.put("C21","COLUMN_FILE1");
        colHash.put("C22","COLUMN_FILE2");
        colHash.put("C23","COLUMN_FILE3");
        colHash.put("C24","COLUMN_FILE4");

        colHash.put("UDF_FILE1","COLUMN_FILE1");
        colHash.put("UDF_FILE2","COLUMN_FILE2");
        colHash.put("UDF_FILE3","COLUMN_FILE3");
        colHash.put("UDF_FILE4","COLUMN_FILE4");


        // Same file column mapping as colHash, but with the A-prefixed numbered keys.
        acolHash.put("A21","COLUMN_FILE1");
        acolHash.put("A22","COLUMN_FILE2");
        acolHash.put("A23","COLUMN_FILE3");
        acolHash.put("A24","COLUMN_FILE4");

        acolHash.put("UDF_FILE1","COLUMN_FILE1");
        acolHash.put("UDF_FILE2","COLUMN_FILE2");
        acolHash.put("UDF_FILE3","COLUMN_FILE3");
        acolHash.put("UDF_FILE4","COLUMN_FILE4");
        
        
        // Each category maps to a fresh two-element list, with the main table at index 0 and its
        // custom attribute table at index 1. New entries should keep that order.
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
        
        // Stored in lower case, so lookups must lower-case the column name first.
        defaultUDFTablesHiddenColumns.add("USERID".toLowerCase());
        defaultUDFTablesHiddenColumns.add("MAILID".toLowerCase());
        defaultUDFTablesHiddenColumns.add("CREDITCARDID".toLowerCase());
        defaultUDFTablesHiddenColumns.add("IS_FAVOURITE".toLowerCase());

        // Keys are lower-cased column names and values are i18n keys. If any put throws, the trace
        // is printed and class loading continues with the entries added so far.
        try
        {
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
        // Returns "" both for a missing key and for a key mapped to null. A non-String value
        // throws ClassCastException.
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
        // Every non-null value is treated as ciphertext and decrypted with personalKey after
        // toString. A null row or null value gives "" and no decryption is attempted.
        String toRet = "";
        if(valueRow!=null && valueRow.get(key)!=null)
        {
            return PMPAPI.getInstance().getPMPED().decryptPassword((valueRow.get(key)).toString(),personalKey);

        }
        return toRet;
    }

    /**
     * Method to get value from row. To avoid null pointer exception.
     */
    public static String getValueFromResourceRow(Row valueRow, String key) throws Exception {
        // The branch is chosen by a substring of the column name, so "COLUMN_DATE3" takes the date
        // branch and "COLUMN_SCHAR1" the decrypt branch. Date columns must hold a Timestamp or the
        // cast throws. Encrypted values are HTML-decoded before decryption and use no personal
        // key. A null row or null value gives "".
        String toRet = "";
        if (valueRow != null && valueRow.get(key) != null) {
            if (key.indexOf("COLUMN_DATE") != -1) {
                Timestamp st = (Timestamp) valueRow.get(key);
                return getDateString(st);
            }
            else if (key.indexOf("COLUMN_SCHAR") != -1)
            {
                String value = PMPAPI.getInstance().getPMPED().decryptPassword(ClientUtil.decodeToHtmlAlone((String)valueRow.get(key)));
                return value;
            }
            return valueRow.get(key).toString();

        }
        return toRet;
    }

    /**
     * Properties rejects null values, so all four arguments must be non-null or setProperty throws
     * NullPointerException.
     */
    public void addToList(String labelName,String defaultValue,String columnName,
                                String type)
    {
        Properties prop = new Properties();
        prop.setProperty(DEFAULTVALUE,defaultValue);
        prop.setProperty(COLUMNNAME,columnName);
        prop.setProperty(TYPE,type);
        prop.setProperty(LABELNAME,labelName);
        typeNames.add(prop);
    }

    /**
     * Returns the live list, so changes made by a caller show up in the next updateUserDefinedDB.
     */
    public ArrayList getPropertyList()
    {
        return typeNames;
    }

    /**
     * Rows are written only when the table has none. Otherwise the list is ignored and the data
     * object is passed to update as read. Each new row gets the fixed description "Description",
     * and the TYPE property is not stored.
     */
    public void updateUserDefinedDB() throws Exception
    {
        DataObject dObj = PersistenceHandler.getTable(mainTable);
        if(!dObj.containsTable(mainTable))
        {
            dObj = PersistenceHandler.getNewDO();

            Iterator ir = typeNames.iterator();
            while(ir.hasNext())
            {
                Properties element = (Properties)ir.next();
                Row mRow = new Row(mainTable);
                mRow.set(DESCRIPTION,"Description");
                mRow.set(COLUMNNAME, element.getProperty(COLUMNNAME));
                mRow.set(LABELNAME, element.getProperty(LABELNAME));
                mRow.set(DEFAULTVALUE, element.getProperty(DEFAULTVALUE));
                dObj.addRow(mRow);
            }
        }
        PersistenceHandler.update(dObj);
    }

    public static HashMap getCustomFieldLabels(String tableName,boolean isUserSpecific) throws Exception
    {
        return getCustomFieldLabels(tableName, isUserSpecific, null);
    }

    public static HashMap getCustomFieldLabels(String tableName, boolean isUserSpecific, Long accId) throws Exception {
        Long userId = null;
        // The user id comes from the logged-in credential only in user-specific mode. Otherwise it
        // stays null.
        if (isUserSpecific) {
            userId = AuthUtil.getUserCredential().getUserId();
        }
        return getCustomFieldLabels(tableName, isUserSpecific, accId, userId);
    }

    /**
     * Returns three entries per slot, keyed by kind and slot number, e.g. "labelname_char3",
     * "description_date1" or "defaultvalue_schar2". With 9+4+3+4 slots that is 60 entries, or 72
     * when the file slots are added for the two tables below. Values are copied as stored and may
     * be null. The loops expect a row for every slot once the table has any rows.
     */
    public static HashMap getCustomFieldLabels(String tableName,boolean isUserSpecific, Long accId, Long userId) throws Exception
    {
        HashMap valueHash = new HashMap();
        DataObject dataObject = null;
        if(isUserSpecific) {
            Criteria userCri = new Criteria(new Column(tableName, "USERID"), userId, 0);
            dataObject = PersistenceHandler.getObjects(tableName,userCri);
        } else{
            dataObject = PersistenceHandler.getTable(tableName);
        }
        // With no matching rows, for example a user with no saved labels, the map comes back
        // empty.
        if(dataObject.containsTable(tableName))
        {
            for(int i = 1; i<=NO_OF_CHARACTER_ADD_COLS;i++)
            {
                Criteria crit = createCriteria(tableName, "COLUMNNAME", userId, "COLUMN_CHAR" + i, accId);
                Row row1 = dataObject.getRow(tableName, crit);
                valueHash.put("labelname_char"+i,row1.get("LABELNAME"));
                valueHash.put("description_char"+i,row1.get("DESCRIPTION"));
                valueHash.put("defaultvalue_char"+i,row1.get("DEFAULTVALUE"));
            }
            for(int i = 1; i<=NO_OF_NUMERIC_ADD_COLS;i++)
            {
                Criteria crit = createCriteria(tableName, "COLUMNNAME", userId, "COLUMN_LONG" + i, accId);
                Row row1 = dataObject.getRow(tableName, crit);
                valueHash.put("labelname_long"+i,row1.get("LABELNAME"));
                valueHash.put("description_long"+i,row1.get("DESCRIPTION"));
                valueHash.put("defaultvalue_long"+i,row1.get("DEFAULTVALUE"));
            }
            for(int i = 1; i<=NO_OF_PASSWORD_ADD_COLS;i++)
            {
                Criteria crit = createCriteria(tableName, "COLUMNNAME", userId, "COLUMN_SCHAR" + i, accId);
                Row row1 = dataObject.getRow(tableName, crit);
                valueHash.put("labelname_schar"+i,row1.get("LABELNAME"));
                valueHash.put("description_schar"+i,row1.get("DESCRIPTION"));
                valueHash.put("defaultvalue_schar"+i,row1.get("DEFAULTVALUE"));
            }

            for(int i = 1; i<=NO_OF_DATE_ADD_COLS;i++)
            {
                Criteria crit = createCriteria(tableName, "COLUMNNAME", userId, "COLUMN_DATE" + i, accId);
                Row row1 = dataObject.getRow(tableName, crit);
                valueHash.put("labelname_date"+i,row1.get("LABELNAME"));
                valueHash.put("description_date"+i,row1.get("DESCRIPTION"));
                valueHash.put("defaultvalue_date"+i,row1.get("DEFAULTVALUE"));
            }
            // Only these two tables have file slots. For any other table no "_file" keys are
            // added.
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
        return getCustomFieldUserDefinedColumnName(tableName, isUserSpecific, null);
    }

    /**
     * Only slots with a non-empty label appear, keyed by the column name itself, e.g.
     * "COLUMN_LONG2" mapped to its label. In user-specific mode the logged-in user is always used,
     * since this overload takes no user id.
     */
    public static ConcurrentHashMap<String,String> getCustomFieldUserDefinedColumnName(String tableName,boolean isUserSpecific, Long accId) throws Exception
    {
        ConcurrentHashMap<String,String> colName = new ConcurrentHashMap<String,String>();
        DataObject dataObject = null;
        Long userId =null;
        if(isUserSpecific)
        {

            userId = AuthUtil.getUserCredential().getUserId();
            Criteria userCri = new Criteria(new Column(tableName, "USERID"), userId, 0);
            dataObject = PersistenceHandler.getObjects(tableName,userCri);
        }
        else
        {
            dataObject = PersistenceHandler.getTable(tableName);
        }

        String temp = null;
        if(dataObject.containsTable(tableName))
        {
            for(int i = 1; i<=NO_OF_CHARACTER_ADD_COLS;i++)
            {
                Criteria crit = createCriteria(tableName, "COLUMNNAME", userId, "COLUMN_CHAR" + i, accId);
                Row row1 = dataObject.getRow(tableName, crit);
                temp = (String)row1.get("LABELNAME");
                // Skipping null also keeps put from throwing, because ConcurrentHashMap rejects
                // null values. Empty labels are left out as well.
                if(temp!=null && !temp.equals(""))
                {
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
        return colName;
    }

    /**
     * Returns true as soon as one matched file-slot row has a non-empty label. Returns false when
     * every label is empty or no rows match.
     */
    public static boolean isAccountCustomFileConfigured() throws Exception {
        boolean isConfigured = false;
        Criteria criteria = new Criteria(new Column("Ptrx_AccountCustomAttribute", "COLUMNNAME"), "COLUMN_FILE", 10);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccountCustomAttribute", criteria);
        if (dataObj.containsTable("Ptrx_AccountCustomAttribute")) {
            Iterator rows = dataObj.getRows("Ptrx_AccountCustomAttribute");
            while (rows.hasNext()) {
                Row row = (Row)rows.next();
                String labelName = (String)row.get("LABELNAME");
                if (labelName != null && !"".equals(labelName)) {
                    isConfigured = true;
                    break;
                }
            }
        }
        return isConfigured;
    }

    public static void deleteLabelMapsAdditionalResourceFileFields() throws Exception {
        ArrayList osIds = PersistenceHandler.getOsIds();
        // When no ids are returned, nothing is deleted.
        if (osIds == null) {
            return;
        }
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
                    // Label map entries are stored under a prefixed name, e.g. label "Contract" is
                    // deleted as "PMP__RES__Contract". One delete is issued per labelled row, and
                    // rows without a label are skipped.
                    labelName = "PMP__RES__" + labelName;
                    delCriteria = new Criteria(new Column("Ptrx_TypeLabelMap", "LABELNAME"), labelName, 0);
                    PersistenceHandler.delete(delCriteria);
                }

            }
        }
        return;
    }
}
