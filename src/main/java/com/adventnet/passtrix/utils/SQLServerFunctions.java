/*
 * Installs a set of SQL Server table-valued and scalar functions into the application database,
 * and builds one query that reads from them. Each function is a pair of public strings: a DROP
 * guarded by OBJECT_ID and an object type code, then the CREATE. createSQLFunctions sends every
 * pair in turn on one connection, starting with the statement that switches to the application
 * database. At run time getSuperAdminPasswords reads getCriteriaGroupIDs,
 * getGroupsSharedToSuperAdmin and getAccessType, and getCriteriaForGroup calls getCriteriaValue.
 * getSuperPasswords only returns SQL text that selects from getSuperAdminPasswords, so that
 * function must already be installed when the text is executed.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.passtrix.PMPUtils;

import java.sql.Connection;
import java.sql.Statement;

/**
 * Holds the SQL Server function definitions the application installs, each paired with a drop
 * statement, and a builder for the query that reads one of them. Only the last CREATE of each name
 * that ran successfully is live in the database, so editing a string here has no effect until
 * createSQLFunctions runs again.
 */
public class SQLServerFunctions {

     /**
      * Must run first: the USE switches this connection to the application database, and every
      * later statement on the same connection depends on that. The 'IF' type code matches only an
      * inline table-valued function, so if an object of another kind holds this name the drop is
      * skipped and the following CREATE fails.
      */
     public static String sqlFunctionGetAccessTypeCheck = "USE ${DB};\nIF OBJECT_ID (N'dbo.getAccessType', N'IF') IS NOT NULL DROP FUNCTION dbo.getAccessType;";
     
     /**
      * Returns one row whose SAT is the lowest code among the user's direct and user-group grants
      * on the group. Direct grants map to 13, 15 and 3, and group grants map to 14, 16 and 4.
      * Because MIN is taken, complete wins over readonly, which wins over readwrite, and a direct
      * grant wins over a group grant of the same type. For example, a direct readonly (13) and a
      * group complete (4) give SAT 4. With no grant, or an access type not in the CASE, SAT is
      * NULL.
      */
     public static String sqlFunctionGetAccessType = "CREATE FUNCTION dbo.getAccessType (@USERID BIGINT,@GROUPID BIGINT) \n"
            + "RETURNS TABLE \n"
            + " WITH ENCRYPTION\n"
            + "AS \n"
            + "RETURN( \n"
            + "SELECT MIN(CAST(PTRX_ATYPE AS INT)) AS SAT from ((SELECT PTRX_ATYPE = CASE Ptrx_ResGrpUser.ACCESSTYPE WHEN 'readonly' THEN 13 WHEN 'readwrite' THEN 15 WHEN 'complete' THEN 3 END from Ptrx_ResGrpUser where SHAREDUSERID = @USERID and GROUPID = @GROUPID ) UNION ALL "
            + "( select PTRX_ATYPE = CASE Ptrx_ResGrpUserGroup.ACCESSTYPE WHEN 'readonly' THEN 14 WHEN 'readwrite' THEN 16 WHEN 'complete' THEN 4 END from Ptrx_ResGrpUserGroup inner join Ptrx_UserGroupMembers on Ptrx_ResGrpUserGroup.USERGROUPID=Ptrx_UserGroupMembers.USERGROUPID where Ptrx_UserGroupMembers.USERID = @USERID AND GROUPID = @GROUPID )) "
            + "AS ATABLE \n"
            + " );";
     
     /**
      * Kept as a separate statement from the CREATE because SQL Server requires CREATE FUNCTION to
      * be the first statement in its batch.
      */
     public static String sqlFunctionGetCriteriaGroupIdsCheck = "IF OBJECT_ID (N'dbo.getCriteriaGroupIDs', N'IF') IS NOT NULL\n" +
"DROP FUNCTION dbo.getCriteriaGroupIDs;";
     
    /**
     * Lists criteria-group IDs the user owns, reaches through a user group, or has shared
     * directly. UNION ALL keeps duplicates, so a group reached two ways appears twice, and callers
     * that need distinct IDs must group them.
     */
    public static String sqlFunctionGetCriteriaGroupIds = "CREATE FUNCTION dbo.getCriteriaGroupIDs (@USERID BIGINT)\n"
            + "RETURNS TABLE\n"
            + "WITH ENCRYPTION\n"
            + "AS\n"
            + "RETURN(\n"
            + "(SELECT Ptrx_CriteriaGroup.GROUPID FROM Ptrx_ResourceGroup INNER JOIN Ptrx_CriteriaGroup ON Ptrx_ResourceGroup.GROUPID=Ptrx_CriteriaGroup.GROUPID WHERE Ptrx_ResourceGroup.USERID = @USERID) "
            + "UNION ALL ( SELECT Ptrx_CriteriaGroup.GROUPID from Ptrx_ResourceGroup INNER JOIN Ptrx_ResGrpUserGroup ON Ptrx_ResourceGroup.GROUPID=Ptrx_ResGrpUserGroup.GROUPID INNER JOIN Ptrx_CriteriaGroup ON Ptrx_ResourceGroup.GROUPID=Ptrx_CriteriaGroup.GROUPID INNER JOIN Ptrx_UserGroupMembers on Ptrx_ResGrpUserGroup.USERGROUPID=Ptrx_UserGroupMembers.USERGROUPID WHERE Ptrx_UserGroupMembers.USERID= @USERID ) "
            + "UNION ALL (SELECT Ptrx_CriteriaGroup.GROUPID FROM Ptrx_CriteriaGroup INNER JOIN Ptrx_ResGrpUser on Ptrx_CriteriaGroup.GROUPID = Ptrx_ResGrpUser.GROUPID where SHAREDUSERID = @USERID)\n"
            + ");";
    
    /**
     * The drop must precede the CREATE, because CREATE FUNCTION fails when the name already
     * exists.
     */
    public static String sqlFunctionGetSuperAdminGrpIdCheck = "IF OBJECT_ID (N'dbo.getGroupsSharedToSuperAdmin', N'IF') IS NOT NULL\n" +
"DROP FUNCTION dbo.getGroupsSharedToSuperAdmin;";
    
