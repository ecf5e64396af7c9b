/*
 * Builds the SQL text and the template variable values for password list and export views,
 * choosing the behaviour from the view name in the ViewContext. The framework calls
 * getVariableValue to fill placeholders such as MSPCRITERIA, QUERY1, RDPCRITERIA and SCRITERIA. It
 * calls getSearchCriteria to turn the comma-separated SEARCH_COLUMN and SEARCH_VALUE pairs into a
 * LIKE filter, and getSQLString to assemble the full query. getSQLString calls the other two
 * itself to build its WHERE and GROUP BY tails, so within one request they read the same
 * organisation id range and the same search parameters. Column names that fail a character check
 * are audited and left out of the SQL. The dialect flags on PersistenceHandler choose identifier
 * quoting and whether terms are joined with AND or &&.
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
import com.adventnet.passtrix.PasswordHandler;
import com.adventnet.passtrix.PasswordViewHandler;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceTabViewHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.SQLPasswordViewHandler;
import com.adventnet.passtrix.client.controller.pmpcontroller.PMPSqlViewController;
import com.adventnet.passtrix.client.usertag.UserFoldersController;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Any variable name or view that this class does not match is passed up to PMPSqlViewController.
 */
public class PasswordViewControllerSql extends PMPSqlViewController
{
    
     private static Hashtable<String, String> mspCriteriaDetails = new Hashtable<String, String>();
    private static Logger logger                    = Logger.getLogger(PasswordViewControllerSql.class.getName());

    public static ThreadLocal isreport = new ThreadLocal();

