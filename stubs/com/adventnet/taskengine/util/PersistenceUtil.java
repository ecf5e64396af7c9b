// Stand-in for the framework scheduler's table access: reads the scheduler's tables through the persistence bean.
package com.adventnet.taskengine.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;

import java.util.Arrays;
import java.util.List;

public class PersistenceUtil {

    public static Persistence getPersistence() throws Exception {
        return (Persistence) BeanUtil.lookup("Persistence");
    }

    public static long getIDByNameForSchedule(String scheduleName) throws Exception {
        return idByName("Schedule", "SCHEDULE_NAME", scheduleName, "SCHEDULE_ID");
    }

    public static long getIDByNameForTask(String taskName) throws Exception {
        return idByName("TaskEngine_Task", "TASK_NAME", taskName, "TASK_ID");
    }

    private static long idByName(String table, String nameCol, String name, String idCol) throws Exception {
        DataObject d = getPersistence().get(table, eq(table, nameCol, name));
        if (!d.containsTable(table)) {
            throw new Exception("No " + table + " row named " + name);
        }
        return ((Number) d.getFirstRow(table).get(idCol)).longValue();
    }

    /** The Scheduled_Task row (and its ScheduledTask_Retry row, if any) of one schedule and task. */
    public static DataObject getScheduledTask(long scheduleId, long taskId) throws Exception {
        Criteria c = eq("Scheduled_Task", "SCHEDULE_ID", scheduleId).and(eq("Scheduled_Task", "TASK_ID", taskId));
        return getPersistence().get(Arrays.asList("Scheduled_Task", "ScheduledTask_Retry"), Arrays.asList("ScheduledTask_Retry"), c);
    }

    /** The Schedule row with its Periodic or Calendar row; withDetails false gives the Schedule row alone. */
    public static DataObject getSchedule(Long scheduleId, boolean withDetails) throws Exception {
        Criteria c = eq("Schedule", "SCHEDULE_ID", scheduleId);
        if (!withDetails) {
            return getPersistence().get("Schedule", c);
        }
        return getPersistence().get(Arrays.asList("Schedule", "Periodic", "Calendar"), Arrays.asList("Periodic", "Calendar"), c);
    }

    /** The Task_Input row with its schedule, task and retry rows. */
    public static DataObject getTaskInputDO(Long instanceId) throws Exception {
        List<String> tables = Arrays.asList("TaskEngine_Task", "Schedule", "Scheduled_Task", "Task_Input", "Periodic", "Calendar", "ScheduledTask_Retry");
        List<String> optional = Arrays.asList("Periodic", "Calendar", "ScheduledTask_Retry");
        return getPersistence().get(tables, optional, eq("Task_Input", "INSTANCE_ID", instanceId));
    }

    public static Row getTaskInputRow(Long instanceId) throws Exception {
        DataObject d = getPersistence().get("Task_Input", eq("Task_Input", "INSTANCE_ID", instanceId));
        return d.containsTable("Task_Input") ? d.getFirstRow("Task_Input") : null;
    }

    public static Criteria eq(String table, String column, Object value) {
        return new Criteria(new Column(table, column), value, QueryConstants.EQUAL);
    }
}
