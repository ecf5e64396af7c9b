package com.adventnet.passtrix;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

/**
 * Adds user-defined field columns to a view's column configuration. Every alias this class builds
 * carries a number from 1 to 24, and the row helpers below pick menu, sort and search settings by
 * that number alone.
 */
public class UserDefinedFields {

	public static void addNewUDFColumns(HttpServletRequest request, String viewName, boolean isFromResource) throws Exception {

		SelectQuery query = getBaseQuery(viewName);
		DataObject dataObject = PersistenceHandler.persistence.get(query);
		// If the view has no column configuration, no rows are added, but the update and the cache
		// clear below still run.
		if (dataObject.containsTable("ACColumnConfiguration")) {
			// All new rows use the config name of the first column configuration row found for the
			// view.
			Long cfgName = (Long) dataObject.getFirstValue("ACColumnConfiguration", "CONFIGNAME");
			for (int i = 1; i <= 9; i++) {
				String labelName_char1 = request.getParameter("labelname_char" + i);
				// A missing or blank label skips that field number, so the alias numbers written
				// can have gaps.
				if (labelName_char1 != null && !"".equals(labelName_char1.trim())) {
					// Called again for each field after the previous row was added to dataObject,
					// so it sees rows added earlier in this call.
					Integer colIndex = getLastColumnIndex(dataObject);
					String columnAlias = "UDF_CHAR";
					// The view prefixes are matched with startsWith, so any view whose name begins
					// with one of them also matches. The lists differ slightly from loop to loop,
					// so each loop must be edited on its own.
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
						// Rows added without isFromResource get the next index plus 10; for
						// example, if getLastColumnIndex returns 7, the row is stored at 17.
						colIndex = new Integer(colIndex.intValue() + 10);
					}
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
						// Numeric fields follow the nine text fields, so field j gets alias number
						// 9+j; for example, j=1 gives C10 and j=4 gives C13. Date fields start at
						// 14, short text at 18 and file fields at 21, so changing any offset here
						// also breaks the alias checks in the row helpers.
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
					// These two views use the six-argument helper with search enabled, and their
					// index never gets the +10 shift, even when isFromResource is false.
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
					if(isFromResource && (viewName.startsWith("PasswordView")|| viewName.startsWith("ResourceGroupHomeFilter")|| viewName.startsWith("ResourceHomeView") ||  viewName.startsWith("XlsResGrpPasswordList") || viewName.startsWith("ResGrpAccountView") || viewName.startsWith("XlsGroupPasswords")  || viewName.startsWith("XlsAllResources") ||  viewName.startsWith("ExportPasswordView") || "ExportRecentPasswords".startsWith(viewName) ||  "ExportFavouritePasswords".startsWith(viewName)))
					{
						columnAlias="C"+(20+m);
					}
					else if (!isFromResource && (viewName.startsWith("PasswordView") || viewName.startsWith("PasswordHomeView") || viewName.startsWith("XlsResGrpPasswordList") || viewName.startsWith("ResGrpAccountView") || viewName.startsWith("XlsGroupPasswords")  || viewName.startsWith("XlsAllResources") ||  viewName.startsWith("ExportPasswordView")|| "ExportRecentPasswords".startsWith(viewName) ||  "ExportFavouritePasswords".startsWith(viewName)))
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
		PersistenceHandler.persistence.update(dataObject);
		// Cleared after the update so that cached view settings do not hide the new columns.
		PMPUtils.clearCacheRepository();
	}

	public static void addNewUDFColumns(String tableName, String viewName, boolean isUserSpecific) throws Exception {
		addNewUDFColumns(tableName, viewName, isUserSpecific, null);
	}

	/**
	 * Same as the request-based version, but labels come from a map, aliases are always UDF_ plus
	 * type and number, no index shift is applied, and file fields are not handled.
	 */
	public static void addNewUDFColumns(String tableName, String viewName, boolean isUserSpecific, Long accountId) throws Exception {
		HashMap<String,String> valueHash =getCustomFieldLabels(tableName, isUserSpecific, accountId); 
		SelectQuery query = getBaseQuery(viewName);
		DataObject dataObject = PersistenceHandler.persistence.get(query);
		Long cfgName = null;
		if (dataObject.containsTable("ACColumnConfiguration")) {
			cfgName = (Long) dataObject.getFirstValue("ACColumnConfiguration", "CONFIGNAME");
			for (int i = 1; i <= 9; i++) {
				String labelName_char1 = valueHash.get("labelname_char" + i);
				if (labelName_char1 != null && !"".equals(labelName_char1.trim())) {
					Integer colIndex = getLastColumnIndex(dataObject);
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
		PersistenceHandler.persistence.update(dataObject);
		PMPUtils.clearCacheRepository();
	}

	/**
	 * Builds a query that returns the view's configuration together with its table view settings
	 * and all of its column configuration rows.
	 */
	private static SelectQuery getBaseQuery(String viewName) throws Exception {
		Table baseTable = new Table("ViewConfiguration");
		SelectQuery query = new SelectQueryImpl(baseTable);
		Column col = new Column("ViewConfiguration", "*");
		query.addSelectColumn(col);

		String[] vName = { "VIEWNAME_NO" };
		String[] name = { "NAME" };
		Column col3 = new Column("ACTableViewConfig", "*");
		query.addSelectColumn(col3);
		query.addJoin(new Join("ViewConfiguration", "ACTableViewConfig", vName, name, 2));

		String[] configname = { "CONFIGNAME" };
		String[] columnconfiglist = { "COLUMNCONFIGLIST" };
		Column col2 = new Column("ACColumnConfiguration", "*");
		query.addSelectColumn(col2);
		query.addJoin(new Join("ACTableViewConfig", "ACColumnConfiguration", columnconfiglist, configname, 2));

		Column col1 = new Column("ViewConfiguration", "VIEWNAME");
		Criteria crit = new Criteria(col1, viewName, 0);

		query.setCriteria(crit);
		return query;

	}

	/**
	 * Removes every ACTableColumns row joined to the given view, then saves the change and clears
	 * the cache.
	 */
	public static void deleteACTableColumns(String viewName) throws Exception {
		Table baseTable = new Table("ViewConfiguration");
		SelectQuery query = new SelectQueryImpl(baseTable);
		Column col = new Column("ViewConfiguration", "*");
		query.addSelectColumn(col);

		String[] vName_No = { "VIEWNAME_NO" };
		String[] vName = { "VIEWNAME" };
		Column col1 = new Column("ACTableColumns", "*");
		query.addSelectColumn(col1);
		query.addJoin(new Join("ViewConfiguration", "ACTableColumns", vName_No, vName, 2));

		Column col2 = new Column("ViewConfiguration", "VIEWNAME");
		Criteria crit = new Criteria(col2, viewName, 0);

		query.setCriteria(crit);
		DataObject dataObj = PersistenceHandler.persistence.get(query);
		if (dataObj.containsTable("ACTableColumns")) {
			// A null criteria removes all rows of that table held in the DataObject, which covers
			// only this view's columns.
			dataObj.deleteRows("ACTableColumns", (Criteria) null);
		}
		PersistenceHandler.update(dataObj);
		PMPUtils.clearCacheRepository();
	}

	private static Row addRowToACColumnConfiguration(String columnalias, String labelName, Long cfgName, Integer colIndex, boolean isRA, boolean isSearchEnabled, boolean isSortEnabled) throws Exception {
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
		row.set("VISIBLE", Boolean.TRUE);
		// Sorting follows the isSearchEnabled argument as it was passed, before the short text
		// check below can change it.
		row.set("SORTENABLED", isSearchEnabled);
		row.set("TRANSFORMER", "com.adventnet.passtrix.client.transformer.UserDefinedFieldsTransformer");
		// Short text aliases are UDF_SCHAR, A18 to A20 and C18 to C20. For these, search is
		// switched off.
		if ((columnalias.indexOf("UDF_SCHAR") > -1) || (columnalias.indexOf("A18") > -1 || columnalias.indexOf("A19") > -1 || columnalias.indexOf("A20") > -1) || (columnalias.indexOf("C18") > -1 || columnalias.indexOf("C19") > -1 || columnalias.indexOf("C20") > -1)) {
			isSearchEnabled = false;
		} else {
			// For every alias outside the short text group, MENUID ends up as CopyMenu, replacing
			// any menu chosen above.
			row.set("MENUID", "CopyMenu");
			row.set("ICON", "add_copy_icon");
		}
		// Date aliases are UDF_DATE, A14 to A17 and C14 to C17. Search is always off for them,
		// whatever was passed in.
		if ((columnalias.indexOf("UDF_DATE") != -1) || (columnalias.indexOf("C14") != -1|| columnalias.indexOf("C15") != -1 || columnalias.indexOf("C16") != -1|| columnalias.indexOf("C17") != -1) || (columnalias.indexOf("A14") != -1|| columnalias.indexOf("A15") != -1 || columnalias.indexOf("A16") != -1|| columnalias.indexOf("A17") != -1)) {
			row.set("SEARCHENABLED", false);
		} else {
			row.set("SEARCHENABLED", isSearchEnabled);
		}
		row.set("TRIM_MSG_LINK","defaultTrimmedMessageDisplayer");
		return row;
	}

	/**
	 * Same row layout as above, but sorting is fixed by alias group instead of by an argument, and
	 * date columns also get a display format.
	 */
	private static Row addRowToACColumnConfiguration(String columnalias, String labelName, Long cfgName, Integer colIndex, boolean isRA,
			boolean isSearchEnabled) throws Exception {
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
		// Short text columns get neither sorting nor search.
		if ((columnalias.indexOf("UDF_SCHAR") > -1) || (columnalias.indexOf("A18") > -1 || columnalias.indexOf("A19") > -1 || columnalias.indexOf("A20") > -1) || (columnalias.indexOf("C18") > -1 || columnalias.indexOf("C19") > -1 || columnalias.indexOf("C20") > -1)) {
			isSearchEnabled = false;
			row.set("SORTENABLED",Boolean.FALSE);
		} else {
			row.set("MENUID", "CopyMenu");
			row.set("ICON", "add_copy_icon");
			row.set("SORTENABLED",Boolean.TRUE);
		}
		if ((columnalias.indexOf("UDF_DATE") != -1) || (columnalias.indexOf("C14") != -1|| columnalias.indexOf("C15") != -1 || columnalias.indexOf("C16") != -1|| columnalias.indexOf("C17") != -1) || (columnalias.indexOf("A14") != -1|| columnalias.indexOf("A15") != -1 || columnalias.indexOf("A16") != -1|| columnalias.indexOf("A17") != -1)) {
			
			row.set("SEARCHENABLED", false);
			
			// Date columns are shown in this format, for example "Jan 5, 2024".
			row.set("DATE_FORMAT","MMM d, yyyy");
			
		} else {
			row.set("SEARCHENABLED", isSearchEnabled);
		}
		row.set("TRIM_MSG_LINK","defaultTrimmedMessageDisplayer");
		return row;
	}


}
