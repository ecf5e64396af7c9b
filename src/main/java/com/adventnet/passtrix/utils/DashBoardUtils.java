/*
 * Builds the JSON a charting client draws for the password and user dashboards: for one chart key
 * it assembles series data, column metadata, legend, axes and plot options, canvas and tooltip.
 * getMainDashBoardJson drives the construct* builders, and each of them branches on the same chart
 * key strings. Series rows come from audit queries and from account and role counts, and are
 * shaped into nested arrays of [label, count, series] rows. The timeline charts count audit rows
 * in twelve consecutive minute, hour, day or month buckets ending with the current one, with
 * wrap-around worked out by getKeysListForActivityChart, getCutOff and the getAbsolute* helpers.
 * getStartTime and getEndTime map a bucket label back to timestamp strings in the same yyyy-MM-dd
 * HH:mm:ss.SSS form, and the only shared state is a static logger.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.GroupByColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.SortUtil;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.sql.Connection;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is static and the logger is the only field, so each result depends solely on the
 * arguments, the current clock and the database at call time; nothing is cached between calls.
 */
public class DashBoardUtils {

	/**
	 * The query helpers and the close helpers log a failure's message at INFO and the full stack
	 * trace at FINEST, which keeps detail out of normal logs.
	 */
	private static Logger log = Logger.getLogger(DashBoardUtils.class.getName());

	/**
	 * Builds one chart. chart selects the kind (PASSWORDREPORT, USERACTIVITY, PASSWORDDASHBOARD
	 * and so on); timeLineParam is MINUTES, HOURS, DAYS or MONTHS and matters only to the timeline
	 * charts; chartType names the client chart form, such as bar, line or pie. Any exception, a
	 * null chart included, is caught and logged, and whatever sections were added before it are
	 * still returned.
	 */
	public static JSONObject getMainDashBoardJson(String timeLineParam, String chartType, Long userId, String chart) {

		JSONObject mainDashBoardJson = new JSONObject();

		try {

			// Each builder runs before its put, in this order, so a failure in one leaves the
			// object holding only the earlier sections; if seriesdata fails, the object is empty.
			mainDashBoardJson.put("seriesdata", constructSeriesDataJson(timeLineParam, chartType, chart));
			mainDashBoardJson.put("metadata", constructMetaDataJson(chart));
			mainDashBoardJson.put("legend", constructLegendJson(chart));
			mainDashBoardJson.put("chart", constructChartJson(timeLineParam, chartType, chart));
			mainDashBoardJson.put("canvas", constructCanvasJson(chart));
			mainDashBoardJson.put("tooltip", constructToolTipJson(chart));
			
			// Reached only when all six sections were built, so a failed build leaves the stored
			// preference unchanged. Each timeline chart has its own configuration key, which lets
			// a user keep a different timeline for each of the two charts.
			if (chart.equals("PASSWORDREPORT")) {
				// we are saving the timelineparam as per user
				saveTimeLineParamForUser(userId, "TIMELINEPARAMFORCHARTFORPASSWORDS", timeLineParam);
			}

			else if (chart.equals("USERACTIVITY")) {
				// we are saving the timelineparam as per user
				saveTimeLineParamForUser(userId, "TIMELINEPARAMFORCHARTFORUSERS", timeLineParam);
			}

		}

		catch (Exception ex) {
			log.log(Level.ALL,ex.getMessage(),ex);
			ex.printStackTrace();
		}

		// No exception escapes, so callers must treat a missing key as a build that failed part
		// way.
		return mainDashBoardJson;

	}

	/**
	 * Dispatches on chart to the matching chartdata builder and stores that builder's array under
	 * chartdata. An unrecognised key gives an object without chartdata.
	 */
	public static JSONObject constructSeriesDataJson(String timeLineParam, String chartType, String chart)
			throws Exception {

		JSONObject seriesDataJson = new JSONObject();

		ArrayList operationsTypeList = new ArrayList();

		// The operation list is built for every chart, but only the PASSWORDREPORT and
		// USERACTIVITY branches use it; for every other key it is empty.
		operationsTypeList = getOperationTypeForChart(chart);

		if (chart.equals("PASSWORDREPORT")) {
			// Both audit timeline charts share constructChartDataJson. Only their operation lists
			// and the extra USERNAME condition added for PASSWORDREPORT tell them apart.
			seriesDataJson.put("chartdata", constructChartDataJson(timeLineParam, chartType, chart, operationsTypeList));
		}

		else if (chart.equals("PASSWORDDASHBOARD")) {
			seriesDataJson.put("chartdata", constructChartDataJsonForPasswordDashBoard(timeLineParam, chartType));
		}

		else if (chart.equals("USERACTIVITY")) {
			seriesDataJson.put("chartdata", constructChartDataJson(timeLineParam, chartType, chart, operationsTypeList));
		}

		else if (chart.equals("ROLESCHART")) {
			seriesDataJson.put("chartdata", constructChartDataJsonForRolesChart(timeLineParam, chartType));
		}

		else if (chart.equals("CURRENTLYLOGGEDIN")) {
			seriesDataJson.put("chartdata", constructChartDataJsonForCurrentlyLoggedIn(timeLineParam, chartType));
		}

		else if (chart.equals("PASSWORDDISTRIBUTION")) {
			seriesDataJson.put("chartdata", constructChartDataJsonForPasswordDistribution(timeLineParam, chartType));
		}

		else if (chart.equals("MOSTACCESSEDPASSWORDS")) {
			seriesDataJson.put("chartdata", constructChartDataJsonForMostAccessedPasswords(timeLineParam, chartType));
		}

		else if (chart.equals("MOSTACTIVEUSERACCESSCOUNT")) {
			seriesDataJson.put("chartdata", constructChartDataJsonForMostActiveUsers(timeLineParam, chartType));
		}

		else if (chart.equals("EXPIREDPASSWORDS")) {
			seriesDataJson.put("chartdata", constructChartDataJsonForExpiredPasswords(timeLineParam, chartType));
		}

		else if (chart.equals("NONCOMPLIANTPASSWORDS")) {
			seriesDataJson.put("chartdata", constructChartDataJsonForNonCompliantPasswords(timeLineParam, chartType));
		}

		return seriesDataJson;

	}

	/**
	 * Returns the audit operation types a timeline chart counts, in the order its series appear,
	 * because constructChartDataJson walks this list both to build the query and to emit the
	 * series. The first entry seeds the criteria, so a non-empty list must start with a real
	 * operation type. Any other chart gets an empty list.
	 */
	public static ArrayList getOperationTypeForChart(String chart) throws Exception {

		ArrayList operationsTypeList = new ArrayList();

		if (chart.equals("PASSWORDREPORT")) {
			operationsTypeList.add(AuditConstants.passwordRetrieved);
			operationsTypeList.add(AuditConstants.passwordChanged);
			operationsTypeList.add(AuditConstants.passwordRequested);
			// This entry is a localized label, not an audit operation type. constructChartDataJson
			// recognises it by the same message key and turns it into a join with the
			// recorded-session table rather than a criterion.
			operationsTypeList.add(I18N.getMsg("java.dashboardutils.RemoteConnections"));
		}

		else if (chart.equals("USERACTIVITY")) {

			// The generic login type comes first, both as the base criterion and as the key under
			// which all seven provider-specific login rows are later counted.
			operationsTypeList.add(AuditConstants.userLoggedin);
			operationsTypeList.add(AuditConstants.userLoggedinPMP);
			operationsTypeList.add(AuditConstants.userLoggedinAD);
			operationsTypeList.add(AuditConstants.userLoggedinLDAP);
			operationsTypeList.add(AuditConstants.userLoggedinRadius); 
			operationsTypeList.add(AuditConstants.userLoggedinNTLM);
			operationsTypeList.add(AuditConstants.userLoggedinSmartCard);
			operationsTypeList.add(AuditConstants.userLoggedinSAML);
			operationsTypeList.add(AuditConstants.userLoggedout);
			operationsTypeList.add(AuditConstants.userAuthenticationFailed);
			operationsTypeList.add(AuditConstants.accessForbidden);
			operationsTypeList.add(AuditConstants.harmfulContentEntered);

		}

		return operationsTypeList;

	}

	/**
	 * Builds five single-bar series, one per password problem category, in the order Unused,
	 * Unshared, Out of sync, policy compliance and Expired. Each series carries one [label, count]
	 * row and shares the same axis order and square marker. All counts are fetched from helper
	 * utilities before any JSON is built, so a failure there throws before any partial output
	 * exists.
	 */
	public static JSONArray constructChartDataJsonForPasswordDashBoard(String timeLineParam, String chartType)
			throws Exception {

		JSONArray chartDataJson = new JSONArray();

		int noOfExpiredPasswords = ResourceUtils.getExpiredPasswords();

		int noOfNonCompliantPasswords = PMPUtils.getNonCompliantPasswords();

		int noOfOutOfSyncPasswords = PMPNotificationUtils.getOutOfsyncPass();

		// Unshared passwords
		
        ArrayList shareAcc=PMPNotificationUtils.getPmpSharedAccIds();
		ArrayList shareRes=PMPNotificationUtils.getPmpSharedResIds();
		ArrayList shareResGrp=PMPNotificationUtils.getPmpSharedResGrpIds();
		// An account's unshared status is decided by getPmpUnsharedAccIds from the account,
		// resource and resource-group share lists; only the size of its result is shown on the
		// chart.
		ArrayList unSharedAccIds = PMPNotificationUtils.getPmpUnsharedAccIds(shareAcc, shareRes, shareResGrp);
		int unSharedPasswords = unSharedAccIds.size();
		
		// Unused passwords: accounts without audit entries in the last 30 days
		
		Calendar now = Calendar.getInstance();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Calendar working = (Calendar) now.clone();
		
		working.add(Calendar.DAY_OF_YEAR,-5);
		formatter.format(working.getTime());
		 formatter.format(now.getTime());
		 
		 // now is cloned again so that the thirty-day offset starts from the current date; reusing
		 // working would push the window five more days back.
		 working = (Calendar) now.clone();
			working.add(Calendar.DAY_OF_YEAR,-30);
		 // Both bounds are plain yyyy-MM-dd strings, so the audited-account lookup works on whole
		 // days. For example, on the 31st of a 31-day month, startDate is the 1st of that same
		 // month.
		 String startDate = formatter.format(working.getTime());
		 String endDate = formatter.format(now.getTime());
		 
		 ArrayList a1 = PMPNotificationUtils.getPmpAccIds();
		 ArrayList a2 = PMPNotificationUtils.getAuditedAccId(startDate,endDate);
		 ArrayList a = PMPNotificationUtils.getUnusedAccIds(a1,a2);
		
		 // The installation time must be in the MMM d, yyyy form, because it is parsed with that
		 // same pattern. Any other form raises a ParseException, which leaves this method and is
		 // caught in getMainDashBoardJson.
		 String installedtime = PMPNotificationUtils.getInstalledTime();
		 
		 SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");
		    Date date = new Date();
		    // Today is formatted and parsed back through the date-only pattern, so both dates sit
		    // at midnight and the time of day drops out before the division into days.
		    String currentDate = dateFormat.format(date);
		    
		    Date installedDate = dateFormat.parse(installedtime);
		    Date curDate = dateFormat.parse(currentDate);
		    long dateDiff = (curDate.getTime() - installedDate.getTime());
		    // 24*60*60*1000 is 86,400,000 milliseconds per day. An installation 45 days ago gives
		    // dateDiff 45, which passes the check below.
		    dateDiff = dateDiff/(24*60*60*1000);
		    
		    // unused passwords are reported only once the product has been installed for 30 days
		    int unUsedCount =0;
		    // A product installed 29 days ago therefore reports 0 unused passwords, even when the
		    // unused list a is not empty.
		    if(dateDiff>=30){
			 unUsedCount = a.size();
		    }

		// One axis order of [0] is shared by all five series.
		JSONArray yAxisColumnOrder = new JSONArray();

		yAxisColumnOrder.put(0);

		// The same JSONObject instance is attached to all five series, so a later change to it
		// would show up in every one of them.
		JSONObject plotOptions = new JSONObject()

		.put("marker", new JSONObject().put("symbol", "square"));

		// The label given to the row builder is the same localized text later used as seriesname,
		// so each series holds exactly one row whose first element repeats its name.
		JSONArray data = constructDataJsonFromTableForPasswordDashBoard(I18N.getMsg("java.dashboardutils.Unused"),
				unUsedCount);

		// The String chartType overload adds type only when chartType is non-empty. The empty
		// legend colour keeps color out of the series, which leaves colouring to the palette from
		// getColorPallete.
		chartDataJson.put(constructJsonForChartDataArray(I18N.getMsg("java.dashboardutils.Unused"), chartType, "", yAxisColumnOrder,
				data, plotOptions));

		data = constructDataJsonFromTableForPasswordDashBoard(I18N.getMsg("java.dashboardutils.Unshared"),
				unSharedPasswords);

		chartDataJson.put(constructJsonForChartDataArray(I18N.getMsg("java.dashboardutils.Unshared"), chartType, "", yAxisColumnOrder,
				data, plotOptions));

		data = constructDataJsonFromTableForPasswordDashBoard(I18N.getMsg("java.PasswordNotificationTask.Out_of_sync"),
				noOfOutOfSyncPasswords);

		chartDataJson.put(constructJsonForChartDataArray(I18N.getMsg("java.PasswordNotificationTask.Out_of_sync"), chartType,
				"", yAxisColumnOrder, data, plotOptions));

		data = constructDataJsonFromTableForPasswordDashBoard(I18N.getMsg("java.dashboardutils.PolicyCompliance"),
				noOfNonCompliantPasswords);

		chartDataJson.put(constructJsonForChartDataArray(I18N.getMsg("java.dashboardutils.PolicyCompliance"), chartType, "",
				yAxisColumnOrder, data, plotOptions));

		// Expired Passwords

		data = constructDataJsonFromTableForPasswordDashBoard(I18N.getMsg("java.ReportUtil.Expired"),
				noOfExpiredPasswords);

		chartDataJson.put(constructJsonForChartDataArray(I18N.getMsg("java.ReportUtil.Expired"), chartType, "",
				yAxisColumnOrder, data, plotOptions));

		return chartDataJson;

	}

