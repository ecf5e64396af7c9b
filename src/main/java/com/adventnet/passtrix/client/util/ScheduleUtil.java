/*
 * Creates, starts, enables, disables and deletes task-engine schedules and builds the task-input
 * data the workflows run with. Request parameters, a map or fixed system times become a
 * ScheduleContext. getScheduleDo turns that context into a Schedule row plus a Periodic or
 * Calendar row, and startSchedule stores it and binds the workflow with a Task_Input object from
 * one of the get...TaskInput builders. System schedules from ScheduleListConstants are created per
 * organization or re-enabled, and licence-driven enabling and disabling keeps
 * Ptrx_ScheduleProperties.DISABLED_BY in step through the codes 1, 2 and 3. Instance methods share
 * schC, nextScheduleTime and the two scheduler beans looked up by the no-argument constructor, so
 * schC must be set before any schedule-row builder runs.
 */
package com.adventnet.passtrix.client.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ScheduleContext;
import com.adventnet.passtrix.ScheduleListConstants;
import com.adventnet.passtrix.ViewScheduleDetails;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PasswordRotationUtil;
import com.adventnet.passtrix.utils.StandAloneUtils;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.taskengine.Scheduler;
import com.adventnet.taskengine.backup.DbBackupTask;
import com.adventnet.taskengine.util.PersistenceUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

public class ScheduleUtil {
    private static Logger log = Logger.getLogger(ScheduleUtil.class.getName());
    /**
     * Bean "ScheduleExecutorNT", used to create, schedule, unschedule and remove schedules and to
     * set scheduled-task status. It stays null when the lookup fails or when the ScheduleContext
     * constructor is used.
     */
    public Scheduler tskScheduler = null;
    /**
     * Bean "Scheduler", used by the static disable and update helpers and by the backup check to
     * read and set a task input's admin status.
     */
    public Scheduler schedulerInstance = null;
    /**
     * Context read by getScheduleDo and by each schedule-row builder for the schedule name, type
     * and timing. It is set by setScheduleContext, by startSchedule(DataObject, ScheduleContext),
     * by scheduleUpdate or by the one-argument constructor.
     */
    public ScheduleContext schC = null;
    public String schType = "";
    /**
     * Copied into NEXTSCHEDULETIME of the notification, export, integrity, discovery and report
     * task inputs. It is 1 until setNextSchedule changes it.
     */
    public int nextScheduleTime = 1;

    /**
     * Codes stored in Ptrx_ScheduleProperties.DISABLED_BY. 1 marks a schedule a user disabled, 2
     * one the system disabled, and 3 one the system disabled after a user had already disabled it.
     * Enabling deletes 2 and turns 3 back into 1, so a user's disable outlives a system disable
     * followed by an enable.
     */
    public static final Long USER_DISABLED_SCHEDULES = 1L;
    public static final Long SYSTEM_DISABLED_SCHEDULES = 2L;
    public static final Long SYSTEM_DISABLED_OVER_USER_DISABLED_SCHEDULES = 3L;

    /**
     * Looks up both scheduler beans by name. Each failed lookup is logged at SEVERE and leaves its
     * field null, so a later call through that field throws NullPointerException.
     */
    public ScheduleUtil() {

        if (this.tskScheduler == null) {
            try {
                this.tskScheduler = (Scheduler) BeanUtil.lookup("ScheduleExecutorNT");
            } catch (Exception ex) {
                log.log(Level.SEVERE, ex.getMessage(), ex);
            }
        }
        if (this.schedulerInstance == null) {
            try {
                this.schedulerInstance = (Scheduler) BeanUtil.lookup("Scheduler");
            } catch (Exception ex) {
                log.log(Level.SEVERE, ex.getMessage(), ex);
            }
        }
    }

    /**
     * Keeps only the given context and looks up no scheduler bean. Builders such as getScheduleDo
     * work on such an instance, but methods that call tskScheduler or schedulerInstance fail with
     * NullPointerException.
     */
    public ScheduleUtil(ScheduleContext schContext) {
        this.schC = schContext;
    }

    /**
     * The value applies to task inputs built after this call, so set it before calling the
     * get...TaskInput builders that record NEXTSCHEDULETIME.
     */
    public void setNextSchedule(int number) throws Exception {
        this.nextScheduleTime = number;
    }

    public int getNextSchedule() throws Exception {
        return this.nextScheduleTime;
    }

    /**
     * Resolves the name to its Task_Input instance through getTaskInstanceId and disables it. An
     * unknown name gives null, which disableTaskByInstanceId ignores.
     */
    public static void disableTaskByScheduleName(String scheduleName) throws Exception {
        Long instanceId = getTaskInstanceId(scheduleName);
        disableTaskByInstanceId(instanceId);
    }

    /**
     * Toggles the task input's admin status. Status 3 becomes 4 and the method returns false; any
     * other status becomes 3 and it returns true. It also returns false when no Task_Input row has
     * the id, and an id that does not parse as a long throws NumberFormatException.
     */
    public boolean changeAdminStatus(String instanceID) throws Exception {
        Long inID = new Long(instanceID);

        DataObject tempdo = PersistenceHandler.getObjects("Task_Input", "INSTANCE_ID", inID);
        if (tempdo.containsTable("Task_Input")) {
            Row taskInput = tempdo.getFirstRow("Task_Input");

            Integer oldstatus = (Integer) taskInput.get("ADMIN_STATUS");
            // 3 is the value enableOrDisableSchedule uses for enabled, so an enabled task is
            // switched to 4, the disabled value.
            if (oldstatus.intValue() == 3) {
                this.tskScheduler.setTaskInputAdminStatus(inID, 4);
                return false;
            }
            this.tskScheduler.setTaskInputAdminStatus(inID, 3);
            return true;
        }
        return false;
    }

    /**
     * Null is ignored. Each call creates a new ScheduleUtil, so the Scheduler bean is looked up
     * again, and sets status 4, the value used for disabled elsewhere in this class.
     */
    public static void disableTaskByInstanceId(Long instanceId) throws Exception {
        if (instanceId != null) {
            ScheduleUtil schUtilCli = new ScheduleUtil();
            schUtilCli.schedulerInstance.setTaskInputAdminStatus(instanceId, 4);
        }
    }

    /**
     * Reads SCHEDULE_ID from the Task_Input row, unschedules the task input and then removes the
     * schedule, in that order. Nothing happens when no row matches. The lookup goes through
     * PersistenceHandler.getObjects, unlike deleteScheduleSkipMSPCriteria.
     */
    public void deleteSchedule(String instanceID) throws Exception {
        Long takInstance = new Long(instanceID);
        DataObject tempdo = PersistenceHandler.getObjects("Task_Input", "INSTANCE_ID", takInstance);
        if (tempdo.containsTable("Task_Input")) {
            Row tIRow = tempdo.getRow("Task_Input");
            Long schId = (Long) tIRow.get("SCHEDULE_ID");

            this.tskScheduler.unscheduleTaskInput(takInstance);
            this.tskScheduler.removeSchedule(schId);
        }
    }

    /**
     * Same steps as deleteSchedule, but the lookup skips the MSP organization criteria, so the
     * Task_Input of any organization is found. The all-organization branches of deleteSchedules
     * use it.
     */
    public void deleteScheduleSkipMSPCriteria(String instanceID) throws Exception {
        Long takInstance = new Long(instanceID);
        DataObject tempdo = PersistenceHandler.getObjectsSkipMSPCriteria("Task_Input", "INSTANCE_ID", takInstance);
        if (tempdo.containsTable("Task_Input")) {
            Row tIRow = tempdo.getRow("Task_Input");
            Long schId = (Long) tIRow.get("SCHEDULE_ID");

            this.tskScheduler.unscheduleTaskInput(takInstance);
            this.tskScheduler.removeSchedule(schId);
        }
    }

    /**
     * Rebuilds the fixed "updateSchedule" for AutoUpdateWorkFlow from an interval of the form
     * "D:HH:mm". Any existing task and schedule are removed first, and failures there are only
     * logged. "0" stops with no schedule, D equal to 0 gives a run every 24 hours from today at
     * HH:mm, and any other D gives a weekly run on day D. Example: "3:02:30" gives a Calendar row
     * with DAY_OF_WEEK 3 and TIME_OF_DAY 9000.
     */
    public void scheduleUpdate(String interval) throws Exception {
        try {
            this.tskScheduler.unscheduleTask("updateSchedule", "AutoUpdateWorkFlow");
            DataObject scheduleDo = PersistenceHandler.getObjects("Schedule", "SCHEDULE_NAME", "updateSchedule");
            if (scheduleDo.containsTable("Schedule")) {
                Row tempRow = scheduleDo.getFirstRow("Schedule");
                Long schID = (Long) tempRow.get("SCHEDULE_ID");
                this.tskScheduler.removeSchedule(schID);
            }
        } catch (Exception exp) {
            log.log(Level.SEVERE, exp.getMessage(), exp);
        }

        // Interval "0" turns the auto update off. The old schedule has already been removed above,
        // so none remains.
        if (interval.equals("0")) {
            return;
        }

        // Expects three parts separated by colons. Fewer parts throw
        // ArrayIndexOutOfBoundsException on the indexes below.
        String[] timeString = interval.split(":");
        DataObject doo = null;
        ScheduleContext schContext = new ScheduleContext();
        schContext.setScheduleName("updateSchedule");
        schContext.setWorkFlowName("AutoUpdateWorkFlow");
        // The builders below read the schedule name from schC, so the context is stored first. It
        // remains this instance's context afterwards.
        this.schC = schContext;

        if (timeString[0].equals("0")) {
            SimpleDateFormat f1 = new SimpleDateFormat("MM/dd/yyyy");
            Calendar cal = Calendar.getInstance();
            String date = f1.format(cal.getTime());
            // isOnce=false skips the one-minute shift and END_DATE, so the Periodic row gets a
            // 24-hour period with unit Hours.
            doo = getPeriodicDo(date, timeString[1] + ":" + timeString[2], "24", false);
        } else {
            doo = getWeeklyScheduleDo(timeString[1] + ":" + timeString[2], timeString[0]);
        }

        this.tskScheduler.createSchedule(doo);

        Row taskInput = new Row("Task_Input");

        DataObject tIDO = new WritableDataObject();
        tIDO.addRow(taskInput);
        this.tskScheduler.scheduleTask("updateSchedule", "AutoUpdateWorkFlow", tIDO, 0, 5);
        this.tskScheduler.setScheduledTaskSkipStatus("updateSchedule", "AutoUpdateWorkFlow", true);
    }

    /**
     * Needs schC set. getScheduleDo builds the rows from it, persistence.update stores them, and
     * then the workflow is bound to the schedule by name together with the given task input. If
     * the built object has no Schedule table, nothing is scheduled and no error is raised.
     */
    public void startSchedule(DataObject taskInpuDo) throws Exception {
        DataObject schDo = getScheduleDo();
        if (schDo.containsTable("Schedule")) {
            // The schedule is stored before scheduleTask is called with its name.
            PersistenceHandler.persistence.update(schDo);

            this.tskScheduler.scheduleTask(this.schC.getScheduleName(), this.schC.getWorkFlowName(), taskInpuDo, 1, 100, -1);
            this.tskScheduler.setScheduledTaskSkipStatus(this.schC.getScheduleName(), this.schC.getWorkFlowName(), true);
            // Retry data is written only for a non-zero retry count. It comes after scheduleTask
            // because setScheduledTaskRetryData reads the Scheduled_Task row for this schedule and
            // workflow.
            if (this.schC.getRetryCount() != 0) {
                setScheduledTaskRetryData(this.schC.getScheduleName(), this.schC.getWorkFlowName(),this.schC.getRetryCount(), this.schC.getRetryTimePeriod(), this.schC.getRetryTimeUnit(), this.schC.getRetryFactor(), this.schC.getRetryTaskClassName());
            }
        }
    }

    /**
     * Replaces this instance's context, so later builder calls on the instance also use
     * schContext.
     */
    public void startSchedule(DataObject taskInpuDo, ScheduleContext schContext) throws Exception {
        this.schC = schContext;
        startSchedule(taskInpuDo);
    }

    /**
     * Returns a Schedule row named from schC and a Calendar row repeating Monthly on dayOfMonth.
     * The Calendar row copies whatever SCHEDULE_ID the new Schedule row holds, which links the
     * two. Example: "09:30" and "15" give TIME_OF_DAY 34200 seconds and DATE_OF_MONTH 15.
     */
    public DataObject getMonthlyScheduleDo(String time, String dayOfMonth) throws Exception {
        DataObject doo = DataAccess.constructDataObject();

        Row sch = new Row("Schedule");
        sch.set("SCHEDULE_NAME", this.schC.getScheduleName());
        doo.addRow(sch);

        Row cal = new Row("Calendar");
        cal.set("SCHEDULE_ID", sch.get("SCHEDULE_ID"));
        cal.set("REPEAT_FREQUENCY", "Monthly");
        cal.set("TIME_OF_DAY", getTimeInSeconds(time));
        cal.set("UNIT_OF_TIME", "seconds");
        cal.set("DATE_OF_MONTH", new Integer(dayOfMonth));
        doo.addRow(cal);
        return doo;
    }

