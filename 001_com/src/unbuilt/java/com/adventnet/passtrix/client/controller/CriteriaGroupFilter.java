/*
 * Supplies SQL fragments and the final query for a resource list view. getVariableValue answers a
 * few named placeholders: an organization ID range clause, a group query joined with AND, a UNION
 * tail, or enterprise info. Any other name goes to the parent controller. getSearchCriteria builds
 * a LIKE filter from comma-separated column and value lists taken from view state or request
 * parameters, and stores those lists back into view state. getSQLString chooses a computed
 * resource query by view name and group ID, wraps it as a derived table, and filters it with the
 * organization range and search clause, using separate quoting and grouping for PostgreSQL, SQL
 * Server and the default database.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.CriteriaGroupHandler;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceTabHandler;
import com.adventnet.passtrix.client.controller.pmpcontroller.PMPSqlViewController;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

/**
 * Customizable call back method to add / manipulate variables for substitution in QL / SQL Query.
 *
 *
 */

public class CriteriaGroupFilter extends PMPSqlViewController{

	/**
	 * Each branch checks variable for null before comparing it, so a null or unrecognised name
	 * falls through to the parent implementation at the end.
	 */
	public String getVariableValue( ViewContext viewCxt, String variable ) 
	{
		if ( ( variable != null ) && ( variable.equals( "MSPRESOURCEIDCRITERIA" ) ) )
		{
			Long orgId = null;
			// The neutral "(1 = 1)" is kept when multi-tenant mode is off, so callers can still
			// join this clause with AND.
			String mspCriteria = "(1 = 1)";
			if(MSPUtil.isMSPEnabled){
				orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
				HashMap<Long,Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
				// The current organization must have an entry in the range map, with the start ID
				// at index 0 and the end ID at index 1.
				Long[] idRange = orgIdRangeMap.get(orgId);
				Long startId = idRange[0];
				Long endId = idRange[1];
				// For example, startId 1000 and endId 1999 give (RESOURCEID BETWEEN '1000' AND
				// '1999').
				mspCriteria = "(RESOURCEID BETWEEN '"+startId+"' AND '"+endId+"')";
				if(PersistenceHandler.isPGSQL) {
				    // On PostgreSQL the same clause is rebuilt with the column name in double
				    // quotes.
				    mspCriteria = "(\"RESOURCEID\" BETWEEN '"+startId+"' AND '"+endId+"')";
				}
			}
			return mspCriteria ;
		}
		if ( ( variable != null ) && ( variable.equals( "CRITERIA1" ) ) )
		{
			// If getGroupQuery throws, q stays empty, so the placeholder expands to nothing
			// instead of a clause ending in AND.
			String q = "";
			HttpServletRequest request = viewCxt.getRequest();
			try {
				// The trailing " AND " lets the template place its next condition directly after
				// the group query.
				q = CriteriaGroupHandler.getGroupQuery(request)+" AND ";
			} 
			catch ( Exception ex ) 
			{
			  	ex.printStackTrace();
			}
			return q;
		}
		if ( ( variable != null ) && ( variable.equals( "QUERY1" ) ) )
		{
			HttpServletRequest request = viewCxt.getRequest();
			String q = "";
			try {
				// The "UNION " prefix is added only to a non-empty group query, so an empty result
				// leaves the placeholder empty.
				q = CriteriaGroupHandler.getGroupQuery(request,true);	
				if(q != null && !q.equals(""))
					q = "UNION "+q;
			} 
			catch ( Exception ex ) 
			{
			  	ex.printStackTrace();
			}
			return q;
		}
		if ( ( variable != null ) && ( variable.equals( "KEY" ) ) )
		{
			return PMPUtils.getEnterpriseInfo();
		}
		
		return super.getVariableValue( viewCxt, variable );
	}
	
