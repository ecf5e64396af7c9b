/*
 * Keeps the server-side records for password agents that run on managed resources. Change and
 * verify requests for ordinary accounts, and service-account password changes, wait as rows in
 * Ptrx_AgentOperation and Ptrx_SAAgentOperation. When an agent polls, those rows are returned as
 * "#___#"-joined strings and marked PROCESSING. When the agent reports back, the completion
 * methods update the user and schedule notification rows, write audits and password history, and
 * delete or complete the queued rows. Agent identity, liveness and schedule live in
 * Ptrx_AgentAuthTokenMapping, Ptrx_AgentPingStatus and Ptrx_ResourceAgentPort; account discovery
 * sync uses Ptrx_AgentAccountSync and Ptrx_AutoAccAddition, and the agent key with its expiry
 * timer lives in Ptrx_Configuration. The one piece of in-memory state is the static passwd map,
 * which addPasswordProps fills and resetPasswordCompletion reads, so a handler instance must exist
 * before either is used.
 */
package com.adventnet.passtrix;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.passtrix.agent.AgentUtil;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.PasswordAccessTimerTaskUtil;
import com.adventnet.passtrix.client.util.SQLPasswordUtil;
import com.adventnet.passtrix.discovery.DiscoveryUtils;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.integrations.ads.ADSIntegrationUtil;
import com.adventnet.passtrix.pki.PKIDataProcessor;
import com.adventnet.passtrix.pki.mapping.util.PKIDataIntegrationUtil;
import com.adventnet.passtrix.tasks.AgentKeyDeletionTask;
import com.adventnet.passtrix.tasks.PasswordActionNotify;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PasswordGenerator;
import com.adventnet.passtrix.utils.ServiceAccountReset;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.sql.Connection;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Nearly every method is static and works only through PersistenceHandler and the database. The
 * only instance methods are the three that touch the static passwd map.
 */
public class AgentPasswordResetHandler {

	/**
	 * Pending change-password details keyed by account id, read with the keys "Account",
	 * "HostName", "NewPassword", "Notes", "LoginName", "IpAddress", "OldPassword" and
	 * "pviewStatus". Because the field is static, every handler instance shares the same entries.
	 */
	private static HashMap<Long, Properties> passwd = null;
	
	private static final Logger LOGGER=Logger.getLogger(AgentPasswordResetHandler.class.getName());
	
	/**
	 * The map is created only while it is still null, so building another handler keeps the
	 * entries already stored rather than clearing them.
	 */
	public AgentPasswordResetHandler(){
		if(passwd == null){
			passwd = new HashMap<Long, Properties>();
		}
	}

