/*
 * Builds the SQL text that lists the accounts, or the resources, a user may see, with an access
 * type for each. For users who are not super admins, fetchAccessibleAccIds runs a fixed series of
 * templated queries through getAccountIdsFromQuery. That method files each returned account id
 * into one of three lists held in PMPShareThreadLocal (complete, readonly and readwrite), and the
 * first access type seen for an id wins. The getComputedQuery builders then fill those ids into
 * the password or resource template, join the parts with UNION ALL, wrap them in a per-database
 * outer select and clear the thread-local lists. Super admins get a single template without
 * per-account lists, and the group helpers resolve the account or resource ids of static and
 * criteria resource groups.
 */
package com.adventnet.passtrix;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * This class gets the query string to be run against the database,
 * to get the Account details based on the role of the user.
 *
 */

public class PasswordHandler
{
	/**
	 * Exceptions swallowed by the builders and lookups are written here at FINEST, so a returned
	 * null or empty list leaves a trace only when that level is enabled.
	 */
	private static Logger log=Logger.getLogger(PasswordHandler.class.getName());

	/**
	 * Password (not resource) query for the user behind the request; it returns null if building
	 * fails.
	 */
	public static String getComputedQuery(HttpServletRequest request) throws Exception 
	{
		return getComputedQuery(request, false);
	}

