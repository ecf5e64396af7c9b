package com.adventnet.passtrix;

/**
 * SQL templates for the PassTrix schema. They use MySQL syntax: AES_DECRYPT and backtick quoting.
 * The ${USER:USER_ID} and ${KEY} placeholders must be replaced before a template can run. ${KEY}
 * sits inside single quotes, so it is inserted as a string literal. It must be the key the
 * encrypted columns were written with. MySQL's AES_DECRYPT returns NULL when it detects invalid
 * data or padding.
 */
public class PMPConstants {

	/**
	 * Returns accounts on resources in resource groups shared directly with the user, matched on
	 * SHAREDUSERID. Access type comes from Ptrx_ResGrpUser. PTRX_PWD is always the empty literal,
	 * so no password value is ever returned. The inner join on Ptrx_Account drops resources that
	 * have no account. A resource in several shared groups gives one row per group for each
	 * account. The user filter on Ptrx_AccessedTime sits in the ON clause so accounts the user
	 * never opened still appear, with a NULL PTRX_TIME. Moving it to WHERE would drop them. Custom
	 * columns map in a fixed order: CHAR1-9 to C1-C9, LONG1-4 to C10-C13, DATE1-4 to C14-C17,
	 * decrypted SCHAR1-3 to C18-C20, and FILE1-4 to C21-C24. The A1-A24 aliases follow the same
	 * order for account columns.
	 */
	public static String passwordQuery10 = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,"
			+ "AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME, AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME, '' AS PTRX_PWD,Ptrx_ResGrpUser.ACCESSTYPE AS PTRX_ATYPE,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN"
			+ ",Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,"
			+ "Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,"
			+ "Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 ,"
			+ "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS C18,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS C19,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS C20,"
			+ "Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23, Ptrx_Resource.COLUMN_FILE4 AS C24,"
			+ "Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,"
			+ "Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,"
			+ "Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ,"
			+ "AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,"
			+ "Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES "
			+ " from PassTrix.Ptrx_ResourceGroupMembers "
			+ "inner join PassTrix.Ptrx_ResGrpUser on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResGrpUser.GROUPID "
			+ "inner join PassTrix.Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID "
			+ "inner join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
			+ "left join PassTrix.Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "
			+ "left join PassTrix.Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID  "
			+ "left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "
			+ "left join PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "
			+ "left join PassTrix.Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "
			+ "where ( Ptrx_ResGrpUser.SHAREDUSERID = ${USER:USER_ID} )";
	
	/**
	 * Same select list and aliases as passwordQuery10, so rows from either query have one layout.
	 * Change both together. Here access comes through the user groups the user belongs to, and the
	 * access type is read from Ptrx_ResGrpUserGroup. A user in several groups that reach the same
	 * resource group gets duplicate rows.
	 */
	public static String passwordQuery11 = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,"
			+ "AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME, AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME, '' AS PTRX_PWD,"
			+ "Ptrx_ResGrpUserGroup.ACCESSTYPE AS PTRX_ATYPE,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,"
			+ "Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,"
			+ "Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,"
			+ "Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 ,"
			+ "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS C18,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS C19,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS C20,"
			+ "Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23, Ptrx_Resource.COLUMN_FILE4 AS C24,"
			+ "Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,"
			+ "Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,"
			+ "Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ,"
			+ "AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,"
			+ "Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES "
			+ " from PassTrix.Ptrx_UserGroupMembers "
			+ "inner join PassTrix.Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID "
			+ "inner join PassTrix.Ptrx_ResourceGroupMembers on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID "
			+ "inner join PassTrix.Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID "
			+ "inner join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
			+ "left join PassTrix.Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "
			+ "left join PassTrix.Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID  "
			+ "left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "
			+ "left join PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "
			+ "left join PassTrix.Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "
			+ " where (Ptrx_UserGroupMembers.USERID = ${USER:USER_ID} )";

