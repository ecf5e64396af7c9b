package com.adventnet.passtrix;

/**--------------------------------------------------------------------------------
 * List of all DBQUERY data - Contains queries used for fetching different types of
 * data based on current user
 * --------------------------------------------------------------------------------
 */
public class PMPConstants {

	/**
	 * Fetches every account of the resources in the groups given by ${GROUP:GROUP_ID}. That list
	 * must hold at least one id, since IN () is not valid SQL. ${KEY} is the AES_DECRYPT key
	 * string. The USERID test on Ptrx_AccessedTime sits in the ON clause, so accounts this user
	 * never opened still come back with a NULL PTRX_TIME; moving it to WHERE would drop them.
	 * There is no DISTINCT, so a resource in two of the listed groups, or with two Ptrx_Owner
	 * rows, returns each account twice. PTRX_PWD is always an empty string. PTRX_ATYPE is the text
	 * 'complete' rather than the number the SQL Server queries return. Custom columns map by
	 * position: CHAR1-9 to C1-C9, LONG1-4 to C10-C13, DATE1-4 to C14-C17, decrypted SCHAR1-3 to
	 * C18-C20 and FILE1-4 to C21-C24. Account columns follow the same pattern under A1-A24.
	 */
	public static String passwordGroupQuery1=
		"select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, "+
		"Ptrx_Resource.DOMAINNAME AS DOMAINNAME,"+ //No I18N
		"AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME, '' AS PTRX_PWD,'complete' AS PTRX_ATYPE,"+ //No I18N
		"Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"+ //No I18N
		"Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,"+ //No I18N
		"Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"+ //No I18N
		"Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"+ //No I18N
		"Ptrx_Resource.LOCATION AS PTRX_LOTN,"+ //No I18N
		"Ptrx_Resource.COLUMN_CHAR1"+" AS C1,Ptrx_Resource.COLUMN_CHAR2"+" AS C2,Ptrx_Resource.COLUMN_CHAR3"+" AS C3,Ptrx_Resource.COLUMN_CHAR4"+" AS C4,Ptrx_Resource.COLUMN_CHAR5"+" AS C5,Ptrx_Resource.COLUMN_CHAR6"+" AS C6,Ptrx_Resource.COLUMN_CHAR7"+" AS C7,Ptrx_Resource.COLUMN_CHAR8"+" AS C8,Ptrx_Resource.COLUMN_CHAR9"+" AS C9,Ptrx_Resource.COLUMN_LONG1"+" AS C10,Ptrx_Resource.COLUMN_LONG2"+" AS C11,Ptrx_Resource.COLUMN_LONG3"+" AS C12,Ptrx_Resource.COLUMN_LONG4"+" AS C13,Ptrx_Resource.COLUMN_DATE1"+" AS C14,Ptrx_Resource.COLUMN_DATE2"+" AS C15,Ptrx_Resource.COLUMN_DATE3"+" AS C16,Ptrx_Resource.COLUMN_DATE4"+" AS C17 ,"+ //No I18N
		"AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1"+",'${KEY}') AS C18,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2"+",'${KEY}') AS C19,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3"+",'${KEY}') AS C20,Ptrx_Resource.COLUMN_FILE1"+" AS C21,Ptrx_Resource.COLUMN_FILE2"+" AS C22,Ptrx_Resource.COLUMN_FILE3"+" AS C23, Ptrx_Resource.COLUMN_FILE4 AS C24," + //No I18N
		"Ptrx_Account.COLUMN_CHAR1"+" AS A1,Ptrx_Account.COLUMN_CHAR2"+" AS A2,Ptrx_Account.COLUMN_CHAR3"+" AS A3,Ptrx_Account.COLUMN_CHAR4"+" AS A4,Ptrx_Account.COLUMN_CHAR5"+" AS A5,Ptrx_Account.COLUMN_CHAR6"+" AS A6,Ptrx_Account.COLUMN_CHAR7"+" AS A7,Ptrx_Account.COLUMN_CHAR8"+" AS A8,Ptrx_Account.COLUMN_CHAR9"+" AS A9,Ptrx_Account.COLUMN_LONG1"+" AS A10,Ptrx_Account.COLUMN_LONG2"+" AS A11,Ptrx_Account.COLUMN_LONG3"+" AS A12,Ptrx_Account.COLUMN_LONG4"+" AS A13,Ptrx_Account.COLUMN_DATE1"+" AS A14,Ptrx_Account.COLUMN_DATE2"+" AS A15,Ptrx_Account.COLUMN_DATE3"+" AS A16,Ptrx_Account.COLUMN_DATE4"+" AS A17 ,"+ //No I18N
		"AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1"+",'${KEY}') AS A18,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2"+",'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3"+",'${KEY}') AS A20,Ptrx_Account.COLUMN_FILE1"+" AS A21,Ptrx_Account.COLUMN_FILE2"+" AS A22,Ptrx_Account.COLUMN_FILE3"+" AS A23,Ptrx_Account.COLUMN_FILE4"+" AS A24,"+ //No I18N
		"Ptrx_Password.DESCRIPTION AS PTRX_NOTES " + //No I18N
		"from PassTrix.Ptrx_Owner "+ //No I18N
		"inner join PassTrix.Ptrx_Resource on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID "+ //No I18N
		"inner join PassTrix.Ptrx_ResourceGroupMembers on Ptrx_Resource.RESOURCEID=Ptrx_ResourceGroupMembers.RESOURCEID "+ //No I18N
		"inner join PassTrix.Ptrx_ResourceGroup on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResourceGroup.GROUPID "+ //No I18N
		"inner join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID " +
		"left join PassTrix.Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID " + //No I18N
		"left join PassTrix.Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID " + //No I18N
		"left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID " + //No I18N
		"left join PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID " + //No I18N
		"left join PassTrix.Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID "+ //No I18N
		"AND Ptrx_AccessedTime.USERID=${USER:USER_ID} " + //No I18N
		" where Ptrx_ResourceGroup.GROUPID IN (${GROUP:GROUP_ID})"; //No I18N
	
