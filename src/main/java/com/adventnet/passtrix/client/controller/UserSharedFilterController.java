/*
 * Builds the SQL text for several filtered user lists. For a resource, an account or a resource
 * group it lists either the users who hold no share of it or those holding a share of one access
 * type. For an access-control view it lists users through their role's language mapping,
 * optionally only those recorded against a resource. getSQLString picks a query from the view
 * name, the OPERATIONTYPE request parameter and the SELFILTER state, then splices in the free-text
 * search from getSearchCriteria, the organisation id range from getMSPCriteria and request ids
 * checked by numericParam. PersistenceHandler's dialect flags decide the quoting, the boolean
 * operators and the GROUP BY lists throughout.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.components.sqlfilter.web.FilterSqlViewController;
import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Overrides getSQLString of FilterSqlViewController and keeps the parent's query as the result
 * whenever the view, operation type or filter matches none of the handled cases.
 */
public  class UserSharedFilterController extends FilterSqlViewController
{
    private static Logger log= Logger.getLogger(UserSharedFilterController.class.getName());
	/**
	 * Lists every user with role and name columns except those who hold a share of resource ${RID}
	 * and are not its owner. getSQLString replaces the ${RID} marker textually. The text ends
	 * while the outer WHERE is still open, so the "ALL" filter can append " AND ..." straight onto
	 * it. This static field is shared by all instances and is replaced with a quoted-alias copy
	 * once the PostgreSQL flag is seen.
	 */
	private static String resourceUnShareQuery = "SELECT AaaLogin.USER_ID,AaaRole.NAME AS ROLENAME, AaaUser.FIRST_NAME AS FIRST_NAME, AaaUser.MIDDLE_NAME AS MIDDLE_NAME, AaaUser.LAST_NAME AS LAST_NAME, AaaLogin.NAME AS LOGINNAME FROM AaaUser INNER JOIN AaaLogin ON AaaUser.USER_ID=AaaLogin.USER_ID INNER JOIN AaaAccount ON AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID INNER JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID INNER JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID  WHERE AaaUser.USER_ID NOT IN (SELECT AaaUser.USER_ID FROM AaaUser INNER JOIN AaaLogin ON AaaUser.USER_ID=AaaLogin.USER_ID INNER JOIN AaaAccount ON AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID INNER JOIN Ptrx_ResourceUser ON AaaLogin.USER_ID=Ptrx_ResourceUser.SHAREDUSERID INNER JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID INNER JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID INNER JOIN Ptrx_Owner on Ptrx_ResourceUser.RESOURCEID = Ptrx_Owner.RESOURCEID WHERE  ((Ptrx_ResourceUser.RESOURCEID = ${RID}) AND (AaaUser.USER_ID != Ptrx_Owner.USERID)))";
	/**
	 * Same shape as the resource template, but it excludes users holding any share of account
	 * ${AID} and has no owner exclusion. getSQLString fills in the marker from the ACCOUNTID
	 * request parameter.
	 */
	private static String accountUnShareQuery = "SELECT AaaLogin.USER_ID,AaaRole.NAME AS ROLENAME, AaaUser.FIRST_NAME AS FIRST_NAME, AaaUser.MIDDLE_NAME AS MIDDLE_NAME, AaaUser.LAST_NAME AS LAST_NAME, AaaLogin.NAME AS LOGINNAME FROM AaaUser INNER JOIN AaaLogin ON AaaUser.USER_ID=AaaLogin.USER_ID INNER JOIN AaaAccount ON AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID INNER JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID INNER JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID  WHERE AaaUser.USER_ID NOT IN (SELECT AaaUser.USER_ID FROM AaaUser INNER JOIN AaaLogin ON AaaUser.USER_ID=AaaLogin.USER_ID INNER JOIN AaaAccount ON AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID INNER JOIN Ptrx_AccountUser ON AaaLogin.USER_ID=Ptrx_AccountUser.SHAREDUSERID INNER JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID INNER JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID WHERE ((Ptrx_AccountUser.ACCOUNTID = ${AID})))";
	/**
	 * Same shape again, keyed on Ptrx_ResGrpUser.GROUPID = ${GID}. getSQLString fills in the
	 * marker from the RESOURCEGROUPID request parameter.
	 */
	private static String groupUnShareQuery = "SELECT AaaLogin.USER_ID,AaaRole.NAME AS ROLENAME, AaaUser.FIRST_NAME AS FIRST_NAME, AaaUser.MIDDLE_NAME AS MIDDLE_NAME, AaaUser.LAST_NAME AS LAST_NAME, AaaLogin.NAME AS LOGINNAME FROM AaaUser INNER JOIN AaaLogin ON AaaUser.USER_ID=AaaLogin.USER_ID INNER JOIN AaaAccount ON AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID INNER JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID INNER JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID  WHERE AaaUser.USER_ID NOT IN (SELECT AaaUser.USER_ID FROM AaaUser INNER JOIN AaaLogin ON AaaUser.USER_ID=AaaLogin.USER_ID INNER JOIN AaaAccount ON AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID INNER JOIN Ptrx_ResGrpUser ON AaaLogin.USER_ID=Ptrx_ResGrpUser.SHAREDUSERID INNER JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID INNER JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID WHERE ((Ptrx_ResGrpUser.GROUPID = ${GID})))";

