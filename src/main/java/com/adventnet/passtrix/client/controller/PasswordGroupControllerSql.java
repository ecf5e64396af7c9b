/*
 * Builds the SQL text and template variables behind the password-group and resource listing views,
 * choosing a query shape from the view name and the VIEW_NAME, GROUPID and RESOURCEID request
 * parameters, and choosing syntax from the PostgreSQL and SQL Server flags of PersistenceHandler.
 * updateMySQLViewModel fills temporary tables inside a transaction, calls the superclass to load
 * the view, then drops those tables and closes the connection. getSQLString assembles the final
 * query from a base query, a WHERE clause built from the MSPCRITERIA value of getVariableValue
 * plus getSearchCriteria, and a per-dialect GROUP BY. Both search-criteria builders skip column
 * names that fail a character pattern and record an audit entry for each one skipped.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPConstants;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PasswordGroupHandler;
import com.adventnet.passtrix.PasswordHandler;
import com.adventnet.passtrix.PasswordViewHandler;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.SQLPasswordGroupHandler;
import com.adventnet.passtrix.client.controller.pmpcontroller.PMPSqlViewController;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataAccess;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * View controller that overrides the superclass hooks for loading the model, resolving template
 * variables, building search criteria and producing the SQL string.
 */
public class PasswordGroupControllerSql extends PMPSqlViewController
{

    /**
     * Used only to log, at INFO, a rejected search column name when writing its audit entry fails.
     */
    private static Logger logger = Logger.getLogger(PasswordGroupControllerSql.class.getName());

