/*
 * For a run with an instance id, executeTask sets the thread's organization context from that
 * instance when MSP is enabled and then resets the message board. The finally block clears the
 * context again.
 */
package com.adventnet.passtrix.tasks;

import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.utils.MessageBoardUtils;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The MESSAGE_BOARD schedule: when the posted message's display time is over, takes it off the
 * board of the schedule's organization.
 */
public class ClearMessageBoard implements Task
{
	private Logger log = Logger.getLogger(ClearMessageBoard.class.getName());

	public void executeTask(TaskContext taskContext) throws TaskExecutionException
	{
		try
		{
			Long instanceId = taskContext.getID();
			if (instanceId != null)
			{
				log.info("Clear Message Board : Task called.");
				if (MSPUtil.isMSPEnabled)
				{
					Long orgId = MSPUtil.getOrgIdForGivenId(instanceId);
					// These settings are strings. With client call true, the organization filter
					// kept and both MSP flags false, the reset runs as a plain client of the
					// instance's organization.
					PMPThreadLocal.setIsClientCall("true");
					PMPThreadLocal.setSkipOrganizationFilter("false");
					PMPThreadLocal.setOrganization(orgId.toString());
					PMPThreadLocal.setIsMSPUser("false");
					PMPThreadLocal.setIsMSPAdmin("false");
				}
				MessageBoardUtils.resetMessageBoard();
			}
		}
		catch (Exception ex)
		{
			log.log(Level.SEVERE, ex.getMessage(), ex);
		}
		finally
		{
			// Without this clear, the thread would keep this organization for whatever it runs
			// next. It is guarded by the same flag as the setup, so non-MSP runs touch no thread
			// settings.
			if (MSPUtil.isMSPEnabled)
			{
				PMPThreadLocal.clearClientThreadSettings();
			}
		}
	}

	public void stopTask() throws TaskExecutionException
	{
		log.log(Level.INFO, "Clear Message Board Task Stopped");
	}
}
