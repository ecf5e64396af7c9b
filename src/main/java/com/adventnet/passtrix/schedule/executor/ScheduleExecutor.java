/*
 * executeTask receives only the instance id, while stopTask may throw any exception.
 */
package com.adventnet.passtrix.schedule.executor;

/**
 * A scheduled job of the program: run once per schedule instance, with the instance id.
 */
public interface ScheduleExecutor
{
	void executeTask(Long instanceId);

	void stopTask() throws Exception;
}
