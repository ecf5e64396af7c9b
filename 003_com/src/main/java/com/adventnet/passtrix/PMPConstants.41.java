package com.adventnet.passtrix;

/**
 * SQL query templates for listing password groups and resource group home
 * filters, with placeholders for the user, key, access type and group id.
 */
public class PMPConstants {

	public static String mssqlPasswordGroup = "select ${USER:USER_ID} AS USERID,"
			+ "Ptrx_Resource.RESOURCEID AS PTRX_RID,"
			+ "Ptrx_Account.ACCOUNTID AS PTRX_AID,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,"
			+ "Ptrx_Resource.RESOURCEURL AS PTRX_RURL,"
			+ "Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, "
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, "
			+ // NO I18N
			"Ptrx_PassBasedAuthen.PASSWORD AS PTRX_PWD,"
			+ "'${ACCESSTYPE}' AS PTRX_ATYPE,"
			+ "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE, "
			+ // NO I18N
			"Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,"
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
			+ "Ptrx_Resource.COLUMN_DATE4 AS C17,"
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
			+ "Ptrx_Account.COLUMN_DATE4 AS A17,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20,"
			+ "Ptrx_Account.COLUMN_FILE1 AS A21,"
			+ "Ptrx_Account.COLUMN_FILE2 AS A22,"
			+ "Ptrx_Account.COLUMN_FILE3 AS A23,"
			+ "Ptrx_Account.COLUMN_FILE4 AS A24,"
			+ "Ptrx_Password.DESCRIPTION AS PTRX_NOTES from Ptrx_Owner inner join Ptrx_Resource "
			+ "on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID inner join Ptrx_ResourceGroupMembers "
			+ "on Ptrx_Resource.RESOURCEID=Ptrx_ResourceGroupMembers.RESOURCEID "
			+ "inner join Ptrx_ResourceGroup on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResourceGroup.GROUPID "
			+ "inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID left join "
			+ "Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join "
			+ " Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID"
			+ " LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID"
			+ " LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID"
			+ " left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "
			+ " where Ptrx_ResourceGroup.GROUPID=${REQUEST:GROUPID}";// NO I18N