	/**
	 * Counts audit rows for the given operation types in twelve consecutive time buckets and
	 * returns one series per type that has a count map. The steps are: compute the window start,
	 * query the audit table joined to Ptrx_AuditConfiguration, and tally each row into a per-type
	 * map keyed by its minute, hour, day of month or month. constructDataJsonFromTable then
	 * expands each map into twelve rows, with zeros for empty buckets.
	 */
	public static JSONArray constructChartDataJson(String timeLineParam, String chartType, String chart,
			ArrayList operationsTypeList) throws Exception {

		JSONArray chartDataJson = new JSONArray();

		// Stays null when timeLineParam matches none of the four timelines.
		String startingTimeStamp = null;

		if (timeLineParam.equals("MINUTES")) {

			Date date = new java.util.Date();

			Timestamp currentTimeStamp = new Timestamp(date.getTime());

			long currentTimeInMilliseconds = currentTimeStamp.getTime();

			// This is 720,000 milliseconds. At 10:30:15.500 the window starts at 10:18:15.500,
			// while the chart's buckets are minutes 19 through 30.
			long milliSecondsFor12Minutes = TimeUnit.MINUTES.toMillis(12);

			long milliSecondsBefore12TimeUnits = currentTimeInMilliseconds - milliSecondsFor12Minutes;

			date = new java.util.Date(milliSecondsBefore12TimeUnits);

			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

			startingTimeStamp = dateFormat.format(date);

		}

		else if (timeLineParam.equals("HOURS")) {

			Date date = new java.util.Date();

			Timestamp currentTimeStamp = new Timestamp(date.getTime());

			long currentTimeInMilliseconds = currentTimeStamp.getTime();

			// This is 43,200,000 milliseconds. At 14:20 the window starts at 02:20, while the
			// buckets are hours 3 through 14.
			long milliSecondsFor12Hours = TimeUnit.HOURS.toMillis(12);

			long milliSecondsBefore12TimeUnits = currentTimeInMilliseconds - milliSecondsFor12Hours;

			date = new java.util.Date(milliSecondsBefore12TimeUnits);

			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

			startingTimeStamp = dateFormat.format(date);

		}

		else if (timeLineParam.equals("DAYS")) {

			Calendar now = Calendar.getInstance();

			int currentDay = now.get(Calendar.DATE);

			int currentMonth = now.get(Calendar.MONTH);

			int currentYear = now.get(Calendar.YEAR);

			DateFormat dateFormatTilMills = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

			String myDate = "";

			Date date = new Date();

			// getTwelveDaysBefore gives the day of month eleven days back, wrapping into the
			// previous month when needed; counting today, that makes twelve days. On the 5th of
			// March in a non-leap year it returns 22, which is later than 5, so the branches below
			// move the start back to February 22.
			int twelveDaysBefore = getTwelveDaysBefore(currentDay, currentMonth, currentYear);

			int startYear = currentYear;

			// Calendar months are zero-based, so adding 1 gives the month number written into the
			// date string.
			int startMonth = currentMonth + 1;

			// Only January needs the year moved back, because its previous month is December of
			// the prior year.
			if (currentMonth == 0 && twelveDaysBefore > currentDay) {

				startYear = currentYear - 1;

			}

			if (twelveDaysBefore > currentDay)

			{

				// When the start day lies in the previous month, currentMonth, which is still
				// zero-based, already equals that month's one-based number; January maps to 12.
				startMonth = currentMonth == 0 ? 12 : currentMonth;

			}

			// Month and day are not zero-padded, for example 2-22. SimpleDateFormat parsing still
			// reads them, and formatting the parsed Date back yields the padded form used in the
			// query.
			myDate = startYear + "-" + startMonth + "-" + twelveDaysBefore + " 00:00:00.000";

			date = dateFormatTilMills.parse(myDate);

			startingTimeStamp = dateFormatTilMills.format(date);

		}

		else if (timeLineParam.equals("MONTHS")) {

			Calendar now = Calendar.getInstance();

			// One-based current month, so it can be compared with the 1..12 bucket keys.
			int currentMonth = now.get(Calendar.MONTH) + 1;

			int currentYear = now.get(Calendar.YEAR);

			int previousYear = currentYear - 1;

			// The window spans the twelve months ending with the current one, so it starts in the
			// month after the current one, a year earlier. The only exception is December, whose
			// following month, January, falls in the current year.
			int year = currentMonth == 12 ? currentYear : previousYear;

			// currentMonth - 12 lies between -11 and 0, and getStartMonth turns it into the
			// following month. For May (5) the value is -7, which gives June of the previous year.
			int startMonth = getStartMonth(currentMonth - 12);

			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

			String myDate = year + "-" + startMonth + "-" + "01 01:00:00.000";

			Date date = new Date();

			date = dateFormat.parse(myDate);

			startingTimeStamp = dateFormat.format(date);

		}

		// Both table names come from MSPUtil rather than being fixed, so every query in this
		// method targets whichever audit and recorded-session tables it returns.
		String userAuditTableName = MSPUtil.getAuditTableName();

		String recordedSessionTableName = MSPUtil.getRecordedSessionTableName();

		SelectQuery UserAuditData = new SelectQueryImpl(new Table(userAuditTableName));

		UserAuditData.addSelectColumn(new Column(userAuditTableName, "AUDITID"));

		UserAuditData.addSelectColumn(new Column(userAuditTableName, "LASTACCESSEDTIME"));

		UserAuditData.addSelectColumn(new Column(userAuditTableName, "OPERATIONTYPE"));
		
		UserAuditData.addSelectColumn(new Column(userAuditTableName, "REASON"));

		// The join links each audit row's numeric OPERATIONTYPE to Ptrx_AuditConfiguration, whose
		// OPERATION_TYPE text is what the criteria below compare against.
		UserAuditData.addJoin(new Join(userAuditTableName, "Ptrx_AuditConfiguration", new String[] { "OPERATIONTYPE" },
				new String[] { "CONF_ID" }, 2));

		Criteria cr1 = null;

		Criteria cr2 = null;

		Criteria cr3 = null;

		// The lists built for both timeline charts are non-empty. An empty list returns null, and
		// JSONObject.put with a null value removes the chartdata key instead of storing it.
		if (operationsTypeList.size() == 0) {

			return null;

		}

		// The first type seeds the OR chain, so it must be a real operation type rather than the
		// remote-connections label.
		cr1 = new Criteria(new Column("Ptrx_AuditConfiguration", "OPERATION_TYPE"), operationsTypeList.get(0),
				0);

		// Starts at 1 because index 0 already seeded cr1.
		for (int i = 1; i < operationsTypeList.size(); i++) {

			String operation = (String) operationsTypeList.get(i);

			// The remote-connections entry adds no criterion of its own. It only joins the
			// recorded-session table by AUDITID and selects that AUDITID, so the counting loop,
			// which checks retrieval rows only, can count retrievals that have a session as remote
			// connections.
			if (!operation.equals(I18N.getMsg("java.dashboardutils.RemoteConnections"))) {

				cr2 = new Criteria(new Column("Ptrx_AuditConfiguration", "OPERATION_TYPE"), operation,
						0);

				cr1 = cr1.or(cr2);

			}

			else {

				Join newJoin = new Join(userAuditTableName, recordedSessionTableName, new String[] { "AUDITID" },

				new String[] { "AUDITID" }, 1);

				UserAuditData.addJoin(newJoin);

				UserAuditData.addSelectColumn(new Column(recordedSessionTableName, "AUDITID"));

			}

		}

		// Combining with AND keeps the OR chain of types intact, so a row must match one listed
		// type and also satisfy the time condition against startingTimeStamp.
		cr3 = new Criteria(new Column(userAuditTableName, "LASTACCESSEDTIME"), startingTimeStamp,
				4);

		Criteria cr4 = cr1.and(cr3);

		// The password report counts only entries whose user name is "N/A"
		if (chart.equals("PASSWORDREPORT")) {
			cr4 = cr4.and(new Criteria(new Column(userAuditTableName, "USERNAME"), "N/A", 0));
		} 
		UserAuditData.setCriteria(cr4);

		// Counting does not depend on row order; this sort only changes the order in which rows
		// are read.
		SortColumn lastAccessedTimeSorting = new SortColumn(userAuditTableName, "LASTACCESSEDTIME", true);

		UserAuditData.addSortColumn(lastAccessedTimeSorting);

		// All joined tables come back in one DataObject. The recorded-session rows are read
		// separately from the audit rows in the loop below.
		DataObject dObj = PersistenceHandler.persistence.get(UserAuditData);

		// Each map is keyed by bucket number (minute 0-59, hour 0-23, day 1-31 or month 1-12) and
		// holds the count of rows of one operation type in that bucket.
		HashMap<Long, Integer> passwordChangedMap = new HashMap<Long, Integer>();

		HashMap<Long, Integer> passwordRequestedMap = new HashMap<Long, Integer>();

		HashMap<Long, Integer> remoteConnectionsMap = new HashMap<Long, Integer>();

		HashMap<Long, Integer> passwordRetrievedMap = new HashMap<Long, Integer>();

		HashMap<Long, Integer> userLoggedinMap = new HashMap<Long, Integer>();

		HashMap<Long, Integer> userLoggedoutMap = new HashMap<Long, Integer>();

		HashMap<Long, Integer> userAuthenticationFailedMap = new HashMap<Long, Integer>();

		HashMap<Long, Integer> accessForbiddenMap = new HashMap<Long, Integer>();

		HashMap<Long, Integer> harmfulContentEnteredMap = new HashMap<Long, Integer>();

		Calendar now = Calendar.getInstance();

		// The first of the twelve bucket numbers is the current unit minus 11, wrapped when
		// negative. At minute 5 it is -6, which getAbsoluteMinutes turns into 54, so the buckets
		// run 54..59 and then 0..5.
		int startingTimePoint = 0;

		if (timeLineParam.equals("MINUTES")) {

			int min = now.get(Calendar.MINUTE);

			startingTimePoint = min - 11;

			if (startingTimePoint < 0) {

				startingTimePoint = getAbsoluteMinutes(startingTimePoint);

			}

		}

		else if (timeLineParam.equals("HOURS")) {

			int hr = now.get(Calendar.HOUR_OF_DAY);

			// At hour 3 this is -8, which getAbsoluteHours turns into 16, giving hours 16..23
			// followed by 0..3.
			startingTimePoint = hr - 11;

			if (startingTimePoint < 0) {

				startingTimePoint = getAbsoluteHours(startingTimePoint);

			}

		}

		else if (timeLineParam.equals("DAYS")) {

			int day = now.get(Calendar.DATE);

			startingTimePoint = day - 11;

			// Days start at 1, so 0 also wraps. On the 11th, the first bucket is the last day of
			// the previous month.
			if (startingTimePoint <= 0) {

				startingTimePoint = getAbsoluteDays(startingTimePoint);

			}

		}

		else if (timeLineParam.equals("MONTHS")) {

			int month = now.get(Calendar.MONTH) + 1;

			startingTimePoint = month - 11;

			// Months start at 1 as well. In November (11) the value 0 becomes 12, giving December
			// of last year followed by January through November.
			if (startingTimePoint <= 0) {

				startingTimePoint = getAbsoluteMonth(startingTimePoint);

			}

		}

		boolean flagToIdentifyRemoteConnection = false;

		// With no matching audit rows the table is absent and every map stays empty, yet each
		// series still gets twelve rows of zero.
		if (dObj.containsTable(userAuditTableName)) {

			Iterator it1 = dObj.getRows(userAuditTableName);

			while (it1.hasNext()) {

				Row r1 = (Row) it1.next();
				
				Long auditIdFromUserAuditTable = (Long) r1.get("AUDITID");
				
				// Rows carry only the operation id, so each one is translated back into the
				// operation text used as map keys.
				String operationType = AuditUtils.getAuditOperationTypeFromId((Long)r1.get("OPERATIONTYPE"));
				
				Timestamp lastAccessedTime = (Timestamp) r1.get("LASTACCESSEDTIME");
				
				r1.get("REASON");
				
				Calendar cal = Calendar.getInstance();

				cal.setTime(lastAccessedTime);
				
				Long timeUnit = null;
				
				// The bucket key is the row's own minute, hour, day of month or month, which
				// matches the keys produced by getKeysListForActivityChart.
				if (timeLineParam.equals("MINUTES")) {
					
					timeUnit = new Long(cal.get(Calendar.MINUTE));
					
				}else if (timeLineParam.equals("HOURS")) {
					
					timeUnit = new Long(cal.get(Calendar.HOUR_OF_DAY));

				} else if (timeLineParam.equals("DAYS")) {

					timeUnit = new Long(cal.get(Calendar.DATE));

				} else if (timeLineParam.equals("MONTHS")) {
					
					timeUnit = new Long(cal.get(Calendar.MONTH));
					// Calendar.MONTH is zero-based; adding 1 matches the 1..12 keys used by
					// getMonth(int) and by the month bucket list.
					timeUnit = timeUnit + 1;
					
				}
				
				// Each branch adds one to the count for this bucket, starting at 1 the first time
				// the bucket is seen. Rows of any type not handled here are fetched but not
				// counted.
				if (operationType.equals(AuditConstants.passwordChanged)) {
					
					if (!passwordChangedMap.containsKey(timeUnit)) {
						
						passwordChangedMap.put(timeUnit, 1);
						
					}else{
						
						passwordChangedMap.put(timeUnit, passwordChangedMap.get(timeUnit)+1);
						
					}

				}
				
				else if (operationType.equals(AuditConstants.passwordRequested)) {
					
					if (!passwordRequestedMap.containsKey(timeUnit)) {
						
						passwordRequestedMap.put(timeUnit, 1);
						
					}else{
						
						passwordRequestedMap.put(timeUnit, passwordRequestedMap.get(timeUnit)+1);
						
					}

				}
				
				else if (operationType.equals(AuditConstants.passwordRetrieved)) {

					// A retrieval counts as a remote connection when its audit id is present in the recorded session table

					if (dObj.containsTable(recordedSessionTableName)) {
						
						// For each retrieval row the recorded-session rows are scanned from the
						// start, so the cost grows with retrievals times sessions.
						Iterator it2 = dObj.getRows(recordedSessionTableName);
						
						while (it2.hasNext()) {
							
							Row r2 = (Row) it2.next();
							
							Long auditIdFromRecSessionTable = (Long) r2.get("AUDITID");
							
							// A retrieval whose audit id appears among the recorded sessions is
							// counted as a remote connection and not as a plain retrieval, so the
							// two series never count the same row. Null ids never match.
							if (auditIdFromRecSessionTable!=null && auditIdFromRecSessionTable.equals(auditIdFromUserAuditTable)) {
								
								if (!remoteConnectionsMap.containsKey(timeUnit)) {
									
									remoteConnectionsMap.put(timeUnit, 1);
									
									flagToIdentifyRemoteConnection = true;
									
								}else{
									
									remoteConnectionsMap.put(timeUnit, remoteConnectionsMap.get(timeUnit)+1);
									
									flagToIdentifyRemoteConnection = true;
									
								}
								
								// Stops at the first match, so duplicate session rows for one
								// audit id still add only one.
								break;
								
							}
							
						}
						if(!flagToIdentifyRemoteConnection){
							
							if (!passwordRetrievedMap.containsKey(timeUnit)) {
								
								passwordRetrievedMap.put(timeUnit, 1);
								
							}else{
								
								passwordRetrievedMap.put(timeUnit, passwordRetrievedMap.get(timeUnit)+1);
								
							}
							
						}
						
						// Cleared after every retrieval row so the next row starts unmatched.
						flagToIdentifyRemoteConnection = false;
						
					}else{
						
						if (!passwordRetrievedMap.containsKey(timeUnit)) {
							
							passwordRetrievedMap.put(timeUnit, 1);
							
						}else{
							
							passwordRetrievedMap.put(timeUnit, passwordRetrievedMap.get(timeUnit)+1);
							
						}
						
					}
					
				}
				
				else if (operationType.equals(AuditConstants.userLoggedinPMP)||
						operationType.equals(AuditConstants.userLoggedinAD)||
						operationType.equals(AuditConstants.userLoggedinLDAP)||
						operationType.equals(AuditConstants.userLoggedinRadius)||
						operationType.equals(AuditConstants.userLoggedinNTLM)||
						operationType.equals(AuditConstants.userLoggedinSmartCard)||
						operationType.equals(AuditConstants.userLoggedinSAML)
						) {
					
					// The seven provider-specific login types share one map, published below under
					// the generic userLoggedin key, so the chart shows a single combined login
					// series.
					if (!userLoggedinMap.containsKey(timeUnit)) {
						
						userLoggedinMap.put(timeUnit, 1);
					    
					}else{
						
						userLoggedinMap.put(timeUnit, userLoggedinMap.get(timeUnit)+1);
						
					}
					
				}
				
				else if (operationType.equals(AuditConstants.userLoggedout)) {
					
					if (!userLoggedoutMap.containsKey(timeUnit)) {
						
						userLoggedoutMap.put(timeUnit, 1);
						
					}else{
						
						userLoggedoutMap.put(timeUnit, userLoggedoutMap.get(timeUnit)+1);
						
					}

				}

				else if (operationType.equals(AuditConstants.userAuthenticationFailed)) {
					
					if (!userAuthenticationFailedMap.containsKey(timeUnit)) {
						
						userAuthenticationFailedMap.put(timeUnit, 1);
						
					}else{
						
						userAuthenticationFailedMap.put(timeUnit, userAuthenticationFailedMap.get(timeUnit)+1);
						
					}

				}
				
				else if (operationType.equals(AuditConstants.accessForbidden)) {
					
					if (!accessForbiddenMap.containsKey(timeUnit)) {
						
						accessForbiddenMap.put(timeUnit, 1);
						
					}else{
						
						accessForbiddenMap.put(timeUnit, accessForbiddenMap.get(timeUnit)+1);
						
					}

				}
				
				else if (operationType.equals(AuditConstants.harmfulContentEntered)) {
					
					if (!harmfulContentEnteredMap.containsKey(timeUnit)) {
						
						harmfulContentEnteredMap.put(timeUnit, 1);
						
					}else{
						
						harmfulContentEnteredMap.put(timeUnit, harmfulContentEnteredMap.get(timeUnit)+1);
						
					}

				}

			}

		}

		// Keys are operation texts, so the loop below can fetch each map using the entries of
		// operationsTypeList. The remote-connections map uses the same localized label that the
		// list holds.
		HashMap<String, HashMap> operationTypesHashMap = new HashMap<String, HashMap>();
		
		if (passwordRequestedMap!=null) {
			operationTypesHashMap.put(AuditConstants.passwordRequested, passwordRequestedMap);
		}
				
		if (passwordRetrievedMap!=null) {
			
			operationTypesHashMap.put(AuditConstants.passwordRetrieved, passwordRetrievedMap);
			
		}

		if (passwordChangedMap!=null) {
			operationTypesHashMap.put(AuditConstants.passwordChanged, passwordChangedMap);
		}

		if (remoteConnectionsMap!=null) {
			operationTypesHashMap.put(I18N.getMsg("java.dashboardutils.RemoteConnections"), remoteConnectionsMap);
		}

		if (userLoggedinMap!=null) {
			operationTypesHashMap.put(AuditConstants.userLoggedin, userLoggedinMap);
		}

		if (userLoggedoutMap!=null) {
			operationTypesHashMap.put(AuditConstants.userLoggedout, userLoggedoutMap);
		}
		
		if (userAuthenticationFailedMap!=null) {
			operationTypesHashMap.put(AuditConstants.userAuthenticationFailed, userAuthenticationFailedMap);
		}
		
		if (accessForbiddenMap!=null) {
			operationTypesHashMap.put(AuditConstants.accessForbidden, accessForbiddenMap);
		}
		
		if (harmfulContentEnteredMap!=null) {
			operationTypesHashMap.put(AuditConstants.harmfulContentEntered, harmfulContentEnteredMap);
		}

		JSONArray yAxisColumnOrder = new JSONArray();

		yAxisColumnOrder.put(0);

		yAxisColumnOrder.put(0);

		// Series follow the list order. Entries with no map in operationTypesHashMap produce no
		// series, while every map that is present yields a series even when all its buckets are
		// zero.
		for (int i = 0; i < operationsTypeList.size(); i++) {

			String operation = (String) operationsTypeList.get(i);

			HashMap<Long, Integer> operationTypeHashMap = operationTypesHashMap.get(operation);
			
			if (operationTypeHashMap!=null) {

			// The raw operation text is passed, not the display name, because
			// constructDataJsonFromTable does its own relabelling of the third row element.
			JSONArray data = constructDataJsonFromTable(operation, operationTypeHashMap, startingTimePoint,
					timeLineParam);

			JSONObject plotOptions = new JSONObject()

			.put("marker", new JSONObject().put("symbol", getMarkerSymbolForType(operation)));

			// seriesname uses the localized display names, while getLegendColor below still
			// receives the raw operation text its comparisons expect.
			String operationName = operation;	
			
			if (operation.equals(AuditConstants.passwordRetrieved)) {

				operationName = I18N.getMsg("java.DashboardUtil.Password_Operation.Retrieval");

			}

			else if (operation.equals(AuditConstants.passwordChanged)) {

				operationName = I18N.getMsg("java.DashboardUtil.Password_Operation.Changes");

			}

			else if (operation.equals(AuditConstants.passwordRequested)) {

				operationName = I18N.getMsg("java.DashboardUtil.Password_Operation.Access_Requests");

			}

			else if (operation.equals(AuditConstants.userLoggedin)) {

				operationName = I18N.getMsg("java.DashboardUtil.Password_Operation.Logins");

			}

			else if (operation.equals(AuditConstants.userLoggedout)) {

				operationName = I18N.getMsg("java.DashboardUtil.Password_Operation.Logouts");

			}

			else if (operation.equals(AuditConstants.userAuthenticationFailed)) {

				operationName = I18N.getMsg("java.DashboardUtil.Password_Operation.Failed_Logins");

			}

			else if (operation.equals(AuditConstants.accessForbidden)) {

				operationName = I18N.getMsg("java.DashboardUtil.Password_Operation.Unauthorized_Access_Attempts");

			}

			else if (operation.equals(AuditConstants.harmfulContentEntered)) {

				operationName = I18N.getMsg("java.DashboardUtil.Password_Operation.Harmful_Content_Attempts");

			}
			
			chartDataJson.put(

			constructJsonForChartDataArray(operationName, chartType, getLegendColor(operation), yAxisColumnOrder, data,
					plotOptions));

			}

		}

		return chartDataJson;

	}

