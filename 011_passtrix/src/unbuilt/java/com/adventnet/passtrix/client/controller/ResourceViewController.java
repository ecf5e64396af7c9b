/*
 * Builds the SQL text and template variable values for resource and password list views on top of
 * a SQL view controller. getVariableValue fills placeholders such as MSPCRITERIA, QUERY1, QUERY2,
 * MAN_QUERY1 and MAN_QUERY2 from request parameters and handler queries, and prefixes each
 * non-empty subquery with UNION. getSearchCriteria turns comma-separated SEARCH_COLUMN and
 * SEARCH_VALUE inputs into a LIKE condition written for the active database. getSQLString places
 * that condition after " where " in a grouped select. updateMySQLViewModel runs the base model
 * update inside a transaction, after ResourceViewHandler.insertTempQuery supplies a connection,
 * and then drops a temporary table on that same connection.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PasswordHandler;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceTabViewHandler;
import com.adventnet.passtrix.ResourceViewHandler;
import com.adventnet.passtrix.client.controller.pmpcontroller.PMPSqlViewController;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataAccess;

import java.sql.Connection;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Answers placeholder and SQL requests from the view framework for resource views, with separate
 * branches for MSSQL, PostgreSQL and the default dialect, which uses && and CAST to CHAR.
 */
public class ResourceViewController extends PMPSqlViewController {
    private static Logger logger = Logger.getLogger(ResourceViewController.class.getName());
    private static Hashtable mspCriteriaDetails = new Hashtable();

    @Override
    public void updateViewModel(ViewContext viewCtx) throws Exception {
        // Plain delegation with no temporary-table preparation, unlike updateMySQLViewModel.
        super.updateViewModel(viewCtx);
    }

