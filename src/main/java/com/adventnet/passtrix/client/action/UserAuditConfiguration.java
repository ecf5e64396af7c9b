/*
 * Saves the user-audit configuration submitted from a settings form and replies with a localized
 * success message. It reads multi-valued selections for audit, email, syslog and SNMP-trap
 * notification, plus the chosen recipients, and passes them to PMPNotificationUtils and
 * AuditUtils. It records the change in the audit trail, then stores the audit configuration,
 * notify flag, purge period and digest flag. Every save runs deletePrevSchedule on the purge
 * schedule name, and a new purge schedule is started only for a positive numeric period. In MSP
 * mode the schedule names carry the current organization id, so each organization keeps its own
 * schedule.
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

/**
 *
 * @description - This action class is for configuring user audit records. 
 * 
 */

public class UserAuditConfiguration extends DefaultViewController implements WebConstants {

    private static Logger log = Logger.getLogger(UserAuditConfiguration.class.getName());

    public UserAuditConfiguration()
    {
    }

    public ActionForward processEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception {

        String auditType = "UserAudit";

        // Each array carries the checkbox selections for one delivery channel, and the same four
        // arrays feed both auditConfigChanges and updateAuditConf.
        String[] audit = AuthorizationUtil.getParameterValues(request, "USER_AUDIT");
        String[] notify = AuthorizationUtil.getParameterValues(request, "USER_AUDIT_NOTIFY");
        String[] syslogNotify = AuthorizationUtil.getParameterValues(request, "USER_AUDIT_SYSLOG");
        String[] snmptrapNotify = AuthorizationUtil.getParameterValues(request, "USER_AUDIT_SNMPTRAP");

        String[] notifyUser = AuthorizationUtil.getParameterValues(request, "ShaNotifiedUser");
        String[] notifyUserGrps = AuthorizationUtil.getParameterValues(request, "ShaNotifiedUserGrp");
        String[] notifymailid = AuthorizationUtil.getParameterValues(request, "shamailid");

        String purgeAudit = request.getParameter("purge_audit");

        String notifyAdmin = request.getParameter("notify_admin");
        String notifyAuditors = request.getParameter("notify_auditors");

        String notifyAudit = request.getParameter("notifyAudit");

        String digestAudit = request.getParameter("digestAudit");

        // loginUser and ipAddress identify the actor in every audit entry written below, and
        // loginUserId links a new purge schedule to this user.
        String loginUser = request.getUserPrincipal().getName();
        Long loginUserId = PersistenceHandler.getUserId(request);
        String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);

        String scheduleName = "User_Audit_Purge";
        String digestScheduleName = "USER_AUDIT_DIGEST";

        // For example, org id 5 turns the names into "User_Audit_Purge_5" and
        // "USER_AUDIT_DIGEST_5".
        if(MSPUtil.isMSPEnabled){
            String orgId = MSPUtil.getOrgIdFromThreadLocal();
            scheduleName += "_"+orgId;
            digestScheduleName += "_"+orgId;
        }

        viewCtx.getModel().getViewName();

        boolean isNotifyAdmin = false;
        boolean isNotifyAuditors = false;

        ScheduleUtil scheduleUtil = null;
        ScheduleContext scheduleContext = null;
        
        String msg = null;

        // Only the exact values "administrators" and "auditors" turn these flags on; a missing or
        // different value leaves them false.
        if (notifyAdmin != null && notifyAdmin.equals("administrators"))
        {
            isNotifyAdmin = true;
        }

        if (notifyAuditors != null && notifyAuditors.equals("auditors"))
        {
            isNotifyAuditors = true;
        }

        // actionprop records which recipient types were chosen by holding the value "true" under a
        // key; a type that was not chosen has no key at all.
        Properties actionprop = new Properties();
        String paramValue = request.getParameter("PassShaOwnTy3");
        if(paramValue != null && paramValue.equals("choose"))
        {
            actionprop.put("PassAccTyp3Val","true");
        }


        // notifybutton carries a single value, so at most one of PassUsrTyp1Val and PassUsrTyp2Val
        // is set.
        paramValue = request.getParameter("notifybutton");
        if(paramValue != null && paramValue.equals("notifyuser"))
        {
            actionprop.put("PassUsrTyp1Val","true");
        }

        if(paramValue != null && paramValue.equals("notifyusergroup"))
        {
            actionprop.put("PassUsrTyp2Val","true");
        }