    /**
     * Returns the group ID once if a super admin (ISSUPERADMIN = 1) owns the group or holds
     * 'complete' on it, either directly or through a user group. UNION removes repeated (GROUPID,
     * ACCESSTYPE) pairs, and GROUP BY collapses the rest to at most one row. LIKE without
     * wildcards acts as an equality test here. 'readonly' and 'readwrite' grants never qualify.
     * For example, if a super admin holds only a direct readonly grant on group 9, the function
     * returns no row, and a caller taking MIN over it gets NULL.
     */
    public static String sqlFunctionGetSuperAdminGrpId = "CREATE FUNCTION dbo.getGroupsSharedToSuperAdmin (@GROUPID BIGINT)\n"
            + "RETURNS TABLE\n"
            + "WITH ENCRYPTION\n"
            + "AS\n"
            + "RETURN(\n"
            + "SELECT GROUPID from ((SELECT Ptrx_ResGrpUser.GROUPID,Ptrx_ResGrpUser.ACCESSTYPE AS ACCESSTYPE FROM Ptrx_ResGrpUser "
            + "inner join Ptrx_SuperAdmin on Ptrx_ResGrpUser.SHAREDUSERID = Ptrx_SuperAdmin.USERID AND Ptrx_SuperAdmin.ISSUPERADMIN = 1 "
            + "WHERE  Ptrx_ResGrpUser.GROUPID = ( @GROUPID ) ) "
            + "UNION (SELECT Ptrx_ResGrpUserGroup.GROUPID,Ptrx_ResGrpUserGroup.ACCESSTYPE AS ACCESSTYPE from Ptrx_ResGrpUserGroup INNER JOIN Ptrx_UserGroupMembers ON Ptrx_ResGrpUserGroup.USERGROUPID=Ptrx_UserGroupMembers.USERGROUPID "
            + "inner join Ptrx_SuperAdmin on Ptrx_UserGroupMembers.USERID = Ptrx_SuperAdmin.USERID AND Ptrx_SuperAdmin.ISSUPERADMIN = 1 "
            + "where Ptrx_ResGrpUserGroup.GROUPID = ( @GROUPID ) ) "
            + "UNION (SELECT GROUPID,'owned' AS ACCESSTYPE from Ptrx_ResourceGroup inner join Ptrx_SuperAdmin on Ptrx_ResourceGroup.USERID = Ptrx_SuperAdmin.USERID AND Ptrx_SuperAdmin.ISSUPERADMIN = 1 WHERE GROUPID = ( @GROUPID ) ) ) "
            + "AS Ptrx_ResGrpUser where ACCESSTYPE like 'owned' OR ACCESSTYPE like 'complete' GROUP BY GROUPID\n"
            + ");";
    
    /**
     * 'TF' is the type code for a multi-statement table-valued function. It must match the kind
     * created below, or the drop is skipped.
     */
    public static String sqlFunctionGetSAPCheck = "IF OBJECT_ID (N'dbo.getSuperAdminPasswords', N'TF') IS NOT NULL\n" +
"DROP FUNCTION dbo.getSuperAdminPasswords;";
    
