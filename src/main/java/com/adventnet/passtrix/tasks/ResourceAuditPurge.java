/*
 * Runs one of two scheduled resource-audit jobs, chosen by the schedule's name. A schedule named
 * RESOURCE_AUDIT_DIGEST mails the digest from AuditUtils.resourceAuditDigest to the same kind of
 * recipient set the notify task builds. Under MSP, this repeats for each organization whose digest
 * setting is on, with that organization held in thread-local state during the send. Any other
 * schedule, including one whose name comes back null, runs AuditUtils.resourceAuditPurge, scoped
 * under MSP to the task instance's organization. Thread-local client settings are cleared in the
 * finally block whenever MSP is enabled.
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
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ResourceAuditPurge implements Task{
    
    private Logger log = Logger.getLogger(ResourceAuditPurge.class.getName());
    
    public void executeTask(TaskContext taskContext) throws TaskExecutionException {
       try{
           Long instanceId = taskContext.getID();
           Long scheduleId = taskContext.getScheduleID();
           // Both the instance id and the schedule id are required; if either is null the task
           // does nothing.
           if((instanceId != null) && (scheduleId != null)){
       
               String scheduleName = ScheduleUtil.getScheduleName(scheduleId);
               log.info("Resource Audit : Task called. " + scheduleName);

               // A null schedule name falls through to the purge branch.
               if (scheduleName != null && scheduleName.equals("RESOURCE_AUDIT_DIGEST")) {

                   String auditDigestKey = "RESOURCE_AUDIT_DIGEST";
                   if (MSPUtil.isMSPEnabled) {
                        /*
                        * Executing resource audit digest for all organizations
                        */
                       HashMap orgDetails = OrganizationUtil.getInstance().getOrganizationDetails();
                       Iterator orgKeyItr = orgDetails.keySet().iterator();
                       while (orgKeyItr.hasNext()) {
                          
                           // Each organization's digest setting has its own key. Organization 1
                           // uses the plain key, and others append their id, so organization 5
                           // checks RESOURCE_AUDIT_DIGEST_5.
                           String orgId = orgKeyItr.next().toString().trim();
                           String orgDigestKey = ((orgId.equals("1")) ? auditDigestKey : auditDigestKey + "_" + orgId);
                           // Organizations whose setting is off are skipped without any
                           // thread-local change.
                           if (PMPUtils.isSettingEnabled(orgDigestKey)) {

                               // These values are set afresh for each organization before the
                               // digest is built, marking the call as a client call scoped to that
                               // organization with the MSP user and admin flags off.
                               PMPThreadLocal.setIsClientCall("true");
                               PMPThreadLocal.setSkipOrganizationFilter("false");
                               PMPThreadLocal.setOrganization(orgId);
                               PMPThreadLocal.setIsMSPUser("false");
                               PMPThreadLocal.setIsMSPAdmin("false");
                               performResourceAuditDigest();

                               // Removes this organization from the thread before the loop moves
                               // to the next one.
                               PMPThreadLocal.clearOrgIdFromThread();
                           }
                       }
                   } 
                   else {
                       // Without MSP, the single plain key decides whether the digest runs.
                       if (PMPUtils.isSettingEnabled(auditDigestKey)) { 

                           performResourceAuditDigest();
                       }
                   }
           
               } 
               else {

                   // The purge is scoped to the organization that owns the task instance, and
                   // these thread-local values are set before the purge call.
                   if (MSPUtil.isMSPEnabled) {
                       Long orgId = MSPUtil.getOrgIdForGivenId(instanceId);
                       PMPThreadLocal.setIsClientCall("true");
                       PMPThreadLocal.setSkipOrganizationFilter("false");
                       PMPThreadLocal.setOrganization(orgId.toString());
                       PMPThreadLocal.setIsMSPUser("false");
                       PMPThreadLocal.setIsMSPAdmin("false");
                   }
                   AuditUtils.resourceAuditPurge();
               } 
           }
       } catch (Exception ex) {
            // Errors are printed and not rethrown, so the method returns normally to its caller.
            ex.printStackTrace();            
        } finally {
            if (MSPUtil.isMSPEnabled){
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
       log.log(Level.INFO, "Resource Audit Purge Task Stopped"); //No I18N
    }
    
     /**
      * Builds the recipient list the same way as ResourceAuditNotify and mails the digest text.
      * Under MSP, the caller puts the organization on the thread first, and this method runs under
      * it.
      */
     private void performResourceAuditDigest() {
        
       try {
           
               ArrayList resGrpNotifyId = new ArrayList();
               ArrayList notifiedUserId = new ArrayList();
               ArrayList resNotifyId = new ArrayList();
               ArrayList notifiedUserGrpId = new ArrayList();
               ArrayList notifyMailId = new ArrayList();
               
               boolean notifyUserMailStat = false;
               resGrpNotifyId.add(new Long(1));
               // The lookup starts from group id 1 and the RESOURCE_AUDIT type; the returned ids
               // feed every flag and list below.
               resNotifyId = PMPNotificationUtils.getResNotifiedID(resGrpNotifyId, "RESOURCE_AUDIT");
               boolean notifyUserTypeStat = false;
               notifyUserTypeStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId,"3");
               boolean notifyUserOtherStat = false;
               notifyUserOtherStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId,"7");
               boolean notifyUserGrpTypeStat = false;
               notifyUserGrpTypeStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId,"4");
               notifyUserMailStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId,"5");
               
               // Users need the flags for codes 3 and 7, groups need 4 and 7, and extra mail ids
               // need only code 5.
               if(notifyUserTypeStat && notifyUserOtherStat){
                   notifiedUserId = PMPNotificationUtils.getNotifiedUserId(resNotifyId);
               }
               if(notifyUserGrpTypeStat && notifyUserOtherStat){
                   notifiedUserGrpId = PMPNotificationUtils.getNotifiedUserGrpId(resNotifyId);
               }
               // Group ids join the user-id list and are later looked up as user ids.
               if(notifiedUserGrpId.size()!=0){
                   int j =0;
                   for (j = 0; j < notifiedUserGrpId.size(); j++) {
                       notifiedUserId.add(notifiedUserGrpId.get(j));
                   }
               }
               if(notifyUserMailStat){
                   notifyMailId = PMPNotificationUtils.getNotifyMailId(resNotifyId);
               }
               ArrayList userMailId = new ArrayList();
               int k =0;
               for(k =0; k < notifyMailId.size(); k++){
                   userMailId.add(notifyMailId.get(k));
               }
               boolean isNotifyAdmins = AuditUtils.isNotifyAdmins("ResourceAudit");
               boolean isNotifyAuditors = AuditUtils.isNotifyAuditors("ResourceAudit");
               if (isNotifyAdmins) {
            	   Hashtable admins = PersistenceHandler.getUsers("Administrator");
            	   // Half the table size is the loop count, so 4 entries means keys USERID_0 and
            	   // USERID_1. Ids already present are not added twice.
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
               ArrayList usersIdToNotify =  notifiedUserId;
               // A single-element array is reused, and slot 0 is overwritten before each send.
               String[] toAddress = new String[1];
               String emailAddress = ""; //No I18N
               String emailUserName = ""; //No I18N
               String mess = "";
               // The digest text is built once and shared by all recipients; if it is null,
               // neither loop sends anything.
               String message = AuditUtils.resourceAuditDigest();

               for(int m=0; m < usersIdToNotify.size(); m++) {

                    if (message != null) {
                        long userId = ((Long)usersIdToNotify.get(m)).longValue();
                        emailUserName = PMPNotificationUtils.getFirstNameFrmUsrId(userId);
                        emailAddress = PMPNotificationUtils.getUsrMailIdFrmId(userId);
                        // A first-name greeting, followed by two line breaks, is put in front of
                        // the digest.
                        String message1 = I18N.getMsg("java.PasswordRotationUtil.Hi_emailUserName",new Object[]{emailUserName })+",<br><br>";//No I18N
                        mess = message;
                        mess = message1+mess;
                        toAddress[0] = emailAddress;
                        // Users whose stored address is "Not Applicable" get no mail.
                        if (!emailAddress.equals("Not Applicable")) { //No I18N

                            ClientUtil.sendMail(toAddress, I18N.getMsg("java.AuditUtils.Resource_audit_alert_from_Password", new Object[0]), mess,null, "text/html;charset=UTF-8"); //No I18N
                        }
                    }
               }
               for(int l = 0; l < userMailId.size(); l++) {

                    if (message != null) {
                        emailAddress = (String)userMailId.get(l);
                        emailUserName = PMPNotificationUtils.getUserNameFromMailId(emailAddress);
                        // Without a stored user name, the text before the first '@' of the address
                        // serves as the name.
                        if(emailUserName == null || (emailUserName != null && "".equals(emailUserName))) {
                            String[] val2 = emailAddress.split("@");
                            emailUserName = val2[0];
                        }
                        String message1 = I18N.getMsg("java.AuditUtils.Hi_emailUserNamebrbr",new Object[]{emailUserName });//No I18N
                        mess = message;
                        mess = message1+mess;
                        toAddress[0] = emailAddress;
                        // Addresses that are "Not Applicable" or empty are skipped.
                        if (!emailAddress.equals("Not Applicable") && (emailAddress != null && !"".equals(emailAddress))){ //No I18N

                           ClientUtil.sendMail(toAddress, I18N.getMsg("java.AuditUtils.Resource_audit_alert_from_Password", new Object[0]), mess,null, "text/html;charset=UTF-8"); //No I18N

                        }
                    }
                }
       }catch(Exception ex){
            // Because the exception is caught here, one organization's failure ends only its own
            // mailing; the MSP loop in executeTask then clears the organization and continues with
            // the next.
            ex.printStackTrace();
       }
   }
}
