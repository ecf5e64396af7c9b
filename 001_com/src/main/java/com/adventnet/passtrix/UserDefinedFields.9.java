package com.adventnet.passtrix;
import com.adventnet.client.view.web.HttpReqWrapper;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.utils.TOTPUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class UserDefinedFields
{
    /**
     * Lookup maps read by getRealColumnName: acolHash for account columns, colHash for the others.
     */
    private static HashMap<String, String> colHash = new HashMap<String, String>();
    private static HashMap<String, String> acolHash = new HashMap<String, String>();
    private static Logger log = Logger.getLogger(UserDefinedFields.class.getName());
    /**
     * Must be assigned before isDefaultPersonalCategory is called with a non-null name, or that
     * call throws a NullPointerException.
     */
    public static Hashtable<String, ArrayList<String>> defaultPersonalAccountTables;
    /*
     * Additional Fields For Account FILE_Fields
     */
    public static InputStream getAccAddnlFile(Long accountId, String colName, boolean isApiRequest) throws Exception
    {
        InputStream in = null;
        // With a null accountId or colName, or with no matching row, null is returned.
        if(accountId != null && colName != null)
        {
            if(!isApiRequest){
                // Non-API callers pass a key that is looked up in acolHash; a key not in the map
                // turns colName into null before it is used in the criteria.
                colName = getRealColumnName(colName, true);
            }
            Criteria crit1 = new Criteria(new Column("Ptrx_AccAddFileColumn", "ACCOUNTID"), accountId, 0);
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
            // Loads every row of the table with no criteria; getRow below then picks the row for
            // this account and column from that in-memory set.
            DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccAddFileColumn", null);
            InputStream inputStream = null;
            // Four file columns; the request key carries an extra leading "A", e.g. ACOLUMN_FILE2
            // is stored under COLUMN_FILE2.
            for (int i = 1; i <= 4; i++) {
                String key = "COLUMN_FILE" + i;
                String hKey = "ACOLUMN_FILE" + i;
                inputStream = accFileHash.get(hKey);
                
                if (isModify) {
                    Criteria criteria = new Criteria(new Column("Ptrx_AccAddFileColumn", "ACCOUNTID"), accountId, 0);
                    Criteria crit = new Criteria(new Column("Ptrx_AccAddFileColumn", "ACCCOLUMNNAME"), key, 0);
                    crit = criteria.and(crit);
                                        
                    Row row = null;
                   
                    if (dataObj != null) {
                        row = dataObj.getRow("Ptrx_AccAddFileColumn", crit);
                    }
                    
                    // Columns with no stream in accFileHash are left untouched in modify mode;
                    // nothing is deleted here.
                    if ((inputStream != null) && (row != null)) {
                        // In modify mode the stream from accByteArrayMap is stored as given;
                        // encryptCert is not called on this path.
                        row.set("ACCFILEVALUE", accByteArrayMap.get(hKey));
                        dataObj.updateRow(row);
                        // Rewinds the stream to its mark, which is the start unless mark was
                        // called, so the next read of this stream begins there again;
                        // accByteArrayMap must hold an entry for every hKey present in
                        // accFileHash, or this call throws a NullPointerException.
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
                    // Without isModify a row is added for all four columns, including those with
                    // no file, which then carry no ACCFILEVALUE.
                    Row row = new Row("Ptrx_AccAddFileColumn");
                    row.set("ACCOUNTID", accountId);
                    row.set("ACCCOLUMNNAME", key);
                    
                    if (accFileHash.get(hKey) != null) {
                        row.set("ACCFILEVALUE", PMPAPI.getInstance().getPMPED().encryptCert(accFileHash.get(hKey)));
                    }
                    dataObj.addRow(row);
                }
            }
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
                    Row row = new Row("Ptrx_AccAddFileColumn");
                    row.set("ACCOUNTID", accountId);
                    row.set("ACCCOLUMNNAME", key);
                    if (accFileHash.get(hKey) != null) {
                        row.set("ACCFILEVALUE", PMPAPI.getInstance().getPMPED().encryptCert(accFileHash.get(hKey)));
                    }
                    dataObj.addRow(row);
                }
            }
            PersistenceHandler.update(dataObj);
            // in holds only the value from the last iteration, the ACOLUMN_FILE4 stream, so only
            // that stream is closed here.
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
        for(Long resourceId2 : resourceIds)
        {
            // A null element in resourceIds throws a NullPointerException here.
            Long resourceId = new Long(resourceId2.longValue());
            ArrayList accountIdList = PersistenceHandler.getAccountId(resourceId.longValue());
            if (accountIdList != null && !accountIdList.isEmpty())
            {
                Criteria cr1 = new Criteria(new Column("Ptrx_AccAddFileColumn", "ACCOUNTID"), PMPUtils.getQuerySubstituteStringArrayForInputObjectArray(accountIdList.toArray()), 8);
               PersistenceHandler.delete(cr1);
            }
        }
        // Resource file rows are removed in one call after the account rows of every resource; a
        // null resourceIds array fails at the loop above.
        cr = new Criteria(new Column("Ptrx_ResAddFileColumn", "RESOURCEID"), resourceIds, 8);
        PersistenceHandler.delete(cr);
    }
    public static void deleteAccAddFileData(String[] accountIds) throws Exception
    {
        // A null or empty array is a no-op.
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
        // Removes 9 char, 4 long, 3 schar, 4 date and 4 file names, all lower case; remove drops
        // only the first occurrence of each, and the same list is returned.
        for(int i = 1; i <= 9; i++)
            inputList.remove("column_char" + i);

        for(int i = 1; i <= 4; i++)
            inputList.remove("column_long" + i);

        for(int i = 1; i <= 3; i++)
            inputList.remove("column_schar" + i);

        for(int i = 1; i <= 4; i++)
            inputList.remove("column_date" + i);

        for(int i = 1; i <= 4; i++)
            inputList.remove("column_file" + i);

        return inputList;
    }
    
    public static String getUDFCategoryName(long categoryId, long userId) {
    	String categoryName = "";
    	Criteria crit = new Criteria(new Column("Ptrx_UDFAccounts", "UDFACCOUNTID"), Long.valueOf(categoryId), 0);
    	
    	try {
    			DataObject dObj = PersistenceHandler.getObjects("Ptrx_UDFAccounts", crit);
    			// The category is looked up by id alone; "" is returned only when an exception is
    			// thrown before this assignment.
    			categoryName = (String) dObj.getFirstValue("Ptrx_UDFAccounts","ENGNAME");
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	
    	return categoryName;
    }
    
    public static boolean isDefaultPersonalCategory(String categoryName) {
    	if(categoryName != null && defaultPersonalAccountTables.containsKey(categoryName))
    		return true;
    	return false;
    }
    
    public static String getDefaultUDFCategoryViewName(String categoryName) {
    	String forwardviewName = null;
    	// Blank names and names other than the four below return null; "Web Accounts" maps to the
    	// MailAccount view.
    	if (categoryName == null ||categoryName.trim().equals("")) {
            return null;
        }
    	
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
            String personalKey = PersistenceHandler.getPersonalKey(userId);
            Column column = new Column("Ptrx_MailAccount", "MAILID");
            Criteria crit = new Criteria(column,mailId, 0);
            // Matching on USERID as well as MAILID means a mail id owned by another user finds no
            // row and gets the denied marker.
            crit = crit.and(new Criteria(new Column("Ptrx_MailAccount", "USERID"),userId, 0));
            DataObject dataObj = PersistenceHandler.getObjects("Ptrx_MailAccount",crit);
            if(dataObj.containsTable("Ptrx_MailAccount"))
            {
                Row row = dataObj.getFirstRow("Ptrx_MailAccount");
                personalPassword = (String) row.get("PASSWORD");
                personalPassword = PMPAPI.getInstance().getPMPED().decryptPassword(personalPassword , personalKey);
            }
            else
            {
                personalPassword = "____ACCESS___DENIED___";
            }
        }
        catch(Exception exp)
        {
            // On an exception personalPassword is still null, and null is what reaches encodeHTML.
            log.log(Level.INFO, exp.getMessage(), exp);
        }
        // Every result, including the denied marker, is HTML-encoded.
        return IAMEncoder.encodeHTML(personalPassword);
    }
    
    public static void addEmberColumnConfiguration(Long confId)
    {
        try
        {
            // minWidth and maxWidth are both 35, which fixes the column width; only EDIT gets a
            // menu, IS_FAVOURITE gets properties only.
            String payLoad = "{\"tableCellView\":\"App.EditUDFAccounts\",\"isSortable\":false,\"isResizable\":false,\"minWidth\":35,\"maxWidth\":35}";
            // Updating the ACColumnConfiguration table column EDIT
            Criteria criteria = new Criteria(new Column("ACColumnConfiguration","CONFIGNAME"),confId, 0);
            Criteria criteria2 = new Criteria(new Column("ACColumnConfiguration","COLUMNALIAS"),"EDIT", 0);
            Criteria crit = criteria.and(criteria2);
            UpdateQueryImpl updateQuery = new UpdateQueryImpl("ACColumnConfiguration");
            updateQuery.setCriteria(crit);
            updateQuery.setUpdateColumn("MENUID","EditUDFAccountMenu");
            updateQuery.setUpdateColumn("ISEXPORTABLE",false);
            updateQuery.setUpdateColumn("PROPERTIES",payLoad);
            PersistenceHandler.persistence.update(updateQuery);
            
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
            log.log(Level.INFO, e.getMessage(), e);
        }
    }
    
    public static void addEmberColumnConfigurationProperties(Long confId){
        try
        {
            String [] udfMenuColumns = {"UDF_SCHAR1","UDF_SCHAR2","UDF_SCHAR3","A18","A19","A20","C18","C19","C20","PASS","UDF_CHAR1","UDF_CHAR2","UDF_CHAR3","UDF_CHAR4","UDF_CHAR5","UDF_CHAR6","UDF_CHAR7","UDF_CHAR8","UDF_CHAR9"};
            // Updating table ACColumnConfiguration column PROPERTIES
            for(int i=0;i<udfMenuColumns.length;i++){
                Criteria criteria = new Criteria(new Column("ACColumnConfiguration","CONFIGNAME"),confId, 0);
                Criteria criteria2 = new Criteria(new Column("ACColumnConfiguration","COLUMNALIAS"),udfMenuColumns[i], 0);
                Criteria crit = criteria.and(criteria2);
                // Each alias is updated only if a row already exists for it under this confId.
                DataObject dobj = PersistenceHandler.getObjects("ACColumnConfiguration", crit);
                if(dobj.containsTable("ACColumnConfiguration")){
                    // The first ten aliases (UDF_SCHAR1-3, A18-20, C18-20 and PASS) get
                    // App.PassCellView and the last nine (UDF_CHAR1-9) get App.UDFCharView, so
                    // reordering or inserting entries in udfMenuColumns changes which view each
                    // alias receives.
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
            
            SelectQuery selectQuery = new SelectQueryImpl(new Table("ACColumnConfiguration"));
            selectQuery.addSelectColumn(new Column("ACColumnConfiguration", "*"));
            Criteria criteria = new Criteria(new Column("ACColumnConfiguration","CONFIGNAME"),confId, 0);
            // Every column of this confId whose MENUID is CopyMenu gets App.CopyIconView.
            Criteria criteria2 = new Criteria(new Column("ACColumnConfiguration","MENUID"),"CopyMenu", 0);
            Criteria crit = criteria.and(criteria2);
            selectQuery.setCriteria(crit);
            DataObject dobj = PersistenceHandler.persistence.get(selectQuery);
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
        DataObject dObj = PersistenceHandler.getObjects("Ptrx_ResCustAtri", null);
        // With no rows in Ptrx_ResCustAtri the views are left as they are and 0 is returned.
        if(dObj.containsTable("Ptrx_ResCustAtri")) {
            deleteResourceUDFColumnsFromAllViews();
            // The wrapper only carries labelname_* parameters to
            // addNewResourceUDFColumnsForAllViews; the columns are deleted from all views first so
            // they are added once.
            HttpReqWrapper request = new HttpReqWrapper("/");
            Iterator<?> iter = dObj.getRows("Ptrx_ResCustAtri");
            while(iter.hasNext()) {
                Row row = (Row) iter.next();
                String columnName = (String) row.get("COLUMNNAME");
                String labelName = (String) row.get("LABELNAME");
                if(labelName != null && !labelName.trim().equals("")){
                    ++count;
                }
                else{
                    // Blank or null labels still get a parameter, set to "", but are not counted.
                    labelName = "";
                }
                String reqColumnName = alterColumnNameForAdditionalFieldsRequestObj(columnName);
                request.setParameter(reqColumnName,labelName);
                log.log(Level.INFO, "In resourceFieldsRePopulate() - COLUMN : "+columnName+ " - REQUEST : "+ reqColumnName + " - LABEL : "+labelName);
            }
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
        DataObject dObj = PersistenceHandler.getObjects("Ptrx_AccountCustomAttribute", null);
        // With no rows in Ptrx_AccountCustomAttribute the views are left as they are and 0 is
        // returned.
        if(dObj.containsTable("Ptrx_AccountCustomAttribute")) {
            deleteAccountUDFColumnsFromAllViews();
            HttpReqWrapper request = new HttpReqWrapper("/");
            Iterator<?> iter = dObj.getRows("Ptrx_AccountCustomAttribute");
            while(iter.hasNext()) {
                Row row = (Row) iter.next();
                String columnName = (String) row.get("COLUMNNAME");
                String labelName = (String) row.get("LABELNAME");
                if(labelName != null && !labelName.trim().equals("")){
                    ++count;
                }
                else{
                    // Blank or null labels still get a parameter, set to "", but are not counted.
                    labelName = "";
                }
                String reqColumnName = alterColumnNameForAdditionalFieldsRequestObj(columnName);
                request.setParameter(reqColumnName,labelName);
                log.log(Level.INFO, "In accountFieldsRePopulate() - COLUMN : "+columnName+ " - REQUEST : "+ reqColumnName + " - LABEL : "+labelName);
            }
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
        // The substring offsets are the prefix lengths: "COLUMN_CHAR" is 11 characters and
        // "COLUMN_SCHAR" 12, so COLUMN_SCHAR2 gives labelname_schar2; COLUMN_SCHAR never matches
        // the COLUMN_CHAR test.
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
        // Names with none of the five prefixes are returned unchanged; a null name throws a
        // NullPointerException.
        return columnName;
    }
    
    
    public static boolean validatePersonalTOTPDetails(JSONObject totpDetails) throws Exception {
        String totpSecret = totpDetails.optString("TOTP_SECRET", "");
        // A missing or empty secret returns false without calling the validator.
        if("".equals(totpSecret)) {
            return false;
        }
        
        // Defaults SHA1, 6 digits and 30 validity are written into the caller's JSONObject as
        // strings; a key that is already present keeps its value, whatever it is.
        if (!totpDetails.has("TOTP_ALGORITHM")){
            totpDetails.put("TOTP_ALGORITHM", "SHA1");
        }
        if (!totpDetails.has("TOTP_DIGITS")){
            totpDetails.put("TOTP_DIGITS", "6");
        }
        if (!totpDetails.has("TOTP_VALIDITY")){
            totpDetails.put("TOTP_VALIDITY", "30");
        }
        JSONObject result = TOTPUtils.validateTOTPDetails(totpDetails);
        return result.getBoolean("status");
    }
}