    /**
     * Turns the comma-separated SEARCH_COLUMN and SEARCH_VALUE parameters into a conjunction of
     * LIKE tests, pairing columns and values by position. When either parameter is absent it
     * returns "(1 = 1)", so callers can always write " AND " + result. Example on a database that
     * is neither MSSQL nor PostgreSQL: columns "LOGINNAME,EMAILID" and values "ad,ex" give
     * AaaLogin.NAME LIKE "%ad%" && AaaContactInfo.EMAILID LIKE "%ex%", after the escaping helpers
     * have run.
     */
    public String getSearchCriteria(ViewContext viewCtx)
    {
        String searchColumns=(String)viewCtx.getURLStateParameter("SEARCH_COLUMN");
       // URL state takes precedence. The fallback reads the view state that the end of this method
       // writes, so an earlier search is reused when the URL carries none.
       if (searchColumns==null){
             searchColumns=(String)viewCtx.getStateParameter("SEARCH_COLUMN");
        }
        String searchValues=(String)viewCtx.getURLStateParameter("SEARCH_VALUE");
        if (searchValues==null)
        {
            searchValues=(String)viewCtx.getStateParameter("SEARCH_VALUE");
        }
        if (searchColumns!=null && searchValues!=null) {
            String[] columnNames = searchColumns.split(",");
            String[] columnValues = searchValues.split(",");
            // Pairs stop at the shorter list: columns "A,B,C" with values "x,y" give two terms and
            // C is ignored. String.split also drops trailing empty strings, so a value list like
            // "x," counts as one entry.
            int colSize = Math.min(columnNames.length, columnValues.length);
            StringBuilder criteriaString = new StringBuilder();
            for (int count=0; count<colSize; count++) {
                // The % on both sides makes each test a substring match anywhere in the column.
                String valueMatch = "%" + columnValues[count] + "%";
                // A separator goes in only before the second and later terms. MSSQL and PostgreSQL
                // get AND, and the other dialect gets && (MySQL's logical AND).
                if (count>0) {
                    if (PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL) {
                        criteriaString.append(" AND ");
                    } else {
                        criteriaString.append(" && ");
                    }
                }
                // Escaping runs after the % wildcards are added, first through ClientUtil and then
                // through TemplateAPI, so both helpers see the wrapped string.
                valueMatch = ClientUtil.escapeSpecialCharacters(valueMatch);
                valueMatch = TemplateAPI.getEscapedSearchString(valueMatch);
                // This branch quotes literals with double quotes and joins alternatives with ||,
                // which MySQL reads by default as string quotes and OR. The else branch uses
                // single quotes and OR, because double quotes there would name identifiers.
                if (!PersistenceHandler.isPGSQL && !PersistenceHandler.isMSSQL) {
                    // Both ROLENAME and FIRST_NAME search the name columns: the middle name when
                    // it is non-null, otherwise the first name, or the last name. The role column
                    // itself is not part of this test.
                    if (columnNames[count].equals("ROLENAME") || columnNames[count].equals("FIRST_NAME")) {
                        criteriaString.append(" ( ");
                        criteriaString.append("  COALESCE(MIDDLE_NAME, FIRST_NAME) ").append(" LIKE \"").append(valueMatch).append('\"');
                        criteriaString.append(" || ");
                        criteriaString.append("  LAST_NAME ").append(" LIKE \"").append(valueMatch).append('\"');
                        criteriaString.append(" ) ");
                    }
                    else if (columnNames[count].equals("LOGINNAME") || columnNames[count].equals("RESOURCEID") || columnNames[count].equals("NAME")) {
                        // LOGINNAME, RESOURCEID and NAME all map to the login name column.
                        criteriaString.append(" AaaLogin.NAME ").append(" LIKE \"").append(valueMatch).append('\"');
                    } else if (columnNames[count].equals("TRANSLATEDLANGUAGE")) {
                        // Qualified with Ptrx_LanguageMapping, so this term only fits queries
                        // joining that table. In this class those are the AccessControlViewList
                        // queries.
                        criteriaString.append(" Ptrx_LanguageMapping.TRANSLATEDLANGUAGE ").append(" LIKE \"").append(valueMatch).append('\"');
                    } else if (columnNames[count].equals("EMAILID")) {
                        // Qualified with AaaContactInfo, which only the AccessControlViewList
                        // queries here join.
                        criteriaString.append(" AaaContactInfo.EMAILID ").append(" LIKE \"").append(valueMatch).append('\"');
                    }
                } else {
                    // Same column mapping as the branch above, written with single-quoted literals
                    // and OR for MSSQL and PostgreSQL.
                    if (columnNames[count].equals("ROLENAME") || columnNames[count].equals("FIRST_NAME")) {
                        criteriaString.append(" ( ");
                        criteriaString.append("  COALESCE(MIDDLE_NAME, FIRST_NAME) ").append(" LIKE '").append(valueMatch).append('\'');
                        criteriaString.append(" OR ");
                        criteriaString.append("  LAST_NAME ").append(" LIKE '").append(valueMatch).append('\'');
                        criteriaString.append(" ) ");
                    }
                    else if (columnNames[count].equals("LOGINNAME") || columnNames[count].equals("RESOURCEID") || columnNames[count].equals("NAME")) {
                        criteriaString.append(" AaaLogin.NAME ").append(" LIKE '").append(valueMatch).append('\'');
                    } else if (columnNames[count].equals("TRANSLATEDLANGUAGE")) {
                        criteriaString.append(" Ptrx_LanguageMapping.TRANSLATEDLANGUAGE ").append(" LIKE '").append(valueMatch).append('\'');
                    } else if (columnNames[count].equals("EMAILID")) {
                        criteriaString.append(" AaaContactInfo.EMAILID ").append(" LIKE '").append(valueMatch).append('\'');
                    }
                }
            }
            // Both values are written back to view state and URL state, so a later call finds the
            // same search even when the request lacks the parameters.
            viewCtx.setStateParameter("SEARCH_COLUMN", searchColumns);
            viewCtx.setStateParameter("SEARCH_VALUE", searchValues);
            viewCtx.setURLStateParameter("SEARCH_COLUMN", searchColumns);
            viewCtx.setURLStateParameter("SEARCH_VALUE", searchValues);
            return criteriaString.toString();
        }
        // A neutral true predicate keeps the caller's " AND " chaining valid when no search is
        // active.
        return "(1 = 1)";
    }
    
	
	/**
	 * Chooses and assembles the final query. The sharing views take the unshare template for ALL
	 * and a share-row query for ROSHARE, RWSHARE or COMSHARE. AccessControlViewList takes a
	 * language-mapped user list for ALL or "Excluded User". Every assembled branch chains the
	 * search fragment and the org range fragment with AND. Request ids are passed through
	 * numericParam before they are concatenated into the SQL.
	 */
	@Override
    public String getSQLString(ViewContext viewCtx) throws Exception {
        // PostgreSQL folds unquoted identifiers to lower case, so these copies quote every alias
        // to keep upper-case column labels. Because the fields are static, the change stays for
        // every later call in the same process.
        if (PersistenceHandler.isPGSQL) {
		  resourceUnShareQuery = "SELECT AaaLogin.USER_ID AS \"USER_ID\",AaaRole.NAME AS \"ROLENAME\", AaaUser.FIRST_NAME AS \"FIRST_NAME\", AaaUser.MIDDLE_NAME AS \"MIDDLE_NAME\", AaaUser.LAST_NAME AS \"LAST_NAME\", AaaLogin.NAME AS \"LOGINNAME\" FROM AaaUser INNER JOIN AaaLogin ON AaaUser.USER_ID=AaaLogin.USER_ID INNER JOIN AaaAccount ON AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID INNER JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID INNER JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID  WHERE AaaUser.USER_ID NOT IN (SELECT AaaUser.USER_ID FROM AaaUser INNER JOIN AaaLogin ON AaaUser.USER_ID=AaaLogin.USER_ID INNER JOIN AaaAccount ON AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID INNER JOIN Ptrx_ResourceUser ON AaaLogin.USER_ID=Ptrx_ResourceUser.SHAREDUSERID INNER JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID INNER JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID INNER JOIN Ptrx_Owner on Ptrx_ResourceUser.RESOURCEID = Ptrx_Owner.RESOURCEID WHERE  ((Ptrx_ResourceUser.RESOURCEID = ${RID}) AND (AaaUser.USER_ID != Ptrx_Owner.USERID)))";
		  accountUnShareQuery = "SELECT AaaLogin.USER_ID AS \"USER_ID\",AaaRole.NAME AS \"ROLENAME\", AaaUser.FIRST_NAME AS \"FIRST_NAME\", AaaUser.MIDDLE_NAME AS \"MIDDLE_NAME\", AaaUser.LAST_NAME AS \"LAST_NAME\", AaaLogin.NAME AS \"LOGINNAME\" FROM AaaUser INNER JOIN AaaLogin ON AaaUser.USER_ID=AaaLogin.USER_ID INNER JOIN AaaAccount ON AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID INNER JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID INNER JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID  WHERE AaaUser.USER_ID NOT IN (SELECT AaaUser.USER_ID FROM AaaUser INNER JOIN AaaLogin ON AaaUser.USER_ID=AaaLogin.USER_ID INNER JOIN AaaAccount ON AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID INNER JOIN Ptrx_AccountUser ON AaaLogin.USER_ID=Ptrx_AccountUser.SHAREDUSERID INNER JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID INNER JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID WHERE ((Ptrx_AccountUser.ACCOUNTID = ${AID})))";
		  groupUnShareQuery = "SELECT AaaLogin.USER_ID AS \"USER_ID\",AaaRole.NAME AS \"ROLENAME\", AaaUser.FIRST_NAME AS \"FIRST_NAME\", AaaUser.MIDDLE_NAME AS \"MIDDLE_NAME\", AaaUser.LAST_NAME AS \"LAST_NAME\", AaaLogin.NAME AS \"LOGINNAME\" FROM AaaUser INNER JOIN AaaLogin ON AaaUser.USER_ID=AaaLogin.USER_ID INNER JOIN AaaAccount ON AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID INNER JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID INNER JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID  WHERE AaaUser.USER_ID NOT IN (SELECT AaaUser.USER_ID FROM AaaUser INNER JOIN AaaLogin ON AaaUser.USER_ID=AaaLogin.USER_ID INNER JOIN AaaAccount ON AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID INNER JOIN Ptrx_ResGrpUser ON AaaLogin.USER_ID=Ptrx_ResGrpUser.SHAREDUSERID INNER JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID INNER JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID WHERE ((Ptrx_ResGrpUser.GROUPID = ${GID})))";
	    }
        // Parent's query, returned unchanged when no branch below reassigns sqlString.
        String sqlString = super.getSQLString(viewCtx);
        // Computed once, before branching. This call also stores the search parameters into view
        // state as a side effect.
        String searchCriteria = this.getSearchCriteria(viewCtx);
        // RESOURCEID is read up front for the "Excluded User" branch. The share branches re-read
        // it or overwrite the variable with ACCOUNTID or RESOURCEGROUPID.
        String resourceId = numericParam(viewCtx.getRequest().getParameter("RESOURCEID"));
        String oprType = viewCtx.getRequest().getParameter("OPERATIONTYPE");
        // Gives "(1 = 1)" unless MSP is enabled and a column is configured for this key, so it can
        // always be joined with AND.
        String mspCriteria = getMSPCriteria("MSPCRITERIA_USERLOGEDIN");
        String view = viewCtx.getModel().getViewName();
        // May come from view state or URL state. Its value picks the filter branch below.
        String filterName = (String) viewCtx.getStateOrURLStateParameter("SELFILTER");
        if ("ResourceToUserSharedFilterTable".equals(view) || "ResourceGroupToUserSharedFilterTable".equals(view) || "AccountToUserSharedFilterTable".equals(view)) {

            if ("resourceUserShare".equals(oprType)) {
                resourceId = numericParam(viewCtx.getRequest().getParameter("RESOURCEID"));
                // replaceAll takes a regex, hence the escaped ${RID}. Example: RESOURCEID=42 turns
                // the marker into 42 inside (Ptrx_ResourceUser.RESOURCEID = 42).
                sqlString = resourceUnShareQuery.replaceAll("\\$\\{RID\\}", resourceId);
                // Uses LEFT JOINs from users to share, role and owner rows and has no WHERE of its
                // own. The ROSHARE, RWSHARE and COMSHARE branches add one with the search terms,
                // the resource id, the owner exclusion, one ACCESSTYPE value and the org range.
                String baseQuery = "SELECT AaaLogin.USER_ID, AaaRole.NAME AS ROLENAME, AaaUser.FIRST_NAME AS FIRST_NAME, AaaUser.MIDDLE_NAME AS MIDDLE_NAME, AaaUser.LAST_NAME AS LAST_NAME, AaaLogin.NAME AS LOGINNAME, Ptrx_ResourceUser.RESOURCEID, Ptrx_ResourceUser.USERID, Ptrx_ResourceUser.SHAREDUSERID, Ptrx_ResourceUser.ACCESSTYPE AS ACCESSTYPE,Ptrx_Owner.USERID AS OWNERID FROM AaaUser INNER JOIN AaaLogin ON AaaUser.USER_ID=AaaLogin.USER_ID INNER JOIN AaaAccount ON AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID LEFT JOIN Ptrx_ResourceUser ON AaaLogin.USER_ID=Ptrx_ResourceUser.SHAREDUSERID LEFT JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID LEFT JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID LEFT JOIN Ptrx_Owner on Ptrx_ResourceUser.RESOURCEID = Ptrx_Owner.RESOURCEID";
                if (PersistenceHandler.isPGSQL) {
                	baseQuery = "SELECT AaaLogin.USER_ID AS \"USER_ID\", AaaRole.NAME AS \"ROLENAME\", AaaUser.FIRST_NAME AS \"FIRST_NAME\", AaaUser.MIDDLE_NAME AS \"MIDDLE_NAME\", AaaUser.LAST_NAME AS \"LAST_NAME\", AaaLogin.NAME AS \"LOGINNAME\", Ptrx_ResourceUser.RESOURCEID, Ptrx_ResourceUser.USERID, Ptrx_ResourceUser.SHAREDUSERID, Ptrx_ResourceUser.ACCESSTYPE AS \"ACCESSTYPE\",Ptrx_Owner.USERID AS OWNERID FROM AaaUser INNER JOIN AaaLogin ON AaaUser.USER_ID=AaaLogin.USER_ID INNER JOIN AaaAccount ON AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID LEFT JOIN Ptrx_ResourceUser ON AaaLogin.USER_ID=Ptrx_ResourceUser.SHAREDUSERID LEFT JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID LEFT JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID LEFT JOIN Ptrx_Owner on Ptrx_ResourceUser.RESOURCEID = Ptrx_Owner.RESOURCEID";
                    // ALL extends the unshare template, whose outer WHERE is already open, so it
                    // starts with " AND ". The access-type filters replace sqlString with the base
                    // query plus a fresh WHERE.
                    if (filterName.equals("ALL")) {
                        sqlString = sqlString + " AND " + searchCriteria + " AND " + mspCriteria;
                    } else if (filterName.equals("ROSHARE")) {
                        // On PostgreSQL the ACCESSTYPE test is qualified with Ptrx_ResourceUser.
                        // The other dialect's branch below writes it unqualified.
                        sqlString = baseQuery + " WHERE " + searchCriteria + " AND (Ptrx_ResourceUser.RESOURCEID = " + resourceId + ") AND (AaaUser.USER_ID != Ptrx_Owner.USERID) AND (Ptrx_ResourceUser.ACCESSTYPE like 'readonly') AND " + mspCriteria;
                    } else if (filterName.equals("RWSHARE")) {
                        sqlString = baseQuery + " WHERE " + searchCriteria + " AND (Ptrx_ResourceUser.RESOURCEID = " + resourceId + ") AND (AaaUser.USER_ID != Ptrx_Owner.USERID) AND (Ptrx_ResourceUser.ACCESSTYPE like 'readwrite') AND " + mspCriteria;
                    } else if (filterName.equals("COMSHARE")) {
                        sqlString = baseQuery + " WHERE " + searchCriteria + " AND (Ptrx_ResourceUser.RESOURCEID = " + resourceId + ") AND (AaaUser.USER_ID != Ptrx_Owner.USERID) AND (Ptrx_ResourceUser.ACCESSTYPE like 'complete') AND " + mspCriteria;
                    }
                } else {
                    // Same four filters for MSSQL and other dialects, using the unquoted base
                    // query.
                    if (filterName.equals("ALL")) {
                        sqlString = sqlString + " AND " + searchCriteria + " AND " + mspCriteria;
                    } else if (filterName.equals("ROSHARE")) {
                        sqlString = baseQuery + " WHERE " + searchCriteria + " AND (Ptrx_ResourceUser.RESOURCEID = " + resourceId + ") AND (AaaUser.USER_ID != Ptrx_Owner.USERID) AND (ACCESSTYPE like 'readonly') AND " + mspCriteria;
                    } else if (filterName.equals("RWSHARE")) {
                        sqlString = baseQuery + " WHERE " + searchCriteria + " AND (Ptrx_ResourceUser.RESOURCEID = " + resourceId + ") AND (AaaUser.USER_ID != Ptrx_Owner.USERID) AND (ACCESSTYPE like 'readwrite') AND " + mspCriteria;
                    } else if (filterName.equals("COMSHARE")) {
                        sqlString = baseQuery + " WHERE " + searchCriteria + " AND (Ptrx_ResourceUser.RESOURCEID = " + resourceId + ") AND (AaaUser.USER_ID != Ptrx_Owner.USERID) AND (ACCESSTYPE like 'complete') AND " + mspCriteria;
                    }
                }
            }
            else if ("accountUserShare".equals(oprType)) {
                // The account id reuses the resourceId variable, so every later use in this branch
                // refers to the account.
                resourceId = numericParam(viewCtx.getRequest().getParameter("ACCOUNTID"));
                // Example: ACCOUNTID=7 turns ${AID} into 7 in the account unshare template.
                sqlString = accountUnShareQuery.replaceAll("\\$\\{AID\\}", resourceId);
                // Starts from AaaUser with LEFT JOINs to logins, account shares and accounts, but
                // the role join is INNER, so only users with a role appear.
                String baseQuery = "select AaaLogin.USER_ID, AaaRole.NAME AS ROLENAME, AaaUser.FIRST_NAME AS FIRST_NAME, AaaUser.MIDDLE_NAME AS MIDDLE_NAME, AaaUser.LAST_NAME AS LAST_NAME, AaaLogin.NAME AS LOGINNAME, Ptrx_AccountUser.ACCOUNTID, Ptrx_AccountUser.USERID, Ptrx_AccountUser.SHAREDUSERID, Ptrx_AccountUser.ACCESSTYPE AS ACCESSTYPE from AaaUser LEFT JOIN AaaLogin ON AaaUser.USER_ID=AaaLogin.USER_ID LEFT JOIN Ptrx_AccountUser ON Ptrx_AccountUser.SHAREDUSERID=AaaUser.USER_ID LEFT JOIN AaaAccount ON AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID LEFT JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID INNER JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID";
                if (PersistenceHandler.isPGSQL) {
                	baseQuery = "select AaaLogin.USER_ID AS \"USER_ID\", AaaRole.NAME AS \"ROLENAME\", AaaUser.FIRST_NAME AS \"FIRST_NAME\", AaaUser.MIDDLE_NAME AS \"MIDDLE_NAME\", AaaUser.LAST_NAME AS \"LAST_NAME\", AaaLogin.NAME AS \"LOGINNAME\", Ptrx_AccountUser.ACCOUNTID, Ptrx_AccountUser.USERID, Ptrx_AccountUser.SHAREDUSERID, Ptrx_AccountUser.ACCESSTYPE AS \"ACCESSTYPE\" from AaaUser LEFT JOIN AaaLogin ON AaaUser.USER_ID=AaaLogin.USER_ID LEFT JOIN Ptrx_AccountUser ON Ptrx_AccountUser.SHAREDUSERID=AaaUser.USER_ID LEFT JOIN AaaAccount ON AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID LEFT JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID INNER JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID";
                    // Accounts handle only ALL, ROSHARE and RWSHARE. Any other filter value
                    // returns the substituted unshare template with no search or org terms added.
                    if (filterName.equals("ALL")) {
                        sqlString = sqlString + " AND " + searchCriteria + " AND " + mspCriteria;
                    } else if (filterName.equals("ROSHARE")) {
                        sqlString = baseQuery + " WHERE " + searchCriteria + " AND (Ptrx_AccountUser.ACCOUNTID = " + resourceId + ") AND (Ptrx_AccountUser.ACCESSTYPE like 'readonly') AND " + mspCriteria;
                    } else if (filterName.equals("RWSHARE")) {
                        sqlString = baseQuery + " WHERE " + searchCriteria + " AND (Ptrx_AccountUser.ACCOUNTID = " + resourceId + ") AND (Ptrx_AccountUser.ACCESSTYPE like 'readwrite') AND " + mspCriteria;
                    }
                } else {
                    // Same three account filters for the non-PostgreSQL dialects, with the
                    // ACCESSTYPE test qualified on both.
                    if (filterName.equals("ALL")) {
                        sqlString = sqlString + " AND " + searchCriteria + " AND " + mspCriteria;
                    } else if (filterName.equals("ROSHARE")) {
                        sqlString = baseQuery + " WHERE " + searchCriteria + " AND (Ptrx_AccountUser.ACCOUNTID = " + resourceId + ") AND (Ptrx_AccountUser.ACCESSTYPE like 'readonly') AND " + mspCriteria;
                    } else if (filterName.equals("RWSHARE")) {
                        sqlString = baseQuery + " WHERE " + searchCriteria + " AND (Ptrx_AccountUser.ACCOUNTID = " + resourceId + ") AND (Ptrx_AccountUser.ACCESSTYPE like 'readwrite') AND " + mspCriteria;
                    }
                }
            } else if ("groupUserShare".equals(oprType)) {
                // The group id likewise reuses resourceId for the rest of this branch.
                resourceId = numericParam(viewCtx.getRequest().getParameter("RESOURCEGROUPID"));
                sqlString = groupUnShareQuery.replaceAll("\\$\\{GID\\}", resourceId);
                // The INNER JOIN on Ptrx_ResGrpUser keeps only users who have a group share row.
                // The filters then test the group id through the LEFT-joined Ptrx_ResourceGroup.
                String baseQuery = "select AaaLogin.USER_ID, AaaRole.NAME AS ROLENAME, AaaUser.FIRST_NAME AS FIRST_NAME, AaaUser.MIDDLE_NAME AS MIDDLE_NAME, AaaUser.LAST_NAME AS LAST_NAME, AaaLogin.NAME AS LOGINNAME,  Ptrx_ResGrpUser.GROUPID, Ptrx_ResGrpUser.USERID, Ptrx_ResGrpUser.SHAREDUSERID, Ptrx_ResGrpUser.ACCESSTYPE AS ACCESSTYPE from AaaUser INNER JOIN AaaLogin ON AaaUser.USER_ID=AaaLogin.USER_ID INNER JOIN Ptrx_ResGrpUser ON Ptrx_ResGrpUser.SHAREDUSERID=AaaUser.USER_ID LEFT JOIN Ptrx_ResourceGroup ON Ptrx_ResGrpUser.GROUPID=Ptrx_ResourceGroup.GROUPID LEFT JOIN AaaAccount ON AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID LEFT JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID INNER JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID";
                if (PersistenceHandler.isPGSQL) {
                	baseQuery = "select AaaLogin.USER_ID AS \"USER_ID\", AaaRole.NAME AS \"ROLENAME\", AaaUser.FIRST_NAME AS \"FIRST_NAME\", AaaUser.MIDDLE_NAME AS \"MIDDLE_NAME\", AaaUser.LAST_NAME AS \"LAST_NAME\", AaaLogin.NAME AS \"LOGINNAME\",  Ptrx_ResGrpUser.GROUPID, Ptrx_ResGrpUser.USERID, Ptrx_ResGrpUser.SHAREDUSERID, Ptrx_ResGrpUser.ACCESSTYPE AS \"ACCESSTYPE\" from AaaUser INNER JOIN AaaLogin ON AaaUser.USER_ID=AaaLogin.USER_ID INNER JOIN Ptrx_ResGrpUser ON Ptrx_ResGrpUser.SHAREDUSERID=AaaUser.USER_ID LEFT JOIN Ptrx_ResourceGroup ON Ptrx_ResGrpUser.GROUPID=Ptrx_ResourceGroup.GROUPID LEFT JOIN AaaAccount ON AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID LEFT JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID INNER JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID";
                    // Groups support ALL, ROSHARE, RWSHARE and COMSHARE, matching the resource
                    // case.
                    if (filterName.equals("ALL")) {
                        sqlString = sqlString + " AND " + searchCriteria + " AND " + mspCriteria;
                    } else if (filterName.equals("ROSHARE")) {
                        sqlString = baseQuery + " WHERE " + searchCriteria + " AND (Ptrx_ResourceGroup.GROUPID = " + resourceId + ") AND (Ptrx_ResGrpUser.ACCESSTYPE like 'readonly') AND " + mspCriteria;
                    } else if (filterName.equals("RWSHARE")) {
                        sqlString = baseQuery + " WHERE " + searchCriteria + " AND (Ptrx_ResourceGroup.GROUPID = " + resourceId + ") AND (Ptrx_ResGrpUser.ACCESSTYPE like 'readwrite') AND " + mspCriteria;
                    } else if (filterName.equals("COMSHARE")) {
                        sqlString = baseQuery + " WHERE " + searchCriteria + " AND (Ptrx_ResourceGroup.GROUPID = " + resourceId + ") AND (Ptrx_ResGrpUser.ACCESSTYPE like 'complete') AND " + mspCriteria;
                    }
                } else {
                    // Non-PostgreSQL group filters write ACCESSTYPE unqualified, as in the
                    // resource branch.
                    if (filterName.equals("ALL")) {
                        sqlString = sqlString + " AND " + searchCriteria + " AND " + mspCriteria;
                    } else if (filterName.equals("ROSHARE")) {
                        sqlString = baseQuery + " WHERE " + searchCriteria + " AND (Ptrx_ResourceGroup.GROUPID = " + resourceId + ") AND (ACCESSTYPE like 'readonly') AND " + mspCriteria;
                    } else if (filterName.equals("RWSHARE")) {
                        sqlString = baseQuery + " WHERE " + searchCriteria + " AND (Ptrx_ResourceGroup.GROUPID = " + resourceId + ") AND (ACCESSTYPE like 'readwrite') AND " + mspCriteria;
                    } else if (filterName.equals("COMSHARE")) {
                        sqlString = baseQuery + " WHERE " + searchCriteria + " AND (Ptrx_ResourceGroup.GROUPID = " + resourceId + ") AND (ACCESSTYPE like 'complete') AND " + mspCriteria;
                    }
                }
            }
        } else if ("AccessControlViewList".equals(view)) {
            // Builds the access-control user list for the logged-in user's organisation and
            // language.
            HttpServletRequest request =  viewCtx.getRequest();
            // The current user's id is excluded from both result lists below through
            // AaaLogin.USER_ID != userId.
            long userId = PersistenceHandler.getUserId(request);
            Long orgId = MSPUtil.getOrgIdLongFromThreadLocal();
            // When the organisation has an MSP user list, the org range criterion is widened with
            // OR to those explicit ids. Example: users 5 and 9 give "((range) OR (AaaUser.USER_ID
            // IN (5,9)))".
            long[] mspUserList = MSPUtil.getMSPUserListArray(orgId);
            if (mspUserList != null) {
                // The primitive long[] is boxed into Long[] and then copied into Object[], the
                // form StringUtils.join accepts.
                Long[] longObjects = ArrayUtils.toObject(mspUserList);
                List<Long> longList = Arrays.asList(longObjects);
                Object[] objList = longList.toArray(new Object[longList.size()]);
                String mspUserListStr = StringUtils.join(objList, ",");
                mspCriteria = "(" + mspCriteria + " OR " + "(AaaUser.USER_ID IN (" + mspUserListStr + ")))";
            }
            // Spliced into the Ptrx_LanguageMapping.LANGUAGEID test, which picks one translated
            // role name per user.
            String languageId = numericParam(viewCtx.getRequest().getParameter("LANGUAGEID"));
            if ("ALL".equals(filterName)) {
                if (PersistenceHandler.isMSSQL) {
                   // The LEFT JOIN to Ptrx_CLIUser with the IS NULL alternative keeps users who
                   // have no CLI row as well as those whose REST API flag is 'true'. SQL Server
                   // requires every selected non-aggregated column in GROUP BY, hence the full
                   // list.
                   sqlString = "SELECT AaaLogin.USER_ID AS USER_ID, AaaLogin.LOGIN_ID, AaaLogin.NAME AS NAME, Ptrx_LanguageMapping.TRANSLATEDLANGUAGE AS TRANSLATEDLANGUAGE, AaaContactInfo.EMAILID AS EMAILID FROM AaaLogin INNER JOIN AaaAccount ON AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID INNER JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID INNER JOIN AaaUserContactInfo ON AaaLogin.USER_ID=AaaUserContactInfo.USER_ID INNER JOIN AaaContactInfo ON AaaContactInfo.CONTACTINFO_ID=AaaUserContactInfo.CONTACTINFO_ID INNER JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE INNER JOIN AaaUser ON AaaLogin.USER_ID=AaaUser.USER_ID LEFT JOIN Ptrx_CLIUser ON AaaLogin.USER_ID=Ptrx_CLIUser.USER_ID WHERE " + searchCriteria + " AND Ptrx_LanguageMapping.LANGUAGEID=" + languageId + " AND (Ptrx_CLIUser.ISRESTAPIENABLED='true' OR Ptrx_CLIUser.ISRESTAPIENABLED IS NULL) AND "
                        + mspCriteria + " AND AaaLogin.USER_ID != " + userId + " GROUP BY AaaLogin.USER_ID, AaaLogin.LOGIN_ID, AaaLogin.NAME, Ptrx_LanguageMapping.TRANSLATEDLANGUAGE, AaaContactInfo.EMAILID";
                        
                } else if (PersistenceHandler.isPGSQL) {
                	// Same query as the MSSQL one, with quoted aliases so PostgreSQL keeps
                	// upper-case column labels, and the same full GROUP BY list.
                	sqlString = "SELECT AaaLogin.USER_ID AS \"USER_ID\", AaaLogin.LOGIN_ID, AaaLogin.NAME AS \"NAME\", Ptrx_LanguageMapping.TRANSLATEDLANGUAGE AS \"TRANSLATEDLANGUAGE\", AaaContactInfo.EMAILID AS \"EMAILID\" FROM AaaLogin INNER JOIN AaaAccount ON AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID INNER JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID INNER JOIN AaaUserContactInfo ON AaaLogin.USER_ID=AaaUserContactInfo.USER_ID INNER JOIN AaaContactInfo ON AaaContactInfo.CONTACTINFO_ID=AaaUserContactInfo.CONTACTINFO_ID INNER JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE INNER JOIN AaaUser ON AaaLogin.USER_ID=AaaUser.USER_ID LEFT JOIN Ptrx_CLIUser ON AaaLogin.USER_ID=Ptrx_CLIUser.USER_ID WHERE " + searchCriteria + " AND Ptrx_LanguageMapping.LANGUAGEID=" + languageId + " AND (Ptrx_CLIUser.ISRESTAPIENABLED='true' OR Ptrx_CLIUser.ISRESTAPIENABLED IS NULL) AND "
                        + mspCriteria + " AND AaaLogin.USER_ID != " + userId + " GROUP BY AaaLogin.USER_ID, AaaLogin.LOGIN_ID, AaaLogin.NAME, Ptrx_LanguageMapping.TRANSLATEDLANGUAGE, AaaContactInfo.EMAILID";

                } else {
                   // This dialect groups by USER_ID alone, giving one row per user even if the
                   // joins yield several.
                   sqlString = "SELECT AaaLogin.USER_ID AS USER_ID, AaaLogin.LOGIN_ID, AaaLogin.NAME AS NAME, Ptrx_LanguageMapping.TRANSLATEDLANGUAGE AS TRANSLATEDLANGUAGE, AaaContactInfo.EMAILID AS EMAILID FROM AaaLogin INNER JOIN AaaAccount ON AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID INNER JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID INNER JOIN AaaUserContactInfo ON AaaLogin.USER_ID=AaaUserContactInfo.USER_ID INNER JOIN AaaContactInfo ON AaaContactInfo.CONTACTINFO_ID=AaaUserContactInfo.CONTACTINFO_ID INNER JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE INNER JOIN AaaUser ON AaaLogin.USER_ID=AaaUser.USER_ID LEFT JOIN Ptrx_CLIUser ON AaaLogin.USER_ID=Ptrx_CLIUser.USER_ID WHERE " + searchCriteria + " AND Ptrx_LanguageMapping.LANGUAGEID=" + languageId + " AND (Ptrx_CLIUser.ISRESTAPIENABLED='true' OR Ptrx_CLIUser.ISRESTAPIENABLED IS NULL) AND "
                        + mspCriteria + " AND AaaLogin.USER_ID != " + userId + " GROUP BY AaaLogin.USER_ID";
                }
            } else if ("Excluded User".equals(filterName)) {
                // The WHERE test Ptrx_AccessControlUsers.USER_ID=AaaLogin.USER_ID discards rows
                // with no access-control row, so the LEFT JOIN acts as an inner join. RESOURCEID
                // then limits the list to users recorded against that resource.
                if (PersistenceHandler.isMSSQL) {
                    // The access-control user id is aliased USER_ID1 so it does not share the
                    // USER_ID label with the login id.
                    sqlString = "SELECT AaaLogin.USER_ID AS USER_ID, AaaLogin.LOGIN_ID, AaaLogin.NAME AS NAME, Ptrx_LanguageMapping.TRANSLATEDLANGUAGE AS TRANSLATEDLANGUAGE, AaaContactInfo.EMAILID AS EMAILID, Ptrx_AccessControlUsers.USER_ID AS USER_ID1 FROM AaaLogin INNER JOIN AaaAccount ON AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID INNER JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID INNER JOIN AaaUserContactInfo ON AaaLogin.USER_ID=AaaUserContactInfo.USER_ID INNER JOIN AaaContactInfo ON AaaContactInfo.CONTACTINFO_ID=AaaUserContactInfo.CONTACTINFO_ID INNER JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE INNER JOIN AaaUser ON AaaLogin.USER_ID=AaaUser.USER_ID LEFT JOIN Ptrx_CLIUser ON AaaLogin.USER_ID=Ptrx_CLIUser.USER_ID LEFT JOIN Ptrx_AccessControlUsers ON AaaLogin.USER_ID=Ptrx_AccessControlUsers.USER_ID WHERE "
                        + searchCriteria + " AND Ptrx_LanguageMapping.LANGUAGEID=" + languageId + " AND (Ptrx_CLIUser.ISRESTAPIENABLED='true' OR Ptrx_CLIUser.ISRESTAPIENABLED IS NULL) AND Ptrx_AccessControlUsers.USER_ID=AaaLogin.USER_ID AND Ptrx_AccessControlUsers.RESOURCEID=" + resourceId + " AND " + mspCriteria + " AND AaaLogin.USER_ID != " + userId + " GROUP BY AaaLogin.USER_ID, AaaLogin.LOGIN_ID, AaaLogin.NAME, Ptrx_LanguageMapping.TRANSLATEDLANGUAGE, AaaContactInfo.EMAILID, PTRX_ACCESSCONTROLUSERS.USER_ID";
                } else if (PersistenceHandler.isPGSQL) {
                	 // PostgreSQL version: the extra access-control column is left unaliased. The
                	 // GROUP BY names the table in upper case, which PostgreSQL folds like any
                	 // other unquoted identifier.
                	 sqlString = "SELECT AaaLogin.USER_ID AS \"USER_ID\", AaaLogin.LOGIN_ID, AaaLogin.NAME AS \"NAME\", Ptrx_LanguageMapping.TRANSLATEDLANGUAGE AS \"TRANSLATEDLANGUAGE\", AaaContactInfo.EMAILID AS \"EMAILID\", Ptrx_AccessControlUsers.USER_ID FROM AaaLogin INNER JOIN AaaAccount ON AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID INNER JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID INNER JOIN AaaUserContactInfo ON AaaLogin.USER_ID=AaaUserContactInfo.USER_ID INNER JOIN AaaContactInfo ON AaaContactInfo.CONTACTINFO_ID=AaaUserContactInfo.CONTACTINFO_ID INNER JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE INNER JOIN AaaUser ON AaaLogin.USER_ID=AaaUser.USER_ID LEFT JOIN Ptrx_CLIUser ON AaaLogin.USER_ID=Ptrx_CLIUser.USER_ID LEFT JOIN Ptrx_AccessControlUsers ON AaaLogin.USER_ID=Ptrx_AccessControlUsers.USER_ID WHERE "
                                 + searchCriteria + " AND Ptrx_LanguageMapping.LANGUAGEID=" + languageId
                                 + " AND (Ptrx_CLIUser.ISRESTAPIENABLED='true' OR Ptrx_CLIUser.ISRESTAPIENABLED IS NULL) AND Ptrx_AccessControlUsers.USER_ID=AaaLogin.USER_ID AND Ptrx_AccessControlUsers.RESOURCEID="
                                 + resourceId + " AND " + mspCriteria + " AND AaaLogin.USER_ID != " + userId
                                 + " GROUP BY AaaLogin.USER_ID, AaaLogin.LOGIN_ID, AaaLogin.NAME, Ptrx_LanguageMapping.TRANSLATEDLANGUAGE, AaaContactInfo.EMAILID, PTRX_ACCESSCONTROLUSERS.USER_ID";
                } else {
                    // Same filter for the remaining dialect, grouping only by USER_ID.
                    sqlString = "SELECT AaaLogin.USER_ID AS USER_ID, AaaLogin.LOGIN_ID, AaaLogin.NAME AS NAME, Ptrx_LanguageMapping.TRANSLATEDLANGUAGE AS TRANSLATEDLANGUAGE, AaaContactInfo.EMAILID AS EMAILID, Ptrx_AccessControlUsers.USER_ID AS USER_ID1 FROM AaaLogin INNER JOIN AaaAccount ON AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID INNER JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID INNER JOIN AaaUserContactInfo ON AaaLogin.USER_ID=AaaUserContactInfo.USER_ID INNER JOIN AaaContactInfo ON AaaContactInfo.CONTACTINFO_ID=AaaUserContactInfo.CONTACTINFO_ID INNER JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE INNER JOIN AaaUser ON AaaLogin.USER_ID=AaaUser.USER_ID LEFT JOIN Ptrx_CLIUser ON AaaLogin.USER_ID=Ptrx_CLIUser.USER_ID LEFT JOIN Ptrx_AccessControlUsers ON AaaLogin.USER_ID=Ptrx_AccessControlUsers.USER_ID WHERE "
                            + searchCriteria + " AND Ptrx_LanguageMapping.LANGUAGEID=" + languageId + " AND (Ptrx_CLIUser.ISRESTAPIENABLED='true' OR Ptrx_CLIUser.ISRESTAPIENABLED IS NULL) AND Ptrx_AccessControlUsers.USER_ID=AaaLogin.USER_ID AND Ptrx_AccessControlUsers.RESOURCEID=" + resourceId + " AND " + mspCriteria + " AND AaaLogin.USER_ID != " + userId + " GROUP BY AaaLogin.USER_ID";
                }
            }
        }
        // This is still the parent's query when the view is none of the four handled names, or
        // when the operation type or filter name matches no branch.
        return sqlString;
    }