	/**
	 * SQL Server form for resources owned by ${USER:USER_ID}. Here ${KEY} names a certificate,
	 * which decryptbykeyautocert looks up through cert_id. The NULL password argument means the
	 * certificate's private key must be protected by the database master key. The decrypted bytes
	 * are read as NVARCHAR(4000), so the values must have been encrypted from NVARCHAR text, and
	 * anything past 4000 characters is cut. ISNULL turns a missing access record into a PTRX_TIME
	 * of 0. PTRX_ATYPE is the number 1, the same code the CASE in mssqlPasswordQuery2 gives
	 * 'complete'. Tables are not schema-qualified, so they resolve in the connection's default
	 * schema. Alias names and order match the other two queries.
	 */
	public static String mssqlPasswordQuery1=
		"select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,"+ //No I18N
		"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,"+ //No I18N
		"Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, "+ //No I18N
		"Ptrx_Resource.DOMAINNAME AS DOMAINNAME," + //No I18N
		"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, '' AS PTRX_PWD,1 AS PTRX_ATYPE,"+ //No I18N
		"Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"+ //No I18N
		"ISNULL(Ptrx_AccessedTime.TIMESTAMP,0) AS PTRX_TIME," + //No I18N
		"Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"+ //No I18N
		"Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"+ //No I18N
		"Ptrx_Resource.LOCATION AS PTRX_LOTN,"+ //No I18N
		"Ptrx_Resource.COLUMN_CHAR1"+" AS C1,Ptrx_Resource.COLUMN_CHAR2"+" AS C2,Ptrx_Resource.COLUMN_CHAR3"+" AS C3,Ptrx_Resource.COLUMN_CHAR4"+" AS C4,Ptrx_Resource.COLUMN_CHAR5"+" AS C5,Ptrx_Resource.COLUMN_CHAR6"+" AS C6,Ptrx_Resource.COLUMN_CHAR7"+" AS C7,Ptrx_Resource.COLUMN_CHAR8"+" AS C8,Ptrx_Resource.COLUMN_CHAR9"+" AS C9,Ptrx_Resource.COLUMN_LONG1"+" AS C10,Ptrx_Resource.COLUMN_LONG2"+" AS C11,Ptrx_Resource.COLUMN_LONG3"+" AS C12,Ptrx_Resource.COLUMN_LONG4"+" AS C13,Ptrx_Resource.COLUMN_DATE1"+" AS C14,Ptrx_Resource.COLUMN_DATE2"+" AS C15,Ptrx_Resource.COLUMN_DATE3"+" AS C16,Ptrx_Resource.COLUMN_DATE4"+" AS C17,"+ //No I18N
		"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,"+ //No I18N
		"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,"+ //No I18N
		"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, " + //No I18N
		"Ptrx_Resource.COLUMN_FILE1"+" AS C21,Ptrx_Resource.COLUMN_FILE2"+" AS C22,Ptrx_Resource.COLUMN_FILE3"+" AS C23,Ptrx_Resource.COLUMN_FILE4"+" AS C24,"+ //No I18N
		"Ptrx_Account.COLUMN_CHAR1"+" AS A1,Ptrx_Account.COLUMN_CHAR2"+" AS A2,Ptrx_Account.COLUMN_CHAR3"+" AS A3,Ptrx_Account.COLUMN_CHAR4"+" AS A4,Ptrx_Account.COLUMN_CHAR5"+" AS A5,Ptrx_Account.COLUMN_CHAR6"+" AS A6,Ptrx_Account.COLUMN_CHAR7"+" AS A7,Ptrx_Account.COLUMN_CHAR8"+" AS A8,Ptrx_Account.COLUMN_CHAR9"+" AS A9,Ptrx_Account.COLUMN_LONG1"+" AS A10,Ptrx_Account.COLUMN_LONG2"+" AS A11,Ptrx_Account.COLUMN_LONG3"+" AS A12,Ptrx_Account.COLUMN_LONG4"+" AS A13,Ptrx_Account.COLUMN_DATE1"+" AS A14,Ptrx_Account.COLUMN_DATE2"+" AS A15,Ptrx_Account.COLUMN_DATE3"+" AS A16,Ptrx_Account.COLUMN_DATE4"+" AS A17,"+ //No I18N
		"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,"+ //No I18N
		"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,"+ //No I18N
		"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20,"+ //No I18N
		"Ptrx_Account.COLUMN_FILE1"+" AS A21,Ptrx_Account.COLUMN_FILE2"+" AS A22,Ptrx_Account.COLUMN_FILE3"+" AS A23,Ptrx_Account.COLUMN_FILE4"+" AS A24," + //No I18N
		"Ptrx_Password.DESCRIPTION AS PTRX_NOTES " + //No I18N
		"from Ptrx_Owner "+ //No I18N
		"inner join Ptrx_Resource on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID "+ //No I18N
		"inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID " +
		"left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID " + //No I18N
		"left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID " + //No I18N
		"left join Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID " + //No I18N
		"left join Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID " + //No I18N
		"left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID "+ //No I18N
		"AND Ptrx_AccessedTime.USERID=${USER:USER_ID} " + //No I18N
		" where (Ptrx_Owner.USERID = ${USER:USER_ID})"; //No I18N
	
