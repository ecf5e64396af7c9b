/*
 * Builds and runs query-engine SELECT queries that list resources with their accounts, owners,
 * passwords, access-control settings, systems and TOTP details, scoped to one user. A caller first
 * gets a base query from one of the get...Query methods, which reset and fill the shared queryImpl
 * and selectedColumns fields. It then optionally narrows the query with addSearchCriteria,
 * addRange and addSortColumns. Finally it reads the SQL through getSelectQueryString or counts
 * matching accounts through getTotalRowsCount. Every builder mutates the same queryImpl, so calls
 * on one instance must not interleave between different queries.
 */
package com.adventnet.passtrix.restapi.resources;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.DerivedTable;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.NestedGroupUtils;
import com.adventnet.passtrix.ResourceUtils;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONObject;

public class ResourceQueryUtils {
	
	/**
	 * User whose favourites, recent passwords and shared-account permissions scope the queries
	 * built here.
	 */
	public long userId;
	/**
	 * Query under construction. It is null until initializeQuery runs, and each get...Query call
	 * replaces it.
	 */
	public SelectQueryImpl queryImpl;
	/**
	 * Columns already selected, kept so that join helpers that re-add a shared key column do not
	 * select it twice.
	 */
	public HashSet<Column> selectedColumns;
	
	public ResourceQueryUtils(long userId) {
		this.userId = userId;
	}

	/**
	 * Returns an empty string rather than failing when no query has been initialized yet.
	 */
	public String getSelectQueryString() throws QueryConstructionException {
		RelationalAPI relationalAPI = RelationalAPI.getInstance();
		String sqlQuery = "";
		if (queryImpl != null) {
			sqlQuery = relationalAPI.getSelectSQL(queryImpl);
		}
		return sqlQuery;
	}

	/**
	 * Must run before any add... method, because addSelectColumn and addAndCriteria dereference
	 * these fields. It also discards any earlier criteria, joins, range and sort.
	 */
	public void initializeQuery(String tableName) {
		queryImpl = new SelectQueryImpl(new Table(tableName));
		selectedColumns = new HashSet<>();
	}
	
	/**
	 * Duplicates are detected through Column equality in the set. For example,
	 * PTRX_RESOURCE.RESOURCEID is requested by four helpers but reaches the query only once.
	 */
	public void addSelectColumn(Column column) {
		if(!selectedColumns.contains(column)) {
			selectedColumns.add(column);
			queryImpl.addSelectColumn(column);
		}
	}
	
	/**
	 * A null criteria is ignored. Otherwise it is ANDed onto any existing criteria, so search and
	 * sharing filters accumulate rather than replace each other.
	 */
	public void addAndCriteria(Criteria criteria) {
		if(criteria != null) {
			Criteria queryCriteria = queryImpl.getCriteria();
			if(queryCriteria != null) {
				criteria = queryCriteria.and(criteria);
			}
			queryImpl.setCriteria(criteria);
		}
	}
	
	/**
	 * Starts a fresh query on Ptrx_Resource. The join order matters: AaaLogin joins from
	 * Ptrx_Owner, so the owner join must come first. The password, access-control and TOTP joins
	 * all hang off Ptrx_Account, so they follow the account join.
	 */
	public SelectQueryImpl getResourceAccountsQuery(){
		initializeQuery("Ptrx_Resource");
		addResourceTableColumns();
		addResourceOwnerJoin(2);
		addOwnerLoginJoin(2);
		addResourceAccountJoin(1);
		addAccountPasswordJoin(1);
		addAccountAccessControlJoin();
		addResourceSystemJoin(1);
		addAccountTOTPJoin(1);
		return queryImpl;
	}
	
	public void addResourceTableColumns() {
		addSelectColumn(Column.getColumn("Ptrx_Resource", "RESOURCEID", "PTRX_RESOURCE.RESOURCEID"));
		addSelectColumn(Column.getColumn("Ptrx_Resource", "RESOURCENAME", "PTRX_RESOURCE.RESOURCENAME"));
		addSelectColumn(Column.getColumn("Ptrx_Resource", "RESOURCEURL", "PTRX_RESOURCE.RESOURCEURL"));
		addSelectColumn(Column.getColumn("Ptrx_Resource", "PASSWDRULEID", "PTRX_RESOURCE.PASSWDRULEID"));
		addSelectColumn(Column.getColumn("Ptrx_Resource", "DOMAINNAME", "PTRX_RESOURCE.DOMAINNAME"));
		addSelectColumn(Column.getColumn("Ptrx_Resource", "IPADDRESS", "PTRX_RESOURCE.IPADDRESS"));
	}
	
