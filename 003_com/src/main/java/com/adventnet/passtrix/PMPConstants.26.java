package com.adventnet.passtrix;

/**
 * Holds SQL templates with ${...} placeholders that must be filled in before they run. Every query
 * returns the same column aliases (USERID, RESOURCENAME, UDF_*, PTRX_LNAME, A1 to A17 and so on).
 * A column added or removed in one query has to change in all of them, or their result shapes will
 * differ.
 */
public class PMPConstants {
	/**
	 * Lists resources shared with user groups. Both the direct share and the ${GROUP_ID} rows must
	 * have ACCESSTYPE 'complete'. Placeholders are replaced as text before the query runs. ${KEY}
	 * sits inside a quoted literal as the certificate name. ${GROUP_ID} must be a non-empty
	 * comma-separated list, since IN () does not parse. ${CRITERIA1} must be a complete boolean
	 * expression because it follows AND. ${USER:USER_ID} only fills the USERID column; nothing in
	 * the shown joins ties rows to that user. The join to Ptrx_ResGrpUserGroup has no link to the
	 * other tables. Its WHERE test drops rows with no match, so each resource row repeats once per
	 * qualifying group row: two such rows double the result. DecryptByKeyAutoCert returns NULL
	 * when the certificate cannot open a value, so an encrypted column comes back NULL instead of
	 * raising an error. Resources with no account still appear, with NULL in the A1 to A17 and
	 * PTRX_LNAME columns.
	 */
	public static String mssqlResourceQuery13 = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS RESOURCEID, " +
	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS RESOURCENAME,Ptrx_Resource.RESOURCEDESC AS RESOURCEDESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME,Ptrx_Resource.IPADDRESS AS IPADDRESS," +
	"Ptrx_Resource.COLUMN_LONG1 AS UDF_LONG1,Ptrx_Resource.COLUMN_LONG2 AS UDF_LONG2,Ptrx_Resource.COLUMN_LONG3 AS UDF_LONG3," +
	"Ptrx_Resource.COLUMN_LONG4 AS UDF_LONG4,Ptrx_Resource.COLUMN_CHAR1 AS UDF_CHAR1,Ptrx_Resource.COLUMN_CHAR2 UDF_CHAR2,Ptrx_Resource.COLUMN_CHAR3 AS UDF_CHAR3,Ptrx_Resource.COLUMN_CHAR4 AS UDF_CHAR4," +
	"Ptrx_Resource.COLUMN_CHAR5 AS UDF_CHAR5,Ptrx_Resource.COLUMN_CHAR6 AS UDF_CHAR6,Ptrx_Resource.COLUMN_CHAR7 AS UDF_CHAR7," +
	"Ptrx_Resource.COLUMN_CHAR8 AS UDF_CHAR8,Ptrx_Resource.COLUMN_CHAR9 AS UDF_CHAR9," +
	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS UDF_SCHAR1,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS UDF_SCHAR2,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS UDF_SCHAR3," +
	"Ptrx_Resource.COLUMN_DATE1 AS UDF_DATE1,Ptrx_Resource.COLUMN_DATE2 AS UDF_DATE2,Ptrx_Resource.COLUMN_DATE3 AS UDF_DATE3," +
	"Ptrx_Resource.COLUMN_DATE4 AS UDF_DATE4, Ptrx_Resource.COLUMN_FILE1 AS UDF_FILE1,Ptrx_Resource.COLUMN_FILE2 AS UDF_FILE2,Ptrx_Resource.COLUMN_FILE3 AS UDF_FILE3,Ptrx_Resource.COLUMN_FILE4 AS UDF_FILE4," +
	"Ptrx_Resource.DEPARTMENT AS DEPT,Ptrx_Resource.LOCATION AS LOCATION,Ptrx_Resource.RESOURCEURL AS RESOURCEURL," +
	"Ptrx_ResourceSystem.OSID AS OSID,Ptrx_ResourceSystem.OPERATINGSYSTEM AS OPERATINGSYSTEM,Ptrx_ResourceSystem.ICON AS ICON, " +
	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, "+
	"Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5," +
	"Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10," +
	"Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15," +
	"Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 from Ptrx_UserGroupMembers inner join Ptrx_UserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_UserGroup.USERGROUPID " +
	"inner join Ptrx_ResUserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_ResUserGroup.USERGROUPID inner join Ptrx_Resource on Ptrx_ResUserGroup.RESOURCEID=Ptrx_Resource.RESOURCEID  " +
	"left join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID  left join Ptrx_Password ON Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID  left join Ptrx_ResourceSystemMembers ON " +
	"Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID left join Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID  " +
	"left join Ptrx_ResGrpUserGroup ON Ptrx_ResGrpUserGroup.GROUPID IN (${GROUP_ID}) " +
	"where  Ptrx_ResGrpUserGroup.ACCESSTYPE='complete' AND Ptrx_ResUserGroup.ACCESSTYPE='complete' AND  ${CRITERIA1}";

