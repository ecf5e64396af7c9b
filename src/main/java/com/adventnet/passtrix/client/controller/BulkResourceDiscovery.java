/*
 * Starts bulk account discovery on a set of resources and answers the request at once, while the
 * discovery itself runs one second later on a shared scheduled thread pool. Work goes ahead only
 * when the session holds the BULK_PASS_CHANGE marker. Otherwise the call writes an
 * access-forbidden audit entry and returns a failure response. The sharing, email and notification
 * parameters are packed into a BulkPasswordChangeDetails object that is handed to the discovery.
 * The organization and MSP thread-local values are captured on the request thread and set again
 * inside the task.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.discovery.DiscoveryUtils;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.BulkPasswordChangeDetails;
import com.adventnet.passtrix.utils.BulkSyncDetailsUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class BulkResourceDiscovery extends DefaultViewController implements WebConstants {
    /**
     * One static pool with ten core threads serves every request, and each accepted call schedules
     * exactly one task on it.
     */
    static final ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(10);
    private static Logger log = Logger.getLogger(BulkResourceDiscovery.class.getName());

    @Override
    public ActionForward processEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception {
        String userName = request.getUserPrincipal().getName();
        Long userId = PersistenceHandler.getUserId(request);
        String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
        String message = I18N.getMsg("java.BulkResourceDiscovery.Bulk_Resource_Discovery_triggered", new Object[0]);
        String[] resId = AuthorizationUtil.getParameterValues(request, "RESOURCEID");
        String[] groupId = AuthorizationUtil.getParameterValues(request, "GROUPID");
        String removePasswordViewFlag = request.getParameter("pviewstatus");
        String userAccess = request.getParameter("PassShaOwnTy2");
        String otherUsers = request.getParameter("PassShaOwnTy3");
        String emailIdCheck = request.getParameter("shaemailbutton");
        String[] emailIds = AuthorizationUtil.getParameterValues(request, "shamailid");
        String notifyCheck = request.getParameter("notifybutton");
        String[] notifiedUsers = AuthorizationUtil.getParameterValues(request, "shanotifyUser");
        String[] notifiedUserGroups = AuthorizationUtil.getParameterValues(request, "shanotifyUsergrp");
        boolean isPasswdReset = false;
        String isReset = request.getParameter("resetPassCheck");
        // Only the exact value "choose" turns on the password reset, so a missing parameter or any
        // other value leaves it false.
        if ("choose".equals(isReset)) {
            isPasswdReset = true;
        }
        BulkPasswordChangeDetails bpcDetails = new BulkPasswordChangeDetails();
        bpcDetails.setUserAccess(userAccess);
        bpcDetails.setOtherUsersCheck(otherUsers);
        bpcDetails.setEmailIdCheck(emailIdCheck);
        bpcDetails.setEmailIds(emailIds);
        bpcDetails.setNotifyCheck(notifyCheck);
        bpcDetails.setNotifiedUsers(notifiedUsers);
        bpcDetails.setNotifiedUserGroups(notifiedUserGroups);
        bpcDetails.setGroupIds(groupId);
        String webClientValue = (String) request.getSession().getAttribute("BULK_PASS_CHANGE");
        // The marker is removed before it is checked, so each marker allows a single request, and
        // a repeat request on the same session is refused until the marker is set again.
        request.getSession().removeAttribute("BULK_PASS_CHANGE");
        if (MSPUtil.isValid(webClientValue) && webClientValue.equals("BULK_PASS_CHANGE")) {
            try {
                ArrayList<Long> resIds = new ArrayList<>();
                // Resolves the selected groups to resource IDs for this user, and when GROUPID is
                // absent resIds stays empty and is not used.
                if (groupId != null) resIds = BulkSyncDetailsUtil.getResourceIdList(userId, groupId);
                // When both RESOURCEID and GROUPID are absent, no task is scheduled, but the
                // success response below is still sent.
                if (resId != null || groupId != null) {
                    String[] rIds = null;
                    // Groups take precedence over RESOURCEID, which is ignored whenever GROUPID is
                    // present. For example, GROUPID=[g1] resolving to [101, 102] gives rIds
                    // ["101", "102"].
                    if (groupId != null) {
                        String[] resourceIds = new String[resIds.size()];
                        for (int i = 0; i < resIds.size(); i++) {
                            resourceIds[i] = resIds.get(i).toString();
                        }
                        rIds = resourceIds;
                    } else rIds = resId;
                    // effectively final copies for use inside the scheduled task
                    String[] resourceIds = rIds;
                    String[] groupIds = groupId;
                    String loginUserName = userName;
                    String ipAddr = ipAddress;
                    BulkPasswordChangeDetails bpcChangeDetails = bpcDetails;
                    boolean isPwdReset = isPasswdReset;
                    // The pool thread does not carry the request thread's thread-local state, so
                    // these values must be read here, before scheduling.
                    String organizationId = MSPUtil.getOrgIdFromThreadLocal();
                    String isMSPUser = PMPThreadLocal.getIsMSPUser();
                    String isMSPAdmin = PMPThreadLocal.getIsMSPAdmin();
                    SCHEDULER.schedule(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Long currentTime = System.currentTimeMillis();
                                Timestamp startTime = new Timestamp(currentTime.longValue());
                                // The organization and MSP context is set on the pool thread only
                                // when MSP is enabled, so discovery sees the requesting user's
                                // organization.
                                if (MSPUtil.isMSPEnabled) {
                                    PMPThreadLocal.setIsClientCall("true");
                                    PMPThreadLocal.setSkipOrganizationFilter("false");
                                    PMPThreadLocal.setOrganization(organizationId);
                                    PMPThreadLocal.setIsMSPUser(isMSPUser);
                                    PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
                                }
                                if (resourceIds != null) {
                                    DiscoveryUtils.bulkAccountDiscovery(resourceIds, loginUserName, ipAddr, bpcChangeDetails, isPwdReset);
                                }
                                currentTime = System.currentTimeMillis();
                                Timestamp endTime = new Timestamp(currentTime.longValue());
                                String type = AuditConstants.bulkAccountDiscovery;
                                // The task audit records the start and end times around the
                                // discovery with a success message, and it is reached only when
                                // discovery does not throw.
                                PMPNotificationUtils.TaskAudit(type, startTime, endTime, loginUserName, I18N.getMsg("java.LDAPUserSyncTask.Success", new Object[0]), type, type);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }, 1L, TimeUnit.SECONDS);
                }
            } catch (Exception e) {
                // A failure while building the ID list or scheduling is only printed, and the
                // success response below is still sent.
                e.printStackTrace();
            }
            // This returns before the scheduled discovery has started, so the message reports that
            // discovery was triggered, not that it finished.
            return WebViewAPI.sendResponse(request, response, true, message, null);
        }
        // Reached when the session marker is missing or does not match, and the denial is recorded
        // in the user audit with the requester's name and address.
        PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]), userName, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
        log.log(Level.SEVERE, "Access to the BulkPasswordChange has been forbidden");
        return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.AccessControlAction.You_are_not_allowed_to_access", new Object[0]), null);
    }
}
