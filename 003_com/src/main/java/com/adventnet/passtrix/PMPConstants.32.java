package com.adventnet.passtrix;

// Static SQL query templates for MSSQL criteria and resource group lookups.
public class PMPConstants
{
    /**
     * Template, not runnable SQL: ${USER:USER_ID}, ${KEY}, ${GROUP_ID} and ${CRITERIA1} must all
     * be replaced first. ${CRITERIA1} follows a bare AND, so it must be a complete boolean
     * condition.
     */
    public static String mssqlCriteriaQuery19="select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,"+
"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,"+
"Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME, " +
"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, "+
"'' AS PTRX_PWD,PTRX_ATYPE = CASE Ptrx_ResourceUser.ACCESSTYPE WHEN 'readonly' THEN 0 WHEN 'readwrite' THEN 2 WHEN 'complete' THEN 1 END," +
"Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"+
"ISNULL(Ptrx_AccessedTime.TIMESTAMP,0) AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"+
"Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN," +
//get udf
"Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,"+
"Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,"+
"Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 ," +
"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, "+
"Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24,"+
// get account UDF fields
"Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,"+
"Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,"+
"Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ," +
"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20,"+
"Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,"+
"Ptrx_Password.DESCRIPTION AS PTRX_NOTES "+
"from Ptrx_ResourceUser inner join Ptrx_Resource on Ptrx_ResourceUser.RESOURCEID=Ptrx_Resource.RESOURCEID inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "+
"left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID " +
" left join Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID left join Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID " +
" left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "+
" left join Ptrx_ResGrpUserGroup ON Ptrx_ResGrpUserGroup.GROUPID IN (${GROUP_ID})  "+

"where (Ptrx_ResourceUser.SHAREDUSERID = ${USER:USER_ID} ) AND ${CRITERIA1}";



 /**
  * Same select list as mssqlCriteriaQuery19, but access comes through user-group membership, and
  * PTRX_ATYPE is read from Ptrx_ResUserGroup instead.
  */
 public static String mssqlCriteriaQuery20="select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,"+
"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,"+
"Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME, " +
"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, "+
"'' AS PTRX_PWD,PTRX_ATYPE = CASE Ptrx_ResUserGroup.ACCESSTYPE WHEN 'readonly' THEN 0 WHEN 'readwrite' THEN 2 WHEN 'complete' THEN 1 END," +
"Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE,"+
"ISNULL(Ptrx_AccessedTime.TIMESTAMP,0) AS PTRX_TIME ,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,"+
"Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN," +
//get UDF
"Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,"+
"Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,"+
"Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17 ," +
"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20, "+
"Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24,"+
// get account UDF fields
"Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,"+
"Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,"+
"Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 ," +
"CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20,"+
"Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,"+

"Ptrx_Password.DESCRIPTION AS PTRX_NOTES "+
"from Ptrx_UserGroupMembers inner join Ptrx_UserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_UserGroup.USERGROUPID inner join Ptrx_ResUserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_ResUserGroup.USERGROUPID "+
"inner join Ptrx_Resource on Ptrx_ResUserGroup.RESOURCEID=Ptrx_Resource.RESOURCEID inner join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "+
"left join Ptrx_PassBasedAuthen on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID left join  Ptrx_Password on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID " +
" left join Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID left join Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID"+
" left join Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=${USER:USER_ID} "+
" left join Ptrx_ResGrpUserGroup ON Ptrx_ResGrpUserGroup.GROUPID IN (${GROUP_ID})  "+
"where ( Ptrx_UserGroupMembers.USERID = ${USER:USER_ID} ) AND ${CRITERIA1}";


       /**
        * Lists the resources in a single group, ${GROUP:GROUP_ID}. This is a single value compared
        * with "=", unlike the IN list used by the criteria queries.
        */
       public static String mssqlResourceGroupQuery1 = "select ${USER:USER_ID} AS USERID, Ptrx_Resource.RESOURCEID AS RESOURCEID, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS RESOURCENAME,"+
                "Ptrx_Resource.RESOURCEDESC AS RESOURCEDESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME,Ptrx_Resource.IPADDRESS AS IPADDRESS," +
                //      get udf fields
                "Ptrx_Resource.COLUMN_LONG1 AS UDF_LONG1,Ptrx_Resource.COLUMN_LONG2 AS UDF_LONG2,Ptrx_Resource.COLUMN_LONG3 AS UDF_LONG3,Ptrx_Resource.COLUMN_LONG4 AS UDF_LONG4,"+
                "Ptrx_Resource.COLUMN_CHAR1 AS UDF_CHAR1,Ptrx_Resource.COLUMN_CHAR2 UDF_CHAR2,Ptrx_Resource.COLUMN_CHAR3 AS UDF_CHAR3,Ptrx_Resource.COLUMN_CHAR4 AS UDF_CHAR4,Ptrx_Resource.COLUMN_CHAR5 AS UDF_CHAR5,Ptrx_Resource.COLUMN_CHAR6 AS UDF_CHAR6,Ptrx_Resource.COLUMN_CHAR7 AS UDF_CHAR7,Ptrx_Resource.COLUMN_CHAR8 AS UDF_CHAR8,Ptrx_Resource.COLUMN_CHAR9 AS UDF_CHAR9," +
                "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS UDF_SCHAR1,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS UDF_SCHAR2,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS UDF_SCHAR3,Ptrx_Resource.COLUMN_DATE1 AS UDF_DATE1,Ptrx_Resource.COLUMN_DATE2 AS UDF_DATE2,Ptrx_Resource.COLUMN_DATE3 AS UDF_DATE3,Ptrx_Resource.COLUMN_DATE4 AS UDF_DATE4, "+
                "Ptrx_Resource.COLUMN_FILE1 AS UDF_FILE1,Ptrx_Resource.COLUMN_FILE2 AS UDF_FILE2,Ptrx_Resource.COLUMN_FILE3 AS UDF_FILE3,Ptrx_Resource.COLUMN_FILE4 AS UDF_FILE4,"+
                "Ptrx_Resource.DEPARTMENT AS DEPT,Ptrx_Resource.LOCATION AS LOCATION," +
                "Ptrx_Resource.RESOURCEURL AS RESOURCEURL,Ptrx_ResourceSystem.OSID AS OSID,Ptrx_ResourceSystem.OPERATINGSYSTEM AS OPERATINGSYSTEM,Ptrx_ResourceSystem.ICON AS ICON, "+
                "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('${KEY}'),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, "+

                // get account UDF fields
                "Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,"+
                "Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,"+
                "Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17 "+
                "from Ptrx_Resource left join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID "+
                "left join Ptrx_Password ON Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID "+
                "inner join Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID = Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID "+
                "inner join Ptrx_Owner on Ptrx_Resource.RESOURCEID=Ptrx_Owner.RESOURCEID "+
                 "inner join Ptrx_ResourceGroupMembers on Ptrx_Resource.RESOURCEID=Ptrx_ResourceGroupMembers.RESOURCEID " +
                "where  Ptrx_ResourceGroupMembers.GROUPID=${GROUP:GROUP_ID}";
}
