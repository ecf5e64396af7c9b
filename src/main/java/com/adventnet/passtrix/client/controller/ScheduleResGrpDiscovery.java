/*
 * Creates, replaces or removes the scheduled account discovery for one resource group.
 * processEvent first requires the one-time BULK_PASS_CHANGE session marker. It then stores the
 * notification options and validates a one-time later start. Next it either deletes the schedule
 * ("Never") or replaces any existing one with a fresh GroupAccountDiscovery schedule, recording
 * the schedule-user mapping and display name and auditing the change. deleteSchedule and
 * isScheduleAvailable locate the schedule by the name Account_Discovery_Group_<groupId>, which
 * processEvent builds the same way, so the three must stay in step.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ScheduleContext;
import com.adventnet.passtrix.ViewScheduleDetails;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class ScheduleResGrpDiscovery extends DefaultViewController implements WebConstants {

    static final ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(10);

    private static Logger log = Logger.getLogger(ScheduleResGrpDiscovery.class.getName());

    public ActionForward processEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception {
        String userName = request.getUserPrincipal().getName();
        String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
        Long userId = PersistenceHandler.getUserId(request);
        String message = I18N.getMsg("java.BulkResourceDiscovery.Bulk_Resource_Discovery_triggered");
        String groupId = request.getParameter("GROUPID");
        String[] notifymailid = AuthorizationUtil.getParameterValues(request, "shamailid");
        String[] notifyUser = AuthorizationUtil.getParameterValues(request, "ShaNotifiedUser");
        String[] notifyUserGrps = AuthorizationUtil.getParameterValues(request, "ShaNotifiedUserGrp");
        boolean isPasswdReset = false;
        String isReset = request.getParameter("resetPassCheck");
        // Only the exact value "choose" enables password reset, which is later passed into the
        // discovery task input.
        if("choose".equals(isReset)){
        	isPasswdReset = true;
        }

        // These flags go to setNotifyAction. PassAccSet is always set and the others only for
        // their matching values. notifybutton carries one value, so at most one of PassUsrTyp1Val
        // and PassUsrTyp2Val is set.
        Properties actionprop = new Properties();
		String str = request.getParameter("PassShaOwnTy3");
		if(str != null && str.equals("choose"))
		{
			actionprop.put("PassAccTyp3Val","true");
		}
		str = request.getParameter("notifybutton");
		if(str != null && str.equals("notifyuser"))
		{
			actionprop.put("PassUsrTyp1Val","true");
		}
		if(str != null && str.equals("notifyusergroup"))
		{
			actionprop.put("PassUsrTyp2Val","true");
		}
		
		//Access Notification
		str = request.getParameter("shaemailbutton");
		if(str != null && str.equals("shaemailid"))
		{
			actionprop.put("PassUsrTyp3Val","true");
		}
		actionprop.put("PassAccSet","true");

		String webClientValue = (String)request.getSession().getAttribute("BULK_PASS_CHANGE");
    	// The marker is removed before it is checked, so it serves a single request; a later
    	// submit without it goes to the else branch, which audits it as forbidden.
    	request.getSession().removeAttribute("BULK_PASS_CHANGE");
    	if(MSPUtil.isValid(webClientValue) && webClientValue.equals("BULK_PASS_CHANGE")){

	        ScheduleUtil util = new ScheduleUtil();

	        ScheduleContext shC = null;

	        try{

	        	// Notification settings are saved before any schedule validation, so they remain
	        	// stored even when the request returns early below.
	        	PMPNotificationUtils.setNotifyAction(groupId,"GROUP_ACCOUNT_DISCOVERY", notifyUser, notifyUserGrps, notifymailid, actionprop);

		        String startMin = request.getParameter("startTimeM");
		        String startHr = request.getParameter("startTimeH");

		        //Creating the ScheduleContext

		        String schName = "Group_"+groupId;
		        String sch_Type = request.getParameter("scheduleType");
		        String once_n = request.getParameter("once_now");
		        String once_later = request.getParameter("once_later");

		        // Only a one-time schedule set for later is compared with the current time. A
		        // start equal to or before now is rejected with a message, though the response
		        // still reports success. Example: now 10:30 and start 10:30 give compareTo 0,
		        // which is rejected.
		        if("Once".equals(sch_Type) && once_later != null && "later".equals(once_later)){
                    String tdate = request.getParameter("onceStartDate");
                    String tTime = startHr+":"+startMin;
                    long milliSecs = util.getTimeInMillis(tdate, tTime);
                    Calendar tNow = Calendar.getInstance();
                    tNow.setTime(new Date());
                    Calendar tLater = Calendar.getInstance();
                    tLater.setTime(new Date(milliSecs));
                    if(tNow.compareTo(tLater) >= 0){
                        message = I18N.getMsg("java.PasswordRotationController.Specified_schedule_time_is_less");
                        return WebViewAPI.sendResponse(request, response, true, message,null);
                    }
  	 	}
                // "Never" only removes an existing schedule and audits that removal; when none
                // exists it reports success without changing anything.
                if("Never".equals(sch_Type)) {
                      message = I18N.getMsg("java.PasswordRotationController.Schedule_updated_successfully");
                      //If the schedule is available, and changed to Never, save audit msg and delete all schedules
                      if(isScheduleAvailable(Long.parseLong(groupId))) {
                          String scheduleName = "Account_Discovery_"+schName;
                          // The instance id and its audit display name are read while the schedule
                          // still exists, before deleteSchedule runs.
                          Long instanceId = ScheduleUtil.getTaskInstanceId(scheduleName);
                          String resAuditName = ViewScheduleDetails.getResAuditSchDisplayName(instanceId);
                          String user = PMPUtils.getUserAuditName(userId);
                          deleteSchedule(groupId);
                          String operationtype = AuditConstants.scheduleDeleted;
                          PersistenceHandler.resourceAudit(resAuditName, I18NUtil.getMsg("java.AddAccountAction.NA"), user, ipAddress, operationtype);
                      }
                      return WebViewAPI.sendResponse(request, response, true, message,null);
                  }
                  
                // Captured before the delete on the next line, since afterwards the lookup would
                // find nothing; it decides between modified and created for the audit.
                boolean isSchAvailable = isScheduleAvailable(Long.parseLong(groupId));
		        deleteSchedule(groupId);
				
				// once_now "now" uses the no-argument context; every other case builds the timing
				// from the request parameters.
				if(once_n != null && once_n.equals("now")) {
	            	shC = util.constructScheduleContext();
			}
			else
	            	shC = util.constructScheduleContext(request);
                	
		        // The final name is Account_Discovery_Group_<groupId>, for example
		        // Account_Discovery_Group_42, which is exactly what deleteSchedule and
		        // isScheduleAvailable look up.
		        schName = "Account_Discovery_"+schName; 	
		        shC.setScheduleName(schName);
		        shC.setWorkFlowName("GroupAccountDiscovery");

		        util.setScheduleContext(shC);

		        //Constructing the value for schedule task inputs

		        //Creating a Data Input for the Schedule

		        DataObject taskInput = util.getGroupDiscoveryTaskInput(new Long(groupId),shC.getScheduleType(),isPasswdReset);

		        //Starting the Scheduler

		        util.startSchedule(taskInput);
	
				// The instance id is looked up by name, so this must follow startSchedule.
				Long instanceId = ScheduleUtil.getTaskInstanceId(schName);
				
				/* adding schedule and user mapping details */
				AuditUtils.addScheduleUserMapping(instanceId, userId, schName);
				String groupName= PMPUtils.getGroupName(Long.parseLong(groupId));
				String msg= "jsp.ViewScheduleDetails.Account_Discovery_for";
				// For the group named "Default Group", the owner's audit name is appended, giving
				// for example "Default Group (owner)" in the schedule display name.
				if(groupName.equals("Default Group"))
		         {
		           Long ownerId = PMPUtils.getGroupOwnerID(Long.parseLong(groupId));
		           String ownerName = PMPUtils.getUserAuditName(ownerId);
		           groupName=groupName+" ("+ownerName+")";
		          }
				ViewScheduleDetails.addScheduleDisplayName(instanceId,msg,104,true,groupName,true);  
		        String resAudName = ViewScheduleDetails.getResAuditSchDisplayName(instanceId);
		        String operationtype = isSchAvailable? AuditConstants.scheduleModified : AuditConstants.scheduleCreated;
		        PersistenceHandler.resourceAudit(resAudName, I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, operationtype);
		     }
		     catch(Exception ex){
		         // On any failure, a generic schedule error message replaces the text and
		         // deleteSchedule removes the group's schedule if one exists. The final response
		         // still reports success.
		         ex.printStackTrace();
		         message = I18N.getMsg("java.ScheduleReport.Schedule_date_is_not_specified");
		         deleteSchedule(groupId);
		     }
   }
   else{
    		// Reached when the session marker is missing or holds another value: the attempt is
    		// audited as access forbidden and a failed response is returned.
    		PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.accessForbidden,I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
    		log.log(Level.SEVERE,"Access to the resource group account discovery has been forbidden");
    		return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.AccessControlAction.You_are_not_allowed_to_access"), null);
	  }
	return WebViewAPI.sendResponse(request, response, true, message, null);
}

