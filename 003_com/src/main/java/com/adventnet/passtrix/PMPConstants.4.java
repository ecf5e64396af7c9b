package com.adventnet.passtrix;

/**
 * Holds three password-record queries whose select lists match column for column, with the same
 * aliases in the same order. A column added, removed or renamed in one list leaves the other two
 * unchanged. The password is never selected: PTRX_PWD is always an empty string literal.
 */
public class PMPConstants {

	// Password record queries; the ${...} tokens are placeholders.
	public static String passwordQuery001 = null;

	/**
	 * Lists the accounts on resources reached through Ptrx_ResourceUser, restricted to rows whose
	 * ACCESSTYPE is 'complete'.
	 */
	public static String passwordQuery02 = null;

	/**
	 * Lists the accounts on resources reached through user groups, via Ptrx_UserGroup and
	 * Ptrx_ResUserGroup, restricted to Ptrx_ResUserGroup rows whose ACCESSTYPE is 'complete'.
	 */
	public static String passwordQuery03 = null;


	/**
	 * Runs once when the class is initialised, so all three fields hold their queries before any
	 * outside code can read them. They are not final, so any code can still replace them later.
	 */
	static
	{
		// ${KEY} sits inside single quotes, so the value put in its place becomes an SQL string
		// literal. Each AES_DECRYPT yields NULL when that key does not match or the stored bytes
		// are not valid ciphertext. The same ${USER:USER_ID} value is both the USERID column and
		// the Ptrx_AccessedTime filter, so PTRX_TIME is NULL for accounts that user has no time
		// row for. The Ptrx_ResGrpUser join has no condition tying it to the resource. Each row
		// therefore repeats once per Ptrx_ResGrpUser row whose GROUPID is in ${GROUP_ID}, and
		// appears once with a NULL PTRX_ATYPE when there is none. The inner join on
		// Ptrx_ResourceGroupMembers also repeats a row for each listed group the resource belongs
		// to. ${CRITERIA1} is wrapped in parentheses, so an OR inside it stays grouped under the
		// AND.
		passwordQuery001 = "select "
				+ "${USER:USER_ID} AS USERID, "
				+ "Ptrx_Resource.RESOURCEID AS PTRX_RID,"
				+ "Ptrx_Account.ACCOUNTID AS PTRX_AID,"
				+ "AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS PTRX_RNAME,"
				+ "Ptrx_Resource.RESOURCEURL AS PTRX_RURL,"
				+ "Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, "
				+ "Ptrx_Resource.DOMAINNAME AS DOMAINNAME,"
				+ "AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME, "
				+ "'' AS PTRX_PWD,"
				+ "Ptrx_ResGrpUser.ACCESSTYPE AS PTRX_ATYPE,"
				+ "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"
				+ "Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,"
				+ "Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"
				+ "Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"
				+ "Ptrx_Resource.LOCATION AS PTRX_LOTN,"

				// RESOURCE customdata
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
				+ "Ptrx_Resource.COLUMN_DATE4 AS C17 ,"
				+ "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS C18,"
				+ "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS C19,"
				+ "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS C20,"
				+ "Ptrx_Resource.COLUMN_FILE1 AS C21,"
				+ "Ptrx_Resource.COLUMN_FILE2 AS C22,"
				+ "Ptrx_Resource.COLUMN_FILE3 AS C23, "
				+ "Ptrx_Resource.COLUMN_FILE4 AS C24,"

				// Account customdata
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
				+ "Ptrx_Account.COLUMN_DATE4 AS A17 ,"
				+ "AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,"
				+ "AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,"
				+ "AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,"
				+ "Ptrx_Account.COLUMN_FILE1 AS A21,"
				+ "Ptrx_Account.COLUMN_FILE2 AS A22,"
				+ "Ptrx_Account.COLUMN_FILE3 AS A23,"
				+ "Ptrx_Account.COLUMN_FILE4 AS A24,"
				+ "Ptrx_Password.DESCRIPTION AS PTRX_NOTES "
				+ "from PassTrix.Ptrx_Owner "
				+ "inner join PassTrix.Ptrx_Resource on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID "
				+ "inner join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
				+ "left join PassTrix.Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "
				+ "left join PassTrix.Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "
				+ "inner join PassTrix.Ptrx_ResourceGroupMembers on Ptrx_Resource.RESOURCEID=Ptrx_ResourceGroupMembers.RESOURCEID "
				+ "left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "
				+ "left join PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "
				+ "left join PassTrix.Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "
				+ "left join PassTrix.Ptrx_ResGrpUser ON Ptrx_ResGrpUser.GROUPID IN (${GROUP_ID}) "
				+ " where Ptrx_ResourceGroupMembers.GROUPID IN (${GROUP:GROUP_ID}) AND (${CRITERIA1})";

		// Unlike the other two queries, this one inner joins Ptrx_ResourceSystemMembers and
		// Ptrx_ResourceSystem. A resource with no operating-system row is therefore left out here
		// rather than returned with a NULL PTRX_OSTYPE. The Ptrx_ResGrpUser join repeats rows per
		// matching group in the same way as the first query.
		passwordQuery02 = "select "
				+ "${USER:USER_ID} AS USERID, "
				+ "Ptrx_Resource.RESOURCEID AS PTRX_RID,"
				+ "Ptrx_Account.ACCOUNTID AS PTRX_AID,"
				+ "AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS PTRX_RNAME,"
				+ "Ptrx_Resource.RESOURCEURL AS PTRX_RURL,"
				+ "Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,"
				+ "Ptrx_Resource.DOMAINNAME AS DOMAINNAME, "
				+ "AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME, "
				+ "'' AS PTRX_PWD,"
				+ "Ptrx_ResGrpUser.ACCESSTYPE AS PTRX_ATYPE,"
				+ "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"
				+ "Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,"
				+ "Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"
				+ "Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"
				+ "Ptrx_Resource.LOCATION AS PTRX_LOTN,"

				// RESOURCE customdata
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
				+ "Ptrx_Resource.COLUMN_DATE4 AS C17 ,"
				+ "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS C18,"
				+ "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS C19,"
				+ "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS C20,"
				+ "Ptrx_Resource.COLUMN_FILE1 AS C21,"
				+ "Ptrx_Resource.COLUMN_FILE2 AS C22,"
				+ "Ptrx_Resource.COLUMN_FILE3 AS C23, "
				+ "Ptrx_Resource.COLUMN_FILE4 AS C24,"


				// Account customdata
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
				+ "Ptrx_Account.COLUMN_DATE4 AS A17 ,"
				+ "AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,"
				+ "AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,"
				+ "AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,"
				+ "Ptrx_Account.COLUMN_FILE1 AS A21,"
				+ "Ptrx_Account.COLUMN_FILE2 AS A22,"
				+ "Ptrx_Account.COLUMN_FILE3 AS A23,"
				+ "Ptrx_Account.COLUMN_FILE4 AS A24,"

				+ "Ptrx_Password.DESCRIPTION AS PTRX_NOTES "
				+ "from "
				+ "PassTrix.Ptrx_Resource "
				+ "inner join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
				+ "left join PassTrix.Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "
				+ "left join PassTrix.Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "
				+ "left join PassTrix.Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "
				+ "inner join PassTrix.Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID = Ptrx_ResourceSystemMembers.RESOURCEID "
				+ "inner join PassTrix.Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID "
				+ "inner join PassTrix.Ptrx_ResourceUser on Ptrx_Resource.RESOURCEID=Ptrx_ResourceUser.RESOURCEID "
				+ "left join PassTrix.Ptrx_ResGrpUser ON Ptrx_ResGrpUser.GROUPID IN (${GROUP_ID}) "
				+ "where Ptrx_ResourceUser.ACCESSTYPE='complete' AND ${CRITERIA1}";

		// The starting chain is all inner joins, so a resource appears only when a
		// Ptrx_ResUserGroup row links it to a user group. A resource linked through several
		// groups, or a group with several Ptrx_UserGroupMembers rows, returns its accounts once
		// per combination.
		passwordQuery03 = "select "
				+ "${USER:USER_ID} AS USERID, "
				+ "Ptrx_Resource.RESOURCEID AS PTRX_RID,"
				+ "Ptrx_Account.ACCOUNTID AS PTRX_AID,"
				+ "AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS PTRX_RNAME,"
				+ "Ptrx_Resource.RESOURCEURL AS PTRX_RURL,"
				+ "Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, "
				+ "Ptrx_Resource.DOMAINNAME AS DOMAINNAME,"
				+ "AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME, "
				+ "'' AS PTRX_PWD,"
				+ "Ptrx_ResGrpUser.ACCESSTYPE AS PTRX_ATYPE,"
				+ "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"
				+ "Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,"
				+ "Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"
				+ "Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"
				+ "Ptrx_Resource.LOCATION AS PTRX_LOTN,"

				// RESOURCE customdata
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
				+ "Ptrx_Resource.COLUMN_DATE4 AS C17 ,"
				+ "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS C18,"
				+ "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS C19,"
				+ "AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS C20,"
				+ "Ptrx_Resource.COLUMN_FILE1 AS C21,"
				+ "Ptrx_Resource.COLUMN_FILE2 AS C22,"
				+ "Ptrx_Resource.COLUMN_FILE3 AS C23, "
				+ "Ptrx_Resource.COLUMN_FILE4 AS C24,"


				// Account customdata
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
				+ "Ptrx_Account.COLUMN_DATE4 AS A17 ,"
				+ "AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,"
				+ "AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,"
				+ "AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,"
				+ "Ptrx_Account.COLUMN_FILE1 AS A21,"
				+ "Ptrx_Account.COLUMN_FILE2 AS A22,"
				+ "Ptrx_Account.COLUMN_FILE3 AS A23,"
				+ "Ptrx_Account.COLUMN_FILE4 AS A24,"


				+ "Ptrx_Password.DESCRIPTION AS PTRX_NOTES "
				+ "from "
				+ "PassTrix.Ptrx_UserGroupMembers "
				+ "inner join PassTrix.Ptrx_UserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_UserGroup.USERGROUPID "
				+ "inner join PassTrix.Ptrx_ResUserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_ResUserGroup.USERGROUPID "
				+ "inner join PassTrix.Ptrx_Resource on Ptrx_ResUserGroup.RESOURCEID=Ptrx_Resource.RESOURCEID "
				+ "inner join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
				+ "left join PassTrix.Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "
				+ "left join PassTrix.Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "
				+ "left join PassTrix.Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "
				+ "left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "
				+ "left join PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "
				+ "left join PassTrix.Ptrx_ResGrpUser ON Ptrx_ResGrpUser.GROUPID IN (${GROUP_ID}) "
				+ "where Ptrx_ResUserGroup.ACCESSTYPE='complete' AND  ${CRITERIA1}";
	}
}
