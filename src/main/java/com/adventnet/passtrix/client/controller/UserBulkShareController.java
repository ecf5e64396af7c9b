/*
 * Builds the SQL behind the bulk user-sharing tables, listing every user except the one logged in,
 * together with their names, login, role, translated role name, department, location and email.
 * getSQLString fills the allUsersQuery template for the current view and OPERATIONTYPE, choosing
 * the share table and the selected resource, account or group IDs. It then appends the search
 * filter from getSearchCriteria and the MSP criteria. getCount wraps that same query in a COUNT(*)
 * subquery, so the row count always matches the rows the table shows.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.controller.pmpcontroller.PMPEmberSqlViewController;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.QueryUtil;

import java.sql.ResultSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class UserBulkShareController extends PMPEmberSqlViewController
{
    private static Logger log = Logger.getLogger(UserBulkShareController.class.getName());
    /**
     * Template with ${...} placeholders that getSQLString replaces by plain string substitution:
     * pgsqlQuote first, then the join, share table, column, ID-list, user and language tokens. The
     * share table is left-joined only on the selected entity IDs and none of its columns are
     * selected. DISTINCT therefore collapses the repeated rows a user produces when they share
     * several selected entities. Ptrx_LanguageMapping turns the role name into its display text in
     * the viewer's language.
     */
    private static String allUsersQuery= "SELECT DISTINCT AaaUser.FIRST_NAME AS ${pgsqlQuote}FIRST_NAME${pgsqlQuote}, AaaUser.MIDDLE_NAME AS ${pgsqlQuote}MIDDLE_NAME${pgsqlQuote}, AaaUser.LAST_NAME AS ${pgsqlQuote}LAST_NAME${pgsqlQuote}, AaaUser.DESCRIPTION AS ${pgsqlQuote}DESCRIPTION${pgsqlQuote}, AaaLogin.USER_ID AS ${pgsqlQuote}USER_ID${pgsqlQuote}, AaaLogin.NAME AS ${pgsqlQuote}LOGINNAME${pgsqlQuote}, AaaRole.NAME AS ${pgsqlQuote}ROLENAME${pgsqlQuote}, Ptrx_LanguageMapping.TRANSLATEDLANGUAGE AS ${pgsqlQuote}ROLEDISPLAYNAME${pgsqlQuote}, AaaLogin.DOMAINNAME AS ${pgsqlQuote}DOMAINNAME${pgsqlQuote},  Ptrx_UserDetails.DEPT AS ${pgsqlQuote}DEPT${pgsqlQuote}, Ptrx_UserDetails.LOCATION AS ${pgsqlQuote}LOCATION${pgsqlQuote}, AaaContactInfo.EMAILID AS ${pgsqlQuote}EMAILID${pgsqlQuote} FROM AaaUser INNER JOIN AaaLogin ON AaaUser.USER_ID=AaaLogin.USER_ID INNER JOIN Ptrx_UserDetails ON AaaUser.USER_ID=Ptrx_UserDetails.USERID INNER JOIN AaaAccount ON AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID INNER JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID INNER JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE INNER JOIN AaaUserContactInfo ON AaaUser.USER_ID=AaaUserContactInfo.USER_ID INNER JOIN AaaContactInfo ON AaaUserContactInfo.CONTACTINFO_ID=AaaContactInfo.CONTACTINFO_ID ${JOINNOTAPPLICABLEFORACCOUNTS} LEFT JOIN ${SHARETABLE} ON (${SHARETABLESHAREDUSERID}=AaaUser.USER_ID AND ${SHARETABLEENTITYID} IN (${ARRAYFORSELECTEDROWS})) WHERE AaaUser.USER_ID != ${LOGGEDINUSERID} AND Ptrx_LanguageMapping.LANGUAGEID = ${LANGUAGEID}";

    /**
     * Turns the comma-separated SEARCH_COLUMN and SEARCH_VALUE lists into a SQL condition, pairing
     * the column and value at the same position. When either list is absent, it returns the
     * always-true "(1 = 1)", so the caller can append it with AND unchanged.
     */
    @Override
    public String getSearchCriteria(ViewContext viewCtx){
        // The URL state of the view is checked first, and the raw request parameter is used only
        // when the state holds nothing.
        String searchColumns = (String) viewCtx.getURLStateParameter("SEARCH_COLUMN");
        if(searchColumns==null) {
            searchColumns =  viewCtx.getRequest().getParameter("SEARCH_COLUMN");
        }
        String searchValues = (String) viewCtx.getURLStateParameter("SEARCH_VALUE");
        if(searchValues==null) {
            searchValues =  viewCtx.getRequest().getParameter("SEARCH_VALUE");
        }
        if(searchColumns == null || searchValues == null) {
            return "(1 = 1)";
        }
        String[] snames = searchColumns.split(",");
        String[] svalues = searchValues.split(",");
        int colSize = snames.length;
        StringBuilder criteriaString = new StringBuilder();
        for (int count = 0; count < colSize; count++) {
            // A column name with any character outside letters, digits, space, underscore and dot
            // adds nothing to the criteria and is only audited. If auditing fails (for example, no
            // user credential), it is logged instead.
            if(!snames[count].matches("^[A-Za-z0-9 _.]+$")) {
                // Audit the harmful column name
                try {
                    HttpServletRequest request = viewCtx.getRequest();
                    String ipAddress = ClientUtil.getRemoteHost(request);
                    String userName = AuthUtil.getUserCredential().getLoginName();
                    PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.harmfulContentEntered,I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+snames[count]);
                }
                catch(Exception e) {
                    log.log(Level.INFO,"Tried to do Unauthorized Access in columnname: {0}", new Object[]{snames[count]});
                }
            }
            else {
                // The value is wrapped in % so that LIKE does a contains match, for example "adm"
                // becomes "%adm%".
                String valueMatch = "%" + svalues[count] + "%";
                if (criteriaString.length() > 0) {
                    // Terms are joined with AND on MSSQL and PostgreSQL and with && on other
                    // databases. The joiner is added only when a term is already present, so the
                    // first term has no leading operator.
                    if(PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL) {
                        criteriaString.append(" AND ");
                    }
                    else {
                        criteriaString.append(" && ");
                    }
                }
                valueMatch = ClientUtil.escapeSpecialCharacters(valueMatch);
                valueMatch = TemplateAPI.getEscapedSearchString(valueMatch);
                // The LIKE literal is wrapped in single quotes on PostgreSQL and MSSQL, and in
                // double quotes on other databases.
                String quoteBasedOnDB = "";
                if(!PersistenceHandler.isPGSQL && !PersistenceHandler.isMSSQL) {
                    quoteBasedOnDB = "\"";
                }
                else {
                    quoteBasedOnDB = "'";
                }
                // A name search ignores the column it came from. The % signs are stripped and the
                // text is split on whitespace, so each word is matched on its own.
                if ("LOGINNAME".equals(snames[count])  || "FIRST_NAME".equals(snames[count]) ) 
                {    
                    valueMatch = valueMatch.replaceAll("%","");
                    String[] searchStrings = valueMatch.split("\\s+");
                    String firstname = "";
                    String lastname = "";
                    // With one word, or three or more, each word must appear in the first, middle
                    // or last name or the login name. For "a b c" the result is three such OR
                    // groups joined by AND.
                    if(searchStrings.length == 1 || searchStrings.length > 2)
                    {
                        for(int i = 0; i < searchStrings.length; i++){
                            valueMatch = "%" + searchStrings[i] + "%";
                            criteriaString.append(" ( ");
                            criteriaString.append("  AaaUser.FIRST_NAME ").append(" LIKE " +quoteBasedOnDB ).append(valueMatch).append(quoteBasedOnDB);
                            criteriaString.append(" OR ");
                            criteriaString.append("  AaaUser.MIDDLE_NAME ").append(" LIKE " +quoteBasedOnDB ).append(valueMatch).append(quoteBasedOnDB);
                            criteriaString.append(" OR ");
                            criteriaString.append("  AaaUser.LAST_NAME ").append(" LIKE " +quoteBasedOnDB ).append(valueMatch).append(quoteBasedOnDB);
                            criteriaString.append(" OR ");
                            criteriaString.append(" AaaLogin.NAME ").append(" LIKE " +quoteBasedOnDB ).append(valueMatch).append(quoteBasedOnDB);
                            criteriaString.append(" ) ");
                            if(i != searchStrings.length -1){
                                criteriaString.append(" AND ");
                            }
                        }
                    }
                    else if (searchStrings.length == 2)
                    {
                        firstname = "%" + searchStrings[0] + "%";
                        lastname = "%" + searchStrings[1] + "%";
                        criteriaString.append(" ( ");
                        criteriaString.append("  COALESCE(AaaUser.MIDDLE_NAME, AaaUser.FIRST_NAME) ").append(" LIKE " +quoteBasedOnDB ).append(firstname).append(quoteBasedOnDB);
                        criteriaString.append(" AND ");
                        criteriaString.append("  AaaUser.LAST_NAME ").append(" LIKE " +quoteBasedOnDB ).append(lastname).append(quoteBasedOnDB);
                        criteriaString.append(" ) ");
                    }
                }
                else if ("TRANSLATEDLANGUAGE".equals(snames[count])) {
                    criteriaString.append(" Ptrx_LanguageMapping.TRANSLATEDLANGUAGE ").append(" LIKE " + quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
                }
                else if ("EMAILID".equals(snames[count])) {
                    criteriaString.append(" AaaContactInfo.EMAILID ").append(" LIKE " + quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
                }
                else if("DESCRIPTION".equals(snames[count])){
                    criteriaString.append(" AaaUser.DESCRIPTION ").append(" LIKE " + quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
                }
                else if("ROLENAME".equals(snames[count])){
                    criteriaString.append(" AaaRole.NAME ").append(" LIKE " + quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
                }
                else if ("ROLEDISPLAYNAME".equals(snames[count])){
                    criteriaString.append(" Ptrx_LanguageMapping.TRANSLATEDLANGUAGE ").append(" LIKE " + quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
                }
                else if ("DEPT".equals(snames[count])) {
                    criteriaString.append(" Ptrx_UserDetails.DEPT ").append(" LIKE " + quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
                }
                else if ("LOCATION".equals(snames[count])) {
                    criteriaString.append(" Ptrx_UserDetails.LOCATION  ").append(" LIKE " + quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
                }
            }
        }
        // The search state is cleared after it is read, so a later call sees only what the next
        // request supplies.
        viewCtx.setStateOrURLStateParam("SEARCH_COLUMN", null);
        viewCtx.setStateOrURLStateParam("SEARCH_VALUE", null);
        return criteriaString.toString();
    }

    /**
     * The template is rebuilt for every call, and only the three Bulk*ToUserSharedTable views with
     * a matching OPERATIONTYPE get their placeholders filled. For any other view or operation
     * type, the template is returned with its placeholders still in place.
     */
    @Override
    public String getSQLString(ViewContext viewCtx) throws Exception
    {
        HttpServletRequest request = viewCtx.getRequest();
                 
        String userName = "";
        
        // With no authenticated principal, the user name stays empty and the language ID is looked
        // up for "".
        if(request.getUserPrincipal() != null){
            userName = request.getUserPrincipal().getName();
        }        

        String langId = I18NUtil.getLanguageId(userName);
        String sqlString = super.getSQLString(viewCtx);
        
        // On PostgreSQL the column aliases are double-quoted so that their upper-case spelling is
        // kept. On other databases they are left bare.
        if (PersistenceHandler.isPGSQL) {
            sqlString = allUsersQuery.replaceAll("\\$\\{pgsqlQuote\\}", "\"");
        }
        else {
            sqlString = allUsersQuery.replaceAll("\\$\\{pgsqlQuote\\}", "");
        }

        // The search criteria are built before the branches. Reading them also clears the search
        // state, even when no branch then uses them.
        String searchCriteria = getSearchCriteria(viewCtx);
        String oprType = request.getParameter("OPERATIONTYPE");
        String mspCriteria = getMSPCriteria("MSPCRITERIA_USERLOGEDIN");
        
        String view = viewCtx.getModel().getViewName(); 
        
        // The three operation types differ only in the extra join, the share table and the ID
        // column. Each one excludes the logged-in user by numeric ID and filters the share join to
        // the IDs selected in the request.
        if ("BulkResourceToUserSharedTable".equals(view) || "BulkAccountToUserSharedTable".equals(view) || "BulkResourceGroupToUserSharedTable".equals(view)) {
            if("resourceUserShare".equals(oprType)){
                Long userId = PersistenceHandler.getUserId(request);
                String LoggedinuserId = Long.toString(userId);
                final String[] resourceIds = AuthorizationUtil.getParameterValues(request, "RESOURCEID");
                String resourcesInArray = "";
                resourcesInArray = getIdCSVString(resourceIds);
                // For resources, the owner table is left-joined as well. For accounts no extra
                // join is added, and for groups the resource-group table is left-joined.
                sqlString = sqlString.replaceAll("\\$\\{JOINNOTAPPLICABLEFORACCOUNTS\\}", "LEFT JOIN Ptrx_Owner ON AaaUser.USER_ID=Ptrx_Owner.USERID ");
                sqlString = sqlString.replaceAll("\\$\\{SHARETABLE\\}", "Ptrx_ResourceUser");
                sqlString = sqlString.replaceAll("\\$\\{SHARETABLESHAREDUSERID\\}", "Ptrx_ResourceUser.SHAREDUSERID");
                sqlString = sqlString.replaceAll("\\$\\{SHARETABLEENTITYID\\}", "Ptrx_ResourceUser.RESOURCEID");
                sqlString = sqlString.replaceAll("\\$\\{LOGGEDINUSERID\\}", LoggedinuserId);
                sqlString = sqlString.replaceAll("\\$\\{ARRAYFORSELECTEDROWS\\}", resourcesInArray);
                sqlString = sqlString.replaceAll("\\$\\{LANGUAGEID\\}", langId);
                sqlString = sqlString.replaceAll("\\$\\{JOINCONDITIONFORACCOUNTS\\}", "");
                // The search criteria and the MSP criteria are appended after the language
                // condition, each with a leading AND.
                sqlString = sqlString + " AND " + searchCriteria + " AND " + mspCriteria;
            }
            else if("accountUserShare".equals(oprType)){
                Long userId = PersistenceHandler.getUserId(request);
                String LoggedinuserId = Long.toString(userId);
                final String[] resourceIds = AuthorizationUtil.getParameterValues(request, "ACCOUNTID");
                String resourcesInArray = "";
                resourcesInArray = getIdCSVString(resourceIds);
                sqlString = sqlString.replaceAll("\\$\\{JOINNOTAPPLICABLEFORACCOUNTS\\}", " ");
                sqlString = sqlString.replaceAll("\\$\\{SHARETABLE\\}", "Ptrx_AccountUser");
                sqlString = sqlString.replaceAll("\\$\\{SHARETABLESHAREDUSERID\\}", "Ptrx_AccountUser.SHAREDUSERID");
                sqlString = sqlString.replaceAll("\\$\\{SHARETABLEENTITYID\\}", "Ptrx_AccountUser.ACCOUNTID");
                sqlString = sqlString.replaceAll("\\$\\{LOGGEDINUSERID\\}", LoggedinuserId);
                sqlString = sqlString.replaceAll("\\$\\{ARRAYFORSELECTEDROWS\\}", resourcesInArray);
                sqlString = sqlString.replaceAll("\\$\\{LANGUAGEID\\}", langId);               
                sqlString = sqlString + " AND " + searchCriteria + " AND " + mspCriteria;
            }
            else if("groupUserShare".equals(oprType)){
                Long userId = PersistenceHandler.getUserId(request);
                String LoggedinuserId = Long.toString(userId);
                final String[] resourceIds = AuthorizationUtil.getParameterValues(request, "RESOURCEGROUPID");
                String resourcesInArray = "";
                resourcesInArray = getIdCSVString(resourceIds);
                sqlString = sqlString.replaceAll("\\$\\{JOINNOTAPPLICABLEFORACCOUNTS\\}", "LEFT JOIN Ptrx_ResourceGroup ON AaaUser.USER_ID=Ptrx_ResourceGroup.USERID ");
                sqlString = sqlString.replaceAll("\\$\\{SHARETABLE\\}", "Ptrx_ResGrpUser");
                sqlString = sqlString.replaceAll("\\$\\{SHARETABLESHAREDUSERID\\}", "Ptrx_ResGrpUser.SHAREDUSERID");
                sqlString = sqlString.replaceAll("\\$\\{SHARETABLEENTITYID\\}", "Ptrx_ResGrpUser.GROUPID");
                sqlString = sqlString.replaceAll("\\$\\{LOGGEDINUSERID\\}", LoggedinuserId);
                sqlString = sqlString.replaceAll("\\$\\{ARRAYFORSELECTEDROWS\\}", resourcesInArray);
                sqlString = sqlString.replaceAll("\\$\\{LANGUAGEID\\}", langId);
                sqlString = sqlString + " AND " + searchCriteria + " AND " + mspCriteria;
            }
        }
        return sqlString;
    }

    /**
     * Delegates to AddUserGroupController, so this view uses the same MSP condition as that
     * controller.
     */
    private String getMSPCriteria(String variableName){
        return AddUserGroupController.getMSPCriteria(variableName);
    }

    /**
     * Each ID is trimmed and parsed as a long and then written back as a string, so " 007" becomes
     * "7". A non-numeric ID throws NumberFormatException, which propagates out of getSQLString. A
     * null array is passed to PMPUtils.getCSVString as it is.
     */
    private static String getIdCSVString(String[] ids) {
        if (ids == null) {
            return PMPUtils.getCSVString(ids);
        }
        String[] numericIds = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            numericIds[i] = Long.toString(Long.parseLong(ids[i].trim()));
        }
        return PMPUtils.getCSVString(numericIds);
    }
    
    /**
     * Counts the rows of the exact query getSQLString builds for the same view context. Because of
     * that, getSearchCriteria runs again and clears the search state once more.
     */
    public long getCount(ViewContext vc) throws Exception
    {   
        Long rowCount = null;
        String sqlQuery = getSQLString(vc);
        // The inner query needs the alias sqlQuery because a derived table must be named on some
        // databases.
        String countQuery = "SELECT COUNT(*) from (" + sqlQuery + ") sqlQuery";
        QueryUtil quObj = new QueryUtil();        
        ResultSet rs = null;
        try{
            rs = quObj.executeQuery(countQuery);
            // Only the first row of the result is read, since COUNT(*) returns a single row. A
            // query failure is only logged, and rowCount then stays null.
            if(rs != null){
                rs.next();
                rowCount = rs.getLong(1);
            }
        }
        catch(Exception ex){
            log.log(Level.SEVERE,ex.getMessage(),ex);
         }
        finally {
            // The result set is closed through QueryUtil in every case. A failure while closing is
            // logged and does not replace the count.
            try
            {
                if (rs != null)
                {
                    quObj.safeClose(rs);
                }
            }
            catch (Exception e)
            {
                log.log(Level.SEVERE, "Unable to cleanup db resources",e);
          }
       }
       return rowCount;
   }
}
