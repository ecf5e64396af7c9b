/*
 * Supplies SQL fragments for access-control report table views on top of SqlViewController.
 * getVariableValue fills the KEY placeholder and the MSPCRITERIA_ placeholders, the latter with an
 * organization id range. getSearchCriteria turns comma-separated search columns and values into a
 * LIKE clause for the active database. getSQLString appends a RESOURCEID filter for specific view
 * names. The organization criteria map is a static field shared by all instances and loaded on
 * first use, and the search lists are written back into the view context so later calls find them.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.components.table.web.SqlViewController;
import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

public class AccessControlReportController extends SqlViewController {

    /**
     * Maps the MSPCRITERIA_ variables to the table columns used for the organization id range criteria.
     * ${KEY} shall fetch the key.
     * Dynamically computed values can be provided for the variables starting with MSPCRITERIA_
     */
    private static Hashtable<String,String> mspCriteriaDetails = new Hashtable<>();

    /**
     * MSPCRITERIA_ variables resolve to "(1 = 1)", an always-true condition, unless MSP is enabled
     * and the variable is mapped. In that case the current thread's organization id selects a
     * start and end id: a mapping to T.ID with a range of 1000 to 1999 yields "(T.ID BETWEEN
     * '1000' AND '1999')". An organization missing from the range map leaves idRange null, and
     * indexing it throws. Unhandled names fall through to the superclass.
     */
    public String getVariableValue(ViewContext viewCtx, String variableName) {
        if(variableName!=null && variableName.equals("KEY")) {
            return PMPUtils.getEnterpriseInfo();
        }else if(variableName!=null && variableName.startsWith("MSPCRITERIA_")) {
            // The shared map is loaded only while it is empty, so once it holds entries it is not
            // reloaded.
            if(mspCriteriaDetails == null || mspCriteriaDetails.isEmpty() || mspCriteriaDetails.size() == 0) {
                mspCriteriaDetails = MSPUtil.getInstance().getMSPCriteriaForQuery();
            }
            String mspCriteria = "(1 = 1)";
            if(MSPUtil.isMSPEnabled && mspCriteriaDetails.containsKey(variableName)) {  
                String tableColumn = mspCriteriaDetails.get(variableName);  
                Long orgId = null;
                orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
                HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
                Long idRange[] = orgIdRangeMap.get(orgId);
                Long startId = idRange[0];
                Long endId = idRange[1];
                mspCriteria = "("+tableColumn+" BETWEEN '"+startId+"' AND '"+endId+"')";  
            }
            return mspCriteria;
        }
        return super.getVariableValue(viewCtx, variableName);
    }

    public String getSearchCriteria(ViewContext viewCtx) {

        // URL state takes priority over ordinary view state for both the column list and the value
        // list.
        String searchColumns = (String) viewCtx.getURLStateParameter("SEARCH_COLUMN");
        if(searchColumns == null) {
           searchColumns = (String) viewCtx.getStateParameter("SEARCH_COLUMN");
        }
        String searchValues = (String) viewCtx.getURLStateParameter("SEARCH_VALUE");
        if(searchValues == null ) {
            searchValues = (String) viewCtx.getStateParameter("SEARCH_VALUE");
        }

        // Column names are pasted into the SQL unquoted and are limited here to letters, digits,
        // underscore, dot and comma. Any other character, or a missing list, disables searching
        // with an always-true condition.
        if(searchColumns == null || searchValues == null || !searchColumns.matches("[A-Za-z0-9_.,]+")) {
            return "(1 = 1)";
        }

        // String.split drops trailing empty strings, so values "x," give a single value. A column
        // without a matching value searches with the pattern "%%", which matches every non-null
        // entry.
        String columnNames[] = searchColumns.split(",");
        String columnValues[] = searchValues.split(",");

        int colSize = columnNames.length;
        int count;

        StringBuilder criteriaString = new StringBuilder();

        for (count = 0; count < colSize ; count++) {
            String valueMatch = "%"+(count < columnValues.length ? columnValues[count] : "")+"%";

            // Clauses are joined with AND on MSSQL and PostgreSQL and with && otherwise. The
            // joiner carries no spaces of its own, and the separation comes from each clause
            // starting with a space.
            if(count > 0) {
                if(PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL) {
                       criteriaString.append("AND");
                }
				else {
                    criteriaString.append("&&");
                }
            }

            // The wildcard-wrapped value passes through both escaping helpers before it is placed
            // inside quotes; the column name is not escaped.
            valueMatch = ClientUtil.escapeSpecialCharacters(valueMatch);
            valueMatch = TemplateAPI.getEscapedSearchString(valueMatch);

            // MSSQL and the default dialect cast the column to CHAR and use LIKE, with single and
            // double quotes respectively. PostgreSQL compares the column directly with
            // case-insensitive ILIKE.
            if(PersistenceHandler.isMSSQL) {
                criteriaString.append(" CAST(")
                        .append(columnNames[count])
                        .append(" AS CHAR) ")
                        .append(" LIKE '")
                        .append(valueMatch)
                        .append('\'');
            }
			else if(PersistenceHandler.isPGSQL) {
                 criteriaString.append(" "+columnNames[count]+" ")
                .append(" ILIKE '")
                .append(valueMatch)
                .append('\'');
            }
			else {
                criteriaString.append(" CAST(")
                        .append(columnNames[count])
                        .append(" AS CHAR) ")
                        .append(" LIKE \"")
                        .append(valueMatch)
                        .append('"');
            }
        }

            // The accepted column and value strings are stored in both view state and URL state,
            // so the lookups at the top find them on later calls even when the request does not
            // carry them.
            viewCtx.setStateParameter("SEARCH_COLUMN", searchColumns);
            viewCtx.setStateParameter("SEARCH_VALUE", searchValues);
            viewCtx.setURLStateParameter("SEARCH_COLUMN", searchColumns);
            viewCtx.setURLStateParameter("SEARCH_VALUE", searchValues);

        return criteriaString.toString();
    }

   /**
    * A RESOURCEID restriction is appended to the superclass SQL only for the listed resource-group
    * and shared-resource view names; other views get the superclass SQL unchanged. The appended
    * text starts with AND, so the superclass SQL must already contain a WHERE clause.
    */
   public String getSQLString(ViewContext viewCtx) throws Exception {
         // Get the sql String from the super class and then append the resource criteria
         String sqlQuery = super.getSQLString(viewCtx);
         sqlQuery.substring(sqlQuery.lastIndexOf("WHERE"), sqlQuery.length());
         // Get userId from request
         HttpServletRequest request = viewCtx.getRequest();
         long userId = PersistenceHandler.getUserId(request);
         String viewName = request.getParameter("VIEW_NAME");
         // Get viewName
         viewName = viewCtx.getModel().getViewName();
         // Get groupID
         String groupId = request.getParameter("GROUPID");
         // If GROUPID is null or empty, mean all the resources are taken
         if ( groupId == null || "".equals(groupId) ) {
            // A missing or empty GROUPID becomes "0", which stands for all groups. Any other value
            // must parse as a long or Long.valueOf throws.
            groupId = "0";
         }
         // Resource group access control views
         if ( viewName != null &&  ( "XlsResGrpAccessControlList".equals(viewName) || "ResGrpAccessControlEnabledList".equals(viewName) || "XlsResGrpAccessControlAdmins".equals(viewName) || "XlsResGrpAccessControlExcludedUsers".equals(viewName)) ) {
            // For a specific group, the ids are that group's resources plus the criteria-group ids
            // returned for the current user. For group 0 the whole list is replaced by all
            // resources with access control enabled.
            ArrayList criGroupResIdList = PMPNotificationUtils.getCriGrpAccIds(Long.valueOf(userId), Long.valueOf(groupId), true);
            ArrayList resIdList = PMPNotificationUtils.getResIdsOfGroups(Long.valueOf(groupId));
            resIdList.addAll(criGroupResIdList);

            if (groupId.equals("0")) {
                resIdList = AccessControlUtils.getAccessControlEnabledResources();
            }
            // Passing the ids through a HashSet removes duplicates, so a resource reached both
            // directly and through criteria appears once; the resulting order is unspecified.
            HashSet resIdHash = new HashSet(resIdList);
            resIdList.clear();
            resIdList.addAll(resIdHash);

            int size = resIdList.size();
            // With no resources, RESOURCEID IS NULL is appended instead of an empty IN list.
            if ( size == 0 ) {
               sqlQuery = sqlQuery + "AND RESOURCEID IS NULL";
            }
			else {
               StringBuilder criteria = new StringBuilder();
               // The loop builds a parenthesized list: one id gives "(5)", while ids 5, 7 and 9
               // give "(5," then "7," then "9)", that is "(5,7,9)".
               for ( int i = 0; i < size; i++) {
                  if( size == 1 ) {
					   criteria = criteria.append("(" + (Long)resIdList.get(i) + ")");
				  }
				  else if (( i ) == 0) {
					   criteria = criteria.append("(" + (Long)resIdList.get(i) + ",");
				  }
				  else if (( i ) == (size - 1)) {
					   criteria = criteria.append((Long)resIdList.get(i) + ")");
				  }
				  else {
                       criteria = criteria.append((Long)resIdList.get(i) + ",");
                  }
               }
               sqlQuery = sqlQuery + " and RESOURCEID IN "+ criteria.toString();
			}
         }
		 else if ( viewName != null && ( "UserAccControlResShared".equals(viewName) || "XlsUserAccControlResShared".equals(viewName) ) ) {
			 // The shared-resource views use the USERID parameter, which must be numeric.
			 // Resources the user owns are removed from the shared list, and a super admin or an
			 // empty list gets RESOURCEID IS NULL.
			 String userID = request.getParameter( "USERID" );
             ArrayList resIds = PMPNotificationUtils.getSharedResourceIds(Long.valueOf(userID));
             boolean isSuperAdmin = ResourceUtils.isSuperAdmin(Long.valueOf(userID).longValue());
             ArrayList excludedResIds = AccessControlUtils.getAccessControlExcludedResources(Long.valueOf(userID));
             ArrayList ownedResIds = AccessControlUtils.getOwnedResources(Long.valueOf(userID).longValue());
             resIds.removeAll(ownedResIds);
             int size = resIds.size();

             if ( (size == 0) || isSuperAdmin ) {
                sqlQuery = sqlQuery + "AND RESOURCEID IS NULL";
             }
             else {
                StringBuilder criteria = new StringBuilder();
                int k=0;
                for ( int i = 0; i < size; i++) {
                    Long resId = (Long)resIds.get(i);
                    // Ids in the user's excluded list are skipped, and k counts the ids already
                    // written so that commas go only between them. If every id is excluded the
                    // list becomes "0", giving IN (0) instead of an empty list.
                    if(!excludedResIds.contains(resId)) {
                        if(k!=0){
                            criteria = criteria.append(",");
                        }
                        criteria = criteria.append(resId);
                        k++;
                    }
                    if(criteria.length()==0){
                        criteria = criteria.append("0");
                    }
                }
                sqlQuery = sqlQuery + " and RESOURCEID IN ("+ criteria.toString() + ")";
             }
         }
         return sqlQuery;
   }
}