    // Ids from the request go straight into SQL, so anything that is not a plain number becomes NULL
    private static String numericParam(String value) {
        // Null passes through unchanged. The pattern accepts an optional leading minus followed by
        // digits, so "17" and "-3" are kept while "12a" or "" become NULL.
        if (value == null || value.matches("-?\\d+")) {
            return value;
        }
        return "NULL";
    }

    /**
     * Returns a BETWEEN test on the column that MSPUtil's criteria map gives for variableName,
     * bounded by the current thread's organisation id range. It returns "(1 = 1)" when the name is
     * null, lacks the MSPCRITERIA_ prefix, MSP is disabled or the map has no such key.
     */
    private String getMSPCriteria(String variableName) {
        // The table is new on every call, so the emptiness check always passes and the map is
        // fetched from MSPUtil each time.
        Hashtable<String, String> mspCriteriaDetails = new Hashtable<>();
        String mspCriteria = "(1 = 1)";
        if (variableName != null) {
            if (variableName.startsWith("MSPCRITERIA_")) {
                if (mspCriteriaDetails == null || mspCriteriaDetails.isEmpty() || mspCriteriaDetails.size() == 0) {
                    mspCriteriaDetails = MSPUtil.getInstance().getMSPCriteriaForQuery();
                }
                if (MSPUtil.isMSPEnabled && mspCriteriaDetails.containsKey(variableName)) {
                    String tableColumn = mspCriteriaDetails.get(variableName);
                    Long orgId = null;
                    orgId = MSPUtil.getOrgIdLongFromThreadLocal();
                    HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
                    // The range array holds the start id at index 0 and the end id at index 1.
                    // Example: a range of 1000 to 1999 gives "(column BETWEEN '1000' AND '1999')",
                    // with both bounds written as quoted literals.
                    Long[] idRange = orgIdRangeMap.get(orgId);
                    Long startId = idRange[0];
                    Long endId = idRange[1];
                    mspCriteria = "(" + tableColumn + " BETWEEN '" + startId + "' AND '" + endId + "')";
                }
            }
        }
        return mspCriteria;
    }
}
