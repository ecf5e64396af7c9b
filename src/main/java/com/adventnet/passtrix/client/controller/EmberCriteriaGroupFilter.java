/*
 * Builds the SQL for a resource list that can be narrowed to one organisation's resource-id range,
 * to a resource group and to the user's search terms. getVariableValue supplies the organisation
 * range condition and two criteria-group fragments, one joined with AND and one with UNION, and
 * passes any other name to the parent. getSearchCriteria turns SEARCH_COLUMN and SEARCH_VALUE into
 * LIKE terms. getSQLString calls both, picks a computed resource query by view name and group id,
 * and wraps it in an outer SELECT whose form depends on the database.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.CriteriaGroupHandler;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceTabHandler;
import com.adventnet.passtrix.client.controller.pmpcontroller.PMPEmberSqlViewController;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class EmberCriteriaGroupFilter extends PMPEmberSqlViewController
{
    private static Logger logger = Logger.getLogger(EmberCriteriaGroupFilter.class.getName());

    @Override
    public String getVariableValue(ViewContext viewCtx, String variableName)
    {
     // Without MSP the value is "(1 = 1)". With MSP, the organisation id from the thread-local is
     // looked up in the id-range map; that id must have an entry, because index 0 is the start and
     // index 1 the end. A range of 1000 to 1999 gives (RESOURCEID BETWEEN '1000' AND '1999'), and
     // on PostgreSQL the column name is quoted.
     if(variableName!=null && variableName.equals("MSPRESOURCEIDCRITERIA")){
      Long orgId = null;
      String mspCriteria="(1 = 1)";
      if(MSPUtil.isMSPEnabled)
      {
        orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
        HashMap<Long,Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
        Long[] idRange = orgIdRangeMap.get(orgId);
        Long startId = idRange[0];
        Long endId = idRange[1];
        mspCriteria = "(RESOURCEID BETWEEN '"+startId+"' AND '"+endId+"')";
        if(PersistenceHandler.isPGSQL)
        {
		mspCriteria = "(\"RESOURCEID\" BETWEEN '"+startId+"' AND '"+endId+"')";
        }
      }

            return mspCriteria;
        }
        else if(variableName!=null && variableName.equals("CRITERIA1")){
            String q = "";
            HttpServletRequest request = viewCtx.getRequest();
            try{
                q = CriteriaGroupHandler.getGroupQuery(request)+" AND ";
            }
            catch(Exception ex){
                ex.printStackTrace();
            }
            return q;
        }
        else if(variableName!=null && variableName.equals("QUERY1")){
            HttpServletRequest request = viewCtx.getRequest();
            String q = "";
            try{
                q = CriteriaGroupHandler.getGroupQuery(request,true);
                if(q!=null && !q.equals("")){
                    q="UNION " + q;
                }
            }
            catch(Exception ex){
                ex.printStackTrace();
            }
            return q;
        }
        else if(variableName != null && variableName.equals("KEY"))
        {
            return PMPUtils.getEnterpriseInfo();
        }
        return super.getVariableValue(viewCtx,variableName);
    }

    /**
     * Unlike the audit controller, every column name is processed, and a column with no matching
     * value gets an empty value. Columns "RESOURCENAME,DEPT" with values "web" give RESOURCENAME
     * LIKE '%web%' AND DEPT LIKE '%%' after escaping, and the second term matches any non-null
     * value.
     */
    public String getSearchCriteria(ViewContext viewCtx)
    {
        String searchColumns = (String)viewCtx.getURLStateParameter("SEARCH_COLUMN");
        if(searchColumns == null)
        {
            searchColumns = viewCtx.getRequest().getParameter("SEARCH_COLUMN");
        }
        String searchValues = (String)viewCtx.getURLStateParameter("SEARCH_VALUE");
        if(searchValues == null)
        {
            searchValues = viewCtx.getRequest().getParameter("SEARCH_VALUE");
        }

        if(searchColumns != null && searchValues != null){
		String[] columnNames = searchColumns.split(",");
            String[] columnValues = searchValues.split(",");
            int colSize = columnNames.length;
            StringBuilder criteriaString = new StringBuilder();
			for(int count=0 ;count < colSize ; count++ ) {
                // The same name pattern as the audit table applies: a rejected column adds no term
                // and is written to the user audit, or logged at INFO level if that write throws.
                if(!columnNames[count].matches("^[A-Za-z0-9 _.]+$")){
					try {
                        HttpServletRequest request = viewCtx.getRequest();
                        String ipAddress = ClientUtil.getRemoteHost(request);
                        String userName = AuthUtil.getUserCredential().getLoginName();
                        PersistenceHandler.userAudit( 
                                userName, "N/A", ipAddress, AuditConstants.harmfulContentEntered, 
                                I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in") + columnNames[count]);
                    } catch (Exception e) {
                        logger.log(Level.INFO, "Tried to do Unauthorized Access in columnname: {0}", new Object[]{columnNames[count]});
                    }
                } else {
                    String valueMatch = "%"+(count < columnValues.length ? columnValues[count] : "")+"%";
                    // Terms are joined with AND on SQL Server and PostgreSQL and with &&
                    // elsewhere. No joiner is written before the first accepted term.
                    if(criteriaString.length()>0)
                    {
                        if(PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL)
                        {
                            criteriaString.append(" AND ");
                        }
                        else
                        {
                            criteriaString.append(" && ");
                        }
                    }
                    valueMatch = ClientUtil.escapeSpecialCharacters(valueMatch);
					valueMatch = TemplateAPI.getEscapedSearchString(valueMatch);
                    if(PersistenceHandler.isMSSQL)
                    {
                        criteriaString.append(columnNames[count]).append(" LIKE '").append(valueMatch).append('\'');
                    }
                    else if(PersistenceHandler.isPGSQL)
                    {
                        // Numeric and date UDF columns are converted to text before matching
                        if ((columnNames[count].indexOf("UDF_LONG") != -1 || columnNames[count].indexOf("UDF_DATE") != -1))
                        {
                                                     // The FM prefix in the TO_CHAR format removes the
                                                     // leading padding, so a number such as 42 is matched
                                                     // as the text "42".
                                                     criteriaString.append("TO_CHAR(").append("\"").append(columnNames[count]).append("\"").append(",'FM9999999999999999999')").append(" LIKE '").append(valueMatch).append('\'');
                                                }
                                                else
                                                {
                                                     criteriaString.append("\"").append(columnNames[count]).append("\"").append(" LIKE '").append(valueMatch).append('\'');
                                                }
                    }
                    else{
                        // On other databases the column is cast to CHAR, and the pattern is
                        // enclosed in double quotes.
                        criteriaString.append(" CAST("+columnNames[count]+" AS CHAR) ").append(" LIKE ").append('"').append(valueMatch).append('"');
                    }
                }
            }
            
			
			// The raw strings are written back to the state and URL state, so a later request that
			// lacks the parameters still finds the same search.
			viewCtx.setStateOrURLStateParam("SEARCH_COLUMN",searchColumns);
            viewCtx.setStateOrURLStateParam("SEARCH_VALUE",searchValues);
            viewCtx.setURLStateParameter("SEARCH_COLUMN",searchColumns);
            viewCtx.setURLStateParameter("SEARCH_VALUE",searchValues);
            return criteriaString.toString();			
		}                
            return "(1 = 1)";
        }

	    /**
	     * The result of the parent call is replaced by a query from ResourceTabHandler. The WHERE
	     * text always joins the MSP range condition and the search criteria with AND; with MSP off
	     * and no search it is " WHERE (1 = 1) AND (1 = 1)".
	     */
	    @Override
        public String getSQLString(ViewContext viewCtx) throws Exception
        {

            String sqlQuery = super.getSQLString(viewCtx);
            String searchCriteria = " WHERE "+getVariableValue(viewCtx,"MSPRESOURCEIDCRITERIA") +" AND "+getSearchCriteria(viewCtx);
            HttpServletRequest request = viewCtx.getRequest();
            String viewName = request.getParameter("VIEWNAME");
            String groupId = request.getParameter("GROUPID");
            // The query without a group is used when VIEWNAME starts with RESOURCEVIEW in any
            // letter case, when GROUPID is missing, the text "null", "all resources" or "all owned
            // resources", or when the view is ResGrpAssociationView.
            if((viewName!=null && viewName.toUpperCase().startsWith("RESOURCEVIEW")) || groupId == null || "null".equals(groupId)  || (groupId !=null && groupId.equals("all resources")) || (groupId !=null && groupId.equals("all owned resources")) || "ResGrpAssociationView".equals(viewName))
            {
                sqlQuery = ResourceTabHandler.getComputedQuery(request);
            }
            else
            {
                // In every other case GROUPID is parsed as a Long, so text that is not a number
                // throws NumberFormatException out of this method.
                sqlQuery = ResourceTabHandler.getComputedQuery(request,new Long(groupId));
            }

            // The computed query becomes a subquery named ResourceViewTable, and the outer SELECT
            // lists the same fixed set of columns for each database. PostgreSQL removes duplicate
            // rows with DISTINCT and quoted names.
            if(PersistenceHandler.isPGSQL)
            {
              sqlQuery = "SELECT DISTINCT \"RESOURCEID\",\"RESOURCENAME\",\"RESOURCEDESC\",\"DOMAINNAME\",\"IPADDRESS\",\"UDF_LONG1\",\"UDF_LONG2\",\"UDF_LONG3\",\"UDF_LONG4\",\"UDF_CHAR1\",\"UDF_CHAR2\",\"UDF_CHAR3\",\"UDF_CHAR4\",\"UDF_CHAR5\",\"UDF_CHAR6\",\"UDF_CHAR7\",\"UDF_CHAR8\",\"UDF_CHAR9\",\"UDF_SCHAR1\",\"UDF_SCHAR2\",\"UDF_SCHAR3\",\"UDF_DATE1\",\"UDF_DATE2\",\"UDF_DATE3\",\"UDF_DATE4\",\"UDF_FILE1\",\"UDF_FILE2\",\"UDF_FILE3\",\"UDF_FILE4\",\"DEPT\",\"LOCATION\",\"RESOURCEURL\",\"OSID\",\"OPERATINGSYSTEM\",\"ICON\" from ( " + sqlQuery + " ) as ResourceViewTable " + searchCriteria;
            }
            else if(PersistenceHandler.isMSSQL)
            {
            // SQL Server removes duplicates by grouping on every selected column, since a column
            // outside the GROUP BY list could not be selected.
            sqlQuery = "SELECT RESOURCEID,RESOURCENAME,RESOURCEDESC,DOMAINNAME,IPADDRESS,UDF_LONG1,UDF_LONG2,UDF_LONG3,UDF_LONG4,UDF_CHAR1,UDF_CHAR2,UDF_CHAR3,UDF_CHAR4,UDF_CHAR5,UDF_CHAR6,UDF_CHAR7,UDF_CHAR8,UDF_CHAR9,UDF_SCHAR1,UDF_SCHAR2,UDF_SCHAR3,UDF_DATE1,UDF_DATE2,UDF_DATE3,UDF_DATE4,UDF_FILE1,UDF_FILE2,UDF_FILE3,UDF_FILE4,DEPT,LOCATION,RESOURCEURL,OSID,OPERATINGSYSTEM,ICON from ( " + sqlQuery + " ) as ResourceViewTable " + searchCriteria + " GROUP BY RESOURCEID,RESOURCENAME,RESOURCEDESC,DOMAINNAME,IPADDRESS,UDF_LONG1,UDF_LONG2,UDF_LONG3,UDF_LONG4,UDF_CHAR1,UDF_CHAR2,UDF_CHAR3,UDF_CHAR4,UDF_CHAR5,UDF_CHAR6,UDF_CHAR7,UDF_CHAR8,UDF_CHAR9,UDF_SCHAR1,UDF_SCHAR2,UDF_SCHAR3,UDF_DATE1,UDF_DATE2,UDF_DATE3,UDF_DATE4,UDF_FILE1,UDF_FILE2,UDF_FILE3,UDF_FILE4,DEPT,LOCATION,RESOURCEURL,OSID,OPERATINGSYSTEM,ICON";
            }
            else
            {
                // Other databases group on RESOURCEID alone, so each resource id appears in only
                // one row.
                sqlQuery = "SELECT RESOURCEID,RESOURCENAME,RESOURCEDESC,DOMAINNAME,IPADDRESS,UDF_LONG1,UDF_LONG2,UDF_LONG3,UDF_LONG4,UDF_CHAR1,UDF_CHAR2,UDF_CHAR3,UDF_CHAR4,UDF_CHAR5,UDF_CHAR6,UDF_CHAR7,UDF_CHAR8,UDF_CHAR9,UDF_SCHAR1,UDF_SCHAR2,UDF_SCHAR3,UDF_DATE1,UDF_DATE2,UDF_DATE3,UDF_DATE4,UDF_FILE1,UDF_FILE2,UDF_FILE3,UDF_FILE4,DEPT,LOCATION,RESOURCEURL,OSID,OPERATINGSYSTEM,ICON from ( " + sqlQuery + " ) as ResourceViewTable " + searchCriteria + " GROUP BY RESOURCEID";
            }

            return sqlQuery;
    }

}
