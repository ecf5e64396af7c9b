package com.adventnet.passtrix;

/**
 * SQL text templates for resource listings, written for MySQL (AES_DECRYPT, backtick quoting)
 * against the PassTrix schema. Encrypted columns are decrypted inside the query itself, and
 * AES_DECRYPT gives NULL for a NULL column.
 */
public class PMPConstants {
    /**
     * Template with ${...} placeholders that are replaced before the text is run, so it is not
     * valid SQL until then. ${KEY} sits inside single quotes, so the substituted value must not
     * contain an unescaped single quote. ${GROUP_ID} must expand to at least one value, because
     * MySQL rejects an empty IN (). ${CRITERIA1} follows AND and must be a complete condition. The
     * final left join has no condition linking it to the other tables, so each row is repeated
     * once for every Ptrx_ResGrpUser row whose group is listed. The WHERE test on ACCESSTYPE then
     * drops rows with no such match, so nothing is returned unless a listed group has complete
     * access. Resources with no account, password or operating system still appear, with NULL in
     * those columns.
     */
    public static String resourceQuery10 = 
        "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS RESOURCEID, AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS RESOURCENAME,Ptrx_Resource.RESOURCEDESC AS RESOURCEDESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME,Ptrx_Resource.IPADDRESS AS IPADDRESS,Ptrx_Resource.COLUMN_LONG1 AS UDF_LONG1,Ptrx_Resource.COLUMN_LONG2 AS UDF_LONG2,Ptrx_Resource.COLUMN_LONG3 AS UDF_LONG3,Ptrx_Resource.COLUMN_LONG4 AS UDF_LONG4,Ptrx_Resource.COLUMN_CHAR1 AS UDF_CHAR1,Ptrx_Resource.COLUMN_CHAR2 UDF_CHAR2,Ptrx_Resource.COLUMN_CHAR3 AS UDF_CHAR3,Ptrx_Resource.COLUMN_CHAR4 AS UDF_CHAR4,Ptrx_Resource.COLUMN_CHAR5 AS UDF_CHAR5,Ptrx_Resource.COLUMN_CHAR6 AS UDF_CHAR6,Ptrx_Resource.COLUMN_CHAR7 AS UDF_CHAR7,Ptrx_Resource.COLUMN_CHAR8 AS UDF_CHAR8,Ptrx_Resource.COLUMN_CHAR9 AS UDF_CHAR9,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS UDF_SCHAR1,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS UDF_SCHAR2,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS UDF_SCHAR3,Ptrx_Resource.COLUMN_DATE1 AS UDF_DATE1,Ptrx_Resource.COLUMN_DATE2 AS UDF_DATE2,Ptrx_Resource.COLUMN_DATE3 AS UDF_DATE3,Ptrx_Resource.COLUMN_DATE4 AS UDF_DATE4,Ptrx_Resource.COLUMN_FILE1 AS UDF_FILE1,Ptrx_Resource.COLUMN_FILE2 AS UDF_FILE2,Ptrx_Resource.COLUMN_FILE3 AS UDF_FILE3, Ptrx_Resource.COLUMN_FILE4 AS UDF_FILE4,Ptrx_Resource.DEPARTMENT AS DEPT,Ptrx_Resource.LOCATION AS LOCATION,Ptrx_Resource.RESOURCEURL AS RESOURCEURL,Ptrx_ResourceSystem.OSID AS OSID,Ptrx_ResourceSystem.OPERATINGSYSTEM AS OPERATINGSYSTEM,Ptrx_ResourceSystem.ICON AS ICON,AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME,Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES "
            +
            "  from PassTrix.Ptrx_UserGroupMembers inner join PassTrix.Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID inner join PassTrix.Ptrx_ResourceGroupMembers on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID inner join PassTrix.Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID left join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
            +
            " left join PassTrix.`Ptrx_Password` ON `Ptrx_Account`.`PASSWDID`=`Ptrx_Password`.`PASSWDID` "
            +
            " left join PassTrix.Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID left join PassTrix.Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID left join PassTrix.Ptrx_ResGrpUser ON Ptrx_ResGrpUser.GROUPID IN (${GROUP_ID}) "
            +
            " where   Ptrx_ResGrpUser.ACCESSTYPE='complete' AND ${CRITERIA1}";
	
