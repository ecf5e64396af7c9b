/*
 * Copies the application's data from its PostgreSQL store into a Microsoft SQL Server or Azure SQL
 * database. validateFields checks the form input and the source installation, then hands off to
 * validateDataBase, which probes the target server. updatePersistenceConf rewrites
 * customer-config.xml from its mssql template and stores the symmetric key and certificate names
 * in static fields. migrateDatafromPgSQLToMSSQL and closeSymmetricKey build SQL text from those
 * fields, so updatePersistenceConf must run first in the same JVM. stopDBServer runs the bundled
 * stop script for the database server and waits a bounded time for it.
 */
package com.adventnet.passtrix.migration;

import com.adventnet.passtrix.PMPConstants;
import com.adventnet.passtrix.db.mssql.MSSQL;
import com.adventnet.passtrix.db.mssql.MSSQLDBUtil;
import com.adventnet.passtrix.db.mssql.MSSQLInterfaces;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.PMPApplicationResourcesUtil;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.passtrix.utils.SQLServerProcedure;
import com.adventnet.persistence.PersistenceUtil;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PMPMigrateDBServer {
    private static String separator = File.separator;
    /**
     * Read once at class load and needs the server.home system property to be set.
     * System.getProperty returns null when it is missing, and the toString call then makes class
     * initialisation fail.
     */
    private static String serverhome = System.getProperty("server.home").toString();
    private static final Logger LOGGER = Logger.getLogger(PMPMigrateDBServer.class.getName());
    /**
     * Set in the static block from PMPMigrationUtil.isSecondaryServer(). It stays false if any
     * earlier step in that block throws. updatePersistenceConf reads it to decide whether to
     * append the SeqGenStartValue configuration.
     */
    public static boolean isSlave = false;
    /**
     * These stay null until updatePersistenceConf finds an "mssql" configuration element. Both are
     * pasted directly into OPEN/CLOSE SYMMETRIC KEY and encryptbykey SQL text during migration.
     */
    private static String sym_key = null;
    private static String pmp_cert = null;

    static {
        // Runs once per class load. It sends persistence logging to logs/changedbserver.log under
        // server home, records the secondary-server role, and sets the shared migration utility to
        // the non-MySQL-to-PostgreSQL direction with this class's logger. Each step depends on the
        // previous one not throwing. A failure is only logged, and the remaining steps are
        // skipped.
        try {
            String logFileName = "/logs/changedbserver.log";
            String homeDir = System.getProperty("server.home");
            String logFile = homeDir + logFileName;
            PersistenceUtil.initLog(logFile);
            isSlave = PMPMigrationUtil.isSecondaryServer();
            PMPMigrationUtil.setMigrateMysqlToPgsql(false);
            PMPMigrationUtil.setLoggerClass(Logger.getLogger(PMPMigrateDBServer.class.getName()));
        } catch (Exception ex) {
            PMPMigrateDBServer.LOGGER.log(Level.INFO, "Error occurred creating log file");
        }
    }

    /**
     * Overwrites customer-config.xml with the customer-config.xml_mssql template, then appends
     * property elements to the first configuration element named "mssql". With custom encryption
     * it adds only the caller's certificate and key names. Otherwise it adds five fixed entries,
     * including AES_256 with TRIPLE_DES as the alternate algorithm. The chosen names are kept in
     * sym_key and pmp_cert for the later data copy. The file is rewritten only when at least one
     * configuration element exists. Otherwise the copied template stays unchanged and both names
     * stay null.
     */
    static void updatePersistenceConf(final boolean isCustomEnc, final String symKey, final String certName) throws Exception {
        final String custConfigXmlFile = PMPMigrateDBServer.serverhome + PMPMigrateDBServer.separator + "conf" + PMPMigrateDBServer.separator + "customer-config.xml";
        final File src = new File(custConfigXmlFile);
        final File sqlSrc = new File(PMPMigrateDBServer.serverhome + PMPMigrateDBServer.separator + "conf" + PMPMigrateDBServer.separator + "customer-config.xml_mssql");
        PMPMigrationUtil.copyFileTo(sqlSrc, src);
        final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        final DocumentBuilder db = dbf.newDocumentBuilder();
        final Document doc = db.parse(new FileInputStream(src));
        final Element root = doc.getDocumentElement();
        final NodeList connList = root.getElementsByTagName("configuration");
        final int length;
        if ((length = connList.getLength()) > 0) {
            for (int i = 0; i < length; ++i) {
                final Element connectorEl = (Element) connList.item(i);
                // item() is cast to Element without a node-type check. getElementsByTagName only
                // returns elements, so the null check is the only guard that applies.
                if (connectorEl != null) {
                    final String className = connectorEl.getAttribute("name");
                    if (className != null && className.equals("mssql")) {
                        // The custom branch adds no subject or algorithm entries. It assumes the
                        // caller's certificate and symmetric key already exist on the target
                        // server.
                        if (isCustomEnc) {
                            final Element certEle = createElement(doc, "certificate.name", certName);
                            final Element symKeyEle = createElement(doc, "symmetrickey.name", symKey);
                            connectorEl.appendChild(certEle);
                            connectorEl.appendChild(symKeyEle);
                            PMPMigrateDBServer.sym_key = symKey;
                            PMPMigrateDBServer.pmp_cert = certName;
                            // Both branches break after the first "mssql" match, so a later
                            // element with the same name is never modified.
                            break;
                        }
                        final Element certEle = createElement(doc, "certificate.name", "PMP_CERT");
                        final Element certSubEle = createElement(doc, "certificate.subject", "Created by CalvoDex");
                        final Element symKeyEle = createElement(doc, "symmetrickey.name", "PMP_SYM_KEY");
                        final Element symKeyAlgEle = createElement(doc, "symmetrickey.algo", "AES_256");
                        final Element symKeyAltAlgEle = createElement(doc, "symmetrickey.altalgo", "TRIPLE_DES");
                        connectorEl.appendChild(certEle);
                        connectorEl.appendChild(certSubEle);
                        connectorEl.appendChild(symKeyEle);
                        connectorEl.appendChild(symKeyAlgEle);
                        connectorEl.appendChild(symKeyAltAlgEle);
                        PMPMigrateDBServer.sym_key = "PMP_SYM_KEY";
                        PMPMigrateDBServer.pmp_cert = "PMP_CERT";
                        break;
                    }
                }
            }
            // A secondary server starts its sequence generator at half of the maximum value
            if (PMPMigrateDBServer.isSlave) {
                final Element childEle = doc.createElement("configuration");
                childEle.setAttribute("name", "SeqGenStartValue");
                // Uses long division. An odd maximum therefore rounds down, for example 9 / 2
                // gives 4.
                final Long limit = PMPConstants.PMP_MAX_VALUE / 2L;
                childEle.setAttribute("value", limit.toString());
                root.appendChild(childEle);
            }
            // Serialises the whole modified document root back to the same path, replacing the
            // template copied above. This runs even when no "mssql" element was found and only the
            // secondary-server entry, or nothing, was added.
            createPersistenceConf(custConfigXmlFile, root);
        }
    }

    /**
     * Writes the element tree as indented XML with an ISO-8859-1 encoding declaration. Any
     * exception is printed and swallowed, so callers such as updatePersistenceConf cannot tell
     * whether the file was written.
     */
    private static void createPersistenceConf(final String xmlFile, final Element root) throws Exception {
        try {
            final FileWriter fw = new FileWriter(xmlFile);
            final BufferedWriter writer = new BufferedWriter(fw);
            final String encoding = "ISO-8859-1";
            final Transformer transformer = TransformerFactory.newInstance().newTransformer();
            final DOMSource source = new DOMSource(root);
            final StreamResult result = new StreamResult(writer);
            final Properties prop = new Properties();
            prop.put("indent", "yes");
            prop.put("encoding", encoding);
            prop.put("method", "xml");
            transformer.setOutputProperties(prop);
            transformer.transform(source, result);
            writer.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a detached property element whose name and value are attributes. The caller must
     * append it to a parent for it to appear in the output.
     */
    private static Element createElement(final Document doc, final String name, final String value) throws Exception {
        final Element childEle = doc.createElement("property");
        childEle.setAttribute("name", name);
        childEle.setAttribute("value", value);
        return childEle;
    }

    /**
     * Returns null when the target looks usable, or a user-facing error message. MySQL targets
     * return null without any check. It connects at server level, with no database in the URL and
     * SSL forced on, and looks up the database in sys.databases. Without custom encryption, an
     * existing database is an error. With custom encryption the database is expected to exist, and
     * it is probed for AaaLogin and Ptrx_Configuration rows. A final USE-prefixed query detects
     * instance types that reject USE.
     */
    public static String validateDataBase(final String stype, final String sname, final String instanceName, final String sport, final String database, final String uname, final String pwd, final String serverType, final boolean isWindows, final boolean isCustomEnc, final String symKey, final String certName, final boolean isMySQL, final boolean isAzureSQL, String connectionProperties) throws Exception {
        Connection conn = null;
        Statement stmt = null;
        PreparedStatement dbNameStmt = null;
        PreparedStatement useDbStmt = null;
        ResultSet rs = null;
        String errMsg = null;
        boolean isLogin = false;
        boolean isPassTrix = false;
        try {
            if (isMySQL) {
                return errMsg;
            }
            // Element 0 is the domain and element 1 the bare user name. Only the split parts go
            // into the URL properties, while the full uname is sent as the "user" connection
            // property.
            String[] domainAndUserName = MSSQL.splitDomainAndUserName(uname);

            String domain = domainAndUserName[0]; //NO I18N
            String user = domainAndUserName[1]; //NO I18N
            MSSQL.setConnector(isAzureSQL ? MSSQLInterfaces.MSSQLConnector.MICROSOFT_AZURE : MSSQLInterfaces.MSSQLConnector.MICROSOFT);
            MSSQL.MSSQLProperties properties = new MSSQL.MSSQLProperties();
            properties.setHostName(sname);
            properties.setPort(sport);
            properties.setInstanceName(instanceName);
            properties.setUserName(user);
            properties.setDomain(domain);
            properties.setSSL(true);
            String connectionURL = MSSQL.constructConnectionURL(properties);
            Properties connectionProps = new Properties();
            connectionProps.setProperty("user", uname); //NO I18N
            connectionProps.setProperty("password", pwd); //NO I18N
            // Merges the caller's extra connection properties string into connectionProps. Those
            // properties must already have passed isValidConnectionProperty in validateFields.
            MSSQLDBUtil.constructConnectionProperties(connectionProps, connectionProperties);
            // Runs before the main connection is opened. Any exception it throws ends in the catch
            // block below and usually becomes the generic connect message.
            MSSQLDBUtil.checkSymKey(sname, sport, instanceName, uname, pwd, database, true, connectionProperties);
            conn = DriverManager.getConnection(connectionURL, connectionProps);
            stmt = conn.createStatement();
            // A parameter marker is used because this is a plain server-level lookup. The later
            // USE-prefixed queries embed the database name through prefixUseCommand instead.
            String query = "SELECT name FROM sys.databases WHERE name = ?";
            dbNameStmt = conn.prepareStatement(query);
            dbNameStmt.setString(1, database);
            rs = dbNameStmt.executeQuery();

            if (rs.next()) {
                // In custom-encryption mode an existing database is allowed. isLogin and
                // isPassTrix record what was found so the catch block can tell a database
                // belonging to another product from a missing table.
                if (isCustomEnc) {
                    query = MSSQL.prefixUseCommand(database, "SELECT TOP 1 NAME FROM AaaLogin");
                    rs = stmt.executeQuery(query);
                    if (rs.next()) {
                        isLogin = true;
                    }
                    query = MSSQL.prefixUseCommand(database, "SELECT TOP 1 CONFID FROM Ptrx_Configuration");
                    rs = stmt.executeQuery(query);
                    if (rs.next()) {
                        isPassTrix = true;
                    }
                } else {
                    errMsg = "The specified database is already present. Please enter a new database name and continue.";
                    LOGGER.log(Level.INFO, errMsg);
                }
            }
            // The probe is skipped when prefixUseCommand yields an empty string. If it fails, only
            // the "USE statement is not supported" error is turned into "Invalid Instance Type".
            // Any other failure here is ignored and does not change errMsg.
            query = MSSQL.prefixUseCommand(database, "SELECT name FROM sys.databases WHERE name = ?");
            if (!"".equals(query)) {
                try {
                    useDbStmt = conn.prepareStatement(query);
                    useDbStmt.setString(1, database);
                    rs = useDbStmt.executeQuery();
                } catch (Exception exception) {
                    if (exception.getMessage().contains("USE statement is not supported to switch between databases")) {
                        errMsg = "Invalid Instance Type!!!";
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            LOGGER.log(Level.INFO, ex.getMessage());
            // Example: custom encryption, the database exists, and AaaLogin has no table. The
            // query fails with an error naming AaaLogin, isLogin is still false, so the AaaLogin
            // branch returns errMsg, which is null, and validation passes.
            if (isCustomEnc && isLogin && !isPassTrix) {
                errMsg = "The specified database is already used by a CalvoDex Product. Please enter a new database name and continue";
            }
            if (ex.getMessage().contains("AaaLogin") && isCustomEnc) {
                return errMsg;
            }
            // Every exception that does not take the AaaLogin early return ends with this message,
            // replacing any message set earlier in the catch.
            errMsg = "Unable to connect to the database. Check SSL Connection, username, hostname, password etc., and continue";
        } finally {
            if (conn != null) {
                conn.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            if (dbNameStmt != null) {
                dbNameStmt.close();
            }
            if (useDbStmt != null) {
                useDbStmt.close();
            }
            if (rs != null) {
                rs.close();
            }
        }
        return errMsg;
    }

    /**
     * Checks run in a fixed order, and the first failure is returned as the message. The order is:
     * encryption key availability, minimum build for the edition, required fields and port format,
     * username rules, custom key and certificate names, database name pattern, and allowed
     * connection properties. Only after all of these does it run the live server probe. Every
     * String argument is trimmed or matched, so none may be null.
     */
    public static String validateFields(final String stype, final String sname, final String instanceName, final String sport, final String db, final String uname, final String pwd, final String serverType, final boolean isWindows, final boolean isCustomEnc, final String symKey, final String certName, final boolean isMySQL, final boolean isAzureSQL, String connectionProperties) throws Exception {
        String err = null;
        PMPAPI.decryptDatabaseUserPassword();
        String dbEncryptionKey = PMPMigrationUtil.getdbEncryptionKey();
        // A null key and a key string starting with "Error:" are both returned to the caller
        // unchanged, the latter as the message itself.
        if(dbEncryptionKey == null){
            return "Error: Unable to fetch the PMP encryption key.";
        }
        if(dbEncryptionKey != null && dbEncryptionKey.startsWith("Error:")) {
            return dbEncryptionKey;
        }
        // getPMPBuildNumber returns 0 when the lookup fails. For the edition where isPMPOnly() is
        // true, a failed lookup therefore produces the upgrade message.
        int buildNumber = getPMPBuildNumber();
        if (buildNumber < 6401 && FeatureEditionMapper.isPMPOnly()) {
            return "Database migration is supported only from 6401 build. Please upgrade PMP and try database migration.";
        }
        // A port is required only when no instance name is given. Example: sport "" with
        // instanceName "SQLEXPRESS" skips the port checks. sport "14a3" fails Integer.parseInt and
        // returns the port message even when an instance name is set.
        if (sname.trim().equals("")) {
            err = "Please enter the valid server address !!!";
        } else if (sport.trim().equals("") && instanceName.trim().equals("")) {
            err = "Please enter the valid server port !!!";
        } else if (db.trim().equals("")) {
            err = "Please enter the valid database !!!";
        } else if (!sport.trim().equals("")) {
            try {
                Integer.parseInt(sport);
            } catch (final Exception e) {
                err = "Please enter the valid server port !!!";
            }
        }
        if (err != null) {
            return err;
        }
        // Username rules apply only to SQL authentication, meaning neither Windows nor MySQL. "sa"
        // is rejected in any letter case and with surrounding spaces, since the value is trimmed
        // and upper-cased first.
        if (!isWindows && !isMySQL) {
            if (uname.trim().equals("")) {
                err = "Please enter a valid username";
                return err;
            }
            if (uname.trim().toUpperCase().equals("SA")) {
                err = "SA account is not allowed. Please enter some other username";
                return err;
            }
        }
        if (isCustomEnc && !isMySQL) {
            if (symKey.trim().equals("")) {
                err = "Please enter a valid Symmetric Key Name";
                return err;
            }
            if (certName.trim().equals("")) {
                err = "Please enter a valid Certificate Name";
                return err;
            }
        }
        // Uses find() on MSSQLDBUtil.DB_NAME_PATTERN, so whether the whole name must match depends
        // on how that pattern is anchored.
        if (!MSSQLDBUtil.DB_NAME_PATTERN.matcher(db).find()) {
            err = "Please enter a valid Database Name";
            return err;
        }
        if (!MSSQLDBUtil.isValidConnectionProperty(connectionProperties)) {
            final ResourceBundle rbundle = PMPApplicationResourcesUtil.getDefaultResourceBundle();
            err = PMPApplicationResourcesUtil.getMsg(rbundle, "java.mssql_migration.dont_use_restricted_property", (String[]) null);
            return err;
        }
        // stype is passed as the literal "mssql". The caller's stype value is not forwarded.
        err = validateDataBase("mssql", sname, instanceName, sport, db, uname, pwd, serverType, isWindows, isCustomEnc, symKey, certName, isMySQL, isAzureSQL, connectionProperties);
        return err;
    }

    /**
     * Reads the build number from the STATIC_TEXT column of the 'buildnumber' row in
     * ACColumnConfiguration, using the PostgreSQL connection settings from PMPMigrationUtil. If
     * several rows match, the last one read wins. Any exception, including a value getInt cannot
     * convert, returns the current value, which is 0 unless a row was already read.
     */
    private static int getPMPBuildNumber() throws Exception {
        Connection conn = null;
        final QueryUtil qObj = new QueryUtil();
        ResultSet resultSet = null;
        int buildNumber = 0;
        String query = "select STATIC_TEXT from ACColumnConfiguration where columnalias='buildnumber'";
        try {
            Class.forName(PMPMigrationUtil.getPgsqlDriver());
            conn = DriverManager.getConnection(PMPMigrationUtil.getPgsqlUrl(), PMPMigrationUtil.getPgsqlUser(), PMPMigrationUtil.getPgsqlPwd());
            qObj.setConnection(conn);
            resultSet = qObj.executeQuery(query);
            while (resultSet.next()) {
                buildNumber = resultSet.getInt("STATIC_TEXT");
            }
        } catch (final Exception e) {
            e.printStackTrace();
            return buildNumber;
        } finally {
            qObj.safeClose();
            if (resultSet != null) {
                resultSet.close();
            }
            if (conn != null) {
                conn.close();
            }
        }
        return buildNumber;
    }

    /**
     * Connects to both databases and prepares the target by creating helper procedures on Azure if
     * missing, disabling all constraints, and opening the symmetric key. It then empties every
     * target table in one pass and copies rows table by table in a second pass. Finally it
     * re-enables constraints, sets MIGRATION_STATUS to 'false', merges the staged UVHValues rows,
     * and drops the staging table. Any failure sets migrationStatus and rethrows as a generic
     * exception. The finally block always attempts to close the key and every connection.
     */
    static void migrateDatafromPgSQLToMSSQL(final String sname, final String instanceName, final String sport, final String uname, final String pwd, final String database, final String connectionProperties) throws Exception {
        Connection conn = null;
        final QueryUtil qObj = new QueryUtil();
        final QueryUtil qObj1 = new QueryUtil();
        String query = null;
        String mssqlQuery = null;
        ResultSet rs = null;
        ResultSetMetaData rsmd = null;
        String user = null;
        Connection sqlconn = null;
        PreparedStatement sqlprestmt = null;

        String[] domainAndUserName = MSSQL.splitDomainAndUserName(uname);

        String domain = domainAndUserName[0]; //NO I18N
        user = domainAndUserName[1]; //NO I18N
        MSSQL.MSSQLProperties properties = new MSSQL.MSSQLProperties();
        properties.setHostName(sname);
        properties.setPort(sport);
        properties.setInstanceName(instanceName);
        properties.setUserName(user);
        properties.setDomain(domain);
        properties.setDatabaseName(database);
        properties.setSSL(true);
        String dbUrl = MSSQL.constructConnectionURL(properties);
        // Extra properties are appended to the URL with a ";" separator. Example: "encrypt=true"
        // produces "<url>;encrypt=true", while an empty string leaves the URL unchanged.
        dbUrl = "".equals(connectionProperties) ? dbUrl : dbUrl + ";" + connectionProperties;

        final ResourceBundle rb = PMPApplicationResourcesUtil.getDefaultResourceBundle();
        // For domain logins the domain is also appended to the URL, and the login name becomes
        // whatever getDomainName(uname, true) returns. That value is used for getConnection below.
        if (domain != null) {
            dbUrl = dbUrl + ";domain=" + domain;
            user = PMPMigrationUtil.getDomainName(uname, true);
        }
        // Both maps are keyed as "<table name as listed>.<COLUMN NAME upper-cased>". Entries in
        // the first map make a column's placeholder wrapped in encryptbykey. Entries in the second
        // map make a binary column bound as a byte stream.
        final Hashtable encryptedScharColumns = PMPMigrationUtil.getEncryptedColumns(true);
        final Hashtable encryptedSblobColumns = PMPMigrationUtil.getEncryptedColumns(false);
        try {
            Class.forName(PMPMigrationUtil.getPgsqlDriver());
            conn = DriverManager.getConnection(PMPMigrationUtil.getPgsqlUrl(), PMPMigrationUtil.getPgsqlUser(), PMPMigrationUtil.getPgsqlPwd());
            qObj1.setConnection(conn);
            sqlconn = DriverManager.getConnection(dbUrl, user, pwd);
            qObj.setConnection(sqlconn);
            // A plain USE switch is issued only for non-Azure targets. Statements below carry the
            // database through prefixUseCommand instead.
            if (!MSSQL.isAzureCLoud()) {
                qObj.execute("use " + database);
            }

            if (MSSQL.isAzureCLoud()) {
                String checkMssqlStoredProcedureQuery = "SELECT NAME FROM dbo.sysobjects WHERE NAME like 'sp_MSforeachtable'";
                ResultSet rs1 = qObj.executeQuery(checkMssqlStoredProcedureQuery);
                // LIKE without wildcards acts as an exact name match here. Any exception while
                // checking or creating the two helper procedures is swallowed, and the migration
                // continues to the sp_msforeachtable calls.
                try {
                    if (!rs1.next()) {
                        LOGGER.log(Level.INFO, "sp_MSforeachtable Stored procedure is not found.");
                        qObj.execute(SQLServerProcedure.mSforeachtable_sp);
                        LOGGER.log(Level.INFO, "sp_MSforeachtable is created");
                    }
                    checkMssqlStoredProcedureQuery = "SELECT NAME FROM dbo.sysobjects WHERE NAME like 'sp_MSforeach_worker'";
                    rs1 = qObj.executeQuery(checkMssqlStoredProcedureQuery);
                    if (!rs1.next()) {
                        LOGGER.log(Level.INFO, "sp_MSforeach_worker Stored procedure is not found.");
                        qObj.execute(SQLServerProcedure.mSforeach_worker_sp);
                        LOGGER.log(Level.INFO, "sp_MSforeach_worker is created");
                    }
                } catch (Exception e) {
                } finally {
                    if (rs1 != null) {
                        try {
                            rs1.close();
                        } catch (Exception e) {
                        }
                    }
                }

            }
            // Disabling all constraints first lets the delete and insert passes touch tables in
            // list order without foreign-key failures between them.
            mssqlQuery = MSSQL.prefixUseCommand(database, "EXEC sp_msforeachtable \"ALTER TABLE ? NOCHECK CONSTRAINT all\"");
            qObj.execute(mssqlQuery);

            // The key is opened on the session behind qObj, which is sqlconn. The per-row
            // statements prepared on sqlconn can therefore call encryptbykey(key_guid(sym_key)).
            // sym_key and pmp_cert must already have been set by updatePersistenceConf.
            mssqlQuery = MSSQL.prefixUseCommand(database, "OPEN SYMMETRIC KEY " + PMPMigrateDBServer.sym_key + " DECRYPTION BY CERTIFICATE " + PMPMigrateDBServer.pmp_cert);
            qObj.execute(mssqlQuery);

            final ArrayList migrationTable = PMPMigrationUtil.getMigrationTables();

            // Every listed table is cleared before any row is inserted. SeqGenState is cleared
            // with its own delete query, while UVHValues is not emptied here. Instead the
            // Dummy_UVHValues staging table is created to receive its rows.
            for (int i = 0; i < migrationTable.size(); ++i) {
                //clear the MSSQL tables before migration; UVHValues goes through a dummy table instead
                if (migrationTable.get(i).toString().equalsIgnoreCase("SeqGenState")) {
                    mssqlQuery = MSSQL.prefixUseCommand(database, PMPMigrationUtil.getDeleteFromSeqGenStateQuery());
                    qObj.execute(mssqlQuery);
                } else if (migrationTable.get(i).toString().equalsIgnoreCase("UVHValues")) {
                    mssqlQuery = MSSQL.prefixUseCommand(database, PMPMigrationUtil.getDummyUVHValueTableCreationQuery());
                    qObj.execute(mssqlQuery);
                } else {
                    mssqlQuery = MSSQL.prefixUseCommand(database, "DELETE FROM " + migrationTable.get(i));
                    qObj.execute(mssqlQuery);
                }
            }

            for (int i = 0; i < migrationTable.size(); ++i) {
                // These six tables are emptied in the first pass but never copied, so they end up
                // empty on the target.
                if (!"Ptrx_CRViewCreated".equals(migrationTable.get(i))
                        && !"Ptrx_CRViewColumnDetails".equals(migrationTable.get(i))
                        && !"Ptrx_CRViewCriteriaDetails".equals(migrationTable.get(i))
                        && !"Ptrx_CRViewDateFilter".equals(migrationTable.get(i))
                        && !"Ptrx_PrivacySettings".equals(migrationTable.get(i))
                        && !"Ptrx_Trash".equals(migrationTable.get(i))) {
                    
                    LOGGER.log(Level.INFO, "Going to migrate table " + migrationTable.get(i) + "...");

                    PMPMigrationUtil.migrationStatus = PMPApplicationResourcesUtil.getMsg(rb, "java.PmpMigrateDBServer.Going_to_migrate_table_migrationTable", new String[]{(String) migrationTable.get(i)});

                    String tableName = migrationTable.get(i).toString();
                    // For the five per-user tables, rows are taken only for users whose
                    // Ptrx_PersonalSettings.STORAGETYPE is not 'OwnKey'. Ptrx_PersonalSettings
                    // itself is filtered the same way. With no wildcard, NOT LIKE acts as an exact
                    // inequality.
                    if (!tableName.equalsIgnoreCase("Ptrx_MailAccount") && !tableName.equalsIgnoreCase("Ptrx_Contacts") && !tableName.equalsIgnoreCase("Ptrx_CreditCards") && !tableName.equalsIgnoreCase("Ptrx_Banking") && !tableName.equalsIgnoreCase("Ptrx_UDFAccDetails")) {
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
                    final int columnCount = rsmd.getColumnCount();

                    String insertColumnNames = "";
                    String insertColumnValues = "";
                    // Builds the column list and the placeholder list once per table, in metadata
                    // order. Example: columns A, B, C, where B's type name is VARCHAR and "T.B" is
                    // in the first map, give "\"A\", \"B\", \"C\"" and "?,
                    // encryptbykey(key_guid('<key>'),?),?". Each column gets exactly one "?", so
                    // parameter index j stays aligned.
                    for (int j = 1; j <= columnCount; ++j) {
                        final String dataType = rsmd.getColumnTypeName(j);
                        final String columnName = rsmd.getColumnName(j);
                        if (insertColumnNames.equals("")) {
                            insertColumnNames = "\"" + rsmd.getColumnName(j) + "\"";
                            // The type-name tests are exact, case-sensitive string matches against
                            // the source driver's names. A column whose type name matches none of
                            // them is never wrapped, even if it is in the map.
                            if (dataType != null && (dataType.equals("VARCHAR") || dataType.equals("DATETIME") || dataType.equals("VARBINARY") || dataType.equals("BLOB") || dataType.equals("bytea")) && encryptedScharColumns.containsKey(migrationTable.get(i) + "." + columnName.toUpperCase())) {
                                insertColumnValues = "encryptbykey(key_guid('" + PMPMigrateDBServer.sym_key + "'),?)";
                            } else {
                                insertColumnValues = "?";
                            }
                        } else {
                            insertColumnNames = insertColumnNames + ", \"" + rsmd.getColumnName(j) + "\"";

                            if (dataType != null && (dataType.equals("VARCHAR") || dataType.equals("DATETIME") || dataType.equals("VARBINARY") || dataType.equals("BLOB") || dataType.equals("bytea")) && encryptedScharColumns.containsKey(migrationTable.get(i) + "." + columnName.toUpperCase())) {
                                insertColumnValues = insertColumnValues + ", encryptbykey(key_guid('" + PMPMigrateDBServer.sym_key + "'),?)";
                            } else {
                                insertColumnValues += ",?";
                            }
                        }
                    }
                    while (rs.next()) {
                        // UVHValues rows go to the staging table created in the first pass. They
                        // reach UVHValues only through the update query run after the copy.
                        if (migrationTable.get(i).toString().equalsIgnoreCase("UVHValues")) {
                            mssqlQuery = "INSERT INTO Dummy_UVHValues (" + insertColumnNames + ") VALUES (" + insertColumnValues + ")";
                        } else {
                            mssqlQuery = "INSERT INTO " + migrationTable.get(i) + " (" + insertColumnNames + ") VALUES (" + insertColumnValues + ")";
                        }
                        // A new statement is prepared for every row, and the insert runs on
                        // sqlconn, which is the session where the symmetric key is open.
                        sqlprestmt = sqlconn.prepareStatement(mssqlQuery);
                        for (int j = 1; j <= columnCount; ++j) {
                            final String dataType = rsmd.getColumnTypeName(j);
                            final String columnName = rsmd.getColumnName(j);
                            final int sqlType = rsmd.getColumnType(j);
                            // Listed binary columns are bound as a stream of the raw bytes.
                            // ByteArrayInputStream.available() returns the full array length, so
                            // the whole value is sent.
                            if (dataType != null && (dataType.equals("LONGBLOB") || dataType.equals("bytea")) && encryptedSblobColumns.containsKey(migrationTable.get(i) + "." + columnName.toUpperCase())) {
                                final byte[] columnValue = rs.getBytes(j);
                                if (columnValue != null) {
                                    final InputStream is = new ByteArrayInputStream(columnValue);
                                    sqlprestmt.setBinaryStream(j, is, is.available());
                                } else {
                                    sqlprestmt.setNull(j, sqlType);
                                }
                            } else if (dataType != null && dataType.equals("bool")) {
                                final byte[] b = rs.getBytes(j);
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
                                final byte[] b = rs.getBytes(j);
                                if (b != null) {
                                    final String columnValue = new String(b, "UTF-8");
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
                    PMPMigrationUtil.migrationStatus = PMPApplicationResourcesUtil.getMsg(rb, "java.PmpMigrateDBServer.Table_migrationTable_has_been_migrated_successfully", new String[]{(String) migrationTable.get(i)});
                }
            }
            // Plain CHECK CONSTRAINT re-enables constraints without validating the rows just
            // inserted.
            mssqlQuery = MSSQL.prefixUseCommand(database, "EXEC sp_msforeachtable \"ALTER TABLE ? CHECK CONSTRAINT all\"");
            qObj.execute(mssqlQuery);

            mssqlQuery = MSSQL.prefixUseCommand(database, "UPDATE Ptrx_Configuration SET CONFVALUE='false' where CONFKEY='MIGRATION_STATUS'");
            qObj.execute(mssqlQuery);

            // The staged values must be merged before the drop on the next step removes
            // Dummy_UVHValues.
            mssqlQuery = MSSQL.prefixUseCommand(database, PMPMigrationUtil.getUpdateUVHValuesFromDummyUVHTableQuery_MSSQL());
            qObj.execute(mssqlQuery);

            mssqlQuery = MSSQL.prefixUseCommand(database, "drop table Dummy_UVHValues");
            qObj.execute(mssqlQuery);
        } catch (Exception e) {
            e.printStackTrace();
            // migrationStatus carries the user-facing progress and error text. The original
            // exception is only printed, and callers receive a new exception with a fixed message.
            PMPMigrationUtil.migrationStatus = "ERROR OCCURRED: while migrating data to MSSQL.";
            throw new Exception("Error while migrating data to MSSQL.");
        } finally {
            // Runs on success and failure alike. It re-enables constraints and closes the key on
            // the target session before the connections are closed.
            closeSymmetricKey(sqlconn);
            if (rs != null) {
                try {
                    rs.close();
                } catch (final Exception e) {
                }
            }
            if (sqlprestmt != null) {
                try {
                    sqlprestmt.close();
                } catch (final Exception e) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (final Exception e) {
                }
            }
            if (sqlconn != null) {
                try {
                    sqlconn.close();
                } catch (final Exception e) {
                }
            }
        }
    }

    /**
     * Works on the given connection's current database, with no USE prefix. It re-enables
     * constraints on every table, then closes the symmetric key named by sym_key. safeClose on the
     * wrapper runs even if either statement throws, and the exception still propagates to the
     * caller.
     */
    private static void closeSymmetricKey(final Connection sqlconn) throws Exception {
        final QueryUtil quObj = new QueryUtil();
        try {
            quObj.setConnection(sqlconn);
            String mssqlQuery = "EXEC sp_msforeachtable \"ALTER TABLE ? CHECK CONSTRAINT all\"";
            quObj.execute(mssqlQuery);
            mssqlQuery = "CLOSE SYMMETRIC KEY " + PMPMigrateDBServer.sym_key;
            quObj.execute(mssqlQuery);
        } finally {
            quObj.safeClose();
        }
    }

    /**
     * Builds the stop command from the OS name. Windows 95/98 use "command /c" with a quoted path,
     * other Windows versions use "cmd /c", and Linux, SunOS and Mac OS X use "sh stopDB.sh". Any
     * other OS gets only the caller's arguments. Example: "Windows 10" gives cmd /c
     * <home>\bin\stopDB.bat followed by the arguments. It waits up to one minute and calls destroy
     * if the process is still running. The process is returned in every case, including after an
     * interruption.
     */
    public static Process stopDBServer(final String[] stopBatchFileArgs) throws IOException {
        // Falls back to ".." when server.home is unset, so the script path is resolved against the
        // working directory.
        final String binHome = System.getProperty("server.home", "..") + File.separator + "bin" + File.separator;
        final List commandList = new ArrayList();
        if (PMPMigrationUtil.getOsName().toLowerCase().indexOf("windows") >= 0) {
            if (PMPMigrationUtil.getOsName().indexOf("95") >= 0 || PMPMigrationUtil.getOsName().indexOf("98") >= 0) {
                commandList.add("command");
                commandList.add("/c");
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
        // Caller arguments are appended after the script path in their given order. A null array
        // throws NullPointerException here, before any process starts.
        for (String stopBatchFileArg : stopBatchFileArgs) {
            commandList.add(stopBatchFileArg);
        }
        final int size = commandList.size();
        final String[] commandToExecute = (String[]) (String[]) commandList.toArray(new String[size]);
        PMPMigrateDBServer.LOGGER.log(Level.FINE, "Command to stop DB server {0} ", commandList);
        final ProcessBuilder processBuilder = new ProcessBuilder(commandToExecute);
        final Process process = processBuilder.start();
        try {
            // waitFor with a timeout returns false if the process has not exited after one minute,
            // and only then is destroy called.
            if (!process.waitFor(1L, TimeUnit.MINUTES)) {
                process.destroy();
            }
        } catch (InterruptedException iex) {
            iex.printStackTrace();
        }
        return process;
    }
}
