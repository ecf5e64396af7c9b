/*
 * Setup and maintenance helpers for a Microsoft SQL Server backend. Most database methods build an
 * MSSQLProperties with SSL enabled and get a QueryUtil from MSSQL.constructQueryUtilObject. They
 * usually prefix each statement with a USE of the target database through prefixUseCommand, and
 * close the QueryUtil in finally. Other helpers rewrite the database params file, write the master
 * key file after keeping a timestamped copy of the old one, probe connectivity through
 * DriverManager, and parse or vet the semicolon-separated extra connection properties string.
 * Several methods declare throws Exception but catch everything and only print or log it, so
 * callers cannot tell success from failure.
 */
package com.adventnet.passtrix.db.mssql;

import com.adventnet.passtrix.db.mssql.MSSQL.MSSQLProperties;
import com.adventnet.passtrix.server.util.ServerUtil;
import com.adventnet.passtrix.utils.PMPApplicationResourcesUtil;
import com.adventnet.passtrix.utils.QueryUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

/**
 * MSSQL specific functionalities should added in this class.
 */
public class MSSQLDBUtil {

    private static final Logger LOGGER = Logger.getLogger(MSSQLDBUtil.class.getName());
    private static String separator = File.separator;
    /**
     * Read once at class load; server.home must be set before the class is first used, because
     * calling toString on a null property throws during class initialization.
     */
    private static String serverhome = System.getProperty( "server.home" ).toString();

    /**
     * Accepts an identifier of 1 to 128 characters that starts with a letter or underscore and
     * continues with letters, digits or underscores: "pmp_db" matches, while "1db" and "pmp-db" do
     * not.
     */
    public static final Pattern DB_NAME_PATTERN = Pattern.compile("^[a-zA-Z_][a-zA-Z0-9_]{0,127}$");
    
    /**
     * Key prefixes, in lower case, for settings that the dedicated fields already control.
     * Matching is by substring on the lowered string, so "xuser=1" is also rejected because it
     * contains "user=".
     */
    private static final List<String> NOT_ALLOWED_PROPERTIES = Arrays.asList("instance=", "instancename=",
                        "portnumber=", "port=", "user=", "username=",
                        "databasename=", "database=", "password=",
                        "servername=", "server=", "encrypt=", "ssl=", "domain=", "trustservercertificate=");

    /**
     * Looks up the file path of the master database and derives the instance's Backup folder from
     * it. The result is stored as BACKUP_PATH in Ptrx_Configuration of the given database.
     */
    public static void updateBackUpPath(String hostname, String port, String instanceName, String username, String password, String database, String connectionProperties) throws Exception {
        QueryUtil quObj = null;
        ArrayList params = new ArrayList();
        ResultSet rset = null;

        try {

            MSSQLProperties properties = new MSSQLProperties();
            properties.setHostName(hostname);
            properties.setPort(port);
            properties.setInstanceName(instanceName);
            properties.setUserName(username);
            properties.setPassword(password);
            properties.setDatabaseName(database);
            properties.setSSL(true);
            properties.setConnectionProperties(connectionProperties);
            quObj = MSSQL.constructQueryUtilObject(properties);
            
            String query = MSSQL.prefixUseCommand("MASTER","SELECT FILENAME FROM sys.sysaltfiles WHERE NAME = 'master'") ;

            rset = quObj.executeQuery(query);

            // If the lookup returns no row, an empty string is written as the backup path.
            String insfolder = "";
            if (rset.next()) {
                insfolder = rset.getString("FILENAME");
                insfolder = insfolder.toUpperCase();
                // Keeps only the text before \DATA. If the uppercased path has no \DATA, indexOf
                // returns -1 and substring throws; the catch below only prints that exception.
                insfolder = insfolder.substring(0, insfolder.indexOf("\\DATA"));
                // Doubles every backslash. For example, C:\SQL\MSSQL\DATA\master.mdf becomes
                // C:\SQL\MSSQL after uppercasing and cutting, then C:\\SQL\\MSSQL, and finally
                // C:\\SQL\\MSSQL\\Backup.
                insfolder = insfolder.replaceAll("\\\\", "\\\\\\\\");
                insfolder = insfolder + "\\\\Backup";
            }
            query = MSSQL.prefixUseCommand(database,"UPDATE Ptrx_Configuration SET CONFVALUE = ? WHERE CONFKEY LIKE 'BACKUP_PATH'");
            params.add(insfolder);
            quObj.execute(query, params);

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (null != quObj) {
                quObj.safeClose(rset);
            }
        }
    }

