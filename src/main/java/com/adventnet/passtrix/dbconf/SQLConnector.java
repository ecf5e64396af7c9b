/*
 * Opens a JDBC connection from a JSON description of a database. It loads the named driver from
 * its JAR, adjusts JVM-wide system properties, then asks the driver to connect. A static
 * initializer reads the keystore file and password once from the server XML hash. For SSL
 * connections of the postgresql, mysql and sybase sync types these are written into the
 * javax.net.ssl properties, and for non-SSL ones they are removed. Because these properties are
 * process-wide, a connect call affects later SSL use across the JVM until unloadSystemProperties
 * or another connect changes them. Failures surface as a null connection, with the reason kept in
 * errorMessage.
 */
package com.adventnet.passtrix.dbconf;

import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.dbconf.util.DBConfigurationUtil;
import com.adventnet.passtrix.utils.LDAPImport;

import java.io.File;
import java.sql.Connection;
import java.sql.Driver;
import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONObject;

public class SQLConnector {

    private static Logger logger = Logger.getLogger(SQLConnector.class.getName());
    private static String keyStorePath;
    private static String keyStorePass;

    static {
        // Empty defaults are set before loading, so the fields keep them if reading the server XML
        // hash throws; that failure is only logged.
        keyStorePath="";
        keyStorePass="";
        loadKeyStoreDetails();
    }

    /**
     * Per-instance and never cleared on success; it holds the localized driver error or the
     * exception message from the last failed connect, so read it only after a null result.
     */
    public String errorMessage = "";

    private static void loadKeyStoreDetails() {

        logger.log(Level.FINEST,"Going to load KeyStore Details");

        try {
            Hashtable hash = LDAPImport.getServerXmlHash();
            // The keystore file is resolved against the parent of the working directory, e.g. a
            // keystoreFile of conf/x.keystore becomes ../conf/x.keystore.
            keyStorePath= ".." + File.separator + hash.get("keystoreFile");
            keyStorePass = (String)hash.get("keystorePass");
        } catch(Exception e) {
            logger.log(Level.SEVERE,e.getMessage(),e);
        }

        logger.log(Level.FINEST,"Returning loadKeyStoreDetails");
    }

    /**
     * A null dbDetails returns null at once without touching errorMessage or any system property.
     */
    public Connection connect(JSONObject dbDetails) {
        
        Connection con = null;

        try {
            if(dbDetails == null) {
                return con;
            }

            Driver driver = DBConfigurationUtil.loadDriverJar((String) dbDetails.get("Driver JAR"), (String) dbDetails.get("Driver Class Name"));

            if(driver == null) {
                logger.log(Level.SEVERE,"Invalid Driver JAR");

                errorMessage = I18NUserUtil.getMsg("java.SQL_PasswordReset.error_loading_driver_jar", new String[]{(String) dbDetails.get("Driver Class Name"),(String)dbDetails.get("Driver JAR")});
                logger.log(Level.SEVERE, errorMessage);

                return con;
            }

            // Keystore handling and the custom properties run only when a System Properties entry
            // exists; otherwise whatever an earlier call left in the JVM stays in place.
            if(dbDetails.get("System Properties") != null)
                loadSystemProperties((Properties) dbDetails.get("System Properties"),(String) dbDetails.get("Sync Type"),(Boolean) dbDetails.get("Is SSL"));

            // The system properties are set before this call so the driver sees them when it opens
            // the connection.
            con = driver.connect((String) dbDetails.get("Connection URL"),(Properties) dbDetails.get("Connection Properties"));
        } catch(Exception e) {
            errorMessage = e.getMessage();
            logger.log(Level.SEVERE,e.getMessage(),e);
        }

        return con;
    }

    /**
     * Reverses what loadSystemProperties applied, using DBConfigurationUtil; a null
     * systemProperties makes this a no-op.
     */
    public static void unloadSystemProperties(Properties systemProperties,Properties oldProperties) {

        if(systemProperties != null) {
            DBConfigurationUtil.removeJDBCSystemProperties(systemProperties,oldProperties);
        }
    }

    private static void loadSystemProperties(Properties properties,String syncType,boolean isSSLCon) {

        logger.log(Level.FINEST,"Going to load System Properties");

        // Keystore properties are applied or removed first, so an entry in properties with the
        // same javax.net.ssl key overrides them.
        if(isSSLCon) {
            addKeyStoreProperties(syncType);
        } else {
            removeKeyStoreProperties(syncType);
        }

        if(properties != null && !properties.isEmpty()) {
            for(String key : properties.stringPropertyNames()) {
                System.setProperty(key,properties.getProperty(key));
            }
        }

        logger.log(Level.FINEST,"Returning from loadSystemProperties");
    }

    private static void addKeyStoreProperties(String syncType) {
        logger.log(Level.FINEST,"Going to load Key Store System Properties");

        // postgresql falls through to mysql and gets both key store and trust store, sybase gets
        // only the trust store, and any other sync type leaves these properties untouched.
        switch(syncType) {

            case "postgresql":

            case "mysql" :

                System.setProperty("javax.net.ssl.keyStore",keyStorePath);
                System.setProperty("javax.net.ssl.keyStorePassword",keyStorePass);

                System.setProperty("javax.net.ssl.trustStore",keyStorePath);
                System.setProperty("javax.net.ssl.trustStorePassword",keyStorePass);

                break;

            case "sybase" :

                System.setProperty("javax.net.ssl.trustStore",keyStorePath);
                System.setProperty("javax.net.ssl.trustStorePassword",keyStorePass);

                break;

        }

        logger.log(Level.FINEST,"Returning from addKeyStoreProperties");
    }

    private static void removeKeyStoreProperties(String syncType) {
        logger.log(Level.FINEST,"Going to remove Key Store System Properties");

        // Removals act on the JVM's current property set, which is then reinstalled with
        // System.setProperties.
        Properties properties = System.getProperties();

        switch(syncType) {

            case "postgresql":

            case "mysql" :

                properties.remove("javax.net.ssl.keyStore");
                properties.remove("javax.net.ssl.keyStorePassword");

                properties.remove("javax.net.ssl.trustStore");
                properties.remove("javax.net.ssl.trustStorePassword");

                System.setProperties(properties);

                break;

            case "sybase" :

                properties.remove("javax.net.ssl.trustStore");
                properties.remove("javax.net.ssl.trustStorePassword");

                System.setProperties(properties);

                break;

        }

        logger.log(Level.FINEST,"Returning from removeKeyStoreProperties");
    }
}
