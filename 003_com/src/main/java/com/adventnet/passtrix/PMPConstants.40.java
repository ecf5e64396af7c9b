package com.adventnet.passtrix;

// Static SQL query and group-by string constants for resource lookups.
public class PMPConstants {
	/**
	 * Lists resources shared with any user group the user belongs to, one row per account, since
	 * the inner join to Ptrx_Account repeats the resource. ${KEY} and ${USER:USER_ID} must be
	 * substituted before the query runs. The user filter on Ptrx_AccessedTime sits in the ON
	 * clause, so accounts with no access-time row for this user still appear. PTRX_ATYPE is NULL
	 * for an ACCESSTYPE outside the three listed values. Decrypted columns come back as
	 * NVARCHAR(4000), so longer values are cut off.
	 */
	public static String mssqlResQuery9 = 
		"select Ptrx_Resource.RESOURCEID AS PTRX_RID,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,"
		+ "Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, PTRX_ATYPE = CASE Ptrx_ResUserGroup.ACCESSTYPE WHEN 'readonly' THEN 10 WHEN 'readwrite' THEN 12 WHEN 'complete' THEN 2 END,"
		+ "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,"
		+ "Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,"
		+ "Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,"
		+ "Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17, "
		+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,"
		+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,"
		+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, "
		+ "Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24 "

		+"from Ptrx_UserGroupMembers inner join Ptrx_UserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_UserGroup.USERGROUPID inner join Ptrx_ResUserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_ResUserGroup.USERGROUPID inner join Ptrx_Resource on Ptrx_ResUserGroup.RESOURCEID=Ptrx_Resource.RESOURCEID inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
		+"left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID  LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "
		+" where  Ptrx_UserGroupMembers.USERID = ${USER:USER_ID}";

	/**
	 * Same columns as mssqlResQuery9, but covers resource groups shared directly with the user
	 * through SHAREDUSERID. Its PTRX_ATYPE codes 13, 15 and 3 differ from those of the other two
	 * queries, so a row's code shows both the access level and the path that granted it.
	 */
	public static String mssqlResQuery10 = 
		"select Ptrx_Resource.RESOURCEID AS PTRX_RID,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,"
		+"Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, PTRX_ATYPE = CASE Ptrx_ResGrpUser.ACCESSTYPE WHEN 'readonly' THEN 13 WHEN 'readwrite' THEN 15 WHEN 'complete' THEN 3 END,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"
		+"Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,"
		+"Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,"
		+"Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,"
		+"Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17, "
		+"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,"
		+"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,"
		+"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, "
		+"Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24 "

		+" from Ptrx_ResourceGroupMembers inner join Ptrx_ResGrpUser on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResGrpUser.GROUPID inner join Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
		+"left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID  LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID}"
		+" where  Ptrx_ResGrpUser.SHAREDUSERID = ${USER:USER_ID}";

	/**
	 * Covers resource groups shared with a user group the user belongs to, and uses codes 14, 16
	 * and 4. The column list and aliases C1 to C24 must stay in the same order in all three
	 * queries so their rows can be read the same way.
	 */
	public static String mssqlResQuery11 = 
		"select Ptrx_Resource.RESOURCEID AS PTRX_RID,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,"
		+"Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, PTRX_ATYPE = CASE Ptrx_ResGrpUserGroup.ACCESSTYPE WHEN 'readonly' THEN 14 WHEN 'readwrite' THEN 16 WHEN 'complete' THEN 4 END,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"
		+"Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,"
		+"Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,"
		+"Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,"
		+"Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17, "
		+"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,"
		+"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,"
		+"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, "
		+"Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24 "

		+" from Ptrx_UserGroupMembers inner join Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
		+"left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID  LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "
		+" where Ptrx_UserGroupMembers.USERID = ${USER:USER_ID}";

	/**
	 * Keeps only the ids from the ${GROUPID} list that have a 'complete' share row, either direct
	 * or through a user group, or whose owner is flagged as super admin. ${GROUPID} must hold at
	 * least one id, because an empty list leaves "IN ( )", which is not valid SQL. The LIKE
	 * patterns have no wildcards, so they match whole values. GROUP BY removes ids that more than
	 * one UNION branch returns.
	 */
	public static String mssqlSuperGroup = "SELECT GROUPID from ((SELECT Ptrx_ResGrpUser.GROUPID,Ptrx_ResGrpUser.ACCESSTYPE AS ACCESSTYPE FROM Ptrx_ResGrpUser WHERE  Ptrx_ResGrpUser.GROUPID IN ( ${GROUPID} ) ) UNION (SELECT Ptrx_ResGrpUserGroup.GROUPID,Ptrx_ResGrpUserGroup.ACCESSTYPE AS ACCESSTYPE from Ptrx_ResGrpUserGroup INNER JOIN Ptrx_UserGroupMembers ON Ptrx_ResGrpUserGroup.USERGROUPID=Ptrx_UserGroupMembers.USERGROUPID where Ptrx_ResGrpUserGroup.GROUPID IN ( ${GROUPID} ) ) UNION (SELECT GROUPID,'owned' AS ACCESSTYPE from Ptrx_ResourceGroup inner join Ptrx_SuperAdmin on Ptrx_ResourceGroup.USERID = Ptrx_SuperAdmin.USERID AND Ptrx_SuperAdmin.ISSUPERADMIN = 1 WHERE GROUPID IN ( ${GROUPID} ) ) ) AS Ptrx_ResGrpUser where ACCESSTYPE like 'owned' OR ACCESSTYPE like 'complete' GROUP BY GROUPID";

