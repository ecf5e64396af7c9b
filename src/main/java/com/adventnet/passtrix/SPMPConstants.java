/*
 * Holds the SQL text for the account and resource listings, built from shared parts so that every
 * account listing returns the same columns. accountQuery builds the per-account select and udf
 * adds the custom columns. The getters append a WHERE clause and pass the text through dialect,
 * which picks the form for the backend flags on PersistenceHandler. Resource-tab getters start
 * from PMPConstants.getSuperResourceQuery1 instead. Placeholders stay in the returned text to be
 * replaced before it runs.
 */
package com.adventnet.passtrix;

/**
 * SQL templates of the account and resource views by what the user may reach (owned, shared to him or
 * his user groups, through resource groups, criteria groups or account shares). Placeholders:
 * ${USER:USER_ID}, ${KEY}, ${ACCESSTYPE}, ${ACCOUNT:ACCOUNT_ID} and ${USERGROUP:USERGROUP_ID} (lists
 * in parentheses), ${GROUP:GROUP_ID}, ${CRITERIA} and ${CRITERIA1} (criteria-group clauses starting
 * with " OR "). The getters give the text of the current backend through PMPConstants' dialect forms.
 */
public class SPMPConstants
{
	// Tables the criteria-group clauses name (Ptrx_Owner, Ptrx_Resource, Ptrx_Account, Ptrx_Password, Ptrx_ResourceSystem).
	private static final String CRITERIA_FROM = " from Ptrx_Owner inner join Ptrx_Resource on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID "
		+ "inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
		+ "left join Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "
		+ "left join Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "
		+ "left join Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID ";

	// Account ids (column 1) with the access type (column 2), as PasswordHandler.getAccountIdsFromQuery reads them.
	public static String ownedManagedQuery = "select Ptrx_Account.ACCOUNTID, 'complete'" + CRITERIA_FROM
		+ "where (Ptrx_Owner.USERID = ${USER:USER_ID} ${CRITERIA} ${CRITERIA1})";
	/**
	 * (1!=1) is always false, so only the ${CRITERIA} and ${CRITERIA1} clauses, each starting with
	 * " OR ", can select rows; with both empty the query returns nothing.
	 */
	public static String readOnlyModifyCriGrpQuery = "select Ptrx_Account.ACCOUNTID, '${ACCESSTYPE}'" + CRITERIA_FROM
		+ "where ((1!=1) ${CRITERIA} ${CRITERIA1})";
	/**
	 * A resource shared to the user expands to all of its accounts through the RESOURCEID join;
	 * ${ACCESSTYPE} limits the rows to one access type.
	 */
	public static String resUserQuery = "select Ptrx_Account.ACCOUNTID, Ptrx_ResourceUser.ACCESSTYPE from Ptrx_ResourceUser "
		+ "inner join Ptrx_Account on Ptrx_ResourceUser.RESOURCEID=Ptrx_Account.RESOURCEID "
		+ "where Ptrx_ResourceUser.SHAREDUSERID = ${USER:USER_ID} AND Ptrx_ResourceUser.ACCESSTYPE='${ACCESSTYPE}'";
	/**
	 * ${USERGROUP:USERGROUP_ID} follows IN directly, so it must be substituted as a parenthesized
	 * list such as (3,8).
	 */
	public static String resUsrGrpQuery = "select Ptrx_Account.ACCOUNTID, Ptrx_ResUserGroup.ACCESSTYPE from Ptrx_ResUserGroup "
		+ "inner join Ptrx_Account on Ptrx_ResUserGroup.RESOURCEID=Ptrx_Account.RESOURCEID "
		+ "where Ptrx_ResUserGroup.USERGROUPID IN ${USERGROUP:USERGROUP_ID} AND Ptrx_ResUserGroup.ACCESSTYPE='${ACCESSTYPE}'";
	/**
	 * Shares expand twice here, from group to member resources and then from resource to accounts;
	 * an account whose resource sits in two shared groups comes back twice.
	 */
	public static String resGrpUsrQuery = "select Ptrx_Account.ACCOUNTID, Ptrx_ResGrpUser.ACCESSTYPE from Ptrx_ResGrpUser "
		+ "inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUser.GROUPID=Ptrx_ResourceGroupMembers.GROUPID "
		+ "inner join Ptrx_Account on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Account.RESOURCEID "
		+ "where Ptrx_ResGrpUser.SHAREDUSERID = ${USER:USER_ID} AND Ptrx_ResGrpUser.ACCESSTYPE='${ACCESSTYPE}'";
	public static String resGrpUsrGrpQuery = "select Ptrx_Account.ACCOUNTID, Ptrx_ResGrpUserGroup.ACCESSTYPE from Ptrx_ResGrpUserGroup "
		+ "inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID "
		+ "inner join Ptrx_Account on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Account.RESOURCEID "
		+ "where Ptrx_ResGrpUserGroup.USERGROUPID IN ${USERGROUP:USERGROUP_ID} AND Ptrx_ResGrpUserGroup.ACCESSTYPE='${ACCESSTYPE}'";
	/**
	 * Account-level shares need no join, since Ptrx_AccountUser already holds ACCOUNTID.
	 */
	public static String accountUserQuery = "select Ptrx_AccountUser.ACCOUNTID, Ptrx_AccountUser.ACCESSTYPE from Ptrx_AccountUser "
		+ "where Ptrx_AccountUser.SHAREDUSERID = ${USER:USER_ID} AND Ptrx_AccountUser.ACCESSTYPE='${ACCESSTYPE}'";
	public static String accountUsrGrpQuery = "select Ptrx_AccountUserGroup.ACCOUNTID, Ptrx_AccountUserGroup.ACCESSTYPE from Ptrx_AccountUserGroup "
		+ "where Ptrx_AccountUserGroup.USERGROUPID IN ${USERGROUP:USERGROUP_ID} AND Ptrx_AccountUserGroup.ACCESSTYPE='${ACCESSTYPE}'";

