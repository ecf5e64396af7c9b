package com.adventnet.passtrix;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class UserDefinedFields {

    /**
     * Each list pair is read by addNewResourceUDFColumnsForAllViews or
     * addNewAccountUDFColumnsForAllViews. Resource fields use alias prefix "C" and account fields
     * use "A".
     */
    public static List<String> accountAllAdditionalFieldViewNames;


    public static List<String> accountAdditionalFieldViewNamesWithDifferentColumnAliases;


    public static List<String> resourceAllAdditionalFieldViewNames;


    public static List<String> resourceAdditionalFieldViewNamesWithDifferentColumnAliases;


    /**
     * Removes the given UDF aliases from every listed view and from the views derived from it.
     * viewNames must hold at least one name, or getCriteria is still null at the and() call.
     */
    public static void deleteUDFColumnsFromAllViews(List<String> viewNames, String[] columnList)
            throws Exception {
        String persViewSuffix = "_PERSVIEW_";
        String[] commonColumnAliasList = { "UDF_CHAR1", "UDF_CHAR2", "UDF_CHAR3", "UDF_CHAR4", "UDF_CHAR5", "UDF_CHAR6", "UDF_CHAR7", "UDF_CHAR8", "UDF_CHAR9",
            "UDF_LONG1", "UDF_LONG2", "UDF_LONG3", "UDF_LONG4", "UDF_DATE1", "UDF_DATE2", "UDF_DATE3", "UDF_DATE4",
            "UDF_SCHAR1", "UDF_SCHAR2", "UDF_SCHAR3",
            "UDF_FILE1", "UDF_FILE2", "UDF_FILE3", "UDF_FILE4" };

        // The capacity of 48 leaves room for the 24 common aliases plus the same number of
        // caller-supplied ones.
        List<String> colList = new ArrayList<String>(48);
        Collections.addAll(colList, commonColumnAliasList);
        Collections.addAll(colList, columnList);

        Criteria getCriteria = null;

        for (String view: viewNames) {
            // Each view matches by its exact name or by names starting with "<view>_PERSVIEW_", so
            // personalised copies are cleared too.
            view = MSPUtil.getViewName(view);
            Criteria viewCriteria = (new Criteria(Column.getColumn("ViewConfiguration", "VIEWNAME"), view, 0)).or(new Criteria(Column.getColumn("ViewConfiguration", "VIEWNAME"), view + persViewSuffix, 10));
            getCriteria = getCriteria == null ? viewCriteria : getCriteria.or(viewCriteria);
        }

        DeleteQuery delete = new DeleteQueryImpl("ACColumnConfiguration");
        delete.addJoin(new Join("ACColumnConfiguration", "ACColumnConfigurationList", new String[] { "CONFIGNAME" }, new String[] { "NAME_NO" }, 2));
        delete.addJoin(new Join("ACColumnConfigurationList", "ACTableViewConfig", new String[] { "NAME_NO" }, new String[] { "COLUMNCONFIGLIST" }, 2));
        delete.addJoin(new Join("ACTableViewConfig", "ViewConfiguration", new String[] { "NAME" }, new String[] { "VIEWNAME_NO" }, 2));

        Criteria accolCriteria = new Criteria(Column.getColumn("ACColumnConfiguration", "COLUMNALIAS"), (String[]) colList.toArray(new String[0]), 8);
        delete.setCriteria(getCriteria.and(accolCriteria));

        // Column configurations go first; the second delete then drops every ACTableColumns row of
        // the same views, with no alias filter.
        PersistenceHandler.persistence.delete(delete);

        delete = new DeleteQueryImpl("ACTableColumns");
        delete.addJoin(new Join("ACTableColumns", "ACTableViewConfig", new String[] { "VIEWNAME" }, new String[] { "NAME" }, 2));
        delete.addJoin(new Join("ACTableViewConfig", "ViewConfiguration", new String[] { "NAME" }, new String[] { "VIEWNAME_NO" }, 2));
        delete.setCriteria(getCriteria);
        PersistenceHandler.persistence.delete(delete);
    }

    /**
     * Defaults to treating the field as a resource field.
     */
    public static void deleteUDFColumns(Integer colIndex, String viewName) throws Exception {
        deleteUDFColumns(colIndex, viewName, true);
    }

    /**
     * Returns the names matching "<viewName>_PERSVIEW_*". A null viewName gives an empty list.
     */
    public static ArrayList getPersViewList(String viewName) throws Exception {
        ArrayList viewList = new ArrayList();

        if (viewName != null) {
            String pViewName = viewName + "_PERSVIEW_*";
            Criteria criteria = new Criteria(new Column("ViewConfiguration", "VIEWNAME"), (Object) pViewName, 2);
            DataObject dataObj = PersistenceHandler.getObjects("ViewConfiguration", criteria);

            if (dataObj.containsTable("ViewConfiguration")) {
                Iterator itr = dataObj.getRows("ViewConfiguration");
                while (itr.hasNext()) {
                    Row row = (Row) itr.next();
                    viewList.add(row.get("VIEWNAME"));
                }
            }
        }
        return viewList;
    }

    /**
     * Handles the base view first, then every personalised copy of it. viewName is still passed
     * for the prefix checks.
     */
    public static void deleteUDFColumns(Integer colIndex, String viewName, boolean isFromResource)
            throws Exception {
        deleteUDFColumns(colIndex, viewName, isFromResource, null);

        ArrayList viewList = getPersViewList(viewName);
        int viewListSize = viewList.size();

        for (int i = 0; i < viewListSize; i++) {
            String pViewName = (String) viewList.get(i);
            deleteUDFColumns(colIndex, viewName, isFromResource, pViewName);
        }
    }

    /**
     * Rows are removed from the fetched DataObject and written back. ACTableColumns for the same
     * view is then cleared even when no column configuration was found.
     */
    public static void deleteUDFColumns(Integer colIndex, String viewName, boolean isFromResource, String persViewName)
            throws Exception {
        SelectQuery query = null;
        if (persViewName != null) {
            query = getBaseQuery(persViewName);
        } else {
            query = getBaseQuery(viewName);
        }
        DataObject dataObj = PersistenceHandler.persistence.get(query);
        if (dataObj.containsTable("ACColumnConfiguration")) {
            Criteria crit1 = null;
            Column col4 = new Column("ACColumnConfiguration", "COLUMNINDEX");
            // These views mix A- and C-prefixed aliases. For a resource delete, the index filter
            // is combined with the account alias list A1..A24.
            if (isFromResource && (viewName.startsWith("PasswordView") || viewName.startsWith("XlsResGrpPasswordList") || viewName.startsWith("ResGrpAccountView") || viewName.startsWith("XlsGroupPasswords") || viewName.startsWith("XlsAllResources") || viewName.startsWith("ExportPasswordView") || viewName.startsWith("ExportRecentPasswords") || viewName.startsWith("ExportFavouritePasswords"))) {
                Column col1 = new Column("ACColumnConfiguration", "COLUMNALIAS");
                String[] columns = { "A1", "A2", "A3", "A4", "A5", "A6", "A7", "A8", "A9", "A10", "A11", "A12", "A13", "A14", "A15", "A16", "A17", "A18", "A19", "A20", "A21", "A22", "A23", "A24" };
                Criteria crit = new Criteria(col1, columns, 9);
                crit1 = new Criteria(col4, colIndex, 5);
                crit1 = crit.and(crit1);
            } else if (!isFromResource && (viewName.startsWith("PasswordView") || viewName.startsWith("XlsResGrpPasswordList") || viewName.startsWith("ResGrpAccountView") || viewName.startsWith("XlsGroupPasswords") || viewName.startsWith("XlsAllResources") || viewName.startsWith("ExportPasswordView") || viewName.startsWith("ExportRecentPasswords") || viewName.startsWith("ExportFavouritePasswords") || viewName.startsWith("UserFolderPasswordView"))) {

                Column col1 = new Column("ACColumnConfiguration", "COLUMNALIAS");
                String[] columns = { "C1", "C2", "C3", "C4", "C5", "C6", "C7", "C8", "C9", "C10", "C11", "C12", "C13", "C14", "C15", "C16", "C17", "C18", "C19", "C20", "C21", "C22", "C23", "C24" };
                Criteria crit = new Criteria(col1, columns, 9);
                crit1 = new Criteria(col4, colIndex, 5);
                crit1 = crit.and(crit1);
            } else {
                // Other views hold one kind of field, so only the column index is compared.
                crit1 = new Criteria(col4, colIndex, 5);
            }
            dataObj.deleteRows("ACColumnConfiguration", crit1);
        }
        PersistenceHandler.update(dataObj);
        if (persViewName != null) {
            deleteACTableColumns(persViewName);
        } else {
            deleteACTableColumns(viewName);
        }
    }

    public static void addNewResourceUDFColumnsForAllViews(HttpServletRequest request)
            throws Exception {
        addNewUDFColumnsForAllViews(request, resourceAdditionalFieldViewNamesWithDifferentColumnAliases, resourceAllAdditionalFieldViewNames, "C");
    }

    public static void addNewAccountUDFColumnsForAllViews(HttpServletRequest request)
            throws Exception {
        addNewUDFColumnsForAllViews(request, accountAdditionalFieldViewNamesWithDifferentColumnAliases, accountAllAdditionalFieldViewNames, "A");
    }

    /**
     * Appends a column for each non-blank label in the request to every matched view's column
     * list. viewNames must be non-empty for getCriteria to be set.
     */
    public static void addNewUDFColumnsForAllViews(HttpServletRequest request, List<String> viewsWithColumnAliasStartingWithDifferentAlias, List<String>viewNames, String differentAliasPrefix) throws Exception{

        String persViewSuffix = "_PERSVIEW_";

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

        Criteria getCriteria = null;
        for (String view: viewNames) {
            view = MSPUtil.getViewName(view);
            Criteria viewCriteria = (new Criteria(Column.getColumn("ViewConfiguration", "VIEWNAME"), view, 0)).or(new Criteria(Column.getColumn("ViewConfiguration", "VIEWNAME"), view + persViewSuffix, 10));
            getCriteria = getCriteria == null ? viewCriteria : getCriteria.or(viewCriteria);
        }

        query.setCriteria(getCriteria);

        DataObject dobj = PersistenceHandler.persistence.get(query);
        Iterator<Row> itr = dobj.getRows("ACColumnConfiguration");
        // Keyed by CONFIGNAME, so each column list is extended once even though the query returns
        // one row per existing column. The view name kept is the one from the last row read for
        // that key.
        Map<Long, String> duplicatesRemovedACCOLandView = new HashMap<Long, String>();

        while (itr.hasNext()) {
            Row rw = itr.next();
            DataObject viewDO = dobj.getDataObject(new ArrayList(Arrays.asList(new String[] { "ViewConfiguration", "ACTableViewConfig", "ACColumnConfigurationList" })), rw);
            String viewName = (String) viewDO.getFirstValue("ViewConfiguration", "VIEWNAME");
            duplicatesRemovedACCOLandView.put((Long) rw.get("CONFIGNAME"), viewName);
        }

        for (Map.Entry<Long, String> accol : duplicatesRemovedACCOLandView.entrySet()) {
            Long cfgName = accol.getKey();
            String cfgValue = accol.getValue();
            DataObject dataObject = PersistenceHandler.persistence.constructDataObject();
            // New columns continue after the highest index already present. Example: last index 7,
            // with labelname_char2 and labelname_date1 filled, they get 8 and 9.
            int colIndex = getExactLastColumnIndexForResourceAccountAdditionalFields(dobj, cfgName);
            colIndex++;

            // The type groups run in a fixed order: char, long, date, schar, file. That order sets
            // the index order of the new columns.
            for (int i = 1; i <= 9; i++) {
                String labelName_char1 = request.getParameter("labelname_char" + i);
                // Labels that are null, empty or whitespace only add no column and take no index.
                if (labelName_char1 != null && !"".equals(labelName_char1.trim())) {
                    String columnAlias = "UDF_CHAR" + i;
                    // This matches a listed view, or a derived name whose part before the first
                    // '_' is listed, such as a _PERSVIEW_ copy.
                    if (viewsWithColumnAliasStartingWithDifferentAlias.contains(cfgValue) || (cfgValue.contains("_") && viewsWithColumnAliasStartingWithDifferentAlias.contains(cfgValue.substring(0,cfgValue.indexOf('_'))))) {
                        columnAlias = differentAliasPrefix + i;
                    }
                    Row row = addRowToACColumnConfiguration(columnAlias, labelName_char1, cfgName, Integer.valueOf(colIndex++), false, true);
                    dataObject.addRow(row);
                }
            }

            for (int j = 1; j <= 4; j++) {
                String labelName_numeric1 = request.getParameter("labelname_long" + j);
                if (labelName_numeric1 != null && !"".equals(labelName_numeric1.trim())) {
                    String columnAlias = "UDF_LONG" + j;
                     if (viewsWithColumnAliasStartingWithDifferentAlias.contains(cfgValue) || (cfgValue.contains("_") && viewsWithColumnAliasStartingWithDifferentAlias.contains(cfgValue.substring(0,cfgValue.indexOf('_'))))) {
                        // Prefixed aliases run 1..24 across all types: char 1-9, long 10-13, date
                        // 14-17, schar 18-20, file 21-24. Example: labelname_long3 becomes "A12"
                        // or "C12".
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
                        columnAlias =  differentAliasPrefix + (13 + k);
                    }
                    // Only views starting with ResourceView or UserAccountView pass true as the
                    // fifth argument, for date, schar and file columns.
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
            // Each column list is saved before its ember properties are added. The cache is
            // cleared once, after every list is done.
            PersistenceHandler.persistence.update(dataObject);
            addEmberColumnConfigurationProperties(cfgName);
        }
        PMPUtils.clearCacheRepository();
    }

    /**
     * Defaults to treating the fields as resource fields.
     */
    public static void addNewUDFColumns(HttpServletRequest request, String viewName)
            throws Exception {
        addNewUDFColumns(request, viewName, true);
    }
}
