/*
 * Builds the SQL for a user-list table view. The query selects user, login, role, department and
 * e-mail fields, plus a computed USERVIEWSTATUS column that is 'true' or 'false' for each user.
 * getSQLString is the entry point. It first stores the request's actionType and group id in
 * instance fields, then builds the CASE column through getQueryForView, getViewFilterString and
 * getCustomFQuery, which read those fields, so they must be set first. For the UserListTable view
 * it then appends the language id, the search filter from getSearchCriteria and an MSP criteria
 * fragment.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.controller.pmpcontroller.PMPEmberSqlViewController;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class UserListTableController extends PMPEmberSqlViewController
{
    private static Logger log = Logger.getLogger(UserSharedFilterController.class.getName());
    /**
     * Wraps literal values in LIKE patterns and in the CASE results: a single quote on PGSQL or
     * MSSQL, a double quote on any other database.
     */
    private static String quoteBasedOnDB= (!(PersistenceHandler.isPGSQL) && !(PersistenceHandler.isMSSQL)) ? "\"" : "'" ;
	
    /**
     * Both connectors follow the same database test as the quote: AND and OR on PGSQL or MSSQL, &&
     * and || elsewhere.
     */
    private static String dbAnd = (!(PersistenceHandler.isPGSQL) && !(PersistenceHandler.isMSSQL)) ? " && " : " AND " ;
    private static String dbOr = (!(PersistenceHandler.isPGSQL) && !(PersistenceHandler.isMSSQL)) ? " || " : " OR " ;
    /**
     * When actionType is RESOURCE_AUDIT, getSQLString uses group "1" instead of the resgrp_id
     * request parameter.
     */
    private static final String AUDIT_TAB_GROUP_ID="1";
    private static final String AUDIT_TAB_ACTION_TYPE_NAME="RESOURCE_AUDIT";

    /**
     * The ${pgsqlQuote} placeholders become double quotes on PGSQL and are removed elsewhere.
     * getViewFilterString appends the CASE column, starting with a comma, right after this list.
     */
    private static String allUsersQuerySc = "SELECT DISTINCT AaaUser.FIRST_NAME AS ${pgsqlQuote}FIRST_NAME${pgsqlQuote}, "+
    										"AaaUser.MIDDLE_NAME AS ${pgsqlQuote}MIDDLE_NAME${pgsqlQuote}, AaaUser.LAST_NAME AS ${pgsqlQuote}LAST_NAME${pgsqlQuote}, "+
    										"AaaUser.DESCRIPTION AS ${pgsqlQuote}DESCRIPTION${pgsqlQuote}, " +
    										"AaaLogin.USER_ID AS ${pgsqlQuote}USER_ID${pgsqlQuote}, " +
    										"AaaLogin.NAME AS ${pgsqlQuote}LOGINNAME${pgsqlQuote}, " +
    										"AaaRole.NAME AS ${pgsqlQuote}ROLENAME${pgsqlQuote}, " +
    										"Ptrx_LanguageMapping.TRANSLATEDLANGUAGE AS ${pgsqlQuote}ROLEDISPLAYNAME${pgsqlQuote}, " +
    										"AaaLogin.DOMAINNAME AS ${pgsqlQuote}DOMAINNAME${pgsqlQuote}, " +
    										"Ptrx_UserDetails.DEPT AS ${pgsqlQuote}DEPT${pgsqlQuote}, " +
    										"Ptrx_UserDetails.LOCATION AS ${pgsqlQuote}LOCATION${pgsqlQuote}, " +
    										"AaaContactInfo.EMAILID AS ${pgsqlQuote}EMAILID${pgsqlQuote} ";
    /**
     * Ends at "LANGUAGEID=", so the language id must be concatenated directly after it, as
     * getSQLString does for the UserListTable view.
     */
    private static String allUserQueryCrit = "FROM AaaUser INNER JOIN AaaLogin ON AaaUser.USER_ID=AaaLogin.USER_ID "+
    										"INNER JOIN Ptrx_UserDetails ON AaaUser.USER_ID=Ptrx_UserDetails.USERID "+
    										"INNER JOIN AaaAccount ON AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID "+
    										"INNER JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID "+
    										" INNER JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID "+
    										"INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE "+
    										"INNER JOIN AaaUserContactInfo ON AaaUser.USER_ID=AaaUserContactInfo.USER_ID "+
    										"INNER JOIN AaaContactInfo ON AaaUserContactInfo.CONTACTINFO_ID=AaaContactInfo.CONTACTINFO_ID "+
    										"WHERE Ptrx_LanguageMapping.LANGUAGEID=";
    
    /**
     * Overwritten on every getSQLString call and read later in the same call by getCustomFQuery,
     * so these values are per-request state kept on the controller instance.
     */
    private String resourcegroup_id = "1";
    private String mailnotification_type = "";
	/**
	 * Views named here get a CASE column without the notification subquery, so only locally
	 * selected users count as true.
	 */
	private static ArrayList<String> skip_table_critarr = new ArrayList<String>(Arrays.asList("dummy"));	
	
    /**
     * Only the LANGUAGEID variable is resolved. It uses the principal's name, or an empty name
     * when nobody is logged in; any other variable gets an empty string.
     */
    @Override
    public String getVariableValue(ViewContext viewCtx, String variableName) {
        javax.servlet.http.HttpServletRequest request = viewCtx.getRequest();
        viewCtx.getModel().getViewName();

        if (variableName != null && ("LANGUAGEID".equals(variableName))){
            String userName = "";
            if(request.getUserPrincipal() != null){
                userName = request.getUserPrincipal().getName();
            }
            return I18NUtil.getLanguageId(userName);
        }
        return "";
    }
        	
    /**
     * Reads the column and value lists from the URL state first and falls back to the request
     * parameters. It returns "(1 = 1)" when either list is missing or no condition is built, so
     * the result can always be joined with AND.
     */
    @Override
    public String getSearchCriteria(ViewContext viewCtx){
    	viewCtx.getModel().getViewName();
        javax.servlet.http.HttpServletRequest request = viewCtx.getRequest();
        String searchColumns = (String) viewCtx.getURLStateParameter("SEARCH_COLUMN");
    			if (searchColumns == null)
    				 {
    				searchColumns = request.getParameter("SEARCH_COLUMN");
    				 }
    			String searchValues = (String) viewCtx.getURLStateParameter("SEARCH_VALUE");
    			if (searchValues == null)
    				 {
    				searchValues = request.getParameter("SEARCH_VALUE");
    				 }
    			if (searchColumns == null || searchValues == null)
    				{
    					return "(1 = 1)";
    				}

    			// Each column pairs with the value at the same position. Columns without a value
    			// are skipped.
    			String[] columnNames = searchColumns.split(",");
    			String[] columnValues = searchValues.split(",");
    			// Extra entries on the longer side are ignored, e.g. columns "LOGINNAME,DEPT" with
    			// values "bob" give colSize 1 and only LOGINNAME is searched.
    			int colSize = Math.min(columnNames.length, columnValues.length);

    			StringBuilder criteriaString = new StringBuilder();
    			for (int count = 0; count < colSize; count++)
    				{
    					// A column name with characters outside letters, digits, space, underscore
    					// and dot adds no condition. It writes a harmful-content user audit entry
    					// instead, and a failure while auditing is only logged at INFO.
    					if(!(columnNames[count].matches("^[A-Za-z0-9 _.]+$"))){
    						try{
			    			String ipAddress = ClientUtil.getRemoteHost(viewCtx.getRequest());
			    			String userName = AuthUtil.getUserCredential().getLoginName();
			    			PersistenceHandler.userAudit(userName, "N/A", ipAddress,
			    					AuditConstants.harmfulContentEntered, I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in") + columnNames[count]);
    			    		}catch(Exception e){log.log(Level.INFO, "Tried to do Unauthorized Access in columnname: {0}", new Object[]{columnNames[count]});}
			    		}
    					else {
    					    				   			
    					String valueMatch = "%" + columnValues[count] + "%";
		                // Both positions are recorded so that a column that matches no branch
		                // below can have its dangling connector removed at the end of the loop.
		                int lengthBeforeAnd = criteriaString.length();
		                if (criteriaString.length() > 0)
		                	{
		                		criteriaString.append(dbAnd);
		                	}
		                int conditionStart = criteriaString.length();
		                // Escaping is applied to the value already wrapped in %, before any branch
		                // uses it.
		                valueMatch = ClientUtil.escapeSpecialCharacters(valueMatch);
		                valueMatch = TemplateAPI.getEscapedSearchString(valueMatch);
    					// For LOGINNAME or FIRST_NAME every % is stripped and the value is split
    					// on whitespace, so each word is re-wrapped on its own. A value with a
    					// leading space, such as " bob", splits into "" and "bob" and takes the
    					// two-word branch.
    					if("LOGINNAME".equals(columnNames[count]) || "FIRST_NAME".equals(columnNames[count])){
    					valueMatch = valueMatch.replaceAll("%","");
    					String[] searchStrings=valueMatch.split("\\s+");
    					
    					String firstname="";
    				    String lastname="";
    			
    				    if (searchStrings.length == 1 || searchStrings.length > 2)//One word, or more than two words: every word must match some name field
                        {
    				    for(int i=0;i<searchStrings.length;i++)
	    				    {
				    			 // With "a b c", each word yields a group that ORs the first,
				    			 // middle, last and login name, and the groups are joined with
				    			 // AND, so every word must match some field.
				    			 valueMatch="%"+searchStrings[i]+"%";
				    			 criteriaString.append(" ( ");
				                 criteriaString.append("  AaaUser.FIRST_NAME ").append(" LIKE "+quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
				                 criteriaString.append(" OR ");
				                 criteriaString.append("  AaaUser.MIDDLE_NAME ").append(" LIKE "+quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
				                 criteriaString.append(" OR ");
				                 criteriaString.append("  AaaUser.LAST_NAME ").append(" LIKE "+quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
				                 criteriaString.append(" OR ");
				                 criteriaString.append(" AaaLogin.NAME ").append(" LIKE "+quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
				                 criteriaString.append(" ) ");
				                 
				                 if(i != searchStrings.length - 1 ) //Check if it is the  last String
				                   {
				                     criteriaString.append(" AND ");
				                   }
	    				    }
			 			}
    					else if(searchStrings.length == 2)//Search string contains a space in between
    					{
    						firstname="%"+searchStrings[0]+"%";
    					    lastname="%"+searchStrings[1]+"%";
	    				    criteriaString.append(" ( ");
	    				    // COALESCE uses MIDDLE_NAME when it is not null and FIRST_NAME
	    				    // otherwise. For "john smith" that gives COALESCE(...) LIKE '%john%'
	    				    // AND LAST_NAME LIKE '%smith%'.
	    				    criteriaString.append("  COALESCE(AaaUser.MIDDLE_NAME, AaaUser.FIRST_NAME) ").append(" LIKE "+quoteBasedOnDB).append(firstname).append(quoteBasedOnDB);
			                criteriaString.append(" AND ");
			                criteriaString.append("  AaaUser.LAST_NAME ").append(" LIKE "+quoteBasedOnDB).append(lastname).append(quoteBasedOnDB);
			                criteriaString.append(" ) ");
		                	}
		                }	
    					else 
    					{
    					// TRANSLATEDLANGUAGE and ROLEDISPLAYNAME both filter the same translated
    					// role column.
    					if("TRANSLATEDLANGUAGE".equals(columnNames[count])) {
                            criteriaString.append(" Ptrx_LanguageMapping.TRANSLATEDLANGUAGE ").append(" LIKE "+quoteBasedOnDB + valueMatch + quoteBasedOnDB);
						}
	                	else if ("EMAILID".equals(columnNames[count]))
		                	{
		                		criteriaString.append(" AaaContactInfo.EMAILID ").append(" LIKE "+quoteBasedOnDB + valueMatch + quoteBasedOnDB);
		                	}
		                else if ("DESCRIPTION".equals(columnNames[count]))
		                	{
		                		criteriaString.append(" AaaUser.DESCRIPTION ").append(" LIKE "+quoteBasedOnDB + valueMatch + quoteBasedOnDB);
		                	}
		                else if ("ROLENAME".equals(columnNames[count]))
		                	{
		                		criteriaString.append(" AaaRole.NAME ").append(" LIKE "+quoteBasedOnDB + valueMatch + quoteBasedOnDB);
		                	}
		                else if ("ROLEDISPLAYNAME".equals(columnNames[count]))
		                	{
		                		criteriaString.append(" Ptrx_LanguageMapping.TRANSLATEDLANGUAGE ").append(" LIKE "+quoteBasedOnDB + valueMatch + quoteBasedOnDB);
		                	}
		                else if ("DEPT".equals(columnNames[count]))
		                	{
		                		criteriaString.append(" Ptrx_UserDetails.DEPT ").append(" LIKE "+quoteBasedOnDB + valueMatch + quoteBasedOnDB);
		                	}
		                else if ("LOCATION".equals(columnNames[count]))
		                	{
		                		criteriaString.append(" Ptrx_UserDetails.LOCATION  ").append(" LIKE "+quoteBasedOnDB + valueMatch + quoteBasedOnDB);
		                	}
    					}
    					// Nothing was appended for this column, e.g. "FOO" passes the name pattern
    					// but matches no branch, so the length is reset to before the AND
    					// connector.
    					if (criteriaString.length() == conditionStart)
    						{
    							criteriaString.setLength(lengthBeforeAnd);
    						}
    				}
    			} 
    			
                  viewCtx.setStateParameter("SEARCH_COLUMN",null);
                  viewCtx.setStateParameter("SEARCH_VALUE",null);
    			return (criteriaString.length() > 0) ? criteriaString.toString() : "(1 = 1)";
    	}
    
	/**
	 * Computes the search criteria before the instance fields are reset. The language id comes
	 * from the principal's name, or an empty name when there is none.
	 */
	@Override
	public String getSQLString(ViewContext viewCtx) throws Exception
    {
    	String view = viewCtx.getModel().getViewName();
    	javax.servlet.http.HttpServletRequest request = viewCtx.getRequest();

    	String searchCriteria = getSearchCriteria(viewCtx);
        String userName = "";
        if(request.getUserPrincipal() != null){
            userName = request.getUserPrincipal().getName();
        }
        String langId = I18NUtil.getLanguageId(userName);
    	String sqlString = super.getSQLString(viewCtx);
    	String invokedViewName = request.getParameter("viewType");
        mailnotification_type = request.getParameter("actionType");
    	String[] selUsers = request.getParameterValues("locSelUser");
    	String[] d_selUsers = request.getParameterValues("locDeSelUser");
    	// resourcegroup_id may end up null when actionType is not RESOURCE_AUDIT and resgrp_id is
    	// absent; getCustomFQuery handles that case.
    	if(mailnotification_type != null && mailnotification_type.equals(AUDIT_TAB_ACTION_TYPE_NAME)){
    		resourcegroup_id = AUDIT_TAB_GROUP_ID;
    	}
    	else{
        	resourcegroup_id = viewCtx.getRequest().getParameter("resgrp_id");
    	}

    	// getQueryForView runs only after mailnotification_type and resourcegroup_id are set,
    	// because its CASE subquery reads them.
    	if(PersistenceHandler.isPGSQL) 
    	  {
    		     sqlString = getQueryForView(invokedViewName,selUsers,d_selUsers).replaceAll("\\$\\{pgsqlQuote\\}", "\"");
    	  }
    	else
    	  {
    	         sqlString = getQueryForView(invokedViewName,selUsers,d_selUsers).replaceAll("\\$\\{pgsqlQuote\\}","");
    	  }
    	 String mspCriteria = getMSPCriteria("MSPCRITERIA_USERLOGEDIN");
    	 
        
        if(("UserListTable".equals(view)))
        	{
		    	// Produces "...LANGUAGEID=" + langId + AND + criteria + AND + MSP criteria. With
		    	// no search, the middle part is "(1 = 1)".
		    	sqlString += langId + dbAnd+searchCriteria + dbAnd+mspCriteria;
        	}
    	return sqlString;
    }
    /**
     * Places the CASE column between the select list and the FROM clause.
     */
    private String getQueryForView(String invokedViewName,String[] selUsers,String[] d_selUsers){
		return allUsersQuerySc + getViewFilterString(invokedViewName,selUsers,d_selUsers) + allUserQueryCrit;
		}

    // Keeps only numeric user ids, as they are put unquoted into the query
    private static ArrayList<String> numericIds(String selUser[]){
	ArrayList<String> ids = new ArrayList<String>();
	for(String id : selUser){
		// Surrounding whitespace is allowed and kept in the id, and null entries are dropped.
		if(id != null && id.matches("\\s*\\d+\\s*")){
			ids.add(id);
			}
		}
	return ids;
	}
    
    /**
     * Returns an OR clause that adds the selected users to the CASE condition, or "" when there
     * are no numeric ids. For ["3","x","7"], ArrayList.toString gives "[3, 7]" and the brackets
     * are cut off, giving " OR  (AaaLogin.USER_ID IN (3, 7))" on PGSQL or MSSQL.
     */
    private static String setLocalBufferQuery_sel(String selUser[]){
	if(selUser == null || selUser.length == 0){
		return "";
		}
	ArrayList<String> ids = numericIds(selUser);
	if(ids.isEmpty()){
		return "";
		}
	String cri = dbOr + " (AaaLogin.USER_ID IN (";
	String arr = ids.toString();
        arr = arr.substring(1,arr.length() - 1);
	cri = cri + arr + "))";
	return cri;
	}

	/**
	 * Same steps as the selected list, but returns an AND NOT IN clause, so deselected users are
	 * excluded from the true case.
	 */
	private static String setLocalBufferQuery_dsel(String selUser[]){
	if(selUser == null || selUser.length == 0){
		return "";
		}
	ArrayList<String> ids = numericIds(selUser);
	if(ids.isEmpty()){
		return "";
		}
	String cri = dbAnd + " (AaaLogin.USER_ID NOT IN (";
	String arr = ids.toString();
        arr = arr.substring(1,arr.length() - 1);
	cri = cri + arr + "))";
	return cri;
	}
    
    /**
     * The condition is ((base OR selected) AND NOT deselected), so a deselected id is false even
     * if it is subscribed or also selected. The base is the notification subquery, or the literal
     * false for views in skip_table_critarr.
     */
    private String getViewFilterString(String viewName,String selUser[],String d_selUser[]){
	if(skip_table_critarr.contains(viewName)){
		return ",CASE WHEN ((false "+setLocalBufferQuery_sel(selUser)+")"+setLocalBufferQuery_dsel(d_selUser)+")"+"THEN "+quoteBasedOnDB+"true"+quoteBasedOnDB+" ELSE "+quoteBasedOnDB+"false"+quoteBasedOnDB+" END AS ${pgsqlQuote}USERVIEWSTATUS${pgsqlQuote} ";
		}
	else{
	    return ",CASE WHEN ((AaaLogin.USER_ID IN ("+getCustomFQuery(viewName)+")"+ setLocalBufferQuery_sel(selUser) + ")" +setLocalBufferQuery_dsel(d_selUser)+")"+"THEN "+quoteBasedOnDB+"true"+quoteBasedOnDB+" ELSE "+quoteBasedOnDB+"false"+quoteBasedOnDB+" END AS ${pgsqlQuote}USERVIEWSTATUS${pgsqlQuote} ";
		}
	}
    
    /**
     * The switch has only a default branch, so every view gets the same subquery. It returns the
     * ids from PTRX_NOTIFYTOUSERS whose notify type has a PTRX_RESGRPNOTIFYSTATUS row for this
     * group and for an action whose type equals mailnotification_type. When resourcegroup_id is
     * null, Java concatenation writes the text null between the quotes.
     */
    private String getCustomFQuery(String viewName){
		String viewNameKey = viewName;
		String groupId = (resourcegroup_id != null) ? ClientUtil.checkAndEscapeSQLValueString(resourcegroup_id) : resourcegroup_id;
		switch(viewNameKey){
			default :return "SELECT PTRX_NOTIFYTOUSERS.USER_ID FROM PTRX_NOTIFYTOUSERS WHERE EXISTS (SELECT 1 FROM PTRX_RESGRPNOTIFYSTATUS WHERE (EXISTS (SELECT 1 FROM PTRX_MAILNOTIFICATIONTYPE WHERE ((PTRX_MAILNOTIFICATIONTYPE.ACTION_TYPE = "+quoteBasedOnDB+ClientUtil.checkAndEscapeSQLValueString(mailnotification_type)+quoteBasedOnDB+") AND"+getMSPCriteria("MSPCRITERIA_MAILNOTIFICATIONACTION_ID")+") AND(PTRX_RESGRPNOTIFYSTATUS.ACTION_ID = PTRX_MAILNOTIFICATIONTYPE.ACTION_ID))AND PTRX_RESGRPNOTIFYSTATUS.RESOURCEGROUP_ID="+quoteBasedOnDB+groupId+quoteBasedOnDB+")AND(PTRX_NOTIFYTOUSERS.RESOURCENOTIFYTYPE_ID = PTRX_RESGRPNOTIFYSTATUS.RESOURCENOTIFYTYPE_ID))";
		}
	}

    /**
     * Passes the name to AddUserGroupController's static getMSPCriteria and returns its fragment
     * unchanged.
     */
    private String getMSPCriteria(String variableName){
		return AddUserGroupController.getMSPCriteria(variableName);
	}
}