    /**
     * Declares a 64-column result: 15 named columns, then C1 to C24 from Ptrx_Resource, then A1 to
     * A24 from Ptrx_Account, then PTRX_NOTES. The INSERT has no column list, so each SELECT branch
     * must keep exactly this order. In each block, slots 1-9 are COLUMN_CHAR1-9, 10-13 are
     * COLUMN_LONG1-4, 14-17 are COLUMN_DATE1-4, 18-20 are the decrypted COLUMN_SCHAR1-3 and 21-24
     * are COLUMN_FILE1-4. Except for the three BIGINT columns, everything is varchar(8000), so
     * longs, dates and the PTRX_ATYPE code (for example 13) arrive as text.
     */
    public static String sqlFunctionGetSAP = "CREATE FUNCTION dbo.getSuperAdminPasswords (@USERID BIGINT, @KEY VARCHAR(255))\n"
            + "RETURNS\n"
            + "@SuperAdminPasswords table (\n"
            + "[USERID] [BIGINT],[PTRX_RID] [BIGINT],[PTRX_AID] [BIGINT],[PTRX_RNAME] [varchar] (8000),\n"
            + "[PTRX_RURL] [varchar] (8000),[PTRX_DESC] [varchar] (8000),[DOMAINNAME][varchar](8000),[PTRX_LNAME] [varchar](8000),\n"
            + "[PTRX_PWD] [varchar] (8000),[PTRX_ATYPE] [varchar] (8000),[PTRX_OSTYPE] [varchar] (8000),\n"
            + "		[PTRX_TIME] [varchar] (8000),[PTRX_DNSN] [varchar] (8000),[PTRX_DEPT] [varchar] (8000),\n"
            + "		[PTRX_LOTN] [varchar] (8000),[C1] [varchar] (8000),[C2] [varchar] (8000),[C3] [varchar] (8000),\n"
            + "		[C4] [varchar] (8000),[C5] [varchar](8000),[C6] [varchar] (8000),[C7] [varchar] (8000),\n"
            + "		[C8] [varchar] (8000),[C9] [varchar] (8000),[C10] [varchar] (8000),[C11] [varchar] (8000),\n"
            + "		[C12] [varchar](8000),[C13] [varchar] (8000),[C14] [varchar] (8000),[C15] [varchar] (8000),\n"
            + "		[C16] [varchar] (8000),[C17] [varchar] (8000),[C18] [varchar] (8000),[C19] [varchar](8000),\n"
            + "		[C20] [varchar] (8000),[C21] [varchar] (8000),[C22] [varchar] (8000),[C23] [varchar] (8000),[C24] [varchar] (8000),[A1] [varchar] (8000),[A2] [varchar] (8000),[A3] [varchar] (8000),\n"
            + "		[A4] [varchar] (8000),[A5] [varchar] (8000),[A6] [varchar] (8000),[A7] [varchar] (8000),\n"
            + "		[A8] [varchar] (8000),[A9] [varchar] (8000),[A10] [varchar] (8000),[A11] [varchar] (8000),\n"
            + "		[A12] [varchar] (8000),[A13] [varchar] (8000),[A14][varchar] (8000),[A15] [varchar] (8000),\n"
            + "		[A16] [varchar] (8000),[A17] [varchar] (8000),[A18] [varchar] (8000),[A19] [varchar] (8000),\n"
            + "		[A20] [varchar] (8000),[A21] [varchar] (8000),[A22] [varchar] (8000),[A23] [varchar] (8000),[A24] [varchar] (8000),[PTRX_NOTES] [varchar] (8000)\n"
            + "	)\n"
            + "WITH ENCRYPTION\n"
            + "AS\n"
            + "BEGIN\n"
            + "	DECLARE @GROUPID VARCHAR(25)\n"
            + "	DECLARE @SUPERGRPID VARCHAR(25)\n"
            + "		DECLARE @COUNT INT,@LOOPCOUNT INT\n"
            + "	DECLARE @GRPTABLE TABLE (\n"
            + "		ID INT identity(1,1),\n"
            + "		GROUPID BIGINT\n"
            + "	)	\n"
            + "	INSERT INTO @GRPTABLE SELECT * from dbo.getCriteriaGroupIDs(@USERID) GROUP BY GROUPID\n"
            + "	SELECT @COUNT=@@rowcount\n"
            + "	SET @LOOPCOUNT=1\n"
            + "	WHILE @LOOPCOUNT<=@COUNT\n"
            + "		BEGIN	\n"
            + "	SELECT @GROUPID = GROUPID from @GRPTABLE WHERE ID=@LOOPCOUNT\n"
            + "		SELECT @SUPERGRPID = MIN(GROUPID) from dbo.getGroupsSharedToSuperAdmin(@GROUPID)\n"
            + "SET @LOOPCOUNT=@LOOPCOUNT+1\n"
            + "			IF @SUPERGRPID IS NOT NULL\n"
            + "			BEGIN\n"
            + "			DECLARE @SAT BIGINT\n"
            + "			SELECT @SAT = SAT from dbo.getAccessType(@USERID,@GROUPID)\n"
            + "			SELECT @GROUPID = MIN(GROUPID) from dbo.getCriteriaGroupIDs(@USERID) WHERE GROUPID > @GROUPID\n"
            + "			INSERT INTO @SuperAdminPasswords\n"
            + "			SELECT Ptrx_Owner.USERID AS USERID,Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(@KEY),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(@KEY),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, Ptrx_PassBasedAuthen.PASSWORD AS PTRX_PWD, @SAT AS PTRX_ATYPE,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE, Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(@KEY),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(@KEY),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(@KEY),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20,Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24,Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(@KEY),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(@KEY),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(@KEY),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20, Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES from Ptrx_Resource \n"
            + "				INNER JOIN Ptrx_Account ON Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID \n"
            + "				LEFT JOIN Ptrx_Password ON Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID \n"
            + "				LEFT JOIN Ptrx_PassBasedAuthen ON Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID \n"
            + "				LEFT JOIN Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID \n"
            + "				JOIN Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID = Ptrx_ResourceSystemMembers.RESOURCEID \n"
            + "				INNER JOIN Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID \n"
            + "				INNER JOIN Ptrx_Owner on Ptrx_Resource.RESOURCEID=Ptrx_Owner.RESOURCEID	\n"
            + "			UNION ALL \n"
            + "			SELECT Ptrx_ResourceUser.SHAREDUSERID AS USERID,Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(@KEY),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(@KEY),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, Ptrx_PassBasedAuthen.PASSWORD AS PTRX_PWD, @SAT AS PTRX_ATYPE,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE, Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(@KEY),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(@KEY),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(@KEY),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20,Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24,Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(@KEY),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(@KEY),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(@KEY),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES from Ptrx_Resource \n"
            + "				INNER JOIN Ptrx_Account ON Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID \n"
            + "				LEFT JOIN Ptrx_Password ON Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID \n"
            + "				LEFT JOIN Ptrx_PassBasedAuthen ON Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID \n"
            + "				LEFT JOIN Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID \n"
            + "				INNER JOIN Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID = Ptrx_ResourceSystemMembers.RESOURCEID \n"
            + "				INNER JOIN Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID \n"
            + "				INNER JOIN Ptrx_ResourceUser on Ptrx_Resource.RESOURCEID=Ptrx_ResourceUser.RESOURCEID \n"
            + "				WHERE (Ptrx_ResourceUser.ACCESSTYPE='complete' OR Ptrx_ResourceUser.ACCESSTYPE='group')\n"
            + "			UNION ALL\n"
            + "			SELECT Ptrx_UserGroupMembers.USERID AS USERID,Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(@KEY),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(@KEY),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, Ptrx_PassBasedAuthen.PASSWORD AS PTRX_PWD,@SAT AS PTRX_ATYPE,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE, Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(@KEY),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(@KEY),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(@KEY),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20,Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24,Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(@KEY),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(@KEY),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(@KEY),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20, Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES from Ptrx_UserGroupMembers \n"
            + "				INNER JOIN Ptrx_UserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_UserGroup.USERGROUPID \n"
            + "				INNER JOIN Ptrx_ResUserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_ResUserGroup.USERGROUPID \n"
            + "				INNER JOIN Ptrx_Resource on Ptrx_ResUserGroup.RESOURCEID=Ptrx_Resource.RESOURCEID  \n"
            + "				INNER JOIN Ptrx_Account ON Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID \n"
            + "				LEFT JOIN Ptrx_Password ON Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID \n"
            + "				LEFT JOIN Ptrx_PassBasedAuthen ON Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID \n"
            + "				LEFT JOIN Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID \n"
            + "				LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID \n"
            + "				LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID \n"
            + "				WHERE Ptrx_ResUserGroup.ACCESSTYPE='complete'\n"
            + "			UNION ALL \n"
            + "			SELECT Ptrx_ResGrpUser.SHAREDUSERID AS USERID,Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(@KEY),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(@KEY),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, Ptrx_PassBasedAuthen.PASSWORD AS PTRX_PWD,@SAT AS PTRX_ATYPE,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE, Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(@KEY),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(@KEY),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(@KEY),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20,Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24,Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(@KEY),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(@KEY),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(@KEY),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES from Ptrx_ResourceGroupMembers \n"
            + "				INNER JOIN Ptrx_ResGrpUser on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResGrpUser.GROUPID \n"
            + "				INNER JOIN Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID \n"
            + "				INNER JOIN Ptrx_Account ON Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID \n"
            + "				LEFT JOIN Ptrx_Password ON Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID\n"
            + "				LEFT JOIN Ptrx_PassBasedAuthen ON Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID \n"
            + "				LEFT JOIN Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID \n"
            + "				LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID \n"
            + "				LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID \n"
            + "				WHERE Ptrx_ResGrpUser.ACCESSTYPE='complete'\n"
            + "			UNION ALL \n"
            + "			SELECT Ptrx_UserGroupMembers.USERID AS USERID,Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(@KEY),NULL,Ptrx_Resource.RESOURCENAME)) AS NVARCHAR(4000)) AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME, CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(@KEY),NULL,Ptrx_Account.LOGINNAME)) AS NVARCHAR(4000)) AS PTRX_LNAME, Ptrx_PassBasedAuthen.PASSWORD AS PTRX_PWD, @SAT AS PTRX_ATYPE,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE, Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(@KEY),NULL,Ptrx_Resource.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS C18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(@KEY),NULL,Ptrx_Resource.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS C19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(@KEY),NULL,Ptrx_Resource.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS C20,Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24,Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(@KEY),NULL,Ptrx_Account.COLUMN_SCHAR1)) AS NVARCHAR(4000)) AS A18,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(@KEY),NULL,Ptrx_Account.COLUMN_SCHAR2)) AS NVARCHAR(4000)) AS A19,CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(@KEY),NULL,Ptrx_Account.COLUMN_SCHAR3)) AS NVARCHAR(4000)) AS A20, Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES from Ptrx_UserGroupMembers \n"
            + "				INNER JOIN Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID \n"
            + "				INNER JOIN Ptrx_ResourceGroupMembers on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID \n"
            + "				INNER JOIN Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID \n"
            + "				INNER JOIN Ptrx_Account ON Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID \n"
            + "				LEFT JOIN Ptrx_Password ON Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID \n"
            + "				LEFT JOIN Ptrx_PassBasedAuthen ON Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID \n"
            + "				LEFT JOIN Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID \n"
            + "				LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID \n"
            + "				LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID \n"
            + "				WHERE Ptrx_ResGrpUserGroup.ACCESSTYPE='complete'\n"
            + "			END\n"
            + "		END\n"
            + "	RETURN\n"
            + "END";

