/*
 * Builds the SQL that lists users on the sharing screens for a resource, an account or a resource
 * group, along with each user's current access type for that entity. getSQLString starts from one
 * shared template and replaces the quote marker to suit the database. It then asks
 * getSearchCriteria for a LIKE condition built from the SEARCH_COLUMN and SEARCH_VALUE parameters.
 * For three view names, OPERATIONTYPE chooses which tables and columns fill each ${...}
 * placeholder. Search, MSP and access-type filter conditions are then appended to the WHERE
 * clause. The class keeps no per-request state; it shares only the static template and logger.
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

/**
 * Overrides the two hooks of the filter SQL view controller that supply the search condition and
 * the complete SQL text for the view.
 */
public class UserShareController extends PMPEmberFilterSqlViewController{
    private static Logger log = Logger.getLogger(UserShareController.class.getName());

    /**
     * Template whose ${...} markers are filled by getSQLString; ${pgsqlQuote} becomes a double
     * quote around each alias on PostgreSQL and is removed on other databases. The subquery
     * excludes users found in the entity table for the same entity id, and LANGUAGEID keeps one
     * translated role name per row. ${JOINTYPE} sets how the share table joins. With LEFT, users
     * without a share row still appear with a null access type. With RIGHT, rows come from the
     * share table, so only users holding a share for the entity remain.
     */
    private static String allUsersQuery  = "SELECT DISTINCT AaaUser.FIRST_NAME AS ${pgsqlQuote}FIRST_NAME${pgsqlQuote}, AaaUser.MIDDLE_NAME AS "              +

            "${pgsqlQuote}MIDDLE_NAME${pgsqlQuote}, AaaUser.LAST_NAME AS ${pgsqlQuote}LAST_NAME${pgsqlQuote}, AaaUser.DESCRIPTION AS ${pgsqlQuote}DESCRIPTION${pgsqlQuote}, AaaLogin.USER_ID AS ${pgsqlQuote}USER_ID${pgsqlQuote},"    +
            " AaaLogin.NAME AS ${pgsqlQuote}LOGINNAME${pgsqlQuote}, AaaRole.NAME AS ${pgsqlQuote}ROLENAME${pgsqlQuote}, Ptrx_LanguageMapping.TRANSLATEDLANGUAGE AS ${pgsqlQuote}ROLEDISPLAYNAME${pgsqlQuote},"       +
            " AaaLogin.DOMAINNAME AS ${pgsqlQuote}DOMAINNAME${pgsqlQuote}, ${ACCESSTYPECOLUMN} AS ${pgsqlQuote}ACCESSTYPE${pgsqlQuote}, Ptrx_UserDetails.DEPT AS ${pgsqlQuote}DEPT${pgsqlQuote},"      +
            " Ptrx_UserDetails.LOCATION AS ${pgsqlQuote}LOCATION${pgsqlQuote}, AaaContactInfo.EMAILID AS ${pgsqlQuote}EMAILID${pgsqlQuote} ${SHARED_REMOTE_APP_SELECT_COLUMN} "                                                                                                                                                            +
            "FROM AaaUser INNER JOIN AaaLogin ON AaaUser.USER_ID=AaaLogin.USER_ID"                                                                                                                                          +
            " INNER JOIN Ptrx_UserDetails ON AaaUser.USER_ID=Ptrx_UserDetails.USERID INNER JOIN AaaAccount ON AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID"                                                                         +
            " INNER JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID INNER JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID"                                                              +
            " INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE INNER JOIN AaaUserContactInfo ON AaaUser.USER_ID=AaaUserContactInfo.USER_ID"                                                 +
            " INNER JOIN AaaContactInfo ON AaaUserContactInfo.CONTACTINFO_ID=AaaContactInfo.CONTACTINFO_ID ${JOINNOTAPPLICABLEFORACCOUNTS} ${JOINTYPE} JOIN ${SHARETABLE}"                                                  +
            " ON (${SHARETABLESHAREDUSERID}=AaaUser.USER_ID AND ${SHARETABLEENTITYID} = ${ENTITYID}) ${REMOTE_APP_SHARE_TABLE_JOIN} WHERE AaaUser.USER_ID NOT IN (SELECT ${ENTITYTABLEUSERID} FROM ${ENTITYTABLE} ${JOINCONDITIONFORACCOUNTS}"                   +
            " WHERE ${ENTITYTABLEENTITYID} = ${ENTITYID})AND Ptrx_LanguageMapping.LANGUAGEID = ${LANGUAGEID}";