	/**
	 * Finishes a service-account change reported by an agent. It finds the Ptrx_SAAgentOperation
	 * row for the account and resource, moves it from PROCESSING to COMPLETE, and on success
	 * writes a resource audit naming the host, the service and, when the row asked for a restart,
	 * whether the restart worked. A failed reset gets no audit. If no row exists, loginName and
	 * ipAddress stay null in the audit and the restart text is left out. Exceptions are printed
	 * and swallowed, so callers never see a failure.
	 */
	public static void resetSAPasswordCompletion(long resId, long accId,boolean success,boolean restart,String serviceName){
		String loginName = null; 
		String ipAddress = null;
		try{
			boolean isRestartService = false;
			Criteria cr = new Criteria(new Column("Ptrx_SAAgentOperation","ACCOUNTID"),accId,QueryConstants.EQUAL);
			cr = cr.and(new Criteria(new Column("Ptrx_SAAgentOperation","RESOURCEID"),resId,QueryConstants.EQUAL));
			DataObject dObj = PersistenceHandler.getObjects("Ptrx_SAAgentOperation", cr );
			if(dObj.containsTable("Ptrx_SAAgentOperation")){
				Row row = dObj.getFirstRow("Ptrx_SAAgentOperation");
				loginName = (String)row.get("LOGINNAME");
				ipAddress = (String)row.get("IPADDRESS");
				String operationStatus = (String)row.get("OPERATIONSTATUS");
				// This unboxing throws a NullPointerException if ISRESTARTSERVICE is null; the
				// outer catch then stops the method before any status change or audit.
				isRestartService = (Boolean)row.get("ISRESTARTSERVICE");
				// Only a row the agent has already fetched is completed. A TRIGGERED row that no
				// poll has picked up yet keeps its status.
				if("PROCESSING".equals(operationStatus)){
					row.set("OPERATIONSTATUS", "COMPLETE" );
					dObj.updateRow(row);
					PersistenceHandler.update(dObj);
				}
			}
			if(success){
				String resName = PersistenceHandler.getResourceName( resId );
				String accountName = PMPUtils.getAccountName( accId );
				String auditMessageReason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.ServiceAccountReset.Hostname__resourceName" ,new String[]{resName});
				auditMessageReason += I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.ServiceAccountReset._Servicename_")+serviceName;
				// The restart outcome reported by the agent is used only when the stored request
				// asked for a restart; otherwise the restart flag is ignored.
				if(isRestartService){
					if(restart){
						auditMessageReason +=" "+I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.ServiceAccountReset.restart_success");
					}else{
						auditMessageReason +=" "+I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.ServiceAccountReset.restart_failed");
					}
				}
				auditMessageReason += " " + I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.ServiceAccountReset.processed_by_agent") ;
				PersistenceHandler.resourceAudit(resName, accountName, loginName, ipAddress, AuditConstants.serviceAccountPasswordChanged, auditMessageReason);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

/**
 * Returns the ordinary agent operations queued for a resource's accounts, one string per operation
 * in the form type#___#loginName#___#password#___#accountId, and marks each returned row
 * PROCESSING. There is no status filter, so a row already marked PROCESSING is returned again on
 * the next poll until a completion method deletes it. On any exception the entries collected so
 * far are returned.
 */
public static ArrayList<String> getAgentOperationDetails(long resourceId){
	ArrayList<String> toRet=new ArrayList<String>();
	try {
		Table table = new Table("Ptrx_AgentOperation");
		// The batch size comes from the account.limit system property, defaulting to 1. A value
		// that is not a number throws here, the catch logs it, and an empty list is returned.
		int range=Integer.parseInt(System.getProperty("account.limit","1"));
		SelectQuery query = new SelectQueryImpl(table);
		String[] joinCol1In = {"ACCOUNTID"};
		String[] joinCol2In = {"ACCOUNTID"};

		query.addSelectColumn(new Column( "Ptrx_AgentOperation", "ACCOUNTID" ));
		query.addSelectColumn(new Column( "Ptrx_AgentOperation", "OPERATIONTYPE" ));
		query.addSelectColumn(new Column( "Ptrx_AgentOperation", "TMPPASSWORD" ));
		query.addSelectColumn(new Column( "Ptrx_AgentOperation", "OPERATION_ID" ));
		Join agentOperationJoin = new Join( "Ptrx_AgentOperation", "Ptrx_Account", joinCol1In, joinCol2In, Join.INNER_JOIN );
		// Sorting OPERATIONTYPE ascending puts CHANGEPASSWORD before VERIFYPASSWORD, so with the
		// default limit of 1 a pending change is handed out ahead of a pending verify for the same
		// resource.
		SortColumn sCol= new SortColumn(new Column( "Ptrx_AgentOperation", "OPERATIONTYPE" ),true);
		query.addJoin(agentOperationJoin);
		query.addSortColumn(sCol);
		// Limits the result to the first range rows of the sorted join, starting at 1.
		query.setRange(new Range(1,range)); 
		
		Column critCol = new Column("Ptrx_Account", "RESOURCEID");
		Criteria crit = new Criteria(critCol, resourceId, QueryConstants.EQUAL);
		query.setCriteria(crit);		
			
		DataObject agentOperationDO =  PersistenceHandler.persistence.get(query);
		Iterator it = agentOperationDO.getRows("Ptrx_AgentOperation");
		while(it.hasNext()){			
			Row row = (Row)it.next();
			Long id = (Long)row.get("ACCOUNTID");
			String userName = PMPUtils.getAccountName(id);
			String operationType = (String)row.get("OPERATIONTYPE");
			String pass = (String)row.get("TMPPASSWORD");
			// A verify request sends the account's current stored password, looked up through its
			// password id, rather than the TMPPASSWORD column, which holds the new value for
			// change requests.
			if("VERIFYPASSWORD".equals(operationType)){
				pass = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(id));
			}
			// Example: account 42 with login admin and a queued change gives
			// "CHANGEPASSWORD#___#admin#___#" plus the temporary password plus "#___#42"; the
			// reader splits on the "#___#" separator, so the fields themselves must not contain
			// it.
			toRet.add(operationType + "#___#" + userName + "#___#" + pass + "#___#" + id);
			row.set( "OPERATIONSTATUS", "PROCESSING" );
			agentOperationDO.updateRow(row);
		}
		// All the status changes are saved in one update after the loop. If an exception is thrown
		// earlier, no row is marked, but the strings already built are still returned.
		DataAccess.update(agentOperationDO);
	} catch (Exception e) {
		LOGGER.log(Level.SEVERE,"Exception while fetching agent operations ",e);
	}
	return toRet;
}
 
/**
 * Returns the service-account operations in TRIGGERED state for a resource and marks them
 * PROCESSING. Each entry has six fields: type, account name, stored password, account id, restart
 * flag and domain, for example "SA_CHANGE_PASSWORD#___#svc#___#…#___#42#___#true#___#CORP". Unlike
 * the ordinary queue, TRIGGERED rows leave this list as soon as they are fetched, and no row limit
 * applies.
 */
public static ArrayList<String> getAgentSAOperationDetails(long resourceId){
	ArrayList<String> toRet=new ArrayList<String>();
	try {				
		Criteria cr = new Criteria( new Column("Ptrx_SAAgentOperation", "RESOURCEID"), resourceId, QueryConstants.EQUAL);
		cr = cr.and(new Criteria(new Column("Ptrx_SAAgentOperation", "OPERATIONSTATUS"), "TRIGGERED", QueryConstants.EQUAL));
		DataObject dObj = PersistenceHandler.getObjects("Ptrx_SAAgentOperation", cr);
		Iterator<Row> it = dObj.getRows("Ptrx_SAAgentOperation");
		while(it.hasNext()){			
			Row row = it.next();
			String operationType = (String)row.get("OPERATIONTYPE");
			Long accId = (Long)row.get("ACCOUNTID");
			String accName = PMPUtils.getAccountName(accId);
			String domainName = (String)row.get("DOMAINNAME");
			// A null ISRESTARTSERVICE throws while unboxing; the catch then returns the list
			// without saving any status change.
			boolean isRestart = (Boolean)row.get("ISRESTARTSERVICE");
			String pass = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(accId));
			toRet.add(operationType + "#___#" + accName + "#___#" + pass + "#___#" + accId + "#___#" + isRestart 
					+ "#___#" + domainName);
			row.set( "OPERATIONSTATUS", "PROCESSING" );
			dObj.updateRow(row);
		}
		// The PROCESSING status saved here is the state that resetSAPasswordCompletion later turns
		// into COMPLETE.
		PersistenceHandler.update(dObj);
	} catch (Exception ex) {
		LOGGER.log(Level.SEVERE,"Exception while fetching agent sa operations ",ex);
	}
	return toRet;
}

/** As below, for the resource whose DNS name or address (Ptrx_Resource.IPADDRESS) is dnsName. */
public static Long getAgentScheduleTime(String dnsName){
	// If no resource has this address, a null resource id is passed on and the lookup continues
	// with it.
	return getAgentScheduleTime(dnsName, getResourceIdForDNSName(dnsName));
}

/**
 * Same lookup-then-delegate pattern as the schedule time: the resource id is found by matching the
 * name against Ptrx_Resource.IPADDRESS.
 */
public static boolean getIsOneWayAgent(String resource){
	return getIsOneWayAgent(resource, getResourceIdForDNSName(resource));
}

/**
 * Returns the RESOURCEID of the first Ptrx_Resource row whose IPADDRESS equals the name. It
 * returns null both when nothing matches and when the query fails, so callers cannot tell the two
 * apart.
 */
private static Long getResourceIdForDNSName(String dnsName){
	try {
		DataObject dobj = PersistenceHandler.getObjects("Ptrx_Resource", "IPADDRESS", dnsName);
		return dobj.containsTable("Ptrx_Resource") ? (Long) dobj.getFirstValue("Ptrx_Resource", "RESOURCEID") : null;
	} catch (Exception ex) {
		LOGGER.log(Level.SEVERE, "Exception while fetching the resource of " + dnsName, ex);
		return null;
	}
}

/**
 * Resolves the agent mapped to the resource through Ptrx_AgentAuthTokenMapping, then reads
 * SCHEDULETIME from the first Ptrx_ResourceAgentPort row for that agent. The value is null when no
 * port row exists or on any error. The lookup itself is driven only by resId.
 */
public static Long getAgentScheduleTime(String dnsName, Long resId){
	Long toRet = null;
	try {                
		Long agentId = getAgentIDFromResourceID(resId);
		DataObject obj = null;  
		Table baseTable = new Table("Ptrx_ResourceAgentPort");  
		SelectQuery query = new SelectQueryImpl(baseTable);  

		query.addSelectColumn(new Column("Ptrx_ResourceAgentPort", "RESOURCEID"));
		query.addSelectColumn(new Column("Ptrx_ResourceAgentPort", "AGENT_ID"));
		query.addSelectColumn(new Column("Ptrx_ResourceAgentPort", "SCHEDULETIME"));    

		Criteria critera = new Criteria(new Column("Ptrx_ResourceAgentPort", "AGENT_ID"), agentId, QueryConstants.EQUAL );   
		query.setCriteria(critera);
		obj = PersistenceHandler.persistence.get(query);
		if(obj.containsTable("Ptrx_ResourceAgentPort")){
			Row rw =obj.getRow("Ptrx_ResourceAgentPort");
			toRet = (Long)rw.get("SCHEDULETIME");
		}
	}catch(Exception ex){
		LOGGER.log(Level.SEVERE,"Unable to get agent schedule time ",ex);
	}
	return toRet;
}
 
/**
 * Records an agent heartbeat: the Ptrx_AgentPingStatus row for the agent mapped to this resource
 * gets LASTUPDATETIME set to the current milliseconds, or a new row is inserted. isAgentActive
 * reads this value. Errors are only logged.
 */
public static void updateAgentLastUpdateTime(Long resourceId){
	try {					
		Long agentId = getAgentIDFromResourceID(resourceId);
		Criteria crit = new Criteria(new Column("Ptrx_AgentPingStatus","AGENT_ID"),agentId,QueryConstants.EQUAL);
		DataObject dobj = PersistenceHandler.getObjects("Ptrx_AgentPingStatus", crit);
		if(!dobj.isEmpty()){	
			// Setting the column on the DataObject changes its first Ptrx_AgentPingStatus row,
			// which is the one fetched for this agent.
			dobj.set("Ptrx_AgentPingStatus","LASTUPDATETIME",System.currentTimeMillis());
			PersistenceHandler.update(dobj);
		}else{			
			// The new row is added to a DataObject fetched without criteria and saved through the
			// transactional persistence handle.
			DataObject dataObj = PersistenceHandler.persistenceNT.get("Ptrx_AgentPingStatus", (Criteria)null );
			Row row = new Row("Ptrx_AgentPingStatus");
			row.set("AGENT_ID",agentId);
			row.set("RESOURCEID",resourceId);
			row.set("LASTUPDATETIME",System.currentTimeMillis());
			dataObj.addRow(row);
			PersistenceHandler.persistence.update(dataObj);
		}
	}catch(Exception exp) {
		LOGGER.log(Level.SEVERE,"Unable to update agent last update time ",exp);
	}
}

/**
 * Decides whether the agent serving a resource has pinged recently enough. It joins the port row
 * to the ping row on AGENT_ID, treats SCHEDULETIME as seconds, and compares the age of
 * LASTUPDATETIME in milliseconds with an allowed window. It returns false when either row is
 * missing, because of the inner join, and on any error.
 */
public static boolean isAgentActive(Long resourceId){
	boolean toRet = false;
	try{	
		DataObject obj = null;
		Table baseTable = new Table("Ptrx_ResourceAgentPort");  
		SelectQuery query = new SelectQueryImpl(baseTable);  
		Long agentId = getAgentIDFromResourceID(resourceId);    
		String[] confJoinCol1In = {"AGENT_ID"};
		String[] confJoinCol2In = {"AGENT_ID"};
		query.addSelectColumn(new Column("Ptrx_ResourceAgentPort", "RESOURCEID"));
		query.addSelectColumn(new Column("Ptrx_ResourceAgentPort", "AGENT_ID"));
		query.addSelectColumn(new Column("Ptrx_ResourceAgentPort", "SCHEDULETIME"));
		query.addSelectColumn(new Column("Ptrx_AgentPingStatus", "RESOURCEID"));
		query.addSelectColumn(new Column("Ptrx_AgentPingStatus", "AGENT_ID"));
		query.addSelectColumn(new Column("Ptrx_AgentPingStatus", "LASTUPDATETIME"));
		Join join = new Join( "Ptrx_ResourceAgentPort", "Ptrx_AgentPingStatus", confJoinCol1In, confJoinCol2In, Join.INNER_JOIN );             
		query.addJoin(join);
		Criteria criteria = new Criteria( new Column("Ptrx_ResourceAgentPort","AGENT_ID"), agentId, QueryConstants.EQUAL );    
		query.setCriteria(criteria);       
		obj = PersistenceHandler.persistence.get(query);
		if(obj.containsTable("Ptrx_ResourceAgentPort")){
			// A null SCHEDULETIME or LASTUPDATETIME fails while unboxing; the catch then leaves
			// the result false, so the agent counts as inactive.
			long schTime =(Long)obj.getFirstValue("Ptrx_ResourceAgentPort","SCHEDULETIME");
			long lastUpdateTime = (Long)obj.getFirstValue("Ptrx_AgentPingStatus","LASTUPDATETIME");
			// Long schedules allow twice the interval since the last ping; short ones allow 30 minutes
			if(schTime > 1800L){
				if((System.currentTimeMillis()-lastUpdateTime) < (schTime * 1000L *2L)){
					toRet= true;
				}
			}else{
				if((System.currentTimeMillis()-lastUpdateTime) < (1800000L)){
					toRet= true;
				}
			}
		}
	}catch(Exception ex){
		LOGGER.log(Level.SEVERE,"Unable to determine isAgentActive ",ex);
	}
	return toRet;
}
 
/**
 * Replaces the port row for the named agent: every Ptrx_ResourceAgentPort row for its agent id is
 * deleted, then one new row is written with the given schedule, no port, and ISONEWAYAGENT set to
 * true. Delete and insert are separate calls, so a failed insert leaves the agent with no row; the
 * method then returns false instead of throwing.
 */
public static boolean addAgentScheduleTime(String agent,String schTime,Long addUsrSchTime) throws Exception{
	try {        
		long resourceId = PersistenceHandler.getResourceId(agent,null);
		Long agentId = AgentUtil.getInstance().getAgentId(null, agent);		
		Criteria criteria = new Criteria( new Column( "Ptrx_ResourceAgentPort", "AGENT_ID" ), agentId, QueryConstants.EQUAL);          
		// This removes the old schedule so the agent never has two port rows and the single-row
		// reads elsewhere see only the new one.
		PersistenceHandler.delete(criteria);                       
		DataObject dObj = PersistenceHandler.getNewDO();
		Row row = new Row("Ptrx_ResourceAgentPort");
		row.set("RESOURCEID", resourceId );
		row.set("AGENT_ID", agentId);
		row.set( "PORT", null );
		row.set("SCHEDULETIME", schTime);
		row.set("ISONEWAYAGENT", true);         
		dObj.addRow( row );  
		PersistenceHandler.update(dObj);  
	}catch(Exception e1){
		e1.printStackTrace();
		LOGGER.log(Level.SEVERE,"Unable to add agent schedule time ",e1);
		return false;
	}                
	return true;
}
 
/**
 * Reports whether the agent for the resource is registered as one-way. It joins Ptrx_Resource to
 * Ptrx_ResourceAgentPort on RESOURCEID, filters by the resource's IPADDRESS and the mapped agent
 * id, and returns ISONEWAYAGENT from the first row. The result is false when nothing matches or on
 * error.
 */
public static boolean getIsOneWayAgent(String resource, Long resId){
	boolean toRet = false;
	try {                
		DataObject obj = null;  
		Table baseTable = new Table( "Ptrx_Resource" );  
		Long agentId = getAgentIDFromResourceID(resId);
		SelectQuery query = new SelectQueryImpl(baseTable);  
		String[] confJoinCol1In = {"RESOURCEID"};
		String[] confJoinCol2In = {"RESOURCEID"};	            
		query.addSelectColumn(new Column("Ptrx_ResourceAgentPort", "RESOURCEID"));
		query.addSelectColumn(new Column("Ptrx_ResourceAgentPort", "AGENT_ID"));
		query.addSelectColumn(new Column("Ptrx_ResourceAgentPort", "ISONEWAYAGENT"));
		query.addSelectColumn(new Column("Ptrx_Resource", "RESOURCEID"));
		query.addSelectColumn(new Column("Ptrx_ResourceAgentPort", "AGENT_ID"));
		Join resourceConfJoin = new Join( "Ptrx_Resource", "Ptrx_ResourceAgentPort", confJoinCol1In, confJoinCol2In, Join.INNER_JOIN );             
		query.addJoin(resourceConfJoin);
		Criteria criteria = new Criteria(new Column("Ptrx_Resource", "IPADDRESS"), resource,QueryConstants.EQUAL);
		criteria = criteria.and(new Criteria(new Column("Ptrx_ResourceAgentPort", "AGENT_ID"), agentId,QueryConstants.EQUAL));
		query.setCriteria(criteria);	
		obj = PersistenceHandler.persistence.get(query);	
		if(obj.containsTable("Ptrx_ResourceAgentPort")){
			Row rw =obj.getRow("Ptrx_ResourceAgentPort");
			// A null ISONEWAYAGENT throws while unboxing, and the catch returns false.
			toRet=(Boolean)rw.get("ISONEWAYAGENT");
		}
	}catch (Exception ex) {
		LOGGER.log(Level.SEVERE,"Unable retrive isOneWayAgent ",ex);
		return false;
	}
	return toRet;
}

/**
 * Records the outcome of an agent operation on every schedule-status row for the account, but only
 * rows still waiting are changed: VERIFYPASSWORD moves NOTCHECKED rows and CHANGEPASSWORD moves
 * NOTCHANGED rows. A row that already holds a result keeps it, so the first outcome recorded
 * sticks. Any other operation type changes nothing.
 */
public static void updateAgentScheduleNotification(long accountId, String status,String operationType) {
		Table table = new Table("Ptrx_PMPAgentScheduleStatus");	
		SelectQuery query = new SelectQueryImpl(table);
		query.addSelectColumn(new Column("Ptrx_PMPAgentScheduleStatus", "*" ));
		Criteria crit = new Criteria(new Column("Ptrx_PMPAgentScheduleStatus", "ACCOUNTID"), accountId, QueryConstants.EQUAL);
		query.setCriteria(crit);
		try{
			boolean update = false;
			DataObject scheduleNotificationDO =  PersistenceHandler.persistence.get(query);
			Iterator it = scheduleNotificationDO.getRows("Ptrx_PMPAgentScheduleStatus");
			while(it.hasNext()){			
				Row row = (Row)it.next();
				String schStatus = (String)row.get("SCHEDULE_STATUS");
				if(("VERIFYPASSWORD".equals(operationType) && "NOTCHECKED".equals(schStatus)) ||
						("CHANGEPASSWORD".equals(operationType) && "NOTCHANGED".equals(schStatus))){
					row.set("SCHEDULE_STATUS", status );
					scheduleNotificationDO.updateRow(row);	
					update = true;
				}
			}
			// The database is written only when at least one row changed.
			if(update){
				DataAccess.update(scheduleNotificationDO);	
			}
		}catch(Exception e){
			LOGGER.log(Level.SEVERE,"Exception while updating the AgentScheduleNotification Table",e);
		}
}

/**
 * Overwrites OPERATIONSTATUS with the given text on every notification row for this user, account
 * and operation type. Callers pass localized messages here, not the fixed codes used elsewhere. A
 * row whose status is null throws at the equals call; the catch then logs the error and nothing is
 * saved.
 */
public static void updateAgentUserNotification(String loginName, long accountId, String status,String operationType) {
		Table table = new Table("Ptrx_AgentUserNotification");
		// The user is resolved from the login name before the query is built, so this call sits
		// outside the try block.
		long userId = PersistenceHandler.getUserId(loginName);     
		SelectQuery query = new SelectQueryImpl(table);		
		Column column1 = new Column("Ptrx_AgentUserNotification", "USERID");
		Column column2 = new Column("Ptrx_AgentUserNotification", "ACCOUNTID");
		Column column3 = new Column("Ptrx_AgentUserNotification", "OPERATIONTYPE");
		Column column4 = new Column("Ptrx_AgentUserNotification", "OPERATIONSTATUS");
		query.addSelectColumn(column1);query.addSelectColumn(column2);query.addSelectColumn(column3);query.addSelectColumn(column4);
		Criteria crit = new Criteria(column1, userId, QueryConstants.EQUAL).and(new Criteria(column2, accountId, QueryConstants.EQUAL));
		Criteria crit1 = crit.and(new Criteria(column3, operationType, QueryConstants.EQUAL));
		query.setCriteria(crit1);
		try{
			DataObject userNotificationDO =  PersistenceHandler.persistence.get(query);
			Iterator it = userNotificationDO.getRows("Ptrx_AgentUserNotification");
			while(it.hasNext()){			
				Row row = (Row)it.next();
				String oprStatus = (String)row.get("OPERATIONSTATUS");
				if(!oprStatus.equals(status) ){					
					row.set("OPERATIONSTATUS", status );
					userNotificationDO.updateRow(row);
				}
			}
			DataAccess.update(userNotificationDO);	
		}catch(Exception e){
			LOGGER.log(Level.SEVERE,"Exception while updating the AgentUserNotificationTable ",e);
		}
}
 
/**
 * Deletes the notification rows of every user for this account and operation type.
 */
public static void deleteAgentUserNotification(long accountId,String operationType){
	try{
		Criteria cr = new Criteria( new Column("Ptrx_AgentUserNotification", "ACCOUNTID" ), accountId, QueryConstants.EQUAL).and(new Criteria(new Column("Ptrx_AgentUserNotification","OPERATIONTYPE"), operationType, QueryConstants.EQUAL));
		PersistenceHandler.delete(cr);
	}catch(Exception e){
		LOGGER.log(Level.SEVERE,"Exception while deleting from AgentUserNotificationTable ",e);
	}
}
	
/**
 * Registers a user's request for an agent operation on an account. The user's own row for that
 * account and type ends up NOT_STARTED with the given initiate time, reused if present or inserted
 * if not, and every other user's row for the same account and type becomes DROPPED. Example: users
 * 5 and 7 both have CHANGEPASSWORD rows on account 42; when user 7 calls, row 7 becomes
 * NOT_STARTED and row 5 becomes DROPPED.
 */
public static void addAgentUserNotification(long accountId,long userId, String operationType,Long initiateTime) {
		Table table = new Table("Ptrx_AgentUserNotification");
		SelectQuery query = new SelectQueryImpl(table);		
		Column column1 = new Column("Ptrx_AgentUserNotification", "USERID");
		Column column2 = new Column("Ptrx_AgentUserNotification", "ACCOUNTID");
		Column column3 = new Column("Ptrx_AgentUserNotification", "OPERATIONTYPE");
		Column column4 = new Column("Ptrx_AgentUserNotification", "OPERATIONSTATUS");
		query.addSelectColumn(column1);query.addSelectColumn(column2);query.addSelectColumn(column3);query.addSelectColumn(column4);
		query.addSelectColumn(new Column("Ptrx_AgentUserNotification", "OPERATIONINITIATETIME"));
		Criteria crit = new Criteria(column2, accountId, QueryConstants.EQUAL).and(new Criteria(column3, operationType, QueryConstants.EQUAL));
		Criteria crit1 = crit.and(new Criteria(column1, userId, QueryConstants.EQUAL));
		query.setCriteria(crit1);
		try{
			DataObject userNotificationDO =  PersistenceHandler.persistence.get(query);
			// The rows are filtered in memory with the same criteria, so only rows that match all
			// three conditions are considered.
			Iterator it = userNotificationDO.getRows("Ptrx_AgentUserNotification", crit1);
			if(it.hasNext()){				
				Row row = (Row)it.next();
				row.set("OPERATIONSTATUS", "NOT_STARTED");
				row.set("OPERATIONINITIATETIME",initiateTime);
				userNotificationDO.updateRow(row);
				// The caller's row is saved before the other rows are re-read. The re-query
				// without the user condition then sees it again, and the uId check skips it so it
				// is not dropped.
				DataAccess.update(userNotificationDO);
				query.setCriteria(crit);
				DataObject userNotificationDO1 =  PersistenceHandler.persistence.get(query);
				Iterator it1 = userNotificationDO1.getRows("Ptrx_AgentUserNotification", crit);
				boolean update =false;
				while(it1.hasNext()){				
					Row row1 = (Row)it1.next();
					long uId = (Long)row1.get("USERID");
					if(uId != userId){						
						row1.set("OPERATIONSTATUS", "DROPPED");
						userNotificationDO1.updateRow(row1);
						update = true;
					}
						
				}	
				if(update){
					DataAccess.update(userNotificationDO1);
				}
			}else{
				// There is no row for this user yet: other users' requests are dropped first, then
				// a fresh NOT_STARTED row is inserted for the caller.
				query.setCriteria(crit);
				DataObject userNotificationDO1 =  PersistenceHandler.persistence.get(query);
				Iterator it1 = userNotificationDO1.getRows("Ptrx_AgentUserNotification", crit);
				boolean update =false;
				if(it1.hasNext()){
					while(it1.hasNext()){					
						Row row = (Row)it1.next();  
						long uId = (Long)row.get("USERID");
						if(uId != userId){					
							row.set("OPERATIONSTATUS", "DROPPED");
							userNotificationDO1.updateRow(row);
							update = true;
						}						
					}	
					if(update){
						DataAccess.update(userNotificationDO1);
					}
				}
				DataObject notificationObject = PersistenceHandler.persistenceNT.get("Ptrx_AgentUserNotification", (Criteria) null);
				Row notification = new Row("Ptrx_AgentUserNotification");
				notification.set("ACCOUNTID", accountId);
				notification.set("OPERATIONSTATUS", "NOT_STARTED");
				notification.set("USERID", userId);
				notification.set("OPERATIONTYPE", operationType);
				notification.set("OPERATIONINITIATETIME",initiateTime);
				notificationObject.addRow(notification);
				PersistenceHandler.update(notificationObject);
			}
		}catch(Exception e){
			LOGGER.log(Level.SEVERE,"Exception while adding new entry to AgentUserNotificationTable ",e);
		}
}

/**
 * Counts one user's agent operations of a type that were initiated after local midnight today.
 * With operationStatus NOT_STARTED it counts pending rows. With any other value, that value only
 * selects the branch, and the count covers rows that are neither DROPPED nor NOT_STARTED. Errors
 * return 0.
 */
public static int getNoOfAgentOperation(long userId, String operationType, String operationStatus){
	int toRet = 0;
	Calendar cal = new GregorianCalendar();	
	// Sets the calendar to today's date at 00:00:00. OPERATIONINITIATETIME is compared to this
	// epoch value with a strict greater-than.
	cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE),0, 0, 0);                
	long longTime = cal.getTime().getTime();
	try{
		Column col1 = new Column("Ptrx_AgentUserNotification", "USERID");
		Column col2 = new Column("Ptrx_AgentUserNotification", "OPERATIONTYPE");
		Column col3 = new Column("Ptrx_AgentUserNotification", "OPERATIONINITIATETIME");
		Column col4 = new Column("Ptrx_AgentUserNotification", "OPERATIONSTATUS");
		Criteria crit = new Criteria(col1, userId, QueryConstants.EQUAL).and(new Criteria(col2, operationType, QueryConstants.EQUAL));
		Criteria crit1 = crit.and(new Criteria(col3, longTime, QueryConstants.GREATER_THAN)); 
		Criteria crit2;
		if("NOT_STARTED".equals(operationStatus)){
			crit2 = crit1.and(new Criteria(col4, "NOT_STARTED", QueryConstants.EQUAL));
		}else{
			Criteria crit3 = crit1.and(new Criteria(col4, "DROPPED", QueryConstants.NOT_EQUAL));
			crit2 = crit3.and(new Criteria(col4, "NOT_STARTED", QueryConstants.NOT_EQUAL));
		}
		// getRowCount is applied over the ACCOUNTID column of the matching rows.
		toRet = PersistenceHandler.getRowCount("Ptrx_AgentUserNotification", crit2, "ACCOUNTID"); 
	}catch(Exception e) {
		LOGGER.log(Level.SEVERE,e.getMessage(),e);	
	}		
	return toRet;
}

