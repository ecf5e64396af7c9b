package com.adventnet.passtrix;

// This file is an excerpt of the PMPConstants class. It holds a run of public static
// MSSQL query string constants that list resources for users, user groups and shared access.
public class PMPConstants 
{
	/**
	 * Lists resources reached through a resource group shared directly with the user
	 * (Ptrx_ResGrpUser.SHAREDUSERID), keeping only 'complete' grants, so PTRX_ATYPE here is 3. The
	 * ${KEY} and ${USER:USER_ID} tokens are not valid T-SQL and must be replaced before the query
	 * runs. ${KEY} names the certificate given to cert_id, and the NULL argument means no
	 * certificate password is passed. DECRYPTBYKEYAUTOCERT returns varbinary or NULL, so each
	 * encrypted column is converted to NVARCHAR(4000). Longer plaintext is cut at 4000 characters,
	 * and a failed decryption gives a NULL column. The inner join to Ptrx_Account drops resources
	 * with no account and repeats a resource once per account.
	 */
	public static String mssqlResQuery4 	= 	"select Ptrx_Resource.RESOURCEID AS PTRX_RID,"
										 + 	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,"
										 + 	"Ptrx_Resource.RESOURCEURL AS PTRX_RURL,"
										 +   "Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, "
										 +   "PTRX_ATYPE = CASE Ptrx_ResGrpUser.ACCESSTYPE WHEN 'readonly' THEN 13 WHEN 'readwrite' THEN 15 WHEN 'complete' THEN 3 END," 
										 +   "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"
										 + 	"Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"
										 + 	"Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"
										 + 	"Ptrx_Resource.LOCATION AS PTRX_LOTN,"
										 + 	"Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,"
										 + 	"Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,"
										 + 	"Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,"
										 + 	"Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,"
										 + 	"Ptrx_Resource.COLUMN_DATE4 AS C17, "
										 + 	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,"
										 +	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,"
										 + 	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, "
										 + 	"Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24 "
										 + "from Ptrx_ResourceGroupMembers "
										 + "inner join Ptrx_ResGrpUser on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResGrpUser.GROUPID "
										 + "inner join Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID "
										 + "inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
										 + "left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "
										 + "left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "
										 + "left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "
										 + "LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "
					 					 + "LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "
										 + "where Ptrx_ResGrpUser.SHAREDUSERID =${USER:USER_ID} AND Ptrx_ResGrpUser.ACCESSTYPE='complete'";
		
  /**
   * Same select list as the other queries, column for column and alias for alias, with PTRX_ATYPE
   * drawn from the user-group grant instead. Codes are readonly 14, readwrite 16 and complete 4,
   * but the ACCESSTYPE filter means only 4 is produced. The user reaches the resource group
   * through Ptrx_UserGroupMembers. ${MAN_QUERY1} and ${MAN_QUERY2} are appended after the last
   * WHERE condition, so any text put there has to continue that clause.
   */
  public static String mssqlResQuery5 	= 	"select Ptrx_Resource.RESOURCEID AS PTRX_RID,"
										 + 	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,"
										 + 	"Ptrx_Resource.RESOURCEURL AS PTRX_RURL,"
										 +  "Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, "
										 +  "PTRX_ATYPE = CASE Ptrx_ResGrpUserGroup.ACCESSTYPE WHEN 'readonly' THEN 14 WHEN 'readwrite' THEN 16 WHEN 'complete' THEN 4 END,"
										 +  "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"
										 + 	"Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"
										 + 	"Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"
										 + 	"Ptrx_Resource.LOCATION AS PTRX_LOTN,"
										 + 	"Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,"
										 + 	"Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,"
										 + 	"Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,"
										 + 	"Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,"
										 + 	"Ptrx_Resource.COLUMN_DATE4 AS C17, "
										 + 	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,"
										 + 	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,"
										 + 	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, "
										 + 	"Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24 "
										 + "from Ptrx_UserGroupMembers "
										 + "inner join Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID "
										 + "inner join Ptrx_ResourceGroupMembers on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID "
										 + "inner join Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID "
										 + "inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
										 + "left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "
										 + "left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "
										 + "left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "
										 + "LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "
					 					 + "LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "
										 + "where Ptrx_UserGroupMembers.USERID = ${USER:USER_ID} AND Ptrx_ResGrpUserGroup.ACCESSTYPE='complete' ${MAN_QUERY1} ${MAN_QUERY2} ";
										
