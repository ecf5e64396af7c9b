/*
 * Builds the SQL text behind user-listing views by joining user, login, account, role,
 * role-translation and contact tables, then finishing the WHERE clause with criteria that depend
 * on the view. getSQLString drives the work: it builds the search criteria from request parameters
 * and takes the base SELECT from buildQuery, which ends in "AND " and carries placeholders. It
 * then fills the join type and group id for the "AddUserGroup" view, or adds organization-manager
 * criteria for the two organization-access views. The language id is substituted last. The static
 * helpers return criterion fragments in the same "(...)" style, so they can be joined with AND.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.controller.pmpcontroller.PMPEmberFilterSqlViewController;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUserUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class AddUserGroupController extends PMPEmberFilterSqlViewController
{
    private static Logger log = Logger.getLogger(AddUserGroupController.class.getName());
    /**
     * Maps each qualified column to the alias it gets in the select list. LinkedHashMap keeps
     * insertion order, so the generated columns appear in exactly this order.
     */
    private static Map<String, String> columnWithAliasUserDetails ;
    /**
     * Selected only for the "AddUserGroup" view. Under the outer joins chosen in getSQLString, a
     * user with no membership row in the group gets a null GROUPMEMBERID.
     */
    private static Map<String, String> columnWithAliasUserGroup;

    static{
    	
    	columnWithAliasUserDetails = new LinkedHashMap<>();
    	columnWithAliasUserDetails.put("AaaUser.FIRST_NAME", "FIRST_NAME");
        columnWithAliasUserDetails.put("AaaUser.MIDDLE_NAME", "MIDDLE_NAME");
        columnWithAliasUserDetails.put("AaaUser.LAST_NAME", "LAST_NAME");
        columnWithAliasUserDetails.put("AaaUser.DESCRIPTION", "DESCRIPTION");
        columnWithAliasUserDetails.put("AaaLogin.USER_ID", "USER_ID");
        columnWithAliasUserDetails.put("AaaLogin.NAME", "LOGINNAME");
        columnWithAliasUserDetails.put("AaaRole.NAME", "ROLENAME");
        // The role's display name comes from the language mapping joined on the role name.
        // Filtering on LANGUAGEID in buildQuery then picks one translation.
        columnWithAliasUserDetails.put("Ptrx_LanguageMapping.TRANSLATEDLANGUAGE", "ROLEDISPLAYNAME");
        columnWithAliasUserDetails.put("AaaLogin.DOMAINNAME", "DOMAINNAME");
        columnWithAliasUserDetails.put("Ptrx_UserDetails.DEPT", "DEPT");
        columnWithAliasUserDetails.put("Ptrx_UserDetails.LOCATION", "LOCATION");
        columnWithAliasUserDetails.put("AaaContactInfo.EMAILID", "EMAILID");
        
        columnWithAliasUserGroup = new LinkedHashMap<>();
        columnWithAliasUserGroup.put("Ptrx_UserGroupMembers.USERID", "GROUPMEMBERID");
    }
    
    /**
     * Joins the alias maps into a comma-separated "column AS alias" list. On PostgreSQL each alias
     * is double-quoted, giving for example AaaUser.FIRST_NAME AS "FIRST_NAME", so the uppercase
     * alias is kept rather than folded to lowercase.
     */
    private static String  getSelectColumns(String viewName) {
    	String quote = PersistenceHandler.isPGSQL ? "\"" : "" ;
    	StringBuilder select  = new StringBuilder();
    	// The "AddUserGroup" view selects the user details plus the group-member column. Every
    	// other view selects only the user details.
    	Map<String, String> [] tableList = "AddUserGroup".equals(viewName) ? new Map[] {columnWithAliasUserDetails, columnWithAliasUserGroup} : new Map[] { columnWithAliasUserDetails};
    	for(Map<String, String> map : tableList) {
        	for(Map.Entry<String, String> element : map.entrySet()) {
        		select.append(element.getKey()).append(" AS ").append(quote).append(element.getValue()).append(quote).append(",");
        	}
        }
    	// Drops the trailing comma left by the loop. The maps are filled in the static block, so
    	// the builder is never empty when charAt runs.
    	if(",".equals(String.valueOf(select.charAt(select.length()-1)))) {
    		select.deleteCharAt(select.length() - 1);
    	}
    	return select.toString();
    }

    /**
     * The returned text ends with "AND " and still holds the ${JOINBASEDONFILTER}, ${USERGROUPID}
     * and ${LANGUAGEID} placeholders. A caller must append a criterion and replace the
     * placeholders before the SQL is usable, as getSQLString does.
     */
    public static String buildQuery(String viewName) {
    	
        String allUsersQuery = "SELECT DISTINCT " + getSelectColumns(viewName) + " FROM AaaUser INNER JOIN AaaLogin ON AaaUser.USER_ID=AaaLogin.USER_ID "
                            +  "INNER JOIN Ptrx_UserDetails ON AaaUser.USER_ID=Ptrx_UserDetails.USERID "
                            + "INNER JOIN AaaAccount ON AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID INNER JOIN AaaAuthorizedRole ON AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID "
        					+  " INNER JOIN AaaRole ON AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID INNER JOIN Ptrx_LanguageMapping ON AaaRole.NAME=Ptrx_LanguageMapping.BASELANGUAGE"
        					+  " INNER JOIN AaaUserContactInfo ON AaaUser.USER_ID=AaaUserContactInfo.USER_ID"
        					+  " INNER JOIN AaaContactInfo ON AaaUserContactInfo.CONTACTINFO_ID=AaaContactInfo.CONTACTINFO_ID ";
        
        if("AddUserGroup".equals(viewName)) {
            // The placeholder sits just before JOIN, so replacing it with LEFT OUTER, RIGHT or
            // LEFT chooses the join type. The group id is placed in the ON clause, so a left join
            // still keeps users who have no row for that group.
            allUsersQuery += "${JOINBASEDONFILTER} JOIN Ptrx_UserGroupMembers ON (AaaLogin.USER_ID=Ptrx_UserGroupMembers.USERID AND Ptrx_UserGroupMembers.USERGROUPID=${USERGROUPID}) ";
            }
        // Restricts the role translation to the viewer's language, so each role yields one
        // display-name row.
        allUsersQuery += "WHERE Ptrx_LanguageMapping.LANGUAGEID = ${LANGUAGEID} AND ";
        
        return allUsersQuery;
    }

    @Override
    public String getSearchCriteria(ViewContext viewCtx)
    {
        String searchColumns = (String)viewCtx.getURLStateParameter("SEARCH_COLUMN");
        if (searchColumns == null)
        {
            searchColumns = viewCtx.getRequest().getParameter("SEARCH_COLUMN");
        }
        String searchValues = (String)viewCtx.getURLStateParameter("SEARCH_VALUE");
        if (searchValues == null)
        {
            searchValues = viewCtx.getRequest().getParameter("SEARCH_VALUE");
        }

        if ((searchColumns != null) && (searchValues != null))
        {
            String[] columnNames = searchColumns.split(",");
            
            String[] columnValues = searchValues.split(",");
            
            int colSize = Math.min(columnNames.length, columnValues.length);

            StringBuilder criteriaString = new StringBuilder();

            for (int count = 0; count < colSize; count++)
            {
                // A column name with characters outside letters, digits, space, underscore and dot
                // adds no clause. It is written to the user audit, and if auditing throws, the
                // name is logged at INFO instead.
                if (!columnNames[count].matches("^[A-Za-z0-9 _.]+$"))
                {
                    try
                    {
                        HttpServletRequest request = viewCtx.getRequest();
                        String ipAddress = ClientUtil.getRemoteHost(request);
                        String userName = AuthUtil.getUserCredential().getLoginName();
                        PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.harmfulContentEntered, I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in") + columnNames[count]);
                    }
                    catch (Exception e)
                    {
                        AddUserGroupController.log.log(Level.INFO, "Tried to do Unauthorized Access in columnname: {0}", new Object[]
                        {
                            columnNames[count]
                        });
                    }
                }
                else
                {
                   // Wrapping the value in % makes LIKE match it anywhere in the column, so "jo"
                   // becomes "%jo%".
                   String valueMatch = "%" + columnValues[count] + "%";
                   
				    // A connector is added only after an earlier clause, so the criteria never
				    // start with an operator.
				    if (criteriaString.length() > 0)
                    {
                        // Clauses are joined with " && " on databases other than MSSQL and
                        // PostgreSQL, and with " AND " on those two.
                        if (!(PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL))
                        {
                            criteriaString.append(" && ");
                        }
                        else
                        {
                            criteriaString.append(" AND ");
                        }
                    }

                    valueMatch = ClientUtil.escapeSpecialCharacters(valueMatch);
                    valueMatch = TemplateAPI.getEscapedSearchString(valueMatch);
                    String quoteBasedOnDB = "";
                  
                    // String literals use single quotes on PostgreSQL and MSSQL and double quotes
                    // on other databases.
                    if(PersistenceHandler.isPGSQL || PersistenceHandler.isMSSQL){
                    	
                    	quoteBasedOnDB = "'";
                    }
                    else{
                    	
                    	quoteBasedOnDB = "\"";
                    }
                    
                        // A search on LOGINNAME or FIRST_NAME matches any of the first, middle and
                        // last names or the login name. The parentheses keep these ORs from
                        // binding with the surrounding AND chain, giving for example (
                        // AaaUser.FIRST_NAME LIKE '%jo%' OR ... OR AaaLogin.NAME LIKE '%jo%' ).
                        if (columnNames[count].equals("LOGINNAME") || columnNames[count].equals("FIRST_NAME"))
                        {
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
                        else if (columnNames[count].equals("TRANSLATEDLANGUAGE"))
                        {
                            // TRANSLATEDLANGUAGE and ROLEDISPLAYNAME both search the translated
                            // role name, which is the column aliased as ROLEDISPLAYNAME.
                            criteriaString.append(" Ptrx_LanguageMapping.TRANSLATEDLANGUAGE ").append(" LIKE " + quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
                        }
                        else if (columnNames[count].equals("EMAILID"))
                        {
                            criteriaString.append(" AaaContactInfo.EMAILID ").append(" LIKE " + quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
                        }
                        else if (columnNames[count].equals("DESCRIPTION"))
                        {
                            criteriaString.append(" AaaUser.DESCRIPTION ").append(" LIKE " + quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
                        }
                        else if (columnNames[count].equals("ROLENAME"))
                        {
                            criteriaString.append(" AaaRole.NAME ").append(" LIKE " + quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
                        }
                        else if (columnNames[count].equals("ROLEDISPLAYNAME"))
                        {
                            criteriaString.append(" Ptrx_LanguageMapping.TRANSLATEDLANGUAGE ").append(" LIKE " + quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
                        }
                        else if (columnNames[count].equals("DEPT"))
                        {
                            criteriaString.append(" Ptrx_UserDetails.DEPT ").append(" LIKE " + quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
                        }
                        else if (columnNames[count].equals("LOCATION"))
                        {
                            criteriaString.append(" Ptrx_UserDetails.LOCATION  ").append(" LIKE " + quoteBasedOnDB).append(valueMatch).append(quoteBasedOnDB);
                        }
                    
                }
            }
            // Both search keys are set to null in the view state once the criteria string has been
            // built.
            viewCtx.setStateOrURLStateParam("SEARCH_COLUMN", null);
            viewCtx.setStateOrURLStateParam("SEARCH_VALUE", null);
            return criteriaString.toString();
        }
        // An always-true criterion lets callers append it between ANDs without special-casing an
        // empty search.
        return "(1 = 1)";
    }

    @Override
    public String getSQLString(ViewContext viewCtx) throws Exception
    {
        HttpServletRequest request = viewCtx.getRequest();
        String userName = "";
        if (request.getUserPrincipal() != null)
        {
            userName = request.getUserPrincipal().getName();
        }
        String langId = I18NUtil.getLanguageId(userName);

        String searchCriteria = this.getSearchCriteria(viewCtx);
        String view = viewCtx.getModel().getViewName();
        String sqlString = buildQuery(view);
        String mspCriteria = getMSPCriteria("MSPCRITERIA_USERLOGEDIN");
        // A missing SELFILTER is treated as "ALLUSERS".
        String filterName = (request.getParameter("SELFILTER") == null) ? "ALLUSERS" : request.getParameter("SELFILTER");
        
        if("AddUserGroup".equals(view)) 
        {
        	String groupId = request.getParameter("USERGROUPID");
        	// The group id goes into the SQL text, so only numeric ids are allowed
        	if (groupId != null && !groupId.matches("-?\\d+")) {
        		// Any non-numeric group id is replaced by "0" before it is spliced into the SQL.
        		groupId = "0";
        	}
        		if(filterName.equals("ALLUSERS")){
        
        			// ALLUSERS: the left outer join lists every user, and members of the group
        			// carry a non-null GROUPMEMBERID.
        			sqlString = sqlString.replaceAll("\\$\\{JOINBASEDONFILTER\\}", " LEFT OUTER ");
        			sqlString = sqlString.replaceAll("\\$\\{USERGROUPID\\}", groupId);
        		}
        		else if(filterName.equals("MEMBER")){
        		
        			// MEMBER: the right join plus the appended USERGROUPID condition keep only
        			// rows that have a membership in the given group.
        			sqlString = sqlString.replaceAll("\\$\\{JOINBASEDONFILTER\\}", "RIGHT");
        			sqlString = sqlString.replaceAll("\\$\\{USERGROUPID\\}", groupId);
        			sqlString = sqlString + " Ptrx_UserGroupMembers.USERGROUPID=" + groupId + " AND ";
        		}
        		else if(filterName.equals("NONMEMBER")){
        		
        			// NONMEMBER: the left join keeps every user, and the appended condition keeps
        			// those with no matching membership or whose id is absent from the group's
        			// member subquery.
        			sqlString = sqlString.replaceAll("\\$\\{JOINBASEDONFILTER\\}", "LEFT");
        			sqlString = sqlString.replaceAll("\\$\\{USERGROUPID\\}", groupId);
        			sqlString = sqlString +  " (Ptrx_UserGroupMembers.USERGROUPID IS NULL OR Ptrx_UserGroupMembers.USERID NOT IN (select USERID FROM Ptrx_UserGroupMembers inner join AaaLogin on Ptrx_UserGroupMembers.USERID=AaaLogin.USER_ID WHERE USERGROUPID="+groupId+")) AND ";
          		}
        	// Completes the WHERE clause after the filter's trailing "AND ". With no search and no
        	// MSP restriction it ends "... LANGUAGEID = ${LANGUAGEID} AND  (1 = 1) AND (1 = 1)".
        	sqlString = sqlString + " " + searchCriteria + " AND " + mspCriteria;

        }
        else if ("UsersWithOrganizationAccess".equals(view))
        {
            // Long.parseLong throws NumberFormatException when the ID parameter is absent or not a
            // number, so this view needs a numeric organization id.
            String orgIdStr = request.getParameter("ID");
            Long orgId = Long.parseLong(orgIdStr);
            sqlString = sqlString + " " + searchCriteria + " AND " + getOrgManagerCriteria(orgId);
        }
        else if("UsersWithUserLevelOrganizationAccess".equals(view))
        {
            String orgIdStr = request.getParameter("ID");
            Long orgId = Long.parseLong(orgIdStr);
            sqlString = sqlString + " " + searchCriteria + " AND " + getOrgManagerCriteriaWithUserLevel(orgId);
        }
        
        // The language placeholder is in the base WHERE clause shared by all views, so it is
        // replaced once, after the view-specific text has been added.
        sqlString = sqlString.replaceAll("\\$\\{LANGUAGEID\\}", langId);

        return sqlString;
    }

	/**
	 * Returns "(1 = 1)" unless the name starts with "MSPCRITERIA_", MSP is enabled and the fetched
	 * criteria map has the name. Otherwise it limits the mapped column to the id range of the
	 * thread's organization: range 1000 to 1999 gives "(col BETWEEN '1000' AND '1999')".
	 */
	public static String getMSPCriteria(String variableName)
    {
        Hashtable<String, String> mspCriteriaDetails = new Hashtable<>();
        String mspCriteria = "(1 = 1)";

        if ((variableName != null) && variableName.startsWith("MSPCRITERIA_"))
        {
            if (mspCriteriaDetails.isEmpty() || (mspCriteriaDetails.size() == 0))
            {
                mspCriteriaDetails = MSPUtil.getInstance().getMSPCriteriaForQuery();
            }
            if (MSPUtil.isMSPEnabled && mspCriteriaDetails.containsKey(variableName))
            {
                String tableColumn = mspCriteriaDetails.get(variableName);
                Long orgId = null;
                 
                    orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
                
                HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
                Long[] idRange = orgIdRangeMap.get(orgId);
                Long startId = idRange[0];
                Long endId = idRange[1];
                // For the logged-in-user criterion, when the thread's organization is not the MSP
                // organization, users managed through the organization subquery are ORed in
                // alongside the id range.
                if(!MSPUtil.isMSPOrgInThread() && "MSPCRITERIA_USERLOGEDIN".equals(variableName))
                {
                    mspCriteria = "((" + tableColumn + " BETWEEN '" + startId + "' AND '" + endId + "') OR (" + OrganizationUserUtil.getManagedMSPUsersSubQueryCriteriaString(orgId) + "))";
                }
                else{
                    mspCriteria = "(" + tableColumn + " BETWEEN '" + startId + "' AND '" + endId + "')";
                }
            }
        }
        return mspCriteria;
    }

    public static String getOrgManagerCriteria(Long orgId)
     {
         // Returns the managed-users subquery criterion unchanged. The caller appends it after
         // "AND ".
         return OrganizationUserUtil.getManagedMSPUsersSubQueryCriteriaString(orgId);
    }

    public static String getOrgManagerCriteriaWithUserLevel(Long orgId)
    {
        // Sets the thread-local manager query level to USER before the subquery is built. It is
        // not reset here, so the setting stays on the thread after this method returns.
        PMPThreadLocal.setMspManagerQueryLevel(MSPConstants.MSPManagerQueryLevel.USER);
        return OrganizationUserUtil.getManagedMSPUsersSubQueryCriteriaString(orgId);
        
    }
    
    /**
     * Builds an IN criterion from the ids of the user groups the organization manages.
     */
    public static String getOrgManagerUserGroupCriteria(Long orgId)
    {
    	Map<Long, String> data = OrganizationUserUtil.getManagedMSPUserGroups(orgId, true);
    	String criteria = "PTRX_USERGROUP.USERGROUPID IN (";
    	// An empty IN list is not valid SQL, so with no managed groups the criterion becomes
    	// "PTRX_USERGROUP.USERGROUPID IN (0)".
    	if (data.isEmpty()) {
			criteria = criteria + "0";
		} else {
			criteria = criteria + PMPUtils.getCSVString(data.keySet());
		}
		criteria = criteria + ")";
    	return criteria;
    }
}
