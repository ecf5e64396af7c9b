/*
 * Switches the server's database configuration between three backends by swapping files under
 * server.home (conf, bin and scripts) with copies that carry a backend suffix (_mysql, _pgsql or
 * _mssql), and checks MS SQL connection input beforehand. The backend is coded as 1 for a MySQL
 * url, 2 for a PostgreSQL url and 3 (or any other dbType) for MS SQL, and the current code is
 * always read back from conf/database_params.conf. A static initializer sets up the log and fills
 * two shared flags: isWindowsOS, which picks .bat or .sh variants, and isSlave, read from
 * serverstate.conf, which decides whether a database or master key is created. validateFields runs
 * cheap input checks and then validateDataBase, which queries the SQL Server. updateDBConfigFile
 * backs up the live parameters under the old suffix, swaps key files through copyPMPKey, and
 * copies in the target templates; for MS SQL it also creates the database and rewrites
 * customer-config.xml.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.mfw.ConsoleOut;
import com.adventnet.passtrix.db.mssql.MSSQL;
import com.adventnet.passtrix.db.mssql.MSSQLDBUtil;
import com.adventnet.passtrix.db.mssql.MSSQLInterfaces;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.fos.UninstallFOS;
import com.adventnet.persistence.PersistenceUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PMPChangeDBServer {

    private static String separator = File.separator;
    /**
     * Read while the class loads; calling toString() on a missing server.home throws
     * NullPointerException, so the property must be set before this class is first touched.
     */
    private static String serverhome = System.getProperty("server.home").toString();

    private static final Logger LOGGER = Logger.getLogger(PMPChangeDBServer.class.getName());

    /**
     * Set by the static block when os.name contains "windows" in any case; it selects wrapper.conf
     * and .bat scripts and gates the FOS uninstall check.
     */
    private static boolean isWindowsOS =false;
    /**
     * True when the last line of conf/serverstate.conf is exactly "slave". In that case no master
     * key is generated, createDB is skipped, sequence generator rows are deleted, SeqGenStartValue
     * is added to customer-config.xml, and validation requires the database to exist already.
     */
    public static boolean isSlave = false;
    /**
     * Halved in updatePersistenceConf with long division: 9999999999999994 / 2 = 4999999999999997,
     * which becomes the SeqGenStartValue written on a secondary server.
     */
    public static final Long PMP_MAX_VALUE_CHANGEDB = 9999999999999994L;


    static {
        // Any failure here, including an IOException from isSecondaryServer, only prints a
        // message; the steps run in order, so if initLog throws, both isWindowsOS and isSlave stay
        // false.
        try {
            String logFileName = "/logs/changedbserver.log";
            String homeDir = System.getProperty("server.home");
            String logFile = homeDir + logFileName;
            PersistenceUtil.initLog(logFile);
            String osname = System.getProperty("os.name");
            // Lowercasing first lets values such as "Windows Server" match the "windows" search.
            osname = osname.toLowerCase();
            if (osname.indexOf("windows") != -1) {
                isWindowsOS = true;
            }
            // Evaluated once per class load, so editing serverstate.conf afterwards has no effect
            // until the class is loaded again.
            isSlave = isSecondaryServer();
        } catch (Exception ex) {
            System.out.println("Error occurred creating log file");
        }
    }

    /**
     * Delegates the removal to UninstallFOS.main with null arguments, then logs; it performs no
     * check of its own, so callers decide when it applies.
     */
    static void uninstallFOSService() {
        ConsoleOut.println("\n\nUninstalling Failover Service since it only supports MS-SQL cluster database .....\n");
        UninstallFOS.main(null);
        LOGGER.log(Level.INFO, "Uninstalled FOS Service due to DB change");
    }

    /**
     * Reads the backend type from the live database_params.conf, so it sees the old backend only
     * while updateDBConfigFile has not yet replaced that file. Any exception, such as a missing
     * conf file, is logged at INFO and swallowed so the database change can go on.
     */
    static void checkUninstallFOSService() {
        try {
            if (isWindowsOS) {
                File src = new File(serverhome + separator + "conf" + separator + "database_params.conf");
                int oldDbType = getOldDBType(src);
                // Only if FOS is configured [For MSSQL type database], Uninstall FOS during DB change
                if ((oldDbType == 3) && (FOSUtils.checkFOSConfigured())) {
                    uninstallFOSService();
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.INFO, e.getMessage(), e);
        }
    }

    /**
     * For dbType 1 or 2 the connection arguments are not read; all settings come from the suffixed
     * template files. Only the MS SQL branch uses the server, port, instance, database,
     * credentials, encryption choices and connection properties. Templates are checked one at a
     * time just before each copy, so an exception partway leaves the earlier files already
     * switched and later ones untouched.
     */
    public static void updateDBConfigFile(String stype, String sname, String instanceName, String sport, String database, String uname, String pwd, String serverType, boolean isWindows, boolean isCustomEnc, String symKey, String certName, int dbType, String connectionProperties) throws Exception {

        // Defaults are the Linux names; the Windows block below replaces all four together.
        String wrapperFile = "wrapper_lin.conf";
        String startDBFile = "startDB.sh";
        String stopDBFile = "stopDB.sh";
        String setCommonFile = "setCommonEnv.sh";

        if (isWindowsOS) {
            wrapperFile = "wrapper.conf";
            startDBFile = "startDB.bat";
            stopDBFile = "stopDB.bat";
            setCommonFile = "setCommonEnv.bat";
        }

        // The MySQL path returns without touching anything when the live parameters already point
        // at MySQL.
        if (dbType == 1) {
            File src = new File(serverhome + separator + "conf" + separator + "database_params.conf");
            File sqlSrc = new File(serverhome + separator + "conf" + separator + "database_params.conf_mysql");
            boolean isPreMySQL = false;

            isPreMySQL = checkMySQL(src);
            if (isPreMySQL) {
                return;
            }
            // Saves the live parameters under the suffix of the backend they describe. For
            // example, a PostgreSQL url gives code 2, so the file is copied to
            // database_params.conf_pgsql and can be restored on a later switch back.
            int oldDbType = getOldDBType(src);
            if (oldDbType == 1) {
                MSSQLDBUtil.copyFileTo(src, sqlSrc);
            } else if (oldDbType == 2) {
                File target = new File(serverhome + separator + "conf" + separator + "database_params.conf_pgsql");
                MSSQLDBUtil.copyFileTo(src, target);
            } else {
                File target = new File(serverhome + separator + "conf" + separator + "database_params.conf_mssql");
                MSSQLDBUtil.copyFileTo(src, target);
            }

            // This check comes after the backup, so a missing template throws while
            // database_params.conf itself is still unchanged.
            if (!sqlSrc.exists()) {
                throw new Exception("database_params.conf_mysql file is not present in conf folder. Please check and try.");
            }

            // Must run before the template copy on the next line, because copyPMPKey reads the old
            // backend from database_params.conf to name its backups; once the file is overwritten
            // it would report MySQL and back up the keys under the wrong suffix.
            copyPMPKey(1);
            MSSQLDBUtil.copyFileTo(sqlSrc, src);

            // customer-config.xml is replaced whole from its template with no backup of the
            // current copy.
            String xmlFile = serverhome + separator + "conf" + separator + "customer-config.xml";
            File psrc = new File(xmlFile);
            File psqlSrc = new File(serverhome + separator + "conf" + separator + "customer-config.xml_mysql");
            if (!psqlSrc.exists()) {
                throw new Exception("customer-config.xml_mysql file is not present in conf folder. Please check and try.");
            }
            MSSQLDBUtil.copyFileTo(psqlSrc, psrc);

            File wsrc = new File(serverhome + separator + "conf" + separator + wrapperFile);
            File wsqlSrc = new File(serverhome + separator + "conf" + separator + wrapperFile + "_mysql");
            if (!wsqlSrc.exists()) {
                throw new Exception("wrapper.conf_mysql file is not present in conf folder. Please check and try.");
            }
            MSSQLDBUtil.copyFileTo(wsqlSrc, wsrc);


            // The start and stop scripts live in bin, while setCommonEnv lives in scripts; each
            // uses the platform extension chosen above plus the backend suffix.
            File tStartsrc = new File(serverhome + separator + "bin" + separator + startDBFile);
            File startSrc = new File(serverhome + separator + "bin" + separator + startDBFile + "_mysql");
            if (!startSrc.exists()) {
                throw new Exception(startDBFile + "_mysql file is not present in bin folder. Please check and try.");
            }
            MSSQLDBUtil.copyFileTo(startSrc, tStartsrc);

            File tStopsrc = new File(serverhome + separator + "bin" + separator + stopDBFile);
            File stopSrc = new File(serverhome + separator + "bin" + separator + stopDBFile + "_mysql");
            if (!stopSrc.exists()) {
                throw new Exception(stopDBFile + "_mysql file is not present in bin folder. Please check and try.");
            }
            MSSQLDBUtil.copyFileTo(stopSrc, tStopsrc);

            File tSetsrc = new File(serverhome + separator + "scripts" + separator + setCommonFile);
            File setSrc = new File(serverhome + separator + "scripts" + separator + setCommonFile + "_mysql");
            if (!setSrc.exists()) {
                throw new Exception(setCommonFile + "_mysql file is not present in scripts folder. Please check and try.");
            }
            MSSQLDBUtil.copyFileTo(setSrc, tSetsrc);

        } else if (dbType == 2) {
            File src = new File(serverhome + separator + "conf" + separator + "database_params.conf");
            File sqlSrc = new File(serverhome + separator + "conf" + separator + "database_params.conf_pgsql");
            // This runs on the pgsql template before the already-PostgreSQL check, so the template
            // can be rewritten even when the method then returns with no switch.
            updateDatabaseParamswithpmpuser(serverhome + separator + "conf" + separator + "database_params.conf_pgsql");
            boolean isPrePgSQL = false;

            // Returns with no further changes when the live parameters already describe
            // PostgreSQL.
            isPrePgSQL = checkPgSQL(src);
            if (isPrePgSQL) {
                return;
            }
            int oldDbType = getOldDBType(src);
            if (oldDbType == 1) {
                File target = new File(serverhome + separator + "conf" + separator + "database_params.conf_mysql");
                MSSQLDBUtil.copyFileTo(src, target);
            } else if (oldDbType == 2) {
                MSSQLDBUtil.copyFileTo(src, sqlSrc);
            } else {
                File target = new File(serverhome + separator + "conf" + separator + "database_params.conf_mssql");
                MSSQLDBUtil.copyFileTo(src, target);
            }

            if (!sqlSrc.exists()) {
                throw new Exception("database_params.conf_pgsql file is not present in conf folder. Please check and try.");
            }

            // As in the MySQL path, keys are swapped while database_params.conf still names the
            // old backend.
            copyPMPKey(2);
            MSSQLDBUtil.copyFileTo(sqlSrc, src);

            String xmlFile = serverhome + separator + "conf" + separator + "customer-config.xml";
            File psrc = new File(xmlFile);
            File psqlSrc = new File(serverhome + separator + "conf" + separator + "customer-config.xml_pgsql");
            if (!psqlSrc.exists()) {
                throw new Exception("customer-config.xml_pgsql file is not present in conf folder. Please check and try.");
            }
            MSSQLDBUtil.copyFileTo(psqlSrc, psrc);

            File wsrc = new File(serverhome + separator + "conf" + separator + wrapperFile);
            File wsqlSrc = new File(serverhome + separator + "conf" + separator + wrapperFile + "_pgsql");
            if (!wsqlSrc.exists()) {
                throw new Exception("wrapper.conf_pgsql file is not present in conf folder. Please check and try.");
            }
            MSSQLDBUtil.copyFileTo(wsqlSrc, wsrc);


            File tStartsrc = new File(serverhome + separator + "bin" + separator + startDBFile);
            File startSrc = new File(serverhome + separator + "bin" + separator + startDBFile + "_pgsql");
            if (!startSrc.exists()) {
                throw new Exception(startDBFile + "_pgsql file is not present in bin folder. Please check and try.");
            }
            MSSQLDBUtil.copyFileTo(startSrc, tStartsrc);

            File tStopsrc = new File(serverhome + separator + "bin" + separator + stopDBFile);
            File stopSrc = new File(serverhome + separator + "bin" + separator + stopDBFile + "_pgsql");
            if (!stopSrc.exists()) {
                throw new Exception(stopDBFile + "_pgsql file is not present in bin folder. Please check and try.");
            }
            MSSQLDBUtil.copyFileTo(stopSrc, tStopsrc);

            File tSetsrc = new File(serverhome + separator + "scripts" + separator + setCommonFile);
            File setSrc = new File(serverhome + separator + "scripts" + separator + setCommonFile + "_pgsql");
            if (!setSrc.exists()) {
                throw new Exception(setCommonFile + "_pgsql file is not present in scripts folder. Please check and try.");
            }
            MSSQLDBUtil.copyFileTo(setSrc, tSetsrc);

        } else {
            // The MS SQL path does not return early. It backs up the live file only when that file
            // describes MySQL or PostgreSQL, so parameters that already describe MS SQL are
            // overwritten by the template with no backup.
            File src = new File(serverhome + separator + "conf" + separator + "database_params.conf");
            File target = new File(serverhome + separator + "conf" + separator + "database_params.conf_mysql");

            boolean isPreMySQL = false;
            isPreMySQL = checkMySQL(src);
            if (isPreMySQL) {
                MSSQLDBUtil.copyFileTo(src, target);
            }

            boolean isPrePgSQL = false;
            isPrePgSQL = checkPgSQL(src);
            if (isPrePgSQL) {
                target = new File(serverhome + separator + "conf" + separator + "database_params.conf_pgsql");
                MSSQLDBUtil.copyFileTo(src, target);
            }

            File sqlSrc = new File(serverhome + separator + "conf" + separator + "database_params.conf_mssql");
            Properties dbProps = new Properties();
            if (!sqlSrc.exists()) {
                throw new Exception("database_params.conf_mssql file is not present in conf folder. Please check and try.");
            }
            // Keys are swapped before the template is copied, for the same reason as in the other
            // two paths.
            copyPMPKey(3);
            MSSQLDBUtil.copyFileTo(sqlSrc, src);
            // The freshly copied template is loaded and handed, with the user's connection values,
            // to MSSQLDBUtil.updateDBParams.
            dbProps.load(new FileInputStream(src));
            MSSQLDBUtil.updateDBParams(dbProps, uname, pwd, sname, sport,instanceName, database, isWindows, connectionProperties);

            // src and sqlSrc are reused for the wrapper file; customer-config.xml is not copied
            // here but inside updatePersistenceConf, and only once the database step succeeds.
            src = new File(serverhome + separator + "conf" + separator + wrapperFile);
            sqlSrc = new File(serverhome + separator + "conf" + separator + wrapperFile+"_mssql");
            if (!sqlSrc.exists()) {
                throw new Exception("wrapper.conf_mssql file is not present in conf folder. Please check and try.");
            }
            MSSQLDBUtil.copyFileTo(sqlSrc, src);

            String masterkey = null;
            // A new master key is generated only for a primary server without custom encryption;
            // otherwise masterkey stays null for both createDB and createMasterKey.
            if ((!isCustomEnc) && (!isSlave)) {
                masterkey = PasswordGenerator.generatePassword(30, 30, true, true, 2, true, true);
            }
            boolean isCreated = false;
            boolean isDBExists = false;
            // When checkSymKey returns true, the generated key is discarded, so createDB and
            // createMasterKey receive null.
            if (masterkey != null) {
                isDBExists = MSSQLDBUtil.checkSymKey(sname, sport,instanceName, uname, pwd, database, false, connectionProperties);
                if (isDBExists) {
                    masterkey = null;
                }
            }
            // A secondary never calls createDB and treats the database as already created;
            // validateDataBase has already required it to exist.
            if (isSlave) {
                isCreated = true;
            } else {
                isCreated = MSSQLDBUtil.createDB(sname, sport,instanceName, uname, pwd, database, masterkey, connectionProperties);
            }
            if (isCreated) {
                // Called even when masterkey is null (custom encryption, secondary server, or the
                // checkSymKey case above).
                MSSQLDBUtil.createMasterKey(masterkey, database);

                //If it is secondary server, delete the existing sequence generator rows
                if(isSlave)
                    MSSQLDBUtil.deleteSeqGenRows(sname, sport, instanceName, uname, pwd, database, connectionProperties);

                // Reached only when isCreated is true; if createDB returns false,
                // customer-config.xml keeps whatever copy was there before.
                updatePersistenceConf(isCustomEnc, symKey, certName);
            }
        }

    }

    /**
     * Both names are relative to conf. A missing source is skipped without error, so the target
     * keeps its current contents.
     */
    private static void checkAndInvokeCopy(String srcStr, String targetStr) throws Exception {
        File target = null;
        File src = new File(serverhome + separator + "conf" + separator + srcStr);
        if (src.exists()) {
            target = new File(serverhome + separator + "conf" + separator + targetStr);
            MSSQLDBUtil.copyFileTo(src, target);
        }
    }

    /**
     * Maps the new and old backend codes to suffixes, backs up the live key files under the old
     * suffix, then restores the new backend's saved copies. Any exception is printed and
     * swallowed, so a failed key copy never stops the file switch that follows.
     */
    public static void copyPMPKey(int dbType) throws Exception {
        try {
            File src = new File(serverhome + separator + "conf" + separator + "database_params.conf");
            int oldDBType = getOldDBType(src);
            String db = "mssql";
            if (dbType == 1) {
                db = "mysql";
            } else if (dbType == 2) {
                db = "pgsql";
            }

            String oldDB = "mssql";
            if (oldDBType == 1) {
                oldDB = "mysql";
            } else if (oldDBType == 2) {
                oldDB = "pgsql";
            }

            // Only one key file is handled: the isPAM case is tested first, then isRAMOnly, and
            // otherwise pmp_key.key is used. manage_key.conf is always handled as well.
            boolean isPam = FeatureEditionMapper.isPAM();
            // Back up the current keys under the old DB suffix, then restore the keys of the new DB
            checkAndInvokeCopy("manage_key.conf", "manage_key.conf_" + oldDB);
            
            if (isPam) {
                checkAndInvokeCopy("pam360_key.key", "pam360_key.key_" + oldDB);
            } else if (FeatureEditionMapper.isRAMOnly()) {
                checkAndInvokeCopy("amp_key.key", "amp_key.key_" + oldDB);
            } else {
                checkAndInvokeCopy("pmp_key.key", "pmp_key.key_" + oldDB);
            }

            // Example for a MySQL to PostgreSQL switch: manage_key.conf was saved as
            // manage_key.conf_mysql, and now manage_key.conf_pgsql, if present, replaces
            // manage_key.conf. On the first switch there is no _pgsql copy, so the live file keeps
            // the MySQL keys.
            checkAndInvokeCopy("manage_key.conf_" + db, "manage_key.conf");

            if (isPam) {
                checkAndInvokeCopy("pam360_key.key_" + db, "pam360_key.key");
            } else if (FeatureEditionMapper.isRAMOnly()) {
                checkAndInvokeCopy("amp_key.key_" + db, "amp_key.key");
            } else {
                checkAndInvokeCopy("pmp_key.key_" + db, "pmp_key.key");                
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Counts as MySQL only when a password entry exists and url contains the case-sensitive
     * substring "mysql". A missing file throws FileNotFoundException to the caller.
     */
    private static boolean checkMySQL(File src) throws Exception {
        Properties prop = new Properties();
        prop.load(new FileInputStream(src));

        String url = prop.getProperty("url");
        String pwd = prop.getProperty("password");
        if (url != null && pwd != null && url.indexOf("mysql") != -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same rule as checkMySQL, with the substring "postgresql"; a PostgreSQL url never contains
     * "mysql", so the two checks do not overlap for ordinary urls.
     */
    public static boolean checkPgSQL(File src) throws Exception {
        Properties prop = new Properties();
        prop.load(new FileInputStream(src));

        String url = prop.getProperty("url");
        String pwd = prop.getProperty("password");
        if (url != null && pwd != null && url.indexOf("postgresql") != -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * MySQL is tested first, so a url containing both substrings gives 1. A missing url or
     * password, or any other url, gives 3, which callers treat as MS SQL.
     */
    private static int getOldDBType(File src) throws Exception {
        Properties prop = new Properties();
        prop.load(new FileInputStream(src));

        String url = prop.getProperty("url");
        String pwd = prop.getProperty("password");
        if (url != null && pwd != null && url.indexOf("mysql") != -1) {
            return 1;
        } else if (url != null && pwd != null && url.indexOf("postgresql") != -1) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * Restores customer-config.xml from the _mssql template, parses it, and appends property
     * elements to the first configuration element whose name attribute is "mssql". With custom
     * encryption only the user's certificate and symmetric key names are added; otherwise five
     * fixed properties are added. The file is written back only when the template has at least one
     * configuration element.
     */
    private static void updatePersistenceConf(boolean isCustomEnc, String symKey, String certName) throws Exception {
        String custConfigXmlFile = serverhome + separator + "conf" + separator + "customer-config.xml";
        File src = new File(custConfigXmlFile);
        File sqlSrc = new File(serverhome + separator + "conf" + separator + "customer-config.xml_mssql");

        MSSQLDBUtil.copyFileTo(sqlSrc, src);
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        // These settings stop the parser from resolving external entities referenced in the
        // template.
        dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbFactory.setExpandEntityReferences(false);
        Document doc = dbFactory.newDocumentBuilder().parse(new FileInputStream(src));
        Element root = doc.getDocumentElement();
        // getElementsByTagName searches all descendants of the root, not only its direct children.
        NodeList connList = root.getElementsByTagName("configuration");

        int length = connList.getLength();

        // With no configuration elements, nothing is written, so the file stays as the plain
        // copied template and no SeqGenStartValue is added.
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                Element connectorEl = (Element) connList.item(i);

                if (connectorEl != null) {
                    String className = connectorEl.getAttribute("name");
                    // getAttribute returns an empty string for an absent attribute, so elements
                    // without a name are skipped.
                    if (className != null && className.equals("mssql")) {
                        if (isCustomEnc) {
                            Element certEle = createElement(doc, "certificate.name", certName);
                            Element symKeyEle = createElement(doc, "symmetrickey.name", symKey);
                            connectorEl.appendChild(certEle);
                            connectorEl.appendChild(symKeyEle);
                            // The break stops after the first "mssql" element, so a duplicate
                            // element is left unchanged.
                            break;
                        }
                        // Default encryption uses fixed certificate and symmetric key names and
                        // algorithms instead of user input.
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
                        break;
                    }
                }
            }
            // Added on a secondary whether or not an "mssql" element was found, as a new
            // configuration child of the root.
            if(isSlave) {
                Element childEle = doc.createElement("configuration");
                childEle.setAttribute("name", "SeqGenStartValue");
                Long limit = PMP_MAX_VALUE_CHANGEDB/2;
                childEle.setAttribute("value", limit.toString());
                root.appendChild(childEle);
            }
            // The root element, not the Document, is serialized back over customer-config.xml.
            createPersistenceConf(custConfigXmlFile, root);

        }
    }

    /**
     * The FileWriter truncates xmlFile as soon as it opens. Output is indented and declares
     * ISO-8859-1, and any exception is printed and not rethrown, so the caller cannot tell that
     * the write failed.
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
     * Builds a detached property element with name and value attributes; the caller has to append
     * it.
     */
    private static Element createElement(Document doc, String name, String value) throws Exception {
        Element childEle = doc.createElement("property");
        childEle.setAttribute("name", name);
        childEle.setAttribute("value", value);
        return childEle;
    }

    /**
     * Returns null when the target is acceptable, or else a localized message. PostgreSQL skips
     * every check. For MS SQL it connects over SSL and checks whether the named database exists.
     * An existing database on a primary without a symmetric key is rejected unless
     * system_properties.conf sets changeDB.allow_existing_db to true; with custom encryption the
     * two tables are probed instead. A secondary or a database with a key has its tables probed,
     * and a missing database is an error only on a secondary. A probe that fails on a missing
     * table throws, and the catch block turns the flags and message into the error.
     */
    public static String validateDataBase(String stype, String sname,String instanceName, String sport, String db, String uname, String pwd, String serverType, boolean isWindows, boolean isCustomEnc, String symKey, String certName, boolean isPgsql, boolean isAzureSQL, String connectionProperties) throws Exception
    {
        QueryUtil quObj = null;
        ArrayList<Object> params = new ArrayList<Object>();
        ResultSet rs = null;
        String errMsg = null;
        boolean isLogin = false;
        boolean isPassTrix = false;
        ResourceBundle rb = PMPApplicationResourcesUtil.getDefaultResourceBundle();
        try {
            if (isPgsql) {
                return errMsg;
            }
            // The connector is set before constructQueryUtilObject builds the query object from
            // these properties.
            MSSQL.setConnector(isAzureSQL ? MSSQLInterfaces.MSSQLConnector.MICROSOFT_AZURE : MSSQLInterfaces.MSSQLConnector.MICROSOFT);
            MSSQL.MSSQLProperties properties = new MSSQL.MSSQLProperties();
            properties.setHostName(sname);
            properties.setPort(sport);
            properties.setInstanceName(instanceName);
            properties.setUserName(uname);
            properties.setPassword(pwd);
            properties.setSSL(true);
            properties.setConnectionProperties(connectionProperties);
            quObj = MSSQL.constructQueryUtilObject(properties);
            boolean isDBExists = MSSQLDBUtil.checkSymKey(sname, sport, instanceName, uname, pwd, db, true, connectionProperties);

            String query = "SELECT name FROM sys.databases WHERE name = ?";
            // params holds the one placeholder value and is reused for the USE-prefixed query
            // further down.
            params.add(db);
            rs = quObj.executeQuery(query, params);

            if (rs.next()) {
                // Only the result set is closed, so the same query object stays open for the
                // probes that follow.
                quObj.safeCloseRSOnly(rs);
                if ((!isSlave) && (!isDBExists)) {
                    if (isCustomEnc) {
                        query = MSSQL.prefixUseCommand(db, "SELECT TOP 1 NAME FROM AaaLogin");
                        rs = quObj.executeQuery(query);
                        // isLogin and isPassTrix are read only by the catch block, where they
                        // separate a database used by other software from one that cannot be
                        // reached.
                        if (rs.next()) {
                            isLogin = true;
                        }
                        quObj.safeCloseRSOnly(rs);
                        query = MSSQL.prefixUseCommand(db, "SELECT TOP 1 CONFID FROM Ptrx_Configuration");
                        rs = quObj.executeQuery(query);
                        if (rs.next()) {
                            isPassTrix = true;
                        }
                    } else {
                        String homeDirectory = System.getProperty("server.home");
                        if (homeDirectory == null) {
                            System.getProperty("user.dir");
                        }
                        Properties system_properties = PMPChangeDBServer.getProperties(
                            homeDirectory + (homeDirectory.endsWith("bin") ? ".." : "") + File.separator + "conf" + File.separator + "system_properties.conf"
                        );
                        // The property defaults to "false", so an existing database without a
                        // symmetric key is rejected unless the flag is exactly "true".
                        if (!"true".equals(system_properties.getProperty("changeDB.allow_existing_db", "false"))) {
                            errMsg = PMPApplicationResourcesUtil.getMsg(rb, "java.PMPChangeDBServerGUI.Specified_database_present", null);
                            LOGGER.log(Level.INFO, errMsg);
                        }
                    }
                } else {
                    query = MSSQL.prefixUseCommand(db, "SELECT TOP 1 NAME FROM AaaLogin");
                    rs = quObj.executeQuery(query);
                    if (rs.next()) {
                        isLogin = true;
                    }
                    quObj.safeCloseRSOnly(rs);
                    query = MSSQL.prefixUseCommand(db, "SELECT TOP 1 CONFID FROM Ptrx_Configuration");
                    rs = quObj.executeQuery(query);
                    if (rs.next()) {
                        isPassTrix = true;
                    }
                }
            } else {
                // On a primary a missing database is accepted, because updateDBConfigFile will
                // create it.
                if (isSlave){
                    errMsg = PMPApplicationResourcesUtil.getMsg(rb, "java.PMPChangeDBServerGUI.Specified_database_not_related" , null);
                    LOGGER.log(Level.INFO, errMsg);
                }
            }

            // This query is run only for its failure: when the exception text reports that USE is
            // not supported, the instance-type message replaces errMsg. Any other failure of this
            // query is ignored.
            query = MSSQL.prefixUseCommand(db,"SELECT name FROM sys.databases WHERE name = ?");
            if(!"".equals(query)) {
                try {
                    rs = quObj.executeQuery(query, params);
                } catch (Exception exception) {
                    if (exception.getMessage().contains("USE statement is not supported to switch between databases")) {
                        errMsg = PMPApplicationResourcesUtil.getMsg(rb,"java.mssql_migration_error_message.invalid_instance_type", null);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            LOGGER.log(Level.INFO, ex.getMessage());
            // For a secondary, an error whose text does not mention AaaLogin becomes the connect
            // message, and a found AaaLogin with no Ptrx_Configuration becomes "not related";
            // otherwise errMsg keeps its earlier value, which may be null.
            if(isSlave) {
                if(!ex.getMessage().contains("AaaLogin"))
                     errMsg = PMPApplicationResourcesUtil.getMsg(rb, "java.PMPChangeDBServerGUI.Unable_to_connect_database", null);
                if(isLogin && !isPassTrix)
                    errMsg = PMPApplicationResourcesUtil.getMsg(rb, "java.PMPChangeDBServerGUI.Specified_database_not_related", null);
                return errMsg;
            }
            // For a primary with custom encryption, a failure whose text mentions AaaLogin returns
            // the "already used" message or the earlier errMsg. Every other failure returns the
            // generic connect message.
            if(isCustomEnc && isLogin && !isPassTrix)
                errMsg = PMPApplicationResourcesUtil.getMsg(rb, "java.PMPChangeDBServerGUI.Specified_database_already_used", null);
            if(ex.getMessage().contains("AaaLogin") && isCustomEnc)
                return errMsg;
            errMsg = PMPApplicationResourcesUtil.getMsg(rb, "java.PMPChangeDBServerGUI.Unable_to_connect_database" , null);
            return errMsg;
        } finally {
            // safeClose gets the most recent result set; earlier ones were closed by
            // safeCloseRSOnly.
            if (quObj != null) {
                quObj.safeClose(rs);
            }
        }
        return errMsg;
    }

    /**
     * Only the last line of serverstate.conf counts, and it must equal "slave" exactly,
     * case-sensitive and untrimmed, so "slave " reads as master. A missing file, or a read error
     * (printed), gives false. An IOException from close propagates to the static block.
     */
    private static boolean isSecondaryServer() throws Exception {

        //Check whether the server state is master or slave
        //if it is master, return false, if it is secondary return true
        //if no entry found or conf file is not present, it is master server

            boolean isSlave = false;

            String home = System.getProperty("server.home");
            String fileName = home + File.separator + "conf" + File.separator + "serverstate.conf";
            File f = new File(fileName);
            BufferedReader br = null;
            String record = null;
            String serverState = "master";
            try {
                //If the conf file is present, open the file and read the server state
                if (f.exists()) {

                    FileReader fis = new FileReader(f);
                    br = new BufferedReader(fis);
                    while ((record = br.readLine()) != null) {
                        serverState = record;
                    }
                }

                if (serverState.equals("slave")) {
                    isSlave = true;
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (br != null) {
                    br.close();
                }
            }
            return isSlave;
    }

    /**
     * Runs cheap checks in order and returns the first failure, with " !!!" appended to most
     * messages, before calling validateDataBase. sname, sport and instanceName must be non-null
     * because they are trimmed. For example, an empty port with instance "INST1" passes, while
     * port "14 33" fails parseInt and reports an invalid port.
     */
    public static String validateFields(String stype, String sname, String instanceName, String sport, String database, String uname, String pwd, String serverType, boolean isWindows, boolean isCustomEnc, String symKey, String certName, boolean isPgsql, boolean isAzureSQL, String connectionProperties) throws Exception {
        String err = null;
        ResourceBundle rb = PMPApplicationResourcesUtil.getDefaultResourceBundle();
        if (sname.trim().equals("")) {
            err = PMPApplicationResourcesUtil.getMsg(rb, "java.PMPChangeDBServerGUI.Please_enter_valid_server_address" , null)+ " !!!";
        } else if (sport.trim().equals("") && instanceName.trim().equals("")) {
            err = PMPApplicationResourcesUtil.getMsg(rb, "java.PMPChangeDBServerGUI.Please_enter_valid_server_port" , null)+ " !!!";
        } else if (database != null && database.trim().isEmpty()) {
            err = PMPApplicationResourcesUtil.getMsg(rb, "java.PMPChangeDBServerGUI.Please_enter_valid_database" , null)+ " !!!";
        } else if (!sport.trim().equals("")) {
            try {
                // Only the emptiness test trims, so " 1433" fails parsing, while a negative value
                // such as "-5" is accepted.
                Integer.parseInt(sport);
            } catch (Exception e) {
                err = PMPApplicationResourcesUtil.getMsg(rb, "java.PMPChangeDBServerGUI.Please_enter_valid_server_port" , null)+ " !!!";
            }
        }
        if (err != null) {
            return err;
        }
        // When isWindows is false and the backend is not PostgreSQL, a username is required, and
        // "sa" in any case is rejected.
        if (!isWindows && !isPgsql) {
            if (uname.trim().equals("")) {
                err = PMPApplicationResourcesUtil.getMsg(rb, "jsp.admin.users.CreateAPIUser.Please_enter_a_valid_username" , null)+ " !!!";
                return err;
            } else if (uname.trim().toUpperCase().equals("SA")) {
                err = PMPApplicationResourcesUtil.getMsg(rb, "java.PMPChangeDBServerGUI.SAAccount_not_allowed" , null)+ " !!!";
                return err;
            }
        }
        // Custom encryption needs both names; the symmetric key is checked before the certificate
        // name.
        if (isCustomEnc && !isPgsql) {
            if (symKey.trim().equals("")) {
            err = PMPApplicationResourcesUtil.getMsg(rb, "java.PMPChangeDBServerGUI.Please_enter_valid_Symmetric" , null)+ " !!!";
                return err;
            } else if (certName.trim().equals("")) {
                err = PMPApplicationResourcesUtil.getMsg(rb, "java.PMPChangeDBServerGUI.Please_enter_valid_Certificatename" , null)+ " !!!";
                return err;
            }
        }

        // find() accepts a match anywhere in the name unless DB_NAME_PATTERN is anchored itself.
        if (!MSSQLDBUtil.DB_NAME_PATTERN.matcher(database).find()) {
            err = "Please enter a valid Database Name";
            return err;
        }

        if (!MSSQLDBUtil.isValidConnectionProperty(connectionProperties)) {
            err = PMPApplicationResourcesUtil.getMsg(rb, "java.mssql_migration.dont_use_restricted_property" , null);
            return err;
        }

        // The network check runs only after every local check has passed.
        err = validateDataBase(stype, sname,instanceName, sport, database, uname, pwd, serverType, isWindows, isCustomEnc, symKey, certName, isPgsql, isAzureSQL, connectionProperties);
        return err;
    }

    /**
     * Acts only when the file's username is exactly "postgres": the username and password become
     * "pmpuser", the old password is moved to superuser_pass, and db.password.encrypted is set to
     * false. Each updatekeyindatabaseparams call rereads and rewrites the file, and its false
     * return is not checked. A missing file throws FileNotFoundException, which is an IOException,
     * so it is logged here.
     */
    public static void updateDatabaseParamswithpmpuser(String filepath){
        java.util.Properties props = new java.util.Properties();
        try {
            props.load(new FileInputStream(new File(filepath)));

            String dbUserName = props.getProperty("username");
            if(!"postgres".equals(dbUserName)){
                return;
            }
            // The old password is captured before the file is rewritten, so superuser_pass still
            // gets the original value even though password is overwritten first.
            String password = props.getProperty("password");
            if(password != null){
            updatekeyindatabaseparams("username","pmpuser", filepath);
            updatekeyindatabaseparams("password","pmpuser", filepath);
            updatekeyindatabaseparams("superuser_pass",password, filepath);
            updatekeyindatabaseparams("db.password.encrypted","false", filepath);
            }
            else{
                LOGGER.log(Level.SEVERE,"Postgres Password is null");
            }
        }
        catch (IOException e) {
            LOGGER.log(Level.SEVERE,"Exception while changing dbParams file");
            e.printStackTrace();
        }
    }

    /**
     * Rewrites a key=value file line by line, trimming every line. The first line for the key,
     * commented or not, is replaced with an uncommented key=value, and later lines for the same
     * key are dropped. If none match, key=value is appended. The file is truncated only after the
     * whole read has succeeded, and an exception during reading or writing returns false.
     */
    public static boolean updatekeyindatabaseparams(String key , String value , String fileNameWithAbsolutePath) throws IOException {

        File dbparamsPath = new File(fileNameWithAbsolutePath);

        if(!dbparamsPath.exists()){
            throw new FileNotFoundException("Specified File Not Found :: ["+fileNameWithAbsolutePath+"]");
        }
        StringBuffer buffer = new StringBuffer();
        BufferedReader br = null;
        BufferedWriter bw = null;
        try
        {
            br = new BufferedReader(new FileReader(dbparamsPath));
            String str = br.readLine();
            boolean addedNewUserName = false;
            while(str != null)
            {
                str = str.trim();
                // key goes into the regex unescaped, so "." in a key matches any character. For
                // example, "#password=abc" becomes "password=pmpuser", while "password2=x" is kept
                // because "=" or a space must follow the key.
                if(str.matches("(#*)("+key+")(=| ).*")){
                    if(!addedNewUserName)
                    {
                        buffer.append(""+key+"="+value+"\n");
                        addedNewUserName = true;
                    }
                }
                else
                {
                    buffer.append(str+"\n");
                }
                str = br.readLine();
            }
            // Handles a key absent from the file, such as superuser_pass on first use, by
            // appending it at the end.
            if(!addedNewUserName){
              buffer.append(""+key+"="+value+"\n");
              addedNewUserName = true;
            }
            // Opening the FileWriter here truncates the file, which is why every line is buffered
            // first.
            bw = new BufferedWriter(new FileWriter(dbparamsPath));
            bw.write(buffer.toString());
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            return false;
        }
        finally
        {
            if(br != null)
                br.close();
            if(bw != null)
                bw.close();
        }
    return true;
    }

    /**
     * Returns null when the file is missing or cannot be loaded, so callers must check for null;
     * the stream is closed in every case.
     */
    public static Properties getProperties(String path){
            if(!(new File(path).exists())){
                return null;
            }
            FileInputStream fis = null;
            Properties props = new Properties();
            try{
                fis = new FileInputStream(path);
                props.load(fis);
            }
            catch(Exception exception){
                LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
                return null;
            }
            finally{
                if(fis != null){
                    try{
                        fis.close();
                    }
                    catch(Exception exception){
                        LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
                    }
                }
            }
            return props;
        }

}
