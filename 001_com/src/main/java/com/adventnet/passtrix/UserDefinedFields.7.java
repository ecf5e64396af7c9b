package com.adventnet.passtrix;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;

public class UserDefinedFields {

	/**
	 * viewName must not be null, because startsWith is called on it when none of the fixed names
	 * match.
	 */
	private static Row addRowToACColumnConfiguration(String columnalias, String labelName, Long cfgName, Integer colIndex, String viewName) throws Exception {

		boolean isSearchEnabled = true;
		boolean isSortEnabled = true;

		// personal account views get neither search nor sort on their custom columns
		if ("MailAccount".equals(viewName) || "Banking".equals(viewName) || "CreditCard".equals(viewName) || "Contacts".equals(viewName) || viewName.startsWith("UDFAccDetails_")){
			isSearchEnabled = false;
			isSortEnabled = false;
			return addRowToACColumnConfiguration(columnalias, labelName, cfgName, colIndex, false, isSearchEnabled, isSortEnabled);
		}

		return addRowToACColumnConfiguration(columnalias, labelName, cfgName, colIndex, false, isSearchEnabled);
	}
	
	/**
	 * A null or empty flag means "not given", and when neither is given nothing is written. If
	 * only one is given, the other column is still written as false. Any non-empty text other than
	 * "true" (any case) also writes false.
	 */
	public static void UpdateACColumnConfigurationSearchAndSort(Long cfgName,String[] skipcolumnalias,String isSortEnabled,String isSearchEnabled) throws Exception{
		if(cfgName !=null && cfgName>0){
			boolean search = false;
			boolean sort = false;
			boolean noOperation = true; // flag used to identify, There is no talk of updation of the sort and search options
			if(isSearchEnabled!=null && !isSearchEnabled.equals("")){
				search = Boolean.parseBoolean(isSearchEnabled);
				noOperation = false;
			}
			
			if(isSortEnabled!=null && !isSortEnabled.equals("")){
				sort = Boolean.parseBoolean(isSortEnabled);
				noOperation = false;
			}
			
			if(noOperation) return;
			
			Criteria criteria = new Criteria(new Column("ACColumnConfiguration", "CONFIGNAME"), cfgName, 0);
			// skipcolumnalias must not be null. When it is empty, no alias condition is added and
			// every column of the configuration is updated.
			if(skipcolumnalias.length > 0){
				criteria = criteria.and(new Criteria(new Column("ACColumnConfiguration", "COLUMNALIAS"), skipcolumnalias, 9));
			}
			
			UpdateQueryImpl updateQuery = new UpdateQueryImpl("ACColumnConfiguration");
			updateQuery.setCriteria(criteria);
			updateQuery.setUpdateColumn("SEARCHENABLED", search);
			updateQuery.setUpdateColumn("SORTENABLED", sort);
			PersistenceHandler.persistence.update(updateQuery);
		}
		
		return;
	}
	
	/**
	 * A null cssClass leaves CSSCLASS untouched, but ISHEADERVISIBLE is always written. A null or
	 * non-positive cfgName does nothing.
	 */
	public static void UpdateACColumnConfigurationCSSAndHeaderInvisible(Long cfgName,String columnalias,String cssClass,boolean isHeaderVisible) throws Exception{
		if(cfgName !=null && cfgName>0){
			Criteria criteria = new Criteria(new Column("ACColumnConfiguration", "CONFIGNAME"), cfgName, 0);
			criteria = criteria.and(new Criteria(new Column("ACColumnConfiguration", "COLUMNALIAS"), columnalias, 0));
			
			UpdateQueryImpl updateQuery = new UpdateQueryImpl("ACColumnConfiguration");
			updateQuery.setCriteria(criteria);
			if(cssClass != null) updateQuery.setUpdateColumn("CSSCLASS", cssClass);
			updateQuery.setUpdateColumn("ISHEADERVISIBLE", isHeaderVisible);
			PersistenceHandler.persistence.update(updateQuery);
		}
		
		return;
	}
	
