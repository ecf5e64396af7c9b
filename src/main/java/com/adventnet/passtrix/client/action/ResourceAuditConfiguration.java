/*
 * Saves the resource audit settings submitted from the configuration page. The posted choices are
 * turned into notification targets and audit and notification flags. A purge interval is stored,
 * and a digest flag is set last. The change is recorded in the audit log before the settings are
 * written. Any existing purge schedule is always removed first. A new one is started and mapped to
 * the saving user only when a valid interval remains, and the request ends with a success
 * response.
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

public class ResourceAuditConfiguration extends DefaultViewController implements WebConstants{

    private static Logger log = Logger.getLogger(ResourceAuditConfiguration.class.getName());

    public ActionForward processEvent(ViewContext viewCtx,HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception{

        String auditType = "ResourceAudit";
        // These fields can carry several selected values, so they are read as arrays rather than
        // single parameters.
        String[] audit = AuthorizationUtil.getParameterValues(request,"RESOURCE_AUDIT");
        String[] notify = AuthorizationUtil.getParameterValues(request,"RESOURCE_AUDIT_NOTIFY");
        String[] syslogNotify = AuthorizationUtil.getParameterValues(request,"RESOURCE_AUDIT_SYSLOG");
        String[] snmptrapNotify= AuthorizationUtil.getParameterValues(request,"RESOURCE_AUDIT_SNMPTRAP");
        String[] notifyUser = AuthorizationUtil.getParameterValues(request,"ShaNotifiedUser");
        String[] notifyUserGrps = AuthorizationUtil.getParameterValues(request,"ShaNotifiedUserGrp");
        String[] notifymailid = AuthorizationUtil.getParameterValues(request,"shamailid");
        String purgeAudit = request.getParameter("purge_audit");
        String notifyAdmin = request.getParameter("notify_admin");
        String notifyAuditors = request.getParameter("notify_auditors");
        String notifyAudit = request.getParameter("notifyAudit");
        String digestAudit=request.getParameter("digestAudit");
         String loginUser = request.getUserPrincipal().getName();
        // The user id is needed only to map a newly created purge schedule to the user who saved
        // the settings.
        Long loginUserId = PersistenceHandler.getUserId(request); 
        String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
        String viewName = viewCtx.getModel().getViewName();
        boolean isNotifyAdmin = false, isNotifyAuditors = false;
        ScheduleUtil scheduleUtil = null;
        ScheduleContext scheduleContext = null;
        String scheduleName = "Resource_Audit_Purge";
        String digestScheduleName = "RESOURCE_AUDIT_DIGEST";
        // With MSP enabled, the organization id is appended so each organization keeps its own
        // schedules, for example "Resource_Audit_Purge_5" for organization 5.
        if(MSPUtil.isMSPEnabled) {
	    String orgId = MSPUtil.getOrgIdFromThreadLocal();
	    scheduleName += "_"+orgId;
            digestScheduleName += "_"+orgId;
        }
        
        // Only the exact values "administrators" and "auditors" turn these flags on; anything
        // else, including a missing parameter, leaves them false.
        if(notifyAdmin != null && notifyAdmin.equals("administrators")) 
           isNotifyAdmin = true;
        if(notifyAuditors != null && notifyAuditors.equals("auditors"))
           isNotifyAuditors = true;
    
    // Check and set the notification options selected in the UI
       Properties actionprop = new Properties();
       String buttonValue = request.getParameter("PassShaOwnTy3");
       if((buttonValue != null) && (buttonValue.equals("choose"))){
           actionprop.put("PassAccTyp3Val","true");
       }
           buttonValue = request.getParameter("notifybutton");
           if((buttonValue != null) && (buttonValue.equals("notifyuser"))){
               actionprop.put("PassUsrTyp1Val","true");
           }
           if((buttonValue != null) && (buttonValue.equals("notifyusergroup"))){
               actionprop.put("PassUsrTyp2Val","true");
           }
           buttonValue = request.getParameter("shaemailbutton");
           if((buttonValue != null) && (buttonValue.equals("shaemailid"))){
               actionprop.put("PassUsrTyp3Val","true");
           }
           actionprop.put("PassAccSet","true");
    
	    PMPNotificationUtils.setNotifyAction("1","RESOURCE_AUDIT",notifyUser,notifyUserGrps,notifymailid,actionprop);
	
            // The change is logged in the audit trail first, and then the new audit and
            // notification settings are written.
            AuditUtils.auditConfigChanges(auditType, audit, notify, snmptrapNotify, syslogNotify, loginUser, ipAddress);
            AuditUtils.updateAuditConf(audit,notify,auditType,isNotifyAdmin,isNotifyAuditors,syslogNotify,snmptrapNotify);
            
            // Any value other than "true" disables audit notification, including a missing
            // parameter.
            if(notifyAudit!=null && notifyAudit.equals("true")){
                AuditUtils.setAuditNotify(auditType,"true");
            }else{
                AuditUtils.setAuditNotify(auditType,"false");
            }
            // Blank input, "0" and anything the [0-9]+ check rejects all become "-1", which means
            // no purge. For example "30" is kept while " " and "30d" become "-1". A missing
            // parameter stays null.
            if(purgeAudit!=null && purgeAudit.trim().equals("")){
                purgeAudit = "-1";
            }
            if(purgeAudit!=null && purgeAudit.equals("0")){
                purgeAudit = "-1";
            }
            if(purgeAudit!=null &&  !ClientUtil.validateInput("[0-9]+",purgeAudit)){
                purgeAudit = "-1";
            }
	 
            AuditUtils.setAuditPurge(auditType,purgeAudit);
            // The previous schedule is deleted on every save, so saving with no interval turns
            // purging off and saving with one replaces the old schedule instead of adding a
            // second.
            ScheduleUtil.deletePrevSchedule(scheduleName);
            if(purgeAudit!=null && !purgeAudit.equals("-1")) {
                scheduleUtil = new ScheduleUtil();
                // The schedule is built from the Audit_Purge system template and given the
                // organization-specific name and the Resource_Audit_Purge workflow before the task
                // is fetched and started.
                scheduleContext = scheduleUtil.constructSystemScheduleContext("Audit_Purge");
                scheduleContext.setScheduleName(scheduleName);
                scheduleContext.setWorkFlowName("Resource_Audit_Purge");
                scheduleUtil.setScheduleContext(scheduleContext);
                DataObject taskDo = scheduleUtil.getAuditTask();
                scheduleUtil.startSchedule(taskDo);
                // The started task's instance id links the schedule to the saving user and to a
                // display name for schedule listings.
                Long instanceId = AuditUtils.getInstanceId(taskDo);
                AuditUtils.addScheduleUserMapping(instanceId, loginUserId, scheduleName);
                String msg = "java.AuditUtils.Resource_Audit_Purge_Schedule";
                ViewScheduleDetails.addScheduleDisplayName(instanceId, msg, 203, true);
                // The audit entry carries the stored purge value, so it records the interval that
                // was actually saved.
                PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"),loginUser,ipAddress,AuditConstants.auditConfigurationModified,I18N.getMsg("Resource")+" "+I18N.getMsg("java.PMPReportUtils.Audit_record_is_purged_every", new Object[] {purgeAudit}));
            }
            else {
                PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser,ipAddress,AuditConstants.auditConfigurationModified,I18N.getMsg("java.PciReportUtil.Resource_audit_record_is_not"));
            }
            // Like notification, the digest is enabled only for the exact value "true".
            String digestAuditFlag = (digestAudit!=null && digestAudit.equals("true")) ? "true" : "false";
            AuditUtils.setAuditDigest(auditType ,digestAuditFlag);
            return WebViewAPI.sendResponse(request, response, true,I18N.getMsg("java.ResourceAuditConfiguration.Resource_audit_configuration_saved_successfully"),null);
        }
}
