/*
 * Builds the SQL for a resource list view that is filtered by a criteria group. getVariableValue
 * fills template placeholders with an organization id range, the group's criteria, a UNION
 * sub-query or enterprise info, and passes any other name to the parent. getSearchCriteria turns
 * comma-separated column and value state parameters into a LIKE filter and writes them back into
 * the view state. getSQLString keeps only the parent SQL's last WHERE clause, swaps the body for a
 * query from ResourceTabHandler, and wraps it in a per-database select of a fixed column list.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.CriteriaGroupHandler;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceTabHandler;
import com.adventnet.passtrix.client.controller.pmpcontroller.PMPEmberSqlViewController;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;

import java.util.HashMap;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

/**
 * Controller class for Criteria Group Filter custom viewing component.
 */
public class EmberCriteriaGroupFilter extends PMPEmberSqlViewController {
	
	/**
	 * Accepts only letters, digits and underscore, so a name such as "RESOURCENAME" passes and
	 * "NAME;X" or "A B" fails.
	 */
	private static final Pattern COLUMN_NAME_PATTERN = Pattern.compile("[A-Za-z0-9_]+");
	
	/**
	 * Null gives false. The name is trimmed only for the check, so " NAME" passes, but
	 * getSearchCriteria appends the untrimmed text.
	 */
	private static boolean isColumnName(String columnName) {
		return columnName != null && COLUMN_NAME_PATTERN.matcher(columnName.trim()).matches();
	}
	
	@Override
	public String getVariableValue(ViewContext viewCtx, String variableName)
	{
		if(variableName != null && variableName.equals("MSPRESOURCEIDCRITERIA")) {
			// "(1 = 1)" matches every row, so when MSP is off the placeholder adds no restriction.
			String mspCriteria ="(1 = 1)";
			Long orgId= null;
			if(MSPUtil.isMSPEnabled){
				orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
				HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
					// Each organization owns a contiguous id block; with a range of 1000 and 1999
					// the result is "(RESOURCEID BETWEEN '1000' AND '1999')".
					Long[] idRange= orgIdRangeMap.get(orgId);
					Long startId= idRange[0];
					Long endId= idRange[1];
					mspCriteria="(RESOURCEID BETWEEN '"+startId+"' AND '"+endId+"')";
					// PostgreSQL needs the quoted upper-case column name.
					if(PersistenceHandler.isPGSQL){
						mspCriteria="(\"RESOURCEID\" BETWEEN '"+startId+"' AND '"+endId+"')";
					}
			}
			return mspCriteria;
		}
		else if(variableName != null && variableName.equals("CRITERIA1"))
		{
			String q = "";
			HttpServletRequest request = viewCtx.getRequest();
			try{

				// The trailing " AND " lets the template put more conditions after this fragment.
				// If the handler throws, q stays "" and no group condition is added.
				q = CriteriaGroupHandler.getGroupQuery(request) + " AND ";
			}
			catch(Exception ex){
				ex.printStackTrace();
			}

			return q;
		}
		else if(variableName != null && variableName.equals("QUERY1"))
		{
			HttpServletRequest request = viewCtx.getRequest();
			String q = "";
			try{
				q = CriteriaGroupHandler.getGroupQuery(request, true);
				// "UNION " is prefixed only to a non-empty query, so an empty result leaves the
				// template's own query unchanged.
				if(q != null && !q.equals("") )
				{
					q = "UNION "+q;
				}
			}
			catch(Exception ex){
				ex.printStackTrace();
			}

			return q;
		}
		else if(variableName != null && variableName.equals("KEY")) {
			return PMPUtils.getEnterpriseInfo();
		}
		else
		{
			return super.getVariableValue(viewCtx,variableName);
		}
	}
	
