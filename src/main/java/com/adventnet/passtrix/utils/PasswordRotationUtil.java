/*
 * Runs scheduled password rotation for resource groups and reports on it. It reads the Schedule,
 * Task_Input and Calendar tables to describe a schedule in words, and it stores the rotation
 * settings posted from a form. It resets account passwords through ChangePassword and mails HTML
 * summaries. One PasswordRotationDetails object carries the state of a run: the resetPassword*
 * methods fill in owner, times, recipients and each account's success or failure, and
 * sendMailNotification then reads it through constructMailMessage. The userSharedPassReset
 * thread-local switches both notification methods to the one-click owned-and-shared reset for the
 * current thread.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.ChangePassword;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.NestedGroupUtils;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.tasks.PasswordRotationDetails;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.MultiMap;

/**
 * All members are static. The only mutable static is the userSharedPassReset thread-local, so the
 * state of a run travels in the PasswordRotationDetails passed from method to method, never in
 * fields. Reset methods must run before sendMailNotification for the same details object, because
 * the report reads the start time, the recipient lists and the changed and failed accounts that
 * the resets record.
 */
public class PasswordRotationUtil {

    /**
     * These codes are compared against the PWDTOUSE value. In resetPasswordForAccounts, 2 and 3
     * mean "use the supplied password". ROTATEPASSWORD (4) means one generated password shared by
     * every account. 5 or any other value gets a fresh password per account. Code 3 also sets the
     * password view status on the details object. The code compares against the literals 2L and 3L
     * rather than these names, so a change to a value here would not change behaviour.
     */
    private static final long USEGENERATEDPASSWORD = 2;
    private static final long USERGENERATEDPASSWORD1 = 3;
    private static final long ROTATEPASSWORD = 4;
    /**
     * Month labels indexed by the zero-based Calendar.MONTH value, so index 0 is the first month
     * and index 11 the last. Only getNextScheduleTime reads this array, and it uses the entries as
     * they are. The other formatters index PMPNotificationUtils.months instead and pass the entry
     * through I18N.
     */
    public static String[] months = { AuditConstants.january, AuditConstants.february, AuditConstants.march, AuditConstants.april, 
    							AuditConstants.may, AuditConstants.june,
                                AuditConstants.july, AuditConstants.august, AuditConstants.september, AuditConstants.october,
                                AuditConstants.november, AuditConstants.december };
    /**
     * One logger shared by every static method. Most messages go out at INFO, and recipient and
     * sync-type details at FINEST.
     */
    private static Logger log = Logger.getLogger(PasswordRotationUtil.class.getName());
    /**
     * Per-thread flag. Only the worker thread started by resetAllOwnedSharedPasswordsForUser sets
     * it to the string "TRUE", and that thread removes it in its finally block.
     * sendMailNotification and constructMailMessage read it to switch to the one-click
     * owned-and-shared recipients and layout. Any other value, or no value, means an ordinary
     * group rotation.
     */
    public static ThreadLocal userSharedPassReset = new ThreadLocal();

    /**
     * Checks for the group's pre-rotation notification schedule, whose name is built from the
     * group id. For group 42 the lookup is for "Group_42_Schedule_Notification".
     */
    public static boolean isScheduleAvailable(final Long groupId) throws Exception {
        return isScheduleAvailable(groupId, null);
    }

    /**
     * A null schName falls back to the notification name for groupId. Any Schedule row with that
     * name is enough for true. Unlike isNextScheduleAvailable, no Task_Input time is required
     * here.
     */
    public static boolean isScheduleAvailable(final Long groupId, String schName) throws Exception {
        boolean isScheduleAvailable = false;
        if (schName == null) {
            schName = "Group_" + groupId + "_Schedule_Notification";
        }
        // The lookup is by the exact SCHEDULE_NAME text, so the group-id naming convention is the
        // only link between a group and its schedules.
        final DataObject schObj = PersistenceHandler.getObjects("Schedule", "SCHEDULE_NAME", schName);
        if (schObj.containsTable("Schedule")) {
            isScheduleAvailable = true;
        }
        return isScheduleAvailable;
    }

    /**
     * Defaults to the rotation schedule, named "Group_<id>_Schedule_Rotation".
     */
    public static boolean isNextScheduleAvailable(final Long groupId) throws Exception {
        return isNextScheduleAvailable(groupId, null);
    }

    /**
     * Returns true only when the rotation schedule exists and its Task_Input row holds a non-null
     * SCHEDULE_TIME. A schedule whose time has been cleared therefore counts as absent.
     * getCurrentScheduleStatus relies on this check before it reads any schedule data.
     */
    public static boolean isNextScheduleAvailable(final Long groupId, String schName) throws Exception {
        boolean isScheduleAvailable = false;
        if (schName == null) {
            schName = "Group_" + groupId + "_Schedule_Rotation";
        }
        final DataObject schObj = PersistenceHandler.getObjects("Schedule", "SCHEDULE_NAME", schName);
        if (schObj.containsTable("Schedule")) {
            Row row = schObj.getFirstRow("Schedule");
            final Long schId = (Long) row.get("SCHEDULE_ID");
            // This null check on the Task_Input row keeps a schedule that has no task input from
            // throwing here and yields false instead. The formatters further down have no such
            // check.
            row = PersistenceHandler.getValueFromTable("Task_Input", "SCHEDULE_ID", schId, null);
            if (row != null && row.get("SCHEDULE_TIME") != null) {
                isScheduleAvailable = true;
            }
        }
        return isScheduleAvailable;
    }

    /**
     * Uses the default rotation schedule name for the group.
     */
    public static String getCurrentScheduleTime(final Long groupId) throws Exception {
        return getCurrentScheduleTime(groupId, null);
    }

    /**
     * Returns HTML. When there is no Schedule row or no SCHEDULE_TIME, the result is the localised
     * "no schedule" text wrapped in a red font tag. Otherwise it is the localised
     * current_schedule_time message built from the stored time.
     */
    public static String getCurrentScheduleTime(final Long groupId, String schName) throws Exception {
        String currentSchTime = "<font color=\"red\">"
                + I18N.getMsg("java.PasswordRotationUtil.No_schedule_configured_for_this", new Object[0]) + "</font>";
        if (schName == null) {
            schName = "Group_" + groupId + "_Schedule_Rotation";
        }
        final DataObject schObj = PersistenceHandler.getObjects("Schedule", "SCHEDULE_NAME", schName);
        if (schObj.containsTable("Schedule")) {
            Row row = schObj.getFirstRow("Schedule");
            final Long schId = (Long) row.get("SCHEDULE_ID");
            // Precondition: a Task_Input row must exist for the schedule id, because the row is
            // used at once without a null check.
            row = PersistenceHandler.getValueFromTable("Task_Input", "SCHEDULE_ID", schId, null);
            final Timestamp temp = (Timestamp) row.get("SCHEDULE_TIME");
            if (temp != null) {
                currentSchTime = new Date(temp.getTime()).toString();
                final Calendar cal = Calendar.getInstance();
                cal.setTime(new Date(temp.getTime()));
                // Calendar fields 11, 12, 5, 2 and 1 are HOUR_OF_DAY, MINUTE, DAY_OF_MONTH, MONTH
                // (zero-based) and YEAR. They are read in the JVM's default time zone and locale.
                final int hrs1 = cal.get(11);
                final int mins = cal.get(12);
                final int day = cal.get(5);
                final int month = cal.get(2);
                final int year = cal.get(1);
                String hrsStr = "";
                // Pads to two digits: hour 7 becomes "07" and 14 stays "14". Minutes and the day
                // of the month below follow the same rule.
                if (hrs1 <= 9) {
                    hrsStr = "0" + hrs1;
                }
                else {
                    hrsStr = "" + hrs1;
                }
                String minStr = "";
                if (mins <= 9) {
                    minStr = "0" + mins;
                }
                else {
                    minStr = "" + mins;
                }
                
                String dayStr = "";
                if (day <= 9) {
                    dayStr = "0" + day;
                }
                else {
                    dayStr = "" + day;
                }
                
                // The year is passed as a plain string so the message formatter does not insert
                // digit grouping into it.
                final String yearStr = ""+year;
                // The zero-based month indexes PMPNotificationUtils.months, and that entry is
                // localised. For a time on day 5 at 09:05 the arguments are the month label, "05",
                // the year, "09" and "05".
                currentSchTime = I18N.getMsg("java.reports.PMPNotificationUtils.current_schedule_time", new Object[] { I18NUtil.getMsg(PMPNotificationUtils.months[month]), dayStr, yearStr, hrsStr, minStr });
            }
        }
        return currentSchTime;
    }

    /**
     * Predicts the next rotation as plain text. An Hourly schedule adds SKIP_FREQUENCY + 1 days to
     * the last SCHEDULE_TIME; a Monthly schedule adds one calendar month. Any other type, a
     * missing rotation row, a missing schedule or a null time leaves the localised "no schedule"
     * message. The result uses this class's months array as it is, with a fixed English "at ...
     * hours" layout.
     */
    public static String getNextScheduleTime(final Long groupId) throws Exception {
        String message = I18N.getMsg("java.PasswordRotationUtil.No_schedule_available_for_this_0", new Object[0]);
        final String schName = "Group_" + groupId + "_Schedule_Rotation";
        final DataObject schObj = PersistenceHandler.getObjects("Schedule", "SCHEDULE_NAME", schName);
        // The schedule type comes from the group's Ptrx_ResGrpPasswordRotation row, not from the
        // Schedule table. Without that row nothing else is read.
        final DataObject rotationDO = PersistenceHandler.getObjects("Ptrx_ResGrpPasswordRotation", "GROUPID", groupId);
        String schType = "Once";
        if (rotationDO.containsTable("Ptrx_ResGrpPasswordRotation")) {
            Row row = rotationDO.getFirstRow("Ptrx_ResGrpPasswordRotation");
            schType = (String) row.get("SCHEDULETYPE");
            if (schObj.containsTable("Schedule")) {
                Row row2 = schObj.getFirstRow("Schedule");
                final Long schId = (Long) row2.get("SCHEDULE_ID");
                // As in getCurrentScheduleTime, a Task_Input row is expected for the schedule id.
                row2 = PersistenceHandler.getValueFromTable("Task_Input", "SCHEDULE_ID", schId, null);
                final Timestamp temp = (Timestamp) row2.get("SCHEDULE_TIME");
                if (temp != null) {
                    // Example: SKIP_FREQUENCY 2 applied to a time on day 5 at 09:30 gives day 8 at
                    // 09:30, rendered as "<month> 08, <year> at 09:30 hours". Adding to
                    // DAY_OF_MONTH rolls over into the next month and year as needed.
                    if ("Hourly".equals(schType)) {
                        // Precondition: an Hourly schedule must have a Calendar row, because its
                        // first row is read without a containsTable check.
                        final DataObject perDO = PersistenceHandler.getObjects("Calendar", "SCHEDULE_ID", schId);
                        final Row pRow = perDO.getFirstRow("Calendar");
                        final Calendar cal = Calendar.getInstance();
                        final Integer time_period = (Integer) pRow.get("SKIP_FREQUENCY");
                        final int days = time_period + 1;
                        cal.setTime(new Date(temp.getTime()));
                        cal.add(5, days);
                        final int hrs1 = cal.get(11);
                        final int mins = cal.get(12);
                        final int day = cal.get(5);
                        final int month = cal.get(2);
                        final int year = cal.get(1);
                        String hrsStr = "";
                        if (hrs1 <= 9) {
                            hrsStr = "0" + hrs1;
                        }
                        else {
                            hrsStr = "" + hrs1;
                        }
                        String minStr = "";
                        if (mins <= 9) {
                            minStr = "0" + mins;
                        }
                        else {
                            minStr = "" + mins;
                        }
                        String dayStr = "";
                        if (day <= 9) {
                            dayStr = "0" + day;
                        }
                        else {
                            dayStr = "" + day;
                        }
                        message = PasswordRotationUtil.months[month] + " " + dayStr + ", " + year + " at " + hrsStr + ":" + minStr + " hours";
                    }
                    // Adding one to Calendar.MONTH keeps the time of day. A day that does not
                    // exist in the following month is pinned by Calendar to that month's last day,
                    // so the 31st can become the 30th or earlier.
                    if ("Monthly".equals(schType)) {
                        final DataObject calDo = PersistenceHandler.getObjects("Calendar", "SCHEDULE_ID", schId);
                        final Row cRow = calDo.getFirstRow("Calendar");
                        final Integer dayOfMonth = (Integer) cRow.get("DATE_OF_MONTH");
                        final Calendar cal2 = Calendar.getInstance();
                        cal2.setTime(new Date(temp.getTime()));
                        cal2.add(2, 1);
                        final int hrs1 = cal2.get(11);
                        final int mins2 = cal2.get(12);
                        final int day = cal2.get(5);
                        final int month = cal2.get(2);
                        final int year = cal2.get(1);
                        String hrsStr = "";
                        if (hrs1 <= 9) {
                            hrsStr = "0" + hrs1;
                        }
                        else {
                            hrsStr = "" + hrs1;
                        }
                        String minStr = "";
                        if (mins2 <= 9) {
                            minStr = "0" + mins2;
                        }
                        else {
                            minStr = "" + mins2;
                        }
                        String dayStr = "";
                        if (day <= 9) {
                            dayStr = "0" + day;
                        }
                        else {
                            dayStr = "" + day;
                        }
                        message = PasswordRotationUtil.months[month] + " " + dayStr + ", " + year + " at " + hrsStr + ":" + minStr + " hours";
                    }
                }
            }
            return message;
        }
        return message;
    }

    /**
     * Describes the rotation schedule, not the notification schedule.
     */
    public static String getCurrentScheduleStatus(final Long groupId) throws Exception {
        return getCurrentScheduleStatus(groupId, false);
    }

    /**
     * Describes the configured schedule in words. The presence check always tests the rotation
     * schedule, even when isPreNotify picks the notification schedule for the text. A group that
     * has only a notification schedule therefore gets the "no schedule" message.
     */
    public static String getCurrentScheduleStatus(final Long groupId, final boolean isPreNotify) throws Exception {
        String message = I18N.getMsg("java.PasswordRotationUtil.No_schedule_available_for_this_0", new Object[0]);
        if (isNextScheduleAvailable(groupId)) {
            String schName = "";
            if (!isPreNotify) {
                schName = "Group_" + groupId + "_Schedule_Rotation";
            }
            else {
                schName = "Group_" + groupId + "_Schedule_Notification";
            }
            // Only the schedule name differs between the two modes. The schedule type is still
            // taken from the group's rotation row.
            final DataObject schObj = PersistenceHandler.getObjects("Schedule", "SCHEDULE_NAME", schName);
            final DataObject rotationDO = PersistenceHandler.getObjects("Ptrx_ResGrpPasswordRotation", "GROUPID", groupId);
            String schType = "Once";
            // Without a Ptrx_ResGrpPasswordRotation row the schedule type is unknown, so the
            // default message is returned before any formatting.
            if (!rotationDO.containsTable("Ptrx_ResGrpPasswordRotation")) {
                return message;
            }
            final Row row = rotationDO.getFirstRow("Ptrx_ResGrpPasswordRotation");
            schType = (String) row.get("SCHEDULETYPE");
            message = getScheduleStatus(schObj, schType);
        }
        return message;
    }

