/*
 * Sends a mail alert about one task-audit entry, using the task instance id that the task engine
 * passes in. executeTask first scopes the thread to the task's organization when MSP mode is on.
 * It then loads the audit row tied to the task id and reads that entry's schedule details.
 * Recipients come from notification settings, group members, administrators and password auditors,
 * plus a list of raw mail addresses. Each recipient gets a personal greeting followed by the same
 * audit body. In MSP mode the finally block clears the thread-local settings so they do not stay
 * on the thread after the run.
 */
package com.adventnet.passtrix.tasks;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The engine drives this class only through executeTask and stopTask.
 */
public class TaskAuditNotify implements Task{

    private Logger log = Logger.getLogger(TaskAuditNotify.class.getName());
    @Override
    public void executeTask(TaskContext tc) throws TaskExecutionException {
        try {
            // When the instance id is null nothing is sent, but the finally block still runs.
            Long taskId = tc.getID();
            if (taskId != null) {
            	
            	 if (MSPUtil.isMSPEnabled) {
                     // The organization comes from the same task id. These thread-local values
                     // must be set before any lookup below, so that each lookup is filtered to
                     // that organization.
                     Long loginOrgId = MSPUtil.getOrgIdForGivenId(taskId);
                     PMPThreadLocal.setIsClientCall("true");
                     PMPThreadLocal.setSkipOrganizationFilter("false");
                     PMPThreadLocal.setOrganization(loginOrgId.toString());
                 }
                Long taskAuditId = new Long(1);
                // TASKAUDITID is stored as text, so it is parsed into the Long key that
                // getTaskAuditDetails needs. A non-numeric value makes parseLong throw, and the
                // run ends in the catch block without any mail.
                DataObject dObj = PersistenceHandler.getObjects("Ptrx_PMPAuditTask", "TASK_ID", taskId);
				Row row = dObj.getRow("Ptrx_PMPAuditTask");
				taskAuditId = Long.parseLong((String) row.get("TASKAUDITID"));
                // Each detail is read by its key and cast to the type that getTaskAuditMailMessage
                // takes.
                Hashtable taskAuditDetail = AuditUtils.getTaskAuditDetails(taskAuditId);
                String schName = (String) taskAuditDetail.get("SCHNAME");
                String schBy = (String) taskAuditDetail.get("SCHBY");
                Timestamp schStime = (Timestamp) taskAuditDetail.get("SCHSTIME");
                Timestamp schEtime = (Timestamp) taskAuditDetail.get("SCHETIME");
                String schStat = (String) taskAuditDetail.get("SCHSTAT");
                ArrayList resConfResId = new ArrayList();
                ArrayList notiUserId = new ArrayList();
                ArrayList notNotifiedResGrpId = new ArrayList();
                ArrayList notNotifiedUsrGrpId = new ArrayList();
                ArrayList notNotifiedUsrMail = new ArrayList();
                boolean notNotifiedUsrMailStat = false;
                // A single-element list holding id 1 is passed with the TASK_AUDIT category to get
                // the notification ids for task audits.
                resConfResId.add(new Long(1));
                notNotifiedResGrpId = PMPNotificationUtils.getResNotifiedID(resConfResId, "TASK_AUDIT");
                boolean notNotifiedUsrTypeStat = false;
                // The flags decide which recipient sources are read below. Individual users need
                // both "3" and "7", group members need "4" and "7", and the raw address list needs
                // "5".
                notNotifiedUsrTypeStat = PMPNotificationUtils.getNotifyUserStat(notNotifiedResGrpId, "3");
                boolean notNotifiedUsrOtherStat = false;
                notNotifiedUsrOtherStat = PMPNotificationUtils.getNotifyUserStat(notNotifiedResGrpId, "7");
                boolean notNotifiedUsrGrpTypeStat = false;
                notNotifiedUsrGrpTypeStat = PMPNotificationUtils.getNotifyUserStat(notNotifiedResGrpId, "4");
                notNotifiedUsrMailStat = PMPNotificationUtils.getNotifyUserStat(notNotifiedResGrpId, "5");
                if (notNotifiedUsrTypeStat && notNotifiedUsrOtherStat) {
                    notiUserId = PMPNotificationUtils.getNotifiedUserId(notNotifiedResGrpId);
                }
                if (notNotifiedUsrGrpTypeStat && notNotifiedUsrOtherStat) {
                    notNotifiedUsrGrpId = PMPNotificationUtils.getNotifiedUserGrpId(notNotifiedResGrpId);
                }
                // Group member ids are appended with no repeat check. An id that comes from both
                // sources stays twice and is mailed twice.
                if (notNotifiedUsrGrpId.size() != 0) {
                    int userGrpMemSize = 0;
                    for (userGrpMemSize = 0; userGrpMemSize < notNotifiedUsrGrpId.size(); userGrpMemSize++) {
                        notiUserId.add(notNotifiedUsrGrpId.get(userGrpMemSize));
                    }
                }
                if (notNotifiedUsrMailStat) {
                    notNotifiedUsrMail = PMPNotificationUtils.getNotifyMailId(notNotifiedResGrpId);
                }
               
                boolean isAuditAdmin = AuditUtils.isNotifyAdmins("TaskAudit");
				boolean isAuditAuditor = AuditUtils.isNotifyAuditors("TaskAudit");

				if (isAuditAdmin) {
					Hashtable adminUsers = PersistenceHandler.getUsers("Administrator");
					// The user count is half the table's size. A table of 6 entries makes the loop
					// read USERID_0, USERID_1 and USERID_2. The long is boxed back to Long for
					// contains, so an administrator already in the list is not added again.
					int adminSize = adminUsers.size() / 2;
					for (int count = 0; count < adminSize; count++) {
						long userId = (Long) adminUsers.get("USERID_" + count);
						if (!notiUserId.contains(userId)) {
							notiUserId.add(userId);
						}
					}
				}

				if (isAuditAuditor) {
					// This is the same merge for the Password Auditor role. Users already added as
					// administrators are skipped here.
					Hashtable auditUsers = PersistenceHandler.getUsers("Password Auditor");
					int auditSize = auditUsers.size() / 2;
					for (int count = 0; count < auditSize; count++) {
						long userId = (Long) auditUsers.get("USERID_" + count);
						if (!notiUserId.contains(userId)) {
							notiUserId.add(userId);
						}
					}
				}
               
                // Copies the configured addresses into the list that the second send loop walks.
                ArrayList usrMail = new ArrayList();
                int usrMailCount = 0;
                for (usrMailCount = 0; usrMailCount < notNotifiedUsrMail.size(); usrMailCount++) {
                    usrMail.add(notNotifiedUsrMail.get(usrMailCount));
                }
                // NotifyUsrId is the same list object as notiUserId, not a copy.
                ArrayList NotifyUsrId = notiUserId;
                String emailId = "";
                String emailUsrName = "";
                // One slot, overwritten before each send, so every mail goes to a single address.
                String[] email = new String[1];

                for (int notifyUserCount = 0; notifyUserCount < NotifyUsrId.size(); notifyUserCount++) {
                    String mess = "";
                    // The body is rebuilt for each recipient from the same five values, so only
                    // the greeting differs between mails.
                    String temMess = AuditUtils.getTaskAuditMailMessage(schName, schBy, schStime, schEtime, schStat);
                    long userID = (Long) NotifyUsrId.get(notifyUserCount);
                    emailUsrName = PMPNotificationUtils.getFirstNameFrmUsrId(userID);
                    emailId = PMPNotificationUtils.getUsrMailIdFrmId(userID);

                    mess = I18N.getMsg("java.PasswordRotationUtil.Hi_emailUserName", new Object[] { emailUsrName }) + ",<br><br>";
                    mess = mess + temMess;
                    
                    email[0] = emailId;
                    // A user whose address lookup returns the literal "Not Applicable" gets no
                    // mail.
                    if (!emailId.equals("Not Applicable")) {
                        ClientUtil.sendMail(email, I18N.getMsg("java.TaskAuditNotify.Task_audit_alert_from_Password", new Object[0]), mess, null, "text/html;charset=UTF-8");
                    }
                }
                for (int usrMailListCount = 0; usrMailListCount < usrMail.size(); usrMailListCount++) {
                    String mess = "";
                    String temMess = AuditUtils.getTaskAuditMailMessage(schName, schBy, schStime, schEtime, schStat);
                    emailId = (String) usrMail.get(usrMailListCount);
                    emailUsrName = PMPNotificationUtils.getUserNameFromMailId(emailId);
                    
                    // When no name is stored for the address, the text before the first '@'
                    // becomes the greeting name. An address without '@' is used whole, because
                    // split then returns one element.
                    if(emailUsrName == null || (emailUsrName != null && "".equals(emailUsrName))){
                    	String arr[] = emailId.split("@"); 
                        emailUsrName = arr[0];
                    }
                    
                    mess = I18N.getMsg("java.PasswordRotationUtil.Hi_emailUserName", new Object[] { emailUsrName }) + ",<br><br>";
                    mess = mess + temMess;
                  
                    email[0] = emailId;
                    // Empty addresses are skipped as well. The subject key differs from the one
                    // used in the user loop.
                    if (!emailId.equals("Not Applicable") && emailId != null && !"".equals(emailId)) {
                        ClientUtil.sendMail(email, I18N.getMsg("java.TaskAuditNotify.Task_audit_alert_from_PasswordManager", new Object[0]), mess, null, "text/html;charset=UTF-8");
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is printed and swallowed, so the method returns normally.
            e.printStackTrace();
        }
        finally {
        	// This runs even when the task id was null, and it clears whatever the MSP block set.
        	if (MSPUtil.isMSPEnabled) {
               PMPThreadLocal.clearClientThreadSettings();
        	}
        }
    }

    @Override
    public void stopTask() throws TaskExecutionException {
        // Only logs. A run already inside executeTask is not stopped by this method.
        log.log(Level.INFO, "Resource Audit Purge Task Stopped");
    }

}
