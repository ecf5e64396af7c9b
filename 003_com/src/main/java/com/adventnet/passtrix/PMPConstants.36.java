package com.adventnet.passtrix;

// Class for Conatnts
public class PMPConstants {

	public static String mssqlPwdQuery2 = "select Ptrx_ResourceUser.SHAREDUSERID AS USERID,"

			+ "Ptrx_Resource.RESOURCEID AS PTRX_RID," + "Ptrx_Account.ACCOUNTID AS PTRX_AID,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,"
			+ "Ptrx_Resource.RESOURCEURL AS PTRX_RURL," + "Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,"
			+ "Ptrx_Resource.DOMAINNAME AS DOMAINNAME, "

			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, "

			+ "Ptrx_PassBasedAuthen.PASSWORD AS PTRX_PWD,"

			+ "PTRX_ATYPE = CASE Ptrx_ResourceUser.ACCESSTYPE WHEN 'readonly' THEN 9 WHEN 'readwrite' THEN 11 WHEN 'complete' THEN 1 END,"
			+ "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"
			+ "ISNULL(Ptrx_AccessedTime.TIMESTAMP,0) AS PTRX_TIME,"
			+ "Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"
			+ "Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"
			+ "Ptrx_Resource.LOCATION AS PTRX_LOTN,"
			+ "Ptrx_Resource.COLUMN_CHAR1 AS C1,"
			+ "Ptrx_Resource.COLUMN_CHAR2 AS C2,"
			+ "Ptrx_Resource.COLUMN_CHAR3 AS C3,"
			+ "Ptrx_Resource.COLUMN_CHAR4 AS C4,"
			+ "Ptrx_Resource.COLUMN_CHAR5 AS C5,"
			+ "Ptrx_Resource.COLUMN_CHAR6 AS C6,"
			+ "Ptrx_Resource.COLUMN_CHAR7 AS C7,"
			+ "Ptrx_Resource.COLUMN_CHAR8 AS C8,"
			+ "Ptrx_Resource.COLUMN_CHAR9 AS C9,"
			+ "Ptrx_Resource.COLUMN_LONG1 AS C10,"
			+ "Ptrx_Resource.COLUMN_LONG2 AS C11,"
			+ "Ptrx_Resource.COLUMN_LONG3 AS C12,"
			+ "Ptrx_Resource.COLUMN_LONG4 AS C13,"
			+ "Ptrx_Resource.COLUMN_DATE1 AS C14,"
			+ "Ptrx_Resource.COLUMN_DATE2 AS C15,"
			+ "Ptrx_Resource.COLUMN_DATE3 AS C16,"
			+ "Ptrx_Resource.COLUMN_DATE4 AS C17, "

			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, "

			+ "Ptrx_Resource.COLUMN_FILE1 AS C21,"
			+ "Ptrx_Resource.COLUMN_FILE2 AS C22,"
			+ "Ptrx_Resource.COLUMN_FILE3 AS C23,"
			+ "Ptrx_Resource.COLUMN_FILE4 AS C24,"
			+ "Ptrx_Account.COLUMN_CHAR1 AS A1,"
			+ "Ptrx_Account.COLUMN_CHAR2 AS A2,"
			+ "Ptrx_Account.COLUMN_CHAR3 AS A3,"
			+ "Ptrx_Account.COLUMN_CHAR4 AS A4,"
			+ "Ptrx_Account.COLUMN_CHAR5 AS A5,"
			+ "Ptrx_Account.COLUMN_CHAR6 AS A6,"
			+ "Ptrx_Account.COLUMN_CHAR7 AS A7,"
			+ "Ptrx_Account.COLUMN_CHAR8 AS A8,"
			+ "Ptrx_Account.COLUMN_CHAR9 AS A9,"
			+ "Ptrx_Account.COLUMN_LONG1 AS A10,"
			+ "Ptrx_Account.COLUMN_LONG2 AS A11,"
			+ "Ptrx_Account.COLUMN_LONG3 AS A12,"
			+ "Ptrx_Account.COLUMN_LONG4 AS A13,"
			+ "Ptrx_Account.COLUMN_DATE1 AS A14,"
			+ "Ptrx_Account.COLUMN_DATE2 AS A15,"
			+ "Ptrx_Account.COLUMN_DATE3 AS A16,"
			+ "Ptrx_Account.COLUMN_DATE4 AS A17, "

			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20,"

