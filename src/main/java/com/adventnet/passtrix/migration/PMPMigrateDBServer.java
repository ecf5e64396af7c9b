/*
 * Prepares a SQL Server database to take over from the current MySQL store, then copies the
 * application's data into it. A caller typically runs validateFields (which ends in
 * validateDataBase), isDBServerRunning, createDB and createMasterKey, updatePersistenceConf, and
 * then migrateDatafromMySQLToMSSQL. updatePersistenceConf sets the static sym_key and pmp_cert.
 * The migration and closeSymmetricKey read those fields to encrypt columns and to open and close
 * the key, so the config update must run first in the same JVM. Every SQL Server connection uses
 * the same jTDS URL scheme, with SSL authentication and an optional domain taken from the user
 * name.
 */
package com.adventnet.passtrix.migration;

import com.adventnet.passtrix.PMPConstants;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.utils.PMPApplicationResourcesUtil;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.PersistenceUtil;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Every member is static, so the class keeps its state in static fields shared by all callers in
 * the process, and its methods are called without creating an instance.
 */
public class PMPMigrateDBServer {

    private static String separator = java.io.File.separator;
    /**
     * Read once when the class loads. Because toString() is called on the result, class
     * initialisation fails when the server.home system property is not set.
     */
    private static String serverhome = System.getProperty("server.home").toString();
    private static final Logger LOGGER = Logger.getLogger(PMPMigrateDBServer.class.getName());

    /**
     * Set in the static block from PMPMigrationUtil. When true, updatePersistenceConf appends a
     * SeqGenStartValue configuration entry so that this server's generated ids start higher.
     */
    public static boolean isSlave = false;
    /**
     * Names of the SQL Server symmetric key and certificate chosen by updatePersistenceConf. They
     * stay null until that method finds an mssql configuration element. The migration then uses
     * them in OPEN SYMMETRIC KEY, in encryptbykey and in CLOSE SYMMETRIC KEY.
     */
    private static String sym_key = null;
    private static String pmp_cert = null;

    static {
        // Sends persistence logging to logs/changedbserver.log under server.home and records
        // whether this is a secondary server. It also sets PMPMigrationUtil up for a
        // MySQL-to-SQL-Server run rather than MySQL-to-PostgreSQL and hands it this class's
        // logger. Any failure is only logged, so the class still loads, though isSlave may keep
        // its default of false.
        try {
            String logFileName = "/logs/changedbserver.log";
            String homeDir = System.getProperty("server.home");
            String logFile = homeDir + logFileName;
            PersistenceUtil.initLog(logFile);
            isSlave = PMPMigrationUtil.isSecondaryServer();
            PMPMigrationUtil.setMigrateMysqlToPgsql(false);
            PMPMigrationUtil.setLoggerClass(Logger.getLogger(PMPMigrateDBServer.class.getName()));
        } catch (Exception ex) {
            LOGGER.log(Level.INFO, "Error occurred creating log file");
        }

    }

    /*
     * Points BACKUP_PATH to the Backup folder of the SQL Server instance
     */