    /**
     * The 'IF' type code must match the inline function created below.
     */
    public static String sqlFunctionGetSGCheck = "IF OBJECT_ID (N'dbo.getStaticGroupIDs', N'IF') IS NOT NULL\n"
            + "    DROP FUNCTION dbo.getStaticGroupIDs;";

    /**
     * Each branch lists group IDs for the user from one source: owned, through a user group, or
     * shared directly. The LEFT JOIN with Ptrx_CriteriaGroup.GROUPID IS NULL keeps only groups
     * that have no criteria row. UNION ALL keeps duplicates.
     */
    public static String sqlFunctionGetSG = "CREATE FUNCTION dbo.getStaticGroupIDs (@USERID BIGINT)\n"
            + "RETURNS TABLE\n"
            + "WITH ENCRYPTION\n"
            + "AS\n"
            + "RETURN(\n"
            + "	(SELECT Ptrx_ResourceGroup.GROUPID from Ptrx_ResourceGroup LEFT JOIN Ptrx_CriteriaGroup on Ptrx_ResourceGroup.GROUPID=Ptrx_CriteriaGroup.GROUPID WHERE Ptrx_CriteriaGroup.GROUPID IS NULL AND Ptrx_ResourceGroup.USERID = @USERID )\n"
            + "	UNION ALL \n"
            + "	(SELECT Ptrx_ResourceGroup.GROUPID from Ptrx_ResourceGroup LEFT JOIN Ptrx_CriteriaGroup on Ptrx_ResourceGroup.GROUPID=Ptrx_CriteriaGroup.GROUPID INNER JOIN Ptrx_ResGrpUserGroup ON Ptrx_ResourceGroup.GROUPID=Ptrx_ResGrpUserGroup.GROUPID INNER JOIN Ptrx_UserGroupMembers on Ptrx_ResGrpUserGroup.USERGROUPID=Ptrx_UserGroupMembers.USERGROUPID WHERE Ptrx_CriteriaGroup.GROUPID IS NULL AND Ptrx_UserGroupMembers.USERID = @USERID ) \n"
            + "	UNION ALL \n"
            + "	(SELECT Ptrx_ResourceGroup.GROUPID FROM Ptrx_ResourceGroup LEFT JOIN Ptrx_CriteriaGroup on Ptrx_ResourceGroup.GROUPID=Ptrx_CriteriaGroup.GROUPID INNER JOIN Ptrx_ResGrpUser on Ptrx_ResourceGroup.GROUPID = Ptrx_ResGrpUser.GROUPID where Ptrx_CriteriaGroup.GROUPID IS NULL AND SHAREDUSERID = @USERID)\n"
            + ");";

    /**
     * 'FN' is the type code for a scalar function and must match the CREATE below.
     */
    public static String sqlFunctionGetCriteriaForGrpCheck = "IF OBJECT_ID (N'dbo.getCriteriaForGroup', N'FN') IS NOT NULL\n"
            + "    DROP FUNCTION dbo.getCriteriaForGroup;";

