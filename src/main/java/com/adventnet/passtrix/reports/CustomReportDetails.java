/*
 * Collects the settings of one custom or query report from a form request into public fields that
 * the report views are built from. The request constructor reads names and display columns, then
 * readCriteria renumbers the criteria rows and readDates resolves the date range. For Password
 * Expiry, readDates may look up a custom date column through customDateField. Every instance gets
 * fresh view names from the current time, while viewCriteriaGroupList is one static table shared
 * by all instances.
 */
package com.adventnet.passtrix.reports;

import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/**
 * The settings of one custom report (or query report) as the report forms send them: names of its
 * views, display columns, criteria (SELECTCOLUMN_i, SELECTCOLUMNCOND_i, MATCHTYPE_i, GROUPID_i,
 * FILTERCOLUMN_i, CRITDISPLAYID_i), criteria expression and date range. CustomReportUtils builds
 * the views from it.
 */
public class CustomReportDetails {

	/** View name to criteria group id ("0" for none), for every custom report view. */
	public static Hashtable viewCriteriaGroupList = new Hashtable();

	public String reportName;
	public String description;
	public String subModuleName;
	public String customViewName;
	public String customViewMenuName;
	public String customXlsViewName;
	public String reportSaveType;
	public String crCriteria;
	public String crDurationType;
	public String crStartDate;
	public String crEndDate;
	public boolean crMigration;
	/**
	 * Column ids as Long, in the order the SelectedColumnList values arrive.
	 */
	public ArrayList displayColumnList = new ArrayList();
	/**
	 * Filter columns of the criteria rows, leaving out rows whose filter column is -1.
	 */
	public ArrayList critColumnList = new ArrayList();
	/**
	 * Keys carry the renumbered row index, so FILTERCOLUMN_0 up to FILTERCOLUMN_n-1 run without
	 * gaps whatever indices the form sent.
	 */
	public Hashtable criteriaList = new Hashtable();

	// Password Expiry: "PasswordPolicy", "select" or the column id of a custom date field.
	public String queryOption = "select";
	public String newcrStartDate = "";
	public String newcrEndDate = "";
	// dates stored with the view; "0" stands for today
	public String tablesdate = "0";
	public String tableedate = "0";
	public String tablecustomfiled = "0";
	public String customDateTable;
	public String customDateField;

	// query reports
	public String query;
	public String groupname;
	public String newgrpname;
	public String privacy = "1";

	private String userName;
	private String ipAddress;

	public CustomReportDetails() {
		newViewNames();
	}

	/**
	 * Parse failures are not caught here: a non-numeric display column or filter column makes
	 * Long.valueOf throw NumberFormatException out of the constructor.
	 */
	public CustomReportDetails(HttpServletRequest request) throws Exception {
		newViewNames();
		reportName = request.getParameter("reportname");
		description = request.getParameter("reportdesc");
		subModuleName = request.getParameter("submodulename");
		reportSaveType = request.getParameter("reportsavetype");
		// Without a principal the user name stays null; setUserName can fill it later.
		userName = request.getUserPrincipal() != null ? request.getUserPrincipal().getName() : null;
		ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
		query = request.getParameter("query");
		groupname = request.getParameter("groupname");
		newgrpname = request.getParameter("newgrpname");
		if (request.getParameter("PRIVACY") != null) {
			privacy = request.getParameter("PRIVACY");
		}
		// A query report sent without a submodule takes its group name as the submodule.
		if (query != null && subModuleName == null) {
			subModuleName = groupname;
		}
		crCriteria = request.getParameter("advancecriteria");
		// An absent or blank expression becomes "C1".
		if (crCriteria == null || crCriteria.trim().equals("")) {
			crCriteria = "C1";
		}
		String[] columns = request.getParameterValues("SelectedColumnList");
		if (columns != null) {
			for (String c : columns) {
				displayColumnList.add(Long.valueOf(c.trim()));
			}
		}
		// Criteria are read before dates; readDates branches on subModuleName, which must already
		// be set above.
		readCriteria(request);
		readDates(request);
	}

	/**
	 * The three names share one timestamp suffix, e.g. CustomReport_<millis>,
	 * MenuCustomReport_<millis> and XlsCustomReport_<millis>; the no-argument constructor gets
	 * them too.
	 */
	private void newViewNames() {
		customViewName = "CustomReport_" + System.currentTimeMillis();
		customViewMenuName = "Menu" + customViewName;
		customXlsViewName = "Xls" + customViewName;
	}

	// criteria rows may have gaps after rows were removed in the form: they are indexed from 0 again
	private void readCriteria(HttpServletRequest request) {
		ArrayList rows = new ArrayList();
		for (Enumeration e = request.getParameterNames(); e.hasMoreElements();) {
			String name = (String) e.nextElement();
			// Only the filterColumn_ parameter marks a row; the row's other fields are read by the
			// same index and fall back to defaults when absent.
			if (name.startsWith("filterColumn_")) {
				rows.add(Integer.valueOf(name.substring("filterColumn_".length())));
			}
		}
		// Example: rows filterColumn_0 and filterColumn_3 sort to [0, 3] and are stored under
		// indices 0 and 1; sorting keeps the form order, since the order of parameter names is not
		// defined.
		Collections.sort(rows);
		int j = 0;
		for (Object o : rows) {
			int i = (Integer) o;
			Long filterColumn = Long.valueOf(request.getParameter("filterColumn_" + i));
			criteriaList.put("FILTERCOLUMN_" + j, filterColumn);
			criteriaList.put("SELECTCOLUMN_" + j, value(request, "selectCriteria_" + i, "-1"));
			criteriaList.put("SELECTCOLUMNCOND_" + j, value(request, "valuefield_" + i, ""));
			criteriaList.put("MATCHTYPE_" + j, value(request, "matchType_" + i, "and"));
			criteriaList.put("GROUPID_" + j, Long.valueOf(value(request, "critGroupId_" + i, "0")));
			// Without its own display id a row gets its new index, e.g. 1 for the second row.
			criteriaList.put("CRITDISPLAYID_" + j, Long.valueOf(value(request, "critDisplayId_" + i, String.valueOf(j))));
			if (filterColumn != -1) {
				critColumnList.add(filterColumn);
			}
			j++;
		}
	}