    public String getSearchCriteria(ViewContext viewCtx) 
    {
        // Saved state or URL state is read first, and the raw request parameter only when that is
        // null; values are read the same way below.
        String searchColumns = (String) viewCtx.getStateOrURLStateParameter("SEARCH_COLUMN");
        if(searchColumns == null){
            searchColumns = viewCtx.getRequest().getParameter("SEARCH_COLUMN");
        }
        String searchValues = (String) viewCtx.getStateOrURLStateParameter("SEARCH_VALUE");
        if(searchValues == null){
            searchValues = viewCtx.getRequest().getParameter("SEARCH_VALUE");
        }
        if (searchColumns != null && searchValues != null) 
        {
            StringBuilder criteriaString = new StringBuilder();
            String[] columnNames = searchColumns.split(",");
            // The limit of -1 keeps trailing empty values, so "x," splits into ["x", ""] rather
            // than ["x"].
            String[] columnValues = searchValues.split(",", -1);
            int colSize = columnNames.length;
            // column names are placed into the query unescaped, so only plain identifiers are accepted
            for (String columnName : columnNames) {
                // One column that fails the word-character check discards the whole search and
                // returns the neutral clause.
                if (!columnName.matches("\\w+")) {
                    return "(1 = 1)";//NO I18N
                }
            }
            for (int count = 0; count < colSize; count++) 
            {
                // Missing values pad to "", so a column without a value gets '%%'. For example,
                // columns "A,B" with values "x" give A LIKE '%x%' and B LIKE '%%'.
                String valueMatch = '%' + (count < columnValues.length ? columnValues[count] : "") + '%';

                if(count > 0) {

                    // The default dialect joins conditions with &&; SQL Server and PostgreSQL use
                    // AND.
                    if (!PersistenceHandler.isMSSQL &&  !PersistenceHandler.isPGSQL) {//NO I18N
                        criteriaString.append(" && ");//NO I18N
                    } else {
                        criteriaString.append(" AND ");//NO I18N
                    }
                    
                }
                // The value, with its % wildcards already added, passes through both escape
                // helpers in this order before it is placed in quotes.
                valueMatch = ClientUtil.escapeSpecialCharacters(valueMatch);
		valueMatch = TemplateAPI.getEscapedSearchString(valueMatch);
                if(PersistenceHandler.isMSSQL) {//NO I18N
                    criteriaString.append(columnNames[count]).append(" LIKE '").append(valueMatch).append('\'');//NO I18N
                } else if(PersistenceHandler.isPGSQL) {
                    // On PostgreSQL, columns whose names contain UDF_LONG or UDF_DATE are turned
                    // into text with TO_CHAR before LIKE; other columns are matched directly under
                    // quoted names.
                    if(columnNames[count].indexOf("UDF_LONG") == -1 && columnNames[count].indexOf("UDF_DATE") == -1) {
                        criteriaString.append("\"").append(columnNames[count]).append("\"").append(" LIKE '").append(valueMatch).append('\'');//NO I18N
                    } else {
                        criteriaString.append("TO_CHAR(\"").append(columnNames[count]).append("\",'FM9999999999999999999')").append(" LIKE '").append(valueMatch).append('\'');//NO I18N
                    }
                } else {
                    // The default dialect casts the column to CHAR and puts the pattern in double
                    // quotes instead of single quotes.
                    criteriaString.append(" CAST(" + columnNames[count] + " AS CHAR) ").append(" LIKE \"").append(valueMatch).append('"');//NO I18N
                }
            }
            // Writing the inputs back into state and URL state lets later requests for this view
            // find the same search through getStateOrURLStateParameter.
            viewCtx.setStateOrURLStateParam("SEARCH_COLUMN", searchColumns);//NO I18N
            viewCtx.setStateOrURLStateParam("SEARCH_VALUE", searchValues);//NO I18N
            viewCtx.setURLStateParameter("SEARCH_COLUMN", searchColumns);//NO I18N
            viewCtx.setURLStateParameter("SEARCH_VALUE", searchValues);//NO I18N
            return criteriaString.toString();
        }
        // This neutral clause is returned when either parameter is missing.
        return "(1 = 1)";//NO I18N
    }
    
