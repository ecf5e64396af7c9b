package com.adventnet.passtrix;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

/**
 * Holds the labels, descriptions and default values of custom-field slots. Each row of the given
 * table describes one slot, identified by its COLUMNNAME value, such as COLUMN_CHAR1 or
 * COLUMN_DATE2.
 */
public class UserDefinedFields {
    // Method to update the Custom Fields table's rows
    public static String updateCustomFieldTable(String tableName, HttpServletRequest requestMap, boolean isUserSpecific, Long accountId) throws Exception {
        //Setting a default value...if there is no change in the fields value, then return default msg
        String message = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_added_successfully");
        // The returned message starts as "added" and changes to "modified" once any slot's
        // existing label changes. No slot ever sets it back, so one changed label among many is
        // enough.
        Criteria crit = null;
        // userId stays null unless isUserSpecific is set. It is still passed to getCFValue along
        // with the isUserSpecific flag.
        Long userId = null;
        if (isUserSpecific) {
            userId = PersistenceHandler.getUserId(requestMap);
            Column col1 = new Column(tableName, "USERID");
            crit = new Criteria(col1, userId, 0);
        }
        // The account condition is added to the user condition with AND when both apply. When the
        // call is neither user-specific nor tied to an account, crit stays null.
        if(accountId!=null) {
            Column col2 = new Column(tableName, "UDFACCOUNTID");
            Criteria crit1 = new Criteria(col2, accountId, 0);
            crit = (crit == null) ? crit1 : crit.and(crit1);
        }
        // Rows are fetched once, filtered only by crit. The loop below edits these copies in
        // place.
        DataObject dataObj = PersistenceHandler.getObjects(tableName, crit);
        // When the fetched object has no rows for the table, nothing is staged and the method
        // returns the default message.
        if (dataObj.containsTable(tableName)) {

            Iterator it = dataObj.getRows(tableName);
            while (it.hasNext()) {
                Row row = (Row) it.next();
                String col = (String) row.get("COLUMNNAME");
                if ("COLUMN_CHAR1".equals(col)) {
                    // The current label is read here, before this row's new LABELNAME is set. The
                    // loop only stages changes and writes them in the update after it, so the
                    // comparison is made against the value as it was before this request.
                    String columnValue = getCFValue("COLUMN_CHAR1", userId, accountId, tableName, isUserSpecific);
                     // The message switches to "modified" only when the stored label is non-null,
                     // not blank, and differs from the submitted labelname_char1. An absent
                     // parameter counts as differing. For example, stored "Owner" against
                     // submitted "Owner " is a change, while a stored "   " never counts. Each
                     // later slot repeats this test with its own suffix.
                     if(columnValue !=null && !columnValue.equals(requestMap.getParameter("labelname_char1")) && !"".equals(columnValue.trim())) {
                    	 message = I18NUserUtil.getMsg("java.UserDefinedFields.has_been_modified_successfully");
                     }
                     // Request parameters are named after the lowercase slot suffix, so
                     // COLUMN_CHAR1 maps to description_char1, labelname_char1 and
                     // defaultvalue_char1. A missing parameter makes getParameter return null, and
                     // that null is written into the row.
                     row.set("DESCRIPTION", requestMap.getParameter("description_char1"));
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
                // This is a separate if, not another else-if branch. It checks FILE slots only for
                // these two tables. For any other table a COLUMN_FILE row matches nothing above
                // and is passed to updateRow unchanged.
                if(tableName.equals("Ptrx_ResCustAtri") || tableName.equals("Ptrx_AccountCustomAttribute"))
                {
                	// FILE slots exist in only these two tables. Like SCHAR and DATE, they set no
                	// default value.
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

                // Every fetched row reaches updateRow, including rows whose COLUMNNAME matched
                // none of the branches. Those rows carry no new values.
                dataObj.updateRow(row);
            }
        }
        // Persists every staged row change in one call. It runs even when the fetched object held
        // no rows for the table, and the message is then still the "added" default.
        PersistenceHandler.update(dataObj);
        return message;
    }

}