    /**
     * Joins the group's criteria rows in insertion order into one boolean text, such as "(c1) AND
     * (c2) OR (c3)". The LOGICVALUE of the first row is never used. Each later row's LOGICVALUE,
     * upper-cased, is placed before its own criterion. No criteria rows give NULL. If
     * getCriteriaValue returns NULL for any row, the concatenation turns the whole result NULL
     * under SQL Server's default null-concatenation setting. The result is SQL text meant to be
     * placed into another query, not a value to compare.
     */
    public static String sqlFunctionGetCriteriaForGrp = "CREATE FUNCTION dbo.getCriteriaForGroup (@RGROUPID BIGINT, @KEY varchar(3000))\n"
            + "RETURNS VARCHAR(max)\n"
            + "WITH ENCRYPTION,EXECUTE AS CALLER\n"
            + "AS\n"
            + "BEGIN\n"
            + "	DECLARE @GROUPID BIGINT,@TABLENAME VARCHAR(max),@CRITERIA VARCHAR(max),@CRITERIAVALUE VARCHAR(max), @LOGICVALUE VARCHAR(3000)\n"
            + "	DECLARE @COUNT INT,@LOOPCOUNT INT\n"
            + "	DECLARE @CRIGRPTABLE TABLE (\n"
            + "		ID INT identity(1,1),GROUPID BIGINT,TABLENAME VARCHAR(4000),CRITERIA VARCHAR(3000),\n"
            + "		CRITERIAVALUE VARCHAR(3000),LOGICVALUE VARCHAR(3000)\n"
            + "	)	\n"
            + "	INSERT INTO @CRIGRPTABLE SELECT Ptrx_CriteriaGroup.GROUPID,TABLENAME,CRITERIA,CRITERIAVALUE,LOGICVALUE from Ptrx_CriteriaGroup inner join Ptrx_CriteriaGroupLogic on Ptrx_CriteriaGroup.GROUPID = Ptrx_CriteriaGroupLogic.GROUPID where Ptrx_CriteriaGroup.GROUPID = @RGROUPID\n"
            + "	SELECT @COUNT=@@rowcount\n"
            + "	SET @LOOPCOUNT=1\n"
            + "	DECLARE @TOTALCRI VARCHAR(max)\n"
            + "	DECLARE @C varchar(3000)\n"
            + "	WHILE @LOOPCOUNT<=@COUNT\n"
            + "		BEGIN	\n"
            + "			SELECT @GROUPID = GROUPID, @TABLENAME = TABLENAME, @CRITERIA = CRITERIA, @CRITERIAVALUE = CRITERIAVALUE, @LOGICVALUE = LOGICVALUE from @CRIGRPTABLE WHERE ID=@LOOPCOUNT\n"
            + "			--SET @TABLENAME = REPLACE(@TABLENAME,'@','.')\n"
            + "			SELECT @C = dbo.getCriteriaValue(@TABLENAME,@CRITERIA,@CRITERIAVALUE,@KEY)\n"
            + "			IF @TOTALCRI IS NOT NULL\n"
            + "				SET @TOTALCRI = @TOTALCRI +' '+ UPPER(@LOGICVALUE) + ' ('+ @C+')'\n"
            + "			ELSE\n"
            + "				SET	@TOTALCRI = '('+@C+')'\n"
            + "			SET @LOOPCOUNT=@LOOPCOUNT+1\n"
            + "		END\n"
            + "	RETURN (@TOTALCRI);\n"
            + "END;";

    /**
     * 'FN' must match the scalar function created below, or the drop is skipped.
     */
    public static String sqlFunctionGetOwnerIdCheck = "IF OBJECT_ID (N'dbo.getOwnerIds', N'FN') IS NOT NULL\n"
            + "    DROP FUNCTION dbo.getOwnerIds;";

    public static String sqlFunctionGetOwnerId = "CREATE FUNCTION dbo.getOwnerIds (@grpId varchar(30))\n"
            + "RETURNS VARCHAR(max)\n"
            + "WITH ENCRYPTION,EXECUTE AS CALLER\n"
            + "AS\n"
            + "BEGIN\n"
            + "	DECLARE @ownerIds varchar(max)\n"
            + "	DECLARE @csvOwners TABLE(\n"
            + "		ID INT identity(1,1),\n"
            + "		USERID VARCHAR(40)\n"
            + "	);\n"
            + "	DECLARE @r VARCHAR(MAX) ;\n"
            + "	SET @r = ''\n"
            + "	INSERT INTO @csvOwners SELECT USERID from (\n"
            + "		SELECT USERID AS USERID from Ptrx_ResourceGroup where GROUPID = @grpId \n"
            + "	UNION ALL \n"
            + "		SELECT SHAREDUSERID AS USERID from Ptrx_ResGrpUser inner join Ptrx_ResourceGroup on Ptrx_ResGrpUser.GROUPID = Ptrx_ResourceGroup.GROUPID WHERE Ptrx_ResGrpUser.ACCESSTYPE LIKE 'complete' AND Ptrx_ResGrpUser.GROUPID = @grpId\n"
            + "	UNION ALL\n"
            + "		SELECT Ptrx_UserGroupMembers.USERID AS USERID from Ptrx_ResourceGroup inner join Ptrx_ResGrpUserGroup on Ptrx_ResourceGroup.GROUPID = Ptrx_ResGrpUserGroup.GROUPID inner join Ptrx_UserGroupMembers on Ptrx_ResGrpUserGroup.USERGROUPID = Ptrx_UserGroupMembers.USERGROUPID WHERE Ptrx_ResGrpUserGroup.ACCESSTYPE = 'complete' AND Ptrx_ResGrpUserGroup.GROUPID = @grpId\n"
            + "	) AS USERTABLE\n"
            + "	DECLARE @COUNT BIGINT\n"
            + "	DECLARE @LOOPCOUNT BIGINT\n"
            + "	SELECT @COUNT=@@rowcount\n"
            + "	SET @LOOPCOUNT=1\n"
            + "	WHILE @LOOPCOUNT<=@COUNT\n"
            + "		BEGIN	\n"
            + "		SELECT @r = USERID from @csvOwners WHERE ID=@LOOPCOUNT\n"
            + "		IF @LOOPCOUNT = 1\n"
            + "			SET @ownerIds = @r\n"
            + "		ELSE\n"
            + "			SET @ownerIds = @ownerIds + ',' + @r\n"
            + "		SET @LOOPCOUNT=@LOOPCOUNT+1\n"
            + "		END\n"
            + "	RETURN (@ownerIds)\n"
            + "END";

