package com.adventnet.passtrix;

/**
 * Dialect-specific SQL templates. ${USER:USER_ID}, ${KEY} and ${GROUP:GROUP_ID} must be
 * substituted before a statement is run. All three queries return the same aliases in the same
 * order: PTRX_* fields, C1–C24 from the resource and A1–A24 from the account. Add or rename a
 * column in every one of them at once, or code reading the result by alias will break for one
 * database.
 */
public class PMPConstants {


	/**
	 * Favourites of one user, listed with a blank password and PTRX_ATYPE 1. The aliases are
	 * double-quoted because PostgreSQL folds unquoted names to lower case. Without the quotes,
	 * readers looking up "PTRX_RID" or "C18" would not find the columns. The user filter for
	 * Ptrx_AccessedTime sits in the ON clause so that favourites never opened still appear. Unlike
	 * the SQL Server queries, their PTRX_TIME is NULL rather than 0. ${USER:USER_ID} is compared
	 * with "=", so it must be a single id. The same goes for ${KEY}, which is placed inside quotes
	 * and passed to decryptschar for every encrypted column.
	 */
	public static String pgsqlFavAutoLogons = "select distinct ${USER:USER_ID} AS USERID, "+
												"Ptrx_Resource.RESOURCEID AS \"PTRX_RID\","+
												"Ptrx_Account.ACCOUNTID AS \"PTRX_AID\","+
												"decryptschar(Ptrx_Resource.RESOURCENAME,'${KEY}') AS \"PTRX_RNAME\","+
												"Ptrx_Resource.RESOURCEURL AS \"PTRX_RURL\","+
												"Ptrx_Resource.RESOURCEDESC AS \"PTRX_DESC\","+
												"Ptrx_Resource.DOMAINNAME AS \"DOMAINNAME\","+
												"decryptschar(Ptrx_Account.LOGINNAME,'${KEY}') AS \"PTRX_LNAME\", '' AS \"PTRX_PWD\", "+
												"1 AS \"PTRX_ATYPE\","+
												"Ptrx_ResourceSystem.OPERATINGSYSTEM AS \"PTRX_OSTYPE\","+
												"Ptrx_AccessedTime.TIMESTAMP AS \"PTRX_TIME\","+
												"Ptrx_Resource.IPADDRESS AS \"PTRX_DNSN\","+
												"Ptrx_Resource.DEPARTMENT AS \"PTRX_DEPT\","+
												"Ptrx_Resource.LOCATION AS \"PTRX_LOTN\","+
												"Ptrx_Resource.COLUMN_CHAR1 AS \"C1\","+
												"Ptrx_Resource.COLUMN_CHAR2 AS \"C2\","+
												"Ptrx_Resource.COLUMN_CHAR3 AS \"C3\","+
												"Ptrx_Resource.COLUMN_CHAR4 AS \"C4\","+
												"Ptrx_Resource.COLUMN_CHAR5 AS \"C5\","+
												"Ptrx_Resource.COLUMN_CHAR6 AS \"C6\","+
												"Ptrx_Resource.COLUMN_CHAR7 AS \"C7\","+
												"Ptrx_Resource.COLUMN_CHAR8 AS \"C8\","+
												"Ptrx_Resource.COLUMN_CHAR9 AS \"C9\","+
												"Ptrx_Resource.COLUMN_LONG1 AS \"C10\","+
												"Ptrx_Resource.COLUMN_LONG2 AS \"C11\","+
												"Ptrx_Resource.COLUMN_LONG3 AS \"C12\","+
												"Ptrx_Resource.COLUMN_LONG4 AS \"C13\","+
												"Ptrx_Resource.COLUMN_DATE1 AS \"C14\","+
												"Ptrx_Resource.COLUMN_DATE2 AS \"C15\","+
												"Ptrx_Resource.COLUMN_DATE3 AS \"C16\","+
												"Ptrx_Resource.COLUMN_DATE4 AS \"C17\","+
												"decryptschar(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS \"C18\","+
												"decryptschar(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS \"C19\","+
												"decryptschar(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS \"C20\", "+
												"Ptrx_Resource.COLUMN_FILE1 AS \"C21\","+
												"Ptrx_Resource.COLUMN_FILE2 AS \"C22\","+
												"Ptrx_Resource.COLUMN_FILE3 AS \"C23\","+
												"Ptrx_Resource.COLUMN_FILE4 AS \"C24\","+
												"Ptrx_Account.COLUMN_CHAR1 AS \"A1\","+
												"Ptrx_Account.COLUMN_CHAR2 AS \"A2\","+
												"Ptrx_Account.COLUMN_CHAR3 AS \"A3\","+
												"Ptrx_Account.COLUMN_CHAR4 AS \"A4\","+
												"Ptrx_Account.COLUMN_CHAR5 AS \"A5\","+
												"Ptrx_Account.COLUMN_CHAR6 AS \"A6\","+
												"Ptrx_Account.COLUMN_CHAR7 AS \"A7\","+
												"Ptrx_Account.COLUMN_CHAR8 AS \"A8\","+
												"Ptrx_Account.COLUMN_CHAR9 AS \"A9\","+
												"Ptrx_Account.COLUMN_LONG1 AS \"A10\","+
												"Ptrx_Account.COLUMN_LONG2 AS \"A11\","+
												"Ptrx_Account.COLUMN_LONG3 AS \"A12\","+
												"Ptrx_Account.COLUMN_LONG4 AS \"A13\","+
												"Ptrx_Account.COLUMN_DATE1 AS \"A14\","+
												"Ptrx_Account.COLUMN_DATE2 AS \"A15\","+
												"Ptrx_Account.COLUMN_DATE3 AS \"A16\","+
												"Ptrx_Account.COLUMN_DATE4 AS \"A17\","+
												"decryptschar(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS \"A18\","+
												"decryptschar(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS \"A19\","+
												"decryptschar(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS \"A20\","+
												"Ptrx_Account.COLUMN_FILE1 AS \"A21\","+
												"Ptrx_Account.COLUMN_FILE2 AS \"A22\","+
												"Ptrx_Account.COLUMN_FILE3 AS \"A23\","+
												"Ptrx_Account.COLUMN_FILE4 AS \"A24\","+
												"Ptrx_Password.DESCRIPTION AS \"PTRX_NOTES\" "+
												"from Ptrx_Resource  inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "+
												"inner join Ptrx_FavouritePasswords on Ptrx_Account.ACCOUNTID=Ptrx_FavouritePasswords.ACCOUNTID "+
												"left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "+
												"left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "+
												"left join Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "+
												"left join Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "+
												"left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID "+
												"AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "+
												"where Ptrx_FavouritePasswords.USERID=${USER:USER_ID}";