	/**
	 * Lists resources in resource groups shared directly through Ptrx_ResGrpUser. Only the
	 * ${GROUP_ID} rows are tested for 'complete' access. The text has no user condition, so any
	 * narrowing to one user has to come from ${CRITERIA1}. The same ${GROUP_ID} join repeats rows
	 * here as it does in mssqlResourceQuery13.
	 */
	public static String mssqlResourceQuery14 = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS RESOURCEID, " +
	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS RESOURCENAME,Ptrx_Resource.RESOURCEDESC AS RESOURCEDESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME,Ptrx_Resource.IPADDRESS AS IPADDRESS," +
	"Ptrx_Resource.COLUMN_LONG1 AS UDF_LONG1,Ptrx_Resource.COLUMN_LONG2 AS UDF_LONG2,Ptrx_Resource.COLUMN_LONG3 AS UDF_LONG3," +
	"Ptrx_Resource.COLUMN_LONG4 AS UDF_LONG4,Ptrx_Resource.COLUMN_CHAR1 AS UDF_CHAR1,Ptrx_Resource.COLUMN_CHAR2 UDF_CHAR2,Ptrx_Resource.COLUMN_CHAR3 AS UDF_CHAR3,Ptrx_Resource.COLUMN_CHAR4 AS UDF_CHAR4," +
	"Ptrx_Resource.COLUMN_CHAR5 AS UDF_CHAR5,Ptrx_Resource.COLUMN_CHAR6 AS UDF_CHAR6,Ptrx_Resource.COLUMN_CHAR7 AS UDF_CHAR7," +
	"Ptrx_Resource.COLUMN_CHAR8 AS UDF_CHAR8,Ptrx_Resource.COLUMN_CHAR9 AS UDF_CHAR9," +
	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS UDF_SCHAR1,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS UDF_SCHAR2,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS UDF_SCHAR3," +
	"Ptrx_Resource.COLUMN_DATE1 AS UDF_DATE1,Ptrx_Resource.COLUMN_DATE2 AS UDF_DATE2,Ptrx_Resource.COLUMN_DATE3 AS UDF_DATE3," +
	"Ptrx_Resource.COLUMN_DATE4 AS UDF_DATE4, Ptrx_Resource.COLUMN_FILE1 AS UDF_FILE1,Ptrx_Resource.COLUMN_FILE2 AS UDF_FILE2,Ptrx_Resource.COLUMN_FILE3 AS UDF_FILE3,Ptrx_Resource.COLUMN_FILE4 AS UDF_FILE4," +
	"Ptrx_Resource.DEPARTMENT AS DEPT,Ptrx_Resource.LOCATION AS LOCATION,Ptrx_Resource.RESOURCEURL AS RESOURCEURL," +
	"Ptrx_ResourceSystem.OSID AS OSID,Ptrx_ResourceSystem.OPERATINGSYSTEM AS OPERATINGSYSTEM,Ptrx_ResourceSystem.ICON AS ICON, " +
	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, "+
	"Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5," +
	"Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10," +
	"Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15," +
	"Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 from Ptrx_ResourceGroupMembers inner join Ptrx_ResGrpUser on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResGrpUser.GROUPID " +
	"inner join Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID left join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID  " +
	"left join Ptrx_Password ON Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID  left join Ptrx_ResourceSystemMembers ON " +
	"Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID left join Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID  " +
	"left join Ptrx_ResGrpUserGroup ON Ptrx_ResGrpUserGroup.GROUPID IN (${GROUP_ID}) " +
	"where  Ptrx_ResGrpUserGroup.ACCESSTYPE='complete' AND  ${CRITERIA1}";

