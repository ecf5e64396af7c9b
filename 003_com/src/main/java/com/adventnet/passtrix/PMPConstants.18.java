package com.adventnet.passtrix;

// SQL query templates listing a user's favourite passwords and the recent and
// favourite auto-logons of a resource.
public class PMPConstants {

    /**
     * Every ${...} token has to be replaced before this text can run as SQL, and all three
     * ${USER:USER_ID} occurrences must get the same value. ${KEY} sits inside single quotes, so it
     * arrives as a string literal. The user filter on Ptrx_AccessedTime lives in the ON clause,
     * not in WHERE. That keeps favourites this user never accessed in the result, with a NULL
     * PTRX_TIME; moving the condition to WHERE would drop those rows. The left joins through
     * Ptrx_ResourceSystemMembers give NULL PTRX_OSTYPE for a resource in no system group, and one
     * row per group for a resource in several. A second matching Ptrx_AccessedTime row likewise
     * duplicates the account. PTRX_PWD is always the empty string and PTRX_ATYPE always
     * 'complete', so no password value leaves this query; PTRX_NOTES comes from the password
     * description instead. AES_DECRYPT yields NULL for a NULL column, so empty encrypted fields
     * come back as NULL, not empty text.
     */
    public static String favouritePasswords = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, Ptrx_Resource.DOMAINNAME AS DOMAINNAME,"
            + "AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME, '' AS PTRX_PWD, 'complete' AS PTRX_ATYPE,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,"
            + "Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,"
            + "Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,"
            + "Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,"
            + "Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,"
            + "Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 "
            //encrypted resource columns
            + ",AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS C18,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS C19,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS C20,"
            + "Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23, Ptrx_Resource.COLUMN_FILE4 AS C24,"
            + "Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,"
            + "Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,"
            + "Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,"
            + "Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 "
            //encrypted account columns
            + ",AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,"
            + "Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,"
            + "Ptrx_Password.DESCRIPTION AS PTRX_NOTES from PassTrix.Ptrx_Resource  inner join PassTrix.Ptrx_Account "
            + "on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID inner join PassTrix.Ptrx_FavouritePasswords on Ptrx_Account.ACCOUNTID=Ptrx_FavouritePasswords.ACCOUNTID "
            + "left join PassTrix.Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "
            + "left join PassTrix.Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "
            //resource system group
            + "left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID left join "
            + "PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "
            + "left join PassTrix.Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} where Ptrx_FavouritePasswords.USERID=${USER:USER_ID}";

    /**
     * Same select list and aliases as favouritePasswords, column for column, so C1 to C24 and A1
     * to A24 mean the same fields in all three templates. Rows here come from the inner join with
     * Ptrx_RecentPasswords rather than favourites, and are limited to one resource. ${RESOURCEID}
     * is unquoted, so its replacement must be numeric text, while ${KEY} stays quoted. The
     * AccessedTime user filter in the ON clause keeps recent accounts without an access row, with
     * a NULL PTRX_TIME. The system-group joins can repeat an account once per group.
     */
    public static String recentAutoLogons = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, Ptrx_Resource.DOMAINNAME AS DOMAINNAME,"
            + "AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME, '' AS PTRX_PWD,'complete' AS PTRX_ATYPE,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,"
            + "Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,"
            + "Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,"
            + "Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,"
            + "Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,"
            + "Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17"
            //encrypted resource columns
            + " ,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS C18,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS C19,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS C20,"
            + "Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23, Ptrx_Resource.COLUMN_FILE4 AS C24,"
            + "Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,"
            + "Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,"
            + "Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,"
            + "Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 "
            //encrypted account columns
            + ",AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,"
            + "Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,"
            + "Ptrx_Password.DESCRIPTION AS PTRX_NOTES from PassTrix.Ptrx_Resource inner join PassTrix.Ptrx_Account "
            + "on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID inner join PassTrix.Ptrx_RecentPasswords "
            + "on Ptrx_Account.ACCOUNTID=Ptrx_RecentPasswords.ACCOUNTID "
            + "left join PassTrix.Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "
            + "left join PassTrix.Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "
            //resource system group
            + "left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID left join "
            + "PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "
            + "left join PassTrix.Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} where Ptrx_RecentPasswords.USERID=${USER:USER_ID} AND Ptrx_Resource.RESOURCEID=${RESOURCEID}";

    /**
     * Identical to favouritePasswords except for the trailing filter on ${RESOURCEID}, so it
     * returns the user's favourites that belong to one resource only. The same unquoted-number
     * rule for ${RESOURCEID} and the same NULL and duplicate-row behaviour of the outer joins
     * apply.
     */
    public static String favAutoLogons = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC, Ptrx_Resource.DOMAINNAME AS DOMAINNAME,"
            + "AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME, '' AS PTRX_PWD, 'complete' AS PTRX_ATYPE,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,"
            + "Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,"
            + "Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,"
            + "Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,"
            + "Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,"
            + "Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 "
            //encrypted resource columns
            + ",AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS C18,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS C19,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS C20,"
            + "Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23, Ptrx_Resource.COLUMN_FILE4 AS C24,"
            + "Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,"
            + "Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,"
            + "Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,"
            + "Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 "
            //encrypted account columns
            + ",AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,"
            + "Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,"
            + "Ptrx_Password.DESCRIPTION AS PTRX_NOTES from PassTrix.Ptrx_Resource  inner join PassTrix.Ptrx_Account "
            + "on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID inner join PassTrix.Ptrx_FavouritePasswords on Ptrx_Account.ACCOUNTID=Ptrx_FavouritePasswords.ACCOUNTID "
            + "left join PassTrix.Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID "
            + "left join PassTrix.Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "
            //resource system group
            + "left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID left join "
            + "PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "
            + "left join PassTrix.Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} where Ptrx_FavouritePasswords.USERID=${USER:USER_ID} AND Ptrx_Resource.RESOURCEID=${RESOURCEID}";
}
