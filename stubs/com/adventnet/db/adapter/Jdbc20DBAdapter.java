// Stand-in for the framework's JDBC database adapter, here for PostgreSQL.
package com.adventnet.db.adapter;

import com.adventnet.db.adapter.postgres.PostgresSQLGenerator;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * The SQL generator is the class named by the db.sqlgenerator system property (the program's
 * own generator, for instance), else PostgresSQLGenerator.
 */
public class Jdbc20DBAdapter implements DBAdapter {
    private SQLGenerator generator;

    public Jdbc20DBAdapter() { }

    public synchronized SQLGenerator getSQLGenerator() {
        if (generator == null) {
            String cls = System.getProperty("db.sqlgenerator");
            try {
                generator = cls == null ? new PostgresSQLGenerator() : (SQLGenerator) Class.forName(cls).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot make SQL generator " + cls, e);
            }
        }
        return generator;
    }

    public java.util.Properties getDBProps() {
        java.util.Properties p = new java.util.Properties();
        p.setProperty("url", com.adventnet.db.api.RelationalAPI.getURL());
        p.setProperty("username", System.getProperty("db.user", "postgres"));
        if (System.getProperty("db.password") != null) p.setProperty("password", System.getProperty("db.password"));
        return p;
    }

    public void initialize(java.util.Properties props) {
        if (props == null) return;
        if (props.getProperty("url") != null) System.setProperty("db.url", props.getProperty("url"));
        if (props.getProperty("username") != null) System.setProperty("db.user", props.getProperty("username"));
        if (props.getProperty("password") != null) System.setProperty("db.password", props.getProperty("password"));
    }

    /** Server, Port (Integer) and DBName of a jdbc:postgresql://host[:port]/name URL. */
    public java.util.Map<String, Object> splitConnectionURL(String url) {
        java.util.Map<String, Object> m = new java.util.HashMap<>();
        java.util.regex.Matcher x = java.util.regex.Pattern.compile("^jdbc:\\w+://([^:/?]+)(?::(\\d+))?/([^?;]*)").matcher(url == null ? "" : url);
        if (x.find()) {
            m.put("Server", x.group(1));
            m.put("Port", x.group(2) == null ? 5432 : Integer.parseInt(x.group(2)));
            m.put("DBName", x.group(3));
        }
        return m;
    }

    public String getDBName(Connection connection) throws SQLException { return connection.getCatalog(); }

    /** A pg_dump backup of the database. */
    public BackupHandler getBackupHandler() { return new BackupHandler(); }

    /** PostgreSQL needs no old password; the new one is hashed by the driver before it is sent. */
    public void changePassword(String user, String oldPassword, String newPassword, Connection connection) throws SQLException {
        connection.unwrap(org.postgresql.PGConnection.class).alterUserPassword(user, newPassword.toCharArray(), null);
    }

    /** The database is one the machine runs, not one shipped with the product. */
    public boolean isBundledDB() { return false; }
}