	/**
	 * Super admins get every resource account with only the favourites join added. Other users are
	 * additionally restricted to accounts they can at least read.
	 */
	public SelectQueryImpl getSharedAccountsQuery() throws Exception {
		getResourceAccountsQuery();
		addFavouritePasswordsJoin(1, userId);
		if(!ResourceUtils.isSuperAdmin(userId)) {
			addAndCriteria(getSharedAccountsCriteria(userId));
		}
		return queryImpl;
	}
	
	/**
	 * Same base query with the favourites join added using joinType 2, unlike the joinType 1 used
	 * for shared and recent lists.
	 */
	public SelectQueryImpl getFavouritePasswordsQuery(){
		getResourceAccountsQuery();
		addFavouritePasswordsJoin(2, userId);
		return queryImpl;
	}
	
	/**
	 * The recent-passwords join uses joinType 2 and the favourites join uses joinType 1.
	 */
	public SelectQueryImpl getRecentPasswordsQuery(){
		getResourceAccountsQuery();	
		addRecentPasswordsJoin(2, userId);
		addFavouritePasswordsJoin(1, userId);
		return queryImpl;
	}
	
	/**
	 * Links each resource to its owner rows on RESOURCEID. The caller supplies the join type.
	 */
	private void addResourceOwnerJoin(int joinType) {
		addSelectColumn(Column.getColumn("Ptrx_Resource", "RESOURCEID", "PTRX_RESOURCE.RESOURCEID"));
		addSelectColumn(Column.getColumn("Ptrx_Owner", "RESOURCEID", "PTRX_OWNER.RESOURCEID"));
		addSelectColumn(Column.getColumn("Ptrx_Owner", "USERID", "PTRX_OWNER.USERID"));
		Join ownerResourceJoin = new Join("Ptrx_Resource", "Ptrx_Owner",
				new String[] { "RESOURCEID" }, new String[] { "RESOURCEID" },
				joinType);
		queryImpl.addJoin(ownerResourceJoin);
	}

	/**
	 * Resolves the owner's USERID to the login row's USER_ID, which is why it depends on the
	 * Ptrx_Owner join being present.
	 */
	private void addOwnerLoginJoin(int joinType) {
		addSelectColumn(Column.getColumn("Ptrx_Owner", "RESOURCEID", "PTRX_OWNER.RESOURCEID"));
		addSelectColumn(Column.getColumn("Ptrx_Owner", "USERID", "PTRX_OWNER.USERID"));
		addSelectColumn(Column.getColumn("AaaLogin", "USER_ID", "AAALOGIN.USER_ID"));
		addSelectColumn(Column.getColumn("AaaLogin", "NAME", "AAALOGIN.NAME"));
		addSelectColumn(Column.getColumn("AaaLogin", "LOGIN_ID", "AAALOGIN.LOGIN_ID"));
		Join ownerLoginJoin = new Join("Ptrx_Owner", "AaaLogin",
				new String[] { "USERID" }, new String[] { "USER_ID" },
				joinType);
		queryImpl.addJoin(ownerLoginJoin);
	}

	private void addResourceAccountJoin(int joinType) {
		addSelectColumn(Column.getColumn("Ptrx_Resource", "RESOURCEID", "PTRX_RESOURCE.RESOURCEID"));
		addSelectColumn(Column.getColumn("Ptrx_Account", "ACCOUNTID", "PTRX_ACCOUNT.ACCOUNTID"));
		addSelectColumn(Column.getColumn("Ptrx_Account", "RESOURCEID", "PTRX_ACCOUNT.RESOURCEID"));
		addSelectColumn(Column.getColumn("Ptrx_Account", "LOGINNAME", "PTRX_ACCOUNT.LOGINNAME"));
		addSelectColumn(Column.getColumn("Ptrx_Account", "PASSWDID", "PTRX_ACCOUNT.PASSWDID"));
		addSelectColumn(Column.getColumn("Ptrx_Account", "PASSWDRULEID", "PTRX_ACCOUNT.PASSWDRULEID"));
		Join resourceAccountJoin = new Join("Ptrx_Resource", "Ptrx_Account",
				new String[] { "RESOURCEID" }, new String[] { "RESOURCEID" },
				joinType);
		queryImpl.addJoin(resourceAccountJoin);
	}

