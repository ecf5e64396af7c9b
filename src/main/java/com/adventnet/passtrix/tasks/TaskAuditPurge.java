/*
 * Runs one of two scheduled audit jobs, chosen by the name of the schedule that fired. For
 * TASK_AUDIT_DIGEST it checks the digest setting, per organization in MSP mode. For each enabled
 * setting it builds a digest of task-audit entries and mails it to the same kind of recipient set
 * that the single task-audit alerts use. Any other schedule name, or none, runs
 * AuditUtils.taskAuditPurge for the organization tied to the task instance. Thread-local
 * organization settings must be in place before the digest or purge calls. They are cleared per
 * organization inside the loop and again in the finally block.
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

public class TaskAuditPurge implements Task{

    private Logger log = Logger.getLogger(TaskAuditPurge.class.getName());

    @Override
    public void executeTask(TaskContext tc) throws TaskExecutionException {
        try {
            // The instance id is used only to resolve the organization for the purge branch. The
            // schedule id's name picks the branch, and a null schedule id skips both branches.
            Long instanceScheduleID = null;
            instanceScheduleID = tc.getID();
            
            Long scheduleID = null;
            scheduleID = tc.getScheduleID();
            if (scheduleID != null) {
				String taskName = ScheduleUtil.getScheduleName(scheduleID);
				log.info("Task Audit : Task called. " + taskName);
				// A null name falls through to the purge branch.
				if (taskName != null && taskName.equals("TASK_AUDIT_DIGEST")) {
					String key = "TASK_AUDIT_DIGEST";
					if (MSPUtil.isMSPEnabled) {
						// Every organization key is turned into a trimmed string before it is
						// compared with "1" and set as the thread's organization.
						HashMap orgDetails = OrganizationUtil.getInstance().getOrganizationDetails();
						Iterator orgDetailsItr = orgDetails.keySet().iterator();
						while (orgDetailsItr.hasNext()) {
							String orgId = orgDetailsItr.next().toString().trim();
							// The default organization uses the plain key, others get the org id appended
							String keyToUse = orgId.equals("1") ? key : key + "_" + orgId;
							// For org id 5 the setting read is TASK_AUDIT_DIGEST_5. Organizations
							// with the setting off are skipped, and no thread settings are set for
							// them.
							boolean isSettingEnabled = PMPUtils.isSettingEnabled(keyToUse);
							if (isSettingEnabled) {
								// Scopes the thread to this organization with the MSP user and
								// admin flags off, so the digest query and recipient lookups see
								// only this organization's data.
								PMPThreadLocal.setIsClientCall("true");
								PMPThreadLocal.setSkipOrganizationFilter("false");
								PMPThreadLocal.setOrganization(orgId);
								PMPThreadLocal.setIsMSPUser("false");
								PMPThreadLocal.setIsMSPAdmin("false");
								performTaskAuditDigest();

								// Only the organization id is removed before the next iteration
								// sets a new one; the other flags stay until the finally block.
								// performTaskAuditDigest catches its own exceptions, so a failure
								// for one organization does not end the loop.
								PMPThreadLocal.clearOrgIdFromThread();
							}
						}
					} else {
						// Without MSP no thread settings are set, and the plain key alone decides.
						boolean auditRotationSetting = PMPUtils.isSettingEnabled(key);
						if (auditRotationSetting) {
							performTaskAuditDigest();
						}
					}

				}else{
				
				if (MSPUtil.isMSPEnabled) {
					// Purge path: the organization comes from the instance id, not the schedule
					// id. The same thread flags as the digest path are set before purging.
					Long loginOrgId = MSPUtil.getOrgIdForGivenId(instanceScheduleID);
					PMPThreadLocal.setIsClientCall("true");
					PMPThreadLocal.setSkipOrganizationFilter("false");
					PMPThreadLocal.setOrganization(loginOrgId.toString());
					PMPThreadLocal.setIsMSPUser("false");
					PMPThreadLocal.setIsMSPAdmin("false");
				}
				// This runs for every non-digest schedule, with no setting check here.
				AuditUtils.taskAuditPurge();
				}
            }
        } catch (Exception e) {
            // Errors are printed and swallowed, so the method returns normally.
            e.printStackTrace();
        }
        finally {
        	 if (MSPUtil.isMSPEnabled) {
        		 PMPThreadLocal.clearClientThreadSettings();
        	 }
        }
    }

    @Override
    public void stopTask() throws TaskExecutionException {
        log.log(Level.INFO, "Task Audit Purge Task Stopped");
    }

    /**
     * Builds the digest text once and mails it to every resolved recipient. In MSP mode the caller
     * must already have set the thread's organization. Recipients are gathered by the same rules
     * as the single task-audit alert.
     */
    private void performTaskAuditDigest() {
        try {
            ArrayList resConfResId = new ArrayList();
            ArrayList notiUserId = new ArrayList();
            ArrayList notNotifiedResGrpId = new ArrayList();
            ArrayList notNotifiedUsrGrpId = new ArrayList();
            ArrayList notNotifiedUsrMail = new ArrayList();
            boolean notNotifiedUsrMailStat = false;
            resConfResId.add(new Long(1));
            // Resource id 1 with the TASK_AUDIT category makes digest recipients match those of
            // single task-audit alerts.
            notNotifiedResGrpId = PMPNotificationUtils.getResNotifiedID(resConfResId, "TASK_AUDIT");
            boolean notNotifiedUsrTypeStat = false;
            notNotifiedUsrTypeStat = PMPNotificationUtils.getNotifyUserStat(notNotifiedResGrpId, "3");
            boolean notNotifiedUsrOtherStat = false;
            notNotifiedUsrOtherStat = PMPNotificationUtils.getNotifyUserStat(notNotifiedResGrpId, "7");
            boolean notNotifiedUsrGrpTypeStat = false;
            notNotifiedUsrGrpTypeStat = PMPNotificationUtils.getNotifyUserStat(notNotifiedResGrpId, "4");
            notNotifiedUsrMailStat = PMPNotificationUtils.getNotifyUserStat(notNotifiedResGrpId, "5");
            // User ids need flags "3" and "7", group member ids need "4" and "7", and the raw
            // address list needs "5".
            if (notNotifiedUsrTypeStat && notNotifiedUsrOtherStat) {
                notiUserId = PMPNotificationUtils.getNotifiedUserId(notNotifiedResGrpId);
            }
            if (notNotifiedUsrGrpTypeStat && notNotifiedUsrOtherStat) {
                notNotifiedUsrGrpId = PMPNotificationUtils.getNotifiedUserGrpId(notNotifiedResGrpId);
            }
            // Group members are appended without a repeat check, unlike the administrators and
            // auditors added below.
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
            	// Half the table size gives the user count, so 4 entries means USERID_0 and
            	// USERID_1 are read. Boxing the long back to Long lets contains match ids already
            	// present.
            	int adminSize = adminUsers.size() / 2;
            	for (int count = 0; count < adminSize; count++) {
            		long userId = (Long) adminUsers.get("USERID_" + count);
            		if (!notiUserId.contains(userId)) {
            			notiUserId.add(userId);
            		}
            	}
            }
        
            if (isAuditAuditor) {
            	// Auditors already in the list are skipped, including those added as
            	// administrators.
            	Hashtable auditUsers = PersistenceHandler.getUsers("Password Auditor");
            	int auditSize = auditUsers.size() / 2;
            	for (int count = 0; count < auditSize; count++) {
            		long userId = (Long) auditUsers.get("USERID_" + count);
            		if (!notiUserId.contains(userId)) {
            			notiUserId.add(userId);
            		}
            	}
            }
            
            ArrayList usrMail = new ArrayList();
            int usrMailCount = 0;
            for (usrMailCount = 0; usrMailCount < notNotifiedUsrMail.size(); usrMailCount++) {
                usrMail.add(notNotifiedUsrMail.get(usrMailCount));
            }
            ArrayList NotifyUsrId = notiUserId;
            String emailId = "";
            String emailUsrName = "";
            String[] email = new String[1];
            
            // The digest is built once, before both loops. A null result means neither loop sends
            // anything, although both still run through their lists.
            String temMess = AuditUtils.taskAuditDigest();
            String mess = "";

            for (int notifyUserCount = 0; notifyUserCount < NotifyUsrId.size(); notifyUserCount++) {
            	if (temMess != null) {
            		long userID = (Long) NotifyUsrId.get(notifyUserCount);
            		emailUsrName = PMPNotificationUtils.getFirstNameFrmUsrId(userID);
            		emailId = PMPNotificationUtils.getUsrMailIdFrmId(userID);

            		mess = I18N.getMsg("java.PasswordRotationUtil.Hi_emailUserName", new Object[] { emailUsrName }) + ",<br><br>";
            		mess = mess + temMess;
            	
            		email[0] = emailId;
            		// The literal "Not Applicable" returned as a user's address skips that user.
            		if (!emailId.equals("Not Applicable")) {
            			ClientUtil.sendMail(email, I18N.getMsg("java.TaskAuditNotify.Task_audit_alert_from_Password", new Object[0]), mess, null, "text/html;charset=UTF-8");
            		}
            	}
            }

            for (int usrMailListCount = 0; usrMailListCount < usrMail.size(); usrMailListCount++) {
            	if (temMess != null) {
            		emailId = (String) usrMail.get(usrMailListCount);
            		emailUsrName = PMPNotificationUtils.getUserNameFromMailId(emailId);
            	
            		// With no stored name, the part of the address before the first '@' is used to
            		// greet the recipient.
            		if(emailUsrName == null || (emailUsrName != null && "".equals(emailUsrName))){
            			String arr[] = emailId.split("@"); 
            			emailUsrName = arr[0];
            		}
            	
            		mess = I18N.getMsg("java.PasswordRotationUtil.Hi_emailUserName", new Object[] { emailUsrName }) + ",<br><br>";
            		mess = mess + temMess;
            	
            		email[0] = emailId;
            		// Empty addresses in the raw list are skipped too.
            		if (!emailId.equals("Not Applicable") && emailId != null && !"".equals(emailId)) {
            			ClientUtil.sendMail(email, I18N.getMsg("java.TaskAuditNotify.Task_audit_alert_from_PasswordManager", new Object[0]), mess, null, "text/html;charset=UTF-8");
            		}
            	}
            }
        } catch (Exception e) {
            // Failures are printed here, so the caller's per-organization loop goes on.
            e.printStackTrace();
        }
    }
}
