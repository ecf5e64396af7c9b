/*
 * Tracks whether read-only (RO) replica servers are connected to this PostgreSQL primary and
 * records their state changes in the audit log. Configured RO server names come from the ROINFO
 * table, and live replication connections come from pg_stat_activity joined with
 * pg_replication_slots. mapStatusWithServer pairs the two by address into one entry per configured
 * server. A fixed-rate Timer task, started on non-RO servers when the ro.timertask.interval system
 * property is set, runs that pairing and passes each entry to checkAndUpdateROStatusAudit, which
 * audits only changes of state. stopROTimerTask cancels the shared timer.
 */
package com.adventnet.passtrix.ro;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.HAUtils;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.sql.ResultSet;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ROServer
{
	private static Logger log = Logger.getLogger(ROServer.class.getName());
	/**
	 * One Timer is shared by the whole class. java.util.Timer runs its tasks on a single
	 * non-daemon background thread, and once cancelled it cannot schedule tasks again.
	 */
	private static final Timer RO_TIMER = new Timer();
	
	public static void startROServerTimerTask()
	{
		// The first run happens 10 seconds after scheduling.
		int delay=10000;
		String duration = System.getProperty("ro.timertask.interval");
		// The task is scheduled only when the interval property is set and non-empty and this node
		// is not itself an RO server; otherwise the timer stays idle.
		if (!"".equals(duration) && duration != null && !ClientUtil.isROServer())
		{
			// The property is in minutes; for example "5" gives 5 * 60000 = 300000 ms between
			// runs. A non-numeric value makes Long.valueOf throw NumberFormatException here,
			// before anything is scheduled.
			long period = Long.valueOf(duration) * 60000;
			// With fixed-rate scheduling, runs that were delayed are followed by catch-up runs in
			// quick succession to keep the average rate.
			RO_TIMER.scheduleAtFixedRate(new TimerTask()
			{
				@Override
				public void run()
				{
					// Exceptions are caught inside the task because an exception escaping a
					// TimerTask ends the Timer thread and stops all later runs.
					try
					{
						log.finest("Running RO server status check timer task....");
						JSONArray roServerNames = ROServer.getROServerNames();
						JSONObject statusObj = ROServer.getROServerStatus();
						JSONArray statusArr = ROServer.mapStatusWithServer(roServerNames, statusObj);
						// A non-empty result means ROINFO has at least one server, since the
						// mapping yields one entry per configured server.
						if (statusArr.length()>0) //RO servers are configured
						{
							for (Object roStatusObj: statusArr)
							{
								JSONObject roStatus = (JSONObject) roStatusObj;
								ROServer.checkAndUpdateROStatusAudit(roStatus);
							}
						}
						else //No RO server names found, which means RO is not yet configured
						{
							// With no RO server configured, an inactive audit is written against
							// this server's own name on every run.
							PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), "System", ClientUtil.getServerName(), AuditConstants.roServerInActive, I18NUtil.getMsg("java.admin.ro.rostatus_inactive.message"));
						}
					}
					catch(Exception ex)
					{
						log.log(Level.SEVERE, "Exception occurred while running the RO server status check timer task.", ex.getMessage());
					}
				}
			}, delay, period);
		}
	}
	
	public static void stopROTimerTask()
	{
		RO_TIMER.cancel();
	}
	
	/**
	 * isROConfigured is true when ROINFO has at least one server. mainserver is this primary's
	 * address, roservers holds the raw names, and rostatus holds the per-server active flags from
	 * mapStatusWithServer.
	 */
	public static JSONObject getROServerDetails() throws Exception
	{
		JSONObject roServerDetailsObj = new JSONObject();
		JSONArray roServerNames = getROServerNames();
		JSONObject statusObj = getROServerStatus();
		
		boolean isROConfigured = false;
		
		if(roServerNames.length()>0)
		{
			isROConfigured=true;
		}
		roServerDetailsObj.put("isROConfigured", isROConfigured);
		roServerDetailsObj.put("mainserver", getMainServerName());
		roServerDetailsObj.put("roservers", roServerNames);
		roServerDetailsObj.put("rostatus", mapStatusWithServer(roServerNames, statusObj));
		return roServerDetailsObj;
	}
	
	/**
	 * The address is resolved only when this node is the primary, meaning neither RO nor slave.
	 * The IPv4 address is preferred, and the host name is returned if none is found; on an RO or
	 * slave node both stay null and null is returned.
	 */
	public static String getMainServerName() throws Exception
	{
		String mainServerIPAddr = null;
		String serverName = null;
		
		if (!ClientUtil.isROServer && !ClientUtil.isSlaveServer)
		{
			serverName = ClientUtil.getServerName();
			mainServerIPAddr = HAUtils.getIPV4Address(serverName);
		}
		
		if(mainServerIPAddr != null)
		{
			return mainServerIPAddr;
		}
		else
		{
			return serverName;
		}
	}
	
	/**
	 * Returns the SERVER value of every non-null ROINFO row in iteration order. A read failure is
	 * logged and swallowed, so an empty array means either no RO server is configured or the
	 * lookup failed.
	 */
	public static JSONArray getROServerNames() throws Exception
	{
		JSONArray serverNamesArr = new JSONArray();

		try
		{
			DataObject roDO = PersistenceHandler.getObjects("ROINFO",null);
			if(roDO.containsTable("ROINFO"))
			{
				Iterator roRowItr = roDO.getRows("ROINFO");
				while (roRowItr.hasNext())
				{
					Row roRow = (Row) roRowItr.next();
					if(roRow != null)
					{
						serverNamesArr.put((String)roRow.get("SERVER"));
					}
				}
			}
		}
		catch (Exception ex)
		{
			log.log(Level.SEVERE,"Exception while getting RO server names",ex.getMessage());
		}
		
		return serverNamesArr;
	}
	
	/**
	 * Returns one status object per replication client address, keyed by client_addr. A slot with
	 * no connected process matches no backend and yields nothing. When two rows share an address,
	 * the later one overwrites the earlier. On an error, the entries collected so far are
	 * returned.
	 */
	public static JSONObject getROServerStatus() throws Exception
	{
		JSONObject roServerStatusObj = new JSONObject();
		JSONArray roServerDetails = new JSONArray();
		QueryUtil quObj = new QueryUtil();
		ResultSet dataSet = null;
		
		try
		{
			// The query uses PostgreSQL system views, so this method works only against a
			// PostgreSQL database.
			String selQuery = "select * from pg_stat_activity inner join pg_replication_slots on pg_replication_slots.active_pid = pg_stat_activity.pid";
			dataSet = quObj.executeQuery(selQuery);
			while (dataSet.next())
			{
				String pid = dataSet.getString("pid");
				String clientAddr = dataSet.getString("client_addr");
				String state = dataSet.getString("state");
				String queryStart = dataSet.getString("query_start");
				String stateChange = dataSet.getString("state_change");
				String query = dataSet.getString("query");
				String username = dataSet.getString("usename");
				boolean isActive = false;
				//A replication connection in either active or idle state is treated as active
				if ("active".equals(state) || "idle".equals(state))//No I18N
				{
					isActive = true;
				}
				
				JSONObject statusObj = new JSONObject();
				statusObj.put("pid",pid);
				statusObj.put("isActive",isActive);
				statusObj.put("queryStart",queryStart);
				statusObj.put("stateChange",stateChange);
				statusObj.put("query",query);
				statusObj.put("username",username);
				statusObj.put("roserver",clientAddr);
				roServerDetails.put(statusObj);
				roServerStatusObj.put(clientAddr, statusObj);
			}
		}
		catch (Exception ex)
		{
			log.info("Exception while getting RO server status");
			log.log(Level.SEVERE,"Exception while getting RO server status",ex.getMessage());
			return roServerStatusObj;
		}
		finally
		{
			// This runs on both the normal and the early-return path, so the result set is always
			// closed.
			quObj.safeClose(dataSet);
		}
		return roServerStatusObj;
	}
	
	public static JSONArray mapStatusWithServer(JSONArray roServers, JSONObject statusObject) throws Exception
	{
		JSONArray statusMappingArray = new JSONArray();
		
		if (!roServers.isEmpty())
		{
			for(Object roServerObj: roServers)
			{
				String roServer = (String) roServerObj;
				JSONObject mapObj = new JSONObject();
				if(!statusObject.isEmpty())
				{
					//inactive unless a mapping is found
					boolean isActive =false;
					if (statusObject.has(roServer)) //case when server and status mapping found
					{
						JSONObject roObj = statusObject.getJSONObject(roServer);
						// The flag was set in getROServerStatus, where it is true for the "active"
						// and "idle" states.
						isActive = roObj.getBoolean("isActive");
						mapObj.put("roserver",roServer);
						mapObj.put("isActive",isActive);
					}
					else //When no status found for the ip address of roserver
					{
						mapObj.put("roserver",roServer);
						mapObj.put("isActive",isActive);
					}
				}
				else
				{
					mapObj.put("roserver",roServer);
					mapObj.put("isActive",false);
				}
				statusMappingArray.put(mapObj);
			}
		}
		return statusMappingArray;
	}
	
	/**
	 * Writes an RO status audit only when the state changes. It looks up the existing active or
	 * inactive audits for this address and takes the first row returned as the previous state. An
	 * active audit follows an inactive one, an inactive audit follows an active one, and an
	 * unchanged state writes nothing. With no earlier audit for the address, the current state is
	 * audited, which seeds the history for a newly configured server.
	 */
	public static void checkAndUpdateROStatusAudit(JSONObject roStatusObj) throws Exception 
	{
		Long activeOperationType = AuditUtils.getAuditOperationTypeId(AuditConstants.roServerActive);
        Long inActiveOperationType = AuditUtils.getAuditOperationTypeId(AuditConstants.roServerInActive);
        String roIPAddress = roStatusObj.getString("roserver");
        
        Criteria activeORInactiveCrit = new Criteria(new Column("Ptrx_UserAudit", "OPERATIONTYPE"), activeOperationType, 0).or(new Column("Ptrx_UserAudit", "OPERATIONTYPE"), inActiveOperationType, 0);
        activeORInactiveCrit = activeORInactiveCrit.and(new Criteria(new Column("Ptrx_UserAudit", "IPADDRESS"), roIPAddress, 0));
        DataObject activeORInactiveDataObj = HAUtils.getDOForHAAliveFailTime(activeORInactiveCrit);
        
        if(activeORInactiveDataObj.size("Ptrx_UserAudit") >0)
        {
        	Row activeORInactiveRow = activeORInactiveDataObj.getFirstRow("Ptrx_UserAudit");
        	if(activeORInactiveRow != null)
        	{
        		Long operationType = activeORInactiveRow.getLong("OPERATIONTYPE");
        		//Active audit will be added only when previously inActive audit and present status is active
        		if (roStatusObj.has("isActive") && roStatusObj.getBoolean("isActive") && operationType.equals(inActiveOperationType))//active
        		{
        			PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), "System", roIPAddress, AuditConstants.roServerActive, I18NUtil.getMsg("java.admin.ro.rostatus_active.message"));
        		}
        		//InActive audit will be added only when previously active audit present and current status is Inactive
        		else if (roStatusObj.has("isActive") && !roStatusObj.getBoolean("isActive") && operationType.equals(activeOperationType))//inactive
        		{
        			PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), "System", roIPAddress, AuditConstants.roServerInActive, I18NUtil.getMsg("java.admin.ro.rostatus_inactive.message"));
        		}
        	}
        } //For newly configured address
        else if(roStatusObj.has("isActive") && roStatusObj.getBoolean("isActive"))
        {
        	//if no audit found for current ip address of ro server, and if current status is active then active audit will be added else inactive audit
        	PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), "System", roIPAddress, AuditConstants.roServerActive, I18NUtil.getMsg("java.admin.ro.rostatus_active.message"));
        }
        else
        {
        	PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), "System", roIPAddress, AuditConstants.roServerInActive, I18NUtil.getMsg("java.admin.ro.rostatus_inactive.message"));
        }
	}
	
	/**
	 * Returns true when ROINFO has at least one server row; because getROServerNames hides read
	 * errors, a failed lookup also yields false.
	 */
	public static boolean isROConfigured() throws Exception
	{
		boolean isROConfigured = false;
		JSONArray roServerNamesArr = getROServerNames();
		
		if (roServerNamesArr.length()>0)	//If roservernames array holds the value, then atleast one RO server is configured
		{
			isROConfigured = true;
		}
		
		return isROConfigured;
	}
	
	/**
	 * Returns this node's IPv4 address only when it runs as an RO server, otherwise null.
	 */
	public static String getROIPAddress() throws Exception
	{
		String roIPAddress = null;
		
		if (ClientUtil.isROServer())
		{
			roIPAddress = HAUtils.getIPV4Address(ClientUtil.getServerName());
		}
		
		return roIPAddress;
	}
}
