/*
 * The task engine calls executeTask, which logs the context and calls the agent operation cleanup,
 * while stopTask only logs. Nothing here catches errors from the cleanup.
 */
package com.adventnet.passtrix.tasks;

import com.adventnet.passtrix.AgentPasswordResetHandler;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Daily AGENT_OPERATION_CLEANUP schedule: drops the queued agent operations of resources whose
 * agent is no longer active (the same cleanup the licence change runs once on a timer).
 */
public class AgentOperationCleanupTask implements Task
{
	private Logger log = Logger.getLogger(AgentOperationCleanupTask.class.getName());

	public void executeTask(TaskContext taskContext) throws TaskExecutionException
	{
		log.log(Level.INFO, "Agent Operation Cleanup Task called. {0}", taskContext);
		// Unlike the per-organization tasks, this one sets no organization context on the thread
		// before the call.
		AgentPasswordResetHandler.agentOperationCleanup();
	}

	public void stopTask() throws TaskExecutionException
	{
		log.log(Level.INFO, "Agent Operation Cleanup Task Stopped");
	}
}
