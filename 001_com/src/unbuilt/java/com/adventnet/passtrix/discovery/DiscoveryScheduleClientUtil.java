/*
 * Turns discovery-schedule form submissions into stored scheduled tasks.
 * addDiscoveryScheduleDetails creates the discovery task and its import criteria, then returns the
 * task id. createSchedule builds a schedule context from the same request and starts it under a
 * name derived from the discovery type. It then maps the schedule to the user, gives it a display
 * name and audits it. updateScheduleDetails edits an existing schedule by deleting its instance
 * and calling createSchedule again with isScheduleEdit true, then rewrites criteria and
 * notification settings keyed by the task id.
 */
package com.adventnet.passtrix.discovery;

import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ScheduleContext;
import com.adventnet.passtrix.ViewScheduleDetails;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.security.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class DiscoveryScheduleClientUtil {
	private static Logger logger = Logger.getLogger(DiscoveryScheduleClientUtil.class.getName());
	
	/**
	 * Returns {result, message}, where result is "success" only when every step through the audit
	 * completes and message stays empty on success. For discoveryType 3, schName "lab" and
	 * schTaskId 12, the stored name is "VMWARE_DISCOVERY_(lab)_12". A type other than 2, 3 or 4
	 * leaves the prefix empty, so the name is just "12".
	 */
	public static String [] createSchedule(HttpServletRequest request,Long schTaskId,String user,String schName,boolean isScheduleEdit, int discoveryType) throws Exception{
		Long userId = PersistenceHandler.getUserId(user);
        String ipAddress = ClientUtil.getRemoteHost(request);
        ScheduleUtil util = new ScheduleUtil();
        ScheduleContext shC = null;
        String savedSchName = "";
        if(discoveryType == 4) {
	        savedSchName = "LINUX_DISCOVERY_("+schName+")_";
        }
        else if(discoveryType ==3) {
        	savedSchName = "VMWARE_DISCOVERY_("+schName+")_";
        }
        else if(discoveryType ==2) {
        	savedSchName= "SNMP_DISCOVERY_("+schName+")_";
        }
        savedSchName = savedSchName+schTaskId;
        
        String message = "";
        String result = "";

        try {
			String startMin = request.getParameter("startTimeM");
            String startHr = request.getParameter("startTimeH");
            String sch_Type = request.getParameter("scheduleType");
            // A one-time schedule must lie strictly in the future. A start equal to or earlier
            // than the current time returns failure before anything is created or audited.
            if ("Once".equals(sch_Type)) {
                String tdate = request.getParameter("onceStartDate");
                String tTime = startHr + ":" + startMin;
                long milliSecs = util.getTimeInMillis(tdate, tTime);
                Calendar tNow = Calendar.getInstance();
                tNow.setTime(new Date());
                Calendar tLater = Calendar.getInstance();
                tLater.setTime(new Date(milliSecs));
                if (tNow.compareTo(tLater) >= 0) {
                    message = I18NUserUtil.getMsg("java.PasswordRotationController.Specified_schedule_time_is_less");				
                    return new String[]{"failure", message};
                }
            }                     
			// Name and workflow are set on the context before it is handed to the util, and
			// getTaskInstanceId below looks the started schedule up by this same savedSchName.
			shC = util.constructScheduleContext(request);
			shC.setScheduleName(savedSchName);
			shC.setWorkFlowName("ScheduleAccountDiscovery");
			util.setScheduleContext(shC);
			DataObject tempDO = util.getScheduleDiscoveryTaskInput(schTaskId, shC.getScheduleType());
			util.startSchedule(tempDO);
			// The instance id links the schedule to its creator, its display name and its audit
			// entry.
			Long instanceId = ScheduleUtil.getTaskInstanceId(savedSchName);
            AuditUtils.addScheduleUserMapping(instanceId, userId, savedSchName);
            
            String dispSchName = "";
            if(discoveryType == 4) {
    	        dispSchName = "Linux Discovery ("+schName+")";
            }
            else if(discoveryType ==3) {
            	dispSchName = "VMware Discovery ("+schName+")";
            }
            else if(discoveryType ==2) {
            	dispSchName= "SNMP Discovery ("+schName+")";
            }
            // 107 is the module id under which discovery schedules are listed
            ViewScheduleDetails.addScheduleDisplayName(instanceId,dispSchName, 107,true);
            String resAudName = ViewScheduleDetails.getResAuditSchDisplayName(instanceId);
            // Create and edit share one audit path; only the operation type differs.
            String operationtype = isScheduleEdit?AuditConstants.userscheduleModified:AuditConstants.userscheduleCreated; 
            PersistenceHandler.resourceAudit(resAudName, I18NUtil.getMsg("java.AddAccountAction.NA"), user, ipAddress ,operationtype , operationtype );
            result = "success";
		}
		catch(Exception ex) {
			// Any failure after validation, including in startSchedule or the audit calls, is
			// returned as a failure result. The discovery schedule is then deleted by the
			// user-facing schName, not by savedSchName.
			logger.log(Level.SEVERE,ex.getMessage(),ex);
			message =  I18NUserUtil.getMsg("java.ScheduleReport.Schedule_date_is_not_specified");
			result = "fialure";
			DiscoveryScheduleUtils.deleteDiscoverySchedule(schName);
		}
		return new String[]{result,message};
	}
	
	/**
	 * Edits a schedule by replacing it, so the old instance is already deleted when createSchedule
	 * runs, even if that call fails. Only the result string of createSchedule is returned, and the
	 * criteria and notification settings below are saved whatever that result is.
	 */
	public static String updateScheduleDetails(HttpServletRequest request)throws Exception {
		Long instanceId = Long.parseLong(request.getParameter("instanceId"));
		Long schTaskId = DiscoveryScheduleUtils.getResourceTaskID(instanceId);
		String userName = request.getUserPrincipal().getName();
		HashMap schDetails = DiscoveryScheduleUtils.getScheduleDetails(schTaskId);
		String schName = (String)schDetails.get("SCHEDULE_NAME");
		// Name and discovery type come from the stored task, not the request, so an edit keeps the
		// original naming prefix.
		int discoveryType = (Integer)schDetails.get("DISCOVERY_TYPE");
		ScheduleUtil sutil = new ScheduleUtil();
		sutil.deleteSchedule(instanceId.toString());
		String [] msg = createSchedule(request, schTaskId, userName, schName, true,discoveryType);
		String criteriaChoice = request.getParameter("criteriaChoice");
		String[] criteria = null;
		// A null criteriaChoice passes both tests, the same as "and" or "or".
		if(!"".equals(criteriaChoice) && !"all".equals(criteriaChoice)){
		    criteria = AuthorizationUtil.getParameterValues(request,"criteria");
		}
		if(!"".equals(criteriaChoice)){
			DiscoveryScheduleUtils.setScheduleCriteriaChoice(schTaskId,criteriaChoice);
			// For choices other than "all", old criteria rows are deleted before the new set is
			// written, so criteria are replaced rather than appended.
			if(!"all".equals(criteriaChoice)){
			    DiscoveryScheduleUtils.deleteScheduleCriteria(schTaskId);
			    DiscoveryScheduleUtils.setScheduleCriteria(schTaskId,criteria);	
			}
		}
		Properties scheduleActionprop = new Properties();
		String[] scheduleNotifymailid = null;
		String[] scheduleAdministartors = null;
		
		// When checked, every user holding the Discovery feature role is notified, taking the
		// first element of each role-map value.
		String paramValue = request.getParameter("SchPassShaOwnTy1");
		if (paramValue != null && "on".equals(paramValue)) {
			scheduleActionprop.put("PassAccTyp4Val", "true");
			Map<Long,String[]> TAusers = PMPUserUtil.getUsersWithRole(Roles.FeatureRole.get("Discovery").roleName,MSPUtil.isMSPEnabled);
			scheduleAdministartors = new String[TAusers.size()];
			int index = 0;
			for(String[] userNames : TAusers.values()) {
				scheduleAdministartors[index++] = userNames[0];
			}
		}
		else
			scheduleActionprop.put("PassAccTyp4Val", "false");
		
		// Explicit addresses are read only when the email checkbox is on; otherwise null is
		// passed.
		paramValue = request.getParameter("SchShaemailbutton");
		if (paramValue != null && "on".equals(paramValue)) {
			scheduleNotifymailid = AuthorizationUtil.getParameterValues(request,"SchShamailId");
			scheduleActionprop.put("PassUsrTyp3Val", "true");
		}
		else
			scheduleActionprop.put("PassUsrTyp3Val", "false");
		
		scheduleActionprop.put("PassAccSet", "true");
		// Settings are keyed by the task id as a string, which stays the same while the schedule
		// instance is deleted and recreated above.
		PMPNotificationUtils.setNotifyAction(""+ schTaskId, "SCHEDULED_RESOURCE_DISCOVERY", scheduleAdministartors, null, scheduleNotifymailid, scheduleActionprop);
		return msg[0];
	}
	/**
	 * Creates the discovery task for a new schedule and returns the id given back by
	 * addDiscoveryDetailsInSchResDiscoveryTask. That id is what createSchedule later takes.
	 * criteriaChoice maps to importCondition as "all" to 1, "and" to 2, "or" to 3, and anything
	 * else to 0.
	 */
	public static Long addDiscoveryScheduleDetails(HttpServletRequest request) throws Exception {
		String user = request.getUserPrincipal().getName();
        String ipAddress = ClientUtil.getRemoteHost(request);
        String criteriaChoice = request.getParameter("criteriaChoice");
        String[] criteria = null;
        if(!"".equals(criteriaChoice) && !"all".equals(criteriaChoice)){
	         criteria = AuthorizationUtil.getParameterValues(request,"criteria");
	    }
        DiscoveryTaskDetails taskDetails = new DiscoveryTaskDetails();
        // The 0 here is not the task id callers use; they use the value returned by the add call
        // below.
        taskDetails.taskId = 0;
        taskDetails.user = user;
        taskDetails.ipAddress = ipAddress;
        taskDetails.discoverymode = 0;
        int importCondition = 0;
        if("all".equals(criteriaChoice))
        	importCondition = 1;
        else if("and".equals(criteriaChoice))
        	importCondition = 2;
        else if("or".equals(criteriaChoice))
        	importCondition = 3;
        Long schTaskId = DiscoveryScheduleUtils.addDiscoveryDetailsInSchResDiscoveryTask(taskDetails,null,importCondition,"");
        // Criteria are stored only for a choice that is neither empty nor "all", matching the read
        // above.
        if(!"".equals(criteriaChoice) && !"all".equals(criteriaChoice)){
        	DiscoveryScheduleUtils.setScheduleCriteria(schTaskId, criteria);        		
        }
		return schTaskId;
	}
}