	/**
	 * Starts from Ptrx_Resource and does not join the user group and resource group membership
	 * tables that resourceQuery10 uses. Unlike resourceQuery10, the operating system and owner
	 * tables are inner joined. A resource with no system membership or no Ptrx_Owner row is left
	 * out, and one with several owner rows appears once per row. The placeholder rules of
	 * resourceQuery10 apply here too. The ${GROUP_ID} join behaves the same way: rows repeat per
	 * matching group, and nothing is returned without a listed group of complete access. Keep the
	 * select list identical to the other queries so the result sets share the same column aliases.
	 */
	public static String resourceQuery11 = 
            "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS RESOURCEID, AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS RESOURCENAME,Ptrx_Resource.RESOURCEDESC AS RESOURCEDESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME,Ptrx_Resource.IPADDRESS AS IPADDRESS,Ptrx_Resource.COLUMN_LONG1 AS UDF_LONG1,Ptrx_Resource.COLUMN_LONG2 AS UDF_LONG2,Ptrx_Resource.COLUMN_LONG3 AS UDF_LONG3,Ptrx_Resource.COLUMN_LONG4 AS UDF_LONG4,Ptrx_Resource.COLUMN_CHAR1 AS UDF_CHAR1,Ptrx_Resource.COLUMN_CHAR2 UDF_CHAR2,Ptrx_Resource.COLUMN_CHAR3 AS UDF_CHAR3,Ptrx_Resource.COLUMN_CHAR4 AS UDF_CHAR4,Ptrx_Resource.COLUMN_CHAR5 AS UDF_CHAR5,Ptrx_Resource.COLUMN_CHAR6 AS UDF_CHAR6,Ptrx_Resource.COLUMN_CHAR7 AS UDF_CHAR7,Ptrx_Resource.COLUMN_CHAR8 AS UDF_CHAR8,Ptrx_Resource.COLUMN_CHAR9 AS UDF_CHAR9,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS UDF_SCHAR1,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS UDF_SCHAR2,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS UDF_SCHAR3,Ptrx_Resource.COLUMN_DATE1 AS UDF_DATE1,Ptrx_Resource.COLUMN_DATE2 AS UDF_DATE2,Ptrx_Resource.COLUMN_DATE3 AS UDF_DATE3,Ptrx_Resource.COLUMN_DATE4 AS UDF_DATE4,Ptrx_Resource.COLUMN_FILE1 AS UDF_FILE1,Ptrx_Resource.COLUMN_FILE2 AS UDF_FILE2,Ptrx_Resource.COLUMN_FILE3 AS UDF_FILE3, Ptrx_Resource.COLUMN_FILE4 AS UDF_FILE4,Ptrx_Resource.DEPARTMENT AS DEPT,Ptrx_Resource.LOCATION AS LOCATION,Ptrx_Resource.RESOURCEURL AS RESOURCEURL,Ptrx_ResourceSystem.OSID AS OSID,Ptrx_ResourceSystem.OPERATINGSYSTEM AS OPERATINGSYSTEM,Ptrx_ResourceSystem.ICON AS ICON,AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME,Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES "
            +
            " from PassTrix.Ptrx_Resource left join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
            +
            "left join PassTrix.`Ptrx_Password` ON `Ptrx_Account`.`PASSWDID`=`Ptrx_Password`.`PASSWDID` "
            +
            "inner join PassTrix.Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID = Ptrx_ResourceSystemMembers.RESOURCEID " +
            "inner join PassTrix.Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID " +
            "inner join PassTrix.Ptrx_Owner on Ptrx_Resource.RESOURCEID=Ptrx_Owner.RESOURCEID " +
            " left join PassTrix.Ptrx_ResGrpUserGroup ON Ptrx_ResGrpUserGroup.GROUPID IN (${GROUP_ID}) where Ptrx_ResGrpUserGroup.ACCESSTYPE='complete' AND ${CRITERIA1}";

