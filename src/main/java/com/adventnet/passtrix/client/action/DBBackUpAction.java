/*
 * Loads and saves the scheduled database backup settings: the run time, how often it repeats, how
 * many backups to keep and the backup folder. When the form is shown, getBackupTaskValuesToDisplay
 * turns the stored backup properties and the Calendar row of the "FWBackupSchedule" schedule into
 * form values, and updateViewModel publishes them. When the form is submitted, processViewEvent
 * refuses while a backup is running, checks the chosen folder, then updateBackupScheduleDetails
 * rebuilds the Calendar row and writes the backup properties. The form keys written on load are
 * the same request parameter names read on save, so the two paths must stay in step.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.components.form.web.AjaxFormController;
import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.MailTemplateConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.passtrix.utils.StandAloneUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.taskengine.backup.DbBackupTask;
import com.adventnet.taskengine.util.CalendarRowConfig;
import com.zoho.mickeyclient.action.ActionForward;

import java.io.File;
import java.util.HashMap;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DBBackUpAction extends AjaxFormController implements WebConstants {
    
    public static final String DAILY = "DAILY";
    public static final String WEEKLY = "WEEKLY";
    public static final String MONTHLY = "MONTHLY";
    /**
     * Request parameter and view state keys shared by the load and save paths, plus the text sent
     * back when a backup is already running.
     */
    public static final String SCHEDULE_TYPE = "scheduleType";
    public static final String SPECIFIC_SCHEDULE = "scheduleVal";
    public static final String TIMER_HOURS = "timerHours";
    public static final String TIMER_MINUTES = "timerMinutes";
    public static final String MAINTAIN_BACKUPS = "maintainBckUps";
    public static final String BACKUP_DUR = "backUpDur";
    public static final String MAINTAIN_BCKUP_SIZE = "MAINTAIN_BCKUP_SIZE";
    public static final String BACKUP_PATH = "backupPath";
    public static final String IS_DELETE_BACKUP_ENABLED = "IS_DELETE_BACKUP_ENABLED";
    public static final String MAINTAIN_BACKUP_DURATION = "MAINTAIN_BACKUP_DUR";
    public static final String TASK_NAME = "DBBackupTask";
    public static final String TASK_PATH = "com.adventnet.passtrix.client.util.DBBackUpTask";
    public static final String INCLUDE_DATABASE_PARAMS = "includeDatabaseParams";
    /**
     * Looked up once, when the class is initialised, whereas the other messages in this class are
     * looked up on each call.
     */
    public static final String DB_BACKUP_INPROGRESS_MESSAGE = MailTemplateConstants.getI18NMsg("java.ClientUtil.The_requested_operation_cannot_be");
    private static Logger out = Logger.getLogger(DBBackUpAction.class.getName());
    
    @Override
    public void updateViewModel(ViewContext viewCtx) throws Exception {
        // Some values are mirrored as state parameters, and the whole map also becomes the view
        // model, so the page can read keys such as "daySchedule" that are not mirrored.
        HashMap<String,Object> existingScheduleProps = getBackupTaskValuesToDisplay();
        viewCtx.setStateOrURLStateParam(SCHEDULE_TYPE, existingScheduleProps.get(SCHEDULE_TYPE));
        viewCtx.setStateOrURLStateParam(TIMER_HOURS, existingScheduleProps.get(TIMER_HOURS));
        // The specific schedule is stored as an Integer, so it is converted to text here.
        viewCtx.setStateOrURLStateParam(SPECIFIC_SCHEDULE, String.valueOf(existingScheduleProps.get(SPECIFIC_SCHEDULE)));
        viewCtx.setStateOrURLStateParam(TIMER_MINUTES, existingScheduleProps.get(TIMER_MINUTES));
        viewCtx.setStateOrURLStateParam(MAINTAIN_BACKUPS, String.valueOf(existingScheduleProps.get(MAINTAIN_BACKUPS)));
        viewCtx.setStateOrURLStateParam(BACKUP_DUR, existingScheduleProps.get(BACKUP_DUR));
        viewCtx.setViewModel(existingScheduleProps);
    }
    
    @Override
    public ActionForward processViewEvent(ViewContext viewCtx, HttpServletRequest request,
            HttpServletResponse response, String eventType) throws Exception {
        // A true status means a backup is in progress, and saving is refused until it ends.
        if (!PersistenceHandler.getDBBackUpStatus()) {
            return updateScheduler(request, response);
        }
        return WebViewAPI.sendResponse(request, response, false, DB_BACKUP_INPROGRESS_MESSAGE, null);
    }
    
    private ActionForward updateScheduler(HttpServletRequest request, HttpServletResponse response) throws Exception { 
        try {
            // Comparing canonical paths resolves relative parts, "..", and links, so a path such
            // as "<home>/bin/.." is still caught as the server home folder.
            if (new File(request.getParameter(BACKUP_PATH)).getCanonicalPath().equals(new File(StandAloneUtils.serverhome).getCanonicalPath())) {
                return WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.DBBackUpAction.Unable_to_save_PMP_home_as_backup_location"), null);
            }
            updateBackupScheduleDetails(request);            
            return WebViewAPI.sendResponse(request,response,true, I18NUserUtil.getMsg("java.DBBackUpAction.Database_backup_configuration_added_successfully"),null);        
        }
        catch(Exception ex){
            out.log(Level.SEVERE,"Exception while saving database backup configuration.",ex);
            return WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.DBBackUpAction.Unable_to_save_the_database")+ex.getMessage(), null);
        }
    }
    
    /**
     * Starts from the stored Calendar row, so fields the form does not set keep their current
     * values. It always returns true, and any problem is thrown to updateScheduler instead.
     */
    private static boolean updateBackupScheduleDetails (HttpServletRequest request) throws Exception {
        Properties fwBackupConfProps = DbBackupTask.getBackupConfigurations();
        DataObject backupSchDO = ScheduleUtil.getCompleteScheduleTaskDO("FWBackupSchedule");
        Row oldCalendarRow = null;
        Row calendarRow = null;
        CalendarRowConfig calRowConfig = null;
        Long scheduleId = null;
        
        if(backupSchDO.containsTable("Schedule") && backupSchDO.containsTable("Calendar")) {
            Row scheduleRow = backupSchDO.getFirstRow("Schedule");
            scheduleId = (Long) scheduleRow.get("SCHEDULE_ID");
            
            oldCalendarRow = backupSchDO.getFirstRow("Calendar");
            calRowConfig = new CalendarRowConfig(oldCalendarRow);
            out.info(" ### Old calendarRow ::: "+oldCalendarRow);
        }
        
        String maintainBckUps = request.getParameter("maintainBckUps");
        String backUpDur = request.getParameter("backUpDur");
        String backUpPath = request.getParameter("backupPath");
        
        // When keeping backups is turned off, the retain count is stored as "-1". For example,
        // maintainBckUps="false" with backUpDur="5" stores "-1", and the load path turns that back
        // into a switched-off box with a duration of "0".
        backUpDur = (maintainBckUps != null && maintainBckUps.equals("true")) ? backUpDur : "-1";
        fwBackupConfProps.setProperty("fullbackup.retaincount",backUpDur);
        fwBackupConfProps.setProperty("backup.directory", backUpPath);

        // Update the Schedule Type and Time for DB Backup
        String schedulerType = request.getParameter("scheduleType");
        int hour = Integer.parseInt(request.getParameter(TIMER_HOURS));
        int min = Integer.parseInt(request.getParameter(TIMER_MINUTES));
        
        calRowConfig.setExecutionTime(hour, min, 0);
        
        // The form sends lowercase type names such as "daily", so the constants are lowercased
        // before comparing. Any other value leaves the existing schedule type unchanged.
        if (schedulerType.equals(DAILY.toLowerCase())) {
            String daySchedule = request.getParameter("daySchedule");
            // The form counts "every N days" and the calendar stores how many days to skip, so "1"
            // becomes 0 (every day) and "3" becomes 2.
            int skipFrequency = new Integer(daySchedule).intValue() - 1;          
            
            calRowConfig.setScheduleType(CalendarRowConfig.ScheduleType.DAILY); 
            calRowConfig.setSkipFrequency(skipFrequency);
        }
        else if (schedulerType.equals(WEEKLY.toLowerCase())) {
            String weekSchedule = request.getParameter("weeklySchedule");
            
            calRowConfig.setScheduleType(CalendarRowConfig.ScheduleType.WEEKLY); 
            // Only one weekday is accepted from the form. It replaces any set of days already
            // stored.
            calRowConfig.setDaysOfWeek(new int[] {Integer.valueOf(weekSchedule)});
        }
        else if (schedulerType.equals(MONTHLY.toLowerCase())) {
            String monthSchedule = request.getParameter("monthlySchedule");
            
            calRowConfig.setScheduleType(CalendarRowConfig.ScheduleType.MONTHLY); 
            // Only one day of the month is accepted from the form. It replaces any dates already
            // stored.
            calRowConfig.setDates(new int[] {Integer.valueOf(monthSchedule)});
        }
        
        calendarRow = calRowConfig.toCalendarRow();
        
        // Setting the existing schedule id makes the new row point to the same schedule, so the
        // equality check and updateRow act on the stored row.
        calendarRow.set("SCHEDULE_ID", scheduleId);
        out.info(" DB Backup - CONSTRUCTED CALENDAR ROW ::: "+calendarRow);
        
        // If any change in existing and constructed new Calendar Row, then update to Calendar Table
        if (!oldCalendarRow.equals(calendarRow)) {
            backupSchDO.updateRow(calendarRow);
            // Updating Calendar row of the existing DB Backup Schedule
            ScheduleUtil.updateScheduleUsingSchedulerBean(backupSchDO);
        }
        
        DbBackupTask.setBackupConfigurations(fwBackupConfProps);
        PMPUtils.setBackUpPath(backUpPath);
        
        //Audit Message for updating Database Backup Configuration.
        Long loginUserId = PersistenceHandler.getUserId(request);
        // Records which user last changed this schedule, so it can be audited.
        Long instanceId = AuditUtils.getInstanceId(backupSchDO);
        AuditUtils.addScheduleUserMapping(instanceId, loginUserId, "FWBackupSchedule");
        
        
        return true;
    }

    /**
     * Builds the form values from the stored settings. It undoes the save-side mappings: a retain
     * count of "-1" becomes maintainBckUps "false" with duration "0", and "7" becomes "true" with
     * "7".
     */
    private HashMap<String,Object> getBackupTaskValuesToDisplay() throws Exception {
        HashMap<String,Object> existingScheduleProps = new HashMap<String,Object>();
        Properties fwBackupConfProps = DbBackupTask.getBackupConfigurations();
        out.log(Level.FINEST, " FW Backup Conf Props : : : "+fwBackupConfProps);
        
        String backupRetainCount = fwBackupConfProps.getProperty("fullbackup.retaincount");
        // Backups count as kept unless the retain count passes MSPUtil.isValid and equals "-1".
        boolean maintainBackup = !MSPUtil.isValid(backupRetainCount) || (!backupRetainCount.equals("-1"));
        
        DataObject backupSchDO = ScheduleUtil.getCompleteScheduleTaskDO("FWBackupSchedule");
        Row calendarRow = null;
        CalendarRowConfig calRowConfig = null;
        
        if(backupSchDO.containsTable("Calendar")) {
            calendarRow = backupSchDO.getFirstRow("Calendar");
            calRowConfig = new CalendarRowConfig(calendarRow);
        }
        
        existingScheduleProps.put("maintainBckUps", String.valueOf(maintainBackup));
        backupRetainCount = (!maintainBackup) ? "0" : backupRetainCount;
        existingScheduleProps.put("backUpDur", backupRetainCount);
        
        // Setting the Execution Time of the DB Backup
        CalendarRowConfig.Time1 execTime = calRowConfig.getExecutionTime();
        existingScheduleProps.put(TIMER_HOURS, String.valueOf(execTime.hours()));
        existingScheduleProps.put(TIMER_MINUTES, String.valueOf(execTime.minutes()));
        
        String scheduleType = calRowConfig.getScheduleType().toString();

        if (scheduleType.equals(DAILY)) {
            // Undoes the skip mapping: a stored skip frequency of 2 is shown as every 3 days.
            int dayschedule = calRowConfig.getSkipFrequency() + 1;
            existingScheduleProps.put(SCHEDULE_TYPE, DAILY.toLowerCase());
            existingScheduleProps.put("daySchedule", String.valueOf(dayschedule));
            existingScheduleProps.put(SPECIFIC_SCHEDULE, dayschedule);
        }
        else if (scheduleType.equals(WEEKLY)) {
            int[] daysOfWeek = calRowConfig.getDaysOfWeek();
            existingScheduleProps.put(SCHEDULE_TYPE, WEEKLY.toLowerCase());
            // Only the first stored weekday or date is shown, to match the single-value form.
            existingScheduleProps.put("weeklySchedule", String.valueOf(daysOfWeek[0]));
            existingScheduleProps.put(SPECIFIC_SCHEDULE, daysOfWeek[0]);
        }
        else if( scheduleType.equals(MONTHLY)) {
            int[] dates = calRowConfig.getDates();
            existingScheduleProps.put(SCHEDULE_TYPE, MONTHLY.toLowerCase());
            existingScheduleProps.put("monthlySchedule", String.valueOf(dates[0]));
            existingScheduleProps.put(SPECIFIC_SCHEDULE, dates[0]);
        }
        
        return existingScheduleProps;
    }

    /**
     * Adds the hours, turned into minutes, to the minutes: 2 hours and 30 minutes give 150. A null
     * argument causes a NullPointerException when it is unboxed.
     */
    public static Long getTimeInMinutes(Long hours, Long minutes) {
        Long timeInMins = null;
        timeInMins = (hours * 60) + minutes ;
        return timeInMins;
    }
}