    /**
     * Updates PRODUCTARCHITECTURE in Ptrx_Configuration to WINDOWS or LINUX followed by the
     * bitness string. The update runs only when the stored value differs; when the key has no row,
     * nothing is written.
     */
    public static void updateProductArch(String hostname, String port, String instanceName, String username, String password, String database, boolean isWindowsOS) throws Exception {
        QueryUtil quObj = null;
        ResultSet rset = null;

        try {

            MSSQLProperties properties = new MSSQLProperties();
            properties.setHostName(hostname);
            properties.setPort(port);
            properties.setInstanceName(instanceName);
            properties.setUserName(username);
            properties.setPassword(password);
            properties.setDatabaseName(database);
            properties.setSSL(true);            
            quObj = MSSQL.constructQueryUtilObject(properties);
            
            String query = "Select CONFVALUE from Ptrx_Configuration where CONFKEY LIKE 'PRODUCTARCHITECTURE';";
            rset = quObj.executeQuery(query);
            if (rset.next()) {
                String prevProdArch = rset.getString(1);
                // The first result set is closed before the rset variable is reused for the
                // update.
                quObj.safeCloseRSOnly(rset);
                String currentProdArch = "WINDOWS";
                if (!isWindowsOS) {
                    currentProdArch = "LINUX";
                }
                currentProdArch = currentProdArch + PMPApplicationResourcesUtil.getPMPBitness();

                if (!prevProdArch.equals(currentProdArch)) {
                    ArrayList params = new ArrayList();
                    query = "Update Ptrx_Configuration set CONFVALUE = ? where CONFKEY LIKE 'PRODUCTARCHITECTURE';";
                    params.add(currentProdArch);
                    rset = quObj.executeQuery(query, params);
                    quObj.safeCloseRSOnly(rset);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (null != quObj) {
                quObj.safeClose(rset);
            }
        }
    }

    /**
     * Rewrites the database params file from the given Properties with new connection details. A
     * null Properties leaves the file untouched.
     */
    public static void updateDBParams(Properties properties, String uname, String pwd, String sname, String sport, String instanceName, String dbase, boolean isWindows, String connectionProperties) throws Exception {
        FileOutputStream out = null;
        try {
            if (properties != null) {
                File src = new File(ServerUtil.getDatabaseParamsFilePath());
                String comments = "Updated hostname, port, database, username and password";
                out = new FileOutputStream(src);

                // The url is rebuilt only if the loaded properties already contain a url key.
                if (properties.get("url") != null) {                    
                    // A domain-qualified user name is split: the domain goes into the URL, and
                    // only the bare user name is kept for the username key.
                    String[] domainAndUserName = MSSQL.splitDomainAndUserName(uname);
                    String domain = domainAndUserName[0];
                    uname = domainAndUserName[1];
                    
		    MSSQLProperties dbproperties = new MSSQLProperties();
		    dbproperties.setHostName(sname);
		    dbproperties.setPort(sport);
		    dbproperties.setInstanceName(instanceName);
		    dbproperties.setUserName(uname);
		    dbproperties.setPassword(pwd);
		    dbproperties.setDatabaseName(dbase);
		    dbproperties.setDomain(domain);
		    dbproperties.setSSL(true);
                    String connectionURL = MSSQL.constructConnectionURL(dbproperties, true);
                    // if additional connection properties are present then append it with connection url
                    connectionURL = "".equals(connectionProperties) ? connectionURL : connectionURL + ";"+connectionProperties;
                    properties.put("url", connectionURL);
                }

                // When isWindows is true, the username and password keys are removed whatever
                // values were passed.
                if (uname == null || isWindows) {
                    properties.remove("username");
                } else {
                    properties.put("username", uname);
                }

                if (pwd == null || isWindows) {
                    properties.remove("password");
                } else {
                    properties.put("password", pwd);
                }

                if (properties.get("drivername") != null) {
                    // The driver class follows MSSQL.getConnector(): the jTDS driver for JTDS,
                    // otherwise the Microsoft driver.
                    String drivername = !MSSQL.getConnector().equals(MSSQLInterfaces.MSSQLConnector.JTDS) ? "com.microsoft.sqlserver.jdbc.SQLServerDriver" : "net.sourceforge.jtds.jdbc.Driver";
                    properties.put("drivername", drivername);
                }

                // Properties.store writes the comment line and a date line before the key/value
                // pairs.
                properties.store(out, comments);
            }
        } catch (Exception ex) {
            LOGGER.log(Level.INFO, "Exception occurred : {0}", ex.getMessage());
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Returns true when PMP_SYM_KEY exists in the named database. In validate mode it also
     * requires at least one Ptrx_Configuration row. Any exception yields false.
     */
    public static boolean checkSymKey(String hostname, String port, String instanceName,String username,String password,String databaseName, boolean isValidateMethod, String connectionProperties) throws Exception {
        boolean isSymKey = false;
        QueryUtil quObj = null;
        ResultSet rset = null;

        try {
            MSSQLProperties properties = new MSSQLProperties();
            properties.setHostName(hostname);
            properties.setPort(port);
            // No database name is set on the connection; the target database is chosen only
            // through the USE prefix.
            properties.setInstanceName(instanceName);
            properties.setUserName(username);
            properties.setPassword(password);
            properties.setSSL(true);
            properties.setConnectionProperties(connectionProperties);
            quObj = MSSQL.constructQueryUtilObject(properties);
            
            String query =  MSSQL.prefixUseCommand(databaseName,"select NAME from sys.symmetric_keys where NAME='PMP_SYM_KEY'");
            rset = quObj.executeQuery(query);
            if (rset.next()) {
                isSymKey = true;
                quObj.safeCloseRSOnly(rset);
                if (isValidateMethod) {
                    query =  MSSQL.prefixUseCommand(databaseName,"SELECT TOP 1 CONFID from Ptrx_Configuration");
                    rset = quObj.executeQuery(query);
                    if (rset.next()) {
                        isSymKey = true;
                    } else {
                        isSymKey = false;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            isSymKey = false;
        } finally {
            if (null != quObj) {
                quObj.safeClose(rset);
            }
        }
        return isSymKey;
    }
    
    /**
     * Writes masterkey.key under server.home/conf as two comment lines followed by the key. An
     * existing file is first copied to masterkey.key_ followed by the current milliseconds.
     * Nothing happens if either argument is null, and write errors are only logged.
     */
    public static void createMasterKey(String masterkey,String dbName) throws Exception {
        if (masterkey != null && dbName != null) {
	    String home = System.getProperty("server.home");
            String fileName = home + File.separator + "conf" + File.separator + "masterkey.key";
            String destFile = home + File.separator + "conf" + File.separator + "masterkey.key_"+System.currentTimeMillis();
            File file = new File(fileName);
            if(file.exists()) {
                copyFileTo(file,new File(destFile));
            }
            BufferedWriter out = null;
            try {
                out = new BufferedWriter(new FileWriter(fileName));
                out.write("#DATABASE NAME : " + dbName);
                out.write("\n#GENERATED ON : " + new Date());
                out.write("\n" + masterkey);
            } catch (Exception ex) {
                LOGGER.log(Level.INFO, "Error writing master key : {0}", ex.getMessage());

            } finally {
                if (out != null) {
                    out.close();
                }
            }
        }
    }

    /**
     * Copies one character at a time using the platform default charset. Both streams are closed
     * only when the copy finishes without an exception.
     */
    public static void copyFileTo(File src, File target) throws IOException {
        FileReader inStream = new FileReader(src);
        FileWriter out = new FileWriter(target);
        int counter;
        while ((counter = inStream.read()) != -1) {
            out.write(counter);
        }
        inStream.close();
        out.close();
    }

    /**
     * Creates the database named by prefix and, when masterkey is non-null, creates a master key
     * in it over a second connection bound to that database. It returns true on success. An SQL
     * error whose message contains "already exists" returns false if a master key was requested
     * and true otherwise, and in that case the master key step is skipped. Any other SQL error is
     * rethrown as a plain Exception with the same message.
     */
    public static boolean createDB(String server, String port, String instanceName, String username, String password, String prefix, String masterkey, String connectionProperties) throws Exception {
        boolean message = true ;
        String consoledb = "create database " + prefix;
        LOGGER.log(Level.INFO, "Query to create database : {0} ", consoledb);
        QueryUtil quObj = null;
        try {
            try {
                MSSQLProperties properties = new MSSQLProperties();
                properties.setHostName(server);
                properties.setPort(port);
                properties.setInstanceName(instanceName);
                properties.setUserName(username);
                properties.setPassword(password);
                properties.setSSL(true);
                properties.setConnectionProperties(connectionProperties);
                quObj = MSSQL.constructQueryUtilObject(properties);

                if (quObj.execute(consoledb)) {
                    LOGGER.log(Level.INFO, "Database {0} created sucessfully", prefix);
                }
                if (null != masterkey) {
                    // Setting the database name lets the second QueryUtil connect straight to the
                    // new database.
                    properties.setDatabaseName(prefix);
                    quObj = MSSQL.constructQueryUtilObject(properties);
                    // single quotes are doubled so the key stays inside the SQL string literal
                    String mkey =  MSSQL.prefixUseCommand(prefix,"create master key encryption by password='" + masterkey.replace("'", "''") + "'");
                    if (quObj.execute(mkey)) {
                        LOGGER.log(Level.INFO, "Master key created sucessfully");
                    }
                }       
            } catch (SQLException sqlEx) {
                LOGGER.log(Level.INFO, "Exception while creating DB/Masterkey : {0}", sqlEx.getMessage());
                if (sqlEx.getMessage().contains("already exists")) {
                    if (null != masterkey) {
                        message = false;
                    }
                } else {
                    LOGGER.log(Level.INFO, "Error occurred : {0}", sqlEx.getMessage());
                    message = false;
                    throw new Exception(sqlEx.getMessage());
                }
            }
        } finally {
            if (null != quObj) {
                quObj.safeClose();
            }
        }
        return message;
    }

    /**
     * Returns true only if a connection can be opened and false on any connection error. For any
     * stype other than mssql the URL stays null, so getConnection fails and the result is false.
     */
    public static boolean isDBServerRunning(String stype, String server,String instanceName, String port, String user, String pword, String connectionProperties) throws Exception {
        boolean isRunning = true;
        String dbUrl = null;
        Properties connectionProps = new Properties();
        if ("mssql".equals(stype)) {
            String[] domainAndUserName = MSSQL.splitDomainAndUserName(user);
            String domain = domainAndUserName[0];
            user = domainAndUserName[1];
            MSSQLProperties properties = new MSSQLProperties();
            properties.setHostName(server);
            properties.setPort(port);
            properties.setInstanceName(instanceName);
            properties.setUserName(user);
            properties.setPassword(pword);
            properties.setDomain(domain);
            properties.setSSL(true);
            dbUrl = MSSQL.constructConnectionURL(properties);
            //construct properties 
            connectionProps.setProperty("user", user);
            connectionProps.setProperty("password", pword);
            // Extra entries are applied after user and password, so a user or password key in the
            // extra string would replace them.
            constructConnectionProperties(connectionProps, connectionProperties);
        }
        Connection conn = null;
        try {
            conn = DriverManager.getConnection(dbUrl, connectionProps);
        } catch (Exception e) {
            return false;
        } finally {
            if (conn != null && !conn.isClosed()) {
                conn.close();
            }
        }
        return isRunning;
    }

    /**
     * Empties SeqGenState in the given database. Unlike most methods here, a failure is rethrown
     * as an Exception with a fixed message.
     */
    public static void deleteSeqGenRows(String hostname, String port, String instanceName, String username, String password, String database, String connectionProperties) throws Exception {
        // Starts as a plain QueryUtil so the finally block has an object to close even if building
        // the connection fails.
        QueryUtil quObj = new QueryUtil();

        try {
            MSSQLProperties properties = new MSSQLProperties();
            properties.setHostName(hostname);
            properties.setPort(port);
            properties.setInstanceName(instanceName);
            properties.setUserName(username);
            properties.setPassword(password);
            properties.setDatabaseName(database);
            properties.setSSL(true);
            properties.setConnectionProperties(connectionProperties);
            quObj = MSSQL.constructQueryUtilObject(properties);
            
            String query = MSSQL.prefixUseCommand(database,"DELETE from SeqGenState");
            quObj.execute(query);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new Exception("Error while deleting SeqGenState rows from slave database");
        } finally {
            quObj.safeClose();
        }
    }
    
    /**
     * Parses "a=1;b=2" into keys a and b with values 1 and 2. Only the text between the first and
     * second "=" of a segment is kept as the value. A segment with no "=", such as the empty one
     * in "a=1;;b=2", throws ArrayIndexOutOfBoundsException.
     */
    public static void constructConnectionProperties(Properties propsObj, String propsStr){
        
        if( propsStr != null && !"".equals( propsStr ) ){
            // Multiple properties will be separated by ; and property=value will be separated by = so split by ; and then use = to split property & value
            Arrays.stream(propsStr.split(";")).forEach((property) -> {
                String [] tempArr = property.split("=");
                propsObj.setProperty(tempArr[0], tempArr[1]);
            });
        }

    }
    
    /**
     * Null or empty input counts as valid. Otherwise the lowered string must contain none of the
     * blocked prefixes: "loginTimeout=30" passes, while "Encrypt=false" fails because it lowers to
     * "encrypt=false".
     */
    public static boolean isValidConnectionProperty(String connection_properties){
        
        return ( connection_properties == null || "".equals( connection_properties ) ) 
                            || 
                (!NOT_ALLOWED_PROPERTIES.stream().anyMatch(connection_properties.toLowerCase()::contains));
    }
}
