/*
 * Builds the SQL for resource and group password list views by overriding three hooks of the base
 * SQL view controller. getVariableValue fills template placeholders with an organization row-ID
 * range, an extra UNION query, enterprise info, or OS-type and URL filters. getSearchCriteria
 * turns comma-separated SEARCH_COLUMN and SEARCH_VALUE pairs into LIKE conditions and writes the
 * raw strings back into the view state. getSQLString calls both to form a WHERE clause. It appends
 * that clause to one of three base queries, chosen from the request's VIEW_NAME and GROUPID and
 * the model's view name, and ends with a GROUP BY for the database in use.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.AuditConstants;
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
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * ResourceGroupSqlController dynamically calculates
 * the search criteria after substituting the
 * search column and value in the template for the Resource Group Sql View.
 *
 */
public class ResourceGroupSqlController extends PMPSqlViewController{
	/**
	 * Used only when getSearchCriteria rejects a column name and the audit call for it then fails.
	 */
	private static Logger logger =Logger.getLogger(ResourceGroupSqlController.class.getName());

    /**
     * Returns the value substituted for a variable referenced in the
     * view criteria.
     * @param viewCtx view context
     * @param variableName variable to be substituted
     * @return value of the requested variable.
     */
    @Override
    public String getVariableValue(ViewContext viewCtx , String variableName)
    {
        // MSPCRITERIA gives a PTRX_RID range for the organization bound to the current thread, or
        // the always-true (1 = 1) when MSP mode is off, so getSQLString can always AND it into its
        // WHERE clause.
        if(variableName != null && variableName.equals("MSPCRITERIA"))
        {
            Long orgId = null;
            String mspCriteria = "(1 = 1)";
            if(MSPUtil.isMSPEnabled) {
                orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
                HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
                // If the organization has no entry in the range map, idRange is null and reading
                // idRange[0] throws NullPointerException.
                Long[] idRange = orgIdRangeMap.get(orgId);
                Long startId = idRange[0];
                Long endId = idRange[1];
                // For a range of 1 to 1000 this yields (PTRX_RID BETWEEN '1' AND '1000'), with
                // both bounds written as quoted literals.
                mspCriteria = "(PTRX_RID BETWEEN '" + startId + "' AND '" + endId + "')";
                if(PersistenceHandler.isPGSQL){
                    // PostgreSQL folds unquoted identifiers to lower case, so the column name is
                    // double-quoted here to keep it upper case.
                    mspCriteria = "(\"PTRX_RID\" BETWEEN '"+startId+"' AND '"+endId+"')";
                }
            }
            return mspCriteria;
        }
        // QUERY1 prefixes the group query with "UNION " so the template can attach it after its
        // own SELECT. An empty result, or an exception thrown by getGroupQuery, yields an empty
        // string, and a null result is returned as null.
        if(variableName != null && variableName.equals("QUERY1")) {
            String q = "";
            HttpServletRequest request = viewCtx.getRequest();
            try {
                q = ResourceGroupHandler.getGroupQuery(request);
                if(q != null && !q.equals(""))
                    q = "UNION "+q;
            }catch(Exception ex) {
                ex.printStackTrace();
            }
            return q;
        }
        if(variableName != null && variableName.equals("KEY")) {
            return PMPUtils.getEnterpriseInfo();
        }
         // RDPCRITERIA is chosen by the prefix of the view's unique ID. Auto-logon, RDP, SSH and
         // SQL password views get an OS-type condition, whose last flag is true only on
         // PostgreSQL. Bookmarklet login views get a non-empty PTRX_RURL test. Any other view gets
         // an empty string.
         if(variableName!=null && variableName.equals("RDPCRITERIA"))
        {
           String viewName = viewCtx.getUniqueId();
           String q = "";
           if(viewName!= null && (viewName.startsWith("AutoLogonPasswords") || viewName.startsWith("WindowsRDP") || viewName.startsWith("LinuxSSH") || viewName.startsWith("SqlPasswords")))
           {
             try {
                 HttpServletRequest request = viewCtx.getRequest();
                 if(PersistenceHandler.isPGSQL){
                    q = AutoLogonHelperUtil.getOSTypeCriteriaForView (viewName, false,true);
                 }else{
                     q =  AutoLogonHelperUtil.getOSTypeCriteriaForView (viewName, false,false);
                 }
              }catch (Exception e)
              { e.printStackTrace(); }
           }
           else if(viewName!= null && viewName.startsWith("BookmarkletsLoginView")){
                // Each bookmarklet condition ends in " AND ", so the template must follow it with
                // another condition. The fallback branch writes the empty string in double quotes,
                // matching the double-quoted LIKE literals this class uses for that dialect.
                if(PersistenceHandler.isMSSQL)
                {
                   q = "((PTRX_RURL IS NOT NULL) AND PTRX_RURL != '' ) AND ";
                }else if(PersistenceHandler.isPGSQL){
                    q = "((\"PTRX_RURL\" IS NOT NULL) AND \"PTRX_RURL\" != '') AND ";
                }else{
                   q = "((PTRX_RURL IS NOT NULL) AND PTRX_RURL != \"\") AND ";
                }
            }
           return q;
        }
        // Variable names not handled above are resolved by the base controller.
        return super.getVariableValue(viewCtx, variableName);
    }
    /**
     *This method parses the search columns and search values present in the
     *view context and formats a search criteria to be used in the DAO..
     */
    @Override
    public String getSearchCriteria (ViewContext viewCtx)
    {
        // Each parameter is looked up in the view's state or URL state first, and only then in the
        // raw request parameters.
        String searchColumns = (String) viewCtx.getStateOrURLStateParameter("SEARCH_COLUMN");
        String searchValues = (String) viewCtx.getStateOrURLStateParameter("SEARCH_VALUE");
        if(searchColumns == null) {
              searchColumns = viewCtx.getRequest().getParameter("SEARCH_COLUMN");
        }
        if(searchValues == null) {
              searchValues = viewCtx.getRequest().getParameter("SEARCH_VALUE");
        }
      
        if (searchColumns != null && searchValues != null)
        {
            // searchColumns and searchValues are comma separated lists, e.g. "xx,yy,zz"
            String columnNames [] = searchColumns.split(",");
            // The limit of -1 keeps trailing empty values, but the column split drops them. For
            // columns "PTRX_RNAME,PTRX_DNSN" and values "web," this gives values ["web", ""], so
            // the second column gets the pattern "%%". Pairs are matched by position, and extra
            // entries on the longer list are ignored.
            String columnValues [] = searchValues.split(",", -1);
            int colSize = Math.min(columnNames.length, columnValues.length);
            StringBuilder criteriaString = new StringBuilder();
            for(int count = 0;count< colSize;count++)
            {
                // Column names go into the SQL unescaped, so only letters, digits, space,
                // underscore and dot are accepted. Any other name is skipped and recorded as
                // harmful content in the user audit, and the loop moves on to the next pair.
                if(!columnNames[count].matches("^[A-Za-z0-9 _.]+$")){
                    try{
                        HttpServletRequest request = viewCtx.getRequest();
                        String ipAddress = ClientUtil.getRemoteHost(request);
                        String userName = AuthUtil.getUserCredential().getLoginName();
                        PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.harmfulContentEntered, I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+columnNames[count]);
                    }catch(Exception e){
                        logger.log(Level.INFO, "Tried to do Unauthorized Access in columnname: {0}", new Object[]{columnNames[count]});
                    }  
                }else{
                    // The value is wrapped in % for a substring match before escaping.
                    String valueMatch = "%" + columnValues[count] + "%";
                    // A joining keyword is added only between conditions, so the first condition
                    // has none: AND on SQL Server and PostgreSQL, && otherwise.
                    if (criteriaString.length() > 0)
                    {
                        if(PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL)
                        {
                            criteriaString.append("AND");
                        }
                        else                        
                        {
                            criteriaString.append("&&");
                        }
                    }
                    // The whole pattern is escaped twice, first by ClientUtil and then by
                    // TemplateAPI, before it is placed inside a quoted literal.
                    valueMatch = ClientUtil.escapeSpecialCharacters(valueMatch);
                    valueMatch = TemplateAPI.getEscapedSearchString(valueMatch);
                    // SQL Server and the fallback dialect cast the column to CHAR so that non-text
                    // columns can be matched with LIKE. PostgreSQL instead double-quotes the
                    // column without a cast and uses a single-quoted literal.
                    if(PersistenceHandler.isMSSQL)  //to support SQL server
                    {
                        criteriaString.append(" CAST("+ columnNames[count] + " AS CHAR) ").append(" LIKE '").append(valueMatch).append('\'');
                    }
                    else if(PersistenceHandler.isPGSQL){
                        criteriaString.append("\"").append(columnNames[count]).append("\"").append(" LIKE '").append(valueMatch).append('\'');
                    }
                    else
                    {
                        criteriaString.append(" CAST("+ columnNames[count] + " AS CHAR) ").append(" LIKE \"").append(valueMatch).append('"');
                    }
                }
            }
            // The raw column and value strings are stored in both state and URL state, so later
            // lookups on this view context find them without request parameters.
            viewCtx.setStateOrURLStateParam("SEARCH_COLUMN", searchColumns);
            viewCtx.setStateOrURLStateParam("SEARCH_VALUE", searchValues);

            viewCtx.setURLStateParameter("SEARCH_COLUMN", searchColumns);
            viewCtx.setURLStateParameter("SEARCH_VALUE", searchValues);
            return criteriaString.toString();
        }
        // With no search, the always-true condition keeps the caller's " AND " clause valid.
        return "(1 = 1)";
    }

    /**
     * Builds the final query by pairing a base query with the shared WHERE clause and a GROUP BY
     * suited to the database. With MSP off and no search, that clause is " WHERE (1 = 1) AND (1 =
     * 1)".
     */
    @Override
    public String getSQLString(ViewContext viewCtx) throws Exception {
        String sqlQuery = super.getSQLString(viewCtx);
        HttpServletRequest request = viewCtx.getRequest();
        String view = request.getParameter("VIEW_NAME");
        String viewName = viewCtx.getModel().getViewName();
        String groupId = request.getParameter("GROUPID");
        boolean isManagedOwned = Boolean.parseBoolean(request.getParameter("isManagedOwned"));
        String searchCriteria = " WHERE " +  this.getVariableValue(viewCtx, "MSPCRITERIA") +" AND "+  this.getSearchCriteria(viewCtx);
        // The first branch is taken when VIEW_NAME starts with RESOURCEHOMEVIEW
        // (case-insensitively), or when GROUPID is missing or the literal "null" and the view name
        // starts with one of the listed prefixes.
        if ((view != null && view.toUpperCase().startsWith("RESOURCEHOMEVIEW"))  || (((groupId == null || groupId.equals("null")) && (viewName.startsWith("AutoLogonPasswords") || viewName.startsWith("GroupPasswords") || viewName.startsWith("ResourceGroupHomeFilter") || viewName.startsWith("SQLAdvancedALSearchResult")
                || viewName.startsWith("AdvancedSearchResult") || viewName.startsWith("BulkEditSearchResult") || viewName.startsWith("AdvancedALPSearchResult") || viewName.startsWith("WinRDPPwdGrpView")))))
         {
            String userName = null;
            if(request.getUserPrincipal() != null)
            {
                userName = request.getUserPrincipal().getName();
            }
            else
            {
                Long userId = Long.parseLong((String)request.getAttribute("LOGGEDINUSERID"));
                userName = PMPUtils.getUserName(userId);
            }

            // This branch drops rows whose PTRX_AID is null. PostgreSQL and SQL Server list the
            // full column set in GROUP BY, because those databases require every non-aggregated
            // selected column to be grouped; the fallback groups by PTRX_RID alone.
            sqlQuery = PasswordHandler.getComputedQuery(request, true, false, isManagedOwned) + " " + searchCriteria;
            if (PersistenceHandler.isPGSQL) {
                sqlQuery += " AND \"PTRX_AID\" IS NOT NULL "
                        + " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_ATYPE\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\"";
            } else if (PersistenceHandler.isMSSQL) {
                sqlQuery += " AND PTRX_AID IS NOT NULL"
                        + " GROUP BY PTRX_RID,PTRX_AID,PTRX_ATYPE,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_DNSN,PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24";
            } else {
                sqlQuery += " AND PTRX_AID IS NOT NULL"
                        + " GROUP BY PTRX_RID";
            }
            return sqlQuery;
        }
        else if((view != null && view.toUpperCase().startsWith("RESOURCEHOMEVIEW")) || ( groupId == null )||  "null".equals(groupId)){
            if(viewName.startsWith("UserResourceShared") || viewName.startsWith("UserConnectionShared")){
                // The query for shared-with-user views is built for the user ID in the request. A
                // missing or non-numeric USERID throws NumberFormatException, and every
                // non-PostgreSQL database gets the full GROUP BY list.
                String userIdStr = request.getParameter("USERID");
                Long userIdLong = new Long(userIdStr);
                sqlQuery = PasswordHandler.getComputedQuery( userIdLong, true, false, isManagedOwned,null) + " " + searchCriteria;
                if (PersistenceHandler.isPGSQL) {
                    sqlQuery += " AND \"PTRX_AID\" IS NOT NULL"
                            + " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_ATYPE\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\"";
                } else {
                    sqlQuery += " AND PTRX_AID IS NOT NULL "
                            + " GROUP BY PTRX_RID,PTRX_AID,PTRX_ATYPE,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_DNSN,PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24";
                }
            }else{
                // Unlike the other branches, this path does not filter out null PTRX_AID rows.
                sqlQuery = PasswordHandler.getComputedQuery(request, true, false, isManagedOwned) + " " + searchCriteria;
                if (PersistenceHandler.isPGSQL) {
                    sqlQuery += " "
                            + " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_ATYPE\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\"";
                } else {
                    sqlQuery += " "
                            + " GROUP BY PTRX_RID,PTRX_AID,PTRX_ATYPE,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_DNSN,PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24";
                }
            }
        }
        else
        {
               // When a real group ID is given, the base query comes from SQLResourceGroupHandler
               // for that request, followed by the same WHERE clause and GROUP BY rules.
               sqlQuery =  SQLResourceGroupHandler.getResourceGroupHomeQuery(request) + " " + searchCriteria;
               if (PersistenceHandler.isPGSQL) {
                    sqlQuery += " "
                            + " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_ATYPE\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\"";
               } else if (PersistenceHandler.isMSSQL) {
                    sqlQuery += " "
                            + " GROUP BY PTRX_RID,PTRX_AID,PTRX_ATYPE,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_DNSN,PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24";
                } else {
                    sqlQuery += " GROUP BY PTRX_RID";
                }
        }
        return sqlQuery;
    }
}
