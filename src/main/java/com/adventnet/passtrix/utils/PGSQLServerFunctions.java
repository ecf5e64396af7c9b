/*
 * Holds the text of PostgreSQL functions for group access lookups, turning stored criteria into
 * SQL, listing group owners, decrypting values and limiting IDs to an organisation's range, and
 * installs them all with createSQLFunctions. Each CREATE runs right after a paired DROP FUNCTION
 * IF EXISTS string, so installation can be repeated on a database that already has the functions.
 * createSQLFunctions uses one connection and runs the pairs in a fixed order, mixing in statements
 * kept in PGSQLServerProcedure and PGSQLTemplateTableTriggers. getSuperAdminPasswordFunction
 * builds the largest function, which calls getCriteriaGroupIDs, getGroupsSharedToSuperAdmin and
 * getAccessType, and getSuperPasswords builds the query that reads its result.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.passtrix.PMPUtils;

import java.sql.PreparedStatement;

/**
 * All members are static, so every caller shares the same SQL strings.
 */
public class PGSQLServerFunctions
{
	  /**
	   * PostgreSQL identifies a function by its name plus its argument types, so each drop must
	   * list the same types as its CREATE; here that is getAccessType(BIGINT, BIGINT).
	   */
	  public static String sqlFunctionGetAccessTypeCheck ="DROP FUNCTION IF EXISTS getAccessType(bigint,bigint);";
	
	  /**
	   * Returns one SAT row for each way USRID reaches GRPID. A direct share with access type
	   * readonly, readwrite or complete gives 13, 15 or 3. The same types reached through a user
	   * group the user belongs to give 14, 16 or 4. UNION ALL keeps every row, so a user reached
	   * both ways gets two rows. Any other ACCESSTYPE text gives a NULL row.
	   */
	  public static String sqlFunctionGetAccessType = "CREATE FUNCTION getAccessType(USRID BIGINT,GRPID BIGINT)"+ 
		"\nRETURNS TABLE(SAT INT) AS $$\n" +
		"SELECT PTRX_ATYPE AS \"SAT\" from (" +
		"(SELECT (CASE Ptrx_ResGrpUser.ACCESSTYPE WHEN 'readonly' THEN 13 WHEN 'readwrite' THEN 15 WHEN 'complete' THEN 3 END) AS PTRX_ATYPE from Ptrx_ResGrpUser where SHAREDUSERID = USRID and GROUPID = GRPID) UNION ALL " +
		"( SELECT (CASE Ptrx_ResGrpUserGroup.ACCESSTYPE WHEN 'readonly' THEN 14 WHEN 'readwrite' THEN 16 WHEN 'complete' THEN 4 END) AS PTRX_ATYPE from Ptrx_ResGrpUserGroup " +
		"inner join Ptrx_UserGroupMembers on Ptrx_ResGrpUserGroup.USERGROUPID=Ptrx_UserGroupMembers.USERGROUPID where Ptrx_UserGroupMembers.USERID = USRID AND Ptrx_ResGrpUserGroup.GROUPID = GRPID ))" +
		" AS ATABLE\n$$ LANGUAGE SQL;";
	
	  /**
	   * Drops getCriteriaGroupIDs by its single BIGINT signature.
	   */
	  public static String sqlFunctionGetCriteriaGroupIdsCheck = "DROP FUNCTION IF EXISTS getCriteriaGroupIDs(bigint);";
	  
	  /**
	   * Lists the criteria group IDs visible to USRID from three sources: groups the user owns,
	   * groups shared to a user group that contains the user, and groups shared to the user
	   * directly. The inner join to Ptrx_CriteriaGroup lets only groups with criteria through. The
	   * alias GID has no effect, because RETURNS TABLE names the output column GRPID, and callers
	   * select that name. UNION ALL can repeat an ID when a group is reached in more than one way.
	   */
	  public static String sqlFunctionGetCriteriaGroupIds= "CREATE FUNCTION getCriteriaGroupIDs(USRID BIGINT)"+
			  "\nRETURNS TABLE(GRPID BIGINT) AS $$\n\tSELECT GROUPID as \"GID\" from ((SELECT Ptrx_CriteriaGroup.GROUPID FROM Ptrx_ResourceGroup INNER JOIN Ptrx_CriteriaGroup ON Ptrx_ResourceGroup.GROUPID=Ptrx_CriteriaGroup.GROUPID WHERE Ptrx_ResourceGroup.USERID = USRID) UNION ALL "+
		      "( SELECT Ptrx_CriteriaGroup.GROUPID from Ptrx_ResourceGroup INNER JOIN Ptrx_ResGrpUserGroup ON Ptrx_ResourceGroup.GROUPID=Ptrx_ResGrpUserGroup.GROUPID INNER JOIN Ptrx_CriteriaGroup "+
		      "ON Ptrx_ResourceGroup.GROUPID=Ptrx_CriteriaGroup.GROUPID INNER JOIN Ptrx_UserGroupMembers on Ptrx_ResGrpUserGroup.USERGROUPID=Ptrx_UserGroupMembers.USERGROUPID WHERE Ptrx_UserGroupMembers.USERID= USRID ) UNION ALL " +
		      "(SELECT Ptrx_CriteriaGroup.GROUPID FROM Ptrx_CriteriaGroup INNER JOIN Ptrx_ResGrpUser on Ptrx_CriteriaGroup.GROUPID = Ptrx_ResGrpUser.GROUPID where SHAREDUSERID = USRID)) AS T\n$$ LANGUAGE SQL;";
	  
	  /**
	   * Drops getGroupsSharedToSuperAdmin by its BIGINT signature.
	   */
	  public static String sqlFunctionGetSuperAdminGrpIdCheck = "DROP FUNCTION IF EXISTS getGroupsSharedToSuperAdmin(bigint);";
	  
	  /**
	   * Returns GRPID when that group is owned by a user flagged ISSUPERADMIN, or shared with one
	   * at complete access either directly or through a user group; otherwise it returns no rows.
	   * Owned groups get the literal 'owned' so the outer filter can keep them next to 'complete'
	   * shares, while readonly and readwrite shares are dropped. UNION plus GROUP BY GROUPID
	   * leaves at most one row, and the caller's MIN turns an empty result into NULL.
	   */
	  public static String sqlFunctionGetSuperAdminGrpId = "CREATE FUNCTION getGroupsSharedToSuperAdmin (GRPID BIGINT)"+
			  "\nRETURNS TABLE(GRPID BIGINT) AS $$\n\tSELECT GROUPID AS \"GID\" from ((SELECT Ptrx_ResGrpUser.GROUPID,Ptrx_ResGrpUser.ACCESSTYPE AS ACCESSTYPE FROM Ptrx_ResGrpUser inner join Ptrx_SuperAdmin on Ptrx_ResGrpUser.SHAREDUSERID = Ptrx_SuperAdmin.USERID AND Ptrx_SuperAdmin.ISSUPERADMIN = true WHERE  Ptrx_ResGrpUser.GROUPID = ( GRPID ) ) UNION "+
			  "(SELECT Ptrx_ResGrpUserGroup.GROUPID,Ptrx_ResGrpUserGroup.ACCESSTYPE AS ACCESSTYPE from Ptrx_ResGrpUserGroup INNER JOIN Ptrx_UserGroupMembers ON Ptrx_ResGrpUserGroup.USERGROUPID=Ptrx_UserGroupMembers.USERGROUPID inner join Ptrx_SuperAdmin on Ptrx_UserGroupMembers.USERID = Ptrx_SuperAdmin.USERID AND Ptrx_SuperAdmin.ISSUPERADMIN = true where Ptrx_ResGrpUserGroup.GROUPID = ( GRPID ) ) UNION "+
			  "(SELECT GROUPID,'owned' AS ACCESSTYPE from Ptrx_ResourceGroup inner join Ptrx_SuperAdmin on Ptrx_ResourceGroup.USERID = Ptrx_SuperAdmin.USERID AND Ptrx_SuperAdmin.ISSUPERADMIN = true WHERE GROUPID = ( GRPID ) ) ) AS Ptrx_ResGrpUser where ACCESSTYPE like 'owned' OR ACCESSTYPE like 'complete' GROUP BY GROUPID\n$$ LANGUAGE SQL;";
	  
