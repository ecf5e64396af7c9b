// Stand-in for the framework's PostgreSQL helper: the superuser's password.
package com.adventnet.db.adapter.postgres;

public class PostgresUtil {
    /** The password of the database superuser (system property db.superuser.password, else the connection's password, else ""). */
    public static String getSuperUserPasswordFromDB() {
        return System.getProperty("db.superuser.password", System.getProperty("db.password", ""));
    }
}
