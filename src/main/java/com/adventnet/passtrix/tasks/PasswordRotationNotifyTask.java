/*
 * With a non-null instance id and MSP enabled, executeTask sets the thread context from the
 * organization and from the user who created the schedule. It then loads the notification row for
 * the instance, fills a PasswordRotationDetails with the group, the owner and the next run time,
 * and hands it to sendMailNotification. The context is cleared in finally whether or not the mail
 * went out.
 */
package com.adventnet.passtrix.tasks;

import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.PasswordRotationUtil;
import com.adventnet.persistence.Row;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The Group_<id>_Schedule_Notification schedule: before a resource group's scheduled password
 * rotation, mails the users set for BEFORE_PWD_ROTATION which passwords will be reset and when.
 * The task instance's Ptrx_ResGrpNotification row gives the group.
 */
public class PasswordRotationNotifyTask implements Task
{
	private Logger log = Logger.getLogger(PasswordRotationNotifyTask.class.getName());

	public void executeTask(TaskContext taskContext) throws TaskExecutionException
	{
		try
		{
			Long instanceId = taskContext.getID();
			if (instanceId != null)
			{
				log.log(Level.INFO, "Calling PasswordRotationNotify Task .....");
				if (MSPUtil.isMSPEnabled)
				{
					// Unlike the other schedules, the MSP user and admin flags follow the
					// schedule's creator, so the thread carries that user's roles instead of fixed
					// false values.
					Long createdByUserId = AuditUtils.getScheduleCreatedUserId(instanceId);
					Long orgId = MSPUtil.getOrgIdForGivenId(instanceId);
					Boolean isMSPUser = OrganizationUtil.getInstance().isMSPUser(createdByUserId);
					Boolean isMSPAdmin = MSPUtil.isMSPAdmin(createdByUserId, isMSPUser);
					PMPThreadLocal.setIsClientCall("true");
					PMPThreadLocal.setSkipOrganizationFilter("false");
					PMPThreadLocal.setOrganization(orgId.toString());
					PMPThreadLocal.setIsMSPUser(String.valueOf(isMSPUser));
					PMPThreadLocal.setIsMSPAdmin(String.valueOf(isMSPAdmin));
				}
				Row notifyRow = PasswordRotationUtil.getResourceGroupRow(instanceId);
				if (notifyRow == null)
				{
					// A missing row is raised as an exception so that the catch below logs it with
					// this message, and no mail is sent.
					throw new NullPointerException("GroupID is null in the table : Ptrx_ResGrpNotification");
				}
				Long groupId = (Long) notifyRow.get("GROUPID");
				// The owner's id and name both go into the details, next to the group id and name
				// set from groupId.
				Long ownerId = PasswordRotationUtil.getOwnerForGroup(groupId);
				PasswordRotationDetails pwdDetails = new PasswordRotationDetails();
				pwdDetails.setInstanceId(instanceId);
				pwdDetails.setGroupId(groupId);
				pwdDetails.setGroupName(PMPUtils.getGroupName(groupId));
				pwdDetails.setOwnerId(ownerId);
				pwdDetails.setOwner(PMPUtils.getUserName(ownerId));
				// the time the group's rotation schedule runs next
				pwdDetails.setNextScheduleTime(PasswordRotationUtil.getCurrentScheduleTime(groupId));
				PasswordRotationUtil.sendMailNotification(pwdDetails, groupId, false);
			}
		}
		catch (Exception ex)
		{
			// Every failure, the missing row included, ends here: it is logged and not rethrown.
			log.log(Level.SEVERE, ex.getMessage(), ex);
		}
		finally
		{
			// Clears the context only when the MSP branch set it, so non-MSP runs touch no thread
			// settings.
			if (MSPUtil.isMSPEnabled)
			{
				PMPThreadLocal.clearClientThreadSettings();
			}
		}
	}

	public void stopTask() throws TaskExecutionException
	{
		log.log(Level.INFO, "PasswordRotationNotify Task Stopped");
	}
}