	/**
	 * Builds a single series of [operating system, password count] rows in the order
	 * getResourceCount inserted them; the LinkedHashMap keeps that order through
	 * constructDataJsonFromTable's copy of the key set. If getResourceCount fails and returns
	 * null, keySet throws, and the exception reaches getMainDashBoardJson.
	 */
	public static JSONArray constructChartDataJsonForPasswordDistribution(String timeLineParam, String chartType)
			throws Exception {

		JSONArray chartDataJson = new JSONArray();

		LinkedHashMap<String, Integer> passwordDistributionMap = new LinkedHashMap<String, Integer>();

		passwordDistributionMap = getResourceCount();

		JSONArray yAxisColumnOrder = new JSONArray();

		yAxisColumnOrder.put(0);

		JSONObject plotOptions = new JSONObject()

		.put("marker", new JSONObject().put("symbol", "square"));

		JSONArray data = constructDataJsonFromTable(passwordDistributionMap);

		chartDataJson
				.put(constructJsonForChartDataArray("", 8, "", yAxisColumnOrder, data, plotOptions));

		return chartDataJson;
	}

	/**
	 * Counts Ptrx_Account rows per resource operating system by joining accounts to resource
	 * system members and then to the resource system, grouped by OSID and OPERATINGSYSTEM and
	 * sorted on the count. Returns a map keyed by operating system name, or null after any
	 * exception; the data set and connection are closed either way.
	 */
	public static LinkedHashMap<String, Integer> getResourceCount() {

		DataSet dataSet = null;
		Connection conn = null;
		try {
			LinkedHashMap<String, Integer> resourceCountMap = new LinkedHashMap<String, Integer>();

			SelectQuery selectQuery = new SelectQueryImpl(new Table("Ptrx_Account"));

			selectQuery.addJoin(new Join("Ptrx_Account", "Ptrx_ResourceSystemMembers", new String[] { "RESOURCEID" },

			new String[] { "RESOURCEID" }, 2));

			selectQuery.addJoin(new Join("Ptrx_ResourceSystemMembers", "Ptrx_ResourceSystem", new String[] { "OSID" },

			new String[] { "OSID" }, 2));

			selectQuery.addSelectColumn(new Column("Ptrx_ResourceSystem", "OPERATINGSYSTEM"));

			selectQuery.addSelectColumn(new Column("Ptrx_ResourceSystem", "OSID"));

			// The third select column is the count, which is read below by index 3.
			selectQuery.addSelectColumn(new Column("Ptrx_Account", "RESOURCEID").count());

			ArrayList groupByList = new ArrayList();

			groupByList.add(new GroupByColumn(new Column("Ptrx_ResourceSystem", "OSID"), true));

			groupByList.add(new GroupByColumn(new Column("Ptrx_ResourceSystem", "OPERATINGSYSTEM"), true));

			GroupByClause groupByOSID = new GroupByClause(groupByList);

			selectQuery.setGroupByClause(groupByOSID);

			selectQuery.addSortColumn(new SortColumn(new Column("Ptrx_Account", "RESOURCEID").count(), false));

			RelationalAPI relapi = RelationalAPI.getInstance();

			relapi.getSelectSQL(selectQuery);
			
			conn = relapi.getConnection();
			
			dataSet = relapi.executeQuery(selectQuery, conn);

			int resourceTypesCount = 0;

			String resourceTypeName = "";

			Integer noOfResources = 0;
			
			Integer othersCount = 0;

			while (dataSet.next()) {
				
				// The first 10 resource types are listed by name, the rest are summed up as others
				
				if(resourceTypesCount++ < 10){
				// The map is keyed by name only, so if two OSIDs share a name, the later count
				// replaces the earlier one.
				resourceTypeName = (String) dataSet.getValue("OPERATINGSYSTEM");

				noOfResources = (Integer) dataSet.getValue(3);

				resourceCountMap.put(resourceTypeName, noOfResources);
				
				}else{
					
					// With thirteen groups, the three after the tenth are summed; for example, 4 +
					// 2 + 1 gives 7 under Others.
					othersCount = othersCount + (Integer) dataSet.getValue(3);
					
				}

			}
			
			// Others appears only when more than ten groups exist, because every grouped count is
			// at least 1.
			if(othersCount != 0){
				resourceCountMap.put(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Others"), othersCount);
			}
			return resourceCountMap;

		}

		catch (Exception ex) {
			log.log(Level.ALL,ex.getMessage(),ex);
			ex.printStackTrace();
		}
		finally {
			// Runs on success and on failure alike. Each close helper ignores null and logs its
			// own errors, so neither can replace the return value with an exception.
			closeDataSet(dataSet);
			closeConnection(conn);
		}

		// Reached only after an exception, so callers see null rather than a partial map.
		return null;

	}

	/**
	 * Builds a single series of the top ten account@resource pairs by retrieval count.
	 * getPassAccCount returns a HashMap, which loses the query's order, so the map is re-sorted
	 * with SortUtil before the rows are built.
	 */
	public static JSONArray constructChartDataJsonForMostAccessedPasswords(String timeLineParam, String chartType)
			throws Exception {

		JSONArray chartDataJson = new JSONArray();

		HashMap<String, Integer> mostAccessedPasswordsMap = new HashMap<String, Integer>();

		mostAccessedPasswordsMap = getMostAccessedPasswordData();
		
		mostAccessedPasswordsMap = SortUtil.sortHashMapByValuesIntegerDesc(mostAccessedPasswordsMap);
		JSONArray yAxisColumnOrder = new JSONArray();

		yAxisColumnOrder.put(0);

		JSONObject plotOptions = new JSONObject()

		.put("marker", new JSONObject().put("symbol", "square"));

		JSONArray data = constructDataJsonFromTable(mostAccessedPasswordsMap);

		chartDataJson
				.put(constructJsonForChartDataArray("", 10, "", yAxisColumnOrder, data, plotOptions));

		return chartDataJson;
	}

	/**
	 * Passes the localized retrieval text, descending order (isAsc false) and a limit of ten to
	 * getPassAccCount.
	 */
	public static HashMap<String, Integer> getMostAccessedPasswordData() throws Exception {

		HashMap<String, Integer> mostAccessedPasswordsMap = new HashMap<String, Integer>();
		String operationType = I18NUtil.getMsg("java.ReportUtil.Retrieved");
		boolean isAsc = false;
		int limit = 10;
		mostAccessedPasswordsMap = getPassAccCount(operationType, isAsc, limit);

		return mostAccessedPasswordsMap;
	}
	/*
	 * Counts the audit entries of the given operation type per account and resource,
	 * keyed as account@resource.
	 */
	public static HashMap<String, Integer> getPassAccCount(String operationType,boolean isAsc,int limit) throws Exception {
		// Counts audit rows per LOGINNAME and RESOURCENAME pair whose operation text matches
		// operationType wrapped in asterisks, subject to a RESOURCENAME condition against N/A. The
		// rows are sorted on the count according to isAsc and cut to the first limit rows. Keys
		// are account@resource and values are counts. A query failure is logged and yields the
		// rows read so far; a failure while building the query returns null.
		try {
			operationType = "*" + operationType + "*";
			String auditTableName = MSPUtil.getAuditTableName();
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(auditTableName));
			Column col1 = new Column(auditTableName, "AUDITID");
			col1 = col1.count();
			Column col2 = new Column(auditTableName, "LOGINNAME");
			Column col3 = new Column(auditTableName, "RESOURCENAME");
			ArrayList colList = new ArrayList();
			colList.add(col1);
			colList.add(col2);
			colList.add(col3);
			queryImpl.addSelectColumns(colList);
			queryImpl.addJoin(new Join(auditTableName, "Ptrx_AuditConfiguration", new String[] { "OPERATIONTYPE" },
					new String[] { "CONF_ID" }, 2));
			Criteria criteria = null;
			criteria = new Criteria(new Column("Ptrx_AuditConfiguration", "OPERATION_TYPE"), operationType,
					2);
			// The check compares the wrapped text, so it applies only when the caller passed
			// exactly Password Changed. In that case the certificate, key, file and license change
			// entries are counted together with it.
			if (operationType.equals("*Password Changed*")) {
				criteria = criteria.or(new Column("Ptrx_AuditConfiguration", "OPERATION_TYPE"),
						"*Certificate Changed*", 2);
				criteria = criteria.or(new Column("Ptrx_AuditConfiguration", "OPERATION_TYPE"), "*Key Changed*",
						2);
				criteria = criteria.or(new Column("Ptrx_AuditConfiguration", "OPERATION_TYPE"), "*File Changed*",
						2);
				criteria = criteria.or(new Column("Ptrx_AuditConfiguration", "OPERATION_TYPE"), "*License Changed*",
						2);
			}

			// The RESOURCENAME condition is ANDed after the OR chain, so it applies to every
			// operation pattern.
			criteria = criteria.and(new Criteria(new Column(auditTableName, "RESOURCENAME"), "N/A", 3));
			queryImpl.setCriteria(criteria);

			List groupList = new ArrayList();
			groupList.add(new Column(auditTableName, "LOGINNAME"));
			groupList.add(new Column(auditTableName, "RESOURCENAME"));
			GroupByClause gr = new GroupByClause(groupList);
			queryImpl.setGroupByClause(gr);
			SortColumn sc;
			// isAsc picks the direction of the count sort, which in turn decides which groups the
			// range below keeps.
			if(isAsc)
				sc = new SortColumn(col1, true);
			else
				sc = new SortColumn(col1, false);
			queryImpl.addSortColumn(sc);
			int nextRowToBeFetched = 1;
			// The range starts at row 1 and takes limit rows, so only the top limit groups in the
			// chosen order reach the map.
			queryImpl.setRange(new Range(nextRowToBeFetched, limit));
			RelationalAPI relapi = RelationalAPI.getInstance();
			Connection conn = null;
			DataSet ds = null;
			HashMap<String, Integer> mostAccessedPasswords = new HashMap<String, Integer>();
			try {
				conn = relapi.getConnection();
				ds = relapi.executeQuery(queryImpl, conn);
				while (ds.next()) {
					// The count is read as text and parsed, then narrowed to int; a count above
					// Integer.MAX_VALUE would wrap.
					Long count = Long.parseLong(String.valueOf(ds.getString(1)));
					String accName = String.valueOf(ds.getString(2));
					String resName = String.valueOf(ds.getString(3));
					// Grouping by both columns makes each key unique; account a on resource r
					// becomes a@r.
					String accResName = accName+"@"+resName;
					mostAccessedPasswords.put(accResName,new Long(count).intValue());
				}
			} catch (Exception ex) {
				// An error while reading leaves the map holding the rows already read, and that
				// map is returned rather than null.
				log.log(Level.INFO,ex.getMessage());
				log.log(Level.FINEST,ex.getMessage(), ex);
			} finally {
				closeDataSet(ds);
				closeConnection(conn);
			}
			return mostAccessedPasswords;
		} catch (Exception e) {
			// Only failures before the inner try, such as in the table name lookup or query
			// building, reach here.
			return null;
		}

	}
	
	/**
	 * Builds a single series of role rows from constructDataJsonFromTableForRolesChart, each
	 * [inner key, count, outer key]. The integer 8 is passed through unchanged as the series type.
	 */
	public static JSONArray constructChartDataJsonForRolesChart(String timeLineParam, String chartType)
			throws Exception {

		JSONArray chartDataJson = new JSONArray();

		JSONArray yAxisColumnOrder = new JSONArray();

		yAxisColumnOrder.put(0);

		JSONObject plotOptions = new JSONObject()

		.put("marker", new JSONObject().put("symbol", "square"));

		JSONArray data = constructDataJsonFromTableForRolesChart();

		chartDataJson.put(constructJsonForChartDataArray("", 8, "", yAxisColumnOrder, data, plotOptions));

		return chartDataJson;

	}
	
	/**
	 * Uses the same row shape as the roles chart, but with counts of logged-in users and the
	 * localized active-sessions series name. The metadata for this chart adds row column 2 under
	 * its clr axis entry.
	 */
	public static JSONArray constructChartDataJsonForCurrentlyLoggedIn(String timeLineParam, String chartType)
			throws Exception {

		JSONArray chartDataJson = new JSONArray();

		JSONArray yAxisColumnOrder = new JSONArray();

		yAxisColumnOrder.put(0);

		JSONObject plotOptions = new JSONObject()

		.put("marker", new JSONObject().put("symbol", "square"));

		JSONArray data = constructDataJsonFromTableForLoggedInUserChart();

		chartDataJson.put(constructJsonForChartDataArray(I18N.getMsg("jsp.reports.UserDashBoard.Active_User_Sessions"),
				10, "", yAxisColumnOrder, data, plotOptions));

		return chartDataJson;

	}