/**
 * Drops queued operations for resources whose agent is not active. The first step collects the
 * distinct resources that have rows in Ptrx_AgentOperation. For each inactive one, it fails the
 * schedule notifications, removes the user notifications, deletes the queued rows and audits the
 * drop. Active agents' queues are left alone.
 */
public static void agentOperationCleanup(){
	try {					
		Table baseTable = new Table("Ptrx_Account");
		SelectQuery query = new SelectQueryImpl(baseTable);
		Column col = new Column( "Ptrx_Account", "RESOURCEID" );
		query.addSelectColumn(col.distinct());
		String[] joinCol1In = {"ACCOUNTID"};
		String[] joinCol2In = {"ACCOUNTID"};	           
		Join join = new Join( "Ptrx_Account", "Ptrx_AgentOperation", joinCol1In, joinCol2In, Join.INNER_JOIN );        
		query.addJoin(join);
		
		RelationalAPI relapi = RelationalAPI.getInstance();
		Connection conn = null;
		DataSet ds = null;
		List<Long> resourceList = new ArrayList<Long>();
		try {
			conn = relapi.getConnection();
			// The query runs directly through RelationalAPI, and ds.getValue(1) reads the single
			// selected column by its 1-based index.
			ds = relapi.executeQuery(query, conn);
			while(ds.next()) {
				resourceList.add((Long)ds.getValue(1));
			}
		} finally {
			// The dataset and connection are closed before the per-resource work begins, so the
			// later calls that open their own persistence operations do not hold this connection.
			PMPNotificationUtils.closeDataSet(ds);
			PMPNotificationUtils.closeConnection(conn);
		}
		// A failure on one resource ends the loop for all remaining resources. It is logged at
		// INFO, with the stack trace only at FINEST.
		try {
			for (Long resourceId : resourceList) {
				if (!isAgentActive(resourceId)) {
					Table table = new Table("Ptrx_AgentOperation");
					SelectQuery query1 = new SelectQueryImpl(table);
					query1.addSelectColumn(new Column("Ptrx_AgentOperation", "*"));
					// Both join arrays contain ACCOUNTID, so passing them in swapped order still
					// joins on the same column.
					Join join1 = new Join("Ptrx_AgentOperation", "Ptrx_Account", joinCol2In, joinCol1In, Join.INNER_JOIN);
					query1.addJoin(join1);
					Criteria crit = new Criteria(new Column("Ptrx_Account", "RESOURCEID"), resourceId, QueryConstants.EQUAL);
					query1.setCriteria(crit);
					DataObject agentOperationDO = PersistenceHandler.persistence.get(query1);
					Iterator it = agentOperationDO.getRows("Ptrx_AgentOperation");
					while (it.hasNext()) {
						Row row = (Row) it.next();
						Long accId = (Long) row.get("ACCOUNTID");
						String resourceName = (String) row.get("HOSTNAME");
						String loginName = (String) row.get("LOGINNAME");
						String operationType = (String) row.get("OPERATIONTYPE");
						// A change that never ran is recorded as FAILED and a verify that never
						// ran as NOCONNECTION. Both go through the waiting-state check in
						// updateAgentScheduleNotification.
						if ("CHANGEPASSWORD".equals(operationType)) {
							updateAgentScheduleNotification(accId, "FAILED", operationType);
						} else if ("VERIFYPASSWORD".equals(operationType)) {
							updateAgentScheduleNotification(accId, "NOCONNECTION", operationType);
						}
						deleteAgentUserNotification(accId, operationType);
						deleteAgentOperation(resourceName, loginName, accId, operationType);
					}
				}
			}
		} catch (Exception ex) {
			LOGGER.log(Level.INFO,ex.getMessage());
			LOGGER.log(Level.FINEST,ex.getMessage(),ex);
		} 
	}catch(Exception ex) {
		LOGGER.log(Level.SEVERE,ex.getMessage(),ex);
	} 
}