        paramValue = request.getParameter("shaemailbutton");
        if(paramValue != null && paramValue.equals("shaemailid"))
        {
            actionprop.put("PassUsrTyp3Val","true");
        }

        // To denote create/modify from config page.
        actionprop.put("PassAccSet","true");

        // The recipient lists and the markers in actionprop are stored before the audit
        // configuration is updated.
        PMPNotificationUtils.setNotifyAction("1","USER_AUDIT",notifyUser,notifyUserGrps,notifymailid,actionprop);

        // The change is audited with the same selections that updateAuditConf receives next.
        AuditUtils.auditConfigChanges(auditType, audit, notify, snmptrapNotify, syslogNotify, loginUser, ipAddress);

        // Set the properties to audit module
        AuditUtils.updateAuditConf(audit, notify, auditType, isNotifyAdmin, isNotifyAuditors, syslogNotify, snmptrapNotify);

        // Any value other than exactly "true", including a missing parameter, stores "false".
        if(notifyAudit != null && notifyAudit.equals("true")){
            AuditUtils.setAuditNotify(auditType, "true");
        }else{
            AuditUtils.setAuditNotify(auditType, "false");
        }

        // Purge module audit
        if(purgeAudit != null && purgeAudit.trim().equals("")) purgeAudit = "-1";
        // Blank, "0" and non-digit input all become "-1", which skips scheduling below. For
        // example, "30" stays "30", while "", "0" and "abc" become "-1". A missing parameter stays
        // null.
        if(purgeAudit != null && purgeAudit.equals("0")) purgeAudit = "-1";
        if(purgeAudit != null && !ClientUtil.validateInput("[0-9]+",purgeAudit)) purgeAudit = "-1";

        // The value can still be null here when purge_audit was not sent.
        AuditUtils.setAuditPurge(auditType, purgeAudit);

        //Delete the previous schedule if available
        ScheduleUtil.deletePrevSchedule(scheduleName);

        // deletePrevSchedule runs before this test on every save. A purge period of "-1" or null
        // starts no new schedule and writes the alternative audit entry.
        if(purgeAudit != null && !purgeAudit.equals("-1")){
            scheduleUtil = new ScheduleUtil();
            // The context is built from the "Audit_Purge" system template, then given this save's
            // schedule name and workflow before it is attached to scheduleUtil, which getAuditTask
            // and startSchedule then use.
            scheduleContext = scheduleUtil.constructSystemScheduleContext("Audit_Purge");
            scheduleContext.setScheduleName(scheduleName);
            scheduleContext.setWorkFlowName("User_Audit_Purge");
            scheduleUtil.setScheduleContext(scheduleContext);

            DataObject taskDo = scheduleUtil.getAuditTask();
            scheduleUtil.startSchedule(taskDo);

            // The instance id taken from the started task ties the schedule to the user mapping
            // and to the display name.
            Long instanceId = AuditUtils.getInstanceId(taskDo);
            AuditUtils.addScheduleUserMapping(instanceId,loginUserId, scheduleName);
            msg = "java.AuditUtils.User_Audit_Purge_Schedule";

            // At this point msg holds a message key for the schedule display name; it is
            // reassigned to the localized success text further down.
            ViewScheduleDetails.addScheduleDisplayName(instanceId, msg, 201, true);

            // Audit the configuration changes
            PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]),loginUser,ipAddress,AuditConstants.auditConfigurationModified,
                    I18N.getMsg("User", new Object[0])+" "+ I18N.getMsg("java.PMPReportUtils.Audit_record_is_purged_every", new Object[]{purgeAudit}));
        }else{
            // When no purge period was kept, a configuration-modified entry is written with a
            // different message.
            PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]),loginUser,ipAddress,AuditConstants.auditConfigurationModified,
                    I18N.getMsg("java.PciReportUtil.User_audit_record_is_not", new Object[0]));
        }

        String digestAuditFlag;

        // As with notifyAudit, only the exact value "true" turns the digest on.
        if(digestAudit != null && digestAudit.equals("true")){
            digestAuditFlag = "true";
        }else{
            digestAuditFlag = "false";
        }

        AuditUtils.setAuditDigest(auditType, digestAuditFlag);

        msg = I18N.getMsg("java.UserAuditConfiguration.User_audit_configuration_saved_successfully", new Object[0]);

        // The success response is sent only once every step above has finished; an exception
        // thrown earlier leaves processEvent without it.
        return WebViewAPI.sendResponse(request, response, true, msg, null);
    }
}
