/*
 * Builds the SQL text and template variables that list password accounts and resources in group
 * views, as overrides of PMPEmberSqlViewController. getSQLString starts from the parent's query
 * and builds a WHERE clause from the MSPCRITERIA variable and getSearchCriteria. It then picks a
 * query builder and GROUP BY list from the view name, the request parameters GROUPID, RESOURCEID
 * and VIEW_NAME, and the PersistenceHandler.isPGSQL and isMSSQL flags. Search column names from
 * the request must match a fixed character pattern; rejected names are audited and skipped, and
 * values are escaped before they go inside LIKE literals. getSearchCriteria writes the raw search
 * input back into the view context, so later requests for the same view reuse it.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PasswordGroupHandler;
import com.adventnet.passtrix.PasswordHandler;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.SQLPasswordGroupHandler;
import com.adventnet.passtrix.client.controller.pmpcontroller.PMPEmberSqlViewController;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.discovery.AMPConnector;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.security.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class PasswordGroupController extends PMPEmberSqlViewController
{
    /**
     * Written to only when auditing a rejected column name itself throws.
     */
    private static Logger logger = Logger.getLogger(PasswordGroupController.class.getName());

    /**
     * Handles the variables MSPCRITERIA, QUERY1, KEY and SCRITERIA (the last only for
     * XlsGroupPasswords views). A null name or any other name goes to the parent.
     */
    @Override
    public String getVariableValue(ViewContext viewCtx, String variableName)
    {
        // Read first because the MSPCRITERIA quoting rule and the SCRITERIA view check both depend
        // on it.
        String viewName = viewCtx.getModel().getViewName();
        if(variableName!=null && variableName.equals("MSPCRITERIA"))
        {
            Long orgId = null;
            // The neutral predicate is returned unchanged when MSP is off, so getSQLString can
            // always append " AND " after it.
            String mspCriteria = "(1 = 1)";
            if(MSPUtil.isMSPEnabled)
            {
                orgId = MSPUtil.getOrgIdFromThreadLocal();
                // The range map must hold the current thread's org id; index 0 is the first
                // resource id of that organization and index 1 the last.
                HashMap<Long,Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
                Long[] idRange = orgIdRangeMap.get(orgId);
                Long startId = idRange[0];
                Long endId = idRange[1];
                // With start 1000 and end 1999 this yields (PTRX_RID BETWEEN '1000' AND '1999').
                mspCriteria = "(PTRX_RID BETWEEN '"+startId+"' AND '"+endId+"')";
                // On PostgreSQL the column name is quoted, except for the four listed view
                // families, which keep it unquoted. getSQLString's replaceAll calls may quote it
                // later when RESOURCEID is present.
                if (PersistenceHandler.isPGSQL && !(viewName.startsWith("ResGrpAccountView") || viewName.startsWith("WinRDPPwdGrpView") || viewName.startsWith("PasswordGroupView") || viewName.startsWith("PasswordGroupViewKey"))) {
                    mspCriteria = "(\"PTRX_RID\" BETWEEN '"+startId+"' AND '"+endId+"')";
                }
            }
            return mspCriteria;
        }
        else if(variableName!=null && variableName.equals("QUERY1"))
        {
            // Stays empty when there is no group query or the handler throws, so the template
            // inserts nothing.
            String q = "";
            HttpServletRequest request = viewCtx.getRequest();
            try
            {
                q = PasswordGroupHandler.getGroupQuery(request);
                if(q!=null && !q.equals(""))
                {
                    // The UNION prefix is added only to a non-empty query, so the template can
                    // place the value right after its own SELECT.
                    q="UNION " + q;
                }
            }catch(Exception ex)
            {ex.printStackTrace();}
            return q;
        }
        else if(variableName!=null && variableName.equals("KEY"))
        {
            return PMPUtils.getEnterpriseInfo();
        }
        else if(variableName!=null && variableName.equals("SCRITERIA") && viewName.startsWith("XlsGroupPasswords"))
        {
            // Reads only the request parameters, unlike getSearchCriteria, which checks URL state
            // first.
            HttpServletRequest request = viewCtx.getRequest();
            String searchColumns = request.getParameter("SEARCH_COLUMN");
            String searchValues = request.getParameter("SEARCH_VALUE");

            // Missing or blank input gives the neutral predicate instead of an empty string.
            if(searchColumns==null || searchValues==null || searchColumns.trim().equals("") || searchValues.trim().equals(""))
            {
                return "(1 = 1)";
            }

            String columnNames[] = searchColumns.split(",");
            String columnValues[] = searchValues.split(",");
            // Names and values pair by index and the longer list's extras are ignored; for
            // example, "A,B,C" with "x,y" yields two pairs.
            int colSize = Math.min(columnNames.length, columnValues.length);
            StringBuilder criteriaString = new StringBuilder();

            for(int count=0; count<colSize; count++)
            {
                // Only letters, digits, space, underscore and dot are allowed in a column name.
                // Any other name is audited as harmful content, and its pair adds no criterion.
                if(!columnNames[count].matches("^[A-Za-z0-9 _.]+$")){
                    try {
                        String ipAddress = ClientUtil.getRemoteHost(viewCtx.getRequest());
                        String userName = AuthUtil.getUserCredential().getLoginName();
                        // The audit entry records the login name, the remote host and the
                        // localized message followed by the offending column name.
                        PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.harmfulContentEntered,
                                I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+columnNames[count]);
                    } catch (Exception e) {
                        logger.log(Level.INFO, "Tried to do Unauthorized Access in columnname: {0}", new Object[]{columnNames[count]});
                    }
                } else {
                    String valueMatch = "%" + columnValues[count]+ "%";
                    // Pairs are joined with && whatever the database; the first pair gets no
                    // joiner.
                    if(criteriaString.length() > 0)
                        criteriaString.append("&&");//NO I18N
                    valueMatch = ClientUtil.escapeSpecialCharacters(valueMatch);
                    valueMatch = TemplateAPI.getEscapedSearchString(valueMatch);
                    // For example, PTRX_RNAME with value web gives CAST(PTRX_RNAME AS CHAR) LIKE
                    // "%web%", after both escaping steps. If every name is rejected, the result is
                    // an empty string.
                    criteriaString.append(" CAST("+columnNames[count]+" AS CHAR) ").append(" LIKE "+ "\"").append(valueMatch).append('"');
                }
            }
            return criteriaString.toString();
        }
        return super.getVariableValue(viewCtx,variableName);
    }

    /**
     * Builds the user-search predicate for the current view and saves the raw input back into the
     * view context. Per-word LIKE terms and the joiner are chosen by database type.
     */
    @Override
    public String getSearchCriteria(ViewContext viewCtx) 
    {
        HttpServletRequest request = viewCtx.getRequest();
        // URL state wins over the request parameter, so paging or sorting a searched view keeps
        // the search stored by an earlier call.
        String searchColumns = (String)viewCtx.getURLStateParameter("SEARCH_COLUMN");
		if (searchColumns == null) {
            searchColumns = request.getParameter("SEARCH_COLUMN");	//No I18N
        }
        String searchValues = (String)viewCtx.getURLStateParameter("SEARCH_VALUE");
		if (searchValues == null) {
            searchValues = request.getParameter("SEARCH_VALUE");	//No I18N
        }
        // Only null input is caught here. An empty column name fails the pattern further down and
        // is audited.
        if(searchColumns==null || searchValues==null)
        {
            return "(1 = 1)";
        }
        String columnNames[] = searchColumns.split(",");
        String columnValues[] = searchValues.split(",");
        int colSize = Math.min(columnNames.length, columnValues.length);
        StringBuilder criteriaString = new StringBuilder();
        for(int count=0; count<colSize; count++)
        {
            boolean isConnType = false;
            // A CONNECTION_TYPE search first replaces the lowercased text with its connection type
            // id. If the text is a substring of one of the five database names (e.g. "sql" is in
            // "ms sql server"), the column becomes PTRX_OSTYPE and the text cast is dropped.
            if("CONNECTION_TYPE".equals(columnNames[count])) {
                String connTypeSearch = columnValues[count].toLowerCase();
                isConnType = true;
                columnValues[count] = AMPConnector.ampAccess.getConnectionTypeId(connTypeSearch).toString();
                if("ms sql server".contains(connTypeSearch) || "mysql server".contains(connTypeSearch) || "sybase ase".contains(connTypeSearch) || "oracle db server".contains(connTypeSearch) || "postgresql".contains(connTypeSearch)) {
                    columnNames [count] = "PTRX_OSTYPE";
                    isConnType = false ;
                }
            }
            // Same character rule and audit path as the SCRITERIA branch.
            if(!columnNames[count].matches("^[A-Za-z0-9 _.]+$")){
            	try {
                	String ipAddress = ClientUtil.getRemoteHost(viewCtx.getRequest());
                	String userName = AuthUtil.getUserCredential().getLoginName();
                	PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.harmfulContentEntered,
                	                                I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+columnNames[count]);
                } catch (Exception e) {
                    logger.log(Level.INFO, "Tried to do Unauthorized Access in columnname: {0}", new Object[]{columnNames[count]});
                }
            } else {
                String valueMatch = "%" + columnValues[count]+ "%";
                if(criteriaString.length() > 0){
                    // MSSQL and PostgreSQL join column terms with AND; other databases use &&.
                    if(PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL){
                        criteriaString.append("AND");//NO I18N
                    }
                    else{
                        criteriaString.append("&&");//NO I18N
                    }
                }
                valueMatch = ClientUtil.escapeSpecialCharacters(valueMatch);
                valueMatch = TemplateAPI.getEscapedSearchString(valueMatch);
                // After escaping, every % is removed, including the wrappers added above. The text
                // is then split on whitespace, and each word gets its own %word% term. For
                // example, "web server" gives LIKE '%web%' AND LIKE '%server%' on the same column.
                valueMatch = valueMatch.replaceAll("%","");//No I18N
                String searchStrings[] = valueMatch.split("\\s+");//No I18N
                for(int i=0;i<searchStrings.length;i++){
                    valueMatch = "%" + searchStrings[i]+ "%";//No I18N
                    if(PersistenceHandler.isMSSQL){
                        // MSSQL casts to CHAR(255) and quotes the pattern with single quotes.
                        criteriaString.append(" CAST("+columnNames[count]+" AS CHAR(255)) ").append(" LIKE "+ "'").append(valueMatch).append('\'');
                    }
                    else if(PersistenceHandler.isPGSQL){
                        // PostgreSQL quotes the column name. A connection type column is compared
                        // as ::text because its value was replaced by a numeric id.
                        criteriaString.append("\"").append(columnNames[count]).append("\"");//No I18N
                        if(isConnType) {
                            criteriaString.append(" ::text LIKE '");
                        }
                        else {
                            criteriaString.append("LIKE '");
                        }
                        criteriaString.append(valueMatch).append('\'');
                    }
                    else{
                        // Other databases use the same CAST and double-quoted literal as the
                        // SCRITERIA branch.
                        criteriaString.append(" CAST("+columnNames[count]+" AS CHAR) ").append(" LIKE "+ "\"").append(valueMatch).append('"');
                    }
                    // Words of one column are ANDed; different columns are joined by the joiner
                    // chosen above.
                    if (i != searchStrings.length - 1) {
                        criteriaString.append(" AND ");//NO I18N
                    }
                }
            }
        }
        // The original strings are stored, not the arrays, so a CONNECTION_TYPE rewrite made above
        // is not kept. Storing them in both state and URL state lets the next call find them.
        viewCtx.setStateOrURLStateParam("SEARCH_COLUMN", searchColumns);
		viewCtx.setStateOrURLStateParam("SEARCH_VALUE", searchValues);
		viewCtx.setURLStateParameter("SEARCH_COLUMN", searchColumns);
		viewCtx.setURLStateParameter("SEARCH_VALUE", searchValues);
        return criteriaString.toString();
    }

    /**
     * Chooses among four paths: UserFolders, which returns the parent SQL; computed account
     * queries; the GROUPID-less group query; and the group-specific or export query. Each path
     * appends the shared criteria and a GROUP BY suited to the database.
     */
    @Override
    public String getSQLString(ViewContext viewCtx) throws Exception
    {
        String sqlQuery = super.getSQLString(viewCtx);
        HttpServletRequest request = viewCtx.getRequest();

        String viewName = viewCtx.getModel().getViewName();
        String view = request.getParameter("VIEW_NAME");//No I18N
        String groupIdStr = request.getParameter("GROUPID");
        String resourceId = request.getParameter("RESOURCEID");
        // parseBoolean gives false for a missing value or anything other than "true", ignoring
        // case.
        boolean isManagedOwned = Boolean.parseBoolean(request.getParameter("isManagedOwned"));
        String groupType = request.getParameter("GROUP_TYPE");
        // Disabled resources are shown only when GROUP_TYPE is exactly "disabled resources".
        boolean isDisabledView = groupType!=null && groupType.equals("disabled resources");//No I18N

        // With MSP off and no search this is " WHERE (1 = 1) AND (1 = 1)". Building it also runs
        // getSearchCriteria, so the search state is saved even on the UserFolders path.
        String searchCriteria = " WHERE " + getVariableValue(viewCtx, "MSPCRITERIA") + " AND " + getSearchCriteria(viewCtx);
        if(viewName.startsWith("PasswordGroupViewKey") || viewName.startsWith("PasswordGroupView")){
            // PTRX_RID is unquoted here; the PostgreSQL paths below quote it with replaceAll when
            // RESOURCEID is present.
            searchCriteria =  searchCriteria+" AND PTRX_RID="+ClientUtil.checkAndEscapeSQLValueString(resourceId);
        }
        // Default grouping, used only by the GROUPID-less path; the export path replaces it.
        String groupBy = PMPConstants.getGroupByString(false);
        if ("UserFolders".equals(viewName)) {
            return sqlQuery;
        }
        else if(view!=null && (view.toUpperCase().startsWith("PASSWORDVIEW")) || (groupIdStr==null || groupIdStr.equals("null")) && (viewName.startsWith("AutoLogonPasswords") || viewName.startsWith("GroupPasswords") ||
                viewName.startsWith("ResGroupPasswords") || viewName.startsWith("ResourceGroupHomeFilter")
                || viewName.startsWith("SQLAdvancedALSearchResult") || viewName.startsWith("AdvancedSearchResult") || viewName.startsWith("BulkEditSearchResult")
                ||viewName.startsWith("AdvancedALPSearchResult") || viewName.startsWith("WinRDPPwdGrpView") || viewName.contains("ResourceNotInResourceGroup") || viewName.contains("XlsResourceNotInResourceGroup"))
                || (resourceId != null && (groupIdStr==null || "null".equals(groupIdStr)))){
            // This path is taken when VIEW_NAME starts with PASSWORDVIEW (any case), when GROUPID
            // is missing or "null" for the listed views, or when RESOURCEID is given without
            // GROUPID. Because && binds tighter than ||, these are three alternatives. The
            // look-around regex skips names already quoted, so (PTRX_RID BETWEEN ...) becomes
            // ("PTRX_RID" BETWEEN ...) exactly once.
            if(PersistenceHandler.isPGSQL && resourceId != null){
                searchCriteria = searchCriteria.replaceAll("(?<!\")PTRX_RID(?!\")","\"PTRX_RID\"");
            }
            // A missing RESOURCEID becomes the literal null, and "= null" matches no rows.
            if(viewName.startsWith("WinRDPPwdGrpView") ){
                if(PersistenceHandler.isPGSQL){
                    searchCriteria =  searchCriteria+" AND \"PTRX_RID\" = "+toIdLiteral(resourceId);//No i18n
                }else{
                    searchCriteria =  searchCriteria+" AND PTRX_RID = "+toIdLiteral(resourceId);//No i18n
                }
            }
            // Account views keep only rows that have an account, and parse RESOURCEID as a long. A
            // missing or non-numeric value throws NumberFormatException out of this method.
            if(viewName.startsWith("PasswordGroupView") || viewName.startsWith("PasswordGroupViewKey")){
                if (PersistenceHandler.isPGSQL) {//No I18N
                    searchCriteria = searchCriteria + " AND \"PTRX_AID\" IS NOT NULL";//No I18N
                } else {
                    searchCriteria = searchCriteria + " AND PTRX_AID IS NOT NULL";//No I18N
                }
                sqlQuery = PasswordHandler.getAccountComputedQuery(request, isManagedOwned, Long.parseLong(resourceId), null);
            }else {
                sqlQuery = PasswordHandler.getComputedQuery(request, false, isDisabledView, isManagedOwned);
            }
            sqlQuery = sqlQuery + " " + searchCriteria;//No I18N
            // PostgreSQL and MSSQL group by every listed output column, and the RAM-only edition
            // adds CONNECTION_TYPE. Other databases group by resource and account id only.
            if(PersistenceHandler.isPGSQL){
                sqlQuery=sqlQuery+" GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_ATYPE\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";
                sqlQuery =FeatureEditionMapper.isRAMOnly() ? sqlQuery+",\"CONNECTION_TYPE\"" :sqlQuery;
            }
            else if(PersistenceHandler.isMSSQL){
                sqlQuery=sqlQuery+" GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES";
                sqlQuery=FeatureEditionMapper.isRAMOnly() ? sqlQuery+",CONNECTION_TYPE" :sqlQuery;
            }
            else {
                sqlQuery = sqlQuery + " GROUP BY PTRX_RID,PTRX_AID";//No I18N
            }
            return sqlQuery;
        }
        else if((view!=null && (view.toUpperCase().startsWith("PASSWORDVIEW"))) || groupIdStr==null || "null".equals(groupIdStr))
        {
            // Reached only when GROUPID is missing or "null", since any PASSWORDVIEW request
            // already took the path above.
            if(resourceId!=null)
            {
                if(PersistenceHandler.isPGSQL){//No i18n
                    searchCriteria = searchCriteria.replaceAll("PTRX_RID" , "\"PTRX_RID\"");
                    // PostgreSQL uses the fixed PTRX_DUMMYPASSWORDS query here.
                    sqlQuery = "SELECT * FROM PTRX_DUMMYPASSWORDS";
                }
                else {
                    String aggregateString = "PTRX_ATYPE";
                    if (PersistenceHandler.isMSSQL) {
                        // MSSQL aggregates the account type as MIN(CAST(PTRX_ATYPE AS INT)) under
                        // the alias SAT; other databases select the column as is.
                        aggregateString = "MIN(CAST(PTRX_ATYPE AS INT)) as SAT";
                    }
                    // Limited to one resource through toIdLiteral and grouped with the default
                    // GROUP BY from PMPConstants.
                    sqlQuery = "SELECT PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME, " +
                            "PTRX_PWD, " + aggregateString + ", MAX(PTRX_TIME) AS PTRX_TIME," +
                            "PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10," +
                            "C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9," +
                            "A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES " +
                            "from #GroupPasswords as PasswordTable " + searchCriteria + " AND PTRX_RID = " + toIdLiteral(resourceId) + " " + groupBy;
                }
            }
            else {
                if(PersistenceHandler.isPGSQL){//No I18N
                    sqlQuery = "SELECT * FROM PTRX_DUMMYPASSWORDS";
                }
                else {
                    String aggregateString = "PTRX_ATYPE";
                    if (PersistenceHandler.isMSSQL) {
                        aggregateString = "MIN(CAST(PTRX_ATYPE AS INT)) as SAT";
                    }
                    // Same select list as the resource case, without the resource filter.
                    String sqlQuery1 = "SELECT PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME, " +
                            "PTRX_PWD, " + aggregateString + ", MAX(PTRX_TIME) AS PTRX_TIME,PTRX_DNSN, PTRX_DEPT," +
                            "PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10," +
                            "C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9," +
                            "A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES " +
                            "from #GroupPasswords as PasswordTable " + searchCriteria  + " " + groupBy;
                    sqlQuery = sqlQuery1;
                }
            }

        }
        else
        {
            // The export view takes every GROUPID value, fetches the account ids of those resource
            // groups and returns at once, with its own GROUP BY.
            if(viewName.startsWith("XlsGroupPasswords")) {
                String resGrpIds[] = AuthorizationUtil.getParameterValues(request, "GROUPID");
                int resGrpIdsSize = resGrpIds.length;
                String resGrpIdsArr = "";
                if (resGrpIdsSize != 0) {
                    for (int i = 0; i < resGrpIdsSize; i++) {
                        if (resGrpIdsArr.equals(""))
                            resGrpIdsArr = resGrpIds[i];
                        else
                            resGrpIdsArr += "," + resGrpIds[i];
                    }
                }
                if (PersistenceHandler.isPGSQL) {
                    groupBy = " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_ATYPE\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";
                } else if (PersistenceHandler.isMSSQL) {
                    groupBy = " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES";
                } else {
                    groupBy = " GROUP BY PTRX_RID,PTRX_AID";//No I18N
                }
                // The string from getArrayListToString is appended right after IN, so its text
                // forms the SQL value list.
                ArrayList resGrpIdsArray = PasswordHandler.getResGrpAccIds(resGrpIds);
                String accIds = PasswordHandler.getArrayListToString(resGrpIdsArray);
                sqlQuery = PasswordHandler.getComputedQuery(request) + " " + searchCriteria;
                if (!PersistenceHandler.isPGSQL) {
                    sqlQuery = sqlQuery + " AND PTRX_AID IN " + accIds + groupBy;
                } else {
                    sqlQuery = sqlQuery + " AND \"PTRX_AID\" IN " + accIds + groupBy;
                }
                return sqlQuery;
            }else{
                // The group-specific account view needs both RESOURCEID and GROUPID to parse as
                // longs; otherwise NumberFormatException is thrown.
                if(viewName.startsWith("PasswordGroupView") || viewName.startsWith("PasswordGroupViewKey")){
                    if(PersistenceHandler.isPGSQL){
                        searchCriteria = searchCriteria + " AND \"PTRX_AID\" IS NOT NULL";
                    } else {
                        searchCriteria = searchCriteria + " AND PTRX_AID IS NOT NULL";
                    }
                    sqlQuery = PasswordHandler.getAccountComputedQuery(request, isManagedOwned, Long.parseLong(resourceId), Long.parseLong(groupIdStr));
                } else {
                    // All other views with a GROUPID get their base query from
                    // SQLPasswordGroupHandler.
                    sqlQuery = SQLPasswordGroupHandler.getPasswordGroupQuery(request);
                }
            }

            if(PersistenceHandler.isPGSQL){
                // ResGroupPasswords views also require an account on each row.
                String accountCriteria=viewName.startsWith("ResGroupPasswords")?" AND \"PTRX_AID\" IS NOT NULL ":"";
                if(resourceId != null) {
                    searchCriteria = searchCriteria.replaceAll("(?<!\")PTRX_RID(?!\")", "\"PTRX_RID\"");
                }
                sqlQuery = sqlQuery + " " + searchCriteria +accountCriteria+" GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_ATYPE\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";
            }
            else if(PersistenceHandler.isMSSQL){              //No I18N
                // MSSQL uses the same extra account filter and the full unquoted GROUP BY list.
                String accountCriteria=viewName.startsWith("ResGroupPasswords")?" AND PTRX_AID IS NOT NULL ":"";
                sqlQuery = sqlQuery + " " + searchCriteria +accountCriteria+" GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES";
            }
            else {
                String accountCriteria =viewName.startsWith("ResGroupPasswords")?" AND PTRX_AID IS NOT NULL ":"";//No I18N
                // Other databases group by resource and account id only.
                sqlQuery = sqlQuery + " " + searchCriteria+accountCriteria + " GROUP BY PTRX_RID,PTRX_AID";//No I18N
            }
        }
        // Returns the GROUPID-less query unchanged, or the group query with criteria and GROUP BY
        // appended.
        return sqlQuery;
    }

    /**
     * Turns a request id into a SQL number by trimming it and parsing it as a long; for example, "
     * 0042 " gives "42". Null becomes the text "null", and non-numeric input throws
     * NumberFormatException.
     */
    private static String toIdLiteral(String id)
    {
        return id == null ? "null" : String.valueOf(Long.parseLong(id.trim()));//No I18N
    }
}