    /**
     * Tests variableName against a fixed sequence of names, and the first match returns. A null
     * name, or one matching nothing, falls through to the parent implementation. Branches that
     * catch an exception print it and return an empty string instead of failing the view.
     */
    @Override
    public String getVariableValue(ViewContext viewCtx, String variableName) {
        // Read once up front because the RDPCRITERIA and SCRITERIA branches choose their behaviour
        // by view name.
        String viewName = viewCtx.getModel().getViewName();
	if (variableName != null && variableName.equals("MSPCRITERIA")) {
		Long orgId = null;
		// "(1 = 1)" is an always-true predicate, so templates and getSQLString can write "WHERE
		// <criteria> AND ..." whether or not MSP is enabled.
		String mspCriteria = "(1 = 1)";

		if (MSPUtil.isMSPEnabled) {
			orgId = MSPUtil.getOrgIdLongFromThreadLocal();
			HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
			// The map holds a two-element [start, end] array for each organisation id, where the
			// organisation id comes from the current thread. For example, a range {1000, 1999}
			// yields "(PTRX_RID BETWEEN '1000' AND '1999')".
			Long[] idRange = orgIdRangeMap.get(orgId);

			Long startId = idRange[0];

			Long endId = idRange[1];

			mspCriteria = "(PTRX_RID BETWEEN '" + startId + "' AND '" + endId + "')";
			// PostgreSQL folds unquoted identifiers to lower case, so the uppercase column name
			// must be double-quoted there.
			if (PersistenceHandler.isPGSQL) {
				mspCriteria = "(\"PTRX_RID\" BETWEEN '" + startId + "' AND '" + endId + "')";
			}
		}

		return mspCriteria;
	}

        // Any name with the MSPCRITERIA_ prefix is handed to AddUserGroupController. The bare
        // MSPCRITERIA name is handled above and never reaches this check.
        if (variableName != null && variableName.startsWith("MSPCRITERIA_")) {
            return AddUserGroupController.getMSPCriteria(variableName);
        }

        // The base query gets a "UNION " prefix so the template can place it straight after
        // another SELECT. A null or empty result stays as it is, so nothing is added to the union.
        if (variableName != null && variableName.equals("QUERY1")) {
        	String q = "";
        	HttpServletRequest request = viewCtx.getRequest();
        	try {
        		q = PasswordViewHandler.getBaseQuery(request);

        		if (q != null && !q.equals("") ) {
        			q = "UNION " + q;
        		}
        	}
        	catch (Exception ex) {
        		// On failure q is still the empty string, so the template gets no extra UNION part
        		// rather than an error.
        		ex.printStackTrace();
        	}
        	return q;
        }

        if( variableName != null && variableName.equals( "RDPCRITERIA" ) ){
             String q = "";
             // The OS-type criteria apply only to these auto-logon views. Every other view gets an
             // empty string from this branch.
             if (viewName != null && ("AutoLogonPasswords".equals(viewName) || "FavAutoLogons".equals(viewName) || 
                     "SQLFavAutoLogons".equals(viewName) || "SQLRecentAutoLogons".equals(viewName) ||
                     "RecentAutoLogons".equals(viewName)))
             {
                 try {
                 	HttpServletRequest request = viewCtx.getRequest();
                 	String groupId = request.getParameter("GROUPID");
             		// && binds tighter than ||. The test is therefore (GROUPID present and not the
             		// literal text "null") OR one of the two SQL auto-logon views. Only in that
             		// case can the PostgreSQL flag turn the third argument to true.
             		if(groupId != null && !groupId.equals("null") || "SQLFavAutoLogons".equals(viewName) || "SQLRecentAutoLogons".equals(viewName)){
             			if(PersistenceHandler.isPGSQL){
                         q =AutoLogonHelperUtil.getOSTypeCriteriaForView(viewName,false,true);
             			}
             			else{
             			q =AutoLogonHelperUtil.getOSTypeCriteriaForView(viewName,false,false);
             			}
             		}
             		else{
             			// With no usable GROUPID on the non-SQL views, the third argument is false
             			// whatever the dialect.
             			q =AutoLogonHelperUtil.getOSTypeCriteriaForView(viewName,false,false);
                     }
                 } catch (Exception e) {
                     e.printStackTrace();
                 }
             }
             return q;
         }

        // Same pattern as QUERY1, but the query comes from the resource-group and user-group
        // access path. It also gets the "UNION " prefix only when it is not empty.
        if (variableName != null && variableName.equals("QUERY2")) {
        	String q1 = "";
        	HttpServletRequest request = viewCtx.getRequest();
        	try {
        		q1 = PasswordViewHandler.getResGrpUserGroupQuery(request);

        		if (q1 != null && !q1.equals("")) {
        			q1 = "UNION " + q1;
        		}
        	}
        	catch (Exception ex) {
        		ex.printStackTrace();
        	}
        	return q1;
        }
        // The MAN_ variants build their queries from the logged-in user's login name through
        // ResourceTabViewHandler, not from the request. They pass true and a null third argument.
        if (variableName != null && variableName.equals("MAN_QUERY1")) {
        	String q1 = "";
        	String userName = AuthUtil.getUserCredential().getLoginName();
        	try {
        		q1 = ResourceTabViewHandler.getBaseQuery(userName, true, null);

        		if (q1 != null && !q1.equals("")) {
        			q1 = "UNION " + q1;
        		}
        	}
        	catch (Exception ex) {
        		ex.printStackTrace();
        	}
        	return q1;
        }

        // The group counterpart of MAN_QUERY1, with the same login-name source and the same UNION
        // prefix rule.
        if (variableName != null && variableName.equals("MAN_QUERY2")) {
        	String q1 = "";
        	String userName = AuthUtil.getUserCredential().getLoginName();
        	try {
        		q1 = ResourceTabViewHandler.getResGrpUserGroupQuery(userName, true, null);
        		if (q1 != null && !q1.equals("")) {
        			q1 = "UNION " + q1;
        		}
        	}
        	catch (Exception ex) {
        		ex.printStackTrace();
        	}
        	return q1;
        }

        if (variableName != null && variableName.equals("KEY")) {
	    return PMPUtils.getEnterpriseInfo();
        }

        // CRITERIA1 always expands to nothing.
        if (variableName != null && variableName.equals("CRITERIA1")) {
        	return "";
        }

        // SCRITERIA is handled here only for the export and XLS views listed. For any other view
        // the name falls through to the parent. This branch reads the raw request parameters, not
        // the URL state, and does not wrap its result in parentheses.
        if (variableName != null && "SCRITERIA".equals(variableName) && (viewName.startsWith("ExportPasswordView") || viewName.startsWith("ExportXLSUserFolderView") || viewName.startsWith("XlsAllResources") || "XlsExportFavPasswords".equals(viewName) || "XlsExportRecPasswords".equals(viewName))) {
            HttpServletRequest request = viewCtx.getRequest();
            String searchColumns = request.getParameter("SEARCH_COLUMN");
            String searchValues = request.getParameter("SEARCH_VALUE");
            if (searchColumns != null && searchValues != null && !searchColumns.trim().equals("") && !searchValues.trim().equals("")) {
                String[] columnNames = searchColumns.split(",");
                String[] columnValues = searchValues.split(",");
                // Columns and values are paired by position, and any extra entries in the longer
                // list are ignored. For example, "PTRX_RNAME,PTRX_DNSN" with "web" gives one pair.
                // A value that contains a comma is split as well, which shifts the pairing.
                int colSize = Math.min(columnNames.length, columnValues.length);
                StringBuilder criteriaString = new StringBuilder();
                for (int count = 0; count < colSize; count++)
                {
                    // A column name containing anything other than letters, digits, space,
                    // underscore or dot is never appended. An audit entry records the attempt
                    // instead, and if auditing throws, the name is logged at INFO.
                    if (!columnNames[count].matches("^[A-Za-z0-9 _.]+$"))
                    {
                        try
                        {
                            String ipAddress = ClientUtil.getRemoteHost(viewCtx.getRequest());
                            String userName = AuthUtil.getUserCredential().getLoginName();
                            PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.harmfulContentEntered, I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in") + columnNames[count]);
                        }
                        catch(Exception e)
                        {
                            logger.log(Level.INFO, "Tried to do Unauthorized Access in columnname: {0}", new Object[]{columnNames[count]});
                        }
                    }
                    else
                    {
                        // Surrounding the value with % makes LIKE match it anywhere in the column.
                        String valueMatch = "%" + columnValues[count] + "%";
                        // A joiner goes in only between accepted terms, so rejected columns leave
                        // no dangling AND. Dialects other than MSSQL and PostgreSQL use the &&
                        // form.
                        if (criteriaString.length() > 0)
                        {
                            if (PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL)
                            {
                                criteriaString.append(" AND ");
                            }
                            else
                            {
                                criteriaString.append(" && ");
                            }
                        }
                        // The % wildcards are added before both escape calls, so they pass through
                        // that escaping too.
                        valueMatch = ClientUtil.escapeSpecialCharacters(valueMatch);
                        valueMatch = TemplateAPI.getEscapedSearchString(valueMatch);
                        if (PersistenceHandler.isMSSQL)
                        {
                            criteriaString.append(columnNames[count]).append(" LIKE '").append(valueMatch).append('\'');
                        }
                        else if(PersistenceHandler.isPGSQL)
                        {
                            criteriaString.append(columnNames[count]).append(" LIKE '").append(valueMatch).append('\'');
                        }
                        else
                        {
                            // On other dialects the column is cast to CHAR before matching, and
                            // the pattern goes in a double-quoted literal.
                            criteriaString.append(" "+"CAST("+columnNames[count]+" AS CHAR) ").append(" LIKE \"").append(valueMatch).append('"');
                        }
                    }
                }
                // If every column was rejected, this returns an empty string, not "(1 = 1)".
                return criteriaString.toString();
            }
            // A missing or blank parameter gives the always-true predicate.
            return "(1 = 1)";
        }
        if (variableName != null && variableName.startsWith("MSPCRITERIA_")) {
            return AddUserGroupController.getMSPCriteria(variableName);
        }
        return super.getVariableValue(viewCtx, variableName);
    }
 