	/**
	 * PostgreSQL folds unquoted identifiers to lower case, so every alias here is double-quoted to
	 * keep the same upper-case names, such as PTRX_RID and C18, that the SQL Server template
	 * returns. A column added to one dialect needs adding to the other under the same alias.
	 * ${ACCESSTYPE} is inserted without quotes in this version, while the SQL Server version wraps
	 * it in single quotes. The value substituted here must therefore be a complete SQL expression
	 * by itself.
	 */
	public static String pgsqlPasswordGroup = "SELECT ${USER:USER_ID} AS USERID,Ptrx_Resource.RESOURCEID AS \"PTRX_RID\",Ptrx_Account.ACCOUNTID AS \"PTRX_AID\",decryptschar(Ptrx_Resource.RESOURCENAME,'${KEY}')  AS \"PTRX_RNAME\",Ptrx_Resource.RESOURCEURL AS \"PTRX_RURL\",Ptrx_Resource.RESOURCEDESC AS \"PTRX_DESC\",decryptschar(Ptrx_Account.LOGINNAME,'${KEY}')  AS \"PTRX_LNAME\",Ptrx_PassBasedAuthen.PASSWORD AS \"PTRX_PWD\",${ACCESSTYPE} AS \"PTRX_ATYPE\",Ptrx_ResourceSystem.OPERATINGSYSTEM AS \"PTRX_OSTYPE\",Ptrx_AccessedTime.TIMESTAMP AS \"PTRX_TIME\",Ptrx_Resource.IPADDRESS AS \"PTRX_DNSN\",Ptrx_Resource.DEPARTMENT AS \"PTRX_DEPT\",Ptrx_Resource.LOCATION AS \"PTRX_LOTN\",Ptrx_Resource.COLUMN_CHAR1 AS \"C1\",Ptrx_Resource.COLUMN_CHAR2 AS \"C2\",Ptrx_Resource.COLUMN_CHAR3 AS \"C3\",Ptrx_Resource.COLUMN_CHAR4 AS \"C4\",Ptrx_Resource.COLUMN_CHAR5 AS \"C5\",Ptrx_Resource.COLUMN_CHAR6 AS \"C6\",Ptrx_Resource.COLUMN_CHAR7 AS \"C7\",Ptrx_Resource.COLUMN_CHAR8 AS \"C8\",Ptrx_Resource.COLUMN_CHAR9 AS \"C9\",Ptrx_Resource.COLUMN_LONG1 AS \"C10\",Ptrx_Resource.COLUMN_LONG2 AS \"C11\",Ptrx_Resource.COLUMN_LONG3 AS \"C12\",Ptrx_Resource.COLUMN_LONG4 AS \"C13\",Ptrx_Resource.COLUMN_DATE1 AS \"C14\",Ptrx_Resource.COLUMN_DATE2 AS \"C15\",Ptrx_Resource.COLUMN_DATE3 AS \"C16\",Ptrx_Resource.COLUMN_DATE4 AS \"C17\",decryptschar(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}')  AS \"C18\",decryptschar(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}')  AS \"C19\",decryptschar(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}')  AS \"C20\",Ptrx_Resource.COLUMN_FILE1 AS \"C21\",Ptrx_Resource.COLUMN_FILE2 AS \"C22\",Ptrx_Resource.COLUMN_FILE3 AS \"C23\",Ptrx_Resource.COLUMN_FILE4 AS \"C24\",Ptrx_Account.COLUMN_CHAR1 AS \"A1\",Ptrx_Account.COLUMN_CHAR2 AS \"A2\",Ptrx_Account.COLUMN_CHAR3 AS \"A3\",Ptrx_Account.COLUMN_CHAR4 AS \"A4\",Ptrx_Account.COLUMN_CHAR5 AS \"A5\",Ptrx_Account.COLUMN_CHAR6 AS \"A6\",Ptrx_Account.COLUMN_CHAR7 AS \"A7\",Ptrx_Account.COLUMN_CHAR8 AS \"A8\",Ptrx_Account.COLUMN_CHAR9 AS \"A9\",Ptrx_Account.COLUMN_LONG1 AS \"A10\",Ptrx_Account.COLUMN_LONG2 AS \"A11\",Ptrx_Account.COLUMN_LONG3 AS \"A12\",Ptrx_Account.COLUMN_LONG4 AS \"A13\",Ptrx_Account.COLUMN_DATE1 AS \"A14\",Ptrx_Account.COLUMN_DATE2 AS \"A15\",Ptrx_Account.COLUMN_DATE3 AS \"A16\",Ptrx_Account.COLUMN_DATE4 AS \"A17\",decryptschar(Ptrx_Account.COLUMN_SCHAR1,'${KEY}')  AS \"A18\",decryptschar(Ptrx_Account.COLUMN_SCHAR2,'${KEY}')  AS \"A19\",decryptschar(Ptrx_Account.COLUMN_SCHAR3,'${KEY}')  AS \"A20\",Ptrx_Account.COLUMN_FILE1 AS \"A21\",Ptrx_Account.COLUMN_FILE2 AS \"A22\",Ptrx_Account.COLUMN_FILE3 AS \"A23\",Ptrx_Account.COLUMN_FILE4 AS \"A24\",Ptrx_Password.DESCRIPTION AS \"PTRX_NOTES\" from Ptrx_Owner inner join Ptrx_Resource on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID inner join Ptrx_ResourceGroupMembers on Ptrx_Resource.RESOURCEID=Ptrx_ResourceGroupMembers.RESOURCEID inner join Ptrx_ResourceGroup on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResourceGroup.GROUPID inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID}  where Ptrx_ResourceGroup.GROUPID=${REQUEST:GROUPID}";// NO I18N

