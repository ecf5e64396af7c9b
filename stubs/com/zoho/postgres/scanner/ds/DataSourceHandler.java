// Stand-in for the database scanner's connection source: a PostgreSQL data source from url, username and password.
package com.zoho.postgres.scanner.ds;

import org.postgresql.ds.PGSimpleDataSource;

import java.util.Properties;
import javax.sql.DataSource;

public class DataSourceHandler {
    public static DataSource createDataSource(Properties dbProps) {
        PGSimpleDataSource ds = new PGSimpleDataSource();
        ds.setURL(dbProps.getProperty("url"));
        ds.setUser(dbProps.getProperty("username"));
        ds.setPassword(dbProps.getProperty("password"));
        return ds;
    }
}