	  /**
	   * Has no matching CREATE constant. The statement run after this drop is built by
	   * getSuperAdminPasswordFunction, whose signature is (BIGINT, VARCHAR).
	   */
	  public static String sqlFunctionGetSAPCheck ="DROP FUNCTION IF EXISTS getSuperAdminPasswords(bigint,varchar);";
	

	  
	  /**
	   * Drops getStaticGroupIDs by its BIGINT signature.
	   */
	  public static String sqlFunctionGetSGCheck = "DROP FUNCTION IF EXISTS getStaticGroupIDs(BIGINT);";
	  
	  /**
	   * Counterpart of getCriteriaGroupIDs for groups without criteria. Each branch left-joins
	   * Ptrx_CriteriaGroup and keeps only rows where no criteria row matched. The three branches
	   * cover groups the user owns, groups shared through the user's user groups, and groups
	   * shared directly. UNION ALL keeps duplicates, so a group reached two ways appears twice.
	   */
	  public static String sqlFunctionGetSG = "CREATE FUNCTION getStaticGroupIDs (USRID BIGINT)"+
			  "\nRETURNS TABLE( GROUPID BIGINT ) AS $$\n\tSELECT GROUPID from ("+
				"( SELECT Ptrx_ResourceGroup.GROUPID from Ptrx_ResourceGroup LEFT JOIN Ptrx_CriteriaGroup on Ptrx_ResourceGroup.GROUPID=Ptrx_CriteriaGroup.GROUPID "+
				"WHERE Ptrx_CriteriaGroup.GROUPID IS NULL AND Ptrx_ResourceGroup.USERID = USRID )" +
				"\n\tUNION ALL\n\t(SELECT Ptrx_ResourceGroup.GROUPID from Ptrx_ResourceGroup LEFT JOIN Ptrx_CriteriaGroup on Ptrx_ResourceGroup.GROUPID=Ptrx_CriteriaGroup.GROUPID "+
				"INNER JOIN Ptrx_ResGrpUserGroup ON Ptrx_ResourceGroup.GROUPID=Ptrx_ResGrpUserGroup.GROUPID "+
				"INNER JOIN Ptrx_UserGroupMembers on Ptrx_ResGrpUserGroup.USERGROUPID=Ptrx_UserGroupMembers.USERGROUPID WHERE Ptrx_CriteriaGroup.GROUPID IS NULL AND Ptrx_UserGroupMembers.USERID = USRID )" +
				"\n\tUNION ALL\n\t(SELECT Ptrx_ResourceGroup.GROUPID FROM Ptrx_ResourceGroup LEFT JOIN Ptrx_CriteriaGroup on Ptrx_ResourceGroup.GROUPID=Ptrx_CriteriaGroup.GROUPID "+
				"INNER JOIN Ptrx_ResGrpUser on Ptrx_ResourceGroup.GROUPID = Ptrx_ResGrpUser.GROUPID where Ptrx_CriteriaGroup.GROUPID IS NULL AND SHAREDUSERID = USRID)"+
				"\n\t) AS T;$$ LANGUAGE SQL;";

	  /**
	   * Drops getCriteriaForGroup by its (bigint, varchar) signature.
	   */
	  public static String sqlFunctionGetCriteriaForGrpCheck= "DROP FUNCTION IF EXISTS getCriteriaForGroup(bigint,varchar);";
	  
	  /**
	   * Builds one WHERE fragment for RGROUPID by calling getCriteriaValue on each criteria row
	   * and joining the pieces with that row's LOGICVALUE in upper case. The first piece is
	   * wrapped as (C) and later ones as LOGIC ( C ); two rows giving X and Y, with 'and' on the
	   * second, produce '(X) AND ( Y ) '. The first row's LOGICVALUE is not used. There is no
	   * ORDER BY, so terms follow the query's row order. With no rows the result is NULL, and a
	   * NULL C turns TOTALCRI NULL, so the next row starts a new fragment.
	   */
	  public static String sqlFunctionGetCriteriaForGrp ="CREATE FUNCTION getCriteriaForGroup(RGROUPID bigint,key varchar)"+
	  "\nRETURNS TEXT AS $$"+
			"\nDECLARE"+
			"\n	CRIGRPROW RECORD;"+
			"\n	TOTALCRI text;"+
			"\n	C varchar;"+
			"\nBEGIN"+
			"\n	FOR CRIGRPROW IN SELECT Ptrx_CriteriaGroup.GROUPID,TABLENAME,CRITERIA,CRITERIAVALUE,LOGICVALUE from Ptrx_CriteriaGroup inner join Ptrx_CriteriaGroupLogic on Ptrx_CriteriaGroup.GROUPID = Ptrx_CriteriaGroupLogic.GROUPID where Ptrx_CriteriaGroup.GROUPID = RGROUPID LOOP"+
			"\n	SELECT getcriteriavalue into C from  getCriteriaValue(CRIGRPROW.TABLENAME,CRIGRPROW.CRITERIA,CRIGRPROW.CRITERIAVALUE,key);"+
			"\n	IF TOTALCRI IS NOT NULL THEN"+
			"\n		TOTALCRI:=TOTALCRI || ' ' || UPPER(CRIGRPROW.LOGICVALUE) || ' ( ' || C || ' ) ';"+
			"\n	ELSE"+
			"\n		TOTALCRI:='('||  C || ')';"+
			"\n	END IF;"+
			"\n	END LOOP;"+
			"\n	RETURN TOTALCRI;"+
			"\nEND;"+
			"\n$$ LANGUAGE plpgsql;";
	  
	  /**
	   * Drops getOwnerIds by its bigint signature.
	   */
	  public static String sqlFunctionGetOwnerIdCheck ="DROP FUNCTION IF EXISTS getOwnerIds(bigint);";
	  
	  /**
	   * Returns a comma-separated list of user IDs with owner-level access to grpId: the group's
	   * owner, users it is shared to directly as 'complete', and members of user groups it is
	   * shared to as 'complete'. The first ID is assigned alone and each later one is appended
	   * after a comma, so owner 5 plus a direct share to 7 gives '5,7'. UNION ALL keeps repeats,
	   * and a group with no rows returns NULL, not an empty string.
	   */
	  public static String sqlFunctionGetOwnerId = "CREATE FUNCTION getOwnerIds (grpId bigint)"+
			"\nRETURNS TEXT AS $$"+
			"\nDECLARE"+
			"\n	OWNERIDS varchar;"+
			"\n	USERROW RECORD;"+
			"\nBEGIN"+
			"\n	FOR USERROW IN SELECT USERID from ( SELECT USERID AS USERID from Ptrx_ResourceGroup where GROUPID = grpId"+
			" UNION ALL"+
			" SELECT SHAREDUSERID AS USERID from Ptrx_ResGrpUser inner join Ptrx_ResourceGroup on Ptrx_ResGrpUser.GROUPID = Ptrx_ResourceGroup.GROUPID"+
			" WHERE Ptrx_ResGrpUser.ACCESSTYPE LIKE 'complete' AND Ptrx_ResGrpUser.GROUPID = grpId"+
			" UNION ALL"+
			" SELECT Ptrx_UserGroupMembers.USERID AS USERID from Ptrx_ResourceGroup inner join Ptrx_ResGrpUserGroup on Ptrx_ResourceGroup.GROUPID = Ptrx_ResGrpUserGroup.GROUPID inner join"+
			" Ptrx_UserGroupMembers on Ptrx_ResGrpUserGroup.USERGROUPID = Ptrx_UserGroupMembers.USERGROUPID WHERE Ptrx_ResGrpUserGroup.ACCESSTYPE = 'complete' AND Ptrx_ResGrpUserGroup.GROUPID = grpId ) AS USERTABLE LOOP"+
			"\n	IF OWNERIDS IS NOT NULL THEN"+
			"\n		OWNERIDS:=OWNERIDS || ',' || USERROW.USERID;"+
			"\n	ELSE"+
			"\n		OWNERIDS:=USERROW.USERID;"+
			"\n	END IF;"+
			"\n	END LOOP;"+
			"\n	RETURN OWNERIDS;"+
			"\nEND;"+
			"\n$$ LANGUAGE plpgsql;";
	  