	// The resource tab of a super admin: every resource with its accounts.
	public static String superResourceQuery = PMPConstants.superResourceQuery1;
	/**
	 * These copies are taken once at class initialization; unlike the getters below they are not
	 * passed through dialect, so the matching field must be chosen for the backend.
	 */
	public static String pgsqlSuperResourceQuery = PMPConstants.pgsqlSuperResourceQuery1;
	public static String mssqlSuperResourceQuery = PMPConstants.mssqlSuperResourceQuery1;

	// Resources shared to the user or his user groups, directly, through resource groups or through one of their accounts.
	private static final String SHARED = " OR Ptrx_Resource.RESOURCEID IN (select Ptrx_ResourceUser.RESOURCEID from Ptrx_ResourceUser where Ptrx_ResourceUser.SHAREDUSERID = ${USER:USER_ID})"
		+ " OR Ptrx_Resource.RESOURCEID IN (select Ptrx_ResUserGroup.RESOURCEID from Ptrx_ResUserGroup inner join Ptrx_UserGroupMembers on Ptrx_ResUserGroup.USERGROUPID=Ptrx_UserGroupMembers.USERGROUPID where Ptrx_UserGroupMembers.USERID = ${USER:USER_ID})"
		+ " OR Ptrx_Resource.RESOURCEID IN (select Ptrx_ResourceGroupMembers.RESOURCEID from Ptrx_ResourceGroupMembers inner join Ptrx_ResGrpUser on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResGrpUser.GROUPID where Ptrx_ResGrpUser.SHAREDUSERID = ${USER:USER_ID})"
		+ " OR Ptrx_Resource.RESOURCEID IN (select Ptrx_ResourceGroupMembers.RESOURCEID from Ptrx_ResourceGroupMembers inner join Ptrx_ResGrpUserGroup on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResGrpUserGroup.GROUPID inner join Ptrx_UserGroupMembers on Ptrx_ResGrpUserGroup.USERGROUPID=Ptrx_UserGroupMembers.USERGROUPID where Ptrx_UserGroupMembers.USERID = ${USER:USER_ID})"
		+ " OR Ptrx_Resource.RESOURCEID IN (select Ptrx_Account.RESOURCEID from Ptrx_Account inner join Ptrx_AccountUser on Ptrx_Account.ACCOUNTID=Ptrx_AccountUser.ACCOUNTID where Ptrx_AccountUser.SHAREDUSERID = ${USER:USER_ID})"
		+ " OR Ptrx_Resource.RESOURCEID IN (select Ptrx_Account.RESOURCEID from Ptrx_Account inner join Ptrx_AccountUserGroup on Ptrx_Account.ACCOUNTID=Ptrx_AccountUserGroup.ACCOUNTID inner join Ptrx_UserGroupMembers on Ptrx_AccountUserGroup.USERGROUPID=Ptrx_UserGroupMembers.USERGROUPID where Ptrx_UserGroupMembers.USERID = ${USER:USER_ID})";

