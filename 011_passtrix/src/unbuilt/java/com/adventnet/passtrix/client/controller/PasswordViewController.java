/*
 * Builds the SQL behind the password, auto-logon, export and trash views that the inherited SQL
 * view controller renders. getVariableValue resolves named template placeholders: the organization
 * id range, UNION subqueries, OS-type criteria and an export search filter. getSearchCriteria
 * turns the SEARCH_COLUMN and SEARCH_VALUE pairs into a LIKE filter. getSQLString assembles the
 * final query: password views are wrapped around those pieces, while the three trash views are
 * built directly and then narrowed by appendTrashSearchCriteria. PersistenceHandler's dialect
 * flags pick quoting, boolean operators and decryption, and the organization id is read from a
 * thread local, so results depend on the calling thread.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PasswordViewHandler;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceTabViewHandler;
import com.adventnet.passtrix.SQLPasswordViewHandler;
import com.adventnet.passtrix.TrashConstant;
import com.adventnet.passtrix.TrashHandler;
import com.adventnet.passtrix.client.controller.pmpcontroller.PMPEmberSqlViewController;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataAccessException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Overrides three hooks of the base controller and adds private helpers; it keeps no per-request
 * state in fields, so each call works only from the ViewContext, the current credential and the
 * thread-local organization.
 */
public class PasswordViewController extends PMPEmberSqlViewController
{

    private static Hashtable<String, String> mspCriteriaDetails = new Hashtable<>();
    private static Logger logger = Logger.getLogger(PasswordViewController.class.getName());

    public static ThreadLocal isreport = new ThreadLocal();