    /**
     * Every exception is printed and swallowed, including cleanup failures caught by the outer
     * try, so a caller never sees a failure and gets whatever model state was reached.
     */
    public void updateMySQLViewModel(ViewContext viewCtx) throws Exception {
        try {
            Connection conn = null;
            Statement stmt = null;

            try {
                DataAccess.getTransactionManager().begin();
                HttpServletRequest request = viewCtx.getRequest();
                String viewName = viewCtx.getModel().getViewName();
                // Shared-account views pass the view name so the handler can prepare rows for the
                // user given in the request; other views pass only the request.
                if (viewName.startsWith("UserResSharedAccountView")) {
                    conn = ResourceViewHandler.insertTempQuery(request, viewName);
                } else {
                    conn = ResourceViewHandler.insertTempQuery(request);
                }
                // Runs after insertTempQuery and before commit, so the view is populated while the
                // prepared data and the transaction are both live.
                super.updateViewModel(viewCtx);
                DataAccess.getTransactionManager().commit();
            } catch (Exception ex) {
                ex.printStackTrace();
                // The rollback runs for any failure, including one thrown by the view update
                // itself.
                DataAccess.getTransactionManager().rollback();
            } finally {
                // Runs on success and on failure; it is skipped when insertTempQuery failed before
                // assigning conn or returned null. The drop goes through conn because a MySQL
                // temporary table is visible only in the session that created it.
                if (conn != null && !conn.isClosed()) {
                    try {
                        stmt = conn.createStatement();
                        stmt.executeUpdate("DROP TEMPORARY TABLE IF EXISTS PasstrixTemp.Ptrx_DummyPasswords");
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

    @Override
    public String getVariableValue(ViewContext viewCtx, String variableName) {
        String viewName = viewCtx.getModel().getViewName();
        if (variableName != null && variableName.equals("MSPCRITERIA")) {
            Long orgId = null;
            // "(1 = 1)" is always true, so the template's condition stays valid when MSP is off.
            String mspCriteria = "(1 = 1)";
            if (MSPUtil.isMSPEnabled) {
                orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
                HashMap orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
                // The current organisation must have an entry in the range map; the array holds
                // the start id at index 0 and the end id at index 1.
                Long []idRange = (Long [])orgIdRangeMap.get(orgId);
                Long startId = idRange[0];
                Long endId = idRange[1];
                // Example: a range of 1000 to 1999 gives "(PTRX_RID BETWEEN '1000' AND '1999')";
                // the PostgreSQL form quotes the column as an identifier.
                mspCriteria = "(PTRX_RID BETWEEN '" + startId + "' AND '" + endId + "')";
                if(PersistenceHandler.isPGSQL) {
                	mspCriteria = "(\"PTRX_RID\" BETWEEN '" + startId + "' AND '" + endId + "')";
                }
            }
            return mspCriteria;
        } else if (variableName != null && variableName.equals("QUERY1")) {
            String q = "";
            HttpServletRequest request = viewCtx.getRequest();
            try {
                // Shared-account views need a numeric USERID; if parsing fails, the catch below
                // returns the empty string, so no UNION part is added.
                if (viewName.startsWith("UserResSharedAccountView")) {
                    Long usrId = Long.parseLong(request.getParameter("USERID"));
                    String userName = PMPUtils.getUserName(usrId);
                    String resourceId = request.getParameter("RESOURCEID");
                    q = ResourceViewHandler.getBaseQuery(userName, resourceId);
                } else {
                    q = ResourceViewHandler.getBaseQuery(request);
                }
                // An empty or null subquery is passed through unchanged, so the template drops the
                // whole UNION branch.
                if (q == null || q.equals("")) {
                    // do nothing
                } else {
                    // Example: "select X from T" becomes "UNION select X from T", ready to follow
                    // the select that comes before it in the template.
                    q = "UNION " + q;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return q;
        } else if (variableName != null && variableName.equals("QUERY2")) {
            // Same pattern as QUERY1, but built from the resource-group and user-group query.
            String q1 = "";
            HttpServletRequest request = viewCtx.getRequest();
            try {
                if (viewName.startsWith("UserResSharedAccountView")) {
                    Long usrId = Long.parseLong(request.getParameter("USERID"));
                    String userName = PMPUtils.getUserName(usrId);
                    String resourceId = request.getParameter("RESOURCEID");
                    q1 = ResourceViewHandler.getResGrpUserGroupQuery(userName, resourceId);

                } else {
                    q1 = ResourceViewHandler.getResGrpUserGroupQuery(request);

                }
                if (q1 == null || q1.equals("")) {
                    // do nothing
                } else {
                    q1 = "UNION " + q1;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return q1;
        } else if (variableName != null && variableName.equals("MAN_QUERY1")) {			/* NO I18N*/
            // The MAN_ variants use ResourceTabViewHandler with the flag set to true, and
            // shared-account views pass the parsed user id straight in instead of a user name.
            String q1 = "";
            HttpServletRequest request = viewCtx.getRequest();
            try {
                if (viewName.startsWith("UserResSharedAccountView")) {
                    Long usrId = Long.parseLong(request.getParameter("USERID"));
                    q1 = ResourceTabViewHandler.getBaseQuery(request, usrId, true);
                } else {
                    q1 = ResourceTabViewHandler.getBaseQuery(request, true);
                }
                if (q1 == null || q1.equals("")) {
                    // do nothing
                } else {
                    q1 = "UNION " + q1;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return q1;
        } else if (variableName != null && variableName.equals("MAN_QUERY2")) {			/* NO I18N*/
            String q1 = "";
            HttpServletRequest request = viewCtx.getRequest();
            try {
                if (viewName.startsWith("UserResSharedAccountView")) {
                    Long usrId = Long.parseLong(request.getParameter("USERID"));
                    q1 = ResourceTabViewHandler.getResGrpUserGroupQuery(request, usrId, true);
                } else {
                    q1 = ResourceTabViewHandler.getResGrpUserGroupQuery(request, true);
                }
                if (q1 == null || q1.equals("")) {
                    // do nothing
                } else {
                    q1 = "UNION " + q1;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return q1;
        } else if (variableName != null && variableName.equals("KEY")) {	/* NO I18N*/
            // KEY yields the enterprise info string itself, not a query fragment.
            return PMPUtils.getEnterpriseInfo();
        } else if (variableName != null && variableName.equals("CRITERIA1")) {	/* NO I18N*/
            // CRITERIA1 always resolves to the empty string.
            String q1 = "";
            return q1;
        } else if (variableName != null && variableName.equals("USERID")) {					/* NO I18N*/

            HttpServletRequest request = viewCtx.getRequest();
            String userId = request.getParameter("USERID");
            // only numeric ids may go into the query text
            if (userId != null && !userId.matches("-?\\d+")) {
                // Example: "12a" becomes the literal "null", so the query compares against SQL
                // NULL; a missing parameter returns null unchanged.
                userId = "null";
            }
            return userId;

        } else if (variableName != null && variableName.startsWith("MSPCRITERIA_")) {			/* NO I18N*/
            // Every other name starting with MSPCRITERIA_ is resolved by AddUserGroupController.
            return AddUserGroupController.getMSPCriteria(variableName);

        }
        return super.getVariableValue(viewCtx, variableName);
    }

    @Override
    public String getSearchCriteria(ViewContext viewCtx) {
        String searchColumns = (String) viewCtx.getURLStateParameter("SEARCH_COLUMN");
        if (searchColumns == null) {
            searchColumns = viewCtx.getRequest().getParameter("SEARCH_COLUMN");
        }
        String searchValues = (String) viewCtx.getURLStateParameter("SEARCH_VALUE");
        if (searchValues == null) {
            searchValues = viewCtx.getRequest().getParameter("SEARCH_VALUE");
        }
        if (searchColumns != null && searchValues != null) {
            // Columns and values pair by index. Example: "PTRX_RNAME,PTRX_LNAME" and "web,adm"
            // give, on MSSQL, "PTRX_RNAME LIKE '%web%' AND PTRX_LNAME LIKE '%adm%'" when escaping
            // leaves those values as they are. Columns without a matching value are skipped.
            String[] columnNames = searchColumns.split(",");
            String[] columnValues = searchValues.split(",");
            int colSize = columnNames.length;
            StringBuilder criteriaString = new StringBuilder();
            for (int count = 0; count < colSize; count++) {
                // Column names with characters other than letters, digits, space, underscore or
                // dot are never added to the condition. An audit entry records each one, and the
                // loop moves on to the next column.
                if (!columnNames[count].matches("^[A-Za-z0-9 _.]+$")) {
                    try {
                        HttpServletRequest request = viewCtx.getRequest();
                        String ipAddress = ClientUtil.getRemoteHost(request);
                        String userName = AuthUtil.getUserCredential().getLoginName();
                        PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.harmfulContentEntered, I18NUtil.getMsg(/*No I18N*/"java.AddAccountAction.PMP_detected_harmful_content_in") + columnNames[count]);
                    } catch (Exception e) {
                        // If auditing fails, for example because no user credential is available,
                        // only a log line records the rejected column.
                        logger.log(Level.INFO, "Tried to do Unauthorized Access in columnname: {0}", new Object[]{columnNames[count]});
                    }
                } else if (count < columnValues.length) {
                    // The % wildcards are added before escaping, so both escape steps see the full
                    // pattern.
                    String valueMatch = "%" + columnValues[count] + "%";
                    // The joiner goes in only between terms that were actually appended, so a
                    // rejected column leaves no stray operator; the default dialect joins with &&.
                    if (criteriaString.length() > 0) {
                        if (PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL) {
                            criteriaString.append(" AND ");
                        } else {
                            criteriaString.append(" && ");
                        }
                    }
                    valueMatch = ClientUtil.escapeSpecialCharacters(valueMatch);
                    valueMatch = TemplateAPI.getEscapedSearchString(valueMatch);
                    if (PersistenceHandler.isMSSQL) {
                    	criteriaString.append(columnNames[count]).append(" LIKE '").append(valueMatch).append('\'');
                    } else if (PersistenceHandler.isPGSQL){
                    	criteriaString.append(columnNames[count]).append(" LIKE '").append(valueMatch).append('\'');
                	} else {
                        // The default dialect casts the column to CHAR so numeric columns can also
                        // be matched, and quotes the pattern with double quotes.
                        criteriaString.append(" CAST("+columnNames[count]+" AS CHAR) ").append(" LIKE \"").append(valueMatch).append('"');
                    }
                }
            }
            // The raw inputs are stored back into view state and URL state, so a later call finds
            // them in URL state before it looks at the request.
            viewCtx.setStateOrURLStateParam("SEARCH_COLUMN", searchColumns);
            viewCtx.setStateOrURLStateParam("SEARCH_VALUE", searchValues);
            viewCtx.setURLStateParameter("SEARCH_COLUMN", searchColumns);
            viewCtx.setURLStateParameter("SEARCH_VALUE", searchValues);

            return criteriaString.toString();
        }
        return "(1 = 1)";
    }

    @Override
    public String getSQLString(ViewContext viewCtx) throws Exception {
        String viewName = viewCtx.getModel().getViewName();

        String sqlQuery = super.getSQLString(viewCtx);
        String searchCriteria = " where " + getSearchCriteria(viewCtx);
        HttpServletRequest request = viewCtx.getRequest();
        String groupby = PMPConstants.getGroupByString(true);
        // Views other than the shared-account and super-password shared views read the group
        // password source. SAT keeps the lowest access type in each group and PTRX_TIME the latest
        // time.
        if (!viewName.startsWith("UserResSharedAccountView") && !viewName.startsWith("SuperPasswordSharedView")) {
            groupby = PMPConstants.getGroupByString(false);
            sqlQuery = "select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME, "
                    + "PTRX_PWD, MIN(CAST(PTRX_ATYPE AS INT)) as SAT, MAX(PTRX_TIME) AS PTRX_TIME,"
                    + "PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,"
                    + "C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,"
                    + "A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,"
                    + "A20,A21,A22,A23,A24,PTRX_NOTES from #GroupPasswords " + searchCriteria + " " + groupby;
            // PostgreSQL reads PTRX_DUMMYPASSWORDS with table-qualified columns and a GROUP BY
            // listing every non-aggregated column, as PostgreSQL requires for a select with MIN.
            if(PersistenceHandler.isPGSQL) {
	                 sqlQuery = "SELECT PTRX_DUMMYPASSWORDS.USERID, PTRX_DUMMYPASSWORDS.PTRX_RID,PTRX_DUMMYPASSWORDS.PTRX_AID,PTRX_DUMMYPASSWORDS.PTRX_RNAME,PTRX_DUMMYPASSWORDS.PTRX_RURL,PTRX_DUMMYPASSWORDS.PTRX_DESC,PTRX_DUMMYPASSWORDS.DOMAINNAME," +
	                 "PTRX_DUMMYPASSWORDS.PTRX_LNAME,PTRX_DUMMYPASSWORDS.PTRX_PWD,MIN(PTRX_DUMMYPASSWORDS.PTRX_ATYPE) AS SAT,PTRX_DUMMYPASSWORDS.PTRX_OSTYPE,PTRX_DUMMYPASSWORDS.PTRX_TIME,PTRX_DUMMYPASSWORDS.PTRX_DNSN,PTRX_DUMMYPASSWORDS.PTRX_DEPT,PTRX_DUMMYPASSWORDS.PTRX_LOTN,PTRX_DUMMYPASSWORDS.C1,PTRX_DUMMYPASSWORDS.C2,PTRX_DUMMYPASSWORDS.C3,PTRX_DUMMYPASSWORDS.C4," +            
	                 "PTRX_DUMMYPASSWORDS.C5,PTRX_DUMMYPASSWORDS.C6,PTRX_DUMMYPASSWORDS.C7,PTRX_DUMMYPASSWORDS.C8,PTRX_DUMMYPASSWORDS.C9,PTRX_DUMMYPASSWORDS.C10,PTRX_DUMMYPASSWORDS.C11,PTRX_DUMMYPASSWORDS.C12,PTRX_DUMMYPASSWORDS.C13,PTRX_DUMMYPASSWORDS.C14,PTRX_DUMMYPASSWORDS.C15,PTRX_DUMMYPASSWORDS.C16,PTRX_DUMMYPASSWORDS.C17,PTRX_DUMMYPASSWORDS.C18," +
	                 "PTRX_DUMMYPASSWORDS.C19,PTRX_DUMMYPASSWORDS.C20,PTRX_DUMMYPASSWORDS.C21,PTRX_DUMMYPASSWORDS.C22,PTRX_DUMMYPASSWORDS.C23,PTRX_DUMMYPASSWORDS.C24,PTRX_DUMMYPASSWORDS.A1,PTRX_DUMMYPASSWORDS.A2,PTRX_DUMMYPASSWORDS.A3,PTRX_DUMMYPASSWORDS.A4,PTRX_DUMMYPASSWORDS.A5,PTRX_DUMMYPASSWORDS.A6," +
	                 "PTRX_DUMMYPASSWORDS.A7,PTRX_DUMMYPASSWORDS.A8,PTRX_DUMMYPASSWORDS.A9,PTRX_DUMMYPASSWORDS.A10,PTRX_DUMMYPASSWORDS.A11,PTRX_DUMMYPASSWORDS.A12,PTRX_DUMMYPASSWORDS.A13,PTRX_DUMMYPASSWORDS.A14,PTRX_DUMMYPASSWORDS.A15,PTRX_DUMMYPASSWORDS.A16,PTRX_DUMMYPASSWORDS.A17,PTRX_DUMMYPASSWORDS.A18,PTRX_DUMMYPASSWORDS.A19," +
	                 "PTRX_DUMMYPASSWORDS.A20,PTRX_DUMMYPASSWORDS.A21,PTRX_DUMMYPASSWORDS.A22,PTRX_DUMMYPASSWORDS.A23,PTRX_DUMMYPASSWORDS.A24,PTRX_DUMMYPASSWORDS.PTRX_NOTES from PTRX_DUMMYPASSWORDS " + searchCriteria  + " "+
					 "GROUP BY PTRX_DUMMYPASSWORDS.USERID, PTRX_DUMMYPASSWORDS.PTRX_RID,PTRX_DUMMYPASSWORDS.PTRX_AID,PTRX_DUMMYPASSWORDS.PTRX_RNAME,PTRX_DUMMYPASSWORDS.PTRX_RURL,PTRX_DUMMYPASSWORDS.PTRX_DESC,PTRX_DUMMYPASSWORDS.DOMAINNAME," +
	                 "PTRX_DUMMYPASSWORDS.PTRX_LNAME,PTRX_DUMMYPASSWORDS.PTRX_PWD,PTRX_DUMMYPASSWORDS.PTRX_OSTYPE,PTRX_DUMMYPASSWORDS.PTRX_TIME,PTRX_DUMMYPASSWORDS.PTRX_DNSN,PTRX_DUMMYPASSWORDS.PTRX_DEPT,PTRX_DUMMYPASSWORDS.PTRX_LOTN,PTRX_DUMMYPASSWORDS.C1,PTRX_DUMMYPASSWORDS.C2,PTRX_DUMMYPASSWORDS.C3,PTRX_DUMMYPASSWORDS.C4," +            
	                 "PTRX_DUMMYPASSWORDS.C5,PTRX_DUMMYPASSWORDS.C6,PTRX_DUMMYPASSWORDS.C7,PTRX_DUMMYPASSWORDS.C8,PTRX_DUMMYPASSWORDS.C9,PTRX_DUMMYPASSWORDS.C10,PTRX_DUMMYPASSWORDS.C11,PTRX_DUMMYPASSWORDS.C12,PTRX_DUMMYPASSWORDS.C13,PTRX_DUMMYPASSWORDS.C14,PTRX_DUMMYPASSWORDS.C15,PTRX_DUMMYPASSWORDS.C16,PTRX_DUMMYPASSWORDS.C17,PTRX_DUMMYPASSWORDS.C18," +
	                 "PTRX_DUMMYPASSWORDS.C19,PTRX_DUMMYPASSWORDS.C20,PTRX_DUMMYPASSWORDS.C21,PTRX_DUMMYPASSWORDS.C22,PTRX_DUMMYPASSWORDS.C23,PTRX_DUMMYPASSWORDS.C24,PTRX_DUMMYPASSWORDS.A1,PTRX_DUMMYPASSWORDS.A2,PTRX_DUMMYPASSWORDS.A3,PTRX_DUMMYPASSWORDS.A4,PTRX_DUMMYPASSWORDS.A5,PTRX_DUMMYPASSWORDS.A6," +
	                 "PTRX_DUMMYPASSWORDS.A7,PTRX_DUMMYPASSWORDS.A8,PTRX_DUMMYPASSWORDS.A9,PTRX_DUMMYPASSWORDS.A10,PTRX_DUMMYPASSWORDS.A11,PTRX_DUMMYPASSWORDS.A12,PTRX_DUMMYPASSWORDS.A13,PTRX_DUMMYPASSWORDS.A14,PTRX_DUMMYPASSWORDS.A15,PTRX_DUMMYPASSWORDS.A16,PTRX_DUMMYPASSWORDS.A17,PTRX_DUMMYPASSWORDS.A18,PTRX_DUMMYPASSWORDS.A19," +
	                 "PTRX_DUMMYPASSWORDS.A20,PTRX_DUMMYPASSWORDS.A21,PTRX_DUMMYPASSWORDS.A22,PTRX_DUMMYPASSWORDS.A23,PTRX_DUMMYPASSWORDS.A24,PTRX_DUMMYPASSWORDS.PTRX_NOTES" ;
	   }
       return sqlQuery;
        }
        // For shared views, grouping also lists PTRX_ATYPE and PTRX_TIME, so rows with different
        // access types or times stay separate.
        groupby = " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME, "
                + "PTRX_PWD, PTRX_ATYPE, PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,"
                + "A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES ";

        String resourceId = request.getParameter("RESOURCEID");
        // only numeric ids may go into the query text
        if (resourceId != null && !resourceId.matches("-?\\d+")) {
            resourceId = null;
        }
        String userIdStr = request.getParameter("USERID");
        // USERID must be a numeric string; a missing or non-numeric value throws
        // NumberFormatException, which propagates to the caller.
        Long userIdLong = new Long(userIdStr);

        // searchCriteria begins with " where ", so the computed query must end where a WHERE
        // clause can follow. Example: RESOURCEID 42 gives "... where (1 = 1) AND PTRX_RID=42 AND
        // PTRX_AID IS NOT NULL GROUP BY ...". A rejected id renders as "PTRX_RID=null", which
        // matches no row.
        String sqlQueryStr = PasswordHandler.getComputedQuery(userIdLong, false) + " " + searchCriteria + " AND PTRX_RID=" + resourceId + " AND PTRX_AID IS NOT NULL";

        sqlQuery = sqlQueryStr + " " + groupby;
        if(PersistenceHandler.isPGSQL) {
	         // PostgreSQL rebuilds both the filter and the grouping with quoted identifiers.
	         groupby = " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\","
	            + "\"PTRX_PWD\",\"PTRX_ATYPE\", \"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\","
	            + "\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\","
	            + "\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\","
	            + "\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\","
	            + "\"PTRX_NOTES\"";
	             sqlQueryStr = PasswordHandler.getComputedQuery(userIdLong, false) + " " + searchCriteria + " AND \"PTRX_RID\"=" + resourceId + " AND \"PTRX_AID\" IS NOT NULL";
	             sqlQuery = sqlQueryStr + " " + groupby;
	        }
        return sqlQuery;
    }

    /**
     * Returns the empty string when MSP is disabled; otherwise MSPUtil builds the criteria string
     * for the given column.
     */
    private String getMSPCriteria(String colName) {
        String mspCriteriaString = "";

        if (MSPUtil.isMSPEnabled) {
            mspCriteriaString = MSPUtil.getMSPCriteriaString(colName);
        }
        return mspCriteriaString;
    }

}
