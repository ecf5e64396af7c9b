/*
 * Builds the criteria and SQL for the password search result views, choosing a path by database
 * (MSSQL, PostgreSQL, or otherwise MySQL) and by view name. updateViewModel decides whether the
 * MySQL temporary-table path runs around the parent's build. getSearchCriteria turns search
 * columns and values into a WHERE fragment and writes them back into the view's state and URL
 * state, so a later request can repeat the search. getVariableValue fills the template variables
 * RDPCRITERIA, SCRITERIA and MSPCRITERIA, getLimit gives MySQL-style LIMIT text, and getSQLString
 * cuts the parent's SQL from its last WHERE and rebuilds the query around that criteria. The state
 * keys SEARCH_COLUMN, SEARCH_VALUE, VALUEONLYSEARCH and PMP__COLUMN__CRITERIA are shared between
 * requests through the ViewContext.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Range;
import com.adventnet.passtrix.AdvanceSearch;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PasswordHandler;
import com.adventnet.passtrix.PasswordViewHandler;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceTabHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.persistence.DataAccess;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class SearchController extends SPViewController
{
	/**
	 * Written to only when the value-only search criteria cannot be built in getSearchCriteria.
	 */
	private static Logger  log = Logger.getLogger(SearchController.class.getName());
	
	/**
	 * MSSQL and PostgreSQL always use the parent's build; any other database uses the
	 * temporary-table path only while the optimized query change is not allowed.
	 */
	@Override
	public void updateViewModel(ViewContext viewCtx) throws Exception 
	{
		if((PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL ))
		{
			super.updateViewModel(viewCtx);		
		}
		else
		{
			if(!ResourceTabHandler.isOptimizedQueryChangeAllowed())
			{
				updateMySQLViewModel(viewCtx);
			}
			else
			{
				super.updateViewModel(viewCtx);	
			}
			
		}
	}
	
	/**
	*On MySQL without the optimized query, the passwords are first filled into
	*temporary tables; the view is built from them and the tables are dropped afterwards.
	*/ 
	public void updateMySQLViewModel(ViewContext viewCtx) throws Exception
	{
		// The outer catch takes what the finally block's conn.isClosed() check may throw, so no
		// exception leaves this method despite its throws clause.
		try
		{
			Connection conn = null;
			Statement stmt = null;
			try
			{
				// One transaction spans the temporary-table fill and the parent's view build; any
				// failure rolls it back and the error is only printed.
				DataAccess.getTransactionManager().begin();
				String viewName = viewCtx.getUniqueId();
				HttpServletRequest request=viewCtx.getRequest();
				Long userId = PersistenceHandler.getUserId(request);
				// AdvancedALSearchResult fills the tables from the user id and view name; every
				// other view hands the whole request over.
				if("AdvancedALSearchResult".equals(viewName))
				{
					conn = PasswordViewHandler.insertTempQuery(userId,viewName);
				}
				else
				{
					conn = PasswordViewHandler.insertTempQuery(request);
				}
				
				// The parent builds the view while the temporary tables still exist; they are
				// dropped only in the finally block below.
				super.updateViewModel(viewCtx);
				DataAccess.getTransactionManager().commit();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				DataAccess.getTransactionManager().rollback();
			}
			finally
			{
				// conn stays null when insertTempQuery was not reached or threw, and then nothing
				// is dropped; otherwise both tables are dropped and the connection closed after
				// the commit or rollback.
				if (conn != null && !conn.isClosed())
				try
				{				
					stmt = conn.createStatement();
					stmt.executeUpdate("DROP TEMPORARY TABLE IF EXISTS PasstrixTemp.Ptrx_DummyPasswords");
					stmt.executeUpdate("DROP TEMPORARY TABLE IF EXISTS PasstrixTemp.Ptrx_DummyResources");				
					if (stmt != null)
					{
						stmt.close();	
					}			
					conn.close();
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public String getVariableValue(ViewContext viewCtx, String variableName) 
	{
		String viewName = viewCtx.getModel().getViewName();
		// RDPCRITERIA is an empty string for every view but the three auto-logon search views, and
		// also when the OS-type lookup throws; PostgreSQL passes true as the third argument.
		if (variableName.equals("RDPCRITERIA"))
		{
			String q ="";
			if (viewName!=null)
			{
				if("AdvancedALSearchResult".equals(viewName) || "AdvancedALPSearchResult".equals(viewName) || "SQLAdvancedALSearchResult".equals(viewName))
				{
					try {
						if(PersistenceHandler.isPGSQL)
						{
							q = AutoLogonHelperUtil.getOSTypeCriteriaForView(viewName,false,true);
						}
						else
						{
							q = AutoLogonHelperUtil.getOSTypeCriteriaForView(viewName,false,false);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return q;
		}
		if ("SCRITERIA".equals(variableName)) 
		{
			String sCriteria = super.getVariableValue(viewCtx, variableName);
			// The parent's criteria is wrapped so it stays one group when the template joins it to
			// other conditions; "a OR b" becomes "( a OR b ) ".
			return "( " + sCriteria + " ) ";
		}
		if(variableName != null && variableName.equals("MSPCRITERIA"))
		{
			Long orgId = null;
			// "(1 = 1)" matches every row, so the template can always join it. With MSP enabled
			// the organization's id range limits PTRX_RID; a range {1000, 1999} gives (PTRX_RID
			// BETWEEN '1000' AND '1999'), with the column quoted on PostgreSQL.
			String mspCriteria = "(1 = 1)";
			if(MSPUtil.isMSPEnabled)
			{
				orgId = MSPUtil.getOrgIdLongFromThreadLocal();
				HashMap<Long,Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
				Long[] idRange = orgIdRangeMap.get(orgId);
				Long startId = idRange[0];
				Long endId = idRange[1];
				mspCriteria="(PTRX_RID BETWEEN \'"+startId+"\' AND \'"+endId+"\')";
				if(PersistenceHandler.isPGSQL)
				{
					mspCriteria="(\"PTRX_RID\" BETWEEN \'"+startId+"\' AND \'"+endId+"\')";
				}
			}
			return mspCriteria;
		}
		
		return super.getVariableValue(viewCtx, variableName);	
	}
	
	
	@Override
	public String getSearchCriteria(ViewContext viewCtx) 
	{
		// Advanced-search views get criteriaQuery from AdvanceSearch and it is appended to every
		// result this method returns; other views keep it empty.
		String viewName = viewCtx.getModel().getViewName();
		String criteriaQuery = "";
		String flag = null;	
		String clr_fi = null;
		HttpServletRequest request = viewCtx.getRequest();
		if(viewName != null && (viewName.equals("AdvancedSearchResult") || viewName.equals("AdvancedALSearchResult") || viewName.equals("SQLAdvancedALSearchResult")|| viewName.equals("AdvancedALPSearchResult") || viewName.equals("BulkEditSearchResult")))
		{
			try 
			{			
				criteriaQuery = AdvanceSearch.getSearchResult(request);
				flag = request.getParameter("FLAG");
				clr_fi = request.getParameter("CLR_FI");
			} 
			catch (Exception ex) 
			{
				ex.printStackTrace();
			}
		}
		// FLAG is read only for the five advanced views, so every other view takes this branch and
		// rebuilds the criteria from the saved columns and values.
		if(flag == null)
		{
			boolean valueOnlySearch = false;
			String isAdvSearchUrlParam = (String)viewCtx.getURLStateParameter("VALUEONLYSEARCH");
			String isAdvSearchStateParam = (String)viewCtx.getStateParameter("VALUEONLYSEARCH");
			// VALUEONLYSEARCH counts when present in either URL state or state, whatever its
			// value.
			if (isAdvSearchUrlParam != null || isAdvSearchStateParam != null)
			{
				valueOnlySearch = true;
			}
			// The URL state value wins; the saved state is read only when the URL state lacks it,
			// and the same holds for the values below.
			String searchColumns = (String)viewCtx.getURLStateParameter("SEARCH_COLUMN");
			if(searchColumns == null){
				searchColumns = (String)viewCtx.getStateParameter("SEARCH_COLUMN");
			}
			String searchValues = (String)viewCtx.getURLStateParameter("SEARCH_VALUE");
			if(searchValues == null){
				searchValues = (String)viewCtx.getStateParameter("SEARCH_VALUE");
			}
			if (searchColumns != null && searchValues != null) 
			{			
				String []columnNames = searchColumns.split(",");
				// In value-only mode the values array is the column list itself; the search text
				// is then taken whole from searchValues when the loop reaches PMP__COLUMN__NAME.
				String []columnValues = searchColumns.split(",");
				if(!valueOnlySearch)
				{
					columnValues = searchValues.split(",");
				}
				// The special column is appended only once. Both arrays were split before this, so
				// the appended entry is not visited in this call, only on the next request that
				// reads the saved lists.
				if(searchColumns.indexOf("PMP__COLUMN__NAME")<0)	
				{
					searchColumns = searchColumns+",PMP__COLUMN__NAME";
					searchValues = searchValues+","+criteriaQuery;
					viewCtx.setStateParameter("PMP__COLUMN__CRITERIA",criteriaQuery );
				}
				// Unpaired entries are dropped: columns "A,B,C" with values "x,y" give two
				// conditions.
				int colSize = Math.min(columnNames.length, columnValues.length);
				StringBuilder criteriaString = new StringBuilder();
				for (int count = 0; count < colSize; count++) 
				{
					// The value is wrapped for a substring match, "abc" becoming "%abc%", before
					// both escapes run on it.
					String valueMatch = "%" + columnValues[count] + "%";
					if(count > 0) 
					{
						// MySQL takes && as AND; the other two databases need the keyword.
						if(PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL)
						{
							criteriaString.append(" AND ");	
						}
						else
						{
							criteriaString.append(" && ");
						}
					}
					valueMatch = ClientUtil.escapeSpecialCharacters( valueMatch );
					valueMatch = TemplateAPI.getEscapedSearchString(valueMatch);
					if(columnNames[count].equals("PMP__COLUMN__NAME"))
					{
						if (valueOnlySearch)
						{
							// The whole search value, not one comma-separated piece, is escaped
							// and turned into criteria, with a separate builder for MSSQL. If the
							// builder throws, only an INFO log is written and valueMatch keeps its
							// escaped pattern.
							String escapedString= ClientUtil.checkAndEscapeSQLValueString(searchValues);
							try
							{
								if(PersistenceHandler.isMSSQL)
								{
									valueMatch=PMPUtils.getSQLSearchCriteria(escapedString);
								}
								else
								{
									valueMatch=PMPUtils.getSearchCriteria(escapedString);
								}
							}
							catch (Exception e)
							{
								log.log(Level.INFO, "Exception occured while creating the Search-Query");
							}
							// A non-empty result gets an AND prefix so it can follow the "(1=1) "
							// placed in front of the whole criteria in value-only mode.
							if(!valueMatch.trim().equals(""))
							{
								valueMatch = " AND "+valueMatch; 
							}
							criteriaString.append(valueMatch);
						}
						else
						{	
							// The special column's criteria is SQL: the one this controller built and kept in the view's state, not the request's copy
							Object columnCriteria = viewCtx.getStateParameter("PMP__COLUMN__CRITERIA");
							criteriaString.append( columnCriteria != null ? columnCriteria : "(1=1) " );
						}
					}
					else
					{
						// A search column from the URL goes into the SQL as a name, so it must be one
						if (!columnNames[count].trim().matches("^[A-Za-z0-9_.]+$"))
						{
							throw new IllegalArgumentException("Invalid search column: " + columnNames[count]);
						}
						if (PersistenceHandler.isMSSQL)
						{
							// For AdvancedSearchResult the pattern is wrapped in __ markers and
							// each single quote becomes ____. When getSQLString runs on MSSQL with
							// the optimized query allowed, every __ turns into a quote, so
							// __%ab____c%__ becomes '%ab''c%', an escaped quote inside a quoted
							// literal.
							if(viewCtx.getModel().getViewName() != null && viewCtx.getModel().getViewName().equals("AdvancedSearchResult"))
							{
								criteriaString.append(" CAST(" +  columnNames[count]  + " AS CHAR) ").append(" LIKE __").append(valueMatch.replaceAll("\'", "____")).append("__");
							}
							else
							{
								criteriaString.append( columnNames[count]  ).append( " LIKE '" ).append( valueMatch).append('\'');	
							}
						}
						else if(PersistenceHandler.isPGSQL)
						{
							if(viewCtx.getModel().getViewName() != null && viewCtx.getModel().getViewName().equals("AdvancedSearchResult"))
							{
								// PostgreSQL uses ILIKE for a case-insensitive match, with the
								// same marker form for AdvancedSearchResult.
								criteriaString.append( columnNames[count]  ).append( " ILIKE __" ).append(valueMatch.replaceAll("\'", "____")).append("__");
							}
							else
							{
								criteriaString.append( columnNames[count]  ).append( " ILIKE '" ).append( valueMatch).append('\'');
							}
						}
						else
						{
							// MySQL casts the column to CHAR and double-quotes the pattern.
							criteriaString.append(" CAST(" +  columnNames[count]  + " AS CHAR) ").append(" LIKE \"").append(valueMatch).append('\"');
						}
					}
				}
				String temp="";
				// Only value-only mode gets the "(1=1) " prefix, and its flag is saved so the next
				// request stays value-only.
				if(valueOnlySearch)
				{
					viewCtx.setStateParameter("VALUEONLYSEARCH","true");
					viewCtx.setURLStateParameter("VALUEONLYSEARCH","true");
					temp = "(1=1) ";
				}
				// The saved column list includes PMP__COLUMN__NAME once appended, and the saved
				// values carry criteriaQuery after it.
				viewCtx.setStateParameter("SEARCH_COLUMN",searchColumns );
				viewCtx.setStateParameter("SEARCH_VALUE",searchValues );
				viewCtx.setURLStateParameter("SEARCH_COLUMN",searchColumns );
				viewCtx.setURLStateParameter("SEARCH_VALUE",searchValues );
				return temp+criteriaString.toString()+criteriaQuery;
			}
			else
			{
				// With no saved columns or values, the state is seeded with the special column
				// alone and a criteria that matches all rows plus criteriaQuery.
				searchColumns = "PMP__COLUMN__NAME";
				searchValues = "(1=1) "+criteriaQuery;
				viewCtx.setStateParameter("PMP__COLUMN__CRITERIA",searchValues );
				viewCtx.setStateParameter("SEARCH_COLUMN",searchColumns );
				viewCtx.setStateParameter("SEARCH_VALUE",searchValues );
				viewCtx.setURLStateParameter("SEARCH_COLUMN",searchColumns );
				viewCtx.setURLStateParameter("SEARCH_VALUE",searchValues );
				return "(1 = 1) "+criteriaQuery;
			}
		}
		else
		{
			// FLAG set means a new advanced search was submitted; the returned criteria is only
			// criteriaQuery after a condition that matches all rows.
			String searchColumns = "PMP__COLUMN__NAME";
			String searchValues = "(1=1) "+criteriaQuery;
			viewCtx.setStateParameter("PMP__COLUMN__CRITERIA",searchValues );
			
			//**** For simple search, the raw search value is stored in the state params
			//	so that the search can be done on the value only
			
			if (request.getParameter("ADVSEARCH")==null)  {
				String originalSearchString=request.getParameter("value_1");
				viewCtx.setStateParameter("VALUEONLYSEARCH","true");
				viewCtx.setURLStateParameter("VALUEONLYSEARCH","true");
				viewCtx.setStateParameter("SEARCH_COLUMN",searchColumns );
				viewCtx.setStateParameter("SEARCH_VALUE",originalSearchString );
				viewCtx.setURLStateParameter("SEARCH_COLUMN",searchColumns );
				viewCtx.setURLStateParameter("SEARCH_VALUE",originalSearchString );
			}
			else {
				viewCtx.setStateParameter("SEARCH_COLUMN",searchColumns );
				viewCtx.setStateParameter("SEARCH_VALUE",searchValues );
				viewCtx.setURLStateParameter("SEARCH_COLUMN",searchColumns );
				viewCtx.setURLStateParameter("SEARCH_VALUE",searchValues );
			}
			// Only the exact text "TRUE" sets _FI to "1".
			if("TRUE".equals(clr_fi))
			{
				viewCtx.setStateParameter("_FI","1");
			}
			return "(1 = 1) "+criteriaQuery;
		}
	}
	
	/**
	 * The Range start index is one-based and LIMIT takes a zero-based offset, so one is
	 * subtracted: start 26 with 25 objects gives " LIMIT 25,25". With FLAG set, the fixed Range(1,
	 * 25) always gives " LIMIT 0,25".
	 */
	public String getLimit(ViewContext view, Range r)
	{
		HttpServletRequest request = view.getRequest();
		String flag = request.getParameter("FLAG");
		String toReturn = "";
		if(flag != null)
		{
			Range range = new Range(1, 25);
			toReturn = " LIMIT "+(range.getStartIndex()-
			1)+","+range.getNumberOfObjects();
		}
		else
		{
			toReturn = " LIMIT "+(r.getStartIndex()-1)+","+r.getNumberOfObjects();
		}
		return toReturn;
	}
	
	// Only a numeric resource id may go into the query; anything else becomes null
	private static String toResourceId(String resourceId)
	{
		if(resourceId == null)
		{
			return null;
		}
		try
		{
			// "  42 " becomes "42"; "1 OR 1=1" throws NumberFormatException and becomes null,
			// which puts "PTRX_RID = null" into the query, a comparison no row satisfies in SQL.
			return String.valueOf(Long.parseLong(resourceId.trim()));
		}
		catch(NumberFormatException e)
		{
			return null;
		}
	}
	
	@Override
	public String getSQLString(ViewContext viewCtx) throws Exception 
	{
		// The parent SQL must contain WHERE; otherwise lastIndexOf gives -1 and substring throws.
		// Everything from the last WHERE to the end is reused as the filter on the rebuilt query.
		String sql = super.getSQLString(viewCtx);
		HttpServletRequest request=viewCtx.getRequest();
		String userName=request.getUserPrincipal().getName();
		String searchCriteria = sql.substring(sql.lastIndexOf("WHERE"),sql.length());
		String viewName=viewCtx.getModel().getViewName();	
		boolean isOptimizedQueryChangeAllowed = ResourceTabHandler.isOptimizedQueryChangeAllowed();
		
		// With the optimized query allowed, the computed query from PasswordHandler takes the
		// place of the parent's SELECT and the criteria is appended to it.
		if(viewName.equals("AdvancedALPSearchResult") && isOptimizedQueryChangeAllowed)
		{
			if (PersistenceHandler.isMSSQL)
			{
				// Turns the __ markers left by getSearchCriteria into single quotes; on the other
				// databases they stay as they are.
				searchCriteria=searchCriteria.replaceAll("__","'");
			}
			// The row list is limited to one resource; a non-numeric id becomes null.
			String resourceId = toResourceId(request.getParameter("RESOURCEID"));
			if(PersistenceHandler.isPGSQL)
			{
				searchCriteria = searchCriteria + " AND ( \"PTRX_RID\" = "+ resourceId+" )";
			}
			else
			{
				searchCriteria = searchCriteria + " AND ( PTRX_RID = "+ resourceId+" )";
			}
			sql = PasswordHandler.getComputedQuery(request)+" "+searchCriteria;
			
			if(PersistenceHandler.isPGSQL)
			{
				// PostgreSQL and MSSQL get the full column list in GROUP BY; MySQL groups by
				// PTRX_RID and PTRX_AID only.
				sql = sql + " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_ATYPE\",\"PTRX_DNSN\","+
				"\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\","+
				"\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\","+
				"\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";
			}
			else if (PersistenceHandler.isMSSQL)
			{
				sql = sql + " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,"+
				"C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,"+
				"C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,"+
				"A19,A20,A21,A22,A23,A24,PTRX_NOTES";
			}
			else
			{
				sql = sql + " GROUP BY PTRX_RID,PTRX_AID";
			}
		}
		else if(viewName.equals("SQLAdvancedALSearchResult") && isOptimizedQueryChangeAllowed)
		{
			if (PersistenceHandler.isMSSQL)
			{
				searchCriteria=searchCriteria.replaceAll("__","'");
			}
			sql = PasswordHandler.getComputedQuery(request)+" "+searchCriteria;
			if (PersistenceHandler.isPGSQL)
			{
				sql = "select \"PTRX_RID\",MIN(\"PTRX_AID\") AS \"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_ATYPE\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\","+
				"\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\""+
				" from ( "+sql+" GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_ATYPE\",\"PTRX_DNSN\","+
				"\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\","+
				"\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\","+
				"\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\") AS Ptrx_DummyPwds GROUP BY \"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_ATYPE\",\"PTRX_DNSN\","+
				"\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\","+
				"\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\"";
			}
			else if (PersistenceHandler.isMSSQL)
			{
				sql = "select PTRX_RID,PTRX_RNAME,PTRX_DESC,PTRX_ATYPE,MAX(PTRX_TIME) AS PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,"+
				"C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20," +
				"C21,C22,C23,C24"+
				" from ( "+sql+" GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,"+
				"C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,"+
				"C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,"+
				"A19,A20,A21,A22,A23,A24,PTRX_NOTES) AS Ptrx_DummyPwds GROUP BY PTRX_RID,PTRX_RNAME,PTRX_DESC,PTRX_ATYPE,PTRX_DNSN,PTRX_DEPT,"+
				"PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10," +
				"C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24";
			}
			else
			{
				sql = sql +" GROUP BY PTRX_RID";
			}
		}
		else if(isOptimizedQueryChangeAllowed)
		{
			// Every other view takes the same computed query and grouping as the single-resource
			// branch, without the resource filter.
			if (PersistenceHandler.isMSSQL)
			{
				searchCriteria=searchCriteria.replaceAll("__","'");
			}
			sql = PasswordHandler.getComputedQuery(request)+" "+searchCriteria;
			
			if(PersistenceHandler.isPGSQL)
			{
				sql = sql + " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_ATYPE\",\"PTRX_DNSN\","+
				"\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\","+
				"\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\","+
				"\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";
			}
			else if (PersistenceHandler.isMSSQL)
			{
				sql = sql + " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,"+
				"C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,"+
				"C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,"+
				"A19,A20,A21,A22,A23,A24,PTRX_NOTES";
			}
			else
			{
				sql = sql + " GROUP BY PTRX_RID,PTRX_AID";
			}
		}
		else
		{
			// Without the optimized query, MSSQL reads from #GroupPasswords with the grouping from
			// PMPConstants.
			if (PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL)
			{		
				String resourceId = toResourceId(request.getParameter("RESOURCEID"));
	
				ArrayList userNameAl = new ArrayList();
				
				String groupby = PMPConstants.getGroupByString(false);
				
				userNameAl.add(userName);
				
				if(viewName.equals("AdvancedALPSearchResult"))
				{
					if(PersistenceHandler.isPGSQL)
					{
						searchCriteria = searchCriteria + " AND ( \"PTRX_RID\" = "+ resourceId+" )";
					}
					else
					{
						searchCriteria = searchCriteria + " AND ( PTRX_RID = "+ resourceId+" )";
					}
				}
				
				if(PersistenceHandler.isPGSQL)
				{
					// Every USERID in the criteria is quoted for PostgreSQL.
					searchCriteria = searchCriteria.replace("USERID","\"USERID\"");
				}
				
				sql = "select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME, PTRX_PWD,"+
					" MIN(CAST(PTRX_ATYPE AS INT)) as SAT,"+
					" MAX(PTRX_TIME) AS PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,"+
					"C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20," +
					"C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,"+
					"A19,A20,A21,A22,A23,A24,PTRX_NOTES from #GroupPasswords as PasswordTable "+searchCriteria
					+" "+ groupby;
				
				// PostgreSQL does not use the #GroupPasswords query: selectColumns and
				// groupByColumns hold the column list and the WHERE plus GROUP BY text,
				// isSelectColumns is set, and the returned SQL is a plain select over
				// PTRX_DUMMYPASSWORDS.
				if(PersistenceHandler.isPGSQL)
				{
					selectColumns="\"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\", \"PTRX_PWD\","+
						"  MIN(\"PTRX_ATYPE\") AS \"PTRX_ATYPE\", " +
						"\"PTRX_TIME\",\"PTRX_DNSN\", \"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\"," +
						"\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\""+
						",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\","+
						"\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";
					
					groupByColumns = " "+searchCriteria
						+" GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\", \"PTRX_PWD\", "+
						"\"PTRX_TIME\",\"PTRX_DNSN\", \"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\"," +
						"\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\""+
						",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\","+
						"\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";
					isSelectColumns = true;
					sql="SELECT * from PTRX_DUMMYPASSWORDS";	
				}
				
				// The SQL auto-logon view replaces the query above with one row per resource,
				// grouped by PMPConstants.autoLogonGroupBy; on PostgreSQL the members are set
				// again for the same per-resource shape.
				if(viewName.equals("SQLAdvancedALSearchResult"))
				{
					sql = "select PTRX_RID,PTRX_RNAME,PTRX_DESC,MIN(CAST(PTRX_ATYPE AS INT)) as SAT,"+
						" MAX(PTRX_TIME) AS PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,"+
						"PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20," +
						"C21,C22,C23,C24"+
						" from #GroupPasswords as PasswordTable "
						+searchCriteria+" "+ PMPConstants.autoLogonGroupBy;
					
					if(PersistenceHandler.isPGSQL)
					{
						selectColumns="\"PTRX_RID\",MIN(\"PTRX_AID\") AS \"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",MIN(\"PTRX_ATYPE\") AS \"PTRX_ATYPE\",\"PTRX_DNSN\""+
						 ",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\","+
						 "\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\""+
						 ",\"C21\",\"C22\",\"C23\",\"C24\"";
						
						groupByColumns = " "+searchCriteria
						+" GROUP BY \"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_DNSN\","+
						"\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\","+
						 "\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\""+
						 ",\"C21\",\"C22\",\"C23\",\"C24\"";
						isSelectColumns = true;
						sql = "SELECT * FROM PTRX_DUMMYPASSWORDS";
					}
				}
			}
			else
			{
				// MySQL keeps the parent's SQL and appends to its end, so the resource filter
				// joins the existing WHERE clause, and the SQL auto-logon view is grouped by
				// PTRX_RID.
				if(viewName.equals("AdvancedALPSearchResult"))
				{
					String resourceId = toResourceId(request.getParameter("RESOURCEID"));
					sql = sql + " AND PTRX_RID = " + resourceId;
				}
				if(viewName.equals("SQLAdvancedALSearchResult"))
				{
					sql = sql + " GROUP BY PTRX_RID ";
				}
			}
		}
		return sql;
	}
}
