/*
 * Creates, replaces or removes a resource group's pair of password rotation schedules from a form
 * post. The two schedules are named from the group ID with the suffixes _Notification and
 * _Rotation. A one-time schedule set for later is rejected if its time isn't in the future. The
 * type "Never" deletes both schedules, with audits. Otherwise, any existing Schedule rows are
 * removed and the notification schedule is started first, because the rotation task input needs
 * its NOTIFICATIONID. Each schedule is then mapped to the user, given a display name and audited
 * as created or modified. Any exception triggers deleteSchedule, so no partial pair is left
 * behind.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ScheduleContext;
import com.adventnet.passtrix.ViewScheduleDetails;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PasswordRotationUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Calendar;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class PasswordRotationController extends DefaultViewController implements WebConstants {

    private static Logger log = Logger.getLogger(PasswordRotationController.class.getName());

    /**
     * The reply always carries a success flag of true, and the actual outcome is expressed only in
     * the message text.
     */
    public ActionForward processEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception {
        String message = I18N.getMsg("java.ScheduleReport.Schedule_added_successfully");
        String groupId = request.getParameter("GROUPID");
        String groupName = request.getParameter("GROUPNAME");
        String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
        String operationType = null;
        boolean isPreviousSchedule = false;
        ScheduleUtil util = new ScheduleUtil();
        ScheduleContext shC = null;
        String resAudNotifyName = null;
        String resAudRotName = null;
        try {
            String loginUser = request.getUserPrincipal().getName();
            Long loginUserId = PersistenceHandler.getUserId(request);
            String startMin = request.getParameter("startTimeM");
            String startHr = request.getParameter("startTimeH");
            // Example: GROUPID 15 gives "Group_15_Schedule", which later becomes
            // "Group_15_Schedule_Notification" and "Group_15_Schedule_Rotation".
            String schName = "Group_" + groupId + "_Schedule";
            String sch_Type = request.getParameter("scheduleType");
            String once_n = request.getParameter("once_now");
            String once_later= request.getParameter("once_later");
	    // Only a one-time schedule set to run later is time-checked, because the "now" option runs
	    // immediately.
	    if("Once".equals(sch_Type)&&(once_later!=null&&"later".equals(once_later)))
	    {
		//Check for the invalid schedule time(less than present)
		String tdate = request.getParameter("onceStartDate");
		// The hour and minute fields are joined, so "9" and "30" become "9:30", and are combined
		// with onceStartDate into epoch milliseconds.
		String tTime = startHr+":"+startMin;
		long milliSecs = util.getTimeInMillis(tdate, tTime);
		Calendar tNow = Calendar.getInstance();
		tNow.setTime(new Date());
		Calendar tLater = Calendar.getInstance();
		tLater.setTime(new Date(milliSecs));
		log.log(Level.INFO,"TNow >> "+tNow.getTime().toString());
		log.log(Level.INFO,"Later >> "+tLater.getTime().toString());
		// A result of 0 or more means the requested time is now or already past, so an equal time
		// is rejected too.
		if (tNow.compareTo(tLater)>=0)
		{
		    message = I18N.getMsg("java.PasswordRotationController.Specified_schedule_time_is_less");
		    return WebViewAPI.sendResponse(request, response, true, message, null);
		}
	    }
            if ("Never".equals(sch_Type)) {
        	message = I18N.getMsg("java.PasswordRotationController.Schedule_updated_successfully");
                // The audit display names are resolved from the task instances before
                // deleteSchedule removes the schedules those instances are found through.
                if (PasswordRotationUtil.isScheduleAvailable(new Long(groupId))) {
                    Long instanceId = ScheduleUtil.getTaskInstanceId(schName + "_Notification");
                    String resAuditName = ViewScheduleDetails.getResAuditSchDisplayName(instanceId);
                    String userName = PMPUtils.getUserAuditName(loginUserId);	
                    instanceId = ScheduleUtil.getTaskInstanceId(schName + "_Rotation");
                    String notResAuditName = ViewScheduleDetails.getResAuditSchDisplayName(instanceId);
        	    deleteSchedule(groupId);
		    PersistenceHandler.resourceAudit(resAuditName, I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.scheduleDeleted);
		    PersistenceHandler.resourceAudit(notResAuditName, I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.scheduleDeleted);
		}
                return WebViewAPI.sendResponse(request, response, true, message, null);
            }
            // Only the Schedule rows are deleted here, not through ScheduleUtil.deleteSchedule.
            // The flag set here makes the audits below report a modification.
            if (PasswordRotationUtil.isScheduleAvailable(new Long(groupId))) {
		isPreviousSchedule = true;
		message = I18N.getMsg("java.PasswordRotationController.Schedule_updated_successfully");
                DataObject dataObj = PersistenceHandler.getObjects("Schedule", "SCHEDULE_NAME", "Group_" + groupId + "_Schedule_Notification");
                if (dataObj.containsTable("Schedule")) {
                    Row row = dataObj.getFirstRow("Schedule");
                    dataObj.deleteRow(row);
                    PersistenceHandler.update(dataObj);
                }
                dataObj = PersistenceHandler.getObjects("Schedule", "SCHEDULE_NAME", "Group_" + groupId + "_Schedule_Rotation");
                if (dataObj.containsTable("Schedule")) {
                    Row row = dataObj.getFirstRow("Schedule");
                    dataObj.deleteRow(row);
                    PersistenceHandler.update(dataObj);
                }
            }
	    // For "now", the notification context is built without reading the request. Otherwise it
	    // is built from the form fields.
	    if(once_n!=null && once_n.equals("now"))
	    {
		shC=util.constructScheduleContext();
	    }
	    else
	    {
            	shC = util.constructScheduleContextForNotification(request);
	    }
            String scheduleName = schName + "_Notification";
            shC.setScheduleName(scheduleName);
            shC.setWorkFlowName("PasswordRotationNotificationWorkFlow");
            util.setScheduleContext(shC);
            DataObject taskInput = util.getPasswordRotNotifyTaskInput(new Long(groupId), shC.getScheduleName());
            util.startSchedule(taskInput);
            // The notification ID created by the first schedule is passed into the rotation task
            // input below. This links the two schedules and fixes their start order.
            Row row = taskInput.getFirstRow("Ptrx_ResGrpNotification");
            Object notifyId = row.get("NOTIFICATIONID");
            //Add audit details
            Long instanceId = ScheduleUtil.getTaskInstanceId(scheduleName);
	    AuditUtils.addScheduleUserMapping(instanceId, loginUserId, scheduleName);
            String displayName = "jsp.ViewScheduleDetails.Password_reset_pre_notification";
            // The shared default group is labelled with its owner, giving "Default Group
            // (<owner>)", so that audit names can tell different owners' default groups apart.
            if(groupName.equals("Default Group"))
            {
                Long ownerId = PMPUtils.getGroupOwnerID(Long.parseLong(groupId));
                String ownerName = PMPUtils.getUserAuditName(ownerId);
                    groupName = groupName + " ("+ownerName+")";
            }
            ViewScheduleDetails.addScheduleDisplayName(instanceId,displayName,101,true,groupName,true);
	    //rotation schedule creation
	    ScheduleUtil util1 = new ScheduleUtil();
            ScheduleContext shC1 = null;
	    // The rotation schedule for "now" uses a separate constructor and is flagged to run
	    // immediately. Any other choice builds it from the request.
	    if(once_n!=null && once_n.equals("now"))
	    {
                shC1 = util1.constructScheduleContextForNow();
                shC1.setScheduleNow(true);
	    }
	    else
	    {
                shC1 = util1.constructScheduleContext(request);
	    }
            schName = schName + "_Rotation";
            shC1.setScheduleName(schName);
            shC1.setWorkFlowName("PasswordRotationWorkFlow");
            util1.setScheduleContext(shC1);
            DataObject taskDo = util1.getPasswordRotateTaskInputDataObject(new Long(groupId), shC1.getScheduleType(), notifyId);
            util1.startSchedule(taskDo);
	    // The rotation instance ID is read from the task input object, while the notification ID
	    // above was found by schedule name.
	    Long rotInstanceId = AuditUtils.getInstanceId(taskDo);
	    AuditUtils.addScheduleUserMapping(rotInstanceId, loginUserId, schName);
            //Add audit details
	    displayName = "jsp.ViewScheduleDetails.Password_reset_post_notification";
	    ViewScheduleDetails.addScheduleDisplayName(rotInstanceId,displayName,102,true,groupName,true);
            PasswordRotationUtil.addScheduleDetails(request);
            //add resourceaudit
	    operationType = isPreviousSchedule ? AuditConstants.scheduleModified : AuditConstants.scheduleCreated;
            resAudNotifyName = ViewScheduleDetails.getResAuditSchDisplayName(instanceId);
            PersistenceHandler.resourceAudit(resAudNotifyName, I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress, operationType);
            resAudRotName = ViewScheduleDetails.getResAuditSchDisplayName(rotInstanceId);
            PersistenceHandler.resourceAudit(resAudRotName, I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress, operationType);
        } catch (Exception ex) {
            ex.printStackTrace();
	    message = I18N.getMsg("java.PasswordRotationController.Specified_schedule_time_is_less");
	    deleteSchedule(groupId);
        }
        return WebViewAPI.sendResponse(request, response, true, message, null);
    }

    /**
     * For each suffix, this follows the schedule name to its SCHEDULE_ID, then to the Task_Input
     * INSTANCE_ID, and deletes through ScheduleUtil by that ID. It does nothing when the group has
     * no schedule.
     */
    public void deleteSchedule(String groupId) throws Exception 
    {	
	if (PasswordRotationUtil.isScheduleAvailable(new Long(groupId))) {
	    DataObject dataObj = PersistenceHandler.getObjects("Schedule", "SCHEDULE_NAME", "Group_" + groupId + "_Schedule_Notification");
	    if (dataObj.containsTable("Schedule")) {
		Row row = dataObj.getFirstRow("Schedule");
		Long schId = (Long)row.get("SCHEDULE_ID");

		dataObj = PersistenceHandler.getObjects("Task_Input", "SCHEDULE_ID", schId);
		row = dataObj.getFirstRow("Task_Input");
		Long instanceId = (Long)row.get("INSTANCE_ID");

		ScheduleUtil sutil = new ScheduleUtil();
		sutil.deleteSchedule(instanceId.toString());
	    }
	    dataObj = PersistenceHandler.getObjects("Schedule", "SCHEDULE_NAME", "Group_" + groupId + "_Schedule_Rotation");
	    if (dataObj.containsTable("Schedule")) {
		Row row = dataObj.getFirstRow("Schedule");
		Long schId = (Long)row.get("SCHEDULE_ID");

		dataObj = PersistenceHandler.getObjects("Task_Input", "SCHEDULE_ID", schId);
		row = dataObj.getFirstRow("Task_Input");
		Long instanceId = (Long)row.get("INSTANCE_ID");

		ScheduleUtil sutil = new ScheduleUtil();
		sutil.deleteSchedule(instanceId.toString());
	    }
        }	
    }
}
