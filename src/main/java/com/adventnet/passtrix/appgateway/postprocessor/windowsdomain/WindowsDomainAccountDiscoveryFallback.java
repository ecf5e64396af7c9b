/*
 * Handles the results of domain account discovery tasks run on an application gateway. A
 * successful result is persisted through DiscoverDomainAccounts, optionally followed by a password
 * reset of the newly added accounts. For discoveries started by a schedule, the schedule audit is
 * then finished as successful. A failed result, a missing or false work status, an exception
 * during processing or a task-level error instead writes a failure resource audit and finishes the
 * schedule audit as failed. Each helper catches its own exceptions, so a failure in one is logged
 * and does not stop the remaining steps.
 */
package com.adventnet.passtrix.appgateway.postprocessor.windowsdomain;

import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.appgateway.postprocessor.AGFallbackCommonService;
import com.adventnet.passtrix.domainaccounts.DiscoverDomainAccounts;
import com.adventnet.passtrix.schedule.ScheduleUtiles;
import com.calvodex.appgateway.cli.components.probe.AgServerAPI;
import com.calvodex.appgateway.cli.resources.dto.AgTaskResultDO;
import com.calvodex.appgateway.cli.resources.interfaces.work.AppgatewayTaskResult;
import com.calvodex.appgateway.shared.dataobjects.AGServerDetails;
import com.calvodex.appgateway.shared.dataobjects.task.AgTaskDataObject;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class WindowsDomainAccountDiscoveryFallback implements AppgatewayTaskResult {

	private static final Logger LOGGER = Logger.getLogger(WindowsDomainAccountDiscoveryFallback.class.getName());
    AGFallbackCommonService fallbackCommonService = new AGFallbackCommonService();


    private void doFailedAudit(Long gatewayId, JSONObject workDO, JSONObject resultDO) {
        try {
            // getLong throws without resourceId, and the gateway name lookup sits in this same
            // try. Either failure skips the whole audit and is only logged; this differs from
            // resolveGatewayName, which returns null.
            Long resourceId = workDO.getLong("resourceId");
            String ipAddress = workDO.optString("ipAddress", "localhost");
            String userName = workDO.optString("loginUser");
            String gatewayName = ((AGServerDetails) AgServerAPI.getServerDetails(gatewayId).resultData()).serverName();
            // The name from the task input is preferred; otherwise it is looked up by resourceId.
            String resourceName = workDO.has("resourceName") ? workDO.getString("resourceName") : PersistenceHandler.getResourceName(resourceId);
            // Only exceptionName is read from the result. Without it, the audit reason is the
            // localized discovery-failed text naming the resource.
            String errorMsg = resultDO.has("exceptionName") ? resultDO.getString("exceptionName") : I18NUserUtil.getI18NMsg("java.auditreason.discover_failed_appgateway", resourceName);
            PersistenceHandler.appgatewayResourceAudit( resourceName, I18NUserUtil.getMsg("java.AddAccountAction.NA"),
                             userName, ipAddress, AuditConstants.accountsDiscovery ,"Unable to discover domain accounts for the resource using gateway "+ gatewayName +". Error in gateway is "+ errorMsg, gatewayName);
        } catch (Exception exception) {
            LOGGER.log(Level.INFO, exception.getMessage());
            LOGGER.log(Level.FINEST, exception.getMessage(), exception);
        }
    }

    /**
     * Resolve gateway display name for audit logging. Kept in its own
     * try/catch so a failed lookup returns null instead of aborting
     * the fallback.
     */
    private String resolveGatewayName(Long gatewayId) {
        try {
            return ((AGServerDetails) AgServerAPI.getServerDetails(gatewayId).resultData()).serverName();
        } catch (Exception exception) {
            LOGGER.log(Level.FINEST, exception.getMessage(), exception);
            return null;
        }
    }

    /**
     * Resolve the schedule task audit id for a scheduled discovery.
     * Prefers the taskAuditId already present in the work JSON and
     * otherwise looks it up by the discovery instance id. Returns null
     * for non-scheduled runs or on failure.
     */
    private Long resolveScheduleTaskAuditId(JSONObject workDO) {
        try {
            if (workDO == null || !workDO.has("DISCOVERYINSTANCEID")) {
                return null;
            }
            if (workDO.has("taskAuditId")) {
                return workDO.getLong("taskAuditId");
            }
            return ScheduleUtiles.getTaskAuditIdWithInstanceId(workDO.getLong("DISCOVERYINSTANCEID"));
        } catch (Exception exception) {
            LOGGER.log(Level.FINEST, exception.getMessage(), exception);
            return null;
        }
    }

    /**
     * Finish the schedule audit for this discovery, if it was started
     * by a schedule, with the given status message.
     */
    private void finishScheduleAuditIfAny(JSONObject workDO, String statusMsg) {
        try {
            if (workDO != null && workDO.has("DISCOVERYINSTANCEID")) {
                Long instanceId = workDO.getLong("DISCOVERYINSTANCEID");
                // taskAuditId is passed as null when the work JSON lacks it.
                Long taskAuditId = workDO.has("taskAuditId") ? workDO.getLong("taskAuditId") : null;
                DiscoverDomainAccounts.finishDomainAccountScheduleAudit(instanceId, taskAuditId, statusMsg);
            }
        } catch (Exception exception) {
            LOGGER.log(Level.INFO, exception.getMessage());
            LOGGER.log(Level.FINEST, exception.getMessage(), exception);
        }
    }


    @Override
    public void handleTaskExecutionError(AgTaskDataObject agTaskDataObject) {


        JSONObject resultDO = new JSONObject();
        // The state message is stored under "message", which doFailedAudit does not read. The
        // audit reason therefore falls back to the localized discovery-failed text.
        resultDO.put("message",agTaskDataObject.state().getMessage());
        doFailedAudit(agTaskDataObject.appGatewayServerId(),agTaskDataObject.taskJson(),resultDO);
        // The gateway reported a task-level failure; finish the schedule audit as failed.
        try {
            finishScheduleAuditIfAny(agTaskDataObject.taskJson(), I18NUserUtil.getMsg("mc.Failure"));
        } catch (Exception exception) {
            LOGGER.log(Level.INFO, exception.getMessage());
            LOGGER.log(Level.FINEST, exception.getMessage(), exception);
        }
    }

    @Override
    public void handleSubTaskErrorPostProcess(AgTaskDataObject agTaskDataObject) {
    }

    @Override
    public void postProcessResult(AgTaskResultDO agTaskResultDO) {


         LOGGER.log(Level.INFO, ">>>handling postprocess job in WindowsDomainAccountDiscoveryFallback!!!");

        JSONObject resultDO = agTaskResultDO.workOutputData(); 
        JSONObject inputDO = agTaskResultDO.taskJson();
        // This flag is set only after persisting and the optional reset both complete, so the
        // finally block reports success only for a fully processed result.
        boolean succeeded = false;

        try {
            // This call sits inside the try, so a failure here also takes the failure audit path.
            fallbackCommonService.setOrgIdInThreadLocal(inputDO.optString("orgId"));
            // A missing workStatus counts as a failure, the same as false. For example,
            // {"workStatus": true} persists, while {} or {"workStatus": false} audits a failure.
            if (resultDO.has("workStatus") && resultDO.getBoolean("workStatus")) {
                                
                String gatewayName = resolveGatewayName(agTaskResultDO.appGatewayServerId());
                Long taskAuditId = resolveScheduleTaskAuditId(inputDO);
                // A null gatewayName or taskAuditId from the resolvers is passed through
                // unchanged. The returned ids are the accounts this run added.
                List<Long> newAccountIds = DiscoverDomainAccounts.persistDiscoveryResultFromGateway(
                        inputDO, resultDO, gatewayName, taskAuditId);

                // When requested, reset the passwords of the accounts
                // newly added by this discovery.
                boolean resetNewAccountsPwd = inputDO.optBoolean("resetNewAccountsPwd", false);
                // The reset runs only when requested and at least one account was added. userId
                // and instanceId become null when absent. A missing resourceId throws and sends
                // the run to the failure path even though the accounts are already persisted.
                if (resetNewAccountsPwd && newAccountIds != null && !newAccountIds.isEmpty()) {
                    Long userId = inputDO.has("userId") ? inputDO.getLong("userId") : null;
                    String userName = inputDO.optString("loginUser");
                    Long instanceId = inputDO.has("DISCOVERYINSTANCEID") ? inputDO.getLong("DISCOVERYINSTANCEID") : null;
                    Long resourceId = inputDO.getLong("resourceId");
                    DiscoverDomainAccounts.triggerResetForNewAccountsForAG(
                            newAccountIds, resourceId, userId, userName, instanceId);
                }
                succeeded = true;
            } else {
                doFailedAudit(agTaskResultDO.appGatewayServerId(),inputDO,resultDO);
                finishScheduleAuditIfAny(inputDO, I18NUserUtil.getMsg("mc.Failure"));
                // The finally block still runs after this return but does nothing, since succeeded
                // is still false.
                return;
            }
        } catch (Exception exception) {
            LOGGER.log(Level.INFO, exception.getMessage());
            LOGGER.log(Level.FINEST, exception.getMessage(), exception);
            // Any exception raised before succeeded is set is audited as a failed discovery. This
            // includes one from the reset after the accounts were stored.
            doFailedAudit(agTaskResultDO.appGatewayServerId(),inputDO,resultDO);
            finishScheduleAuditIfAny(inputDO, I18NUserUtil.getMsg("mc.Failure"));
        } finally {
            // Finish the schedule audit as successful when the discovery completed.
            try {
                if (succeeded) {
                    // This is reached only when succeeded is true. Each run therefore finishes the
                    // schedule audit at most once, either as a failure or as a success.
                    finishScheduleAuditIfAny(inputDO, I18NUserUtil.getMsg("java.LDAPUserSyncTask.Success"));
                }
            } catch (Exception exception) {
                LOGGER.log(Level.FINEST, exception.getMessage(), exception);
            }
        }
    }


    @Override
    public String taskTypeName() {
        return "WindowsDomainAccountDiscovery";
    }

}
