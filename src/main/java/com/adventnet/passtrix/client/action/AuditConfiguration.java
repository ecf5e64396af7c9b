/*
 * Saves the audit configuration for resource, user or task audits, choosing the type from the view
 * name. It stores which actions are audited, the mail, syslog, SNMP trap and purge selections, the
 * recipients and button flags for notifications, the notify and digest flags, the date format and
 * the purge period. The notification action is written first, then the configuration change is
 * audited and the configuration is updated. The flags and the purge period follow, and a purge
 * schedule is created only when a positive period is given. createPurgeSchedule creates the shared
 * schedule only if it is absent, and it writes a user audit entry on every call.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ScheduleContext;
import com.adventnet.passtrix.ViewScheduleDetails;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.persistence.DataObject;
import com.zoho.mickeyclient.action.ActionForward;

import java.util.Properties;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AuditConfiguration extends DefaultViewController implements WebConstants { 
	private static Logger log = Logger.getLogger(AuditConfiguration.class.getName());

	@Override
	public ActionForward processViewEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception
	{
		// The view name is the only selector; an unrecognised view leaves the type, action type,
		// message key and every selection array null.
		String viewName = viewCtx.getModel().getViewName();
		String auditType = null;
		// All three audit types use this one schedule name, so whether a schedule already exists
		// is checked against this shared name.
		String scheduleName="Audit_Purge";
		String actionType = null;
		String successI18NKey = null;
		String audit [] = null;
		String notify [] = null;
		String syslogNotify [] = null;
		String snmptrapNotify [] = null;
		String purge [] = null;
		if ("ResourceAuditConf".equals(viewName)){
			auditType = AuditConstants.AuditType.ResourceAudit.value;
			actionType = "RESOURCE_AUDIT";
			successI18NKey = "java.ResourceAuditConfiguration.Resource_audit_configuration_saved_successfully";
			audit = AuthorizationUtil.getParameterValues(request, "RESOURCE_AUDIT");
		    notify = AuthorizationUtil.getParameterValues(request, "RESOURCE_AUDIT_NOTIFY");
			syslogNotify = AuthorizationUtil.getParameterValues(request, "RESOURCE_AUDIT_SYSLOG");
			snmptrapNotify = AuthorizationUtil.getParameterValues(request, "RESOURCE_AUDIT_SNMPTRAP");
			purge = AuthorizationUtil.getParameterValues(request, "RESOURCE_AUDIT_PURGE");
		}
		else if("UserAuditConf".equals(viewName))  {
			auditType = AuditConstants.AuditType.UserAudit.value;
			actionType = "USER_AUDIT";
			successI18NKey = "java.UserAuditConfiguration.User_audit_configuration_saved_successfully";
			audit = AuthorizationUtil.getParameterValues(request, "USER_AUDIT");
		    notify = AuthorizationUtil.getParameterValues(request, "USER_AUDIT_NOTIFY");
			syslogNotify = AuthorizationUtil.getParameterValues(request, "USER_AUDIT_SYSLOG");
			snmptrapNotify = AuthorizationUtil.getParameterValues(request, "USER_AUDIT_SNMPTRAP");
			purge = AuthorizationUtil.getParameterValues(request, "USER_AUDIT_PURGE");
		}
		else if("TaskAuditConf".equals(viewName)) {
			auditType = AuditConstants.AuditType.TaskAudit.value;
			actionType = "TASK_AUDIT";
			successI18NKey = "java.TaskAuditConfiguration.Task_audit_configuration_saved_successfully";
			audit = AuthorizationUtil.getParameterValues(request, "TASK_AUDIT");
		    notify = AuthorizationUtil.getParameterValues(request, "TASK_AUDIT_NOTIFY");
			syslogNotify = AuthorizationUtil.getParameterValues(request, "TASK_AUDIT_SYSLOG");
			snmptrapNotify = AuthorizationUtil.getParameterValues(request, "TASK_AUDIT_SNMPTRAP");
			purge = AuthorizationUtil.getParameterValues(request, "TASK_AUDIT_PURGE");
		}
		// By default the recipients are the ones submitted; in the selection view they are rebuilt
		// from add and remove lists instead.
		String notifyUser[] =AuthorizationUtil.getParameterValues(request, "ShaNotifiedUser");
		String notifyUserGrps[]=AuthorizationUtil.getParameterValues(request, "ShaNotifiedUserGrp");
		String notifymailid[]=AuthorizationUtil.getParameterValues(request, "shamailid");
		String purgeAudit = request.getParameter("purge_audit");
        String notifyAdmin = request.getParameter("notify_admin");
        String notifyAuditors = request.getParameter("notify_auditors");
        String notifyAudit = request.getParameter("notifyAudit");
        String digestAudit = request.getParameter("digestAudit");
        String dateformat = request.getParameter("dateformat");
        String loginUser=request.getUserPrincipal().getName();
        Long loginUserId = PersistenceHandler.getUserId(request);
        String ipAddress = ClientUtil.getRemoteHost(request);
        Properties actionprop=new Properties();
        String selUsersGrpview=request.getParameter("selUsersGrpview");
        if ("true".equals(selUsersGrpview)) {
        	String addUser[]=AuthorizationUtil.getParameterValues(request, "addUser");
        	String remUser[]=AuthorizationUtil.getParameterValues(request, "remUser");
        	// The stored recipient lists for actionType are adjusted by the added and removed
        	// entries. The same two variables are then reused for groups.
        	notifyUser = PMPNotificationUtils.getupatednotifiedUsers(actionType,"1",addUser,remUser);
        	addUser=AuthorizationUtil.getParameterValues(request, "addGrp");
    		remUser=AuthorizationUtil.getParameterValues(request, "remGrp");
    		notifyUserGrps = PMPNotificationUtils.getupatednotifiedGroup(actionType,"1",addUser,remUser);
        }
        // The final false argument stores the date format; the same setter is called later with
        // true to store the purge period.
        AuditUtils.setAuditPurgeDateFormat(auditType, dateformat, false);
        boolean isNotifyAdmin = false;
        boolean isNotifyAuditors = false;
        if ("administrators".equals(notifyAdmin)) {
                isNotifyAdmin = true;
        }
        if ("auditors".equals(notifyAuditors)) {
                isNotifyAuditors = true;
        }
        // The single button variable is reused for several request parameters, and each check only
        // adds a flag to actionprop.
        String button=request.getParameter("PassShaOwnTy3");
		if("choose".equals(button))
			actionprop.put("PassAccTyp3Val","true");
        // Which parameter signals "notify users" depends on whether the selection view submitted
        // the form.
        if ("true".equals(selUsersGrpview)) {
        	button=request.getParameter("notifyuser");
        }
        else {
        	button=request.getParameter("notifybutton");
        }
		if("notifyuser".equals(button)) {
			actionprop.put("PassUsrTyp1Val","true");
			// In the selection view, choosing users or groups also sets PassAccTyp3Val, as
			// choosing "choose" does.
			if ("true".equals(selUsersGrpview)) {
				actionprop.put("PassAccTyp3Val","true");
			}
		}
		if ("true".equals(selUsersGrpview)) {
			button=request.getParameter("notifyusergroup");
        }
        if("notifyusergroup".equals(button)) {
			actionprop.put("PassUsrTyp2Val","true");	
			if ("true".equals(selUsersGrpview)) {
				actionprop.put("PassAccTyp3Val","true");
			}
        }
		button=request.getParameter("shaemailbutton");
		if("shaemailid".equals(button)) {
			actionprop.put("PassUsrTyp3Val","true");
		}
		// PassAccSet is set on every save, whatever buttons were submitted.
		actionprop.put("PassAccSet","true");
		PMPNotificationUtils.setNotifyAction("1",actionType,notifyUser, notifyUserGrps, notifymailid,actionprop,ipAddress);
		// This runs before updateAuditConf, so the stored configuration still holds the earlier
		// values when the change is audited.
		AuditUtils.auditConfigChanges(auditType, audit, notify, snmptrapNotify, syslogNotify, purge, loginUser, ipAddress);
		AuditUtils.updateAuditConf(audit, notify, auditType, isNotifyAdmin, isNotifyAuditors, syslogNotify, snmptrapNotify, purge);
        // parseBoolean makes a missing value or anything other than "true" (in any case) turn
        // notification off.
        if(Boolean.parseBoolean(notifyAudit)) {	    
		    AuditUtils.setAuditNotify(auditType, "true");
        	}
        else {
        	AuditUtils.setAuditNotify(auditType, "false");
        }
		
		// Missing, non-numeric or non-positive purge periods disable purging
		if (purgeAudit == null || purgeAudit.trim().isEmpty() || !ClientUtil.validateInput("[0-9]+", purgeAudit) || Long.parseLong(purgeAudit) <= 0) {
			purgeAudit="-1";
        }
		// "-1" is stored too, so turning purging off overwrites any earlier period; this method
		// removes no schedule.
		AuditUtils.setAuditPurgeDateFormat(auditType, purgeAudit, true);
		
		// A schedule is created only for a positive purge period.
		if (!"-1".equals(purgeAudit)) {
			createPurgeSchedule(auditType, scheduleName, purgeAudit, loginUserId, loginUser, ipAddress);
		}
	 	// The digest flag is normalised to exactly "true" or "false" before it is stored.
	 	String digestAuditFlag=Boolean.parseBoolean(digestAudit)?"true":"false";
	 	AuditUtils.setAuditDigest(auditType,digestAuditFlag);
		// The response always reports success with the message key for the chosen view type.
		return WebViewAPI.sendResponse(request,response,true,I18NUserUtil.getMsg(successI18NKey),null); 
	}

	/**
	 * Chooses a schedule display message key and a localised type phrase for the audit type; for
	 * any other type both stay null. It then creates the schedule if it is missing and always
	 * records the change in the user audit.
	 */
	private static void createPurgeSchedule(String auditType, String scheduleName, String purgeAudit, Long loginUserId, String loginUser, String ipAddress) throws Exception{
		String workFlowName=scheduleName;		
		String msg=null;
		String auditPhrase=null;
		int scheduleListConstantValue=1001;
		if (auditType.equals(AuditConstants.AuditType.ResourceAudit.value)) {
			msg="java.AuditUtils.Resource_Audit_Purge_Schedule";
			auditPhrase = I18NUserUtil.getMsg("Resource");
		}
		else if (auditType.equals(AuditConstants.AuditType.UserAudit.value)) {
			msg="java.AuditUtils.User_Audit_Purge_Schedule";
			auditPhrase = I18NUserUtil.getMsg("User");
		}
		else if (auditType.equals(AuditConstants.AuditType.TaskAudit.value)) {
                        msg="java.AuditUtils.Task_Audit_Purge_Schedule";
			auditPhrase = I18NUserUtil.getMsg("Task");
		}
		
		// The context must be set on scheduleUtil before getAuditTask, and the task must be
		// started before its instance id is read. That id links the schedule to the logged-in user
		// and to its display name.
		if(!ScheduleUtil.isScheduleAvailable(scheduleName)) {
			ScheduleUtil scheduleUtil=new ScheduleUtil();
			ScheduleContext scheduleContext = scheduleUtil.constructSystemScheduleContext(scheduleName);
			scheduleContext.setScheduleName(scheduleName);
			scheduleContext.setWorkFlowName(workFlowName);
			scheduleUtil.setScheduleContext(scheduleContext);
			DataObject taskDo = scheduleUtil.getAuditTask();
			scheduleUtil.startSchedule(taskDo);
			Long instanceId = AuditUtils.getInstanceId(taskDo);
			AuditUtils.addScheduleUserMapping(instanceId,loginUserId,scheduleName);
		 	ViewScheduleDetails.addScheduleDisplayName(instanceId,msg,scheduleListConstantValue,true);
		}
		// This entry is written even when the schedule already exists, and it records the purge
		// period and the type phrase.
		PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.auditConfigurationModified, I18NUserUtil.getMsg("java.PMPReportUtils.Audit_record_is_purged_every",purgeAudit,auditPhrase));
	}

}