    /**
     * Delegates to the superclass. Any exception is printed and not rethrown, so callers always
     * see a normal return even though the method declares throws Exception.
     */
    public void updateViewModel(ViewContext viewCtx) throws Exception
    {
        try
        {
            HttpServletRequest request = viewCtx.getRequest();
            String viewName = request.getParameter("VIEW_NAME");
            String grpId = request.getParameter("GROUPID");
                super.updateViewModel(viewCtx);
            }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

  /**
   * The steps must run in this order: begin a transaction, fill the temporary tables through a
   * handler, let the superclass load the view, then commit. On failure the catch rolls back, drops
   * both temporary tables and closes the connection. The finally block does the same cleanup
   * unless the connection was handed to the handler.
   */
  public void updateMySQLViewModel(ViewContext viewCtx)throws Exception
    {
        try
        {
            Connection conn = null;
            Statement stmt = null;
            // Becomes true only in the ResourceNotInResourceGroup branch, and only then does the
            // finally block leave conn open and its temporary tables in place.
            Boolean isConnectionPassed = false;
            Long userId = null;
            try
            {
                // This transaction is committed only after super.updateViewModel returns, and is
                // rolled back in the catch if any step throws.
                DataAccess.getTransactionManager().begin();
                // For every render type except 4, the connection kept in transient state under
                // CONNECTION_OBJ is picked up. Only the ResourceNotInResourceGroup branch passes
                // it on; the other branches replace conn with whatever their handler returns.
                if(viewCtx.getRenderType() != 4) {
                    conn = (Connection) viewCtx.getTransientState("CONNECTION_OBJ");
                }
                HttpServletRequest request = viewCtx.getRequest();
                userId = PersistenceHandler.getUserId(request);
                String viewName = viewCtx.getModel().getViewName();
                String view = request.getParameter("VIEW_NAME");
                String groupIdStr = request.getParameter("GROUPID");
                // Group temporary tables are used when GROUPID is present (neither null nor the
                // literal text "null") and VIEW_NAME is absent or does not start with
                // PASSWORDVIEW, ignoring case. For example, VIEW_NAME=PasswordView1 with GROUPID=5
                // takes the else branch.
                if ((view == null || !view.toUpperCase().startsWith("PASSWORDVIEW")) && (groupIdStr != null) && !"null".equals(groupIdStr)) {
                            // Export views take every GROUPID value. For example,
                            // GROUPID=3&GROUPID=7 becomes the list [3, 7]. A non-numeric value
                            // makes Long.parseLong throw, which leads to the rollback in the
                            // catch.
                            if(viewName.startsWith("XlsGroupPasswords")) {
                                String[] resGrpIds = AuthorizationUtil.getParameterValues(request,"GROUPID");
                                int resGrpIdsSize = resGrpIds.length;
                                ArrayList groupIds = new ArrayList();
                                // With no values the handler receives an empty list.
                                if(resGrpIdsSize !=0)
                                {
                                    for(int i = 0;i < resGrpIdsSize; i++)
                                    {
                                      Long groupId = Long.parseLong(resGrpIds[i]);
                                      groupIds.add(groupId);
                                    }
                                }
                                conn = PasswordGroupHandler.insertTempQuery(userId,groupIds);
                            } else {
                                conn = PasswordGroupHandler.insertTempQuery(request);
                            }
                           } else {
                    // These are exact name matches. Any other view name falls through to the
                    // password-view temporary tables.
                    if(viewName.equals("ResourceNotInResourceGroup") || viewName.equals("XlsResourceNotInResourceGroup"))
                    {
                            ArrayList groupIds = PMPReportUtils.getPmpResourceGroupIds();
                            // Marks that conn was handed into the handler, so the finally block
                            // will neither drop its tables nor close it.
                            isConnectionPassed = true;
                             conn = PasswordGroupHandler.insertTempQuery(userId,groupIds,true,conn);
                    }else{
                            conn = PasswordViewHandler.insertTempQuery(request);
                    }
                }

                // Must run after the temporary tables are filled and before the commit, because
                // the tables are dropped as soon as this method ends.
                super.updateViewModel(viewCtx);
                DataAccess.getTransactionManager().commit();
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
                // Rollback comes before the cleanup. A failure while dropping the tables or
                // closing the connection is only printed.
                DataAccess.getTransactionManager().rollback();
                if(conn != null)
                {
                    try
                    {
                        stmt = conn.createStatement();
                        stmt.executeUpdate("DROP TEMPORARY TABLE IF EXISTS PasstrixTemp.Ptrx_DummyPasswords");
                        stmt.executeUpdate("DROP TEMPORARY TABLE IF EXISTS PasstrixTemp.Ptrx_DummyResources");
                        if(stmt != null)
                            stmt.close();
                        conn.close();
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }finally{
               // Runs after the commit and also after the catch, so on the normal path the
               // temporary tables last only for the duration of this call.
               if(!isConnectionPassed && conn != null)
                    {
                        try
                        {
                            stmt = conn.createStatement();
                            stmt.executeUpdate("DROP TEMPORARY TABLE IF EXISTS PasstrixTemp.Ptrx_DummyPasswords");
                            stmt.executeUpdate("DROP TEMPORARY TABLE IF EXISTS PasstrixTemp.Ptrx_DummyResources");
                            if(stmt != null) {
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
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Resolves named template placeholders. A null name, or any name not handled here, goes to the
     * superclass.
     */
    public String getVariableValue(ViewContext viewCtx,String variableName)
    {
        String viewName = viewCtx.getModel().getViewName();
        if(variableName != null && variableName.equals("MSPCRITERIA")){
            Long orgId=null;
            // "(1 = 1)" is always true, so callers can join it with AND unchanged. When MSP is
            // off, no rows are filtered by organization.
            String mspCriteria="(1 = 1)";
            if(MSPUtil.isMSPEnabled){
                // The org id comes from the thread local, and the range map must hold an entry for
                // it. idRange[0] and idRange[1] serve as inclusive bounds. For example, a range of
                // {1000, 1999} gives (PTRX_RID BETWEEN '1000' AND '1999').
                orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
                HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
                Long[] idRange = orgIdRangeMap.get(orgId);
                Long startId = idRange[0];
                Long endId = idRange[1];
                mspCriteria = "(PTRX_RID BETWEEN '" + startId + "' AND '" + endId + "')";
                // On PostgreSQL the column is double-quoted, except for views whose names start
                // with ResGrpAccountView, WinRDPPwdGrpView or PasswordGroupView; the
                // PasswordGroupView prefix also covers PasswordGroupViewKey. For example,
                // "PTRX_RID" BETWEEN '1000' AND '1999'.
                if(PersistenceHandler.isPGSQL && (!(viewName.startsWith("ResGrpAccountView")) && !viewName.startsWith("WinRDPPwdGrpView") && !(viewName.startsWith("PasswordGroupView")) && !(viewName.startsWith("PasswordGroupViewKey")))){
                    mspCriteria = "(\""+"PTRX_RID" + "\" BETWEEN '" + startId + "' AND '" + endId + "')";
                }
            }
            return mspCriteria;
        }else if(variableName!=null && variableName.equals("QUERY1")){
            String q = "";
            HttpServletRequest request = viewCtx.getRequest();
             try {
                q = PasswordGroupHandler.getGroupQuery(request);
                if ((q != null) && (!q.equals(""))) {
                    q = "UNION " + q;
                }

            } catch (Exception ex) {
                 ex.printStackTrace();
            }
            return q;
        }else if(variableName!=null && variableName.equals("KEY")){
            // Returns PMPUtils.getEnterpriseInfo() as is.
            return PMPUtils.getEnterpriseInfo();
        }else if(variableName!=null && variableName.equals("SCRITERIA")){
            // Handled here only for views whose names start with XlsGroupPasswords; all others
            // reach the superclass below. The output always uses && joins and double-quoted
            // literals, whatever the database.
            if(viewName.startsWith("XlsGroupPasswords")) {
                    HttpServletRequest request = viewCtx.getRequest();
            String searchColumns = request.getParameter("SEARCH_COLUMN");
            String searchValues =  request.getParameter("SEARCH_VALUE");
            // A missing or whitespace-only column list or value list gives the always-true
            // predicate.
            if(searchColumns == null || searchValues == null || searchColumns.trim().equals("") || searchValues.trim().equals("")){
                 return "(1 = 1)";
            }
            else{
                    String[] columnNames = searchColumns.split(",");
                    String[] columnValues = searchValues.split(",");
                    // Names and values are paired by position, and extra entries on either side
                    // are ignored. For example, SEARCH_COLUMN=NAME,DESC with SEARCH_VALUE=a yields
                    // only a NAME clause. A value that itself contains a comma is split as well.
                    int colSize = Math.min(columnNames.length, columnValues.length);
                    StringBuilder criteriaString = new StringBuilder();
                    for(int count = 0; count < colSize; count++){
                        // Names outside letters, digits, space, underscore and dot are left out of
                        // the criteria and audited. If every name is rejected, an empty string is
                        // returned.
                        if(!columnNames[count].matches("^[A-Za-z0-9 _.]+$")) {
                            try {
                                String ipAddress=ClientUtil.getRemoteHost(viewCtx.getRequest());
                                String userName=AuthUtil.getUserCredential().getLoginName();
                                PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.harmfulContentEntered,I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+columnNames[count]);
                            } catch (Exception e) {
                               logger.log(Level.INFO, "Tried to do Unauthorized Access in columnname: {0}", new Object[]{columnNames[count]});
                            }
                        } else {
                            // The value is wrapped in % for a substring match before both escaping
                            // passes run, in this order.
                            String valueMatch = "%"+columnValues[count]+"%";
                            if(criteriaString.length()>0)
                            criteriaString.append("&&");
                            valueMatch=ClientUtil.escapeSpecialCharacters(valueMatch);
                            valueMatch=TemplateAPI.getEscapedSearchString(valueMatch);
                            // For example, column RESOURCENAME with value web gives
                            // CAST(RESOURCENAME AS CHAR)  LIKE "%web%", subject to whatever the
                            // escaping passes change.
                            criteriaString.append(" "+"CAST("+columnNames[count]+" AS CHAR) ").append(" LIKE ").append('"').append(valueMatch).append('"');
                        }
                    }

                    return criteriaString.toString();
                }
            }

            return super.getVariableValue(viewCtx, variableName);
        }else{
            return super.getVariableValue(viewCtx,variableName);
        }
    }

    /**
     * Gets the search criteria from the column names and values selected
     * in the search window and returns the appropriate SQL criteria string
     * based on the database.
     * @param viewCtx the view context
     * @return the SQL criteria string
     */

       public String getSearchCriteria (ViewContext viewCtx)
    {
        // SEARCH_COLUMN and SEARCH_VALUE are read from view state or URL state first and fall back
        // to request parameters. Once built, both are written back so later calls on this view
        // find them.
        HttpServletRequest request = viewCtx.getRequest();

        String viewName = request.getParameter("VIEW_NAME");

        String grpId = request.getParameter("GROUPID");
        String searchColumns = (String) viewCtx.getStateOrURLStateParameter("SEARCH_COLUMN");
        if(searchColumns == null)
            searchColumns = request.getParameter("SEARCH_COLUMN");
        String searchValues = (String) viewCtx.getStateOrURLStateParameter("SEARCH_VALUE");
        if(searchValues == null)
            searchValues = request.getParameter("SEARCH_VALUE");

        // Only null is checked here. An empty SEARCH_COLUMN splits to [""], which fails the
        // pattern because it requires at least one character, so the loop audits it and the result
        // is an empty string.
        if((searchColumns == null) || (searchValues == null))
            return "(1 = 1)";
        else {
            String[] columnNames = searchColumns.split(",");
            String[] columnValues = searchValues.split(",");
            int colSize = Math.min(columnNames.length, columnValues.length);
            StringBuilder criteriaString = new StringBuilder();
            for(int count = 0; count < colSize; count++){
                if(!columnNames[count].matches("^[A-Za-z0-9 _.]+$")) {
                    try {
                        String ipAddress=ClientUtil.getRemoteHost(viewCtx.getRequest());
                        String userName=AuthUtil.getUserCredential().getLoginName();
                        PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.harmfulContentEntered,I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+columnNames[count]);
                    } catch (Exception e) {
                       logger.log(Level.INFO, "Tried to do Unauthorized Access in columnname: {0}", new Object[]{columnNames[count]});
                    }
                } else {
                    String valueMatch = "%"+columnValues[count]+"%";
                    // Clauses after the first are joined with AND on SQL Server and PostgreSQL and
                    // with && otherwise. No spaces are added around the joiner.
                    if(criteriaString.length()>0){
                         if (PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL) {
                              criteriaString.append("AND");
                        }
                        else {
                              criteriaString.append("&&");
                        }
                    }
                    valueMatch=ClientUtil.escapeSpecialCharacters(valueMatch);
                    valueMatch=TemplateAPI.getEscapedSearchString(valueMatch);
                    // For column RESOURCENAME and value web: SQL Server gives CAST(RESOURCENAME AS
                    // CHAR) LIKE '%web%'. PostgreSQL gives the quoted identifier "RESOURCENAME"
                    // LIKE '%web%' with no cast. Other databases give the CAST form with a
                    // double-quoted literal.
                    if( PersistenceHandler.isMSSQL)
                    {
                        criteriaString.append(" "+"CAST("+columnNames[count]+" AS CHAR) ").append(" LIKE ").append('\'').append(valueMatch).append('\'');
                    }
                    else if(PersistenceHandler.isPGSQL) {
                        criteriaString.append("\""+columnNames[count]+"\"").append(" LIKE ").append('\'').append(valueMatch).append('\'');
                    }
                    else {
                        criteriaString.append(" "+"CAST("+columnNames[count]+" AS CHAR) ").append(" LIKE ").append('"').append(valueMatch).append('"');
                    }

                }
            }
            // Written to both state maps so the next request of this view can rebuild the same
            // criteria without the parameters.
            viewCtx.setStateOrURLStateParam("SEARCH_COLUMN",searchColumns);
            viewCtx.setStateOrURLStateParam("SEARCH_VALUE",searchValues);
            viewCtx.setURLStateParameter("SEARCH_COLUMN",searchColumns);
            viewCtx.setURLStateParameter("SEARCH_VALUE",searchValues);
            return criteriaString.toString();
        }
    }

     /**
     * Method that returns the SQL query that should be used to fetch data for the passed view
     *
     * @param viewCtx the view context
     * @return string the SQL query that should be executed to fetch data for the passed view
     */
    public String getSQLString (ViewContext viewCtx) throws Exception
    {
        String sqlQuery=super.getSQLString(viewCtx);
        HttpServletRequest request = viewCtx.getRequest();
        Long userId = PersistenceHandler.getUserId(request);

        String viewName = viewCtx.getModel().getViewName();
        String view = request.getParameter("VIEW_NAME");
        String groupIdStr = request.getParameter("GROUPID");
        String resourceId = request.getParameter("RESOURCEID");
        boolean isManagedOwned = Boolean.parseBoolean(request.getParameter("isManagedOwned"));
        // Every branch builds on this clause. With MSP off and no search it reads " WHERE (1 = 1)
        // AND (1 = 1)".
        String searchCriteria = " WHERE " + getVariableValue(viewCtx,"MSPCRITERIA") + " AND " + getSearchCriteria(viewCtx);
         // For these views the resource filter goes in before any branch is chosen, with the id
         // passed through checkAndEscapeSQLValueString.
         if((viewName.startsWith("ResGrpAccountView")) || viewName.startsWith("WinRDPPwdGrpView")) {
             searchCriteria = searchCriteria + " AND PTRX_RID="+ClientUtil.checkAndEscapeSQLValueString(resourceId);
        }

        // This default grouping is used by the GROUPID-less #GroupPasswords queries. The export
        // branch replaces it.
        String groupBy = PMPConstants.getGroupByString(false);
        // The first branch is taken when any of three things holds: VIEW_NAME starts with
        // PASSWORDVIEW; there is no usable GROUPID and the view name matches one of the listed
        // prefixes or substrings; or there is a RESOURCEID but no usable GROUPID.
        if (((view != null) && (view.toUpperCase().startsWith("PASSWORDVIEW"))) || ((((groupIdStr == null) || groupIdStr.equals("null")) && ((viewName.startsWith("AutoLogonPasswords")) || (viewName.startsWith("GroupPasswords")) || (viewName.startsWith("ResourceGroupHomeFilter")) || (viewName.startsWith("SQLAdvancedALSearchResult")) || (viewName.startsWith("AdvancedSearchResult"))
                       || (viewName.startsWith("BulkEditSearchResult")) || (viewName.startsWith("AdvancedALPSearchResult")) || (viewName.startsWith("WinRDPPwdGrpView")) || (viewName.contains("ResourceNotInResourceGroup")) || (viewName.contains("XlsResourceNotInResourceGroup")))) || ((resourceId != null) && ((groupIdStr == null) || "null".equals(groupIdStr))))) {
            // Only the two exact ResourceNotInResourceGroup names get the not-in-group listing.
            // Every other view in this branch gets the computed password query.
            if(!viewName.equals("ResourceNotInResourceGroup") && !viewName.equals("XlsResourceNotInResourceGroup")) {
                sqlQuery = PasswordHandler.getComputedQuery(request, false, false, isManagedOwned);
                // On PostgreSQL every PTRX_RID in the criteria is double-quoted, including the one
                // added for ResGrpAccountView and WinRDPPwdGrpView above.
                if(PersistenceHandler.isPGSQL && resourceId!=null) {
                    searchCriteria = searchCriteria.replaceAll("PTRX_RID", "\"PTRX_RID\"");
                }
                // WinRDPPwdGrpView adds another resource-id filter. Other views keep only rows
                // with a non-null PTRX_AID. Because searchCriteria always starts with " WHERE ",
                // the AND form is the one appended.
                if(viewName.startsWith("WinRDPPwdGrpView")) {
                    if(PersistenceHandler.isPGSQL) {
                        searchCriteria += " AND \"PTRX_RID\" = "+ClientUtil.checkAndEscapeSQLValueString(resourceId);
                    } else {
                        searchCriteria += " AND PTRX_RID = "+ClientUtil.checkAndEscapeSQLValueString(resourceId);
                    }
                } else {
                    if(PersistenceHandler.isPGSQL) {
                        searchCriteria += (searchCriteria.toLowerCase().contains("where")) ? " AND \"PTRX_AID\" IS NOT NULL " : " where \"PTRX_AID\" IS NOT NULL ";
                    }
                    else {
                        searchCriteria += (searchCriteria.toLowerCase().contains("where")) ? " AND PTRX_AID IS NOT NULL " : " where PTRX_AID IS NOT NULL ";
                    }
                }
                sqlQuery = sqlQuery + " "+searchCriteria;
                // PostgreSQL and SQL Server group by the full column list. The fallback dialect
                // groups only by the resource and account ids.
                if (PersistenceHandler.isPGSQL) {
                    sqlQuery = sqlQuery + " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_ATYPE\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";
                }
                else if (PersistenceHandler.isMSSQL) {
                    sqlQuery = sqlQuery + " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES";
                }
                else {
                    sqlQuery = sqlQuery + " GROUP BY PTRX_RID,PTRX_AID";
                }
             } else {
                 // Collects every added group id, converts each to a String (for example [3, 7]
                 // becomes {"3", "7"}), fetches the account ids belonging to those groups, and
                 // formats them for the NOT IN filter appended below.
                 ArrayList grpIds = PasswordHandler.getAllAddedGroupIds();
                 int grpIdsSize = grpIds.size();
                 String[] grpArray = new String[grpIdsSize];
                 for(int j=0; j<grpIdsSize; j++)
                 {
                   grpArray[j] = ((Long)grpIds.get(j)).toString();
                 }
                 ArrayList grpAccIds = PasswordHandler.getResGrpAccIds(grpArray);
                 String accIdsStr = PasswordHandler.getArrayListToString(grpAccIds);
                 String key=PMPUtils.getEnterpriseInfo();
                // The three variants select the same subquery, accounts inner-joined to resources
                // with left joins to the operating system tables, and differ only in identifier
                // quoting. This path adds no GROUP BY and returns at once.
                if(PersistenceHandler.isPGSQL) {

                   sqlQuery = "select \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",\"PTRX_OSTYPE\" from "+
                    "(select Ptrx_Resource.RESOURCEID AS \"PTRX_RID\", Ptrx_Account.ACCOUNTID AS \"PTRX_AID\", "
                   + "Ptrx_Resource.RESOURCENAME AS \"PTRX_RNAME\", Ptrx_Resource.RESOURCEDESC"
                   +" AS \"PTRX_DESC\", Ptrx_Account.LOGINNAME AS \"PTRX_LNAME\",Ptrx_ResourceSystem.OPERATINGSYSTEM AS \"PTRX_OSTYPE\" from "
                   +"Ptrx_Account inner join Ptrx_Resource on Ptrx_Account.RESOURCEID=Ptrx_Resource"+
                   ".RESOURCEID "+" LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers"
                   +".RESOURCEID LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID"+"=Ptrx_ResourceSystem"
                   +".OSID) AS " + "Ptrx_ResourceNotInGroup";

                    searchCriteria += " AND \"PTRX_AID\" NOT IN "+ accIdsStr;

                }else if (PersistenceHandler.isMSSQL){

                   sqlQuery = "select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_OSTYPE from (select "+
                   "Ptrx_Resource.RESOURCEID AS PTRX_RID, Ptrx_Account."+
                   "ACCOUNTID AS PTRX_AID,Ptrx_Resource."+
                   "RESOURCENAME AS PTRX_RNAME, Ptrx_Resource."+
                   "RESOURCEDESC AS PTRX_DESC,Ptrx_Account."+
                   "LOGINNAME AS PTRX_LNAME,Ptrx_ResourceSystem"+
                   ".OPERATINGSYSTEM AS PTRX_OSTYPE from Ptrx_Account inner join "+
                   "Ptrx_Resource on Ptrx_Account.RESOURCEID=Ptrx_Resource"+
                   ".RESOURCEID "+" LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource"+
                   ".RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID LEFT JOIN "+
                   "Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers"+
                   ".OSID"+"=Ptrx_ResourceSystem.OSID) as "+"Ptrx_ResourceNotInGroup";

                    searchCriteria += " AND PTRX_AID NOT IN "+ accIdsStr;

                }else {

                   sqlQuery = "select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_OSTYPE from (select Ptrx_Resource.RESOURCEID AS PTRX_RID, Ptrx_Account.ACCOUNTID AS PTRX_AID, "
                   + "Ptrx_Resource.RESOURCENAME AS PTRX_RNAME, Ptrx_Resource.RESOURCEDESC"
                   +" AS PTRX_DESC, Ptrx_Account.LOGINNAME AS PTRX_LNAME,Ptrx_ResourceSystem.OPERATINGSYSTEM"
                   +" AS PTRX_OSTYPE from Ptrx_Account inner join Ptrx_Resource on Ptrx_Account.RESOURCEID=Ptrx_Resource"+
                  ".RESOURCEID "+" LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers"
                  +".RESOURCEID LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID"+"=Ptrx_ResourceSystem"
                  +".OSID) AS " + "Ptrx_ResourceNotInGroup";

                   searchCriteria += " AND PTRX_AID NOT IN "+ accIdsStr;
                }
                sqlQuery = sqlQuery + " "+searchCriteria;
                return sqlQuery;
            }
        }
        else if (((view != null) && (view.toUpperCase().startsWith("PASSWORDVIEW"))) || ((groupIdStr == null) || "null".equals(groupIdStr))) {
            if(resourceId !=null) {
                // PostgreSQL reads PTRX_DUMMYPASSWORDS directly, with no criteria appended.
                if(PersistenceHandler.isPGSQL) {
                    searchCriteria = searchCriteria.replaceAll("PTRX_RID", "\"PTRX_RID\"");
                    sqlQuery = "SELECT * FROM PTRX_DUMMYPASSWORDS";
                } else if(PersistenceHandler.isMSSQL) {
                    // Reads #GroupPasswords, aggregating MIN of the account type as SAT and MAX of
                    // PTRX_TIME. SQL Server casts the type to INT before MIN. The resource filter
                    // and the default GROUP BY follow the criteria.
                    sqlQuery = "SELECT PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME, PTRX_PWD, MIN(CAST(PTRX_ATYPE AS INT)) as SAT, MAX(PTRX_TIME) AS PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES from #GroupPasswords as PasswordTable " +  searchCriteria + " AND PTRX_RID = " + ClientUtil.checkAndEscapeSQLValueString(resourceId) + " " + groupBy;
                } else {
                    sqlQuery = "SELECT PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME, PTRX_PWD, MIN(PTRX_ATYPE) as SAT, MAX(PTRX_TIME) AS PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES from #GroupPasswords as PasswordTable " + searchCriteria + " AND PTRX_RID = " + ClientUtil.checkAndEscapeSQLValueString(resourceId) + " " + groupBy;
                }
            }
            else {
                if(PersistenceHandler.isPGSQL) {
                    // As in the resource-filtered case, PostgreSQL uses the temporary table as is.
                    sqlQuery = "SELECT * FROM PTRX_DUMMYPASSWORDS";
                } else if(PersistenceHandler.isMSSQL) {
                     sqlQuery = "SELECT PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME, PTRX_PWD, MIN(CAST(PTRX_ATYPE AS INT)) as SAT, MAX(PTRX_TIME) AS PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES from #GroupPasswords as PasswordTable " + searchCriteria + " " + groupBy;
                } else {
                     sqlQuery = "SELECT PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME, PTRX_PWD, MIN(PTRX_ATYPE) as SAT, MAX(PTRX_TIME) AS PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES from #GroupPasswords as PasswordTable " + searchCriteria + " " + groupBy;
                }
            }
            return sqlQuery;
        } else if(viewName.startsWith("XlsGroupPasswords")) {
            // Takes every GROUPID value. For example, 3 and 7 are joined to "3,7".
            String[] resGrpIds = AuthorizationUtil.getParameterValues(request,"GROUPID");
            int resGrpIdsSize = resGrpIds.length;
            String resGrpIdsArr ="";
            if(resGrpIdsSize !=0)
            {
                for(int i = 0;i < resGrpIdsSize; i++)
                {
                    if(resGrpIdsArr.equals("")) {
                        resGrpIdsArr = resGrpIds[i];
                    }
                    else
                    {
                        resGrpIdsArr = resGrpIdsArr +","+resGrpIds[i];
                    }
                }
            }
            // Replaces the default grouping with the per-dialect column list used by the other
            // group queries.
            if(PersistenceHandler.isPGSQL) {
                        groupBy = " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\","
                            + "\"PTRX_ATYPE\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\","
                            + "\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\","
                            + "\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\","
                            + "\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";
                    }else if (PersistenceHandler.isMSSQL) {
                        groupBy = " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES";
                    }
                    else {
                        groupBy = " GROUP BY PTRX_RID,PTRX_AID";
                    }
               // Restricts the computed query to accounts in the requested groups. The IN list and
               // the GROUP BY come after the WHERE clause, and the result is returned at the end
               // of the method.
               ArrayList resGrpIdsArray = PasswordHandler.getResGrpAccIds(resGrpIds);
                String accIds = PasswordHandler.getArrayListToString(resGrpIdsArray);
                sqlQuery = PasswordHandler.getComputedQuery(request)+ " " + searchCriteria;
                if(!PersistenceHandler.isPGSQL) {
                    sqlQuery = sqlQuery+" AND PTRX_AID IN "+ accIds + groupBy;
                } else {
                    sqlQuery = sqlQuery+" AND \"PTRX_AID\" IN "+ accIds + groupBy;
                }


            } else {
                // Remaining case: a usable GROUPID with a view that is not an export. The base
                // query comes from SQLPasswordGroupHandler, and the criteria are appended before
                // the GROUP BY below.
                sqlQuery = SQLPasswordGroupHandler.getPasswordGroupQuery(request);
                if(PersistenceHandler.isPGSQL && resourceId != null) {
                   searchCriteria = searchCriteria.replaceAll("PTRX_RID", "\"PTRX_RID\"");
                }
                sqlQuery = sqlQuery + " "+searchCriteria;
                if(viewName.startsWith("WinRDPPwdGrpView")) {
                    if(PersistenceHandler.isPGSQL) {
                        searchCriteria += " AND \"PTRX_RID\" = "+resourceId;
                    } else {
                        searchCriteria += " AND PTRX_RID = "+resourceId;
                    }
                }
                // Same per-dialect grouping as in the first branch.
                if (PersistenceHandler.isPGSQL) {
                        sqlQuery = sqlQuery + " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\","
                            + "\"PTRX_ATYPE\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\","
                            + "\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\","
                            + "\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\","
                            + "\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";
                } else if (PersistenceHandler.isMSSQL) {
                        sqlQuery = sqlQuery + " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES";
                }   else {
                    sqlQuery = sqlQuery + " GROUP BY PTRX_RID,PTRX_AID";
                }
            }
        return sqlQuery;
    }

    /**
     * Returns an empty string when MSP is disabled; otherwise returns MSPUtil's criteria string
     * for the given column.
     */
    private String getMSPCriteria(String colName){
        String mspCriteriaString = "";
        if(MSPUtil.isMSPEnabled){
           mspCriteriaString=MSPUtil.getMSPCriteriaString(colName);
        }
        return mspCriteriaString;
    }
}
