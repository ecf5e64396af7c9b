/*
 * Switches the server between MySQL, PostgreSQL and SQL Server by copying per-database template
 * files (suffixed _mysql, _pgsql or _mssql) over the live files in conf, bin and scripts. For SQL
 * Server it also connects over JDBC to create the database and its master key, rewrite
 * customer-config.xml and adjust configuration rows. The live database_params.conf is the shared
 * state: getOldDBType, checkMySQL and checkPgSQL read its url to learn the current type, so
 * copyPMPKey and the backup of that file must run before the template overwrites it. Callers run
 * validateFields, which ends in validateDataBase, before updateDBConfigFile. Each entry point has
 * two overloads: one talks to the jTDS driver directly, the other goes through MSSQLDBUtil and
 * MSSQL and carries extra connection properties.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.mfw.ConsoleOut;
import com.adventnet.passtrix.PMPConstants;
import com.adventnet.passtrix.db.mssql.MSSQL;
import com.adventnet.passtrix.db.mssql.MSSQLDBUtil;
import com.adventnet.passtrix.db.mssql.MSSQLInterfaces;
import com.adventnet.passtrix.fos.UninstallFOS;
import com.adventnet.persistence.PersistenceUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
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

public class PMPChangeDBServer{
    private static String separator = File.separator;
    /**
     * Read once at class load; server.home must be set before then, because calling toString on a
     * null property makes class initialization fail.
     */
    private static String serverhome = System.getProperty("server.home").toString();
    private static final Logger LOGGER = Logger.getLogger(PMPChangeDBServer.class.getName());
    /**
     * Chooses .bat or .sh scripts and wrapper.conf or wrapper_lin.conf in updateDBConfigFile,
     * gates checkUninstallFOSService, and picks WINDOWS or LINUX in updateProductArch.
     */
    private static boolean isWindowsOS = false;
    /**
     * Taken from serverstate.conf at class load. When true, the SQL Server path skips database and
     * master key creation, clears SeqGenState and adds a SeqGenStartValue entry, and
     * validateDataBase applies its own rules.
     */
    public static boolean isSlave = false;
    
    /**
     * Runs once per class load, so the OS flag and isSlave are fixed for the life of the JVM. Any
     * exception is only printed to stdout. If initLog throws, the later statements are skipped and
     * both flags keep their default of false.
     */
    static
    {
        try
        {
            String logFileName = "/logs/changedbserver.log";
            String homeDir = System.getProperty("server.home");
            String logFile = homeDir + logFileName;
            PersistenceUtil.initLog(logFile);
            String osname = System.getProperty("os.name");
            // Lower-casing lets a name such as "Windows Server" match the substring test.
            osname = osname.toLowerCase();
            if (osname.indexOf("windows") != -1)
            {
                isWindowsOS = true;
            }
            isSlave = isSecondaryServer();
        }
        catch (Exception ex)
        {           
            System.out.println("Error occurred creating log file");
        }
        

    }

    /**
     * Copies text one character at a time through FileReader and FileWriter, so it uses the
     * platform default charset. The target is created or truncated before the first character is
     * written. The first overload set uses it for every template swap, and checkAndInvokeCopy and
     * createMasterKey use it for backups.
     */
    public static void copyFileTo(File src, File target) throws IOException {
        FileReader in = new FileReader(src);
        FileWriter out = new FileWriter(target);
        int c;
        while ((c = in.read()) != -1) {
            out.write(c);
        }
        in.close();
        out.close();
    }
    /**
     * Hands control to UninstallFOS.main with no arguments and then logs that the service was
     * removed because of the database change.
     */
    static void uninstallFOSService()
    {
        ConsoleOut.println("\n\nUninstalling Failover Service since it only supports MS-SQL cluster database .....\n");
        UninstallFOS.main(null);
        LOGGER.log(Level.INFO, "Uninstalled FOS Service due to DB change");
    }
    /**
     * Acts only on Windows, and only while database_params.conf still describes the current
     * database. It must therefore run before updateDBConfigFile overwrites that file, or it would
     * see the new type. Every exception is logged and swallowed, so a failed check never stops the
     * caller.
     */
    static void checkUninstallFOSService()
    {
          try
            {
                if (isWindowsOS)
                {
                
           File src = new File(serverhome + separator + "conf" + separator + "database_params.conf");
            int oldDbType = PMPChangeDBServer.getOldDBType(src);
            
            // Type 3 is getOldDBType's fallback. A url that names neither mysql nor postgresql, or
            // a file missing its url or password, counts as SQL Server here.
            if(oldDbType == 3 )//MSSQL
            {
                if(FOSUtils.checkFOSConfigured())
                {
                    uninstallFOSService(); //uninstall FOS Server if configured
                }
            }
            
                }
            }
                catch (Exception e) {
                        LOGGER.log(Level.INFO, e.getMessage());
                        LOGGER.log(Level.FINEST, e.getMessage(), e);
                }
    }
    /**
     * dbType 1 selects MySQL, 2 selects PostgreSQL, and any other value selects SQL Server. The
     * MySQL and PostgreSQL branches only swap files. Each template is checked just before its own
     * copy, so a missing later template throws after the earlier live files have already been
     * replaced. The SQL Server branch also rewrites the connection settings and talks to the
     * server to create the database, the master key and the configuration rows.
     */
    public static void updateDBConfigFile(String stype, String sname, String instanceName,String sport, String db, String uname, String pwd,String serverType, boolean isWindows, boolean isCustomEnc,String symKey, String certName,int dbType) throws Exception {
        String wrapperFile = "wrapper_lin.conf";
        String startDBFile = "startDB.sh";
        String stopDBFile = "stopDB.sh";
        String setCommonFile = "setCommonEnv.sh";

        // The wrapper and script names are chosen per OS. The template names below are formed by
        // adding a suffix to these, for example startDB.bat_mysql on Windows and startDB.sh_mysql
        // elsewhere.
        if(isWindowsOS) {
            wrapperFile = "wrapper.conf";
            startDBFile = "startDB.bat";
            stopDBFile = "stopDB.bat";
            setCommonFile = "setCommonEnv.bat";
        }

        if (dbType==1){
        
        //For mysql - copy database_params.conf_mysql to database_param.conf

        File src = new File(serverhome + separator + "conf" + separator + "database_params.conf");
        File sqlSrc = new File(serverhome + separator + "conf" + separator + "database_params.conf_mysql");
        
        // If the live file already points at MySQL, the method returns before anything is copied
        // or swapped, so running it twice is harmless.
        boolean isPreMySQL = false;
        isPreMySQL = PMPChangeDBServer.checkMySQL(src);

        if (isPreMySQL) {
            //already configured for MySQL
            return;
        }
        // Saves the live parameters under the suffix of the database they currently describe, so a
        // later switch back can restore them from that file.
        int oldDbType = getOldDBType(src);

        if(oldDbType == 1)
        {
            copyFileTo(src,sqlSrc);
        }
        else
        {
            if(oldDbType == 2)
            {
                File target = new File(serverhome + separator + "conf" + separator + "database_params.conf_pgsql");
                copyFileTo(src,target);         // Copy previous database_params.conf to database_params.conf_pgsql
            }
            else//MSSQL
            {
                File target = new File(serverhome + separator + "conf" + separator + "database_params.conf_mssql");
                copyFileTo(src,target);         // Copy previous database_params.conf to database_params.conf_mssql
            }
        }
        
            // The existence check comes after the backup, so a missing MySQL template still leaves
            // the old parameters saved under their suffix.
            if(!sqlSrc.exists()){
                throw new Exception("database_params.conf_mysql file is not present in conf folder. Please check and try.");
            }

        // Must run before the template overwrites database_params.conf, because copyPMPKey reads
        // that file to learn which suffix to save the current keys under.
        PMPChangeDBServer.copyPMPKey(dbType);

        // Copy database_params.conf_mysql to database_params.conf

            copyFileTo(sqlSrc ,src);
            
            String xmlFile = serverhome + separator + "conf" + separator + "customer-config.xml";
            File psrc = new File(xmlFile);
            File psqlSrc = new File(serverhome + separator + "conf" + separator + "customer-config.xml_mysql");
            
            if(!psqlSrc.exists()){
                throw new Exception("customer-config.xml_mysql file is not present in conf folder. Please check and try.");
            }
            // customer-config.xml is replaced wholesale from the MySQL template. No entries from
            // the previous file are kept.
            copyFileTo(psqlSrc,psrc);
            
            
            File wsrc = new File(serverhome + separator + "conf" + separator + wrapperFile);
            File wsqlSrc = new File(serverhome + separator + "conf" + separator + wrapperFile + "_mysql");
            
            if(!wsqlSrc.exists()){
                throw new Exception("wrapper.conf_mysql file is not present in conf folder. Please check and try.");
            }
            copyFileTo(wsqlSrc,wsrc);
            
            
        File tStartsrc = new File(serverhome + separator + "bin" + separator + startDBFile);
        File startSrc = new File(serverhome + separator + "bin" + separator + startDBFile + "_mysql");
        
        if(!startSrc.exists())
        {
            throw new Exception(startDBFile+"_mysql file is not present in bin folder. Please check and try.");
        }
        
        // The start, stop and setCommonEnv scripts are replaced in the same way, each from its
        // _mysql twin in the same folder.
        copyFileTo(startSrc,tStartsrc);
        
        File tStopsrc = new File(serverhome + separator + "bin" + separator + stopDBFile);      
        File stopSrc = new File(serverhome + separator + "bin" + separator + stopDBFile + "_mysql");
        
        if(!stopSrc.exists())
        {
                throw new Exception(stopDBFile + "_mysql file is not present in bin folder. Please check and try.");
            }

            copyFileTo(stopSrc , tStopsrc);

        File tSetsrc = new File(serverhome + separator + "scripts" + separator + setCommonFile);
            
        File setSrc = new File(serverhome + separator + "scripts" + separator + setCommonFile + "_mysql");
            
            if(!setSrc.exists())
            {
                throw new Exception(setCommonFile + "_mysql file is not present in scripts folder. Please check and try.");
            }

            copyFileTo(setSrc,tSetsrc);
        }
        
        
        //For PostgreSQL
         else if (dbType==2) {

             //For pgsql - copy database_params.conf_pgsql to database_param.conf
             File src = new File(serverhome + separator + "conf" + separator + "database_params.conf");
             // Mirrors the MySQL branch using the _pgsql templates, with the same early return,
             // the same backup of the old parameters and the same order of key swap before copy.
             File sqlSrc = new File(serverhome + separator + "conf" + separator + "database_params.conf_pgsql");

             boolean isPrePgSQL = false;
             isPrePgSQL = PMPChangeDBServer.checkPgSQL(src);

             if (isPrePgSQL) {
                 //already configured for PostgreSQL
                 return;
             }

             // Saves the live parameters under the suffix of the type they currently describe
             // before the PostgreSQL template replaces them.
             int oldDbType = getOldDBType(src);

             if(oldDbType == 1)
             {
                 File target = new File(serverhome + separator + "conf" + separator + "database_params.conf_mysql");
                 copyFileTo(src, target);         // Copy previous database_params.conf to database_params.conf_mysql
             }
             else
             {
                 if(oldDbType == 2)
                 {
                     copyFileTo(src, sqlSrc);       // Copy previous database_params.conf to database_params.conf_pgsql
                 }
                 else//MSSQL
                 {
                     File target = new File(serverhome + separator + "conf" + separator + "database_params.conf_mssql");
                     copyFileTo(src, target);         // Copy previous database_params.conf to database_params.conf_mssql
                 }
             }

             if(!sqlSrc.exists()){
                 throw new Exception("database_params.conf_pgsql file is not present in conf folder. Please check and try.");
             }

             // Copy database_params.conf_pgsql to database_params.conf
             PMPChangeDBServer.copyPMPKey(2);
             // copyPMPKey has already run here, so it saw the old type in database_params.conf
             // before this copy replaced it.
             copyFileTo(sqlSrc ,src);

             String xmlFile = serverhome + separator + "conf" + separator + "customer-config.xml";
             File psrc = new File(xmlFile);
             File psqlSrc = new File(serverhome + separator + "conf" + separator + "customer-config.xml_pgsql");

             if(!psqlSrc.exists()){
                 throw new Exception("customer-config.xml_pgsql file is not present in conf folder. Please check and try.");
             }
             copyFileTo(psqlSrc,psrc);


             File wsrc = new File(serverhome + separator + "conf" + separator + wrapperFile);
             File wsqlSrc = new File(serverhome + separator + "conf" + separator + wrapperFile + "_pgsql");

             if(!wsqlSrc.exists()){
                 throw new Exception("wrapper.conf_pgsql file is not present in conf folder. Please check and try.");
             }
             copyFileTo(wsqlSrc,wsrc);


             File tStartsrc = new File(serverhome + separator + "bin" + separator + startDBFile);
             File startSrc = new File(serverhome + separator + "bin" + separator + startDBFile + "_pgsql");

             if(!startSrc.exists())
             {
                 throw new Exception(startDBFile+"_pgsql file is not present in bin folder. Please check and try.");
             }

             copyFileTo(startSrc,tStartsrc);

             File tStopsrc = new File(serverhome + separator + "bin" + separator + stopDBFile);
             File stopSrc = new File(serverhome + separator + "bin" + separator + stopDBFile + "_pgsql");

             if(!stopSrc.exists())
             {
                 throw new Exception(stopDBFile + "_pgsql file is not present in bin folder. Please check and try.");
             }

             copyFileTo(stopSrc , tStopsrc);

             File tSetsrc = new File(serverhome + separator + "scripts" + separator + setCommonFile);

             File setSrc = new File(serverhome + separator + "scripts" + separator + setCommonFile + "_pgsql");

             if(!setSrc.exists())
             {
                 throw new Exception(setCommonFile + "_pgsql file is not present in scripts folder. Please check and try.");
             }

             copyFileTo(setSrc,tSetsrc);
         }
         else {
              File src = new File(serverhome + separator + "conf" + separator + "database_params.conf");
              File target = new File(serverhome + separator + "conf" + separator + "database_params.conf_mysql");
            boolean isPreMySQL = false;
            isPreMySQL = PMPChangeDBServer.checkMySQL(src);
            if (isPreMySQL) {
                copyFileTo(src, target);         // Copy previous database_params.conf to database_params.conf_mysql
            }
            boolean isPrePgSQL = false;
            isPrePgSQL = PMPChangeDBServer.checkPgSQL(src);
            if (isPrePgSQL) {
                target = new File(serverhome + separator + "conf" + separator + "database_params.conf_pgsql");
                copyFileTo(src, target);         // Copy previous database_params.conf to database_params.conf_pgsql
            }

            File sqlSrc = new File(serverhome + separator + "conf" + separator + "database_params.conf_mssql");
            Properties dbProps = new Properties();



            if (!sqlSrc.exists()) {
                throw new Exception("database_params.conf_mssql file is not present in conf folder. Please check and try.");
            }

            PMPChangeDBServer.copyPMPKey(3);   // Swap pmp_key.key and manage_key.conf for the target database
            // The template supplies every key except those that updateDBParams rewrites next: url,
            // username and password.
            copyFileTo(sqlSrc, src);


            //Database configuration file updation
            dbProps.load(new FileInputStream(src));
            // updateDBParams truncates and rewrites database_params.conf from these loaded
            // properties. Keys it does not touch keep the template's values.
            updateDBParams(dbProps, uname, pwd, sname, sport, instanceName, db, isWindows);

            //Wrapper.conf file updation
            src = new File(serverhome + separator + "conf" + separator + wrapperFile);
            sqlSrc = new File(serverhome + separator + "conf" + separator + wrapperFile + "_mssql");

            if (!sqlSrc.exists()) {
                throw new Exception("wrapper.conf_mssql file is not present in conf folder. Please check and try.");
            }

            copyFileTo(sqlSrc, src);

            //Creation of Database
            String masterkey = null;
            // A master key password is generated only for the default encryption on a primary
            // server. With custom encryption, or on a slave, masterkey stays null and no master
            // key is created or written.
            if (!isCustomEnc && !isSlave) {
                masterkey = PasswordGenerator.generatePassword(15, 15, true, true, 2, true, true);
            }
            boolean isCreated = false;
            boolean isDBExists = false;

            // A database that already holds PMP_SYM_KEY and configuration rows is reused. Dropping
            // the generated key stops createDB from making a new master key and stops
            // createMasterKey from overwriting masterkey.key.
            if (masterkey != null) {
                isDBExists = checkSymKey(sname, sport, instanceName, uname, pwd, db);
                if (isDBExists) {
                    masterkey = null;
                }
            }

            // A slave never creates the database. It counts the database as created, so the master
            // key step, the SeqGenState cleanup and the rewrite of customer-config.xml still run.
            if(!isSlave){
                isCreated = createDB(sname, sport, instanceName, uname, pwd, db, masterkey);
            }
            else{
                isCreated = true;
            }

            if (isCreated) {
                // createMasterKey does nothing when masterkey is null, so reused databases and
                // slaves leave masterkey.key untouched.
                createMasterKey(masterkey,db);

                if (isSlave) {  //Slave: clear sequence generator state
                    deleteSeqGenRows(sname,sport,instanceName,uname,pwd,db);
                }

                // Runs only when createDB returned true. If createDB reports false, for example
                // because the database already existed while a master key was wanted,
                // customer-config.xml keeps the MySQL or PostgreSQL contents it had before.
                updatePersistenceConf(isCustomEnc, symKey,certName);
            }

            // Only a primary writes the backup path and product architecture rows. Both helpers
            // swallow their own errors, so a failure there does not fail the switch.
            if (!isSlave) {
                updateBackUpPath(sname, sport, instanceName, uname, pwd, db);
                updateProductArch(sname, sport, instanceName, uname, pwd, db);
            }
        }
    }

    /**
     * Both names are relative to the conf folder. When the source is absent the call does nothing,
     * so a missing pmp_key.key_pgsql, for example, leaves the live pmp_key.key in place.
     */
    private static void checkAndInvokeCopy(String srcStr , String targetStr) throws Exception
        {
        File target = null;
        File src =   new File(serverhome + separator + "conf" + separator + srcStr);
                    if(src.exists())
                    {
                target = new File(serverhome + separator + "conf" + separator + targetStr);
                PMPChangeDBServer.copyFileTo(src , target);

            }
        }

    /**
     * Maps both the new type and the type now in database_params.conf to a suffix: 1 gives mysql,
     * 2 gives pgsql and any other value gives mssql. It first saves manage_key.conf and
     * pmp_key.key under the old suffix, then restores both from the new suffix. Switching from
     * MySQL to SQL Server, for example, copies pmp_key.key to pmp_key.key_mysql and
     * pmp_key.key_mssql to pmp_key.key. Errors are printed and swallowed, so the caller goes on
     * even if the swap fails.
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

            // The saves must come before the restores. Otherwise the live key files would be
            // overwritten before they were preserved.
            checkAndInvokeCopy("manage_key.conf", "manage_key.conf_" + oldDB);
            checkAndInvokeCopy("pmp_key.key", "pmp_key.key_" + oldDB);

            checkAndInvokeCopy("manage_key.conf_" + db, "manage_key.conf");
            checkAndInvokeCopy("pmp_key.key_" + db, "pmp_key.key");
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

    }
        /*
            Returns true if the given database_params.conf points to a MySQL database.
        */
    private static boolean checkMySQL(File src) throws Exception {
        // Returns true only when the url and password keys are both present and the url contains
        // "mysql". The test is case-sensitive.
        Properties prop = new Properties();

        prop.load(new FileInputStream(src));
        String url = prop.getProperty("url");
        String pwd = prop.getProperty("password");

        if (url != null && pwd != null && url.indexOf("mysql") != -1) {
            return true;
        }
        return false;
    }
    /*
            Returns true if the given database_params.conf points to a PostgreSQL database.
        */
    public static boolean checkPgSQL(File src) throws Exception {
        // Uses the same rule as checkMySQL, but looks for "postgresql". The url and password must
        // both be present for a true result.
        Properties prop = new Properties();

        prop.load(new FileInputStream(src));
        String url = prop.getProperty("url");
        String pwd = prop.getProperty("password");

        if (url != null && pwd != null && url.indexOf("postgresql") != -1) {
            return true;
        }
        return false;
    }
    private static int getOldDBType(File src) throws Exception {
        Properties prop = new Properties();

        prop.load(new FileInputStream(src));
        String url = prop.getProperty("url");
        String pwd = prop.getProperty("password");

        if (url != null && pwd != null && url.indexOf("mysql") != -1) {
            return 1;
        }
        if (url != null && pwd != null && url.indexOf("postgresql") != -1) {
            return 2;
        } else {
            return 3;
        }
    }
    /**
     * Connects to the server without selecting a database and reads where the master database file
     * lives. It then derives a Backup folder from that path and stores it as the BACKUP_PATH value
     * in Ptrx_Configuration. Every exception, including a failed connection, is printed and
     * swallowed, so the row may stay unchanged.
     */
    private static void updateBackUpPath(String hostname, String port, String instanceName, String username, String password, String database) throws Exception {
        QueryUtil quObj = new QueryUtil();
        ArrayList<Object> params = new ArrayList<>();
        ResultSet rs = null;

        try {
            Class.forName("net.sourceforge.jtds.jdbc.Driver");

            // With a port the URL is host:port. A non-blank instance name replaces this form
            // entirely, so the port is then dropped and the instance parameter is used instead.
            String url = "jdbc:jtds:sqlserver://" + hostname + ":" + port + ";ssl=authenticate";

            if (!instanceName.trim().equals("")) {
                url = "jdbc:jtds:sqlserver://" + hostname + ";instance=" + instanceName + ";ssl=authenticate";
            }

            String domain = getDomainName(username,false);
            String uname = username;
            if(domain != null){
                url = url + ";domain=" + domain;
                uname = getDomainName(username,true);
            }

            quObj.setConnection(DriverManager.getConnection(url, uname, password));

            // sysaltfiles is queried from master, and the row named master gives the full path of
            // the master data file.
            String query = "USE MASTER;SELECT FILENAME FROM sys.sysaltfiles WHERE NAME = 'master'";
            rs = quObj.executeQuery(query);
            String insfolder = "";

            if (rs.next()) {
                insfolder = rs.getString("FILENAME");
                insfolder = insfolder.toUpperCase();
                // Cuts the upper-cased path at \DATA. For example, C:\SQL\MSSQL\DATA\MASTER.MDF
                // becomes C:\SQL\MSSQL. A path without \DATA makes substring throw, and the catch
                // then skips the update.
                insfolder = insfolder.substring(0, insfolder.indexOf("\\DATA"));
                // Each backslash is doubled and \\Backup is appended, so C:\SQL\MSSQL is stored as
                // C:\\SQL\\MSSQL\\Backup. If master has no row, the empty string is stored
                // instead.
                insfolder = insfolder.replaceAll("\\\\", "\\\\\\\\");
                insfolder = insfolder + "\\\\" + "Backup";
            }

            // The database name is bracket-quoted by quoteIdentifier, and the path is passed as a
            // bound parameter instead of being spliced into the SQL text.
            query = "USE " + quoteIdentifier(database) + ";UPDATE Ptrx_Configuration SET CONFVALUE = ? WHERE CONFKEY LIKE 'BACKUP_PATH'";
            params.add(insfolder);
            quObj.execute(query, params);

        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        } finally {
            quObj.safeClose(rs);
        }
    }

    /**
     * Reads the PRODUCTARCHITECTURE value and rewrites it only when it differs from this machine's
     * value. That value is WINDOWS or LINUX followed by whatever getPMPBitness returns. If the row
     * is missing nothing is written, and exceptions are printed and swallowed.
     */
    private static void updateProductArch(String hostname, String port, String instanceName, String username, String password, String database) throws Exception
    {
        QueryUtil quObj = new QueryUtil();
        ResultSet rs = null;

        try
        {
            Class.forName("net.sourceforge.jtds.jdbc.Driver");

            String url = "jdbc:jtds:sqlserver://" + hostname + ":" + port + ";ssl=authenticate";

            if(!instanceName.trim().equals(""))
                url = "jdbc:jtds:sqlserver://" + hostname  + ";instance=" + instanceName + ";ssl=authenticate";

            String domain = getDomainName(username,false);
            String uname = username;
            if(domain != null){
                url = url + ";domain=" + domain;
                uname = getDomainName(username,true);
            }

            quObj.setConnection(DriverManager.getConnection(url, uname, password));

            String query = "USE "+ quoteIdentifier(database) + ";Select CONFVALUE from Ptrx_Configuration where CONFKEY LIKE 'PRODUCTARCHITECTURE';";
            rs = quObj.executeQuery(query);

            if (rs.next())
            {
                String prevProdArch = rs.getString(1);
                String currentProdArch = "WINDOWS";

                if(!isWindowsOS) {
                    currentProdArch = "LINUX";
                }

                // The comparison is exact. A stored value differing only in case or bitness suffix
                // still triggers the update.
                currentProdArch = currentProdArch + PMPApplicationResourcesUtil.getPMPBitness();

                if(!prevProdArch.equals(currentProdArch))
                {
                    ArrayList<Object> params = new ArrayList<>();

                    query = "USE "+ quoteIdentifier(database) + ";Update Ptrx_Configuration set CONFVALUE = ? where CONFKEY LIKE 'PRODUCTARCHITECTURE';";
                    params.add(currentProdArch);
                    // The reading result set is closed before rs is reused for the update, so the
                    // finally block closes only the latest one.
                    quObj.safeCloseRSOnly(rs);
                    rs = quObj.executeQuery(query, params);
                }
            }

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return;
        }
        finally
        {

            quObj.safeClose(rs);
        }

    }
    /**
     * Returns true only when the database holds a symmetric key named PMP_SYM_KEY and
     * Ptrx_Configuration has at least one row. Any failure, including a refused connection or a
     * missing database, yields false. updateDBConfigFile reads true as an already configured
     * database and reuses it. validateDataBase reads true as a reason not to reject an existing
     * database.
     */
    private static boolean checkSymKey(String sname,String sport,String instanceName, String uname, String pwd, String db ) throws Exception
    {
        boolean isSymKey = false;
        String query = "USE "+ quoteIdentifier(db) + ";select NAME from sys.symmetric_keys where NAME='PMP_SYM_KEY'";
        QueryUtil quObj = new QueryUtil();
        ResultSet rs = null;
        String user = uname;

        try{
            String dbUrl = "jdbc:jtds:sqlserver://" + sname + ":" + sport + ";ssl=authenticate";

            if (!instanceName.trim().equals("")) {
                dbUrl = "jdbc:jtds:sqlserver://" + sname + ";instance=" + instanceName + ";ssl=authenticate";
            }

            String domain = getDomainName(uname,false) ;
            if(domain != null){
                dbUrl = dbUrl + ";domain=" + domain;
                user = getDomainName(uname,true) ;
            }

            Class.forName("net.sourceforge.jtds.jdbc.Driver");
            quObj.setConnection(DriverManager.getConnection(dbUrl, user, pwd));
            rs = quObj.executeQuery(query);
            if(rs.next())
            {
                isSymKey = true;
                quObj.safeCloseRSOnly(rs);
                // The key alone is not enough. The configuration table must also hold data before
                // the database counts as configured.
                query = "USE "+ quoteIdentifier(db) + ";SELECT TOP 1 CONFID from Ptrx_Configuration";
                rs = quObj.executeQuery(query);
                if(rs.next())
                {
                    isSymKey = true;
                }
                else
                {
                    isSymKey = false;
                }
            }
            else
            {
                isSymKey = false;
            }

        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            isSymKey = false;
        }
        finally
        {
            quObj.safeClose(rs);
        }
        return isSymKey;
    }

    /**
     * Empties SeqGenState in the target database when this server is a slave. Unlike the other
     * helpers here, it rethrows a generic exception on failure. That aborts updateDBConfigFile
     * before customer-config.xml is rewritten.
     */
    private static void deleteSeqGenRows(String server, String port,String instanceName, String user, String password, String database) throws Exception
    {
        QueryUtil quObj = new QueryUtil();
        try {
            String dbUrl = "jdbc:jtds:sqlserver://" + server + ":" + port + ";ssl=authenticate";

            if (!instanceName.trim().equals("")) {
                dbUrl = "jdbc:jtds:sqlserver://" + server + ";instance=" + instanceName + ";ssl=authenticate";
            }

            String domain = getDomainName(user,false) ;
            if(domain != null){
                dbUrl = dbUrl + ";domain=" + domain;
                // The parameter is reused, so from here on it holds only the part after the
                // backslash.
                user = getDomainName(user,true) ;
            }

            Class.forName("net.sourceforge.jtds.jdbc.Driver");

            quObj.setConnection(DriverManager.getConnection(dbUrl, user, password));

            String query = "USE " + quoteIdentifier(database) + ";DELETE from SeqGenState";

            quObj.execute(query);

        } catch (Exception ex) {
            ex.printStackTrace();
            throw new Exception("Error while deleting SeqGenState rows from slave database");
        } finally {

            quObj.safeClose();
        }

    }

    /**
     * Restores customer-config.xml from its _mssql template, then appends encryption properties to
     * the first configuration element named mssql. If that template is absent, FileReader throws
     * and the error propagates. The file is rewritten only when at least one configuration element
     * exists; otherwise the freshly copied template stays as it is.
     */
    private static void updatePersistenceConf(boolean isCustomEnc, String symKey,String certName) throws Exception {
        String custConfigXmlFile = serverhome + separator + "conf" + separator + "customer-config.xml";
        File src = new File(custConfigXmlFile);
        File sqlSrc = new File(serverhome + separator + "conf" + separator + "customer-config.xml_mssql");

        copyFileTo(sqlSrc, src);

        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        // Do not resolve external entities
        dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        Document doc = dbFactory.newDocumentBuilder().parse(new FileInputStream(src));
        Element root = doc.getDocumentElement();
        // getElementsByTagName searches every descendant of the root, not just its direct
        // children.
        NodeList connList = root.getElementsByTagName("configuration");

        int length = connList.getLength();

        if (length > 0) {
            for (int i = 0; i < length; i++) {
                Element connectorEl = (Element) connList.item(i);

                if (connectorEl != null) {
                    String className = connectorEl.getAttribute("name");

                    if (className != null && className.equals("mssql")) {
                        // With custom encryption, the caller's certificate and symmetric key names
                        // are stored. validateFields requires both to be non-blank before this
                        // point is reached.
                        if (isCustomEnc) {
                            Element certEle = createElement(doc, "certificate.name", certName);
                            Element symKeyEle = createElement(doc, "symmetrickey.name", symKey);

                            connectorEl.appendChild(certEle);
                            connectorEl.appendChild(symKeyEle);
                        } else {
                            // Without custom encryption, fixed certificate and key names are
                            // written with AES_256 as the algorithm and TRIPLE_DES as the
                            // alternate. These names match the PMP_SYM_KEY that checkSymKey looks
                            // for.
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
                        }

                        // Stops after the first mssql element, so a template with several such
                        // elements gets the properties only once.
                        break;
                    }
                }
            }

            if (isSlave) {

                // On a slave, a root-level configuration entry sets SeqGenStartValue to half of
                // PMP_MAX_VALUE, using integer division. A maximum of 1001, for example, would
                // give 500.
                Element childEle = doc.createElement("configuration");
                childEle.setAttribute("name", "SeqGenStartValue");
                Long limit = (PMPConstants.PMP_MAX_VALUE / 2L);
                childEle.setAttribute("value", limit.toString());
                root.appendChild(childEle);
            }
            // Only the root element is serialized, which the transformer writes out as the whole
            // document.
            createPersistenceConf(custConfigXmlFile, root);
        }

    }

    /**
     * Reads LIMIT from SlaveSeqGen.conf, adds 100000000000 to it, writes the new value back and
     * returns it as a string. Pattern.matches requires the whole trimmed value to be a single
     * digit. For example, LIMIT=5 becomes 100000000005. Any exception is printed and rethrown as a
     * generic error.
     */
    private static String getSeqGenStartValueLimit()throws Exception
    {
        String slaveLimitStr = "100000000000";
        FileOutputStream out = null;
        try
        {
            Properties properties = new Properties();
            properties.load(new FileInputStream(new File(serverhome + separator + "conf" + separator + "SlaveSeqGen.conf")));
            String limit = properties.getProperty("LIMIT");
            if(limit != null && Pattern.matches("\\d",limit.trim()))
            {
                Long slaveLimit = new Long(limit.trim())+ 100000000000L;
                slaveLimitStr = slaveLimit.toString();
                properties.setProperty("LIMIT", slaveLimit.toString());
                out = new FileOutputStream(new File(serverhome + separator + "conf" + separator + "SlaveSeqGen.conf"));
            }
              properties.store(out, null);

        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            throw new Exception("Error while fetching Sequence Generator Value");
        }
        finally{
               if (out != null) {
                     out.close();
             }
        }
         return slaveLimitStr;
    }

    /**
     * Writes the element as indented XML and declares ISO-8859-1 in the XML header. Exceptions are
     * printed and swallowed, so updatePersistenceConf does not learn of a failed write.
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
     * Wraps a name in square brackets and doubles any closing bracket, so a]b becomes [a]]b].
     * Every database name placed into USE or CREATE statements in this class passes through here.
     */
    private static String quoteIdentifier(String name) {
        return "[" + name.replace("]", "]]") + "]";
    }

    /**
     * Builds a detached property element with name and value attributes. The caller must append it
     * to a parent.
     */
    private static Element createElement(Document doc, String  name, String value) throws Exception {
        Element childEle = doc.createElement("property");
        childEle.setAttribute("name", name);
        childEle.setAttribute("value", value);
        return childEle;
    }

    /**
     * Does nothing unless both the key and the database name are non-null. An existing
     * masterkey.key is first copied to a name suffixed with the current time in milliseconds, so
     * earlier keys are not lost. The file is then rewritten with two comment lines and the key.
     * Write failures are only logged.
     */
    private static void createMasterKey(String masterkey ,String dbName)throws Exception {
        if (masterkey != null && dbName != null) {
            String home = System.getProperty("server.home");
            String fileName = home + File.separator + "conf"+ File.separator + "masterkey.key";
            String destFile = home + File.separator + "conf" + File.separator + "masterkey.key_" + System.currentTimeMillis();
            File f = new File(fileName);

            if (f.exists()) {
                PMPChangeDBServer.copyFileTo(f, new File(destFile));
            }

            BufferedWriter out = null;

            try {
                out = new BufferedWriter(new FileWriter(fileName));

                out.write("#DATABASE NAME : " + dbName);
                out.write("\n" + "#GENERATED ON : " + new Date());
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
     * Splits at the first backslash only. For CORP\alice, false returns CORP and true returns
     * alice. For A\B\c, true returns B\c. A name without a backslash, or null, returns null
     * whatever the flag, and callers read null as no domain and keep the full name.
     */
    public static String getDomainName(String uname , boolean isUser)throws Exception {
        String domain = null;
        if (uname != null && uname.indexOf("\\") != -1) {
            int index = uname.indexOf("\\");
            domain = uname.substring(0,index);
            uname = uname.substring(index + 1,uname.length());

            if (isUser) {
                domain = uname;
            }
        }
        return domain;
    }
    private static  void updateDBParams(Properties properties, String uname, String pwd, String sname, String sport,
            String instanceName, String db, boolean isWindows) throws Exception {

        FileOutputStream out = null;
        try {
            if (properties != null) {
                File src = new File(serverhome + separator + "conf" + separator + "database_params.conf");
                String comments = "Updated hostname, port, database, username and password";
                out = new FileOutputStream(src);

                if (properties.get("url") != null) {
                    String url = "jdbc:jtds:sqlserver://" + sname + ":" + sport + ";ssl=authenticate;"
                            + "databaseName=" + db + ";charset=utf-8";

                    if (!instanceName.trim().equals("")) {
                        url = "jdbc:jtds:sqlserver://" + sname + ";instance=" + instanceName + ";ssl=authenticate;"
                                + "databaseName=" + db + ";charset=utf-8";
                    }

                    String domain = getDomainName(uname,false) ;
                    if(domain != null){
                        url = url + ";domain=" + domain;
                        // Only the part after the backslash is kept as the stored user name. The
                        // domain travels in the url instead.
                        uname = getDomainName(uname,true) ;
                    }

                    properties.put("url", url);
                }

                // When isWindows is true, the username and password keys are removed, not written.
                // A null user name or password also removes its key.
                if (uname != null && !isWindows) {
                    properties.put("username", uname);
                } else {
                    properties.remove("username");
                }

                if (pwd != null && !isWindows) {
                    properties.put("password", pwd);
                } else {
                    properties.remove("password");
                }

                properties.store(out, comments);

            }

        } catch (Exception ex) {
            LOGGER.log(Level.INFO, "Exception occurred : {0}", ex.getMessage());
            return;
        } finally {
            if (out != null) {
                out.close();
            }

        }
    }
    /**
     * Creates the database and, when masterkey is non-null, a master key protected by that
     * password, with single quotes doubled. The stype variable is fixed to mssql, so the SQL
     * Server branch always runs. It returns true on success. An already existing database returns
     * true only when no master key was requested. Any other SQL error is rethrown with its
     * message.
     */
    public static boolean createDB(String server, String port,String instanceName, String user, String pword, String prefix, String masterkey) throws Exception {
        boolean message = true;
        String dbUrl = null;
        String consoledb = "create database " + quoteIdentifier(prefix);

        LOGGER.log(Level.INFO, "Query to create database : {0} ", consoledb);
        String stype = "mssql";// hardcoded...always mssql
         QueryUtil quObj = new QueryUtil();
         
        try {
            if ("mssql".equals(stype)) {
                dbUrl = "jdbc:jtds:sqlserver://" + server + ":" + port + ";ssl=authenticate";

                if (!instanceName.trim().equals("")) {
                    dbUrl = "jdbc:jtds:sqlserver://" + server + ";instance=" + instanceName + ";ssl=authenticate";
                }

                String domain = getDomainName(user,false) ;
                if(domain != null){
                    dbUrl = dbUrl + ";domain=" + domain;
                    user = getDomainName(user,true) ;
                }

                //start the jtds sql driver
                Class.forName("net.sourceforge.jtds.jdbc.Driver");
            } else if ("mysql".equals(stype))// never true, stype is always mssql
            {
                dbUrl = "jdbc:mysql://" + server + ":" + port + "/";
                Class.forName("org.gjt.mm.mysql.Driver");
                return message;
            }

             quObj.setConnection(DriverManager.getConnection(dbUrl, user, pword));

             // Success is logged only when execute returns true. The outcome of the method does
             // not depend on that return value.
             if(quObj.execute(consoledb)) {
                 LOGGER.log(Level.INFO, "Database {0} created sucessfully", prefix);
             }

             if (masterkey != null) {
                 String mkey = "use " + quoteIdentifier(prefix) + ";" + "create master key encryption by password=" + "'" + masterkey.replace("'", "''") + "'";

                 if (quObj.execute(mkey)) {
                     LOGGER.log(Level.INFO, "Master key created sucessfully");
                 }
            }
             return message;
        } catch (SQLException sqlEx) {
            LOGGER.log(Level.INFO, "Exception while creating DB/Masterkey : {0}", sqlEx.getMessage());

            // Example: an existing database with a generated key returns false, so
            // updateDBConfigFile skips createMasterKey and updatePersistenceConf. When checkSymKey
            // has already found it configured, masterkey is null and this path returns true.
            if (sqlEx.getMessage().contains("already exists")) {
                System.out.println("Database Already exists .. proceeding with configuration changes ");

                if (masterkey != null) {
                    message =  false;
                }
                return message;
            } else {
                LOGGER.log(Level.INFO, "Error occurred : {0}", sqlEx.getMessage());
                message = false;
                throw new Exception(sqlEx.getMessage());
            }
        }  finally {
        quObj.safeClose();
        }

    }

    /**
     * Only tests whether a login succeeds, then closes the connection. For mysql it returns true
     * without connecting. Any other stype leaves the URL null, so getConnection fails and the
     * method returns false after printing the banner.
     */
    public static boolean isDBServerRunning(String stype, String server, String instanceName, String port, String user, String pword) throws Exception {
        boolean isRunning = true;
        String dbUrl = null;
        if ("mssql".equals(stype)) {
            dbUrl = "jdbc:jtds:sqlserver://" + server + ":" + port
                    + ";ssl=authenticate";

            if (!instanceName.trim().equals("")) {
                dbUrl = "jdbc:jtds:sqlserver://" + server + ";instance=" + instanceName + ";ssl=authenticate";
            }

            String domain = getDomainName(user,false) ;
            if(domain != null){
                dbUrl = dbUrl + ";domain=" + domain;
                user = getDomainName(user,true) ;
            }
            //start the jtds sql driver
            Class.forName("net.sourceforge.jtds.jdbc.Driver");

        } else if ("mysql".equals(stype)) {
            return isRunning;
        }

        Connection conn = null;
        try {
            conn = DriverManager.getConnection(dbUrl, user, pword);

        } catch (Exception e) {
            System.out.println("--------------------------------------------------");
            System.out.println("Ensure the remote DB Server is UP and RUNNING");
            System.out.println("--------------------------------------------------");

            return false;
        } finally {
            if (conn != null) {
                if (!conn.isClosed()) {
                    conn.close();
                }
            }
        }
        return isRunning;
    }    

    /**
     * Returns null when the target is usable, or a localized message explaining why not. For an
     * existing database that is not yet configured, a primary without custom encryption is
     * refused. With custom encryption, or on a slave or for a configured database, the login and
     * configuration tables are probed. A missing database is fine for a primary, which will create
     * it, but refused for a slave. When a probe fails, the catch block maps the failure and the
     * two flags to a message.
     */
    public  static String validateDataBase(String stype, String sname, String instanceName,
            String sport, String db, String uname, String pwd,
            String serverType, boolean isWindows, boolean isCustomEnc,
             String symKey, String certName, boolean isMySQL) throws Exception {
        QueryUtil quObj = new QueryUtil();
        ArrayList<Object> params = new ArrayList<>();
        ResultSet rs = null;
        String errMsg = null;
        boolean isLogin = false;
        boolean isPassTrix = false;
        ResourceBundle rb = PMPApplicationResourcesUtil.getDefaultResourceBundle();
        
        try {
            if(isMySQL)
            {
                return errMsg;
            }
            Class.forName("net.sourceforge.jtds.jdbc.Driver");

            String url = "jdbc:jtds:sqlserver://" + sname + ":" + sport
                    + ";ssl=authenticate";

            if (!instanceName.trim().equals("")) {
                url = "jdbc:jtds:sqlserver://" + sname + ";instance=" + instanceName + ";ssl=authenticate";
            }

            String domain = getDomainName(uname,false);
            String user = uname;
            
            if(domain != null){
                url = url + ";domain=" + domain;
                uname = getDomainName(uname,true);
            }

            boolean isDBExists = checkSymKey(sname,sport,instanceName,user,pwd,db);
            quObj.setConnection(DriverManager.getConnection(url, uname, pwd));

            String query = "SELECT name FROM sys.databases WHERE name = ?";
            params.add(db);
            rs = quObj.executeQuery(query, params);

            // The result set is closed before any probe, because rs is reused for each query that
            // follows.
            if (rs.next()) {
                quObj.safeCloseRSOnly(rs);

                // A slave, or a database checkSymKey found configured, must already hold the
                // product tables. A query against a missing table throws and lands in the catch
                // block below.
                if(!isSlave && !isDBExists) {
                    if (isCustomEnc) {
                        query = "USE " + quoteIdentifier(db) + ";SELECT TOP 1 NAME FROM AaaLogin";
                        rs = quObj.executeQuery(query);

                        if (rs.next()) {
                            isLogin = true;
                        }

                        quObj.safeCloseRSOnly(rs);

                        query = "USE " + quoteIdentifier(db) + ";SELECT TOP 1 CONFID FROM Ptrx_Configuration";
                        rs = quObj.executeQuery(query);
                        if (rs.next()) {
                            isPassTrix = true;
                        }
                    } else {
                         errMsg = PMPApplicationResourcesUtil.getMsg(rb, "java.PMPChangeDBServerGUI.Specified_database_present", null);
                        LOGGER.log(Level.INFO, errMsg);
                    }
                } else {
                    query = "USE " + quoteIdentifier(db) + ";SELECT TOP 1 NAME FROM AaaLogin";
                    rs = quObj.executeQuery(query);

                    if (rs.next()) {
                        isLogin = true;
                    }

                    quObj.safeCloseRSOnly(rs);

                    query = "USE " + quoteIdentifier(db) + ";SELECT TOP 1 CONFID FROM Ptrx_Configuration";
                    rs = quObj.executeQuery(query);
                    if (rs.next()) {
                        isPassTrix = true;
                    }
                }
            } else {
                if (isSlave) {
                    errMsg = PMPApplicationResourcesUtil.getMsg(rb, "java.PMPChangeDBServerGUI.Specified_database_not_related", null);
                    LOGGER.log(Level.INFO, errMsg);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();

            LOGGER.log(Level.INFO, ex.getMessage());

            // For a slave, a failure whose message does not name AaaLogin means the server could
            // not be reached. A login table without configuration rows means the database belongs
            // to something else, and that message takes precedence.
            if (isSlave) {
                if (!ex.getMessage().contains("AaaLogin")) {
                   errMsg= PMPApplicationResourcesUtil.getMsg(rb, "java.PMPChangeDBServerGUI.Unable_to_connect_database", null);
                }

                if (isLogin && !isPassTrix) {
                    errMsg = PMPApplicationResourcesUtil.getMsg(rb, "java.PMPChangeDBServerGUI.Specified_database_not_related", null);
                }
                return errMsg;
            }

            // Example: a primary with custom encryption and no AaaLogin table gets a driver
            // message naming AaaLogin, with isLogin still false. Neither assignment fires, so null
            // is returned and the empty database is accepted.
            if (isCustomEnc && isLogin && !isPassTrix) {
                errMsg = PMPApplicationResourcesUtil.getMsg(rb, "java.PMPChangeDBServerGUI.Specified_database_already_used", null);
            }

            if (!ex.getMessage().contains("AaaLogin") || !isCustomEnc) {
                errMsg = PMPApplicationResourcesUtil.getMsg(rb, "java.PMPChangeDBServerGUI.Unable_to_connect_database", null);
            }
        } finally {
            quObj.safeClose(rs);
        }

        return errMsg;

    }

    /**
     * The local isSlave shadows the field, and the static block copies the result into it. A
     * missing file counts as master.
     */
    private static boolean isSecondaryServer() throws Exception {
        boolean isSlave = false;
        String home = System.getProperty("server.home");
        String fileName = home + File.separator + "conf"+ File.separator + "serverstate.conf";
        File f = new File(fileName);
        BufferedReader br = null;
        String record = null;
        String serverState = "master";

        try {
            if (f.exists()) {
                FileReader fis = new FileReader(f);
                br = new BufferedReader(fis);

                // Only the last line counts, and it must equal slave exactly, without trimming and
                // matching case. A file whose last line is blank, or is Slave, reads as master.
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
     * Checks the fields in order and returns the first failure, with " !!!" appended. The port may
     * be blank only when an instance name is given. The port is parsed untrimmed, so " 1433" fails
     * as invalid even though it is not blank. The username checks are skipped on Windows and for
     * MySQL, and SA is refused in any case. Custom encryption needs both names. Only when every
     * check passes does it call validateDataBase.
     */
    public static String validateFields(String stype, String sname, String instanceName,
            String sport, String db, String uname, String pwd,
            String serverType, boolean isWindows, boolean isCustomEnc,
            String symKey, String certName, boolean isMySQL) throws Exception {

        String err = null;
        ResourceBundle rb = PMPApplicationResourcesUtil.getDefaultResourceBundle();
        
        if (sname.trim().equals("")) {
            err = (PMPApplicationResourcesUtil.getMsg(rb, "java.PMPChangeDBServerGUI.Please_enter_valid_server_address", null)) + " !!!";
        } else if (sport.trim().equals("") && instanceName.trim().equals("")) {
            err = (PMPApplicationResourcesUtil.getMsg(rb, "java.PMPChangeDBServerGUI.Please_enter_valid_server_port", null))  + " !!!";
        } else if (db.trim().equals("")) {
            err = (PMPApplicationResourcesUtil.getMsg(rb, "java.PMPChangeDBServerGUI.Please_enter_valid_database", null))  + " !!!";
        } else if (!sport.trim().equals("")) {
            try {
                Integer.parseInt(sport);
            } catch (Exception e) {
                err = (PMPApplicationResourcesUtil.getMsg(rb, "java.PMPChangeDBServerGUI.Please_enter_valid_server_port", null))  + " !!!";
            }
        }
        if(err != null){
            return err;
        }
        if (!isWindows && !isMySQL) {
            if (uname.trim().equals("")) {
                err = (PMPApplicationResourcesUtil.getMsg(rb, "jsp.admin.users.CreateAPIUser.Please_enter_a_valid_username", null))  + " !!!";
                return err;
            }else if(uname.trim().toUpperCase().equals("SA")){
                err = (PMPApplicationResourcesUtil.getMsg(rb, "java.PMPChangeDBServerGUI.SAAccount_not_allowed", null))  + " !!!";
                return err;
            }
        }
        if(isCustomEnc && !isMySQL){
           if(symKey.trim().equals("")){
                err = (PMPApplicationResourcesUtil.getMsg(rb, "java.PMPChangeDBServerGUI.Please_enter_valid_Symmetric", null))  + " !!!";
                return err;
           }
            if(certName.trim().equals("")){
                err = (PMPApplicationResourcesUtil.getMsg(rb, "java.PMPChangeDBServerGUI.Please_enter_valid_Certificatename", null))  + " !!!";
                return err;
           }
        }
        err = validateDataBase(stype, sname, instanceName, sport, db, uname , pwd, serverType, isWindows, isCustomEnc, symKey, certName, isMySQL);
        return err;
    }

    /**
     * Same file-swapping flow as the first overload, but copies go through MSSQLDBUtil. SQL Server
     * work also goes through MSSQLDBUtil and carries connectionProperties. The PostgreSQL template
     * is adjusted before use. On a primary, this overload does not update the backup path or the
     * product architecture rows.
     */
    public static void updateDBConfigFile(String stype, String sname, String instanceName, String sport, String database, String uname, String pwd, String serverType, boolean isWindows, boolean isCustomEnc, String symKey, String certName, int dbType, String connectionProperties) throws Exception {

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

        // The MySQL early return comes before any backup or key swap, so an already MySQL install
        // is left untouched.
        if (dbType == 1) {
            File src = new File(serverhome + separator + "conf" + separator + "database_params.conf");
            File sqlSrc = new File(serverhome + separator + "conf" + separator + "database_params.conf_mysql");
            boolean isPreMySQL = false;

            isPreMySQL = checkMySQL(src);
            if (isPreMySQL) {
                return;
            }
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

            if (!sqlSrc.exists()) {
                throw new Exception("database_params.conf_mysql file is not present in conf folder. Please check and try.");
            }

            copyPMPKey(1);
            MSSQLDBUtil.copyFileTo(sqlSrc, src);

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
            // Runs before the early return, so the _pgsql template is adjusted even when
            // PostgreSQL is already active. It changes the file only when its username is postgres
            // and a password is set.
            updateDatabaseParamswithpmpuser(serverhome + separator + "conf" + separator + "database_params.conf_pgsql");
            boolean isPrePgSQL = false;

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

            // Still runs before the template replaces database_params.conf, so copyPMPKey sees the
            // old type.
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
            // The prior MySQL or PostgreSQL parameters are backed up. Existing SQL Server
            // parameters are simply overwritten by the template.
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
            copyPMPKey(3);
            MSSQLDBUtil.copyFileTo(sqlSrc, src);
            dbProps.load(new FileInputStream(src));
            // Unlike the local updateDBParams, the MSSQLDBUtil version also receives the extra
            // connection properties to place in the rewritten file.
            MSSQLDBUtil.updateDBParams(dbProps, uname, pwd, sname, sport,instanceName, database, isWindows, connectionProperties);

            src = new File(serverhome + separator + "conf" + separator + wrapperFile);
            sqlSrc = new File(serverhome + separator + "conf" + separator + wrapperFile+"_mssql");
            if (!sqlSrc.exists()) {
                throw new Exception("wrapper.conf_mssql file is not present in conf folder. Please check and try.");
            }
            MSSQLDBUtil.copyFileTo(sqlSrc, src);

            String masterkey = null;
            if ((!isCustomEnc) && (!isSlave)) {
                // Same rule as the first overload: a key is generated only for a primary using
                // default encryption.
                masterkey = PasswordGenerator.generatePassword(30, 30, true, true, 2, true, true);
            }
            boolean isCreated = false;
            boolean isDBExists = false;
            if (masterkey != null) {
                // A database that checkSymKey reports as configured is reused, and the generated
                // key is discarded so no new master key is created.
                isDBExists = MSSQLDBUtil.checkSymKey(sname, sport,instanceName, uname, pwd, database, false, connectionProperties);
                if (isDBExists) {
                    masterkey = null;
                }
            }
            if (isSlave) {
                isCreated = true;
            } else {
                isCreated = MSSQLDBUtil.createDB(sname, sport,instanceName, uname, pwd, database, masterkey, connectionProperties);
            }
            if (isCreated) {
                // createMasterKey receives null for reused databases and slaves. The check for a
                // slave before deleteSeqGenRows keeps that cleanup off the primary.
                MSSQLDBUtil.createMasterKey(masterkey, database);

                //If it is secondary server, delete the existing sequence generator rows
                if(isSlave)
                    MSSQLDBUtil.deleteSeqGenRows(sname, sport, instanceName, uname, pwd, database, connectionProperties);

                updatePersistenceConf(isCustomEnc, symKey, certName);
            }
        }

    }

    /**
     * Returns null when the target is usable, or a localized message when it is not. isPgsql
     * short-circuits to null. MSSQL.setConnector is a static setting, so the chosen connector also
     * applies to later MSSQL calls. The branch logic matches the first overload, with two
     * differences. A primary may reuse an unconfigured existing database when
     * system_properties.conf allows it. A second probe rejects servers that do not accept USE.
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
            MSSQL.setConnector(isAzureSQL ? MSSQLInterfaces.MSSQLConnector.MICROSOFT_AZURE : MSSQLInterfaces.MSSQLConnector.MICROSOFT);
            MSSQL.MSSQLProperties properties = new MSSQL.MSSQLProperties();
            properties.setHostName(sname);
            properties.setPort(sport);
            properties.setInstanceName(instanceName);
            properties.setUserName(uname);
            properties.setPassword(pwd);
            properties.setSSL(true);
            properties.setConnectionProperties(connectionProperties);
            // Holds the connection that every query in this method uses. The finally block closes
            // it only when construction succeeded.
            quObj = MSSQL.constructQueryUtilObject(properties);
            boolean isDBExists = MSSQLDBUtil.checkSymKey(sname, sport, instanceName, uname, pwd, db, true, connectionProperties);

            String query = "SELECT name FROM sys.databases WHERE name = ?";
            params.add(db);
            rs = quObj.executeQuery(query, params);

            if (rs.next()) {
                quObj.safeCloseRSOnly(rs);
                if ((!isSlave) && (!isDBExists)) {
                    if (isCustomEnc) {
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
                    } else {
                        String homeDirectory = System.getProperty("server.home");
                        if (homeDirectory == null) {
                            System.getProperty("user.dir");
                        }
                        Properties system_properties = PMPChangeDBServer.getProperties(
                            homeDirectory + (homeDirectory.endsWith("bin") ? ".." : "") + File.separator + "conf" + File.separator + "system_properties.conf"
                        );
                        // Only the exact value true for changeDB.allow_existing_db lets an
                        // existing, unconfigured database through without custom encryption. A
                        // missing key defaults to false.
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
                if (isSlave){
                    errMsg = PMPApplicationResourcesUtil.getMsg(rb, "java.PMPChangeDBServerGUI.Specified_database_not_related" , null);
                    LOGGER.log(Level.INFO, errMsg);
                }
            }

            // The database lookup is repeated under a USE prefix with the same bound name. A
            // server that rejects switching databases with USE gets the instance-type message. Any
            // other failure of this probe is ignored.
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
            // For a slave, the mapping is the same as in the first overload: unable to connect
            // unless the message names AaaLogin, overridden by not related when only the login
            // table exists.
            if(isSlave) {
                if(!ex.getMessage().contains("AaaLogin"))
                     errMsg = PMPApplicationResourcesUtil.getMsg(rb, "java.PMPChangeDBServerGUI.Unable_to_connect_database", null);
                if(isLogin && !isPassTrix)
                    errMsg = PMPApplicationResourcesUtil.getMsg(rb, "java.PMPChangeDBServerGUI.Specified_database_not_related", null);
                return errMsg;
            }
            if(isCustomEnc && isLogin && !isPassTrix)
                errMsg = PMPApplicationResourcesUtil.getMsg(rb, "java.PMPChangeDBServerGUI.Specified_database_already_used", null);
            // With custom encryption, a failure that names AaaLogin returns the message decided
            // just above. That is null when no login table was found, so a fresh database is
            // accepted. Every other failure is reported as unable to connect.
            if(ex.getMessage().contains("AaaLogin") && isCustomEnc)
                return errMsg;
            errMsg = PMPApplicationResourcesUtil.getMsg(rb, "java.PMPChangeDBServerGUI.Unable_to_connect_database" , null);
            return errMsg;
        } finally {
            if (quObj != null) {
                quObj.safeClose(rs);
            }
        }
        return errMsg;
    }


    /**
     * Applies the same checks as the first overload, in the same order. It then requires the
     * database name to match DB_NAME_PATTERN and the connection properties to pass
     * isValidConnectionProperty before calling validateDataBase. The name-pattern message is a
     * fixed English string, not a resource lookup. The symmetric key and certificate checks are
     * chained, so only the first failure is reported.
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
                Integer.parseInt(sport);
            } catch (Exception e) {
                err = PMPApplicationResourcesUtil.getMsg(rb, "java.PMPChangeDBServerGUI.Please_enter_valid_server_port" , null)+ " !!!";
            }
        }
        if (err != null) {
            return err;
        }
        if (!isWindows && !isPgsql) {
            if (uname.trim().equals("")) {
                err = PMPApplicationResourcesUtil.getMsg(rb, "jsp.admin.users.CreateAPIUser.Please_enter_a_valid_username" , null)+ " !!!";
                return err;
            } else if (uname.trim().toUpperCase().equals("SA")) {
                err = PMPApplicationResourcesUtil.getMsg(rb, "java.PMPChangeDBServerGUI.SAAccount_not_allowed" , null)+ " !!!";
                return err;
            }
        }
        if (isCustomEnc && !isPgsql) {
            if (symKey.trim().equals("")) {
            err = PMPApplicationResourcesUtil.getMsg(rb, "java.PMPChangeDBServerGUI.Please_enter_valid_Symmetric" , null)+ " !!!";
                return err;
            } else if (certName.trim().equals("")) {
                err = PMPApplicationResourcesUtil.getMsg(rb, "java.PMPChangeDBServerGUI.Please_enter_valid_Certificatename" , null)+ " !!!";
                return err;
            }
        }

        if (!MSSQLDBUtil.DB_NAME_PATTERN.matcher(database).find()) {
            err = "Please enter a valid Database Name";
            return err;
        }

        if (!MSSQLDBUtil.isValidConnectionProperty(connectionProperties)) {
            err = PMPApplicationResourcesUtil.getMsg(rb, "java.mssql_migration.dont_use_restricted_property" , null);
            return err;
        }

        err = validateDataBase(stype, sname,instanceName, sport, database, uname, pwd, serverType, isWindows, isCustomEnc, symKey, certName, isPgsql, isAzureSQL, connectionProperties);
        return err;
    }

    /**
     * Acts only when the file's username is exactly postgres and a password is present. It
     * rewrites username and password to fixed literals, keeps the old password as superuser_pass,
     * and sets db.password.encrypted to false. Each key is a separate call that rewrites the file.
     * IO errors are logged and swallowed.
     */
    public static void updateDatabaseParamswithpmpuser(String filepath){
        java.util.Properties props = new java.util.Properties();
        try {
            props.load(new FileInputStream(new File(filepath)));

            String dbUserName = props.getProperty("username");
            if(!"postgres".equals(dbUserName)){
                return;
            }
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
     * Rewrites the file line by line, trimming each line. Lines matching the key, optionally
     * commented with #, followed by = or a space, are replaced. The first match becomes key=value
     * and later matches are dropped. If nothing matches, the entry is appended at the end.
     * Example: "#username=a" then "username=b" with value V leaves only username=V, in the first
     * line's place.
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
                // The key goes into the regex unescaped, so the dots in db.password.encrypted
                // match any character.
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
            if(!addedNewUserName){
              buffer.append(""+key+"="+value+"\n");
              addedNewUserName = true;
            }
            // The output file is opened only after the whole input has been read, since reading
            // and writing the same file must not overlap.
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
     * Returns null when the file is missing or cannot be loaded, so callers must handle null. The
     * input stream is always closed, and a failed close is only logged.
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