    static void updateBackUpPath(String hostname, String instanceName, String port, String username, String password, String database) throws Exception {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        try {

            Class.forName("net.sourceforge.jtds.jdbc.Driver");
            String url = "jdbc:jtds:sqlserver://" + hostname + ":" + port + ";ssl=authenticate";
            if (!instanceName.trim().equals("")) {
                url = "jdbc:jtds:sqlserver://" + hostname + ";instance=" + instanceName + ";ssl=authenticate";
            }

            // The false call yields a domain or null. Only when a domain is found does the true
            // call replace the login name sent to the driver, and the domain is then passed as the
            // jTDS domain property.
            String domain = PMPMigrationUtil.getDomainName(username, false);
            String uname = username;

            if (domain != null) {
                url += (";domain=" + domain);
                uname = PMPMigrationUtil.getDomainName(username, true);
            }
            conn = DriverManager.getConnection(url, uname, password);
            stmt = conn.createStatement();

            // USE MASTER and the SELECT run as one batch on the same statement, so the lookup in
            // sys.sysaltfiles happens in the master database.
            String query = "USE MASTER;SELECT FILENAME FROM sys.sysaltfiles WHERE NAME = 'master'";
            rs = stmt.executeQuery(query);
            String insfolder = "";
            if (rs.next()) {
                insfolder = rs.getString("FILENAME");
                insfolder = insfolder.toUpperCase();
                // The path is upper-cased first so that a mixed-case \Data folder still matches.
                // If the path has no \DATA segment, indexOf gives -1, substring throws, and the
                // catch below prints the error, leaving BACKUP_PATH unchanged.
                insfolder = insfolder.substring(0, insfolder.indexOf("\\DATA"));
                // The regex replaces each single backslash with two. For C:\MSSQL\DATA\master.mdf
                // the value becomes C:\\MSSQL after the cut, then C:\\MSSQL\\Backup once the
                // suffix, itself written with a doubled backslash, is appended.
                insfolder = insfolder.replaceAll("\\\\", "\\\\\\\\");
                insfolder += ("\\\\Backup");
            }
            // USE switches to the target database within the same batch, so the UPDATE applies to
            // that database's Ptrx_Configuration. When no master file row was found, insfolder is
            // still empty and BACKUP_PATH is set to an empty string.
            query = "USE " + quoteIdentifier(database) + " UPDATE Ptrx_Configuration SET CONFVALUE = '" + insfolder + "' WHERE CONFKEY LIKE 'BACKUP_PATH'";

            stmt.execute(query);

        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            if (conn != null) {
                conn.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            if (rs != null) {
                rs.close();
            }

        }
    }

    /*
     * Check if SymKey is already present
     */
    static boolean checkSymKey(String sname, String instanceName, String sport, String uname, String pwd, String db) throws Exception {
        boolean isSymKey = false;

        String query = "USE " + quoteIdentifier(db) + ";select NAME from sys.symmetric_keys where NAME='PMP_SYM_KEY'";
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        String user = uname;
        try {
            String dbUrl = "jdbc:jtds:sqlserver://" + sname + ":" + sport + ";ssl=authenticate";
            if (!instanceName.trim().equals("")) {
                dbUrl = "jdbc:jtds:sqlserver://" + sname + ";instance=" + instanceName + ";ssl=authenticate";
            }

            String domain = PMPMigrationUtil.getDomainName(uname, false);

            if (domain != null) {
                dbUrl += (";domain=" + domain);
                user = PMPMigrationUtil.getDomainName(uname, true);
            }

            Class.forName("net.sourceforge.jtds.jdbc.Driver");
            conn = DriverManager.getConnection(dbUrl, user, pwd);
            stmt = conn.createStatement();
            rs = stmt.executeQuery(query);
            if (!rs.next()) {
                isSymKey = false;
                return isSymKey;
            }

            isSymKey = true;
            // Running the second query on the same Statement closes the first ResultSet under JDBC
            // rules, so reusing rs here keeps only one cursor open. The finally block then closes
            // whichever result set is current.
            query = "USE " + quoteIdentifier(db) + ";SELECT TOP 1 CONFID from Ptrx_Configuration";
            rs = stmt.executeQuery(query);
            if (rs.next()) {
                isSymKey = true;
                return isSymKey;
            }

            isSymKey = false;
            return isSymKey;
        } catch (Exception ex) {
            ex.printStackTrace();
            isSymKey = false;
        } finally {
            if (rs != null) {
                rs.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            if (conn != null) {
                conn.close();
            }
        }
        return isSymKey;
    }

    /*
     * On slave server, delete rows from SeqGenState table in MSSQL
     */
    static void deleteSeqGenRows(String server, String instanceName, String port, String user, String password, String database) throws Exception {
        Connection conn = null;
        Statement stmt = null;
        try {
            String dbUrl = "jdbc:jtds:sqlserver://" + server + ":" + port + ";ssl=authenticate";
            if (!instanceName.trim().equals("")) {
                dbUrl = "jdbc:jtds:sqlserver://" + server + ";instance=" + instanceName + ";ssl=authenticate";
            }
            String domain = PMPMigrationUtil.getDomainName(user, false);
            if (domain != null) {
                dbUrl += (";domain=" + domain);
                user = PMPMigrationUtil.getDomainName(user, true);
            }
            Class.forName("net.sourceforge.jtds.jdbc.Driver");
            conn = DriverManager.getConnection(dbUrl, user, password);

            String query = "USE " + quoteIdentifier(database) + ";DELETE from SeqGenState";
            stmt = conn.createStatement();
            stmt.execute(query);

        } catch (Exception ex) {
            ex.printStackTrace();
            throw new Exception("Error while deleting SeqGenState rows from slave database");
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            if (conn != null) {
                conn.close();
            }

        }
    }

    /*
     * Update persistence config to point to MSSQL
     */
    static void updatePersistenceConf(boolean isCustomEnc, String symKey, String certName) throws Exception {
        String custConfigXmlFile = serverhome + separator + "conf" + separator + "customer-config.xml";

        File src = new File(custConfigXmlFile);

        File sqlSrc = new File(serverhome + separator + "conf" + separator + "customer-config.xml_mssql");

        PMPMigrationUtil.copyFileTo(sqlSrc, src);

        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        // Turning off external general and parameter entities stops the parser from resolving
        // entity references that point outside the configuration file.
        dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        Document doc = dbFactory.newDocumentBuilder().parse(new FileInputStream(src));
        Element root = doc.getDocumentElement();
        NodeList connList = root.getElementsByTagName("configuration");
        int length = connList.getLength();

        if (length > 0) {
            for (int i = 0; i < length; i++) {
                Element connectorEl = (Element) connList.item(i);
                if (connectorEl != null) {
                    String className = connectorEl.getAttribute("name");
                    if (className != null && className.equals("mssql")) {
                        // With custom encryption, only the caller's certificate and key names are
                        // added, and the key and algorithms are taken to exist already. Otherwise
                        // the fixed PMP_CERT and PMP_SYM_KEY names are added along with a subject,
                        // AES_256 as the key algorithm and TRIPLE_DES as the alternative.
                        if (isCustomEnc) {
                            Element certEle = createElement(doc, "certificate.name", certName);
                            Element symKeyEle = createElement(doc, "symmetrickey.name", symKey);

                            connectorEl.appendChild(certEle);
                            connectorEl.appendChild(symKeyEle);

                            sym_key = symKey;
                            pmp_cert = certName;
                        } else {
                            Element certEle = createElement(doc, "certificate.name", "PMP_CERT");
                            Element certSubEle = createElement(doc, "certificate.subject", "Created by CalvoDex");
                            Element symKeyEle = createElement(doc, "symmetrickey.name", "PMP_SYM_KEY");
                            Element symKeyAlgEle = createElement(doc, "symmetrickey.algo", "AES_256");
                            Element symKeyAltAlgEle = createElement(doc, "symmetrickey.altalgo", "TRIPLE_DES");

                            connectorEl.appendChild(certEle);
                            connectorEl.appendChild(certSubEle);
                            connectorEl.appendChild(symKeyEle);
                            connectorEl.appendChild(symKeyAlgEle);
                            connectorEl.appendChild(symKeyAltAlgEle);

                            sym_key = "PMP_SYM_KEY";
                            pmp_cert = "PMP_CERT";
                        }
                        // Stops after the first mssql element, so a template with several such
                        // entries gets the properties only once.
                        break;
                    }
                }
            }

            if (isSlave) {
                Element childEle = doc.createElement("configuration");
                childEle.setAttribute("name", "SeqGenStartValue");
                // Slave sequence generation starts at half of PMP_MAX_VALUE
               Long limit= PMPConstants.PMP_MAX_VALUE/2;
                childEle.setAttribute("value", limit.toString());
                root.appendChild(childEle);
            }
            // Writes the whole modified root back over customer-config.xml. It is called only
            // inside the length check, so a template with no configuration elements is never
            // rewritten.
            createPersistenceConf(custConfigXmlFile, root);
        }
    }

    private static String getSeqGenStartValueLimit() throws Exception {
        String slaveLimitStr = "100000000000";
        FileOutputStream out = null;
        try {
            Properties properties = new Properties();
            properties.load(new FileInputStream(new File(serverhome + separator + "conf" + separator + "SlaveSeqGen.conf")));
            String limit = properties.getProperty("LIMIT");
            if (limit != null && Pattern.matches("\\d", limit.trim())) {
                Long slaveLimit = (new Long(limit.trim())) + 100000000000L;
                slaveLimitStr = slaveLimit.toString();
                properties.setProperty("LIMIT", slaveLimit.toString());
                out = new FileOutputStream(new File(serverhome + separator + "conf" + separator + "SlaveSeqGen.conf"));
            }
            properties.store(out, null);

        } catch (Exception ex) {
            ex.printStackTrace();
            throw new Exception("Error while fetching Sequence Generator Value");
        } finally {
            if (out != null) {
                out.close();
            }
        }
        return slaveLimitStr;
    }

    /**
     * Serialises the given element to xmlFile with indentation, XML output method and an
     * ISO-8859-1 encoding declaration, replacing the file's previous contents. Errors are printed
     * and not rethrown, so a failed write leaves the caller unaware.
     */
    private static void createPersistenceConf(String xmlFile, Element root) throws Exception {
        try {
            BufferedWriter writer = new BufferedWriter(new FileWriter(xmlFile));

            String encoding = "ISO-8859-1";
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            DOMSource source = new DOMSource(root);
            StreamResult result = new StreamResult(writer);
            Properties prop = new Properties();
            prop.put(OutputKeys.INDENT, "yes");
            prop.put(OutputKeys.ENCODING, encoding);
            prop.put(OutputKeys.METHOD, "xml");
            transformer.setOutputProperties(prop);
            transformer.transform(source, result);
            writer.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds an element such as property name="symmetrickey.name" value="PMP_SYM_KEY" in the given
     * document. It is returned detached, and the caller decides where to append it.
     */
    private static Element createElement(Document doc, String name, String value) throws Exception {
        Element childEle = doc.createElement("property");
        childEle.setAttribute("name", name);
        childEle.setAttribute("value", value);

        return childEle;
    }

    /**
     * Makes a bracket-quoted SQL Server identifier by doubling each closing bracket, so that the
     * name cannot end the quoting early. For example, a]b becomes [a]]b]. A null name becomes
     * [null] through String.valueOf.
     */
    private static String quoteIdentifier(String name) {
        return "[" + String.valueOf(name).replace("]", "]]") + "]";
    }

    /**
     * Makes a single-quoted SQL string literal by doubling embedded quotes, so O'Brien becomes
     * 'O''Brien'. It is used for the master key password and for the key name inside key_guid.
     */
    private static String quoteLiteral(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /*
     * Writes the master key to conf/masterkey.key
     */
    
    
     static void createMasterKey(String masterkey)throws Exception{
        
        if(masterkey != null){
            String home = System.getProperty("server.home");
            String fileName = home + File.separator + "conf" + File.separator + "masterkey.key";
            BufferedWriter out = null;
            try{
                out = new BufferedWriter(new FileWriter(fileName));
                out.write(masterkey);
            }catch(Exception ex){
                LOGGER.log(Level.INFO, "Error writing master key : {0}", ex.getMessage());
            }finally{
                if(out != null){
                    out.close();
                }
            }
        }
        
    }
    
    /**
     * Creates a database named by prefix and, when masterkey is given, a database master key
     * protected by that password. It returns true on full success. A SQLException containing
     * already exists is logged and the method continues, returning false only if a master key was
     * requested. Any other SQLException is rethrown as a plain Exception carrying the same
     * message.
     */
    public static boolean createDB(String server, String instanceName, String port, String user, String pword, String prefix, String masterkey) throws Exception {
        boolean message = true;

        String dbUrl = null;
        String consoledb = "create database " + quoteIdentifier(prefix);

        LOGGER.log(Level.INFO, "Query to create database : {0} ", consoledb);
        // stype is fixed to mssql, so the jTDS branch below is the one that builds the URL.
        String stype = "mssql";
        Connection conn = null;
        Statement stmt = null;

        try {

            if ("mssql".equals(stype)) {
                dbUrl = "jdbc:jtds:sqlserver://" + server + ":" + port + ";ssl=authenticate";
                if (!instanceName.trim().equals("")) {
                    dbUrl = "jdbc:jtds:sqlserver://" + server + ";instance=" + instanceName + ";ssl=authenticate";
                }
                String domain = PMPMigrationUtil.getDomainName(user, false);
                if (domain != null) {
                    dbUrl += (";domain=" + domain);
                    user = PMPMigrationUtil.getDomainName(user, true);
                }
                Class.forName("net.sourceforge.jtds.jdbc.Driver");
            } else if ("mysql".equals(stype)) {
                dbUrl = "jdbc:mysql://" + server + ":" + port + "/";
                Class.forName("org.gjt.mm.mysql.Driver");
                return message;
            }

            conn = DriverManager.getConnection(dbUrl, user, pword);
            stmt = conn.createStatement();
            if (stmt.execute(consoledb)) {
                LOGGER.log(Level.INFO, "Database {0} created sucessfully", prefix);
            }
            if(masterkey != null){
                // USE and CREATE MASTER KEY run as one batch so the key is created inside the new
                // database rather than the login's default. The password is passed as a quoted
                // literal.
                String mkey = "use "+quoteIdentifier(prefix)+";create master key encryption by password="+quoteLiteral(masterkey);
                if(stmt.execute(mkey)){
                    LOGGER.log(Level.INFO, "Master key created sucessfully");
                }
            }
        } catch (SQLException sqlEx) {
            LOGGER.log(Level.INFO, "Exception while creating DB/Masterkey : {0}", sqlEx.getMessage());
            // The same text check applies whether the database or the master key already existed.
            // With no master key requested, an existing database still yields true, so the caller
            // goes on to reconfigure it.
            if (sqlEx.getMessage().contains("already exists")) {
                LOGGER.log(Level.INFO, "Database Already exists .. proceeding with configuration changes ");
                if(masterkey !=  null){
                    message = false;
                }
            } else {
                LOGGER.log(Level.INFO, "Error occurred : {0}", sqlEx.getMessage());
                message = false;
                throw new Exception(sqlEx.getMessage());
            }
        } finally {
            // The statement is closed only while the connection is still open. When no connection
            // was made, both stay null and nothing is closed.
            if (conn != null && !conn.isClosed()) {
                stmt.close();
                conn.close();
            }

        }
        return message;
    }

    /**
     * Reports whether a connection can be opened with the given details. For mysql it returns true
     * without trying. For any other type that is not mssql the URL stays null, the connection
     * attempt fails, and the method returns false.
     */
    public static boolean isDBServerRunning(String stype, String server, String instanceName, String port, String user, String pword) throws Exception {
        boolean isRunning = true;
        String dbUrl = null;

        if ("mssql".equals(stype)) {
            dbUrl = "jdbc:jtds:sqlserver://" + server + ":" + port + ";ssl=authenticate";
            if (!instanceName.trim().equals("")) {
                dbUrl = "jdbc:jtds:sqlserver://" + server + ";instance=" + instanceName + ";ssl=authenticate";
            }
            String domain = PMPMigrationUtil.getDomainName(user, false);

            if (domain != null) {
                dbUrl += (";domain=" + domain);
                user = PMPMigrationUtil.getDomainName(user, true);
            }
            Class.forName("net.sourceforge.jtds.jdbc.Driver");
        } else if ("mysql".equals(stype)) {
            return isRunning;
        }

        Connection conn = null;
        try {

            conn = DriverManager.getConnection(dbUrl, user, pword);

        } catch (Exception e) {
            LOGGER.log(Level.INFO, "--------------------------------------------------");
            LOGGER.log(Level.INFO, "Ensure the remote DB Server is UP and RUNNING");
            LOGGER.log(Level.INFO, "--------------------------------------------------");
            return false;
        } finally {
            if (conn != null && !conn.isClosed()) {
                conn.close();
            }
        }
        return isRunning;
    }

    /**
     * Returns null when the target database can be used and a user-facing message otherwise. For
     * MySQL it returns null at once. A database that already exists is refused unless custom
     * encryption is chosen, in which case the AaaLogin and Ptrx_Configuration tables are probed.
     */
    public static String validateDataBase(String stype, String sname, String instanceName, String sport, String db, String uname, String pwd, String serverType, boolean isWindows, boolean isCustomEnc, String symKey, String certName, boolean isMySQL) throws Exception {
        Connection conn = null;
        Statement stmt = null;
        PreparedStatement dbStmt = null;
        ResultSet rs = null;
        String errMsg = null;
        boolean isLogin = false;
        boolean isPassTrix = false;
        try {
            if (isMySQL) {
                return errMsg;
            }
            Class.forName("net.sourceforge.jtds.jdbc.Driver");
            String url = "jdbc:jtds:sqlserver://" + sname + ":" + sport + ";ssl=authenticate";
            if (!instanceName.trim().equals("")) {
                url = "jdbc:jtds:sqlserver://" + sname + ";instance=" + instanceName + ";ssl=authenticate";
            }
            String domain = PMPMigrationUtil.getDomainName(uname, false);
            // user keeps the name as entered, including any domain, because checkSymKey does its
            // own domain split. uname is reduced to the login part for this method's connection.
            String user = uname;
            if (domain != null) {
                url += (";domain=" + domain);
                uname = PMPMigrationUtil.getDomainName(uname, true);
            }
            checkSymKey(sname, instanceName, sport, user, pwd, db);
            conn = DriverManager.getConnection(url, uname, pwd);
            stmt = conn.createStatement();
            String query = "SELECT name FROM sys.databases WHERE name = ?";
            dbStmt = conn.prepareStatement(query);
            // The database name is bound as a parameter, so the lookup in sys.databases treats it
            // as data and not as SQL.
            dbStmt.setString(1, db);
            rs = dbStmt.executeQuery();
            if (rs.next()) {
                if (isCustomEnc) {
                    query = "USE " + quoteIdentifier(db) + ";SELECT TOP 1 NAME FROM AaaLogin";
                    rs = stmt.executeQuery(query);
                    if (rs.next()) {
                        isLogin = true;
                    }
                    query = "USE " + quoteIdentifier(db) + ";SELECT TOP 1 CONFID FROM Ptrx_Configuration";
                    rs = stmt.executeQuery(query);
                    if (rs.next()) {
                        isPassTrix = true;
                    }
                } else {
                    errMsg = "The specified database is already present. Please enter a new database name and continue.";
                    LOGGER.log(Level.INFO, errMsg);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            LOGGER.log(Level.INFO, ex.getMessage());
            if (isCustomEnc && isLogin && !isPassTrix) {
                errMsg = "The specified database is already used by a CalvoDex Product. Please enter a new database name and continue";
            }
            // Under custom encryption, an error that mentions AaaLogin, meaning the table is
            // missing, returns the message held so far, which is null when nothing else failed. An
            // existing database without that table therefore passes validation. Every other
            // exception replaces the message with the connection failure text.
            if (ex.getMessage().contains("AaaLogin") && isCustomEnc) {
                return errMsg;
            }
            errMsg = "Unable to connect to the database. Check SSL Connection, username, hostname, password etc., and continue";
        } finally {
            if (conn != null) {
                conn.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            if (dbStmt != null) {
                dbStmt.close();
            }
            if (rs != null) {
                rs.close();
            }
        }
        return errMsg;
    }

    /**
     * Checks run in a fixed order, and the first failure's message is returned. The order is: the
     * stored encryption key can be fetched, the installed build is at least 6401, the address,
     * port and database are present, and SQL logins are not blank and not SA. With custom
     * encryption, the key and certificate names must also be present. Only then is
     * validateDataBase consulted, and null means every check passed.
     */
    public static String validateFields(String stype, String sname, String instanceName, String sport, String db, String uname, String pwd, String serverType, boolean isWindows, boolean isCustomEnc, String symKey, String certName, boolean isMySQL) throws Exception {
        String err = null;
        // The database user password is decrypted before the encryption key is read. The key is
        // looked up through PMPMigrationUtil, which may depend on that password.
        PMPAPI.decryptDatabaseUserPassword();
        String dbEncryptionKey = PMPMigrationUtil.getdbEncryptionKey();
        if(dbEncryptionKey == null){
            return "Error: Unable to fetch the PMP encryption key.";
        }
        if (dbEncryptionKey != null &&  dbEncryptionKey.startsWith("Error:")) {
            return dbEncryptionKey;
        }

        int buildNumber = getPMPBuildNumber();

        // getPMPBuildNumber returns 0 when it cannot read the build, so an unreadable build also
        // ends here with the upgrade message.
        if (buildNumber < 6401) {
            return "Database migration is supported only from 6401 build. Please upgrade PMP and try database migration.";
        }

        if (sname.trim().equals("")) {
            err = "Please enter the valid server address !!!";
        } else if (sport.trim().equals("") && instanceName.trim().equals("")) {
            err = "Please enter the valid server port !!!";
        } else if (db.trim().equals("")) {
            err = "Please enter the valid database !!!";
        } else if (!sport.trim().equals("")) {
            try {
                Integer.parseInt(sport);
            } catch (Exception e) {
                err = "Please enter the valid server port !!!";
            }
        }

        if (err != null) {
            return err;
        }

        // The username rules apply only to SQL authentication. The check for SA trims and
        // upper-cases the name, so " sa " is refused as well.
        if (!isWindows && !isMySQL) {
            if (uname.trim().equals("")) {
                err = "Please enter a valid username";
                return err;
            } else {
                if (uname.trim().toUpperCase().equals("SA")) {
                    err = "SA account is not allowed. Please enter some other username";
                    return err;
                }
            }
        }

        if (isCustomEnc && !isMySQL) {
            if (symKey.trim().equals("")) {
                err = "Please enter a valid Symmetric Key Name";
                return err;
            } else if (certName.trim().equals("")) {
                err = "Please enter a valid Certificate Name";
                return err;
            }

        }
        err = validateDataBase("mssql", sname, instanceName, sport, db, uname, pwd, serverType, isWindows, isCustomEnc, symKey, certName, isMySQL);
        return err;
    }

    /**
     * Reads the build number from the current MySQL store's column configuration. If several rows
     * match, the last one read wins. Any error is printed and 0 is returned, which fails the
     * minimum-build check in validateFields.
     */
    private static int getPMPBuildNumber() throws Exception {
        Connection conn = null;
        QueryUtil qObj = new QueryUtil();
        ResultSet rs = null;
        int buildNumber = 0;
        String query = "select STATIC_TEXT from ACColumnConfiguration where columnalias='buildnumber'";

        try {
            Class.forName(PMPMigrationUtil.getMysqlDriver());
            conn = DriverManager.getConnection(PMPMigrationUtil.getMysqlDBUrl(), PMPMigrationUtil.getMysqlUser(), PMPMigrationUtil.getMysqlPwd());
            qObj.setConnection(conn);
            rs = qObj.executeQuery(query);

            while (rs.next()) {
                buildNumber = rs.getInt("STATIC_TEXT");
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            qObj.safeClose();

            if (rs != null) {
                rs.close();
            }
            if (conn != null) {
                conn.close();
            }
        }

        return buildNumber;
    }

    /**
     * Copies application tables from the MySQL store into the SQL Server database. It requires
     * updatePersistenceConf to have run first, because it opens sym_key with pmp_cert. All target
     * tables are cleared before any is filled, selected columns are encrypted as they are
     * inserted, and the work ends by restoring constraints and merging UVHValues from a staging
     * table. Any failure sets migrationStatus and rethrows a generic Exception.
     */
    static void migrateDatafromMySQLToMSSQL(String sname, String instanceName, String sport, String uname, String pwd, String db) throws Exception {
        Connection conn = null;
        QueryUtil qObj = new QueryUtil();
        QueryUtil qObj1 = new QueryUtil();
        String query = null;
        String mssqlQuery = null;
        ResultSet rs = null;
        ResultSetMetaData rsmd = null;
        String user = null;
        Connection sqlconn = null;
        PreparedStatement sqlprestmt = null;

        String dbUrl = "jdbc:jtds:sqlserver://" + sname + ":" + sport + ";ssl=authenticate";
        if (!instanceName.trim().equals("")) {
            dbUrl = "jdbc:jtds:sqlserver://" + sname + ";instance=" + instanceName + ";ssl=authenticate";
        }
        String domain = PMPMigrationUtil.getDomainName(uname, false);
        user = uname;
        ResourceBundle rb = PMPApplicationResourcesUtil.getDefaultResourceBundle();
        if (domain != null) {
            dbUrl += (";domain=" + domain);
            user = PMPMigrationUtil.getDomainName(uname, true);
        }

        // Both maps are keyed TABLE.COLUMN, with the table name as listed and the column
        // upper-cased. The true map lists text-type columns that are encrypted in SQL. The false
        // map lists binary columns whose bytes are copied as a stream.
        Hashtable encryptedScharColumns = PMPMigrationUtil.getEncryptedColumns(true); // for char(VARCHAR) values we give true
        Hashtable encryptedSblobColumns = PMPMigrationUtil.getEncryptedColumns(false);

        try {
            Class.forName(PMPMigrationUtil.getMysqlDriver());
            conn = DriverManager.getConnection(PMPMigrationUtil.getMysqlDBUrl(), PMPMigrationUtil.getMysqlUser(), PMPMigrationUtil.getMysqlPwd());
            qObj1.setConnection(conn);
            Class.forName("net.sourceforge.jtds.jdbc.Driver");
            sqlconn = DriverManager.getConnection(dbUrl, user, pwd);
            qObj.setConnection(sqlconn);
            qObj.execute("use " + quoteIdentifier(db));
            // sp_msforeachtable substitutes each table name for ?. Turning constraint checks off
            // lets tables be cleared and filled in list order without foreign key failures.
            // closeSymmetricKey turns them back on.
            mssqlQuery = "EXEC sp_msforeachtable \"ALTER TABLE ? NOCHECK CONSTRAINT all\"";
            qObj.execute(mssqlQuery);

            // The key must be open in this session for encryptbykey and key_guid in the INSERT
            // statements to work. Every insert is prepared on this same connection for that
            // reason.
            mssqlQuery = "OPEN SYMMETRIC KEY " + quoteIdentifier(sym_key) + " DECRYPTION BY CERTIFICATE " + quoteIdentifier(pmp_cert);
            qObj.execute(mssqlQuery);

            ArrayList migrationTable = PMPMigrationUtil.getMigrationTables();            

            for (int i = 0; i < migrationTable.size(); i++) {
                // SeqGenState is cleared by a utility query rather than a plain DELETE. UVHValues
                // is not emptied at all: a Dummy_UVHValues staging table is created, and the
                // table's rows go there instead.
                if (migrationTable.get(i).toString().equalsIgnoreCase("SeqGenState")) {
                    mssqlQuery = PMPMigrationUtil.getDeleteFromSeqGenStateQuery();                    
                    qObj.execute(mssqlQuery);
                } else if (migrationTable.get(i).toString().equalsIgnoreCase("UVHValues")){                                   
                    mssqlQuery = PMPMigrationUtil.getDummyUVHValueTableCreationQuery();
                    qObj.execute(mssqlQuery);
                } else {
                    mssqlQuery = "DELETE FROM " + migrationTable.get(i);
                    qObj.execute(mssqlQuery);
                }
            }
            
            for (int i = 0; i < migrationTable.size(); i++) {
                // These six tables are emptied by the loop above but are never refilled, so they
                // start empty on SQL Server.
                if(!"Ptrx_CRViewCreated".equals(migrationTable.get(i))&&!"Ptrx_CRViewColumnDetails".equals(migrationTable.get(i))&&!"Ptrx_CRViewCriteriaDetails".equals(migrationTable.get(i))&&!"Ptrx_CRViewDateFilter".equals(migrationTable.get(i))&&!"Ptrx_PrivacySettings".equals(migrationTable.get(i))&&!"Ptrx_Trash".equals(migrationTable.get(i))){                        
                    LOGGER.log(Level.INFO, "Going to migrate table " + migrationTable.get(i) + "...");
                    PMPMigrationUtil.migrationStatus = PMPApplicationResourcesUtil.getMsg(rb, "java.PmpMigrateDBServer.Going_to_migrate_table_migrationTable",new String[]{(String) migrationTable.get(i)});                        
                    String tableName = migrationTable.get(i).toString();
                    // The five per-user tables are joined to Ptrx_PersonalSettings, and
                    // Ptrx_PersonalSettings itself is filtered directly. In both cases rows of
                    // users whose STORAGETYPE is OwnKey are left out.
                    if (!tableName.equalsIgnoreCase("Ptrx_MailAccount") && !tableName.equalsIgnoreCase("Ptrx_Contacts") && !tableName.equalsIgnoreCase("Ptrx_CreditCards") 
                            && !tableName.equalsIgnoreCase("Ptrx_Banking") && !tableName.equalsIgnoreCase("Ptrx_UDFAccDetails")) {
                        if (tableName.equalsIgnoreCase("Ptrx_PersonalSettings")) {
                            query = "SELECT * FROM " + migrationTable.get(i) + " WHERE Ptrx_PersonalSettings.STORAGETYPE NOT LIKE 'OwnKey'";
                        } else if (tableName.equalsIgnoreCase("SeqGenState")) {
                            query = PMPMigrationUtil.getSelectValueFromSeqGenStateQuery();                               
                        } else {
                            query = "SELECT * FROM " + migrationTable.get(i);
                        }
                    } else {
                        query = "select " + migrationTable.get(i) + ".* from " + migrationTable.get(i) + " inner join Ptrx_PersonalSettings on " + migrationTable.get(i) + ".USERID=Ptrx_PersonalSettings.USERID where Ptrx_PersonalSettings.STORAGETYPE NOT LIKE 'OwnKey'";
                    }
                    rs = qObj1.executeQuery(query);
                    rsmd = rs.getMetaData();
                    int columnCount = rsmd.getColumnCount();
                    String insertColumnNames = "";
                    String insertColumnValues = "";

                    // Builds the column and placeholder lists once per table from the source
                    // metadata. For columns ID and PASSWORD, where PASSWORD is VARCHAR and listed
                    // in the text map, the names become "ID", "PASSWORD". The values become ?,
                    // encryptbykey(key_guid('PMP_SYM_KEY'),?), assuming the default key name.
                    for (int j = 1; j <= columnCount; j++) {
                        String dataType = rsmd.getColumnTypeName(j);
                        String columnName = rsmd.getColumnName(j);
                        if (insertColumnNames.equals("")) {
                            insertColumnNames = "\"" + rsmd.getColumnName(j) + "\"";
                            if ((dataType != null) && (dataType.equals("VARCHAR") || dataType.equals("DATETIME") || dataType.equals("VARBINARY") || dataType.equals("BLOB") || dataType.equals("bytea")) && (encryptedScharColumns.containsKey(migrationTable.get(i) + "." + columnName.toUpperCase()))) {
                                insertColumnValues = "encryptbykey(key_guid(" + quoteLiteral(sym_key) + "),?)";
                            } else {
                                insertColumnValues = "?";
                            }
                        } else {
                            insertColumnNames += ", \"" + rsmd.getColumnName(j) + "\"";
                            if ((dataType != null) && (dataType.equals("VARCHAR") || dataType.equals("DATETIME") || dataType.equals("VARBINARY") || dataType.equals("BLOB") || dataType.equals("bytea")) && (encryptedScharColumns.containsKey(migrationTable.get(i) + "." + columnName.toUpperCase()))) {
                                insertColumnValues += ", encryptbykey(key_guid(" + quoteLiteral(sym_key) + "),?)";
                            } else {
                                insertColumnValues += ",?";
                            }
                        }
                    }
                    while (rs.next()) {
                        if (migrationTable.get(i).toString().equalsIgnoreCase("UVHValues")) {                            
                            // Rows of UVHValues go to the Dummy_UVHValues staging table created
                            // earlier. After constraints are re-enabled, they are merged back into
                            // UVHValues.
                            mssqlQuery = "INSERT INTO Dummy_UVHValues (" + insertColumnNames + ") VALUES (" + insertColumnValues + ")";
                        } else {
                            mssqlQuery = "INSERT INTO " + migrationTable.get(i) + " (" + insertColumnNames + ") VALUES (" + insertColumnValues + ")";
                        }
                        sqlprestmt = sqlconn.prepareStatement(mssqlQuery);

                        for (int j = 1; j <= columnCount; j++) {
                            String dataType = rsmd.getColumnTypeName(j);
                            String columnName = rsmd.getColumnName(j);
                            int sqlType = rsmd.getColumnType(j);

                            // Binary columns listed in the blob map are sent as a stream of their
                            // raw bytes. A null value is bound as SQL NULL using the source
                            // column's JDBC type.
                            if ((dataType != null) && (dataType.equals("LONGBLOB") || dataType.equals("bytea")) && (encryptedSblobColumns.containsKey(migrationTable.get(i) + "." + columnName.toUpperCase()))) {
                                byte bArray[] = rs.getBytes(j);

                                if (bArray != null) {
                                    InputStream is = new ByteArrayInputStream(bArray);
                                    sqlprestmt.setBinaryStream(j, is, is.available());
                                } else {
                                    sqlprestmt.setNull(j, sqlType);
                                }
                            } else if ((dataType != null) && (dataType.equals("bool"))) {
                                byte[] b = rs.getBytes(j);

                                if (b != null) {
                                    String columnValue = new String(b, "UTF-8");

                                    if (columnValue.equals("f")) {
                                        columnValue = "0";
                                    } else if (columnValue.equals("t")) {
                                        columnValue = "1";
                                    }

                                    if (columnValue != null) {
                                        sqlprestmt.setObject(j, columnValue);
                                    } else {
                                        sqlprestmt.setNull(j, sqlType);
                                    }
                                } else {
                                    sqlprestmt.setNull(j, sqlType);
                                }
                            } else {
                                // All other values, including numbers and dates, are read as raw
                                // bytes and decoded as UTF-8 text. SQL Server converts the text to
                                // the target column type on insert.
                                byte[] b = rs.getBytes(j);

                                if (b != null) {
                                    String columnValue = new String(b, "UTF-8");

                                    if (columnValue != null) {
                                        sqlprestmt.setObject(j, columnValue);
                                    } else {
                                        sqlprestmt.setNull(j, sqlType);
                                    }
                                } else {
                                    sqlprestmt.setNull(j, sqlType);
                                }
                            }
                        }
                        sqlprestmt.executeUpdate();
                    }
                    LOGGER.log(Level.INFO, "Table " + migrationTable.get(i) + " has been migrated successfully.");                    
                    PMPMigrationUtil.migrationStatus = PMPApplicationResourcesUtil.getMsg(rb, "java.PmpMigrateDBServer.Table_migrationTable_has_been_migrated_successfully",new String[]{(String) migrationTable.get(i)});                        
                }
            }
            
            // Constraints are re-enabled before the flag update and the UVHValues merge.
            // closeSymmetricKey repeats this step in the finally block, so the step runs on both
            // the success and the failure path.
            mssqlQuery = "EXEC sp_msforeachtable \"ALTER TABLE ? CHECK CONSTRAINT all\"";
            qObj.execute(mssqlQuery);           
            
            // Resets MIGRATION_STATUS to false in the migrated configuration, overwriting whatever
            // value was copied from the source.
            mssqlQuery = "UPDATE Ptrx_Configuration SET CONFVALUE='false' where CONFKEY='MIGRATION_STATUS'";
            qObj.execute(mssqlQuery);
            
            mssqlQuery = PMPMigrationUtil.getUpdateUVHValuesFromDummyUVHTableQuery_MSSQL();
            qObj.execute(mssqlQuery);           
            
            mssqlQuery = "drop table Dummy_UVHValues";
            qObj.execute(mssqlQuery);            
            
            
        } catch (Exception e) {
            // Every failure, from connecting through to the final merge, is reported the same way.
            // migrationStatus carries a fixed error text for progress display, and the cause is
            // only printed.
            e.printStackTrace();
            PMPMigrationUtil.migrationStatus = "ERROR OCCURRED: while migrating data to MSSQL.";
            throw new Exception("Error while migrating data to MSSQL.");
        } finally {
            // Runs on every path to re-check constraints and close the symmetric key before the
            // connections are closed. Errors while closing the remaining resources are ignored.
            closeSymmetricKey(sqlconn);
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception e1) {

                }
            }
            if (sqlprestmt != null) {
                try {
                    sqlprestmt.close();
                } catch (Exception e2) {

                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e3) {

                }
            }
            if (sqlconn != null) {
                try {
                    sqlconn.close();
                } catch (Exception e4) {

                }
            }
        }
    }

    /**
     * Re-enables every constraint and closes sym_key on the given connection. The QueryUtil is
     * released in finally, but any SQL error still propagates to the caller.
     */
    private static void closeSymmetricKey(Connection sqlconn) throws Exception {
        QueryUtil quObj = new QueryUtil();
        try {
            quObj.setConnection(sqlconn);
            String mssqlQuery = "EXEC sp_msforeachtable \"ALTER TABLE ? CHECK CONSTRAINT all\"";
            quObj.execute(mssqlQuery);

            mssqlQuery = "CLOSE SYMMETRIC KEY " + quoteIdentifier(sym_key);
            quObj.execute(mssqlQuery);
        } finally {
            quObj.safeClose();
        }
    }

    /**
     * Runs bin/stopDB.bat on Windows, through command on 95 or 98 and through cmd otherwise, or
     * bin/stopDB.sh through sh on Linux, SunOS and Mac OS X. The caller's arguments are appended
     * in order. It blocks until the script exits and returns the finished Process so the caller
     * can read its exit code.
     */
    public static Process stopDBServer(String[] stopBatchFileArgs) throws IOException {
        String binHome = System.getProperty("server.home", "..") + File.separator + "bin" + File.separator;
        List commandList = new ArrayList();
        if (PMPMigrationUtil.getOsName().toLowerCase().indexOf("windows") >= 0) {
            if (PMPMigrationUtil.getOsName().indexOf("95") >= 0 || PMPMigrationUtil.getOsName().indexOf("98") >= 0) {
                commandList.add("command");
                commandList.add("/c");
                // Only the command interpreter path is wrapped in literal quotes. The cmd branch
                // passes the canonical path as a separate argument without quotes.
                commandList.add("\"" + new File(binHome + "stopDB.bat").getCanonicalPath() + "\"");

            } else {
                commandList.add("cmd");
                commandList.add("/c");
                commandList.add(new File(binHome + "stopDB.bat").getCanonicalPath());

            }
        } else if (PMPMigrationUtil.getOsName().toLowerCase(Locale.ENGLISH).indexOf("linux") >= 0 || PMPMigrationUtil.getOsName().toLowerCase(Locale.ENGLISH).indexOf("sunos") >= 0 || PMPMigrationUtil.getOsName().toLowerCase(Locale.ENGLISH).indexOf("mac os x") >= 0) {
            commandList.add("sh");
            commandList.add(new File(binHome + "stopDB.sh").getCanonicalPath());
        }
        // On an operating system that matches none of the names above, the command consists only
        // of these arguments, so the first one is run as the program.
        for (String stopBatchFileArg : stopBatchFileArgs) {
            commandList.add(stopBatchFileArg);
        }
        int size = commandList.size();
        String[] commandToExecute = (String[]) commandList.toArray(new String[size]);
        LOGGER.log(Level.FINE, "Command to stop DB server {0} ", commandList);
        Process p = Runtime.getRuntime().exec(commandToExecute);
        try {
            // If the wait is interrupted, the interruption is printed and the process is returned,
            // possibly while it is still running.
            p.waitFor();
        } catch (InterruptedException iex) {
            iex.printStackTrace();
        }

        return p;
    }
}