	/**
	 * Dates are yyyy-MM-dd strings in the server's default time zone. A Password Expiry report
	 * returns early with its own range; other reports use CUSTOM_DATE, LAST_n_DAYS or TODAY, and
	 * any other duration type leaves crStartDate and crEndDate null.
	 */
	private void readDates(HttpServletRequest request) throws Exception {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Calendar now = Calendar.getInstance();
		String today = formatter.format(now.getTime());
		crDurationType = value(request, "selectDurationType", "");
		if ("Password Expiry".equals(subModuleName)) {
			String expiryType = request.getParameter("ExpiryDatetype");
			// Any other value is taken as the column id of a custom date field, read from the
			// queryOption parameter.
			if ("PasswordPolicy".equals(expiryType) || "select".equals(expiryType)) {
				queryOption = expiryType;
			} else {
				queryOption = value(request, "queryOption", "select");
				customDateField(queryOption);
			}
			// A non-blank DAYS wins over explicit dates; for example DAYS=30 gives a range from
			// today to 30 days ahead and puts "30" into crDurationType. Integer.parseInt throws
			// for non-numeric text.
			String days = request.getParameter("DAYS");
			if (days != null && !days.trim().equals("")) {
				// a day count: from today to that many days ahead; stored as today..today
				crDurationType = days.trim();
				Calendar end = (Calendar) now.clone();
				end.add(Calendar.DAY_OF_YEAR, Integer.parseInt(days.trim()));
				newcrStartDate = today;
				newcrEndDate = formatter.format(end.getTime());
			} else {
				// Only the explicit-date branch copies its dates into tablesdate and tableedate; a
				// DAYS range leaves them at "0".
				crDurationType = "CUSTOM_DATE";
				newcrStartDate = value(request, "newcrstartDate", today).trim();
				newcrEndDate = value(request, "newcrendDate", today).trim();
				tablesdate = newcrStartDate;
				tableedate = newcrEndDate;
			}
			// Both branches mirror the new dates into crStartDate and crEndDate, and the return
			// skips the general duration handling below.
			crStartDate = newcrStartDate;
			crEndDate = newcrEndDate;
			return;
		}
		if (crDurationType.equals("CUSTOM_DATE")) {
			crStartDate = value(request, "crstartDate", today).trim();
			crEndDate = value(request, "crendDate", today).trim();
		} else if (crDurationType.startsWith("LAST_") && crDurationType.endsWith("_DAYS")) {
			Calendar start = (Calendar) now.clone();
			// The count sits between "LAST_" and "_DAYS": for LAST_7_DAYS, substring(5, 6) is "7",
			// so the start is seven days before today and the end is today.
			start.add(Calendar.DAY_OF_YEAR, -Integer.parseInt(crDurationType.substring(5, crDurationType.length() - 5)));
			crStartDate = formatter.format(start.getTime());
			crEndDate = today;
		} else if (crDurationType.equals("TODAY")) {
			crStartDate = today;
			crEndDate = today;
		}
	}

	// the custom date field of Password Expiry: its table, column and display name from Ptrx_CRColumns
	private void customDateField(String columnId) throws Exception {
		// A non-numeric id turns the option back to "select"; a numeric id with no matching row
		// leaves table and field null and tablecustomfiled at "0". Other exceptions from the
		// lookup propagate.
		try {
			DataObject dobj = PersistenceHandler.getObjects("Ptrx_CRColumns", "COLUMN_ID", Long.valueOf(columnId));
			if (dobj.containsTable("Ptrx_CRColumns")) {
				Row row = dobj.getFirstRow("Ptrx_CRColumns");
				customDateTable = (String) row.get("TABLE_NAME");
				customDateField = (String) row.get("COLUMN_NAME");
				tablecustomfiled = (String) row.get("DISPLAY_NAME");
			}
		} catch (NumberFormatException e) {
			queryOption = "select";
		}
	}

	/**
	 * The default applies only when the parameter is absent; an empty value is returned as it is.
	 */
	private static String value(HttpServletRequest request, String name, String def) {
		String v = request.getParameter(name);
		return v == null ? def : v;
	}

	public String getReportName() {
		return reportName;
	}

	public String getCRDescription() {
		return description;
	}

	public String getSubModuleName() {
		return subModuleName;
	}

	public String getCustomViewName() {
		return customViewName;
	}

	public String getcustomViewMenuName() {
		return customViewMenuName;
	}

	public ArrayList getDisplayColumnList() {
		return displayColumnList;
	}

	public Hashtable getCriteriaList() {
		return criteriaList;
	}

	public String getCRCriteria() {
		return crCriteria;
	}

	public String getCRDurationType() {
		return crDurationType;
	}

	public String getCRStartDate() {
		return crStartDate;
	}

	public String getCREndDate() {
		return crEndDate;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
}