     /**
      * 'FN' must match the scalar function created below.
      */
     public static String sqlFunctionGetGCVCheck="IF OBJECT_ID (N'dbo.getCriteriaValue', N'FN') IS NOT NULL \n" +
"DROP FUNCTION dbo.getCriteriaValue;";

    /**
     * Turns one stored criterion into predicate text. A tablename of the form Table@Column becomes
     * Table.Column. RESOURCENAME and LOGINNAME columns are decrypted and upper-cased, COLUMN_LONG
     * columns are only parenthesised, and other columns are upper-cased. Single quotes in the
     * value are doubled. Example: 'Ptrx_Resource@DEPARTMENT', 'CONTAINS', 'it' gives
     * "(UPPER(Ptrx_Resource.DEPARTMENT) LIKE '%IT%')". For IN, the value 'a,b' becomes ('A','B').
     * A criteria name missing from the CASE lists makes the parts NULL, so the whole result is
     * NULL.
     */
    public static String sqlFunctionGetGCV="CREATE FUNCTION dbo.getCriteriaValue (@tablename varchar(max), @criteria varchar(max), @criteriavalue varchar(max), @key varchar(3000))\n"
            + "RETURNS VARCHAR(max)\n"
            + "WITH ENCRYPTION,EXECUTE AS CALLER\n"
            + "AS\n"
            + "BEGIN\n"
            + "	DECLARE @rcriteriavalue varchar(3000)\n"
            + "	DECLARE @rcvalue varchar(3000)\n"
            + "	DECLARE @criteriacheck varchar(3000)\n"
            + "	SET @tablename = REPLACE(@tablename,'@','.')\n"
            + "	IF ( @tablename like '%RESOURCENAME' OR @tablename like '%LOGINNAME')\n"
            + "		SET @tablename = 'UPPER(CAST(CONVERT(NVARCHAR(4000),decryptbykeyautocert(cert_id('''+@key+'''),NULL,' + @tablename + ')) AS NVARCHAR(4000)))'\n"
            + "	ELSE IF ( @tablename like '%COLUMN_LONG%')\n"
            + "		SET @tablename = '('+@tablename +')'\n"
            + "	ELSE\n"
            + "		SET @tablename = 'UPPER('+@tablename +')'\n"
            + "	SET @criteriavalue = REPLACE(@criteriavalue, '''', '''''')\n"
            + "	SET @criteriacheck = @criteria\n"
            + "	IF ( @tablename like '%COLUMN_LONG%')\n"
            + "	BEGIN\n"
            + "		SET @rcvalue = @criteriavalue\n"
            + "		IF ISNUMERIC(@criteriavalue) = 1\n"
            + "		BEGIN\n"
            + "			SET @criteria = CASE @criteria WHEN 'EQUAL' THEN '=' WHEN 'CONTAINS' THEN '=' WHEN 'ENDS_WITH' THEN '=' WHEN 'GREATER_THAN' THEN '>' WHEN 'IN' THEN '=' WHEN 'LESS_THAN' THEN '<' WHEN 'LIKE' THEN '=' WHEN 'NOT_CONTAINS' THEN '!=' WHEN 'NOT_EQUAL' THEN '!=' WHEN 'NOT_IN' THEN '!=' WHEN 'NOT_LIKE' THEN '!=' WHEN 'STARTS_WITH' THEN '=' END\n"
            + "			IF ( @criteriacheck like 'NOT_CONTAINS')\n"
            + "				SET @rcriteriavalue = '(' + @tablename + ' ' + @criteria + ' '+ @rcvalue + ' OR ' + @tablename + ' IS NULL)';\n"
            + "			ELSE\n"
            + "				SET @rcriteriavalue = '(' + @tablename + ' ' + @criteria + ' '+ @rcvalue + ')'\n"
            + "		END\n"
            + "		ELSE IF ( @criteriacheck like 'NOT_CONTAINS')\n"
            + "			SET @rcriteriavalue = '(' + @tablename + ' IS NOT NULL OR ' + @tablename + ' IS NULL)';\n"
            + "		ELSE\n"
            + "			SET @rcriteriavalue = '(' + @tablename + ' IS NOT NULL)';\n"
            + "	END\n"
            + "	ELSE\n"
            + "	BEGIN\n"
            + "		SET @rcvalue = UPPER(@criteriavalue)\n"
            + "		SET @rcvalue = CASE @criteria WHEN 'EQUAL' THEN ''''+@rcvalue+'''' WHEN 'CONTAINS' THEN '''%'+@rcvalue+'%''' WHEN 'ENDS_WITH' THEN '''%'+@rcvalue+'''' WHEN 'GREATER_THAN' THEN ''''+@rcvalue+'''' WHEN 'IN' THEN '('''+REPLACE(@rcvalue,',',''',''')+''')' WHEN 'LESS_THAN' THEN ''''+@rcvalue+'''' WHEN 'LIKE' THEN '''%'+@rcvalue+'%''' WHEN 'NOT_CONTAINS' THEN '''%'+@rcvalue+'%''' WHEN 'NOT_EQUAL' THEN ''''+@rcvalue+'''' WHEN 'NOT_IN' THEN '('''+REPLACE(@rcvalue,',',''',''')+''')' WHEN 'NOT_LIKE' THEN '''%'+@rcvalue+'%''' WHEN 'STARTS_WITH' THEN ''''+@rcvalue+'%''' END\n"
            + "		SET @criteria = CASE @criteria WHEN 'EQUAL' THEN 'LIKE' WHEN 'CONTAINS' THEN 'LIKE' WHEN 'ENDS_WITH' THEN 'LIKE' WHEN 'GREATER_THAN' THEN '>' WHEN 'IN' THEN 'IN' WHEN 'LESS_THAN' THEN '<' WHEN 'LIKE' THEN 'LIKE' WHEN 'NOT_CONTAINS' THEN 'NOT LIKE' WHEN 'NOT_EQUAL' THEN '!=' WHEN 'NOT_IN' THEN 'NOT IN' WHEN 'NOT_LIKE' THEN 'NOT LIKE' WHEN 'STARTS_WITH' THEN 'LIKE' END\n"
            + "		IF ( @criteriacheck like 'NOT_CONTAINS')\n"
            + "			SET @rcriteriavalue = '(' + @tablename + ' ' + @criteria + ' '+ @rcvalue + ' OR ' + @tablename + ' IS NULL)';\n"
            + "		ELSE\n"
            + "			SET @rcriteriavalue = '(' + @tablename + ' ' + @criteria + ' '+ @rcvalue + ')'\n"
            + "	END\n"
            + "	RETURN (@rcriteriavalue)\n"
            + "END";