    /**
     * Slices startDate by fixed positions as MM/dd/yyyy, so it needs two-digit month and day. It
     * fills a Daily Calendar row with the time of day in seconds, the date parts and
     * SKIP_FREQUENCY. getScheduleDo reaches this method for both the Hourly and the Daily types.
     */
    public DataObject getDailyScheduleDo(String startTime, String startDate, String timePeriod) throws Exception {
        DataObject doo = DataAccess.constructDataObject();

        Row sch = new Row("Schedule");
        sch.set("SCHEDULE_NAME", this.schC.getScheduleName());
        doo.addRow(sch);

        Row cal = new Row("Calendar");

        String mm = startDate.substring(0, 2);
        int month = -1;
        if (mm != null) {
            // The month is stored one less than written, e.g. "07" becomes 6. The day and year are
            // stored as written.
            month = new Integer(mm).intValue() - 1;
        }
        String dd = startDate.substring(3, 5);
        int day = -1;
        if (dd != null) {
            day = new Integer(dd);
        }
        int year = -1;
        String yy = startDate.substring(6);
        if (yy != null) {
            year = new Integer(yy);
        }
        // An interval of N is stored as N-1 and floored at 0. Example: "3" gives 2, "1" or "0"
        // gives 0, and null also gives 0.
        int skip_freq = 0;
        if (timePeriod != null) {
            skip_freq = new Integer(timePeriod).intValue() - 1;
            if (skip_freq < 0) {
                skip_freq = 0;
            }
        }
        cal.set("SCHEDULE_ID", sch.get("SCHEDULE_ID"));
        cal.set("REPEAT_FREQUENCY", "Daily");
        cal.set("DATE_OF_MONTH", new Integer(dd));
        cal.set("TIME_OF_DAY", getTimeInSeconds(startTime));
        cal.set("UNIT_OF_TIME", "seconds");
        cal.set("SKIP_FREQUENCY", new Integer(skip_freq));
        // columns set by index
        cal.set(8, Integer.valueOf(month));
        cal.set(7, Integer.valueOf(day));
        cal.set("YEAR_OF_DECADE", new Integer(year));
        doo.addRow(cal);
        return doo;
    }

    /**
     * Delegates with isMinute=false, so a repeating row uses unit Hours.
     */
    public DataObject getPeriodicDo(String date, String time, String timePeriod, boolean isOnce) throws Exception {

        return getPeriodicDo(date, time, timePeriod, isOnce, false);
    }

    /**
     * Builds a Schedule row and a Periodic row that starts at date plus time, with date in
     * MM/dd/yyyy and time in HH:mm. TIME_PERIOD is parsed from timePeriod, and a non-numeric value
     * throws NumberFormatException. Requires schC, which supplies the name and the schedule-now
     * flag.
     */
    public DataObject getPeriodicDo(String date, String time, String timePeriod, boolean isOnce, boolean isMinute) throws Exception {
        //MM/dd/yyyy
        Long timeInMillis = getTimeInMillis(date, time);
        // A once-only run flagged to start now is moved one minute later, since Calendar field 12
        // is Calendar.MINUTE. Example: 14:07 becomes 14:08.
        if (isOnce && this.schC.isScheduleNow()) {
            Date date1 = new Date(timeInMillis);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date1);
            cal.add(12, 1);
            timeInMillis = new Long(cal.getTimeInMillis());
        }

        Timestamp stamp = new Timestamp(timeInMillis);
        DataObject doo = DataAccess.constructDataObject();

        Row sch = new Row("Schedule");
        sch.set("SCHEDULE_NAME", this.schC.getScheduleName());
        doo.addRow(sch);

        Row per = new Row("Periodic");
        per.set("SCHEDULE_ID", sch.get("SCHEDULE_ID"));
        per.set("START_DATE", stamp);
        per.set("TIME_PERIOD", new Long(timePeriod));

