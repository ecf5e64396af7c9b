/*
 * Runs a scheduled password reset for one resource group and records it in the task audit. The
 * task engine calls executeTask, which resolves the group and schedule name from the task instance
 * ID, sets per-thread organization context when multi-tenant mode is on, and hands off to
 * changePasswordForGroup, which resets the passwords and routes the notification mail. The
 * thread-local settings are cleared in finally so they do not carry over to the next task run on
 * the same thread.
 */
package com.adventnet.passtrix.tasks;

import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.PasswordRotationUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;
import com.adventnet.taskengine.util.PersistenceUtil;
import com.adventnet.taskengine.util.ScheduleUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PasswordRotationTask implements Task {

	private Logger log = Logger.getLogger(PasswordRotationTask.class.getName());

	public PasswordRotationTask() {
	}

	public void executeTask(TaskContext taskContext) throws TaskExecutionException {
		// The start time is taken before any setup, so the audited duration covers the whole run.
		Long currentTime = System.currentTimeMillis();
		Timestamp startTime = new Timestamp(currentTime.longValue());
		try {
			Long instanceId = taskContext.getID();
			// Without an instance ID nothing runs and no audit entry is written.
			if (instanceId != null)
			{
				log.log(Level.INFO, "Calling PasswordRotation Task .....");
				 String createdBy = "Administrator";
				 Long createdByUserId = AuditUtils.getScheduleCreatedUserId(instanceId);
				 // Organization and role flags come from the user who created the schedule, so the
				 // reset runs within that user's organization.
				 if (MSPUtil.isMSPEnabled) {
					 Long orgId = MSPUtil.getOrgIdForGivenId(instanceId);
					 Boolean isMSPUser = OrganizationUtil.getInstance().isMSPUser(createdByUserId);
					 Boolean isMSPAdmin = MSPUtil.isMSPAdmin(createdByUserId, isMSPUser);
					 PMPThreadLocal.setIsClientCall("true");
					 PMPThreadLocal.setSkipOrganizationFilter("false");
					 PMPThreadLocal.setOrganization(orgId.toString());
					 PMPThreadLocal.setIsMSPUser(String.valueOf(isMSPUser));
					 PMPThreadLocal.setIsMSPAdmin(String.valueOf(isMSPAdmin));
				 }
				Long groupId = PasswordRotationUtil.getResourceGroupID(instanceId);
				String schName = PMPNotificationUtils.getScheduleName(instanceId);
				createdBy = PMPUtils.getUserAuditName(createdByUserId);
				changePasswordForGroup(groupId,instanceId,taskContext);
				currentTime = System.currentTimeMillis();
				Timestamp endTime = new Timestamp(currentTime.longValue());
				String taskName = AuditUtils.getTaskAuditName(schName);
				// Reached only if the reset returned normally, so every audit entry written here
				// records Success.
				PMPNotificationUtils.TaskAudit(schName, startTime, endTime, createdBy, "Success",
						AuditConstants.passwordResetSchedule, taskName);

			}
		}
			catch(Exception ex){
				// Any failure, including a null group ID, is printed and swallowed; the task
				// engine sees a normal return and no audit entry is written.
				ex.printStackTrace();
			    return;
		} finally {
			if (MSPUtil.isMSPEnabled) {
				PMPThreadLocal.clearClientThreadSettings();
			}
		}
	}

	private void changePasswordForGroup(Long group_id, Long instanceId,TaskContext taskContext) throws Exception {
		if (group_id == null) {
			throw new NullPointerException("GroupID is null in the table : Ptrx_ResGrpPasswordRotation");
		} else {

	
			Long scheduleID = taskContext.getScheduleID();
			DataObject scheduleDO = PersistenceUtil.getSchedule(scheduleID,true);
			// The next run time is computed from the schedule and the actual fire time before the
			// reset, so it can be shown in the notification mail.
			Long nextExecTime = ScheduleUtil.calculateNextScheduleTime(scheduleDO,taskContext.getActualScheduleTime(),true);

			boolean isCriteriaGroup = PersistenceHandler.isCriteriaGroup(group_id);
			PasswordRotationDetails pwdDetails = null;
			if (isCriteriaGroup) {
				pwdDetails = PasswordRotationUtil.resetPasswordForCriteriaGroup(group_id, instanceId);
			} else {
				pwdDetails = PasswordRotationUtil.resetPasswordForGroup(group_id, instanceId);
			}
			if(pwdDetails != null) {
				pwdDetails.setNextScheduleExecTime(nextExecTime);//keeping the next schedule time in pwdDetails for the notification
				// When any rotated account belongs to a one-way agent, the notification goes to
				// PasswordChangeNotify; if the system property agent.passrotnotify.ignore is true
				// (in any case), the mail is also sent right away.
				ArrayList oneWayAgentAccIds = PMPNotificationUtils.getIsOneWayAgentRGrpAccId(pwdDetails.totalPasswords);
				if (!oneWayAgentAccIds.isEmpty()) {
					PasswordChangeNotify.addRotationNotifyAccounts(pwdDetails,group_id, isCriteriaGroup,instanceId);
					if ("true".equalsIgnoreCase(System.getProperty("agent.passrotnotify.ignore"))) { // mail is sent here as well when agent rotation notification is ignored
 						PasswordRotationUtil.sendMailNotification(pwdDetails, group_id, true);
					}
				} else {
					PasswordRotationUtil.sendMailNotification(pwdDetails, group_id, true);
				}
			}
		}
	}

	


	public void stopTask() throws TaskExecutionException {
		log.info("StopTask Called");
	}

}