    /**
     * 'FN' must match the scalar function created below.
     */
    public static String sqlFunctionGetMSPCriteriaCheck = "IF OBJECT_ID (N'dbo.getMSPCriteria', N'FN') IS NOT NULL\n"
            + "    DROP FUNCTION dbo.getMSPCriteria;";

    /**
     * When the Ptrx_Configuration value for ISMSPENABLED is exactly 'true', returns a fragment
     * that restricts the given column to the organization's ID range. For example, column
     * RESOURCEID with range 1000 to 1999 gives " AND ( RESOURCEID BETWEEN 1000 AND 1999 ) ", which
     * callers append to a WHERE clause. A missing configuration row or any other value gives the
     * empty string. If the organization has no Ptrx_OrganizationDetails row, the range variables
     * stay NULL and the concatenation becomes NULL under the default null-concatenation setting.
     */
    public static String sqlFunctionGetMSPCriteria ="CREATE FUNCTION dbo.getMSPCriteria(@ORGID BIGINT, @COLUMNNAME varchar(3000))\n"
            + "RETURNS VARCHAR(max)\n"
            + "WITH ENCRYPTION, EXECUTE AS CALLER\n"
            + "AS\n"
            + "BEGIN	\n"
            + "	DECLARE\n"
            + "@MSPCRITERIA VARCHAR(max),@ISMSP_ENABLED VARCHAR(max)\n"
            + "	DECLARE @IDRANGESTART VARCHAR(max), @IDRANGEEND VARCHAR(max)\n"
            + "	SELECT @ISMSP_ENABLED = CONFVALUE from Ptrx_Configuration WHERE CONFKEY='ISMSPENABLED'\n"
            + "	IF @ISMSP_ENABLED = 'true'\n"
            + "		BEGIN\n"
            + "			SELECT @IDRANGESTART=IDRANGESTART, @IDRANGEEND=IDRANGEEND from Ptrx_OrganizationDetails WHERE ORGANIZATIONID = @ORGID\n"
            + "			SET @MSPCRITERIA = ' AND ( ' +@COLUMNNAME+ ' BETWEEN ' +@IDRANGESTART+ ' AND ' +@IDRANGEEND+ ' ) '\n"
            + "		END\n"
            + "	ELSE\n"
            + "		BEGIN\n"
            + "			SET @MSPCRITERIA = ''\n"
            + "		END\n"
            + "	RETURN @MSPCRITERIA\n"
            + "END";

