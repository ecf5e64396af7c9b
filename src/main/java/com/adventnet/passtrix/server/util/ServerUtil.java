/*
 * Registers and validates the running server in the Ptrx_ServerInfo table at startup, and decides
 * whether this node may start and run scheduled work. performThisOnlyOnHeadServer triggers
 * verifyServerInfo. That method first calls checkAndUpdatePrimaryserver, then loads the server
 * rows and refreshes this server's version, port and database details, reconciles the PostgreSQL
 * HA and single-DB multi-server settings, and throws to block startup when no row exists, the row
 * is disabled or a node limit is exceeded. Static fields cache the verification result, this
 * server's SERVERID and the single-DB multi-server answer for the life of the JVM, and the
 * ignore.scheduler system property that verification may set is what isHeadServer and
 * performThisOnlyOnHeadServer read afterwards. The remaining helpers read and write
 * Ptrx_Configuration keys and customer-config.xml, start two periodic timers, and redirect an HTTP
 * request to the first listed server whose health check answers.
 */
package com.adventnet.passtrix.server.util;

import com.adventnet.db.adapter.Jdbc20DBAdapter;
import com.adventnet.db.adapter.mssql.MssqlDBAdapter;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.server.SingleDBMultiServer;
import com.adventnet.passtrix.tasks.SingleDBStatusUpdater;
import com.adventnet.passtrix.utils.HAUtils;
import com.adventnet.passtrix.utils.PMPAPIUtils;
import com.adventnet.passtrix.utils.PMPHostnameVerifier;
import com.adventnet.passtrix.utils.StandAloneUtils;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.mickey.bean.BeanHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.HttpsURLConnection;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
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
 * This class verifies if a server is registered in database while starting.
 *
 */

public class ServerUtil {

    private static final Logger LOG = Logger.getLogger(ServerUtil.class.getName());
    /**
     * Created at class load and shared by every cacheClearTimer call; a java.util.Timer runs all
     * its tasks on one background thread, so each call adds another repeating task to that same
     * thread.
     */
    private static final Timer CACHE_CLEAR_TIMER = new Timer();
    /**
     * Separate timer so the status updater scheduled by startAppScalingTimeStampThread does not
     * wait behind the cache clearing task on a shared thread.
     */
    private static final Timer SDMS_TIMESTAMP_TIMER = new Timer();

    public static final String SINGLE_DB_MULTI_SERVER_PTRX_CONF_KEY = "SingleDBMultiServer";
    public static final String HIGH_AVAILABILITY_PGSQL = "HighAvailabilityPgsql";

    /**
     * Set only when verifyServerInfo reaches its end, which includes the case where a non-blocking
     * exception was printed and swallowed; its early returns leave this false, so a later call
     * runs the whole check again.
     */
    private static boolean isServerVerified = false;
    /**
     * Stays 0 until verifyServerInfo reads SERVERID from this server's row; callers of
     * getServerId() get 0 before verification or when it failed.
     */
    private static long serverId = 0L;

    /**
     * Cached answer of isSingleDBMultiServerEnabled; verifyServerInfo also overwrites it directly
     * when it turns single-DB multi-server mode on or off during PostgreSQL HA reconciliation.
     */
    private static boolean isSingleDBMultiServer = false;
    /**
     * Once true, isSingleDBMultiServerEnabled returns the cached flag without touching the
     * database again; it is left false when the configuration query throws, so that case is
     * retried on the next call.
     */
    private static boolean isSingleDBMultiServerChecked = false;
    /**
     * Set by verifyServerInfo for a non-slave server whose row type is anything other than
     * primary-sdms; the shown code never resets it to false.
     */
    public static boolean isSecondaryTypeSDMS= false;

    /**
     * Upper bound on rows counted as sdms when single-DB multi-server mode is on without
     * PostgreSQL HA; startup is refused only when the count exceeds it, so with 4 a fifth row is
     * the first to be rejected.
     */
    public static int sdmsMaxNodes = 4;

    /**
     * The type strings are what is stored in and compared against the SERVER_TYPE and OPERATIONS
     * columns; code always compares through the type field rather than the constant name, and
     * NODE_ENABLED is the value used for OPERATIONS.
     */
    enum SERVERTYPE {
        PRIMARY_SDMS("primary-sdms"),
        SECONDARY_SDMS("secondary-sdms"),
        PRIMARY_HA("primary-ha"),
        SECONDARY_HA("secondary-ha"),
        NODE_ENABLED("enabled"),
        SCHEDULE("schedule"),
        ROSERVER("roserver");

        public String type;

        private SERVERTYPE(String server) {
            type = server;
	}
    }

    public static final int HA_PSQL_SDMS_MAX_NODES = 2;
    public static final int MAX_RO_FOR_PGSQL_HA = 1;
    private static final long FALLBACK_TIMEOUT_MS = 24 * 60 * 60 * 1000L; // 24 hour timeout

    /**
     * Verify if this server is registered in database or not.
     */
    public static boolean performThisOnlyOnHeadServer() {
        // Read-only servers skip registration entirely; for all others verification runs before
        // the property check below, so a secondary node that verification marks with
        // ignore.scheduler already gets false on this same call.
        if(!ClientUtil.isROServer()) {
        verifyServerInfo();
        }
        // True only when this process is neither a slave nor an MSSQL slave and ignore.scheduler
        // is not exactly "true".
        return !ClientUtil.isSlave() && !ClientUtil.isMSSQLSlave && !"true".equals(System.getProperty("ignore.scheduler", "false")) ;
    }

    public static long getServerId() {
        return serverId;
    }

