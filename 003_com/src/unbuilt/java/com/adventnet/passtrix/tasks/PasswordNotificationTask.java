/*
 * Runs as a task-engine job that reads one task instance and handles one password event: expiry,
 * policy violation or out-of-sync. For that event it gathers the affected account ids and a mail
 * body, then mails the configured addresses and users and writes a task audit entry. The task id
 * is used to look up the account, action type, shared user and operator name through
 * PMPNotificationUtils. When multi-tenant mode is on, organization settings are put in
 * PMPThreadLocal first and cleared in the finally block. Flags decide whether mail goes out, and
 * notify settings can trigger password resets first; exceptions in the body are printed, not
 * rethrown.
 */
package com.adventnet.passtrix.tasks;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.EventLoggingUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.PasswordRotationUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PasswordNotificationTask implements Task {
	
	private Logger log = Logger.getLogger(PasswordNotificationTask.class.getName());

	/**
	 * Does all work in one pass; nothing is kept in fields between runs, so each call starts from
	 * fresh local lists and defaults.
	 */
	public void executeTask(TaskContext taskContext)throws TaskExecutionException{
		 log.log (Level.INFO,"Calling PasswordNotification Task .....");
		 Long currentTime = System.currentTimeMillis();
		 // Captured before any lookups so the audited start time covers the whole run.
		 Timestamp startTime = new Timestamp(currentTime.longValue());
		try {
			 Long instanceId = taskContext.getID();
			 // A null task id skips everything, including mail and audit; only the finally block
			 // runs.
			 if(instanceId != null){
			 if (MSPUtil.isMSPEnabled) {
			     Long orgId = MSPUtil.getOrgIdForGivenId(instanceId);
                 PMPThreadLocal.setIsClientCall("true");
    		 	 PMPThreadLocal.setSkipOrganizationFilter("false"); 
                 PMPThreadLocal.setOrganization(orgId.toString());
                 PMPThreadLocal.setIsMSPUser("false");
                 PMPThreadLocal.setIsMSPAdmin("false");
   		 	 }
			 // Starts true and is cleared when out-of-sync has no group name or nothing to report,
			 // or when expiry or violation finds no accounts.
			 boolean isSendMail = true;
			 ArrayList resGrpId = new ArrayList();
			 ArrayList passwordUsage = new ArrayList();
			 ArrayList remoteSyncUsage = new ArrayList();
			 ArrayList associatedResGroupName = new ArrayList();
			 ArrayList resGrpAccountName = new ArrayList();
			 ArrayList resourceName = new ArrayList();
			 ArrayList resourceRuleProfile = new ArrayList();
			 ArrayList policyRule = new ArrayList();
			 ArrayList nsyncAccId = new ArrayList();
			 ArrayList notifiedResGrpId = new ArrayList();
			 ArrayList resNotifyId = new ArrayList();
			 ArrayList accountSharedUsers = new ArrayList();
			 // This id is passed on as a resource group id: it is added to resGrpId and used for
			 // the owner, group name and notify lookups below.
			 Long accountId = PMPNotificationUtils.getaccountIdFromTask( instanceId);
			 Long resourceId = PMPNotificationUtils.getResourceId( accountId);
			 String actionType = PMPNotificationUtils.getActionTypeFromTask( instanceId);
			 String actType = actionType;
			 String shareUserId = PMPNotificationUtils.getSharedUserFromTask( instanceId);
			 String operatedName = PMPNotificationUtils.getOperatedNameFromTask( instanceId);
			 Long operatedTime = PMPNotificationUtils.getOperatedTimeFromTask( instanceId);
			 String operatedIp = PMPNotificationUtils.getOperatedIpFromTask( instanceId);
			 String message = "treee";
			 Long genPassword = new Long(5L);
			 String resName="";
			 String resourceRule = "";
			 String accountName = "";
			 String password = "";
			 String operatedBy = "";
			 Long notificationModuleId = new Long(0L);
			 String resType = "";
			 PasswordRotationDetails pwdDetails = new PasswordRotationDetails();
			 // Stays 0 for action types other than the three handled branches and is then passed
			 // as is to getResourceGrpNotifiedUserIds.
			 Long userId = new Long(0L);
			 ArrayList expAccIds = new ArrayList();
			 ArrayList accIdsToExp = new ArrayList();
			 ArrayList violatedAccIds = new ArrayList();
			 boolean isShareRemove = false;
		     boolean isExpiry = true;
		     boolean isViolated = true;
		     Long notifyId = new Long(0L);
		     boolean isPasswdSyncEnabled = false;
		     int isOneWayAgentRGrpAccIdSize = 0;
			 // Only these three action types collect accounts; for any other type resGrpId stays
			 // empty, so no notify ids are looked up and the later calls get empty lists.
			 if(actionType.equals("PASS_EXPIRED")){
				 userId = PMPNotificationUtils.getResGrpOwnerId( accountId);
				 resGrpId.add(accountId);
				 expAccIds = PMPNotificationUtils.getExpAccountId( accountId, userId);
				 accIdsToExp = PMPNotificationUtils.getAccountIdToExpire( accountId, userId);
				 // The set merges both lists without duplicates, e.g. [1,2] and [2,3] become
				 // {1,2,3}, so a shared user is looked up once per account; list order is not
				 // kept.
				 HashSet expAccIdsAll = new HashSet();
				 expAccIdsAll.addAll( expAccIds);
				 expAccIdsAll.addAll( accIdsToExp);
				 ArrayList expAccIdsList = new ArrayList(expAccIdsAll);
				 accountSharedUsers = PMPReportUtils.getAccountSharedUserIds( expAccIdsList);
				 message = PMPNotificationUtils.exMailMessage( expAccIds,accountId,accIdsToExp);
				 // With both lists empty, isExpiry turns false, which later blocks the mail and
				 // the audit entry.
				 if(expAccIds.isEmpty() && accIdsToExp.isEmpty())
					 isExpiry = false;
			 // Sent whether or not any accounts were found.
			 EventLoggingUtils.sendExpiryEvent( accountId, expAccIds, accIdsToExp);
			 }
			 else if(actionType.equals("PASS_VIOLATED")){
				 userId = PMPNotificationUtils.getResGrpOwnerId( accountId);
				 resGrpId.add( accountId);
				 HashMap violatedAccountMap = PMPNotificationUtils.getViolatedAccountMap( accountId, userId);
				 // The map keys are the violated account ids and are cast to Long; the map itself
				 // is passed whole to the message builder and the event.
				 Iterator it  = violatedAccountMap.keySet().iterator();
				 while(it.hasNext()){
					 Long key =(Long) it.next();
					 violatedAccIds.add( key);
				 }//end while
				 accountSharedUsers = PMPReportUtils.getAccountSharedUserIds( violatedAccIds);
				 message = PMPNotificationUtils.violationMailMessage( violatedAccountMap,accountId);
				 if(violatedAccIds.isEmpty())
					 isViolated = false;
				 // a single violated certificate account is not reported
				 if(violatedAccIds.size()==1){
			  		 // The certificate check uses the resource of that one account, found from its
			  		 // account id.
			  		 Long violResId = PMPNotificationUtils.getResourceId((Long)violatedAccIds.get(0));
			  		 String osType = PersistenceHandler.getOSType(violResId);
			  		 boolean isCertificateEnabled = ResourceUtils.isCertificateType(osType);
			  		 if(isCertificateEnabled)
		   		   	   isViolated=false;
			  	 }
				 EventLoggingUtils.sendPassViolatedEvent( accountId, violatedAccountMap);
			 }
			 else if(actionType.equals("PASS_OUTOFSYNC")){
				 String groupName = PMPUtils.getGroupName(accountId);
				 
				 // Without a group name nothing else in this branch runs, so resGrpId stays empty
				 // and no mail is sent.
				 if(groupName == null)
				 {
					 isSendMail = false;
				 }
				 if(groupName != null)
				 {
					 int i=0;
					 int j=0;
					 String account = null;
					 String pass = null;
					 userId = PMPNotificationUtils.getResGrpOwnerId( accountId);
					 ArrayList resGrpAccounts = new ArrayList();
					 ArrayList resGrpAccountsName = new ArrayList();
					 resGrpId.add( accountId);
					 boolean isPSyncUsr1 = false;
					 boolean isPSyncUsr2 = false;
					 boolean isPSyncUsr5 = false;
					 boolean isPSyncUsr6 = false;
					 boolean isPSyncUsr7 = false;
					 boolean isPSyncUsr8 = false;
					 // Each call checks one notification channel for this group; the integrity
					 // check below runs only when at least one of the six is enabled.
					 isPSyncUsr1 = PMPNotificationUtils.isNotifyUsrEnabled( accountId.toString(), "PASS_OUTOFSYNC", "OWNER");
					 isPSyncUsr2 = PMPNotificationUtils.isNotifyUsrEnabled( accountId.toString(), "PASS_OUTOFSYNC", "SHARED_USERS");
					 isPSyncUsr5 = PMPNotificationUtils.isNotifyUsrEnabled( accountId.toString(), "PASS_OUTOFSYNC", "MAILIDS");
					 isPSyncUsr6 = PMPNotificationUtils.isNotifyUsrEnabled( accountId.toString(), "PASS_OUTOFSYNC", "OTHERS");
					 isPSyncUsr7 = PMPNotificationUtils.isNotifyUsrEnabled( accountId.toString(), "PASS_OUTOFSYNC", "SYSLOGMESSAGE");
					 isPSyncUsr8 = PMPNotificationUtils.isNotifyUsrEnabled( accountId.toString(), "PASS_OUTOFSYNC", "SNMPTRAP");
					 if(isPSyncUsr1 || isPSyncUsr2 || isPSyncUsr5 || isPSyncUsr6 || isPSyncUsr7 || isPSyncUsr8){
		 				  ArrayList resGrpAccountId = PMPNotificationUtils.getResGrpAccountId( accountId, userId);
		      			  // Returns one map whose fixed keys hold lists of account ids sorted by
		      			  // sync state.
		      			  HashMap integrityStatusMap = PasswordActionNotify.getIntegrityStatusMap( resGrpAccountId);
		      			  ArrayList nRemoteSyncRGrpAccId = (ArrayList)integrityStatusMap.get("NOREMOTESYNCSUPPORTEDACCIDS");
		      			  ArrayList nconnectionRGrpAccId = (ArrayList)integrityStatusMap.get("NOCONNECTIONACCIDS");
		      			  nsyncAccId = (ArrayList)integrityStatusMap.get("NOTINSYNCACCOUNTIDS");
		      			  ArrayList oneWayAgentAccIds = (ArrayList)integrityStatusMap.get("ONEWAYAGENTACCIDS");
		      			  ArrayList inSyncAccIds = (ArrayList)integrityStatusMap.get("INSYNCACCIDS");
		      			  // A non-zero count hands those accounts to a notify-agent schedule and
		      			  // also skips the whole mail and audit block further down.
		      			  isOneWayAgentRGrpAccIdSize = oneWayAgentAccIds.size();
		      			  message = PMPNotificationUtils.outOfSyncMailMessage( nsyncAccId, nRemoteSyncRGrpAccId, nconnectionRGrpAccId,accountId);
		      			 EventLoggingUtils.sendPassOutofSyncEvent( accountId, nsyncAccId);
		      			 if(isOneWayAgentRGrpAccIdSize != 0){
		      				 PMPNotificationUtils.insertNotifyAgentScheduleTask( instanceId, "OUTOFSYNC", oneWayAgentAccIds);
		      				 PMPNotificationUtils.initiateNotifyAgentOperation( oneWayAgentAccIds);
		      			 }
		      			 // Mail is dropped only when all three problem lists are empty.
		      			 if(nsyncAccId.isEmpty() && nRemoteSyncRGrpAccId.isEmpty() && nconnectionRGrpAccId.isEmpty())
		  					 isSendMail = false;
					 }
				 }
			 }
			 // notifiedResGrpId is still the fresh empty list here, so this runs whenever a group
			 // id was collected.
			 if(!resGrpId.isEmpty() && notifiedResGrpId.isEmpty()){
				 notifiedResGrpId = PMPNotificationUtils.getNotifiedResGrpId(resGrpId);
			 }
			 if(!notifiedResGrpId.isEmpty())
				 resNotifyId = PMPNotificationUtils.getResNotifiedID(notifiedResGrpId, actionType);
			 boolean resetStat = false;
			 boolean expResetStat = false;
			 boolean violationResetStat = false;
			 // Each flag is read for a fixed code from the notify ids; the second and third decide
			 // the resets below.
			 if(!resNotifyId.isEmpty()){
				 resetStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId, "6");
				 expResetStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId, "8");
				 violationResetStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId, "9");
			 }
			 ArrayList usersIdToNotify = PasswordActionNotify.getResourceGrpNotifiedUserIds( resNotifyId, actionType, shareUserId, accountSharedUsers,userId);
			 ArrayList userMailId = PasswordActionNotify.getResourceGrpNotifyMailId( resGrpId, resNotifyId);
			 // Resets cover only expAccIds, not the accounts in accIdsToExp, and run before any
			 // mail is sent.
			 if(expResetStat && actionType.equals("PASS_EXPIRED")){
				 PasswordRotationUtil.resetPasswordForAccounts(pwdDetails, expAccIds, genPassword,password,true, 7,null, operatedName);
			 }
			 if(violationResetStat && actionType.equals("PASS_VIOLATED")){
				 PasswordRotationUtil.resetPasswordForAccounts(pwdDetails, violatedAccIds, genPassword,password,true, 8,null, operatedName);
			 }
			 
			 // Either flag being false stops mailing, even when the other event type was handled.
			 if(!isExpiry || !isViolated)
				 isSendMail = false;
			// The audit entry is written inside this block, so runs that send no mail leave no
			// audit record.
			if(isSendMail && isOneWayAgentRGrpAccIdSize == 0){
			 int l = 0;
			 int m = 0;
			 String emailAddress = "";
			 String emailUserName = "";
			 String mess = "";
			 // One array is reused for every recipient, and each send gets just the current
			 // address.
			 String[] toAddress = new String[1];
			 int userMailIdSize = userMailId.size();
			 for(l =0;l<userMailIdSize;l++){
				emailAddress = (String)userMailId.get(l);
				emailUserName = PMPNotificationUtils.getUserNameFromMailId( emailAddress);
		 		// With no stored user name, the part of the address before the first '@' is used
		 		// as the greeting name.
		 		if(emailUserName == null || ((emailUserName != null) && "".equals(emailUserName)))
		 		{
					  String val2[]=emailAddress.split("@");
					  emailUserName=val2[0];
		 		}
				 // The shared message body gets a per-recipient greeting in front, and the result
				 // is sent as HTML.
				 String message1 = I18N.getMsg("java.PasswordRotationUtil.Hi_emailUserName",new Object[] { emailUserName })+",<br><br>";
				 mess = message;
				 mess = message1+mess;
				 toAddress[0] =emailAddress;
				 // Addresses marked "Not Applicable" or empty are skipped without sending.
				 if(!emailAddress.equals("Not Applicable") && (emailAddress != null && !"".equals(emailAddress)))
				 	ClientUtil.sendMail( toAddress,I18N.getMsg("java.PasswordRotationUtil.Password_alert_from_Password_Manager"),mess, null,"text/html;charset=UTF-8");
				 message1 = "";
				 mess = "";
			 }//end for
			 
			 int usersIdToNotifySize = usersIdToNotify.size();
			 for(m =0;m<usersIdToNotifySize;m++){
				 // Overwrites the group owner id held in userId; it is not needed after the user
				 // list is built.
				 userId = (Long)usersIdToNotify.get(m);
				 emailUserName = PMPNotificationUtils.getFirstNameFrmUsrId( userId);
				 emailAddress = PMPNotificationUtils.getUsrMailIdFrmId( userId);
				
				 String message1 = I18N.getMsg("java.PasswordRotationUtil.Hi_emailUserName",new Object[] { emailUserName })+",<br><br>";
				 mess = message;
				 mess = message1+mess;
				 toAddress[0] = emailAddress;
				 // Only the "Not Applicable" marker is filtered here; names and addresses come
				 // from the user id lookups.
				 if(!emailAddress.equals("Not Applicable"))
					 ClientUtil.sendMail( toAddress,I18N.getMsg("java.PasswordRotationUtil.Password_alert_from_Password_Manager"),mess, null,"text/html;charset=UTF-8");
				 message1 = "";
				 mess = "";
			 }//end for
			currentTime = System.currentTimeMillis();
			Timestamp endTime = new Timestamp(currentTime.longValue());
			String scheduleName=PMPNotificationUtils.getScheduleName(instanceId);
			String createdBy=AuditUtils.getNotifyScheduleCreatedBy();
			String type=AuditConstants.notificationSchedule;
			
			// Default label; an action type not matched below keeps it in the audit task name.
			String taskactionType = I18N.getMsg("java.PasswordNotificationTask.Share_Changed");
			
			if(actionType.equals("PASS_EXPIRED")) {
				taskactionType = I18N.getMsg("java.EventLoggingUtils.Password_Expired");
			}
			if(actionType.equals("PASS_VIOLATED")) {
				taskactionType = I18N.getMsg("java.PasswordNotificationTask.Policy_Violated");
			}
			if(actionType.equals("PASS_OUTOFSYNC")) {
				taskactionType = I18N.getMsg("java.PasswordNotificationTask.Out_of_sync");
			}
			
			if(actionType.equals("PASS_ACCESSED")) {
				
				taskactionType = I18N.getMsg("java.PasswordNotificationTask.Password_Accessed");
			}
			
			if(actionType.equals("PASS_SHARE_CHANGED")) {
				
				taskactionType = I18N.getMsg("java.PasswordNotificationTask.Share_Changed");
			}
					
			if(actionType.equals("PASS_CHANGED")) {
				
				taskactionType = I18N.getMsg("java.ReportUtil.Password_Changed");
			}
			// The audit name joins a fixed prefix with the localized label.
			String taskName = "Password Action - " +taskactionType;			
			// Always logged as "Success"; failures end in the catch block before this line is
			// reached.
			PMPNotificationUtils.TaskAudit(scheduleName,startTime,endTime,createdBy,"Success",type,taskName);
			}
			}
		 }
            catch (Exception ex){
			 ex.printStackTrace();
		    }
		 finally{
		         // Uses the same flag that guarded the setup, so thread-local settings are cleared
		         // only when they were set.
		         if(MSPUtil.isMSPEnabled) {
		                PMPThreadLocal.clearClientThreadSettings();
		            }
		     }
	}
    

	/**
	 * Only logs; it does not interrupt an executeTask call that is already running.
	 */
	public void stopTask() throws TaskExecutionException{
		log.log (Level.INFO,"stopTask called");
		log.log(Level.INFO,"StopTask Called");
	}


}
