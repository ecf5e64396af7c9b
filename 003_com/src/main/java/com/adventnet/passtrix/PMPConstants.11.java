package com.adventnet.passtrix;

/**
 * SQL query templates for resource lookups, with placeholders for the user,
 * key, group and criteria.
 */
public class PMPConstants {
	/**
	 * Template for resources a user reaches directly, set once in the static block. All three
	 * templates share one select list, so their rows have the same columns in the same order.
	 */
	public static String resourceQuery7;

	/**
	 * Template for resources a user reaches through user groups.
	 */
	public static String resourceQuery8;

	/**
	 * Template for resources a user reaches through resource groups.
	 */
	public static String resourceQuery9;


	static{
		// Reaches resources shared directly through Ptrx_ResourceUser with complete access.
		// Account and password are left joined, so a resource with no account still gives a row,
		// with NULL account columns. ${GROUP_ID} sits inside IN (...) and must be a non-empty
		// comma-separated list, since MySQL rejects an empty "IN ()". Ptrx_ResGrpUser is not
		// joined on the resource, yet its ACCESSTYPE is tested in WHERE. So rows come back only
		// when some listed group has complete access, and each such group repeats every row. For
		// example, two matching groups and a resource with three accounts give six rows. ${KEY}
		// goes between single quotes and must be the key the columns were encrypted with;
		// otherwise AES_DECRYPT yields NULL or unreadable bytes. ${USER:USER_ID} becomes a
		// constant USERID, the same on every row. ${CRITERIA1} follows AND and must be one whole
		// boolean condition.
		resourceQuery7="select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS RESOURCEID, AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS RESOURCENAME,Ptrx_Resource.RESOURCEDESC AS RESOURCEDESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME,Ptrx_Resource.IPADDRESS AS IPADDRESS,"
		+ "Ptrx_Resource.COLUMN_LONG1 AS UDF_LONG1,Ptrx_Resource.COLUMN_LONG2 AS UDF_LONG2,Ptrx_Resource.COLUMN_LONG3 AS UDF_LONG3,Ptrx_Resource.COLUMN_LONG4 AS UDF_LONG4,Ptrx_Resource.COLUMN_CHAR1 AS UDF_CHAR1,Ptrx_Resource.COLUMN_CHAR2 UDF_CHAR2,Ptrx_Resource.COLUMN_CHAR3 AS UDF_CHAR3,Ptrx_Resource.COLUMN_CHAR4 AS UDF_CHAR4,Ptrx_Resource.COLUMN_CHAR5 AS UDF_CHAR5,Ptrx_Resource.COLUMN_CHAR6 AS UDF_CHAR6,Ptrx_Resource.COLUMN_CHAR7 AS UDF_CHAR7,Ptrx_Resource.COLUMN_CHAR8 AS UDF_CHAR8,Ptrx_Resource.COLUMN_CHAR9 AS UDF_CHAR9,"
		+ "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS UDF_SCHAR1,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS UDF_SCHAR2,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS UDF_SCHAR3,Ptrx_Resource.COLUMN_DATE1 AS UDF_DATE1,Ptrx_Resource.COLUMN_DATE2 AS UDF_DATE2,Ptrx_Resource.COLUMN_DATE3 AS UDF_DATE3,Ptrx_Resource.COLUMN_DATE4 AS UDF_DATE4,Ptrx_Resource.COLUMN_FILE1 AS UDF_FILE1,Ptrx_Resource.COLUMN_FILE2 AS UDF_FILE2,Ptrx_Resource.COLUMN_FILE3 AS UDF_FILE3, Ptrx_Resource.COLUMN_FILE4 AS UDF_FILE4,Ptrx_Resource.DEPARTMENT AS DEPT,"
		+ "Ptrx_Resource.LOCATION AS LOCATION,Ptrx_Resource.RESOURCEURL AS RESOURCEURL,Ptrx_ResourceSystem.OSID AS OSID,Ptrx_ResourceSystem.OPERATINGSYSTEM AS OPERATINGSYSTEM,Ptrx_ResourceSystem.ICON AS ICON,"
		+ "AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME,Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,"
		+ "Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES  from PassTrix.Ptrx_Resource "
		+ "left join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
		+ "left join PassTrix.`Ptrx_Password` ON `Ptrx_Account`.`PASSWDID`=`Ptrx_Password`.`PASSWDID` "
		+ "inner join PassTrix.Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID = Ptrx_ResourceSystemMembers.RESOURCEID "
		+ "inner join PassTrix.Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID "
		+ "inner join PassTrix.Ptrx_ResourceUser on Ptrx_Resource.RESOURCEID=Ptrx_ResourceUser.RESOURCEID "
		+ "left join PassTrix.Ptrx_ResGrpUser ON Ptrx_ResGrpUser.GROUPID IN (${GROUP_ID}) " 
		+ " where   Ptrx_ResGrpUser.ACCESSTYPE='complete' AND Ptrx_ResourceUser.ACCESSTYPE='complete'  AND  ${CRITERIA1}";
		// Reaches resources through user groups whose Ptrx_ResUserGroup access type is complete.
		// The template does not limit Ptrx_UserGroupMembers to one user, so ${CRITERIA1} has to.
		// The operating-system tables are left joined here, so OSID, OPERATINGSYSTEM and ICON may
		// be NULL. In resourceQuery7 a resource without them is dropped instead.
		resourceQuery8="select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS RESOURCEID, AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS RESOURCENAME,Ptrx_Resource.RESOURCEDESC AS RESOURCEDESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME,Ptrx_Resource.IPADDRESS AS IPADDRESS,"
		+ "Ptrx_Resource.COLUMN_LONG1 AS UDF_LONG1,Ptrx_Resource.COLUMN_LONG2 AS UDF_LONG2,Ptrx_Resource.COLUMN_LONG3 AS UDF_LONG3,Ptrx_Resource.COLUMN_LONG4 AS UDF_LONG4,Ptrx_Resource.COLUMN_CHAR1 AS UDF_CHAR1,Ptrx_Resource.COLUMN_CHAR2 UDF_CHAR2,Ptrx_Resource.COLUMN_CHAR3 AS UDF_CHAR3,Ptrx_Resource.COLUMN_CHAR4 AS UDF_CHAR4,Ptrx_Resource.COLUMN_CHAR5 AS UDF_CHAR5,Ptrx_Resource.COLUMN_CHAR6 AS UDF_CHAR6,Ptrx_Resource.COLUMN_CHAR7 AS UDF_CHAR7,Ptrx_Resource.COLUMN_CHAR8 AS UDF_CHAR8,Ptrx_Resource.COLUMN_CHAR9 AS UDF_CHAR9,"
		+ "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS UDF_SCHAR1,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS UDF_SCHAR2,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS UDF_SCHAR3,Ptrx_Resource.COLUMN_DATE1 AS UDF_DATE1,Ptrx_Resource.COLUMN_DATE2 AS UDF_DATE2,Ptrx_Resource.COLUMN_DATE3 AS UDF_DATE3,Ptrx_Resource.COLUMN_DATE4 AS UDF_DATE4,Ptrx_Resource.COLUMN_FILE1 AS UDF_FILE1,Ptrx_Resource.COLUMN_FILE2 AS UDF_FILE2,Ptrx_Resource.COLUMN_FILE3 AS UDF_FILE3, Ptrx_Resource.COLUMN_FILE4 AS UDF_FILE4,Ptrx_Resource.DEPARTMENT AS DEPT,"
		+ "Ptrx_Resource.LOCATION AS LOCATION,Ptrx_Resource.RESOURCEURL AS RESOURCEURL,Ptrx_ResourceSystem.OSID AS OSID,Ptrx_ResourceSystem.OPERATINGSYSTEM AS OPERATINGSYSTEM,Ptrx_ResourceSystem.ICON AS ICON,"
		+ "AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME,Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,"
		+ "Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES  from PassTrix.Ptrx_UserGroupMembers inner join PassTrix.Ptrx_UserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_UserGroup.USERGROUPID inner join PassTrix.Ptrx_ResUserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_ResUserGroup.USERGROUPID inner join PassTrix.Ptrx_Resource on Ptrx_ResUserGroup.RESOURCEID=Ptrx_Resource.RESOURCEID  "
		+ "left join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID  "
		+ "left join PassTrix.`Ptrx_Password` ON `Ptrx_Account`.`PASSWDID`=`Ptrx_Password`.`PASSWDID`  "
		+ "left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "
		+ "left join PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID  "
		+ "left join PassTrix.Ptrx_ResGrpUser ON Ptrx_ResGrpUser.GROUPID IN (${GROUP_ID})  "
		+"where   Ptrx_ResGrpUser.ACCESSTYPE='complete' AND Ptrx_ResUserGroup.ACCESSTYPE='complete' AND  ${CRITERIA1}";

		// Ptrx_ResGrpUser is joined twice, so the second copy needs the alias Ptrx_Group. The
		// first copy links resource groups to their users, and the second matches ${GROUP_ID}.
		// Only Ptrx_Group.ACCESSTYPE is tested, so the first copy's access type does not filter
		// rows. A row survives only when some group in ${GROUP_ID} has complete access, and each
		// such group repeats every row.
		resourceQuery9="select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS RESOURCEID, AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS RESOURCENAME,Ptrx_Resource.RESOURCEDESC AS RESOURCEDESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME,Ptrx_Resource.IPADDRESS AS IPADDRESS,"
		+ "Ptrx_Resource.COLUMN_LONG1 AS UDF_LONG1,Ptrx_Resource.COLUMN_LONG2 AS UDF_LONG2,Ptrx_Resource.COLUMN_LONG3 AS UDF_LONG3,Ptrx_Resource.COLUMN_LONG4 AS UDF_LONG4,Ptrx_Resource.COLUMN_CHAR1 AS UDF_CHAR1,Ptrx_Resource.COLUMN_CHAR2 UDF_CHAR2,Ptrx_Resource.COLUMN_CHAR3 AS UDF_CHAR3,Ptrx_Resource.COLUMN_CHAR4 AS UDF_CHAR4,Ptrx_Resource.COLUMN_CHAR5 AS UDF_CHAR5,Ptrx_Resource.COLUMN_CHAR6 AS UDF_CHAR6,Ptrx_Resource.COLUMN_CHAR7 AS UDF_CHAR7,Ptrx_Resource.COLUMN_CHAR8 AS UDF_CHAR8,Ptrx_Resource.COLUMN_CHAR9 AS UDF_CHAR9,"
		+ "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS UDF_SCHAR1,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS UDF_SCHAR2,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS UDF_SCHAR3,Ptrx_Resource.COLUMN_DATE1 AS UDF_DATE1,Ptrx_Resource.COLUMN_DATE2 AS UDF_DATE2,Ptrx_Resource.COLUMN_DATE3 AS UDF_DATE3,Ptrx_Resource.COLUMN_DATE4 AS UDF_DATE4,Ptrx_Resource.COLUMN_FILE1 AS UDF_FILE1,Ptrx_Resource.COLUMN_FILE2 AS UDF_FILE2,Ptrx_Resource.COLUMN_FILE3 AS UDF_FILE3, Ptrx_Resource.COLUMN_FILE4 AS UDF_FILE4,Ptrx_Resource.DEPARTMENT AS DEPT,"
		+ "Ptrx_Resource.LOCATION AS LOCATION,Ptrx_Resource.RESOURCEURL AS RESOURCEURL,Ptrx_ResourceSystem.OSID AS OSID,Ptrx_ResourceSystem.OPERATINGSYSTEM AS OPERATINGSYSTEM,Ptrx_ResourceSystem.ICON AS ICON,"
		+ "AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME,Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,"
		+ "Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES  from PassTrix.Ptrx_ResourceGroupMembers "
		+ "inner join PassTrix.Ptrx_ResGrpUser on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResGrpUser.GROUPID "
		+ "inner join PassTrix.Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID "
		+ "left join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID  "
		+ "left join PassTrix.`Ptrx_Password` ON `Ptrx_Account`.`PASSWDID`=`Ptrx_Password`.`PASSWDID`  "
		+ "left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "
		+ "left join PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "
		+ "left join PassTrix.Ptrx_ResGrpUser as Ptrx_Group ON Ptrx_Group.GROUPID IN (${GROUP_ID}) "
		+"where   Ptrx_Group.ACCESSTYPE='complete' AND  ${CRITERIA1}";
	}
	
}