    /** 
     * Method name:  isHeadServer
     * return type: boolean
     * Description:  Returns head server or slave server
     */
    public static boolean isHeadServer() {
         // Decided only by the system property: when it is absent the default "false" applies and
         // the server counts as head, and any value other than exactly "true" also counts as head.
         if ("true".equals(System.getProperty("ignore.scheduler", "false"))){
             return false;
         } else {
             return true;
        }
    }

    /**
     * Verify the server that is trying to start, whether it is a valid/registered one, by checking the same with an entry in Ptrx_ServerInfo table
     */
    public static void verifyServerInfo() {
        try {
            if (ServerUtil.isServerVerified) { // If server is already verified, ignore
                return;
            }
            boolean haConfigured = false;
            haConfigured = HAUtils.isHAConfirued();
            // On an HA slave, rows of Ptrx_ServerInfo matching the SERVERID criterion are deleted
            // and the method returns without registering this server or marking it verified; a
            // failed delete is only printed.
            if (StandAloneUtils.IS_SLAVE && haConfigured) {
                Criteria delete = new Criteria(Column.getColumn("Ptrx_ServerInfo", "SERVERID"), null, 1);
                try {
                    DataAccess.delete(delete);
                } catch (DataAccessException e) {
                    e.printStackTrace();
                }
                return;
            }
            // Runs before the lookup below so that a row this host left as roserver is already
            // promoted to primary-sdms when its type is read.
            checkAndUpdatePrimaryserver();
            String serverName = ClientUtil.getServerName();
            String serverPort = ClientUtil.getServerPort();
            // The address from PMPAPIUtils is preferred; when it is null, the server name is
            // resolved to an IPv4 address instead.
            String ipAddress = PMPAPIUtils.getIpAddress();
            if(ipAddress == null){
                ipAddress = HAUtils.getIPV4Address(serverName);
            }

            // The server rows are fetched once into dobj, and the later lookups for this server,
            // the node count and the final SERVERID all filter this same loaded DataObject instead
            // of querying again.
            Criteria enabledCriteria = new Criteria(Column.getColumn("Ptrx_ServerInfo", "SERVERID"), 0, 5).and(new Criteria(Column.getColumn("Ptrx_ServerInfo", "OPERATIONS"), SERVERTYPE.NODE_ENABLED.type, 0));
		    DataObject dobj = DataAccess.get("Ptrx_ServerInfo", enabledCriteria);

            Criteria	dnsCriteria = new Criteria(Column.getColumn("Ptrx_ServerInfo", "SERVER_DNS"), serverName, 0);
            Criteria	ipCriteria = new Criteria(Column.getColumn("Ptrx_ServerInfo", "SERVER_DNS"), ipAddress, 0);

            // Matching on either the host name or the IP lets a row registered under its address
            // still be found; server stays null when no loaded row matches.
            Row server = dobj.getRow("Ptrx_ServerInfo", dnsCriteria.or(ipCriteria));
            Row primarySDMS = null;
            if (server != null) {
                // primarySDMS is set only when this server's own row has type primary-sdms, so the
                // reconciliation branch below runs only on the primary node.
                primarySDMS = server.getString("SERVER_TYPE").equals(SERVERTYPE.PRIMARY_SDMS.type) ? server : primarySDMS;
            }

            Criteria sdmsServerCriteria=new Criteria(Column.getColumn("Ptrx_ServerInfo","SERVER_TYPE"),"sdms",12);
            // This count serves two purposes: a count of 0 triggers first-time registration, and
            // larger counts are checked against the node limits. It is taken before any row is
            // added below.
            int nodeCount = Math.toIntExact(dobj.getRowsAsStream("Ptrx_ServerInfo",sdmsServerCriteria).count());

            boolean isSingleDbMultiServerEnabled = isSingleDBMultiServerEnabled();
            boolean isPgsqlHAConfigured = isPgsqlHAConfigured(false);
            Properties dbProp = PMPAPI.getDBProps();
            String dbURL = dbProp.getProperty("url");
            String dbName = null;
            Map urlMap = null;
            // Any URL containing "postgres" is treated as Postgres and every other URL as SQL
            // Server; the matching adapter splits the URL into a map read through its "Server" and
            // "Port" keys.
            if(dbURL.contains("postgres")) {
                dbName = "Postgres";
                urlMap = (new Jdbc20DBAdapter()).splitConnectionURL(dbURL);
            } else {
                dbName = "sqlserver";
                urlMap = (new MssqlDBAdapter()).splitConnectionURL(dbURL);
            }
            String dbServerDomainName = (String) urlMap.get("Server");
            int dbServerPort = (Integer) urlMap.get("Port");
            // Replacing the loopback name means the stored DB_DNS holds this machine's host name
            // rather than "localhost".
            if (dbServerDomainName != null && "localhost".equals(dbServerDomainName)) {
                dbServerDomainName = InetAddress.getLocalHost().getHostName();
            }
            
            if (server != null) {
                // A null or zero SERVER_VERSION is left unchanged; only a nonzero value that
                // differs from the running build number is overwritten.
                Integer version = (server.get("SERVER_VERSION") != null) ? server.getInt("SERVER_VERSION") : 0;
                if (version!=0 && !version.equals(StandAloneUtils.buildNumber)) { // If build number is changed, update the same
                    server.set("SERVER_VERSION", StandAloneUtils.buildNumber);
                }
                Integer serverPortInDb = (server.get("SERVER_PORT") != null) ? server.getInt("SERVER_PORT") : 0;
                // A null or empty configured port becomes 0; a non-numeric port makes parseInt
                // throw, which the outer catch prints, leaving this row unsaved.
                int serverConvertedPort = (serverPort != null && !"".equals(serverPort)) ? Integer.parseInt(serverPort) : 0;
                // Example: a stored 8080 with a configured "7272" gives 7272; a null stored port
                // reads as 0 and is always replaced.
                if (serverPortInDb==0 || !serverPortInDb.equals(serverConvertedPort)) { // If port number is changed, update the same
                    server.set("SERVER_PORT", serverConvertedPort);
                }
                String dbNameInDB = (server.get("DB_NAME") != null) ? server.getString("DB_NAME") : "";
                if("".equals(dbNameInDB) || !dbNameInDB.equals(dbName)) {    // to update the dbName in db
                        server.set("DB_NAME",dbName);
                }
                String dbDnsInDB = (server.get("DB_DNS") != null) ? server.getString("DB_DNS") : "";
                if ("".equals(dbDnsInDB) || !dbDnsInDB.equals(dbServerDomainName)) { // to update the dnsName in db
                    server.set("DB_DNS", dbServerDomainName);
                }
                Integer dbPortInDb = (server.get("DB_PORT") != null) ? server.getInt("DB_PORT") : 0;
                if (dbPortInDb==0 || !dbPortInDb.equals(dbServerPort)) {    // to update the dbPort in db
                    server.set("DB_PORT",dbServerPort);
                }

                // All field changes above are applied to the row and written in one update, which
                // runs even when no field changed.
                dobj.updateRow(server);
                DataAccess.update(dobj);

            }

            // Only the primary-sdms node reconciles PostgreSQL HA. When the HA topology no longer
            // holds but HighAvailabilityPgsql is still "true", single-DB multi-server mode is
            // switched off; when the topology holds and the mode is off, it is switched on and
            // audited. Finally the HighAvailabilityPgsql key is written to match the current
            // topology.
            if(primarySDMS!=null && server!=null && server.getString("SERVER_DNS").equals(primarySDMS.getString("SERVER_DNS"))){ 
                if (!isPgsqlHAConfigured && isHAPgsqlEnabled()){
                    SingleDBMultiServer.enableSingleDBMultiServer(false, "");
                    isSingleDBMultiServer = false;
                }
                if (isPgsqlHAConfigured && !isSingleDbMultiServerEnabled) {
                    SingleDBMultiServer.enableSingleDBMultiServer(true, "");
                    isSingleDBMultiServer =true;
                    PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),"System", ipAddress , AuditConstants.generalsettingchanged, I18NUserUtil.getMsg("java.admin.standalone_database"));
                }
                enableOrDisableServerArchConfig(HIGH_AVAILABILITY_PGSQL, String.valueOf(isPgsqlHAConfigured));
            } else {
                if (nodeCount == 0){ // If no server available, then add the current server as primary-sdms
                    server = new Row("Ptrx_ServerInfo");
                    server.set("SERVER_DNS", serverName);
                    server.set("SERVER_TYPE", SERVERTYPE.PRIMARY_SDMS.type);
                    server.set("SERVER_VERSION", StandAloneUtils.buildNumber);
                    server.set("OPERATIONS", SERVERTYPE.NODE_ENABLED.type);
                    // Unlike the update path, which stores the parsed integer, this stores the
                    // port string exactly as ClientUtil returned it.
                    server.set("SERVER_PORT", serverPort);
                    server.set("DB_NAME", dbName);
                    server.set("DB_DNS", dbServerDomainName);
                    server.set("DB_PORT",dbServerPort);

                    dobj.addRow(server);
                    DataAccess.update(dobj);
                }
                // With PostgreSQL HA, more than 2 sdms rows blocks startup; without it, the limit
                // applies only in single-DB multi-server mode. Example: sdmsMaxNodes 4 and 5
                // counted rows throws, while 4 rows pass.
                if ((isPgsqlHAConfigured && nodeCount > 2) || (!isPgsqlHAConfigured && isSingleDbMultiServerEnabled && nodeCount > sdmsMaxNodes )) {
                    throw new RuntimeException("Server starting Not Allowed : Application connection limit exceeded");
                }
            }
            // Every startup-blocking message carries the "Server starting Not Allowed" phrase,
            // because the outer catch rethrows only exceptions whose message contains it and
            // prints all others.
            if (server == null) {

                    throw new RuntimeException("Server starting Not Allowed : No configuration found for the application");
            } else if (!SERVERTYPE.NODE_ENABLED.type.equals(server.getString("OPERATIONS"))) {
                throw new RuntimeException("Server starting Not Allowed :Application is in a disabled state");
            }   
            // Looked up again in dobj so that a row just added for a first-time registration is
            // found as well as an existing one.
            Row serverRow = dobj.getRow("Ptrx_ServerInfo", new Criteria(Column.getColumn("Ptrx_ServerInfo", "SERVER_DNS"), serverName, 0).or(new Criteria(Column.getColumn("Ptrx_ServerInfo", "SERVER_DNS"), ipAddress, 0)));
            ServerUtil.serverId = (Long) serverRow.get("SERVERID");