	/**
	 * Same as the request form, but for a known user id, with isResourceQuery and isDisabledView
	 * both false.
	 */
	public static String getComputedQuery(Long userID) throws Exception 
	{
		return getComputedQuery(userID, false);
	}
	/**
	 * Appends to the three thread-local share lists every account the user reaches, and does not
	 * clear them first; the query builders clear them in their finally blocks. Each query returns
	 * an account id and an access type, and getAccountIdsFromQuery keeps only the first access
	 * type seen per id. The order of the queries below therefore decides the list an account lands
	 * in: all "complete" queries run first, then for each source the readonly query before the
	 * readwrite one.
	 */
	public static void fetchAccessibleAccIds(Long userID) throws Exception{
		// Computed outside the try, so a failure here reaches the caller instead of being printed
		// below.
		boolean isSuperAdmin=ResourceUtils.isSuperAdmin(userID.longValue());
		String selectQuery="";
		try
		{
			// A super admin needs only one query, whose second column supplies the access type of
			// each account.
			if(isSuperAdmin){
				selectQuery=(SPMPConstants.getSuperAdminQuery()).replaceAll("\\$\\{USER\\:USER_ID\\}", userID.toString());
				selectQuery=selectQuery.replaceAll("\\$\\{KEY\\}",PMPUtils.getEnterpriseInfo());
				selectQuery=selectQuery+MSPUtil.getMSPCriteriaString("Ptrx_Resource.RESOURCEID");
				getAccountIdsFromQuery(selectQuery);
			}
			else{
				// Criteria-group lookups run only when criteria groups exist. Otherwise criteria
				// and criteria1 keep their initial value for the owned and managed query, and the
				// criteria-group queries at the end are skipped.
				boolean isCriGrpNotExists = ResourceTabHandler.isCriGrpNotExists();
				ArrayList technicians = new ArrayList();
				ArrayList superAdmins = new ArrayList();
				String criteria="";
				String criteria1="";
				
				if(!isCriGrpNotExists)
				{
					// Loaded once and reused for the readonly and readwrite criteria-group queries
					// near the end.
					technicians = NestedGroupUtils.getTechnicianIds();
					superAdmins = PMPNotificationUtils.getSuperAdminUserIds(true);
					criteria = ResourceTabHandler.constructResGrpUserIdsHashCriteria(userID,superAdmins,technicians);
					criteria1="";
				}
				// Owned and managed accounts; both criteria texts are escaped before they are
				// placed in the template.
				selectQuery=(SPMPConstants.ownedManagedQuery).replaceAll("\\$\\{USER\\:USER_ID\\}", userID.toString());
				selectQuery=selectQuery.replaceAll("\\$\\{CRITERIA\\}", ClientUtil.escapeString(criteria));
				selectQuery=selectQuery.replaceAll("\\$\\{CRITERIA1\\}", ClientUtil.escapeString(criteria1));
				selectQuery=selectQuery+MSPUtil.getMSPCriteriaString("Ptrx_Account.ACCOUNTID",false);
				getAccountIdsFromQuery(selectQuery);
				
          		// The user-group queries run only when this list has entries, so
          		// getLongArrayToString never puts an empty "()" into ${USERGROUP:USERGROUP_ID}.
          		ArrayList userGroupIds = PMPUtils.getUserGroupId(userID); 
				boolean isUserGroupIdsExist = (userGroupIds != null && !userGroupIds.isEmpty());
				
				// Complete access comes first: resource shares to the user, then to the user's
				// groups, then resource-group shares. All of these run before any readonly or
				// readwrite query, so a complete grant is not shadowed by a weaker one.
				selectQuery=(SPMPConstants.resUserQuery).replaceAll("\\$\\{USER\\:USER_ID\\}", userID.toString());
				selectQuery=selectQuery.replaceAll("\\$\\{ACCESSTYPE\\}", "complete");
				selectQuery=selectQuery+MSPUtil.getMSPCriteriaString("Ptrx_Account.ACCOUNTID",false);
				getAccountIdsFromQuery(selectQuery);
				
				if(isUserGroupIdsExist){				
					selectQuery=(SPMPConstants.resUsrGrpQuery).replaceAll("\\$\\{USERGROUP\\:USERGROUP_ID\\}",getLongArrayToString(userGroupIds.toArray()));
					selectQuery=selectQuery.replaceAll("\\$\\{ACCESSTYPE\\}", "complete");
					selectQuery=selectQuery+MSPUtil.getMSPCriteriaString("Ptrx_Account.ACCOUNTID",false);
					getAccountIdsFromQuery(selectQuery);
				}
				
				selectQuery=(SPMPConstants.resGrpUsrQuery).replaceAll("\\$\\{USER\\:USER_ID\\}", userID.toString());
				selectQuery=selectQuery.replaceAll("\\$\\{ACCESSTYPE\\}", "complete");
				selectQuery=selectQuery+MSPUtil.getMSPCriteriaString("Ptrx_Account.ACCOUNTID",false);
				getAccountIdsFromQuery(selectQuery);
				
				if(isUserGroupIdsExist){				
					selectQuery=(SPMPConstants.resGrpUsrGrpQuery).replaceAll("\\$\\{USERGROUP\\:USERGROUP_ID\\}",getLongArrayToString(userGroupIds.toArray()));
					selectQuery=selectQuery.replaceAll("\\$\\{ACCESSTYPE\\}", "complete");
					selectQuery=selectQuery+MSPUtil.getMSPCriteriaString("Ptrx_Account.ACCOUNTID",false);
					getAccountIdsFromQuery(selectQuery);
				}

				// Account-level shares, readonly before readwrite. If account 7 is shared readonly
				// to the user and readwrite to one of the user's groups, the user's readonly query
				// runs first, so 7 lands in the readonly list.
				selectQuery=(SPMPConstants.accountUserQuery).replaceAll("\\$\\{USER\\:USER_ID\\}", userID.toString());
				selectQuery=selectQuery.replaceAll("\\$\\{ACCESSTYPE\\}", "readonly");
				selectQuery=selectQuery+MSPUtil.getMSPCriteriaString("Ptrx_AccountUser.ACCOUNTID",false);
				getAccountIdsFromQuery(selectQuery);
				
				selectQuery=(SPMPConstants.accountUserQuery).replaceAll("\\$\\{USER\\:USER_ID\\}", userID.toString());
				selectQuery=selectQuery.replaceAll("\\$\\{ACCESSTYPE\\}", "readwrite");
				selectQuery=selectQuery+MSPUtil.getMSPCriteriaString("Ptrx_AccountUser.ACCOUNTID",false);
				getAccountIdsFromQuery(selectQuery);
				
				if(isUserGroupIdsExist){				
					selectQuery=(SPMPConstants.accountUsrGrpQuery).replaceAll("\\$\\{USERGROUP\\:USERGROUP_ID\\}",getLongArrayToString(userGroupIds.toArray()));
					selectQuery=selectQuery.replaceAll("\\$\\{ACCESSTYPE\\}", "readonly");
					selectQuery=selectQuery+MSPUtil.getMSPCriteriaString("Ptrx_AccountUserGroup.ACCOUNTID",false);
					getAccountIdsFromQuery(selectQuery);
					
					selectQuery=(SPMPConstants.accountUsrGrpQuery).replaceAll("\\$\\{USERGROUP\\:USERGROUP_ID\\}",getLongArrayToString(userGroupIds.toArray()));
					selectQuery=selectQuery.replaceAll("\\$\\{ACCESSTYPE\\}", "readwrite");
					selectQuery=selectQuery+MSPUtil.getMSPCriteriaString("Ptrx_AccountUserGroup.ACCOUNTID",false);
					getAccountIdsFromQuery(selectQuery);
				}
				
				// Resource-level shares in the same readonly-then-readwrite order, first for the
				// user and then for the user's groups.
				selectQuery=(SPMPConstants.resUserQuery).replaceAll("\\$\\{USER\\:USER_ID\\}", userID.toString());
				selectQuery=selectQuery.replaceAll("\\$\\{ACCESSTYPE\\}", "readonly");
				selectQuery=selectQuery+MSPUtil.getMSPCriteriaString("Ptrx_Account.ACCOUNTID",false);
				getAccountIdsFromQuery(selectQuery);

				selectQuery=(SPMPConstants.resUserQuery).replaceAll("\\$\\{USER\\:USER_ID\\}", userID.toString());
				selectQuery=selectQuery.replaceAll("\\$\\{ACCESSTYPE\\}", "readwrite");
				selectQuery=selectQuery+MSPUtil.getMSPCriteriaString("Ptrx_Account.ACCOUNTID",false);
				getAccountIdsFromQuery(selectQuery);
				
				if(isUserGroupIdsExist){				
					selectQuery=(SPMPConstants.resUsrGrpQuery).replaceAll("\\$\\{USERGROUP\\:USERGROUP_ID\\}",getLongArrayToString(userGroupIds.toArray()));
					selectQuery=selectQuery.replaceAll("\\$\\{ACCESSTYPE\\}", "readonly");
					selectQuery=selectQuery+MSPUtil.getMSPCriteriaString("Ptrx_Account.ACCOUNTID",false);
					getAccountIdsFromQuery(selectQuery);
					
					selectQuery=(SPMPConstants.resUsrGrpQuery).replaceAll("\\$\\{USERGROUP\\:USERGROUP_ID\\}",getLongArrayToString(userGroupIds.toArray()));
					selectQuery=selectQuery.replaceAll("\\$\\{ACCESSTYPE\\}", "readwrite");
					selectQuery=selectQuery+MSPUtil.getMSPCriteriaString("Ptrx_Account.ACCOUNTID",false);
					getAccountIdsFromQuery(selectQuery);
				}
				
				// Resource-group shares, again readonly before readwrite.
				selectQuery=(SPMPConstants.resGrpUsrQuery).replaceAll("\\$\\{USER\\:USER_ID\\}", userID.toString());
				selectQuery=selectQuery.replaceAll("\\$\\{ACCESSTYPE\\}", "readonly");
				selectQuery=selectQuery+MSPUtil.getMSPCriteriaString("Ptrx_Account.ACCOUNTID",false);
				getAccountIdsFromQuery(selectQuery);
				
				selectQuery=(SPMPConstants.resGrpUsrQuery).replaceAll("\\$\\{USER\\:USER_ID\\}", userID.toString());
				selectQuery=selectQuery.replaceAll("\\$\\{ACCESSTYPE\\}", "readwrite");
				selectQuery=selectQuery+MSPUtil.getMSPCriteriaString("Ptrx_Account.ACCOUNTID",false);
				getAccountIdsFromQuery(selectQuery);
				
				if(isUserGroupIdsExist){				
					selectQuery=(SPMPConstants.resGrpUsrGrpQuery).replaceAll("\\$\\{USERGROUP\\:USERGROUP_ID\\}",getLongArrayToString(userGroupIds.toArray()));
					selectQuery=selectQuery.replaceAll("\\$\\{ACCESSTYPE\\}", "readonly");
					selectQuery=selectQuery+MSPUtil.getMSPCriteriaString("Ptrx_Account.ACCOUNTID",false);
					getAccountIdsFromQuery(selectQuery);
					
					selectQuery=(SPMPConstants.resGrpUsrGrpQuery).replaceAll("\\$\\{USERGROUP\\:USERGROUP_ID\\}",getLongArrayToString(userGroupIds.toArray()));
					selectQuery=selectQuery.replaceAll("\\$\\{ACCESSTYPE\\}", "readwrite");
					selectQuery=selectQuery+MSPUtil.getMSPCriteriaString("Ptrx_Account.ACCOUNTID",false);
					getAccountIdsFromQuery(selectQuery);
				}
				
				// Criteria-group shares use a criteria built per access type from the super admin
				// and technician lists loaded above.
				if(!isCriGrpNotExists)
				{
					criteria = ResourceTabHandler.constructResGrpUserIdsHashCriteria(userID,superAdmins,technicians,"readonly");
					criteria1="";
					selectQuery=(SPMPConstants.readOnlyModifyCriGrpQuery).replaceAll("\\$\\{ACCESSTYPE\\}", "readonly");
					selectQuery=selectQuery.replaceAll("\\$\\{CRITERIA\\}", ClientUtil.escapeString(criteria));
					selectQuery=selectQuery.replaceAll("\\$\\{CRITERIA1\\}", ClientUtil.escapeString(criteria1));
					selectQuery=selectQuery+MSPUtil.getMSPCriteriaString("Ptrx_Account.ACCOUNTID",false);
					getAccountIdsFromQuery(selectQuery);
					
					criteria = ResourceTabHandler.constructResGrpUserIdsHashCriteria(userID,superAdmins,technicians,"readwrite");
					criteria1="";
					selectQuery=(SPMPConstants.readOnlyModifyCriGrpQuery).replaceAll("\\$\\{ACCESSTYPE\\}", "readwrite");
					selectQuery=selectQuery.replaceAll("\\$\\{CRITERIA\\}", ClientUtil.escapeString(criteria));
					selectQuery=selectQuery.replaceAll("\\$\\{CRITERIA1\\}", ClientUtil.escapeString(criteria1));
					selectQuery=selectQuery+MSPUtil.getMSPCriteriaString("Ptrx_Account.ACCOUNTID",false);
					getAccountIdsFromQuery(selectQuery);
				}
			}
		}
		catch(Exception ex)
		{
			// A failure part-way leaves whatever ids earlier queries already filed, and the caller
			// still builds its query from them. getAccountIdsFromQuery catches its own query
			// failures, so this catch sees errors from building the templates and from the
			// lookups.
			ex.printStackTrace();
		}
		
	}
	