		/**
		 * Drops ISNUMERIC by its text signature.
		 */
		public static String sqlFunctionisNumericCheck = "DROP FUNCTION IF EXISTS ISNUMERIC(text);";
		
		/**
		 * Reports whether the argument casts to FLOAT. A failed cast is caught by the EXCEPTION
		 * block and becomes FALSE, so '12.5' gives TRUE and 'abc' gives FALSE. The function is not
		 * STRICT, so a NULL argument casts to NULL without error and returns TRUE.
		 * getCriteriaValue calls it for COLUMN_LONG criteria.
		 */
		public static String sqlFunctionisNumeric = "CREATE FUNCTION ISNUMERIC(text)"+
				"\nRETURNS BOOLEAN AS $$"+
				"\nDECLARE x FLOAT;"+
				"\nBEGIN"+
				"\n	x = $1::FLOAT;"+
				"\n		RETURN TRUE;"+
				"\n	EXCEPTION WHEN others THEN"+
				"\n		RETURN FALSE;"+  
				"\nEND;"+
				"\n$$ LANGUAGE plpgsql;";
		
		/**
		 * Drops getCriteriaValue. getCriteriaForGroup calls this function once per criteria row,
		 * and the four VARCHAR types here must match its CREATE.
		 */
		public static String sqlFunctionGetGCVCheck = "DROP FUNCTION IF EXISTS getCriteriaValue(varchar,varchar,varchar,varchar);";
		
		/**
		 * Turns one stored criterion into SQL text. '@' in tablename becomes '.', so
		 * 'Ptrx_Resource@LOCATION' becomes Ptrx_Resource.LOCATION. Names ending in RESOURCENAME or
		 * LOGINNAME are wrapped in UPPER(pgp_sym_decrypt(..., key, ...)), COLUMN_LONG names in
		 * plain parentheses, and all others in UPPER(). Quotes in criteriavalue are doubled.
		 * Numeric COLUMN_LONG values compare with =, !=, > or <, and non-numeric ones reduce to IS
		 * NULL tests. Text values are upper-cased and shaped by criteria: STARTS_WITH 'ab' gives
		 * (UPPER(Ptrx_Resource.LOCATION) LIKE 'AB%'), and IN 'a,b' gives IN ('A','B'). An unlisted
		 * criteria makes the whole result NULL.
		 */
		public static String sqlFunctionGetGCV = "CREATE FUNCTION getCriteriaValue (tablename varchar, criteria varchar, criteriavalue varchar, key varchar)"+
				"\nRETURNS TEXT AS $$"+
				"\nDECLARE"+
				"\n	rcriteriavalue varchar;"+
				"\n	rcvalue varchar;"+
				"\n	tblname varchar;"+
				"\n	criteriacheck varchar;"+
				"\nBEGIN"+
				"\ntblname:=regexp_replace(tablename,'@','.');"+
				"\nIF tblname LIKE '%RESOURCENAME' OR tblname LIKE '%LOGINNAME' THEN"+
				"\n	tblname:='UPPER(pgp_sym_decrypt('|| tblname||','''|| key || ''',''cipher-algo=aes256''))';"+
				"\nELSIF tblname LIKE '%COLUMN_LONG%' THEN"+
				"\n	tblname:='('|| tblname ||')';"+
				"\nELSE"+
				"\n	tblname:='UPPER('|| tblname ||')';"+
				"\nEND IF;"+
				"\ncriteriavalue:=replace(criteriavalue,'''','''''');"+
				"\ncriteriacheck:=criteria;"+
				"\nIF tblname LIKE '%COLUMN_LONG%' THEN"+
				"\n	rcvalue:=criteriavalue;"+
				"\n	IF ISNUMERIC(criteriavalue) THEN"+
				"\n		criteria = CASE criteria WHEN 'EQUAL' THEN '=' WHEN 'CONTAINS' THEN '=' WHEN 'ENDS_WITH' THEN '=' WHEN 'GREATER_THAN' THEN '>' WHEN 'IN' THEN '=' WHEN 'LESS_THAN' THEN '<' WHEN 'LIKE' THEN '=' WHEN 'NOT_CONTAINS' THEN '!=' WHEN 'NOT_EQUAL' THEN '!=' WHEN 'NOT_IN' THEN '!=' WHEN 'NOT_LIKE' THEN '!=' WHEN 'STARTS_WITH' THEN '=' END;"+
				"\n		IF criteriacheck LIKE 'NOT_CONTAINS' THEN"+
				"\n			rcriteriavalue = '(' || tblname || ' ' || criteria || ' ' || rcvalue || ' OR ' || tblname || ' IS NULL)';"+
				"\n		ELSE"+
				"\n			rcriteriavalue = '(' || tblname || ' ' || criteria || ' ' || rcvalue || ')';"+
				"\n		END IF;"+
				"\n	ELSIF criteriacheck LIKE 'NOT_CONTAINS' THEN"+
				"\n		rcriteriavalue = '(' || tblname || ' IS NOT NULL OR ' || tblname || ' IS NULL)';"+
				"\n	ELSE"+
				"\n		rcriteriavalue = '(' || tblname || ' IS NOT NULL)';"+
				"\n	END IF;"+
				"\nELSE"+
				"\n	rcvalue:=UPPER(criteriavalue);"+
				"\n	rcvalue:=CASE criteria WHEN 'EQUAL' THEN '''' || rcvalue || '''' WHEN 'CONTAINS' THEN '''%' || rcvalue || '%''' WHEN 'ENDS_WITH' THEN '''%' || rcvalue || '''' WHEN 'GREATER_THAN' THEN '''' || rcvalue || '''' WHEN 'IN' THEN '(''' || replace(rcvalue, ',', ''',''') || ''')' WHEN 'LESS_THAN' THEN '''' || rcvalue || '''' WHEN 'LIKE' THEN '''%' || rcvalue || '%''' WHEN 'NOT_CONTAINS' THEN '''%' || rcvalue || '%''' WHEN 'NOT_EQUAL' THEN '''' || rcvalue || '''' WHEN 'NOT_IN' THEN '(''' || replace(rcvalue, ',', ''',''') || ''')' WHEN 'NOT_LIKE' THEN '''%' || rcvalue || '%''' WHEN 'STARTS_WITH' THEN '''' || rcvalue || '%''' END;"+
				"\n	criteria = CASE criteria WHEN 'EQUAL' THEN 'LIKE' WHEN 'CONTAINS' THEN 'LIKE' WHEN 'ENDS_WITH' THEN 'LIKE' WHEN 'GREATER_THAN' THEN '>' WHEN 'IN' THEN 'IN' WHEN 'LESS_THAN' THEN '<' WHEN 'LIKE' THEN 'LIKE' WHEN 'NOT_CONTAINS' THEN 'NOT LIKE' WHEN 'NOT_EQUAL' THEN '!=' WHEN 'NOT_IN' THEN 'NOT IN' WHEN 'NOT_LIKE' THEN 'NOT LIKE' WHEN 'STARTS_WITH' THEN 'LIKE' END;"+
				"\n	IF criteriacheck LIKE 'NOT_CONTAINS' THEN"+
				"\n		rcriteriavalue = '(' || tblname || ' ' || criteria || ' ' || rcvalue || ' OR ' || tblname || ' IS NULL)';"+
				"\n	ELSE"+
				"\n		rcriteriavalue = '(' || tblname || ' ' || criteria || ' ' || rcvalue || ')';"+
				"\n	END IF;"+
				"\nEND IF;"+
				"\nreturn rcriteriavalue;"+
				"\nEND;"+
				"\n$$ LANGUAGE plpgsql;";
		
		
		
