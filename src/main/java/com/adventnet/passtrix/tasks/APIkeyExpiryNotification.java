/*
 * Scheduled task that emails the creator of a REST API key when that key is exactly seven days
 * from expiry or already expired. It loads the API-enabled users as a map of per-user detail maps
 * and works out the whole days left against today's midnight. For each qualifying user it checks
 * the organization's notification setting, finds the key's creator in the audit table, resolves
 * that creator's email and sends one HTML mail. Each user is handled inside its own try block, so
 * a failing entry is logged and the remaining users are still processed.
 */
package com.adventnet.passtrix.tasks;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class APIkeyExpiryNotification implements Task {
    private Logger log = Logger.getLogger(APIkeyExpiryNotification.class.getName());

	public APIkeyExpiryNotification() {
	}

	public void executeTask(TaskContext taskContext) throws TaskExecutionException {
		log.log(Level.INFO, "TaskContext "+ taskContext);
		log.log(Level.INFO, "Calling APIkeyExpiryNotification Task .....");
		try {
			Long instanceId = taskContext.getID();
			if (instanceId != null){
				PMPAPIUtil.getInstance();
				
				HashMap uDet = PMPAPIUtil.getRestAPIEnabledUserDetail();
	            
	            
	            Set keySet = uDet.keySet();
	            Iterator it = keySet.iterator();
	            
	            while (it.hasNext()) {
	                HashMap userDetailHash = new HashMap();
	                String key = (String) it.next();
	                try {
	                userDetailHash = (HashMap) uDet.get(key);
	                Long uId = (Long) userDetailHash.get("USERID");
	                Long validity = (Long) userDetailHash.get("VALIDITY");
	                // A VALIDITY of -1 skips the user with no mail; a missing VALIDITY fails on
	                // unboxing and lands in the per-user catch.
	                if (validity != -1) {
		                // Formatting and reparsing the current time as MM/dd/yyyy drops the time
		                // of day, so curDate is today's midnight in the default time zone.
		                SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");  
		                Date date = new Date();
		                String currentDate = dateFormat.format(date);
		                Date curDate = dateFormat.parse(currentDate);
		                
		                long dateDiff = validity - curDate.getTime();
			        	// Integer division truncates toward zero: a validity 7 days and 5 hours
			        	// past midnight gives 7, while one 20 hours past midnight, or 3 hours
			        	// before it, gives 0 and takes the expired path.
			        	dateDiff = dateDiff/(24*60*60*1000);
			        	if (dateDiff <= 0 || (dateDiff > 0 && dateDiff == 7)) {
			        		Long orgId = MSPUtil.getOrgIdForGivenId(uId);
			        		Boolean isSettingEnabled = PMPUtils.isSettingEnabled("APIKEY_EXPIRY_NOTIFICATION",orgId);
			        		if (isSettingEnabled) {
			        			String auditTableName = MSPUtil.getAuditTableName();
			        			PMPAPIUtil.getInstance();
			        			String createdUserName = PMPAPIUtil.getAPIKeyCreatedUser(uId,auditTableName);
			        			if (createdUserName != null) {
			        				String apiUserName = PMPUtils.getUserName(uId);
			        				Long createdUserId = null;
			        				// Outside MSP mode the creator is looked up by name alone; in
			        				// MSP mode the user's own organization is tried first, and the
			        				// MSP service organization is the fallback when that gives
			        				// null or 0.
			        				if (!MSPUtil.isMSPEnabled) {
			        					createdUserId = PersistenceHandler.getUserId(createdUserName);	
									} else {
										createdUserId = MSPUtil.getUserId(createdUserName, orgId);
										if (createdUserId == null || createdUserId == 0) {
											Long serviceorgId = MSPUtil.getMSPOrgId();
											createdUserId = MSPUtil.getUserId(createdUserName, serviceorgId);
										}
									}
			        				String emailId = PersistenceHandler.getEmail(createdUserId);
			        				String[] toAddress = new String[1];
			        				toAddress[0] = emailId;
			        				String mess = I18N.getMsg("java.APIKeyExpiryNotification.Alert_Message1",new Object[] {createdUserName,apiUserName});
			        				// An expired key replaces the seven-day message, which names
			        				// both users, with a message that takes no arguments; the
			        				// subject still names both users.
			        				if (dateDiff <= 0){
			        					mess = I18N.getMsg("java.APIKeyExpiryNotification.Alert_Message2");
					        		}
			        				ClientUtil.sendMail(toAddress,I18N.getMsg("java.APIKeyExpiryNotification.Alert_Subject",new Object[] {createdUserName,apiUserName}),mess,null,"text/html;charset=UTF-8");	
			        			}
			        		}
			        	}
	                }
	                } catch (Exception e) {
	                    log.log(Level.SEVERE, "Unable to process API key expiry notification for " + key, e);
	                }
	            }
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void stopTask() throws TaskExecutionException {
		log.log(Level.INFO, "stopTask called");
	}
}
