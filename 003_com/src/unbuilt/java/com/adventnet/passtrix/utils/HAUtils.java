/*
 * Monitors replication between a primary and a secondary server and records its health, for three
 * database backends: MySQL-style slave status queries, SQL Server merge replication history, and
 * for PostgreSQL a socket probe and an HTTPS call to the peer, together with an external
 * replication process started on a shared scheduler. updateSlaveStatus is the central path. It
 * reads the current status and compares it with the status stored per role in
 * Ptrx_HighAvailability. It then sets the role's down flag in Ptrx_Configuration, writes audits,
 * and may start a five-minute Timer that calls it again. The static fields isPGSQLReplicationAlive
 * and repStartCount are shared between the status checks and the scheduled process runs, while
 * other methods maintain notification settings, server names and ports, SQL Server publication
 * articles, the snapshot job and an architecture check between installations.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.i18n.I18N;
import com.adventnet.mfw.ConsoleOut;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ProcessUtil;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.sqlserver.replication.ConflictResolver;
import com.adventnet.passtrix.sqlserver.replication.SQLServerReplication;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.PersistenceException;
import com.adventnet.persistence.Row;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.HttpsURLConnection;

public class HAUtils
{
	private static Logger log = Logger.getLogger(HAUtils.class.getName());
	/**
	 * Shared pool of ten threads; execAsyncProcess and maintainHAForTemplateTables each schedule a
	 * one-shot task on it one second out, so both methods return before their work runs.
	 */
	static final ScheduledExecutorService SCHEDULER =   Executors.newScheduledThreadPool(10);

	/**
	 * Replication process flag: -1 until the first scheduled run, set to 1 just before the process
	 * is checked or launched, and back to 0 when execRubyrepProcess returns or stopRubyrepProcess
	 * kills it. getPGSQLSlaveStatus reports 1 only while it is 1.
	 */
	public static int isPGSQLReplicationAlive = -1;
	/**
	 * Counts completed replication runs in execAsyncProcess; once it exceeds the limit from
	 * replication.startcount (default 15), further runs do nothing.
	 */
	public static int repStartCount = 0;

	/**
	 * Maps the slave status to 1 when the selected thread or threads report "Yes", 0 when a
	 * selected thread reports "No", and -1 otherwise. With both flags set, "Yes"/"No" gives 0,
	 * while "Yes" with an empty value gives -1. No rows leaves both values empty, so the result is
	 * -1. Both flags false returns -1 without querying, and any exception also yields -1.
	 */
	public static long getSlaveStatus (boolean ioStatus, boolean sqlStatus) 
	{
		try
		{
			QueryUtil quObj = new QueryUtil ();
			ResultSet dataSet = null;
			try
			{
				if (!ioStatus && !sqlStatus)
				{
					return -1;
				}

				String query = "show slave status";
				String io_Status = "";
				String sql_Status = "";

				dataSet = quObj.executeQuery (query);

				// If the query returns several rows, each one overwrites the previous values, so
				// only the last row decides.
				while(dataSet.next())
				{
					io_Status = dataSet.getString ("Slave_IO_Running");
					sql_Status = dataSet.getString ("Slave_SQL_Running");

					log.log(Level.FINER, "io_Status : "+io_Status);
					log.log(Level.FINER, "sql_Status : "+sql_Status);
				}

				if (ioStatus && sqlStatus)
				{
					if (io_Status != null && sql_Status != null && io_Status.equalsIgnoreCase ("Yes") && sql_Status.equalsIgnoreCase ("Yes"))
					{
						return 1;
					}

					else if (io_Status != null && sql_Status != null && (io_Status.equalsIgnoreCase ("No") || sql_Status.equalsIgnoreCase ("No")))
					{
						return 0;
					}

					else
					{
						return -1;
					}

				}
				else if (ioStatus && !sqlStatus)
				{
					if (io_Status != null && io_Status.equalsIgnoreCase ("Yes"))
					{
						return 1;
					}

					else if (io_Status != null && io_Status.equalsIgnoreCase ("No"))
					{
						return 0;
					}

					else
					{
						return -1;
					}
				}
				else if (sqlStatus && !ioStatus)
				{
					if (sql_Status != null && sql_Status.equalsIgnoreCase ("Yes"))
					{
						return 1;
					}

					else if (sql_Status != null && sql_Status.equalsIgnoreCase ("No"))
					{
						return 0;
					}

					else
					{
						return -1;
					}
				}

				return -1;//won't be reached
			}
			catch (Exception e)
			{
				e.printStackTrace ();
				return -1;
			}
			finally
			{
				quObj.safeClose (dataSet);
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			return -1;
		}
	}

	/**
	 * Returns the Master_Host column of the first slave status row, or null when there is no row
	 * or the query fails.
	 */
	public static String getMasterName ()
	{
		try 
		{
			QueryUtil quObj = new QueryUtil ();
			ResultSet dataSet = null;
			try
			{
				String query = "show slave status";

				dataSet = quObj.executeQuery (query);

				if(dataSet.next())
				{
					return dataSet.getString ("Master_Host");
				}
				else
				{
					return null;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace ();
				return null;
			}
			finally
			{
				quObj.safeClose (dataSet);
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns the first non-null Master_Port among the slave status rows as an int. A result of 0
	 * means no row, every port null, a non-numeric port (the NumberFormatException is caught) or a
	 * failed query.
	 */
	public static int getMasterPort ()
	{
		try
		{
			QueryUtil quObj = new QueryUtil ();
			ResultSet dataSet = null;
			try
			{
				String query = "show slave status";

				String port = null;

				dataSet = quObj.executeQuery (query);

				while(dataSet.next())
				{
					port = dataSet.getString ("Master_Port");

					if(port != null)
					{
						return Integer.parseInt (port);
					}
				}

				return 0;
			}
			catch (Exception e)
			{
				e.printStackTrace ();
				return 0;
			}
			finally
			{
				quObj.safeClose (dataSet);
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			return 0;
		}
	}

	/**
	 * Reads NOTIFYADMIN from the row that getRow returns for Ptrx_HighAvailability, and returns
	 * false when the table is absent from the result. The next two methods follow the same pattern
	 * for NOTIFYAUDITOR and ISNOTIFY.
	 */
	public static boolean isNotifyAdmins () throws Exception
	{
		boolean isNotify = false;

		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_HighAvailability", null);

		if (dataObj.containsTable ("Ptrx_HighAvailability"))
		{
			Row rw = dataObj.getRow ("Ptrx_HighAvailability");

			isNotify = (Boolean) rw.get ("NOTIFYADMIN");
		}

		return isNotify;
	}

	public static boolean isNotifyAuditors () throws Exception
	{
		boolean isNotify = false;

		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_HighAvailability", null);

		if (dataObj.containsTable ("Ptrx_HighAvailability"))
		{
			Row rw = dataObj.getRow ("Ptrx_HighAvailability");

			isNotify = (Boolean) rw.get ("NOTIFYAUDITOR");
		}

		return isNotify;
	}

	public static boolean isNotify () throws Exception
	{
		boolean isNotify = false;

		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_HighAvailability", null);

		if (dataObj.containsTable ("Ptrx_HighAvailability"))
		{
			Row rw = dataObj.getRow ("Ptrx_HighAvailability");

			isNotify = (Boolean) rw.get ("ISNOTIFY");
		}

		return isNotify;
	}

	/**
	 * Returns the stored DURATION in minutes, or 10 when Ptrx_HighAvailability is absent from the
	 * result.
	 */
	public static long getNotifyDuration () throws Exception
	{
		long mins = 10;

		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_HighAvailability", null);

		if (dataObj.containsTable ("Ptrx_HighAvailability"))
		{
			Row rw = dataObj.getRow ("Ptrx_HighAvailability");

			mins = (Long) rw.get ("DURATION");
		}

		return mins;
	}

	/**
	 * The update has no criteria, so every Ptrx_HighAvailability row, primary and secondary alike,
	 * gets the same settings. IO_STATUS and SQL_STATUS are refreshed by two separate slave status
	 * queries that each check one thread, so they carry the 1/0/-1 codes of getSlaveStatus.
	 */
	public static void updateHAConf (boolean notify,boolean notifyAdmin,boolean notifyAuditors,int mins) throws Exception
	{
		long io_status = getSlaveStatus (true, false);
		long sql_status = getSlaveStatus (false, true);

		UpdateQueryImpl query = new UpdateQueryImpl ("Ptrx_HighAvailability");

		query.setUpdateColumn ("ISNOTIFY", Boolean.valueOf(notify));
		query.setUpdateColumn ("DURATION", Integer.valueOf(mins));
		query.setUpdateColumn ("NOTIFYADMIN", Boolean.valueOf(notifyAdmin));
		query.setUpdateColumn ("NOTIFYAUDITOR", Boolean.valueOf(notifyAuditors));
		query.setUpdateColumn ("IO_STATUS", Long.valueOf(io_status));
		query.setUpdateColumn ("SQL_STATUS", Long.valueOf(sql_status));

		PersistenceHandler.persistence.update (query);
	}

	/**
	 * Returns the IO_STATUS stored on the role row selected by ISMASTER, or -1 when no such row
	 * comes back. getPrevSQLStatus does the same for SQL_STATUS.
	 */
	public static long getPrevIOStatus (boolean isMaster) throws Exception
	{
		long status = -1;

		Column column = new Column ("Ptrx_HighAvailability", "ISMASTER");

		Criteria crit = new Criteria (column, Boolean.valueOf(isMaster), 0);

		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_HighAvailability", crit);

		if (dataObj.containsTable ("Ptrx_HighAvailability"))
		{
			Row rw = dataObj.getRow ("Ptrx_HighAvailability");

			status = (Long) rw.get ("IO_STATUS");
		}

		return status;

	}

	public static long getPrevSQLStatus (boolean isMaster) throws Exception
	{
		long status = -1;

		Column column = new Column ("Ptrx_HighAvailability", "ISMASTER");

		Criteria crit = new Criteria (column, Boolean.valueOf(isMaster), 0);

		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_HighAvailability", crit);

		if (dataObj.containsTable ("Ptrx_HighAvailability"))
		{
			Row rw = dataObj.getRow ("Ptrx_HighAvailability");

			status = (Long) rw.get ("SQL_STATUS");
		}

		return status;

	}

	/**
	 * Stores the given codes on the role's row only. updateSlaveStatus calls it after an alive or
	 * failed audit, so the next comparison starts from the reported state.
	 */
	public static void updatePrevStatus (long io_status,long sql_status,boolean isMaster) throws Exception
	{
		UpdateQueryImpl query = new UpdateQueryImpl ("Ptrx_HighAvailability");

		Column column = new Column ("Ptrx_HighAvailability", "ISMASTER");

		Criteria crit = new Criteria (column, Boolean.valueOf(isMaster), 0);

		query.setCriteria (crit);

		query.setUpdateColumn ("IO_STATUS", Long.valueOf(io_status));
		query.setUpdateColumn ("SQL_STATUS", Long.valueOf(sql_status));

		PersistenceHandler.persistence.update (query);          

	}

	/**
	 * Compares the current replication codes (1 alive, 0 down, -1 unknown) with the stored ones
	 * and reacts to changes. For SQL Server and PostgreSQL only the IO code is measured; the SQL
	 * code and its previous value both stay 1, so they never count as a change. Returns -1 only
	 * when both current codes are -1, which only the MySQL-style path can produce, and 0
	 * otherwise.
	 */
	public static int updateSlaveStatus () throws Exception
	{
		log.log(Level.FINEST, "Checking high availability status......");

		boolean isMaster = true;
		// A server that is a slave by either flag uses the ISMASTER=false row, and the
		// SLAVEDOWNSTATUS key in getHADownStatus and setHADownStatus.
		if(ClientUtil.isSlave || ClientUtil.isMSSQLSlave)
			isMaster = false;

		log.log(Level.FINEST, "PMP Master Server : "+isMaster);

		long io_status = -1;
		long prev_io_status = -1;

		long sql_status = 1;
		long prev_sql_status = 1;
		if(PersistenceHandler.isMSSQL)
		{
			io_status = getMSSQLReplicationStatus();
		}
		else if(PersistenceHandler.isPGSQL)
		{
			// The primary asks the secondary over HTTPS. The secondary probes the primary's port
			// and passes false, so this periodic check does not launch the replication process.
			if(isMaster)
			{
				io_status = getPGSQLMasterStatus();
			}
			else
			{
				io_status = getPGSQLSlaveStatus(false);
			}
		}
		else
		{
			io_status = HAUtils.getSlaveStatus (true, false);
			sql_status = HAUtils.getSlaveStatus (false, true);
		}

		prev_io_status = getPrevIOStatus (isMaster);
		if(!PersistenceHandler.isMSSQL && !PersistenceHandler.isPGSQL)
		{
			prev_sql_status = getPrevSQLStatus (isMaster);
		}

		log.log(Level.FINEST, "Current IO status : "+io_status);
		log.log(Level.FINEST, "Current SQL status : "+sql_status);
		log.log(Level.FINEST, "Previous IO status : "+prev_io_status);
		log.log(Level.FINEST, "Previous SQL status : "+prev_sql_status);

		int io_flag = -1;
		int sql_flag = -1;

		String message = "";

		// Both codes changed, so the message joins the lost/alive phrase with the SQL phrase. This
		// branch cannot be reached for PostgreSQL or SQL Server, because their SQL code cannot
		// change.
		if (io_status != prev_io_status && sql_status != prev_sql_status)
		{
			if (io_status == 0)
			{
				message += I18NUtil.getMsg("java.HAUtils.The_connection_between_the_primary_secondary_lost");
				io_flag = 0;
			}
			else if (io_status == 1)
			{
				message += I18NUtil.getMsg("java.HAUtils.The_connection_between_the_primary_secondary_alive");
				io_flag = 1;
			}
			if (sql_status == 0)
			{
				sql_flag = 0;
				message += I18NUtil.getMsg("java.HAUtils.and_error_occurred_while_updating");
			}
			else if (sql_status == 1)
			{
				sql_flag = 1;
				if(!PersistenceHandler.isPGSQL && !PersistenceHandler.isMSSQL)
				{
					message += I18NUtil.getMsg("java.HAUtils.and_SQL_replication_is_alive");
				}
			}
		}
		else if (io_status != prev_io_status || sql_status != prev_sql_status)
		{
			// Exactly one code changed. Each flag is set from its code's current value, but text
			// is appended only for the code that changed. Example: stored IO 1 and SQL 1, with
			// current IO 0 and SQL 1, gives io_flag 0, sql_flag 1 and only the connection-lost
			// text.
			if (io_status != prev_io_status)
			{
				if (io_status == 0)
				{
					io_flag = 0;
					message += I18NUtil.getMsg("java.HAUtils.The_connection_between_the_primary_0");
				}
				else if (io_status == 1)
				{
					io_flag = 1;
					message += I18NUtil.getMsg("java.HAUtils.The_connection_between_the_primary");
				}
			}
			else 
			{
				if (io_status == 0)
				{
					io_flag = 0;	
				}
				else if (io_status == 1)
				{
					io_flag = 1;
				}
			}
			if (sql_status != prev_sql_status)
			{
				if (sql_status == 0)
				{
					sql_flag = 0;
					message += I18NUtil.getMsg("java.HAUtils.Error_occurred_while_updating_SQL");
				}
				else if (sql_status == 1)
				{
					sql_flag = 1;
					message += I18NUtil.getMsg("java.HAUtils.The_SQL_replication_is_now");
				}
			}
			else 
			{
				if (sql_status == 0)
				{
					sql_flag = 0;
				}
				else if (sql_status == 1)
				{
					sql_flag = 1;
				}
			}

		}

		// When neither code changed, both flags stay -1 and the message stays empty, which the
		// block below treats as not down.
		log.log(Level.FINEST, "IO flag : "+io_flag);
		log.log(Level.FINEST, "SQL flag : "+sql_flag);
		log.log(Level.FINEST, "Error Message : "+message);

		// Both alive: a secondary's slave row is removed, SQL Server conflicts are gathered, the
		// down flag is cleared, the new codes are stored and an alive audit is written.
		if(io_flag == 1 && sql_flag  == 1)
		{
			if (ClientUtil.isSlave()) 
			{ 
				ClientUtil.deleteSlaveRow();
			} 
			if(PersistenceHandler.isMSSQL)
			{
				ConflictResolver.populateConflicts();
			}
			setHADownStatus ("false");

			HAUtils.updatePrevStatus (io_status, sql_status, isMaster);

			PersistenceHandler.resourceAudit (I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), "System", ClientUtil.getServerName (), AuditConstants.highAvailabilityAlive, message);
		}
		else
		{	
			// No flag is 0 (the status is unchanged, or a code is -1), so only the down flag is
			// cleared, with no audit and no stored status.
			if(io_flag != 0 && sql_flag  != 0)
			{
				setHADownStatus ("false");

			}
			else
			{
				// A flag is 0. The first time, only the down flag is set and checkSlaveStatus
				// schedules a re-check in five minutes, without storing the codes. Because the
				// stored codes are unchanged, the re-check sees the same change again if the link
				// is still down. The down flag is then true, so it is cleared, the codes are
				// stored and a failed audit is written. If the link recovered meanwhile, the
				// re-check sees no change and only clears the flag.
				if(HAUtils.getHADownStatus ())
				{
					setHADownStatus ("false");

					HAUtils.updatePrevStatus (io_status, sql_status, isMaster);

					PersistenceHandler.resourceAudit (I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), "System", ClientUtil.getServerName (), AuditConstants.highAvailabilityFailed, message);
				}
				else
				{
					setHADownStatus ("true");

					HAUtils.checkSlaveStatus ();                            
				}
			}
		}

		if(io_status == -1&& sql_status == -1)
		{
			return -1;
		}

		return 0;
	}

	/**
	 * Acts only on a non-blank value that passes validateInput with the pattern [0-9]+. A non-zero
	 * value is written to DURATION on every row and audited with the caller's login name and
	 * remote host. A number beyond the int range throws NumberFormatException to the caller.
	 */
	public static void updateStatusDuration (String value) throws Exception
	{
		if (value != null && !value.trim().equals ("") && ClientUtil.validateInput ("[0-9]+", value))
		{
			int mins = Integer.parseInt (value);

			// The comparison is on text, so with a stored 10 the input "010" counts as different,
			// and parseInt writes 10 again and audits it. The input "0" is ignored by the check
			// below.
			String setTime = getNotifyDuration ()+"";

			if (!setTime.equals (value))
			{
				String ipAddress = ClientUtil.getRemoteHost (AuthUtil.getUserCredential().getHostName());

				String loginUser = AuthUtil.getUserCredential().getLoginName();

				if (mins != 0)
				{
					UpdateQueryImpl query = new UpdateQueryImpl ("Ptrx_HighAvailability");

					query.setUpdateColumn ("DURATION", Integer.valueOf(mins));

					PersistenceHandler.persistence.update (query);

					PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]), 
							loginUser, ipAddress, AuditConstants.generalsettingchanged, 
							I18NUtil.getMsg("java.PMPUtils.Check_high_availability_status_time_changed"));
				}
			}
		}
	}

	/**
	 * Returns 1 when the newest merge history comment starts with one of the configured success
	 * messages, and 0 when it starts with none. Returns -1 when no master details exist, the
	 * history is empty or a query fails. On a SQL Server secondary the history table is read from
	 * the current database instead of the distribution database.
	 */
	public static long getMSSQLReplicationStatus()
	{
		try
		{
			ArrayList al = getMSSQLServerDetails(true);
			if(al == null || al.size() == 0){
				return -1;
			}
			String msg = getReplicationSuccessMessages();
			// The success messages are stored as one string separated by ",,,,". If the setting is
			// null, split throws and the outer catch makes the result -1.
			String[] messages = msg.split(",,,,");
			QueryUtil quObj = new QueryUtil ();
			ResultSet dataSet = null;
			try
			{
				String query = "select top 1 comments from pmpdistribution.dbo.MSmerge_history order by timestamp desc";
				if(ClientUtil.isMSSQLSlave)
				{
					query = "select top 1 comments from MSmerge_history order by timestamp desc";		
				}

				String status ="";

				dataSet = quObj.executeQuery (query);

				while(dataSet.next())
				{
					// String.valueOf turns a null comment into the text "null", which is not empty
					// and is therefore compared against the success messages.
					status = String.valueOf(dataSet.getString(1));

					log.log(Level.FINER, "Replication Status : "+status);
				}

				// The status is empty here only when the history returned no rows; control then
				// falls through to -1.
				if(status != null && !status.equals(""))
				{				
					for(int i=0;i<messages.length;i++)
					{
						if(status.startsWith(messages[i]))
						{
							return 1;
						}
					}
					return 0;
				}
			}
			catch (Exception e)
			{
				log.log(Level.INFO, "Exception occured while executing High Availability status query : "+e.getMessage());
				log.log(Level.FINEST, "Exception occured while executing High Availability status query : "+e.getMessage(),e);
			}
			finally
			{
				quObj.safeClose (dataSet);
			}
		}
		catch(Exception e)
		{
			log.log(Level.INFO, "Exception occcured while checking High Availability status : "+e.getMessage());
			log.log(Level.FINEST, "Exception occcured while checking High Availability status : "+e.getMessage(),e);
		}
		return -1;
	}

	/**
	 * Overload that passes true, so a reachable primary may trigger startRubyrepProcess.
	 */
	public static long getPGSQLSlaveStatus() throws Exception
	{
		return getPGSQLSlaveStatus(true);
	}

	/**
	 * Opens a TCP socket to the primary's host on MASTER_PORT from ClientUtil.getMasterInfo, using
	 * port 0 when that is empty. Returns 1 only if the socket connected and
	 * isPGSQLReplicationAlive is already 1. A refused or failed connection is logged and gives 0.
	 * When the process is not marked alive and isStartServer is true, it schedules
	 * startRubyrepProcess; the scheduled task sets the flag at least a second later, so this call
	 * itself returns 0.
	 */
	public static long getPGSQLSlaveStatus(boolean isStartServer) throws Exception
	{
		ArrayList al = getMSSQLServerDetails(true);
		if(al == null || al.size() == 0){
			return -1;
		}
		long status=0;
		
		try
		{
			// Index 1 is the instance name of the first master row in the triples built by
			// getMSSQLServerDetails; getMasterHostFromInstance derives the host from it.
			String masterServer = al.get(1).toString();
			masterServer = SQLServerReplication.getMasterHostFromInstance(masterServer);
			Properties props = ClientUtil.getMasterInfo();
			int serverPort = 0;
			if(props != null && !props.isEmpty())
			{
				serverPort = Integer.parseInt(props.getProperty("MASTER_PORT"));
			}
			if(masterServer != null)
			{
				Socket telnet = new Socket(masterServer,serverPort);
				if(telnet.isConnected())
				{
					status = 1;
					if(isPGSQLReplicationAlive != 1 && isStartServer)
					{	
						startRubyrepProcess();
					}
				}
				telnet.close();
			}          
		}
		catch(Exception e)
		{
			log.log(Level.FINER,"High Availability Master status : "+e.getMessage());
		}
		if(status == 1 && isPGSQLReplicationAlive ==1)
		{
			return 1;
		}
		return 0;
	}

	/**
	 * Checks from the primary side by sending this primary's instance name to the secondary's
	 * servlet over HTTPS and reading the reply line by line. "true" sets 1 and "error" sets -1;
	 * the last such line wins and other lines are ignored. Returns -1 when there is neither a
	 * secondary row nor a slave host. Returns 0 when only the slave host is known, when connecting
	 * or reading fails, or when no line matched.
	 */
	public static long getPGSQLMasterStatus() throws Exception
	{

		ArrayList al = getMSSQLServerDetails(false);
		if((al == null || al.size() == 0) && (ClientUtil.getSlaveHost() == null)){
			return -1;
		}
		ArrayList masterDetails = getMSSQLServerDetails(true);
		String masterName = "";
		if(masterDetails == null || masterDetails.size() == 0 ){

		}
		else
		{
			// The master name sent to the secondary stays empty when this server has no master
			// row.
			masterName = masterDetails.get(1).toString();
		}
		long status=0;
		try
		{
			if(al != null &&  al.size() != 0)
			{
				String masterServer = al.get(1).toString();
				masterServer = SQLServerReplication.getMasterHostFromInstance(masterServer);
				// Indexes 1 and 2 of the first secondary triple give the instance name and the
				// port; the port text comes from a Long.
				int masterPort = Integer.parseInt(al.get(2).toString());

				if(masterServer != null)
				{		
					URL url = new URL ("https://"+masterServer+":"+masterPort+"/servlet/HighAvailabilityServlet?MASTER_NAME="+ClientUtil.EncodeString(masterName));
					HttpsURLConnection urlc = null;	
					HttpsURLConnection connection;
					// The default hostname verifier is JVM-wide, so this call affects every
					// HttpsURLConnection created afterwards, not only this one.
					HttpsURLConnection.setDefaultHostnameVerifier (new PMPHostnameVerifier());
					urlc = getHttpsURLConnection (url);
					urlc.setDoInput(true);
					urlc.setDoOutput(true);
					urlc.setRequestProperty("Content-type", "application/x-www-form-urlencoded");

					BufferedReader in = new BufferedReader(new InputStreamReader(urlc.getInputStream()));
					String response;
					while((response = in.readLine()) != null) 
					{
						if (response != null && response.equals("true")) 
						{
							status = 1;
						} 
						else if (response != null && response.equals("error")) 
						{
							status = -1;
						}
					}
					in.close();

				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			log.log(Level.INFO,"High Availability Master status : "+e.getMessage());
		}
		return status;
	}


	/**
	 * Returns url.openConnection cast to HttpsURLConnection, or null if opening fails or the
	 * connection is not HTTPS, since the ClassCastException is caught too.
	 */
	public static HttpsURLConnection getHttpsURLConnection (URL url)
	{
		HttpsURLConnection httpsConnection = null;
		try
		{			
			httpsConnection = (HttpsURLConnection) url.openConnection ();
			return httpsConnection;
		}
		catch ( Exception exce )
		{
		}
		return null;
	}

	/**
	 * Reads the CONFVALUE of the SQLSUCCESSMESSAGES configuration row, the string that
	 * getMSSQLReplicationStatus splits into prefixes.
	 */
	public static String getReplicationSuccessMessages () throws Exception
	{
		String messages = null;

		Column column = new Column ("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria (column, "SQLSUCCESSMESSAGES", 0);

		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);

		messages = (String)dataObj.getValue ("Ptrx_Configuration", "CONFVALUE", (Criteria)null);

		return messages;
	}

	/**
	 * Reads the role's down flag from Ptrx_Configuration. Only the exact text "true" counts as
	 * down, so any other value, including null, reads as false.
	 */
	public static boolean getHADownStatus () throws Exception
	{
		boolean downStatus = false;

		String columnName = "MASTERDOWNSTATUS";
		if(ClientUtil.isSlave || ClientUtil.isMSSQLSlave){
			columnName = "SLAVEDOWNSTATUS";
		}
		String key = null;

		Column column = new Column ("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria (column, columnName, 0);

		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);

		key = (String)dataObj.getValue ("Ptrx_Configuration", "CONFVALUE", (Criteria)null);

		if (key != null && key.equals ("true"))
		{
			downStatus = true;
		}

		log.log(Level.FINEST, "getHADownStatus() : status - "+downStatus);

		return downStatus;

	}

	/**
	 * Writes the text status to the role's down-flag key. Failures are only logged at FINEST, so
	 * callers do not learn whether the write happened.
	 */
	public static void setHADownStatus (String status)
	{
		try
		{
			String columnName = "MASTERDOWNSTATUS";
			if(ClientUtil.isSlave || ClientUtil.isMSSQLSlave){
				columnName = "SLAVEDOWNSTATUS";
			}

			UpdateQueryImpl query = new UpdateQueryImpl ("Ptrx_Configuration");

			Column column = new Column ("Ptrx_Configuration", "CONFKEY");
			Criteria crit = new Criteria (column, columnName, 0);
			query.setCriteria (crit);

			query.setUpdateColumn ("CONFVALUE", status);    
			PersistenceHandler.persistence.update (query);
		}
		catch (Exception e){
			log.log(Level.FINEST, e.getMessage(),e);
		}
	}

	/**
	 * Creates a new Timer whose task calls updateSlaveStatus every 300000 ms (five minutes),
	 * starting after the first five minutes. It cancels both the task and the timer once the down
	 * flag reads false. Each call starts its own Timer thread, and an exception in one run is
	 * printed while the schedule continues.
	 */
	public static void checkSlaveStatus ()
	{
		int delay = 300000;
		long period = 300000;
		Timer timer = new Timer ();

		timer.scheduleAtFixedRate (new TimerTask ()
				{@Override
					public void run()
					{
						try
						{
							updateSlaveStatus ();	

							if (!getHADownStatus ())
							{
								cancel();
								timer.cancel();
							}
						}
						catch (Exception e)
						{
							e.printStackTrace ();
						}
					}
				}, delay, period);	
	}

	/**
	 * Writes ClientUtil.getServerName into SERVERNAME of this server's role row, with the role
	 * chosen the same way as in updateSlaveStatus.
	 */
	public static void updateServerName () throws Exception
	{
		boolean isMaster = true;
		if(ClientUtil.isSlave || ClientUtil.isMSSQLSlave){
			isMaster = false;
		}
		UpdateQueryImpl query = new UpdateQueryImpl ("Ptrx_HighAvailability");

		Column column = new Column ("Ptrx_HighAvailability", "ISMASTER");

		Criteria crit = new Criteria (column, Boolean.valueOf(isMaster), 0);

		query.setCriteria (crit);

		query.setUpdateColumn ("SERVERNAME", ClientUtil.getServerName ());

		PersistenceHandler.persistence.update (query);		

	}

	/**
	 * Sets SERVERNAME and INSTANCENAME to the same value when serverName is non-null; INSTANCEPORT
	 * is written in every case, even when port is null.
	 */
	public static void updateServerName(String serverName,String port,boolean isMaster) throws Exception
	{
		UpdateQueryImpl query = new UpdateQueryImpl ("Ptrx_HighAvailability");

		Column column = new Column ("Ptrx_HighAvailability", "ISMASTER");

		Criteria crit = new Criteria (column, Boolean.valueOf(isMaster), 0);

		query.setCriteria (crit);
		if(serverName != null){
			query.setUpdateColumn ("SERVERNAME", serverName);
			query.setUpdateColumn("INSTANCENAME", serverName);
		}
		query.setUpdateColumn("INSTANCEPORT",port);

		PersistenceHandler.persistence.update (query);
	}

	/**
	 * Returns a flat list with three strings per matching row: the server name (PMPHOST is
	 * replaced by "-"), the instance name and the port. Callers read indexes 1 and 2, which belong
	 * to the first row, and an empty list means no row matched. Example: one row with server
	 * PMPHOST, instance db1 and port 5432 gives ["-", "db1", "5432"].
	 */
	public static ArrayList getMSSQLServerDetails (boolean isMaster) throws Exception
	{

		Column column = new Column ("Ptrx_HighAvailability", "ISMASTER");

		Criteria crit = new Criteria (column, Boolean.valueOf(isMaster), 0);
		column = new Column("Ptrx_HighAvailability", "INSTANCENAME");
		crit = crit.and(new Criteria(column, "PMPHOST", 1));
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_HighAvailability", crit);

		Iterator it = dataObj.getRows ("Ptrx_HighAvailability");

		Row rw;

		ArrayList al = new ArrayList();
		while (it.hasNext ())
		{
			rw = (Row) it.next ();

			String serverName = (String) rw.get("SERVERNAME");

			if(serverName != null && serverName.equals("PMPHOST")){
				serverName = "-";
			}

			al.add(serverName);

			String instanceName = (String) rw.get("INSTANCENAME");

			al.add(instanceName);

			Long instancePort = (Long)rw.get("INSTANCEPORT");

			al.add(instancePort.toString());

		}

		return al;
	}

	/**
	 * Copies the port from ClientUtil.getServerPort into SERVERPORT of this role's row when the
	 * stored port is non-null and differs. A null stored port is left unchanged, and a non-numeric
	 * server port throws NumberFormatException to the caller.
	 */
	public static void updateServerPort () throws Exception
	{
		boolean isMaster = true;
		if(ClientUtil.isSlave || ClientUtil.isMSSQLSlave){
			isMaster = false;
		}

		Column column = new Column ("Ptrx_HighAvailability", "ISMASTER");

		Criteria crit = new Criteria (column, Boolean.valueOf(isMaster), 0);     	

		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_HighAvailability", crit);

		Long port = (Long)dataObj.getValue ("Ptrx_HighAvailability", "SERVERPORT", (Criteria)null);

		Long clientPort = Long.parseLong(ClientUtil.getServerPort ());

		if (port != null && port.intValue () != clientPort.longValue ())
		{
			UpdateQueryImpl query = new UpdateQueryImpl ("Ptrx_HighAvailability");

			query.setCriteria (crit);

			query.setUpdateColumn ("SERVERPORT", clientPort);

			PersistenceHandler.persistence.update (query);
		}

	}

	/**
	 * Returns SERVERPORT of the ISMASTER=false row, which may be null.
	 */
	public static Long getSlaveServerPort () throws Exception
	{
		Long port = null;

		Column column = new Column ("Ptrx_HighAvailability", "ISMASTER");

		Criteria crit = new Criteria (column, Boolean.valueOf(false), 0);     	

		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_HighAvailability", crit);

		port = (Long) dataObj.getValue ("Ptrx_HighAvailability", "SERVERPORT", (Criteria)null);

		return port;

	}

	/**
	 * A cold start means the file HAPrimary.conf exists under server.home/pgsql/bin.
	 * execAsyncProcess deletes it through deleteHAConf once the uninstall step ends without an
	 * exception, so the uninstall-and-scan sequence runs once per marker.
	 */
	public static boolean isHAColdStart()
	{
		try
		{
			String home = System.getProperty("server.home");
			String filePath = home+File.separator+"pgsql"+File.separator+"bin"+File.separator+"HAPrimary.conf";
			File f = new File(filePath);
			if(!f.exists())
			{
				return false;
			}
			return true;
		}

		catch(Exception e)
		{
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * The boolean result of File.delete is ignored, so a failed delete leaves the marker and the
	 * next run is again a cold start.
	 */
	public static void deleteHAConf()
	{
		try
		{
			String home = System.getProperty("server.home");
			String filePath = home+ File.separator+"pgsql"+File.separator+"bin"+File.separator+"HAPrimary.conf";
			File f = new File(filePath);
			f.delete();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Passes the server.dir system property as the command for the replication run in
	 * execAsyncProcess.
	 */
	public static void startRubyrepProcess() 
	{
		try{
			String cmd = System.getProperty("server.dir");
			execAsyncProcess(cmd);
		}
		catch(Exception e){
			e.printStackTrace();	
			log.log(Level.INFO,e.getMessage(),e);
		}


	}
	/**
	 * Schedules one run on the shared pool, one second out. A run does nothing once repStartCount
	 * exceeds the limit; with the default of 15 it proceeds while the count is 0 through 15. On a
	 * cold start it first runs the tool's uninstall and scan commands under server.dir, each only
	 * if ProcessUtil reports no live process for its key. It then launches the replication process
	 * under its own key unless one is already alive.
	 */
	public static void execAsyncProcess(String cmd){     

		final String iCmd = cmd;

		SCHEDULER.schedule(new Runnable() {
			public void run() {
				int repStartLimit = 15;
				if(System.getProperty("replication.startcount") != null)
				{
					// A non-numeric replication.startcount throws NumberFormatException inside the
					// task, which ends that run before anything starts.
					repStartLimit = Integer.parseInt(System.getProperty("replication.startcount"));
				}
				if(repStartCount <= repStartLimit)
				{
					// The flag is set before the cold-start steps, so status checks can report
					// alive while those steps are still running. If a replication process is
					// already alive, the flag stays 1 and the count is unchanged.
					isPGSQLReplicationAlive = 1;
					boolean isColdStart = isHAColdStart();
					if(isColdStart)
					{
						try
						{
							// Windows uses the .bat launcher; both variants point at
							// conf/pmp_rr.conf under server.dir.
							String cmd = System.getProperty("server.dir")+File.separator+"rubyrep"+File.separator+"rubyrep uninstall -c "+System.getProperty("server.dir")+File.separator+"conf"+File.separator+"pmp_rr.conf";
							if(ClientUtil.isWindows)
							{
								cmd = System.getProperty("server.dir")+File.separator+"rubyrep"+File.separator+"rubyrep.bat uninstall -c "+System.getProperty("server.dir")+File.separator+"conf"+File.separator+"pmp_rr.conf";
							}
							if(!ProcessUtil.checkProcessAlive(8271L))
							{
								log.log(Level.INFO, "Going to uninstall rubyrep process...");
								ProcessUtil.execProcess(Long.valueOf(8271L),cmd);
								log.log(Level.INFO, "Uninstalling rubyrep process completed...");
							}
							// This line is reached only if the uninstall command did not throw, so
							// a failed uninstall keeps the marker for the next run; the scan below
							// runs either way.
							HAUtils.deleteHAConf();
						}
						catch(Exception e)
						{
							log.log(Level.INFO,e.getMessage(),e);
						}
						if(!ProcessUtil.checkProcessAlive(8272L))
						{
							log.log(Level.INFO, "Going to start rubyrep scan process...");
							String cmd = System.getProperty("server.dir")+File.separator+"rubyrep"+File.separator+"rubyrep scan -c "+System.getProperty("server.dir")+File.separator+"conf"+File.separator+"pmp_rr.conf";
							if(ClientUtil.isWindows)
							{
								cmd = System.getProperty("server.dir")+File.separator+"rubyrep"+File.separator+"rubyrep.bat scan -c "+System.getProperty("server.dir")+File.separator+"conf"+File.separator+"pmp_rr.conf";
							}
							ProcessUtil.execProcess(Long.valueOf(8272L), cmd);
							log.log(Level.INFO, "rubyrep scan process completed...");
						}
					}
					if(!ProcessUtil.checkProcessAlive(8273L))
					{
						log.log(Level.INFO, "Going to start rubyrep replication process...");
						// The code treats the return of execRubyrepProcess as the replication
						// process having stopped: it clears the alive flag and counts one run.
						ProcessUtil.execRubyrepProcess(8273L, iCmd);
						isPGSQLReplicationAlive = 0;
						repStartCount++;
						log.log(Level.INFO, "rubyrep replication process stopped...");
					}
				}
			}
		}, 1, TimeUnit.SECONDS);

	}

	/**
	 * Kills the processes under the replication key and clears the alive flag; the start counter
	 * is not reset.
	 */
	public static void stopRubyrepProcess()
	{
		try
		{
			ProcessUtil.killProcesses(8273L);
			isPGSQLReplicationAlive = 0;
		}catch(Exception e)
		{
			log.log(Level.INFO,e.getMessage(),e);
		}
	}
	/**
	 * Returns SERVERPORT and SERVERNAME from the role's rows filtered on SERVERNAME. With several
	 * rows the last one wins, with none the map is empty, and any exception yields null.
	 */
	public static HashMap<String, Object> getReplicationServerDetails (boolean isMaster) throws Exception
	{
		HashMap serverDetails = new HashMap();
		try
		{
			Column column = new Column ("Ptrx_HighAvailability", "ISMASTER");

			Criteria crit = new Criteria (column, Boolean.valueOf(isMaster), 0);
			crit = crit.and(new Criteria(new Column("Ptrx_HighAvailability", "SERVERNAME"), "PMPHOST", 1));
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_HighAvailability", crit);

			Iterator it = dataObj.getRows ("Ptrx_HighAvailability");

			Row rw;
			while (it.hasNext ())
			{
				rw = (Row) it.next ();

				Long serverPort = (Long) rw.get("SERVERPORT");

				String serverName = (String) rw.get("SERVERNAME");

				serverDetails.put("SERVERPORT", serverPort);
				serverDetails.put("SERVERNAME", serverName);
			}
			return serverDetails;
		}
		catch(Exception ex){
			return null;
		}
	}

	/**
	 * On SQL Server, treats the database as published when the merge history query succeeds in the
	 * current database; any exception, such as a missing table, gives false. Other backends always
	 * get false.
	 */
	public static boolean isPMPDatabasePublished() throws Exception{
		if(!PersistenceHandler.isMSSQL)
		{
			return false;
		}
		QueryUtil quObj = new QueryUtil ();
		try{
			String query = "select top 1 comments from MSmerge_history order by timestamp desc";
			quObj.execute(query);
			return true;
		}
		catch(Exception e){
			log.log(Level.FINEST, e.getMessage(),e);
			return false;
		}
		finally
		{
			quObj.safeClose();
		}
	}

	/**
	 * Adds the table as an article to the fixed merge publication. The name goes inside N'...'
	 * literals with single quotes doubled, so O'x becomes O''x, and a null name becomes the text
	 * null. Errors are logged at SEVERE and not rethrown.
	 */
	public static void addArticlesInMSSQLPublication(String tableName) throws Exception{
		QueryUtil quObj = new QueryUtil ();
		try{
			// escape quotes so the table name stays inside the string literal
			String escapedName = tableName == null ? null : tableName.replace("'", "''");

			String query = "exec sp_addmergearticle @publication = N'PMP-HA', @article = N'"+escapedName+"', @source_owner = N'dbo', @source_object = N'"+escapedName+"', @type = N'table', @description = null, @creation_script = null, @pre_creation_cmd = N'drop', @schema_option = 0x000000010C034FD1, @identityrangemanagementoption = N'manual', @destination_owner = N'dbo', @force_reinit_subscription = 1, @column_tracking = N'false', @subset_filterclause = null, @vertical_partition = N'false', @verify_resolver_signature = 1, @allow_interactive_resolver = N'false', @fast_multicol_updateproc = N'true', @check_permissions = 0, @subscriber_upload_options = 0, @delete_tracking = N'true', @compensate_for_errors = N'false', @stream_blob_columns = N'false', @partition_options = 0, @force_invalidate_snapshot=1";
			quObj.execute(query);

		}
		catch(Exception e){
			log.log(Level.SEVERE, e.getMessage(),e);
		}
		finally
		{
			quObj.safeClose();
		}
	}
	/**
	 * Drops the article of that name from the same publication, quoted the same way; errors are
	 * logged and not rethrown.
	 */
	public static void deleteArticlesInMSSQLPublication(String tableName) throws Exception{
		QueryUtil quObj = new QueryUtil ();
		try{
			// escape quotes so the table name stays inside the string literal
			String escapedName = tableName == null ? null : tableName.replace("'", "''");

			String mssqlQuery = "EXEC sp_dropmergearticle @publication = N'PMP-HA', @article = N'"+escapedName+"', @force_invalidate_snapshot = 1, @force_reinit_subscription = 1;";
			quObj.execute(mssqlQuery);

		}
		catch(Exception e){
			log.log(Level.SEVERE, e.getMessage(),e);
		}
		finally
		{
			quObj.safeClose();
		}
	}
	/**
	 * Builds per-instance table names from two templates: instanceId "7" gives Ptrx_OrgUserAudit_7
	 * and then Ptrx_OrgRecordedSessionInfo_7. A null instanceId makes concat throw, and that is
	 * logged at FINEST.
	 */
	public static void addArticlesToPublication(String instanceId) throws Exception{
		try
		{
			String[] templateTables = new String[]{"Ptrx_OrgUserAudit","Ptrx_OrgRecordedSessionInfo"};

			for (int i = 0;i<templateTables.length;i++)
			{
				String templateName = templateTables[i];

				String tableName = templateName.concat("_").concat(instanceId);

				addArticlesInMSSQLPublication(tableName);

			}
		}
		catch(Exception e)
		{
			log.log(Level.FINEST,e.getMessage(),e);
		}
	}
	/**
	 * Removes the same two per-instance articles, in the same order.
	 */
	public static void deleteArticlesToPublication(String instanceId) throws Exception{
		try
		{
			String[] templateTables = new String[]{"Ptrx_OrgUserAudit","Ptrx_OrgRecordedSessionInfo"};

			for (int i = 0;i<templateTables.length;i++)
			{
				String templateName = templateTables[i];

				String tableName = templateName.concat("_").concat(instanceId);

				deleteArticlesInMSSQLPublication(tableName);

			}
		}
		catch(Exception e)
		{
			log.log(Level.FINEST,e.getMessage(),e);
		}
	}
	/**
	 * Looks up msdb jobs in the REPL-Snapshot category whose name matches the publication pattern.
	 * With several matches the last one wins; null is returned when none match or the query fails.
	 */
	public static String getMSSQLSnapShotJobName(){
		String jobName = null;
		ResultSet resultSet = null;
		QueryUtil quObj = new QueryUtil();
		try {
			String snapshotQuery = "select jobs.name from msdb.dbo.sysjobs jobs (nolock)"+
					" join msdb.dbo.syscategories categories (nolock) on jobs.category_id = categories.category_id"+
					" where categories.name = 'REPL-Snapshot' and jobs.name like '%PMP-HA%'";
			resultSet = quObj.executeQuery(snapshotQuery);
			while (resultSet.next()) {
				jobName = String.valueOf(resultSet.getString(1));
				log.log(Level.INFO, "Snapshot job name : " + jobName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			quObj.safeClose(resultSet);
		}
		return jobName;
	}

	/**
	 * Starts or stops the job found by getMSSQLSnapShotJobName. A SQLException saying the job is
	 * not running gets its own log line, other SQLExceptions are logged with their trace, and none
	 * propagate. When no job was found, the statement carries the text null as the job name.
	 */
	public static void startSnapshotAgent(boolean isStartJob) throws Exception
	{  
		QueryUtil quObj = new QueryUtil ();
		ResultSet resultSet = null; 
		String jobName = null;

		try{
			jobName = getMSSQLSnapShotJobName();
			if(isStartJob)
			{
				quObj.execute("EXEC msdb.dbo.sp_start_job N'"+jobName+"'"); 
			}
			else
			{
				quObj.execute("EXEC msdb.dbo.sp_stop_job N'"+jobName+"'");
			}
		}catch(SQLException se){
			if(se.getMessage().indexOf("refused because the job is not currently running") != -1)
			{
				log.severe("Snapshot job "+jobName+" is not currently running.");
				return;
			}else
			{
				log.log(Level.SEVERE, se.getMessage(),se);
				return;
			}
		}

		catch(Exception e){
			e.printStackTrace();
			log.log(Level.SEVERE, e.getMessage(),e);
		} 
		finally{
			quObj.safeClose (resultSet);	
		}
	}
	/**
	 * Schedules, one second out, a publication update for one instance id. If the database is
	 * published, the snapshot job is stopped, the two per-instance articles are added or dropped,
	 * and the job is started again. When removing, the task waits 60 seconds after the restart
	 * before dropping both table instances, so the tables are dropped only after their articles
	 * have left the publication. Errors are logged and end the task.
	 */
	public static void maintainHAForTemplateTables(String instanceId,boolean isAddOrg){
		final String insId = instanceId;
		final boolean isAddArticles = isAddOrg;
		SCHEDULER.schedule(new Runnable() {
			public void run() {
				try{
					if(HAUtils.isPMPDatabasePublished())
					{
						log.log(Level.FINEST, "Going to add articles to publication....");
						HAUtils.startSnapshotAgent(false);
						if(isAddArticles)
						{
							HAUtils.addArticlesToPublication(insId);
						}
						else
						{
							HAUtils.deleteArticlesToPublication(insId);
						}
						HAUtils.startSnapshotAgent(true);
						if(!isAddArticles)
						{
							Thread.sleep(60*1000);
							DataAccess.dropTableInstance("Ptrx_OrgRecordedSessionInfo",insId);
							DataAccess.dropTableInstance("Ptrx_OrgUserAudit",insId);
						}
					}
				}
				catch(Exception ex)
				{
					log.log(Level.INFO, ex.getMessage());
					log.log(Level.FINEST, ex.getMessage(), ex);
				}

			}
		}, 1, TimeUnit.SECONDS);

	}  
	/**
	 * True only when the distribution database exists and the publisher database recorded there
	 * equals the name of the database this server is connected to.
	 */
	public static boolean isMSSQLHAConfiguredForCurrentDB(){
		if(!isMSSQLHAConfigured()){
			return false;
		}
		String databaseName = getDatabaseName();
		String publisherDB = getPublishedDBName();
		log.info("Current Database Name : "+databaseName);
		log.info("MSSQL Publisher Database Name : "+publisherDB);
		if((databaseName != null && publisherDB != null) && (databaseName.equals(publisherDB))){
			return true;
		}
		return false;
	}

	/**
	 * Opens a connection only to ask the database adapter for its name, then closes it; returns
	 * null when that fails.
	 */
	public static String getDatabaseName(){
		String databaseName = null;
		Connection conn = null;
		try{
			conn = RelationalAPI.getInstance().getConnection();
			databaseName = RelationalAPI.getInstance().getDBAdapter().getDBName(conn);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				if(conn != null){
					conn.close();
				}
			}catch(Exception e){
				log.info("Exception occurred");
			}
		}
		return databaseName;
	}
	/**
	 * Returns the first publisher_db value from the distribution database's publications table;
	 * null when there is none or the query fails.
	 */
	public static String getPublishedDBName(){
		String publisherDB = null;
		ResultSet resultSet = null;
		QueryUtil quObj = new QueryUtil();
		try {
			String query = "select publisher_db from pmpdistribution.dbo.MSpublications;";
			resultSet = quObj.executeQuery(query);
			if (resultSet.next()) {
				publisherDB = resultSet.getString("publisher_db");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			quObj.safeClose(resultSet);
		}
		return publisherDB;
	}
	/**
	 * True when sys.databases returns a row for pmpdistribution; a failed query gives false.
	 */
	public static boolean isMSSQLHAConfigured(){
		QueryUtil quObj = new QueryUtil();
		ResultSet dataSet = null;
		boolean isPublicationAvailable = false;
		try
		{
			String query = "select name from sys.databases where name like 'pmpdistribution'";

			dataSet = quObj.executeQuery(query);

			while (dataSet.next()) 
			{
				isPublicationAvailable = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			quObj.safeClose(dataSet);
		}
		return isPublicationAvailable;
	}

	/**
	 * Compares the master's stored architecture with the local one, built as OS plus bitness. The
	 * OS is WINDOWS when os.name contains "windows" and LINUX for every other system, so a bitness
	 * of 64 on macOS yields LINUX64. A mismatch throws a message about the secondary when isSlave
	 * is true and about restoring backup data otherwise. A null master architecture passes.
	 */
	public static void checkPrimaryServerBitness( boolean isSlave ) throws Exception{

		String consoleErr = "Primary and Secondary servers run different PMP Architecture.";
		if(!isSlave)
		{
			consoleErr = "Backup data and installed PMP are of different PMP Architecture.";
		}
		String masterArchitecture = PMPApplicationResourcesUtil.getMasterBitness();
		String slaveBitness = PMPApplicationResourcesUtil.getPMPBitness();
		String slaveOS = "LINUX";
		String osname = System.getProperty("os.name");
		osname = osname.toLowerCase();
		if(osname.indexOf("windows") != -1)
		{	
			slaveOS = "WINDOWS";
		}

		String slaveArchitecture = slaveOS+slaveBitness;
		if( (masterArchitecture != null) && !masterArchitecture.equals(slaveArchitecture)){
			consoleErr = "High Availability set up requires that both primary and secondary installations run with same builds. Your primary server runs PMP build for "+masterArchitecture+" and PMP build for "+slaveArchitecture+" has been installed in secondary. Install PMP build for "+masterArchitecture+" to proceed with High Availability configuration.";
			if(!isSlave)
			{
				consoleErr = "Backup data is from "+masterArchitecture+" bit version of PMP. Currently installed version is "+slaveArchitecture+" bit version. Install "+masterArchitecture+" bit of PMP and proceed with data recovery";
			}
			throw new Exception(consoleErr);
		}

	}

	/**
	 * Writes OS plus bitness into every PRODUCTARCHITECTURE configuration row, taking the OS from
	 * StandAloneUtils.isWindows rather than from os.name. Nothing is inserted when the row is
	 * absent, and exceptions are ignored.
	 */
	public static void updatePMPArchitecture(){
		try
		{
			String pmpBitness = PMPApplicationResourcesUtil.getPMPBitness();
			String installedOS = "LINUX";
			if(StandAloneUtils.isWindows)
			{
				installedOS = "WINDOWS";
			}
			String confValue = installedOS+pmpBitness;
			Criteria cr = new Criteria(new Column("Ptrx_Configuration","CONFKEY"),"PRODUCTARCHITECTURE",0);
			DataObject confObj = PersistenceHandler.getObjects("Ptrx_Configuration",cr);
			if(confObj.containsTable("Ptrx_Configuration"))
			{
				Iterator it = confObj.getRows("Ptrx_Configuration");
				Row row;
				while (it.hasNext())
				{
					row = (Row) it.next();
					row.set("CONFVALUE",confValue);
					confObj.updateRow(row);
				}
				PersistenceHandler.persistence.update(confObj);
			}

		}
		catch(Exception e){}

	}

	/**
	 * Prints a console message and throws PersistenceException when the backend is SQL Server and
	 * FeatureEditionMapper reports the feature with code 26 as disabled; other backends pass.
	 */
	public static void isMssqlAllowed() throws Exception{

		boolean mssqlAllowed = FeatureEditionMapper.featureEnabled((byte) 26);
		if(PersistenceHandler.isMSSQL && !mssqlAllowed){
			ConsoleOut.println("MSSQL Sever can be used only with Enterprise Edition of Password Manager Pro. Contact support@vendor.example for more details.");
			throw new PersistenceException("MSSQL Sever not allowed with this edition");
		}
	}
	/**
	 * Returns false when any Ptrx_HighAvailability row still has SERVERNAME PMPHOST, and true
	 * otherwise; a failed query leaves the result true.
	 */
	public static boolean isHAConfirued() throws Exception
	{
		boolean isHAConfigured = true;
		QueryUtil quObj = new QueryUtil();
		ResultSet resultSet = null;
		try{
			String query = "select SERVERNAME from Ptrx_HighAvailability where SERVERNAME='PMPHOST'";
			resultSet = quObj.executeQuery(query);
			while(resultSet.next())
			{
				isHAConfigured = false;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			log.log(Level.SEVERE, e.getMessage(), e);
		}
		finally
		{
			quObj.safeClose(resultSet);
			quObj.safeClose();
		}
		return isHAConfigured;

	}

}
