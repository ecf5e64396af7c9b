/*
 * Builds the SQL behind a resource and password list view, with different SQL for MySQL, MSSQL and
 * PostgreSQL. When neither the MSSQL nor the PGSQL flag is set, the view model is filled through
 * updateMySQLViewModel. That method prepares a temporary table on its own connection inside a
 * transaction, runs the inherited update, then drops the table. Otherwise getSQLString rewrites
 * the inherited SQL, adding the WHERE body from getSearchCriteria. getVariableValue resolves named
 * template placeholders into SQL fragments. Shared state is the static column cache
 * mspCriteriaDetails, plus inherited fields that getSQLString sets for the superclass to read.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PasswordHandler;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceTabHandler;
import com.adventnet.passtrix.ResourceTabViewHandler;
import com.adventnet.passtrix.ResourceViewHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.persistence.DataAccess;

import java.sql.Connection;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/**
 * A view controller that overrides the SPViewController hooks. The methods below work out the
 * backend from the PersistenceHandler flags on every call, so one instance serves all three
 * databases.
 */
public class ResourceViewController extends SPViewController {

    /**
     * A static map from placeholder names starting with MSPCRITERIA_ to the table column each one
     * filters. It is shared by every instance and thread. It is loaded from MSPUtil whenever it is
     * found empty, and it is replaced by the loaded map, not merged with it.
     */
    private static Hashtable<String, String> mspCriteriaDetails = new Hashtable<String, String>();

    /**
     * MySQL is taken to be the backend when neither flag is set, and that case needs the temporary
     * table prepared first. The other two backends use the inherited model update directly.
     */
    @Override
    public void updateViewModel(ViewContext viewCtx) throws Exception {
        if (!PersistenceHandler.isMSSQL && !PersistenceHandler.isPGSQL) {
            updateMySQLViewModel(viewCtx);
        } else {
            super.updateViewModel(viewCtx);
        }
    }

