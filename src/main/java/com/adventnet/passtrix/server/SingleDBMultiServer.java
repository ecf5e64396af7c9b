/*
 * Manages the Ptrx_ServerInfo rows that describe application nodes sharing one database, and the
 * SingleDBMultiServer flag in Ptrx_Configuration. A node's liveness comes from its TIMESTAMP
 * heartbeat: updateTimeStamp writes it and checkServerStatus judges it against a three-minute
 * window. The listing methods turn rows, active-session counts and liveness into JSON. Node state
 * is kept as text in OPERATIONS ("enabled", "disabled", with "deleted" appended for a soft
 * delete), and SERVER_TYPE marks the primary-sdms or secondary-sdms role. Every method is static
 * and shares state only through the database, and several request overloads parse parameters and
 * delegate to overloads that take ids.
 */
package com.adventnet.passtrix.server;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.server.util.ServerUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class SingleDBMultiServer {

	private static Logger log = Logger.getLogger(SingleDBMultiServer.class.getName());

	/**
	 * Lists every node whose SERVER_TYPE contains "sdms" and whose OPERATIONS lacks "deleted",
	 * ordered by SERVERID. Each node costs three further queries: isNodeEnabled, the AaaAccSession
	 * count and checkServerStatus. Returns null when the table is empty or when anything throws,
	 * so callers must handle null as well as an empty array.
	 */
	public static JSONArray getAllServerData() {
		try {
			int nodecount=0;
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Ptrx_ServerInfo"));
			selectQuery.addSelectColumn(new Column("Ptrx_ServerInfo", "*"));
			selectQuery.addSortColumn(new SortColumn("Ptrx_ServerInfo", "SERVERID", true));
			DataObject dob = PersistenceHandler.persistence.get(selectQuery);
			if (dob.isEmpty()) {
				return null;
			}
			JSONArray data = new JSONArray();
			Iterator<Row> itr = dob.getRows("Ptrx_ServerInfo");
			Long aliveOn = null;
			Long serverId = null;
			boolean  isNodeEnabled = false;
			while(itr.hasNext()) {
				JSONObject rowData = new JSONObject();
				int activeUsers=0;
				Row serverData = itr.next();
				serverId = Long.valueOf(serverData.get("SERVERID").toString());
				// OPERATIONS is dereferenced here, so a matching row with a null OPERATIONS throws
				// into the catch and the whole listing becomes null.
				if(serverData.get("SERVER_TYPE") != null && serverData.get("SERVER_TYPE").toString().contains("sdms") && !serverData.get("OPERATIONS").toString().contains("deleted")) {
					if(serverData.get("SERVER_ALIAS")!= null) {
						rowData.put("hostname",serverData.get("SERVER_ALIAS"));
					}
					else {
						rowData.put("hostname",serverData.get("SERVER_DNS"));
					}
					rowData.put("serverDNS",serverData.get("SERVER_DNS"));
					rowData.put("version","V"+serverData.get("SERVER_VERSION".toString()));
					// The "sdms_" and "sdmsType_" prefixes make UI identifiers; nodenum below
					// carries the bare SERVERID.
					rowData.put("serverId","sdms_"+serverData.get("SERVERID").toString());
					rowData.put("typeid","sdmsType_"+serverData.get("SERVERID").toString());
					// The server's clock is sent along with lastActiveOn so the client can work
					// out the age of the heartbeat.
					rowData.put("currmillis", System.currentTimeMillis());
					if(serverData.get("TIMESTAMP") != null) {
						aliveOn = Long.valueOf(serverData.get("TIMESTAMP").toString());
						rowData.put("lastActiveOn", aliveOn);
					}
					if(serverData.get("OPERATIONS") != null){
						isNodeEnabled = isNodeEnabled(serverId);
						rowData.put("isnodeenabled", isNodeEnabled);
					}
					if("primary-sdms".equals(serverData.get("SERVER_TYPE".toString()))) {
						rowData.put("isPrimary", true);
					}
					else {
						rowData.put("isPrimary", false);
					}
					String serverDNS=serverData.get("SERVER_DNS".toString()).toString();
					// Active users are the AaaAccSession rows whose APPLICATION_HOST equals this
					// node's SERVER_DNS and whose STATUS is ACTIVE, so the count depends on the
					// DNS matching exactly.
					Criteria crit = new Criteria(new Column("AaaAccSession", "APPLICATION_HOST"), serverDNS, QueryConstants.EQUAL);
					crit = crit.and(new Criteria(new Column("AaaAccSession", "STATUS"), "ACTIVE", QueryConstants.EQUAL));
					activeUsers = PersistenceHandler.getRowCount("AaaAccSession","SESSION_ID", crit);
					rowData.put("activeUsers",activeUsers);
					rowData.put("isalive",checkServerStatus(serverData.get("SERVER_DNS").toString()));
					rowData.put("nodenum",serverData.get("SERVERID").toString());
					data.put(rowData);
				}
			}
			return data;
		} catch (Exception e) {
			log.log(Level.WARNING,e.getMessage(),e);
		}
		return null;
	}
	/**
	 * Reads SERVERID and CURRENTPRIMARYID, passes them in that order to the id overload and puts
	 * its boolean under "isDelete". A missing or non-numeric parameter throws inside the try,
	 * which leaves the response without "status".
	 */
	public static JSONObject changePrimarySDMServer(HttpServletRequest request) {
		JSONObject data = new JSONObject();
		try {
			Long serverId = Long.parseLong(request.getParameter("SERVERID").toString());
			Long currentId = Long.parseLong(request.getParameter("CURRENTPRIMARYID").toString());
			data.put("isDelete",changePrimarySDMServer(serverId,currentId));
			data.put("status", true);
		}
		catch(Exception e) 
		{
			log.log(Level.WARNING,e.getMessage(),e);
		}
		return data;
	}
	/**
	 * Fetches the rows for serverId and currentId plus every primary-sdms row. It demotes the primary to
	 * secondary-sdms and promotes the row whose SERVERID is currentId, committing both in one
	 * update. Returns false when nothing matched.
	 */
	public static boolean changePrimarySDMServer(Long serverId,Long currentId) throws Exception {
		boolean isChanged = false;
		Criteria cr = new Criteria(new Column("Ptrx_ServerInfo","SERVERID"),serverId,QueryConstants.EQUAL).or(new Criteria(new Column("Ptrx_ServerInfo","SERVERID"),currentId,QueryConstants.EQUAL)).or(new Criteria(new Column("Ptrx_ServerInfo", "SERVER_TYPE"),"primary-sdms",QueryConstants.EQUAL));
		DataObject dob = PersistenceHandler.getObjects("Ptrx_ServerInfo", cr);
		// Demotion runs before promotion. If currentId is already the primary, the same row is
		// first set to secondary-sdms and then back to primary-sdms, so it stays primary.
		if(!dob.isEmpty()) {
			Row row = dob.getRow("Ptrx_ServerInfo" , new Criteria(new Column("Ptrx_ServerInfo", "SERVER_TYPE"),"primary-sdms",QueryConstants.EQUAL));
			row.set("SERVER_TYPE", "secondary-sdms");
			dob.updateRow(row);
			row = dob.getRow("Ptrx_ServerInfo" , new Criteria(new Column("Ptrx_ServerInfo", "SERVERID"), currentId,QueryConstants.EQUAL));
			row.set("SERVER_TYPE", "primary-sdms");
			dob.updateRow(row);
			// Both role changes are saved in the single update of this DataObject, so the table is
			// never left with two primaries or none by this method alone.
			PersistenceHandler.update(dob);
			isChanged = true;
		}
		return isChanged;
	}
	/**
	 * Promotes the node this process runs on. The current primary's id comes from the table and
	 * this node's id comes from ServerUtil. Failures are only logged.
	 */
	public static void makeCurrentServerPrimary(){
		try {
			Long serverId = SingleDBMultiServer.getPrimaryServerId();
			Long currentId = ServerUtil.getServerId();
			changePrimarySDMServer(serverId,currentId);
		}
		catch (Exception e) {
			log.log(Level.WARNING,e.getMessage(),e);
		}
	}
	/**
	 * Soft-deletes the node named by SERVERID. A null or empty parameter returns an empty object
	 * without touching the database. The audit entry, carrying the caller's IP, is written only
	 * when the delete reports status true.
	 */
	public static JSONObject deleteSecondarySDMServer(HttpServletRequest request) throws Exception {
		JSONObject data = new JSONObject();
		String servid = request.getParameter("SERVERID");
		if(servid != null && !"".equals(servid)) {
			data =deleteSecondarySDMServer(Long.valueOf(servid).longValue());
			if(data.has("status") && data.getBoolean("status")) {
				PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.AddAccountAction.NA"), I18NUtil.getMsg("java.AddAccountAction.NA"), I18NUtil.getMsg("java.AddAccountAction.NA"), ClientUtil.getRemoteIPAddress(request) , I18NUtil.getMsg("java.audit.sdbms.node.deleted") );
			}
		}
		return data;
	}

	/**
	 * Deletion is soft: OPERATIONS becomes "disabled,deleted", which hides the row from
	 * getAllServerData and getAllNodeNames and makes it visible to getAllDeletedAppNodesData and
	 * restoreDeletedAppNode.
	 */
	public static JSONObject deleteSecondarySDMServer(long serverId) {
		JSONObject data = new JSONObject();
		try {
			UpdateQueryImpl qObj = new UpdateQueryImpl("Ptrx_ServerInfo");
			Column critCol = new Column("Ptrx_ServerInfo", "SERVERID");
			Criteria crit = new Criteria(critCol, serverId, QueryConstants.EQUAL);
			qObj.setCriteria(crit);
			qObj.setUpdateColumn("OPERATIONS", "disabled,deleted");
			data.put("status", true);
			data.put("isDelete", true);
			data.put("serverId",serverId);
			PersistenceHandler.persistence.update(qObj);
		}
		catch (Exception e) {
			log.log(Level.WARNING,e.getMessage(),e);
		}
		return data;
	}
	/**
	 * Takes the acting user from the request principal and delegates; an unauthenticated request
	 * has no principal to read.
	 */
	public static JSONObject enableSingleDBMultiServer(boolean enable,HttpServletRequest request) {
		String loginUser = request.getUserPrincipal().getName();
		return enableSingleDBMultiServer(enable, loginUser);
	}
	/**
	 * Sets the SingleDBMultiServer flag in Ptrx_Configuration. It writes only when the stored
	 * value differs, and it writes an audit entry on every call that reaches a branch, even when
	 * nothing changed. "status" is set only when no exception occurs.
	 */
	public static JSONObject enableSingleDBMultiServer(boolean enable,String loginUser) 
	{
		JSONObject data = new JSONObject();
		try
		{
			DataObject dob = PersistenceHandler.getObjects("Ptrx_Configuration", "CONFKEY", "SingleDBMultiServer");
			if(!dob.isEmpty()) 
			{
				Row row = dob.getFirstRow("Ptrx_Configuration");
				String state = (String) row.get("CONFVALUE");
				if(enable) 
				{
					// A null CONFVALUE counts as already set, so nothing is written, yet the
					// response still reports the requested state.
					if(state != null && !"true".equals(state)) 
					{
						row.set("CONFVALUE","true");
						// The row records who made the change. With no login user, USERID falls
						// back to 1 here, while the insert branch below uses 0.
						row.set("USERID", loginUser != null && !"".equals(loginUser)?PersistenceHandler.getUserId(loginUser).toString():1);
						dob.updateRow(row);
						PersistenceHandler.update(dob);
					}
					else 
					{
						log.log(Level.FINE, "[SINGLE DB MULTI SERVER]: Already in enable state");
					}
					data.put("isInEnabedState",true);
					PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.AddAccountAction.NA"),I18NUtil.getMsg("java.AddAccountAction.NA"), I18NUtil.getMsg("java.AddAccountAction.NA"), AuditConstants.singleDBMultiServerModified, I18NUtil.getMsg("java.audit.sdbms.enable"));
				}
				else 
				{
					if(state != null && !"false".equals(state)) 
					{
						row.set("CONFVALUE","false");
						row.set("USERID", loginUser != null && !"".equals(loginUser)?PersistenceHandler.getUserId(loginUser).toString():1);
						dob.updateRow(row);
						PersistenceHandler.update(dob);
						// Disabling also clears the "enabled" state of the rows matched by the
						// primary-sdms criterion, setting them to "disabled,". This runs only when
						// a login user is known.
						if(loginUser != null && !"".equals(loginUser)) {
							Criteria crit = new Criteria(new Column("Ptrx_ServerInfo", "SERVER_TYPE"), "primary-sdms", 1);
							DataObject dataObject = PersistenceHandler.getObjects("Ptrx_ServerInfo", crit);
							if(!dataObject.isEmpty()) {
								Iterator<Row> itr = dataObject.getRows("Ptrx_ServerInfo");
								while(itr.hasNext()) {
									Row serdatarow=itr.next();
									// Only an exact "enabled" value is rewritten; other OPERATIONS
									// values such as "disabled" are left as they are.
									if("enabled".equals(serdatarow.get("OPERATIONS").toString())) {
										serdatarow.set("OPERATIONS","disabled,");
										dataObject.updateRow(serdatarow);
									}
								}
								PersistenceHandler.update(dataObject);
							}
						}
					}
					else 
					{
						log.log(Level.FINE, "[SINGLE DB MULTI SERVER]: Already in disable state");
					}
					data.put("isInEnabedState",false);
					PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.AddAccountAction.NA"),I18NUtil.getMsg("java.AddAccountAction.NA"), I18NUtil.getMsg("java.AddAccountAction.NA"), AuditConstants.singleDBMultiServerModified, I18NUtil.getMsg("java.audit.sdbms.disable"));
				}
			}
			else 
			{
				// When no config row exists, one is created with CONFVALUE "true" and the response
				// reports enabled, whatever value enable had.
				Row row = new Row("Ptrx_Configuration");
				row.set("CONFVALUE","true");
				row.set("CONFKEY","SingleDBMultiServer");
				row.set("USERID", loginUser != null && !"".equals(loginUser)?PersistenceHandler.getUserId(loginUser).toString():0);
				dob.addRow(row);
				PersistenceHandler.update(dob);
				data.put("isInEnabedState",true);
				PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.AddAccountAction.NA"),I18NUtil.getMsg("java.AddAccountAction.NA"), I18NUtil.getMsg("java.AddAccountAction.NA"), AuditConstants.singleDBMultiServerModified, I18NUtil.getMsg("java.audit.sdbms.enable"));
			}
			data.put("status",true);
		}
		catch (Exception e)
		{
			log.log(Level.WARNING,e.getMessage(),e);
		}
		return data;
	}
	/**
	 * A node is alive when its TIMESTAMP is less than three minutes old. For example, a gap of
	 * 150000 ms gives 2 minutes and is alive, while 200000 ms gives 3 and is not. Any failure,
	 * including an unknown hostname, gives false.
	 */
	public static boolean checkServerStatus(String hostname) {
		boolean isActive = false;
		Long queryStartTime = null;
		try {
			Criteria crit = new Criteria(new Column("Ptrx_ServerInfo", "SERVER_DNS"), hostname, QueryConstants.EQUAL);
			DataObject dob = PersistenceHandler.getObjects("Ptrx_ServerInfo", crit);
			Row row = dob.getRow("Ptrx_ServerInfo");
			queryStartTime = (Long) row.getLong("TIMESTAMP");	
			Long timestamp = System.currentTimeMillis();
			long timediff = timestamp-queryStartTime;
			// Any gap under three minutes already passes the day and hour tests; the minute test
			// on the next line decides the result.
			if(((timediff)/(1000*60*60*24)) == 0 && ((timediff)/(1000*60*60) == 0)) {
				// Integer division truncates toward zero, so a timestamp up to 59999 ms in the
				// future still gives 0 minutes and counts as alive.
				if(((timediff)/(1000*60)<3) && ((timediff)/(1000*60)>=0)) {
					isActive = true;
				}
			}
		}
		catch(Exception ex) {
			log.log( Level.FINEST, "Error while fetching server status", ex ); 
		}
		return isActive;
	}

	/**
	 * Maps SERVERID to SERVER_DNS for the rows matched by the SERVER_TYPE criterion on "sdms". The
	 * map is empty when there are no rows or when the query fails.
	 */
	public static JSONObject getAllAppNodeDNS() {
		JSONObject data = new JSONObject();
		try
		{
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Ptrx_ServerInfo"));
			selectQuery.addSelectColumn(new Column("Ptrx_ServerInfo", "*"));
			selectQuery.addSortColumn(new SortColumn("Ptrx_ServerInfo", "SERVERID", true));
			Criteria criteria = new Criteria(Column.getColumn("Ptrx_ServerInfo", "SERVER_TYPE"),"sdms",22);
			selectQuery.setCriteria(criteria);
			DataObject dob = PersistenceHandler.persistence.get(selectQuery);
			if(!dob.isEmpty()) 
			{
				Iterator<Row> itr = dob.getRows("Ptrx_ServerInfo");
				while(itr.hasNext()) 
				{
					Row serverData = itr.next();
					data.put(serverData.get("SERVERID").toString(),serverData.get("SERVER_DNS").toString());
				}
			}
		}
		catch(Exception exp)
		{
			log.log( Level.FINEST, "Exception", exp);
		}
		return data;
	}
	/**
	 * Returns the node's SERVER_DNS, or "" when the id is unknown or the lookup fails.
	 */
	public static String getNodeDNS(Long serverId) {
		String nodeDNS = "";
		try
		{
			Criteria crit = new Criteria(new Column("Ptrx_ServerInfo", "SERVERID"), serverId, QueryConstants.EQUAL);
			DataObject dob = PersistenceHandler.getObjects("Ptrx_ServerInfo", crit);
			Row row = dob.getRow("Ptrx_ServerInfo");
			nodeDNS = row.getString("SERVER_DNS");
		}
		catch(Exception exp)
		{
			log.log( Level.FINEST, "Exception", exp);
		}
		return nodeDNS;
	}
	/**
	 * Reverse of getNodeDNS. It returns null rather than throwing when no row has that DNS.
	 */
	public static Long getServerIdByDns(String hostname) {
		Long serverId = null;
		try
		{
			Criteria crit = new Criteria(new Column("Ptrx_ServerInfo", "SERVER_DNS"), hostname, QueryConstants.EQUAL);
			DataObject dob = PersistenceHandler.getObjects("Ptrx_ServerInfo", crit);
			Row row = dob.getRow("Ptrx_ServerInfo");
			serverId=row.getLong("SERVERID");
		}
		catch(Exception exp)
		{
			log.log( Level.FINEST, "Exception", exp);
		}
		return serverId;
	}
	/**
	 * Lists every row that has a SERVER_TYPE and no "deleted" marker, with role flags for the UI.
	 * A row with null OPERATIONS throws into the catch, making the result null, as does an empty
	 * table.
	 */
	public static JSONArray getAllNodeNames(){
		try {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Ptrx_ServerInfo"));
			selectQuery.addSelectColumn(new Column("Ptrx_ServerInfo", "*"));
			selectQuery.addSortColumn(new SortColumn("Ptrx_ServerInfo", "SERVERID", true));
			DataObject dob = PersistenceHandler.persistence.get(selectQuery);
			if (dob.isEmpty()) {
				return null;
			}
			JSONArray data = new JSONArray();
			Iterator<Row> itr = dob.getRows("Ptrx_ServerInfo");
			while(itr.hasNext()) {
				JSONObject rowData = new JSONObject();
				Row serverData = itr.next();
				boolean isdeleted = serverData.get("OPERATIONS").toString().contains("deleted");
				if(serverData.get("SERVER_TYPE") != null 
						&& isdeleted == false) {
					if(serverData.get("SERVER_ALIAS")!= null) {
						rowData.put("hostname",serverData.get("SERVER_ALIAS"));
					}
					else {
						rowData.put("hostname",serverData.get("SERVER_DNS"));
					}
					rowData.put("serverId",serverData.get("SERVERID").toString());
					if("primary-sdms".equals(serverData.get("SERVER_TYPE"))) {
						rowData.put("isPrimary", true);
					}
					else {
						rowData.put("isPrimary", false);
					}
					if("secondary-sdms".equals(serverData.get("SERVER_TYPE"))) {
						rowData.put("isSecondary", true);
					}
					else {
						rowData.put("isSecondary", false);
					}
					data.put(rowData);
				}
			}
			return data;
		} catch (Exception e) {
			log.log(Level.WARNING,e.getMessage(),e);
		}
		return null;	}
	/**
	 * Resolves a name to a SERVERID, trying SERVER_ALIAS first and then SERVER_DNS. The alias set
	 * by changeNodeName therefore wins if it equals another node's DNS. Returns null when neither
	 * matches.
	 */
	public static Long getServerId(String hostname)
	{
		Long serverId = null;
		try
		{
			Criteria crit = new Criteria(new Column("Ptrx_ServerInfo", "SERVER_ALIAS"), hostname, QueryConstants.EQUAL);
			DataObject dob = PersistenceHandler.getObjects("Ptrx_ServerInfo", crit);
			if(dob.isEmpty()) 
			{
				Criteria criteria = new Criteria(new Column("Ptrx_ServerInfo", "SERVER_DNS"), hostname, QueryConstants.EQUAL);
				dob = PersistenceHandler.getObjects("Ptrx_ServerInfo", criteria);
			}
			if(!dob.isEmpty()) 
			{
				Row row = dob.getRow("Ptrx_ServerInfo");
				serverId = (Long) row.getLong("SERVERID");
			}
		}
		catch (Exception e) 
		{
			log.log(Level.WARNING,e.getMessage(),e);
		}
		return serverId;
	}
	
	/**
	 * Same three-minute heartbeat rule as the hostname overload, keyed by SERVERID instead of DNS.
	 */
	public static boolean checkServerStatus(Long serverId)
	{
		boolean isActive = false;
		Long queryStartTime = null;
		try {
			Criteria crit = new Criteria(new Column("Ptrx_ServerInfo", "SERVERID"), serverId, QueryConstants.EQUAL);
			DataObject dob = PersistenceHandler.getObjects("Ptrx_ServerInfo", crit);
			Row row = dob.getRow("Ptrx_ServerInfo");
			queryStartTime = (Long) row.getLong("TIMESTAMP");
			Long timestamp = System.currentTimeMillis();
			long timediff = timestamp-queryStartTime;
			if(((timediff)/(1000*60*60*24)) == 0 && ((timediff)/(1000*60*60) == 0)){
				if(((timediff)/(1000*60)<3) && ((timediff)/(1000*60)>=0)){
					isActive = true;
				}
			}
		}
		catch(Exception ex) 
		{
			log.log( Level.FINEST, "Error while fetching server status", ex ); 
		}
		return isActive;
	}
	/**
	 * Returns null when no primary-sdms row exists or the lookup fails. makeCurrentServerPrimary
	 * passes this value straight on.
	 */
	public static Long getPrimaryServerId() {
		Long primaryServerId = null;
		try{
			Criteria crit = new Criteria(new Column("Ptrx_ServerInfo", "SERVER_TYPE"),"primary-sdms",QueryConstants.EQUAL);
			DataObject dob = PersistenceHandler.getObjects("Ptrx_ServerInfo", crit);
			Row row = dob.getRow("Ptrx_ServerInfo");
			primaryServerId = Long.valueOf(row.get("SERVERID").toString());
		}catch (Exception e) 
		{
			log.log(Level.WARNING,e.getMessage(),e);
		}
		return primaryServerId;
	}

	/**
	 * Returns "" when no primary row exists or the lookup fails.
	 */
	public static String getPrimaryServerDNS() {
		String primaryServerDNS = "";
		try{
			Criteria crit = new Criteria(new Column("Ptrx_ServerInfo", "SERVER_TYPE"),"primary-sdms",QueryConstants.EQUAL);
			DataObject dob = PersistenceHandler.getObjects("Ptrx_ServerInfo", crit);
			Row row = dob.getRow("Ptrx_ServerInfo");
			primaryServerDNS = row.get("SERVER_DNS").toString();
		}catch (Exception e) 
		{
			log.log(Level.WARNING,e.getMessage(),e);
		}
		return primaryServerDNS;
	}

	/**
	 * Overwrites OPERATIONS entirely, so enabling or disabling a soft-deleted node also removes
	 * its "deleted" marker. An unknown SERVERID returns an empty object.
	 */
	public static JSONObject enableDisableNode(boolean enable,HttpServletRequest request)
	{
		JSONObject data = new JSONObject();
		try
		{
			Long serverId = Long.parseLong(request.getParameter("SERVERID").toString());
			Criteria criteria = new Criteria(new Column("Ptrx_ServerInfo", "SERVERID"), serverId, QueryConstants.EQUAL);
			DataObject dob = PersistenceHandler.getObjects("Ptrx_ServerInfo", criteria);
			if(!dob.isEmpty()) 
			{
				Row row = dob.getRow("Ptrx_ServerInfo");
				if(enable) 
				{
					row.set("OPERATIONS", "enabled");
					data.put("isNodeEnable",true);
				}
				else 
				{
					row.set("OPERATIONS", "disabled");
					data.put("isNodeEnable",false);
				}
				dob.updateRow(row);
				PersistenceHandler.update(dob);
				data.put("status",true);
				data.put("serverId", serverId);
			}
		}
		catch (Exception e) 
		{
			log.log(Level.WARNING,e.getMessage(),e);
		}
		return data;
	}
	/**
	 * True when OPERATIONS contains "enabled". An unknown id or a failed query gives false.
	 */
	public static boolean isNodeEnabled(Long serverId){
		boolean isNodeEnabled = false;
		
		try {
			Criteria criteria = new Criteria(new Column("Ptrx_ServerInfo", "SERVERID"), serverId, QueryConstants.EQUAL);
			DataObject dob = PersistenceHandler.getObjects("Ptrx_ServerInfo", criteria);
			if(!dob.isEmpty()) {
				Iterator<Row> itr = dob.getRows("Ptrx_ServerInfo");
				while(itr.hasNext()) {
					Row serverData = itr.next();
						isNodeEnabled = serverData.get("OPERATIONS").toString().contains("enabled");
				}
			}
		}
		
		catch(Exception e) {
			log.log(Level.WARNING,e.getMessage(),e);
		}
		return isNodeEnabled;
	}
	/**
	 * Sets SERVER_ALIAS, which the listings prefer over SERVER_DNS as the displayed hostname.
	 * SERVERID is parsed outside the try, so a non-numeric value throws to the caller.
	 */
	public static JSONObject changeNodeName(HttpServletRequest request) {
		JSONObject data = new JSONObject();
		Long serverId = Long.parseLong(request.getParameter("SERVERID"));
		String newServerName = request.getParameter("SERVERNAME");
		UpdateQueryImpl qObj = new UpdateQueryImpl("Ptrx_ServerInfo");
		Column critCol = new Column("Ptrx_ServerInfo", "SERVERID");
		Criteria crit = new Criteria(critCol,serverId, QueryConstants.EQUAL);
		try {
			qObj.setCriteria(crit);
			qObj.setUpdateColumn("SERVER_ALIAS",newServerName);
			PersistenceHandler.persistence.update(qObj);
		}
		catch(Exception excep) {
			excep.printStackTrace();
		}
		data.put("status",true);
		data.put("serverId", serverId);
		return data;
	}

	/**
	 * Maps SERVERID to the stored STATUS text written by updateServerStatus. In org.json, putting
	 * a null value removes the key, so nodes without a STATUS are absent from the map.
	 */
	public static JSONObject getAllAppNodeStatus() 
	{
		JSONObject data = new JSONObject();
		try
		{
			Criteria criteria = new Criteria(Column.getColumn("Ptrx_ServerInfo", "SERVER_TYPE"),"sdms",22);
			DataObject dob = PersistenceHandler.getObjects("Ptrx_ServerInfo", criteria);
			if(!dob.isEmpty()) 
			{
				Iterator<Row> itr = dob.getRows("Ptrx_ServerInfo");
				while(itr.hasNext()) 
				{
					Row serverData = itr.next();
					data.put(serverData.get("SERVERID").toString(),serverData.get("STATUS"));
				}
			}
		}
		catch(Exception excep)
		{
			log.log( Level.FINEST, "Exception", excep);
		}
		return data;
	}
	/**
	 * Heartbeat writer: stamps the current time on every row with this SERVER_DNS. It must keep
	 * running at intervals under three minutes for checkServerStatus to see the node as alive.
	 */
	public static void updateTimeStamp(String serverDNS) 
	{
		Long timestampnow = System.currentTimeMillis();
		try {
			UpdateQueryImpl qObj = new UpdateQueryImpl("Ptrx_ServerInfo");
			Column critCol = new Column("Ptrx_ServerInfo", "SERVER_DNS");
			Criteria crit = new Criteria(critCol,serverDNS, QueryConstants.EQUAL);
			qObj.setCriteria(crit);
			qObj.setUpdateColumn("TIMESTAMP",timestampnow);
			PersistenceHandler.persistence.update(qObj);
		}
		catch(Exception exception) {
			log.log(Level.FINEST, "Exception", exception);
		}
	}

	/**
	 * Stores STATUS for the rows matching a DNS; failures are logged at FINEST only.
	 */
	public static void updateServerStatus(String serverDNS,String status) {
		try {
			UpdateQueryImpl qObj = new UpdateQueryImpl("Ptrx_ServerInfo");
			Column critCol = new Column("Ptrx_ServerInfo", "SERVER_DNS");
			Criteria crit = new Criteria(critCol,serverDNS, QueryConstants.EQUAL);
			qObj.setCriteria(crit);
			qObj.setUpdateColumn("STATUS",status);
			PersistenceHandler.persistence.update(qObj);
		}
		catch(Exception exception) {
			log.log(Level.FINEST, "Exception", exception);
		}
	}
	/**
	 * Same as the DNS overload, but selects the row by SERVERID.
	 */
	public static void updateServerStatus(Long serverId,String status) {
		try {
			UpdateQueryImpl qObj = new UpdateQueryImpl("Ptrx_ServerInfo");
			Column critCol = new Column("Ptrx_ServerInfo", "SERVERID");
			Criteria crit = new Criteria(critCol,serverId, QueryConstants.EQUAL);
			qObj.setCriteria(crit);
			qObj.setUpdateColumn("STATUS",status);
			PersistenceHandler.persistence.update(qObj);
		}
		catch(Exception exception) {
			log.log(Level.FINEST, "Exception", exception);
		}
	}

	/**
	 * Builds a SERVERID-to-"Online"/"Offline" map from live heartbeats rather than from the stored
	 * STATUS. Each node costs two lookups: a liveness check and a reverse DNS-to-id lookup.
	 */
	public static JSONObject updateNodeStatusMap() {
		JSONObject data = new JSONObject();
		JSONObject serverDNSObj = getAllAppNodeDNS();
		// When getAllAppNodeDNS returns an empty object, org.json's names() gives null and the
		// next line throws out of this method.
		JSONArray serverNames = serverDNSObj.names();
		int length = serverNames.length();
		for(int i=0;i<length;i++) {
			String serverName = serverDNSObj.getString(serverNames.getString(i));
			boolean isalive = checkServerStatus(serverName);
			if(isalive) {
				data.put(getServerIdByDns(serverName).toString(),"Online");
			}
			else {
				data.put(getServerIdByDns(serverName).toString(),"Offline");
			}
		}
		return data;
	}
	/**
	 * Lists the soft-deleted sdms nodes for restore. Unlike getAllServerData, serverId has no
	 * prefix here, and nodenum is a 1-based count in fetch order rather than the SERVERID.
	 */
	public static JSONArray getAllDeletedAppNodesData() 
	{
		try 
		{
			int nodecount=0;
			DataObject dob = PersistenceHandler.getObjects("Ptrx_ServerInfo",null);
			if (dob.isEmpty()) 
			{
				return null;
			}
			JSONArray data = new JSONArray();
			Iterator<Row> itr = dob.getRows("Ptrx_ServerInfo");
			Long aliveOn = null;
			while(itr.hasNext()) 
			{
				JSONObject rowData = new JSONObject();
				Row serverData = itr.next();
				if(serverData.get("SERVER_TYPE") != null && serverData.get("SERVER_TYPE").toString().contains("sdms") && serverData.get("OPERATIONS").toString().contains("deleted"))
				{
					if(serverData.get("SERVER_ALIAS")!= null) 
					{
						rowData.put("hostname",serverData.get("SERVER_ALIAS"));
					}
					else 
					{
						rowData.put("hostname",serverData.get("SERVER_DNS"));
					}
					rowData.put("serverDNS",serverData.get("SERVER_DNS"));
					rowData.put("version","V"+serverData.get("SERVER_VERSION".toString()));
					rowData.put("serverId",serverData.get("SERVERID").toString());
					rowData.put("typeid","sdmsType_"+serverData.get("SERVERID").toString());
					if(serverData.get("TIMESTAMP") != null) 
					{
						aliveOn = Long.valueOf(serverData.get("TIMESTAMP").toString());
						rowData.put("lastActiveOn", aliveOn);
					}
					// With three deleted rows fetched, nodenum takes the values 1, 2 and 3
					// whatever their SERVERIDs are.
					nodecount++;
					rowData.put("nodenum",nodecount);
					data.put(rowData);
				}
			}
			return data;
		} 
		catch (Exception e) 
		{
			log.log(Level.WARNING,e.getMessage(),e);
		}
		return null;
	}
	
	/**
	 * Takes a comma-separated SERVERID list, such as "4,7", and sets each row's OPERATIONS to
	 * "disabled". Restored nodes return disabled and must be enabled separately.
	 */
	public static JSONObject restoreDeletedAppNode(HttpServletRequest request) {
		JSONObject data = new JSONObject();
		try {
			String serverId = request.getParameter("SERVERID");
			String[] serverIdlist = serverId.split(",");
			// One update object is reused, and each pass replaces its criteria before running. A
			// bad id partway through leaves the earlier ids restored and skips the status flags
			// and the audit.
			UpdateQueryImpl qObj = new UpdateQueryImpl("Ptrx_ServerInfo");
			int length = serverIdlist.length;
			for(int i=0;i<length;i++) {
				Long servId = Long.valueOf(serverIdlist[i]);
				Column critCol = new Column("Ptrx_ServerInfo", "SERVERID");
				Criteria crit = new Criteria(critCol,servId, QueryConstants.EQUAL);
				qObj.setCriteria(crit);
				qObj.setUpdateColumn("OPERATIONS","disabled");
				PersistenceHandler.persistence.update(qObj);
			}
			data.put("status", true);
			data.put("isRestored", true);
			PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.AddAccountAction.NA"), I18NUtil.getMsg("java.AddAccountAction.NA"), I18NUtil.getMsg("java.AddAccountAction.NA"), ClientUtil.getRemoteHost(request),AuditConstants.sdbmsNodeRestored);
		}
		catch (Exception e) 
		{
			log.log(Level.WARNING,e.getMessage(),e);
		}
		return data;
	}
}