	/**
	 * Returns accounts of resources shared with ${USER:USER_ID} at the 'complete' access level.
	 * The CASE maps readonly to 0, readwrite to 2 and complete to 1. The WHERE keeps only
	 * 'complete', so PTRX_ATYPE is always 1 here. Widening that filter would bring in the other
	 * codes, and any ACCESSTYPE outside the three gives NULL because the CASE has no ELSE. The
	 * joins to Ptrx_ResourceSystemMembers and Ptrx_ResourceSystem are inner, so a resource with no
	 * operating system entry is left out. mssqlPasswordQuery1 keeps such a resource with a NULL
	 * PTRX_OSTYPE. A resource with more than one matching Ptrx_ResourceUser row returns its
	 * accounts once per row.
	 */
	public static String mssqlPasswordQuery2=
		"select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,"+ //No I18N
		"Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC," + //No I18N
		"Ptrx_Resource.DOMAINNAME AS DOMAINNAME, "+ //No I18N
		"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, '' AS PTRX_PWD,"+ //No I18N
		"PTRX_ATYPE = CASE Ptrx_ResourceUser.ACCESSTYPE WHEN 'readonly' THEN 0 WHEN 'readwrite' THEN 2 WHEN 'complete' THEN 1 END,"+ //No I18N
		"Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"+ //No I18N
		"ISNULL(Ptrx_AccessedTime.TIMESTAMP,0) AS PTRX_TIME," + //No I18N
		"Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"+ //No I18N
		"Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"+ //No I18N
		"Ptrx_Resource.LOCATION AS PTRX_LOTN,"+ //No I18N
		"Ptrx_Resource.COLUMN_CHAR1"+" AS C1,Ptrx_Resource.COLUMN_CHAR2"+" AS C2,Ptrx_Resource.COLUMN_CHAR3"+" AS C3,Ptrx_Resource.COLUMN_CHAR4"+" AS C4,Ptrx_Resource.COLUMN_CHAR5"+" AS C5,Ptrx_Resource.COLUMN_CHAR6"+" AS C6,Ptrx_Resource.COLUMN_CHAR7"+" AS C7,Ptrx_Resource.COLUMN_CHAR8"+" AS C8,Ptrx_Resource.COLUMN_CHAR9"+" AS C9,Ptrx_Resource.COLUMN_LONG1"+" AS C10,Ptrx_Resource.COLUMN_LONG2"+" AS C11,Ptrx_Resource.COLUMN_LONG3"+" AS C12,Ptrx_Resource.COLUMN_LONG4"+" AS C13,Ptrx_Resource.COLUMN_DATE1"+" AS C14,Ptrx_Resource.COLUMN_DATE2"+" AS C15,Ptrx_Resource.COLUMN_DATE3"+" AS C16,Ptrx_Resource.COLUMN_DATE4"+" AS C17 ,"+ //No I18N
		"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,"+ //No I18N
		"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,"+ //No I18N
		"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, " + //No I18N
		"Ptrx_Resource.COLUMN_FILE1"+" AS C21,Ptrx_Resource.COLUMN_FILE2"+" AS C22,Ptrx_Resource.COLUMN_FILE3"+" AS C23,Ptrx_Resource.COLUMN_FILE4"+" AS C24,"+ //No I18N
		"Ptrx_Account.COLUMN_CHAR1"+" AS A1,Ptrx_Account.COLUMN_CHAR2"+" AS A2,Ptrx_Account.COLUMN_CHAR3"+" AS A3,Ptrx_Account.COLUMN_CHAR4"+" AS A4,Ptrx_Account.COLUMN_CHAR5"+" AS A5,Ptrx_Account.COLUMN_CHAR6"+" AS A6,Ptrx_Account.COLUMN_CHAR7"+" AS A7,Ptrx_Account.COLUMN_CHAR8"+" AS A8,Ptrx_Account.COLUMN_CHAR9"+" AS A9,Ptrx_Account.COLUMN_LONG1"+" AS A10,Ptrx_Account.COLUMN_LONG2"+" AS A11,Ptrx_Account.COLUMN_LONG3"+" AS A12,Ptrx_Account.COLUMN_LONG4"+" AS A13,Ptrx_Account.COLUMN_DATE1"+" AS A14,Ptrx_Account.COLUMN_DATE2"+" AS A15,Ptrx_Account.COLUMN_DATE3"+" AS A16,Ptrx_Account.COLUMN_DATE4"+" AS A17 ,"+ //No I18N
		"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,"+ //No I18N
		"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,"+ //No I18N
		"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20,"+ //No I18N
		"Ptrx_Account.COLUMN_FILE1"+" AS A21,Ptrx_Account.COLUMN_FILE2"+" AS A22,Ptrx_Account.COLUMN_FILE3"+" AS A23,Ptrx_Account.COLUMN_FILE4"+" AS A24," + //No I18N
		"Ptrx_Password.DESCRIPTION AS PTRX_NOTES " + //No I18N
		"from Ptrx_Resource inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID " + //No I18N
		"left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID " + //No I18N
		"left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID " + //No I18N
		"left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID "+ //No I18N
		"AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "+ //No I18N
		"inner join Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID = Ptrx_ResourceSystemMembers.RESOURCEID "+ //No I18N
		"inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID "+ //No I18N
		"inner join Ptrx_ResourceUser on Ptrx_Resource.RESOURCEID=Ptrx_ResourceUser.RESOURCEID "+ // No I18N
		"where (Ptrx_ResourceUser.SHAREDUSERID=${USER:USER_ID} AND Ptrx_ResourceUser.ACCESSTYPE='complete')"; //No I18N
}
