// Stand-in for the framework's persistence start-up settings (com.adventnet.persistence.PersistenceInitializer): where the database settings file is.
package com.adventnet.persistence;

import java.io.File;

public class PersistenceInitializer {
    private PersistenceInitializer() { }

    /** conf/database_params.conf under the server home. */
    public static String getDBParamsFilePath() {
        return System.getProperty("server.home") + File.separator + "conf" + File.separator + "database_params.conf";
    }

    /** The settings of the named database: conf/<dbName>/database_params.conf when there is one, else the database settings file (empty when unreadable). */
    public static java.util.Properties getConfigurationProps(String dbName) {
        File f = new File(System.getProperty("server.home") + File.separator + "conf" + File.separator + dbName + File.separator + "database_params.conf");
        java.util.Properties props = new java.util.Properties();
        try (java.io.InputStream in = new java.io.FileInputStream(f.exists() ? f.getPath() : getDBParamsFilePath())) {
            props.load(in);
        } catch (java.io.IOException e) {
            java.util.logging.Logger.getLogger(PersistenceInitializer.class.getName()).log(java.util.logging.Level.FINE, "No settings of " + dbName, e);
        }
        return props;
    }

    /** A persistence setting (DBName, SeqGenBatchSize, SeqGenStartValue ...): its value in the database settings file, null when unset; DBName, unless set there, is postgres, the stand-in's database. */
    public static String getConfigurationValue(String name) {
        java.util.Properties props = new java.util.Properties();
        try (java.io.InputStream in = new java.io.FileInputStream(getDBParamsFilePath())) {
            props.load(in);
        } catch (java.io.IOException e) {
            java.util.logging.Logger.getLogger(PersistenceInitializer.class.getName()).log(java.util.logging.Level.FINE, "No database settings file", e);
        }
        String value = props.getProperty(name);
        return value == null && "DBName".equals(name) ? "postgres" : value;
    }
}
