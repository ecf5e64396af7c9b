/*
 * Builds the SQL behind the resource and resource-group password views, choosing by database
 * backend (SQL Server, PostgreSQL or MySQL) and by
 * ResourceTabHandler.isOptimizedQueryChangeAllowed. On MySQL without that flag, updateViewModel
 * first fills a temporary table through ResourceHomeHandler or ResourceGroupHandler, lets the
 * superclass build the model, then drops the table on the same connection; in every other case it
 * goes straight to the superclass. getSQLString cuts the WHERE tail off the superclass query and
 * grafts it onto a replacement query. getVariableValue and getSearchCriteria return the text
 * fragments for organization ranges, group unions, OS-type and URL filters and column searches.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PasswordHandler;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceGroupHandler;
import com.adventnet.passtrix.ResourceHomeHandler;
import com.adventnet.passtrix.ResourceTabHandler;
import com.adventnet.passtrix.SQLResourceGroupHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.persistence.DataAccess;

import java.sql.Connection;
import java.sql.Statement;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

public class ResourceGroupController extends SPViewController
{
    @Override
    public void updateViewModel(ViewContext viewCtx) throws Exception
    {
    	try{
    	    HttpServletRequest request = viewCtx.getRequest();
    	    String viewName = request.getParameter("VIEW_NAME");
    	    // SQL Server and PostgreSQL, and MySQL with the optimized flag set, need no temporary
    	    // table here; their query is swapped in later by getSQLString.
    	    if(PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL)
    	    {
    		super.updateViewModel(viewCtx);
    	    }
    	    else
    	    {
    		if(ResourceTabHandler.isOptimizedQueryChangeAllowed())
    		{
    		    super.updateViewModel(viewCtx);
    		}
    		else
    		{
    	    		updateMySQLViewModel(viewCtx);
    		}
	    }
	}catch(Exception ex){
	    // Any failure is printed and swallowed, so the caller gets no exception and the model may
	    // be left unbuilt.
	    ex.printStackTrace();
	}
    }
    
    /**
     * Fills a temporary table, builds the view model, then commits, all in one transaction; on
     * failure it rolls back. The connection returned by insertTempQuery is owned by this method
     * and is closed in the finally block.
     */
    public void updateMySQLViewModel(ViewContext viewCtx) throws Exception
    {
    	try{
	    Connection conn = null;
	    Statement stmt  = null;
	    Long userId = null;
	    try{
	        DataAccess.getTransactionManager().begin();
	        HttpServletRequest request = viewCtx.getRequest();
	        String viewName = viewCtx.getModel().getViewName();
	        String view = request.getParameter("VIEW_NAME");
    	        String groupId = request.getParameter("GROUPID");
    	        // Uses the same test as getSQLString: the resource home view, or no group chosen
    	        // (GROUPID absent or the text "null"), reads from the home temp data; any real
    	        // group id reads from the group temp data.
    	        if((view != null && view.toUpperCase().startsWith("RESOURCEHOMEVIEW")) || groupId == null || "null".equals(groupId))
    	        {
			
			// Shared-resource views pass their view name through to the two-argument
			// insertTempQuery; other home views use the request alone.
			if(viewName.startsWith("UserResourceShared"))
			{
	        		conn = ResourceHomeHandler.insertTempQuery(request, viewName);
	        	}
	        	else
	        	{
	        		conn = ResourceHomeHandler.insertTempQuery(request);
	        	}
    	        }
    	        else{
    		    conn = ResourceGroupHandler.insertTempQuery(request);
    	        }
    		// The superclass runs while the temporary table still exists; it is dropped only in
    		// the finally block, after this call and the commit.
    		super.updateViewModel(viewCtx);
    		DataAccess.getTransactionManager().commit();
	   }catch(Exception ex){
    		ex.printStackTrace();
    		// Rollback is reached only after a failure in begin, insertTempQuery, the superclass
    		// call or commit; the finally block still drops the table and closes the connection.
    		DataAccess.getTransactionManager().rollback();
	   }finally{
    		if(conn != null && !conn.isClosed())
    		{
    	    	   try{
        	    	    	stmt = conn.createStatement();
        	    	    	// MySQL temporary tables belong to the connection that made them, so
        	    	    	// the drop must go through this same connection before it is closed.
        	    	    	stmt.executeUpdate("DROP TEMPORARY TABLE IF EXISTS PasstrixTemp.Ptrx_DummyPasswords");
        	    	    	if(stmt != null){
            	    		stmt.close();
                    		}
                    		conn.close();
    		   	}catch(Exception ex)
    	    	   	{
            	    	   ex.printStackTrace();
               		}
		    
    		}
    	 }
	    }catch(Exception e){
	    	e.printStackTrace();
    	    }
    }
    
    /**
     * Resolves the named template variables MSPCRITERIA, QUERY1, KEY and RDPCRITERIA; a null or
     * any other name goes to the superclass.
     */
    public String getVariableValue(ViewContext viewCtx, String variableName){
	if((variableName!=null) && (variableName.equals("MSPCRITERIA"))){
		Long orgId = null;
		// "(1 = 1)" matches every row, so with MSP off no organization filter is applied.
		String mspCriteria = "(1 = 1)";
		if(MSPUtil.isMSPEnabled){
			orgId = MSPUtil.getOrgIdLongFromThreadLocal();
			HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
			Long[] idRange = orgIdRangeMap.get(orgId);
			Long startId = idRange[0];
			Long endId = idRange[1];
			// The current organization's id range bounds the resource ids; for a range of 1000 to
			// 1999 this gives (PTRX_RID BETWEEN '1000' AND '1999').
			mspCriteria = "(PTRX_RID BETWEEN '"+startId+"' AND '"+endId+"')";
			if(PersistenceHandler.isPGSQL){
				// PostgreSQL quotes the column name as an identifier; otherwise the text is the
				// same.
				mspCriteria = "(\"PTRX_RID\" BETWEEN '"+startId+"' AND '"+endId+"')";
			}
		}
		return mspCriteria;
	    }
	else if((variableName!=null) && (variableName.equals("QUERY1"))){
        	String q  = "";
        	HttpServletRequest request = viewCtx.getRequest();
        	try{
			q = ResourceGroupHandler.getGroupQuery(request);
			if(q!=null && !q.equals(""))
			{
		    		// The "UNION " prefix lets the template place this group query directly after
		    		// another SELECT; when there is no group query, or it throws, the variable is
		    		// empty and nothing is appended.
		    		q  = "UNION " + q;
			}
		}catch(Exception ex)
	        {
		    ex.printStackTrace();
		}
		return q;
    	}
	else if((variableName!=null) && (variableName.equals("KEY"))){
    		return PMPUtils.getEnterpriseInfo();
	}
	else if((variableName!=null) && (variableName.equals("RDPCRITERIA"))){
	    	String viewName  = viewCtx.getUniqueId();
    	    String q = "";
    	    // Only auto-logon, Windows RDP, Linux SSH and SQL password views get an OS-type
    	    // filter; the third argument to getOSTypeCriteriaForView is true only on PostgreSQL.
    	    if(viewName != null && (viewName.startsWith("AutoLogonPasswords") || viewName.startsWith("WindowsRDP") || viewName.startsWith("LinuxSSH") || viewName.startsWith("SqlPasswords")))
    	    {
    		try{
    		    	HttpServletRequest request = viewCtx.getRequest();
    		    	String groupId = request.getParameter("GROUPID");
    		    	    	if(PersistenceHandler.isPGSQL)
    		    		{
						q = AutoLogonHelperUtil.getOSTypeCriteriaForView(viewName, false, true);//for PostgreSQL
					}
    		    		else{
					q = AutoLogonHelperUtil.getOSTypeCriteriaForView(viewName, false, false);
				}
    		}catch(Exception e){
    		    	e.printStackTrace();
    		}
    	    }
	    else if(viewName != null && viewName.startsWith("BookmarkletsLoginView"))
	    {
		    if(PersistenceHandler.isMSSQL)
		    {
			    // If this text reaches getSQLString's SQL Server step that turns each "__" into a
			    // single quote, "____" becomes the literal ''.
			    q = "((PTRX_RURL IS NOT NULL) AND PTRX_RURL != ____ ) AND ";
		    }
		    else if(PersistenceHandler.isPGSQL)
		    {
			    q = "((\"PTRX_RURL\" IS NOT NULL) AND \"PTRX_RURL\" != '') AND ";
		    }
		    else
		    {
			    // MySQL takes a double-quoted string literal here; PostgreSQL above uses single
			    // quotes and quotes the column name.
			    q = "((PTRX_RURL IS NOT NULL) AND PTRX_RURL != \"\") AND ";
		    }
	    }
    	    // Views that match neither case get an empty fragment.
    	    return q;
    	}
	else{
        return super.getVariableValue(viewCtx,variableName);
        }
    }

    /**
     * Turns the search column and value lists into one WHERE condition. Each is read from URL
     * state first and from view state as a fallback. It returns "(1 = 1)" (match all) when either
     * list is missing or any column name fails the pattern check.
     */
    public String getSearchCriteria(ViewContext viewCtx) 
    {
    	HttpServletRequest request = viewCtx.getRequest();
    	String groupId = request.getParameter("GROUPID");
    	String searchColumns = (String)viewCtx.getURLStateParameter("SEARCH_COLUMN");
    	String viewname  = viewCtx.getModel().getViewName();
    	
    	if(searchColumns == null)
    		searchColumns = (String)viewCtx.getStateParameter("SEARCH_COLUMN");
    	String searchValues = (String)viewCtx.getURLStateParameter("SEARCH_VALUE");
    	if(searchValues == null)
    	    searchValues = (String)viewCtx.getStateParameter("SEARCH_VALUE");

    	if(searchColumns == null || searchValues == null)
    	{
    	    return "(1 = 1)";
    	}

    	// Columns and values pair by position. A comma inside a search value shifts the pairing,
    	// except in the last column's value, which keeps the rest of the text, commas included.
    	// Columns without a value are skipped below.
    	String[] columnNames = searchColumns.split(",");
    	String[] columnValues = searchValues.split(",", columnNames.length);

    	// column names come from request state and are placed into the SQL unquoted
    	for (String columnName : columnNames)
    	{
    		// Only letters, digits, underscores and dots, with optional spaces around them, are
    		// accepted; one bad name drops the whole search instead of skipping that column.
    		if(!columnName.matches("\\s*[A-Za-z0-9_.]+\\s*"))
    		{
    		    return "(1 = 1)";
    		}
    	}

    	// With columns "A,B,C" and values "x", colSize is 1 and only A is searched.
    	int colSize = Math.min(columnNames.length, columnValues.length);
    	StringBuilder criteriaString = new StringBuilder();
    	for (int count = 0;count <colSize;count++) 
    	{
	    	// Each value is wrapped in % wildcards so it matches anywhere in the column, and is
	    	// then passed through both escaping helpers before it goes between quotes.
	    	String valueMatch = "%" + columnValues[count] + "%";
	    	if(count > 0)
	    	{
			if(PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL)
			{
		    		criteriaString.append("AND");
			}
			else
			{
		    		// MySQL joins conditions with &&; the other backends use AND. Neither gets
		    		// spaces around it, so each condition below starts with its own leading space
		    		// or quote.
		    		criteriaString.append("&&");
			}
	    	}
	    	valueMatch = ClientUtil.escapeSpecialCharacters(valueMatch);
	    	valueMatch = TemplateAPI.getEscapedSearchString(valueMatch); 
	    	if(PersistenceHandler.isMSSQL)
	    	{
			// SQL Server and MySQL cast the column to CHAR so non-text columns can be compared
			// with LIKE.
			criteriaString.append(" CAST(" + columnNames[count] + " AS CHAR) ").append(" LIKE '").append(valueMatch).append('\''); 
	    	}
	    	else if(PersistenceHandler.isPGSQL)
	    	{
	    		// PostgreSQL quotes the column name as an identifier and uses ILIKE, which matches
	    		// case-insensitively.
	    		criteriaString.append("\"").append(columnNames[count]).append("\"").append(" ILIKE '").append(valueMatch).append('\'');
		}
	    	else
	    	{
            criteriaString.append(" CAST(" + columnNames[count] + " AS CHAR) ").append(" LIKE \"").append(valueMatch).append('"'); 
	    	}
    	}
    	// The resolved lists are written back to both state and URL state, so lists that came only
    	// from state also end up in URL state.
    	viewCtx.setStateParameter("SEARCH_COLUMN", searchColumns); 
    	viewCtx.setStateParameter("SEARCH_VALUE", searchValues); 
    	viewCtx.setURLStateParameter("SEARCH_COLUMN", searchColumns); 
    	viewCtx.setURLStateParameter("SEARCH_VALUE", searchValues); 
    	return criteriaString.toString();
    }

    /**
     * Replaces the superclass SQL with a backend-specific query that reuses the superclass WHERE
     * clause. It may also set the superclass fields selectColumns, groupByColumns and
     * isSelectColumns, for the superclass to build the PostgreSQL query.
     */
    public String getSQLString(ViewContext viewCtx) throws Exception 
    {
	String sqlQuery = super.getSQLString(viewCtx);
	HttpServletRequest request = viewCtx.getRequest();
	String view = request.getParameter("VIEW_NAME");
	String viewName = viewCtx.getModel().getViewName();
    String groupId = request.getParameter("GROUPID");
    // The search filter is everything from the last "WHERE" in the superclass SQL to its end,
    // WHERE keyword included, and it is appended to every replacement query below.
    String searchCriteria = sqlQuery.substring(sqlQuery.lastIndexOf("WHERE"),sqlQuery.length());
	// Matches the resource home view, or no group chosen together with one of the listed view-name
	// prefixes.
	if((view != null && view.toUpperCase().startsWith("RESOURCEHOMEVIEW")) || ((groupId == null || groupId.equals("null")) && (viewName.startsWith("AutoLogonPasswords")||viewName.startsWith("GroupPasswords") || viewName.startsWith("ResourceGroupHomeFilter")||viewName.startsWith("SQLAdvancedALSearchResult") || viewName.startsWith("AdvancedSearchResult") || viewName.startsWith("BulkEditSearchResult") || viewName.startsWith("AdvancedALPSearchResult") || viewName.startsWith("WinRDPPwdGrpView")))) 
	{
		String userName = null;
		// The user name comes from the request principal, or else from the numeric LOGGEDINUSERID
		// request attribute.
		if(request.getUserPrincipal() != null)
		{
			userName = request.getUserPrincipal().getName();
		}
		else
		{
			Long userId = Long.parseLong((String)request.getAttribute("LOGGEDINUSERID"));
			userName = PMPUtils.getUserName(userId);
		}
		Long userId = PersistenceHandler.getUserId(userName); 

		if(ResourceTabHandler.isOptimizedQueryChangeAllowed())
		{
			if(PersistenceHandler.isMSSQL)
			{
				// On SQL Server each "__" in the WHERE tail is turned into a single quote before
				// it is reused.
				searchCriteria = searchCriteria.replaceAll("__", "'");
			}
		 	sqlQuery = PasswordHandler.getComputedQuery(request, true)+" "+searchCriteria;
		 	if(PersistenceHandler.isPGSQL)
		 	{
		 		sqlQuery = sqlQuery+"  GROUP BY \"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\"";
		 	}
		 	else if(PersistenceHandler.isMSSQL)
		 	{
		 		sqlQuery = sqlQuery+"  GROUP BY PTRX_RID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_DNSN,PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24";
		 	}
		 	else
		 	{
		 		// MySQL groups by PTRX_RID alone; the other two backends list every selected
		 		// non-aggregate column in GROUP BY.
		 		sqlQuery = sqlQuery + " GROUP BY PTRX_RID";
		 	}
		 	return sqlQuery;
		}
		else
		{
			if(!PersistenceHandler.isPGSQL && !PersistenceHandler.isMSSQL)
			{
				// MySQL without the optimized flag keeps the superclass SQL unchanged, which reads
				// the temporary table filled in updateMySQLViewModel.
				return sqlQuery;
			}
		}
	}
	// Reached by SQL Server and PostgreSQL in all cases, and by MySQL only with the optimized flag
	// when the branch above did not return.
	if(PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL || ResourceTabHandler.isOptimizedQueryChangeAllowed())
	{
		if((view != null && view.toUpperCase().startsWith("RESOURCEHOMEVIEW")) || (groupId == null || "null".equals(groupId)))
		{
			
			if(viewName.startsWith("UserResourceShared"))
			{
				if(ResourceTabHandler.isOptimizedQueryChangeAllowed())
				{
					String userIdStr = request.getParameter("USERID");
					// In the optimized shared-resource case USERID must be present and numeric for
					// the computed query to be built.
					Long userIdLong = new Long(userIdStr);
		    	sqlQuery = PasswordHandler.getComputedQuery(userIdLong, true)+" "+searchCriteria;
		    	if(PersistenceHandler.isPGSQL)
		    	{
		    		sqlQuery = sqlQuery+"  GROUP BY \"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\"";
		    	}
		    	else
		    	{
		    		sqlQuery = sqlQuery+"  GROUP BY PTRX_RID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_DNSN,PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24";
		    	}
				}
				else
				{
		    		String userIdParam = request.getParameter("USERID");
		    		// A missing USERID is tolerated here: userIds becomes 'null'; USERID=42 gives
		    		// '42'.
		    		Long userIdValue = (userIdParam == null) ? null : Long.valueOf(userIdParam);
		    		super.userIds = "'"+userIdValue+"'";//No I18N
		    		// This SQL Server query reads the #GroupPasswords table and takes the lowest
		    		// PTRX_ATYPE per resource as SAT.
		    		sqlQuery = "select PTRX_RID,PTRX_RNAME,PTRX_DESC,MIN(CAST(PTRX_ATYPE AS INT)) as SAT,PTRX_DNSN,PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24 from #GroupPasswords "+searchCriteria
		    		+" GROUP BY PTRX_RID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_DNSN,PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24";

		    		if(PersistenceHandler.isPGSQL)
		    		{
						// For PostgreSQL the query text is handed over in pieces: selected columns
						// and the WHERE plus GROUP BY tail go to the superclass fields, and
						// sqlQuery becomes a plain select from PTRX_DUMMYPASSWORDS.
						super.selectColumns = "\"PTRX_RID\",MIN(\"PTRX_AID\") AS \"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\", MIN(\"PTRX_ATYPE\") as \"PTRX_ATYPE\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\"";
			    		super.groupByColumns = " "+searchCriteria+" GROUP BY \"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\"";
			    		super.isSelectColumns = true;  
			    		sqlQuery = "SELECT * from PTRX_DUMMYPASSWORDS";//No I18N 
		    		}
				}
			}
			else
			{
				if(ResourceTabHandler.isOptimizedQueryChangeAllowed())
				{
					if(PersistenceHandler.isMSSQL)
					{
						// The same "__" to quote step as above, applied on this path too.
						searchCriteria = searchCriteria.replaceAll("__", "'");
					}
		    	sqlQuery = PasswordHandler.getComputedQuery(request, true)+" "+searchCriteria;
		    	if(PersistenceHandler.isPGSQL)
		    	{
		    		sqlQuery = sqlQuery+"  GROUP BY \"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\"";
		    	}
		    	else
		    	{
		    		sqlQuery = sqlQuery+"  GROUP BY PTRX_RID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_DNSN,PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24";
		    	}
				}
				else
				{ 	
					// Unlike the shared-resource query above, this one keeps DOMAINNAME in both
					// SELECT and GROUP BY and aliases the table as PasswordTable.
					sqlQuery = "SELECT PTRX_RID,MIN(PTRX_AID) AS PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,MIN(CAST(PTRX_ATYPE AS INT)) AS SAT,PTRX_DNSN,PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24 from #GroupPasswords as PasswordTable "+searchCriteria+" GROUP BY PTRX_RID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_DNSN,PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24";
					if(PersistenceHandler.isPGSQL){
						super.selectColumns = " \"PTRX_RID\",MIN(\"PTRX_AID\") AS \"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",MIN(\"PTRX_ATYPE\") AS \"PTRX_ATYPE\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\"";
						super.groupByColumns = " "+searchCriteria+" GROUP BY \"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\"";
						super.isSelectColumns = true;  
						sqlQuery = "SELECT * FROM PTRX_DUMMYPASSWORDS";//No I18N
					}
				}
			}
		}
		else
		{
			// With a group chosen, the group home query becomes a derived table named
			// PasswordTable. The reused WHERE tail filters it, and rows are grouped per resource
			// with the lowest PTRX_AID kept.
			sqlQuery = SQLResourceGroupHandler.getResourceGroupHomeQuery(request);
			if(PersistenceHandler.isPGSQL)
			{
				// In all three backend variants DOMAINNAME is a constant literal rather than a
				// column, so it is left out of GROUP BY.
				sqlQuery = "SELECT \"PTRX_RID\",MIN(\"PTRX_AID\") AS \"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",'' as \"DOMAINNAME\",MIN(\"PTRX_ATYPE\") as \"PTRX_ATYPE\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\" from ( "+sqlQuery +" ) as PasswordTable "+searchCriteria+" GROUP BY \"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\"";
			}
			else if (PersistenceHandler.isMSSQL)
			{
				sqlQuery = "SELECT PTRX_RID,MIN(PTRX_AID) AS PTRX_AID,PTRX_RNAME,PTRX_DESC,'' as DOMAINNAME,MIN(CAST(PTRX_ATYPE AS INT)) as SAT,PTRX_DNSN,PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24 from ( "+sqlQuery +" ) as PasswordTable "+searchCriteria+" GROUP BY PTRX_RID,PTRX_RNAME,PTRX_DESC,PTRX_DNSN,PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24";
			}
			else
			{
				// MySQL selects PTRX_ATYPE without an aggregate or grouping, while the other
				// backends take its MIN.
				sqlQuery = "SELECT PTRX_RID,MIN(PTRX_AID) AS PTRX_AID,PTRX_RNAME,PTRX_DESC,'' AS DOMAINNAME,PTRX_ATYPE,PTRX_DNSN,PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24 from ( "+sqlQuery +" ) as PasswordTable "+searchCriteria+" GROUP BY PTRX_RID,PTRX_RNAME,PTRX_DESC,PTRX_DNSN,PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24";
			}
		}
	}
	// SQL Server and PostgreSQL paths that skipped every branch above return the superclass SQL
	// unchanged.
	return sqlQuery;
    }
    
}