	/**
	 * fetchAccessibleAccIds(userID), first emptying the share lists when clear is set, then
	 * keeping only the accounts of groupId and of resourceId where given, and with
	 * ownedManagedOnly only the owned and managed (complete) ones.
	 */
	public static void fetchAccessibleAccIds(Long userID, boolean ownedManagedOnly, Long groupId, Long resourceId, boolean clear) throws Exception
	{
		// fetchAccessibleAccIds only appends, so clear is needed when this thread's lists may hold
		// ids from an earlier call.
		if (clear) {
			PMPShareThreadLocal.clearThreadLocalVariables();
		}
		fetchAccessibleAccIds(userID);
		// keep stays null when neither groupId nor resourceId is given, and then no filter is
		// applied.
		ArrayList keep = null;
		if (groupId != null) {
			keep = getResGrpAccIds(new String[] {groupId.toString()});
		}
		if (resourceId != null) {
			ArrayList resAccIds = new ArrayList();
			// The resource's account ids are read from Ptrx_Account rows matched on their
			// RESOURCEID column.
			Iterator it = PersistenceHandler.getObjects("Ptrx_Account", new Criteria(new Column("Ptrx_Account", "RESOURCEID"), resourceId, 0)).getRows("Ptrx_Account");
			while (it.hasNext()) {
				resAccIds.add(((Row) it.next()).get("ACCOUNTID"));
			}
			// With both filters only the intersection is kept; for example, group accounts [5, 7,
			// 9] and resource accounts [7, 8] give keep [7].
			if (keep == null) {
				keep = resAccIds;
			} else {
				keep.retainAll(resAccIds);
			}
		}
		// The lists are changed in place, and nothing is set back through PMPShareThreadLocal
		// afterwards.
		ArrayList readOnly = PMPShareThreadLocal.getreadOnlyShare();
		ArrayList modify = PMPShareThreadLocal.getModifyShare();
		// For owned and managed only, the readonly and readwrite lists are emptied and the
		// complete list is left as it is.
		if (ownedManagedOnly) {
			readOnly.clear();
			modify.clear();
		}
		if (keep != null) {
			PMPShareThreadLocal.getManageShare().retainAll(keep);
			readOnly.retainAll(keep);
			modify.retainAll(keep);
		}
	}

	/**
	 * Resolves the user from the principal name when there is one, otherwise from the
	 * LOGGEDINUSERID request attribute. That attribute must hold a numeric string, or
	 * Long.parseLong throws. The id is then mapped to a name and back to an id through
	 * PersistenceHandler.
	 */
	public static String getComputedQuery(HttpServletRequest request,boolean isResourceQuery) throws Exception
	{
		String userName = null;
		if(request.getUserPrincipal() != null)
		{
			userName = request.getUserPrincipal().getName();
		}
		else
		{
			Long userId = Long.parseLong((String)request.getAttribute("LOGGEDINUSERID"));
			userName  = PMPUtils.getUserName(userId);
		}
		Long userID = PersistenceHandler.getUserId(userName);

		return getComputedQuery(userID,isResourceQuery);
	}

	/**
	 * As getComputedQuery(request, isResourceQuery), for the disabled view when isDisabledView, or
	 * only over what the user owns or manages (complete access) when isManagedOwned; with the
	 * accounts' connection type CONNECTION_TYPE, by which the table views of these accounts
	 * (AMPController, UserFoldersTableController) may also group them.
	 */
	public static String getComputedQuery(HttpServletRequest request,boolean isResourceQuery,boolean isDisabledView,boolean isManagedOwned) throws Exception
	{
		// Unlike the two-flag request form, the id comes straight from LOGGEDINUSERID without a
		// name lookup. isManagedOwned selects the access-level builder with "complete", where
		// isDisabledView has no effect.
		Long userID = request.getUserPrincipal() != null ? PersistenceHandler.getUserId(request.getUserPrincipal().getName()) : Long.valueOf((String) request.getAttribute("LOGGEDINUSERID"));
		String sqlQuery = isManagedOwned ? getComputedQuery(userID, isResourceQuery, "complete") : getComputedQuery(userID, isResourceQuery, isDisabledView);
		// Quoted form for PostgreSQL, plain form otherwise.
		String connectionType = PersistenceHandler.isPGSQL ? ",MAX(\"CONNECTION_TYPE\") AS \"CONNECTION_TYPE\"" : ",MAX(CONNECTION_TYPE) AS CONNECTION_TYPE";
		// replaceFirst hits the wrapper's " from (( " because the outer column list holds no "
		// from ". For example, "...,PTRX_NOTES  from (( " becomes "...,PTRX_NOTES
		// ,MAX(CONNECTION_TYPE) AS CONNECTION_TYPE from (( ". A null from a failed build is passed
		// on unchanged.
		return sqlQuery == null ? null : sqlQuery.replaceFirst(" from \\(\\( ", connectionType + " from (( ");
	}

	/**
	 * Delegates with isDisabledView false.
	 */
	public static String getComputedQuery(Long userID,boolean isResourceQuery) throws Exception
	{
		return getComputedQuery(userID, isResourceQuery, false);
	}