    public String getSQLString(ViewContext viewCtxt) throws Exception{
        String sqlQuery = super.getSQLString(viewCtxt);
    	// Both parts are always present. With multi-tenant mode off and no search given, this
    	// reads " WHERE (1 = 1) AND (1 = 1)".
    	String searchCriteria = " WHERE "+ getVariableValue(viewCtxt,"MSPRESOURCEIDCRITERIA") +" AND "+ getSearchCriteria(viewCtxt);
		HttpServletRequest request=viewCtxt.getRequest();
		String viewName=request.getParameter("VIEWNAME");
		String groupId = request.getParameter("GROUPID");
		// The group-independent computed query is used for RESOURCEVIEW-prefixed views, for
		// ResGrpAssociationView, for a missing or "null" group ID, and for the two all-resources
		// labels; otherwise groupId must parse as a long.
		if((viewName != null && viewName.toUpperCase().startsWith("RESOURCEVIEW")) || (groupId==null) || ("null".equals(groupId)) || (groupId!=null && groupId.equals("all resources")) || (groupId!=null && groupId.equals("all owned resources")) || "ResGrpAssociationView".equals(viewName))//No I18N
			sqlQuery = ResourceTabHandler.getComputedQuery(request);
		else
			sqlQuery = ResourceTabHandler.getComputedQuery(request,new Long(groupId));
		// Each dialect selects the same column list from the computed query as a derived table
		// named ResourceViewTable; PostgreSQL uses DISTINCT with quoted names.
		if(PersistenceHandler.isPGSQL) {
		    sqlQuery = "SELECT DISTINCT \"RESOURCEID\",\"RESOURCENAME\",\"RESOURCEDESC\",\"DOMAINNAME\",\"IPADDRESS\",\"UDF_LONG1\",\"UDF_LONG2\",\"UDF_LONG3\",\"UDF_LONG4\",\"UDF_CHAR1\",\"UDF_CHAR2\",\"UDF_CHAR3\",\"UDF_CHAR4\",\"UDF_CHAR5\",\"UDF_CHAR6\",\"UDF_CHAR7\",\"UDF_CHAR8\",\"UDF_CHAR9\",\"UDF_SCHAR1\",\"UDF_SCHAR2\",\"UDF_SCHAR3\",\"UDF_DATE1\",\"UDF_DATE2\",\"UDF_DATE3\",\"UDF_DATE4\",\"UDF_FILE1\",\"UDF_FILE2\",\"UDF_FILE3\",\"UDF_FILE4\",\"DEPT\",\"LOCATION\",\"RESOURCEURL\",\"OSID\",\"OPERATINGSYSTEM\",\"ICON\" from ( "+sqlQuery+" ) as ResourceViewTable "+searchCriteria;//no i18n
		} else if(PersistenceHandler.isMSSQL) {
		    // SQL Server groups by every selected column.
		    sqlQuery = "SELECT RESOURCEID,RESOURCENAME,RESOURCEDESC,DOMAINNAME,IPADDRESS,UDF_LONG1,UDF_LONG2,UDF_LONG3,UDF_LONG4,UDF_CHAR1,UDF_CHAR2,UDF_CHAR3,UDF_CHAR4,UDF_CHAR5,UDF_CHAR6,UDF_CHAR7,UDF_CHAR8,UDF_CHAR9,UDF_SCHAR1,UDF_SCHAR2,UDF_SCHAR3,UDF_DATE1,UDF_DATE2,UDF_DATE3,UDF_DATE4,UDF_FILE1,UDF_FILE2,UDF_FILE3,UDF_FILE4,DEPT,LOCATION,RESOURCEURL,OSID,OPERATINGSYSTEM,ICON from ( "+sqlQuery+" ) as ResourceViewTable "+searchCriteria+" GROUP BY RESOURCEID,RESOURCENAME,RESOURCEDESC,DOMAINNAME,IPADDRESS,UDF_LONG1,UDF_LONG2,UDF_LONG3,UDF_LONG4,UDF_CHAR1,UDF_CHAR2,UDF_CHAR3,UDF_CHAR4,UDF_CHAR5,UDF_CHAR6,UDF_CHAR7,UDF_CHAR8,UDF_CHAR9,UDF_SCHAR1,UDF_SCHAR2,UDF_SCHAR3,UDF_DATE1,UDF_DATE2,UDF_DATE3,UDF_DATE4,UDF_FILE1,UDF_FILE2,UDF_FILE3,UDF_FILE4,DEPT,LOCATION,RESOURCEURL,OSID,OPERATINGSYSTEM,ICON";
		} else {
		    // The default dialect groups by RESOURCEID alone.
		    sqlQuery = "SELECT RESOURCEID,RESOURCENAME,RESOURCEDESC,DOMAINNAME,IPADDRESS,UDF_LONG1,UDF_LONG2,UDF_LONG3,UDF_LONG4,UDF_CHAR1,UDF_CHAR2,UDF_CHAR3,UDF_CHAR4,UDF_CHAR5,UDF_CHAR6,UDF_CHAR7,UDF_CHAR8,UDF_CHAR9,UDF_SCHAR1,UDF_SCHAR2,UDF_SCHAR3,UDF_DATE1,UDF_DATE2,UDF_DATE3,UDF_DATE4,UDF_FILE1,UDF_FILE2,UDF_FILE3,UDF_FILE4,DEPT,LOCATION,RESOURCEURL,OSID,OPERATINGSYSTEM,ICON from ( "+sqlQuery+" ) as ResourceViewTable "+searchCriteria+" GROUP BY RESOURCEID";//no i18n
		}
		return sqlQuery;
    }
}