	/**
	 * In the getters below, this condition is always passed through dialect, either alone or
	 * together with the rest of the text.
	 */
	private static final String DISABLED = "Ptrx_Resource.ISDISABLED=true";

	/** One row per account with the columns of the password views (and its remote connection's type id); the account id and access type come first. */
	private static String accountQuery(String accessType, String accountJoin)
	{
		// PTRX_PWD is always the empty literal, so no password value is selected here. The
		// Ptrx_AccessedTime join also matches on the user id, so PTRX_TIME is this user's own last
		// access, and as a left join it keeps accounts he never opened. accountJoin is "inner" or
		// "left"; "left" keeps a resource with no accounts as one row with null account columns.
		// The inner join from Ptrx_Owner drops resources that have no owner row.
		return "select Ptrx_Account.ACCOUNTID AS PTRX_AID," + accessType + " AS PTRX_ATYPE,${USER:USER_ID} AS USERID,Ptrx_Resource.RESOURCEID AS PTRX_RID,"
			+ "AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,"
			+ "Ptrx_Resource.DOMAINNAME AS DOMAINNAME,AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME,'' AS PTRX_PWD,"
			+ "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"
			+ "Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN," + udf("Ptrx_Resource", "C") + udf("Ptrx_Account", "A")
			+ "Ptrx_Password.DESCRIPTION AS PTRX_NOTES,AMP_CONNECTION_DETAILS.CONNECTION_TYPE_ID AS CONNECTION_TYPE from Ptrx_Owner inner join Ptrx_Resource on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID "
			+ "left join AMP_CONNECTION_DETAILS on Ptrx_Resource.RESOURCEID=AMP_CONNECTION_DETAILS.RESOURCE_ID "
			+ accountJoin + " join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
			+ "left join Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "
			+ "left join Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "
			+ "left join Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "
			+ "left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID}";
	}

	/** The custom columns of a table as prefix1 to prefix24: 9 char, 4 long, 4 date, 3 encrypted, 4 file. */
	private static String udf(String table, String prefix)
	{
		String[] kinds = {"CHAR", "LONG", "DATE", "SCHAR", "FILE"};
		// counts must stay aligned with kinds, one entry each; together they give the 24 numbered
		// aliases.
		int[] counts = {9, 4, 4, 3, 4};
		StringBuilder sb = new StringBuilder();
		// n keeps counting across kinds: CHAR1–9 become prefix1–9, LONG1–4 become 10–13, DATE
		// 14–17, SCHAR 18–20 and FILE 21–24, so Ptrx_Resource.COLUMN_LONG2 becomes C11.
		int n = 1;
		for (int k = 0; k < kinds.length; k++) {
			for (int i = 1; i <= counts[k]; i++, n++) {
				String col = table + ".COLUMN_" + kinds[k] + i;
				// Only the SCHAR columns are decrypted with ${KEY}. Every entry ends in a comma,
				// which accountQuery needs because more columns follow the custom ones.
				sb.append(kinds[k].equals("SCHAR") ? "AES_DECRYPT(" + col + ",'${KEY}')" : col).append(" AS ").append(prefix).append(n).append(',');
			}
		}
		return sb.toString();
	}

	private static String dialect(String query)
	{
		// MSSQL is checked first, so if both flags are set the MSSQL form is used; with neither
		// set the text is returned unchanged.
		if (PersistenceHandler.isMSSQL) {
			return PMPConstants.toMssql(query);
		}
		else if (PersistenceHandler.isPGSQL) {
			return PMPConstants.toPgsql(query);
		}
		return query;
	}

	/** Every account, for a super admin; no WHERE clause. */
	public static String getSuperAdminQuery()
	{
		// The inner join drops resources that have no accounts, unlike getSuperAdminResourceQuery.
		return dialect(accountQuery("'complete'", "inner"));
	}

	/** Every resource with its accounts (or none), for a super admin; no WHERE clause. */
	public static String getSuperAdminResourceQuery()
	{
		return dialect(accountQuery("'complete'", "left"));
	}

