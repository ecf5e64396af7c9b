/*
 * Provides the static helpers that run around a product upgrade. Before the upgrade they adjust
 * the classpath and set system properties. After it they clean up the database and filesystem,
 * fill audit and language tables, and diff data dictionaries. Server role, database type and
 * several conf files are read on first use and cached in static fields, so later calls see the
 * files as they were at that first read. doDefaultPreProcessorTasks stores the old build number in
 * the OLD_BUILD_VERSION system property, which the post-processing steps read back, so it must run
 * first in the same JVM. The diff helpers return a three-slot array of added, modified and dropped
 * tables, and the article and drop-table helpers index into it by position.
 */
package com.adventnet.passtrix.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.GroupByColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ProductUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.ConfigurationUtil;
import com.adventnet.passtrix.utils.FOSUtils;
import com.adventnet.passtrix.utils.HAUtils;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PMPApplicationResourcesUtil;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.passtrix.utils.StandAloneUtils;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.PersistenceInitializer;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.UpdateManagerUtil;
import com.adventnet.persistence.xml.Xml2DoConverter;
import com.zoho.dddiff.AddedElement;
import com.zoho.dddiff.DataDictionaryAggregator;
import com.zoho.dddiff.DataDictionaryDiff;
import com.zoho.dddiff.DeletedElement;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PMPSPUtil {
    /**
     * Set to true by the static initializer when os.name contains "windows"; copy64BitDll checks
     * it.
     */
    public static boolean isWindows = false;
    /**
     * Cached result of isSecondaryServer. It is only recomputed while serverStr is still null.
     */
    private static boolean isSlaveServer = false;
    /**
     * Last line of serverstate.conf, cached on first read. It is shared by isSecondaryServer and
     * isROServer, so whichever runs first fixes the value for both.
     */
    private static String serverStr = null;
    private static final String SEPARATOR = File.separator;
    private static Logger log = Logger.getLogger(PMPSPUtil.class.getName());
    /**
     * Captured once at class load; every conf, lib and native path here is built from it, except
     * where a method reads server.dir instead.
     */
    public static String home = System.getProperty("user.dir");
    public static boolean isMSSQL = false;
    /**
     * Cached by getDBName. It stays null, and the file is re-parsed on each call, until a DBName
     * entry is found.
     */
    private static String dbName = null;
    /**
     * First diff computed by getDataDictionaryDiff; later calls return it whatever URLs they pass.
     */
    private static DataDictionaryDiff dataDicDiff = null;
    /**
     * Filled lazily by getDBProps. Once it holds any entry, the file is never read again.
     */
    private static Properties dbProps = new Properties();
    public static boolean isPGSQL = false;

    /**
     * Held in memory only; it starts empty and changes only through setSuperAdminPassword.
     */
    private static String superUserPassword = "";

    static {
        // Any failure here, such as a missing customer-config.xml in getDBName, is printed and
        // swallowed. The class still loads, with isMSSQL and isPGSQL left false.
        try {
            log.info("PMPSPUtil static variables initialized...");
            String osname = System.getProperty("os.name").toLowerCase();
            isWindows = osname.indexOf("windows") != -1 ? (true) : isWindows;
            // Reads serverstate.conf and primes serverStr, so the first explicit isSecondaryServer
            // or isROServer call does not touch the file again.
            isSlaveServer = isSecondaryServer();
            dbName = getDBName();
            isMSSQL = dbName != null && dbName.equals("mssql") ? true : false;
            isPGSQL = dbName != null && "postgres".equals(dbName) ? true : false;

            log.log(Level.INFO, "Running  in OS : " + osname + " isWindows : " + isWindows + " using DB : " + dbName);
            log.log(Level.INFO, "PMP Home Directory : " + home);
        } catch (Exception e) {
            log.info("Exception Occurred while initializing PMPSPUtil staticvariables.");
            e.printStackTrace();
        }

    }

    /**
     * Runs the pre-upgrade setup in a fixed order. Crypto and JDBC driver jars are added to the
     * classpath first, then system properties are set, and setDBHome runs last.
     * setOldBuildVersionNo throws NullPointerException if versionNumber is null, because
     * System.setProperty rejects null values. setDBHome throws if customer-config.xml is missing.
     */
    public static void doDefaultPreProcessorTasks(String versionNumber) throws Exception {
        setCustomCryptoJarsInClasspath();
        System.setProperty("ppminstall", "true");
        addJTDSInClasspath();
        addMSSQLJDBCInClasspath();
        setJTDSSystemProp();
        // Must happen before any post-processing step, since updateOldBuildNumberInConf,
        // deleteJsCssFolder and addSystemAudit read this property back.
        setOldBuildVersionNo(versionNumber);
        setDBHome();
    }

    /**
     * Stores the pre-upgrade build number as the OLD_BUILD_VERSION row of Ptrx_Configuration,
     * updating the row if it exists and adding it otherwise.
     */
    public static void updateOldBuildNumberInConf() throws Exception {
        String oldBuildNumber = getOldBuildVersionNo();
        // Skips the write when the property was never set or holds the literal text "null".
        if (oldBuildNumber != null && !"null".equals(oldBuildNumber)) {
            Row confRow = new Row("Ptrx_Configuration");
            confRow.set("USERID", 1);
            confRow.set("CONFKEY", "OLD_BUILD_VERSION");
            confRow.set("CONFVALUE", oldBuildNumber);
            confRow.set("CONFMESSAGE", "Previous Build Number");

            Criteria criteria = new Criteria(new Column("Ptrx_Configuration", "CONFKEY"), "OLD_BUILD_VERSION", 0);
            DataObject confDataObj = PersistenceHandler.getObjects("Ptrx_Configuration", criteria);
            // containsTable is false when the criteria matched no row, which is how the add path
            // is chosen.
            if (confDataObj.containsTable("Ptrx_Configuration")) {
                confDataObj.updateRow(confRow);
            } else {
                confDataObj.addRow(confRow);
            }
            PersistenceHandler.persistence.update(confDataObj);
        }
    }

    /**
     * Runs the post-upgrade steps in order. Default flags come first, then the configuration row,
     * then writes to the configuration and audit tables that only a non-secondary server performs,
     * then filesystem and table clean-up. Any exception stops the remaining steps.
     */
    public static void doDefaultPostProcessorTasks() throws Exception {
        // Points the cached persistence handle at the plain persistence instance before any of the
        // following steps use PersistenceHandler.
        PersistenceHandler.cachedPersistence = PersistenceHandler.persistence;
        initializePMPDefaultValues();
        updateOldBuildNumberInConf();
        // A secondary server skips these writes; clearOldValuesFromDB makes the same check
        // internally.
        if (!isSecondaryServer()) {
            ConfigurationUtil.addConfiguration();
            addAuditConfiguration();
            updateAuditLangMappingForNewAuditEntries();
        }
        deleteJsCssFolder();
        clearOldValuesFromDB();
        updateJSFileNamesInMickeyClientTables();
    }

    /**
     * Post-upgrade file work only: removes the old build's versioned JS, CSS and PKI folders.
     */
    public static void doDefaultPostProcessorFileJobs() throws Exception {
        deleteJsCssFolder();
    }

    /**
     * On a secondary server this does nothing. Otherwise it deletes personal views and
     * ACTableColumns rows and records a system audit, in that order.
     */
    public static void clearOldValuesFromDB() throws Exception {
        if (!isSecondaryServer()) {
            removePersonalViews();
            removeACTableDetails();
            addSystemAudit();
        }
    }

    /**
     * Reads conf/PassTrix/support.xml under the current user.dir and returns the static_text of
     * the last ACColumnConfiguration element whose displayname is "Build Number". For example, two
     * such elements with static_text 100 and 200 yield "200". If no element matches, it returns an
     * empty string. If the file is missing or unparseable, it returns null.
     */
    public static String getServerNumber() {
        String toRet = "";
        try {
            log.log(Level.INFO, "PMPUpgradePackPreProcessor getServerNumber");
            // This local shadows the static home, so the path reflects user.dir at call time
            // rather than at class load.
            String home = System.getProperty("user.dir");
            String fileName = home + File.separator + "conf" + File.separator + "PassTrix" + File.separator
                    + "support.xml";
            File supportxml = new File(fileName);
            if (!supportxml.exists()) {
                throw new FileNotFoundException("Specified File Not Found :: " + fileName);
            }
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            // External entities are switched off before parsing, so the DOM parser does not
            // resolve external entity references in support.xml.
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            docBuilderFactory.setExpandEntityReferences(false);
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            Document doc = docBuilder.parse(supportxml);

            Element root = doc.getDocumentElement();
            NodeList colList = root.getElementsByTagName("ACColumnConfiguration");
            int length = colList.getLength();
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    Element connectorEl = (Element) colList.item(i);
                    if (connectorEl != null) {
                        String dispName = connectorEl.getAttribute("displayname");
                        // getAttribute returns an empty string for a missing attribute, so
                        // elements without displayname simply fail the equals check.
                        toRet = dispName != null && dispName.equals("Build Number") ? connectorEl
                                .getAttribute("static_text") : toRet;
                    }
                }
            }
            return toRet;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Same lookup as getServerNumber: the last "Build Number" element wins, no match gives an
     * empty string and any failure gives null. The path here comes from the static home captured
     * at class load.
     */
    public static String getLatestServerNumber() {
        String latestBuildNumber = "";
        try {
            log.log(Level.INFO, "PMPUpgradePackPreProcessor Latest Server Number");
            String fileName = home + File.separator + "conf" + File.separator + "PassTrix" + File.separator
                    + "support.xml";
            log.info("Latest Server Number fetched from : " + fileName);
            File supportxml = new File(fileName);
            if (!supportxml.exists()) {
                throw new FileNotFoundException("Specified File Not Found :: " + fileName);
            }
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            docBuilderFactory.setExpandEntityReferences(false);
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            Document doc = docBuilder.parse(supportxml);

            Element root = doc.getDocumentElement();
            NodeList colList = root.getElementsByTagName("ACColumnConfiguration");
            int length = colList.getLength();
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    Element connectorEl = (Element) colList.item(i);
                    if (connectorEl != null) {
                        String dispName = connectorEl.getAttribute("displayname");
                        latestBuildNumber = dispName != null && dispName.equals("Build Number") ? connectorEl
                                .getAttribute("static_text") : latestBuildNumber;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        log.info("Latest Build Number returned is " + latestBuildNumber);
        return latestBuildNumber;
    }

    /**
     * Launches the first browser in the list that the which command finds (exit status 0) and
     * passes it the URL. If none is found, nothing happens. Exec failures, for example on a system
     * without which, are printed and ignored.
     */
    public static void openURL(String url) {
        try {
            String browsers[] = { "firefox", "google-chrome", "opera", "konqueror", "epiphany", "mozilla", "netscape" };
            String browser = null;
            // The loop stops as soon as browser is set, so earlier entries in the array take
            // priority.
            for (int count = 0; count < browsers.length && browser == null; count++) {
                if (Runtime.getRuntime().exec(new String[] { "which", browsers[count] }).waitFor() == 0) {
                    browser = browsers[count];
                }
            }
            if (browser != null) {
                // The process is started without waiting on it or reading its output.
                Runtime.getRuntime().exec(new String[] { browser, url });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * versionNumber must not be null: System.setProperty throws NullPointerException for a null
     * value.
     */
    private static void setOldBuildVersionNo(String versionNumber) {
        log.log(Level.INFO, "PMPUpgradeProcessor.setOldBuildVersionNo() : PMP build version - " + versionNumber);
        System.setProperty("OLD_BUILD_VERSION", versionNumber);
    }

    /**
     * Reports whether the cached server state equals "slave". The state file is read only on the
     * first call, unless the static initializer already read it.
     */
    public static boolean isSecondaryServer() {
        if (serverStr == null) {
            serverStr = getServerState();
            isSlaveServer = serverStr.equals("slave") ? true : false;
        }
        return isSlaveServer;
    }

    /**
     * Overwrites the in-memory value; getSuperAdminPassword returns whatever was stored last, or
     * an empty string if nothing was.
     */
    public static void setSuperAdminPassword(String superUserPass) {
        superUserPassword = superUserPass;
    }

    public static String getSuperAdminPassword() {
        return superUserPassword;
    }

    // The last line of serverstate.conf holds the state; defaults to "master".
    private static String getServerState() {
        // A missing file or a read error leaves the default. An empty file also keeps the default,
        // because the loop body never runs.
        String fileName = home + File.separator + "conf" + File.separator + "serverstate.conf";
        File f = new File(fileName);
        BufferedReader br = null;
        String record = null;
        String serverState = "master";
        try {
            if (f.exists()) {
                FileReader fis = new FileReader(f);
                br = new BufferedReader(fis);
                record = br.readLine();
                // Each line overwrites serverState. For a file with lines "master" then "slave",
                // the result is "slave".
                while (record != null) {
                    serverState = record;
                    record = br.readLine();
                }
            }
        } catch (Exception e) {
            log.info("Exception while checking serverstate conf file");
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    log.info("Exception while buffer close");
                }
            }
        }
        return serverState;
    }

    /**
     * Uses the database connection that QueryUtil provides itself.
     */
    public static boolean isPublicationAvailable() {
        return isPublicationAvailable(true);
    }

    /**
     * Only an mssql database is checked. On any other database, or on any query or connection
     * failure, the result is false. True means sys.databases lists a database named
     * pmpdistribution.
     */
    public static boolean isPublicationAvailable(boolean createConnectionUsingRelationalApi) {
        boolean isPublicationAvailable = false;
        if (isMSSQL) {
            QueryUtil quObj = new QueryUtil();
            ResultSet dataSet = null;
            String query = null;
            try {
                // When false, a JDBC connection is built from the url, username, password and
                // drivername keys of database_params.conf. It is handed to QueryUtil instead of
                // the relational API connection.
                if (!createConnectionUsingRelationalApi) {
                    Properties prop = new Properties();
                    String src = home + File.separator + "conf" + File.separator + "database_params.conf";
                    prop.load(new FileInputStream(src));
                    String url = prop.getProperty("url");
                    String userName = prop.getProperty("username");
                    String pwd = prop.getProperty("password");
                    Class.forName(prop.getProperty("drivername"));
                    quObj.setConnection(DriverManager.getConnection(url, userName, pwd));
                }
                // The LIKE pattern contains no wildcard, so only a database with exactly that name
                // matches.
                query = "select name from sys.databases where name like 'pmpdistribution'";
                dataSet = quObj.executeQuery(query);
                if (dataSet.next()) {
                    isPublicationAvailable = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                quObj.safeClose(dataSet);
            }
        }
        return isPublicationAvailable;
    }

    /**
     * Sets the db.home system property from the DBName in customer-config.xml. For mysql it
     * becomes home/mysql and for postgres home/pgsql. For any other name, including mssql, isMSSQL
     * is set and db.home holds the database name itself.
     */
    public static void setDBHome() throws Exception {
        String dbHome = home + File.separator + "pgsql";
        String fileName = home + File.separator + "conf" + File.separator + "customer-config.xml";
        File persistenceConf = new File(fileName);
        if (!persistenceConf.exists()) {
            throw new FileNotFoundException("Specified File Not Found :: " + fileName);
        }
        dbHome = getDBName();
        log.info(" : : : - - - DB USED is - - - : : : " + dbHome);
        // The value assigned from getDBName replaces the home/pgsql default computed above before
        // it is used.
        if ("mysql".equals(dbHome)) {
            dbHome = home + File.separator + "mysql";
        } else if ("postgres".equals(dbHome)) {
            dbHome = home + File.separator + "pgsql";
        } else {
            isMSSQL = true;
        }
        System.setProperty("db.home", dbHome);
        log.info(" : : : - - - DB HOME set is - - - : : : " + dbHome);
    }

    /**
     * Returns the value attribute of the first configuration element named DBName in
     * customer-config.xml, for example "postgres" for name="DBName" value="postgres". A found
     * value is cached. The method throws if the file is missing and returns null if no such
     * element exists.
     */
    public static String getDBName() throws Exception {
        if (dbName != null) {
            return dbName;
        }
        String fileName = home + File.separator + "conf" + File.separator + "customer-config.xml";
        File custConf = new File(fileName);
        if (!custConf.exists()) {
            throw new FileNotFoundException("Specified File Not Found :: " + fileName);
        }
        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        docBuilderFactory.setExpandEntityReferences(false);
        DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
        Document doc = docBuilder.parse(custConf);

        Element root = doc.getDocumentElement();

        NodeList colList = root.getElementsByTagName("configuration");
        int length = colList.getLength();
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                Element connectorEl = (Element) colList.item(i);
                if (connectorEl != null) {
                    String dispName = connectorEl.getAttribute("name");
                    // The loop breaks after the first match, so later DBName entries are ignored.
                    if (dispName != null && dispName.equals("DBName")) {
                        dbName = connectorEl.getAttribute("value");
                        log.info(" : : : - - - Database Name - - - : : : " + dbName);
                        break;
                    }
                }
            }
        }
        return dbName;
    }

    /**
     * Sets jsse.enableCBCProtection to false for the whole JVM. Any TLS connection opened later in
     * this process sees the setting.
     */
    public static void setJTDSSystemProp() {
        log.log(Level.INFO, "Going to set system property - jsse.enableCBCProtection=false");
        System.setProperty("jsse.enableCBCProtection", "false");
    }

    // Adds the jar to the system class loader through the protected addURL method.
    public static void addJTDSInClasspath() {
        URLClassLoader urlClassLoader;
        URL jarFileUrl;
        try {
            File jarFile = new File(home + SEPARATOR + "lib" + SEPARATOR + "jtds-1.3.1.jar");
            jarFileUrl = jarFile.toURI().toURL();
            // Requires the system class loader to be a URLClassLoader. Otherwise the cast throws
            // ClassCastException, which is only logged, and the jar is not added.
            urlClassLoader = (URLClassLoader) ClassLoader.getSystemClassLoader();
            Class<URLClassLoader> urlClass = URLClassLoader.class;
            Method method = urlClass.getDeclaredMethod("addURL", new Class[] { URL.class });
            method.setAccessible(true);
            method.invoke(urlClassLoader, new Object[] { jarFileUrl });
        } catch (Exception ex) {
            log.log(Level.SEVERE, "Exception in addJTDSInClasspath - Exception: " + ex.getMessage(), ex);
        }
    }

    /**
     * Same reflective addURL technique as addJTDSInClasspath, for the lib/mssql-jdbc jar. Failures
     * are only logged, and a jar path that does not exist is still added without complaint.
     */
    public static void addMSSQLJDBCInClasspath() {
        URLClassLoader urlClassLoader;
        URL jarFileUrl;
        try {
            File jarFile = new File(home + SEPARATOR + "lib" + SEPARATOR + "mssql-jdbc-8.4.1.jre8.jar");
            jarFileUrl = jarFile.toURI().toURL();
            urlClassLoader = (URLClassLoader) ClassLoader.getSystemClassLoader();
            Class<URLClassLoader> urlClass = URLClassLoader.class;
            Method method = urlClass.getDeclaredMethod("addURL", new Class[] { URL.class });
            method.setAccessible(true);
            method.invoke(urlClassLoader, new Object[] { jarFileUrl });
        } catch (Exception ex) {
            log.log(Level.SEVERE, "Exception in addMSSQLJDBCInClasspath - Exception: " + ex.getMessage(), ex);
        }
    }

    /**
     * Adds each jar named in pmped.conf to the current thread's context class loader. Each jar is
     * tried separately, so one failure does not stop the rest.
     */
    public static void setCustomCryptoJarsInClasspath() {
        ArrayList<String> cryptoJarList = getEDJarList();
        for (String jarName : cryptoJarList) {
            try {
                File jarFile = new File(home + SEPARATOR + "lib" + SEPARATOR + jarName);
                URL jarFileUrl = jarFile.toURI().toURL();

                // The context class loader is used here, not the system class loader used by the
                // JDBC driver helpers. The cast must succeed for the jar to be added.
                URLClassLoader urlClassLoader = (URLClassLoader) Thread.currentThread().getContextClassLoader();
                Class<URLClassLoader> urlClass = URLClassLoader.class;
                Method method = urlClass.getDeclaredMethod("addURL", new Class[] { URL.class });
                method.setAccessible(true);
                method.invoke(urlClassLoader, new Object[] { jarFileUrl });
            } catch (Exception ex) {
                log.log(Level.SEVERE, "Exception in setCustomCryptoJarsInClasspath: While loading Jar: " + jarName
                        + " - Exception: " + ex.getMessage(), ex);
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns the EDJARS list from pmped.conf, but only when EDCLASS names a class other than
     * PMPEncryptDecryptImpl and EDJARS is not blank. Any read error is logged and whatever has
     * been collected so far is returned, so the list can be empty but never null.
     */
    private static ArrayList<String> getEDJarList() {
        ArrayList<String> cryptoJarList = new ArrayList<String>();
        String edFileName = home + SEPARATOR + "conf" + SEPARATOR + "pmped.conf";
        try {
            File edConfFile = new File(edFileName).getCanonicalFile();
            Properties props = new Properties();
            props.load(new FileInputStream(edConfFile));
            String edClassName = props.getProperty("EDCLASS");
            if (!("com.adventnet.passtrix.ed.PMPEncryptDecryptImpl".equals(edClassName))
                    && props.containsKey("EDJARS") && !"".equals(props.getProperty("EDJARS").trim())) {
                // Entries are split on commas, trimmed, and blank ones are skipped. For example,
                // "a.jar, ,b.jar " yields [a.jar, b.jar].
                String[] edJars = props.getProperty("EDJARS").split(",");
                for (String jarName : edJars) {
                    if (!"".equals(jarName.trim())) {
                        cryptoJarList.add(jarName.trim());
                    }
                }
            }
        } catch (Exception ex) {
            log.log(Level.SEVERE, "Exception in getEDJarList: While getting PMPED Jar list - " + ex.getMessage(), ex);
            ex.printStackTrace();
        }
        return cryptoJarList;
    }

    /**
     * False on a primary server. On a mysql secondary it is true only when getSlaveStatus reports
     * -1, meaning status unknown. On other databases it is true when isHAConfirued returns false.
     * Exceptions are printed and yield false.
     */
    public static boolean isSecServerWithOutHA() {
        boolean isSecServerWithOutHA = false;
        try {
            if (isSecondaryServer()) {
                long slaveStatus = 0l;
                // Relies on dbName having been resolved already, normally by the static
                // initializer.
                if (dbName.equals("mysql")) {
                    slaveStatus = getSlaveStatus(true, true);
                    isSecServerWithOutHA = slaveStatus == -1l ? true : false;
                } else {
                    isSecServerWithOutHA = !isHAConfirued();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isSecServerWithOutHA;
    }

    /**
     * Runs a stored procedure that sets replicate_ddl to 1 on the PMP-HA merge publication.
     * Failures propagate to the caller, and the QueryUtil connection is released in the finally
     * block either way.
     */
    public static void updatePublication() throws Exception {
        QueryUtil quObj = new QueryUtil();
        try {
            String query = "EXEC sp_changemergepublication @publication = N'PMP-HA', @property = N'replicate_ddl', @value = 1;";
            quObj.execute(query);
            log.info(" Schema Change property in Publication updated...");
        } finally {
            quObj.safeClose();
        }
    }

    /**
     * Polls SQL Server Agent job activity until the snapshot job has no running entry, or until 15
     * checks have been made. Each check is followed by a 20-second sleep, so the wait is at most
     * 15 × 20 = 300 seconds. Nothing happens when the job name fails isValid.
     */
    public static void waitTillSnapShotJobComplete() {
        String jobName = HAUtils.getMSSQLSnapShotJobName();
        ResultSet resultSet = null;
        QueryUtil quObj = new QueryUtil();
        boolean jobCompleted = false;
        int retryCount = 0;
        if (isValid(jobName)) {
            String runningJobQuery = "SELECT * FROM msdb.dbo.sysjobactivity AS sja INNER JOIN msdb.dbo.sysjobs AS sj ON sja.job_id = sj.job_id  WHERE sja.start_execution_date IS NOT NULL  AND sja.stop_execution_date IS NULL AND sj.name='"
                    + jobName + "'";
            try {
                // Trace: each pass increments retryCount before querying. After the 15th query
                // still finds the job running, the method sleeps once more, and the next pass sees
                // retryCount == 15 and breaks.
                while (!jobCompleted) {
                    if (retryCount == 15) {
                        log.info("MAX retry count reached. Quitting the WAIT and proceeding...");
                        break;
                    } else {
                        retryCount = retryCount + 1;
                    }
                    resultSet = quObj.executeQuery(runningJobQuery);
                    // No row means the job has no start without a stop, which the loop treats as
                    // finished.
                    if (!resultSet.next()) {
                        log.info("Job - " + jobName + " Completed.");
                        jobCompleted = true;
                        break;
                    } else {
                        log.info("Job - " + jobName + " Running....");
                    }

                    // Any exception, including an interrupt during this sleep, ends the wait
                    // through the catch below.
                    Thread.sleep(20000);
                    log.info("Check again whether Job - " + jobName + " still Running.... " + retryCount);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                quObj.safeClose(resultSet);
            }

        }
    }

    /**
     * Returns false only when Ptrx_HighAvailability holds a row whose SERVERNAME is exactly
     * 'PMPHOST'. No such row, or a failed query, leaves the result true.
     */
    public static boolean isHAConfirued() throws Exception {
        boolean isHAConfigured = true;
        QueryUtil quObj = new QueryUtil();
        String query = null;
        ResultSet resultSet = null;
        try {
            query = "select SERVERNAME from Ptrx_HighAvailability where SERVERNAME='PMPHOST'";
            resultSet = quObj.executeQuery(query);
            if (resultSet.next()) {
                isHAConfigured = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.log(Level.SEVERE, e.getMessage(), e);
        } finally {
            quObj.safeClose(resultSet);
            quObj.safeClose();
        }
        log.info(" isHAConfigured : " + isHAConfigured);
        return isHAConfigured;
    }

    /**
     * Removes the first.backup.after.ppm input from Default_Task_Input. A DataAccessException is
     * logged at INFO and the caller continues.
     */
    public static void deleteDefaultBackupTask() {
        try {
            log.info("Entering into :: PMPUpgradePackPostProcessor :: deleteDefaultBackupTask");
            DataAccess.delete("Default_Task_Input", new Criteria(new Column("Default_Task_Input", "VARIABLE_NAME"),
                    "first.backup.after.ppm", 0));
        } catch (DataAccessException daEx) {
            log.log(Level.INFO, "Exception while deleting first.backup.after.ppm entry from Default_Task_Input..");
        }
    }

    /**
     * Sets the MSP edition flag and the PersistenceHandler database flags from the DBName
     * configuration value. The flags are only ever set to true here, never cleared.
     */
    public static void initializePMPDefaultValues() throws Exception {
        boolean isMSPEdition = FeatureEditionMapper.isMSPEdition();
        MSPUtil.setIsMSP(isMSPEdition, false);

        String dbType = PersistenceInitializer.getConfigurationValue("DBName");
        // The mssql check is case-sensitive after trimming, while the postgres check below ignores
        // case. For example, "MSSQL" sets neither flag, but "Postgres" sets isPGSQL.
        if (dbType != null && dbType.trim().equals("mssql")) {
            PersistenceHandler.isMSSQL = true;
        }

        if (dbType != null && dbType.trim().equalsIgnoreCase("postgres")) {
            PersistenceHandler.isPGSQL = true;
        }
    }

    /**
     * Deletes ViewConfiguration rows whose VIEWNAME matches the *_PERSVIEW_* pattern under the
     * criteria's comparator.
     */
    public static void removePersonalViews() throws Exception {
        Column col = new Column("ViewConfiguration", "VIEWNAME");
        Criteria crit = new Criteria(col, "*_PERSVIEW_*", 2);
        DataAccess.delete(crit);
    }

    /**
     * Fetches the ACTableColumns rows selected by the VIEWNAME criteria, marks every fetched row
     * for deletion, and persists the change. If nothing matched, nothing is written.
     */
    public static void removeACTableDetails() throws Exception {
        log.log(Level.INFO, "...calling removeACTableDetails...");

        Column col = new Column("ACTableColumns", "VIEWNAME");
        Criteria crit = new Criteria(col, (long) 22, 5);
        DataObject acTableColumns = PersistenceHandler.getObjects("ACTableColumns", crit);
        if (acTableColumns.containsTable("ACTableColumns")) {
            log.log(Level.INFO, "...Going to update ACTableColumns..");
            // A null criteria selects every ACTableColumns row held in this data object, which is
            // exactly the fetched set.
            acTableColumns.deleteRows("ACTableColumns", (Criteria) null);
            PersistenceHandler.persistence.update(acTableColumns);
            log.log(Level.INFO, "Successfully updated ACTableColumns..");
        }

    }

    /**
     * Records the upgrade as a system audit entry. Failures, such as an unreadable build number,
     * are printed and not rethrown.
     */
    public static void addSystemAudit() {
        try {
            String oldBuildNo = getOldBuildVersionNo();
            String currentBuildNumber = PersistenceHandler.getProductBuildNumber();
            // For example, an old build of 11000 and a current build of 11100 give
            // "PPM_UPDATE_11000_TO_11100". An unset property gives "PPM_UPDATE_null_TO_11100".
            String reason = "PPM_UPDATE_" + oldBuildNo + "_TO_" + currentBuildNumber;
            MSPUtil.systemAudit(MSPConstants.ppm_update, reason, currentBuildNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps each ORGANIZATIONID to a two-element array {IDRANGESTART, IDRANGEEND}. An empty table
     * gives an empty map, and a repeated id keeps the last row read.
     */
    public static HashMap<Long, Long[]> getOrganizationDetails() throws Exception {
        HashMap<Long, Long[]> orgDetailsHash = new HashMap<Long, Long[]>();
        Long[] idRange = null;
        DataObject orgDO = PersistenceHandler.getObjects("Ptrx_OrganizationDetails", null);
        if (orgDO != null) {
            Iterator<?> orgItr = orgDO.getRows("Ptrx_OrganizationDetails");
            while (orgItr.hasNext()) {
                // A fresh array per row keeps the map values from sharing one array.
                idRange = new Long[2];

                Row orgRow = (Row) orgItr.next();
                Long id = (Long) orgRow.get("ORGANIZATIONID");
                Long startId = (Long) orgRow.get("IDRANGESTART");
                Long endId = (Long) orgRow.get("IDRANGEEND");
                idRange[0] = startId;
                idRange[1] = endId;
                orgDetailsHash.put(id, idRange);
            }
        }

        return orgDetailsHash;
    }

    /**
     * Deletes the old build's versioned themes, javascript and pki folders under
     * server.dir/webapps/<home directory>. For example, OLD_BUILD_VERSION 11000 targets
     * .../themes/passtrix/V11000, .../javascript/V11000 and .../pki/V11000. Folders that do not
     * exist are silently skipped.
     */
    public static void deleteJsCssFolder() {
        String homeDir = ProductUtil.getHomeDirectory();
        // This local shadows the static home, so these paths hang off server.dir, not user.dir.
        String home = System.getProperty("server.dir");
        // If the property is unset, string concatenation gives "Vnull", and only folders with that
        // literal name would be removed.
        String oldBuildNumber = "V" + getOldBuildVersionNo();
        String oldStyleDir = home + SEPARATOR + "webapps" + SEPARATOR + homeDir + SEPARATOR + "themes" + SEPARATOR
                + "passtrix" + SEPARATOR + oldBuildNumber;
        log.log(Level.INFO, "Deleting "+oldBuildNumber+" css and image files" + oldStyleDir);
        String oldJSDir = home + SEPARATOR + "webapps" + SEPARATOR + homeDir + SEPARATOR + "javascript" + SEPARATOR
                + oldBuildNumber;
        log.log(Level.INFO, "Deleting "+oldBuildNumber+" javascript files : " + oldJSDir);
        String pkiOldVersionDir = home + SEPARATOR + "webapps" + SEPARATOR + homeDir + SEPARATOR + "pki" + SEPARATOR
                + oldBuildNumber;
        log.log(Level.INFO, "Deleting PKI"+oldBuildNumber+" javascript and css files : " + pkiOldVersionDir);
        try {
            File stylesDirName = new File(oldStyleDir);
            deleteDir(stylesDirName);
            File jsDirName = new File(oldJSDir);
            deleteDir(jsDirName);
            File pkiDirName = new File(pkiOldVersionDir);
            deleteDir(pkiDirName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removes a file, or a directory tree depth-first so each directory is emptied before its own
     * delete. Delete results are not checked, so a path that cannot be removed is left in place
     * without notice.
     */
    private static void deleteDir(File directory) {
        if (directory.isDirectory()) {
            String[] files = directory.list();
            for (String file : files) {
                deleteDir(new File(directory, file));
            }
        }
        // The directory is now empty so delete it
        directory.delete();
    }

    /**
     * Holds null until setOldBuildVersionNo has run in this JVM.
     */
    public static String getOldBuildVersionNo() {
        return System.getProperty("OLD_BUILD_VERSION");
    }

    /**
     * Rejects null, the string "null" and the empty string. Whitespace such as " " still counts as
     * valid. For a non-String argument only the null check can fail.
     */
    public static boolean isValid(Object value) {
        return (value != null && !value.equals("null") && !value.equals("")) ? true : false;
    }

    /**
     * Read from KMP_OLD_BUILD_VERSION, a property this class never sets; it is null unless
     * something else sets it.
     */
    public static String getOldBuildVersionNoKMP() {
        return System.getProperty("KMP_OLD_BUILD_VERSION");
    }

    /**
     * Only removes the old build's pki folder for the KMP side.
     */
    public static void doDefaultPostProcessorFileJobsKMP() throws Exception {
        deleteJsCssFolderKMP();
    }

    /**
     * Targets server.dir/webapps/pki/V<old KMP build>, without the home-directory segment that
     * deleteJsCssFolder uses. Exceptions are silently discarded.
     */
    public static void deleteJsCssFolderKMP() {
        String home = System.getProperty("server.dir");
        String oldBuildNumberKMP = "V" + getOldBuildVersionNoKMP();
        String oldJSDir = home + SEPARATOR + "webapps" + SEPARATOR + "pki" + SEPARATOR + oldBuildNumberKMP;
        String logString = "Deleting " + oldBuildNumberKMP + " css and javascript files" + oldJSDir;
        log.log(Level.INFO, logString);
        try {
            File jsDirName = new File(oldJSDir);
            deleteDir(jsDirName);
        } catch (Exception e) {
        }
    }

    /**
     * Attempts the delete once and logs the outcome. A failed delete is only logged, along with
     * whether the file still exists.
     */
    public static void deleteFile(String fileLocation) {
        try {
            File f = new File(fileLocation);
            if (!f.delete()) {
                log.log(Level.INFO, "Error while deleting file " + fileLocation + "\nIs file exist : " + f.exists());
                log.log(Level.INFO, "Can't able to delete \"{0}\" file.",
                        new String[] { f.getCanonicalPath() });
            } else {
                log.log(Level.INFO,
                        "PMPUpgradePackPostProcessor" + ".deleteFile : Successfully deleted the file - \"{0}\" ",
                        new String[] { f.getCanonicalPath() });
            }
        } catch (IOException e) {
            log.log(Level.INFO, "Exception occured in " + "PMPUpgradePackPostProcessor" + ".deleteFile : "
                    + e.getMessage(), e);
        }
    }

    /**
     * Files.copy without copy options fails with FileAlreadyExistsException if the target exists,
     * which is why copy64BitDll deletes the target first.
     */
    public static void copyFile(File src, File target) throws IOException {
        Files.copy(src.toPath(), target.toPath());
    }

    /**
     * Reads the sun.arch.data.model property, which holds "64" or "32" on JVMs that set it and is
     * null otherwise.
     */
    private static String getPMPBitness() {
        return System.getProperty("sun.arch.data.model");
    }

    /**
     * Writes buildNumber into STATIC_TEXT of the ACColumnConfiguration row whose COLUMNALIAS is
     * buildnumber. Invalid input, or no such row, writes nothing.
     */
    public static void updateProductBuildNumber(String buildNumber) throws Exception {
        if (isValid(buildNumber)) {
            // If several rows match, getRow picks a single one and only that row is updated.
            DataObject dataObj = PersistenceHandler.getObjects("ACColumnConfiguration", "COLUMNALIAS", "buildnumber");
            if (dataObj.containsTable("ACColumnConfiguration")) {
                Row row = dataObj.getRow("ACColumnConfiguration");
                row.set("STATIC_TEXT", buildNumber);
                dataObj.updateRow(row);
                PersistenceHandler.update(dataObj);
                log.info("Build Number updated in DB ::: " + buildNumber);
            }
        }
    }

    /**
     * Diffs the old data dictionaries (changedDataDics[0]) against the new ones
     * (changedDataDics[1]). The result is indexed by position: [0] holds AddedElement entries, [1]
     * modified table names, and [2] DeletedElement entries. The article and drop helpers below
     * read those indices.
     */
    @SuppressWarnings({ "rawtypes" })
    public static List<ArrayList>[] getAddedModifiedDroppedTables(List<URL>[] changedDataDics) throws Exception {
        List<URL> oldDDs = changedDataDics[0];
        List<URL> newDDs = changedDataDics[1];
        DataDictionaryDiff ddDiff = generateDDDiff(oldDDs.toArray(new URL[oldDDs.size()]),
                newDDs.toArray(new URL[newDDs.size()]));

        ArrayList<AddedElement> addedTableNames = new ArrayList<AddedElement>(ddDiff.getNewTables());
        ArrayList<String> modifiedTableNames = new ArrayList<String>(ddDiff.getModifiedTableNames());
        ArrayList<DeletedElement> droppedTableNames = new ArrayList<DeletedElement>(ddDiff.getDroppedTables());

        log.info(" Newly added Table Names ::: " + addedTableNames);
        log.info(" Modified Table Names ::: " + modifiedTableNames);
        log.info(" Dropped Table Names ::: " + droppedTableNames);
        return new List[] { addedTableNames, modifiedTableNames, droppedTableNames };
    }

    /**
     * Computes the diff on the first call and caches it in dataDicDiff. Later calls return the
     * cached diff even when given different URLs.
     */
    public static DataDictionaryDiff getDataDictionaryDiff(URL oldDataDictionariesPath[], URL newDataDictionariesPath[])
            throws Exception {
        if (dataDicDiff == null) {
            dataDicDiff = generateDDDiff(oldDataDictionariesPath, newDataDictionariesPath);
        }
        return dataDicDiff;
    }

    /**
     * The old aggregator's diff against the new one means "added" and "dropped" are relative to
     * the old set.
     */
    public static DataDictionaryDiff generateDDDiff(URL oldDataDictionariesPath[], URL newDataDictionariesPath[])
            throws Exception {
        DataDictionaryAggregator oldAggregator = getAggregator(oldDataDictionariesPath);
        DataDictionaryAggregator newAggregator = getAggregator(newDataDictionariesPath);
        return oldAggregator.diff(newAggregator);
    }

    /**
     * Each URL is added in array order; an empty array yields an empty aggregator.
     */
    private static DataDictionaryAggregator getAggregator(URL[] dataDictionariesPath) {
        DataDictionaryAggregator aggregator = new DataDictionaryAggregator();
        for (URL element : dataDictionariesPath) {
            aggregator.addFile(element);
        }
        return aggregator;
    }

    /**
     * Diffs the backup conf directory (old) against the current one (new). Any failure is printed
     * and yields null, so callers must handle a null diff.
     */
    public static DataDictionaryDiff generateDDDiff(String backupConfDir, String existingConfDir) {
        try {
            DataDictionaryAggregator oldAggregator = getAllDataDictionaries(backupConfDir, true);
            DataDictionaryAggregator newAggregator = getAllDataDictionaries(existingConfDir, false);
            return oldAggregator.diff(newAggregator);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds an aggregator from every data-dictionary file listed per module in
     * confDir/module.xml. The Persistence module is skipped.
     */
    public static DataDictionaryAggregator getAllDataDictionaries(String confDir, boolean isPPMConfDir)
            throws Exception {
        DataDictionaryAggregator aggregator = new DataDictionaryAggregator();
        String moduleXMLPath = confDir + File.separator + "module.xml";
        File moduleFile = new File(moduleXMLPath);
        // Only the backup (PPM) directory falls back to home/conf/module.xml when its own
        // module.xml is missing. For the live directory, a missing file makes the transform below
        // throw.
        if (!moduleFile.exists() && isPPMConfDir) {
            moduleXMLPath = home + File.separator + "conf" + File.separator + "module.xml";
            moduleFile = new File(moduleXMLPath);
            log.info("moduleXMLPath updated " + moduleXMLPath);
        }
        DataObject moduleDO = Xml2DoConverter.transform(moduleFile.toURI().toURL());
        for (Iterator modules = moduleDO.getRows("Module"); modules.hasNext();) {
            Row moduleRow = (Row) modules.next();
            String moduleName = (String) moduleRow.get("MODULENAME");
            // The Persistence module is left out, so its tables never appear in the diff.
            if (moduleName.equals("Persistence")) {
                continue;
            }
            String moduleDir = confDir + File.separator + moduleName;
            List<URL> dds = getDDFiles(moduleDir);
            for (Iterator iterator = dds.iterator(); iterator.hasNext();) {
                URL url = (URL) iterator.next();
                aggregator.addFile(url);
                log.info(" File Added to Aggregator ::: " + url);
            }
        }
        return aggregator;
    }

    /**
     * Returns the data-dictionary URLs for one module directory. When dd-files.xml exists, it
     * lists the files. Otherwise data-dictionary.xml is used alone, and if neither exists the list
     * is empty.
     */
    private static List<URL> getDDFiles(String moduleDir) throws Exception {
        List<URL> dDFiles = new ArrayList<URL>();
        String ddPath = moduleDir + File.separator + "dd-files.xml";
        File ddFile = new File(ddPath);
        if (ddFile.exists()) {
            DataObject ddFilesDO = Xml2DoConverter.transform(ddFile.toURI().toURL());
            for (Iterator ddFilesEntries = ddFilesDO.getRows("ConfFile"); ddFilesEntries.hasNext();) {
                Row ddEntry = (Row) ddFilesEntries.next();
                String DDFileName = (String) ddEntry.get("URL");
                // Each ConfFile URL entry is resolved relative to the directory containing
                // dd-files.xml, not the working directory.
                String DDFilePath = ddFile.getParent() + File.separator + DDFileName;
                File DDFile = new File(DDFilePath);
                dDFiles.add(DDFile.toURI().toURL());
            }
        } else {
            // This fallback is taken only when dd-files.xml is absent, so the two sources never
            // combine.
            ddPath = moduleDir + File.separator + "data-dictionary.xml";
            ddFile = new File(ddPath);
            if (ddFile.exists()) {
                dDFiles.add(ddFile.toURI().toURL());
                log.info("DD File Added ::: " + ddFile.toURI().toURL());
            }
        }
        return dDFiles;
    }

    /**
     * Lists user tables from sys.tables, leaving out SeqGenState, MSPSeqGenState and
     * Ptrx_ResGrpNotifyActionList. A query failure is printed, and whatever was read so far,
     * possibly nothing, is returned.
     */
    public static ArrayList<String> getTablesForReplication() {
        ArrayList<String> allTableNames = new ArrayList<String>();
        QueryUtil quObj = new QueryUtil();
        ResultSet resultSet = null;
        String tableName = null;
        String query = null;
        try {
            query = "select name from  sys.tables where is_ms_shipped=0 AND name NOT IN ('SeqGenState','MSPSeqGenState','Ptrx_ResGrpNotifyActionList')";
            resultSet = quObj.executeQuery(query);
            while (resultSet.next()) {
                tableName = String.valueOf(resultSet.getString(1));
                allTableNames.add(tableName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            quObj.safeClose(resultSet);
        }
        return allTableNames;
    }

    /**
     * Removes the publication article for every replicable table. An exception from HAUtils stops
     * the loop and propagates, leaving later tables untouched.
     */
    public static void deleteAllArticles() throws Exception {

        ArrayList<String> allTableNames = getTablesForReplication();
        log.info("Going to Delete All Articles " + allTableNames);
        if (allTableNames != null && allTableNames.size() > 0) {
            String tableName = null;
            int tablesCount = allTableNames.size();
            for (int i = 0; i < tablesCount; i++) {
                tableName = allTableNames.get(i);
                HAUtils.deleteArticlesInMSSQLPublication(tableName);
                log.info(i + " : Article Deleted for ::: " + tableName);
            }
        }
    }

    /**
     * Adds a publication article for every replicable table, in sys.tables order. The first
     * failure propagates and stops the rest.
     */
    public static void addAllArticles() throws Exception {
        ArrayList<String> allTableNames = getTablesForReplication();
        log.info("Going to add All Articles " + allTableNames);
        if (allTableNames != null && allTableNames.size() > 0) {
            String tableName = null;
            int tablesCount = allTableNames.size();
            for (int i = 0; i < tablesCount; i++) {
                tableName = allTableNames.get(i);
                HAUtils.addArticlesInMSSQLPublication(tableName);
                log.info(i + " : Article Added for ::: " + tableName);
            }
        }
    }

    /**
     * Reads only slot [2] of the diff array, the dropped tables, and deletes each table's
     * publication article. A null array does nothing.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static void deleteArticlesForModifiedDeletedTables(List<ArrayList>[] completeDiffTablesList)
            throws Exception {
        log.info("Going to delete Articles for Deleted Tables " + completeDiffTablesList);
        if (completeDiffTablesList != null) {
            String tableName = null;
            DeletedElement delElemObj = null;

            // The copy turns the raw list into a typed DeletedElement list; a wrong element type
            // would fail here on the get below.
            ArrayList<DeletedElement> deletedTableNames = new ArrayList(completeDiffTablesList[2]);
            int tablesCount = deletedTableNames.size();
            for (int i = 0; i < tablesCount; i++) {
                delElemObj = deletedTableNames.get(i);
                tableName = delElemObj.getTableName();
                HAUtils.deleteArticlesInMSSQLPublication(tableName);
                log.info(" ::: Article Deleted for ::: " + tableName);
            }
        }
    }

    /**
     * Reads only slot [0] of the diff array, the added tables, and adds a publication article for
     * each. The first failure propagates.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static void addArticlesForAddedModifiedTables(List<ArrayList>[] completeDiffTablesList)
            throws Exception {
        log.info("Going to add Articles for Added/Modified Tables " + completeDiffTablesList);
        if (completeDiffTablesList != null) {
            String tableName = null;
            AddedElement addElemObj = null;
            ArrayList<AddedElement> addedTableNames = new ArrayList(completeDiffTablesList[0]);
            int tablesCount = addedTableNames.size();
            for (int i = 0; i < tablesCount; i++) {
                addElemObj = addedTableNames.get(i);
                tableName = addElemObj.getTableName();
                HAUtils.addArticlesInMSSQLPublication(tableName);
                log.info(" ::: Article Added for ::: " + tableName);
            }
        }
    }

    /**
     * Loads database_params.conf once into the shared dbProps. The caller receives that same
     * object, so changes made to it are seen by later callers.
     */
    public static Properties getDBProps() throws Exception {
        if (dbProps.isEmpty()) {
            String customPath = System.getProperty("databaseparams.file");
            // The databaseparams.file override is used only when it is valid and, after trimming,
            // ends with "conf". For example, /opt/db.conf is used, but /opt/db.properties falls
            // back to home/conf/database_params.conf.
            String fileName = isValid(customPath) && customPath.trim().endsWith("conf") ? customPath : home
                    + File.separator + "conf" + File.separator + "database_params.conf";
            dbProps.load(new FileInputStream(new File(fileName)));
        }
        return dbProps;
    }

    /**
     * True only for an mssql database where HAUtils reports replication configured for the current
     * database. It relies on dbName having been resolved.
     */
    public static boolean isMSSQLHAConfigured() {
        boolean isMSSQLHAConfigured = false;
        if (dbName.equals("mssql")) {
            isMSSQLHAConfigured = HAUtils.isMSSQLHAConfiguredForCurrentDB();
        }
        return isMSSQLHAConfigured;
    }

    // Returns 1 if the requested MySQL slave threads are running, 0 if stopped, -1 if unknown.
    public static long getSlaveStatus(boolean ioStatus, boolean sqlStatus) {
        // Returns 1, 0 or -1 by combining the Slave_IO_Running and Slave_SQL_Running columns of
        // show slave status, according to which threads the flags ask about. Every failure falls
        // through to -1.
        try {
            QueryUtil quObj = new QueryUtil();
            String query = null;
            ResultSet dataSet = null;
            try {
                // Asking about neither thread returns -1 without running the query.
                if (!ioStatus && !sqlStatus) {
                    return -1l;
                }
                query = "show slave status";
                String io_Status = "";
                String sql_Status = "";

                dataSet = quObj.executeQuery(query);
                // With several result rows, the last row's values are the ones used. With no rows,
                // both stay as empty strings.
                while (dataSet.next()) {
                    io_Status = dataSet.getString("Slave_IO_Running");
                    sql_Status = dataSet.getString("Slave_SQL_Running");
                    log.log(Level.FINER, "io_Status : " + io_Status);
                    log.log(Level.FINER, "sql_Status : " + sql_Status);
                }

                // Both requested: Yes/Yes gives 1, and any No gives 0. For example, Yes/No gives
                // 0. Empty strings from an empty result give -1.
                if (ioStatus && sqlStatus) {
                    if (io_Status != null && sql_Status != null) {
                        if (io_Status.equalsIgnoreCase("Yes") && sql_Status.equalsIgnoreCase("Yes")) {
                            return 1;
                        } else if (io_Status != null
                                && sql_Status != null
                                && (io_Status.equalsIgnoreCase("No") || sql_Status.equalsIgnoreCase("No"))) {
                            return 0;
                        } else {
                            return -1l;
                        }
                    } else {
                        return -1l;
                    }
                } else if (ioStatus && !sqlStatus) {
                    if (io_Status != null && io_Status.equalsIgnoreCase("Yes")) {
                        return 1;
                    } else if (io_Status != null && io_Status.equalsIgnoreCase("No")) {
                        return 0;
                    } else {
                        return -1l;
                    }
                } else if (sqlStatus && !ioStatus) {
                    if (sql_Status != null && sql_Status.equalsIgnoreCase("Yes")) {
                        return 1;
                    } else if (sql_Status != null && sql_Status.equalsIgnoreCase("No")) {
                        return 0;
                    } else {
                        return -1l;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                quObj.safeClose(dataSet);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached only after an exception, since every flag combination returns inside the inner
        // try.
        return -1l;
    }

    /**
     * Drops every table in slot [2] of the diff array, one DROP TABLE per table. The first failure
     * is logged and the remaining tables are not dropped. The connection is released in the
     * finally block.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static void dropTablesInMSSqlSlave(List<ArrayList>[] tablesDiffList) {
        String dropQuery = null;
        String tableName = null;
        QueryUtil quObj = new QueryUtil();

        try {

            ArrayList<DeletedElement> deletedTables = new ArrayList(tablesDiffList[2]);
            for (int i = 0; i < deletedTables.size(); i++) {
                tableName = deletedTables.get(i).getTableName();
                // The name is wrapped in double quotes, which SQL Server treats as a quoted
                // identifier under its default QUOTED_IDENTIFIER setting.
                dropQuery = "DROP TABLE \"" + tableName + "\"";
                log.info("Going to execute Query : " + dropQuery);
                quObj.execute(dropQuery);
            }
        } catch (Exception e) {
            log.log(Level.SEVERE, e.getMessage(), e);
        } finally {
            quObj.safeClose();
        }
    }

    /**
     * On 64-bit Windows JVMs only, replaces lib/native/<fileName> with the copy from
     * lib/native/64bit. A missing source makes copyFile throw.
     */
    public static void copy64BitDll(String fileName) throws Exception {
        if (isWindows && "64".equals(getPMPBitness())) {
            log.log(Level.INFO,
                    "PMPSPUtil" + ".copy64BitDll() : copyFile 64-bit file to native folder: " + fileName);
            File src = new File(home + File.separator + "lib" + File.separator + "native" + File.separator + "64bit"
                    + File.separator + fileName);
            File dest = new File(home + File.separator + "lib" + File.separator + "native" + File.separator + fileName);
            // The existing target is removed first because Files.copy refuses to overwrite. A
            // failed delete is only logged, and the copy then fails.
            deleteFile(home + File.separator + "lib" + File.separator + "native" + File.separator + fileName);
            copyFile(src, dest);
        }
    }

    /**
     * For each audit operation type in the i18n data XML files and each supported language id,
     * adds a Ptrx_LanguageMapping row with the base text and a translation. Rows already present
     * in the table or in the batch are skipped. The standard and MSP files are handled in two
     * separate, identically shaped passes, each persisted on its own.
     */
    public static void updateAuditLangMappingForNewAuditEntries() throws Exception {
        String homeDir = System.getProperty("server.dir");
        DataObject langMappingDO = PersistenceHandler.getNewDO();
        // Loaded once, before both passes, so the second pass does not see rows the first pass
        // just inserted.
        DataObject oldLangMapDo = PersistenceHandler.getObjects("Ptrx_LanguageMapping", null);
        HashMap<Long, Locale> langCountryCodeMap = PMPApplicationResourcesUtil.getSupportedLocaleMap();
        ArrayList<Long> localeList = new ArrayList<Long>(langCountryCodeMap.keySet());
        ResourceBundle defaultRB = null;
        defaultRB = PMPApplicationResourcesUtil.getDefaultResourceBundle(true);
        DataObject confData = Xml2DoConverter.transform(homeDir + File.separator + "conf" + File.separator + "PassTrix"
                + File.separator + "passtrix-data-i18n.xml");
        if (confData != null && confData.containsTable("Ptrx_AuditConfiguration")) {

            Iterator<?> itr = confData.getRows("Ptrx_AuditConfiguration");
            try {
                while (itr.hasNext()) {
                    Row row = (Row) itr.next();
                    // Every audit row is paired with every language id. For example, 40 operation
                    // types and 5 languages build 200 candidate rows.
                    for (int i = 0; i < localeList.size(); i++) {
                        String message = (String) row.get("OPERATION_TYPE");
                        String baseLangOpType = PMPApplicationResourcesUtil.getMsg(defaultRB, message, null);
                        Row langRow = new Row("Ptrx_LanguageMapping");
                        langRow.set("LANGUAGEID", localeList.get(i));
                        langRow.set("BASELANGUAGE", baseLangOpType);
                        String transMsg = I18N.getMsg(message, new Object[0]);
                        try {
                            Locale loc = langCountryCodeMap.get(localeList.get(i));
                            // The translation comes from an ApplicationResources bundle for that
                            // locale under server.dir/lib/resources. If the key is missing, the
                            // I18N.getMsg text computed above stays in place.
                            File file = new File(homeDir + File.separator + "lib" + File.separator + "resources");
                            URL[] urls = { file.toURI().toURL() };
                            ClassLoader loader = new URLClassLoader(urls);
                            ResourceBundle translatedRB = ResourceBundle.getBundle("ApplicationResources", loc, loader);
                            transMsg = translatedRB.getString(message);
                        } catch (MissingResourceException mre) {
                            log.log(Level.FINER, mre.getMessage(), mre);
                        }
                        langRow.set("TRANSLATEDLANGUAGE", transMsg);
                        // findRow matches on the row's values, so an identical language, base and
                        // translation triple is added only once.
                        if (langMappingDO.findRow(langRow) == null && oldLangMapDo.findRow(langRow) == null) {
                            langMappingDO.addRow(langRow);
                        }
                    }
                }
                // One update call persists the whole batch for this file.
                PersistenceHandler.persistence.update(langMappingDO);
            } catch (Exception e) {
                // On any failure the batch is rebuilt from scratch. Only an error message
                // containing "Incorrect string" refills it, with I18N.getMsg text in place of the
                // locale-bundle translation. Otherwise the update below persists an empty batch.
                String message = e.getMessage();
                langMappingDO = PersistenceHandler.getNewDO();
                if (message.contains("Incorrect string")) {
                    itr = confData.getRows("Ptrx_AuditConfiguration");
                    while (itr.hasNext()) {
                        Row row = (Row) itr.next();
                        for (int i = 0; i < localeList.size(); i++) {
                            message = (String) row.get("OPERATION_TYPE");
                            String baseLangOpType = PMPApplicationResourcesUtil.getMsg(defaultRB, message, null);
                            Row langRow = new Row("Ptrx_LanguageMapping");
                            langRow.set("LANGUAGEID", localeList.get(i));
                            langRow.set("BASELANGUAGE", baseLangOpType);
                            // Unlike the first attempt, no per-locale bundle is consulted, so
                            // every language gets the same I18N.getMsg text.
                            langRow.set("TRANSLATEDLANGUAGE", I18N.getMsg(message, new Object[0]));
                            if (langMappingDO.findRow(langRow) == null && oldLangMapDo.findRow(langRow) == null) {
                                langMappingDO.addRow(langRow);
                            }
                        }
                    }
                }
                PersistenceHandler.persistence.update(langMappingDO);
            }
        }

        // A fresh batch for the MSP file; the first file's rows have already been written above.
        langMappingDO = PersistenceHandler.getNewDO();
        // The MSP pass repeats the same build, skip and fallback steps as the first pass, using
        // passtrix-data-msp-i18n.xml.
        confData = Xml2DoConverter.transform(homeDir + File.separator + "conf" + File.separator + "PassTrix"
                + File.separator + "passtrix-data-msp-i18n.xml");
        if (confData != null && confData.containsTable("Ptrx_AuditConfiguration")) {

            Iterator<?> itr = confData.getRows("Ptrx_AuditConfiguration");
            try {
                while (itr.hasNext()) {
                    Row row = (Row) itr.next();
                    for (int i = 0; i < localeList.size(); i++) {
                        String message = (String) row.get("OPERATION_TYPE");
                        String baseLangOpType = PMPApplicationResourcesUtil.getMsg(defaultRB, message, null);
                        Row langRow = new Row("Ptrx_LanguageMapping");
                        langRow.set("LANGUAGEID", localeList.get(i));
                        langRow.set("BASELANGUAGE", baseLangOpType);
                        String transMsg = I18N.getMsg(message, new Object[0]);
                        try {
                            Locale loc = langCountryCodeMap.get(localeList.get(i));
                            File file = new File(homeDir + File.separator + "lib" + File.separator + "resources");
                            URL[] urls = { file.toURI().toURL() };
                            ClassLoader loader = new URLClassLoader(urls);
                            ResourceBundle translatedRB = ResourceBundle.getBundle("ApplicationResources", loc, loader);
                            transMsg = translatedRB.getString(message);
                        } catch (MissingResourceException mre) {
                            log.log(Level.FINER, mre.getMessage(), mre);
                        }
                        langRow.set("TRANSLATEDLANGUAGE", transMsg);
                        if (langMappingDO.findRow(langRow) == null && oldLangMapDo.findRow(langRow) == null) {
                            langMappingDO.addRow(langRow);
                        }
                    }
                }
                PersistenceHandler.persistence.update(langMappingDO);
            } catch (Exception e) {
                String message = e.getMessage();
                langMappingDO = PersistenceHandler.getNewDO();
                if (message.contains("Incorrect string")) {
                    itr = confData.getRows("Ptrx_AuditConfiguration");
                    while (itr.hasNext()) {
                        Row row = (Row) itr.next();
                        for (int i = 0; i < localeList.size(); i++) {
                            message = (String) row.get("OPERATION_TYPE");
                            String baseLangOpType = PMPApplicationResourcesUtil.getMsg(defaultRB, message, null);
                            Row langRow = new Row("Ptrx_LanguageMapping");
                            langRow.set("LANGUAGEID", localeList.get(i));
                            langRow.set("BASELANGUAGE", baseLangOpType);
                            langRow.set("TRANSLATEDLANGUAGE", I18N.getMsg(message, new Object[0]));
                            if (langMappingDO.findRow(langRow) == null && oldLangMapDo.findRow(langRow) == null) {
                                langMappingDO.addRow(langRow);
                            }
                        }
                    }
                }
                PersistenceHandler.persistence.update(langMappingDO);
            }
        }
    }

    /**
     * Merges audit rows from xmlData into the Ptrx_AuditConfiguration rows selected by auditCri,
     * matching on AUDIT_TYPE plus the base-language OPERATION_TYPE. All changes are persisted in
     * one update at the end, and a null xmlData writes nothing.
     */
    private static void auditEntriesCheckAndUpdate(Criteria auditCri, ResourceBundle defaultRB, DataObject xmlData)
            throws Exception {
        DataObject oldAuditMapDo = PersistenceHandler.getObjects("Ptrx_AuditConfiguration", auditCri);
        if (xmlData != null && xmlData.containsTable("Ptrx_AuditConfiguration")) {

            Iterator<?> itr = xmlData.getRows("Ptrx_AuditConfiguration");
            while (itr.hasNext()) {
                Row row = (Row) itr.next();
                String message = (String) row.get("OPERATION_TYPE");
                String baseLangOpType = PMPApplicationResourcesUtil.getMsg(defaultRB, message, null);
                Criteria auditTypeCrit = new Criteria(new Column("Ptrx_AuditConfiguration", "AUDIT_TYPE"),
                        row.get("AUDIT_TYPE"), 0);
                // The first lookup uses the four-argument Criteria form. If it finds a row, only
                // ICON and THEME are refreshed.
                Criteria crit = auditTypeCrit.and(new Criteria(new Column("Ptrx_AuditConfiguration", "OPERATION_TYPE"),
                        baseLangOpType, 0, true));
                Row exisitingRow = oldAuditMapDo.getRow("Ptrx_AuditConfiguration", crit);
                // When the first lookup misses, the three-argument form is tried. A match there
                // also has OPERATION_TYPE rewritten to the base-language text.
                if (exisitingRow == null) {
                    crit = auditTypeCrit.and(new Criteria(new Column("Ptrx_AuditConfiguration", "OPERATION_TYPE"),
                            baseLangOpType, 0));
                    exisitingRow = oldAuditMapDo.getRow("Ptrx_AuditConfiguration", crit);
                    // No match with either form: the XML row is cloned with its OPERATION_TYPE
                    // replaced by the base-language text and added as new.
                    if (exisitingRow == null) {
                        Row newRow = (Row) row.clone();
                        newRow.set("OPERATION_TYPE", baseLangOpType);
                        oldAuditMapDo.addRow(newRow);
                    } else {
                        exisitingRow.set("OPERATION_TYPE", baseLangOpType);
                        exisitingRow.set("ICON", row.get("ICON"));
                        exisitingRow.set("THEME", row.get("THEME"));
                        oldAuditMapDo.updateRow(exisitingRow);
                    }
                } else {
                    exisitingRow.set("ICON", row.get("ICON"));
                    exisitingRow.set("THEME", row.get("THEME"));
                    oldAuditMapDo.updateRow(exisitingRow);
                }
            }
            PersistenceHandler.persistence.update(oldAuditMapDo);
        }
    }

    /**
     * Merges audit configuration from the i18n XML files for organization 1. Then, for every
     * organization, it merges the MSP audit XML and the PKI audit XML into that organization's
     * rows. Under MSP, each organization's work runs with the thread-local organization set to its
     * id.
     */
    public static void addAuditConfiguration() throws Exception {
        HashMap<Long, Long[]> orgDetails = getOrganizationDetails();
        ResourceBundle defaultRB = PMPApplicationResourcesUtil.getDefaultResourceBundle(true);
        // The criteria pairs CONF_ID with organization 1's {start, end} id array. If organization
        // 1 has no row, the value is null.
        Criteria auditCrit = new Criteria(new Column("Ptrx_AuditConfiguration", "CONF_ID"), orgDetails.get(1l),
                14);
        DataObject i18nXmlData = Xml2DoConverter.transform(home + File.separator + "conf" + File.separator + "PassTrix"
                + File.separator + "passtrix-data-i18n.xml");
        auditEntriesCheckAndUpdate(auditCrit, defaultRB, i18nXmlData);
        DataObject i18nXmlDataMSP = Xml2DoConverter.transform(home + File.separator + "conf" + File.separator
                + "PassTrix" + File.separator + "passtrix-data-msp-i18n.xml");

        String pkidataFile = home + File.separator + "conf" + File.separator + "pki" + File.separator
                + "pki_auditOperation_I18n.xml";
        DataObject pkixmlDataDO = Xml2DoConverter.transform(pkidataFile);

        String oldSkipFlagValue = null;
        Criteria pkiauditconfig = null;

        // Saves the caller's skip-organization-filter value so it can be restored after the loop,
        // then switches thread settings to organization-scoped client calls.
        if (MSPUtil.isMSPEnabled) {
            oldSkipFlagValue = PMPThreadLocal.getSkipOrganizationFilter();
            PMPThreadLocal.clearClientThreadSettings();
            PMPThreadLocal.setSkipOrganizationFilter("false");
            PMPThreadLocal.setIsClientCall("true");
        }

        // Each iteration sets the thread's organization before any query, and the finally block
        // clears it, so one organization's id never leaks into the next.
        for (Long organizationId : orgDetails.keySet()) {
            try{
                if (MSPUtil.isMSPEnabled) {
                    String orgIdStr = String.valueOf(organizationId);
                    PMPThreadLocal.setOrganization(orgIdStr);
                }

            auditCrit = new Criteria(new Column("Ptrx_AuditConfiguration", "CONF_ID"), orgDetails.get(organizationId),
                    14);
            // Each organization receives a clone of the loaded XML, so no iteration works on a
            // data object another iteration has used.
            auditEntriesCheckAndUpdate(auditCrit, defaultRB, (DataObject) i18nXmlDataMSP.clone());

            pkiauditconfig = new Criteria(new Column("PKI_AuditConfiguration", "CONF_ID"),
                    orgDetails.get(organizationId), 14);
            populatePKIAuditConfiguration(pkiauditconfig, (DataObject) pkixmlDataDO.clone());
            }finally {
                if(MSPUtil.isMSPEnabled) {
                    PMPThreadLocal.clearOrgIdFromThread();
                }
            }
        }
        // Restores the saved skip flag once all organizations are done. This runs only if the loop
        // completed without an exception.
        if (MSPUtil.isMSPEnabled) {
            PMPThreadLocal.clearClientThreadSettings();
            PMPThreadLocal.setSkipOrganizationFilter(oldSkipFlagValue);
        }

    }

    /**
     * Adds PKI_AuditConfiguration rows from xmlDataDO whose OPERATION_ID is missing among the rows
     * selected by pkiauditconfig. For existing rows, only AUDIT_TYPE is updated, and only when it
     * differs.
     */
    public static void populatePKIAuditConfiguration(Criteria pkiauditconfig, DataObject xmlDataDO) throws Exception {
        DataObject oldpkiAuditDo = PersistenceHandler.getObjects("PKI_AuditConfiguration", pkiauditconfig);
        if (xmlDataDO != null && xmlDataDO.containsTable("PKI_AuditConfiguration")) {
            Iterator<?> itr = xmlDataDO.getRows("PKI_AuditConfiguration");
            while (itr.hasNext()) {
                Row row = (Row) itr.next();
                Criteria crit = new Criteria(new Column("PKI_AuditConfiguration", "OPERATION_ID"),
                        row.get("OPERATION_ID"), 0);
                Row exisitingRow = oldpkiAuditDo.getRow("PKI_AuditConfiguration", crit);
                if (exisitingRow == null) {
                    Row newRow = (Row) row.clone();
                    oldpkiAuditDo.addRow(newRow);

                } else {
                    // Compares the string forms so that, for example, a Long 3 from the database
                    // and an Integer 3 from XML count as equal and trigger no update.
                    if (!exisitingRow.get("AUDIT_TYPE").toString().equals(row.get("AUDIT_TYPE").toString())) {
                        exisitingRow.set("AUDIT_TYPE", row.get("AUDIT_TYPE"));
                        oldpkiAuditDo.updateRow(exisitingRow);
                    }
                }
            }
            PersistenceHandler.persistence.update(oldpkiAuditDo);
        }
    }

    /**
     * True only when system_properties.conf exists and its pmp.FOSService value is exactly "ON"
     * (case-sensitive). In that case the JVM property is set as well.
     */
    public static boolean isFailoverServiceConfigured() {
        boolean isFOSConfigured = false;
        Properties properties = getProperties(home + SEPARATOR + "conf" + SEPARATOR + "system_properties.conf");
        if (properties != null) {
            String fosStatus = properties.get("pmp.FOSService") != null ? (String) properties.get("pmp.FOSService")
                    : null;
            if (fosStatus != null && fosStatus.equals("ON")) {
                System.setProperty("pmp.FOSService", "ON");
                isFOSConfigured = true;
            }
        }
        return isFOSConfigured;
    }

    /**
     * Copies every entry of system_properties.conf into JVM system properties, then forces PPM to
     * "true". The file must exist, because getProperties returns null for a missing file and
     * entrySet is then called on null.
     */
    public static void loadSystemProperties() {
        Properties properties = getProperties(home + SEPARATOR + "conf" + SEPARATOR + "system_properties.conf");
        Set<Map.Entry<Object, Object>> keyset = properties.entrySet();
        for (Map.Entry<Object, Object> key : keyset) {
            System.setProperty((String) key.getKey(), (String) key.getValue());
        }
        // Set after the loop, so PPM is "true" even if the file supplies another value.
        System.setProperty("PPM", "true");
    }

    /**
     * Defaults to true when no failover details are available. Otherwise ISMASTER is parsed, and
     * any text other than "true", ignoring case, gives false.
     */
    public static boolean isFOSMaster() {
        boolean isFOSMaster = true;
        Properties fosDetails = FOSUtils.getFailoverServiceDetails();
        if (fosDetails != null) {
            isFOSMaster = Boolean.parseBoolean(fosDetails.get("ISMASTER").toString());
        }
        return isFOSMaster;
    }

    /**
     * Calls UpdateManagerUtil.updateStatus with the fixed status value 3.
     */
    public static void revertServerStatusId() throws Exception {
        log.log(Level.INFO,
                "PMPUpgradePackPreProcessor" + ".revertServerStatusId() : Going to revert the ServerStatus");
        UpdateManagerUtil.updateStatus(3);
    }

    /**
     * Logs each entry of the three diff slots with its index. Any failure, such as a null array or
     * slot, is logged and ignored.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static void debugPrintsForReference(List<ArrayList>[] tablesDiffList) {
        try {
            ArrayList<AddedElement> newTables = new ArrayList(tablesDiffList[0]);
            ArrayList<String> modifiedTables = new ArrayList(tablesDiffList[1]);
            ArrayList<DeletedElement> deletedTables = new ArrayList(tablesDiffList[2]);

            for (int i = 0; i < newTables.size(); i++) {
                log.info(" New Table : " + i + ".    " + newTables.get(i).getTableName());
            }

            for (int i = 0; i < modifiedTables.size(); i++) {
                log.info(" Modified Table : " + i + ".    " + modifiedTables.get(i));
            }

            for (int i = 0; i < deletedTables.size(); i++) {
                log.info(" Deleted Table : " + i + ".    " + deletedTables.get(i).getTableName());
            }
        } catch (Exception ex) {
            log.log(Level.SEVERE, "Exception occurred while printing dd diff. " + ex.getMessage());
        }
    }

    /**
     * Returns the loaded properties. It returns null when the file does not exist or cannot be
     * read, so callers must check for null.
     */
    public static Properties getProperties(String path) {
        if (!new File(path).exists()) {
            return null;
        }
        FileInputStream fis = null;
        Properties props = new Properties();
        try {
            fis = new FileInputStream(path);

            props.load(fis);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return props;
    }

    /**
     * Adds one Ptrx_SupportedLanguages row for languageId unless that id already exists. Any
     * failure is only logged at INFO, so callers cannot detect it.
     */
    public static void addNewLanguage(Long languageId, String languageCode, String countryCode, boolean isBaseLanguage) {
        try {

            SelectQuery query = new SelectQueryImpl(new Table("Ptrx_SupportedLanguages"));
            Column column = new Column("Ptrx_SupportedLanguages", "LANGUAGEID");
            query.addSelectColumn(column);
            Criteria criteria = new Criteria(column, languageId, 0);
            query.setCriteria(criteria);
            DataObject dob = PersistenceHandler.persistence.get(query);
            // The code treats a size of -1 as "no row for this language id", the only case in
            // which it inserts.
            if (dob.size("Ptrx_SupportedLanguages") == -1) {
                dob = PersistenceHandler.getNewDO();
                Row row = new Row("Ptrx_SupportedLanguages");
                row.set("LANGUAGEID", languageId);
                row.set("LANGUAGECODE", languageCode);
                row.set("COUNTRYCODE", countryCode);
                row.set("BASELANGUAGE", isBaseLanguage);
                dob.addRow(row);
                PersistenceHandler.update(dob);
            } else {
                log.log(Level.INFO, "Language id " + languageId + " exist already");
            }

        } catch (Exception e) {
            log.log(Level.INFO, e.getMessage());
        }
    }

    /**
     * Rewrites JSFILENAME in JavaScriptAction to the pmp.js path of the current build, for example
     * "/javascript/V12100/pmp.js" for build 12100.
     */
    private static void updateJSFileNamesInMickeyClientTables() throws DataAccessException {
        int versionAfterUpgrade = StandAloneUtils.PMP_BUILD_NO;
        String pmpJS = new StringBuilder("/javascript/V").append(versionAfterUpgrade).append("/pmp.js").toString();

        UpdateQueryImpl updateQuery = new UpdateQueryImpl("JavaScriptAction");
        updateQuery.setUpdateColumn("JSFILENAME", pmpJS);

        // The rows to rewrite are those matching either fixed script path, or matching an AND
        // group built from the "/javascript/V" prefix, the "/pmp.js" suffix and the new path
        // itself.
        Criteria inCr = new Criteria(new Column("JavaScriptAction", "JSFILENAME"), "/javascript/V",
                10).and(new Criteria(new Column("JavaScriptAction", "JSFILENAME"), "/pmp.js",
                11));
        inCr = inCr.and(new Criteria(new Column("JavaScriptAction", "JSFILENAME"), pmpJS, 1));
        Criteria crit = new Criteria(new Column("JavaScriptAction", "JSFILENAME"), "/javascript/general.js",
                0);
        crit = crit.or(new Criteria(new Column("JavaScriptAction", "JSFILENAME"), "/javascript/criteriagroup.js",
                0));
        crit = crit.or(inCr);
        updateQuery.setCriteria(crit);

        PersistenceHandler.persistence.update(updateQuery);
    }

    /**
     * Runs populatetableviewXML_KMP once per organization through OrganizationUtil; the lambda
     * returns null only because the callback must return a value.
     */
    public static void addKMPtableViewXMLForAllOrgs() throws Exception {
        OrganizationUtil.doThisForAllOrg(vars -> {
            populatetableviewXML_KMP();
            return null;
        });
    }

    /**
     * Syncs the PKI_Tables and PKI_TableColumns rows with conf/pki/tables/table-view.xml. It adds
     * missing tables with their columns, adds or re-indexes columns of existing tables, and
     * removes stale columns. Everything is persisted in one update at the end.
     */
    public static void populatetableviewXML_KMP() throws Exception {
        DataObject latestXMLDO = Xml2DoConverter.transform(home + File.separator + "conf" + File.separator + "pki"
                + File.separator + "tables" + File.separator + "table-view.xml");
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("PKI_TableColumns"));
        queryImpl.addSelectColumn(new Column("PKI_Tables", "*"));
        queryImpl.addSelectColumn(new Column("PKI_TableColumns", "*"));
        queryImpl.addJoin(new Join("PKI_TableColumns", "PKI_Tables", new String[] { "TABLE_ID" },
                new String[] { "TABLE_ID" },
                1));
        // oldDATA collects all changes, while cloneOldData stays a snapshot for lookups and
        // iteration, so rows added during the sync do not change what the loops walk over.
        DataObject oldDATA = PersistenceHandler.persistence.get(queryImpl);
        DataObject cloneOldData = (DataObject) oldDATA.clone();
        log.log(Level.INFO, "old data {0}", oldDATA);
        log.log(Level.INFO, "latestXMLDO {0}", latestXMLDO);
        log.log(Level.INFO, "diff {0}", latestXMLDO.size("PKI_Tables") != oldDATA.size("PKI_Tables"));
        log.log(Level.INFO, "diff {0}" + (latestXMLDO.size("PKI_Tables") != oldDATA.size("PKI_Tables")));
        if (latestXMLDO != null) {
            // Missing tables are looked for only when the XML and database table counts differ. A
            // renamed table with an equal count is not added.
            if (latestXMLDO.size("PKI_Tables") != oldDATA.size("PKI_Tables")) {
                Iterator<?> itr = latestXMLDO.getRows("PKI_Tables");
                while (itr.hasNext()) {
                    Row tablerow = (Row) itr.next();
                    Criteria crit = new Criteria(new Column("PKI_Tables", "TABLE_NAME"), tablerow.get("TABLE_NAME"),
                            0);
                    // Tables are matched by TABLE_NAME against the snapshot, and a new table keeps
                    // the TABLE_ID from the XML.
                    Row exisitingRow = cloneOldData.getRow("PKI_Tables", crit);
                    if (exisitingRow == null) {
                        Row newRow = (Row) tablerow.clone();
                        oldDATA.addRow(newRow);
                        String tableName = (String) newRow.get("TABLE_NAME");
                        Criteria tablecrit = new Criteria(new Column("PKI_Tables", "TABLE_NAME"), tableName,
                                0);

                        // Picks the XML column rows linked to this table by name through the data
                        // object's table relation.
                        Iterator latestColumnIter = latestXMLDO.getRows("PKI_TableColumns", tablecrit);
                        while (latestColumnIter.hasNext()) {
                            Row row = (Row) latestColumnIter.next();
                            row.get("COLUMN_INDEX");
                            Criteria tabcrit = new Criteria(new Column("PKI_TableColumns", "COLUMN_NAME"),
                                    row.get("COLUMN_NAME"), 0);
                            tabcrit = tabcrit.and(new Criteria(new Column("PKI_TableColumns", "TABLE_ID"),
                                    newRow.get("TABLE_ID"), 0));

                            Row oldRow = oldDATA.getRow("PKI_TableColumns", tabcrit);
                            if (oldRow == null) {
                                Row newcolumnRow = (Row) row.clone();
                                newcolumnRow.set("TABLE_ID", newRow.get("TABLE_ID"));
                                oldDATA.addRow(newcolumnRow);
                                log.log(Level.INFO, "Added new Table , Table_column row" + newcolumnRow);

                            }

                        }
                    }
                }
            }

            // Tables added above are not in the snapshot, so this column sync covers only tables
            // that existed before.
            Iterator<?> itr = cloneOldData.getRows("PKI_Tables");
            ArrayList availablecolumnNameList = new ArrayList();
            while (itr.hasNext()) {
                // The name list is rebuilt per table so that stale-column removal compares only
                // against this table's XML columns.
                availablecolumnNameList = new ArrayList();
                Row tableRow = (Row) itr.next();
                long tableId = ((Long) tableRow.get("TABLE_ID")).longValue();
                String tableName = (String) tableRow.get("TABLE_NAME");

                Criteria tablecrit = new Criteria(new Column("PKI_Tables", "TABLE_NAME"), tableName,
                        0);

                Iterator latestColumnIter = latestXMLDO.getRows("PKI_TableColumns", tablecrit);
                while (latestColumnIter.hasNext()) {
                    Row row = (Row) latestColumnIter.next();
                    long newcolIndex = (Long) row.get("COLUMN_INDEX");
                    String columnName = row.get("COLUMN_NAME").toString();
                    availablecolumnNameList.add(columnName);
                    Criteria crit = new Criteria(new Column("PKI_TableColumns", "COLUMN_NAME"),
                            row.get("COLUMN_NAME"), 0);
                    crit = crit.and(new Criteria(new Column("PKI_TableColumns", "TABLE_ID"), Long.valueOf(tableId),
                            0));
                    // Columns are matched by COLUMN_NAME within the table's TABLE_ID. An unmatched
                    // XML column is added under the existing TABLE_ID.
                    Row exisitingRow = oldDATA.getRow("PKI_TableColumns", crit);
                    if (exisitingRow == null) {
                        Row newRow = (Row) row.clone();
                        newRow.set("TABLE_ID", Long.valueOf(tableId));
                        oldDATA.addRow(newRow);
                        log.log(Level.INFO, "Added existing Table new Table_column row" + newRow);
                    } else {
                        // A match is updated only when COLUMN_INDEX differs. For example, an index
                        // of 2 in the database and 3 in the XML sets 3 and copies DISPLAYCOLUMN
                        // and DISPLAYNAME. A changed display name with the same index is left
                        // alone.
                        long existingColIndex = ((Long) exisitingRow.get("COLUMN_INDEX")).longValue();
                        if (existingColIndex != newcolIndex) {
                            exisitingRow.set("COLUMN_INDEX", Long.valueOf(newcolIndex));
                            exisitingRow.set("DISPLAYCOLUMN", row.get("DISPLAYCOLUMN"));
                            exisitingRow.set("DISPLAYNAME", row.get("DISPLAYNAME"));
                            oldDATA.updateRow(exisitingRow);
                            log.log(Level.INFO, "Updated exisiting Table , existing Table_column row" + exisitingRow);
                        }
                    }

                }

                // Walks the snapshot's columns for this table to find ones the XML no longer
                // lists.
                Iterator oldColumnIter = cloneOldData.getRows("PKI_TableColumns", new Criteria(new Column(
                        "PKI_TableColumns", "TABLE_ID"), Long.valueOf(tableId), 0));
                while (oldColumnIter.hasNext()) {
                    Row row = (Row) oldColumnIter.next();
                    String columnName = row.get("COLUMN_NAME").toString();
                    // Columns whose names start with "COLUMN_" are never removed, even when absent
                    // from the XML.
                    if (!columnName.startsWith("COLUMN_") && !availablecolumnNameList.contains(columnName)) {
                        Row deleteRow = (Row) row.clone();
                        oldDATA.deleteRow(deleteRow);
                        log.log(Level.INFO, "Removed existing Table deleted Table_column row" + deleteRow);
                    }
                }

            }

            PersistenceHandler.persistence.update(oldDATA);
        }

    }

    /**
     * Works only on the language ids in newLangMap that are not yet supported. It adds their
     * Ptrx_SupportedLanguages rows first, then the audit and schedule language mappings, then the
     * role-category mappings.
     */
    public static void updateLanguageTables(HashMap<Long, Locale> newLangMap) throws Exception {

        HashMap<Long, Locale> newlyAddedLanguages = getNewlyAddedLanguages(newLangMap);

        // An empty result means every id is already supported, and no table is touched.
        if (!newlyAddedLanguages.isEmpty()) {

            addNewLanguage(newlyAddedLanguages);

            populateLangMappingTable(newlyAddedLanguages);

            populateRoleCatLangMappingTable(newlyAddedLanguages);
        } else {
            log.log(Level.SEVERE, "All languages are already added");
        }

    }

    /**
     * Each locale's language and country codes are stored as a non-base language; failures are
     * logged per id by the single-language overload.
     */
    public static void addNewLanguage(HashMap<Long, Locale> langMap) {
        for (Long langId : langMap.keySet()) {
            addNewLanguage(langId, langMap.get(langId).getLanguage(), langMap.get(langId).getCountry(), false);
        }
    }

    /**
     * Adds a Ptrx_RoleCategoryLanguageMap row for every Ptrx_RoleTree category and every new
     * language id. The translated label comes from the role-category-i18nkey-mapping.xml key for
     * that category.
     */
    private static void populateRoleCatLangMappingTable(HashMap<Long, Locale> newlyAddedLanguages) throws Exception {
        ArrayList<Long> localeList = new ArrayList<Long>(newlyAddedLanguages.keySet());
        Map<String, String> categoryAndI18NKey = new HashMap<>();

        SelectQuery checkDbSelectQuery = new SelectQueryImpl(Table.getTable("Ptrx_RoleCategoryLanguageMap"));
        checkDbSelectQuery.addSelectColumn(Column.getColumn("Ptrx_RoleCategoryLanguageMap", "*"));
        // Existing rows for the new language ids are fetched once so the loop can skip values
        // already stored.
        checkDbSelectQuery.setCriteria(new Criteria(Column.getColumn("Ptrx_RoleCategoryLanguageMap", "LANGUAGEID"),
                localeList.toArray(), 8));
        DataObject checkDbDataObj = PersistenceHandler.persistence.get(checkDbSelectQuery);

        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Ptrx_RoleTree"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_RoleTree", "CATEGORYID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_RoleTree", "CATEGORYLABEL"));
        DataObject dobj = PersistenceHandler.persistence.get(selectQuery);
        DataObject langMappingDO = DataAccess.constructDataObject();
        PMPApplicationResourcesUtil resourceUtil = PMPApplicationResourcesUtil.getInstance();

        String homeDir = System.getProperty("server.dir");
        String confPath = homeDir + File.separator + "conf" + File.separator + "PassTrix" + File.separator;
        // Read from server.dir, not the user.dir-based home. A missing file is rethrown as
        // FileNotFoundException, and other parse errors propagate unchanged.
        File file = new File(confPath + "role-category-i18nkey-mapping.xml");
        try (FileInputStream fis = new FileInputStream(file)) {

            Document doc = SecurityUtil.getDocumentBuilder().parse(fis);
            Element root = doc.getDocumentElement();

            NodeList connList = root.getElementsByTagName("Role");
            int connLength = connList.getLength();

            for (int i = 0; i < connLength; i++) {
                Element connectorEle = (Element) connList.item(i);
                // Category labels map to i18n keys. A repeated category keeps the last Role
                // element's key.
                categoryAndI18NKey.put(connectorEle.getAttribute("category"), connectorEle.getAttribute("i18nkey"));
            }
            // In RAM-only editions the PASSWORD_MANAGEMENT category is mapped to the Connections
            // key, overriding any value from the file.
            if (FeatureEditionMapper.isRAMOnly()) {
                categoryAndI18NKey.put("PASSWORD_MANAGEMENT", "java.role.language.category.Connections");
            }

        } catch (FileNotFoundException except) {
            log.log(Level.SEVERE, "Exception in Reading role-category-i18nkey-mapping.xml");
            throw new FileNotFoundException("role-category-i18nkey-mapping.xml File Not Found :: ");
        }

        if (dobj != null && dobj.containsTable("Ptrx_RoleTree")) {
            Iterator<Row> roletreeiterator = dobj.getRows("Ptrx_RoleTree");
            while (roletreeiterator.hasNext()) {
                Row roleTreeRow = roletreeiterator.next();
                String categoryLabel = (String) roleTreeRow.get("CATEGORYLABEL");
                Long categoryId = (Long) roleTreeRow.get("CATEGORYID");
                String i18nkey = categoryAndI18NKey.get(categoryLabel);
                for (int i = 0; i < localeList.size(); i++) {
                    Row langRow = new Row("Ptrx_RoleCategoryLanguageMap");
                    langRow.set("LANGUAGEID", localeList.get(i));
                    langRow.set("CATEGORYID", categoryId);
                    // The label starts as the default-locale message. It is replaced by the locale
                    // bundle's string with product details applied, and stays as the default text
                    // when the key is missing.
                    String transMsg = I18NUserUtil.getMsg(i18nkey, new Object[0]);
                    try {
                        transMsg = resourceUtil.getResourceBundle(newlyAddedLanguages.get(localeList.get(i)))
                                .getString(i18nkey);
                        transMsg = ProductUtil.getProdDetailsUpdatedProperty(transMsg);

                    } catch (MissingResourceException mre) {
                        log.log(Level.FINER, mre.getMessage(), mre);
                    }
                    langRow.set("TRANSLATEDCATEGORYLABEL", transMsg);
                    // A null checkDbDataObj adds nothing. Otherwise a row is skipped if the same
                    // values are already in the table or in this batch.
                    if (checkDbDataObj != null && checkDbDataObj.findRow(langRow) == null
                            && langMappingDO.findRow(langRow) == null) {
                        langMappingDO.addRow(langRow);
                    }
                }
            }
        }

        // All collected rows are inserted in one add call; an empty batch is still passed through.
        DataAccess.add(langMappingDO);
    }

    /**
     * Adds Ptrx_LanguageMapping rows for each new language id from three sources. These are the
     * audit operation types and existing translated texts in passtrix-data-i18n.xml, the MSP audit
     * operation types, and the distinct schedule display names. It throws if either XML file lacks
     * the required tables.
     */
    @SuppressWarnings("deprecation")
    private static void populateLangMappingTable(HashMap<Long, Locale> newlyAddedLanguages) throws Exception {
        ArrayList<Long> localeList = new ArrayList<Long>(newlyAddedLanguages.keySet());
        Map<String, String> tableVsColumnToBeLANGed = new HashMap<>();

        // The map holds the column to read from each table, so the loop below handles both tables
        // with the same code.
        tableVsColumnToBeLANGed.put("Ptrx_AuditConfiguration", "OPERATION_TYPE");
        tableVsColumnToBeLANGed.put("Ptrx_LanguageMapping", "TRANSLATEDLANGUAGE");

        SelectQuery checkDbSelectQuery = new SelectQueryImpl(Table.getTable("Ptrx_LanguageMapping"));
        checkDbSelectQuery.addSelectColumn(Column.getColumn("Ptrx_LanguageMapping", "*"));
        checkDbSelectQuery.setCriteria(new Criteria(Column.getColumn("Ptrx_LanguageMapping", "LANGUAGEID"),
                localeList.toArray(), 8));
        DataObject dobj = PersistenceHandler.persistence.get(checkDbSelectQuery);

        String homeDir = System.getProperty("server.dir");
        DataObject confData = Xml2DoConverter.transform(homeDir + File.separator + "conf" + File.separator + "PassTrix"
                + File.separator + "passtrix-data-i18n.xml");
        DataObject mspConfData = Xml2DoConverter.transform(homeDir + File.separator + "conf" + File.separator
                + "PassTrix" + File.separator + "passtrix-data-msp-i18n.xml");
        PMPApplicationResourcesUtil resourceUtil = PMPApplicationResourcesUtil.getInstance();
        DataObject langMappingDO = DataAccess.constructDataObject();

        // All three tables must be present, so a data file missing any one of them fails the whole
        // step with the exception below.
        if (confData != null && mspConfData != null && mspConfData.containsTable("Ptrx_AuditConfiguration")
                && confData.containsTable("Ptrx_AuditConfiguration") && confData.containsTable("Ptrx_LanguageMapping")) {

            for (String tableName : tableVsColumnToBeLANGed.keySet()) {
                Iterator<Row> itr = confData.getRows(tableName);
                while (itr.hasNext()) {
                    Row row = itr.next();
                    for (int i = 0; i < localeList.size(); i++) {
                        // BASELANGUAGE holds the I18NUtil text of the key, and TRANSLATEDLANGUAGE
                        // holds the new locale's bundle text with product details applied. The
                        // default I18NUserUtil text is kept when the key is missing from that
                        // bundle.
                        String message = (String) row.get(tableVsColumnToBeLANGed.get(tableName));
                        Row langRow = new Row("Ptrx_LanguageMapping");
                        langRow.set("LANGUAGEID", localeList.get(i));
                        langRow.set("BASELANGUAGE", I18NUtil.getMsg(message));
                        String transMsg = I18NUserUtil.getMsg(message, new Object[0]);
                        try {
                            transMsg = resourceUtil.getResourceBundle(newlyAddedLanguages.get(localeList.get(i)))
                                    .getString(message);
                            transMsg = ProductUtil.getProdDetailsUpdatedProperty(transMsg);

                        } catch (MissingResourceException mre) {
                            log.log(Level.FINER, mre.getMessage(), mre);
                        }
                        langRow.set("TRANSLATEDLANGUAGE", transMsg);
                        if (dobj != null && dobj.findRow(langRow) == null && langMappingDO.findRow(langRow) == null) {
                            langMappingDO.addRow(langRow);
                        }
                    }
                }
            }
            // Same build and skip rules as above, applied to the MSP file's audit operation types.
            Iterator<?> itr = mspConfData.getRows("Ptrx_AuditConfiguration");
            while (itr.hasNext()) {
                Row row = (Row) itr.next();
                for (int i = 0; i < localeList.size(); i++) {
                    String message = (String) row.get("OPERATION_TYPE");
                    Row langRow = new Row("Ptrx_LanguageMapping");
                    langRow.set("LANGUAGEID", localeList.get(i));
                    langRow.set("BASELANGUAGE", I18NUtil.getMsg(message));
                    String transMsg = I18NUserUtil.getMsg(message, new Object[0]);
                    try {
                        transMsg = resourceUtil.getResourceBundle(newlyAddedLanguages.get(localeList.get(i)))
                                .getString(message);
                        transMsg = ProductUtil.getProdDetailsUpdatedProperty(transMsg);

                    } catch (MissingResourceException mre) {
                        log.log(Level.FINER, mre.getMessage(), mre);
                    }
                    langRow.set("TRANSLATEDLANGUAGE", transMsg);
                    if (dobj != null && dobj.findRow(langRow) == null && langMappingDO.findRow(langRow) == null) {
                        langMappingDO.addRow(langRow);
                    }
                }
            }

            // Selects MIN(INSTANCEID) grouped by DISPLAYNAME, which yields each distinct schedule
            // display name once.
            SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Ptrx_ScheduleDisplayName"));
            selectQuery.addSelectColumn(Column.getColumn("Ptrx_ScheduleDisplayName", "INSTANCEID").minimum());
            selectQuery.getSelectColumn(0).setColumnAlias("INSTANCEID");
            selectQuery.addSelectColumn(Column.getColumn("Ptrx_ScheduleDisplayName", "DISPLAYNAME"));

            ArrayList groupByList = new ArrayList();
            groupByList.add(new GroupByColumn(selectQuery.getSelectColumn(1), true));
            GroupByClause groupByOSID = new GroupByClause(groupByList);
            selectQuery.setGroupByClause(groupByOSID);

            RelationalAPI relapi = RelationalAPI.getInstance();
            relapi.getSelectSQL(selectQuery);

            try (Connection conn = relapi.getConnection()) {
                try (DataSet dataSet = relapi.executeQuery(selectQuery, conn)) {
                    if (dataSet != null) {
                        while (dataSet.next()) {
                            String displayNameValue = (String) dataSet.getValue("DISPLAYNAME");
                            for (int i = 0; i < localeList.size(); i++) {

                                Row langRow = new Row("Ptrx_LanguageMapping");
                                langRow.set("LANGUAGEID", localeList.get(i));
                                // Display names are user-entered text, so they are stored
                                // unchanged as both base and translated value.
                                langRow.set("BASELANGUAGE", displayNameValue);
                                langRow.set("TRANSLATEDLANGUAGE", displayNameValue);
                                if (dobj != null && dobj.findRow(langRow) == null
                                        && langMappingDO.findRow(langRow) == null) {
                                    langMappingDO.addRow(langRow);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                throw e;
            }

            // Rows from all three sources are inserted together only after every source has been
            // read, so a failure in the schedule query inserts nothing.
            DataAccess.add(langMappingDO);
        } else {
            log.log(Level.SEVERE, "Exception in Reading passtrix-data-i18n.xml/passtrix-data-msp-i18n.xml");
            throw new Exception("Exception in Reading passtrix-data-i18n.xml/passtrix-data-msp-i18n.xml");
        }

    }

    /**
     * Returns the entries of newLangMap whose key is absent from the current supported-locale map.
     * For example, new {1,2,5} against supported {1,2} gives {5}.
     */
    private static HashMap<Long, Locale> getNewlyAddedLanguages(HashMap<Long, Locale> newLangMap) throws Exception {
        HashMap<Long, Locale> oldLangMap = I18NUtil.getSupportedLocaleMap();

        HashMap<Long, Locale> returnLangMap = new HashMap<Long, Locale>();

        for (Map.Entry<Long, Locale> entry : newLangMap.entrySet()) {
            if (!oldLangMap.containsKey(entry.getKey())) {
                returnLangMap.put(entry.getKey(), entry.getValue());
            }
        }

        return returnLangMap;
    }

    /**
     * Once set to true it stays true for the life of the JVM.
     */
    public static boolean isROServer=false;

    /**
     * True when the cached server state is "ro". The state is read from serverstate.conf only if
     * serverStr is still null, so it shares that cache with isSecondaryServer.
     */
    public static boolean isROServer() {
        if(serverStr==null)
        {
            serverStr = getServerState();
            if ("ro".equals(serverStr)) {
                isROServer = true;
            }
        }
        else
        if ("ro".equals(serverStr)) {
            isROServer = true;
        }
        return isROServer;
    }

    /**
     * Runs every delegation whose version key is at or above the pre-upgrade version, in ascending
     * key order. For example, with keys {100, 200, 300}, a current version of "150" starts at the
     * ceiling 200 and runs 200 and 300, while "200" runs 200 and 300 too.
     */
    public static void applyPPMChanges(String currentVersionBeforeApplyingPPM,
            TreeMap<Integer, PMPUtils.MethodDelegation> versionWithMethodsToBeAppliedMap) throws Exception {
        Integer currentVersionBeforePPM = Integer.valueOf(currentVersionBeforeApplyingPPM);
        boolean isVersionAvailable = false;
        Integer ceilValue = currentVersionBeforePPM;


        // An exact key match only changes the log message, since ceilingKey would return the same
        // key.
        if (versionWithMethodsToBeAppliedMap.containsKey(currentVersionBeforePPM)) {
            log.log(Level.INFO, "PMPSPUtil.applyPPMChanges -> Version Map has Key = {0}", currentVersionBeforePPM);
            isVersionAvailable = true;
        }
        if (!isVersionAvailable) {
            log.log(Level.INFO, "PMPSPUtil.applyPPMChanges -> Version Map doesn't have key = {0}, so getting ceil value", currentVersionBeforePPM);
            ceilValue = versionWithMethodsToBeAppliedMap.ceilingKey(currentVersionBeforePPM);
        }

        log.log(Level.INFO, "PMPSPUtil.applyPPMChanges -> Iterating the map from Ceil value = {0}", ceilValue);
        // When the current version is above every key, ceilValue is null. The method then logs
        // and returns, so no delegation runs. A
        // non-numeric version string fails earlier with NumberFormatException in Integer.valueOf.
        if(ceilValue==null){
            log.log(Level.SEVERE, "PMPSPUtil.applyPPMChanges -> Cannot iterate the map from Ceil value as it is null, please do add version related changes in a separate method in PostProcessor.");
            return;
        }

        // tailMap includes the start key and iterates in TreeMap order. The first delegation that
        // throws stops the remaining ones.
        for (Map.Entry<Integer, PMPUtils.MethodDelegation> versionEntry : versionWithMethodsToBeAppliedMap
                .tailMap(ceilValue)
                .entrySet()) {
            versionEntry.getValue().callThisMethod(new Object[0]);
        }
    }

    /**
     * True when the ROInfo table holds at least one row; query failures propagate to the caller.
     */
    public static boolean isROConfiguredStandAlone() throws Exception{

        boolean isROConfigured = false;

        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("ROInfo"));
        selectQuery.addSelectColumn(Column.getColumn("ROInfo", "*"));

        DataObject roDO = DataAccess.get(selectQuery);
        if (roDO.containsTable("ROInfo")) {
            isROConfigured = true;
        }
        return isROConfigured;

    }
}
