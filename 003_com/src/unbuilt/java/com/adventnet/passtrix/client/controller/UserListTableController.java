/*
 * Builds the SQL for the user list table and adds a USERVIEWSTATUS column that marks each user as
 * selected or not for a resource group's mail notification. getSQLString drives the work. It reads
 * request parameters into two instance fields, joins the select list, the CASE column and the
 * FROM/WHERE text, then appends the language id, the search criteria and the organization criteria
 * with the database's AND. Dialect differences live in static fields: the literal quote, the
 * AND/OR operators, and the ${pgsqlQuote} alias placeholder that is replaced after assembly.
 * getCustomFQuery reads the fields that getSQLString sets, so they must be assigned before the
 * query is built.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.controller.pmpcontroller.PMPEmberSqlViewController;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class UserListTableController extends PMPEmberSqlViewController
{
    private static Logger log = Logger.getLogger(UserSharedFilterController.class.getName());
    /**
     * PostgreSQL and SQL Server get the single quote and the words AND/OR. Any other database gets
     * the double quote and && / ||. Every literal and connector in the generated SQL goes through
     * these three fields.
     */
    private static String quoteBasedOnDB=(PersistenceHandler.isPGSQL || PersistenceHandler.isMSSQL)?"'":"\"";
    private static String dbAnd  =(PersistenceHandler.isPGSQL || PersistenceHandler.isMSSQL)?" AND ":" && ";
    private static String dbOr  =(PersistenceHandler.isPGSQL || PersistenceHandler.isMSSQL)?" OR ":" || ";
    
    private static final String AUDIT_TAB_GROUP_ID = "1";
    private static final String AUDIT_TAB_ACTION_TYPE_NAME = "RESOURCE_AUDIT";

    /**
     * Each alias is wrapped in ${pgsqlQuote}, which getSQLString turns into a double quote on
     * PostgreSQL and removes elsewhere, so aliases such as LOGINNAME keep their upper case there.
     */
    private static String allUsersQuerySc = "SELECT DISTINCT AaaUser.FIRST_NAME AS ${pgsqlQuote}FIRST_NAME${pgsqlQuote}, AaaUser.MIDDLE_NAME AS ${pgsqlQuote}MIDDLE_NAME${pgsqlQuote}, AaaUser.LAST_NAME AS ${pgsqlQuote}LAST_NAME${pgsqlQuote}, AaaUser.DESCRIPTION AS ${pgsqlQuote}DESCRIPTION${pgsqlQuote}, AaaLogin.USER_ID AS ${pgsqlQuote}USER_ID${pgsqlQuote}, AaaLogin.NAME AS ${pgsqlQuote}LOGINNAME${pgsqlQuote}, AaaRole.NAME AS ${pgsqlQuote}ROLENAME${pgsqlQuote}, Ptrx_LanguageMapping.TRANSLATEDLANGUAGE AS ${pgsqlQuote}ROLEDISPLAYNAME${pgsqlQuote}, AaaLogin.DOMAINNAME AS ${pgsqlQuote}DOMAINNAME${pgsqlQuote}, Ptrx_UserDetails.DEPT AS ${pgsqlQuote}DEPT${pgsqlQuote}, Ptrx_UserDetails.LOCATION AS ${pgsqlQuote}LOCATION${pgsqlQuote}, AaaContactInfo.EMAILID AS ${pgsqlQuote}EMAILID${pgsqlQuote} ";
    /**
     * This text ends with an open "LANGUAGEID=" comparison, so the language id must be appended
     * right after it. The LEFT JOIN on PTRX_ORGANIZATIONADMIN supplies the columns tested by
     * getUserMSPCriteria.
     */
    private static String allUserQueryCrit = "FROM AaaUser INNER JOIN AaaLogin ON AaaUser.USER_ID=AaaLogin.USER_ID INNER JOIN Ptrx_UserDetails ON AaaUser.USER_ID=Ptrx_UserDetails.USERID INNER JOIN AaaAccount ON AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID INNER JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID  INNER JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE INNER JOIN AaaUserContactInfo ON AaaUser.USER_ID=AaaUserContactInfo.USER_ID INNER JOIN AaaContactInfo ON AaaUserContactInfo.CONTACTINFO_ID=AaaContactInfo.CONTACTINFO_ID LEFT JOIN PTRX_ORGANIZATIONADMIN ON AAALOGIN.USER_ID=PTRX_ORGANIZATIONADMIN.MANAGEDADMINID WHERE Ptrx_LanguageMapping.LANGUAGEID=";
    
    /**
     * Both fields are set per request in getSQLString and later read by getCustomFQuery to build
     * the notification subquery.
     */
    private String resourcegroup_id = "1";
    private String mailnotification_type="";
    /**
     * View names in this list skip the notification subquery in getViewFilterString, so their
     * status comes only from the request's selected and deselected ids.
     */
    private static ArrayList<String> skip_table_critarr = new ArrayList<String>( Arrays.asList(new String [] {"dummy"}));

    /**
     * Answers the LANGUAGEID template variable with the logged-in user's language id, looked up
     * with an empty name when there is no principal. Any other variable yields an empty string.
     */
    @Override
    public String getVariableValue(ViewContext viewCtx, String variableName)
    {
        HttpServletRequest request =   viewCtx.getRequest();
        String viewName = viewCtx.getModel().getViewName();
        if((variableName != null) && "LANGUAGEID".equals(variableName))
        {
           String userName = "";
           if (request.getUserPrincipal()!=null)
            {
                userName=request.getUserPrincipal().getName();
            }
           String langId = I18NUtil.getLanguageId(userName);
           return langId;
        }
        return "";
    }

    /**
     * Turns the comma-separated SEARCH_COLUMN and SEARCH_VALUE parameters into LIKE conditions
     * joined by the database's AND. Each is taken from the URL state first and from the view state
     * otherwise, and unknown column names add nothing.
     */
    @Override
    public String getSearchCriteria(ViewContext viewCtx)
    {
        String viewName = viewCtx.getModel().getViewName();
        String searchColumns = (String)viewCtx.getURLStateParameter("SEARCH_COLUMN");
        if(searchColumns==null)
        {
                searchColumns = (String)viewCtx.getStateParameter("SEARCH_COLUMN");
        }
        String searchValues = (String)viewCtx.getURLStateParameter("SEARCH_VALUE");
        if(searchValues == null)
        {
                searchValues = (String)viewCtx.getStateParameter("SEARCH_VALUE");
        }
        // Both lists are needed. Without either, the method returns "(1 = 1)", which keeps the AND
        // chain in getSQLString valid.
        if(!(( searchColumns == null ) || ( searchValues == null )))
        {
            String[] columnNames = searchColumns.split(",");
            String[] columnValues = searchValues.split(",");

            // Columns and values pair by position, and extra entries on either side are ignored.
            // For example, columns "EMAILID,DEPT" with value "gmail" give colSize 1 and only the
            // EMAILID condition.
            int colSize = Math.min(columnNames.length, columnValues.length);
            StringBuilder criteriaString = new StringBuilder();
            for(int count = 0;count<colSize;count++)
            {
                String valueMatch = "%"+columnValues[count]+"%";
                if(count > 0){
                  criteriaString.append(dbAnd);
                }
                valueMatch = ClientUtil.escapeSpecialCharacters(valueMatch);
                valueMatch = TemplateAPI.getEscapedSearchString(valueMatch);
                // Name searches drop the wrapping % signs and split on whitespace. One word, say
                // "bob", must match first, middle, last or login name. With three or more words,
                // each word needs such a match, joined by AND. Exactly two, say "john smith",
                // become COALESCE(MIDDLE_NAME, FIRST_NAME) LIKE '%john%' AND LAST_NAME LIKE
                // '%smith%'.
                if("LOGINNAME".equals(columnNames[count]) || "FIRST_NAME".equals(columnNames[count]))
                {
                    valueMatch = valueMatch.replaceAll("%", "");
                    String[] searchStrings = valueMatch.split("\\s+");
                    String firstname ="";
                    String lastname = "";
                    if ((searchStrings.length == 1) || (searchStrings.length > 2)) 
                    {
                        for(int i=0; i < searchStrings.length; i++)
                        {
                            valueMatch = "%"+searchStrings[i]+"%";
                            criteriaString.append(" ( ");
                            criteriaString.append("  AaaUser.FIRST_NAME ").append(" LIKE "+quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
                            criteriaString.append(" OR ");
                            criteriaString.append("  AaaUser.MIDDLE_NAME ").append(" LIKE "+quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
                            criteriaString.append(" OR ");
                            criteriaString.append("  AaaUser.LAST_NAME ").append(" LIKE "+quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
                            criteriaString.append(" OR ");
                            criteriaString.append(" AaaLogin.NAME ").append(" LIKE "+quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
                            criteriaString.append(" ) ");
                            // Word groups are joined by a literal AND here, not by dbAnd.
                            if (i != searchStrings.length-1)
                            {
                                criteriaString.append(" AND ");
                            }
                        }
                    }
                    else if (searchStrings.length == 2)
                    {
                            firstname = "%"+searchStrings[0]+"%";
                            lastname = "%"+searchStrings[1]+"%";
                            criteriaString.append(" ( ");
                            criteriaString.append("  COALESCE(AaaUser.MIDDLE_NAME, AaaUser.FIRST_NAME) ").append(" LIKE "+quoteBasedOnDB).append(firstname).append(quoteBasedOnDB);
                            criteriaString.append(" AND ");
                            criteriaString.append("  AaaUser.LAST_NAME ").append(" LIKE "+quoteBasedOnDB).append(lastname).append(quoteBasedOnDB);
                            criteriaString.append(" ) ");
                    }
                }
                else if("TRANSLATEDLANGUAGE".equals(columnNames[count]))
                {
                    criteriaString.append(" Ptrx_LanguageMapping.TRANSLATEDLANGUAGE ").append(" LIKE "+quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
                }
                else if("EMAILID".equals(columnNames[count]))
                {
                    criteriaString.append(" AaaContactInfo.EMAILID ").append(" LIKE "+quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
                }
                else if("DESCRIPTION".equals(columnNames[count]))
                {
                    criteriaString.append(" AaaUser.DESCRIPTION ").append(" LIKE "+quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
                }
                else if("ROLENAME".equals(columnNames[count]))
                {
                    criteriaString.append(" AaaRole.NAME ").append(" LIKE "+quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
                }
                else if("ROLEDISPLAYNAME".equals(columnNames[count]))
                {
                    // ROLEDISPLAYNAME and TRANSLATEDLANGUAGE filter the same translated role
                    // column.
                    criteriaString.append(" Ptrx_LanguageMapping.TRANSLATEDLANGUAGE ").append(" LIKE "+quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
                }
                else if("DEPT".equals(columnNames[count]))
                {
                    criteriaString.append(" Ptrx_UserDetails.DEPT ").append(" LIKE "+quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
                }
                else if("LOCATION".equals(columnNames[count]))
                {
                    criteriaString.append(" Ptrx_UserDetails.LOCATION  ").append(" LIKE "+quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
                }
            }

            // The search parameters are cleared from the view state after use, so a later request
            // that brings no new values through the URL state falls back to "(1 = 1)".
            viewCtx.setStateParameter("SEARCH_COLUMN",null);
            viewCtx.setStateParameter("SEARCH_VALUE",null);

            return criteriaString.toString();
        }
        return "(1 = 1)";
    }

    /**
     * The superclass SQL is replaced by text rebuilt from the fragments above. The request
     * supplies viewType (the view filter name), actionType, resgrp_id and the
     * locSelUser/locDeSelUser id lists.
     */
    @Override
    public String getSQLString(ViewContext viewCtx) throws Exception
    {
        String sqlString = super.getSQLString(viewCtx);
        String view = viewCtx.getModel().getViewName();
        String invokedViewName = viewCtx.getRequest().getParameter("viewType");
        mailnotification_type = viewCtx.getRequest().getParameter("actionType");
        String[] selUsers =  viewCtx.getRequest().getParameterValues("locSelUser");
        String[] d_selUsers =  viewCtx.getRequest().getParameterValues("locDeSelUser");

        // The audit action type fixes the resource group to AUDIT_TAB_GROUP_ID. Any other action
        // takes resgrp_id from the request, which is null when absent.
        if(mailnotification_type!=null && mailnotification_type.equals(AUDIT_TAB_ACTION_TYPE_NAME))
        {
            resourcegroup_id = AUDIT_TAB_GROUP_ID;
        }
        else
        {
            resourcegroup_id = viewCtx.getRequest().getParameter("resgrp_id");
        }
        // The replacement runs on the assembled query, so the placeholder in the CASE column alias
        // is handled too.
        if(PersistenceHandler.isPGSQL)
        {
            sqlString = getQueryForView(invokedViewName,selUsers, d_selUsers).replaceAll("\\$\\{pgsqlQuote\\}","\"");
        }
        else
        {
                sqlString = getQueryForView(invokedViewName,selUsers, d_selUsers).replaceAll("\\$\\{pgsqlQuote\\}","");
        }

        String userName = "";
        HttpServletRequest request =   viewCtx.getRequest();
        if (request.getUserPrincipal()!=null)
        {
            userName=request.getUserPrincipal().getName();
        }

        String langId = I18NUtil.getLanguageId(userName);

        String searchCriteria = getSearchCriteria(viewCtx);
        String mspCriteria = getUserMSPCriteria("MSPCRITERIA_USERLOGEDIN");
        
        // Only the UserListTable view gets the language id, search and organization conditions.
        // For example, language 1 with no search and MSP off gives "...LANGUAGEID=1 AND (1 = 1)
        // AND (1 = 1)" where AND is the connector.
        if("UserListTable".equals(view))
        {
            sqlString = sqlString + langId +dbAnd +searchCriteria+dbAnd+mspCriteria;
        }           
        return sqlString;
    }
    /**
     * The CASE column sits between the select list and the FROM clause, so it becomes the last
     * selected column.
     */
    private String getQueryForView(String invokedViewName, String[] selUsers, String[] d_selUsers)
    {
        String query = allUsersQuerySc+getViewFilterString(invokedViewName,selUsers, d_selUsers)+allUserQueryCrit;
        return query;
    }
    /**
     * Makes the OR clause that forces listed users to true. For example, {"12","15"} prints as
     * "[12, 15]", loses its brackets and yields "OR (AaaLogin.USER_ID IN (12, 15))". Null or empty
     * input adds nothing.
     */
    private static String setLocalBufferQuery_sel(String[] selUser)
    {
        if (selUser == null || selUser.length == 0 )
        {
            return "";
        }
        String cri = dbOr+" (AaaLogin.USER_ID IN (";
        String arr = Arrays.toString(selUser);
        arr = arr.substring(1, arr.length() - 1);
        // only numeric ids and separators may reach the query
        arr = arr.replaceAll("[^0-9,\\s]", "");
        cri = cri + arr + "))";
        return cri;
    }
    /**
     * Built the same way but with the AND operator and NOT IN, so deselected users become false
     * whatever the other terms give.
     */
    private static String setLocalBufferQuery_dsel(String[] selUser)
    {
        if (selUser == null || selUser.length == 0 )
        {
            return "";
        }
        String cri = dbAnd+" (AaaLogin.USER_ID NOT IN (";
        String arr = Arrays.toString(selUser);
        arr = arr.substring(1, arr.length() - 1);
        // only numeric ids and separators may reach the query
        arr = arr.replaceAll("[^0-9,\\s]", "");
        cri = cri + arr + "))";
        return cri;
    }
    /**
     * Doubles each backslash and each quote character of the current dialect so the value stays
     * one literal inside that quote. Null passes through and is concatenated as the text null.
     */
    private static String escapeQuoted(String value)
    {
        if (value == null)
        {
            return null;
        }
        return value.replace("\\", "\\\\").replace(quoteBasedOnDB, quoteBasedOnDB + quoteBasedOnDB);
    }
    /**
     * Builds the USERVIEWSTATUS column as the quoted text true or false. It is true when a user is
     * in the notification subquery or the selected ids, and not in the deselected ids. For
     * example, selected 12 and deselected 15 give CASE WHEN ((AaaLogin.USER_ID IN (subquery) OR
     * (AaaLogin.USER_ID IN (12))) AND (AaaLogin.USER_ID NOT IN (15))) THEN 'true'.
     */
    private String getViewFilterString(String viewName, String[] selUser, String[] d_selUser)
    {
        // The constant false takes the subquery's place, so the selected-id clause is the only way
        // to true.
        if(skip_table_critarr.contains(viewName)){
            return ",CASE WHEN ((false "+setLocalBufferQuery_sel(selUser)+")"+setLocalBufferQuery_dsel(d_selUser)+")THEN "+quoteBasedOnDB+"true"+quoteBasedOnDB+" ELSE "+quoteBasedOnDB+"false"+quoteBasedOnDB+" END AS ${pgsqlQuote}USERVIEWSTATUS${pgsqlQuote} ";
        }

        return ",CASE WHEN ((AaaLogin.USER_ID IN ("+getCustomFQuery(viewName)+")"+setLocalBufferQuery_sel(selUser)+")"+setLocalBufferQuery_dsel(d_selUser)+")THEN "+quoteBasedOnDB+"true"+quoteBasedOnDB+" ELSE "+quoteBasedOnDB+"false"+quoteBasedOnDB+" END AS ${pgsqlQuote}USERVIEWSTATUS${pgsqlQuote} ";
    }
    /**
     * The switch has only a default branch, so every view name gets the same subquery. It selects
     * users whose notify type is linked both to the current resource group and to a notification
     * type whose ACTION_TYPE equals actionType, narrowed by the organization range on the action
     * id.
     */
    private String getCustomFQuery(String viewName)
    {
        String viewNameValue= viewName;
        int switchIndex = -1;
        
        viewNameValue.hashCode();
        switch (switchIndex)
        {
            default:
                return "SELECT PTRX_NOTIFYTOUSERS.USER_ID FROM PTRX_NOTIFYTOUSERS WHERE EXISTS (SELECT 1 FROM PTRX_RESGRPNOTIFYSTATUS WHERE (EXISTS (SELECT 1 FROM PTRX_MAILNOTIFICATIONTYPE WHERE ((PTRX_MAILNOTIFICATIONTYPE.ACTION_TYPE = "+quoteBasedOnDB+escapeQuoted(mailnotification_type)+quoteBasedOnDB+") AND"+getMSPCriteria("MSPCRITERIA_MAILNOTIFICATIONACTION_ID")+") AND"+"(PTRX_RESGRPNOTIFYSTATUS.ACTION_ID = PTRX_MAILNOTIFICATIONTYPE.ACTION_ID)"+")AND PTRX_RESGRPNOTIFYSTATUS.RESOURCEGROUP_ID="+quoteBasedOnDB+escapeQuoted(resourcegroup_id)+quoteBasedOnDB+")"+"AND(PTRX_NOTIFYTOUSERS.RESOURCENOTIFYTYPE_ID = PTRX_RESGRPNOTIFYSTATUS.RESOURCENOTIFYTYPE_ID)"+")";
        }
    }
        /**
         * Returns "(1 = 1)" unless the name has the MSPCRITERIA_ prefix, MSP mode is on and
         * MSPUtil maps the name to a column. Otherwise it keeps users whose id column lies in the
         * current organization's id range, or who are approved admins of that organization. For
         * example, range 1000 to 1999 for org 3 gives ((col BETWEEN '1000' AND '1999') OR
         * ((Ptrx_OrganizationAdmin.ORGANIZATIONID = '3')AND (... = 'APPROVED'))).
         */
        private String getUserMSPCriteria(String variableName)
        {
            Hashtable<String, String> mspCriteriaDetails = new Hashtable<String, String>();
            String mspCriteria = "(1 = 1)" ;

            if (variableName != null && variableName.startsWith("MSPCRITERIA_")) {
                if(mspCriteriaDetails == null || mspCriteriaDetails.isEmpty() || mspCriteriaDetails.size() == 0)
                    {
                    mspCriteriaDetails = MSPUtil.getInstance().getMSPCriteriaForQuery();
                }
                if(MSPUtil.isMSPEnabled && mspCriteriaDetails.containsKey(variableName))
                {
                    String tableColumn = mspCriteriaDetails.get(variableName);
                    Long orgId = null;
                    // The organization id comes from the current thread. Its entry in
                    // getOrganizationIdRange holds the start id at index 0 and the end id at index
                    // 1.
                    orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
                    HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
                    Long[] idRange = orgIdRangeMap.get(orgId);
                    Long startId = idRange[0];
                    Long endId = idRange[1];                  
                
                mspCriteria = "((" +tableColumn+" BETWEEN "+quoteBasedOnDB+startId+quoteBasedOnDB+" AND "+quoteBasedOnDB+endId+quoteBasedOnDB+")"+" OR ("+"(Ptrx_OrganizationAdmin.ORGANIZATIONID = "+quoteBasedOnDB+orgId.toString()+quoteBasedOnDB+")AND (Ptrx_OrganizationAdmin.ACCESSTYPE = "+quoteBasedOnDB+"APPROVED"+quoteBasedOnDB+")"+"))" ;
                }
            }

            return mspCriteria;
        }
        /**
         * Runs the same checks as getUserMSPCriteria but yields only the range test, and always
         * uses single quotes rather than the dialect quote. It serves the notification subquery.
         */
        private String getMSPCriteria(String variableName)
        {
                Hashtable<String, String> mspCriteriaDetails = new Hashtable<String, String>();
                String mspCriteria = "(1 = 1)" ;

                if (variableName != null && variableName.startsWith("MSPCRITERIA_")) {
                        if(mspCriteriaDetails == null || mspCriteriaDetails.isEmpty() || mspCriteriaDetails.size() == 0)
                {
                            mspCriteriaDetails = MSPUtil.getInstance().getMSPCriteriaForQuery();
                }
                        if(MSPUtil.isMSPEnabled && mspCriteriaDetails.containsKey(variableName))
                {
                    String tableColumn = mspCriteriaDetails.get(variableName);
                    Long orgId = null;
                    orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
                    HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
                    Long[] idRange = orgIdRangeMap.get(orgId);
                    Long startId = idRange[0];
                    Long endId = idRange[1];                  
                    
                    // For example, range 1000 to 1999 gives (col BETWEEN '1000' AND '1999').
                    mspCriteria = "(" +tableColumn+" BETWEEN '"+startId+"' AND '"+endId+"')" ;
                }
            }

            return mspCriteria;
        }

}