	/** The accounts of the disabled resources, for a super admin. */
	public static String getSuperXlsDisabledQuery()
	{
		// DISABLED is appended before dialect runs, so it is converted together with the rest of
		// the text.
		return dialect(accountQuery("'complete'", "inner") + " where " + DISABLED);
	}

	/** The accounts in ${ACCOUNT:ACCOUNT_ID}, with ${ACCESSTYPE} as their access type. */
	public static String getPasswordQuery()
	{
		// The access type is a literal filled in from ${ACCESSTYPE} rather than a column, so every
		// account in the list comes back with the same type.
		return dialect(accountQuery("'${ACCESSTYPE}'", "inner") + " where Ptrx_Account.ACCOUNTID IN ${ACCOUNT:ACCOUNT_ID}");
	}

	/**
	 * getResourceQuery, getPasswordGroupQuery and getResourceGroupQuery all return
	 * getPasswordQuery's text, so a change there changes all four views.
	 */
	public static String getResourceQuery()
	{
		return getPasswordQuery();
	}

	public static String getPasswordGroupQuery()
	{
		return getPasswordQuery();
	}

	public static String getResourceGroupQuery()
	{
		return getPasswordQuery();
	}

	/** The accounts of the resources in the static resource group ${GROUP:GROUP_ID}. */
	public static String getResourceGroupQuery1()
	{
		// The group join comes after accountQuery's last join, so only the accounts of member
		// resources remain, one row per account.
		return dialect(accountQuery("'complete'", "inner") + " inner join Ptrx_ResourceGroupMembers on Ptrx_Resource.RESOURCEID=Ptrx_ResourceGroupMembers.RESOURCEID"
			+ " where Ptrx_ResourceGroupMembers.GROUPID=${GROUP:GROUP_ID}");
	}

	/** The resources (with their accounts) that a criteria group's clauses choose, to preview them. */
	public static String getAddEditCriteriaGroupQuery()
	{
		return PMPConstants.getSuperResourceQuery1();
	}

	/** The resources of the criteria group whose clauses are ${CRITERIA}. */
	public static String getCriteriaGroupQuery()
	{
		return PMPConstants.getSuperResourceQuery1() + " where (${CRITERIA})";
	}

	/** The resources the user owns, or manages through criteria groups. */
	public static String getResourceTabQuery()
	{
		// The WHERE clause has the same shape as ownedManagedQuery's, so the resource tab and the
		// owned account listing choose by the same owner-or-criteria rule.
		return PMPConstants.getSuperResourceQuery1() + " where (Ptrx_Owner.USERID = ${USER:USER_ID} ${CRITERIA} ${CRITERIA1})";
	}

	/** The disabled resources, for a super admin. */
	public static String getSuperResTabDisabledQuery()
	{
		// Only the DISABLED condition goes through dialect; the text from getSuperResourceQuery1
		// is used as returned.
		return PMPConstants.getSuperResourceQuery1() + " where " + dialect(DISABLED);
	}

	/** Every resource the user reaches, as a derived table whose RESOURCEID the caller filters. */
	public static String getResQueryWithOutCriGrp()
	{
		// Wrapping the query as Ptrx_ResTab lets the caller add its own RESOURCEID filter outside
		// the inner WHERE. The SHARED OR-clauses sit between the owner test and the criteria
		// clauses, so a resource qualifies if any one of them holds. Every ${USER:USER_ID} must be
		// given the same id.
		return "select * from (" + PMPConstants.getSuperResourceQuery1() + " where (Ptrx_Owner.USERID = ${USER:USER_ID}" + SHARED + " ${CRITERIA} ${CRITERIA1})) AS Ptrx_ResTab";
	}

	/** The disabled resources the user reaches, as a derived table whose RESOURCEID the caller filters. */
	public static String getResTabDisabledQuery()
	{
		// DISABLED is ANDed outside the parenthesized OR chain, so an owned but enabled resource
		// is left out. Only ${CRITERIA} appears here, unlike getResQueryWithOutCriGrp.
		return "select * from (" + PMPConstants.getSuperResourceQuery1() + " where " + dialect(DISABLED) + " AND (Ptrx_Owner.USERID = ${USER:USER_ID}" + SHARED + " ${CRITERIA})) AS Ptrx_ResTab";
	}
}
