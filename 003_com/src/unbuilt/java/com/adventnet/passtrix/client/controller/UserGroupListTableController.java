/*
 * Builds the SQL for a user-group list table, in which each group row carries a localized type
 * label and a 'true'/'false' USERVIEWSTATUS flag. getSQLString reads the request, stores the
 * action type and resource group id in instance fields, and then calls getQueryForView, whose
 * subquery reads those fields, so the fields must be set first. The query is the select columns,
 * the view-filter CASE, the group-type CASE and a FROM clause ending in a dangling AND, which
 * getSQLString closes with search and MSP criteria or "(1 = 1)". The ${pgsqlQuote} placeholders
 * become double quotes on PostgreSQL and are removed elsewhere.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.controller.pmpcontroller.PMPEmberSqlViewController;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class UserGroupListTableController extends PMPEmberSqlViewController {
    private static Logger log = Logger.getLogger(UserSharedFilterController.class.getName());
    /**
     * String literals use single quotes on PostgreSQL and SQL Server and double quotes on any
     * other database; every literal built below uses this and escapeLiteral matches it.
     */
    private static String quoteBasedOnDB = PersistenceHandler.isPGSQL || PersistenceHandler.isMSSQL ? "'" : "\"";
    /**
     * The other databases get the && operator instead of AND, so criteria joined with dbAnd follow
     * the same database switch.
     */
    private static String dbAnd = PersistenceHandler.isPGSQL || PersistenceHandler.isMSSQL ? " AND " : " && ";
    private static String dbOr = PersistenceHandler.isPGSQL || PersistenceHandler.isMSSQL ? " OR " : " || ";
    /**
     * The ${pgsqlQuote} markers are left in the text until getSQLString replaces them once the
     * whole query is assembled.
     */
    private static String allUserGrpQuerySc = "SELECT DISTINCT  PTRX_USERGROUP.USERGROUPID AS ${pgsqlQuote}USER_GROUPID${pgsqlQuote},PTRX_USERGROUP.GROUPNAME AS ${pgsqlQuote}GROUPNAME${pgsqlQuote}, PTRX_USERGROUP.GROUPDESC AS ${pgsqlQuote}GROUPDESC${pgsqlQuote}, PTRX_USERGROUP.GROUPORIGINTYPE AS ${pgsqlQuote}GROUPORIGINTYPE${pgsqlQuote} ";
    /**
     * The trailing dbAnd means something must always follow this text; getSQLString appends either
     * the search and MSP criteria or "(1 = 1)".
     */
    private static String allUserGroupQueryCrit = "FROM PTRX_USERGROUP WHERE (1 = 1)" + dbAnd;
    private static final String AUDIT_TAB_GROUP_ID = "1";
    private static final String AUDIT_TAB_ACTION_TYPE_NAME = "RESOURCE_AUDIT";
    /**
     * Views named here get a constant false base set in the USERVIEWSTATUS CASE, so only groups
     * selected in the request are flagged true.
     */
    private static ArrayList<String> skip_table_critarr = new ArrayList<>(Arrays.asList("dummy"));
    /**
     * Both fields are set by getSQLString on each call and read later in that call by
     * getCustomFQuery.
     */
    private String resource_groupid;
    private String mailnotification_type;

    /**
     * Returns an empty string for every variable name.
     */
    public String getVariableValue(final ViewContext viewCtx, final String variableName) {
        return "";
    }

    /**
     * URL state parameters take precedence over stored state. Columns and values are paired by
     * position after splitting on commas. For example, "GROUPNAME,DESCRIPTION" with "ops" gives a
     * GROUPNAME LIKE '%ops%' term and a GROUPDESC LIKE '%%' term, joined by dbAnd.
     */
    public String getSearchCriteria(final ViewContext viewCtx) {
        final String viewName = viewCtx.getModel().getViewName();
        String searchColumn = (String)viewCtx.getURLStateParameter("SEARCH_COLUMN");
        if (searchColumn == null) {
            searchColumn = (String)viewCtx.getStateParameter("SEARCH_COLUMN");
        }
        String searchValue = (String)viewCtx.getURLStateParameter("SEARCH_VALUE");
        if (searchValue == null) {
            searchValue = (String)viewCtx.getStateParameter("SEARCH_VALUE");
        }
        if (searchColumn != null && searchValue != null) {
            final String[] searchColumnArray = searchColumn.split(",");
            final String[] searchValueArray = searchValue.split(",");
            final int colSize = searchColumnArray.length;
            final StringBuilder criteriaString = new StringBuilder();
            for (int count = 0; count < colSize; ++count) {
                // A column with no value at its position gets "%%", which matches any text.
                String valueMatch = "%" + (count < searchValueArray.length ? searchValueArray[count] : "") + "%";
                if (count > 0) {
                    criteriaString.append(dbAnd);
                }
                valueMatch = ClientUtil.escapeSpecialCharacters(valueMatch);
                valueMatch = TemplateAPI.getEscapedSearchString(valueMatch);
                if ("GROUPNAME".equals(searchColumnArray[count])) {
                    criteriaString.append(" PTRX_USERGROUP.GROUPNAME ").append(" LIKE " + quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
                }
                else if ("DESCRIPTION".equals(searchColumnArray[count])) {
                    criteriaString.append(" PTRX_USERGROUP.GROUPDESC ").append(" LIKE " + quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
                }
            }
            // Clearing the stored state means a later render without URL parameters is not
            // filtered by this search again.
            viewCtx.setStateParameter("SEARCH_COLUMN", (Object)null);
            viewCtx.setStateParameter("SEARCH_VALUE", (Object)null);
            return criteriaString.toString();
        }
        // Returning "(1 = 1)" keeps the AND that getSQLString adds after this criteria valid.
        return "(1 = 1)";
    }

    public String getSQLString(final ViewContext viewCtx) throws Exception {
        String sqlString = super.getSQLString(viewCtx);
        final String view = viewCtx.getModel().getViewName();
        final String invokedViewName = viewCtx.getRequest().getParameter("viewType");
        this.mailnotification_type = viewCtx.getRequest().getParameter("actionType");
        // Only numeric ids survive numericOnly, because they are placed unquoted in IN lists.
        final String[] selUsers = numericOnly(viewCtx.getRequest().getParameterValues("locSelUserGroup"));
        final String[] d_selUsers = numericOnly(viewCtx.getRequest().getParameterValues("locDeSelUserGroup"));
        // For the RESOURCE_AUDIT action the resource group id is fixed at "1", and the resgrp_id
        // parameter is ignored.
        if (this.mailnotification_type != null && this.mailnotification_type.equals("RESOURCE_AUDIT")) {
            this.resource_groupid = "1";
        }
        else {
            this.resource_groupid = viewCtx.getRequest().getParameter("resgrp_id");
        }
        if (PersistenceHandler.isPGSQL) {
            sqlString = this.getQueryForView(invokedViewName, selUsers, d_selUsers).replaceAll("\\$\\{pgsqlQuote\\}", "\"");
        }
        else {
            sqlString = this.getQueryForView(invokedViewName, selUsers, d_selUsers).replaceAll("\\$\\{pgsqlQuote\\}", "");
        }
        String userName = "";
        final HttpServletRequest request = viewCtx.getRequest();
        if (request.getUserPrincipal() != null) {
            userName = request.getUserPrincipal().getName();
        }
        final String searchCriteria = this.getSearchCriteria(viewCtx);
        final String mspCriteria = this.getMSPCriteria("MSPCRITERIA_USERGROUPID");
        // Only the UserGroupListTable view gets search and MSP filtering. Any other view closes
        // the trailing AND with "(1 = 1)".
        if ("UserGroupListTable".equals(view)) {
            sqlString = sqlString + " " + searchCriteria + UserGroupListTableController.dbAnd + mspCriteria;
        }
        else {
            sqlString = sqlString + " (1 = 1)";
        }
        return sqlString;
    }

    /**
     * Origin types 2, 3 and 1 map to their localized labels, and any other value maps to the
     * fourth label. If a lookup throws, the labels not yet fetched stay empty and the CASE is
     * still built.
     */
    public static String getGroupType() {
        String LDAPUSERS = "";
        String AZUREGROUPS = "";
        String ADGROUP = "";
        String PMPUSERGROUPS = "";
        try {
            LDAPUSERS = I18NUserUtil.getMsg("pmp.vct.userview.usergroupview.LDAPUserGroups");
            AZUREGROUPS = I18NUserUtil.getMsg("pmp.vct.userview.usergroupview.AzureADUserGroups");
            ADGROUP = I18NUserUtil.getMsg("pmp.vct.userview.usergroupview.ADUserGroups");
            PMPUSERGROUPS = I18NUserUtil.getMsg("pmp.vct.userview.usergroupview.PMPuserGroups");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return ",CASE WHEN PTRX_USERGROUP.GROUPORIGINTYPE = 2 THEN " + UserGroupListTableController.quoteBasedOnDB + escapeLiteral(LDAPUSERS) + UserGroupListTableController.quoteBasedOnDB + "" + " WHEN PTRX_USERGROUP.GROUPORIGINTYPE = 3 THEN " + UserGroupListTableController.quoteBasedOnDB + escapeLiteral(AZUREGROUPS) + UserGroupListTableController.quoteBasedOnDB + "" + " WHEN PTRX_USERGROUP.GROUPORIGINTYPE = 1 THEN " + UserGroupListTableController.quoteBasedOnDB + escapeLiteral(ADGROUP) + UserGroupListTableController.quoteBasedOnDB + " ELSE " + "" + UserGroupListTableController.quoteBasedOnDB + escapeLiteral(PMPUSERGROUPS) + UserGroupListTableController.quoteBasedOnDB + " END as ${pgsqlQuote}GROUPTYPENAME${pgsqlQuote} ";
    }

    private String getQueryForView(final String invokedViewName, final String[] selUsers, final String[] d_selUsers) {
        // Both middle pieces begin with a comma, so they append columns to the select list before
        // the FROM clause.
        return UserGroupListTableController.allUserGrpQuerySc + this.getViewFilterString(invokedViewName, selUsers, d_selUsers) + " " + getGroupType() + " " + UserGroupListTableController.allUserGroupQueryCrit;
    }

    // Keeps only the values that are numeric ids, so they can be placed unquoted in an IN list.
    private static String[] numericOnly(final String[] values) {
        if (values == null) {
            // A null input stays null; the IN-list builders then add nothing.
            return null;
        }
        final ArrayList<String> ids = new ArrayList<>();
        for (final String value : values) {
            if (value == null) {
                continue;
            }
            try {
                // Parsing and printing again normalizes the text, so " 007 " becomes "7". Values
                // outside the long range throw NumberFormatException and are dropped like other
                // non-numbers.
                ids.add(String.valueOf(Long.parseLong(value.trim())));
            }
            catch (NumberFormatException e) {
                // not an id, left out of the query
            }
        }
        return ids.toArray(new String[0]);
    }

    // Escapes a value for use inside a literal quoted with quoteBasedOnDB.
    private static String escapeLiteral(final String value) {
        if (value == null) {
            return null;
        }
        String escaped = value;
        // Backslashes are doubled only when literals are in double quotes, which is the
        // non-PostgreSQL, non-SQL Server case.
        if ("\"".equals(quoteBasedOnDB)) {
            escaped = escaped.replace("\\", "\\\\");
        }
        // Doubling the quote keeps it inside the literal. On PostgreSQL, O'Brien becomes O''Brien.
        return escaped.replace(quoteBasedOnDB, quoteBasedOnDB + quoteBasedOnDB);
    }

    /**
     * Arrays.toString gives "[3, 5]" for {"3","5"}; stripping the brackets yields "OR
     * (PTRX_USERGROUP.USERGROUPID IN (3, 5))". Empty or null input adds nothing.
     */
    private static String setLocalBufferQuery_sel(final String[] selUser) {
        if (selUser == null || selUser.length == 0) {
            return "";
        }
        final String cri = "OR (PTRX_USERGROUP.USERGROUPID IN (";
        String arr = Arrays.toString(selUser);
        arr = arr.substring(1, arr.length() - 1);
        final String cri2 = cri + arr + "))";
        return cri2;
    }

    /**
     * Same construction as the OR variant, but it produces an AND ... NOT IN clause that removes
     * deselected groups.
     */
    private static String setLocalBufferQuery_dsel(final String[] selUser) {
        if (selUser == null || selUser.length == 0) {
            return "";
        }
        final String cri = "AND (PTRX_USERGROUP.USERGROUPID NOT IN (";
        String arr = Arrays.toString(selUser);
        arr = arr.substring(1, arr.length() - 1);
        final String cri2 = cri + arr + "))";
        return cri2;
    }

    /**
     * The flag is true when ((group in base set OR explicitly selected) AND not deselected). For
     * example, base {2}, selected {5} and deselected {2} flag only group 5.
     */
    private String getViewFilterString(final String viewName, final String[] selUser, final String[] d_selUser) {
        if (UserGroupListTableController.skip_table_critarr.contains(viewName)) {
            return ",CASE WHEN ((false " + setLocalBufferQuery_sel(selUser) + ")" + setLocalBufferQuery_dsel(d_selUser) + ")THEN " + UserGroupListTableController.quoteBasedOnDB + "true" + UserGroupListTableController.quoteBasedOnDB + " ELSE " + UserGroupListTableController.quoteBasedOnDB + "false" + UserGroupListTableController.quoteBasedOnDB + " END AS ${pgsqlQuote}USERVIEWSTATUS${pgsqlQuote} ";
        }
        return ", CASE WHEN ((PTRX_USERGROUP.USERGROUPID IN (" + this.getCustomFQuery(viewName) + ")" + setLocalBufferQuery_sel(selUser) + ")" + setLocalBufferQuery_dsel(d_selUser) + ")THEN " + UserGroupListTableController.quoteBasedOnDB + "true" + UserGroupListTableController.quoteBasedOnDB + " ELSE " + UserGroupListTableController.quoteBasedOnDB + "false" + UserGroupListTableController.quoteBasedOnDB + " END AS ${pgsqlQuote}USERVIEWSTATUS${pgsqlQuote} ";
    }

    private String getCustomFQuery(final String viewName) {
        // Every view falls through to the notification user-group subquery.
        switch (viewName.hashCode()) {
            default: {
                // The nested subqueries resolve the action type to its action id (under MSP
                // criteria), then to the notify type configured for the resource group, then to
                // the user groups notified for it.
                return "SELECT PTRX_NOTIFYTOUSERGROUPS.USERGROUP_ID FROM PTRX_NOTIFYTOUSERGROUPS WHERE PTRX_NOTIFYTOUSERGROUPS.RESOURCENOTIFYTYPE_ID = (SELECT PTRX_RESGRPNOTIFYSTATUS.RESOURCENOTIFYTYPE_ID FROM PTRX_RESGRPNOTIFYSTATUS WHERE PTRX_RESGRPNOTIFYSTATUS.ACTION_ID = ( SELECT PTRX_MAILNOTIFICATIONTYPE.ACTION_ID FROM PTRX_MAILNOTIFICATIONTYPE WHERE PTRX_MAILNOTIFICATIONTYPE.ACTION_TYPE = " + UserGroupListTableController.quoteBasedOnDB + escapeLiteral(this.mailnotification_type) + UserGroupListTableController.quoteBasedOnDB + " " + "AND " + this.getMSPCriteria("MSPCRITERIA_MAILNOTIFICATIONACTION_ID") + ")" + "AND PTRX_RESGRPNOTIFYSTATUS.RESOURCEGROUP_ID=" + UserGroupListTableController.quoteBasedOnDB + escapeLiteral(this.resource_groupid) + UserGroupListTableController.quoteBasedOnDB + ")";
            }
        }
    }

    /**
     * The map starts empty on each call, so the criteria details are fetched from MSPUtil every
     * time.
     */
    private String getMSPCriteria(final String variableName) {
        Hashtable<String, String> mspCriteriaDetails = new Hashtable<String, String>();
        String mspCriteria = "(1 = 1)";
        if (variableName != null && variableName.startsWith("MSPCRITERIA_")) {
            if (mspCriteriaDetails == null || mspCriteriaDetails.isEmpty() || mspCriteriaDetails.size() == 0) {
                mspCriteriaDetails = MSPUtil.getInstance().getMSPCriteriaForQuery();
            }
            // Without MSP enabled, or without a column for this variable name, the result stays
            // "(1 = 1)".
            if (MSPUtil.isMSPEnabled && mspCriteriaDetails.containsKey(variableName)) {
                final String tableColumn = mspCriteriaDetails.get(variableName);
                Long orgId = null;
                orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
                final HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
                final Long[] idRange = orgIdRangeMap.get(orgId);
                final Long startId = idRange[0];
                final Long endId = idRange[1];
                // For example, an organization range of [1000, 1999] gives "(column BETWEEN '1000'
                // AND '1999')", which limits rows to ids in the current thread's organization.
                mspCriteria = "(" + tableColumn + " BETWEEN '" + startId + "' AND '" + endId + "')";
            }
        }
        return mspCriteria;
    }
}
