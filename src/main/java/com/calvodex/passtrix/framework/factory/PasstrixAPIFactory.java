/*
 * Static entry point returning the shared ThreadsAPI and a single SchedulerAPI created when the
 * class loads. The scheduler look-ups pass straight through to AuditUtils and
 * PMPNotificationUtils.
 */
package com.calvodex.passtrix.framework.factory;

import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.calvodex.passtrix.framework.Threads.ThreadsAPI;

/** Hands out the program's shared services: thread pools and schedule look-ups. */
public class PasstrixAPIFactory {

	/**
	 * SchedulerAPI keeps no state, so one instance serves all callers.
	 */
	private static final SchedulerAPI SCHEDULER_API = new SchedulerAPI();

	public static ThreadsAPI getThreadsApi() {
		return ThreadsAPI.getInstance();
	}

	public static SchedulerAPI getSchedulerAPI() {
		return SCHEDULER_API;
	}

	/** Look-ups of a schedule from the instance id of one of its task runs. */
	public static class SchedulerAPI {

		/** The SCHEDULE_ID of the Task_Input row of instanceId, or null. */
		public Long getScheduleIdByInstanceId(Long instanceId) {
			return AuditUtils.getScheduleId(instanceId);
		}

		/** The name of the schedule that instanceId runs. */
		public String getScheduleNameByInstanceId(Long instanceId) throws Exception {
			return PMPNotificationUtils.getScheduleName(instanceId);
		}
	}
}