	  /**
	   * Drops decryptschar by its (bytea, text) signature.
	   */
	  public static String sqlFunctionDecryptSCharCheck ="DROP FUNCTION IF EXISTS decryptschar(bytea,text);";
	
	  /**
	   * Decrypts a bytea with pgp_sym_decrypt under the given key and returns the result as
	   * citext. When external_routine_invocation_exception is raised, which the hint links to
	   * corrupt data or a wrong key, the function logs at DEBUG level and returns NULL, so one bad
	   * value does not abort the calling query. Other errors still propagate.
	   */
	  public static String sqlFunctionDecryptSChar = 
	  "CREATE FUNCTION decryptschar(data bytea, key text) RETURNS citext AS $BODY$ "+
	  "BEGIN "+
	  "RETURN pgp_sym_decrypt(data, key,'s2k-mode=1,cipher-algo=aes256'); "+
	  "EXCEPTION WHEN external_routine_invocation_exception THEN "+
	  "RAISE DEBUG USING MESSAGE = format('Decryption failed: SQLSTATE %s, Msg: %s',SQLSTATE,SQLERRM), "+
	  "HINT = 'pgp_sym_decrypt() failed; Either the data is corrupt or the Encryption key is wrong', "+
	  "ERRCODE = 'external_routine_invocation_exception'; "+
	  "RETURN NULL; "+
	  "END; "+
	  "$BODY$ LANGUAGE plpgsql VOLATILE";


	  /**
	   * Drops decryptsblob by its (bytea, text) signature.
	   */
	  public static String sqlFunctionDecryptSBlobCheck = "DROP FUNCTION IF EXISTS decryptsblob(bytea,text);";
	
	  /**
	   * Binary counterpart of decryptschar: pgp_sym_decrypt_bytea returns raw bytes, with the same
	   * DEBUG message and NULL result when decryption raises that exception.
	   */
	  public static String sqlFunctionDecryptSBlob = 
	  "CREATE FUNCTION decryptsblob(data bytea, key text) RETURNS bytea AS $BODY$ "+
	  "BEGIN "+
	  "RETURN pgp_sym_decrypt_bytea(data, key,'s2k-mode=1,cipher-algo=aes256'); "+
	  "EXCEPTION WHEN external_routine_invocation_exception THEN "+
	  "RAISE DEBUG USING MESSAGE = format('Decryption failed: SQLSTATE %s, Msg: %s',SQLSTATE,SQLERRM), "+
	  "HINT = 'pgp_sym_decrypt_bytea() failed; Either the data is corrupt or the Encryption key is wrong', "+
	  "ERRCODE = 'external_routine_invocation_exception'; "+
	  "RETURN NULL; "+
	  "END; "+
	  "$BODY$   LANGUAGE plpgsql VOLATILE";


	  /**
	   * The CREATE that follows uses CREATE OR REPLACE, so rerunning it over an existing
	   * getMSPCriteria(bigint, varchar) also succeeds.
	   */
	  public static String sqlFunctionGetMspCriteriaCheck = "DROP FUNCTION IF EXISTS getMSPCriteria(bigint, bigint, varchar);";
	
	  /**
	   * Returns an extra WHERE fragment that limits COLUMNAME to organisation ORGID's ID range
	   * when the ISMSPENABLED configuration value is exactly 'true', and '' otherwise. With a
	   * range of 1000 to 1999 and COLUMNAME 'Ptrx_Resource.RESOURCEID', it returns ' AND (
	   * Ptrx_Resource.RESOURCEID BETWEEN 1000 AND 1999 ) '. Both loops keep the last row they see.
	   * A missing configuration row leaves ISMSP_ENABLED NULL, which falls to the '' branch. An
	   * enabled setting with no organisation row returns NULL.
	   */
	  public static String sqlFunctionGetMspCriteria = "CREATE OR REPLACE FUNCTION getMSPCriteria(ORGID bigint,COLUMNAME varchar)"+
	  "\nRETURNS TEXT AS $$"+
	  "\nDECLARE"+
	  "\n	MSPCRITERIA text;"+
	  "\n	ISMSP_ENABLED text;"+
	  "\n	ORGDETAILROW RECORD;"+
	  "\n	CONFROW RECORD;"+
	  "\nBEGIN"+
	  "\n	FOR CONFROW IN SELECT CONFVALUE from Ptrx_Configuration WHERE CONFKEY='ISMSPENABLED' LOOP"+
	  "\n		ISMSP_ENABLED = CONFROW.CONFVALUE;"+
	  "\n	END LOOP;"+
	  "\n	IF ISMSP_ENABLED = 'true' THEN"+
	  "\n		FOR ORGDETAILROW IN SELECT IDRANGESTART, IDRANGEEND from Ptrx_OrganizationDetails WHERE ORGANIZATIONID = ORGID LOOP"+
	  "\n		MSPCRITERIA = ' AND ( ' || COLUMNAME || ' BETWEEN ' || ORGDETAILROW.IDRANGESTART || ' AND ' || ORGDETAILROW.IDRANGEEND || ' ) ';"+
	  "\n		END LOOP;"+
	  "\n	ELSE"+
	  "\n		MSPCRITERIA = '';"+
	  "\n	END IF;"+
	  "\n	RETURN  MSPCRITERIA;"+
	  "\nEND;"+
	  "\n$$ LANGUAGE plpgsql;"+
	  "\n";
	  
	  

	  
	
