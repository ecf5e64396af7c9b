/*
 * Sends resource-audit alert mails for one task instance. It reads the resource, account, action,
 * operator, time and IP recorded for the instance, builds a recipient list, and mails each
 * recipient the same audit message with a personal greeting. Recipients come from the
 * RESOURCE_AUDIT notification settings (configured users, user groups and extra mail ids). When
 * enabled, all Administrator and Password Auditor users are added too. Under MSP, the instance's
 * organization is put into thread-local state before any lookup and cleared in the finally block.
 */
package com.adventnet.passtrix.tasks;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Tasks to handle Resource audit notification option along with checkbox type 
 * handled in same task. 
 */

public class ResourceAuditNotify implements Task {
    
    private Logger log = Logger.getLogger(ResourceAuditNotify.class.getName());
    /**
     * Executes the task.
     *@param taskContext the TaskContext object.
     *@throws TaskExecutionException if an error occurs during the task execution.
     */
    public void executeTask(TaskContext taskContext) throws TaskExecutionException {
       // Any exception from a lookup or a send is printed and ends the run, so recipients later in
       // the lists get no mail; the finally block still runs.
       try{
           /**
            * Reading the Arraylist values based on Instance id and then grouping  
            * all User name value and mail id value for users and user groups.
            */
           Long instanceId = taskContext.getID();
           // A task without an id sends nothing but still reaches the finally block.
           if(instanceId != null){
              
               // The organization is set first so that it is in place for every lookup that
               // follows; setSkipOrganizationFilter("false") leaves the organization filter on.
               if (MSPUtil.isMSPEnabled) {
                    Long orgId = MSPUtil.getOrgIdForGivenId(instanceId);
                    PMPThreadLocal.setIsClientCall("true");
                    PMPThreadLocal.setSkipOrganizationFilter("false");
                    PMPThreadLocal.setOrganization(orgId.toString());
                }

               // A null shared-user value selects the account path, where the account name and its
               // resource are looked up from accountId. Otherwise only the resource name is read,
               // using accountId as the id, and accountName stays "N/A".
               String resId = PMPNotificationUtils.getSharedUserFromTask(instanceId);
               Long accountId = PMPNotificationUtils.getaccountIdFromTask(instanceId);
               String accountName = "N/A";
               String resName = "N/A";
              
               if (resId == null) {
                   accountName = PMPUtils.getAccountName(accountId);
                   long resourceId = PMPNotificationUtils.getResourceId(accountId);
                   resName = PersistenceHandler.getResourceName(resourceId);
               }
               else{
                   resName =PersistenceHandler.getResourceName(accountId);
               }
               String actionType = PMPNotificationUtils.getActionTypeFromTask(instanceId);
               String operatedName   = PMPNotificationUtils.getOperatedNameFromTask(instanceId);
               String operatedTime   = PMPNotificationUtils.getOperatedTimeFromTask(instanceId);
               String operatedIp     = PMPNotificationUtils.getOperatedIpFromTask(instanceId);
               // The reason is fixed to "-" for every mail from this task.
               String reason = "-";
               
               ArrayList resGrpNotifyId = new ArrayList();
               ArrayList notifiedUserId = new ArrayList();
               ArrayList resNotifyId = new ArrayList();
               ArrayList notifiedUserGrpId = new ArrayList();
               ArrayList notifyMailId = new ArrayList();
               
               boolean notifyUserMailStat = false;
               // The lookup starts from a single group id of 1 and the RESOURCE_AUDIT type; the
               // ids it returns drive every flag and list below.
               resGrpNotifyId.add(new Long(1));
               resNotifyId = PMPNotificationUtils.getResNotifiedID(resGrpNotifyId, "RESOURCE_AUDIT");
               boolean notifyUserTypeStat = false;
               // Each flag asks whether the returned notification ids carry the given code; the
               // codes are passed through as strings and not interpreted here.
               notifyUserTypeStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId,"3");
               boolean notifyUserOtherStat = false;
               notifyUserOtherStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId,"7");
               boolean notifyUserGrpTypeStat = false;
               notifyUserGrpTypeStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId,"4");
               notifyUserMailStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId,"5");
               
               // Configured users are added only when the flags for codes 3 and 7 are both true,
               // and groups only when codes 4 and 7 are; code 5 alone gates the extra mail ids.
               if(notifyUserTypeStat && notifyUserOtherStat){
                   notifiedUserId = PMPNotificationUtils.getNotifiedUserId(resNotifyId);
               }
               if(notifyUserGrpTypeStat && notifyUserOtherStat){
                   notifiedUserGrpId = PMPNotificationUtils.getNotifiedUserGrpId(resNotifyId);
               }
               // Group ids are appended to the same list as user ids, so the first send loop looks
               // each one up as a user id.
               if(notifiedUserGrpId.size()!=0){
                   int j =0;
                   for (j = 0; j < notifiedUserGrpId.size(); j++) {
                       notifiedUserId.add(notifiedUserGrpId.get(j));
                   }
               }
               if(notifyUserMailStat){
                   notifyMailId = PMPNotificationUtils.getNotifyMailId(resNotifyId);
               }
               // userMailId is a copy of notifyMailId, which stays empty when the code-5 flag is
               // false.
               ArrayList userMailId = new ArrayList();
               int k =0;
               for(k =0; k < notifyMailId.size(); k++){
                   userMailId.add(notifyMailId.get(k));
               }
               boolean isNotifyAdmins = AuditUtils.isNotifyAdmins("ResourceAudit");
               boolean isNotifyAuditors = AuditUtils.isNotifyAuditors("ResourceAudit");
               if (isNotifyAdmins) {
            	   Hashtable admins = PersistenceHandler.getUsers("Administrator");
            	   // The loop count is half the table size, so a table of 6 entries reads keys
            	   // USERID_0 to USERID_2. An id already in the list is not added a second time.
            	   int adminsSize = admins.size() / 2;
            	   for (int i = 0; i < adminsSize; i++) {
            		   long adminId = (Long) admins.get("USERID_"+i);
            		   if (!notifiedUserId.contains(adminId)) {
            			   notifiedUserId.add(new Long(adminId));
            		   }
            	   }
               }
               if (isNotifyAuditors) {
            	   Hashtable auditors = PersistenceHandler.getUsers("Password Auditor");
            	   int auditorsSize = auditors.size() / 2;
            	   for (int i = 0; i < auditorsSize; i++) {
            		   long auditId = (Long) auditors.get("USERID_"+i);
            		   if (!notifiedUserId.contains(auditId)) {
            			   notifiedUserId.add(new Long(auditId));
            		   }
            	   }
               }
               // usersIdToNotify is the same list object, not a copy.
               ArrayList usersIdToNotify =  notifiedUserId;
               String emailAddress = ""; // No I18N
               String emailUserName = ""; //No I18N
               // One single-element array is reused, and each send puts the current address in
               // slot 0 before the call.
               String[] toAddress = new String[1];    
               for(int m=0;m<usersIdToNotify.size();m++){
                   String mess="";
                   // The message body is rebuilt per recipient from the same values, then the
                   // localized greeting with the user's first name is put in front.
                   String message = AuditUtils.getResourceAuditMailMessage(resName, accountName, operatedName,operatedIp,operatedTime, actionType,reason);
                   long userId = ((Long)usersIdToNotify.get(m)).longValue();
                   emailUserName = PMPNotificationUtils.getFirstNameFrmUsrId(userId);
                   emailAddress = PMPNotificationUtils.getUsrMailIdFrmId(userId);
                   String message1 = I18N.getMsg("java.AuditUtils.Hi_emailUserNamebrbr",new Object[]{emailUserName });//No I18N
                   mess = message;
                   mess = message1+mess;
                   toAddress[0] = emailAddress;
                   // Users whose stored address is "Not Applicable" are skipped.
                   if (!emailAddress.equals("Not Applicable")){ //No I18N
                       ClientUtil.sendMail(toAddress, I18N.getMsg("java.AuditUtils.Resource_audit_alert_from_Password", new Object[0]), mess,null, "text/html;charset=UTF-8"); //No I18N
                   }
               }
               // Extra mail ids are mailed in a separate loop, with a different greeting key and
               // subject key from the user loop.
               for(int l=0;l<userMailId.size();l++){
                   String mess="";
                   String message = AuditUtils.getResourceAuditMailMessage(resName, accountName, operatedName, operatedIp, operatedTime,actionType, reason);
                   emailAddress = (String)userMailId.get(l);
                   emailUserName = PMPNotificationUtils.getUserNameFromMailId(emailAddress);
                   // When no user name is found for the address, the text before the first '@' is
                   // used as the name; an address without '@' gives the whole address.
                   if(emailUserName == null || (emailUserName != null && "".equals(emailUserName))) {
                       String[] val2 = emailAddress.split("@");
                       emailUserName = val2[0];
                   }
                   String message1 = I18N.getMsg("java.PasswordRotationUtil.Hi_emailUserName",new Object[]{emailUserName })+",<br><br>";//No I18N
                   mess = message;
                   mess = message1+mess;
                   toAddress[0] = emailAddress;
                   // Besides "Not Applicable", empty addresses are skipped here.
                   if (!emailAddress.equals("Not Applicable") && (emailAddress != null && !"".equals(emailAddress))){ //No I18N
                       ClientUtil.sendMail(toAddress, I18N.getMsg("java.ResourceAuditNotify.Resource_audit_alert_from_PasswordManager", new Object[0]), mess,null, "text/html;charset=UTF-8"); //No I18N
                   }
               }
           }
          
       }catch(Exception ex){
            ex.printStackTrace();
       } 
       finally {
    	   // Clears the thread-local client settings set at the start. This sits in finally so it
    	   // also runs after an exception.
    	   if (MSPUtil.isMSPEnabled) {
    		   PMPThreadLocal.clearClientThreadSettings();
    	   }
       }
  }
  
    /**
     * Method called to stop the task.
     *@throws TaskExecutionException if an error occurs during the task execution.
     */
    public void stopTask() throws TaskExecutionException {
       // Only logs; no state is reset when the task is stopped.
       log.log(Level.INFO, "Resource Audit Purge Task Stopped"); // No I18N
    }
}