    /**
     * Builds the top ten users by retrieval count from getMostActiveUsers, re-sorted with SortUtil
     * because the returned HashMap keeps no order.
     */
    public static JSONArray constructChartDataJsonForMostActiveUsers(String timeLineParam, String chartType)
			throws Exception {

		JSONArray chartDataJson = new JSONArray();

		HashMap<String, Integer> mostActiveUsersMap = new HashMap<String, Integer>();

		mostActiveUsersMap = getMostActiveUsers(I18NUtil.getMsg("java.ReportUtil.Retrieved"));
		
		mostActiveUsersMap = SortUtil.sortHashMapByValuesIntegerDesc(mostActiveUsersMap);
		JSONArray yAxisColumnOrder = new JSONArray();

		yAxisColumnOrder.put(0);

		JSONObject plotOptions = new JSONObject()

		.put("marker", new JSONObject().put("symbol", "square"));

		JSONArray data = constructDataJsonFromTable(mostActiveUsersMap);

		chartDataJson
				.put(constructJsonForChartDataArray("", 10, "", yAxisColumnOrder, data, plotOptions));

		return chartDataJson;
	}
	/**
	 * Fixes limit at ten and isAsc at true, then delegates to getLogActiveUsers.
	 */
	public static HashMap<String, Integer> getMostActiveUsers(String operationType) throws Exception {

		HashMap<String, Integer> mostActiveUsersMap = new HashMap<String, Integer>();
		int limit=10;
		boolean isLimit=true;
		boolean isAsc=true;
		mostActiveUsersMap = getLogActiveUsers(operationType,isLimit,isAsc,limit);

		return mostActiveUsersMap;
	}
	
/**
 * Counts audit rows per user whose operation text matches operationType wrapped in asterisks. It
 * groups by USERNAME for the generic login type and by OPERATEDBY otherwise, and keeps the first
 * limit rows of the count sort. Returns user to count, the rows read so far if reading fails, or
 * null if building the query fails.
 */
public static HashMap<String, Integer> getLogActiveUsers(String operationType,boolean isLimit,boolean isAsc,int limit) throws Exception {
		
		try{
			String colVal="OPERATEDBY";
			// The column is chosen before operationType is wrapped, while the group-by test later
			// compares the wrapped text. The two tests agree, so the selected column and the
			// grouped column always match.
			if(operationType.equals(AuditConstants.userLoggedin))
				colVal = "USERNAME";
			operationType = "*" + operationType + "*";
			String auditTableName=MSPUtil.getAuditTableName(); 
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(auditTableName));
			Column col = new Column(auditTableName, "AUDITID");
			col = col.count();
			// The alias names the count column in the generated SQL; values are still read by
			// position below.
			col.setColumnAlias("count");
			queryImpl.addSelectColumn(col);
			Column col2 = new Column(auditTableName, colVal);
			queryImpl.addSelectColumn(col2);
			queryImpl.addJoin(new Join(auditTableName, "Ptrx_AuditConfiguration", new String[] { "OPERATIONTYPE" }, new String[] {"CONF_ID" }, 2));
			Criteria criteria=null;
			criteria=new Criteria(new Column("Ptrx_AuditConfiguration", "OPERATION_TYPE"),operationType , 2);
			if(operationType.equals("*Password Changed*")){
				criteria = criteria.or(new Column("Ptrx_AuditConfiguration", "OPERATION_TYPE"), "*Certificate Changed*", 2);
				criteria = criteria.or(new Column("Ptrx_AuditConfiguration", "OPERATION_TYPE"), "*Key Changed*", 2);
				criteria = criteria.or(new Column("Ptrx_AuditConfiguration", "OPERATION_TYPE"), "*File Changed*", 2);
				criteria = criteria.or(new Column("Ptrx_AuditConfiguration", "OPERATION_TYPE"), "*License Changed*", 2);
				criteria = criteria.and(new Criteria(new Column("Ptrx_AuditConfiguration", "OPERATION_TYPE"), "N/A", 1));
			}
			queryImpl.setCriteria(criteria);
			List groupList = new ArrayList();
			if(operationType.equals("*"+AuditConstants.userLoggedin+"*"))
				groupList.add(new Column(auditTableName, "USERNAME"));
			else
			groupList.add(new Column(auditTableName, "OPERATEDBY"));
			GroupByClause gr = new GroupByClause(groupList);
			queryImpl.setGroupByClause(gr);
			SortColumn sc;
			if(isAsc)
				sc = new SortColumn(col, false);
			else
				sc = new SortColumn(col, true);
			queryImpl.addSortColumn(sc);
			int nextRowToBeFetched = 1;
			// Takes limit rows starting at row 1. With the fixed ten from getMostActiveUsers, at
			// most ten users reach the map.
			queryImpl.setRange(new Range(nextRowToBeFetched, limit));
			RelationalAPI relapi = RelationalAPI.getInstance();
			Connection conn=null;
			DataSet ds=null;
			HashMap<String,Integer> mostActiveUsers =  new HashMap<String,Integer>();
			try{
				conn = relapi.getConnection();
				ds = relapi.executeQuery(queryImpl, conn);
				while(ds.next()){
					
					// Parsed from text and narrowed to int, the same way as in getPassAccCount.
					Long loginCount = Long.parseLong(String.valueOf(ds.getString(1)));
					String userName = String.valueOf(ds.getString(2));
					mostActiveUsers.put(userName,new Long(loginCount).intValue());
				}
			}catch(Exception ex){
				log.log(Level.INFO,ex.getMessage());
				log.log(Level.FINEST,ex.getMessage(), ex);
			}
			finally{
				closeDataSet(ds);
				closeConnection(conn);
			}
			return mostActiveUsers;
		}catch(Exception e){
				return null;
		}

	}

	/**
	 * Builds two rows: the expired count under the localized Expired label and the total password
	 * count under an empty label. Row order follows HashMap iteration, not insertion.
	 */
	public static JSONArray constructChartDataJsonForExpiredPasswords(String timeLineParam, String chartType)
			throws Exception {

		JSONArray chartDataJson = new JSONArray();

		int noOfExpiredPasswords = ResourceUtils.getExpiredPasswords();

		int totalPasswords = PMPUtils.getNumberOfPasswords();

		HashMap<String, Integer> expiredPasswordsMap = new HashMap<String, Integer>();

		expiredPasswordsMap.put(I18N.getMsg("java.ReportUtil.Expired"), noOfExpiredPasswords);

		expiredPasswordsMap.put("",totalPasswords);

		JSONArray yAxisColumnOrder = new JSONArray();

		yAxisColumnOrder.put(0);

		JSONObject plotOptions = new JSONObject()

		.put("marker", new JSONObject().put("symbol", "square"));

		JSONArray data = constructDataJsonFromTable(expiredPasswordsMap);

		chartDataJson
				.put(constructJsonForChartDataArray("", 8, "", yAxisColumnOrder, data, plotOptions));

		return chartDataJson;
	}

	/**
	 * Splits the total into non-compliant and compliant rows; 100 passwords with 12 non-compliant
	 * gives 12 and 88. The two rows are then ordered with SortUtil before the data is built.
	 */
	public static JSONArray constructChartDataJsonForNonCompliantPasswords(String timeLineParam, String chartType)
			throws Exception {

		JSONArray chartDataJson = new JSONArray();

		int noOfNonCompliantPasswords = PMPUtils.getNonCompliantPasswords();

		int totalPasswords = PMPUtils.getNumberOfPasswords();

		HashMap<String, Integer> nonCompliantPasswordsMap = new HashMap<String, Integer>();

		nonCompliantPasswordsMap.put(I18N.getMsg("jsp.maindashboard.Non_Compliant_Passwords"), noOfNonCompliantPasswords);
		nonCompliantPasswordsMap.put(I18N.getMsg("java.dashboardutils.Compliant_Passwords"), totalPasswords - noOfNonCompliantPasswords);
		
		nonCompliantPasswordsMap = SortUtil.sortHashMapByValuesIntegerDesc(nonCompliantPasswordsMap);

		JSONArray yAxisColumnOrder = new JSONArray();

		yAxisColumnOrder.put(0);

		JSONObject plotOptions = new JSONObject()

		.put("marker", new JSONObject().put("symbol", "square"));

		JSONArray data = constructDataJsonFromTable(nonCompliantPasswordsMap);

		chartDataJson
		.put(constructJsonForChartDataArray("", 8, "", yAxisColumnOrder, data, plotOptions));
		
		return chartDataJson;
	}

	/**
	 * Builds one series object, leaving out seriesname, type and color when they are passed as
	 * empty strings. The single-series charts rely on this to leave name and colour to the
	 * palette.
	 */
	public static JSONObject constructJsonForChartDataArray(String type, String chartType, String legendColor,
			JSONArray yAxisColumnOrder, JSONArray data, JSONObject plotOptions) throws Exception {

		JSONObject jsonForChartDataArray = new JSONObject();

		if (!type.equals("") && type != null) {

			jsonForChartDataArray.put("seriesname", type);

		}

		 if (!chartType.equals("") && chartType != null) {

			jsonForChartDataArray.put("type", chartType);

		}

		 if (!legendColor.equals("") && legendColor != null) {

			jsonForChartDataArray.put("color", legendColor);

		}

		 if (!yAxisColumnOrder.equals("") && yAxisColumnOrder != null) {

			jsonForChartDataArray.put("yaxiscolumnorder", yAxisColumnOrder);

		}

		 if (!data.equals("") && data != null) {

			jsonForChartDataArray.put("data", data);

		}

		 if (!plotOptions.equals("") && plotOptions != null) {

			jsonForChartDataArray.put("plotoptions", plotOptions);

		}

		return jsonForChartDataArray;

	}

	/**
	 * Integer chartType variant used by the single-series charts; type is left out only when
	 * chartType is 0.
	 */
	public static JSONObject constructJsonForChartDataArray(String type, int chartType, String legendColor,
			JSONArray yAxisColumnOrder, JSONArray data, JSONObject plotOptions) throws Exception {

		JSONObject jsonForChartDataArray = new JSONObject();

		if (!type.equals("") && type != null) {

			jsonForChartDataArray.put("seriesname", type);

		}

		if (chartType != 0) {

			jsonForChartDataArray.put("type", chartType);

		}

		if (!legendColor.equals("") && legendColor != null) {

			jsonForChartDataArray.put("color", legendColor);

		}

		 if (!yAxisColumnOrder.equals("") && yAxisColumnOrder != null) {

			jsonForChartDataArray.put("yaxiscolumnorder", yAxisColumnOrder);

		}

		if (!data.equals("") && data != null) {

			jsonForChartDataArray.put("data", data);

		}

		 if (!plotOptions.equals("") && plotOptions != null) {

			jsonForChartDataArray.put("plotoptions", plotOptions);

		}

		return jsonForChartDataArray;

	}

	/**
	 * Lays out five role rows, each [label, count, total], inside one outer array, the same
	 * two-level shape the other data builders use.
	 */
	public static JSONArray constructDataJsonFromTableForUserDashBoard(String adminString, int adminCount,int totalAdmincount,

	String passwordAdminString, int pAdminCount,int totalPAdminCount,

	String passwordAuditorString, int auditorCount,int totalAuditorCount,

	String passwordUserString, int pUserCount,int totalPUserCount,
	
	String superAdminString, int sAUserCount,int totalSAUserCount) throws Exception {

		JSONArray dataJsonFromTable = new JSONArray();

		JSONArray jArray = new JSONArray();

		JSONArray jsonArray = new JSONArray();

		jsonArray.put(adminString);

		jsonArray.put(adminCount);
		
		jsonArray.put(totalAdmincount);

		jArray.put(jsonArray);

		jsonArray = new JSONArray();

		jsonArray.put(passwordAdminString);

		jsonArray.put(pAdminCount);
		
		jsonArray.put(totalPAdminCount);

		jArray.put(jsonArray);

		jsonArray = new JSONArray();

		jsonArray.put(passwordAuditorString);

		jsonArray.put(auditorCount);
		
		jsonArray.put(totalAuditorCount);

		jArray.put(jsonArray);

		jsonArray = new JSONArray();

		jsonArray.put(passwordUserString);

		jsonArray.put(pUserCount);
		
		jsonArray.put(totalPUserCount);

		jArray.put(jsonArray);
		
		jsonArray = new JSONArray();

		jsonArray.put(superAdminString);

		jsonArray.put(sAUserCount);
		
		jsonArray.put(totalSAUserCount);

		jArray.put(jsonArray);

		dataJsonFromTable.put(jArray);
		return dataJsonFromTable;
	}

	/**
	 * Turns each map entry into [inner key, inner count, outer key]. Rows follow the map's
	 * iteration order, and the outer key is the column that CURRENTLYLOGGEDIN metadata lists under
	 * clr.
	 */
	private static JSONArray constructRoleBasedData(String superAdminText,
			long superAdminCount, Map<String, Map.Entry<String, Long>> roleUserCount) {

		JSONArray jArray = new JSONArray();
		JSONArray jsonArray = new JSONArray();

		for (Map.Entry<String, Map.Entry<String, Long>> role : roleUserCount.entrySet()) {

			Map.Entry<String, Long> value = role.getValue();
			jsonArray = new JSONArray();
			jsonArray.put(value.getKey());
			jsonArray.put(value.getValue());
			jsonArray.put(role.getKey());
			jArray.put(jsonArray);
		}

		// Wrapped once more so the result has the [[row, row, ...]] shape that every chart data
		// array here uses.
		return new JSONArray().put(jArray);
	}

	public static JSONArray constructDataJsonFromTableForRolesChart() throws Exception {

		// The role counts come from PMPUserUtil, and the super-admin text and count are passed
		// along with them.
		return constructRoleBasedData(I18N.getMsg("jsp.admin.admin.ChangeAccessScope"),
				PMPUserUtil.getNoOfUsersWithSuperAdminPrivilege(), PMPUserUtil.getNoOfUsersInEveryRole());

	}
	
	public static JSONArray constructDataJsonFromTableForLoggedInUserChart() throws Exception {
		
		return constructRoleBasedData(I18N.getMsg("jsp.admin.admin.ChangeAccessScope"),
				PMPUserUtil.getNoOfLoggedInUsersWithSuperAdminPrivilege(), PMPUserUtil.getNoOfLoggedInUsersInEveryRole());
		
	}

	/**
	 * Copies the keys into a list in the map's iteration order, so LinkedHashMap input keeps its
	 * order, and turns each key into a [key, value] row. An empty map gives [[]].
	 */
	public static JSONArray constructDataJsonFromTable(HashMap<String, Integer> map) throws Exception {

		JSONArray dataJsonFromTable = new JSONArray();

		JSONArray jArray = new JSONArray();

		ArrayList<String> osTypes = new ArrayList<String>(map.keySet());

		int len = osTypes.size();

		for (int i = 0; i < len; i++)

		{

			String osType = osTypes.get(i);

			JSONArray jsonArray = new JSONArray();

			jsonArray.put(osType);

			jsonArray.put(map.get(osType));

			jArray.put(jsonArray);

		}

		dataJsonFromTable.put(jArray);

		return dataJsonFromTable;

	}

	/**
	 * Expands one operation's bucket counts into twelve rows in time order. The first eleven are
	 * [bucket, count, label] and the last is [current-unit label, count, label], with 0 for
	 * missing buckets. Retrieval, login and logout types get localized labels; other types keep
	 * their raw text.
	 */
	public static JSONArray constructDataJsonFromTable(String type, HashMap<Long, Integer> operationsTypeMap,

	int startingTimePoint, String timeLineParam) throws Exception {

		JSONArray dataJsonFromTable = new JSONArray();

		JSONArray jArray = new JSONArray();

		// Twelve keys in time order, ending with the current unit.
		ArrayList<Integer> keysList = getKeysListForActivityChart(startingTimePoint, timeLineParam);
		
		if(type.equals(AuditConstants.passwordRetrieved)){
			
			type = I18N.getMsg("java.DashBoardUtils.Password_Retrievals");
			
		}else if(type.equals(AuditConstants.userLoggedin)||
				 type.equals(AuditConstants.userLoggedinPMP)||
				 type.equals(AuditConstants.userLoggedinAD)||
				 type.equals(AuditConstants.userLoggedinLDAP)||
				 type.equals(AuditConstants.userLoggedinRadius)||
				 type.equals(AuditConstants.userLoggedinNTLM)||
				 type.equals(AuditConstants.userLoggedinSmartCard)||
				 type.equals(AuditConstants.userLoggedinSAML)){
			
			type = I18N.getMsg("java.DashBoardUtils.User_Logins");
			
		}else if (type.equals(AuditConstants.userLoggedout)){
			
			type = I18N.getMsg("java.DashBoardUtils.User_Logouts");
			
		}

		int keyListSize = keysList.size();

		for (int i = 0; i < keyListSize; i++) {

			int key = keysList.get(i);

			// The last key is the current unit, labelled NOW, TODAY or ThisMonth instead of a
			// number. At hour 14 the rows are hours 3 to 13, then NOW.
			if (i == keyListSize - 1)

			{

				// Keys are Integer here but Long in the map, so each lookup boxes a new Long; an
				// Integer key would never match.
				if (operationsTypeMap.containsKey(new Long(key))) {

					jArray.put(constructJsonArrayInnerData(operationsTypeMap.get(new Long(key)), type, timeLineParam));

				} else {

					jArray.put(constructJsonArrayInnerData(0, type, timeLineParam));

				}

			}

			else

			{

				if (operationsTypeMap.containsKey(new Long(key))) {

					jArray.put(constructJsonArrayInnerData(key, operationsTypeMap.get(new Long(key)), type,
							timeLineParam));

				} else {

					jArray.put(constructJsonArrayInnerData(key, 0, type, timeLineParam));

				}

			}

		}

		dataJsonFromTable.put(jArray);

		return dataJsonFromTable;

	}

	/**
	 * Lists the twelve bucket numbers starting at startingTimePoint. When the run would pass the
	 * cut-off, it stops there and continues from the initial unit. For DAYS on the 5th of March in
	 * a non-leap year, the start is 22 and the cut-off 28, giving 22..28 and then 1..5.
	 */
	public static ArrayList<Integer> getKeysListForActivityChart(int startingTimePoint, String timeLineParam)
			throws Exception {

		ArrayList<Integer> keysList = new ArrayList<Integer>();

		int cutOff = getCutOff(timeLineParam);

		int initialTimeUnit = getInitialTimeUnit(timeLineParam);

		// start + 11 is the twelfth key; when it fits under the cut-off no wrap is needed, as with
		// minutes 19..30.
		if (startingTimePoint + 11 <= cutOff) {

			for (int i = startingTimePoint; i < startingTimePoint + 12; i++) {

				keysList.add(new Integer(i));

			}

		}

		else

		{

			// the 12 time units wrap around the cut off, continue from the initial time unit

			int listSize = 0;

			// Fills from the start up to and including the cut-off, e.g. 22..28 adds seven keys.
			for (int i = startingTimePoint; i <= cutOff; i++) {

				keysList.add(new Integer(i));

				listSize = listSize + 1;

			}

			// The loop ends by count, not by value, so the list holds twelve keys after the wrap.
			for (int i = initialTimeUnit; listSize < 12; i++) {

				keysList.add(new Integer(i));

				listSize = listSize + 1;

			}

		}

		return keysList;

	}

	/**
	 * Returns the largest bucket number before the sequence restarts: 59 for minutes, 23 for
	 * hours, 12 for months, and for DAYS the length of the month in which the window starts. An
	 * unknown timeline gives 0.
	 */
	public static int getCutOff(String timeLineParam) throws Exception {

		int cutOff = 0;

		if (timeLineParam.equals("MINUTES")) {

			cutOff = 59;

		}

		else if (timeLineParam.equals("HOURS")) {

			cutOff = 23;

		}

		else if (timeLineParam.equals("DAYS")) {

			Calendar cal = Calendar.getInstance();

			int currentDay = cal.get(Calendar.DAY_OF_MONTH);

			int currentMonth = cal.get(Calendar.MONTH);

			int currentYear = cal.get(Calendar.YEAR);
			
			boolean isLeapYear = false;

			// The window crosses into the previous month exactly when today minus 11 is not
			// positive, the same test constructChartDataJson uses.
			if (currentDay - 11 <= 0) {

				// In January this is -1, which getNumberOfDays treats as 31, the length of
				// December, and the leap flag is taken from last year.
				int previousMonth = currentMonth - 1;
				
				if(currentMonth == 0){
					
	                 isLeapYear = isLeapYear(currentYear - 1);
					
				} else {

					isLeapYear = isLeapYear(currentYear);

				}
				
				int numberOfDaysInPreviousMonth = getNumberOfDays(previousMonth, isLeapYear);

				cutOff = numberOfDaysInPreviousMonth;

			}

			else {
				
				// No wrap happens in this case, because the twelve days lie inside the current
				// month; the value only needs to be at least today.
				cutOff =  getNumberOfDays(currentMonth, isLeapYear(currentYear));

			}

		}

		else if (timeLineParam.equals("MONTHS")) {

			cutOff = 12;

		}

		return cutOff;

	}

	/**
	 * Returns the first bucket number after a wrap: 0 for minutes and hours, 1 for days and
	 * months, and -1 otherwise.
	 */
	public static int getInitialTimeUnit(String timeLineParam) throws Exception {

		int initialTimeUnit = -1;

		if (timeLineParam.equals("MINUTES") || timeLineParam.equals("HOURS")) {

			initialTimeUnit = 0;

		}

		else if (timeLineParam.equals("DAYS") || timeLineParam.equals("MONTHS")) {

			initialTimeUnit = 1;

		}

		return initialTimeUnit;

	}

	/**
	 * Builds one [type, count] row wrapped twice, the shape the password dashboard bars expect.
	 */
	public static JSONArray constructDataJsonFromTableForPasswordDashBoard(String type, int count) throws Exception {

		JSONArray dataJsonFromTable = new JSONArray();

		JSONArray jArray = new JSONArray();

		JSONArray jsonArray = new JSONArray();

		jsonArray.put(type);

		jsonArray.put(count);

		jArray.put(jsonArray);

		dataJsonFromTable.put(jArray);

		return dataJsonFromTable;

	}

	/**
	 * Builds the row for a past bucket. Months are shown by localized name through getMonth(int);
	 * other units are shown by number.
	 */
	public static JSONArray constructJsonArrayInnerData(int time, int numberOfEntries, String type, String timeLineParam)

	throws Exception {

		JSONArray jsonArray = new JSONArray();

		if (timeLineParam.equals("MONTHS")) {

			String month = getMonth(time);

			jsonArray.put(month);

		}

		else {

			jsonArray.put(time);

		}

		jsonArray.put(numberOfEntries);

		jsonArray.put(type);

		return jsonArray;

	}

	/**
	 * Builds the row for the current bucket. The NOW, TODAY and ThisMonth labels written here are
	 * the same messages that getStartTime and getEndTime compare against when that label comes
	 * back. An unknown timeline gives a row with only the count and type.
	 */
	public static JSONArray constructJsonArrayInnerData(int numberOfEntries, String type, String timeLineParam)

	throws Exception {

		JSONArray jsonArray = new JSONArray();

		if (timeLineParam.equals("HOURS") || timeLineParam.equals("MINUTES")) {

			jsonArray.put(I18N.getMsg("java.dashboardutils.NOW"));

		}

		else if (timeLineParam.equals("DAYS")) {

			jsonArray.put(I18N.getMsg("java.dashboardutils.TODAY"));

		}

		else if (timeLineParam.equals("MONTHS")) {

			jsonArray.put(I18N.getMsg("java.dashboardutils.ThisMonth"));

		}

		jsonArray.put(numberOfEntries);

		jsonArray.put(type);

		return jsonArray;

	}

	/**
	 * Returns square for every type.
	 */
	public static String getMarkerSymbolForType(String type) throws Exception {

		String markerSymbol = new String();

		markerSymbol = "square";

		return markerSymbol;

	}

	/**
	 * Puts column 0 on the x axis and column 1 on the y axis, plus a tooltip template whose
	 * placeholders pull row elements by index. Charts without a branch, such as EXPIREDPASSWORDS,
	 * get an empty tooltip list.
	 */
	public static JSONObject constructMetaDataJson(String chart) throws Exception {

		JSONObject axes = new JSONObject();

		axes.put("x", new JSONArray().put(0));

		axes.put("y", new JSONArray().put(new JSONArray().put(1)));

		JSONArray jArray = new JSONArray();

		if (chart.equals("PASSWORDREPORT")) {

			jArray.put("{{val(1)}} {{val(2)}}");

		}

		else if (chart.equals("USERACTIVITY")) {

			jArray.put("{{val(1)}} {{val(2)}}");

		}

		else if (chart.equals("PASSWORDDASHBOARD")) {

			// This tooltip puts the count before the label, element 1 and then element 0.
			jArray.put("{{val(1)}} {{val(0)}}");

		}

		else if (chart.equals("CURRENTLYLOGGEDIN")) {

			jArray.put("{{val(1)}} " + I18N.getMsg("java.DashBoardUtils.Currently_Logged_In.Users") + " {{val(2)}}");

			// Lists row column 2, the outer role key, under the clr axis entry for this chart
			// only.
			axes.put("clr", new JSONArray().put(2));

		}

		else if (chart.equals("PASSWORDDISTRIBUTION")) {

			jArray.put("{{val(0)}} : {{val(1)}}");

		}

		else if (chart.equals("ROLESCHART")) {

			jArray.put("{{val(0)}} : {{val(1)}}");

		}

		else if (chart.equals("MOSTACCESSEDPASSWORDS")) {

			jArray.put("{{val(0)}} : {{val(1)}}");

		}

		else if (chart.equals("MOSTACTIVEUSERACCESSCOUNT")) {

			jArray.put("{{val(0)}} : {{val(1)}}");

		}

		else if (chart.equals("NONCOMPLIANTPASSWORDS")) {

			jArray.put("{{val(0)}} : {{val(1)}}");

		}

		axes.put("tooltip", jArray);

		return constructMetaDataJson(axes, getColumnsMetaData(chart));

	}

	/**
	 * Combines axes and column descriptors into the metadata object.
	 */
	public static JSONObject constructMetaDataJson(JSONObject axes, JSONArray columns) throws Exception {

		JSONObject metadataJson = new JSONObject();

		metadataJson.put("axes", axes);

		metadataJson.put("columns", columns);

		return metadataJson;

	}

	/**
	 * Describes the row columns by dataindex: 0 is an ordinal label, 1 an integer count, and for
	 * the timeline charts 2 is the ordinal series label. Charts without a branch get an empty
	 * array.
	 */
	public static JSONArray getColumnsMetaData(String chart) throws Exception {

		JSONArray jsonArray = new JSONArray();

		JSONObject jObj = new JSONObject();

		if (chart.equals("PASSWORDREPORT")) {

			jObj.put("dataindex", 0);

			jObj.put("columnname", I18N.getMsg("mc.TIME"));

			jObj.put("datatype", "ordinal");

			jsonArray.put(jObj);

			jObj = new JSONObject();

			jObj.put("dataindex", 1);

			jObj.put("columnname", I18N.getMsg("jsp.reports.ScheduleReport.Password_Report"));

			jObj.put("datatype", "numeric");

			jObj.put("numeric", new JSONObject().put("subfunction", "integer"));

			jsonArray.put(jObj);

			jObj = new JSONObject();

			jObj.put("dataindex", 2);

			jObj.put("columnname", I18N.getMsg("jsp.reports.ScheduleReport.Password_Report"));

			jObj.put("datatype", "ordinal");

			jsonArray.put(jObj);

		} else if (chart.equals("USERACTIVITY")) {

			jObj.put("dataindex", 0);

			jObj.put("columnname", I18N.getMsg("mc.TIME"));

			jObj.put("datatype", "ordinal");

			jsonArray.put(jObj);

			jObj = new JSONObject();

			jObj.put("dataindex", 1);

			jObj.put("columnname", I18N.getMsg("java.ReportUtil.User_Activity"));

			jObj.put("datatype", "numeric");

			jObj.put("numeric", new JSONObject().put("subfunction", "integer"));

			jsonArray.put(jObj);

			jObj = new JSONObject();

			jObj.put("dataindex", 2);

			jObj.put("columnname", I18N.getMsg("java.ReportUtil.User_Activity"));

			jObj.put("datatype", "ordinal");

			jsonArray.put(jObj);

		}

		else if (chart.equals("PASSWORDDASHBOARD")) {

			jObj.put("dataindex", 0);

			jObj.put("columnname", I18N.getMsg("pmp.vct.Password_Dashboard"));

			jObj.put("datatype", "ordinal");

			jsonArray.put(jObj);

			jObj = new JSONObject();

			jObj.put("dataindex", 1);

			jObj.put("columnname", I18N.getMsg("jsp.reports.UserDashReportDetails.Passwords"));

			jObj.put("datatype", "numeric");

			jObj.put("numeric", new JSONObject().put("subfunction", "integer"));

			jsonArray.put(jObj);

		}

		else if (chart.equals("CURRENTLYLOGGEDIN")) {

			jObj.put("dataindex", 0);

			jObj.put("columnname", I18N.getMsg("mc.tutorial.Users"));

			jObj.put("datatype", "ordinal");

			jsonArray.put(jObj);

			jObj = new JSONObject();

			jObj.put("dataindex", 1);

			jObj.put("columnname", I18N.getMsg("java.PciReportUtil.Number_of_Users"));

			jObj.put("datatype", "numeric");

			jObj.put("numeric", new JSONObject().put("subfunction", "integer"));

			jsonArray.put(jObj);
			
			jObj = new JSONObject();
			
			// The third entry has only an empty name, standing for the role-key column listed
			// under clr.
			jObj.put("columnname", "");
			
			jsonArray.put(jObj);

		} else if (chart.equals("PASSWORDDISTRIBUTION")) {

			jObj.put("dataindex", 0);

			jObj.put("columnname", I18N.getMsg("java.ReportUtil.OS_Type"));

			jObj.put("datatype", "ordinal");

			jsonArray.put(jObj);

			jObj = new JSONObject();

			jObj.put("dataindex", 1);

			jObj.put("columnname", I18N.getMsg("jsp.reports.UserDashReportDetails.Passwords"));

			jObj.put("datatype", "numeric");

			jObj.put("numeric", new JSONObject().put("subfunction", "integer"));

			jsonArray.put(jObj);

		}

		else if (chart.equals("ROLESCHART")) {

			jObj.put("dataindex", 0);

			jObj.put("columnname", I18N.getMsg("jsp.userdashboard.chart.roles"));

			jObj.put("datatype", "ordinal");

			jsonArray.put(jObj);

			jObj = new JSONObject();

			jObj.put("dataindex", 1);

			jObj.put("columnname", I18N.getMsg("jsp.reports.UserDashReportDetails.Passwords"));

			jObj.put("datatype", "numeric");

			jObj.put("numeric", new JSONObject().put("subfunction", "integer"));

			jsonArray.put(jObj);

		}

		else if (chart.equals("MOSTACCESSEDPASSWORDS")) {

			jObj.put("dataindex", 0);

			jObj.put("columnname", I18N.getMsg("java.ReportUtil.OS_Type"));

			jObj.put("datatype", "ordinal");

			jsonArray.put(jObj);

			jObj = new JSONObject();

			jObj.put("dataindex", 1);

			jObj.put("columnname", I18N.getMsg("jsp.reports.UserDashReportDetails.Passwords"));

			jObj.put("datatype", "numeric");

			jObj.put("numeric", new JSONObject().put("subfunction", "integer"));

			jsonArray.put(jObj);

		}

		else if (chart.equals("MOSTACTIVEUSERACCESSCOUNT")) {

			jObj.put("dataindex", 0);

			jObj.put("columnname", I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Users"));

			jObj.put("datatype", "ordinal");

			jsonArray.put(jObj);

			jObj = new JSONObject();

			jObj.put("dataindex", 1);

			jObj.put("columnname", I18N.getMsg("java.DashBoardUtils.MostActiveUserAccessCount.Password_Access_Count"));

			jObj.put("datatype", "numeric");

			jObj.put("numeric", new JSONObject().put("subfunction", "integer"));

			jsonArray.put(jObj);

		}

		else if (chart.equals("NONCOMPLIANTPASSWORDS")) {

			jObj.put("dataindex", 0);

			jObj.put("columnname", I18N.getMsg("jsp.reports.UserDashReportDetails.Passwords"));

			jObj.put("datatype", "ordinal");

			jsonArray.put(jObj);

			jObj = new JSONObject();

			jObj.put("dataindex", 1);

			jObj.put("columnname", I18N.getMsg("mc.Count"));

			jObj.put("datatype", "numeric");

			jObj.put("numeric", new JSONObject().put("subfunction", "integer"));

			jsonArray.put(jObj);

		}

		return jsonArray;

	}

	/**
	 * Chooses palette, alignment and font size per chart. The timeline charts and
	 * NONCOMPLIANTPASSWORDS keep the default MEMobile palette, the others take getColorPallete,
	 * and only USERACTIVITY sets a line height. An unknown chart gets an empty legend.
	 */
	public static JSONObject constructLegendJson(String chart) throws Exception {

		JSONObject legendJson = new JSONObject();

		JSONObject colorPallete = new JSONObject().put("options", new JSONObject().put("multicolor", "MEMobile"));

		if (chart.equals("PASSWORDREPORT")) {

			legendJson = constructLegendJson(getUsedShapes(), colorPallete, "center", "bottom", 0, 0, 0, 0, 12,
					"Open Sans", "100%", "");

		}

		else if (chart.equals("USERACTIVITY")) {

			legendJson = constructLegendJson(getUsedShapes(), colorPallete, "center", "bottom", 0, 0, 0, 0, 12,
					"Open Sans", "100%", "10");

		}

		else if (chart.equals("PASSWORDDASHBOARD")) {

			colorPallete = getColorPallete(chart);

			legendJson = constructLegendJson(getUsedShapes(), colorPallete, "left", "bottom", 0, 0, 0, 0, 10,
					"Open Sans", "100%", "");

		}

		else if (chart.equals("CURRENTLYLOGGEDIN")) {

			colorPallete = getColorPallete(chart);

			legendJson = constructLegendJson(getUsedShapes(), colorPallete, "center", "bottom", 0, 0, 0, 0, 10,
					"Open Sans", "100%", "");

		}

		else if (chart.equals("PASSWORDDISTRIBUTION")) {

			colorPallete = getColorPallete(chart);

			legendJson = constructLegendJson(getUsedShapes(), colorPallete, "right", "center", 0, 0, 0, 0, 10,
					"Open Sans", "100%", "");

		}

		else if (chart.equals("ROLESCHART")) {

			colorPallete = getColorPallete(chart);

			legendJson = constructLegendJson(getUsedShapes(), colorPallete, "right", "center", 0, 0, 0, 0, 10,
					"Open Sans", "100%", "");

		}

		else if (chart.equals("MOSTACCESSEDPASSWORDS")) {

			colorPallete = getColorPallete(chart);

			legendJson = constructLegendJson(getUsedShapes(), colorPallete, "center", "bottom", 0, 0, 0, 0, 10,
					"Open Sans", "100%", "");

		}

		else if (chart.equals("MOSTACTIVEUSERACCESSCOUNT")) {

			colorPallete = getColorPallete(chart);

			legendJson = constructLegendJson(getUsedShapes(), colorPallete, "center", "bottom", 0, 0, 0, 0, 10,
					"Open Sans", "100%", "");

		}

		else if (chart.equals("NONCOMPLIANTPASSWORDS")) {

			legendJson = constructLegendJson(getUsedShapes(), colorPallete, "center", "bottom", 0, 0, 0, 0, 10,
					"Open Sans", "100%", "");

		}

		return legendJson;

	}

	/**
	 * Returns one of two named palettes, grouped by chart; any other chart gets an empty object,
	 * which is stored as is.
	 */
	public static JSONObject getColorPallete(String chart) throws Exception {

		JSONObject colorPallete = new JSONObject();

		if (chart.equals("PASSWORDDASHBOARD") || chart.equals("CURRENTLYLOGGEDIN")
				|| chart.equals("MOSTACTIVEUSERACCESSCOUNT")) {

			colorPallete.put("type", "multicolor");

			colorPallete.put("options", new JSONObject().put("multicolor", "passwordDashBoardPallete"));

		}

		else if (chart.equals("PASSWORDDISTRIBUTION") || chart.equals("MOSTACCESSEDPASSWORDS")
				|| chart.equals("ROLESCHART")) {

			colorPallete.put("type", "multicolor");

			colorPallete.put("options", new JSONObject().put("multicolor", "passwordDistributionPalleteArray"));

		}

		return colorPallete;

	}

	/**
	 * An empty maxWidth or lineHeight string leaves that key out.
	 */
	public static JSONObject constructLegendJson(JSONArray usedShapes, JSONObject colorPallete, String hAlign,
			String vAlign, int marginTop, int marginBottom, int marginLeft, int marginRight, int fontSize,
			String fontFamily, String maxWidth, String lineHeight) throws Exception {

		JSONObject legendJson = new JSONObject();

		legendJson.put("shapes", usedShapes);

		legendJson.put("colorPallete", colorPallete);

		legendJson.put("hAlign", hAlign);

		legendJson.put("vAlign", vAlign);

		legendJson.put("marginTop", marginTop);

		legendJson.put("marginBottom", marginBottom);

		legendJson.put("marginLeft", marginLeft);

		legendJson.put("marginRight", marginRight);

		legendJson.put("fontSize", fontSize);

		legendJson.put("fontFamily", fontFamily);

		if (!maxWidth.equals("")) {

			legendJson.put("maxWidth", maxWidth);

		}

		if (!lineHeight.equals("")) {

			legendJson.put("lineHeight", lineHeight);

		}

		return legendJson;

	}

	/**
	 * Returns a one-element list holding square.
	 */
	public static JSONArray getUsedShapes() throws Exception {

		JSONArray usedShapes = new JSONArray();

		usedShapes.put("square");

		return usedShapes;

	}

	/**
	 * Builds margins, axes and plot per chart. The timeline charts get a zero left margin and the
	 * localized timeline name on the x axis; the rest get a left margin of 10. An unknown chart
	 * gets an empty object.
	 */
	public static JSONObject constructChartJson(String timeLineParam, String chartType, String chart)
			throws Exception {

		JSONObject chartJson = new JSONObject();

		String timeLineName = getTimeLineName(timeLineParam);

		if (chart.equals("PASSWORDREPORT")) {

			chartJson = constructChartJson(0, 0, 0,

			constructAxesChartJson(timeLineName, I18N.getMsg("java.DashBoardUtils.PasswordActivity"), false, true, "auto", true, true),

			constructPlotForChartJson(chartType, chart));

		}

		if (chart.equals("USERACTIVITY")) {

			chartJson = constructChartJson(0, 0, 0,

			constructAxesChartJson(timeLineName, I18N.getMsg("java.ReportUtil.User_Activity"), false, true, "auto", true, true),

			constructPlotForChartJson(chartType, chart));

		}

		else if (chart.equals("PASSWORDDASHBOARD")) {

			// PASSWORDDASHBOARD rotates the axes, blanks both labels and hides the x axis. Because
			// the rotation flag is false, the tick-label rotation goes on the y axis.
			chartJson = constructChartJson(10, 0, 0, constructAxesChartJson("", "", true, false, "auto", false, true),

			constructPlotForChartJson(chartType, chart));

		}

		else if (chart.equals("CURRENTLYLOGGEDIN")) {

			chartJson = constructChartJson(10, 0, 0,

			constructAxesChartJson("", I18N.getMsg("jsp.reports.UserDashBoard.Number_of_users"), false, true, "auto", true, true),

			constructPlotForChartJson(chartType, chart));

		}

		else if (chart.equals("PASSWORDDISTRIBUTION")) {

			chartJson = constructChartJson(10, 0, 0,

			constructAxesChartJson("", I18N.getMsg("jsp.reports.UserDashReportDetails.Passwords"), false, true, "auto", true, true),

			constructPlotForChartJson(chartType, chart));

		}

		else if (chart.equals("ROLESCHART")) {

			chartJson = constructChartJson(10, 0, 0,

			constructAxesChartJson("", I18N.getMsg("jsp.reports.UserDashBoard.Number_of_users"), false, true, "auto", true, true),

			constructPlotForChartJson(chartType, chart));

		}

		else if (chart.equals("MOSTACCESSEDPASSWORDS")) {

			chartJson = constructChartJson(10, 0, 0,

			constructAxesChartJson(I18N.getMsg("jsp.reports.UserDashReportDetails.Passwords"), 
					I18N.getMsg("java.dashboardutils.numberoftimes"), false, true, "auto", false, true),

			constructPlotForChartJson(chartType, chart));

		}

		else if (chart.equals("MOSTACTIVEUSERACCESSCOUNT")) {

			chartJson = constructChartJson(10, 0, 0,

			constructAxesChartJson(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Users"), 
					I18N.getMsg("mc.Count"), false, true, "auto", true, true),

			constructPlotForChartJson(chartType, chart));

		}

		else if (chart.equals("NONCOMPLIANTPASSWORDS")) {

			chartJson = constructChartJson(10, 0, 0,

			constructAxesChartJson(I18N.getMsg("jsp.reports.UserDashReportDetails.Passwords"), 
					I18N.getMsg("mc.Count"), 
					false, true, "auto", true, true),

			constructPlotForChartJson(chartType, chart));

		}

		return chartJson;

	}

	/**
	 * Returns the localized axis name for the timeline, or null for an unknown value;
	 * JSONObject.put with null then leaves the label without a text key.
	 */
	public static String getTimeLineName(String timeLineParam) throws Exception {

		String timeLineName = null;

		if (timeLineParam.equals("MINUTES")) {

			timeLineName = I18N.getMsg("jsp.MainDashBoard.TimeLine.MINUTES");

		}

		else if (timeLineParam.equals("HOURS")) {

			timeLineName = I18N.getMsg("jsp.MainDashBoard.TimeLine.HOURS");

		} else if (timeLineParam.equals("DAYS")) {

			timeLineName = I18N.getMsg("jsp.MainDashBoard.TimeLine.DAYS");

		}

		else if (timeLineParam.equals("MONTHS")) {

			timeLineName = I18N.getMsg("jsp.MainDashBoard.TimeLine.MONTHS");

		}

		return timeLineName;

	}

	/**
	 * Assembles margins, axes and plot into one chart object.
	 */
	public static JSONObject constructChartJson(int marginLeft, int marginTop, int marginBottom, JSONObject axes,
			JSONObject plot) throws Exception {

		JSONObject chartJson = new JSONObject();

		chartJson.put("marginLeft", marginLeft);

		chartJson.put("marginTop", marginTop);

		chartJson.put("marginBottom", marginBottom);

		chartJson.put("axes", axes);

		chartJson.put("plot", plot);

		return chartJson;

	}

	/**
	 * Builds the x and y axis objects. isTickLabelRotationValueForXAxis puts the tick-label
	 * rotation on the x axis when true and on the y axis when false, never on both. The y axis is
	 * wrapped in an array, while x is a single object.
	 */
	public static JSONObject constructAxesChartJson(String xAxisLabel, String yAxisLabel, boolean axesRotated,
			boolean isTickLabelRotationValueForXAxis, String tickLabelRotationValue, boolean showXAxis,
			boolean showYAxis) throws Exception {

		JSONObject axesChartJson = new JSONObject();

		JSONObject axisJson = new JSONObject();

		axesChartJson.put("rotated", axesRotated);

		axisJson.put("label", new JSONObject().put("text", xAxisLabel));

		if (isTickLabelRotationValueForXAxis) {

			axisJson.put("ticklabel", new JSONObject().put("rotation", tickLabelRotationValue));

		}

		axisJson.put("show", showXAxis);

		axesChartJson.put("xaxis", axisJson);

		axisJson = new JSONObject();

		axisJson.put("label", new JSONObject().put("text", yAxisLabel));

		if (!isTickLabelRotationValueForXAxis) {

			axisJson.put("ticklabel", new JSONObject().put("rotation", tickLabelRotationValue));

		}

		axisJson.put("show", showYAxis);

		axesChartJson.put("yaxis", new JSONArray().put(axisJson));

		return axesChartJson;

	}

	/**
	 * Sets a border flag per chart and adds plot options, taking the line path for chartType line
	 * and constructOptionsForChartType otherwise.
	 */
	public static JSONObject constructPlotForChartJson(String chartType, String chart) throws Exception {

		JSONObject plotForChartJson = new JSONObject();

		if (chart.equals("PASSWORDREPORT")) {

			plotForChartJson.put("border", new JSONObject().put("show", false));

		}

		else if (chart.equals("USERACTIVITY")) {

			plotForChartJson.put("border", new JSONObject().put("show", false));

		}

		else if (chart.equals("PASSWORDDASHBOARD")) {

			plotForChartJson.put("border", new JSONObject().put("show", true));

		}

		else if (chart.equals("CURRENTLYLOGGEDIN")) {

			plotForChartJson.put("border", new JSONObject().put("show", true));

		}

		else if (chart.equals("PASSWORDDISTRIBUTION")) {

			plotForChartJson.put("border", new JSONObject().put("show", false));

		}

		else if (chart.equals("ROLESCHART")) {

			plotForChartJson.put("border", new JSONObject().put("show", false));

		}

		else if (chart.equals("MOSTACCESSEDPASSWORDS")) {

			plotForChartJson.put("border", new JSONObject().put("show", true));

		}

		else if (chart.equals("MOSTACTIVEUSERACCESSCOUNT")) {

			plotForChartJson.put("border", new JSONObject().put("show", true));

		}

		else if (chart.equals("NONCOMPLIANTPASSWORDS")) {
			plotForChartJson.put("border", new JSONObject().put("show", false));
		}

		// Only the exact string line takes the line path; every other value, unknown ones
		// included, is normalised in constructOptionsForChartType.
		if (chartType.equals("line")) {

			plotForChartJson.put("plotoptions", constructPlotOptionsForLine(chartType, chart));

		}

		else {

			plotForChartJson.put("plotoptions", constructOptionsForChartType(chartType, chart));

		}

		return plotForChartJson;

	}

	/**
	 * Fixed line styling with a transparent hover marker and a legend highlight effect, plus
	 * line-specific options from constructChartTypeOptions.
	 */
	public static JSONObject constructPlotOptionsForLine(String chartType, String chart) throws Exception {

		JSONObject plotOptionsForLine = new JSONObject();

		plotOptionsForLine.put("outerPadding", 0.05);

		JSONObject jObj = new JSONObject();

		jObj.put("size", 2);

		jObj.put("outerStrokeWidth", 0);

		plotOptionsForLine.put("marker", jObj);

		jObj = new JSONObject();

		jObj.put("innerFillColor", "transparent");

		jObj.put("innerStrokeColor", "transparent");

		jObj.put("outerFillColor", "transparent");

		jObj.put("size", 1.5);

		plotOptionsForLine.put("hoveroptions", jObj);

		jObj = new JSONObject();

		jObj.put("selectedSeries", "strokeEnlarge");

		jObj.put("unselectedSeries", "saturate");

		plotOptionsForLine.put("legendHighlightEffect", jObj);

		plotOptionsForLine.put("line", constructChartTypeOptions(chartType, chart));

		return plotOptionsForLine;

	}

	/**
	 * Normalises chartType to one of six names, with anything else becoming bar, and stores the
	 * options under that name.
	 */
	public static JSONObject constructOptionsForChartType(String chartType, String chart) throws Exception {

		JSONObject plotOptionsForBar = new JSONObject();

		switch (chartType) {

		case "bar":

			chartType = "bar";

			break;

		case "pie":

			chartType = "pie";

			break;

		case "funnel":

			chartType = "funnel";

			break;

		case "pyramid":

			chartType = "pyramid";

			break;

		case "area":

			chartType = "area";

			break;

		case "scatter":

			chartType = "scatter";

			break;

		default:

			chartType = "bar";

			break;

		}

		// The same normalised name also selects the branch inside constructChartTypeOptions.
		plotOptionsForBar.put(chartType, constructChartTypeOptions(chartType, chart));

		return plotOptionsForBar;

	}

	/**
	 * Sets per-chart and per-type options; the click values are handler names sent as strings.
	 * Combinations without a branch, such as bar for NONCOMPLIANTPASSWORDS, yield an empty object.
	 */
	public static JSONObject constructChartTypeOptions(String chartType, String chart) throws Exception {

		JSONObject chartTypeOptionsJson = new JSONObject();

		if (chartType.equals("bar")) {

			if (chart.equals("PASSWORDREPORT")) {

				chartTypeOptionsJson.put("events", new JSONObject().put("click", "showChartDialogPasswordActivity"));

				chartTypeOptionsJson.put("interPadding", 0.07);

				chartTypeOptionsJson.put("maxBandWidth", 10);

			}

			else if (chart.equals("USERACTIVITY")) {

				chartTypeOptionsJson.put("events", new JSONObject().put("click", "showChartDialogUserActivity"));

				chartTypeOptionsJson.put("interPadding", 0.07);

				chartTypeOptionsJson.put("maxBandWidth", 10);

			}

			else if (chart.equals("PASSWORDDASHBOARD")) {

				chartTypeOptionsJson.put("multiColoring", true);

				chartTypeOptionsJson.put("events", new JSONObject().put("click", "showChartDialogPasswordDashBoard"));

				chartTypeOptionsJson.put("interPadding", 0);

				chartTypeOptionsJson.put("maxBandWidth", 200);

			}

			else if (chart.equals("CURRENTLYLOGGEDIN")) {

				chartTypeOptionsJson.put("multiColoring", true);

				chartTypeOptionsJson.put("events", new JSONObject().put("click", "showChartDialogCurrentlyLoggedIn"));

				chartTypeOptionsJson.put("interPadding", 0.2);

				chartTypeOptionsJson.put("maxBandWidth", 80);

			}

			else if (chart.equals("MOSTACCESSEDPASSWORDS")) {

				chartTypeOptionsJson.put("multiColoring", true);

				chartTypeOptionsJson.put("events", new JSONObject().put("click", "showChartDialogMostAccessedPassword"));

				chartTypeOptionsJson.put("interPadding", 0.2);

				chartTypeOptionsJson.put("maxBandWidth", 80);

			}

			else if (chart.equals("MOSTACTIVEUSERACCESSCOUNT")) {

				chartTypeOptionsJson.put("multiColoring", true);

				// This chart sets only a cursor, with no click handler.
				chartTypeOptionsJson.put("events", new JSONObject().put("cursor", "arrow"));

				chartTypeOptionsJson.put("interPadding", 0.2);

				chartTypeOptionsJson.put("maxBandWidth", 80);

			}

		} else if (chartType.equals("line")) {

			chartTypeOptionsJson.put("events", new JSONObject().put("click", "showChartDialog"));

		}

		else if (chartType.equals("area")) {

			chartTypeOptionsJson.put("events", new JSONObject().put("click", "showChartDialog"));

		}

		else if (chartType.equals("scatter")) {

			chartTypeOptionsJson.put("events", new JSONObject().put("click", "showChartDialog"));

		}

		else if (chartType.equals("pie")) {

			if (chart.equals("PASSWORDDISTRIBUTION")) {

				chartTypeOptionsJson.put("events", new JSONObject().put("cursor", "arrow"));

				chartTypeOptionsJson.put("innerRadius", "45%");

			}

			else if (chart.equals("ROLESCHART")) {

				chartTypeOptionsJson.put("events", new JSONObject().put("click", "showChartDialogForRoles"));

				chartTypeOptionsJson.put("innerRadius", "45%");

			}

			else if (chart.equals("NONCOMPLIANTPASSWORDS")) {

				chartTypeOptionsJson.put("events", new JSONObject().put("click", "showChartDialogForNonCompliantPasswords"));
				chartTypeOptionsJson.put("innerRadius", "50%");
				chartTypeOptionsJson.put("startAngle", "-1.57");
				chartTypeOptionsJson.put("endAngle", "1.57");

			}

		}

		else if (chartType.equals("funnel")) {

			chartTypeOptionsJson.put("events", new JSONObject().put("click", "showChartDialog"));

		}

		else if (chartType.equals("pyramid")) {

			chartTypeOptionsJson.put("events", new JSONObject().put("click", "showChartDialog"));

		}

		return chartTypeOptionsJson;

	}

	/**
	 * Returns a fixed linear gradient description; nothing in it depends on input.
	 */
	public static JSONObject getGradientsForBar() throws Exception {

		JSONObject gradientsForBar = new JSONObject();

		gradientsForBar.put("type", "linear");

		JSONObject options = new JSONObject();

		JSONObject linear = new JSONObject();

		linear.put("y2", 100);

		JSONArray jArray = new JSONArray();

		jArray.put(0.4);

		jArray.put(0);

		linear.put("colorGamma", jArray);

		options.put("linear", linear);

		gradientsForBar.put("options", options);

		return gradientsForBar;

	}

	/**
	 * Hides the title and subtitle for every chart; the chart argument does not change the result.
	 */
	public static JSONObject constructCanvasJson(String chart) throws Exception {

		JSONObject canvasJson = new JSONObject();

		canvasJson.put("subtitle", new JSONObject().put("show", false));

		canvasJson.put("title", new JSONObject().put("show", false));

		// fully transparent background
		canvasJson.put("background", new JSONObject().put("alpha", 0));

		return canvasJson;

	}

	/**
	 * Maps an operation text to a hex colour string, checking the branches in order so the first
	 * match wins. Anything unmatched keeps the default, which is also the first branch's colour.
	 * Remote connections are matched by their localized label, and a few categories by fixed
	 * English text.
	 */
	public static String getLegendColor(String type) throws Exception {

		String legendColor = "#A2CF37";

		if (type.equals(AuditConstants.userLoggedin) || type.equals(AuditConstants.passwordRequested)) {

			legendColor = "#A2CF37";

		} else if(type.equals(AuditConstants.userAuthenticationFailed) || type.equals(AuditConstants.passwordRetrieved) || type.equals("Unshared Passwords")) {

			legendColor = "#F35F62";

		}

		else if (type.equals(AuditConstants.userLoggedout) || type.equals(AuditConstants.passwordChanged) || type.equals("Password Policy Violation")) {

			legendColor = "#FDC006";

		}

		else if (type.equals(I18N.getMsg("java.dashboardutils.RemoteConnections")) || type.equals(AuditConstants.accessForbidden) || type.equals("Expired Passwords")) {

			legendColor = "#AF76F0";

		}

		else if (type.equals("Out Of Sync")||type.equals(AuditConstants.harmfulContentEntered)) {

			legendColor = "#008FFB"; // blue

		}

		return legendColor;

	}

	/**
	 * Maps offsets of currentMonth - 12 to the following month: -11..-1 become 2..12 and 0 becomes
	 * 1, so May's -7 gives 6. Values outside -11..0 give 0.
	 */
	public static int getStartMonth(int month) throws Exception {

		int startMonth = 0;

		switch (month) {

		case -11:

			startMonth = 2;

			break;

		case -10:

			startMonth = 3;

			break;

		case -9:

			startMonth = 4;

			break;

		case -8:

			startMonth = 5;

			break;

		case -7:

			startMonth = 6;

			break;

		case -6:

			startMonth = 7;

			break;

		case -5:

			startMonth = 8;

			break;

		case -4:

			startMonth = 9;

			break;

		case -3:

			startMonth = 10;

			break;

		case -2:

			startMonth = 11;

			break;

		case -1:

			startMonth = 12;

			break;

		case 0:

			startMonth = 1;

			break;

		}

		return startMonth;

	}

	/**
	 * Accepts both 1..12 and the same months shifted by -12, so 5 and -7 both give May. Anything
	 * else returns the localized NONE message.
	 */
	public static String getMonth(int monthAbsolute) throws Exception {

		String month = null;

		switch (monthAbsolute) {

		case 2:

		case -11:

			month = I18N.getMsg("month.February");

			break;

		case 3:

		case -10:

			month = I18N.getMsg("month.March");

			break;

		case 4:

		case -9:

			month = I18N.getMsg("month.April");

			break;

		case 5:

		case -8:

			month = I18N.getMsg("month.May");

			break;

		case 6:

		case -7:

			month = I18N.getMsg("month.June");

			break;

		case 7:

		case -6:

			month = I18N.getMsg("month.July");

			break;

		case 8:

		case -5:

			month = I18N.getMsg("month.August");

			break;

		case 9:

		case -4:

			month = I18N.getMsg("month.September");

			break;

		case 10:

		case -3:

			month = I18N.getMsg("month.October");

			break;

		case 11:

		case -2:

			month = I18N.getMsg("month.November");

			break;

		case 12:

		case -1:

			month = I18N.getMsg("month.December");

			break;

		case 1:

		case 0:

			month = I18N.getMsg("month.January");

			break;

		default:

			month = I18N.getMsg("java.SendSupportFile.NONE");

		}

		return month;

	}

	/**
	 * Inverse of getMonth(int): compares the text against the same month messages and returns
	 * 1..12, or -1 when none matches.
	 */
	public static int getMonth(String month) throws Exception {

		int monthValue = -1;

		if (month.equals(I18N.getMsg("month.January")))

		{

			monthValue = 1;

		}

		else if (month.equals(I18N.getMsg("month.February")))

		{

			monthValue = 2;

		}

		else if (month.equals(I18N.getMsg("month.March")))

		{

			monthValue = 3;

		}

		else if (month.equals(I18N.getMsg("month.April")))

		{

			monthValue = 4;

		}

		else if (month.equals(I18N.getMsg("month.May")))

		{

			monthValue = 5;

		}

		else if (month.equals(I18N.getMsg("month.June")))

		{

			monthValue = 6;

		}

		else if (month.equals(I18N.getMsg("month.July")))

		{

			monthValue = 7;

		}

		else if (month.equals(I18N.getMsg("month.August")))

		{

			monthValue = 8;

		}

		else if (month.equals(I18N.getMsg("month.September")))

		{

			monthValue = 9;

		}

		else if (month.equals(I18N.getMsg("month.October")))

		{

			monthValue = 10;

		}

		else if (month.equals(I18N.getMsg("month.November")))

		{

			monthValue = 11;

		}

		else if (month.equals(I18N.getMsg("month.December")))

		{

			monthValue = 12;

		}

		return monthValue;

	}

	/**
	 * Adds 60 to offsets -11..-1, so -6 gives 54; other values give -1.
	 */
	public static int getAbsoluteMinutes(int startingTimePoint) throws Exception {

		int mins = -1;

		switch (startingTimePoint) {

		case -11:

			mins = 49;

			break;

		case -10:

			mins = 50;

			break;

		case -9:

			mins = 51;

			break;

		case -8:

			mins = 52;

			break;

		case -7:

			mins = 53;

			break;

		case -6:

			mins = 54;

			break;

		case -5:

			mins = 55;

			break;

		case -4:

			mins = 56;

			break;

		case -3:

			mins = 57;

			break;

		case -2:

			mins = 58;

			break;

		case -1:

			mins = 59;

			break;

		default:

			mins = -1;

		}

		return mins;

	}

	/**
	 * Adds 24 to offsets -11..-1, so -8 gives 16; other values give -1.
	 */
	public static int getAbsoluteHours(int startingTimePoint) throws Exception {

		int hours = -1;

		switch (startingTimePoint) {

		case -11:

			hours = 13;

			break;

		case -10:

			hours = 14;

			break;

		case -9:

			hours = 15;

			break;

		case -8:

			hours = 16;

			break;

		case -7:

			hours = 17;

			break;

		case -6:

			hours = 18;

			break;

		case -5:

			hours = 19;

			break;

		case -4:

			hours = 20;

			break;

		case -3:

			hours = 21;

			break;

		case -2:

			hours = 22;

			break;

		case -1:

			hours = 23;

			break;

		default:

			hours = -1;

		}

		return hours;

	}

	/**
	 * Adds the previous month's length to offsets -10..0. On the 3rd of March in a leap year, 3 -
	 * 11 = -8 gives 29 - 8 = 21. In January the previous month index is -1, which counts as 31
	 * days; other values give -1.
	 */
	public static int getAbsoluteDays(int startingTimePoint) throws Exception {

		int days = -1;

		Calendar cal = Calendar.getInstance();

		int currentMonth = cal.get(Calendar.MONTH);

		int currentYear = cal.get(Calendar.YEAR);
		
		boolean isLeapYear = isLeapYear(currentYear);

		int previousMonth = currentMonth - 1;

		// Computed from today's month with this year's leap flag, which matters only when the
		// previous month is February.
		int numberOfDaysInPreviousMonth = getNumberOfDays(previousMonth, isLeapYear);

		switch (startingTimePoint) {

		case -10:

			days = numberOfDaysInPreviousMonth - 10;

			break;

		case -9:

			days = numberOfDaysInPreviousMonth - 9;

			break;

		case -8:

			days = numberOfDaysInPreviousMonth - 8;

			break;

		case -7:

			days = numberOfDaysInPreviousMonth - 7;

			break;

		case -6:

			days = numberOfDaysInPreviousMonth - 6;

			break;

		case -5:

			days = numberOfDaysInPreviousMonth - 5;

			break;

		case -4:

			days = numberOfDaysInPreviousMonth - 4;

			break;

		case -3:

			days = numberOfDaysInPreviousMonth - 3;

			break;

		case -2:

			days = numberOfDaysInPreviousMonth - 2;

			break;

		case -1:

			days = numberOfDaysInPreviousMonth - 1;

			break;

		case 0:

			days = numberOfDaysInPreviousMonth;

			break;

		default:

			days = -1;

		}

		return days;

	}

	/**
	 * Adds 12 to offsets -10..0, so -6 gives 6. -11 cannot occur because the month is at least 1,
	 * and other values give -1.
	 */
	public static int getAbsoluteMonth(int startingTimePoint) throws Exception {

		int month = -1;

		switch (startingTimePoint) {

		case -10:

			month = 2;

			break;

		case -9:

			month = 3;

			break;

		case -8:

			month = 4;

			break;

		case -7:

			month = 5;

			break;

		case -6:

			month = 6;

			break;

		case -5:

			month = 7;

			break;

		case -4:

			month = 8;

			break;

		case -3:

			month = 9;

			break;

		case -2:

			month = 10;

			break;

		case -1:

			month = 11;

			break;

		case 0:

			month = 12;

			break;

		default:

			month = -1;

		}

		return month;

	}

	// month is zero based (0 = January)
	public static int getNumberOfDays(int month, boolean isLeapYear) throws Exception {

		// Returns thirty days for indices 3, 5, 8 and 10, 28 or 29 for index 1, and 31 for
		// everything else, including out-of-range indices such as -1 or 12.
		int numberOfDays = -1;

		switch (month) {

		case 3:

		case 5:

		case 8:

		case 10:

			numberOfDays = 30;

			break;

		case 1:

			if (isLeapYear) {

				numberOfDays = 29;

			}

			else

			{

				numberOfDays = 28;

			}

			break;

		default:

			numberOfDays = 31;

		}

		return numberOfDays;

	}

	/**
	 * Sums the lengths of zero-based months from startMonth up to but excluding endMonth, so 2 to
	 * 5 gives 31 + 30 + 31 = 92; a start not below the end gives 0.
	 */
	public static int getNumberOfDays(int currentDay, int startMonth, int endMonth, boolean isLeapYear) throws Exception {

		int numberOfDays = 0;

        for (int i = startMonth; i < endMonth; i++) {
			
			numberOfDays = numberOfDays + getNumberOfDays(i, isLeapYear);
			
		}

		return numberOfDays;

	}


	public static boolean isLeapYear(int year) throws Exception {

		boolean isLeapYear = false;

		// && binds tighter than ||, so this reads as divisible by 400, or divisible by 4 but not
		// by 100. A century year is therefore a leap year only when divisible by 400.
		if ((year % 400 == 0) || (year % 4 == 0) && (year % 100 != 0)) {

			isLeapYear = true;

		}

		return isLeapYear;

	}

	/**
	 * Returns a fixed dark tooltip with light text for every chart.
	 */
	public static JSONObject constructToolTipJson(String chart) throws Exception {

		JSONObject toolTip = new JSONObject();

		toolTip.put("backgroundColor", "#000");

		toolTip.put("borderRadius", "5");

		toolTip.put("borderStyle", "solid");

		toolTip.put("borderColor", "#000");

		toolTip.put("fontColor", "#fff");

		return toolTip;

	}

	/**
	 * Reads the CONFVALUE stored by saveTimeLineParamForUser for this user and key, taking the
	 * first row if several match, or null when none does.
	 */
	public static String getTimeLineParamFromDB(Long userId, String paramName) throws Exception {

		String timeLineParamFromDB = null;

		Criteria cr1 = new Criteria(new Column("Ptrx_UserConfiguration", "USERID"), userId, 0);

		Criteria cr2 = new Criteria(new Column("Ptrx_UserConfiguration", "CONFKEY"), paramName, 2);

		cr1 = cr1.and(cr2);

		DataObject dObj1 = PersistenceHandler.persistence.get("Ptrx_UserConfiguration", cr1);

		if (dObj1.containsTable("Ptrx_UserConfiguration")) {

			Row r = dObj1.getFirstRow("Ptrx_UserConfiguration");

			timeLineParamFromDB = (String) r.get("CONFVALUE");

		}

		return timeLineParamFromDB;

	}

	/**
	 * Inserts a row when the user has none for this key; otherwise updates CONFVALUE on every
	 * matching row with the same criteria, so repeated saves overwrite rather than add.
	 */
	public static void saveTimeLineParamForUser(Long userId, String paramName, String timeLineParam) throws Exception {

		Criteria cr1 = new Criteria(new Column("Ptrx_UserConfiguration", "USERID"), userId, 0);

		Criteria cr2 = new Criteria(new Column("Ptrx_UserConfiguration", "CONFKEY"), paramName, 2);

		cr1 = cr1.and(cr2);

		DataObject dObj1 = PersistenceHandler.persistence.get("Ptrx_UserConfiguration", cr1);

		// isEmpty means the lookup found no row, so a new row is built and written.
		if (dObj1.isEmpty()) {

			Row r = new Row("Ptrx_UserConfiguration");

			r.set("USERID", userId);

			r.set("CONFKEY", paramName);

			r.set("CONFVALUE", timeLineParam);

			dObj1.addRow(r);

			PersistenceHandler.persistence.update(dObj1);

		} else if (dObj1.containsTable("Ptrx_UserConfiguration")) {

			// The update reuses cr1, so it touches exactly the rows the lookup found.
			UpdateQuery query = new UpdateQueryImpl("Ptrx_UserConfiguration");

			query.setCriteria(cr1);

			query.setUpdateColumn("CONFVALUE", timeLineParam);

			PersistenceHandler.persistence.update(query);

		}

	}

	/**
	 * Turns a bucket label into the start timestamp of that bucket, relative to now. timeLineValue
	 * is the current-unit label (NOW, TODAY or ThisMonth), a number for minutes, hours or days, or
	 * a localized month name. A number larger than the current unit refers to the previous hour,
	 * day or month. Parse errors and unknown timelines return null.
	 */
	public static String getStartTime(String timeLineParam, String timeLineValue) {

		try {
			log.log(Level.FINEST,"inside getStartTime method");
			
			String startingTimeStamp = null;

			Calendar now = Calendar.getInstance();

			int currentMonth = now.get(Calendar.MONTH);

			int currentYear = now.get(Calendar.YEAR);

			int currentDay = now.get(Calendar.DAY_OF_MONTH);

			int currentHour = now.get(Calendar.HOUR_OF_DAY);

			int currentMin = now.get(Calendar.MINUTE);

			DateFormat dateFormatTilMills = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

			DateFormat dateFormatTilMin = new SimpleDateFormat("yyyy-MM-dd HH:mm");

			DateFormat dateFormatTilHr = new SimpleDateFormat("yyyy-MM-dd HH");

			DateFormat dateFormatTilDay = new SimpleDateFormat("yyyy-MM-dd");

			DateFormat dateFormatTilMonth = new SimpleDateFormat("yyyy-MM");

			DateFormat dateFormatTilSec = new SimpleDateFormat("mm");

			String myDate = "";

			Date date = new Date();

			Long currentTimeInMills = now.getTimeInMillis();

			String timeTillCurrentTimeUnit = "";
			
			if (timeLineParam.equals("MINUTES")) {				
				
				if (timeLineValue.equals(I18N.getMsg("java.dashboardutils.NOW"))) {
					
					int selectedMin = currentMin;
					
					int selectedHour = currentHour;
					
					int selectedMonth = currentMonth + 1;
					
					int selectedYear = currentYear;
					
					int selectedDay = currentDay;

					// Start of the current minute, with seconds and milliseconds zeroed.
					myDate = selectedYear + "-" + selectedMonth + "-" + selectedDay + " " + selectedHour + ":"
							+ selectedMin + ":00.000";

					date = dateFormatTilMills.parse(myDate);

					startingTimeStamp = dateFormatTilMills.format(date);

				} else {

					int selectedMin = Integer.parseInt(timeLineValue);

					int selectedHour = currentHour;
					
					// A minute later than now lies in the previous hour; at 10:05 a value of 50
					// gives 09:50:00.000.
					if (currentMin < selectedMin) {

						selectedHour = currentHour - 1;

					}

					// At hour 0 the previous hour is 23.
					if (selectedHour < 0) {

						selectedHour = 23;

					}
					
					int selectedMonth = currentMonth + 1;

					int selectedYear = currentYear;

					int selectedDay = currentDay;

					if (currentMonth == 0) {
						
						if (currentDay == 1 && selectedHour==23) {
							
							selectedMonth = selectedMonth - 1;
							
							selectedYear = selectedYear - 1;
							
							selectedDay = getNumberOfDays(selectedMonth - 1, isLeapYear(selectedYear));
							
						}						
						
					}

					myDate = selectedYear + "-" + selectedMonth + "-" + selectedDay + " " + selectedHour + ":"
							+ selectedMin + ":00.000";

					date = dateFormatTilMills.parse(myDate);

					startingTimeStamp = dateFormatTilMills.format(date);

				}

			} else if (timeLineParam.equals("HOURS")) {
				
				if (timeLineValue.equals(I18N.getMsg("java.dashboardutils.NOW"))) {

					int selectedHour = currentHour;

					int selectedDay = currentDay;

					int selectedMonth = currentMonth + 1;

					int selectedYear = currentYear;

					// Start of the current hour.
					myDate = selectedYear + "-" + selectedMonth + "-" + selectedDay + " " + selectedHour + ":"
							+ "00:00.000";

					date = dateFormatTilMills.parse(myDate);

					startingTimeStamp = dateFormatTilMills.format(date);

				} else {
					
					int selectedHour = Integer.parseInt(timeLineValue);
					
					int selectedDay = currentDay;
					
					int selectedMonth = currentMonth + 1;

					int selectedYear = currentYear;
					
					// a selected hour later than now belongs to the previous day
					if(currentHour<selectedHour){
						
						if(currentDay == 1)
						{
							
							if (currentMonth == 0) {
							 selectedMonth = 12;
							 
							 selectedYear = selectedYear - 1;
							
							} else {
							  selectedMonth = selectedMonth - 1;
							}
							
							 selectedDay = getNumberOfDays(selectedMonth,isLeapYear(selectedYear));
						}
						else
						{
							// At 08:00 on the 3rd, a value of 20 gives 20:00 on the 2nd.
							selectedDay = selectedDay - 1;
						}
						
					}

					myDate = selectedYear + "-" + selectedMonth + "-" + selectedDay + " " + selectedHour + ":"
							+ "00:00.000";

					date = dateFormatTilMills.parse(myDate);

					startingTimeStamp = dateFormatTilMills.format(date);

				}
			}

			else if (timeLineParam.equals("DAYS")) {
				
				if (timeLineValue.equals(I18N.getMsg("java.dashboardutils.TODAY"))) {

					int selectedDay = currentDay;

					int selectedMonth = currentMonth + 1;

					int selectedYear = currentYear;

					// Midnight at the start of today.
					myDate = selectedYear + "-" + selectedMonth + "-" + selectedDay + " 00:00:00.000";

					date = dateFormatTilMills.parse(myDate);

					startingTimeStamp = dateFormatTilMills.format(date);

				} else {
					
					int selectedDay = Integer.parseInt(timeLineValue);					
					
					int selectedMonth = currentMonth + 1;					
					
					// A day number above today belongs to the previous month; on the 5th, a value
					// of 28 gives the 28th of last month at midnight.
					if (currentDay < selectedDay) {
						
						selectedMonth = selectedMonth - 1;

					}

					int selectedYear = currentYear;
					
					// In January the previous month is December of last year.
					if(currentMonth==0 && currentDay < selectedDay){
						
						selectedMonth = 12;
						
						selectedYear = selectedYear - 1;
						
					}				
					
					myDate = selectedYear + "-" + selectedMonth + "-" + selectedDay + " 00:00:00.000";

					date = dateFormatTilMills.parse(myDate);
					
					startingTimeStamp = dateFormatTilMills.format(date);

				}

			}

			else if (timeLineParam.equals("MONTHS")) {
				
				if (timeLineValue.equals(I18N.getMsg("java.dashboardutils.ThisMonth"))) {

					int selectedMonth = currentMonth;

					int selectedYear = currentYear;
					
					selectedMonth = selectedMonth + 1;

					// First day of the current month at midnight.
					myDate = selectedYear + "-" + selectedMonth + "-" + "01" + " 00:00:00.000";

					date = dateFormatTilMills.parse(myDate);

					startingTimeStamp = dateFormatTilMills.format(date);

				}else{
					
					int selectedMonth = getMonth(timeLineValue);
					
					int selectedYear = currentYear;					
					
					// currentMonth is zero-based and selectedMonth one-based, so the test holds
					// for months from the current one onward. Since the current month is labelled
					// ThisMonth, any named month at or after it is last year's, and in January
					// every named month is.
					if (currentMonth == 0 || currentMonth < selectedMonth) {
						
						selectedYear = currentYear - 1;

					}

					myDate = selectedYear + "-" + selectedMonth + "-" + "01" + " 00:00:00.000";

					date = dateFormatTilMills.parse(myDate);

					startingTimeStamp = dateFormatTilMills.format(date);
					
				}				

			}

			return startingTimeStamp;
			} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Counterpart of getStartTime that returns the last millisecond of the bucket under the same
	 * label rules, so the two together bound one minute, hour, day or month. Errors and unknown
	 * timelines return null.
	 */
	public static String getEndTime(String timeLineParam, String timeLineValue) {

		try {
			log.log(Level.FINEST,"inside getEndTime method");
			
			String endingTimeStamp = null;

			Calendar now = Calendar.getInstance();

			int currentMonth = now.get(Calendar.MONTH);

			int currentYear = now.get(Calendar.YEAR);

			int currentDay = now.get(Calendar.DAY_OF_MONTH);

			int currentHour = now.get(Calendar.HOUR_OF_DAY);

			int currentMin = now.get(Calendar.MINUTE);

			DateFormat dateFormatTilMills = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

			DateFormat dateFormatTilMin = new SimpleDateFormat("yyyy-MM-dd HH:mm");

			DateFormat dateFormatTilHr = new SimpleDateFormat("yyyy-MM-dd HH");

			DateFormat dateFormatTilDay = new SimpleDateFormat("yyyy-MM-dd");

			DateFormat dateFormatTilMonth = new SimpleDateFormat("yyyy-MM");

			DateFormat dateFormatTilSec = new SimpleDateFormat("mm");

			String myDate = "";

			Date date = new Date();

			Long currentTimeInMills = now.getTimeInMillis();

			String timeTillCurrentTimeUnit = "";

			if (timeLineParam.equals("MINUTES")) {

				if (timeLineValue.equals(I18N.getMsg("java.dashboardutils.NOW"))) {

					int selectedMin = currentMin;

					int selectedHour = currentHour;

					int selectedMonth = currentMonth + 1;

					int selectedYear = currentYear;

					int selectedDay = currentDay;

					// End of the current minute, at second 59.999.
					myDate = selectedYear + "-" + selectedMonth + "-" + selectedDay + " " + selectedHour + ":"
							+ selectedMin + ":59.999";

					date = dateFormatTilMills.parse(myDate);

					endingTimeStamp = dateFormatTilMills.format(date);

				} else {

					int selectedMin = Integer.parseInt(timeLineValue);

					int selectedHour = currentHour;

					// Same previous-hour rule as getStartTime; at 10:05 a value of 50 ends at
					// 09:50:59.999.
					if (currentMin < selectedMin) {

						selectedHour = currentHour - 1;

					}

					if (selectedHour < 0) {

						selectedHour = 23;

					}
					
					int selectedMonth = currentMonth + 1;

					int selectedYear = currentYear;

					int selectedDay = currentDay;

					if (currentMonth == 0) {
						
						if (currentDay == 1 && selectedHour==23) {
							
							selectedMonth = 12;
							
							selectedYear = selectedYear - 1;
							
							selectedDay = selectedDay - getNumberOfDays(selectedMonth - 1, isLeapYear(selectedYear));
							
						}						
						
					}

					myDate = selectedYear + "-" + selectedMonth + "-" + selectedDay + " " + selectedHour + ":"
							+ selectedMin + ":59.999";

					date = dateFormatTilMills.parse(myDate);

					endingTimeStamp = dateFormatTilMills.format(date);

				}

			}

			else if (timeLineParam.equals("HOURS")) {
				
				if (timeLineValue.equals(I18N.getMsg("java.dashboardutils.NOW"))) {

					int selectedHour = currentHour;

					int selectedDay = currentDay;

					int selectedMonth = currentMonth + 1;

					int selectedYear = currentYear;
					
					// End of the current hour.
					myDate = selectedYear + "-" + selectedMonth + "-" + selectedDay + " " + selectedHour + ":"
							+ "59:59.999";

					date = dateFormatTilMills.parse(myDate);

					endingTimeStamp = dateFormatTilMills.format(date);

				} else {
					
					int selectedHour = Integer.parseInt(timeLineValue);
					
					int selectedDay = currentDay;
					
					int selectedMonth = currentMonth + 1;

					int selectedYear = currentYear;
					
					// a selected hour later than now belongs to the previous day
					if(currentHour<selectedHour){
						
						if(currentDay == 1){
						
						if (currentMonth == 0) {
						 selectedMonth = 12;
						 
						 selectedYear = selectedYear - 1;
						
						} else {
						  selectedMonth = selectedMonth - 1;
						}
						
						 selectedDay = getNumberOfDays(selectedMonth,isLeapYear(selectedYear));
					}
					else
					{
						selectedDay = selectedDay - 1;
					}
						
					}

					myDate = selectedYear + "-" + selectedMonth + "-" + selectedDay + " " + selectedHour + ":"
							+ "59:59.999";

					date = dateFormatTilMills.parse(myDate);

					endingTimeStamp = dateFormatTilMills.format(date);

				}
				
			}

			else if (timeLineParam.equals("DAYS")) {
				
				if (timeLineValue.equals(I18N.getMsg("java.dashboardutils.TODAY"))) {

					int selectedDay = currentDay;

					int selectedMonth = currentMonth + 1;

					int selectedYear = currentYear;

					// Last millisecond of today.
					myDate = selectedYear + "-" + selectedMonth + "-" + selectedDay + " 23:59:59.999";

					date = dateFormatTilMills.parse(myDate);

					endingTimeStamp = dateFormatTilMills.format(date);

				} else {
					
					int selectedDay = Integer.parseInt(timeLineValue);					
					
					int selectedMonth = currentMonth + 1;
					
					if (currentDay < selectedDay) {
						
						selectedMonth = selectedMonth - 1;

					}
					
					// In January a later day number falls in December of last year; month and year
					// are set in two separate checks with the same condition.
					if(currentMonth==0 && currentDay < selectedDay){
						selectedMonth = 12;
					}

					int selectedYear = currentYear;
					
					if(currentMonth==0 && currentDay < selectedDay){
						
						selectedYear = selectedYear - 1;
						
					}					
					
					myDate = selectedYear + "-" + selectedMonth + "-" + selectedDay + " 23:59:59.999";

					date = dateFormatTilMills.parse(myDate);
					
					endingTimeStamp = dateFormatTilMills.format(date);

				}
				
			} else if (timeLineParam.equals("MONTHS")) {
				
				if (timeLineValue.equals(I18N.getMsg("java.dashboardutils.ThisMonth"))) {

					int selectedMonth = currentMonth;
					
					// currentMonth is still zero-based here, as getNumberOfDays expects, so the
					// month length is looked up before the one-based increment.
					int numberOfDaysInSelectedMonth = getNumberOfDays(selectedMonth, isLeapYear(currentYear));

					selectedMonth = selectedMonth + 1;

					myDate = currentYear + "-" + selectedMonth + "-" + numberOfDaysInSelectedMonth + " 23:59:59.999";

					date = dateFormatTilMills.parse(myDate);

					endingTimeStamp = dateFormatTilMills.format(date);

				}else{
					
					int selectedMonth = getMonth(timeLineValue);
					
					// Same year rule as getStartTime. The year is decremented before the leap
					// test, so February of last year gets last year's length.
					if (currentMonth == 0 || currentMonth < selectedMonth) {
						
						currentYear = currentYear - 1;

					}
					
					// selectedMonth - 1 converts to the zero-based index getNumberOfDays expects;
					// February (2) gives index 1 and 28 or 29 days.
					int numberOfDaysInSelectedMonth = getNumberOfDays(selectedMonth - 1, isLeapYear(currentYear));				

					myDate = currentYear + "-" + selectedMonth + "-" + numberOfDaysInSelectedMonth + " 23:59:59.999";

					date = dateFormatTilMills.parse(myDate);
					
					endingTimeStamp = dateFormatTilMills.format(date);
				
				}

			}

			return endingTimeStamp;

		}

		catch (Exception ex) {

			ex.printStackTrace();

		}

		return null;

	}

	// Builds the audit query for the time period drilled into on the chart.

	public static String getDetailsOfChartForTheSpecificTimePeriod(String timeLineParam, String timeLineValue,

	String operationType) {

		String html_content = "";

		try {
			log.log(Level.FINEST,"inside getDetailsOfChartForTheSpecificTimePeriod method");

			String startingTimeStamp = null;

			String endingTimeStamp = null;

			Calendar now = Calendar.getInstance();

			// Unlike getStartTime and getEndTime, currentMonth here is one-based.
			int currentMonth = now.get(Calendar.MONTH) + 1;

			int currentYear = now.get(Calendar.YEAR);

			int currentDay = now.get(Calendar.DAY_OF_MONTH);

			int currentHour = now.get(Calendar.HOUR_OF_DAY);

			int currentMin = now.get(Calendar.MINUTE);

			DateFormat dateFormatTilMills = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

			DateFormat dateFormatTilMin = new SimpleDateFormat("yyyy-MM-dd HH:mm");

			DateFormat dateFormatTilHr = new SimpleDateFormat("yyyy-MM-dd HH");

			DateFormat dateFormatTilDay = new SimpleDateFormat("yyyy-MM-dd");

			DateFormat dateFormatTilMonth = new SimpleDateFormat("yyyy-MM");

			DateFormat dateFormatTilSec = new SimpleDateFormat("mm");

			String myDate = "";

			Date date = new Date();

			Long currentTimeInMills = now.getTimeInMillis();

			String timeTillCurrentTimeUnit = "";

			if (timeLineParam.equals("MINUTES")) {

				if (timeLineValue.equals(I18N.getMsg("java.dashboardutils.NOW"))) {

					// Start of the current minute.
					timeTillCurrentTimeUnit = dateFormatTilMin.format(currentTimeInMills);

					myDate = timeTillCurrentTimeUnit + ":00.000";

					date = dateFormatTilMills.parse(myDate);

					startingTimeStamp = dateFormatTilMills.format(date);

				}

				else {

					// Minutes back to the chosen minute, taken modulo the hour. At 10:05 a value
					// of 50 gives 5 + 60 - 50 = 15, so 09:50; a value of 3 gives 62, reduced to 2,
					// so 10:03.
					int difference = currentMin + 60 - Integer.parseInt(timeLineValue);

					if (difference > 60) {

						difference = difference - 60;

					}

					Long diffInMilliSecs = (long) (difference * 60 * 1000);

					Long selectedTimeInMillis = currentTimeInMills - diffInMilliSecs;

					// The computed time is formatted to the minute, so the start and end built
					// from it cover that whole minute.
					timeTillCurrentTimeUnit = dateFormatTilMin.format(selectedTimeInMillis);

					myDate = timeTillCurrentTimeUnit + ":00.000";

					date = dateFormatTilMills.parse(myDate);

					startingTimeStamp = dateFormatTilMills.format(date);

					myDate = timeTillCurrentTimeUnit + ":59.999";

					date = dateFormatTilMills.parse(myDate);

					endingTimeStamp = dateFormatTilMills.format(date);

				}
			}

			else if (timeLineParam.equals("HOURS")) {

				if (timeLineValue.equals(I18N.getMsg("java.dashboardutils.NOW"))) {

					timeTillCurrentTimeUnit = dateFormatTilHr.format(currentTimeInMills);

					myDate = timeTillCurrentTimeUnit + ":00:00.000";

					date = dateFormatTilMills.parse(myDate);

					startingTimeStamp = dateFormatTilMills.format(date);

				}

				else {

					// Hours back, taken modulo the day. At 14:00 a value of 20 gives 14 + 24 - 20
					// = 18 hours back, so 20:00 yesterday.
					int difference = currentHour + 24 - Integer.parseInt(timeLineValue);

					if (difference > 24) {

						difference = difference - 24;

					}

					// Long.valueOf makes the multiplication run in long arithmetic.
					Long diffInMilliSecs = Long.valueOf(difference) * 60 * 60 * 1000;

					Long selectedTimeInMillis = currentTimeInMills - diffInMilliSecs;

					timeTillCurrentTimeUnit = dateFormatTilHr.format(selectedTimeInMillis);

					myDate = timeTillCurrentTimeUnit + ":00:00.000";

					date = dateFormatTilMills.parse(myDate);

					startingTimeStamp = dateFormatTilMills.format(date);

					myDate = timeTillCurrentTimeUnit + ":59:59.999";

					date = dateFormatTilMills.parse(myDate);

					endingTimeStamp = dateFormatTilMills.format(date);

				}

			}

			else if (timeLineParam.equals("DAYS")) {

				if (timeLineValue.equals(I18N.getMsg("java.dashboardutils.TODAY"))) {

					// Midnight of today.
					timeTillCurrentTimeUnit = dateFormatTilDay.format(currentTimeInMills);

					myDate = timeTillCurrentTimeUnit + " 00:00:00.000";

					date = dateFormatTilMills.parse(myDate);

					startingTimeStamp = dateFormatTilMills.format(date);

				}

				else {

					int previousMonth = currentMonth - 1;

					boolean isLeapYear = isLeapYear(currentYear);

					int numberOfDaysInPreviousMonth = getNumberOfDays(previousMonth, isLeapYear);

					int differenceInDays = currentDay + numberOfDaysInPreviousMonth - Integer.parseInt(timeLineValue);

					if (differenceInDays > 24) {

						differenceInDays = differenceInDays - 24;

					}

					Long diffInMilliSecs = Long.valueOf(differenceInDays) * 24 * 60 * 60 * 1000;

					Long selectedTimeInMillis = currentTimeInMills - diffInMilliSecs;

					timeTillCurrentTimeUnit = dateFormatTilDay.format(selectedTimeInMillis);

					myDate = timeTillCurrentTimeUnit + " 00:00:00.000";

					date = dateFormatTilMills.parse(myDate);

					startingTimeStamp = dateFormatTilMills.format(date);

					myDate = timeTillCurrentTimeUnit + " 23:59:59.999";

					date = dateFormatTilMills.parse(myDate);

					endingTimeStamp = dateFormatTilMills.format(date);

				}

			}

			else if (timeLineParam.equals("MONTHS")) {

				if (timeLineValue.equals(I18N.getMsg("java.dashboardutils.ThisMonth"))) {

					// First day of the current month.
					timeTillCurrentTimeUnit = dateFormatTilMonth.format(currentTimeInMills);

					myDate = timeTillCurrentTimeUnit + "-01 00:00:00.000";

					date = dateFormatTilMills.parse(myDate);

					startingTimeStamp = dateFormatTilMills.format(date);

				}

				else {

					int month = getMonth(timeLineValue) + 1;

					if (month / 10 != 1)

					{

					}

					int differenceInMonths = currentMonth + 12 - month;

					if (differenceInMonths > 12) {

						differenceInMonths = differenceInMonths - 12;

					}
					boolean isLeapYear = isLeapYear(currentYear);

					int differenceInDays = getNumberOfDays(currentDay, month - 1, currentMonth - 1, isLeapYear);

					Long diffInMilliSecs = Long.valueOf(differenceInDays) * 24 * 60 * 60 * 1000;

					Long selectedTimeInMillis = currentTimeInMills - diffInMilliSecs;

					timeTillCurrentTimeUnit = dateFormatTilMonth.format(selectedTimeInMillis);

					myDate = timeTillCurrentTimeUnit + "-01 00:00:00.000";

					date = dateFormatTilMills.parse(myDate);

					startingTimeStamp = dateFormatTilMills.format(date);

					// the end point is the last day of the selected month

					int numberOfDaysInSelectedMonth = getNumberOfDays(month - 1, isLeapYear);

					myDate = timeTillCurrentTimeUnit + "-" + numberOfDaysInSelectedMonth + " 23:59:59.999";

					date = dateFormatTilMills.parse(myDate);

					endingTimeStamp = dateFormatTilMills.format(date);

				}

			}

			String userAuditTableName = MSPUtil.getAuditTableName();

			String recordedSessionTableName = MSPUtil.getRecordedSessionTableName();

			SelectQuery UserAuditData = new SelectQueryImpl(new Table(userAuditTableName));

			UserAuditData.addSelectColumn(new Column(userAuditTableName, "*"));

			Criteria cr1 = null;

			Criteria cr2 = null;

			// Ordinary types filter on the numeric OPERATIONTYPE id from AuditUtils; the other
			// case joins the recorded-session table and adds no type filter.
			if (!operationType.equals("Remote Connections")) {

				cr1 = new Criteria(new Column(userAuditTableName, "OPERATIONTYPE"),

				AuditUtils.getAuditOperationTypeId(operationType), 0);

			}

			else

			{

				Join newJoin = new Join(userAuditTableName, recordedSessionTableName, new String[] { "AUDITID" },

				new String[] { "AUDITID" }, 1);

				UserAuditData.addJoin(newJoin);

				UserAuditData.addSelectColumn(new Column(recordedSessionTableName, "AUDITID"));

			}

			// Every query gets a lower bound at startingTimeStamp.
			cr2 = new Criteria(new Column(userAuditTableName, "LASTACCESSEDTIME"), startingTimeStamp,
					4);

			if (!timeLineValue.equals(I18N.getMsg("java.dashboardutils.NOW")) && !timeLineValue.equals(I18N.getMsg("java.dashboardutils.NOW")) && 
					!timeLineValue.equals(I18N.getMsg("java.dashboardutils.TODAY")) && !timeLineValue.equals(I18N.getMsg("java.dashboardutils.ThisMonth"))) {

				// Only a number or month name gets an upper bound; for a current-unit label the
				// window stays open from its start.
				Criteria cr3 = new Criteria(new Column(userAuditTableName, "LASTACCESSEDTIME"), endingTimeStamp,
						7);

				cr2 = cr2.and(cr3);

			}

			// Without a type filter, only the time criteria remain.
			Criteria cr4 = cr1 != null ? cr1.and(cr2) : cr2;

			UserAuditData.setCriteria(cr4);

			SortColumn lastAccessedTimeSorting = new SortColumn(userAuditTableName, "LASTACCESSEDTIME", true);

			UserAuditData.addSortColumn(lastAccessedTimeSorting);

			RelationalAPI relapi = RelationalAPI.getInstance();

			relapi.getSelectSQL(UserAuditData);
			
		}

		catch (Exception ex) {

			ex.printStackTrace();

			log.log(Level.ALL,ex.getMessage(),ex);

		}

		return html_content;
	}

	/**
	 * Closes a data set when one is given; errors are logged and never thrown, so it can run in
	 * finally blocks.
	 */
	public static void closeDataSet(DataSet dataSet){
		try{
			if (dataSet!=null) {
				dataSet.close();
			}
		}catch(Exception e){
			log.log(Level.INFO,e.getMessage());
			log.log(Level.FINEST,e.getMessage(), e);
		}
	}
	
	/**
	 * Same pattern for connections: null is ignored and close errors are logged.
	 */
	public static void closeConnection(Connection conn){
		try {
			if (conn!=null) {
				conn.close();
			}
		} catch (Exception e) {
			log.log(Level.INFO,e.getMessage());
			log.log(Level.FINEST,e.getMessage(), e);
		}
	}
	
	/**
	 * Collects every AUDITID from the recorded-session table, fetched by
	 * PersistenceHandler.getObjects with a null second argument. Returns null rather than an empty
	 * list when the table is absent from the result.
	 */
	public static ArrayList<Long> getRecordedSessionAuditIds() throws Exception {

		ArrayList<Long> recSessionAuditIds = null;

		String recSessionTableName = MSPUtil.getRecordedSessionTableName();

		DataObject dObj = PersistenceHandler.getObjects(recSessionTableName, null);

		if (dObj.containsTable(recSessionTableName)) {

			recSessionAuditIds = new ArrayList<Long>();

			Iterator itr = dObj.getRows(recSessionTableName);

			while (itr.hasNext()) {

				Row r = (Row) itr.next();

				Long auditId = (Long) r.get("AUDITID");

				recSessionAuditIds.add(auditId);

			}

		}

		return recSessionAuditIds;

	}

	/**
	 * Returns the day of month eleven days before currentDay, which makes twelve days counting
	 * today: 20 gives 9, while the 5th wraps through getAbsoluteDays into the previous month.
	 */
	public static int getTwelveDaysBefore(int currentDay, int currentMonth, int currentYear) throws Exception {

		int twelveDaysBefore = 0;

		int numberOfDaysInPreviousMonth = getNumberOfDays(currentMonth - 1, isLeapYear(currentYear));

		twelveDaysBefore = currentDay - 11;

		if (twelveDaysBefore <= 0) {

			twelveDaysBefore = getAbsoluteDays(twelveDaysBefore);

		}

		return twelveDaysBefore;

	}

	/**
	 * Converts a zero-based Calendar.MONTH to a one-based month, so 0 gives 1.
	 */
	public static int getMonthFromCalendarMonth(int calendarMonth) throws Exception {

		int month = 0;

		month = calendarMonth + 1;

		return month;

	}

}
