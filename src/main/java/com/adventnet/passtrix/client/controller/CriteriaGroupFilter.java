/*
 * Builds the SQL behind a resource listing view and chooses how, based on the database type and
 * the ResourceTabHandler optimized-query flag. The request parameters VIEWNAME and GROUPID pick
 * between the resource-tab handlers and the criteria-group handlers. On MySQL without the
 * optimized flag, updateViewModel fills a temporary table inside a transaction, lets the parent
 * controller build the view, then drops that table. getVariableValue fills template placeholders,
 * and getSearchCriteria turns SEARCH_COLUMN and SEARCH_VALUE into a LIKE or ILIKE condition.
 * getSQLString cuts the WHERE tail off the parent's SQL and reattaches it to a query taken from
 * the tab or group handlers.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.components.table.web.SqlViewController;
import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.CriteriaGroupHandler;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceTabHandler;
import com.adventnet.passtrix.ResourceTabViewHandler;
import com.adventnet.passtrix.SQLCriteriaGroupHandler;
import com.adventnet.passtrix.SQLResourceTabViewHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.persistence.DataAccess;

import java.sql.Connection;
import java.sql.Statement;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

public class CriteriaGroupFilter extends SqlViewController
{
	/**
	 * Any exception from either path is printed and not rethrown, so the caller never sees a
	 * failure here.
	 */
	public void updateViewModel(ViewContext viewCtx) throws Exception
	{
		try
		{
			// When neither the MSSQL flag nor the PGSQL flag is set, the database is taken to be
			// MySQL.
			if(!PersistenceHandler.isMSSQL && !PersistenceHandler.isPGSQL)
			{
				// mysql
				if(!ResourceTabHandler.isOptimizedQueryChangeAllowed())
					updateMySQLViewModel(viewCtx);
				else
					super.updateViewModel(viewCtx);
			}
			//mssql, pgsql
			else
				super.updateViewModel(viewCtx);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	//MySQL - TempTable flow	
	public void updateMySQLViewModel(ViewContext viewCtx) throws Exception
	{
		try
		{
			Connection conn = null;
			Statement stmt = null;
			try
			{
				// The temp-table insert and the parent's view build run in one transaction. It is
				// committed on success and rolled back on any exception.
				DataAccess.getTransactionManager().begin();
				HttpServletRequest request = viewCtx.getRequest();
				String viewName=null;
				String groupId = null;	
				viewName = request.getParameter("VIEWNAME");
				groupId = request.getParameter("GROUPID");
													
				// Because && binds tighter than ||, the view-name test means "non-null and starts
				// with RESOURCEVIEW", OR-ed with the group tests. For example,
				// VIEWNAME=ResourceView1 with GROUPID=42 takes the resource-tab branch, while
				// VIEWNAME=Other with GROUPID=42 goes to CriteriaGroupHandler. A missing GROUPID
				// also takes the first branch.
				if(viewName != null && viewName.toUpperCase().startsWith("RESOURCEVIEW") || groupId == null || "null".equals(groupId) || (groupId != null && groupId.equals("all resources")) || (groupId != null && groupId.equals("all owned resources")) ||"ResGrpAssociationView".equals(viewName))
				{
					// The returned connection is kept so the temporary table can later be dropped
					// on the same connection. MySQL temporary tables belong to the session that
					// created them.
					conn = ResourceTabViewHandler.insertTempQuery(request);
				}
				else
				{
					conn = CriteriaGroupHandler.insertTempQuery(request);
				}
				
				
				// The parent builds the view model while the temporary table still exists.
				super.updateViewModel(viewCtx);
				
				DataAccess.getTransactionManager().commit();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				DataAccess.getTransactionManager().rollback();
			}
			finally
			{
				// Runs after either commit or rollback. It drops the temporary table and then
				// closes the connection, and errors here are only printed.
				if(conn != null && !conn.isClosed())
				{
					try
					{
						//Drop The Temp table
						stmt = conn.createStatement();
						stmt.executeUpdate("DROP TEMPORARY TABLE IF EXISTS PasstrixTemp.Ptrx_DummyResources");
						if(stmt != null)
						{
							stmt.close();
						}
						conn.close();
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}				
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}


		
	/**
	 * Each recognised variable name yields a SQL fragment or a value. Any other name, including
	 * null, is passed to the parent.
	 */
	public String getVariableValue(ViewContext viewCtx,String variableName){



		if(variableName != null && variableName.equals("MSPRESOURCEIDCRITERIA")){
			Long orgId = null;
			String mspCriteria = "(1 = 1)";
			// With MSP off, the result is "(1 = 1)", which matches every row. With MSP on, the
			// thread-local org id selects a [start, end] pair. For example, {1000, 1999} gives
			// (RESOURCEID BETWEEN '1000' AND '1999'). An org id absent from the map leaves idRange
			// null, and indexing it throws.
			if(MSPUtil.isMSPEnabled){
				orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
				HashMap<Long,Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
				Long[] idRange = orgIdRangeMap.get(orgId);
				Long startId = idRange[0];
				Long endId = idRange[1];
				mspCriteria = "(RESOURCEID BETWEEN '"+startId+"' AND '"+endId+"')";
					// Unquoted identifiers fold to lower case in PostgreSQL, so the upper-case
					// column name is double-quoted.
					if(PersistenceHandler.isPGSQL) {
						mspCriteria = "(\"RESOURCEID\" BETWEEN '"+startId+"' AND '"+endId+"')";
					}
			}
			return  mspCriteria;
		}
		// The trailing " AND " lets the template append a further condition. If the handler
		// throws, an empty string is returned with no AND.
		if(variableName != null && variableName.equals("CRITERIA1"))
		{
			String q = "";
			HttpServletRequest request = viewCtx.getRequest();
			try
			{
				q = CriteriaGroupHandler.getGroupQuery(request)+" AND ";
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			return q;
		}
	
		// A non-empty group query is prefixed with UNION so the template can append it to another
		// SELECT. An empty string or null from the handler is returned unchanged.
		if(variableName != null && variableName.equals("QUERY1")){
			HttpServletRequest request = viewCtx.getRequest();			
			
			String q = "";
			try
			{
				q = CriteriaGroupHandler.getGroupQuery(request,true);
				if(q != null && !q.equals(""))
				{
					q = "UNION "+q;
				}				
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			return q;
		}
	
		// KEY returns the enterprise info string straight from PMPUtils.
		if(variableName != null && variableName.equals("KEY")){
			return PMPUtils.getEnterpriseInfo();
		}
	
		return super.getVariableValue(viewCtx,variableName);
	}
	
	
	//compute search criteria.
	public String getSearchCriteria(ViewContext viewCtx){
	
		// URL state takes priority, and the stored view state is the fallback for both the columns
		// and the values.
		String searchColumns = (String)viewCtx.getURLStateParameter("SEARCH_COLUMN");
		if(searchColumns==null){
			searchColumns = (String)viewCtx.getStateParameter("SEARCH_COLUMN");
		}
	
		String searchValues = (String)viewCtx.getURLStateParameter("SEARCH_VALUE");
		if(searchValues== null){
			searchValues = (String)viewCtx.getStateParameter("SEARCH_VALUE");
		}
		// Without both a column list and a value list, the result is the match-all condition "(1 =
		// 1)".
		if(!( searchColumns == null || searchValues == null ))
		{
			String columnNames[] = searchColumns.split(",");
			// The limit of -1 keeps trailing empty values, so "x," splits into ["x", ""]. Columns
			// beyond the last value get an empty value, which becomes "%%" and matches anything.
			String columnValues[] = searchValues.split(",", -1);
			for(String columnName : columnNames)
			{
				// If any single column name fails the check, the whole search is dropped and the
				// result matches everything.
				if(!isColumnName(columnName))
				{
					return "(1 = 1)";
				}
			}
			int colSize = columnNames.length;
			StringBuilder criteriaString = new StringBuilder();			
			for(int count = 0;count < colSize; count++)
			{	
				// Column i pairs with value i wrapped in wildcards. For example, columns
				// "RESOURCENAME,DEPT" with values "web,hr" give %web% and %hr%, joined by AND (or
				// && on MySQL).
				String valueMatch = "%"+(count < columnValues.length ? columnValues[count] : "")+"%";
				if (count > 0 )
				{
					if (PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL)
						criteriaString.append( " AND ");  // No I18N
					else
						criteriaString.append( " && ");  // No I18N
				}
				// Both escaping passes run on the value after it has been wrapped in %, so the
				// wildcards go through them too.
				valueMatch=ClientUtil.escapeSpecialCharacters(valueMatch);
				valueMatch=TemplateAPI.getEscapedSearchString(valueMatch);
				if (PersistenceHandler.isMSSQL){ //MSSQLCHANGE
					criteriaString.append( columnNames[count]).append(" LIKE '").append(valueMatch).append('\'');
				} else if(PersistenceHandler.isPGSQL) { //PgSql
				        // In PostgreSQL, we should not use "LIKE" for numeric fields.
				        if(columnNames[count].indexOf("UDF_LONG") != -1 || columnNames[count].indexOf("UDF_DATE") != -1)
				        {
				            // TO_CHAR with the FM mask turns numeric and date UDF columns into
				            // text so that ILIKE can compare them. ILIKE matches without regard to
				            // case.
				            criteriaString.append("TO_CHAR(\"").append(columnNames[count]).append("\",'FM9999999999999999999')").append(" ILIKE '").append(valueMatch).append('\'');
				        } else {
				            criteriaString.append("\"").append(columnNames[count]).append("\"").append(" ILIKE '").append(valueMatch).append('\'');
				        }
				}else{
					// On MySQL, CAST AS CHAR lets LIKE run on non-text columns, and the pattern is
					// written as a double-quoted literal.
					criteriaString.append(" CAST(" + columnNames[count] + " AS CHAR) " ).append(" LIKE \"").append(valueMatch).append('"');
				}
	
			}
			// The parsed inputs are written back to both state and URL state, so later reads find
			// them wherever they started.
			viewCtx.setStateParameter("SEARCH_COLUMN",searchColumns);
			viewCtx.setStateParameter("SEARCH_VALUE",searchValues);
			viewCtx.setURLStateParameter("SEARCH_COLUMN",searchColumns);
			viewCtx.setURLStateParameter("SEARCH_VALUE",searchValues);
	
			return criteriaString.toString();
		}
	
		return "(1 = 1)" ;
	}

	/**
	 * Accepts only letters, digits, underscores and dots after trimming. For example,
	 * "t.RESOURCENAME" passes and "NAME;" fails.
	 */
	private static boolean isColumnName(String name)
	{
		return name != null && name.trim().matches("[A-Za-z0-9_.]+");
	}
		
	//update search criteria in where clause.
	public String getSQLString(ViewContext viewCtx) throws Exception {
	
		String sqlQuery = super.getSQLString(viewCtx);
	
		// Keeps everything from the last "WHERE" to the end, including the keyword itself. SQL
		// with no WHERE gives an index of -1, and substring then throws.
		String searchCriteria = sqlQuery.substring(sqlQuery.lastIndexOf("WHERE"),sqlQuery.length());
	
		HttpServletRequest request = viewCtx.getRequest();
	
		String viewName=null;
		String groupId = null;	
		viewName = request.getParameter("VIEWNAME");
		groupId = request.getParameter("GROUPID");
		String userName = null;
		// The user name comes from the principal, or else from the numeric LOGGEDINUSERID
		// attribute. The resolved userId is used only in the final branch.
		if(request.getUserPrincipal() != null){
			userName = request.getUserPrincipal().getName();
		}
		else{
			Long userId = Long.parseLong((String)request.getAttribute("LOGGEDINUSERID"));
			userName = PMPUtils.getUserName(userId);
		}
		Long userId = PersistenceHandler.getUserId(userName);
		
		boolean isOptimizedQueryChangeAllowed = ResourceTabHandler.isOptimizedQueryChangeAllowed();
		
		// In this MSSQL branch, the view name must equal "RESOURCEVIEW" exactly, unlike the prefix
		// test in the other branches.
		if(PersistenceHandler.isMSSQL && !isOptimizedQueryChangeAllowed){
			if(viewName != null && viewName.equals("RESOURCEVIEW") || groupId == null || "null".equals(groupId) || (groupId != null && groupId.equals("all resources")) || (groupId != null && groupId.equals("all owned resources")) ||"ResGrpAssociationView".equals(viewName)){
				sqlQuery = SQLResourceTabViewHandler.getSQLString(request);
				// The handler query becomes a derived table named ResourceViewTable. The parent's
				// WHERE tail is then applied to the outer SELECT, and DISTINCT removes duplicate
				// rows.
				sqlQuery = "SELECT DISTINCT RESOURCEID,RESOURCENAME,RESOURCEDESC,DOMAINNAME,IPADDRESS,UDF_LONG1,UDF_LONG2,UDF_LONG3,UDF_LONG4,UDF_CHAR1,UDF_CHAR2,UDF_CHAR3,UDF_CHAR4,UDF_CHAR5,UDF_CHAR6,UDF_CHAR7,UDF_CHAR8,UDF_CHAR9,UDF_SCHAR1,UDF_SCHAR2,UDF_SCHAR3,UDF_DATE1,UDF_DATE2,UDF_DATE3,UDF_DATE4,UDF_FILE1,UDF_FILE2,UDF_FILE3,UDF_FILE4,DEPT,LOCATION,RESOURCEURL,OSID,OPERATINGSYSTEM,ICON from ( " + sqlQuery + " ) as ResourceViewTable "+searchCriteria;
			}
			else{
				sqlQuery = SQLCriteriaGroupHandler.getSQLQuery(request);
				sqlQuery = "SELECT DISTINCT RESOURCEID,RESOURCENAME,RESOURCEDESC,DOMAINNAME,IPADDRESS,UDF_LONG1,UDF_LONG2,UDF_LONG3,UDF_LONG4,UDF_CHAR1,UDF_CHAR2,UDF_CHAR3,UDF_CHAR4,UDF_CHAR5,UDF_CHAR6,UDF_CHAR7,UDF_CHAR8,UDF_CHAR9,UDF_SCHAR1,UDF_SCHAR2,UDF_SCHAR3,UDF_DATE1,UDF_DATE2,UDF_DATE3,UDF_DATE4,UDF_FILE1,UDF_FILE2,UDF_FILE3,UDF_FILE4,DEPT,LOCATION,RESOURCEURL,OSID,OPERATINGSYSTEM,ICON from ( " + sqlQuery + " ) as ResourceViewTable "+searchCriteria;	
			}
			
		}
		else if(PersistenceHandler.isPGSQL && !isOptimizedQueryChangeAllowed) {
			if(viewName != null && viewName.toUpperCase().startsWith("RESOURCEVIEW") || groupId == null || "null".equals(groupId) || (groupId != null && groupId.equals("all resources")) || (groupId != null && groupId.equals("all owned resources")) ||"ResGrpAssociationView".equals(viewName)){
				sqlQuery = SQLResourceTabViewHandler.getSQLString(request);
				// Same wrapping as the MSSQL branch, with every column name double-quoted for
				// PostgreSQL.
				sqlQuery = "SELECT DISTINCT \"RESOURCEID\",\"RESOURCENAME\",\"RESOURCEDESC\",\"DOMAINNAME\",\"IPADDRESS\",\"UDF_LONG1\",\"UDF_LONG2\",\"UDF_LONG3\",\"UDF_LONG4\",\"UDF_CHAR1\",\"UDF_CHAR2\",\"UDF_CHAR3\",\"UDF_CHAR4\",\"UDF_CHAR5\",\"UDF_CHAR6\",\"UDF_CHAR7\",\"UDF_CHAR8\",\"UDF_CHAR9\",\"UDF_SCHAR1\",\"UDF_SCHAR2\",\"UDF_SCHAR3\",\"UDF_DATE1\",\"UDF_DATE2\",\"UDF_DATE3\",\"UDF_DATE4\",\"UDF_FILE1\",\"UDF_FILE2\",\"UDF_FILE3\",\"UDF_FILE4\",\"DEPT\",\"LOCATION\",\"RESOURCEURL\",\"OSID\",\"OPERATINGSYSTEM\",\"ICON\" from ( " + sqlQuery + " ) as ResourceViewTable "+searchCriteria;
			}
			else{
				sqlQuery = SQLCriteriaGroupHandler.getSQLQuery(request);
				sqlQuery = "SELECT DISTINCT \"RESOURCEID\",\"RESOURCENAME\",\"RESOURCEDESC\",\"DOMAINNAME\",\"IPADDRESS\",\"UDF_LONG1\",\"UDF_LONG2\",\"UDF_LONG3\",\"UDF_LONG4\",\"UDF_CHAR1\",\"UDF_CHAR2\",\"UDF_CHAR3\",\"UDF_CHAR4\",\"UDF_CHAR5\",\"UDF_CHAR6\",\"UDF_CHAR7\",\"UDF_CHAR8\",\"UDF_CHAR9\",\"UDF_SCHAR1\",\"UDF_SCHAR2\",\"UDF_SCHAR3\",\"UDF_DATE1\",\"UDF_DATE2\",\"UDF_DATE3\",\"UDF_DATE4\",\"UDF_FILE1\",\"UDF_FILE2\",\"UDF_FILE3\",\"UDF_FILE4\",\"DEPT\",\"LOCATION\",\"RESOURCEURL\",\"OSID\",\"OPERATINGSYSTEM\",\"ICON\" from ( " + sqlQuery + " ) as ResourceViewTable "+searchCriteria;
			}
		}
		else if(isOptimizedQueryChangeAllowed)
		{//optimized query flow
			// The optimized flow also sends "disabled resources" to the ungrouped query. Any other
			// GROUPID is parsed as a Long, and a non-numeric value throws NumberFormatException
			// out of this method.
			if(viewName != null && viewName.toUpperCase().startsWith("RESOURCEVIEW") || groupId == null || "null".equals(groupId) || (groupId != null && groupId.equals("all resources")) || (groupId != null && groupId.equals("all owned resources")) ||"ResGrpAssociationView".equals(viewName) || "disabled resources".equals(groupId))
			{
				sqlQuery = ResourceTabHandler.getComputedQuery(request);
			}
			else
			{
				sqlQuery = ResourceTabHandler.getComputedQuery(request,new Long(groupId));
			}
			if(PersistenceHandler.isPGSQL)
			{
				sqlQuery = "SELECT DISTINCT \"RESOURCEID\",\"RESOURCENAME\",\"RESOURCEDESC\",\"DOMAINNAME\",\"IPADDRESS\",\"UDF_LONG1\",\"UDF_LONG2\",\"UDF_LONG3\",\"UDF_LONG4\",\"UDF_CHAR1\",\"UDF_CHAR2\",\"UDF_CHAR3\",\"UDF_CHAR4\",\"UDF_CHAR5\",\"UDF_CHAR6\",\"UDF_CHAR7\",\"UDF_CHAR8\",\"UDF_CHAR9\",\"UDF_SCHAR1\",\"UDF_SCHAR2\",\"UDF_SCHAR3\",\"UDF_DATE1\",\"UDF_DATE2\",\"UDF_DATE3\",\"UDF_DATE4\",\"UDF_FILE1\",\"UDF_FILE2\",\"UDF_FILE3\",\"UDF_FILE4\",\"DEPT\",\"LOCATION\",\"RESOURCEURL\",\"OSID\",\"OPERATINGSYSTEM\",\"ICON\" from ( " + sqlQuery + " ) as ResourceViewTable "+searchCriteria;
			}
			else if(PersistenceHandler.isMSSQL)
			{
				// Duplicates are removed per database: PostgreSQL uses DISTINCT, MSSQL groups by
				// every selected column, and MySQL groups by RESOURCEID alone.
				sqlQuery = "SELECT RESOURCEID,RESOURCENAME,RESOURCEDESC,DOMAINNAME,IPADDRESS,UDF_LONG1,UDF_LONG2,UDF_LONG3,UDF_LONG4,UDF_CHAR1,UDF_CHAR2,UDF_CHAR3,UDF_CHAR4,UDF_CHAR5,UDF_CHAR6,UDF_CHAR7,UDF_CHAR8,UDF_CHAR9,UDF_SCHAR1,UDF_SCHAR2,UDF_SCHAR3,UDF_DATE1,UDF_DATE2,UDF_DATE3,UDF_DATE4,UDF_FILE1,UDF_FILE2,UDF_FILE3,UDF_FILE4,DEPT,LOCATION,RESOURCEURL,OSID,OPERATINGSYSTEM,ICON from ( " + sqlQuery + " ) as ResourceViewTable "+searchCriteria+" GROUP BY RESOURCEID,RESOURCENAME,RESOURCEDESC,DOMAINNAME,IPADDRESS,UDF_LONG1,UDF_LONG2,UDF_LONG3,UDF_LONG4,UDF_CHAR1,UDF_CHAR2,UDF_CHAR3,UDF_CHAR4,UDF_CHAR5,UDF_CHAR6,UDF_CHAR7,UDF_CHAR8,UDF_CHAR9,UDF_SCHAR1,UDF_SCHAR2,UDF_SCHAR3,UDF_DATE1,UDF_DATE2,UDF_DATE3,UDF_DATE4,UDF_FILE1,UDF_FILE2,UDF_FILE3,UDF_FILE4,DEPT,LOCATION,RESOURCEURL,OSID,OPERATINGSYSTEM,ICON";
			}
			else
			{
				sqlQuery = "SELECT RESOURCEID,RESOURCENAME,RESOURCEDESC,DOMAINNAME,IPADDRESS,UDF_LONG1,UDF_LONG2,UDF_LONG3,UDF_LONG4,UDF_CHAR1,UDF_CHAR2,UDF_CHAR3,UDF_CHAR4,UDF_CHAR5,UDF_CHAR6,UDF_CHAR7,UDF_CHAR8,UDF_CHAR9,UDF_SCHAR1,UDF_SCHAR2,UDF_SCHAR3,UDF_DATE1,UDF_DATE2,UDF_DATE3,UDF_DATE4,UDF_FILE1,UDF_FILE2,UDF_FILE3,UDF_FILE4,DEPT,LOCATION,RESOURCEURL,OSID,OPERATINGSYSTEM,ICON from ( " + sqlQuery + " ) as ResourceViewTable "+searchCriteria+" GROUP BY RESOURCEID";
			}
		}
		else
		{
			if(viewName != null && viewName.toUpperCase().startsWith("RESOURCEVIEW") || groupId == null || "null".equals(groupId) || (groupId != null && groupId.equals("all resources")) || (groupId != null && groupId.equals("all owned resources")) ||"ResGrpAssociationView".equals(viewName)){
				// The only remaining case is MySQL without the optimized flag. Here the parent SQL
				// is kept, and for the all-resources cases a USERID condition is appended to its
				// end. Other groups return the parent SQL unchanged.
				sqlQuery = sqlQuery + " AND USERID = "+userId; 
			}							
		}		
	
		return sqlQuery;
	}
}