	/**
	 * This returns only resource-level columns (PTRX_* plus C1-C24), with no USERID, login,
	 * password, time, notes or A* columns. Ptrx_Account is still inner-joined, so a resource still
	 * yields one row per account and is left out if it has no account. The group id placeholder is
	 * ${GROUPID} here, unlike the ${REQUEST:GROUPID} used by the password group queries.
	 */
	public static String mssqlResourceGroupHomeFilter = "SELECT Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,"
			+ "Ptrx_Resource.RESOURCEURL AS PTRX_RURL,"
			+ "Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, "
			+ "'${ACCESSTYPE}' AS PTRX_ATYPE,"
			+ "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"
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
			+ "Ptrx_Resource.COLUMN_DATE4 AS C17,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,"
			+ "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, "
			+ "Ptrx_Resource.COLUMN_FILE1 AS C21,"
			+ "Ptrx_Resource.COLUMN_FILE2 AS C22,"
			+ "Ptrx_Resource.COLUMN_FILE3 AS C23,"
			+ "Ptrx_Resource.COLUMN_FILE4 AS C24 "
			+ "from Ptrx_Owner inner join Ptrx_Resource "
			+ "on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID inner join Ptrx_ResourceGroupMembers "
			+ "on Ptrx_Resource.RESOURCEID=Ptrx_ResourceGroupMembers.RESOURCEID "
			+ "inner join Ptrx_ResourceGroup on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResourceGroup.GROUPID "
			+ "inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
			+ "left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "
			+ "left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID"
			+ " LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID"
			+ " LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID"

			+ " left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "
			+ "where Ptrx_ResourceGroup.GROUPID=${GROUPID}";// NO I18N

	/**
	 * This is the PostgreSQL form of the filter query. Its aliases are quoted for the same reason
	 * as in pgsqlPasswordGroup, and ${ACCESSTYPE} is again inserted without quotes. The group id
	 * placeholder is ${GROUPID}, not ${REQUEST:GROUPID}.
	 */
	public static String pgSQLResourceGroupHomeFilter = "SELECT Ptrx_Resource.RESOURCEID AS \"PTRX_RID\",Ptrx_Account.ACCOUNTID AS \"PTRX_AID\",decryptschar(Ptrx_Resource.RESOURCENAME,'${KEY}') AS \"PTRX_RNAME\",Ptrx_Resource.RESOURCEURL AS \"PTRX_RURL\",Ptrx_Resource.RESOURCEDESC AS \"PTRX_DESC\", ${ACCESSTYPE} AS \"PTRX_ATYPE\",Ptrx_ResourceSystem.OPERATINGSYSTEM AS \"PTRX_OSTYPE\",Ptrx_Resource.IPADDRESS AS \"PTRX_DNSN\",Ptrx_Resource.DEPARTMENT AS \"PTRX_DEPT\",Ptrx_Resource.LOCATION AS \"PTRX_LOTN\",Ptrx_Resource.COLUMN_CHAR1 AS \"C1\",Ptrx_Resource.COLUMN_CHAR2 AS \"C2\",Ptrx_Resource.COLUMN_CHAR3 AS \"C3\",Ptrx_Resource.COLUMN_CHAR4 AS \"C4\",Ptrx_Resource.COLUMN_CHAR5 AS \"C5\",Ptrx_Resource.COLUMN_CHAR6 AS \"C6\",Ptrx_Resource.COLUMN_CHAR7 AS \"C7\",Ptrx_Resource.COLUMN_CHAR8 AS \"C8\",Ptrx_Resource.COLUMN_CHAR9 AS \"C9\",Ptrx_Resource.COLUMN_LONG1 AS \"C10\",Ptrx_Resource.COLUMN_LONG2 AS \"C11\",Ptrx_Resource.COLUMN_LONG3 AS \"C12\",Ptrx_Resource.COLUMN_LONG4 AS \"C13\",Ptrx_Resource.COLUMN_DATE1 AS \"C14\",Ptrx_Resource.COLUMN_DATE2 AS \"C15\",Ptrx_Resource.COLUMN_DATE3 AS \"C16\",Ptrx_Resource.COLUMN_DATE4 AS \"C17\",decryptschar(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS \"C18\",decryptschar(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS \"C19\",decryptschar(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS \"C20\", Ptrx_Resource.COLUMN_FILE1 AS \"C21\",Ptrx_Resource.COLUMN_FILE2 AS \"C22\",Ptrx_Resource.COLUMN_FILE3 AS \"C23\",Ptrx_Resource.COLUMN_FILE4 AS \"C24\" from Ptrx_Owner inner join Ptrx_Resource on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID inner join Ptrx_ResourceGroupMembers on Ptrx_Resource.RESOURCEID=Ptrx_ResourceGroupMembers.RESOURCEID inner join Ptrx_ResourceGroup on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResourceGroup.GROUPID inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} where Ptrx_ResourceGroup.GROUPID=${GROUPID}";// NO I18N
}
