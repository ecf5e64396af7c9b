/*
 * Saves the task audit configuration posted from a view. It reads the audit, notification, purge
 * and digest parameters from the request. It stores the notification targets and audit settings
 * through PMPNotificationUtils and AuditUtils. It then rebuilds the task audit purge schedule from
 * a cleaned-up purge interval, writes a user audit entry describing the purge setting, stores the
 * digest flag and sends a success response.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ScheduleContext;
import com.adventnet.passtrix.ViewScheduleDetails;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.persistence.DataObject;

import java.util.Properties;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class TaskAuditConfiguration extends DefaultViewController implements WebConstants
{
	private static Logger log = Logger.getLogger(TaskAuditConfiguration.class.getName());

	@Override
	public ActionForward processEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception 
	{
		String auditType = "TaskAudit";
		String[] audit = AuthorizationUtil.getParameterValues(request,"TASK_AUDIT");
		String[] notify = AuthorizationUtil.getParameterValues(request,"TASK_AUDIT_NOTIFY");
		String[] syslogNotify = AuthorizationUtil.getParameterValues(request,"TASK_AUDIT_SYSLOG");
		String[] snmptrapNotify = AuthorizationUtil.getParameterValues(request,"TASK_AUDIT_SNMPTRAP");
		String[] notifyUser = AuthorizationUtil.getParameterValues(request, "ShaNotifiedUser");
		String[] notifyUserGrps = AuthorizationUtil.getParameterValues(request, "ShaNotifiedUserGrp");
		String[] notifymailid = AuthorizationUtil.getParameterValues(request, "shamailid");

		String purgeAudit = request.getParameter("purge_audit");
		String notifyAdmin = request.getParameter("notify_admin");
		String notifyAuditors = request.getParameter("notify_auditors");
		String notifyAudit = request.getParameter("notifyAudit");
		String digestAudit = request.getParameter("digestAudit");

		String loginUser  = request.getUserPrincipal().getName();
		Long loginUserId = PersistenceHandler.getUserId(request);
		String ipAddress  = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
		viewCtx.getModel().getViewName();

		boolean isNotifyAdmin = false;
		boolean isNotifyAuditors = false;

		ScheduleUtil scheduleUtil = null;
		ScheduleContext scheduleContext = null;
		String scheduleName =  "Task_Audit_Purge";
		String digestScheduleName =  "TASK_AUDIT_DIGEST";
		// With MSP enabled, the org id is appended so each org gets its own schedule; for org id
		// "7" the purge schedule becomes "Task_Audit_Purge_7".
		if(MSPUtil.isMSPEnabled)
		{
			String orgId = MSPUtil.getOrgIdFromThreadLocal();
			scheduleName +="_"+orgId;
			digestScheduleName +="_"+orgId;
		}

		// Only the exact values "administrators" and "auditors" turn these flags on; a missing or
		// different parameter leaves them false.
		if(notifyAdmin != null && notifyAdmin.equals("administrators"))
		{
			isNotifyAdmin = true;
		}

		if(notifyAuditors != null && notifyAuditors.equals("auditors"))
		{
			isNotifyAuditors = true;
		}
		Properties actionprop = new Properties();
		// Each flag is stored only when its request value matches exactly. Because notifybutton
		// carries one value, at most one of PassUsrTyp1Val and PassUsrTyp2Val is set.
		String parameterValue =request.getParameter("PassShaOwnTy3");
		if(parameterValue !=null && parameterValue.equals("choose")){
			actionprop.put("PassAccTyp3Val","true");
		}
		parameterValue =request.getParameter("notifybutton");
		if(parameterValue !=null && parameterValue.equals("notifyuser")){
			actionprop.put("PassUsrTyp1Val","true");
		}
		if(parameterValue !=null && parameterValue.equals("notifyusergroup")){
			actionprop.put("PassUsrTyp2Val","true");
		}
		parameterValue =request.getParameter("shaemailbutton");
		if(parameterValue !=null && parameterValue.equals("shaemailid")){
			actionprop.put("PassUsrTyp3Val","true");
		}

		// PassAccSet is always present, whatever the request held.
		actionprop.put("PassAccSet","true");
		// The user, group and mail id arrays are passed as read and may be null when the form sent
		// none.
		PMPNotificationUtils.setNotifyAction("1","TASK_AUDIT",notifyUser,notifyUserGrps,notifymailid,actionprop);
		// The configuration change is recorded with the same arrays before updateAuditConf stores
		// them.
		AuditUtils.auditConfigChanges(auditType, audit, notify, snmptrapNotify, syslogNotify, loginUser, ipAddress);
		AuditUtils.updateAuditConf(audit, notify, auditType, isNotifyAdmin, isNotifyAuditors, syslogNotify, snmptrapNotify);
		// Only the exact string "true" enables notification; a missing or other value stores
		// "false".
		if(notifyAudit != null && notifyAudit.equals("true"))
		{
			AuditUtils.setAuditNotify(auditType, "true");
		}
		else
		{
			AuditUtils.setAuditNotify(auditType, "false");
		}

		// A blank purge value means purging is off and becomes "-1".
		if(purgeAudit !=  null && purgeAudit.trim().equals(""))
	    {
			purgeAudit = "-1";
		}

		//If purge schedule is String zero '0' then we are marking it as -1
		if(purgeAudit !=null && purgeAudit.equals("0"))
		{
			purgeAudit = "-1";
		}	
        // Any value the digit pattern rejects, such as "abc", also becomes "-1"; "30" passes
        // unchanged. A null value skips every rule and reaches setAuditPurge as null.
        if(purgeAudit!=null && !ClientUtil.validateInput("[0-9]+", purgeAudit))
        {
            purgeAudit = "-1";
        }
		AuditUtils.setAuditPurge(auditType, purgeAudit);
		// The existing schedule is always removed first. A new interval therefore replaces it, and
		// turning purging off leaves no schedule running.
		ScheduleUtil.deletePrevSchedule(scheduleName);
		// Both null and "-1" mean no purge: only a "not purged" user audit entry is written and no
		// schedule is created.
		if(purgeAudit == null || purgeAudit.equals("-1"))
		{
            // previous schedule was already deleted above
			PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.auditConfigurationModified, I18N.getMsg("java.PciReportUtil.Task_audit_record_is_not")); 
		}	
		else
		{
			scheduleUtil = new ScheduleUtil();
			// The schedule context is built from the "Audit_Purge" system template and given the
			// org-suffixed name, so a later save can find and delete it.
			scheduleContext = scheduleUtil.constructSystemScheduleContext("Audit_Purge");
			scheduleContext.setScheduleName(scheduleName);
			scheduleContext.setWorkFlowName("Task_Audit_Purge");
			scheduleUtil.setScheduleContext(scheduleContext);
			DataObject taskDo = scheduleUtil.getAuditTask();
			scheduleUtil.startSchedule(taskDo);
			// The started task's instance id ties the schedule to the saving user and to its
			// display name.
			Long instanceId = AuditUtils.getInstanceId(taskDo);
			AuditUtils.addScheduleUserMapping(instanceId,loginUserId,scheduleName);
            String msg = "java.AuditUtils.Task_Audit_Purge_Schedule";
            ViewScheduleDetails.addScheduleDisplayName(instanceId,msg,202, true);
            // The audit text includes the interval, so a purgeAudit of "30" is written into the
            // "purged every" message.
            PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.auditConfigurationModified, I18N.getMsg("Task")+ " "+I18N.getMsg("java.PMPReportUtils.Audit_record_is_purged_every",new Object[]{purgeAudit}));
		}

		// As with notification, only the exact "true" turns on the digest.
		String digestAuditFlag = (digestAudit !=  null && digestAudit.equals("true")) ? "true" : "false";
		AuditUtils.setAuditDigest(auditType, digestAuditFlag);

		// The success response is sent on every path that reaches here; any exception from the
		// calls above propagates instead.
		return WebViewAPI.sendResponse(request, response, true,I18N.getMsg("java.TaskAuditConfiguration.Task_audit_configuration_saved_successfully"), null);
	}
}