    @Override
    public String getVariableValue(ViewContext viewCtx, String variableName)
    {
        // The view name decides which variants apply further down, for example the auto-logon
        // views for RDPCRITERIA and the export views for SCRITERIA.
        String viewName = viewCtx.getModel().getViewName();
        // MSPCRITERIA limits rows to the current organization's resource id range, or matches
        // every row when MSP is off.
        if (variableName != null && variableName.equals("MSPCRITERIA")) {
            Long orgId = null;
            String mspCriteria = "(1 = 1)";
            if (MSPUtil.isMSPEnabled) {
                // The current organization must have an entry in the range map, because both
                // bounds are read from it without a check.
                orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
                HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
                Long[] idRange = orgIdRangeMap.get(orgId);
                Long startId = idRange[0];
                Long endId = idRange[1];
                // For a range of 1000 to 1999 this gives (PTRX_RID BETWEEN '1000' AND '1999'); the
                // bounds are written as quoted literals.
                mspCriteria = "(PTRX_RID BETWEEN '" + startId + "' AND '"+ endId + "')";

                // PostgreSQL gets the column name in double quotes so the upper-case identifier is
                // matched exactly.
                if(PersistenceHandler.isPGSQL)
                {
                    mspCriteria = "(\"PTRX_RID\" BETWEEN '" + startId + "' AND '"+ endId + "')";
                }
            }
            return mspCriteria;
        } else if(variableName != null && variableName.startsWith("MSPCRITERIA_"))
        {
            return AddUserGroupController.getMSPCriteria(variableName);
        }else if (variableName != null && variableName.equals("QUERY1")) {
            String q = "";
            HttpServletRequest request = viewCtx.getRequest();
            try {
                q = PasswordViewHandler.getBaseQuery(request);
                if (q != null && !q.equals("")) {
                    q = "UNION " + q;
                }
            }
            catch (Exception ex) {
                // On failure the stack trace is printed and an empty string is returned, so the
                // template simply drops the union.
                ex.printStackTrace();
            }
            return q;
        }
        else if (variableName != null && variableName.equals("RDPCRITERIA")) {
            String q = "";
            // Only the five auto-logon views get an OS-type criterion; every other view gets an
            // empty string, which leaves getSQLString's WHERE clause unchanged.
            if (viewName != null && ("AutoLogonPasswords".equals(viewName)||"FavAutoLogons".equals(viewName)||"SQLFavAutoLogons".equals(viewName)||"SQLRecentAutoLogons".equals(viewName)||"RecentAutoLogons".equals(viewName)))
            {
                try{
                    HttpServletRequest request = viewCtx.getRequest();
                    String groupId = request.getParameter("GROUPID");
                    // The last flag is true only on PostgreSQL, and only when a real GROUPID is
                    // given or the view is one of the two SQL variants. A GROUPID holding the
                    // literal text null counts as absent.
                    if((groupId!=null && !groupId.equals("null")) || "SQLFavAutoLogons".equals(viewName)||"SQLRecentAutoLogons".equals(viewName))
                    {
                        if(PersistenceHandler.isPGSQL)
                            q = AutoLogonHelperUtil.getOSTypeCriteriaForView(viewName,false,true);
                        else
                            q = AutoLogonHelperUtil.getOSTypeCriteriaForView(viewName,false,false);
                    }
                    else
                        q = AutoLogonHelperUtil.getOSTypeCriteriaForView(viewName,false,false);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
            return q;
        }
        else if (variableName != null && variableName.equals("QUERY2"))
        {
            String q1 = "";
            HttpServletRequest request = viewCtx.getRequest();
            try {
                q1 = PasswordViewHandler.getResGrpUserGroupQuery(request);
                if (q1 != null && !q1.equals("")) {
                    q1 = "UNION " + q1;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return q1;
        }

        else if (variableName != null && variableName.equals("MAN_QUERY1")) {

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
        else if (variableName != null && variableName.equals("MAN_QUERY2")) {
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
        else if (variableName != null && variableName.equals("KEY"))
        {
            // KEY hands the template the enterprise value that getSQLString also passes into the
            // decryption calls.
            return   PMPUtils.getEnterpriseInfo();
        }
        else if (variableName != null && variableName.equals("CRITERIA1")) {
            String q1 = "";
            return q1;
        }
        else if (variableName != null && variableName.equals("SCRITERIA") && (viewName.startsWith("ExportPasswordView") || viewName.startsWith("XlsAllResources") || viewName.equals("XlsExportFavPasswords") || viewName.equals("XlsExportRecPasswords"))) {
            HttpServletRequest request = viewCtx.getRequest();
            String searchColumns = request.getParameter("SEARCH_COLUMN");
            String searchValues = request.getParameter("SEARCH_VALUE");
            // Blank or missing parameters give the match-all (1 = 1), so the export is not
            // filtered.
            if (searchColumns != null && searchValues != null && !searchColumns.trim().equals("") && !searchValues.trim().equals("")) {
                String[] columnNames = searchColumns.split(",");
                // Columns and values pair by position after splitting on commas, so a search value
                // holding a comma shifts every later pair. Columns without a value are skipped,
                // and extra values are ignored.
                String[] columnValues = searchValues.split(",");
                int colSize = Math.min(columnNames.length, columnValues.length);
                StringBuilder criteriaString = new StringBuilder();
                for (int count = 0; count < colSize; count++) {
                    // A column name may hold only letters, digits, underscores and dots, with
                    // optional surrounding spaces. Any other name is recorded in the user audit as
                    // harmful content and left out of the filter.
                    if(!columnNames[count].matches("^\\s*[A-Za-z0-9_.]+\\s*$"))
                    {
                        try{
                            String ipAddress = ClientUtil.getRemoteHost(viewCtx.getRequest());
                            String userName = AuthUtil.getUserCredential().getLoginName();
                            PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.harmfulContentEntered, I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+columnNames[count]);
                        }catch(Exception e)
                        {
                            // If the audit itself fails, the rejected name is written to the log
                            // instead, so a bad column never aborts the export.
                            logger.log(Level.INFO, "Tried to do Unauthorized Access in columnname: {0}", new Object[]{columnNames[count]});
                        }
                    }
                    else
                    {
                        // The value is wrapped in % on both sides for a contains-match. It then
                        // goes through the client escaping and the template escaping, in that
                        // order, before it is placed inside quotes.
                        String valueMatch = "%"+columnValues[count] + "%";
                        // Conditions are joined with AND on SQL Server and PostgreSQL and with &&
                        // on other databases, and only from the second accepted column on.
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
                        }
                        else if(PersistenceHandler.isPGSQL){
                            criteriaString.append(columnNames[count]).append(" LIKE '").append(valueMatch).append('\'');
                     }
                        else {
                            // Other databases cast the column to CHAR and put the pattern in
                            // double quotes. For example, PTRX_RNAME with value web becomes
                            // CAST(PTRX_RNAME AS CHAR) LIKE followed by the escaped %web% in
                            // double quotes.
                            criteriaString.append(" CAST(" + columnNames[count] + " AS CHAR) ").append(" LIKE \"").append(valueMatch).append('"');
                        }
                    }
                }
                // If every column was rejected, the builder is empty and an empty string is
                // returned rather than (1 = 1).
                return criteriaString.toString();
            }
            return "(1 = 1)";
        }
        else if(variableName != null && variableName.startsWith("MSPCRITERIA_"))
        {
            return AddUserGroupController.getMSPCriteria(variableName);
        } else {
            return super.getVariableValue(viewCtx, variableName);
        }
    }

    @Override
    public String getSearchCriteria(ViewContext viewCtx)
    {
        String viewName = viewCtx.getModel().getViewName();
        // Search terms already kept in the view's URL state take priority over the request
        // parameters, so a later page of the same view keeps its search.
        String searchColumns = (String) viewCtx.getURLStateParameter("SEARCH_COLUMN");
        if (searchColumns == null) {
            searchColumns = viewCtx.getRequest().getParameter("SEARCH_COLUMN");
        }
        String searchValues = (String) viewCtx.getURLStateParameter("SEARCH_VALUE");
        if (searchValues == null) {
            searchValues = viewCtx.getRequest().getParameter("SEARCH_VALUE");
        }
        // Unlike SCRITERIA, blank strings are not screened out here. An empty column string splits
        // into one empty name, which fails the pattern below and is audited.
        if (searchColumns != null && searchValues != null) {
            String[] columnNames = searchColumns.split(",");
            String[] columnValues = searchValues.split(",");
            int colSize = Math.min(columnNames.length, columnValues.length);
            StringBuilder criteriaString = new StringBuilder();
            for (int count = 0; count < colSize; count++) {
                // The same name check and audit as in the SCRITERIA branch keep anything but plain
                // identifiers out of the generated SQL.
                if(!columnNames[count].matches("^\\s*[A-Za-z0-9_.]+\\s*$"))
                {
                    try{
                            String ipAddress = ClientUtil.getRemoteHost(viewCtx.getRequest());
                            String userName = AuthUtil.getUserCredential().getLoginName();
                            PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.harmfulContentEntered, I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+columnNames[count]);
                    }catch(Exception e)
                    {
                        logger.log(Level.INFO, "Tried to do Unauthorized Access in columnname: {0}", new Object[]{columnNames[count]});
                    }
                }
                else
                {
                    String valueMatch = "%"+columnValues[count] + "%";
                    if (criteriaString.length() > 0) {
                        if (PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL) {
                            criteriaString.append(" AND ");
                        } else {
                            criteriaString.append(" && ");
                        }
                    }
                    valueMatch = ClientUtil.escapeSpecialCharacters(valueMatch);
                    valueMatch = TemplateAPI.getEscapedSearchString(valueMatch);
                    if(!PersistenceHandler.isMSSQL)
                    {
                        if(!PersistenceHandler.isPGSQL){
                            criteriaString.append(" CAST(" + columnNames[count] + " AS CHAR) ").append(" LIKE \"").append(valueMatch).append('"');
                        }
                        else{
                            // On PostgreSQL the column is double-quoted, except in SuperGroupView,
                            // whose column names are used as given.
                            if("SuperGroupView".equals(viewName)){
                                criteriaString.append(columnNames[count]).append(" LIKE '").append(valueMatch).append('\'');
                            }
                            else{
                                criteriaString.append("\"").append(columnNames[count]).append("\"").append(" LIKE '").append(valueMatch).append('\'');
                            }
                        }
                    }
                    else
                    {
                        criteriaString.append(columnNames[count]).append(" LIKE '").append(valueMatch).append('\'');
                    }

                }
            }
            // Both values are stored in the state and in the URL state, so later calls on this
            // context read them back through getURLStateParameter first.
            viewCtx.setStateOrURLStateParam("SEARCH_COLUMN", searchColumns);
            viewCtx.setStateOrURLStateParam("SEARCH_VALUE", searchValues);
            viewCtx.setURLStateParameter("SEARCH_COLUMN", searchColumns);
            viewCtx.setURLStateParameter("SEARCH_VALUE", searchValues);
            return criteriaString.toString();
        }
        // Without both parameters the filter matches everything; getSQLString places it inside its
        // WHERE clause.
        return "(1 = 1)";

    }

    @Override
    public String getSQLString(ViewContext viewCtx) throws Exception {
        HttpServletRequest request = viewCtx.getRequest();
        String viewName = viewCtx.getModel().getViewName();
        // The current user's id restricts the Trash and AccountTrash queries to rows that user
        // owns.
        long userId = com.adventnet.authentication.util.AuthUtil.getUserCredential().getUserId();
        String key = PMPUtils.getEnterpriseInfo();
        // The base query is built first, but each branch below replaces sqlQuery before it is
        // returned.
        String sqlQuery = super.getSQLString(viewCtx);
        String groupby = PMPConstants.getGroupByString(true);
        String optGroupBy = null;
        if (PersistenceHandler.isPGSQL) {
            optGroupBy = " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_ATYPE\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";
        } else if(PersistenceHandler.isMSSQL){
            optGroupBy=" GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES";
        }
        else
        {
            optGroupBy=" GROUP BY PTRX_RID,PTRX_AID";
        }

        // The trash views read Ptrx_Trash directly. Table-id constants separate resource, account
        // and user entries, and every query is limited to the current organization.
        if("Trash".equals(viewName))
        {
            Long orgId = MSPUtil.getOrgIdLongFromThreadLocal();
            if (PersistenceHandler.isPGSQL)
            {
                // The same DISPLAYDATA column is aliased both as resourcename and ostype. On
                // PostgreSQL it passes through decryptsblob with the enterprise value, SQL Server
                // reads it as stored, and other databases use AES_DECRYPT.
                sqlQuery = "select TRASHID as \"TRASHID\", TIMESTAMP as \"TIMESTAMP\", OWNEDBY as \"OWNEDBY\", DELETEDBY as \"DELETEDBY\", decryptsblob(DISPLAYDATA, '"+key+"') as \"resourcename\", decryptsblob(DISPLAYDATA, '"+key+"') as \"ostype\" from Ptrx_Trash where Ptrx_Trash.TABLEID = " + TrashConstant.PTRX_RESOURCE + " and OWNEDBY = " + userId +" and ORGID = "+orgId;
            }
            else if(PersistenceHandler.isMSSQL)
            {
                sqlQuery = "select TRASHID as \"TRASHID\", TIMESTAMP as \"TIMESTAMP\", OWNEDBY  as \"OWNEDBY\", DELETEDBY as \"DELETEDBY\", DISPLAYDATA as \"resourcename\", DISPLAYDATA as \"ostype\" from Ptrx_Trash where Ptrx_Trash.TABLEID = " + TrashConstant.PTRX_RESOURCE + " and OWNEDBY = " + userId +" and ORGID = "+orgId;
            }
            else
            {
                sqlQuery = "select TRASHID as \"TRASHID\", TIMESTAMP as \"TIMESTAMP\", OWNEDBY  as \"OWNEDBY\", DELETEDBY as \"DELETEDBY\", AES_DECRYPT(DISPLAYDATA, '"+key+"') as \"resourcename\", AES_DECRYPT(DISPLAYDATA, '"+key+"') as \"ostype\" from Ptrx_Trash where Ptrx_Trash.TABLEID = " + TrashConstant.PTRX_RESOURCE + " and OWNEDBY = " + userId +" and ORGID = "+orgId;
            }
            // The trash search is not a LIKE on these columns: it becomes a TRASHID IN list added
            // after this WHERE clause, followed by the ordering.
            sqlQuery = appendTrashSearchCriteria(sqlQuery, viewCtx);
            return sqlQuery;
        }
        else if("AccountTrash".equals(viewName))
        {
            String trashId = request.getParameter("TRASHID");
            // only a numeric trash id is placed into the query
            if (trashId != null && !trashId.matches("-?\\d+")) {
                trashId = null;
            }
            Long orgId = MSPUtil.getOrgIdLongFromThreadLocal();
            if (PersistenceHandler.isPGSQL)
            {
                // The subquery finds the resource of the chosen trash entry, and the outer query
                // lists that resource's deleted accounts owned by this user. A null trashId is
                // written as null; comparing with null matches no row, so the view comes back
                // empty.
                sqlQuery = "select PRIMARYID as \"resourceid\", SECONDARYID as \"accountid\", TRASHID as \"TRASHID\", decryptsblob(DISPLAYDATA, '"+key+"') as \"accountname\", SECONDARYID from Ptrx_Trash where Ptrx_Trash.TABLEID = " + TrashConstant.PTRX_ACCOUNT + " and PRIMARYID = (select PRIMARYID from Ptrx_Trash where Ptrx_Trash.TRASHID = " + trashId + ") and OWNEDBY = " + userId + " and ORGID = "+orgId;
            }
            else if(PersistenceHandler.isMSSQL)
            {
                sqlQuery = "select PRIMARYID as \"resourceid\", SECONDARYID as \"accountid\", TRASHID as \"TRASHID\", DISPLAYDATA as \"accountname\", SECONDARYID from Ptrx_Trash where Ptrx_Trash.TABLEID = " + TrashConstant.PTRX_ACCOUNT + " and PRIMARYID = (select PRIMARYID from Ptrx_Trash where Ptrx_Trash.TRASHID = " + trashId + ") and OWNEDBY = " + userId + " and ORGID = "+orgId;
            }
            else
            {
                sqlQuery = "select PRIMARYID as \"resourceid\", SECONDARYID as \"accountid\", TRASHID as \"TRASHID\", AES_DECRYPT(DISPLAYDATA, '"+key+"') as \"accountname\", SECONDARYID from Ptrx_Trash where Ptrx_Trash.TABLEID = " + TrashConstant.PTRX_ACCOUNT + " and PRIMARYID = (select PRIMARYID from Ptrx_Trash where Ptrx_Trash.TRASHID = " + trashId + ") and OWNEDBY = " + userId + " and ORGID = "+orgId;
            }
            sqlQuery = appendTrashSearchCriteria(sqlQuery, viewCtx);
            return sqlQuery;
        }
        else if("UserTrashView".equals(viewName))
        {
            Long orgId = MSPUtil.getOrgIdLongFromThreadLocal();
            if (PersistenceHandler.isPGSQL)
            {
                // User trash is filtered by organization and table id only, not by owner.
                // DISPLAYDATA fills all four user columns, and searching is again done through
                // TRASHID lists.
                sqlQuery = "select TRASHID as \"TRASHID\", TIMESTAMP as \"TIMESTAMP\", DELETEDBY as \"DELETEDBY\", decryptsblob(DISPLAYDATA, '"+key+"') as \"username\", decryptsblob(DISPLAYDATA, '"+key+"') as \"loginname\", decryptsblob(DISPLAYDATA, '"+key+"') as \"role\", decryptsblob(DISPLAYDATA, '"+key+"') as  \"email\" from Ptrx_Trash where ptrx_trash.TABLEID = "+TrashConstant.AAAUSER+" and ORGID = "+orgId;
            }
            else if(PersistenceHandler.isMSSQL)
            {
                sqlQuery = "select TRASHID as \"TRASHID\", TIMESTAMP as \"TIMESTAMP\", DELETEDBY as \"DELETEDBY\",  DISPLAYDATA as \"username\",  DISPLAYDATA as \"loginname\",  DISPLAYDATA as \"role\",  DISPLAYDATA as  \"email\" from Ptrx_Trash where ptrx_trash.TABLEID = "+TrashConstant.AAAUSER+" and ORGID = "+orgId;
            }
            else
            {
                sqlQuery = "select TRASHID as \"TRASHID\", TIMESTAMP as \"TIMESTAMP\", DELETEDBY as \"DELETEDBY\", AES_DECRYPT(DISPLAYDATA, '"+key+"') as \"username\", AES_DECRYPT(DISPLAYDATA, '"+key+"') as \"loginname\", AES_DECRYPT(DISPLAYDATA, '"+key+"') as \"role\", AES_DECRYPT(DISPLAYDATA, '"+key+"') as  \"email\" from Ptrx_Trash where ptrx_trash.TABLEID = "+TrashConstant.AAAUSER+" and ORGID = "+orgId;
            }
            sqlQuery = appendTrashSearchCriteria(sqlQuery, viewCtx);
            return sqlQuery;
        }

        // For example, with MSP off, no auto-logon view and no search, this becomes WHERE (1 = 1)
        // AND ((1 = 1)). The OS-type criterion and the search filter are joined with no operator
        // between them.
        String searchCriteria = " WHERE " + getVariableValue(viewCtx, "MSPCRITERIA") + " AND (" + getVariableValue(viewCtx, "RDPCRITERIA") + getSearchCriteria(viewCtx) + ")";
        // The group-by text from PMPConstants is given the WHERE prefix, so it can follow a
        // derived table directly.
        groupby = searchCriteria + " " + groupby;
        if (viewName.equals("FavouritePasswords") || viewName.equals("FavouritePasswordsInMainDashBoard") || viewName.equals("RecentPasswordsInMainDashBoard") || viewName.startsWith("ExportFavouritePasswords") || viewName.equals("RecentPasswords") || viewName.startsWith("ExportRecentPasswords")) {
            // Favourite, recent and their export views wrap the handler's query as the derived
            // table PasswordTable, then filter and group it so each resource-account pair appears
            // once.
            sqlQuery = SQLPasswordViewHandler.getSQLQueryForPwdView(request, viewName);
            if (PersistenceHandler.isPGSQL) {
                // On PostgreSQL every selected column except the aggregated PTRX_ATYPE is in the
                // GROUP BY, which also includes USERID; PTRX_PWD is not selected on this path.
                sqlQuery = "SELECT \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",MIN(1) AS \"PTRX_ATYPE\",\"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\" from ( "+ sqlQuery +" ) as PasswordTable "+searchCriteria+" GROUP BY USERID,\"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",\"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\" ";
            } else {
                // SQL Server reduces PTRX_ATYPE with MIN over an integer cast under the alias SAT.
                // Other databases select PTRX_ATYPE as it is.
                String aggregateString = PersistenceHandler.isMSSQL ? "MIN(CAST(PTRX_ATYPE AS INT)) as SAT" : "PTRX_ATYPE";
                sqlQuery = "select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME, PTRX_PWD," + aggregateString + ", PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES from ( "+ sqlQuery +" ) as PasswordTable "+ groupby;
            }
        }
        else{
            if (PersistenceHandler.isPGSQL)
            {
                searchCriteria=searchCriteria.replaceAll("PTRX_RID=", "\"PTRX_RID\"=");
                // Other password views on PostgreSQL select everything from PTRX_DUMMYPASSWORDS.
                sqlQuery = "SELECT * FROM PTRX_DUMMYPASSWORDS";
            }
            else
                sqlQuery = "select USERID,'' as FULLNAME,'' as NAME,'' as ROLE,'' as CREATEDTIME,PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME, PTRX_PWD,'' AS PTRX_ATYPE, MIN(CAST(PTRX_ATYPE AS INT)) as SAT, PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES from #"+"GroupPasswords "+ groupby;
        }
        return sqlQuery;
    }

    /**
     * Builds a comma-separated id list that always starts with 0: ids 5 and 7 give 0,5,7, and a
     * null or empty list gives just 0. Each element is cast to Long.
     */
    private String getUserIdCSV(ArrayList userIds)
    {
        String userIdList = "0";
        if(userIds!=null && !userIds.isEmpty())
        {
            for(Iterator iterator = userIds.iterator();iterator.hasNext();)
            {
                Long userId = (Long)iterator.next();
                if(userIdList.equals("null"))
                    userIdList = String.valueOf(userId);
                else
                    userIdList = userIdList+","+String.valueOf(userId);
            }
        }
        return userIdList;
    }

    /**
     * Returns an empty string when MSP is off, otherwise the MSPUtil criterion for the given
     * column.
     */
    private String getMSPCriteria(String colName)
    {
        String mspCriteriaString = "";
        if (MSPUtil.isMSPEnabled) {
            mspCriteriaString = MSPUtil.getMSPCriteriaString(colName);
        }
        return mspCriteriaString;
    }

    /**
     * Narrows a trash query to the entries whose decoded fields match the search, then orders by
     * TRASHID. The query passed in must already end in a WHERE clause, because each condition
     * starts with and.
     */
    private String appendTrashSearchCriteria(String sqlQuery, ViewContext viewCtx) throws DataAccessException, IOException
    {
        StringBuilder query = new StringBuilder(sqlQuery);
        long userId = AuthUtil.getUserCredential().getUserId();
        Long orgId = MSPUtil.getOrgIdLongFromThreadLocal();
        String viewName =  viewCtx.getModel().getViewName();
        // Search terms are read the same way as in getSearchCriteria: URL state first, then the
        // request.
        String searchColumn = (String) viewCtx.getURLStateParameter("SEARCH_COLUMN");
        if (searchColumn == null){
            searchColumn = viewCtx.getRequest().getParameter("SEARCH_COLUMN");
        }
        String searchValue = (String) viewCtx.getURLStateParameter("SEARCH_VALUE");
        if (searchValue == null){
            searchValue = viewCtx.getRequest().getParameter("SEARCH_VALUE");
        }
        if (searchColumn!= null && searchValue != null && !searchColumn.isEmpty() && !searchValue.isEmpty()){
            if ("Trash".equals(viewName)) {
                String[] searchColumns = searchColumn.split(",");
                // A limit of -1 keeps trailing empty values, so value positions still line up with
                // column positions when the last field is blank.
                String[] searchValues = searchValue.split(",", -1);
                for (int index = 0; index < searchColumns.length; index++) {
                    ArrayList<Long> ids = new ArrayList<Long>();
                    String value = searchValues[index];
                    // An empty value skips its column. Each non-empty one adds its own IN clause,
                    // and because the clauses are joined with and, several columns must all match.
                    if (value != null && !value.isEmpty()) {
                        // Only resourcename and ostype are searchable here, matched against the
                        // DISPLAYNAME and OSTYPE fields. Any other name leaves the id list empty
                        // and falls into the no-match case.
                        if ("resourcename".equalsIgnoreCase(searchColumns[index])){
                            ids = TrashHandler.getTrashIdForSearchValue(value, userId, orgId, TrashConstant.PTRX_RESOURCE, "DISPLAYNAME");
                        } else if ("ostype".equalsIgnoreCase(searchColumns[index])){
                            ids = TrashHandler.getTrashIdForSearchValue(value, userId, orgId, TrashConstant.PTRX_RESOURCE, "OSTYPE");
                        }
                        if (ids.size() > 0) {
                            Long[] idArray = ids.toArray(new Long[0]);
                            // Arrays.toString gives [3, 8]; removing the brackets leaves 3, 8,
                            // which fits inside the IN list.
                            String idArrayAsString = Arrays.toString(idArray).replace("[", "").replace("]", "");
                            sqlQuery = query.append(" and Ptrx_Trash.TRASHID IN ( ").append(idArrayAsString).append(" )").toString();
                        } else {
                            // With no matching ids, IN ( -1 ) makes the result empty, and the loop
                            // stops because later columns cannot bring rows back.
                            sqlQuery = query.append(" and Ptrx_Trash.TRASHID IN ( -1 )").toString();
                            break;
                        }
                    }
                }
            }
            else if ("AccountTrash".equals(viewName)) {
                // Account trash searches the whole SEARCH_VALUE, without splitting, against the
                // account display names, whatever SEARCH_COLUMN says.
                ArrayList<Long> ids = TrashHandler.getTrashIdForSearchValue(searchValue, userId, orgId, TrashConstant.PTRX_ACCOUNT, "DISPLAYNAME");
                if (ids != null && ids.size() > 0){
                    Long[] idArray = ids.toArray(new Long[0]);
                    String idArrayAsString = Arrays.toString(idArray).replace("[", "").replace("]", "");
                    sqlQuery = query.append(" and Ptrx_Trash.TRASHID IN ( ").append(idArrayAsString).append(" )").toString();
                } else {
                    sqlQuery = query.append(" and Ptrx_Trash.TRASHID IN ( -1 )").toString();
                }
            }
            else if ("UserTrashView".equals(viewName)) {
                String[] searchColumns = searchColumn.split(",");
                String[] searchValues = searchValue.split(",", -1);
                for (int index = 0; index < searchColumns.length; index++) {
                    ArrayList<Long> ids = new ArrayList<Long>();
                    String value = searchValues[index];
                    if (value != null && !value.isEmpty()) {
                        // The user trash search maps username, loginname, role and email to the
                        // USERNAME, DISPLAYNAME, ROLE and MAILID fields, with the same empty-value
                        // skip and early stop as the Trash view.
                        if ("username".equalsIgnoreCase(searchColumns[index])){
                            ids = TrashHandler.getTrashIdForSearchValue(value, userId, orgId, TrashConstant.AAAUSER, "USERNAME");
                        } else if ("loginname".equalsIgnoreCase(searchColumns[index])){
                            ids = TrashHandler.getTrashIdForSearchValue(value, userId, orgId, TrashConstant.AAAUSER, "DISPLAYNAME");
                        } else if ("role".equalsIgnoreCase(searchColumns[index])){
                            ids = TrashHandler.getTrashIdForSearchValue(value, userId, orgId, TrashConstant.AAAUSER, "ROLE");
                        } else if ("email".equalsIgnoreCase(searchColumns[index])){
                            ids = TrashHandler.getTrashIdForSearchValue(value, userId, orgId, TrashConstant.AAAUSER, "MAILID");
                        }
                        if (ids.size() > 0) {
                            Long[] idArray = ids.toArray(new Long[0]);
                            String idArrayAsString = Arrays.toString(idArray).replace("[", "").replace("]", "");
                            sqlQuery = query.append(" and Ptrx_Trash.TRASHID IN ( ").append(idArrayAsString).append(" )").toString();
                        } else {
                            sqlQuery = query.append(" and Ptrx_Trash.TRASHID IN ( -1 )").toString();
                            break;
                        }
                    }
                }
            }
        }
        // The ordering is always added last, whether or not a search was applied, so no condition
        // can follow it.
        sqlQuery = new StringBuilder(sqlQuery).append(" ORDER BY Ptrx_Trash.TRASHID").toString();
        return sqlQuery;
    }
}
