/*
 * With a non-null instance id, executeTask sets the MSP organization context from the instance,
 * fetches the ids of unsaved custom report views and passes them to the delete. The finally block
 * clears the context again.
 */
package com.adventnet.passtrix.tasks;

import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.reports.CustomReportUtils;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The weekly DeleteCustomReport schedule (one per organization): deletes the custom report views
 * that were generated but never saved (Ptrx_CRViewCreated.ISCRSAVED false).
 */
public class CustomReportDeleteTask implements Task
{
	private Logger log = Logger.getLogger(CustomReportDeleteTask.class.getName());

	public void executeTask(TaskContext taskContext) throws TaskExecutionException
	{
		try
		{
			Long instanceId = taskContext.getID();
			if (instanceId != null)
			{
				log.info("Custom Report Delete : Task called.");
				if (MSPUtil.isMSPEnabled)
				{
					// toString is called on orgId, so an instance with no organization raises a
					// NullPointerException; the catch logs it before anything is deleted.
					Long orgId = MSPUtil.getOrgIdForGivenId(instanceId);
					PMPThreadLocal.setIsClientCall("true");
					PMPThreadLocal.setSkipOrganizationFilter("false");
					PMPThreadLocal.setOrganization(orgId.toString());
					PMPThreadLocal.setIsMSPUser("false");
					PMPThreadLocal.setIsMSPAdmin("false");
				}
				// The ids are read and deleted in two calls, and both run under the context set
				// above.
				ArrayList<Long> nonSavedCrViewIds = CustomReportUtils.getNonSavedCRIds();
				CustomReportUtils.deleteNonSavedCReport(nonSavedCrViewIds);
			}
		}
		catch (Exception ex)
		{
			log.log(Level.SEVERE, ex.getMessage(), ex);
		}
		finally
		{
			// Clears only what the MSP branch set, so the thread does not carry this organization
			// into its next task.
			if (MSPUtil.isMSPEnabled)
			{
				PMPThreadLocal.clearClientThreadSettings();
			}
		}
	}

	public void stopTask() throws TaskExecutionException
	{
		log.log(Level.INFO, "Custom Report Delete Task Stopped");
	}
}