	@Override
	public String getSearchCriteria(ViewContext viewCtx) {
	    // A value in the URL state wins over the stored state, for both the columns and the
	    // values.
	    String searchColumns = (String) viewCtx.getURLStateParameter("SEARCH_COLUMN");
	    if (searchColumns == null) {
	        searchColumns = (String) viewCtx.getStateParameter("SEARCH_COLUMN");
	    }
	    String searchValues = (String) viewCtx.getURLStateParameter("SEARCH_VALUE");
	    if (searchValues == null) {
	        searchValues = (String) viewCtx.getStateParameter("SEARCH_VALUE");
	    }
	    if (searchColumns != null && searchValues != null) {
	        String[] columnNames = searchColumns.split(",");
	        String[] columnValues = searchValues.split(",");
	        for (String columnName : columnNames) {
	            // A single bad name drops the whole search and returns the match-all criterion.
	            if (!isColumnName(columnName)) {
	                return "(1 = 1)";
	            }
	        }
	        int colSize = columnNames.length;
	        StringBuilder criteriaString = new StringBuilder();
	        String valueMatch = null;
	        for (int count = 0; count < colSize; count++) {
	            // Values pair with columns by position. With columns "RESOURCENAME,DEPT" and
	            // values "web", DEPT gets "%%", which matches any value. split also drops trailing
	            // empty parts, so "web," has one value.
	            valueMatch = "%" + (count < columnValues.length ? columnValues[count] : "") + "%";
	            if (count > 0) {
	                // MSSQL and PostgreSQL join terms with AND; every other database gets the "&&"
	                // operator.
	                if (PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL) {
	                    criteriaString.append(" AND ");
	                } else {
	                    criteriaString.append(" && ");
	                }
	            }
	            // The escaping runs after the % wildcards are added, so it sees the full pattern.
	            valueMatch = ClientUtil.escapeSpecialCharacters(valueMatch);
	            valueMatch = TemplateAPI.getEscapedSearchString(valueMatch);
	            if (PersistenceHandler.isMSSQL) {
	                criteriaString.append(columnNames[count]).append(" LIKE '").append(valueMatch).append('\'');
	            } else if (PersistenceHandler.isPGSQL) {
	            	// UDF_LONG and UDF_DATE columns are converted to text with TO_CHAR and an FM
	            	// digit mask before LIKE is applied.
	            	if(columnNames[count].indexOf("UDF_LONG")!=-1 || columnNames[count].indexOf("UDF_DATE")!=-1 ){
	              criteriaString.append("TO_CHAR(\"").append(columnNames[count]).append("\",'FM9999999999999999999')").append(" LIKE '").append(valueMatch).append('\'');
	            	}else{
	            		criteriaString.append("\"").append(columnNames[count]).append("\"").append(" LIKE '").append(valueMatch).append('\'');
	            	}
	            } else {
	                // Other databases cast the column to CHAR and put the pattern in double
	                // quotes.
	                criteriaString.append(" CAST(" + columnNames[count] + " AS CHAR) ").append(" LIKE \"").append(valueMatch).append('"');
	            }
	        }
	        // The search is written to both stores, so later requests rebuild the same filter
	        // without the URL parameters.
	        viewCtx.setStateParameter("SEARCH_COLUMN", searchColumns);
	        viewCtx.setStateParameter("SEARCH_VALUE", searchValues);
	        viewCtx.setURLStateParameter("SEARCH_COLUMN", searchColumns);
	        viewCtx.setURLStateParameter("SEARCH_VALUE", searchValues);
	        return criteriaString.toString();
	    }
	    return "(1 = 1)";
	}
	