    /**
     * Builds the localised one-line description for a Schedule DataObject and a SCHEDULETYPE.
     * Hourly, Monthly and Once each have their own message key. Any other type, a missing Schedule
     * row or a null SCHEDULE_TIME keeps the "no schedule" default. Like getCurrentScheduleTime, it
     * expects a Task_Input row for the schedule.
     */
    public static String getScheduleStatus(final DataObject schObj, final String schType) throws Exception {
        String message = I18N.getMsg("java.PasswordRotationUtil.No_schedule_available_for_this_0", new Object[0]);
        if (schObj.containsTable("Schedule")) {
            final Row row = schObj.getFirstRow("Schedule");
            final Long schId = (Long) row.get("SCHEDULE_ID");
            final Row row2 = PersistenceHandler.getValueFromTable("Task_Input", "SCHEDULE_ID", schId, null);
            final Timestamp temp = (Timestamp) row2.get("SCHEDULE_TIME");
            if (temp != null) {
                // The first message argument is SKIP_FREQUENCY + 1, the same day count that
                // getNextScheduleTime adds. A stored 0 gives 1 and a stored 6 gives 7. The hour
                // and minute come from the stored time. A missing Calendar row leaves the default
                // message.
                if ("Hourly".equals(schType)) {
                    final DataObject perDO = PersistenceHandler.getObjects("Calendar", "SCHEDULE_ID", schId);
                    if (perDO.containsTable("Calendar")) {
                        final Row pRow = perDO.getFirstRow("Calendar");
                        final Calendar cal = Calendar.getInstance();
                        cal.setTime(new Date(temp.getTime()));
                        final Integer time_period = (Integer) pRow.get("SKIP_FREQUENCY");
                        final int days = time_period + 1;
                        final int hrs = cal.get(11);
                        final int mins = cal.get(12);
                        String hrsStr = "";
                        if (hrs <= 9) {
                            hrsStr = "0" + hrs;
                        }
                        else {
                            hrsStr = "" + hrs;
                        }
                        String minStr = "";
                        if (mins <= 9) {
                            minStr = "0" + mins;
                        }
                        else {
                            minStr = "" + mins;
                        }
                        message = I18N.getMsg("java.PasswordRotationUtil.Configured_to_run_every", new Object[] { days, hrsStr, minStr });
                    }
                }
                // The day comes from the Calendar row's DATE_OF_MONTH, not from SCHEDULE_TIME.
                // Only the hour and minute are taken from the stored time. This branch expects a
                // Calendar row to exist.
                if ("Monthly".equals(schType)) {
                    final DataObject calDo = PersistenceHandler.getObjects("Calendar", "SCHEDULE_ID", schId);
                    final Row cRow = calDo.getFirstRow("Calendar");
                    final Integer dayOfMonth = (Integer) cRow.get("DATE_OF_MONTH");
                    final Calendar cal2 = Calendar.getInstance();
                    cal2.setTime(new Date(temp.getTime()));
                    final int hrs2 = cal2.get(11);
                    String day = "";
                    final int mins2 = cal2.get(12);
                    // English ordinal suffix. 1, 21 and 31 take "st"; 2 and 22 take "nd"; 3 and 23
                    // take "rd". Everything else, including 11, 12 and 13, falls through to "th",
                    // so 12 becomes "12th".
                    if (dayOfMonth == 1 || dayOfMonth == 21 || dayOfMonth == 31) {
                        day = dayOfMonth + "st";
                    }
                    else if (dayOfMonth == 2 || dayOfMonth == 22) {
                        day = dayOfMonth + "nd";
                    }
                    else if (dayOfMonth == 3 || dayOfMonth == 23) {
                        day = dayOfMonth + "rd";
                    }
                    else {
                        day = dayOfMonth + "th";
                    }
                    String hrsStr2 = "";
                    if (hrs2 <= 9) {
                        hrsStr2 = "0" + hrs2;
                    }
                    else {
                        hrsStr2 = "" + hrs2;
                    }
                    String minStr2 = "";
                    if (mins2 <= 9) {
                        minStr2 = "0" + mins2;
                    }
                    else {
                        minStr2 = "" + mins2;
                    }
                    message = I18N.getMsg("java.PasswordRotationUtil.Configured_to_run_every_month", new Object[] { day, hrsStr2, minStr2 });
                }
                // Once: the full date and time. The month label from PMPNotificationUtils.months
                // is localised through I18N, and the message arguments are ordered day, month,
                // year, hour, minute.
                if ("Once".equals(schType)) {
                    final Calendar cal3 = Calendar.getInstance();
                    cal3.setTime(new Date(temp.getTime()));
                    final int hrs1 = cal3.get(11);
                    final int mins = cal3.get(12);
                    final int day2 = cal3.get(5);
                    final int month = cal3.get(2);
                    final int year = cal3.get(1);
                    String hrsStr3 = "";
                    if (hrs1 <= 9) {
                        hrsStr3 = "0" + hrs1;
                    }
                    else {
                        hrsStr3 = "" + hrs1;
                    }
                    String minStr3 = "";
                    if (mins <= 9) {
                        minStr3 = "0" + mins;
                    }
                    else {
                        minStr3 = "" + mins;
                    }
                    String dayStr = "";
                    if (day2 <= 9) {
                        dayStr = "0" + day2;
                    }
                    else {
                        dayStr = "" + day2;
                    }
                    final String mnth = I18N.getMsg(PMPNotificationUtils.months[month], new Object[0]);
                    message = I18N.getMsg("java.PasswordRotationUtil.Configured_to_run_once_on", new Object[] { dayStr, new String(mnth), String.valueOf(year), hrsStr3, minStr3 });
                }
            }
        }
        return message;
    }

    /**
     * Saves the rotation settings posted by the schedule form as the single Ptrx_PwdRotSchedule
     * row for GROUPID, replacing any earlier row. The supplied password is encrypted through
     * PMPAPI before it is stored. DAYS, HOURS and MINS are parsed with new Long, so a missing or
     * non-numeric value throws NumberFormatException and the schedule row is not written.
     */
    public static void addScheduleDetails(final HttpServletRequest request) throws Exception {
        PasswordRotationUtil.log.log(Level.INFO, "Going to add the schedule details");
        final String groupId = request.getParameter("GROUPID");
        request.getParameter("GROUPDESC");
        request.getParameter("GROUPNAME");
        final String isTemplate = request.getParameter("template_check");
        final String pviewstatus = request.getParameter("pviewstatus");
        final Long userId = PersistenceHandler.getUserId(request);
        // ISTEMPLATE is 0 when the template_check parameter is present and 1 when it is absent.
        // TEMPLATE_NAME defaults to "TEMPLATE_1" when template_check is absent or no template_name
        // is posted.
        Long isTemplateChk = new Long(0);
        String templateName = null;
        if (isTemplate != null) {
            templateName = request.getParameter("template_name");
        }
        else {
            isTemplateChk = new Long(1);
        }
        if (templateName == null) {
            templateName = "TEMPLATE_1";
        }
        // Both template ids come from addNotificationDetails, which saves the before- and
        // after-rotation notification actions and returns 2. As a result, NBTEMPLATEID and
        // NATEMPLATEID are stored as 2.
        final Long nbTemplateId = addNotificationDetails(request);
        final Long naTemplateId = addNotificationDetails(request);
        final String days = request.getParameter("day");
        final String hours = request.getParameter("hour");
        final String mins = request.getParameter("mins");
        // PWDTOUSE is the posted passwd_to_use code, forced to 3 when pviewstatus is "true", or 0
        // when no code is posted. A non-numeric code throws NumberFormatException.
        final String pwd_to_use = request.getParameter("passwd_to_use");
        Long pwdLong = null;
        if (pwd_to_use != null) {
            pwdLong = new Long(pwd_to_use);
            if (pviewstatus != null && pviewstatus.equals("true")) {
                pwdLong = new Long(3L);
            }
        }
        else {
            pwdLong = new Long(0);
        }
        // A missing password is stored as the encrypted text "NA", so SCHPASSWORD always holds a
        // value. The reset methods decrypt this column but pass it on as the new password only for
        // codes 2 and 3.
        String password = request.getParameter("password");
        if (password == null) {
            password = "NA";
        }
        final DataObject dataObj = PersistenceHandler.getObjects("Ptrx_PwdRotSchedule", "GROUPID", new Long(groupId));
        // First save for this group: a new row is added and written.
        if (!dataObj.containsTable("Ptrx_PwdRotSchedule")) {
            Row row = new Row("Ptrx_PwdRotSchedule");
            row.set("TEMPLATE_NAME", templateName);
            row.set("ISTEMPLATE", isTemplateChk);
            row.set("NBTEMPLATEID", nbTemplateId);
            row.set("NATEMPLATEID", naTemplateId);
            row.set("GROUPID", new Long(groupId));
            row.set("DAYS", new Long(days));
            row.set("HOURS", new Long(hours));
            row.set("MINS", new Long(mins));
            row.set("PWDTOUSE", pwdLong);
            // PMPAPI.getInstance().getPMPED() performs the encryption. resetPasswordForGroup and
            // resetPasswordForCriteriaGroup later read the value back with the matching
            // decryptPassword.
            row.set("SCHPASSWORD", PMPAPI.getInstance().getPMPED().encryptPassword(password));
            row.set("USERID", userId);
            dataObj.addRow(row);
            PersistenceHandler.update(dataObj);
        }
        else {
            // The existing row is deleted and a freshly built one added within the same
            // DataObject, so the single update replaces the old settings and never leaves a second
            // row for the group.
            Row row = dataObj.getFirstRow("Ptrx_PwdRotSchedule");
            dataObj.deleteRow(row);
            row = new Row("Ptrx_PwdRotSchedule");
            row.set("TEMPLATE_NAME", templateName);
            row.set("ISTEMPLATE", isTemplateChk);
            row.set("NBTEMPLATEID", nbTemplateId);
            row.set("NATEMPLATEID", naTemplateId);
            row.set("GROUPID", new Long(groupId));
            row.set("DAYS", new Long(days));
            row.set("HOURS", new Long(hours));
            row.set("MINS", new Long(mins));
            row.set("PWDTOUSE", pwdLong);
            row.set("SCHPASSWORD", PMPAPI.getInstance().getPMPED().encryptPassword(password));
            row.set("USERID", userId);
            dataObj.addRow(row);
            PersistenceHandler.update(dataObj);
        }
    }

    /**
     * Turns the notification checkboxes and radio buttons of the schedule form into two Properties
     * sets and saves them with PMPNotificationUtils.setNotifyAction. actionprop, for
     * BEFORE_PWD_ROTATION, comes from the notify* and PassAccOwnTy* fields. actionprop3, for
     * AFTER_PWD_ROTATION, comes from the sha* and PassShaOwnTy* fields. A set only gains a key
     * when its field is checked, so an absent key means off. The method always returns 2.
     */
    public static Long addNotificationDetails(final HttpServletRequest request) throws Exception {
        final Long ret = new Long(2);
        final String groupId = request.getParameter("GROUPID");
        final Properties actionprop = new Properties();
        final Properties actionprop3 = new Properties();
        final String[] notifyUser = AuthorizationUtil.getParameterValues(request, "notifyUser");
        final String[] notifyUserGrps = AuthorizationUtil.getParameterValues(request, "notifyUsergrp");
        final String[] notifymailid = AuthorizationUtil.getParameterValues(request, "mailid");
        // PassAccTyp1Val and PassAccSet are set every time, so the first account type is always
        // part of the before-rotation action.
        actionprop.put("PassAccTyp1Val", "true");
        String str = request.getParameter("PassAccOwnTy2");
        if (str != null && str.equals("on")) {
            actionprop.put("PassAccTyp2Val", "true");
        }
        str = request.getParameter("PassAccOwnTy3");
        if (str != null && str.equals("on")) {
            actionprop.put("PassAccTyp3Val", "true");
        }
        // notifybutton carries a single value, so at most one of PassUsrTyp1Val and PassUsrTyp2Val
        // is set. The mail-id option comes from a separate field, chaemailbutton, and can be set
        // alongside either of them.
        str = request.getParameter("notifybutton");
        if (str != null && str.equals("notifyuser")) {
            actionprop.put("PassUsrTyp1Val", "true");
        }
        if (str != null && str.equals("notifyusergroup")) {
            actionprop.put("PassUsrTyp2Val", "true");
        }
        str = request.getParameter("chaemailbutton");
        if (str != null && str.equals("chaemailid")) {
            actionprop.put("PassUsrTyp3Val", "true");
        }
        actionprop.put("PassAccSet", "true");
        final String[] shanotifyUser = AuthorizationUtil.getParameterValues(request, "shanotifyUser");
        final String[] shanotifyUserGrps = AuthorizationUtil.getParameterValues(request, "shanotifyUsergrp");
        final String[] notifyshamailid = AuthorizationUtil.getParameterValues(request, "shamailid");
        // The after-rotation set mirrors the before-rotation one: PassAccSet and PassAccTyp1Val
        // are always on, and the remaining keys follow the sha* fields.
        actionprop3.put("PassAccSet", "true");
        actionprop3.put("PassAccTyp1Val", "true");
        str = request.getParameter("PassShaOwnTy2");
        if (str != null && str.equals("on")) {
            actionprop3.put("PassAccTyp2Val", "true");
        }
        str = request.getParameter("PassShaOwnTy3");
        if (str != null && str.equals("on")) {
            actionprop3.put("PassAccTyp3Val", "true");
        }
        str = request.getParameter("sharbutton");
        if (str != null && str.equals("shauser")) {
            actionprop3.put("PassUsrTyp1Val", "true");
        }
        if (str != null && str.equals("shausergroup")) {
            actionprop3.put("PassUsrTyp2Val", "true");
        }
        str = request.getParameter("shaemailbutton");
        if (str != null && str.equals("shaemailid")) {
            actionprop3.put("PassUsrTyp3Val", "true");
        }
        // Both actions are saved under the group id taken from the request. sendMailNotification
        // and setMailIdsForNotification later read them back by action type.
        PMPNotificationUtils.setNotifyAction(groupId, "BEFORE_PWD_ROTATION", notifyUser, notifyUserGrps, notifymailid, actionprop);
        PMPNotificationUtils.setNotifyAction(groupId, "AFTER_PWD_ROTATION", shanotifyUser, shanotifyUserGrps, notifyshamailid, actionprop3);
        return ret;
    }

    public static void updateScheduleDetails(final HttpServletRequest request) throws Exception {
        PasswordRotationUtil.log.log(Level.INFO, "Going to update the schedule details");
    }

    /**
     * Selects every Ptrx_Resource row with its Ptrx_ResourceGroupMembers row, joined on RESOURCEID
     * and filtered on the member table's GROUPID. The result holds the resources of one static
     * group, and resetPasswordForGroup iterates its Ptrx_Resource rows.
     */
    public static DataObject getResourceDetails(final Long resGroupId) throws Exception {
        PasswordRotationUtil.log.log(Level.INFO, "Going to get the resource details of the resource group ");
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_Resource"));
        Column col = new Column("Ptrx_Resource", "*");
        queryImpl.addSelectColumn(col);
        col = new Column("Ptrx_ResourceGroupMembers", "*");
        queryImpl.addSelectColumn(col);
        Join join = new Join("Ptrx_Resource", "Ptrx_ResourceGroupMembers", new String[] { "RESOURCEID" }, new String[] { "RESOURCEID" }, 2);
        queryImpl.addJoin(join);
        Criteria criteria = new Criteria(new Column("Ptrx_ResourceGroupMembers", "GROUPID"), resGroupId, 0);
        queryImpl.setCriteria(criteria);
        return PersistenceHandler.persistence.get(queryImpl);
    }

    /**
     * A resource supports remote reset when it has a Ptrx_ResourceSync row, or when its
     * lower-cased sync type contains esxi, windows, as400, alom or linux. Because the match is on
     * substrings, a sync type of "windowsdomain" also qualifies through "windows". Callers use
     * this result to split accounts into reset-supported and not-supported lists.
     */
    public static boolean isResourceSyncAvailable(final Long resourceId) throws Exception {
        boolean isResourceSyncAvailable = false;
        final String osType = PersistenceHandler.getOSType(resourceId);
        final String syncType = ResourceUtils.getSyncType(osType);
        Column col = new Column("Ptrx_ResourceSync", "RESOURCEID");
        final Criteria crit = new Criteria(col, resourceId, 0);
        final DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", crit);
        // The sync-type string from ResourceUtils.getSyncType is lower-cased once per test. The
        // row check comes first, so a resource with a sync row qualifies whatever its type.
        if (dataObj.containsTable("Ptrx_ResourceSync") || syncType.toLowerCase().indexOf("esxi") != -1 || syncType.toLowerCase().indexOf("windows") != -1 || syncType.toLowerCase().indexOf("as400") != -1 || syncType.toLowerCase().indexOf("alom") != -1 || syncType.toLowerCase().indexOf("linux") != -1) {
            isResourceSyncAvailable = true;
        }
        return isResourceSyncAvailable;
    }

    public static boolean isWindowsDomain(final Long resourceId) throws Exception {
        return isSyncType(resourceId, "windowsdomain");
    }

