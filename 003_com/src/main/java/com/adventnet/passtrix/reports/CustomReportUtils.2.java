package com.adventnet.passtrix.reports;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceTabHandler;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CustomReportUtils {

	public static Logger logger = Logger.getLogger(CustomReportUtils.class.getName());

	/**
	 * Builds the SQL string, custom view, view configuration, column configuration, table view and
	 * web view rows of the XLS view of a custom report and stores them.
	 *
	 * @param queryDO data object holding the SelectQuery row, may be null
	 * @param crd details of the custom report
	 */
	public static void storeMCXlsViewDetails(DataObject queryDO, CustomReportDetails crd) {
		try {
			String subModuleName = crd.getSubModuleName();
			Row selectQueryRow = null;

			if (queryDO != null) {
				selectQueryRow = queryDO.getRow("SelectQuery");
			}

			DataObject dobj = PersistenceHandler.getNewDO();

			String actualSQLQuery = PersistenceHandler.getSQLQueryForCV("XlsCRResourceView");
			// This replacement only matters for submodules other than "Password Inventory",
			// because that submodule loads its own base query below. A null submodule name or
			// queryOption throws here, and the exception is only logged.
			if (subModuleName.equals("Password Expiry") && crd.queryOption.equals("PasswordPolicy")) {
				// Both UNION ALL branches must return the same columns in the same order. The
				// first branch also joins Ptrx_PasswordHistory and takes HISTORYEXPIRYDATE, and
				// the second takes ACCOUNTEXPIRYDATE. The outer GROUP BY then keeps max(TIMESTAMP)
				// per account. The ${...} placeholders and EXPIRYCRITERIA stay in the string for
				// getCustomReportQuery to handle.
				actualSQLQuery = " select max(TIMESTAMP) as TIMESTAMP," + "${SELECTCOLUMNALIAS}"
						+ ", RESOURCEID AS \"RESOURCEID\", COMPLIANTICON AS \"COMPLIANTICON\", ACCOUNTID AS \"ACCOUNTID\", EXPIRYDATE AS \"EXPIRYDATE\", COMPLIANCESTATUS AS \"COMPLIANCESTATUS\" , PASSWORDNOTINSYNC AS \"PASSWORDNOTINSYNC\", RESETSUPPORTED AS \"RESETSUPPORTED\", CONNECTIONMODE AS \"CONNECTIONMODE\", LASTRESETBY AS \"LASTRESETBY\", LASTMODIFIEDTIME AS \"LASTMODIFIEDTIME\""
						+ " from ((select ${SELECTCOLUMNS},HISTORYEXPIRYDATE, Ptrx_Resource.RESOURCEID as RESOURCEID,Ptrx_Account.COMPLIANTICON as COMPLIANTICON,Ptrx_Account.ACCOUNTID,'' as EXPIRYDATE,'' as COMPLIANCESTATUS,'' as PASSWORDNOTINSYNC,'' as RESETSUPPORTED,'' as CONNECTIONMODE,'' as LASTRESETBY,'' as LASTMODIFIEDTIME FROM Ptrx_Resource INNER JOIN AaaPasswordRule ON Ptrx_Resource.PASSWDRULEID=AaaPasswordRule.PASSWDRULE_ID INNER JOIN Ptrx_Owner ON Ptrx_Resource.RESOURCEID=Ptrx_Owner.RESOURCEID INNER JOIN AaaLogin ON Ptrx_Owner.USERID=AaaLogin.USER_ID INNER JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID INNER JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID INNER JOIN Ptrx_Account ON Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID INNER JOIN Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID INNER JOIN Ptrx_PasswordHistory on Ptrx_Account.PASSWDID=Ptrx_PasswordHistory.PASSWDID inner join  Ptrx_PasswordRule on Ptrx_PasswordRule.passwdruleid=Ptrx_Account.passwdruleid WHERE ${CRITERIA})"
						+ " UNION ALL (select ${SELECTCOLUMNS},ACCOUNTEXPIRYDATE, Ptrx_Resource.RESOURCEID as RESOURCEID,Ptrx_Account.COMPLIANTICON as COMPLIANTICON,Ptrx_Account.ACCOUNTID,'' as EXPIRYDATE,'' as COMPLIANCESTATUS,'' as PASSWORDNOTINSYNC,'' as RESETSUPPORTED,'' as CONNECTIONMODE,'' as LASTRESETBY,'' as LASTMODIFIEDTIME FROM Ptrx_Resource INNER JOIN AaaPasswordRule ON Ptrx_Resource.PASSWDRULEID=AaaPasswordRule.PASSWDRULE_ID INNER JOIN Ptrx_Owner ON Ptrx_Resource.RESOURCEID=Ptrx_Owner.RESOURCEID INNER JOIN AaaLogin ON Ptrx_Owner.USERID=AaaLogin.USER_ID INNER JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID INNER JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID INNER JOIN Ptrx_Account ON Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID INNER JOIN Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID inner join  Ptrx_PasswordRule on Ptrx_PasswordRule.passwdruleid=Ptrx_Account.passwdruleid WHERE ${CRITERIA})) AS PTRX_RESOURCEREPORT  where ${SCRITERIA} AND ${MSPCRITERIA_PCIREPORT2} AND EXPIRYCRITERIA"
						+ " group by RESOURCEID, COMPLIANTICON, ACCOUNTID, EXPIRYDATE, COMPLIANCESTATUS, PASSWORDNOTINSYNC, RESETSUPPORTED, CONNECTIONMODE, LASTRESETBY,${GROUPCOLUMNS},LASTMODIFIEDTIME";

			}
			if (subModuleName.equals("Password Inventory")) {
				actualSQLQuery = PersistenceHandler.getSQLQueryForCV("CustomXlsUsersPasswordList");
				actualSQLQuery = getXlsInventoryQuery(actualSQLQuery, crd);
			} else {
				// The view type passed here is "xlsView", not the "xlsview" used for the row
				// builders below.
				actualSQLQuery = getCustomReportQuery(actualSQLQuery, crd, "xlsView");
			}
			// add SQL string row
			Row acSqlStringRow = addACSQLStringRow(actualSQLQuery, selectQueryRow);
			// Each row is added before a later builder reads a column from it (CVID, VIEWNAME_NO,
			// NAME_NO). None of those columns is ever set in this class, so keep this order.
			dobj.addRow(acSqlStringRow);

			Row customViewRow = addCustomViewRow(crd, selectQueryRow, "xlsview");
			dobj.addRow(customViewRow);

			Row viewConfigurationRow = addViewConfigurationRow(crd, "xlsview");
			dobj.addRow(viewConfigurationRow);
			logger.log(Level.FINEST, "Query is added in viewConfigurationRow");

			Row acColumnConfigurationListRow = addAcColumnConfigurationListRow(customViewRow);
			dobj.addRow(acColumnConfigurationListRow);
			logger.log(Level.FINEST, "Query is added in AcColumnConfigurationListRow");

			Row acTableViewConfigRow = addXlsACTableViewConfigRow(viewConfigurationRow, customViewRow, acColumnConfigurationListRow);
			dobj.addRow(acTableViewConfigRow);

			if (subModuleName.equals("Password Inventory")) {
				Row webViewConfigRow = addXlsWebViewConfig(viewConfigurationRow);
				dobj.addRow(webViewConfigRow);
				// The Excel export class is registered only when the optimized query change is
				// allowed. Otherwise only the web view controller row is added.
				if (ResourceTabHandler.isOptimizedQueryChangeAllowed()) {
					Row featureParamConfigRow = addXlsFeatureParamConfig(viewConfigurationRow);
					dobj.addRow(featureParamConfigRow);
				}

			} else {
				Row webViewConfigRow = addWebViewConfig(viewConfigurationRow);
				dobj.addRow(webViewConfigRow);
			}

			addRowToACColumnConfiguration(acColumnConfigurationListRow.get("NAME_NO"), crd, dobj, "xlsview");

			// Everything is persisted in this single update. Any exception before it, such as a
			// null queryDO reaching addCustomViewRow, means nothing is stored.
			PersistenceHandler.persistence.update(dobj);
		} catch (Exception e) {
			// Exceptions are logged and swallowed, so callers cannot tell whether the view was
			// stored.
			logger.log(Level.WARNING, "Exception from storeMCXlsViewDetails ", e);
		}
	}

	/**
	 * The viewType match is case-sensitive. "menuview" and "xlsview" pick their own names, and any
	 * other value falls back to customViewName.
	 */
	public static Row addCustomViewRow(CustomReportDetails crd, Row selectQueryRow, String viewType) throws Exception {
		Row customViewRow = new Row("CustomViewConfiguration");

		if (viewType.equals("menuview")) {
			customViewRow.set("CVNAME", crd.customViewMenuName);
		} else if (viewType.equals("xlsview")) {
			customViewRow.set("CVNAME", crd.customXlsViewName);
		} else {
			customViewRow.set("CVNAME", crd.customViewName);
		}
		// This dereferences selectQueryRow, so a null row throws a NullPointerException.
		customViewRow.set("QUERYID", selectQueryRow.get("QUERYID"));
		return customViewRow;
	}

	public static Row addViewConfigurationRow(CustomReportDetails crd, String viewType) throws Exception {
		Row viewConfigurationRow = new Row("ViewConfiguration");

		if (viewType.equals("menuview")) {
			viewConfigurationRow.set("VIEWNAME", crd.customViewMenuName);
			viewConfigurationRow.set("CSSCLASS", "userTable");
		} else if (viewType.equals("xlsview")) {
			viewConfigurationRow.set("VIEWNAME", crd.customXlsViewName);
		} else {
			viewConfigurationRow.set("VIEWNAME", crd.customViewName);
		}
		viewConfigurationRow.set("COMPONENTNAME", getDDValues("UIComponent", "NAME", "NAME_NO", "ACSQLTable"));
		viewConfigurationRow.set("TITLE", "Account Details");
		viewConfigurationRow.set("DESCRIPTION", "Custom Report");
		viewConfigurationRow.set("ROLENAME", "CustomReport");
		viewConfigurationRow.set("CUSTOMIZETYPE", "PERSONALIZE");
		return viewConfigurationRow;
	}

	public static Row addAcColumnConfigurationListRow(Row customViewRow) throws Exception {
		Row acColumnConfigurationListRow = new Row("ACColumnConfigurationList");
		// The list name is derived from the view id, for example a CVID of 305 gives
		// "CR_VIEW_305".
		acColumnConfigurationListRow.set("NAME", "CR_VIEW_" + customViewRow.get("CVID"));
		return acColumnConfigurationListRow;
	}

	public static Row qrAddAcColumnConfigurationListRow(Row customViewRow) throws Exception {
		Row acColumnConfigurationListRow = new Row("ACColumnConfigurationList");
		// Unlike addAcColumnConfigurationListRow, this uses the view name directly as the list
		// name.
		acColumnConfigurationListRow.set("NAME", customViewRow.get("CVNAME"));
		return acColumnConfigurationListRow;
	}

	public static Row addACTableViewConfigRow(Row viewConfigurationRow, Row customViewRow, Row acColumnConfigurationListRow, String sortColumn) throws Exception {
		Row acTableViewConfigRow = new Row("ACTableViewConfig");
		acTableViewConfigRow.set("NAME", viewConfigurationRow.get("VIEWNAME_NO"));
		acTableViewConfigRow.set("CVNAME", customViewRow.get("CVID"));
		acTableViewConfigRow.set("NAVIGATIONCONFIG", new Integer(8));
		acTableViewConfigRow.set("COLUMNCONFIGLIST", acColumnConfigurationListRow.get("NAME_NO"));
		acTableViewConfigRow.set("EMPTY_TABLE_MESSAGE", I18N.getMsg("pmp.vct.emp.No_Records_Found", new Object[0]));
		acTableViewConfigRow.set("COLUMNCHOOSERMENUITEM", new Integer(10));
		acTableViewConfigRow.set("ENABLEROWSELECTION", "NONE");
		// The XLS variant below sets neither a page length nor a navigation config.
		acTableViewConfigRow.set("PAGELENGTH", new Integer(25));
		// "QUERYREPORT" means no sort order or sort column is set. A null sortColumn throws here.
		if (!sortColumn.equals("QUERYREPORT")) {
			acTableViewConfigRow.set("SORTORDER", "ASC");
			acTableViewConfigRow.set("SORTCOLUMN", sortColumn);
		}
		acTableViewConfigRow.set("ENABLEROWHOVER", Boolean.TRUE);
		acTableViewConfigRow.set("ENABLEEXPORT", Boolean.FALSE);
		return acTableViewConfigRow;
	}

	public static Row addXlsACTableViewConfigRow(Row viewConfigurationRow, Row customViewRow, Row acColumnConfigurationListRow) throws Exception {
		Row acTableViewConfigRow = new Row("ACTableViewConfig");
		acTableViewConfigRow.set("NAME", viewConfigurationRow.get("VIEWNAME_NO"));
		acTableViewConfigRow.set("CVNAME", customViewRow.get("CVID"));
		acTableViewConfigRow.set("COLUMNCONFIGLIST", acColumnConfigurationListRow.get("NAME_NO"));
		acTableViewConfigRow.set("EMPTY_TABLE_MESSAGE", I18N.getMsg("pmp.vct.emp.No_Records_Found", new Object[0]));
		acTableViewConfigRow.set("COLUMNCHOOSERMENUITEM", new Integer(10));
		acTableViewConfigRow.set("ENABLEROWSELECTION", "NONE");
		acTableViewConfigRow.set("SORTORDER", "ASC");
		// PostgreSQL folds unquoted identifiers to lower case, so the quotes keep the column
		// matching the upper-case quoted aliases in the query.
		if (PersistenceHandler.isPGSQL) {
			acTableViewConfigRow.set("SORTCOLUMN", "\"RESOURCENAME\"");
		} else {
			acTableViewConfigRow.set("SORTCOLUMN", "RESOURCENAME");
		}
		acTableViewConfigRow.set("ENABLEROWHOVER", Boolean.TRUE);
		acTableViewConfigRow.set("ENABLEEXPORT", Boolean.FALSE);
		return acTableViewConfigRow;
	}

	public static Row addWebViewConfig(Row viewConfigurationRow) throws Exception {
		Row webViewConfigRow = new Row("WebViewConfig");
		webViewConfigRow.set("VIEWNAME", viewConfigurationRow.get("VIEWNAME_NO"));
		webViewConfigRow.set("VIEWCONTROLLER", "com.adventnet.passtrix.client.controller.GetVaraibleController");
		return webViewConfigRow;
	}

	public static Row addXlsWebViewConfig(Row viewConfigurationRow) throws Exception {
		Row webViewConfigRow = new Row("WebViewConfig");
		webViewConfigRow.set("VIEWNAME", viewConfigurationRow.get("VIEWNAME_NO"));
		webViewConfigRow.set("VIEWCONTROLLER", "com.adventnet.passtrix.client.controller.CustomReportController");
		return webViewConfigRow;
	}

	public static Row addXlsFeatureParamConfig(Row viewConfigurationRow) throws Exception {
		Row featureParamConfigRow = new Row("FeatureParams");
		featureParamConfigRow.set("VIEWNAME", viewConfigurationRow.get("VIEWNAME_NO"));
		featureParamConfigRow.set("FEATURENAME", "xlsClassName");
		featureParamConfigRow.set("FEATUREVALUE", "com.adventnet.passtrix.client.xls.CustomInventoryAsExcel");
		return featureParamConfigRow;
	}

	public static Row addTemplateViewParams(Row viewConfigurationRow) throws Exception {
		Row tempViewParamRow = new Row("TemplateViewParams");
		tempViewParamRow.set("VIEWNAME", viewConfigurationRow.get("VIEWNAME_NO"));
		tempViewParamRow.set("PARAMNAME", "RESOURCEID");
		// RESOURCEID is registered as a mandatory parameter of the view.
		tempViewParamRow.set("MANDATORY", Boolean.TRUE);
		return tempViewParamRow;
	}

}
