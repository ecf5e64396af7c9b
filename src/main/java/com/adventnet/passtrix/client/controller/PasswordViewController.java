/*
 * Builds the SQL behind the password and resource list views, choosing a different path for MSSQL,
 * PostgreSQL and, otherwise, MySQL. updateViewModel routes a request. On MySQL it fills
 * per-connection temporary tables through PasswordViewHandler.insertTempQuery inside a
 * transaction, then hands off to the superclass. getSQLString and getVariableValue return the
 * query text and the values of template placeholders such as MSPCRITERIA, QUERY1 and SCRITERIA,
 * and getSearchCriteria turns comma-separated search columns and values into a LIKE or ILIKE
 * clause. On PostgreSQL, getSQLString often assigns the inherited fields userIds, selectColumns,
 * groupByColumns and isSelectColumns and returns only a short query over PTRX_DUMMYPASSWORDS. The
 * static mspCriteriaDetails cache is shared by every instance and thread.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.components.sql.SQLQueryAPI;
import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPConstants;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PasswordHandler;
import com.adventnet.passtrix.PasswordViewHandler;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceTabHandler;
import com.adventnet.passtrix.ResourceTabViewHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.SQLPasswordViewHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.persistence.DataAccess;

import java.sql.Connection;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

/**
 * View controller that overrides model update, template variable lookup, search criteria and SQL
 * generation of SPViewController, calling back into the superclass for anything it does not
 * handle.
 */
public class PasswordViewController extends SPViewController {

	/**
	 * Cache of template variable name to table column, used to build the MSPCRITERIA_ range
	 * clauses. It starts empty and is loaded from MSPUtil the first time a MSPCRITERIA_ variable
	 * is asked for while it is empty. Being static, one load serves all requests.
	 */
	private static Hashtable<String,String> mspCriteriaDetails=new Hashtable<String,String>();

	/**
	 * Accepted search column names start with a letter or underscore, followed by letters, digits,
	 * underscores or dots. For example "Ptrx_Resource.NAME" matches, while "1col" and "a b" do
	 * not.
	 */
	private static final Pattern COLUMN_NAME_PATTERN = Pattern.compile("[A-Za-z_][A-Za-z0-9_.]*");
	
	public static ThreadLocal isreport = new ThreadLocal();
	
	/**
	 * MSSQL and PostgreSQL always go straight to the superclass. On MySQL the two
	 * AllUserAccesedResource views also do, but only when the optimized query change is allowed.
	 * Every other MySQL view goes through updateMySQLViewModel so that its temporary tables exist
	 * before the superclass runs the query.
	 */
	public void updateViewModel(ViewContext viewCtx) throws Exception {
		String viewName = viewCtx.getModel().getViewName();
		if(PersistenceHandler.isMSSQL||PersistenceHandler.isPGSQL ||(ResourceTabHandler.isOptimizedQueryChangeAllowed()&&(viewName.equals("AllUserAccesedResource")||viewName.equals("XlsAllUserAccesedResource")))){
			super.updateViewModel(viewCtx);
		}
		else {
			updateMySQLViewModel(viewCtx);
		}
	}