    public static boolean isWindows(final Long resourceId) throws Exception {
        return isSyncType(resourceId, "windows");
    }

    /**
     * Makes an exact, lower-cased match of the resource's sync type against syncType1, then
     * applies a rule per type. "windowsdomain" also needs a Ptrx_ResourceSync row; "windows" needs
     * nothing more. Any other syncType1, and a null one, always gives false.
     */
    public static boolean isSyncType(final Long resourceId, final String syncType1) throws Exception {
        boolean isWindowsDomain = false;
        final String osType = PersistenceHandler.getOSType(resourceId);
        final String syncType = ResourceUtils.getSyncType(osType);
        PasswordRotationUtil.log.log(Level.FINEST, "OSType of the resource", osType);
        PasswordRotationUtil.log.log(Level.FINEST, "Sync Type of the resource", syncType);
        final Column col = new Column("Ptrx_ResourceSync", "RESOURCEID");
        final Criteria crit = new Criteria(col, resourceId, 0);
        final DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", crit);
        // syncType1 is compared as given, so callers must pass it in lower case, as isWindows and
        // isWindowsDomain do.
        if (syncType1 != null && syncType.toLowerCase().equals(syncType1)) {
            if (syncType1.equals("windowsdomain") && dataObj.containsTable("Ptrx_ResourceSync")) {
                isWindowsDomain = true;
            }
            else if (syncType1.equals("windows")) {
                isWindowsDomain = true;
            }
        }
        return isWindowsDomain;
    }