	/**
	 * Returns resources owned by the user through Ptrx_Owner. The account join is a left join, so
	 * an owned resource with no account still gives one row, with NULL account columns. The OS
	 * joins are inner joins, so a resource with no Ptrx_ResourceSystemMembers entry is left out.
	 * Resource custom columns use UDF_ aliases here rather than C1-C24. Account columns keep the
	 * A1-A24 order.
	 */
	public static String resourceQuery1 = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS RESOURCEID,"
			+ " AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS RESOURCENAME,Ptrx_Resource.RESOURCEDESC AS RESOURCEDESC,"
			+ "Ptrx_Resource.DOMAINNAME AS DOMAINNAME,Ptrx_Resource.IPADDRESS AS IPADDRESS,"
			+ "Ptrx_Resource.COLUMN_LONG1 AS UDF_LONG1,Ptrx_Resource.COLUMN_LONG2 AS UDF_LONG2,Ptrx_Resource.COLUMN_LONG3 AS UDF_LONG3,Ptrx_Resource.COLUMN_LONG4 AS UDF_LONG4,"
			+ "Ptrx_Resource.COLUMN_CHAR1 AS UDF_CHAR1,Ptrx_Resource.COLUMN_CHAR2 UDF_CHAR2,Ptrx_Resource.COLUMN_CHAR3 AS UDF_CHAR3,Ptrx_Resource.COLUMN_CHAR4 AS UDF_CHAR4,Ptrx_Resource.COLUMN_CHAR5 AS UDF_CHAR5,Ptrx_Resource.COLUMN_CHAR6 AS UDF_CHAR6,Ptrx_Resource.COLUMN_CHAR7 AS UDF_CHAR7,Ptrx_Resource.COLUMN_CHAR8 AS UDF_CHAR8,"
			+ "Ptrx_Resource.COLUMN_CHAR9 AS UDF_CHAR9,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS UDF_SCHAR1,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS UDF_SCHAR2,"
			+ "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS UDF_SCHAR3,Ptrx_Resource.COLUMN_DATE1 AS UDF_DATE1,Ptrx_Resource.COLUMN_DATE2 AS UDF_DATE2,"
			+ "Ptrx_Resource.COLUMN_DATE3 AS UDF_DATE3,Ptrx_Resource.COLUMN_DATE4 AS UDF_DATE4,"
			+ "Ptrx_Resource.COLUMN_FILE1 AS UDF_FILE1,Ptrx_Resource.COLUMN_FILE2 AS UDF_FILE2,"
			+ "Ptrx_Resource.COLUMN_FILE3 AS UDF_FILE3, Ptrx_Resource.COLUMN_FILE4 AS UDF_FILE4,"
			+ "Ptrx_Resource.DEPARTMENT AS DEPT,Ptrx_Resource.LOCATION AS LOCATION,Ptrx_Resource.RESOURCEURL AS RESOURCEURL,Ptrx_ResourceSystem.OSID AS OSID,"
			+ "Ptrx_ResourceSystem.OPERATINGSYSTEM AS OPERATINGSYSTEM,Ptrx_ResourceSystem.ICON AS ICON,AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME,"
			+ "Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,"
			+ "Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,"
			+ "Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ,"
			+ "AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,"
			+ "Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES "
			+ " from PassTrix.Ptrx_Resource "
			+ "left join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
			+ "left join PassTrix.`Ptrx_Password` ON `Ptrx_Account`.`PASSWDID`=`Ptrx_Password`.`PASSWDID` "
			+ "inner join PassTrix.Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID = Ptrx_ResourceSystemMembers.RESOURCEID "
			+ "inner join PassTrix.Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID "
			+ "inner join PassTrix.Ptrx_Owner on Ptrx_Resource.RESOURCEID=Ptrx_Owner.RESOURCEID where Ptrx_Owner.USERID=${USER:USER_ID}";
	
}
