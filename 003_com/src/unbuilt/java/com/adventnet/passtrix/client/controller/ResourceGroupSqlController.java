/*
 * Supplies template variables, search criteria and the final SQL for resource and resource-group
 * list views, with separate SQL forms for MSSQL, PostgreSQL and the default backtick-quoted
 * database. getVariableValue fills placeholders such as the current organization's id range, an
 * extra UNION query, and view-specific OS-type or URL filters. getSearchCriteria turns
 * comma-separated search columns and values into LIKE conditions. getSQLString builds the
 * superclass query, keeps only its WHERE tail, attaches that tail to a base query chosen from
 * request parameters and the view name, and then appends a GROUP BY that depends on the database.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PasswordHandler;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceGroupHandler;
import com.adventnet.passtrix.SQLResourceGroupHandler;
import com.adventnet.passtrix.client.controller.pmpcontroller.PMPSqlViewController;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

public class ResourceGroupSqlController extends PMPSqlViewController {

	/**
	 * Resolves each known variable name to an SQL fragment; any other name, null included, falls
	 * through to the superclass.
	 */
	@Override
	public String getVariableValue(ViewContext vc, String variablename)
	{
		if (variablename != null && variablename.equals("MSPCRITERIA")) {
			Long orgId = null;
			// (1 = 1) is a no-op condition, so the placeholder still forms valid SQL when MSP is
			// off.
			String mspCriteria = "(1 = 1)";
			if (MSPUtil.isMSPEnabled) {
				orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
				// Each organization owns an id range stored as {start, end}, looked up by the org
				// id held in the thread. For an org mapped to {1000, 1999} the result is (PTRX_RID
				// BETWEEN '1000' AND '1999').
				HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
				Long[] idRange = orgIdRangeMap.get(orgId);
				Long startId = idRange[0];
				Long endId = idRange[1];
				mspCriteria =  "(PTRX_RID BETWEEN '"+startId+"' AND '"+endId+"')";
				if(PersistenceHandler.isPGSQL){
					// PostgreSQL gets the double-quoted identifier, matching the other PostgreSQL
					// fragments in this class.
					mspCriteria =  "(\"PTRX_RID\" BETWEEN '"+startId+"' AND '"+endId+"')";
				}
			}
			return mspCriteria;
		}
		else if (variablename != null && variablename.equals("QUERY1")) {
			String q = "";
			HttpServletRequest request = vc.getRequest();
			try {
				// The group query is prefixed with UNION so the template can append it directly
				// after another SELECT. A null result is returned as null. If the call throws, the
				// exception is printed and the empty string is returned.
				q = ResourceGroupHandler.getGroupQuery( request);
				if(q != null && !q.equals(""))
					q = "UNION " + q;
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
			return q;
		}
		else if(variablename !=null && variablename.equals("KEY")) {
				return PMPUtils.getEnterpriseInfo();
		}
		else if (variablename != null && variablename.equals("RDPCRITERIA")) {
			// Only views whose unique id starts with one of these prefixes get an OS-type filter,
			// and bookmarklet views get a URL filter; any other view yields the empty string.
			String viewName=vc.getUniqueId();
			String q = "";
			if (viewName != null && (viewName.startsWith("AutoLogonPasswords") || viewName.startsWith("WindowsRDP") || viewName.startsWith("LinuxSSH")|| viewName.startsWith("SqlPasswords"))) {
				try {
					vc.getRequest();
					// The third argument is true only on PostgreSQL. A failure is printed and
					// leaves q empty.
					if(PersistenceHandler.isPGSQL){
						q = AutoLogonHelperUtil.getOSTypeCriteriaForView(viewName, false, true);
					}else{
						q = AutoLogonHelperUtil.getOSTypeCriteriaForView(viewName, false, false);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}else if(viewName != null && viewName.startsWith("BookmarkletsLoginView")){
				// Each database spells the empty-string comparison differently: PostgreSQL uses
				// '', the default database uses "". Every URL fragment ends in AND so that further
				// conditions can follow it.
				if(PersistenceHandler.isMSSQL){
					q= "((PTRX_RURL IS NOT NULL) AND PTRX_RURL != ____ ) AND ";	
				}else if(PersistenceHandler.isPGSQL){
					q= "((\"PTRX_RURL\" IS NOT NULL) AND \"PTRX_RURL\" != '') AND ";	
			    }else{
					q= "((PTRX_RURL IS NOT NULL) AND PTRX_RURL != \"\") AND ";	
				}
			}
			
					
			return q;
		}

	

	return super.getVariableValue(vc, variablename);


}


/**
 * Overridden for to encode the string before sql query formation
 * So that any of the MYSQL special characters in the input 
 * is changed into respective escaped value present in MYSQL. 
 * e.g% is converted into \%
 * */
@Override
public String getSearchCriteria(ViewContext viewContext) 
{
	viewContext.getRequest();
	// For both parameters the URL state wins over the stored state. After the criteria are built,
	// both values are written back to both stores so that the search persists.
	String search_col = (String)viewContext.getURLStateParameter("SEARCH_COLUMN");
	if(search_col==null)
		search_col  = (String)viewContext.getStateParameter("SEARCH_COLUMN");
	String search_value = (String)viewContext.getURLStateParameter("SEARCH_VALUE");
	if(search_value==null)
		search_value  = (String)viewContext.getStateParameter("SEARCH_VALUE");
	if(search_col!=null && search_value!=null){
		// Columns and values pair by position, and the loop reads one value per column, so the
		// value list needs at least as many entries as the column list. The limit -1 keeps
		// trailing empty values, so "a," splits into two entries.
		String[] columnNames = search_col.split(",");
		String[] columnValues = search_value.split(",", -1);
		int colSize = columnNames.length;
		int count = 0;
		StringBuilder criteriaString  = new StringBuilder();
		while (count < colSize) {
			String valueMatch = "%" + columnValues[count] + "%";
			if(count > 0){
				// MSSQL and PostgreSQL join conditions with AND, the default database with &&. No
				// spaces are added around the joiner; the MSSQL and default clauses start with a
				// space of their own.
				if(PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL){
					criteriaString.append("AND");
				}else{
					criteriaString.append("&&");
				}
			}
			// Escaping runs after the % wildcards are wrapped around the value, so the pattern
			// passes through both helpers in this order.
			valueMatch=ClientUtil.escapeSpecialCharacters(valueMatch);
			valueMatch = TemplateAPI.getEscapedSearchString(valueMatch);
			// Each database uses its own identifier delimiters. MSSQL and the default database
			// cast the column to CHAR before LIKE; the default database puts the pattern in double
			// quotes, the others in single quotes.
			if(PersistenceHandler.isMSSQL){
				criteriaString.append(" CAST(" + quoteIdentifier(columnNames[count], "[", "]") + " AS CHAR) ")
				.append(" LIKE " + "'").append(valueMatch).append('\'');
			}else if(PersistenceHandler.isPGSQL){
				criteriaString.append(quoteIdentifier(columnNames[count], "\"", "\""))
				.append(" LIKE " + "'").append(valueMatch).append('\'');
			}else{
				criteriaString.append(" CAST(" + quoteIdentifier(columnNames[count], "`", "`") + " AS CHAR) ")
				.append(" LIKE " + "\"").append(valueMatch).append('"');
			}
			count++;
		}   		
		viewContext.setStateParameter("SEARCH_COLUMN", search_col);
		viewContext.setStateParameter("SEARCH_VALUE", search_value);
		
		viewContext.setURLStateParameter("SEARCH_COLUMN",search_col );
		viewContext.setURLStateParameter("SEARCH_VALUE",search_value );

		return criteriaString.toString();
	}
	else
		return "(1 = 1)";

}

/**
 * Trims the name, doubles every closing delimiter inside it, and wraps it in the given pair. For
 * example, ab]c with [ and ] becomes [ab]]c].
 */
private static String quoteIdentifier(String name, String open, String close)
{
	return open + name.trim().replace(close, close + close) + close;
}

/**
 * Replaces the superclass query with one of three base queries while keeping its search
 * conditions. Those conditions are taken as the text from the last WHERE to the end.
 */
@Override
public String getSQLString(ViewContext vc) throws Exception  

{
	String sqlQuery = super.getSQLString(vc);
	HttpServletRequest request = vc.getRequest();
	String view = request.getParameter("VIEW_NAME");
	String viewName =vc.getModel().getViewName();
	String groupId = request.getParameter("GROUPID");
	boolean isManagedOwned = Boolean.parseBoolean(request.getParameter("isManagedOwned"));
	// The superclass query must contain WHERE; otherwise lastIndexOf returns -1 and substring
	// throws.
	String searchCriteria = sqlQuery.substring(sqlQuery.lastIndexOf("WHERE"), sqlQuery.length());
	// First case: a resource-home view, or a missing group id (absent or the literal "null")
	// together with one of the listed view names. The base query is the request user's computed
	// password query, and only rows with a PTRX_AID are kept.
	if((view != null && view.toUpperCase().startsWith("RESOURCEHOMEVIEW")) || ( (groupId == null || groupId.equals("null")) && (viewName.startsWith("AutoLogonPasswords") || viewName.startsWith("GroupPasswords")
			||viewName.startsWith("ResourceGroupHomeFilter") || viewName.startsWith("SQLAdvancedALSearchResult") || viewName.startsWith("AdvancedSearchResult") || viewName.startsWith("BulkEditSearchResult")|| viewName.startsWith("AdvancedALPSearchResult")|| viewName.startsWith("WinRDPPwdGrpView"))))
	{

		String userName = null;
		if(request.getUserPrincipal() != null){
			userName = request.getUserPrincipal().getName();
		}
		else{
			Long userId = Long.parseLong((String)request.getAttribute("LOGGEDINUSERID"));
			userName = PMPUtils.getUserName(userId);
		}
		if(PersistenceHandler.isMSSQL){
			// On MSSQL every pair of underscores in the WHERE tail becomes a single quote; for
			// example, ____ becomes ''.
			searchCriteria = searchCriteria.replaceAll("__", "'");
		}

		sqlQuery = PasswordHandler.getComputedQuery(request,true,false,isManagedOwned)+" "+searchCriteria;
		// PostgreSQL and MSSQL group by the full column list, while the default database groups by
		// PTRX_RID alone.
		if(PersistenceHandler.isPGSQL){
			sqlQuery = sqlQuery + " AND \"PTRX_AID\" IS NOT NULL  GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_ATYPE\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\"";
		}else if(PersistenceHandler.isMSSQL){
			sqlQuery = sqlQuery + " AND PTRX_AID IS NOT NULL GROUP BY PTRX_RID,PTRX_AID,PTRX_ATYPE,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_DNSN,PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24";	
		}else{
			sqlQuery = sqlQuery + " AND PTRX_AID IS NOT NULL GROUP BY PTRX_RID";
		}

		return sqlQuery;
	}
	else if((view != null && view.toUpperCase().startsWith("RESOURCEHOMEVIEW")) || groupId == null || "null".equals(groupId)){
		if(viewName.startsWith("UserResourceShared"))
		{
			// USERID must parse as a long, otherwise the Long constructor throws
			// NumberFormatException. This branch adds the PTRX_AID filter and skips the underscore
			// replacement.
			String userIdStr = request.getParameter("USERID"); 
			Long userIdLong = new Long(userIdStr);
			sqlQuery = PasswordHandler.getComputedQuery(userIdLong, true, false, isManagedOwned,null)+" "+searchCriteria;
			if(PersistenceHandler.isPGSQL){
				sqlQuery = sqlQuery + " AND \"PTRX_AID\" IS NOT NULL GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_ATYPE\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\"";
			}else{
				sqlQuery = sqlQuery + " AND PTRX_AID IS NOT NULL  GROUP BY PTRX_RID,PTRX_AID,PTRX_ATYPE,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_DNSN,PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24";

			}

		}
		else{
			// Unlike the shared-resource branch, this one adds no PTRX_AID filter.
			if(PersistenceHandler.isMSSQL){
				searchCriteria = searchCriteria.replaceAll("__", "'");
			}

			sqlQuery = PasswordHandler.getComputedQuery(request,true, false, isManagedOwned)+" "+searchCriteria;
			if(PersistenceHandler.isPGSQL){
				sqlQuery = sqlQuery + "  GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_ATYPE\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\"";
			}else{
				sqlQuery = sqlQuery + "  GROUP BY PTRX_RID,PTRX_AID,PTRX_ATYPE,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_DNSN,PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24";
	            }
		}
	}
	else {
		// Third case: a real group id is present, so the base query comes from the resource group
		// handler for this request.
		sqlQuery = SQLResourceGroupHandler.getResourceGroupHomeQuery( request)+" "+searchCriteria;
		if(PersistenceHandler.isPGSQL){
			sqlQuery = sqlQuery + "  GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_ATYPE\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\"";
		}else if(PersistenceHandler.isMSSQL){
			sqlQuery = sqlQuery + "  GROUP BY PTRX_RID,PTRX_AID,PTRX_ATYPE,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_DNSN,PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24";	
		}else{
			sqlQuery = sqlQuery + " GROUP BY PTRX_RID";
		}

	}
	return sqlQuery;
}


}