	/**
	 * Joins the password row through the account's PASSWDID.
	 */
	private void addAccountPasswordJoin(int joinType) {
		addSelectColumn(Column.getColumn("Ptrx_Account", "ACCOUNTID", "PTRX_ACCOUNT.ACCOUNTID"));
		addSelectColumn(Column.getColumn("Ptrx_Password", "PASSWDID", "PTRX_PASSWORD.PASSWDID"));
		addSelectColumn(Column.getColumn("Ptrx_Password", "DESCRIPTION", "PTRX_PASSWORD.DESCRIPTION"));
		Join accountPasswordJoin = new Join("Ptrx_Account", "Ptrx_Password",
				new String[] { "PASSWDID" }, new String[] { "PASSWDID" },
				joinType);
		queryImpl.addJoin(accountPasswordJoin);
	}
	
	/**
	 * Two-step join from account through the mapping table to the access-control row, both with a
	 * fixed join type of 1 rather than a parameter.
	 */
	public void addAccountAccessControlJoin() {
		addSelectColumn(Column.getColumn("Ptrx_Account", "ACCOUNTID", "PTRX_ACCOUNT.ACCOUNTID"));
		addSelectColumn(Column.getColumn("Ptrx_AccessControlMapping", "ACCOUNTID", "PTRX_ACCESSCONTROLMAPPING.ACCOUNTID"));
		addSelectColumn(Column.getColumn("Ptrx_AccessControlMapping", "ACCESSCONTROL_ID", "PTRX_ACCESSCONTROLMAPPING.ACCESSCONTROL_ID"));
		addSelectColumn(Column.getColumn("Ptrx_AccessControl", "ACCESSCONTROL_ID", "PTRX_ACCESSCONTROL.ACCESSCONTROL_ID"));
		addSelectColumn(Column.getColumn("Ptrx_AccessControl", "STATUS", "PTRX_ACCESSCONTROL.STATUS"));
		addSelectColumn(Column.getColumn("Ptrx_AccessControl", "HELPDESK_APPROVAL", "PTRX_ACCESSCONTROL.HELPDESK_APPROVAL"));
		addSelectColumn(Column.getColumn("Ptrx_AccessControl", "IS_REASON", "PTRX_ACCESSCONTROL.IS_REASON"));
		Join accountMappingJoin = new Join("Ptrx_Account", "Ptrx_AccessControlMapping", new String[] { "ACCOUNTID" },
				new String[] { "ACCOUNTID" }, 1);
		queryImpl.addJoin(accountMappingJoin);
		Join accessControlJoin = new Join("Ptrx_AccessControlMapping", "Ptrx_AccessControl", new String[] { "ACCESSCONTROL_ID" },
				new String[] { "ACCESSCONTROL_ID" }, 1);
		queryImpl.addJoin(accessControlJoin);
	}
	
	/**
	 * Both hops, resource to members and members to system, use the same caller-supplied join
	 * type.
	 */
	private void addResourceSystemJoin(int joinType) {
		addSelectColumn(Column.getColumn("Ptrx_Resource", "RESOURCEID", "PTRX_RESOURCE.RESOURCEID"));
		addSelectColumn(Column.getColumn("Ptrx_ResourceSystemMembers", "RESOURCEID", "PTRX_RESOURCESYSTEMMEMBERS.RESOURCEID"));
		addSelectColumn(Column.getColumn("Ptrx_ResourceSystemMembers", "OSID", "PTRX_RESOURCESYSTEMMEMBERS.OSID"));
		addSelectColumn(Column.getColumn("Ptrx_ResourceSystem", "OSID", "PTRX_RESOURCESYSTEM.OSID"));
		addSelectColumn(Column.getColumn("Ptrx_ResourceSystem", "OPERATINGSYSTEM", "PTRX_RESOURCESYSTEM.OPERATINGSYSTEM"));
		addSelectColumn(Column.getColumn("Ptrx_ResourceSystem", "SYNCTYPE", "PTRX_RESOURCESYSTEM.SYNCTYPE"));
		addSelectColumn(Column.getColumn("Ptrx_ResourceSystem", "ISCERTIFICATE", "PTRX_RESOURCESYSTEM.ISCERTIFICATE"));
		Join resourceResourceSystemMembersJoin = new Join("Ptrx_Resource", "Ptrx_ResourceSystemMembers",
				new String[] { "RESOURCEID" }, new String[] { "RESOURCEID" },
				joinType);
		queryImpl.addJoin(resourceResourceSystemMembersJoin);
		Join resourceSystemMembersJoin = new Join("Ptrx_ResourceSystemMembers", "Ptrx_ResourceSystem",
				new String[] { "OSID" }, new String[] { "OSID" },
				joinType);
		queryImpl.addJoin(resourceSystemMembersJoin);
	}
	
