// Stand-in for the framework's database adapter type (what RelationalAPI.getDBAdapter() returns).
package com.adventnet.db.adapter;

import java.sql.Connection;
import java.sql.SQLException;

public interface DBAdapter {
    SQLGenerator getSQLGenerator();
    String getDBName(Connection connection) throws SQLException;
    boolean isBundledDB();
    /** The connection settings: url, username, password. */
    java.util.Properties getDBProps();
    /** Takes new connection settings (url, username, password) for the connections made from now on. */
    void initialize(java.util.Properties props);
    /** The backup of this database. */
    BackupHandler getBackupHandler();
    /** Gives the database user a new password. */
    void changePassword(String user, String oldPassword, String newPassword, Connection connection) throws SQLException;
}
