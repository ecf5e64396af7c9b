package com.adventnet.passtrix.tasks;

import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The daily AUDIT_COUNT_UPDATE schedule behind the dashboard (AuditUtils.scheduleAuditPopulationForDashboard).
 * In this build the dashboard charts (DashBoardUtils) count the audit rows when they are drawn and
 * no stored audit count exists, so the run has nothing to update; it only logs.
 */
public class AuditCountUpdateTask implements Task
{
	private Logger log = Logger.getLogger(AuditCountUpdateTask.class.getName());

	public void executeTask(TaskContext taskContext) throws TaskExecutionException
	{
		log.log(Level.INFO, "Audit Count Update : Task called, dashboard audit counts are read live. {0}", taskContext);
	}

	public void stopTask() throws TaskExecutionException
	{
		log.log(Level.INFO, "Audit Count Update Task Stopped");
	}
}
