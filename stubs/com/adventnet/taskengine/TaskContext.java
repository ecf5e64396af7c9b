// Stand-in for the framework scheduler's run context: which task input, schedule and time a run is for.
package com.adventnet.taskengine;

import com.adventnet.persistence.Row;

public class TaskContext {
    private final Long instanceId;
    private final Long scheduleId;
    private final Row scheduledTaskRow;
    private final Long actualScheduleTime;

    public TaskContext(Long instanceId, Long scheduleId, Row scheduledTaskRow, Long actualScheduleTime) {
        this.instanceId = instanceId;
        this.scheduleId = scheduleId;
        this.scheduledTaskRow = scheduledTaskRow;
        this.actualScheduleTime = actualScheduleTime;
    }

    /** The INSTANCE_ID of the Task_Input row this run is for. */
    public Long getID() {
        return instanceId;
    }

    public Long getScheduleID() {
        return scheduleId;
    }

    public Row getScheduledTaskRow() {
        return scheduledTaskRow;
    }

    /** The time (ms) the run was due, which may be earlier than the time it started. */
    public Long getActualScheduleTime() {
        return actualScheduleTime;
    }

    public String toString() {
        return "TaskContext[instance=" + instanceId + ", schedule=" + scheduleId + ", due=" + actualScheduleTime + "]";
    }
}
