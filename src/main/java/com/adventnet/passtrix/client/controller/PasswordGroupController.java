/*
 * Supplies the SQL behind the password and resource-group list views, choosing the query shape by
 * database and by request. For databases other than MSSQL and PostgreSQL, updateViewModel fills
 * temporary tables inside a transaction and drops them once the view is built. getSQLString then
 * rewrites or replaces the inherited query, reusing its last WHERE clause as the search filter.
 * getSearchCriteria and getVariableValue produce the filter text and template variables used in
 * those queries, and both reject any search column name that is not a plain identifier. The
 * VIEW_NAME, GROUPID and RESOURCEID request parameters, together with
 * ResourceTabHandler.isOptimizedQueryChangeAllowed, steer every branch.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPConstants;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PasswordGroupHandler;
import com.adventnet.passtrix.PasswordHandler;
import com.adventnet.passtrix.PasswordViewHandler;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceTabHandler;
import com.adventnet.passtrix.SQLPasswordGroupHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.persistence.DataAccess;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

/**
 * Passes query pieces up to SPViewController by writing its selectColumns, groupByColumns,
 * isSelectColumns and accIds fields.
 */
public class PasswordGroupController extends SPViewController {

    //To create a temporary Table and insert passwords (from resources belonging to selected groups) in it 
    public void updateViewModel(ViewContext viewCtx) throws Exception {
        // MSSQL and PostgreSQL always use the inherited model. Elsewhere, any specific group takes
        // the temporary-table path. So do password views and group-less requests, when optimized
        // queries are off or the view is one of the ResourceNotInResourceGroup pair. Exceptions
        // are printed and not rethrown, so the caller never sees a failure from here.
        try {
            HttpServletRequest request = viewCtx.getRequest();
            String view = request.getParameter("VIEW_NAME");
            String groupIdStr = request.getParameter("GROUPID");
            if (PersistenceHandler.isMSSQL||PersistenceHandler.isPGSQL) {
                super.updateViewModel(viewCtx);
            } else {
                if ((view != null && view.toUpperCase().startsWith("PASSWORDVIEW")) || groupIdStr == null || "null".equals(groupIdStr)) {
                    String viewName = viewCtx.getModel().getViewName();
                    // Inside this branch the database test is always true, so the condition
                    // reduces to: optimized queries disabled, or a ResourceNotInResourceGroup
                    // view.
                    if (!ResourceTabHandler.isOptimizedQueryChangeAllowed() || (!(PersistenceHandler.isMSSQL||PersistenceHandler.isPGSQL) && (viewName.equals("ResourceNotInResourceGroup") || viewName.equals("XlsResourceNotInResourceGroup")))) {
                        updateMySQLViewModel(viewCtx);
                    } else {
                        super.updateViewModel(viewCtx);
                    }
                } else {
                    updateMySQLViewModel(viewCtx);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fills the temporary tables, builds the view from them through the inherited updateViewModel,
     * and commits, all in one transaction. The tables must exist before the inherited call because
     * the view query reads them. Each handler returns the connection that holds the tables; that
     * connection is cleaned up and closed here afterwards, unless it is the view context's own.
     * Every exception is printed and swallowed.
     */
    public void updateMySQLViewModel(ViewContext viewCtx) throws Exception {
        try {
            Connection conn = null;
            Statement stmt = null;
            Boolean isConnectionPassed = false;
            Long userId = null;
            try{
                DataAccess.getTransactionManager().begin();
                // Render type 4 does not take the stored CONNECTION_OBJ connection, so conn stays
                // null until a handler returns one.
                if (viewCtx.getRenderType() != 4) {
                    conn = (Connection) viewCtx.getTransientState("CONNECTION_OBJ");
                }
                HttpServletRequest request = viewCtx.getRequest();
                userId = PersistenceHandler.getUserId(request);
                String viewName = viewCtx.getModel().getViewName();
                String view = request.getParameter("VIEW_NAME");
                String groupIdStr = request.getParameter("GROUPID");
                if ((view != null && view.toUpperCase().startsWith("PASSWORDVIEW")) || groupIdStr == null || "null".equals(groupIdStr)) {
                    // These views pass in the stored connection and mark it as passed. The finally
                    // block then neither drops its tables nor closes it, and the view context
                    // keeps ownership.
                    if (viewName.equals("ResourceNotInResourceGroup") || viewName.equals("XlsResourceNotInResourceGroup")) {
                        ArrayList groupIds = PMPReportUtils.getPmpResourceGroupIds();
                        isConnectionPassed = true;
                        conn = PasswordGroupHandler.insertTempQuery(userId, groupIds, true,conn);
                    } else {
                        conn = PasswordViewHandler.insertTempQuery(request);
                    }
                } else {
                    // Excel group exports may carry several GROUPID values. Each is parsed as a
                    // Long, so a non-numeric id throws and rolls the transaction back; an empty
                    // array yields an empty list.
                    if (viewName.startsWith("XlsGroupPasswords")) {
                        String resGrpIds[] = AuthorizationUtil.getParameterValues(request, "GROUPID");
                        int resGrpIdsSize = resGrpIds.length;
                        ArrayList<Long> groupIds = new ArrayList<Long>();
                        if (resGrpIdsSize != 0) {
                            for (int i = 0; i < resGrpIdsSize; i++) {
                                Long groupId = Long.parseLong(resGrpIds[i]);
                                groupIds.add(groupId);
                            }
                        }
                        // Single-group views let the handler read GROUPID from the request itself.
                        conn = PasswordGroupHandler.insertTempQuery(userId, groupIds);
                    } else {
                        conn = PasswordGroupHandler.insertTempQuery(request);
                    }
                }
                // Runs the view query against the freshly filled tables; the commit happens only
                // if this succeeds.
                super.updateViewModel(viewCtx);
                DataAccess.getTransactionManager().commit();
            }catch(Exception ex){
                ex.printStackTrace();
                DataAccess.getTransactionManager().rollback();
                if (conn != null && !conn.isClosed()) {
                    try {
                        stmt = conn.createStatement();
                        stmt.executeUpdate("DROP TEMPORARY TABLE IF EXISTS PasstrixTemp.Ptrx_DummyPasswords");
                        stmt.executeUpdate("DROP TEMPORARY TABLE IF EXISTS PasstrixTemp.Ptrx_DummyResources");
                        if (stmt != null) {
                            stmt.close();
                        }
                        conn.close();
                    } catch (Exception ex2) {
                        ex2.printStackTrace();
                    }
                }
            }finally{
                // Normal-path cleanup after the commit. Both DROP statements use IF EXISTS, so it
                // works even when a handler created only one of the tables, or none.
                if (!isConnectionPassed && conn != null && !conn.isClosed()) {
                    try {
                        stmt = conn.createStatement();
                        stmt.executeUpdate("DROP TEMPORARY TABLE IF EXISTS PasstrixTemp.Ptrx_DummyPasswords");
                        stmt.executeUpdate("DROP TEMPORARY TABLE IF EXISTS PasstrixTemp.Ptrx_DummyResources");
                        if (stmt != null) {
                            stmt.close();
                        }
                        conn.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Answers four template variables and defers all others to the superclass. SCRITERIA is
     * answered here only for XlsGroupPasswords views; other views fall through to super.
     */
    public String getVariableValue(ViewContext viewCtx, String variableName) {
        String viewName = viewCtx.getModel().getViewName();
        if (variableName != null && variableName.equals("MSPCRITERIA")) {
            Long orgId = null;
            // (1 = 1) is an always-true filter, used when MSP is off. With MSP on, the current
            // thread's organization id selects its id range; for example, the range {1000, 1999}
            // gives (PTRX_RID BETWEEN '1000' AND '1999').
            String mspCriteria = "(1 = 1)";
            if (MSPUtil.isMSPEnabled) {
                orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
                HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
                Long[] idRange = orgIdRangeMap.get(orgId);
                Long startId = idRange[0];
                Long endId = idRange[1];
                mspCriteria = "(PTRX_RID BETWEEN '" + startId + "' AND '" + endId + "')";
                // On PostgreSQL the column name is double-quoted, except in the three listed
                // views.
                if (PersistenceHandler.isPGSQL && !(viewName.startsWith("ResGrpAccountView") || viewName.startsWith("WinRDPPwdGrpView") || viewName.startsWith("PasswordGroupView"))) {
                    mspCriteria = "(\"PTRX_RID\" BETWEEN '" + startId + "' AND '" + endId + "')";
                }
            }
            return mspCriteria;
        } else if (variableName != null && variableName.equals("QUERY1")) {
            // Returns the extra group query prefixed with UNION so the template can append it
            // directly. It stays empty when there is no query or the lookup throws.
            String q = "";
            HttpServletRequest request = viewCtx.getRequest();
            try {
                q = PasswordGroupHandler.getGroupQuery(request);
                if (q != null && !q.equals("")) {
                    q = "UNION " + q;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return q;
        } else if (variableName != null && variableName.equals("KEY")) {
            // KEY gives the same getEnterpriseInfo value that getSQLString passes to the database
            // decryption functions.
            return PMPUtils.getEnterpriseInfo();
        } else if (variableName != null && variableName.equals("SCRITERIA") && viewName.startsWith("XlsGroupPasswords")) {
            HttpServletRequest request = viewCtx.getRequest();
            String searchColumns = request.getParameter("SEARCH_COLUMN");
            String searchValues = request.getParameter("SEARCH_VALUE");
            // Reads the search straight from request parameters, unlike getSearchCriteria, and
            // always joins terms with && and double-quoted LIKE patterns.
            if (searchColumns == null || searchValues == null || searchColumns.trim().equals("") || searchValues.trim().equals("")) {
                return "(1 = 1)";
            } else {
                // A single column name with anything other than letters, digits, underscore and
                // dot drops the whole search to the always-true filter. Column names therefore
                // reach the SQL only after this check.
                String columnNames[] = searchColumns.split(",");
                for (String columnName : columnNames) {
                    if (!isColumnName(columnName)) {
                        return "(1 = 1)";
                    }
                }
                String columnValues[] = searchValues.split(",");
                // Columns and values pair up by position, and extras on the longer side are
                // ignored. SEARCH_COLUMN "PTRX_RNAME,PTRX_LNAME" with SEARCH_VALUE "web" yields
                // one term, CAST(PTRX_RNAME AS CHAR) LIKE "%web%", before escaping. A comma inside
                // a search value splits it into two values.
                int colSize = Math.min(columnNames.length, columnValues.length);
                StringBuilder criteriaString = new StringBuilder();
                for (int count = 0; count < colSize; count++) {
                    String valueMatch = "%" + columnValues[count] + "%";
                    if (count > 0) {
                        criteriaString.append("&&");
                    }
                    // Escaping runs on the value with its % wildcards already attached. Column
                    // names get no escaping, which is why isColumnName is checked first.
                    valueMatch = ClientUtil.escapeSpecialCharacters(valueMatch);
                    valueMatch = TemplateAPI.getEscapedSearchString(valueMatch);
                    criteriaString.append(" CAST(" + columnNames[count] + " AS CHAR) ").append(" LIKE \"").append(valueMatch).append('"');
                }
                return criteriaString.toString();
            }
        }
        return super.getVariableValue(viewCtx, variableName);
    }

    //Builds the search criteria from the search columns and values.
    public String getSearchCriteria(ViewContext viewCtx) {
        HttpServletRequest request = viewCtx.getRequest();
        String view = request.getParameter("VIEW_NAME");
        String groupIdStr = request.getParameter("GROUPID");
        // URL state takes precedence and view state is the fallback. Both are written back at the
        // end, so later pages and sorts keep the same search; the early (1 = 1) returns skip that
        // write-back.
        String searchColumns = (String) viewCtx.getURLStateParameter("SEARCH_COLUMN");
        if (searchColumns == null) {
            searchColumns = (String) viewCtx.getStateParameter("SEARCH_COLUMN");
        }
        String searchValues = (String) viewCtx.getURLStateParameter("SEARCH_VALUE");
        if (searchValues == null) {
            searchValues = (String) viewCtx.getStateParameter("SEARCH_VALUE");
        }
        // With either list missing there is no filter. An empty column list also ends as (1 = 1),
        // because "" fails isColumnName.
        if (searchColumns == null || searchValues == null) {
            return "(1 = 1)";
        }
        String columnNames[] = searchColumns.split(",");
        for (String columnName : columnNames) {
            if (!isColumnName(columnName)) {
                return "(1 = 1)";
            }
        }
        String columnValues[] = searchValues.split(",");
        int colSize = Math.min(columnNames.length, columnValues.length);
        StringBuilder criteriaString = new StringBuilder();
        for (int count = 0; count < colSize; count++) {
            String valueMatch = "%" + columnValues[count] + "%";
            // Terms are joined with && on the other databases and AND on MSSQL and PostgreSQL,
            // with no spaces added around the joiner.
            if (count > 0) {
                if(!PersistenceHandler.isMSSQL && !PersistenceHandler.isPGSQL) {
                    criteriaString.append("&&");
                }else{
                    criteriaString.append("AND"); 
                }
            }
            valueMatch = ClientUtil.escapeSpecialCharacters(valueMatch);
            valueMatch = TemplateAPI.getEscapedSearchString(valueMatch);
            // MSSQL wraps the pattern in single quotes, except in PasswordGroupView views, which
            // put __ markers around it instead.
            if (PersistenceHandler.isMSSQL) {
                if ((viewCtx.getModel().getViewName() != null) && (viewCtx.getModel().getViewName().startsWith("PasswordGroupView"))) {
                    criteriaString.append(" CAST(" + columnNames[count] + " AS CHAR) ").append(" LIKE __").append(valueMatch).append("__");
                } else {
                    criteriaString.append(" CAST(" + columnNames[count] + " AS CHAR) ").append(" LIKE '").append(valueMatch).append('\'');
                }
            } else if (PersistenceHandler.isPGSQL) {
                // PostgreSQL with PASSWORDVIEW and no group qualifies the column with
                // PTRX_DUMMYPASSWORDS and uses __ markers. Otherwise the quoted column is matched
                // with ILIKE, which in PostgreSQL ignores case.
                if ((groupIdStr == null) && (view != null) && (view.startsWith("PASSWORDVIEW"))) {
                    criteriaString.append("PTRX_DUMMYPASSWORDS.").append(columnNames[count]).append(" LIKE __").append(valueMatch).append("__");
                } else {
                    criteriaString.append("\"" + columnNames[count] + "\"").append(" ILIKE '").append(valueMatch).append('\'');
                }
            } else {
                criteriaString.append(" CAST(" + columnNames[count] + " AS CHAR) ").append(" LIKE \"").append(valueMatch).append('"');
            }
        }
        viewCtx.setStateParameter("SEARCH_COLUMN", searchColumns);
        viewCtx.setStateParameter("SEARCH_VALUE", searchValues);
        viewCtx.setURLStateParameter("SEARCH_COLUMN", searchColumns);
        viewCtx.setURLStateParameter("SEARCH_VALUE", searchValues);
        return criteriaString.toString();
    }

    /**
     * Starts from the inherited query and returns it unchanged, extends it or replaces it,
     * depending on the database, the view name, VIEW_NAME, GROUPID, RESOURCEID and whether
     * optimized queries are allowed. Some PostgreSQL branches return a plain SELECT * and hand the
     * real select list and the WHERE/GROUP BY tail to the superclass through selectColumns,
     * groupByColumns and isSelectColumns.
     */
    public String getSQLString(ViewContext viewCtx) throws Exception {
        String sqlQuery = super.getSQLString(viewCtx);
        HttpServletRequest request = viewCtx.getRequest();
        Long userId = PersistenceHandler.getUserId(request);
        String viewName = viewCtx.getModel().getViewName();
        boolean isOptimizedQueryChangeAllowed = ResourceTabHandler.isOptimizedQueryChangeAllowed();
        String view = request.getParameter("VIEW_NAME");
        String groupIdStr = request.getParameter("GROUPID");
        String resourceId = request.getParameter("RESOURCEID");
        // The inherited query must contain WHERE: everything from its last WHERE to the end
        // becomes searchCriteria. For example, SELECT ... FROM T WHERE (1 = 1) gives WHERE (1 =
        // 1), which the branches below re-append to their own queries.
        String searchCriteria = sqlQuery.substring(sqlQuery.lastIndexOf("WHERE"), sqlQuery.length());
        if (PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL) {
            // Default grouping for the non-optimized MSSQL queries; some branches override it.
            String groupBy = PMPConstants.getGroupByString(false);
            // The optimized path applies when optimized queries are allowed and one of three cases
            // holds: the view is a password view; no group is chosen and the view name is one of
            // those listed; or a resource id is given with no group.
            if ((isOptimizedQueryChangeAllowed && ((view != null && view.toUpperCase().startsWith("PASSWORDVIEW"))
                    || ((groupIdStr == null || groupIdStr.equals("null")) && (viewName.startsWith("AutoLogonPasswords") || viewName.startsWith("GroupPasswords")
                    || viewName.startsWith("ResourceGroupHomeFilter") || viewName.startsWith("SQLAdvancedALSearchResult") || viewName.startsWith("AdvancedSearchResult")
                    || viewName.startsWith("BulkEditSearchResult") || viewName.startsWith("AdvancedALPSearchResult") || viewName.startsWith("WinRDPPwdGrpView")
                    || viewName.contains("ResourceNotInResourceGroup") ||viewName.contains("XlsResourceNotInResourceGroup")))))
                    ||(isOptimizedQueryChangeAllowed && resourceId != null && (groupIdStr == null || "null".equals(groupIdStr)))) {
                // Lists accounts that are not yet in any resource group. It collects the account
                // ids of all groups, then selects every account with its resource and login names
                // decrypted using the enterprise key, excluding those ids with NOT IN. Each
                // database gets its own decryption call and column quoting, and the query returns
                // at once, without GROUP BY.
                if (viewName.equals("ResourceNotInResourceGroup") || viewName.equals("XlsResourceNotInResourceGroup")) {
                    // The account lookup takes group ids as strings, so each Long group id is
                    // converted first.
                    ArrayList grpIds = PasswordHandler.getAllAddedGroupIds();
                    int grpIdsSize = grpIds.size();
                    String grpArray[] = new String[grpIdsSize];
                    for (int j = 0; j < grpIdsSize; j++ ) {
                        grpArray[j] = ((Long)grpIds.get(j)).toString();
                    }
                    ArrayList grpAccIds = PasswordHandler.getResGrpAccIds(grpArray);
                    String accIdsStr = PasswordHandler.getArrayListToString(grpAccIds);
                    int arrayListSize = grpAccIds.size();   
                    String key = PMPUtils.getEnterpriseInfo();
                    String orderBy = "ORDER BY PTRX_RNAME ASC";
                    if(PersistenceHandler.isPGSQL){
                        sqlQuery = "select \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",\"PTRX_OSTYPE\" from (select Ptrx_Resource.RESOURCEID AS \"PTRX_RID\", "
                            + "Ptrx_Account.ACCOUNTID AS \"PTRX_AID\", decryptschar(Ptrx_Resource.RESOURCENAME, '"+key+"') AS \"PTRX_RNAME\", Ptrx_Resource.RESOURCEDESC AS \"PTRX_DESC\", "
                            + "decryptschar(Ptrx_Account.LOGINNAME, '"+key+"') AS \"PTRX_LNAME\",Ptrx_ResourceSystem.OPERATINGSYSTEM AS \"PTRX_OSTYPE\" from Ptrx_Account "
                            + "inner join Ptrx_Resource on Ptrx_Account.RESOURCEID=Ptrx_Resource.RESOURCEID " 
                            + " LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID) AS Ptrx_ResourceNotInGroup";
                        searchCriteria = searchCriteria + " AND \"PTRX_AID\" NOT IN " + accIdsStr;
                        orderBy = "ORDER BY \"PTRX_RNAME\" ASC";
                    }else if (PersistenceHandler.isMSSQL) {
                        sqlQuery = "select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_OSTYPE from (select Ptrx_Resource.RESOURCEID AS PTRX_RID, "
                            + "Ptrx_Account.ACCOUNTID AS PTRX_AID, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+key+"'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME, "
                            + "Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('"+key+"'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE from Ptrx_Account "
                            + "inner join Ptrx_Resource on Ptrx_Account.RESOURCEID=Ptrx_Resource.RESOURCEID " 
                            + " LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID) as Ptrx_ResourceNotInGroup";
                        searchCriteria = searchCriteria + " AND PTRX_AID NOT IN " + accIdsStr;
                    } else {
                        sqlQuery = "select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_OSTYPE from (select Ptrx_Resource.RESOURCEID AS PTRX_RID, "
                            + "Ptrx_Account.ACCOUNTID AS PTRX_AID, AES_DECRYPT(Ptrx_Resource.RESOURCENAME, '"+key+"') AS PTRX_RNAME, "
                            + "Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, AES_DECRYPT(Ptrx_Account.LOGINNAME, '"+key+"') AS PTRX_LNAME,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE from Ptrx_Account "
                            + "inner join Ptrx_Resource on Ptrx_Account.RESOURCEID=Ptrx_Resource.RESOURCEID " 
                            + " LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID) AS Ptrx_ResourceNotInGroup";
                        searchCriteria = searchCriteria + " AND PTRX_AID NOT IN " + accIdsStr;
                    }
                    sqlQuery = sqlQuery + " " + searchCriteria;
                    return sqlQuery;
                } else {
                    // Other optimized views use the computed query from PasswordHandler, followed
                    // by the original WHERE clause.
                    sqlQuery = PasswordHandler.getComputedQuery(request);
                    if (PersistenceHandler.isPGSQL && resourceId != null) {
                        // Quotes bare PTRX_RID for PostgreSQL while the lookarounds leave quoted
                        // ones alone: WHERE PTRX_RID = 5 AND "PTRX_RID" > 0 becomes WHERE
                        // "PTRX_RID" = 5 AND "PTRX_RID" > 0.
                        searchCriteria = searchCriteria.replaceAll("(?<!\")PTRX_RID(?!\")", "\"PTRX_RID\"");
                    }
                    // WinRDPPwdGrpView is narrowed to one resource. toNumericId rebuilds the id
                    // from its parsed number, so only a plain number is appended, and a
                    // non-numeric id throws NumberFormatException.
                    if (viewName.startsWith("WinRDPPwdGrpView")) {
                        if (PersistenceHandler.isPGSQL) {
                            searchCriteria = searchCriteria + " AND \"PTRX_RID\" = " + toNumericId(resourceId);
                        } else {
                            searchCriteria = searchCriteria + " AND PTRX_RID = " + toNumericId(resourceId);
                        }
                    }
                    sqlQuery = sqlQuery + " " + searchCriteria;
                    // MSSQL and PostgreSQL group by every selected column; the other databases
                    // group by resource and account id only.
                    if (PersistenceHandler.isPGSQL) {
                        sqlQuery = sqlQuery + " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_ATYPE\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";
                    } else if (PersistenceHandler.isMSSQL) {
                        sqlQuery = sqlQuery + " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES";
                    } else {
                        sqlQuery = sqlQuery + " GROUP BY PTRX_RID,PTRX_AID";
                    }
                    return sqlQuery;
                }
            } else if ((view != null && view.toUpperCase().startsWith("PASSWORDVIEW")) || groupIdStr == null || "null".equals(groupIdStr)) {
                if (resourceId != null) {
                    if (PersistenceHandler.isPGSQL) {
                        searchCriteria = searchCriteria.replaceAll("(?<!\")PTRX_RID(?!\")", "\"PTRX_RID\"");
                        // For PostgreSQL the aggregated select list goes into selectColumns, and
                        // the WHERE clause plus GROUP BY into groupByColumns, with isSelectColumns
                        // set. The plain SELECT * over PTRX_DUMMYPASSWORDS is what this method
                        // returns.
                        super.selectColumns = " "+ "\"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",\"PTRX_PWD\",MIN(\"PTRX_ATYPE\") AS \"PTRX_ATYPE\",MAX(\"PTRX_TIME\") AS \"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";
                        super.groupByColumns = " "+searchCriteria + " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";
                        super.isSelectColumns = true;
                        sqlQuery = "SELECT * FROM PTRX_DUMMYPASSWORDS";
                    } else {
                        // Per group of rows, the lowest account type becomes SAT and the latest
                        // PTRX_TIME is kept. The resource filter is appended as a parsed number.
                        sqlQuery = "SELECT PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME, PTRX_PWD, MIN(CAST(PTRX_ATYPE AS INT)) as SAT, "
                                + "MAX(PTRX_TIME) AS PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,"
                                + "A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES from #GroupPasswords as PasswordTable "
                                + searchCriteria + " AND PTRX_RID = " + toNumericId(resourceId) + " " + groupBy;
                    }
                } else {
                    if (PersistenceHandler.isPGSQL) {
                        super.selectColumns = " "+"\"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",\"PTRX_PWD\",MIN(\"PTRX_ATYPE\") as \"PTRX_ATYPE\",MAX(\"PTRX_TIME\") AS \"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";
                        super.groupByColumns = " "+searchCriteria + " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";
                        super.isSelectColumns = true;
                        sqlQuery = "SELECT * FROM PTRX_DUMMYPASSWORDS";
                    } else {
                        sqlQuery = "SELECT PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME, PTRX_PWD, MIN(CAST(PTRX_ATYPE AS INT)) as SAT, "
                                + "MAX(PTRX_TIME) AS PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,"
                                + "A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES from #GroupPasswords as PasswordTable "
                                + searchCriteria + " " + groupBy;
                    }
                }
            } else if (viewName.startsWith("XlsGroupPasswords")) {
                // Joins every GROUPID value into a comma list for the non-optimized lookup below;
                // for example, {"3", "7"} gives "3,7".
                String resGrpIds[] = AuthorizationUtil.getParameterValues(request, "GROUPID");		   
                int resGrpIdsSize = resGrpIds.length;		  
                ArrayList<Long> resGrpIdsArray = new ArrayList<Long>();
                String resGrpIdsArr = "";
                if (resGrpIdsSize != 0) {
                    for (int i = 0; i < resGrpIdsSize; i++) {
                        if (resGrpIdsArr.equals("")) {
                            resGrpIdsArr = resGrpIds[i];
                        } else {
                            resGrpIdsArr = resGrpIdsArr +"," +resGrpIds[i];
                        }
                    }
                }
                // The optimized Excel export filters the computed query to the accounts of the
                // selected groups with an IN list, then groups it by database as the other
                // optimized branch does.
                if (isOptimizedQueryChangeAllowed) {
                    if (PersistenceHandler.isPGSQL) {
                        groupBy = " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_ATYPE\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";
                    } else if (PersistenceHandler.isMSSQL) {
                        groupBy = " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES";
                    } else {
                        groupBy = " GROUP BY PTRX_RID,PTRX_AID";
                    }
                    ArrayList resGrpIdsArray1 = PasswordHandler.getResGrpAccIds(resGrpIds);         
                    String accIds =  PasswordHandler.getArrayListToString(resGrpIdsArray1);
                    sqlQuery = PasswordHandler.getComputedQuery(request);
                    sqlQuery = sqlQuery + " " +searchCriteria;
                    if (!PersistenceHandler.isPGSQL) {
                        sqlQuery = sqlQuery+ " AND PTRX_AID IN "+ accIds + groupBy;
                    } else {
                        sqlQuery = sqlQuery+ " AND \"PTRX_AID\" IN "+ accIds + groupBy;
                    }
                    return sqlQuery;
                } else {
                    // In the non-optimized export, accIds is handed to the superclass. A "null"
                    // result from the lookup is replaced by -1 on MSSQL and by a quoted 'null'
                    // literal elsewhere.
                    super.accIds = PMPNotificationUtils.getAccIdsOfGrpIds(resGrpIdsArr);
                    if("null".equals(super.accIds)) {
                        if(PersistenceHandler.isMSSQL) {
                            super.accIds = "-1";
                        } else {
                            super.accIds = "'null'";
                        }
                    }
                    // With MSP on, the organization criterion is placed in front of the GROUP BY
                    // text.
                    if(MSPUtil.isMSPEnabled){
                        groupBy = getMSPCriteria("PTRX_RID") + " " + groupBy;
                    }
                    sqlQuery = "SELECT PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME, PTRX_PWD, MIN(CAST(PTRX_ATYPE AS INT)) as SAT, "
                        + "MAX(PTRX_TIME) AS PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,"
                        + "A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES from #GroupPasswords "+ groupBy;
                    // PostgreSQL again returns SELECT * and passes the select list and the
                    // MSP-plus-GROUP BY tail through the superclass fields.
                    if (PersistenceHandler.isPGSQL) {
                        super.selectColumns = "\"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\", \"PTRX_PWD\",MIN(\"PTRX_ATYPE\") as \"PTRX_ATYPE\",MAX(\"PTRX_TIME\") AS \"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";
                        super.groupByColumns = getMSPCriteria("\"PTRX_RID\"") + " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";
                        super.isSelectColumns = true;
                        sqlQuery = "SELECT * from PTRX_DUMMYPASSWORDS";
                    }
                }
            } else {
                // For a specific group, the group's own query from SQLPasswordGroupHandler becomes
                // a subquery named PasswordTable, filtered by the original WHERE clause and
                // grouped per account.
                sqlQuery = SQLPasswordGroupHandler.getPasswordGroupQuery(request);
                if (resourceId != null) {
                    if (PersistenceHandler.isPGSQL) {
                        searchCriteria = searchCriteria.replaceAll("(?<!\")PTRX_RID(?!\")", "\"PTRX_RID\"");
                        // This PostgreSQL variant selects an empty CHAR value as PTRX_PASSWD in
                        // place of the password column.
                        sqlQuery = "SELECT \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",CAST('' AS CHAR) AS \"PTRX_PASSWD\",MIN(\"PTRX_ATYPE\") as \"PTRX_ATYPE\",MAX(\"PTRX_TIME\") AS \"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\" from ( "
                            + sqlQuery + " ) as PasswordTable " + searchCriteria
                            + " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",\"PTRX_PASSWD\",\"PTRX_ATYPE\",\"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\" ";
                    } else {
                        sqlQuery = "SELECT PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME, PTRX_PWD, MIN(CAST(PTRX_ATYPE AS INT)) as SAT, MAX(PTRX_TIME) AS "
                                + "PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,"
                                + "C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES from ( "+ sqlQuery
                                + " ) as PasswordTable " + searchCriteria + " AND PTRX_RID = " + toNumericId(resourceId) + " " + groupBy;
                    }
                } else {
                    // Without a resource id the same wrapping is applied with no resource filter.
                    if (PersistenceHandler.isPGSQL) {
                        sqlQuery = "SELECT \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",CAST(\"PTRX_PWD\" AS CHAR),MIN(\"PTRX_ATYPE\") as \"PTRX_ATYPE\",MAX(\"PTRX_TIME\") AS \"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\" from ( "
                                + sqlQuery + " ) as PasswordTable " + searchCriteria
                                + " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_ATYPE\",\"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\" ";
                    } else {
                        sqlQuery = "SELECT PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME, PTRX_PWD, MIN(CAST(PTRX_ATYPE AS INT)) as SAT, "
                                + "MAX(PTRX_TIME) AS PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,"
                                + "C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,"
                                + "A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES from ( "+sqlQuery+" ) as PasswordTable "+searchCriteria+" "+groupBy;
                    }
                }
            }
        } else {
            // Other databases keep the inherited query, except for password views and group-less
            // requests outside the ResourceNotInResourceGroup pair. Those use the computed query
            // when optimized queries are allowed; otherwise they get the current user's id
            // appended as a USERID filter.
            if (((view != null && view.toUpperCase().startsWith("PASSWORDVIEW")) || groupIdStr == null || "null".equals(groupIdStr))
                    && !viewName.equals("ResourceNotInResourceGroup") && !viewName.equals("XlsResourceNotInResourceGroup")) {
                if (isOptimizedQueryChangeAllowed) {
                    sqlQuery = PasswordHandler.getComputedQuery(request) + " " + searchCriteria;
                    if (viewName.startsWith("WinRDPPwdGrpView")) {
                        sqlQuery = sqlQuery + " AND PTRX_RID = " + toNumericId(resourceId);
                    }
                    sqlQuery = sqlQuery + " GROUP BY PTRX_RID,PTRX_AID";
                } else {
                    sqlQuery = sqlQuery + " AND USERID = " + userId;
                }
            }
        }
        return sqlQuery;
    }
    
    /**
     * Returns null for null; otherwise it trims the id, parses it as a long and prints it back, so
     * " 0042" gives "42". Anything that is not a whole number within long range throws
     * NumberFormatException, so only digits and an optional minus sign reach the SQL.
     */
    private static String toNumericId(String id) {
        if (id == null) {
            return null;
        }
        return String.valueOf(Long.parseLong(id.trim()));
    }

    /**
     * A name passes when, after trimming, it is one or more letters, digits, underscores or dots,
     * such as PTRX_DUMMYPASSWORDS.PTRX_RNAME. Spaces, quotes, commas, an empty string and null all
     * fail.
     */
    private static boolean isColumnName(String name) {
        return name != null && name.trim().matches("[A-Za-z0-9_.]+");
    }

    /**
     * Returns an empty string when MSP is off, so callers can prepend the result unconditionally.
     * Otherwise MSPUtil builds the organization criterion for colName.
     */
    private String getMSPCriteria(String colName) {
        String mspCriteriaString = "";
        if (MSPUtil.isMSPEnabled) {
            mspCriteriaString = MSPUtil.getMSPCriteriaString(colName);
        }
        return mspCriteriaString;
    }
    
}