	public static void UpdateACTableViewConfiguration(String viewName,String columnName,String order,String emptyTableMessage) throws Exception{
	
		Table baseTable = new Table("ViewConfiguration");
		SelectQuery query = new SelectQueryImpl(baseTable);
		
		Column col1 = new Column("ViewConfiguration", "*");
		Column col2 = new Column("ACTableViewConfig", "*");
		query.addSelectColumn(col1); query.addSelectColumn(col2);
		
		query.addJoin(new Join("ViewConfiguration", "ACTableViewConfig", new String[]{"VIEWNAME_NO"},new String[]{"NAME"}, 2));
		Criteria crit = new Criteria(new Column("ViewConfiguration", "VIEWNAME"), viewName, 0);
		query.setCriteria(crit);
		DataObject dObj = PersistenceHandler.persistence.get(query);
		// Nothing changes when the view has no ACTableViewConfig row, and only the first such row
		// is updated.
		if(dObj.containsTable("ACTableViewConfig")){
			Row r = dObj.getFirstRow("ACTableViewConfig");
			r.set("SORTCOLUMN", columnName);
			r.set("SORTORDER", order);
			r.set("EMPTY_TABLE_MESSAGE", emptyTableMessage);
			dObj.updateRow(r);
			PersistenceHandler.persistence.update(dObj);
		}
	
	}

	
	/**
	 * Get the last Column Index which consists of custom Columns
	 */
	public static Integer getExactLastColumnIndexSkippingResourceAccountAdditionalFields(DataObject dataObject, Long configName) throws Exception {

		// Indexes below 30 are custom columns. For example, indexes 3, 12 and 31 give 12. A
		// present table with no rows for configName gives 0, while a missing table gives 30.
		if (dataObject.containsTable("ACColumnConfiguration")) {
			int maxIndex = 0;
			Iterator it = dataObject.getRows("ACColumnConfiguration", new Criteria(Column.getColumn("ACColumnConfiguration", "CONFIGNAME"), configName, 0));
			while (it.hasNext()) {
				int currIndex = ((Integer) ((Row) it.next()).get("COLUMNINDEX")).intValue();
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

		// For example, indexes 3 and 12 give 30, and 3 and 35 give 35.
		if (dataObject.containsTable("ACColumnConfiguration")) {
			int maxIndex = 0;
			Iterator it = dataObject.getRows("ACColumnConfiguration", new Criteria(Column.getColumn("ACColumnConfiguration", "CONFIGNAME"), configName, 0));
			while (it.hasNext()) {
				int currIndex = ((Integer) ((Row) it.next()).get("COLUMNINDEX")).intValue();
				if (currIndex > maxIndex) {
					maxIndex = currIndex;
				}
			}
			return Integer.valueOf(maxIndex > 30 ? maxIndex : 30);
		}
		return Integer.valueOf(30);
	}
	
	/**
	 * Get the Last Column Index
	 */
	private static Integer getLastColumnIndex(DataObject dataObject) throws Exception {

		// This reads rows of every configuration in the data object, not one CONFIGNAME. For
		// example, indexes 0, 4 and 7 give 8.
		if (dataObject.containsTable("ACColumnConfiguration")) {
			Iterator it = dataObject.getRows("ACColumnConfiguration");
			TreeSet<Integer> sortedSet = new TreeSet<Integer>();
			while (it.hasNext()) {
				sortedSet.add((Integer) ((Row) it.next()).get("COLUMNINDEX"));
			}
			return (Integer) sortedSet.last() + 1;
		}
		return new Integer(0);
	}

	/**
	 * This ensures one row per slot, namely 9 CHAR, 4 LONG, 3 SCHAR and 4 DATE, keyed by
	 * COLUMNNAME and by USERID when given. Slots already in the loaded table are skipped, so
	 * repeated calls add no duplicates.
	 */
	public static void createCustomFieldsValue(Long userId, String table) throws Exception {
		DataObject dataObj = PersistenceHandler.getTable(table);
		Row r = null;
		for (int i = 1; i <= 9; i++) {
			Row row = new Row(table);
			if (userId != null) {
				row.set("USERID", userId);
			}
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

		// FILE slots are added only when userId is null, and they carry no USERID.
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

		PersistenceHandler.update(dataObj);
	}
	
	/**
	 * Unlike the overload above, the table is not loaded first, so the getRow checks only see rows
	 * in the data object from getNewDO. No FILE slots are created here.
	 */
	public static void createCustomFieldsValue(Long userId, Long accId, String table) throws Exception {
		Row r = null;
		DataObject dataObj = PersistenceHandler.getNewDO();
		for (int i = 1; i <= 9; i++) {
			Row row = new Row(table);
			if (userId != null) {
				row.set("USERID", userId);
			}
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

		PersistenceHandler.update(dataObj);
	}

	/**
	 * Only non-blank values become keys, and they are stored untrimmed. FILE slots are not read.
	 */
	public static HashMap getAssociatedPropertyHash(TransformerContext context) {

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
		for (int i = 1; i <= 4; i++) {
			String str = (String) context.getAssociatedPropertyValue("UDF_DATE" + i);
			if (str != null && !str.trim().equals("")) {
				hash.put("UDF_DATE" + i, str);
			}
		}

		return hash;
	}

	/**
	 * This expects month/day/year split by "/". Fewer than three tokens throws
	 * NoSuchElementException, and non-numeric parts throw NumberFormatException. Calendar months
	 * are zero based, hence the -1. The time of day is left at the current time, since set(year,
	 * month, day) does not clear it. The default time zone is used. Null or empty input gives
	 * null.
	 */
	public static Long getTime(String date) {
		Long stamp = null;
		if (date != null && !date.equals("")) {
			StringTokenizer st = new StringTokenizer(date, "/");
			String month = st.nextToken();
			String day = st.nextToken();
			String year = st.nextToken();

			Calendar cal = Calendar.getInstance();
			cal.set(new Integer(year).intValue(), (new Integer(month).intValue()) - 1, new Integer(day).intValue());
			long millis = cal.getTimeInMillis();
			stamp = new Long(millis);
		}
		return stamp;
	}

	// to get the string of the form mm/dd/yyyy from the Timestamp
	public static String getDateString(Timestamp stamp) {
		String str = null;
		if (stamp != null) {
			int month = stamp.getMonth();
			int day = stamp.getDate();
			int year = stamp.getYear();
			month += 1;
			year += 1900;
			if (month <= 9) {
				str = "0" + month + "/";
			}
			else {
				str = month + "/";
			}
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

	/**
	 * Each value array must be at least as long as its label array. Null labels are skipped. The
	 * RES_ and ACC_ prefixes keep equal labels from the two sets apart, while a repeated label
	 * within one set keeps the later value.
	 */
	public static HashMap getHashFromArray(String[] resCustLabel, String[] accCustLabel, String[] resCustValue, String[] accCustValue) {
		HashMap toRetHash = new HashMap();
		for (int i = 0; i < resCustLabel.length; i++) {
			if (resCustLabel[i] != null) {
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

	/**
	 * Matching is case sensitive. "char1" to "char9", "long1" to "long4", "schar1" to "schar3" and
	 * "date1" to "date4" are mapped, and anything else, file slots included, gives null. col1 must
	 * not be null.
	 */
	public static String getColumnName(String col1) {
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
		return columnName;
	}

	/**
	 * This adds four account rows for the user, each with a localized ACCNAME and a fixed ENGNAME.
	 * No existing rows are checked.
	 */
	public static void createUDFAccounts(Long userId) throws Exception {
		DataObject dataObj = PersistenceHandler.getNewDO();

		Row row = new Row("Ptrx_UDFAccounts");
		row.set("USERID", userId);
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

		PersistenceHandler.update(dataObj);
	}

	/**
	 * This returns DISPLAYNAME of the last matching row, or null when none matches.
	 */
	public static String getDisplayName(String labelName_char1, String UDF_CHAR, Long cfgName) throws Exception {
		String displayName = null;
		Criteria criteria = new Criteria(new Column("ACColumnConfiguration", "CONFIGNAME"), cfgName, 0);
		criteria = criteria.and(new Criteria(new Column("ACColumnConfiguration", "COLUMNALIAS"), UDF_CHAR, 0));
		DataObject udfDO = PersistenceHandler.getObjects("ACColumnConfiguration", criteria);
		Iterator it = udfDO.getRows("ACColumnConfiguration");
		while (it.hasNext()) {
			Row rw = (Row) it.next();
			displayName = (String) rw.get("DISPLAYNAME");
		}
		return displayName;
	}

	/**
	 * Under MSP with no org in the thread, any view other than the four fixed ones must contain
	 * "_" after "View" is removed, or substring throws; for example "UDFAccDetails_5View" becomes
	 * "UDFAccDetails".
	 */
	public static String UDFColumnsForPersonal(HttpServletRequest request, Integer colIndex, String viewName) throws Exception {
		SelectQuery query = getBaseQuery(viewName);
		DataObject dataObject = PersistenceHandler.persistence.get(query);
		String viewType = viewName.replace("View", "");
		if(MSPUtil.isMSPEnabled && !MSPUtil.isMSPOrgInThread() && !"MailAccount".equals(viewType) && !"Banking".equals(viewType) && !"CreditCard".equals(viewType) && !"Contacts".equals(viewType))
		{
			viewType = viewType.substring(0, viewType.indexOf("_"));
		}
		
		String viewDisplayName=viewType;
		if(viewDisplayName.equals("MailAccount")){
			viewDisplayName = "Web Accounts";
		}else if(viewDisplayName.equals("CreditCard")){
			viewDisplayName = "Credit Cards";
		}
		
		String message = I18NUserUtil.getMsg("java.UserDefinedFields.No_Custom_Fields_for_viewType", viewDisplayName);
		if (dataObject.containsTable("ACColumnConfiguration")) {
			Long cfgName = (Long) dataObject.getFirstValue("ACColumnConfiguration", "CONFIGNAME");

			int count = 0;
			int ecount = 0;
			// first check if the values of table ACColumnConfiguration is changed or not
			for (int i = 1; i <= 9; i++) {
				String displayName = null;
				String labelName_char1 = request.getParameter("labelname_char" + i);
				String UDF_CHAR = "UDF_CHAR" + i;
				displayName = getDisplayName(labelName_char1, UDF_CHAR, cfgName);
				// ecount counts labels newly filled where no display name exists. count counts
				// labels that differ from an existing name, and blanking an existing name also
				// counts. A label equal to the stored name counts for neither.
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

			// File slots are checked only for non-personal views, matched here by indexOf rather
			// than startsWith.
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
			deleteUDFColumns(colIndex, viewName); // delete columns from ACColumnConfiguration table which is no more needed also deleting the column values in the viewTable
			addNewUDFColumns(request, viewName); // add new udf values in the ACColumnConfiguration
			// A newly added field takes precedence, so Custom_Fields_for_viewType_has is shown
			// even if other labels also changed.
			if (ecount != 0) {
				message = I18NUserUtil.getMsg("java.UserDefinedFields.Custom_Fields_for_viewType_has", viewType);
			}
			else if (count != 0) {
				message = I18NUserUtil.getMsg("java.UserDefinedFields.Custom_Fields_for_viewType", viewType);
			}
			addEmberColumnConfigurationProperties(cfgName);
		}
		return message;
	}

	/**
	 * This delegates with the extra flag set to true.
	 */
	public static String UDFColumns(HttpServletRequest request, Integer colIndex, String viewName) throws Exception {
		return UDFColumns(request, colIndex, viewName, true);
	}

}