    /**
     * Mails the before-rotation notice or the after-rotation report for one run. Recipients come
     * from the group's notification settings: explicit users, user groups, mail ids, the group
     * owner, and (when access-user notification is on) users the group's passwords are shared with
     * plus every super admin. In the one-click reset these settings are skipped and the recipients
     * stored on pwdRotDetails are used. constructMailMessage builds the body once; only the
     * greeting differs per recipient.
     */
    public static void sendMailNotification(final PasswordRotationDetails pwdRotDetails, final Long groupId, final boolean isPwdRotation) throws Exception {
        Object isUserSharedPassReset = PasswordRotationUtil.userSharedPassReset.get();
        boolean isOneClickUserPasswordsReset = false;
        if(isUserSharedPassReset != null && isUserSharedPassReset.equals("TRUE")) {
        	isOneClickUserPasswordsReset = true;
        }
    	
        // The end time is stamped here, before the body is built, which is what gives the report
        // its finish time and duration.
        final Date time = Calendar.getInstance().getTime();
        pwdRotDetails.setEndTime(time);
        final Date start = pwdRotDetails.getStartTime();
        long ms = 0;
        long secs = 0;
        long mins = 0;
        long hrs = 0;
        // Only a rotation report measures elapsed time. For a notice ms stays 0, and the text
        // reads "0 hours 0 minutes 0 seconds".
        if (isPwdRotation) {
            ms = time.getTime() - start.getTime();
        }
        // Splits milliseconds into hours, minutes and seconds. Example: 3,725,000 ms is 3725 s,
        // which becomes 62 min 5 s, which becomes 1 h 2 min. The text is "1 hours 2 minutes 5
        // seconds".
        secs = ms / 1000L;
        if (secs > 60L) {
            mins = secs / 60L;
            secs %= 60L;
        }
        if (mins > 60L) {
            hrs = mins / 60L;
            mins %= 60L;
        }
        final String timeTaken = hrs + " hours " + mins + " minutes " + secs + " seconds";
        pwdRotDetails.setTimeTaken(timeTaken);
        // The criteria-group flag decides which not-supported list the report shows and which
        // notice layout constructMailMessage builds.
        boolean isCriteriaGroup = PersistenceHandler.isCriteriaGroup(groupId);
        String actionType = null;
        // The action type selects which stored notification action supplies the recipients: the
        // one saved for before rotation or the one for after.
        if (isPwdRotation) {
            actionType = "AFTER_PWD_ROTATION";
        }
        else {
            actionType = "BEFORE_PWD_ROTATION";
        }
        pwdRotDetails.getNotSupportedAccounts();
        pwdRotDetails.getNotSupCriteriaAccounts();
        ArrayList userMailId = new ArrayList();
        ArrayList usersIdToNotify = new ArrayList();
        
        if (!isOneClickUserPasswordsReset) {
        	ArrayList resGrpId = new ArrayList();
            ArrayList notifiedUserId = new ArrayList();
            ArrayList notifiedUserGrpId = new ArrayList();
            ArrayList notifyMailId = new ArrayList();
            resGrpId.add(groupId);
            if (resGrpId.isEmpty()) {
                return;
            }
            // Notification rows are found for this group and action type. getNotifyUserStat then
            // reports whether each recipient kind, identified by string codes, is enabled on those
            // rows.
            final ArrayList notifiedResGrpId = PMPNotificationUtils.getNotifiedResGrpId(resGrpId);
            final ArrayList resNotifyId = PMPNotificationUtils.getResNotifiedID(notifiedResGrpId, actionType);
            final boolean notifyUserTypeStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId, "3");
            final boolean notifyUserGrpTypeStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId, "4");
            final boolean notifyUserMailStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId, "5");
            boolean notifyUserOtherStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId, "7");
            boolean notifyUserOwnStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId, "2");
            // Explicit users and user groups are read only when code "7" is enabled alongside
            // their own code.
            if (notifyUserTypeStat && notifyUserOtherStat) {
                notifiedUserId = PMPNotificationUtils.getNotifiedUserId(resNotifyId);
            }
            ArrayList isnotifyAccessUsers = PMPNotificationUtils.isAccessUserNotified(resNotifyId);
            if (notifyUserGrpTypeStat && notifyUserOtherStat) {
                notifiedUserGrpId = PMPNotificationUtils.getNotifiedUserGrpId(resNotifyId);
            }
            // User-group results are appended to the same list as individual user ids. The
            // combined list is what the later lookups treat as user ids.
            if (notifiedUserGrpId.size() != 0) {
                int j = 0;
                for (j = 0; j < notifiedUserGrpId.size(); ++j) {
                    notifiedUserId.add(notifiedUserGrpId.get(j));
                }
            }
            
            usersIdToNotify = notifiedUserId;
            // When access-user notification is configured, getConsolidatedUsers widens the list to
            // the users the group's accounts are shared with. Then every user id returned by
            // getSuperAdminUserIds is added if it is not already present.
            if (isnotifyAccessUsers != null && isnotifyAccessUsers.size() != 0) {
                
                usersIdToNotify = getConsolidatedUsers(usersIdToNotify, pwdRotDetails, groupId);
                
                // Adding super admins for notifications
                ArrayList superAdminUserIds = PMPNotificationUtils.getSuperAdminUserIds(true);
                for (int n = 0; n < superAdminUserIds.size(); n++) {
                	if(!usersIdToNotify.contains(superAdminUserIds.get(n))) {
                		usersIdToNotify.add((Long)superAdminUserIds.get(n));
                	}
                }
            }
            // The group owner is added at most once; contains compares the Long values with
            // equals.
            if (notifyUserOwnStat) {
                final Long usrId = getOwnerForGroup(groupId);
                if (!usersIdToNotify.contains(usrId)) {
                    usersIdToNotify.add(usrId);
                }
            }
            // Plain mail ids are kept apart from user ids because they get no name lookup: they
            // are greeted by mail id further down.
            if (notifyUserMailStat) {
                notifyMailId = PMPNotificationUtils.getNotifyMailId(resNotifyId);
            }
            
            int k = 0;
            for (k = 0; k < notifyMailId.size(); ++k) {
                userMailId.add(notifyMailId.get(k));
            }
        }
        
        // One-click reset: resetAllOwnedSharedPasswords stored the recipients (the supplied mail
        // ids plus the logged-in user). The criteria flag is forced to true so that the report
        // lists not-supported items per account.
        if(isOneClickUserPasswordsReset) {
        	userMailId.addAll(pwdRotDetails.getUserMailIds());
        	usersIdToNotify.addAll(pwdRotDetails.getUserIdsToNotify());
        	isCriteriaGroup = true;		  // This is necessary to create mail body
        }
        int l = 0;
        String emailAddress = "";
        String emailUserName = "";
        final String[] toAddress = new String[1];
        // The notice and the report use different subjects, chosen by isPwdRotation.
        String subject = I18N.getMsg("java.PasswordRotationUtil.Password_alert_from_Password_Manager", new Object[0]);
        if (isPwdRotation) {
            subject = I18N.getMsg("java.PasswordRotationUtil.Password_report_from_Password_Manager", new Object[0]);
        }
        // The body is built once before the send loops. The one-click title and the per-resource
        // account tables are also produced here.
        String mailmessage = constructMailMessage(pwdRotDetails, isCriteriaGroup, isPwdRotation, groupId);
        for (l = 0; l < userMailId.size(); ++l) {
            emailAddress = (String) userMailId.get(l);
            emailUserName = PMPNotificationUtils.getUserNameFromMailId(emailAddress);
            // When no user name is known for a mail id, the greeting uses the text before the
            // first "@". An address without "@" keeps the null or empty name.
            if ((emailUserName == null || (emailUserName != null && "".equals(emailUserName))) && emailAddress != null && emailAddress.indexOf("@") != -1) {
                final String[] val2 = emailAddress.split("@");
                emailUserName = val2[0];
            }
            final String messageWithFirstName = "<span style=\"padding-bottom:20px; font:Bold 12px Arial, Helvetica, sans-serif;color:#000000; line-height:25px;\">" + I18N.getMsg("java.PasswordRotationUtil.Hi_emailUserName", new Object[] { emailUserName }) + ",</span>" + mailmessage;
            toAddress[0] = emailAddress;
            // Addresses that are null or the literal "Not Applicable" are skipped, so a user with
            // no configured mail id receives nothing and no error is raised.
            if (emailAddress != null && !"Not Applicable".equals(emailAddress)) {
                ClientUtil.sendMail(toAddress, subject, messageWithFirstName, null, "text/html;charset=UTF-8", true);
            }
        }
        // Second pass, over user ids. First name and mail address are looked up per user, and the
        // same greeting and body are sent.
        for (int m = 0; m < usersIdToNotify.size(); ++m) {
            final Long userId = (Long) usersIdToNotify.get(m);
            emailUserName = PMPNotificationUtils.getFirstNameFrmUsrId(userId);
            emailAddress = PMPNotificationUtils.getUsrMailIdFrmId(userId);
            final String messageWithFirstName = "<span style=\"padding-bottom:20px; font:Bold 12px Arial, Helvetica, sans-serif;color:#000000; line-height:25px;\">" + I18N.getMsg("java.PasswordRotationUtil.Hi_emailUserName", new Object[] { emailUserName }) + ",</span>" + mailmessage;
            toAddress[0] = emailAddress;
            if (emailAddress != null && !"Not Applicable".equals(emailAddress)) {
           
                ClientUtil.sendMail(toAddress, subject, messageWithFirstName, null, "text/html;charset=UTF-8", true);
            }
        }
    }

    /**
     * Reads USERID from the group's Ptrx_ResourceGroup row through getObjectsSkipMSPCriteria, not
     * the getObjects used elsewhere in this file. The owner decides whose view of a criteria
     * group's accounts is evaluated, and who is added when owner notification is on.
     */
    public static Long getOwnerForGroup(final Long groupId) throws Exception {
        final DataObject dObj = PersistenceHandler.getObjectsSkipMSPCriteria("Ptrx_ResourceGroup", "GROUPID", groupId);
        return (Long) dObj.getFirstRow("Ptrx_ResourceGroup").get("USERID");
    }

    /**
     * Builds the HTML body in one of three layouts. When isPwdRotation is true it is the results
     * report. Otherwise it is a pre-rotation notice, either for a static group (isCriteriaGroup
     * false) or for a criteria group. Account names are looked up by id. The report reads the
     * lists that the reset methods recorded on pwdRotDetails, so it must be built after the reset.
     */
    private static String constructMailMessage(final PasswordRotationDetails pwdRotDetails, final boolean isCriteriaGroup, final boolean isPwdRotation, final Long groupId) throws Exception {
        Object isUserSharedPassReset = PasswordRotationUtil.userSharedPassReset.get();
        boolean isOneClickUserPasswordsReset = false;
        if(isUserSharedPassReset != null && isUserSharedPassReset.equals("TRUE")) {
        	isOneClickUserPasswordsReset = true;	// Creating mail body for one click users password reset.
        }
    	
        // The owner's audit name is followed by the login name in parentheses. The same pattern is
        // used for the requester below.
        final String ownerName = PMPUtils.getUserAuditName(pwdRotDetails.getOwnerId()) + " ( " + pwdRotDetails.getOwner() + " )";
        final ArrayList notSupCriteriaResourceList = pwdRotDetails.getNotSupCriteriaResources();
        final ArrayList changeResourceList = pwdRotDetails.getChangedResources();
        final ArrayList notSupportedResourceList = pwdRotDetails.getNotSupportedAccounts();
        final ArrayList failedResources = pwdRotDetails.getFailedResources();
        String message = "";
        final StringBuffer sb = new StringBuffer();
        if (isPwdRotation) {
            // Percentages use integer division over attempted accounts. 7 passed and 3 failed give
            // 70% and 30%; 2 passed and 1 failed give 66% and 33%, so the two need not add up to
            // 100. With nothing attempted both stay 0, and no division by zero occurs.
            final int pPassed = pwdRotDetails.getTotalPassedAccounts().size();
            final int pFailed = pwdRotDetails.getTotalFailedAccounts().size();
            final int totalAttempted = pPassed + pFailed;
            int percentage = 0;
            int perFailed = 0;
            if (totalAttempted > 0) {
                percentage = pPassed * 100 / totalAttempted;
                perFailed = pFailed * 100 / totalAttempted;
            }
            // The one-click reset has no schedule, so it gets its own title naming the owner, and
            // "Not Applicable" in place of the next execution time.
            final String title = isOneClickUserPasswordsReset ? I18N.getMsg("jsp.admin.users.reset.mail.title", new Object[] { ownerName }) : I18N.getMsg("java.PasswordRotationUtil.Results_from_the_scheduled_password", new Object[0]);
            final String nextSchMessage = isOneClickUserPasswordsReset ? I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]) : getNextScheduleExecTime(pwdRotDetails.getNextScheduleExecTime());
            
            message = "";
            sb.append("<table width=\"100%\"  border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"border:1px solid #90c4f4\">");
            sb.append("  <tr align=\"left\" valign=\"top\">");
            sb.append("    <td colspan=\"3\" style=\"font:Bold 12px Arial, Helvetica, sans-serif;color:#000000;background:#dde8f1; line-height:25px;\">" + title + "</td>");
            sb.append("  </tr>");
            sb.append("  <tr align=\"left\" valign=\"top\">");
            sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#333333;font-weight:bold;\">" + I18N.getMsg("java.PasswordRotationUtil.Task_scheduled_by", new Object[0]) + "</td>");
            sb.append("    <td align=\"center\" valign=\"top\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#333333;font-weight:bold;\"> :</td>");
            sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#336699;\"><strong>" + PMPUtils.getUserAuditName(pwdRotDetails.getUserId()) + " ( " + pwdRotDetails.getUserName() + " )</strong></td>");
            sb.append("  </tr>");
            sb.append("  <tr align=\"left\" valign=\"top\">");
            sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#333333;background:#f1f7fd;font-weight:bold;\">" + I18N.getMsg("java.PasswordRotationUtil.Task_started_at", new Object[0]) + "</td>");
            sb.append("    <td align=\"center\" valign=\"top\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;background:#f1f7fd;color:#333333;font-weight:bold;\"> :</td>");
            sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#336699;background:#f1f7fd;\"><strong>" + pwdRotDetails.getStartTime().toString() + "</strong></td>");
            sb.append("  </tr>");
            sb.append("  <tr align=\"left\" valign=\"top\">");
            sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#333333;font-weight:bold;\">" + I18N.getMsg("java.PasswordRotationUtil.Task_finished_at", new Object[0]) + "</td>");
            sb.append("    <td align=\"center\" valign=\"top\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#333333;font-weight:bold;\"> :</td>");
            sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#336699;\"><strong>" + pwdRotDetails.getEndTime().toString() + "</strong></td>");
            sb.append("  </tr>");
            sb.append("  <tr align=\"left\" valign=\"top\">");
            sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#333333;background:#f1f7fd;font-weight:bold;\">" + I18N.getMsg("java.PasswordRotationUtil.Time_taken", new Object[0]) + "</td>");
            sb.append("    <td align=\"center\" valign=\"top\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;background:#f1f7fd;line-height:20px;color:#333333;font-weight:bold;\"> :</td>");
            sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#336699;background:#f1f7fd;\"><strong>" + pwdRotDetails.getTimeTaken() + "</strong></td>");
            sb.append("  </tr>");
            // The next-schedule and resource-group rows belong only to a scheduled group rotation
            // and are left out of the one-click layout.
            if(!isOneClickUserPasswordsReset) {
	            sb.append("  <tr align=\"left\" valign=\"top\">");
	            sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#333333;font-weight:bold;\">" + I18N.getMsg("java.PasswordRotationUtil.Next_schedule_at", new Object[0]) + "</td>");
	            sb.append("    <td align=\"center\" valign=\"top\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#333333;font-weight:bold;\"> :</td>");
	            sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#336699;\"><strong>" + nextSchMessage + "</strong></td>");
	            sb.append("  </tr>");
	            sb.append("  <tr align=\"left\" valign=\"top\">");
	            sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#333333;background:#f1f7fd;font-weight:bold;\">" + I18N.getMsg("java.PasswordRotationUtil.Resource_Group", new Object[0]) + "</td>");
	            sb.append("    <td align=\"center\" valign=\"top\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;background:#f1f7fd;line-height:20px;color:#333333;font-weight:bold;\">:</td>");
	            sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#336699;background:#f1f7fd;font-weight:bold;\">"
	                    + ((pwdRotDetails.getGroupName() != null) ? pwdRotDetails.getGroupName() : I18N.getMsg("java.AddAccountAction.NA", new Object[0])) + "</td>");
	            sb.append("  </tr>");
            }
            sb.append("  <tr align=\"left\" valign=\"top\">");
            sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#333333;font-weight:bold;\">" + I18N.getMsg("java.ReportUtil.Owner", new Object[0]) + "</td>");
            sb.append("    <td align=\"center\" valign=\"top\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#333333;font-weight:bold;\">:</td>");
            sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#336699;\"><strong>" + ownerName + "</strong></td>");
            sb.append("  </tr>");
            sb.append("  <tr align=\"left\" valign=\"top\">");
            sb.append("    <td nowrap  style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;background:#f1f7fd;color:#333333;font-weight:bold;\">" + I18N.getMsg("java.PasswordRotationUtil.Total_number_of_resources", new Object[0]) + "</td>");
            sb.append("    <td align=\"center\" valign=\"top\"  style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;background:#f1f7fd;color:#333333;font-weight:bold;\">:</td>");
            sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#336699;background:#f1f7fd;\"><strong>" + pwdRotDetails.getTotalResources().size() + "</strong></td>");
            sb.append("  </tr>");
            sb.append("  <tr align=\"left\" valign=\"top\">");
            sb.append("    <td nowrap style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#333333;font-weight:bold;\">" + I18N.getMsg("java.PasswordRotationUtil.Total_number_of_passwords", new Object[0]) + "</td>");
            sb.append("    <td align=\"center\" valign=\"top\"  style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#333333;font-weight:bold;\">:</td>");
            sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#336699;\"><strong>" + pwdRotDetails.getTotalNumberOfPasswords().size() + "</strong></td>");
            sb.append("  </tr>");
            sb.append("  <tr align=\"left\" valign=\"top\">");
            sb.append("    <td width=\"300\"  style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;background:#f1f7fd;color:#333333;font-weight:bold;\">" + I18N.getMsg("java.PasswordRotationUtil.Total_number_of_passwords_on", new Object[0]) + "</td>");
            sb.append("    <td align=\"center\" valign=\"top\"  style=\"font:11px Verdana, Arial, Helvetica, sans-serif;background:#f1f7fd;line-height:20px;color:#333333;font-weight:bold;\">:</td>");
            // Attempted is passed plus failed, the same total the percentages use. It can be lower
            // than the password count above, because accounts on unsupported resources are never
            // attempted.
            sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#336699;background:#f1f7fd;\"><strong>" + (pwdRotDetails.getTotalFailedAccounts().size() + pwdRotDetails.getTotalPassedAccounts().size()) + "</strong></td>");
            sb.append("  </tr>");
            
            sb.append("  <tr align=\"left\" valign=\"top\">");
            sb.append("    <td  style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#333333;font-weight:bold;\">" + I18N.getMsg("java.PasswordRotationUtil.Passwords_successfully_updated", new Object[0]) + "</td>");
            sb.append("    <td align=\"center\" valign=\"top\"  style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#333333;font-weight:bold;\">:</td>");
            sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#336699;\"><strong>" + pPassed + " <span style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#999999;\">( " + percentage + "% )</span></strong></td>");
            sb.append("  </tr>");
            sb.append("  <tr align=\"left\" valign=\"top\">");
            sb.append("    <td  style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#333333;background:#f1f7fd;font-weight:bold;\">" + I18N.getMsg("java.PasswordRotationUtil.Passwords_failed_to_update", new Object[0]) + "</td>");
            sb.append("    <td align=\"center\" valign=\"top\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;background:#f1f7fd;line-height:20px;color:#333333;font-weight:bold;\">:</td>");
            sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#FF0000;background:#f1f7fd;\"><strong>" + pFailed + " <span style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#FF0000;\">( " + perFailed + "% )</span></strong></td>");
            sb.append("  </tr>");
            sb.append("</table>");
            // Succeeded section: for each changed resource, one row per changed account returned
            // by getChangedAccounts. Accounts whose name lookup returns null are left out.
            int size = changeResourceList.size();
            if (size > 0) {
                sb.append("<br><br><span style=\"font:Bold 12px Verdana, Helvetica, sans-serif;color:#3366FF; line-height:30px;\">" + I18N.getMsg("java.ServiceAccountReset.Passwords_successfully_updated", new Object[0]) + "</span>");
                sb.append("<table width=\"100%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border:1px solid #90c4f4;\"><tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">" + I18N.getMsg("java.ReportUtil.Resource_Name", new Object[0]) + "</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">" + I18N.getMsg("java.ReportUtil.Account_Name_0", new Object[0]) + "</td>");
                sb.append("</tr>");
                for (int i = 0; i < size; ++i) {
                    final Long resourceId = (Long) changeResourceList.get(i);
                    final String resourceName = PersistenceHandler.getResourceName(resourceId);
                    final ArrayList accList = pwdRotDetails.getChangedAccounts(resourceId);
                    final int s = accList.size();
                    for (int j = 0; j < s; ++j) {
                        final Long accountId = (Long) accList.get(j);
                        final String accName = PMPUtils.getAccountName(accountId);
                        if (accName != null) {
                            sb.append("<tr style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;\">");
                            sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">" + resourceName + "</td>");
                            sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#257d02;border-bottom:1px solid #cccccc;\">" + accName + "</td>");
                            sb.append("</tr>");
                        }
                    }
                }
                sb.append("</table>");
            }
            // The failed section adds a third column: the reason recorded by addReasonForAccount,
            // which is the message ChangePassword returned for that account.
            size = failedResources.size();
            if (size > 0) {
                sb.append("<br><br><span style=\"font:Bold 12px Verdana, Helvetica, sans-serif;color:#3366FF; line-height:30px;\">" + I18N.getMsg("java.PasswordRotationUtil.Passwords_failed_to_update_0", new Object[0]) + "</span>");
                sb.append("<table width=\"100%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border:1px solid #90c4f4;\"><tr><td nowrap style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px; \">" + I18N.getMsg("java.ReportUtil.Resource_Name", new Object[0]) + "</td><td nowrap style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">Account Name</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">" + I18N.getMsg("java.PasswordRotationUtil.Reason", new Object[0]) + "</td></tr>");
                for (int i = 0; i < size; ++i) {
                    final Long resourceId = (Long) failedResources.get(i);
                    final String resourceName = PersistenceHandler.getResourceName(resourceId);
                    final ArrayList accList = pwdRotDetails.getFailedAccounts(resourceId);
                    final int s = accList.size();
                    for (int j = 0; j < s; ++j) {
                        final Long accountId = (Long) accList.get(j);
                        final String accName = PMPUtils.getAccountName(accountId);
                        if (accName != null) {
                            sb.append("<tr style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;\">");
                            sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" valign=\"top\" >" + resourceName + "</td>");
                            sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" valign=\"top\" >" + accName + "</td>");
                            sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#FF0000;border-bottom:1px solid #cccccc;\" valign=\"top\" >" + pwdRotDetails.getReasonForFailure(accountId) + "</td>");
                            sb.append("</tr>");
                        }
                    }
                }
                sb.append("</table>");
            }
            // Criteria groups, and the one-click reset that forces this flag, list not-supported
            // items per account through getNotSupCriteriaAccounts. Static groups list every
            // account name of each unsupported resource through
            // PasswordRotationDetails.getAccountNames.
            if (isCriteriaGroup) {
                size = notSupCriteriaResourceList.size();
                if (size > 0) {
                    sb.append("<br><br><span style=\"font:Bold 12px Verdana, Helvetica, sans-serif;color:#3366FF; line-height:30px;\">" + I18N.getMsg("java.PasswordRotationUtil.Password_reset_not_supported", new Object[0]) + "</span><br>");
                    sb.append("<table width=\"100%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border:1px solid #90c4f4;\">");
                    sb.append("       <tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">" + I18N.getMsg("java.ReportUtil.Resource_Name", new Object[0]) + "</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">" + I18N.getMsg("java.ReportUtil.Account_Name_0", new Object[0]) + "</td></tr>");
                    for (int i = 0; i < size; ++i) {
                        final Long resourceId = (Long) notSupCriteriaResourceList.get(i);
                        final String resourceName = PersistenceHandler.getResourceName(resourceId);
                        final ArrayList accList = pwdRotDetails.getNotSupCriteriaAccounts(resourceId);
                        final int s = accList.size();
                        for (int j = 0; j < s; ++j) {
                            final String accName = PMPUtils.getAccountName((Long) accList.get(j));
                            if (accName != null) {
                                sb.append("<tr style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;\">");
                                sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">" + resourceName + "</td>");
                                sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#257d02;border-bottom:1px solid #cccccc;\">" + accName + "</td>");
                                sb.append("</tr>");
                            }
                        }
                    }
                    sb.append("</table><br>");
                }
            }
            else {
                size = notSupportedResourceList.size();
                if (size > 0) {
                    sb.append("<br><br><span style=\"font:Bold 12px Verdana, Helvetica, sans-serif;color:#3366FF; line-height:30px;\">" + I18N.getMsg("java.PasswordRotationUtil.Password_reset_not_supported", new Object[0]) + "</span><br>");
                    sb.append("<table width=\"100%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border:1px solid #90c4f4;\">");
                    sb.append("       <tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">" + I18N.getMsg("java.ReportUtil.Resource_Name", new Object[0]) + "</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">" + I18N.getMsg("java.ReportUtil.Account_Name_0", new Object[0]) + "</td></tr>");
                    for (int i = 0; i < size; ++i) {
                        final Long resourceId = (Long) notSupportedResourceList.get(i);
                        final String resourceName = PersistenceHandler.getResourceName(resourceId);
                        final ArrayList accList = PasswordRotationDetails.getAccountNames(resourceId);
                        final int s = accList.size();
                        for (int j = 0; j < s; ++j) {
                            final String accName = (String) accList.get(j);
                            if (accName != null) {
                                sb.append("<tr style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;\">");
                                sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">" + resourceName + "</td>");
                                sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#257d02;border-bottom:1px solid #cccccc;\">" + accName + "</td>");
                                sb.append("</tr>");
                            }
                        }
                    }
                    sb.append("</table><br>");
                }
            }
        }
        else if (!isCriteriaGroup) {
            // Pre-notice for a static group. It counts the accounts on all member resources and on
            // those that support reset, then lists each supported account with its associated
            // service accounts, scheduled tasks and app pools.
            final ArrayList resIds = PMPNotificationUtils.getResIdsOfGroups(pwdRotDetails.getGroupId());
            final ArrayList syncResList = new ArrayList();
            final ArrayList windowsDomainList = new ArrayList();
            for (int i2 = 0; i2 < resIds.size(); ++i2) {
                final Long resourceId2 = (Long) resIds.get(i2);
                final String type = PersistenceHandler.getOSType(resourceId2);
                ResourceUtils.getSyncType(type);
                // Each member resource is classified here for the summary counts. The listing
                // below runs the same checks again per resource.
                final boolean isSyncAvailable = isResourceSyncAvailable(resourceId2);
                final boolean isWindowsDomain = isWindowsDomain(resourceId2);
                if (isSyncAvailable) {
                    syncResList.add(resourceId2);
                }
                if (isWindowsDomain) {
                    windowsDomainList.add(resourceId2);
                }
            }
            // Both counts are account ids gathered across resources. The second one covers only
            // resources that passed isResourceSyncAvailable.
            final ArrayList accIds = PMPNotificationUtils.getAccofResList(resIds);
            final ArrayList syncAccList = PMPNotificationUtils.getAccofResList(syncResList);
            message = "";
            sb.append("<table width=\"100%\"  border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"border:1px solid #90c4f4\">");
            sb.append("  <tr align=\"left\" valign=\"top\">");
            // The heading names the next rotation time already held on pwdRotDetails, not one
            // computed here.
            sb.append("    <td colspan=\"3\" style=\"font:Bold 12px Arial, Helvetica, sans-serif;color:#000000;background:#dde8f1; line-height:22px;\">" + I18N.getMsg("java.PasswordRotationUtil.The_following_passwords_will_be", new Object[] { pwdRotDetails.getNextScheduleTime() }) + "</td>");
            sb.append("  </tr>");
            sb.append("  <tr align=\"left\" valign=\"top\">");
            sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#333333;font-weight:bold;\" width=\"50%\">" + I18N.getMsg("java.PasswordRotationUtil.Resource_Group", new Object[0]) + "</td>");
            sb.append("    <td align=\"center\" valign=\"top\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#333333;font-weight:bold;\" width=\"5%\"> :</td>");
            sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#336699;\" width=\"*\"><strong>" + pwdRotDetails.getGroupName() + "</strong></td>");
            sb.append("  </tr>");
            sb.append("  <tr align=\"left\" valign=\"top\">");
            sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;background:#f1f7fd;color:#333333;font-weight:bold;\">" + I18N.getMsg("java.ReportUtil.Owner", new Object[0]) + "</td>");
            sb.append("    <td align=\"center\" valign=\"top\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;background:#f1f7fd;line-height:20px;color:#333333;font-weight:bold;\"> :</td>");
            sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#336699;background:#f1f7fd;\"><strong>" + PMPUtils.getUserAuditName(pwdRotDetails.getOwnerId()) + " ( " + pwdRotDetails.getOwner() + " ) </strong></td>");
            sb.append("  </tr>");
            sb.append("  <tr align=\"left\" valign=\"top\">");
            sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#333333;font-weight:bold;\">Total number of resources</td>");
            sb.append("    <td align=\"center\" valign=\"top\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#333333;font-weight:bold;\"> :</td>");
            sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#336699;\"><strong>" + resIds.size() + "</strong></td>");
            sb.append("  </tr>");
            sb.append("  <tr align=\"left\" valign=\"top\">");
            sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#333333;background:#f1f7fd;font-weight:bold;\">" + I18N.getMsg("java.PasswordRotationUtil.Total_number_of_passwords", new Object[0]) + "</td>");
            sb.append("    <td align=\"center\" valign=\"top\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;background:#f1f7fd;line-height:20px;color:#333333;font-weight:bold;\"> :</td>");
            sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#336699;background:#f1f7fd;\"><strong>" + accIds.size() + "</strong></td>");
            sb.append("  </tr>");
            sb.append("  <tr align=\"left\" valign=\"top\">");
            sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#333333;font-weight:bold;\">" + I18N.getMsg("java.PasswordRotationUtil.Total_number_of_passwords_which", new Object[0]) + "</td>");
            sb.append("    <td align=\"center\" valign=\"top\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#333333;font-weight:bold;\"> :</td>");
            sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#336699;\"><strong>" + syncAccList.size() + "</strong></td>");
            sb.append("  </tr>");
            sb.append("</table>");
            
            // Supported accounts are written straight into the open table. Unsupported ones are
            // buffered in nmessage so they can follow in a separate table, which is emitted only
            // when it is not empty.
            ArrayList list = PMPUtils.getResourceIds(groupId);
            if (!list.isEmpty()) {
                final Hashtable serviceHash = new Hashtable();
                final int size = list.size();
                String nmessage = "";
                if (size > 0) {
                    sb.append("<br><br><span style=\"font:Bold 12px Verdana, Helvetica, sans-serif;color:#3366FF; line-height:30px;\">" + I18N.getMsg("java.PasswordRotationUtil.Password_reset_supported_for", new Object[0]) + "</span>");
                    sb.append("<table width=\"100%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border:1px solid #90c4f4;\"><tr><td nowrap style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">" + I18N.getMsg("java.ReportUtil.Resource_Name", new Object[0]) + "</td><td nowrap style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">" + I18N.getMsg("java.ReportUtil.Account_Name_0", new Object[0]) + "</td>");
                    sb.append("<td nowrap style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">" + I18N.getMsg("java.ServiceAccountReset.Associated_Service_Accounts_host_nameservice", new Object[0]) + "</td>");
                    sb.append("<td nowrap style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">" + I18N.getMsg("java.PasswordRotationUtil.Associated_Scheduled_Tasks_host_namescheduled", new Object[0]) + "</td>");
                    sb.append("<td nowrap style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">" + I18N.getMsg("java.PasswordRotationUtil.Associated_AppPool_host_nameappppool", new Object[0]) + "</td></tr>");
                    for (int i2 = 0; i2 < size; ++i2) {
                        final Long resourceId2 = (Long) list.get(i2);
                        final String resourceName2 = PersistenceHandler.getResourceName(resourceId2);
                        boolean isSync = false;
                        boolean isWindowsDomain = false;
                        boolean isWindows = false;
                        if (PasswordRotationUtil.isResourceSyncAvailable(resourceId2)) {
                            isSync = true;
                        }
                        // Windows domain is tested first. The two checks use exact type matches,
                        // so at most one of the two flags is set.
                        if (PasswordRotationUtil.isWindowsDomain(resourceId2)) {
                            isWindowsDomain = true;
                        }
                        else if (PasswordRotationUtil.isWindows(resourceId2)) {
                            isWindows = true;
                        }
                        final ArrayList accList2 = PMPNotificationUtils.getResAccountIds(resourceId2);
                        for (int count2 = accList2.size(), j2 = 0; j2 < count2; ++j2) {
                            final Long accountId2 = (Long) accList2.get(j2);
                            final String accName2 = PMPUtils.getAccountName(accountId2);
                            if (accName2 != null && isSync) {
                                sb.append("<tr style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;\">");
                                sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;vertical-align:top;\">" + resourceName2 + "</td>");
                                sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#257d02;border-bottom:1px solid #cccccc;vertical-align:top;\">" + accName2 + "</td>");
                                // Column content depends on the resource kind. Windows domain
                                // resources show domain service accounts, scheduled tasks and app
                                // pools. Plain Windows resources show local services and tasks,
                                // with "Not Applicable" for app pools. Other supported resources
                                // get "Not Applicable" in all three columns.
                                if (isWindowsDomain) {
                                    sb.append("<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#257d02;border-bottom:1px solid #cccccc;vertical-align:top;\">" + getServiceAccountMessage(resourceId2, accountId2) + "</td>");
                                    sb.append("<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#257d02;border-bottom:1px solid #cccccc;vertical-align:top;\">" + ScheduledTaskUtil.getScheduledTaskMessage(resourceId2, accountId2) + "</td>");
                                    sb.append("<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#257d02;border-bottom:1px solid #cccccc;vertical-align:top;\">" + ServiceAccountUtils.getAppPoolAccountMessage(resourceId2, accountId2) + "</td>");
                                }
                                else if (isWindows) {
                                    sb.append("<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#257d02;border-bottom:1px solid #cccccc;vertical-align:top;\">" + getLocalServiceAccountMessage(resourceId2, accountId2) + "</td>");
                                    sb.append("<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#257d02;border-bottom:1px solid #cccccc;vertical-align:top;\">" + ScheduledTaskUtil.getLocalScheduledTaskMessage(resourceId2, accountId2) + "</td>");
                                    sb.append("<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#257d02;border-bottom:1px solid #cccccc;vertical-align:top;\">Not Applicable</td>");
                                }
                                else {
                                    sb.append("<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#257d02;border-bottom:1px solid #cccccc;vertical-align:top;\">Not Applicable</td>");
                                    sb.append("<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#257d02;border-bottom:1px solid #cccccc;vertical-align:top;\">Not Applicable</td>");
                                    sb.append("<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#257d02;border-bottom:1px solid #cccccc;vertical-align:top;\">Not Applicable</td>");
                                }
                                sb.append("</tr>");
                            }
                            else if (accName2 != null) {
                                nmessage = nmessage + "<tr style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;\">";
                                nmessage = nmessage + "    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">" + resourceName2 + "</td>";
                                nmessage = nmessage + "    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#257d02;border-bottom:1px solid #cccccc;\">" + accName2 + "</td>";
                                nmessage += "</tr>";
                            }
                        }
                    }
                    sb.append("</table><br>");
                    // The unsupported table and its explanation, which repeats the next rotation
                    // time, appear only when at least one unsupported account had a name.
                    if (!"".equals(nmessage)) {
                        sb.append("<br><br><span style=\"font:Bold 12px Verdana, Helvetica, sans-serif;color:#3366FF; line-height:30px;\">" + I18N.getMsg("java.PasswordRotationUtil.Password_reset_not_supported_for", new Object[0]) + "</span>");
                        sb.append(I18N.getMsg("java.PasswordRotationUtil.brThese_passwords_can_not_be", new Object[0]));
                        sb.append("<span style=\"color:#3366FF;\">" + pwdRotDetails.getNextScheduleTime() + "</span> ");
                        sb.append(I18N.getMsg("java.PasswordRotationUtil._to_avoid_passwords_expiring", new Object[0]));
                        sb.append("<table width=\"100%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border:1px solid #90c4f4;\"><tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">" + I18N.getMsg("java.ReportUtil.Resource_Name", new Object[0]) + "</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">" + I18N.getMsg("java.ReportUtil.Account_Name_0", new Object[0]) + "</td></tr>");
                        sb.append(nmessage);
                        sb.append("</table><br>");
                    }
                }
            }
        }
        else {
            // Pre-notice for a criteria group. The account set is whatever the criteria select for
            // the group owner, grouped by resource through resIdHash, which maps account id to
            // resource id.
            message = "";
            sb.append("<table width=\"100%\"  border=\"0\" cellpadding=\"5\" cellspacing=\"0\"  style=\"border:1px solid #90c4f4\">");
            sb.append("  <tr align=\"left\" valign=\"top\">");
            sb.append("    <td colspan=\"3\" style=\"font:Bold 12px Arial, Helvetica, sans-serif;color:#000000;background:#dde8f1; line-height:22px;\">" + I18N.getMsg("java.PasswordRotationUtil.The_following_passwords_will_be", new Object[] { pwdRotDetails.getNextScheduleTime() }) + "</td>");
            sb.append("  </tr>");
            sb.append("  <tr align=\"left\" valign=\"top\">");
            sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#333333;font-weight:bold;\" width=\"50%\">" + I18N.getMsg("java.PasswordRotationUtil.Resource_Group", new Object[0]) + "</td>");
            sb.append("    <td align=\"center\" valign=\"top\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#333333;font-weight:bold;\" width=\"5%\"> :</td>");
            sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#336699;\" width=\"*\"><strong>" + pwdRotDetails.getGroupName() + "</strong></td>");
            sb.append("  </tr>");
            sb.append("  <tr align=\"left\" valign=\"top\">");
            sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#333333;font-weight:bold;background:#f1f7fd;\">" + I18N.getMsg("java.ReportUtil.Owner", new Object[0]) + "</td>");
            sb.append("    <td align=\"center\" valign=\"top\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;background:#f1f7fd;line-height:20px;color:#333333;font-weight:bold;\"> :</td>");
            sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#336699;background:#f1f7fd;\"><strong>" + PMPUtils.getUserAuditName(pwdRotDetails.getOwnerId()) + " ( " + pwdRotDetails.getOwner() + " )</strong></td>");
            sb.append("  </tr>");

            final Long userId = getOwnerForGroup(groupId);
            final ArrayList accList2 = PMPNotificationUtils.getCriGrpAccIds(userId, groupId);
            final int accSize = accList2.size();
            // Hashtable.put rejects null, so an account whose resource-id lookup returns null
            // makes this loop throw NullPointerException.
            final Hashtable resIdHash = new Hashtable();
            for (int k = 0; k < accSize; ++k) {
                final Long accountId3 = (Long) accList2.get(k);
                final Long resourceId3 = PMPNotificationUtils.getResourceId(accountId3);
                resIdHash.put(accountId3, resourceId3);
            }
            final ArrayList resIdList = getResourceIdListFromHash(resIdHash);
            final int resSize = resIdList.size();
            String smessage = "";
            String nmessage2 = "";
            // The summary table is still open. The resource and password counts are appended as
            // rows, but the supported-count row needs iCount, which is known only after the loop.
            // The account rows are therefore collected in smessage and nmessage2 and written
            // afterwards.
            if (resSize > 0) {
                sb.append("  <tr align=\"left\" valign=\"top\">");
                sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#333333;font-weight:bold;\">" + I18N.getMsg("java.PasswordRotationUtil.Total_number_of_resources", new Object[0]) + "</td>");
                sb.append("    <td align=\"center\" valign=\"top\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#333333;font-weight:bold;\"> :</td>");
                sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#336699;\"><strong>" + resSize + "</strong></td>");
                sb.append("  </tr>");
                sb.append("  <tr align=\"left\" valign=\"top\">");
                sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;background:#f1f7fd;color:#333333;font-weight:bold;\">" + I18N.getMsg("java.PasswordRotationUtil.Total_number_of_passwords", new Object[0]) + "</td>");
                sb.append("    <td align=\"center\" valign=\"top\" style=\"background:#f1f7fd;font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#333333;font-weight:bold;\"> :</td>");
                sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;background:#f1f7fd;line-height:20px;color:#336699;\"><strong>" + accSize + "</strong></td>");
                sb.append("  </tr>");
                
                int iCount = 0;
                int nCount = 0;
                for (int m = 0; m < resSize; ++m) {
                    final Long resourceId4 = (Long) resIdList.get(m);
                    final String resourceName3 = PersistenceHandler.getResourceName(resourceId4);
                    boolean isSync = false;
                    boolean isWindowsDomain = false;
                    boolean isWindows = false;
                    if (PasswordRotationUtil.isResourceSyncAvailable(resourceId4)) {
                        isSync = true;
                    }
                    if (PasswordRotationUtil.isWindowsDomain(resourceId4)) {
                        isWindowsDomain = true;
                    }
                    else if (PasswordRotationUtil.isWindows(resourceId4)) {
                        isWindows = true;
                    }
                    // Accounts of the current resource come from a reverse scan of resIdHash.
                    final ArrayList accList3 = getAccountIdList(resIdHash, resourceId4);
                    for (int aSize = accList3.size(), n = 0; n < aSize; ++n) {
                        final Long accountId4 = (Long) accList3.get(n);
                        final String accName3 = PMPUtils.getAccountName(accountId4);
                        // Accounts are split only by whether their resource supports reset. Each
                        // branch adds one to its counter, and the counters drive the summary row
                        // and whether the second table appears.
                        if (isSync) {
                            smessage = smessage + "<tr style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;\">";
                            smessage = smessage + "    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">" + resourceName3 + "</td>";
                            smessage = smessage + "    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#257d02;border-bottom:1px solid #cccccc;\">" + accName3 + "</td>";
                            if (isWindowsDomain) {
                                smessage = smessage + "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#257d02;border-bottom:1px solid #cccccc;vertical-align:top;\">" + getServiceAccountMessage(resourceId4, accountId4) + "</td>";
                                smessage = smessage + "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#257d02;border-bottom:1px solid #cccccc;vertical-align:top;\">" + ScheduledTaskUtil.getScheduledTaskMessage(resourceId4, accountId4) + "</td>";
                                smessage = smessage + "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#257d02;border-bottom:1px solid #cccccc;vertical-align:top;\">" + ServiceAccountUtils.getAppPoolAccountMessage(resourceId4, accountId4) + "</td>";
                            }
                            else if (isWindows) {
                                smessage = smessage + "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#257d02;border-bottom:1px solid #cccccc;vertical-align:top;\">" + getLocalServiceAccountMessage(resourceId4, accountId4) + "</td>";
                                smessage = smessage + "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#257d02;border-bottom:1px solid #cccccc;vertical-align:top;\">" + ScheduledTaskUtil.getLocalScheduledTaskMessage(resourceId4, accountId4) + "</td>";
                                smessage = smessage + "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#257d02;border-bottom:1px solid #cccccc;vertical-align:top;\">" + I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]) + "</td>";
                            }
                            else {
                                smessage = smessage + "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#257d02;border-bottom:1px solid #cccccc;vertical-align:top;\">" + I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]) + "</td>";
                                smessage = smessage + "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#257d02;border-bottom:1px solid #cccccc;vertical-align:top;\">" + I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]) + "</td>";
                                smessage = smessage + "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#257d02;border-bottom:1px solid #cccccc;vertical-align:top;\">" + I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]) + "</td>";
                            }
                            smessage += "</tr>";
                            ++iCount;
                        }
                        else {
                            // The unsupported rows here have four cells, matching the four headers
                            // written for this table below.
                            nmessage2 = nmessage2 + "<tr style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;\">";
                            nmessage2 = nmessage2 + "    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">" + resourceName3 + "</td>";
                            nmessage2 = nmessage2 + "    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#257d02;border-bottom:1px solid #cccccc;\">" + accName3 + "</td>";
                            nmessage2 = nmessage2 + "\t<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#257d02;border-bottom:1px solid #cccccc;vertical-align:top;\">" + I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]) + "</td>";
                            nmessage2 = nmessage2 + "\t<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#257d02;border-bottom:1px solid #cccccc;vertical-align:top;\">" + I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]) + "</td>";
                            nmessage2 += "</tr>";
                            ++nCount;
                        }
                    }
                }
                // The supported-count row closes the summary table that was left open above.
                sb.append("  <tr align=\"left\" valign=\"top\">");
                sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#333333;font-weight:bold;\">" + I18N.getMsg("java.PasswordRotationUtil.Total_number_of_passwords_which", new Object[0]) + "</td>");
                sb.append("    <td align=\"center\" valign=\"top\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#333333;font-weight:bold;\"> :</td>");
                sb.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#336699;\"><strong>" + iCount + "</strong></td>");
                sb.append("  </tr>");
                sb.append("</table><br>");
                sb.append("<br><br><span style=\"font:Bold 12px Verdana, Helvetica, sans-serif;color:#3366FF; line-height:30px;\">" + I18N.getMsg("java.PasswordRotationUtil.Password_reset_supported_for", new Object[0]) + "</span>");
                sb.append("<table width=\"100%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border:1px solid #90c4f4;\"><tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">" + I18N.getMsg("java.ReportUtil.Resource_Name", new Object[0]) + "</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">" + I18N.getMsg("java.ReportUtil.Account_Name_0", new Object[0]) + "</td>");
                sb.append("<td nowrap style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">" + I18N.getMsg("java.ServiceAccountReset.Associated_Service_Accounts_host_nameservice", new Object[0]) + "</td>");
                sb.append("<td nowrap style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">" + I18N.getMsg("java.PasswordRotationUtil.Associated_Scheduled_Tasks_host_namescheduled", new Object[0]) + "</td>");
                sb.append("<td nowrap style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">" + I18N.getMsg("java.PasswordRotationUtil.Associated_AppPool_host_nameappppool", new Object[0]) + "</td></tr>");
                sb.append(smessage);
                sb.append("</table><br>");
                // The unsupported table, with its explanation naming the next rotation time,
                // appears only when nCount is positive.
                if (nCount > 0) {
                    sb.append("<br><br><span style=\"font:Bold 12px Verdana, Helvetica, sans-serif;color:#3366FF; line-height:30px;\">" + I18N.getMsg("java.PasswordRotationUtil.Password_reset_not_supported_for", new Object[0]) + "</span>");
                    sb.append(I18N.getMsg("java.PasswordRotationUtil.brThese_passwords_can_not_be", new Object[0]));
                    sb.append("<span style=\"color:#3366FF;\">" + pwdRotDetails.getNextScheduleTime() + "</span> ");
                    sb.append(I18N.getMsg("java.PasswordRotationUtil._to_avoid_passwords_expiring", new Object[0]));
                    sb.append("<table width=\"100%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border:1px solid #90c4f4;\"><tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">" + I18N.getMsg("java.ReportUtil.Resource_Name", new Object[0]) + "</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">" + I18N.getMsg("java.ReportUtil.Account_Name_0", new Object[0]) + "</td>");
                    sb.append("<td nowrap style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">" + I18N.getMsg("java.ServiceAccountReset.Associated_Service_Accounts_host_nameservice", new Object[0]) + "</td>");
                    sb.append("<td nowrap style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">" + I18N.getMsg("java.PasswordRotationUtil.Associated_Scheduled_Tasks_host_namescheduled", new Object[0]) + "</td></tr>");
                    sb.append(nmessage2);
                    sb.append("</table><br>");
                }
            }
        }
        message = sb.toString();
        return message;
    }

    /**
     * Defaults to the Windows domain lookup.
     */
    public static ArrayList getServiceAccountMap(final Long wdAccountId) throws Exception {
        return getServiceAccountMap(wdAccountId, "windowsdomain");
    }

    /**
     * "windows" switches to the local lookup on the account's own resource. Any other value,
     * including null, searches every resource returned by ServiceAccountReset.getResourceSet,
     * using the account's name and stored password. Each entry is "<resource name>__PMP__<service
     * name>". An empty resource set returns the empty list.
     */
    public static ArrayList getServiceAccountMap(final Long wdAccountId, final String syncType) throws Exception {
        ArrayList saDetails = new ArrayList();
        if (syncType != null && "windows".equals(syncType)) {
            saDetails = getLocalServiceAccountMap(wdAccountId);
        }
        else {
            final String accountName = PMPUtils.getAccountName(wdAccountId);
            // The account's stored password is fetched through its password id and passed to each
            // service query.
            final Long passwdId = PersistenceHandler.getPasswordId(wdAccountId);
            final String password = PersistenceHandler.getPassword(passwdId);
            final HashSet resourceList = ServiceAccountReset.getResourceSet(wdAccountId);
            if (resourceList.isEmpty()) {
                return saDetails;
            }
            final Iterator iterator = resourceList.iterator();
            while (iterator.hasNext()) {
                final Long resourceId = (Long) iterator.next();
                final String dnsName = PersistenceHandler.getDNSName(resourceId);
                final String resourceName = PersistenceHandler.getResourceName(resourceId);
                final ArrayList serviceList = ServiceAccountReset.getServiceListForResource(wdAccountId, dnsName, accountName, password);
                if (!serviceList.isEmpty()) {
                    final Iterator it = serviceList.iterator();
                    while (it.hasNext()) {
                        final Hashtable hash = (Hashtable) it.next();
                        // The "__PMP__" separator keeps the resource name and the service name
                        // joined in one string per entry.
                        saDetails.add(resourceName + "__PMP__" + hash.get("SERVICE_NAME"));
                    }
                }
            }
        }
        return saDetails;
    }

    /**
     * Lists the services on one resource that run under the account, as "<resource name>\<service
     * name>" joined by ", ". The account's stored password is read and passed to the lookup. An
     * empty result gives an empty string.
     */
    public static String getLocalServiceAccountMessage(final Long resourceId, final Long wdAccountId) throws Exception {
        String toReturn = "";
        final StringBuffer sb = new StringBuffer();
        final String accountName = PMPUtils.getAccountName(wdAccountId);
        final Long passwdId = PersistenceHandler.getPasswordId(wdAccountId);
        final String password = PersistenceHandler.getPassword(passwdId);
        final String dnsName = PersistenceHandler.getDNSName(resourceId);
        final String resourceName = PersistenceHandler.getResourceName(resourceId);
        final ArrayList serviceList = ServiceAccountReset.getLocalServiceListForResource(resourceId, wdAccountId, dnsName, accountName, password);
        if (!serviceList.isEmpty()) {
            final Iterator it = serviceList.iterator();
            while (it.hasNext()) {
                final Hashtable hash = (Hashtable) it.next();
                // A separator is appended only while more services follow, so no trailing ", " is
                // left.
                sb.append(resourceName + "\\" + hash.get("SERVICE_NAME"));
                if (it.hasNext()) {
                    sb.append(", ");
                }
            }
        }
        toReturn = sb.toString();
        return toReturn;
    }

    /**
     * Returns "None" when the account has no associated resources. Otherwise, for each resource,
     * its services appear as "<resource name>\<service name>" joined by ", ", with "<br>" between
     * resources. A resource without services still adds the "<br>" separator when more resources
     * follow.
     */
    public static String getServiceAccountMessage(final Long wdResourceId, final Long wdAccountId) throws Exception {
        String toReturn = "";
        final StringBuffer sb = new StringBuffer();
        final String accountName = PMPUtils.getAccountName(wdAccountId);
        final Long passwdId = PersistenceHandler.getPasswordId(wdAccountId);
        final String password = PersistenceHandler.getPassword(passwdId);
        final HashSet resourceList = ServiceAccountReset.getResourceSet(wdAccountId);
        if (resourceList.isEmpty()) {
            sb.append("None");
        }
        final Iterator iterator = resourceList.iterator();
        while (iterator.hasNext()) {
            final Long resourceId = (Long) iterator.next();
            final String dnsName = PersistenceHandler.getDNSName(resourceId);
            final String resourceName = PersistenceHandler.getResourceName(resourceId);
            // The service query is keyed by the resource's DNS name; the resource name is used
            // only for display.
            final ArrayList serviceList = ServiceAccountReset.getServiceListForResource(wdAccountId, dnsName, accountName, password);
            if (!serviceList.isEmpty()) {
                final Iterator it = serviceList.iterator();
                while (it.hasNext()) {
                    final Hashtable hash = (Hashtable) it.next();
                    sb.append(resourceName + "\\" + hash.get("SERVICE_NAME"));
                    if (it.hasNext()) {
                        sb.append(", ");
                    }
                }
            }
            if (iterator.hasNext()) {
                sb.append("<br>");
            }
        }
        toReturn = sb.toString();
        return toReturn;
    }

    /**
     * Preview tables for a static group: accounts on resources that support reset, then accounts
     * on the rest, each table inside a div of class sch_resource_details. Both tables are emitted
     * whenever the group has resources, even when one is empty. A group without resources yields
     * an empty string.
     */
    public static String getResourcetableForGroup(final Long groupId) throws Exception {
        final ArrayList list = PMPUtils.getResourceIds(new Long(groupId));
        String message = "";
        String nmessage = "";
        if (!list.isEmpty()) {
            message = message + "<span style=\"font:Bold 12px Verdana, Helvetica, sans-serif;color:#3366FF; line-height:30px;\">" + I18N.getMsg("java.PasswordRotationUtil.Password_reset_supported_for", new Object[0]) + "</span>";
            message = message + "<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border:1px solid #90c4f4;\"><tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;padding-left:5px;\"  height=\"30\">Resource Name</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">Account Name</td></tr><tr><td colspan=2><div class=\"sch_resource_details\"><table width=\"100%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;\">";
            for (int size = list.size(), i = 0; i < size; ++i) {
                final Long resourceId = (Long) list.get(i);
                final String resourceName = PersistenceHandler.getResourceName((Long) list.get(i));
                boolean isSync = false;
                if (PasswordRotationUtil.isResourceSyncAvailable((Long) list.get(i))) {
                    isSync = true;
                }
                final ArrayList accList = PMPNotificationUtils.getResAccountIds(resourceId);
                for (int count = accList.size(), j = 0; j < count; ++j) {
                    final Long accountId = (Long) accList.get(j);
                    final String accName = PMPUtils.getAccountName(accountId);
                    // Accounts whose name lookup returns null appear in neither table.
                    if (accName != null && isSync) {
                        message = message + "<tr style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;\">";
                        message = message + "    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">" + resourceName + "</td>";
                        message = message + "    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-left:3px;color:#257d02;border-bottom:1px solid #cccccc;\">" + accName + "</td>";
                        message += "</tr>";
                    }
                    else if (accName != null) {
                        nmessage = nmessage + "<tr style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;\">";
                        nmessage = nmessage + "    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">" + resourceName + "</td>";
                        nmessage = nmessage + "    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-left:3px;color:#257d02;border-bottom:1px solid #cccccc;\">" + accName + "</td>";
                        nmessage += "</tr>";
                    }
                }
            }
            message = message + "</table></div></td></tr></table><br>";
            message = message + "<span style=\"font:Bold 12px Verdana, Helvetica, sans-serif;color:#3366FF; line-height:30px;\">" + I18N.getMsg("java.PasswordRotationUtil.Password_reset_not_supported_for", new Object[0]) + "</span>";
            message = message + "<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border:1px solid #90c4f4;\"><tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;padding-left:5px;\"  height=\"30\">Resource Name</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">Account Name</td></tr><tr><td colspan=2><div class=\"sch_resource_details\"><table width=\"100%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;\">";
            message += nmessage;
            message += "</table></div></td></tr></table>";
        }
        return message;
    }

    /**
     * Preview tables for a criteria group. The account set is evaluated as the logged-in user when
     * that user is a super admin, and otherwise as the group owner, so different viewers of the
     * same group can see different rows. Accounts are grouped by resource as in
     * constructMailMessage. The result is empty when the criteria match nothing.
     */
    public static String getResourceTableForCriGroup(final Long groupId) throws Exception {
        Long userId = null;
        userId = AuthUtil.getUserCredential().getUserId();
        if (!ResourceUtils.isSuperAdmin((long)userId)) {
            userId = getOwnerForGroup(groupId);
        }
        final ArrayList accList = PMPNotificationUtils.getCriGrpAccIds(userId, groupId);
        final Hashtable resIdHash = new Hashtable();
        for (int accSize = accList.size(), k = 0; k < accSize; ++k) {
            final Long accountId = (Long) accList.get(k);
            final Long resourceId = PMPNotificationUtils.getResourceId(accountId);
            // As in constructMailMessage, a null resource id here would make Hashtable.put throw.
            resIdHash.put(accountId, resourceId);
        }
        final ArrayList resIdList = getResourceIdListFromHash(resIdHash);
        final int resSize = resIdList.size();
        String message = "";
        String smessage = "";
        String nmessage = "";
        if (resSize > 0) {
            int iCount = 0;
            int nCount = 0;
            for (int m = 0; m < resSize; ++m) {
                final Long resourceId2 = (Long) resIdList.get(m);
                final String resourceName = PersistenceHandler.getResourceName(resourceId2);
                boolean isSync = false;
                if (PasswordRotationUtil.isResourceSyncAvailable(resourceId2)) {
                    isSync = true;
                }
                final ArrayList accList2 = getAccountIdList(resIdHash, resourceId2);
                for (int aSize = accList2.size(), n = 0; n < aSize; ++n) {
                    final Long accountId2 = (Long) accList2.get(n);
                    final String accName = PMPUtils.getAccountName(accountId2);
                    if (isSync) {
                        smessage = smessage + "<tr style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;\">";
                        smessage = smessage + "    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">" + resourceName + "</td>";
                        smessage = smessage + "    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#257d02;border-bottom:1px solid #cccccc;\">" + accName + "</td>";
                        smessage += "</tr>";
                        ++iCount;
                    }
                    else {
                        nmessage = nmessage + "<tr style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;\">";
                        nmessage = nmessage + "    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">" + resourceName + "</td>";
                        nmessage = nmessage + "    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#257d02;border-bottom:1px solid #cccccc;\">" + accName + "</td>";
                        nmessage += "</tr>";
                        ++nCount;
                    }
                }
            }
            // Unlike the static-group preview, the tables here are assembled after the loop from
            // the two buffers, and they appear only when at least one resource matched.
            message = message + "<span style=\"font:Bold 12px Verdana, Helvetica, sans-serif;color:#3366FF; line-height:30px;\">" + I18N.getMsg("java.PasswordRotationUtil.Password_reset_supported_for", new Object[0]) + "</span>";
            message = message + "<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border:1px solid #90c4f4;\"><tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;padding-left:5px;\" height=\"30\">Resource Name</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">Account Name</td></tr><tr><td colspan=2><div class=\"sch_resource_details\"><table width=\"100%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;\">";
            message += smessage;
            message += "</table></div></td></tr></table><br>";
            message = message + "<span style=\"font:Bold 12px Verdana, Helvetica, sans-serif;color:#3366FF; line-height:30px;\">" + I18N.getMsg("java.PasswordRotationUtil.Password_reset_not_supported_for", new Object[0]) + "</span>";
            message = message + "<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border:1px solid #90c4f4;\"><tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;padding-left:5px;\"  height=\"30\">Resource Name</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">Account Name</td></tr><tr><td colspan=2><div class=\"sch_resource_details\"><table width=\"100%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;\">";
            message += nmessage;
            message += "</table></div></td></tr></table>";
        }
        return message;
    }

    /**
     * Returns the distinct resource ids among the hash values, in Hashtable enumeration order,
     * which is not sorted. The list.contains check makes this quadratic in the number of
     * resources.
     */
    public static ArrayList getResourceIdListFromHash(final Hashtable hash) throws Exception {
        Long accountId = null;
        final ArrayList list = new ArrayList();
        final Enumeration keys = hash.keys();
        while (keys.hasMoreElements()) {
            accountId = (Long) keys.nextElement();
            final Long resourceId = (Long) hash.get(accountId);
            if (!list.contains(resourceId)) {
                list.add(resourceId);
            }
        }
        return list;
    }

    /**
     * Reverse lookup: every account id whose mapped resource equals resourceId, compared as long
     * values. Each call scans the whole hash, so a caller that loops over resources pays accounts
     * times resources comparisons.
     */
    public static ArrayList getAccountIdList(final Hashtable hash, final Long resourceId) throws Exception {
        final Enumeration keys = hash.keys();
        final ArrayList list = new ArrayList();
        while (keys.hasMoreElements()) {
            final Long key = (Long) keys.nextElement();
            final Long resId = (Long) hash.get(key);
            if (resId.longValue() == resourceId.longValue()) {
                list.add(key);
            }
        }
        return list;
    }

    /**
     * For every account of the group, collects the users it is shared with at the readonly,
     * readwrite, complete and group levels. The four lists and usersToNotify then go to
     * PMPNotificationUtils.getusersIdToNotify, which produces the final recipient list. Criteria
     * groups take their accounts from the owner's criteria view; static groups take every account
     * of every member resource.
     */
    public static ArrayList getConsolidatedUsers(final ArrayList usersToNotify, final PasswordRotationDetails pwdRotDetails, final Long groupId) throws Exception {
        ArrayList accList = new ArrayList();
        final ArrayList listro = new ArrayList();
        final ArrayList listrw = new ArrayList();
        final ArrayList listcomplete = new ArrayList();
        final ArrayList listgroupUsers = new ArrayList();
        final boolean isCriteria = PersistenceHandler.isCriteriaGroup(groupId);
        if (isCriteria) {
            final Long userId = getOwnerForGroup(groupId);
            accList = PMPNotificationUtils.getCriGrpAccIds(userId, groupId);
            final Hashtable resIdHash = new Hashtable();
            for (int accSize = accList.size(), k = 0; k < accSize; ++k) {
                final Long accountId = (Long) accList.get(k);
                final Long resourceId = PMPNotificationUtils.getResourceId(accountId);
                resIdHash.put(accountId, resourceId);
            }
            final ArrayList resIdList = getResourceIdListFromHash(resIdHash);
            final int resSize = resIdList.size();
            if (resSize > 0) {
                for (int m = 0; m < resSize; ++m) {
                    final Long resourceId2 = (Long) resIdList.get(m);
                    final ArrayList accList2 = getAccountIdList(resIdHash, resourceId2);
                    for (int aSize = accList2.size(), n = 0; n < aSize; ++n) {
                        final Long accountId2 = (Long) accList2.get(n);
                        // Each account is queried four times, once per sharing level. Results are
                        // appended without removing duplicates here.
                        final ArrayList listro2 = PMPNotificationUtils.getSharedUsersId(accountId2, resourceId2, "readonly");
                        listro.addAll(listro2);
                        final ArrayList listrw2 = PMPNotificationUtils.getSharedUsersId(accountId2, resourceId2, "readwrite");
                        listrw.addAll(listrw2);
                        final ArrayList listcomplete2 = PMPNotificationUtils.getSharedUsersId(accountId2, resourceId2, "complete");
                        listcomplete.addAll(listcomplete2);
                        final ArrayList listgroupUsers2 = PMPNotificationUtils.getSharedUsersId(accountId2, resourceId2, "group");
                        listgroupUsers.addAll(listgroupUsers2);
                    }
                }
            }
        }
        else {
            final ArrayList list = PMPUtils.getResourceIds(groupId);
            if (!list.isEmpty()) {
                for (int size = list.size(), i2 = 0; i2 < size; ++i2) {
                    final Long resourceId3 = (Long) list.get(i2);
                    final ArrayList acc1List = PMPNotificationUtils.getResAccountIds(resourceId3);
                    for (int count1 = acc1List.size(), j2 = 0; j2 < count1; ++j2) {
                        final Long acc1Id = (Long) acc1List.get(j2);
                        final ArrayList listro3 = PMPNotificationUtils.getSharedUsersId(acc1Id, resourceId3, "readonly");
                        listro.addAll(listro3);
                        final ArrayList listrw3 = PMPNotificationUtils.getSharedUsersId(acc1Id, resourceId3, "readwrite");
                        listrw.addAll(listrw3);
                        final ArrayList listcomplete3 = PMPNotificationUtils.getSharedUsersId(acc1Id, resourceId3, "complete");
                        listcomplete.addAll(listcomplete3);
                        final ArrayList listgroupUsers3 = PMPNotificationUtils.getSharedUsersId(acc1Id, resourceId3, "group");
                        listgroupUsers.addAll(listgroupUsers3);
                    }
                }
            }
        }
        // Only the returned list is used by callers; the usersToNotify argument is passed through
        // as the starting set.
        return PMPNotificationUtils.getusersIdToNotify(usersToNotify, listro, listrw, listcomplete, listgroupUsers);
    }
    
    /**
     * Scheduled-style call with no group and no reset flag. The group policy is looked up with a
     * null group id.
     */
    public static PasswordRotationDetails resetPasswordForAccounts(PasswordRotationDetails pwdDetails, final ArrayList accList, final Long genPassword, final String password) throws Exception {
    	return resetPasswordForAccounts(pwdDetails, accList, genPassword, password, false, 0, null, null);
    }
    
    /**
     * Same as above, but passes operatedName through to ChangePassword.
     */
    public static PasswordRotationDetails resetPasswordForAccounts(PasswordRotationDetails pwdDetails, final ArrayList accList, final Long genPassword, final String password, String operatedName) throws Exception {
    	return resetPasswordForAccounts(pwdDetails, accList, genPassword, password, false, 0, null, operatedName);
    }
    
    /**
     * Resets each account in accList and records the outcome on pwdDetails. Accounts on
     * unsupported resources go to the not-supported list. The rest call
     * ChangePassword.ChangeRemotePasswordFromSchTask and land in the changed or failed list, with
     * ChangePassword's message as the failure reason. Returns the same pwdDetails it was given.
     */
    public static PasswordRotationDetails resetPasswordForAccounts(PasswordRotationDetails pwdDetails, final ArrayList accList, final Long genPassword, final String password, final boolean isReset, final int resetType, final Long groupId, String operatedName) throws Exception {
        final int size = accList.size();
        String newPassword = null;
        final Long instanceId = pwdDetails.getInstanceId();
        // One password is generated from the group policy before the loop. It is used only for
        // ROTATEPASSWORD, so with that code every account receives the same value.
        final Long policyId = getResourceGroupPolicyId(groupId);
        final String rotatedPassword = PasswordGenerator.generatePassword(policyId);
        for (int i = 0; i < size; ++i) {
            final Long accountId = (Long) accList.get(i);
            // Resource id, name and OS type are looked up per account, because accList may mix
            // accounts from many resources.
            final Long resourceId = PMPNotificationUtils.getResourceId(accountId);
            final String resourceName = PersistenceHandler.getResourceName(resourceId);
            final String osType = PersistenceHandler.getOSType(resourceId);
            final boolean isSyncAvailable = isResourceSyncAvailable(resourceId);
            if (!isSyncAvailable) {
                pwdDetails.addNotSupportedAccounts(resourceId, accountId);
            }
            else {
                // The new password depends on genPassword. 2 or 3 use the supplied password. 4
                // uses the shared rotatedPassword. 5 generates one per account from the account's
                // own policy. Anything else, including the 1 used by manual resets, generates one
                // per account from the group policy. The comparisons unbox genPassword, so it must
                // not be null.
                if (genPassword == 2L || genPassword == 3L) {
                    newPassword = password;
                }
                else if (genPassword == ROTATEPASSWORD) {
                    newPassword = rotatedPassword;
                }
                else if (genPassword == 5L) {
                    final Long accPolicyId = ResourceUtils.getAccountPolicyId(accountId);
                    newPassword = PasswordGenerator.generatePassword(accPolicyId);
                }
                else {
                    newPassword = PasswordGenerator.generatePassword(policyId);
                }
                // Code 3 also sets the password view status on pwdDetails.
                if (genPassword == 3L) {
                    pwdDetails.setPasswordViewStatus(true);
                }
                final String accountName = PMPUtils.getAccountName(accountId);
                final String message = ChangePassword.ChangeRemotePasswordFromSchTask(accountName, resourceName, resourceId, accountId, newPassword, osType, isReset, resetType, groupId, pwdDetails, operatedName);
                // Both "SUCCESS" and "AGENT_SUCCESS" count as changed. Any other returned string
                // is stored as the failure reason.
                if ("SUCCESS".equals(message) || "AGENT_SUCCESS".equals(message)) {
                    pwdDetails.addChangedAccount(accountId, resourceId);
                    // With an instance id, the account is also recorded through addAccountInStack
                    // under the group and resource names.
                    if (instanceId != null) {
                        pwdDetails.addAccountInStack(instanceId, groupId, resourceName, accountName);
                    }
                }
                else {
                    pwdDetails.addFailedAccount(accountId, resourceId);
                    pwdDetails.addReasonForAccount(accountId, message);
                }
            }
        }
        return pwdDetails;
    }


    /**
     * Moves cal1 forward in steps of days until it is at or after cal2, adding one to util's
     * next-schedule counter per step, and returns the same cal1 object, now changed. Example: cal1
     * on day 1, cal2 on day 10, days "3": cal1 steps to 4, 7 and 10, and the counter rises by 3.
     * days must be positive whenever cal1 starts before cal2, since each recursion moves cal1 only
     * by that amount.
     */
    public static Calendar calculateNotification(final ScheduleUtil util, final Calendar cal1, final Calendar cal2, final String days, final String hh, final String mm) throws Exception {
        if (isAllowed(cal1, cal2)) {
            return cal1;
        }
        // new Integer(days) throws NumberFormatException when days is not a whole number.
        cal1.add(5, new Integer(days));
        util.setNextSchedule(util.getNextSchedule() + 1);
        return calculateNotification(util, cal1, cal2, days, hh, mm);
    }

    /**
     * True when cal1 is at or after cal2 (compareTo >= 0), meaning the computed date can serve as
     * the notification start.
     */
    public static boolean isAllowed(final Calendar cal1, final Calendar cal2) throws Exception {
        if (cal1.compareTo(cal2) >= 0) {
            PasswordRotationUtil.log.log(Level.INFO, "Computed Date can be used as notification start date");
            return true;
        }
        PasswordRotationUtil.log.log(Level.INFO, "Compute the notification date based on next schedule date");
        return false;
    }

    /**
     * Scheduled entry point: the code and password are read from Ptrx_PwdRotSchedule.
     */
    public static PasswordRotationDetails resetPasswordForCriteriaGroup(final Long groupId, final Long instanceId) throws Exception {
        return resetPasswordForCriteriaGroup(groupId, false, 0, instanceId);
    }

    /**
     * Manual entry point without an instance id. With isReset true, the group's schedule settings
     * are not read.
     */
    public static PasswordRotationDetails resetPasswordForCriteriaGroup(final Long groupId, final boolean isReset, final int resetType) throws Exception {
        return resetPasswordForCriteriaGroup(groupId, isReset, resetType, null);
    }

    /**
     * Resets a criteria group; its accounts are those the criteria select for the owner. Accounts
     * handled by one-way agents are first queued as a PASSWORDCHANGE agent task for instanceId.
     * Recipients for the after-rotation report are stored before anything changes. For a scheduled
     * run, the code, password and requesting user come from Ptrx_PwdRotSchedule. A manual reset
     * keeps code 1 and an empty password, so each account gets a password from the group policy.
     */
    public static PasswordRotationDetails resetPasswordForCriteriaGroup(final Long groupId, final boolean isReset, final int resetType, final Long instanceId) throws Exception {
        final Long userId = getOwnerForGroup(groupId);
        final ArrayList accList = PMPNotificationUtils.getCriGrpAccIds(userId, groupId);
        final ArrayList oneWayAgentAccIds = PMPNotificationUtils.getIsOneWayAgentRGrpAccId(accList);
        // The queued agent task is added in addition to the direct reset below; these accounts are
        // still passed to resetPasswordForAccounts with all the others.
        if (!oneWayAgentAccIds.isEmpty()) {
            PMPNotificationUtils.insertNotifyAgentScheduleTask(instanceId, "PASSWORDCHANGE", oneWayAgentAccIds);
        }
        PasswordRotationDetails pwdDetails = new PasswordRotationDetails();
        if (instanceId != null) {
            pwdDetails.setInstanceId(instanceId);
        }
        setMailIdsForNotification(pwdDetails, "AFTER_PWD_ROTATION", groupId);
        Long genPassword = new Long(1L);
        String password = "";
        if (!isReset) {
            final DataObject pwdRotSchDO = PersistenceHandler.getObjects("Ptrx_PwdRotSchedule", "GROUPID", groupId);
            final Row row = pwdRotSchDO.getFirstRow("Ptrx_PwdRotSchedule");
            genPassword = (Long)row.get("PWDTOUSE");
            password = null;
            // The stored password is decrypted whatever the code, but resetPasswordForAccounts
            // uses it only for codes 2 and 3.
            password = PMPAPI.getInstance().getPMPED().decryptPassword((String)row.get("SCHPASSWORD"));
            final Long loginUserId = (Long)row.get("USERID");
            final String userName = PMPUtils.getUserName(loginUserId);
            pwdDetails.setUserName(userName);
            pwdDetails.setUserId(loginUserId);
        }
        // The start time is taken after recipients and settings are loaded, so the reported
        // duration mostly measures the resets themselves.
        final Date time = Calendar.getInstance().getTime();
        pwdDetails.setStartTime(time);
        final String groupName = PMPUtils.getGroupName(groupId);
        pwdDetails.setGroupName(groupName);
        final Long ownerId = getOwnerForGroup(groupId);
        final String owner = PMPUtils.getUserName(ownerId);
        pwdDetails.setOwner(owner);
        pwdDetails.setOwnerId(ownerId);
        // The reassignment only makes the flow explicit: resetPasswordForAccounts returns the same
        // object it receives.
        pwdDetails = resetPasswordForAccounts(pwdDetails, accList, genPassword, password, isReset, resetType, groupId, null);
        return pwdDetails;
    }

    public static PasswordRotationDetails resetPasswordForGroup(final Long groupId, final Long instanceId) throws Exception {
        return resetPasswordForGroup(groupId, false, 0, instanceId);
    }

    public static PasswordRotationDetails resetPasswordForGroup(final Long groupId, final boolean isReset, final int resetType) throws Exception {
        return resetPasswordForGroup(groupId, isReset, resetType, null);
    }

    /**
     * Resets a static group resource by resource. Like the criteria variant, it queues one-way
     * agent accounts, stores the recipients and, for a scheduled run, reads the code, requesting
     * user and decrypted password from Ptrx_PwdRotSchedule. For ROTATEPASSWORD, one password from
     * the group policy is generated here and passed to every resource, so the whole group ends
     * with the same value. Other codes are resolved per account in resetPasswordForResource.
     */
    public static PasswordRotationDetails resetPasswordForGroup(final Long groupId, final boolean isReset, final int resetType, final Long instanceId) throws Exception {
        PasswordRotationUtil.log.log(Level.INFO, "Going to get the resources from the group");
        final PasswordRotationDetails pwdDetails = new PasswordRotationDetails();
        final Long ownerId = getOwnerForGroup(groupId);
        // The account list is used only to find one-way agent accounts. The resets themselves walk
        // resources from getResourceDetails.
        final ArrayList resGrpAccId = PMPNotificationUtils.getResGrpAccountId(groupId, ownerId);
        final ArrayList oneWayAgentAccIds = PMPNotificationUtils.getIsOneWayAgentRGrpAccId(resGrpAccId);
        if (!oneWayAgentAccIds.isEmpty()) {
            PMPNotificationUtils.insertNotifyAgentScheduleTask(instanceId, "PASSWORDCHANGE", oneWayAgentAccIds);
        }
        if (instanceId != null) {
            pwdDetails.setInstanceId(instanceId);
        }
        setMailIdsForNotification(pwdDetails, "AFTER_PWD_ROTATION", groupId);
        final Date time = Calendar.getInstance().getTime();
        pwdDetails.setStartTime(time);
        final String groupName = PMPUtils.getGroupName(groupId);
        Long genPassword = new Long(1L);
        String password = "";
        pwdDetails.setGroupName(groupName);
        final String owner = PMPUtils.getUserName(ownerId);
        pwdDetails.setOwner(owner);
        pwdDetails.setOwnerId(ownerId);
        final DataObject dataObject = getResourceDetails(groupId);
        if (!isReset) {
            final DataObject pwdRotSchDO = PersistenceHandler.getObjects("Ptrx_PwdRotSchedule", "GROUPID", groupId);
            final Row row = pwdRotSchDO.getFirstRow("Ptrx_PwdRotSchedule");
            genPassword = (Long)row.get("PWDTOUSE");
            final Long userId = (Long)row.get("USERID");
            final String userName = PMPUtils.getUserName(userId);
            pwdDetails.setUserName(userName);
            pwdDetails.setUserId(userId);
            password = PMPAPI.getInstance().getPMPED().decryptPassword((String)row.get("SCHPASSWORD"));
        }
        // For code 4 the decrypted schedule password is replaced, so the stored SCHPASSWORD plays
        // no part in a rotation.
        if (genPassword == ROTATEPASSWORD) {
            final Long policyId = getResourceGroupPolicyId(groupId);
            password = PasswordGenerator.generatePassword(policyId);
        }
        // A group with no member resources returns pwdDetails with empty result lists.
        if (dataObject.containsTable("Ptrx_Resource")) {
            final Iterator it = dataObject.getRows("Ptrx_Resource");
            while (it.hasNext()) {
                final Row resRow = (Row) it.next();
                final Long resourceId = (Long)resRow.get("RESOURCEID");
                final String resourceName = (String)resRow.get("RESOURCENAME");
                resetPasswordForResource(pwdDetails, resourceId, resourceName, genPassword, password, isReset, resetType, groupId);
            }
        }
        return pwdDetails;
    }

    /**
     * Runs as a non-reset change with no group id.
     */
    public static void resetPasswordForResource(final PasswordRotationDetails pwdDetails, final Long resourceId, final String resourceName, final Long genPassword, final String password, final Long ruleId) throws Exception {
        resetPasswordForResource(pwdDetails, resourceId, resourceName, genPassword, password, false, 0, null);
    }

    /**
     * Resets every account of one resource. An unsupported resource is recorded once as a whole,
     * and none of its accounts are attempted.
     */
    public static void resetPasswordForResource(final PasswordRotationDetails pwdDetails, final Long resourceId, final String resourceName, final Long genPassword, String password, final boolean isReset, final int resetType, final Long groupId) throws Exception {
        final boolean isSyncAvailable = isResourceSyncAvailable(resourceId);
        final String type = PersistenceHandler.getOSType(resourceId);
        ResourceUtils.getSyncType(type);
        final Long instanceId = pwdDetails.getInstanceId();
        if (!isSyncAvailable) {
            pwdDetails.addNotSupportedAccounts(resourceId);
            return;
        }
        final DataObject accountDO = PersistenceHandler.getAccountDO(resourceId);
        if (accountDO.containsTable("Ptrx_Account")) {
            final Iterator accItr = accountDO.getRows("Ptrx_Account");
            while (accItr.hasNext()) {
                final Row accRow = (Row) accItr.next();
                final Long accountId = (Long)accRow.get("ACCOUNTID");
                final String accountName = (String)accRow.get("LOGINNAME");
                // For codes other than 2, 3 and 4, the password parameter is overwritten per
                // account with one generated from that account's policy. With 2, 3 or 4, every
                // account of the resource receives the incoming password. So here codes 1 and 5
                // behave alike, both using the account policy, while in resetPasswordForAccounts
                // code 1 uses the group policy.
                if (genPassword != 2L && genPassword != 3L && genPassword != 4L) {
                    final Long accPolicyId = ResourceUtils.getAccountPolicyId(accountId);
                    password = PasswordGenerator.generatePassword(accPolicyId);
                }
                // This overload of ChangeRemotePasswordFromSchTask takes no operatedName argument.
                final String message = ChangePassword.ChangeRemotePasswordFromSchTask(accountName, resourceName, resourceId, accountId, password, type, isReset, resetType, groupId, pwdDetails);
                if ("SUCCESS".equals(message) || "AGENT_SUCCESS".equals(message)) {
                    pwdDetails.addChangedAccount(accountId, resourceId);
                    if (instanceId != null) {
                        pwdDetails.addAccountInStack(instanceId, groupId, resourceName, accountName);
                    }
                }
                else {
                    pwdDetails.addFailedAccount(accountId, resourceId);
                    pwdDetails.addReasonForAccount(accountId, message);
                }
                PasswordRotationUtil.log.log(Level.INFO, "Succefully reset the password : " + message);
            }
        }
    }

    /**
     * Maps a rotation schedule instance id to its group through
     * Ptrx_ResGrpPasswordRotation.INSTANCEID. Returns null when no row matches.
     */
    public static Long getResourceGroupID(final Long instanceid) throws Exception {
        final DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResGrpPasswordRotation", "INSTANCEID", instanceid);
        Long groupId = null;
        if (dataObj.containsTable("Ptrx_ResGrpPasswordRotation")) {
            final Row groupRow = dataObj.getFirstRow("Ptrx_ResGrpPasswordRotation");
            groupId = (Long)groupRow.get("GROUPID");
        }
        return groupId;
    }

    /**
     * Returns the Ptrx_ResGrpNotification row whose NOTIFICATIONID equals the given instance id,
     * or null when none exists.
     */
    public static Row getResourceGroupRow(final Long instanceid) throws Exception {
        final DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResGrpNotification", "NOTIFICATIONID", instanceid);
        Row groupRow = null;
        if (dataObj.containsTable("Ptrx_ResGrpNotification")) {
            groupRow = dataObj.getFirstRow("Ptrx_ResGrpNotification");
        }
        return groupRow;
    }

    /**
     * Works out the same recipients as sendMailNotification from the group's notification rows for
     * actionType, and stores them on pwdDetails as mail ids and user ids. Unlike
     * sendMailNotification, it adds no super admins. It expects isAccessUserNotified to return a
     * non-null list.
     */
    public static void setMailIdsForNotification(final PasswordRotationDetails pwdDetails, final String actionType, final Long groupId) throws Exception {
        final ArrayList resGrpId = new ArrayList();
        ArrayList notifiedUserId = new ArrayList();
        ArrayList notifiedUserGrpId = new ArrayList();
        ArrayList notifyMailId = new ArrayList();
        resGrpId.add(groupId);
        if (resGrpId.isEmpty()) {
            return;
        }
        final ArrayList notifiedResGrpId = PMPNotificationUtils.getNotifiedResGrpId(resGrpId);
        final ArrayList resNotifyId = PMPNotificationUtils.getResNotifiedID(notifiedResGrpId, actionType);
        final boolean notifyUserTypeStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId, "3");
        final boolean notifyUserGrpTypeStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId, "4");
        final boolean notifyUserMailStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId, "5");
        final boolean notifyUserOtherStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId, "7");
        final boolean notifyUserOwnStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId, "2");
        // As in sendMailNotification, explicit users and user groups need code "7" as well as
        // their own code.
        if (notifyUserTypeStat && notifyUserOtherStat) {
            notifiedUserId = PMPNotificationUtils.getNotifiedUserId(resNotifyId);
        }
        final ArrayList isnotifyAccessUsers = PMPNotificationUtils.isAccessUserNotified(resNotifyId);
        if (notifyUserGrpTypeStat && notifyUserOtherStat) {
            notifiedUserGrpId = PMPNotificationUtils.getNotifiedUserGrpId(resNotifyId);
        }
        if (notifiedUserGrpId.size() != 0) {
            int j = 0;
            for (j = 0; j < notifiedUserGrpId.size(); ++j) {
                notifiedUserId.add(notifiedUserGrpId.get(j));
            }
        }
        ArrayList usersIdToNotify = notifiedUserId;
        if (isnotifyAccessUsers.size() != 0) {
            usersIdToNotify = getConsolidatedUsers(usersIdToNotify, pwdDetails, groupId);
        }
        if (notifyUserOwnStat) {
            final Long usrId = getOwnerForGroup(groupId);
            if (!usersIdToNotify.contains(usrId)) {
                usersIdToNotify.add(usrId);
            }
        }
        if (notifyUserMailStat) {
            notifyMailId = PMPNotificationUtils.getNotifyMailId(resNotifyId);
        }
        final ArrayList userMailId = new ArrayList();
        int k = 0;
        for (k = 0; k < notifyMailId.size(); ++k) {
            userMailId.add(notifyMailId.get(k));
        }
        // These stored lists are the ones sendMailNotification reads back in the one-click path.
        pwdDetails.setUserMailIds(userMailId);
        pwdDetails.setUserIdsToNotify(usersIdToNotify);
        PasswordRotationUtil.log.log(Level.FINEST, "Successfully set the notification mail ids");
    }

    /**
     * Lists the services on the account's own resource (found through getResourceId) that run
     * under that account, as "<resource name>__PMP__<service name>". The stored password is used
     * for the lookup. Returns an empty list when none are found.
     */
    public static ArrayList getLocalServiceAccountMap(final Long wdAccountId) throws Exception {
        final ArrayList localServiceAccountMap = new ArrayList();
        final String accountName = PMPUtils.getAccountName(wdAccountId);
        final Long passwdId = PersistenceHandler.getPasswordId(wdAccountId);
        final String password = PersistenceHandler.getPassword(passwdId);
        final Long resourceId = PMPNotificationUtils.getResourceId(wdAccountId);
        final String dnsName = PersistenceHandler.getDNSName(resourceId);
        final String resourceName = PersistenceHandler.getResourceName(resourceId);
        final ArrayList serviceList = ServiceAccountReset.getLocalServiceListForResource(resourceId, wdAccountId, dnsName, accountName, password);
        if (!serviceList.isEmpty()) {
            final Iterator it = serviceList.iterator();
            while (it.hasNext()) {
                final Hashtable hash = (Hashtable) it.next();
                localServiceAccountMap.add(resourceName + "__PMP__" + hash.get("SERVICE_NAME"));
            }
        }
        return localServiceAccountMap;
    }

    /**
     * Formats an epoch-millisecond time with the JVM's default-locale date-time format. Null, zero
     * or a negative value falls back to the localised "no schedule" message.
     */
    private static String getNextScheduleExecTime(final Long nextScheduleExecTime) throws Exception {
        String nextScheduleExecStr = I18N.getMsg("java.PasswordRotationUtil.No_schedule_available_for_this_0", new Object[0]);
        if (nextScheduleExecTime != null && nextScheduleExecTime > 0L) {
            final Date date = new Date(nextScheduleExecTime);
            nextScheduleExecStr = DateFormat.getDateTimeInstance().format(date);
        }
        return nextScheduleExecStr;
    }

    /**
     * Returns the password rule text for the group's PASSWDRULEID, as
     * PersistenceHandler.getPasswordRule resolves it. When the group row is missing, the rule id
     * passed is null.
     */
    public static String getResourceGroupPolicy(final Long resGroupId) throws Exception {
        final Long policyId = getResourceGroupPolicyId(resGroupId);
        return PersistenceHandler.getPasswordRule(policyId);
    }

    /**
     * Returns the PASSWDRULEID of the group's Ptrx_ResourceGroup row, or null when the group does
     * not exist. PasswordGenerator uses this id for group-wide passwords.
     */
    public static Long getResourceGroupPolicyId(final Long resGroupId) throws Exception {
        final Criteria criteria = new Criteria(new Column("Ptrx_ResourceGroup", "GROUPID"), resGroupId, 0);
        final DataObject groupDO = PersistenceHandler.getObjects("Ptrx_ResourceGroup", criteria);
        Long ruleId = null;
        if (groupDO.containsTable("Ptrx_ResourceGroup")) {
            final Row rw = groupDO.getRow("Ptrx_ResourceGroup");
            ruleId = (Long)rw.get("PASSWDRULEID");
        }
        return ruleId;
    }
    /**
     * Starts a background thread that resets every password the user owns or shares, then mails
     * the report. The method returns at once after writing an audit entry on the calling thread.
     * Exceptions, here and in the thread, are printed rather than thrown, so callers get no
     * failure signal.
     */
    public static void resetAllOwnedSharedPasswordsForUser(final Long ownedSharedUserId, final Long loginUserId, final String[] notifyMailIds) {
		try {
			// Values held in thread-locals are captured here, because a new Thread does not see
			// the caller's ThreadLocal values. In MSP mode they are set again inside run, so the
			// worker runs with the same organisation and MSP flags.
			final Long userId = ownedSharedUserId;
			final Long loggedInUserId = loginUserId;
			final String organizationId = MSPUtil.getOrgIdFromThreadLocal();
			final String isMSPUser = PMPThreadLocal.getIsMSPUser();
			final String isMSPAdmin = PMPThreadLocal.getIsMSPAdmin();
			final String[] notifyEMailIds = notifyMailIds;
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Set first, so that sendMailNotification and constructMailMessage, called
						// later on this same thread, take the one-click path.
						PasswordRotationUtil.userSharedPassReset.set("TRUE");
						if(MSPUtil.isMSPEnabled) {
							PMPThreadLocal.setIsClientCall("true");
							PMPThreadLocal.setSkipOrganizationFilter("false");
							PMPThreadLocal.setOrganization(organizationId);
							PMPThreadLocal.setIsMSPUser(isMSPUser);
							PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
						}
						// sendMailNotification gets a null group id. In the one-click path its
						// recipients come from pwdDetails, not from group settings.
						PasswordRotationDetails pwdDetails = resetAllOwnedSharedPasswords(userId, loggedInUserId, notifyEMailIds);
						// send the mail notification for the owned & shared password reset.
						sendMailNotification(pwdDetails, null, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
					finally {
						// Clearing in finally guarantees the flag is gone however the run ends.
						PasswordRotationUtil.userSharedPassReset.remove();
					}
				}
			}).start();
			// Runs right after start, so the audit records that a reset was triggered, not that it
			// finished.
			String ipAddress =  ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
			String loginName = PMPUtils.getUserAuditName(loginUserId);
			String ownerName = PMPUtils.getUserAuditName(ownedSharedUserId);
			PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.AddAccountAction.NA"), I18NUtil.getMsg("java.AddAccountAction.NA"), loginName, ipAddress, AuditConstants.passwordTriggered, I18NUtil.getMsg("jsp.admin.users.reset.AllOwnedShared_auditReason",new String[] {ownerName}));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    /**
     * True when the user can reach at least one resource at readonly level or above through
     * NestedGroupUtils. Any exception is printed and yields false.
     */
    public static boolean isResourceOwnedShared(Long userId) {
		boolean result = false;
    	try {
			MultiMap allAccessibleResources = NestedGroupUtils.getAllResourcesForUserUptoAccessPermissionLevel(userId, "readonly");
			if(allAccessibleResources != null && !allAccessibleResources.isEmpty()) {
				result = allAccessibleResources.entrySet().size() > 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return result;
    }
    
    /**
     * Flattens the user's resource-to-accounts MultiMap, at readonly level or above, into one list
     * of account ids, then converts it to Long values through MSPUtil. Each resource's list is
     * appended as it is, so duplicates are not removed here. On an exception, which is printed,
     * the list built so far is returned.
     */
    public static ArrayList<Long> getAllSharedAccountIds(Long userId) {
		ArrayList<Long> accountIdsList = new ArrayList<Long>();
    	try {
			MultiMap allAccessibleResources = NestedGroupUtils.getAllResourcesForUserUptoAccessPermissionLevel(userId, "readonly");
			Set keySet = allAccessibleResources.keySet();
			Iterator keyIterator = keySet.iterator();
			while(keyIterator.hasNext()) {
				Object key = keyIterator.next();
				List list = (List)allAccessibleResources.get(key);
				accountIdsList.addAll(list);
			}
			// The conversion runs on the flattened array, so the method always returns a list that
			// MSPUtil built, unless an exception occurred earlier.
			accountIdsList = MSPUtil.getLongArrayListFromObjArray(accountIdsList.toArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return accountIdsList;
    }
    
    /**
     * Builds the one-click report object and resets every account returned by
     * getAllSharedAccountIds. Code 5 gives each account a password from its own policy, isReset is
     * true and no group is set. Recipients are the supplied mail ids plus the logged-in user,
     * added both by mail id and by user id. The logged-in user is the requester, and userId is the
     * owner shown in the report.
     */
    public static PasswordRotationDetails resetAllOwnedSharedPasswords(Long userId, Long loginUserId, String[] notifyMailIds) throws Exception {
		Long genPassword = new Long(5L);
		String password = null;
		Long groupId = null;
		int resetType = 0;
		ArrayList accountIdsList = getAllSharedAccountIds(userId);
		log.finest("For User : "+userId +" - List of Accounts which is owned and shared and going to get reset. "+accountIdsList);
		PMPNotificationUtils.getIsOneWayAgentRGrpAccId(accountIdsList);
		PasswordRotationDetails pwdDetails = new PasswordRotationDetails();
		// Adding Notification Mail IDs
		ArrayList userMailIds = new ArrayList();
		if(notifyMailIds != null && notifyMailIds.length > 0){
			// A null or empty array adds nothing.
			userMailIds.addAll(Arrays.asList(notifyMailIds));
		}
		// The logged-in user's address from PersistenceHandler.getEmail is appended after the
		// supplied ids.
		String loginUserMailId = PersistenceHandler.getEmail(loginUserId);
		ArrayList usersIdToNotify = new ArrayList();
		usersIdToNotify.add(loginUserId);
		userMailIds.add(loginUserMailId);
		pwdDetails.setUserMailIds(userMailIds);
		pwdDetails.setUserIdsToNotify(usersIdToNotify);
		String userName = PMPUtils.getUserName(loginUserId);
		pwdDetails.setUserName(userName);
		pwdDetails.setUserId(loginUserId);
		Date time = Calendar.getInstance().getTime();
        // The start time is taken just before the reset loop, so the report's duration covers only
        // resetPasswordForAccounts.
        pwdDetails.setStartTime(time);
		String owner = PMPUtils.getUserName(userId);
		pwdDetails.setOwner(owner);
		pwdDetails.setOwnerId(userId);
		// A null password is passed on purpose: code 5 never uses it, because every account gets a
		// generated value.
		pwdDetails = resetPasswordForAccounts(pwdDetails, accountIdsList, genPassword, password, true, resetType, groupId, null);
		return pwdDetails;
	}
}