/**
 * Deletes the queued rows for this account and operation type, then writes a "dropped" resource
 * audit attributed to "System" at "localhost". If the delete throws, no audit is written.
 */
public static void deleteAgentOperation(String resourceName, String loginName, long accountId, String operationType){
	try{
		Criteria cr = new Criteria( new Column("Ptrx_AgentOperation", "ACCOUNTID" ), accountId, QueryConstants.EQUAL).and(new Criteria(new Column("Ptrx_AgentOperation","OPERATIONTYPE"), operationType, QueryConstants.EQUAL));
		PersistenceHandler.delete(cr);
		String accountName = PMPUtils.getAccountName(accountId);
		PersistenceHandler.resourceAudit(resourceName, accountName, "System", "localhost", AuditConstants.passwordResetDropped,I18NUtil.getMsg("java.BulkPasswordChangeUtil.Agent_stopped_responding"));
	}catch(Exception ex){
		LOGGER.log(Level.SEVERE,ex.getMessage(),ex);
	}
}

/**
 * Looks up the resource by name and passes its id as the first argument of the full overload, with
 * no status.
 */
public static void addAccount(String resourceName,String accountName, String loginUser, String ipAddress, String notes) {
		Long id = PersistenceHandler.getResourceId(resourceName, null);
		addAccount(id, accountName, loginUser, ipAddress, notes, null);
	}

/**
 * Forwards to the full overload with a null status. The id given is used there as a resource id.
 */
public static void addAccount(Long accId, String accountName, String loginUser, String ipAddress, String notes) {
		addAccount(accId, accountName, loginUser, ipAddress, notes, null);
	}

/**
 * Adds a discovered account to a resource. Despite its name, accId is used as the resource id
 * throughout (resource name, policy, sync type and the RESOURCEID column). Password, account,
 * attribute and optional default-database rows are built and saved together, but only when the
 * account does not exist yet. The account is then registered with PKI where the OS supports it,
 * and the addition is audited.
 */