	/**
	 * Super admins get one template, and a super admin in the disabled view gets another. Everyone
	 * else gets one subquery per non-empty share list, in the order complete, readonly, readwrite,
	 * joined by ") UNION ALL (". The wrapper " from (( ... )) AS Ptrx_Pwds" supplies the outer
	 * brackets. For example, complete [1, 2] and readonly [3] give "(( <complete part with (1,2)>
	 * ) UNION ALL ( <readonly part with (3)> ))".
	 */
	public static String getComputedQuery(Long userID,boolean isResourceQuery,boolean isDisabledView) throws Exception
	{
		String sqlQuery="";
		boolean isSuperAdmin=ResourceUtils.isSuperAdmin(userID.longValue());
		String selectQuery="";
		try
		{
			if(isSuperAdmin && !isDisabledView){
				if(isResourceQuery){
					selectQuery=(SPMPConstants.getSuperAdminResourceQuery()).replaceAll("\\$\\{USER\\:USER_ID\\}", userID.toString());
				}
				else{
					selectQuery=(SPMPConstants.getSuperAdminQuery()).replaceAll("\\$\\{USER\\:USER_ID\\}", userID.toString());
				}
				selectQuery=selectQuery.replaceAll("\\$\\{KEY\\}",PMPUtils.getEnterpriseInfo());
				sqlQuery=selectQuery+MSPUtil.getMSPCriteriaString("Ptrx_Resource.RESOURCEID");
			}
			else if(isSuperAdmin && isDisabledView){				
				// The disabled template is used whatever isResourceQuery is; isResourceQuery still
				// chooses the outer column list below.
				selectQuery=(SPMPConstants.getSuperXlsDisabledQuery()).replaceAll("\\$\\{USER\\:USER_ID\\}", userID.toString());
				selectQuery=selectQuery.replaceAll("\\$\\{KEY\\}",PMPUtils.getEnterpriseInfo());
				sqlQuery=selectQuery+MSPUtil.getMSPCriteriaString("Ptrx_Resource.RESOURCEID", false);
			}
			else
			{

				// Fills the thread-local lists read just below; they are cleared again in finally.
				fetchAccessibleAccIds(userID);

				// This first template is also the fallback when all three lists are empty, and in
				// that case its ${ACCESSTYPE} and ${ACCOUNT:ACCOUNT_ID} are still unfilled.
				if(isResourceQuery)
				{	
					selectQuery=(SPMPConstants.getResourceQuery()).replaceAll("\\$\\{USER\\:USER_ID\\}", userID.toString());
				}
				else
				{
					selectQuery=(SPMPConstants.getPasswordQuery()).replaceAll("\\$\\{USER\\:USER_ID\\}", userID.toString());
				}
				selectQuery=selectQuery.replaceAll("\\$\\{KEY\\}",PMPUtils.getEnterpriseInfo());
				ArrayList manageAccIds = PMPShareThreadLocal.getManageShare();
				ArrayList readOnlyAccIds = PMPShareThreadLocal.getreadOnlyShare();
				ArrayList modifyAccIds = PMPShareThreadLocal.getModifyShare();
				// A null or empty list adds no part, so a user with only readonly shares gets just
				// the readonly part.
				if(manageAccIds!=null && !manageAccIds.isEmpty()){
					selectQuery=selectQuery.replaceAll("\\$\\{ACCESSTYPE\\}", "complete");
					selectQuery=selectQuery.replaceAll("\\$\\{ACCOUNT\\:ACCOUNT_ID\\}", getLongArrayToString(manageAccIds.toArray()));
					sqlQuery=selectQuery;
				}
				// Each later part starts from a fresh template because selectQuery already had its
				// placeholders replaced.
				if(readOnlyAccIds!=null && !readOnlyAccIds.isEmpty()){
					if(isResourceQuery)
					{	
						selectQuery=(SPMPConstants.getResourceQuery()).replaceAll("\\$\\{USER\\:USER_ID\\}", userID.toString());
					}
					else
					{
						selectQuery=(SPMPConstants.getPasswordQuery()).replaceAll("\\$\\{USER\\:USER_ID\\}", userID.toString());
					}
					selectQuery=selectQuery.replaceAll("\\$\\{KEY\\}",PMPUtils.getEnterpriseInfo());
					selectQuery=selectQuery.replaceAll("\\$\\{ACCESSTYPE\\}", "readonly");
					selectQuery=selectQuery.replaceAll("\\$\\{ACCOUNT\\:ACCOUNT_ID\\}", getLongArrayToString(readOnlyAccIds.toArray()));
					if(sqlQuery.equals("")){
						sqlQuery=selectQuery;
					}
					else{
						sqlQuery=sqlQuery+") UNION ALL ("+selectQuery;
					}
				}

				if(modifyAccIds!=null &&!modifyAccIds.isEmpty()){
					if(isResourceQuery)
					{	
						selectQuery=(SPMPConstants.getResourceQuery()).replaceAll("\\$\\{USER\\:USER_ID\\}", userID.toString());
					}
					else
					{
						selectQuery=(SPMPConstants.getPasswordQuery()).replaceAll("\\$\\{USER\\:USER_ID\\}", userID.toString());
					}
					selectQuery=selectQuery.replaceAll("\\$\\{KEY\\}",PMPUtils.getEnterpriseInfo());
					selectQuery=selectQuery.replaceAll("\\$\\{ACCESSTYPE\\}", "readwrite");
					selectQuery=selectQuery.replaceAll("\\$\\{ACCOUNT\\:ACCOUNT_ID\\}", getLongArrayToString(modifyAccIds.toArray()));
					if(sqlQuery.equals("")){
						sqlQuery=selectQuery;
					}
					else{
						sqlQuery=sqlQuery+") UNION ALL ("+selectQuery;
					}
				}

			}

			// Outer column list per database; PostgreSQL needs the quoted names. The resource form
			// uses MIN(PTRX_AID) and MAX(PTRX_ATYPE). The password form uses MAX(PTRX_TIME) on
			// PostgreSQL and SQL Server but plain PTRX_TIME otherwise. SQL Server places
			// PTRX_ATYPE after MAX(PTRX_TIME) and PostgreSQL before it, so result columns are best
			// read by name.
			String selectColumns="";

				if(PersistenceHandler.isPGSQL){
				if(isResourceQuery){
					selectColumns="select \"PTRX_RID\",MIN(\"PTRX_AID\") AS \"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",MAX(\"PTRX_ATYPE\") AS \"PTRX_ATYPE\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\" ";
				}
				else{
					selectColumns="select \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_ATYPE\",MAX(\"PTRX_TIME\") AS \"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\" ";
				}
				
			}
				else if (PersistenceHandler.isMSSQL) {
				if (isResourceQuery) {
					selectColumns = "select PTRX_RID,MIN(PTRX_AID) AS PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,MAX(PTRX_ATYPE) AS PTRX_ATYPE,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24 ";
				} else {
					selectColumns = "select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD, MAX(PTRX_TIME) AS PTRX_TIME,PTRX_ATYPE,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES ";
				}
			}
			else
			{
				if(isResourceQuery){
					selectColumns="select PTRX_RID,MIN(PTRX_AID) AS PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,MAX(PTRX_ATYPE) AS PTRX_ATYPE,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24 ";
				}
				else{
					selectColumns="select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_TIME,PTRX_ATYPE,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES ";
				}
			}

			// No part was built, which happens for a non-super-admin with no shares. The fallback
			// template gets "complete" and the one-value list "(-1)", which keeps the IN list from
			// being an empty "()".
			if(sqlQuery.equals("")){
				selectQuery=selectQuery.replaceAll("\\$\\{ACCESSTYPE\\}", "complete");
				selectQuery=selectQuery.replaceAll("\\$\\{ACCOUNT\\:ACCOUNT_ID\\}", "(-1)");
				sqlQuery=selectColumns+" from (( "+selectQuery+" )) AS Ptrx_Pwds";
			}
			else{
				sqlQuery=selectColumns+" from (( "+sqlQuery+" )) AS Ptrx_Pwds";
			}

		}
		catch(Exception exc)
		{
			// Any failure is logged only at FINEST and becomes a null result. The finally block
			// clears the thread-local lists in every outcome, so they do not carry into the next
			// call on this thread.
			log.log(Level.FINEST, exc.getMessage(), exc);
			return(null);
		}
		finally{
			PMPShareThreadLocal.clearThreadLocalVariables();
		}

		return sqlQuery;

	}
	
	/**
	 * Like the three-flag builder, but it includes accounts from accessPermissionLevel upward.
	 * "readonly" takes all three lists, "readwrite" takes the readwrite and complete lists, and
	 * "complete" takes only the complete list. Super admins get the plain super admin template,
	 * and the level is not applied to them.
	 */
	public static String getComputedQuery(Long userID,boolean isResourceQuery,String accessPermissionLevel) throws Exception
	{
		String sqlQuery="";
		boolean isSuperAdmin=ResourceUtils.isSuperAdmin(userID.longValue());
		String selectQuery="";
		try
		{
			if(isSuperAdmin){
				if(isResourceQuery){
					selectQuery=(SPMPConstants.getSuperAdminResourceQuery()).replaceAll("\\$\\{USER\\:USER_ID\\}", userID.toString());
				}
				else{
					selectQuery=(SPMPConstants.getSuperAdminQuery()).replaceAll("\\$\\{USER\\:USER_ID\\}", userID.toString());
				}
				selectQuery=selectQuery.replaceAll("\\$\\{KEY\\}",PMPUtils.getEnterpriseInfo());
				sqlQuery=selectQuery+MSPUtil.getMSPCriteriaString("Ptrx_Resource.RESOURCEID");				
			}
			else
			{
				fetchAccessibleAccIds(userID);

				ArrayList manageAccIds = PMPShareThreadLocal.getManageShare();
				ArrayList readOnlyAccIds = PMPShareThreadLocal.getreadOnlyShare();
				ArrayList modifyAccIds = PMPShareThreadLocal.getModifyShare();
				String permissionLevel = accessPermissionLevel;
				int accessLevel = -1;
				// A level outside the three cases leaves accessLevel at -1, so no case below runs
				// and the fallback query is returned. A null level makes the string switch throw
				// NullPointerException, which the catch turns into null.
				switch(permissionLevel) {
				case "readwrite":
					accessLevel = 1;
					break;
				case "readonly":
					accessLevel = 0;
					break;
				case "complete":
					accessLevel = 2;
					break;
				}
				// Each level also includes the accounts of all higher levels (intentional fall-through)
				switch(accessLevel) {
					// Here the parts come in the order readonly, readwrite, complete. For example,
					// level "readwrite" with readwrite [4] and complete [1] gives "(( <readwrite
					// part (4)> ) UNION ALL ( <complete part (1)> ))".
					case 0:
						if(readOnlyAccIds!=null && !readOnlyAccIds.isEmpty()){
							if(isResourceQuery){	
								selectQuery=(SPMPConstants.getResourceQuery()).replaceAll("\\$\\{USER\\:USER_ID\\}", userID.toString());
							}
							else{
								selectQuery=(SPMPConstants.getPasswordQuery()).replaceAll("\\$\\{USER\\:USER_ID\\}", userID.toString());
							}
							selectQuery=selectQuery.replaceAll("\\$\\{KEY\\}",PMPUtils.getEnterpriseInfo());
							selectQuery=selectQuery.replaceAll("\\$\\{ACCESSTYPE\\}", "readonly");
							selectQuery=selectQuery.replaceAll("\\$\\{ACCOUNT\\:ACCOUNT_ID\\}", getLongArrayToString(readOnlyAccIds.toArray()));
							if(sqlQuery.equals("")){
								sqlQuery=selectQuery;
						   }
							else{
								sqlQuery=sqlQuery+") UNION ALL ("+selectQuery;
				              }
				        }
			           case 1:	
				if(modifyAccIds!=null &&!modifyAccIds.isEmpty()){
					if(isResourceQuery){	
						selectQuery=(SPMPConstants.getResourceQuery()).replaceAll("\\$\\{USER\\:USER_ID\\}", userID.toString());
					 }
					else{
						selectQuery=(SPMPConstants.getPasswordQuery()).replaceAll("\\$\\{USER\\:USER_ID\\}", userID.toString());
				  }
					selectQuery=selectQuery.replaceAll("\\$\\{KEY\\}",PMPUtils.getEnterpriseInfo());
					selectQuery=selectQuery.replaceAll("\\$\\{ACCESSTYPE\\}", "readwrite");
					selectQuery=selectQuery.replaceAll("\\$\\{ACCOUNT\\:ACCOUNT_ID\\}", getLongArrayToString(modifyAccIds.toArray()));
					if(sqlQuery.equals("")){
						sqlQuery=selectQuery;
					}
					else{
						sqlQuery=sqlQuery+") UNION ALL ("+selectQuery;
				  }
			}
			case 2:
				if(manageAccIds!=null && !manageAccIds.isEmpty()){
					if(isResourceQuery){	
						selectQuery=(SPMPConstants.getResourceQuery()).replaceAll("\\$\\{USER\\:USER_ID\\}", userID.toString());
					}
					else{
						selectQuery=(SPMPConstants.getPasswordQuery()).replaceAll("\\$\\{USER\\:USER_ID\\}", userID.toString());
				}
					selectQuery=selectQuery.replaceAll("\\$\\{KEY\\}",PMPUtils.getEnterpriseInfo());
					selectQuery=selectQuery.replaceAll("\\$\\{ACCESSTYPE\\}", "complete");
					selectQuery=selectQuery.replaceAll("\\$\\{ACCOUNT\\:ACCOUNT_ID\\}", getLongArrayToString(manageAccIds.toArray()));	
					if(sqlQuery.equals("")){
						sqlQuery=selectQuery;
					}
					else{
						sqlQuery=sqlQuery+") UNION ALL ("+selectQuery;
				     }
			}  
		        }
			}

			String selectColumns="";

			if(PersistenceHandler.isPGSQL){
				if(isResourceQuery){
					selectColumns="select \"PTRX_RID\",MIN(\"PTRX_AID\") AS \"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",MAX(\"PTRX_ATYPE\") AS \"PTRX_ATYPE\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\" ";
				}
				else{
					selectColumns="select \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_ATYPE\",MAX(\"PTRX_TIME\") AS \"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\" ";
				}
				
			}
				else if (PersistenceHandler.isMSSQL) {
				if (isResourceQuery) {
					selectColumns = "select PTRX_RID,MIN(PTRX_AID) AS PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,MAX(PTRX_ATYPE) AS PTRX_ATYPE,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24 ";
				} else {
					selectColumns = "select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD, MAX(PTRX_TIME) AS PTRX_TIME,PTRX_ATYPE,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES ";
				}
			}
			
			else
			{
				if(isResourceQuery){
					selectColumns="select PTRX_RID,MIN(PTRX_AID) AS PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,MAX(PTRX_ATYPE) AS PTRX_ATYPE,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24 ";
				}
				else{
					selectColumns="select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_TIME,PTRX_ATYPE,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES ";
				}
			}

			// selectQuery is only set together with sqlQuery here, so it is still empty when no
			// part was built. groupAccountsQuery then supplies the complete "(-1)" query, and the
			// two replacements after it find no placeholder left.
			if(sqlQuery.equals("")){
				if(selectQuery.equals("")){
					selectQuery=groupAccountsQuery(userID, isResourceQuery, "complete", "(-1)");
				}
				selectQuery=selectQuery.replaceAll("\\$\\{ACCESSTYPE\\}", "complete");
				selectQuery=selectQuery.replaceAll("\\$\\{ACCOUNT\\:ACCOUNT_ID\\}", "(-1)");
				sqlQuery=selectColumns+" from (( "+selectQuery+" )) AS Ptrx_Pwds";
			}
			else{
				sqlQuery=selectColumns+" from (( "+sqlQuery+" )) AS Ptrx_Pwds";
			}

		}
		catch(Exception exc)
		{
			// Same failure handling as the three-flag builder: a null result, with the lists
			// cleared in finally.
			log.log(Level.FINEST, exc.getMessage(), exc);
			return(null);
		}
		finally{
			PMPShareThreadLocal.clearThreadLocalVariables();
		}

		return sqlQuery;

	}

	/**
	 * Builds the query for one resource group; it is not wrapped in the outer select and does not
	 * use the share lists. A criteria group reuses the super admin template with " WHERE " and its
	 * escaped criteria appended, and any other group fills ${GROUP:GROUP_ID} in
	 * getResourceGroupQuery1. The super admin and technician lookups run before the try, so their
	 * failures reach the caller, while later failures give null.
	 */
	public static String getComputedQuery(Long userID,Long groupID) throws Exception
	{
		String selectQuery="";
		ArrayList superAdmins = PMPNotificationUtils.getSuperAdminUserIds(true);
		ArrayList technicians = NestedGroupUtils.getTechnicianIds();
		try
		{
			if(PersistenceHandler.isCriteriaGroup(groupID))
			{
				String criteria = ResourceTabHandler.getCriteriaQuery(groupID,superAdmins,technicians);
				selectQuery=(SPMPConstants.getSuperAdminQuery()).replaceAll("\\$\\{USER\\:USER_ID\\}", userID.toString());
				selectQuery = selectQuery.replaceAll("\\$\\{KEY\\}",PMPUtils.getEnterpriseInfo());
				selectQuery += " WHERE "+ ClientUtil.escapeString(criteria);
				selectQuery += MSPUtil.getMSPCriteriaString("Ptrx_Resource.RESOURCEID", false);
			}
			else
			{
				selectQuery=(SPMPConstants.getResourceGroupQuery1()).replaceAll("\\$\\{USER\\:USER_ID\\}", userID.toString());
				selectQuery=selectQuery.replaceAll("\\$\\{KEY\\}",PMPUtils.getEnterpriseInfo());
				selectQuery=selectQuery.replaceAll("\\$\\{GROUP\\:GROUP_ID\\}",groupID.toString());
				selectQuery=selectQuery+MSPUtil.getMSPCriteriaString("Ptrx_Resource.RESOURCEID", false);
			}
			return selectQuery;
		}
		catch(Exception exc)
		{
			log.log(Level.FINEST, exc.getMessage(), exc);
			return(null);
		}
	}

	public static String getPasswordGroupQuery(Long userId, Long grpId)
	{
		return getPasswordGroupQuery(userId,grpId,false);	   
	}

	public static String getResourceGroupQuery(Long userId, Long grpId)
	{
		return getPasswordGroupQuery(userId,grpId,true);	   
	}

	/**
	 * Fills the group template with the group's account ids and the user's access type for that
	 * group; a null or empty id list becomes "(-1)". The result is not wrapped in the outer
	 * select.
	 */
	public static String getPasswordGroupQuery(Long userId, Long grpId, boolean isResourceQuery)
	{
		String[] groupId = new String[1];
		groupId[0]=grpId.toString();
		ArrayList accountIds = getResGrpAccIds(groupId);
		String accessType=PMPUtils.getAccessType(grpId,userId);
		// On PostgreSQL and SQL Server the access type words are swapped for the fixed codes shown
		// before substitution; other databases receive the words themselves.
		if(accessType!=null && (PersistenceHandler.isPGSQL || PersistenceHandler.isMSSQL))
		{
			if(accessType.equals("readonly"))
				accessType="13";
			else if(accessType.equals("readwrite"))
				accessType="15";
			else if(accessType.equals("complete"))
				accessType="3";           
		}
		String selectQuery="";
		if(isResourceQuery)
		{
			selectQuery = SPMPConstants.getResourceGroupQuery();
		}
		else
		{
			selectQuery = SPMPConstants.getPasswordGroupQuery();
		}
		selectQuery=selectQuery.replaceAll("\\$\\{USER\\:USER_ID\\}",userId.toString());
		selectQuery=selectQuery.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
		selectQuery=selectQuery.replaceAll("\\$\\{ACCESSTYPE\\}",accessType);
		if(accountIds==null || accountIds.isEmpty())
		{
			selectQuery=selectQuery.replaceAll("\\$\\{ACCOUNT\\:ACCOUNT_ID\\}","(-1)");
		}
		else
		{
			selectQuery=selectQuery.replaceAll("\\$\\{ACCOUNT\\:ACCOUNT_ID\\}",getLongArrayToString(accountIds.toArray()));
		}
		return selectQuery;
	}
	/**
	 * The resource group's account ids ("accountList") and the ids of its resources that have no
	 * account ("resourceList").
	 */
	public static java.util.HashMap<String, ArrayList> getResGrpAccountEmptyResourceList(String groupId) throws Exception
	{
		// getLong yields 0 for the NULL ACCOUNTID that a resource without accounts brings through
		// the left join, and remove(Object) drops the first such 0.
		ArrayList accountIds = getResGrpAccIds(new String[] {groupId});
		accountIds.remove(Long.valueOf(0L));
		// Each group resource id found as RESOURCEID on some Ptrx_Account row is removed from the
		// copy. For example, resources [10, 11, 12] with accounts only on 10 and 12 leave
		// resourceList [11].
		ArrayList resourceIds = getResGrpAccIds(new String[] {groupId}, true);
		ArrayList emptyResourceIds = new ArrayList();
		if (resourceIds != null && !resourceIds.isEmpty()) {
			emptyResourceIds.addAll(resourceIds);
			Iterator it = PersistenceHandler.getObjects("Ptrx_Account", new Criteria(new Column("Ptrx_Account", "RESOURCEID"), resourceIds.toArray(), 8)).getRows("Ptrx_Account");
			while (it.hasNext()) {
				emptyResourceIds.remove(((Row) it.next()).get("RESOURCEID"));
			}
		}
		java.util.HashMap<String, ArrayList> lists = new java.util.HashMap<String, ArrayList>();
		lists.put("accountList", accountIds);
		lists.put("resourceList", emptyResourceIds);
		return lists;
	}

	/**
	 * As getComputedQuery(userID, isResourceQuery, isDisabledView), or from accessPermissionLevel up
	 * (isManagedOwned alone: "complete"). With the lists of getResGrpAccountEmptyResourceList, only
	 * the group's accounts that the user may see, filled into ${ACCOUNT:ACCOUNT_ID} per access type
	 * as the group views do.
	 */
	public static String getComputedQuery(Long userID, boolean isResourceQuery, boolean isDisabledView, boolean isManagedOwned, java.util.HashMap<String, ArrayList> groupLists, String accessPermissionLevel) throws Exception
	{
		// accessPermissionLevel wins over isManagedOwned; with neither, the level is null and all
		// three access types are included below.
		String level = accessPermissionLevel != null ? accessPermissionLevel : (isManagedOwned ? "complete" : null);
		// Without group lists the call goes to the access-level builder when a level is known, and
		// otherwise to the three-flag builder.
		if (groupLists == null) {
			return level != null ? getComputedQuery(userID, isResourceQuery, level) : getComputedQuery(userID, isResourceQuery, isDisabledView);
		}
		ArrayList groupAccIds = groupLists.get("accountList") != null ? groupLists.get("accountList") : new ArrayList();
		String sqlQuery = "";
		try
		{
			// Cleared first because fetchAccessibleAccIds only appends to whatever this thread's
			// lists already hold.
			PMPShareThreadLocal.clearThreadLocalVariables();
			fetchAccessibleAccIds(userID);
			String[] accessTypes = {"complete", "readwrite", "readonly"};
			ArrayList[] shares = {PMPShareThreadLocal.getManageShare(), PMPShareThreadLocal.getModifyShare(), PMPShareThreadLocal.getreadOnlyShare()};
			// levels counts how many entries of the two arrays are used: "complete" takes 1,
			// "readwrite" takes 2, and anything else, null included, takes all 3.
			int levels = "complete".equals(level) ? 1 : ("readwrite".equals(level) ? 2 : 3);
			for (int i = 0; i < levels; i++) {
				// Each share is copied before retainAll, so the thread-local list itself is not
				// narrowed. For example, complete [1, 2, 3], readwrite [4], group accounts [2, 4,
				// 9] and level "readwrite" give a complete part over (2) and a readwrite part over
				// (4).
				ArrayList ids = shares[i] == null ? new ArrayList() : new ArrayList(shares[i]);
				ids.retainAll(groupAccIds);
				if (!ids.isEmpty()) {
					String selectQuery = groupAccountsQuery(userID, isResourceQuery, accessTypes[i], getLongArrayToString(ids.toArray()));
					sqlQuery = sqlQuery.equals("") ? selectQuery : sqlQuery + ") UNION ALL (" + selectQuery;
				}
			}
			// When no group account is visible, a complete query over "(-1)" keeps the IN list
			// non-empty.
			if (sqlQuery.equals("")) {
				sqlQuery = groupAccountsQuery(userID, isResourceQuery, "complete", "(-1)");
			}
			// Unlike the other builders there is no catch, so failures reach the caller while
			// finally still clears the lists. Once groupLists is given, isDisabledView has no
			// effect.
			return selectColumns(isResourceQuery) + " from (( " + sqlQuery + " )) AS Ptrx_Pwds";
		}
		finally
		{
			PMPShareThreadLocal.clearThreadLocalVariables();
		}
	}

	public static String getComputedQuery(Long userID, boolean isResourceQuery, boolean isDisabledView, boolean isManagedOwned, java.util.HashMap<String, ArrayList> groupLists) throws Exception
	{
		return getComputedQuery(userID, isResourceQuery, isDisabledView, isManagedOwned, groupLists, null);
	}

	/**
	 * Fills the four placeholders of the password or resource template; accountIds must already be
	 * a bracketed list such as "(4,5)".
	 */
	private static String groupAccountsQuery(Long userID, boolean isResourceQuery, String accessType, String accountIds)
	{
		String selectQuery = (isResourceQuery ? SPMPConstants.getResourceQuery() : SPMPConstants.getPasswordQuery()).replaceAll("\\$\\{USER\\:USER_ID\\}", userID.toString());
		selectQuery = selectQuery.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
		selectQuery = selectQuery.replaceAll("\\$\\{ACCESSTYPE\\}", accessType);
		return selectQuery.replaceAll("\\$\\{ACCOUNT\\:ACCOUNT_ID\\}", accountIds);
	}

	/** The outer select of getComputedQuery for the database in use. */
	private static String selectColumns(boolean isResourceQuery)
	{
		// One column list for all databases, in the PostgreSQL order of the other builders. The
		// password form uses MAX(PTRX_TIME) even where those builders list PTRX_TIME plain.
		String columns = isResourceQuery
				? "PTRX_RID,MIN(PTRX_AID) AS PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,MAX(PTRX_ATYPE) AS PTRX_ATYPE,PTRX_DNSN,PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24"
				: "PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,MAX(PTRX_TIME) AS PTRX_TIME,PTRX_DNSN,PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES";
		if (PersistenceHandler.isPGSQL) {
			// Quotes each upper-case name that is followed by a comma, a closing bracket or the
			// end of the text. So "MIN(PTRX_AID) AS PTRX_AID,PTRX_RNAME" becomes MIN("PTRX_AID")
			// AS "PTRX_AID","PTRX_RNAME", while MIN, MAX and AS stay bare because a bracket or
			// space follows them.
			columns = columns.replaceAll("([A-Z][A-Z0-9_]*)(?=[,)]|$)", "\"$1\"");
		}
		return "select " + columns + " ";
	}

	public static ArrayList getResGrpAccIds(String[] groupId)
	{
		return getResGrpAccIds(groupId,false);
	}

	/**
	 * Splits the ids into criteria and static groups and skips empty strings; a non-numeric id
	 * makes new Long throw NumberFormatException. Static results come first, and criteria results
	 * are appended after any equal ids are removed, so an id found by both kinds is not repeated
	 * by that merge. With isResourceId the list holds resource ids, and with no usable id it is
	 * empty.
	 */
	public static ArrayList getResGrpAccIds(String[] groupId, boolean isResourceId)
	{
		ArrayList accountIds = new ArrayList();
		ArrayList criteriaAccIds = new ArrayList();
		int groupIdSize = groupId.length;

		ArrayList staticGroupIds = new ArrayList();
		ArrayList criteriaGroupIds = new ArrayList();
		for(int i=0;i<groupIdSize;i++)
		{
			if(!groupId[i].equals(""))
			{
				if(PersistenceHandler.isCriteriaGroup(new Long(groupId[i])))
					criteriaGroupIds.add(groupId[i]);
				else
					staticGroupIds.add(groupId[i]);
			}
		}
		if(staticGroupIds.size() > 0)
		{
			accountIds = getStaticGrpAccIds(staticGroupIds,isResourceId);
		}
		if(criteriaGroupIds.size() >0)
		{
			criteriaAccIds = getCriteriaGrpAccIds(criteriaGroupIds,isResourceId);
			accountIds.removeAll(criteriaAccIds);
			accountIds.addAll(criteriaAccIds);
		}
		return accountIds;
	}

	public static ArrayList getStaticGrpAccIds(ArrayList groupId)
	{
		return getStaticGrpAccIds(groupId,false);  
	}

	/**
	 * Reads the ids with one SQL query over Ptrx_ResourceGroupMembers joined to Ptrx_Owner, with
	 * the group ids put into the IN list as given; for example, [3, 8] gives " (3,8) ". The
	 * account form left-joins Ptrx_Account, so a resource without accounts yields 0 from getLong.
	 * A null or empty group list and any query failure both return null rather than an empty list.
	 */
	public static ArrayList getStaticGrpAccIds(ArrayList groupId, boolean isResourceId)
	{
		ArrayList arr=new ArrayList();
		String query="";
		if(isResourceId)
			query="select Ptrx_Resource.RESOURCEID AS PTRX_RID from Ptrx_Resource inner join Ptrx_Owner on Ptrx_Resource.RESOURCEID=Ptrx_Owner.RESOURCEID inner join Ptrx_ResourceGroupMembers on Ptrx_Resource.RESOURCEID=Ptrx_ResourceGroupMembers.RESOURCEID where ";
		else
			query="select Ptrx_Account.ACCOUNTID AS PTRX_AID from Ptrx_Resource left join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID inner join Ptrx_Owner on Ptrx_Resource.RESOURCEID=Ptrx_Owner.RESOURCEID inner join Ptrx_ResourceGroupMembers on Ptrx_Resource.RESOURCEID=Ptrx_ResourceGroupMembers.RESOURCEID where ";
		query=query+" Ptrx_ResourceGroupMembers.GROUPID IN ";
		// The check comes after the query prefix is built, but nothing is run for an empty list.
		if(groupId==null || groupId.size() < 1)
		{
			return null;
		}
		String grpIds = "";
		for(int i=0;i<groupId.size();i++)
		{
			if(i==0)
			{
				grpIds+=groupId.get(i);
			}
			else
			{
				grpIds+=","+groupId.get(i);
			}
		}    
		query+=" ("+grpIds+") ";
		QueryUtil quObj=new QueryUtil();
		ResultSet dataSet=null;
		try
		{
			dataSet = quObj.executeQuery(query);
			Long accId=null;
			while(dataSet.next())
			{
				accId=dataSet.getLong(1);
				arr.add(accId);
			}
		}
		catch(Exception exc)
		{
			log.log(Level.FINEST, exc.getMessage(), exc);
			return null;
		}
		finally{
			quObj.safeClose(dataSet);
		}
		return(arr);  
	}

	public static ArrayList getCriteriaGrpAccIds(ArrayList groupId)
	{
		return getCriteriaGrpAccIds(groupId,false);
	}

	/**
	 * Same contract as the static lookup, but for criteria groups. ResourceTabHandler builds the
	 * WHERE text from the groups, super admins and technicians, over joins to Ptrx_Password and
	 * the resource system tables that the criteria may reference, and the MSP criteria is
	 * appended. The resource form groups by RESOURCEID, so each resource comes once; the account
	 * form can hold 0 for a resource without accounts. Any failure gives null.
	 */
	public static ArrayList getCriteriaGrpAccIds(ArrayList groupId, boolean isResourceId)
	{
		ArrayList arr=new ArrayList();
		QueryUtil quObj=new QueryUtil();
		ResultSet dataSet=null;
		try
		{
			ArrayList superAdmins = PMPNotificationUtils.getSuperAdminUserIds(true);
			ArrayList technicians = NestedGroupUtils.getTechnicianIds();
			String criteria = ResourceTabHandler.getCriteriaGroupQuery(groupId,superAdmins,technicians);
			String selectQuery="";
			if(isResourceId)
				selectQuery="select Ptrx_Resource.RESOURCEID AS PTRX_RID from Ptrx_Resource inner join Ptrx_Owner on Ptrx_Resource.RESOURCEID=Ptrx_Owner.RESOURCEID left join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID left join Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID left join Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID left join Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID ";
			else
				selectQuery="select Ptrx_Account.ACCOUNTID AS PTRX_AID from Ptrx_Resource left join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID  inner join Ptrx_Owner on Ptrx_Resource.RESOURCEID=Ptrx_Owner.RESOURCEID left join Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID left join Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID left join Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID ";
			selectQuery=selectQuery+ "WHERE "+criteria;

			selectQuery=selectQuery+MSPUtil.getMSPCriteriaString("Ptrx_Resource.RESOURCEID",false);
			if(isResourceId)
			{
				selectQuery=selectQuery+ " GROUP BY Ptrx_Resource.RESOURCEID";
			}
			dataSet = quObj.executeQuery(selectQuery);
			Long accId=null;
			while(dataSet.next())
			{
				accId=dataSet.getLong(1);
				arr.add(accId);
			}
		}
		catch(Exception exc)
		{
			log.log(Level.FINEST, exc.getMessage(), exc);
			return null;
		}
		finally{
			quObj.safeClose(dataSet);
		}
		return(arr);  
	}

	/**
	 * Runs a query whose first column is an account id and whose second is an access type, and
	 * files each new id into the thread-local lists. "complete" goes to the manage list,
	 * "readonly" to the readonly list, and anything else, null included, to the readwrite list. An
	 * id already in any list is skipped, so with rows (7, readonly) then (7, readwrite), 7 stays
	 * readonly. Query failures are logged at FINEST and not rethrown.
	 */
	public static void getAccountIdsFromQuery(String query) throws Exception
	{

		QueryUtil quObj=new QueryUtil();
		ResultSet dataSet=null;
		ArrayList manageAccIds = PMPShareThreadLocal.getManageShare();
		ArrayList readOnlyAccIds = PMPShareThreadLocal.getreadOnlyShare();
		ArrayList modifyAccIds = PMPShareThreadLocal.getModifyShare();
		try
		{
			dataSet = quObj.executeQuery(query);
			Long accountId=null;
			String accessType="";
			while(dataSet.next())
			{
				// getLong returns 0 for a NULL id, and that 0 is then filed like any other id.
				accountId=dataSet.getLong(1);
				accessType=dataSet.getString(2);
				if(manageAccIds.contains(accountId) || readOnlyAccIds.contains(accountId) || modifyAccIds.contains(accountId)){
					continue;	   
				}
				else if(accessType!=null && accessType.equals("complete")){
					manageAccIds.add(accountId);
				}
				else if(accessType!=null && accessType.equals("readonly")){
					readOnlyAccIds.add(accountId);
				}
				else{
					modifyAccIds.add(accountId);
				}
			}
			// The lists are stored back after the loop; this step does not run when the query
			// fails.
			PMPShareThreadLocal.setManageShare(manageAccIds);
			PMPShareThreadLocal.setreadOnlyShare(readOnlyAccIds);
			PMPShareThreadLocal.setModifyShare(modifyAccIds);
		}
		catch(Exception exc)
		{
			log.log(Level.FINEST, exc.getMessage(), exc);
		}
		finally{
			quObj.safeClose(dataSet);
		}
	}

	/**
	 * Renders the values as a bracketed, comma-separated SQL list through their string form; for
	 * example, [3, 7] gives "(3,7)". An empty array gives "()", so callers check for empty lists
	 * first and use "(-1)" instead.
	 */
	public static String getLongArrayToString(Object[] lArray)
	{
		StringBuilder arr=new StringBuilder();
		arr.append("(");
		for(int i=0 ; i<lArray.length; i++)
		{
			if(i!=0)
			{
				arr.append(",");
			}
			arr.append(lArray[i]);
		}
		arr.append(")");
		return arr.toString();
	}

	/**
	 * Reads the Ptrx_ResourceGroup rows that meet both a USERID condition against 0 and a
	 * GROUPNAME condition against "Default Group", and returns their GROUPID values. A failure is
	 * logged at INFO with its message and at FINEST with the trace, and the ids gathered so far
	 * are returned, possibly none.
	 */
	public static ArrayList getAllAddedGroupIds()
	{
		ArrayList allGrpIds = new ArrayList();
		try
		{
			Criteria criteria = new Criteria(new Column("Ptrx_ResourceGroup", "USERID"), Integer.valueOf(0), 5);
			criteria=criteria.and(new Criteria(new Column("Ptrx_ResourceGroup", "GROUPNAME"), "Default Group", 1));
			DataObject groupDO=PersistenceHandler.getObjects("Ptrx_ResourceGroup",criteria);
			Iterator it = groupDO.getRows("Ptrx_ResourceGroup");
			while(it.hasNext())
			{
				Row rw = (Row)it.next();
				Long groupId = (Long)rw.get("GROUPID");
				allGrpIds.add(groupId);
			}
		}
		catch(Exception ex) 
		{
			log.log(Level.INFO,ex.getMessage());
			log.log(Level.FINEST, ex.getMessage(), ex);
		}
		return allGrpIds;
	}

	/**
	 * Same bracketed form as getLongArrayToString but for a list; an empty list gives "(0)"
	 * instead of "()", and [12] gives "(12)". A null list throws.
	 */
	public static String getArrayListToString(ArrayList list)
	{
		StringBuilder arr=new StringBuilder();
		if(!list.isEmpty())
		{
			arr.append("(");
			for(int i=0 ; i<list.size(); i++)
			{
				if(i!=0)
				{
					arr.append(",");
				}
				arr.append(list.get(i));
			}
			arr.append(")");
		}
		else
		{
			arr.append("(0)");
		}
		return arr.toString();
	}

}
