// Stand-in for the framework scheduler: keeps schedules in the Schedule/Periodic/Calendar/Task_Input tables and runs each due task on a thread pool.
package com.adventnet.taskengine;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.taskengine.util.PersistenceUtil;
import com.adventnet.taskengine.util.ScheduleUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import static com.adventnet.taskengine.util.PersistenceUtil.eq;

public class Scheduler {
    private static final Logger LOG = Logger.getLogger(Scheduler.class.getName());
    public static final int ENABLED = 3;
    public static final int DISABLED = 4;
    private static final long POLL_MS = 10_000L;
    private static Scheduler instance;

    private final Set<Long> running = ConcurrentHashMap.newKeySet();
    private ScheduledExecutorService timer;
    private ExecutorService workers;

    public static synchronized Scheduler getInstance() {
        if (instance == null) {
            instance = new Scheduler();
        }
        return instance;
    }

    private Persistence persistence() throws Exception {
        return PersistenceUtil.getPersistence();
    }

    /** Registers the tasks of conf/tasks.conf, adds the schedules of conf/schedules.conf that are absent, then checks for due tasks every 10 s. */
    public synchronized void start() throws Exception {
        Properties tasks = conf("tasks.conf");
        for (String name : tasks.stringPropertyNames()) {
            taskId(name, tasks.getProperty(name).trim());
        }
        Properties schedules = conf("schedules.conf");
        for (String name : schedules.stringPropertyNames()) {
            addSystemSchedule(name, schedules.getProperty(name).split(","));
        }
        if (timer == null) {
            workers = Executors.newFixedThreadPool(8, r -> new Thread(r, "TaskEngine-worker"));
            timer = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "TaskEngine-timer");
                t.setDaemon(true);
                return t;
            });
            timer.scheduleWithFixedDelay(this::runDueTasks, 0, POLL_MS, TimeUnit.MILLISECONDS);
        }
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.shutdownNow();
            workers.shutdownNow();
            timer = null;
        }
    }

    /** value: task name, Daily|Weekly|Monthly, HH:mm [, day of week or month] */
    private void addSystemSchedule(String scheduleName, String[] v) throws Exception {
        if (persistence().get("Schedule", eq("Schedule", "SCHEDULE_NAME", scheduleName)).containsTable("Schedule")) {
            return;
        }
        DataObject d = new WritableDataObject();
        Row sch = new Row("Schedule");
        sch.set("SCHEDULE_NAME", scheduleName);
        d.addRow(sch);
        Row cal = new Row("Calendar");
        cal.set("SCHEDULE_ID", sch.get("SCHEDULE_ID"));
        cal.set("REPEAT_FREQUENCY", v[1].trim());
        String[] hm = v[2].trim().split(":");
        cal.set("TIME_OF_DAY", Long.valueOf(Integer.parseInt(hm[0]) * 3600L + Integer.parseInt(hm[1]) * 60L));
        cal.set("UNIT_OF_TIME", "seconds");
        cal.set("SKIP_FREQUENCY", Integer.valueOf(0));
        int day = v.length > 3 ? Integer.parseInt(v[3].trim()) : -1;
        cal.set("DAY_OF_WEEK", Integer.valueOf("weekly".equalsIgnoreCase(v[1].trim()) ? day : -1));
        cal.set("DATE_OF_MONTH", Integer.valueOf("monthly".equalsIgnoreCase(v[1].trim()) ? day : -1));
        cal.set("MONTH_OF_YEAR", Integer.valueOf(-1));
        cal.set("YEAR_OF_DECADE", Integer.valueOf(-1));
        d.addRow(cal);
        createSchedule(d);
        DataObject ti = new WritableDataObject();
        ti.addRow(new Row("Task_Input"));
        scheduleTask(scheduleName, v[0].trim(), ti, 0, 0, -1);
    }

    public void createSchedule(DataObject scheduleDO) throws Exception {
        persistence().add(scheduleDO);
    }

    /** Writes the changed schedule rows, then moves the next run of each of its task inputs. */
    public void updateSchedule(DataObject scheduleDO) throws Exception {
        persistence().update(scheduleDO);
        Iterator it = scheduleDO.getRows("Schedule");
        while (it.hasNext()) {
            Long scheduleId = toLong(((Row) it.next()).get("SCHEDULE_ID"));
            DataObject inputs = persistence().get("Task_Input", eq("Task_Input", "SCHEDULE_ID", scheduleId));
            reschedule(inputs, null);
        }
    }

    public void removeSchedule(Long scheduleId) throws Exception {
        for (String table : new String[] {"Task_Input", "ScheduledTask_Retry", "Scheduled_Task", "Periodic", "Calendar", "Schedule"}) {
            persistence().delete(eq(table, "SCHEDULE_ID", scheduleId));
        }
    }

    public void scheduleTask(String scheduleName, String taskName, DataObject taskInputDO, int auditFlag, int priority) throws Exception {
        scheduleTask(scheduleName, taskName, taskInputDO, auditFlag, priority, -1);
    }

    /**
     * Ties the Task_Input row of taskInputDO (with the rows that go with it) to the named schedule and task and stores it,
     * due at the schedule's next time. The three numbers are taken for the callers; this scheduler does not use them.
     */
    public void scheduleTask(String scheduleName, String taskName, DataObject taskInputDO, int auditFlag, int priority, int retryCount) throws Exception {
        long scheduleId = PersistenceUtil.getIDByNameForSchedule(scheduleName);
        long taskId = taskId(taskName, null);
        DataObject st = PersistenceUtil.getScheduledTask(scheduleId, taskId);
        if (!st.containsTable("Scheduled_Task")) {
            DataObject d = new WritableDataObject();
            Row r = new Row("Scheduled_Task");
            r.set("SCHEDULE_ID", Long.valueOf(scheduleId));
            r.set("TASK_ID", Long.valueOf(taskId));
            r.set("ADMIN_STATUS", Integer.valueOf(ENABLED));
            r.set("SKIP_MISSED_SCHEDULE", Boolean.FALSE);
            d.addRow(r);
            persistence().add(d);
        }
        Row ti = taskInputDO.getFirstRow("Task_Input");
        ti.set("SCHEDULE_ID", Long.valueOf(scheduleId));
        ti.set("TASK_ID", Long.valueOf(taskId));
        ti.set("ADMIN_STATUS", Integer.valueOf(ENABLED));
        Long next = ScheduleUtil.calculateNextScheduleTime(PersistenceUtil.getSchedule(scheduleId, true), System.currentTimeMillis(), false);
        ti.set("SCHEDULE_TIME", next == null ? null : new Timestamp(next));
        persistence().add(taskInputDO);
    }

    public void unscheduleTask(String scheduleName, String taskName) throws Exception {
        long scheduleId = PersistenceUtil.getIDByNameForSchedule(scheduleName);
        long taskId = PersistenceUtil.getIDByNameForTask(taskName);
        for (String table : new String[] {"Task_Input", "ScheduledTask_Retry", "Scheduled_Task"}) {
            persistence().delete(eq(table, "SCHEDULE_ID", scheduleId).and(eq(table, "TASK_ID", taskId)));
        }
    }

    public void unscheduleTaskInput(Long instanceId) throws Exception {
        persistence().delete(eq("Task_Input", "INSTANCE_ID", instanceId));
    }

    /** skip true: a run missed while the server was down is not made up; the task waits for its next time. */
    public void setScheduledTaskSkipStatus(String scheduleName, String taskName, boolean skip) throws Exception {
        DataObject st = PersistenceUtil.getScheduledTask(PersistenceUtil.getIDByNameForSchedule(scheduleName), PersistenceUtil.getIDByNameForTask(taskName));
        Row r = st.getFirstRow("Scheduled_Task");
        r.set("SKIP_MISSED_SCHEDULE", Boolean.valueOf(skip));
        st.updateRow(r);
        persistence().update(st);
    }

    public void setScheduledTaskAdminStatus(Long scheduleId, Long taskId, int status) throws Exception {
        DataObject st = PersistenceUtil.getScheduledTask(scheduleId, taskId);
        if (st.containsTable("Scheduled_Task")) {
            Row r = st.getFirstRow("Scheduled_Task");
            r.set("ADMIN_STATUS", Integer.valueOf(status));
            st.updateRow(r);
            persistence().update(st);
        }
        setAdminStatus(persistence().get("Task_Input", eq("Task_Input", "SCHEDULE_ID", scheduleId).and(eq("Task_Input", "TASK_ID", taskId))), status);
    }

    /** 3 enables, 4 disables; an enabled input is due at the schedule's next time from now. */
    public void setTaskInputAdminStatus(Long instanceId, int status) throws Exception {
        setAdminStatus(persistence().get("Task_Input", eq("Task_Input", "INSTANCE_ID", instanceId)), status);
    }

    private void setAdminStatus(DataObject inputs, int status) throws Exception {
        List<Row> rows = rows(inputs, "Task_Input");
        for (Row r : rows) {
            r.set("ADMIN_STATUS", Integer.valueOf(status));
            inputs.updateRow(r);
        }
        if (status == ENABLED) {
            reschedule(inputs, null);
        } else if (!rows.isEmpty()) {
            persistence().update(inputs);
        }
    }

    /** The value of a column of the Task_Input row as a number, -1 when there is no such row. */
    public int getTaskInputStatus(Long instanceId, String column) throws Exception {
        Row r = instanceId == null ? null : PersistenceUtil.getTaskInputRow(instanceId);
        if (r == null || r.get(column) == null) {
            return -1;
        }
        return ((Number) r.get(column)).intValue();
    }

    private void reschedule(DataObject inputs, Long after) throws Exception {
        List<Row> rows = rows(inputs, "Task_Input");
        for (Row r : rows) {
            Long next = ScheduleUtil.calculateNextScheduleTime(PersistenceUtil.getSchedule(toLong(r.get("SCHEDULE_ID")), true),
                    after == null ? System.currentTimeMillis() : after, after != null);
            r.set("SCHEDULE_TIME", next == null ? null : new Timestamp(next));
            inputs.updateRow(r);
        }
        if (!rows.isEmpty()) {
            persistence().update(inputs);
        }
    }

    /** The TASK_ID of a task name, adding its TaskEngine_Task row (class from conf/tasks.conf) when absent. */
    private long taskId(String taskName, String className) throws Exception {
        DataObject d = persistence().get("TaskEngine_Task", eq("TaskEngine_Task", "TASK_NAME", taskName));
        if (d.containsTable("TaskEngine_Task")) {
            return toLong(d.getFirstRow("TaskEngine_Task").get("TASK_ID"));
        }
        if (className == null) {
            className = conf("tasks.conf").getProperty(taskName);
        }
        if (className == null) {
            throw new TaskExecutionException("No class for task " + taskName + " in conf/tasks.conf");
        }
        DataObject add = new WritableDataObject();
        Row r = new Row("TaskEngine_Task");
        r.set("TASK_NAME", taskName);
        r.set("CLASS_NAME", className.trim());
        add.addRow(r);
        persistence().add(add);
        return PersistenceUtil.getIDByNameForTask(taskName);
    }

    /** One pass of the timer: every enabled task input whose time has come gets its next time, then runs. */
    void runDueTasks() {
        if ("true".equals(System.getProperty("ignore.scheduler"))) {
            return;
        }
        try {
            long now = System.currentTimeMillis();
            DataObject inputs = persistence().get("Task_Input", eq("Task_Input", "ADMIN_STATUS", Integer.valueOf(ENABLED)));
            List<Object[]> due = new ArrayList<>();
            for (Row r : rows(inputs, "Task_Input")) {
                Object t = r.get("SCHEDULE_TIME");
                Long instanceId = toLong(r.get("INSTANCE_ID"));
                if (!(t instanceof java.util.Date) || ((java.util.Date) t).getTime() > now || running.contains(instanceId)) {
                    continue;
                }
                long dueAt = ((java.util.Date) t).getTime();
                Long scheduleId = toLong(r.get("SCHEDULE_ID"));
                Long taskId = toLong(r.get("TASK_ID"));
                Long next = ScheduleUtil.calculateNextScheduleTime(PersistenceUtil.getSchedule(scheduleId, true), now, true);
                r.set("SCHEDULE_TIME", next == null ? null : new Timestamp(next));
                inputs.updateRow(r);
                DataObject st = PersistenceUtil.getScheduledTask(scheduleId, taskId);
                Row stRow = st.containsTable("Scheduled_Task") ? st.getFirstRow("Scheduled_Task") : null;
                boolean skipMissed = stRow != null && Boolean.TRUE.equals(stRow.get("SKIP_MISSED_SCHEDULE"));
                boolean disabled = stRow != null && stRow.get("ADMIN_STATUS") != null && ((Number) stRow.get("ADMIN_STATUS")).intValue() == DISABLED;
                if (disabled || (skipMissed && now - dueAt > 3 * POLL_MS)) {
                    continue;
                }
                DataObject task = persistence().get("TaskEngine_Task", eq("TaskEngine_Task", "TASK_ID", taskId));
                if (task.containsTable("TaskEngine_Task")) {
                    due.add(new Object[] {instanceId, scheduleId, stRow, dueAt, task.getFirstRow("TaskEngine_Task").get("CLASS_NAME")});
                }
            }
            if (!due.isEmpty()) {
                persistence().update(inputs);
            }
            for (Object[] d : due) {
                running.add((Long) d[0]);
                workers.execute(() -> run((Long) d[0], (Long) d[1], (Row) d[2], (Long) d[3], (String) d[4]));
            }
        } catch (Throwable t) {
            LOG.log(Level.SEVERE, "Scheduler pass failed", t);
        }
    }

    private void run(Long instanceId, Long scheduleId, Row scheduledTask, Long dueAt, String className) {
        try {
            Task task = (Task) Class.forName(className).getDeclaredConstructor().newInstance();
            LOG.log(Level.INFO, "Running task {0} for input {1}", new Object[] {className, instanceId});
            task.executeTask(new TaskContext(instanceId, scheduleId, scheduledTask, dueAt));
        } catch (Throwable t) {
            LOG.log(Level.SEVERE, "Task " + className + " failed for input " + instanceId, t);
        } finally {
            running.remove(instanceId);
        }
    }

    private static List<Row> rows(DataObject d, String table) throws Exception {
        List<Row> list = new ArrayList<>();
        if (d.containsTable(table)) {
            Iterator it = d.getRows(table);
            while (it.hasNext()) {
                list.add((Row) it.next());
            }
        }
        return list;
    }

    private static Long toLong(Object o) {
        return o == null ? null : Long.valueOf(((Number) o).longValue());
    }

    private static Properties conf(String name) throws Exception {
        Properties p = new Properties();
        File f = new File(System.getProperty("server.home", "."), "conf" + File.separator + name);
        if (f.isFile()) {
            try (InputStream in = new FileInputStream(f)) {
                p.load(in);
            }
        }
        return p;
    }
}