public static void addAccount(Long accId, String accName, String loginUser, String ipAddress, String notes, String status) {
		try {
			// Names on either the white list or the black list are not added at all.
			if (ClientUtil.isWhiteListed(accName) || ClientUtil.isBlackListed(accName)) {
				return;
			}
			// accName may carry a comma-separated suffix: for "name,path" the login name is "name"
			// and "path" is passed to PKI registration. Without a comma the path is empty.
			String[] accNamePath = accName.split(",");
			String accountName = accNamePath[0];
			String resourceName = PersistenceHandler.getResourceName(accId);
			Long policyId = PersistenceHandler.getResourcePolicyId(accId);
			// The account name itself is the initial password value: it is checked against the
			// resource policy, its length and alphanumeric flag are stored, and it is encrypted
			// into Ptrx_PassBasedAuthen below.
			String isCompliant = ClientUtil.validatePassword(accountName, policyId, accountName);
			String reason = "";
			String compliantIcon = "";
			String compliant = "";
			String syncType=PersistenceHandler.getSyncType(accId);
			// Anything other than "SUCCESS", including null, marks the account Non-Compliant, and
			// the validator's message becomes the reason.
			if (isCompliant != null && isCompliant.equals("SUCCESS")) {
				compliant = "Compliant";
				compliantIcon = "/themes/passtrix/images/applicable.png";
				reason = "-";
			} else {
				compliant = "Non-Compliant";
				compliantIcon = "/themes/passtrix/images/not_applicable.gif";
				reason = isCompliant;
			}

			Long currentTime = System.currentTimeMillis();
			DataObject d1 = PersistenceHandler.getNewDO();
			Row pass = new Row("Ptrx_Password");
			// The ORACLE_DISCOVERY_REASON marker is never stored as the description; it only
			// selects the audit text further down.
			if (notes != null && !notes.equals("ORACLE_DISCOVERY_REASON")) {
				pass.set("DESCRIPTION", notes);
			}
			pass.set("TIMESTAMP", new Timestamp(currentTime));
			boolean isAlphaNumberic = ClientUtil.isAlphaNumericPassword(accountName);
			pass.set("PASSWDLENGTH", new Long(accountName.length()));
			pass.set("ISALPHANUMERIC", isAlphaNumberic);
			d1.addRow(pass);

			Row passwd = new Row("Ptrx_PassBasedAuthen");
			// The rows are linked through the PASSWDID and ACCOUNTID values read from the new rows
			// before saving. They must therefore stay in this one DataObject and be written by a
			// single update.
			passwd.set("PASSWDID", pass.get("PASSWDID"));
			passwd.set("PASSWORD", PMPAPI.getInstance().getPMPED().encryptPassword(accountName));
			d1.addRow(passwd);
			Row user = new Row("Ptrx_Account");
			user.set("LOGINNAME", accountName);
			user.set("RESOURCEID", new Long(accId));
			user.set("PASSWDID", pass.get("PASSWDID"));
			user.set("PASSWDRULEID", policyId);
			user.set("TIMESTAMP", new Timestamp(currentTime));
			user.set("COMPLIANTSTATUS", compliant);
			user.set("COMPLIANTICON", compliantIcon);
			user.set("COMPLIANTREASON", reason);
			user.set("EXPIRYSTATUS", "Valid");
			user.set("PASSWRDSYNCSTATUS", "NotChecked");
			d1.addRow(user);
			Row userAccAtri = new Row("Ptrx_UserAccountAttributes");
			userAccAtri.set("ACCOUNTID",user.get("ACCOUNTID"));
			d1.addRow(userAccAtri);
			// A default-database row with an empty value is added only for sync types that allow
			// one.
			if(SQLPasswordUtil.isdefDballowed(syncType)){
				Row defDB=new Row( "Ptrx_AccDefaultDatabase" );
				defDB.set("ACCOUNTID",user.get("ACCOUNTID"));
				defDB.set("DEFAULTDATABASE","");
				d1.addRow(defDB);
			}
			// If the account already exists, the built rows are thrown away and neither PKI
			// registration nor an audit happens.
			if(!DiscoveryUtils.isAccountExists(new Long(accId),accountName)){

				d1 = PersistenceHandler.update(d1);
				// PKI registration uses the rows returned by the update, so the stored RESOURCEID
				// and ACCOUNTID are passed. Every account row gets the same user path.
				if (PKIDataIntegrationUtil.isPkiSupportedOs(PersistenceHandler.getOSType(resourceName))) {
					Iterator<Row> itr = d1.getRows("Ptrx_Account");
					while (itr.hasNext()) {
						String userPath="";
						if(accNamePath.length >1){
							userPath= accNamePath[1];
						}
						Row rw = itr.next();
						PKIDataProcessor.addAccount(((Long)rw.get("RESOURCEID")),((Long)rw.get("ACCOUNTID")), (String)rw.get("LOGINNAME"),userPath);
					}
				}
				String auditMessage = AuditConstants.accountAdded;
				String auditReason = I18NUtil.getMsg("java.PersistenceHandler.Added_By_Agent");
				// Audit reason: null notes means auto-discovered; the Oracle marker means
				// auto-discovered plus the given account status; any other notes keep the "added
				// by agent" text.
				if(notes == null){
					auditReason = I18NUtil.getMsg("java.utils.DiscoveryUtils.auto_discovered");
				} else if( notes != null && notes.equals("ORACLE_DISCOVERY_REASON")){
					auditReason = I18NUtil.getMsg("java.utils.DiscoveryUtils.auto_discovered") + ". " + I18NUserUtil.getMsg("java.oraclePasswordReset.Account_Status") + ": " + status;
				}
				PersistenceHandler.resourceAudit(resourceName, accountName, loginUser, ipAddress, auditMessage,auditReason);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			LOGGER.log(Level.SEVERE,ex.getMessage(),ex);
		}
	}

/**
 * Records one account name the agent reported for a resource; the id is stored as RESOURCEID.
 * agentAccountDeleteSync later treats these rows as the list of names still present.
 */
public static void addTempAccount(Long accId, String accountName) {	 	
	try {
		DataObject dataObj = PersistenceHandler.getNewDO();
		Row agentAccount = new Row("Ptrx_AgentAccountSync");
		agentAccount.set("RESOURCEID",accId);
		agentAccount.set("ACCOUNTNAME",accountName);
		dataObj.addRow(agentAccount);
		PersistenceHandler.update(dataObj);
	} catch (Exception ex) {
		ex.printStackTrace();
		LOGGER.log(Level.SEVERE,ex.getMessage(),ex);
	}	
} 
 
/**
 * Removes accounts the agent no longer reports. Every stored account of the resource whose login
 * name has no matching Ptrx_AgentAccountSync row is deleted with an audit, and the sync rows are
 * then cleared for the next round. Every reported name must be recorded first, through
 * addUserAccount with the delete flag. If none were recorded, every account of the resource counts
 * as deleted.
 */
public static void agentAccountDeleteSync(String resourceName,String loginUser,String ipAddress){
	try {
		Long id = PersistenceHandler.getResourceId(resourceName, null);	
		ArrayList deletedAcc = new ArrayList();
		DataObject accountDO = PersistenceHandler.getObjects("Ptrx_Account", new Criteria(new Column("Ptrx_Account", "RESOURCEID"), id, QueryConstants.EQUAL));
		DataObject agentAccDO = PersistenceHandler.getObjects("Ptrx_AgentAccountSync", new Criteria(new Column("Ptrx_AgentAccountSync", "RESOURCEID"), id, QueryConstants.EQUAL));
		Iterator it=accountDO.getRows("Ptrx_Account");
		while(it.hasNext()){
			Row row = (Row) it.next();
			String loginName=(String)row.get("LOGINNAME");
			String accId=Long.toString(((Long)row.get("ACCOUNTID")).longValue());
			Row agentRow = new Row("Ptrx_AgentAccountSync");
			agentRow.set("RESOURCEID",id);
			agentRow.set("ACCOUNTNAME",loginName);
			// findRow looks for a sync row with the same RESOURCEID and ACCOUNTNAME as this
			// template row; a null result means the agent did not report this account.
			if(agentAccDO.findRow(agentRow) == null){
				deletedAcc.add(accId);
			}
		}
		if(deletedAcc.size() > 0){
			String[] ids = (String[])deletedAcc.toArray(new String[deletedAcc.size()]);
			String auditReason = I18NUserUtil.getMsg("java.PersistenceHandler.Deleted_By_Agent");				
			PersistenceHandler.deleteAccounts(ids,loginUser,ipAddress,auditReason);
		}
		// The snapshot is cleared even when nothing was deleted, so each sync starts from an empty
		// list.
		PersistenceHandler.delete(new Criteria(new Column("Ptrx_AgentAccountSync", "RESOURCEID"), id, QueryConstants.EQUAL));	
	} catch (Exception ex) {
		LOGGER.log(Level.SEVERE,ex.getMessage(),ex);
	}
}

/**
 * True when the resource has an auto-account-addition row whose EXECUTETIME is already in the
 * past. False when there is no row, the time is still ahead, or any error occurs, including a null
 * EXECUTETIME.
 */
public static boolean isAddUserAccScheduled(Long resourceId){
	boolean toRet = false;
	try {
		DataObject agentDO = PersistenceHandler.getObjects("Ptrx_AutoAccAddition",new Criteria(new Column("Ptrx_AutoAccAddition","RESOURCEID"),resourceId,QueryConstants.EQUAL));
		if(agentDO.containsTable("Ptrx_AutoAccAddition")){
			Timestamp currTime = new Timestamp(Long.valueOf(System.currentTimeMillis()));
			Row row = agentDO.getFirstRow("Ptrx_AutoAccAddition");
			Timestamp dbTime = (Timestamp)row.get( "EXECUTETIME" );
			toRet=dbTime.before(currTime);
		}
	}catch(Exception ex){
		ex.printStackTrace();
		LOGGER.log(Level.SEVERE,ex.getMessage(),ex);
		return false;
	}
	return toRet;
}

/**
 * Creates or updates the auto-account-addition schedule for a resource. addUsrSchTime is in hours,
 * and the next run is now plus that many hours, for example 24 gives now + 86,400,000 ms. The long
 * parameter keeps the multiplication in long arithmetic.
 */
public static void modifyUserAddScheduleTime(String resourceName,long addUsrSchTime,boolean isPasswdReset){
	try {
		Long nextExecuteTime = System.currentTimeMillis() + addUsrSchTime * 60 * 60 * 1000L;
		Long resourceId = PersistenceHandler.getResourceId(resourceName, null);
		DataObject agentDO = PersistenceHandler.getObjects("Ptrx_AutoAccAddition",new Criteria(new Column("Ptrx_AutoAccAddition","RESOURCEID"),resourceId,QueryConstants.EQUAL));
		if(agentDO.containsTable("Ptrx_AutoAccAddition")){
			Row row = agentDO.getFirstRow("Ptrx_AutoAccAddition");
			long dbUsrSchTime=(Long)row.get("SCHEDULETIME");
			// SCHEDULETIME is written only when it changed, while EXECUTETIME and the reset flag
			// are refreshed on every call.
			if(addUsrSchTime != dbUsrSchTime){
				row.set("SCHEDULETIME",addUsrSchTime);
			}
			row.set("EXECUTETIME", new Timestamp(nextExecuteTime));
			row.set("ISPASSWORDRESET", isPasswdReset);
			agentDO.updateRow(row);
			PersistenceHandler.update(agentDO);	
		}else{
			DataObject d1 = PersistenceHandler.getNewDO(); 
			Row r1 = new Row("Ptrx_AutoAccAddition");
			r1.set("RESOURCEID",resourceId);
			r1.set("SCHEDULETIME",addUsrSchTime);
			r1.set("EXECUTETIME", new Timestamp(nextExecuteTime));
			r1.set("ISPASSWORDRESET", isPasswdReset);
			d1.addRow(r1);
			PersistenceHandler.update(d1);
		}
	}catch (Exception ex) {
		ex.printStackTrace();
		LOGGER.log(Level.SEVERE,ex.getMessage(),ex);
	}
	} 
	 
	/**
	 * Queues a service-account password change for an agent, which getAgentSAOperationDetails will
	 * pick up because the status is set to TRIGGERED. An existing row for the resource and account
	 * is reused with a new requester, domain, initiate time and restart flag. OPERATIONTYPE and
	 * ISDCAGENT are set only when a new row is inserted.
	 */
	public static void initiateAgentSAOperation(long resourceId,long accountId,String loginName,String ipAddress,String domainName,
			boolean isDCAgent,boolean isRestartService){
		LOGGER.log(Level.INFO,"Initiating agent service account password change operation for accountId :: "+accountId);
		try{				
			Criteria cr = new Criteria(new Column("Ptrx_SAAgentOperation","RESOURCEID"),resourceId,QueryConstants.EQUAL);
			cr = cr.and(new Criteria(new Column("Ptrx_SAAgentOperation","ACCOUNTID"),accountId,QueryConstants.EQUAL));
			DataObject saAgentObj = PersistenceHandler.getObjects("Ptrx_SAAgentOperation",cr);
			if(saAgentObj.containsTable("Ptrx_SAAgentOperation")){
				Row row1 = saAgentObj.getFirstRow("Ptrx_SAAgentOperation");
				row1.set("OPERATIONSTATUS", "TRIGGERED");
				row1.set("LOGINNAME", loginName);
				row1.set("IPADDRESS", ipAddress);
				row1.set("DOMAINNAME", domainName);
				long initiateTime=System.currentTimeMillis();
				row1.set("OPERATIONINITIATETIME", Long.valueOf(initiateTime));
				row1.set("ISRESTARTSERVICE", isRestartService);
				saAgentObj.updateRow(row1);
				PersistenceHandler.update(saAgentObj);
			}else{
				Row row = new Row("Ptrx_SAAgentOperation");   
				row.set("RESOURCEID", resourceId);
				row.set("ACCOUNTID", accountId);
				row.set("OPERATIONTYPE", "SA_CHANGE_PASSWORD");
				row.set("OPERATIONSTATUS", "TRIGGERED");
				row.set("LOGINNAME", loginName);
				row.set("IPADDRESS", ipAddress);
				row.set("DOMAINNAME", domainName);
				long initiateTime=System.currentTimeMillis();
				row.set("OPERATIONINITIATETIME", Long.valueOf(initiateTime));	
				row.set("ISDCAGENT",isDCAgent);
				row.set("ISRESTARTSERVICE",isRestartService);
				saAgentObj.addRow(row);	    	   	     	   
				PersistenceHandler.update(saAgentObj);
			}
		}catch(Exception ex){
			LOGGER.log(Level.SEVERE,ex.getMessage(),ex);
		}		
	}
	
/**
 * Ties the named agent to its resource in Ptrx_AgentAuthTokenMapping. Rows are matched by resource
 * id or by agent id, and the first match is rewritten to hold both values; otherwise a new row is
 * added. If several rows match, only the first is changed. Returns false when either id is missing
 * or on any error.
 */
public static boolean addAgentAuthTokenMapping(String agent){
	try {				
		Long resourceId = PersistenceHandler.getResourceId(agent,null);
		Long agentId = AgentUtil.getInstance().getAgentId(null,agent);
		if(agentId==null || resourceId==null){
			return false;
		}
		Criteria criteria = new Criteria( new Column( "Ptrx_AgentAuthTokenMapping","RESOURCEID"), resourceId, QueryConstants.EQUAL);	    		 
		criteria=criteria.or(new Criteria( new Column( "Ptrx_AgentAuthTokenMapping","AGENT_ID" ), agentId, QueryConstants.EQUAL));
		DataObject agentAuthTokenDO = PersistenceHandler.getObjects( "Ptrx_AgentAuthTokenMapping", criteria);	    	   
		if(agentAuthTokenDO.containsTable( "Ptrx_AgentAuthTokenMapping")){	    		   
			Row agentRow = agentAuthTokenDO.getFirstRow("Ptrx_AgentAuthTokenMapping");
			agentRow.set("RESOURCEID", resourceId);
			agentRow.set( "AGENT_ID", agentId);
			agentAuthTokenDO.updateRow(agentRow);	    		 
		}else{
			Row agentRow = new Row( "Ptrx_AgentAuthTokenMapping" );
			agentRow.set("RESOURCEID", resourceId);
			agentRow.set( "AGENT_ID", agentId);
			agentAuthTokenDO.addRow(agentRow);
		}
		PersistenceHandler.update(agentAuthTokenDO);	
	}catch(Exception e1){
		LOGGER.log(Level.FINEST,e1.getMessage(),e1);
		return false;
	}                
	return true;
}

/**
 * Stores a new agent key with an expiry autoCheckinTime hours from now, keeps the hour count, and
 * schedules the task that deletes the key at that moment. The three configuration updates only
 * change existing CONFKEY rows; a missing row is left missing.
 */
public static void addAgentKeySync(String key,int autoCheckinTime){
	try{
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat( "dd/MM/yyyy HH:mm:ss" );
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		cal.add(Calendar.HOUR, autoCheckinTime);
		// Formatting and re-parsing drops the milliseconds, so the timer fires at the same second
		// as the stored text. Example: now 10:15:30.456 with 2 hours gives "…12:15:30", and the
		// task runs at 12:15:30.000.
		String checkInTime = simpleDateFormat.format(cal.getTime());
		Date checkinDate = simpleDateFormat.parse(checkInTime);
		UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, "AGENT_KEY", QueryConstants.EQUAL);
		query.setCriteria(crit);
		query.setUpdateColumn("CONFVALUE", key);
		PersistenceHandler.persistence.update(query);
		
		UpdateQueryImpl queryForInterval = new UpdateQueryImpl("Ptrx_Configuration");
		Column columnForInterval = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria critForInterval = new Criteria(columnForInterval, "AGENT_KEY_ENDTIME", QueryConstants.EQUAL);
		queryForInterval.setCriteria(critForInterval);
		queryForInterval.setUpdateColumn("CONFVALUE", checkInTime);
		PersistenceHandler.persistence.update(queryForInterval);
		
		UpdateQueryImpl queryForhours = new UpdateQueryImpl("Ptrx_Configuration");
		Column columnForhours = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria critForhours = new Criteria(columnForhours, "AGENT_KEY_ENDHOURS", QueryConstants.EQUAL);
		queryForhours.setCriteria(critForhours);
		queryForhours.setUpdateColumn("CONFVALUE", autoCheckinTime);
		PersistenceHandler.persistence.update(queryForhours);
		
		// key is reused as the timer name after the key itself has been saved. The same name is
		// used by removeAgentKeyTimer and at server start.
		key = "AgentKeyDeletion";
		TimerTask deleteAgentKey = new AgentKeyDeletionTask(key);
		PasswordAccessTimerTaskUtil.addTimertask(key, deleteAgentKey, checkinDate);
	}catch(Exception ex){
		LOGGER.log(Level.SEVERE,ex.getMessage(),ex);
	}
}