	/**
	 * Lists resources in resource groups that are shared with user groups. Ptrx_ResGrpUserGroup is
	 * already inner-joined here, so its second use needs the alias Ptrx_RGUG. SQL Server rejects
	 * the same exposed table name twice in one FROM. Because of this, the ACCESSTYPE test applies
	 * only to the aliased ${GROUP_ID} rows, not to the join that links user groups to resource
	 * groups.
	 */
	public static String mssqlResourceQuery15 = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS RESOURCEID, " +
	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS RESOURCENAME,Ptrx_Resource.RESOURCEDESC AS RESOURCEDESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME,Ptrx_Resource.IPADDRESS AS IPADDRESS," +
	"Ptrx_Resource.COLUMN_LONG1 AS UDF_LONG1,Ptrx_Resource.COLUMN_LONG2 AS UDF_LONG2,Ptrx_Resource.COLUMN_LONG3 AS UDF_LONG3," +
	"Ptrx_Resource.COLUMN_LONG4 AS UDF_LONG4,Ptrx_Resource.COLUMN_CHAR1 AS UDF_CHAR1,Ptrx_Resource.COLUMN_CHAR2 UDF_CHAR2,Ptrx_Resource.COLUMN_CHAR3 AS UDF_CHAR3,Ptrx_Resource.COLUMN_CHAR4 AS UDF_CHAR4," +
	"Ptrx_Resource.COLUMN_CHAR5 AS UDF_CHAR5,Ptrx_Resource.COLUMN_CHAR6 AS UDF_CHAR6,Ptrx_Resource.COLUMN_CHAR7 AS UDF_CHAR7," +
	"Ptrx_Resource.COLUMN_CHAR8 AS UDF_CHAR8,Ptrx_Resource.COLUMN_CHAR9 AS UDF_CHAR9," +
	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS UDF_SCHAR1,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS UDF_SCHAR2,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS UDF_SCHAR3," +
	"Ptrx_Resource.COLUMN_DATE1 AS UDF_DATE1,Ptrx_Resource.COLUMN_DATE2 AS UDF_DATE2,Ptrx_Resource.COLUMN_DATE3 AS UDF_DATE3," +
	"Ptrx_Resource.COLUMN_DATE4 AS UDF_DATE4, Ptrx_Resource.COLUMN_FILE1 AS UDF_FILE1,Ptrx_Resource.COLUMN_FILE2 AS UDF_FILE2,Ptrx_Resource.COLUMN_FILE3 AS UDF_FILE3,Ptrx_Resource.COLUMN_FILE4 AS UDF_FILE4," +
	"Ptrx_Resource.DEPARTMENT AS DEPT,Ptrx_Resource.LOCATION AS LOCATION,Ptrx_Resource.RESOURCEURL AS RESOURCEURL," +
	"Ptrx_ResourceSystem.OSID AS OSID,Ptrx_ResourceSystem.OPERATINGSYSTEM AS OPERATINGSYSTEM,Ptrx_ResourceSystem.ICON AS ICON, " +
	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, "+
	"Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5," +
	"Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10," +
	"Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15," +
	"Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 from Ptrx_UserGroupMembers inner join Ptrx_ResGrpUserGroup " +
	"on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID " +
	"inner join Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID left join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID  left join Ptrx_Password ON Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID  " +
	"left join Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID left join Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID " +
	"left join Ptrx_ResGrpUserGroup AS Ptrx_RGUG ON Ptrx_RGUG.GROUPID IN (${GROUP_ID}) where  Ptrx_RGUG.ACCESSTYPE='complete' AND  ${CRITERIA1}";