	/**
	 * Begins a transaction, fills temporary tables for the view, lets the superclass build the
	 * model, then commits. On any failure it rolls back, drops the two temporary tables and closes
	 * the connection. No exception leaves this method: all are printed and swallowed, so callers
	 * cannot tell that the view failed.
	 */
	public void updateMySQLViewModel(ViewContext viewCtx) throws Exception {
		try{
			Connection conn = null;
			Statement stmt = null;
			Boolean isConnectionPassed = false;
			try {
				DataAccess.getTransactionManager().begin();
				// For every render type other than 4, the connection kept in the view's transient
				// state under CONNECTION_OBJ is picked up. Only the final else branch below passes
				// it on to insertTempQuery; the other branches replace conn with the connection
				// that insertTempQuery returns.
				if(viewCtx.getRenderType() != 4){
				  conn = (Connection) viewCtx.getTransientState("CONNECTION_OBJ");
				}
				
				HttpServletRequest request = viewCtx.getRequest();
				String viewName = viewCtx.getModel().getViewName();
				
				// These views fill the temporary tables for specific user ids. Any other view
				// falls to insertTempQuery(request) at the end.
				if(viewName.equals("XlsUsersPasswordList")||viewName.startsWith("XlsInactiveUserList")||viewName.startsWith("XlsResGrpPasswordList")||viewName.equals("XlsResAccessPasswordList")||viewName.equals("AllUserAccesedResource")||viewName.equals("XlsAllUserAccesedResource")||viewName.equals("FavouritePasswords")||viewName.equals("RecentPasswords")||viewName.equals("ExportFavouritePasswords")||viewName.equals("FavAutoLogons")||viewName.equals("RecentAutoLogons")||viewName.equals("ExportRecentPasswords")||viewName.equals("FavAutoLogonPwds")||viewName.equals("RecentAutoLogonPwds")||viewName.equals("XlsUserAccessPasswordList")){
					// RESOURCEID must be a numeric request parameter. If it is missing or not a
					// number, new Long throws NumberFormatException, which the catch below turns
					// into a rollback and cleanup.
					if(viewName.equals("FavAutoLogonPwds")||viewName.equals("RecentAutoLogonPwds")){
						Long userId = PersistenceHandler.getUserId(request);
						ArrayList userIdArray = new ArrayList();
						userIdArray.add(userId);
						String resourceId = request.getParameter("RESOURCEID");
						Long resId = new Long(resourceId);
						conn = PasswordViewHandler.insertTempQuery(userIdArray, viewName,resId);
					}
					else if(viewName.equals("FavAutoLogons")||viewName.equals("RecentAutoLogons")||viewName.equals("FavouritePasswords")||viewName.equals("RecentPasswords")||viewName.startsWith("ExportFavouritePasswords")||viewName.startsWith("ExportRecentPasswords")){

						// The favourite and recent lists only cover the logged-in user, and 0 is
						// passed where no resource id applies.
						Long userId = PersistenceHandler.getUserId(request);
						ArrayList userIdArray = new ArrayList();
						userIdArray.add(userId);
						conn = PasswordViewHandler.insertTempQuery(userIdArray, viewName,new Long(0L));
					}
					else if(viewName.equals("XlsUserAccessPasswordList")) {
						// USERID is required. Long.parseLong throws on a missing or non-numeric
						// value.
						Long userId = Long.parseLong(request.getParameter("USERID"));
						conn = PasswordViewHandler.insertTempQuery(userId, viewName);
					}
					else if(viewName.startsWith("XlsResGrpPasswordList")) {

						// Every user id is paired with the resource group taken from GROUPID,
						// which must parse as a long.
						ArrayList userIds = PMPReportUtils.getPmpUserIds();
						Long resGrpId = Long.parseLong(request.getParameter("GROUPID"));
						conn = PasswordViewHandler.insertTempQuery(userIds,viewName,resGrpId);
					}
					else if(viewName.startsWith("XlsInactiveUserList")) {
						// The inactivity window runs from midnight 90 days before today to
						// 23:59:59 today. If today is day D, startDate is "D-90 00:00:00" and
						// endDate is "D 23:59:59", both written as yyyy-MM-dd.
						Calendar now = Calendar.getInstance();
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
						Calendar working = (Calendar) now.clone();
						working.add(Calendar.DAY_OF_YEAR, -90);
						String startDate = formatter.format(working.getTime());
						String endDate=formatter.format(now.getTime());
						startDate = startDate+" 00:00:00";
						endDate = endDate+" 23:59:59";
						ArrayList userIds = PMPReportUtils.getInActiveUserIds(startDate, endDate, true);
						conn = PasswordViewHandler.insertTempQuery(userIds,viewName, new Long(0L));
					}
					else{
						ArrayList userIds = PMPReportUtils.getPmpUserIds();
						// The connection taken from transient state is handed on here, so this
						// flag keeps the finally block from dropping the tables and closing that
						// connection.
						isConnectionPassed = true;
						conn = PasswordViewHandler.insertTempQuery(userIds,viewName,new Long(0L),conn);
					}


				}
				else {
					conn = PasswordViewHandler.insertTempQuery(request);
				}
				
				// The superclass must run while the temporary tables still exist on conn, which is
				// why commit comes after it and cleanup happens only afterwards.
				super.updateViewModel(viewCtx);
				DataAccess.getTransactionManager().commit();
			} catch (Exception ex) {
				ex.printStackTrace();
				// Temporary tables belong to the connection that made them, so they are dropped on
				// that same connection before it closes. IF EXISTS keeps the drops from failing
				// when insertTempQuery failed before creating them.
				DataAccess.getTransactionManager().rollback();
				if(conn!=null && !conn.isClosed()){
					try {
						stmt = conn.createStatement();
						if (stmt != null) {
							stmt.executeUpdate("DROP TEMPORARY TABLE IF EXISTS PasstrixTemp.Ptrx_DummyPasswords");
							stmt.executeUpdate("DROP TEMPORARY TABLE IF EXISTS PasstrixTemp.Ptrx_DummyResources");
							stmt.close();
						}
						conn.close();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
			finally{
				// finally also runs after the catch above. The isClosed check skips a second
				// cleanup once the catch has already closed conn, and isConnectionPassed leaves
				// the connection from transient state open.
				if(!isConnectionPassed && conn!=null && !conn.isClosed()){
					try {
						stmt = conn.createStatement();
						if (stmt != null) {
							stmt.executeUpdate("DROP TEMPORARY TABLE IF EXISTS PasstrixTemp.Ptrx_DummyPasswords");
							stmt.executeUpdate("DROP TEMPORARY TABLE IF EXISTS PasstrixTemp.Ptrx_DummyResources");
							stmt.close();
						}
						conn.close();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Resolves template placeholders by name, testing the name against each branch in turn. Each
	 * branch returns its own string, and a null or unmatched name goes to the superclass. Several
	 * branches fall back to the neutral clause "(1 = 1)" or an empty string, so the surrounding
	 * SQL stays valid when nothing applies.
	 */
	public String getVariableValue(ViewContext viewCtx, String variableName) {
		String viewName = viewCtx.getModel().getViewName();
		// When MSP is disabled the criteria is the always-true "(1 = 1)". Otherwise the
		// organization id from the thread-local picks a [start, end] id range. For a range of 1000
		// to 1999 the result is "(PTRX_RID BETWEEN '1000' AND '1999')", and PostgreSQL gets the
		// column name in double quotes. The organization id must be present in the range map, or
		// idRange[0] throws NullPointerException.
		if (variableName != null && variableName.equals("MSPCRITERIA")) {
			Long orgId=null;
			String mspCriteria="(1 = 1)";
			if(MSPUtil.isMSPEnabled){
				orgId=Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
				HashMap<Long,Long[]> orgIdRangeMap=OrganizationUtil.getInstance().getOrganizationIdRange();
				Long[] idRange=orgIdRangeMap.get(orgId);
				Long startId=idRange[0];
				Long endId=idRange[1];
				mspCriteria="(PTRX_RID BETWEEN '"+startId+"' AND '"+endId+"')";

				if(PersistenceHandler.isPGSQL){
					mspCriteria="(\"PTRX_RID\" BETWEEN '"+startId+"' AND '"+endId+"')";
				}
			}
			return mspCriteria;
		}
		else if(variableName!=null && variableName.startsWith("MSPCRITERIA_")){
			// The cache is reloaded whenever it is empty, so a load that returns an empty table is
			// retried on the next call.
			if(mspCriteriaDetails==null || mspCriteriaDetails.isEmpty() || mspCriteriaDetails.size()==0){
				mspCriteriaDetails=MSPUtil.getInstance().getMSPCriteriaForQuery();
			}
			
			String mspCriteria="(1 = 1)";
			// A variable name the cache does not contain keeps the neutral "(1 = 1)" even with MSP
			// enabled. For example, a cached column "T.ID" with range 1 to 50 gives "(T.ID BETWEEN
			// '1' AND '50')".
			if(MSPUtil.isMSPEnabled && mspCriteriaDetails.containsKey(variableName)){
				String tableColumn=mspCriteriaDetails.get(variableName);
				Long orgId=null;
				orgId=Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
				HashMap<Long,Long[]> orgIdRangeMap=OrganizationUtil.getInstance().getOrganizationIdRange();
				Long[] idRange=orgIdRangeMap.get(orgId);
				Long startId=idRange[0];
				Long endId=idRange[1];
				mspCriteria="("+tableColumn+" BETWEEN '"+startId+"' AND '"+endId+"')";
			}
			return mspCriteria;
		}
		else if (variableName != null && variableName.equals("QUERY1")) {
			String q = "";
			HttpServletRequest request = viewCtx.getRequest();
			try {
				q = PasswordViewHandler.getBaseQuery(request);
				if (q != null && !q.equals("")) {
					q = "UNION " + q;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return q;
		}

		else if (variableName != null && variableName.equals("RDPCRITERIA")) {
			String q = "";
			if (viewName != null && ("AutoLogonPasswords".equals(viewName) || "FavAutoLogons".equals(viewName) || "SQLFavAutoLogons".equals(viewName) || "SQLRecentAutoLogons".equals(viewName) || "RecentAutoLogons".equals(viewName)))
			{
				try 
				{
					HttpServletRequest request = viewCtx.getRequest();
					String groupId = request.getParameter("GROUPID");
					if((groupId != null && !groupId.equals("null")) || ("SQLFavAutoLogons".equals(viewName) || "SQLRecentAutoLogons".equals(viewName)))
					{
						if(PersistenceHandler.isPGSQL){
							q = AutoLogonHelperUtil.getOSTypeCriteriaForView(viewName,false, true);
						}else{
							q = AutoLogonHelperUtil.getOSTypeCriteriaForView(viewName,false,false);
						}
					}
					else
					{
						q = AutoLogonHelperUtil.getOSTypeCriteriaForView(viewName,false,false);
					}
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
			return q;
		}

		else if (variableName != null && variableName.equals("QUERY2")) {
			String q1 = "";
			HttpServletRequest request = viewCtx.getRequest();
			try {
				q1 = PasswordViewHandler.getResGrpUserGroupQuery(request);
				if (q1 != null && !q1.equals("")) {
					q1 = "UNION " + q1;
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return q1;
		}
		else if (variableName != null && variableName.equals("MAN_QUERY1")) {
			String q1 = "";
			viewCtx.getRequest();
			String userName = AuthUtil.getUserCredential().getLoginName();
			try {
				q1 = ResourceTabViewHandler.getBaseQuery(userName, true, null);
				if (q1 != null && !q1.equals("")) {
					q1 = "UNION " + q1;
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return q1;
		}
		else if (variableName != null && variableName.equals("MAN_QUERY2")) {
			String q1 = "";
			String userName = AuthUtil.getUserCredential().getLoginName();
			viewCtx.getRequest();
			try {
				q1 = ResourceTabViewHandler.getResGrpUserGroupQuery(userName,
						true, null);
				if (q1 != null && !q1.equals("")) {
					q1 = "UNION " + q1;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return q1;
		}
		else if (variableName != null && variableName.equals("KEY")) {
			return PMPUtils.getEnterpriseInfo();
		}
		else if(variableName != null && variableName.equals("CRITERIA1")){
                return "";
        }
        else if (variableName != null && variableName.equals("SCRITERIA") && (viewName.startsWith("ExportPasswordView")||viewName.startsWith("XlsAllResources")||viewName.equals("XlsExportFavPasswords")||viewName.equals("XlsExportRecPasswords"))) {
        	HttpServletRequest request = viewCtx.getRequest();
        	String searchColumns = request.getParameter("SEARCH_COLUMN");
        	String searchValues = request.getParameter("SEARCH_VALUE");
			// Both parameters must be present and not blank; otherwise the clause is the neutral
			// "(1 = 1)".
			if((searchColumns!=null) && (searchValues!=null)&&(!searchColumns.trim().equals("")) && (!searchValues.trim().equals(""))){
            	// Columns and values are paired by index after splitting on commas. A value
            	// containing a comma shifts the pairing. Columns without a value are skipped,
            	// and extra values are ignored.
            	String[] columnNames = searchColumns.split(",");
            	String[] columnValues = searchValues.split(",");
            	for (int i = 0; i < columnNames.length; i++) {
            		// An invalid column name throws IllegalArgumentException out of
            		// getVariableValue, because nothing here catches it.
            		columnNames[i] = checkColumnName(columnNames[i]);
            	}
            	// For example, columns "A,B,C" with values "x,y" give colSize 2, so C is dropped.
            	int colSize = Math.min(columnNames.length, columnValues.length);
            	StringBuilder criteriaString = new StringBuilder();
            	String valueMatch = null;
            	for (int count = 0; count < colSize; count++) 
            		{
            		// Surrounding the value with % makes the pattern match it anywhere in the
            		// column, so "web" becomes "%web%".
            		valueMatch = "%"+columnValues[count]+"%";
            		if(count>0)
            			{
						// MySQL joins the terms with "&&", while MSSQL and PostgreSQL use "AND".
						if(!(PersistenceHandler.isMSSQL||PersistenceHandler.isPGSQL)){
            				criteriaString.append(" && ");
						}
						else {
            				criteriaString.append(" AND ");
						}
            			}
            		// The value is escaped by ClientUtil and then by TemplateAPI before it is
            		// placed inside the quoted literal, and this order is kept in
            		// getSearchCriteria too.
            		valueMatch = ClientUtil.escapeSpecialCharacters(valueMatch);
            		valueMatch = TemplateAPI.getEscapedSearchString(valueMatch);
					// MSSQL uses LIKE with a single-quoted literal and PostgreSQL uses ILIKE,
					// which ignores case. MySQL casts the column to CHAR and compares it with a
					// double-quoted literal. Leaving escaping aside, columns
					// "PTRX_RNAME,PTRX_DNSN" with values "web,lin" on MSSQL give "PTRX_RNAME LIKE
					// '%web%' AND PTRX_DNSN LIKE '%lin%'".
					if(PersistenceHandler.isMSSQL){
            			criteriaString.append(columnNames[count]).append(" LIKE '").append(valueMatch).append('\'');
					}
					else if(PersistenceHandler.isPGSQL){
							criteriaString.append(columnNames[count]).append(" ILIKE '").append(valueMatch).append('\'');
					}
					else {
						criteriaString.append(" CAST("+columnNames[count]+" AS CHAR) ").append(" LIKE \"").append(valueMatch).append('\"');
					}
            		}
            	return criteriaString.toString();
            	}
			return "(1 = 1)";
        }
		else if(variableName!=null && variableName.startsWith("MSPCRITERIA_")){
			if(mspCriteriaDetails==null || mspCriteriaDetails.isEmpty() || mspCriteriaDetails.size()==0){
				mspCriteriaDetails=MSPUtil.getInstance().getMSPCriteriaForQuery();
			}
			
			String mspCriteria="(1 = 1)";
			if(MSPUtil.isMSPEnabled && mspCriteriaDetails.containsKey(variableName)){
				String tableColumn=mspCriteriaDetails.get(variableName);
				Long orgId=null;
				orgId=Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
				HashMap<Long,Long[]> orgIdRangeMap=OrganizationUtil.getInstance().getOrganizationIdRange();
				Long[] idRange=orgIdRangeMap.get(orgId);
				Long startId=idRange[0];
				Long endId=idRange[1];
				mspCriteria="("+tableColumn+" BETWEEN '"+startId+"' AND '"+endId+"')";
			}
			return mspCriteria;
		}
		else {
			return super.getVariableValue(viewCtx, variableName);
		}
	}

	/**
	 * Reads SEARCH_COLUMN and SEARCH_VALUE from the URL state, falling back to the view state, and
	 * builds the same kind of clause as SCRITERIA. Unlike SCRITERIA, blank values are not screened
	 * out: an empty column string splits into one empty name, and checkColumnName rejects it with
	 * IllegalArgumentException. If either parameter is absent the result is "(1 = 1)".
	 */
	public String getSearchCriteria(ViewContext viewCtx) {
		String viewName = viewCtx.getModel().getViewName();
		String searchColumns = (String) viewCtx.getURLStateParameter("SEARCH_COLUMN");
		if (searchColumns==null) {
			searchColumns = (String) viewCtx.getStateParameter("SEARCH_COLUMN");
		}
		String searchValues = (String) viewCtx.getURLStateParameter("SEARCH_VALUE");
		if (searchValues==null) {
			searchValues = (String) viewCtx.getStateParameter("SEARCH_VALUE");
		}
		
		if ((searchColumns != null) && (searchValues != null)) {
			String[] columnNames = searchColumns.split(",");
			String[] columnValues = searchValues.split(",");
			for (int i = 0; i < columnNames.length; i++) {
				columnNames[i] = checkColumnName(columnNames[i]);
			}
			int colSize = Math.min(columnNames.length, columnValues.length);
			StringBuilder criteriaString = new StringBuilder();
			String valueMatch = null;
			for (int count = 0; count < colSize; count++) {
				valueMatch = "%" + columnValues[count] + "%";
				if (count > 0) {
					if (!(PersistenceHandler.isMSSQL||PersistenceHandler.isPGSQL)) {
						criteriaString.append(" && ");
					} else {
						criteriaString.append(" AND ");
					}
				}
				valueMatch = ClientUtil.escapeSpecialCharacters(valueMatch);
				valueMatch = TemplateAPI.getEscapedSearchString(valueMatch);
				if(PersistenceHandler.isMSSQL){
					criteriaString.append(columnNames[count]).append(" LIKE '")
						.append(valueMatch).append('\'');
				}
				else if(PersistenceHandler.isPGSQL){
					// On PostgreSQL, SuperGroupView leaves the column name unquoted. Every other
					// view wraps it in double quotes, which makes PostgreSQL match the
					// identifier's case exactly.
					if("SuperGroupView".equals(viewName)){
						criteriaString.append(columnNames[count]).append(" ILIKE '")
						.append(valueMatch).append('\'');
					}
					else{
                    criteriaString.append("\"").append(columnNames[count]).append("\"").append(" ILIKE '")
					.append(valueMatch).append('\'');
					}
				}
				else {
                    // MySQL casts the column to CHAR so that the LIKE also works on columns that
                    // are not text.
                    criteriaString.append(" CAST("+columnNames[count]+" AS CHAR) ").append(" LIKE \"")
					.append(valueMatch).append('\"');
				}
				
			}
			// The raw column and value strings are written back to both the view state and the URL
			// state, so the fallback reads at the top of this method find them on later renders.
			viewCtx.setStateParameter("SEARCH_COLUMN", searchColumns);
			viewCtx.setStateParameter("SEARCH_VALUE", searchValues);	
			viewCtx.setURLStateParameter("SEARCH_COLUMN", searchColumns);
			viewCtx.setURLStateParameter("SEARCH_VALUE", searchValues);	
				
			return criteriaString.toString();
		} else {
			return "(1 = 1)";
		}
	}
    
	
	/**
	 * Has three outcomes. On MSSQL or PostgreSQL, the optimized AllUserAccesedResource views
	 * return a computed query directly. On MySQL the query comes from SQLQueryAPI, or from the
	 * computed disabled-resources query. All other MSSQL and PostgreSQL views start from the
	 * superclass query and are rewritten per view.
	 */
	public String getSQLString(ViewContext viewCtx) throws Exception{

		
		HttpServletRequest request = viewCtx.getRequest();
		String viewName = viewCtx.getModel().getViewName();
		long userId = AuthUtil.getUserCredential().getUserId();
		if(PersistenceHandler.isMSSQL||PersistenceHandler.isPGSQL){
			// The optimized path limits the computed query to the account ids that some user has
			// accessed, then groups by every selected column. PostgreSQL needs the column names
			// quoted.
			if(ResourceTabHandler.isOptimizedQueryChangeAllowed()&&(viewName.equals("AllUserAccesedResource")||viewName.equals("XlsAllUserAccesedResource")))
			{
				String optGroupBy = null;
				ArrayList accIds = PMPReportUtils.getAllUserAccessResourceId();
				String accIdsStr = PasswordHandler.getArrayListToString(accIds);
				if(PersistenceHandler.isPGSQL){
						optGroupBy = " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_ATYPE\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";
				}else if(PersistenceHandler.isMSSQL){
						optGroupBy = " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES";
				}else {
					optGroupBy = " GROUP BY PTRX_RID,PTRX_AID";
				}
				// The IN list comes from getArrayListToString, and PostgreSQL quotes PTRX_AID in
				// the where clause.
				String sqlQuery = PasswordHandler.getComputedQuery(Long.valueOf(userId),false);
				if(!PersistenceHandler.isPGSQL){
						sqlQuery = sqlQuery +" where PTRX_AID IN "+accIdsStr+optGroupBy;
				}else{
						sqlQuery = sqlQuery +" where \"PTRX_AID\" IN "+ accIdsStr+optGroupBy;
				}
	            return sqlQuery;
			}
		}
		else {
			// Only a super admin may load SuperGroupView. Any failure, including an exception from
			// isSuperAdmin itself, is rethrown with the same permission message.
			if(viewName!=null && viewName.equals("SuperGroupView")){
				boolean isSuperAdmin = false;
				try{
					isSuperAdmin=ResourceUtils.isSuperAdmin(userId);
					if(!isSuperAdmin){
						throw new Exception("User does not have permission to view this page");
					}
				}catch(Exception e){
					throw new Exception("User does not have permission to view this page");
				}
			}
			// MySQL views are built from the table view configuration
			Object cvId = viewCtx.getModel().getViewConfiguration().getFirstValue("ACTableViewConfig", 2);
			String[] groupIds = AuthorizationUtil.getParameterValues(request, "GROUPID");
			// With the optimized query change allowed, an XlsAllResources export whose GROUPID
			// values include "disabled resources" uses the computed query instead. A super admin
			// gets it unchanged.
			if(ResourceTabHandler.isOptimizedQueryChangeAllowed()&&viewName!=null&&viewName.startsWith("XlsAllResources")&&groupIds!=null&&Arrays.asList(groupIds).contains("disabled resources"))
			{
				boolean isSuper = ResourceUtils.isSuperAdmin(userId);
				String sqlQuery=PasswordHandler.getComputedQuery(Long.valueOf(userId),false,true);
				if(isSuper){
					return sqlQuery;
				}
				// replaceAll rewrites every lowercase "where" in the query, and it is
				// case-sensitive. Each "where" becomes " where Ptrx_Resource.ISDISABLED=true AND
				// ", which keeps only disabled resources before the group-by is appended.
				sqlQuery = sqlQuery.replaceAll("where", " where Ptrx_Resource.ISDISABLED=true AND ");
				String optGroupBy = " GROUP BY PTRX_RID,PTRX_AID";
				sqlQuery = sqlQuery+optGroupBy;
				return sqlQuery;
			}
			return SQLQueryAPI.getSQLString(cvId, this, viewCtx);
		}
		// From here on the database is MSSQL or PostgreSQL, because the MySQL branch above always
		// returns.
		String sqlQuery = super.getSQLString(viewCtx);
		// Same permission check as on MySQL; a super admin gets the superclass query unchanged.
		if(viewName!=null && viewName.equals("SuperGroupView")){
			boolean isSuperAdmin = false;
        	try{
        		isSuperAdmin=ResourceUtils.isSuperAdmin(userId);
        		if(!isSuperAdmin){
        			throw new Exception("User does not have permission to view this page");
        		}
        		else{
        			return sqlQuery;
        		}
        	}catch(Exception e){
        		throw new Exception("User does not have permission to view this page");
        	}
		}
		// The base group-by string is prefixed below with the WHERE clause of the superclass
		// query, so the rewritten queries keep its filters.
		String groupby = PMPConstants.getGroupByString(true);
        boolean isOpt = ((ResourceTabHandler.isOptimizedQueryChangeAllowed()));
        String optGroupBy = null;
       // When the optimized query change is allowed, optGroupBy lists every selected column,
       // quoted on PostgreSQL. Otherwise it groups only by PTRX_RID and PTRX_AID.
       if(isOpt){
    	   if(PersistenceHandler.isPGSQL){
				optGroupBy = " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_ATYPE\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";
		}else if(PersistenceHandler.isMSSQL){
				optGroupBy = " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES";
		}else{
			optGroupBy = " GROUP BY PTRX_RID,PTRX_AID";
		}
       }
		// The superclass query must contain an upper-case "WHERE"; otherwise lastIndexOf returns
		// -1 and substring throws StringIndexOutOfBoundsException. For "SELECT ... FROM t WHERE
		// a=1", searchCriteria is "WHERE a=1" and groupby becomes "WHERE a=1 " followed by the
		// group-by string.
		String searchCriteria = sqlQuery.substring(sqlQuery.lastIndexOf("WHERE"),sqlQuery.length());
		groupby = searchCriteria + " " +groupby;
		
		if(viewName.equals("XlsUsersPasswordList")||viewName.startsWith("XlsInactiveUserList")||viewName.startsWith("XlsResGrpPasswordList")||viewName.equals("XlsResAccessPasswordList")||viewName.equals("AllUserAccesedResource")||viewName.equals("XlsAllUserAccesedResource")||viewName.equals("FavouritePasswords")||viewName.equals("SQLFavAutoLogons")||viewName.equals("RecentPasswords")||viewName.equals("SQLRecentAutoLogons")||  viewName.equals("FavAutoLogonPwds") || viewName.equals("RecentAutoLogonPwds") ||viewName.equals("ExportFavouritePasswords")||viewName.equals("ExportRecentPasswords")||viewName.equals("XlsUserAccessPasswordList")){
			if(viewName.equals("XlsUserAccessPasswordList")){
				
				// In the optimized case USERID must parse as a long. Otherwise the id is quoted
				// for SQL by doubling single quotes, so "o'x" becomes "'o''x'", and a missing
				// USERID becomes the text "'null'".
				if(PersistenceHandler.isPGSQL){
					if(isOpt){
						sqlQuery = PasswordHandler.getComputedQuery(Long.valueOf(Long.parseLong(request.getParameter("USERID"))),false);
						sqlQuery = sqlQuery + optGroupBy;
					}else {
					super.userIds = "'"+String.valueOf(request.getParameter("USERID")).replace("'", "''")+"'";
					super.selectColumns="\"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\", \"PTRX_PWD\", MIN(\"PTRX_ATYPE\") as \"PTRX_ATYPE\", \"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";
					super.groupByColumns=getMSPCriteria("\"PTRX_RID\"")+" GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";
					super.isSelectColumns=true;
					// On PostgreSQL the real columns and grouping travel in the inherited fields,
					// and only this short query is returned.
					sqlQuery = "SELECT * from PTRX_DUMMYPASSWORDS";
					}
				}else {
					if(isOpt){
						sqlQuery = PasswordHandler.getComputedQuery(Long.valueOf(Long.parseLong(request.getParameter("USERID"))),false);
						sqlQuery = sqlQuery + optGroupBy;
					}else {
					super.userIds = "'"+ String.valueOf(request.getParameter("USERID")).replace("'", "''")  + "'";
					// On MSSQL the query reads the #GroupPasswords temporary table and uses
					// groupby, which already starts with the WHERE clause of the superclass query.
					sqlQuery = "select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME, PTRX_PWD,'' AS PTRX_ATYPE, MIN(CAST(PTRX_ATYPE AS INT)) as SAT, PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES from #GroupPasswords "+groupby;
					}
				}
			}
			else if(viewName.startsWith("XlsResGrpPasswordList")) {
				// Resource group lists set userIds to the text "null" and take accIds from the
				// group ids in GROUPID. The MSSQL query is built first, and PostgreSQL then
				// replaces it with the placeholder.
				String resGrpId = request.getParameter("GROUPID");
				super.userIds = "null";
				super.accIds = PMPNotificationUtils.getAccIdsOfGrpIds(resGrpId);
				sqlQuery = "select USERID,PTRX_RNAME as RESOURCENAME,PTRX_DESC as RESOURCEDESC,PTRX_LNAME,'' as PTRX_ATYPE,MIN(CAST(PTRX_ATYPE AS INT)) AS SAT,PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE as OPERATINGSYSTEM,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES from #GroupPasswords  "+groupby;
				if(PersistenceHandler.isPGSQL){
					super.selectColumns = "\"USERID\",\"PTRX_RID\",\"PTRX_RNAME\" AS \"RESOURCENAME\"," +
							"\"PTRX_DESC\" AS \"RESOURCEDESC\",\"PTRX_LNAME\", CAST('20' AS INT) AS \"PTRX_ATYPE1\", MIN(\"PTRX_ATYPE\") AS \"PTRX_ATYPE\",\"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\" AS \"OPERATINGSYSTEM\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";
					super.groupByColumns = getMSPCriteria("\"PTRX_RID\"")+" GROUP BY \"USERID\",\"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",\"PTRX_ATYPE\",\"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";
					super.isSelectColumns = true;
					sqlQuery = "SELECT * from PTRX_DUMMYPASSWORDS";
				}
			}
			else if(viewName.startsWith("XlsInactiveUserList")) {
				// Uses the same 90-day inactivity window as updateMySQLViewModel, from midnight 90
				// days ago to the end of today.
				Calendar now = Calendar.getInstance();
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Calendar working = (Calendar) now.clone();
				working.add(Calendar.DAY_OF_YEAR, -90);
				String startDate = formatter.format(working.getTime());
				String endDate=formatter.format(now.getTime());
				startDate = startDate+" 00:00:00";
				endDate = endDate+" 23:59:59";
				ArrayList userIds = PMPReportUtils.getInActiveUserIds(startDate, endDate, true);
				String userIdcsV = getUserIdCSV(userIds);
				super.userIds = "'"+userIdcsV+"'";
				// On PostgreSQL, the HAVING clause keeps only resources whose distinct USERID
				// count equals the number of rows in AaaLogin.
				sqlQuery = "select USERID,PTRX_RNAME as RESOURCENAME,PTRX_DESC as RESOURCEDESC,PTRX_LNAME, MIN(PTRX_ATYPE) AS PTRX_ATYPE, PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE as OPERATINGSYSTEM,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES from #GroupPasswords as PasswordTable "+groupby;
				if(PersistenceHandler.isPGSQL){
					super.selectColumns = " COUNT(DISTINCT(\"USERID\")) AS \"USERID\", \"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"PTRX_NOTES\"";
					super.groupByColumns = getMSPCriteria("\"PTRX_RID\"")+" GROUP BY \"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"PTRX_NOTES\" HAVING COUNT(DISTINCT(\"USERID\"))=(SELECT COUNT(USER_ID) from AaaLogin)";
					super.isSelectColumns = true;
					sqlQuery = "SELECT * from PTRX_DUMMYPASSWORDS";
				}
			}
			else if(viewName.equals("SQLFavAutoLogons") || viewName.equals("SQLRecentAutoLogons")) 
			{
				// The SQL auto-logon views wrap the handler query as a subquery named
				// PasswordTable. They then apply the WHERE clause of the superclass query and the
				// auto-logon group-by.
				sqlQuery = SQLPasswordViewHandler.getSQLQueryForPwdView(request,viewName);
				if(PersistenceHandler.isPGSQL){
					sqlQuery = "SELECT \"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\" from ( "+sqlQuery+" ) as PasswordTable "+searchCriteria +" "+PMPConstants.getAutoLogonGroupBy();
				}else {
					sqlQuery = "select PTRX_RID,PTRX_RNAME,PTRX_DESC,MIN(PTRX_TIME) AS PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24 from ( "+sqlQuery+" ) as PasswordTable "+searchCriteria +" "+PMPConstants.getAutoLogonGroupBy();
				}
			}
			else if(viewName.equals("FavAutoLogonPwds") || viewName.equals("RecentAutoLogonPwds")) 
			{
				// The handler is given the principal's name and the RESOURCEID string as they
				// stand. A request without a principal fails at getName.
				String userName = request.getUserPrincipal().getName();
				ArrayList userNameAl = new ArrayList();
				userNameAl.add(userName);
				String resId = request.getParameter("RESOURCEID");
				sqlQuery = SQLPasswordViewHandler.getSQLQueryForPwdView(userNameAl,viewName,resId);
				if(PersistenceHandler.isPGSQL){
					// On PostgreSQL, SAT is the constant MIN(1), and the grouping starts with
					// USERID.
					sqlQuery = "SELECT \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",MIN(1) AS \"SAT\",\"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\" from ( "+sqlQuery+" ) as PasswordTable GROUP BY USERID,\"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",\"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\" ";
				}else {
					sqlQuery = "select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME, PTRX_PWD, MIN(CAST(PTRX_ATYPE AS INT)) as SAT, PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES from ( "+sqlQuery+" ) as PasswordTable "+groupby;
				}
			}
			else if(viewName.equals("FavouritePasswords")||viewName.startsWith("ExportFavouritePasswords")||viewName.equals("RecentPasswords")||viewName.startsWith("ExportRecentPasswords")) {
				sqlQuery = SQLPasswordViewHandler.getSQLQueryForPwdView(request,viewName);
				if(PersistenceHandler.isPGSQL){
					// The PostgreSQL query applies searchCriteria itself. The MSSQL form gets the
					// same filter through groupby.
					sqlQuery = "SELECT \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",MIN(1) AS \"PTRX_ATYPE\",\"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\" from ( "+sqlQuery+" ) as PasswordTable "+searchCriteria+" GROUP BY USERID,\"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",\"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\" ";
				}else {
					sqlQuery = "select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME, PTRX_PWD, MIN(CAST(PTRX_ATYPE AS INT)) as SAT, PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES from ( "+sqlQuery+" ) as PasswordTable "+groupby;
				}
			}
			else if(viewName.equals("AllUserAccesedResource")||viewName.equals("XlsAllUserAccesedResource")){
				if(PersistenceHandler.isPGSQL){
					// Here userIds is Java null, whereas other branches use the text "null". On
					// MSSQL, sqlQuery stays the superclass query.
					super.userIds = null;
					super.selectColumns = " COUNT(DISTINCT(\"USERID\")) AS \"USERID\", \"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"PTRX_NOTES\"";
					super.groupByColumns = getMSPCriteria("\"PTRX_RID\"")+" GROUP BY \"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"PTRX_NOTES\" HAVING COUNT(DISTINCT(\"USERID\"))=(SELECT COUNT(USER_ID) from AaaLogin)";
					super.isSelectColumns = true;
					sqlQuery = "SELECT * from PTRX_DUMMYPASSWORDS";
				}
			}
			else {
				super.userIds = "null";
				if(PersistenceHandler.isPGSQL){
					// Only the exact text "PTRX_RID=" is rewritten, so "WHERE PTRX_RID=5" becomes
					// "WHERE \"PTRX_RID\"=5". A PTRX_RID followed by a space or another operator
					// is left unquoted.
					searchCriteria = searchCriteria.replaceAll("PTRX_RID=","\"PTRX_RID\"=");
					// These two views also select and group by PTRX_OSTYPE.
					if(viewName.equals("XlsUsersPasswordList")||viewName.equals("XlsResAccessPasswordList")){
						super.selectColumns = " \"USERID\",\"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",\"PTRX_OSTYPE\",'' AS \"PTRX_ATYPE1\", MIN(\"PTRX_ATYPE\") as \"PTRX_ATYPE\",'' AS \"FULLNAME\", '' AS \"NAME\", '' AS \"ROLE\", '' AS \"CREATEDTIME\"";
						super.groupByColumns = searchCriteria +" GROUP BY \"USERID\",\"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",\"PTRX_OSTYPE\"";
					}
					else {
						super.selectColumns = " \"USERID\",\"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",'' AS \"PTRX_ATYPE\", MIN(\"PTRX_ATYPE\") as \"PTRX_ATYPE\",'' AS \"FULLNAME\", '' AS \"NAME\", '' AS \"ROLE\", '' AS \"CREATEDTIME\"";
						super.groupByColumns = searchCriteria+" GROUP BY \"USERID\",\"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\"";
					}
					super.isSelectColumns = true;
					sqlQuery = "SELECT * FROM PTRX_DUMMYPASSWORDS";
				}
				else {
					sqlQuery = "select USERID,'' as FULLNAME,'' as NAME,'' as ROLE,'' as CREATEDTIME,PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME, PTRX_PWD,'' AS PTRX_ATYPE, MIN(CAST(PTRX_ATYPE AS INT)) as SAT, PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES from #GroupPasswords "+groupby;
				}
			}
		}
		else {	
			// Views not listed above use the computed query when the optimized query change is
			// allowed. If GROUPID includes "disabled resources", every lowercase "where" is
			// rewritten to keep only disabled resources. The flag is written as 1 on MSSQL and as
			// true on PostgreSQL.
			if(isOpt){
				String[] groupIds = AuthorizationUtil.getParameterValues(request, "GROUPID");
				sqlQuery = PasswordHandler.getComputedQuery(Long.valueOf(userId),false);
				if(groupIds!=null&&Arrays.asList(groupIds).contains("disabled resources")){
					sqlQuery = PasswordHandler.getComputedQuery(Long.valueOf(userId),false,true);
					if(PersistenceHandler.isMSSQL){
					sqlQuery = sqlQuery.replaceAll("where", " where Ptrx_Resource.ISDISABLED=1 AND ");
					}else {
						sqlQuery = sqlQuery.replaceAll("where", " where Ptrx_Resource.ISDISABLED=true AND ");

					}
				}
				sqlQuery = sqlQuery+optGroupBy;
			}else{
				// Without the optimized query change, the group-by string is rebuilt with false,
				// and the MSP range clause is prefixed when MSP is enabled. MSSQL reads
				// #GroupPasswords, while PostgreSQL returns the placeholder with the columns set
				// in the inherited fields.
				groupby = PMPConstants.getGroupByString(false);
				if (MSPUtil.isMSPEnabled) {
					groupby = getMSPCriteria("PTRX_RID")+ " " + groupby;
				}
            sqlQuery = "SELECT PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME, PTRX_PWD, '' AS PTRX_ATYPE, MIN(CAST(PTRX_ATYPE AS INT)) as SAT, MAX(PTRX_TIME) AS PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES from #GroupPasswords "+groupby;
				if(PersistenceHandler.isPGSQL){
					super.selectColumns = "\"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\", CAST('' AS CHAR) AS \"PTRX_PWD\", CAST('20' AS INT) AS \"PTRX_ATYPE1\", MIN(\"PTRX_ATYPE\") as \"PTRX_ATYPE\",MAX(\"PTRX_TIME\") AS \"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";
					super.groupByColumns = getMSPCriteria("\"PTRX_RID\"")+" GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";
					super.isSelectColumns = true;
					sqlQuery = "SELECT * from PTRX_DUMMYPASSWORDS";
				}
			}
		}
		return sqlQuery;
	}
	
	/**
	 * Builds a comma-separated id list that starts from "0". A null or empty list returns "0", and
	 * [5, 7] returns "0,5,7". Every element must be a Long, or the cast throws ClassCastException.
	 */
	private String getUserIdCSV(ArrayList userIds){
		Long userId;
		String userIdList = "0";
		if(userIds!=null && !userIds.isEmpty()){
			for(Iterator iterator=userIds.iterator(); iterator.hasNext();){
				userId = (Long) iterator.next();
				if(userIdList.equals("null")){
					userIdList = String.valueOf(userId);
				}else{
					userIdList = userIdList+","+String.valueOf(userId);
				}
			}
		}
		return userIdList;
	}
	
	/**
	 * Trims the name and returns it if it matches the pattern; a null name or a mismatch throws
	 * IllegalArgumentException. For example, " PTRX_RNAME " returns "PTRX_RNAME", while "a;b"
	 * throws.
	 */
	private static String checkColumnName(String columnName){
		String name = (columnName == null) ? null : columnName.trim();
		if(name == null || !COLUMN_NAME_PATTERN.matcher(name).matches()){
			throw new IllegalArgumentException("Invalid search column: " + columnName);
		}
		return name;
	}
	
	/**
	 * Returns "" when MSP is disabled, otherwise MSPUtil's criteria string for the given column.
	 * Callers place the result directly before the " GROUP BY" text.
	 */
	private String getMSPCriteria(String colName){
		String mspCriteriaString="";
		if(MSPUtil.isMSPEnabled){
			mspCriteriaString=MSPUtil.getMSPCriteriaString(colName);
		}
		return mspCriteriaString;
	}
}
