/*
 * Lets an administrator view and change the scheduled database backup: when the schedule is read,
 * the stored backup properties and calendar row become form values, and when it is saved, the
 * posted form values are written back into both. `updateViewModel` fills the form through
 * `getBackupTaskValuesToDisplay`. `processEvent` either refuses the save while a backup is running
 * or goes through `updateScheduler` to `updateBackupScheduleDetails`. The two paths mirror each
 * other, so a field encoded one way on save must be decoded the same way on display, as with the
 * retain count and the daily skip frequency.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.components.form.web.AjaxFormController;
import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.MailTemplateConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.taskengine.backup.DbBackupTask;
import com.adventnet.taskengine.util.CalendarRowConfig;

import java.util.HashMap;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class DBBackUpAction extends AjaxFormController implements WebConstants
{
	/**
	 * Compared with the `toString` of the stored calendar schedule type on the read path, while
	 * the form itself posts and receives the lowercase "daily", "weekly" and "monthly".
	 */
	public static final String DAILY = "DAILY";
	public static final String WEEKLY = "WEEKLY";
	public static final String MONTHLY = "MONTHLY";
	/**
	 * The read path and the save path both use these request parameter and view-state names, so
	 * the form posts back under the same keys it was filled from.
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
	 * Resolved once when the class loads and sent as the failure text when a save is attempted
	 * during a running backup.
	 */
	public static final String DB_BACKUP_INPROGRESS_MESSAGE = MailTemplateConstants.getI18NMsg("java.ClientUtil.The_requested_operation_cannot_be");
	private static Logger out = Logger.getLogger(DBBackUpAction.class.getName()); 
	
	@SuppressWarnings("unchecked")
	public void updateViewModel(ViewContext viewCtx) throws Exception
	{
		HashMap<String,Object> existingScheduleProps = this.getBackupTaskValuesToDisplay();
		viewCtx.setStateParameter(SCHEDULE_TYPE, existingScheduleProps.get(SCHEDULE_TYPE));
		viewCtx.setStateParameter(TIMER_HOURS, existingScheduleProps.get(TIMER_HOURS));
		viewCtx.setStateParameter(SPECIFIC_SCHEDULE, String.valueOf(existingScheduleProps.get(SPECIFIC_SCHEDULE)));
		viewCtx.setStateParameter(TIMER_MINUTES, existingScheduleProps.get(TIMER_MINUTES));
		viewCtx.setStateParameter(MAINTAIN_BACKUPS, String.valueOf(existingScheduleProps.get(MAINTAIN_BACKUPS)));
		viewCtx.setStateParameter(BACKUP_DUR, existingScheduleProps.get(BACKUP_DUR));
		viewCtx.setViewModel(existingScheduleProps);
	}
	
	/**
	 * A save is refused while a backup is in progress, so the schedule and backup directory are
	 * never changed under a running backup.
	 */
	public ActionForward processEvent(ViewContext viewCtx,HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception
	{
		if(PersistenceHandler.getDBBackUpStatus())
		{
			return WebViewAPI.sendResponse(request, response, false, DB_BACKUP_INPROGRESS_MESSAGE, null);
		}
		else
		{
			return updateScheduler(request, response);
		}
	}
	
	/**
	 * Turns the outcome of the save into an Ajax response; any exception, including a
	 * `NumberFormatException` from a missing or non-numeric hour, is logged and its message is
	 * appended to the failure text.
	 */
	private ActionForward updateScheduler(HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		try {
			DBBackUpAction.updateBackupScheduleDetails(request);
			return WebViewAPI.sendResponse(request, response, true, I18N.getMsg("java.DBBackUpAction.Database_backup_configuration_added_successfully", new Object[0]), null);	
		}
		catch(Exception ex) {
			out.log(Level.SEVERE,"Exception while saving database backup configuration.",ex);
			return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.DBBackUpAction.Unable_to_save_the_database", new Object[0])+ex.getMessage(), null);
		}
	}
		
	/**
	 * The order is: read the current properties and calendar row, apply the posted values, update
	 * the scheduler only if the row changed, then store the properties and backup path and map the
	 * saving user to the schedule.
	 */
	private static boolean updateBackupScheduleDetails(HttpServletRequest request) throws Exception
	{
		Properties fwBackupConfProps = DbBackupTask.getBackupConfigurations();
		
		// Get the existing backup task details
		DataObject backupSchDO = ScheduleUtil.getCompleteScheduleTaskDO("FWBackupSchedule");
		Row oldCalendarRow = null;
		Row calendarRow = null;
		CalendarRowConfig calRowConfig = null;
		Long scheduleId = null;


		// Get the calendarrow from the DO 
		if(backupSchDO.containsTable("Schedule") && backupSchDO.containsTable("Calendar"))
		{
			Row scheduleRow = backupSchDO.getFirstRow("Schedule");
			scheduleId = (Long) scheduleRow.get("SCHEDULE_ID");
			oldCalendarRow = backupSchDO.getFirstRow("Calendar");
			calRowConfig = new CalendarRowConfig(oldCalendarRow);
			out.info(" ### Old calendarRow ::: "+ oldCalendarRow);
		}
		
		String maintainBckUps = request.getParameter(MAINTAIN_BACKUPS);
		String backUpDur = request.getParameter(BACKUP_DUR);
		String backUpPath = request.getParameter(BACKUP_PATH);
		// An unticked retention box stores "-1" whatever duration was posted; for example
		// maintainBckUps "false" with backUpDur "5" stores "-1", which the read path turns back
		// into an unticked box showing 0.
		backUpDur = ( maintainBckUps!=null && maintainBckUps.equals("true") ) ? backUpDur : "-1";
		
		// Set the property for fullbackup.retaincount and backup.directory
		fwBackupConfProps.setProperty("fullbackup.retaincount", backUpDur);
		fwBackupConfProps.setProperty("backup.directory", backUpPath);	
		// Save the calendar row with new values
		String schedulerType = request.getParameter(SCHEDULE_TYPE);
		int hour = Integer.parseInt(request.getParameter(TIMER_HOURS));
		int min  = Integer.parseInt(request.getParameter(TIMER_MINUTES));
		// The time is applied before the type, so it holds for every schedule type; a type other
		// than the three below keeps the previous type and day settings but still takes the new
		// time.
		calRowConfig.setExecutionTime(hour, min, 0);
		if(schedulerType.equals("daily"))
		{
			String daySchedule = request.getParameter("daySchedule");
			// The form sends "every N days" and the calendar stores the number of days skipped, so
			// "1" becomes 0 (every day) and "3" becomes 2.
			int skipFrequency = new Integer(daySchedule).intValue() - 1;
			calRowConfig.setScheduleType(CalendarRowConfig.ScheduleType.DAILY);
			calRowConfig.setSkipFrequency(skipFrequency);
		}
		else
		{
			if(schedulerType.equals("weekly"))
			{
				String weekSchedule = request.getParameter("weeklySchedule");
				calRowConfig.setScheduleType(CalendarRowConfig.ScheduleType.WEEKLY);
				// Only one weekday, or one date in the monthly branch, is kept; the read path
				// shows element 0 of the array.
				calRowConfig.setDaysOfWeek(new int[]{Integer.valueOf(weekSchedule)});
			}
			else
			{
				if(schedulerType.equals("monthly"))
				{
					String monthSchedule = request.getParameter("monthlySchedule");
					calRowConfig.setScheduleType(CalendarRowConfig.ScheduleType.MONTHLY);
					calRowConfig.setDates(new int[]{Integer.valueOf(monthSchedule)});
				}
			}
		}
			
		// Build the new calendar row and update the schedule only if it changed
		calendarRow=calRowConfig.toCalendarRow();
		// Carries the existing schedule id, so the new row belongs to the same schedule and
		// differs from the old row only in the fields the form changed.
		calendarRow.set("SCHEDULE_ID", scheduleId);
		out.info(" DB Backup - CONSTRUCTED CALENDAR ROW ::: "+calendarRow);
		// The scheduler is touched only when the calendar row actually differs, while the
		// retention count and backup path below are saved on every call.
		if (!oldCalendarRow.equals(calendarRow))
		{
			backupSchDO.updateRow(calendarRow);
			ScheduleUtil.updateScheduleUsingSchedulerBean(backupSchDO);
		}
		// Store the backup configuration properties
		DbBackupTask.setBackupConfigurations(fwBackupConfProps);
		PMPUtils.setBackUpPath(backUpPath);
		Long loginUserId = PersistenceHandler.getUserId(request);
		Long instanceId = AuditUtils.getInstanceId(backupSchDO);
		// Records the saving user against the schedule's instance.
		AuditUtils.addScheduleUserMapping(instanceId, loginUserId, "FWBackupSchedule");
		return true;
	}
	
	@SuppressWarnings("unchecked")
	private HashMap<String,Object> getBackupTaskValuesToDisplay() throws Exception
	{
		HashMap<String,Object> existingScheduleProps = new HashMap<String,Object>();
		Properties fwBackupConfProps = DbBackupTask.getBackupConfigurations();
		out.log(Level.FINEST," FW Backup Conf Props : : : "+fwBackupConfProps);
		String backupRetainCount = fwBackupConfProps.getProperty("fullbackup.retaincount");
		// Backups count as maintained unless the stored count is exactly "-1", so a missing or
		// invalid value also shows as maintained; "7" shows ticked with 7, and "-1" shows unticked
		// with 0.
		boolean maintainBackup =  ( !MSPUtil.isValid(backupRetainCount) || !backupRetainCount.equals("-1") );

		DataObject backupSchDO = ScheduleUtil.getCompleteScheduleTaskDO("FWBackupSchedule");
		Row calendarRow = null;
		CalendarRowConfig calRowConfig = null;
		if(backupSchDO.containsTable("Calendar"))
		{
			calendarRow = backupSchDO.getFirstRow("Calendar");
			calRowConfig = new CalendarRowConfig(calendarRow);
		}
		existingScheduleProps.put(MAINTAIN_BACKUPS, String.valueOf(maintainBackup));
		if(!maintainBackup)
		{
			// Show 0 instead of -1 in the display page
			backupRetainCount = "0";
		}
		existingScheduleProps.put(BACKUP_DUR, backupRetainCount);
		
		CalendarRowConfig.Time1 execTime = calRowConfig.getExecutionTime();
		existingScheduleProps.put(TIMER_HOURS, String.valueOf(execTime.hours()));
		existingScheduleProps.put(TIMER_MINUTES, String.valueOf(execTime.minutes()));
		String scheduleType = calRowConfig.getScheduleType().toString();
		if(scheduleType.equals(DAILY))
		{
			// Reverses the save-path encoding: a stored skip frequency of 2 is shown as "3".
			int dayschedule = calRowConfig.getSkipFrequency() + 1;
			existingScheduleProps.put(SCHEDULE_TYPE, "daily");
			existingScheduleProps.put("daySchedule", String.valueOf(dayschedule));
			existingScheduleProps.put(SPECIFIC_SCHEDULE,dayschedule);
		}
		else
		{
			if(scheduleType.equals(WEEKLY))
			{
				int[] daysOfWeek = calRowConfig.getDaysOfWeek();
				existingScheduleProps.put(SCHEDULE_TYPE, "weekly");
				existingScheduleProps.put("weeklySchedule", String.valueOf(daysOfWeek[0]));
				existingScheduleProps.put(SPECIFIC_SCHEDULE,daysOfWeek[0]);
			}
			else
			{
				if(scheduleType.equals(MONTHLY))
				{
					int[] dates = calRowConfig.getDates();
					existingScheduleProps.put(SCHEDULE_TYPE, "monthly");
					existingScheduleProps.put("monthlySchedule", String.valueOf(dates[0]));
					existingScheduleProps.put(SPECIFIC_SCHEDULE,dates[0]);
				}
			}
		}	
		return existingScheduleProps;
	}
	/**
	 * Converts hours and minutes to total minutes, e.g. 2 and 30 give 150; a null argument throws
	 * `NullPointerException` on unboxing.
	 */
	public static Long getTimeInMinutes(Long hours, Long minutes)
	{
		Long timeInMins = null;
		timeInMins = hours*60L+minutes;
		return timeInMins;
	}
}
