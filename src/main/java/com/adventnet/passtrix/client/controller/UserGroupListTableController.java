/*
 * Builds the SQL that lists user groups with two computed columns: a localized label for where
 * each group came from, and a USERVIEWSTATUS flag of "true" or "false". The flag marks groups that
 * are already notified for a resource group's mail action, adjusted by ids the client has just
 * selected or deselected. getSQLString first stores the action type and resource group id in
 * instance fields, then assembles the query. That assembly reads those fields through
 * getCustomFQuery, so the fields must be set before the query is built. Database-dependent quote
 * and boolean tokens are fixed once, in static fields, at class load.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.controller.pmpcontroller.PMPEmberSqlViewController;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class UserGroupListTableController extends PMPEmberSqlViewController {

    private static Logger log = Logger.getLogger(UserSharedFilterController.class.getName());
    /**
     * PostgreSQL and MSSQL get single quotes and AND/OR; any other database gets double quotes and
     * &&/||.
     */
    private static String quoteBasedOnDB = !PersistenceHandler.isPGSQL && !PersistenceHandler.isMSSQL ? "\"" : "'";
    private static String dbAnd = !PersistenceHandler.isPGSQL && !PersistenceHandler.isMSSQL ? " && " : " AND ";
    private static String dbOr = !PersistenceHandler.isPGSQL && !PersistenceHandler.isMSSQL ? " || " : " OR ";
    /**
     * The select list ends without a trailing comma because each computed column fragment starts
     * with its own comma.
     */
    public static final String ALL_USER_GRP_QUERY_SC = "SELECT DISTINCT  PTRX_USERGROUP.USERGROUPID AS ${pgsqlQuote}USER_GROUPID${pgsqlQuote},PTRX_USERGROUP.GROUPNAME AS ${pgsqlQuote}GROUPNAME${pgsqlQuote}, PTRX_USERGROUP.GROUPDESC AS ${pgsqlQuote}GROUPDESC${pgsqlQuote}, PTRX_USERGROUP.GROUPORIGINTYPE AS ${pgsqlQuote}GROUPORIGINTYPE${pgsqlQuote} ";
    /**
     * Ends with the database's AND token, so getSQLString must append a condition; on PostgreSQL
     * this reads "FROM PTRX_USERGROUP WHERE (1 = 1) AND ".
     */
    public static final String ALL_USER_GROUP_QUERY_CRIT = "FROM PTRX_USERGROUP WHERE (1 = 1)" + dbAnd;
    /**
     * Used as the resource group id whenever actionType equals AUDIT_TAB_ACTION_TYPE_NAME, instead
     * of the resgrp_id parameter.
     */
    private static final String AUDIT_TAB_GROUP_ID = "1";
    private static final String AUDIT_TAB_ACTION_TYPE_NAME = "RESOURCE_AUDIT";

    /**
     * View names listed here build the flag without the notification subquery; the list holds only
     * "dummy".
     */
    private static ArrayList<String> skip_table_critarr = new ArrayList(Arrays.asList(new String[]{"dummy"}));
    /**
     * Set on every getSQLString call and read by getCustomFQuery while that call builds the query.
     */
    private String resource_groupid;
    private String mailnotification_type;

    @Override
    public String getVariableValue(ViewContext viewCtx, String variableName) {
        // Every template variable resolves to an empty string for this view.
        return "";
    }

    @Override
    public String getSearchCriteria(ViewContext viewCtx) {

        String viewName = viewCtx.getModel().getViewName();
        HttpServletRequest request = viewCtx.getRequest();

        String searchColumns = (String) viewCtx.getURLStateParameter("SEARCH_COLUMN");
        if (searchColumns == null) {
            searchColumns = request.getParameter("SEARCH_COLUMN");
        }

        String searchValues = (String) viewCtx.getURLStateParameter("SEARCH_VALUE");
        if (searchValues == null) {
            searchValues = request.getParameter("SEARCH_VALUE");
        }

        if (searchColumns != null && searchValues != null) {

            String[] columnNames = searchColumns.split(",");
            String[] columnValues = searchValues.split(",");
            int colSize = Math.min(columnNames.length, columnValues.length);
            StringBuilder criteriaString = new StringBuilder();
            for (int count = 0; count < colSize; count++) {
                if (!columnNames[count].matches("^[A-Za-z0-9 _.]+$")) {
                    try {
                        String ipAddress = ClientUtil.getRemoteHost(viewCtx.getRequest());
                        String userName = AuthUtil.getUserCredential().getLoginName();
                        PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.harmfulContentEntered, I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in") + columnNames[count]);
                    } catch (Exception e) {
                        log.log(Level.INFO, "Tried to do Unauthorized Access in columnname: {0}", new Object[]{columnNames[count]});
                    }
                } else {
                    String valueMatch = "%" + columnValues[count] + "%";
                    // A joiner is added only before GROUPNAME or DESCRIPTION terms; other
                    // well-formed names add nothing, and DESCRIPTION searches the GROUPDESC
                    // column.
                    if (criteriaString.length() > 0 && ("GROUPNAME".equals(columnNames[count]) || "DESCRIPTION".equals(columnNames[count]))) {
                        criteriaString.append(dbAnd);
                    }
                    valueMatch = ClientUtil.escapeSpecialCharacters(valueMatch);

                    valueMatch = TemplateAPI.getEscapedSearchString(valueMatch);
                    if ("GROUPNAME".equals(columnNames[count])) {
                        criteriaString.append(" PTRX_USERGROUP.GROUPNAME ").append(" LIKE " + quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
                    } else if ("DESCRIPTION".equals(columnNames[count])) {
                        criteriaString.append(" PTRX_USERGROUP.GROUPDESC ").append(" LIKE " + quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
                    }
                }
            }
            // Clearing the URL state makes a later call fall back to the request parameters.
            viewCtx.setURLStateParameter("SEARCH_COLUMN", null);
            viewCtx.setURLStateParameter("SEARCH_VALUE", null);

            return criteriaString.length() > 0 ? criteriaString.toString() : "(1 = 1)";
        }
        return "(1 = 1)";
    }

    @Override
    public String getSQLString(ViewContext viewCtx) throws Exception {
        String sqlString = super.getSQLString(viewCtx);
        String view = viewCtx.getModel().getViewName();
        HttpServletRequest request = viewCtx.getRequest();
        String invokedViewName = request.getParameter("viewType");
        mailnotification_type = request.getParameter("actionType");
        String selUsers[] = request.getParameterValues("locSelUserGroup");
        String d_selUsers[] = request.getParameterValues("locDeSelUserGroup");       
        // The audit tab always uses group id "1"; every other action type takes resgrp_id from the
        // request.
        if (mailnotification_type != null && mailnotification_type.equals(AUDIT_TAB_ACTION_TYPE_NAME)) {
            resource_groupid = AUDIT_TAB_GROUP_ID;
        } else {
            resource_groupid = viewCtx.getRequest().getParameter("resgrp_id");
        }
        // The quote marker is replaced across the whole assembled query, including the
        // GROUPTYPENAME alias added by getGroupType.
        if (PersistenceHandler.isPGSQL) {
            sqlString = getQueryForView(invokedViewName,selUsers,d_selUsers).replaceAll("\\$\\{pgsqlQuote\\}", "\"");
        } else {
            sqlString = getQueryForView(invokedViewName,selUsers,d_selUsers).replaceAll("\\$\\{pgsqlQuote\\}", "");
        }
        String userName = "";
        if (request.getUserPrincipal() != null) {
            userName = request.getUserPrincipal().getName();
        }
        String searchCriteria = getSearchCriteria(viewCtx);
        String mspCriteria = getMSPCriteria("MSPCRITERIA_USERGROUPID");
        // Only the UserGroupListTable view gets the search and MSP conditions; with no search this
        // adds "(1 = 1) AND " followed by the MSP criterion.
        if ("UserGroupListTable".equals(view)) {
            sqlString = sqlString + " " + searchCriteria + dbAnd + mspCriteria;;
        }
        return sqlString;
    }
    
    
        /**
         * Maps GROUPORIGINTYPE 2, 3 and 1 to their localized labels and any other value to the
         * default label. Each quote character inside a label is doubled so it stays inside the SQL
         * literal; on PostgreSQL a label such as "Users' groups" becomes "Users'' groups". If a
         * lookup fails, the stack trace is printed and that label stays empty.
         */
        public static String getGroupType(){
        String LDAPUSERS="";
        String AZUREGROUPS="";
        String ADGROUP = "";
        String PMPUSERGROUPS="";
        try{
             LDAPUSERS =  I18NUserUtil.getMsg("pmp.vct.userview.usergroupview.LDAPUserGroups").replace(quoteBasedOnDB, quoteBasedOnDB + quoteBasedOnDB);
             AZUREGROUPS =  I18NUserUtil.getMsg("pmp.vct.userview.usergroupview.AzureADUserGroups").replace(quoteBasedOnDB, quoteBasedOnDB + quoteBasedOnDB);
             ADGROUP =  I18NUserUtil.getMsg("pmp.vct.userview.usergroupview.ADUserGroups").replace(quoteBasedOnDB, quoteBasedOnDB + quoteBasedOnDB);
             PMPUSERGROUPS = I18NUserUtil.getMsg("pmp.vct.userview.usergroupview.PMPuserGroups").replace(quoteBasedOnDB, quoteBasedOnDB + quoteBasedOnDB);
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return ",CASE WHEN PTRX_USERGROUP.GROUPORIGINTYPE = 2 THEN "+quoteBasedOnDB+LDAPUSERS+quoteBasedOnDB+" WHEN PTRX_USERGROUP.GROUPORIGINTYPE = 3 THEN "+quoteBasedOnDB+AZUREGROUPS+quoteBasedOnDB+" WHEN PTRX_USERGROUP.GROUPORIGINTYPE = 1 THEN "+quoteBasedOnDB+ADGROUP+quoteBasedOnDB+" ELSE "+quoteBasedOnDB+PMPUSERGROUPS+quoteBasedOnDB+" END as ${pgsqlQuote}GROUPTYPENAME${pgsqlQuote} ";
    }
    /**
     * Column order is the fixed select list, then USERVIEWSTATUS, then GROUPTYPENAME, then the
     * FROM and WHERE prefix.
     */
    private String getQueryForView(String invokedViewName, String[] selUsers, String[] d_selUsers){
        return UserGroupListTableController.ALL_USER_GRP_QUERY_SC + getViewFilterString(invokedViewName,selUsers,d_selUsers)+ " " + getGroupType() + " " + UserGroupListTableController.ALL_USER_GROUP_QUERY_CRIT ;
    }
    // Only plain numeric ids may go into the unquoted IN lists
    private static String[] numericIds(String[] ids) {
        // There is no null check here, so callers test for null before calling.
        return Arrays.stream(ids).filter(id -> id != null && id.trim().matches("\\d+")).map(String::trim).toArray(String[]::new);
    }
    /**
     * Arrays.toString gives "[3, 8]", and trimming the brackets yields "OR
     * (PTRX_USERGROUP.USERGROUPID IN (3, 8))". When no entry is numeric, the result is an empty
     * string, so the flag is built without this term.
     */
    private static String setLocalBufferQuery_sel(String[] selUser) {
        if (selUser == null || selUser.length == 0) return "";
        String[] ids = numericIds(selUser);
        if (ids.length == 0) return "";
        String cri = "OR (PTRX_USERGROUP.USERGROUPID IN (";
        String arr = Arrays.toString(ids);
        arr = arr.substring(1, arr.length() - 1);
        cri += arr + "))";
        return cri;
    }
    /**
     * Same construction as the selection clause, but joined with AND and NOT IN, so a deselected
     * id overrides both the stored notification and a selection.
     */
    private static String setLocalBufferQuery_dsel(String[] selUser) {
        if (selUser == null || selUser.length == 0) return "";
        String[] ids = numericIds(selUser);
        if (ids.length == 0) return "";
        String cri = "AND (PTRX_USERGROUP.USERGROUPID NOT IN (";
        String arr = Arrays.toString(ids);
        arr = arr.substring(1, arr.length() - 1);
        cri += arr + "))";
        return cri;
    }
    /**
     * The flag is true when a group is in the notification subquery or in the selected ids, and
     * not in the deselected ids. With selected {"4"} and deselected {"9"}, the condition reads
     * ((USERGROUPID IN (sub) OR (... IN (4))) AND (... NOT IN (9))). Views in the skip list start
     * from false, so only selected ids can turn the flag on.
     */
    private String getViewFilterString(String viewName,String[] selUser, String[] d_selUser) {
        if (skip_table_critarr.contains(viewName)) {            
            return ",CASE WHEN ((false " + setLocalBufferQuery_sel(selUser) +")"+setLocalBufferQuery_dsel(d_selUser)+")THEN " + quoteBasedOnDB + "true" + quoteBasedOnDB + " ELSE " + quoteBasedOnDB + "false" + quoteBasedOnDB +" END AS ${pgsqlQuote}USERVIEWSTATUS${pgsqlQuote} ";
        }
        return ", CASE WHEN ((PTRX_USERGROUP.USERGROUPID IN ("  + getCustomFQuery(viewName) + ")" + setLocalBufferQuery_sel(selUser) +")"+setLocalBufferQuery_dsel(d_selUser)+")THEN " + quoteBasedOnDB + "true" + quoteBasedOnDB + " ELSE " + quoteBasedOnDB + "false" + quoteBasedOnDB +" END AS ${pgsqlQuote}USERVIEWSTATUS${pgsqlQuote} ";
    }

    /**
     * Every view name takes the default branch. The subquery resolves the action type to its
     * ACTION_ID, then to the resource group's RESOURCENOTIFYTYPE_ID, then to the user group ids
     * notified for that type. Both values come from the instance fields set in getSQLString and
     * pass through checkAndEscapeSQLValueString.
     */
    private String getCustomFQuery(String viewName) {
        switch (viewName) {
            default:
                /*Resource Group Notify View Filter*/
                return "SELECT PTRX_NOTIFYTOUSERGROUPS.USERGROUP_ID FROM PTRX_NOTIFYTOUSERGROUPS " + "WHERE PTRX_NOTIFYTOUSERGROUPS.RESOURCENOTIFYTYPE_ID = " + "(SELECT PTRX_RESGRPNOTIFYSTATUS.RESOURCENOTIFYTYPE_ID FROM PTRX_RESGRPNOTIFYSTATUS WHERE PTRX_RESGRPNOTIFYSTATUS.ACTION_ID = " + "( SELECT PTRX_MAILNOTIFICATIONTYPE.ACTION_ID FROM PTRX_MAILNOTIFICATIONTYPE WHERE PTRX_MAILNOTIFICATIONTYPE.ACTION_TYPE = " + quoteBasedOnDB + ClientUtil.checkAndEscapeSQLValueString(mailnotification_type) + quoteBasedOnDB + " AND " + getMSPCriteria("MSPCRITERIA_MAILNOTIFICATIONACTION_ID") + ")" + "AND PTRX_RESGRPNOTIFYSTATUS.RESOURCEGROUP_ID=" + quoteBasedOnDB + ClientUtil.checkAndEscapeSQLValueString(resource_groupid) + quoteBasedOnDB + ")";
        }
    }
    private String getMSPCriteria(String variableName) {
        return AddUserGroupController.getMSPCriteria(variableName);
    }
}
