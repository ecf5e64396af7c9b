package com.adventnet.passtrix.utils;

import com.adventnet.db.api.RelationalAPI;

import java.sql.Connection;
import java.sql.Statement;

/**
 * The stored functions the queries call when the database is MySQL, made again at each start
 * (the MySQL counterparts of PGSQLServerFunctions that return a single value).
 */
public class MySQLServerFunction {

    public static final String sqlFunctionGetOwnerIdCheck = "DROP FUNCTION IF EXISTS getOwnerIds";

    /** The owners of a resource group: its creator and the users and group members with complete access, comma separated. */
    public static final String sqlFunctionGetOwnerId = "CREATE FUNCTION getOwnerIds (grpId BIGINT) RETURNS TEXT READS SQL DATA"
            + "\nRETURN (SELECT GROUP_CONCAT(USERID SEPARATOR ',') FROM ("
            + " SELECT USERID AS USERID FROM Ptrx_ResourceGroup WHERE GROUPID = grpId"
            + " UNION ALL SELECT SHAREDUSERID AS USERID FROM Ptrx_ResGrpUser WHERE ACCESSTYPE LIKE 'complete' AND GROUPID = grpId"
            + " UNION ALL SELECT Ptrx_UserGroupMembers.USERID AS USERID FROM Ptrx_ResGrpUserGroup INNER JOIN Ptrx_UserGroupMembers"
            + " ON Ptrx_ResGrpUserGroup.USERGROUPID = Ptrx_UserGroupMembers.USERGROUPID WHERE Ptrx_ResGrpUserGroup.ACCESSTYPE = 'complete'"
            + " AND Ptrx_ResGrpUserGroup.GROUPID = grpId) AS USERTABLE)";

    public static final String sqlFunctionisNumericCheck = "DROP FUNCTION IF EXISTS ISNUMERIC";

    public static final String sqlFunctionisNumeric = "CREATE FUNCTION ISNUMERIC (val TEXT) RETURNS BOOLEAN DETERMINISTIC"
            + "\nRETURN val REGEXP '^[-+]?([0-9]+[.]?[0-9]*|[.][0-9]+)([eE][-+]?[0-9]+)?$'";

    public static void createSQLFunctions() throws Exception {
        try (Connection conn = RelationalAPI.getInstance().getConnection(); Statement stmt = conn.createStatement()) {
            stmt.execute(sqlFunctionGetOwnerIdCheck);
            stmt.execute(sqlFunctionGetOwnerId);
            stmt.execute(sqlFunctionisNumericCheck);
            stmt.execute(sqlFunctionisNumeric);
        }
    }
}