/**
 * Revokes the agent key. AGENT_KEY becomes "None", the same value getAgentKey falls back to and
 * addAuditForAgentKey checks for. AGENT_KEY_ENDTIME becomes empty, so
 * performAgentKeyOperAtServerStart schedules nothing. Finally the pending deletion timer is
 * cancelled by name. AGENT_KEY_ENDHOURS keeps its last value.
 */
public static void removeAgentKeyTimer(){
	try{
		UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, "AGENT_KEY", QueryConstants.EQUAL);
		query.setCriteria(crit);
		query.setUpdateColumn("CONFVALUE", "None");
		PersistenceHandler.persistence.update(query);
		
		UpdateQueryImpl queryForInterval = new UpdateQueryImpl("Ptrx_Configuration");
		Column columnForInterval = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria critForInterval = new Criteria(columnForInterval, "AGENT_KEY_ENDTIME", QueryConstants.EQUAL);
		queryForInterval.setCriteria(critForInterval);
		queryForInterval.setUpdateColumn("CONFVALUE", "");
		PersistenceHandler.persistence.update(queryForInterval);
		
		
		PasswordAccessTimerTaskUtil.deleteTimerTasks("AgentKeyDeletion");
	}catch(Exception ex){
		LOGGER.log(Level.SEVERE,ex.getMessage(),ex);
	}
}

/**
 * Returns the configuration value for the key, or "None" when reading it throws.
 */
public static String getAgentKey(String key){
	try {
        return PMPUtils.getConfiguration(key);
    }catch(Exception ex) {
        LOGGER.log(Level.SEVERE,"While getting agent key from Configuration Failed",ex);
    }
    return "None";
}


/**
 * Audits that a user copied the agent key. When a key is set, meaning anything other than "None",
 * the message includes the stored end time.
 */
public static void addAuditForAgentKey(String userName,String ipAddress) throws Exception{
	String agentKey = getAgentKey("AGENT_KEY");
	String agentKeyEndTime = getAgentKey("AGENT_KEY_ENDTIME");
	String auditMessage = I18NUserUtil.getMsg("java.agent.Agent_key_copied");
	if(!"None".equals(agentKey)){
		auditMessage = I18NUserUtil.getMsg("java.agent.Agent_key_copied_with_endtime",agentKeyEndTime);
	}
	auditMessage+=".";
	PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),userName,ipAddress, AuditConstants.agentKeyCopied,auditMessage);
}