     /**
      * The group ids are written inside "IN (...)", so ${GROUP:GROUP_ID} must be a bare comma list
      * such as "4,9". Without DISTINCT, an account appears once for each matching row in
      * Ptrx_Owner and in Ptrx_ResourceGroupMembers. For example, a resource with two owners that
      * sits in both groups 4 and 9 yields four rows per account. USERID is the requesting user,
      * not the owner, and the password is left blank. The user filter sits in the ON clause of the
      * Ptrx_AccessedTime join, which keeps accounts with no access record. If it were moved to
      * WHERE, those accounts would drop out. ISNULL then turns their missing time into 0. Each
      * encrypted column is decrypted with the certificate named by ${KEY} and converted to
      * NVARCHAR(4000). A value that cannot be decrypted comes back NULL.
      */
     public static String mssqlPasswordGroupQuery1 = "select ${USER:USER_ID} AS USERID, "+
							"Ptrx_Resource.RESOURCEID AS PTRX_RID,"+
							"Ptrx_Account.ACCOUNTID AS PTRX_AID,"+
							"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,"+
							"Ptrx_Resource.RESOURCEURL AS PTRX_RURL,"+
							"Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, "+
							"Ptrx_Resource.DOMAINNAME AS DOMAINNAME,"+
							"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, "+
							"'' AS PTRX_PWD,"+
							"1 AS PTRX_ATYPE,"+
							"Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"+
							"ISNULL(Ptrx_AccessedTime.TIMESTAMP,0) AS PTRX_TIME,"+
							"Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"+
							"Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"+
							"Ptrx_Resource.LOCATION AS PTRX_LOTN,"+
							"Ptrx_Resource.COLUMN_CHAR1 AS C1,"+
							"Ptrx_Resource.COLUMN_CHAR2 AS C2,"+
							"Ptrx_Resource.COLUMN_CHAR3 AS C3,"+
							"Ptrx_Resource.COLUMN_CHAR4 AS C4,"+
							"Ptrx_Resource.COLUMN_CHAR5 AS C5,"+
							"Ptrx_Resource.COLUMN_CHAR6 AS C6,"+
							"Ptrx_Resource.COLUMN_CHAR7 AS C7,"+
							"Ptrx_Resource.COLUMN_CHAR8 AS C8,"+
							"Ptrx_Resource.COLUMN_CHAR9 AS C9,"+
							"Ptrx_Resource.COLUMN_LONG1 AS C10,"+
							"Ptrx_Resource.COLUMN_LONG2 AS C11,"+
							"Ptrx_Resource.COLUMN_LONG3 AS C12,"+
							"Ptrx_Resource.COLUMN_LONG4 AS C13,"+
							"Ptrx_Resource.COLUMN_DATE1 AS C14,"+
							"Ptrx_Resource.COLUMN_DATE2 AS C15,"+
							"Ptrx_Resource.COLUMN_DATE3 AS C16,"+
							"Ptrx_Resource.COLUMN_DATE4 AS C17 ,"+
							"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,"+
							"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,"+
							"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, "+
							"Ptrx_Resource.COLUMN_FILE1 AS C21,"+
							"Ptrx_Resource.COLUMN_FILE2 AS C22,"+
							"Ptrx_Resource.COLUMN_FILE3 AS C23,"+
							"Ptrx_Resource.COLUMN_FILE4 AS C24,"+
							"Ptrx_Account.COLUMN_CHAR1 AS A1,"+
							"Ptrx_Account.COLUMN_CHAR2 AS A2,"+
							"Ptrx_Account.COLUMN_CHAR3 AS A3,"+
							"Ptrx_Account.COLUMN_CHAR4 AS A4,"+
							"Ptrx_Account.COLUMN_CHAR5 AS A5,"+
							"Ptrx_Account.COLUMN_CHAR6 AS A6,"+
							"Ptrx_Account.COLUMN_CHAR7 AS A7,"+
							"Ptrx_Account.COLUMN_CHAR8 AS A8,"+
							"Ptrx_Account.COLUMN_CHAR9 AS A9,"+
							"Ptrx_Account.COLUMN_LONG1 AS A10,"+
							"Ptrx_Account.COLUMN_LONG2 AS A11,"+
							"Ptrx_Account.COLUMN_LONG3 AS A12,"+
							"Ptrx_Account.COLUMN_LONG4 AS A13,"+
							"Ptrx_Account.COLUMN_DATE1 AS A14,"+
							"Ptrx_Account.COLUMN_DATE2 AS A15,"+
							"Ptrx_Account.COLUMN_DATE3 AS A16,"+
							"Ptrx_Account.COLUMN_DATE4 AS A17 ,"+
							"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,"+
							"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,"+
							"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20,"+
							"Ptrx_Account.COLUMN_FILE1 AS A21,"+
							"Ptrx_Account.COLUMN_FILE2 AS A22,"+
							"Ptrx_Account.COLUMN_FILE3 AS A23,"+
							"Ptrx_Account.COLUMN_FILE4 AS A24,"+
							"Ptrx_Password.DESCRIPTION AS PTRX_NOTES "+
							"from Ptrx_Owner "+
							"inner join Ptrx_Resource on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID "+
							"inner join Ptrx_ResourceGroupMembers on Ptrx_Resource.RESOURCEID=Ptrx_ResourceGroupMembers.RESOURCEID "+
							"inner join Ptrx_ResourceGroup on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResourceGroup.GROUPID "+
							"inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "+
							"left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "+
							"left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "+
							"left join Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "+
							"left join Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "+
							"left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND "+
							"Ptrx_AccessedTime.USERID=${USER:USER_ID}  "+
							"where Ptrx_ResourceGroup.GROUPID IN (${GROUP:GROUP_ID})";


