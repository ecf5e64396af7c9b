/*
 * The task engine calls executeTask, which passes doThisForAllOrg a callback that takes an
 * organization id. The callback ignores that id and runs the resource, user and task audit purges
 * in that order.
 */
package com.adventnet.passtrix.tasks;

import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The single "Audit_Purge" schedule that the resource, user and task audit configurations share
 * (one for all organizations): in each organization, purges every audit kind older than its
 * configured number of days. Each purge does nothing while its period is -1 (not configured).
 */
public class AuditPurge implements Task
{
	private Logger log = Logger.getLogger(AuditPurge.class.getName());

	public void executeTask(TaskContext taskContext) throws TaskExecutionException
	{
		log.log(Level.INFO, "Audit Purge : Task called. {0}", taskContext);
		try
		{
			// Any exception escaping doThisForAllOrg is logged and swallowed, so the task engine
			// never sees a failure. Within one call of the callback, a failing purge skips the
			// purges after it.
			OrganizationUtil.doThisForAllOrg(orgId -> {
				AuditUtils.resourceAuditPurge();
				AuditUtils.userAuditPurge();
				AuditUtils.taskAuditPurge();
				return null;
			});
		}
		catch (Exception ex)
		{
			log.log(Level.SEVERE, ex.getMessage(), ex);
		}
	}

	public void stopTask() throws TaskExecutionException
	{
		log.log(Level.INFO, "Audit Purge Task Stopped");
	}
}
