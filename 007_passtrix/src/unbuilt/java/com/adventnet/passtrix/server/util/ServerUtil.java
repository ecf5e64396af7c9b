/*
 * Registers the running server in the Ptrx_ServerInfo table and works out its role from that
 * table, the HA state and the single DB multi server setting. performThisOnlyOnHeadServer calls
 * verifyServerInfo, which first syncs read-only server rows through checkAndUpdatePrimaryserver
 * and then inserts or refreshes this server's own row. That pass leaves results in shared static
 * state: serverId, nodecount, isSecondaryTypeSDMS, isServerVerified and the ignore.scheduler
 * system property, which isHeadServer and performThisOnlyOnHeadServer read.
 * isSingleDBMultiServerEnabled queries the database on every call and gates the node limit and
 * both timers. The file also resolves the location of the database parameters file.
 */
package com.adventnet.passtrix.server.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.tasks.SingleDBStatusUpdater;
import com.adventnet.passtrix.utils.HAUtils;
import com.adventnet.passtrix.utils.StandAloneUtils;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.File;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ServerUtil {
    /**
     * Text values written to the SERVER_TYPE and OPERATIONS columns; the type field holds the
     * exact stored string that rows are compared against.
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

        SERVERTYPE(String server){
            this.type = server;
        }
    }

    private static final Logger LOG = Logger.getLogger(ServerUtil.class.getName());

    /**
     * Each call to cacheClearTimer adds another repeating task to this one timer thread.
     */
    private static final Timer CACHE_CLEAR_TIMER = new Timer();
	
	private static final Timer SDMS_TIMESTAMP_TIMER = new Timer();

	
	public static final String SINGLE_DB_MULTI_SERVER_PTRX_CONF_KEY = "SingleDBMultiServer";

    /**
     * Set only when verifyServerInfo gets past its registration step; early returns leave it
     * false, so the next call runs every check again.
     */
    private static boolean isServerVerified = false;
    /**
     * Stays 0 until verifyServerInfo reads SERVERID from this server's row.
     */
    private static long serverId = 0L;
    public static boolean isSecondaryTypeSDMS = false;
    public static int sdmsMaxNodes = 5;
    /**
     * Increased once per row matched by allServerCriteria in verifyServerInfo; the shown code
     * never resets it.
     */
    public static int nodecount =0;
     /**
      * verifyServerInfo runs first because on a secondary node in single DB multi server mode it
      * sets ignore.scheduler to "true", which then makes this return false.
      */
     public static boolean performThisOnlyOnHeadServer() {
        // Select one AppServer.
        // This method must be called after the DB initialization
        verifyServerInfo();

        return !ClientUtil.isSlave()
            && !ClientUtil.isMSSQLSlave
            && !("true".equals(System.getProperty("ignore.scheduler", "false")));
    }

    public static long getServerId() {
        return serverId;
    }

    /**
     * Unlike performThisOnlyOnHeadServer, this neither runs verifyServerInfo nor checks slave
     * flags; an unset property counts as "false".
     */
    public static boolean isHeadServer() {
    	if("true".equals(System.getProperty("ignore.scheduler", "false"))){
    		return false;
    	}
        return true;
    }

    public static void verifyServerInfo() {
        if(isServerVerified) {
            return;
        }
        try
    	{
        	// A missing table returns without marking verification done, so a later call retries;
        	// an SQLException is only printed and the method carries on.
        	boolean tableExists = StandAloneUtils.isTableExists("Ptrx_ServerInfo");
        	if(!tableExists)
        	{
        		return ;
        	}
	    }
        catch(SQLException e)
        {
        	e.printStackTrace();
        }
        boolean haConfigured =false;
        try {
    		// If the HA check throws, haConfigured stays false, so a slave is then handled like a
    		// non-HA server.
    		haConfigured = HAUtils.isHAConfirued();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
        if(StandAloneUtils.IS_SLAVE && haConfigured) {
            // SlaveServer should not have any entry in Ptrx_ServerInfo table
            Criteria delete = new Criteria(Column.getColumn("Ptrx_ServerInfo", "SERVERID"), null, 1);
            try {
                DataAccess.delete(delete);
            } catch (DataAccessException e) {
                e.printStackTrace();
            }
            return;
        }
        try {
        	// Runs before the read-only loop so that this host's own row, if tagged roserver while
        	// it is neither a read-only server nor a slave, is switched back to primary-sdms
        	// first.
        	checkAndUpdatePrimaryserver();
        	SelectQuery roSelectQuery = new SelectQueryImpl(new Table("ROInfo"));
					roSelectQuery.addSelectColumn(new Column("ROInfo", "ID"));
					roSelectQuery.addSelectColumn(new Column("ROInfo", "SERVER"));
					DataObject roDataObj = DataAccess.get(roSelectQuery);
					if(!roDataObj.isEmpty()){
						// Each SERVER listed in ROInfo gets a Ptrx_ServerInfo row typed roserver:
						// a missing row is inserted, and an existing row is relabelled only when
						// it is primary-sdms.
						Iterator<Row> roIter = roDataObj.getRows("ROInfo");
						while (roIter.hasNext()) {
							Row roRow = roIter.next();
							String roServer = roRow.getString("SERVER");
							Criteria roCriteria = new Criteria(new Column("Ptrx_ServerInfo", "SERVER_DNS"), roServer, 0);
							DataObject serverInfoObj = DataAccess.get("Ptrx_ServerInfo", roCriteria);
							Row serverInfoRow = serverInfoObj.getRow("Ptrx_ServerInfo");
							if(serverInfoRow == null) {
							    serverInfoRow = new Row("Ptrx_ServerInfo");
							    serverInfoRow.set("SERVER_DNS", roServer);
							    serverInfoRow.set("SERVER_TYPE", SERVERTYPE.ROSERVER.type);
							    serverInfoRow.set("SERVER_VERSION", StandAloneUtils.buildNumber);
							    serverInfoObj.addRow(serverInfoRow);
							    DataAccess.update(serverInfoObj);
							}
							else {
								String serverType = serverInfoRow.getString("SERVER_TYPE");
                                if(serverType.equals(SERVERTYPE.PRIMARY_SDMS.type)) {
									serverInfoRow.set("SERVER_TYPE", SERVERTYPE.ROSERVER.type);
									serverInfoObj.updateRow(serverInfoRow);
									DataAccess.update(serverInfoObj);
                                }
							}
						}
}
        }
        catch (Exception ex) {
            // A failure anywhere in the read-only sync is logged, and registration of this server
            // still goes ahead.
            LOG.log(Level.SEVERE, "Exception while getting isROConfigred",ex.getMessage());
        }
        String serverName = ClientUtil.getServerName();
        // One query fetches this server's row together with any primary-sdms row, so the loop
        // below can find both.
        Criteria serverInfoCriteria = new Criteria(Column.getColumn("Ptrx_ServerInfo", "SERVER_DNS"), serverName, 0).or
                (new Criteria(Column.getColumn("Ptrx_ServerInfo", "SERVER_TYPE"), SERVERTYPE.PRIMARY_SDMS.type, 0));
		Criteria allServerCriteria = new Criteria(Column.getColumn("Ptrx_ServerInfo", "SERVERID"), 0,5).and (new Criteria(Column.getColumn("Ptrx_ServerInfo", "OPERATIONS"), "deleted",13));
        try {
            DataObject dobj = DataAccess.get("Ptrx_ServerInfo", serverInfoCriteria);
            Iterator<Row> itr = dobj.getRows("Ptrx_ServerInfo");
			
			DataObject serObj;
			serObj = DataAccess.get("Ptrx_ServerInfo", allServerCriteria);
			Iterator<Row> seritr = serObj.getRows("Ptrx_ServerInfo");
			Row serw;
			// Counts the rows matched by allServerCriteria; the single DB multi server branch
			// compares this count with sdmsMaxNodes.
			while(seritr.hasNext())
			{
				serw = seritr.next();
				nodecount++;
			}
            Row server = null;
            Row primarySDMS = null;
            while (itr.hasNext()) {
                Row rw = itr.next();
                if ((serverName != null && serverName.equals(rw.get("SERVER_DNS")))) {
                    server = rw;
                }
                if (SERVERTYPE.PRIMARY_SDMS.type.equals(rw.get("SERVER_TYPE"))) {
                    primarySDMS = rw;
                }
            }
			// Outside single DB multi server mode a new server is always added: primary-sdms if no
			// primary row exists, otherwise secondary-sdms. On an empty table the first host
			// becomes primary-sdms and a second host becomes secondary-sdms.
			if(!isSingleDBMultiServerEnabled())
			{
				if (server == null) {
					server = new Row("Ptrx_ServerInfo");
					server.set("SERVER_DNS", serverName);
					server.set("SERVER_TYPE", primarySDMS == null? SERVERTYPE.PRIMARY_SDMS.type : SERVERTYPE.SECONDARY_SDMS.type);
					server.set("SERVER_VERSION", StandAloneUtils.buildNumber);
					server.set("OPERATIONS", SERVERTYPE.NODE_ENABLED.type);
					dobj.addRow(server);
					DataAccess.update(dobj);
				}
				else
				{
					Integer versionInDB = (Integer)server.get("SERVER_VERSION");
					// The stored version is rewritten only when it differs from the running
					// buildNumber.
					if(!versionInDB.equals(StandAloneUtils.buildNumber)) {
						server.set("SERVER_VERSION", StandAloneUtils.buildNumber);
						dobj.updateRow(server);
						DataAccess.update(dobj);
					}
				}	
			}
			else
			{
				// With sdmsMaxNodes 5, a new host is added when nodecount is 4 or less; when it is
				// exactly 5, the exception below is thrown.
				if(server==null && nodecount<sdmsMaxNodes)
				{
					server = new Row("Ptrx_ServerInfo");
					server.set("SERVER_DNS", serverName);
					server.set("SERVER_TYPE", primarySDMS == null? SERVERTYPE.PRIMARY_SDMS.type : SERVERTYPE.SECONDARY_SDMS.type);
					server.set("SERVER_VERSION", StandAloneUtils.buildNumber);
					server.set("OPERATIONS", SERVERTYPE.NODE_ENABLED.type);
					dobj.addRow(server);
					DataAccess.update(dobj);
				
				}
				else if (server != null)
				{
					Integer versionInDB = (Integer)server.get("SERVER_VERSION");
					if(!versionInDB.equals(StandAloneUtils.buildNumber)) {
						server.set("SERVER_VERSION", StandAloneUtils.buildNumber);
						dobj.updateRow(server);
					}
					DataAccess.update(dobj);
				}
				else if(server==null && nodecount==sdmsMaxNodes)
				{
					// The catch below prints this exception, so serverId keeps its earlier value
					// and the server is still marked verified.
					throw new Exception("Maximum SDMS nodes configured");
				}				
			
			}
			// serverId comes from the row in dobj whose SERVER_DNS equals serverName, read after
			// the update above.
			Row serverRow=dobj.getRow("Ptrx_ServerInfo", new Criteria(Column.getColumn("Ptrx_ServerInfo", "SERVER_DNS"), serverName, 0));
			serverId = (Long)serverRow.get("SERVERID");
			// A master whose row is not primary-sdms is flagged as secondary. Outside single DB
			// multi server mode it returns before isServerVerified is set; in that mode it sets
			// ignore.scheduler so that the head-server checks return false on this node.
			if(!StandAloneUtils.IS_SLAVE && !(SERVERTYPE.PRIMARY_SDMS.type).equals(server.get("SERVER_TYPE")))
			{
				isSecondaryTypeSDMS = true;
				if(!isSingleDBMultiServerEnabled()) /*if single db multi server mode is enabled then AppScaling schedulers will run in secondary servers also*/
				{
					return;					
				}
				System.setProperty("ignore.scheduler","true");	
			}

        } catch (Exception e) {
            e.printStackTrace();
        }
        isServerVerified = true;
    }
	
	    /**
	     * Gives false when a table or row is missing, when the value is not exactly "true", or
	     * when the query throws. HA is checked only if Ptrx_HighAvailability exists; nothing is
	     * cached, so every call hits the database.
	     */
	    public static boolean isSingleDBMultiServerEnabled() {
        /* if it is a Master, HA is not configured and the configuration entry is set to true, it is a single db multi server node*/
        boolean haConfigured = false;
        try {
            haConfigured = StandAloneUtils.isTableExists("Ptrx_HighAvailability") ? HAUtils.isHAConfirued() : false;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if(!StandAloneUtils.IS_SLAVE && !haConfigured) {
            try
            {
                // An SQLException here is only printed, and the configuration query is still
                // attempted.
                boolean tableExists = StandAloneUtils.isTableExists("Ptrx_Configuration");
                if(!tableExists)
                {
                    return false;
                }
            }
            catch(SQLException e)
            {
                e.printStackTrace();
            }
            SelectQuery query = new SelectQueryImpl(Table.getTable("Ptrx_Configuration"));
            query.addSelectColumn(Column.getColumn("Ptrx_Configuration", "CONFVALUE"));
            query.addSelectColumn(Column.getColumn("Ptrx_Configuration", "CONFID"));
            query.setCriteria(new Criteria(Column.getColumn("Ptrx_Configuration", "CONFKEY"),ServerUtil.SINGLE_DB_MULTI_SERVER_PTRX_CONF_KEY, 0));

            try {
                DataObject dobj = DataAccess.get(query);
                Row rw = dobj.getRow("Ptrx_Configuration");
                if(rw == null)  {
                    return false;
                }
                String state = (String) rw.get("CONFVALUE");
                if("true".equals(state)) {
                    return true;
                }
                return false;
            } catch(DataAccessException e) {
                e.printStackTrace();
            }

        }
        return false;
    }

    public static String getDatabaseParamsFilePath()
    {
        return getDatabaseParamsFilePath(true);
    }

    /**
     * A custom path is used only when its trimmed text ends with "conf"; otherwise the path is
     * server.home/conf/database_params.conf. An unset server.home becomes the text "null" through
     * string concatenation.
     */
    public static String getDatabaseParamsFilePath(boolean includeFileName)
    {
        String home = System.getProperty("server.home");
        String customPath = System.getProperty("databaseparams.file");
        String fileName = "database_params.conf";
        String dbParamFile = customPath != null && customPath.trim().endsWith("conf") ? customPath : home + File.separator + "conf" + File.separator +fileName;
        if (!includeFileName){
            // Without the file name, the path is cut at database_params.conf, or at the last
            // separator when it names another file. For example, server.home=/opt/p gives
            // /opt/p/conf.
            int nameIndex = dbParamFile.lastIndexOf(fileName);
            dbParamFile = dbParamFile.substring(0, nameIndex >= 0 ? nameIndex : dbParamFile.lastIndexOf(File.separator) + 1);
            // Drops the trailing separator left by the cut, so the result never ends in one.
            if (dbParamFile.endsWith(File.separator)){
                dbParamFile = dbParamFile.substring(0, dbParamFile.lastIndexOf(File.separator));
            }
        }
        return dbParamFile;
    }
    /**
     * Only in single DB multi server mode, clears the PMP table caches every 300000 ms (5
     * minutes), starting after 10000 ms. The inner catch keeps an exception from escaping run,
     * which would end the Timer thread and stop all later runs.
     */
    public static void cacheClearTimer() {
        int delay = 10000;
        try {
            long period = 300000;
            if(isSingleDBMultiServerEnabled()) {
                CACHE_CLEAR_TIMER.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            PMPUtils.clearCacheForPMPTables();
                        } catch (Exception e) {
                            LOG.log(Level.INFO, "Exception occured in cache clear task : "+e.getMessage());
                        }
                    }
                }, delay, period);
            }
        } catch(Exception e1) {
            LOG.log(Level.INFO,e1.getMessage());
        }
    }
	    /**
	     * Only in single DB multi server mode, runs SingleDBStatusUpdater every 30000 ms after a
	     * 10000 ms delay. It uses fixed-delay scheduling, so a slow run pushes the next one back.
	     */
	    public static void startAppScalingTimeStampThread() {
        int delay = 10000;
        try {
		long period = 30000;
            if(ServerUtil.isSingleDBMultiServerEnabled()) {
			SDMS_TIMESTAMP_TIMER.schedule(new SingleDBStatusUpdater(),delay,period);
            }
        } catch(Exception exception) {
            LOG.log(Level.INFO,"Exception occured in  startAppScalingTimeStampThread(): ",exception.getMessage());
        }
    }
	
	/**
	 * Matches SERVER_DNS against either the given name or its IPv4 address. When no row matches,
	 * getRow gives null and the resulting exception is logged, so 0 is returned; lookup errors
	 * also give 0.
	 */
	public static Long getServerId(String serverName) throws Exception{
		long serverID = 0L;
		try{
			String serverIP = HAUtils.getIPV4Address(serverName);
			Criteria serverIDCrit = new Criteria(Column.getColumn("Ptrx_ServerInfo", "SERVER_DNS"), serverName, 0).or
			(new Criteria(new Column("Ptrx_ServerInfo", "SERVER_DNS"), serverIP, 0));
			DataObject serverIDObj = DataAccess.get("Ptrx_ServerInfo", serverIDCrit);
			Row serverIDRow = serverIDObj.getRow("Ptrx_ServerInfo");
			serverID = serverIDRow.getLong("SERVERID");
		}catch(Exception ex){
			LOG.log(Level.SEVERE, "Exception while getting the ServerID value",ex.getMessage());
		}
		return serverID;
	}

	/**
	 * Finds this host's row by name or IPv4 address and promotes it from roserver to primary-sdms
	 * when ClientUtil reports it is neither a read-only server nor a slave. Errors are logged here
	 * rather than thrown, despite the throws clause.
	 */
	public static void checkAndUpdatePrimaryserver() throws Exception{
		try
		{	
			String serverName = ClientUtil.getServerName();
			String serverIP = HAUtils.getIPV4Address(serverName);
			Criteria serverIDCrit = new Criteria(Column.getColumn("Ptrx_ServerInfo", "SERVER_DNS"), serverName, 0).or
			(new Criteria(new Column("Ptrx_ServerInfo", "SERVER_DNS"), serverIP, 0));
			DataObject serverIDObj = DataAccess.get("Ptrx_ServerInfo", serverIDCrit);
			Row serverIDRow = serverIDObj.getRow("Ptrx_ServerInfo");
			if(serverIDRow != null) {
				String serverType = serverIDRow.getString("SERVER_TYPE");
                if(serverType.equals(SERVERTYPE.ROSERVER.type) && !ClientUtil.isROServer() && !ClientUtil.isSlave()) {
						serverIDRow.set("SERVER_TYPE", SERVERTYPE.PRIMARY_SDMS.type);
						serverIDObj.updateRow(serverIDRow);
						DataAccess.update(serverIDObj);
                }
			}
		}catch(Exception ex){
			LOG.log(Level.SEVERE, "Exception occured while updating primary server type. ",ex.getMessage());
		}
	}

}
