package com.adventnet.passtrix;

public class PMPConstants
	{
		/**
		 * Ptrx_ResGrpUser appears twice here. The first copy links resource groups to the user,
		 * and the second, aliased Ptrx_Group, supplies PTRX_ATYPE; renaming the alias breaks that
		 * column. The Ptrx_Group join is tied to the row only by the ${GROUP_ID} list, not by a
		 * row column, so each account row repeats once for every matching group row. For example,
		 * two listed groups each with three rows give six copies per account unless ${CRITERIA1}
		 * narrows them. ${GROUP_ID} must be a non-empty comma-separated list, since an empty one
		 * leaves "IN ()", which MySQL rejects. ${CRITERIA1} is the entire WHERE condition and must
		 * not be empty, because the template ends in "where".
		 */
		public static String passwordQuery04="select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,"+
		"AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, "+
		"Ptrx_Resource.DOMAINNAME AS DOMAINNAME,AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME, '' AS PTRX_PWD,"+
		"Ptrx_Group.ACCESSTYPE AS PTRX_ATYPE,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"+
		"Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"+
		"Ptrx_Resource.LOCATION AS PTRX_LOTN,"+
		
		//RESOURCE_COLS, MAX = 24
		"Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,"+
		"Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,"+
		"Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,"+
		"Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 ,"+
		"AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS C18,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS C19,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS C20,"+
		"Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23, Ptrx_Resource.COLUMN_FILE4 AS C24,"+


		//ACCOUNT_COLS, MAX = 24
		"Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,"+
		"Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,"+
		"Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,"+
		"Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ,"+
		"AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,"+
		"Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,"+

		"Ptrx_Password.DESCRIPTION AS PTRX_NOTES "+
		
		"from PassTrix.Ptrx_ResourceGroupMembers inner join PassTrix.Ptrx_ResGrpUser on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResGrpUser.GROUPID "+
		"inner join PassTrix.Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID inner join PassTrix.Ptrx_Account on "+
		"Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID left join PassTrix.Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "+
		"left join PassTrix.Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "+
		"left join PassTrix.Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "+

		"left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "+
		"left join PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "+

		"left join PassTrix.Ptrx_ResGrpUser as Ptrx_Group ON Ptrx_Group.GROUPID IN (${GROUP_ID}) "+

		"where  ${CRITERIA1}";

		/*
		Query to get the List of Accounts of a user. User belongs to different groups.
		*/
		public static String passwordQuery05="select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,"+
         		"AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, "+
		"Ptrx_Resource.DOMAINNAME AS DOMAINNAME,AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME, '' AS PTRX_PWD,"+
		"Ptrx_ResGrpUser.ACCESSTYPE AS PTRX_ATYPE,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"+
		"Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"+
		"Ptrx_Resource.LOCATION AS PTRX_LOTN,"+

		//RESOURCE_COLS, MAX = 24
		"Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,"+
		"Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,"+
		"Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,"+
		"Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 ,"+
		"AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS C18,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS C19,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS C20,"+
		"Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23, Ptrx_Resource.COLUMN_FILE4 AS C24,"+

		//ACCOUNT_COLS, MAX = 24
		"Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,"+
		"Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,"+
		"Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,"+
		"Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ,"+
		"AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,"+
		"Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,"+

		"Ptrx_Password.DESCRIPTION AS PTRX_NOTES "+
		
		
		
		"from PassTrix.Ptrx_UserGroupMembers inner join PassTrix.Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID "+
		"inner join PassTrix.Ptrx_ResourceGroupMembers on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID "+
		"inner join PassTrix.Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID "+
		"inner join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "+
		"left join PassTrix.Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "+
		"left join PassTrix.Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "+
		"left join PassTrix.Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "+

		"left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "+
		"left join PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "+

		"left join PassTrix.Ptrx_ResGrpUser ON Ptrx_ResGrpUser.GROUPID IN (${GROUP_ID}) "+

		"where  ${CRITERIA1}";



		/*
		Query to get the List of Password of user for his Ownership.  
		*/
		public static String passwordQuery06="select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,"+
         		"AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, "+
		"Ptrx_Resource.DOMAINNAME AS DOMAINNAME,AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME, '' AS PTRX_PWD,"+
		"Ptrx_ResGrpUserGroup.ACCESSTYPE AS PTRX_ATYPE,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"+
		"Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"+
		"Ptrx_Resource.LOCATION AS PTRX_LOTN,"+
		
		//RESOURCE_COLS, MAX = 24
		"Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,"+
		"Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,"+
		"Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,"+
		"Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 ,"+
		"AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS C18,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS C19,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS C20,"+
		"Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23, Ptrx_Resource.COLUMN_FILE4 AS C24,"+


		//ACCOUNT_COLS, MAX = 24
		"Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,"+
		"Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,"+
		"Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,"+
		"Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ,"+
		"AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,"+
		"Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,"+

		"Ptrx_Password.DESCRIPTION AS PTRX_NOTES "+
		
		"from PassTrix.Ptrx_Owner inner join PassTrix.Ptrx_Resource on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID "+
		
		"inner join PassTrix.Ptrx_Account on "+
		
		"Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "+
		
		"left join PassTrix.Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "+
		
		"left join PassTrix.Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "+
		
		"left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "+

		"left join PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "+
		
		"left join PassTrix.Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "+
		
		"left join PassTrix.Ptrx_ResGrpUserGroup ON Ptrx_ResGrpUserGroup.GROUPID IN (${GROUP_ID})  "+
		
		"where  ${CRITERIA1}";
}