			+ "Ptrx_Account.COLUMN_FILE1 AS A21,"
			+ "Ptrx_Account.COLUMN_FILE2 AS A22,"
			+ "Ptrx_Account.COLUMN_FILE3 AS A23,"
			+ "Ptrx_Account.COLUMN_FILE4 AS A24,"
			+ "Ptrx_Password.DESCRIPTION AS PTRX_NOTES"

			+ " from Ptrx_Resource inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID"
			+ " left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID IN ${USER:USER_ID} inner join Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID = Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID inner join Ptrx_ResourceUser on Ptrx_Resource.RESOURCEID=Ptrx_ResourceUser.RESOURCEID where Ptrx_ResourceUser.SHAREDUSERID IN ${USER:USER_ID} AND Ptrx_ResourceUser.ACCESSTYPE='complete'";

	/**
	 * Rows for resources reached through user groups in Ptrx_ResUserGroup. PTRX_ATYPE is always 2
	 * because only 'complete' passes the filter. The readonly and readwrite codes (10, 12) differ
	 * from the direct-share codes (9, 11), so the code tells the two paths apart. The same
	 * ${USER:USER_ID} placeholder appears after IN and after =. Its expansion must be valid in
	 * both places; a single parenthesised id is. There is no DISTINCT, so a user in two groups
	 * that share one resource gets that resource's accounts twice. The operating system tables are
	 * LEFT JOINs, so PTRX_OSTYPE is NULL for resources without an entry.
	 */
	public static String mssqlPwdQuery3 = "select Ptrx_UserGroupMembers.USERID AS USERID,"

			+ "Ptrx_Resource.RESOURCEID AS PTRX_RID," + "Ptrx_Account.ACCOUNTID AS PTRX_AID,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,"
			+ "Ptrx_Resource.RESOURCEURL AS PTRX_RURL," + "Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,"
			+ "Ptrx_Resource.DOMAINNAME AS DOMAINNAME, "

			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, "

			+ "Ptrx_PassBasedAuthen.PASSWORD AS PTRX_PWD,"

			+ "PTRX_ATYPE = CASE Ptrx_ResUserGroup.ACCESSTYPE WHEN 'readonly' THEN 10 WHEN 'readwrite' THEN 12 WHEN 'complete' THEN 2 END,"
			+ "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"
			+ "ISNULL(Ptrx_AccessedTime.TIMESTAMP,0) AS PTRX_TIME,"
			+ "Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"
			+ "Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"
			+ "Ptrx_Resource.LOCATION AS PTRX_LOTN,"
			+ "Ptrx_Resource.COLUMN_CHAR1 AS C1,"
			+ "Ptrx_Resource.COLUMN_CHAR2 AS C2,"
			+ "Ptrx_Resource.COLUMN_CHAR3 AS C3,"
			+ "Ptrx_Resource.COLUMN_CHAR4 AS C4,"
			+ "Ptrx_Resource.COLUMN_CHAR5 AS C5,"
			+ "Ptrx_Resource.COLUMN_CHAR6 AS C6,"
			+ "Ptrx_Resource.COLUMN_CHAR7 AS C7,"
			+ "Ptrx_Resource.COLUMN_CHAR8 AS C8,"
			+ "Ptrx_Resource.COLUMN_CHAR9 AS C9,"
			+ "Ptrx_Resource.COLUMN_LONG1 AS C10,"
			+ "Ptrx_Resource.COLUMN_LONG2 AS C11,"
			+ "Ptrx_Resource.COLUMN_LONG3 AS C12,"
			+ "Ptrx_Resource.COLUMN_LONG4 AS C13,"
			+ "Ptrx_Resource.COLUMN_DATE1 AS C14,"
			+ "Ptrx_Resource.COLUMN_DATE2 AS C15,"
			+ "Ptrx_Resource.COLUMN_DATE3 AS C16,"
			+ "Ptrx_Resource.COLUMN_DATE4 AS C17, "

			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, "