	/**
	 * Installs every function on the connection from RelationalAPI, each DROP run just before its
	 * CREATE. The order puts getSuperAdminPasswords after the three functions it calls and
	 * ISNUMERIC before getCriteriaValue. An exception in the try is printed and swallowed, so the
	 * method returns normally even if it stopped part way and later functions were never
	 * installed. The finally block closes whatever was opened.
	 */
	public static void createSQLFunctions()
	       throws Exception
	  {
	    // Declared before the try so the finally block can close whichever handles were created.
	    java.sql.Connection conn = null;
	    java.sql.Statement stmt = null;
	    PreparedStatement pstmt1  = null;
	    PreparedStatement pstmt2  = null;
	    try {
	      // One connection and one Statement run all the DDL below; the two PreparedStatements are
	      // used only for ISNUMERIC.
	      conn = RelationalAPI.getInstance().getConnection();
	      // Database name as reported by the adapter; used only in the placeholder replacement
	      // below.
	      String dbName = RelationalAPI.getInstance().getDBAdapter().getDBName(conn);
	      stmt = conn.createStatement();
	      String query = sqlFunctionGetAccessTypeCheck;
	      // Replaces each literal ${DB} in the first drop with dbName. The regex escapes $, { and
	      // } because replaceAll treats its first argument as a pattern. Only this statement goes
	      // through the replacement.
	      query = query.replaceAll("\\$\\{DB\\}", dbName);
	      stmt.execute(query);
	      // getSuperAdminPasswords reads this function's SAT column for every qualifying group.
	      stmt.execute(sqlFunctionGetAccessType);
	      stmt.execute(sqlFunctionGetCriteriaGroupIdsCheck);
	      stmt.execute(sqlFunctionGetCriteriaGroupIds);
	      stmt.execute(sqlFunctionGetSuperAdminGrpIdCheck);
	      stmt.execute(sqlFunctionGetSuperAdminGrpId);
			stmt.execute(sqlFunctionGetSAPCheck);
			// This CREATE is generated by a method rather than held in a field, and it runs after
			// getAccessType, getCriteriaGroupIDs and getGroupsSharedToSuperAdmin are in place.
			stmt.execute(getSuperAdminPasswordFunction());
	      stmt.execute(sqlFunctionGetSGCheck);
	      stmt.execute(sqlFunctionGetSG);
	      // getCriteriaForGroup is created before getCriteriaValue, which it calls. PL/pgSQL
	      // resolves that call only when the function runs, so getCriteriaValue just has to exist
	      // by then.
	      stmt.execute(sqlFunctionGetCriteriaForGrpCheck);
	      stmt.execute(sqlFunctionGetCriteriaForGrp);

	      stmt.execute(sqlFunctionGetOwnerIdCheck);
	      stmt.execute(sqlFunctionGetOwnerId);
	      
	
	      // ISNUMERIC is installed through PreparedStatements rather than the shared Statement;
	      // execute() with no parameters runs the DDL text unchanged.
	      pstmt1 = conn.prepareStatement(sqlFunctionisNumericCheck);
	      pstmt1.execute();
	      
	      pstmt2 = conn.prepareStatement(sqlFunctionisNumeric);

	      pstmt2.execute();
	      
	      // getCriteriaValue goes in after ISNUMERIC, which it calls for COLUMN_LONG criteria.
	      stmt.execute(sqlFunctionGetGCVCheck);
	      stmt.execute(sqlFunctionGetGCV);
	      
			  // Drop and create pair kept in PGSQLServerProcedure, run in the same sequence as the
			  // local ones.
			  stmt.execute(PGSQLServerProcedure.sqlFunctionAllPasswordsCheck);
		      stmt.execute(PGSQLServerProcedure.sqlFunctionAllPasswords);
	      stmt.execute(sqlFunctionDecryptSCharCheck);
	      stmt.execute(sqlFunctionDecryptSChar);
			stmt.execute(sqlFunctionDecryptSBlobCheck);
			stmt.execute(sqlFunctionDecryptSBlob);
			// Another PGSQLServerProcedure drop and create pair, run before getMSPCriteria.
			stmt.execute(PGSQLServerProcedure.sqlFunctionResourceNotInGroupCheck);
			stmt.execute(PGSQLServerProcedure.sqlFunctionResourceNotInGroup);
			stmt.execute(sqlFunctionGetMspCriteriaCheck);
			stmt.execute(sqlFunctionGetMspCriteria);
			// The four PGSQLTemplateTableTriggers statements run in this order: trigger check,
			// function check, function, then trigger. This order drops the trigger before the
			// function it names is dropped, and creates the function before the trigger.
			stmt.execute(PGSQLTemplateTableTriggers.templateTableTriggerCheck);
			stmt.execute(PGSQLTemplateTableTriggers.templateTableFunctionCheck);
			stmt.execute(PGSQLTemplateTableTriggers.templateTableFunction);
			stmt.execute(PGSQLTemplateTableTriggers.templateTableTrigger);


	    }
	    catch (Exception ex) {
	      // A failed statement ends the sequence without informing callers, and every later DROP
	      // or CREATE is skipped.
	      ex.printStackTrace();
	    }
	    finally{
	    	// Each handle is closed only if it was opened; the connection is closed last, after
	    	// the statements made from it.
	    	if (pstmt1!=null ) pstmt1.close();
	    	if (pstmt2 != null ) pstmt2.close(); 
	    	if (stmt!=null) stmt.close();
	    	if(conn !=null ) conn.close();
	    }
	    
	  }
	
	/**
	 * Builds, without running, a SELECT over getSuperAdminPasswords for one user. Its column list
	 * must name columns from that function's RETURNS TABLE. userId is trimmed and parsed as a
	 * long, so ' 42 ' becomes 42, while a non-numeric value throws NumberFormatException and null
	 * throws NullPointerException. The value from PMPUtils.getEnterpriseInfo() is placed inside
	 * single quotes as the ENCKEY argument that the function passes to pgp_sym_decrypt.
	 */
	public static String getSuperPasswords(String userId)throws Exception{
		String query = "select USERID,PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_RURL,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_OSTYPE, PTRX_TIME,PTRX_DNSN, "+
						"PTRX_DEPT,PTRX_LOTN,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,"+
						"A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES from " +
						"getSuperAdminPasswords("+Long.parseLong(userId.trim())+",'"+PMPUtils.getEnterpriseInfo()+"') ";
		
		return query;
	}
	 
