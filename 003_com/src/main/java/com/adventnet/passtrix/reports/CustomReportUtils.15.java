package com.adventnet.passtrix.reports;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CustomReportUtils {
	public static Logger logger = Logger.getLogger(CustomReportUtils.class.getName());

	public static Hashtable queryReport = null;

	public static String getmoduleId(long submoduleId) {
		String moduleName = "";
		try {
			SelectQuery sque = new SelectQueryImpl(new Table("Ptrx_CRSubModule"));
			Column c2 = new Column("Ptrx_CRSubModule", "*");
			sque.addSelectColumn(c2);

			c2 = new Column("Ptrx_CRModule", "*");
			sque.addSelectColumn(c2);

			Join join = new Join("Ptrx_CRSubModule", "Ptrx_CRModule", new String[] { "MODULE_ID" },
					new String[] { "MODULE_ID" }, 2);
			sque.addJoin(join);

			Criteria c1 = new Criteria(new Column("Ptrx_CRSubModule", "SUBMODULE_ID"), submoduleId, 0);
			sque.setCriteria(c1);
			DataObject obj = null;
			obj = PersistenceHandler.persistence.get(sque);
			Iterator it = obj.getRows("Ptrx_CRModule");
			Row rw = null;
			if (it.hasNext()) {
				rw = (Row) it.next();
				moduleName = (String) rw.get("MODULE_NAME");
			}
			return moduleName;

		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception from getModuleId ", e);
			e.printStackTrace();
		}
		return moduleName;
	}

	public static String getCRQuery(Long crviewid) throws Exception {

		try {
			Table baseTable = new Table("ACSQLString");
			SelectQuery query = new SelectQueryImpl(baseTable);
			String[] confJoinCol1 = { "QUERYID" };
			String[] confJoinCol2 = { "QUERYID" };
			Column confColumn = new Column("ACSQLString", "*");
			query.addSelectColumn(confColumn);
			Join qJoin = new Join("ACSQLString", "Ptrx_CRViewCreated", confJoinCol1, confJoinCol2, 2);
			query.addJoin(qJoin);

			Column col = new Column("Ptrx_CRViewCreated", "CRVIEWID");
			Criteria crit = new Criteria(col, crviewid, 0);
			query.setCriteria(crit);
			DataObject dataObject = PersistenceHandler.persistence.get(query);

			Iterator it = dataObject.getRows("ACSQLString");
			String sql = null;
			while (it.hasNext()) {
				Row rw = (Row) it.next();
				sql = (String) rw.get("SQL");
			}
			return sql;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public static long getReportType(String crViewName) {
		Long reportType = 1l;
		try {

			DataObject obj = PersistenceHandler.getObjects("Ptrx_CRViewCreated", "CRVIEWNAME", crViewName);
			Iterator it = obj.getRows("Ptrx_CRViewCreated");
			Row rw = null;
			while (it.hasNext()) {
				rw = (Row) it.next();
				reportType = (Long) rw.get("REPORTTYPE");
			}

			return reportType;
		} catch (Exception e) {
			logger.log(Level.FINEST, e.getMessage(), e);
		}
		return reportType;

	}

	public static String dynamicdisplaycolumns(Object cfgName, String sqlQuery, String query, DataObject dobj,
			String viewType, boolean isSystem) {
		List<String> DisplayNames = new ArrayList<String>();
		int timeout = 5;
		if (!isSystem) {
			timeout = Integer.parseInt(System.getProperty("queryExecution.timeout"));
		}
		// The query runs on a worker thread so that non-system reports can be bounded by the timeout
		ExecutorService executor = Executors.newSingleThreadExecutor();
		executeQueryTh exThread = null;
		try {
			if (!PersistenceHandler.isMSSQL && !PersistenceHandler.isPGSQL) {
				query = "Select * from ( " + query + " ) as mysqlQRTable";
			}

			logger.log(Level.FINEST, "Going to execute query in dynamicdipplaycolumns");
			exThread = new executeQueryTh(query);
			List<Future<Integer>> future = null;
			if (isSystem) {
				future = executor.invokeAll(Arrays.asList(exThread));
			} else {
				future = executor.invokeAll(Arrays.asList(exThread), timeout, TimeUnit.SECONDS);
			}
			for (Future<Integer> fut : future) {
				try {
					if (fut.get() == 0) {
						return null;
					}
				} catch (CancellationException e) {
					queryReport.put("QUERYERROR",
							I18N.getMsg("java.CustomReportUtils.queryExecutionTakesMoreTime"));
					return null;
				}

			}

			logger.log(Level.FINEST, "Query excuted successfully in dynamicdipplaycolumns");
			ResultSetMetaData rsm = executeQueryTh.rs.getMetaData();
			int count = rsm.getColumnCount();
			String colName = null;

			for (int i = 1; i <= count; i++) {
				try {
					colName = rsm.getColumnName(i);
					if (colName.toLowerCase().startsWith("decrypt") || colName.toLowerCase().startsWith("cast(")
							|| colName.equals("")) {
						queryReport.put("QUERYERROR",
								I18N.getMsg("java.CustomReportUtils.Need_aliasName_for_encrypted"));
					}
					if (viewType.equals("resourceview")) {
						Row acColumnConfigurationList = new Row("ACColumnConfiguration");
						acColumnConfigurationList.set("CONFIGNAME", cfgName);
						acColumnConfigurationList.set("COLUMNINDEX", Integer.valueOf(i));
						acColumnConfigurationList.set("COLUMNALIAS", colName);
						acColumnConfigurationList.set("DISPLAYNAME", IAMEncoder.encodeHTML(colName));

						acColumnConfigurationList.set("VISIBLE", Boolean.valueOf(true));
						acColumnConfigurationList.set("SORTENABLED", Boolean.TRUE);
						acColumnConfigurationList.set("SEARCHENABLED", Boolean.FALSE);

						if ("java.sql.Timestamp".equals(rsm.getColumnClassName(i))) {
							acColumnConfigurationList.set("DATE_FORMAT", "MMM d, yyyy hh:mm aaa");
						}
						if (query.toLowerCase().indexOf("ptrx_passwordrule") > 0) {
							SelectQueryImpl selQuery = new SelectQueryImpl(new Table("Ptrx_PasswordRule"));
							Column confColumn = new Column("Ptrx_PasswordRule", "*");
							selQuery.addSelectColumn(confColumn);
							Criteria crit = new Criteria(new Column("Ptrx_PasswordRule", "REQNOTCHARS"), "*<*",
									2);
							crit = crit.or(new Criteria(new Column("Ptrx_PasswordRule", "REQNOTCHARS"), "*>*",
									2));
							selQuery.setCriteria(crit);
							DataObject dataObject = PersistenceHandler.persistence.get(selQuery);
							Iterator it = dataObject.getRows("Ptrx_PasswordRule");
							if (it.hasNext()) {
								acColumnConfigurationList.set("TRANSFORMER",
										"com.adventnet.passtrix.client.transformer.UserReportTransformer");
							}

						}
						if (query.indexOf("<") >= 0 && query.indexOf(">") >= 0) {
							acColumnConfigurationList.set("TRANSFORMER",
									"com.adventnet.passtrix.client.transformer.UserReportTransformer");
						}
						dobj.addRow(acColumnConfigurationList);
					}
					if (i == 1 && query.toLowerCase().indexOf("order by") < 0) {

						sqlQuery = "Select * from ( " + sqlQuery + ") as mysqlQRTable ORDER BY mysqlQRTable." + colName;
					}

				}

				catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			executeQueryTh th = exThread;
			th.quObj.safeClose(th.rs);
			executor.shutdown();
		}
		return sqlQuery;

	}

	static public class executeQueryTh implements Callable<Integer> {

		String query = "";
		public static ResultSet rs = null;
		public static QueryUtil quObj = new QueryUtil();

		public executeQueryTh(String query) {

			this.query = query;
		}

		@Override
		public Integer call() throws Exception {
			try {
				rs = quObj.executeQuery(query);
				return 1;
			} catch (Exception e) {
				String error = e.getMessage().toString();
				queryReport.put("QUERYERROR", "SQLERROR" + IAMEncoder.encodeHTML(error));

				return 0;
			}

		}
	}

	public static void queryReportCreateMickeyView(CustomReportDetails crd, boolean saveView, boolean idAddAudited,
			boolean isI18N, boolean isSystem) {
		try {

			DataObject queryDO = DataAccess.constructDataObject();
			Row selectQueryRow = addSelectQueryRow();
			queryDO.addRow(selectQueryRow);
			PersistenceHandler.persistence.add(queryDO);
			queryReportStoreMCViewDetails(queryDO, crd, saveView, idAddAudited, isI18N, isSystem);

		} catch (Exception e) {
			logger.log(Level.WARNING, "Exception from createMickeyView ", e);
			logger.log(Level.FINEST, e.getMessage(), e);
		}

	}

	public static Hashtable getModuleQReportDetails(Long subModuleId) throws Exception {
		try {
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_CRViewCreated"));

			Column column = new Column("Ptrx_CRViewCreated", "*");
			queryImpl.addSelectColumn(column);

			Criteria criteria = null;
			criteria = new Criteria(new Column("Ptrx_CRViewCreated", "ISCRSAVED"), Boolean.TRUE, 0);

			criteria = criteria.and(new Criteria(new Column("Ptrx_CRViewCreated", "SUBMODULE_ID"), subModuleId,
					0));

			criteria = criteria.and(
					new Criteria(new Column("Ptrx_CRViewCreated", "REPORTTYPE"), 2, 0));
			queryImpl.setCriteria(criteria);

			Column col1 = new Column("Ptrx_CRViewCreated", "CRREPORTNAME");
			SortColumn sc = new SortColumn(col1, true);

			queryImpl.addSortColumn(sc);

			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			Iterator it = obj.getRows("Ptrx_CRViewCreated");
			Row rw = null;
			int i = 0;
			Hashtable customReportDetails = new Hashtable();
			while (it.hasNext()) {
				rw = (Row) it.next();
				customReportDetails.put("CRREPORTNAME_" + i, rw.get("CRREPORTNAME"));
				customReportDetails.put("CRVIEWNAME_" + i, rw.get("CRVIEWNAME"));
				customReportDetails.put("CRDESC_" + i, rw.get("DESCRIPTION"));
				customReportDetails.put("CRVIEWID_" + i, rw.get("CRVIEWID"));
				customReportDetails.put("CRSUBMODULEID_" + i, rw.get("SUBMODULE_ID"));
				customReportDetails.put("REPORTTYPE_" + i, rw.get("REPORTTYPE"));
				customReportDetails.put("PRIVACY_" + i,rw.get("PRIVACY"));
				customReportDetails.put("OWNER_" + i,rw.get("CREATEDBY"));
				i++;
			}
			return customReportDetails;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception from getModuleQReportDetails", e);
			return null;
		}
	}

	public static String reportFullNamePlaceHolderConcat(String query) {
		if (PersistenceHandler.isPGSQL) {
			query = query.replaceAll("%FULLNAMECONCAT%","AaaUser.MIDDLE_NAME||' '||(case when AaaUser.LAST_NAME isnull then '' else  AaaUser.LAST_NAME end) ");
		} else if (PersistenceHandler.isMSSQL) {
			query = query.replaceAll("%FULLNAMECONCAT%","AaaUser.MIDDLE_NAME+' '+AaaUser.LAST_NAME");
		} else {
			query = query.replaceAll("%FULLNAMECONCAT%","CONCAT(CONCAT(AaaUser.MIDDLE_NAME,' '),AaaUser.LAST_NAME)");

		}
		if(PersistenceHandler.isPGSQL){
			query=query.replaceAll("%CURRENTDATECONCAT%"," current_date ");
			query=query.replaceAll("%CURRENTDATE-5CONCAT%","current_date - 5");
		}else if(PersistenceHandler.isMSSQL){
			query=query.replaceAll("%CURRENTDATECONCAT%"," GETDATE() ");
			query=query.replaceAll("%CURRENTDATE-5CONCAT%","GETDATE() - 5");

		}else{
			query = query.replaceAll("%CURRENTDATECONCAT%"," CURDATE() ");
			query = query.replaceAll("%CURRENTDATE-5CONCAT%","CURDATE() - INTERVAL 5 DAY");

		}
		return query;
	}

	private static CustomReportDetails qrCreateCustomReportDetails(String query, String groupName, String reportName,
			String reportDesc) {

		CustomReportDetails crd = new CustomReportDetails();
		crd.reportName = reportName;
		crd.description = reportDesc;
		crd.query = query;
		crd.groupname = groupName;
		crd.privacy = "1";
		crd.customViewName = "CustomReport_" + System.currentTimeMillis();
		return crd;

	}

	public static int setFavouriteReport(long crViewId, long userId, boolean isSet) {
		String loginUser=AuthUtil.getUserCredential().getLoginName();
		try {
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_CRViewCreated"));

			Column column = new Column("Ptrx_CRViewCreated", "*");
			queryImpl.addSelectColumn(column);

			Criteria criteria = null;
			criteria = new Criteria(new Column("Ptrx_CRViewCreated", "ISCRSAVED"), Boolean.TRUE, 0);

			criteria = criteria.and(new Criteria(new Column("Ptrx_CRViewCreated", "CRVIEWID"), crViewId,
					0));

			criteria = criteria.and(
					new Criteria(new Column("Ptrx_CRViewCreated", "REPORTTYPE"), 2, 0));
			Criteria criteria1 = new Criteria(new Column("Ptrx_CRViewCreated", "PRIVACY"),1,
					0);
			criteria1=criteria1.or(new Criteria(new Column("Ptrx_CRViewCreated", "CREATEDBY"), loginUser,
					0));
			criteria=criteria.and(criteria1);
			queryImpl.setCriteria(criteria);

			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			Iterator it = obj.getRows("Ptrx_CRViewCreated");
			if (it.hasNext()) {
				queryImpl = new SelectQueryImpl(new Table("Ptrx_FavouriteReports"));
				column = new Column("Ptrx_FavouriteReports", "*");
				queryImpl.addSelectColumn(column);

				criteria = new Criteria(new Column("Ptrx_FavouriteReports", "CRVIEWID"), crViewId, 0);

				criteria = criteria.and(new Criteria(new Column("Ptrx_FavouriteReports", "USER_ID"), userId,
						0));
				queryImpl.setCriteria(criteria);

				obj = PersistenceHandler.persistence.get(queryImpl);
				it = obj.getRows("Ptrx_FavouriteReports");
				if (it.hasNext()) {
					if (!isSet)
						PersistenceHandler.persistence.delete(criteria);
				} else {
					if (isSet) {
						Row favReport = new Row("Ptrx_FavouriteReports");
						favReport.set("CRVIEWID", crViewId);
						favReport.set("USER_ID", userId);
						obj.addRow(favReport);
						PersistenceHandler.persistence.add(obj);
					}
				}
			}
			return 1;
		}

		catch (Exception e) {
			logger.log(Level.FINEST, e.getMessage(), e);
			e.printStackTrace();
			return 0;

		}

	}

	public static Hashtable getFavouriteReportDetails(long userId) {
		Hashtable favReports = new Hashtable();
		try {
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_FavouriteReports"));
			Column column = new Column("Ptrx_FavouriteReports", "*");
			queryImpl.addSelectColumn(column);

			column = new Column("Ptrx_CRViewCreated", "*");
			queryImpl.addSelectColumn(column);

			Join join = null;
			join = new Join("Ptrx_FavouriteReports", "Ptrx_CRViewCreated", new String[] { "CRVIEWID" },
					new String[] { "CRVIEWID" }, 2);
			queryImpl.addJoin(join);

			Criteria criteria = new Criteria(new Column("Ptrx_FavouriteReports", "USER_ID"), userId,
					0);
			queryImpl.setCriteria(criteria);

			Column col1 = new Column("Ptrx_CRViewCreated", "CRREPORTNAME");
			SortColumn sc = new SortColumn(col1, true);
			queryImpl.addSortColumn(sc);

			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			Iterator it = obj.getRows("Ptrx_CRViewCreated");
			Row rw = null;
			int i = 0;
			while (it.hasNext()) {
				rw = (Row) it.next();
				favReports.put("CRREPORTNAME_" + i, rw.get("CRREPORTNAME"));
				favReports.put("CRVIEWNAME_" + i, rw.get("CRVIEWNAME"));
				favReports.put("CRDESC_" + i, rw.get("DESCRIPTION"));
				favReports.put("CRVIEWID_" + i, rw.get("CRVIEWID"));
				favReports.put("CRSUBMODULEID_" + i, rw.get("SUBMODULE_ID"));
				favReports.put("REPORTTYPE_" + i, rw.get("REPORTTYPE"));
				favReports.put("PRIVACY_" + i, rw.get("PRIVACY"));
				favReports.put("OWNER_" + i, rw.get("CREATEDBY"));
				i++;
			}

		}

		catch (Exception e) {
			logger.log(Level.FINEST, e.getMessage(), e);
			e.printStackTrace();

		}
		return favReports;
	}

	public static boolean isFavReport(long crViewId, long userId) {
		boolean isFavReport = false;
		try {
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_FavouriteReports"));
			Column column = new Column("Ptrx_FavouriteReports", "*");
			queryImpl.addSelectColumn(column);

			Criteria criteria = new Criteria(new Column("Ptrx_FavouriteReports", "USER_ID"), userId,
					0);
			criteria = criteria.and(new Criteria(new Column("Ptrx_FavouriteReports", "CRVIEWID"), crViewId,
					0));
			queryImpl.setCriteria(criteria);

			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			Iterator it = obj.getRows("Ptrx_FavouriteReports");
			if (it.hasNext())
				isFavReport = true;

		} catch (Exception e) {
			logger.log(Level.FINEST, e.getMessage(), e);
		}

		return isFavReport;

	}

	public static void updateFavouriteReportTable(long userId, long newCrViewId) {
		try {
			DataObject obj = DataAccess.constructDataObject();
			Row rw = new Row("Ptrx_FavouriteReports");
			rw.set("CRVIEWID", newCrViewId);
			rw.set("USER_ID", userId);
			obj.addRow(rw);
			PersistenceHandler.persistence.update(obj);

		} catch (Exception e) {
			logger.log(Level.FINEST, e.getMessage(), e);

		}
	}

	public static String getSubModName(long subModId) {

		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_CRSubModule"));
		Column column = new Column("Ptrx_CRSubModule", "*");
		queryImpl.addSelectColumn(column);

		Criteria criteria = new Criteria(new Column("Ptrx_CRSubModule", "SUBMODULE_ID"), subModId,
				0);
		queryImpl.setCriteria(criteria);
		DataObject obj;
		try {
			obj = PersistenceHandler.persistence.get(queryImpl);
			Iterator it = obj.getRows("Ptrx_CRSubModule");

			Row rw = null;
			if (it.hasNext()) {
				rw = (Row) it.next();
				return (String) rw.get("SUBMODULE_NAME");
			}
		} catch (Exception e) {
			logger.log(Level.FINEST, "Exception from getSubModName ", e);
		}

		return null;

	}
}