	/**
	 * Adds the TOTP validity for each account, matched on ACCOUNTID.
	 */
	private void addAccountTOTPJoin(int joinType) {
		addSelectColumn(Column.getColumn("Ptrx_Account", "ACCOUNTID", "PTRX_ACCOUNT.ACCOUNTID"));
		addSelectColumn(Column.getColumn("Ptrx_TOTP_Details", "ACCOUNTID", "PTRX_TOTP_DETAILS.ACCOUNTID"));
		addSelectColumn(Column.getColumn("Ptrx_TOTP_Details", "TOTP_VALIDITY", "PTRX_TOTP_DETAILS.TOTP_VALIDITY"));
		Join accountPasswordJoin = new Join("Ptrx_Account", "Ptrx_TOTP_Details",
				new String[] { "ACCOUNTID" }, new String[] { "ACCOUNTID" },
				joinType);
		queryImpl.addJoin(accountPasswordJoin);
	}

	/**
	 * The join condition combines the account match with a USERID filter. Because the filter sits
	 * in the join rather than in the WHERE criteria, it limits which favourite rows attach without
	 * adding a separate filter to the query.
	 */
	public void addFavouritePasswordsJoin(int joinType, Long userId) {
		addSelectColumn(Column.getColumn("Ptrx_Account", "ACCOUNTID", "PTRX_ACCOUNT.ACCOUNTID"));
		addSelectColumn(Column.getColumn("Ptrx_FavouritePasswords", "ACCOUNTID", "PTRX_FAVOURITEPASSWORDS.ACCOUNTID"));
		addSelectColumn(Column.getColumn("Ptrx_FavouritePasswords", "USERID", "PTRX_FAVOURITEPASSWORDS.USERID"));
		Criteria favouritePasswordCriteria = new Criteria(Column.getColumn("Ptrx_Account", "ACCOUNTID"),
				Column.getColumn("Ptrx_FavouritePasswords", "ACCOUNTID"), 0);
		Criteria userCriteria = new Criteria(Column.getColumn("Ptrx_FavouritePasswords", "USERID"), 
				userId, 0);
		favouritePasswordCriteria = favouritePasswordCriteria.and(userCriteria);
		Join favouritePasswordJoin = new Join("Ptrx_Account", "Ptrx_FavouritePasswords",
				favouritePasswordCriteria, joinType);
		queryImpl.addJoin(favouritePasswordJoin);
	}

	/**
	 * Built the same way as the favourites join: account match ANDed with the user filter, both
	 * placed inside the join condition.
	 */
	public void addRecentPasswordsJoin(int joinType, long userId) {
		addSelectColumn(Column.getColumn("Ptrx_Account", "ACCOUNTID", "PTRX_ACCOUNT.ACCOUNTID"));
		addSelectColumn(Column.getColumn("Ptrx_RecentPasswords", "ACCOUNTID", "PTRX_RECENTPASSWORDS.ACCOUNTID"));
		addSelectColumn(Column.getColumn("Ptrx_RecentPasswords", "USERID", "PTRX_RECENTPASSWORDS.USERID"));
		Criteria recentPasswordCriteria = new Criteria(Column.getColumn("Ptrx_Account", "ACCOUNTID"),
				Column.getColumn("Ptrx_RecentPasswords", "ACCOUNTID"), 0);
		Criteria userCriteria = new Criteria(Column.getColumn("Ptrx_RecentPasswords", "USERID"), 
				userId, 0);
		recentPasswordCriteria = recentPasswordCriteria.and(userCriteria);
		Join recentPasswordJoin = new Join("Ptrx_Account", "Ptrx_RecentPasswords",
				recentPasswordCriteria, joinType);
		queryImpl.addJoin(recentPasswordJoin);
	}
	
	/**
	 * Collects the account ids the user can reach at the "readonly" level or above, as reported by
	 * NestedGroupUtils, and builds an ACCOUNTID criteria over them.
	 */
	public Criteria getSharedAccountsCriteria(Long userId)
			throws Exception {
		ArrayList sharedAccIds = NestedGroupUtils.getAllAcountListForUserUptoAccessPermissionLevel(userId,
				"readonly");
		int count = sharedAccIds.size();
		// When the user has no accounts, -1 is added so the value array handed to the criteria is
		// never empty.
		if(count == 0) {
			sharedAccIds.add(-1l);
		}
		Criteria accCriteria = new Criteria(Column.getColumn("Ptrx_Account", "ACCOUNTID"), 
				sharedAccIds.toArray(new Long[sharedAccIds.size()]),
				8);
		return accCriteria;
	}
	
