/*
 * Builds App Gateway job payloads in a JSONObject and either sends them at once through
 * AppGatewayTaskBuilder.sendJobtoAppGateway or parks them, keyed by account ID, in one of the maps
 * held by the AGScheduleTaskDispatcher singleton. The private appendDetails stamps caller
 * identity, org, account, resource and task name onto the payload, and the append-and-push and
 * discovery methods call it before sending. The verify and reset dispatchers do not call it: they
 * expect accountId already in the payload, read flags and instance IDs from a Properties bag, add
 * a task audit ID looked up from the instance ID, and pick the destination from those flags.
 */
package com.adventnet.passtrix.appgateway.task;

import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.appgateway.task.schedule.AGScheduleTaskDispatcher;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.schedule.ScheduleUtiles;
import com.adventnet.passtrix.tasks.PasswordRotationDetails;
import com.adventnet.persistence.DataAccessException;
import com.calvodex.passtrix.framework.persistence.PasstrixliteUtil;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

class AppGatewayJobHandlerImpl implements AppGatewayJobHandler {

    private static final Logger LOG = Logger.getLogger(AppGatewayJobHandlerImpl.class.getName());

    @Override
    public void appendBasicCredentials(
            JSONObject data, Properties prop, String taskName) {
        // The casts need ACCOUNTID and RESOURCEID stored as Long; a missing key gives null, and
        // JSONObject.put with a null value removes that key from the payload instead of storing
        // it.
        Long accountId = (Long) prop.get("ACCOUNTID");
        Long resourceId = (Long) prop.get("RESOURCEID");
        appendDetails(accountId, resourceId, data, taskName);
    }

    @Override
    public void appendAndPushDirectly(Long accountId, Long resourceId, JSONObject data, String taskName) {
        appendDetails(accountId, resourceId, data, taskName);
         AppGatewayTaskBuilder.sendJobtoAppGateway(data, taskName);
    }