			+ "Ptrx_Resource.COLUMN_FILE1 AS C21,"
			+ "Ptrx_Resource.COLUMN_FILE2 AS C22,"
			+ "Ptrx_Resource.COLUMN_FILE3 AS C23,"
			+ "Ptrx_Resource.COLUMN_FILE4 AS C24,"
			+ "Ptrx_Account.COLUMN_CHAR1 AS A1,"
			+ "Ptrx_Account.COLUMN_CHAR2 AS A2,"
			+ "Ptrx_Account.COLUMN_CHAR3 AS A3,"
			+ "Ptrx_Account.COLUMN_CHAR4 AS A4,"
			+ "Ptrx_Account.COLUMN_CHAR5 AS A5,"
			+ "Ptrx_Account.COLUMN_CHAR6 AS A6,"
			+ "Ptrx_Account.COLUMN_CHAR7 AS A7,"
			+ "Ptrx_Account.COLUMN_CHAR8 AS A8,"
			+ "Ptrx_Account.COLUMN_CHAR9 AS A9,"
			+ "Ptrx_Account.COLUMN_LONG1 AS A10,"
			+ "Ptrx_Account.COLUMN_LONG2 AS A11,"
			+ "Ptrx_Account.COLUMN_LONG3 AS A12,"
			+ "Ptrx_Account.COLUMN_LONG4 AS A13,"
			+ "Ptrx_Account.COLUMN_DATE1 AS A14,"
			+ "Ptrx_Account.COLUMN_DATE2 AS A15,"
			+ "Ptrx_Account.COLUMN_DATE3 AS A16,"
			+ "Ptrx_Account.COLUMN_DATE4 AS A17, "

			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20,"

			+ "Ptrx_Account.COLUMN_FILE1 AS A21,"
			+ "Ptrx_Account.COLUMN_FILE2 AS A22,"
			+ "Ptrx_Account.COLUMN_FILE3 AS A23,"
			+ "Ptrx_Account.COLUMN_FILE4 AS A24,"
			+ "Ptrx_Password.DESCRIPTION AS PTRX_NOTES"

			+ " from Ptrx_UserGroupMembers inner join Ptrx_UserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_UserGroup.USERGROUPID inner join Ptrx_ResUserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_ResUserGroup.USERGROUPID inner join Ptrx_Resource on Ptrx_ResUserGroup.RESOURCEID=Ptrx_Resource.RESOURCEID inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID"
			+ " left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID IN ${USER:USER_ID} LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID where Ptrx_UserGroupMembers.USERID =${USER:USER_ID} AND Ptrx_ResUserGroup.ACCESSTYPE='complete'";

	/**
	 * Rows for resources reached through resource groups shared via Ptrx_ResGrpUser. Unlike the
	 * other two queries, there is no USERID column, and the list starts at PTRX_RID. Reading
	 * columns by position therefore gives different fields here than in the other two queries.
	 * PTRX_ATYPE is always 3 under the 'complete' filter. A resource that is in several groups
	 * shared with the same user appears once per group. PTRX_OSTYPE can be NULL because the
	 * operating system tables are LEFT JOINs.
	 */
	public static String mssqlPwdQuery4 = "select Ptrx_Resource.RESOURCEID AS PTRX_RID," +

			"Ptrx_Account.ACCOUNTID AS PTRX_AID,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,"
			+ "Ptrx_Resource.RESOURCEURL AS PTRX_RURL," + "Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,"
			+ "Ptrx_Resource.DOMAINNAME AS DOMAINNAME, "

			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, "

			+ "Ptrx_PassBasedAuthen.PASSWORD AS PTRX_PWD,"

