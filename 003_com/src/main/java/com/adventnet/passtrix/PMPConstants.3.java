package com.adventnet.passtrix;

/*
 * SQL query templates used to fetch the password records a user can access: through
 * resource groups shared with the user, through resource groups shared with the user's
 * user groups, and through owned resources. The query skeletons are completed with
 * `${USER:USER_ID}`, `${KEY}`, `${GROUP_ID}` and `${CRITERIA1}` placeholders.
 */
public class PMPConstants {    
	/**
	 * Returns accounts in resource groups shared directly with the user, and only for shares whose
	 * ACCESSTYPE is 'complete'.
	 */
	public static String passwordQuery4 = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,"
		+ "Ptrx_Account.ACCOUNTID AS PTRX_AID,"
		+ "AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS PTRX_RNAME,"
		+ "Ptrx_Resource.RESOURCEURL AS PTRX_RURL,"
		+ "Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, "
		+ "Ptrx_Resource.DOMAINNAME AS DOMAINNAME,"
		+ "AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME, '' AS PTRX_PWD,"
		+ "Ptrx_ResGrpUser.ACCESSTYPE AS PTRX_ATYPE,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"
		+ "Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,"
		+ "Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"
		+ "Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"
		+ "Ptrx_Resource.LOCATION AS PTRX_LOTN,"
		// C1 - C9
		+ "Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,"
		// C10 - C13
		+ "Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,"
		// C14 - C17
		+ "Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 ,"
		// C18 - C20
		+ "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS C18,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS C19,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS C20,"
		// C21 - C24
		+ "Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23, Ptrx_Resource.COLUMN_FILE4 AS C24,"
		//A1 - A9
		+ "Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,"
		//A10 - A13
		+ "Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,"
		// A14 - A17
		+ "Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ,"
		// A18 - A20
		+ "AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,"
		// A21 - A24
		+ "Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,"
		// PTRX_NOTES
		+ "Ptrx_Password.DESCRIPTION AS PTRX_NOTES "
		+ "from PassTrix.Ptrx_ResourceGroupMembers "
		+ "inner join PassTrix.Ptrx_ResGrpUser "
		+ "on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResGrpUser.GROUPID "
		+ "inner join PassTrix.Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID "
		+ "inner join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
		+ "left join PassTrix.Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "
		+ "left join PassTrix.Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "
		+ "left join PassTrix.Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "
		+ "left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "
		+ "left join PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "
		+ "where (Ptrx_ResGrpUser.SHAREDUSERID =${USER:USER_ID} AND Ptrx_ResGrpUser.ACCESSTYPE='complete' )";
	
	
	/**
	 * Same result shape as passwordQuery4, but access comes through the user's user groups, and
	 * PTRX_ATYPE is taken from Ptrx_ResGrpUserGroup.
	 */
	public static String passwordQuery5 = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,"
		+ "Ptrx_Account.ACCOUNTID AS PTRX_AID,"
		+ "AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS PTRX_RNAME,"
		+ "Ptrx_Resource.RESOURCEURL AS PTRX_RURL,"
		+ "Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, "
		+ "Ptrx_Resource.DOMAINNAME AS DOMAINNAME,"
		+ "AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME, '' AS PTRX_PWD,"
		+ "Ptrx_ResGrpUserGroup.ACCESSTYPE AS PTRX_ATYPE,"
		+ "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"
		+ "Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,"
		+ "Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"
		+ "Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"
		+ "Ptrx_Resource.LOCATION AS PTRX_LOTN,"
		// C1 - C9
		+ "Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,"
		// C10 - C13
		+ "Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,"
		// C14 - C17
		+ "Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 ,"
		// C18 - C20
		+ "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS C18,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS C19,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS C20,"
		// C21 - C24
		+ "Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23, Ptrx_Resource.COLUMN_FILE4 AS C24,"
		//A1 - A9
		+ "Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,"
		//A10 - A13
		+ "Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,"
		// A14 - A17
		+ "Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ,"
		// A18 - A20
		+ "AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,"
		// A21 - A24
		+ "Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,"
		// PTRX_NOTES
		+ "Ptrx_Password.DESCRIPTION AS PTRX_NOTES "
        + "from PassTrix.Ptrx_UserGroupMembers "
        + "inner join PassTrix.Ptrx_ResGrpUserGroup "
        + "on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID "
        + "inner join PassTrix.Ptrx_ResourceGroupMembers "
        + "on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID "
		+ "inner join PassTrix.Ptrx_Resource "
        + "on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID "
		+ "inner join PassTrix.Ptrx_Account "
        + "on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
		+ "left join PassTrix.Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "
		+ "left join PassTrix.Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "
		+ "left join PassTrix.Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "
		+ "left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "
		+ "left join PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "
        + "where (Ptrx_UserGroupMembers.USERID = ${USER:USER_ID} AND Ptrx_ResGrpUserGroup.ACCESSTYPE='complete' )";


	/**
	 * ${CRITERIA1} is the whole WHERE clause, and nothing in the joins limits rows to the user, so
	 * the caller's criteria alone decide which owned resources come back.
	 */
	public static String passwordQuery01= "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,"
		+ "Ptrx_Account.ACCOUNTID AS PTRX_AID,"
		+ "AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS PTRX_RNAME,"
		+ "Ptrx_Resource.RESOURCEURL AS PTRX_RURL,"
		+ "Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, "
		+ "Ptrx_Resource.DOMAINNAME AS DOMAINNAME,"
		+ "AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME, '' AS PTRX_PWD,"
		+ "Ptrx_ResGrpUser.ACCESSTYPE AS PTRX_ATYPE,"
		+ "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"
		+ "Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,"
		+ "Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"
		+ "Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"
		+ "Ptrx_Resource.LOCATION AS PTRX_LOTN,"
		// C1 - C9
		+ "Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,"
		// C10 - C13
		+ "Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,"
		// C14 - C17
		+ "Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 ,"
		// C18 - C20
		+ "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS C18,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS C19,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS C20,"
		// C21 - C24
		+ "Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23, Ptrx_Resource.COLUMN_FILE4 AS C24,"
		//A1 - A9
		+ "Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,"
		//A10 - A13
		+ "Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,"
		// A14 - A17
		+ "Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ,"
		// A18 - A20
		+ "AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,"
		// A21 - A24
		+ "Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,"
		// PTRX_NOTES
		+ "Ptrx_Password.DESCRIPTION AS PTRX_NOTES " 
		+ "from PassTrix.Ptrx_Owner "
		+ "inner join PassTrix.Ptrx_Resource on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID "
		+ "inner join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
		+ "left join PassTrix.Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "
		+ "left join PassTrix.Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "
		+ "left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "
		+ "left join PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "
		+ "left join PassTrix.Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "
		+ "left join PassTrix.Ptrx_ResGrpUser ON Ptrx_ResGrpUser.GROUPID IN (${GROUP_ID}) "
		+ " where ${CRITERIA1}";
		
		
	
}