        // isOnce takes precedence over isMinute. It sets unit Seconds and an END_DATE equal to
        // START_DATE.
        if (isOnce) {
            per.set("UNIT_OF_TIME", "Seconds");
            per.set("END_DATE", stamp);
        } else if (isMinute) {
            per.set("UNIT_OF_TIME", "minutes");

        } else {
            per.set("UNIT_OF_TIME", "Hours");
        }
        doo.addRow(per);
        return doo;
    }

    /**
     * Pairs a new Task_Input row with a Ptrx_ResGrpPasswordRotation row. INSTANCEID copies the
     * Task_Input's INSTANCE_ID, so both rows refer to one instance; notifyId is stored as given.
     */
    public DataObject getPasswordRotateTaskInputDataObject(Long groupId, String scheduleType, Object notifyId) throws Exception {

        Row taskInput = new Row("Task_Input");
        Row pwdRotTaskInput = new Row("Ptrx_ResGrpPasswordRotation");
        pwdRotTaskInput.set("INSTANCEID", taskInput.get("INSTANCE_ID"));
        pwdRotTaskInput.set("GROUPID", groupId);
        pwdRotTaskInput.set("SCHEDULETYPE", scheduleType);
        pwdRotTaskInput.set("NOTIFICATIONID", notifyId);

        DataObject tIDO = new WritableDataObject();
        tIDO.addRow(taskInput);
        tIDO.addRow(pwdRotTaskInput);

        return tIDO;
    }

    /**
     * The Task_Input's INSTANCE_ID goes into NOTIFICATIONID here, and NEXTSCHEDULETIME comes from
     * nextScheduleTime. Call setNextSchedule first, or the value stays 1.
     */
    public DataObject getPasswordRotNotifyTaskInput(Long groupId, String scheduleType) throws Exception {

        Row taskInput = new Row("Task_Input");
        Row pwdNotify = new Row("Ptrx_ResGrpNotification");
        pwdNotify.set("GROUPID", groupId);
        pwdNotify.set("NOTIFICATIONID", taskInput.get("INSTANCE_ID"));
        pwdNotify.set("SCHEDULETYPE", scheduleType);
        pwdNotify.set("NEXTSCHEDULETIME", new Long(getNextSchedule()));

        DataObject tIDO = new WritableDataObject();
        tIDO.addRow(taskInput);
        tIDO.addRow(pwdNotify);

        return tIDO;
    }

    /**
     * Same shape as the notification input, for Ptrx_ExportGrpPwdSchedule. The shared instance id
     * goes into INSTANCEID.
     */
    public DataObject getExportGroupPasswordsTaskInput(Long groupId, String scheduleType) throws Exception {
        Row taskInput = new Row("Task_Input");
        Row exportPwds = new Row("Ptrx_ExportGrpPwdSchedule");
        exportPwds.set("GROUPID", groupId);
        exportPwds.set("INSTANCEID", taskInput.get("INSTANCE_ID"));
        exportPwds.set("SCHEDULETYPE", scheduleType);
        exportPwds.set("NEXTSCHEDULETIME", new Long(getNextSchedule()));

        DataObject tIDO = new WritableDataObject();
        tIDO.addRow(taskInput);
        tIDO.addRow(exportPwds);

        return tIDO;
    }

    /**
     * Same shape for Ptrx_ResourceGroupIntegrityCheck, linked by INSTANCEID and carrying
     * nextScheduleTime.
     */
    public DataObject getResourceGroupIntrgritycheck(Long groupId, String scheduleType) throws Exception {
        Row taskInput = new Row("Task_Input");
        Row exportPwds = new Row("Ptrx_ResourceGroupIntegrityCheck");
        exportPwds.set("GROUPID", groupId);
        exportPwds.set("INSTANCEID", taskInput.get("INSTANCE_ID"));
        exportPwds.set("SCHEDULETYPE", scheduleType);
        exportPwds.set("NEXTSCHEDULETIME", new Long(getNextSchedule()));

        DataObject tIDO = new WritableDataObject();
        tIDO.addRow(taskInput);
        tIDO.addRow(exportPwds);

        return tIDO;
    }

    /**
     * Same shape for Ptrx_GrpAccDiscoverySchedule, with the reset flag stored as a Boolean in
     * ISPASSWDRESET.
     */
    public DataObject getGroupDiscoveryTaskInput(Long groupId, String scheduleType, boolean isPasswdReset) throws Exception {
        Row taskInput = new Row("Task_Input");
        Row exportPwds = new Row("Ptrx_GrpAccDiscoverySchedule");
        exportPwds.set("GROUPID", groupId);
        exportPwds.set("INSTANCEID", taskInput.get("INSTANCE_ID"));
        exportPwds.set("SCHEDULETYPE", scheduleType);
        exportPwds.set("NEXTSCHEDULETIME", new Long(getNextSchedule()));
        exportPwds.set("ISPASSWDRESET", Boolean.valueOf(isPasswdReset));

        DataObject tIDO = new WritableDataObject();
        tIDO.addRow(taskInput);
        tIDO.addRow(exportPwds);

        return tIDO;
    }

    /**
     * Takes the current time in milliseconds as the operated time and delegates.
     */
    public DataObject getPassNotifyTaskInput(Long accountId, String actionType, String userId, String operatedby, String ipAddress) throws Exception {
        Long currentTime = System.currentTimeMillis();
        return getPassNotifyTaskInput(accountId, actionType, userId, operatedby, ipAddress, currentTime);
    }

    /**
     * Converts operatedTime from milliseconds into a Timestamp for TASKOPERATED_TIME.
     * TASKNOTIFY_ID holds the Task_Input's INSTANCE_ID, which links the two rows.
     */
    public DataObject getPassNotifyTaskInput(Long accountId, String actionType, String userId, String operatedby, String ipAddress, Long operatedTime) throws Exception {
        Row taskInput = new Row("Task_Input");
        Row pwdNotify = new Row("Ptrx_ResGrpNotifyTask");
        pwdNotify.set("TASKNOTIFY_ID", taskInput.get("INSTANCE_ID"));
        pwdNotify.set("TASKACCOUNT_ID", accountId);
        pwdNotify.set("TASKACTION_TYPE", actionType);
        pwdNotify.set("TASKUSER_ID", userId);
        pwdNotify.set("TASKOPERATED_NAME", operatedby);
        pwdNotify.set("TASKOPERATED_TIME", new Timestamp(operatedTime));
        pwdNotify.set("TASKIPADDRESS", ipAddress);

        DataObject tIDO = new WritableDataObject();
        tIDO.addRow(taskInput);
        tIDO.addRow(pwdNotify);

        return tIDO;
    }

    /**
     * Builds a Task_Input and a Ptrx_PMPReportTask row sharing one instance id through
     * TASKREPORT_ID, with actionType as the report type.
     */
    public DataObject getPMPReportTaskInput(String actionType) throws Exception {
        Row taskInput = new Row("Task_Input");
        System.currentTimeMillis();
        Row pwdReport = new Row("Ptrx_PMPReportTask");
        pwdReport.set("TASKREPORT_ID", taskInput.get("INSTANCE_ID"));
        pwdReport.set("TASKREPORT_TYPE", actionType);

        DataObject tIDO = new WritableDataObject();
        tIDO.addRow(taskInput);
        tIDO.addRow(pwdReport);

        return tIDO;
    }

    /**
     * Builds a Task_Input and a Ptrx_PMPAuditTask row sharing one instance id through TASK_ID. The
     * audit id is stored as given.
     */
    public DataObject getPMPTaskAuditInput(Long taskAuditId) throws Exception {
        Row taskInput = new Row("Task_Input");
        System.currentTimeMillis();
        Row pwdReport = new Row("Ptrx_PMPAuditTask");
        pwdReport.set("TASK_ID", taskInput.get("INSTANCE_ID"));
        pwdReport.set("TASKAUDITID", taskAuditId);

        DataObject tIDO = new WritableDataObject();
        tIDO.addRow(taskInput);
        tIDO.addRow(pwdReport);

        return tIDO;
    }

    /**
     * Adds a Ptrx_ScheduleUserMapping row keyed by the same instance id next to the report row. It
     * records the creator's id, the name from PMPUtils.getUserAuditName and reportType as
     * SCHEDULEKEY.
     */
    public DataObject PMPReportScheduleTaskInput(String reportType, String scheduleType, Long createdUserId) throws Exception {
        String createdUserName = PMPUtils.getUserAuditName(createdUserId);
        Row taskInput = new Row("Task_Input");
        Row pwdReport = new Row("Ptrx_PMPReportScheduleTask");
        pwdReport.set("TASKREPORT_ID", taskInput.get("INSTANCE_ID"));
        pwdReport.set("TASKREPORT_TYPE", reportType);
        pwdReport.set("NEXTSCHEDULETIME", new Long(getNextSchedule()));
        pwdReport.set("SCHEDULETYPE", scheduleType);
        Row schUserMapRow = new Row("Ptrx_ScheduleUserMapping");
        schUserMapRow.set("INSTANCEID", taskInput.get("INSTANCE_ID"));
        schUserMapRow.set("CREATEDUSERID", createdUserId);
        schUserMapRow.set("SCHEDULEKEY", reportType);
        schUserMapRow.set("CREATEDUSERFULLNAME",createdUserName);
        DataObject taskInputDo = new WritableDataObject();
        taskInputDo.addRow(taskInput);
        taskInputDo.addRow(pwdReport);
        taskInputDo.addRow(schUserMapRow);
        return taskInputDo;
    }

    /**
     * Dispatches on schC's type by exact, case-sensitive strings. Minutes gives a Periodic minutes
     * row; Hourly and Daily both give a Daily Calendar row from their own start dates, each using
     * the hourly interval; Weekly and Monthly give Calendar rows; Once gives a single-run Periodic
     * row. A null type throws NullPointerException, and any other value throws "Schedule type is
     * not selected".
     */
    public DataObject getScheduleDo() throws Exception {
        if (this.schC == null) {
            throw new NullPointerException("Schedule context is null");
        }

        // Hour and minute are joined as "HH:mm". getTimeInSeconds reads fixed positions, so both
        // parts must be two digits, e.g. "09" and "05".
        String startTime = this.schC.getStartTimeH() + ":" + this.schC.getStartTimeM();

        if (this.schC.getScheduleType().equals("Minutes")) {
            return getPeriodicDo(this.schC.getHourlyStartDate(), startTime, this.schC.getHourlyInterval(), false, true);
        }
        if (this.schC.getScheduleType().equals("Hourly")) {
            return getDailyScheduleDo(startTime, this.schC.getHourlyStartDate(), this.schC.getHourlyInterval());
        }
        if (this.schC.getScheduleType().equals("Daily")) {
            return getDailyScheduleDo(startTime, this.schC.getDailyStartDate(), this.schC.getHourlyInterval());
        }
        if (this.schC.getScheduleType().equals("Weekly")) {
            return getWeeklyScheduleDo(startTime, this.schC.getDayOfWeek());
        }
        if (this.schC.getScheduleType().equals("Monthly")) {
            return getMonthlyScheduleDo(startTime, this.schC.getDayOfMonth());
        }
        if (this.schC.getScheduleType().equals("Once")) {
            // Period "100" is stored, but the Once row gets an END_DATE equal to its START_DATE.
            return getPeriodicDo(this.schC.getOnceStartDate(), startTime, "100", true);
        }
        throw new Exception("Schedule type is not selected");
    }

    /**
     * Returns a single bare Task_Input row for workflows that need no extra input table.
     */
    public DataObject getTaskInputDataObject() throws Exception {
        Row taskInput = new Row("Task_Input");

        DataObject tIDO = new WritableDataObject();
        tIDO.addRow(taskInput);
        return tIDO;
    }

    /**
     * Parses in the JVM's default time zone. Text that does not fit MM/dd/yyyy HH:mm throws
     * ParseException, and out-of-range fields roll over because SimpleDateFormat is lenient by
     * default.
     */
    public Long getTimeInMillis(String date, String time) throws Exception {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm");
        Date dt = sdf.parse(date + " " + time);
        return new Long(dt.getTime());
    }

    /**
     * Reads characters 0-1 as hours and 3-4 as minutes, ignores the separator and uses 0 seconds.
     * Example: "23:15" gives 23*3600 + 15*60 = 83700.
     */
    public Long getTimeInSeconds(String time) throws Exception {
        int hr = new Integer(time.substring(0, 2));
        int mnt = new Integer(time.substring(3, 5));
        int sec = 0;
        return new Long(hr * 60 * 60 + mnt * 60 + sec);
    }

    /**
     * Stores DAY_OF_WEEK parsed from dayOfWeek as given. MONTH_OF_YEAR and DATE_OF_MONTH are set
     * to -1 and TIME_OF_DAY to seconds from getTimeInSeconds.
     */
    public DataObject getWeeklyScheduleDo(String time, String dayOfWeek) throws Exception {
        DataObject doo = DataAccess.constructDataObject();

        Row sch = new Row("Schedule");
        sch.set("SCHEDULE_NAME", this.schC.getScheduleName());
        doo.addRow(sch);

        Row cal = new Row("Calendar");
        cal.set("SCHEDULE_ID", sch.get("SCHEDULE_ID"));
        cal.set("REPEAT_FREQUENCY", "Weekly");
        cal.set("TIME_OF_DAY", getTimeInSeconds(time));
        cal.set("UNIT_OF_TIME", "seconds");
        cal.set("DAY_OF_WEEK", new Integer(dayOfWeek));
        cal.set("MONTH_OF_YEAR", new Integer(-1));
        cal.set("DATE_OF_MONTH", new Integer(-1));
        doo.addRow(cal);
        return doo;
    }

    public void setScheduleContext(ScheduleContext scheduleC) {
        this.schC = scheduleC;
    }

    /**
     * Builds the context for a notification sent before a scheduled run. once_now="now" delegates
     * to constructScheduleContext. Otherwise the run time comes from the request, and the day,
     * hour and mins offsets are subtracted to give the notification time cal1. Once and Monthly
     * take their start from cal1, Hourly from PasswordRotationUtil.calculateNotification, and
     * Daily and Weekly use the request values unchanged.
     */
    public ScheduleContext constructScheduleContextForNotification(HttpServletRequest request) throws Exception {

        ScheduleContext schC = new ScheduleContext();
        String schType = request.getParameter("scheduleType");

        String once_n = request.getParameter("once_now");
        if (once_n != null && once_n.equals("now")) {
            return constructScheduleContext(request);
        } else {
            String startTimeM = request.getParameter("startTimeM");
            String startTimeH = request.getParameter("startTimeH");
            // The "-" prefix makes each offset negative for Calendar.add, e.g. "2" becomes -2. A
            // missing parameter yields "-null", which throws NumberFormatException when parsed
            // below.
            String days = "-" + request.getParameter("day");
            String hours = "-" + request.getParameter("hour");
            String mins = "-" + request.getParameter("mins");

            // The interval defaults to "1" and the date to onceStartDate. The Hourly and Monthly
            // branches replace both.
            String interval = "1";
            String date = request.getParameter("onceStartDate");

            if ("Hourly".equals(schType)) {
                interval = request.getParameter("hourlyInterval");
                date = request.getParameter("hourlyStartDate");
            }
            // The run date is dayOfMonth in the current month if today's day of month has not
            // passed it, otherwise in the next month. Example: day 10 requested on the 20th with
            // month index 3 gives month string "05" and day "10".
            if ("Monthly".equals(schType)) {
                interval = request.getParameter("dayOfMonth");
                String mDay = "";
                String mMon = "";
                String mYY = "";

                Calendar now = Calendar.getInstance();
                if (now.get(Calendar.DAY_OF_MONTH) <= (new Integer(interval)).intValue()) {
                    mDay = interval;
                    if (now.get(Calendar.MONTH) <= 8) {
                        mMon = "0" + (now.get(Calendar.MONTH) + 1);
                    } else {
                        mMon = "" + (now.get(Calendar.MONTH) + 1);
                    }
                    mYY = "" + now.get(Calendar.YEAR);
                } else {
                    mDay = interval;
                    if (now.get(Calendar.MONTH) <= 8) {
                        mMon = "0" + (now.get(Calendar.MONTH) + 2);
                    } else {
                        mMon = "" + (now.get(Calendar.MONTH) + 2);
                    }
                    mYY = "" + now.get(Calendar.YEAR);
                }
                date = mMon + "/" + mDay + "/" + mYY;
            }

            // Parses the run date and start time in the default time zone to get the moment of the
            // scheduled run.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm");
            Date dt = sdf.parse(date + " " + startTimeH + ":" + startTimeM);

            Calendar cal = Calendar.getInstance();
            cal.setTime(dt);
            log.finest("Schedule Date " + cal.getTime());

            // cal1 is the run time moved back by the offsets. Example: a 10:00 run with day 1,
            // hour 2 and mins 30 gives 07:30 on the previous day.
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(dt);
            cal1.add(Calendar.DAY_OF_MONTH, new Integer(days));
            cal1.add(Calendar.HOUR_OF_DAY, new Integer(hours));
            cal1.add(Calendar.MINUTE, new Integer(mins));
            log.finest("Notification Date " + cal1.getTime());

            // cal2 is the current time, which only the Hourly branch reads.
            Calendar cal2 = Calendar.getInstance();
            log.finest("Current Date : " + cal2.getTime());

            Calendar nCal = null;
            String startDate = null;

            if ("Monthly".equals(schType)) {
                nCal = Calendar.getInstance();
            }
            // Passes this instance, the notification time, the current time, the interval and the
            // original start time to PasswordRotationUtil.calculateNotification. The hour, minute
            // and date of the calendar it returns become the Hourly start values.
            if ("Hourly".equals(schType)) {
                nCal = PasswordRotationUtil.calculateNotification(this, cal1, cal2, interval, startTimeH, startTimeM);

                // Calendar.HOUR runs from 0 to 11, so 12 is added for PM to get a 24-hour value,
                // which is then zero-padded. Example: 3 PM gives HOUR 3 and AM_PM 1, hence "15".
                int hr = nCal.get(Calendar.HOUR);
                if (nCal.get(Calendar.AM_PM) == 1) {
                    hr += 12;
                }
                if (hr <= 9) {
                    startTimeH = "0" + hr;
                } else {
                    startTimeH = "" + hr;
                }

                int mn = nCal.get(Calendar.MINUTE);
                if (mn <= 9) {
                    startTimeM = "0" + mn;
                } else {
                    startTimeM = "" + mn;
                }
                // The date is rebuilt as zero-padded MM/dd/yyyy, the fixed-position form that
                // getDailyScheduleDo slices.
                String stDay = null;
                int stDayInt = nCal.get(Calendar.DAY_OF_MONTH);
                if (stDayInt <= 9) {
                    stDay = "0" + stDayInt;
                } else {
                    stDay = "" + stDayInt;
                }

                String stMonthStr = null;
                int stMonth = nCal.get(Calendar.MONTH);
                if ((stMonth + 1) <= 9) {
                    stMonthStr = "0" + (stMonth + 1);
                } else {
                    stMonthStr = "" + (stMonth + 1);
                }

                int stYear = nCal.get(Calendar.YEAR);

                startDate = stMonthStr + "/" + stDay + "/" + stYear;
                log.finest("Notification Start Date : " + startDate);
            }
            // Once uses cal1 directly, so the notification moment becomes the single start time.
            if ("Once".equals(schType)) {

                int hr = cal1.get(Calendar.HOUR);
                if (cal1.get(Calendar.AM_PM) == 1) {
                    hr += 12;
                }
                if (hr <= 9) {
                    startTimeH = "0" + hr;
                } else {
                    startTimeH = "" + hr;
                }

                int mn = cal1.get(Calendar.MINUTE);
                if (mn <= 9) {
                    startTimeM = "0" + mn;
                } else {
                    startTimeM = "" + mn;
                }

                String stDay = null;
                int stDayInt = cal1.get(Calendar.DAY_OF_MONTH);
                if (stDayInt <= 9) {
                    stDay = "0" + stDayInt;
                } else {
                    stDay = "" + stDayInt;
                }

                String stMonthStr = null;
                int stMonth = cal1.get(Calendar.MONTH);
                if ((stMonth + 1) <= 9) {
                    stMonthStr = "0" + (stMonth + 1);
                } else {
                    stMonthStr = "" + (stMonth + 1);
                }

                int stYear = cal1.get(Calendar.YEAR);

                startDate = stMonthStr + "/" + stDay + "/" + stYear;
                log.finest("Notification Start Date : " + startDate);
            }
            // The type comes from the raw request, with the literal "null" mapped to null. A type
            // outside these branches gets only the start time set.
            schC.setScheduleType(makeNull(request.getParameter("scheduleType")));
            schC.setStartTimeM(startTimeM);
            schC.setStartTimeH(startTimeH);

            if ("Once".equals(schC.getScheduleType())) {
                schC.setOnceStartDate(startDate);
            } else if ("Hourly".equals(schC.getScheduleType())) {
                // Re-renders the interval through Long, e.g. "007" becomes "7". A non-numeric
                // value throws NumberFormatException.
                String hour = makeNull(request.getParameter("hourlyInterval"));
                if (hour != null) {
                    Long hrInt = new Long(hour);
                    hour = "" + hrInt;
                }
                schC.setHourlyInterval(hour);
                // The Hourly start date is the one computed from nCal, not the request's
                // hourlyStartDate.
                schC.setHourlyStartDate(startDate);
            } else if ("Daily".equals(schC.getScheduleType())) {
                schC.setDailyStartDate(makeNull(request.getParameter("dailyStartDate")));
            } else if ("Weekly".equals(schC.getScheduleType())) {
                schC.setDayOfWeek(makeNull(request.getParameter("dayOfWeek")));
            } else if ("Monthly".equals(schC.getScheduleType())) {
                // Monthly replaces the day, hour and minute with cal1's. The stored day is the
                // notification's day, which differs from the run day when the offsets cross a day
                // boundary.
                schC.setDayOfMonth("" + cal1.get(Calendar.DAY_OF_MONTH));
                int hrs = cal1.get(Calendar.HOUR_OF_DAY);
                if (hrs < 10) {
                    schC.setStartTimeH("0" + hrs);
                } else {
                    schC.setStartTimeH("" + hrs);
                }
                int min = cal1.get(Calendar.MINUTE);
                if (min < 10) {
                    schC.setStartTimeM("0" + min);
                } else {
                    schC.setStartTimeM("" + min);
                }
            }

        }

        return schC;
    }

    /**
     * Copies scheduling fields from request parameters and reads only the date or day field that
     * matches the type. Retry settings are read only when retryCount is non-empty: the count is
     * capped at 5 and the period at 24. A non-empty retryFactor selects the five-argument
     * setRetryData with a null retry class. Example: "8" and "30" are stored as 5 and 24.
     */
    public ScheduleContext constructScheduleContext(HttpServletRequest request) throws Exception {
        ScheduleContext schC = new ScheduleContext();
        schC.setScheduleType(makeNull(request.getParameter("scheduleType")));
        schC.setStartTimeM(makeNull(request.getParameter("startTimeM")));
        schC.setStartTimeH(makeNull(request.getParameter("startTimeH")));

        if ("Once".equals(schC.getScheduleType())) {
            schC.setOnceStartDate(makeNull(request.getParameter("onceStartDate")));
        } else if ("Hourly".equals(schC.getScheduleType())) {
            String hour = makeNull(request.getParameter("hourlyInterval"));
            // An empty interval is kept as the empty string and not parsed.
            if (hour != null && !hour.equals("")) {
                Long hrInt = new Long(hour);
                hour = "" + hrInt;
            }
            schC.setHourlyInterval(hour);

            schC.setHourlyStartDate(makeNull(request.getParameter("hourlyStartDate")));
        } else if ("Daily".equals(schC.getScheduleType())) {
            schC.setDailyStartDate(makeNull(request.getParameter("dailyStartDate")));
        } else if ("Weekly".equals(schC.getScheduleType())) {
            schC.setDayOfWeek(makeNull(request.getParameter("dayOfWeek")));
        } else if ("Monthly".equals(schC.getScheduleType())) {
            schC.setDayOfMonth(makeNull(request.getParameter("dayOfMonth")));
        }

		String retryCountString = request.getParameter("retryCount");
		if (retryCountString != null && !retryCountString.isEmpty()) {
			int retryCount = Math.min(Integer.parseInt(retryCountString), 5);
			// retryTimePeriod must be present whenever retryCount is, because
			// Integer.parseInt(null) throws NumberFormatException.
			int retryTimePeriod = Math.min(Integer.parseInt(request.getParameter("retryTimePeriod")), 24);
			String retryTimeUnit = request.getParameter("retryTimeUnit");
            String retryFactor = request.getParameter("retryFactor");

			if (retryFactor != null && ! retryFactor.isEmpty()) {
				schC.setRetryData(retryCount, retryTimePeriod, retryTimeUnit, Integer.parseInt(retryFactor), null);
			} else {
				schC.setRetryData(retryCount, retryTimePeriod, retryTimeUnit);
			}

		}
        return schC;
    }

    /**
     * Returns a Once context one minute from now. The HH, mm and MM/dd/yyyy strings all come from
     * the same Date, so a step past midnight also moves the date. Example: 23:59 gives 00:00 on
     * the next day.
     */
    public ScheduleContext constructScheduleContextForNow() throws Exception {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH");
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("mm");
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("MM/dd/yyyy");
        Date date = new Date();
        date.setMinutes(date.getMinutes() + 1);
        String hour = dateFormat.format(date);
        String min = dateFormat1.format(date);
        ScheduleContext schC = new ScheduleContext();
        schC.setScheduleType(makeNull("Once"));
        schC.setStartTimeM(makeNull(min));
        schC.setStartTimeH(makeNull(hour));
        schC.setOnceStartDate(makeNull(dateFormat2.format(date)));
        return schC;
    }


    /**
     * Same as constructScheduleContext() with the hourly start date also set to today. The type
     * stays Once.
     */
    public ScheduleContext constructScheduleContextForADSync() throws Exception {

        ScheduleContext schC = constructScheduleContext();
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("MM/dd/yyyy");

        schC.setHourlyStartDate(makeNull(dateFormat2.format(new Date())));
        return schC;
    }

    /**
     * Starts one minute ahead when the current seconds are 25 or fewer and two minutes ahead
     * otherwise, which leaves at least 35 seconds before the start minute begins. Example:
     * 10:15:20 gives 10:16, and 10:15:40 gives 10:17.
     */
    public ScheduleContext constructScheduleContext() throws Exception {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH");
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("mm");
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("MM/dd/yyyy");
        Date date = new Date();

        int sec = date.getSeconds();
        if (sec <= 25)
            date.setMinutes(date.getMinutes() + 1);
        else
            date.setMinutes(date.getMinutes() + 2);

        String hour = dateFormat.format(date);
        String min = dateFormat1.format(date);
        ScheduleContext schC = new ScheduleContext();
        schC.setScheduleType(makeNull("Once"));
        schC.setStartTimeM(makeNull(min));
        schC.setStartTimeH(makeNull(hour));
        schC.setOnceStartDate(makeNull(dateFormat2.format(date)));
        return schC;
    }

    /**
     * Fixed Hourly context starting today at 01:05 with interval "1". getScheduleDo builds Hourly
     * as a Daily Calendar row, so this becomes SKIP_FREQUENCY 0.
     */
    public ScheduleContext constructScheduleContextEx() throws Exception {
        ScheduleContext schC = new ScheduleContext();
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        Date date = new Date();
        String dt = dateFormat.format(date);
        schC.setScheduleType(makeNull("Hourly"));
        schC.setStartTimeM(makeNull("05"));
        schC.setStartTimeH(makeNull("01"));

        String hour = makeNull("1");
        if (hour != null) {
            Long hrInt = new Long(hour);
            hour = "" + hrInt;
        }
        schC.setHourlyInterval(hour);
        schC.setHourlyStartDate(makeNull(dt));
        return schC;
    }

    /**
     * Daily context starting today. onceInNTimes goes into the hourly interval, which
     * getDailyScheduleDo turns into SKIP_FREQUENCY N-1 floored at 0, so "0" and "1" both give 0.
     */
    public ScheduleContext constructDailyScheduleContext(String hour, String minute, String onceInNTimes) throws Exception {
        ScheduleContext schC = new ScheduleContext();
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        Date date = new Date();
        String dt = dateFormat.format(date);

        schC.setScheduleType("Daily");
        schC.setStartTimeM(makeNull(minute));
        schC.setStartTimeH(makeNull(hour));
        schC.setHourlyInterval(onceInNTimes);
        schC.setDailyStartDate(dt);
        return schC;
    }

    /**
     * The formatted date is discarded and no start date is set. dayOfWeek is stored as given and
     * parsed later by getWeeklyScheduleDo.
     */
    public ScheduleContext constructWeeklyScheduleContext(String hour, String minute, String dayOfWeek) throws Exception {
        ScheduleContext schC = new ScheduleContext();
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        Date date = new Date();
        dateFormat.format(date);
        schC.setScheduleType(makeNull("Weekly"));
        schC.setStartTimeM(makeNull(minute));
        schC.setStartTimeH(makeNull(hour));
        schC.setDayOfWeek(dayOfWeek);
        return schC;
    }

    /**
     * Maps a system schedule name to its fixed run time. Each listed name gets a daily context
     * with interval "0", except DeleteCustomReport, which runs weekly on day 1 at 23:15. Any other
     * name returns null.
     */
    public ScheduleContext constructSystemScheduleContext(String scheduleOrReportName) throws Exception {
        switch (scheduleOrReportName) {
            case "Audit_Purge" :
                return constructDailyScheduleContext("00",  "05", "0");
		    case "AGENT_OPERATION_CLEANUP" :
			return constructDailyScheduleContext("23", "00", "0");
            case "Recorded_Sessions_Audit_Purge" :
                return constructDailyScheduleContext("05",  "00", "0");
            case "DeleteCustomReport" :
                return constructWeeklyScheduleContext("23",  "15", "1");
            case "EXPIRYREPORT" :
                return constructDailyScheduleContext("01",  "15", "0");
            case "OUTOFSYNCREPORT" :
                return constructDailyScheduleContext("03", "00", "0");
            case "APIKEY_EXPIRY_NOTIFICATION" :
                return constructDailyScheduleContext("01",  "00", "0");
            case "PMP_LICENSE_EXPIRY" :
                return constructDailyScheduleContext("00",  "30", "0");
            case "AUDIT_COUNT_UPDATE" :
                return constructDailyScheduleContext("01",  "30", "0");
        }
        return null;
    }

    /**
     * Turns the literal string "null" into a real null. Other values, including the empty string,
     * pass through unchanged.
     */
    public static String makeNull(String value) {
        if ((value == null) || (value.equals("null"))) {
            value = null;
        }
        return value;
    }

    /**
     * Finds the first Schedule with the name and the first Task_Input on it, then removes both
     * through deleteSchedule. Only the first match is handled when names repeat.
     */
    public static void deletePrevSchedule(String scheduleName) throws Exception {
        DataObject dataObj = PersistenceHandler.getObjects("Schedule", "SCHEDULE_NAME", scheduleName);
        if (dataObj.containsTable("Schedule")) {

            Row row = dataObj.getFirstRow("Schedule");
            Long schId = (Long) row.get("SCHEDULE_ID");
            dataObj = PersistenceHandler.getObjects("Task_Input", "SCHEDULE_ID", schId);
            row = dataObj.getFirstRow("Task_Input");
            Long instanceId = (Long) row.get("INSTANCE_ID");
            ScheduleUtil sutil = new ScheduleUtil();
            sutil.deleteSchedule(instanceId.toString());

        }
    }

    /**
     * Returns a bare Task_Input object, built the same way as getTaskInputDataObject.
     */
    public DataObject getAuditTask() throws Exception {
        Row taskInput = new Row("Task_Input");
        DataObject tIDO = new WritableDataObject();
        tIDO.addRow(taskInput);
        return tIDO;
    }

    /**
     * Returns null when no Schedule row has the id.
     */
    public static String getScheduleName(Long scheduleId) throws Exception {
        DataObject dataObj = PersistenceHandler.getObjects("Schedule", "SCHEDULE_ID", scheduleId);
        String scheduleName = null;
        if (dataObj.containsTable("Schedule")) {
            Row row = dataObj.getFirstRow("Schedule");
            scheduleName = (String) row.get("SCHEDULE_NAME");
        }
        return scheduleName;
    }

    /**
     * Returns null when no Schedule has the name. If names repeat, the first row read is used.
     */
    public static Long getScheduleId(String scheduleName) throws Exception {
        DataObject dataObj = PersistenceHandler.getObjects("Schedule", "SCHEDULE_NAME", scheduleName);
        Long scheduleId = null;
        if (dataObj.containsTable("Schedule")) {
            Row row = dataObj.getFirstRow("Schedule");
            scheduleId = (Long) row.get("SCHEDULE_ID");
        }
        return scheduleId;
    }

    /**
     * Returns a Once context at now plus days days and hours hours, keeping the current minute.
     * The hours are added to the hour of day before parsing, and the lenient parser rolls any
     * overflow into the following days. Example: at 20:10 with days 1 and hours "6", the text has
     * hour 26 and parses as 02:10 two days later.
     */
    public ScheduleContext constructMessageBoardSchedule(int days, String hours) throws Exception {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH");
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("mm");
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("MM/dd/yyyy");

        Calendar now = Calendar.getInstance();
        int hrs = now.get(Calendar.HOUR_OF_DAY);
        int mins = now.get(Calendar.MINUTE);

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar working = (Calendar) now.clone();
        working.add(Calendar.DAY_OF_YEAR, days);
        String stDate = formatter.format(working.getTime());

        SimpleDateFormat dateFormat3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        hrs += Integer.parseInt(hours);
        stDate = stDate + " " + hrs + ":" + mins + ":00";

        Date startDate = dateFormat3.parse(stDate);

        String hour = dateFormat.format(startDate);
        String min = dateFormat1.format(startDate);
        ScheduleContext schC = new ScheduleContext();
        schC.setScheduleType(makeNull("Once"));
        schC.setStartTimeM(makeNull(min));
        schC.setStartTimeH(makeNull(hour));
        schC.setOnceStartDate(makeNull(dateFormat2.format(startDate)));
        return schC;
    }

    /**
     * Pairs a Task_Input with a Ptrx_AccessControlTask row sharing INSTANCE_ID. It stores the
     * password id, the user id and the void flag as a Boolean.
     */
    public DataObject getAccessControlDO(Long passwdId, long userId, boolean isRequestVoid) throws Exception {

        Row taskInput = new Row("Task_Input");
        Row pwdNotify = new Row("Ptrx_AccessControlTask");
        pwdNotify.set("INSTANCE_ID", taskInput.get("INSTANCE_ID"));
        pwdNotify.set("PASSWDID", passwdId);
        pwdNotify.set("USER_ID", Long.valueOf(userId));
        pwdNotify.set("ISREQUESTVOID", Boolean.valueOf(isRequestVoid));

        DataObject tIDO = new WritableDataObject();
        tIDO.addRow(taskInput);
        tIDO.addRow(pwdNotify);

        return tIDO;
    }

    /**
     * Pairs a Task_Input with a Ptrx_OfflineSyncDetails row sharing INSTANCE_ID. The account id
     * string and the file name are stored as given.
     */
    public DataObject getOfflineSyncDO(Long groupId, long userId, String accIds, String fileName) throws Exception {

        Row taskInput = new Row("Task_Input");
        Row pwdNotify = new Row("Ptrx_OfflineSyncDetails");
        pwdNotify.set("INSTANCE_ID", taskInput.get("INSTANCE_ID"));
        pwdNotify.set("GROUP_ID", groupId);
        pwdNotify.set("USER_ID", Long.valueOf(userId));
        pwdNotify.set("ACCOUNT_IDS", accIds);
        pwdNotify.set("FILENAME", fileName);

        DataObject tIDO = new WritableDataObject();
        tIDO.addRow(taskInput);
        tIDO.addRow(pwdNotify);

        return tIDO;
    }

    /**
     * Rewrites the database backup properties and, if the FWBackupSchedule task is at status 4,
     * sets it to 3. The new settings are a binary online backup, the retain count kept or
     * defaulted to 15, the directory from PMPUtils or ../Backup, and the build number as name
     * suffix. It also registers a display name for the schedule when none exists. Any failure,
     * including a missing scheduler bean, is only logged.
     */
    public void checkAndEnableFWBackUP() {
        try {
            // The suffix is "AMP_" plus the standalone build number in the RAM-only edition, and
            // the product build number otherwise.
            String buildNo = ((FeatureEditionMapper.isRAMOnly()) ? "AMP_" + StandAloneUtils.AMP_BUILD_NO : PMPUtils.getProductBuildNumber()) + ""; // No need to localize
            String backupDirPath = PMPUtils.getBackUpPath();
            backupDirPath = MSPUtil.isValid(backupDirPath) ? backupDirPath : ".." + File.separator + "Backup";

            Properties backupProps = DbBackupTask.getBackupConfigurations();
            String backupCount = backupProps.getProperty("fullbackup.retaincount");
            // default backup count set to 15
            backupCount = MSPUtil.isValid(backupCount) ? backupCount : "15";

            backupProps.setProperty("fullbackup.interval", "-1");
            RelationalAPI.getInstance().getDBAdapter();
            backupProps.setProperty("backup.content.type", "binary");
            backupProps.setProperty("framework.online.backup", "true");
            backupProps.setProperty("fullbackup.retaincount", backupCount);
            backupProps.setProperty("backup.directory", backupDirPath);
            backupProps.setProperty("backupname.suffix", buildNo);

            DbBackupTask.setBackupConfigurations(backupProps);
            log.finest(" FW Backup Configurations set " + backupProps);


            Long instanceId = getTaskInstanceId("FWBackupSchedule");

            if (!ViewScheduleDetails.isDisplayNameInstPresent(instanceId)) {
                String msg = "jsp.ViewScheduleDetails.DB_Backup_schedule";    // No I18N
                int typeId = 5;
                ViewScheduleDetails.addScheduleDisplayName(instanceId, msg, typeId, true);
            }

            // 4 and 3 are the disabled and enabled values used by enableOrDisableSchedule, so only
            // a disabled backup task is switched. Other statuses are left as they are.
            int taskStatus = schedulerInstance.getTaskInputStatus(instanceId, "ADMIN_STATUS");
            if (taskStatus == 4) {
                schedulerInstance.setTaskInputAdminStatus(instanceId, 3);
            }
        } catch (Exception exp) {
            log.log(Level.SEVERE, exp.getMessage(), exp);
        }
    }

    /**
     * Joins Schedule to Scheduled_Task to Task_Input on SCHEDULE_ID and returns the INSTANCE_ID of
     * the first Task_Input for the exact name. It returns null when nothing matches and also when
     * the query fails; failures are logged only at FINEST.
     */
    public static Long getTaskInstanceId(String scheduleName) {
        Long taskInstanceId = null;
        try {
            SelectQuery selQuery = new SelectQueryImpl(new Table("Schedule"));
            Column scheduleIdColumn = new Column("Schedule", "SCHEDULE_ID");
            Column scheduleNameColumn = new Column("Schedule", "SCHEDULE_NAME");
            Column schedTaskschIdColumn = new Column("Scheduled_Task", "SCHEDULE_ID");
            Column taskInsIdColumn = new Column("Task_Input", "INSTANCE_ID");

            selQuery.addSelectColumn(scheduleIdColumn);
            selQuery.addSelectColumn(scheduleNameColumn);
            selQuery.addSelectColumn(schedTaskschIdColumn);
            selQuery.addSelectColumn(taskInsIdColumn);

            String[] joinCol = {"SCHEDULE_ID"};
            Join schScheduledTaskJoin = new Join("Schedule", "Scheduled_Task", joinCol, joinCol, 2);
            Join schedTaskTaskInputJoin = new Join("Scheduled_Task", "Task_Input", joinCol, joinCol, 2);

            selQuery.addJoin(schScheduledTaskJoin);
            selQuery.addJoin(schedTaskTaskInputJoin);

            Criteria scheduleNameCrit = new Criteria(scheduleNameColumn, scheduleName, 0);
            selQuery.setCriteria(scheduleNameCrit);

            DataObject dob = PersistenceHandler.persistence.get(selQuery);
            if (dob.containsTable("Task_Input")) {
                Row taskRow = dob.getFirstRow("Task_Input");
                taskInstanceId = (Long) taskRow.get("INSTANCE_ID");
            }

        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
        }
        return taskInstanceId;
    }

    public static void updateScheduleUsingSchedulerBean(DataObject scheduleDo) throws Exception {

        ScheduleUtil schUtilCli = new ScheduleUtil();
        schUtilCli.schedulerInstance.updateSchedule(scheduleDo);
    }

    /**
     * Resolves the name to its instance and returns a clone of the DataObject from the task
     * engine's PersistenceUtil.getTaskInputDO. Any failure, including an unknown name, returns
     * null.
     */
    public static DataObject getCompleteScheduleTaskDO(String scheduleTaskName) {
        DataObject scheduleTaskFullDO = null;

        try {
            Long taskInputInstanceID = getTaskInstanceId(scheduleTaskName);
            DataObject taskDo = PersistenceUtil.getTaskInputDO(taskInputInstanceID);
            scheduleTaskFullDO = (DataObject) taskDo.clone();

            log.finest(" getCompleteScheduleTaskDO() ::: " + scheduleTaskFullDO);
        } catch (Exception exp) {
            log.info("Exception while fetching complete Schedule_Task DO.");
            log.log(Level.FINEST, exp.getMessage(), exp);
        }

        return scheduleTaskFullDO;
    }

    /**
     * Reads in one call the task, schedule, scheduled-task and task-input rows for the instance.
     * The timing, retry and default-input tables are also named in the second list, which is
     * passed as the optional tables to persistence.get.
     */
    public static DataObject getTaskInputDO(Long taskInputInstanceID) throws DataAccessException {
        List<String> tableNames = new ArrayList<String>();
        tableNames.add("TaskEngine_Task");    // No I18N
        tableNames.add("Schedule");           // No I18N
        tableNames.add("Scheduled_Task");    // No I18N
        tableNames.add("Task_Input");        // No I18N
        tableNames.add("Periodic");           // No I18N
        tableNames.add("Calendar");           // No I18N
        tableNames.add("Composite");          // No I18N
        tableNames.add("Calendar_Periodicity"); // No I18N
        tableNames.add("ScheduledTask_Retry");  // No I18N
		tableNames.add("Default_Task_Input"); 	// No I18N
        
        List<String> optionalTableNames = new ArrayList<String>();
        optionalTableNames.add("Periodic");           // No I18N
        optionalTableNames.add("Calendar");           // No I18N
        optionalTableNames.add("Composite");          // No I18N
        optionalTableNames.add("Calendar_Periodicity"); // No I18N
        optionalTableNames.add("ScheduledTask_Retry"); // No I18N
		optionalTableNames.add("Default_Task_Input");		// No I18N
        optionalTableNames.add("Default_Task_Input");	// No I18N
        
		Criteria criteria = new Criteria(Column.getColumn("Task_Input", "INSTANCE_ID"), taskInputInstanceID, 0);// No I18N

		return PersistenceHandler.persistence.get(tableNames, optionalTableNames, criteria);
    }

    /**
     * Reads schedules whose names meet comparator 12 against partialPatternWithoutRegEx, then
     * deletes only those whose full name matches the pattern, since matches() needs the whole name
     * to fit. inAllOrg switches both lookups and the delete to the variants that skip MSP
     * criteria. The first exception ends the loop and is logged at INFO, so later schedules stay.
     */
    public static void deleteSchedules(Pattern pattern, boolean inAllOrg, String partialPatternWithoutRegEx) {
        if (pattern == null) {
            return;
        }
        Criteria criteriaSchedule = null;
        if ((partialPatternWithoutRegEx != null) && (!"".equals(partialPatternWithoutRegEx))) { // No I18N

            // The database comparison narrows the read, and the regex below is the final filter.
            criteriaSchedule = new Criteria(new Column("Schedule", "SCHEDULE_NAME"), partialPatternWithoutRegEx, 12);

        }
        try {
            DataObject dataObj = null;
            if (inAllOrg) {
                dataObj = PersistenceHandler.getObjectsSkipMSPCriteria("Schedule", criteriaSchedule);
            } else {
                dataObj = PersistenceHandler.getObjects("Schedule", criteriaSchedule);
            }
            if (dataObj.containsTable("Schedule")) {

                Iterator<Row> it = dataObj.getRows("Schedule");
                while (it.hasNext()) {
                    Row row = it.next();
                    String schName = (String) row.get("SCHEDULE_NAME");
                    if (!pattern.matcher(schName).matches()) {
                        continue;
                    }
                    Long schId = (Long) row.get("SCHEDULE_ID");
                    DataObject dObj = null;
                    if (inAllOrg) {
                        dObj = PersistenceHandler.getObjectsSkipMSPCriteria("Task_Input", "SCHEDULE_ID", schId);
                    } else {
                        dObj = PersistenceHandler.getObjects("Task_Input", "SCHEDULE_ID", schId);
                    }


                    row = dObj.getFirstRow("Task_Input");
                    Long instanceId = (Long) row.get("INSTANCE_ID");
                    ScheduleUtil sutil = new ScheduleUtil();
                    if (inAllOrg) {
                        sutil.deleteScheduleSkipMSPCriteria(instanceId.toString());
                    } else {
                        sutil.deleteSchedule(instanceId.toString());
                    }
                }
            }
        } catch (Exception e) {
            log.log(Level.INFO, e.getMessage());

        }
    }

    /**
     * Deletes within the current organization only, by delegating with inAllOrg=false.
     */
    public static void deleteSchedules(String schedulePartialName) {
        deleteSchedules(schedulePartialName, false);
    }

    /**
     * A null or empty name does nothing. Otherwise the name is wrapped in a one-element array.
     */
    public static void deleteSchedules(String schedulePartialName, boolean inAllOrg) {
        if ((schedulePartialName == null) || (schedulePartialName.equals(""))) {
            return;
        }
        deleteSchedules(new String[]{schedulePartialName}, inAllOrg);
    }

    /**
     * ORs one comparator-12 criterion per partial name and deletes each matching schedule through
     * its first Task_Input. An exception on any schedule stops the rest and is logged at INFO.
     */
    public static void deleteSchedules(String[] schedulePartialNames, boolean inAllOrg) {
        if ((schedulePartialNames == null) || (schedulePartialNames.length == 0)) {
            return;
        }
        try {
            Criteria partialNames = new Criteria(new Column("Schedule", "SCHEDULE_NAME"), schedulePartialNames[0], 12);
            for (int i = 1; i < schedulePartialNames.length; i++) {

                partialNames = partialNames.or(new Criteria(new Column("Schedule", "SCHEDULE_NAME"), schedulePartialNames[i], 12));
            }

            DataObject dataObj = null;
            if (inAllOrg) {
                dataObj = PersistenceHandler.getObjectsSkipMSPCriteria("Schedule", partialNames);
            } else {
                dataObj = PersistenceHandler.getObjects("Schedule", partialNames);
            }
            if (dataObj.containsTable("Schedule")) {

                Iterator<Row> it = dataObj.getRows("Schedule");
                while (it.hasNext()) {
                    Row row = it.next();
                    Long schId = (Long) row.get("SCHEDULE_ID");
                    DataObject dObj = null;
                    if (inAllOrg) {
                        dObj = PersistenceHandler.getObjectsSkipMSPCriteria("Task_Input", "SCHEDULE_ID", schId);
                    } else {
                        dObj = PersistenceHandler.getObjects("Task_Input", "SCHEDULE_ID", schId);
                    }
                    row = dObj.getFirstRow("Task_Input");
                    Long instanceId = (Long) row.get("INSTANCE_ID");
                    ScheduleUtil sutil = new ScheduleUtil();
                    if (inAllOrg) {
                        sutil.deleteScheduleSkipMSPCriteria(instanceId.toString());
                    } else {
                        sutil.deleteSchedule(instanceId.toString());
                    }
                }
            }

        } catch (Exception exp) {
            log.log(Level.INFO, exp.getMessage());
        }
    }

    /**
     * Finds the schedule and task ids by name, sets the retry handler class on the existing
     * Scheduled_Task row and adds a ScheduledTask_Retry row keyed by both ids. Both changes are
     * saved in one update. The Scheduled_Task row must already exist, which is why startSchedule
     * calls this after scheduleTask.
     */
    public void setScheduledTaskRetryData(String scheduleName, String taskName, int retryCount, int retryTimePeriod, String retryTimeUnit, int retryFactor, String retryTaskClassName) throws Exception {

        long scheduleID = PersistenceUtil.getIDByNameForSchedule(scheduleName);
        long taskID = PersistenceUtil.getIDByNameForTask(taskName);

        DataObject scheduledTask = PersistenceUtil.getScheduledTask(scheduleID, taskID);
        Row taskFirstRow = scheduledTask.getFirstRow("Scheduled_Task");
        taskFirstRow.set("RETRY_HANDLER", retryTaskClassName);

        scheduledTask.updateRow(taskFirstRow);

        Row retryRow = new Row("ScheduledTask_Retry");
        retryRow.set("RETRY_COUNT", Integer.valueOf(retryCount));
        retryRow.set("RETRY_TIME_PERIOD", Integer.valueOf(retryTimePeriod));
        retryRow.set("RETRY_UNIT_OF_TIME", retryTimeUnit);
        retryRow.set("RETRY_FACTOR", Integer.valueOf(retryFactor));
        retryRow.set("SCHEDULE_ID", Long.valueOf(scheduleID));
        retryRow.set("TASK_ID", Long.valueOf(taskID));

        scheduledTask.addRow(retryRow);

        PersistenceUtil.getPersistence().update(scheduledTask);
    }

    /**
     * A display-name type id from 1001 to 1100 selects an exact-name lookup that skips MSP
     * criteria. Any other id, including 0 for an unknown name, goes through getSQLObjects.
     */
    public static boolean isScheduleAvailable(String schName) throws Exception {
        boolean isScheduleAvailable = false;
        Long schTypeId = ScheduleUtil.getScheduleTypeId(schName);
        DataObject schObj = null;
        if (1001 <= schTypeId && schTypeId <= 1100) {
            Criteria criteria = new Criteria(Column.getColumn("Schedule", "SCHEDULE_NAME"), schName, 0);
            schObj = PersistenceHandler.getObjectsSkipMSPCriteria("Schedule", criteria);
        } else {
            schObj = PersistenceHandler.getSQLObjects("Schedule", "SCHEDULE_NAME", schName, true);
        }

        if (schObj.containsTable("Schedule")) {
            isScheduleAvailable = true;
        }
        return isScheduleAvailable;
    }

    /**
     * Deletes each Schedule row joined to a Task_Input whose SCHEDULE_TIME is null. PostgreSQL
     * needs the DELETE ... USING form instead of the joined-delete syntax used otherwise. Failures
     * are logged only at FINEST.
     */
    public static void removeCompletedSchedules() {

        String query = "delete Schedule from Schedule inner join Task_Input on Schedule.SCHEDULE_ID=Task_Input.SCHEDULE_ID WHERE Task_Input.SCHEDULE_TIME IS NULL";
        if (PersistenceHandler.isPGSQL) {
            query = "delete from Schedule using Task_Input where Schedule.SCHEDULE_ID=Task_Input.SCHEDULE_ID AND Task_Input.SCHEDULE_TIME IS NULL";
        }
        try {
            RelationalAPI relAPI = RelationalAPI.getInstance();
            relAPI.execute(query);
        } catch (Exception exp) {
            log.log(Level.FINEST, exp.getMessage(), exp);
        }
    }

    /**
     * Fixed Hourly context starting today at 04:00 with interval 1. getScheduleDo builds it as a
     * Daily Calendar row with SKIP_FREQUENCY 0.
     */
    public ScheduleContext constructSchCtxtAuditPopulation() throws Exception {
        ScheduleContext schC = new ScheduleContext();
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        Date date = new Date();
        String dateStr = dateFormat.format(date);
        schC.setScheduleType(makeNull("Hourly"));
        schC.setStartTimeM(makeNull("00"));
        schC.setStartTimeH(makeNull("04"));

        String hour = makeNull("1");
        if (hour != null) {
            Long hrInt = new Long(hour);
            hour = "" + hrInt;
        }
        schC.setHourlyInterval(hour);
        schC.setHourlyStartDate(makeNull(dateStr));
        return schC;
    }

    /** The daily run (at 03:00) that deletes the saved custom reports that are due. */
    public ScheduleContext constructSchCtxtCustomReport() throws Exception {
        // Interval "1" gives SKIP_FREQUENCY 0 in getDailyScheduleDo, the same result as the "0"
        // that constructSystemScheduleContext passes.
        return constructDailyScheduleContext("03", "00", "1");
    }

    /** Daily at 00:minute, the run of an audit digest (the caller staggers their minutes). */
    public ScheduleContext constructScheduleForAuditDigest(String minute) throws Exception {
        return constructDailyScheduleContext("00", minute, "1");
    }

    /** Daily at 00:00, the licence expiry check. */
    public ScheduleContext constructSchContextForLicExpiry() throws Exception {
        return constructDailyScheduleContext("00", "00", "1");
    }

    /** Daily at 01:00, the runs of the out-of-sync and expiry reports. */
    public ScheduleContext constructScheduleContextReport() throws Exception {
        return constructDailyScheduleContext("01", "00", "1");
    }


    /**
     * Chains nested subqueries from schedule name to schedule id to task instance to display-name
     * type id. It returns 0 when nothing matches or on any error, which is logged. If several rows
     * come back, the last one read wins.
     */
    public static Long getScheduleTypeId(String scheduleName) throws SQLException {
        Long scheduleTypeId = 0L;
        String query = "select scheduletypeid from PTRX_SCHEDULEDISPLAYNAME where instanceid=(select instance_id from task_input where schedule_id=(select schedule_id from schedule where schedule_name=?))";
        ResultSet dataset = null;
        Connection conn = null;
        PreparedStatement stmt = null;
        RelationalAPI relapi = RelationalAPI.getInstance();
        try {

            conn = relapi.getConnection();
            stmt = conn.prepareStatement(query);
            stmt.setString(1, scheduleName);
            dataset = stmt.executeQuery();

            while (dataset.next()) {
                scheduleTypeId = dataset.getLong("scheduletypeid");
            }

        } catch (Exception exception) {
            log.log(Level.SEVERE, "Exception while get ScheduleTypeID for Schedule Name : " + exception.getMessage());
        } finally {
            try {
                if (dataset != null) {
                    dataset.close();
                }
                if (conn != null) {
                    conn.close();
                }
                if (stmt != null) {
                    stmt.close();
                }

            } catch (Exception exception) {
                log.log(Level.SEVERE, "Exception while closing dataset : " + exception.getMessage());
            }
        }
        return scheduleTypeId;
    }

    /**
     * Pairs a Task_Input with a Ptrx_ResDiscoverySchedule row linked by INSTANCEID. It carries the
     * scheduled task id and nextScheduleTime.
     */
    public DataObject getScheduleDiscoveryTaskInput(Long schTaskId, String scheduleType) throws Exception {
        Row taskInput = new Row("Task_Input");
        Row exportPwds = new Row("Ptrx_ResDiscoverySchedule");
        exportPwds.set("SCHTASKID", schTaskId);
        exportPwds.set("INSTANCEID", taskInput.get("INSTANCE_ID"));
        exportPwds.set("SCHEDULETYPE", scheduleType);
        exportPwds.set("NEXTSCHEDULETIME", new Long(getNextSchedule()));

        DataObject tIDO = new WritableDataObject();
        tIDO.addRow(taskInput);
        tIDO.addRow(exportPwds);

        return tIDO;
    }
		
	/**
	 * Same mapping as the request variant, with the values read from a map. Each value is cast to
	 * String, so a non-String value throws ClassCastException.
	 */
	public ScheduleContext constructScheduleContext(HashMap<String, Object> paramValues) throws Exception {

		ScheduleContext schC = new ScheduleContext();
        schC.setScheduleType(makeNull((String) paramValues.get("scheduleType")));
        schC.setStartTimeM(makeNull((String) paramValues.get("startTimeM")));
        schC.setStartTimeH(makeNull((String) paramValues.get("startTimeH")));

        if ("Once".equals(schC.getScheduleType())) {
            schC.setOnceStartDate(makeNull((String) paramValues.get("onceStartDate")));
        } else if ("Hourly".equals(schC.getScheduleType())) {
            String hour = makeNull((String) paramValues.get("hourlyInterval")); // No I18N
            if (hour != null && !"".equals(hour)) {
                Long hrInt = new Long(hour);
                hour = "" + hrInt;
            }
            schC.setHourlyInterval(hour);

            schC.setHourlyStartDate(makeNull((String) paramValues.get("hourlyStartDate"))); // No I18N
        } else if ("Daily".equals(schC.getScheduleType())) { // No I18N
            schC.setDailyStartDate(makeNull((String) paramValues.get("dailyStartDate"))); // No I18N
        } else if ("Weekly".equals(schC.getScheduleType())) { // No I18N
            schC.setDayOfWeek(makeNull((String) paramValues.get("dayOfWeek"))); // No I18N
        } else if ("Monthly".equals(schC.getScheduleType())) { // No I18N
            schC.setDayOfMonth(makeNull((String) paramValues.get("dayOfMonth"))); // No I18N
        }

        String retryCountString = (String) paramValues.get("retryCount"); // No I18N
        if (retryCountString != null && !retryCountString.isEmpty()) {
            int retryCount = Math.min(Integer.parseInt(retryCountString), 5);
            int retryTimePeriod = Math.min(Integer.parseInt((String) paramValues.get("retryTimePeriod")), 24); // No I18N
            String retryTimeUnit = (String) (paramValues.get("retryTimeUnit")); // No I18N
            String retryFactor = (String) (paramValues.get("retryFactor")); // No I18N

            if (retryFactor != null && !retryFactor.isEmpty()) {
                schC.setRetryData(retryCount, retryTimePeriod, retryTimeUnit, Integer.parseInt(retryFactor), null);
            } else {
                schC.setRetryData(retryCount, retryTimePeriod, retryTimeUnit);
            }
        }
			
		return schC;
	}

	/**
	 * For each configured name of a system schedule, builds its fixed context and either creates
	 * it with an audit entry or enables the system-disabled copies. Enabling happens when any
	 * plain or MSP-org name existed before the loop. When MSP is on and the schedule is per
	 * organization, it also creates or enables a copy for every client organization.
	 */
	public static void createOrEnableSystemSchedule(ScheduleListConstants.ScheduleListDetails schedule) throws Exception {

		ScheduleListConstants.ScheduleDetails scheduleDetail = schedule.getScheduleDetails();
		int scheduleTypeId = schedule.getScheduleTypeId();
		Boolean inAllOrg = schedule.isIndividualForAllOrgs();
		String scheduleConstantName = schedule.name();
		
		int countOfSch = scheduleDetail.scheduleNames.length;
		ArrayList<Long> orgIds = null;
		Long mspOrgId = null;
		if (inAllOrg) {
			orgIds = OrganizationUtil.getOrganizationIdList();
			mspOrgId = MSPUtil.getMSPOrgId();
		}

		boolean isAnyScheduleNameAvailable = isScheduleNameAvailableCheckMspOrg(schedule);
		for (int i = 0; i < countOfSch; i++) {
			String scheduleName = scheduleDetail.scheduleNames[i];
			ScheduleUtil schUtilCli = new ScheduleUtil();
			ScheduleContext schContext = schUtilCli.constructSystemScheduleContext(scheduleName);
			
			// This check, made once before the loop, covers every possible name of the schedule,
			// plain and MSP-suffixed, not only scheduleName. If any one of them existed beforehand,
			// this branch enables instead of creating.
			if (! isAnyScheduleNameAvailable) {
				createSchedule(scheduleName, schContext, schedule);
				try {
					// Creation is already done when this runs. An audit failure is logged and does
					// not undo it.
					String scheduleDisplayName = ViewScheduleDetails.getResAuditSchDisplayName(getTaskInstanceId(scheduleName));
					PersistenceHandler.resourceAudit(scheduleDisplayName, "System", "N/A", "localhost", AuditConstants.scheduleCreated, I18NUtil.getMsg("java.Schedule.has.been.created.due.to.license.upgradation"));
				} catch (Exception exception) {
					log.log(Level.SEVERE, "Exception while getting scheduleDisplayName and audit");
				}
			} else {
				// Enables by the schedule's name format, which covers all of its names at once
				// rather than just scheduleName.
				enableOrDisableSchedulesBasedOnScheduleFormat(schedule, true);
			}

			if ( MSPUtil.isMSPEnabled && inAllOrg) {
				
				String[] clientOrgScheduleNames = scheduleDetail.scheduleNames;
				boolean isTemplateSchedule = ScheduleListConstants.isTemplateClientSchedule(scheduleConstantName);
				if (isTemplateSchedule) {
					clientOrgScheduleNames = ScheduleListConstants.getMspScheduleTemplateName(scheduleConstantName);
				}
				
				// The i-th template lines up with the i-th plain name. A null template skips
				// client copies for that name.
				String clientOrgScheduleNameTemplate = clientOrgScheduleNames[i] ;
				if (clientOrgScheduleNameTemplate != null) {
					
					for (Long orgId : orgIds) {
						
						if (!orgId.equals(mspOrgId)) {
							// Example: with org 7, a template "X_%%%ORGANIZATIONID&%%%" gives
							// "X_7", and a non-template name "Y" gives "Y_7".
							String scheduleName_Cli = isTemplateSchedule ? clientOrgScheduleNameTemplate.replaceAll("%%%ORGANIZATIONID&%%%", orgId.toString()) : clientOrgScheduleNameTemplate +
									"_" + orgId.toString(); // No I18N
							if (! isScheduleNameAvailable(scheduleName_Cli)) {
								
								// createSchedule runs inside doThisForGivenOrg with this orgId
								// rather than in the caller's organization.
								OrganizationUtil.doThisForGivenOrg((unused) -> {
									createSchedule(scheduleName_Cli, schContext, schedule);
									return null;
								}, orgId);
							} else {
								enableOrDisableSchedulesBasedOnScheduleFormat(schedule, true);
							}

						}
					}
				}
			}
		}
	}

	/**
	 * This method is used to create the given schedule.
	 * @param scheduleName Name of the schedule to be created
	 * @param scheduleContext Schedule context object holds the schedule context details
	 * @param schedule Schedule intended to create
	 * @throws Exception
	 */
	public static void createSchedule(String scheduleName, ScheduleContext scheduleContext, ScheduleListConstants.ScheduleListDetails schedule) throws Exception {

		int scheduleTypeId = schedule.getScheduleTypeId();
		String workFlowName = schedule.getWorkFlowName();
		String displayName = ScheduleListConstants.getDisplayNameForSchedule(schedule.name());

		// Does nothing when the name exists in any organization, because the check skips MSP
		// criteria. Otherwise it names the context, schedules it with a bare Task_Input through
		// startSchedule, and registers the display name and type id for the new instance.
		if (! isScheduleNameAvailable(scheduleName)) {
			ScheduleUtil schUtilCli = new ScheduleUtil();
			scheduleContext.setScheduleName(scheduleName);
			scheduleContext.setWorkFlowName(workFlowName);

			schUtilCli.setScheduleContext(scheduleContext);

			DataObject dataObj = new WritableDataObject();

			Row taskInput = new Row("Task_Input");
			dataObj.addRow(taskInput);
			schUtilCli.startSchedule(dataObj);

			// The instance id is read back by name because startSchedule returns nothing.
			Long instanceId = getTaskInstanceId(scheduleName);
			ViewScheduleDetails.addScheduleDisplayName(instanceId, displayName, scheduleTypeId, true);
		}
	}

	/**
	 * This method is used to enable and disable the system schedules matching
	 * the format of the given schedule
	 *
	 * @param schedule                   - Schedule which is intended to
	 *                                   enable/disable
	 * @param isEnable Boolean value represents enabling or disabling of schedules
	 */
	public static void enableOrDisableSchedulesBasedOnScheduleFormat(ScheduleListConstants.ScheduleListDetails schedule, boolean isEnable) {
		// Selects schedules of this format joined to their Task_Input. When enabling, it also
		// joins Ptrx_ScheduleProperties and keeps only DISABLED_BY 2 or 3, the schedules the
		// system turned off. The query runs once per organization through doThisForAllOrg, the
		// returned ids then update the properties table, and errors are logged at INFO without
		// being rethrown.
		try {
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Schedule"));
			selectQuery.addSelectColumn(Column.getColumn("Schedule", "SCHEDULE_ID"));
			selectQuery.addSelectColumn(Column.getColumn("Schedule", "SCHEDULE_NAME"));
			selectQuery.addSelectColumn(Column.getColumn("Task_Input", "INSTANCE_ID"));
			selectQuery.addSelectColumn(Column.getColumn("Task_Input", "SCHEDULE_ID"));
			selectQuery.addSelectColumn(Column.getColumn("Task_Input", "TASK_ID"));
			selectQuery.addSelectColumn(Column.getColumn("Task_Input", "ADMIN_STATUS"));

			Join joinToGetTaskId = new Join("Schedule",
					"Task_Input", new String[]{"SCHEDULE_ID"}, new String[]{"SCHEDULE_ID"},
					2);
			selectQuery.addJoin(joinToGetTaskId);

			Criteria criteria = getScheduleCriteriaBasedOnScheduleFormat(schedule);
			if (criteria != null) {

				if (isEnable) {
					selectQuery.addSelectColumn(Column.getColumn("Ptrx_ScheduleProperties", "SCHEDULE_ID"));
					selectQuery.addSelectColumn(Column.getColumn("Ptrx_ScheduleProperties", "DISABLED_BY"));

					Join joinForEnablingSchedules = new Join("Schedule",
							"Ptrx_ScheduleProperties", new String[]{"SCHEDULE_ID"}, new String[]{"SCHEDULE_ID"},
							2);
					Criteria systemDisabledSchsCri = new Criteria(Column.getColumn("Ptrx_ScheduleProperties", "DISABLED_BY"), ScheduleUtil.SYSTEM_DISABLED_SCHEDULES, 0);
					Criteria systemDisabledOverUserDisabledSchsCri = new Criteria(Column.getColumn("Ptrx_ScheduleProperties", "DISABLED_BY"), ScheduleUtil.SYSTEM_DISABLED_OVER_USER_DISABLED_SCHEDULES, 0);
					Criteria overallEnablingCri = systemDisabledSchsCri.or(systemDisabledOverUserDisabledSchsCri);

					// Restricting to 2 or 3 keeps schedules disabled only by a user (1) out of the
					// result, so enabling never touches them.
					criteria = criteria.and(overallEnablingCri);
					selectQuery.addJoin(joinForEnablingSchedules);
				}

				selectQuery.setCriteria(criteria);

				OrganizationUtil.doThisForAllOrg((unused) -> {

					ArrayList<Long> enabledOrDisabledSchedules = enableOrDisableSystemDisabledSchedules(schedule, selectQuery, isEnable);

                    if (isEnable) {
                        // Enabling deletes the rows at 2 and turns 3 back into 1. Disabling turns
                        // 1 into 3 and adds a row at 2 for ids that have no row.
                        deleteOrUpdateScheduleEntriesFromSchedulePropTable(enabledOrDisabledSchedules);

                    } else {
                        addOrUpdateScheduleEntriesInScheduleProfTable(enabledOrDisabledSchedules);
                    }
					return null;
				});

			} else {
				String msg = "Criteria for enabling or disabling " + schedule.name() + " is null";
				log.log(Level.INFO, msg);
			}
		} catch (Exception exp) {
			log.log(Level.INFO, exp.getMessage(), exp);
		}
	}

	/**
	 * This method is used for enabling/disabling schedules based on the conditions
	 * @param schedule - Schedule list details related to particular system schedule
	 * @param selectQuery - Select query holds the criteria for fetching schedules
	 * @param isEnable - Boolean value represents to enable or disable a schedule
	 * @return List of enabling or disabling schedule Ids
	 * @throws Exception
	 */
	public static ArrayList<Long> enableOrDisableSystemDisabledSchedules(ScheduleListConstants.ScheduleListDetails schedule, SelectQuery selectQuery, boolean isEnable) throws Exception {

            ArrayList<Long> scheduleIds = new ArrayList<Long>();
            ScheduleListConstants.ScheduleDetails scheduleListDetails = schedule.getScheduleDetails();
            boolean isRegexTypeNamedSchedule = scheduleListDetails.isRegexTypeSchedule();
            Pattern schedulePattern = isRegexTypeNamedSchedule ? scheduleListDetails.schedulePattern : null;
            ScheduleUtil scheduleUtil = new ScheduleUtil();
            String auditOperation = isEnable ? AuditConstants.scheduleEnabled : AuditConstants.scheduleDisabled;
            String auditReason = isEnable ? I18NUtil.getMsg("java.Schedule.has.been.Enabled.due.to.license.upgradation") : I18NUtil.getMsg("java.Schedule.has.been.Disabled.due.to.license.downgradation");
            DataObject dataObj = PersistenceHandler.persistence.get(selectQuery);

            if (dataObj.containsTable("Schedule")) {
                Iterator<Row> schduleTableIterator = dataObj.getRows("Schedule");
                while (schduleTableIterator.hasNext()) {
                    Row scheduleRow = schduleTableIterator.next();
                    String scheduleName = (String) scheduleRow.get("SCHEDULE_NAME");
                    // Takes the Task_Input joined to this schedule row. Schedules without one are
                    // skipped and their ids are not returned.
                    Row taskInputRow = dataObj.getFirstRow("Task_Input", scheduleRow);
                    if (taskInputRow != null) {
                        Long schId = (Long) taskInputRow.get("SCHEDULE_ID");
                        Long taskId = (Long) taskInputRow.get("TASK_ID");
                        Long instanceId = (Long) taskInputRow.get("INSTANCE_ID");
                        Integer currentStatus = (Integer) taskInputRow.get("ADMIN_STATUS");
                        // isContinue marks a schedule whose id is returned but whose status is not
                        // changed. When enabling, that is one marked 1 or 3; when disabling, one
                        // already at status 4. Given the enable query's filter, only entries at 2
                        // are actually enabled, while entries at 3 are only recorded so their code
                        // returns to 1.
                        boolean isContinue = false;
                        if (isEnable) {
                            Row schPropRow = dataObj.getRow("Ptrx_ScheduleProperties", scheduleRow);
                            if (schPropRow != null) {
                                Long disabledBy = (Long) schPropRow.get("DISABLED_BY");
                                if (disabledBy != null && (disabledBy.equals(ScheduleUtil.USER_DISABLED_SCHEDULES) || disabledBy.equals(ScheduleUtil.SYSTEM_DISABLED_OVER_USER_DISABLED_SCHEDULES))) {
                                    isContinue = true;
                                }
                            }
                        } else if (currentStatus != null && new Integer(4).equals(currentStatus)) {
                            isContinue = true;
                        }

                        // Regex-type schedules must also contain a pattern match. find() accepts a
                        // partial match, unlike the matches() call in deleteSchedules.
                        if (isRegexTypeNamedSchedule) {
                            Matcher matcher = schedulePattern.matcher(scheduleName);
                            if (matcher.find()) {
                                scheduleIds.add(schId);
                                if (!isContinue) {
                                    // Changes the status through tskScheduler, then audits the
                                    // change when a display name exists. Audit failures are logged
                                    // and do not stop the loop.
                                    scheduleUtil.enableOrDisableSchedule(schId, taskId, isEnable);
                                    try {
                                        if (ViewScheduleDetails.isDisplayNameInstPresent(instanceId)) {
                                            String scheduleDisplayName = ViewScheduleDetails.getResAuditSchDisplayName(instanceId);
                                            PersistenceHandler.resourceAudit(scheduleDisplayName, "System", "N/A", "localhost", auditOperation, auditReason);
                                        } else {
                                            String mes = "no display name found for sch instance id : " + instanceId + ", scheduleId : " + schId; // No I18N
                                            log.log(Level.INFO, mes);
                                        }
                                    } catch (Exception exception) {
                                        log.log(Level.SEVERE, "Exception while getting scheduleDisplayName and audit");
                                    }
                                }
                            }
                        } else {
                            scheduleIds.add(schId);
                            if (!isContinue) {
                                scheduleUtil.enableOrDisableSchedule(schId, taskId, isEnable);
                                try {
                                    if (ViewScheduleDetails.isDisplayNameInstPresent(instanceId)) {
                                        String scheduleDisplayName = ViewScheduleDetails.getResAuditSchDisplayName(instanceId);
                                        PersistenceHandler.resourceAudit(scheduleDisplayName, "System", "N/A", "localhost", auditOperation, auditReason);
                                    } else {
                                        String mes = "no display name found for sch instance id : " + instanceId + ", scheduleId : " + schId; // No I18N
                                        log.log(Level.INFO, mes);
                                    }
                                } catch (Exception exception) {
                                    log.log(Level.SEVERE, "Exception while getting scheduleDisplayName and audit");
                                }
                            }
                        }
                    }
                }
            }
            return scheduleIds;
        }

    /**
     * For newly system-disabled ids, rows already at 1 become 3 so the user's disable is kept. Ids
     * with no properties row get a new row at 2, while ids that already have a row of any value
     * are dropped from the insert set, so no duplicates are added. Example: ids {10, 11} with 10
     * at 1 and 11 absent leave 10 at 3 and add 11 at 2.
     */
    public static void addOrUpdateScheduleEntriesInScheduleProfTable(ArrayList<Long> disabledScheduleIds) throws Exception {
        if (disabledScheduleIds != null && !disabledScheduleIds.isEmpty()) {
            HashSet<Long> disabledScheduleIdsSet = new HashSet<Long>(disabledScheduleIds);
            Criteria criteriaForEnabledSchedules = new Criteria(Column.getColumn("Ptrx_ScheduleProperties", "SCHEDULE_ID"), disabledScheduleIds.toArray(), 8);
            Criteria userDisabledSchedules = new Criteria(Column.getColumn("Ptrx_ScheduleProperties", "DISABLED_BY"), ScheduleUtil.USER_DISABLED_SCHEDULES, 0);
            Criteria overallUpadteCriteria = criteriaForEnabledSchedules.and(userDisabledSchedules);
            UpdateQueryImpl updateQuery = new UpdateQueryImpl("Ptrx_ScheduleProperties");
            updateQuery.setCriteria(overallUpadteCriteria);
            updateQuery.setUpdateColumn("DISABLED_BY", ScheduleUtil.SYSTEM_DISABLED_OVER_USER_DISABLED_SCHEDULES);
            PersistenceHandler.persistence.update(updateQuery);
            DataObject dataObjectForAddingEntries = PersistenceHandler.getObjects("Ptrx_ScheduleProperties", criteriaForEnabledSchedules);
            if (dataObjectForAddingEntries.containsTable("Ptrx_ScheduleProperties")) {
                Iterator<Row> iterator = dataObjectForAddingEntries.getRows("Ptrx_ScheduleProperties");
                while (iterator.hasNext()) {
                    Row schPropRow = iterator.next();
                    Long scheduleId = (Long) schPropRow.get("SCHEDULE_ID");
                    if (scheduleId == null || !disabledScheduleIdsSet.contains(scheduleId)) continue;
                    disabledScheduleIdsSet.remove(scheduleId);
                }
            }
            // A fresh WritableDataObject holds only the new rows, so the update call inserts just
            // those.
            dataObjectForAddingEntries = new WritableDataObject();
            for (Long scheduleId : disabledScheduleIdsSet) {
                Row row = new Row("Ptrx_ScheduleProperties");
                row.set("SCHEDULE_ID", scheduleId);
                row.set("DISABLED_BY", ScheduleUtil.SYSTEM_DISABLED_SCHEDULES);
                dataObjectForAddingEntries.addRow(row);
            }
            PersistenceHandler.update(dataObjectForAddingEntries);
        }
    }


    /**
     * This method is used to add or update the user disabled schedule in Ptrx_ScheduleProperties
     * @param schId - ScheduleId
     * @throws Exception
     */
    public static void addOrUpdateUserDisabledScheduleToSchedulePropTable(Long schId) throws Exception {
        Criteria criteria = new Criteria(Column.getColumn("Ptrx_ScheduleProperties", "SCHEDULE_ID"), schId, 0);
        DataObject dataObject = PersistenceHandler.getObjects("Ptrx_ScheduleProperties", criteria);
        // An existing row is overwritten with 1 whatever it held, including 2 or 3. Otherwise a
        // new row at 1 is added, and one update stores either case.
        if (dataObject.containsTable("Ptrx_ScheduleProperties")) {
            Row row = dataObject.getFirstRow("Ptrx_ScheduleProperties");
            row.set("DISABLED_BY", ScheduleUtil.USER_DISABLED_SCHEDULES);
            dataObject.updateRow(row);
        } else {
            Row newRow = new Row("Ptrx_ScheduleProperties");
            newRow.set("SCHEDULE_ID", schId);
            newRow.set("DISABLED_BY", ScheduleUtil.USER_DISABLED_SCHEDULES);
            dataObject.addRow(newRow);
        }
        PersistenceHandler.persistence.update(dataObject);
    }


    /**
     * This method is used to delete the user disabled schedule in Ptrx_ScheduleProperties table. Useful when deleting the user disabled schedule
     * @param scheduleId - schedule Id intended to delete
     * @throws DataAccessException
     */
    public static void deleteUserDisabledScheduleInScheduleProTable(Long scheduleId) throws DataAccessException {
        // Removes the row for the id whatever its DISABLED_BY value, so a system-disabled entry is
        // dropped too.
        Criteria criteria = new Criteria(Column.getColumn("Ptrx_ScheduleProperties", "SCHEDULE_ID"), scheduleId, 0);
        DeleteQueryImpl deleteQuery = new DeleteQueryImpl("Ptrx_ScheduleProperties");
        deleteQuery.setCriteria(criteria);
        PersistenceHandler.persistence.delete(deleteQuery);
    }

    /**
     * For re-enabled ids, rows at 2 are deleted and rows at 3 return to 1. Rows at 1 are left
     * unchanged, so a user's disable stays recorded.
     */
    public static void deleteOrUpdateScheduleEntriesFromSchedulePropTable(ArrayList<Long> enabledScheduleIds) throws Exception {
        if (enabledScheduleIds != null && !enabledScheduleIds.isEmpty()) {
            Criteria criteriaForEnabledSchedules = new Criteria(Column.getColumn("Ptrx_ScheduleProperties", "SCHEDULE_ID"), enabledScheduleIds.toArray(), 8);
            Criteria systemDisabledSchedules = new Criteria(Column.getColumn("Ptrx_ScheduleProperties", "DISABLED_BY"), ScheduleUtil.SYSTEM_DISABLED_SCHEDULES, 0);

            Criteria deletingSystemDisabledEntries = criteriaForEnabledSchedules.and(systemDisabledSchedules);

            DeleteQuery deleteDisabledScheduleQuery = new DeleteQueryImpl("Ptrx_ScheduleProperties");
            deleteDisabledScheduleQuery.setCriteria(deletingSystemDisabledEntries);
            PersistenceHandler.persistence.delete(deleteDisabledScheduleQuery); // Deleting the system disabled entries

			Criteria userDisabledSchDisabledBySystemSchedules = new Criteria(Column.getColumn("Ptrx_ScheduleProperties", "DISABLED_BY"), ScheduleUtil.SYSTEM_DISABLED_OVER_USER_DISABLED_SCHEDULES, 0);

			Criteria overallCriteria = criteriaForEnabledSchedules.and(userDisabledSchDisabledBySystemSchedules);
			
			UpdateQueryImpl updateQuery = new UpdateQueryImpl("Ptrx_ScheduleProperties");
			updateQuery.setCriteria(overallCriteria);
			updateQuery.setUpdateColumn("DISABLED_BY", ScheduleUtil.USER_DISABLED_SCHEDULES);
			PersistenceHandler.persistence.update(updateQuery); // Updating the disabledBy of schedules as user disabled
		}
	}
	/**
	 * Method to construct criteria to add/state update while enabling or disabling the schedules
	 * @param schedule - schedule list details related to particular system schedule
	 * @return Criteria based on the format mentioned in the schedule
	 */
	public static Criteria getScheduleCriteriaBasedOnScheduleFormat(ScheduleListConstants.ScheduleListDetails schedule) {
		ScheduleListConstants.ScheduleDetails scheduleDetails = schedule.getScheduleDetails();
		String[] scheduleNames;
		Integer queryConstant;
		// Exact names use comparator 0 against every plain and MSP-org name. Partial and regex
		// formats use comparator 12 against the partial names, and the regex itself is applied
		// later in enableOrDisableSystemDisabledSchedules. Any other format returns null, which
		// callers log and skip.
		switch (scheduleDetails.scheduleFormat) {

			case EXACT_NAME_AS_SCHEDULE:
				queryConstant = 0;
				scheduleNames = getPossibleScheduleNamesForMsp(schedule);
				break;

			case PARTIAL_NAMED_SCHEDULE:
			case REGEX_PATTERNED_SCHEDULE:
				queryConstant = 12;
				scheduleNames = scheduleDetails.partialNames;
				break;

			default:
				queryConstant = null;
				scheduleNames = null;
		}

		if (queryConstant == null || scheduleNames == null || scheduleNames.length == 0) {
			return null;
		} else {
			Criteria criteria = constructCriteria(scheduleNames, queryConstant);
			if (criteria == null) {
				return null;
			}

			// Exact-named per-organization schedules also match each client organization's copy
			// through an OR with the MSP criteria.
			if (scheduleDetails.isExactNameSchedule() && schedule.isIndividualForAllOrgs()) {

				Criteria clientOrgScheduleCriteria = getExactNameScheduleMspCriteria(schedule);
				criteria = clientOrgScheduleCriteria != null ? criteria.or(clientOrgScheduleCriteria) : criteria;
			}
			return criteria;
		}
	}
	
	/**
	 * ORs one criterion per name, all with the same comparator. Null or empty input gives null.
	 * Example: {A, B} gives a criterion on A ORed with one on B.
	 */
	public static Criteria constructCriteria(String[] scheduleNames, int queryConstant) {
		
		if (scheduleNames == null || scheduleNames.length == 0) {
			return null;
		}
		
		Criteria criteria = new Criteria(new Column("Schedule", "SCHEDULE_NAME"), scheduleNames[0], queryConstant);
		for (int i = 1; i < scheduleNames.length; i++) {
			criteria = criteria.or(new Criteria(new Column("Schedule", "SCHEDULE_NAME"), scheduleNames[i], queryConstant));
		}
		return criteria;
	}

	/**
	 * Method to construct the criteria from exact named schedule based on organization individually
	 * @param schedule schedule list details of the system schedule
	 * @return Criteria matching the client organization schedule names, or null if there are none
	 */
	public static Criteria getExactNameScheduleMspCriteria(ScheduleListConstants.ScheduleListDetails schedule) {

		Criteria criteria = null;
		String scheduleConstantName = schedule.name();
		ScheduleListConstants.ScheduleDetails scheduleDetails = schedule.getScheduleDetails();
		ArrayList<String[]> orgBasedScheduleNames = new ArrayList<>();
		if (schedule.isIndividualForAllOrgs() && scheduleDetails.isExactNameSchedule()) {

			// The MSP organization's id is removed, so only client copies are named here;
			// getPossibleScheduleNamesForMsp covers the MSP copy.
			ArrayList<Long> orgIds = OrganizationUtil.getOrganizationIdList();
			Long mspOrgId = MSPUtil.getMSPOrgId();
			orgIds.remove(mspOrgId);

			int countOfClientOrgs = orgIds.size();
			boolean isTemplateClientSchedule = ScheduleListConstants.isTemplateClientSchedule(scheduleConstantName);
			String[] scheduleNames = isTemplateClientSchedule ? ScheduleListConstants.getMspScheduleTemplateName(scheduleConstantName) : scheduleDetails.scheduleNames;

			if (scheduleNames == null || scheduleNames.length == 0) {
				return null;
			}

			for (int i = 0; i < scheduleNames.length; i++) {

				// Each base name gets one array holding its name for every client organization,
				// and each array becomes one comparator-8 criterion ORed with the others. With no
				// client organizations the arrays are empty.
				String[] ScheduleNamesWithOrgId = new String[countOfClientOrgs];

				if (isTemplateClientSchedule) {
					for (int j = 0; j < countOfClientOrgs; j++) {
						ScheduleNamesWithOrgId[j] = scheduleNames[i].replaceAll("%%%ORGANIZATIONID&%%%", Long.toString(orgIds.get(j)));
					}
				} else {
					for (int k = 0; k < countOfClientOrgs; k++) {
						ScheduleNamesWithOrgId[k] = scheduleNames[i] + "_" + orgIds.get(k); // No I18N
					}
				}
				orgBasedScheduleNames.add(ScheduleNamesWithOrgId);
			}

			if (orgBasedScheduleNames.size() != 0) {
				criteria = new Criteria(new Column("Schedule", "SCHEDULE_NAME"), orgBasedScheduleNames.get(0), 8);
				for (int i = 1; i < orgBasedScheduleNames.size(); i++) {

					criteria = criteria.or(new Criteria(new Column("Schedule", "SCHEDULE_NAME"), orgBasedScheduleNames.get(i), 8));
				}
			}
		}
		return criteria;
	}

	/**
	 * This method is used to get all possible names of a given schedule with and
	 * without MSp formatting
	 *
	 * @param schedule For which possible schedule names to be returned
	 * @return Array of possible schedule names in both mspFormat and non-mspFormat
	 */
	public static String[] getPossibleScheduleNamesForMsp(ScheduleListConstants.ScheduleListDetails schedule) {

		ScheduleListConstants.ScheduleDetails scheduleDetails = schedule.getScheduleDetails();

		String[] scheduleNames = scheduleDetails.scheduleNames;

		ArrayList<String> possibleMspAndNonMspExactNamedScheduleNames = new ArrayList<String>();

		// Example: plain name "S" with MSP org 1 and no template gives {"S_1", "S"}, with the
		// MSP-org names first. When the schedule has no names, the null input is returned.
		if (scheduleNames != null) {
			String scheduleConstantName = schedule.name();
			boolean isTemplateClientSchedule = ScheduleListConstants.isTemplateClientSchedule(scheduleConstantName);
			String[] possibleMspOrgScheduleNames = isTemplateClientSchedule ? ScheduleListConstants.getMspScheduleTemplateName(scheduleConstantName) : scheduleDetails.scheduleNames;

			Long mspOrgId = MSPUtil.getMSPOrgId();

			// Adding the mspOrg based schedule names
			for (int i = 0; i < possibleMspOrgScheduleNames.length; i++) {
				if (isTemplateClientSchedule) {
					possibleMspAndNonMspExactNamedScheduleNames.add(possibleMspOrgScheduleNames[i].replaceAll("%%%ORGANIZATIONID&%%%", Long.toString(mspOrgId)));
				} else {
					possibleMspAndNonMspExactNamedScheduleNames.add(possibleMspOrgScheduleNames[i] + "_" + mspOrgId);
				}
			}

			// Adding the non-mspOrg schedule name based on actual notation
			ArrayList<String> scheduleNamesList = new ArrayList<String>(Arrays.asList(scheduleNames));
			possibleMspAndNonMspExactNamedScheduleNames.addAll(scheduleNamesList);
			scheduleNames = possibleMspAndNonMspExactNamedScheduleNames.toArray(new String[0]);
		}
		return scheduleNames;
	}

	/**
	 * This method is used to check whether schedule name is available or not
	 *
	 * @param schName
	 * @return true - if schedule name is available
	 * false - if schedule name is not available
	 * @throws Exception
	 */
	public static boolean isScheduleNameAvailable(String schName) throws Exception {
		String[] schNames = new String[]{schName};
		return isScheduleNameAvailable(schNames, false, null);
	}

	/**
	 * This method is used to check whether any possible schedule name from the
	 * given schedule available or not along with its mspFormat
	 *
	 * @param schedule for which possible names will be checked
	 * @return true if schedule with any possible name is available with mspOrg
	 * id/without mspOrg id false if no schedule with its possible name available
	 * @throws Exception
	 */
	public static boolean isScheduleNameAvailableCheckMspOrg(ScheduleListConstants.ScheduleListDetails schedule) throws Exception {
		return isScheduleNameAvailable(null, true, schedule);
	}

	private static boolean isScheduleNameAvailable(String[] schNames, boolean isMspAllPossibleScheduleNames, ScheduleListConstants.ScheduleListDetails schedule) throws Exception {

		if (isMspAllPossibleScheduleNames) {
			schNames = getPossibleScheduleNamesForMsp(schedule);
		}

		boolean isScheduleAvailable = false;
		// Comparator 8 with the array checks every name in one query. MSP criteria are skipped, so
		// a match in any organization counts.
		Criteria criteria = new Criteria(Column.getColumn("Schedule", "SCHEDULE_NAME"), schNames, 8);
		DataObject schObj = PersistenceHandler.getObjectsSkipMSPCriteria("Schedule", criteria);

		if (schObj.containsTable("Schedule")) {

			isScheduleAvailable = true;
		}
		return isScheduleAvailable;
	}

	public void enableOrDisableSchedule(Long schId, Long taskId, boolean isEnable) throws Exception {
		// 3 means enabled and 4 disabled, the same pair used by changeAdminStatus and the backup
		// check. Status is set per schedule and task pair through tskScheduler.
		int adminStatus = isEnable ? 3 : 4;
		this.tskScheduler.setScheduledTaskAdminStatus(schId, taskId, adminStatus);
	}
}