			+ "PTRX_ATYPE = CASE Ptrx_ResGrpUser.ACCESSTYPE WHEN 'readonly' THEN 13 WHEN 'readwrite' THEN 15 WHEN 'complete' THEN 3 END,"
			+ "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"
			+ "ISNULL(Ptrx_AccessedTime.TIMESTAMP,0) AS PTRX_TIME,"
			+ "Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"
			+ "Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"
			+ "Ptrx_Resource.LOCATION AS PTRX_LOTN,"
			+ "Ptrx_Resource.COLUMN_CHAR1 AS C1,"
			+ "Ptrx_Resource.COLUMN_CHAR2 AS C2,"
			+ "Ptrx_Resource.COLUMN_CHAR3 AS C3,"
			+ "Ptrx_Resource.COLUMN_CHAR4 AS C4,"
			+ "Ptrx_Resource.COLUMN_CHAR5 AS C5,"
			+ "Ptrx_Resource.COLUMN_CHAR6 AS C6,"
			+ "Ptrx_Resource.COLUMN_CHAR7 AS C7,"
			+ "Ptrx_Resource.COLUMN_CHAR8 AS C8,"
			+ "Ptrx_Resource.COLUMN_CHAR9 AS C9,"
			+ "Ptrx_Resource.COLUMN_LONG1 AS C10,"
			+ "Ptrx_Resource.COLUMN_LONG2 AS C11,"
			+ "Ptrx_Resource.COLUMN_LONG3 AS C12,"
			+ "Ptrx_Resource.COLUMN_LONG4 AS C13,"
			+ "Ptrx_Resource.COLUMN_DATE1 AS C14,"
			+ "Ptrx_Resource.COLUMN_DATE2 AS C15,"
			+ "Ptrx_Resource.COLUMN_DATE3 AS C16,"
			+ "Ptrx_Resource.COLUMN_DATE4 AS C17, "

			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, "

			+ "Ptrx_Resource.COLUMN_FILE1 AS C21,"
			+ "Ptrx_Resource.COLUMN_FILE2 AS C22,"
			+ "Ptrx_Resource.COLUMN_FILE3 AS C23,"
			+ "Ptrx_Resource.COLUMN_FILE4 AS C24,"
			+ "Ptrx_Account.COLUMN_CHAR1 AS A1,"
			+ "Ptrx_Account.COLUMN_CHAR2 AS A2,"
			+ "Ptrx_Account.COLUMN_CHAR3 AS A3,"
			+ "Ptrx_Account.COLUMN_CHAR4 AS A4,"
			+ "Ptrx_Account.COLUMN_CHAR5 AS A5,"
			+ "Ptrx_Account.COLUMN_CHAR6 AS A6,"
			+ "Ptrx_Account.COLUMN_CHAR7 AS A7,"
			+ "Ptrx_Account.COLUMN_CHAR8 AS A8,"
			+ "Ptrx_Account.COLUMN_CHAR9 AS A9,"
			+ "Ptrx_Account.COLUMN_LONG1 AS A10,"
			+ "Ptrx_Account.COLUMN_LONG2 AS A11,"
			+ "Ptrx_Account.COLUMN_LONG3 AS A12,"
			+ "Ptrx_Account.COLUMN_LONG4 AS A13,"
			+ "Ptrx_Account.COLUMN_DATE1 AS A14,"
			+ "Ptrx_Account.COLUMN_DATE2 AS A15,"
			+ "Ptrx_Account.COLUMN_DATE3 AS A16,"
			+ "Ptrx_Account.COLUMN_DATE4 AS A17, "

			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20,"

			+ "Ptrx_Account.COLUMN_FILE1 AS A21,"
			+ "Ptrx_Account.COLUMN_FILE2 AS A22,"
			+ "Ptrx_Account.COLUMN_FILE3 AS A23,"
			+ "Ptrx_Account.COLUMN_FILE4 AS A24,"
			+ "Ptrx_Password.DESCRIPTION AS PTRX_NOTES"

			+ " from Ptrx_ResourceGroupMembers inner join Ptrx_ResGrpUser on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResGrpUser.GROUPID inner join Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID"
			+ " left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID IN ${USER:USER_ID} LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID where Ptrx_ResGrpUser.SHAREDUSERID =${USER:USER_ID} AND Ptrx_ResGrpUser.ACCESSTYPE='complete'";
}