    /**
     * Drops and recreates every function in a fixed order on one connection. Each drop and each
     * CREATE is sent as its own execute because CREATE FUNCTION must be alone in its batch.
     */
    public static void createSQLFunctions() throws Exception {
        // Starts as null so the finally block can tell whether a connection was obtained before a
        // failure.
        Connection conn = null;
        // Also null until created, so the finally block skips closing a statement that never
        // existed.
        Statement stmt = null;
        // Every statement below shares this try, so the first failure skips all of the
        // drop-and-create pairs that follow it.
        try {
            // This single connection carries the session database set by the USE statement, so
            // every later execute must go through it rather than a new connection.
            conn = RelationalAPI.getInstance().getConnection();
            // The database name is read from the same connection that later runs the USE
            // statement.
            String dbName = RelationalAPI.getInstance().getDBAdapter().getDBName(conn);
            // One Statement is reused for every execute. Each call runs one batch, and none of the
            // results are read.
            stmt = conn.createStatement();
            // The static field keeps its ${DB} placeholder, because replaceAll returns a new
            // String and only the local copy changes. Each later call of this method therefore
            // substitutes the current database name again.
            String query = sqlFunctionGetAccessTypeCheck;
            // Fills the ${DB} placeholder; only the first check string contains it.
            query=query.replaceAll("\\$\\{DB\\}",dbName);
            // USE and the guarded DROP can share one batch because neither is CREATE FUNCTION. The
            // database switch stays in effect for the rest of the session, so every later batch
            // runs against that database.
            stmt.execute(query);
            // WITH ENCRYPTION in these definitions means the function text cannot be read back
            // from the catalog views, so these strings are the only editable source.
            stmt.execute(sqlFunctionGetAccessType);
            // Drops getCriteriaGroupIDs when an inline function of that name exists. If this batch
            // fails, the exception skips the CREATE and all later pairs.
            stmt.execute(sqlFunctionGetCriteriaGroupIdsCheck);
            // Installed before getSuperAdminPasswords, which fills its group table from this
            // function with GROUP BY GROUPID so that each ID is visited once, even though this
            // function itself keeps duplicates.
            stmt.execute(sqlFunctionGetCriteriaGroupIds);
            // Clears the old inline getGroupsSharedToSuperAdmin so the CREATE below can reuse the
            // name.
            stmt.execute(sqlFunctionGetSuperAdminGrpIdCheck);
            // Also installed ahead of getSuperAdminPasswords, which takes MIN(GROUPID) from it for
            // each group. Because MIN over no rows still yields one row with NULL, an empty result
            // here means "not shared to a super admin" there.
            stmt.execute(sqlFunctionGetSuperAdminGrpId);
            // getSuperAdminPasswords first stores the user's distinct criteria-group IDs in a
            // table variable whose identity ID starts at 1. It reads @@rowcount straight after
            // that INSERT, because the next statement would reset it. The loop then visits IDs 1
            // to COUNT. MIN and the aggregate in getAccessType each return exactly one row, so
            // @SUPERGRPID is reassigned on every pass and @SAT on every pass that inserts, to NULL
            // when nothing matches. Rows are inserted only where @SUPERGRPID is not NULL.
            stmt.execute(sqlFunctionGetSAPCheck);
            // The result rows come from five UNION ALL branches that reach resources and accounts
            // through Ptrx_Owner, through Ptrx_ResourceUser typed 'complete' or 'group', and
            // through Ptrx_ResUserGroup, Ptrx_ResGrpUser and Ptrx_ResGrpUserGroup typed
            // 'complete'. The first two branches inner-join the operating-system tables, so a
            // resource with no Ptrx_ResourceSystemMembers row is left out there. The last three
            // left-join those tables and give a NULL PTRX_OSTYPE instead. Password, notes and
            // accessed time are left-joined, so accounts without them still appear, with NULLs.
            stmt.execute(sqlFunctionGetSAP);
            // Removes the previous getStaticGroupIDs before it is created again.
            stmt.execute(sqlFunctionGetSGCheck);
            // Mirrors getCriteriaGroupIDs but keeps only groups without a criteria row. The two
            // functions therefore split one user's groups into criteria and static sets: a group
            // the user owns is returned by exactly one of them. Callers needing distinct IDs must
            // group the output, as getSuperAdminPasswords does for the criteria set.
            stmt.execute(sqlFunctionGetSG);
            // Drops the scalar getCriteriaForGroup so its CREATE can run in the next batch.
            stmt.execute(sqlFunctionGetCriteriaForGrpCheck);
            // getCriteriaForGroup copies the group's rows from the join of Ptrx_CriteriaGroup and
            // Ptrx_CriteriaGroupLogic into a numbered table variable and loops over IDs 1 to
            // @@rowcount. Each row passes TABLENAME, CRITERIA and CRITERIAVALUE unchanged to
            // getCriteriaValue, together with the certificate name @KEY. The '@' in TABLENAME is
            // turned into '.' only inside getCriteriaValue. The combined text is meant to be
            // placed into a caller's dynamic query.
            stmt.execute(sqlFunctionGetCriteriaForGrp);
            // Drops the scalar getOwnerIds when one exists, so the CREATE can reuse the name.
            stmt.execute(sqlFunctionGetOwnerIdCheck);
            // getOwnerIds accepts the group ID as varchar(30), which is compared with the BIGINT
            // GROUPID columns through implicit conversion. Its output is text such as "5,7,7", so
            // callers must split it and may see repeated IDs.
            stmt.execute(sqlFunctionGetOwnerId);
            // Drops the scalar getCriteriaValue so it can be created again. getCriteriaForGroup
            // calls it by name for every criterion.
            stmt.execute(sqlFunctionGetGCVCheck);
            // For COLUMN_LONG columns with a numeric value, each criterion maps to =, >, <, or !=.
            // For example, GREATER_THAN 10 gives "((Ptrx_Account.COLUMN_LONG1) > 10)". A value
            // that ISNUMERIC rejects gives "(col IS NOT NULL)" instead. NOT_CONTAINS adds "OR col
            // IS NULL" so that rows with empty values still match. For text columns, both the
            // column and the value are upper-cased, which makes matching case-insensitive.
            stmt.execute(sqlFunctionGetGCV);
            // Removes the scalar getMSPCriteria before it is created again.
            stmt.execute(sqlFunctionGetMSPCriteriaCheck);
            // getMSPCriteria reads the configuration on every call, so a change to ISMSPENABLED
            // takes effect without reinstalling the function. The column name is copied into the
            // fragment unquoted, so it must be a valid column expression in the caller's query.
            stmt.execute(sqlFunctionGetMSPCriteria);
            // The last two drop-and-create pairs come from SQLServerProcedure and run on the same
            // connection after the USE.
            stmt.execute(SQLServerProcedure.sqlFunctionAllPasswordsCheck);
            // Installed in the same session, so it also lands in the database chosen by the USE
            // statement.
            stmt.execute(SQLServerProcedure.sqlFunctionAllPasswords);
            // Its drop runs only after every earlier CREATE has succeeded, since any earlier
            // failure ends the try block.
            stmt.execute(SQLServerProcedure.sqlFunctionResourceNotInGroupCheck);
            // This is the final statement. Reaching it without an exception means every pair in
            // the sequence has run.
            stmt.execute(SQLServerProcedure.sqlFunctionResourceNotInGroup);
        } catch (Exception ex) {
            // Any failure stops the remaining statements and is only printed, so the method
            // returns normally. A function whose drop already ran but whose CREATE did not is left
            // missing until the next run.
            ex.printStackTrace();
        } finally {
            // Both are closed here whether or not the statements succeeded.
            if (stmt != null) {
                // An exception thrown by close is not caught here. It leaves createSQLFunctions,
                // and that is one way the declared throws Exception can be reached.
                stmt.close();
            }
            // Checked separately because getConnection may have failed before any statement was
            // created.
            if (conn != null) {
                // Closing releases the session whose database was switched by USE.
                conn.close();
            }
        }
    }

    /**
     * Builds, but does not run, a select over getSuperAdminPasswords. userId must be a decimal
     * long after trimming. Otherwise parseLong throws NumberFormatException, and a null userId
     * throws NullPointerException, before any SQL is produced. Because only the parsed number is
     * placed in the text, " 42 " becomes 42.
     */
    public static String getSuperPasswords(String userId) throws Exception {
        // The enterprise value becomes the @KEY certificate name, and each single quote in it is
        // doubled so it stays one string literal. For example, a'b is written as 'a''b'. The
        // selected column list must match the names declared in @SuperAdminPasswords.
        String query = "select USERID,PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_RURL,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_OSTYPE, PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES from dbo.getSuperAdminPasswords("
                + Long.parseLong(userId.trim()) + ",'" + String.valueOf(PMPUtils.getEnterpriseInfo()).replace("'", "''") + "') ";
        // Returns text only, and the caller must run it. Each resulting row holds the 64 columns
        // in declared order. Decrypted columns come back NULL when the certificate named by the
        // enterprise value cannot decrypt them, because decryptbykeyautocert returns NULL instead
        // of failing.
        return query;
    }

}