	/**
	 * Missing keys default to empty strings. An unrecognised or empty searchColumn leaves
	 * searchCriteria null, which addAndCriteria then skips. The id cases compare with operator 0
	 * and the name and URL cases with operator 2, always passing the raw string value.
	 */
	public void addSearchCriteria(JSONObject details) {
		String searchColumn = details.optString("searchColumn", "");		
		String searchValue = details.optString("searchValue", "");	
		Criteria searchCriteria = null;
		switch(searchColumn) {
			case "resourceId" :
				searchCriteria = new Criteria(Column.getColumn("Ptrx_Resource", "RESOURCEID"), 
						searchValue, 0);
				break;
			case "resourceUrl" :
				searchCriteria = new Criteria(Column.getColumn("Ptrx_Resource", "RESOURCEURL"), 
						searchValue, 2);
				break;
			case "resourceName" :
				searchCriteria = new Criteria(Column.getColumn("Ptrx_Resource", "RESOURCENAME"), 
						searchValue, 2);
				break;
			case "accountName" :
				searchCriteria = new Criteria(Column.getColumn("Ptrx_Account", "LOGINNAME"), 
						searchValue, 2);
				break;
			case "accountId" :
				searchCriteria = new Criteria(Column.getColumn("Ptrx_Account", "ACCOUNTID"), 
						searchValue, 0);
				break;
		}
		addAndCriteria(searchCriteria);
	}
	
	/**
	 * Missing keys fall back to a limit of 100 starting at index 0. For example, {"startIndex":
	 * 200} yields Range(200, 100).
	 */
	public void addRange(JSONObject details) {
		int limit = details.optInt("limit", 100);	
		int startIndex = details.optInt("startIndex", 0);	
		queryImpl.setRange(new Range(startIndex, limit));
	}
	
	/**
	 * Orders rows by resource id, then by account id, both with the flag true, so accounts of one
	 * resource stay grouped.
	 */
	public void addSortColumns() {
		SortColumn resIdColumn = new SortColumn(Column.getColumn("Ptrx_Resource", "RESOURCEID"), true);
		SortColumn accountIdColumn = new SortColumn(Column.getColumn("Ptrx_Account", "ACCOUNTID"), true);
		ArrayList<SortColumn> sortColumnsList = new ArrayList<>();
		sortColumnsList.add(resIdColumn);
		sortColumnsList.add(accountIdColumn);
		queryImpl.addSortColumns(sortColumnsList);
	}
	
	/**
	 * Wraps the current query, with whatever criteria, range and sort it holds, as the derived
	 * table COUNT_TABLE. The count reads the column by its alias "PTRX_ACCOUNT.ACCOUNTID", so that
	 * alias must stay as set in the join helpers.
	 */
	public SelectQuery getCountQuery() {
		SelectQuery countQuery = new SelectQueryImpl(new DerivedTable("COUNT_TABLE", queryImpl));
		Column accountId = Column.getColumn("COUNT_TABLE", "PTRX_ACCOUNT.ACCOUNTID");
		// distinct then count gives the number of unique accounts rather than joined rows, which
		// multiple owners or systems per resource can inflate.
		accountId = accountId.distinct();
		accountId = accountId.count();
		countQuery.addSelectColumn(accountId);
		return countQuery;
	}
	
	/**
	 * Executes the count query on its own connection and returns 0 if no row comes back.
	 */
	public int getTotalRowsCount() throws Exception {
		SelectQuery countQuery = getCountQuery();
		RelationalAPI relationalAPI = RelationalAPI.getInstance();
		Connection connection = null;
		DataSet countDataSet = null;
		int count = 0;
		try {
			connection = relationalAPI.getConnection();
			countDataSet = relationalAPI.executeQuery(countQuery, connection);
			// Each row overwrites count, so the last row's value is the one returned.
			while (countDataSet.next()) {
				count = (int) countDataSet.getValue(1);
			}
		} finally {
			if (countDataSet != null) {
				countDataSet.close();
			}
			if (connection != null) {
				connection.close();
			}
		}
		return count;
	}
}