    /**
     * Returns a SQL condition that is always safe to append after " AND ": the joined LIKE
     * conditions, or "(1 = 1)" when no search is given or no column produced a condition.
     */
    @Override
    public String getSearchCriteria(ViewContext viewCtx)
    {
        // URL state wins over the request parameter, so a search saved by an earlier call is
        // reused when the request carries none.
        String searchColumns = (String)viewCtx.getURLStateParameter("SEARCH_COLUMN");
        if(null == searchColumns)
        {
            searchColumns = viewCtx.getRequest().getParameter("SEARCH_COLUMN");
        }
        String searchValues = (String)viewCtx.getURLStateParameter("SEARCH_VALUE");
        if(null == searchValues)
        {
            searchValues = viewCtx.getRequest().getParameter("SEARCH_VALUE");
        }
        if(searchColumns != null && searchValues != null)
        {
            // The two lists pair up by position and any extra entries in the longer list are
            // ignored. For example, "LOGINNAME,DEPT" with "ann,sales" gives two pairs, but
            // "LOGINNAME,DEPT" with "ann" gives one. A value that itself contains a comma is split
            // into two values.
            String[] columnNames = searchColumns.split(",");
            String[] columnValues = searchValues.split(",");
            int colSize = Math.min(columnNames.length, columnValues.length);
            StringBuilder criteriaString = new StringBuilder();
            for(int count = 0; count < colSize; count++){
                // A column name with any character besides letters, digits, space, underscore or
                // dot adds no condition. It is recorded in the user audit under the current login
                // name, and if auditing throws, the name is only logged at INFO level.
                if (!columnNames[count].matches("^[A-Za-z0-9 _.]+$")) {
                    try {
                        HttpServletRequest request = viewCtx.getRequest();
                        String ipAddress = ClientUtil.getRemoteHost(request);
                        String userName = AuthUtil.getUserCredential().getLoginName();
                        PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.harmfulContentEntered,
                                I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in") + columnNames[count]);
                    } catch (Exception e) {
                        log.log(Level.INFO, "Tried to do Unauthorized Access in columnname: {0}", new Object[]{columnNames[count]});
                    }
                } else {
                    // Wraps the value for a substring match, so "ann" becomes "%ann%" before
                    // escaping.
                    String valueMatch = "%"+columnValues[count]+"%";
                    // Remembers where this pair's separator starts so that it can be removed again
                    // if the column turns out to add no condition.
                    int separatorStart = criteriaString.length();
                    if(criteriaString.length() > 0)
                    {
                        // MSSQL and PostgreSQL join conditions with AND; any other database gets
                        // "&&".
                        if(PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL)
                        {
                            criteriaString.append(" AND "); //No I18N
                        }
                        else
                        {
                            criteriaString.append(" && "); //No I18N
                        }
                    }

                    int conditionStart = criteriaString.length();
                    // The two escaping helpers run in this order over the whole pattern, including
                    // the % wrappers added above.
                    valueMatch = ClientUtil.escapeSpecialCharacters(valueMatch);
                    valueMatch = TemplateAPI.getEscapedSearchString(valueMatch);
                    String quoteBasedOnDB = "";
                    // String literals use single quotes on PostgreSQL and MSSQL and double quotes
                    // on other databases.
                    if (PersistenceHandler.isPGSQL || PersistenceHandler.isMSSQL) {
                        quoteBasedOnDB = "'";
                    } else {
                        quoteBasedOnDB = "\""; //No I18N
                    }
                    // LOGINNAME and FIRST_NAME both select the grouped name search in the else
                    // branch; every other accepted name is looked up in the chain below.
                    if (!columnNames[count].equals("LOGINNAME") && !columnNames[count].equals("FIRST_NAME")) {
                        // TRANSLATEDLANGUAGE and ROLEDISPLAYNAME both search the translated role
                        // name. A name that passes the pattern check but is not in this chain
                        // appends nothing.
                        if (columnNames[count].equals("TRANSLATEDLANGUAGE")) {
                            criteriaString.append(" Ptrx_LanguageMapping.TRANSLATEDLANGUAGE ").append(" LIKE " + quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
                        } else if (columnNames[count].equals("EMAILID")) {
                            criteriaString.append(" AaaContactInfo.EMAILID ").append(" LIKE " + quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB); //No I18N
                        } else if (columnNames[count].equals("DESCRIPTION")) {
                            criteriaString.append(" AaaUser.DESCRIPTION ").append(" LIKE " + quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB); //No I18N
                        } else if (columnNames[count].equals("ROLENAME")) {
                            criteriaString.append(" AaaRole.NAME ").append(" LIKE " + quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
                        } else if (columnNames[count].equals("ROLEDISPLAYNAME")) {
                            criteriaString.append(" Ptrx_LanguageMapping.TRANSLATEDLANGUAGE ").append(" LIKE " + quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
                        } else if (columnNames[count].equals("DEPT")) {
                            criteriaString.append(" Ptrx_UserDetails.DEPT ").append(" LIKE " + quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
                        } else if (columnNames[count].equals("LOCATION")) {
                            criteriaString.append(" Ptrx_UserDetails.LOCATION  ").append(" LIKE " + quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB); //No I18N
                        }
                    } else {
                        // The parentheses keep the four ORs together so that the AND separators
                        // around them apply to the whole group. Searching "ann" matches first,
                        // middle or last name, or the login name.
                        criteriaString.append(" ( ");
                        criteriaString.append("  AaaUser.FIRST_NAME ").append(" LIKE " + quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
                        criteriaString.append(" OR ");
                        criteriaString.append("  AaaUser.MIDDLE_NAME ").append(" LIKE " + quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
                        criteriaString.append(" OR ");
                        criteriaString.append("  AaaUser.LAST_NAME ").append(" LIKE " + quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
                        criteriaString.append(" OR ");
                        criteriaString.append(" AaaLogin.NAME ").append(" LIKE " + quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
                        criteriaString.append(" ) ");
                    }
                    // If nothing was appended after the separator, the builder is cut back to
                    // separatorStart, which drops the dangling " AND ". For example, "DEPT,AGE"
                    // with "x,y" gives the DEPT condition; AGE passes the pattern but maps to no
                    // column, so its separator is removed.
                    if (criteriaString.length() == conditionStart) {
                        criteriaString.setLength(separatorStart);
                    }
                }
            }
            // Clears both the state and URL-state copies, then writes the raw strings back as URL
            // state only. Later calls on the same view context therefore find the search in URL
            // state first.
            viewCtx.setStateOrURLStateParam("SEARCH_COLUMN", null);
            viewCtx.setStateOrURLStateParam("SEARCH_VALUE", null);
            viewCtx.setURLStateParameter("SEARCH_COLUMN", searchColumns);
            viewCtx.setURLStateParameter("SEARCH_VALUE", searchValues);
            // An empty builder happens when every column was rejected or unknown, and "(1 = 1)"
            // keeps the appended WHERE clause valid.
            return criteriaString.length() > 0 ? criteriaString.toString() : "(1 = 1)"; //No I18N

        } else
        {
            return "(1 = 1)"; //No I18N
        }
    }

    /**
     * Returns the complete user-list query. It is filled only when the view is one of the three
     * share tables; for any other view it returns the template text as built so far, with its
     * ${...} markers in place.
     */
    @Override
    public String getSQLString(ViewContext viewCtx) throws Exception {
        HttpServletRequest request = viewCtx.getRequest();
        String userName = "";
        // The principal name, or an empty string when there is none, is used only to look up the
        // language id for translated role names.
        if(request.getUserPrincipal() != null) {
            userName = request.getUserPrincipal().getName();
        }
        String langId = I18NUtil.getLanguageId(userName);
        String sqlString = super.getSQLString( viewCtx );

        // Starts from the static template. Because String.replaceAll returns a new string, the
        // template itself is never changed between requests.
        if (PersistenceHandler.isPGSQL) {
            sqlString = allUsersQuery.replaceAll("\\$\\{pgsqlQuote\\}", "\"");
        } else {
            sqlString = allUsersQuery.replaceAll("\\$\\{pgsqlQuote\\}", "");
        }
        // Computed before the view check, so the search state in the view context is updated even
        // for views that are not handled below.
        String searchCriteria = getSearchCriteria(viewCtx);
        String resourceId = request.getParameter("RESOURCEID");

        String oprType = request.getParameter("OPERATIONTYPE");
        String mspCriteria = getMSPCriteria("MSPCRITERIA_USERLOGEDIN");

        String view = viewCtx.getModel().getViewName();
        // With no SELFILTER the list shows all users.
        String filterName = request.getParameter("SELFILTER")==null?"ALLUSERS":request.getParameter("SELFILTER");
        // Appended before substitution because this text still contains ${SHARETABLE} and related
        // markers, which the replaceAll calls below fill in along with the template.
        if (filterName.equals("NOACCESS")) {
            sqlString = sqlString + " AND AaaUser.USER_ID NOT IN(SELECT ${SHARETABLESHAREDUSERID}" +
                    " FROM ${SHARETABLE} WHERE ${SHARETABLEENTITYID} = ${ENTITYID}) ";
        }
        if ( "ResourceToUserSharedFilterTable".equals(view) || "ResourceGroupToUserSharedFilterTable".equals(view) || "AccountToUserSharedFilterTable".equals(view)) {
            // Resource sharing: owners are excluded through Ptrx_Owner rows for the resource, and
            // the extra LEFT JOIN on Ptrx_Owner is added to the main FROM list.
            if ("resourceUserShare".equals(oprType)) {
                resourceId = request.getParameter("RESOURCEID");
                sqlString = sqlString.replaceAll("\\$\\{ACCESSTYPECOLUMN\\}", "Ptrx_ResourceUser.ACCESSTYPE");
                sqlString = sqlString.replaceAll("\\$\\{JOINNOTAPPLICABLEFORACCOUNTS\\}", "LEFT JOIN Ptrx_Owner ON AaaUser.USER_ID=Ptrx_Owner.USERID ");
                sqlString = sqlString.replaceAll("\\$\\{ENTITYTABLE\\}", "Ptrx_Owner");
                sqlString = sqlString.replaceAll("\\$\\{ENTITYTABLEUSERID\\}", "Ptrx_Owner.USERID");
                sqlString = sqlString.replaceAll("\\$\\{SHARETABLE\\}", "Ptrx_ResourceUser");
                sqlString = sqlString.replaceAll("\\$\\{SHARETABLESHAREDUSERID\\}", "Ptrx_ResourceUser.SHAREDUSERID");
                sqlString = sqlString.replaceAll("\\$\\{SHARETABLEENTITYID\\}", "Ptrx_ResourceUser.RESOURCEID");
                // Both the share-table join and the exclusion subquery use this id, because
                // ${ENTITYID} appears twice and replaceAll fills every occurrence.
                sqlString = sqlString.replaceAll("\\$\\{ENTITYID\\}", toNumericId(resourceId));
                sqlString = sqlString.replaceAll("\\$\\{LANGUAGEID\\}", langId);
                sqlString = sqlString.replaceAll("\\$\\{ENTITYTABLEENTITYID\\}", "Ptrx_Owner.RESOURCEID");
                // Resources need no extra join inside the exclusion subquery.
                sqlString = sqlString.replaceAll("\\$\\{JOINCONDITIONFORACCOUNTS\\}", "");

//                REMOTE APP SHARE QUERY
                if(FeatureEditionMapper.isPAM()){
                    if(PersistenceHandler.isPGSQL){
                        sqlString = sqlString.replaceAll("\\$\\{SHARED_REMOTE_APP_SELECT_COLUMN\\}", ", AMP_RESOURCE_USER_REMOTE_APP_MAPPING.SHARED_REMOTE_APP_LIST_ID AS \"REMOTE_APP_LIST_ID\"");
                    } else {
                        sqlString = sqlString.replaceAll("\\$\\{SHARED_REMOTE_APP_SELECT_COLUMN\\}", ", AMP_RESOURCE_USER_REMOTE_APP_MAPPING.SHARED_REMOTE_APP_LIST_ID AS REMOTE_APP_LIST_ID");
                    }
                    sqlString = sqlString.replaceAll("\\$\\{REMOTE_APP_SHARE_TABLE_JOIN\\}", "LEFT JOIN AMP_RESOURCE_USER_REMOTE_APP_MAPPING ON (AMP_RESOURCE_USER_REMOTE_APP_MAPPING.RESOURCE_ID = Ptrx_ResourceUser.RESOURCEID AND AMP_RESOURCE_USER_REMOTE_APP_MAPPING.USER_ID = Ptrx_ResourceUser.SHAREDUSERID)");
                } else{
//                    editions without remote app sharing
                    sqlString = sqlString.replaceAll("\\$\\{SHARED_REMOTE_APP_SELECT_COLUMN\\}","");
                    sqlString = sqlString.replaceAll("\\$\\{REMOTE_APP_SHARE_TABLE_JOIN\\}","");
                }


                // Search and MSP conditions are appended after the language condition, so the
                // template's WHERE clause must end without a trailing operator.
                sqlString = sqlString + " AND " + searchCriteria + " AND " + mspCriteria;
                // ROSHARE, RWSHARE and COMSHARE use the RIGHT join and also restrict the access
                // type. SHAREDUSERS uses the RIGHT join with no access-type limit. NOACCESS and
                // ALLUSERS use the LEFT join.
                if (!filterName.equals("NOACCESS") && !filterName.equals("ALLUSERS")) {
                    if (filterName.equals("ROSHARE") || filterName.equals("RWSHARE") || filterName.equals("COMSHARE")
                            || filterName.equals("SHAREDUSERS")) {
                        sqlString = sqlString.replaceAll("\\$\\{JOINTYPE\\}", "RIGHT");
                        if (filterName.equals("ROSHARE")) {
                            sqlString = sqlString + " AND (Ptrx_ResourceUser.ACCESSTYPE like 'readonly') ";
                        } else if (filterName.equals("RWSHARE")) {
                            sqlString = sqlString + " AND (Ptrx_ResourceUser.ACCESSTYPE like 'readwrite') ";
                        } else if (filterName.equals("COMSHARE")) {
                            sqlString = sqlString + " AND (Ptrx_ResourceUser.ACCESSTYPE like 'complete') ";
                        }
                    }
                } else {
                    sqlString = sqlString.replaceAll("\\$\\{JOINTYPE\\}", "LEFT");
                }

            } else if ("accountUserShare".equals(oprType)) {
                // Account sharing reads ACCOUNTID. The owner column belongs to Ptrx_Owner, which
                // is reached in the subquery by joining Ptrx_Account on RESOURCEID. As a result,
                // the owner of the account's resource is excluded.
                resourceId = request.getParameter("ACCOUNTID");
                sqlString = sqlString.replaceAll("\\$\\{ACCESSTYPECOLUMN\\}", "Ptrx_AccountUser.ACCESSTYPE");
                // Accounts get no extra join in the main FROM list; a single space takes the
                // marker's place.
                sqlString = sqlString.replaceAll("\\$\\{JOINNOTAPPLICABLEFORACCOUNTS\\}", " ");
                sqlString = sqlString.replaceAll("\\$\\{ENTITYTABLE\\}", "Ptrx_Account");
                sqlString = sqlString.replaceAll("\\$\\{ENTITYTABLEUSERID\\}", "Ptrx_Owner.USERID");
                sqlString = sqlString.replaceAll("\\$\\{SHARETABLE\\}", "Ptrx_AccountUser");
                sqlString = sqlString.replaceAll("\\$\\{SHARETABLESHAREDUSERID\\}", "Ptrx_AccountUser.SHAREDUSERID");
                sqlString = sqlString.replaceAll("\\$\\{SHARETABLEENTITYID\\}", "Ptrx_AccountUser.ACCOUNTID");
                sqlString = sqlString.replaceAll("\\$\\{ENTITYID\\}", toNumericId(resourceId));
                sqlString = sqlString.replaceAll("\\$\\{LANGUAGEID\\}", langId);
                sqlString = sqlString.replaceAll("\\$\\{ENTITYTABLEENTITYID\\}", "Ptrx_Account.ACCOUNTID");
                sqlString = sqlString.replaceAll("\\$\\{JOINCONDITIONFORACCOUNTS\\}", " INNER JOIN Ptrx_Owner ON Ptrx_Account.RESOURCEID=Ptrx_Owner.RESOURCEID ");

//                REMOTE APP SHARE QUERY
                if(FeatureEditionMapper.isPAM()){
                    if(PersistenceHandler.isPGSQL){
                        sqlString = sqlString.replaceAll("\\$\\{SHARED_REMOTE_APP_SELECT_COLUMN\\}", ", AMP_ACCOUNT_USER_REMOTE_APP_MAPPING.SHARED_REMOTE_APP_LIST_ID AS \"REMOTE_APP_LIST_ID\"");
                    } else {
                        sqlString = sqlString.replaceAll("\\$\\{SHARED_REMOTE_APP_SELECT_COLUMN\\}", ", AMP_ACCOUNT_USER_REMOTE_APP_MAPPING.SHARED_REMOTE_APP_LIST_ID AS REMOTE_APP_LIST_ID");
                    }
                    sqlString = sqlString.replaceAll("\\$\\{REMOTE_APP_SHARE_TABLE_JOIN\\}", "LEFT JOIN AMP_ACCOUNT_USER_REMOTE_APP_MAPPING ON (AMP_ACCOUNT_USER_REMOTE_APP_MAPPING.ACCOUNT_ID = Ptrx_AccountUser.ACCOUNTID AND AMP_ACCOUNT_USER_REMOTE_APP_MAPPING.USER_ID = Ptrx_AccountUser.SHAREDUSERID)");
                } else{
//                    editions without remote app sharing
                    sqlString = sqlString.replaceAll("\\$\\{SHARED_REMOTE_APP_SELECT_COLUMN\\}","");
                    sqlString = sqlString.replaceAll("\\$\\{REMOTE_APP_SHARE_TABLE_JOIN\\}","");
                }

                // Conditions and filter handling match the resource branch, but the access-type
                // checks use Ptrx_AccountUser.
                sqlString = sqlString + " AND " + searchCriteria + " AND " + mspCriteria;
                if (!filterName.equals("NOACCESS") && !filterName.equals("ALLUSERS")) {
                    if (filterName.equals("ROSHARE") || filterName.equals("RWSHARE") || filterName.equals("COMSHARE")
                            || filterName.equals("SHAREDUSERS")) {
                        sqlString = sqlString.replaceAll("\\$\\{JOINTYPE\\}", "RIGHT");
                        if (filterName.equals("ROSHARE")) {
                            sqlString = sqlString + " AND (Ptrx_AccountUser.ACCESSTYPE like 'readonly') ";
                        } else if (filterName.equals("RWSHARE")) {
                            sqlString = sqlString + " AND (Ptrx_AccountUser.ACCESSTYPE like 'readwrite') ";
                        } else if (filterName.equals("COMSHARE")) {
                            sqlString = sqlString + " AND (Ptrx_AccountUser.ACCESSTYPE like 'complete') ";
                        }
                    }
                } else {
                    sqlString = sqlString.replaceAll("\\$\\{JOINTYPE\\}", "LEFT");
                }
            } else if ("groupUserShare".equals(oprType)) {
                // Group sharing reads RESOURCEGROUPID and excludes the group's owner, found from
                // Ptrx_ResourceGroup.USERID; the same table is also LEFT JOINed in the main FROM
                // list.
                resourceId = request.getParameter("RESOURCEGROUPID");
                sqlString = sqlString.replaceAll("\\$\\{ACCESSTYPECOLUMN\\}", "Ptrx_ResGrpUser.ACCESSTYPE");
                sqlString = sqlString.replaceAll("\\$\\{JOINNOTAPPLICABLEFORACCOUNTS\\}", "LEFT JOIN Ptrx_ResourceGroup ON AaaUser.USER_ID=Ptrx_ResourceGroup.USERID ");
                sqlString = sqlString.replaceAll("\\$\\{ENTITYTABLE\\}", "Ptrx_ResourceGroup");
                sqlString = sqlString.replaceAll("\\$\\{ENTITYTABLEUSERID\\}", "Ptrx_ResourceGroup.USERID");
                sqlString = sqlString.replaceAll("\\$\\{SHARETABLE\\}", "Ptrx_ResGrpUser");
                sqlString = sqlString.replaceAll("\\$\\{SHARETABLESHAREDUSERID\\}", "Ptrx_ResGrpUser.SHAREDUSERID");
                sqlString = sqlString.replaceAll("\\$\\{SHARETABLEENTITYID\\}", "Ptrx_ResGrpUser.GROUPID");
                sqlString = sqlString.replaceAll("\\$\\{ENTITYID\\}", toNumericId(resourceId));
                sqlString = sqlString.replaceAll("\\$\\{LANGUAGEID\\}", langId);
                sqlString = sqlString.replaceAll("\\$\\{ENTITYTABLEENTITYID\\}", "Ptrx_ResourceGroup.GROUPID");
                sqlString = sqlString.replaceAll("\\$\\{JOINCONDITIONFORACCOUNTS\\}", "");
                // Groups never carry remote-app columns, whatever the edition.
                sqlString = sqlString.replaceAll("\\$\\{SHARED_REMOTE_APP_SELECT_COLUMN\\}","");
                sqlString = sqlString.replaceAll("\\$\\{REMOTE_APP_SHARE_TABLE_JOIN\\}","");

                // Filter handling matches the other two branches, applied to
                // Ptrx_ResGrpUser.ACCESSTYPE.
                sqlString = sqlString + " AND " + searchCriteria + " AND " + mspCriteria;
                if (!filterName.equals("NOACCESS") && !filterName.equals("ALLUSERS")) {
                    if (filterName.equals("ROSHARE") || filterName.equals("RWSHARE") || filterName.equals("COMSHARE")
                            || filterName.equals("SHAREDUSERS")) {
                        sqlString = sqlString.replaceAll("\\$\\{JOINTYPE\\}", "RIGHT");
                        if (filterName.equals("ROSHARE")) {
                            sqlString = sqlString + " AND (Ptrx_ResGrpUser.ACCESSTYPE like 'readonly') ";
                        } else if (filterName.equals("RWSHARE")) {
                            sqlString = sqlString + " AND (Ptrx_ResGrpUser.ACCESSTYPE like 'readwrite') ";
                        } else if (filterName.equals("COMSHARE")) {
                            sqlString = sqlString + " AND (Ptrx_ResGrpUser.ACCESSTYPE like 'complete') ";
                        }
                    }
                } else {
                    sqlString = sqlString.replaceAll("\\$\\{JOINTYPE\\}", "LEFT");
                }
            }
        }
        // Markers that none of the branches above filled remain in the returned text.
        return sqlString;
    }

    // Only numeric ids are put into the query; anything else matches no entity
    private static String toNumericId(String id) {
        // The pattern accepts an optional minus sign followed by digits. "42" and "-7" are
        // returned as they are, while "42 OR 1=1" becomes the literal NULL. Null input is returned
        // unchanged.
        if (id == null || id.matches("-?\\d*")) {
            return id;
        }
        log.log(Level.INFO, "Ignored non-numeric entity id in user share query");
        return "NULL";
    }

    /**
     * Delegates to the static helper on AddUserGroupController so that both controllers build the
     * MSP condition from the same variable name.
     */
    private String getMSPCriteria(String variableName) {
        return AddUserGroupController.getMSPCriteria(variableName);
    }
}