/**
 * Re-creates the agent key deletion timer after a restart from the stored end time. An end time
 * already passed schedules the task for now; a future one schedules it for that time. An empty or
 * missing end time schedules nothing, and so does an end time equal to now at one-second
 * resolution. Errors are printed only.
 */
public static void performAgentKeyOperAtServerStart(){
	try {
		String key = "";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat( "dd/MM/yyyy HH:mm:ss" );
		String checkInTime =  PMPUtils.getConfiguration("AGENT_KEY_ENDTIME");
		if(checkInTime != null && !"".equals(checkInTime)){
			Date endDate = simpleDateFormat.parse(checkInTime);
			// The current time is formatted and parsed back so it has the same one-second
			// resolution as the stored end time before the two are compared.
			Date curdate = new SimpleDateFormat( "dd/MM/yyyy HH:mm:ss" ).parse(simpleDateFormat.format(new Date()));
			if(curdate.after(endDate)){
				key = "AgentKeyDeletion";
				TimerTask deleteAgentKey = new AgentKeyDeletionTask(key);
				PasswordAccessTimerTaskUtil.addTimertask(key, deleteAgentKey,curdate);
			}else if(endDate.after(curdate)){
				key = "AgentKeyDeletion";
				TimerTask deleteAgentKey = new AgentKeyDeletionTask(key);
				PasswordAccessTimerTaskUtil.addTimertask(key, deleteAgentKey ,endDate);
			}
		}
	}catch(Exception e){
		e.printStackTrace();
	}
}

	/**
	 * True when the resource already has an auth-token mapping, or when it has none but AgentUtil
	 * returns an agent id for the name. False only when neither holds, or on error.
	 */
	public static boolean isNewAgentRequest(String resource){
		boolean toRet = false;
		try{	
			Long resId = PersistenceHandler.getResourceId(resource,null);
			Criteria cri = new Criteria( new Column("Ptrx_AgentAuthTokenMapping", "RESOURCEID"),resId, QueryConstants.EQUAL);	    		 			
			if(PersistenceHandler.getObjects("Ptrx_AgentAuthTokenMapping", cri).isEmpty()){
				Long agentId = AgentUtil.getInstance().getAgentId(null,resource);		    
				if(agentId!=null){
					toRet = true;
				}
			}else{
				toRet = true;
			}
		}catch(Exception ex){
			LOGGER.log(Level.SEVERE,"Unable retrive PmpKmpAgent ",ex);
			return false;
		}
		return toRet;	
	}

	/**
	 * Despite the name, the argument is an agent id. Returns the RESOURCEID of the first mapping
	 * row for that agent, or null. Exceptions go to the caller.
	 */
	public static Long getResourceIDFromAgentName(Long agentId) throws Exception{
		Criteria criteria = new Criteria( new Column( "Ptrx_AgentAuthTokenMapping", "AGENT_ID" ), agentId, QueryConstants.EQUAL);
		Long rescId = null;
		DataObject dobj = PersistenceHandler.getObjects("Ptrx_AgentAuthTokenMapping", criteria);
		if(dobj.containsTable("Ptrx_AgentAuthTokenMapping")){
			rescId = (Long) dobj.getFirstValue("Ptrx_AgentAuthTokenMapping","RESOURCEID");
		}
		return rescId;
	}

	/**
	 * Reverse of the lookup above: the AGENT_ID of the first mapping row for the resource, or
	 * null. Most status methods here resolve the agent through this call.
	 */
	public static Long getAgentIDFromResourceID(Long resId) throws Exception{
		Criteria criteria = new Criteria( new Column( "Ptrx_AgentAuthTokenMapping", "RESOURCEID" ), resId, QueryConstants.EQUAL);
		Long agentId = null;
		DataObject dobj = PersistenceHandler.getObjects("Ptrx_AgentAuthTokenMapping", criteria);
		if(dobj.containsTable("Ptrx_AgentAuthTokenMapping")){
			agentId = (Long) dobj.getFirstValue("Ptrx_AgentAuthTokenMapping", "AGENT_ID");
		}
		return agentId;
	}

	/**
	 * Maps the reporting agent to the name of its resource, falling back to the name passed in
	 * when the agent has no mapping.
	 */
	public static String getResourceName(String ipAddress,String resName) throws Exception{
		Long agentRescId = getResourceIDFromAgentName(AgentUtil.getInstance().getAgentId(ipAddress,resName));
		if(agentRescId !=null ){
			return PersistenceHandler.getResourceName(agentRescId);
		}
		return resName;
	}

	/**
	 * Called when an agent finishes an account discovery pass. It runs the deletion sync first, if
	 * asked, so accounts missing from the snapshot are removed before the next run is scheduled.
	 * It then reschedules discovery with the password-reset flag cleared.
	 */
	public static void updateUserAddTime(String ipAddress,String dnsName,String loginUser,boolean isAgentAccDelete,Long userScheduleTime) throws Exception{
		Long agentId = AgentUtil.getInstance().getAgentId(ipAddress,dnsName);
		Long resId = getResourceIDFromAgentName(agentId);
		String resName = PersistenceHandler.getResourceName(resId);
		if(isAgentAccDelete){
			agentAccountDeleteSync(resName,loginUser,ipAddress);
		}
		modifyUserAddScheduleTime(resName,userScheduleTime,false);
	}

	/**
	 * Handles one account name reported by an agent. The account is added when the caller asks for
	 * it or when the resource has no auto-addition schedule, and names that already exist are
	 * skipped. When a deletion sync is in progress, the name is also recorded once in the sync
	 * snapshot. Errors from the add step are logged and rethrown.
	 */
	public static void addUserAccount(String ipAddress,String dnsName,boolean isAgentAccAdd,String loginUser,String userAccount,boolean isAgentAccDelete) throws Exception{
		Long agentId = AgentUtil.getInstance().getAgentId(ipAddress,dnsName);
		Long resourceId = getResourceIDFromAgentName(agentId);
		String resName = PersistenceHandler.getResourceName(resourceId);
		DataObject agentDO = PersistenceHandler.getObjects("Ptrx_AutoAccAddition","RESOURCEID",resourceId);
		if(isAgentAccAdd || !agentDO.containsTable("Ptrx_AutoAccAddition")){
			try{
				if (resourceId != null) {
					DataObject accDO = PersistenceHandler.getObjects("Ptrx_Account",new Criteria(new Column("Ptrx_Account", "RESOURCEID"),resourceId,QueryConstants.EQUAL).and(new Criteria(new Column("Ptrx_Account", "LOGINNAME"),userAccount,QueryConstants.EQUAL)));
					if (!accDO.containsTable("Ptrx_Account")) {
						addAccount(resName, userAccount, loginUser, ipAddress, I18NUserUtil.getMsg("java.PersistenceHandler.Added_By_Agent"));
						// A resource with a schedule row reaches this point only when
						// isAgentAccAdd is true, so only requested additions can trigger the reset
						// below.
						if(agentDO.containsTable("Ptrx_AutoAccAddition")){
							Row row = agentDO.getFirstRow("Ptrx_AutoAccAddition");
							Boolean isPasswdReset = (Boolean)row.get("ISPASSWORDRESET");
							// With ISPASSWORDRESET set, the newly added account immediately gets a
							// password generated from the resource policy, changed on the remote
							// system.
							if(isPasswdReset!=null && isPasswdReset){
								String policy = PersistenceHandler.getResourcePolicy(resourceId);
								String newPassword = PasswordGenerator.generatePassword(policy);
								ChangePassword.ChangeRemotePassword(resName, userAccount, newPassword, I18NUtil.getMsg("java.utils.DiscoveryUtils.Password_Reset_while_auto_discovery"),"remote",loginUser,ipAddress,"false");
							}
						}
					}
				}
			}catch(Exception ex){
				LOGGER.log(Level.SEVERE,"Exception occured in addUserAccount ",ex);
				throw ex;
			}
		}
		if(isAgentAccDelete){
			Criteria tempAccCri=new Criteria(new Column("Ptrx_AgentAccountSync","RESOURCEID"),resourceId,QueryConstants.EQUAL).and(new Criteria(new Column("Ptrx_AgentAccountSync","ACCOUNTNAME"),userAccount,QueryConstants.EQUAL));
			DataObject tempAccDO = PersistenceHandler.getObjects("Ptrx_AgentAccountSync",tempAccCri);	
			// The snapshot gets each name once, however many times the agent reports it during one
			// sync.
			if(!tempAccDO.containsTable("Ptrx_AgentAccountSync")){
				addTempAccount(resourceId,userAccount);	
			}
		}
	}

	/**
	 * Turns an agent's service-account report into resetSAPasswordCompletion's arguments. Only the
	 * exact text "SUCCESS" counts as success for the reset and for the restart; anything else,
	 * null included, counts as failure.
	 */
	public static void completeSAResetJob(Long accId, String ipAddress, String dnsName,String serviceName,String value,String restartStatus) throws Exception{
		Long agentId = AgentUtil.getInstance().getAgentId(ipAddress,dnsName);
		Long resId = getResourceIDFromAgentName(agentId);
		PersistenceHandler.getResourceName(resId );
		boolean reset=("SUCCESS".equals(value)?true:false);
		boolean restart=("SUCCESS".equals(restartStatus)?true:false);
		try {
			resetSAPasswordCompletion(resId, accId,reset,restart,serviceName);
		}catch(Exception ex){
			LOGGER.log(Level.SEVERE,"Exception occured in CompleteSAPasswordOperation ",ex);
		}
	}
/**
 * Finishes a change-password operation reported by an agent. It reads the request details from the
 * passwd map, or from the queued row if the map has none. On success it stores the new password,
 * notifies, audits, records history and queues service-account updates for domain accounts; on
 * failure it records the failure. Finally it deletes the queued CHANGEPASSWORD row and the map
 * entry. Any exception skips the remaining steps, including the deletion.
 */