	/**
	 * PostgreSQL form, limited to resources whose Ptrx_Owner row matches ${USER:USER_ID}. The
	 * aliases are double-quoted so they keep the upper case that the MSSQL queries return;
	 * PostgreSQL folds unquoted names to lower case. Unlike the MSSQL queries, this one
	 * inner-joins the operating-system tables, so a resource with no Ptrx_ResourceSystemMembers
	 * row is left out. Encrypted columns are passed through the database function decryptschar
	 * together with ${KEY}.
	 */
	public static String pgsqlResourceQuery1 = "select ${USER:USER_ID} AS \"USERID\", Ptrx_Resource.RESOURCEID AS \"RESOURCEID\", " +
	"decryptschar(Ptrx_Resource.RESOURCENAME,'${KEY}') AS \"RESOURCENAME\",Ptrx_Resource.RESOURCEDESC AS \"RESOURCEDESC\",Ptrx_Resource.DOMAINNAME AS \"DOMAINNAME\",Ptrx_Resource.IPADDRESS AS \"IPADDRESS\"," +
	"Ptrx_Resource.COLUMN_LONG1 AS \"UDF_LONG1\",Ptrx_Resource.COLUMN_LONG2 AS \"UDF_LONG2\",Ptrx_Resource.COLUMN_LONG3 AS \"UDF_LONG3\"," +
	"Ptrx_Resource.COLUMN_LONG4 AS \"UDF_LONG4\",Ptrx_Resource.COLUMN_CHAR1 AS \"UDF_CHAR1\",Ptrx_Resource.COLUMN_CHAR2 AS \"UDF_CHAR2\",Ptrx_Resource.COLUMN_CHAR3 AS \"UDF_CHAR3\",Ptrx_Resource.COLUMN_CHAR4 AS \"UDF_CHAR4\"," +
	"Ptrx_Resource.COLUMN_CHAR5 AS \"UDF_CHAR5\",Ptrx_Resource.COLUMN_CHAR6 AS \"UDF_CHAR6\",Ptrx_Resource.COLUMN_CHAR7 AS \"UDF_CHAR7\"," +
	"Ptrx_Resource.COLUMN_CHAR8 AS \"UDF_CHAR8\",Ptrx_Resource.COLUMN_CHAR9 AS \"UDF_CHAR9\"," +
	"decryptschar(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS \"UDF_SCHAR1\",decryptschar(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS \"UDF_SCHAR2\",decryptschar(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS \"UDF_SCHAR3\"," +
	"Ptrx_Resource.COLUMN_DATE1 AS \"UDF_DATE1\",Ptrx_Resource.COLUMN_DATE2 AS \"UDF_DATE2\",Ptrx_Resource.COLUMN_DATE3 AS \"UDF_DATE3\"," +
	"Ptrx_Resource.COLUMN_DATE4 AS \"UDF_DATE4\", Ptrx_Resource.COLUMN_FILE1 AS \"UDF_FILE1\",Ptrx_Resource.COLUMN_FILE2 AS \"UDF_FILE2\",Ptrx_Resource.COLUMN_FILE3 AS \"UDF_FILE3\",Ptrx_Resource.COLUMN_FILE4 AS \"UDF_FILE4\"," +
	"Ptrx_Resource.DEPARTMENT AS \"DEPT\",Ptrx_Resource.LOCATION AS \"LOCATION\",Ptrx_Resource.RESOURCEURL AS \"RESOURCEURL\"," +
	"Ptrx_ResourceSystem.OSID AS \"OSID\",Ptrx_ResourceSystem.OPERATINGSYSTEM AS \"OPERATINGSYSTEM\",Ptrx_ResourceSystem.ICON AS \"ICON\", decryptschar(Ptrx_Account.LOGINNAME,'${KEY}') AS \"PTRX_LNAME\", "+
	"Ptrx_Account.COLUMN_CHAR1 AS \"A1\",Ptrx_Account.COLUMN_CHAR2 AS \"A2\",Ptrx_Account.COLUMN_CHAR3 AS \"A3\",Ptrx_Account.COLUMN_CHAR4 AS \"A4\",Ptrx_Account.COLUMN_CHAR5 AS \"A5\"," +
	"Ptrx_Account.COLUMN_CHAR6 AS \"A6\",Ptrx_Account.COLUMN_CHAR7 AS \"A7\",Ptrx_Account.COLUMN_CHAR8 AS \"A8\",Ptrx_Account.COLUMN_CHAR9 AS \"A9\",Ptrx_Account.COLUMN_LONG1 AS \"A10\"," +
	"Ptrx_Account.COLUMN_LONG2 AS \"A11\",Ptrx_Account.COLUMN_LONG3 AS \"A12\",Ptrx_Account.COLUMN_LONG4 AS \"A13\",Ptrx_Account.COLUMN_DATE1 AS \"A14\",Ptrx_Account.COLUMN_DATE2 AS \"A15\"," +
	"Ptrx_Account.COLUMN_DATE3 AS \"A16\",Ptrx_Account.COLUMN_DATE4 AS \"A17\" from Ptrx_Resource left join Ptrx_Account " +
	"on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID left join Ptrx_Password ON Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID " +
	"inner join Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID = Ptrx_ResourceSystemMembers.RESOURCEID " +
	"inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID " +
	"inner join Ptrx_Owner on Ptrx_Resource.RESOURCEID=Ptrx_Owner.RESOURCEID " +
	"where Ptrx_Owner.USERID=${USER:USER_ID}";

}
