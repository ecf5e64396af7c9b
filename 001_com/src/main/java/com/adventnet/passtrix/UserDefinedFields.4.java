package com.adventnet.passtrix;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Static helpers for custom-field definition rows. They write labels, descriptions and defaults
 * from request parameters, build USERID and UDFACCOUNTID filters, and remove user-defined columns
 * from the additional-field views.
 */
public class UserDefinedFields {
    /**
     * Public and static, so all callers share them. Each delete method reads the list held in its
     * field at the moment it runs.
     */
    public static List<String> accountAllAdditionalFieldViewNames;
    public static List<String> resourceAllAdditionalFieldViewNames;

    /**
     * Updates the description, label name and default value of each custom field row from the request parameters
     * and returns the localized result message.
     * @param isUserSpecific boolean value for isuserspecific values
     */
    public static String updateCustomFieldTableForResourceAccount(String tableName, HttpServletRequest requestMap, boolean isUserSpecific, Long accountId) throws Exception {

        // Stays null unless one of the filters below is added.
        Criteria crit = null;
        // This is the default result. Any column whose label changed from a non-blank stored value
        // replaces it with the "modified" message.
        String message = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_added_successfully");
        Long userId = null;
        if (isUserSpecific) {
            // userId is set only in user-specific mode. Otherwise it stays null and is passed as
            // null to getCFValue.
            userId = AuthUtil.getUserCredential().getUserId();
            Column col = new Column(tableName, "USERID");
            // Limits the rows to those owned by the current user.
            crit = new Criteria(col, userId, 0);
        }
        if (accountId != null) {
            Column col = new Column(tableName, "UDFACCOUNTID");
            // Limits the rows to the custom fields of this account.
            Criteria crit1 = new Criteria(col, accountId, 0);
            crit = crit.and(crit1);
        }
        // Each row fetched here describes one custom column of tableName, named by its COLUMNNAME
        // value.
        DataObject dataObj = PersistenceHandler.getObjects(tableName, crit);
        // With no rows for the table, the loop is skipped and the message stays at its default.
        if (dataObj.containsTable(tableName)) {
            Iterator it = dataObj.getRows(tableName);
            while (it.hasNext()) {
                Row row = (Row) it.next();
                // COLUMNNAME picks the request parameter suffix. For example, COLUMN_CHAR3 reads
                // description_char3, labelname_char3 and defaultvalue_char3, and COLUMN_LONG2
                // reads the matching *_long2 parameters.
                String col = (String) row.get("COLUMNNAME");
                if ("COLUMN_CHAR1".equals(col)) {
                    // getCFValue gets the same userId and accountId as the row query. Its result
                    // is compared against the submitted label to choose the result message.
                    String columnValue1 = getCFValue("COLUMN_CHAR1", userId, accountId, tableName, isUserSpecific);
                    // The message switches to "modified" only when the stored value is non-null,
                    // not blank after trimming, and not equal (case-sensitive) to labelname_char1.
                    // A missing labelname_char1 parameter also counts as a change when a stored
                    // value exists. Once switched, the message never goes back to "added", so one
                    // changed row is enough.
                    if (columnValue1 != null && !columnValue1.equals(requestMap.getParameter("labelname_char1")) && !"".equals(columnValue1.trim())) {
                        message = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_modified_successfully");
                    }
                    // getParameter returns null when the parameter is absent, and that null is
                    // passed to row.set as is. A form that omits a field therefore sends null for
                    // that column.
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
                    // This check is a separate if, not part of the else-if chain above, so it runs
                    // for every row. It only matches COLUMN_FILE names, and only for the two
                    // custom attribute tables. In other tables, rows named COLUMN_FILE1 to
                    // COLUMN_FILE4 are left unchanged.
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
                // Every fetched row is passed to updateRow, even rows whose COLUMNNAME matched no
                // branch and whose values were not changed.
                dataObj.updateRow(row);
            }
        }
        // This is the only write. All row changes made in the loop are sent in this one call, and
        // it runs even when the table had no rows.
        PersistenceHandler.update(dataObj);
        return message;
    }

    /**
     * Builds a one-column match using comparison code 0, the same code every Criteria in this
     * class uses.
     */
    public static Criteria createCriteria(String table, String columnName, Object value) {
        Column col = new Column(table, columnName);
        Criteria crit = new Criteria(col, value, 0);
        return crit;
    }

    /**
     * When userId is null, accId is ignored and only the columnName match is built. Otherwise
     * USERID is always added, and UDFACCOUNTID only when accId is non-null. For example, userId 5
     * and accId null give columnName = value AND USERID = 5.
     */
    private static Criteria createCriteria(String table, String columnName, Long userId, Object value, Long accId) throws Exception {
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
                return crit.and(crit1).and(crit2);
            }
            return crit.and(crit1);
        }
    }

    /**
     * Removes the resource user-defined columns from all resource additional-field views.
     */
    public static void deleteResourceUDFColumnsFromAllViews() throws Exception {
        // There are 24 names, C1 to C24. This count equals the 24 COLUMN_ names handled above: 9
        // CHAR, 4 LONG, 3 SCHAR, 4 DATE and 4 FILE.
        String []columnList={"C1","C2","C3","C4","C5","C6","C7","C8","C9","C10","C11","C12","C13","C14","C15","C16","C17","C18","C19","C20","C21","C22","C23","C24"};
        // Uses the resource view list as it stands in the static field at call time.
        deleteUDFColumnsFromAllViews(resourceAllAdditionalFieldViewNames,columnList);
    }

    public static void deleteAccountUDFColumnsFromAllViews() throws Exception {
        // There are 24 account column names, A1 to A24, matching the 24 resource names in count.
        String []columnList={"A1","A2","A3","A4","A5","A6","A7","A8","A9","A10","A11","A12","A13","A14","A15","A16","A17","A18","A19","A20","A21","A22","A23","A24"};
        // Uses the account view list as it stands in the static field at call time.
        deleteUDFColumnsFromAllViews(accountAllAdditionalFieldViewNames,columnList);

    }

}
