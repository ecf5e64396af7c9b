/*
 * Watches inserts, updates and deletes on the device and user trust-score tables, and re-checks
 * the remote access policy for live gateway sessions tied to the changed device or user, ending
 * sessions that now violate it. initialize subscribes the listener. onMessage splits each change
 * set by operation and passes every changed row to terminateActiveSession, which picks the ID
 * column by table. checkandTerminateSession then scans every session held by
 * HandshakeManager.manager. Each termination attempt is audited as the user System from localhost.
 */
package com.adventnet.passtrix.zerotrust;

import com.adventnet.mfw.message.DataObjectFilter;
import com.adventnet.mfw.message.MessageListener;
import com.adventnet.mfw.message.Messenger;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.action.HandshakeManager;
import com.adventnet.passtrix.utils.AccessPolicyConditionUtil;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.persistence.ActionInfo;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.OperationInfo;
import com.adventnet.persistence.Row;
import com.toremote.gateway.client.SessionInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ZeroTrustDBListener implements MessageListener
{
	final static ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(10);
    static Logger log = Logger.getLogger(ZeroTrustDBListener.class.getName());
    /**
     * Must run before any change is delivered. It subscribes to DataModelTopic with a filter
     * limited to the two trust-score tables, so onMessage only receives changes that touch those
     * tables.
     */
    public void initialize() throws Exception
    {
        log.info("Initializing ZeroTrustDBListener");
        DataObjectFilter doFilter = new DataObjectFilter();
        List<String> tableList = new ArrayList<String>();
        tableList.add("Ptrx_DeviceTrustScore");
        tableList.add("Ptrx_UserTrustScore");
        doFilter.setTableList(tableList);
        Messenger.subscribe("DataModelTopic",this,true,doFilter);
    }
    
    public void onMessage(Object message)
    {
    	log.fine("In ZeroTrustDBListener.onMessage");
    	// The message is taken to be an OperationInfo; any other type fails this cast with a
    	// ClassCastException.
    	OperationInfo info = (OperationInfo)message;
        DataObject dobj = info.getDataObject();
        log.finest(String.valueOf(dobj));
        if(dobj != null) { 
        	Map<String,List<Row>> newRows = getUpdatedRows(dobj);
        	List<Row> insertedRows = newRows.get("INSERTED_ROWS");
        	List<Row> updatedRows = newRows.get("UPDATED_ROWS");
        	List<Row> deletedRows = newRows.get("DELETED_ROWS");
        	// Each row gets its own try block, so a failure on one row is logged and the remaining
        	// rows are still processed. Inserted, updated and deleted rows all get the same
        	// treatment.
        	for(Row insertRow: insertedRows){
        		//terminate an active session and post audit
        		try{
        			terminateActiveSession(insertRow);
        		}
        		catch(Exception e){
        			log.log(Level.SEVERE,e.getMessage(),e);
        		}
        	}
        	for(Row updateRow: updatedRows){
        		//terminate an active session and post audit
        		try{
        			terminateActiveSession(updateRow);
        		}
        		catch(Exception e){
        			log.log(Level.SEVERE,e.getMessage(),e);
        		}
        	}
        	for(Row deleteRow: deletedRows){
        		//terminate an active session and post audit
        		try{
        			terminateActiveSession(deleteRow);
        		}
        		catch(Exception e){
        			log.log(Level.SEVERE,e.getMessage(),e);
				}
			}
		} else {
            log.log(Level.INFO, "NotificationListener.onMessage dataObject null");
        }
    }
    
    /**
     * Device-score rows are matched by Resource_ID and user-score rows by User_ID; a row from any
     * other table is ignored. The ID is read through toString, so it can be stored as any type
     * whose text parses as a long.
     */
    private void terminateActiveSession(Row row) throws Exception {
    	String tableName = row.getTableName();
		switch(tableName){
			case "Ptrx_DeviceTrustScore":{
				log.fine("In ZeroTrustDBListener.terminateActiveSession PTRX_DEVICETRUSTSCORE");
				Long changedRowId = Long.valueOf(row.get("Resource_ID").toString());
				checkandTerminateSession(tableName,changedRowId);
				break;
			}
			case "Ptrx_UserTrustScore":{
				log.fine("In ZeroTrustDBListener.terminateActiveSession PTRX_USERTRUSTSCORE");
				Long changedRowId = Long.valueOf(row.get("User_ID").toString());
				checkandTerminateSession(tableName,changedRowId);
				break;
			}
		}
	}
	/**
	 * Scans every active session and re-checks only those whose user ID (for Ptrx_UserTrustScore)
	 * or resource ID (for the other table) equals changedRowId. Session properties are parsed
	 * before the match test, so a single session with a missing or non-numeric operatedBy,
	 * resourceId or accountId throws and ends the scan for all sessions after it.
	 */
	private void checkandTerminateSession(String tableName, Long changedRowId) throws Exception{
		Set<String> sessionIdList = HandshakeManager.manager.getSessionIds();
		Iterator<String> sessionIdIterator = sessionIdList.iterator();
		while(sessionIdIterator.hasNext()){
			boolean doTerminate = false;
			SessionInformation sessionInformation = HandshakeManager.manager.getSessionInfo(sessionIdIterator.next());
			String sessionId = sessionInformation.getSessionId();
			Long userId = Long.parseLong((String)sessionInformation.getProperties().get("operatedBy"));
			Long resourceId = Long.parseLong((String)sessionInformation.getProperties().get("resourceId"));
			int acctId = Integer.parseInt((String)sessionInformation.getProperties().get("accountId"));
			String auditId = (String)sessionInformation.getProperties().get("auditId");
			String connectionDNSName = (String)sessionInformation.getProperties().get("ipAddress");
			Long accountId =  (long) acctId;
			Long resScore=0L;
			int accessPolicyViolationNumber =0;
			Long targetId = tableName.equals("Ptrx_UserTrustScore")?userId:resourceId;
			if(targetId.equals(changedRowId))
			{
				// The policy check runs with a resource score of 0 and the RDP operation. A result
				// of 4 or 5 ends the session, 5 also sends the policy mail, and 1 only writes the
				// policy audit.
				accessPolicyViolationNumber = AccessPolicyConditionUtil.checkAccessPolicyActionForGivenOperation(resourceId, accountId, userId, resScore, "RDP");
				Properties props = AutoLogonHelperUtil.getAuditValues(Long.valueOf(auditId));
                String resourceName = props.getProperty("RESOURCENAME");
                String accName = props.getProperty("LOGINNAME");
				if(accessPolicyViolationNumber == 4 || accessPolicyViolationNumber == 5){
                    doTerminate = true;
					if(accessPolicyViolationNumber == 5){
						AccessPolicyConditionUtil.performMailActionForAccessPolicy(resourceName,accName, userId, "RDP");
					}
                }
                else if(accessPolicyViolationNumber == 1){
                    AccessPolicyConditionUtil.performAuditActionForAccessPolicy(resourceName, accName, userId, "RDP");
                }
				if(doTerminate){
					String ipAddress = "localhost";
                    String userName = "System";
                    String successReason = "Session terminated as the security posture of the device changed and is in violation of remote access policy";
                    String failureReason = "Session termination failed as the security posture of the device changed and is in violation of remote access policy"; 
                    // An audit entry is written whether or not termination succeeds; the boolean
                    // returned by terminateSession only decides which reason text is recorded.
                    boolean isTerminationSuccess = HandshakeManager.manager.terminateSession(sessionId);
                    if(isTerminationSuccess){
                        PersistenceHandler.resourceAudit(resourceName,accName,userName,ipAddress,AuditConstants.sessionTerminated,successReason);
                    }
                    else{
                        PersistenceHandler.resourceAudit(resourceName,accName,userName,ipAddress,AuditConstants.sessionTerminated,failureReason);
                    }
				}
			}
		}
	}
    /**
     * Sorts the change set's rows into lists by the operation code of each ActionInfo and drops
     * any other code. All three keys are always present, with empty lists when the operation list
     * is null, so onMessage can loop over them without null checks.
     */
    private Map<String,List<Row>> getUpdatedRows(DataObject dobj){
    	Map<String,List<Row>> newRows = new HashMap<String,List<Row>>();
    	List<Row> insertedRows = new ArrayList<Row>();
    	List<Row> updatedRows = new ArrayList<Row>();
    	List<Row> deletedRows = new ArrayList<Row>();
    	List<ActionInfo> operationList = dobj.getOperations();
		if(operationList != null){
			// operation codes: 1 insert, 2 update, 3 delete
			for(ActionInfo action : operationList){
				Row row = action.getValue();
				if(1 == action.getOperation()){
					insertedRows.add(row);
				}
				else if(2 == action.getOperation()){
					updatedRows.add(row);
				}
				else if(3 == action.getOperation()){
					deletedRows.add(row);
				}
			}
		}
		newRows.put("INSERTED_ROWS",insertedRows);	
		newRows.put("UPDATED_ROWS",updatedRows);	
		newRows.put("DELETED_ROWS",deletedRows);	
    	return newRows;
    }
}
