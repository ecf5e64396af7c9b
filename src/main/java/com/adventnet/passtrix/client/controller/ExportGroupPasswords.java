/*
 * Creates, replaces or removes a scheduled HTML export of one group's passwords. processEvent
 * checks the edition feature and the caller's right to manage the group. For "Never" it drops any
 * existing schedule. Otherwise it deletes any prior schedule, builds and starts a new one, stores
 * the export settings, maps the schedule to the user and writes an audit entry. processEvent,
 * deleteSchedule and isScheduleAvailable all find the schedule by the name "Export_HTML_Group_"
 * plus the group id. That name is the only state they share.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.NestedGroupUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ScheduleContext;
import com.adventnet.passtrix.ViewScheduleDetails;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PMPOfflineUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Calendar;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class ExportGroupPasswords extends DefaultViewController implements WebConstants
{
    private static Logger log = Logger.getLogger(ExportGroupPasswords.class.getName());
    
    @Override
    public ActionForward processEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception
    {
    	// The edition check comes first, so no parameters are read and nothing is audited when the
    	// feature is off.
    	if(!FeatureEditionMapper.featureEnabled((byte) 24)){
      		return WebViewAPI.sendResponse(request, response, true, I18N.getMsg("java.GeneralTransformer.Operation_allowed_only_in_premium_Enterprise"), null);   		
      	}    	
        // This success text is returned when the try block ends without an early return and
        // without an exception.
        String message = I18N.getMsg("java.ScheduleReport.Schedule_added_successfully");
        String groupId = request.getParameter("GROUPID");
        String passPhrase = request.getParameter("PASSPHRASE");
        String destinationDir = request.getParameter("DEST_DIR");
        String fileCount = request.getParameter("FILES_COUNT");
        String user = request.getUserPrincipal().getName();
        long userId = PersistenceHandler.getUserId(request);
        String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
        // GROUPID is parsed outside the try block, so a missing or non-numeric id throws out of
        // processEvent instead of becoming the error message.
        if (!NestedGroupUtils.isGroupManageable(userId, Long.parseLong(groupId))) {
            PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), user, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
            log.log(Level.SEVERE, I18N.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden") + " : ExportGroupPasswords");
            return WebViewAPI.sendResponse( request, response, true, I18N.getMsg("java.AccessControlAction.You_are_not_allowed_to_access"), null);
        }
        ScheduleUtil util = new ScheduleUtil();
        ScheduleContext shC = null;
        try {
            String startMin = request.getParameter("startTimeM");
            String startHr = request.getParameter("startTimeH");

            // With the "Export_HTML_" prefix added below, this gives the lookup name used by the
            // helper methods, e.g. group 42 becomes "Export_HTML_Group_42".
            String schName = "Group_" + groupId;
            String sch_Type = request.getParameter("scheduleType");
            String once_n = request.getParameter("once_now");
            String once_later = request.getParameter("once_later");

            // A one-time run set for later turns the date and "hour:minute" into milliseconds and
            // must lie strictly in the future. If now is 10:05 and the request is for 10:05,
            // compareTo returns 0 and the request is rejected.
            if(("Once".equals(sch_Type)) && once_later != null && "later".equals(once_later))
            {
                String tdate = request.getParameter("onceStartDate");
                String tTime = startHr+":"+startMin;
                long milliSecs = util.getTimeInMillis(tdate,tTime);

                java.util.Calendar tNow = java.util.Calendar.getInstance();
                tNow.setTime(new Date());
                java.util.Calendar tLater = java.util.Calendar.getInstance();
                tLater.setTime(new Date(milliSecs));
                if(tNow.compareTo(tLater) >= 0)
                {
                    message = I18N.getMsg("java.PasswordRotationController.Specified_schedule_time_is_less");
                    return WebViewAPI.sendResponse(request, response, true, message, null);
                }
            }

            // "Never" means remove. The audit display name and instance id are read while the
            // schedule still exists, and only then is it deleted. When no schedule exists, only
            // the message is returned.
            if("Never".equals(sch_Type)){
                message=  I18N.getMsg("java.PasswordRotationController.Schedule_updated_successfully");
                if(isScheduleAvailable(Long.parseLong(groupId))){
                    String scheduleName = "Export_HTML_"+schName;
                    Long instanceId = ScheduleUtil.getTaskInstanceId(scheduleName);
                    String resAuditName = ViewScheduleDetails.getResAuditSchDisplayName(instanceId);
                    String userName = PMPUtils.getUserAuditName(new Long(userId));
                    deleteSchedule(groupId);
                    PersistenceHandler.resourceAudit(resAuditName, I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.scheduleDeleted);
                }
                return WebViewAPI.sendResponse(request, response, true, message, null);
            }

            // Existence is recorded before the delete below, so the audit can tell a modification
            // from a new schedule.
            boolean isSchAvailable = isScheduleAvailable(Long.parseLong(groupId));

            // Any earlier schedule for the group is removed, so the group keeps at most one export
            // schedule under this name.
            deleteSchedule(groupId);
            // "now" builds a context without request fields. Otherwise start time and recurrence
            // come from the request.
            if(once_n != null && once_n.equals("now"))
            {
                shC = util.constructScheduleContext();
            }
            else
            {
                shC = util.constructScheduleContext(request);
            }
            String scheduleName = "Export_HTML_"+schName;
            shC.setScheduleName(scheduleName);
            shC.setWorkFlowName("ExportGroupPasswordsWorkFlow");
            // The context is set on util before the task input is built and the schedule is
            // started from that same instance.
            util.setScheduleContext(shC);
            DataObject taskInput = util.getExportGroupPasswordsTaskInput(new Long(groupId), shC.getScheduleType());
            util.startSchedule(taskInput);
            
            // Passphrase, destination folder and file count are stored apart from the schedule,
            // keyed by the group id.
            PMPOfflineUtils.addExportHTMLSchedule(groupId, passPhrase, destinationDir, fileCount);
            
            // The instance id is looked up by name after the start, then linked to the requesting
            // user.
            Long instanceId = ScheduleUtil.getTaskInstanceId(scheduleName);
            AuditUtils.addScheduleUserMapping(instanceId, userId, scheduleName);

            String groupName = PMPUtils.getGroupName(Long.parseLong(groupId));
            // A group named "Default Group" gets its owner's audit name added, giving e.g.
            // "Default Group (owner)" in the schedule display name.
            if (groupName.equals("Default Group")) {
                Long ownerId = PMPUtils.getGroupOwnerID(Long.parseLong(groupId));
                String ownerName = PMPUtils.getUserAuditName(ownerId);
                groupName = groupName + " (" + ownerName + ")";
            }
            String msg = "jsp.ViewScheduleDetails.Export_passwords_for";
            ViewScheduleDetails.addScheduleDisplayName(instanceId, msg, 103, true, groupName, true);
            String resAudName = ViewScheduleDetails.getResAuditSchDisplayName(instanceId);
            String operationtype=(isSchAvailable)?AuditConstants.scheduleModified:AuditConstants.scheduleCreated;//updating schedule or adding new schedule
            PersistenceHandler.resourceAudit(resAudName, I18NUtil.getMsg("java.AddAccountAction.NA"), user, ipAddress, operationtype);
        }
        catch(Exception ex)
        {
            // Any failure after the permission check sends the "date not specified" message and
            // deletes whatever schedule now exists under the group's name. An exception from that
            // delete propagates out.
            ex.printStackTrace();
            message = I18N.getMsg("java.ScheduleReport.Schedule_date_is_not_specified");
            
            deleteSchedule(groupId);
        }
        return WebViewAPI.sendResponse(request, response, true, message, null);
    }
    
    /**
     * Deletes the HTML export schedule of the given group, if one exists.
     */
    public void deleteSchedule(String groupId)  throws Exception
    {
        // Follows Schedule by name to SCHEDULE_ID, then Task_Input to INSTANCE_ID, and passes that
        // id as a string to ScheduleUtil. Only the first row of each lookup is used. A non-numeric
        // groupId throws NumberFormatException here.
        if(isScheduleAvailable(new Long(groupId)))
        {
            String schName = "Export_HTML_Group_"+groupId;
            DataObject dataObj = PersistenceHandler.getObjects("Schedule", "SCHEDULE_NAME", schName);
            if(dataObj.containsTable("Schedule")){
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
    
    /**
     * Tells whether an HTML export schedule exists for the given group.
     */
    public static boolean isScheduleAvailable(Long groupId)  throws Exception{
    	// Returns true only when the name lookup's data object contains the Schedule table.
    	// Otherwise it returns false.
    	boolean isScheduleAvailable = false;
    	String schName = "Export_HTML_Group_"+groupId;
        DataObject schObj = PersistenceHandler.getObjects("Schedule", "SCHEDULE_NAME", schName);
        if(schObj.containsTable("Schedule")){
        	isScheduleAvailable = true;
        }
        return isScheduleAvailable;
    }
}