/**
 * Removes the group's discovery schedule if one exists. It finds the Schedule row by name, then
 * the Task_Input row for its SCHEDULE_ID, and deletes by that row's INSTANCE_ID. It does nothing
 * when no schedule has that name. groupId must be numeric, or new Long throws.
 */
public void deleteSchedule(String groupId) throws Exception {
  if(isScheduleAvailable(new Long(groupId))){
      DataObject dataObj = PersistenceHandler.getObjects("Schedule","SCHEDULE_NAME","Account_Discovery_"+"Group_"+groupId);
      if(dataObj.containsTable("Schedule")){
          Row row = dataObj.getFirstRow("Schedule");
          Long schId = (Long)row.get("SCHEDULE_ID");
          dataObj = PersistenceHandler.getObjects("Task_Input","SCHEDULE_ID",schId);
          row = dataObj.getFirstRow("Task_Input");
          Long instanceId = (Long)row.get("INSTANCE_ID");
          ScheduleUtil sutil = new ScheduleUtil();
          sutil.deleteSchedule(instanceId.toString());
      }
  }
}
/**
 * Returns true when the Schedule lookup by the name Account_Discovery_Group_<groupId> yields a
 * Schedule table. processEvent uses it to choose the audit type, and deleteSchedule uses it to
 * guard deletion.
 */
public static boolean isScheduleAvailable(Long groupId) throws Exception {

boolean isScheduleAvailable = false;

	String schName = "Account_Discovery_"+"Group_"+groupId;

	DataObject schObj = PersistenceHandler.getObjects("Schedule","SCHEDULE_NAME",schName);
	if(schObj.containsTable("Schedule")) {
			isScheduleAvailable = true;
        }
	return isScheduleAvailable;
}
}