           // A non-slave server whose row is not primary-sdms is treated as secondary. Without
           // single-DB multi-server mode the method returns before marking itself verified; with
           // the mode on, ignore.scheduler is set so isHeadServer and performThisOnlyOnHeadServer
           // return false for this JVM.
           if (!StandAloneUtils.IS_SLAVE && !SERVERTYPE.PRIMARY_SDMS.type.equals(server.get("SERVER_TYPE"))) {
               isSecondaryTypeSDMS = true;
                if (!isSingleDBMultiServerEnabled()) {
                    return;
                }
                System.setProperty("ignore.scheduler", "true");

            }
        } catch (Exception e) {
            if(e!=null && e.getMessage() != null && e.getMessage().indexOf("Server starting Not Allowed")!=-1){
                // Rethrown as a new RuntimeException carrying only the message, so startup stops;
                // the original stack trace is not attached.
                throw new RuntimeException(e.getMessage());
            }
            e.printStackTrace();
        }
        // Reached after a successful check and also after a swallowed non-blocking exception, so
        // either way the check is not repeated.
        isServerVerified = true;
    }

    /**
     * Returns false without reading the setting on a slave, when HA is configured, or when
     * Ptrx_Configuration is absent; otherwise true only when the SingleDBMultiServer row's
     * CONFVALUE is exactly "true". Every path caches its answer except a failed configuration
     * query, which returns false uncached.
     */
    public static boolean isSingleDBMultiServerEnabled() {
        if(isSingleDBMultiServerChecked) {
            return isSingleDBMultiServer;
        }
        boolean haConfigured = false;
        try {
            // The HA check is attempted only when its table exists; an exception from either call
            // leaves haConfigured false.
            haConfigured = StandAloneUtils.isTableExists("Ptrx_HighAvailability") ? HAUtils.isHAConfirued() : false;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if(!StandAloneUtils.IS_SLAVE && !haConfigured) {
            try{
                boolean tableExists = StandAloneUtils.isTableExists("Ptrx_Configuration");
                if(!tableExists) {
                    isSingleDBMultiServerChecked = true;
                   return false;
                }
            } catch(SQLException exception) {
                // If the existence check throws, the method still goes on to query the table.
                exception.printStackTrace();
            }
            SelectQuery query = new SelectQueryImpl(Table.getTable("Ptrx_Configuration"));
            query.addSelectColumn(Column.getColumn("Ptrx_Configuration", "CONFVALUE"));
            query.addSelectColumn(Column.getColumn("Ptrx_Configuration", "CONFID"));
            query.setCriteria(new Criteria(Column.getColumn("Ptrx_Configuration", "CONFKEY"), ServerUtil.SINGLE_DB_MULTI_SERVER_PTRX_CONF_KEY, 0));
            try {
                DataObject dobj = DataAccess.get(query);
                Row rw = dobj.getRow("Ptrx_Configuration");
                if(rw==null ){ 
                        isSingleDBMultiServerChecked = true;
                    return false; 
               }
                String state = (String) rw.get("CONFVALUE");
                if("true".equals(state)) {
                    isSingleDBMultiServerChecked = true;
                    isSingleDBMultiServer = true;
                    return true;
                } else {
                    isSingleDBMultiServerChecked = true;
                }
            } catch (DataAccessException e) {
                e.printStackTrace();
            }
        } else {
            isSingleDBMultiServerChecked = true;
            return false;
        }
        // Reached when the stored value is not "true" (already cached as false) or when the query
        // failed (not cached).
        return false;
    }

     /**
     * Get the database_params.conf file path. Take absolute path from system property
     * If the system property not set, take from default location. Always returns path ending with file name.
     */
    public static String getDatabaseParamsFilePath() {
        return getDatabaseParamsFilePath(true);
    }

    /**
     * Get the database_params.conf file path. Take absolute path from system property
     * If the system property not set, take from default location. This method takes care of, whether to send path
     * with or without file name.
     */
    public static String getDatabaseParamsFilePath(boolean includeFileName) {
        // Example: with databaseparams.file unset and server.home /opt/app, the result is
        // /opt/app/conf/database_params.conf, or /opt/app/conf without the file name. A custom
        // path is used only when its trimmed value ends with "conf", but it is returned untrimmed;
        // a null home yields a path starting with "null".
        String home = System.getProperty("server.home");
        String customPath = System.getProperty("databaseparams.file");
        String fileName = "database_params.conf";
        String dbParamFile = (customPath != null && customPath.trim().endsWith("conf")) ? customPath : home + File.separator + "conf" + File.separator + fileName;
        if (!includeFileName) {
            // Cuts at the last occurrence of the default file name; a custom file with another
            // name is cut after its last separator instead, e.g. /etc/x/db.conf gives /etc/x/ and
            // then /etc/x once the trailing separator is dropped.
            int nameIndex = dbParamFile.lastIndexOf(fileName);
            dbParamFile = dbParamFile.substring(0, nameIndex >= 0 ? nameIndex : dbParamFile.lastIndexOf(File.separator) + 1);
            if (dbParamFile.endsWith(File.separator)) {
                dbParamFile = dbParamFile.substring(0, dbParamFile.lastIndexOf(File.separator));
            }
        }
        return dbParamFile;
    }

    /**
     * Only in single-DB multi-server mode, clears the cached tables every 300000 ms (5 minutes)
     * after a 10000 ms delay, at a fixed rate. Calling this twice schedules two tasks.
     */
    public static void cacheClearTimer() {
        int delay = 10000;
        try {
        long period = 300000;
        if(isSingleDBMultiServerEnabled()) {
            CACHE_CLEAR_TIMER.scheduleAtFixedRate(new TimerTask() {
                public void run() {
                    // Exceptions are caught inside run because an exception escaping a TimerTask
                    // stops the timer's thread and cancels every task on it.
                    try {
                    PMPUtils.clearCacheForPMPTables();
                    }catch(Exception e) {
                        LOG.log(Level.INFO,"Exception occured in cache clear task : "+e.getMessage());
                    }
                }
            }, delay,period);
            }
        } catch (Exception e) {
            LOG.log(Level.INFO, e.getMessage());
        }
    }

    /**
     * Only in single-DB multi-server mode, runs SingleDBStatusUpdater every 30000 ms after a 10000
     * ms delay; schedule uses fixed delay, so a slow run pushes the following runs later instead
     * of bunching them.
     */
    public static void startAppScalingTimeStampThread() {
        int delay = 10000;
        try {
        long period = 30000;
            if (isSingleDBMultiServerEnabled()) {
                SDMS_TIMESTAMP_TIMER.schedule(new SingleDBStatusUpdater(), delay,period);
            }
        } catch (Exception exception) {
            LOG.log(Level.INFO, "Exception occured in  startAppScalingTimeStampThread(): ",exception.getMessage());
        }
    }

    /**
     * Looks up the row by the given name or its resolved IPv4 address and returns its SERVERID;
     * any failure, including no matching row, is logged and yields 0 rather than propagating.
     */
    public static Long getServerId(String serverName) throws Exception {
        long serverID = 0;
        try {
            String serverIP =HAUtils.getIPV4Address(serverName);
            Criteria serverIDCrit = new Criteria(Column.getColumn("Ptrx_ServerInfo", "SERVER_DNS"), serverName, 0).or(new Criteria(new Column("Ptrx_ServerInfo", "SERVER_DNS"), serverIP, 0));
            DataObject serverIDObj = DataAccess.get("Ptrx_ServerInfo", serverIDCrit);
            Row serverIDRow = serverIDObj.getRow("Ptrx_ServerInfo");
            serverID = serverIDRow.getLong("SERVERID");
        } catch (Exception ex) {
            LOG.log(Level.SEVERE, "Exception while getting the ServerID value", ex.getMessage());
        }
        return serverID;
    }

    /**
     * Promotes this host's row from roserver to primary-sdms and enables it, but only when this
     * process is neither a read-only server nor a slave. Only the first matching row is examined,
     * and failures are logged rather than thrown.
     */
    public static void checkAndUpdatePrimaryserver() {
        try {
            String serverName = ClientUtil.getServerName();
            String serverIP = HAUtils.getIPV4Address(serverName);
            Criteria serverIDCrit = new Criteria(Column.getColumn("Ptrx_ServerInfo", "SERVER_DNS"), serverName, 0).or(new Criteria(new Column("Ptrx_ServerInfo", "SERVER_DNS"), serverIP, 0));
            DataObject serverIDObj = DataAccess.get("Ptrx_ServerInfo", serverIDCrit);
            Row serverIDRow = serverIDObj.getRow("Ptrx_ServerInfo");
            if (serverIDRow != null) {
                String serverType = (String) serverIDRow.getString("SERVER_TYPE");
                if (serverType.equals(SERVERTYPE.ROSERVER.type) && !ClientUtil.isROServer() && !ClientUtil.isSlave()) {
                    serverIDRow.set("SERVER_TYPE", SERVERTYPE.PRIMARY_SDMS.type);
                    serverIDRow.set("OPERATIONS", "enabled");
                    serverIDObj.updateRow(serverIDRow);
                    DataAccess.update(serverIDObj);
                }
            }           
        } catch (Exception ex) {
            LOG.log(Level.SEVERE, "Exception occured while updating primary server type. ", ex.getMessage());
        }
    }

    /**
     * Refreshes the first existing row for this host with the build number, enabled state, port
     * and database details; when no row matches, nothing is written. The port is stored as the raw
     * string, and exceptions propagate to the caller.
     */
    public static void addOrUpdateROServerEntry() throws Exception {
        String serverPort = ClientUtil.getServerPort();
        String serverName = ClientUtil.getServerName();
        String ipAddress = HAUtils.getIPV4Address(serverName);
        Properties dbProp = PMPAPI.getDBProps();
        String dbURL = dbProp.getProperty("url");
        String dbName = null;
        Map urlMap = null;
        if (dbURL.contains("postgres")) {
            dbName = "Postgres";
            urlMap = (new Jdbc20DBAdapter()).splitConnectionURL(dbURL);
        } else {
            dbName = "sqlserver";
            urlMap = (new MssqlDBAdapter()).splitConnectionURL(dbURL);
        }
        String dbServerDomainName = (String) urlMap.get("Server");
        int dbServerPort = (Integer) urlMap.get("Port");
        if (dbServerDomainName != null && "localhost".equals(dbServerDomainName)) {
            dbServerDomainName = InetAddress.getLocalHost().getHostName();
        }
        Criteria serverCriteria = new Criteria(Column.getColumn("Ptrx_ServerInfo", "SERVER_DNS"), serverName, 0).or(new Criteria(Column.getColumn("Ptrx_ServerInfo", "SERVER_DNS"), ipAddress, 0));
        DataObject roDataObj = PersistenceHandler.getObjects("Ptrx_ServerInfo", serverCriteria);
        if (!roDataObj.isEmpty()) {
            Row roRow = roDataObj.getFirstRow("Ptrx_ServerInfo");
            roRow.set("SERVER_VERSION", StandAloneUtils.buildNumber);
            roRow.set("OPERATIONS", SERVERTYPE.NODE_ENABLED.type);
            roRow.set("SERVER_PORT", serverPort);
            roRow.set("DB_NAME", dbName);
            roRow.set("DB_DNS", dbServerDomainName);
            roRow.set("DB_PORT", dbServerPort);
            roDataObj.updateRow(roRow);
            BeanHelper.getPersistenceBean().update(roDataObj);
        }
    }

    /**
     * Inserts or overwrites this server's row, matched by name and also by IP when one is given.
     * For type "roserver", DB_DNS holds the server's own name; for other types it holds the
     * database host from the JDBC URL. Exceptions propagate to the caller.
     */
    public static void addInitialEntry(String serverName, String ipAddress, String serverType) throws Exception {
        Criteria criteria = new Criteria(new Column("Ptrx_ServerInfo", "SERVER_DNS"), serverName, 0);
        if (ipAddress != null) {
            criteria = criteria.or(new Criteria(new Column("Ptrx_ServerInfo", "SERVER_DNS"), ipAddress, 0));
        }
        Properties dbProp = PMPAPI.getDBProps();
        String dbURL = dbProp.getProperty("url");
        String dbName = null;
        Map urlMap = null;
        if (dbURL.contains("postgres")) {
            dbName = "Postgres";
            urlMap = (new Jdbc20DBAdapter()).splitConnectionURL(dbURL);
        } else {
            dbName = "sqlserver";
            urlMap = (new MssqlDBAdapter()).splitConnectionURL(dbURL);
        }
        String dbServerDomainName = (String) urlMap.get("Server");
        int dbServerPort = (Integer) urlMap.get("Port");
        if (dbServerDomainName != null && "localhost".equals(dbServerDomainName)) {
            dbServerDomainName = InetAddress.getLocalHost().getHostName();
        }
        String serverPort = ClientUtil.getServerPort();
        // Same conversion as in verifyServerInfo: a null or empty port becomes 0, and a
        // non-numeric one throws NumberFormatException.
        int serverConvertedPort = (serverPort != null && !"".equals(serverPort)) ? Integer.parseInt(serverPort) : 0;
        DataObject serverInfoObj = DataAccess.get("Ptrx_ServerInfo",criteria);
        Row serverInfoRow = serverInfoObj.getRow("Ptrx_ServerInfo");
        if ( serverInfoRow ==null ) {
            serverInfoRow = new Row("Ptrx_ServerInfo");
            serverInfoRow.set("SERVER_DNS", serverName);
            serverInfoRow.set("SERVER_TYPE", serverType);
            serverInfoRow.set("SERVER_VERSION", StandAloneUtils.buildNumber);
            serverInfoRow.set("OPERATIONS", SERVERTYPE.NODE_ENABLED.type);
            serverInfoRow.set("SERVER_PORT", serverConvertedPort);
            serverInfoRow.set("DB_DNS", "roserver".equals(serverType) ? serverName : dbServerDomainName);
            serverInfoRow.set("DB_NAME", dbName);
            serverInfoRow.set("DB_PORT", dbServerPort);
            serverInfoObj.addRow(serverInfoRow);
            DataAccess.add(serverInfoObj);
        } else {
            serverInfoRow.set("SERVER_DNS", serverName);
            serverInfoRow.set("SERVER_TYPE", serverType);
            serverInfoRow.set("OPERATIONS", SERVERTYPE.NODE_ENABLED.type);
            serverInfoRow.set("SERVER_VERSION", StandAloneUtils.buildNumber);
            serverInfoRow.set("SERVER_PORT", serverConvertedPort);
            serverInfoRow.set("DB_DNS", "roserver".equals(serverType) ? serverName : dbServerDomainName);
            serverInfoRow.set("DB_NAME", dbName);
            serverInfoRow.set("DB_PORT", dbServerPort);
            serverInfoObj.updateRow(serverInfoRow);
            DataAccess.update(serverInfoObj);
        }
        
    }

    /**
     * Counts the loaded rows by type (primary-sdms, roserver, secondary-sdms); the paired bounds
     * on each count mean exactly one. Server calls need exactly one of each, while client calls
     * accept either one primary with one secondary or exactly one roserver. Example: primary 1,
     * roserver 1, secondary 0 gives false for servers and true for clients. Any exception gives
     * false.
     */
    public static boolean isPgsqlHAConfigured(boolean isClientCall){
        boolean flag = false;
        try {
            Criteria criteria = new Criteria(Column.getColumn("Ptrx_ServerInfo", "SERVERID"), 0, 4);
            criteria = criteria.and(new Criteria(Column.getColumn("Ptrx_ServerInfo", "OPERATIONS"), SERVERTYPE.NODE_ENABLED.type, 22));
            DataObject dataObject = DataAccess.get("Ptrx_ServerInfo", criteria);
            if (!dataObject.isEmpty()) {
                    Criteria roCriteria = new Criteria(Column.getColumn("Ptrx_ServerInfo", "SERVER_TYPE"), SERVERTYPE.ROSERVER.type, 0);
                    Criteria primaryCriteria = new Criteria(Column.getColumn("Ptrx_ServerInfo", "SERVER_TYPE"), SERVERTYPE.PRIMARY_SDMS.type, 0);
                    Criteria secondaryCriteria = new Criteria(Column.getColumn("Ptrx_ServerInfo", "SERVER_TYPE"), SERVERTYPE.SECONDARY_SDMS.type, 0);
                    // if server is from client util.
                    long primaryCount;
                    long roCount;
                    long secondaryCount;
                    primaryCount  = dataObject.getRowsAsStream("Ptrx_ServerInfo",primaryCriteria).count();
                    roCount = dataObject.getRowsAsStream("Ptrx_ServerInfo", roCriteria).count();
                    secondaryCount = dataObject.getRowsAsStream("Ptrx_ServerInfo",secondaryCriteria).count();
                if (isClientCall) {
                    flag =  ((primaryCount == 1L) && (secondaryCount > 0L && secondaryCount < 2L)) || (roCount > 0L && roCount <= 1L) ;
                } else {
                    flag = (primaryCount == 1L) && (roCount > 0L && roCount <= 1L) && (secondaryCount > 0L && secondaryCount < 2L);
                }
            }
        } catch (Exception exception) {
            LOG.severe(exception.getMessage());
        }
        return flag;
    }

    /**
     * Sends the redirect to the base URL of the first alive server and returns true; returns false
     * when no server is alive or when loading, probing or redirecting throws, in which case the
     * error is logged.
     */
    public static boolean redirectToAppServer(HttpServletRequest hsRequest,
            HttpServletResponse hsResponse) {
        try {
            ServerInfo aliveServer = findAliveServer();
            if (aliveServer == null) {
                return false; // No alive server found
            }
            LOG.info(aliveServer.getName() + " is alive, redirecting to "
                    + aliveServer.getUrl());
            hsResponse.sendRedirect(aliveServer.getUrl());
            return true;

        } catch (Exception exception) {
            LOG.severe(exception.getMessage());
        }
        return false;
    }

    /**
     * Walks servers in insertion order, so the primary-sdms entry is tried first;
     * SingleDBMultiServer.checkServerStatus runs only when the HTTPS health probe for that server
     * returns false.
     */
    public static ServerInfo findAliveServer() throws Exception {
        Set<ServerInfo> servers = loadServersFromDatabase();
        for (ServerInfo server : servers) {
            if (checkServer(server) || SingleDBMultiServer.checkServerStatus(server.getName())) {
                return server;
            }
        }
        return null;
    }

    /**
     * Installs a new default hostname verifier on every call, which affects every
     * HttpsURLConnection the JVM opens later. Every response line is read: a "true" line sets
     * alive, an "error" line clears it, and other lines change nothing, so the last such line
     * decides. Example: "true" then "error" gives false. Only IOException is caught here.
     */
    public static boolean checkServer(ServerInfo serverInfo){
       boolean isAlive =false;
        try {
            URL url = new URL(serverInfo.getHealthEndpoint());
            HttpsURLConnection urlc=null;
            HttpsURLConnection connection = urlc;
            HttpsURLConnection.setDefaultHostnameVerifier(new PMPHostnameVerifier());
            urlc = HAUtils.getHttpsURLConnection(url);
            urlc.setDoInput(true);
            urlc.setDoOutput(true);
	        urlc.setRequestProperty("Content-type", "application/x-www-form-urlencoded");

            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(urlc.getInputStream())
            );
            String response;
            while ((response = reader.readLine()) != null) {
                if(response != null && "true".equals(response)) {
                    isAlive=true;
                }else if(response != null && "error".equals(response)) {
                    isAlive=false;
                }
            }
            return isAlive;
        } catch (IOException e) {
            LOG.severe("Failed to check server " + serverInfo.name + ": " + e.getMessage());
            return false;
        }
    }
    public static Set<ServerInfo> loadServersFromDatabase() throws Exception {
        Set<ServerInfo> servers = new LinkedHashSet<>();
        Criteria criteria=new Criteria(Column.getColumn("Ptrx_ServerInfo","SERVER_TYPE"),"sdms",12);
        DataObject dataObject = PersistenceHandler.getObjects("Ptrx_ServerInfo", criteria);
        int port = 0;
        String url = "";
        String dnsName ="";
        String endpoint="";
        if(dataObject.containsTable("Ptrx_ServerInfo")) {
            Criteria criteria1=new Criteria(Column.getColumn("Ptrx_ServerInfo","SERVER_TYPE"),SERVERTYPE.PRIMARY_SDMS.type,0);
            Row row=dataObject.getRow("Ptrx_ServerInfo",criteria1);
            port = row.getInt("SERVER_PORT");
            dnsName=row.getString("SERVER_DNS");
            url = "https://" + dnsName + ":" + port;
            endpoint = url + "/servlet/HealthCheckServlet";
            servers.add(new ServerInfo(dnsName,url,endpoint));
            dataObject = dataObject.getDataObject("Ptrx_ServerInfo",new Criteria(Column.getColumn("Ptrx_ServerInfo", "SERVER_TYPE"), SERVERTYPE.PRIMARY_SDMS.type, 1));
            Iterator<Row> iterator = (Iterator<Row>) dataObject.getRows("Ptrx_ServerInfo");
            while (iterator.hasNext()) {
               row = iterator.next();
                port = row.getInt("SERVER_PORT");
                dnsName = row.getString("SERVER_DNS");
                url = "https://" + dnsName + ":" + port;
                endpoint = url + "/servlet/HealthCheckServlet";
                servers.add(new ServerInfo(dnsName, url, endpoint));
            }
        }
        return servers;
    }

    /**
     * Holds one server's name, base URL and health-check URL; the constructor is package-private,
     * so only code in this package creates instances.
     */
    public static class ServerInfo {
        private String name;
        private String url;
        private String healthEndpoint;

        ServerInfo(String name, String url, String healthEndpoint) {
            this.name = name;
            this.url = url;
            this.healthEndpoint = healthEndpoint;
        }

        public String getHealthEndpoint() {
            return healthEndpoint;
        }

        public String getUrl() {
            return url;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Inserts the key with USERID 1 when no row exists. An existing row is updated only when its
     * stored value is non-null and differs, so a null stored value is left as it is. Failures are
     * logged at WARNING rather than thrown.
     */
    public static void enableOrDisableServerArchConfig(String congKey, String isConfig) {
        try {
            Criteria criteria = new Criteria(Column.getColumn("Ptrx_Configuration", "CONFKEY"), congKey, 0);
            DataObject dob = DataAccess.get("Ptrx_Configuration", criteria);
            if (dob.containsTable("Ptrx_Configuration")) {
                Row row = dob.getFirstRow("Ptrx_Configuration");
                String state = (String) row.get("CONFVALUE");
                if (state != null && !isConfig.equals(state)) {
                    row.set("CONFVALUE", isConfig);
                    row.set("USERID", 1);
                    dob.updateRow(row);
                    DataAccess.update(dob);
                }
            } else {
                Row row = new Row("Ptrx_Configuration");
                row.set("CONFVALUE", isConfig);
                row.set("CONFKEY", congKey);
                row.set("USERID", 1);
                dob.addRow(row);
                DataAccess.update(dob);
            }
        } catch(Exception e) {
            LOG.log(Level.WARNING, e.getMessage(), e);
        }
    }

    /**
     * Only an exact "true" counts; a missing key or a read error makes getConfiguration return
     * null, which gives false.
     */
    public static boolean isHAPgsqlEnabled() {
        return "true".equals(getConfiguration(HIGH_AVAILABILITY_PGSQL));
    }

    /**
     * Sets the value attribute of the first configuration element whose name attribute equals key,
     * then rewrites home/conf/customer-config.xml. The file is rewritten and reindented even when
     * no element matches. Any failure before the write leaves the file untouched and is only
     * logged.
     */
    public static void updateCustomerConfProp(String home, String key, boolean value) {
        try {
            String filePath = Paths.get(home, "conf", "customer-config.xml").toString();
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            // Do not resolve external entities or DTDs
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            dbFactory.setExpandEntityReferences(false);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(new File(filePath));
            doc.getDocumentElement().normalize();
            NodeList nodeList = doc.getElementsByTagName("configuration");
            for (int i = 0; i < nodeList.getLength(); i++) {
                Element config = (Element) nodeList.item(i);
                if(key.equals(config.getAttribute("name"))) {
                    config.setAttribute("value", value ? "true" : "false");
                    break;
                }
            }
            StringWriter writer = new StringWriter();
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // The transformer omits its own declaration so that the fixed UTF-8 declaration line
            // prepended below appears exactly once.
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.transform(new DOMSource(doc), new StreamResult(writer));
            String customXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + writer;
            Files.write(new File(filePath).toPath(), customXml.getBytes(StandardCharsets.UTF_8));
        } catch (Exception exception) {
            LOG.severe(exception.getMessage());
        }
    }


    /**
     * Returns null when no configuration element has a matching name or when the file cannot be
     * read or parsed; a matching element without a value attribute gives an empty string, as DOM
     * getAttribute does.
     */
    public static String getCustomerConfProb(String home, String key) {
        String value = null;
        try {
            String filePath = Paths.get(home, "conf", "customer-config.xml").toString();
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            // Do not resolve external entities or DTDs
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            dbFactory.setExpandEntityReferences(false);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(new File(filePath));
            doc.getDocumentElement().normalize();
            NodeList nodeList = doc.getElementsByTagName("configuration");
            for (int i = 0; i < nodeList.getLength(); i++) {
                Element config = (Element) nodeList.item(i);
                if(key.equals(config.getAttribute("name"))) {
                    value = config.getAttribute("value");
                    break;
                }
            }
        } catch (Exception exception) {
            LOG.severe(exception.getMessage());
        }
        return value;
    }

    /**
     * Get configuration value from Ptrx_configuration table
     */
    public static String getConfiguration(String key) {
    // Returns CONFVALUE of the first row for the key, or null when the key is absent or the read
    // fails; failures are logged only at FINEST.
    String value=null;
    Column column = new Column("Ptrx_Configuration","CONFKEY");
    Criteria crit = new Criteria(column, key, 0);


    try {
        DataObject dataObj = DataAccess.get("Ptrx_Configuration",crit);
        if(dataObj.containsTable("Ptrx_Configuration")){
        Row row = dataObj.getFirstRow("Ptrx_Configuration");
        value = (String) row.get("CONFVALUE");
        }
    }catch(Exception ex) {
        LOG.log(Level.FINEST,"Exception while reading configuration value for key : ",key);
        LOG.log(Level.FINEST, ex.getMessage());
    }

    return value;
    }

    /**
     * Looks for this server's row, by host name or resolved IPv4 address, combined with the
     * enabled and secondary-sdms conditions; returns true when the query yields any
     * Ptrx_ServerInfo row. A failure to resolve or query propagates to the caller.
     */
    public static boolean isSecondarySDMS() throws Exception{
        String serverName = ClientUtil.getServerName();
        String ipAddress = HAUtils.getIPV4Address(serverName);
        Criteria sdmsServerCriteria=new Criteria(Column.getColumn("Ptrx_ServerInfo","SERVERID"),0,5).and(new Criteria(Column.getColumn("Ptrx_ServerInfo", "SERVER_DNS"), serverName, 0)).or(new Criteria(Column.getColumn("Ptrx_ServerInfo", "SERVER_DNS"), ipAddress, 0)).and(new Criteria(Column.getColumn("Ptrx_ServerInfo", "OPERATIONS"), SERVERTYPE.NODE_ENABLED.type, 0)).and(new Criteria(Column.getColumn("Ptrx_ServerInfo", "SERVER_TYPE"),SERVERTYPE.SECONDARY_SDMS.type, 12));
        DataObject dataObject= DataAccess.get("Ptrx_ServerInfo",sdmsServerCriteria);
         return dataObject.containsTable("Ptrx_ServerInfo");
    }
}