    /**
     * Looks up the search parameters in the URL state first and falls back to the request. It then
     * stores them back into both state holders so later requests for the same view keep the
     * filter. For example, on MSSQL, columns "PTRX_RNAME,PTRX_LNAME" with values "db,admin" give
     * "(PTRX_RNAME LIKE '%db%' AND PTRX_LNAME LIKE '%admin%')", when the escape calls leave those
     * values unchanged.
     */
    @Override
    public String getSearchCriteria(ViewContext viewCtx) 
    {
        String viewName = viewCtx.getModel().getViewName();
        String searchColumns = (String)viewCtx.getURLStateParameter("SEARCH_COLUMN");
	if (searchColumns == null) {
		searchColumns = viewCtx.getRequest().getParameter("SEARCH_COLUMN");
	}
        String searchValues = (String) viewCtx.getURLStateParameter("SEARCH_VALUE");
	if (searchValues == null) {
		searchValues = viewCtx.getRequest().getParameter("SEARCH_VALUE");
	}
        // If either parameter is missing, the method returns before saving any state.
        if(searchColumns==null || searchValues==null)
        {
            return "(1 = 1)";
        }
        String[] columnNames = searchColumns.split(",");
        String[] columnValues = searchValues.split(",");
        int colSize = Math.min(columnNames.length, columnValues.length);
        StringBuilder criteriaString = new StringBuilder();
        for (int count = 0; count < colSize; count++)
        {
            // Rejected column names are audited or logged in the same way as in the SCRITERIA
            // branch, and they add nothing to the criteria.
            if (!columnNames[count].matches("^[A-Za-z0-9 _.]+$"))
            {
                try
                {
		    HttpServletRequest request = viewCtx.getRequest();
                    String ipAddress = ClientUtil.getRemoteHost(request);
                    String userName = AuthUtil.getUserCredential().getLoginName();
                    PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.harmfulContentEntered, I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in") + columnNames[count]);
                }
                catch(Exception e)
                {
                    logger.log(Level.INFO, "Tried to do Unauthorized Access in columnname: {0}", new Object[]{columnNames[count]});
                }
            }
            else
            {
                String valueMatch = "%" + columnValues[count] + "%";
                if (criteriaString.length() > 0)
                {
                    if (PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL)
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
                if (PersistenceHandler.isMSSQL)
                {
                    criteriaString.append(columnNames[count]).append(" LIKE '").append(valueMatch).append('\'');
                }
                else if (PersistenceHandler.isPGSQL)
                {
                    // For SuperGroupView on PostgreSQL the column name is left unquoted. Other
                    // PostgreSQL views wrap it in double quotes.
                    if("SuperGroupView".equals(viewName))
                    {
                        criteriaString.append(columnNames[count]).append(" LIKE '").append(valueMatch).append('\'');
                    }
                    else
                    {
                        criteriaString.append("\"").append(columnNames[count]).append("\"").append(" LIKE '").append(valueMatch).append('\'');
                    }
                }
                else
                {
                    criteriaString.append(" "+"CAST("+columnNames[count]+" AS CHAR) ").append(" LIKE \"").append(valueMatch).append('"');
                }
            }
        }
        // The parameters are stored even when every column was rejected, so a later request
        // repeats the same outcome.
        viewCtx.setStateOrURLStateParam("SEARCH_COLUMN",searchColumns);
        viewCtx.setStateOrURLStateParam("SEARCH_VALUE", searchValues);
        viewCtx.setURLStateParameter("SEARCH_COLUMN", searchColumns);
        viewCtx.setURLStateParameter("SEARCH_VALUE", searchValues);
        // An empty result becomes "(1 = 1)", so callers that splice "AND " + criteria still
        // produce valid SQL.
        return criteriaString.length() > 0 ? "(" + criteriaString.toString() + ")" : "(1 = 1)";
    }
    /**
     * Takes one of two paths. The two all-users-accessed views go to the account-id filter at the
     * end. Every other view starts from the parent's SQL and then replaces it according to the
     * view name. Of these, only SuperGroupView returns the parent's query unchanged.
     */
    @Override
    public String getSQLString(ViewContext viewCtx) throws Exception {
        HttpServletRequest request = viewCtx.getRequest();
        String viewName = viewCtx.getModel().getViewName();
        // The current user's id is the default subject for the computed password query.
        long userId = AuthUtil.getUserCredential().getUserId();
        if(!viewName.equals("AllUserAccesedResource") && !viewName.equals("XlsAllUserAccesedResource"))
        {
            String sqlQuery = super.getSQLString(viewCtx);
            if(viewName != null && viewName.equals( "SuperGroupView" ))
            {
                // Any failure in the super-admin check, including a false result, turns into the
                // same permission exception, so no SQL is returned for a non-admin.
                boolean isSuperAdmin = false;
                try
                {
                    isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
                    if(!isSuperAdmin)
                    {
		                throw new Exception("User does not have permission to view this page");
                    }

                }
                catch( Exception e)
                {
		            throw new Exception("User does not have permission to view this page");
                }

                return sqlQuery;
            }
            // groupby holds the shared GROUP BY tail from PMPConstants. Several branches below put
            // their own WHERE text in front of it.
            String groupby = PMPConstants.getGroupByString(true);
            // On PostgreSQL and MSSQL the GROUP BY names every resource, account and custom
            // column, quoted on PostgreSQL, because those engines require non-aggregated selected
            // columns to be grouped. Other dialects group on PTRX_RID and PTRX_AID alone.
            String optGroupBy = null;
            if (PersistenceHandler.isPGSQL) {
                optGroupBy = " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_ATYPE\",\"PTRX_DNSN\","
                        + "\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\","
                        + "\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\","
                        + "\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";
            } else if (PersistenceHandler.isMSSQL) {
                optGroupBy = " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,"
                        + "PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,"
                        + "A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES";
            } else {
                optGroupBy = " GROUP BY PTRX_RID,PTRX_AID";
            }
            // searchCriteria starts empty. The SQL auto-logon branch appends it as is, so that
            // branch adds no search filter of its own.
            String searchCriteria = "";
            // This general branch covers every view not named in the list.
            if (!(viewName.equals("XlsUsersPasswordList") || viewName.startsWith("XlsInactiveUserList") || viewName.startsWith("XlsResGrpPasswordList") || viewName.equals("XlsResAccessPasswordList") || viewName.equals("AllUserAccesedResource") || viewName.equals("XlsAllUserAccesedResource") || viewName.equals("FavouritePasswords") || viewName.equals("SQLFavAutoLogons") || viewName.equals("RecentPasswords") || viewName.equals("FavouritePasswordsInMainDashBoard") || viewName.equals("RecentPasswordsInMainDashBoard") || viewName.equals("SQLRecentAutoLogons") || viewName.equals("FavAutoLogonPwds") || viewName.equals("RecentAutoLogonPwds") || viewName.equals("ExportFavouritePasswords") || viewName.equals("ExportRecentPasswords") || viewName.equals("XlsUserAccessPasswordList"))) {
                String[] groupIds = AuthorizationUtil.getParameterValues(request, "GROUPID");
                sqlQuery = PasswordHandler.getComputedQuery(Long.valueOf(userId),false);
                // When GROUPID includes "disabled resources", the three-argument variant of the
                // computed query is used instead.
                if (groupIds != null && Arrays.asList(groupIds).contains("disabled resources"))
                {
                    sqlQuery = PasswordHandler.getComputedQuery(Long.valueOf(userId),false,true);
                }
                String accountCriteria = "";
                // Ordinary views filter to rows that have an account id. The two export views
                // first get a search clause, which ends in " where " or an open AND / &&, and the
                // account predicate then completes it without another WHERE.
                if (!"ExportPasswordView".equals(viewName) && !"ExportXLSUserFolderView".equals(viewName))
                {
                    accountCriteria = PersistenceHandler.isPGSQL ? " where \"PTRX_AID\" IS NOT NULL " : " where PTRX_AID IS NOT NULL ";
                }
                else
                {
                    sqlQuery = appendSearchCriteriaInQuery(request, sqlQuery);
                    if (!PersistenceHandler.isMSSQL && !PersistenceHandler.isPGSQL)
                    {
                        accountCriteria = PersistenceHandler.isPGSQL ? " \"PTRX_AID\" IS NOT NULL " : " PTRX_AID IS NOT NULL ";
                    }
                    else
                    {
                        accountCriteria = PersistenceHandler.isPGSQL ? " \"PTRX_AID\" IS NOT NULL " : " PTRX_AID IS NOT NULL ";
                    }
                }
                // The criteria must come before the GROUP BY for the statement to parse.
                sqlQuery = sqlQuery + accountCriteria + optGroupBy;
                // When FOLDERID is present, UserFoldersController rewrites the query with an
                // "inner" join to restrict it to that folder's passwords.
                String folderId = request.getParameter("FOLDERID");
                if (folderId != null && !"".equals(folderId))
                {
                    sqlQuery = UserFoldersController.applyQueryChangesForAllmyPasswordQuery(sqlQuery, folderId, "inner");
                }
            }
            else if(viewName.equals("XlsUserAccessPasswordList"))
            {
                // This view queries another user's passwords, identified by the USERID request
                // parameter. A missing or non-numeric value makes parseLong throw, and
                // getSQLString passes that exception on.
                if(PersistenceHandler.isPGSQL)  
                {
                    sqlQuery = PasswordHandler.getComputedQuery(Long.parseLong(request.getParameter("USERID")),false);
                    sqlQuery += " where \"PTRX_AID\" IS NOT NULL " + optGroupBy;
                }
                else
                {
                    sqlQuery = PasswordHandler.getComputedQuery(Long.parseLong(request.getParameter("USERID")),false);
                    sqlQuery += " where PTRX_AID IS NOT NULL " + optGroupBy;
                }
            }
            else if(viewName.startsWith("XlsResGrpPasswordList"))
            {
                // With MSP off and no search, this gives " WHERE (1 = 1) AND (1 = 1)" followed by
                // the GROUP BY tail.
                groupby = " WHERE " + getVariableValue(viewCtx, "MSPCRITERIA") + " AND " + this.getSearchCriteria(viewCtx) + groupby;
                request.getParameter("GROUPID");
                // The SELECT reads from #GroupPasswords, which on SQL Server names a session
                // temporary table.
                sqlQuery = "select USERID,PTRX_RNAME as RESOURCENAME,PTRX_DESC as RESOURCEDESC,PTRX_LNAME,'' as PTRX_ATYPE,MIN(CAST(PTRX_ATYPE AS INT)) AS SAT,PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE as OPERATINGSYSTEM,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES from #GroupPasswords  " + groupby;
                // On PostgreSQL the assembled text is discarded and a fixed SELECT on
                // PTRX_DUMMYPASSWORDS is returned.
                if(PersistenceHandler.isPGSQL)
                {
                  sqlQuery = "SELECT * from PTRX_DUMMYPASSWORDS";
                }
            } else if(viewName.startsWith("XlsInactiveUserList"))
            {
                // " AND " is used here instead of " WHERE " because the query below already opens
                // its WHERE with the USERID IN list.
                groupby = " AND " + getVariableValue(viewCtx, "MSPCRITERIA") + " AND " + this.getSearchCriteria(viewCtx) + groupby;
                Calendar now = Calendar.getInstance();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Calendar working = (Calendar) now.clone();
                // The window runs from 90 days before today at 00:00:00 to today at 23:59:59, both
                // formatted as yyyy-MM-dd plus a time.
                working.add(Calendar.DAY_OF_YEAR, -90);
                String startDate = formatter.format(working.getTime());
                String endDate = formatter.format(now.getTime());
                startDate = startDate + " 00:00:00";
                endDate = endDate + " 23:59:59";
                ArrayList userIds = PMPReportUtils.getInActiveUserIds(startDate,endDate, true);
                // getUserIdCSV always returns at least "0", so the IN list is never empty even
                // when no user is inactive.
                sqlQuery = "select USERID,PTRX_RNAME as RESOURCENAME,PTRX_DESC as RESOURCEDESC,PTRX_LNAME, MIN(PTRX_ATYPE) AS PTRX_ATYPE, PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE as OPERATINGSYSTEM,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES from #GroupPasswords as PasswordTable WHERE USERID IN (" + getUserIdCSV(userIds) + ")" + groupby;
                if(PersistenceHandler.isPGSQL)
                {
                    sqlQuery = "SELECT * from PTRX_DUMMYPASSWORDS";
                }
            }
            else if (viewName.equals("SQLFavAutoLogons") || viewName.equals("SQLRecentAutoLogons"))
            {
                // The view handler's query becomes the subquery PasswordTable. The auto-logon
                // GROUP BY from PMPConstants follows it, preceded by searchCriteria, which is
                // empty here.
                sqlQuery = SQLPasswordViewHandler.getSQLQueryForPwdView(request, viewName);
                if (PersistenceHandler.isPGSQL) {
    				sqlQuery = "SELECT \"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_ATYPE\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\" from ( "
						    + sqlQuery + " ) as PasswordTable " + searchCriteria + " " + PMPConstants.getAutoLogonGroupBy();
    			} else {
    				sqlQuery = "select PTRX_RID,PTRX_RNAME,PTRX_DESC,MIN(PTRX_TIME) AS PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_ATYPE,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24 from ( "
						    + sqlQuery + " ) as PasswordTable " + searchCriteria + " " + PMPConstants.getAutoLogonGroupBy();
    			}
            }
            else if( viewName.equals("FavAutoLogonPwds") || viewName.equals("RecentAutoLogonPwds"))
            {
                // RDPCRITERIA is concatenated directly before the search criteria with no joiner.
                // For these two view names it returns an empty string, so the parentheses hold
                // only the search criteria.
                groupby = " WHERE " + getVariableValue(viewCtx, "MSPCRITERIA") + " AND (" + getVariableValue(viewCtx, "RDPCRITERIA") + this.getSearchCriteria(viewCtx) + ")" +groupby;
                String userName = request.getUserPrincipal().getName();
                ArrayList userNameAl = new ArrayList();
                userNameAl.add(userName);
                
                String resId = request.getParameter("RESOURCEID");
                
                // The query is built for the logged-in principal's name and the RESOURCEID request
                // parameter.
                sqlQuery = SQLPasswordViewHandler.getSQLQueryForPwdView(userNameAl, viewName, resId);
                // The PostgreSQL form groups by USERID and all the listed columns. It does not
                // append the groupby string built above.
                if (PersistenceHandler.isPGSQL) {
                	sqlQuery = "SELECT \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",MIN(1) AS \"SAT\",\"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_ATYPE\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\" from ( "
						    + sqlQuery + " ) as PasswordTable GROUP BY USERID,\"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",\"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_ATYPE\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\" ";
                } else {
					// MSSQL takes the minimum account type as SAT through an integer cast. Other
					// dialects select PTRX_ATYPE as is.
					String aggregateString =PersistenceHandler.isMSSQL?"MIN(CAST(PTRX_ATYPE AS INT)) as SAT":"PTRX_ATYPE";
                	// ",PTRX_ATYPE" is added to the GROUP BY because PTRX_ATYPE is also selected
                	// without an aggregate.
                	sqlQuery =  "select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME, PTRX_PWD, "+aggregateString+", PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_ATYPE,"
                        + "PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,"
                        + "A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES from ( "
                        + sqlQuery+" ) as PasswordTable " + groupby + ",PTRX_ATYPE";
                }
            }	            
            else if(viewName.equals("FavouritePasswords") || viewName.equals("FavouritePasswordsInMainDashBoard") || viewName.equals("RecentPasswordsInMainDashBoard") || viewName.startsWith("ExportFavouritePasswords") || viewName.equals("RecentPasswords") || viewName.startsWith("ExportRecentPasswords"))
            {

             	// As in the auto-logon branch, RDPCRITERIA gives an empty string for these view
             	// names. The clause is kept separately because the PostgreSQL form needs it before
             	// its own GROUP BY.
             	searchCriteria = " WHERE " + getVariableValue(viewCtx, "MSPCRITERIA") + " AND ("+getVariableValue(viewCtx, "RDPCRITERIA")+this.getSearchCriteria(viewCtx)+")";
                groupby = searchCriteria + groupby;
                sqlQuery = SQLPasswordViewHandler.getSQLQueryForPwdView(request, viewName);
                if (PersistenceHandler.isPGSQL) {
                	// On PostgreSQL the account type is reported as the constant MIN(1), and the
                	// WHERE clause is placed before an explicit GROUP BY list.
                	sqlQuery = "SELECT \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",MIN(1) AS \"PTRX_ATYPE\",\"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\" from ( "
						    + sqlQuery + " ) as PasswordTable " + searchCriteria + " GROUP BY USERID,\"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",\"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\" ";
                } else {
					String aggregateString =PersistenceHandler.isMSSQL?"MIN(CAST(PTRX_ATYPE AS INT)) as SAT":"PTRX_ATYPE";
                	sqlQuery =  "select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME, PTRX_PWD, "+aggregateString+", PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,"
                        + "PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,"
                        + "A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES from ( "
                        + sqlQuery+" ) as PasswordTable " + groupby;
                }
            }
            else
            {
                if(viewName.equals("AllUserAccesedResource") || viewName.equals("XlsAllUserAccesedResource"))
                {
                    if(PersistenceHandler.isPGSQL)
                    {
                        sqlQuery = "SELECT * from PTRX_DUMMYPASSWORDS";
                    }
               }
               else
               {
                    // Remaining listed views, such as XlsResAccessPasswordList, get the MSP range
                    // AND the search criteria in front of the shared GROUP BY.
                    searchCriteria = " WHERE "+getVariableValue(viewCtx, "MSPCRITERIA")+" AND "+this.getSearchCriteria(viewCtx);
                    groupby = searchCriteria + groupby;
                    // On PostgreSQL the fixed dummy-table SELECT is returned.
                    if(PersistenceHandler.isPGSQL)
                    {
                      searchCriteria = searchCriteria.replaceAll("PTRX_RID=","\"PTRX_RID\"=");
                      sqlQuery = "SELECT * FROM PTRX_DUMMYPASSWORDS";
                    }
                    else
                    {
                        // Identity columns such as FULLNAME, NAME and ROLE are selected as empty
                        // literals, and SAT is the minimum account type.
                        sqlQuery =  "select USERID,'' as FULLNAME,'' as NAME,'' as ROLE,'' as CREATEDTIME,PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME, PTRX_PWD,'' AS PTRX_ATYPE, MIN(CAST(PTRX_ATYPE AS INT)) as SAT, PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,"
                            + "PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,"
                            + "A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES from #GroupPasswords " + groupby;
                    }
               }
            }
            return sqlQuery;
        }
        // This path is for the two all-users-accessed views. It restricts the current user's
        // computed query to the account ids returned by PMPReportUtils, and the converted string
        // is placed right after IN.
        String optGroupBy = null;
        ArrayList accIds = PMPReportUtils.getAllUserAccessResourceId();
        String accIdsStr=PasswordHandler.getArrayListToString(accIds);
        if (PersistenceHandler.isPGSQL) {
            optGroupBy = " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_ATYPE\",\"PTRX_DNSN\","
                    + "\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\","
                    + "\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\","
                    + "\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";
        } else if (PersistenceHandler.isMSSQL) {
            optGroupBy = " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,"
                    + "PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,"
                    + "A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES";
        } else {
            optGroupBy = " GROUP BY PTRX_RID,PTRX_AID";
        }
        // The account filter and the dialect GROUP BY are appended directly, with no MSP or search
        // criteria.
        String sqlQuery = PasswordHandler.getComputedQuery(Long.valueOf(userId),false);
        if (!PersistenceHandler.isPGSQL) {
            sqlQuery = sqlQuery + " where PTRX_AID IN "+ accIdsStr+ optGroupBy ;
        } else {
            sqlQuery = sqlQuery + " where \"PTRX_AID\" IN " + accIdsStr + optGroupBy  ;
        }
        return sqlQuery;
    }

    /**
     * Builds the text for an SQL IN list. The seed "0" stays at the front and each id is appended
     * after a comma, so [5, 9] gives "0,5,9" and a null or empty list gives "0". Each element is
     * cast to Long, so any other element type throws ClassCastException.
     */
    private String getUserIdCSV(ArrayList userIds)
    {
        String userIdList = "0";
        if(userIds==null || userIds.isEmpty())
        {
            return userIdList;
        }
        Iterator iterator = userIds.iterator();
        Long userId;
        while(iterator.hasNext())
        {
            userId = (Long)iterator.next();
            if(userIdList.equals("null"))
            {
                userIdList = String.valueOf(userId);
            }
           else
            {
                userIdList += "," + String.valueOf(userId);
            }

        }
        return userIdList;
    }        
        
        
    /**
     * Returns the MSP criteria for the given column name from MSPUtil, or an empty string when MSP
     * is disabled.
     */
    private String getMSPCriteria(String colName) 
    {
        String mspCriteriaString="";
        if(MSPUtil.isMSPEnabled)
        {
            mspCriteriaString=MSPUtil.getMSPCriteriaString(colName);
        }
        return mspCriteriaString;
    }    
    
    /**
     * Appends an open WHERE clause that the caller must complete. For example, on MSSQL, column
     * "PTRX_RNAME" with value "db" turns query X into "X where (  PTRX_RNAME LIKE '%db%')  AND ",
     * which getSQLString then finishes with the account predicate. Without SEARCH_COLUMN, or with
     * no accepted column, only " where " is appended.
     */
    private String appendSearchCriteriaInQuery(HttpServletRequest request,String sqlQuery)
    {
        String searchColumn = request.getParameter("SEARCH_COLUMN");
        String searchValues = request.getParameter("SEARCH_VALUE");
        
        if(searchColumn != null) {
            String[] searchColumnArray = searchColumn.split(",");
            String[] searchValueArray = searchValues.split(",");
            // The loop runs over the column entries and pairs each with the value at the same
            // index.
            int length = searchColumnArray.length;
            
            // The seed is a single space, so the trim check below can tell whether any term was
            // added.
            String searchCrit = " ";
            
            boolean firstCrit = true;
            for(int index=0;index<length;index++)
            {
                // Rejected column names are audited or logged as elsewhere in this class, and they
                // add neither a term nor a joiner.
                if (!searchColumnArray[index].matches("^[A-Za-z0-9 _.]+$"))
                {
                    try
                    {
                        String ipAddress = ClientUtil.getRemoteHost(request);
                        String userName = AuthUtil.getUserCredential().getLoginName();
                        PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.harmfulContentEntered, I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in") + searchColumnArray[index]);
                    }
                    catch(Exception e)
                    {
                        logger.log(Level.INFO, "Tried to do Unauthorized Access in columnname: {0}", new Object[]{searchColumnArray[index]});
                    }
                }
                else
                {
                    if(firstCrit)
                    {
                        firstCrit = false;
                    }
                    else
                    {
                        if(PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL)
                        {
                            searchCrit += " AND ";
                        }
                        else
                        {
                            searchCrit += " && ";
                        }
                    }
                    // Here the value is escaped first and the % wildcards are added outside the
                    // escape calls. getSearchCriteria does it the other way round.
                    String valueMatch = searchValueArray[index];
                    valueMatch = ClientUtil.escapeSpecialCharacters(valueMatch);
                    valueMatch = TemplateAPI.getEscapedSearchString(valueMatch);
                    if (PersistenceHandler.isPGSQL)
                    {
                        // PostgreSQL column names are always double-quoted in this method,
                        // whatever the view.
                        searchCrit += " \""+searchColumnArray[index]+"\" LIKE '%"+valueMatch+"%'";
                    }
                    else
                    {
                        searchCrit += " "+searchColumnArray[index]+" LIKE '%"+valueMatch+"%'";
                    }
                }
            }
            if(!(searchCrit.trim().isEmpty()))
            {
                sqlQuery += " where ("+searchCrit+") ";
                // The trailing joiner expects the caller to append at least one more condition.
                if(PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL)
                {
                    sqlQuery += " AND ";
                }
                else
                {
                    sqlQuery += " && ";
                }
            }
            else
            {
                sqlQuery += " where ";
            }
        }
        else
        {
            sqlQuery += " where ";
            
        }
        return sqlQuery;
    }
}