	/**
	 * PostgreSQL form of mssqlSuperGroup, which it must track. ISSUPERADMIN is compared with true
	 * here instead of 1, and the aliases are double-quoted to keep their case.
	 */
	public static String pgsqlSuperGroup = "SELECT \"GROUPID\" from ((SELECT Ptrx_ResGrpUser.GROUPID,Ptrx_ResGrpUser.ACCESSTYPE AS \"ACCESSTYPE\" FROM Ptrx_ResGrpUser WHERE  Ptrx_ResGrpUser.GROUPID IN ( ${GROUPID} ) ) UNION (SELECT Ptrx_ResGrpUserGroup.GROUPID,Ptrx_ResGrpUserGroup.ACCESSTYPE AS \"ACCESSTYPE\" from Ptrx_ResGrpUserGroup INNER JOIN Ptrx_UserGroupMembers ON Ptrx_ResGrpUserGroup.USERGROUPID=Ptrx_UserGroupMembers.USERGROUPID where Ptrx_ResGrpUserGroup.GROUPID IN ( ${GROUPID} ) ) UNION (SELECT GROUPID,'owned' AS \"ACCESSTYPE\" from Ptrx_ResourceGroup inner join Ptrx_SuperAdmin on Ptrx_ResourceGroup.USERID = Ptrx_SuperAdmin.USERID AND Ptrx_SuperAdmin.ISSUPERADMIN = true WHERE GROUPID IN ( ${GROUPID} ) ) ) AS \"Ptrx_ResGrpUser\" where ACCESSTYPE like 'owned' OR ACCESSTYPE like 'complete' GROUP BY \"GROUPID\"";

	/**
	 * Meant to follow the where clause of the resource queries, grouping by resource and account.
	 * It lists every Ptrx_Resource column those queries select, so a column added to a select list
	 * has to be added here as well.
	 */
	public static String mssqlResGroupByStr = " GROUP BY Ptrx_Resource.RESOURCEID,Ptrx_Account.ACCOUNTID,Ptrx_Resource.RESOURCENAME,Ptrx_Resource.RESOURCEURL,Ptrx_Resource.RESOURCEDESC,Ptrx_ResourceSystem.OPERATINGSYSTEM,Ptrx_Resource.IPADDRESS,Ptrx_Resource.DEPARTMENT,Ptrx_Resource.LOCATION,Ptrx_Resource.COLUMN_CHAR1,Ptrx_Resource.COLUMN_CHAR2,Ptrx_Resource.COLUMN_CHAR3,Ptrx_Resource.COLUMN_CHAR4,Ptrx_Resource.COLUMN_CHAR5,Ptrx_Resource.COLUMN_CHAR6,Ptrx_Resource.COLUMN_CHAR7,Ptrx_Resource.COLUMN_CHAR8,Ptrx_Resource.COLUMN_CHAR9,Ptrx_Resource.COLUMN_LONG1,Ptrx_Resource.COLUMN_LONG2,Ptrx_Resource.COLUMN_LONG3,Ptrx_Resource.COLUMN_LONG4,Ptrx_Resource.COLUMN_DATE1,Ptrx_Resource.COLUMN_DATE2,Ptrx_Resource.COLUMN_DATE3,Ptrx_Resource.COLUMN_DATE4,Ptrx_Resource.COLUMN_SCHAR1,Ptrx_Resource.COLUMN_SCHAR2,Ptrx_Resource.COLUMN_SCHAR3,Ptrx_Resource.COLUMN_FILE1,Ptrx_Resource.COLUMN_FILE2,Ptrx_Resource.COLUMN_FILE3,Ptrx_Resource.COLUMN_FILE4";
	/**
	 * Same text as mssqlResGroupByStr, kept as a separate string for PostgreSQL, so a change to
	 * one needs the same change to the other.
	 */
	public static String pgSQLResGroupByStr = " GROUP BY Ptrx_Resource.RESOURCEID,Ptrx_Account.ACCOUNTID,Ptrx_Resource.RESOURCENAME,Ptrx_Resource.RESOURCEURL,Ptrx_Resource.RESOURCEDESC,Ptrx_ResourceSystem.OPERATINGSYSTEM,Ptrx_Resource.IPADDRESS,Ptrx_Resource.DEPARTMENT,Ptrx_Resource.LOCATION,Ptrx_Resource.COLUMN_CHAR1,Ptrx_Resource.COLUMN_CHAR2,Ptrx_Resource.COLUMN_CHAR3,Ptrx_Resource.COLUMN_CHAR4,Ptrx_Resource.COLUMN_CHAR5,Ptrx_Resource.COLUMN_CHAR6,Ptrx_Resource.COLUMN_CHAR7,Ptrx_Resource.COLUMN_CHAR8,Ptrx_Resource.COLUMN_CHAR9,Ptrx_Resource.COLUMN_LONG1,Ptrx_Resource.COLUMN_LONG2,Ptrx_Resource.COLUMN_LONG3,Ptrx_Resource.COLUMN_LONG4,Ptrx_Resource.COLUMN_DATE1,Ptrx_Resource.COLUMN_DATE2,Ptrx_Resource.COLUMN_DATE3,Ptrx_Resource.COLUMN_DATE4,Ptrx_Resource.COLUMN_SCHAR1,Ptrx_Resource.COLUMN_SCHAR2,Ptrx_Resource.COLUMN_SCHAR3,Ptrx_Resource.COLUMN_FILE1,Ptrx_Resource.COLUMN_FILE2,Ptrx_Resource.COLUMN_FILE3,Ptrx_Resource.COLUMN_FILE4";
}
