/*
 * With a non-null instance id, executeTask sets the MSP organization context from the instance,
 * reads the report type stored for the instance and runs the matching update. The finally block
 * clears the context again.
 */
package com.adventnet.passtrix.tasks;

import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The daily PMPReportWorkFlow schedules. The Ptrx_PMPReportTask row of the task instance names
 * the check: OUTOFSYNCREPORT runs the password integrity (out of sync) update over all accounts,
 * EXPIRYREPORT marks each account's password expired or valid.
 */
public class PMPReportTask implements Task
{
	private Logger log = Logger.getLogger(PMPReportTask.class.getName());

	public void executeTask(TaskContext taskContext) throws TaskExecutionException
	{
		try
		{
			Long instanceId = taskContext.getID();
			if (instanceId != null)
			{
				if (MSPUtil.isMSPEnabled)
				{
					Long orgId = MSPUtil.getOrgIdForGivenId(instanceId);
					PMPThreadLocal.setIsClientCall("true");
					PMPThreadLocal.setSkipOrganizationFilter("false");
					PMPThreadLocal.setOrganization(orgId.toString());
					PMPThreadLocal.setIsMSPUser("false");
					PMPThreadLocal.setIsMSPAdmin("false");
				}
				// The type is read after the context is set, so the lookup runs under the
				// instance's organization.
				String reportType = PMPNotificationUtils.getReportTypeFromTask(instanceId);
				log.log(Level.INFO, "PMP Report : Task called. {0}", reportType);
				// Comparing from the literal side means a null type raises no exception. Null or
				// any other value matches neither branch, so the run only logs the type.
				if ("OUTOFSYNCREPORT".equals(reportType))
				{
					PMPNotificationUtils.passwordSyncUpdate();
				}
				else if ("EXPIRYREPORT".equals(reportType))
				{
					PMPNotificationUtils.passExpiryUpdate();
				}
			}
		}
		catch (Exception ex)
		{
			// Exceptions are logged and not rethrown, so the task engine records no failure.
			log.log(Level.SEVERE, ex.getMessage(), ex);
		}
		finally
		{
			if (MSPUtil.isMSPEnabled)
			{
				PMPThreadLocal.clearClientThreadSettings();
			}
		}
	}

	public void stopTask() throws TaskExecutionException
	{
		log.log(Level.INFO, "PMP Report Task Stopped");
	}
}
