// Stand-in for the framework scheduler's table constants of Task_Input.
package com.adventnet.taskengine;

public final class TASK_INPUT {
    public static final String TABLE = "Task_Input";
    public static final String INSTANCE_ID = "INSTANCE_ID";
    public static final String SCHEDULE_ID = "SCHEDULE_ID";
    public static final String TASK_ID = "TASK_ID";
    public static final String ADMIN_STATUS = "ADMIN_STATUS";
    public static final String SCHEDULE_TIME = "SCHEDULE_TIME";

    private TASK_INPUT() {
    }
}