    @Override
    public void dispatchVerifyJob(JSONObject data, Properties prop, String taskName) {
        try {
            // With a verifyInstanceId the job is held in verifyScheduleJobsMap rather than sent,
            // and a later job for the same account replaces the earlier one; a payload without
            // accountId throws here and is rethrown wrapped.
            if (prop.containsKey("verifyInstanceId")) {
                data.put("verifyInstanceId", prop.get("verifyInstanceId"));
                Long accountId = data.getLong("accountId");
                Long taskAuditId = ScheduleUtiles.getTaskAuditIdWithInstanceId(data.getLong("verifyInstanceId"));
                data.put("taskAuditId", taskAuditId);
                AGScheduleTaskDispatcher.getInstance().verifyScheduleJobsMap.put(accountId, data);
            } else {
               AppGatewayTaskBuilder.sendJobtoAppGateway(data, taskName);
            }
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    @Override
    public void dispatchResetJob(JSONObject data, Properties prop, String taskName) {
        // A null Properties bag ends the call without sending or queuing anything.
        if (prop == null) return;
        try {
            boolean isBulkPasswordReset = false;
            boolean isCriteriaGroup = false;
            boolean isDiscoveryReset = false;
            boolean isResetPasswordAccessedByUser = false;
            boolean isResetTriggeredFromImport = false;
            // Only this import flag is read from PWDDETAILS before routing; the instance ID in
            // PWDDETAILS is handled further down.
            if (prop.containsKey("PWDDETAILS")) {
                PasswordRotationDetails pwdDetailsForImportCheck = (PasswordRotationDetails) prop.get("PWDDETAILS");
                isResetTriggeredFromImport = pwdDetailsForImportCheck != null && pwdDetailsForImportCheck.isResetTriggeredFromImport();
            }

            Long accountId = data.getLong("accountId");
            Long passwordHistoryId = (Long) prop.get("passwdHistoryId");
            if (passwordHistoryId != null) {
                data.put("passwdHistoryId", passwordHistoryId);
            }
            if (prop.containsKey("ISSCHEDULE")) {
                data.put("ISSCHEDULE", prop.get("ISSCHEDULE"));
            }
            if (prop != null && prop.containsKey("DISCOVERYINSTANCEID")) {
                data.put("DISCOVERYINSTANCEID", prop.get("DISCOVERYINSTANCEID"));
                Long taskAuditId = ScheduleUtiles.getTaskAuditIdWithInstanceId((Long) prop.get("DISCOVERYINSTANCEID"));
                data.put("taskAuditId", taskAuditId);
                isDiscoveryReset = true;
            }

            // Later blocks overwrite instanceId and taskAuditId: with both BULKSCHEDULEINSTANCEID
            // and a PWDDETAILS instance ID present, the PWDDETAILS values win while
            // isBulkPasswordReset stays true.
            if (prop.containsKey("BULKSCHEDULEINSTANCEID")) {
                data.put("instanceId", prop.get("BULKSCHEDULEINSTANCEID"));
                Long taskAuditId = ScheduleUtiles.getTaskAuditIdWithInstanceId((Long) prop.get("BULKSCHEDULEINSTANCEID"));
                data.put("taskAuditId", taskAuditId);
                isBulkPasswordReset = true;
            }

            if (prop.containsKey("PWDDETAILS")) {
                PasswordRotationDetails passwordRotationDetails = (PasswordRotationDetails) prop.get("PWDDETAILS");

                if (passwordRotationDetails.getInstanceId() != null) {
                                LOG.log(Level.INFO, "instanceId>>> {0}", passwordRotationDetails.getInstanceId());
                                data.put("instanceId", passwordRotationDetails.getInstanceId());
                                Long taskAuditId = ScheduleUtiles.getTaskAuditIdWithInstanceId(passwordRotationDetails.getInstanceId());
                                data.put("taskAuditId", taskAuditId);
                }
            }

            // Without GROUPID the ID 0 is checked; the result only chooses between the dynamic and
            // static schedule maps below.
            Long groupId = (prop.containsKey("GROUPID") ? (Long) prop.get("GROUPID") : 0l);
            isCriteriaGroup = PersistenceHandler.isCriteriaGroup(groupId);
            Long accessControlId = (Long) prop.get("ACCESSCONTROLID");
            if (accessControlId != null) {
                data.put("ACCESSCONTROLID", accessControlId);
            }
            Object clientTypeObj = prop.get("CLIENTTYPE");
            if( clientTypeObj != null ) {
                // The cast needs an Integer in CLIENTTYPE; any other type throws and is rethrown
                // wrapped.
                data.put("CLIENTTYPE", (int) clientTypeObj);
            }
            // isResetPasswordAccessedByUser stays false here, so the import flag and ISSCHEDULE
            // decide. A scheduled reset not triggered from import is queued in the dynamic map for
            // criteria groups or the static map otherwise. For any other reset, bulk takes
            // precedence over discovery, and only a reset with neither is sent at once. For
            // example, ISSCHEDULE true plus BULKSCHEDULEINSTANCEID lands in a schedule map, not
            // bulkResetJobsMap.
            if (!isResetPasswordAccessedByUser && !isResetTriggeredFromImport && data.optBoolean("ISSCHEDULE")) {
                (isCriteriaGroup ? AGScheduleTaskDispatcher.getInstance().dynamicScheduleJobsMap : AGScheduleTaskDispatcher.getInstance().staticScheduleJobsMap).put(accountId, data);
            } else {
                if (isBulkPasswordReset) {
                    AGScheduleTaskDispatcher.getInstance().bulkResetJobsMap.put(accountId, data);
                } else if (isDiscoveryReset) {
                    AGScheduleTaskDispatcher.getInstance().discoveryResetScheduleJobsMap.put(accountId, data);
                } else {
                   AppGatewayTaskBuilder.sendJobtoAppGateway(data, taskName);
                }
            }

        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    @Override
    public void dispatchAccountDiscoveryJob(Long discoveryInstanceId, JSONObject data, String taskName) {
        try {
            // An accountId that is absent, zero or negative becomes null, so appendDetails drops
            // the key; a missing resourceId throws JSONException, which is not a
            // DataAccessException and leaves the method unwrapped.
            appendDetails((data.optLong("accountId") > 0L ? data.optLong("accountId") : null), data.getLong("resourceId"), data, taskName);
            // Only this task gets the instance ID under instanceId; all others get it under
            // DISCOVERYINSTANCEID. A null ID removes the key and skips the audit lookup below.
            if (taskName.equals("LocalServiceAccountDiscoveryWindows")) {
                data.put("instanceId", discoveryInstanceId);
            } else {
                data.put("DISCOVERYINSTANCEID", discoveryInstanceId);
            }
            if (discoveryInstanceId != null) {
                    Long taskAuditId = ScheduleUtiles.getTaskAuditIdWithInstanceId(discoveryInstanceId);
                    data.put("taskAuditId", taskAuditId);
            }
            AppGatewayTaskBuilder.sendJobtoAppGateway(data, taskName);
        } catch (DataAccessException exception) {
            throw new RuntimeException(exception);
        }

    }

    private void appendDetails(Long accountId, Long resourceId, JSONObject data, String taskName) {
        // Defaults are used when no credential is available; a lookup that returns "unknown" also
        // falls back to the same defaults.
        String loginuser = "system";
        String ipAddress="localhost";
        if (PasstrixliteUtil.isCredentialAvailable()) {
            loginuser = PasstrixliteUtil.getLoginName();
            ipAddress = ClientUtil.getRemoteHost(PasstrixliteUtil.getHostName());
            ipAddress = "unknown".equalsIgnoreCase(ipAddress) ? "localhost" : ipAddress;
            loginuser = "unknown".equalsIgnoreCase(loginuser) ? "system" : loginuser;
        }

        // orgId is only added when the thread-local org ID is set, so the payload depends on the
        // calling thread.
        if (MSPUtil.getOrgIdFromThreadLocal() != null) {
            data.put("orgId", MSPUtil.getOrgIdFromThreadLocal());
        }
        // JSONObject.put returns the same object, so the chain fills one payload; a null accountId
        // or resourceId removes that key.
        data.put("ipAddress", ipAddress)
                .put("loginUser", loginuser)
                .put("fromAG", true)
                .put("accountId", accountId)
                .put("resourceId", resourceId)
                .put("taskName", taskName);

    }

    @Override
    public void appendAndPushDirectlyWithRandomID(Long accountId, Long resourceId, JSONObject data, String taskName,String randomID) {
        appendDetails(accountId, resourceId, data, taskName);
        // The random ID is added after appendDetails and before sending, so it travels with the
        // same payload.
        data.put("randomId", randomID);
        AppGatewayTaskBuilder.sendJobtoAppGateway(data, taskName);
    }

}