         /**
          * The user list here is not wrapped in brackets, so the value substituted for
          * ${USER:USER_ID} must carry its own, as in "(3,7)". A bare "3,7" gives invalid SQL.
          * USERID is read from Ptrx_Owner, so an account owned by both users 3 and 7 comes back
          * twice, once for each owner. The access-time join uses the same list, so those two rows
          * can also differ in PTRX_TIME. This is the only query of the three that returns the
          * stored PTRX_PASSWORD value in PTRX_PWD. PTRX_ATYPE is the string '0' here but the
          * number 1 in the other two, so readers must accept both types.
          */
         public static String mssqlPwdQuery1 = "select Ptrx_Owner.USERID AS USERID,"+
                        "Ptrx_Resource.RESOURCEID AS PTRX_RID,"+
                        "Ptrx_Account.ACCOUNTID AS PTRX_AID,"+
			"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,"+
                        "Ptrx_Resource.RESOURCEURL AS PTRX_RURL,"+
                        "Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,"+
                        "Ptrx_Resource.DOMAINNAME AS DOMAINNAME, "+
			"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, "+
			"Ptrx_PassBasedAuthen.PASSWORD AS PTRX_PWD,"+
                        "'0' AS PTRX_ATYPE,"+
                        "Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"+
                        "ISNULL(Ptrx_AccessedTime.TIMESTAMP,0) AS PTRX_TIME,"+
                        "Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"+
                        "Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,"+
                        "Ptrx_Resource.LOCATION AS PTRX_LOTN,"+
                        "Ptrx_Resource.COLUMN_CHAR1 AS C1,"+
                        "Ptrx_Resource.COLUMN_CHAR2 AS C2,"+
                        "Ptrx_Resource.COLUMN_CHAR3 AS C3,"+
                        "Ptrx_Resource.COLUMN_CHAR4 AS C4,"+
                        "Ptrx_Resource.COLUMN_CHAR5 AS C5,"+
                        "Ptrx_Resource.COLUMN_CHAR6 AS C6,"+
                        "Ptrx_Resource.COLUMN_CHAR7 AS C7,"+
                        "Ptrx_Resource.COLUMN_CHAR8 AS C8,"+
                        "Ptrx_Resource.COLUMN_CHAR9 AS C9,"+
                        "Ptrx_Resource.COLUMN_LONG1 AS C10,"+
                        "Ptrx_Resource.COLUMN_LONG2 AS C11,"+
                        "Ptrx_Resource.COLUMN_LONG3 AS C12,"+
                        "Ptrx_Resource.COLUMN_LONG4 AS C13,"+
                        "Ptrx_Resource.COLUMN_DATE1 AS C14,"+
                        "Ptrx_Resource.COLUMN_DATE2 AS C15,"+
                        "Ptrx_Resource.COLUMN_DATE3 AS C16,"+
                        "Ptrx_Resource.COLUMN_DATE4 AS C17, "+
			"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,"+
			"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,"+
			"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, "+
			"Ptrx_Resource.COLUMN_FILE1 AS C21,"+
			"Ptrx_Resource.COLUMN_FILE2 AS C22,"+
			"Ptrx_Resource.COLUMN_FILE3 AS C23,"+
			"Ptrx_Resource.COLUMN_FILE4 AS C24,"+
			"Ptrx_Account.COLUMN_CHAR1 AS A1,"+
			"Ptrx_Account.COLUMN_CHAR2 AS A2,"+
			"Ptrx_Account.COLUMN_CHAR3 AS A3,"+
			"Ptrx_Account.COLUMN_CHAR4 AS A4,"+
			"Ptrx_Account.COLUMN_CHAR5 AS A5,"+
			"Ptrx_Account.COLUMN_CHAR6 AS A6,"+
			"Ptrx_Account.COLUMN_CHAR7 AS A7,"+
			"Ptrx_Account.COLUMN_CHAR8 AS A8,"+
			"Ptrx_Account.COLUMN_CHAR9 AS A9,"+
			"Ptrx_Account.COLUMN_LONG1 AS A10,"+
			"Ptrx_Account.COLUMN_LONG2 AS A11,"+
			"Ptrx_Account.COLUMN_LONG3 AS A12,"+
			"Ptrx_Account.COLUMN_LONG4 AS A13,"+
			"Ptrx_Account.COLUMN_DATE1 AS A14,"+
			"Ptrx_Account.COLUMN_DATE2 AS A15,"+
			"Ptrx_Account.COLUMN_DATE3 AS A16,"+
			"Ptrx_Account.COLUMN_DATE4 AS A17, "+
			"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,"+
			"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,"+
			"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20,"+
			"Ptrx_Account.COLUMN_FILE1 AS A21,"+
			"Ptrx_Account.COLUMN_FILE2 AS A22,"+
			"Ptrx_Account.COLUMN_FILE3 AS A23,"+
			"Ptrx_Account.COLUMN_FILE4 AS A24,"+
                        "Ptrx_Password.DESCRIPTION AS PTRX_NOTES "+
                        "from Ptrx_Owner "+
                        "inner join Ptrx_Resource on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID "+
                        "inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "+
                        "left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "+
                        "left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "+
                        "LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID "+
                        "LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "+
                        "left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND "+
                        "Ptrx_AccessedTime.USERID IN ${USER:USER_ID} "+
                        " where Ptrx_Owner.USERID IN ${USER:USER_ID}";


}