	/**
	 * Same as resourceQuery11, plus a join to Ptrx_ResourceGroupMembers restricted to
	 * ${GROUP:GROUP_ID}, which likewise needs at least one value. A resource that belongs to
	 * several of the listed groups is returned once per group.
	 */
	public static String resourceQuery0011 = 
        "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS RESOURCEID, AES_DECRYPT(Ptrx_Resource.RESOURCENAME,'${KEY}') AS RESOURCENAME,Ptrx_Resource.RESOURCEDESC AS RESOURCEDESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME,Ptrx_Resource.IPADDRESS AS IPADDRESS,Ptrx_Resource.COLUMN_LONG1 AS UDF_LONG1,Ptrx_Resource.COLUMN_LONG2 AS UDF_LONG2,Ptrx_Resource.COLUMN_LONG3 AS UDF_LONG3,Ptrx_Resource.COLUMN_LONG4 AS UDF_LONG4,Ptrx_Resource.COLUMN_CHAR1 AS UDF_CHAR1,Ptrx_Resource.COLUMN_CHAR2 UDF_CHAR2,Ptrx_Resource.COLUMN_CHAR3 AS UDF_CHAR3,Ptrx_Resource.COLUMN_CHAR4 AS UDF_CHAR4,Ptrx_Resource.COLUMN_CHAR5 AS UDF_CHAR5,Ptrx_Resource.COLUMN_CHAR6 AS UDF_CHAR6,Ptrx_Resource.COLUMN_CHAR7 AS UDF_CHAR7,Ptrx_Resource.COLUMN_CHAR8 AS UDF_CHAR8,Ptrx_Resource.COLUMN_CHAR9 AS UDF_CHAR9,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR1,'${KEY}') AS UDF_SCHAR1,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR2,'${KEY}') AS UDF_SCHAR2,AES_DECRYPT(Ptrx_Resource.COLUMN_SCHAR3,'${KEY}') AS UDF_SCHAR3,Ptrx_Resource.COLUMN_DATE1 AS UDF_DATE1,Ptrx_Resource.COLUMN_DATE2 AS UDF_DATE2,Ptrx_Resource.COLUMN_DATE3 AS UDF_DATE3,Ptrx_Resource.COLUMN_DATE4 AS UDF_DATE4,Ptrx_Resource.COLUMN_FILE1 AS UDF_FILE1,Ptrx_Resource.COLUMN_FILE2 AS UDF_FILE2,Ptrx_Resource.COLUMN_FILE3 AS UDF_FILE3, Ptrx_Resource.COLUMN_FILE4 AS UDF_FILE4,Ptrx_Resource.DEPARTMENT AS DEPT,Ptrx_Resource.LOCATION AS LOCATION,Ptrx_Resource.RESOURCEURL AS RESOURCEURL,Ptrx_ResourceSystem.OSID AS OSID,Ptrx_ResourceSystem.OPERATINGSYSTEM AS OPERATINGSYSTEM,Ptrx_ResourceSystem.ICON AS ICON,AES_DECRYPT(Ptrx_Account.LOGINNAME,'${KEY}') AS PTRX_LNAME,Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR1,'${KEY}') AS A18,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR2,'${KEY}') AS A19,AES_DECRYPT(Ptrx_Account.COLUMN_SCHAR3,'${KEY}') AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES "
        +
        " from PassTrix.Ptrx_Resource left join PassTrix.Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "
        +
        "left join PassTrix.`Ptrx_Password` ON `Ptrx_Account`.`PASSWDID`=`Ptrx_Password`.`PASSWDID` "
        +
        "inner join PassTrix.Ptrx_ResourceGroupMembers on Ptrx_Resource.RESOURCEID=Ptrx_ResourceGroupMembers.RESOURCEID "
        +
        "inner join PassTrix.Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID = Ptrx_ResourceSystemMembers.RESOURCEID " +
        "inner join PassTrix.Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID " +
        "inner join PassTrix.Ptrx_Owner on Ptrx_Resource.RESOURCEID=Ptrx_Owner.RESOURCEID " +
        " left join PassTrix.Ptrx_ResGrpUserGroup ON Ptrx_ResGrpUserGroup.GROUPID IN (${GROUP_ID}) where Ptrx_ResGrpUserGroup.ACCESSTYPE='complete' AND Ptrx_ResourceGroupMembers.GROUPID IN (${GROUP:GROUP_ID}) AND ${CRITERIA1}";
}
