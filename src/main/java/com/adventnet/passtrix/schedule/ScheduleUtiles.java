/*
 * Keeps a process-wide concurrent map from schedule instance id to the pair {taskAuditId,
 * auditTableId}. storeTaskAuditRelatedValues fills it and getTaskAuditIdWithInstanceId reads the
 * first element; a later store for the same instance replaces the earlier pair.
 */
package com.adventnet.passtrix.schedule;

import com.adventnet.persistence.DataAccessException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Links a schedule instance to the task audit row its run opened, so work finished later
 * (for instance by an application gateway) can close that audit.
 */
public class ScheduleUtiles
{
	private static final Map<Long, Long[]> TASK_AUDITS = new ConcurrentHashMap<Long, Long[]>();

	/** Remembers that the run of instanceId is audited in row taskAuditId of audit table auditTableId. */
	public static void storeTaskAuditRelatedValues(Long instanceId, Long taskAuditId, Long auditTableId)
	{
		// Without an instance id or audit id nothing is stored; auditTableId alone may be null.
		if(instanceId != null && taskAuditId != null)
		{
			TASK_AUDITS.put(instanceId, new Long[]{taskAuditId, auditTableId});
		}
	}

	/** The task audit id stored for instanceId, or null. */
	public static Long getTaskAuditIdWithInstanceId(Long instanceId) throws DataAccessException
	{
		Long[] values = instanceId == null ? null : TASK_AUDITS.get(instanceId);
		return values == null ? null : values[0];
	}
}