public void resetPasswordCompletion(Long accId,boolean success){
		try {	
			String account,hostName,newPassword,notes,loginName,ipAddress,oldPassword,pViewStatus;
			// This is an instance method, so the constructor has run and passwd is not null here.
			Properties passwordProp = passwd.get(accId);
			if(passwordProp != null ){
				account = passwordProp.getProperty("Account");
				hostName = passwordProp.getProperty("HostName");
				newPassword = passwordProp.getProperty("NewPassword");
				notes = passwordProp.getProperty("Notes");
				loginName  = passwordProp.getProperty("LoginName");
				ipAddress = passwordProp.getProperty("IpAddress");
				oldPassword = passwordProp.getProperty("OldPassword");
				pViewStatus = passwordProp.getProperty("pviewStatus");
			}else{
				String tableName = "Ptrx_AgentOperation";
				Column criCol = new Column(tableName, "ACCOUNTID");
				Criteria criteria = new Criteria(criCol, accId, QueryConstants.EQUAL); 
				DataObject passwdDo = PersistenceHandler.getObjects(tableName, criteria);
				// The fallback reads the first Ptrx_AgentOperation row for the account, whatever
				// its type. With no row, row is null, and the next access throws into the catch.
				Row row = passwdDo.getRow(tableName);

				account   = PMPUtils.getAccountName(accId);
				hostName  = (String) row.get("HOSTNAME");
				newPassword=(String) row.get("TMPPASSWORD");
				notes     = (String) row.get("NOTES");
				loginName = (String) row.get("LOGINNAME");
				ipAddress = (String) row.get("IPADDRESS");
				oldPassword  = (String)row.get("OLDPASSWORD");
				pViewStatus = (String)row.get("PVIEWSTATUS");
			}			
			// The resource and account ids are resolved again from the host name and account name.
			// They feed ADS, history and action notification, while the agent's accId drives the
			// notifications and the queue deletion.
			Long resourceId=PersistenceHandler.getResourceId(hostName, null);
			Long accountId = PersistenceHandler.getAccountId(resourceId,account);
			if(success){
				Long currentTime = System.currentTimeMillis();    	    	
				PersistenceHandler.ChangePassword(account, hostName, oldPassword, newPassword, notes, loginName, ipAddress);
				ADSIntegrationUtil.updateDomainPasswordInADSSP(resourceId,accountId,newPassword);
				updateAgentUserNotification(loginName, accId,I18NUserUtil.getMsg("java.ReportUtil.Password_Changed"),"CHANGEPASSWORD");
				updateAgentScheduleNotification(accId, "SUCCESS", "CHANGEPASSWORD");
				DataObject auditDO = PersistenceHandler.resourceAudit(hostName, account, loginName, ipAddress, AuditConstants.passwordChanged,currentTime,notes);				
				AutoLogonHelperUtil.updatePasswordHistory(oldPassword, resourceId, accountId, notes, loginName, ipAddress, new Long(6L), auditDO);
				String resetTypeTask="PASS_CHANGED";
				// The three checks run in order and the last matching message wins: notes
				// containing both the expiry message and the third message give PASS_VIOLCHANGED.
				// Null notes throw here, after the password itself was already saved.
				if(notes.indexOf(I18NUserUtil.getMsg("java.ChangePassword.Password_changed_after_share_permission")) != -1 ){
					resetTypeTask="PASS_RSHARCHANGED";
				}
				if(notes.indexOf(I18NUserUtil.getMsg("java.ChangePassword.Password_changed_after_expiry")) != -1 ){
					resetTypeTask="PASS_EXCHANGED";
				}
				if(notes.indexOf(I18NUserUtil.getMsg("java.ChangePassword.Password_changed_as_it_was")) != -1 ){
					resetTypeTask="PASS_VIOLCHANGED";
				}
				PasswordActionNotify.updatePasswordAction(accountId, resetTypeTask, null, loginName, ipAddress, currentTime, notes);
				String osType=PersistenceHandler.getOSType(resourceId);
				// For domain accounts, every resource in the account's service-account set whose
				// agent is one-way, has a schedule time and is active gets a service-account
				// operation queued as a DC agent. Resources that fail any of the three checks get
				// nothing.
				if("WindowsDomain".equals(osType)){
					String domainName=DiscoveryUtils.getDomainName(resourceId);
					boolean isRestartService = ProcessUtil.isRestartServiceEnabled(accountId);
					HashSet resourceSet = ServiceAccountReset.getResourceSet(accountId);
					Iterator iter = resourceSet.iterator();
					while(iter.hasNext()){
						Long resId = (Long)iter.next();
						String dnsName = PersistenceHandler.getDNSName(resId);		
						Long scheduleTime = getAgentScheduleTime(dnsName, resId);
						boolean agentType = getIsOneWayAgent(dnsName, resId);
						boolean isAgentActive = isAgentActive(resId);
						if( agentType && scheduleTime != null && isAgentActive){	
							initiateAgentSAOperation(resId,accountId,loginName,ipAddress,domainName,true,isRestartService);
						} 
					}
				}
			}else{
				updateAgentUserNotification(loginName ,accId,I18NUserUtil.getMsg("java.ChangePassword.Password_Change_Failed"),"CHANGEPASSWORD");
				updateAgentScheduleNotification(accId, "FAILED", "CHANGEPASSWORD");
				// On failure the notes are replaced by the fixed failure reason before they are
				// audited and written to history.
				notes=I18NUtil.getMsg("java.AgentPasswordHandler.Failed_Reason");
				DataObject auditDO = PersistenceHandler.resourceAudit(hostName, account, loginName, ipAddress, AuditConstants.passwordChangeFailed, notes);
				// History is written only when the host resolved to a resource. Failure records
				// the attempted new password, while success records the old one; each passes its
				// own code value.
				if(resourceId != null ){
					AutoLogonHelperUtil.updatePasswordHistory(newPassword,resourceId, accountId, notes, loginName, ipAddress, new Long(-4L), auditDO);
				}
			}
			// The retrieval audit is written whenever the request was flagged as viewed, whether
			// or not the change succeeded.
			if("true".equals(pViewStatus)){
				PersistenceHandler.resourceAudit(hostName, account, loginName, ipAddress,AuditConstants.passwordRetrieved,I18NUtil.getMsg("java.ChangePassword.Auto_generated_password_retrieved_or"));
			}
			String tableName = "Ptrx_AgentOperation";
			Column criCol = new Column(tableName, "ACCOUNTID");
			Column operType = new Column(tableName, "OPERATIONTYPE");
			Criteria idCrit = new Criteria(criCol, accId, QueryConstants.EQUAL);
			// Only the CHANGEPASSWORD row is removed; a pending VERIFYPASSWORD row for the same
			// account stays queued.
			Criteria criteria =  idCrit.and(operType, "CHANGEPASSWORD", QueryConstants.EQUAL); 
			PersistenceHandler.delete(criteria);
			removePasswordProp(accId);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE,"Exception during cpmplete change password operation ",ex);
		}		
	}

/**
 * Finishes a verify operation reported by an agent. The resource name comes from the agent mapping
 * of the HOSTNAME stored in the queued row. The result updates the user and schedule
 * notifications, audits the outcome and sets the account's sync status to "Valid" or "InValid",
 * and the VERIFYPASSWORD row is then deleted. Exceptions are logged, and the row stays queued if
 * they happen before the delete.
 */
public static void verifyPasswordCompletion(Long accId,boolean result){
		try {	
			String tableName = "Ptrx_AgentOperation";
			Column criCol = new Column(tableName, "ACCOUNTID");
			Criteria criteria = new Criteria(criCol, accId, QueryConstants.EQUAL); 
			DataObject passwdDo = PersistenceHandler.getObjects(tableName, criteria);
			// This reads the first queued row for the account whatever its type. If no row exists,
			// the null row throws at the next access and the catch ends the method.
			Row row = passwdDo.getRow(tableName);
			String account   = PMPUtils.getAccountName(accId);
			String dnsName  = (String) row.get("HOSTNAME");
			// The stored HOSTNAME is passed as the first argument of getAgentId, the same position
			// that receives the IP address elsewhere in this class.
			Long resourceID = getResourceIDFromAgentName(AgentUtil.getInstance().getAgentId(dnsName,null));
			String hostName  = PersistenceHandler.getResourceName(resourceID);
			String loginName = (String) row.get("LOGINNAME");
			String ipAddress = (String) row.get("IPADDRESS");			
			if(result){
				updateAgentUserNotification(loginName ,accId ,I18NUserUtil.getMsg("java.notes.Password_in_Sync"),"VERIFYPASSWORD");
				updateAgentScheduleNotification(accId, "SYNC", "VERIFYPASSWORD");
				String notes=I18NUtil.getMsg("java.notes.Password_in_Sync");
				PersistenceHandler.resourceAudit(hostName, account, loginName, ipAddress, AuditConstants.passwordVerified, notes);
				ResourceUtils.updateSyncStatus(accId, "Valid");
			}else{
				updateAgentUserNotification(loginName ,accId ,I18NUserUtil.getMsg("java.notes.Password_not_in_Sync"),"VERIFYPASSWORD");
				updateAgentScheduleNotification(accId, "OUTOFSYNC", "VERIFYPASSWORD");
				String notes=I18NUtil.getMsg("java.notes.Password_not_in_Sync");
				PersistenceHandler.resourceAudit(hostName, account, loginName, ipAddress, AuditConstants.passwordVerified, notes);
				ResourceUtils.updateSyncStatus(accId,"InValid");
			}	
			Column criteriaColumn = new Column(tableName, "ACCOUNTID");
			Column operType = new Column(tableName, "OPERATIONTYPE");
			Criteria idCrit = new Criteria(criteriaColumn, accId, QueryConstants.EQUAL);
			Criteria crit =  idCrit.and(operType, "VERIFYPASSWORD", QueryConstants.EQUAL); 
			PersistenceHandler.delete(crit);
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception during complete verify password operation ",e);
		}		
	}
	/**
	 * Stores the change request details that resetPasswordCompletion reads when the agent reports
	 * back. A second call for the same account replaces the earlier properties.
	 */
	public void addPasswordProps(Long accId, Properties prop)
	{		
		passwd.put(accId, prop);		
	}

	/**
	 * Discards the stored details once the change has completed, so a later completion for the
	 * account falls back to the database row.
	 */
	public void removePasswordProp(Long accId)
	{
			passwd.remove(accId);
	}
}