	@Override
	public String getSQLString(ViewContext viewCtx) throws Exception
	{
		String sqlQuery = super.getSQLString(viewCtx);
		// Takes everything from the last "WHERE" to the end, including the search criteria. The
		// parent SQL must contain "WHERE", or substring(-1) throws.
		String searchCriteria=sqlQuery.substring(sqlQuery.lastIndexOf("WHERE"), sqlQuery.length());
		HttpServletRequest request = viewCtx.getRequest();
		String viewName=request.getParameter("VIEWNAME");
		String groupId=request.getParameter("GROUPID");
			// A resource view, a missing or "null" group, "all resources", "all owned resources"
			// and ResGrpAssociationView all use the query that is not tied to a group.
			if ((viewName != null && viewName.toUpperCase().startsWith("RESOURCEVIEW")) || (groupId == null || "null".equals(groupId)) || (groupId != null && groupId.equals("all resources")) || (groupId != null && groupId.equals("all owned resources")) || "ResGrpAssociationView".equals(viewName)) {
			sqlQuery = ResourceTabHandler.getComputedQuery(request);
	    } else {
			// Here GROUPID must parse as a long, or new Long throws NumberFormatException.
			sqlQuery = ResourceTabHandler.getComputedQuery(request, new Long(groupId));
		}
		if(PersistenceHandler.isPGSQL){
			// The computed query is wrapped as ResourceViewTable so the saved WHERE applies to its
			// columns. PostgreSQL removes duplicates with DISTINCT, MSSQL groups by every selected
			// column, and other databases group by RESOURCEID only.
			sqlQuery = "SELECT DISTINCT \"RESOURCEID\",\"RESOURCENAME\",\"RESOURCEDESC\",\"DOMAINNAME\",\"IPADDRESS\",\"UDF_LONG1\",\"UDF_LONG2\",\"UDF_LONG3\",\"UDF_LONG4\",\"UDF_CHAR1\",\"UDF_CHAR2\",\"UDF_CHAR3\",\"UDF_CHAR4\",\"UDF_CHAR5\",\"UDF_CHAR6\",\"UDF_CHAR7\",\"UDF_CHAR8\",\"UDF_CHAR9\",\"UDF_SCHAR1\",\"UDF_SCHAR2\",\"UDF_SCHAR3\",\"UDF_DATE1\",\"UDF_DATE2\",\"UDF_DATE3\",\"UDF_DATE4\",\"UDF_FILE1\",\"UDF_FILE2\",\"UDF_FILE3\",\"UDF_FILE4\",\"DEPT\",\"LOCATION\",\"RESOURCEURL\",\"OSID\",\"OPERATINGSYSTEM\",\"ICON\" from ( "+sqlQuery+" ) as ResourceViewTable "+searchCriteria ;//NO I18N
		}else if(PersistenceHandler.isMSSQL){
			sqlQuery = "SELECT RESOURCEID,RESOURCENAME,RESOURCEDESC,DOMAINNAME,IPADDRESS,UDF_LONG1,UDF_LONG2,UDF_LONG3,UDF_LONG4,UDF_CHAR1,UDF_CHAR2,UDF_CHAR3,UDF_CHAR4,UDF_CHAR5,UDF_CHAR6,UDF_CHAR7,UDF_CHAR8,UDF_CHAR9,UDF_SCHAR1,UDF_SCHAR2,UDF_SCHAR3,UDF_DATE1,UDF_DATE2,UDF_DATE3,UDF_DATE4,UDF_FILE1,UDF_FILE2,UDF_FILE3,UDF_FILE4,DEPT,LOCATION,RESOURCEURL,OSID,OPERATINGSYSTEM,ICON from ( "+sqlQuery+" ) as ResourceViewTable "+searchCriteria+" GROUP BY RESOURCEID,RESOURCENAME,RESOURCEDESC,DOMAINNAME,IPADDRESS,UDF_LONG1,UDF_LONG2,UDF_LONG3,UDF_LONG4,UDF_CHAR1,UDF_CHAR2,UDF_CHAR3,UDF_CHAR4,UDF_CHAR5,UDF_CHAR6,UDF_CHAR7,UDF_CHAR8,UDF_CHAR9,UDF_SCHAR1,UDF_SCHAR2,UDF_SCHAR3,UDF_DATE1,UDF_DATE2,UDF_DATE3,UDF_DATE4,UDF_FILE1,UDF_FILE2,UDF_FILE3,UDF_FILE4,DEPT,LOCATION,RESOURCEURL,OSID,OPERATINGSYSTEM,ICON" ;//NO I18N
		}else{
			sqlQuery = "SELECT RESOURCEID,RESOURCENAME,RESOURCEDESC,DOMAINNAME,IPADDRESS,UDF_LONG1,UDF_LONG2,UDF_LONG3,UDF_LONG4,UDF_CHAR1,UDF_CHAR2,UDF_CHAR3,UDF_CHAR4,UDF_CHAR5,UDF_CHAR6,UDF_CHAR7,UDF_CHAR8,UDF_CHAR9,UDF_SCHAR1,UDF_SCHAR2,UDF_SCHAR3,UDF_DATE1,UDF_DATE2,UDF_DATE3,UDF_DATE4,UDF_FILE1,UDF_FILE2,UDF_FILE3,UDF_FILE4,DEPT,LOCATION,RESOURCEURL,OSID,OPERATINGSYSTEM,ICON from ( "+sqlQuery+" ) as ResourceViewTable "+searchCriteria+" GROUP BY RESOURCEID" ;//NO I18N
		}
		return sqlQuery ;
	}

}