		 /**
		  * Lists resources whose individual accounts are shared directly with the user through
		  * Ptrx_AccountUser, at every access level, so rows here are per account rather than per
		  * group. Codes are readonly 5, readwrite 7 and complete 0. An ACCESSTYPE outside these
		  * three gives a NULL PTRX_ATYPE, because the CASE has no ELSE. SHAREDUSERID is
		  * unqualified. It resolves only while exactly one joined table has a column of that name,
		  * and adding one elsewhere makes the query ambiguous.
		  */
		 public static String mssqlResQuery6 	= 	"select Ptrx_Resource.RESOURCEID AS PTRX_RID,"
												 + 	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,"
												 + 	"Ptrx_Resource.RESOURCEURL AS PTRX_RURL,"
												 +   "Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,"
												 +   "PTRX_ATYPE = CASE Ptrx_AccountUser.ACCESSTYPE WHEN 'readonly' THEN 5 WHEN 'readwrite' THEN 7 WHEN 'complete' THEN 0 END,"
											 	 +   "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"
	 											 + 	"Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"
												 + 	"Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"
												 + 	"Ptrx_Resource.LOCATION AS PTRX_LOTN,"
												 + 	"Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,"
												 + 	"Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,"
												 + 	"Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,"
												 + 	"Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,"
												 + 	"Ptrx_Resource.COLUMN_DATE4 AS C17, "
												 + 	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,"
												 + 	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,"
												 + 	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, "
												 + 	"Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24 "
												 + "from Ptrx_AccountUser "
												 + "inner join Ptrx_Account on Ptrx_AccountUser.ACCOUNTID=Ptrx_Account.ACCOUNTID "
												 + "inner join Ptrx_Resource on Ptrx_Account.RESOURCEID=Ptrx_Resource.RESOURCEID "
												 + "left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "
												 + "left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID  "
												 + "LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "
					 							 + "LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "
												 + "left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID}  "
												 + "where SHAREDUSERID = ${USER:USER_ID}";
												
		
  		  /**
  		   * Account-level grants made to a user group the user belongs to, at every access level.
  		   * Codes are readonly 6, readwrite 8 and complete 0. Complete maps to 0 here as it does
  		   * in mssqlResQuery6, so PTRX_ATYPE alone cannot tell a direct complete grant from a
  		   * group one. The inner join to Ptrx_UserGroup drops grants whose group row no longer
  		   * exists. PTRX_OSTYPE is NULL for resources with no Ptrx_ResourceSystemMembers row.
  		   */
  		  public static String mssqlResQuery7 	= 	"select Ptrx_Resource.RESOURCEID AS PTRX_RID,"
												 + 	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,"
												 + 	"Ptrx_Resource.RESOURCEURL AS PTRX_RURL,"
												 +  "Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, "
												 +  "PTRX_ATYPE = CASE Ptrx_AccountUserGroup.ACCESSTYPE WHEN 'readonly' THEN 6 WHEN 'readwrite' THEN 8 WHEN 'complete' THEN 0 END,"
											 	 +   "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"
												 + 	"Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"
												 + 	"Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"
												 + 	"Ptrx_Resource.LOCATION AS PTRX_LOTN,"
												 + 	"Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,"
												 + 	"Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,"
												 + 	"Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,"
												 + 	"Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,"
												 + 	"Ptrx_Resource.COLUMN_DATE4 AS C17, "
												 + 	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,"
												 + 	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,"
												 + 	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, "
												 + 	"Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24  "
												 + "from Ptrx_UserGroupMembers "
												 + "inner join Ptrx_UserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_UserGroup.USERGROUPID "
												 + "inner join Ptrx_AccountUserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_AccountUserGroup.USERGROUPID "
												 + "inner join Ptrx_Account on Ptrx_AccountUserGroup.ACCOUNTID=Ptrx_Account.ACCOUNTID "
												 + "inner join Ptrx_Resource on Ptrx_Account.RESOURCEID=Ptrx_Resource.RESOURCEID "
												 + "left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "
												 + "left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID  "
												 + "LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "
					 							 + "LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "
												 + "left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID}  "
												 + "where Ptrx_UserGroupMembers.USERID = ${USER:USER_ID}";
												
						
		  /**
		   * Resources shared directly with the user through Ptrx_ResourceUser, at every access
		   * level. Codes are readonly 9, readwrite 11 and complete 1. A resource with several
		   * accounts appears once per account. The fragments are joined with no separator, so each
		   * one must end or begin with a space. Removing the space before "left join" or "where"
		   * would fuse two tokens into invalid SQL.
		   */
		  public static String mssqlResQuery8 	= 	"select Ptrx_Resource.RESOURCEID AS PTRX_RID,"
											 + 	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,"
											 + 	"Ptrx_Resource.RESOURCEURL AS PTRX_RURL,"
											 +  "Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, "
											 +  "PTRX_ATYPE = CASE Ptrx_ResourceUser.ACCESSTYPE WHEN 'readonly' THEN 9 WHEN 'readwrite' THEN 11 WHEN 'complete' THEN 1 END,"
											 +  "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"
											 + 	"Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"
											 + 	"Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"
											 + 	"Ptrx_Resource.LOCATION AS PTRX_LOTN,"
											 + 	"Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,"
											 + 	"Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,"
											 + 	"Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,"
											 + 	"Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,"
											 + 	"Ptrx_Resource.COLUMN_DATE4 AS C17, "
											 + 	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,"
											 + 	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,"
											 + 	"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, "
											 + 	"Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24 "
											 + "from Ptrx_ResourceUser "
											 + "inner join Ptrx_Resource on Ptrx_ResourceUser.RESOURCEID=Ptrx_Resource.RESOURCEID "
											 + "inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
											 + "left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "
											 + "left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID  "
											 + "LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "
					 						 + "LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "
											 + " left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "
											 + " where Ptrx_ResourceUser.SHAREDUSERID = ${USER:USER_ID} ";
}
