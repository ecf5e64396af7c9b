package com.adventnet.passtrix;
import com.adventnet.passtrix.client.PassTrixFilter;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.fw.string.StringUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIPasswordUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.tasks.PasswordAccessAdminReminder;
import com.adventnet.passtrix.tasks.PasswordAccessReminder;
import com.adventnet.passtrix.tasks.PasswordCheckout;
import com.adventnet.passtrix.tasks.VoidPasswordRequest;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.StandAloneUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccessControlUtils {
    private static Logger log = Logger.getLogger(AccessControlUtils.class.getName());

     /**
      * Shared pool of 10 threads for the audit and mail work that this class defers off the
      * request thread. Tasks run there do not see the request thread's thread-locals, so
      * everything they need is copied into final locals first.
      */
     static final ScheduledExecutorService SCHEDULER =
      Executors.newScheduledThreadPool(10);

    /**
     * Records one password access request and sets its status: 0 rejected, 1 pending, 2 approved.
     * The status comes from the helpdesk check, auto-approval or neither. The method then
     * schedules reminder and expiry tasks and notifies the admins. It returns the access control
     * status, or one of two helpdesk marker strings, or null if any exception escapes.
     */
    public static String sendPasswordRequest(long passwdId, long userId, String startTime, String endTime, String reason, String[] admins,
                                             int userReminderMins, long resourceId, long accountId, long rowIdx, String sysName, String accountName, String osType,
                                             boolean isUserCheck, boolean isResourceDetails, HttpServletRequest request, boolean isMobileRequest, String helpdeskRequestId) {
        boolean isHelpDeskApprove = false;
        try {
            boolean noRetrievalHelpDesk = PMPUtils.isSettingEnabled("NORETRIEVALHELPDESK");
            String userName = PMPUtils.getUserName(userId);
            String appName = (String) request.getAttribute("APP_NAME");
            boolean isSDPAccessTemplate = StandAloneUtils.isSDPAccessTemplateEnabled();
            long accessControlId = getAccessControlId(accountId);
            String url = getAccessUrlHrefTagForMailContent();
            isHelpDeskApprove = HelpDeskUtil.isHelpDeskApproveEnabledOnRequest(accessControlId) && PMPUtils.isSettingEnabled("HELPDESKCONF");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            Date startDate = parseDate(accessControlId, startTime, false);
            Date endDate = parseDate(accessControlId, endTime, true);
            boolean isAutoApprove = isAutoApproveEnabledOnStartTime(accessControlId, startDate);
            boolean isAutoApproveAllTime = isAutoApproveAllTimeEnabled(accessControlId);
            String[] daytodisplay = {"jsp.resource.AccessControlView.Everyday", "jsp.resource.AccessControlView.Sunday", "jsp.resource.AccessControlView.Monday",
                    "jsp.resource.AccessControlView.Tuesday", "jsp.resource.AccessControlView.Wednesday", "jsp.resource.AccessControlView.Thursday",
                    "jsp.resource.AccessControlView.Friday", "jsp.resource.AccessControlView.Saturday"};
            boolean HelpDeskApproved = false;
            boolean HelpDeskDenied = false;
            boolean result = false;
            boolean noHelpDeskCheck = false;
            String auditReason = "";
            String windowsDomainMailContent = "";

            String res_syncType = PersistenceHandler.getSyncType(resourceId);
            boolean isWinDomain = (res_syncType != null && "windowsdomain".equals(res_syncType)) ? true : false;
            int domainAccOption = 0;
            String[] selectedDomainIds = null;
            // A missing or non-numeric DOMAINACCOPTION or DOMAINACCRESIDS leaves domainAccOption
            // at 0 and selectedDomainIds null. This is logged only at FINE.
            try {
                if (isWinDomain) {
                    domainAccOption = new Integer((request.getParameter("DOMAINACCOPTION")).toString());
                    String selectedDomainIdString = (String) (request.getParameter("DOMAINACCRESIDS"));
                    selectedDomainIds = selectedDomainIdString.split(",");
                }
            } catch (Exception numberFormatException) {
                log.log(Level.FINE, "Exception while prasing select domain options", numberFormatException);
            }
            HashMap<Integer, JSONArray> autoApprovalDayTime = getAutoApprovalTime(accessControlId);
            int fromHour = 0;
            int fromMins = 0;
            int toHour = 0;
            int toMins = 0;
            int day = 0;
            // Picks the auto-approval window shown in messages. Map keys follow
            // Calendar.DAY_OF_WEEK (1 Sunday to 7 Saturday), matching daytodisplay, where index 0
            // is Everyday. Because day starts at 0, a key of 0 also matches. Only the first
            // matching entry is used.
            for (Map.Entry<Integer, JSONArray> entry : autoApprovalDayTime.entrySet()) {
                JSONArray multipleTimeConfForDay = entry.getValue();
                Calendar currentCal = Calendar.getInstance();
                currentCal.clear();
                currentCal.setTime(new Date());
                int currentday = currentCal.get(Calendar.DAY_OF_WEEK);
                int length = multipleTimeConfForDay.length();
                if (currentday == entry.getKey() || day == entry.getKey()) {
                    for (int i = 0; i < length; i++) {
                        JSONObject timeConf = (JSONObject) multipleTimeConfForDay.get(i);
                        fromHour = timeConf.getInt("FROM_HRS");
                        fromMins = timeConf.getInt("FROM_MINS");
                        toHour = timeConf.getInt("TO_HRS");
                        toMins = timeConf.getInt("TO_MINS");
                        day = entry.getKey();
                        // Only hours are compared, so a 09:30 to 17:15 window is taken at 17:50.
                        // If no window covers the current hour, the last one in the array stays
                        // selected.
                        if (fromHour <= currentCal.get(Calendar.HOUR_OF_DAY) && toHour >= currentCal.get(Calendar.HOUR_OF_DAY)) {
                            break;
                        }
                    }
                    break;
                }
            }
            Boolean isRemindAdmin = isRemindChecked(accessControlId);
            int adminReminderMins = getReminderMins(accessControlId);
            // Minutes are padded to two digits for the message text, so 5 becomes "05". Hours are
            // left unpadded.
            final String fromMinsStr = (fromMins < 10) ? "0" + fromMins : "" + fromMins;
            final String toMinsStr = (toMins < 10) ? "0" + toMins : "" + toMins;
            // Any earlier request by this user for this password is removed first, so each pair
            // holds at most one request row.
            PersistenceHandler.delete(getRequestReleaseCriteria(passwdId, userId));
            Long currentTime = System.currentTimeMillis();
            int clientType = PMPAPIUtil.getClientType(request);

            // A non-mobile request reported as client type 2 is recorded as client type 1
            if ((!isMobileRequest) && clientType == 2) {
                clientType = 1;
            }

            // Effectively final copy of the client type for use inside the scheduled lambda.
            int fclientType = clientType;
            DataObject dataObj = PersistenceHandler.getNewDO();
            Row requestReleaseRow = new Row("Ptrx_RequestRelease");
            requestReleaseRow.set("PASSWDID", passwdId);
            requestReleaseRow.set("USER_ID", userId);

            requestReleaseRow.set("HELPDESKREQUESTID", helpdeskRequestId);
            requestReleaseRow.set("REMINDERTIME", userReminderMins);
            requestReleaseRow.set("STARTTIME", new Timestamp(startDate.getTime()));
            requestReleaseRow.set("ENDTIME", new Timestamp(endDate.getTime()));
            // The raw reason is stored, so the column may be empty. The NA text substituted next
            // only appears in messages and audits.
            requestReleaseRow.set("REASON", reason);
            reason = (StringUtil.isValid(reason)) ? reason : I18NUserUtil.getMsg("java.AddAccountAction.NA");
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
            // The reason is HTML-escaped because this message becomes the body of an HTML mail.
            String message = I18NUserUtil.getMsg("java.AccessControlUtils._userName_has_made_a", new Object[]{PMPUtils.getUserAuditName(userId), accountName, sysName, simpleDateFormat1.format(startDate), simpleDateFormat1.format(endDate) , escapeHtml(reason)});

            final String resName = sysName;
            final String accName = accountName;
            final String ipAddress = ClientUtil.getRemoteHost(request);
            // The organization and MSP flags are read from this thread's thread-locals now. The
            // scheduled tasks restore them on the pool thread.
            final String organizationId = MSPUtil.getOrgIdFromThreadLocal();
            final String isMSPUser = PMPThreadLocal.getIsMSPUser();
            final String isMSPAdmin = PMPThreadLocal.getIsMSPAdmin();
            final int fromHoursVar = fromHour, toHourVar = toHour, toMinVar = toMins, fromMinVar = fromMins, dayVar = day;
            // The helpdesk and auto-approve paths are skipped when the app is SDP and the SDP
            // access template is enabled. That request then stays pending with status 1. The same
            // guard repeats below and must stay consistent.
            if (isHelpDeskApprove && (!"SDP".equals(appName) || !isSDPAccessTemplate)) {
                // With NORETRIEVALHELPDESK enabled, a blank helpdesk id is approved without any
                // helpdesk lookup. The id is replaced by the "Not entered" text for the message
                // and the audit.
                if ((helpdeskRequestId == null || "".equals(helpdeskRequestId.trim())) && noRetrievalHelpDesk) {
                    noHelpDeskCheck = true;
                    result = true;
                    helpdeskRequestId = I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");
                }
                message = message + I18NUserUtil.getMsg("java.AccessControlUtils._BRBR_HelpDesk_Request_Id_") + helpdeskRequestId;
                auditReason = "";
                boolean hdAccess = true;
                String hdReason = "";
                if (!noHelpDeskCheck) {
                    HashMap resultMap = HelpDeskUtil.checkViewHelpDesk(helpdeskRequestId, passwdId, userId, "PASSWORDREQUEST");
                    // Unboxing casts; the result map must contain RESULT and HDACCESS or this
                    // throws.
                    result = (boolean) resultMap.get("RESULT");
                    hdAccess = (boolean) resultMap.get("HDACCESS");
                    hdReason = (String) resultMap.get("AUDITREASON");
                }

                if (result) {
                    requestReleaseRow.set("STATUS", 2);
                    HelpDeskApproved = true;
                    if (!noHelpDeskCheck) {
                        auditReason = I18NUtil.getMsg("java.AccessControlUtils.Password_access_request_approved_by_helpdesk");
                        auditReason += " - " + hdReason + " - ";
                    }
                    auditReason += I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") + ":" + helpdeskRequestId;
                    auditReason += " - " + I18NUtil.getMsg("java.PasswordRotationUtil.Reason") + ":" + reason;
                    PersistenceHandler.resourceAudit(resName, accName, "System", ipAddress, AuditConstants.passwordApproved, auditReason, userName, null, clientType, helpdeskRequestId);
                    requestReleaseRow.set("ADMIN_REASON", auditReason);
                } else {
                    // With NORETRIEVALHELPDESK enabled, a failed helpdesk check still approves the
                    // request.
                    if (noRetrievalHelpDesk) {
                        requestReleaseRow.set("STATUS", 2);
                        HelpDeskApproved = true;
                        auditReason = I18NUtil.getMsg("java.AccessControlUtils.Password_access_request_approved_by_helpdesk");
                        auditReason += " - " + hdReason;
                        auditReason += " - " + I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") + ":" + helpdeskRequestId;
                        auditReason += " - " + I18NUtil.getMsg("java.PasswordRotationUtil.Reason") + ":" + reason;
                        PersistenceHandler.resourceAudit(resName, accName, "System", ipAddress, AuditConstants.passwordApproved, auditReason, userName, null, clientType, helpdeskRequestId);
                        requestReleaseRow.set("ADMIN_REASON", auditReason);
                    } else if (hdAccess) {
                        requestReleaseRow.set("STATUS", 0);
                        HelpDeskDenied = true;
                        auditReason = I18NUtil.getMsg("java.AccessControlUtils.Password_access_request_rejected_by_helpdesk");
                        auditReason += " - " + hdReason;
                        auditReason += " - " + I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") + ":" + helpdeskRequestId;
                        auditReason += " - " + I18NUtil.getMsg("java.PasswordRotationUtil.Reason") + ":" + reason;
                        PersistenceHandler.resourceAudit(resName, accName, "System", ipAddress, AuditConstants.passwordRejected, auditReason, userName, null, clientType, helpdeskRequestId);
                        requestReleaseRow.set("ADMIN_REASON", auditReason);
                    } else {
                        requestReleaseRow.set("STATUS", 0);
                        auditReason = I18NUtil.getMsg("java.AccessControlUtils.Password_access_request_rejected_by_helpdesk");
                        auditReason += " - " + hdReason;
                        auditReason += " - " + I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") + ":" + helpdeskRequestId;
                        auditReason += " - " + I18NUtil.getMsg("java.PasswordRotationUtil.Reason") + ":" + reason;
                        PersistenceHandler.resourceAudit(resName, accName, "System", ipAddress, AuditConstants.passwordRejected, auditReason, userName, null, clientType, helpdeskRequestId);
                        requestReleaseRow.set("ADMIN_REASON", auditReason);
                    }
                }
            } else if (isAutoApprove && (!"SDP".equals(appName) || !isSDPAccessTemplate)) {
                requestReleaseRow.set("STATUS", 2);
                StringBuilder auditReason1 = new StringBuilder("");
                if (isAutoApproveAllTime) {
                    auditReason1 = new StringBuilder(I18NUtil.getMsg("java.AccessControlUtils.Password_access_request_approved_automatically_all_times"));
                } else {
                    String toMinsStr1 = String.format("%02d", toMinVar);
                    String fromMinsStr1 = String.format("%02d", fromMinVar);
                    String fromHrStr1 = String.format("%02d", fromHoursVar);
                    String toHrStr1 = String.format("%02d", toHourVar);
                    // A window ending at 00:00 is shown as ending at 24:00, so 18:00 to 00:00
                    // reads 18:00 - 24:00.
                    if ((toHourVar == 0) && (toMinVar == 0)) {
                        toHrStr1 = "24";
                    }
                    auditReason1 = new StringBuilder(I18NUtil.getMsg("java.AccessControlUtils.Password_access_request_approved_automatically")).append(" ").append(I18NUserUtil.getMsg("on")).append(" ").append(I18NUserUtil.getMsg("java.AccessControlAction.between__0__1", new Object[]{I18NUserUtil.getMsg(daytodisplay[day]), "" + fromHrStr1, fromMinsStr1, "" + toHrStr1, toMinsStr1}));
                }

                String finalAuditReason = auditReason1.toString();
                // The audit reason is plain text: line breaks become newlines and bold tags are
                // dropped.
                finalAuditReason = finalAuditReason.replaceAll("<br>", "\n"); //No I18N
                finalAuditReason = finalAuditReason.replaceAll("<b>", "");

                finalAuditReason = finalAuditReason.replaceAll("</b>", "");

                final String autoApprovalAuditReason = finalAuditReason;
                requestReleaseRow.set("ADMIN_REASON", autoApprovalAuditReason);
                // The SSO session id is held in a thread-local fed from the request cookie. It is
                // copied here so the pool thread can set it before auditing.
                final String sessionSSO = PassTrixFilter.sessionIDSSOFromCookie.get();
                // The approval audit is written about one second later on a pool thread. A failure
                // there is only printed and does not affect the stored request.
                SCHEDULER.schedule(() -> {
                    try {
                    	// The organization filter thread-locals are set only when MSP is enabled.
                    	if(MSPUtil.isMSPEnabled) {	
                        PMPThreadLocal.setIsClientCall("true");
                        PMPThreadLocal.setSkipOrganizationFilter("false");
                        PMPThreadLocal.setOrganization(organizationId);
                        PMPThreadLocal.setIsMSPUser(isMSPUser);
                        PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
                    	}
                        PassTrixFilter.sessionIDSSOFromCookie.set(sessionSSO);
                        PersistenceHandler.resourceAudit(resName, accName, "System", ipAddress, AuditConstants.passwordApproved, autoApprovalAuditReason, userName, null, fclientType, null);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }, 1L, TimeUnit.SECONDS);
            } else {
                requestReleaseRow.set("STATUS", 1);

            }
            // When helpdesk approval is also active, the helpdesk note is appended instead of the
            // time window.
            if (isAutoApprove && (!"SDP".equals(appName) || !isSDPAccessTemplate)) {
                message += I18NUserUtil.getMsg("java.AccessControlUtils.BRBR_This_request_is_to_be_automatically_approved");
                if(isHelpDeskApprove && (!"SDP".equals(appName) || !isSDPAccessTemplate)) {
                	message += I18NUserUtil.getMsg("java.AccessControlUtils.BRBR_This_request_is_to_be_automatically_approved_helpdesk");
                }
                else if (isAutoApproveAllTime) {
                    message += I18NUserUtil.getMsg("java.AccessControAction.any_time");
                } else {
                    message += I18NUserUtil.getMsg("java.AccessControlAction.between__0__1", new Object[]{I18NUserUtil.getMsg(daytodisplay[day]), fromHour, fromMinsStr, toHour, toMinsStr});
                }
            } else {
                message += I18NUserUtil.getMsg("java.AccessControlUtils.BRBRLogin_to_url_to_approve", new Object[]{url});
            }
            // TIMESTAMP and CREATEDTIME hold the same instant.
            requestReleaseRow.set("TIMESTAMP", new Timestamp(currentTime));//this is when the request is made
            requestReleaseRow.set("CREATEDTIME", new Timestamp(currentTime));
            dataObj.addRow(requestReleaseRow);
            PersistenceHandler.update(dataObj);
            int finalStatus = (int) requestReleaseRow.get("STATUS");
            // A void task at endDate is always added first. For an approved request it is removed
            // again and replaced by a checkout task at the same time.
            VoidPasswordRequest.addPasswordVoidTask(passwdId, userId, endDate);
            if (finalStatus >= 2) {//password is approved

                VoidPasswordRequest.deletePasswordVoidTask(passwdId, userId);
                PasswordCheckout.addPasswordCheckoutTask(passwdId, userId, endDate);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(endDate);
                // The user reminder fires userReminderMins before the end. For example, end 18:00
                // with 15 minutes gives 17:45.
                calendar.add(Calendar.MINUTE, -userReminderMins);
                Date userReminderDate = calendar.getTime();
                PasswordAccessReminder.addUserReminderTask(passwdId, userId, resourceId, userReminderDate);
                PasswordAccessReminder.addStartTimeReminderTask(passwdId, userId, resourceId, startDate);

            } else if (finalStatus == 1 && isRemindAdmin) {
                Date adminRemDate = new Date(startDate.getTime());
                adminRemDate.setMinutes(adminRemDate.getMinutes() - adminReminderMins);
                PasswordAccessAdminReminder.addAdminReminderTask(passwdId, userId, resourceId, admins, 1, adminRemDate);
            }
            String status = null;
            if (!isMobileRequest) {
                // The status is computed before the row deletion below, so it reflects the request
                // as stored.
                status = getAccessControlStatus(userId, resourceId, accountId, rowIdx, sysName, accountName, osType, isUserCheck, isResourceDetails, request, HelpDeskApproved);
            } else {
                Hashtable accessControlStatus = PMPAPIPasswordUtil.getAccessControlStatusForApi(userId, resourceId, passwdId, osType);
                status = (String) accessControlStatus.get("STATUS");
            }
            // A helpdesk-gated request that was not approved does not stay in the request table.
            // It is deleted and recorded in the reject audit table.
            if (!HelpDeskApproved && isHelpDeskApprove && (!"SDP".equals(appName) || !isSDPAccessTemplate)) {

                PersistenceHandler.delete(getRequestReleaseCriteria(passwdId, userId));
                updateRequestAuditTablePMPReject(dataObj);
            }
            boolean accessDeniedHelpDeskAccessControl = (!HelpDeskApproved && !HelpDeskDenied && isHelpDeskApprove && (!"SDP".equals(appName) || !isSDPAccessTemplate));
            boolean accessDeniedHelpDesk = HelpDeskDenied;
            // The domain account selection is stored and mailed only when the helpdesk did not
            // deny the request.
            boolean winDomainMailUpdateCheck = isWinDomain && !accessDeniedHelpDeskAccessControl && !accessDeniedHelpDesk;

            try {
                if (admins != null) { //for admin notification
                    for (String admin : admins) {
                        // Admin entries must be numeric user ids. A bad entry throws into the
                        // catch below, and no mails are scheduled for the admins after it.
                        Long userID = Long.valueOf(admin.toString());
                        String subject = "";
                        String message1 = I18NUserUtil.getMsg("java.AccessControlUtils.Hi") + PMPNotificationUtils.getFirstNameFrmUsrId(userID) + message;
                        Hashtable templateDetails = new Hashtable();

                        if (isHelpDeskApprove && (!"SDP".equals(appName) || !isSDPAccessTemplate)) {
                            templateDetails = MailTemplateUtils.getTemplateDetails(new Long(16L));
                            if(HelpDeskApproved) {
                            	subject = MailTemplateConstants.PASSACCREQUESTHELPDESKAPPROVESUBJ;
                            }
                            else {
                            	subject = MailTemplateConstants.PASSACCREQUESTHELPDESKDISAPPROVESUBJ;
                            }
                            
                        }
                        else if (isAutoApprove && (!"SDP".equals(appName) || !isSDPAccessTemplate)) {
                            templateDetails = MailTemplateUtils.getTemplateDetails(new Long(16L));
                            subject = MailTemplateConstants.PASSACCREQUESTAUTOAPPROVESUBJ;
                        }
                        else {
                            templateDetails = MailTemplateUtils.getTemplateDetails(new Long(9L));
                            subject = I18NUserUtil.getMsg("java.MailTemplateConstants.Password_Access_Request");
                        }

                        // A non-empty template replaces the built message and subject. The
                        // placeholders are then filled in.
                        if (templateDetails.size() != 0) {
                            message1 = (String) templateDetails.get("MESSAGE");
                            subject = (String) templateDetails.get("SUBJECT");
                            message1 = MailTemplateUtils.replaceMessagePlaceHolder(message1, userID, sysName, accountName, null, null, null);
                            // quoteReplacement keeps a '$' or '\' in names, reasons or URLs from
                            // being read as group references.
                            message1 = message1.replaceAll("%REQUESTERFULLNAME%", Matcher.quoteReplacement(PMPUtils.getUserAuditName(userId)));
                            message1 = message1.replaceAll("%REQUESTERUSERNAME%", Matcher.quoteReplacement(userName));
                            message1 = message1.replaceAll("%ACCESSTIME%", Matcher.quoteReplacement(I18NUserUtil.getMsg("java.AccessControlUtils._BRBR_Access_time_from_to", new Object[]{simpleDateFormat.format(startDate), simpleDateFormat.format(endDate)})));
                            message1 = message1.replaceAll("%REASON%", Matcher.quoteReplacement(escapeHtml(reason)));
                            message1 = message1.replaceAll("%PMP_URL%", Matcher.quoteReplacement(url));
                            message1 = message1.replaceAll("%PAM360_URL%", Matcher.quoteReplacement(url));
                            // Newlines become line breaks because the mail is sent as text/html.
                            message1 = message1.replaceAll("\n", "<br>");
                        }
                        // This runs once per admin, so the domain table update repeats for each
                        // one. If it fails, the previous content is reused.
                        if (winDomainMailUpdateCheck) {
                            try {
                                Long passwdReqID = getPasswdReqID(passwdId, userId);
                                updateDomainAccTable(passwdReqID, domainAccOption, selectedDomainIds);
                                String selectedresNames = getPasswdReqDomainAccountResNames(passwdReqID);
                                windowsDomainMailContent = new StringBuilder(I18NUtil.getMsg("jsp.admin.passwordrequests.Domain_Password_Request_Audit")).append(" : ").append(selectedresNames).toString();
                            } catch (Exception exception) {
                                log.log(Level.FINE, "Exception while attaching mail content for Windows domain type", exception);
                            }
                        }
                        message1 = message1 + windowsDomainMailContent;
                        final String[] toAddress = new String[1];
                        toAddress[0] = PersistenceHandler.getEmail(Long.valueOf(userID.toString()));

                        final String mailMessage = message1;
                        final String mailSubject = subject;

                        // Each admin gets a separate mail, sent about one second later. A send
                        // failure is only printed and never reaches the caller.
                        SCHEDULER.schedule(() -> {
                            try {
                            	if(MSPUtil.isMSPEnabled) {	
                                PMPThreadLocal.setIsClientCall("true");
                                PMPThreadLocal.setSkipOrganizationFilter("false");
                                PMPThreadLocal.setOrganization(organizationId);
                                PMPThreadLocal.setIsMSPUser(isMSPUser);
                                PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
                            	}
                                ClientUtil.sendMail(toAddress, mailSubject, mailMessage, null, "text/html;charset=utf-8");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }, 1L, TimeUnit.SECONDS);
                    }
                }
            } catch (Exception exception) {
                log.log(Level.INFO, "Exception while sending mail", exception);
            }
            // The helpdesk outcomes override the computed status.
            if (accessDeniedHelpDeskAccessControl) {
                return "_Access_Denied_HelpDesk_Access_Control_";
            }
            if (accessDeniedHelpDesk) {
                return "_Access_Denied_HelpDesk_";
            }
            return status;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Escapes the five HTML-special characters, so a<b becomes a&lt;b. Null input returns null.
     */
    private static String escapeHtml(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
