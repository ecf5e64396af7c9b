// Stand-in for the Sybase jConnect 4 JDBC driver: the driver is not shipped, so no Sybase connection can be opened.
package com.sybase.jdbc4.jdbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class SybDriver implements Driver {

    static {
        try {
            DriverManager.registerDriver(new SybDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        // A matching URL always fails with state 08001 here, unlike jConnect, which opens the
        // database connection.
        throw new SQLException("Sybase jConnect driver is not available in this build; cannot connect to " + url, "08001");
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith("jdbc:sybase:");
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 0;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
