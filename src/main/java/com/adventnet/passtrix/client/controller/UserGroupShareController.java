/*
 * Builds the SQL for list views that show which user groups a resource, account or resource group
 * is shared with, narrowed by share state and by a name or description search. getSQLString starts
 * from the allUsersQuery template and fills its ${...} placeholders according to the database
 * type, the selected filter, the view name and the operation type. It then appends the WHERE
 * fragment built by getSearchCriteria. That method reads search columns and values from URL state
 * or the request, turns accepted pairs into LIKE clauses, audits column names with unexpected
 * characters, and stores the parameters back as URL state. Entity ids from the request go through
 * toNumericEntityId before they are placed in the SQL text.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.controller.pmpcontroller.PMPEmberFilterSqlViewController;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class UserGroupShareController extends PMPEmberFilterSqlViewController {

    /**
     * Written to only when recording a rejected search column in the user audit throws.
     */
    private static Logger log = Logger.getLogger(UserSharedFilterController.class.getName());

    @Override
    public String getSearchCriteria(ViewContext viewCtx) {
        // URL state is checked before the request, so values stored at the end of an earlier call
        // win over a fresh request parameter.
        String searchColumns = (String) viewCtx.getURLStateParameter("SEARCH_COLUMN");
        if (searchColumns == null) {
            searchColumns = viewCtx.getRequest().getParameter("SEARCH_COLUMN");
        }
        String searchValues = (String) viewCtx.getURLStateParameter("SEARCH_VALUE");
        if (searchValues == null) {
            searchValues = viewCtx.getRequest().getParameter("SEARCH_VALUE");
        }
        if (searchColumns == null || searchValues == null) {
            return "(1 = 1)";
        }
        // Columns and values pair up by position after splitting on commas. A comma inside a
        // search value therefore shifts every later pair.
        String[] columnNames = searchColumns.split(",");
        String[] columnValues = searchValues.split(",");
        // Extra names or values without a partner are dropped. For example, three columns and two
        // values search only the first two columns.
        int colSize = Math.min(columnNames.length, columnValues.length);
        StringBuilder criteriaString = new StringBuilder();

        for (int count = 0; count < colSize; count++) {
            // A name with characters outside letters, digits, space, underscore and dot adds no
            // clause. It is recorded in the user audit with the client address and login name, and
            // the loop goes on to the next pair.
            if (!columnNames[count].matches("^[A-Za-z0-9 _.]+$")) {
                try {
                    HttpServletRequest request = viewCtx.getRequest();
                    String ipAddress = ClientUtil.getRemoteHost(request);
                    String userName = AuthUtil.getUserCredential().getLoginName();
                    PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.harmfulContentEntered,
                            I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")
                            + columnNames[count]);
                } catch (Exception e) {
                    // The audit attempt can fail, for example when no user credential is
                    // available. Only a log line is then written, and the loop still continues.
                    log.log(Level.INFO, "Tried to do Unauthorized Access in columnname: {0}", new Object[]{columnNames[count]});
                }
            } else if (columnNames[count].equals("GROUPNAME") || columnNames[count].equals("GROUPDESC")) {
                String valueMatch = "%" + columnValues[count] + "%";
                // The joiner goes in only between clauses, never before the first. The database
                // flags choose between the AND and && forms.
                if (criteriaString.length() > 0) {
                    if (PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL) {
                        criteriaString.append(" AND ");
                    } else {
                        criteriaString.append(" && ");
                    }
                }
                // Escaping runs after the % wildcards are added, so the value is escaped with them
                // in place. Example on PostgreSQL, assuming escaping leaves plain text unchanged:
                // columns "GROUPNAME,GROUPDESC" with values "adm,ops" give "
                // Ptrx_UserGroup.GROUPNAME  LIKE '%adm%' AND  Ptrx_UserGroup.GROUPDESC  LIKE
                // '%ops%'".
                valueMatch = ClientUtil.escapeSpecialCharacters(valueMatch);
                valueMatch = TemplateAPI.getEscapedSearchString(valueMatch);
                String quoteBasedOnDB = "";
                // PostgreSQL and SQL Server wrap the pattern in single quotes, and every other
                // database gets double quotes.
                if (PersistenceHandler.isPGSQL || PersistenceHandler.isMSSQL) {
                    quoteBasedOnDB = "'";
                } else {
                    quoteBasedOnDB = "\"";
                }
                if (columnNames[count].equals("GROUPNAME")) {
                    criteriaString.append(" Ptrx_UserGroup.GROUPNAME ").append(" LIKE " + quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
                } else if (columnNames[count].equals("GROUPDESC")) {
                    criteriaString.append(" Ptrx_UserGroup.GROUPDESC ").append(" LIKE " + quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
                }
            }
        }
        // The stored copies of both parameters are cleared first. The values read above are then
        // written back as URL state, so the next render of this view finds the same search.
        viewCtx.setStateOrURLStateParam("SEARCH_COLUMN", null);
        viewCtx.setStateOrURLStateParam("SEARCH_VALUE", null);
        viewCtx.setURLStateParameter("SEARCH_COLUMN", searchColumns);
        viewCtx.setURLStateParameter("SEARCH_VALUE", searchValues);
        return criteriaString.length() > 0 ? criteriaString.toString() : "(1 = 1)";
    }

    @Override
    public String getSQLString(ViewContext viewCtx) throws Exception {
        String sqlString = super.getSQLString(viewCtx);
        // Quoting the column aliases on PostgreSQL keeps them uppercase, because PostgreSQL folds
        // unquoted identifiers to lowercase. Other databases get the bare alias names.
        if (PersistenceHandler.isPGSQL) {
            sqlString = allUsersQuery.replaceAll("\\$\\{pgsqlQuote\\}", "\"");
        } else {
            sqlString = allUsersQuery.replaceAll("\\$\\{pgsqlQuote\\}", "");
        }
        HttpServletRequest request = viewCtx.getRequest();
        String searchCriteria = getSearchCriteria(viewCtx);
        String resourceId = request.getParameter("RESOURCEID");
        String oprType = request.getParameter("OPERATIONTYPE");
        String view = viewCtx.getModel().getViewName();
        // With no SELFILTER parameter, the view lists all user groups.
        String filterName = request.getParameter("SELFILTER") == null ? "ALLUSERGROUPS" : request.getParameter("SELFILTER");
        if (filterName.equals("UNSHAREDUSERGROUPS")) {
            // This text is appended ahead of the branches below, so the ${SHARETABLE},
            // ${SHARETABLESHAREDUSERGROUPID}, ${SHARETABLEENTITYID} and ${ENTITYID} placeholders
            // in it are filled there. It also relies on the template ending in AND, and the search
            // criteria appended later finish its own trailing AND.
            sqlString = sqlString + " Ptrx_UserGroup.USERGROUPID NOT IN(SELECT ${SHARETABLESHAREDUSERGROUPID} FROM ${SHARETABLE} WHERE ${SHARETABLEENTITYID} = ${ENTITYID}) AND";
        }
        // For the shared filters, the entity condition goes into the WHERE clause, so only share
        // rows of this entity remain. The escaped \$ writes a literal $ in the replacement,
        // leaving new placeholders that are filled by the later replacements.
        if (filterName.equals("ROSHARE") || filterName.equals("RWSHARE") || filterName.equals("COMSHARE") || filterName.equals("SHAREDUSERGROUPS")) {
            sqlString = sqlString.replaceAll("\\$\\{SHAREENTITYIDCRITERIABASEDONFILTER\\}", " \\$\\{SHARETABLEENTITYID\\} = \\$\\{ENTITYID\\} AND ");
        } else {
            sqlString = sqlString.replaceAll("\\$\\{SHAREENTITYIDCRITERIABASEDONFILTER\\}", " ");
        }
        // For the all and unshared filters, the entity condition moves into the join's ON clause.
        // The LEFT JOIN then still returns every group, with null share columns when a group is
        // not shared with this entity.
        if (filterName.equals("ALLUSERGROUPS") || filterName.equals("UNSHAREDUSERGROUPS")) {
            sqlString = sqlString.replaceAll("\\$\\{SHAREENTITYIDFORALLGROUP\\}", " AND \\$\\{SHARETABLEENTITYID\\} = \\$\\{ENTITYID\\} ");
        } else {
            sqlString = sqlString.replaceAll("\\$\\{SHAREENTITYIDFORALLGROUP\\}", " ");
        }
        // Placeholders are filled only for these three views and the three operation types below.
        if ("ResourceToUserGroupSharedFilterTable".equals(view) || "ResourceGroupToUserGroupSharedFilterTable".equals(view) || "AccountToUserGroupSharedFilterTable".equals(view)) {
            if ("resourceUserGroupShare".equals(oprType)) {
                // The three branches differ only in the share table, its entity id column and the
                // request parameter that holds the id. For example, RESOURCEID=42 turns
                // "${SHARETABLEENTITYID} = ${ENTITYID}" into "Ptrx_ResUserGroup.RESOURCEID = 42".
                resourceId = toNumericEntityId(request.getParameter("RESOURCEID"));
                sqlString = sqlString.replaceAll("\\$\\{ACCESSTYPECOLUMN\\}", "Ptrx_ResUserGroup.ACCESSTYPE");
                sqlString = sqlString.replaceAll("\\$\\{SHARETABLE\\}", "Ptrx_ResUserGroup");
                sqlString = sqlString.replaceAll("\\$\\{SHARETABLESHAREDUSERGROUPID\\}", "Ptrx_ResUserGroup.USERGROUPID");
                sqlString = sqlString.replaceAll("\\$\\{SHARETABLEENTITYID\\}", "Ptrx_ResUserGroup.RESOURCEID");
                sqlString = sqlString.replaceAll("\\$\\{ENTITYID\\}", resourceId);
                sqlString = sqlString.replaceAll("\\$\\{MSPCRITERIA_USERGROUPID\\}", getMSPCriteria("MSPCRITERIA_USERGROUPID"));
                // The remote application column and join are added only when the PAM feature check
                // is true. Otherwise both placeholders become empty so the SELECT and FROM stay
                // well formed.
                if (FeatureEditionMapper.isPAM()) {
                    if (PersistenceHandler.isPGSQL) {
                        sqlString = sqlString.replaceAll("\\$\\{SHARED_REMOTE_APP_SELECT_COLUMN\\}", ", AMP_RESOURCE_USERGROUP_REMOTE_APP_MAPPING.SHARED_REMOTE_APP_LIST_ID AS \"REMOTE_APP_LIST_ID\"");
                    } else {
                        sqlString = sqlString.replaceAll("\\$\\{SHARED_REMOTE_APP_SELECT_COLUMN\\}", ", AMP_RESOURCE_USERGROUP_REMOTE_APP_MAPPING.SHARED_REMOTE_APP_LIST_ID AS REMOTE_APP_LIST_ID");
                    }
                    sqlString = sqlString.replaceAll("\\$\\{REMOTE_APP_SHARE_TABLE_JOIN\\}", "LEFT JOIN AMP_RESOURCE_USERGROUP_REMOTE_APP_MAPPING ON (AMP_RESOURCE_USERGROUP_REMOTE_APP_MAPPING.RESOURCE_ID = Ptrx_ResUserGroup.RESOURCEID AND AMP_RESOURCE_USERGROUP_REMOTE_APP_MAPPING.USER_GROUP_ID = Ptrx_ResUserGroup.USERGROUPID)");
                } else {
                    sqlString = sqlString.replaceAll("\\$\\{SHARED_REMOTE_APP_SELECT_COLUMN\\}", "");
                    sqlString = sqlString.replaceAll("\\$\\{REMOTE_APP_SHARE_TABLE_JOIN\\}", "");
                }
                // The search criteria must follow the template's trailing AND, and the access type
                // conditions below must follow the criteria. That order keeps every AND between
                // two complete conditions.
                sqlString = sqlString + " " + searchCriteria;
                if (filterName.equals("ALLUSERGROUPS")) {
                    sqlString = sqlString.replaceAll("\\$\\{JOINBASEDONFILTER\\}", "LEFT JOIN");
                } else if (filterName.equals("UNSHAREDUSERGROUPS")) {
                    sqlString = sqlString.replaceAll("\\$\\{JOINBASEDONFILTER\\}", "LEFT JOIN");
                } else if (filterName.equals("ROSHARE") || filterName.equals("RWSHARE") || filterName.equals("COMSHARE") || filterName.equals("SHAREDUSERGROUPS")) {
                    // RIGHT JOIN keeps only groups that have a share row. The access type filters
                    // then narrow those rows to one share level, while SHAREDUSERGROUPS keeps
                    // every level.
                    sqlString = sqlString.replaceAll("\\$\\{JOINBASEDONFILTER\\}", "RIGHT JOIN");
                    if (filterName.equals("ROSHARE")) {
                        sqlString = sqlString + " AND (Ptrx_ResUserGroup.ACCESSTYPE like 'readonly') ";
                    } else if (filterName.equals("RWSHARE")) {
                        sqlString = sqlString + " AND (Ptrx_ResUserGroup.ACCESSTYPE like 'readwrite') ";
                    } else if (filterName.equals("COMSHARE")) {
                        sqlString = sqlString + " AND (Ptrx_ResUserGroup.ACCESSTYPE like 'complete') ";
                    }
                }
            } else if ("accountUserGroupShare".equals(oprType)) {
                // Account shares take the id from ACCOUNTID and use the account share table.
                resourceId = toNumericEntityId(request.getParameter("ACCOUNTID"));
                sqlString = sqlString.replaceAll("\\$\\{ACCESSTYPECOLUMN\\}", "Ptrx_AccountUserGroup.ACCESSTYPE");
                sqlString = sqlString.replaceAll("\\$\\{SHARETABLE\\}", "Ptrx_AccountUserGroup");
                sqlString = sqlString.replaceAll("\\$\\{SHARETABLESHAREDUSERGROUPID\\}", "Ptrx_AccountUserGroup.USERGROUPID");
                sqlString = sqlString.replaceAll("\\$\\{SHARETABLEENTITYID\\}", "Ptrx_AccountUserGroup.ACCOUNTID");
                sqlString = sqlString.replaceAll("\\$\\{ENTITYID\\}", resourceId);
                sqlString = sqlString.replaceAll("\\$\\{MSPCRITERIA_USERGROUPID\\}", getMSPCriteria("MSPCRITERIA_USERGROUPID"));
                if (FeatureEditionMapper.isPAM()) {
                    if (PersistenceHandler.isPGSQL) {
                        sqlString = sqlString.replaceAll("\\$\\{SHARED_REMOTE_APP_SELECT_COLUMN\\}", ", AMP_ACCOUNT_USERGROUP_REMOTE_APP_MAPPING.SHARED_REMOTE_APP_LIST_ID AS \"REMOTE_APP_LIST_ID\"");
                    } else {
                        sqlString = sqlString.replaceAll("\\$\\{SHARED_REMOTE_APP_SELECT_COLUMN\\}", ", AMP_ACCOUNT_USERGROUP_REMOTE_APP_MAPPING.SHARED_REMOTE_APP_LIST_ID AS REMOTE_APP_LIST_ID");
                    }
                    sqlString = sqlString.replaceAll("\\$\\{REMOTE_APP_SHARE_TABLE_JOIN\\}", "LEFT JOIN AMP_ACCOUNT_USERGROUP_REMOTE_APP_MAPPING ON (AMP_ACCOUNT_USERGROUP_REMOTE_APP_MAPPING.ACCOUNT_ID = Ptrx_AccountUserGroup.ACCOUNTID AND AMP_ACCOUNT_USERGROUP_REMOTE_APP_MAPPING.USER_GROUP_ID = Ptrx_AccountUserGroup.USERGROUPID)");
                } else {
                    sqlString = sqlString.replaceAll("\\$\\{SHARED_REMOTE_APP_SELECT_COLUMN\\}", "");
                    sqlString = sqlString.replaceAll("\\$\\{REMOTE_APP_SHARE_TABLE_JOIN\\}", "");
                }
                sqlString = sqlString + " " + searchCriteria;
                if (filterName.equals("ALLUSERGROUPS")) {
                    sqlString = sqlString.replaceAll("\\$\\{JOINBASEDONFILTER\\}", "LEFT JOIN");
                } else if (filterName.equals("UNSHAREDUSERGROUPS")) {
                    sqlString = sqlString.replaceAll("\\$\\{JOINBASEDONFILTER\\}", "LEFT JOIN");
                } else if (filterName.equals("ROSHARE") || filterName.equals("RWSHARE") || filterName.equals("COMSHARE") || filterName.equals("SHAREDUSERGROUPS")) {
                    sqlString = sqlString.replaceAll("\\$\\{JOINBASEDONFILTER\\}", "RIGHT JOIN");
                    if (filterName.equals("ROSHARE")) {
                        sqlString = sqlString + " AND (Ptrx_AccountUserGroup.ACCESSTYPE like 'readonly') ";
                    } else if (filterName.equals("RWSHARE")) {
                        sqlString = sqlString + " AND (Ptrx_AccountUserGroup.ACCESSTYPE like 'readwrite') ";
                    } else if (filterName.equals("COMSHARE")) {
                        sqlString = sqlString + " AND (Ptrx_AccountUserGroup.ACCESSTYPE like 'complete') ";
                    }
                }
            } else if ("groupUserGroupShare".equals(oprType)) {
                // Resource group shares take the id from RESOURCEGROUPID. This branch never adds
                // the remote application column or join, whatever the edition.
                resourceId = toNumericEntityId(request.getParameter("RESOURCEGROUPID"));
                sqlString = sqlString.replaceAll("\\$\\{ACCESSTYPECOLUMN\\}", "Ptrx_ResGrpUserGroup.ACCESSTYPE");
                sqlString = sqlString.replaceAll("\\$\\{SHARETABLE\\}", "Ptrx_ResGrpUserGroup");
                sqlString = sqlString.replaceAll("\\$\\{SHARETABLESHAREDUSERGROUPID\\}", "Ptrx_ResGrpUserGroup.USERGROUPID");
                sqlString = sqlString.replaceAll("\\$\\{SHARETABLEENTITYID\\}", "Ptrx_ResGrpUserGroup.GROUPID");
                sqlString = sqlString.replaceAll("\\$\\{ENTITYID\\}", resourceId);
                sqlString = sqlString.replaceAll("\\$\\{MSPCRITERIA_USERGROUPID\\}", getMSPCriteria("MSPCRITERIA_USERGROUPID"));
                sqlString = sqlString.replaceAll("\\$\\{SHARED_REMOTE_APP_SELECT_COLUMN\\}", "");
                sqlString = sqlString.replaceAll("\\$\\{REMOTE_APP_SHARE_TABLE_JOIN\\}", "");
                sqlString = sqlString + " " + searchCriteria;
                if (filterName.equals("ALLUSERGROUPS")) {
                    sqlString = sqlString.replaceAll("\\$\\{JOINBASEDONFILTER\\}", "LEFT JOIN");
                } else if (filterName.equals("UNSHAREDUSERGROUPS")) {
                    sqlString = sqlString.replaceAll("\\$\\{JOINBASEDONFILTER\\}", "LEFT JOIN");
                } else if (filterName.equals("ROSHARE") || filterName.equals("RWSHARE") || filterName.equals("COMSHARE") || filterName.equals("SHAREDUSERGROUPS")) {
                    sqlString = sqlString.replaceAll("\\$\\{JOINBASEDONFILTER\\}", "RIGHT JOIN");
                    if (filterName.equals("ROSHARE")) {
                        sqlString = sqlString + " AND (Ptrx_ResGrpUserGroup.ACCESSTYPE like 'readonly') ";
                    } else if (filterName.equals("RWSHARE")) {
                        sqlString = sqlString + " AND (Ptrx_ResGrpUserGroup.ACCESSTYPE like 'readwrite') ";
                    } else if (filterName.equals("COMSHARE")) {
                        sqlString = sqlString + " AND (Ptrx_ResGrpUserGroup.ACCESSTYPE like 'complete') ";
                    }
                }
            }
        }
        return (sqlString);
    }

    // Entity ids are placed straight into the SQL text, so only plain numbers are let through.
    private static String toNumericEntityId(String entityId) {
        // Any value with a non-digit character, or an empty one, becomes -1. For example, "12a"
        // gives "-1", while "42" and null are returned as they are.
        if (entityId != null && !entityId.matches("^[0-9]+$")) {
            return "-1";
        }
        return entityId;
    }

    /**
     * Delegates to AddUserGroupController, which supplies the text for the given template
     * variable.
     */
    private String getMSPCriteria(String variableName) {
        return (AddUserGroupController.getMSPCriteria(variableName));
    }
    /**
     * Every ${...} token is a placeholder that getSQLString replaces. The text ends in "AND " so
     * that the filter condition or search criteria can be appended straight after it.
     */
    private static String allUsersQuery = "SELECT DISTINCT Ptrx_UserGroup.USERGROUPID AS ${pgsqlQuote}USERGROUPID${pgsqlQuote}, Ptrx_UserGroup.GROUPNAME AS ${pgsqlQuote}GROUPNAME${pgsqlQuote}, Ptrx_UserGroup.GROUPDESC AS ${pgsqlQuote}GROUPDESC${pgsqlQuote}, ${ACCESSTYPECOLUMN} AS ${pgsqlQuote}ACCESSTYPE${pgsqlQuote} ${SHARED_REMOTE_APP_SELECT_COLUMN} FROM Ptrx_UserGroup ${JOINBASEDONFILTER} ${SHARETABLE} ON Ptrx_UserGroup.USERGROUPID = ${SHARETABLESHAREDUSERGROUPID} ${SHAREENTITYIDFORALLGROUP} ${REMOTE_APP_SHARE_TABLE_JOIN} " +
            " WHERE ${SHAREENTITYIDCRITERIABASEDONFILTER} ${MSPCRITERIA_USERGROUPID}  AND ";
}