    /**
     * Runs in a fixed order: begin the transaction, fill the temporary table, run the inherited
     * update, commit, then drop the table and close the connection. The table still exists while
     * the inherited update runs. Every exception is printed and swallowed, so the caller never
     * sees a failure; on an error the transaction is rolled back.
     */
    public void updateMySQLViewModel(ViewContext viewCtx) throws Exception {
        try {
            Connection conn = null;
            Statement stmt = null;
            try {
                DataAccess.getTransactionManager().begin();
                HttpServletRequest request = viewCtx.getRequest();
                String viewName = viewCtx.getModel().getViewName();
                // Shared-account views also pass the view name, so the handler can tell which view
                // is filling the table.
                if (viewName.startsWith("UserResSharedAccountView")) {
                    conn = ResourceViewHandler.insertTempQuery(request, viewName);
                } else {
                    conn = ResourceViewHandler.insertTempQuery(request);
                }
                super.updateViewModel(viewCtx);
                DataAccess.getTransactionManager().commit();
            } catch (Exception ex) {
                ex.printStackTrace();
                DataAccess.getTransactionManager().rollback();
            } finally {
                // conn stays null if insertTempQuery threw before returning, and then there is
                // nothing to drop or close.
                if (conn != null && !conn.isClosed()) {
                    try {
                        stmt = conn.createStatement();
                        // drop the temporary table filled for this view
                        stmt.executeUpdate("DROP TEMPORARY TABLE IF EXISTS PasstrixTemp.Ptrx_DummyPasswords");
                        if (stmt != null) {
                            stmt.close();
                        }
                        // The connection is closed only after the DROP, because the DROP must run
                        // on the connection that created the temporary table.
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
     * Each recognised placeholder name returns its own SQL fragment. A null name, or any name not
     * matched here, falls through to the superclass at the end. The exact name MSPCRITERIA is
     * tested before the MSPCRITERIA_ prefix, so it never reaches the cached-column branch.
     */
    @Override
    public String getVariableValue(ViewContext viewCtx, String variableName) {

        String viewName = viewCtx.getModel().getViewName();

        if ((variableName != null) && (variableName.equals("MSPCRITERIA"))) {

            Long orgId = null;

            // (1 = 1) is always true, so the template stays valid SQL when no organization filter
            // applies.
            String mspCriteria = "(1 = 1)";

            if (MSPUtil.isMSPEnabled) {
                // The current organization must have an entry in the range map. For example, orgId
                // 5 with the range [5000, 5999] gives (PTRX_RID BETWEEN '5000' AND '5999').
                orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());

                HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();

                Long[] idRange = orgIdRangeMap.get(orgId);
                Long startId = idRange[0];
                Long endId = idRange[1];
                mspCriteria = "(PTRX_RID BETWEEN '" + startId + "' AND '" + endId + "')";

                // PostgreSQL gets the same range on the double-quoted column name, replacing the
                // unquoted form.
                if(PersistenceHandler.isPGSQL)
                    mspCriteria = "(\"PTRX_RID\" BETWEEN '" + startId + "' AND '" + endId + "')";
            }
            return mspCriteria;
        } else if ((variableName != null) && (variableName.equals("QUERY1"))) {
            String query = "";
            HttpServletRequest request = viewCtx.getRequest();
            try {
                if (viewName.startsWith("UserResSharedAccountView")) {
                    Long usrId = Long.parseLong(request.getParameter("USERID"));
                    String userName = PMPUtils.getUserName(usrId);
                    String resourceId = request.getParameter("RESOURCEID");

                    query = ResourceViewHandler.getBaseQuery(userName, resourceId);
                } else {
                    query = ResourceViewHandler.getBaseQuery(request);
                }
                // An empty or null query is returned as it is, so no dangling UNION is added.
                if (query != null && !query.equals("")) {
                    query = "UNION " + query;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return query;

        } else if ((variableName != null) && (variableName.equals("QUERY2"))) {
            String query = "";
            HttpServletRequest request = viewCtx.getRequest();
            try {
                if (viewName.startsWith("UserResSharedAccountView")) {
                    Long usrId = Long.parseLong(request.getParameter("USERID"));
                    String userName = PMPUtils.getUserName(usrId);
                    String resourceId = request.getParameter("RESOURCEID");
                    query = ResourceViewHandler.getResGrpUserGroupQuery(userName, resourceId);
                } else {
                    query = ResourceViewHandler.getResGrpUserGroupQuery(request);
                }
                if (query != null && !query.equals("")) {
                    query = "UNION " + query;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return query;

        } else if ((variableName != null) && (variableName.equals("MAN_QUERY1"))) {
            String query = "";
            HttpServletRequest request = viewCtx.getRequest();
            try {
                if (viewName.startsWith("UserResSharedAccountView")) {
                    Long usrId = Long.parseLong(request.getParameter("USERID"));
                    query = ResourceTabViewHandler.getBaseQuery(request, usrId, true);
                } else {
                    query = ResourceTabViewHandler.getBaseQuery(request, true);
                }
                if (query != null && !query.equals("")) {
                    query = "UNION " + query;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return query;

        } else if ((variableName != null) && (variableName.equals("MAN_QUERY2"))) {
            String query = "";
            HttpServletRequest request = viewCtx.getRequest();
            try {
                if (viewName.startsWith("UserResSharedAccountView")) {
                    Long usrId = Long.parseLong(request.getParameter("USERID"));
                    query = ResourceTabViewHandler.getResGrpUserGroupQuery(request, usrId, true);
                } else {
                    query = ResourceTabViewHandler.getResGrpUserGroupQuery(request, true);
                }
                if (query != null && !query.equals("")) {
                    query = "UNION " + query;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return query;

        } else if ((variableName != null) && (variableName.equals("KEY"))) {
            return PMPUtils.getEnterpriseInfo();
        } else if ((variableName != null) && (variableName.equals("CRITERIA1"))) {
            return "";
        } else if ((variableName != null) && (variableName.equals("USERID"))) { //No I18N
            HttpServletRequest request = viewCtx.getRequest();
            String userId = request.getParameter("USERID");
            return toNumericLiteral(userId);
        } else if ((variableName != null) && (variableName.startsWith("MSPCRITERIA_"))) {

            if (mspCriteriaDetails == null || mspCriteriaDetails.isEmpty() || mspCriteriaDetails.size() == 0) {
                mspCriteriaDetails = MSPUtil.getInstance().getMSPCriteriaForQuery();
            }

            String mspCriteria = "(1 = 1)";

            if (MSPUtil.isMSPEnabled && mspCriteriaDetails.containsKey(variableName)) {

                String tableColumn = mspCriteriaDetails.get(variableName);

                Long orgId = null;

                orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());

                HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();

                Long[] idRange = orgIdRangeMap.get(orgId);
                Long startId = idRange[0];
                Long endId = idRange[1];
                mspCriteria = "(" + tableColumn + " BETWEEN '" + startId + "' AND '" + endId + "')";
            }
            return mspCriteria;
        }
        return super.getVariableValue(viewCtx, variableName);
    }

    /**
     * Pairs comma-separated column names with comma-separated values by position. For example,
     * SEARCH_COLUMN PTRX_RNAME,PTRX_LNAME with SEARCH_VALUE web,adm gives PTRX_RNAME LIKE '%web%'
     * AND PTRX_LNAME LIKE '%adm%' on MSSQL, before escaping.
     */
    @Override
    public String getSearchCriteria(ViewContext viewCtx) {

        // The URL state takes precedence, and the stored view state is the fallback.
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
            // String.split drops trailing empty strings, so the values x, give one value only. The
            // second column then has no pair and is skipped. A comma inside a search value also
            // shifts every later pair.
            String[] columnValues = searchValues.split(",");
            int colSize = columnNames.length;
            StringBuilder criteriaString = new StringBuilder();
            for (int count = 0; count < colSize; count++) {
                // Names that fail the check, or that have no paired value, are skipped, and the
                // next accepted pair is joined without a gap.
                if (!isColumnName(columnNames[count]) || count >= columnValues.length) {
                    continue;
                }
                // The % wildcards are added before both escapers run, so they see the wrapped
                // value. The two escapers run in a fixed order, and that order is part of what
                // reaches the SQL.
                String valueMatch = "%" + columnValues[count] + "%";
                // A separator is written only between accepted pairs. MySQL uses && and the other
                // two backends use AND.
                if (criteriaString.length() > 0) {
                    if (PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL) {
                        criteriaString.append(" AND ");
                    }
                    else {
                        criteriaString.append(" && ");
                    }
                }
                valueMatch = ClientUtil.escapeSpecialCharacters(valueMatch);
                valueMatch = TemplateAPI.getEscapedSearchString(valueMatch);
                if (PersistenceHandler.isMSSQL) {
                    criteriaString.append(columnNames[count]).append(" LIKE '").append(valueMatch).append('\'');
                }
                else if (PersistenceHandler.isPGSQL) {
                    // ILIKE makes the PostgreSQL match case-insensitive.
                    criteriaString.append(columnNames[count]).append(" ILIKE '").append(valueMatch).append('\'');
                }
                else {
                    // For MySQL the column is cast to CHAR, so numeric columns can be matched with
                    // LIKE too, and the pattern sits inside double quotes.
                    criteriaString.append(" CAST(" + columnNames[count] + " AS CHAR) ").append(" LIKE \"").append(valueMatch).append('"');
                }
            }
            // Both parameters are written back to both the view state and the URL state, even when
            // no pair was accepted. This keeps the search in place on later requests.
            viewCtx.setStateParameter("SEARCH_COLUMN", searchColumns);
            viewCtx.setStateParameter("SEARCH_VALUE", searchValues);
            viewCtx.setURLStateParameter("SEARCH_COLUMN", searchColumns);
            viewCtx.setURLStateParameter("SEARCH_VALUE", searchValues);

            // Callers always put this after where, so an empty criteria string must become a true
            // predicate.
            if (criteriaString.length() == 0) {
                return "(1 = 1)";
            }
            return criteriaString.toString();
        } else {
            return "(1 = 1)";
        }
    }

    /**
     * Starts from the inherited SQL. For MySQL that SQL is returned unchanged at the end, but
     * getSearchCriteria still runs first, so its state write-back happens on every backend. The
     * result is always where followed by the criteria, and the branches below add AND clauses or
     * GROUP BY after it.
     */
    @Override
    public String getSQLString(ViewContext viewCtx) throws Exception {
        String viewName = viewCtx.getModel().getViewName();
        String sqlQuery= super.getSQLString(viewCtx);
        String searchCriteria = " where " + getSearchCriteria(viewCtx);
        if (PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL) {
            // Two ways of building the query follow. When the optimized change is allowed, the SQL
            // is built directly, from PasswordHandler or from the source tables. Otherwise the
            // query reads #GroupPasswords, or PTRX_DUMMYPASSWORDS on PostgreSQL, and in the
            // shared-account case values are handed to the superclass through its fields.
            if (ResourceTabHandler.isOptimizedQueryChangeAllowed()) {
                HttpServletRequest request = viewCtx.getRequest();
                String groupby = PMPConstants.getGroupByString(true);
                // The shared-account views are limited to one resource. A non-numeric RESOURCEID
                // becomes the literal null, and in SQL PTRX_RID=null is never true, so no rows
                // come back.
                if (viewName.startsWith("UserResSharedAccountView") || viewName.startsWith("SuperPasswordSharedView")) {
                    groupby = " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME, PTRX_PWD, PTRX_ATYPE, PTRX_TIME,PTRX_DNSN, "
                            + "PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,"
                            + "C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES ";
                    String resourceId = toNumericLiteral(request.getParameter("RESOURCEID"));
                    String userIdStr = request.getParameter("USERID");
                    // A missing or non-numeric USERID throws NumberFormatException here, and
                    // getSQLString passes it on to its caller.
                    Long userIdLong = new Long(userIdStr);
                    String sqlQueryStr = PasswordHandler.getComputedQuery(userIdLong, false) + " " + searchCriteria + " AND PTRX_RID=" + resourceId;
                    sqlQuery=sqlQueryStr+" "+groupby;

                    // On PostgreSQL the query is rebuilt with double-quoted identifiers. This
                    // replaces the unquoted form built just above.
                    if (PersistenceHandler.isPGSQL) {
                        groupby = " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_ATYPE\", " +
                        "\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";
                        sqlQueryStr = PasswordHandler.getComputedQuery(userIdLong, false) + " " + searchCriteria + " AND \"PTRX_RID\"=" + resourceId;
                        sqlQuery = sqlQueryStr + " " + groupby;
                    }
                }
                else {
                    // The non-shared views group every other column. MIN of the cast PTRX_ATYPE,
                    // exposed as SAT, and MAX of PTRX_TIME collapse duplicate account rows into
                    // one row each. In MSSQL the # prefix names a session-local temporary table.
                    groupby =   PMPConstants.getGroupByString(false);
                    sqlQuery ="select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME, PTRX_PWD, MIN(CAST(PTRX_ATYPE AS INT)) as SAT, "
                            + "MAX(PTRX_TIME) AS PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,"
                            + "C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,"
                            + "A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES from #GroupPasswords " + searchCriteria + " " + groupby;

                    // On PostgreSQL the query reads PTRX_DUMMYPASSWORDS instead and groups on
                    // every selected column except PTRX_ATYPE, which is aggregated as SAT.
                    if (PersistenceHandler.isPGSQL) {
                        sqlQuery = "SELECT PTRX_DUMMYPASSWORDS.USERID, PTRX_DUMMYPASSWORDS.PTRX_RID,PTRX_DUMMYPASSWORDS.PTRX_AID,PTRX_DUMMYPASSWORDS.PTRX_RNAME,PTRX_DUMMYPASSWORDS.PTRX_RURL,PTRX_DUMMYPASSWORDS.PTRX_DESC,PTRX_DUMMYPASSWORDS.DOMAINNAME,PTRX_DUMMYPASSWORDS.PTRX_LNAME,PTRX_DUMMYPASSWORDS.PTRX_PWD,MIN(PTRX_DUMMYPASSWORDS.PTRX_ATYPE) AS SAT,PTRX_DUMMYPASSWORDS.PTRX_OSTYPE,PTRX_DUMMYPASSWORDS.PTRX_TIME,PTRX_DUMMYPASSWORDS.PTRX_DNSN,PTRX_DUMMYPASSWORDS.PTRX_DEPT,PTRX_DUMMYPASSWORDS.PTRX_LOTN,PTRX_DUMMYPASSWORDS.C1,PTRX_DUMMYPASSWORDS.C2,PTRX_DUMMYPASSWORDS.C3,PTRX_DUMMYPASSWORDS.C4,PTRX_DUMMYPASSWORDS.C5,PTRX_DUMMYPASSWORDS.C6,PTRX_DUMMYPASSWORDS.C7,PTRX_DUMMYPASSWORDS.C8,PTRX_DUMMYPASSWORDS.C9,PTRX_DUMMYPASSWORDS.C10,PTRX_DUMMYPASSWORDS.C11,PTRX_DUMMYPASSWORDS.C12,PTRX_DUMMYPASSWORDS.C13,PTRX_DUMMYPASSWORDS.C14,PTRX_DUMMYPASSWORDS.C15,PTRX_DUMMYPASSWORDS.C16,PTRX_DUMMYPASSWORDS.C17,PTRX_DUMMYPASSWORDS.C18,PTRX_DUMMYPASSWORDS.C19,PTRX_DUMMYPASSWORDS.C20,PTRX_DUMMYPASSWORDS.C21,PTRX_DUMMYPASSWORDS.C22,PTRX_DUMMYPASSWORDS.C23,PTRX_DUMMYPASSWORDS.C24,PTRX_DUMMYPASSWORDS.A1,PTRX_DUMMYPASSWORDS.A2,PTRX_DUMMYPASSWORDS.A3,PTRX_DUMMYPASSWORDS.A4,PTRX_DUMMYPASSWORDS.A5,PTRX_DUMMYPASSWORDS.A6,PTRX_DUMMYPASSWORDS.A7,PTRX_DUMMYPASSWORDS.A8,PTRX_DUMMYPASSWORDS.A9,PTRX_DUMMYPASSWORDS.A10,PTRX_DUMMYPASSWORDS.A11,PTRX_DUMMYPASSWORDS.A12,PTRX_DUMMYPASSWORDS.A13,PTRX_DUMMYPASSWORDS.A14,PTRX_DUMMYPASSWORDS.A15,PTRX_DUMMYPASSWORDS.A16,PTRX_DUMMYPASSWORDS.A17,PTRX_DUMMYPASSWORDS.A18,PTRX_DUMMYPASSWORDS.A19,PTRX_DUMMYPASSWORDS.A20,PTRX_DUMMYPASSWORDS.A21,PTRX_DUMMYPASSWORDS.A22,PTRX_DUMMYPASSWORDS.A23,PTRX_DUMMYPASSWORDS.A24,PTRX_DUMMYPASSWORDS.PTRX_NOTES from PTRX_DUMMYPASSWORDS "
                                + searchCriteria + " GROUP BY PTRX_DUMMYPASSWORDS.USERID, PTRX_DUMMYPASSWORDS.PTRX_RID,PTRX_DUMMYPASSWORDS.PTRX_AID,"
                                + "PTRX_DUMMYPASSWORDS.PTRX_RNAME,PTRX_DUMMYPASSWORDS.PTRX_RURL,PTRX_DUMMYPASSWORDS.PTRX_DESC,"
                                + "PTRX_DUMMYPASSWORDS.DOMAINNAME,PTRX_DUMMYPASSWORDS.PTRX_LNAME,PTRX_DUMMYPASSWORDS.PTRX_PWD,"
                                + "PTRX_DUMMYPASSWORDS.PTRX_OSTYPE,PTRX_DUMMYPASSWORDS.PTRX_TIME,"
                                + "PTRX_DUMMYPASSWORDS.PTRX_DNSN,PTRX_DUMMYPASSWORDS.PTRX_DEPT,PTRX_DUMMYPASSWORDS.PTRX_LOTN,"
                                + "PTRX_DUMMYPASSWORDS.C1,PTRX_DUMMYPASSWORDS.C2,PTRX_DUMMYPASSWORDS.C3,PTRX_DUMMYPASSWORDS.C4,"
                                + "PTRX_DUMMYPASSWORDS.C5,PTRX_DUMMYPASSWORDS.C6,PTRX_DUMMYPASSWORDS.C7,PTRX_DUMMYPASSWORDS.C8,"
                                + "PTRX_DUMMYPASSWORDS.C9,PTRX_DUMMYPASSWORDS.C10,PTRX_DUMMYPASSWORDS.C11,PTRX_DUMMYPASSWORDS.C12,"
                                + "PTRX_DUMMYPASSWORDS.C13,PTRX_DUMMYPASSWORDS.C14,PTRX_DUMMYPASSWORDS.C15,PTRX_DUMMYPASSWORDS.C16,"
                                + "PTRX_DUMMYPASSWORDS.C17,PTRX_DUMMYPASSWORDS.C18,PTRX_DUMMYPASSWORDS.C19,PTRX_DUMMYPASSWORDS.C20,"
                                + "PTRX_DUMMYPASSWORDS.C21,PTRX_DUMMYPASSWORDS.C22,PTRX_DUMMYPASSWORDS.C23,PTRX_DUMMYPASSWORDS.C24,"
                                + "PTRX_DUMMYPASSWORDS.A1,PTRX_DUMMYPASSWORDS.A2,PTRX_DUMMYPASSWORDS.A3,PTRX_DUMMYPASSWORDS.A4,PTRX_DUMMYPASSWORDS.A5,"
                                + "PTRX_DUMMYPASSWORDS.A6,PTRX_DUMMYPASSWORDS.A7,PTRX_DUMMYPASSWORDS.A8,PTRX_DUMMYPASSWORDS.A9,PTRX_DUMMYPASSWORDS.A10,"
                                + "PTRX_DUMMYPASSWORDS.A11,PTRX_DUMMYPASSWORDS.A12,PTRX_DUMMYPASSWORDS.A13,PTRX_DUMMYPASSWORDS.A14,"
                                + "PTRX_DUMMYPASSWORDS.A15,PTRX_DUMMYPASSWORDS.A16,PTRX_DUMMYPASSWORDS.A17,PTRX_DUMMYPASSWORDS.A18,"
                                + "PTRX_DUMMYPASSWORDS.A19,PTRX_DUMMYPASSWORDS.A20,PTRX_DUMMYPASSWORDS.A21,PTRX_DUMMYPASSWORDS.A22,"
                                + "PTRX_DUMMYPASSWORDS.A23,PTRX_DUMMYPASSWORDS.A24,PTRX_DUMMYPASSWORDS.PTRX_NOTES";
                    }
                }
            }
            else {
                // Besides the SQL text, this path sets the inherited fields userIds,
                // selectColumns, groupByColumns and isSelectColumns, which the superclass reads.
                HttpServletRequest request = viewCtx.getRequest();
                String groupby = PMPConstants.getGroupByString(true);
                if (viewName.startsWith("UserResSharedAccountView") || viewName.startsWith("SuperPasswordSharedView")) {
                    groupby = " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME, PTRX_PWD,"
                            + " PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,"
                            + "C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,"
                            + "C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,"
                            + "A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES ";
                    String resourceId = toNumericLiteral(request.getParameter("RESOURCEID"));
                    // The user id is wrapped in single quotes. For example, USERID 7 gives '7',
                    // and a non-numeric value gives 'null'.
                    super.userIds = "'"+ toNumericLiteral(request.getParameter("USERID")) +"'";

                    sqlQuery ="select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME, PTRX_PWD, "
                            + "MIN(CAST(PTRX_ATYPE AS INT)) as SAT, PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,"
                            + "PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,"
                            + "C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,"
                            + "A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES "
                            + "from #GroupPasswords " + searchCriteria + " AND PTRX_RID=" + resourceId + " " + groupby;

                    if (PersistenceHandler.isPGSQL) {
                        super.selectColumns="\"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\", \"PTRX_PWD\","
                                + "MIN(\"PTRX_ATYPE\") as \"PTRX_ATYPE\",MAX(\"PTRX_TIME\") AS \"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\","
                                + "\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\","
                                + "\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\","
                                + "\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\","
                                + "\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";

                        // The MSP criteria string is placed directly in front of GROUP BY. It is
                        // empty when MSP is disabled.
                        super.groupByColumns = getMSPCriteria("\"PTRX_RID\"") + " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\","
                                + "\"PTRX_PWD\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\","
                                + "\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\","
                                + "\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\","
                                + "\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\","
                                + "\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";

                        // The PostgreSQL query selects every column and adds only the resource
                        // filter. The column list, aggregates and grouping come from the fields
                        // set above.
                        super.isSelectColumns = true;
                        sqlQuery = "SELECT * from PTRX_DUMMYPASSWORDS " + searchCriteria + " AND PTRX_DUMMYPASSWORDS.PTRX_RID = " + resourceId;
                    }
                }
                else {
                    // The same grouped read of #GroupPasswords as in the optimized branch, with
                    // the same PostgreSQL replacement that follows it.
                    groupby = PMPConstants.getGroupByString(false);
                    sqlQuery= "select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME, PTRX_PWD, MIN(CAST(PTRX_ATYPE AS INT)) as SAT, "
                            + "MAX(PTRX_TIME) AS PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,"
                            + "C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,"
                            +"A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES from #GroupPasswords " + searchCriteria + " " + groupby;

                    if (PersistenceHandler.isPGSQL) {
                        sqlQuery = "SELECT PTRX_DUMMYPASSWORDS.USERID, PTRX_DUMMYPASSWORDS.PTRX_RID,PTRX_DUMMYPASSWORDS.PTRX_AID,PTRX_DUMMYPASSWORDS.PTRX_RNAME,PTRX_DUMMYPASSWORDS.PTRX_RURL,PTRX_DUMMYPASSWORDS.PTRX_DESC,PTRX_DUMMYPASSWORDS.DOMAINNAME,PTRX_DUMMYPASSWORDS.PTRX_LNAME,PTRX_DUMMYPASSWORDS.PTRX_PWD,MIN(PTRX_DUMMYPASSWORDS.PTRX_ATYPE) AS SAT,PTRX_DUMMYPASSWORDS.PTRX_OSTYPE,PTRX_DUMMYPASSWORDS.PTRX_TIME,PTRX_DUMMYPASSWORDS.PTRX_DNSN,PTRX_DUMMYPASSWORDS.PTRX_DEPT,PTRX_DUMMYPASSWORDS.PTRX_LOTN,PTRX_DUMMYPASSWORDS.C1,PTRX_DUMMYPASSWORDS.C2,PTRX_DUMMYPASSWORDS.C3,PTRX_DUMMYPASSWORDS.C4,PTRX_DUMMYPASSWORDS.C5,PTRX_DUMMYPASSWORDS.C6,PTRX_DUMMYPASSWORDS.C7,PTRX_DUMMYPASSWORDS.C8,PTRX_DUMMYPASSWORDS.C9,PTRX_DUMMYPASSWORDS.C10,PTRX_DUMMYPASSWORDS.C11,PTRX_DUMMYPASSWORDS.C12,PTRX_DUMMYPASSWORDS.C13,PTRX_DUMMYPASSWORDS.C14,PTRX_DUMMYPASSWORDS.C15,PTRX_DUMMYPASSWORDS.C16,PTRX_DUMMYPASSWORDS.C17,PTRX_DUMMYPASSWORDS.C18,PTRX_DUMMYPASSWORDS.C19,PTRX_DUMMYPASSWORDS.C20,PTRX_DUMMYPASSWORDS.C21,PTRX_DUMMYPASSWORDS.C22,PTRX_DUMMYPASSWORDS.C23,PTRX_DUMMYPASSWORDS.C24,PTRX_DUMMYPASSWORDS.A1,PTRX_DUMMYPASSWORDS.A2,PTRX_DUMMYPASSWORDS.A3,PTRX_DUMMYPASSWORDS.A4,PTRX_DUMMYPASSWORDS.A5,PTRX_DUMMYPASSWORDS.A6,PTRX_DUMMYPASSWORDS.A7,PTRX_DUMMYPASSWORDS.A8,PTRX_DUMMYPASSWORDS.A9,PTRX_DUMMYPASSWORDS.A10,PTRX_DUMMYPASSWORDS.A11,PTRX_DUMMYPASSWORDS.A12,PTRX_DUMMYPASSWORDS.A13,PTRX_DUMMYPASSWORDS.A14,PTRX_DUMMYPASSWORDS.A15,PTRX_DUMMYPASSWORDS.A16,PTRX_DUMMYPASSWORDS.A17,PTRX_DUMMYPASSWORDS.A18,PTRX_DUMMYPASSWORDS.A19,PTRX_DUMMYPASSWORDS.A20,PTRX_DUMMYPASSWORDS.A21,PTRX_DUMMYPASSWORDS.A22,PTRX_DUMMYPASSWORDS.A23,PTRX_DUMMYPASSWORDS.A24,PTRX_DUMMYPASSWORDS.PTRX_NOTES from PTRX_DUMMYPASSWORDS "
                                + searchCriteria + " GROUP BY PTRX_DUMMYPASSWORDS.USERID, PTRX_DUMMYPASSWORDS.PTRX_RID,"
                                + "PTRX_DUMMYPASSWORDS.PTRX_AID,PTRX_DUMMYPASSWORDS.PTRX_RNAME,PTRX_DUMMYPASSWORDS.PTRX_RURL,"
                                + "PTRX_DUMMYPASSWORDS.PTRX_DESC,PTRX_DUMMYPASSWORDS.DOMAINNAME,PTRX_DUMMYPASSWORDS.PTRX_LNAME,"
                                + "PTRX_DUMMYPASSWORDS.PTRX_PWD,PTRX_DUMMYPASSWORDS.PTRX_OSTYPE,"
                                + "PTRX_DUMMYPASSWORDS.PTRX_TIME,PTRX_DUMMYPASSWORDS.PTRX_DNSN,PTRX_DUMMYPASSWORDS.PTRX_DEPT,"
                                + "PTRX_DUMMYPASSWORDS.PTRX_LOTN,PTRX_DUMMYPASSWORDS.C1,PTRX_DUMMYPASSWORDS.C2,PTRX_DUMMYPASSWORDS.C3,"
                                + "PTRX_DUMMYPASSWORDS.C4,PTRX_DUMMYPASSWORDS.C5,PTRX_DUMMYPASSWORDS.C6,PTRX_DUMMYPASSWORDS.C7,"
                                + "PTRX_DUMMYPASSWORDS.C8,PTRX_DUMMYPASSWORDS.C9,PTRX_DUMMYPASSWORDS.C10,PTRX_DUMMYPASSWORDS.C11,"
                                + "PTRX_DUMMYPASSWORDS.C12,PTRX_DUMMYPASSWORDS.C13,PTRX_DUMMYPASSWORDS.C14,PTRX_DUMMYPASSWORDS.C15,"
                                + "PTRX_DUMMYPASSWORDS.C16,PTRX_DUMMYPASSWORDS.C17,PTRX_DUMMYPASSWORDS.C18,PTRX_DUMMYPASSWORDS.C19,"
                                + "PTRX_DUMMYPASSWORDS.C20,PTRX_DUMMYPASSWORDS.C21,PTRX_DUMMYPASSWORDS.C22,PTRX_DUMMYPASSWORDS.C23,"
                                + "PTRX_DUMMYPASSWORDS.C24,PTRX_DUMMYPASSWORDS.A1,PTRX_DUMMYPASSWORDS.A2,PTRX_DUMMYPASSWORDS.A3,"
                                + "PTRX_DUMMYPASSWORDS.A4,PTRX_DUMMYPASSWORDS.A5,PTRX_DUMMYPASSWORDS.A6,PTRX_DUMMYPASSWORDS.A7,"
                                + "PTRX_DUMMYPASSWORDS.A8,PTRX_DUMMYPASSWORDS.A9,PTRX_DUMMYPASSWORDS.A10,PTRX_DUMMYPASSWORDS.A11,"
                                + "PTRX_DUMMYPASSWORDS.A12,PTRX_DUMMYPASSWORDS.A13,PTRX_DUMMYPASSWORDS.A14,PTRX_DUMMYPASSWORDS.A15,"
                                + "PTRX_DUMMYPASSWORDS.A16,PTRX_DUMMYPASSWORDS.A17,PTRX_DUMMYPASSWORDS.A18,PTRX_DUMMYPASSWORDS.A19,"
                                + "PTRX_DUMMYPASSWORDS.A20,PTRX_DUMMYPASSWORDS.A21,PTRX_DUMMYPASSWORDS.A22,PTRX_DUMMYPASSWORDS.A23,"
                                + "PTRX_DUMMYPASSWORDS.A24,PTRX_DUMMYPASSWORDS.PTRX_NOTES";
                    }
                }
            }
            return sqlQuery;
        }
        return sqlQuery;
    }

    // Keeps a request value only if it is a plain integer, so it can be put into SQL unquoted.
    private static String toNumericLiteral(String value) {
        // matches must cover the whole string. For example, -12 is kept, while 12a, the empty
        // string and null all become the word null, which SQL reads as a NULL literal.
        if (value != null && value.matches("-?\\d+")) {
            return value;
        }
        return "null";
    }

    // Accepts a plain or double-quoted column name, optionally qualified with a table name.
    private static boolean isColumnName(String name) {
        // For example, PTRX_RNAME and T."Col" are accepted, while a b, x;y and the empty string
        // are rejected. The check trims the name, but the caller appends the untrimmed name, so
        // any surrounding spaces stay in the SQL.
        return name != null && name.trim().matches("(\\w+|\"\\w+\")(\\.(\\w+|\"\\w+\"))*");
    }

    /**
     * Returns an empty string when MSP is disabled. Otherwise it returns MSPUtil's criteria for
     * the given column, which getSQLString places directly before its GROUP BY clause.
     */
    private String getMSPCriteria(String colName) {
        String mspCriteriaString = "";
        if (MSPUtil.isMSPEnabled) {
            mspCriteriaString = MSPUtil.getMSPCriteriaString(colName);
        }

        return mspCriteriaString;
    }
}