	/**
	 * Generates the CREATE FUNCTION text for getSuperAdminPasswords(USRID, ENCKEY), which
	 * createSQLFunctions runs after sqlFunctionGetSAPCheck. The appended pieces contain no
	 * newlines, so each begins with a space or tab to keep tokens apart; removing one would fuse
	 * words such as ')' and 'AS'. The RETURNS TABLE list and the temp table must keep the same
	 * column order and types, because RETURN QUERY copies the table's rows straight into the
	 * result.
	 */
	public static String getSuperAdminPasswordFunction()throws Exception{
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE FUNCTION getSuperAdminPasswords (USRID BIGINT, ENCKEY VARCHAR)");
		sb.append("\tRETURNS");
		sb.append(" TABLE (USERID BIGINT,PTRX_RID BIGINT,PTRX_AID BIGINT,PTRX_RNAME varchar ,"); 
		sb.append(" PTRX_RURL varchar ,PTRX_DESC varchar ,DOMAINNAME varchar,PTRX_LNAME varchar,");
		sb.append(" PTRX_PWD varchar ,PTRX_ATYPE varchar ,PTRX_OSTYPE varchar ,");
		sb.append(" 		PTRX_TIME varchar ,PTRX_DNSN varchar ,PTRX_DEPT varchar ,");
		sb.append(" 		PTRX_LOTN varchar ,C1 varchar ,C2 varchar ,C3 varchar ,");
		sb.append(" 		C4 varchar ,C5 varchar,C6 varchar ,C7 varchar ,");
		sb.append(" 		C8 varchar ,C9 varchar ,C10 varchar ,C11 varchar ,");
		sb.append(" 		C12 varchar,C13 varchar ,C14 varchar ,C15 varchar ,");
		sb.append(" 		C16 varchar ,C17 varchar ,C18 varchar ,C19 varchar,");
		sb.append(" 		C20 varchar ,C21 varchar ,C22 varchar ,C23 varchar ,C24 varchar ,A1 varchar ,A2 varchar ,A3 varchar ,");
		sb.append(" 		A4 varchar ,A5 varchar ,A6 varchar ,A7 varchar ,");
		sb.append(" 		A8 varchar ,A9 varchar ,A10 varchar ,A11 varchar ,");
		sb.append(" 		A12 varchar ,A13 varchar ,A14 varchar ,A15 varchar ,");
		sb.append(" 		A16 varchar ,A17 varchar ,A18 varchar ,A19 varchar ,");
		sb.append(" 		A20 varchar ,A21 varchar ,A22 varchar ,A23 varchar ,A24 varchar ,PTRX_NOTES varchar)");
		// Dollar quoting lets the body contain single-quoted literals such as 'complete' and
		// 'cipher-algo=aes256' without escaping them.
		sb.append(" AS $$");
		sb.append(" DECLARE");
		sb.append(" 	GROUPID VARCHAR;");
		sb.append(" 	SUPERGRPID VARCHAR;");
		sb.append(" 	MYGRPROW RECORD;");
		sb.append(" 	MYSAT BIGINT;");
		sb.append(" 	ENCKEYVAR VARCHAR;");
		sb.append(" 	ENCKEYVAR1 VARCHAR;");
		sb.append(" BEGIN");
		// A temp table lasts for the whole session, so it is dropped first; otherwise a second
		// call on the same connection would fail at CREATE TEMP TABLE.
		sb.append(" 	DROP TABLE IF EXISTS PTRX_DUMMYPASSWORDS;");
		// Columns mirror the RETURNS TABLE list one for one. PTRX_ATYPE is varchar here while
		// MYSAT is BIGINT, so the insert converts it with an assignment cast.
		sb.append(" 	CREATE TEMP TABLE PTRX_DUMMYPASSWORDS ( USERID BIGINT,PTRX_RID BIGINT,PTRX_AID BIGINT,PTRX_RNAME varchar ,");
		sb.append(" 	PTRX_RURL varchar ,PTRX_DESC varchar ,DOMAINNAME varchar,PTRX_LNAME varchar,");
		sb.append(" 	PTRX_PWD varchar ,PTRX_ATYPE varchar ,PTRX_OSTYPE varchar ,");
		sb.append(" 		PTRX_TIME varchar ,PTRX_DNSN varchar ,PTRX_DEPT varchar ,");
		sb.append(" 		PTRX_LOTN varchar ,C1 varchar ,C2 varchar ,C3 varchar ,");
		sb.append(" 		C4 varchar ,C5 varchar,C6 varchar ,C7 varchar ,");
		sb.append(" 		C8 varchar ,C9 varchar ,C10 varchar ,C11 varchar ,");
		sb.append(" 		C12 varchar,C13 varchar ,C14 varchar ,C15 varchar ,");
		sb.append(" 		C16 varchar ,C17 varchar ,C18 varchar ,C19 varchar,");
		sb.append(" 		C20 varchar ,C21 varchar ,C22 varchar ,C23 varchar ,C24 varchar ,A1 varchar ,A2 varchar ,A3 varchar ,");
		sb.append(" 		A4 varchar ,A5 varchar ,A6 varchar ,A7 varchar ,");
		sb.append(" 		A8 varchar ,A9 varchar ,A10 varchar ,A11 varchar ,");
		sb.append(" 		A12 varchar ,A13 varchar ,A14 varchar ,A15 varchar ,");
		sb.append(" 		A16 varchar ,A17 varchar ,A18 varchar ,A19 varchar ,");
		sb.append(" 		A20 varchar ,A21 varchar ,A22 varchar ,A23 varchar ,A24 varchar ,PTRX_NOTES varchar);");
		// GROUP BY removes the repeats that getCriteriaGroupIDs can return through UNION ALL, so
		// each criteria group of USRID is handled once.
		sb.append(" 	FOR MYGRPROW IN SELECT GRPID from getCriteriaGroupIds(USRID) GROUP BY GRPID LOOP");
		// MIN over the at most one returned row gives NULL when the group is neither owned by a
		// super admin nor shared with one at complete access, and the IF below then skips that
		// group.
		sb.append(" 		SELECT MIN(GRPID) INTO SUPERGRPID from getGroupsSharedToSuperAdmin(MYGRPROW.GRPID);");
		sb.append(" 		IF SUPERGRPID IS NOT NULL THEN");
		// SELECT INTO keeps the first SAT row. With no share for USRID, MYSAT becomes NULL. When
		// both a direct and a user-group share exist, which of the two rows comes first is not
		// fixed.
		sb.append(" 			SELECT SAT INTO MYSAT from getAccessType(USRID,MYGRPROW.GRPID);");
		// Five branches joined by UNION ALL fill the temp table: resource owners, direct resource
		// shares, user-group resource shares, direct resource-group shares, and resource-group
		// shares through user groups. Each row carries MYSAT from the current loop group as
		// PTRX_ATYPE.
		sb.append(" 			INSERT INTO PTRX_DUMMYPASSWORDS ( ");
		// Resource name, login name and the three COLUMN_SCHAR fields are decrypted with ENCKEY by
		// calling pgp_sym_decrypt directly rather than decryptschar, so a wrong key raises an
		// error and ends the call. PASSWORD is copied as stored. Every column is qualified with
		// its table because names such as USERID are also PL/pgSQL variables from RETURNS TABLE,
		// and an unqualified reference would be ambiguous.
		sb.append(" 			SELECT Ptrx_Owner.USERID AS USERID,Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,pgp_sym_decrypt(Ptrx_Resource.RESOURCENAME,ENCKEY,'cipher-algo=aes256') AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME, pgp_sym_decrypt(Ptrx_Account.LOGINNAME,ENCKEY,'cipher-algo=aes256') AS PTRX_LNAME, Ptrx_PassBasedAuthen.PASSWORD AS PTRX_PWD, MYSAT AS PTRX_ATYPE,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE, Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17,pgp_sym_decrypt(Ptrx_Resource.COLUMN_SCHAR1,ENCKEY,'cipher-algo=aes256') AS C18,pgp_sym_decrypt(Ptrx_Resource.COLUMN_SCHAR2,ENCKEY,'cipher-algo=aes256') AS C19,pgp_sym_decrypt(Ptrx_Resource.COLUMN_SCHAR3,ENCKEY,'cipher-algo=aes256') AS C20,Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24,Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17,pgp_sym_decrypt(Ptrx_Account.COLUMN_SCHAR1,ENCKEY,'cipher-algo=aes256') AS A18,pgp_sym_decrypt(Ptrx_Account.COLUMN_SCHAR2,ENCKEY,'cipher-algo=aes256') AS A19,pgp_sym_decrypt(Ptrx_Account.COLUMN_SCHAR3,ENCKEY,'cipher-algo=aes256') AS A20, Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES ");
		sb.append(" 			from Ptrx_Resource ");
		sb.append(" 			INNER JOIN Ptrx_Account ON Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID ");
		sb.append(" 			LEFT JOIN Ptrx_Password ON Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID ");
		sb.append(" 			LEFT JOIN Ptrx_PassBasedAuthen ON Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID ");
		sb.append(" 			LEFT JOIN Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID ");
		// The first two branches inner-join the OS tables, so a resource with no
		// Ptrx_ResourceSystemMembers row is left out. The last three use LEFT JOIN and keep such a
		// resource with a NULL PTRX_OSTYPE.
		sb.append(" 			JOIN Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID = Ptrx_ResourceSystemMembers.RESOURCEID ");
		sb.append(" 			INNER JOIN Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID ");
		// The owner branch gives one row per account for each Ptrx_Owner row, with
		// Ptrx_Owner.USERID as the USERID column.
		sb.append(" 			INNER JOIN Ptrx_Owner on Ptrx_Resource.RESOURCEID=Ptrx_Owner.RESOURCEID");
		sb.append(" 			UNION ALL");
		sb.append(" 			SELECT Ptrx_ResourceUser.SHAREDUSERID AS USERID,Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,pgp_sym_decrypt(Ptrx_Resource.RESOURCENAME,ENCKEY,'cipher-algo=aes256') AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME, pgp_sym_decrypt(Ptrx_Account.LOGINNAME,ENCKEY,'cipher-algo=aes256') AS PTRX_LNAME, Ptrx_PassBasedAuthen.PASSWORD AS PTRX_PWD, MYSAT AS PTRX_ATYPE,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE, Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17,pgp_sym_decrypt(Ptrx_Resource.COLUMN_SCHAR1,ENCKEY,'cipher-algo=aes256') AS C18,pgp_sym_decrypt(Ptrx_Resource.COLUMN_SCHAR2,ENCKEY,'cipher-algo=aes256') AS C19,pgp_sym_decrypt(Ptrx_Resource.COLUMN_SCHAR3,ENCKEY,'cipher-algo=aes256') AS C20,Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24,Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17,pgp_sym_decrypt(Ptrx_Account.COLUMN_SCHAR1,ENCKEY,'cipher-algo=aes256') AS A18,pgp_sym_decrypt(Ptrx_Account.COLUMN_SCHAR2,ENCKEY,'cipher-algo=aes256') AS A19,pgp_sym_decrypt(Ptrx_Account.COLUMN_SCHAR3,ENCKEY,'cipher-algo=aes256') AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES from Ptrx_Resource ");
		sb.append(" 			INNER JOIN Ptrx_Account ON Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID ");
		sb.append(" 			LEFT JOIN Ptrx_Password ON Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID ");
		sb.append(" 			LEFT JOIN Ptrx_PassBasedAuthen ON Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID ");
		sb.append(" 			LEFT JOIN Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID ");
		sb.append(" 			INNER JOIN Ptrx_ResourceSystemMembers on Ptrx_Resource.RESOURCEID = Ptrx_ResourceSystemMembers.RESOURCEID ");
		sb.append(" 			INNER JOIN Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID ");
		sb.append(" 			INNER JOIN Ptrx_ResourceUser on Ptrx_Resource.RESOURCEID=Ptrx_ResourceUser.RESOURCEID ");
		// Direct resource shares count only when their type is 'complete' or 'group'.
		sb.append(" 			WHERE (Ptrx_ResourceUser.ACCESSTYPE='complete' OR Ptrx_ResourceUser.ACCESSTYPE='group')");
		sb.append(" 			UNION ALL");
		// Each member of a user group holding a 'complete' share on the resource gets its own row.
		sb.append(" 			SELECT Ptrx_UserGroupMembers.USERID AS USERID,Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,pgp_sym_decrypt(Ptrx_Resource.RESOURCENAME,ENCKEY,'cipher-algo=aes256') AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME, pgp_sym_decrypt(Ptrx_Account.LOGINNAME,ENCKEY,'cipher-algo=aes256') AS PTRX_LNAME, Ptrx_PassBasedAuthen.PASSWORD AS PTRX_PWD, MYSAT AS PTRX_ATYPE,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE, Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17,pgp_sym_decrypt(Ptrx_Resource.COLUMN_SCHAR1,ENCKEY,'cipher-algo=aes256') AS C18,pgp_sym_decrypt(Ptrx_Resource.COLUMN_SCHAR2,ENCKEY,'cipher-algo=aes256') AS C19,pgp_sym_decrypt(Ptrx_Resource.COLUMN_SCHAR3,ENCKEY,'cipher-algo=aes256') AS C20,Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24,Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17,pgp_sym_decrypt(Ptrx_Account.COLUMN_SCHAR1,ENCKEY,'cipher-algo=aes256') AS A18,pgp_sym_decrypt(Ptrx_Account.COLUMN_SCHAR2,ENCKEY,'cipher-algo=aes256') AS A19,pgp_sym_decrypt(Ptrx_Account.COLUMN_SCHAR3,ENCKEY,'cipher-algo=aes256') AS A20, Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES from Ptrx_UserGroupMembers ");
		sb.append(" 			INNER JOIN Ptrx_UserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_UserGroup.USERGROUPID ");
		sb.append(" 			INNER JOIN Ptrx_ResUserGroup on Ptrx_UserGroup.USERGROUPID=Ptrx_ResUserGroup.USERGROUPID ");
		sb.append(" 			INNER JOIN Ptrx_Resource on Ptrx_ResUserGroup.RESOURCEID=Ptrx_Resource.RESOURCEID  ");
		sb.append(" 			INNER JOIN Ptrx_Account ON Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID ");
		sb.append(" 			LEFT JOIN Ptrx_Password ON Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID ");
		sb.append(" 			LEFT JOIN Ptrx_PassBasedAuthen ON Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID ");
		sb.append(" 			LEFT JOIN Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID ");
		sb.append(" 			LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID ");
		sb.append(" 			LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID ");
		sb.append(" 			WHERE Ptrx_ResUserGroup.ACCESSTYPE='complete'");
		sb.append(" 			UNION ALL");
		// Each resource in a group shared directly with 'complete' access gives a row under the
		// shared user's ID.
		sb.append(" 			SELECT Ptrx_ResGrpUser.SHAREDUSERID AS USERID,Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,pgp_sym_decrypt(Ptrx_Resource.RESOURCENAME,ENCKEY,'cipher-algo=aes256') AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME, pgp_sym_decrypt(Ptrx_Account.LOGINNAME,ENCKEY,'cipher-algo=aes256') AS PTRX_LNAME, Ptrx_PassBasedAuthen.PASSWORD AS PTRX_PWD,MYSAT AS PTRX_ATYPE,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE, Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17,pgp_sym_decrypt(Ptrx_Resource.COLUMN_SCHAR1,ENCKEY,'cipher-algo=aes256') AS C18,pgp_sym_decrypt(Ptrx_Resource.COLUMN_SCHAR2,ENCKEY,'cipher-algo=aes256') AS C19,pgp_sym_decrypt(Ptrx_Resource.COLUMN_SCHAR3,ENCKEY,'cipher-algo=aes256') AS C20,Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24,Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17,pgp_sym_decrypt(Ptrx_Account.COLUMN_SCHAR1,ENCKEY,'cipher-algo=aes256') AS A18,pgp_sym_decrypt(Ptrx_Account.COLUMN_SCHAR2,ENCKEY,'cipher-algo=aes256') AS A19,pgp_sym_decrypt(Ptrx_Account.COLUMN_SCHAR3,ENCKEY,'cipher-algo=aes256') AS A20,Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES from Ptrx_ResourceGroupMembers ");
		sb.append(" 			INNER JOIN Ptrx_ResGrpUser on Ptrx_ResourceGroupMembers.GROUPID=Ptrx_ResGrpUser.GROUPID ");
		sb.append(" 			INNER JOIN Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID ");
		sb.append(" 			INNER JOIN Ptrx_Account ON Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID ");
		sb.append(" 			LEFT JOIN Ptrx_Password ON Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID");
		sb.append(" 			LEFT JOIN Ptrx_PassBasedAuthen ON Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID ");
		sb.append(" 			LEFT JOIN Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID ");
		sb.append(" 			LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID ");
		sb.append(" 			LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID ");
		sb.append(" 			WHERE Ptrx_ResGrpUser.ACCESSTYPE='complete'");
		sb.append(" 			UNION ALL ");
		// Same as the previous branch, except the group reaches the user through user-group
		// membership.
		sb.append(" 			SELECT Ptrx_UserGroupMembers.USERID AS USERID,Ptrx_Resource.RESOURCEID AS PTRX_RID,Ptrx_Account.ACCOUNTID AS PTRX_AID,pgp_sym_decrypt(Ptrx_Resource.RESOURCENAME,ENCKEY,'cipher-algo=aes256') AS PTRX_RNAME,Ptrx_Resource.RESOURCEURL AS PTRX_RURL,Ptrx_Resource.RESOURCEDESC AS PTRX_DESC,Ptrx_Resource.DOMAINNAME AS DOMAINNAME, pgp_sym_decrypt(Ptrx_Account.LOGINNAME,ENCKEY,'cipher-algo=aes256') AS PTRX_LNAME, Ptrx_PassBasedAuthen.PASSWORD AS PTRX_PWD, MYSAT AS PTRX_ATYPE,Ptrx_ResourceSystem.OPERATINGSYSTEM AS PTRX_OSTYPE, Ptrx_AccessedTime.TIMESTAMP AS PTRX_TIME,Ptrx_Resource.IPADDRESS AS PTRX_DNSN,Ptrx_Resource.DEPARTMENT AS PTRX_DEPT,Ptrx_Resource.LOCATION AS PTRX_LOTN,Ptrx_Resource.COLUMN_CHAR1 AS C1,Ptrx_Resource.COLUMN_CHAR2 AS C2,Ptrx_Resource.COLUMN_CHAR3 AS C3,Ptrx_Resource.COLUMN_CHAR4 AS C4,Ptrx_Resource.COLUMN_CHAR5 AS C5,Ptrx_Resource.COLUMN_CHAR6 AS C6,Ptrx_Resource.COLUMN_CHAR7 AS C7,Ptrx_Resource.COLUMN_CHAR8 AS C8,Ptrx_Resource.COLUMN_CHAR9 AS C9,Ptrx_Resource.COLUMN_LONG1 AS C10,Ptrx_Resource.COLUMN_LONG2 AS C11,Ptrx_Resource.COLUMN_LONG3 AS C12,Ptrx_Resource.COLUMN_LONG4 AS C13,Ptrx_Resource.COLUMN_DATE1 AS C14,Ptrx_Resource.COLUMN_DATE2 AS C15,Ptrx_Resource.COLUMN_DATE3 AS C16,Ptrx_Resource.COLUMN_DATE4 AS C17,pgp_sym_decrypt(Ptrx_Resource.COLUMN_SCHAR1,ENCKEY,'cipher-algo=aes256') AS C18,pgp_sym_decrypt(Ptrx_Resource.COLUMN_SCHAR2,ENCKEY,'cipher-algo=aes256') AS C19,pgp_sym_decrypt(Ptrx_Resource.COLUMN_SCHAR3,ENCKEY,'cipher-algo=aes256') AS C20,Ptrx_Resource.COLUMN_FILE1 AS C21,Ptrx_Resource.COLUMN_FILE2 AS C22,Ptrx_Resource.COLUMN_FILE3 AS C23,Ptrx_Resource.COLUMN_FILE4 AS C24,Ptrx_Account.COLUMN_CHAR1 AS A1,Ptrx_Account.COLUMN_CHAR2 AS A2,Ptrx_Account.COLUMN_CHAR3 AS A3,Ptrx_Account.COLUMN_CHAR4 AS A4,Ptrx_Account.COLUMN_CHAR5 AS A5,Ptrx_Account.COLUMN_CHAR6 AS A6,Ptrx_Account.COLUMN_CHAR7 AS A7,Ptrx_Account.COLUMN_CHAR8 AS A8,Ptrx_Account.COLUMN_CHAR9 AS A9,Ptrx_Account.COLUMN_LONG1 AS A10,Ptrx_Account.COLUMN_LONG2 AS A11,Ptrx_Account.COLUMN_LONG3 AS A12,Ptrx_Account.COLUMN_LONG4 AS A13,Ptrx_Account.COLUMN_DATE1 AS A14,Ptrx_Account.COLUMN_DATE2 AS A15,Ptrx_Account.COLUMN_DATE3 AS A16,Ptrx_Account.COLUMN_DATE4 AS A17,pgp_sym_decrypt(Ptrx_Account.COLUMN_SCHAR1,ENCKEY,'cipher-algo=aes256') AS A18,pgp_sym_decrypt(Ptrx_Account.COLUMN_SCHAR2,ENCKEY,'cipher-algo=aes256') AS A19,pgp_sym_decrypt(Ptrx_Account.COLUMN_SCHAR3,ENCKEY,'cipher-algo=aes256') AS A20, Ptrx_Account.COLUMN_FILE1 AS A21,Ptrx_Account.COLUMN_FILE2 AS A22,Ptrx_Account.COLUMN_FILE3 AS A23,Ptrx_Account.COLUMN_FILE4 AS A24,Ptrx_Password.DESCRIPTION AS PTRX_NOTES from Ptrx_UserGroupMembers ");
		sb.append(" 			INNER JOIN Ptrx_ResGrpUserGroup on Ptrx_UserGroupMembers.USERGROUPID=Ptrx_ResGrpUserGroup.USERGROUPID ");
		sb.append(" 			INNER JOIN Ptrx_ResourceGroupMembers on Ptrx_ResGrpUserGroup.GROUPID=Ptrx_ResourceGroupMembers.GROUPID ");
		sb.append(" 			INNER JOIN Ptrx_Resource on Ptrx_ResourceGroupMembers.RESOURCEID=Ptrx_Resource.RESOURCEID ");
		sb.append(" 			INNER JOIN Ptrx_Account ON Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID ");
		sb.append(" 			LEFT JOIN Ptrx_Password ON Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID ");
		sb.append(" 			LEFT JOIN Ptrx_PassBasedAuthen ON Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID ");
		sb.append(" 			LEFT JOIN Ptrx_AccessedTime on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID ");
		sb.append(" 			LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID ");
		sb.append(" 			LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID ");
		sb.append(" 			WHERE Ptrx_ResGrpUserGroup.ACCESSTYPE='complete'");
		// Closes the parenthesised SELECT that feeds the INSERT.
		sb.append(" 			);");
		sb.append(" 		END IF;");
		sb.append(" 	END LOOP;");
		// Returns the temp table's rows, each field qualified with PTRX_DUMMYPASSWORDS for the
		// same ambiguity reason as in the inserts. If no group qualified, the table is empty and
		// the function returns no rows.
		sb.append(" 	RETURN QUERY SELECT PTRX_DUMMYPASSWORDS.USERID,PTRX_DUMMYPASSWORDS.PTRX_RID,PTRX_DUMMYPASSWORDS.PTRX_AID,PTRX_DUMMYPASSWORDS.PTRX_RNAME,PTRX_DUMMYPASSWORDS.PTRX_RURL,PTRX_DUMMYPASSWORDS.PTRX_DESC,PTRX_DUMMYPASSWORDS.DOMAINNAME,PTRX_DUMMYPASSWORDS.PTRX_LNAME,PTRX_DUMMYPASSWORDS.PTRX_PWD,PTRX_DUMMYPASSWORDS.PTRX_ATYPE,PTRX_DUMMYPASSWORDS.PTRX_OSTYPE,PTRX_DUMMYPASSWORDS.PTRX_TIME,PTRX_DUMMYPASSWORDS.PTRX_DNSN,PTRX_DUMMYPASSWORDS.PTRX_DEPT,PTRX_DUMMYPASSWORDS.	PTRX_LOTN,PTRX_DUMMYPASSWORDS.C1,PTRX_DUMMYPASSWORDS.C2,PTRX_DUMMYPASSWORDS.C3,PTRX_DUMMYPASSWORDS.C4,PTRX_DUMMYPASSWORDS.C5,PTRX_DUMMYPASSWORDS.C6,PTRX_DUMMYPASSWORDS.C7,PTRX_DUMMYPASSWORDS.C8,PTRX_DUMMYPASSWORDS.C9,PTRX_DUMMYPASSWORDS.C10,PTRX_DUMMYPASSWORDS.C11,PTRX_DUMMYPASSWORDS.C12,PTRX_DUMMYPASSWORDS.C13,PTRX_DUMMYPASSWORDS.C14,PTRX_DUMMYPASSWORDS.C15,PTRX_DUMMYPASSWORDS.C16,PTRX_DUMMYPASSWORDS.C17,PTRX_DUMMYPASSWORDS.C18,PTRX_DUMMYPASSWORDS.C19,PTRX_DUMMYPASSWORDS.C20,PTRX_DUMMYPASSWORDS.C21,PTRX_DUMMYPASSWORDS.C22,PTRX_DUMMYPASSWORDS.C23,PTRX_DUMMYPASSWORDS.C24,PTRX_DUMMYPASSWORDS.A1,PTRX_DUMMYPASSWORDS.A2,PTRX_DUMMYPASSWORDS.A3,PTRX_DUMMYPASSWORDS.A4,PTRX_DUMMYPASSWORDS.A5,PTRX_DUMMYPASSWORDS.A6,PTRX_DUMMYPASSWORDS.A7,PTRX_DUMMYPASSWORDS.A8,PTRX_DUMMYPASSWORDS.A9,PTRX_DUMMYPASSWORDS.A10,PTRX_DUMMYPASSWORDS.A11,PTRX_DUMMYPASSWORDS.A12,PTRX_DUMMYPASSWORDS.A13,PTRX_DUMMYPASSWORDS.A14,PTRX_DUMMYPASSWORDS.A15,PTRX_DUMMYPASSWORDS.A16,PTRX_DUMMYPASSWORDS.A17,PTRX_DUMMYPASSWORDS.A18,PTRX_DUMMYPASSWORDS.A19,PTRX_DUMMYPASSWORDS.A20,PTRX_DUMMYPASSWORDS.A21,PTRX_DUMMYPASSWORDS.A22,PTRX_DUMMYPASSWORDS.A23,PTRX_DUMMYPASSWORDS.A24,PTRX_DUMMYPASSWORDS.PTRX_NOTES from PTRX_DUMMYPASSWORDS;");
		sb.append(" END;");
		sb.append(" $$ LANGUAGE plpgsql;");
		
		return sb.toString();
	}

}
